/*
 * Success or failure notice for ad setup; a failure carries a message.
 */
package com.dorrivan.integrate.callback;

/**
 * 广告初始化回调
 */
public interface DybAdInitCallback {

    void onSuccess();

    void onFail(String msg);
}

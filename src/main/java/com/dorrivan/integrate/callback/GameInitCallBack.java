/*
 * Two-way outcome of SDK initialization, forwarded by SDKHelper when a callback is set.
 */
package com.dorrivan.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {

    void initSuccess();

    void initFail();
}

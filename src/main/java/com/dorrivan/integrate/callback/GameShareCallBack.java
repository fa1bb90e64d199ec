/*
 * Outcome of a share request, forwarded by SDKHelper when the game has set one.
 */
package com.dorrivan.integrate.callback;

/**
 * 分享结果回调
 */
public interface GameShareCallBack {

    void shareSuccess();

    void shareFail();
}

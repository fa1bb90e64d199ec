/*
 * Outcome of real-name verification, passed through SDKHelper with no change to shared state.
 */
package com.dorrivan.integrate.callback;

/**
 * 实名认证结果回调
 */
public interface GameRealNameCallBack {

    void realNameSuccess();

    void realNameFail();
}

/*
 * Result of a WeChat authorization check; SDKHelper forwards only the fail case.
 */
package com.dorrivan.integrate.callback;

/**
 * 微信授权校验回调
 */
public interface GameCheckWxAuthCallBack {

    void checkWxAuthSuccess();

    void checkWxAuthFail();
}

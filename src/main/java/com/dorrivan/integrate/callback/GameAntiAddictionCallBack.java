/*
 * SDKHelper sends success with the age only for real-name accounts and fail otherwise.
 */
package com.dorrivan.integrate.callback;

/**
 * 防沉迷查询回调，age 为实名年龄
 */
public interface GameAntiAddictionCallBack {

    void antiAddictionSuccess(int age);

    void antiAddictionFail();
}

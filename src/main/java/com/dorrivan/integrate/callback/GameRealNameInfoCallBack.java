/*
 * Real-name lookup result, giving whether the account is verified and its age, or a failure.
 */
package com.dorrivan.integrate.callback;

/**
 * 实名信息查询回调
 */
public interface GameRealNameInfoCallBack {

    void realNameInfoSuccess(boolean isRealName, int age);

    void realNameInfoFail();
}

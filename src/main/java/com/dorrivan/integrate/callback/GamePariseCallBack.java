/*
 * Outcome of a like request, forwarded by SDKHelper when the game has registered it.
 */
package com.dorrivan.integrate.callback;

/**
 * 点赞结果回调
 */
public interface GamePariseCallBack {

    void pariseSuccess();

    void pariseFail();
}

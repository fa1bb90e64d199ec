/*
 * Outcome of an invite-friends request, forwarded by SDKHelper when the game has set one.
 */
package com.dorrivan.integrate.callback;

/**
 * 拉好友结果回调
 */
public interface GameInviteCallBack {

    void inviteSuccess();

    void inviteFail();
}

/*
 * Single notice that the account logged out, sent from SDKHelper.onLogout.
 */
package com.dorrivan.integrate.callback;

/**
 * 注销账号回调
 */
public interface GameLogoutCallback {

    void onLogout();
}

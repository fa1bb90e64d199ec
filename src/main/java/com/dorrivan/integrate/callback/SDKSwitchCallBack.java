/*
 * Account-switch notice; SDKHelper.onLogout fires it right after the logout callback.
 */
package com.dorrivan.integrate.callback;

/**
 * 切换账号监听
 */
public interface SDKSwitchCallBack {

    void doSwitch();
}

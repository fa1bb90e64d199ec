/*
 * Login outcome; success hands the game the LoginResult that holds the user id and token.
 */
package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

/**
 * 登录结果回调
 */
public interface GameLoginCallBack {

    void loginSuccess(LoginResult result);

    void loginFail();
}

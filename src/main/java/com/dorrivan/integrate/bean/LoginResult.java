/*
 * Wraps the user JSON returned by a login and reads the user id and token from it by key.
 */
package com.dorrivan.integrate.bean;

import org.json.JSONObject;

/**
 * 登录结果，data 为服务端（或渠道）返回的用户信息
 */
public class LoginResult {

    private final JSONObject data;

    public LoginResult(JSONObject data) {
        this.data = data;
    }

    public String getUserId() {
        // optString gives an empty string, not null, when the key is absent, so callers cannot
        // tell a missing id from an empty one.
        return data.optString("userId");
    }

    public String getToken() {
        return data.optString("token");
    }

    public String toJsonString() {
        return data.toString();
    }
}

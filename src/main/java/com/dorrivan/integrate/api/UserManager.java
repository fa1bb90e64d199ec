/*
 * Holds the logged-in user's identity as a lazy singleton and turns a channel's login JSON into
 * the SDK login result. It also asks the server for the user's real-name data and reports it
 * through SDKHelper. The fields change only through login or the setters. No method here clears
 * them.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 当前登录用户
 */
public class UserManager {

    private static UserManager mInstance;

    private String token;
    private String userId;
    private String thirdUserId;
    private String extension;
    private boolean register;
    /**
     * Set true by login. Nothing in this class sets it back to false.
     */
    private boolean logined;

    public static UserManager getInstance() {
        if (mInstance == null) {
            mInstance = new UserManager();
        }
        return mInstance;
    }

    /**
     * 渠道登录成功：json 为 {"uid":..., "token":...}
     */
    public void login(String json, Activity activity) {
        // uid and token must both be present, or getString throws. That ends in loginFail before
        // any field changes. For example, {"uid":"1001","token":"abc"} sets userId and thirdUserId
        // to 1001 and token to abc. loginSuccess then receives a LoginResult built from
        // {"userId":"1001","token":"abc"} and an empty string.
        try {
            JSONObject channelUser = new JSONObject(json);
            String uid = channelUser.getString("uid");
            String channelToken = channelUser.getString("token");
            JSONObject data = new JSONObject();
            data.put("userId", uid);
            data.put("token", channelToken);
            setUserId(uid);
            setThirdUserId(uid);
            setToken(channelToken);
            // Marked as logged in before loginSuccess, so code run during that call already sees
            // the logged-in state.
            setLogined(true);
            SDKHelper.loginSuccess(new LoginResult(data), "");
        } catch (JSONException e) {
            LogUtil.e("login: " + e);
            SDKHelper.loginFail();
        }
    }

    /**
     * 向 DYB 服务端查询当前用户的实名信息
     */
    public void getRealNameInfo(Activity activity) {
        // The request carries an empty parameter map.
        UploadServer.post("api/realNameInfo", new HashMap<String, String>(), new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                SDKHelper.realNameInfoFail();
            }

            @Override
            public void onComplete(String response, Object tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Any code other than 200 fails at once. A missing code, a missing data
                    // object, or values that cannot be read as a boolean and an int throw
                    // JSONException, which also ends in realNameInfoFail. For example,
                    // {"code":200,"data":{"isRealName":true,"age":17}} calls
                    // realNameInfoSuccess(true, 17).
                    if (result.getInt("code") != 200) {
                        SDKHelper.realNameInfoFail();
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");
                    SDKHelper.realNameInfoSuccess(data.getBoolean("isRealName"), data.getInt("age"));
                } catch (JSONException e) {
                    SDKHelper.realNameInfoFail();
                }
            }
        });
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}

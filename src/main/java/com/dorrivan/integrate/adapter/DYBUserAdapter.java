/*
 * Account, reporting and real-name operations a user plugin class must implement. Most return void
 * and report results elsewhere. The boolean methods answer at once whether a feature is supported,
 * or whether the login used QQ.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

import java.util.LinkedHashMap;

/**
 * 渠道用户插件，由 ComponentFactory 按 user_component 创建
 */
public interface DYBUserAdapter {

    void init(Activity activity);

    void login(Activity activity, String userExtension);

    void switchAccount(Activity activity);

    void logout(Activity activity);

    void exit(Activity activity);

    void setData(Activity activity, SubmitExtraDataParams params);

    void submitExtraData(Activity activity, SubmitExtraDataParams params);

    /**
     * eventKv is a LinkedHashMap, so the caller's key order reaches the plugin.
     */
    void reportCustomEvent(Activity activity, String eventId, LinkedHashMap<String, String> eventKv);

    void setFloatVisible(boolean visible);

    void antiAddiction(Activity activity);

    boolean isLoginByQQ();

    void openForum(Activity activity);

    boolean isSupportForum();

    void getRealNameInfo(Activity activity);

    void registerRealName(Activity activity);

    boolean isSupportRealName();

    void checkWxAuth();
}

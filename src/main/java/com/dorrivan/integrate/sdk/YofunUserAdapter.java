/*
 * Routes the SDK's user calls to the channel: the calls the channel can serve go straight to the
 * SDKImpl singleton, fetched anew on each call, so the adapter keeps no state of its own. The rest
 * are empty, only log, or answer false, which tells callers the channel offers no forum, no QQ
 * login and no channel real-name service.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

import java.util.LinkedHashMap;

/**
 * yofun 渠道用户插件（meta-data user_component）：渠道具备的功能交给 SDKImpl，其余按渠道不支持处理
 */
public class YofunUserAdapter implements DYBUserAdapter {

    @Override
    public void init(Activity activity) {
        // The channel is initialised with whatever params SDKDYB holds at this moment.
        SDKImpl.getInstance().initSDK(activity, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity activity, String userExtension) {
        // userExtension is not passed on; the channel login takes only the activity.
        SDKImpl.getInstance().login(activity);
    }

    @Override
    public void switchAccount(Activity activity) {
        SDKImpl.getInstance().switchAccount(activity);
    }

    @Override
    public void logout(Activity activity) {
        SDKImpl.getInstance().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        SDKImpl.getInstance().exit(activity);
    }

    @Override
    public void setData(Activity activity, SubmitExtraDataParams params) {
        SDKImpl.getInstance().setData(activity, params);
    }

    /**
     * 渠道没有单独的拓展数据接口，角色信息已由 setData 上报
     */
    @Override
    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
    }

    @Override
    public void reportCustomEvent(Activity activity, String eventId, LinkedHashMap<String, String> eventKv) {
        // Only logs the event id; nothing reaches the channel from here.
        LogUtil.i("yofun 不支持自定义事件: " + eventId);
    }

    @Override
    public void setFloatVisible(boolean visible) {
    }

    /**
     * 渠道没有防沉迷接口，由 SDKDYB 按 DYB 服务端的实名信息回答
     */
    @Override
    public void antiAddiction(Activity activity) {
    }

    @Override
    public boolean isLoginByQQ() {
        return false;
    }

    @Override
    public void openForum(Activity activity) {
    }

    @Override
    public boolean isSupportForum() {
        return false;
    }

    @Override
    public void getRealNameInfo(Activity activity) {
    }

    @Override
    public void registerRealName(Activity activity) {
    }

    /**
     * 渠道不支持实名，DYBUserComponent 改用 DYB 服务端
     */
    @Override
    public boolean isSupportRealName() {
        return false;
    }

    @Override
    public void checkWxAuth() {
        // Never checks anything itself; the outcome is always whatever SDKHelper.checkWxAuthFailed
        // does.
        SDKHelper.checkWxAuthFailed();
    }
}

/*
 * Single entry point for the game. Each public call stores the game's callback in a field, then
 * hands the work to the user, pay or ad component. The stored callbacks are exposed through
 * getters at the end for the code that reports results. DYBPyComponent.isSimulate decides whether
 * share, parise and invite show test dialogs or fail at once. Activity lifecycle and permission
 * results are forwarded to the channel's IActivityListener, and some early events are buffered
 * until setActivityCallback supplies one. setApplication must run before anything calls
 * getContext, and initSDK must run before mSDKParams is read.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.PermissionBean;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameCheckWxAuthCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.IActivityListener;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.permission.OnPermission;
import com.dorrivan.integrate.permission.PermissionFragment;
import com.dorrivan.integrate.util.LifecycleHelper;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * SDK 核心：保存配置与游戏传入的回调，把调用交给各渠道组件
 */
public class SDKDYB {

    private static SDKDYB mInstance;

    /**
     * Set only by setApplication and returned by getContext. ComponentFactory.initComponent reads
     * the manifest through it, so it must be set before the components are built.
     */
    private Application mApplication;
    /**
     * Loaded from the manifest meta-data in initSDK. It stays null until then, which
     * callCustomerService checks for.
     */
    private SDKConfigData mSDKParams;
    private IActivityListener mActivityCallback;
    /**
     * Written only through setConfined and false by default.
     */
    private boolean mConfined;

    /**
     * Each callback field keeps only the latest value passed in, so a second call to the same API
     * replaces the earlier callback. login and switchAccount share mLoginCallBack. startPay and
     * setPayCallBack share mPayCallBack.
     */
    private GameInitCallBack mInitCallBack;
    private GameLoginCallBack mLoginCallBack;
    private SDKSwitchCallBack mSwitchCallBack;
    private GameLogoutCallback mLogoutCallback;
    private GameExitCallBack mExitCallBack;
    private GameNewPayCallBack mPayCallBack;
    private GameShareCallBack mShareCallBack;
    private GamePariseCallBack mPariseCallBack;
    private GameInviteCallBack mInviteCallBack;
    private GameRealNameCallBack mRealNameCallBack;
    private GameRealNameInfoCallBack mRealNameInfoCallBack;
    private GameAntiAddictionCallBack mAntiAddictionCallBack;
    private GameCheckWxAuthCallBack mCheckWxAuthCallBack;

    public static SDKDYB getInstance() {
        if (mInstance == null) {
            mInstance = new SDKDYB();
        }
        return mInstance;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    public Context getContext() {
        return mApplication;
    }

    public SDKConfigData getSDKParams() {
        return mSDKParams;
    }

    /**
     * 渠道注册生命周期监听后，补发之前缓存的生命周期与权限结果
     */
    public void setActivityCallback(IActivityListener callback) {
        // The field is set first. Buffered lifecycle actions are then flushed, and after them the
        // buffered permission results.
        mActivityCallback = callback;
        LifecycleHelper.getInstance().notifyActions();
        PermissionFragment.noticedPermission();
    }

    public IActivityListener getActivityCallback() {
        return mActivityCallback;
    }

    /**
     * 读取配置，申请清单中的权限，得到结果后创建渠道组件并初始化渠道 SDK；模拟接入时直接回调初始化成功
     */
    public void initSDK(final Activity activity, String appId, GameInitCallBack callback) {
        // Stored before the permission request, because setup finishes later inside the permission
        // callback.
        mInitCallBack = callback;
        mSDKParams = ComponentFactory.getInstance().getSDKConfigData(activity);
        PermissionFragment.getInstance(activity, new OnPermission() {
            @Override
            public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // Runs whatever the permission outcome, since grantResults is never inspected. The
                // three components are set up, and only then is the user component given the
                // activity.
                DYBUserComponent.getInstance().init();
                DYBPyComponent.getInstance().init();
                DYBAdComponent.getInstance().init();
                DYBUserComponent.getInstance().init(activity);
                // Only in simulated mode is initSuccess reported here. In channel mode this method
                // reports nothing itself.
                if (DYBPyComponent.getInstance().isSimulate()) {
                    SDKHelper.initSuccess();
                }
            }
        }).prepare();
    }

    public void login(Activity activity, String loginType, GameLoginCallBack callback) {
        mLoginCallBack = callback;
        DYBUserComponent.getInstance().login(activity, loginType);
    }

    public void switchAccount(Activity activity, GameLoginCallBack callback) {
        mLoginCallBack = callback;
        DYBUserComponent.getInstance().switchAccount(activity);
    }

    public void switchListener(Activity activity, SDKSwitchCallBack callback) {
        // Only stores the callback. No component is called.
        mSwitchCallBack = callback;
    }

    public void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callback) {
        DYBUserComponent.getInstance().setData(activity, params);
        // setDataSuccess is sent right after handing off to the channel, without waiting for any
        // channel result. A null callback is skipped.
        if (callback != null) {
            callback.setDataSuccess();
        }
    }

    public void submitExtraData(Activity activity, SubmitExtraDataParams params) {
        DYBUserComponent.getInstance().submitExtraData(activity, params);
    }

    /**
     * 把角色信息上报到 DYB 服务端，结果只记日志
     */
    public void uploadUser(Activity activity, SubmitExtraDataParams params) {
        HashMap<String, String> map = new HashMap<>();
        // submitType is converted with String.valueOf. The other values go in as the getters
        // return them, so a null field becomes a null map value.
        map.put("submitType", String.valueOf(params.getSubmitType()));
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("roleLevel", params.getRoleLevel());
        map.put("serverId", params.getServerId());
        map.put("serverName", params.getServerName());
        // Neither outcome is passed back to the caller.
        UploadServer.post("api/uploadUser", map, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.e("uploadUser fault");
            }

            @Override
            public void onComplete(String response, Object tag) {
                LogUtil.i("uploadUser: " + response);
            }
        });
    }

    public void exit(Activity activity, GameExitCallBack callback) {
        mExitCallBack = callback;
        DYBUserComponent.getInstance().exit(activity);
    }

    public void logout(Activity activity, GameLogoutCallback callback) {
        mLogoutCallback = callback;
        DYBUserComponent.getInstance().logout(activity);
    }

    /**
     * 最近一次实名查询显示玩家未满 18 岁
     */
    public boolean isConfined() {
        return mConfined;
    }

    public void setConfined(boolean confined) {
        mConfined = confined;
    }

    public void startPay(Activity activity, PayParams params, GameNewPayCallBack callback) {
        mPayCallBack = callback;
        // The pay callback is replaced before the payment starts, so results from this payment
        // reach the new callback.
        DYBPyComponent.getInstance().py(activity, params);
    }

    public void setPayCallBack(GameNewPayCallBack callback) {
        // Lets SimulateDialog.setPayParams point payment results at a callback without starting a
        // payment.
        mPayCallBack = callback;
    }

    public void qzonePay(Activity activity, String openId, String openKey) {
        DYBPyComponent.getInstance().qzonePay(activity, openId, openKey);
    }

    public void expandablePay(Activity activity, HashMap<String, String> map) {
        DYBPyComponent.getInstance().expandablePay(activity, map);
    }

    public boolean isLoginByQQ() {
        return DYBUserComponent.getInstance().isLoginByQQ();
    }

    public void openForum(Activity activity) {
        DYBUserComponent.getInstance().openForum(activity);
    }

    public boolean isSupportForum() {
        return DYBUserComponent.getInstance().isSupportForum();
    }

    /**
     * 渠道处理防沉迷，同时按 DYB 服务端的实名信息回答
     */
    public void antiAddiction(Activity activity, GameAntiAddictionCallBack callback) {
        // Stored first, so either of the two requests below can find it. The channel's handling
        // and the server real-name query both start at once, and nothing here orders their
        // results.
        mAntiAddictionCallBack = callback;
        DYBUserComponent.getInstance().doAntiAddiction(activity);
        UserManager.getInstance().getRealNameInfo(activity);
    }

    public void setFloatVisible(boolean visible) {
        DYBUserComponent.getInstance().setFloatVisible(visible);
    }

    public void share(Activity activity, ShareParams shareParams, GameShareCallBack callback) {
        // Stored before branching, because in channel mode shareFail runs at once on this same
        // call.
        mShareCallBack = callback;
        // share, parise and invite follow the same pattern. A test dialog is shown in simulated
        // mode. In channel mode the fail callback fires right away.
        if (!showSimulateDialog(activity, 9, "分享", shareParams)) {
            SDKHelper.shareFail();
        }
    }

    public void parise(Activity activity, PariseParams pariseParams, GamePariseCallBack callback) {
        mPariseCallBack = callback;
        if (!showSimulateDialog(activity, 10, "点赞", pariseParams)) {
            SDKHelper.pariseFail();
        }
    }

    public void invite(Activity activity, InviteParams inviteParams, GameInviteCallBack callback) {
        mInviteCallBack = callback;
        if (!showSimulateDialog(activity, 11, "拉好友", inviteParams)) {
            SDKHelper.inviteFail();
        }
    }

    /**
     * 模拟接入时弹出测试对话框；渠道模式下返回 false，表示渠道不支持该功能
     */
    private boolean showSimulateDialog(Activity activity, int type, String name, Object params) {
        if (!DYBPyComponent.getInstance().isSimulate()) {
            return false;
        }
        // type selects the SimulateDialog branch: 9 share, 10 parise, 11 invite. params appears in
        // the message through string concatenation, so it shows via its toString.
        new SimulateDialog(activity, type, name + "接口测试", "以下是传入的参数：\n\n" + params, "成功", "失败").show();
        return true;
    }

    public void launchMarket(Activity activity) {
        openUri(activity, "market://details?id=" + activity.getPackageName());
    }

    public void callCustomerService(Activity activity) {
        // Reads customer_service_url from the meta-data. Before initSDK mSDKParams is null, so
        // null is passed and the "not configured" toast appears.
        openUri(activity, mSDKParams == null ? null : mSDKParams.getValue("customer_service_url"));
    }

    private void openUri(Activity activity, String uri) {
        // TextUtils.isEmpty catches both null and "".
        if (TextUtils.isEmpty(uri)) {
            LogUtil.toast(activity, "未配置地址");
            return;
        }
        try {
            // Only ActivityNotFoundException is caught. Uri.parse does not check the text, so any
            // string reaches startActivity.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            LogUtil.toast(activity, "无法打开：" + uri);
        }
    }

    public void getRealNameInfo(Activity activity, GameRealNameInfoCallBack callback) {
        mRealNameInfoCallBack = callback;
        DYBUserComponent.getInstance().getRealNameInfo(activity);
    }

    public void registerRealName(Activity activity, GameRealNameCallBack callback) {
        mRealNameCallBack = callback;
        DYBUserComponent.getInstance().registerRealName(activity);
    }

    public boolean isSupportRealName() {
        return DYBUserComponent.getInstance().isSupportRealName();
    }

    /**
     * 交给渠道，并以 {"eventCode":..., "params":{...}} 上报日志
     */
    public void reportCustomEvent(Activity activity, String eventCode, LinkedHashMap<String, String> map) {
        // The channel call comes first, so a failure while building the log JSON does not stop it.
        DYBUserComponent.getInstance().reportCustomEvent(activity, eventCode, map);
        try {
            JSONObject content = new JSONObject();
            content.put("eventCode", eventCode);
            // The map is turned into a nested JSON object. For example, eventCode "lv" with
            // {"n":"3"} gives {"eventCode":"lv","params":{"n":"3"}}.
            content.put("params", new JSONObject(map));
            LogUtil.reportLog(content.toString());
        } catch (JSONException e) {
            LogUtil.e("reportCustomEvent: " + e);
        }
    }

    public void checkWxAuth(GameCheckWxAuthCallBack callback) {
        mCheckWxAuthCallBack = callback;
        DYBUserComponent.getInstance().checkWxAuth();
    }

    /**
     * 以下生命周期在渠道尚未注册监听时，create/start/resume/pause/stop 由 LifecycleHelper 暂存
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mActivityCallback != null) {
            mActivityCallback.onCreate(savedInstanceState);
        } else {
            // The saved state is queued with the action so the replay can pass it on.
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_CREATE, savedInstanceState);
        }
    }

    public void onStart() {
        if (mActivityCallback != null) {
            mActivityCallback.onStart();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_START, null);
        }
    }

    public void onResume() {
        if (mActivityCallback != null) {
            mActivityCallback.onResume();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_RESUME, null);
        }
    }

    public void onPause() {
        if (mActivityCallback != null) {
            mActivityCallback.onPause();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_PAUSE, null);
        }
    }

    public void onStop() {
        if (mActivityCallback != null) {
            mActivityCallback.onStop();
        } else {
            LifecycleHelper.getInstance().addAction(LifecycleHelper.ACTION_ON_STOP, null);
        }
    }

    public void onRestart() {
        // From here down, events that arrive with no listener set are dropped rather than queued.
        // This covers restart, destroy, new intent, activity result, back, save state and
        // configuration change.
        if (mActivityCallback != null) {
            mActivityCallback.onRestart();
        }
    }

    public void onDestroy() {
        if (mActivityCallback != null) {
            mActivityCallback.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivityCallback != null) {
            mActivityCallback.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivityCallback != null) {
            mActivityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (mActivityCallback != null) {
            mActivityCallback.onBackPressed();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mActivityCallback != null) {
            mActivityCallback.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mActivityCallback != null) {
            mActivityCallback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 渠道尚未注册监听时由 PermissionFragment 暂存，注册后补发
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mActivityCallback != null) {
            mActivityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Wrapped in PermissionBean so all three values can be replayed together later.
            PermissionFragment.addUnnoticedPermission(new PermissionBean(requestCode, permissions, grantResults));
        }
    }

    /**
     * Each getter returns null until the matching API has been called.
     */
    public GameInitCallBack getInitCallBack() {
        return mInitCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return mLoginCallBack;
    }

    public SDKSwitchCallBack getSwitchCallBack() {
        return mSwitchCallBack;
    }

    public GameLogoutCallback getLogoutCallback() {
        return mLogoutCallback;
    }

    public GameExitCallBack getExitCallBack() {
        return mExitCallBack;
    }

    public GameNewPayCallBack getPayCallBack() {
        return mPayCallBack;
    }

    public GameShareCallBack getShareCallBack() {
        return mShareCallBack;
    }

    public GamePariseCallBack getPariseCallBack() {
        return mPariseCallBack;
    }

    public GameInviteCallBack getInviteCallBack() {
        return mInviteCallBack;
    }

    public GameRealNameCallBack getRealNameCallBack() {
        return mRealNameCallBack;
    }

    public GameRealNameInfoCallBack getRealNameInfoCallBack() {
        return mRealNameInfoCallBack;
    }

    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return mAntiAddictionCallBack;
    }

    public GameCheckWxAuthCallBack getCheckWxAuthCallBack() {
        return mCheckWxAuthCallBack;
    }
}

/*
 * Exposes the game-facing SDK entry points as static methods, most of which forward to the SDKDYB
 * singleton. initSDK adds interface record 6. login, switchAccount, setData, exit, logout and
 * startPay show a toast and return unless that record exists, so initSDK must be called first.
 * Calls are also logged to InterfaceRecordManager under numeric codes, and static timestamps drop
 * repeated login, setData and startPay calls within a short window. In simulate mode, setData
 * parameters are validated and payment opens a SimulateDialog instead of the real pay flow.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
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
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.privacy.FragmentManagerDlgUtils;
import com.dorrivan.integrate.privacy.PrivacyAgreementPromptDlg;
import com.dorrivan.integrate.privacy.PrivacyConfirmListener;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.OrderStatusInquiry;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DYBSDK {

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private DYBSDK() {

    }

    /**
     * Timestamps and the last submit type used by the repeat-call filters; they are shared by
     * every caller and never reset by this class.
     */
    private static long mLastLoginTime = 0 ;
    private static long mLastReportTime = 0 ;
    private static int mLastReportType = 0 ;
    private static long mLastPayTime = 0 ;

    public static void initSDK(final Activity context, final GameInitCallBack callback) {

        Log.i("JY_SDK", "init");

        // Record 6 is added before the privacy check, so the init gate in other methods passes
        // even while the privacy dialog is still waiting for confirmation.
        InterfaceRecordManager.addRecord(6);

        // When the privacy prompt can be shown, SDK initialisation is deferred to its confirm
        // listener; if the user never confirms, SDKDYB.initSDK is not called from here and neither
        // is callback.
        if(PrivacyAgreementPromptDlg.canShow(context)) {
            PrivacyAgreementPromptDlg dialog = new PrivacyAgreementPromptDlg();
            dialog.setConfirmListener(new PrivacyConfirmListener() {
                @Override
                public void onConfirm() {
                    SDKDYB.getInstance().initSDK(context,"",callback);
                }
            });
            FragmentManagerDlgUtils.showDialog(context.getFragmentManager(),dialog,"PrivacyAgreementPromptDlg");
        }else {
            SDKDYB.getInstance().initSDK(context, "", callback);
        }
    }

    /**
     * appId is ignored; this overload behaves exactly like initSDK(context, callback).
     */
    public static void initSDK(final Activity context, String appId, final GameInitCallBack callback) {
        initSDK(context, callback);
    }


    /**
     * 登录接口
     *
     * @param context
     * @param loginType 登录方式
     */
    public static void login(Activity context, String loginType, final GameLoginCallBack callback) {
        /**
         防止快速点击
         */
        if((System.currentTimeMillis()-mLastLoginTime)<3000) {
            return ;
        }
        // The timestamp is stored before the init check, so even a call rejected for missing
        // initialisation blocks further logins for 3000 ms; for calls at 0 ms and 2500 ms only the
        // first proceeds, while a call at 3100 ms proceeds again.
        mLastLoginTime = System.currentTimeMillis();

        Log.i("JY_SDK", "login");

        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(context,"SDK尚未初始化！");
            return;
        }

        // Record 0 is added before the SDKDYB call, regardless of how the login turns out.
        InterfaceRecordManager.addRecord(0);

        SDKDYB.getInstance().login(context,loginType,callback);
    }

    /**
     * 切换账号接口
     * @param activity
     * @param callback
     */
    public static void switchAccount(Activity activity, final GameLoginCallBack callback) {

        Log.i("JY_SDK", "switch");

        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(activity,"SDK尚未初始化！");
            return;
        }
        // Unlike login, this path applies no repeat-call filter and adds no record.
        SDKDYB.getInstance().switchAccount(activity, callback);
    }

    /**
     * 切换账号监听接口
     * @param activity
     * @param callback
     */
    public static void switchListener(Activity activity, final SDKSwitchCallBack callback) {
        // There is no init check here, so the listener can be registered before initSDK.
        InterfaceRecordManager.addRecord(8);
        SDKDYB.getInstance().switchListener(activity, callback);
    }
    /**
     * 提交游戏内用户行为的通用接口
     *
     * @param context
     * @param params  参数对象
     */
    public static void setData(Activity context, SubmitExtraDataParams params, GameSetDataBack callback) {
        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(context,"SDK尚未初始化！");
            return;
        }

        // A null params is dropped silently, with no toast and no callback.
        if(params == null){
            return;
        }

        /**
         防止快速点击
         */
        if((System.currentTimeMillis()-mLastReportTime)<2000 && params.getSubmitType()==mLastReportType) {
            return ;
        }
        // A call is dropped only when it comes within 2000 ms of the last one and has the same
        // submit type: type 1 at 0 ms and again at 1500 ms drops the second call, but type 2 at
        // 1500 ms passes. The filter state is updated before validation, so a call that fails
        // validation still blocks the same type for 2 s.
        mLastReportTime = System.currentTimeMillis();
        mLastReportType = params.getSubmitType();

        /**
         * 模拟接入模式时进行接口校验
         */
        if(DYBPyComponent.getInstance().isSimulate()){
            // Validation runs only in simulate mode; in normal mode params go straight through.
            if(!ParamsCheckoutUtils.checkoutSetData(context,params)){
                return;
            }
        }

        LogUtil.i("setData: "+params.toString());
        // setData is forwarded first. The submit type itself is then added as an interface record.
        // Finally, type 1 goes to submitExtraData followed by replacementOrder, and every other
        // type goes to uploadUser.
        SDKDYB.getInstance().setData(context,params,callback);
        /**
         * 接口调用
         */
        InterfaceRecordManager.addRecord(params.getSubmitType());
        //拓展数据上报
        if(params.getSubmitType()==1){
            SDKDYB.getInstance().submitExtraData(context,params);
            OrderStatusInquiry.getInstance().replacementOrder();
        }else {
            SDKDYB.getInstance().uploadUser(context,params);
        }
    }

    /**
     * 游戏内退出游戏接口
     *
     * @param context
     * @param callback
     */
    public static void exit(Activity context, GameExitCallBack callback) {
        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(context,"SDK尚未初始化！");
            return;
        }
        InterfaceRecordManager.addRecord(7);
        SDKDYB.getInstance().exit(context,callback);
    }

    /**
     * 登出(注销账号)的方法
     *
     * @param activity
     */
    public static void logout(Activity activity, GameLogoutCallback callback) {

        Log.i("JY_SDK", "logout");

        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(activity,"SDK尚未初始化！");
            return;
        }
        SDKDYB.getInstance().logout(activity, callback);
    }

    /**
     * 发起支付请求接口，<br/>
     * 该方法仅用于支付请求的发起
     *
     * @param context
     * @param params  支付信息参数对象
     */
    public static void startPay(final Activity context, PayParams params, GameNewPayCallBack callback) {


        /**
         防止快速点击
         */
        if((System.currentTimeMillis()-mLastPayTime)<3000) {
            // Unlike the login filter, a rejected pay call shows a short toast.
            Toast.makeText(context, "请求频繁，请稍后重试~", Toast.LENGTH_SHORT).show();
            return ;
        }
        // The timestamp is stored before the init and parameter checks, so an invalid or
        // uninitialised attempt still blocks payment for the next 3000 ms.
        mLastPayTime = System.currentTimeMillis();

        if(!InterfaceRecordManager.hasRecord(6)){
            LogUtil.toast(context,"SDK尚未初始化！");
            return;
        }

        /*
         *
         * 参数校验
         * */
        if(!ParamsCheckoutUtils.checkoutPay(context,params)){
            // Parameters are checked in every mode, not only in simulate mode; a failed check
            // returns without this method calling callback.
            return;
        }

        // Record 5 is added only after both checks pass, and before the branch on mode.
        InterfaceRecordManager.addRecord(5);

        // Simulate mode takes precedence over the confinement check; the dialog receives params
        // and callback through setPayParams, and SDKDYB.startPay is not called from this method.
        if(DYBPyComponent.getInstance().isSimulate()){

            SimulateDialog tipsDlg = new SimulateDialog(
                    context,
                    5,
                    "支付接口测试",
                    "以下是传入的支付参数：\n\n" + params.toString(),
                    "支付",
                    "取消"
            );
            tipsDlg.setPayParams(params,callback);
            tipsDlg.show();
        }else if(SDKDYB.getInstance().isConfined()) {
            // When confined, the user only sees a toast and this method does not invoke callback.
            LogUtil.toast(context,"您暂时无法支付");
        }else {

            SDKDYB.getInstance().startPay(context,params,callback);
        }
    }

    /**
     * QQ空间支付方法
     * @param context
     * @param openId   openId
     * @param openKey  openKey
     */
    @Deprecated
    public static void qzonePay(final Activity context, String openId, String openKey) {
        SDKDYB.getInstance().qzonePay(context,openId,openKey);
    }

    /**
     * 扩展支付接口
     */
    public static void expandablePay(final Activity context, HashMap<String, String> map) {
        SDKDYB.getInstance().expandablePay(context, map);
    }

    /**
     * 判断用户是否是以 QQ 方式登陆的游戏 <br>
     * 1.若是：返回 true <br>
     * 2.若否：返回 false <br>
     */
    public static boolean isLoginByQQ() {
        return SDKDYB.getInstance().isLoginByQQ();
    }

    /**
     * 打开论坛
     */
    public static void openForum(Activity context) {
        // The call is forwarded only when isSupportForum returns true; otherwise it does nothing.
        if(isSupportForum()){
            SDKDYB.getInstance().openForum(context);
        }
    }

    /**
     * 是否支持打开论坛
     *
     * @return true 支持 false 不支持
     */
    public static boolean isSupportForum() {
        return SDKDYB.getInstance().isSupportForum();
    }


    /**
     * 防沉迷回调接口
     * @param context
     */
    public static void antiAddiction(final Activity context, GameAntiAddictionCallBack callback) {
        SDKDYB.getInstance().antiAddiction(context,callback);
    }

    /**
     * 设置SDK中悬浮按钮显示效果
     * <p>
     * true 显示 <br>
     * false 隐藏
     */
    public static void setFloatVisible(boolean visible) {
        SDKDYB.getInstance().setFloatVisible(visible);
    }

    /**
     * 分享接口
     *
     * @param activity
     * @param shareParams 分享所需参数信息
     * @param callback   分享结果回调
     */
    public static void share(Activity activity, ShareParams shareParams, GameShareCallBack callback) {
        SDKDYB.getInstance().share(activity,shareParams,callback);
    }

    /**
     * 点赞接口
     *
     * @param activity     界面
     * @param pariseParams 点赞所需参数信息
     * @param callback     点赞结果回调
     */
    public static void parise(Activity activity, PariseParams pariseParams, GamePariseCallBack callback) {
        SDKDYB.getInstance().parise(activity,pariseParams,callback);
    }
    /**
     * 拉好友接口
     *
     * @param activity     界面
     * @param inviteParams 拉好友所需的基础数据
     * @param callback     拉好友结果回调
     */
    public static void invite(Activity activity, InviteParams inviteParams, GameInviteCallBack callback) {
        SDKDYB.getInstance().invite(activity, inviteParams, callback);
    }

    public static void onCreate(Bundle savedInstanceState) {

        Log.i("JY_SDK", "dyb_onCreate");

        // onCreate, onStart, onResume, onPause, onStop and onRestart each add a record (11, 12,
        // 13, 14, 15 and 16) before forwarding; the other lifecycle callbacks only log and
        // forward.
        InterfaceRecordManager.addRecord(11);
        SDKDYB.getInstance().onCreate(savedInstanceState);
    }

    public static void launchMarket(Activity context) {
        SDKDYB.getInstance().launchMarket(context);
    }


    /**
     * 获取实名认证信息
     *
     * @param activity
     * @param callback 用户查询实名认证返回接口
     */
    public static void getRealNameInfo(Activity activity, GameRealNameInfoCallBack callback) {
        SDKDYB.getInstance().getRealNameInfo(activity, callback);
    }

    /**
     * 打开实名认证页面
     *
     * @param activity
     * @param callback 用户实名认证返回接口
     */
    public static void registerRealName(Activity activity, GameRealNameCallBack callback) {
        SDKDYB.getInstance().registerRealName(activity, callback);
    }

    /**
     * 打开客服聊天窗口
     *
     * @param activity
     */
    public static void callCustomerService(Activity activity) {
        SDKDYB.getInstance().callCustomerService(activity);
    }


    /*
    * 上传自定义事件接口
    * */
    public static void reportCustomEvent(Activity context, String eventCode, LinkedHashMap<String, String> map){
        // A null map returns without reporting anything; eventCode is passed through unchecked.
        if(map == null){
            return;
        }
        SDKDYB.getInstance().reportCustomEvent(context, eventCode, map);
    }

    /**
     * 判断是否支持实名认证
     *
     * @return true:支持  false:不支持
     */
    public static boolean isSupportRealName() {
        return SDKDYB.getInstance().isSupportRealName();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i("JY_SDK", "dyb_onActivityResult");

        SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {

        Log.i("JY_SDK", "dyb_onBackPressed");

        SDKDYB.getInstance().onBackPressed();
    }

    public static void onPause() {

        Log.i("JY_SDK", "dyb_onPause");

        InterfaceRecordManager.addRecord(14);
        SDKDYB.getInstance().onPause();
    }

    public static void onResume() {

        Log.i("JY_SDK", "dyb_onResume");

        InterfaceRecordManager.addRecord(13);
        SDKDYB.getInstance().onResume();
    }

    public static void onStart() {

        Log.i("JY_SDK", "dyb_onStart");

        InterfaceRecordManager.addRecord(12);
        SDKDYB.getInstance().onStart();
    }

    public static void onRestart() {

        Log.i("JY_SDK", "dyb_onRestart");

        InterfaceRecordManager.addRecord(16);
        SDKDYB.getInstance().onRestart();
    }

    public static void onNewIntent(Intent intent) {

        Log.i("JY_SDK", "dyb_onNewIntent");

        SDKDYB.getInstance().onNewIntent(intent);
    }

    public static void onStop() {

        Log.i("JY_SDK", "dyb_onStop");

        InterfaceRecordManager.addRecord(15);
        SDKDYB.getInstance().onStop();
    }

    public static void onDestroy() {

        Log.i("JY_SDK", "dyb_onDestroy");

        // Unlike onStop, this adds no interface record before forwarding.
        SDKDYB.getInstance().onDestroy();
    }

    public static void onSaveInstanceState(Bundle outState) {

        Log.i("JY_SDK", "dyb_onSaveInstanceState");

        SDKDYB.getInstance().onSaveInstanceState(outState);
    }

    public static void onConfigurationChanged(Configuration newConfig) {

        Log.i("JY_SDK", "dyb_onConfigurationChanged");


        SDKDYB.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The request code is appended to the log message so that separate permission requests can
        // be told apart.
        Log.i("JY_SDK", "dyb_onRequestPermissionsResult_"+requestCode);

        SDKDYB.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public static void checkWxAuth(GameCheckWxAuthCallBack callback) {

        Log.i("JY_SDK", "dyb_DybCheckWxAuthListener");

        // The call is forwarded without the init check that login applies.
        SDKDYB.getInstance().checkWxAuth(callback);
    }

}

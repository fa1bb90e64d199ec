/*
 * Bridges the integration layer to the yofun Api. initSDK reads ad IDs and a payment notify URL
 * from the config, registers a single HubAction listener and starts the Api. That listener turns
 * the Api's results, where code 0 means success, into SDKHelper and UserManager calls. login, pay,
 * setData, exit, logout and switchAccount each only call the Api, and their outcomes arrive later
 * through the listener. State shared between calls is the last PayParams, the listener and the
 * parsed ad and notify settings. initSDK must run first, or pay stops at the notify-URL check and
 * no results are delivered.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.LogUtil;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImpl {
    /**
     * Written by pay and read when onPay reports success. Only the latest request is held.
     */
    private PayParams mPayParams;
    /**
     * Null until initSDK(Activity) runs. It is unregistered when the activity callback reports
     * onDestroy.
     */
    private HubAction mAction;
    /**
     * Maps config keys such as "ad_app_id" to shorter keys such as "app_id". It stays null if only
     * initSDK(Activity) is called.
     */
    private HashMap<String, String> mAdParams;
    private String mNotifyUrl;
    private static SDKImpl mInstance;

    /**
     * Created lazily on first use, without any locking.
     */
    public static SDKImpl getInstance() {
        if (null == mInstance) {
            mInstance = new SDKImpl();
        }
        return mInstance;
    }

    public void initSDK(Activity activity, SDKConfigData configData) {
        parseSDKParams(configData);
        // The config is parsed before the Api starts, so mNotifyUrl and mAdParams are set before
        // any callback or payment can use them.
        initSDK(activity);
    }

    private void parseSDKParams(SDKConfigData configData) {
        mAdParams = new HashMap<>();
        mAdParams.put("app_id", configData.getValue("ad_app_id"));
        mAdParams.put("banner_id", configData.getValue("ad_banner_id"));
        mAdParams.put("video_id", configData.getValue("ad_video_id"));
        mAdParams.put("insert_id", configData.getValue("ad_insert_id"));
        mNotifyUrl = configData.getValue("notify_url");
    }

    public void initSDK(final Activity activity) {
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onDestroy() {
                // Guards a destroy that arrives before the listener exists.
                if (mAction != null) {
                    Api.getInstance().unregister(mAction);
                }
            }
        });

        Api.getInstance().displayChannelLogo(activity, 0, null);
        mAction = new HubAction() {
            @Override
            public void onSplash() {
                /**
                 * 闪屏页
                 */
            }
            @Override
            public void onInit(int resultCode, String description) {
                // Logs the description on success and the numeric code on failure.
                LogUtil.d("on init:" + ((resultCode == 0) ? description : "fail:" + resultCode));
                if (resultCode == 0) {
                    SDKHelper.initSuccess();
                } else {
                    SDKHelper.initFail();
                }
            }

            @Override
            public void onLogin(int resultCode, String description, UserInfo userInfo) {
                // userInfo is only read when resultCode is 0.
                LogUtil.d("onLogin:" + ((resultCode == 0) ? userInfo.toString() : "fail:" + resultCode));
                if (resultCode == 0) {
                    onSDKLoginSuccess(activity, userInfo.getUid(), userInfo.getToken());
                } else {
                    SDKHelper.loginFail();
                }
            }

            @Override
            public void onPay(int resultCode, String description, PayInfo payInfo) {
                LogUtil.d("onPay:" + ((resultCode == 0) ? payInfo.toString() : "fail:" + resultCode));
                if (resultCode == 0) {
                    // Passes the stored request, because PayInfo from the Api is not converted
                    // back into PayParams.
                    SDKHelper.paySuccess(mPayParams);
                } else {
                    SDKHelper.payFail();
                }
            }

            @Override
            public void onLogout(int resultCode) {
                LogUtil.d("onLogout:called");
                /**
                 * 登出，游戏接入点
                 */
                SDKHelper.onLogout();
            }

            @Override
            public void onQuit(boolean confirmed) {
                LogUtil.d("onQuit:" + confirmed);
                /**
                 * 退出游戏，游戏接入点
                 */
                if (confirmed) {
                    // Activities are closed before the process is killed.
                    LifecycleCallbacks.getInstance().closeAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onIsShowingSdkUi(boolean showing) {
                /**
                 * 是否正在显示SDK页面
                 */
            }
        };
        // Registered before init, so the listener is already in place when init reports its
        // result.
        Api.getInstance().register(mAction);
        /**
         * API 初始化接口
         */
        Api.getInstance().init(activity);
    }

    public void login(Activity activity) {
        Api.getInstance().login(activity);
    }

    /**
     * SDK 登录成功
     *
     */
    private void onSDKLoginSuccess(Activity activity, String playerId, String token) {
        //通知登陆界面，关闭登陆界面，进入游戏
        JSONObject jsonObject = new JSONObject();
        try {
            // Packs the Api's uid and token as JSON for UserManager, for example
            // {"uid":"42","token":"abc"}.
            jsonObject.put("uid", playerId);
            jsonObject.put("token", token);
            UserManager.getInstance().login(jsonObject.toString(), activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pay(Activity activity, PayParams params) {
        mPayParams = params;
        /**
         * API 支付接口
         *
         */
        PayInfo payInfo = new PayInfo();
        /**
         * 订单号：商户订单ID
         */
        payInfo.setGameOrderId(params.getOrderId());
        /**
         * 商品ID
         */
        payInfo.setGoodsId(params.getProductId());
        /**
         * 商品名称
         */
        payInfo.setGoodsName(params.getProductName());
        /**
         * 商品数量（个）
         */
        payInfo.setGoodsCount(params.getCount());

        // Converts whole units to cents, so "1" becomes 100. A fractional or empty string throws
        // NumberFormatException, and amounts above 21474836 overflow the int.
        int money = Integer.valueOf(params.getMoney()) * 100;
        /**
         * 商品单价（分）
         */
        payInfo.setGoodsPrice(money);//分

        /**
         * 商品总价（分）
         */
        payInfo.setOrderPrice(money);//分
        /**
         * 商品实际支付价格（分）
         */
        payInfo.setActualPrice(money);

        /**
         * 币种 人民币->CNY
         */
        payInfo.setCurrency("CNY");

        /**
         * 支付通知URL
         */
        if (TextUtils.isEmpty(mNotifyUrl)) {
            // Returns without calling the Api, so no pay callback fires, yet mPayParams has
            // already been replaced.
            Toast.makeText(activity, "请填写支付回调", Toast.LENGTH_SHORT).show();
            return;
        }
        payInfo.setNotifyUrl(mNotifyUrl);
        /**
         * 扩展字段，商户自定义字段
         */
        payInfo.setReserved(params.getrExInfo());
        // The result arrives through onPay on the registered listener.
        Api.getInstance().pay(activity, payInfo);
    }

    public void setData(final Activity activity, SubmitExtraDataParams params) {

        final GameEventType gameEventType;
        // Type 1 maps to LOGIN_SUCCESS, 2 to ROLE_CREATE_SUCCESS and 3 to ROLE_UPGRADE. Any value
        // outside 1–4 falls to LOGIN_SUCCESS.
        switch (params.getSubmitType()) {
            case 1:
                /**
                 * 进入游戏
                 */
                gameEventType = GameEventType.LOGIN_SUCCESS;
                break;
            case 2:
                /**
                 * 创建角色
                 */
                gameEventType = GameEventType.ROLE_CREATE_SUCCESS;
                break;
            case 3:
                /**
                 * 升级
                 */
                gameEventType = GameEventType.ROLE_UPGRADE;
                break;
            case 4:
                /**
                 * 退出游戏
                 */
                gameEventType = GameEventType.LOGIN_SUCCESS;
                break;
            default:
                /**
                 * 默认值
                 */
                gameEventType = GameEventType.LOGIN_SUCCESS;
        }
        GameEventInfo.GameEventInfoBuilder infoBuilder = new GameEventInfo.GameEventInfoBuilder()
				.roleId(params.getRoleId())
				.roleName(params.getRoleName())
				.serverId(params.getServerId())
				.serverName(params.getServerName());

        // The role level must be a decimal integer: "999" becomes 999, and anything else throws
        // NumberFormatException out of this method.
        infoBuilder.eventType(gameEventType).roleLevel(Integer.parseInt(params.getRoleLevel()));
        GameEventInfo gameEventInfo = infoBuilder.build();
        /**
		 * API 用户信息数据接口
		 * 方法名：uploadGameEventInfo
         */
        Api.getInstance().uploadGameEventInfo(activity, gameEventInfo);



    }

    public void exit(final Activity activity) {
        /**
         * API 退出接口
         * 方法名：quit
         */
        Api.getInstance().quit(activity);
    }

    private void showToast(Activity activity, String msg) {
        // A null activity is ignored. Otherwise the toast is posted to that activity's UI thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * SDK切换账号（通过登出实现）
     *
     */
    public void switchAccount(Activity activity) {
        // Only logs out. The listener then reports onLogout, and any new login is left to the
        // caller.
        logout(activity);
    }

    public void logout(Activity activity) {
        /**
         * 退出接口
         */
        Api.getInstance().logout(activity);
    }

    public HashMap<String, String> getAdParams() {
        // Returns the map held by this instance, not a copy. It is null before initSDK with a
        // config.
        return mAdParams;
    }
}

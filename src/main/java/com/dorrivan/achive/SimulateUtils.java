/*
 * Performs a test-mode login against the log server and shows toasts. A lazily created singleton
 * reads the log key, channel, SDK version and base URL from the SDK parameters once. login builds
 * a device-info form with an MD5 sign and posts it asynchronously. On a 200 reply it stores the
 * returned fields in UserManager, then notifies SDKHelper and the caller's SimulateUtilsCallBack.
 * showToast posts to the UI thread, so it can be called from the network callback.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟接入工具类
 */
public class SimulateUtils {

    private static SimulateUtils mInstance;

    /**
     * These static values are read once, when the class is first loaded, so login never sees later
     * changes to the SDK parameters or the server URL.
     */
    private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();
    private static String appKey = params.getValue("logKey");
    private static String logUrl = HttpUrl.getInstance().getUrl();
    private static String advChannel = params.getValue("advChannel");
    private static String sdkVersion = params.getValue("sdkVersion");

    /**
     * Creates the instance on the first call and returns that same instance afterwards; the
     * instance holds no state of its own, so all behaviour depends on the static fields.
     */
    public static SimulateUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SimulateUtils();
        }
        return mInstance;
    }

    /**
     * 登录进入游戏的方法
     *
     * @param context  上下文
     * @param uid      用户ID
     * @param callBack 登录请求结果回调
     */
    public void login(Context context, String uid, SimulateUtilsCallBack callBack) {
        // content becomes both the token field and the first part of the sign; if building the
        // JSON throws, it stays empty and the request is still sent.
        String content = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("pwd", "YOUR_TEST_PASSWORD");
            content = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is appended with no separator, so logUrl has to end with a slash for the URL to
        // be well formed.
        StringBuffer url = new StringBuffer(logUrl).append("api/login");
        Map<String, Object> params = new HashMap<>();
        // 0 is sent when isWifiConnect reports Wi-Fi, 1 for any other connection state.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("model", Build.MODEL); //设备型号
        params.put("operatorOs", "android" + Build.VERSION.RELEASE); //android系统
        params.put("deviceNo", DeviceUtil.getAndroidId(context));
        params.put("version", DeviceUtil.getVersion(context));
        params.put("sdkVersion", sdkVersion); //sdk版本号
        params.put("device", DeviceUtil.getDeviceId(context)); //设备号
        params.put("device1", DeviceUtil.getImei()); //IMEI
        params.put("device2", DeviceUtil.getAndroidId(context)); //Android Id
        params.put("device3", DeviceUtil.getLocalMacAddress(context)); //MacAddress
        params.put("device4", DeviceUtil.getOaid()); //OAID
        params.put("source", 1);
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", content);
        params.put("advChannel", advChannel);
        params.put("advSubChannel", ChannelUtil.getChannel(context));
        // The sign is the MD5 of three strings joined with no separator: the token JSON, then
        // advChannel, then appKey; for channel A and key K, the hashed input is the JSON text
        // immediately followed by AK.
        StringBuffer sb = new StringBuffer();
        sb.append(content).append(advChannel).append(appKey);
        params.put("sign", CryptogramUtil.encryptMD5(sb.toString()));
        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.i("login fault");
                SDKHelper.loginFail();
                callBack.onFail("login fault");
            }

            @Override
            public void onComplete(String response, Object tag) {
                // 响应中含有登录token，不输出完整内容
                LogUtil.i("login response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only code 200 counts as success; any other code passes the raw response body
                    // to onFail.
                    if (code == 200) {
                        //登录成功，保存用户信息
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Every field is read before any UserManager setter runs, so a missing or
                        // wrongly typed field throws JSONException and leaves the stored user
                        // state untouched.
                        String userId = data.getString("userId");
                        String token = data.getString("token");
                        String thirdId = data.getString("thirdId");
                        boolean isRegister = data.getBoolean("isRegister");
                        String extension = data.getString("extension");
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUserId(userId);
                        UserManager.getInstance().setThirdUserId(thirdId);
                        UserManager.getInstance().setRegister(isRegister);
                        UserManager.getInstance().setLogined(true);
                        UserManager.getInstance().setExtension(extension);
                        LoginResult loginResult = new LoginResult(data);
                        SDKHelper.loginSuccess(loginResult, "");
                        callBack.onSuccess(loginResult.toJsonString());
                    } else {
                        SDKHelper.loginFail();
                        callBack.onFail(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKHelper.loginFail();
                    callBack.onFail(response);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    SDKHelper.loginFail();
                    callBack.onFail(response);
                }
            }
        });
    }

    public void showToast(final Activity context, final String msg) {
        // runOnUiThread lets this be called from any thread, such as the HTTP callback thread; the
        // Activity also serves as the toast's context.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * This interface is package-private, so only callers in com.dorrivan.achive can implement it.
     */
    interface SimulateUtilsCallBack {

        /**
         * Receives the JSON string built by LoginResult.toJsonString after a successful login.
         */
        void onSuccess(String extras);

        /**
         * Receives "login fault" when the network call fails, or otherwise the raw server
         * response.
         */
        void onFail(String errMsg);
    }

}

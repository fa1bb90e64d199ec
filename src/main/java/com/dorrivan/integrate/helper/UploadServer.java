/*
 * Sends user-scoped data to the DYB server. Each request gets the current user id, app key,
 * channel and sub-channel plus a signature, then goes out asynchronously through
 * HttpConnectionUtil, with one retry on failure.
 */
package com.dorrivan.integrate.helper;

import android.content.Context;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.util.Map;

/**
 * 向 DYB 服务端提交与当前用户相关的数据
 */
public class UploadServer {

    /**
     * The sub-channel is whatever ChannelUtil reports for the given context.
     */
    public static String getSubChannel(Context context) {
        return ChannelUtil.getChannel(context);
    }

    /**
     * 补上公共参数后 POST 到 server_url + path。sign 为 userId、advChannel、logKey 依次拼接后的 MD5，
     * 与 LogUtil 的签名方式相同
     */
    public static void post(String path, Map<String, String> params, HttpConnectionUtil.HttpConnectionCallback callback) {
        SDKConfigData configData = SDKDYB.getInstance().getSDKParams();
        String userId = UserManager.getInstance().getUserId();
        String advChannel = configData.getValue("advChannel");
        String logKey = configData.getValue("logKey");
        // These puts change the caller's map and overwrite any keys it already held with the same
        // names, so params must be mutable.
        params.put("userId", userId);
        params.put("appKey", logKey);
        params.put("advChannel", advChannel);
        params.put("advSubChannel", getSubChannel(SDKDYB.getInstance().getContext()));
        // The concatenation order is part of the signature; a null userId or config value becomes
        // the text null inside the signed string.
        params.put("sign", CryptogramUtil.encryptMD5(userId + advChannel + logKey));
        LogUtil.i(path + ": " + params);
        // The base address and the path are joined with no separator added; a null tag is passed
        // back to onComplete.
        HttpConnectionUtil.asyncConnect(HttpUrl.getInstance().getUrl() + path, params, HttpConnectionUtil.HttpMethod.POST, null, callback);
    }
}

/*
 * Logging and reporting helpers under the JY_SDK tag. The d, e, i, w and v methods write to logcat
 * only when the SDK params loaded into SDKDYB have isDebug set to true, while printLog always
 * writes. report posts a signed event built from those same params. reportLog first checks the
 * reportLog flag in the config from ComponentFactory.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	private static final String tag = "JY_SDK";

	public static void d(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null) {
			String isDebug = SDKDYB.getInstance().getSDKParams().getValue("isDebug");
			// Boolean.parseBoolean is true only for "true" in any letter case, so a missing or
			// null isDebug value suppresses the log.
			if (Boolean.parseBoolean(isDebug)) {
				Log.d(tag, msg);
			}
		}

	}

	public static void printLog(String msg){
		Log.i(tag,msg);
	}

	public static void e(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null) {
			if (Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
				Log.e(tag, msg);
			}
		}
	}

	public static void i(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null) {
			if (Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
				Log.i(tag, msg);
			}
		}
	}

	public static void w(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null) {
			if (Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
				Log.w(tag, msg);
			}
		}
	}

	public static void v(String msg) {
		if (SDKDYB.getInstance().getSDKParams() != null) {
			if (Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isDebug"))) {
				Log.v(tag, msg);
			}
		}
	}

	/**
	 * Can be called from any thread, because the toast is posted to the activity's UI thread.
	 */
	public static void toast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void reportLog(String content) {
		SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(SDKDYB.getInstance().getContext());
		if(Boolean.parseBoolean(configData.getValue("reportLog"))){
			report(content);
		}
	}	
	
	public static void report(String content) {
		if(SDKDYB.getInstance().getContext()==null){
			Log.e(tag, "SDKDYB getContext=null");
			return;
		}
		SDKConfigData configData = SDKDYB.getInstance().getSDKParams();
		// Before initSDK has loaded the params, nothing is sent either.
		if(configData==null){
			Log.e(tag, "SDKDYB getSDKParams=null");
			return;
		}
		// The host is concatenated with the path with no separator added, so it has to end with
		// "/" for api/reportLog to follow it correctly.
		String host = HttpUrl.getInstance().getUrl();
		String logKey = configData.getValue("logKey");
		String sdkVersion = configData.getValue("sdkVersion");
		String advChannel = configData.getValue("advChannel");//包渠道
		String url = host+"api/reportLog";
		Map<String,String> params = new HashMap<String, String>();
		params.put("appKey", logKey);
		params.put("advChannel", advChannel);
		String subChannel = UploadServer.getSubChannel(SDKDYB.getInstance().getContext());
		params.put("advSubChannel", subChannel);//子渠道
		params.put("sdkVersion", sdkVersion);
		params.put("package_name", SDKDYB.getInstance().getContext().getPackageName());
		params.put("device", DeviceUtil.getDeviceId(SDKDYB.getInstance().getContext()));
		params.put("submit_type", "EVENT");
		params.put("content", content);
		// The sign is the MD5 of the app version, advChannel and logKey joined with no separators.
		// With version "1.2", channel "c1" and key "k9" the input is "1.2c1k9", and a null part
		// becomes the text "null".
		String sign = CryptogramUtil.encryptMD5(DeviceUtil.getVersion(SDKDYB.getInstance().getContext())+advChannel+logKey);
		params.put("sign", sign);
		// The POST runs asynchronously and its outcome is only logged, so callers get no result
		// and a failed report is not retried.
		HttpConnectionUtil.asyncConnect(url, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				Log.e(tag, "report log failed");
			}

			@Override
			public void onComplete(String result, Object object) {
				Log.i(tag, "report log=" + result);
			}
		}, false);
	}
}

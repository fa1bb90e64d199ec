/*
 * Gathers device and app facts for the SDK: config values, screen size and orientation, a device
 * id, the app version and network identifiers. Config lookups go through ComponentFactory's config
 * data rather than the package manager. The device id prefers the Android id and otherwise keeps a
 * generated one in private preferences, so it stays the same across launches; IMEI and OAID are
 * always reported empty.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorrivan.integrate.ComponentFactory;

import java.util.UUID;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    /**
     * 读取 application 的 meta-data，未配置时返回 null
     */
    public static String getMetaData(Context context, String key) {
        // Reads from ComponentFactory's config data, so only keys that object holds are visible.
        return ComponentFactory.getInstance().getSDKConfigData(context).getValue(key);
    }

    public static int[] getScreenWidthAndHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Index 0 is the width and 1 the height, in pixels of the current display; the two swap
        // when the screen rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 设备号：优先用 Android Id，取不到时生成一次并保存在本机
     */
    public static String getDeviceId(Context context) {
        String androidId = getAndroidId(context);
        // A null or empty Android id falls through to the stored id.
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences("dyb", Context.MODE_PRIVATE);
        // Preferences file "dyb", key "deviceId"; the empty default marks a first run.
        String deviceId = sp.getString("deviceId", "");
        if (deviceId.isEmpty()) {
            // A random UUID without dashes, 32 hex characters; it lasts until the app's data is
            // cleared.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the new id is returned at once either way.
            sp.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version rather than an exception if the package cannot be found.
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Android 10 起应用无法读取 IMEI，上报空值
     */
    public static String getImei() {
        return "";
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info gives an empty string.
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        // On recent Android releases apps get a fixed placeholder address here rather than the
        // real one.
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * OAID 需要厂商移动安全联盟 SDK，未接入时上报空值
     */
    public static String getOaid() {
        return "";
    }
}

/*
 * Reads the app's manifest meta-data and builds the plugin class named under one of three keys. It
 * returns null when the key is missing or the class cannot be built, so the caller can fall back
 * to simulated integration.
 */
package com.dorrivan.integrate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;

/**
 * 按配置创建渠道插件：0 用户，1 支付，2 广告
 */
public class ComponentFactory {

    /**
     * Indexed by the type given to initComponent, so type must be 0, 1 or 2. Any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] COMPONENT_KEYS = {"user_component", "pay_component", "ad_component"};
    private static ComponentFactory mInstance;

    public static ComponentFactory getInstance() {
        if (mInstance == null) {
            mInstance = new ComponentFactory();
        }
        return mInstance;
    }

    /**
     * application 的全部 meta-data
     */
    public SDKConfigData getSDKConfigData(Context context) {
        try {
            return new SDKConfigData(context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package cannot be found, the config is built from null instead of throwing.
            return new SDKConfigData(null);
        }
    }

    /**
     * 未配置或无法加载时返回 null，对应组件走模拟接入
     */
    public Object initComponent(int type) {
        // Meta-data is read again on every call through SDKDYB's application context. That context
        // is null until setApplication has run.
        String className = getSDKConfigData(SDKDYB.getInstance().getContext()).getValue(COMPONENT_KEYS[type]);
        if (className == null) {
            Log.i("JY_SDK", COMPONENT_KEYS[type] + " 未配置，使用模拟接入");
            return null;
        }
        try {
            // The named class needs a public no-argument constructor. A missing class, a failed
            // constructor or an access error is logged, and null is returned.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("JY_SDK", "load " + className + " failed", e);
            return null;
        }
    }
}

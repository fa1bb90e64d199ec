/*
 * Application subclass that ties the SDK into the process lifecycle. attachBaseContext installs
 * MultiDex, notifies the external Api and PluginApplication, then builds an optional
 * IApplicationListener by reflection from a class named in manifest meta-data. onCreate registers
 * the application with SDKDYB, starts lifecycle tracking and the crash handler, then forwards to
 * the listener, the plugins and the Api. Android calls attachBaseContext before onCreate, so the
 * listener field is already set, or null, by the time onCreate and onConfigurationChanged read it.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.plugin.PluginApplication;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.BaseApplication;

public class DYBApplication extends BaseApplication {
    private static final String PROXY_NAME = "DYB_APPLICATION_PROXY_NAME";
    private IApplicationListener listener;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKDYB.getInstance().setApplication(this);
        InterfaceRecordManager.addRecord(-1);
        LifecycleCallbacks.init(this);
        MyCrashHandler.getInstance().init(this);
        if (listener != null) {
            // 执行onProxyCreate的方法
            listener.onProxyCreate();
        }
        PluginApplication.getInstance().onCreate();
        Api.getInstance().applicationCreate(DYBApplication.this);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before loading any class that may live in a secondary dex,
        // and that includes the proxy class looked up below.
        MultiDex.install(base);
        Api.getInstance().applicationAttach(DYBApplication.this);
        PluginApplication.getInstance().attachBaseContext(this);
        listener = initProxyApplication();
        if (listener != null) {
            // 执行attach的方法
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (listener != null) {
            // 执行onConfigurationChanged的方法
            listener.onProxyConfigurationChanged(configuration);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }




    private IApplicationListener initProxyApplication() {
        // When the meta-data key is absent the name is null and Class.forName throws, so the catch
        // returns null and every listener call is skipped. The named class needs a public
        // no-argument constructor and must implement IApplicationListener.
        String applicationName = DeviceUtil.getMetaData(this, PROXY_NAME);
        try {
            Class<?> clazz = Class.forName(applicationName);
            return (IApplicationListener) clazz.newInstance();
        } catch (Exception e) {
            System.out.println("↓↓↓↓↓↓接入SDK期间出现此异常为正常现象↓↓↓↓↓↓");
            e.printStackTrace();
            System.out.println("↑↑↑↑↑↑接入SDK期间出现此异常为正常现象↑↑↑↑↑↑");
        }
        return null;
    }
}

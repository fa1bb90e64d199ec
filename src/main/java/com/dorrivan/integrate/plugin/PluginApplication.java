/*
 * Loads Application-level plugins by class name from meta-data and forwards the attach and create
 * events to them in listed order. attachBaseContext must run first, because it rebuilds the
 * listener list that onCreate later walks.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 Application 事件转发给 meta-data DYB_PLUGIN_APPLICATIONS 中（逗号分隔）列出的各个插件
 */
public class PluginApplication {

    private static final String PLUGIN_APPLICATIONS = "DYB_PLUGIN_APPLICATIONS";
    private static PluginApplication mInstance;
    private final List<IApplicationListener> mListeners = new ArrayList<>();

    public static PluginApplication getInstance() {
        if (mInstance == null) {
            mInstance = new PluginApplication();
        }
        return mInstance;
    }

    public void attachBaseContext(Context context) {
        // Cleared so that a repeated attach does not add the same listeners twice.
        mListeners.clear();
        String names = DeviceUtil.getMetaData(context, PLUGIN_APPLICATIONS);
        if (TextUtils.isEmpty(names)) {
            return;
        }
        // Names are trimmed, so spaces after commas are allowed; an empty entry from a trailing
        // comma fails to load and is only logged.
        for (String name : names.split(",")) {
            try {
                // Each class needs a public no-argument constructor; a missing class, a wrong type
                // or a constructor error is logged and skipped without stopping the others.
                IApplicationListener listener = (IApplicationListener) Class.forName(name.trim()).newInstance();
                // Added before its attach call, so a plugin whose attach throws still receives
                // onCreate.
                mListeners.add(listener);
                listener.onProxyAttachBaseContext(context);
            } catch (Exception e) {
                Log.e("JY_SDK", "plugin application load failed: " + name, e);
            }
        }
    }

    public void onCreate() {
        for (IApplicationListener listener : mListeners) {
            listener.onProxyCreate();
        }
    }
}

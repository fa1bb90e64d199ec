/*
 * Callbacks through which a listener receives the host Application's create, base-context attach
 * and configuration-change events.
 */
package com.dorrivan.integrate.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 由 DYBApplication / PluginApplication 转发 Application 事件的监听
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);
}

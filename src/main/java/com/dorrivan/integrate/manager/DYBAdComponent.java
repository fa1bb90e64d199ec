/*
 * Holds one lazily created instance that forwards ad initialization and banner, interstitial and
 * video requests to an adapter obtained from ComponentFactory. init() must run first to load the
 * adapter. Until it yields a non-null adapter, each request only writes a log line, and
 * initialization reports success at once.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * Describe：渠道广告插件管理类
 */
public class DYBAdComponent {

    private static DYBAdComponent instance;
    /**
     * This is null until init() loads it, and it stays null if the factory returns null. Every
     * public method checks it to choose between forwarding the call and the fallback.
     */
    private DYBAdAdapter adComponent;

    private DYBAdComponent() {
    }

    /**
     * The outer check skips the lock once the instance exists. The second check inside the lock
     * stops two threads that both saw null from each building an instance.
     */
    public static DYBAdComponent getInstance() {
        if (instance == null) {
            synchronized (DYBAdComponent.class) {
                if (instance == null) {
                    instance = new DYBAdComponent();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The factory result is cast, so anything other than a DYBAdAdapter or null throws
        // ClassCastException here.
        adComponent = (DYBAdAdapter) ComponentFactory.getInstance().initComponent(2);
    }


    public void init(Activity activity, DybAdInitCallback callback) {
        if (adComponent != null) {
            adComponent.init(activity, callback);
        } else {
            // With no adapter the callback is called synchronously on the caller's thread, so it
            // must not be null in this path.
            Log.i("JY_SDK", "广告插件初始化调用成功，待打渠道包~");
            callback.onSuccess();
        }
    }

    public void showBannerAd(Activity activity, final DybBannerAdCallback callback) {
        if (adComponent != null) {
            adComponent.showBannerAd(activity, callback);
        } else {
            Log.i("JY_SDK", "请求banner广告成功，待打渠道包~");
        }
    }

    public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
        if (adComponent != null) {
            adComponent.showInsertAd(activity, callback);
        } else {
            Log.i("JY_SDK", "请求插屏广告成功，待打渠道包~");
        }
    }

    public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
        if (adComponent != null) {
            adComponent.showVideoAd(activity, callback);
        } else {
            Log.i("JY_SDK", "请求视频广告成功，待打渠道包~");
        }
    }

    public void showVideoAd(Activity activity, int visitorLevel, DybVideoAdCallback callback) {
        if (adComponent != null) {
            adComponent.showVideoAd(activity, visitorLevel, callback);
        } else {
            Log.i("JY_SDK", "请求视频广告成功，待打渠道包~");
        }
    }

    private void showToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

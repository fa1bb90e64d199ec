/*
 * Buffers activity lifecycle events by name until SDKDYB can supply an IActivityListener, then
 * replays them. addAction records an event and its argument, and notifyActions delivers whatever
 * is buffered. Each delivered event is removed, so it is not sent twice.
 */
package com.dorrivan.integrate.util;

import android.os.Bundle;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.callback.IActivityListener;

import java.util.HashMap;

public class LifecycleHelper {
    public static LifecycleHelper mInstance;
    HashMap<String, Object> mActions = new HashMap<String, Object>();

    public static final String ACTION_ON_CREATE = "onCreate";
    public static final String ACTION_ON_START = "onStart";
    public static final String ACTION_ON_RESUME = "onResume";
    public static final String ACTION_ON_PAUSE = "onPause";
    public static final String ACTION_ON_STOP = "onStop";

    private LifecycleHelper() {

    }

    public static LifecycleHelper getInstance() {
        if (mInstance == null) mInstance = new LifecycleHelper();
        return mInstance;
    }

    /**
     * Adding the same action again replaces its stored param, so each action is held at most once.
     * Only the onCreate param is ever read, and it is cast to Bundle.
     */
    public void addAction(String action, Object param) {
        if (mActions == null) mActions = new HashMap<String, Object>();
        mActions.put(action, param);
    }

    public void notifyActions() {
        if (mActions == null || mActions.keySet().size() < 1) return;
        IActivityListener callback = SDKDYB.getInstance().getActivityCallback();
        // Without a callback nothing is delivered or removed, so the buffered actions stay for a
        // later call.
        if (callback == null) return;
        // Delivery order is fixed as create, start, resume, pause, stop, whatever order addAction
        // was called in. Keys other than these five are never delivered or removed.
        if (mActions.containsKey(ACTION_ON_CREATE)) {
            Log.i("JY_SDK", "notify action: " + ACTION_ON_CREATE);
            callback.onCreate((Bundle) mActions.get(ACTION_ON_CREATE));
            mActions.remove(ACTION_ON_CREATE);
        }
        if (mActions.containsKey(ACTION_ON_START)) {
            Log.i("JY_SDK", "notify action: " + ACTION_ON_START);
            callback.onStart();
            mActions.remove(ACTION_ON_START);
        }
        if (mActions.containsKey(ACTION_ON_RESUME)) {
            Log.i("JY_SDK", "notify action: " + ACTION_ON_RESUME);
            callback.onResume();
            mActions.remove(ACTION_ON_RESUME);
        }
        if (mActions.containsKey(ACTION_ON_PAUSE)) {
            Log.i("JY_SDK", "notify action: " + ACTION_ON_PAUSE);
            callback.onPause();
            mActions.remove(ACTION_ON_PAUSE);
        }
        if (mActions.containsKey(ACTION_ON_STOP)) {
            Log.i("JY_SDK", "notify action: " + ACTION_ON_STOP);
            callback.onStop();
            mActions.remove(ACTION_ON_STOP);
        }
    }
}

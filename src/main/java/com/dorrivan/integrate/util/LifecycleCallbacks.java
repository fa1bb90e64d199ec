/*
 * Tracks every live Activity of the app so they can all be finished at once. init registers the
 * single instance with the Application; from then on each created activity is added and each
 * destroyed one removed, and closeAllActivity finishes whatever remains. Activities created before
 * init are never tracked.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的 Activity，退出游戏时统一关闭
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static LifecycleCallbacks mInstance;
    /**
     * Strong references, held until onActivityDestroyed or closeAllActivity removes them.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    public static LifecycleCallbacks getInstance() {
        if (mInstance == null) {
            mInstance = new LifecycleCallbacks();
        }
        return mInstance;
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public void closeAllActivity() {
        // Loops over a copy, so a destroy callback that edits the list during finish cannot break
        // the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        // Cleared at once because finish destroys later; the later onActivityDestroyed calls then
        // remove nothing.
        mActivities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

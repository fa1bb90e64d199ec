/*
 * Gives every IActivityListener callback an empty body, so a channel subclass overrides only the
 * lifecycle events it needs and the rest are ignored. SDKDYB forwards the host activity's events
 * to whichever listener is registered.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dorrivan.integrate.callback.IActivityListener;

/**
 * IActivityListener 的空实现，渠道只需重写关心的生命周期
 */
public class ActivityListenerAdapter implements IActivityListener {

    /**
     * This may run later than the real creation. SDKDYB queues onCreate, with its saved state,
     * through LifecycleHelper while no listener is set, then replays it on registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Because the body is empty, a channel that does not override this simply sees nothing.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Results that arrived before registration are kept by PermissionFragment and replayed when
     * SDKDYB.setActivityCallback runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

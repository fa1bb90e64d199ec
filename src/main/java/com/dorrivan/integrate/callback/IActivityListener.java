/*
 * Mirrors the host Activity's lifecycle, new-intent, result, back-press, state-saving,
 * configuration and permission hooks with matching names and arguments. A channel plugin is driven
 * by forwarding each Activity call to the method of the same name.
 */
package com.dorrivan.integrate.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道插件接收的 Activity 生命周期
 */
public interface IActivityListener {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Payment operations a pay plugin class must implement. All return void, so outcomes are reported
 * by other means.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * 渠道支付插件，由 ComponentFactory 按 pay_component 创建
 */
public interface DYBPayAdapter {

    void pay(Activity activity, PayParams params);

    void expandablePay(Activity activity, HashMap<String, String> params);

    void qzonePay(Activity activity, String serviceId, String roleId);
}

/*
 * Payment plugin that forwards ordinary payments to SDKImpl and answers the other two payment
 * kinds with an immediate failure through SDKHelper.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.helper.SDKHelper;

import java.util.HashMap;

/**
 * yofun 渠道支付插件（meta-data pay_component）：渠道只有普通支付
 */
public class YofunPayAdapter implements DYBPayAdapter {

    @Override
    public void pay(Activity activity, PayParams params) {
        SDKImpl.getInstance().pay(activity, params);
    }

    @Override
    public void expandablePay(Activity activity, HashMap<String, String> params) {
        // Reports failure at once and ignores params, so the game's payFail fires without any
        // request being made.
        SDKHelper.payFail();
    }

    @Override
    public void qzonePay(Activity activity, String serviceId, String roleId) {
        SDKHelper.payFail();
    }
}

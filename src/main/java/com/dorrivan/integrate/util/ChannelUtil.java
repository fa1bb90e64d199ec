/*
 * Returns the advSubChannel config value, as read by DeviceUtil.getMetaData, unchanged.
 */
package com.dorrivan.integrate.util;

import android.content.Context;

/**
 * 子渠道号，来自 meta-data advSubChannel
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return DeviceUtil.getMetaData(context, "advSubChannel");
    }
}

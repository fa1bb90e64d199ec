/*
 * Lazy singleton that gives the server base address; it rereads the server_url meta-data on every
 * call instead of caching it.
 */
package com.dorrivan.integrate.network;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.DeviceUtil;

/**
 * DYB 服务端地址，来自 meta-data server_url（以 / 结尾）
 */
public class HttpUrl {

    private static HttpUrl mInstance;

    public static HttpUrl getInstance() {
        // Created on first use, without locking.
        if (mInstance == null) {
            mInstance = new HttpUrl();
        }
        return mInstance;
    }

    public String getUrl() {
        return DeviceUtil.getMetaData(SDKDYB.getInstance().getContext(), "server_url");
    }
}

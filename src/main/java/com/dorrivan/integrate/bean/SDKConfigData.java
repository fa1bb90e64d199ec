/*
 * Copies an Android meta-data Bundle into a string map once, at construction, and answers lookups
 * by key.
 */
package com.dorrivan.integrate.bean;

import android.os.Bundle;

import java.util.HashMap;

/**
 * SDK 配置：application 的全部 meta-data，值一律按字符串读取
 */
public class SDKConfigData {

    private final HashMap<String, String> configs = new HashMap<>();

    public SDKConfigData(Bundle metaData) {
        // A null bundle leaves the map empty, so every lookup returns null.
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // String.valueOf turns a stored integer 5 into "5" and a stored null into the text
                // null.
                configs.put(key, String.valueOf(metaData.get(key)));
            }
        }
    }

    /**
     * 未配置时返回 null
     */
    public String getValue(String key) {
        return configs.get(key);
    }
}

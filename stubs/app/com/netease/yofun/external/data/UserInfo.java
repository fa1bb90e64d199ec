/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 */
package com.netease.yofun.external.data;

/**
 * 渠道登录用户
 */
public class UserInfo {

    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + "}";
    }
}

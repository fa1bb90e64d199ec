/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 */
package com.netease.yofun.external;

public enum GameEventType {
    LOGIN_SUCCESS, ROLE_CREATE_SUCCESS, ROLE_UPGRADE
}

/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 */
package com.netease.yofun.external;

import android.app.Application;

public class BaseApplication extends Application {
}

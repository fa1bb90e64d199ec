/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 * It is a sign-in and billing service, so this is only a plain local replacement; see Api.
 */
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * 渠道结果回调，resultCode 为 0 表示成功
 */
public interface HubAction {

    void onSplash();

    void onInit(int resultCode, String description);

    void onLogin(int resultCode, String description, UserInfo userInfo);

    void onPay(int resultCode, String description, PayInfo payInfo);

    void onLogout(int resultCode);

    void onQuit(boolean confirmed);

    void onIsShowingSdkUi(boolean showing);
}

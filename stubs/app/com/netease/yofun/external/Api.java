/*
 * Stand-in for the yofun channel SDK (com.netease.yofun.external), which no registry serves.
 * It is a sign-in and billing service, so this is a plain local replacement, not the channel:
 * init always succeeds; login answers a uid kept on this device and a fresh token; logout answers
 * onLogout; quit asks the player; pay answers unpaid (code 1) unless a test's own call to setPaid
 * has set it paid; uploaded game events are kept in memory.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Api {

    private static Api mInstance;
    private final List<HubAction> actions = new ArrayList<>();
    private final List<GameEventInfo> events = new ArrayList<>();
    private PayInfo lastPayInfo;
    private boolean paid;

    public static Api getInstance() {
        if (mInstance == null) {
            mInstance = new Api();
        }
        return mInstance;
    }

    public void applicationAttach(Application application) {
    }

    public void applicationCreate(Application application) {
    }

    /**
     * 没有渠道闪屏，直接结束
     */
    public void displayChannelLogo(Activity activity, int duration, Runnable onFinish) {
        if (onFinish != null) {
            onFinish.run();
        }
    }

    public void register(HubAction action) {
        actions.add(action);
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    public void init(Activity activity) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onInit(0, "init success");
        }
    }

    public void login(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("yofun_stub", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = "yf" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString("uid", uid).apply();
        }
        UserInfo userInfo = new UserInfo(uid, UUID.randomUUID().toString().replace("-", ""));
        for (HubAction action : new ArrayList<>(actions)) {
            action.onLogin(0, "login success", userInfo);
        }
    }

    public void logout(Activity activity) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onLogout(0);
        }
    }

    public void quit(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerQuit(true);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answerQuit(false);
                    }
                })
                .show();
    }

    private void answerQuit(boolean confirmed) {
        for (HubAction action : new ArrayList<>(actions)) {
            action.onQuit(confirmed);
        }
    }

    public void pay(Activity activity, PayInfo payInfo) {
        lastPayInfo = payInfo;
        for (HubAction action : new ArrayList<>(actions)) {
            action.onPay(paid ? 0 : 1, paid ? "paid" : "unpaid", payInfo);
        }
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        events.add(info);
    }

    /**
     * Only a test's own call makes the stand-in answer paid.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public PayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    public List<GameEventInfo> getEvents() {
        return events;
    }
}

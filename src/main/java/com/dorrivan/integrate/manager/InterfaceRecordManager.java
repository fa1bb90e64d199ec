/*
 * Tracks which integration entry points the game has called, keyed by integer code, and lists the
 * missing ones in a fixed order. Callers record codes with addRecord, and check then walks the
 * code table and names every entry not yet recorded.
 */
package com.dorrivan.integrate.manager;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 记录游戏已调用的接入接口，模拟接入退出时提示尚未调用的接口
 */
public class InterfaceRecordManager {

    /**
     * Static and never cleared here, so records last for the life of the process; HashSet is not
     * synchronized.
     */
    private static final Set<Integer> mRecords = new HashSet<>();
    /**
     * LinkedHashMap keeps insertion order, so the report follows this order rather than numeric
     * order of the codes.
     */
    private static final LinkedHashMap<Integer, String> INTERFACES = new LinkedHashMap<>();

    static {
        INTERFACES.put(-1, "Application(DYBApplication)");
        INTERFACES.put(6, "初始化(initSDK)");
        INTERFACES.put(0, "登录(login)");
        INTERFACES.put(8, "切换账号监听(switchListener)");
        INTERFACES.put(1, "进入游戏(setData 1)");
        INTERFACES.put(2, "创建角色(setData 2)");
        INTERFACES.put(3, "角色升级(setData 3)");
        INTERFACES.put(4, "退出游戏(setData 4)");
        INTERFACES.put(5, "支付(startPay)");
        INTERFACES.put(7, "退出(exit)");
        INTERFACES.put(11, "onCreate");
        INTERFACES.put(12, "onStart");
        INTERFACES.put(13, "onResume");
        INTERFACES.put(14, "onPause");
        INTERFACES.put(15, "onStop");
        INTERFACES.put(16, "onRestart");
    }

    public static void addRecord(int code) {
        // Duplicates are ignored, and codes outside the table are stored but never reported.
        mRecords.add(code);
    }

    public static boolean hasRecord(int code) {
        return mRecords.contains(code);
    }

    /**
     * @return 尚未调用的接口清单；全部调用过时为空字符串
     */
    public static String check() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> entry : INTERFACES.entrySet()) {
            if (!mRecords.contains(entry.getKey())) {
                sb.append("\n").append(entry.getValue());
            }
        }
        // If only 5 and 7 are missing, the result is two blank lines, the heading, then the
        // payment label and the exit label, each on its own line.
        return sb.length() == 0 ? "" : "\n\n以下接口尚未调用：" + sb;
    }
}

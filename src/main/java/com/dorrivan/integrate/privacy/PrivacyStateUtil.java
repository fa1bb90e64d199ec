/*
 * Reads and writes one consent flag in the dyb preferences file; the flag starts false, and this
 * class can set it true but never clears it.
 */
package com.dorrivan.integrate.privacy;

import android.content.Context;

/**
 * 玩家是否已同意用户协议和隐私政策，保存在 SharedPreferences
 */
public class PrivacyStateUtil {

    private static final String KEY_AGREE_PRIVACY = "agreePrivacy";

    public static boolean isAgreePrivacy(Context context) {
        return context.getSharedPreferences("dyb", Context.MODE_PRIVATE).getBoolean(KEY_AGREE_PRIVACY, false);
    }

    public static void setAgreePrivacy(Context context) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate isAgreePrivacy already sees true.
        context.getSharedPreferences("dyb", Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREE_PRIVACY, true).apply();
    }
}

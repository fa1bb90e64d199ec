/*
 * Shows a DialogFragment by adding it under the given tag in its own fragment transaction.
 */
package com.dorrivan.integrate.privacy;

import android.app.DialogFragment;
import android.app.FragmentManager;

public class FragmentManagerDlgUtils {

    /**
     * commitAllowingStateLoss：Activity 已保存状态时也能弹出
     */
    public static void showDialog(FragmentManager manager, DialogFragment dialog, String tag) {
        manager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}

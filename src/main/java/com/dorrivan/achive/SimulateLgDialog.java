/*
 * Simulated login dialog that takes a test account ID and passes it to SimulateUtils.login, with
 * itself as the result callback. Cancel reports loginFail at once. A later success is only logged,
 * and a failure is shown as a toast.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

/**
 * 模拟登录：输入测试账号后向 DYB 服务端登录，取消即登录失败
 */
public class SimulateLgDialog implements SimulateUtils.SimulateUtilsCallBack {

    private final Activity mActivity;
    private final String mTitle;
    private final String mOk;
    private final String mCancel;

    public SimulateLgDialog(Activity activity, int type, String title, String ok, String cancel) {
        mActivity = activity;
        mTitle = title;
        mOk = ok;
        mCancel = cancel;
    }

    public void show() {
        final EditText account = new EditText(mActivity);
        account.setHint("请输入测试账号");
        // The builder chain ends in show() before the positive listener is attached, because
        // getButton has no button until then. The dialog is not cancelable, so Cancel is the only
        // other exit.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setView(account)
                .setCancelable(false)
                .setPositiveButton(mOk, null)
                .setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKHelper.loginFail();
                    }
                })
                .show();
        // 账号为空时提示并保留对话框
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is trimmed, so spaces alone count as empty.
                String uid = account.getText().toString().trim();
                if (uid.isEmpty()) {
                    LogUtil.toast(mActivity, "请输入测试账号！");
                    return;
                }
                // Dismissed before login starts, so the dialog is gone whatever the outcome. The
                // outcome comes back later on onSuccess or onFail.
                dialog.dismiss();
                SimulateUtils.getInstance().login(mActivity, uid, SimulateLgDialog.this);
            }
        });
    }

    @Override
    public void onSuccess(String extras) {
        LogUtil.i("simulate login: " + extras);
    }

    @Override
    public void onFail(String errMsg) {
        // errMsg is joined into the text as given, so a null message shows as "null".
        LogUtil.toast(mActivity, "登录失败：" + errMsg);
    }
}

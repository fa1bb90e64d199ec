/*
 * Test dialog for simulated integration that turns the button pressed into an SDKHelper success or
 * failure call, chosen by the type number. Callers construct it, call setPayParams for payment,
 * then show it. Each button press runs onResult once, and the dialog closes itself after either
 * button because these are standard AlertDialog buttons.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * 模拟接入的测试对话框。按钮按 type 处理：5 支付，8 退出，9 分享，10 点赞，11 拉好友，12 注销；
 * 其余类型只关闭对话框。cancel 为空时只显示一个按钮
 */
public class SimulateDialog {

    private final Activity mActivity;
    private final int mType;
    private final String mTitle;
    private final String mMsg;
    private final String mOk;
    private final String mCancel;
    /**
     * Read only for type 5. If setPayParams was never called, paySuccess is passed null.
     */
    private PayParams mPayParams;

    public SimulateDialog(Activity activity, int type, String title, String msg, String ok, String cancel) {
        mActivity = activity;
        mType = type;
        mTitle = title;
        mMsg = msg;
        mOk = ok;
        mCancel = cancel;
    }

    /**
     * 支付回调交给 SDKDYB，补单时也用它
     */
    public void setPayParams(PayParams params, GameNewPayCallBack callback) {
        // This also replaces the pay callback that SDKDYB holds, overriding any set by startPay.
        // Calling this again overwrites both the params and the callback.
        mPayParams = params;
        SDKDYB.getInstance().setPayCallBack(callback);
    }

    public void show() {
        // The dialog is not cancelable, so back or outside taps do nothing. A button press is the
        // only way out.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setMessage(mMsg)
                .setCancelable(false)
                .setPositiveButton(mOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onResult(true);
                    }
                });
        // TextUtils.isEmpty treats both null and "" as empty. In that case no negative button is
        // added, so the only outcome is onResult(true).
        if (!TextUtils.isEmpty(mCancel)) {
            builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onResult(false);
                }
            });
        }
        builder.show();
    }

    /**
     * ok is true for the positive button and false for the negative one. For example, type 8 with
     * the negative button calls cancelExit. Type 12 acts only on ok. Any type not listed goes to
     * default and fires no callback.
     */
    private void onResult(boolean ok) {
        switch (mType) {
            case 5:
                if (ok) {
                    SDKHelper.paySuccess(mPayParams);
                } else {
                    SDKHelper.payCancel();
                }
                break;
            case 8:
                if (ok) {
                    SDKHelper.didExit();
                } else {
                    SDKHelper.cancelExit();
                }
                break;
            case 9:
                if (ok) {
                    SDKHelper.shareSuccess();
                } else {
                    SDKHelper.shareFail();
                }
                break;
            case 10:
                if (ok) {
                    SDKHelper.pariseSuccess();
                } else {
                    SDKHelper.pariseFail();
                }
                break;
            case 11:
                if (ok) {
                    SDKHelper.inviteSuccess();
                } else {
                    SDKHelper.inviteFail();
                }
                break;
            case 12:
                if (ok) {
                    SDKHelper.onLogout();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Collects a real name and an ID number in a modal dialog, posts them to the server, and reports
 * the result through SDKHelper's real-name success or failure calls. show builds the form and
 * checks the input. submit runs only after both fields are non-empty and the dialog has been
 * dismissed. Cancel, a network fault, a non-200 code and an unreadable reply all end in
 * realNameFail. Only a 200 reply ends in realNameSuccess.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 实名认证：姓名与身份证号提交到 DYB 服务端，结果交给实名认证回调
 */
public class RegisterRealNameDialog {

    private final Activity mActivity;

    public RegisterRealNameDialog(Activity activity) {
        mActivity = activity;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(mActivity);
        name.setHint("请输入真实姓名");
        layout.addView(name);
        final EditText idCard = new EditText(mActivity);
        idCard.setHint("请输入身份证号");
        layout.addView(idCard);
        // The positive button gets a null listener here and is wired after show(). A builder
        // listener would always close the dialog. getButton only returns a button once the dialog
        // is shown.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDKHelper.realNameFail();
                    }
                })
                .show();
        // Checks the name first, then the ID number, trimming both, so input that is only
        // whitespace counts as empty. The dialog stays open with a toast until both fields pass.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().toString().trim().isEmpty()) {
                    LogUtil.toast(mActivity, "请输入真实姓名！");
                } else if (idCard.getText().toString().trim().isEmpty()) {
                    LogUtil.toast(mActivity, "请输入身份证号！");
                } else {
                    dialog.dismiss();
                    submit(name.getText().toString().trim(), idCard.getText().toString().trim());
                }
            }
        });
    }

    private void submit(String name, String idCard) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idCard", idCard);
        // The result arrives later on this callback. The dialog is already gone by then, so a
        // failure cannot re-prompt the user.
        UploadServer.post("api/registerRealName", params, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                SDKHelper.realNameFail();
            }

            @Override
            public void onComplete(String response, Object tag) {
                try {
                    JSONObject result = new JSONObject(response);
                    // Only a code of 200 counts as success, and that path returns early. Any other
                    // code shows the server's msg as a toast, then falls through to realNameFail.
                    // A body that is not JSON, or has no int code, throws JSONException. That is
                    // logged and also reaches realNameFail.
                    if (result.getInt("code") == 200) {
                        SDKHelper.realNameSuccess();
                        return;
                    }
                    LogUtil.toast(mActivity, result.optString("msg"));
                } catch (JSONException e) {
                    LogUtil.e("registerRealName: " + e);
                }
                SDKHelper.realNameFail();
            }
        });
    }
}

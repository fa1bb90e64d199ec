/*
 * Holds one lazily created instance that routes payment calls to a DYBPayAdapter loaded from
 * ComponentFactory by init(). With no adapter loaded, py does nothing. The extended payment then
 * shows a dialog echoing its parameters, and the Qzone purchase only shows a toast. Both extended
 * calls check the thread and their arguments before any routing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * Describe：渠道支付插件管理类
 */

public class DYBPyComponent {

    private static DYBPyComponent instance;
    private DYBPayAdapter pyComponent;

    private DYBPyComponent(){
    }

    public static DYBPyComponent getInstance() {
        if (instance == null) {
            instance = new DYBPyComponent();
        }
        return instance;
    }

    public void init() {
        pyComponent = (DYBPayAdapter) ComponentFactory.getInstance().initComponent(1);
    }

    public void py(Activity activity, PayParams params) {
        if(pyComponent == null) {
            return;
        }
        pyComponent.pay(activity, params);
    }

    /**
     * 判断是否使用假支付数据
     *
     * @return true:使用模拟数据; false:正常支付
     */
    public boolean isSimulate() {
        // Simulation is inferred only from the adapter being absent, so this is also true before
        // init() has run.
        return pyComponent == null;
    }

    public void expandablePay(Activity activity, HashMap<String, String> params) {
        // Both checks run before the adapter test, so a wrong-thread call or a null map is
        // rejected in real and simulated mode alike.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showToast(activity, "请在主线程调用！");
            return;
        }
        if (params == null) {
            showToast(activity, "参数不能为空！");
            return;
        }

        if (pyComponent == null) {
            SimulateDialog dialog = new SimulateDialog(activity, 6,
                    "拓展支付", "以下是传入的参数：\n\n" + params.toString(), "知道了", "");
            dialog.show();
            return;
        }
        pyComponent.expandablePay(activity, params);
    }

    public void qzonePay(Activity activity, String serviceId, String roleId) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showToast(activity, "请在主线程调用！");
            return;
        }
        // TextUtils.isEmpty treats null and "" the same, so either value stops the call with a
        // toast.
        if (TextUtils.isEmpty(serviceId)) {
            showToast(activity, "请传入大区ID！");
            return;
        }
        if (TextUtils.isEmpty(roleId)) {
            showToast(activity, "请传入角色ID！");
            return;
        }

        if (pyComponent == null) {
            showToast(activity, "购买黄钻礼包调用成功: [serviceId=" + serviceId + ", roleId=" + roleId + "]");
            return;
        }
        pyComponent.qzonePay(activity, serviceId, roleId);
    }

    /**
     * The message is posted to the UI thread, so the rejection toast also shows when the caller is
     * off the main thread. A null activity drops the message without any output.
     */
    private void showToast(final Activity context, final String msg) {
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

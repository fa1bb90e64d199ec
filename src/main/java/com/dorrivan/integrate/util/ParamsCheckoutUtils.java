/*
 * Validates pay and role-data params before they reach the channel, toasting the first problem
 * found. Checks run in a fixed order, so only one message appears per call even when several
 * fields are wrong.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.text.TextUtils;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * 接口参数校验：提示第一个不合格的参数并返回 false
 */
public class ParamsCheckoutUtils {

    public static boolean checkoutPay(Activity activity, PayParams params) {
        if (params == null) {
            return fail(activity, "支付参数不能为空！");
        }
        // names and values pair by position, so the label in the toast matches the value that
        // failed.
        if (!checkoutEmpty(activity, new String[]{"orderId", "productId", "productName", "roleId", "roleName", "serverId"},
                params.getOrderId(), params.getProductId(), params.getProductName(),
                params.getRoleId(), params.getRoleName(), params.getServerId())) {
            return false;
        }
        // 金额为整数元，渠道按 金额 * 100 换算成分
        if (params.getMoney() == null || !params.getMoney().matches("[1-9]\\d{0,8}")) {
            return fail(activity, "请传入正确的 money（整数元）！");
        }
        // A zero or negative count is rejected.
        if (params.getCount() <= 0) {
            return fail(activity, "请传入正确的 count（商品数量）！");
        }
        return true;
    }

    public static boolean checkoutSetData(Activity activity, SubmitExtraDataParams params) {
        // Only 1, 2, 3 and 4 pass; params must not be null here, unlike in checkoutPay.
        if (params.getSubmitType() < 1 || params.getSubmitType() > 4) {
            return fail(activity, "请传入正确的 submitType（1-4）！");
        }
        return checkoutEmpty(activity, new String[]{"roleId", "roleName", "roleLevel", "serverId", "serverName"},
                params.getRoleId(), params.getRoleName(), params.getRoleLevel(),
                params.getServerId(), params.getServerName());
    }

    /**
     * values must have at least as many entries as names; a null or empty value fails.
     */
    private static boolean checkoutEmpty(Activity activity, String[] names, String... values) {
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return fail(activity, "请传入 " + names[i] + "！");
            }
        }
        return true;
    }

    private static boolean fail(Activity activity, String msg) {
        // Toasts, then returns false, so a check can end with return fail(...).
        LogUtil.toast(activity, msg);
        return false;
    }
}

/*
 * Turns SDK outcomes into calls on whichever game callbacks the SDKDYB singleton holds at that
 * moment. Each method reads the callback at call time and does nothing when it is null, so a
 * result that arrives before the game registers a callback is dropped, not queued. Logout and
 * real-name info also update shared state, the UserManager login flag and the SDKDYB confined
 * flag, and they do so even when no callback is set.
 */
package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.util.LogUtil;

/**
 * 把 SDK 结果交给游戏通过 SDKDYB 传入的回调；游戏未传回调时忽略
 */
public class SDKHelper {

    public static void initSuccess() {
        if (SDKDYB.getInstance().getInitCallBack() != null) {
            SDKDYB.getInstance().getInitCallBack().initSuccess();
        }
    }

    public static void initFail() {
        if (SDKDYB.getInstance().getInitCallBack() != null) {
            SDKDYB.getInstance().getInitCallBack().initFail();
        }
    }

    public static void loginSuccess(LoginResult result, String extension) {
        // result must not be null: getUserId runs before any callback check, so a null result
        // throws even when no login callback is set. extension is only logged.
        LogUtil.i("loginSuccess: " + result.getUserId() + " " + extension);
        if (SDKDYB.getInstance().getLoginCallBack() != null) {
            SDKDYB.getInstance().getLoginCallBack().loginSuccess(result);
        }
    }

    public static void loginFail() {
        if (SDKDYB.getInstance().getLoginCallBack() != null) {
            SDKDYB.getInstance().getLoginCallBack().loginFail();
        }
    }

    public static void paySuccess(PayParams params) {
        // params feeds only the log; the game's paySuccess receives no order details.
        LogUtil.i("paySuccess: " + params);
        if (SDKDYB.getInstance().getPayCallBack() != null) {
            SDKDYB.getInstance().getPayCallBack().paySuccess();
        }
    }

    public static void payFail() {
        if (SDKDYB.getInstance().getPayCallBack() != null) {
            SDKDYB.getInstance().getPayCallBack().payFail();
        }
    }

    public static void payCancel() {
        if (SDKDYB.getInstance().getPayCallBack() != null) {
            SDKDYB.getInstance().getPayCallBack().payCancel();
        }
    }

    /**
     * 账号已登出：通知注销回调与切换账号监听，并清除登录状态
     */
    public static void onLogout() {
        // Cleared first, so both callbacks below already see the user as logged out if they query
        // UserManager.
        UserManager.getInstance().setLogined(false);
        if (SDKDYB.getInstance().getLogoutCallback() != null) {
            SDKDYB.getInstance().getLogoutCallback().onLogout();
        }
        // The switch listener fires on every logout, after the logout callback, so a game that set
        // both gets two notices for one event.
        if (SDKDYB.getInstance().getSwitchCallBack() != null) {
            SDKDYB.getInstance().getSwitchCallBack().doSwitch();
        }
    }

    public static void didExit() {
        if (SDKDYB.getInstance().getExitCallBack() != null) {
            SDKDYB.getInstance().getExitCallBack().didExit();
        }
    }

    public static void cancelExit() {
        if (SDKDYB.getInstance().getExitCallBack() != null) {
            SDKDYB.getInstance().getExitCallBack().cancelExit();
        }
    }

    public static void shareSuccess() {
        if (SDKDYB.getInstance().getShareCallBack() != null) {
            SDKDYB.getInstance().getShareCallBack().shareSuccess();
        }
    }

    public static void shareFail() {
        if (SDKDYB.getInstance().getShareCallBack() != null) {
            SDKDYB.getInstance().getShareCallBack().shareFail();
        }
    }

    public static void pariseSuccess() {
        if (SDKDYB.getInstance().getPariseCallBack() != null) {
            SDKDYB.getInstance().getPariseCallBack().pariseSuccess();
        }
    }

    public static void pariseFail() {
        if (SDKDYB.getInstance().getPariseCallBack() != null) {
            SDKDYB.getInstance().getPariseCallBack().pariseFail();
        }
    }

    public static void inviteSuccess() {
        if (SDKDYB.getInstance().getInviteCallBack() != null) {
            SDKDYB.getInstance().getInviteCallBack().inviteSuccess();
        }
    }

    public static void inviteFail() {
        if (SDKDYB.getInstance().getInviteCallBack() != null) {
            SDKDYB.getInstance().getInviteCallBack().inviteFail();
        }
    }

    /**
     * Unlike realNameInfoSuccess, this leaves the confined flag untouched.
     */
    public static void realNameSuccess() {
        if (SDKDYB.getInstance().getRealNameCallBack() != null) {
            SDKDYB.getInstance().getRealNameCallBack().realNameSuccess();
        }
    }

    public static void realNameFail() {
        if (SDKDYB.getInstance().getRealNameCallBack() != null) {
            SDKDYB.getInstance().getRealNameCallBack().realNameFail();
        }
    }

    /**
     * 实名信息：记下是否未成年，并回答实名查询与防沉迷查询（未实名时防沉迷查询失败）
     */
    public static void realNameInfoSuccess(boolean isRealName, int age) {
        // Confined only when the account is verified and under 18: (true, 16) sets true, (true,
        // 18) sets false, and (false, 10) sets false because unverified accounts are never marked.
        SDKDYB.getInstance().setConfined(isRealName && age < 18);
        if (SDKDYB.getInstance().getRealNameInfoCallBack() != null) {
            SDKDYB.getInstance().getRealNameInfoCallBack().realNameInfoSuccess(isRealName, age);
        }
        if (SDKDYB.getInstance().getAntiAddictionCallBack() != null) {
            // An unverified account fails the anti-addiction query even though the info callback
            // above was told success; for example (false, 0) gives realNameInfoSuccess and then
            // antiAddictionFail.
            if (isRealName) {
                SDKDYB.getInstance().getAntiAddictionCallBack().antiAddictionSuccess(age);
            } else {
                SDKDYB.getInstance().getAntiAddictionCallBack().antiAddictionFail();
            }
        }
    }

    /**
     * The confined flag keeps its previous value, because only the success path sets it.
     */
    public static void realNameInfoFail() {
        if (SDKDYB.getInstance().getRealNameInfoCallBack() != null) {
            SDKDYB.getInstance().getRealNameInfoCallBack().realNameInfoFail();
        }
        // A failed lookup also fails the anti-addiction callback, so both listeners hear about it.
        if (SDKDYB.getInstance().getAntiAddictionCallBack() != null) {
            SDKDYB.getInstance().getAntiAddictionCallBack().antiAddictionFail();
        }
    }

    public static void checkWxAuthFailed() {
        if (SDKDYB.getInstance().getCheckWxAuthCallBack() != null) {
            SDKDYB.getInstance().getCheckWxAuthCallBack().checkWxAuthFail();
        }
    }
}

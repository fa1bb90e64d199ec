/*
 * Holds one lazily created instance that routes account operations to a DYBUserAdapter loaded by
 * init(). With no adapter loaded, each method takes a fallback: some simulate the flow with
 * dialogs, some log or do nothing, and the boolean queries return fixed answers. Real-name calls
 * also fall back when the adapter reports no real-name support.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.achive.SimulateLgDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

import java.util.LinkedHashMap;

/**
 * Describe：渠道管理类
 */

public class DYBUserComponent{

    private static DYBUserComponent instance;
    private DYBUserAdapter userComponent;

    private DYBUserComponent() {
    }

    public static DYBUserComponent getInstance() {
        if (instance == null) {
            instance = new DYBUserComponent();
        }
        return instance;
    }

    public void init() {
        // This loads the adapter used by every method below. The no-argument init() must run
        // before init(Activity), which otherwise returns without doing anything.
        userComponent = (DYBUserAdapter) ComponentFactory.getInstance().initComponent(0);
    }

    /**
     * SDK初始化
     *
     * @param activity
     */
    public void init(Activity activity) {
        if (userComponent == null) {
            return;
        }
        userComponent.init(activity);
    }

    public void login(Activity activity, String userExtension) {
        if (userComponent == null) {
            // Without an adapter, login and account switching open the same simulated login dialog
            // with only the title differing. userExtension is not used in this path.
            new SimulateLgDialog(activity, 0,
                            "登录接口测试", "登录", "取消")
                    .show();
            return;
        }
        userComponent.login(activity, userExtension);
    }

    public void switchAccount(Activity activity) {
        if (userComponent == null) {
            new SimulateLgDialog(activity, 0,
                    "切换账号接口测试", "登录", "取消")
                    .show();
            return;
        }
        userComponent.switchAccount(activity);
    }


    public void submitExtraData(Activity activity, SubmitExtraDataParams submitExtraData) {
        if (userComponent == null) {
            return;
        }
        userComponent.submitExtraData(activity, submitExtraData);
    }

    public void exit(Activity activity) {
        if (userComponent == null) {
            // The simulated exit prompt appends whatever InterfaceRecordManager.check() returns to
            // the question text.
            String checkMsg = InterfaceRecordManager.check();
            SimulateDialog dialog = new SimulateDialog(activity, 8,
                    "提示", "是否退出游戏？" + checkMsg, "是的", "再玩玩");
            dialog.show();
            return;
        }
        userComponent.exit(activity);
    }


    public void setFloatVisible(boolean visible) {
        if (userComponent == null) {
            return;
        }
        userComponent.setFloatVisible(visible);
    }

    public void setData(Activity activity, SubmitExtraDataParams submitExtraData) {
        if (userComponent == null) {
            // With no adapter, setData shows the simulated submission feedback that
            // showSetDataDialog builds from the submit type.
            showSetDataDialog(activity, submitExtraData);
            return;
        }
        userComponent.setData(activity, submitExtraData);
    }


    public void reportCustomEvent(Activity activity, String eventId, LinkedHashMap<String, String> eventKv) {
        if (userComponent == null) {
            // eventKv.toString() is called directly, so a null map throws NullPointerException in
            // this path.
            Log.i("JY_SDK", "reportCustomEvent: " + eventId + " __ " + eventKv.toString());
            return;
        }
        userComponent.reportCustomEvent(activity, eventId, eventKv);
    }


    public void doAntiAddiction(Activity activity) {
        if (userComponent == null) {
            return;
        }
        userComponent.antiAddiction(activity);
    }


    private void showSetDataDialog(Activity activity, SubmitExtraDataParams params) {
        // type starts at -1 and title is empty, so a submit type outside 1 to 4 still reaches the
        // dialog with these defaults. params is dereferenced at once and must not be null.
        int type = -1;
        String title = "";
        int flag = params.getSubmitType();
        switch (flag) {
            case 1:
                type = 1;
                title = "提交信息接口测试(进入游戏)";
                break;
            case 2:
                type = 2;
                title = "提交信息接口测试(创建角色)";
                break;
            case 3:
                // 角色升级只弹出提示，不显示对话框
                Toast.makeText(activity, "角色升级提交数据：\n"+ params.toString(), Toast.LENGTH_SHORT).show();
                type = 3;
                break;
            case 4:
                type = 4;
                title = "提交信息接口测试(退出游戏)";
                break;
            default:
                break;
        }
        // Only flag 3 sets type to 3, so every other flag, unknown ones included, opens a dialog
        // listing params.toString(). For example, flag 2 gives a dialog of type 2 titled for role
        // creation.
        if (type != 3) {
            SimulateDialog dialog = new SimulateDialog(activity, type, title, "以下是提交的信息：\n\n" + params.toString(), "知道了", "");
            dialog.show();
        }
    }

    /**
     * 此处可根据渠道是否有单独的账号系统，做出相应的判断
     *
     * @return 是否是用qq方式登录的
     */
    public boolean isLoginByQQ() {
        if(userComponent != null) {
            return userComponent.isLoginByQQ();
        }
        // Without an adapter, QQ login is assumed, as is forum support in isSupportForum.
        // isSupportRealName instead defaults to false.
        return true;
    }

    //注销账号
    public void logout(Activity activity) {
        if (userComponent == null) {
            SimulateDialog dialog = new SimulateDialog(activity, 12,
                    "提示", "是否退出账号？", "确定", "取消");
            dialog.show();
            return;
        }
        userComponent.logout(activity);
    }

    //进入论坛
    public void openForum(Activity activity) {
        if (userComponent == null) {
            SimulateDialog dialog = new SimulateDialog(activity, 13,
                    "提示", "待打包渠道SDK后，跳转至渠道游戏社区", "知道了", "");
            dialog.show();
            return;
        }
        userComponent.openForum(activity);
    }

    //判断是否支持论坛
    public boolean isSupportForum() {
        if(userComponent != null) {
            return userComponent.isSupportForum();
        }
        return true;
    }

    //获取实名信息
    public void getRealNameInfo(Activity activity) {
        // The call falls back to UserManager when there is no adapter or when the adapter reports
        // no real-name support. With a null adapter isSupportRealName() is already false, so both
        // cases reach the same branch.
        if (userComponent == null || !isSupportRealName()) {
            UserManager.getInstance().getRealNameInfo(activity);
            return;
        }
        userComponent.getRealNameInfo(activity);
    }

    //注册实名信息
    public void registerRealName(Activity activity) {
        if (userComponent == null || !isSupportRealName()) {
            // This follows the same fallback rule as getRealNameInfo, but the fallback here is the
            // local registration dialog.
            new RegisterRealNameDialog(activity).show();
            return;
        }
        userComponent.registerRealName(activity);
    }

    //是否支持实名
    public boolean isSupportRealName() {
        if(userComponent != null) {
            return userComponent.isSupportRealName();
        }
        return false;
    }
    
    //校验微信登录
    public void checkWxAuth() {
        if (userComponent != null) {
        	userComponent.checkWxAuth();
		} else {
			// With no adapter, the WeChat check is reported as failed through SDKHelper instead of
			// being skipped.
			SDKHelper.checkWxAuthFailed();
		}
    }
}

/*
 * Runs the shipped app against the channel SDK's Api class and checks both what reaches the
 * channel and what the player sees. The Api singleton records callbacks, events and the last pay
 * request, which the tests read directly or by reflection; callbacks are fired by hand to play
 * channel answers such as failures and cancels.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrivan.integrate.api.UserManager;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.HubAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

/** Channel mode: the manifest as shipped, the yofun adapters joined to the channel SDK stand-in. */
public class ChannelTest extends AppTest {

    private static List<HubAction> actions() {
        // The callbacks the channel Api holds; index 0 is the one registered at init.
        return ReflectionHelpers.getField(Api.getInstance(), "actions");
    }

    @Test
    public void initAnswersTheChannelAndDestroyUnregisters() {
        startInitialised();
        assertTrue(host.shown.contains("toast: DYBSDK 广告初始化成功"));
        assertEquals("toast: DYBSDK 初始化成功！", host.lastToast());
        // Fires the init callback with a failure code, as the channel would.
        actions().get(0).onInit(-1, "fail");
        // The toast is posted to the main looper, so it appears only after settle.
        host.settle();
        assertEquals("toast: DYBSDK 初始化失败，请退出重试！", host.lastToast());
        // Destroying the activity must unregister the callback from the channel.
        host.controller.pause().stop().destroy();
        assertTrue(actions().isEmpty());
    }

    @Test
    public void loginSwitchAccountAndLogout() {
        startInitialised();
        host.click("登录");
        UserManager user = UserManager.getInstance();
        assertEquals("toast: DYBSDK 登录成功！ " + user.getUserId() + "_" + user.getToken(), host.lastToast());
        // A cancelled channel login reaches the game as a login failure.
        actions().get(0).onLogin(1, "cancel", null);
        host.settle();
        assertEquals("toast: DYBSDK 登录失败！", host.lastToast());
        host.click("切换账号");
        assertEquals("toast: DYBSDK 切换账号!", host.lastToast());
        host.click("注销账号");
        // Logout shows its own toast and then the switch-account toast, in that order.
        assertEquals(Arrays.asList("toast: DYBSDK 账号退出成功!", "toast: DYBSDK 切换账号!"),
                host.shown.subList(host.shown.size() - 2, host.shown.size()));
        assertFalse(user.isLogined());
    }

    @Test
    public void payIsSentInFenWithTheNotifyUrl() {
        startInitialised();
        host.click("支付");
        // The channel reports unpaid until setPaid, so the first attempt fails.
        assertEquals("toast: DYBSDK 支付失败！", host.lastToast());
        // Prices reach the channel in fen: 100 for the single item, and the same for the order.
        assertTrue(Api.getInstance().getLastPayInfo().toString().contains("goodsCount=1, goodsPrice=100, orderPrice=100, "
                + "actualPrice=100, currency=CNY, notifyUrl=http://127.0.0.1:18931/api/payNotify"));
        Api.getInstance().setPaid(true);
        // Without this the second click would fall inside the pay debounce and be ignored.
        endDebounce("mLastPayTime");
        host.click("支付");
        assertEquals("toast: DYBSDK 支付成功！", host.lastToast());
    }

    @Test
    public void payWithoutNotifyUrlPaysNothing() {
        Host.removeMetaData("notify_url");
        startInitialised();
        host.click("支付");
        // Pay stops in the SDK when notify_url is missing, so the channel never sees a request.
        assertEquals("toast: 请填写支付回调", host.lastToast());
        assertNull(Api.getInstance().getLastPayInfo());
    }

    @Test
    public void minorsCannotPay() throws Exception {
        startInitialised();
        host.click("登录");
        DYBSDK.registerRealName(host.activity, null);
        host.type("李四");
        // An 18-character id whose birth date is exactly 12 years before today, so the player
        // counts as a minor.
        host.type("110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "123X");
        host.press("提交");
        // Waits for the real-name submit to reach the server and come back.
        host.await();
        // Fetched after registering so the SDK holds the player's age when pay is clicked.
        DYBSDK.getRealNameInfo(host.activity, null);
        host.await();
        host.click("支付");
        assertEquals("toast: 您暂时无法支付", host.lastToast());
        assertNull(Api.getInstance().getLastPayInfo());
    }

    @Test
    public void roleDataReachesTheChannelAsItsEvents() throws Exception {
        startInitialised();
        for (String button : new String[]{"进入游戏", "创建角色", "升级", "退出"}) {
            host.click(button);
        }
        host.await();
        List<String> events = Api.getInstance().getEvents().stream().map(GameEventInfo::toString).collect(Collectors.toList());
        String role = ", roleId=666, roleName=李青, serverId=2018, serverName=班德尔城, roleLevel=999}";
        // One event per button in click order; the fourth button is reported as LOGIN_SUCCESS, the
        // same type as the first.
        assertEquals(Arrays.asList("GameEventInfo{eventType=LOGIN_SUCCESS" + role, "GameEventInfo{eventType=ROLE_CREATE_SUCCESS" + role,
                "GameEventInfo{eventType=ROLE_UPGRADE" + role, "GameEventInfo{eventType=LOGIN_SUCCESS" + role), events);
    }

    @Test
    public void customEventIsReportedBeforeAndAfterLogin() throws Exception {
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("stage", "3");
        // Reported before init, while the SDK has no params yet, as the log line shows.
        DYBSDK.reportCustomEvent(host.start(), "pass_level", event);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("SDKDYB getSDKParams=null")));
        host.check();
        host.press("同意");
        host.answerPermissions(true);
        DYBSDK.reportCustomEvent(host.activity, "pass_level", event);
        host.await();
        host.click("登录");
        DYBSDK.reportCustomEvent(host.activity, "pass_level", event);
        host.await();
        // Exactly two reports come back with code 200, the ones after init and after login; the
        // one made before init does not.
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> log.msg.equals("report log={\"code\":200}")).count());
    }

    @Test
    public void exitEndsTheProcessOnlyWhenConfirmed() {
        startInitialised();
        host.back();
        // Back opens a confirm dialog instead of leaving.
        assertEquals("dialog: | 退出游戏 | 确定退出游戏吗？ | 取消 | 退出", host.shown.get(host.shown.size() - 1));
        host.press("取消");
        // Cancel must leave the activity running and the process alive.
        assertFalse(host.activity.isFinishing() || ShadowProcess.wasKilled(android.os.Process.myPid()));
        host.back();
        host.press("退出");
        // Confirming both finishes the activity and kills the process.
        assertTrue(host.activity.isFinishing() && ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void adsShowWithTheConfiguredIds() {
        startInitialised();
        host.click("Banner广告");
        host.click("视频广告");
        host.click("插屏广告");
        // Each ad shows the id configured in the manifest, and the video also reports completion.
        assertTrue(host.shown.containsAll(Arrays.asList("toast: Banner广告：yf_banner_01", "toast: 视频广告：yf_video_01",
                "toast: Video  play complete", "toast: 插屏广告：yf_insert_01")));
    }

    @Test
    public void anEmptyAdIdReportsFailure() {
        Host.removeMetaData("ad_video_id");
        startInitialised();
        host.click("视频广告");
        // With the id removed, the video ad fails to load instead of showing.
        assertEquals("toast: Video  load failed: video_id is empty", host.lastToast());
    }
}

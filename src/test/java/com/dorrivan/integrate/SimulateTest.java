/*
 * Runs the integration layer with no channel plugin installed, so login, pay, role reports,
 * real-name and the extension calls answer with their own test dialogs and toasts, and network
 * calls go to the local server on the port that HttpUrl names. Each test starts from an
 * initialised app, drives it through host by clicking demo buttons, typing into dialogs and
 * pressing their buttons, then asserts on the toasts and dialogs host has recorded in order.
 * Callbacks passed to the SDK are dynamic proxies that all append to the shared calls list, so one
 * assertion checks which callbacks fired and in what order. Rate-limited calls are reopened by
 * clearing their timestamp fields through endDebounce.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameCheckWxAuthCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Simulate mode: the component meta-data removed, as an install without the channel plugin. */
public class SimulateTest extends AppTest {

    /**
     * Every callback built by recorder appends here, one entry per invocation: the method name,
     * followed by the arguments in Arrays.toString form when there are any, e.g.
     * realNameInfoSuccess[true, 10]. JUnit makes a new test instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method, so it only fits callback methods that return
        // void or an object; a method returning a primitive would fail when that null is unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Proxy passes null rather than an empty array for methods without parameters, so
            // those are recorded by bare name, as in shareSuccess.
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }

    @Before
    public void startSimulated() {
        // Order matters here: the components are removed before the app is started, so
        // initialisation already runs without them.
        Host.removeComponents();
        startInitialised();
    }

    /**
     * Opens the login dialog, types the account, confirms, and waits for the server round-trip to
     * finish. A second call inside the login rate window is dropped, so tests that log in twice
     * reset that window first.
     */
    private void login(String account) throws Exception {
        host.click("登录");
        host.type(account);
        host.press("登录");
        host.await();
    }

    /**
     * Matches a substring against every message ShadowLog has captured so far, under any tag, so a
     * message logged by an earlier step also counts.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    /**
     * An empty account is refused locally before any request is sent. The first login registers
     * the account, and a switch back to the same account logs in with isRegister false, so
     * registration shows only the first time. Cancelling the switch dialog reports failure to the
     * game.
     */
    @Test
    public void loginAndSwitchAccountGoThroughTheServer() throws Exception {
        host.click("登录");
        host.press("登录");
        assertEquals("toast: 请输入测试账号！", host.lastToast());
        host.type("tester");
        host.press("登录");
        host.await();
        // The toast ends with 10001_ and the token UserManager holds after login, so the expected
        // text is built from the live token.
        assertEquals("toast: DYBSDK 登录成功！ 10001_" + UserManager.getInstance().getToken(), host.lastToast());
        assertTrue(UserManager.getInstance().isRegister());

        host.click("切换账号");
        host.type("tester");
        host.press("登录");
        host.await();
        assertEquals("toast: DYBSDK 登录成功！ 10001_" + UserManager.getInstance().getToken(), host.lastToast());
        assertFalse(UserManager.getInstance().isRegister());

        host.click("切换账号");
        host.press("取消");
        assertEquals("toast: DYBSDK 登录失败！", host.lastToast());
    }

    /**
     * With the server stopped, the request fails, and both the SDK's failure toast and the
     * dialog's own error toast appear. A server that then answers 200 with a body holding only a
     * code still counts as a failed login, and the raw body is shown in the toast.
     */
    @Test
    public void loginThatFailsOrIsUnreadableReachesTheDialogAndTheGame() throws Exception {
        server.stop(0);
        login("tester");
        assertTrue(host.shown.containsAll(Arrays.asList("toast: DYBSDK 登录失败！", "toast: 登录失败：login fault")));
        // The replacement must bind the port taken from HttpUrl's base URL, because the SDK keeps
        // sending its requests there.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(HttpUrl.getInstance().getUrl()).getPort()), 0);
        server.createContext("/", exchange -> {
            // 12 is the exact byte length of {"code":200}; the declared length must match the
            // bytes written.
            exchange.sendResponseHeaders(200, 12);
            exchange.getResponseBody().write("{\"code\":200}".getBytes());
            exchange.close();
        });
        server.start();
        // The failed attempt above started the login window; without resetting mLastLoginTime the
        // second login would be dropped.
        endDebounce("mLastLoginTime");
        login("tester");
        assertEquals("toast: 登录失败：{\"code\":200}", host.lastToast());
    }

    /**
     * Each rate-limited call handles a repeat inside its window differently. A second login click
     * adds nothing to what is shown. A second level-up report is dropped, while a create-role
     * report right after it still goes through. A second pay shows a request-too-frequent toast.
     */
    @Test
    public void repeatedCallsWithinTheWindowAreDropped() {
        host.click("登录");
        host.press("取消");
        // Count of everything recorded so far, so the next click can be shown to add nothing.
        int shown = host.shown.size();
        host.click("登录");
        assertEquals(shown, host.shown.size());

        host.click("升级");
        host.click("升级");
        assertEquals(1, host.shown.stream().filter(s -> s.contains("LEVEL_UP")).count());
        host.click("创建角色");
        assertTrue(host.shown.contains("toast: DYBSDK 用户信息上传成功！CREATE_ROLE"));

        host.click("支付");
        host.press("取消");
        host.click("支付");
        assertEquals("toast: 请求频繁，请稍后重试~", host.lastToast());
    }

    /**
     * Logging out reports both a logout and an account switch to the game, and afterwards
     * UserManager no longer counts the user as logged in.
     */
    @Test
    public void logoutReportsLogoutAndSwitch() throws Exception {
        login("tester");
        host.click("注销账号");
        host.press("确定");
        assertTrue(host.shown.containsAll(Arrays.asList("toast: DYBSDK 账号退出成功!", "toast: DYBSDK 切换账号!")));
        assertFalse(UserManager.getInstance().isLogined());
    }

    /**
     * With no channel, pay opens a dialog that lists the pay params it was given; its buttons
     * decide whether success or cancel is reported. The first pay opens the pay window, so
     * mLastPayTime is reset before the cancel case.
     */
    @Test
    public void payShowsTheTestDialog() {
        host.click("支付");
        assertTrue(host.shown.get(host.shown.size() - 1).startsWith("dialog: | 支付接口测试 | 以下是传入的支付参数："));
        host.press("支付");
        assertEquals("toast: DYBSDK 支付成功！", host.lastToast());
        endDebounce("mLastPayTime");
        host.click("支付");
        host.press("取消");
        assertEquals("toast: DYBSDK 支付取消！", host.lastToast());
    }

    @Test
    public void payAndRoleParamsAreChecked() {
        assertFalse(ParamsCheckoutUtils.checkoutPay(host.activity, null));
        PayParams pay = new PayParams();
        // The required string fields are checked in this order. Each failure shows a toast naming
        // the field in lower camel case, e.g. OrderId gives 请传入 orderId！. Setting the field to "1"
        // by reflection moves the check on to the next field.
        for (String field : new String[]{"OrderId", "ProductId", "ProductName", "RoleId", "RoleName", "ServerId"}) {
            assertFalse(ParamsCheckoutUtils.checkoutPay(host.activity, pay));
            host.settle();
            assertEquals("toast: 请传入 " + Character.toLowerCase(field.charAt(0)) + field.substring(1) + "！", host.lastToast());
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(pay, "set" + field,
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "1"));
        }
        // Money must be present and a positive whole number: null, 1.5, 0 and -1 all fail.
        for (String money : new String[]{null, "1.5", "0", "-1"}) {
            pay.setMoney(money);
            assertFalse(ParamsCheckoutUtils.checkoutPay(host.activity, pay));
        }
        // A valid money still fails while count is left at 0, so count is checked after money and
        // must be set before the params pass.
        pay.setMoney("6");
        assertFalse(ParamsCheckoutUtils.checkoutPay(host.activity, pay));
        pay.setCount(1);
        assertTrue(ParamsCheckoutUtils.checkoutPay(host.activity, pay));

        SubmitExtraDataParams role = new SubmitExtraDataParams();
        // Submit type 5 is refused outright. Type 1 passes the type check and then fails on the
        // missing roleId.
        role.setSubmitType(5);
        assertFalse(ParamsCheckoutUtils.checkoutSetData(host.activity, role));
        role.setSubmitType(1);
        assertFalse(ParamsCheckoutUtils.checkoutSetData(host.activity, role));
        host.settle();
        assertEquals("toast: 请传入 roleId！", host.lastToast());
    }

    /**
     * A pay notice for the logged-in user's order A1 reaches the local server. The next enter-game
     * report shows its submit dialog and upload toast and then hands the order to the game as a
     * pay success toast. A second enter-game adds no further success toast, so each paid order is
     * handed over only once.
     */
    @Test
    public void roleDataIsShownUploadedAndEnteringHandsOverPaidOrdersOnce() throws Exception {
        login("tester");
        host.click("支付");
        host.press("取消");
        HashMap<String, String> paid = new HashMap<>();
        paid.put("userId", UserManager.getInstance().getUserId());
        paid.put("orderId", "A1");
        // The notice goes straight to the server's api/payNotify through HttpConnectionUtil. Its
        // recorded callback is not checked here.
        HttpConnectionUtil.asyncConnect(HttpUrl.getInstance().getUrl() + "api/payNotify", paid,
                HttpConnectionUtil.HttpMethod.POST, null, recorder(HttpConnectionUtil.HttpConnectionCallback.class));
        host.await();

        host.click("进入游戏");
        host.await();
        assertTrue(host.shown.contains("toast: DYBSDK 用户信息上传成功！ ENTER_GAME"));
        assertTrue(host.shown.stream().anyMatch(s -> s.startsWith("dialog: | 提交信息接口测试(进入游戏) | 以下是提交的信息：")));
        assertEquals("toast: DYBSDK 支付成功！", host.lastToast());
        host.press("知道了");
        // The window is reset so that the second enter-game is really sent. Otherwise the single
        // success toast below would prove nothing.
        endDebounce("mLastReportTime");
        host.click("进入游戏");
        host.await();
        assertEquals(1, host.shown.stream().filter("toast: DYBSDK 支付成功！"::equals).count());

        host.click("创建角色");
        host.await();
        // The result of the create-role upload is only logged, with the server's raw reply.
        assertTrue(logged("uploadUser: {\"code\":200}"));
        host.click("升级");
        assertTrue(host.shown.stream().anyMatch(s -> s.startsWith("toast: 角色升级提交数据：")));
    }

    @Test
    public void exitListsTheCallsNotYetMadeAndCanBeCancelled() {
        // Back on the main screen asks whether to exit and lists the interfaces not yet called.
        // Start-up has already recorded init and onResume, so only login and setData 1 are listed.
        host.back();
        String dialog = host.shown.get(host.shown.size() - 1);
        assertTrue(dialog, dialog.startsWith("dialog: | 提示 | 是否退出游戏？\n\n以下接口尚未调用：\n登录(login)\n进入游戏(setData 1)"));
        assertFalse(dialog.contains("初始化") || dialog.contains("onResume"));
        // Pressing 再玩玩 closes the dialog and leaves the activity running.
        host.press("再玩玩");
        assertFalse(host.topDialogShowing());
        assertFalse(host.activity.isFinishing());

        // Once every code in this list is recorded, check() has nothing left to list and returns
        // an empty string.
        for (int code : new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 11, 12, 13, 14, 15, 16}) {
            InterfaceRecordManager.addRecord(code);
        }
        assertEquals("", InterfaceRecordManager.check());
    }

    /**
     * reportCustomEvent logs the event name and its map, posts the event to the server, and logs
     * the reply. The last assertion pins encryptMD5 to the standard lowercase hex MD5, using the
     * well-known digest of abc.
     */
    @Test
    public void customEventIsReportedWithLogUtilsSign() throws Exception {
        login("tester");
        LinkedHashMap<String, String> event = new LinkedHashMap<>();
        event.put("level", "10");
        DYBSDK.reportCustomEvent(host.activity, "level_up", event);
        host.await();
        assertTrue(logged("reportCustomEvent: level_up __ {level=10}"));
        assertTrue(logged("report log={\"code\":200}"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptogramUtil.encryptMD5("abc"));
    }

    /**
     * Real-name is not supported without a channel, yet registerRealName still opens its form. An
     * empty name is refused with a toast. The malformed number is refused with a format-error
     * toast and realNameFail. A valid number then leads to success, and the later queries report
     * the age worked out from it.
     */
    @Test
    public void realNameIsRegisteredAndAnswersAgeAndConfinement() throws Exception {
        assertFalse(DYBSDK.isSupportRealName());
        login("tester");
        DYBSDK.registerRealName(host.activity, recorder(GameRealNameCallBack.class));
        host.press("提交");
        assertEquals("toast: 请输入真实姓名！", host.lastToast());
        host.type("张三");
        host.type("110101199013011234");
        host.press("提交");
        host.await();
        assertEquals("toast: 身份证号格式错误", host.lastToast());

        DYBSDK.registerRealName(host.activity, recorder(GameRealNameCallBack.class));
        host.type("张三");
        // The birth date is today minus ten years in yyyyMMdd form, so the age is exactly 10 on
        // whatever day the test runs; the callbacks then report 10.
        host.type("110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        host.press("提交");
        host.await();
        DYBSDK.getRealNameInfo(host.activity, recorder(GameRealNameInfoCallBack.class));
        host.await();
        DYBSDK.antiAddiction(host.activity, recorder(GameAntiAddictionCallBack.class));
        host.await();
        // The bracketed values are the callback arguments as printed by Arrays.toString.
        // getRealNameInfo is called only once, yet realNameInfoSuccess appears twice, so another
        // step in this sequence also reports it.
        assertEquals(Arrays.asList("realNameFail", "realNameSuccess", "realNameInfoSuccess[true, 10]",
                "realNameInfoSuccess[true, 10]", "antiAddictionSuccess[10]"), calls);
        // The age of 10 set above puts this user under confinement.
        assertTrue(sdk().isConfined());
    }

    /**
     * With no channel, the forum opens a notice dialog, QQ login and forum support both report
     * true, and the Wx auth check fails. setFloatVisible records no callback.
     */
    @Test
    public void forumQqWeChatAndFloat() {
        DYBSDK.openForum(host.activity);
        host.settle();
        assertEquals("dialog: | 提示 | 待打包渠道SDK后，跳转至渠道游戏社区 | 知道了", host.shown.get(host.shown.size() - 1));
        assertTrue(DYBSDK.isLoginByQQ() && DYBSDK.isSupportForum());
        DYBSDK.checkWxAuth(recorder(GameCheckWxAuthCallBack.class));
        DYBSDK.setFloatVisible(true);
        assertEquals(Arrays.asList("checkWxAuthFail"), calls);
    }

    /**
     * Each call leaves one entry in host.shown, and containsAll ignores their order. expandablePay
     * shows its map; qzonePay with both ids toasts them; an empty first id toasts that the region
     * ID is missing; a null map toasts that the params may not be empty.
     */
    @Test
    public void extensionPays() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goods", "7");
        DYBSDK.expandablePay(host.activity, map);
        DYBSDK.qzonePay(host.activity, "1", "2");
        DYBSDK.qzonePay(host.activity, "", "2");
        DYBSDK.expandablePay(host.activity, null);
        host.settle();
        assertTrue(host.shown.containsAll(Arrays.asList("dialog: | 拓展支付 | 以下是传入的参数：\n\n{goods=7} | 知道了",
                "toast: 购买黄钻礼包调用成功: [serviceId=1, roleId=2]", "toast: 请传入大区ID！", "toast: 参数不能为空！")));
    }

    /**
     * Each call opens a test dialog listing its params. The pressed button, 成功 or 失败, decides
     * which callback runs. parise and invite also accept null params.
     */
    @Test
    public void shareParseAndInviteShowTheirParams() {
        ShareParams share = new ShareParams();
        share.title = "来玩";
        DYBSDK.share(host.activity, share, recorder(GameShareCallBack.class));
        host.settle();
        assertTrue(host.shown.get(host.shown.size() - 1).contains("ShareParams{title=来玩"));
        host.press("成功");
        DYBSDK.parise(host.activity, null, recorder(GamePariseCallBack.class));
        host.settle();
        host.press("失败");
        DYBSDK.invite(host.activity, null, recorder(GameInviteCallBack.class));
        host.settle();
        host.press("成功");
        assertEquals(Arrays.asList("shareSuccess", "pariseFail", "inviteSuccess"), calls);
    }

    /**
     * getNextStartedActivity returns the started intents one by one, so each assertion reads the
     * intent its own call started. The market link uses the sdk package name, and customer service
     * opens the base URL from HttpUrl.
     */
    @Test
    public void marketAndCustomerServiceOpenTheirPages() {
        DYBSDK.launchMarket(host.activity);
        assertEquals("market://details?id=com.dorrivan.integrate.sdk", shadowOf(host.activity).getNextStartedActivity().getDataString());
        DYBSDK.callCustomerService(host.activity);
        assertEquals(HttpUrl.getInstance().getUrl(), shadowOf(host.activity).getNextStartedActivity().getDataString());
    }

    /**
     * The server counts its hits and always answers 500. The default asyncConnect sends a failed
     * request a second time, giving two hits and a single onFault. The overload called with false
     * sends only once, which adds the third hit and the second onFault.
     */
    @Test
    public void failedRequestIsSentOnceMoreOnlyWhenAsked() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            hits.incrementAndGet();
            // A length of -1 tells HttpServer that the response has no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        String url = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        HttpConnectionUtil.HttpConnectionCallback callback = recorder(HttpConnectionUtil.HttpConnectionCallback.class);
        HttpConnectionUtil.asyncConnect(url, new HashMap<String, String>(), HttpConnectionUtil.HttpMethod.POST, null, callback);
        host.await();
        assertEquals(2, hits.get());
        HttpConnectionUtil.asyncConnect(url, new HashMap<String, String>(), HttpConnectionUtil.HttpMethod.GET, null, callback, false);
        host.await();
        failing.stop(0);
        assertEquals(3, hits.get());
        assertEquals(Arrays.asList("onFault", "onFault"), calls);
    }
}

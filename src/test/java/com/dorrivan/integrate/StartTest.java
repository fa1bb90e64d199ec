/*
 * Checks application start-up and the first screen: what the Application subclass installs, how it
 * forwards application events to the classes named in meta-data, the privacy and permission
 * prompts on a first start, and how the process ends on refusal or crash. Exits are caught by a
 * temporary SecurityManager that turns System.exit into an exception carrying the status. The last
 * test checks that an activity listener set late is replayed the lifecycle and permission results
 * already delivered, exactly once.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.util.DYBApplication;
import com.dorrivan.integrate.util.MyCrashHandler;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * Static so that the ProxyListener instances DYBApplication creates from the class name write
     * to the list the test reads. The list outlives each test, so it is cleared before use.
     */
    public static final List<String> events = new ArrayList<>();

    /**
     * It is named in meta-data by class name and instantiated from that name, so it must stay a
     * public static class with a no-argument constructor.
     */
    public static class ProxyListener implements IApplicationListener {
        public void onProxyCreate() {
            events.add("create");
        }

        public void onProxyAttachBaseContext(Context base) {
            events.add("attach");
        }

        public void onProxyConfigurationChanged(Configuration config) {
            events.add("configuration");
        }
    }

    @Test
    public void applicationStartsAndMainActivityShowsElevenButtons() {
        // Start-up alone records code -1, makes the Application itself the SDK context, and
        // installs MyCrashHandler as the default handler.
        assertTrue(InterfaceRecordManager.hasRecord(-1));
        assertSame(RuntimeEnvironment.getApplication(), sdk().getContext());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCrashHandler);

        List<String> labels = new ArrayList<>();
        // getTouchables collects the buttons in layout order, so the expected list also fixes
        // their order. The cast assumes every touchable view is a Button.
        for (View view : host.start().findViewById(android.R.id.content).getTouchables()) {
            labels.add(((Button) view).getText().toString());
        }
        assertEquals(Arrays.asList("登录", "切换账号", "注销账号", "支付", "进入游戏", "创建角色", "升级", "退出",
                "Banner广告", "视频广告", "插屏广告"), labels);
    }

    @Test
    public void proxyAndPluginApplicationsReceiveTheApplicationEvents() {
        android.os.Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("DYB_APPLICATION_PROXY_NAME", ProxyListener.class.getName());
        meta.putString("DYB_PLUGIN_APPLICATIONS", ProxyListener.class.getName());
        events.clear();
        DYBApplication application = new DYBApplication();
        application.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        application.onCreate();
        application.onConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList("attach", "attach", "create", "create", "configuration"), events);
    }

    /**
     * The first 8 characters of the privacy text hold a link span. Clicking it opens the user
     * agreement in a WebView that loads the bundled asset. 同意 is refused until the box is ticked.
     * Init reports success only after permissions are answered. A second start shows no dialog at
     * all, so consent is remembered.
     */
    @Test
    public void initAsksPrivacyThenPermissionsAndNotAgainOnALaterStart() {
        host.start();
        TextView info = host.topDialog().findViewById(com.dorrivan.integrate.sdk.R.id.dyb_privacy_info);
        ((Spanned) info.getText()).getSpans(0, 8, ClickableSpan.class)[0].onClick(info);
        host.settle();
        assertTrue(host.shown.contains("dialog: | 用户协议 | 关闭"));
        for (View view : Host.views(host.topDialog().getWindow().getDecorView())) {
            if (view instanceof WebView) {
                assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) view).getLastLoadedUrl());
            }
        }
        host.press("关闭");

        host.press("同意");
        assertEquals("toast: 请先勾选同意用户协议和隐私政策", host.lastToast());
        host.check();
        host.press("同意");
        assertFalse(host.shown.contains("toast: DYBSDK 初始化成功！"));
        host.answerPermissions(true);
        assertEquals("toast: DYBSDK 初始化成功！", host.lastToast());

        Host later = new Host();
        later.start();
        assertTrue(later.shown.toString(), later.shown.stream().noneMatch(s -> s.startsWith("dialog:")));
        assertTrue(later.shown.contains("toast: DYBSDK 初始化成功！"));
    }

    /** The status that the action exits the process with. */
    private static String exitOf(ThrowingRunnable action) {
        // Every permission is allowed so the harness keeps running; only exit is refused, with a
        // message that carries the status, e.g. exit 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            return assertThrows(SecurityException.class, action).getMessage();
        } finally {
            // Cleared in finally so that a failed assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void refusingThePrivacyPromptEndsTheProcess() {
        host.start();
        assertEquals("exit 0", exitOf(() -> host.press("拒绝")));
    }

    @Test
    public void aCrashWithoutExternalStorageStillEndsTheProcess() {
        // Even with the external storage state set to unknown, the crash handler still ends the
        // process with status 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
        assertEquals("exit 0", exitOf(() -> Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("crash"))));
    }

    /**
     * The listener is set after the activity has already been created, started and resumed and
     * permission results have arrived. It then receives them in that order, including request code
     * 11 with 4 permissions. Setting the same listener again replays nothing, and pause arrives
     * live.
     */
    @Test
    public void lifecycleAndPermissionResultsWaitForTheListenerAndArriveOnce() {
        Host.removeComponents();
        startInitialised();
        final List<String> calls = new ArrayList<>();
        ActivityListenerAdapter listener = new ActivityListenerAdapter() {
            public void onCreate(android.os.Bundle savedInstanceState) {
                calls.add("create");
            }

            public void onStart() {
                calls.add("start");
            }

            public void onResume() {
                calls.add("resume");
            }

            public void onPause() {
                calls.add("pause");
            }

            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                calls.add("permissions " + requestCode + " " + permissions.length);
            }
        };
        sdk().setActivityCallback(listener);
        assertEquals(Arrays.asList("create", "start", "resume", "permissions 11 4"), calls);
        sdk().setActivityCallback(listener);
        assertEquals(4, calls.size());
        host.controller.pause();
        assertEquals("pause", calls.get(4));
    }
}

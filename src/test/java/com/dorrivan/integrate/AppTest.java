/*
 * Base for the app tests under Robolectric. Before each test it starts a local HTTP server on the
 * port of the SDK's server URL, so SDK requests reach it; after each test it stops the server and
 * resets the static fields of the SDK's singletons and of the channel Api, so the next test starts
 * as a fresh process would. Subclasses drive the app through the shared Host.
 */
package com.dorrivan.integrate;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.stub.DybServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.Set;

/**
 * Each test starts the app as the manifest ships it (channel mode) with the DYB server stand-in
 * on the manifest's port; the SDK's singletons are cleared afterwards, as a new process would have
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Host host = new Host();
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port is taken from HttpUrl's URL so the server listens exactly where the SDK will
        // send.
        server = DybServer.start(URI.create(HttpUrl.getInstance().getUrl()).getPort());
    }

    @After
    public void clearProcess() throws Exception {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
        ((Set<?>) ReflectionHelpers.getStaticField(InterfaceRecordManager.class, "mRecords")).clear();
        // Class names relative to com.dorrivan.integrate; a name that does not exist makes
        // Class.forName throw and the test fail.
        String[] singletons = {"api.SDKDYB", "api.UserManager", "ComponentFactory", "DYBSDK", "manager.DYBAdComponent",
                "manager.DYBPyComponent", "manager.DYBUserComponent", "sdk.SDKImpl", "util.LifecycleHelper",
                "util.LifecycleCallbacks", "plugin.PluginApplication", "network.HttpUrl", "util.OrderStatusInquiry",
                "permission.PermissionFragment"};
        for (String name : singletons) {
            clearStatics(Class.forName("com.dorrivan.integrate." + name));
        }
        clearStatics(com.netease.yofun.external.Api.class);
    }

    private static void clearStatics(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                // long and int fields get 0 because null cannot go into a primitive; reference
                // fields become null, so the next getInstance builds anew.
                field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == int.class ? (Object) 0 : null);
            }
        }
    }

    /** Starts MainActivity, agrees to the privacy prompt and grants the permissions. */
    protected MainActivity startInitialised() {
        // Follows the app's start: check the privacy box, agree, then answer the permission
        // request.
        host.start();
        host.check();
        host.press("同意");
        host.answerPermissions(true);
        return host.activity;
    }

    /** Lets a debounced DYBSDK call through again at once. */
    protected static void endDebounce(String field) {
        // A last-call time of 0 makes the next call look far past the debounce window.
        ReflectionHelpers.setStaticField(DYBSDK.class, field, 0L);
    }

    protected static SDKDYB sdk() {
        return SDKDYB.getInstance();
    }
}

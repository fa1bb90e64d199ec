/*
 * Drives MainActivity under Robolectric as a player and the system would: clicking labelled views,
 * filling and pressing dialogs, answering permission requests and pressing back. After every
 * action settle runs the main looper and report records each new toast and dialog into shown,
 * which tests read through lastToast or by position. await also waits for the SDK's network
 * threads, because their callbacks land on the main looper later. The static removeMetaData edits
 * the installed package before start, turning parts of the config off.
 */
package com.dorrivan.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrivan.integrate.sdk.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part under Robolectric: starts MainActivity, acts as the player and the system, and
 * reports each toast and dialog as it appears. Shared by Launcher and the tests.
 */
public class Host {

    /**
     * Every toast and dialog in order of appearance, as "toast: text" or "dialog: | title | ..."
     * lines.
     */
    public final List<String> shown = new ArrayList<>();
    public MainActivity activity;
    public ActivityController<MainActivity> controller;
    /**
     * Dialogs already recorded, so each is added once even while it stays showing.
     */
    private final Set<Dialog> seenDialogs = new HashSet<>();
    /**
     * How many of the app's shown toasts have been recorded; an index into Robolectric's list.
     */
    private int seenToasts;

    /** Simulate mode: an install without the channel plugin. */
    public static void removeMetaData(String... keys) {
        // Tests call this before start, so the app sees the edited metadata from its first read.
        Application app = RuntimeEnvironment.getApplication();
        for (String key : keys) {
            // Edits the installed package info in place; a key that is not there is simply
            // ignored.
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.remove(key);
        }
    }

    public static void removeComponents() {
        removeMetaData("user_component", "pay_component", "ad_component");
    }

    public MainActivity start() {
        // setup takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return settle();
    }

    public MainActivity settle() {
        // Runs the main looper's pending tasks so posted toasts and dialogs exist before report
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        report();
        return activity;
    }

    public void click(String label) {
        // Searches the activity's whole window; a missing label throws AssertionError.
        find(activity.getWindow().getDecorView(), label).performClick();
        settle();
    }

    public void press(String text) {
        // Only the newest showing dialog is searched, so a button under another dialog cannot be
        // pressed.
        find(topDialog().getWindow().getDecorView(), text).performClick();
        settle();
    }

    public void type(String text) {
        for (View view : views(topDialog().getWindow().getDecorView())) {
            // The first empty field wins, so successive type calls fill a dialog's fields in
            // order, e.g. the name and then the id number.
            if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
                ((EditText) view).setText(text);
                return;
            }
        }
        throw new AssertionError("no empty field in the top dialog");
    }

    public void check() {
        for (View view : views(topDialog().getWindow().getDecorView())) {
            // Checks the first checkbox found in the top dialog.
            if (view instanceof CheckBox) {
                ((CheckBox) view).setChecked(true);
                return;
            }
        }
        throw new AssertionError("no checkbox in the top dialog");
    }

    /** Answers the pending permission request as the system would. */
    public void answerPermissions(boolean grant) {
        ShadowActivity shadow = shadowOf((Activity) activity);
        // Robolectric records the permission request as an activity started for result; null means
        // the app asked for nothing.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            throw new AssertionError("no pending permission request");
        }
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granted to the application before the result arrives, so later permission checks
            // agree with the answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the answer as the system's permission screen would: RESULT_OK with one result
        // per name.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, result);
        settle();
    }

    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Runs the main looper until no request of the SDK is in flight (at most 10 s). */
    public void await() throws InterruptedException {
        // A 10000 ms deadline; running out does not fail the test, it only stops waiting.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Stops as soon as no worker thread is found, after the looper has run once.
            if (!requestInFlight()) {
                break;
            }
            // Gives the worker threads 20 ms before the looper runs again.
            Thread.sleep(20);
        }
        // Settles and reports even when the deadline passed.
        settle();
    }

    private static boolean requestInFlight() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // HttpConnectionUtil's unnamed worker, also while it has not yet begun to run
            if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            // Any frame inside HttpConnectionUtil, nested classes included, marks a request as
            // running.
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.dorrivan.integrate.network.HttpConnectionUtil")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean topDialogShowing() {
        // True while any dialog the app has shown is still showing.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first, so the dialog on top is found before those under it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog is showing");
    }

    public String lastToast() {
        // The newest toast line, or null when none has appeared.
        return shown.stream().filter(s -> s.startsWith("toast: ")).reduce((a, b) -> b).orElse(null);
    }

    /** Prints and keeps each toast and dialog that appeared since the last call. */
    public void report() {
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Continues from seenToasts, so toasts already recorded are not added again.
        for (; seenToasts < toasts.size(); seenToasts++) {
            // The toast's text is read from its shadow by reflection.
            add("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(seenToasts)), "text"));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns false for a dialog already recorded, which skips it.
            if (dialog.isShowing() && seenDialogs.add(dialog)) {
                StringBuilder sb = new StringBuilder("dialog:");
                for (View view : views(dialog.getWindow().getDecorView())) {
                    if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                        // Input fields show as [text] and other text follows " | "; e.g. the exit
                        // dialog gives "dialog: | 退出游戏 | 确定退出游戏吗？ | 取消 | 退出".
                        sb.append(view instanceof EditText ? " [" : " | ").append(((TextView) view).getText())
                                .append(view instanceof EditText ? "]" : "");
                    }
                }
                add(sb.toString());
            }
        }
    }

    private void add(String line) {
        shown.add(line);
        // Also printed, so a Launcher run shows what the player would see.
        System.out.println(line);
    }

    private static View find(View root, String text) {
        for (View view : views(root)) {
            // Input fields are skipped so typed text is never taken for a label; the text must
            // match exactly.
            if (view instanceof TextView && !(view instanceof EditText) && view.isShown()
                    && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        throw new AssertionError("nothing labelled " + text);
    }

    /** The view tree in drawing order: a dialog's title, then its message, then its buttons. */
    static List<View> views(View root) {
        // Depth-first: a view, then each child's subtree in child order.
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) root).getChildCount(); c++) {
                all.addAll(views(((ViewGroup) root).getChildAt(c)));
            }
        }
        return all;
    }
}

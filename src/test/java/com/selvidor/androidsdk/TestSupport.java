/*
 * Shared by the tests and AppHost: starts the platform server stand-in on the port of the
 * manifest's com.selvidor.sdk.server_url setting, and lets the main looper and the HTTP calls run.
 */
package com.selvidor.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import com.selvidor.platform.PlatformServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in, started once per JVM on the configured port. */
    public static PlatformServer server() {
        try {
            Context context = RuntimeEnvironment.getApplication();
            String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.selvidor.sdk.server_url");
            return PlatformServer.start(Uri.parse(url).getPort());
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears what an earlier test in the sandbox leaves: the answers to its HTTP calls still in
     * flight (such as a login's notices, which open their dialog on its activity), run here first
     * and the dialogs they show forgotten; the dialogs' one instances, built on its activity and
     * window; ToastUtil's, which drops a message shown in the last 3 s; and ButtonClickUtils' last
     * tap, which drops a first tap on the same button within 0.5 s.
     */
    public static void reset() {
        until(TestSupport::quiet);
        ShadowDialog.reset();
        try {
            for (String dialog : new String[]{"Alert", "Announcement", "WebView", "UserCenter", "AccountMenu",
                    "UpdatePwd", "UpdateEmail", "BindEmail", "AccountCancel", "FeedBack", "PayRecord", "LoginTips"}) {
                set(Class.forName("com.selvidor.androidsdk.hcsdk.android.dialog." + dialog + "Dialog"), "mInstance", null);
            }
            set(ToastUtil.class, "toast", null);
            set(ButtonClickUtils.class, "lastId", 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, its clock following real time, for about ms milliseconds. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the HTTP calls in flight come back and their callbacks run, however long that takes. */
    public static void settle() {
        settle(600);
        until(TestSupport::quiet);
    }

    /** No HTTP call is running or waiting, and the main looper has nothing due. */
    private static boolean quiet() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                throw new AssertionError("condition not met within 10 s; last log lines: "
                        + logs.subList(Math.max(0, logs.size() - 30), logs.size()));
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

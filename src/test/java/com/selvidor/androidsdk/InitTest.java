/*
 * SDK init, the interception check, the audit check and the crash report, through SDKHelper and
 * SDKManager as the game calls them, against the platform server stand-in; then the gates that
 * keep an SDK whose init failed from doing any work.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.ApiServer;
import com.selvidor.androidsdk.hcsdk.exception.CrashHandler;
import com.selvidor.androidsdk.hcsdk.util.FileUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the SDK through SDKHelper.init on fresh Robolectric activities and checks what reaches
 * the game's callback, the stored preferences, the server's request log and the screen. The local
 * PlatformServer answers according to keys the tests set on it (fail, server_open,
 * interception_content, pong). The server object is shared, so restore puts fail and server_open
 * back after each test. init waits for whichever init callback comes, so each test asserts on a
 * finished init.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    /**
     * TestSupport.server hands back the already running server for this port, so any key set here
     * stays in effect for later tests until it is changed.
     */
    private final PlatformServer server = TestSupport.server();
    /**
     * Copy-on-write because the callback may append while the test thread streams over the list
     * inside TestSupport.until, which an ArrayList could answer with
     * ConcurrentModificationException.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    /** Starts the SDK on a new activity; the game's callback records each call as name[args]. */
    static Activity init(List<String> calls) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A dynamic proxy answers every SDKCallBack method without naming them, so an unexpected
        // callback still lands in the list; initSuccess(0), for example, is recorded as
        // "initSuccess[0]".
        SDKHelper.init(activity, (SDKCallBack) Proxy.newProxyInstance(SDKCallBack.class.getClassLoader(),
                new Class<?>[]{SDKCallBack.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        // Both initSuccess and initFailed start with "init", so this returns on either outcome and
        // fails only if neither arrives within 10 s.
        TestSupport.until(() -> calls.stream().anyMatch(c -> c.startsWith("init")));
        return activity;
    }

    @After
    public void restore() {
        server.set("fail", "");
        server.set("server_open", "1");
    }

    @Test
    public void initSavesTheConfigReportsActivationAndAnswersSuccess() {
        // Kept to compare by identity below: a different Req object means a new report arrived,
        // even if its parameters match the old one.
        PlatformServer.Req before = server.last("log/report");
        init(calls);
        // The list must hold exactly this one entry, so any extra callback during init fails the
        // test.
        assertEquals(Arrays.asList("initSuccess[0]"), calls);
        PlatformServer.Req init = server.last("app/init");
        assertEquals("selvidor-demo", init.headers.get("client-id"));
        // The init answer's log host must equal the manifest's server_url meta-data, and
        // ApiServer.logUrl must carry the same value.
        String serverUrl = PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.server_url");
        assertEquals(serverUrl, PreferenceUtil.getInstance().getSDKInitInfo().getLog_host());
        assertEquals("facebook", PreferenceUtil.getInstance().getSDKInitInfo().getLogin_channels().get(1).getCode());
        assertEquals(serverUrl, ApiServer.logUrl);
        TestSupport.until(() -> server.last("log/report") != before);
        assertEquals("sdk_init", server.last("log/report").param("ev"));
    }

    @Test
    public void initErrorReachesInitFailedAndTheGatesHold() {
        // With app/init failing, the server answers 500 with "service unavailable", which reaches
        // initFailed unchanged.
        server.set("fail", "app/init");
        init(calls);
        assertEquals(Arrays.asList("initFailed[500, service unavailable]"), calls);
        calls.clear();
        SDKHelper.login();
        SDKHelper.logout();
        SDKHelper.pay(new SDKPayParam());
        SDKHelper.gameAccount("createRole", new Object());
        // isOfficialState answers through gameAccountFailed, which is why the expected list ends
        // with that entry twice; the entries follow the order of the calls.
        SDKHelper.isOfficialState();
        assertEquals(Arrays.asList("loginFailed[1, SDK尚未初始化]", "logoutFailed[1, SDK尚未初始化]",
                "payFailed[1, SDK尚未初始化！]", "gameAccountFailed[1, SDK尚未初始化]", "gameAccountFailed[1, SDK尚未初始化]"), calls);
    }

    /** A game that calls init off the UI thread can call login and pay before initSdk has run. */
    @Test
    public void loginAndPayBeforeInitSdkHasRunReportNotInitialised() throws Exception {
        // Nulls the SDKManager singleton so this init meets no manager left by an earlier test.
        Field instance = SDKManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null callback, failures can only be seen in the log. join makes init return
        // before login runs, and the main looper is not stepped in between, so whatever init
        // queued there has not run yet.
        Thread game = new Thread(() -> SDKHelper.init(activity, null));
        game.start();
        game.join();
        SDKHelper.login();
        SDKHelper.pay(new SDKPayParam());
        assertTrue(AppStartTest.logged("LoginManager", "loginFailed 1 SDK尚未初始化"));
        assertTrue(AppStartTest.logged("PayManager", "payFailed 1 SDK尚未初始化！"));
        // Runs the queued init work and its HTTP calls now so they do not spill into the next
        // test.
        TestSupport.settle();
    }

    @Test
    public void closedServerShowsTheInterceptionTextUntilItsButtonIsTapped() {
        server.set("server_open", "0");
        server.set("interception_content", "Back at 18:00");
        init(calls);
        // Matched by simple class name, and only once it is showing, because other dialogs may
        // appear first.
        TestSupport.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("InterceptionDialog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, PreferenceUtil.getInstance().getInterceptionInfo().getServer_open());
        assertEquals("Back at 18:00", ((TextView) dialog.findViewById(id("tv_hc_interception_content"))).getText().toString());
        dialog.findViewById(id("btn_hc_interception_close")).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The server's pong value decides the audit state: 4 gives 0, 7 gives 1, and a failing
     * app/audit gives -1 whatever the pong. The fail key stays set until restore runs.
     */
    @Test
    public void auditAnswersZeroForEvenPongOneForOddMinusOneOnError() {
        Activity activity = init(calls);
        assertEquals(0, audit(activity, "4"));
        assertEquals(1, audit(activity, "7"));
        server.set("fail", "app/audit");
        assertEquals(-1, audit(activity, "4"));
        assertEquals("selvidor-demo", server.last("app/audit").headers.get("client-id"));
    }

    /**
     * A new list per call, so each audit returns its own first answer and not one left from the
     * previous call.
     */
    private int audit(Activity activity, String pong) {
        server.set("pong", pong);
        List<Integer> states = new CopyOnWriteArrayList<>();
        SDKHelper.getAudi(activity, "selvidor-demo", activity.getPackageName(), "1", states::add);
        TestSupport.until(() -> !states.isEmpty());
        return states.get(0);
    }

    @Test
    public void uncaughtExceptionIsWrittenSentAndHandedOn() throws Exception {
        init(calls);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Throwable> handedOn = new CopyOnWriteArrayList<>();
        // The recorder is installed before CrashHandler.init so that CrashHandler finds it as the
        // handler to pass the exception on to; in the other order handedOn would stay empty.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), FileUtil.getLogPath());
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in the game loop");
            });
            crashing.start();
            crashing.join();
        } finally {
            // Restored in finally so an uncaught exception in a later test reaches the handler
            // that was in place before this test.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals("boom in the game loop", handedOn.get(0).getMessage());
        File[] files = new File(FileUtil.getLogPath()).listFiles();
        assertNotNull(files);
        // Only the entry listFiles returns first is checked.
        assertTrue(files.length > 0 && files[0].getName().startsWith("crash"));
        // The crash upload runs asynchronously, so the test waits until an app/crash request's
        // trace carries the thrown message.
        TestSupport.until(() -> server.last("app/crash") != null
                && server.last("app/crash").param("trace").contains("boom in the game loop"));
    }

    /**
     * getIdentifier returns 0 for an unknown name, findViewById(0) then gives null, and the caller
     * fails with a NullPointerException.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}

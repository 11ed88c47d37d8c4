/*
 * App start (HCApplication and SDKHelper's setup), DemoActivity's device details, and the role
 * upload: the demo's upload after a login, its gates, the stored-row rule, the resend at login, the
 * database upgrade and the tutorial event.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.widget.TextView;

import com.selvidor.androidsdk.demo.DemoActivity;
import com.selvidor.androidsdk.hcsdk.SDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.bean.SDKGameAccountParam;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each test gets a fresh Robolectric application, but all of them use the one server from
 * TestSupport, whose settings restore puts back after every test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final PlatformServer server = TestSupport.server();
    /** What the game's callback heard, e.g. "gameAccountFailed[1, ...]". */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void reset() {
        TestSupport.reset();
    }

    @After
    public void restore() {
        server.set("fail", "");
        server.set("fbsdk_report", "0");
    }

    /**
     * True when any message logged under the tag contains the text anywhere, not only when it
     * equals it.
     */
    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** Logs in as the visitor through the login dialog that SDKHelper.login opens. */
    static void visitorLogin() {
        // Clearing the saved user first means the wait for a non-empty token in tapVisitor cannot
        // be met by an earlier session.
        PreferenceUtil.getInstance().saveUserInfo(null);
        SDKHelper.login();
        tapVisitor();
    }

    /** Taps the open login dialog's visitor button and waits for the session. */
    static void tapVisitor() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button's id is looked up by name through the dialog's own resources.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier("btn_hc_visitor", "id",
                dialog.getContext().getPackageName())).performClick();
        TestSupport.until(() -> !PreferenceUtil.getInstance().getToken().isEmpty());
    }

    /** SDKHelper.init on a new activity, the game's callback recording what it hears. */
    private void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The proxy implements every SDKCallBack method the same way, recording the method name
        // followed by its arguments, so initSuccess(0) becomes "initSuccess[0]".
        SDKHelper.init(activity, (SDKCallBack) Proxy.newProxyInstance(SDKCallBack.class.getClassLoader(),
                new Class<?>[]{SDKCallBack.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
    }

    private void initAndLogin() {
        start();
        // The wait for init must come before the login, because the upload gates reject calls made
        // before init has finished.
        TestSupport.until(() -> heard.contains("initSuccess[0]"));
        visitorLogin();
        TestSupport.settle();
        // Clearing here means the tests see only what the game's callback hears after login.
        heard.clear();
    }

    private static SDKGameAccountParam role() {
        SDKGameAccountParam role = new SDKGameAccountParam();
        role.setServerId("7");
        role.setRoleId("r7");
        role.setRoleName("Ann");
        role.setRoleLevel("3");
        return role;
    }

    private int storedRows() {
        EvenDBHelper helper = new EvenDBHelper(activity);
        // Counts the stored rows that belong to the currently saved user's uid.
        return helper.queryAll(helper.getWritableDatabase(), PreferenceUtil.getInstance().getUid()).size();
    }

    private void upload(String type, String answer) {
        SDKHelper.gameAccount(type, role());
        // Waits until any entry starts with the answer, e.g. "gameAccountFailed", whatever
        // arguments follow it.
        TestSupport.until(() -> heard.stream().anyMatch(h -> h.startsWith(answer)));
    }

    @Test
    public void appStartRunsTheSdkSetupAndTheOutsideServices() {
        assertNotNull(SDKHelper.getOaid());
        assertTrue(logged("appsFlyer", "error getting conversion data"));
        assertTrue(logged("AppEvents", "fb_mobile_activate_app"));
        assertTrue(logged("FacebookSdk", "sdkInitialize"));
        // The optional payment plug-in is absent: the reflective calls are caught and logged.
        long missing = missingPlugInLogs();
        // Each of these two calls adds one log line naming the missing class, so the count rises
        // by exactly 2.
        SDKHelper.appAttachBaseContext(RuntimeEnvironment.getApplication());
        SDKHelper.appOnConfigurationChanged(RuntimeEnvironment.getApplication(), new Configuration());
        assertEquals(missing + 2, missingPlugInLogs());
    }

    private static long missingPlugInLogs() {
        return ShadowLog.getLogsForTag("SDKHelper").stream().filter(l -> "com.pay.realize.Initialization".equals(l.msg)).count();
    }

    @Test
    public void demoShowsEveryDeviceDetail() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        String[] lines = ((TextView) demo.findViewById(R.id.text)).getText().toString().split("\n");
        // The demo shows 11 lines, and each must have a value after its first colon.
        assertEquals(11, lines.length);
        for (String line : lines) {
            assertFalse(line, line.substring(line.indexOf(':') + 1).isEmpty());
        }
        assertEquals("uuid :a1b2c3d4", lines[1]);
        assertEquals("game_id :g1001", lines[7]);
        assertEquals("channel_id :google", lines[8]);
        TestSupport.settle();
    }

    @Test
    public void demoUploadsItsRoleAfterLogin() {
        Robolectric.buildActivity(DemoActivity.class).setup();
        // The demo owns its own SDK callback, so the test waits on the demo's log lines instead of
        // on heard.
        TestSupport.until(() -> logged("DemoActivity", "初始化成功"));
        visitorLogin();
        TestSupport.until(() -> logged("DemoActivity", "上传角色成功"));
        // The login's own report goes to log/report at the same time and may arrive after it.
        PlatformServer.Req upload = server.last("log/report", "ev", "playerInfoUpload");
        assertNotNull(upload);
        assertEquals("1111", upload.params.get("roleId"));
        assertEquals(PreferenceUtil.getInstance().getToken(), upload.headers.get("token"));
    }

    @Test
    public void roleUploadGates() {
        start();
        // This first call is made right after init starts, before initSuccess arrives, so it meets
        // the init gate. The second call meets the login gate after the user is cleared, and the
        // third meets the null-role gate. Their order is the order of the expected list.
        SDKHelper.gameAccount("playerInfoUpload", role());
        TestSupport.until(() -> heard.contains("initSuccess[0]"));
        PreferenceUtil.getInstance().saveUserInfo(null);
        SDKHelper.gameAccount("playerInfoUpload", role());
        visitorLogin();
        SDKHelper.gameAccount("playerInfoUpload", null);
        // Only gameAccount entries are kept, which drops the init and login callbacks.
        assertEquals(Arrays.asList("gameAccountFailed[1, SDK尚未初始化]", "gameAccountFailed[1, SDK尚未登录]",
                "gameAccountFailed[1, 角色对象不能为空！]"), heard.stream().filter(h -> h.startsWith("gameAccount")).toList());
    }

    @Test
    public void uploadedRowIsKeptOnServerErrorAndDeletedOnSuccess() {
        initAndLogin();
        int before = storedRows();
        // With failure forced on log/report the upload reports the server's message and its row
        // stays: starting from 0 rows, 1 remains. The levelUp upload that then succeeds leaves the
        // count at 1, so its own row is deleted while the failed one is kept.
        server.set("fail", "log/report");
        upload("playerInfoUpload", "gameAccountFailed");
        assertEquals("gameAccountFailed[1, service unavailable]", heard.get(0));
        assertEquals(before + 1, storedRows());
        server.set("fail", "");
        upload("levelUp", "gameAccountSuccess");
        assertEquals("levelUp", server.last("log/report").params.get("ev"));
        assertEquals(before + 1, storedRows());
    }

    @Test
    public void theResendAtLoginDeletesOnlyTheRowsItCarried() {
        initAndLogin();
        server.set("fail", "log/report");
        // Leaves exactly one failed row stored under the test user's uid.
        upload("playerInfoUpload", "gameAccountFailed");
        server.set("fail", "");
        UserInfo me = PreferenceUtil.getInstance().getUserInfo();
        UserInfo other = new UserInfo();
        // nanoTime makes the second user's id unique, so its row count starts at 0. insertLog
        // stores the row under whichever user is saved at the time, which is why that user is
        // switched in before the insert and switched back after it.
        other.setAccid("other" + System.nanoTime());
        PreferenceUtil.getInstance().saveUserInfo(other);
        EvenDBHelper helper = new EvenDBHelper(activity);
        helper.insertLog(helper.getWritableDatabase(), "o1", "{\"ev\":\"levelUp\"}");
        PreferenceUtil.getInstance().saveUserInfo(me);
        // The batch request is compared by identity below, so any new request to log/reports ends
        // the wait.
        PlatformServer.Req before = server.last("log/reports");
        SDKHelper.login();
        TestSupport.until(() -> server.last("log/reports") != before);
        TestSupport.settle();
        // The resend removes the test user's row and leaves the other user's single row untouched.
        assertEquals(0, storedRows());
        assertEquals(1, helper.queryAll(helper.getWritableDatabase(), other.getAccid()).size());
    }

    @Test
    public void anOlderDatabaseThatHasTheOrderTableIsUpgraded() {
        SQLiteDatabase old = new EvenDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Lowering the stored version to 10 makes the next helper open run the upgrade, which must
        // end at version 11.
        old.setVersion(10);
        old.close();
        assertEquals(11, new EvenDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().getVersion());
    }

    @Test
    public void tutorialCompletionIsLoggedToFacebookWhenInitSaysSo() {
        // Set before init, because the init reply carries this setting.
        server.set("fbsdk_report", "1");
        initAndLogin();
        upload("newTutorialCom", "gameAccountSuccess");
        assertTrue(logged("AppEvents", "fb_mobile_tutorial_completion"));
    }
}

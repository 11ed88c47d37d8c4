/*
 * DgsdkUtil's jobs as a Unity game's scripts call them, each answer read back from what the
 * UnityPlayer stand-in was sent, and the privacy screen closed through its page's JS method.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ListView;

import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;
import com.unity3d.player.AnnouncementActivity;
import com.unity3d.player.DgsdkUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Calls DgsdkUtil's public methods as Unity scripts would and reads each reply from the log
 * entries tagged UnityPlayer. Each entry's third space-separated part is a JSON object whose OP
 * field names the reply. startGame clears shared static state, builds a new activity and sets it
 * as UnityPlayer.currentActivity before any DgsdkUtil call. onCreate waits for DgsdkUtil's init
 * log, and login builds on it with a visitor login, so most tests start from one of these two
 * states.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    private final PlatformServer server = TestSupport.server();
    private final DgsdkUtil sdk = DgsdkUtil.getInstance();
    private Activity activity;

    @Before
    public void startGame() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** The messages sent to the game so far: UnitySendMessage's third argument, parsed. */
    private static List<JSONObject> sent() {
        // The split limit of 3 keeps a reply containing spaces whole: in "a b {\"OP\":
        // \"Login\"}", index 2 is the whole object. Any entry under this tag that is not JSON
        // fails the test with its text.
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(l -> {
            try {
                return new JSONObject(l.msg.split(" ", 3)[2]);
            } catch (JSONException e) {
                throw new AssertionError(l.msg);
            }
        }).collect(Collectors.toList());
    }

    /** Waits for the first message with this OP. */
    private static JSONObject answer(String op) {
        // Waits, then returns the earliest reply with this OP, so a second reply of the same kind
        // is never seen here.
        TestSupport.until(() -> sent().stream().anyMatch(j -> op.equals(j.optString("OP"))));
        return sent().stream().filter(j -> op.equals(j.optString("OP"))).findFirst().get();
    }

    private void onCreate() {
        sdk.OnCreate(activity);
        // Waits for DgsdkUtil's own log line of a successful init, not for a message to the game.
        TestSupport.until(() -> AppStartTest.logged("DgsdkUtil", "初始化成功"));
    }

    private void login() {
        onCreate();
        // The saved user is cleared before login, and AppStartTest.tapVisitor completes the login
        // screen.
        PreferenceUtil.getInstance().saveUserInfo(null);
        sdk.login();
        AppStartTest.tapVisitor();
        answer("Login");
    }

    @Test
    public void onCreateInitsTheSdkAndInitSdkTellsSuccess() throws Exception {
        onCreate();
        sdk.initSDK("", "");
        assertTrue(answer("initSDK").getBoolean("isSuccess"));
    }

    @Test
    public void updateCheckAnswersNormalAndSdkCallJsonSendsNothing() throws Exception {
        // SDKCallJson with an empty object sends nothing, so the single message counted below is
        // the update check's.
        sdk.SDKCallJson("{}");
        sdk.UpdateCheckVerion();
        assertEquals("Normal", answer("UpdateCheckVerion").getString("Result"));
        assertEquals(1, sent().size());
    }

    @Test
    public void loginSendsTheUidAndToken() throws Exception {
        login();
        JSONObject login = answer("Login");
        assertTrue(login.getBoolean("isSuccess"));
        assertEquals(PreferenceUtil.getInstance().getUid(), login.getString("uid"));
        assertEquals(PreferenceUtil.getInstance().getToken(), login.getString("cpToken"));
    }

    @Test
    public void failedLoginTellsTheGame() throws Exception {
        // Init is made to fail, and fail is cleared once the failure is logged, so login meets an
        // SDK whose init failed.
        server.set("fail", "app/init");
        try {
            sdk.OnCreate(activity);
            TestSupport.until(() -> AppStartTest.logged("DgsdkUtil", "初始化失败"));
        } finally {
            server.set("fail", "");
        }
        sdk.login();
        JSONObject login = answer("Login");
        assertFalse(login.getBoolean("isSuccess"));
        // A failure, not a cancel: both flags are false.
        assertFalse(login.getBoolean("isCancel"));
    }

    @Test
    public void logoutEndsTheSessionAndTellsSuccess() throws Exception {
        login();
        sdk.logout("");
        assertTrue(answer("Logout").getBoolean("isSuccess"));
        // Logout clears the stored token and calls user/logout on the server.
        assertEquals("", PreferenceUtil.getInstance().getToken());
        assertNotNull(server.last("user/logout"));
    }

    @Test
    public void buyOpensThePayTypesAndAnUnpaidGooglePurchaseAnswersZero() throws Exception {
        login();
        sdk.buy("{\"roleName\":\"Ann\",\"serverName\":\"One\",\"goodsId\":\"com.shengjing.dragonball.168\","
                + "\"productId\":\"p1\",\"orderId\":\"o-1\",\"roleId\":\"r1\",\"serverID\":\"s1\",\"url\":\"\",\"count\":\"1\"}");
        TestSupport.until(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("SelectPayDialog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView types = dialog.findViewById(activity.getResources().getIdentifier("lv_hc_pay_type", "id", activity.getPackageName()));
        // Row 0 is clicked with a real row view from the adapter; the Recharge reply carries
        // isSuccess as the string "0", and the orderId "o-1" must reach the server as cp_order_id.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertEquals("0", answer("Recharge").getString("isSuccess"));
        assertEquals("o-1", server.last("pay/order").params.get("cp_order_id"));
    }

    @Test
    public void buyWithAMissingFieldThrows() {
        // With fields missing, the parse throws before any SDKHelper pay() log is written.
        assertThrows(JSONException.class, () -> sdk.buy("{\"roleName\":\"Ann\",\"serverName\":\"One\"}"));
        assertFalse(AppStartTest.logged("SDKHelper", "pay()"));
    }

    @Test
    public void eventTrackUploadsTheRoleOnlyAfterLogin() throws Exception {
        // An empty static mUserId means no login, so the first event must not reach
        // SDKHelper.gameAccount.
        Field userId = DgsdkUtil.class.getDeclaredField("mUserId");
        userId.setAccessible(true);
        userId.set(null, "");
        String event = "{\"setDataType\":\"levelUp\",\"setRoleId\":\"r9\",\"setRoleLevel\":\"4\",\"setVip\":\"2\"}";
        sdk.EventTrack(event);
        TestSupport.settle();
        assertFalse(AppStartTest.logged("SDKHelper", "gameAccount()"));
        login();
        TestSupport.settle();
        sdk.EventTrack(event);
        // After login the same event becomes a levelUp report, with setRoleId sent as roleId and
        // setVip as payLevel.
        TestSupport.until(() -> "levelUp".equals(server.last("log/report").params.get("ev")));
        assertEquals("r9", server.last("log/report").params.get("roleId"));
        assertEquals("2", server.last("log/report").params.get("payLevel"));
    }

    @Test
    public void quitAsksFirstAndTellsQuitAfterTheConfirm() throws Exception {
        onCreate();
        // QuitSDK first shows a confirm alert and sends nothing; only the confirm button sends the
        // QuitSDK reply.
        sdk.QuitSDK();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(sent().isEmpty());
        alert.findViewById(activity.getResources().getIdentifier("hc_alert_confirm", "id", activity.getPackageName())).performClick();
        assertTrue(answer("QuitSDK").getBoolean("isSuccess"));
    }

    @Test
    public void privacyScreenClosesThroughTheMethodItsButtonCalls() throws Exception {
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        String page;
        try (InputStream in = screen.getAssets().open("privacy_agreement/index.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Finds the first window.android.<name>() call in the bundled page, which is the method
        // its button calls.
        Matcher call = Pattern.compile("window\\.android\\.(\\w+)\\(\\)").matcher(page);
        assertTrue(call.find());
        WebView web = screen.findViewById(R.id.wv_announcement);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The method must exist on the object registered as "android" and carry
        // @JavascriptInterface, without which the page's script cannot reach it.
        Method method = bridge.getClass().getMethod(call.group(1));
        assertNotNull(method.getAnnotation(JavascriptInterface.class));
        assertFalse(screen.isFinishing());
        method.invoke(bridge);
        // Gives the main looper 100 ms for the call to finish the activity.
        TestSupport.settle(100);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void privacyPageLinksToOtherSitesOpenInTheBrowser() {
        AnnouncementActivity screen = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.wv_announcement);
        // A link off the page returns true, so the web view stays on the bundled privacy page and
        // the link opens in a started activity instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/"));
        assertEquals("file:///android_asset/privacy_agreement/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://news.example/", shadowOf(screen).getNextStartedActivity().getDataString());
    }
}

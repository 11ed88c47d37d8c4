/*
 * The account jobs as a player does them in the SDK's dialogs (visitor, registration, saved-account
 * and Facebook login, token login, password recovery, the notices, logout, exit), against the
 * platform server stand-in; then the checks the models make and the session rules.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.AccountRegisterDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AlertDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.FindPwdDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.LoginTipsDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.ThreeLoginDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.UserLoginDialog;
import com.selvidor.androidsdk.hcsdk.android.model.imp.TherrloginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserLoginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each test starts from newPlayer's state and opens dialogs through SDKHelper or a dialog's
 * onShowDialog. It finds their views by resource name with id(), taps and types into them, and
 * then checks two things: the game callbacks recorded in calls and the requests the PlatformServer
 * recorded. server.last(path) is compared by identity throughout, so a different request object
 * means a new request reached that path.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final PlatformServer server = TestSupport.server();
    /**
     * Each entry begins with the callback's name, as in "loginSuccess" or "logoutFailed[1, ...]",
     * which is what awaitCall matches with startsWith. It is a copy-on-write list so awaitCall can
     * stream over it while entries are added.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private Activity activity;

    /** A new player: the SDK started, no session, no saved accounts. */
    @Before
    public void newPlayer() {
        // The order matters: reset comes first, then init receives calls as its record. The saved
        // user info and the saved account map are emptied after init. calls is cleared last, so
        // nothing init recorded can satisfy a later awaitCall.
        TestSupport.reset();
        activity = InitTest.init(calls);
        PreferenceUtil.getInstance().saveUserInfo(null);
        PreferenceUtil.getInstance().updataAccountPwd(new HashMap<>());
        calls.clear();
    }

    @Test
    public void visitorLoginShowsTheWelcomeTipForFourSecondsAndTheNotices() {
        SDKHelper.login();
        tap(shown(ThreeLoginDialog.class), "btn_hc_visitor");
        awaitCall("loginSuccess");
        assertEquals("visitor", PreferenceUtil.getInstance().getUserInfo().getChannel_code());
        Dialog tip = shown(LoginTipsDialog.class);
        // The welcome tip's text must end with the nickname of the visitor that the login saved.
        assertTrue(text(tip, "tv_hc_login_tips").endsWith(PreferenceUtil.getInstance().getUserInfo().getNickname()));
        shown(AnnouncementDialog.class);
        // The login report is awaited before the clock moves.
        TestSupport.until(() -> "game_account_login_client".equals(server.last("log/report").param("ev")));
        // Advancing the main looper's clock by four seconds must leave the tip hidden; the dialog
        // object kept from before is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(tip.isShowing());
    }

    @Test
    public void registeredAccountIsSavedRefusedWithAWrongPasswordAndLogsInFromTheList() {
        String account = register();
        TestSupport.until(() -> "success_register".equals(server.last("log/report").param("ev")));
        quickLogout();
        SDKHelper.login();
        tap(shown(ThreeLoginDialog.class), "btn_hc_account_login");
        Dialog login = shown(UserLoginDialog.class);
        type(login, "et_hc_pwd", "not-my-password");
        tap(login, "btn_hc_login");
        // The refusal shows as a toast whose hc_toast_text reads "wrong password", and the login
        // dialog stays open.
        TestSupport.until(() -> ShadowToast.getLatestToast() != null && "wrong password".equals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(id("hc_toast_text"))).getText().toString()));
        assertTrue(login.isShowing());
        // Row 0 is the only saved account, because newPlayer emptied the map and register added
        // one. Clicking it fills et_hc_account, and because login then succeeds without retyping,
        // it also puts back the saved password over the wrong one.
        login.<AdapterView<?>>findViewById(id("lv_hc_accounts")).performItemClick(null, 0, 0);
        assertEquals(account, text(login, "et_hc_account"));
        TestSupport.settle(520); // past ButtonClickUtils' double-tap guard
        tap(login, "btn_hc_login");
        awaitCall("loginSuccess");
        assertEquals(account, PreferenceUtil.getInstance().getUserInfo().getAccount());
        assertFalse(login.isShowing());
    }

    @Test
    public void passwordRecoveryWithTheMailedCodeSetsTheNewPassword() {
        String account = register();
        String email = account + "@mail.test";
        // The email is bound through Api directly. getEmailCode has the server issue a code, and
        // lastCode(email) reads it back once it exists. bindingEmail then attaches the address to
        // the logged-in account using the session token and the password "secret1".
        Api.getEmailCode(email, "1", quiet());
        TestSupport.until(() -> server.lastCode(email) != null);
        Api.bindingEmail(email, server.lastCode(email), "secret1", PreferenceUtil.getInstance().getToken(), quiet());
        TestSupport.settle();
        quickLogout();
        FindPwdDialog.onShowDialog();
        Dialog find = shown(FindPwdDialog.class);
        // The previous code is kept so the wait below can tell a newly issued code apart; !=
        // compares by reference, so any new code string object counts.
        String before = server.lastCode(email);
        type(find, "et_hc_email", email);
        tap(find, "btn_hc_get_code");
        // Both must hold: a new code exists, and the get-code button shows its countdown, a text
        // ending in "s".
        TestSupport.until(() -> server.lastCode(email) != before && text(find, "btn_hc_get_code").endsWith("s"));
        type(find, "et_hc_code", server.lastCode(email));
        type(find, "et_hc_pwd", "newsecret");
        tap(find, "btn_hc_find_pwd");
        // A successful reset opens the login dialog; logging in with the email as the account name
        // must save the original account name.
        Dialog login = shown(UserLoginDialog.class);
        type(login, "et_hc_account", email);
        type(login, "et_hc_pwd", "newsecret");
        tap(login, "btn_hc_login");
        awaitCall("loginSuccess");
        assertEquals(account, PreferenceUtil.getInstance().getUserInfo().getAccount());
    }

    @Test
    public void facebookLoginSignsInTheDevicesFacebookUser() {
        SDKHelper.login();
        AdapterView<?> types = shown(ThreeLoginDialog.class).findViewById(id("lv_hc_login_type"));
        // Row 0 of the login-type list starts the Facebook login. The account sent to user/login
        // must be the user id that AccessToken.forDevice gives for this activity, and the saved
        // channel code becomes "facebook".
        types.performItemClick(null, 0, 0);
        awaitCall("loginSuccess");
        assertEquals(AccessToken.forDevice(activity).getUserId(), server.last("user/login").param("account"));
        assertEquals("facebook", PreferenceUtil.getInstance().getUserInfo().getChannel_code());
    }

    @Test
    public void savedTokenLogsInWithoutADialog() {
        register();
        // register leaves a token in the preferences. The next login must send it in the token
        // header of user/token_login, show no login-choice dialog and still show the welcome tip.
        String token = PreferenceUtil.getInstance().getToken();
        calls.clear();
        SDKHelper.login();
        awaitCall("loginSuccess");
        assertEquals(token, server.last("user/token_login").headers.get("token"));
        assertNull(showing(ThreeLoginDialog.class));
        shown(LoginTipsDialog.class);
    }

    @Test
    public void noticesPageOnCloseAndALinkNoticeOpensItsPage() throws Exception {
        // The private settings map is read by reflection only to keep the current notices value,
        // which the finally block puts back so later tests see the server's usual notices.
        Field settings = PlatformServer.class.getDeclaredField("settings");
        settings.setAccessible(true);
        String notices = ((Map<?, String>) settings.get(server)).get("notices");
        // There are two notices, which is why loadedNotices counts log messages equal to "2". Type
        // 1 carries text. Type 2 carries a link as its content and an image served from the SDK's
        // com.selvidor.sdk.server_url metadata.
        server.set("notices", "[{\"type\":1,\"title\":\"A\",\"content\":\"first\",\"img\":\"\"},"
                + "{\"type\":2,\"title\":\"B\",\"content\":\"https://news.test/b\",\"img\":\""
                + PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.server_url") + "img/notice.png\"}]");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.test/b"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "test.browser";
        browser.activityInfo.name = "Browser";
        // A ResolveInfo is registered for the link's VIEW intent, so the package manager resolves
        // it to an activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(link, browser);
        // The count is taken before registering, so the wait below is satisfied only by a load
        // that happens after this point.
        long loaded = loadedNotices();
        try {
            register();
            Dialog dialog = shown(AnnouncementDialog.class);
            Banner<?, ?> banner = dialog.findViewById(id("cb_hc_record_list"));
            // The dialog loads the notices again as it opens, logging their count; a later answer would
            // set the banner back to its first page.
            TestSupport.until(() -> loadedNotices() > loaded);
            // Stopping autoplay keeps the banner from turning pages on its own, so the next button
            // must move it by exactly one page.
            banner.stop();
            int first = banner.getCurrentItem();
            tap(dialog, "btn_hc_next");
            assertEquals(first + 1, banner.getCurrentItem());
            TestSupport.settle();
            // The first child of the ViewPager2 is its RecyclerView. The current page's view
            // holder's itemView is the notice's ImageView.
            RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
            ImageView picture = (ImageView) pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
            // The picture is clicked only after its image has loaded as a BitmapDrawable. The
            // started activity must then carry the link as its data.
            TestSupport.until(() -> picture.getDrawable() instanceof BitmapDrawable);
            picture.performClick();
            assertEquals(link.getData(), shadowOf(activity).getNextStartedActivity().getData());
            tap(dialog, "btn_hc_cancel");
            assertFalse(dialog.isShowing());
        } finally {
            server.set("notices", notices);
        }
    }

    @Test
    public void logoutIsRefusedBeforeLoginThenAsksCancelKeepsTheSessionConfirmEndsIt() {
        SDKHelper.logout();
        SDKHelper.quickLogout();
        // Before any login, both logout and quickLogout must answer logoutFailed with code 1 and
        // the not-logged-in message, and nothing else.
        assertEquals("[logoutFailed[1, SDK尚未登录], logoutFailed[1, SDK尚未登录]]", calls.toString());
        register();
        SDKHelper.logout();
        // With a session, logout first asks in an AlertDialog showing the hc_logout_content text.
        // Cancel closes it and keeps the token. Confirming a second request then ends the session:
        // logoutSuccess and an empty token.
        Dialog alert = shown(AlertDialog.class);
        assertEquals(MResource.getString(activity, "hc_logout_content"), text(alert, "hc_alert_content"));
        tap(alert, "hc_alert_cancel");
        assertFalse(alert.isShowing());
        assertTrue(PreferenceUtil.getInstance().getToken().length() > 0);
        SDKHelper.logout();
        tap(shown(AlertDialog.class), "hc_alert_confirm");
        awaitCall("logoutSuccess");
        assertEquals("", PreferenceUtil.getInstance().getToken());
        assertFalse(alert.isShowing());
    }

    @Test
    public void quickLogoutAndSwitchAccountEndTheSessionAtOnce() {
        register();
        quickLogout();
        assertEquals("", PreferenceUtil.getInstance().getToken());
        register();
        calls.clear();
        // switchAccount must end the session the same way quickLogout does, with logoutSuccess and
        // an emptied token.
        SDKManager.getInstance().switchAccount();
        awaitCall("logoutSuccess");
        assertEquals("", PreferenceUtil.getInstance().getToken());
    }

    @Test
    public void alertConfirmsExitToTheGameAndOpensTheAppsSettingsForPermissions() {
        SDKHelper.exit();
        Dialog alert = shown(AlertDialog.class);
        assertEquals(MResource.getString(activity, "hc_exit_content"), text(alert, "hc_alert_content"));
        tap(alert, "hc_alert_confirm");
        // Confirming exit must make an exit callback the first one the game hears, and must close
        // the alert.
        assertTrue(calls.get(0).startsWith("exit"));
        assertFalse(alert.isShowing());
        // The same dialog object is shown again after setPermissionView. Its confirm must now open
        // this package's app-details settings screen instead of exiting.
        AlertDialog.getInstance().setPermissionView("", "Allow storage");
        alert.show();
        tap(alert, "hc_alert_confirm");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }

    @Test
    public void modelsCheckEmptyAndShortFieldsAndTheAgreementBeforeAsking() {
        List<String> errors = new ArrayList<>();
        IUserLoginModel.UserLoginListener login = recorder(IUserLoginModel.UserLoginListener.class, errors);
        new UserLoginModelImpl().loginByPassword("", "secret1", login);
        new UserLoginModelImpl().loginByPassword("player", "", login);
        new TherrloginModelImpl().facebookLogin("", "token", "facebook", login);
        new TherrloginModelImpl().facebookLogin("1001", "", "facebook", login);
        IUserRegisterModel.UserRegisterListener register = recorder(IUserRegisterModel.UserRegisterListener.class, errors);
        UserRegisterModelImpl model = new UserRegisterModelImpl();
        model.affirmAccount("", "secret1", true, register);
        model.affirmAccount("player", "", true, register);
        model.affirmAccount("player", "secret1", false, register);
        model.affirmAccount("abc", "secret1", true, register);
        model.affirmAccount("player", "12345", true, register);
        IUserRegisterModel.GetEmailCodeListener code = recorder(IUserRegisterModel.GetEmailCodeListener.class, errors);
        model.getEmailCode("", "2", code);
        // findPwd's hint is the one for the first empty field here: an empty password gives
        // hc_pwd_verify_hint, and on the next two lines an empty email and an empty code give
        // their own hints.
        model.findPwd("a@b.cd", "1234", "", code);
        model.findPwd("", "1234", "secret1", code);
        model.findPwd("a@b.cd", "", "secret1", code);
        model.findPwd("a@b.c", "1234", "secret1", code);
        model.findPwd("a@b.cd", "123", "secret1", code);
        model.findPwd("a@b.cd", "1234", "12345", code);
        // Settling lets any late answer arrive. The list must still hold only the sixteen hints,
        // so none of these calls produced a further recorded call.
        TestSupport.settle();
        assertEquals(hints("hc_account_verify_hint", "hc_pwd_verify_hint", "hc_facebook_id_verify_hint",
                "hc_facebook_token_verify_hint", "hc_account_verify_hint", "hc_pwd_verify_hint", "hc_agreement_verify_hint",
                "hc_account_length_hint", "hc_pwd_length_hint", "hc_email_verify_hint", "hc_pwd_verify_hint",
                "hc_email_verify_hint", "hc_code_verify_hint", "hc_email_length_hint", "hc_code_length_hint",
                "hc_pwd_length_hint"), errors);
    }

    @Test
    public void code20002FromAReportEndsTheSession() {
        register();
        calls.clear();
        // The server forgets the token (as when the session ends elsewhere); the next report hears 20002.
        Api.logout(quiet());
        TestSupport.settle();
        // A report sent with the token the server no longer knows gets code 20002. That alone must
        // bring logoutSuccess and clear the saved token.
        Api.heartbeatReport(activity);
        awaitCall("logoutSuccess");
        assertEquals("", PreferenceUtil.getInstance().getToken());
    }

    @Test
    public void heartbeatReportsWhileLoggedInAndStopsAtLogout() {
        register();
        // Advancing one heartbeat interval lets the first online_time report go out while logged
        // in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Constants.HEARTBEAT_INTERVAL));
        TestSupport.until(() -> "online_time".equals(server.last("log/report").param("ev")));
        quickLogout();
        // This is the last report before logout. After three more intervals the same request
        // object must still be the last one, so no heartbeat was sent after logout.
        PlatformServer.Req last = server.last("log/report");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * Constants.HEARTBEAT_INTERVAL));
        TestSupport.settle();
        assertTrue(last == server.last("log/report"));
    }

    /** Registers a new account through the dialogs; returns its name once the game heard loginSuccess. */
    private String register() {
        // The name comes from the hex form of System.nanoTime, so each registration in a run asks
        // for a fresh account.
        String account = "p" + Long.toHexString(System.nanoTime());
        AccountRegisterDialog.onShowDialog();
        Dialog dialog = shown(AccountRegisterDialog.class);
        type(dialog, "et_hc_account", account);
        type(dialog, "et_hc_pwd", "secret1");
        // The agreement box must be checked, or the register model refuses with
        // hc_agreement_verify_hint.
        dialog.<CheckBox>findViewById(id("cb_hc_agreement")).setChecked(true);
        // This waits out the click guard, as the login test does, so the register tap is not
        // ignored.
        TestSupport.settle(520);
        tap(dialog, "btn_hc_register");
        awaitCall("loginSuccess");
        // Registration must store the password under the account name in the saved account map,
        // which the saved-account list reads from.
        assertEquals("secret1", PreferenceUtil.getInstance().getAccountPwdList().get(account));
        // Clearing calls here means callers see only callbacks that come after the registration.
        calls.clear();
        return account;
    }

    /** How many times a notices dialog has logged that it got the two notices. */
    private static long loadedNotices() {
        // It counts the "XYL" log lines whose message is "2", the number of notices the notice
        // test sets.
        return ShadowLog.getLogsForTag("XYL").stream().filter(l -> "2".equals(l.msg)).count();
    }

    private void quickLogout() {
        SDKHelper.quickLogout();
        awaitCall("logoutSuccess");
    }

    private void awaitCall(String name) {
        TestSupport.until(() -> calls.stream().anyMatch(c -> c.startsWith(name)));
    }

    /**
     * It returns the first dialog of that type, in the order shown, that is still showing, or
     * null. A dialog that was shown and later dismissed is skipped.
     */
    private static Dialog showing(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Once the wait is over, the lookup is done again to return the dialog itself.
        TestSupport.until(() -> showing(type) != null);
        return showing(type);
    }

    private static void tap(Dialog dialog, String idName) {
        dialog.findViewById(id(idName)).performClick();
    }

    private static void type(Dialog dialog, String idName, String text) {
        dialog.<EditText>findViewById(id(idName)).setText(text);
    }

    private static String text(Dialog dialog, String idName) {
        return dialog.<TextView>findViewById(id(idName)).getText().toString();
    }

    private List<String> hints(String... names) {
        List<String> texts = new ArrayList<>();
        for (String name : names) {
            texts.add(MResource.getString(activity, name));
        }
        return texts;
    }

    /** A listener of the given type that records each error message, and the name of any other call. */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        // The proxy records the first argument of onError as the message, and the name of any
        // other method. It returns null, which fits listener methods that return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.add(method.getName().equals("onError") ? (String) args[0] : method.getName());
            return null;
        }));
    }

    /**
     * This callback ignores the answer; it is for calls whose effect the test reads from the
     * server or the preferences instead.
     */
    private static StringCallback quiet() {
        return new StringCallback() {
            @Override
            public void onResponse(String response) {
            }
        };
    }

    /**
     * View ids are found by name in the test application's package, the same lookup
     * MResource.getId makes through a Context.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}

/*
 * The user center as a game opens it with DgsdkUtil.ShowUserCenter, for a newly registered user,
 * against the platform server stand-in: each function and account-menu entry once, then the
 * checks the models make before they ask the server.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.BindEmailDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.LoadingDialog;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.AccountMenuModelImpl;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;
import com.unity3d.player.DgsdkUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each step that starts a request or opens a dialog is followed by TestSupport.settle or
 * TestSupport.until before anything is checked, so answers and new dialogs have landed when the
 * asserts run.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The test reads what the SDK sent through server.last(path).param(key), and the codes it
     * mailed through server.lastCode(address).
     */
    private final PlatformServer server = TestSupport.server();
    /**
     * InitTest.init is handed this list and the pay listener below adds to it; tests wait on
     * entries such as "paid" or one starting with "logoutSuccess". A copy-on-write list lets it be
     * read while entries are being added.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The remainder keeps at most eight digits, so nanoTime 1234567890123 gives "uc67890123": each
     * test instance registers a fresh account.
     */
    private final String name = "uc" + System.nanoTime() % 100000000;
    /**
     * Set in start; MResource needs it to turn resource names into ids and strings.
     */
    private Activity activity;
    /** Two text notices, what the stand-in holds again after a test has emptied its list. */
    private static final String NOTICES = "[{\"type\":1,\"title\":\"Welcome\",\"content\":\"Welcome to the game!\",\"img\":\"\"},"
            + "{\"type\":2,\"title\":\"Update\",\"content\":\"Version 1.1 brings a new map.\",\"img\":\"\"}]";

    @Before
    public void start() {
        // Reset comes before init so that init runs against cleared state.
        TestSupport.reset();
        activity = InitTest.init(calls);
        // Points UnityPlayer.currentActivity at the activity init returned, the same one used here
        // for resource lookups.
        UnityPlayer.currentActivity = activity;
    }

    @After
    public void restore() {
        closeAll();
    }

    /** The dialogs are static instances that outlive a test: each test leaves none showing. */
    private static void closeAll() {
        // getShownDialogs also lists dialogs that were dismissed earlier, so only those still
        // showing are dismissed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        TestSupport.settle(100);
    }

    /** The topmost dialog on screen, the loading dialog left out. */
    private static Dialog top() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The list is walked from its end because the last dialog shown is the topmost one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // A LoadingDialog can sit over the real screen while a request runs, so it is skipped.
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof LoadingDialog)) {
                return shown.get(i);
            }
        }
        // Null when nothing shows. view() then fails on it, and theUserCenterOpensOnlyAfterALogin
        // relies on the null.
        return null;
    }

    /** Registers the new user as the register dialog does, which logs them in. */
    private void login() {
        // The overridden onSuccess takes the registered user, sets its password and hands it to
        // accountRegister. The other callbacks of Answers only record.
        new UserRegisterModelImpl().affirmAccount(name, "secret1", true, new Answers() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                userInfo.setPassword("secret1");
                SDKManager.getInstance().getLoginManager().accountRegister(userInfo);
            }
        });
        // A stored token is the sign that the login has finished.
        TestSupport.until(() -> !PreferenceUtil.getInstance().getToken().isEmpty());
        TestSupport.settle();
        // Whatever the login left on screen is dismissed, so the next top() finds the user center.
        closeAll();
    }

    /** Opens the user center and taps function n (0 account, 1 feedback, 2 notices). */
    private void open(int function) {
        DgsdkUtil.getInstance().ShowUserCenter();
        TestSupport.settle();
        item("gv_hc_function", function);
    }

    /** Opens the account menu and taps the entry with that id (0001 to 0005). */
    private void entry(String id) {
        open(0);
        AdapterView<?> menu = (AdapterView<?>) view("lv_hc_menu");
        // Entries are matched by login_type_id rather than position, because the menu changes with
        // the user: a visitor with an email gets four entries, with "0002" first.
        for (int i = 0; i < menu.getCount(); i++) {
            if (id.equals(((TherrLoginTypeInfo) menu.getItemAtPosition(i)).getLogin_type_id())) {
                item("lv_hc_menu", i);
                return;
            }
        }
        throw new AssertionError("no entry " + id);
    }

    private View view(String id) {
        // Looks only inside the topmost dialog, so an id repeated in a dialog underneath is never
        // found.
        return top().findViewById(MResource.getId(activity, id));
    }

    private void item(String id, int n) {
        AdapterView<?> list = (AdapterView<?>) view(id);
        // Row n is built from the adapter and passed as the tapped view, with row id 0, so the
        // list's item listener sees the same arguments a touch would give.
        list.performItemClick(list.getAdapter().getView(n, null, list), n, 0);
        TestSupport.settle();
    }

    /**
     * Typing starts no request, so unlike tap and item it does not settle.
     */
    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(String id) {
        view(id).performClick();
        TestSupport.settle();
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // With no toast yet this gives "" instead of failing, so an assert shows an empty actual
        // value. The text is read from the hc_toast_text view of the toast's own layout.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(MResource.getId(activity, "hc_toast_text"))).getText().toString();
    }

    private String string(String name) {
        return MResource.getString(activity, name);
    }

    @Test
    public void theUserCenterOpensOnlyAfterALogin() {
        // Saving a null user leaves no one logged in, so ShowUserCenter only toasts the hint.
        PreferenceUtil.getInstance().saveUserInfo(null);
        DgsdkUtil.getInstance().ShowUserCenter();
        TestSupport.settle();
        assertEquals(string("hc_center_not_login"), toast());
        assertNull(top());
        login();
        DgsdkUtil.getInstance().ShowUserCenter();
        TestSupport.settle();
        // Three functions: account, feedback and notices.
        assertEquals(3, ((AdapterView<?>) view("gv_hc_function")).getCount());
        item("gv_hc_function", 0);
        // A user registered as "account" gets all five menu entries, 0001 to 0005.
        assertEquals(5, ((AdapterView<?>) view("lv_hc_menu")).getCount());
    }

    @Test
    public void changingThePasswordChecksItThenSavesTheNewOne() {
        login();
        entry("0001");
        type("et_hc_old_pwd", "secret1");
        // "abc" has three characters, and the model refuses it with the length hint before any
        // request.
        type("et_hc_new_pwd", "abc");
        type("et_hc_confirm_pwd", "abc");
        tap("btn_hc_confirm");
        assertEquals(string("hc_pwd_length_hint"), toast());
        type("et_hc_new_pwd", "secret2");
        type("et_hc_confirm_pwd", "secret2");
        tap("btn_hc_confirm");
        assertEquals(string("hc_center_pwd_updated"), toast());
        // Both the server and the saved password list hold the new password.
        assertEquals("secret2", server.last("user/update_pwd").param("newpwd"));
        assertEquals("secret2", PreferenceUtil.getInstance().getAccountPwdList().get(name));
    }

    @Test
    public void bindingAndThenChangingTheEmail() {
        login();
        String mail = name + "@mail.test";
        String mail2 = name + "@new.test";
        entry("0002");
        // With the email field empty, asking for a code gives the email hint.
        tap("btn_hc_get_code");
        assertEquals(string("hc_email_verify_hint"), toast());
        type("et_hc_email", mail);
        tap("btn_hc_get_code");
        // The code is the one the server last issued for this address.
        type("et_hc_code", server.lastCode(mail));
        type("et_hc_pwd", "secret1");
        tap("btn_hc_bindemail");
        assertEquals(mail, PreferenceUtil.getInstance().getUserInfo().getEmail());

        // With an email bound, the same entry opens the change flow: the email is shown and
        // confirm checks the code and password first.
        entry("0002");
        assertEquals(mail, text("et_hc_email"));
        tap("btn_hc_get_code");
        type("et_hc_code", "000000");
        type("et_hc_pwd", "secret1");
        tap("btn_hc_confirm");
        // This message is the server's own answer, not a resource string.
        assertEquals("wrong verification code", toast());
        type("et_hc_code", server.lastCode(mail));
        type("et_hc_pwd", "secret1");
        tap("btn_hc_confirm");
        // A correct code moves the dialog to its new-email step. That step is confirmed below with
        // the new address's code and no password.
        assertEquals(string("hc_center_email_new"), text("tv_hc_title"));
        type("et_hc_email", mail2);
        tap("btn_hc_get_code");
        type("et_hc_code", server.lastCode(mail2));
        tap("btn_hc_confirm");
        assertEquals(string("hc_center_email_updated"), toast());
        assertEquals(mail2, PreferenceUtil.getInstance().getUserInfo().getEmail());
    }

    /** Answers that come after the screen let go of its view reach no view; the bound email is kept. */
    @Test
    public void answersAfterTheViewIsDetachedStillKeepTheBoundEmail() {
        login();
        String mail = name + "@mail.test";
        entry("0002");
        type("et_hc_email", mail);
        tap("btn_hc_get_code");
        type("et_hc_code", server.lastCode(mail));
        type("et_hc_pwd", "secret1");
        // The dialog is held before the click so its dismiss listener can be cleared after the
        // request is sent but before settle delivers the answer.
        Dialog bind = top();
        view("btn_hc_bindemail").performClick();
        bind.setOnDismissListener(null);
        TestSupport.settle();
        assertEquals(mail, PreferenceUtil.getInstance().getUserInfo().getEmail());
        closeAll();
        open(0);
        Dialog menu = top();
        AdapterView<?> entries = (AdapterView<?>) view("lv_hc_menu");
        // The last of the five entries is the gift entry.
        int gifts = entries.getCount() - 1;
        entries.performItemClick(entries.getAdapter().getView(gifts, null, entries), gifts, 0);
        menu.setOnDismissListener(null);
        // Nothing is asserted after this settle: the test fails only if delivering the answers
        // throws.
        TestSupport.settle();
    }

    @Test
    public void theRecordsShowACoinPaymentAndTheCoinTotal() {
        login();
        SDKPayParam pay = new SDKPayParam();
        pay.setCp_goods_id("gem60");
        pay.setCp_order_id("cp" + name);
        pay.setQuantity("1");
        // "coin" pays from the user's coin balance; the listener reports through calls, and until
        // waits for "paid".
        SDKManager.getInstance().getPayManager().orderUpload(pay, "coin", new ISelectPayModel.SelectPayListener() {
            @Override
            public void onSuccess(PayResponse payResponse) {
                calls.add("paid");
            }

            @Override
            public void onError(String errorCode) {
                calls.add("pay " + errorCode);
            }
        });
        TestSupport.until(() -> calls.contains("paid"));
        entry("0003");
        AdapterView<?> records = (AdapterView<?>) view("lv_hc_record");
        // The order list holds only the coin payment just made.
        assertEquals(1, records.getCount());
        assertEquals("gem60", ((TextView) records.getAdapter().getView(0, null, records)
                .findViewById(MResource.getId(activity, "tv_hc_name"))).getText());
        tap("tv_hc_coin_tab");
        // The coin tab shows two rows, and its total is the resource format filled with 501.
        assertEquals(2, ((AdapterView<?>) view("lv_hc_record")).getCount());
        assertEquals(String.format(string("hc_center_coin_total"), 501), text("tv_hc_coin_total"));
    }

    @Test
    public void cancellingTheAccountNeedsItsPasswordAndEndsTheSession() {
        login();
        entry("0004");
        assertEquals(name, text("et_hc_account"));
        // "wrong12" has seven characters, so it passes the length check and reaches the server,
        // which answers "wrong password"; the token stays.
        type("et_hc_pwd", "wrong12");
        tap("btn_hc_confirm");
        assertEquals("wrong password", toast());
        assertFalse(PreferenceUtil.getInstance().getToken().isEmpty());
        type("et_hc_pwd", "secret1");
        tap("btn_hc_confirm");
        assertEquals(string("hc_center_account_cancelled"), toast());
        // The session ends through the logout path, which reports to calls and clears the stored
        // token.
        TestSupport.until(() -> calls.stream().anyMatch(c -> c.startsWith("logoutSuccess")));
        assertTrue(PreferenceUtil.getInstance().getToken().isEmpty());
    }

    @Test
    public void theGiftCentreListsTheGiftsInTheMenu() {
        login();
        entry("0005");
        AdapterView<?> gifts = (AdapterView<?>) view("lv_hc_gift");
        assertEquals(View.VISIBLE, gifts.getVisibility());
        // The gift list, shown in place of the menu, has two entries; ll_hc_back brings the menu
        // back.
        assertEquals(2, gifts.getCount());
        tap("ll_hc_back");
        assertEquals(View.VISIBLE, view("lv_hc_menu").getVisibility());
    }

    @Test
    public void feedbackIsSentButNotWhenEmpty() {
        login();
        open(1);
        // May be null if no feedback was sent yet. assertSame then proves that the blank text "
        // " sent nothing new.
        PlatformServer.Req before = server.last("feedback/submit");
        type("et_hc_feedback", "   ");
        tap("btn_hc_send");
        assertSame(before, server.last("feedback/submit"));
        type("et_hc_feedback", "Love the new map");
        tap("btn_hc_send");
        assertEquals("Love the new map", server.last("feedback/submit").param("content"));
        assertEquals(string("hc_center_feedback_sent"), toast());
    }

    @Test
    public void theNoticesComeFromTheServerOrAHintWhenThereAreNone() {
        login();
        open(2);
        assertTrue(top() instanceof AnnouncementDialog);
        top().dismiss();
        server.set("notices", "[]");
        // The finally block restores the two notices even if opening fails, so later tests still
        // find them on the server.
        try {
            open(2);
        } finally {
            server.set("notices", NOTICES);
        }
        assertEquals(string("hc_notice_hint"), toast());
        // Without notices, the announcement dialog is not shown.
        assertFalse(top() instanceof AnnouncementDialog);
    }

    /**
     * The account menu: the password entry only for "account" users, the email entry's label; the
     * bind email dialog asks a password of the others alone.
     */
    @Test
    public void theMenuFollowsTheChannelAndTheBoundEmail() {
        login();
        // The freshly registered "account" user is not asked for a password in the bind email
        // dialog.
        BindEmailDialog.onShowDialog();
        assertEquals(View.GONE, view("et_hc_pwd").getVisibility());
        closeAll();
        UserInfo visitor = PreferenceUtil.getInstance().getUserInfo();
        // Turning the saved user into a visitor with an email changes both the dialog and the
        // menu.
        visitor.setChannel_code("visitor");
        visitor.setEmail("v@mail.test");
        PreferenceUtil.getInstance().saveUserInfo(visitor);
        BindEmailDialog.onShowDialog();
        assertEquals(View.VISIBLE, view("et_hc_pwd").getVisibility());
        List<TherrLoginTypeInfo> menu = new ArrayList<>();
        new AccountMenuModelImpl().getLoginWayList(new ITherrLoinModel.ITherrLoinListenter() {
            @Override
            public void onComlete(List<TherrLoginTypeInfo> list) {
                menu.addAll(list);
            }

            @Override
            public void onError(String msg) {
            }
        });
        // The visitor has no password entry, so four remain. The email entry comes first and is
        // labelled as already bound because the email is set.
        assertEquals(4, menu.size());
        assertEquals("0002", menu.get(0).getLogin_type_id());
        assertEquals(string("hc_already_bing_email"), menu.get(0).getLogin_type_name());
    }

    /** Records what a model answers: "sent", or the message it refuses with. */
    private static class Answers extends ArrayList<String> implements IUserRegisterModel.UserRegisterListener,
            IUserRegisterModel.UnbindEmailListener, IUserRegisterModel.UpdateEmailListener {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // The success callbacks only record "sent"; the final assert lists none, so every call
            // here must be refused.
            add("sent");
        }

        @Override
        public void onSuccess(String response) {
            add("sent");
        }

        @Override
        public void onError(String msg) {
            add(msg);
        }
    }

    /** What the password and email models refuse before asking the server. */
    @Test
    public void theModelsRefuseBadInputBeforeTheServer() {
        login();
        UserRegisterModelImpl model = new UserRegisterModelImpl();
        Answers answers = new Answers();
        model.updatePwd("", "secret2", "secret2", answers);
        model.updatePwd("secret1", "", "", answers);
        // "short" has five characters and gets the length hint, while seven-character passwords
        // such as "secret1" pass.
        model.updatePwd("short", "secret2", "secret2", answers);
        // Different new and confirm values give the mismatch hint.
        model.updatePwd("secret1", "secret2", "secret3", answers);
        model.unBindEamil("", "secret1", answers);
        model.unBindEamil("123456", "", answers);
        // A three-character password fails the length check before the server is asked.
        model.unBindEamil("123456", "abc", answers);
        model.updateEamil("", "123456", answers);
        model.updateEamil("a@b.test", "", answers);
        // One answer per call, in call order: the list shows which check each input trips first.
        assertEquals(Arrays.asList(string("hc_old_pwd_verify_hint"), string("hc_new_pwd_verify_hint"),
                string("hc_pwd_length_hint"), string("hc_old_new_pwd_verift_hint"),
                string("hc_code_verify_hint"), string("hc_pwd_verify_hint"), string("hc_pwd_length_hint"),
                string("hc_email_verify_hint"), string("hc_code_verify_hint")), answers);
    }
}

/*
 * Payment and the official site, as a game reaches them through SDKHelper, against the platform
 * server stand-in, the Google Play billing stand-in (unpaid; PaidClient, here alone, pays) and
 * the wallet app stand-in. Each test starts a new activity and, where it pays, a new account.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.selvidor.androidsdk.hcsdk.SDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKHelper;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.BaseDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.BindEmailDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.SelectPayDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.WalletDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.business.GooglePayManager;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;
import com.selvidor.wallet.WalletPayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts the SDK on a new activity per test and, for payments, logs in a new account through
 * LoginManager.facebookLogin. It then drives SDKHelper.pay to the SelectPayDialog and clicks a pay
 * type by its code. Everything the game's callback receives goes into heard, and last waits for
 * and returns the newest entry with a prefix, so assertions read the outcome of the latest call.
 * reset clears the shared static state an earlier test leaves before each test runs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayTest {

    /**
     * The counter plus System.nanoTime gives each login a name not used before, such as "payer3_"
     * followed by the clock reading, so every test that logs in gets a fresh account.
     */
    private static int users;
    private final PlatformServer server = TestSupport.server();
    /** What the game heard, e.g. "payFailed[1, not enough coins]". */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * A call with no arguments is recorded as its bare name; one with arguments as the name
     * followed by Arrays.toString of them.
     */
    private final SDKCallBack game = (SDKCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{SDKCallBack.class}, (proxy, method, args) -> {
                heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });
    private Activity activity;

    @Before
    public void reset() {
        TestSupport.reset();
    }

    /** A new activity, SDKHelper.init on it, and a login as a new account when login is true. */
    private void start(boolean login) {
        // Cleared first so awaitHeard cannot match an initSuccess or loginSuccess from an earlier
        // start in the same test.
        heard.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKHelper.init(activity, game);
        awaitHeard("initSuccess");
        if (login) {
            // The login goes straight to LoginManager with no login screen. onSuccess does nothing
            // because success is awaited through the game's loginSuccess callback instead.
            SDKManager.getInstance().getLoginManager().facebookLogin("payer" + (++users) + "_" + System.nanoTime(), "fb-token", "",
                    new IUserLoginModel.UserLoginListener() {
                        @Override
                        public void onSuccess(UserInfo userInfo) {
                        }

                        @Override
                        public void onError(String msg) {
                            // Recorded so that, if loginSuccess never comes, awaitHeard's message
                            // shows the error.
                            heard.add("loginError " + msg);
                        }
                    });
            awaitHeard("loginSuccess");
            // The login's notices (the stand-in has some) open and load first, under what the test opens.
            TestSupport.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AnnouncementDialog));
            // After the notice dialog appears, its remaining HTTP calls finish here rather than
            // during the test's own steps.
            TestSupport.settle();
        }
    }

    /**
     * Rethrows the timeout with everything heard so far, which shows what came instead of the
     * awaited callback.
     */
    private void awaitHeard(String prefix) {
        try {
            TestSupport.until(() -> heard.stream().anyMatch(h -> h.startsWith(prefix)));
        } catch (AssertionError e) {
            throw new AssertionError("no " + prefix + " in " + heard);
        }
    }

    private String last(String prefix) {
        awaitHeard(prefix);
        // Keeps the last match, so after two pays it returns the second answer; awaitHeard has
        // already made sure there is at least one match for get().
        return heard.stream().filter(h -> h.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    /**
     * Role and server ids are fixed at "1"; payChecksReachPayFailed passes empty strings for the
     * other three fields to trip each check.
     */
    private static SDKPayParam order(String cpOrderId, String quantity, String goodsId) {
        SDKPayParam param = new SDKPayParam();
        param.setCp_order_id(cpOrderId);
        param.setQuantity(quantity);
        param.setCp_goods_id(goodsId);
        param.setRole_id("1");
        param.setServer_id("1");
        return param;
    }

    /** Pays a new order through the pay-type dialog with the type of that code. */
    private void pay(String code) {
        // System.nanoTime keeps the game's order id unique on each call.
        SDKHelper.pay(order("cp" + System.nanoTime(), "1", "gem.100"));
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof SelectPayDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView types = ShadowDialog.getLatestDialog().findViewById(id("lv_hc_pay_type"));
        // Each row's item is a PayTypeInfo; the first row with a matching code is clicked and no
        // later row is tried.
        for (int i = 0; i < types.getCount(); i++) {
            if (code.equals(((PayTypeInfo) types.getItemAtPosition(i)).getCode())) {
                types.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no pay type " + code);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Orders kept in the local database for the logged-in account's accid; a new EvenDBHelper is
     * opened on each call.
     */
    private List<?> storedOrders() {
        EvenDBHelper helper = new EvenDBHelper(activity);
        return helper.queryOrderList(helper.getWritableDatabase(), PreferenceUtil.getInstance().getUserInfo().getAccid());
    }

    /** Google Play answering paid: only this test code makes a purchase. */
    private void payingGooglePlay() throws Exception {
        // Must run after start, because getInstance takes the current activity, and before pay,
        // because swapping the billingClient field affects only later purchases.
        GooglePayManager manager = GooglePayManager.getInstance(activity);
        Field field = GooglePayManager.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        field.set(manager, new PaidClient(manager));
    }

    /**
     * Passes the manager as the listener. launchBillingFlow answers at once with OK and one
     * purchase for the requested product, with order id GPA.1 and token "t", before returning OK
     * itself.
     */
    private static class PaidClient extends BillingClient {
        PaidClient(GooglePayManager manager) {
            super(null, manager);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            try {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(
                        new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + params.getProductId() + "\",\"purchaseToken\":\"t\"}")));
            } catch (Exception e) {
                // A checked exception from building the purchase fails the test instead of being
                // lost.
                throw new AssertionError(e);
            }
            return new BillingResult(BillingResponseCode.OK, "");
        }
    }

    private WebView shownWebView() {
        TestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof WebViewDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(id("wv_zd_webview"));
    }

    private void closeWebView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Used only where the page has no back history left, so one tap must close the dialog.
        dialog.findViewById(id("zd_webview_back")).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void googlePayIsUnpaidOnTheStandIn() {
        start(true);
        pay("google");
        assertTrue(last("pay").startsWith("payFailed[1, unpaid"));
    }

    @Test
    public void googlePurchaseIsVerifiedAndRemoved() throws Exception {
        start(true);
        payingGooglePlay();
        pay("google");
        assertTrue(last("pay").startsWith("paySuccess[cp"));
        assertEquals(0, storedOrders().size());
    }

    @Test
    public void walletPayIsUnpaidOnTheStandIn() {
        // A package with the wallet's name is registered before start, so the SDK sees the wallet
        // app as installed from init on.
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = WalletPayService.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        start(true);
        // Binding to the wallet's action in its package is routed to an in-process
        // WalletPayService; the activity this needs exists only after start.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(WalletPayService.ACTION).setPackage(WalletPayService.PACKAGE),
                new ComponentName(WalletPayService.PACKAGE, WalletPayService.class.getName()), new WalletPayService());
        pay("gwallet");
        assertEquals("payFailed[1, The purchase was not paid]", last("pay"));
    }

    @Test
    public void walletNotInstalledOpensWalletDialog() {
        // Nothing is installed here, so the gwallet choice fails and opens WalletDialog.
        start(true);
        pay("gwallet");
        assertEquals("payFailed[1, The wallet app is not installed]", last("pay"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof WalletDialog);
    }

    @Test
    public void coinPayIsDeductedOnTheServer() {
        start(true);
        pay("coin");
        assertTrue(last("pay").startsWith("paySuccess[cp"));
    }

    @Test
    public void coinsShortFailWithTheServersMessage() {
        // The lower balance is set only around start, so it applies to this test's account, and
        // finally puts 1000 back for the accounts of later tests.
        server.set("coins", "100");
        try {
            start(true);
        } finally {
            server.set("coins", "1000");
        }
        pay("coin");
        assertEquals("payFailed[1, not enough coins]", last("pay"));
    }

    @Test
    public void webPayOpensThePayPage() {
        start(true);
        pay("web");
        // The web pay type loads the pay page in the SDK's own web view, with the SDK order id in
        // its query.
        assertTrue(shadowOf(shownWebView()).getLastLoadedUrl().contains("web/pay?sdk_order_id="));
        closeWebView();
    }

    @Test
    public void externalWebPayOpensTheBrowser() {
        // With external set, the same pay type sends the page to the browser through an
        // ACTION_VIEW intent instead of the web view.
        server.set("external", "1");
        try {
            start(true);
            pay("web");
            // Waits inside the try so the external key stays set until the intent has been
            // started.
            TestSupport.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            server.set("external", "0");
        }
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().contains("web/pay?sdk_order_id="));
    }

    /**
     * The checks are met in this order: init, login, order id, quantity, goods id; each gives
     * payFailed with code 1 and its own message.
     */
    @Test
    public void payChecksReachPayFailed() {
        server.set("fail", "app/init");
        try {
            heard.clear();
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            SDKHelper.init(activity, game);
            awaitHeard("initFailed");
            SDKHelper.pay(order("1", "1", "g"));
            assertEquals("payFailed[1, SDK尚未初始化！]", last("pay"));
        } finally {
            server.set("fail", "");
        }
        // A fresh, successful init with no login, then the saved user is removed so only the login
        // check can fail.
        start(false);
        PreferenceUtil.getInstance().saveUserInfo(null);
        SDKHelper.pay(order("1", "1", "g"));
        assertEquals("payFailed[1, SDK尚未登录]", last("pay"));
        // A logged-in start, so each later failure comes from the empty field alone.
        start(true);
        SDKHelper.pay(order("", "1", "g"));
        assertEquals("payFailed[1, 订单号不能为空！]", last("pay"));
        SDKHelper.pay(order("1", "", "g"));
        assertEquals("payFailed[1, 商品数量不能为空！]", last("pay"));
        SDKHelper.pay(order("1", "1", ""));
        assertEquals("payFailed[1, 商品ID不能为空！]", last("pay"));
    }

    @Test
    public void officialStateIsReported() {
        start(true);
        SDKHelper.isOfficialState();
        assertEquals("officialSuccess[1]", last("official"));
    }

    @Test
    public void officialPayPageOpensInPortrait() {
        start(true);
        SDKHelper.showOfficialPay();
        assertTrue(shadowOf(shownWebView()).getLastLoadedUrl().contains("web/recharge?token="));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        closeWebView();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void backOnAPageOpenedWithoutAnAddressStepsBackThenCloses() {
        start(true);
        // Opened with a null address; the loaded URL and then a followed link are pushed to
        // history. The first back tap steps back one page and leaves the dialog open, and the
        // second, in closeWebView, closes it.
        WebViewDialog.onShowDialog("News", null);
        WebView web = shownWebView();
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // The user follows a link on the page.
        shadowOf(web).pushEntryToHistory(PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.server_url") + "web/news");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id("zd_webview_back")).performClick();
        assertTrue(dialog.isShowing());
        closeWebView();
    }

    /** The shared dialogs, opened again after the game's activity is replaced, open on the new one. */
    @Test
    public void dialogsOpenOnTheActivityOfTheLatestInit() {
        start(true);
        Activity first = activity;
        List<Runnable> opens = Arrays.asList(SDKHelper::logout, AnnouncementDialog::onShowDialog,
                BindEmailDialog::onShowDialog, WalletDialog::onShowDialog, () -> WebViewDialog.onShowDialog("News", null));
        for (Runnable open : opens) {
            open.run();
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismisses every dialog from the first round before its activity finishes.
            dialog.dismiss();
        }
        first.finish();
        start(false);
        for (Runnable open : opens) {
            open.run();
            // getShownDialogs lists every dialog shown since the last reset, so the newest
            // BaseDialog is the one this opener just showed; its context is a ContextWrapper whose
            // base must be the second start's activity.
            Dialog latest = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BaseDialog).reduce((a, b) -> b).get();
            assertSame(activity, ((ContextWrapper) latest.getContext()).getBaseContext());
        }
        TestSupport.settle();
    }

    @Test
    public void pickedImageReachesTheUploadShrunk() throws Exception {
        File picked = new File(activity().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The upload must get a shrunk copy under the cache dir, not the picked file; decoding
        // bounds only reads the size without loading pixels.
        File file = choose(Activity.RESULT_OK, Uri.fromFile(picked));
        assertTrue(file.getPath().startsWith(activity.getCacheDir().getPath()));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(750, bounds.outWidth); // 3000 px halved until at most 1280
    }

    @Test
    public void unreadableImageReachesTheUploadAsNothing() throws Exception {
        // A missing file cannot be read, so the page's callback is answered with null rather than
        // a file.
        assertEquals(null, choose(Activity.RESULT_OK, Uri.fromFile(new File(activity().getFilesDir(), "missing.png"))));
    }

    @Test
    public void cancelledPickAnswersTheUploadWithNothing() {
        start(true);
        // A cancelled pick with no intent also answers null.
        assertEquals(null, choose(Activity.RESULT_CANCELED, null));
    }

    /**
     * Logs in as a side effect, so the picked file is written under a started activity's files
     * dir.
     */
    private Activity activity() {
        start(true);
        return activity;
    }

    /** The page's file input, the picker's answer handed back as the game's activity does. */
    private File choose(int result, Uri picked) {
        Uri[][] uploaded = new Uri[1][];
        SDKHelper.showOfficialPay();
        WebView web = shownWebView();
        boolean[] answered = new boolean[1];
        ValueCallback<Uri[]> upload = value -> {
            uploaded[0] = value;
            answered[0] = true;
        };
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, upload, null);
        // An intent is built only for a picked URI; a cancelled pick passes none.
        SDKHelper.onActivityResult(107, result, picked == null ? null : new Intent().setData(picked));
        TestSupport.until(() -> answered[0]);
        closeWebView();
        return uploaded[0] == null ? null : new File(uploaded[0][0].getPath());
    }

    @Test
    public void failedVerificationKeepsTheOrderForTheReplayAtInit() throws Exception {
        start(true);
        payingGooglePlay();
        server.set("fail", "pay/verify");
        try {
            pay("google");
            assertEquals("payFailed[500, service unavailable]", last("pay"));
        } finally {
            server.set("fail", "");
        }
        assertEquals(1, storedOrders().size());
        heard.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKHelper.init(activity, game);
        // Waits up to 10 s for the replay at init to empty the table.
        TestSupport.until(() -> storedOrders().isEmpty());
    }
}

/*
 * Every Api method, called directly after SDK init, reaches the platform server stand-in with the
 * common headers (or, for the form posts that carry them, form fields), its body, a sign the
 * stand-in accepts and an AES "passwd" it can decrypt; its callback gets the stand-in's answer.
 */
package com.selvidor.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selvidor.androidsdk.hcsdk.bean.OfficialInfo;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A single test calls each Api method in an order where later calls need earlier results.
 * affirmAccount's answer supplies the saved UserInfo and the token. The email codes are read back
 * with server.lastCode. The sdk_order_id from orderUpload feeds the order-state, status and verify
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    private final PlatformServer server = TestSupport.server();
    /**
     * The name is "api" plus nanoTime modulo one million, so reruns against the same server ask
     * for a different account. Both mail addresses are built from it.
     */
    private final String user = "api" + System.nanoTime() % 1000000;
    private final String mail = user + "@mail.test";
    private final String mail2 = user + "@other.test";
    private String token;
    private String order;

    /** Records the envelope's outcome: the result text, or "error code msg". */
    static class Answer extends MyStringCallback {
        /**
         * Both fields are volatile so that call's polling sees the writes. Only onResponse sets
         * ok, so an error leaves text non-null but ok false, and call then fails showing the error
         * text.
         */
        volatile String text;
        volatile boolean ok;

        @Override
        public void onResponse(String response) {
            text = response;
            ok = true;
        }

        @Override
        public void onError(int code, String msg) {
            text = "error " + code + " " + msg;
        }
    }

    /** Calls the Api method and checks what reached the endpoint and what came back. */
    private Answer call(String path, String field, Consumer<Callback> method) {
        // The request seen before the call is kept, and assertNotSame then proves a new request
        // object reached the path.
        PlatformServer.Req before = server.last(path);
        Answer answer = new Answer();
        method.accept(answer);
        TestSupport.until(() -> answer.text != null);
        PlatformServer.Req req = server.last(path);
        assertNotSame(path + " not reached", before, req);
        assertTrue(path + ": " + answer.text, answer.ok);
        // client-id is read from the headers, or from the form fields for form posts, and must be
        // "selvidor-demo" either way.
        assertEquals(path, "selvidor-demo", req.headers.containsKey("client-id") ? req.headers.get("client-id") : req.param("client-id"));
        // The named field must appear either as a parameter or as a header of the new request.
        assertTrue(path + " without " + field, req.params.containsKey(field) || req.headers.containsKey(field));
        return answer;
    }

    /** The event reports answer to their own callback; the stand-in must have kept the event. */
    private void report(String path, String ev, Runnable method) {
        // Reports are checked on the server side only: a new request, the event name somewhere in
        // its body and the client-id header. No callback is awaited.
        PlatformServer.Req before = server.last(path);
        method.run();
        TestSupport.until(() -> server.last(path) != before);
        assertTrue(path + " " + ev, server.last(path).body.contains(ev));
        assertEquals("selvidor-demo", server.last(path).headers.get("client-id"));
    }

    @Test
    public void everyApiMethodReachesTheServerAndItsCallbackGetsTheAnswer() {
        Activity activity = InitTest.init(new CopyOnWriteArrayList<>());
        // affirmAccount creates the account. Its result is parsed and saved, so the calls that
        // follow carry this user's session, and token is kept for the calls that take it
        // explicitly.
        String result = call("user/affirm", "encrypt", cb -> Api.affirmAccount(user, "secret1", cb)).text;
        UserInfo info = GsonUtil.json2Bean(result, UserInfo.class);
        PreferenceUtil.getInstance().saveUserInfo(info);
        token = info.getToken();

        call("user/login", "sign", cb -> Api.loginByPassword(user, "secret1", "account", cb));
        call("user/login", "puid", cb -> Api.visitorLogin("visitor", cb));
        call("user/login", "channel_code", cb -> Api.loginByTourist("visitor", cb));
        call("user/token_login", "token", cb -> Api.loginByToken(token, cb));
        call("app/init", "conf", Api::init);
        call("app/intercaption", "sign", Api::intercaption);
        call("app/crash", "trace", cb -> Api.sendError("trace of a crash", cb));
        call("app/audit", "package-version", cb -> Api.isAudi("selvidor-demo", activity.getPackageName(), "1", cb));
        report("log/report", "sdk_init", () -> Api.activationReport(activity));
        report("log/report", "online_time", () -> Api.heartbeatReport(activity));
        report("log/report", "game_account_login_client", () -> Api.loginReport(activity, info.getAccid(), "account"));
        report("log/report", "success_register", () -> Api.registerReport(activity, info.getAccid(), "account"));
        report("log/reports", "level", () -> Api.uploadEventLogs(activity, Collections.singletonMap("level", 3)));
        call("log/report", "log_id", cb -> Api.uploadGameAccountParam("create_role", "log1", Collections.singletonMap("role_id", "1"), cb));

        // The email calls run in order: a bind code, then binding with it; an unbind code, then
        // email/update; a not-logged-in code to mail2, then updateEmail. The password is then
        // changed from secret1 to secret2, and find_pwd on mail2 sets secret3.
        call("email/code", "email", cb -> Api.getEmailCode(mail, "bind", cb));
        call("email/bind", "encrypt", cb -> Api.bindingEmail(mail, server.lastCode(mail), "secret1", token, cb));
        call("email/code", "email", cb -> Api.getEmailCode(mail, "unbind", cb));
        call("email/update", "step", cb -> Api.unBindingEmail(server.lastCode(mail), "secret1", token, cb));
        call("email/code_unlogin", "email", cb -> Api.getUnEmailCode(mail2, "bind", cb));
        call("email/update", "new_code", cb -> Api.updateEmail(mail2, server.lastCode(mail2), token, cb));
        call("user/update_pwd", "oldpwd", cb -> Api.updataPwd("secret1", "secret2", token, cb));
        call("email/code_unlogin", "email", cb -> Api.getUnEmailCode(mail2, "find", cb));
        call("user/find_pwd", "encrypt", cb -> Api.findPwd(mail2, server.lastCode(mail2), "secret3", cb));
        // A second account, the user name plus "x", is created only so accountCancel has an
        // account to cancel with its password.
        call("user/affirm", "passwd", cb -> Api.affirmAccount(user + "x", "secret1", cb));
        call("user/cancel", "encrypt", cb -> Api.accountCancel(user + "x", "secret1", cb));

        call("feedback/submit", "rating", cb -> Api.uploadFeedback("More maps please", "5", cb));
        call("feedback/state", "token", Api::getFeedbackState);
        call("gift/switch", "token", Api::getGiftSwift);
        call("gift/list", "token", Api::getGiftList);
        call("gift/promotion", "code", cb -> Api.getPromotionGift("WELCOME", cb));
        call("notice/list", "token", cb -> Api.getNotices(1, cb));

        call("pay/types", "cp_goods_id", cb -> Api.getPayList("gem60", cb));
        SDKPayParam pay = new SDKPayParam();
        pay.setCp_goods_id("gem60");
        pay.setCp_order_id("cp" + System.nanoTime());
        pay.setQuantity("1");
        // The order id comes from parsing pay/order's answer as a PayResponse. The order-state,
        // status and verify calls below all use it.
        order = GsonUtil.json2Bean(call("pay/order", "channel_code", cb -> Api.orderUpload(pay, "web", cb)).text,
                PayResponse.class).getSdk_order_id();
        call("pay/order_state", "sdk_order_ids", cb -> Api.getOrderState(order, cb));
        call("pay/order_status", "order_num", cb -> Api.orderStatus(order, cb));
        call("pay/verify", "payload", cb -> Api.verificationOrder("GPA.1", order, "{}", cb));
        String records = call("pay/records", "page", Api::getPayRecord).text;
        // The pay records must include the gem60 order just placed.
        assertTrue(records, records.contains("gem60"));
        call("pay/coin_records", "size", Api::getPlatformPayRecord);
        call("pay/official", "gen_token", Api::getOfficialState);
        String official = call("pay/official", "gen_token", Api::getOfficialUrl).text;
        // The official recharge answer must carry a web_recharge_url containing
        // "/web/recharge?token=".
        assertTrue(official, GsonUtil.json2Bean(official, OfficialInfo.class).getWeb_recharge_url().contains("/web/recharge?token="));
        call("user/logout", "sign", Api::logout);
        // Clearing the saved user info after logout keeps it from carrying over into later tests.
        PreferenceUtil.getInstance().saveUserInfo(null);
    }
}

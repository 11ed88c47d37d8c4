/*
 * Builds and sends the SDK's HTTP requests: analytics event reports, app start-up configuration,
 * login and account management, email binding, feedback, gift codes, payment orders and notices.
 * Almost every method follows one pattern: a ParamMap supplies common parameters that are sent as
 * request headers, and a HashMap body is filled and sent as JSON through OkHttpUtils.postString()
 * or as a form through OkHttpUtils.post(). Many methods also add a "sign" that AuthCodeUtil
 * computes over the header values merged with the body fields. The caller's Callback receives the
 * result. Event reports also write each payload to a local SQLite table through the shared static
 * EvenDBHelper before sending, and the response callback deletes it. Password fields are
 * AES-encrypted with an "encrypt" flag, and the plain value is used when encryption throws.
 */
package com.selvidor.androidsdk.hcsdk.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.OkHttpUtils;
import com.selvidor.androidsdk.hcsdk.framework.ParamMap;
import com.selvidor.androidsdk.hcsdk.framework.builder.PostFormBuilder;
import com.selvidor.androidsdk.hcsdk.framework.callback.Callback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.AesUtils;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.google.gson.Gson;
import okhttp3.MediaType;

import java.util.HashMap;

/**
 * Holds only static request builders; the single piece of shared state is the evenDBHelper field
 * used by the two report methods.
 */
public class Api {

    private static final String REPORT_REGISTER = "register"; // 注册

    private static final String REPORT_LOGIN = "login"; // 登录

    private static final String REPORT_HEART = "heartbeat"; // 心跳

    private static final String REPORT_ROLE_LEVEL = "role_level_up"; // 角色升级

    private static final String REPORT_CREATE_ROLE = "create_role"; // 创建角色

    private static final String REPORT_CUSTOMEVENT = "customevent"; // 触发事件

    private static final String REPORT_ACTIVATION = "activation"; //  激活sdk

    private static final String REPORT_CHAT = "chat"; //  聊天

    /**
     * Assigned by report and reportEvens just before they send. Their anonymous response callbacks
     * read this field back, not a local variable, when they delete stored rows.
     */
    private static EvenDBHelper evenDBHelper;

    /**
     * 激活
     * @param context
     */
    public static void activationReport(Context context){
        // The same logId is the key of the locally stored row and the log_id sent to the server,
        // so the success callback in report can delete exactly this row.
        String logId = PreferenceUtil.getInstance().getLogId("sdk_init");
        HashMap<String, Object> param = new HashMap<>();
        param.put("log_id",logId);
        param.put("ev","sdk_init");
        report(context,param,logId);
    }

    /**
     * 心跳
     * @param context
     */
    public static void heartbeatReport(Context context){
        // If anything in building or sending this payload throws, such as reading the account id
        // from stored user info, the catch block builds the same online_time event again with an
        // empty game_account_id, so a heartbeat is still reported.
        try {
            HashMap<String, Object> param = new HashMap<>();
            String logId = PreferenceUtil.getInstance().getLogId("online_time");
            param.put("game_account_id",PreferenceUtil.getInstance().getUserInfo().getAccid());
            param.put("duration",PreferenceUtil.getInstance().getDuration());
            param.put("analyze_session_id",PreferenceUtil.getInstance().getAnalyze_session_id());
            param.put("log_id",logId);
            param.put("ev","online_time");
            report(context,param,logId);
        }catch (Exception e){
            // A fresh log id is requested here instead of reusing the one from the try block,
            // because that variable is out of scope in the catch.
            HashMap<String, Object> param = new HashMap<>();
            String logId = PreferenceUtil.getInstance().getLogId("online_time");
            param.put("game_account_id","");
            param.put("duration",PreferenceUtil.getInstance().getDuration());
            param.put("analyze_session_id",PreferenceUtil.getInstance().getAnalyze_session_id());
            param.put("log_id",logId);
            param.put("ev","online_time");
            report(context,param,logId);
        }
    }

    /**
     * 登陆
     * @param context
     */
    public static void loginReport(Context context,String accountId,String accountType){
        // The caller supplies the account id and type. report stores this payload locally before
        // posting it, so a failed send leaves its row in the table.
        HashMap<String, Object> param = new HashMap<>();
        String logId = PreferenceUtil.getInstance().getLogId("game_account_login_client");
        param.put("game_account_id",accountId);
        param.put("account_type",accountType);
        param.put("log_id",logId);
        param.put("ev","game_account_login_client");
        report(context,param,logId);
    }

    /**
     * 注册
     * @param context
     */
    public static void registerReport(Context context,String accountId,String accountType){
        // Same shape as loginReport, but the event is success_register with its own log id from
        // PreferenceUtil.
        HashMap<String, Object> param = new HashMap<>();
        String logId = PreferenceUtil.getInstance().getLogId("success_register");
        param.put("game_account_id",accountId);
        param.put("account_type",accountType);
        param.put("log_id",logId);
        param.put("ev","success_register");
        report(context,param,logId);
    }

    /**
     * 自定义事件
     */
    public static void uploadEventLogs(Context context,Object obj){
        // Unlike the single-event reports, this path nests the whole object under "data" and does
        // not write it to the local table.
        reportEvens(context,obj);
    }

    /**
     * 上报数据
     */
    private static void report(Context context,Object o,String logId) {
        // A new helper is created on every report. It is stored in the static field so the success
        // callback below can reach it.
        evenDBHelper = new EvenDBHelper(context);
        SQLiteDatabase db = evenDBHelper.getWritableDatabase();
        ParamMap paramMap = new ParamMap(context);
        // Round-trips the object through JSON into a String-to-Object map. Any bean or map then
        // becomes plain key/value pairs that can be merged into the sign input and extended with
        // "sign".
        HashMap<String, Object> body = (HashMap<String, Object>) GsonUtil.json2Map(GsonUtil.bean2Json(o), String.class, Object.class);
        // The row is written before the request goes out, keyed by logId. Only a successful
        // response removes it, so a payload whose request fails stays in the table. The stored
        // JSON is the object without the sign.
        evenDBHelper.insertLog(db,logId, GsonUtil.bean2Json(o));
        // The sign input is the common params overlaid by the body fields; a body key with the
        // same name as a header key wins.
        HashMap<String, Object> sign = new HashMap<>();
        sign.putAll(paramMap);
        sign.putAll(body);
        // The sign is computed before it is put into body, so it is never part of its own input.
        body.put("sign", AuthCodeUtil.getSign(sign));
        Log.e("XYL",ApiServer.report());
        // Common params travel as HTTP headers, and the signed body is the JSON content.
        OkHttpUtils.postString().url(ApiServer.report()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);
                SQLiteDatabase db = evenDBHelper.getWritableDatabase();
                // Deletes only the row for this report's logId; other pending rows stay.
                evenDBHelper.deleteByLogId(db,logId);
            }

            @Override
            protected boolean needShowLoading() {
                // These reports run in the background, so no loading indicator is shown.
                return false;
            }

            @Override
            public void onError(int code, String message) {
                Log.e("XYL",message);
                // Only error code 20002 calls the login manager's logoutSuccess with null. On any
                // error the stored row is left in place.
                if (code == 20002){
                    SDKManager.getInstance().getLoginManager().logoutSuccess(null);
                }
            }
        });
    }


    /**
     * 上报数据
     */
    private static void reportEvens(Context context,Object o) {
        // No row is inserted here. The batch resends the current account's stored logs (see
        // LoginManager), so success deletes those alone: its rows up to the newest stored now.
        evenDBHelper = new EvenDBHelper(context);
        final String accId = PreferenceUtil.getInstance().getUid();
        final long lastId = evenDBHelper.lastLogId(evenDBHelper.getWritableDatabase(), accId);
        ParamMap paramMap = new ParamMap(context);
        GsonUtil.bean2Json(o);
        HashMap<String, Object> body = new HashMap<>();
        // The object is nested whole under "data" without converting it to a map first. The sign
        // therefore covers the common params plus this single "data" entry.
        body.put("data",o);
        HashMap<String, Object> sign = new HashMap<>();
        sign.putAll(paramMap);
        sign.putAll(body);
        // As in report, the sign is added after its input is built, so the signed body sent is
        // "data" plus "sign".
        body.put("sign", AuthCodeUtil.getSign(sign));
        Log.e("XYL:",GsonUtil.bean2Json(body));
        Log.e("XYL",ApiServer.reports());
        OkHttpUtils.postString().url(ApiServer.reports()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);
                SQLiteDatabase db = evenDBHelper.getWritableDatabase();
                // Other accounts' rows, and rows stored since the batch went out, stay.
                evenDBHelper.deleteLogsUpTo(db, accId, lastId);
            }

            @Override
            protected boolean needShowLoading() {
                return false;
            }

            @Override
            public void onError(int code, String message) {
                // Errors are only logged here; unlike report, no code triggers a logout.
                Log.e("XYL",message);
            }
        });
    }

    //app初始化
    public static void init(Callback callback) {
        // Uses the no-argument ParamMap constructor, unlike the report methods, which pass a
        // Context.
        ParamMap paramMap = new ParamMap();
        // Three values are read from app metadata by key and sent together as one encrypted JSON
        // string under "conf".
        String facebookId = PreferenceUtil.getInstance().getMateData("com.facebook.sdk.ApplicationId");
        String appsflyerKey = PreferenceUtil.getInstance().getMateData("com.selvidor.sdk.appsflyerKey");
        String facebookToken = PreferenceUtil.getInstance().getMateData("com.facebook.sdk.ClientToken");
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> conf = new HashMap<>();
        conf.put("afkey",appsflyerKey);
        conf.put("login_fb",facebookId);
        conf.put("login_fb_token",facebookToken);
        String data = null;
        // An encryption failure is rethrown unchecked, so init throws at the call site and sends
        // nothing rather than sending an unencrypted config.
        try {
            data = AesUtils.encrypt(GsonUtil.bean2Json(conf));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Here the sign covers only the common params; the encrypted conf value is not part of the
        // sign input.
        param.put("sign", AuthCodeUtil.getSign(paramMap));
        param.put("conf", data);
        OkHttpUtils.postString().url(ApiServer.appInit()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    //发送错误信息
    public static void sendError(String errorInfo,Callback callback) {
        // No sign is added; the body holds only the trace text.
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("trace", errorInfo);
        OkHttpUtils.postString().url(ApiServer.crashMsg()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * The body carries nothing but the sign over the common params, which themselves go as
     * headers.
     */
    public static void intercaption(Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("sign", AuthCodeUtil.getSign(paramMap));
        OkHttpUtils.postString().url(ApiServer.intercaption()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * 订单状态
     *
     * @param orderId
     */
    public static void getOrderState(String orderId,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        // The sign input gets the common params first and then the order id, so it covers both.
        // param ends up sending only sdk_order_ids and sign.
        HashMap<String, Object> sign = new HashMap<>();
        sign.putAll(paramMap);
        param.put("sdk_order_ids", orderId);
        sign.putAll(param);
        param.put("sign", AuthCodeUtil.getSign(sign));
        OkHttpUtils.postString().url(ApiServer.getOrderState()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * No ParamMap is used here. The three arguments plus the stored puid serve both as the HTTP
     * headers and as the sign input, and the body holds only the sign.
     */
    public static void isAudi(String clientId,String bundle,String packageVersion,Callback callback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("client-id",clientId);
        params.put("bundle",bundle);
        params.put("package-version",packageVersion);
        params.put("puid",PreferenceUtil.getInstance().getPuid());
        HashMap<String, Object> paramSign = new HashMap<>();
        paramSign.put("sign", AuthCodeUtil.getSign(params));
        OkHttpUtils.postString().url(ApiServer.appAudi()).headers(params).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(paramSign)).build().execute(callback);
    }

    //登录接口请求
    //password&username 登录
    public static void loginByPassword(String account, String pwd, String channel,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> sign = new HashMap<>();
        param.put("account", account);
        // Only the "account" channel encrypts the password. Other channels always send passwd as
        // given.
        if ("account".equals(channel)) {
            try {
                param.put("passwd", AesUtils.encrypt(pwd));
                // encrypt is set to 1 only after encryption succeeds. If encrypt throws, this line
                // is skipped and the catch stores the plain password, so the flag and the passwd
                // format always match.
                param.put("encrypt", 1);
            } catch (Exception e) {
                param.put("passwd", pwd);
            }
        } else {
            param.put("passwd", pwd);
        }
        param.put("channel_code", channel);
        sign.putAll(paramMap);
        sign.putAll(param);
        // The sign covers the common params plus account, passwd (encrypted or not), optional
        // encrypt and channel_code. It is added to param only after the sign map has been copied.
        param.put("sign", AuthCodeUtil.getSign(sign));
        OkHttpUtils.postString().url(ApiServer.login()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    //default 登录
    public static void visitorLogin(String channel,Callback callback) {
        // Same endpoint and signing as loginByPassword, but the body carries only channel_code.
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        HashMap<String, Object> sign = new HashMap<>();
        param.put("channel_code", channel);
        sign.putAll(paramMap);
        sign.putAll(param);
        param.put("sign", AuthCodeUtil.getSign(sign));
        OkHttpUtils.postString().url(ApiServer.login()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    //登录接口请求
    //游客登录
    public static void loginByTourist(String channel,Callback callback) {
        // Same endpoint and body as visitorLogin, but no sign is added.
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel_code", channel);
        OkHttpUtils.postString().url(ApiServer.login()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }


    // token 换取
    public static void loginByToken(String token,Callback callback) {
        ParamMap paramMap = new ParamMap();
        // The token is placed among the common params, so it is sent as a header. The form post
        // has no body parameters.
        paramMap.put("token", token);
        OkHttpUtils.post().url(ApiServer.tokenLogin()).headers(paramMap).build().execute(callback);
    }

    // 获取反馈状态
    public static void getFeedbackState(Callback callback) {
        // A form post whose only content is the common headers.
        ParamMap paramMap = new ParamMap();
        OkHttpUtils.post().url(ApiServer.getFeedBackState()).headers(paramMap).build().execute(callback);
    }

    /**
     * 意见反馈接口请求
     *
     * @param content  反馈内容
     * @param rating   满意度
     * @param callback 回调
     */
    public static void uploadFeedback(String content, String rating, Callback callback) {
        // Sends content and rating as JSON with the common headers; no sign or token is added
        // here.
        ParamMap paramMap = new ParamMap();

        HashMap<String, Object> param = new HashMap<>();
        param.put("content", content);
        param.put("rating", rating);
        OkHttpUtils.postString().url(ApiServer.feedback()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    // 礼品码兑换请求

    /**
     * 兑换优惠码接口请求
     *
     * @param code     礼品码
     * @param callback 回调
     */
    public static void getPromotionGift(String code, Callback callback) {
        ParamMap paramMap = new ParamMap();

        HashMap<String, Object> param = new HashMap<>();
        param.put("code", code);
        OkHttpUtils.postString().url(ApiServer.getPromotionGift()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * 确认账户
     * @param account
     * @param pwd
     * @param callback
     */
    public static void affirmAccount(String account, String pwd,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("account", account);
        // Same encrypt-or-plain rule as loginByPassword, but applied for every caller because
        // there is no channel check.
        try {
            param.put("passwd", AesUtils.encrypt(pwd));
            param.put("encrypt", 1);
        } catch (Exception e) {
            param.put("passwd", pwd);
        }
        OkHttpUtils.postString().url(ApiServer.affirmAccount()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * 注销接口请求
     *
     * @param callback 回调
     */
    public static void logout(Callback callback) {
        // Unlike most methods, the common params, token and sign are sent as form parameters, not
        // headers. The sign is computed over the map before "sign" itself is put in.
        HashMap<String, Object> params = new ParamMap();
        params.put("token", PreferenceUtil.getInstance().getToken());
        params.put("sign", AuthCodeUtil.getSign(params));
        OkHttpUtils.post().url(ApiServer.logout()).params(params).build().execute(callback);
    }

    /**
     * 订单详情接口请求
     *
     * @param orderId  订单id
     * @param callback 回调
     */
    public static void orderStatus(String orderId, Callback callback) {
        // Same form-parameter scheme as logout, with order_num added before the sign so the sign
        // covers it.
        HashMap<String, Object> params = new ParamMap();
        params.put("order_num", orderId);
        params.put("token", PreferenceUtil.getInstance().getToken());
        params.put("sign", AuthCodeUtil.getSign(params));
        OkHttpUtils.post().url(ApiServer.orderStatus()).params(params).build().execute(callback);
    }

    //获取邮箱验证码
    public static void getEmailCode(String emailNumber, String type,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", emailNumber);
        body.put("type", type);
        // The body is serialized with a fresh Gson instead of GsonUtil, and type is passed
        // through unchanged.
        String json = new Gson().toJson(body);
        OkHttpUtils.postString().url(ApiServer.getCode()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);

    }

    //获取未登录邮箱验证码
    public static void getUnEmailCode(String emailNumber, String type,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", emailNumber);
        body.put("type", type);
        String json = new Gson().toJson(body);
        // Same payload as getEmailCode, posted to ApiServer.getCodeUrl() instead of getCode().
        OkHttpUtils.postString().url(ApiServer.getCodeUrl()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);
    }

    //绑定邮箱
    public static void bindingEmail(String emailNumber, String emailCode, String passWord, String token
            , Callback callback) {
        // The caller-supplied token is added to the common params and sent as a header. The email
        // code goes in the body as "code".
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", emailNumber);
        params.put("code", emailCode);
        try {
            params.put("passwd", AesUtils.encrypt(passWord));
            params.put("encrypt", 1);
        } catch (Exception e) {
            params.put("passwd", passWord);
        }
        OkHttpUtils.postString().url(ApiServer.bindEmail()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);

    }
    //解绑

    /**
     * 解绑邮箱
     *
     * @param emailCode 邮箱验证码
     * @param passWord      密码
     * @param token         确认账户接口返回的token
     * @param callback
     */
    public static void unBindingEmail(String emailCode, String passWord, String token
            , Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", emailCode);
        // Step 1 with the current email code and password. updateEmail posts step 2 to the same
        // URL, so the step value and fields are what tell the two requests apart.
        params.put("step", 1);
        try {
            params.put("passwd", AesUtils.encrypt(passWord));
            params.put("encrypt", 1);
        } catch (Exception e) {
            params.put("passwd", passWord);
        }
        OkHttpUtils.postString().url(ApiServer.updateEmail()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
    }

    //更新邮箱
    public static void updateEmail(String newEmail, String newEmailCode, String token,
                                   Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);

        HashMap<String, Object> params = new HashMap<>();
        params.put("new_email", newEmail);
        params.put("new_code", newEmailCode);
        // Step 2 carries the new address and its code, with no password; it reuses the token
        // header passed in.
        params.put("step", 2);

        OkHttpUtils.postString().url(ApiServer.updateEmail()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
    }

    //更新密码
    public static void updataPwd(String oldPwd, String newPwd, String token,
                                 Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);

        HashMap<String, Object> params = new HashMap<>();
        // Both passwords are sent as given, with no AES encryption or encrypt flag, unlike the
        // other password-bearing requests.
        params.put("newpwd", newPwd);
        params.put("oldpwd", oldPwd);

        OkHttpUtils.postString().url(ApiServer.updataPwd()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
    }

    //找回密码
    public static void findPwd(String email, String emailCode, String passWord,
                               Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> body = new HashMap<>();
        body.put("email", email);
        body.put("code", emailCode);
        try {
            body.put("passwd", AesUtils.encrypt(passWord));
            body.put("encrypt", 1);
        } catch (Exception e) {
            body.put("passwd", passWord);
        }
        OkHttpUtils.postString().url(ApiServer.findPwd()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);

    }
    public static void uploadGameAccountParam(String ev,String logId,Object o,
                               Callback callback) {
        // Posts to the same report URL as report, but with the caller's callback, a token header,
        // no sign and no local storage.
        HashMap<String, Object> heads = new ParamMap();
        heads.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = (HashMap<String, Object>) GsonUtil.json2Map(GsonUtil.bean2Json(o), String.class, Object.class);
        // ev and log_id are put after the conversion, so they replace any same-named fields in o.
        body.put("log_id", logId);
        body.put("ev", ev);
        OkHttpUtils.postString().url(ApiServer.report()).headers(heads).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);

    }
    //注销账户
    public static void accountCancel(String account, String pwd,
                                     Callback callback) {
        ParamMap paramMap = new ParamMap();
        // Same encrypt-or-plain password rule as affirmAccount.
        HashMap<String, Object> body = new HashMap<>();
        body.put("account", account);
        try {
            body.put("passwd", AesUtils.encrypt(pwd));
            body.put("encrypt", 1);
        } catch (Exception e) {
            body.put("passwd", pwd);
        }
        OkHttpUtils.postString().url(ApiServer.accountCancel()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    /**
     * 获取充值信息列表
     * @param cpGoodsId
     * @param callback
     */
    public static void getPayList(String cpGoodsId,Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        // The token read from PreferenceUtil is sent as a header along with the common params.
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        body.put("cp_goods_id", cpGoodsId);

        OkHttpUtils.postString().url(ApiServer.getPay()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    public static void orderUpload(SDKPayParam sdkPayParam,String channel, Callback callback) {
        HashMap<String, Object> headers = new ParamMap();
        headers.put("token", PreferenceUtil.getInstance().getToken());

        // The pay bean is turned into a map so channel_code can be added next to its own fields in
        // one JSON object.
        HashMap<String, Object> body = (HashMap<String, Object>) GsonUtil.json2Map(GsonUtil.bean2Json(sdkPayParam), String.class, Object.class);
        body.put("channel_code", channel);

         String json = GsonUtil.bean2Json(body);
        OkHttpUtils.postString().url(ApiServer.order()).headers(headers).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);

    }

    /**
     * 验证订单信息
     */
    public static void verificationOrder(String channelOrderId,String sdkOrderId,String payload,Callback callback) {
        HashMap<String, Object> headerMap = new ParamMap();
        headerMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // The channelOrderId argument is sent as channel_order_id, and sdkOrderId as sdk_order_id,
        // together with the payload string.
        body.put("channel_order_id", channelOrderId);
        body.put("sdk_order_id", sdkOrderId);
        body.put("payload", payload);

        OkHttpUtils.postString().url(ApiServer.getVerification()).headers(headerMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    /**
     * 获取充值订单的列表
     * @param callback
     */
    public static void getPayRecord(Callback callback) {

        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // Always requests page 1 with size 100, so at most the first 100 records come back and
        // later pages are never fetched.
        body.put("page",1); // 当前页
        body.put("size",100); // 单页数量

        OkHttpUtils.postString().url(ApiServer.getPayRecord()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    /**
     * 获取平台充值订单的列表
     * @param callback
     */
    public static void getPlatformPayRecord(Callback callback) {

        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        // Same fixed first page of 100 as getPayRecord, sent to the platform record URL.
        HashMap<String, Object> body = new HashMap<>();
        body.put("page",1); // 当前页
        body.put("size",100); // 单页数量

        OkHttpUtils.postString().url(ApiServer.getPlatformPayRecord()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }


    /**
     * 礼品码列表
     *
     */
    public static void getGiftList(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        // A form post with only the token and common params as headers.
        OkHttpUtils.post().url(ApiServer.getGift()).headers(paramMap).build().execute(callback);
    }

    public static void getOfficialState(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // gen_token 0 here and 1 in getOfficialUrl is the only difference between the two requests
        // to the getOfficial URL.
        body.put("gen_token",0);

        OkHttpUtils.postString().url(ApiServer.getOfficial()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    public static void getOfficialUrl(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // Same endpoint and token header as getOfficialState, with gen_token set to 1.
        body.put("gen_token",1);

        OkHttpUtils.postString().url(ApiServer.getOfficial()).headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }
    /**
     * 礼品码开关
     *
     */
    public static void getGiftSwift(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        // Same header-only form post as getGiftList, sent to the gift switch URL.
        OkHttpUtils.post().url(ApiServer.getGiftSwitch()).headers(paramMap).build().execute(callback);
    }

    /**
     * 公告列表
     *
     */
    public static void getNotices(int type, Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        // The stored token is added to the common params, which go out as the request headers.
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> params = new HashMap<>();
        params.put("popup",type);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiServer.getNotices());
        postFormBuilder.params(params);
        postFormBuilder.headers(paramMap).build().execute(callback);
    }
}

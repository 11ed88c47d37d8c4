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
import com.selvidor.androidsdk.hcsdk.framework.builder.PostStringBuilder;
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
        // same name as a header key wins in heads.
        HashMap<String, Object> heads = new HashMap<>();
        heads.putAll(paramMap);
        heads.putAll(body);
        // The sign is computed before it is put into body, so it is never part of its own input.
        // The headers sent are paramMap alone, not heads.
        body.put("sign", AuthCodeUtil.getSign(heads));
        Log.e("XYL",ApiServer.report());
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.report());
        // Common params travel as HTTP headers, and the signed body is the JSON content.
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(new MyStringCallback() {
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
        HashMap<String, Object> heads = new HashMap<>();
        heads.putAll(paramMap);
        heads.putAll(body);
        // As in report, the sign is added after heads is built, so the signed body sent is "data"
        // plus "sign".
        body.put("sign", AuthCodeUtil.getSign(heads));
        Log.e("XYL:",GsonUtil.bean2Json(body));
        Log.e("XYL",ApiServer.reports());
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.reports());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(new MyStringCallback() {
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
        HashMap<String, Object> dates = new HashMap<>();
        dates.put("afkey",appsflyerKey);
        dates.put("login_fb",facebookId);
        dates.put("login_fb_token",facebookToken);
        String data = null;
        // An encryption failure is rethrown unchecked, so init throws at the call site and sends
        // nothing rather than sending an unencrypted config.
        try {
            data = AesUtils.encrypt(GsonUtil.bean2Json(dates));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Here the sign covers only the common params; the encrypted conf value is not part of the
        // sign input.
        param.put("sign", AuthCodeUtil.getSign(paramMap));
        param.put("conf", data);
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.appInit());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    //发送错误信息
    public static void sendError(String errorInfo,Callback callback) {
        // No sign is added; the body holds only the trace text.
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("trace", errorInfo);
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.crashMsg());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * The body carries nothing but the sign over the common params, which themselves go as
     * headers.
     */
    public static void intercaption(Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("sign", AuthCodeUtil.getSign(paramMap));
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.intercaption());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * 订单状态
     *
     * @param orderId
     */
    public static void getOrderState(String orderId,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        // heads gets the common params first and then the order id, so the sign covers both. param
        // ends up sending only sdk_order_ids and sign.
        HashMap<String, Object> heads = new HashMap<>();
        heads.putAll(paramMap);
        param.put("sdk_order_ids", orderId);
        heads.putAll(param);
        param.put("sign", AuthCodeUtil.getSign(heads));
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getOrderState());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.appAudi());
        postStringBuilder.headers(params).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(paramSign)).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.login());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.login());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    //登录接口请求
    //游客登录
    public static void loginByTourist(String channel,Callback callback) {
        // Same endpoint and body as visitorLogin, but no sign is added.
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel_code", channel);
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.login());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }


    // token 换取
    public static void loginByToken(String token,Callback callback) {
        ParamMap paramMap = new ParamMap();
        // The token is placed among the common params, so it is sent as a header. The form post
        // has no body parameters.
        paramMap.put("token", token);
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.tokenLogin());
        postFormBuilder.headers(paramMap).build().execute(callback);
    }

    // 获取反馈状态
    public static void getFeedbackState(Callback callback) {
        // A form post whose only content is the common headers.
        ParamMap paramMap = new ParamMap();
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.getFeedBackState());
        postFormBuilder.headers(paramMap).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.feedback());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getPromotionGift());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.affirmAccount());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(param)).build().execute(callback);
    }

    /**
     * 注销接口请求
     *
     * @param callback 回调
     */
    public static void logout(Callback callback) {
        // Unlike most methods, the common params, token and sign are sent as form parameters, not
        // headers. The sign is computed over the map before "sign" itself is put in.
        HashMap<String, Object> headers = new ParamMap();
        headers.put("token", PreferenceUtil.getInstance().getToken());
        headers.put("sign", AuthCodeUtil.getSign(headers));
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.logout());
        postFormBuilder.params(headers).build().execute(callback);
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
        HashMap<String, Object> headers = new ParamMap();
        headers.put("order_num", orderId);
        headers.put("token", PreferenceUtil.getInstance().getToken());
        headers.put("sign", AuthCodeUtil.getSign(headers));
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.orderStatus());
        postFormBuilder.params(headers).build().execute(callback);
    }

    //获取邮箱验证码
    public static void getEmailCode(String emailNumber, String type,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("email", emailNumber);
        headers.put("type", type);
        // The map named headers is actually the JSON body. It is serialized with a fresh Gson
        // instead of GsonUtil, and type is passed through unchanged.
        String json = new Gson().toJson(headers);
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getCode());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);

    }

    //获取未登录邮箱验证码
    public static void getUnEmailCode(String emailNumber, String type,Callback callback) {
        ParamMap paramMap = new ParamMap();
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("email", emailNumber);
        headers.put("type", type);
        String json = new Gson().toJson(headers);
        // Same payload as getEmailCode, posted to ApiServer.getCodeUrl() instead of getCode().
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getCodeUrl());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);
    }

    //绑定邮箱
    public static void bindingEmail(String emailNumber, String emailPassWord, String passWord, String token
            , Callback callback) {
        // The caller-supplied token is added to the common params and sent as a header. The email
        // code goes in the body as "code".
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", emailNumber);
        params.put("code", emailPassWord);
        try {
            params.put("passwd", AesUtils.encrypt(passWord));
            params.put("encrypt", 1);
        } catch (Exception e) {
            params.put("passwd", passWord);
        }
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.bindEmail());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);

    }
    //解绑

    /**
     * 解绑邮箱
     *
     * @param emailPassWord 邮箱验证码
     * @param passWord      密码
     * @param token         确认账户接口返回的token
     * @param callback
     */
    public static void unBindingEmail(String emailPassWord, String passWord, String token
            , Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);

        HashMap<String, Object> params = new HashMap<>();
        params.put("code", emailPassWord);
        // Step 1 with the current email code and password. updateEmail posts step 2 to the same
        // URL, so the step value and fields are what tell the two requests apart.
        params.put("step", 1);
        try {
            params.put("passwd", AesUtils.encrypt(passWord));
            params.put("encrypt", 1);
        } catch (Exception e) {
            params.put("passwd", passWord);
        }
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.updateEmail());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
    }

    //更新邮箱
    public static void updateEmail(String newEmail, String emailPwd, String token,
                                   Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", token);

        HashMap<String, Object> params = new HashMap<>();
        params.put("new_email", newEmail);
        params.put("new_code", emailPwd);
        // Step 2 carries the new address and its code, with no password; it reuses the token
        // header passed in.
        params.put("step", 2);

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.updateEmail());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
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

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.updataPwd());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(params)).build().execute(callback);
    }

    //找回密码
    public static void findPwd(String userName, String emailPassWord, String passWord,
                               Callback callback) {
        ParamMap paramMap = new ParamMap();
        // The map named headers is the JSON body; the userName argument is sent under "email".
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("email", userName);
        headers.put("code", emailPassWord);
        try {
            headers.put("passwd", AesUtils.encrypt(passWord));
            headers.put("encrypt", 1);
        } catch (Exception e) {
            headers.put("passwd", passWord);
        }
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.findPwd());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(headers)).build().execute(callback);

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
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.report());
        postStringBuilder.headers(heads).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);

    }
    //注销账户
    public static void accountCancel(String account, String pwd,
                                     Callback callback) {
        ParamMap paramMap = new ParamMap();
        // Same encrypt-or-plain password rule as affirmAccount; the map named headers is the JSON
        // body.
        HashMap<String, Object> headers = new HashMap<>();
        headers.put("account", account);
        try {
            headers.put("passwd", AesUtils.encrypt(pwd));
            headers.put("encrypt", 1);
        } catch (Exception e) {
            headers.put("passwd", pwd);
        }
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.accountCancel());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(headers)).build().execute(callback);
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

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getPay());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    public static void orderUpload(SDKPayParam sdkPayParam,String channel, Callback callback) {
        HashMap<String, Object> headers = new ParamMap();
        headers.put("token", PreferenceUtil.getInstance().getToken());

        // The pay bean is turned into a map so channel_code can be added next to its own fields in
        // one JSON object.
        HashMap<String, Object> body = (HashMap<String, Object>) GsonUtil.json2Map(GsonUtil.bean2Json(sdkPayParam), String.class, Object.class);
        body.put("channel_code", channel);

         String json = GsonUtil.bean2Json(body);
        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.order());
        postStringBuilder.headers(headers).mediaType(MediaType.parse("application/json; charset=utf-8")).content(json).build().execute(callback);

    }

    /**
     * 验证订单信息
     */
    public static void verificationOrder(String orderId,String sdkOrderId,String payload,Callback callback) {
        HashMap<String, Object> headerMap = new ParamMap();
        headerMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> payload2 = new HashMap<>();
        // The orderId argument is sent as channel_order_id, and sdkOrderId as sdk_order_id,
        // together with the payload string.
        payload2.put("channel_order_id", orderId);
        payload2.put("sdk_order_id", sdkOrderId);
        payload2.put("payload", payload);

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getVerification());
        postStringBuilder.headers(headerMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(payload2)).build().execute(callback);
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

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getPayRecord());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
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

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getPlatformPayRecord());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }


    /**
     * 礼品码列表
     *
     */
    public static void getGiftList(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        // A form post with only the token and common params as headers.
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.getGift());
        postFormBuilder.headers(paramMap).build().execute(callback);
    }

    public static void getOfficialState(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // gen_token 0 here and 1 in getOfficialUrl is the only difference between the two requests
        // to the getOfficial URL.
        body.put("gen_token",0);

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getOfficial());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }

    public static void getOfficialUrl(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        HashMap<String, Object> body = new HashMap<>();
        // Same endpoint and token header as getOfficialState, with gen_token set to 1.
        body.put("gen_token",1);

        PostStringBuilder postStringBuilder = (PostStringBuilder) OkHttpUtils.postString().url(ApiServer.getOfficial());
        postStringBuilder.headers(paramMap).mediaType(MediaType.parse("application/json; charset=utf-8")).content(GsonUtil.bean2Json(body)).build().execute(callback);
    }
    /**
     * 礼品码开关
     *
     */
    public static void getGiftSwift(Callback callback) {
        HashMap<String, Object> paramMap = new ParamMap();
        paramMap.put("token", PreferenceUtil.getInstance().getToken());

        // Same header-only form post as getGiftList, sent to the gift switch URL.
        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.getGiftSwitch());
        postFormBuilder.headers(paramMap).build().execute(callback);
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

        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url(ApiServer.getNotices());
        postFormBuilder.params(params);
        postFormBuilder.headers(paramMap).build().execute(callback);
    }
}

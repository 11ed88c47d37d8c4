/*
 * Serves as the single entry point a game calls into, keeping one shared instance per process.
 * initSdk stores the activity and callback in mSDKParameter, creates the login and pay managers
 * and sends two server requests; only a successful init response sets initFlag. Login, logout,
 * pay, gameAccount and the official-site methods check that flag, and most also require a saved
 * token, before doing any work. Results go back to the game through the SDKCallBack held in
 * mSDKParameter or through the login and pay managers' failure methods. The host forwards activity
 * lifecycle calls here, and only onDestroy and onActivityResult do any work.
 */
package com.selvidor.androidsdk.hcsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.selvidor.androidsdk.hcsdk.android.dialog.InterceptionDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.bean.OfficialInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKParameter;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.business.GooglePayManager;
import com.selvidor.androidsdk.hcsdk.business.LoginManager;
import com.selvidor.androidsdk.hcsdk.business.PayManager;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class SDKManager implements ISDKApi {

    /**
     * Created lazily by getInstance, which is synchronized so concurrent first calls cannot build
     * two instances.
     */
    private static SDKManager instance;
    private SDKParameter mSDKParameter;
    /** Present before initSdk too, so the not-initialised failures can be reported through them. */
    private LoginManager mLoginManager = new LoginManager();
    private PayManager mPayManager = new PayManager();
    /**
     * Stays false until the Api.init response arrives, and initSdk sets it back to false, so after
     * a re-init every gated call fails until the new response comes in.
     */
    private boolean initFlag =false;
    /**
     * Static and replaced on every gameAccount call; the upload callback reads this field when the
     * response arrives rather than a value captured when the request was sent.
     */
    private static EvenDBHelper evenDBHelper;
    private static final String TAG = "SDKManager";

    public static synchronized SDKManager getInstance() {
        Log.d(TAG, "SDKManager getInstance");
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    @Override
    public void initSdk(Activity context, SDKCallBack callBack) {
        // Assigned before anything else, because getActivity and every callback path read the
        // activity and callback from this object.
        mSDKParameter = new SDKParameter(context, callBack);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        PreferenceUtil.getInstance().savePuid(context);
        GooglePayManager.getInstance(context);
        mLoginManager = new LoginManager();
        mPayManager = new PayManager();
        // Cleared again here so that a second initSdk call blocks gated methods until its own init
        // response succeeds.
        initFlag= false;
        //拦截弹窗
        Api.intercaption( new MyJsonCallback<IntercaptionInfo>(){
            @Override
            public void onResponse(IntercaptionInfo resultData) {
                int server_open  =  resultData.getServer_open();
                if( server_open== 0) {
                    PreferenceUtil.getInstance().saveInterceptionInfo(resultData);
                    InterceptionDialog.onShowDialog(Constants.REQUESTCODE);
                }
            }
        });
        Api.init(new MyJsonCallback<SDKInitInfo>() {
            @Override
            public void onResponse(SDKInitInfo resultData) {
                // The Facebook activation event is logged only when the server sets fbsdk_report
                // to 1; gameAccount later reads the saved copy of this info for the same check.
                if (resultData.getFbsdk_report()==1) {
                    Log.e("XYL","激活事件！");
                    AppEventsLogger logger = AppEventsLogger.newLogger(context);
                    logger.logEvent("fb_mobile_activate_app");
                }
                PreferenceUtil.getInstance().saveSDKInitInfo(resultData);
                Api.activationReport(context);
                // Set only after the init info has been saved, so gated methods that read saved
                // init info find it present.
                initFlag = true;
                if (mSDKParameter != null) {
                    if (mSDKParameter.getSdkCallBack() != null) {
                        mSDKParameter.getSdkCallBack().initSuccess(0);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (mSDKParameter != null) {
                    if (mSDKParameter.getSdkCallBack() != null) {
                        mSDKParameter.getSdkCallBack().initFailed(errorCode, errorMsg);
                    }
                }
            }
        });
    }

    public SDKParameter getSDKParameter() {
        return mSDKParameter;
    }

    @Override
    public void login() {
        if(!initFlag){
            // Failures are reported through the login manager with code 1 instead of being thrown;
            // the game sees them the same way as a failed login.
            getLoginManager().loginFailed(1, "SDK尚未初始化");
            return;
        }
        mLoginManager.login();
    }

    @Override
    public void logout() {
        if(!initFlag){
            getLoginManager().logoutFailed(1, "SDK尚未初始化");
            return;
        }
        // "Logged in" means only that a non-empty token is stored in preferences (see isLogin).
        if( !isLogin()){
            getLoginManager().logoutFailed(1, "SDK尚未登录");
            return;
        }
        mLoginManager.logout();
    }

    @Override
    public void quickLogout() {
        if(!initFlag){
            getLoginManager().logoutFailed(1, "SDK尚未初始化");
            return;
        }
        if( !isLogin() ){
            getLoginManager().logoutFailed(1, "SDK尚未登录");
            return;
        }
        mLoginManager.quickLogout();
    }

    @Override
    public void exit() {
        mLoginManager.exit();
    }

    @Override
    public void switchAccount() {
        // Delegates to quickLogout, so it fails in the same ways: not initialised, or no stored
        // token.
        quickLogout();
    }

    @Override
    public void pay(SDKPayParam param) {
        // Checks run in order and stop at the first failure. For example, a call before init with
        // an empty order id reports only the not-initialised message. param must be non-null
        // because its getters are called directly.
        if(!initFlag){
            payError("SDK尚未初始化！");
            return ;
        }
        if( !isLogin() ){
            payError("SDK尚未登录");
            return ;
        }
        if (TextUtils.isEmpty(param.getCp_order_id())) {
            payError("订单号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getQuantity())) {
            payError("商品数量不能为空！");
            return;
        }
       if (TextUtils.isEmpty(param.getCp_goods_id())) {
            payError("商品ID不能为空！");
            return;
        }
        if (TextUtils.isEmpty(param.getCp_order_id())) {
            payError("订单ID不能为空！");
            return;
        }
        mPayManager.onShowPay(param);
    }

    /**
     * Logs the message, then reports it through the pay manager with error code 1.
     */
    private void payError(String message) {
        Log.e(TAG, message);
        getPayManager().payFailed(1, message);
    }

    public PayManager getPayManager() {
        return mPayManager;
    }

    @Override
    public void gameAccount(String eventType, Object data) {
        // The first three checks report through gameAccountFailed with code 1 and return before
        // anything is stored or uploaded.
        if(!initFlag){
            gameAccountError("SDK尚未初始化");
            return;
        }
        if( !isLogin()){
            gameAccountError("SDK尚未登录");
            return;
        }
        if (data == null) {
            gameAccountError("角色对象不能为空！");
            return;
        }
        // eventType must be non-null because equals is called on it. The tutorial event also logs
        // a Facebook completion event carrying the JSON-serialised data, but only when the saved
        // init info has fbsdk_report set to 1.
        if (eventType.equals("newTutorialCom")) {
            Log.e("XYL","新手教程事件！");
            if (PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report()==1) {
                AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().getActivity());
                Bundle params = new Bundle();
                params.putString("fb_content", GsonUtil.bean2Json(data));
                params.putInt("fb_success", 1);
                logger.logEvent("fb_mobile_tutorial_completion", params);
            }
        }
        // The row is inserted under this log id before the upload and deleted only in onResponse.
        // A failed upload therefore leaves the row in the database.
        final String logID = PreferenceUtil.getInstance().getLogId(eventType);
        // Keep the event in the local database until the upload succeeds
        evenDBHelper = new EvenDBHelper(mSDKParameter.getActivity());
        SQLiteDatabase db = evenDBHelper.getWritableDatabase();
        evenDBHelper.insertLog(db, logID, GsonUtil.bean2Json(data));
        Api.uploadGameAccountParam(eventType, logID, data, new MyStringCallback() {
            @Override
            public void onResponse(String data) {
                gameAccountSuccess();
                // Reopens a writable database through the static helper, because the db local from
                // the outer method is not used here.
                SQLiteDatabase db = evenDBHelper.getWritableDatabase();
                evenDBHelper.deleteByLogId(db, logID);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // Forwards the server message to the game with error code 1.
                gameAccountError(errorMsg);
            }
        });
    }

    @Override
    public void isOfficialState() {
        // Precondition failures here are reported through gameAccountFailed, not officialFailed.
        if(!initFlag){
            gameAccountError("SDK尚未初始化");
            return;
        }
        if( !isLogin()){
            gameAccountError("SDK尚未登录");
            return;
        }
        Api.getOfficialState( new StringCallback(){
            @Override
            public void onResponse(String data) {
                OfficialInfo officialInfo = GsonUtil.json2Bean(data, OfficialInfo.class);
                // If the response cannot be parsed, the game receives no callback at all.
                if(officialInfo!=null) {
                    if (mSDKParameter != null) {
                        if (mSDKParameter.getSdkCallBack() != null) {
                            mSDKParameter.getSdkCallBack().officialSuccess(officialInfo.getHas_web_recharge());
                        }
                    }
                }
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                mSDKParameter.getSdkCallBack().officialFailed(errorCode, errorMsg);
            }
        });

    }
    @Override
    public void showOfficialWebsiteUrl() {
        if(!initFlag){
            gameAccountError("SDK尚未初始化");
            return;
        }
        if( !isLogin()){
            gameAccountError("SDK尚未登录");
            return;
        }
        Api.getOfficialUrl( new StringCallback(){
            @Override
            public void onResponse(String data) {
                // Chooses the dialog title from the app language: en gives "pay", es gives
                // "pagar", pt gives "pague", and any other language keeps the default title.
                String language= AuthCodeUtil.getAppLang();
                String title="支付";
                if("en".equals(language)){
                    title="pay";
                }else if("es".equals(language)){
                    title="pagar";
                }else if("pt".equals(language)){
                    title="pague";
                }
                OfficialInfo officialInfo = GsonUtil.json2Bean(data, OfficialInfo.class);
                if (officialInfo != null) {
                    WebViewDialog.onShowDialog(title, officialInfo.getWeb_recharge_url());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Errors go only to the base callback; no result is reported to the game.
                super.onError(errorCode, errorMsg);
            }
        });
    }
    /**
     * onStart, onStop, onRestart, onResume and onPause are empty, so forwarding them has no
     * effect.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        Activity activity = getActivity();
        // Preferences are destroyed only when an activity exists and is not already finishing.
        if (activity != null && !activity.isFinishing()) {
            PreferenceUtil.getInstance(activity).destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager sees the result first, then the optional listener does;
        // each receives the same arguments unchanged.
        FaceBookSdkManager.getInstance(getActivity()).getCallbackManager().onActivityResult(requestCode, resultCode, data);
        if (mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * Holds one listener. Setting a new one replaces the old one, and setting null stops results
     * from being forwarded.
     */
    private ActivityResultListener mActivityResultListener;

    public void setActivityResultListener(ActivityResultListener activityResultListener) {
        mActivityResultListener = activityResultListener;
    }

    /**
     * Only stored by the setter; onResume does not call it.
     */
    private ResumeListener mResumeListener;

    public void setResumeListener(ResumeListener resumeListener) {
        mResumeListener = resumeListener;
    }

    public interface ResumeListener {
        void onResume();
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private boolean isLogin() {

        // Returns true only when the token saved in preferences is non-empty.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getToken())) {
            return false;
        }
        return true;
    }

    public Activity getActivity() {
        // Returns null and logs an error before initSdk has run, so callers such as onDestroy must
        // handle null.
        if (mSDKParameter == null) {
            LOG.e(TAG, "尚未初始化");
            return null;
        }
        return mSDKParameter.getActivity();
    }

    private void gameAccountError(String message) {
        // Uses the same error code 1 as the other precondition failures.
        gameAccountError(1, message);
    }

    /**
     * Public so other classes can report failures with their own code. Nothing is delivered when
     * no callback is registered.
     */
    public void gameAccountError(int errorCode, String message) {
        Log.e(TAG, message);
        if (mSDKParameter != null) {
                if (mSDKParameter.getSdkCallBack() != null) {
                    mSDKParameter.getSdkCallBack().gameAccountFailed(errorCode, message);
                }
        }
    }

    /**
     * Notifies the game only if initSdk has stored a callback; otherwise the success is silently
     * dropped.
     */
    public void gameAccountSuccess() {
        if (mSDKParameter != null) {
            if (mSDKParameter.getSdkCallBack() != null) {
                mSDKParameter.getSdkCallBack().gameAccountSuccess();
            }
        }
    }
}

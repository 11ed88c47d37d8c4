/*
 * The account side of the SDK: login, logout, exit and the email codes. login() logs in with the
 * saved token, or opens the login dialog. Every way in (token, account and password, visitor,
 * Facebook, a new registration) ends in one login-success path: the user is saved, the login is
 * reported, the events stored for the account are sent again, the heartbeat starts, the game hears
 * loginSuccess, the welcome tip shows and the login notices open. Logout, whether confirmed in the
 * alert, quick, or forced by the server's 20002, tells the server, clears the session and stops the
 * heartbeat. Results reach the game through the SDKCallBack held by SDKManager.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKCallBack;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.AlertDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.AnnouncementDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.LoginTipsDialog;
import com.selvidor.androidsdk.hcsdk.android.dialog.ThreeLoginDialog;
import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.android.model.INoticeModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.NoticeModelImpl;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyJsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.List;

public class LoginManager {

    private static final String TAG = "LoginManager";

    private static final String CHANNEL_ACCOUNT = "account";

    private static final String CHANNEL_FACEBOOK = "facebook";

    /** Popup type of the notices shown after a login. */
    private static final int NOTICE_LOGIN_POPUP = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Reports the online time every Constants.HEARTBEAT_INTERVAL while a session lasts. */
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            Api.heartbeatReport(getActivity());
            handler.postDelayed(this, Constants.HEARTBEAT_INTERVAL);
        }
    };

    public void login() {
        String token = PreferenceUtil.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            ThreeLoginDialog.onShowDialog();
            return;
        }
        Api.loginByToken(token, new MyJsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                loginSuccess(userInfo, false);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ThreeLoginDialog.onShowDialog();
            }
        });
    }

    public void loginByPassword(final String account, final String pwd, final IUserLoginModel.UserLoginListener listener) {
        Api.loginByPassword(account, pwd, CHANNEL_ACCOUNT, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                PreferenceUtil.getInstance().saveAccountAndPassword(account, pwd);
                listener.onSuccess(userInfo);
                loginSuccess(userInfo, false);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    public void visitorLogin(String type, final IUserLoginModel.UserLoginListener listener) {
        Api.visitorLogin(type, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                listener.onSuccess(userInfo);
                loginSuccess(userInfo, false);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    public void facebookLogin(String id, String token, String code, final IUserLoginModel.UserLoginListener listener) {
        Api.loginByPassword(id, token, CHANNEL_FACEBOOK, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo) {
                listener.onSuccess(userInfo);
                loginSuccess(userInfo, false);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * The registration dialog's new account (with the password it was made with): it joins the
     * saved accounts and is logged in.
     */
    public void accountRegister(UserInfo userInfo) {
        PreferenceUtil.getInstance().saveAccountAndPassword(userInfo.getAccount(), userInfo.getPassword());
        userInfo.setPassword(null);
        loginSuccess(userInfo, true);
    }

    private void loginSuccess(UserInfo userInfo, boolean register) {
        Activity activity = getActivity();
        PreferenceUtil.getInstance().saveUserInfo(userInfo);
        PreferenceUtil.getInstance().setLoginTime();
        // Events kept for this account whose upload failed go out again.
        EvenDBHelper evenDBHelper = new EvenDBHelper(activity);
        SQLiteDatabase db = evenDBHelper.getWritableDatabase();
        List events = evenDBHelper.queryAll(db, userInfo.getAccid());
        if (!events.isEmpty()) {
            Api.uploadEventLogs(activity, events);
        }
        if (register) {
            Api.registerReport(activity, userInfo.getAccid(), userInfo.getChannel_code());
        } else {
            Api.loginReport(activity, userInfo.getAccid(), userInfo.getChannel_code());
        }
        startHeartbeat();
        SDKCallBack callBack = getCallBack();
        if (callBack != null) {
            callBack.loginSuccess(userInfo.getAccid(), userInfo.getNickname(), userInfo.getToken());
        }
        LoginTipsDialog.onShowDialog(userInfo.getNickname());
        new NoticeModelImpl().getNoticeList(NOTICE_LOGIN_POPUP, new INoticeModel.NoticeListener() {
            @Override
            public void onSuccess(List<NoticeInfo> notices) {
                if (notices != null && !notices.isEmpty()) {
                    Constants.noticeList = notices;
                    AnnouncementDialog.onShowDialog();
                }
            }

            @Override
            public void onError(String msg) {
                LOG.e(TAG, "notices: " + msg);
            }
        });
    }

    public void loginFailed(int code, String msg) {
        LOG.e(TAG, "loginFailed " + code + " " + msg);
        SDKCallBack callBack = getCallBack();
        if (callBack != null) {
            callBack.loginFailed(code, msg);
        }
    }

    /** Asks the player to confirm; the alert's confirm reaches logoutSuccess. */
    public void logout() {
        AlertDialog alertDialog = AlertDialog.getInstance();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setLogoutView(MResource.getString(getActivity(), "hc_logout_title"),
                MResource.getString(getActivity(), "hc_logout_content"));
        alertDialog.show();
    }

    public void quickLogout() {
        logoutSuccess(null);
    }

    /**
     * Ends the session on the server, then here: the saved user and token go, the heartbeat stops
     * and the game hears logoutSuccess. listener (the alert's) may be null.
     */
    public void logoutSuccess(final IAlertModel.AlertListener listener) {
        Api.logout(new StringCallback() {
            @Override
            public void onResponse(String response) {
                handler.removeCallbacks(heartbeat);
                PreferenceUtil.getInstance().saveUserInfo(null);
                SDKCallBack callBack = getCallBack();
                if (callBack != null) {
                    callBack.logoutSuccess();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                logoutFailed(code, msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    public void logoutFailed(int code, String msg) {
        LOG.e(TAG, "logoutFailed " + code + " " + msg);
        SDKCallBack callBack = getCallBack();
        if (callBack != null) {
            callBack.logoutFailed(code, msg);
        }
    }

    /** Asks the player to confirm; the alert's confirm reaches exitSuccess. */
    public void exit() {
        AlertDialog alertDialog = AlertDialog.getInstance();
        if (alertDialog == null) {
            return;
        }
        alertDialog.setExitView(MResource.getString(getActivity(), "hc_exit_title"),
                MResource.getString(getActivity(), "hc_exit_content"));
        alertDialog.show();
    }

    public void exitSuccess(IAlertModel.AlertListener listener) {
        SDKCallBack callBack = getCallBack();
        if (callBack != null) {
            callBack.exit();
        }
        listener.onSuccess();
    }

    public void getEmailCode(String email, String type, final IUserRegisterModel.GetEmailCodeListener listener) {
        Api.getEmailCode(email, type, new EmailCodeCallback(listener));
    }

    public void getUnEmailCode(String email, String type, final IUserRegisterModel.GetEmailCodeListener listener) {
        Api.getUnEmailCode(email, type, new EmailCodeCallback(listener));
    }

    private static class EmailCodeCallback extends StringCallback {
        private final IUserRegisterModel.GetEmailCodeListener listener;

        EmailCodeCallback(IUserRegisterModel.GetEmailCodeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(String response) {
            listener.onSuccess();
        }

        @Override
        public void onError(int code, String msg) {
            listener.onError(msg);
        }
    }

    private void startHeartbeat() {
        handler.removeCallbacks(heartbeat);
        handler.postDelayed(heartbeat, Constants.HEARTBEAT_INTERVAL);
    }

    private Activity getActivity() {
        return SDKManager.getInstance().getActivity();
    }

    private SDKCallBack getCallBack() {
        if (SDKManager.getInstance().getSDKParameter() == null) {
            return null;
        }
        return SDKManager.getInstance().getSDKParameter().getSdkCallBack();
    }
}

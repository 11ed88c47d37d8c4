/*
 * Checks account, password, email and verification-code input locally, then forwards each request
 * either to the Api network layer or to the SDK login manager. Each failed check looks up a
 * localized message through MResource against the SDKManager's current activity, reports it with
 * onError and returns, so no request is sent. Checks run in a fixed order, emptiness first and
 * then agreement or length rules, so the first rule that fails decides which message the user
 * sees. Calls acting on the signed-in user read the saved token from PreferenceUtil when the call
 * is made. Network errors reach the listener as the message only; the numeric code is dropped.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.JsonCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UserRegisterModelImpl implements IUserRegisterModel {
    /**
     * Registers an account after these checks in order: account is not empty, password is not
     * empty, the agreement is ticked (isManual), the account has at least 4 characters, the
     * password has at least 6. For example, account "abc" with password "secret1" and the box
     * ticked fails at the length step with the account-length hint. On success the server's
     * UserInfo is passed to listener.onSuccess.
     */
    @Override
    public void affirmAccount(String account, String password, boolean isManual, final UserRegisterListener listener) {
        if (TextUtils.isEmpty(account)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }
        // The agreement check comes before the length checks, so an unticked box is reported even
        // when the account is also too short.
        if (!isManual) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_agreement_verify_hint"));
            return;
        }

        if (account.length() < 4) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_length_hint"));
            return;
        }
        if (password.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        Api.affirmAccount(account, password, new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(message);
            }

        });
    }

    /**
     * Cancels an account with no local checks: the credentials go straight to Api.accountCancel,
     * and the raw response string is handed to the listener.
     */
    @Override
    public void accountCancel(String account, String pwd, final AccountCancelOnLoadListenter cancelOnLoadListenter) {
        Api.accountCancel(account, pwd, new StringCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                cancelOnLoadListenter.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                cancelOnLoadListenter.onSuccess(response);
            }
        });
    }

    /**
     * Only a non-empty email is required. The login manager then receives the email, the caller's
     * type string and the listener unchanged, and it reports success or failure itself.
     */
    @Override
    public void getEmailCode(String email, String type, final GetEmailCodeListener codeListener) {
        if (TextUtils.isEmpty(email)) {
            codeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        SDKManager.getInstance().getLoginManager().getEmailCode(email, type, codeListener);

    }

    @Override
    public void findPwd(String email, String code, String password, final GetEmailCodeListener getEmailCodeListener) {
        if (TextUtils.isEmpty(password)) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }

        if (email.length() < 6) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_length_hint"));
            return;
        }
        if (code.length() < 4) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_length_hint"));
            return;
        }
        if (password.length() < 6) {
            getEmailCodeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        Api.findPwd(email, code, password, new StringCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                getEmailCodeListener.onError(errorMsg);
            }

            @Override
            public void onResponse(String response) {
                getEmailCodeListener.onSuccess();
            }
        });
    }

    /**
     * Changes the signed-in user's password. Old and new must both be non-empty and at least 6
     * characters. The confirm value is compared only to the new one, using equals on newPwd, so a
     * null confirm gets the mismatch hint and does not throw. The returned UserInfo is passed on.
     */
    @Override
    public void updatePwd(String old, String newPwd, String confirm, final UserRegisterListener listener) {
        if (TextUtils.isEmpty(old)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_old_pwd_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_new_pwd_verify_hint"));
            return;
        }
        if (old.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        if (newPwd.length() < 6) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        if (!newPwd.equals(confirm)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_old_new_pwd_verift_hint"));
            return;
        }
        Api.updataPwd(old, newPwd, PreferenceUtil.getInstance().getToken(), new JsonCallback<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(message);
            }
        });
    }


    /**
     * Binds an email to the current user. Length rules for email (at least 6) and code (at least
     * 4) run after the password block. With a type other than "account", a short password is
     * therefore reported before a short email. pwd is sent even when its checks were skipped.
     */
    @Override
    public void bindEmail(String eamil, String code, String pwd, String type, final AccountCancelOnLoadListenter onLoadListener) {

        if (TextUtils.isEmpty(eamil)) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }
        // the password is only checked when the type is not "account"
        if (!"account".equals(type)) {
            if (TextUtils.isEmpty(pwd)) {
                onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
                return;
            }

            if (pwd.length() < 6) {
                onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
                return;
            }
        }

        if (eamil.length() < 6) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_length_hint"));
            return;
        }
        if (code.length() < 4) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_length_hint"));
            return;
        }


        Api.bindingEmail(eamil, code, pwd, PreferenceUtil.getInstance().getToken(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                onLoadListener.onSuccess(response);
            }

            @Override
            public void onError(int code, String errorMsg) {
                onLoadListener.onError(errorMsg);
            }
        });
    }

    /**
     * Works like getEmailCode, but for the unbind flow: once the email is non-empty, the login
     * manager's getUnEmailCode handles the request and the listener.
     */
    @Override
    public void getUnEmailCode(String eamil, final String type, final GetEmailCodeListener listener) {
        if (TextUtils.isEmpty(eamil)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }
        SDKManager.getInstance().getLoginManager().getUnEmailCode(eamil, type, listener);
    }


    /**
     * The code only has to be non-empty here, with no length rule. The password must be non-empty
     * and at least 6 characters.
     */
    @Override
    public void unBindEamil(String code, String pwd, final UnbindEmailListener onLoadListener) {
        if (TextUtils.isEmpty(code)) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }

        if (pwd.length() < 6) {
            onLoadListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_length_hint"));
            return;
        }
        Api.unBindingEmail(code, pwd, PreferenceUtil.getInstance().getToken(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                onLoadListener.onSuccess(response);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // The StringCallback's own onError runs before the message is forwarded to the
                // listener.
                super.onError(code, errorMsg);
                onLoadListener.onError(errorMsg);
            }
        });
    }

    /**
     * Only emptiness of email and code is checked, with no length rules, before both are sent with
     * the saved token.
     */
    @Override
    public void updateEamil(String email, String code, final UpdateEmailListener listener) {
        if (TextUtils.isEmpty(email)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_email_verify_hint"));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            listener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_code_verify_hint"));
            return;
        }

        Api.updateEmail(email, code, PreferenceUtil.getInstance().getToken(), new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                listener.onError(errorMsg);
            }
        });
    }

    @Override
    public void getPayList() {

    }
}

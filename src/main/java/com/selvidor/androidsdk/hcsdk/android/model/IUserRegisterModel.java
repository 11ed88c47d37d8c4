/*
 * Model of the account screens: registration, cancellation, email codes, password recovery and
 * change, and binding, unbinding and changing the email.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

/**
 * Each action reports through a listener rather than a return value, and several listeners are
 * shared. GetEmailCodeListener serves getEmailCode, getUnEmailCode and findPwd.
 * UserRegisterListener serves affirmAccount and updatePwd. AccountCancelOnLoadListenter serves
 * accountCancel and bindEmail. The cancel, bind, unbind and email-change listeners pass the
 * server's response string on success, while the code listener's onSuccess carries nothing.
 */
public interface IUserRegisterModel {
    void affirmAccount(String account, String password, boolean isManual, UserRegisterListener listener);

    void accountCancel(String account, String pwd, AccountCancelOnLoadListenter cancelOnLoadListenter);

    void getEmailCode(String email, String type, GetEmailCodeListener codeListener);

    void findPwd(String email, String code, String password, GetEmailCodeListener getEmailCodeListener);

    /**
     * The confirmation travels with the new password, matching IUpdatePwdView's three password
     * fields.
     */
    void updatePwd(String old, String newPwd, String confirm, UserRegisterListener listener);

    void bindEmail(String eamil, String code, String pwd, String type, AccountCancelOnLoadListenter onLoadListener);

    void getUnEmailCode(String eamil, String type, GetEmailCodeListener listener);

    void unBindEamil(String code, String pwd, UnbindEmailListener onLoadListener);

    void updateEamil(String email, String code, UpdateEmailListener listener);

    void getPayList();

    interface UserRegisterListener {
        void onSuccess(UserInfo userInfo);

        void onError(String msg);
    }

    interface AccountCancelOnLoadListenter {
        void onSuccess(String response);

        void onError(String msg);
    }

    interface GetEmailCodeListener {
        void onSuccess();

        void onError(String msg);
    }

    interface UnbindEmailListener {
        void onSuccess(String response);

        void onError(String msg);
    }

    interface UpdateEmailListener {
        void onSuccess(String response);

        void onError(String msg);
    }
}

/*
 * Model of the account login: logs in with account and password.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public interface IUserLoginModel {
    void loginByPassword(String account, String pwd, UserLoginListener loginListener);

    interface UserLoginListener {
        void onSuccess(UserInfo userInfo);

        void onError(String msg);
    }
}

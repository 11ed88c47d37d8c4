/*
 * View of the registration: account, password, the agreement check, and the registered user.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public interface IAccountRegisterView extends IBaseView {
    String getAccount();

    String getPassword();

    boolean getManualState();

    void accountRegister(UserInfo userInfo);
}

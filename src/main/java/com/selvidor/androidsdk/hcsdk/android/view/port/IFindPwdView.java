/*
 * View of the password recovery: email, code and new password, and the code countdown.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IFindPwdView extends IBaseView {
    String getEmail();

    String getCode();

    String getPassword();

    void startTime();
}

/*
 * View of the email change: email, code and password, and the code countdown.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUpdateEmailView extends IBaseView {
    String getEamil();

    String getCode();

    String getPwd();

    void startTime();
}

/*
 * View of the bind-email dialog: the entered email, code and password, and the code countdown.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IBindEmailView extends IBaseView {
    String getEamil();

    String getCode();

    String getPwd();

    void startTime();
}

/*
 * View of the account login: account and password entered.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUserLoginView extends IBaseView {
    String getAccount();

    String getPassword();
}

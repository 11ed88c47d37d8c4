/*
 * View of the account cancellation: the account and password entered.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IAccountCancelView extends IBaseView {
    String getAccount();

    String getPassword();
}

/*
 * View side shared by the SDK's dialogs: closing after success and showing an error.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IBaseView {
    void onDismiss();

    void onError(String msg);
}

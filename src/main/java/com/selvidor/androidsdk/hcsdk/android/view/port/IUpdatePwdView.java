/*
 * View of the password change: old, new and confirmed password.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IUpdatePwdView extends IBaseView {
    String getOldPassword();

    String getNewPassword();

    String getVerifyPassword();
}

/*
 * Model of the login tip: counts down and then reports that the tip may close.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

public interface ILoginTipsModel {
    void onCountDown(LoginTipsListener listener);

    interface LoginTipsListener {
        void onSuccess();

        void onError(String msg);
    }
}

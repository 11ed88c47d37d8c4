/*
 * Waits four seconds with a CountDownTimer and then calls the listener's onSuccess once; the
 * one-second ticks do nothing.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.os.CountDownTimer;

import com.selvidor.androidsdk.hcsdk.android.model.ILoginTipsModel;

public class LoginTipsModelIpml implements ILoginTipsModel {
    @Override
    public void onCountDown(LoginTipsListener listener) {
        new CountDownTimer(4000L,1000L){
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                listener.onSuccess();
            }
        }.start();

    }
}

/*
 * What initSdk was given: the game's activity and its SDK callback.
 */
package com.selvidor.androidsdk.hcsdk.bean;

import android.app.Activity;

import com.selvidor.androidsdk.hcsdk.SDKCallBack;

public class SDKParameter {
    private Activity activity;
    private SDKCallBack sdkCallBack;

    public SDKParameter(Activity activity, SDKCallBack sdkCallBack) {
        this.activity = activity;
        this.sdkCallBack = sdkCallBack;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKCallBack getSdkCallBack() {
        return sdkCallBack;
    }
}

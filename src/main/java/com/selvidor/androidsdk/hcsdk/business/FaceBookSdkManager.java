/*
 * Facebook sign-in for the login dialog. It holds the CallbackManager that SDKManager.onActivityResult
 * forwards the host's activity results to, and login() asks Facebook's LoginManager to sign the
 * player in; the Facebook user id and token go to the listener, which logs in to the platform with
 * them.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.Collections;

public class FaceBookSdkManager {

    private static final String TAG = "FaceBookSdkManager";

    private static FaceBookSdkManager instance;

    private final CallbackManager callbackManager = CallbackManager.create();

    private Activity activity;

    public static synchronized FaceBookSdkManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FaceBookSdkManager();
        }
        if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void login(final FacebookLoginListener listener) {
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                LOG.i(TAG, "facebook user " + token.getUserId());
                listener.onSuccess(token.getUserId(), token.getToken());
            }

            @Override
            public void onCancel() {
                listener.onError(MResource.getString(activity, "hc_facebook_cancel"));
            }

            @Override
            public void onError(Exception error) {
                listener.onError(error.getMessage());
            }
        });
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public interface FacebookLoginListener {
        void onSuccess(String userId, String token);

        void onError(String msg);
    }
}

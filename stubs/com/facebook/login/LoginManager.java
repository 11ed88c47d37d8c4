/*
 * Stand-in for the Facebook SDK's login manager (Facebook sign-in is not rebuilt). There is no
 * Facebook app or page to ask: logInWithReadPermissions signs in the device's stand-in user at
 * once and hands the result, as the activity result of the sign-in would arrive, to the
 * CallbackManager the callback was registered with.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** Request code of the sign-in's activity result. */
    public static final int REQUEST_CODE = 64206;

    private static final String EXTRA_USER_ID = "com.facebook.login.user_id";
    private static final String EXTRA_TOKEN = "com.facebook.login.token";

    private static LoginManager instance;

    private CallbackManager callbackManager;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager manager, final FacebookCallback<AccessToken> callback) {
        callbackManager = manager;
        manager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    callback.onSuccess(new AccessToken(data.getStringExtra(EXTRA_USER_ID), data.getStringExtra(EXTRA_TOKEN)));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new IllegalStateException("Facebook sign-in failed: " + resultCode));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken token = AccessToken.forDevice(activity);
        Log.i("FacebookLogin", "stand-in user " + token.getUserId() + " signs in, permissions " + permissions);
        final Intent data = new Intent().putExtra(EXTRA_USER_ID, token.getUserId()).putExtra(EXTRA_TOKEN, token.getToken());
        final CallbackManager manager = callbackManager;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (manager != null) {
                    manager.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
                }
            }
        });
    }
}

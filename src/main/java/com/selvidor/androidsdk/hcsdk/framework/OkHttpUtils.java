/*
 * Holds the SDK's OkHttpClient (set by SDKHelper through initClient, or a default client when
 * nothing has set one) and the main-thread delivery that callbacks run on. postString and post
 * start the request builders that Api uses; their build() gives a RequestCall.
 */
package com.selvidor.androidsdk.hcsdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.selvidor.androidsdk.hcsdk.framework.builder.PostFormBuilder;
import com.selvidor.androidsdk.hcsdk.framework.builder.PostStringBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils mInstance;

    private volatile OkHttpClient mOkHttpClient;

    private final Executor mDelivery = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    };

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * Sets the client every later request uses; null keeps the current one.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            if (mInstance == null) {
                mInstance = new OkHttpUtils(okHttpClient);
            } else if (okHttpClient != null) {
                mInstance.mOkHttpClient = okHttpClient;
            }
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Runs each Runnable on the main thread.
     */
    public Executor getDelivery() {
        return mDelivery;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}

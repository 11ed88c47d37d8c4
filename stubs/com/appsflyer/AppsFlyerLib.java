/*
 * Stand-in for AppsFlyer's SDK, an ad-attribution service that is not rebuilt. init keeps the
 * dev key and the listener; start tells the listener that attribution is not available here;
 * getAppsFlyerUID gives one id per install, kept in the app's preferences.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener conversionListener, Context context) {
        devKey = key;
        listener = conversionListener;
        Log.i(TAG, "init key=" + key);
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void start(Context context) {
        Log.i(TAG, "start uid=" + getAppsFlyerUID(context) + " customerUserId=" + customerUserId);
        if (listener != null) {
            listener.onConversionDataFail("attribution is not available here (dev key " + devKey + ")");
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            sp.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}

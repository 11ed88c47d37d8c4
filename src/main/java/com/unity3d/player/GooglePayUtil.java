/*
 * The Unity game's billing client: one Google Play billing connection, created once by getInstance
 * (AnnouncementActivity asks for it as it starts) on the same billing stand-in as the SDK's Google
 * pay. What it hears of connections and purchases is logged.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class GooglePayUtil implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayUtil";

    private static GooglePayUtil mInstance;

    private final BillingClient billingClient;

    public static synchronized GooglePayUtil getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new GooglePayUtil(activity);
        }
        return mInstance;
    }

    private GooglePayUtil(Activity activity) {
        billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billing connected: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "billing disconnected");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.i(TAG, "purchases: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }
}

/*
 * Google Play pay. SDKManager creates it at init for the game's activity: it connects the billing
 * client and then replays the purchases left in EvenDBHelper's order table, verifying each again.
 * pay launches the purchase of the order's sku; a bought purchase is stored (insertOrder), verified
 * on the platform server (Api.verificationOrder), removed (deleteByOrderId) and reported through
 * paySuccess. A failed verification keeps the row for the next replay. WalletManager verifies its
 * purchases through verify, the same way.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.framework.callback.MyStringCallback;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import org.json.JSONObject;

import java.util.List;

public class GooglePayManager implements PurchasesUpdatedListener {

    private static final String TAG = "GooglePayManager";

    private static GooglePayManager mInstance;

    private final Context mContext;
    private BillingClient billingClient;
    /**
     * The order whose purchase is under way.
     */
    private String mCpOrderId;
    private String mSdkOrderId;

    /**
     * One instance for the SDK's activity; a new activity (a new initSdk) gets a new one, which
     * connects and replays again.
     */
    public static synchronized GooglePayManager getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context) {
            if (mInstance != null) {
                mInstance.billingClient.endConnection();
            }
            mInstance = new GooglePayManager(context);
        }
        return mInstance;
    }

    private GooglePayManager(Context context) {
        mContext = context;
        billingClient = BillingClient.newBuilder(context).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    replayOrders();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                LOG.e(TAG, "billing disconnected");
            }
        });
    }

    public void pay(String cpOrderId, String sdkOrderId, String skuId) {
        mCpOrderId = cpOrderId;
        mSdkOrderId = sdkOrderId;
        BillingResult result = billingClient.launchBillingFlow(SDKManager.getInstance().getActivity(),
                BillingFlowParams.newBuilder().setProductId(skuId).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            SDKManager.getInstance().getPayManager().payFailed(result.getResponseCode(), result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            SDKManager.getInstance().getPayManager().payFailed(billingResult.getResponseCode(), billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            EvenDBHelper helper = new EvenDBHelper(mContext);
            helper.insertOrder(helper.getWritableDatabase(), mSdkOrderId, mCpOrderId, purchase.getOriginalJson());
            verify(mCpOrderId, mSdkOrderId, purchase.getOriginalJson(), true);
        }
    }

    /**
     * Verifies a stored purchase; only a verified one leaves the order table. report is false for
     * a replay, which the game didn't start in this session and hears nothing of.
     */
    public void verify(final String cpOrderId, final String sdkOrderId, String payload, final boolean report) {
        Api.verificationOrder(channelOrderId(payload), sdkOrderId, payload, new MyStringCallback() {
            @Override
            public void onResponse(String response) {
                EvenDBHelper helper = new EvenDBHelper(mContext);
                helper.deleteByOrderId(helper.getWritableDatabase(), sdkOrderId);
                if (report) {
                    SDKManager.getInstance().getPayManager().paySuccess(cpOrderId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LOG.e(GooglePayManager.TAG, "order " + sdkOrderId + " not verified, kept for the next start: " + msg);
                if (report) {
                    SDKManager.getInstance().getPayManager().payFailed(code, msg);
                }
            }
        });
    }

    private void replayOrders() {
        UserInfo user = PreferenceUtil.getInstance().getUserInfo();
        if (user == null || user.getAccid() == null) {
            return;
        }
        EvenDBHelper helper = new EvenDBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<SqlOrderInfo> orders = helper.queryOrderList(db, user.getAccid());
        for (SqlOrderInfo order : orders) {
            verify(order.getCp_order_id(), order.getSdk_order_id(), order.getPayload(), false);
        }
    }

    /**
     * The store's order id, from the purchase's JSON text ("" when it holds none).
     */
    private static String channelOrderId(String payload) {
        try {
            return new JSONObject(payload).optString("orderId");
        } catch (Exception e) {
            return "";
        }
    }
}

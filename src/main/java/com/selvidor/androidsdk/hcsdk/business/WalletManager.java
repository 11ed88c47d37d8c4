/*
 * Wallet pay (the gwallet pay type). walletPay binds the pay service of the wallet app that the
 * pay type's WalletInfo names (its package and action) through the IGoogleWallet AIDL, passes the
 * order as a WalletOrderInfo, and hears the outcome through an IGoogleWalletCallback: a ValidataInfo
 * with a payload is a bought purchase, stored and verified like a Google one
 * (GooglePayManager.verify); one without is unpaid. When the wallet app isn't installed,
 * WalletDialog sends the player to install it.
 */
package com.selvidor.androidsdk.hcsdk.business;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.WalletDialog;
import com.selvidor.androidsdk.hcsdk.bean.WalletInfo;
import com.selvidor.androidsdk.hcsdk.db.EvenDBHelper;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.walletsdk.IGoogleWallet;
import com.selvidor.walletsdk.IGoogleWalletCallback;
import com.selvidor.walletsdk.bean.ValidataInfo;
import com.selvidor.walletsdk.bean.WalletOrderInfo;

public class WalletManager {

    private static final String TAG = "WalletManager";

    private static WalletManager mInstance;

    public static synchronized WalletManager getInstance() {
        if (mInstance == null) {
            mInstance = new WalletManager();
        }
        return mInstance;
    }

    /**
     * Checks that the wallet app is installed, fills in the order and binds the wallet's pay
     * service. The game hears the outcome through payFailed or, once the wallet answers with a
     * purchase, through GooglePayManager.verify.
     */
    public void walletPay(String cpOrderId, String sdkOrderId, String skuId, WalletInfo info) {
        final Activity activity = SDKManager.getInstance().getActivity();
        // A missing WalletInfo counts the same as an uninstalled app. The install dialog opens and
        // the game hears payFailed.
        if (info == null || !isInstalled(activity, info.getPackage_name())) {
            WalletDialog.onShowDialog();
            payFailed(activity, "hc_wallet_not_installed");
            return;
        }
        final WalletOrderInfo order = new WalletOrderInfo();
        order.setCp_order_id(cpOrderId);
        order.setSdk_order_id(sdkOrderId);
        order.setSku_id(skuId);
        // setPackage turns the action intent into an explicit one, which bindService requires, so
        // only the named wallet app can answer.
        Intent intent = new Intent(info.getAction());
        intent.setPackage(info.getPackage_name());
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The connection keeps a reference to itself so each exit path below can unbind
                // the same connection it was bound with.
                final ServiceConnection self = this;
                IGoogleWallet wallet = IGoogleWallet.Stub.asInterface(service);
                // asInterface gives null for a null binder; the connection is released and the
                // order fails as if no wallet were installed.
                if (wallet == null) {
                    activity.unbindService(self);
                    payFailed(activity, "hc_wallet_not_installed");
                    return;
                }
                try {
                    wallet.walletPay(order, new IGoogleWalletCallback.Stub() {
                        @Override
                        public void onCallback(final ValidataInfo validataInfo) {
                            // A binder thread in the wallet's process; the answer goes on on the main thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The binding is released before the result is handled, so the
                                    // callback path unbinds just once.
                                    activity.unbindService(self);
                                    onWalletResult(activity, validataInfo);
                                }
                            });
                        }
                    });
                } catch (RemoteException e) {
                    // A remote call that fails is reported to the game as unpaid, after unbinding.
                    LOG.e(TAG, "wallet: " + e.getMessage());
                    activity.unbindService(self);
                    payFailed(activity, "hc_pay_unpaid");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only logged; this path gives the order no result.
                LOG.e(TAG, "wallet disconnected");
            }
        };
        // bindService returns false when no service in the package handles the action, which is
        // treated like an absent wallet.
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            WalletDialog.onShowDialog();
            payFailed(activity, "hc_wallet_not_installed");
        }
    }

    /**
     * A null answer or an empty payload means nothing was bought. Otherwise the row is stored
     * before verification, so a failed verification leaves it for GooglePayManager's next replay.
     */
    private void onWalletResult(Activity activity, ValidataInfo info) {
        if (info == null || TextUtils.isEmpty(info.getPayload())) {
            payFailed(activity, "hc_pay_unpaid");
            return;
        }
        EvenDBHelper helper = new EvenDBHelper(activity);
        helper.insertOrder(helper.getWritableDatabase(), info.getSdk_order_id(), info.getCp_order_id(), info.getPayload());
        // If the activity differs from the one GooglePayManager holds, getInstance builds a new
        // manager, which reconnects billing and replays stored orders.
        GooglePayManager.getInstance(activity).verify(info.getCp_order_id(), info.getSdk_order_id(), info.getPayload(), true);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed; an empty
     * name is treated as not installed without asking.
     */
    private static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Every wallet failure goes to the game with code 1; message is a string resource name,
     * resolved to its text through MResource.
     */
    private static void payFailed(Context context, String message) {
        SDKManager.getInstance().getPayManager().payFailed(1, MResource.getString(context, message));
    }
}

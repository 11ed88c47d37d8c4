/*
 * Stand-in for the wallet app's pay service, a billing service that can't be had here: the binder
 * that the wallet app hands out for its pay action, implementing the IGoogleWallet AIDL. Like any
 * billing stand-in it answers unpaid: the callback gets the order's ids back with no payload. The
 * device (AppHost) installs PACKAGE and registers this binder for binding ACTION.
 */
package com.selvidor.wallet;

import android.os.RemoteException;

import com.selvidor.walletsdk.IGoogleWallet;
import com.selvidor.walletsdk.IGoogleWalletCallback;
import com.selvidor.walletsdk.bean.ValidataInfo;
import com.selvidor.walletsdk.bean.WalletOrderInfo;

public class WalletPayService extends IGoogleWallet.Stub {

    public static final String PACKAGE = "com.selvidor.wallet";
    public static final String ACTION = "com.selvidor.wallet.PAY";

    @Override
    public void walletPay(WalletOrderInfo walletOrder, IGoogleWalletCallback callback) throws RemoteException {
        ValidataInfo unpaid = new ValidataInfo();
        unpaid.setCp_order_id(walletOrder.getCp_order_id());
        unpaid.setSdk_order_id(walletOrder.getSdk_order_id());
        callback.onCallback(unpaid);
    }
}

/*
 * Holds the two order ids and the product id of a purchase, and is the argument that
 * IGoogleWallet.walletPay sends across Binder. writeToParcel, the Parcel constructor and
 * readFromParcel use the same three-string order: cp_order_id, sdk_order_id, sku_id.
 * Stub.onTransact rebuilds the object through CREATOR, so a field added in one place but not in
 * the others would shift every later read.
 */
package com.selvidor.walletsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包sdk的订单信息
 */
public class WalletOrderInfo implements Parcelable {
    private String cp_order_id;//游戏下单时的订单号
    private String sdk_order_id;//渠道订单号
    private String sku_id;//商品id

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format the Parcel constructor reads back;
        // Parcel.writeString keeps nulls as null.
        dest.writeString(this.cp_order_id);
        dest.writeString(this.sdk_order_id);
        dest.writeString(this.sku_id);
    }

    /**
     * Refills this instance from a parcel in the same field order; the stubs use CREATOR rather
     * than this method.
     */
    public void readFromParcel(Parcel source) {
        this.cp_order_id = source.readString();
        this.sdk_order_id = source.readString();
        this.sku_id = source.readString();
    }

    public WalletOrderInfo() {
    }

    protected WalletOrderInfo(Parcel in) {
        this.cp_order_id = in.readString();
        this.sdk_order_id = in.readString();
        this.sku_id = in.readString();
    }

    /**
     * IGoogleWallet.Stub passes this to readTypedObject to rebuild the order after checking the
     * presence flag.
     */
    public static final Parcelable.Creator<WalletOrderInfo> CREATOR = new Parcelable.Creator<WalletOrderInfo>() {
        @Override
        public WalletOrderInfo createFromParcel(Parcel source) {
            return new WalletOrderInfo(source);
        }

        @Override
        public WalletOrderInfo[] newArray(int size) {
            return new WalletOrderInfo[size];
        }
    };
}

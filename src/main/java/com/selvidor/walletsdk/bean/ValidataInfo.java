/*
 * Holds two order ids and a payload string, and is the argument that IGoogleWalletCallback carries
 * across Binder. writeToParcel, the Parcel constructor and readFromParcel all read or write the
 * same three strings in one order: cp_order_id, sdk_order_id, payload. The stubs rebuild it
 * through CREATOR, so any new field must be added at the same position in all three.
 */
package com.selvidor.walletsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ValidataInfo implements Parcelable {

    private String cp_order_id;//游戏下单时的订单号
    private String sdk_order_id;//渠道订单号
    private String payload;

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

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor and readFromParcel; null strings are
        // written as null and read back as null.
        dest.writeString(this.cp_order_id);
        dest.writeString(this.sdk_order_id);
        dest.writeString(this.payload);
    }

    /**
     * Overwrites this existing object's fields in place, in the order writeToParcel uses; the
     * Binder stubs here use CREATOR instead.
     */
    public void readFromParcel(Parcel source) {
        this.cp_order_id = source.readString();
        this.sdk_order_id = source.readString();
        this.payload = source.readString();
    }

    public ValidataInfo() {
    }

    protected ValidataInfo(Parcel in) {
        this.cp_order_id = in.readString();
        this.sdk_order_id = in.readString();
        this.payload = in.readString();
    }

    /**
     * The callback stub passes this to readTypedObject to turn the incoming parcel back into a
     * ValidataInfo.
     */
    public static final Parcelable.Creator<ValidataInfo> CREATOR = new Parcelable.Creator<ValidataInfo>() {
        @Override
        public ValidataInfo createFromParcel(Parcel source) {
            return new ValidataInfo(source);
        }

        @Override
        public ValidataInfo[] newArray(int size) {
            return new ValidataInfo[size];
        }
    };
}

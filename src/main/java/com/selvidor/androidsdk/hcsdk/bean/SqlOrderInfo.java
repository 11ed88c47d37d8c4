/*
 * An unverified purchase kept in the local database: the game's and the SDK's order ids and
 * the purchase payload.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class SqlOrderInfo {
    private String cp_order_id;
    private String sdk_order_id;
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
}

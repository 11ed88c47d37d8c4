/*
 * The server's answer to an order upload: the SDK order id, the store sku, the currency, and
 * for web pays the page and whether it opens outside the app (external 1).
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class PayResponse {
    private String sdk_order_id;
    private String skuid;
    private String currency;
    private int external;
    private String pay_url;

    public String getSdk_order_id() {
        return sdk_order_id;
    }

    public void setSdk_order_id(String sdk_order_id) {
        this.sdk_order_id = sdk_order_id;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getExternal() {
        return external;
    }

    public void setExternal(int external) {
        this.external = external;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }
}

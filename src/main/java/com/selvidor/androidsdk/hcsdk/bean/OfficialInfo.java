/*
 * Whether the official site's web recharge is open (1) and its address.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * Until set, has_web_recharge reads 0, which is not the open value 1, and web_recharge_url reads
 * null. An unset instance therefore never reports web recharge as open.
 */
public class OfficialInfo {
    private int has_web_recharge;
    private String web_recharge_url;

    public int getHas_web_recharge() {
        return has_web_recharge;
    }

    public void setHas_web_recharge(int has_web_recharge) {
        this.has_web_recharge = has_web_recharge;
    }

    public String getWeb_recharge_url() {
        return web_recharge_url;
    }

    public void setWeb_recharge_url(String web_recharge_url) {
        this.web_recharge_url = web_recharge_url;
    }
}

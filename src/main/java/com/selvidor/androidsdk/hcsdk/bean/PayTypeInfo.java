/*
 * One pay type offered for a goods id: its display name, its channel code (the pay way sent
 * with the order: google, gwallet, coin or a web pay) and, for gwallet, the wallet app.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class PayTypeInfo {
    private String name;
    private String code;
    private WalletInfo wallet;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public WalletInfo getWallet() {
        return wallet;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }
}

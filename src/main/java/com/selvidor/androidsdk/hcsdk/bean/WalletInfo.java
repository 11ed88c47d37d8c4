/*
 * The wallet app that a gwallet payment binds: its package and the action of its pay service.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class WalletInfo {
    private String package_name;
    private String action;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}

/*
 * A saved account with its password, one row of the saved-accounts dropdown.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class AccountPwdInfo {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

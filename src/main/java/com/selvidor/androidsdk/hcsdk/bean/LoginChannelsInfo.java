/*
 * One login channel offered by the server, named by its code (for example "facebook").
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class LoginChannelsInfo {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

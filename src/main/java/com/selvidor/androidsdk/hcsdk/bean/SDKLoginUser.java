/*
 * The logged-in user handed to the game: user id, nickname and token.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class SDKLoginUser {
    private String uid;
    private String nickName;
    private String token;

    public SDKLoginUser(String uid, String nickName, String token) {
        this.uid = uid;
        this.nickName = nickName;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "SDKLoginUser{uid='" + uid + "', nickName='" + nickName + "', token='" + token + "'}";
    }
}

/*
 * A logged-in user as the server returns it, with the password kept locally after a
 * registration.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * IUserLoginModel.UserLoginListener and IUserRegisterModel.UserRegisterListener both return this
 * on success. Login, registration and password change therefore all yield the same shape. Each
 * field is a String that stays null until its setter runs, and no constructor ties the fields
 * together.
 */
public class UserInfo {
    private String accid;
    private String account;
    private String nickname;
    private String token;
    private String channel_code;
    private String email;
    private String password;

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

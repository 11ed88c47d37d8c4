/*
 * One entry of a login option or account menu list: an id and a display name.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class TherrLoginTypeInfo {
    private String login_type_id;
    private String login_type_name;

    public String getLogin_type_id() {
        return login_type_id;
    }

    public void setLogin_type_id(String login_type_id) {
        this.login_type_id = login_type_id;
    }

    public String getLogin_type_name() {
        return login_type_name;
    }

    public void setLogin_type_name(String login_type_name) {
        this.login_type_name = login_type_name;
    }
}

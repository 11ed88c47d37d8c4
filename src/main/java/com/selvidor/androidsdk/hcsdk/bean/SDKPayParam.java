/*
 * The game's payment request: goods, order, quantity, role and server, extra data and the
 * notify address. Sent as JSON under these field names.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * The game fills this through its setters and passes it to ISelectPayModel.toPay. The pay way goes
 * as a separate string there, since this class has no field for it. The field names double as the
 * JSON keys, so they must keep their snake_case spelling. Each value, including quantity, is a
 * String, and an unset one stays null.
 */
public class SDKPayParam {
    private String cp_goods_id;
    private String cp_order_id;
    /**
     * quantity is text, so a count of 2 is set as "2". This class does no parsing or range check
     * on it.
     */
    private String quantity;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    private String extra;
    /**
     * notify_url travels with the order like the other fields. This class does not check its form.
     */
    private String notify_url;

    public String getCp_goods_id() {
        return cp_goods_id;
    }

    public void setCp_goods_id(String cp_goods_id) {
        this.cp_goods_id = cp_goods_id;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}

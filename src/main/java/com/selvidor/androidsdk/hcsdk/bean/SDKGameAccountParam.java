/*
 * The game's role details that are uploaded as an event, sent as JSON under these field names.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * A mutable holder that the game fills through its setters. Each field is a String, so numeric
 * values such as levels go as text. The field names become the JSON keys, so renaming a field
 * changes the uploaded keys, and an unset field stays null.
 */
public class SDKGameAccountParam {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * payLevel is separate from roleLevel. Both are strings, for example "3" and "45", and this
     * class neither converts nor checks them.
     */
    private String payLevel;
    private String roleLevel;
    private String profession;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}

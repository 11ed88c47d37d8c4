/*
 * One gift of the gift centre: its name, what it gives and its gift code.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class GiftMsgInfo {
    private String name;
    private String content;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * The server's maintenance switch (server_open 0 means closed) and the text the interception
 * dialog shows.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class IntercaptionInfo {
    private int server_open;
    private String content;

    public int getServer_open() {
        return server_open;
    }

    public void setServer_open(int server_open) {
        this.server_open = server_open;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * The server's init answer: whether Facebook events are reported (1), the log host and the
 * login channels on offer.
 */
package com.selvidor.androidsdk.hcsdk.bean;

import java.util.List;

public class SDKInitInfo {
    private int fbsdk_report;
    private String log_host;
    private List<LoginChannelsInfo> login_channels;

    public int getFbsdk_report() {
        return fbsdk_report;
    }

    public void setFbsdk_report(int fbsdk_report) {
        this.fbsdk_report = fbsdk_report;
    }

    public String getLog_host() {
        return log_host;
    }

    public void setLog_host(String log_host) {
        this.log_host = log_host;
    }

    public List<LoginChannelsInfo> getLogin_channels() {
        return login_channels;
    }

    public void setLogin_channels(List<LoginChannelsInfo> login_channels) {
        this.login_channels = login_channels;
    }
}

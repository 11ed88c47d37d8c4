/*
 * One platform coin record: kind, amount and creation time in seconds.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One element of the list given to PlatformPayRecordListener.onSuccess, whose total coin count
 * arrives separately. amount stays text as received, while create_ts is a long in seconds;
 * multiply it by 1000 to get the milliseconds that java.util.Date expects.
 */
public class PlatformCoinRecordInfo {
    private String type_name;
    private String amount;
    private long create_ts;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public long getCreate_ts() {
        return create_ts;
    }

    public void setCreate_ts(long create_ts) {
        this.create_ts = create_ts;
    }
}

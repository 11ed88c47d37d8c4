/*
 * One recharge record: goods name, amount and creation time in seconds.
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * One element of the list handed to SelectPayRecordListener.onSuccess and to
 * ISelectPayView.getRechargeRecordList. amount is kept as a string, while create_ts is a long in
 * seconds; multiply it by 1000 to get the milliseconds that java.util.Date expects.
 */
public class RechargeRecordInfo {
    private String name;
    private String amount;
    private long create_ts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

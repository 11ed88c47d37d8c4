/*
 * The gift centre switch (1 open).
 */
package com.selvidor.androidsdk.hcsdk.bean;

/**
 * A new instance reads status 0 until setStatus runs, the default of an int field.
 */
public class GiftSwichInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

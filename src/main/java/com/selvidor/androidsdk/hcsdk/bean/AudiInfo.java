/*
 * The audit check's answer: an even pong means under review, an odd one normal operation.
 */
package com.selvidor.androidsdk.hcsdk.bean;

public class AudiInfo {
    private int pong;

    public int getPong() {
        return pong;
    }

    public void setPong(int pong) {
        this.pong = pong;
    }
}

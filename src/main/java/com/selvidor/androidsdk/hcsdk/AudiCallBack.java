/*
 * Receives the result of SDKHelper.getAudi: 0 while the app is under review (even pong), 1 in
 * normal operation (odd pong), -1 when the check failed.
 */
package com.selvidor.androidsdk.hcsdk;

public interface AudiCallBack {
    void initAudi(int state);
}

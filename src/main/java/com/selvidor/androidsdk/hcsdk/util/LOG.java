/*
 * The SDK's log switch and log calls. DEBUG is set from the manifest's com.selvidor.sdk.debug
 * setting when the SDK starts; info lines are written only while it is on, errors always. A null
 * message is written as "null" rather than failing in android.util.Log.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.util.Log;

public class LOG {

    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

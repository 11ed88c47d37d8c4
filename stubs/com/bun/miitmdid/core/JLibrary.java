/*
 * Stand-in for the OAID SDK's loader (the device-identifier SDK of the phone makers' alliance,
 * which needs their native library and is not rebuilt). InitEntry stands for loading that library
 * into the app's process; here there is nothing to load, so it only logs the call.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.i("JLibrary", "InitEntry " + context.getPackageName());
    }
}

/*
 * Reads the SDK's distribution channel: the com.selvidor.sdk.channel meta-data of the app's
 * manifest, or an empty string when it is missing.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;

import com.selvidor.androidsdk.hcsdk.common.Constants;

public class ChannelUtils {

    public static String getSDKChannel(Context context) {
        return Constants.getMetaData(context, "com.selvidor.sdk.channel");
    }
}

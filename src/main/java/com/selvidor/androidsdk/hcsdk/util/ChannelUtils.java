/*
 * Reads the SDK's distribution channel: the com.selvidor.sdk.channel meta-data of the app's
 * manifest, or an empty string when it is missing.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelUtils {

    public static String getSDKChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("com.selvidor.sdk.channel") != null) {
                return info.metaData.get("com.selvidor.sdk.channel").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LOG.e("ChannelUtils", e.getMessage());
        }
        return "";
    }
}

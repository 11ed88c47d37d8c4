/*
 * Tells whether the app runs on an emulator rather than a phone, from the build properties that
 * the common emulators (the SDK's emulator, Genymotion, x86 images) leave behind.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.os.Build;

public class SimulatorUtil {

    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}

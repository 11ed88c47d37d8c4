/*
 * Guards buttons against double taps: a second click on the same view within half a second is
 * reported as fast, and the caller drops it.
 */
package com.selvidor.androidsdk.hcsdk.util;

public class ButtonClickUtils {

    private static final long MIN_CLICK_DELAY = 500L;

    private static int lastId;

    private static long lastClickTime;

    public static boolean isFastClick(int id) {
        long time = System.currentTimeMillis();
        boolean fast = id == lastId && time - lastClickTime < MIN_CLICK_DELAY;
        lastId = id;
        lastClickTime = time;
        return fast;
    }
}

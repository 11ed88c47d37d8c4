/*
 * Stand-in for the Facebook SDK's core (Facebook's sign-in and ad-event service is not rebuilt).
 * It keeps the application context, the debug switch and the logging behaviours; the app events
 * that AppEventsLogger takes go to the log, since there is no Facebook server here.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {

    static final String TAG = "FacebookSdk";
    private static Context applicationContext;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i(TAG, "sdkInitialize " + applicationContext.getPackageName());
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }

    /** Whether the given kind of message is logged in detail (debug on and the behaviour added). */
    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && behaviors.contains(behavior);
    }
}

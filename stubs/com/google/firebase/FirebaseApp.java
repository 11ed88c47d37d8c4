/*
 * Stand-in for Firebase's app object (Google's hosted services are not rebuilt). initializeApp
 * makes the one default app for the process and returns it; it is there so the app's start runs.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {

    private static FirebaseApp defaultApp;
    private final String packageName;

    private FirebaseApp(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "default app initialized for " + defaultApp.packageName);
        }
        return defaultApp;
    }
}

/*
 * Stand-in for the permission helper the SDK names com.yilehudong.permission.AndPermission (a
 * relocated copy that can't be had). Only the path the SDK calls is here:
 * AndPermission.with(activity).runtime().setting().start() opens the app's details screen in the
 * system settings, where the user grants the permissions.
 */
package com.yilehudong.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AndPermission {

    private final Activity activity;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission setting() {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

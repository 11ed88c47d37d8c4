/*
 * Shows centered custom-layout toasts and drops a repeat of the same text if it was shown less
 * than 3000 ms earlier. One shared instance holds the application context and a map from message
 * text to its last show time. Nothing in the code removes entries from that map, so it grows with
 * every distinct message.
 */
package com.selvidor.androidsdk.hcsdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

public class ToastUtil {
    private Context context;

    private static ToastUtil toast;
    private HashMap<String, Long> map = new HashMap<>();

    public static void show(Context context, String msg) {
        getInstance(context).makeText(msg);
    }

    private ToastUtil(Context context) {
        // Keeps the application context so the static singleton does not hold an Activity.
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        if (toast == null) {
            toast = new ToastUtil(context);
        }
        return toast;
    }

    public void makeText(String msg) {
        makeText(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Example: a message shown at t=1000 is dropped at t=3500 (2500 < 3000) and shown again at
     * t=4000. The time is recorded only when a toast shows, so dropped repeats do not extend the
     * window.
     */
    public void makeText(String msg, int len) {
        Long lastTime = map.get(msg);
        if (lastTime != null) {
            long currentTime = System.currentTimeMillis();
            long distance = currentTime - lastTime;
            if (distance < 3000) {
                return;
            }
        }
        // The layout and text view are found by name at runtime through MResource.
        View view = View.inflate(context, MResource.getLayoutId(context, "selvidor_toast"), null);
        ((TextView) view.findViewById(MResource.getId(context, "hc_toast_text"))).setText(msg);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(len);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        map.put(msg, System.currentTimeMillis());
    }
}

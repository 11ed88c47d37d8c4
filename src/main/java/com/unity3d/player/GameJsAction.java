/*
 * The JavaScript bridge of the privacy-agreement screen: AnnouncementActivity adds it to its
 * WebView as "android", and the page's accept button calls agree(), which closes the screen (the
 * screen blocks the back key, so this is its way out).
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class GameJsAction {

    private final Activity activity;
    private final WebView webView;

    public GameJsAction(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    // Called from the page's script thread; the screen is closed on the UI thread.
    @JavascriptInterface
    public void agree() {
        Log.i("GameJsAction", "privacy agreement accepted, closing " + activity.getClass().getSimpleName());
        webView.post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}

/*
 * Shows a full-screen activity whose WebView displays a bundled HTML page from the app assets on a
 * transparent background. The page's JavaScript can reach a GameJsAction object under the name
 * "android". Links are filtered by MywebClient: asset URLs stay in the WebView, anything
 * mentioning facebook is dropped, and everything else goes to an external ACTION_VIEW handler.
 * Back navigation steps through the WebView history before leaving the activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AnnouncementActivity extends Activity {

    private WebView announcementWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive-sticky full screen hides the status and navigation bars; a swipe shows them
        // only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_announcement);
        // In multi-window mode the activity asks to switch to picture-in-picture.
        if (isInMultiWindowMode()) {
            enterPictureInPictureMode();
        }
        GooglePayUtil.getInstance(this);
        initView();
        initData();
    }

    private void initView() {
        announcementWv = findViewById(R.id.wv_announcement);
        // The client is attached before any load, so every link followed from the page goes
        // through shouldOverrideUrlLoading.
        announcementWv.setWebViewClient(new MywebClient());
        //设置Web视图
        WebSettings webSettings = announcementWv.getSettings();
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //页面自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // With overview mode, a wide viewport makes the page scale to fit the screen width.
        webSettings.setUseWideViewPort(true);
        //允许在WebView使用File协议
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        //公告背景透明
        announcementWv.setBackgroundColor(Color.TRANSPARENT);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        announcementWv.loadUrl("file:///android_asset/privacy_agreement/index.html");
        // Page scripts can reach GameJsAction as window.android; the object is given this activity
        // and this WebView.
        announcementWv.addJavascriptInterface(new GameJsAction(AnnouncementActivity.this, announcementWv), "android");
    }

    @Override
    public void onBackPressed() {
        //如果有上一个网页的话
        if (announcementWv.canGoBack()) {
            //跳转到上一个网页
            announcementWv.goBack();
        } else {
            //结束当前 WebActivity
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key, repeat count 0, is consumed without reaching the
        // superclass; held-key repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initData() {

    }

    public class MywebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("fb://") || url.contains("facebook")) {
                // Facebook链接不加载
            } else if (url.startsWith("file:///android_asset/")) {
                // Asset pages load in this same WebView, and the JavaScript bridge stays in place
                // for them.
                view.loadUrl(url);
            } else {
                // Other sites open in the browser, away from this page's bridge and file access.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returns true in every branch, so the WebView never loads a link on its own; each
            // branch decides what happens instead.
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }
    }
}

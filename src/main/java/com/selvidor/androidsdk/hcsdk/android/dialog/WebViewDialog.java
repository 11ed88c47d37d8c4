/*
 * Hosts a web page inside a shared portrait dialog with a title bar and a back button, and lets
 * page file inputs upload images. onShowDialog forces portrait, builds the static instance once
 * per activity and, when the dialog is not showing, loads the title and URL through setData; dismiss restores
 * landscape and blanks the page. initView sets up the WebView, keeps non-http links out of it and
 * registers an activity-result listener with SDKManager so the picker started by
 * openImageChooserActivity can report back. The picked image goes through LuBanUtils before the
 * file is handed to whichever upload callback the page supplied.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.framework.luban.LuBanUtils;
import com.selvidor.androidsdk.hcsdk.framework.luban.OnListener;
import com.selvidor.androidsdk.hcsdk.util.LOG;

import java.io.File;

public class WebViewDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = "WebViewDialog";
    private View mBackView;
    private TextView ylhdTitleTv;
    private WebView ylhdWebviewWv;
    private String mTitle;
    private String mUrl;

    /**
     * Upload callbacks stored from the chrome client until the picker result arrives; each is
     * cleared after it receives a value, so a later result cannot answer it a second time.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code shared by openImageChooserActivity and the result listener; results carrying
     * any other code are ignored.
     */
    private int REQUEST_CODE_FILE_CHOOSER = 107;

    private static WebViewDialog mInstance;

    private WebViewDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_webview");
    }

    @Override
    public void initView(View view) {
        mBackView = view.findViewById(getId("zd_webview_back"));
        mBackView.setOnClickListener(this);

        ylhdTitleTv = view.findViewById(getId("tv_zd_title"));
        ylhdWebviewWv = view.findViewById(getId("wv_zd_webview"));
        WebSettings webSettings = ylhdWebviewWv.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);// 启用js
            webSettings.setLoadsImagesAutomatically(true);// 支持加载图片
            webSettings.setDomStorageEnabled(true);// 支持存储HTML5属性
            webSettings.setDefaultTextEncodingName("UTF-8");// 设置默认的编码格式
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置支持允许js弹出新窗口
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 取消缓存

            ylhdWebviewWv.clearFormData();
            ylhdWebviewWv.clearHistory();

            ylhdWebviewWv.getSettings().setSupportZoom(true);//设置可以支持放大缩小
            ylhdWebviewWv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置单列布局
            ylhdWebviewWv.getSettings().setLoadWithOverviewMode(true);//设置自己适应手机屏幕
            ylhdWebviewWv.getSettings().setUseWideViewPort(true);//设置支持viewport

            // The suffix is sent in the User-Agent header of every page request and is logged
            // below so it can be checked.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "/HCGAME-ANDROIDH5");
            LOG.e(TAG, "User-Agent\n" + webSettings.getUserAgentString());

        }
        // This plain chrome client is replaced further down by the one that handles file choosers,
        // so only the later one takes effect.
        ylhdWebviewWv.setWebChromeClient(new WebChromeClient());
        ylhdWebviewWv.setBackgroundColor(Color.parseColor("#eeeeee"));
        ylhdWebviewWv.setWebViewClient(

                new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            // 非http/https协议
                            handleCustomProtocolUrl(url);
                            return true; // 已处理，阻止WebView继续加载。
                        }
                        return false; // 未处理，允许WebView继续加载。
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                                   SslError error) {

                    }


                    private void handleCustomProtocolUrl(String url) {
                    }
                }

        );

        ylhdWebviewWv.setWebChromeClient(new WebChromeClient() {

                                             // Has no @Override because WebChromeClient declares
                                             // no such public method; it keeps the single-Uri
                                             // callback for the picker result.
                                             public void openFileChooser(
                                                     ValueCallback<Uri> valueCallback,
                                                     String acceptType,
                                                     String capture) {
                                                 uploadMessage = valueCallback;
                                                 openImageChooserActivity();
                                             }

                                             @Override
                                             public boolean onShowFileChooser(
                                                     WebView webView,
                                                     ValueCallback<Uri[]> valueCallback,
                                                     WebChromeClient.FileChooserParams fileChooserParams) {
                                                 // Returning true means this client takes
                                                 // responsibility for answering valueCallback; the
                                                 // answer comes from the activity-result listener
                                                 // registered below.
                                                 uploadMessageAboveL = valueCallback;

                                                 openImageChooserActivity();
                                                 return true;
                                             }

                                         }

        );

        // Picker results reach the dialog only through this listener registered on SDKManager.
        SDKManager.getInstance().setActivityResultListener(new SDKManager.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
                    if (null == uploadMessage && null == uploadMessageAboveL) {
                        return;
                    }
                    // A cancelled pick or missing data yields a null Uri, and on the single-Uri
                    // path that null is still passed to LuBanUtils.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    // The array callback takes priority when both are set; that path reads the
                    // Intent itself in onActivityResultAboveL.
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (uploadMessage != null) {
                        LuBanUtils.getLubanImage(mContext, result, new OnListener() {
                            @Override
                            public void onError() {
                                uploadMessage.onReceiveValue(null);
                                uploadMessage = null;
                            }

                            @Override
                            public void onSuccess(File file) {
                                LOG.e(TAG, "回调：" + file.getPath());
                                uploadMessage.onReceiveValue(Uri.fromFile(file));
                                uploadMessage = null;
                            }
                        });
                    }
                }

            }
        });

        // Handling the back key on ACTION_UP and returning true keeps the dialog's default back
        // handling from running, so webViewGoBack alone decides between going back a page and
        // closing.
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    webViewGoBack();
                    return true;
                } else {
                    return false;
                }

            }
        });

    }

    /**
     * Opens the system chooser for openable images; the result comes back under
     * REQUEST_CODE_FILE_CHOOSER to the activity that mContext refers to.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mContext.startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                REQUEST_CODE_FILE_CHOOSER
        );
    }

    public static void onShowDialog(String title, String url) {

        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Portrait is requested before showing, and dismiss switches the activity back to
        // landscape.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new WebViewDialog(activity);
        }

        // A dialog already on screen keeps its current page, and the new title and URL are
        // dropped.
        if (!mInstance.isShowing()) {
            mInstance.setData(title, url);
            mInstance.show();
        }
    }

    public void setTitle(String title) {
        mTitle = title;
        ylhdTitleTv.setText(mTitle);
    }

    /**
     * A null or empty url loads a fixed default address instead, which mUrl then holds for
     * webViewGoBack to compare against.
     */
    private void setData(String title, String url) {
        setTitle(title);
        this.mUrl = url;
        if (TextUtils.isEmpty(this.mUrl)) {
            this.mUrl = "http://www.home-portal.example";
            ylhdWebviewWv.loadUrl(this.mUrl);
        } else {
            ylhdWebviewWv.loadUrl(this.mUrl);
        }
    }

    /**
     * Checks the request code and callback again even though the listener already did; RESULT_OK
     * with non-null data hands on the picked image, anything else answers null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER
                || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // The callback gets a one-element array holding the processed file, or null on error,
            // and is cleared afterwards.
            LuBanUtils.getLubanImage(mContext, Uri.parse(dataString), new OnListener() {
                @Override
                public void onError() {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }

                @Override
                public void onSuccess(File file) {
                    LOG.e(TAG, "回调：" + file.getPath());
                    uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(file)});
                    uploadMessageAboveL = null;
                }
            });

        } else {
            // A cancelled pick answers the page with nothing, so its file input is free again.
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mBackView.getId()) {
            webViewGoBack();
        }
    }

    public void onDismiss() {
        if ("支付".equals(mTitle)) {
        }
        dismiss();
    }

    /**
     * Besides closing, restores landscape on the current SDK activity and clears history, cache
     * and page by loading about:blank, so the next show does not start on the old page.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SDKManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ylhdWebviewWv.clearHistory();
        ylhdWebviewWv.clearCache(true);
        ylhdWebviewWv.loadUrl("about:blank");
    }

    /**
     * With the title "支付" back always closes. Otherwise it steps back through history while the
     * current URL does not contain mUrl, and closes once the page contains mUrl or there is no
     * history left. Example: mUrl is a/index and the user navigated to b/pay; back returns to
     * a/index, and the next back dismisses.
     */
    private void webViewGoBack() {
        if ("支付".equals(mTitle)) {
            dismiss();
        } else {
            if (ylhdWebviewWv != null && ylhdWebviewWv.canGoBack() && !ylhdWebviewWv.getUrl().contains(mUrl)) {
                ylhdWebviewWv.goBack();
            } else {
                dismiss();
            }
        }

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

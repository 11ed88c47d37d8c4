/*
 * Base class for plain JSON-envelope requests. onBefore can show a loading dialog,
 * parseNetworkResponse reads the body as text, and onResponse(String, int) closes the dialog and
 * checks "code". Code 0 passes "result", or "" when it is absent, to the abstract
 * onResponse(String). Any other code, malformed JSON or call failure reaches onError(int, String),
 * which logs the code and toasts the message. JsonCallback builds on this class by overriding
 * onResponse(String).
 */
package com.selvidor.androidsdk.hcsdk.framework.callback;

import android.app.Activity;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.LoadingDialog;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回字符串的回调
 */
public abstract class StringCallback extends Callback<String> {
    protected static final String TAG = "Callback";
    private LoadingDialog loadingDialog;
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // Subclasses return false from needShowLoading to run without the dialog.
        if (needShowLoading()) {
            showLoadingDialog();
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        if (response.isSuccessful() && response.body() != null) {
            return response.body().string();
        } else {
            return "";
        }
    }

    /**
     * A failed call has no server code, so the dialog is closed first and the failure is reported
     * as code 1 with the exception's message.
     */
    @Override
    public void onError(Call call, Exception e, int id) {
        emptyMessage();
        onError(1, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        emptyMessage();
        try {
            JSONObject jsonObject;
            int code;
            String msg;
            jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
            if (code == 0) {
                String result = jsonObject.has("result") ? jsonObject.getString("result") : "";
                onResponse(result);
            } else {
                // A non-zero code must come with "msg", or the JSONException branch reports code 1
                // instead.
                msg = jsonObject.getString("msg");
                onError(code, msg);
            }
        } catch (JSONException e) {
            onError(1, e.getMessage());
        }
    }

    public void onError(int code, String msg) {
        LOG.e(TAG, "code:" + code);
        sendError(msg);
    }

    /**
     * No toast is shown when SDKManager has no current Activity, so the error is then only logged.
     */
    private void sendError(String msg) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null) {
            ToastUtil.show(activity, msg);
        }
    }

    private void emptyMessage() {
        dismissLoading();
    }

    private void showLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialog.getInstance();
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected boolean needShowLoading() {
        return true;
    }
    public abstract void onResponse(String response);
}

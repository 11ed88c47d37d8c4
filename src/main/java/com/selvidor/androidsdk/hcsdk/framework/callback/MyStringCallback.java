/*
 * Unwraps a JSON envelope that carries "code", "msg" and "result". parseNetworkResponse reads the
 * body as text, onResponse(String, int) checks "code", and only code 0 reaches the abstract
 * onResponse(String). Every other outcome ends in onError(int, String), which logs the code and
 * shows msg as a toast; this includes call failures and malformed JSON.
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

public abstract class MyStringCallback extends Callback<String> {
    protected static final String TAG = "Callback";
    private LoadingDialog loadingDialog;
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        needShowLoading();
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // An unsuccessful HTTP status or a missing body yields "". That empty text later fails
        // JSON parsing and is reported as code 1.
        if (response.isSuccessful() && response.body() != null) {
            return response.body().string();
        } else {
            return "";
        }
    }

    /**
     * A failed call carries no server code, so it is reported as code 1 with the exception's
     * message.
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
                // A missing "result" becomes "". Android's getString also turns a nested object
                // into its JSON text, which is what the JSON subclasses parse.
                String result = jsonObject.has("result") ? jsonObject.getString("result") : "";
                onResponse(result);
            } else {
                // A non-zero code must come with "msg". Without it, the JSONException branch
                // reports code 1 instead.
                msg = jsonObject.getString("msg");
                onError(code, msg);
            }
        } catch (JSONException e) {
            onError(1, e.getMessage());
        }
    }

    /**
     * This method is public so subclasses can override it. The toast appears only while SDKManager
     * holds an Activity.
     */
    public void onError(int code, String msg) {
        LOG.e(TAG, "code:" + code);
        sendError(msg);
    }

    private void sendError(String msg) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null) {
            ToastUtil.show(activity, msg);
        }
    }

    private void emptyMessage() {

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

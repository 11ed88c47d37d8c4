/*
 * Handles the recharge-result request. A loading dialog opens in onBefore and closes as soon as a
 * response or failure arrives. The JSON envelope is then unwrapped, and code 0 delivers the
 * integer "balance" together with "result" to onResponse(int, String). Other codes, malformed JSON
 * and call failures end in onError(int, String), which logs the code and toasts the message.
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
 * @description： 获取充值结果的回调
 */

public abstract class PayRecordCallback extends Callback<String> {
    protected static final String TAG = "Callback";
    private LoadingDialog loadingDialog;
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // needShowLoading is the hook subclasses use to skip the dialog by returning false.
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

    @Override
    public void onError(Call call, Exception e, int id) {
        emptyMessage();
        onError(1, e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        // Dismissing first means the dialog closes on every path, including the parse errors
        // below.
        emptyMessage();
        try {
            JSONObject jsonObject;
            int code;
            String msg;
            jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
            // Only a success reply must carry an integer "balance"; an error reply keeps its msg.
            if (code == 0) {
                int balance = jsonObject.getInt("balance");
                String result = jsonObject.has("result") ? jsonObject.getString("result") : "";
                onResponse(balance,result);
            } else {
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

    private void sendError(String msg) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null) {
            ToastUtil.show(activity, msg);
        }
    }

    private void emptyMessage() {
        dismissLoading();
    }

    /**
     * Any dialog still showing is closed before the one from LoadingDialog.getInstance() is shown.
     */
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
    public abstract void onResponse(int balance, String response);
}

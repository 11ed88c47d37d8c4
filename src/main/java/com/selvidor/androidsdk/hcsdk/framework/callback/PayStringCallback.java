/*
 * Handles the recharge request itself. Like the other envelope callbacks, it shows a loading
 * dialog in onBefore, dismisses it on reply or failure, and sends non-zero codes and parse errors
 * to onError(int, String) as a toast. On code 0 it also reads an optional "ext" field, itself JSON
 * text, for a balance and a price. It converts the price to whole cents before calling
 * onResponse(balance, price, result).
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
 * @description： 充值回调
 */

public abstract class PayStringCallback extends Callback<String> {
    protected static final String TAG = "Callback";
    private LoadingDialog loadingDialog;
    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (needShowLoading()) {
            showLoadingDialog();
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        // A non-success status or a missing body gives "", which fails JSON parsing below and is
        // reported as code 1.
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
        emptyMessage();
        try {
            JSONObject jsonObject;
            int code;
            String msg;
            jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
            if (code == 0) {
                // result, balance and price default to "", 0 and 0 when "result" or "ext" is
                // absent.
                String result = "";
                if (jsonObject.has("result")) {
                    result = jsonObject.getString("result");
                }
                String ext = "";
                int balance = 0;
                int price = 0;
                // When present, "ext" must be JSON text holding both "balance" and "price". A
                // missing key raises JSONException, and the whole reply is then reported as code
                // 1.
                if (jsonObject.has("ext")) {
                    ext = jsonObject.getString("ext");
                    JSONObject jo = new JSONObject(ext);
                    balance = jo.getInt("balance");
                    double selvidorPrice = jo.getDouble("price");
                    //转换成分的浮点数
                    selvidorPrice = selvidorPrice * 100;
                    // Rounded to the nearest cent, so 0.57 (56.99999... after the multiplication)
                    // becomes 57 and 6.5 becomes 650.
                    price = (int) Math.round(selvidorPrice);
                }
                onResponse(balance, price, result);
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
     * The previous dialog, if still showing, is closed before the next one is shown.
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
    public abstract void onResponse(int balance, int price, String response);
}

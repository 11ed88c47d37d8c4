/*
 * The pay flow's manager, created by SDKManager at init. onShowPay opens the pay-type dialog for
 * the game's order. getPayList, orderUpload, getPayRecord and getPlatformCoinRecord ask the
 * platform server through Api and hand its answer to the pay model's listeners; a coin order is
 * paid on the server, so its answer is already the game's paySuccess. paySuccess and payFailed
 * report to the game's SDKCallBack.
 */
package com.selvidor.androidsdk.hcsdk.business;

import com.google.gson.reflect.TypeToken;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.SelectPayDialog;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKParameter;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.PayRecordCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.PayStringCallback;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.LOG;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PayManager {

    private static final String TAG = "PayManager";

    /**
     * Opens the pay types of the order's goods; the dialog shows once the list has arrived.
     */
    public void onShowPay(SDKPayParam param) {
        SelectPayDialog.onShowDialog(param);
    }

    /**
     * The server's answer is {"country_id":..,"country_num":..,"pay_types":[PayTypeInfo..]}.
     */
    public void getPayList(String goodsId, final ISelectPayModel.SelectPayTpyeListener listener) {
        Api.getPayList(goodsId, new StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    List<PayTypeInfo> payTypes = GsonUtil.json2List(result.optString("pay_types", "[]"),
                            new TypeToken<List<PayTypeInfo>>() {});
                    listener.onSuccess(result.optInt("country_id"), result.optInt("country_num"),
                            payTypes != null ? payTypes : new ArrayList<PayTypeInfo>());
                } catch (JSONException e) {
                    onError(1, e.getMessage());
                }
            }

            @Override
            public void onError(int code, String msg) {
                LOG.e(PayManager.TAG, "pay types: " + code + " " + msg);
                listener.onError(msg);
            }
        });
    }

    /**
     * Creates the order on the server for the chosen pay way. A coin order is paid there at once
     * (its "ext" carries the coins left and the price), so it ends in paySuccess here.
     */
    public void orderUpload(final SDKPayParam param, final String payWay, final ISelectPayModel.SelectPayListener listener) {
        Api.orderUpload(param, payWay, new PayStringCallback() {
            @Override
            public void onResponse(int balance, int price, String response) {
                PayResponse payResponse = GsonUtil.json2Bean(response, PayResponse.class);
                if (payResponse == null) {
                    payResponse = new PayResponse();
                }
                if ("coin".equals(payWay)) {
                    LOG.i(PayManager.TAG, "coin order " + param.getCp_order_id() + ": price " + price + ", coins left " + balance);
                    paySuccess(param.getCp_order_id());
                }
                listener.onSuccess(payResponse);
            }

            @Override
            public void onError(int code, String msg) {
                LOG.e(PayManager.TAG, "order: " + code + " " + msg);
                listener.onError(msg);
            }
        });
    }

    public void getPayRecord(final ISelectPayModel.SelectPayRecordListener listener) {
        Api.getPayRecord(new StringCallback() {
            @Override
            public void onResponse(String response) {
                List<RechargeRecordInfo> list = GsonUtil.json2List(response, new TypeToken<List<RechargeRecordInfo>>() {});
                listener.onSuccess(list != null ? list : new ArrayList<RechargeRecordInfo>());
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * The answer's "balance" is the account's coin total.
     */
    public void getPlatformCoinRecord(final ISelectPayModel.PlatformPayRecordListener listener) {
        Api.getPlatformPayRecord(new PayRecordCallback() {
            @Override
            public void onResponse(int balance, String response) {
                List<PlatformCoinRecordInfo> list = GsonUtil.json2List(response, new TypeToken<List<PlatformCoinRecordInfo>>() {});
                listener.onSuccess(list != null ? list : new ArrayList<PlatformCoinRecordInfo>(), balance);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError(msg);
            }
        });
    }

    public void paySuccess(String data) {
        LOG.i(TAG, "paySuccess " + data);
        SDKParameter parameter = SDKManager.getInstance().getSDKParameter();
        if (parameter != null && parameter.getSdkCallBack() != null) {
            parameter.getSdkCallBack().paySuccess(data);
        }
    }

    public void payFailed(int code, String msg) {
        LOG.e(TAG, "payFailed " + code + " " + msg);
        SDKParameter parameter = SDKManager.getInstance().getSDKParameter();
        if (parameter != null && parameter.getSdkCallBack() != null) {
            parameter.getSdkCallBack().payFailed(code, msg);
        }
    }
}

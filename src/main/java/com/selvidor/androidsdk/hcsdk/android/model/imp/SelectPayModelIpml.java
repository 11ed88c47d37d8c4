/*
 * Thin model layer for payment screens: each call is forwarded to the pay manager from SDKManager,
 * and only getPayList checks its input first.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.util.MResource;

public class SelectPayModelIpml implements ISelectPayModel {

    @Override
    public void getPayList(String goodsId, SelectPayTpyeListener selectPayTpyeListener) {
        // A null or empty goods id fails at once with a localized hint and never reaches the pay
        // manager.
        if(TextUtils.isEmpty(goodsId)){
            selectPayTpyeListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_order_id_verify_hint"));
            return;
        }

        SDKManager.getInstance().getPayManager().getPayList(goodsId,selectPayTpyeListener);
    }

    @Override
    public void toPay(SDKPayParam payParam,String payWay , SelectPayListener payListener) {
        SDKManager.getInstance().getPayManager().orderUpload(payParam, payWay, payListener);
    }

    @Override
    public void getPayRecord(SelectPayRecordListener recordListener) {
        SDKManager.getInstance().getPayManager().getPayRecord(recordListener);
    }

    @Override
    public void getPlatformCoinRecord(PlatformPayRecordListener recordListener) {
        SDKManager.getInstance().getPayManager().getPlatformCoinRecord(recordListener);
    }
}

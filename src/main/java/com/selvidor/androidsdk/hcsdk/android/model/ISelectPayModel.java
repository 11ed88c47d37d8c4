/*
 * Model of the payment screens: pay types for a goods id, the order upload, and the recharge and
 * platform coin records.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;

import java.util.List;

/**
 * Each request returns nothing and hands its result to a listener, so callers must act inside
 * onSuccess or onError. The success payloads match ISelectPayView: the pay list's country id,
 * country number and types match getPayList, and the two record lists match getRechargeRecordList
 * and getPlatformCoinList.
 */
public interface ISelectPayModel {
    void getPayList(String goodsId, SelectPayTpyeListener selectPayTpyeListener);

    /**
     * payWay travels beside payParam because SDKPayParam has no field for the pay way.
     */
    void toPay(SDKPayParam payParam, String payWay, SelectPayListener payListener);

    void getPayRecord(SelectPayRecordListener recordListener);

    void getPlatformCoinRecord(PlatformPayRecordListener recordListener);

    interface SelectPayTpyeListener {
        void onSuccess(int country_id, int country_num, List<PayTypeInfo> payTypeInfos);

        void onError(String errorMsg);
    }

    interface SelectPayListener {
        void onSuccess(PayResponse payResponse);

        void onError(String errorMsg);
    }

    interface SelectPayRecordListener {
        void onSuccess(List<RechargeRecordInfo> list);

        void onError(String msg);
    }

    interface PlatformPayRecordListener {
        /**
         * totalCoin comes beside the list, since each PlatformCoinRecordInfo holds only its kind,
         * amount and time.
         */
        void onSuccess(List<PlatformCoinRecordInfo> list, int totalCoin);

        void onError(String msg);
    }
}

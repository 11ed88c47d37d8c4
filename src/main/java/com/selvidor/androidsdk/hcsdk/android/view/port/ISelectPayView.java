/*
 * View of the payment screens: the pay types once loaded, and the recharge and platform coin records.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;

import java.util.List;

public interface ISelectPayView extends IBaseView {
    void onShow();

    void getPayList(int countryId, int countryNum, List<PayTypeInfo> payTypeInfos);

    void getRechargeRecordList(List<RechargeRecordInfo> list);

    void getPlatformCoinList(List<PlatformCoinRecordInfo> list, int totalCoin);
}

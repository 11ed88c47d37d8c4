/*
 * Model of the account menu: the menu entries for the logged-in user and the gift list.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;

import java.util.List;

public interface IAccountMenuModel {
    void getLoginWayList(ITherrLoinModel.ITherrLoinListenter listenter);

    void getGiftList(IGetGiftListListener getGiftListListener);

    interface IGetGiftListListener {
        void onSuccess(List<GiftMsgInfo> giftMsgInfos);

        void onError(String errorMsg);
    }
}

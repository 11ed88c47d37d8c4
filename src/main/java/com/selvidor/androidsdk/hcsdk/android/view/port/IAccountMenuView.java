/*
 * View of the account menu: shows the menu entries, the gift list and errors.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public interface IAccountMenuView {
    void loadAccountMenu(List<TherrLoginTypeInfo> therrLoginTypeInfos);

    void loadGift(List<GiftMsgInfo> giftMsgInfos);

    void error(String msg);
}

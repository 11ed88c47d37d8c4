/*
 * Builds the account-menu entries for the logged-in user from saved user info and hands them to
 * the listener synchronously, while also sending a request for the gift switch and saving its
 * parsed result to preferences. getGiftList is a separate call that parses the server's gift list
 * and reports either the list or the error.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.app.Activity;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IAccountMenuModel;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.GiftSwichInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AccountMenuModelImpl implements IAccountMenuModel {

    @Override
    public void getLoginWayList(ITherrLoinModel.ITherrLoinListenter listenter) {
        List<TherrLoginTypeInfo> data = new ArrayList<>();
        String code = PreferenceUtil.getInstance().getUserInfo().getChannel_code();
        String email = PreferenceUtil.getInstance().getUserInfo().getEmail();
        TherrLoginTypeInfo updatePwd = new TherrLoginTypeInfo();
        Activity activity = SDKManager.getInstance().getActivity();

        // Only users whose channel code is "account" get the "0001" entry; for everyone else the
        // list starts at "0002".
        if (code.equals("account")) {
            updatePwd.setLogin_type_id("0001");
            updatePwd.setLogin_type_name(MResource.getString(activity,"hc_update_pwd"));
            data.add(updatePwd);
        }

        // A null or empty email picks the bind label and any other value the already-bound label;
        // both use id "0002", so callers tell them apart by name, not by id.
        if (email == null || email.equals("")) {
            TherrLoginTypeInfo bindEmail = new TherrLoginTypeInfo();
            bindEmail.setLogin_type_id("0002");
            bindEmail.setLogin_type_name(MResource.getString(activity,"hc_bing_email"));
            data.add(bindEmail);
        } else {
            TherrLoginTypeInfo boundEmail = new TherrLoginTypeInfo();
            boundEmail.setLogin_type_id("0002");
            boundEmail.setLogin_type_name(MResource.getString(activity,"hc_already_bing_email"));
            data.add(boundEmail);
        }

        // Ids "0003" to "0005" are always added in this order, so the list has four or five
        // entries, for example five for an "account" user.
        TherrLoginTypeInfo payList = new TherrLoginTypeInfo();
        payList.setLogin_type_id("0003");
        payList.setLogin_type_name(MResource.getString(activity,"hc_pay_list"));
        data.add(payList);

        TherrLoginTypeInfo accountCancel = new TherrLoginTypeInfo();
        accountCancel.setLogin_type_id("0004");
        accountCancel.setLogin_type_name(MResource.getString(activity,"hc_acount_cencel"));
        data.add(accountCancel);

        TherrLoginTypeInfo giftCenter = new TherrLoginTypeInfo();
        giftCenter.setLogin_type_id("0005");
        giftCenter.setLogin_type_name(MResource.getString(activity,"hc_gift_centent"));
        data.add(giftCenter);

        // The request runs asynchronously and is not awaited: onComlete below fires with the list
        // built so far, and the saved gift switch is updated only when the response arrives.
        Api.getGiftSwift(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);

                GiftSwichInfo giftSwichInfo = GsonUtil.json2Bean(response,GiftSwichInfo.class);
                PreferenceUtil.getInstance().saveGiftSwicth(giftSwichInfo);
            }

            @Override
            public void onError(int code, String message) {
                // Calls the base onError before logging the message; the menu list is the same
                // whichever way this request ends.
                super.onError(code, message);
                Log.e("XYL",message);
            }
        });
        listenter.onComlete(data);
    }

    @Override
    public void getGiftList(IGetGiftListListener getGiftListListener) {
        Api.getGiftList(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("XYL",response);

                // The whole response body is parsed as a JSON array of GiftMsgInfo before it is
                // passed on.
                List<GiftMsgInfo> giftMsgInfoList = GsonUtil.json2List(response,new TypeToken<List<GiftMsgInfo>>(){});

                getGiftListListener.onSuccess(giftMsgInfoList);
            }

            @Override
            public void onError(int code, String error) {
                Log.e("XYL",error);
                getGiftListListener.onError(error);
            }
        });
    }

}

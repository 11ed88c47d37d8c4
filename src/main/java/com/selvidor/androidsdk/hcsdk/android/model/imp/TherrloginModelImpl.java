/*
 * Supplies third-party login options and forwards third-party and visitor logins to the login
 * manager from SDKManager. The option list is built from the login channels in the saved SDK init
 * info. The login calls check their arguments first and report a localized hint through the
 * listener instead of calling the manager.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.bean.LoginChannelsInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKInitInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class TherrloginModelImpl implements ITherrLoinModel {

    @Override
    public void getLoginWayList(ITherrLoinListenter listenter) {
        SDKInitInfo sdkInitInfo = PreferenceUtil.getInstance().getSDKInitInfo();
        List<LoginChannelsInfo> loginChannelsInfos = sdkInitInfo.getLogin_channels();
        List<TherrLoginTypeInfo> datas = new ArrayList<>();
        TherrLoginTypeInfo data;
        // Only channels with code "facebook" produce an entry, each with id "0001". A list with
        // two such channels yields two identical items, and one with none yields an empty list
        // that is still passed to onComlete.
        for (LoginChannelsInfo info : loginChannelsInfos) {
            if (info.getCode().equals("facebook")) {
                data = new TherrLoginTypeInfo();
                data.setLogin_type_id("0001");
                data.setLogin_type_name("Sign in with Facebook");
                datas.add(data);
            }
        }

        listenter.onComlete(datas);
    }

    @Override
    public void googleLogin(String idToken, String subjective, ITherrLoinListenter listenter) {
    }

    @Override
    public void facebookLogin(String userId, String token, String channel, IUserLoginModel.UserLoginListener loginListener) {
        // userId is checked before token, so when both are empty only the id hint is reported;
        // channel is not checked.
        if(TextUtils.isEmpty(userId)){
            loginListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_facebook_id_verify_hint"));
            return;
        }

        if(TextUtils.isEmpty(token)){
            loginListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_facebook_token_verify_hint"));
            return;
        }

        SDKManager.getInstance().getLoginManager().facebookLogin(userId,token,channel,loginListener);
    }

    @Override
    public void touristLogin(String type, IUserLoginModel.UserLoginListener loginListener) {
        SDKManager.getInstance().getLoginManager().visitorLogin(type,loginListener);
    }
}

/*
 * Model of the third-party login screen: the login options and the third-party and visitor
 * logins.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public interface ITherrLoinModel {
    void getLoginWayList(ITherrLoinListenter listenter);

    void googleLogin(String idToken, String subjective, ITherrLoinListenter listenter);

    void facebookLogin(String userId, String token, String channel, IUserLoginModel.UserLoginListener loginListener);

    void touristLogin(String type, IUserLoginModel.UserLoginListener loginListener);

    interface ITherrLoinListenter {
        void onComlete(List<TherrLoginTypeInfo> therrLoginTypeInfos);

        void onError(String errorMsg);
    }
}

/*
 * Checks that account and password are non-empty and reports the first missing one as a localized
 * hint through the listener; otherwise it hands both to the login manager from SDKManager.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.text.TextUtils;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.util.MResource;

public class UserLoginModelImpl implements IUserLoginModel {


    @Override
    public void loginByPassword(String account, String pwd, UserLoginListener loginListener) {
        // Account is checked first, so when both are empty only the account hint is sent.
        if(TextUtils.isEmpty(account)){
            loginListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_account_verify_hint"));
            return;
        }

        if(TextUtils.isEmpty(pwd)){
            loginListener.onError(MResource.getString(SDKManager.getInstance().getActivity(), "hc_pwd_verify_hint"));
            return;
        }

        SDKManager.getInstance().getLoginManager().loginByPassword(account,pwd,loginListener);

    }
}

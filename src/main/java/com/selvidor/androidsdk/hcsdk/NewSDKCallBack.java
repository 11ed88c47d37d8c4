/*
 * Adapts SDKCallBack so a subclass receives a login as one SDKLoginUser built from the user id,
 * nickname and token, and adds an officialState hook that subclasses must implement.
 */
package com.selvidor.androidsdk.hcsdk;

import com.selvidor.androidsdk.hcsdk.bean.SDKLoginUser;

public abstract class NewSDKCallBack implements SDKCallBack {

    @Override
    public void loginSuccess(String userId, String nickName, String token) {
        SDKLoginUser sdkLoginUser = new SDKLoginUser(userId, nickName, token);
        loginSuccess(sdkLoginUser);
    }


    /**
     * 登录成功回调
     */
    public abstract void loginSuccess(SDKLoginUser sdkLoginUser);

    // 判断是存在官网支付
    public abstract void officialState(int flag);

}

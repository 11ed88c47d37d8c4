/*
 * Starts the model's countdown for the account login and register tips dialog and dismisses the
 * view when the countdown reports success. Errors from the countdown are ignored.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.ILoginTipsModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.LoginTipsModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBaseView;

/**
 * 账号登录注册提示框，
 */
public class LoginTipsPresenter<T extends IBaseView> extends BasePresenter<T> {

    private ILoginTipsModel mILoginTipsModel;

    public LoginTipsPresenter() {
        mILoginTipsModel = new LoginTipsModelIpml();
    }

    public void onCountDown() {
        mILoginTipsModel.onCountDown(new ILoginTipsModel.LoginTipsListener() {
            @Override
            public void onSuccess() {
                if (null != getView()) {
                    getView().onDismiss();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}

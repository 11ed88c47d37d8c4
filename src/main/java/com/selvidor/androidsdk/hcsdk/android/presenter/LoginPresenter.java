/*
 * Sends the view's account and password to UserLoginModelImpl, then dismisses the view on success
 * or shows the error message. The returned UserInfo is not used here, and a view must be attached
 * before loginByPassword is called.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserLoginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUserLoginView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public class LoginPresenter<T extends IUserLoginView> extends BasePresenter<T> {

    private IUserLoginModel iUserLoginModel;

    public LoginPresenter() {
        iUserLoginModel = new UserLoginModelImpl();
    }


    public void loginByPassword() {
        iUserLoginModel.loginByPassword(getView().getAccount(), getView().getPassword(), new IUserLoginModel.UserLoginListener() {
            @Override
            public void onSuccess(UserInfo response) {
                if (null != getView()) {
                    getView().onDismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }
            }
        });
    }
}

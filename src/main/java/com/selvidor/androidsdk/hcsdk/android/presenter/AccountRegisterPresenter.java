/*
 * Drives the register screen. affirmAccount sends the view's account, password and agreement state
 * through UserRegisterModelImpl's checks and registration, and accountCancel asks the same model
 * to cancel the account. Replies reach the view only if it is still attached.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountRegisterView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;

public class AccountRegisterPresenter<T extends IAccountRegisterView> extends BasePresenter<T> {

    private IUserRegisterModel mIUserRegisterModel;

    public AccountRegisterPresenter() {
        mIUserRegisterModel = new UserRegisterModelImpl();
    }


    public void affirmAccount() {
        // The view's getters are read when the call starts, so a view must be attached first.
        mIUserRegisterModel.affirmAccount(getView().getAccount(), getView().getPassword(), getView().getManualState(), new IUserRegisterModel.UserRegisterListener() {
            @Override
            public void onSuccess(UserInfo response) {
                if (null != getView()) {
                    // The server's UserInfo does not carry the password, so the password is read
                    // from the view again at reply time and set on it before the view receives it.
                    response.setPassword(getView().getPassword());
                    getView().accountRegister(response);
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


    public void accountCancel() {

        mIUserRegisterModel.accountCancel(getView().getAccount(), getView().getPassword(), new IUserRegisterModel.AccountCancelOnLoadListenter() {
            @Override
            public void onSuccess(String response) {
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

/*
 * Reads account and password from the attached view and asks UserRegisterModelImpl to cancel that
 * account. On the reply it either dismisses the view or shows the error. Callbacks first check
 * that the weakly held view still exists, because the reply can arrive after the view is gone.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountCancelView;

public class AccountCancelPresenter<T extends IAccountCancelView> extends BasePresenter<T> {
    private IUserRegisterModel iUserRegisterModel;

    public AccountCancelPresenter() {
        iUserRegisterModel  = new UserRegisterModelImpl();
    }


    public void accountCancel() {

        // The view's getters are called without a null check, so attachView must have run before
        // accountCancel.
        iUserRegisterModel.accountCancel(getView().getAccount(), getView().getPassword(), new IUserRegisterModel.AccountCancelOnLoadListenter() {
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

/*
 * Runs the password-reset screen. sendEmailCode requests a code with type "2" and starts the
 * view's countdown on success. findPwd submits the email, code and new password through
 * UserRegisterModelImpl's checks. On success the email and new password are saved as the stored
 * account credentials before the view is dismissed.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFindPwdView;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class FindPwdPresenter<T extends IFindPwdView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel ;

    public FindPwdPresenter () {
        iUserRegisterModel = new UserRegisterModelImpl();
    }


    public void sendEmailCode() {
        iUserRegisterModel.getEmailCode(getView().getEmail(), "2", new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {

                if (null != getView()) {
                    getView().startTime();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != getView()) {
                    getView().onError(errorMsg);
                }
            }
        });
    }

    public void findPwd() {
        // Email and password are captured up front so the success callback can save them even
        // after the view has been released.
        final String email = getView().getEmail();
        final String password = getView().getPassword();
        iUserRegisterModel.findPwd(email, getView().getCode(), password, new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {
                PreferenceUtil.getInstance().saveAccountAndPassword(email, password);
                if (null != getView()) {
                    getView().onDismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != getView()) {
                    getView().onError(errorMsg);
                }
            }
        });
    }
}

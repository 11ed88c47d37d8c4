/*
 * Runs the bind-email screen. snedEamilCode requests a code for the view's email and starts the
 * view's countdown on success. bindEamil submits the email, code, password and the given type
 * through UserRegisterModelImpl's checks. After a successful bind, the email is written into the
 * cached UserInfo in PreferenceUtil before the view is dismissed.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBindEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class BindEmailPresenter<T extends IBindEmailView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel ;

    public BindEmailPresenter() {
        iUserRegisterModel = new UserRegisterModelImpl();
    }

    public void snedEamilCode() {
        // The fixed type "1" is passed through to the login manager; FindPwdPresenter sends "2"
        // for its code request.
        iUserRegisterModel.getEmailCode(getView().getEamil(), "1", new IUserRegisterModel.GetEmailCodeListener() {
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

    public void bindEamil(String type) {
        // The email is captured before the call so the success callback can store it even if the
        // view is gone by then.
        final String email = getView().getEamil();
        iUserRegisterModel.bindEmail(email, getView().getCode(), getView().getPwd(), type, new IUserRegisterModel.AccountCancelOnLoadListenter() {
            @Override
            public void onSuccess(String response) {

                // The stored user record is rewritten whether or not the view is still attached.
                UserInfo userInfo = PreferenceUtil.getInstance().getUserInfo();
                userInfo.setEmail("" + email);
                PreferenceUtil.getInstance().saveUserInfo(userInfo);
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

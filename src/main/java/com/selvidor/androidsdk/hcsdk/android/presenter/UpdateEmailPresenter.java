/*
 * Handles binding and unbinding an email: it requests a verification code for either action, then
 * submits the code. Each request reads its input fields from the view when it is called. A
 * successful code send starts the view's timer, and a successful bind or unbind dismisses the
 * view. A successful bind also rewrites the locally cached user info.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdateEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UpdateEmailPresenter<T extends IUpdateEmailView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();

    /**
     * 发送解绑邮箱验证码
     * @param type
     */
    public void snedUnBindEamilCode(String type){
        // The email is read from the view at the moment of the call. The type argument is passed
        // to the model as is.
        iUserRegisterModel.getUnEmailCode(getView().getEamil(),type, new IUserRegisterModel.GetEmailCodeListener() {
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

    /**
     * 发送绑定邮箱验证码
     * @param type
     */
    public void senUpdateEmailCode(String type){
        // Mirrors the unbind request but calls getEmailCode; success likewise starts the view's
        // timer.
        iUserRegisterModel.getEmailCode(getView().getEamil(),type, new IUserRegisterModel.GetEmailCodeListener() {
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

    /**
     * 解绑邮箱
     */
    public void unBindEmail(){
        // Unbinding sends the code and password entered in the view. No cached user data is
        // changed on success.
        iUserRegisterModel.unBindEamil(getView().getCode(),getView().getPwd(),new IUserRegisterModel.UnbindEmailListener() {
            @Override
            public void onSuccess(String response) {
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

    /**
     * 绑定邮箱
     */
    public void updateEmail(){
        // The email is captured before the request, so the success handler saves the address that
        // was sent even if the view's field changes meanwhile.
        final String email = getView().getEamil();
        iUserRegisterModel.updateEamil(email,getView().getCode(), new IUserRegisterModel.UpdateEmailListener() {
            @Override
            public void onSuccess(String msg) {
                UserInfo info = PreferenceUtil.getInstance().getUserInfo();
                // Both email and nickname are set to the new address. The concatenation with ""
                // turns a null email into the text "null". The change is then saved back to
                // preferences.
                info.setEmail(""+email);
                info.setNickname(""+email);
                PreferenceUtil.getInstance().saveUserInfo(info);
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

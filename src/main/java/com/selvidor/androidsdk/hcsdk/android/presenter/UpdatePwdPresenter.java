/*
 * Changes the password using the old, new and confirmation values read from the view. On success
 * it stores the returned user info and the account with the new password, then dismisses the view.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IUserRegisterModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.UserRegisterModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdatePwdView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class UpdatePwdPresenter<T extends IUpdatePwdView> extends BasePresenter<T> {

    private IUserRegisterModel iUserRegisterModel = new UserRegisterModelImpl();

    /**
     * 修改密码
     */
    public void updatePwd(){
        // The new password is kept in a local so that it can be saved with the account after
        // success, since the returned UserInfo is only used for its account.
        final String newPassword = getView().getNewPassword();
        iUserRegisterModel.updatePwd(getView().getOldPassword(),newPassword,getView().getVerifyPassword(), new IUserRegisterModel.UserRegisterListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                PreferenceUtil.getInstance().saveUserInfo(userInfo);
                PreferenceUtil.getInstance().saveAccountAndPassword(userInfo.getAccount(),newPassword);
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

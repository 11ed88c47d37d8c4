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

                getView().startTime();
            }

            @Override
            public void onError(String s) {
                getView().onError(s);
            }
        });
    }

    public void findPwd() {
        iUserRegisterModel.findPwd(getView().getEmail(), getView().getCode(), getView().getPassword(), new IUserRegisterModel.GetEmailCodeListener() {
            @Override
            public void onSuccess() {
                PreferenceUtil.getInstance().saveAccountAndPassword(getView().getEmail(), getView().getPassword());
                getView().onDismiss();
            }

            @Override
            public void onError(String s) {
                getView().onError(s);
            }
        });
    }
}

/*
 * Connects an alert view to AlertModelIpml. setView hands the view's title and content widgets to
 * the model together with the texts to show. onConfirm passes the view's type to the model, then
 * dismisses the view or shows the error.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.AlertModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAlertView;

public class AlertPresenter<T extends IAlertView> extends BasePresenter<T> {

    private IAlertModel mIAlertModel;

    public AlertPresenter() {
        mIAlertModel = new AlertModelIpml();
    }


    public void setView(String title, String content) {
        // The widgets come from the view at call time, so a view must be attached.
        mIAlertModel.setView(getView().getTitleView(), getView().getContentView(), title, content);
    }

    public void onConfirm() {
        mIAlertModel.onConfirm(getView().getType(), new IAlertModel.AlertListener() {
            @Override
            public void onSuccess() {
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

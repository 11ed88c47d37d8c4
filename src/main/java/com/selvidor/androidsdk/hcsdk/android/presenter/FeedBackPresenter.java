/*
 * Sends the view's feedback text through FeedbackModelImpl with the fixed type "2", then dismisses
 * the view on success or shows the error message.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IFeedBackModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.FeedbackModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFeedBackView;

public class FeedBackPresenter<T extends IFeedBackView> extends BasePresenter<T> {

    private IFeedBackModel feedBackModel;

    public FeedBackPresenter() {
        feedBackModel = new FeedbackModelImpl();
    }

    public void sendFeedBack() {

        // Only an exactly empty string stops the send. The text is read from the view twice, once
        // here and once for the upload.
        if ("".equals(getView().feedBackStr())) {
            return;
        }

        feedBackModel.uploadFeedBack(getView().feedBackStr(), "2", new IFeedBackModel.FeedbackListener() {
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

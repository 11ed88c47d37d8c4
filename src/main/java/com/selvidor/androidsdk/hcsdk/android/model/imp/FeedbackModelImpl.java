/*
 * Sends the user's feedback through Api.uploadFeedback and tells the listener whether the server
 * took it. FeedBackPresenter has already dropped an empty text, so every call here is sent.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import com.selvidor.androidsdk.hcsdk.android.model.IFeedBackModel;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;

public class FeedbackModelImpl implements IFeedBackModel {
    @Override
    public void uploadFeedBack(String content, String rating, final FeedbackListener listener) {
        Api.uploadFeedback(content, rating, new StringCallback() {
            @Override
            public void onResponse(String response) {
                listener.onSuccess();
            }

            // The server's message goes to the listener, whose view shows it.
            @Override
            public void onError(int code, String errorMsg) {
                listener.onError(errorMsg);
            }
        });
    }
}

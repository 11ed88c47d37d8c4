/*
 * Model of the feedback screen: sends the user's feedback text with a rating.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

public interface IFeedBackModel {
    void uploadFeedBack(String content, String rating, FeedbackListener listener);

    interface FeedbackListener {
        void onSuccess();

        void onError(String msg);
    }
}

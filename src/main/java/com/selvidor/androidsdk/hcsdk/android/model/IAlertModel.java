/*
 * Model of the generic alert: fills its title and message and carries out its confirm action.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import android.widget.TextView;

public interface IAlertModel {
    void onConfirm(int type, AlertListener listener);

    void setView(TextView alertTitle, TextView alertTips, String title, String content);

    interface AlertListener {
        void onSuccess();

        void onError(String msg);
    }
}

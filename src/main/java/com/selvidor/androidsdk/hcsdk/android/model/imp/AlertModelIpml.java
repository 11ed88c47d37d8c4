package com.selvidor.androidsdk.hcsdk.android.model.imp;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.model.IAlertModel;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.permission.AndPermission;

/**
 * Carries out the confirm action of a generic alert, chosen by a numeric type, and fills the
 * alert's title and message views.
 */
public class AlertModelIpml implements IAlertModel {
    /**
     * Types 0 and 1 hand the listener to the login manager, which reports back; type 2 reports
     * success itself right after asking for the permission settings screen, even when no live
     * activity was found. Any other value does nothing and never calls the listener.
     */
    @Override
    public void onConfirm(int type, AlertListener listener) {
        // 0: 注销
        if (type == 0) {
            SDKManager.getInstance().getLoginManager().logoutSuccess(listener);
        }

        // 1: 退出
        if (type == 1) {
            SDKManager.getInstance().getLoginManager().exitSuccess(listener);
        }

        // 2: 打开权限设置
        if (type == 2) {
            Activity activity = SDKManager.getInstance().getActivity();

            if(activity != null && !activity.isFinishing()){
                AndPermission.with(activity).runtime().setting().start();
            }

            listener.onSuccess();
        }

    }

    @Override
    public void setView(TextView alertTitle, TextView alertTips, String title, String content) {
        if (alertTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                alertTitle.setText(title);
            } else {
                alertTitle.setText(MResource.getString(SDKManager.getInstance().getActivity(), "hc_alert_title"));
            }
        }

        if (alertTips != null) {
            if (!TextUtils.isEmpty(content)) {
                alertTips.setText(content);
            }
        }
    }
}

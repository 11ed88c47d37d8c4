/*
 * A small progress dialog shown on the SDK's current activity while a request runs. The envelope
 * callbacks take the shared instance from getInstance, show it in onBefore and dismiss it when the
 * answer or the failure arrives. The instance is built again when the SDK's activity has changed.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.selvidor.androidsdk.hcsdk.SDKManager;

public class LoadingDialog extends Dialog {

    private static LoadingDialog mInstance;

    private final Activity mActivity;

    /**
     * Returns the shared dialog of the SDK's current activity; without an activity it returns the
     * instance built before, which is null if none was.
     */
    public static LoadingDialog getInstance() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity != null && !activity.isFinishing() && (mInstance == null || mInstance.mActivity != activity)) {
            mInstance = new LoadingDialog(activity);
        }
        return mInstance;
    }

    private LoadingDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(activity));
    }

    @Override
    public void show() {
        if (!mActivity.isFinishing()) {
            super.show();
        }
    }
}

/*
 * The maintenance notice: when the server answers the interception check with server_open 0,
 * SDKManager saves the answer and opens this dialog, which shows the saved text; its button
 * closes it. Like the other SDK dialogs it is one shared instance on the SDK's current activity.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.bean.IntercaptionInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

public class InterceptionDialog extends BaseDialog {

    private static InterceptionDialog mInstance;

    private TextView mContentView;

    public static void onShowDialog(int requestCode) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new InterceptionDialog(activity);
        }
        IntercaptionInfo info = PreferenceUtil.getInstance().getInterceptionInfo();
        mInstance.mContentView.setText(info != null ? info.getContent() : "");
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    private InterceptionDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_interception");
    }

    @Override
    public void initView(View view) {
        mContentView = view.findViewById(getId("tv_hc_interception_content"));
        view.findViewById(getId("btn_hc_interception_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

/*
 * A single confirm/cancel alert dialog whose title and content are filled by an AlertPresenter,
 * shared through a static instance. Callers pick a mode with one of the set...View methods. Each
 * one records an integer type, which can be read back through getType, and hands the two strings
 * to the presenter. Cancel closes the dialog directly. Confirm is passed to the presenter, and
 * outcomes come back through the onDismiss and onError view callbacks.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AlertPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAlertView;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class AlertDialog extends BaseDialog<IAlertView, AlertPresenter<IAlertView>> implements View.OnClickListener, IAlertView {
    private TextView mTitleView;

    private TextView mContentView;

    private View mCancelView;

    private View mConfirmView;

    private static AlertDialog mInstance;

    private int mType;

    /**
     * Creates the instance when the SDK's current activity is alive and none exists yet for it.
     * Otherwise it returns the existing instance, which is null if no instance was ever created.
     */
    public static AlertDialog getInstance() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null != mActivity && !mActivity.isFinishing() && (mInstance == null || mInstance.mContext != mActivity)) {
            mInstance = new AlertDialog(mActivity);
        }
        return mInstance;
    }

    /**
     * Static so that both the cancel button and the onDismiss callback close the shared instance.
     * It does nothing if the instance is absent or already hidden.
     */
    private static void dismissDialog() {
        if (mInstance != null && mInstance.isShowing()) {
            mInstance.dismiss();
        }
    }

    private AlertDialog(Activity activity) {

        super(activity);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_alert");
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        mTitleView = inflate.findViewById(getId("hc_alert_title"));
        mContentView = inflate.findViewById(getId("hc_alert_content"));
        mCancelView = inflate.findViewById(getId("hc_alert_cancel"));
        mConfirmView = inflate.findViewById(getId("hc_alert_confirm"));
        mCancelView.setOnClickListener(this);
        mConfirmView.setOnClickListener(this);
    }

    @Override
    protected AlertPresenter<IAlertView> createPresenter() {
        return new AlertPresenter<>();
    }

    /**
     * Sets type 1; setLogoutView uses 0 and setPermissionView uses 2. The type is stored before
     * the presenter is called, so getType already returns the new mode while the presenter runs.
     */
    public void setExitView(String title, String content) {
        mType = 1;
        mPresenter.setView(title, content);
    }

    public void setLogoutView(String title, String content) {
        mType = 0;
        mPresenter.setView(title, content);
    }

    public void setPermissionView(String title, String content) {
        mType = 2;
        mPresenter.setView(title, content);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // These are two independent checks rather than else-if. Cancel closes the dialog without
        // involving the presenter.
        if (v.getId() == mCancelView.getId()) {
            dismissDialog();
        }
        if (v.getId() == mConfirmView.getId()) {
            mPresenter.onConfirm();
        }
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }

    @Override
    public TextView getContentView() {
        return mContentView;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void onDismiss() {
        dismissDialog();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

/*
 * The welcome tip after a login: a small bar with the player's nickname that goes by itself after
 * four seconds (LoginTipsPresenter's countdown). One static instance.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.LoginTipsPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBaseView;
import com.selvidor.androidsdk.hcsdk.util.MResource;

/**
 * Implements only IBaseView, so onDismiss and onError are the only calls LoginTipsPresenter can
 * make back to it.
 */
public class LoginTipsDialog extends BaseDialog<IBaseView, LoginTipsPresenter<IBaseView>> implements IBaseView {

    private static LoginTipsDialog mInstance;

    private TextView hcTipsTv;

    /**
     * Private, so onShowDialog alone creates the shared instance.
     */
    private LoginTipsDialog(Activity context) {
        super(context);
        // A bar at the top that leaves the game under it usable.
        getWindow().setGravity(Gravity.TOP);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    public static void onShowDialog(String nickname) {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new LoginTipsDialog(mActivity);
        }
        // The text is set on every call. A second login while the bar shows updates the nickname
        // without restarting the countdown.
        mInstance.hcTipsTv.setText(MResource.getString(mActivity, "hc_login_welcome") + " " + nickname);
        if (!mInstance.isShowing()) {
            // The countdown starts only when the bar becomes visible, right after show.
            mInstance.show();
            mInstance.mPresenter.onCountDown();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_login_tips");
    }

    @Override
    protected LoginTipsPresenter<IBaseView> createPresenter() {
        return new LoginTipsPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcTipsTv = inflate.findViewById(getId("tv_hc_login_tips"));
    }

    /**
     * The window takes its content's height, so the bar covers only the text at the top.
     */
    @Override
    public int getWindowLayoutParamsHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onDismiss() {
        // Called when the countdown ends, and closes the bar.
        dismiss();
    }

    /**
     * Errors are ignored: the tip has nothing to report.
     */
    @Override
    public void onError(String msg) {
    }
}

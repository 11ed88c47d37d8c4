/*
 * Shows one shared dialog whose single button sends the user to the app's store page, and falls
 * back to a web page when no store app can open the link. onShowDialog is the entry point: it
 * takes the current activity from SDKManager, builds the static instance once per activity and
 * shows it only if it is not already visible. initView wires the button, and the back key closes the dialog while
 * it is showing.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;

/**
 * 引导用户去应用商店安装应用的dialog
 */
public class WalletDialog extends BaseDialog {

    private Button hcInstallationBtn;
    /**
     * Kept across calls so that repeated onShowDialog calls reuse one dialog while the SDK's
     * current activity, which it is bound to, stays the same.
     */
    private static WalletDialog mInstance;

    public static void onShowDialog() {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new WalletDialog(activity);
        }

        if (!mInstance.isShowing()) {
            mInstance.onShow();
        }

    }

    private void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }

    public WalletDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_wallet");
    }

    @Override
    public void initView(View view) {
        hcInstallationBtn = view.findViewById(getId("btn_hc_installation"));
        hcInstallationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toGooleApp();
            }
        });

    }

    private void toGooleApp() {
        // The store link is tried first, and only ActivityNotFoundException is caught, so any
        // other failure from startActivity propagates to the click handler.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.game"));
            SDKManager.getInstance().getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有应用商店时改用浏览器打开
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"));
            SDKManager.getInstance().getActivity().startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        if (mInstance.isShowing()) {
            dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}

/*
 * Registration: account, password and the user agreement check box. The new account is logged in
 * at once (LoginManager.accountRegister) and the dialog closes; a refused registration shows the
 * message and the dialog stays. The back button returns to the account login. One static
 * instance.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountRegisterPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountRegisterView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * Implements IAccountRegisterView, so the presenter in mPresenter reads the form through
 * getAccount, getPassword and getManualState and reports the outcome through accountRegister,
 * onDismiss and onError.
 */
public class AccountRegisterDialog extends BaseDialog<IAccountRegisterView, AccountRegisterPresenter<IAccountRegisterView>> implements View.OnClickListener, IAccountRegisterView {

    /**
     * Shared across onShowDialog calls. It is rebuilt when the SDK's current activity is not the
     * one it was built on, because a dialog belongs to the window of its own activity.
     */
    private static AccountRegisterDialog mInstance;

    private View hcBackLl;
    private EditText hcAccountEt;
    private EditText hcPwdEt;
    private CheckBox hcAgreementCb;
    private View hcRegisterBtn;

    /**
     * Private, so onShowDialog is the only way to build one and the single-instance rule holds.
     */
    private AccountRegisterDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        // Without a live activity there is nothing to attach the dialog to, so the call does
        // nothing.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new AccountRegisterDialog(mActivity);
        }
        // A call while the dialog is open changes nothing. The reused instance keeps whatever was
        // typed before.
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_register");
    }

    @Override
    protected AccountRegisterPresenter<IAccountRegisterView> createPresenter() {
        return new AccountRegisterPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcAccountEt = inflate.findViewById(getId("et_hc_account"));
        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcAgreementCb = inflate.findViewById(getId("cb_hc_agreement"));
        hcRegisterBtn = inflate.findViewById(getId("btn_hc_register"));
        hcRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view within the fast-click window are dropped, so one tap
        // cannot send two registrations.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcRegisterBtn.getId()) {
            // Only starts the request. A success comes back through accountRegister and a refusal
            // through onError, which leaves the dialog open.
            mPresenter.affirmAccount();
        } else if (v.getId() == hcBackLl.getId()) {
            dismiss();
            UserLoginDialog.onShowDialog();
        }
    }

    @Override
    public String getAccount() {
        return hcAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    /**
     * The agreement check box state, handed to the presenter along with the two fields.
     */
    @Override
    public boolean getManualState() {
        return hcAgreementCb.isChecked();
    }

    @Override
    public void accountRegister(UserInfo userInfo) {
        // The dialog closes first. The LoginManager then takes the new user's info and logs that
        // user in.
        dismiss();
        SDKManager.getInstance().getLoginManager().accountRegister(userInfo);
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

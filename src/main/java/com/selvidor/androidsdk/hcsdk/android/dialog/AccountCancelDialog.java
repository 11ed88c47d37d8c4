/*
 * Deletes the user's account with AccountCancelPresenter: the account, filled in from the saved
 * user info, and its password are sent. Once the server has deleted it, the dialog says so and
 * the session ends as on logout, through the LoginManager. Back returns to the account menu. One
 * static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountCancelPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountCancelView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class AccountCancelDialog extends BaseDialog<IAccountCancelView, AccountCancelPresenter<IAccountCancelView>> implements View.OnClickListener, IAccountCancelView {

    private static AccountCancelDialog mInstance;

    private View hcBackLl;
    private EditText hcAccountEt;
    private EditText hcPwdEt;
    private View hcConfirmBtn;

    public AccountCancelDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new AccountCancelDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.hcAccountEt.setText(PreferenceUtil.getInstance().getUserInfo().getAccount());
            mInstance.hcPwdEt.setText("");
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_account_cancel");
    }

    @Override
    protected AccountCancelPresenter<IAccountCancelView> createPresenter() {
        return new AccountCancelPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcAccountEt = inflate.findViewById(getId("et_hc_account"));
        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcConfirmBtn = inflate.findViewById(getId("btn_hc_confirm"));
        hcConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (v.getId() == hcConfirmBtn.getId()) {
            mPresenter.accountCancel();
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
     * The account is gone on the server, so its session ends here as on logout.
     */
    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_center_account_cancelled"));
        dismiss();
        SDKManager.getInstance().getLoginManager().logoutSuccess(null);
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

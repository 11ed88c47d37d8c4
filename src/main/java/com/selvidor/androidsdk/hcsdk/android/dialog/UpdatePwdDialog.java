/*
 * Changes the password of an "account" user: the current password, the new one and its
 * confirmation go to UpdatePwdPresenter, whose model checks them before the request. On success
 * the new password is saved by the presenter, and the dialog says so and closes. Back returns to
 * the account menu. One static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.UpdatePwdPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdatePwdView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class UpdatePwdDialog extends BaseDialog<IUpdatePwdView, UpdatePwdPresenter<IUpdatePwdView>> implements View.OnClickListener, IUpdatePwdView {

    /**
     * Reused across openings as long as the activity stays the same, so text typed before Back is
     * still there next time; only a successful change clears the fields.
     */
    private static UpdatePwdDialog mInstance;

    private View hcBackLl;
    private EditText hcOldPwdEt;
    private EditText hcNewPwdEt;
    private EditText hcConfirmPwdEt;
    private View hcConfirmBtn;

    public UpdatePwdDialog(Activity context) {
        super(context);
    }

    /**
     * Does nothing without a live SDK activity; a call while the dialog is showing is ignored.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // Rebuilt when the SDK activity has changed, since the dialog is bound to the activity it
        // was made with.
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new UpdatePwdDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_update_pwd");
    }

    @Override
    protected UpdatePwdPresenter<IUpdatePwdView> createPresenter() {
        return new UpdatePwdPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcOldPwdEt = inflate.findViewById(getId("et_hc_old_pwd"));
        hcNewPwdEt = inflate.findViewById(getId("et_hc_new_pwd"));
        hcConfirmPwdEt = inflate.findViewById(getId("et_hc_confirm_pwd"));
        hcConfirmBtn = inflate.findViewById(getId("btn_hc_confirm"));
        hcConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that ButtonClickUtils.isFastClick reports as too quick is dropped, so one press
        // sends one request.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            // The dialog closes before the account menu opens, so the two are never shown
            // together.
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (v.getId() == hcConfirmBtn.getId()) {
            // The presenter reads the three passwords through the getters below; its checks and
            // errors come back through onError.
            mPresenter.updatePwd();
        }
    }

    @Override
    public String getOldPassword() {
        // Trimmed like the other two fields, so spaces at either end of a password are dropped
        // before the check.
        return hcOldPwdEt.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return hcNewPwdEt.getText().toString().trim();
    }

    @Override
    public String getVerifyPassword() {
        return hcConfirmPwdEt.getText().toString().trim();
    }

    /**
     * The fields are cleared, so the next opening starts empty.
     */
    @Override
    public void onDismiss() {
        // Called by the presenter when the change succeeds; the toast is shown before the dialog
        // closes.
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_center_pwd_updated"));
        hcOldPwdEt.setText("");
        hcNewPwdEt.setText("");
        hcConfirmPwdEt.setText("");
        dismiss();
    }

    @Override
    public void onError(String msg) {
        // The dialog stays open with the fields as typed, so the user can correct them.
        ToastUtil.show(mContext, msg);
    }
}

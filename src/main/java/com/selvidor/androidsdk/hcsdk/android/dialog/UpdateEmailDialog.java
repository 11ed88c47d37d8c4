/*
 * Changes the bound email in two steps with UpdateEmailPresenter. Step 1 shows the bound address:
 * a code is mailed to it, and the code with the password unbinds it. Step 2 takes the new address:
 * a code is mailed there, and that code binds it; the presenter then saves the new address. While
 * the 60-second countdown that startTime starts runs, the get-code button shows the seconds left
 * and asks for no new code. Back returns to the account menu. One static instance, which starts
 * at step 1 each time it is shown.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.UpdateEmailPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUpdateEmailView;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class UpdateEmailDialog extends BaseDialog<IUpdateEmailView, UpdateEmailPresenter<IUpdateEmailView>> implements View.OnClickListener, IUpdateEmailView {

    /**
     * The "type" of the code requests: a code to the bound address for unbinding, and a code to
     * the new address for binding it.
     */
    private static final String CODE_UNBIND = "3";
    private static final String CODE_NEW_EMAIL = "4";

    private static UpdateEmailDialog mInstance;

    private View hcBackLl;
    private TextView hcTitleTv;
    private EditText hcEmailEt;
    private EditText hcCodeEt;
    private EditText hcPwdEt;
    private Button hcGetCodeBtn;
    private View hcConfirmBtn;
    /**
     * 1 while the bound address is being unbound, 2 while the new one is being bound.
     */
    private int step;
    private boolean counting;
    private CountDownTimer countDownTimer;

    public UpdateEmailDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new UpdateEmailDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.setStep(1);
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_update_email");
    }

    @Override
    protected UpdateEmailPresenter<IUpdateEmailView> createPresenter() {
        return new UpdateEmailPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcTitleTv = inflate.findViewById(getId("tv_hc_title"));
        hcEmailEt = inflate.findViewById(getId("et_hc_email"));
        hcCodeEt = inflate.findViewById(getId("et_hc_code"));
        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcGetCodeBtn = inflate.findViewById(getId("btn_hc_get_code"));
        hcGetCodeBtn.setOnClickListener(this);
        hcConfirmBtn = inflate.findViewById(getId("btn_hc_confirm"));
        hcConfirmBtn.setOnClickListener(this);
    }

    /**
     * Step 1 fills in the bound address, which can't be edited, and asks for the password; step 2
     * leaves the address empty for the new one and needs no password.
     */
    private void setStep(int step) {
        this.step = step;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        counting = false;
        hcGetCodeBtn.setText(MResource.getString(mContext, "hc_label_get_code"));
        hcCodeEt.setText("");
        hcPwdEt.setText("");
        hcTitleTv.setText(MResource.getString(mContext, step == 1 ? "hc_center_email_old" : "hc_center_email_new"));
        hcEmailEt.setText(step == 1 ? PreferenceUtil.getInstance().getUserInfo().getEmail() : "");
        hcEmailEt.setEnabled(step == 2);
        hcPwdEt.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (v.getId() == hcGetCodeBtn.getId()) {
            if (counting) {
                return;
            }
            if (step == 1) {
                mPresenter.snedUnBindEamilCode(CODE_UNBIND);
            } else {
                mPresenter.senUpdateEmailCode(CODE_NEW_EMAIL);
            }
        } else if (v.getId() == hcConfirmBtn.getId()) {
            if (step == 1) {
                mPresenter.unBindEmail();
            } else {
                mPresenter.updateEmail();
            }
        }
    }

    @Override
    public String getEamil() {
        return hcEmailEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return hcCodeEt.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public void startTime() {
        ToastUtil.show(mContext, String.format(MResource.getString(mContext, "hc_center_code_sent"), getEamil()));
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    counting = true;
                    hcGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    counting = false;
                    hcGetCodeBtn.setText(MResource.getString(mContext, "hc_label_get_code"));
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * The presenter calls this when a step succeeds. Unbinding leads to step 2, and the saved user
     * info loses the old address, so a user who goes back finds the bind entry in the menu.
     * Binding the new address ends the change.
     */
    @Override
    public void onDismiss() {
        if (step == 1) {
            UserInfo info = PreferenceUtil.getInstance().getUserInfo();
            info.setEmail("");
            PreferenceUtil.getInstance().saveUserInfo(info);
            setStep(2);
            return;
        }
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_center_email_updated"));
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

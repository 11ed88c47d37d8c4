/*
 * Password recovery: the account's email, the code sent to it (the get-code button then counts
 * down 60 seconds, as in BindEmailDialog) and the new password. After the reset the email and new
 * password are the newest saved account and the account login opens with them. The back button
 * returns to the account login. One static instance.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.FindPwdPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFindPwdView;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * Implements IFindPwdView: the presenter reads the email, code and password through the getters,
 * starts the countdown through startTime and reports the reset through onDismiss or onError.
 */
public class FindPwdDialog extends BaseDialog<IFindPwdView, FindPwdPresenter<IFindPwdView>> implements View.OnClickListener, IFindPwdView {

    private static FindPwdDialog mInstance;

    private View hcBackLl;
    private EditText hcEmailEt;
    private EditText hcCodeEt;
    private EditText hcPwdEt;
    private Button hcGetCodeBtn;
    private View hcConfirmBtn;
    /** True while the countdown runs, so the code is not asked for again. */
    private boolean counting;
    /**
     * Built on the first startTime and reused for every later code request in this instance.
     */
    private CountDownTimer countDownTimer;

    private FindPwdDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new FindPwdDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_find_pwd");
    }

    @Override
    protected FindPwdPresenter<IFindPwdView> createPresenter() {
        return new FindPwdPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcEmailEt = inflate.findViewById(getId("et_hc_email"));
        hcCodeEt = inflate.findViewById(getId("et_hc_code"));
        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcGetCodeBtn = inflate.findViewById(getId("btn_hc_get_code"));
        hcGetCodeBtn.setOnClickListener(this);
        hcConfirmBtn = inflate.findViewById(getId("btn_hc_find_pwd"));
        hcConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcGetCodeBtn.getId()) {
            // While the countdown runs, taps on the get-code button are ignored, so no second code
            // is requested before the 60 seconds end.
            if (!counting) {
                mPresenter.sendEmailCode();
            }
        } else if (v.getId() == hcConfirmBtn.getId()) {
            // Sends the email, code and new password. A success arrives in onDismiss and a failure
            // in onError.
            mPresenter.findPwd();
        } else if (v.getId() == hcBackLl.getId()) {
            dismiss();
            UserLoginDialog.onShowDialog();
        }
    }

    @Override
    public String getEmail() {
        return hcEmailEt.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return hcCodeEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public void startTime() {
        // The email shown in the toast is read again from the field. The format string takes it as
        // its one argument.
        ToastUtil.show(mContext, String.format(MResource.getString(mContext, "hc_center_code_sent"), getEmail()));
        if (countDownTimer == null) {
            // Sixty seconds in one-second steps. The label is whole seconds by integer division; a
            // tick at 59500 ms left shows 59500 / 1000 = 59, so "59s".
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // counting is set in onTick rather than at start, so it becomes true with the
                    // first tick.
                    counting = true;
                    hcGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // At the end the button reads get-code-again, and clearing counting lets the
                    // next tap ask for a new code.
                    hcGetCodeBtn.setText(MResource.getString(mContext, "hc_get_code_again"));
                    counting = false;
                }
            };
        }
        // Starts the reused timer from the full 60 seconds.
        countDownTimer.start();
    }

    /** The password is reset: back to the account login, which now offers the new password. */
    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_pwd_reset"));
        // The code and password fields are emptied, while the email stays for a later recovery.
        hcCodeEt.setText("");
        hcPwdEt.setText("");
        dismiss();
        UserLoginDialog.onShowDialog();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

/*
 * Lets the signed-in user bind an email address. The user enters an email, requests a verification
 * code, enters the code and, unless the stored channel code is "account", a password. The getters
 * expose these trimmed values through the view interface, and the buttons trigger the
 * BindEmailPresenter requests. When startTime is invoked, a 60-second countdown replaces the
 * get-code button text and blocks further code requests until it finishes. Each input has a clear
 * icon that appears only while its trimmed text is non-empty. The dialog is one static instance,
 * and its back button returns to the account menu.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.BindEmailPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IBindEmailView;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

public class BindEmailDialog extends BaseDialog<IBindEmailView, BindEmailPresenter<IBindEmailView>> implements View.OnClickListener, IBindEmailView {
    private LinearLayout hcBackLl;
    private EditText hcEmailEt;
    private EditText hcCodeEt;

    private static BindEmailDialog mInstance;

    private ImageView hcEmailCloseIv;
    private ImageView hcCodeCloseIv;
    private Button hcGetCodeBtn;
    private Button hcBindEmailBtn;
    private EditText hcPwdEt;
    private ImageView hcPwdCloseIv;
    private String type;
    private ImageView hcPassIconIv;
    private RelativeLayout rl_hc_edit;


    public BindEmailDialog(Activity context) {
        super(context);
    }

    /**
     * Shows the dialog only when the SDK has a live activity, reusing one static instance across
     * calls while the activity and the account's channel stay the same.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity
                || !TextUtils.equals(mInstance.type, PreferenceUtil.getInstance().getUserInfo().getChannel_code())) {
            mInstance = new BindEmailDialog(mActivity);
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

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_bind_email_dailog");
    }

    @Override
    protected BindEmailPresenter<IBindEmailView> createPresenter() {
        return new BindEmailPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcEmailEt = inflate.findViewById(getId("et_hc_email"));
        // The close icon is looked up further down. That is safe because this watcher only touches
        // it on later text changes, after initView has finished.
        hcEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so the icon stays hidden for input such as
                // three spaces.
                if (s.toString().trim().length() > 0) {
                    hcEmailCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcEmailCloseIv.setVisibility(View.GONE);

                }
            }
        });


        hcCodeEt = inflate.findViewById(getId("et_hc_code"));
        hcCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    hcCodeCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcCodeCloseIv.setVisibility(View.GONE);
                }
            }
        });

        hcEmailCloseIv = inflate.findViewById(getId("iv_hc_email_close"));
        hcEmailCloseIv.setOnClickListener(this);
        hcCodeCloseIv = inflate.findViewById(getId("iv_hc_code_close"));
        hcCodeCloseIv.setOnClickListener(this);
        hcGetCodeBtn = inflate.findViewById(getId("btn_hc_get_code"));
        hcGetCodeBtn.setOnClickListener(this);

        hcBindEmailBtn = inflate.findViewById(getId("btn_hc_bindemail"));
        hcBindEmailBtn.setOnClickListener(this);

        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    hcPwdCloseIv.setVisibility(View.VISIBLE);
                } else {
                    hcPwdCloseIv.setVisibility(View.GONE);
                }
            }
        });
        hcPwdCloseIv = inflate.findViewById(getId("iv_hc_pwd_close"));
        hcPwdCloseIv.setOnClickListener(this);
        hcPassIconIv = inflate.findViewById(getId("iv_hc_pass_icon"));
        rl_hc_edit = inflate.findViewById(getId("rl_hc_edit"));
        // The channel code is read once when the dialog is built (onShowDialog builds it anew for
        // another channel) and later passed unchanged to bindEamil.
        type = PreferenceUtil.getInstance().getUserInfo().getChannel_code();

        // For the "account" channel the password field and its icon are hidden, so only the email
        // and code are entered.
        if ("account".equals(type)) {
            hcPwdEt.setVisibility(View.GONE);
            hcPassIconIv.setVisibility(View.GONE);
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }

        // Closes this dialog, then opens the account menu dialog with Constants.REQUESTCODE.
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (v.getId() == hcEmailCloseIv.getId()) {
            hcEmailEt.setText("");
        } else if (v.getId() == hcCodeCloseIv.getId()) {
            hcCodeEt.setText("");
        } else if (v.getId() == hcGetCodeBtn.getId()) {
            // False while the countdown is running, so a click during the 60 seconds does nothing.
            if (getCodeState) {
                mPresenter.snedEamilCode();
            }


        } else if (v.getId() == hcBindEmailBtn.getId()) {

            // Only the channel code is passed in; the field values are available to the presenter
            // through the getters.
            mPresenter.bindEamil(type);
        } else if (v.getId() == hcPwdCloseIv.getId()) {
            hcPwdEt.setText("");
        }


    }


    /**
     * Shows a confirmation string and closes the dialog. Unlike the back button, it does not open
     * the account menu.
     */
    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_toast_bing_email"));
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);


    }

    /**
     * Values are trimmed, so surrounding spaces never reach callers.
     */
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


    /**
     * Guards the get-code button: true initially and after onFinish, false from the first tick of
     * the countdown. Its initializer runs after the super constructor, which is harmless because
     * initView does not read it.
     */
    private boolean getCodeState = true;
    private MyCountDownTimer myCountDownTimer;

    /**
     * The toast language follows AuthCodeUtil.getAppLang, with Chinese text as the fallback for
     * any other value, and no toast is shown when the email field is empty. The timer is created
     * once and reused, and calling start on it restarts the 60000 ms countdown at 1000 ms
     * intervals.
     */
    @Override
    public void startTime() {
        if (!TextUtils.isEmpty(getEamil())) {
            String appLang = AuthCodeUtil.getAppLang();
            if ("en".equals(appLang)) {
                ToastUtil.show(mContext, "Verification code sent to:" + getEamil() + " mail");
            } else if ("es".equals(appLang)) {
                ToastUtil.show(mContext, "C\u00f3digo de verificaci\u00f3n enviado a\uff1a" + getEamil() + "Correo");
            } else if ("pt".equals(appLang)) {
                ToastUtil.show(mContext, "C\u00f3digo de verifica\u00e7\u00e3o enviado para\uff1a" + getEamil() + "Correspond\u00eancia");
            } else {
                ToastUtil.show(mContext, "验证码发送至：" + getEamil() + "邮箱");
            }
        }

        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
        }
        myCountDownTimer.start();
    }

    /**
     * An inner class, so its callbacks can update the button and the getCodeState flag of the
     * enclosing dialog.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeState = false;
            // Integer division drops the fraction: 59400 ms left gives 59 and the text "59s".
            hcGetCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores a language-specific button label, with Chinese as the fallback, before
            // re-enabling code requests.
            String appLang = AuthCodeUtil.getAppLang();
            if ("en".equals(appLang)) {
                hcGetCodeBtn.setText("Reacquire");
            } else if ("es".equals(appLang)) {
                hcGetCodeBtn.setText("Re-adquirir");
            } else if ("pt".equals(appLang)) {
                hcGetCodeBtn.setText("Readquirir");
            } else {
                hcGetCodeBtn.setText("重新获取");
            }

            getCodeState = true;
        }
    }

}

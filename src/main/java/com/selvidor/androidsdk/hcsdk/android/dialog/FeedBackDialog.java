/*
 * Lets the user write feedback to the game, sent with FeedBackPresenter; the presenter sends no
 * empty text. Once the server has it, the dialog thanks the user, empties the text and closes.
 * Back returns to the user-center home page. One static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.presenter.FeedBackPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IFeedBackView;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

/**
 * Implements IFeedBackView: feedBackStr hands the typed text to FeedBackPresenter, and onDismiss
 * and onError receive the result of sending it.
 */
public class FeedBackDialog extends BaseDialog<IFeedBackView, FeedBackPresenter<IFeedBackView>> implements View.OnClickListener, IFeedBackView {

    /**
     * The one shared instance, rebuilt in onShowDialog only when the SDK's activity has changed.
     */
    private static FeedBackDialog mInstance;

    private View hcBackLl;
    private EditText hcFeedbackEt;
    private View hcSendBtn;

    public FeedBackDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // Reusing the instance keeps unsent text across openings. Only a successful send in
        // onDismiss empties the field.
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new FeedBackDialog(mActivity);
        }
        // Opening the dialog again while it shows does nothing.
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_feedback");
    }

    @Override
    protected FeedBackPresenter<IFeedBackView> createPresenter() {
        return new FeedBackPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcFeedbackEt = inflate.findViewById(getId("et_hc_feedback"));
        hcSendBtn = inflate.findViewById(getId("btn_hc_send"));
        hcSendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops a quick second tap on the same view, so one tap sends one feedback.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        // Back leaves any typed text in place and returns to the user-center home page.
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            UserCenterDialog.onShowDialog();
        } else if (v.getId() == hcSendBtn.getId()) {
            // The presenter reads the text through feedBackStr; an empty result is not sent.
            mPresenter.sendFeedBack();
        }
    }

    /**
     * Trimmed, so text of spaces only counts as empty.
     */
    @Override
    public String feedBackStr() {
        return hcFeedbackEt.getText().toString().trim();
    }

    @Override
    public void onDismiss() {
        ToastUtil.show(mContext, MResource.getString(mContext, "hc_center_feedback_sent"));
        // The text is cleared only after the server accepted it, so the next opening starts blank.
        hcFeedbackEt.setText("");
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

/*
 * The login dialog login() opens: the login types of init's login_channels (Facebook) in a list,
 * a visitor button, and a way to the account login. A tapped Facebook row signs in through
 * FaceBookSdkManager and logs in to the platform with the Facebook id and token. Closes once a
 * login succeeds; a refused login shows the message and the dialog stays. One static instance.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.TherrLoginTypeAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.TherrLoginPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IThreeLoginView;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.business.FaceBookSdkManager;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

public class ThreeLoginDialog extends BaseDialog<IThreeLoginView, TherrLoginPresenter<IThreeLoginView>> implements View.OnClickListener, IThreeLoginView {

    private static final String CHANNEL_FACEBOOK = "facebook";

    private static ThreeLoginDialog mInstance;

    private ListView hcLoginTypeLv;
    private View hcVisitorBtn;
    private View hcAccountBtn;

    private ThreeLoginDialog(Activity context) {
        super(context);
    }

    /**
     * Does nothing without a live SDK activity; a new instance is built when the activity differs
     * from the one the current dialog was made with, since a dialog belongs to its activity's
     * window.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new ThreeLoginDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            // Shown before the list is asked for: the rows appear when the presenter calls
            // loadLoginType; a call while the dialog is showing neither shows it again nor reloads
            // the list.
            mInstance.show();
            mInstance.mPresenter.getTherrLoginList();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_three_login");
    }

    @Override
    protected TherrLoginPresenter<IThreeLoginView> createPresenter() {
        return new TherrLoginPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcLoginTypeLv = inflate.findViewById(getId("lv_hc_login_type"));
        hcVisitorBtn = inflate.findViewById(getId("btn_hc_visitor"));
        hcVisitorBtn.setOnClickListener(this);
        hcAccountBtn = inflate.findViewById(getId("btn_hc_account_login"));
        hcAccountBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap that ButtonClickUtils.isFastClick reports as too quick is dropped, so a double tap
        // does not start two logins.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        // Views are told apart by id, so the two buttons need distinct ids in the layout.
        if (v.getId() == hcVisitorBtn.getId()) {
            // The visitor login stays in this dialog; its result comes back through onDismiss on
            // success or onError on refusal.
            mPresenter.touristLogin();
        } else if (v.getId() == hcAccountBtn.getId()) {
            // Closed before the account login opens, so only one login dialog is on screen.
            dismiss();
            UserLoginDialog.onShowDialog();
        }
    }

    @Override
    public void loadLoginType(final List<TherrLoginTypeInfo> therrLoginTypes) {
        // Adapter and listener are replaced each time a list arrives; the listener captures this
        // list, so a row's position indexes the rows it shows. Rows with any other type id do
        // nothing when tapped.
        hcLoginTypeLv.setAdapter(new TherrLoginTypeAdapter(mContext, therrLoginTypes));
        hcLoginTypeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "0001" is the Facebook row (TherrloginModelImpl).
                if ("0001".equals(therrLoginTypes.get(position).getLogin_type_id())) {
                    facebookLogin();
                }
            }
        });
    }

    private void facebookLogin() {
        FaceBookSdkManager.getInstance(mContext).login(new FaceBookSdkManager.FacebookLoginListener() {
            @Override
            public void onSuccess(String userId, String token) {
                // The Facebook user id and token go to the platform login together with the
                // channel string "facebook".
                mPresenter.facebookLogin(userId, token, CHANNEL_FACEBOOK);
            }

            @Override
            public void onError(String msg) {
                // A Facebook sign-in error is shown like a platform error, and the dialog stays
                // open for another try.
                ThreeLoginDialog.this.onError(msg);
            }
        });
    }

    @Override
    public void onDismiss() {
        // Called by the presenter once a login succeeds.
        dismiss();
    }

    @Override
    public void onError(String msg) {
        // Only a toast: the dialog stays open so the user can try again.
        ToastUtil.show(mContext, msg);
    }
}

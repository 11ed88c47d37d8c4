/*
 * The user-center home page that DgsdkUtil.ShowUserCenter opens: a grid of the user's functions,
 * shown through FlotationHomePageAdapter. Account opens the AccountMenuDialog, feedback the
 * FeedBackDialog and notices the AnnouncementDialog, which loads them through its NoticePresenter.
 * Without a login (no saved token) only a not-logged-in toast is shown. The dialog has no
 * presenter of its own and is one static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.FlotationHomePageAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.bean.UserFunctionInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCenterDialog extends BaseDialog implements View.OnClickListener {

    private static UserCenterDialog mInstance;

    private View hcBackLl;
    private GridView hcFunctionGv;

    private UserCenterDialog(Activity context) {
        super(context);
    }

    /**
     * Does nothing without a live SDK activity. A user who is not logged in gets a toast instead of
     * the page.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getToken())) {
            ToastUtil.show(mActivity, MResource.getString(mActivity, "hc_center_not_login"));
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new UserCenterDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_user_center");
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcFunctionGv = inflate.findViewById(getId("gv_hc_function"));
        // The positions below follow this order: account, feedback, notices.
        List<UserFunctionInfo> functions = new ArrayList<>();
        functions.add(function("selvidor_user_account", "hc_center_account"));
        functions.add(function("selvidor_feedback", "hc_center_feedback"));
        functions.add(function("selvidor_notice", "hc_center_notice"));
        hcFunctionGv.setAdapter(new FlotationHomePageAdapter(mContext, functions));
        hcFunctionGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    dismiss();
                    AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
                } else if (position == 1) {
                    dismiss();
                    FeedBackDialog.onShowDialog();
                } else {
                    AnnouncementDialog.onShowDialog();
                }
            }
        });
    }

    private UserFunctionInfo function(String img, String name) {
        UserFunctionInfo info = new UserFunctionInfo();
        info.setFunctionImg(getDrawableId(img));
        info.setFunctionName(MResource.getString(mContext, name));
        return info;
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
        }
    }
}

/*
 * The account menu of the user center. Each time it is shown, AccountMenuPresenter builds the
 * entries for the logged-in user, which AccountMenuAdapter lists: 0001 password change
 * (UpdatePwdDialog), 0002 the BindEmailDialog, or the UpdateEmailDialog once an email is bound,
 * 0003 the recharge and coin records (PayRecordDialog), 0004 account cancellation
 * (AccountCancelDialog) and 0005 the gift centre, whose gifts replace the menu in this dialog.
 * Back leaves the gift list for the menu, and the menu for the user-center home page. One static
 * instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.AccountMenuAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.AccountMenuPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountMenuView;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountMenuDialog extends BaseDialog<IAccountMenuView, AccountMenuPresenter<IAccountMenuView>> implements View.OnClickListener, IAccountMenuView {

    private static AccountMenuDialog mInstance;

    private View hcBackLl;
    private ListView hcMenuLv;
    private ListView hcGiftLv;

    public AccountMenuDialog(Activity context) {
        super(context);
    }

    /**
     * Every caller passes Constants.REQUESTCODE. The entries are built anew on each call, so a
     * newly bound email shows at once.
     */
    public static void onShowDialog(int requestCode) {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new AccountMenuDialog(mActivity);
        }
        mInstance.mPresenter.getAccountMenu();
        if (!mInstance.isShowing()) {
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_account_menu");
    }

    @Override
    protected AccountMenuPresenter<IAccountMenuView> createPresenter() {
        return new AccountMenuPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcGiftLv = inflate.findViewById(getId("lv_hc_gift"));
        hcMenuLv = inflate.findViewById(getId("lv_hc_menu"));
        hcMenuLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMenuClick(((TherrLoginTypeInfo) parent.getItemAtPosition(position)).getLogin_type_id());
            }
        });
    }

    private void onMenuClick(String id) {
        if ("0005".equals(id)) {
            mPresenter.getGiftList();
            return;
        }
        dismiss();
        if ("0001".equals(id)) {
            UpdatePwdDialog.onShowDialog();
        } else if ("0002".equals(id)) {
            if (TextUtils.isEmpty(PreferenceUtil.getInstance().getUserInfo().getEmail())) {
                BindEmailDialog.onShowDialog();
            } else {
                UpdateEmailDialog.onShowDialog();
            }
        } else if ("0003".equals(id)) {
            PayRecordDialog.onShowDialog();
        } else if ("0004".equals(id)) {
            AccountCancelDialog.onShowDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            if (hcGiftLv.getVisibility() == View.VISIBLE) {
                showMenu();
            } else {
                dismiss();
                UserCenterDialog.onShowDialog();
            }
        }
    }

    private void showMenu() {
        hcGiftLv.setVisibility(View.GONE);
        hcMenuLv.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadAccountMenu(List<TherrLoginTypeInfo> therrLoginTypeInfos) {
        showMenu();
        hcMenuLv.setAdapter(new AccountMenuAdapter(mContext, therrLoginTypeInfos));
    }

    /**
     * Shows each gift as its name, what it gives and its code; an empty list keeps the menu and
     * says that there are no gifts.
     */
    @Override
    public void loadGift(List<GiftMsgInfo> giftMsgInfos) {
        if (giftMsgInfos == null || giftMsgInfos.isEmpty()) {
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_center_no_gift"));
            return;
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (GiftMsgInfo gift : giftMsgInfos) {
            Map<String, String> row = new HashMap<>();
            row.put("name", gift.getName());
            row.put("content", gift.getContent());
            row.put("code", gift.getCode());
            rows.add(row);
        }
        hcGiftLv.setAdapter(new SimpleAdapter(mContext, rows, getLayoutId("selvidor_item_gift"),
                new String[]{"name", "content", "code"},
                new int[]{getId("tv_hc_gift_name"), getId("tv_hc_gift_content"), getId("tv_hc_gift_code")}));
        hcMenuLv.setVisibility(View.GONE);
        hcGiftLv.setVisibility(View.VISIBLE);
    }

    @Override
    public void error(String msg) {
        ToastUtil.show(mContext, msg);
    }
}

/*
 * Account login: account and password, filled with the newest saved account when it opens. The
 * arrow shows the saved accounts (MyspinnerAdapter); picking one fills the fields, its close icon
 * forgets it. Ways to registration, to password recovery and back to the login dialog. Closes
 * once the login succeeds; a refused login shows the message and the dialog stays. One static
 * instance.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.MyspinnerAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.LoginPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.IUserLoginView;
import com.selvidor.androidsdk.hcsdk.bean.AccountPwdInfo;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLoginDialog extends BaseDialog<IUserLoginView, LoginPresenter<IUserLoginView>> implements View.OnClickListener, IUserLoginView {

    private static UserLoginDialog mInstance;

    private View hcBackLl;
    private EditText hcAccountEt;
    private EditText hcPwdEt;
    private View hcDropdownIv;
    private ListView hcAccountsLv;
    private View hcLoginBtn;
    private View hcRegisterTv;
    private View hcForgetPwdTv;
    /**
     * The saved accounts shown in the dropdown, rebuilt by loadAccounts on each opening; a tapped
     * row's position indexes this list.
     */
    private List<AccountPwdInfo> accounts;

    private UserLoginDialog(Activity context) {
        super(context);
    }

    /**
     * Does nothing without a live SDK activity; a new instance is built when the activity has
     * changed.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new UserLoginDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            // The saved accounts are loaded before the dialog shows, so it appears with its fields
            // already filled; a call while showing changes nothing.
            mInstance.loadAccounts();
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_user_login");
    }

    @Override
    protected LoginPresenter<IUserLoginView> createPresenter() {
        return new LoginPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcAccountEt = inflate.findViewById(getId("et_hc_account"));
        hcPwdEt = inflate.findViewById(getId("et_hc_pwd"));
        hcDropdownIv = inflate.findViewById(getId("iv_hc_dropdown"));
        hcAccountsLv = inflate.findViewById(getId("lv_hc_accounts"));
        hcLoginBtn = inflate.findViewById(getId("btn_hc_login"));
        hcRegisterTv = inflate.findViewById(getId("tv_hc_register"));
        hcForgetPwdTv = inflate.findViewById(getId("tv_hc_forget_pwd"));
        // One listener serves all five views; onClick tells them apart by id.
        for (View view : new View[]{hcBackLl, hcDropdownIv, hcLoginBtn, hcRegisterTv, hcForgetPwdTv}) {
            view.setOnClickListener(this);
        }
        hcAccountsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a saved account fills both fields and folds the list away.
                setAccount(accounts.get(position));
                hcAccountsLv.setVisibility(View.GONE);
            }
        });
    }

    /** The saved accounts, newest first; the first fills the fields. */
    private void loadAccounts() {
        // A fresh list each time, in the order the saved HashMap iterates its entries; a null map
        // gives an empty list.
        accounts = new ArrayList<>();
        HashMap<String, String> saved = PreferenceUtil.getInstance().getAccountPwdList();
        if (saved != null) {
            for (Map.Entry<String, String> entry : saved.entrySet()) {
                AccountPwdInfo info = new AccountPwdInfo();
                info.setAccount(entry.getKey());
                info.setPassword(entry.getValue());
                accounts.add(info);
            }
        }
        MyspinnerAdapter adapter = new MyspinnerAdapter(mContext, accounts);
        adapter.setImageViewOnClickListener(new MyspinnerAdapter.ImageViewOnClickListener() {
            @Override
            public void OnClickListener(String account) {
                // The close icon removes the account from the stored map and writes the map back;
                // with no stored map there is nothing to remove.
                HashMap<String, String> saved = PreferenceUtil.getInstance().getAccountPwdList();
                if (saved != null) {
                    saved.remove(account);
                    PreferenceUtil.getInstance().updataAccountPwd(saved);
                }
                // Forgetting the account that is in the fields clears both fields, so its password
                // is not left filled in.
                if (account.equals(getAccount())) {
                    setAccount(null);
                }
            }

            @Override
            public void UpdataView() {
                // Once no saved accounts are left, the list and the arrow are both hidden, since
                // there is nothing to pick.
                if (accounts.isEmpty()) {
                    hcAccountsLv.setVisibility(View.GONE);
                    hcDropdownIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void AccountSetEdit(AccountPwdInfo accountPwdInfo) {
                setAccount(accountPwdInfo);
            }
        });
        hcAccountsLv.setAdapter(adapter);
        // The list starts folded; the arrow only shows when there are accounts, and the first
        // entry fills the fields, or both are cleared when there is none.
        hcAccountsLv.setVisibility(View.GONE);
        hcDropdownIv.setVisibility(accounts.isEmpty() ? View.GONE : View.VISIBLE);
        setAccount(accounts.isEmpty() ? null : accounts.get(0));
    }

    /**
     * A null entry clears both fields.
     */
    private void setAccount(AccountPwdInfo info) {
        hcAccountEt.setText(info == null ? "" : info.getAccount());
        hcPwdEt.setText(info == null ? "" : info.getPassword());
    }

    @Override
    public void onClick(View v) {
        // A tap that ButtonClickUtils.isFastClick reports as too quick is dropped, so one press
        // sends one login.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcLoginBtn.getId()) {
            // The presenter reads the fields through getAccount and getPassword; its result comes
            // back through onDismiss or onError.
            mPresenter.loginByPassword();
        } else if (v.getId() == hcDropdownIv.getId()) {
            // The arrow toggles the list between shown and folded.
            hcAccountsLv.setVisibility(hcAccountsLv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v.getId() == hcRegisterTv.getId()) {
            // Each way out closes this dialog before opening the next one, so only one login
            // dialog is on screen.
            dismiss();
            AccountRegisterDialog.onShowDialog();
        } else if (v.getId() == hcForgetPwdTv.getId()) {
            dismiss();
            FindPwdDialog.onShowDialog();
        } else if (v.getId() == hcBackLl.getId()) {
            dismiss();
            ThreeLoginDialog.onShowDialog();
        }
    }

    @Override
    public String getAccount() {
        // Trimmed, so spaces around the account are dropped before the login and before the
        // comparison in the close-icon handler.
        return hcAccountEt.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return hcPwdEt.getText().toString().trim();
    }

    @Override
    public void onDismiss() {
        // Called by the presenter once the login succeeds.
        dismiss();
    }

    @Override
    public void onError(String msg) {
        // Only a toast: the dialog stays open with the fields as typed.
        ToastUtil.show(mContext, msg);
    }
}

/*
 * The user's records, on two tabs: the recharge orders (SelectPayPresenter.getPayList, listed by
 * PayRecordAdapter) and the platform coin records (getPlatformCoinList, listed by
 * PlatformRecordAdapter) with the coin total. It opens on the recharge tab. Back returns to the
 * account menu. One static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.PayRecordAdapter;
import com.selvidor.androidsdk.hcsdk.android.adapter.PlatformRecordAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.SelectPayPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

/**
 * Uses SelectPayPresenter through ISelectPayView. Here only the record calls, getPayList and
 * getPlatformCoinList, and their answers are used; the pay-type callbacks stay empty.
 */
public class PayRecordDialog extends BaseDialog<ISelectPayView, SelectPayPresenter<ISelectPayView>> implements View.OnClickListener, ISelectPayView {

    /**
     * Text colours of the chosen tab and of the other tab, applied in selectTab.
     */
    private static final int TAB_ON = 0xFF1A5FB4;
    private static final int TAB_OFF = 0xFF888888;

    /**
     * The one shared instance, rebuilt only when the SDK's activity has changed.
     */
    private static PayRecordDialog mInstance;

    private View hcBackLl;
    private TextView hcRechargeTabTv;
    private TextView hcCoinTabTv;
    private TextView hcCoinTotalTv;
    private ListView hcRecordLv;

    public PayRecordDialog(Activity context) {
        super(context);
    }

    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new PayRecordDialog(mActivity);
        }
        // Each new opening resets to the recharge tab and reloads its records. A call while the
        // dialog shows reloads nothing.
        if (!mInstance.isShowing()) {
            mInstance.showRecharge();
            mInstance.show();
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_pay_record");
    }

    @Override
    protected SelectPayPresenter<ISelectPayView> createPresenter() {
        return new SelectPayPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        hcBackLl = inflate.findViewById(getId("ll_hc_back"));
        hcBackLl.setOnClickListener(this);
        hcRechargeTabTv = inflate.findViewById(getId("tv_hc_recharge_tab"));
        hcRechargeTabTv.setOnClickListener(this);
        hcCoinTabTv = inflate.findViewById(getId("tv_hc_coin_tab"));
        hcCoinTabTv.setOnClickListener(this);
        hcCoinTotalTv = inflate.findViewById(getId("tv_hc_coin_total"));
        hcRecordLv = inflate.findViewById(getId("lv_hc_record"));
        // The ListView shows this view whenever its adapter is null or empty. So the empty text
        // also shows while selectTab has cleared the list and no records have come yet.
        hcRecordLv.setEmptyView(inflate.findViewById(getId("tv_hc_empty")));
    }

    /**
     * The chosen tab is marked by its colour; the list is emptied until the records arrive.
     */
    private void selectTab(boolean coin) {
        hcRechargeTabTv.setTextColor(coin ? TAB_OFF : TAB_ON);
        hcCoinTabTv.setTextColor(coin ? TAB_ON : TAB_OFF);
        // The coin total shows only on the coin tab.
        hcCoinTotalTv.setVisibility(coin ? View.VISIBLE : View.GONE);
        // Clearing the adapter keeps the other tab's rows from showing under the new tab while its
        // request runs.
        hcRecordLv.setAdapter(null);
    }

    private void showRecharge() {
        selectTab(false);
        // Its answer fills the list in getRechargeRecordList.
        mPresenter.getPayList();
    }

    @Override
    public void onClick(View v) {
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }
        if (v.getId() == hcBackLl.getId()) {
            dismiss();
            // Back returns to the account menu, which rebuilds its entries when shown.
            AccountMenuDialog.onShowDialog(Constants.REQUESTCODE);
        } else if (v.getId() == hcRechargeTabTv.getId()) {
            showRecharge();
        } else if (v.getId() == hcCoinTabTv.getId()) {
            selectTab(true);
            // Blanks the previous total until getPlatformCoinList brings the new one.
            hcCoinTotalTv.setText("");
            mPresenter.getPlatformCoinList();
        }
    }

    @Override
    public void getRechargeRecordList(List<RechargeRecordInfo> list) {
        // A new adapter for each answer replaces whatever the list showed.
        hcRecordLv.setAdapter(new PayRecordAdapter(mContext, list));
    }

    @Override
    public void getPlatformCoinList(List<PlatformCoinRecordInfo> list, int totalCoin) {
        // totalCoin goes into the hc_center_coin_total format string as its argument, before the
        // coin rows are listed.
        hcCoinTotalTv.setText(String.format(MResource.getString(mContext, "hc_center_coin_total"), totalCoin));
        hcRecordLv.setAdapter(new PlatformRecordAdapter(mContext, list));
    }

    /**
     * Pay types belong to the pay dialog; the records never ask for them.
     */
    @Override
    public void onShow() {
    }

    /**
     * Unused here: the records never ask for pay types, so the country and pay-type list are
     * ignored.
     */
    @Override
    public void getPayList(int countryId, int countryNum, List<PayTypeInfo> payTypeInfos) {
    }

    @Override
    public void onDismiss() {
        // Closes the dialog when the presenter asks.
        dismiss();
    }

    @Override
    public void onError(String msg) {
        // Failures of either record request show as a toast, and the list stays empty.
        ToastUtil.show(mContext, msg);
    }
}

/*
 * The pay-type dialog that PayManager.onShowPay opens for the game's order. onShowDialog asks
 * SelectPayPresenter for the pay types of the order's goods, and the dialog shows once they have
 * arrived (onShow, getPayList), one row each through SelectPayAdapter. Picking a row hands the
 * order and the type's code (and wallet) to the presenter's orderUpload, which closes the dialog
 * and carries the pay on. An error ends the pay: its message is toasted and the game gets
 * payFailed; so does closing the dialog. One static instance, like the other dialogs.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.SelectPayAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.SelectPayPresenter;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.util.LOG;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;

import java.util.List;

public class SelectPayDialog extends BaseDialog<ISelectPayView, SelectPayPresenter<ISelectPayView>>
        implements ISelectPayView, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "SelectPayDialog";

    private static SelectPayDialog mInstance;

    private ListView hcPayTypeLv;
    private View hcCloseView;
    private SDKPayParam mPayParam;
    private List<PayTypeInfo> mPayTypes;

    private SelectPayDialog(Activity context) {
        super(context);
    }

    /**
     * A new instance is built when the SDK's activity has changed; an order arriving while the
     * dialog is showing is dropped, like the other dialogs drop a second show.
     */
    public static void onShowDialog(SDKPayParam param) {
        Activity activity = SDKManager.getInstance().getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != activity) {
            mInstance = new SelectPayDialog(activity);
        }
        if (!mInstance.isShowing()) {
            mInstance.mPayParam = param;
            mInstance.mPresenter.getPyaList(param.getCp_goods_id());
        }
    }

    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_select_pay");
    }

    @Override
    protected SelectPayPresenter<ISelectPayView> createPresenter() {
        return new SelectPayPresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View view) {
        hcPayTypeLv = view.findViewById(getId("lv_hc_pay_type"));
        hcPayTypeLv.setOnItemClickListener(this);
        hcCloseView = view.findViewById(getId("tv_hc_pay_close"));
        hcCloseView.setOnClickListener(this);
    }

    @Override
    public void onShow() {
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void getPayList(int countryId, int countryNum, List<PayTypeInfo> payTypeInfos) {
        LOG.i(TAG, "country " + countryId + " (" + countryNum + "): " + payTypeInfos.size() + " pay types");
        mPayTypes = payTypeInfos;
        hcPayTypeLv.setAdapter(new SelectPayAdapter(mContext, payTypeInfos));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayTypeInfo payType = mPayTypes.get(position);
        mPresenter.orderUpload(mPayParam, payType.getCode(), payType.getWallet());
    }

    @Override
    public void onClick(View v) {
        if (v == hcCloseView) {
            dismiss();
            SDKManager.getInstance().getPayManager().payFailed(1, MResource.getString(mContext, "hc_pay_cancelled"));
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
        dismiss();
        SDKManager.getInstance().getPayManager().payFailed(1, msg);
    }

    /**
     * The records are PayRecordDialog's; this dialog only lists pay types.
     */
    @Override
    public void getRechargeRecordList(List<RechargeRecordInfo> list) {
    }

    @Override
    public void getPlatformCoinList(List<PlatformCoinRecordInfo> list, int totalCoin) {
    }
}

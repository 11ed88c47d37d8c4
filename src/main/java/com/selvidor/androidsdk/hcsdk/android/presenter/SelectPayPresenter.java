/*
 * Drives the pay-selection screen by calling the pay model and handing each result to the attached
 * view. getPyaList loads the pay methods for one goods id. orderUpload submits an order and then
 * hands payment to a Google Play flow, a wallet flow or a payment web page, depending on the pay
 * way. getPayList and getPlatformCoinList load the recharge history and the platform coin history.
 * Every callback checks getView() before using it, so a result that arrives while no view is
 * attached is dropped.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.dialog.WebViewDialog;
import com.selvidor.androidsdk.hcsdk.android.model.ISelectPayModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.SelectPayModelIpml;
import com.selvidor.androidsdk.hcsdk.android.view.port.ISelectPayView;
import com.selvidor.androidsdk.hcsdk.bean.PayResponse;
import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.bean.SDKPayParam;
import com.selvidor.androidsdk.hcsdk.bean.WalletInfo;
import com.selvidor.androidsdk.hcsdk.business.GooglePayManager;
import com.selvidor.androidsdk.hcsdk.business.WalletManager;
import com.selvidor.androidsdk.hcsdk.util.AuthCodeUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.List;

public class SelectPayPresenter<T extends ISelectPayView> extends BasePresenter<T> {

    /**
     * One model instance is created per presenter and shared by all four requests, each of which
     * passes its own anonymous listener.
     */
    private ISelectPayModel mISelectPayModel = new SelectPayModelIpml();

    /**
     * 获取支付方式列表
     */
    public void getPyaList(String goodsId) {
        // On success the view is first shown and then given the country id, the country number and
        // the list of pay types; on failure only the error text reaches the view.
        mISelectPayModel.getPayList(goodsId,new ISelectPayModel.SelectPayTpyeListener() {

            @Override
            public void onSuccess(int country_id,int country_num,List<PayTypeInfo> payTypeInfos) {
                if (null != getView()) {
                    getView().onShow();
                    getView().getPayList(country_id,country_num,payTypeInfos);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != getView()) {
                    getView().onError(errorMsg);
                }

            }
        });

    }

    /**
     * 订单上送
     */
    public void orderUpload(SDKPayParam paramSDK,String payWay , WalletInfo info) {
        // Precondition: payWay must not be null, because the success path calls payWay.equals
        // directly. The info argument is used only in the "gwallet" branch.
        mISelectPayModel.toPay(paramSDK,payWay,new ISelectPayModel.SelectPayListener() {
            @Override
            public void onSuccess(PayResponse payResponse) {
                // A null response produces no view call at all, so the view is neither dismissed
                // nor shown an error.
                if (payResponse != null) {
                    // A "coin" payment is treated as finished by the server call itself: the view
                    // is dismissed and the method returns before the order id is saved or any
                    // event is logged.
                    if (payWay.equals("coin")) {
                        if (null != getView()) {
                            getView().onDismiss();
                        }
                        return;
                    }
                    // The server-issued order id is stored for every pay way except "coin", before
                    // the branch below chooses how to hand off the payment.
                    PreferenceUtil.getInstance().saveOrderID(payResponse.getSdk_order_id());
                    ///上报日志
                    if(PreferenceUtil.getInstance().getSDKInitInfo().getFbsdk_report()==1) {
                        // This event is only sent when the saved init info has fbsdk_report equal
                        // to 1; it records an initiated checkout with the pay way as content type,
                        // the SKU id, the currency and an item count of 1.
                        AppEventsLogger logger = AppEventsLogger.newLogger(SDKManager.getInstance().getActivity());
                        Bundle param = new Bundle();
                        param.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, payWay);
                        param.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, payResponse.getSkuid());
                        param.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, payResponse.getCurrency());
                        param.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, param);
                    }
                    Log.e("XYL","pay type："+payWay);
                    if(payWay.equals("google")) {
                        if (null != getView()) {
                            getView().onDismiss();
                        }
                        Log.e("XYL","cp_order_id:"+paramSDK.getCp_order_id()+"----sdk_order_id:"+payResponse.getSdk_order_id());
                        // The Google Play purchase receives both the caller's cp order id and the
                        // server's sdk order id, so the purchase can be matched to either side,
                        // along with the SKU returned by the server.
                        GooglePayManager.getInstance(SDKManager.getInstance().getActivity()).pay(paramSDK.getCp_order_id(), payResponse.getSdk_order_id(),  payResponse.getSkuid());
                    } else if (payWay.equals("gwallet")) {
                        if (null != getView()) {
                            getView().onDismiss();
                        }
                        // This branch is the only one that uses the WalletInfo argument, passing
                        // it with the same pair of order ids and the SKU.
                        WalletManager.getInstance().walletPay(paramSDK.getCp_order_id(), payResponse.getSdk_order_id(), payResponse.getSkuid(), info);
                    }else {
                        String lang = AuthCodeUtil.getAppLang();
                        // This is the title for the payment web dialog: "en" gives "pay" and "es"
                        // gives "pagar". Any language other than en, es or pt, such as "fr", falls
                        // through to the last value.
                        String payMsg = "en".equals(lang) ? "pay" : "es".equals(lang) ? "pagar" : "pt".equals(lang) ? "pague" : "支付";
                        // When external is 1 the pay URL is handed to showView; any other value
                        // opens it in WebViewDialog. In either case the view is dismissed only
                        // after the page has been opened.
                        if(payResponse.getExternal()==1){
                            //外部打开支付页面
                            PreferenceUtil.getInstance().showView(payResponse.getPay_url());
                        }else{
                            WebViewDialog.onShowDialog(payMsg,payResponse.getPay_url());
                        }
                        if (null != getView()) {
                            getView().onDismiss();
                        }

                    }

                }

            }

            @Override
            public void onError(String errorMsg) {
                //请求错误
                if (null != getView()) {
                    getView().onError(errorMsg);
                }
            }
        });
    }

    /**
     * 获取订单记录
     */
    public void getPayList(){
        // The recharge record list from the model is passed to the view without change.
        mISelectPayModel.getPayRecord(new ISelectPayModel.SelectPayRecordListener() {
            @Override
            public void onSuccess(List<RechargeRecordInfo> list) {
                if (null != getView()) {
                    getView().getRechargeRecordList(list);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }

            }
        });
    }

    public void getPlatformCoinList(){
        // The model returns the coin records together with a total coin count, and the view
        // receives both in a single call.
        mISelectPayModel.getPlatformCoinRecord(new ISelectPayModel.PlatformPayRecordListener() {
            @Override
            public void onSuccess(List<PlatformCoinRecordInfo> list,int totalCoin) {
                if (null != getView()) {
                    getView().getPlatformCoinList(list,totalCoin);
                }
            }

            @Override
            public void onError(String msg) {
                if (null != getView()) {
                    getView().onError(msg);
                }

            }
        });
    }


}

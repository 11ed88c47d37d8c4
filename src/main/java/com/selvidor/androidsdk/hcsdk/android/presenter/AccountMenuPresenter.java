/*
 * Loads two lists for an account menu view through AccountMenuModelImpl: the available login ways
 * and the gift list. Each result goes to the view's matching load method, or to its error method
 * on failure. A request starts only while a view is attached and still reachable.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.IAccountMenuModel;
import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.AccountMenuModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IAccountMenuView;
import com.selvidor.androidsdk.hcsdk.bean.GiftMsgInfo;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public class AccountMenuPresenter<T extends IAccountMenuView> extends BasePresenter<T> {

    private IAccountMenuModel iAccountMenuModel;

    public AccountMenuPresenter() {
        iAccountMenuModel = new AccountMenuModelImpl();
    }


    public void getAccountMenu() {
        // Nothing is requested once the view has been collected. mViewRef must already be set by
        // attachView, or this line has nothing to read.
        if (null != mViewRef.get()) {
            if (null != iAccountMenuModel) {
                iAccountMenuModel.getLoginWayList(new ITherrLoinModel.ITherrLoinListenter() {
                    @Override
                    public void onComlete(List<TherrLoginTypeInfo> therrLoginTypeInfos) {
                        mViewRef.get().loadAccountMenu(therrLoginTypeInfos);
                    }

                    @Override
                    public void onError(String msg) {
                        mViewRef.get().error(msg);
                    }
                });
            }
        }

    }

    public void getGiftList() {
        if (null != mViewRef.get()) {
            if (null != iAccountMenuModel) {
                // Gift results and errors are delivered only if the view is still attached when
                // the reply arrives.
                iAccountMenuModel.getGiftList(new IAccountMenuModel.IGetGiftListListener() {
                    @Override
                    public void onSuccess(List<GiftMsgInfo> giftMsgInfos) {
                        if (null != getView()) {
                            getView().loadGift(giftMsgInfos);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (null != getView()) {
                            getView().error(errorMsg);
                        }
                    }
                });
            }
        }


    }

}

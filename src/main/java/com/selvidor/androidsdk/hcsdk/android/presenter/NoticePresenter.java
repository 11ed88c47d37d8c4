/*
 * Fetches notices through NoticeModelImpl, passing the popup value unchanged. The list goes to the
 * view's getNoticeList, or the message to its onError, as long as the view is still attached when
 * the reply comes.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.INoticeModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.NoticeModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.INoticeView;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public class NoticePresenter<T extends INoticeView> extends BasePresenter<T> {
    private INoticeModel iNoticeModel;

    public NoticePresenter() {
        iNoticeModel = new NoticeModelImpl();

    }

    public void getNoticesList(int popup) {

        iNoticeModel.getNoticeList(popup, new INoticeModel.NoticeListener() {
            @Override
            public void onSuccess(List<NoticeInfo> notices) {
                if (null != getView()) {
                    getView().getNoticeList(notices);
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

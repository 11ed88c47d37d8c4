/*
 * Model of the announcements: fetches the notice list.
 */
package com.selvidor.androidsdk.hcsdk.android.model;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public interface INoticeModel {
    void getNoticeList(int popup, NoticeListener listener);

    interface NoticeListener {
        void onSuccess(List<NoticeInfo> notices);

        void onError(String msg);
    }
}

/*
 * View of the announcements: shows the notice list.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;

import java.util.List;

public interface INoticeView extends IBaseView {
    void getNoticeList(List<NoticeInfo> noticeInfo);
}

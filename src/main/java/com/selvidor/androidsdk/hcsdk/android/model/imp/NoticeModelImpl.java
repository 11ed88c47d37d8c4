/*
 * Fetches the notices of a popup type through Api, parses the response as a JSON array of
 * NoticeInfo and reports either the list or the error to the listener.
 */
package com.selvidor.androidsdk.hcsdk.android.model.imp;

import com.selvidor.androidsdk.hcsdk.android.model.INoticeModel;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.common.Api;
import com.selvidor.androidsdk.hcsdk.framework.callback.StringCallback;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoticeModelImpl implements INoticeModel {
    @Override
    public void getNoticeList(int popup, NoticeListener listener) {
        Api.getNotices(popup, new StringCallback() {
            @Override
            public void onResponse(String response) {

                // Any exception from parsing or from onSuccess is caught, printed and passed on to
                // onError.
                try {
                    List<NoticeInfo> data = GsonUtil.json2List(response,new TypeToken<List<NoticeInfo>>(){});
                    listener.onSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(e.getMessage());
                }

            }

            // Server or network errors forward only the message; the code is dropped.
            @Override
            public void onError(int code, String error) {
                listener.onError(error);
            }
        });

    }
}

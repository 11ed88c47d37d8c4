/*
 * Shows a full-screen announcement carousel built on a looping ChangeBanner, with a cancel button
 * that closes it and a next button that advances the page. When the view is built, the banner is
 * filled from the shared Constants.noticeList. It is rebuilt with a new adapter and click listener
 * when a list arrives through getNoticeList. Tapping a page whose notice type is 2 treats the
 * notice content as a URI and opens it with an ACTION_VIEW intent. A static instance is created on
 * first show and reused afterwards.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.selvidor.androidsdk.hcsdk.SDKManager;
import com.selvidor.androidsdk.hcsdk.android.adapter.NoticeAdapter;
import com.selvidor.androidsdk.hcsdk.android.presenter.NoticePresenter;
import com.selvidor.androidsdk.hcsdk.android.view.ChangeBanner;
import com.selvidor.androidsdk.hcsdk.android.view.port.INoticeView;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.common.Constants;
import com.selvidor.androidsdk.hcsdk.util.ButtonClickUtils;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.selvidor.androidsdk.hcsdk.util.ToastUtil;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class AnnouncementDialog extends BaseDialog<INoticeView, NoticePresenter<INoticeView>> implements View.OnClickListener, INoticeView {

    private List<NoticeInfo> dataList;
    private NoticeAdapter adapter;
    private List<NoticeInfo> noticeInfo;

    private static AnnouncementDialog mInstance;

    private ChangeBanner banner;

    private Button hcCancelBtn;
    private Button hcNextBtn;


    public AnnouncementDialog(Activity context) {
        super(context);
    }

    /**
     * Returns without doing anything when there is no live activity. Otherwise it reuses the
     * static instance built on that activity, so repeated calls never stack a second dialog.
     */
    public static void onShowDialog() {
        Activity mActivity = SDKManager.getInstance().getActivity();
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        if (mInstance == null || mInstance.mContext != mActivity) {
            mInstance = new AnnouncementDialog(mActivity);
        }
        if (!mInstance.isShowing()) {
            mInstance.onShow();
            // Each opening loads the notices anew; they arrive through getNoticeList.
            mInstance.mPresenter.getNoticesList(1);
        }
    }

    /**
     * Acts on the static instance, which is not necessarily this object.
     */
    public void onShow() {
        if (mInstance != null && !mInstance.isShowing()) {
            mInstance.show();
        }
    }


    @Override
    public int getLayout() {
        return getLayoutId("selvidor_dialog_announcement");
    }

    @Override
    protected NoticePresenter<INoticeView> createPresenter() {
        return new NoticePresenter<>();
    }

    @SuppressLint("ResourceType")
    @Override
    public void initView(View inflate) {
        banner = inflate.findViewById(getId("cb_hc_record_list"));
        hcCancelBtn = inflate.findViewById(getId("btn_hc_cancel"));
        hcCancelBtn.setOnClickListener(this);
        hcNextBtn = inflate.findViewById(getId("btn_hc_next"));
        hcNextBtn.setOnClickListener(this);
        // Initial content comes from the shared list, and the listener below indexes this same
        // list by banner position.
        dataList = Constants.noticeList;
        adapter = new NoticeAdapter(mContext, dataList);
        banner.isAutoLoop(true);
        // Loops automatically, advancing every 2000 ms.
        banner.setAdapter(adapter).setIndicator(new CircleIndicator(mContext)).setIndicatorGravity(IndicatorConfig.Direction.CENTER).setLoopTime(2000).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                NoticeInfo noticeInfo = dataList.get(position);
                if (noticeInfo.getType() == 2) {
                    showBrowser(noticeInfo.getContent());
                }
            }
        });

    }

    private void showBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // When no installed activity can handle the URI, a toast is shown instead of calling
        // startActivity.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_announcement_error"));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on the same button are dropped.
        if (ButtonClickUtils.isFastClick(v.getId())) {
            return;
        }

        if (v.getId() == hcCancelBtn.getId()) {
            dismiss();
        } else if (v.getId() == hcNextBtn.getId()) {
            int itemCount = banner.getItemCount();
            if (itemCount == 0) {
                return;
            }
            int currentItem = banner.getCurrentItem();
            // Wraps to the first page: with 3 pages and current page 2, (2 + 1) % 3 = 0. The empty
            // check above keeps the modulo from dividing by zero.
            int nextItem = (currentItem + 1) % itemCount;
            banner.setCurrentItem(nextItem, true);
        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(mContext, msg);
    }

    /**
     * An empty list shows a hint toast and closes the dialog instead of showing a blank carousel.
     * Otherwise the adapter and listener are replaced, so clicks index the delivered list rather
     * than the initial shared one.
     */
    @Override
    public void getNoticeList(List<NoticeInfo> noticeInfo) {
        this.noticeInfo = noticeInfo;
        Log.e("XYL",noticeInfo.size()+"");
        if(noticeInfo.size()<1){
            ToastUtil.show(mContext, MResource.getString(mContext, "hc_notice_hint"));
            dismiss();
            return;
        }
        adapter = new NoticeAdapter(mContext, noticeInfo);
        banner.isAutoLoop(true);
        banner.setAdapter(adapter).setIndicator(new CircleIndicator(mContext)).setIndicatorGravity(IndicatorConfig.Direction.CENTER).setLoopTime(2000).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Reads the method parameter, which shadows the field of the same name.
                NoticeInfo info = noticeInfo.get(position);
                if (info.getType() == 2) {
                    showBrowser(info.getContent());
                }
            }
        });


    }

}

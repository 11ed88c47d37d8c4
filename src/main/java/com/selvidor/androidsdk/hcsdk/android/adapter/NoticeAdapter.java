/*
 * Supplies banner pages, each NoticeInfo shown as either a text notice or an image notice. The
 * view type comes from the notice's own type, onCreateHolder builds the matching holder from a
 * layout resolved by name, and onBindView fills it: Glide loads the image for type 2, while title
 * and content are set for type 1.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.android.adapter.holder.ImageHolder;
import com.selvidor.androidsdk.hcsdk.android.adapter.holder.TextHolder;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class NoticeAdapter extends BaseBannerAdapter<NoticeInfo, RecyclerView.ViewHolder> {
    private Context context;

    public NoticeAdapter(Context context, List<NoticeInfo> mDatas) {
        super(mDatas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter position is passed through getRealPosition before getData reads the notice,
        // so the type is taken from a data entry rather than from the raw adapter position.
        return getData(getRealPosition(position)).getType();
    }

    // view type 1 is a text notice, 2 an image notice
    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new ImageHolder(BannerUtils.getView(parent, getLayoutId("selvidor_image_banner_item")));
            case 1:
                return new TextHolder(context, BannerUtils.getView(parent, getLayoutId("selvidor_text_banner_item")));
            // Any other type falls back to the image holder; onBindView has no case for such a
            // type, so that page gets no image.
            default:
                return new ImageHolder(BannerUtils.getView(parent, getLayoutId("selvidor_image_banner_item")));
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NoticeInfo data, int position, int pageSize, int realPosition) {
        switch (holder.getItemViewType()) {
            case 2:
                Glide.with(context).load(data.getImg()).into(((ImageHolder) holder).imageView);
                break;
            case 1:
                ((TextHolder) holder).titleTv.setText(data.getTitle());
                ((TextHolder) holder).msgTv.setText(data.getContent());
                break;
        }

    }

    /**
     * Resolves a layout resource id from its name through MResource, using the adapter's context.
     */
    public int getLayoutId(String name){
        return MResource.getLayoutId(context,name);
    }
}

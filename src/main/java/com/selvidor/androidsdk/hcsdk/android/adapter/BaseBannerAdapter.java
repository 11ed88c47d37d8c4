/*
 * Base of the SDK's banner adapters, over the youth BannerAdapter: subclasses build their holders
 * in onCreateHolder and fill them in onBindView, which also gets the adapter position next to the
 * position in the data (realPosition) and the number of pages.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class BaseBannerAdapter<T, VH extends RecyclerView.ViewHolder> extends BannerAdapter<T, VH> {

    public BaseBannerAdapter(List<T> datas) {
        super(datas);
    }

    @Override
    public void onBindView(VH holder, T data, int realPosition, int pageSize) {
        onBindView(holder, data, holder.getAdapterPosition(), pageSize, realPosition);
    }

    public abstract void onBindView(VH holder, T data, int position, int pageSize, int realPosition);
}

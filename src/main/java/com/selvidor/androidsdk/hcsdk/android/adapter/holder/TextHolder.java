/*
 * Holder of a text page of the announcement banner: its title and message (layout
 * selvidor_text_banner_item, views found by name).
 */
package com.selvidor.androidsdk.hcsdk.android.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.util.MResource;

public class TextHolder extends RecyclerView.ViewHolder {

    public TextView titleTv;

    public TextView msgTv;

    public TextHolder(Context context, View view) {
        super(view);
        titleTv = view.findViewById(MResource.getId(context, "tv_hc_notice_title"));
        msgTv = view.findViewById(MResource.getId(context, "tv_hc_notice_msg"));
    }
}

/*
 * Holder of an image page of the announcement banner: the page view is the picture itself
 * (layout selvidor_image_banner_item).
 */
package com.selvidor.androidsdk.hcsdk.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        imageView = (ImageView) view;
    }
}

/*
 * Shows a list of UserFunctionInfo entries, each as a row with an image and a name. getView
 * inflates the row layout by name through MResource only when no recycled view is offered, keeps
 * the two child views in a ViewHolder tag, and on every bind loads the function image through
 * Glide and sets the function name as text.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.UserFunctionInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;

import java.util.List;

public class FlotationHomePageAdapter extends BaseAdapter {

    private Context context;
    private List<UserFunctionInfo> userFunctionBeanList;
    public FlotationHomePageAdapter(Context context, List<UserFunctionInfo> userFunctionBeanList) {
        this.context = context;
        this.userFunctionBeanList = userFunctionBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and rely on
        // positions below this count.
        return userFunctionBeanList != null ? userFunctionBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return userFunctionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_flotation_home_page_item"), null);
            vh = new ViewHolder();
            vh.imageView = convertView.findViewById(MResource.getId(context, "iv_hc_flotation_img"));
            vh.textView = convertView.findViewById(MResource.getId(context, "tv_hc_flotation_name"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Whatever getFunctionImg returns is handed to Glide as the model, and a new into call on
        // a recycled ImageView replaces the request started for its previous item.
        Glide.with(context).load(userFunctionBeanList.get(position).getFunctionImg()).into(vh.imageView);
        // Concatenating an empty string makes a null function name display as null.
        vh.textView.setText(userFunctionBeanList.get(position).getFunctionName() + "");

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

}

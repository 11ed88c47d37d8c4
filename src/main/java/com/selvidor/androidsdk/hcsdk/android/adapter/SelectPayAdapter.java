/*
 * Lists the available payment types, one row per PayTypeInfo showing only its name. getView
 * inflates the row layout by name once per recycled view, keeps the single text view in a
 * ViewHolder tag, and sets the name on every bind.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

public class SelectPayAdapter extends BaseAdapter {
    private Context context;
    private List<PayTypeInfo> payTypeInfoList;

    public SelectPayAdapter(Context context, List<PayTypeInfo> payTypeInfoList) {
        this.context = context;
        this.payTypeInfoList = payTypeInfoList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and getView index the list directly and rely on
        // positions below this count.
        return payTypeInfoList != null ? payTypeInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return payTypeInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_pay_item"), null);
            vh = new ViewHolder();
            // The pay item layout must contain a view with the id tv_hc_login_name, since that is
            // the only child looked up.
            vh.textView = convertView.findViewById(MResource.getId(context, "tv_hc_login_name"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Concatenating an empty string makes a null name display as the text null.
        vh.textView.setText(payTypeInfoList.get(position).getName() + "");
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}

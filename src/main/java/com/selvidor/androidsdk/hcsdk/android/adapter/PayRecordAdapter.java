/*
 * Lists recharge records as rows showing name, amount and time. getView inflates the row layout
 * once per recycled view, caches the three text views in a ViewHolder tag, and fills them from the
 * RechargeRecordInfo at that position, turning its creation timestamp into a formatted date.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    private Context context;
    private List<RechargeRecordInfo> list;

    public PayRecordAdapter(Context context, List<RechargeRecordInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and rely on
        // positions below this count.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context,"selvidor_item_pay_record"), null);
            vh = new ViewHolder();
            vh.nameTv = convertView.findViewById(MResource.getId(context,"tv_hc_name"));
            vh.amountTv=convertView.findViewById(MResource.getId(context,"tv_hc_amount"));
            vh.timeTv=convertView.findViewById(MResource.getId(context,"tv_hc_time"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A new formatter is built on each bind, so no formatter instance is shared between rows;
        // it uses the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        // create_ts is treated as seconds and multiplied by 1000L in long arithmetic to get
        // milliseconds: 60 becomes 60000, which prints as 01-01 00:01:00 in UTC; the year is not
        // shown.
        vh.timeTv.setText(simpleDateFormat.format(new Date(list.get(position).getCreate_ts()*1000L))+"");
        vh.nameTv.setText(list.get(position).getName()+"");
        // Concatenation turns the amount into its plain string form, so a null amount appears as
        // null.
        vh.amountTv.setText(list.get(position).getAmount()+"");
        return convertView;
    }


    class ViewHolder {
        TextView nameTv;
        TextView amountTv;
        TextView timeTv;
    }
}

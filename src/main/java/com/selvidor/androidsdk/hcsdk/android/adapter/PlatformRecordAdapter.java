/*
 * Lists platform coin records as rows of type name, amount and time. getView inflates a row layout
 * once per recycled view, caches the three text views in a ViewHolder tag, and fills them from the
 * PlatformCoinRecordInfo at that position, converting its creation timestamp into a formatted
 * date.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PlatformRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PlatformCoinRecordInfo> list;

    public PlatformRecordAdapter(Context context, List<PlatformCoinRecordInfo> list) {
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
            // This uses the same row layout and view ids as the recharge record list, so both
            // lists look alike; only the field shown in the name column differs.
            convertView = View.inflate(context, MResource.getLayoutId(context,"selvidor_item_pay_record"), null);
            vh = new ViewHolder();
            vh.nameTv = convertView.findViewById(MResource.getId(context,"tv_hc_name"));
            vh.amountTv=convertView.findViewById(MResource.getId(context,"tv_hc_amount"));
            vh.timeTv=convertView.findViewById(MResource.getId(context,"tv_hc_time"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A fresh formatter on each bind, in the device's default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        // create_ts is taken as seconds and widened to milliseconds before formatting: 3600
        // becomes 3600000, shown as 01-01 01:00:00 in UTC.
        vh.timeTv.setText(simpleDateFormat.format(new Date(list.get(position).getCreate_ts()*1000L))+"");
        // The name column shows type_name; a null value displays as null because of the
        // concatenation.
        vh.nameTv.setText(list.get(position).getType_name()+"");
        vh.amountTv.setText(list.get(position).getAmount()+"");
        return convertView;
    }

    class ViewHolder {
        TextView nameTv;
        TextView amountTv;
        TextView timeTv;
    }
}

/*
 * Shows the offered login types as rows with an icon and a name. getView inflates the row layout
 * once per recycled view, caches the image and text views in a ViewHolder tag, picks the icon from
 * login_type_id and loads it through Glide, then sets the type's name. There are only two icons:
 * id "0001" gets selvidor_facebook and every other id, null included, gets selvidor_google.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;

import java.util.List;

public class TherrLoginTypeAdapter extends BaseAdapter {

    private Context context;
    private List<TherrLoginTypeInfo> therrLoginTypeInfos;

    public TherrLoginTypeAdapter(Context context, List<TherrLoginTypeInfo> therrLoginTypeInfos) {
        this.context = context;
        this.therrLoginTypeInfos = therrLoginTypeInfos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView index the list directly and rely on
        // positions below this count.
        return therrLoginTypeInfos != null ? therrLoginTypeInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return therrLoginTypeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_login_type_item"), null);
            vh = new ViewHolder();
            vh.imageView = convertView.findViewById(MResource.getId(context, "iv_hc_login_img"));
            vh.textView = convertView.findViewById(MResource.getId(context, "tv_hc_login_name"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        int icon = 0;
        // The constant is the receiver of equals, so a null login_type_id does not throw and
        // simply takes the else branch.
        if ("0001".equals(therrLoginTypeInfos.get(position).getLogin_type_id())) {
            icon = MResource.getDrawableId(context, "selvidor_facebook");
        } else {
            icon = MResource.getDrawableId(context, "selvidor_google");
        }

        // The icon is a local drawable id; placeholder and fallback are both selvidor_facebook, and
        // the placeholder shows until the load completes.
        Glide.with(context).load(icon)
                .placeholder(MResource.getDrawableId(context, "selvidor_facebook"))
                .fallback(MResource.getDrawableId(context, "selvidor_facebook"))
                .dontAnimate()
                .into(vh.imageView);

        // Appending an empty string makes a null login type name display as null.
        vh.textView.setText(therrLoginTypeInfos.get(position).getLogin_type_name() + "");

        return convertView;
    }

    public void setOnItemAddClick(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    public interface OnAddClickListener {
        void onViewClick(TherrLoginTypeInfo therrLoginTypeInfo);
    }

    private OnAddClickListener onItemAddClick;
}

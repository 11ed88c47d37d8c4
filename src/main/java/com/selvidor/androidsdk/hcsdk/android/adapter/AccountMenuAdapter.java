/*
 * Feeds an account menu list: each TherrLoginTypeInfo entry becomes a row with an icon, a name
 * and, for one login type, the stored user email. getView inflates the row layout only when no
 * recycled view is offered and caches its three child views in a ViewHolder set as the view tag.
 * It then picks the icon from the entry's login_type_id and loads it through Glide. Layout, view
 * and drawable ids are all resolved by name at runtime through MResource.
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
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.yilehudong.glide.Glide;

import java.util.List;

public class AccountMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as passed; getCount treats null as an empty menu, but getItem and getView index it
     * directly, so they rely on receiving positions below getCount.
     */
    private List<TherrLoginTypeInfo> therrLoginTypeInfos;

    public AccountMenuAdapter(Context context, List<TherrLoginTypeInfo> therrLoginTypeInfos) {
        this.context = context;
        this.therrLoginTypeInfos = therrLoginTypeInfos;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A null convertView means a new row is inflated and its children are looked up once; a
        // recycled row reuses the ViewHolder stored in its tag instead of calling findViewById
        // again.
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_account_menu_item"), null);
            vh = new ViewHolder();
            vh.imageView = convertView.findViewById(MResource.getId(context, "iv_hc_login_img"));
            vh.textView = convertView.findViewById(MResource.getId(context, "tv_hc_login_name"));
            vh.emailTv = convertView.findViewById(MResource.getId(context, "tv_hc_email"));

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        int icon = 0;
        // Id "0002" is the only branch that can show the email field; every other branch hides it
        // with INVISIBLE, which still keeps its space in the row.
        if ("0001".equals(therrLoginTypeInfos.get(position).getLogin_type_id())) {
            icon = MResource.getDrawableId(context, "selvidor_mima");
            vh.emailTv.setVisibility(View.INVISIBLE);
        } else if ("0002".equals(therrLoginTypeInfos.get(position).getLogin_type_id())) {
            icon=MResource.getDrawableId(context,"selvidor_mail");
                String email= PreferenceUtil.getInstance().getUserInfo().getEmail();
                // The email is shown only when the stored user info holds a non-null, non-empty
                // email; an empty string leaves the field's visibility as it was.
                if( null!=email&&!email.equals("")){
                    vh.emailTv.setText(email);
                    vh.emailTv.setVisibility(View.VISIBLE);
                }
        } else if ("0003".equals(therrLoginTypeInfos.get(position).getLogin_type_id())) {
            icon = MResource.getDrawableId(context, "selvidor_chongzhi");
            vh.emailTv.setVisibility(View.INVISIBLE);
        }else if ("0004".equals(therrLoginTypeInfos.get(position).getLogin_type_id())) {
            icon = MResource.getDrawableId(context, "selvidor_zhuxiao");
            vh.emailTv.setVisibility(View.INVISIBLE);
        }
        else {
            icon = MResource.getDrawableId(context, "selvidor_gift");
            vh.emailTv.setVisibility(View.INVISIBLE);
        }

        // The icon is a drawable resource id, so Glide loads a local resource; the placeholder
        // shows until that load completes, and dontAnimate skips the fade-in.
        Glide.with(context).load(icon)
                .placeholder(MResource.getDrawableId(context, "selvidor_mima"))
                .fallback(MResource.getDrawableId(context, "selvidor_mail"))
                .dontAnimate()
                .into(vh.imageView);

        // Appending an empty string turns the name into a String, so a null name appears as the
        // text null.
        vh.textView.setText(therrLoginTypeInfos.get(position).getLogin_type_name() + "");

        return convertView;
    }

    public void setOnItemAddClick(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView emailTv;
    }

    public interface OnAddClickListener {
        void onViewClick(TherrLoginTypeInfo therrLoginTypeInfo);
    }

    private AccountMenuAdapter.OnAddClickListener onItemAddClick;
}

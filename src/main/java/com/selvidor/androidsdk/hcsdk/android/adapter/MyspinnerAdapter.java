/*
 * Backs a dropdown of saved accounts, one AccountPwdInfo per row with a close icon. getView gives
 * the last row a different background, shows the account text, and wires the close icon to report
 * the account to the ImageViewOnClickListener, remove it from the list and redraw. The list is the
 * caller's own instance and is changed in place, so the caller sees the removal too.
 * setImageViewOnClickListener must be called before any close icon can be tapped, because the
 * click handler calls the listener directly.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.AccountPwdInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

public class MyspinnerAdapter extends BaseAdapter {
    Context context;
    List<AccountPwdInfo> list;
    LayoutInflater inflater;

    public MyspinnerAdapter(Context context, List<AccountPwdInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; the other methods index the list directly and rely on
        // positions below this count.
        return list != null ? list.size() : 0;
    }

    @Override
    public AccountPwdInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView textView;
        ImageView ylhdAccountCloseIv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(MResource.getLayoutId(context, "selvidor_item_accoount_list"), null);
            holder = new ViewHolder();
            holder.layout = convertView.findViewById(MResource.getId(context, "rl_hc_dropdown"));
            holder.textView = convertView.findViewById(MResource.getId(context, "tv_hc_account"));
            holder.ylhdAccountCloseIv = convertView.findViewById(MResource.getId(context, "iv_hc_account_close"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Size is compared with position plus one: with 3 accounts, position 2 gets the bottom
        // background and positions 0 and 1 get the plain one.
        if (list.size() == position + 1) {
            holder.layout.setBackgroundResource(MResource.getDrawableId(context, "selvidor_dropdown_buttom_bg"));
        } else {
            holder.layout.setBackgroundResource(MResource.getDrawableId(context, "selvidor_dropdown_bg"));
        }
        holder.textView.setText(list.get(position).getAccount() + "");
        // A new click listener is attached on every bind, so a recycled row always acts on the
        // position it currently shows.
        holder.ylhdAccountCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the account text before the entry is removed, so it still
                // sees the account being closed.
                imageViewOnClickListener.OnClickListener(list.get(position).getAccount() + "");
                list.remove(position);
                // With 2 accounts, closing one leaves 1 in the list, which fills the edit field, and
                // triggers UpdataView; with 3 it leaves 2 and only the adapter refresh runs.
                if (list.size() == 1) {
                    imageViewOnClickListener.AccountSetEdit(list.get(0));
                }
                if (list.size() < 2) {
                    imageViewOnClickListener.UpdataView();
                }
                MyspinnerAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private ImageViewOnClickListener imageViewOnClickListener;

    public void setImageViewOnClickListener(ImageViewOnClickListener imageViewOnClickListener) {
        this.imageViewOnClickListener = imageViewOnClickListener;
    }

    /**
     * 点击小叉叉时的回调接口
     */
    public interface ImageViewOnClickListener {
        void OnClickListener(String account);

        void UpdataView();

        void AccountSetEdit(AccountPwdInfo accountPwdInfo);
    }
}

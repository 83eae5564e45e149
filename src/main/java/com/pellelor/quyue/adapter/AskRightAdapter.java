package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * New users to ask for a gift: icon and nickname per row. The host opens the chat on a row tap.
 */
public class AskRightAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<NewUserBean> mList;

    public AskRightAdapter(Context mContext, List<NewUserBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * The host may have swapped in a new list object, so it hands over the current one.
     */
    public void setList(List<NewUserBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        NewUserBean bean = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ask_right_adapter, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_ask_right_adapter_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_ask_right_adapter_nickname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(bean.getIcon()).into(holder.icon);
        holder.nickname.setText(EmojiUtil.toEmojiFromByte(bean.getNickname()));
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView nickname;
    }
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Gift;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Gifts one can send in a chat: picture and price in gold. The host sends the tapped one.
 */
public class ChatGiftAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Gift> mList;

    public ChatGiftAdapter(Context mContext, List<Gift> mList) {
        this.mContext = mContext;
        this.mList = mList;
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
        Gift gift = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_gift_adapter, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_chat_gift_adapter_img);
            holder.value = (TextView) convertView.findViewById(R.id.tv_chat_gift_adapter_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(gift.getGift_img()).into(holder.img);
        holder.value.setText(gift.getValue() + "");
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView value;
    }
}

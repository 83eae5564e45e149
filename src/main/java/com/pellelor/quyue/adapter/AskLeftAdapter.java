package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * People to ask for a gift, from the moments feed: avatar and name per row. The host opens the
 * chat on a row tap.
 */
public class AskLeftAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Data_Dynamic> mList;
    private String my_sex;

    public AskLeftAdapter(Context mContext, List<Data_Dynamic> mList, String my_sex) {
        this.mContext = mContext;
        this.mList = mList;
        this.my_sex = my_sex;
    }

    /**
     * The host may have swapped in a new list object, so it hands over the current one.
     */
    public void setDynamicList(List<Data_Dynamic> mList) {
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
        Data_Dynamic data = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ask_left_adapter, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.iv_ask_left_adapter_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_ask_left_adapter_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(data.getHead()).into(holder.head);
        holder.name.setText(EmojiUtil.toEmojiFromByte(data.getName()));
        return convertView;
    }

    class ViewHolder {
        ImageView head;
        TextView name;
    }
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Push;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * Pushed notices: each row names the page it opens. The host opens that page on a row tap.
 */
public class Push_Adapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Data_Push> mList;

    public Push_Adapter(Context mContext, List<Data_Push> mList) {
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
        TextView url;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_push_adapter, null);
            url = (TextView) convertView.findViewById(R.id.tv_push_adapter_url);
            convertView.setTag(url);
        } else {
            url = (TextView) convertView.getTag();
        }
        url.setText(mList.get(position).getUrl());
        return convertView;
    }
}

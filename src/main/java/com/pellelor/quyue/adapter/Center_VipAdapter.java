package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Privileged;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * VIP privileges grid on the account screen: the privilege's icon and its text.
 */
public class Center_VipAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Data_Privileged> mList;

    public Center_VipAdapter(Context mContext, List<Data_Privileged> mList) {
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
        Data_Privileged data = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_center_vip_adapter, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_center_vip_adapter_icon);
            holder.explain = (TextView) convertView.findViewById(R.id.tv_center_vip_adapter_explain);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(data.getIcon());
        holder.explain.setText(data.getExplain());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView explain;
    }
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Order;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * One tab of the order history: the amount paid and the time of each order.
 */
public class OrderAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Data_Order> mList;

    public OrderAdapter(Context mContext, List<Data_Order> mList) {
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
        Data_Order order = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_adapter, null);
            holder = new ViewHolder();
            holder.money = (TextView) convertView.findViewById(R.id.tv_order_adapter_money);
            holder.time = (TextView) convertView.findViewById(R.id.tv_order_adapter_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.money.setText(order.getMoney());
        holder.time.setText(order.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView money;
        TextView time;
    }
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelor.quyue.bean.Coupon;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * Coupons shown in a dialog: amount, the spend it needs, name and deadline. Display only.
 */
public class CouponAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Coupon> mList;

    public CouponAdapter(Context mContext, List<Coupon> mList) {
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
        Coupon coupon = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_adapter, null);
            holder = new ViewHolder();
            holder.price = (TextView) convertView.findViewById(R.id.tv_coupon_adapter_price);
            holder.range = (TextView) convertView.findViewById(R.id.tv_coupon_adapter_range);
            holder.name = (TextView) convertView.findViewById(R.id.tv_coupon_adapter_name);
            holder.endTime = (TextView) convertView.findViewById(R.id.tv_coupon_adapter_endtime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.price.setText(coupon.getPrice() + "");
        holder.range.setText(coupon.getVrange() + "");
        holder.name.setText(coupon.getVname());
        holder.endTime.setText(coupon.getDeadline() + "到期");
        return convertView;
    }

    class ViewHolder {
        TextView price;
        TextView range;
        TextView name;
        TextView endTime;
    }
}

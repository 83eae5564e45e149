package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.activity.TrueWordActivity;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 真心话 礼物 的适配器
 * Picture, name and price per gift. The check mark shows on TrueWordActivity.mPosition; the host
 * reads the row's ViewHolder from its tag to move the mark.
 */
public class TwGiftAdapter extends BaseAdapter {

	private Context mContext;
	private List<Gift> mList;

	public TwGiftAdapter(Context mContext, List<Gift> mList) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tw_gift_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_twgift_img);
			holder.name = (TextView) convertView.findViewById(R.id.tv_twgift_name);
			holder.value = (TextView) convertView.findViewById(R.id.tv_twgift_value);
			holder.select = (ImageView) convertView.findViewById(R.id.iv_twgift_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gift gift = mList.get(position);
		Glide.with(mContext).load(gift.getGift_img()).into(holder.img);
		holder.name.setText(gift.getName());
		holder.value.setText(gift.getValue() + "金币");
		if (TrueWordActivity.mPosition == position) {
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView img;
		TextView name;
		TextView value;
		public ImageView select;
	}
}

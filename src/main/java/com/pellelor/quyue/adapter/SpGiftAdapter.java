package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 个人空间 收到的礼物 的适配器
 * One cell per gift kind: its picture and how many were received.
 */
public class SpGiftAdapter extends BaseAdapter {

	private Context mContext;
	private List<Gift> mList;

	public SpGiftAdapter(Context mContext, List<Gift> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sp_gift_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_spg_img);
			holder.num = (TextView) convertView.findViewById(R.id.tv_spg_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Gift gift = mList.get(position);
		Glide.with(mContext).load(gift.getGift_img()).into(holder.img);
		holder.num.setText("x" + gift.getNum());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView num;
	}
}

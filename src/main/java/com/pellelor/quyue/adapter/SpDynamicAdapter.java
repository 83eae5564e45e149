package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 个人空间 动态图片 的适配器
 * One cell per picture address of the user's moments.
 */
public class SpDynamicAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public SpDynamicAdapter(Context mContext, List<String> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sp_dynamic_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_spd_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Glide.with(mContext).load(mList.get(position)).placeholder(R.drawable.noimg).into(holder.img);
		return convertView;
	}

	class ViewHolder {
		ImageView img;
	}
}

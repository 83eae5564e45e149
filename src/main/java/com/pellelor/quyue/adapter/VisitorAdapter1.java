package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 我的 页面 最近访客头像 的适配器
 * One cell per visitor icon address.
 */
public class VisitorAdapter1 extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public VisitorAdapter1(Context mContext, List<String> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_adapter1, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView.findViewById(R.id.civ_visitor1_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Glide.with(mContext).load(mList.get(position)).into(holder.icon);
		return convertView;
	}

	class ViewHolder {
		CircleImageView icon;
	}
}

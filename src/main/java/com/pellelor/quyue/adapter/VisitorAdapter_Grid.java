package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.bean.Data_Visitor;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 最近来访 非会员页 来访者头像 的适配器
 * One cell per visitor icon.
 */
public class VisitorAdapter_Grid extends BaseAdapter {

	private Context mContext;
	private List<Data_Visitor> mList;

	public VisitorAdapter_Grid(Context mContext, List<Data_Visitor> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_adapter_grid, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView.findViewById(R.id.civ_visitorg_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Glide.with(mContext).load(mList.get(position).getIcon()).into(holder.icon);
		return convertView;
	}

	class ViewHolder {
		CircleImageView icon;
	}
}

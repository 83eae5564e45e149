package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 最近来访 / 看过 的适配器
 * One row per visitor: the icon and the sex mark.
 */
public class VisitorAdapter extends BaseAdapter {

	private Context mContext;
	private List<Visitor> mList;

	public VisitorAdapter(Context mContext, List<Visitor> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_adapter, null);
			holder = new ViewHolder();
			holder.icon = (CircleImageView) convertView.findViewById(R.id.civ_visitor_icon);
			holder.sex = (ImageView) convertView.findViewById(R.id.iv_visitor_sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Visitor visitor = mList.get(position);
		Glide.with(mContext).load(visitor.getIcon()).into(holder.icon);
		// 2 为女，其余按男显示
		if (visitor.getSex() == 2) {
			holder.sex.setImageResource(R.drawable.girl);
		} else {
			holder.sex.setImageResource(R.drawable.boy);
		}
		return convertView;
	}

	class ViewHolder {
		CircleImageView icon;
		ImageView sex;
	}
}

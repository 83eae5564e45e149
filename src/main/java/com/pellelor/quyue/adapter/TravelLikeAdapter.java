package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.quyue.activity.ActivityLabel;
import com.pellelor.quyue.bean.Data_like;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 希望与偏好标签 的适配器
 * A label whose position is in ActivityLabel.likeSelct shows in the selected colour.
 */
public class TravelLikeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_like> mList;

	public TravelLikeAdapter(Context mContext, List<Data_like> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_like_adapter, null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.tv_tlike_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.label.setText(mList.get(position).getIcon());
		if (ActivityLabel.likeSelct.contains("" + position)) {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.travel2));
		} else {
			holder.label.setTextColor(mContext.getResources().getColor(R.color.invitation));
		}
		return convertView;
	}

	class ViewHolder {
		TextView label;
	}
}

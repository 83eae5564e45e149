package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Tag;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 发布旅行 已选标签 的适配器
 * One cell per chosen label.
 */
public class Travel_tagAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_Tag> mList;

	public Travel_tagAdapter(Context mContext, List<Data_Tag> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_tag_adapter, null);
			holder = new ViewHolder();
			holder.tag = (TextView) convertView.findViewById(R.id.tv_ttag_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tag.setText(mList.get(position).getTag());
		return convertView;
	}

	class ViewHolder {
		TextView tag;
	}
}

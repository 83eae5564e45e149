package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 版本更新 内容 的适配器
 * One row per line of the update notes.
 */
public class UpinfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mList;

	public UpinfoAdapter(Context mContext, List<String> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upinfo_adapter, null);
			holder = new ViewHolder();
			holder.info = (TextView) convertView.findViewById(R.id.tv_upinfo_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.info.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView info;
	}
}

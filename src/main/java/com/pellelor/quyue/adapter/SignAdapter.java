package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Response;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 邀约详情 响应的人 的适配器
 * One row per user who answered the invitation: the user's id.
 */
public class SignAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_Response> mList;

	public SignAdapter(Context mContext, List<Data_Response> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sign_adapter, null);
			holder = new ViewHolder();
			holder.uid = (TextView) convertView.findViewById(R.id.tv_sign_uid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.uid.setText(mList.get(position).getUid());
		return convertView;
	}

	class ViewHolder {
		TextView uid;
	}
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 聊天 VIP表情 的适配器
 * One cell per emoji; each entry is a drawable id.
 */
public class VipEmojiAdapter extends BaseAdapter {

	private Context mContext;
	private List<Integer> mList;

	public VipEmojiAdapter(Context mContext, List<Integer> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vip_emoji_adapter, null);
			holder = new ViewHolder();
			holder.emoji = (ImageView) convertView.findViewById(R.id.iv_vipemoji_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.emoji.setImageResource(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView emoji;
	}
}

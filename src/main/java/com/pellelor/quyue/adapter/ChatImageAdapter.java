/*
 * Shows a horizontal strip of local image file paths and loads each path as a file through Glide,
 * with a placeholder until it arrives. Selection is read from the static
 * ChatActivity.imgSelectList, which holds positions as strings. getView reuses recycled views
 * through a ViewHolder stored as the view's tag.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.view.HorizontalListView;
import com.pellelor.quyue.view.MyImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 聊天发图 的图片资源适配器
 *
 */
public class ChatImageAdapter extends android.widget.BaseAdapter {

	private Context mContext;
	private List<String> mList;


	public ChatImageAdapter(Context mContext,
							List<String> mList, HorizontalListView mGridView) {
		this.mContext = mContext;
		this.mList = mList;
		this.mGridView = mGridView;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	private HorizontalListView mGridView ;
	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chatlocalpic_item, null);
			holder = new ViewHolder();
			holder.img = (MyImageView) convertView.findViewById(R.id.iv_lpi_img);
			holder.isselect = (ImageView) convertView.findViewById(R.id.iv_lpi_isselect);
			holder.num = (TextView) convertView.findViewById(R.id.tv_lpi_num);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions are matched as strings: position 4 is looked up as "4", and if "4" is the
		// second entry the badge reads 2. Both branches reset the icon and the number, so a
		// recycled view never keeps another row's selection.
		if (ChatActivity.imgSelectList != null && ChatActivity.imgSelectList.contains(position+"")) {
            holder.isselect.setImageResource(R.drawable.selectpic);
            holder.num.setText((ChatActivity.imgSelectList.indexOf(position+"")+1)+"");
        }else {
			holder.isselect.setImageResource(R.drawable.disselectpic);
			holder.num.setText("");
		}

		Glide.with(mContext).load(new File(mList.get(position))).placeholder(R.drawable.noimg).into(holder.img);
		return convertView;
	}

	/**
	 * Caches the image, selection icon and order number views so findViewById runs only when a
	 * view is first inflated.
	 */
	public class ViewHolder{
		MyImageView img;
		public ImageView isselect;
		public TextView num;
	}

}

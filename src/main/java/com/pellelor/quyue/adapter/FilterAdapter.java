/*
 * Shows twelve filter previews in a list: each row runs the same bundled picture through
 * Filter.change with the row's position and labels it with the name at that position. The labels
 * are a fixed list built in the constructor. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.pellelor.quyue.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.record.Filter;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

	private List<String> mList = new ArrayList<String>();
	private Context mContext;
	
	public FilterAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		// Order matters here: each label's index is the index passed to Filter.change. Adding,
		// removing or reordering a name shifts which effect it labels.
		mList.add("原图");
		mList.add("自然");
		mList.add("清新");
		mList.add("红颜");
		mList.add("叛逆");
		mList.add("粉嫩");
		mList.add("俏皮");
		mList.add("可爱");
		mList.add("初恋");
		mList.add("玫瑰");
		mList.add("复古");
		mList.add("纯真");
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.filter_item,
					null);
			vh = new ViewHolder();
			vh.img = (ImageView) convertView.findViewById(R.id.filterimg);
			vh.txt = (TextView) convertView.findViewById(R.id.filtertex);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The source bitmap is decoded fresh on every bind, so each row filters its own bitmap.
		Bitmap img = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.filterpicm);
		img = Filter.change(img, position);
		vh.img.setImageBitmap(img);
		vh.txt.setText(mList.get(position));
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView txt;
	}
}

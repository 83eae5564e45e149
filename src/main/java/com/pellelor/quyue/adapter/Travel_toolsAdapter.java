package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_travel_tools;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 旅行方式 出行工具 的适配器
 * Icon and name per means of travel; the chosen one (changState) is marked.
 */
public class Travel_toolsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_travel_tools> mList;
	private int selectPosition = -1;

	public Travel_toolsAdapter(Context mContext, List<Data_travel_tools> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_tools_adapter, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.iv_ttools_img);
			holder.out_circle = (ImageView) convertView.findViewById(R.id.iv_ttools_check);
			holder.name = (TextView) convertView.findViewById(R.id.tv_ttools_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Data_travel_tools d = mList.get(position);
		holder.img.setImageResource(d.getImg());
		holder.name.setText(d.getName());
		if (selectPosition == position) {
			holder.out_circle.setBackgroundResource(R.drawable.bdzy_check);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.travel1));
		} else {
			holder.out_circle.setBackgroundResource(0);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.name_color));
		}
		return convertView;
	}

	/**
	 * 选中position并刷新
	 */
	public void changState(int position) {
		selectPosition = position;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView img;
		ImageView out_circle;
		TextView name;
	}
}

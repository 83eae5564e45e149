/*
 * Shows each city as a tag inside one row's nested grid. A tap reports the tapped view to the
 * listener and then tints the text with one of three colors chosen by the row index mod 3. The row
 * index and the listener come from the constructor, and the listener can be replaced afterwards.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_Travel_City;
import com.pellelor.yuemo.R;

import java.util.List;

//旅游预约 城市选择 （获取城市数据）适配在Recycler内部
public class Travel_cityAdapter extends RecyclerView.Adapter<Travel_cityAdapter.MyViewHolder>{
	private Context mContext;
	private List<Data_Travel_City> mList;
	private itmeListener listener;
	/**
	 * Row index of the owning list row, used only to choose the tint color.
	 */
	private int pos;
	public Travel_cityAdapter(Context m, List<Data_Travel_City> l, itmeListener il, int i){
		mContext = m;
		mList = l;
		listener = il;
		pos = i;
	}

	public interface itmeListener{
		void itemClick(View v);
	}

	//设置城市点击监听
	public void setOnitmeListener(itmeListener lis){
		// Replaces the listener given to the constructor; the listener is called on every later
		// tap and must be non-null by then.
		listener = lis;
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.travel_city_item, parent,false);
		MyViewHolder holder = new MyViewHolder(view);

		return holder;
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int i) {
		Data_Travel_City d = mList.get(i);
		// Wraps the city name in '#' on both sides.
		holder.tv_city.setText("#"+d.getCity()+"#");
		holder.tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called first, and the tint is applied afterwards. Binding sets
				// only the text and the click listener, so a tint stays on the view after it is
				// recycled.
				listener.itemClick(v);
				// For example, row 4 gives 4 % 3 = 1, so the tapped city turns travel2.
				if (pos % 3 == 0){
					holder.tv_city.setTextColor(mContext.getResources().getColor(R.color.travel1));
				}else if (pos % 3 == 1){
					holder.tv_city.setTextColor(mContext.getResources().getColor(R.color.travel2));
				} else if (pos% 3 == 2){
					holder.tv_city.setTextColor(mContext.getResources().getColor(R.color.travel3));
				}

			}
		});
	}

	public class MyViewHolder extends RecyclerView.ViewHolder{
		private TextView tv_city;
		public MyViewHolder(View v) {
			super(v);
			tv_city = (TextView) v.findViewById(R.id.tv_city);
		}
	}

}

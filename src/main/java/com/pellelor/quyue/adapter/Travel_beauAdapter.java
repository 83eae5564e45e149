/*
 * Shows a list of Data_beau entries, each with text, an image and a selection ring. changeState
 * records the chosen position and triggers a rebind, and getView rings that position and colors
 * its text while clearing the ring and color on every other position. A left divider is shown on
 * the first item of each group of three.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_beau;
import com.pellelor.yuemo.R;

import java.util.List;

//城市适配器（美丽地址）
public class Travel_beauAdapter extends BaseAdapter{

	private Context mContext;
	private List<Data_beau> mList;
	/**
	 * -1 matches no position, so no item is ringed until changeState is called.
	 */
	private int selectPosition=-1;
	public Travel_beauAdapter(Context m, List<Data_beau> l){
		mContext = m;
		mList = l;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		Data_beau d = mList.get(i);
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated with no parent, so any layout params from the item layout's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_beau, null);
			holder.beau = (TextView) convertView.findViewById(R.id.beau);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.out_circle = (ImageView) convertView.findViewById(R.id.out_circle);
			holder.left = convertView.findViewById(R.id.left);
			holder.right = convertView.findViewById(R.id.right);
			holder.bottom = convertView.findViewById(R.id.bottom);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions 0, 3, 6 and so on show the left divider; every other position hides it, which
		// also resets recycled views.
		if (i%3 == 0){
			holder.left.setVisibility(View.VISIBLE);
		} else {
			holder.left.setVisibility(View.GONE);
		}

		holder.beau.setText(d.getBeau());
		holder.img.setImageResource(d.getImg());

		// The selection block below always overwrites this one, so only selectPosition decides the
		// ring and text color; position 0 is ringed only when selectPosition is 0.
		if (i== 0){
			holder.out_circle.setBackgroundResource(R.drawable.bdzy_check);
			holder.beau.setTextColor(mContext.getResources().getColor(R.color.travel1));
		} else {
			// Resource 0 clears the background so a recycled view does not keep an earlier ring.
			holder.out_circle.setBackgroundResource(0);
			holder.beau.setTextColor(mContext.getResources().getColor(R.color.name_color));
		}
		if (selectPosition == i) {
			holder.out_circle.setBackgroundResource(R.drawable.bdzy_check);
			holder.beau.setTextColor(mContext.getResources().getColor(R.color.travel1));
		} else {
			holder.out_circle.setBackgroundResource(0);
			holder.beau.setTextColor(mContext.getResources().getColor(R.color.name_color));
		}

		return convertView;
	}

	class ViewHolder {
		private TextView beau;
		private ImageView img;
		private ImageView out_circle;
		private View left,right,bottom;
	}

	/**
	 * For example, changeState(2) followed by a rebind rings item 2 and resets every other visible
	 * item.
	 */
	public void changeState(int position) {
		selectPosition=position;
		notifyDataSetChanged();
	}
}

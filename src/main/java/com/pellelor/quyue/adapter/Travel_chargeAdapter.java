package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_travel_charge;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * 旅行方式 费用 的适配器
 * One row per way of sharing the cost; the chosen one (changState) shows the check mark.
 */
public class Travel_chargeAdapter extends BaseAdapter {

	private Context mContext;
	private List<Data_travel_charge> mList;
	private int selectPosition = -1;

	public Travel_chargeAdapter(Context mContext, List<Data_travel_charge> mList) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_travel_charge_adapter, null);
			holder = new ViewHolder();
			holder.charge = (TextView) convertView.findViewById(R.id.tv_tcharge_charge);
			holder.check = (ImageView) convertView.findViewById(R.id.iv_tcharge_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.charge.setText(mList.get(position).getCharge());
		if (selectPosition == position) {
			holder.check.setVisibility(View.VISIBLE);
			holder.charge.setTextColor(mContext.getResources().getColor(R.color.travel1));
		} else {
			holder.check.setVisibility(View.INVISIBLE);
			holder.charge.setTextColor(mContext.getResources().getColor(R.color.name_color));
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
		TextView charge;
		ImageView check;
	}
}

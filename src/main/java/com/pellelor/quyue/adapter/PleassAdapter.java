/*
 * Lists invitation labels, each with a round badge image chosen by the invitation's type.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Invite;
import com.pellelor.yuemo.R;

import java.util.List;

public class PleassAdapter extends android.widget.BaseAdapter {
	private List<Invite> mList;
	private Context mContext;

	public PleassAdapter(Context mContext, List<Invite> mList) {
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
		Invite invite = mList.get(position);
		ViewHolder holder;
		// A null convertView means a fresh row; otherwise the holder tagged on the row when it was
		// first inflated is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pleass, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_pleass_name);
			holder.type = (ImageView) convertView
					.findViewById(R.id.iv_pleass_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the label from the list again; it is the same Invite already held in invite.
		holder.name.setText(mList.get(position).getLabel());

		// Types 0 to 6 each map to their own yyround drawable; for example, type 3 shows yyround1.
		// Any other type sets no image, so a recycled row keeps the badge from its previous item.
		if (invite.getType() == 1) {
			holder.type.setImageResource(R.drawable.yyround4);
		} else if (invite.getType() == 2) {
			holder.type.setImageResource(R.drawable.yyround);
		} else if (invite.getType() == 3) {
			holder.type.setImageResource(R.drawable.yyround1);
		} else if (invite.getType() == 4) {
			holder.type.setImageResource(R.drawable.yyround3);
		}else if (invite.getType() == 5) {
			holder.type.setImageResource(R.drawable.yyround5);
		}else if (invite.getType() == 6) {
			holder.type.setImageResource(R.drawable.yyround6);
		}else if (invite.getType() == 0){
			holder.type.setImageResource(R.drawable.yyround2);
		}
		return convertView;
	}

	/**
	 * Holds the two views found once per inflated row and kept as the row's tag, so recycled rows
	 * skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		ImageView type;
	}

}

/*
 * Binds a list of image file paths to a photo-picker grid, one cell per entry. An entry equal to
 * the marker string "takephoto" becomes a take-photo tile instead of an image. When the mode
 * passed in is not 0, each cell also shows its pick state and pick order, read from the static
 * selection list held by LocalPicChoiceActivity.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.LocalPicChoiceActivity;
import com.pellelor.quyue.view.MyImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class LocalPicChoiceAdapter extends android.widget.BaseAdapter {

	private List<String> mList;
	private Context mContext;
	private GridView mGridView;
	/**
	 * Display mode taken from the constructor's what argument: 0 hides the pick marker, and any
	 * other value shows the pick state.
	 */
	private int type;
	

	public LocalPicChoiceAdapter(Context mContext, List<String> mList,GridView mGridView, int what) {
		this.mContext = mContext;
		this.mList = mList;
		this.mGridView=mGridView;
		this.type=what;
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.localpic_item, null);
			holder = new ViewHolder();
			holder.ll_lpi_takephoto=(LinearLayout) convertView.findViewById(R.id.ll_lpi_takephoto);
			holder.img = (MyImageView) convertView
					.findViewById(R.id.iv_lpi_img);
			holder.isselect = (ImageView) convertView
					.findViewById(R.id.iv_lpi_isselect);
			holder.view=convertView.findViewById(R.id.v_xu);
			holder.num=(TextView) convertView.findViewById(R.id.tv_lpi_num);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(type==0){
			holder.isselect.setVisibility(View.GONE);
		}else{
			// The static list stores picked positions as strings in pick order, so the badge is
			// the 1-based index: with strList ["4","1"], cell 1 shows 2 and cell 4 shows 1.
			if(LocalPicChoiceActivity.strList.contains(position+"")){
				holder.isselect.setImageResource(R.drawable.selectpic);
				holder.view.setVisibility(View.VISIBLE);
				holder.num.setText(""+(LocalPicChoiceActivity.strList.indexOf(position+"")+1));
			}else{
				holder.isselect.setImageResource(R.drawable.disselectpic);
				holder.view.setVisibility(View.GONE);
				holder.num.setText("");
			}
		}

		// The marker entry skips Glide entirely, and every other entry is treated as a local file
		// path, with noimg shown until it loads.
		if(mList.get(position).equals("takephoto")){
			holder.ll_lpi_takephoto.setVisibility(View.VISIBLE);
		}else{
			holder.ll_lpi_takephoto.setVisibility(View.GONE);
			Glide.with(mContext).load(new File(mList.get(position))).placeholder(R.drawable.noimg).into(holder.img);
		}

		return convertView;
	}

	public class ViewHolder {

		LinearLayout ll_lpi_takephoto;
		MyImageView img;
		public ImageView isselect;
		public TextView num;
		public View view;
	}
}

/*
 * Lists a user's coupons in one of two modes chosen at construction. With type 1 the rows act as a
 * picker, marking the coupon whose id equals couponid. Otherwise each row shows either a stamp for
 * coupon types 10 and 11, or a use button plus a days-left note. The use button hands the row
 * position back through CallBack and leaves the action to the caller.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.util.TimeUtil;
import com.pellelor.yuemo.R;

import java.util.List;

public class MyCouponAdapter extends android.widget.BaseAdapter {

	/**
	 * Id of the coupon to mark as chosen; it is read only when type is 1.
	 */
	private int couponid;
	private List<Coupon> mList;
	private Context mContext;
	private CallBack mCallBack;
	/**
	 * Adapter mode, separate from Coupon.getType: 1 means picker, and any other value means the
	 * normal list.
	 */
	private int type;

	public MyCouponAdapter(Context mContext, List<Coupon> mList,CallBack mCallBack,int type, int couponid){
		this.mContext=mContext;
		this.mList=mList;
		this.mCallBack=mCallBack;
		this.type=type;
		this.couponid=couponid;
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
		Coupon coupon=mList.get(position);
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.coupon_item2, null);
			holder=new ViewHolder();
			holder.price=(TextView) convertView.findViewById(R.id.tv_ci_price);
			holder.range=(TextView) convertView.findViewById(R.id.tv_ci_range);
			holder.name=(TextView) convertView.findViewById(R.id.tv_ci_name);
			holder.endTime=(TextView) convertView.findViewById(R.id.tv_ci_endtime);
			holder.gouse=(LinearLayout) convertView.findViewById(R.id.ll_ci2_use);
			holder.gq=(ImageView) convertView.findViewById(R.id.iv_ci2_gq);
			holder.ivnew=(ImageView)convertView.findViewById(R.id.iv_new);
			holder.sel=(ImageView) convertView.findViewById(R.id.iv_ci2_sel);
			holder.mday=(TextView) convertView.findViewById(R.id.tv_ci2_day);
			holder.type=(TextView) convertView.findViewById(R.id.tv_ci2_type);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}

		if(type==1){
			holder.gouse.setVisibility(View.GONE);
			holder.sel.setVisibility(View.VISIBLE);
			holder.sel.setImageResource(R.drawable.hbsel1);
			holder.ivnew.setVisibility(View.GONE);
			// Every row is first reset to the hbsel1 image, so on recycled views only rows
			// matching couponid show hbsel2.
			if(couponid==coupon.getId()){
				holder.sel.setImageResource(R.drawable.hbsel2);
			}
		}else{
			holder.sel.setVisibility(View.GONE);
			if(coupon.getType()==10){
				holder.gouse.setVisibility(View.GONE);
				holder.gq.setVisibility(View.VISIBLE);
				holder.gq.setImageResource(R.drawable.hbgq);
				holder.mday.setVisibility(View.GONE);
				holder.ivnew.setVisibility(View.GONE);
			}else if(coupon.getType()==11){
				holder.gouse.setVisibility(View.GONE);
				holder.gq.setVisibility(View.VISIBLE);
				holder.gq.setImageResource(R.drawable.hbuse);
				holder.mday.setVisibility(View.GONE);
				holder.ivnew.setVisibility(View.GONE);
			}else {
				holder.gouse.setVisibility(View.VISIBLE);
				holder.gq.setVisibility(View.GONE);
				holder.ivnew.setVisibility(View.VISIBLE);
				String now = "" + System.currentTimeMillis();
				String time = TimeUtil.getTime(now);
				// The day count that TimeUtil.getDays returns for the deadline and the formatted
				// current time picks the note: 3 shows "剩3天", 0 shows the same-day label, and any
				// negative count hides the note.
				long aLong = TimeUtil.getDays(coupon.getDeadline(), time);
				if (aLong > 0) {
					holder.mday.setText("剩" + aLong + "天");
					holder.mday.setVisibility(View.VISIBLE);
				} else if(aLong==0){
					holder.mday.setText("限今日");
					holder.mday.setVisibility(View.VISIBLE);
				} else {
					holder.mday.setVisibility(View.GONE);
				}
			}
		}

		// The category label depends only on the coupon type. Types 1 to 3 have their own labels,
		// and every other type, including 10 and 11, gets the invalid label.
		if(coupon.getType()==1){
			holder.type.setText("限类品：会员购买");
		}else if(coupon.getType()==2){
			holder.type.setText("限类品：金币购买");
		}else if(coupon.getType()==3){
			holder.type.setText("限类品：冲榜");
		}else {
			holder.type.setText("无效：过期或已使用");
		}
		holder.price.setText(coupon.getPrice() + "");
		holder.range.setText(coupon.getVrange() + "");
		holder.name.setText(coupon.getVname());
		holder.endTime.setText(coupon.getDeadline() + "到期");
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		holder.gouse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCallBack.ToUse(position);
			}
		});

		return convertView;
	}

	class ViewHolder{
		TextView price;
		TextView range;
		TextView name;
		TextView endTime;
		LinearLayout gouse;
		ImageView gq;
		ImageView ivnew;
		ImageView sel;
		TextView mday;
		TextView type;
	}

	/**
	 * Receives the position of a row whose use button was tapped.
	 */
	public interface CallBack{
		void ToUse(int position);
	}
}

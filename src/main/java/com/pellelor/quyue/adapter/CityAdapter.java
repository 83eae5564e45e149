/*
 * Binds a list of Data_City entries to RecyclerView rows showing an avatar, the name, the elapsed
 * time and a follow button. Clicks on the avatar and on the follow area go by position to the
 * TopCallBack the caller supplies. A follow click also switches its row to the followed look at
 * once and records the position in freshPos. A later changState call for that same position
 * rebinds every row, so each row's look comes back from its item's isSelected flag.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_City;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyHolder> {

	private Context mContext;
	private List<Data_City> list;
	private RelativeLayout attention1;
	private int oldPosition;
	
    private TopCallBack mCallBakc;
	/**
	 * -1 means no follow click yet; the follow click listener sets it and changState reads it.
	 */
	private int freshPos = -1;
	
	
	
	

    /**
     * Bound to the Looper of the thread that creates the adapter; sending a message whose what is
     * 1 rebinds all rows on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
            	notifyDataSetChanged();
            	Log.i("TAG", "刷新adapter");
            }
        }
    };
    
	public CityAdapter(Context context, List<Data_City> list, TopCallBack callback){
		this.mContext = context;
		this.list = list;
		mCallBakc = callback;
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//1、设置布局
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
		//2、创建当前holder
		MyHolder holder = new MyHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		//1、设置数据
		Data_City data = list.get(position);
		// The name passes through three EmojiUtil conversions, the last with an empty replacement
		// string, before it is shown.
		holder.name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(list.get(position).getName())),""));
		
		// This raw time is only a fallback; the elapsed-time text below always overwrites it.
		holder.time.setText(data.getTime());
		//1.先将"时间"变成格式一致
		String one = Data_Utils2.dataOne(data.getTime());
		//2.得到当前时间
		String today = Data_Utils2.dataOne(Data_Utils2.getCurrentTime_Today());
		// Both values must be numeric strings, or parseLong throws NumberFormatException.
		Long a = Long.parseLong(one);
		Long b = Long.parseLong(today);
		Long c = b - a;
		// The difference is divided by 60 and shown as minutes. For example, c = 7200 gives 120
		// and shows "120分钟前", while c = 10800 gives 180 and reaches the three-hour cap.
		int day = (int) (c/60);
		if (day >= 3*60) {
			holder.time.setText("约3小时前");
		}else {
			holder.time.setText(day+ "分钟前");
		}
		
		Uri uri = Uri.parse(data.getHead());
		Glide.with(mContext).load(uri).into(holder.head);
		// isSelected decides the look on every bind; the follow click below applies the same look
		// as the true branch without changing the flag.
		if (data.isSelected) {
			holder.img1.setImageResource(R.drawable.city_bg_yes);
			holder.img2.setImageResource(R.drawable.city_selected);
			holder.tv3.setText("已关注");
			holder.tv3.setTextColor(Color.WHITE);
		}else{
			holder.img1.setImageResource(R.drawable.city_bg_no);
			holder.img2.setImageResource(R.drawable.city_natural);
			holder.tv3.setText("关注");
			holder.tv3.setTextColor(mContext.getResources().getColor(R.color.city_no));
		}
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets the position captured when this row was bound.
				mCallBakc.Topclick(v,position);
			}
		});
		holder.attenttion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallBakc.AttentionClick(v,position);
					freshPos = position;
					holder.img1.setImageResource(R.drawable.city_bg_yes);
					holder.img2.setImageResource(R.drawable.city_selected);
					holder.tv3.setText("已关注");
					holder.tv3.setTextColor(Color.WHITE);
					
			}
		});
			
	}
	
	/**
	 * Only a call for the most recently followed position refreshes the list; any other position
	 * is ignored.
	 */
	public void changState(int position){
		if (position == freshPos) {
			notifyDataSetChanged();
		}
	}
 
	public class MyHolder extends RecyclerView.ViewHolder{
		
		private CircleImageView head;
		private TextView name;
		private TextView time;
		private ImageView img1;
		private ImageView img2;
		private TextView tv3;
		private RelativeLayout attenttion;
		
		public MyHolder(View itemView) {
			super(itemView);
			head = (CircleImageView) itemView.findViewById(R.id.head);
			name = (TextView) itemView.findViewById(R.id.name);
			time = (TextView) itemView.findViewById(R.id.time);
			img1 = (ImageView) itemView.findViewById(R.id.img1);
			img2 = (ImageView) itemView.findViewById(R.id.img2);
			tv3 = (TextView) itemView.findViewById(R.id.tv3);
			attenttion = (RelativeLayout) itemView.findViewById(R.id.attention);
		}
	}
	
	/**
	 * Implemented by the screen that owns the list: Topclick for avatar taps, AttentionClick for
	 * follow taps.
	 */
	public interface TopCallBack {
		void Topclick(View v, int pos);
       void AttentionClick(View v, int pos);
	}

}

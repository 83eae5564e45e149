package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.TopUser;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Renders a ranking of TopUser entries in which the list position is the rank. Even rows are light
 * grey and odd rows white. The first three rows show a medal image instead of a number, and a
 * second badge image changes at positions 0, 1–2, 3–9 and 10 and above. Each row shows the user's
 * icon, popularity and nickname. Tapping the chat icon calls CallBack.toChat, and tapping the head
 * calls CallBack.toSpace, both with that row's user.
 */
public class ListAdapter extends android.widget.BaseAdapter {
    private List<TopUser> topUsers;
    private Context mContext;
    public interface CallBack{
        void toChat(TopUser topUser);
        void toSpace(TopUser topUser);
    }
    private CallBack mBack;

    public ListAdapter(Context mContext, List<TopUser> topUsers, CallBack mBack) {
        this.mContext = mContext;
        this.topUsers=topUsers;
        this.mBack = mBack;
    }

    @Override
    public int getCount() {
        return topUsers.size();
    }

    @Override
    public Object getItem(int i) {
        return topUsers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final TopUser topUser=topUsers.get(i);
        final ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.ivRank = (ImageView) convertView.findViewById(R.id.iv_listi_rank);
            holder.tvRank = (TextView) convertView.findViewById(R.id.tv_listi_rank);
            holder.head = (ImageView) convertView.findViewById(R.id.civ_listi_head);
            holder.sf=(ImageView) convertView.findViewById(R.id.iv_listi_sf);
            holder.name=(TextView) convertView.findViewById(R.id.tv_listi_name);
            holder.rankNum=(TextView) convertView.findViewById(R.id.tv_listi_ranknum);
            holder.bg=(RelativeLayout) convertView.findViewById(R.id.rl_listi_bg);
            holder.toChat=(ImageView) convertView.findViewById(R.id.iv_listi_tochar);
            holder.ivup=(ImageView) convertView.findViewById(R.id.iv_listi_up);
            holder.llup=(LinearLayout) convertView.findViewById(R.id.ll_listi_up);
            holder.upord=(ImageView) convertView.findViewById(R.id.iv_listi_uppic);
            holder.upnum=(TextView) convertView.findViewById(R.id.tv_listi_uptex);
            holder.xin=(ImageView) convertView.findViewById(R.id.iv_listi_new);
            convertView.setTag(holder);
        }else{
        	holder=(ViewHolder) convertView.getTag();
        }
        // These three views are reset on every bind, so the up/down indicators stay hidden and the
        // new marker stays shown whatever the recycled row held.
        holder.ivup.setVisibility(View.GONE);
        holder.llup.setVisibility(View.GONE);
        holder.xin.setVisibility(View.VISIBLE);


        // Parity of the position alternates the row background; for example, position 0 is
        // 0xFFF5F5F5 and position 1 is white.
        if(i%2==0){
            holder.bg.setBackgroundColor(0xFFF5F5F5);
        }else{
            holder.bg.setBackgroundColor(0xffffffff);
        }

        // The rank image and rank text swap between VISIBLE and INVISIBLE rather than GONE, so
        // both keep their space and the row layout does not shift.
        if(i < 3 ){
            holder.ivRank.setVisibility(View.VISIBLE);
            holder.tvRank.setVisibility(View.INVISIBLE);
            if(i==0){
                holder.ivRank.setImageResource(R.drawable.list_first);
                holder.sf.setImageResource(R.drawable.list_mfirst);
            }else if(i==1){
                holder.ivRank.setImageResource(R.drawable.list_secend);
                holder.sf.setImageResource(R.drawable.list_msecend);
            }else{
                holder.ivRank.setImageResource(R.drawable.list_thrid);
                holder.sf.setImageResource(R.drawable.list_msecend);
            }
        }else{
            holder.ivRank.setVisibility(View.INVISIBLE);
            holder.tvRank.setVisibility(View.VISIBLE);
            // The shown rank is one-based, so position 4 displays "5".
            holder.tvRank.setText(""+(i+1));

            // Positions 3 to 9 share one badge, and every position from 10 onward shares another.
            if(i<10){
                holder.sf.setImageResource(R.drawable.list_mthrid);
            }else {

                holder.sf.setImageResource(R.drawable.list_four);
            }
        }


        Glide.with(mContext).load(topUser.getIcon()).into(holder.head);
        holder.rankNum.setText(""+topUser.getPop());
        holder.name.setText(topUser.getNickname());

        // Both listeners capture the final topUser of this bind, so a recycled row always reports
        // the user it currently shows.
        holder.toChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBack.toChat(topUser);
            }
        });
        
        holder.head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mBack.toSpace(topUser);
			}
		});
        return convertView;
    }

    class ViewHolder {
        ImageView ivRank, sf;  //排行榜 性别
        TextView tvRank, rankNum; //排名  人氣
        ImageView head; //头像
        TextView name;
        RelativeLayout bg;
        ImageView toChat ; //私聊
        ImageView ivup; //左排
        LinearLayout llup;
        ImageView upord,xin;  //向上向下
        TextView upnum;  //向上向下排名
    }
}

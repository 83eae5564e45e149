/*
 * Binds a ranked list of TopUser entries into ListView rows showing avatar, nickname, sex icon,
 * popularity number and a bar image whose width is scaled by popularity. The first three rows get
 * their own bar and background images, and row 0 also shows the king view. Bars are scaled against
 * totalnum, which is only set when row 0 binds, so later rows rely on row 0 having been bound
 * first. Taps on the avatar and on bt hand the row position to the pPCallBack given at
 * construction.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.TopUser;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class PopularityAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopUser> mList;
    private pPCallBack mBack;

    public PopularityAdapter(Context context, List<TopUser> list, pPCallBack back) {
        this.mContext = context;
        this.mList = list;
        this.mBack = back;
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

    /**
     * Popularity of row 0, recorded each time position 0 binds; every row's bar width is its pop
     * divided by this value.
     */
    private int totalnum;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TopUser user = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog21_item, null);
            holder = new ViewHolder();
            holder.king = (ImageView) convertView.findViewById(R.id.iv_d21_king);
            holder.head = (ImageView) convertView.findViewById(R.id.iv_d21_head);
            holder.bg = (ImageView) convertView.findViewById(R.id.iv_d21_headbg);
            holder.name = (TextView) convertView.findViewById(R.id.tv_d21_name);
            holder.ivnum = (ImageView) convertView.findViewById(R.id.iv_d21_ivnum);
            // Read once at inflation, before any bind rescales the bar, so a recycled row scales
            // from the layout's own width rather than from the last scaled one.
            holder.baseWidth = holder.ivnum.getLayoutParams().width;
            holder.num = (TextView) convertView.findViewById(R.id.tv_d21_num);
            holder.bt = (TextView) convertView.findViewById(R.id.tv_d21_bt);
            holder.sex = (ImageView) convertView.findViewById(R.id.iv_d21_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because a recycled view may still show the king from row 0.
        holder.king.setVisibility(View.GONE);
        if (position < 3) {
            holder.ivnum.setVisibility(View.VISIBLE);
            holder.bg.setVisibility(View.VISIBLE);
            if (position == 0) {
                totalnum = user.getPop();
                holder.king.setVisibility(View.VISIBLE);
                holder.ivnum.setImageResource(R.drawable.redutiao1);
                holder.bg.setImageResource(R.drawable.d21_hdbg1);
            } else if (position == 1) {
                holder.ivnum.setImageResource(R.drawable.redutiao2);
                holder.bg.setImageResource(R.drawable.d21_hdbg2);
            } else {
                holder.ivnum.setImageResource(R.drawable.redutiao3);
                holder.bg.setImageResource(R.drawable.d21_hdbg3);
            }
        } else {
            holder.bg.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(user.getIcon()).into(holder.head);
        int pop = user.getPop();
        holder.num.setText(pop+"");
        // The cast requires ivnum's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.ivnum.getLayoutParams();
        // Float math avoids integer division: with baseWidth 300, totalnum 500 and pop 250 the bar
        // gets 300 * 0.5 = 150 pixels, and the cast truncates any fraction.
        layoutParams.width = (int) (holder.baseWidth * ((pop * 1.0f / totalnum) * 1.0f));
        holder.ivnum.setLayoutParams(layoutParams);
        holder.name.setText(user.getNickname());
        // Any sex other than 1 gets the grilsel icon.
        if (user.getSex() == 1) {
            holder.sex.setImageResource(R.drawable.boysel);
        } else {
            holder.sex.setImageResource(R.drawable.grilsel);
        }
        // Listeners are replaced on every bind so a recycled row reports its current position, not
        // the one it was created for.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBack.toSpace(position);
            }
        });
        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBack.toChat(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView king;
        ImageView head;
        ImageView bg;
        TextView name;
        ImageView ivnum;
        int baseWidth;
        TextView num;
        TextView bt;
        ImageView sex;
    }

    public interface pPCallBack {
        public void toSpace(int pos);

        public void toChat(int pos);
    }
}

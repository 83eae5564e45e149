/*
 * Binds Follow records to rows with the avatar, nickname, a sex icon on a colored background, age,
 * signature and an action button. Unlike the first follow adapter, it never changes the button's
 * visibility and makes no database lookup. Each tap is handed to Callback2 with the row position,
 * and any state change is left to the caller.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Follow;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FollowListViewAdapter2 extends BaseAdapter {
    private Context mContext;
    private List<Follow> mList;
    private FollowListViewAdapter2.Callback2 mCallback;


    public FollowListViewAdapter2(Context mContext, List<Follow> mList, FollowListViewAdapter2.Callback2 callback2) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallback = callback2;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FollowListViewAdapter2.ViewHolder holder;
        final Follow mBean = mList.get(position);
        // Views are looked up once per inflated row and cached in a ViewHolder tag. Later binds
        // reuse the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_lv2_item, null);
            holder = new FollowListViewAdapter2.ViewHolder();
            holder.icon = convertView.findViewById(R.id.civ_follow_item2_icon);
            holder.nickname = convertView.findViewById(R.id.tv_follow_item2_nickname);
            holder.sex = convertView.findViewById(R.id.iv_follow_item2_sex);
            holder.ll_follow_sage = convertView.findViewById(R.id.ll_follow_item2_sage);
            holder.age = convertView.findViewById(R.id.tv_follow_item2_age);
            holder.signtext = convertView.findViewById(R.id.tv_follow_item2_signtext);
            holder.iv_item2_add = convertView.findViewById(R.id.iv_item2_add);
            convertView.setTag(holder);
        } else {
            holder = (FollowListViewAdapter2.ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mBean.getIcon()).into(holder.icon);
        holder.nickname.setText(mBean.getNickname());
        // Only sex 2 selects the girl icon and the first color. Every other value gets the boy
        // icon and the second color.
        if (mBean.getSex() == 2) {
            holder.sex.setImageResource(R.drawable.girl);
            holder.ll_follow_sage.setBackgroundColor(0xfffca6cf);
        } else {
            holder.sex.setImageResource(R.drawable.boy);
            holder.ll_follow_sage.setBackgroundColor(0xffa5c8fc);
        }
        // Appending the empty string makes setText take the age as text rather than as a resource
        // id.
        holder.age.setText(mBean.getAge()+"");
        holder.signtext.setText(mBean.getSigntext());

        // A fresh listener on each bind keeps the reported position in step with the row's current
        // data after recycling.
        holder.iv_item2_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click2(v, position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nickname;
        ImageView icon, sex,iv_item2_add;
        TextView age;
        TextView signtext;
        LinearLayout ll_follow_sage;
    }

    /**
     * The owner implements this to act on the button tap; position indexes the same list this
     * adapter reads.
     */
    public interface Callback2 {
        public void click2(View v, int position);
    }
}

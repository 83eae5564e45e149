/*
 * Shows Follow records as read-only rows: an avatar loaded through Glide, the nickname, a sex icon
 * on a colored background, age and signature. There is no button or callback, so the rows set no
 * click handling of their own. The list passed in is read directly, so changes to it appear after
 * the owner calls notifyDataSetChanged.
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

public class FollowListViewAdapter3 extends BaseAdapter{
    private Context mContext;
    private List<Follow> mList;

    public FollowListViewAdapter3(Context mContext, List<Follow> mList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
       FollowListViewAdapter3.ViewHolder holder;
        // The record is fetched before the recycle check because every bind fills all fields from
        // it, whether the row is new or reused.
        Follow mBean = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_lv3_item, null);
            holder = new FollowListViewAdapter3.ViewHolder();
            holder.icon = convertView.findViewById(R.id.civ_follow_item3_icon);
            holder.nickname = convertView.findViewById(R.id.tv_follow_item3_nickname);
            holder.sex = convertView.findViewById(R.id.iv_follow_item3_sex);
            holder.ll_follow_sage = convertView.findViewById(R.id.ll_follow_item3_sage);
            holder.age = convertView.findViewById(R.id.tv_follow_item3_age);
            holder.signtext = convertView.findViewById(R.id.tv_follow_item3_signtext);
            convertView.setTag(holder);
        } else {
            holder = (FollowListViewAdapter3.ViewHolder) convertView.getTag();
        }
        // Glide ties each request to its ImageView, so a new load for a recycled row replaces the
        // earlier one.
        Glide.with(mContext).load(mBean.getIcon()).into(holder.icon);
        holder.nickname.setText(mBean.getNickname());
        // Sex 2 yields the girl icon and the first color; all other values yield the boy icon and
        // the second color.
        if (mBean.getSex() == 2) {
            holder.sex.setImageResource(R.drawable.girl);
            holder.ll_follow_sage.setBackgroundColor(0xfffca6cf);
        } else {
            holder.sex.setImageResource(R.drawable.boy);
            holder.ll_follow_sage.setBackgroundColor(0xffa5c8fc);
        }
        // The empty-string append turns the int into text for setText.
        holder.age.setText(mBean.getAge()+"");
        holder.signtext.setText(mBean.getSigntext());

        return convertView;
    }

    class ViewHolder {
        TextView nickname;
        ImageView icon, sex;
        TextView age;
        TextView signtext;
        LinearLayout ll_follow_sage;
    }
}

/*
 * Binds a list of Follow records to rows that show the avatar, nickname, a sex icon on a matching
 * background color, age, signature and an add button. Whether the button shows depends on
 * DBService.isFollow2, called with the current user id and the row's uid. Taps on the button go to
 * the Callback with the row position. The adapter changes no follow state itself, so any change
 * must come from the owner followed by a refresh.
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
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class FollowListViewAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<Follow> mList;
    private Callback mCallback;
    private String my_id;
    private DBService db;

    public FollowListViewAdapter1(Context mContext, List<Follow> mList, Callback callBack,String my_id) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallback = callBack;
        this.my_id = my_id;
        this.db = DBService.getInstance(mContext);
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
        ViewHolder holder;
        final Follow mBean = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.follow_lv1_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.civ_follow_item1_icon);
            holder.nickname = convertView.findViewById(R.id.tv_follow_item1_nickname);
            holder.sex = convertView.findViewById(R.id.iv_follow_item1_sex);
            holder.ll_follow_item1_sage = convertView.findViewById(R.id.ll_follow_item1_sage);
            holder.age = convertView.findViewById(R.id.tv_follow_item1_age);
            holder.signtext = convertView.findViewById(R.id.tv_follow_item1_signtext);
            holder.iv_item1_add = convertView.findViewById(R.id.iv_item1_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext).load(mBean.getIcon()).into(holder.icon);
        holder.nickname.setText(mBean.getNickname());
        // Sex 2 picks the girl icon and the first color. Any other value, including 0 or an
        // unknown one, falls through to the boy icon and the second color.
        if (mBean.getSex() == 2) {
            holder.sex.setImageResource(R.drawable.girl);
            holder.ll_follow_item1_sage.setBackgroundColor(0xfffca6cf);
        } else {
            holder.sex.setImageResource(R.drawable.boy);
            holder.ll_follow_item1_sage.setBackgroundColor(0xffa5c8fc);
        }
        // Concatenating with an empty string turns the int age into text. Passing the int alone
        // would make setText treat it as a string resource id.
        holder.age.setText(mBean.getAge()+"");
        holder.signtext.setText(mBean.getSigntext());

        // A result of 2 hides the button and 1 shows it. Any other result leaves whatever
        // visibility the recycled row last had.
        if(db.isFollow2(my_id,mBean.getUid()) == 2){
            //已关注
            holder.iv_item1_add.setVisibility(View.GONE);
        }else if(db.isFollow2(my_id,mBean.getUid()) == 1){
            //未关注
            holder.iv_item1_add.setVisibility(View.VISIBLE);
        }

        // The listener is reset on every bind, so a recycled row reports its current position, not
        // the one it was created for.
        holder.iv_item1_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView nickname;
        ImageView icon, sex,iv_item1_add;
        TextView age;
        TextView signtext;
        LinearLayout ll_follow_item1_sage;
    }

    public interface Callback {
        public void click(View v, int position);
    }
}

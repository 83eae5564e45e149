/*
 * Shows one row per Invite with an icon picked from its numeric type and a title taken from its
 * label. When the title is the literal string "null", the label is replaced by a fixed default
 * name for that type. Rows are recycled through a small ViewHolder.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * getItem returns the Invite itself, and item ids are simply positions.
 */
public class InviteAdapter extends android.widget.BaseAdapter {
    private List<Invite> mList;
    private Context mContext;

    // 提供带参数的构造，上下文，多一个数据源
    public InviteAdapter(Context mContext,List<Invite> mList)
    {
        this.mContext=mContext;
        this.mList=mList;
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
        ViewHolder vh;
        Invite mInvite = mList.get(position);
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.invite_item, null);
            vh = new ViewHolder();
            vh.type=(ImageView) convertView.findViewById(R.id.iv_invite_type);
            vh.title=(TextView) convertView.findViewById(R.id.tv_invite_title);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }
        // The label is always set first, so the type branches below only need to overwrite it when
        // the title is "null".
        vh.title.setText(EmojiUtil.toEmojiFromByte(mInvite.getLabel()));
        // Types 0 to 6 each choose an icon. Any other type keeps the icon of the recycled row, and
        // a brand-new row keeps the layout's default.
        if(mInvite.getType()==1){
            vh.type.setImageResource(R.drawable.space_insing_bar);
            // The comparison is against the four-letter text "null", not a null reference; a null
            // title would throw here.
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人去酒吧");
            }
        }else if(mInvite.getType()==2){
            vh.type.setImageResource(R.drawable.space_inmovie);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人看电影");
            }
        }else if(mInvite.getType()==3){
            vh.type.setImageResource(R.drawable.space_insing);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人唱歌");
            }
        }else if(mInvite.getType()==4){
            vh.type.setImageResource(R.drawable.space_insprot);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人运动");
            }
        }else if(mInvite.getType()==5){
            vh.type.setImageResource(R.drawable.space_intravel);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人旅行");
            }
        }else if(mInvite.getType()==6){
            vh.type.setImageResource(R.drawable.space_infood);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("约人吃饭");
            }
        }else if(mInvite.getType()==0){
            vh.type.setImageResource(R.drawable.space_inother);
            if(mInvite.getTitle().equals("null")){
                vh.title.setText("其他");
            }
        }
        return convertView;
    }

    /**
     * ViewHolder类
     * 作用：优化ItemView
     */
    class ViewHolder
    {
        ImageView type;
        TextView title;
    }
}

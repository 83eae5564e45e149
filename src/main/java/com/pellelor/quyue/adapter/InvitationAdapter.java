/*
 * Fills an AdapterView with Data_head entries, each an image resource and a name, and highlights
 * at most one of them. changeState stores the chosen position and triggers a full rebind. getView
 * then returns every row to the plain look. Only when the chosen row is at position 0 to 7 does it
 * swap in a fixed selected drawable, a text background and white text.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Data_head;
import com.pellelor.yuemo.R;

import java.util.List;

public class InvitationAdapter extends BaseAdapter{

    private Context mContext;
    private List<Data_head> mList;
    /**
     * -1 selects nothing, so every row shows its plain look until changeState is called.
     */
    private int selectPosition = -1;

    public InvitationAdapter(Context context, List<Data_head> list) {
        this.mContext = context;
        this.mList = list;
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
        final Data_head bean = mList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pager_invitation, null);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind first restores the unselected look: the image from the bean, a transparent
        // background and gray, non-bold text. This is needed because a recycled view may still
        // carry the highlight of the row it showed before.
        holder.img.setImageResource(bean.getImg());
        holder.name.setText(bean.getName());
        holder.name.setBackgroundResource(android.R.color.transparent);
        holder.name.setTextColor(Color.GRAY);
        holder.name.getPaint().setFakeBoldText(false);
        // The selected image is chosen by position alone, not from the bean. A selected position
        // of 8 or more keeps the plain look.
        if (position == selectPosition){
            if (position == 0){
                holder.img.setImageResource(R.drawable.bdzy_all_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            if (position == 1){
                holder.img.setImageResource(R.drawable.bdzy_travel_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 2){
                holder.img.setImageResource(R.drawable.bdzy_food_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 3){
                holder.img.setImageResource(R.drawable.bdzy_movie_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 4){
                holder.img.setImageResource(R.drawable.bdzy_sing_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 5){
                holder.img.setImageResource(R.drawable.bdzy_sports_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 6){
                holder.img.setImageResource(R.drawable.bdzy_bar_selected);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
            if (position == 7){
                holder.img.setImageResource(R.drawable.bdzy_other_seleted);
                holder.name.setBackgroundResource(R.drawable.bg_text_invitation);
                holder.name.setTextColor(Color.WHITE);
            }
        }
        return convertView;
    }

    /**
     * Any int is accepted; passing -1 clears the highlight, and every visible row is rebound.
     */
    public void changeState(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Holds the two views found once per inflated item_pager_invitation row, stored as that view's
     * tag.
     */
    class ViewHolder {
        ImageView img;
        TextView name;
    }
}

/*
 * Renders a month grid of DateEntity cells, each showing a day number and lunar text, and cells
 * with an empty date stay blank as padding. Styling runs in two passes. The first compares each
 * cell's date with dateString, and the second checks selectedPosition. For every cell with a date,
 * the second pass always sets the background and both text colors, so it decides the final look.
 * setSelectedPosition stores the choice and rebinds the grid.
 */
package com.pellelor.quyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellelor.quyue.bean.DateEntity;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

public class DateMonthAdapter extends BaseAdapter<DateEntity> {

    /**
     * Must be set before any cell with a non-empty date is bound, or the equals call in getView
     * throws NullPointerException.
     */
    private String dateString;

    public DateMonthAdapter(Context context) {
        super(context);
    }
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }
    @Override
    public void setData(ArrayList<DateEntity> list) {
        super.setData(list);
    }
    /**
     * 当前选择的条目
     */
    private int selectedPosition = -1;
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateEntity entity = getData().get(position);
        ViewHolder viewHolder;
        View view;
        if(convertView==null){
            viewHolder=new ViewHolder();
            view=View.inflate(mContext,R.layout.item_month_data,null);
            viewHolder.data = (TextView) view.findViewById(R.id.data);
            viewHolder.luna = (TextView) view.findViewById(R.id.luna);
            viewHolder.bg = view.findViewById(R.id.bg);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
            view=convertView;
        }
        // Padding cells get no text and a white background; only the first pass touches their
        // text.
        if(TextUtils.isEmpty(entity.date)){//此区域无数据
            viewHolder.data.setText("");
            viewHolder.luna.setText("");
            viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        }else{
            viewHolder.luna.setText(entity.luna);
            viewHolder.data.setText(entity.day);
            // 根据内容选中的是哪个item
            if (dateString.equals(entity.date)) {
                if (entity.isToday) {//是今天
                    viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));

                } else {
                    viewHolder.bg.setBackgroundResource(R.drawable.select_bg);
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                }
            }else{
                if(entity.isToday){
                    viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
                }else{
                    viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            }
        }
        // This pass overwrites the colors above. For example, when the selected cell is today it
        // gets select_green_bg with white text. When the selected cell has no date, nothing
        // changes here.
        if(selectedPosition == position){//当前选择时间的背景颜色
            if(!TextUtils.isEmpty(entity.date)) {
                if(entity.isToday){//今天
                    viewHolder.bg.setBackgroundResource(R.drawable.select_green_bg);
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                } else {
                    viewHolder.bg.setBackgroundResource(R.drawable.select_bg);
                    viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                }
            }
        }else{
            // Today keeps the green background even when another cell is selected. Any other
            // unselected cell, padding included, gets a white background with grey text.
            if(entity.isToday){
                viewHolder.bg.setBackgroundResource(R.drawable.select_green_bg);
                viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            }else{
                viewHolder.bg.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
                viewHolder.data.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                viewHolder.luna.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
        }

        return view;
    }
    /**
     * Holds the day text, lunar text and background view of one cell, stored as the cell's tag for
     * reuse.
     */
    public class ViewHolder{
        TextView data;
        TextView luna;
        View bg;
    }
}

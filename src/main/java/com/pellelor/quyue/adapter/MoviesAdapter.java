package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellelor.quyue.bean.Data_Movies;
import com.pellelor.yuemo.R;

import java.util.List;

/**
 * Film list: one row per film. A film carries no field the app reads, so the row binds none.
 */
public class MoviesAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Data_Movies> mList;

    public MoviesAdapter(Context mContext, List<Data_Movies> mList) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_movies_adapter, null);
        }
        return convertView;
    }
}

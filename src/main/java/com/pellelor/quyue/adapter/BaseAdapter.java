package com.pellelor.quyue.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * List adapter over an ArrayList of T set through setData. Subclasses draw the rows in getView
 * with mContext.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context mContext;
    private ArrayList<T> mData = new ArrayList<T>();

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(ArrayList<T> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

package com.pellelor.quyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellelor.yuemo.R;

/**
 * Emoji grid f000 to f050. The hosts index their own list of the same 51 names with the tapped
 * position, so the order here must match it.
 */
public class FaceAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private int[] mFace = {R.drawable.f000, R.drawable.f001, R.drawable.f002, R.drawable.f003, R.drawable.f004,
            R.drawable.f005, R.drawable.f006, R.drawable.f007, R.drawable.f008, R.drawable.f009, R.drawable.f010,
            R.drawable.f011, R.drawable.f012, R.drawable.f013, R.drawable.f014, R.drawable.f015, R.drawable.f016,
            R.drawable.f017, R.drawable.f018, R.drawable.f019, R.drawable.f020, R.drawable.f021, R.drawable.f022,
            R.drawable.f023, R.drawable.f024, R.drawable.f025, R.drawable.f026, R.drawable.f027, R.drawable.f028,
            R.drawable.f029, R.drawable.f030, R.drawable.f031, R.drawable.f032, R.drawable.f033, R.drawable.f034,
            R.drawable.f035, R.drawable.f036, R.drawable.f037, R.drawable.f038, R.drawable.f039, R.drawable.f040,
            R.drawable.f041, R.drawable.f042, R.drawable.f043, R.drawable.f044, R.drawable.f045, R.drawable.f046,
            R.drawable.f047, R.drawable.f048, R.drawable.f049, R.drawable.f050};

    public FaceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mFace.length;
    }

    @Override
    public Object getItem(int position) {
        return mFace[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView img;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_face_adapter, null);
            img = (ImageView) convertView.findViewById(R.id.iv_face_adapter_img);
            convertView.setTag(img);
        } else {
            img = (ImageView) convertView.getTag();
        }
        img.setImageResource(mFace[position]);
        return convertView;
    }
}

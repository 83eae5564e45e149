package com.pellelor.quyue.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Full-screen pages over picture addresses. A tap on a picture asks the host to show or hide its
 * bars.
 */
public class AlbumShowAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mList;
    private CallBack mCallBack;

    public interface CallBack {
        void DisPlay();
    }

    public AlbumShowAdapter(Context mContext, List<String> mList, CallBack mCallBack) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCallBack = mCallBack;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_album_show_adapter, container, false);
        ImageView img = (ImageView) view.findViewById(R.id.iv_album_show_adapter_img);
        Glide.with(mContext).load(mList.get(position)).into(img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.DisPlay();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

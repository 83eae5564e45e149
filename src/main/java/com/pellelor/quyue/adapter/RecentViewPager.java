/*
 * Pages through a fixed list of ready-made views: instantiateItem adds the view at that position
 * to the container and returns the view itself as the page key, so isViewFromObject is an identity
 * check and destroyItem removes that same view.
 */
package com.pellelor.quyue.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecentViewPager extends PagerAdapter {
    private List<View> mList;

    public RecentViewPager(List<View> list) {
        this.mList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

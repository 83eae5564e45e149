/*
 * Supplies a fixed list of prepared Views to a ViewPager, adding a page when it is instantiated
 * and removing it when destroyed.
 */
package com.pellelor.quyue.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DynamicPage extends PagerAdapter {
    private List<View> list;

    public DynamicPage(List<View> mList) {
        this.list = mList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

}

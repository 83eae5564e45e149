/*
 * Pages a ViewPager through a fixed list of pre-built views. Each view itself serves as the page
 * key, so isViewFromObject is a plain identity check.
 */
package com.pellelor.quyue.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {

	private List<View> mList;

	public OrderPagerAdapter(List<View> mList) {
		this.mList=mList;
	}

	/**
	 * Removes the same list view that instantiateItem added for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mList.get(position));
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

/*
 * Shows a two-page picker of sports, each page a grid backed by a list of label-and-image entries,
 * and passes the chosen label on. initView builds the pager, grids and adapters, initEvents wires
 * the clicks and page changes, and initData fills both lists, so it needs the adapters that
 * initView creates. The two grids share one selection: a click in one resets the other's index to
 * -1. On confirm, the selected index is mapped to its label and put under "object" in an intent
 * for ActivityReleaseBase, which is either returned as the result or used to start that screen.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.adapter.Travel_beauAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_beau;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

public class ActivitySports extends BaseActivity implements View.OnClickListener {
	private ImageView back, ok;
	private ViewPager sports_pager;
	private ImageView iv1;
	private ImageView iv2;
	@SuppressWarnings("unused")
	private static final String TAG = "ActivitySports";
	/**
	 * Pages for the ViewPager in order: index 0 holds grid1's page and index 1 holds grid2's page,
	 * which matches the 0 and 1 cases in onPageSelected.
	 */
	private List<View> mList = new ArrayList<View>();
	private GridView grid1, grid2;
	private DynamicPage adapter;
	private Context mContext;
	private Travel_beauAdapter mAdapter;
	private Travel_beauAdapter mAdapter2;
	private List<Data_beau> gridList = new ArrayList<Data_beau>();
	private List<Data_beau> gridList2 = new ArrayList<Data_beau>();
	/**
	 * Selected index in grid1, or -1 when none. After any click, at most one of this and
	 * selectPosition2 is 0 or more.
	 */
	private int selectPosition = -1;
	private int selectPosition2 = -1;

	@SuppressLint("InflateParams")
	protected void initView() {
		mContext = this;
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		back = (ImageView) findViewById(R.id.back);
		ok = (ImageView) findViewById(R.id.ok);
		sports_pager = (ViewPager) findViewById(R.id.sports_pager);
		View view1 = LayoutInflater.from(mContext).inflate(R.layout.beau_pager1, null);
		View view2 = LayoutInflater.from(mContext).inflate(R.layout.beau_pager2, null);
		// Looked up in the activity layout rather than in the inflated pages; these are the
		// indicator images that onPageSelected swaps.
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		grid1 = (GridView) view1.findViewById(R.id.grid1);
		grid2 = (GridView) view2.findViewById(R.id.grid2);
		mAdapter = new Travel_beauAdapter(mContext, gridList);
		mAdapter2 = new Travel_beauAdapter(mContext, gridList2);
		grid1.setAdapter(mAdapter);
		grid2.setAdapter(mAdapter2);
		mList.add(view1);
		mList.add(view2);
		// The pages are added before the adapter is set, so the pager starts with both pages.
		adapter = new DynamicPage(mList);
		sports_pager.setAdapter(adapter);
	}

	protected void initEvents() {
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		sports_pager.setOnPageChangeListener(new MyPagerListener());
		// Selecting an item in one grid clears the selection in the other
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition = position;
				mAdapter.changeState(selectPosition);
				mAdapter.notifyDataSetChanged();
				// grid2 is redrawn only when it actually held a selection, so a click on grid1
				// with nothing chosen in grid2 leaves grid2 untouched.
				if (selectPosition2 > -1) {
					selectPosition2 = -1;
					mAdapter2.changeState(selectPosition2);
					mAdapter2.notifyDataSetChanged();
				}
			}
		});
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPosition2 = position;
				mAdapter2.changeState(selectPosition2);
				mAdapter2.notifyDataSetChanged();
				// Mirrors grid1's listener so that choosing on the second page drops the first
				// page's choice.
				if (selectPosition > -1) {
					selectPosition = -1;
					mAdapter.changeState(selectPosition);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	class MyPagerListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Page 0 puts beau1 on iv1 and beau2 on iv2, and page 1 swaps them. Any other index leaves
		 * both images as they are.
		 */
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				iv2.setImageResource(R.drawable.bdzy_beau2);
				iv1.setImageResource(R.drawable.bdzy_beau1);
			} else if (arg0 == 1) {
				iv2.setImageResource(R.drawable.bdzy_beau1);
				iv1.setImageResource(R.drawable.bdzy_beau2);
			}
		}
	}

	/**
	 * The order of entries fixes their indices. onClick maps selectPosition to these same labels
	 * by position, so reordering or adding entries here needs the same change there. For example,
	 * index 5 is 高尔夫 in both places.
	 */
	protected void initData() {
		Data_beau d1 = new Data_beau();
		d1.setImg(R.drawable.js);
		d1.setBeau("健身");
		gridList.add(d1);
		Data_beau d2 = new Data_beau();
		d2.setImg(R.drawable.ymq);
		d2.setBeau("羽毛球");
		gridList.add(d2);
		Data_beau d3 = new Data_beau();
		d3.setImg(R.drawable.wq);
		d3.setBeau("网球");
		gridList.add(d3);
		Data_beau d4 = new Data_beau();
		d4.setImg(R.drawable.yy);
		d4.setBeau("游泳");
		gridList.add(d4);
		Data_beau d5 = new Data_beau();
		d5.setImg(R.drawable.blq);
		d5.setBeau("保龄球");
		gridList.add(d5);
		Data_beau d6 = new Data_beau();
		d6.setImg(R.drawable.gef);
		d6.setBeau("高尔夫");
		gridList.add(d6);
		Data_beau d7 = new Data_beau();
		d7.setImg(R.drawable.yj);
		d7.setBeau("瑜伽");
		gridList.add(d7);
		Data_beau d8 = new Data_beau();
		d8.setImg(R.drawable.zq);
		d8.setBeau("桌球");
		gridList.add(d8);
		Data_beau d9 = new Data_beau();
		d9.setImg(R.drawable.wd);
		d9.setBeau("舞蹈");
		gridList.add(d9);
		// The list is filled after the adapter was created with it, so the grid must be told to
		// redraw.
		mAdapter.notifyDataSetChanged();
		initData2();
	}

	private void initData2() {
		Data_beau d1 = new Data_beau();
		d1.setImg(R.drawable.ppq);
		d1.setBeau("乒乓球");
		gridList2.add(d1);
		Data_beau d2 = new Data_beau();
		d2.setImg(R.drawable.qm);
		d2.setBeau("骑马");
		gridList2.add(d2);
		Data_beau d3 = new Data_beau();
		d3.setImg(R.drawable.sj);
		d3.setBeau("射箭");
		gridList2.add(d3);
		mAdapter2.notifyDataSetChanged();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok: {
			// With neither grid selected, only the toast at the end is shown and the screen stays
			// open.
			if (selectPosition > -1 || selectPosition2 > -1) {
				Intent intent = new Intent(mContext, ActivityReleaseBase.class);
				// grid1 is checked first, and because each click clears the other grid, only one
				// branch can apply. For example, tapping the second cell on page two gives
				// selectPosition -1 and selectPosition2 1, so "object" becomes 骑马.
				if (selectPosition >= 0) {
					if (selectPosition == 0) {
						Bundle b = new Bundle();
						b.putString("object", "健身");
						intent.putExtras(b);
					} else if (selectPosition == 1) {
						Bundle b = new Bundle();
						b.putString("object", "羽毛球");
						intent.putExtras(b);
					} else if (selectPosition == 2) {
						Bundle b = new Bundle();
						b.putString("object", "网球");
						intent.putExtras(b);
					} else if (selectPosition == 3) {
						Bundle b = new Bundle();
						b.putString("object", "游泳");
						intent.putExtras(b);
					} else if (selectPosition == 4) {
						Bundle b = new Bundle();
						b.putString("object", "保龄球");
						intent.putExtras(b);
					} else if (selectPosition == 5) {
						Bundle b = new Bundle();
						b.putString("object", "高尔夫");
						intent.putExtras(b);
					} else if (selectPosition == 6) {
						Bundle b = new Bundle();
						b.putString("object", "瑜伽");
						intent.putExtras(b);
					} else if (selectPosition == 7) {
						Bundle b = new Bundle();
						b.putString("object", "桌球");
						intent.putExtras(b);
					} else if (selectPosition == 8) {
						Bundle b = new Bundle();
						b.putString("object", "舞蹈");
						intent.putExtras(b);
					}
				} else if (selectPosition2 >= 0) {
					if (selectPosition2 == 0) {
						Bundle b = new Bundle();
						b.putString("object", "乒乓球");
						intent.putExtras(b);
					} else if (selectPosition2 == 1) {
						Bundle b = new Bundle();
						b.putString("object", "骑马");
						intent.putExtras(b);
					} else if (selectPosition2 == 2) {
						Bundle b = new Bundle();
						b.putString("object", "射箭");
						intent.putExtras(b);
					}
				}
				// Opened from the sports form (from "1") the choice goes back to it; otherwise the
				// form starts with the profile extras added. finish() removes this picker, so going
				// back from the next screen skips it.
				if ("1".equals(getIntent().getStringExtra("from"))) {
					setResult(RESULT_OK, intent);
				} else {
					startIntent(intent);
					startActivity(intent);
				}
				finish();
			} else {
				showToast("请选择运动项目");
			}
		}
			break;
		}
	}

	/**
	 * Copies the profile extras from the intent that opened this screen onto the outgoing one.
	 * Missing string extras are copied as null, and missing int extras as 0.
	 */
	private void startIntent(Intent mIntent) {
		mIntent.putExtra("my_id", getIntent().getStringExtra("my_id"));
		mIntent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
		mIntent.putExtra("my_name", getIntent().getStringExtra("my_name"));
		mIntent.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
		mIntent.putExtra("my_city", getIntent().getStringExtra("my_city"));
		mIntent.putExtra("my_age", getIntent().getIntExtra("my_age", 0));
		mIntent.putExtra("verify", getIntent().getIntExtra("verify", 0));
		mIntent.putExtra("cantoChat", getIntent().getIntExtra("cantoChat", 0));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_release_sports;
	}
}

/*
 * Shows a user's orders in two swipeable tabs, type 1 and type 2, each a list that fills from
 * Util.getorderlist using the "uid" extra of the launching Intent. initData relies on the views
 * and parameter lists created in initView. Each tab keeps its own page number, has-more flag,
 * refresh flag and refresh counter. Pull-down replaces a tab's rows, load-more appends the next
 * page, and a background task whose refresh counter is out of date when it finishes is ignored. A
 * strip under the tab labels slides by half the screen width whenever the selected page changes.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellelor.quyue.adapter.OrderAdapter;
import com.pellelor.quyue.adapter.OrderPagerAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Order;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "OrderListActivity";
	private Context mContext;
	/**
	 * Page views for the pager: vip_item is page 0 and yuebi_item is page 1, in the order they are
	 * added to list.
	 */
	private View vip_item, yuebi_item;
	private ViewPager viewpager;
	private List<View> list;
	private OrderPagerAdapter pagerAdapter;
	private LinearLayout ll_type;
	private ImageView lines, back;
	private RefreshListView vip_listview, yuebi_listview;
	private OrderAdapter vipaAdapter, yuebiAdapter;
	private SwipeRefreshLayout swipeRefresh_vip, swipeRefresh_yuebi;
	// 屏幕宽度
	private int screenWidth = 0;
	// 当前pager的位置
	private int currentPage = 0;
	private LinearLayout ll_vip, ll_yuebi;

 

	@Override
	protected void initView() {
		mContext = this;
		list = new ArrayList<View>();
		params = new ArrayList<NameValuePair>();
		yuebiParams = new ArrayList<NameValuePair>();
		lines = (ImageView) findViewById(R.id.lines);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		ll_type = (LinearLayout) findViewById(R.id.ll_type);
		LayoutInflater inflater = getLayoutInflater();

		vip_item = inflater.inflate(R.layout.item_order1, null);
		yuebi_item = inflater.inflate(R.layout.item_order2, null);
		swipeRefresh_yuebi = (SwipeRefreshLayout) yuebi_item.findViewById(R.id.swipeRefresh_yuebi);
		swipeRefresh_vip = (SwipeRefreshLayout) vip_item.findViewById(R.id.swipeRefresh_vip);
		list.add(vip_item);
		list.add(yuebi_item);

		vip_listview = (RefreshListView) vip_item.findViewById(R.id.vip_listview);
		yuebi_listview = (RefreshListView) yuebi_item.findViewById(R.id.yuebi_listview);
		back = (ImageView) findViewById(R.id.back);
		ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
		ll_yuebi = (LinearLayout) findViewById(R.id.ll_yuebi);
	}

	/**
	 * Last page requested for each tab; load-more increments it first, so the second request asks
	 * for page 2.
	 */
	private int page = 1, pageYB = 1;
	/**
	 * Set to false after an append brings back no rows, which stops further requests; a refresh
	 * result sets it back to true.
	 */
	private boolean isNext = true, YbNext = true;
	private ArrayList<NameValuePair> params, yuebiParams;
	/**
	 * Row lists handed to the adapters; appends go into these same objects, while a refresh swaps
	 * in a new list and a new adapter.
	 */
	private List<Data_Order> vipList = new ArrayList<Data_Order>();
	private List<Data_Order> ybList = new ArrayList<Data_Order>();

	@Override
	protected void initData() {
		vipaAdapter = new OrderAdapter(mContext, vipList);
		vip_listview.setAdapter(vipaAdapter);

		yuebiAdapter = new OrderAdapter(mContext, ybList);
		yuebi_listview.setAdapter(yuebiAdapter);

		initAnimation();
		initPager();

		params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
		params.add(new BasicNameValuePair("type", "1"));
		params.add(new BasicNameValuePair("page", "" + page));

		// isRefresh is still false here, so these first results take initVip's append path; an
		// empty first page turns off load-more.
		new VipTask().execute(params);

		yuebiParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
		yuebiParams.add(new BasicNameValuePair("type", "2"));
		yuebiParams.add(new BasicNameValuePair("page", "" + pageYB));

		new YueBiTask().execute(yuebiParams);

		swipeRefresh_vip.setOnRefreshListener(new SwipeRefresh_VIP());
		swipeRefresh_yuebi.setOnRefreshListener(new SwipeRefresh_YB());

		vip_listview.setOnRefreshListener(new VipRefresh());
		yuebi_listview.setOnRefreshListener(new YueBiRefresh());
		vip_listview.setOnVisibleListener(new vipOnVisibleListener());
		yuebi_listview.setOnVisibleListener(new vipOnVisibleListener());
	}

	class SwipeRefresh_YB implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// isRefreshYB makes initYuebi replace the tab's data instead of appending to it.
			// Resetting pageYB to 1 makes the next load-more ask for page 2.
			isRefreshYB = true;
			refreshCountYB++;
			pageYB = 1;
			// The list is rebuilt from scratch, so "page" is never added twice.
			yuebiParams = new ArrayList<NameValuePair>();
			yuebiParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
			yuebiParams.add(new BasicNameValuePair("type", "2"));
			yuebiParams.add(new BasicNameValuePair("page", "" + pageYB));

			new YueBiTask().execute(yuebiParams);
		}
	}

	class SwipeRefresh_VIP implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// Makes initVip replace the rows, and the counter bump makes any request still in
			// flight for this tab get dropped.
			isRefresh = true;
			refreshCount++;
			page = 1;
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
			params.add(new BasicNameValuePair("type", "1"));
			params.add(new BasicNameValuePair("page", "" + page));
			new VipTask().execute(params);
		}

	}

	@Override
	protected void initEvents() {
		viewpager.setOnPageChangeListener(new MyPagerListener());
		back.setOnClickListener(this);
		ll_vip.setOnClickListener(this);
		ll_yuebi.setOnClickListener(this);
	}

	private void initPager() {
		pagerAdapter = new OrderPagerAdapter(list);
		viewpager.setAdapter(pagerAdapter);
	}

	public void initAnimation() {
		// Pixel width of the default display; the tab strip is assumed to split it evenly between
		// the two pages.
		screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		// Indicator line is 50dp wide, placed 64dp from the left.
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(dip2px(mContext, 50), LinearLayout.LayoutParams.WRAP_CONTENT);
		para.leftMargin = dip2px(mContext, 64);
		lines.setLayoutParams(para);
	}

	private int dip2px(Context context, float dipValue) {
		// Converts using the display density, truncating toward zero; at density 2.0, 50dp gives
		// 100 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
	}

	class MyPagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_type.getLayoutParams();
			// Slides from the old page's offset to the new one; with a width of 1080 px, going
			// from page 0 to 1 moves from 0 to 540 px.
			Animation animation = new TranslateAnimation(screenWidth / 2 * currentPage, screenWidth / 2 * position, 0, 0);
			currentPage = position;
			// Keeps the line at the end position; the view itself never moves, so currentPage is
			// needed as the next start offset.
			animation.setFillAfter(true);
			animation.setDuration(300);
			lines.startAnimation(animation);
		}
	}

	private boolean isRefresh = false;
	private boolean isRefreshYB = false;
	// Count each tab's pull-to-refreshes, so a result requested before the latest refresh is dropped.
	private int refreshCount = 0, refreshCountYB = 0;

	class VipTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Order>> {
		/**
		 * Field initialisers run when the task is constructed on the calling thread, so this
		 * records the refresh count at request time.
		 */
		private final int count = refreshCount;

		@Override
		protected List<Data_Order> doInBackground(ArrayList<NameValuePair>... params) {
			return Util.getorderlist(params[0]);
		}

		@Override
		protected void onPostExecute(List<Data_Order> result) {
			super.onPostExecute(result);
			// A refresh started after this request makes its result stale; the list's loading
			// state is still closed before returning.
			if (count != refreshCount) {
				vip_listview.completeRefresh();
				return;
			}
			initVip(result);
		}
	}

	class YueBiTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Order>> {
		private final int count = refreshCountYB;

		@Override
		protected List<Data_Order> doInBackground(ArrayList<NameValuePair>... params) {
			return Util.getorderlist(params[0]);
		}

		@Override
		protected void onPostExecute(List<Data_Order> result) {
			super.onPostExecute(result);
			if (count != refreshCountYB) {
				yuebi_listview.completeRefresh();
				return;
			}
			initYuebi(result);
		}
	}

	class VipRefresh implements RefreshListView.OnRefreshListener {

		@Override
		public void onPullRefresh() {
		}

		@Override
		public void onLoadingMore() {
			if (isNext) {
				page++;
				// A new list is built each time so the single "page" entry carries the new number.
				params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
				params.add(new BasicNameValuePair("type", "1"));
				params.add(new BasicNameValuePair("page", "" + page));
				new VipTask().execute(params);
				Log.i("TAG", "msg==" + String.valueOf(params) + page);
			} else {
				Log.i("TAG", "msg==false");
				vip_listview.completeRefresh();
				showToast("没有更多数据了");
			}
		}
	}

	class YueBiRefresh implements RefreshListView.OnRefreshListener {

		@Override
		public void onPullRefresh() {
		}

		@Override
		public void onLoadingMore() {
			if (YbNext) {
				yuebiParams = new ArrayList<NameValuePair>();
				pageYB++;
				yuebiParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("uid")));
				yuebiParams.add(new BasicNameValuePair("type", "2"));
				yuebiParams.add(new BasicNameValuePair("page", "" + pageYB));
				new YueBiTask().execute(yuebiParams);
			} else {
				yuebi_listview.completeRefresh();
				showToast("没有更多数据了");
			}
		}
	}

	private void initVip(List<Data_Order> vipList) {
		if (isRefresh) {
			isRefresh = false;
			isNext = true;
			// A null result shows an empty tab; a new adapter is built because the old one was
			// given the previous list object.
			this.vipList = vipList != null ? vipList : new ArrayList<Data_Order>();
			vipaAdapter = new OrderAdapter(mContext, this.vipList);
			vip_listview.setAdapter(vipaAdapter);
		} else {
			// Rows are appended to the list the adapter already holds, so notifyDataSetChanged
			// below is enough to show them.
			if (vipList != null && vipList.size() > 0) {
				for (int i = 0; i < vipList.size(); i++) {
					this.vipList.add(vipList.get(i));
				}
				isNext = true;
			} else {
				isNext = false;
			}
		}

		// Every accepted result ends here: stops the list's loading state and the pull-down
		// spinner.
		vipaAdapter.notifyDataSetChanged();
		vip_listview.completeRefresh();
		swipeRefresh_vip.setRefreshing(false);
	}

	private void initYuebi(List<Data_Order> ybList) {
		// Same steps as initVip, for the type 2 tab and its own flags.
		if (isRefreshYB) {
			isRefreshYB = false;
			YbNext = true;
			this.ybList = ybList != null ? ybList : new ArrayList<Data_Order>();
			yuebiAdapter = new OrderAdapter(mContext, this.ybList);
			yuebi_listview.setAdapter(yuebiAdapter);
		} else {
			if (ybList != null && ybList.size() > 0) {
				for (int i = 0; i < ybList.size(); i++) {
					this.ybList.add(ybList.get(i));
				}
				YbNext = true;
			} else {
				YbNext = false;
			}
		}
		yuebi_listview.completeRefresh();
		swipeRefresh_yuebi.setRefreshing(false);
		yuebiAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_vip:
			// Changing the item triggers onPageSelected, which moves the indicator line.
			if (viewpager.getCurrentItem() != 0)
				viewpager.setCurrentItem(0);
			break;
		case R.id.ll_yuebi:
			if (viewpager.getCurrentItem() != 1)
				viewpager.setCurrentItem(1);
			break;
		}
	}

	private class vipOnVisibleListener implements RefreshListView.OnVisibleListener {
		@Override
		public void onScroll() {
		}

		@Override
		public void OnhideAni() {
		}

		@Override
		public void onToritght() {
		}

		@Override
		public void onFling() {
		}

		@Override
		public void onPressFling() {
		}

		@Override
		public void OnTop() {
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_orderlist;
	}

}

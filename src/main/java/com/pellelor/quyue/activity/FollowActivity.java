/*
 * Shows three tabs of Follow rows in a ViewPager, each with its own list, adapter,
 * SwipeRefreshLayout and RefreshListView. initView inflates the three pages and initData installs
 * them in the pager, reads the user id from the intent and runs Util.SaveFollows on a worker
 * thread; its message 4 on mHandler then starts the first getDataTask. Each getDataTask remembers
 * the tab index `type` from when it was created and hands its result to setViewData for that tab.
 * isRefren blocks overlapping swipe refreshes until comeback clears it. The adapter callbacks
 * click and click2 add or remove a follow through DBService on a worker thread and report back
 * through Handlers.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.FollowListViewAdapter1;
import com.pellelor.quyue.adapter.FollowListViewAdapter2;
import com.pellelor.quyue.adapter.FollowListViewAdapter3;
import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 关注界面
 *
 */
public class FollowActivity extends BaseActivity implements View.OnClickListener, FollowListViewAdapter1.Callback, FollowListViewAdapter2.Callback2 {
	private static final String TAG = "FollowActivity";
	private DBService db;
	private ViewPager mViewPager;
	private ImageView iv_follow_back;
	private TextView tv_follow_item1, tv_follow_item2, tv_follow_item3;
	private ImageView follow_slider;//偏特效页卡的位移
	private View pager_item1, pager_item2, pager_item3;// viewpager的三个页卡
	private RefreshListView lv_follow_item1, lv_follow_item2, lv_follow_item3;
	private List<Follow> list1 = new ArrayList<>();// 第一个界面的列表
	private List<Follow> list2 = new ArrayList<>();// 第二个界面的列表
	private List<Follow> list3 = new ArrayList<>();// 第三个界面的列表

	private FollowListViewAdapter1 adapter1;//全部
	private FollowListViewAdapter2 adapter2;//关注我的
	private FollowListViewAdapter3 adapter3;//最新的

	private int currentPage = 0;// 当前页卡页数
	private int screenWidth = 0;// 页卡像素（用于动画效果）
	private int type = 0; // 当前页卡：0、1、2
	private boolean isUpRefen = false;// 设置上拉刷新状态
	private boolean isRefren = false;// 是否正在加载数据

	/**
	 * Holds only a "uid" pair for my_id. It is rebuilt in initData and in mHandler cases 3 and 4,
	 * and reused by every swipe refresh and first page visit.
	 */
	private ArrayList<NameValuePair> params; // http参数
	private String my_id, my_icon, my_name;
	private List<View> viewList;
	private DynamicPage adapter;
	/**
	 * Row index read by mDelHandler's code 4 to remove an entry from list2.
	 */
	private int delPosition;

	private int page;
	private SwipeRefreshLayout mRefreshLayout;//全部
	private SwipeRefreshLayout mRefreshLayout2;//关注我
	private SwipeRefreshLayout mRefreshLayout3;//最新

	private FollowListViewAdapter2.Callback2 callback2;

	@SuppressWarnings("unchecked")
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					showToast("\u5173\u6ce8\u5931\u8d25");
					break;
				case 1:
					showToast("\u5173\u6ce8\u6210\u529f");
					adapter1.notifyDataSetChanged();
					break;
				case 2:
					showToast("\u5df2\u7ecf\u5173\u6ce8\u8fc7\u4e86");
					break;
				case 3:
					params = new ArrayList<>();
					params.add(new BasicNameValuePair("uid", my_id));
					new getDataTask().execute(params);
					break;
				case 4:
					params = new ArrayList<>();
					params.add(new BasicNameValuePair("uid", my_id));
					new getDataTask().execute(params);
					break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mDelHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 3:
					showToast("\u53d6\u6d88\u5931\u8d25");
					break;
				case 4:
					list2.remove(delPosition);
					adapter2.notifyDataSetChanged();
					break;				
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_follow;
	}

	@Override
	protected void initView() {
		callback2 = this;
		db = DBService.getInstance(this);
		iv_follow_back = (ImageView) findViewById(R.id.iv_follow_back);
		tv_follow_item1 = (TextView) findViewById(R.id.tv_follow_item1);
		tv_follow_item2 = (TextView) findViewById(R.id.tv_follow_item2);
		tv_follow_item3 = (TextView) findViewById(R.id.tv_follow_item3);
		follow_slider = (ImageView) findViewById(R.id.follow_slider);
		mViewPager = (ViewPager) findViewById(R.id.vp_follow);
		// Each page is inflated on its own with no parent, so its views can be looked up before
		// the pager attaches it.
		pager_item1 = LayoutInflater.from(this).inflate(R.layout.follow_item1,null);
		pager_item2 = LayoutInflater.from(this).inflate(R.layout.follow_item2,null);
		pager_item3 = LayoutInflater.from(this).inflate(R.layout.follow_item3,null);

		lv_follow_item1 = (RefreshListView) pager_item1.findViewById(R.id.lv_follow_item1);
		lv_follow_item2 = (RefreshListView) pager_item2.findViewById(R.id.lv_follow_item2);
		lv_follow_item3 = (RefreshListView) pager_item3.findViewById(R.id.lv_follow_item3);


		// Looked up inside each inflated page, not through findViewById on the activity, because
		// the pages are not yet in the activity's view tree.
		mRefreshLayout = (SwipeRefreshLayout) pager_item1.findViewById(R.id.follow_swipe_ly);
		mRefreshLayout2  = (SwipeRefreshLayout) pager_item2.findViewById(R.id.follow_swipe_ly2);
		mRefreshLayout3  = (SwipeRefreshLayout) pager_item3.findViewById(R.id.follow_swipe_ly3);

	}

	@Override
	protected void initData() {

		viewList = new ArrayList<>();
		viewList.add(pager_item1);
		viewList.add(pager_item2);
		viewList.add(pager_item3);
		// The order of viewList fixes the page indexes 0, 1 and 2 that `type` and the list/adapter
		// pairs refer to.
		adapter = new DynamicPage(viewList);
		mViewPager.setAdapter(adapter);

		// Must run before any page change, because onPageSelected uses the screenWidth it sets;
		// otherwise the indicator would not move (width 0).
		initAnimation();
		my_id = getIntent().getStringExtra("my_id");
		my_icon = getIntent().getStringExtra("my_icon");
		my_name = getIntent().getStringExtra("my_name");

		// Set before the first load so swipe refreshes are ignored until setViewData calls
		// comeback.
		isRefren = true;
		params = new ArrayList<>();
		params.add(new BasicNameValuePair("uid", my_id));
		// The follow data is saved off the main thread; message 4 then starts the first fetch on
		// the main thread through mHandler.
		new Thread (new Runnable() {
			@Override
			public void run() {
				Util.SaveFollows(FollowActivity.this, params);
				mHandler.sendEmptyMessage(4);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initEvents() {
		iv_follow_back.setOnClickListener(this);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		tv_follow_item1.setOnClickListener(this);
		tv_follow_item2.setOnClickListener(this);
		tv_follow_item3.setOnClickListener(this);

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Skips the request while another load is running; isRefren is cleared only by
				// comeback after a result arrives.
				if (!isRefren) {
					isRefren = true;
					new getDataTask().execute(params);
				}
			}
		});

		mRefreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRefren) {
					isRefren = true;
					new getDataTask().execute(params);
				}
			}
		});

		mRefreshLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!isRefren) {
					isRefren = true;
					new getDataTask().execute(params);
				}
			}
		});

		// Load-more on these lists only ends the loading state (see followRefre), and the
		// visible-state callbacks do nothing.
		lv_follow_item1.setOnRefreshListener(new followRefre());
		lv_follow_item2.setOnRefreshListener(new followRefre());
		lv_follow_item3.setOnRefreshListener(new followRefre());
		lv_follow_item1.setOnVisibleListener(new followListener());
		lv_follow_item2.setOnVisibleListener(new followListener());
		lv_follow_item3.setOnVisibleListener(new followListener());

		// The clicked position is used directly as an index into list1, so it must match the rows
		// adapter1 shows.
		lv_follow_item1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FollowActivity.this, SpaceActivity.class);
				intent.putExtra("isMyself", false);
				intent.putExtra("user_id", list1.get(position).getUid());
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_icon", my_icon);
				intent.putExtra("my_name", my_name);
				startActivity(intent);
			}
		});
		lv_follow_item2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FollowActivity.this, SpaceActivity.class);
				intent.putExtra("isMyself", false);
				intent.putExtra("user_id", list2.get(position).getUid());
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_icon", my_icon);
				intent.putExtra("my_name", my_name);
				startActivity(intent);
			}
		});
		lv_follow_item3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FollowActivity.this, SpaceActivity.class);
				intent.putExtra("isMyself", false);
				intent.putExtra("user_id", list3.get(position).getUid());
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_icon", my_icon);
				intent.putExtra("my_name", my_name);
				startActivity(intent);
			}
		});
	}

	/**
	 * 给viewpager里面的三个pager的listview设置数据
	 *
	 */
	private void setViewData(List<Follow> list_new) {
		// Branches on `type`, which getDataTask sets to the requesting tab for the length of this
		// call. With isUpRefen the rows are appended and the existing adapter is notified.
		// Otherwise the list reference is replaced and a new adapter is built, so adapterN always
		// wraps listN. Example: tab 1, isUpRefen false, 5 results: list2 becomes that 5-row list
		// and adapter2 is a new adapter over it.
		switch (type) {// 判断是哪一个界面的刷新
			case 0:
				if (isUpRefen) {
					for (int i = 0; i < list_new.size(); i++) {
						list1.add(list_new.get(i));
					}
					adapter1.notifyDataSetChanged();
				} else {
					list1 = list_new;
					adapter1 = new FollowListViewAdapter1(this, list1, this, my_id);
					lv_follow_item1.setAdapter(adapter1);
				}
				// Clears the loading flags so the next swipe can fetch again. The spinner is
				// stopped only if it is still showing.
				comeback();

				if (mRefreshLayout.isRefreshing()) {
					mRefreshLayout.setRefreshing(false);
				}

				break;
			case 1:
				if (isUpRefen) {
					for (int i = 0; i < list_new.size(); i++) {
						list2.add(list_new.get(i));
					}
					adapter2.notifyDataSetChanged();
				} else {
					list2 = list_new;
					adapter2 = new FollowListViewAdapter2(FollowActivity.this, list2, this);
					lv_follow_item2.setAdapter(adapter2);
				}
				comeback();

				if (mRefreshLayout2.isRefreshing()) {
					mRefreshLayout2.setRefreshing(false);
				}
				break;
			case 2:
				if (isUpRefen) {
					for (int i = 0; i < list_new.size(); i++) {
						list3.add(list_new.get(i));
					}
				} else {
					list3 = list_new;
				}
				// Unlike tabs 0 and 1, tab 2 also builds its adapter on an append when none exists
				// yet.
				if (adapter3 == null || !isUpRefen) {
					adapter3 = new FollowListViewAdapter3(FollowActivity.this,list3);
					lv_follow_item3.setAdapter(adapter3);
				} else {
					adapter3.notifyDataSetChanged();
				}
				comeback();
				if(mRefreshLayout3.isRefreshing()){
					mRefreshLayout3.setRefreshing(false);
				}
				break;
		}

	}

	/*
	 * 数据刷新提示
	 */
	class followRefre implements RefreshListView.OnRefreshListener {
		@Override
		public void onPullRefresh() {
		}

		/**
		 * No further page is fetched. The method shows a toast and ends the loading state of the
		 * current tab's list so it can trigger again.
		 */
		@Override
		public void onLoadingMore() {
			showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
			switch (type) {
			// 判断是哪一个界面的刷新
			case 0:
				lv_follow_item1.completeRefresh();
				break;
			case 1:
				lv_follow_item2.completeRefresh();
				break;
			case 2:
				lv_follow_item3.completeRefresh();
				break;

			}
		}
	}

	/*
	 * 线程类获取数据
	 */
	class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Follow>> {
		/**
		 * Captured on the main thread when the task is created, so a page switch during the
		 * request does not send the result to another tab.
		 */
		private final int taskType = type;

		@Override
		protected List<Follow> doInBackground(ArrayList<NameValuePair>... params) {
			return Util.getFollows(FollowActivity.this,params[0], taskType);
		}

		@Override
		protected void onPostExecute(List<Follow> result) {
			super.onPostExecute(result);
			// Temporarily points `type` at this task's tab for setViewData, then restores it.
			// Example: task started on tab 0 and the user is now on tab 2: current=2, type=0
			// during the call, then type=2 again.
			int current = type;
			type = taskType;
			setViewData(result);
			type = current;
		}

	}

	/*
	 * pager改变监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onPageSelected(int position) {

			// A tab is fetched the first time it is shown, detected by its adapter still being
			// null. These calls do not check or set isRefren.
			switch (position) {
				case 0:
					type = 0;
					if (adapter1 == null) {
						new getDataTask().execute(params);
					}
					break;
				case 1:
					type = 1;
					if (adapter2 == null) {
						new getDataTask().execute(params);
					}
					break;
				case 2:
					type = 2;
					if (adapter3 == null) {
						new getDataTask().execute(params);
					}
					break;
			}
			// Slides the indicator in steps of one third of the screen, using integer division.
			// Example: width 1080, from page 0 to page 2: x goes from 0 to 720 px.
			Animation animation = new TranslateAnimation(currentPage
					* (screenWidth / 3), (screenWidth / 3) * position, 0, 0);
			currentPage = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			follow_slider.startAnimation(animation);
		}

	}

	/**
	 * Registered on all three lists, but every callback is empty.
	 */
	class followListener implements RefreshListView.OnVisibleListener {

		@Override
		public void OnTop() {
		}

		@Override
		public void OnhideAni() {
		}

		@Override
		public void onScroll() {
		}

		@Override
		public void onPressFling() {
		}

		@Override
		public void onFling() {
		}

		@Override
		public void onToritght() {
		}

	}

	/**
	 * Called after each result is applied: it ends append mode and allows new refreshes.
	 */
	private void comeback() {

		if (isUpRefen) {
			isUpRefen = false;
		}
		isRefren = false;
	}

	public void initAnimation() {
		// The indicator is one third of the display width, one slot per tab.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		follow_slider.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_follow_back:
				FollowActivity.this.finish();
				break;
			// setCurrentItem fires onPageSelected, which moves the indicator and loads the tab if
			// needed.
			case R.id.tv_follow_item1:
				// 点击跳到第一个界面
				if (mViewPager.getCurrentItem() != 0) {
					mViewPager.setCurrentItem(0);
				}
				break;
			case R.id.tv_follow_item2:
				if (mViewPager.getCurrentItem() != 1) {
					mViewPager.setCurrentItem(1);
				}
				break;
			case R.id.tv_follow_item3:
				if (mViewPager.getCurrentItem() != 2) {
					mViewPager.setCurrentItem(2);
				}
				break;

		}

	}

	@Override
	public void click(View v, final int position) {
		new Thread(new Runnable() {// 添加关注
			@Override
			public void run() {
				db.addFollow(my_id, list1.get(position), 1, mHandler);
			}
		}).start();
	}

	@Override
	public void click2(View v, final int position) {// 取消关注
		delPosition = position;
		final Follow delFollow = list2.get(position);
		@SuppressLint("HandlerLeak")
		final Handler delHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 4) {
					list2.remove(delFollow);
					adapter2.notifyDataSetChanged();
				} else {
					mDelHandler.handleMessage(msg);
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {	
				db.deloneFollow(my_id, delFollow.getUid(), delHandler);
			}
		}).start();	

	}

	/**
	 * Converts dp to pixels using the display density, truncating. Example: 10 dp at density 3.0
	 * gives 30.
	 */
	private int dip2px(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, context.getResources().getDisplayMetrics());
	}

}

/*
 * Shows the message list screen, reading conversation entries from DBService for the current user
 * and opening a chat, a special screen or a dialog when an entry is tapped. Identity extras come
 * from the host activity's intent in onCreate; initView loads the list before building the
 * adapter, and updataData later refills that same list and reports the unread total to
 * MainActivity. A "super exposure" countdown is restored from SharedPreDataBase by
 * haveClickedRocket, which posts a message to the handler that starts a CountDownTimer. Scrolling
 * fades the exposure button out and back in, and onDestroyView stops both the pending message and
 * the timer.
 */
package com.pellelor.quyue.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.DianActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.RecentVisitActivity;
import com.pellelor.quyue.adapter.MessageAdapter;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MessageFragment extends BaseFragment {
	public static final String TAG = "MessageFragment";

	private MainActivity activity;
	private Context mContext;
	private DBService db;
	/**
	 * my_id starts empty but is overwritten in onCreate with the intent extra, which may be null
	 * if the extra is absent.
	 */
	private String my_id = "", my_name, my_icon;
	private ListView mListView;
	private ImageView mImageView;
	private MessageAdapter mAdapter;
	private List<Chat_User> msguserList;
	private int allnum;
	private SharedPreferences spinfo;
	private int my_vip = 1;

	private RelativeLayout llSuperExposure;
	private ProgressBar progressBar;
	private TextView tvSuperExposure;
	private CountDownTimer countDownTimer;
	/**
	 * Remaining countdown in milliseconds, set by haveClickedRocket just before the handler
	 * message that reads it.
	 */
	private long countTime = 0l;
	private ObjectAnimator animator;

	/**
	 * Only message code 1 is handled; it replaces any running timer so two countdowns never update
	 * the same views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				if(countDownTimer != null){
					countDownTimer.cancel();
					countDownTimer = null;
				}
				llSuperExposure.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				countDownTimer = new CountDownTimer(countTime,1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						tvSuperExposure.setText(getCountDownTime(millisUntilFinished));
						// Progress is the share of the 30-minute window left, for example 900000
						// ms left gives 90000000 / 1800000 = 50.
						progressBar.setProgress((int) (millisUntilFinished * 100) / (60 * 30 * 1000));
					}

					@Override
					public void onFinish() {
						tvSuperExposure.setText("超级曝光");
						llSuperExposure.setEnabled(true);
						progressBar.setVisibility(View.INVISIBLE);
						// Clearing the flag keeps haveClickedRocket from restarting the countdown
						// after it has run out.
						SharedPreDataBase.saveBooleanData("isSuperExposure",false);
					}
				};
				countDownTimer.start();
			}
		}
	};

	/**
	 * Restores the countdown if the stored flag is set, for example a start 10 minutes ago leaves
	 * 1800000 - 600000 = 1200000 ms; at 30 minutes or more it clears the flag instead.
	 */
	public void haveClickedRocket() {
		if(SharedPreDataBase.getBooleanData("isSuperExposure")){
			long startTime = SharedPreDataBase.getLong("SuperExposureTime");
			if (((System.currentTimeMillis() - startTime) / 1000) / 60 < 30){
				countTime = (1000 * 60 * 30) - (System.currentTimeMillis() - startTime);
				handler.sendEmptyMessage(1);
			} else {
				SharedPreDataBase.saveBooleanData("isSuperExposure",false);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fg_private_letter;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casting assumes the host is MainActivity, whose upAllnum, showDiaLog26 and startRocket
		// are called later.
		activity = (MainActivity) getActivity();
		mContext = getActivity();
		my_id = getActivity().getIntent().getStringExtra("my_id");
		my_icon = getActivity().getIntent().getStringExtra("my_icon");
		my_name = getActivity().getIntent().getStringExtra("my_name");
		my_vip = getActivity().getIntent().getIntExtra("my_vip", 1);
		db = DBService.getInstance(mContext);
		// Preferences are kept per user under the name my_id plus "info", read again in onResume
		// for my_vip.
		spinfo = getActivity().getSharedPreferences(my_id + "info", 0);
	}

	/** 更新数据 **/
	public void updataData() {
		allnum = 0;
		List<Chat_User> userList = db.getUser(my_id);
		msguserList.clear();
		for (int i = 0; i < userList.size(); i++) {
			msguserList.add(userList.get(i));
			allnum = allnum + userList.get(i).getNum();
		}
		activity.upAllnum(allnum);
		mAdapter.notifyDataSetChanged();
		// Shows the list when non-empty, otherwise the background image.
		if (msguserList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
		}
	}

	private TextView tvTitle;

	@Override
	protected void initView(View view) {
		// Must run first, since the visibility check and the adapter below both use msguserList.
		initDatas();
		tvTitle = (TextView) view.findViewById(R.id.title);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mListView = (ListView) view.findViewById(R.id.lv_message);//消息列表
		mImageView = (ImageView) view.findViewById(R.id.iv_message_bg);//背景图片
		llSuperExposure = (RelativeLayout) view.findViewById(R.id.ll_super_exposure);
		progressBar = (ProgressBar) view.findViewById(R.id.super_exposure_progress);
		tvSuperExposure = (TextView) view.findViewById(R.id.tv_super_exposure);
		if (msguserList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mImageView.setVisibility(View.VISIBLE);
		}

		mAdapter = new MessageAdapter(msguserList, mContext);
		mListView.setAdapter(mAdapter);
		// Called after the views are bound, because the handler's countdown writes to progressBar
		// and tvSuperExposure.
		haveClickedRocket();
	}

	@Override
	protected void initEvents() {
		initClick();
	}

	@Override
	protected void initData() {
		updataData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every return to the screen so counts changed in a chat are shown.
		updataData();
		my_vip = spinfo.getInt("my_vip", 1);
	}

	@Override
	public void onDestroyView() {
		// Dropping the pending message and the timer keeps their callbacks from touching views
		// after they are destroyed.
		handler.removeMessages(1);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroyView();
	}

	private void initDatas() {
		msguserList = db.getUser(my_id);
	}

	private void initClick() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// User id "3" opens DianActivity, "4" opens RecentVisitActivity or a dialog, and
				// any other id opens ChatActivity with that user's details.
				if (msguserList.get(position).getUser_id().equals("3")) {
					MobclickAgent.onEvent(getActivity(),"msg_diandian");
					Intent intent = new Intent(mContext, DianActivity.class);
					intent.putExtra("my_id", my_id);
					intent.putExtra("my_icon", my_icon);
					intent.putExtra("my_name", my_name);
					intent.putExtra("my_sex", getActivity().getIntent()
							.getIntExtra("my_sex", 0));
					startActivity(intent);
				} else if (msguserList.get(position).getUser_id().equals("4")) {
					MobclickAgent.onEvent(getActivity(),"msg_visitor");
					// The stored "ulike" value defaults to 1, so without a saved value greater
					// than 1 the dialog is shown instead.
					if (SharedPreDataBase.getIntData("ulike", 1) > 1) {
						Intent intent = new Intent(mContext, RecentVisitActivity.class);
						intent.putExtra("my_id", my_id);
						intent.putExtra("my_icon", my_icon);
						intent.putExtra("my_name", my_name);
						startActivity(intent);
					} else {
						activity.showDiaLog26("MainActivity_ulike");
					}
				} else {
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("user_id", msguserList.get(position).getUser_id());
					intent.putExtra("user_icon", msguserList.get(position).getUser_icon());
					intent.putExtra("user_name", msguserList.get(position).getUser_name());
					intent.putExtra("isrobot", msguserList.get(position).getIsrobot());
					intent.putExtra("my_id", my_id);
					intent.putExtra("my_icon", my_icon);
					intent.putExtra("my_name", my_name);
					startActivity(intent);
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
					case SCROLL_STATE_FLING://惯性主动滚动
						Logg.d(TAG,"惯性继续滚动");
						break;
					// A drag hides the exposure button and it fades back in once scrolling stops;
					// a fling changes nothing.
					case SCROLL_STATE_TOUCH_SCROLL:
						Logg.d(TAG,"正在滚动");
						hideAnimation();
						break;
					case SCROLL_STATE_IDLE://无滚动
						Logg.d(TAG,"滑动停止");
						showAnimation();
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Logg.d(TAG,"onScroll: firstVisibleItem = " + firstVisibleItem + ",visibleItemCount = " + visibleItemCount);
			}
		});

		llSuperExposure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logg.d(TAG,"点击超级曝光");
				activity.startRocket();
			}
		});
	}

	private void hideAnimation(){
		if(animator != null){
			animator = null;
		}
		// Fades alpha from 1 to 0 over 500 ms with no repeat; showAnimation below runs the same
		// fade in reverse.
		animator = ObjectAnimator.ofFloat(llSuperExposure,"alpha",1f,0f);
		animator.setDuration(500);
		animator.setRepeatCount(0);
		animator.start();
	}

	private void showAnimation(){
		if(animator != null){
			animator = null;
		}
		animator = ObjectAnimator.ofFloat(llSuperExposure,"alpha",0f,1f);
		animator.setDuration(500);
		animator.setRepeatCount(0);
		animator.start();
	}

	/**
	 * 获取倒计时
	 */
	private String getCountDownTime(long countTime){
		long countS = countTime / 1000;
		long countM = countS / 60;
		long count = countS - countM * 60;
		if(count < 10){
			return countM + ":0" + count;
		}else {
			return countM + ":" + count;
		}
	}
}

/*
 * Shows a pull-to-refresh, paged list of voice clips and plays one clip at a time through a single
 * shared MediaPlayer. Pages are fetched on a background thread, and the results are posted back to
 * the main thread, where they are appended to the list the adapter shows. A tap on a row either
 * pauses or resumes the clip already loaded, or tears down the previous clip and starts the tapped
 * one. Users whose vip value is 1 may start clips from at most three distinct users; the count is
 * persisted, and the limit is enforced by a dialog that opens a payment dialog. A static payment
 * callback reports the result to that dialog.
 */
package com.pellelor.quyue.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.adapter.HomeVoiceAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Home_VoiceBean;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.quyue.view.SpacesItemDecoration;
import com.pellelor.yuemo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VoiceControlActivity extends BaseActivity {
	private ImageView back;
	private SmartRefreshLayout mSmartRefreshLayout;
	private RecyclerView mRecyclerView;
	private HomeVoiceAdapter mVoiceAdapter;
	private MainActivity mMainActivity;
	private int pageVoice = 1;
	private List<Home_VoiceBean> mVoiceBeanList = new ArrayList<>();
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Index of the row whose clip is loaded in mMediaPlayer, or -1 when none is; ivLy and ivLyBtn
	 * hold that row's animation and button views while it is set.
	 */
	private int positonLy = -1;
	private AnimationDrawable mAnimationDrawable;
	private ImageView ivLy, ivLyBtn;
	private OnDataRefresh mOnDataRefresh;
	//非会员已经播放过的用户id
	private List<String> playAudio_Uids = new ArrayList<>();
	//非会员的播放次数
	private int playCount = 0;
	private String my_id = "";
	private String my_name = "";
	private String my_icon = "";
	private String my_sex = "1";
	private int my_vip = 1;
	private SharedPreferences spinfo;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	public static final String TAG = "VoiceControlFgt";
	public static final String PAY_TAG_VIP = "VoiceControlFgt_vip";

	//set user data
	public void setUserData() {
		Intent mIntent = getIntent();
		my_id = mIntent.getStringExtra("my_id");
		my_name = mIntent.getStringExtra("my_name");
		my_icon = mIntent.getStringExtra("my_icon");
		my_sex = mIntent.getStringExtra("sex");
		my_vip = mIntent.getIntExtra("my_vip", 1);

		Logg.d("myvip=",my_vip+" ");
		// The preference file name is keyed by the user id. The play handler re-reads my_vip from
		// it on every tap, so a vip change saved there takes effect without restarting.
		spinfo = getSharedPreferences(my_id + "info", MODE_PRIVATE);
		// This runs before super.onCreate, when the adapter may not exist yet; initData pushes the
		// same values again once it does.
		if (mVoiceAdapter != null) {
			mVoiceAdapter.setMy_vip(my_vip);
			mVoiceAdapter.setSpinfo(spinfo);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_list_refresh;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setUserData();
		super.onCreate(savedInstanceState);
		mMainActivity = new MainActivity();
	}

	@Override
	protected void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}

	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 25, 0, 0));
		mVoiceAdapter = new HomeVoiceAdapter(this, mVoiceBeanList);
		mRecyclerView.setAdapter(mVoiceAdapter);
		// The free-play count is read from persistent storage, so the three-play limit carries
		// over between visits. The set of already played user ids starts empty each time.
		playCount = SharedPreDataBase.getIntData("play_voice_count", 0);
	}

	protected void initEvents() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
				pageVoice++;
				getVoiceData();
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout) {
				// A refresh restarts at page 1 and stops any clip first, because the list is
				// cleared and positonLy would otherwise point at a row that no longer exists.
				pageVoice = 1;
				stopPlayback();
				mVoiceBeanList.clear();
				getVoiceData();
			}
		});
		mVoiceAdapter.setOnPlayClickListener(new HomeVoiceAdapter.OnPlayClickListener() {
			@Override
			public void playAudio(final int position, ImageView iv, ImageView ivBtn) {
				my_vip = spinfo.getInt("my_vip", 1);
				//先判断是否是当前播放位置情况
				if(positonLy == mVoiceAdapter.getPlayPosition() && positonLy >= 0){//同一位置
					//判断是播放还是暂停
					if(mVoiceAdapter.getList().get(positonLy).isPlayAudio()){//继续播放状态
						Logg.e(TAG,"同一位置：继续播放");
						mMediaPlayer.start();
						mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
						mAnimationDrawable.start();//开始动画
					}else{//暂停状态
						Logg.e(TAG,"同一位置：暂停");
						mMediaPlayer.pause();
						mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
						mAnimationDrawable.stop();//停止动画
					}
				}else{//非同一位置（点击了其它位置）
					Logg.e(TAG,"点击播放后 my_vip = "+my_vip);
					//非会员
					if(my_vip == 1){
						boolean isContains = false;
						if(playAudio_Uids.size()>0){
							for(String uids : playAudio_Uids){
								if(TextUtils.equals(uids,mVoiceBeanList.get(position).getUid()+"")){
									isContains = true;
								}
							}
							Logg.e(TAG,"非会员,有缓存的播放数据");
						}
						if(!isContains){//不包含
							//超过3次限制
							if(playCount>=3){
								Logg.e(TAG,"超过播放次数");
								mVoiceAdapter.showDialog();//弹框开通会员
								// Returning here leaves positonLy and any clip that is already
								// playing untouched.
								return;
							}else{
								positonLy = position;
								playCount ++;
								playAudio_Uids.add(mVoiceBeanList.get(positonLy).getUid()+"");//存储播放过的用户id
								mVoiceAdapter.setPlayCount(playCount);
								SharedPreDataBase.saveIntData("play_voice_count",playCount);
								Logg.e(TAG,"非会员,播放次数 = "+playCount);
							}
						}else{
							Logg.e(TAG,"非会员,已经播放过");
							positonLy = position;
						}
					}else{//是会员,开通了会员
						Logg.e(TAG,"是会员");
						positonLy = position;
					}
					Logg.e(TAG,"播放位置 positonLy = "+positonLy);
					// reset returns the player to the idle state, which setDataSource requires
					// before a new clip can be loaded.
					mMediaPlayer.reset();
					//上一播放还在进行
					if (ivLy != null && ivLyBtn != null) {
						mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
						mAnimationDrawable.stop();//停止上一位置动画
						for(Home_VoiceBean homeVoiceBean : mVoiceAdapter.getList()){
							homeVoiceBean.setPlayAudio(false);
						}
						ivLy = null;
						ivLyBtn = null;
						mVoiceAdapter.notifyDataSetChanged();
					}
					mVoiceAdapter.getList().get(positonLy).setPlayAudio(true);
					ivLy = iv;
					ivLyBtn = ivBtn;
					ivLyBtn.setSelected(true);
					mAnimationDrawable = (AnimationDrawable) ivLy.getDrawable();
					try {
						mMediaPlayer.setDataSource(mVoiceBeanList.get(positonLy).getAudio());
						// Playback and the animation start only once asynchronous preparation
						// finishes, so the main thread is not blocked while the audio is loading.
						mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								mp.start();
								mAnimationDrawable.start();//开始动画
							}
						});
						mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer mp, int what, int extra) {
								stopPlayback();
								// Returning true marks the error as handled, so MediaPlayer does
								// not also call the completion listener.
								return true;
							}
						});
						mMediaPlayer.prepareAsync();
						//播放完成后停止并切换按钮
						mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								Logg.e(TAG,"播放音频完毕");
								// The size check skips the row cleanup if the list no longer
								// reaches positonLy. The player is still reset, so the next tap
								// can load a clip.
								if(mVoiceBeanList.size() > positonLy){
									mAnimationDrawable.stop();
									mVoiceAdapter.getList().get(positonLy).setPlayAudio(false);
									ivLyBtn.setSelected(false);
									ivLy = null;
									ivLyBtn = null;
									positonLy = -1;
									mVoiceAdapter.setPlayPosition(positonLy);
									mVoiceAdapter.notifyDataSetChanged();
								}
								mMediaPlayer.reset();
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						stopPlayback();
					}
				}
			}
			@Override
			public void onClickIcon(int position) {
				Logg.e(TAG, "my_id = " + my_id + ",user_id = " + mVoiceBeanList.get(position).getUid());
				Intent intent = new Intent(VoiceControlActivity.this, SpaceActivity.class);
				intent.putExtra("user_id", mVoiceBeanList.get(position).getUid() + "");
				intent.putExtra("isMyself", false);
				intent.putExtra("my_id", my_id);
				intent.putExtra("my_icon", my_icon);
				intent.putExtra("my_name", my_name);
				startActivity(intent);
			}
			@Override
			public void showVipDialog() {
				AlertDialog dialog = new AlertDialog.Builder(VoiceControlActivity.this)
						.setCancelable(false)
						.setMessage("普通用户只能免费收听3次")
						.setPositiveButton("土豪继续", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The positive button opens the payment dialog tagged PAY_TAG_VIP,
								// so the payment flow can tell that it was started from this
								// screen.
								dialog25.showDialog(0,PAY_TAG_VIP);
								dialog.dismiss();
							}
						})
						.setNegativeButton("默默离开", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create();
				dialog.show();
				//更改按钮文字颜色
				Button btnDialog = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				btnDialog.setTextColor(getResources().getColor(R.color.gray));
			}
		});
	}

	@Override
	protected void initData() {
		spinfo = getSharedPreferences(my_id + "info", MODE_PRIVATE);
		mVoiceAdapter.setMy_vip(my_vip);
		mVoiceAdapter.setSpinfo(spinfo);
		// autoRefresh triggers onRefresh, which loads page 1. The listener set through
		// setOnDataRefresh is called only here, so it must be set before initData runs.
		mSmartRefreshLayout.autoRefresh();
		if(mOnDataRefresh != null){
			mOnDataRefresh.refresh();
		}
		dialog25 = new MyDialog25();
		dialog25.getReady(my_id, getSupportFragmentManager(), this, "VoiceControlActivity");
	}

	/**
	 * Shared teardown used by refresh, player errors and a failed setDataSource. It clears the
	 * playing flag, animation, button state and stored views, resets positonLy to -1, tells the
	 * adapter, and returns the player to idle.
	 */
	private void stopPlayback() {
		if (positonLy >= 0 && mVoiceBeanList.size() > positonLy) {
			mVoiceBeanList.get(positonLy).setPlayAudio(false);
		}
		if (mAnimationDrawable != null) {
			mAnimationDrawable.stop();
		}
		if (ivLyBtn != null) {
			ivLyBtn.setSelected(false);
		}
		ivLy = null;
		ivLyBtn = null;
		positonLy = -1;
		mVoiceAdapter.setPlayPosition(positonLy);
		mVoiceAdapter.notifyDataSetChanged();
		mMediaPlayer.reset();
	}

	private void getVoiceData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread. A null result is treated as a failed fetch, and an
				// empty list as the end of the data.
				final List<Home_VoiceBean> list = Util.getVoiceList(pageVoice,my_sex);
				if (list != null) {
					if (list.size() > 0) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mVoiceBeanList.addAll(list);
								mSmartRefreshLayout.finishLoadMore();
								mSmartRefreshLayout.finishRefresh();
								//避免获取更多时暂停的正在试听的标签
								if(positonLy>=0 && mVoiceBeanList.size()>positonLy){
									mVoiceBeanList.get(positonLy).setPlayAudio(true);
								}
								mVoiceAdapter.setList(mVoiceBeanList);
							}
						});
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// An empty page marks the end of the data, so the layout stops
								// offering load-more.
								mSmartRefreshLayout.setNoMoreData(true);
								mSmartRefreshLayout.finishLoadMore();
								mSmartRefreshLayout.finishRefresh();
							}
						});
					}
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// On failure the page number is rolled back so the next load-more asks
							// for the same page again. For example, a failed load of page 3 sets
							// pageVoice back to 2, and the next onLoadMore raises it to 3 again.
							// Page 1 is never rolled back below 1.
							if (pageVoice > 1) {
								pageVoice--;
							}
							mSmartRefreshLayout.finishLoadMore();
							mSmartRefreshLayout.finishRefresh();
						}
					});
				}
			}
		}).start();
	}



	/**
 	* 数据刷新回调接口
 	*/
	public interface OnDataRefresh{
	   public void refresh();
	}

	public void setOnDataRefresh(OnDataRefresh mOnDataRefresh){
		this.mOnDataRefresh = mOnDataRefresh;
	}

	/**
	 * This is static so the static paycom callback can reach it. It holds whatever dialog the
	 * latest initData created, and it is null until that runs.
	 */
	private static MyDialog25 dialog25;
	//回调接口,微信支付
	public static void paycom(int code) {
		// The App's pending-payment flag and stored result code are cleared before the outcome is
		// handed on. A code of 0 is reported as success, and any other code as failure.
		App.getApp().setOnPay(false);
		App.getApp().setPayWxResultCode(-1);
		if (code==0){
			dialog25.wxsuccess();
		}else {
			dialog25.wxfailure();
		}
	}
}

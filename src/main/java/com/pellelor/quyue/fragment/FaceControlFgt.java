/*
 * Runs the home feed screen: a two-column staggered grid of posts fetched page by page from the
 * server, topped by a horizontal header of recommended users and feature tiles. A page comes back
 * from getDataTask, goes to initAdapter and setHight (worker threads measure each picture's
 * display height), and is merged into mList by the last worker to finish. Message 9 on the main
 * thread then inserts an ad placeholder and a trailing placeholder and refreshes the grid. When
 * scrolling stops, the screen autoplays a visible video on Wi-Fi and loads the next page at the
 * bottom. The invitation dialogs send chat messages through the local database and JMessage.
 * initEvents, initData and the scroll code use the views that initView assigns, and onCreate must
 * read the intent extras before any request is built.
 */
package com.pellelor.quyue.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.baidu.panosdk.plugin.indoor.util.ScreenUtils;
import com.pellelor.quyue.activity.ActivityBar;
import com.pellelor.quyue.activity.ActivityChooseMovies;
import com.pellelor.quyue.activity.ActivityEat;
import com.pellelor.quyue.activity.ActivityOther;
import com.pellelor.quyue.activity.ActivitySinging;
import com.pellelor.quyue.activity.ActivitySports;
import com.pellelor.quyue.activity.ActivityTravel;
import com.pellelor.quyue.activity.Activity_AskGift;
import com.pellelor.quyue.activity.AlbumShowActivity;
import com.pellelor.quyue.activity.ChatActivity;
import com.pellelor.quyue.activity.ClockInAct;
import com.pellelor.quyue.activity.ListActivity;
import com.pellelor.quyue.activity.MainActivity;
import com.pellelor.quyue.activity.ParifActivity;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.activity.VideoPlayerActivity;
import com.pellelor.quyue.adapter.CityAdapter;
import com.pellelor.quyue.adapter.DynamicAdapter;
import com.pellelor.quyue.adapter.RecommendAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Data_City;
import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.AsyncImageLoader;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.GloriousRecyclerView;
import com.pellelor.quyue.view.MainDialog;
import com.pellelor.quyue.view.MyDialog19;
import com.pellelor.quyue.view.MyDialog20;
import com.pellelor.yuemo.R;
import com.pellelor.yuemo.player2.ListItem;
import com.pellelor.yuemo.player2.TextureVideoView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页,动态
 */
public class FaceControlFgt extends BaseFragment implements View.OnClickListener, CityAdapter.TopCallBack, ListItem,
        NativeExpressAD.NativeExpressADListener {
    private static final String TAG = "FaceControlFgt"; // log tag
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecommend;
    private RecommendAdapter mRecommendAdapter;
    private View mRbu;
    /**
     * Total vertical scroll in pixels, summed from onScrolled deltas; it shrinks mRbu until it
     * reaches zero height.
     */
    private int mSy;
    /**
     * Users shown in the header; filled from the local database in initPHB and extended with
     * server recommendations in getNewUsers.
     */
    private List<TopUser> mRecommendList = new ArrayList<>();
    /**
     * Header tiles built by makeDatas: six fixed entries, with the first recommended user put in
     * front when there is one.
     */
    private List<TopUser> mTopUserList = new ArrayList<>();
    private Context mContext;
    private MainActivity mMainActivity;
    private int verify, my_age;
    private ImageView mTrue;
    private SharedPreferences spinfo;
    private GloriousRecyclerView recyclerView;
    private AsyncImageLoader loader;
    private View mHeadView;
    private Intent intent;
    /**
     * Backing list of the feed, shared with DynamicAdapter; on the first page of the city feed
     * mergePage replaces it with the downloaded list itself.
     */
    private List<Data_Dynamic> mList = new ArrayList<>();
    private MainDialog mainDialog;
    /**
     * Current user's own invitations, reloaded on a worker thread in each onResume; read by
     * showInvite and by message 6.
     */
    private List<Invite> myInvite;
    private SharedPreferences sptochat;
    /**
     * Set on the first scroll-state change of a gesture so that the floating button slides out
     * once; cleared when scrolling goes idle.
     */
    private boolean isScroll = false;
    /**
     * 1-based page number sent as "page"; incremented before each load-more request and reset to 1
     * by pull-to-refresh and by message 3.
     */
    private int page = 1;
    /**
     * Number of items in the current page still expected to report a measured height; items
     * without a picture are subtracted in setHight.
     */
    private int dyNum;
    private String my_id, my_icon, my_name, my_sex, my_city;
    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;
    private static final int REFRESH_CITY = 0;
    private static final int LOADMORE_CITY = 1;
    /**
     * Index in mList of the trailing type-4 placeholder added after the last page; mergePage
     * overwrites that slot with the first item of the next page.
     */
    private int addPosition = 0;
    private RecyclerView.LayoutManager mLayoutManager;
    private DynamicAdapter dynamicAdapter;
    /**
     * Used only as the lock that guards z and dyNum while pictures are measured.
     */
    private List<String> sList = new ArrayList<>();

    /**
     * Stops the header animation, then, on a worker thread, loads top users from the local
     * database for the sex code and chains getNewUsers. The list is replaced off the main thread;
     * the adapter receives it only through message 8. my_sex always parses, because onCreate
     * builds it from an int extra.
     */
    public void initPHB() {
        if (mRecommendAdapter != null)
            mRecommendAdapter.stopAnimation();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBService dbService = DBService.getInstance(mContext);
                mRecommendList = dbService.getTopUser2(Integer.parseInt(my_sex));
                Logg.i(TAG, "mRecommendList.size() = " + mRecommendList.size());
                getNewUsers();// 获取新用户
            }
        }).start();

    }

    /**
     * 广告相关
     */
    /**
     * 控制广告是否展示的状态
     */
    private int mAdState = 1;

    /**
     * Last batch of ad views delivered to onADLoaded; null until the first batch arrives, which
     * onDestroy uses as its test.
     */
    private List<NativeExpressADView> mAdViewList;
    private NativeExpressAD mADManager;
    /**
     * 请求的广告总数
     */
    public static final int AD_COUNT = 1;
    public static int ITEMS_PER_AD = 25;
    /**
     * 第1条广告展示的位置
     */
    public static int FIRST_AD_POSITION = 3;
    public static final int MAX_ITEMS = 30;
    /**
     * Every ad view ever loaded, with the position it was placed at; onDestroy destroys each key.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    /**
     * Cleared when a page comes back empty; load-more then only shows a toast until a
     * pull-to-refresh sets it again.
     */
    private boolean isHasNext = true;
    /**
     * True while a load-more page is being fetched and merged.
     */
    private boolean isLoading = false;
    /**
     * Request parameters reused by initDynamic, which clears and refills them on each call.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();// 请求参数
    /**
     * Sent as "next"; starts at 1 and becomes -1 when message 3 switches the feed to all data.
     */
    private int next = 1;
    /**
     * True after message 3; from then on message 9 and mergePage append even a page numbered 1
     * instead of replacing the list.
     */
    private boolean isall = false;
    // 控制广告开关的变量
    private SharedPreferences mSpII;

    /**
     * Stops the autoplaying video and shows its cover again; does nothing until a scan has bound a
     * video view.
     */
    public void pageStateChanged() {
        if (null != surfaceView) {
            pic.setVisibility(View.VISIBLE);
            surfaceView.stop();
        }
    }

    /**
     * Created in onCreate and handed to every DynamicAdapter built here, so item taps come back to
     * this fragment.
     */
    private MyCallBackListener backListener;

    /**
     * Built on the main thread in AttentionClick and read by the worker thread that calls
     * addFollow.
     */
    private Follow mFollow;
    private DBService db;
    /**
     * 0 关注失败,1 关注成功,2 已经关注过,3 切换到全部数据,4 播放视频,5 隐藏封面,6 发送邀约,8 刷新推荐
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // mHandler is also handed to Util.getDynamicList and DBService.addFollow, so those
            // calls can post the codes below to the main thread.
            switch (msg.what) {
                case 0: // 关注失败
                    ToastUtil.showToast("关注失败");
                    break;
                case 1: // 关注成功
                    // The entry at changePos is marked followed; AttentionClick sets changePos on
                    // the worker thread before it calls addFollow.
                    ToastUtil.showToast("关注成功");
                    city_list.get(changePos).isSelected = true;
                    break;
                case 2: // 已经关注过
                    ToastUtil.showToast("已经关注过了");
                    break;
                // Switches to all data only once per refresh: with next -1 and page 1, the next
                // request starts the wider feed from its first page. Because isall is true, that
                // page is appended after the city posts already shown rather than replacing them.
                case 3: // 切换到全部数据
                    if (!isall) {
                        isall = true;
                        next = -1;
                        page = 1;
                    }
                    break;
                case 4: // 播放视频
                    // Plays the proxied form of videoUrl in the view found by the Wi-Fi scan; the
                    // scan sets videoUrl and surfaceView on its worker thread before it posts this
                    // code.
                    String proxyUrl = App.getProxy(mContext)
                            .getProxyUrl(videoUrl);
                    surfaceView.setVideoPath(proxyUrl);
                    surfaceView.start();
                    setActive(view, 0);
                    break;
                // Posted 300 ms after playback starts, so the cover is hidden only once the video
                // has begun.
                case 5:
                    pic.setVisibility(View.GONE);
                    break;
                case 6:
                    // Posted from onResume when the "gochat" flag was set; sends the first of the
                    // user's invitations to the author of the post at pnum.
                    if (myInvite != null && myInvite.size() > 0) {
                        goChat(myInvite.get(0), pnum);
                    }
                    break;
                case 8:
                    // Hands both header lists to the adapter on the main thread after getNewUsers
                    // has built them on a worker.
                    mRecommendAdapter.setList(mRecommendList, mTopUserList);
                    break;
            }
        }

        ;
    };


    /**
     * Index in mList of the post whose author is being invited; set in showInvite and read later
     * by goChat from the dialog callback or message 6.
     */
    private int pnum;
    // 获取不同类型的信息
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // REFRESH is posted by initAdapter for an empty page, and 9 by mergePage after a page
            // has been merged.
            switch (msg.what) {
                // 没有数据
                case REFRESH:
                    isLoading = false;
                    mSwipeRefreshLayout.finishRefresh();
                    ToastUtil.showToast("没有更多数据");
                    break;
                case LOADMORE:
                    // 更新界面
                    recyclerView.notifi2();
                    break;
                case 9:
                    isLoading = false;
                    mSwipeRefreshLayout.finishRefresh();
                    // On the first page of the city feed, mergePage has replaced mList with a new
                    // list object, so a new adapter and layout manager are built to point the grid
                    // at it.
                    if (page == 1 && !isall) {
                        // the ad's place is taken only in a page that reaches it
                        if (mAdState == 1 && mList.size() >= 3) {
                            // Example: a first page of 10 posts gets an ad placeholder at index 3,
                            // which pushes the later posts down; the trailing placeholder then
                            // goes to index 11 and addPosition becomes 11.
                            Data_Dynamic data_dynamic = new Data_Dynamic();
                            data_dynamic.setHeight(dip2px(mContext, 260));
                            data_dynamic.setType(5);
                            // The 260dp height matches the ad height requested in initNativeExpressAD.
                            mList.add(3, data_dynamic);
                            FIRST_AD_POSITION = 3;
                        }
                        // A 200 dp type-4 entry stays at the end of the list; addPosition records
                        // where it is so that the next page's first item can take its slot.
                        Data_Dynamic data_dynamic1 = new Data_Dynamic();
                        data_dynamic1.setHeight(dip2px(mContext, 200));
                        data_dynamic1.setType(4);
                        mList.add(data_dynamic1);
                        addPosition = mList.size() - 1;
                        dynamicAdapter = new DynamicAdapter(mContext, mList, backListener, my_id);
                        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(dynamicAdapter);
                        if (mAdState == 1) {
                            initNativeExpressAD();
                        }
                    } else {
                        // Example: with addPosition 11 and a second page of 10 items, mergePage
                        // sets index 11 and appends 9, giving size 21. Since 14 ≤ 21, the ad goes
                        // at index 14 and the size becomes 22. The trailing entry lands at 22, the
                        // range 12 to 23 is refreshed and addPosition becomes 22.
                        if (mAdState == 1 && addPosition + 3 <= mList.size()) {
                            Data_Dynamic data_dynamic = new Data_Dynamic();
                            data_dynamic.setHeight(dip2px(mContext, 260));
                            data_dynamic.setType(5);
                            FIRST_AD_POSITION = addPosition + 3;
                            mList.add(FIRST_AD_POSITION, data_dynamic);
                        }
                        Data_Dynamic data_dynamic = new Data_Dynamic();
                        data_dynamic.setHeight(dip2px(mContext, 200));
                        data_dynamic.setType(4);
                        mList.add(data_dynamic);
                        // A new ad request is made for each page merged, and its result goes to
                        // the FIRST_AD_POSITION just set.
                        if (mAdState == 1) {
                            initNativeExpressAD();
                        }
                        recyclerView.notifi(addPosition + 1, mList.size());
                        addPosition = mList.size() - 1;
                    }
                    Log.i("lyc", System.currentTimeMillis() + "");
                    break;
            }

        }

        ;
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mMainActivity = (MainActivity) getActivity();
        mSpII = mContext.getSharedPreferences("init", Context.MODE_PRIVATE);
        mAdState = mSpII.getInt("isad", 1);
        Logg.d(TAG, "mAdState=" + mAdState);
        loader = new AsyncImageLoader(mContext);
        // If the location lookup throws NullPointerException, the 1.0 defaults of longitude and
        // latitude are kept and sent with requests.
        try {
            longitude = App.getApp().getLongitude();
            latitude = App.getApp().getLatitude();
        } catch (NullPointerException e) {
            e.printStackTrace();
            Logg.i(TAG, "longitude or latitude is null");
        }
        Logg.e(TAG, "我的定位地址 longitude = " + longitude + "，latitude = " + latitude);

        backListener = new MyCallBackListener();

        my_id = getActivity().getIntent().getStringExtra("my_id");
        Logg.e(TAG, "my_id = " + my_id);
        // Both preference files are named after my_id, so each account keeps its own "gochat" flag
        // and profile values.
        sptochat = getActivity().getSharedPreferences(my_id + "istochat", Context.MODE_PRIVATE);
        spinfo = mContext.getSharedPreferences(my_id + "info", 0);
        my_icon = getActivity().getIntent().getStringExtra("my_icon");
        my_name = getActivity().getIntent().getStringExtra("my_name");
        my_sex = getActivity().getIntent().getIntExtra("my_sex", 0) + "";
        my_city = getActivity().getIntent().getStringExtra("my_city");
        Logg.e(TAG, "住址 = " + my_city);
        my_vip = getActivity().getIntent().getIntExtra("my_vip", 1);
        my_age = getActivity().getIntent().getIntExtra("my_age", 0);
        verify = getActivity().getIntent().getIntExtra("verify", 0);
        String[] sp = my_city.split(" ");
        if (sp.length > 1) {
            pro = sp[0];
            scity = sp[1];
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_item;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (GloriousRecyclerView) view
                .findViewById(R.id.recyclerView);
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.home_head, null);
        mRecommend = (RecyclerView) mHeadView.findViewById(R.id.hlv_recommend);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecommend.setLayoutManager(manager);
        mTrue = (ImageView) view.findViewById(R.id.iv_pagei_true);
        mRbu = view.findViewById(R.id.v_pi_r);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_ly);
        dynamicAdapter = new DynamicAdapter(mContext, mList, backListener, my_id);
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(dynamicAdapter);
        recyclerView.addHeaderView(mHeadView);
        db = DBService.getInstance(mContext);
        mRecommendAdapter = new RecommendAdapter(mContext, mRecommendList, mTopUserList);
        mRecommend.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initEvents() {
        mTrue.setOnClickListener(this);
        // A pull-to-refresh resets all paging state to the city feed's first page, then starts the
        // feed request and the header reload side by side.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (mList != null) {
                    mList.clear();
                }
                if (mRecommendList != null) {
                    mRecommendList.clear();
                }
                isall = false;
                next = 1;
                page = 1;
                isHasNext = true;
                initDynamic();
                initPHB();
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Slides the floating button out once per gesture; it slides back when the state
                // becomes idle.
                if (!isScroll) {
                    ImgAnimation(mTrue);
                    isScroll = true;
                }
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScroll = false;
                    exitAnimation(mTrue);
                    if (surfaceView != null) {
                        surfaceView.stop();
                        deactivate(view, 0);
                        pic.setVisibility(View.VISIBLE);
                    }
                    StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;

                    //获取可见的最后一个view
                    int[] lastVisibleItemPositions = new int[layoutManager1.getSpanCount()];
                    layoutManager1.findLastVisibleItemPositions(lastVisibleItemPositions);
                    int lastVisibleItemPosition = findMax(lastVisibleItemPositions);
                    //获取Adapter的数量
                    int itemCount = layoutManager.getItemCount();
                    // Autoplay runs only on Wi-Fi. The scan runs on a worker thread and posts code
                    // 4 to start playback on the main thread.
                    if (isWifi(getActivity())) {
                        // 在WIFI下查找可见的视频条目并自动播放
                        Runnable scanRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Walks back from the third-to-last attached child. The first
                                // child whose first view casts to TextureVideoView is used; any
                                // exception moves on to the previous child. If no child matches,
                                // reyitem ends at -1 and nothing plays.
                                reyitem = recyclerView.getChildCount() - 3;
                                while (reyitem >= 0) {
                                    try {
                                        view = (ViewGroup) recyclerView.getChildAt(reyitem);
                                        surfaceView = (TextureVideoView) view.getChildAt(0);
                                        surfaceView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                                            @Override
                                            public void onPrepared(MediaPlayer mp) {
                                                //防报错
                                                try {
                                                    // Playback is muted and looped, and the cover is
                                                    // hidden 300 ms later through message 5.
                                                    mp.setVolume(0, 0);
                                                    mp.start();
                                                    mHandler.sendEmptyMessageDelayed(5, 300);
                                                    mp.setLooping(true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                                            }

                                            @Override
                                            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                                            }

                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                            }

                                            @Override
                                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                                // Showing the cover again and returning true marks
                                                // the error as handled by this callback.
                                                pic.setVisibility(View.VISIBLE);
                                                return true;
                                            }

                                            @Override
                                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                                return false;
                                            }
                                        });
                                        pic = (ImageView) view.getChildAt(1);
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        reyitem = reyitem - 1;
                                    }
                                }
                                if (reyitem >= 0) {
                                    // The video view's tag holds its index in mList, and the
                                    // second picture entry of that post is the video address, as
                                    // in Play for type 3.
                                    videoitem = (int) surfaceView.getTag();
                                    videoUrl = mList.get(videoitem).getPic().get(1).toString();
                                    mHandler.sendEmptyMessage(4);
                                }
                            }
                        };

                        new Thread(scanRunnable).start();
                    }
                    // 滑动到底部时加载更多
                    if (lastVisibleItemPosition == itemCount - 1 && !isLoading) {
                        if (isHasNext) {
                            page++;
                            ArrayList<NameValuePair> params2 = new ArrayList<>();// 请求参数
                            params2.add(new BasicNameValuePair("uid", my_id));
                            params2.add(new BasicNameValuePair("sex", my_sex));
                            params2.add(new BasicNameValuePair("next", next + ""));
                            params2.add(new BasicNameValuePair("page", page + ""));
                            params2.add(new BasicNameValuePair("pro", pro));
                            params2.add(new BasicNameValuePair("city", scity));
                            isLoading = true;
                            new getDataTask().execute(params2);
                        } else {
                            ToastUtil.showToast("没有更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView view , int dx, int dy) {
                super.onScrolled(view , dx, dy);
                mSy = mSy + dy;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRbu.getLayoutParams();
                if (mSy > dip2px(mContext, 100)) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.height = dip2px(mContext, 100) - mSy;
                }
                isSlidingToLast = dx > 0;
            }
        });
        mRecommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = null;
                // Position 0 is the recommended user that makeDatas puts in front; its profile is
                // looked up through the adapter's getNewUserPosition. Positions 1 to 6 follow the
                // tile order in makeDatas, and any other position starts nothing.
                if (position == 0) {
                    Logg.e(TAG, "点击位置" + 0);
                    intent = new Intent(mContext, SpaceActivity.class);
                    intent.putExtra("user_id", mRecommendList.get(mRecommendAdapter.getNewUserPosition()).getUid());
                    intent.putExtra("isMyself", false);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                } else if (position == 1) {
                    // 超级曝光
                    MobclickAgent.onEvent(getActivity(), "top_super");
                    // This tile starts nothing; it only calls the main activity's startRocket.
                    mMainActivity.startRocket();
                } else if (position == 2) {
                    // 灵魂匹配
                    MobclickAgent.onEvent(getActivity(), "top_match");
                    intent = new Intent(getActivity(), ParifActivity.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                    intent.putExtra("sex", Integer.parseInt(my_sex));
                } else if (position == 3) {
                    // 好声音
                    MobclickAgent.onEvent(getActivity(), "top_truth");
                    intent = new Intent(getActivity(), VoiceControlActivity.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                    intent.putExtra("sex", my_sex);
                    intent.putExtra("my_vip", my_vip);
                } else if (position == 4) {
                    // 推荐榜
                    MobclickAgent.onEvent(getActivity(), "top_recommend");
                    intent = new Intent(mContext, ListActivity.class);
                    intent.putExtra("my_id", my_id);
                } else if (position == 5) {
                    // 真心话
                    MobclickAgent.onEvent(getActivity(), "top_truth");
                    intent = new Intent(getActivity(), Activity_AskGift.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_name", my_name);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("type", 2);
                } else if (position == 6) {
                    // 每日打卡
                    MobclickAgent.onEvent(getActivity(), "top_sign");
                    intent = new Intent(getActivity(), ClockInAct.class);
                    intent.putExtra("my_id", my_id);
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 查询最大的一位数值
     */
    private int findMax(int[] positions) {
        // Expects at least one element; with two spans it returns the larger of the two positions.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int z = 0;

    /**
     * Receives taps from the feed items; every position it is given indexes mList directly.
     */
    private class MyCallBackListener implements DynamicAdapter.CallBackListener {

        @Override
        public void OnCallBack(View view, int position) {
            intent = new Intent(getActivity(), SpaceActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("my_icon", my_icon);
            intent.putExtra("my_name", my_name);
            intent.putExtra("user_id", mList.get(position).getUid());
            startActivity(intent);
        }

        @Override
        public void Play(List<String> list, int type, String message, String head, String name, String dis, String did, int zan, int see, String uid) {
            // Type 3 opens the video player with the second list entry as the video address; every
            // other type opens the album at its first image, and type 6 also adds "iswrod". The
            // list must be an ArrayList at runtime, because it is cast for the extra.
            if (type == 3) {
                intent = new Intent(getActivity(), VideoPlayerActivity.class);
                intent.putExtra("uri", list.get(1).toString());
                intent.putExtra("head", head);
                intent.putExtra("name", name);
                intent.putExtra("dis", dis);
                intent.putExtra("did", did);
                intent.putExtra("zan", zan);
                intent.putExtra("see", see);
                intent.putExtra("my_id", my_id);
                intent.putExtra("type", 1);
                intent.putExtra("uid", uid);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(),
                        AlbumShowActivity.class);
                intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                intent.putExtra("position", 0);
                intent.putExtra("message", message);
                intent.putExtra("did", did);
                intent.putExtra("zan", zan);
                intent.putExtra("see", see);
                intent.putExtra("my_id", my_id);
                intent.putExtra("type", 1);
                if (type == 6) {
                    intent.putExtra("iswrod", 1);
                }
                startActivity(intent);
            }
        }

        @Override
        public void showInvite(int position, String did) {
            // Inviting yourself is refused. Otherwise the position is saved in pnum before a
            // dialog opens: with existing invitations the user picks one or creates a new one, and
            // with none the new-invitation dialog opens directly.
            if (did.equals(my_id)) {
                ToastUtil.showToast("不能约自己！");
            } else {
                pnum = position;
                if (myInvite != null && myInvite.size() > 0) {
                    MyDialog19 myDialog = new MyDialog19(getActivity(), R.style.Dialog, myInvite, new MyDialog19.MD19CallBack() {
                        @Override
                        public void sendInvitation(int which) {
                            goChat(myInvite.get(which), pnum);
                        }

                        @Override
                        public void sendNew() {
                            showDialog20();
                        }
                    });
                    myDialog.show();
                } else {
                    showDialog20();
                }
            }
        }
    }

    /**
     * reyitem is the child index tested by the autoplay scan; -1 after a scan means no video view
     * was found.
     */
    private int my_vip, reyitem;
    private List<Data_City> city_list = new ArrayList<>();

    @Override
    protected void initData() {
        mSwipeRefreshLayout.autoRefresh();
        showNewUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取自己的邀约
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                myInvite = Util.getMyInvite(params);
                // The flag is cleared before message 6 is posted, so the invitation is sent once,
                // not on every later resume.
                if (sptochat.getBoolean("gochat", false)) {
                    SharedPreferences.Editor editor = sptochat.edit();
                    editor.putBoolean("gochat", false);
                    editor.commit();
                    mHandler.sendEmptyMessage(6);
                }
            }
        }).start();
        recyclerView.notifi2();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceView != null) {
            surfaceView.stop();
            pic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Iterates the position map rather than mAdViewList, so ad views from every loaded batch
        // are destroyed, not only the latest.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewPositionMap.keySet()) {
                ad.destroy();
            }
        }
        mRecommendAdapter.stopAnimation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops playback; showing again only restores the cover, since the video was
        // stopped when hidden.
        if (hidden) {
            if (!(surfaceView == null)) {
                pic.setVisibility(View.VISIBLE);
                surfaceView.stop();
            }
        } else {
            if (!(pic == null)) {
                pic.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pagei_true:
                intent = new Intent(mContext, ListActivity.class);
                intent.putExtra("my_id", my_id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void Topclick(View v, int position) {
        if (v.getId() == R.id.head) {
            Intent intent = new Intent(mContext, SpaceActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("my_icon", my_icon);
            intent.putExtra("my_name", my_name);
            intent.putExtra("user_id", city_list.get(position).getUid());
            intent.putExtra("isMyself", "false");
            startActivity(intent);
        }
    }

    /**
     * Index into city_list of the entry being followed; -1 until AttentionClick runs.
     */
    private int changePos = -1;

    @Override
    public void AttentionClick(View v, final int position) {
        final String uid = city_list.get(position).getUid();
        final String icon = city_list.get(position).getHead();
        String name = city_list.get(position).getName();
        String bs = EmojiUtil.toByteFromEmoji(name);
        String em = EmojiUtil.toEmojiFromByte(bs);
        String name_f = EmojiUtil.replaceEmojiFromByte(em, "");
        mFollow = new Follow(uid, icon, name_f, 1, 23, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // changePos is set before addFollow posts code 1, which reads it to mark the entry.
                changePos = position;
                db.addFollow(my_id, mFollow, 1, mHandler);
            }
        }).start();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.i(
                TAG,
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());
        // Every view in the batch is written to the same FIRST_AD_POSITION; a single ad is
        // requested per call. The bounds check skips the write if the list has changed since the
        // placeholder was added. The position passed for refresh is one past the list index, as in
        // message 9's range.
        if (mAdState == 1) {
            mAdViewList = adList;
            for (int i = 0; i < mAdViewList.size(); i++) {
                int position = FIRST_AD_POSITION;
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 放入字典
                if (position >= 0 && position < mList.size() && mAdViewList.get(i) != null) {
                    Data_Dynamic data_dynamic = new Data_Dynamic();
                    data_dynamic.setAdView(mAdViewList.get(i));
                    data_dynamic.setType(5);
                    mList.set(position, data_dynamic);
                }
            }
            recyclerView.notifi3(FIRST_AD_POSITION+1);
        }
    }


    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    private String pro, scity;

    /**
     * 获取动态
     */
    private void initDynamic() {
        // The list is cleared and refilled with the current next, page, pro and scity, so those
        // fields must be set before the call.
        params.clear();
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("sex", my_sex));
        params.add(new BasicNameValuePair("next", next + ""));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("pro", pro));
        params.add(new BasicNameValuePair("city", scity));
        Logg.i(TAG, "initDynamic请求参数 = next = " + next + "，page = " + page + "，pro=" + pro + "，city=" + scity);
        new getDataTask().execute(params);
    }

    private void initNativeExpressAD() {
        // 广告宽度为屏幕宽度的一半
        DisplayMetrics screenMetrics = getResources().getDisplayMetrics();
        ADSize adSize = new ADSize((int) (screenMetrics.widthPixels / screenMetrics.density / 2) - 5, 260);
        mADManager = new NativeExpressAD(getActivity(), adSize, "YOUR_GDT_APP_ID",
                "YOUR_GDT_POS_ID", this);
        /*
         *  请求1条
         */
        mADManager.loadAD(1);
        /*
         * 设置下载类广告的二次确认弹窗
         */
        mADManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
    }

    /**
     * Default coordinates sent when the location lookup in onCreate fails.
     */
    private double longitude = 1.0;
    private double latitude = 1.0;

    /**
     * 异步任务，获取动态
     */
    private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Dynamic>> {
        @Override
        protected List<Data_Dynamic> doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getDynamicList(params[0], mContext, mHandler, longitude, latitude, mAdState);
        }

        @Override
        protected void onPostExecute(List<Data_Dynamic> data_dynamics) {
            super.onPostExecute(data_dynamics);
            initAdapter(data_dynamics);
        }
    }

    /**
     * 初始化dynamicAdapter
     */
    private void initAdapter(List<Data_Dynamic> data_dynamics) {
        if (data_dynamics.size() == 0) {
            isHasNext = false;
            handler.sendEmptyMessage(REFRESH);
        } else {
            // Example: 5 items, 2 of them without a picture. setHight lowers dyNum to 3 inside the
            // loop, so the third worker to finish sees z == 3 and merges.
            dyNum = data_dynamics.size();
            z = 0;
            Log.i("lyc", System.currentTimeMillis() + "");
            // Measuring threads wait on sList until every item has been counted, so dyNum is final
            // before any of them compares it with z. A page with no pictures is merged here.
            synchronized (sList) {
                for (int j = 0; j < data_dynamics.size(); j++) {
                    // 设置图片高度
                    setHight(data_dynamics, j);
                }
                if (dyNum == 0) {
                    mergePage(data_dynamics);
                }
            }
        }
    }

    /**
     * 设置图片高度，全部完成后合并至mList
     */
    private void setHight(final List<Data_Dynamic> data_dynamics, final int position) {
        if (data_dynamics.get(position).getPic() != null && data_dynamics.get(position).getPic().get(0) != null
                && !data_dynamics.get(position).getPic().get(0).equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (data_dynamics.get(position).getType() == 6) {
                        Data_Dynamic data_dynamic = data_dynamics.get(position);
                        data_dynamic.setHeight((ScreenUtils.getScreenWidth(mContext) - dip2px(mContext, 15)) / 2);
                    } else {
                        // 获得图片的宽，高
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        InputStream imageStream = null;
                        try {
                            imageStream = getImageStream(data_dynamics.get(position).getPic().get(0).toString());
                            BitmapFactory.decodeStream(imageStream, null, options);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (imageStream != null) {
                                try {
                                    imageStream.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        int sampledSize = calculateInSampleSize(options, (ScreenUtils.getScreenWidth(mContext) - dip2px(mContext, 15)) / 2);
                        if (sampledSize < 1) {
                            sampledSize = (ScreenUtils.getScreenWidth(mContext) - dip2px(mContext, 15)) / 2;
                            data_dynamics.get(position).getPic().set(0, "http://img.example/default/ban.png");
                        }
                        data_dynamics.get(position).setHeight(sampledSize);
                    }
                    // 添加锁
                    synchronized (sList) {
                        z++;
                        if (z == dyNum) {
                            mergePage(data_dynamics);
                        }
                    }
                }
            }).start();
        } else {
            // Runs inside initAdapter's lock, so a picture-less item reduces the expected count
            // before any worker can compare it.
            dyNum = dyNum - 1;
        }
    }

    /**
     * Merges a measured page into mList and sends message 9. Called while holding sList.
     */
    private void mergePage(List<Data_Dynamic> data_dynamics) {
        if (page == 1 && !isall) {
            mList = data_dynamics;
        } else {
            for (int k = 0; k < data_dynamics.size(); k++) {
                if (k == 0) {
                    if (addPosition > mList.size() - 1) {
                        if (mList.size() > 0) {
                            mList.set(mList.size() - 1, data_dynamics.get(k));
                        } else {
                            mList.add(data_dynamics.get(k));
                        }
                    } else {
                        mList.set(addPosition, data_dynamics.get(k));
                    }
                } else {
                    mList.add(data_dynamics.get(k));
                }
            }
        }
        handler.sendEmptyMessage(9);
    }

    /**
     * 获取网络图片的输入流
     */
    public InputStream getImageStream(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setReadTimeout(10 * 1000);
        conn.setConnectTimeout(10 * 1000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            return is;
        }
        conn.disconnect();
        return null;
    }

    /**
     * Slides the view 100 dp to the right over 300 ms while making it GONE; exitAnimation runs the
     * reverse and makes it VISIBLE.
     */
    private void ImgAnimation(View view) {
        // 平移
        TranslateAnimation mControlAction = new TranslateAnimation(Animation.ABSOLUTE
                , 0,
                Animation.ABSOLUTE,
                dip2px(mContext, 100), 0, 0, 0, 0);
        view.setAnimation(mControlAction);
        mControlAction.setDuration(300);
        view.setVisibility(View.GONE);
        mControlAction.start();
    }

    private void exitAnimation(View view) {
        // 平移
        TranslateAnimation mControlAction = new TranslateAnimation(Animation.ABSOLUTE
                , dip2px(mContext, 100),
                Animation.ABSOLUTE,
                0, 0, 0, 0, 0);
        view.setAnimation(mControlAction);
        mControlAction.setDuration(300);
        view.setVisibility(View.VISIBLE);
        mControlAction.start();
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
    }

    @Override
    public void deactivate(View currentView, int position) {

    }

    /**
     * 对话框相关
     */
    private void showDialog20() {
        MyDialog20 md = new MyDialog20(mContext, R.style.Dialog, new MyDialog20.MD20CallBack() {

            @Override
            public void ReleaseInvitation(int which) {
                switch (which) {
                    case 1:
                        intent = new Intent(getActivity(), ActivitySinging.class);
                        intent.putExtra("name", (String) null);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), ActivityEat.class);
                        startIntent(intent);
                        intent.putExtra("name", (String) null);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ActivityChooseMovies.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(getActivity(), ActivityBar.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(getActivity(), ActivityTravel.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(getActivity(), ActivitySports.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(getActivity(), ActivityOther.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                }
            }
        });
        md.show();
    }

    private void startIntent(Intent intent) {
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        // my_sex is stored as a String here and parsed back to an int for the receiving activity.
        intent.putExtra("my_sex", Integer.parseInt(my_sex));
        intent.putExtra("my_city", my_city);
        intent.putExtra("my_age", my_age);
        intent.putExtra("verify", verify);
        intent.putExtra("cantoChat", 1);
    }

    /**
     * 按显示宽度计算图片高度，最大245dp
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int maxW) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int maxH = dip2px(mContext, 245);
        int scaledHeight = (int) (height * ((float) maxW / width));
        if (scaledHeight > maxH) {
            return maxH;
        }
        return scaledHeight;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Metrics come from the fragment's own resources, so the fragment must be attached; at
        // density 3, 100 dp becomes 300 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm);
    }

    private static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the result is false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * State of the current autoplay target, written by the scan's worker thread and read by the
     * main-thread handlers and lifecycle methods.
     */
    private int videoitem;
    private String videoUrl;
    private ViewGroup view;
    private ImageView pic;
    private TextureVideoView surfaceView;

    /**
     * i indexes mList, so the invited person is the author of that post. The invitation's text
     * goes as a type-15 chat, and the chat screen opens with the user's sex and city taken from
     * the saved profile preferences.
     */
    private void goChat(Invite invite, int i) {
        String text = invite.toString();
        String id = mList.get(i).getUid();
        String name = mList.get(i).getName();
        final String icon = mList.get(i).getHead();
        Chat chat = new Chat(id, icon, name, text, 15, System.currentTimeMillis() + "", 0);
        sendChat(chat, my_name + ":[邀约信息]");
        //跳转
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("my_sex", spinfo.getInt("sex", 0));
        intent.putExtra("my_city", spinfo.getString("city", ""));
        intent.putExtra("isrobot", 0);
        intent.putExtra("user_id", id);
        intent.putExtra("user_name", name);
        intent.putExtra("user_icon", icon);
        startActivity(intent);
    }

    /** Keeps the message in the local chat log and conversation list, then sends it over JMessage. */
    private void sendChat(Chat chat, String notification) {
        // The message is saved to the local chat log and conversation list before it is sent. The
        // JMessage payload is the JSON built by getSendChat, and the given text is used as the
        // push notification body.
        db.addMessageLog(chat, my_id);
        // 添加用户
        Chat_User chat_user = new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(),
                chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(), 1);
        db.addUser(chat_user, true, my_id);
        // 发送消息
        cn.jpush.im.android.api.model.Message m = JMessageClient.createSingleTextMessage(chat.getUser_id(), getSendChat(chat));
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNotificationText(notification);
        options.setNotificationTitle("来自" + my_name + "的消息！");
        options.setCustomNotificationEnabled(true);
        JMessageClient.sendMessage(m, options);
    }

    /**
     * 新用户推荐: six new users of the other sex at a time, all ticked; the ticked ones get a
     * greeting. Shown when the feed first loads, if the server has six to show.
     */
    private void showNewUsers() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<NewUserBean> users = Util.getNewUsers(my_sex, "1");
                // With fewer than six users, no dialog is shown.
                if (users.size() < 6) {
                    return;
                }
                // The dialog is built through mHandler on the main thread, because this code runs
                // on a worker.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mainDialog = new MainDialog(mContext, R.style.Dialog, users, my_id, new MainDialog.CallBack() {
                            @Override
                            public void sendMessageList(List<NewUserBean> list, String id) {
                                // Each user chosen in the dialog gets a separate type-1 "你好"
                                // message, sent through sendChat.
                                for (NewUserBean user : list) {
                                    sendChat(new Chat(user.getUid(), user.getIcon(), user.getNickname(), "你好", 1,
                                            System.currentTimeMillis() + "", 0), my_name + ":你好");
                                }
                            }
                        });
                        mainDialog.show();
                    }
                });
            }
        }).start();
    }

    // 发送聊天消息
    private String getSendChat(Chat chat) {
        // Packs the sender's profile with the chat's text, type and time, with "issend" set to 1.
        // On JSONException the error is only printed and the fields added so far are returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", my_id);
            jsonObject.put("icon", my_icon);
            jsonObject.put("name", my_name);
            jsonObject.put("text", chat.getText());
            jsonObject.put("type", chat.getType());
            jsonObject.put("time", chat.getTime());
            jsonObject.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 获取新用户
    private void getNewUsers() {
        // Runs on its own thread, started from initPHB's worker. Server recommendations are
        // appended after the database users, the tiles are rebuilt, and message 8 pushes both
        // lists to the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TopUser> newUsers = Util.getRecommendUsers(my_sex);
                mRecommendList.addAll(newUsers);
                Logg.i(TAG, "mRecommendList.size() = " + mRecommendList.size());
                makeDatas();
                mHandler.sendEmptyMessage(8);
                clearList(newUsers);
            }
        }).start();
    }

    // 构造顶部入口数据
    private void makeDatas() {
        // The tile list is cleared first, so repeated refreshes do not pile up entries; the order
        // of the six tiles must match the positions handled in the header click listener.
        mTopUserList.clear();
        TopUser topUser0 = new TopUser();
        topUser0.setNickname("超级曝光");
        mTopUserList.add(topUser0);
        TopUser topUser1 = new TopUser();
        topUser1.setNickname("灵魂配对");
        mTopUserList.add(topUser1);
        TopUser topUser2 = new TopUser();
        topUser2.setNickname("好声音");
        mTopUserList.add(topUser2);
        TopUser topUser3 = new TopUser();
        topUser3.setNickname("推荐榜");
        mTopUserList.add(topUser3);
        TopUser topUser4 = new TopUser();
        topUser4.setNickname("真心话");
        mTopUserList.add(topUser4);
        TopUser topUser5 = new TopUser();
        topUser5.setNickname("今日打卡");
        mTopUserList.add(topUser5);
        // When any recommended user exists, they are put at index 0, giving seven entries with the
        // tiles at positions 1 to 6.
        if (mRecommendList.size() > 0) {
            TopUser firstUser = mRecommendList.get(0);
            mTopUserList.add(0, firstUser);
        }
    }
}

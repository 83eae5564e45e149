/*
 * Shows two swipeable lists for starting a chat: a paged list of users on the first page and a
 * paged list of new users on the second, each inside a pull-to-refresh layout. Tapping a tab
 * header or swiping changes the page, slides the indicator line and recolors the tab labels. Loads
 * run on plain background threads that post every list swap and spinner change to mHandler, which
 * runs on the thread that built the activity. Tapping an entry opens ChatActivity with the current
 * user's id, name and icon and the chosen user's id, name and icon.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.adapter.AskLeftAdapter;
import com.pellelor.quyue.adapter.AskRightAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Dynamic;
import com.pellelor.quyue.bean.NewUserBean;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Activity_AskGift extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Activity_AskGift";

    private Context mContext;
    private ImageView iv_cover_back, lins;
    private LinearLayout ll_fans, ll_frends;
    private ViewPager viewpager;
    private RelativeLayout rl_title;
    private TextView tv_fans, tv_frends;

    private DynamicPage pagerAdapter;
    /**
     * Holds the two inflated pages in order, fans at index 0 and new users at index 1; the page
     * indices used in onClick and onPageSelected depend on this order.
     */
    private ArrayList<View> pagerList = new ArrayList<View>();

    private List<Data_Dynamic> fansList = new ArrayList<Data_Dynamic>();
    private AskLeftAdapter fansAdapter;
    private ListView listView_fans;
    private SmartRefreshLayout mSmartRefreshLayout1;
    private List<NewUserBean> frendsList = new ArrayList<NewUserBean>();
    private AskRightAdapter frendsAdapter;
    private SmartRefreshLayout mSmartRefreshLayout2;
    private ListView listView_frends;

    /**
     * Pixel width of the display, set in initAnimation; half of it is the distance the indicator
     * moves per page.
     */
    private int screenWidth = 0;
    /**
     * Page the indicator last animated to, used as the start offset of the next animation.
     */
    private int currentPage = 0;
    /**
     * Shared request list; initDynamic rebuilds it on each call and hands its thread a copy, and
     * handler message 4 resets it to only the uid.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();

    private String my_id = "";
    private String my_name = "";
    private String my_icon = "";
    private int type = 0;
    private String my_pro = "";
    private String my_city = "";
    private String my_sex = "";

    /**
     * Sent as the next parameter; reset to 1 on each pull-to-refresh of the first list and set to
     * -1 by initDynamic after an empty first refresh.
     */
    private int next = 1;
    /**
     * 1-based page numbers for the two lists; load-more raises them before fetching and refresh
     * resets them to 1.
     */
    private int pageLeft = 1;
    private int pageRight = 1;

    @Override
    protected void initView() {
        // Must be set before initAnimation, which casts it to Activity to read the display.
        mContext = this;
        iv_cover_back = (ImageView) findViewById(R.id.iv_cover_back);
        ll_fans = (LinearLayout) findViewById(R.id.ll_fans);
        ll_frends = (LinearLayout) findViewById(R.id.ll_frends);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        lins = (ImageView) findViewById(R.id.lins);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        tv_frends = (TextView) findViewById(R.id.tv_frends);

        // Both page layouts contain a view with the id smart, so each refresh layout is looked up
        // on its own page view rather than on the activity.
        View view1 = LayoutInflater.from(this).inflate(R.layout.item_ask_gift1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.item_ask_gift2, null);
        mSmartRefreshLayout1 = (SmartRefreshLayout) view1.findViewById(R.id.smart);
        listView_fans = (ListView) view1.findViewById(R.id.listView_fans);
        mSmartRefreshLayout2 = (SmartRefreshLayout) view2.findViewById(R.id.smart);
        listView_frends = (ListView) view2.findViewById(R.id.listView_frends);

        /**
         * 添加要显示的布局
         */
        pagerList.add(view1);
        pagerList.add(view2);
        pagerAdapter = new DynamicPage(pagerList);
        viewpager.setAdapter(pagerAdapter);

        // Runs after lins is found, since it sets the indicator's layout params.
        initAnimation();
    }

    @Override
    protected void initEvents() {
        // Relies on initView having found these views; otherwise the listener calls fail with a
        // null reference.
        iv_cover_back.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_frends.setOnClickListener(this);
        viewpager.setOnPageChangeListener(new MyPagerListener()); //页面切换时触发的监听器

        // Reads fansList at click time, so position indexes the list most recently posted by
        // initDynamic; the extra named true is always 5 and type is the value initData read from
        // the intent.
        listView_fans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_AskGift.this, ChatActivity.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_name", my_name);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("user_id", fansList.get(position).getUid());
                intent.putExtra("user_icon", fansList.get(position).getHead());
                intent.putExtra("user_name", fansList.get(position).getName());
                intent.putExtra("true", 5);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        // Same as the fans click, but NewUserBean supplies the icon and nickname fields instead of
        // head and name.
        listView_frends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_AskGift.this, ChatActivity.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_name", my_name);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("user_id", frendsList.get(position).getUid());
                intent.putExtra("user_icon", frendsList.get(position).getIcon());
                intent.putExtra("user_name", frendsList.get(position).getNickname());
                intent.putExtra("true", 5);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        //刷新和加载更多的用法
        mSmartRefreshLayout1.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so a load-more that returns nothing still
                // leaves pageLeft advanced; next keeps the value the last refresh settled on.
                pageLeft++;
                initDynamic(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新的时候需要down到第一页
                pageLeft = 1;
                // next goes back to 1 so an empty result can fall back to next -1 again.
                next = 1;
                initDynamic(true);
            }
        });
        //刷新和加载更多的用法
        mSmartRefreshLayout2.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The new-users list has no next value; only the page number changes.
                pageRight++;
                getNewUsers(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新的时候需要down到第一页
                pageRight = 1;
                getNewUsers(true);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askgift;
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when an extra is absent, so these fields can become null
        // instead of empty.
        my_id = getIntent().getStringExtra("my_id");
        my_name = getIntent().getStringExtra("my_name");
        my_icon = getIntent().getStringExtra("my_icon");
        // Concatenating with an empty string turns whatever getSex returns into the text sent as
        // the sex parameter and given to AskLeftAdapter.
        my_sex = "" + App.getApp().getMyInfo().getSex();
        type = getIntent().getIntExtra("type", 0);

        // The city text is split on single spaces; only with two or more parts are the first two
        // used, e.g. "X Y" gives pro X and city Y, otherwise both stay empty.
        String province = App.getApp().getMyInfo().getCity();
        String[] st = province.split(" ");
        if (st.length > 1){
            my_pro = st[0];
            my_city = st[1];
        }

        // Adapters start on the empty lists; later loads replace the list fields and pass them in
        // through setDynamicList and setList.
        fansAdapter = new AskLeftAdapter(mContext, fansList, my_sex);
        listView_fans.setAdapter(fansAdapter);
        frendsAdapter = new AskRightAdapter(mContext, frendsList);
        listView_frends.setAdapter(frendsAdapter);

        // autoRefresh fires the onRefresh listener set in initEvents, which resets pageLeft and
        // next and calls initDynamic(true); the second list has no auto refresh, so it is loaded
        // directly.
        mSmartRefreshLayout1.autoRefresh();
        getNewUsers(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library can measure time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 初始化动画，这个就是页卡滑动时，下面的横线也滚动的效果，在这里需要计算一些数据
     */
    public void initAnimation() {

        // getWidth returns pixels, matching the pixel offsets used by the TranslateAnimation.
        screenWidth = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay().getWidth();

        // Gives the indicator a fixed width of 180dp in pixels and no left margin, so it starts
        // under the first tab; the local params hides the field of the same name.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dip2px(mContext, 180), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(mContext, 0);
        lins.setLayoutParams(params);
    }

    /**
     * applyDimension multiplies dp by the display density and the cast truncates, e.g. 33dp at
     * density 1.5 is 49.5 and becomes 49.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Only onPageSelected reacts; scrolling and state changes are ignored.
     */
    private class MyPagerListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageSelected(int arg0) {

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_title
                    .getLayoutParams();
            // The start offset uses screenWidth / 2 times the old page and the end offset uses
            // screenWidth / 2 times the new page. For example, at 1080px wide, going to page 1
            // animates 0 to 540, and going back animates 540 to 0.
            Animation animation = new TranslateAnimation(currentPage
                    * (screenWidth / 2), screenWidth
                    / 2 * arg0, 0, 0);
            // currentPage is updated only after the animation is built, so the start offset still
            // uses the previous page; setFillAfter keeps the line drawn at the end offset, which
            // becomes the next start.
            currentPage = arg0;
            animation.setFillAfter(true);
            animation.setDuration(300);
            lins.startAnimation(animation);
            // Same label colors that onClick sets for the tapped tab.
            if (arg0 == 0) {
                tv_fans.setTextColor(getResources().getColor(R.color.black));
                tv_frends.setTextColor(getResources().getColor(R.color.visitor));
            } else {
                tv_frends.setTextColor(getResources().getColor(R.color.black));
                tv_fans.setTextColor(getResources().getColor(R.color.visitor));
            }
        }

    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper, and posts and messages from the load threads run there in the order they
     * were queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Passes the current fansList to the adapter without touching either spinner.
                case 0: //第一次进入刷新数据
                    fansAdapter.setDynamicList(fansList);
                    break;
                // getNewUsers sends this after posting its list change, so by the time it runs the
                // replaced or appended frendsList is in place; it then stops both spinners of the
                // second list.
                case 1:
                    frendsAdapter.setList(frendsList);
                    mSmartRefreshLayout2.finishRefresh();
                    mSmartRefreshLayout2.finishLoadMore();
                    break;
                // Resets the shared request list to only the uid; initDynamic clears and rebuilds
                // it anyway on its next call.
                case 4:
                    params.clear();
                    params.add(new BasicNameValuePair("uid", my_id));
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cover_back:
                finish();
                break;
            case R.id.ll_fans:
                // setCurrentItem is skipped when the tab is already shown; otherwise it leads to
                // onPageSelected, which animates the line, while the colors are also set here
                // directly.
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(0);
                }
                tv_fans.setTextColor(getResources().getColor(R.color.black));
                tv_frends.setTextColor(getResources().getColor(R.color.visitor));
                break;
            case R.id.ll_frends:
                if (viewpager.getCurrentItem() != 1) {
                    viewpager.setCurrentItem(1);
                }
                tv_frends.setTextColor(getResources().getColor(R.color.black));
                tv_fans.setTextColor(getResources().getColor(R.color.visitor));
                break;
        }
    }

    /**
     * 获取首页接口
     */
    private void initDynamic(final boolean isRefresh) {
        // Rebuilt from scratch on each call so values from earlier pages do not pile up.
        params.clear();
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("sex", my_sex));
        params.add(new BasicNameValuePair("pro", my_pro));
        params.add(new BasicNameValuePair("city", my_city));
        params.add(new BasicNameValuePair("page", pageLeft + ""));
        params.add(new BasicNameValuePair("next", next + ""));

        Logg.i(TAG, "initDynamic请求参数 uid=" + my_id + "，sex=" + my_sex + "，next=" + next + "，page=" + pageLeft + "，pro=" + my_pro + "，city=" + my_city);
        // Copies taken on the calling thread: the request list so later changes to params do not
        // reach the running thread, and fansList so load-more appends to a private list rather
        // than the one the adapter shows.
        final ArrayList<NameValuePair> requestParams = new ArrayList<>(params);
        final List<Data_Dynamic> shown = new ArrayList<>(fansList);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // On refresh, the returned list replaces the old one. No fans
                // (next 1) sets next to -1 and loads the province's people instead, on the UI thread.
                final List<Data_Dynamic> result;
                if (isRefresh) {
                    List<Data_Dynamic> list0 = Util.getUserList(mContext, requestParams, App.getApp().getLongitude(), App.getApp().getLatitude());
                    result = list0 != null ? list0 : new ArrayList<Data_Dynamic>();
                    // Only the first empty refresh retries, because next is then -1; the spinner
                    // keeps running until the retry posts its result, and an empty result with
                    // next already -1 falls through and clears the list.
                    if (result.size() == 0 && next == 1) {
                        next = -1;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Starting the retry from the UI thread makes it take fresh copies
                                // of params and fansList with next now -1 and pageLeft still 1.
                                initDynamic(true);
                            }
                        });
                        return;
                    }
                } else {
                    // On load-more, a null or empty page marks "no more data" on the UI thread.
                    // Any other page is appended to a copy of fansList.
                    result = shown;
                    List<Data_Dynamic> list1 = Util.getUserList(mContext, requestParams, App.getApp().getLongitude(), App.getApp().getLatitude());
                    if (list1 == null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSmartRefreshLayout1.setNoMoreData(true);
                            }
                        });
                    } else {
                        if (list1.size() == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSmartRefreshLayout1.setNoMoreData(true);
                                }
                            });
                        } else {
                            result.addAll(list1);
                        }
                    }
                    // Called after addAll, so result already holds the new page's items.
                    clearList(list1);
                }

                //去除其中的重复数据，按照uid排重
                List<Data_Dynamic> list = new ArrayList<>();
                // Scans from the end and removes each entry whose uid equals an earlier entry's
                // uid, so the first copy of every uid stays.
                for (int i = result.size() - 1; i > 0; i--) {
                    // Counting i down keeps indices below i unchanged after a removal, and i stops
                    // at 1 since index 0 has nothing before it; e.g. uids a,b,a,c,b: i=4 removes
                    // b, i=2 removes a, leaving a,b,c with two entries in list.
                    for (int j = 0; j < i; j++) {
                        if (TextUtils.equals(result.get(i).getUid(), result.get(j).getUid())) {
                            list.add(result.remove(i));
                            break;
                        }
                    }
                }

                Logg.i(TAG, "重复数据的大小 = " + list.size());
                // The de-duplicated list replaces fansList on the UI thread, where the adapter is
                // told and the spinner is finished.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fansList = result;
                        fansAdapter.setDynamicList(fansList);
                        mSmartRefreshLayout1.finishRefresh();
                        mSmartRefreshLayout1.finishLoadMore();
                    }
                });
                // list holds only the removed duplicates, not result.
                clearList(list);
            }
        }).start();
    }

    /**
     * 获取新人接口
     */
    private void getNewUsers(final boolean isRefresh) {
        // No request list is built here; only my_sex and pageRight, read when the thread runs, go
        // to Util.getNewUsers.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (isRefresh) {
                    List<NewUserBean> list0 = Util.getNewUsers(my_sex + "", pageRight + "");
                    // A null refresh becomes an empty list, so the second page is cleared rather
                    // than left stale.
                    final List<NewUserBean> refreshed = list0 != null ? list0 : new ArrayList<NewUserBean>();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            frendsList = refreshed;
                            frendsAdapter.setList(frendsList);
                        }
                    });
                } else {
                    List<NewUserBean> list2 = Util.getNewUsers(my_sex + "", pageRight + "");
                    if (list2 == null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSmartRefreshLayout2.setNoMoreData(true);
                            }
                        });
                    } else {
                        if (list2.size() == 0) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSmartRefreshLayout2.setNoMoreData(true);
                                }
                            });
                        } else {
                            // The page is copied and appended on the UI thread, where the adapter
                            // reads frendsList, ahead of message 1 below in the queue.
                            final List<NewUserBean> more = new ArrayList<>(list2);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    frendsList.addAll(more);
                                }
                            });
                        }
                    }
                    // Called after the copy is made, so the appended items are kept.
                    clearList(list2);
                }
                // Sent on every path, including a null or empty load-more, so the adapter always
                // receives the current frendsList and the spinner is finished.
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }
}

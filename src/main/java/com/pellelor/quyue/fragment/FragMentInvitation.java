/*
 * Shows the invitation feed: a horizontal bar of eight category tabs above a pull-to-refresh list
 * of invitations, with native ad rows spliced in when the "isad" preference allows them. Tab taps,
 * swipe refresh and the list's load-more callback each rebuild the shared params list and pass a
 * copy to an AsyncTask that calls Util.getInvitations or Util.queryInvitations off the main
 * thread, then replaces or appends to lvList in onPostExecute. The fields tabIndex, inViType,
 * page, next, ifhasNext, isRefresh and isSearch carry the current mode between those calls, so a
 * tab tap sets them before the refresh it triggers reads them. Row taps pick a detail screen from
 * the tab or the row title and forward the row's fields plus the user's own profile as Intent
 * extras. A release button opens a popup for creating an invitation, and the search screen's
 * result switches later loads to the search query.
 */
package com.pellelor.quyue.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.activity.ActivityBar;
import com.pellelor.quyue.activity.ActivityChooseMovies;
import com.pellelor.quyue.activity.ActivityEat;
import com.pellelor.quyue.activity.ActivityOther;
import com.pellelor.quyue.activity.ActivitySearch;
import com.pellelor.quyue.activity.ActivitySinging;
import com.pellelor.quyue.activity.ActivitySports;
import com.pellelor.quyue.activity.ActivityTravel;
import com.pellelor.quyue.activity.Activity_Food_Details;
import com.pellelor.quyue.activity.Activity_Other_Details;
import com.pellelor.quyue.activity.Activity_Sing_Details;
import com.pellelor.quyue.activity.Activity_Travel_Details;
import com.pellelor.quyue.activity.Activtiy_Film_Details;
import com.pellelor.quyue.activity.SpaceActivity;
import com.pellelor.quyue.adapter.InvitationAdapter;
import com.pellelor.quyue.adapter.InvitationListAdapter;
import com.pellelor.quyue.base.BaseFragment;
import com.pellelor.quyue.bean.Data_head;
import com.pellelor.quyue.bean.Data_invitation_list;
import com.pellelor.quyue.bean.Invite;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog24;
import com.pellelor.quyue.view.MyPopWin7;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for the title-bar hide animation, the release button and popup buttons,
 * avatar taps from InvitationListAdapter and the native express ad callbacks, so all of those
 * flows end up in methods of this class.
 */
public class FragMentInvitation extends BaseFragment implements
        Animation.AnimationListener, View.OnClickListener,
        InvitationListAdapter.Click, NativeExpressAD.NativeExpressADListener {

    private Context mContext;
    /**
     * Current user's id, read from the host activity's Intent in initView. It names the per-user
     * preferences file, is compared with each row's uid to set isMyself, and is sent as uid when
     * fetching the user's own invitations.
     */
    public String my_id;

    /**
     * Sent as the sex parameter on every non-search feed request; 0 when the host Intent lacks it.
     */
    public int my_sex;

    private HorizontalScrollView scrview;
    /**
     * Category bar: a single row of eight columns sized by horizontal_layout inside scrview, which
     * is scrolled when tabs 1 to 3 are tapped.
     */
    private GridView recyclerView_bar;
    private InvitationAdapter barAdapter;
    /**
     * The eight tab entries built by initDatas; their order fixes the tab index that every type
     * lookup and detail-screen choice depends on.
     */
    private List<Data_head> list;


    private RecyclerView.LayoutManager mLayLayoutManager;
    /**
     * Set in horizontal_layout to 50 dp in pixels, e.g. 100 at density 2, and reused for the bar
     * scroll offsets in the tab click handler.
     */
    private int itemWidth;//每一项的宽度
    /**
     * Holds -1 until initView selects tab 0; afterwards it is the index last handed to
     * barAdapter.changeState to highlight a tab.
     */
    private int selectPosition = -1;
    /**
     * Screen width in pixels from the default display, used by horizontal_layout to make the bar
     * wider than the screen.
     */
    private int wid;
    private RefreshListView invitation_listview;

    private ImageView iv_search;
    private TextView holderDistance;
    private RelativeLayout rl_search;

    private RelativeLayout titleRelativeLayout;
    private LinearLayout mainLinearlayout;

    private ImageView relases;


    /**
     * Rows backing the list adapter, including ad rows whose type is "-1". Some paths replace this
     * reference and build a new adapter; others clear and refill it or append to it, then notify
     * the current lvAdapter.
     */
    private List<Data_invitation_list> lvList;

    private Dialog release_Dialog;
    /**
     * Replaced by initAdapter and by each refreshed getLoadDataTask result; the other load paths
     * call notifyDataSetChanged on whichever adapter is current.
     */
    private InvitationListAdapter lvAdapter;

    /**
     * Read from the per-user preferences as strings and parsed, falling back to "1" when absent;
     * they are passed only to InvitationListAdapter.
     */
    private double latitude;// 纬度
    private double longitude;// 经度

    /**
     * Province and city taken from my_city when it has a space-separated second part; otherwise
     * both stay null and are still added to feed requests as null values.
     */
    private String pro;
    private String ct;
    /**
     * Page of the latest request: reset to 1 on refresh, tab change and search, raised by one in
     * onLoadingMore before the request is built, and used in the ad position formula of
     * getLoadDataTask.
     */
    private int page = 1;
    /**
     * Rows of the release dialog built by initDialog; rl is first bound to a view of the fragment
     * layout in initView and rebound when initDialog runs.
     */
    private RelativeLayout rl;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private RelativeLayout rl6;
    private RelativeLayout rl7;
    private LinearLayout main;

    /**
     * Category titles compared with each row's title in RefreshData while the All tab is active; a
     * row whose title matches none of them opens nothing.
     */
    private String travel = "约人旅行";
    private String eat = "约人吃饭";
    private String movies = "约人看电影";
    private String singing = "约人K歌";
    private String yundong = "约人运动";
    private String bar = "约人去酒吧";
    private String other = "其他";
    private RelativeLayout rl_all;


    /**
     * This is the tab index 0–7, as are selectPosition and tabIndex after a tab tap. Different
     * code reads each one.
     */
    private int GridPosition = 0;
    private int tabIndex = 0;


    /**
     * Scratch list reused by every request builder. Each task receives a copy, so clearing it for
     * the next request does not change the values a running task sends.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    /**
     * Sent as the next parameter on feed requests; set to "1" on each refresh or tab change and to
     * "-1" when the handler receives message -1.
     */
    private String next = "1";
    /**
     * Gates onLoadingMore: set false when a load-more page comes back empty and true again on
     * refresh, tab change or any non-empty page.
     */
    private boolean ifhasNext = true;

    /**
     * Tells getLoadDataTask whether its result replaces the list (set by the swipe listener) or is
     * appended (load-more); cleared when the replacing result arrives.
     */
    private boolean isRefresh = false;
    /**
     * Set when OnhideAni starts the slide-up, so onAnimationEnd hides the title bar only for that
     * animation.
     */
    private boolean isHide = false;
    private SharedPreferences spinfo;
    private SmartRefreshLayout swipeRefresh;
    /**
     * Server type code for the current tab: "-1" for all tabs, otherwise the code from the tab
     * table; it is also sent with search queries.
     */
    private String inViType = "-1";
    /**
     * Filters returned by the search screen in onActivityResult, defaulting to 1 when an extra is
     * missing; searche and searcherParams send them together with sorting and searchCity.
     */
    private int searchSex;
    private int searchRz;
    private int searchGift;

    private int sorting;
    private String searchCity;
    private boolean isLocal = true;
    /**
     * Popup created anew on each allowed release tap; the category cases in onClick dismiss the
     * latest one.
     */
    private MyPopWin7 myPopWin7;
    /**
     * The user's own invitations, fetched on a worker thread by getMyInvite. It stays null until
     * that fetch yields a list, and the release button treats null as a network failure.
     */
    private List<Invite> myInvite;
    private LinearLayout ll_all;
    /**
     * Once true, swipe refresh, tab taps and load-more all send search queries instead of feed
     * requests. Only onActivityResult sets it, and nothing in this class sets it back to false.
     */
    private boolean isSearch = false;
    /**
     * Public and static, so one value is shared by every instance. This class only writes it:
     * false when a swipe-refresh feed request starts and true when getLoadDataTask finishes.
     */
    public static boolean lvEnable = true;//容许加载

    private final static String TAG="gdt";
    /**
     * Preferences file "init", read once in onCreate for the isad flag.
     */
    private SharedPreferences mSpII;
    private int mAdState = 1;//广告状态，0表示不加载广告，1表示加载广告
    /**
     * Replaced by a new manager on each initNativeExpressAD call.
     */
    private NativeExpressAD mADManager;
    /**
     * Most recent batch handed to onADLoaded; onDestroy walks mLoadedAdViews only when this is
     * non-null.
     */
    private List<NativeExpressADView> mAdViewList;
    private List<NativeExpressADView> mLoadedAdViews = new ArrayList<>();
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new
            HashMap<NativeExpressADView, Integer>();
    public static final int AD_COUNT = 1; // 加载广告的条数
    /**
     * Static, so one value is shared by all instances. initAdapter and the refresh path set it to
     * 3, each load-more page recomputes it, and onADClosed lowers it by one.
     */
    public static int FIRST_AD_POSITION =3; // 第一条广告的位置
    public static int ITEMS_PER_AD =10; // 每间隔10个Item插入一条广告

    public static final int MAX_ITEMS = 30;
    public String my_icon;
    public String my_name;
    /**
     * The user's verification flag from the host Intent, forwarded only by startIntent.
     */
    private int verify;
    public String my_city;
    public int my_age;

    /**
     * Reads the ad flag before the view is built, so initAdapter and the load tasks already know
     * whether to insert ad rows.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mSpII = mContext.getSharedPreferences("init", Context.MODE_PRIVATE);
        // Defaults to 1, so ads are on unless the stored flag says otherwise; any value other than
        // 1 turns off ad rows and ad requests.
        mAdState = mSpII.getInt("isad", 1);
        Logg.d(TAG, "mAdState=" + mAdState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_invitation;
    }

    private static final int REFRESH = 0;
    private static final int LOADMORE = 1;

    /**
     * Order matters here: initDatas must create barAdapter before changeState is called on it, and
     * initRefresh registers the swipe listener before autoRefresh, so the automatic refresh
     * reaches it.
     */
    @Override
    protected void initView(View inflate) {
        Intent intent = getActivity().getIntent();
        my_id = intent.getStringExtra("my_id");
        my_icon = intent.getStringExtra("my_icon");
        my_name = intent.getStringExtra("my_name");
        my_sex = intent.getIntExtra("my_sex", 0);
        my_city = intent.getStringExtra("my_city");
        my_age = intent.getIntExtra("my_age", 0);
        verify = intent.getIntExtra("verify", 0);
        // Per-user preferences named after my_id plus "info"; a null my_id yields the name
        // "nullinfo".
        spinfo = mContext.getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        // The default "1" parses to 1.0 when no location was stored; a stored non-numeric value
        // would throw NumberFormatException here.
        latitude = Double.parseDouble(spinfo.getString("latitude", "1"));
        longitude = Double.parseDouble(spinfo.getString("longitude", "1"));
        wid = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        tvTitle = (TextView) inflate.findViewById(R.id.title);

        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        recyclerView_bar = (GridView) inflate.findViewById(R.id.recycleView_bar);
        invitation_listview= (RefreshListView) inflate.findViewById(R.id.invitation_listview);
        titleRelativeLayout = (RelativeLayout) inflate.findViewById(R.id.titleRelativeLayout);

        rl_search = (RelativeLayout) inflate.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);


        mainLinearlayout = (LinearLayout) inflate.findViewById(R.id.main);
        relases = (ImageView) inflate.findViewById(R.id.relases);
        relases.setOnClickListener(this);

        scrview = (HorizontalScrollView) inflate.findViewById(R.id.scrview);
        main = (LinearLayout) inflate.findViewById(R.id.main);

        rl_all = (RelativeLayout) inflate.findViewById(R.id.rl_all);
        ll_all = (LinearLayout) inflate.findViewById(R.id.ll_all);
        rl = (RelativeLayout) inflate.findViewById(R.id.rl);
        swipeRefresh = (SmartRefreshLayout) inflate.findViewById(R.id.swipeRefresh);
        iv_search = (ImageView) inflate.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        // Row taps go to RefreshData with the adapter position, which indexes lvList directly, ad
        // rows included.
        invitation_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RefreshData(view,position);
    }
    });

        initDatas();
        initRefresh();
        initListViewListenter();
        selectPosition = 0;
        barAdapter.changeState(selectPosition);
        // Starts the swipe-refresh animation, whose listener sends its own first-page request
        // through getLoadDataTask alongside the getDataTask request built below.
        swipeRefresh.autoRefresh();
        // A city without a space leaves pro and ct unchanged, null on first load; a value with
        // more than two parts uses only the first two.
        String[] ss = my_city.split(" ");
        if (ss.length > 1) {
            pro = ss[0];
            ct = ss[1];
        }
        params.clear();
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("sex", my_sex + ""));
        params.add(new BasicNameValuePair("type", inViType));
        params.add(new BasicNameValuePair("city", ct));
        params.add(new BasicNameValuePair("pro", pro));
        params.add(new BasicNameValuePair("next", next));
        // The first page goes through getDataTask, whose result builds an adapter through
        // initAdapter.
        new getDataTask().execute(new ArrayList<NameValuePair>(params));



        Logg.e(TAG, "my_id = " + my_id);
    }

    /**
     * Refetches the user's own invitations on every resume, so the count checked by the release
     * button is read again after returning from other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMyInvite();//获取当前发布的邀约
    }

    /**
     * 获取自己发布的邀约
     */
    private void getMyInvite() {
        // The result is assigned on the worker thread; until that happens onClick sees the
        // previous value, which is null on first use.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));

                myInvite = Util.getMyInvite(params);
            }
        }).start();
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }
    /**
     * 获取广告数据
     */
    private void initNativeExpressAD() {
        Logg.d(TAG, "加载广告");
        float density = getResources().getDisplayMetrics().density;
        ADSize adSize = new ADSize(320, 240);
        mADManager = new NativeExpressAD(getActivity(), adSize,
                "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
        mADManager.loadAD(AD_COUNT);
        mADManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every loaded batch is also kept in mLoadedAdViews, so all of those views are destroyed
        // here.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mLoadedAdViews)
                view.destroy();
        }
    }

    /**
     * Ad rows (type "-1") open nothing. On the All tab the row's own title chooses the screen; on
     * tabs 1 to 7 the tab alone decides: 1 opens travel details, 2 to 6 go to postFood, and 7 goes
     * to postOther. The checks are separate ifs, but GridPosition holds one value, so at most one
     * of them runs.
     */
    public void RefreshData(View v, int position) {
        if(lvList.get(position).getType().equals("-1")){
            return;
        }
        if (GridPosition == 0) {
            String title = lvList.get(position).getTitle();
            if (title.equals(travel)) {
                Log.i("TAG", "itme====" + title);
                postTravel(v,position);
            } else if (title.toString().equals(eat)) {
                onAll(position,title,v);
            } else if (title.equals(movies)) {
                onAll(position,title,v);
                Log.i("TAG", "gridposition==" + GridPosition);
            } else if (title.equals(singing)) {
                Log.i("TAG", "gridposition==" + GridPosition);
                onAll(position,title,v);
            } else if (title.equals(yundong)) {
                Log.i("TAG", "gridposition==" + GridPosition);
                onAll(position,title,v);
            } else if (title.equals(bar)) {
                onAll(position,title,v);
            } else if (title.equals(other)){
                Log.i("TAG", "gridposition==" + GridPosition);
                postOther(v,position);
            }

        } if (GridPosition == 1) {
            postTravel(v,position);

        } if(GridPosition==2){

            postFood(v,position);

        }if(GridPosition==3){
            postFood(v,position);

        }if(GridPosition==4) {
            postFood(v,position);
        }
            if(GridPosition==5){
                postFood(v,position);

            }if(GridPosition==6){
                postFood(v,position);

            }if(GridPosition==7){
                postOther(v,position);

        }

    }

    /**
     * RefreshData calls this only with the eat, movies, singing, yundong or bar title, so one
     * branch sets intenty before the shared extras are added. Eat, sports and bar share
     * Activity_Food_Details and are told apart by the name extra.
     */
    private void onAll(int position,String name,View v) {
        Intent intenty=null;
        if (name.equals(eat)){
            intenty=new Intent(getActivity(),Activity_Food_Details.class);
            if(my_id.equals(lvList.get(position).getUid())){
                intenty.putExtra("isMyself",true);
            }
            intenty.putExtra("name","约吃饭");
        }else if(name.equals(movies)){
            intenty=new Intent(getActivity(),Activtiy_Film_Details.class);
            if(my_id.equals(lvList.get(position).getUid())){
                intenty.putExtra("isMyself",true);
            }
        }else if(name.equals(singing)){
            intenty=new Intent(getActivity(),Activity_Sing_Details.class);
            if(my_id.equals(lvList.get(position).getUid())){
                intenty.putExtra("isMyself",true);
            }
        }else if(name.equals(yundong)){
            intenty=new Intent(getActivity(),Activity_Food_Details.class);
            if(my_id.equals(lvList.get(position).getUid())){
                intenty.putExtra("isMyself",true);
            }
            intenty.putExtra("name","约运动");
        }else if(name.equals(bar)){
            intenty=new Intent(getActivity(),Activity_Food_Details.class);
            if(my_id.equals(lvList.get(position).getUid())){
                intenty.putExtra("isMyself",true);
            }
            intenty.putExtra("name","约酒吧");
        }
        intenty.putExtra("nickname",lvList.get(position).getName());
        intenty.putExtra("age",lvList.get(position).getAge());
        intenty.putExtra("icon",lvList.get(position).getHead());
        // The distance extra is the text the adapter shows in the tapped row's distance view,
        // passed on exactly as displayed.
        holderDistance= (TextView) v.findViewById(R.id.distance);

        String s3=holderDistance.getText().toString();
        intenty.putExtra("distance",s3);
        intenty.putExtra("content",lvList.get(position).getContent());
        intenty.putExtra("location",lvList.get(position).getLocation());
        intenty.putExtra("time",lvList.get(position).getTime());
        intenty.putExtra("ysex",lvList.get(position).getYsex());
        intenty.putExtra("fee",lvList.get(position).getFee());
        intenty.putExtra("iscar",lvList.get(position).getIscar());
        intenty.putExtra("voice",lvList.get(position).getVoice());
        intenty.putExtra("img",lvList.get(position).getImg());
        intenty.putExtra("demand",lvList.get(position).getDemand());
        intenty.putExtra("sex",lvList.get(position).getSex());
        intenty.putExtra("verify",lvList.get(position).getVerify());
        intenty.putExtra("isf",lvList.get(position).getIsf());
        intenty.putExtra("uid",lvList.get(position).getUid());
        intenty.putExtra("icon",lvList.get(position).getHead());
        intenty.putExtra("igift",lvList.get(position).getIgift());
        intenty.putExtra("yid",lvList.get(position).getYid());
        intenty.putExtra("label",lvList.get(position).getLabel());
        intenty.putExtra("ro",lvList.get(position).getRo());
        intenty.putExtra("top",lvList.get(position).getTop());
        intenty.putExtra("type",lvList.get(position).getType());
        startIntent2(intenty);
        startActivity(intenty);
    }




    /**
     * Travel rows carry target, style and etime instead of ysex, iscar, demand and isf, so they
     * get their own list of extras and their own detail screen.
     */
    private void postTravel(View v,int position) {
        Intent intenty = new Intent(getActivity(), Activity_Travel_Details.class);
        intenty.putExtra("nickname",lvList.get(position).getName());
        intenty.putExtra("age",lvList.get(position).getAge());
        intenty.putExtra("icon",lvList.get(position).getHead());
        holderDistance= (TextView) v.findViewById(R.id.distance);

        String s3=holderDistance.getText().toString();
        intenty.putExtra("distance",s3);
        intenty.putExtra("content",lvList.get(position).getContent());
        intenty.putExtra("location",lvList.get(position).getLocation());
        intenty.putExtra("time",lvList.get(position).getTime());
        intenty.putExtra("voice",lvList.get(position).getVoice());
        intenty.putExtra("img",lvList.get(position).getImg());
        intenty.putExtra("target",lvList.get(position).getTarget());
        intenty.putExtra("style",lvList.get(position).getStyle());
        intenty.putExtra("fee",lvList.get(position).getFee());
        intenty.putExtra("label",lvList.get(position).getLabel());
        intenty.putExtra("sex",lvList.get(position).getSex());
        intenty.putExtra("verify",lvList.get(position).getVerify());
        intenty.putExtra("uid",lvList.get(position).getUid());
        intenty.putExtra("icon",lvList.get(position).getHead());
        intenty.putExtra("igift",lvList.get(position).getIgift());
        intenty.putExtra("yid",lvList.get(position).getYid());
        intenty.putExtra("etime",lvList.get(position).getEtime());
        intenty.putExtra("ro",lvList.get(position).getRo());
        intenty.putExtra("top",lvList.get(position).getTop());
        intenty.putExtra("type",lvList.get(position).getType());
        if(my_id.equals(lvList.get(position).getUid())){
            intenty.putExtra("isMyself",true);
        }
        startIntent2(intenty);
        startActivity(intenty);
    }

    /**
     * Maps tabs 2 to 6 to detail screens in the same way that onAll maps titles; any other
     * GridPosition returns before the row is read.
     */
    private void postFood(View v,int position) {
        Intent intenty=null;
        if (GridPosition==2){
             intenty=new Intent(getActivity(),Activity_Food_Details.class);
            intenty.putExtra("name","约吃饭");
            Log.i("TAG","约吃饭");
        }else if(GridPosition==3){
            intenty=new Intent(getActivity(),Activtiy_Film_Details.class);
            Log.i("TAG","约电影");
        }else if(GridPosition==4){
            intenty=new Intent(getActivity(),Activity_Sing_Details.class);
            Log.i("TAG","约唱歌");
        }else if(GridPosition==5){
            intenty=new Intent(getActivity(),Activity_Food_Details.class);
            intenty.putExtra("name","约运动");
            Log.i("TAG","约运动");
        }else if(GridPosition==6){
            intenty=new Intent(getActivity(),Activity_Food_Details.class);
            intenty.putExtra("name","约酒吧");
            Log.i("TAG","约酒吧");
        }else {
            return;
        }
        intenty.putExtra("nickname",lvList.get(position).getName());
        intenty.putExtra("age",lvList.get(position).getAge());
        intenty.putExtra("icon",lvList.get(position).getHead());
        holderDistance= (TextView) v.findViewById(R.id.distance);

        String s3=holderDistance.getText().toString();
        intenty.putExtra("distance",s3);
        intenty.putExtra("content",lvList.get(position).getContent());
        intenty.putExtra("location",lvList.get(position).getLocation());
        intenty.putExtra("time",lvList.get(position).getTime());
        intenty.putExtra("ysex",lvList.get(position).getYsex());
        intenty.putExtra("fee",lvList.get(position).getFee());
        intenty.putExtra("iscar",lvList.get(position).getIscar());
        intenty.putExtra("voice",lvList.get(position).getVoice());
        intenty.putExtra("img",lvList.get(position).getImg());
        intenty.putExtra("demand",lvList.get(position).getDemand());
        intenty.putExtra("sex",lvList.get(position).getSex());
        intenty.putExtra("verify",lvList.get(position).getVerify());
        intenty.putExtra("isf",lvList.get(position).getIsf());
        intenty.putExtra("uid",lvList.get(position).getUid());
        intenty.putExtra("icon",lvList.get(position).getHead());
        intenty.putExtra("igift",lvList.get(position).getIgift());
        intenty.putExtra("yid",lvList.get(position).getYid());
        intenty.putExtra("label",lvList.get(position).getLabel());
        intenty.putExtra("ro",lvList.get(position).getRo());
        intenty.putExtra("top",lvList.get(position).getTop());
        intenty.putExtra("type",lvList.get(position).getType());
        if(my_id.equals(lvList.get(position).getUid())){
            intenty.putExtra("isMyself",true);
        }
        startIntent2(intenty);
        startActivity(intenty);

    }

    /**
     * Sends the same extras as onAll except fee and demand, to Activity_Other_Details.
     */
    private void postOther(View v,int position) {
        Intent intenty = new Intent(getActivity(), Activity_Other_Details.class);
        intenty.putExtra("nickname",lvList.get(position).getName());
        intenty.putExtra("age",lvList.get(position).getAge());
        intenty.putExtra("icon",lvList.get(position).getHead());
        holderDistance= (TextView) v.findViewById(R.id.distance);

        String s3=holderDistance.getText().toString();
        intenty.putExtra("distance",s3);
        intenty.putExtra("content",lvList.get(position).getContent());
        intenty.putExtra("location",lvList.get(position).getLocation());
        intenty.putExtra("time",lvList.get(position).getTime());
        intenty.putExtra("ysex",lvList.get(position).getYsex());
        intenty.putExtra("iscar",lvList.get(position).getIscar());
        intenty.putExtra("voice",lvList.get(position).getVoice());
        intenty.putExtra("img",lvList.get(position).getImg());
        intenty.putExtra("sex",lvList.get(position).getSex());
        intenty.putExtra("verify",lvList.get(position).getVerify());
        intenty.putExtra("isf",lvList.get(position).getIsf());
        intenty.putExtra("uid",lvList.get(position).getUid());
        intenty.putExtra("icon",lvList.get(position).getHead());
        intenty.putExtra("label",lvList.get(position).getLabel());
        intenty.putExtra("igift",lvList.get(position).getIgift());
        intenty.putExtra("yid",lvList.get(position).getYid());
        intenty.putExtra("ro",lvList.get(position).getRo());
        intenty.putExtra("top",lvList.get(position).getTop());
        intenty.putExtra("type",lvList.get(position).getType());
        if(my_id.equals(lvList.get(position).getUid())){
            intenty.putExtra("isMyself",true);
        }
        startIntent2(intenty);
        startActivity(intenty);
    }

    /**
     * The order here defines the tab index used everywhere else: 0 all, 1 travel, 2 food, 3 movie,
     * 4 sing, 5 sports, 6 bar, 7 other. horizontal_layout runs after the list is filled because it
     * creates one column per entry.
     */
    private void initDatas() {
        list = new ArrayList<>();
        Data_head data_head = new Data_head();
        data_head.setName("全部");
        data_head.setImg(R.drawable.bdzy_all);
        list.add(data_head);

        Data_head data_head1 = new Data_head();
        data_head1.setName("旅行");
        data_head1.setImg(R.drawable.bdzy_travel);
        list.add(data_head1);

        Data_head data_head2 = new Data_head();
        data_head2.setName("吃饭");
        data_head2.setImg(R.drawable.bdzy_food);
        list.add(data_head2);

        Data_head data_head3 = new Data_head();
        data_head3.setName("电影");
        data_head3.setImg(R.drawable.bdzy_movie);
        list.add(data_head3);

        Data_head data_head4 = new Data_head();
        data_head4.setName("唱歌");
        data_head4.setImg(R.drawable.bdzy_sing);
        list.add(data_head4);

        Data_head data_head5 = new Data_head();
        data_head5.setName("运动");
        data_head5.setImg(R.drawable.bdzy_sports);
        list.add(data_head5);

        Data_head data_head6 = new Data_head();
        data_head6.setName("酒吧");
        data_head6.setImg(R.drawable.bdzy_bar);
        list.add(data_head6);

        Data_head data_head7 = new Data_head();
        data_head7.setName("其他");
        data_head7.setImg(R.drawable.bdzy_other);
        list.add(data_head7);

        horizontal_layout();

        barAdapter = new InvitationAdapter(mContext,list);
        recyclerView_bar.setAdapter(barAdapter);
        recyclerView_bar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

                // Every branch below resets page to 1, next to "1" and ifhasNext to true before
                // reloading, so a tab change always starts again from the first page.
                selectPosition = i;

                barAdapter.changeState(selectPosition);

                barAdapter.notifyDataSetChanged();
                // Each branch is keyed on the tapped index i, which selectPosition was just set
                // to. inViType, GridPosition and tabIndex are all set from it because requests,
                // row clicks and refresh/load-more each read a different one.
                if (selectPosition == 0 || i == 0) {
                    inViType = "-1";
                    next = "1";
                    isLocal = true;
                    ifhasNext = true;
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 0;
                    // autoRefresh also fires the swipe listener, which builds its own request from
                    // tabIndex. That is why tabIndex is assigned before this call in every
                    // branch.
                    swipeRefresh.autoRefresh();
                    // With an active search the tab only changes inViType and reruns the search
                    // query; otherwise the feed request goes through getTravelData, which swaps
                    // the list contents when it returns.
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));

                    }
                }
                if (selectPosition == 1 || i == 1) {
                    ifhasNext = true;
                    // Only tabs 1 to 3 scroll the bar. The offset grows by itemWidth per tab plus
                    // 50 px for each spacing after the first: at density 2 (itemWidth 100) tab 1
                    // scrolls to 100, tab 2 to 250 and tab 3 to 400.
                    scrview.scrollTo(itemWidth, itemWidth);
                    inViType = "5";
                    next = "1";
                    isLocal = true;
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 1;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 2 || i == 2) {
                    ifhasNext = true;
                    inViType = "6";
                    next = "1";
                    isLocal = true;
                    scrview.scrollTo(itemWidth * 2 + 50, itemWidth * 2 + 50);
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 2;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 3 || i == 3) {
                    ifhasNext = true;
                    inViType = "2";
                    next = "1";

                    scrview.scrollTo(itemWidth * 3 + 100, itemWidth * 3 + 100);
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    tabIndex = 3;
                    page = 1;
                    isLocal = true;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 4 || i == 4) {
                    ifhasNext = true;
                    inViType = "3";
                    next = "1";
                    isLocal = true;

                    GridPosition = i;
                    params.clear();
                    doRefresh();
                    page = 1;
                    tabIndex = 4;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 5 || i == 5) {
                    ifhasNext = true;
                    inViType = "4";
                    next = "1";
                    isLocal = true;
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 5;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 6 || i == 6) {
                    ifhasNext = true;
                    inViType = "1";
                    next = "1";
                    isLocal = true;
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 6;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
                if (selectPosition == 7 || i == 7) {
                    ifhasNext = true;
                    inViType = "0";
                    next = "1";
                    isLocal = true;
                    GridPosition = i;
                    doRefresh();
                    params.clear();
                    page = 1;
                    tabIndex = 7;
                    swipeRefresh.autoRefresh();
                    if (isSearch) {
                        searche();
                    } else {
                        params.add(new BasicNameValuePair("page", page + ""));
                        params.add(new BasicNameValuePair("city", ct));
                        params.add(new BasicNameValuePair("pro", pro));
                        params.add(new BasicNameValuePair("sex", my_sex + ""));
                        params.add(new BasicNameValuePair("type", inViType));
                        params.add(new BasicNameValuePair("next", next));
                        new getTravelData().execute(new ArrayList<NameValuePair>(params));
                    }
                }
            }
        });


    }


    /**
     * Moves the list to its first row and calls the list view's changeState; the tab click handler
     * calls it before each new request.
     */
    private void doRefresh() {
        invitation_listview.setSelection(0);
        invitation_listview.changeState();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. In this class only onPullRefresh sends a message (0); other codes
     * can come only from Util.getInvitations, which receives this handler. Message -1 sets page to
     * 1 and next to "-1", and later feed requests send that next value until a refresh or tab
     * change restores "1".
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    invitation_listview.completeRefresh();

                    break;
                case 1:
                    invitation_listview.completeRefresh();
                    break;
                case -1:
                    page = 1;
                    next = "-1";
                    break;
            }
        }
    };

    /**
     * Connects the list's scroll gestures to showing or hiding the title bar and the release
     * button.
     */
    private void initListViewListenter() {

        invitation_listview.setOnVisibleListener(new RefreshListView.OnVisibleListener() {

            @Override
            public void onPressFling() {
                // Shows the title bar again only when OnhideAni's animation had hidden it, sliding
                // mainLinearlayout down from one title-bar height above, with a slight overshoot,
                // over 400 ms.
                if (titleRelativeLayout.getVisibility() == View.GONE) {
                    titleRelativeLayout.setVisibility(View.VISIBLE);
                    float[] values = {
                            -titleRelativeLayout.getHeight(), 0
                    };
                    TranslateAnimation mAnimation = new TranslateAnimation(0,
                            0, values[0], values[1]);
                    mAnimation.setInterpolator(new OvershootInterpolator(0.4f));
                    mAnimation.setDuration(400);
                    mainLinearlayout.startAnimation(mAnimation);

                }
            }


            @Override
            public void onFling() {
                // The button slides right by its own width plus 120 px over 300 ms. Setting it
                // GONE right after starting still lets the slide play, because the parent keeps
                // drawing an animating child that turns invisible until its animation ends.
                float values[] = {0, relases.getWidth() + 120};
                TranslateAnimation translateAnimation = new TranslateAnimation(values[0], values[1], 0, 0);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setDuration(300);
                relases.startAnimation(translateAnimation);
                relases.setVisibility(View.GONE);

            }

            @Override
            public void OnhideAni() {
                // Runs only while the title bar is visible; it slides mainLinearlayout up by the
                // bar's height, and isHide makes onAnimationEnd set the title bar GONE when the
                // slide ends.
                if (titleRelativeLayout.getVisibility() == View.VISIBLE) {
                    float[] values = {
                            0, -scrview.getHeight()
                    };
                    final TranslateAnimation mAnimation = new TranslateAnimation(0, 0, values[0], values[1]);
                    mAnimation.setInterpolator(new OvershootInterpolator(0.4f));
                    mAnimation.setDuration(400);
                    mAnimation.setAnimationListener(FragMentInvitation.this);
                    mainLinearlayout.startAnimation(mAnimation);
                    isHide = true;
                }
            }

            @Override
            public void onToritght() {

                // Slides the button back in from its width plus 70 px, a shorter distance than the
                // 120 px onFling uses, and makes it visible at once.
                float values[] = {0, relases.getWidth() + 70};
                TranslateAnimation translateAnimation = new TranslateAnimation(values[1], values[0], 0, 0);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setDuration(300);
                relases.startAnimation(translateAnimation);

                relases.setVisibility(View.VISIBLE);
            }

            @Override
            public void OnTop() {
                relases.setVisibility(View.VISIBLE);
            }


            @Override
            public void onScroll() {
                mainLinearlayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the first adapter over the given list, which becomes lvList and is changed in place.
     * With ads on and more than three rows, a placeholder of type "-1" is inserted at index 3 and
     * the ad request is sent; onADLoaded later replaces that placeholder with a row carrying the
     * ad view. Example: 10 fetched rows become 11 with the placeholder at index 3, while 3 or
     * fewer rows get no placeholder and no ad request.
     */
    private void initAdapter(List<Data_invitation_list> lvList) {
        this.lvList=lvList;
        if (mAdState==1&&lvList.size()>3){
            Data_invitation_list data_invitation_list=new Data_invitation_list();
            data_invitation_list.setType("-1");
            lvList.add(3,data_invitation_list);
        }
        lvAdapter = new InvitationListAdapter(mContext, lvList, this,longitude,
                latitude);
        invitation_listview.setAdapter(lvAdapter);
        if (mAdState==1&&lvList.size()>3) {
            FIRST_AD_POSITION = 3;
            initNativeExpressAD();
        }

        // Ends any running swipe-refresh animation now that the list has data.
        swipeRefresh.finishRefresh();

    }

    /**
     * There are two refresh sources. The list's own pull refresh (MyListener) only ends its
     * indicator. The swipe layout's listener refetches page one, either as a feed request through
     * getLoadDataTask with isRefresh set so the result replaces the list, or as a search.
     */
    private void initRefresh() {
        invitation_listview.setOnRefreshListener(new MyListener());
        swipeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // tabIndex holds the tab index 0–7 and maps to the server type: 0→-1 (all),
                // 1→5, 2→6, 3→2, 4→3, 5→4, 6→1, 7→0. The same table appears in the bar click
                // handler and in onLoadingMore, and all three must stay identical.
                if (tabIndex == 0) {
                    inViType = "-1";
                } else if (tabIndex == 1) {
                    inViType = "5";
                } else if (tabIndex == 2) {
                    inViType = "6";
                } else if (tabIndex == 3) {
                    inViType = "2";
                } else if (tabIndex == 4) {
                    inViType = "3";
                } else if (tabIndex == 5) {
                    inViType = "4";
                } else if (tabIndex == 6) {
                    inViType = "1";
                } else if (tabIndex == 7) {
                    inViType = "0";
                }
                // Resetting these before the request means the replacing result starts a new
                // paging sequence, even after an earlier load-more found no more rows.
                ifhasNext = true;
                next = "1";
                isRefresh = true;
                page = 1;
                params.clear();
                if (!isSearch) {
                    params.add(new BasicNameValuePair("page", page + ""));
                    params.add(new BasicNameValuePair("city", ct));
                    params.add(new BasicNameValuePair("pro", pro));
                    params.add(new BasicNameValuePair("sex", my_sex + ""));
                    params.add(new BasicNameValuePair("type", inViType));
                    params.add(new BasicNameValuePair("next", next));
                    lvEnable = false;
                    new getLoadDataTask().execute(new ArrayList<NameValuePair>(params));
                } else {
                    searche();
                }
            }
        });
    }


    /**
     * Makes the GridView a single row: one fixed-width column per tab, 50 px spacing and no
     * stretching, and wider than the screen so the HorizontalScrollView can scroll it. Example at
     * density 2 on a 720 px screen: itemWidth 100, grid width 400 + 720 + 50 = 1170, content 8 ×
     * 100 + 7 × 50 = 1150.
     */
    public void horizontal_layout() {

        final int count = list.size();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        itemWidth = (int) (metrics.density * 50);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth * 4 + wid + 50, RelativeLayout.LayoutParams.WRAP_CONTENT);
        recyclerView_bar.setLayoutParams(layoutParams);
        recyclerView_bar.setColumnWidth(itemWidth);
        recyclerView_bar.setHorizontalSpacing(50);
        recyclerView_bar.setStretchMode(GridView.NO_STRETCH);
        recyclerView_bar.setNumColumns(count);


    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    /**
     * Only the hide slide started by OnhideAni passes the isHide check. Clearing the animation and
     * setting the title bar GONE then leaves the layout in its hidden state, and isHide is reset
     * for the next slide.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (isHide) {
            mainLinearlayout.clearAnimation();
            titleRelativeLayout.setVisibility(View.GONE);
            animation.setFillAfter(true);

            isHide = false;
        }


    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (isHide) {
            Log.i("TAG", "smooth");

        }

    }


    /**
     * Handles the release button, the popup's category buttons (MyPopWin7 receives this fragment
     * as its listener) and the search icon. Each category case starts its creation screen with the
     * user's profile and dismisses the popup, so those cases rely on myPopWin7 having been shown
     * first.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relases:
                // Up to four existing invitations allow a new one; five or more show a dialog
                // instead. A null myInvite means the fetch has produced no list, so the fetch is
                // retried and the user is asked to tap again.
                if (myInvite != null) {
                    if (myInvite.size() < 5) {
                        MobclickAgent.onEvent(getActivity(),"yue_realease");
                        myPopWin7 = new MyPopWin7(getActivity(), this);
                        myPopWin7.showAtLocation(rl_all, Gravity.CENTER, 0, 0);
                    } else {
                        new MyDialog24(getActivity(), R.style.Dialog, new
                                MyDialog24.CallBack() {
                                    @Override
                                    public void upheadPic() {
                                    }
                                }, "您已经发布满5个邀约了，请删除不需要的邀约后再发布").show();
                    }
                } else {
                    ToastUtil.showToast("网络开小差了，请重新点击试试吧");
                    getMyInvite();//尝试重新获取
                }

                break;
            case R.id.iv_mp7_travel:
                intent = new Intent(getActivity(), ActivityTravel.class);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_food:
                intent = new Intent(getActivity(), ActivityEat.class);
                startIntent(intent);
                intent.putExtra("name", (String) null);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_movie:
                intent = new Intent(getActivity(), ActivityChooseMovies.class);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_sing:
                intent = new Intent(getActivity(), ActivitySinging.class);
                intent.putExtra("name", (String) null);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_sports:
                intent = new Intent(getActivity(), ActivitySports.class);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_bar:
                intent = new Intent(getActivity(), ActivityBar.class);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_mp7_other:
                intent = new Intent(getActivity(), ActivityOther.class);
                startIntent(intent);
                startActivity(intent);
                myPopWin7.dismiss();
                break;
            case R.id.iv_search:
                MobclickAgent.onEvent(getActivity(),"yue_query");
                // The search screen receives the user's province and returns its filters through
                // onActivityResult with request code 100.
                intent = new Intent(getActivity(), ActivitySearch.class);
                intent.putExtra("pro",pro);
                // 启动意图
                startActivityForResult(intent, 100);

                break;
        }
    }

    /**
     * Adds the user's own profile, including verify, to Intents for the creation screens.
     */
    private void startIntent(Intent intent) {
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("my_sex", my_sex);
        intent.putExtra("my_city", my_city);
        intent.putExtra("my_age", my_age);
        intent.putExtra("verify", verify);
    }
    /**
     * Used for detail screens. It leaves out verify, so the verify extra on those Intents is the
     * row's value; startIntent would overwrite it with the user's own.
     */
    private void startIntent2(Intent intent) {
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("my_sex", my_sex);
        intent.putExtra("my_city", my_city);
        intent.putExtra("my_age", my_age);
    }

    private TextView tvTitle;

    /**
     * Builds and shows a release dialog whose seven rows use this fragment as click listener; the
     * platform title divider is found by resource name and its colour cleared. Cancelling the
     * dialog rotates the release button a quarter turn around its centre after 1.5 s and keeps it
     * there.
     */
    private void initDialog() {
        release_Dialog = new Dialog(mContext);
        release_Dialog.setContentView(R.layout.item_page_invitation);
        release_Dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_pager);
        int dividerId = mContext.getResources().getIdentifier(
                "android:id/titleDivider", null, null);
        release_Dialog.findViewById(dividerId).setBackgroundColor(0);
        rl = (RelativeLayout) release_Dialog.findViewById(R.id.rl);
        rl2 = (RelativeLayout) release_Dialog.findViewById(R.id.rl2);
        rl3 = (RelativeLayout) release_Dialog.findViewById(R.id.rl3);
        rl4 = (RelativeLayout) release_Dialog.findViewById(R.id.rl4);
        rl5 = (RelativeLayout) release_Dialog.findViewById(R.id.rl5);
        rl6 = (RelativeLayout) release_Dialog.findViewById(R.id.rl6);
        rl7 = (RelativeLayout) release_Dialog.findViewById(R.id.rl7);
        rl.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        release_Dialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        RotateAnimation animation = new RotateAnimation(0, 90,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setStartOffset(1500);
                        animation.setFillAfter(true);
                        relases.startAnimation(animation);
                        release_Dialog.dismiss();
                    }
                });
        release_Dialog.show();


    }


    /**
     * Called by InvitationListAdapter when a row's avatar is tapped; opens that row's user space
     * and passes isMyself as the String "false".
     */
    @Override
    public void Headclick(View v, int position) {
        Intent intent = new Intent(mContext, SpaceActivity.class);
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("user_id", lvList.get(position).getUid());
        intent.putExtra("isMyself", "false");
        startActivity(intent);
    }


    /**
     * Replaces the contents of lvList in place with the first page of search results and notifies
     * the current adapter; no ad placeholder is inserted on this path. An empty result clears the
     * list and shows a toast.
     */
    private void initSearcher(List<Data_invitation_list> list) {
        if (list.size() > 0) {
            lvList.clear();
            for (int i = 0; i < list.size(); i++) {
                lvList.add(list.get(i));
            }
        } else {
            lvList.clear();
            ToastUtil.showToast("没有数据了");
        }
        swipeRefresh.finishRefresh();
        invitation_listview.completeRefresh();
        lvAdapter.notifyDataSetChanged();


    }

    /**
     * Missing extras default to 1 (order, sex, verify, igift), and the province may be null.
     * Setting isSearch here switches every later refresh, tab tap and load-more to the search
     * query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (data!=null){
                    sorting = data.getIntExtra("order", 1);
                    searchCity = data.getStringExtra("pro");
                    searchSex = data.getIntExtra("sex", 1);
                    searchRz = data.getIntExtra("verify", 1);
                    searchGift = data.getIntExtra("igift", 1);
                    isSearch = true;
                    searche();
                    Log.i("TAG", "sorting==" + sorting + "city==" + searchCity +
                            "renzheng==" + searchRz + "gift==" + searchGift + "sex==" +
                            searchSex);
                }


        }
    }

    /**
     * Always asks for page 1 with the current filters and tab type and scrolls the list to the
     * top; SearcherTask then replaces the list. The city is always sent as an empty string.
     */
    private void searche() {
        params.clear();
        page = 1;
        params.add(new BasicNameValuePair("order", sorting + ""));
        params.add(new BasicNameValuePair("sex", searchSex + ""));
        params.add(new BasicNameValuePair("igift", searchGift + ""));
        params.add(new BasicNameValuePair("verify", searchRz + ""));
        params.add(new BasicNameValuePair("pro", searchCity));
        params.add(new BasicNameValuePair("city", ""));
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("type", inViType + ""));
        invitation_listview.setSelection(0);
        new SearcherTask().execute(new ArrayList<NameValuePair>(params));
    }


    /**
     * Sends the same parameters as searche but keeps the current page, which onLoadingMore has
     * already raised; the first load-more after a search therefore sends page 2.
     */
    private void searcherParams() {
        this.params.clear();
        this.params.add(new BasicNameValuePair("order", sorting + ""));
        this.params.add(new BasicNameValuePair("sex", searchSex + ""));
        this.params.add(new BasicNameValuePair("igift", searchGift + ""));
        this.params.add(new BasicNameValuePair("verify", searchRz + ""));
        this.params.add(new BasicNameValuePair("pro", searchCity));
        this.params.add(new BasicNameValuePair("city", ""));
        this.params.add(new BasicNameValuePair("page", page + ""));
        this.params.add(new BasicNameValuePair("type", inViType + ""));
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Finds the row holding this exact ad view by reference, removes it and refreshes the list;
     * FIRST_AD_POSITION drops by one because the later rows move up. Only the first match is
     * removed.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        for (int i = 0; i < lvList.size(); i++) {
            if (lvList.get(i).getAdview() == nativeExpressADView) {
                lvList.remove(i);
                lvAdapter.notifyDataSetChanged();
                FIRST_AD_POSITION--;
                break;
            }
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Ignored when ads are off. Each view in the batch is written over the row at
     * FIRST_AD_POSITION, the index where the placeholder was inserted before the request; with
     * AD_COUNT of 1 there is one view. A position outside the list is skipped, for example when
     * the list shrank before the ads arrived. Every view is also kept in mLoadedAdViews for
     * onDestroy.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if(mAdState==1){
            Log.i(TAG, "onADLoaded: " + list.size());
            mAdViewList = list;
            mLoadedAdViews.addAll(list);
            for (int i = 0; i < mAdViewList.size(); i++) {
                // 广告在列表中展示的位置
                int position = FIRST_AD_POSITION;
                if (position >= lvList.size() || position < 0) {
                    continue;
                }
                if (position < lvList.size()) {
                    if (mAdViewList.get(i) != null) {
                        Data_invitation_list data_invitation_list = new Data_invitation_list();
                        data_invitation_list.setAdview(mAdViewList.get(i));
                        data_invitation_list.setType("-1");
                        mAdViewPositionMap.put(mAdViewList.get(i), position); // 广告在列表中的适当位置

                        lvList.set(position, data_invitation_list);
                    }
                }

            }
            lvAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    /**
     * When no ad arrives the placeholder row stays in the list, and RefreshData ignores taps on
     * it.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i(TAG,
                String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }


    /**
     * Load-more for searches: appends the next page to lvList, and an empty page turns off further
     * load-more through ifhasNext.
     */
    class SearcherLoadTask extends AsyncTask<ArrayList<NameValuePair>,
            android.R.integer, List<Data_invitation_list>> {

        @Override
        protected List<Data_invitation_list> doInBackground(ArrayList<NameValuePair>... params) {
            List<Data_invitation_list> queryInvitations = Util.queryInvitations(params[0]);
            return queryInvitations;
        }

        @Override
        protected void onPostExecute(List<Data_invitation_list> data_invitation_lists) {
            super.onPostExecute(data_invitation_lists);
            if (data_invitation_lists.size() > 0) {
                ifhasNext = true;
                for (int i = 0; i < data_invitation_lists.size(); i++) {
                    lvList.add(data_invitation_lists.get(i));
                }
            } else {

                ifhasNext = false;
            }
            swipeRefresh.finishRefresh();
            invitation_listview.completeRefresh();
            lvAdapter.notifyDataSetChanged();
        }
    }


    /**
     * First page of a search; initSearcher replaces the list contents with it.
     */
    class SearcherTask extends AsyncTask<ArrayList<NameValuePair>, android.R.integer, List<Data_invitation_list>> {

        @Override
        protected List<Data_invitation_list> doInBackground(ArrayList<NameValuePair>... params) {
            List<Data_invitation_list> data_invitation_list = Util.queryInvitations(params[0]);
            return data_invitation_list;
        }

        @Override
        protected void onPostExecute(List<Data_invitation_list> data_invitation_lists) {
            super.onPostExecute(data_invitation_lists);
            initSearcher(data_invitation_lists);
        }
    }
/**====================================================切换=================================================*/

    /**
     * 执行异步请求数据 在方法 请求 服务器
     */
    private class getTravelData extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_invitation_list>> {
        @Override
        protected List<Data_invitation_list> doInBackground(ArrayList<NameValuePair>... params) {
            // Every valid tab index makes the same call, since the type is already in params;
            // tabIndex here only decides between that call and null.
            if (tabIndex == 1) {
                return Util.getInvitations(params[0], handler,mAdState);

            } else if (tabIndex == 2) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 3) {
                return Util.getInvitations(params[0], handler,mAdState);


            } else if (tabIndex == 4) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 5) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 6) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 7) {

                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 0) {
                return Util.getInvitations(params[0], handler,mAdState);
            }
            // This is reached only when tabIndex is outside 0–7. The bar click handler always
            // assigns an index from the 8-entry list.
            return null;
        }

        /**
         * Used for tab taps: clears the current lvList, refills it in place and notifies the
         * current adapter. This path inserts no ad placeholder.
         */
        @Override
        protected void onPostExecute(List<Data_invitation_list> Data_invitation_lists) {
            super.onPostExecute(Data_invitation_lists);
            lvList.clear();
            for (int i = 0; i < Data_invitation_lists.size(); i++) {
                lvList.add(Data_invitation_lists.get(i));

            }
            lvAdapter.notifyDataSetChanged();
            invitation_listview.completeRefresh();
            swipeRefresh.finishRefresh();
        }
    }

    private class MyListener implements RefreshListView.OnRefreshListener {
        @Override
        public void onPullRefresh() {
            // Fetches nothing: a worker thread posts message 0, and the handler ends the
            // pull-refresh indicator on its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }

        /**
         * Rebuilds the request for the next page: tabIndex is mapped to inViType again, page is
         * raised before params are built, and the result is appended by getLoadDataTask (isRefresh
         * false) or SearcherLoadTask. When a previous page came back empty, it only ends the
         * indicator and shows a toast.
         */
        @Override
        public void onLoadingMore() {
            if (ifhasNext) {
                if (tabIndex == 0) {
                    inViType = "-1";
                } else if (tabIndex == 1) {
                    inViType = "5";
                } else if (tabIndex == 2) {
                    inViType = "6";
                } else if (tabIndex == 3) {
                    inViType = "2";
                } else if (tabIndex == 4) {
                    inViType = "3";
                } else if (tabIndex == 5) {
                    inViType = "4";
                } else if (tabIndex == 6) {
                    inViType = "1";
                } else if (tabIndex == 7) {
                    inViType = "0";
                }
                params.clear();
                // Raised before the request, so it stays raised even when the request fails; after
                // the first page it becomes 2.
                page = page + 1;
                Log.i("TAG", "page======" + page);
                if (!isSearch) {
                    params.add(new BasicNameValuePair("page", page + ""));
                    params.add(new BasicNameValuePair("city", ct));
                    params.add(new BasicNameValuePair("pro", pro));
                    params.add(new BasicNameValuePair("sex", my_sex + ""));
                    params.add(new BasicNameValuePair("type", inViType));
                    params.add(new BasicNameValuePair("next", next));
                    Log.i("TAG", "params===" + params);
                    new getLoadDataTask().execute(new ArrayList<NameValuePair>(params));
                } else {
                    searcherParams();
                    new SearcherLoadTask().execute(new ArrayList<NameValuePair>(params));
                }

            } else {
                invitation_listview.completeRefresh();
                ToastUtil.showToast("没有更多数据了");
            }
        }

    }

    /**
     * Initial load from initView: fetches with the given params and passes the result to
     * initAdapter, which builds the first adapter.
     */
    private class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer,
            List<Data_invitation_list>> {
        @Override
        protected List<Data_invitation_list> doInBackground(ArrayList<NameValuePair>... params) {

            return Util.getInvitations(params[0], handler,mAdState);
        }

        @Override
        protected void onPostExecute(List<Data_invitation_list> data_invitation_lists) {
            super.onPostExecute(data_invitation_lists);
            initAdapter(data_invitation_lists);
        }
    }

    /**
     * Shared by swipe refresh and load-more; isRefresh, set only by the swipe listener, chooses
     * between replacing the list and appending to it.
     */
    private class getLoadDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer,
            List<Data_invitation_list>> {
        @Override
        protected List<Data_invitation_list> doInBackground(ArrayList<NameValuePair>... params) {
            if (tabIndex == 1) {
                return Util.getInvitations(params[0], handler,mAdState);

            } else if (tabIndex == 2) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 3) {
                return Util.getInvitations(params[0], handler,mAdState);


            } else if (tabIndex == 4) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 5) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 6) {
                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 7) {

                return Util.getInvitations(params[0], handler,mAdState);
            } else if (tabIndex == 0) {
                return Util.getInvitations(params[0], handler,mAdState);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Data_invitation_list> data_invitation_lists) {
            super.onPostExecute(data_invitation_lists);
            if (isRefresh) {
                ifhasNext = true;
                isRefresh = false;
                // The refreshed list replaces lvList by reference and gets a new adapter. With ads
                // on, the swipe listener has reset page to 1, so the placeholder goes to index 3
                // when the list has at least three rows; a list of exactly three rows gets it at
                // the end.
                lvList = data_invitation_lists;
                if (mAdState == 1) {
                    Data_invitation_list data_invitation_list = new
                            Data_invitation_list();
                    data_invitation_list.setType("-1");
                    FIRST_AD_POSITION = 3 + (page - 1) * 10;
                    if (lvList.size() >= FIRST_AD_POSITION) {
                        lvList.add(FIRST_AD_POSITION, data_invitation_list);
                    }
                }
                lvAdapter = new InvitationListAdapter(mContext, lvList, FragMentInvitation.this, longitude, latitude);
                invitation_listview.setAdapter(lvAdapter);
                if (mAdState == 1) {
                    initNativeExpressAD();
                }
                invitation_listview.setSelection(0);
            } else {
                // Appends the page, then places one placeholder at 3 + 11 × (page − 1), 11
                // positions further on per page: page 2 gives 14 and page 3 gives 25. The ad
                // request is sent only when that placeholder fits, and onADLoaded fills the same
                // index.
                if (data_invitation_lists.size() > 0) {
                    ifhasNext = true;
                    for (int i = 0; i < data_invitation_lists.size(); i++) {
                        lvList.add(data_invitation_lists.get(i));
                    }

                    if (mAdState == 1) {
                        Data_invitation_list data_invitation_list = new Data_invitation_list();
                        data_invitation_list.setType("-1");
                        FIRST_AD_POSITION = 3 + (page - 1) * 10 +(page - 1);
                        if (lvList.size() >= FIRST_AD_POSITION) {
                            lvList.add(FIRST_AD_POSITION, data_invitation_list);
                            initNativeExpressAD();
                        }
                    }
                    lvAdapter.notifyDataSetChanged();
                    invitation_listview.completeRefresh();
                    swipeRefresh.finishRefresh();
                } else {
                    // An empty page stops further load-more until the next refresh or tab change
                    // sets ifhasNext again.
                    ifhasNext = false;
                }
            }
            // Runs for both branches, so the indicators stop and lvEnable is set back to true
            // whatever the result.
            invitation_listview.completeRefresh();
            swipeRefresh.finishRefresh();
            lvEnable = true;
        }
    }


}

/*
 * Shows a two-page screen listing recent visitors and people the user has looked at, and sells
 * membership upgrades through Alipay, WeChat prepay or a PayuPlugin callback. initView inflates
 * both pages into a ViewPager, initData reads the intent and preferences, loads prices from the
 * local database and requests the first page of each list, and initEvents wires up taps, paging
 * and refresh gestures. AsyncTasks fill the lists and deliver results on the main thread. A
 * refresh flag decides whether a result replaces the list or is appended, and a per-list counter
 * lets results from before the latest refresh be dropped. A payment starts from one of three tier
 * tiles, which set zf_type and zf_money and open the payment dialog. A payment confirmed through
 * the handler or wxsuccess stores the new level in preferences, reloads the visitor list, and
 * uploads both the account change and an order record.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellelor.quyue.adapter.RecentViewPager;
import com.pellelor.quyue.adapter.VisitorAdapter;
import com.pellelor.quyue.adapter.VisitorAdapter_Grid;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Visitor;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.pay.zhifubao.PayResult;
import com.pellelor.quyue.util.BigDecimalUtils;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.util.Utils_OutTradeNo;
import com.pellelor.quyue.util.WxUtils;
import com.pellelor.quyue.util.getChannal;
import com.pellelor.quyue.view.RefreshListView;
import com.pellelor.yuemo.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dxtx.dj.pay.api.PayuPlugin;
import dxtx.dj.pay.pay_util.enums.PayType;
import dxtx.dj.pay.pay_util.ui.OrderBean;
import dxtx.dj.pay.pay_util.ui.PayBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 最近来访
 */
public class RecentVisitActivity extends BaseActivity implements View.OnClickListener {
    //标签，后面日志使用
    private static final String TAG = "RecentVisitActivity";
    //取消按钮
    private ImageView cancel;
    //返回按钮
    private ImageView back;
    //支付宝支付结果消息
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Set to this activity in initView and used as the Context for adapters, dialogs and dp
     * conversion.
     */
    private Context mContext;
    //来访页面
    private LinearLayout ll_visitor;
    //看过页面
    private LinearLayout ll_looker;
    //会员充值对话框里的会员类型
    private TextView vip_type;
    //会员充值对话框里的会员钱数
    private TextView vip_money;
    //ViewPager
    private ViewPager viewpager;
    //页面集合
    private List<View> viewList = new ArrayList<>();
    //图片移动动画
    private ImageView lins;
    //访客or看过标题栏
    private RelativeLayout rl_title;
    //会员等级   性别   看过类型   屏幕总宽度   跳页的当前页
    private int my_vip, my_sex,
            typeLook = 1, screenWidth = 0, currentPage = 0;
    //page为来访列表用到的page，lookerPager为看过列表用到的page
    private int page = 1, lookerPager = 1;
    //普通人充值对话框里的切换按钮
    private RelativeLayout rl_change;
    //普通人充值对话框里的支付按钮
    private RelativeLayout rl_zf;
    //普通人充值对话框里的支付方式
    private TextView zfb;
    //选择支付方式
    private TextView textView1;
    //充值对话框图标
    private ImageView icon;
    //切换支付类型对话框
    private Dialog type_dialog;
    //支付宝布局
    private RelativeLayout rl_zfb;
    //微信布局
    private RelativeLayout rl_wx;
    //布局加载器
    private LayoutInflater inflater;
    //支付的会员类型
    private String zf_type;
    //支付钱数
    private String zf_money;
    // 支付框
    private Dialog zfDialog;
    //订单标题
    private String subjec = "会员充值";
    //网络请求
    private ArrayList<NameValuePair> params = new ArrayList<>();
    //GridView适配器
    private VisitorAdapter_Grid gridAdapter;
    //来访者头像数据源
    private List<Data_Visitor> gridList = new ArrayList<>();
    // 总的数据源
    private List<Visitor> mList = new ArrayList<>();
    // 总的数据源的适配器
    private VisitorAdapter mAdapter;
    /**
     * The current user's id, avatar and name, read from the launching intent in initIntent; my_id
     * goes into every request and also names the preferences file.
     */
    private String my_id, my_icon, my_name;
    //看过界面的swipe
    private SwipeRefreshLayout swipe;
    /**
     * List on the second page showing the 看过 results, backed by mList through mAdapter.
     */
    private RefreshListView listView;
    //是否刷新（看过、来访各一个），每次下拉刷新计数，早于最近一次刷新发出的结果被丢弃
    private boolean isRefresh = false, isRefreshVip = false;
    /**
     * Each list task copies the matching counter when it is constructed and drops its result if
     * the counter has moved on by the time it finishes.
     */
    private int lookCount = 0, vipCount = 0;
    //是否还有下一页（看过）
    private boolean isNext = true;
    //是否还有下一页（来访）
    private boolean VipNext = true;
    /**
     * The pages are v1 (visitors and upgrade tiles) at index 0 and v2 (looked-at list) at index 1;
     * onClick and onPageSelected rely on that order.
     */
    private RecentViewPager pagerAdapter;
    //会员更新、支付宝下单和订单上传的请求参数
    private ArrayList<NameValuePair> Uploadparams = new ArrayList<>();
    /**
     * Order request for the Alipay path, cleared and rebuilt by goZFB before each payment.
     */
    private ArrayList<NameValuePair> ZFBparams = new ArrayList<>();
    /**
     * Order record uploaded after a confirmed payment, cleared and refilled by each success path.
     */
    private ArrayList<NameValuePair> orderParams = new ArrayList<>();
    //选择支付类型：1：支付宝，2：微信
    private int SelectedZF = 1;
    // 应用APPID
    private String appid = "YOUR_APP_ID";
    //Vip2,3,4界面的下的listview
    private RefreshListView visitorListView;
    //Vip2,3,4界面的下的数据源
    private List<Visitor> visitorList = new ArrayList<>();
    ///Vip2,3,4界面的下的适配器
    private VisitorAdapter visitorAdapter;
    //Vip2,3,4界面的下的swipe
    private SwipeRefreshLayout visitorSwipe;
    //Vip2,3,4页面
    private RelativeLayout rl_visitor_all, rl_all, rl_no_all;
    //普通用户充值的三个会员选项
    private RelativeLayout rl_diamound, rl_platinum, rl_gold;
    //每日来的会员人数和会员中的异性人数
    private TextView number, number2;
    //换个口味
    private TextView tv_change_sex;
    //Vip2,3,4页面下，普通人看到的来访者头像
    private GridView no_vip_grid;
    //微信
    private IWXAPI msgApi;
    //是否注册微信
    private boolean isregi = false;
    //来访页面的布局
    private LinearLayout ll_all;
    /**
     * Tab labels; onClick and onPageSelected both give the selected tab the visitor colour and the
     * other one black.
     */
    private TextView tv_rv_go, tv_rv_come;
    //返回按钮
    private ImageView iv_cover_back;
    /**
     * Per-user preferences file named my_id plus "info", which holds the stored membership level
     * under "my_vip".
     */
    private SharedPreferences mSpinfo;
    private SharedPreferences.Editor mEditor;
    /**
     * Tier names. getVipPrice matches them against Good content to override prices, and
     * changeMoney and the tiles match zf_type against them.
     */
    private String zuanshi = "钻石会员";
    private String bojin = "铂金会员";
    private String huangjin = "黄金会员";
    //会员价格
    private int vip1 = 188;
    /**
     * Default prices used when the database has no matching goods: vip1 for 钻石, vip2 for 铂金, vip3
     * for 黄金.
     */
    private int vip2 = 108;
    private int vip3 = 68;
    //折扣
    private double zekou = 0.95;
    //加载对话框
    private Dialog dialog;
    //用来存放从后台取出的会员价格
    private List<Good> goods = new ArrayList<>();
    //数据库
    private DBService db;
    //微信回调
    private PayBack payBack = new PayBack() {
        // Called by PayuPlugin after a successful payment. It compares zf_money with the
        // undiscounted prices, maps the match to account level 4, 3 or 2 and to order goid 3, 2 or
        // 1, and uploads both. When no price matches, both codes stay empty strings. This path
        // does not touch preferences or the visible list.
        @Override
        public void success() {
            String type = "";
            //4:钻石  3：铂金  2：黄金
            if (zf_money.equals(vip1 + "")) {
                type = "4";
            } else if (zf_money.equals(vip2 + "")) {
                type = "3";
            } else if (zf_money.equals(vip3 + "")) {
                type = "2";
            }
            // Account update built from uid, type "2" and the new level, sent on a background
            // task.
            Uploadparams.clear();
            Uploadparams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
            Uploadparams.add(new BasicNameValuePair("type", "2"));
            Uploadparams.add(new BasicNameValuePair("vip", type));
            //使用async_task提交数据到服务器，VIP等级改变
            new UploadTask().execute(Uploadparams);
            String zf = "";
            if (zf_money.equals(vip1 + "")) {
                zf = "3";
            } else if (zf_money.equals(vip2 + "")) {
                zf = "2";
            } else if (zf_money.equals(vip3 + "")) {
                zf = "1";
            }
            // Order record built from uid, type "1", goid, amount, today's time from Data_Utils2
            // and status "1".
            orderParams.clear();
            orderParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
            orderParams.add(new BasicNameValuePair("type", "1"));
            orderParams.add(new BasicNameValuePair("goid", zf));
            orderParams.add(new BasicNameValuePair("money", zf_money));
            orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
            orderParams.add(new BasicNameValuePair("status", "1"));
            //上传订单信息
            new getOrderTask().execute(orderParams);
        }

        @Override
        public void failure(int i, String s) {
            // Failure here is only logged; the user sees no message.
            Log.i("TAG", "微信支付失败____ Code = " + i + " , errorMsg = " + s);
        }
    };
    //支付回调
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is constructed, so it is bound to the main
        // looper. The Alipay worker thread posts SDK_PAY_FLAG here, and case 2 handles the WeChat
        // prepay reply, so both can touch views.
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //判断是否支付成功
                case SDK_PAY_FLAG:
                    //支付宝
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    //状态码
                    String resultStatus = payResult.getResultStatus();
                    //通过结果码判断支付结果
                    if (TextUtils.equals(resultStatus, "9000")) {
                        zfDialog.dismiss();
                        showToast("支付成功");
                        String type = "";
                        // The tier tiles set zf_money from the discounted BigDecimalUtils product,
                        // so the same product is recomputed here for the comparison. For example,
                        // the 铂金 tier compares against mul of "108" and "0.95" to two places. The
                        // matching tier stores my_vip 4, 3 or 2.
                        if (zf_money.equals(BigDecimalUtils.mul(vip1 + "", zekou + "", 2))) {
                            mEditor.putInt("my_vip", 4);
                            type = "4";
                        } else if (zf_money.equals(BigDecimalUtils.mul(vip2 + "", zekou + "", 2))) {
                            mEditor.putInt("my_vip", 3);
                            type = "3";
                        } else if (zf_money.equals(BigDecimalUtils.mul(vip3 + "", zekou + "", 2))) {
                            mEditor.putInt("my_vip", 2);
                            type = "2";
                        }
                        // commit writes synchronously, so the new level is saved before the list
                        // reload below starts.
                        mEditor.commit();
                        // Shows the member list container, then getVipData reloads it from page 1.
                        rl_visitor_all.setVisibility(View.VISIBLE);
                        getVipData();
                        Uploadparams.clear();
                        Uploadparams.add(new BasicNameValuePair("uid", my_id));
                        Uploadparams.add(new BasicNameValuePair("type", "2"));
                        Uploadparams.add(new BasicNameValuePair("vip", type));
                        new UploadTask().execute(Uploadparams);
                        // Maps the same discounted amount to goid 3, 2 or 1 for the order record.
                        String zf = "";
                        if (zf_money.equals(BigDecimalUtils.mul(vip1 + "", zekou + "", 2))) {
                            zf = "3";
                        } else if (zf_money.equals(BigDecimalUtils.mul(vip2 + "", zekou + "", 2))) {
                            zf = "2";
                        } else if (zf_money.equals(BigDecimalUtils.mul(vip3 + "", zekou + "", 2))) {
                            zf = "1";
                        }
                        orderParams.clear();
                        orderParams.add(new BasicNameValuePair("uid", my_id));
                        orderParams.add(new BasicNameValuePair("type", "1"));
                        orderParams.add(new BasicNameValuePair("goid", zf));
                        orderParams.add(new BasicNameValuePair("money", zf_money));
                        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
                        orderParams.add(new BasicNameValuePair("status", "1"));
                        new getOrderTask().execute(orderParams);
                    } else {
                        showToast("支付失败");
                        Log.i("TAG", "错误码==" + resultStatus);
                    }
                    break;
                case 2:
                    // String reply to the WeChat prepay request from goWX; an empty string is
                    // treated as a failed order.
                    String result = (String) msg.obj;
                    if (!result.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A "msg" object carries the signed prepay fields. They are copied one
                            // to one into PayReq and sent through msgApi, and then the loading
                            // dialog from goWX is closed.
                            if (jsonObject.has("msg")) {
                                PayReq req = new PayReq();
                                JSONObject errJson = jsonObject.getJSONObject("msg");
                                req.appId = errJson.getString("appid");
                                req.partnerId = errJson.getString("partnerid");
                                req.prepayId = errJson.getString("prepayid");
                                req.nonceStr = errJson.getString("noncestr");
                                req.timeStamp = errJson.getString("timestamp");
                                req.packageValue = errJson.getString("package");
                                req.sign = errJson.getString("sign");
                                req.extData = "app data"; // optional
                                msgApi.sendReq(req);
                                dialog.dismiss();
                            } else {
                                // Without "msg" the reply counts as an error; optString yields an
                                // empty string when the key is absent.
                                dialog.dismiss();
                                Log.d("PAY_GET", "返回错误" + jsonObject.optString("msg"));
                                showToast("返回错误" + jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("出现未知错误！");
                        }
                    } else {
                        dialog.dismiss();
                        showToast("下单失败");
                    }
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Both pages are inflated without a parent and searched through v1 and v2, because they
        // are not yet in the activity's view tree; only the tab bar, indicator and back icon come
        // from the activity layout.
        mContext = this;
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        inflater = getLayoutInflater();
        View v1 = inflater.inflate(R.layout.recent_visitor, null);
        View v2 = inflater.inflate(R.layout.recent_looker, null);
        no_vip_grid = (GridView) v1.findViewById(R.id.no_vip_grid);
        number = (TextView) v1.findViewById(R.id.number);
        number2 = (TextView) v1.findViewById(R.id.number2);
        //普通人充值三个会员
        rl_gold = (RelativeLayout) v1.findViewById(R.id.rl_gold);
        rl_platinum = (RelativeLayout) v1.findViewById(R.id.rl_platinum);
        rl_diamound = (RelativeLayout) v1.findViewById(R.id.rl_diamound);
        swipe = (SwipeRefreshLayout) v2.findViewById(R.id.swipe);
        listView = (RefreshListView) v2.findViewById(R.id.listView);
        viewList.add(v1);
        viewList.add(v2);
        // mAdapter wraps mList; initData(List) replaces both on a refresh.
        mAdapter = new VisitorAdapter(mContext, mList);
        listView.setAdapter(mAdapter);
        gridAdapter = new VisitorAdapter_Grid(mContext, gridList);
        //VIEWPAGER
        pagerAdapter = new RecentViewPager(viewList);
        viewpager.setAdapter(pagerAdapter);
        listView.setAdapter(mAdapter);
        //移动栏
        lins = (ImageView) findViewById(R.id.lins);
        //访客or看过标题栏
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        ll_looker = (LinearLayout) findViewById(R.id.ll_looker);
        ll_visitor = (LinearLayout) findViewById(R.id.ll_visitor);

        iv_cover_back = (ImageView) findViewById(R.id.iv_cover_back);
        tv_rv_go = (TextView) findViewById(R.id.tv_rv_go);
        tv_rv_come = (TextView) findViewById(R.id.tv_rv_come);

        rl_all = (RelativeLayout) v1.findViewById(R.id.rl_all);
        ll_all = (LinearLayout) v1.findViewById(R.id.ll_all);

        rl_visitor_all = (RelativeLayout) v1.findViewById(R.id.rl_visitor_all);
        visitorListView = (RefreshListView) v1.findViewById(R.id.visitorListView);
        visitorSwipe = (SwipeRefreshLayout) v1.findViewById(R.id.visitorSwipe);
        visitorAdapter = new VisitorAdapter(mContext, visitorList);
        visitorListView.setAdapter(visitorAdapter);
        rl_no_all = (RelativeLayout) v1.findViewById(R.id.rl_no_all);
        // The empty-state panel starts hidden; VipTast shows it only when page 1 of the visitor
        // list comes back empty.
        rl_no_all.setVisibility(View.GONE);
        tv_change_sex = (TextView) v1.findViewById(R.id.tv_change_sex);
    }

    @Override
    protected void initData() {
        db = DBService.getInstance(mContext);
        // WeChat API handle that the handler's case 2 uses to send the PayReq.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        //微信支付初始化
        PayuPlugin.getPayPlugin().init(getApplicationContext(), WxUtils.appkey, WxUtils.appid, null);
        // Order matters here. initIntent must run first because getVipData and the first request
        // read my_id, and getVipPrice must set the prices before any tile tap reads vip1 to vip3.
        initIntent();
        initAnimation();
        //获取会员价格
        getVipPrice();
        getVipData();
        // First page of the looked-at list; getVipData has just reset page to 1, so this sends
        // page 1, matching lookerPager.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("page", page + ""));//看过
        new getDataTask().execute(params);
    }

    @Override
    protected void initEvents() {
        // 充值
        rl_diamound.setOnClickListener(this);
        rl_platinum.setOnClickListener(this);
        rl_gold.setOnClickListener(this);
        //pager的滑动监听
        viewpager.setOnPageChangeListener(new MyPagerListener());
        //上面来访看过的监听
        ll_visitor.setOnClickListener(this);
        ll_looker.setOnClickListener(this);
        iv_cover_back.setOnClickListener(this);
        listView.setOnVisibleListener(new MyOnVisible());
        // Load-more on the looked-at list comes from RefreshListView's onLoadingMore, while
        // pull-to-refresh comes from the surrounding SwipeRefreshLayout.
        listView.setOnRefreshListener(new LookRefresh());
        swipe.setOnRefreshListener(new SwipeListener());
        iv_cover_back = (ImageView) findViewById(R.id.iv_cover_back);
        visitorListView.setOnVisibleListener(new visiOnvisible());
        visitorListView.setOnRefreshListener(new visitorRefre());
        visitorSwipe.setOnRefreshListener(new VisiSwipe());

        /*Vip来访点击查看*/
        visitorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the visitor's space page. position indexes visitorList directly, and the
                // current user's id, avatar and name go along.
                Intent intent = new Intent(RecentVisitActivity.this, SpaceActivity.class);
                intent.putExtra("isMyself", false);
                intent.putExtra("user_id", visitorList.get(position).getUid());
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
                isregi = false;
            }
        });
        /*点击查看*/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(RecentVisitActivity.this,
                        SpaceActivity.class);
                intent.putExtra("isMyself", false);
                // Same as the visitor list, but indexes mList for the looked-at page.
                intent.putExtra("user_id", mList.get(position).getUid());
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
                isregi = false;// 仅仅做个标志作用
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recentvisit2;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取VIP数据，注意：这里是在vip1，2，3下面的数据获取
     */
    private void getVipData() {
        // Setting isRefreshVip makes initVIP replace the list instead of appending, and
        // incrementing vipCount makes any VIP task started earlier discard its result. rl_all and
        // ll_all stay hidden while the reload runs.
        isRefreshVip = true;
        vipCount++;
        params = new ArrayList<>();
        page = 1;
        rl_all.setVisibility(View.GONE);
        ll_all.setVisibility(View.GONE);
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("page", page + ""));
        new VipTast().execute(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取各个会员等级的价格
     */
    private void getVipPrice() {
        // Reads goods of kind 1 from the local database. A Good whose content equals a tier name
        // overrides that tier's price; others are ignored, and an empty result keeps 188, 108 and
        // 68. For example, a Good with content 铂金会员 and money 98 makes vip2 98, so the 铂金 tile
        // then charges mul of "98" and "0.95".
        goods.addAll(db.getGoods(1));
        Log.d(TAG, "showVipPrice: goods.size = " + goods.size());
        if (goods.size() > 0) {
            for (Good good : goods) {
                if (good.getContent().equals(zuanshi)) {
                    vip1 = good.getMoney();
                } else if (good.getContent().equals(bojin)) {
                    vip2 = good.getMoney();
                } else if (good.getContent().equals(huangjin)) {
                    vip3 = good.getMoney();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs every time the screen leaves the foreground, not only when it closes.
        db.cancelUserNum("4", my_id);
    }

    /**
     * init intent data   初始化传递过来的数据
     */
    private void initIntent() {
        // Missing extras leave the ids null and my_sex at 1; my_vip comes from the per-user
        // preferences and defaults to 1.
        my_id = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        // Mode 0 is Context.MODE_PRIVATE.
        mSpinfo = getSharedPreferences(my_id + "info", 0);
        mEditor = mSpinfo.edit();
        my_vip = mSpinfo.getInt("my_vip", 1);
        my_sex = getIntent().getIntExtra("my_sex", 1);
    }

    /**
     * 设置移动图标栏的初始位置
     */
    public void initAnimation() {
        // Screen width in pixels; onPageSelected moves the indicator by half of it per page.
        screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // The indicator is 50dp wide and starts 65dp from the left, under the first tab.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px(mContext, 50), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dip2px(mContext, 65);
        lins.setLayoutParams(params);
    }
    /**
     * 处理微信支付回调
     * @param errCode
     */
    public void paycom(int errCode) {
        // Acts only when the pay tag set in onClick's rl_zf case names this screen, so a WeChat
        // result for another screen is ignored; errCode 0 counts as success and any other value as
        // failure.
        if (TextUtils.equals("RecentVisitActivity", App.getApp().getPayTag())){
            if (errCode == 0) {
                wxsuccess();
            } else {
                wxfailure();
            }
        }
    }

    /**
     * The WeChat path charges the undiscounted price, so zf_money is compared with String.valueOf
     * of each price; for example "68" gives level 2. It then stores the level, reloads the member
     * list, uploads the level and an order record, closes the payment dialog and shows 支付成功.
     */
    public void wxsuccess() {
        String vip = "";
        if (zf_money.equals(String.valueOf(vip1))) {
            mEditor.putInt("my_vip", 4);
            vip = "4";
        } else if (zf_money.equals(String.valueOf(vip2))) {
            mEditor.putInt("my_vip", 3);
            vip = "3";
        } else if (zf_money.equals(String.valueOf(vip3))) {
            mEditor.putInt("my_vip", 2);
            vip = "2";
        }
        mEditor.commit();
        rl_visitor_all.setVisibility(View.VISIBLE);
        getVipData();
        Uploadparams.clear();
        Uploadparams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
        Uploadparams.add(new BasicNameValuePair("type", "2"));
        Uploadparams.add(new BasicNameValuePair("vip", vip));
        new UploadTask().execute(Uploadparams);
        zfDialog.dismiss();
        showToast("支付成功");
        String zf = "";
        if (zf_money.equals(BigDecimalUtils.mul(vip1 + "", zekou + "", 2))) {
            zf = "3";
        } else if (zf_money.equals(BigDecimalUtils.mul(vip2 + "", zekou + "", 2))) {
            zf = "2";
        } else if (zf_money.equals(BigDecimalUtils.mul(vip3 + "", zekou + "", 2))) {
            zf = "1";
        }
        // The order record carries zf_money, the amount actually sent to WeChat.
        orderParams.clear();
        orderParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
        orderParams.add(new BasicNameValuePair("type", "1"));
        orderParams.add(new BasicNameValuePair("goid", zf));
        orderParams.add(new BasicNameValuePair("money", zf_money));
        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
        orderParams.add(new BasicNameValuePair("status", "1"));
        //上传订单信息
        new getOrderTask().execute(orderParams);
    }

    public void wxfailure() {
        // Only a toast; the payment dialog stays open so the user can retry or cancel.
        showToast("支付失败");
    }

    /**
     * init Dialog data   初始化对话框数据
     */
    private void initDialg() {
        // Builds a new dialog on every tile tap, fills it with the tier name and amount already
        // placed in zf_type and zf_money, and shows it; its buttons route to this activity's
        // onClick.
        zfDialog = new Dialog(mContext);
        zfDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        zfDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        zfDialog.setContentView(R.layout.zf_dialog);
        // Every dismissal, whether from the cancel icon or after a successful payment, resets the
        // method to Alipay and recomputes zf_money for zf_type.
        zfDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SelectedZF = 1;
                changeMoney();
            }
        });
        vip_type = (TextView) zfDialog.findViewById(R.id.vip_type);
        vip_money = (TextView) zfDialog.findViewById(R.id.vip_money);
        rl_change = (RelativeLayout) zfDialog.findViewById(R.id.rl_change);
        rl_zf = (RelativeLayout) zfDialog.findViewById(R.id.rl_zf);
        cancel = (ImageView) zfDialog.findViewById(R.id.cancel);
        icon = (ImageView) zfDialog.findViewById(R.id.icon);
        zfb = (TextView) zfDialog.findViewById(R.id.zfb);
        textView1 = (TextView) zfDialog.findViewById(R.id.textView1);
        rl_zf.setOnClickListener(this);
        rl_change.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Not cancelable, so the back key does not close it; only the cancel icon or a success
        // path dismisses it.
        zfDialog.setCancelable(false);
        vip_type.setText(zf_type);
        vip_money.setText(zf_money);
        zfDialog.show();
    }

    /**
     * dp转px工具类
     */
    private int dip2px(Context context, float dpValue) {
        // Converts dp to pixels with the display density and truncates to int; at density 3, 50dp
        // becomes 150px.
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // One listener serves the tabs, the back icon, both payment dialogs and the three tier
        // tiles; clicks from dialog views arrive only after initDialg or zf_type_dialog has built
        // them.
        switch (v.getId()) {
            case R.id.ll_visitor:
                //vip2，3，4的看过页面
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(0);
                }
                tv_rv_come.setTextColor(getResources().getColor(R.color.black));
                tv_rv_go.setTextColor(getResources().getColor(R.color.visitor));
                break;
            case R.id.ll_looker:
                //vip2，3，4的来访页面
                if (viewpager.getCurrentItem() != 1) {
                    viewpager.setCurrentItem(1);
                }
                //改变是否点击的颜色
                tv_rv_come.setTextColor(getResources().getColor(R.color.visitor));
                tv_rv_go.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.iv_cover_back:
                //返回上一步
                finish();
                break;
            case R.id.rl_change:
                //切换支付弹窗
                zf_type_dialog();
                break;
            case R.id.cancel:
                //支付弹窗退出按钮
                zfDialog.dismiss();
                break;
            case R.id.rl_zf:
                //会员付款按钮
                App.getApp().setPayTag("RecentVisitActivity");
                if (SelectedZF == 1) {
                    goZFB();
                } else {
                    goWX();
                }
                break;
            case R.id.rl_zfb:
                //支付方式选择支付宝
                type_dialog.dismiss();
                // Choosing a method closes the picker and recomputes the amount shown in the
                // still-open payment dialog.
                SelectedZF = 1;
                changeMoney();
                break;
            case R.id.rl_wx:
                //支付方式选择微信
                type_dialog.dismiss();
                SelectedZF = 2;
                changeMoney();
                break;
            case R.id.rl_diamound:
                //普通人钻石会员
                zf_type = zuanshi;
                // Each tile starts at the discounted Alipay amount, the tier price times zekou
                // 0.95 through BigDecimalUtils to two decimals.
                zf_money = BigDecimalUtils.mul(vip1 + "", zekou + "", 2);
                initDialg();
                break;
            case R.id.rl_platinum:
                //普通人铂金会员
                zf_type = bojin;
                zf_money = BigDecimalUtils.mul(vip2 + "", zekou + "", 2);
                initDialg();
                break;
            case R.id.rl_gold:
                //普通人黄金会员
                zf_type = huangjin;
                zf_money = BigDecimalUtils.mul(vip3 + "", zekou + "", 2);
                initDialg();
                break;
            case R.id.back:
                //切换支付方式监听返回键
                type_dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Called from goZFB just before the order is built; it writes zf_money back to the amount text
     * and restores the Alipay icon and labels.
     */
    private void cleaMoneyZFB() {
        if (vip_money.getText().equals(vip1)) {
            zf_money = String.valueOf(new BigDecimal(vip1 * zekou).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else if (vip_money.getText().equals(vip2)) {
            zf_money = String.valueOf(new BigDecimal(vip2 * zekou).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        } else if (vip_money.getText().equals(vip3)) {
            zf_money = String.valueOf(new BigDecimal(vip3 * zekou).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        vip_money.setText(zf_money);
        icon.setBackgroundResource(R.drawable.zhifubao_logo);
        textView1.setVisibility(View.VISIBLE);
        zfb.setText("支付宝");
    }

    /**
     * 根据支付方式更新金额和显示
     */
    private void changeMoney() {
        // Alipay gets the tier price times zekou and WeChat the whole price. zf_type picks the
        // tier, so it must already be set; each tile tap sets it before the dialog exists.
        if (SelectedZF == 1) {//如果为1，选择支付宝

            if (zf_type.equals(zuanshi)) {
                zf_money = String.valueOf(vip1 * zekou);
            } else if (zf_type.equals(bojin)) {
                zf_money = String.valueOf(vip2 * zekou);
            } else if (zf_type.equals(huangjin)) {
                zf_money = String.valueOf(vip3 * zekou);
            }
            vip_money.setText("" + zf_money);
            icon.setBackgroundResource(R.drawable.zhifubao_logo);
            textView1.setVisibility(View.VISIBLE);
            zfb.setText("支付宝");

        } else {//如果不为1，选择微信

            // The WeChat amount is the integer price as text, for example "108" for 铂金, which goWX
            // multiplies by 100.
            if (zf_type.equals(zuanshi)) {
                zf_money = String.valueOf(vip1);
            } else if (zf_type.equals(bojin)) {
                zf_money = String.valueOf(vip2);
            } else if (zf_type.equals(huangjin)) {
                zf_money = String.valueOf(vip3);
            }
            vip_money.setText("" + zf_money);
            icon.setBackgroundResource(R.drawable.weixin_logo);
            textView1.setVisibility(View.GONE);
            zfb.setText("微信");
        }
    }

    private void goWX() {
        // Shows a loading dialog, then sends the prepay request from a worker thread; the reply
        // reaches mHandler case 2, which closes the dialog.
        dialog = Dialog_Utils.createLoadwxp(this, "去微信付款");
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("uid", my_id));
                list.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
                list.add(new BasicNameValuePair("subject", subjec));
                // The amount is sent in hundredths, so zf_money "108" becomes 10800. parseInt
                // needs a whole number, which changeMoney supplies once WeChat has been chosen.
                list.add(new BasicNameValuePair("total_amount", (Integer.parseInt(zf_money) * 100) + ""));
                list.add(new BasicNameValuePair("body", zf_type));
                // Channel name read by getChannal under the key UMENG_CHANNEL.
                list.add(new BasicNameValuePair("channel", getChannal.getChannel(RecentVisitActivity.this, "UMENG_CHANNEL")));
                Util.WXPay(list, mHandler);
            }
        }).start();
    }

    private OrderBean getOrderModel(PayType payType) {
        // Builds the PayuPlugin order from a fresh out_trade_no, a tier subject found by comparing
        // zf_money with the whole prices, the fixed body 购买会员 and the amount parsed as a double.
        // The subject stays empty when no price matches.
        String out_trade_no = Utils_OutTradeNo.getOutTradeNo();
        String subject = "";
        if (zf_money.equals(vip1 + "")) {
            subject = "钻石会员";
        } else if (zf_money.equals(vip2 + "")) {
            subject = "铂金会员";
        } else if (zf_money.equals(vip3 + "")) {
            subject = "黄金会员";
        }
        String body = "购买会员";
        double Damount = new Double(zf_money);
        OrderBean orderBean = new OrderBean(out_trade_no, "", payType, subject, Damount, body);
        Log.i("TAG", "参数==" + new Gson().toJson(orderBean));
        return orderBean;
    }

    /**
     * 普通用户支付类型选择方式
     * init Dialog data   初始化对话框数据
     */
    private void zf_type_dialog() {
        // Method picker, built anew each time rl_change is tapped; onClick handles its two rows
        // and back icon.
        type_dialog = new Dialog(mContext);
        type_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        type_dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        type_dialog.setContentView(R.layout.zf_type_dialog);
        back = (ImageView) type_dialog.findViewById(R.id.back);
        rl_zfb = (RelativeLayout) type_dialog.findViewById(R.id.rl_zfb);
        rl_wx = (RelativeLayout) type_dialog.findViewById(R.id.rl_wx);
        back.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        type_dialog.setCancelable(false);
        type_dialog.show();
    }
    private void initData(List<Visitor> data) {
        // Merges one page of the looked-at list. After a pull-to-refresh the page replaces mList
        // and gets a new adapter. Otherwise the page is appended, and an empty page sets isNext to
        // false so LookRefresh stops requesting. Both spinners stop in every case.
        if (isRefresh) {
            // Replacing the list object needs a new adapter, because mAdapter still holds the old
            // list.
            mList = data;
            mAdapter = new VisitorAdapter(mContext, mList);
            listView.setAdapter(mAdapter);
            isRefresh = false;
            isNext = true;
        } else {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    mList.add(data.get(i));
                }
                isNext = true;
            } else {
                isNext = false;
            }
        }
        mAdapter.notifyDataSetChanged();
        swipe.setRefreshing(false);
        listView.completeRefresh();
    }

    private void initVIP(List<Visitor> data) {
        // Same merge rule as initData(List) for the visitor list; an appended empty page also sets
        // VipNext to false and shows 没有更多的来访者了.
        if (isRefreshVip) {
            visitorList = data;
            visitorAdapter = new VisitorAdapter(mContext, visitorList);
            visitorListView.setAdapter(visitorAdapter);
            isRefreshVip = false;
            VipNext = true;
        } else {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    visitorList.add(data.get(i));
                    VipNext = true;
                }
            } else {
                VipNext = false;
                showToast("没有更多的来访者了");
            }
        }
        visitorAdapter.notifyDataSetChanged();
        visitorSwipe.setRefreshing(false);
        visitorListView.completeRefresh();
    }

    /**
     * android_app 支付宝充值
     */
    private void goZFB() {
        // Refreshes the shown amount, builds the order request, then runs the payment on a new
        // thread because payV2 blocks until the payment screen returns; the result map is posted
        // to mHandler as SDK_PAY_FLAG.
        cleaMoneyZFB();
        ZFBparams.clear();
        ZFBparams.add(new BasicNameValuePair("uid", my_id));
        ZFBparams.add(new BasicNameValuePair("subject", subjec));
        ZFBparams.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
        ZFBparams.add(new BasicNameValuePair("total_amount", zf_money));
        ZFBparams.add(new BasicNameValuePair("body", zf_type));
        ZFBparams.add(new BasicNameValuePair("channel", getChannal.getChannel(this, "UMENG_CHANNEL")));
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RecentVisitActivity.this);
                String orderInfo = Util.zfb(ZFBparams);
                // Drops the first and last character of the reply, so a reply wrapped in one pair
                // of quotes becomes the bare order string passed to payV2.
                String out_trade_no = orderInfo.substring(1, orderInfo.length() - 1);
                Map<String, String> result2 =
                        alipay.payV2(out_trade_no, true);
                Log.i("TAG", result2.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result2;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 上拉刷新，下拉刷新，加载更多  的Asyn
     */
    class getDataTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Visitor>> {
        /**
         * Field initialisers run in the constructor, so count holds lookCount as it was when the
         * task was created on the main thread.
         */
        private final int count = lookCount;
        @Override
        protected List<Visitor> doInBackground(
                ArrayList<NameValuePair>... params) {
            // typeLook, which is 1, selects the looked-at list; VipTast and VisitorTask pass 0
            // instead.
            List<Visitor> mList = Util.getVisitorCome(params[0], typeLook);
            return mList;

        }

        @Override
        protected void onPostExecute(List<Visitor> result) {
            super.onPostExecute(result);
            // A newer pull-to-refresh started after this task was created, so the stale page is
            // dropped and only the list's loading footer is reset.
            if (count != lookCount) {
                listView.completeRefresh();
                return;
            }
            initData(result);
        }
    }

    /**
     * VIP来访数据
     */
    private class VipTast extends
            AsyncTask<ArrayList<NameValuePair>, Integer, List<Visitor>> {
        private final int count = vipCount;
        @Override
        protected List<Visitor> doInBackground(
                ArrayList<NameValuePair>... params) {
            // Type 0 requests the visitor list, one page per call as given in params.
            List<Visitor> mList = Util.getVisitorCome(params[0], 0);
            return mList;

        }

        @Override
        protected void onPostExecute(List<Visitor> result) {
            super.onPostExecute(result);
            if (count != vipCount) {
                visitorListView.completeRefresh();
                return;
            }
            // An empty first page swaps in the empty-state panel and hides the list; an empty
            // later page goes to initVIP, which ends paging. page is read now, when the result
            // arrives.
            if (result.size() == 0 && page == 1) {
                rl_no_all.setVisibility(View.VISIBLE);
                rl_visitor_all.setVisibility(View.GONE);
                rl_all.setVisibility(View.GONE);
            } else {
                initVIP(result);
            }
        }

    }

    /**
     * 访客数据，显示来访头像、异性数目和总共数目
     */
    class VisitorTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, List<Visitor>> {
        @Override
        protected List<Visitor> doInBackground(
                ArrayList<NameValuePair>... param) {
            List<Visitor> list = Util.getVisitorCome(param[0], 0);
            return list;
        }

        @Override
        protected void onPostExecute(List<Visitor> list) {
            super.onPostExecute(list);
            // Nothing changes for an empty page. The first three visitors' avatars at most are
            // appended to gridList, and the counts cover the whole page. For example, five
            // visitors with two of sex 2, for a user with my_sex 1, show 5 and 2 and a
            // three-column grid.
            if (list.size() > 0) {
                if (list.size() > 0 && list.size() < 2) {
                    Data_Visitor data1 = new Data_Visitor();
                    data1.setIcon(list.get(0).getIcon());
                    gridList.add(data1);
                } else if (list.size() > 1 && list.size() < 3) {
                    Data_Visitor data1 = new Data_Visitor();
                    data1.setIcon(list.get(0).getIcon());
                    Data_Visitor data2 = new Data_Visitor();
                    data2.setIcon(list.get(1).getIcon());
                    gridList.add(data1);
                    gridList.add(data2);
                } else if (list.size() >= 3) {
                    Data_Visitor data1 = new Data_Visitor();
                    data1.setIcon(list.get(0).getIcon());
                    Data_Visitor data2 = new Data_Visitor();
                    data2.setIcon(list.get(1).getIcon());
                    Data_Visitor data3 = new Data_Visitor();
                    data3.setIcon(list.get(2).getIcon());
                    gridList.add(data1);
                    gridList.add(data2);
                    gridList.add(data3);
                }

                // 每日进入会员数目和总共的数目
                number.setText(list.size() + "");
                // my_sex 1 counts visitors with sex 2; any other my_sex value counts visitors with
                // sex 1.
                if (my_sex == 1) {//男性
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSex() == 2) {
                            count++;
                        }
                    }
                    number2.setText(count + "");
                    tv_change_sex.setText("个妹子不错哦");
                } else {//女性
                    int count = 0;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSex() == 1) {
                            count++;
                        }
                    }
                    number2.setText(count + "");
                    tv_change_sex.setText("个帅哥不错哦");
                }
                // 来访者头像的显示
                Log.i("TAG", "list=" + String.valueOf(gridList));
                gridAdapter = new VisitorAdapter_Grid(mContext, gridList);
                // One column per avatar at 75dp each, so three avatars make the grid 225dp wide;
                // Utility sets its height from the children.
                no_vip_grid.setNumColumns(gridList.size());
                no_vip_grid.setAdapter(gridAdapter);
                Utility.setGridViewHeightBasedOnChildren2(no_vip_grid);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) no_vip_grid.getLayoutParams();
                params2.width = dip2px(mContext, 75 * gridList.size());
            }
        }
    }

    /**
     * 上传订单信息
     */
    class getOrderTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, String> {
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            // Sends the order record built by a success path from a worker thread.
            return Util.getOrder(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 会员信息到账号表修改
     */
    class UploadTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Integer> {
        @Override
        protected Integer doInBackground(ArrayList<NameValuePair>... params) {
            // Sends the account level change from a worker thread and returns the integer from
            // Util.updateAccount.
            return Util.updateAccount(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }
    }

    /**
     * 分别是看过界面左右的滑动，监听这个两个界面
     */
    class MyPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides the indicator from the old page's offset to the new one, with each page worth
            // half the screen width. With screenWidth 1080, going to page 1 moves it from 0 to
            // 540px. currentPage is updated only after the animation is built, because the start
            // offset reads the old value.
            LinearLayout.LayoutParams titlePara = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
            Animation animation = new TranslateAnimation(screenWidth / 2 * currentPage, screenWidth / 2 * arg0, 0, 0);// 平移动画
            currentPage = arg0;
            //设置动画执行后保持最终的状态是平移后的状态
            animation.setFillAfter(true);//设置一个动画的持续时间   单位:毫秒
            animation.setDuration(300);
            //lins执行动画
            lins.startAnimation(animation);
            if (arg0 == 0) {
                tv_rv_come.setTextColor(getResources().getColor(R.color.black));
                tv_rv_go.setTextColor(getResources().getColor(R.color.visitor));
            } else {
                tv_rv_come.setTextColor(getResources().getColor(R.color.visitor));
                tv_rv_go.setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * MyOnVisible  这个接口是 listview 一些事件监听的方法
     */
    class MyOnVisible implements RefreshListView.OnVisibleListener {
        /**
         * Required by RefreshListView.setOnVisibleListener; every callback is empty.
         */
        @Override
        public void OnhideAni() {
        }

        @Override
        public void onFling() {
        }

        @Override
        public void onPressFling() {
        }

        @Override
        public void onToritght() {
        }

        @Override
        public void OnTop() {
        }

        @Override
        public void onScroll() {
        }

    }

    /**
     * 看过界面加载更多
     */
    class LookRefresh implements RefreshListView.OnRefreshListener {
        /**
         * The SwipeRefreshLayout handles pull-down, so this hook is empty.
         */
        @Override
        public void onPullRefresh() {
        }

        @Override
        public void onLoadingMore() {
            // Requests the next page only while the last page was non-empty. lookCount is left
            // unchanged, so a pull-to-refresh started before this page returns makes it stale and
            // it is dropped.
            if (isNext) {
                lookerPager++;
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("page", lookerPager + ""));
                new getDataTask().execute(params);
            } else {
                showToast("没有更多看过的人了");
                swipe.setRefreshing(false);
                listView.completeRefresh();
            }
        }
    }

    /**
     * 看过界面下拉刷新
     */
    class SwipeListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Starts over at page 1. isRefresh makes initData replace the list, and incrementing
            // lookCount marks every earlier looked-at task as stale.
            isRefresh = true;
            lookCount++;
            lookerPager = 1;
            params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", my_id));
            params.add(new BasicNameValuePair("page", lookerPager + ""));// 看过
            new getDataTask().execute(params);
        }
    }

    /**
     * VIP界面上拉加载更多
     */
    class visitorRefre implements RefreshListView.OnRefreshListener {
        @Override
        public void onPullRefresh() {
        }

        @Override
        public void onLoadingMore() {
            // Same paging rule as LookRefresh, using page and VipNext for the visitor list; the
            // request keeps the current vipCount.
            if (VipNext) {
                page++;
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("page", page + ""));
                new VipTast().execute(params);
            } else {
                showToast("没有更多的来访者了");
            }
            // The loading footer is reset at once, whether or not a request was sent.
            visitorListView.completeRefresh();
        }

    }

    /**
     * VIP界面下拉刷新
     */
    class VisiSwipe implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Same reset as getVipData, but the panels are left visible so the list stays on
            // screen during the reload.
            isRefreshVip = true;
            vipCount++;
            params = new ArrayList<>();
            page = 1;
            params.add(new BasicNameValuePair("uid", my_id));
            params.add(new BasicNameValuePair("page", page + ""));
            new VipTast().execute(params);
        }

    }

    /**
     * Empty listener for the visitor list, required by setOnVisibleListener.
     */
    class visiOnvisible implements RefreshListView.OnVisibleListener {
        @Override
        public void OnhideAni() {
        }

        @Override
        public void onFling() {
        }

        @Override
        public void onPressFling() {
        }

        @Override
        public void onToritght() {
        }

        @Override
        public void OnTop() {
        }

        @Override
        public void onScroll() {
        }
    }
}

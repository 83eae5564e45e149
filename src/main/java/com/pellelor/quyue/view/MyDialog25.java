/*
 * Shows a bottom-anchored membership purchase dialog: a swipeable pager of four feature cards with
 * dot indicators, three selectable membership tiers, and buttons that start an Alipay or WeChat
 * payment for the chosen tier. Callers must call getReady, which supplies the user id, fragment
 * manager, context and per-user preferences, before showDialog. onCreateView then builds the views
 * and loads tier prices from the local goods table. The click listener, both payment paths and the
 * post-payment steps all share defaultSelected and total_amount. A successful payment adds wealth
 * points, stores the new VIP level locally, notifies the listener, and sends an upgrade and an
 * order record to the server; each record is resent after its first failure and saved to shared
 * data once its failure count reaches two.
 */
package com.pellelor.quyue.view;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.MyDialog25FgtBean;
import com.pellelor.quyue.bean.VipOrderInfo;
import com.pellelor.quyue.bean.VipUpdateInfo;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.fragment.MyDialog25Fgt;
import com.pellelor.quyue.pay.zhifubao.PayResult;
import com.pellelor.quyue.util.BigDecimalUtils;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.JsonUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.ToastUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utils_OutTradeNo;
import com.pellelor.quyue.util.getChannal;
import com.pellelor.yuemo.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One instance can be shown again and again: showDialog removes it first if it is already added,
 * so every field, including the selection, prices and retry counters, keeps its value between
 * shows.
 */
public class MyDialog25 extends DialogFragment {
    private static final String TAG = "MyDialog25";
    /**
     * Message code that the Alipay thread posts to the handler. It is kept apart from codes 0 to
     * 2, which the handler also uses.
     */
    private static final int SDK_PAY_FLAG = 3;
    /**
     * Optional. Every use checks it for null first.
     */
    private OnDialog25PayResult onDialog25PayResult;
    /**
     * The per-user preference file, named from my_id plus "info". It is null until getReady runs,
     * and the payment-success paths write through it.
     */
    private SharedPreferences spinfo;
    private SharedPreferences.Editor infoEditor;
    private Context mContext;
    private IWXAPI msgApi;
    private CustomViewPager viewPager;
    /**
     * Holds one dot per pager page. initData rebuilds it, and selectedDot indexes it by page
     * position.
     */
    private ImageView[] DotViews;
    private LinearLayout llDots;
    private ImageView imgCancel;
    private TextView tvTips;
    private RelativeLayout rlZfb, rlWx;
    private RelativeLayout rlVip1, rlVip2, rlVip3;
    private TextView tv1Vip1, tv1Vip2, tv1Vip3;
    private TextView tv2Vip1, tv2Vip2, tv2Vip3;
    private TextView tv3Vip1, tv3Vip2, tv3Vip3;
    private TextView tv4Vip1, tv4Vip2, tv4Vip3;
    private TextView tv5Vip1, tv5Vip2, tv5Vip3;
    private TextView tvTag1, tvTag2;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<MyDialog25FgtBean> datas = new ArrayList<>();
    /**
     * Holds 1, 2 or 3 for the three tiers. showVipPrice resets it to 2 each time the prices are
     * shown.
     */
    private int defaultSelected = 1;//默认选中
    private DBService db;
    private List<Good> goods = new ArrayList<>();
    /**
     * The three prices are fallbacks. showVipPrice replaces them with matching rows from the goods
     * table.
     */
    private int vip1Pri = 68;
    private int vip2Pri = 108;
    private int vip3Pri = 188;

    /**
     * Applies only in the Alipay branch. For example, 68 × 0.95 gives 64.60 to two places. WeChat
     * always charges the full price.
     */
    private double zheKou = 0.95;//支付宝支付的折扣
    /**
     * Set when a pay button is tapped: two decimals for Alipay, a whole number for WeChat.
     * order_ordered later reuses it as the recorded money.
     */
    private String total_amount = "";
    private String my_id = "";
    private String subject = "会员充值";//商品名称
    private String body = "铂金会员";//支付描述
    /**
     * These parameter lists are reused and cleared before each request is built.
     */
    private ArrayList<NameValuePair> ZFBparams = new ArrayList<>();
    private ArrayList<NameValuePair> Uploadparams = new ArrayList<>();
    private ArrayList<NameValuePair> orderParams = new ArrayList<>();
    /**
     * The WeChat loading dialog. goWX creates it, and handler case 2 dismisses it.
     */
    private Dialog dialog;

    private FragmentManager manager;
    /**
     * Starting pager page. It indexes bg_viewPager and DotViews, so with four pages it must stay
     * between 0 and 3.
     */
    private int currentItem = 0;
    private int[] bg_viewPager = {R.drawable.shape_gradient3, R.drawable.shape_gradient2, R.drawable.shape_gradient3, R.drawable.shape_gradient4, R.drawable.shape_gradient5};
    /**
     * showDialog sets it true, and onDismiss or onCancel set it false. It decides whether the
     * payment paths close the dialog.
     */
    private boolean isShowing = false;
    private String tag = "";
    private String nowVip = "";
    private String goid = "";
    /**
     * Retry counters for the upgrade and order uploads. Nothing resets them, so they keep counting
     * across payments made through the same instance.
     */
    private int updateCount = 0;
    private int orderCount = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://刷新会员选中状态
                    selectedVip();
                    break;
                case 1://显示会员价格
                    showVipPrice();
                    break;
                case 2://微信下单结果
                    dialog.dismiss(); //关闭等待条dialog
                    // A String from Util.WXPay. An empty string means no order was created.
                    final String prepayid = (String) msg.obj;
                    Logg.e(TAG, "handler：微信支付");
                    if (prepayid.equals("")) {
                        dialog.dismiss();
                        ToastUtil.showToast("下单失败");
                        if (isShowing) {//充值界面正在显示
                            // If the dialog is still open, it closes one second after the toast.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                        return;
                    } else
                        try {
                            Logg.d(TAG, "返回数据:" + prepayid);
                            // The reply must hold a "msg" object carrying the WeChat payment
                            // fields. If any of those fields is missing, getString throws, and the
                            // catch below handles it like a failed order.
                            JSONObject json = new JSONObject(prepayid);
                            if (json.has("msg")) {
                                PayReq req = new PayReq();
                                JSONObject jo = json.getJSONObject("msg");
                                String appId = jo.getString("appid");
                                Logg.e(TAG, "返回的appId = " + appId);
                                req.appId = appId;
                                req.partnerId = jo.getString("partnerid");
                                req.prepayId = jo.getString("prepayid");
                                req.nonceStr = jo.getString("noncestr");
                                req.timeStamp = jo.getString("timestamp");
                                req.packageValue = jo.getString("package");
                                req.sign = jo.getString("sign");
                                req.extData = "app data"; // optional
                                // The API object is created and registered with the appId from the
                                // server reply before the request is sent. The payment outcome
                                // does not come back through this handler; wxsuccess and wxfailure
                                // are the entry points for it.
                                msgApi = WXAPIFactory.createWXAPI(mContext, appId);
                                msgApi.registerApp(appId);
                                msgApi.sendReq(req);
                            } else {
                                Log.d("PAY_GET", "返回错误" + json.optString("msg"));
                                ToastUtil.showToast("返回错误" + json.optString("msg"));
                                if (isShowing) {//充值界面正在显示
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    }, 1000);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("下单失败");
                            if (isShowing) {//充值界面正在显示
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismiss();
                                    }
                                }, 1000);
                            }
                        }
                    break;
                case SDK_PAY_FLAG:
                    // msg.obj is the result map that PayTask.payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast("支付成功");

                        // Maps tier to stored VIP level: 1 becomes 2, 2 becomes 3, 3 becomes 4.
                        // order_update uses the same mapping for the server.
                        if (defaultSelected == 3) {//钻石会员
                            upRich(vip3Pri);//更新财富值
                            infoEditor.putInt("my_vip", 4);
                        } else if (defaultSelected == 2) {//铂金会员
                            upRich(vip2Pri);//更新财富值
                            infoEditor.putInt("my_vip", 3);
                        } else if (defaultSelected == 1) {//黄金会员
                            upRich(vip1Pri);//更新财富值
                            infoEditor.putInt("my_vip", 2);
                        }
                        // Commits my_vip. upRich has already committed the new rich value on its
                        // own.
                        infoEditor.commit();
                        if (onDialog25PayResult != null) {
                            onDialog25PayResult.paySuccess();
                        }
                        // Both calls read defaultSelected and total_amount at this moment, so
                        // changing the selection before they run would change what is sent.
                        order_update();//会员升级
                        order_ordered();//订单提交
                        if (isShowing) {//充值界面正在显示
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }

                    } else {
                        if (onDialog25PayResult != null) {
                            onDialog25PayResult.payFail();
                        }
                        // 其他状态值则为支付失败
                        ToastUtil.showToast("支付宝支付失败");
                        Log.i("TAG","错误码=="+resultStatus);
                        if (isShowing) {//充值界面正在显示
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            }, 1000);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tier taps only update defaultSelected and queue a redraw. Payment taps compute total_amount
     * from the current tier and then start the payment.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog25_cancel://关闭
                    MyDialog25.this.dismiss();
                    break;
                case R.id.dialog25_rl1://选择黄金会员
                    // The redraw goes through handler message 0, which calls selectedVip. That
                    // call also updates body, the description sent with the payment.
                    defaultSelected = 1;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_rl2://选择铂金会员
                    defaultSelected = 2;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_rl3://选择钻石会员
                    defaultSelected = 3;
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_zfb_ll://支付宝，金额按折扣计算
                    if (defaultSelected == 1) {//黄金会员
                        // Price and discount are multiplied as decimal strings to two places. If
                        // defaultSelected is not 1, 2 or 3, total_amount keeps its previous value.
                        total_amount = BigDecimalUtils.mul("" + vip1Pri, zheKou + "", 2);
                    } else if (defaultSelected == 2) {//铂金会员
                        total_amount = BigDecimalUtils.mul("" + vip2Pri, zheKou + "", 2);
                    } else if (defaultSelected == 3) {//钻石会员
                        total_amount = BigDecimalUtils.mul("" + vip3Pri, zheKou + "", 2);
                    }
                    goZFB();
                    break;
                case R.id.dialog25_rl_wx://微信充值
                    // Stores the caller's tag app-wide before WeChat opens.
                    App.getApp().setPayTag(tag);
                    if (defaultSelected == 1) {//黄金会员
                        // WeChat uses the undiscounted price as a whole-number string. goWX
                        // multiplies it by 100.
                        total_amount = vip1Pri + "";
                    } else if (defaultSelected == 2) {//铂金会员
                        total_amount = vip2Pri + "";
                    } else if (defaultSelected == 3) {//钻石会员
                        total_amount = vip3Pri + "";
                    }
                    goWX();
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Logg.d(TAG, "onStart 启动");
        //Dialog已显示后才能设置窗口属性
        if (getDialog().getWindow() != null && this.getActivity().getWindowManager() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //dialog的宽高
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);//设置对话框位置
            if (viewPager != null)
                viewPager.setCurrentItem(currentItem);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView 启动");
        //去掉Dialog的标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it; only the cancel button or a payment outcome
        // does.
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_25, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        viewPager = (CustomViewPager) view.findViewById(R.id.dialog25_viewpager);
        imgCancel = (ImageView) view.findViewById(R.id.dialog25_cancel);
        tvTips = (TextView) view.findViewById(R.id.dialog25_tips);

        rlZfb = (RelativeLayout) view.findViewById(R.id.dialog25_zfb_ll);
        rlWx = (RelativeLayout) view.findViewById(R.id.dialog25_rl_wx);

        llDots = (LinearLayout) view.findViewById(R.id.dialog_ll_dots);

        rlVip1 = (RelativeLayout) view.findViewById(R.id.dialog25_rl1);
        tv1Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv1);
        // The first line of each tier is drawn with fake bold.
        tv1Vip1.setPaintFlags(tv1Vip1.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tv2Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv2);
        tv3Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv3);
        tv4Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv4);
        tv5Vip1 = (TextView) view.findViewById(R.id.dialog25_rl1_tv5);

        rlVip2 = (RelativeLayout) view.findViewById(R.id.dialog25_rl2);
        tv1Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv1);
        tv1Vip2.setPaintFlags(tv1Vip2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tv2Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv2);
        tv3Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv3);
        tv4Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv4);
        tv5Vip2 = (TextView) view.findViewById(R.id.dialog25_rl2_tv5);

        rlVip3 = (RelativeLayout) view.findViewById(R.id.dialog25_rl3);
        tv1Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv1);
        tv1Vip3.setPaintFlags(tv1Vip3.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        tv2Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv2);
        tv3Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv3);
        tv4Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv4);
        tv5Vip3 = (TextView) view.findViewById(R.id.dialog25_rl3_tv5);

        tvTag1 = (TextView) view.findViewById(R.id.dialog25_tag1);
        tvTag2 = (TextView) view.findViewById(R.id.dialog25_tag2);

        imgCancel.setOnClickListener(clickListener);
        rlVip1.setOnClickListener(clickListener);
        rlVip2.setOnClickListener(clickListener);
        rlVip3.setOnClickListener(clickListener);
        rlZfb.setOnClickListener(clickListener);
        rlWx.setOnClickListener(clickListener);
    }

    /**
     * The page and fragment lists are cleared first, so a view created again does not duplicate
     * pages. The dots go into a freshly inflated container.
     */
    private void initData() {
        if (datas != null && datas.size() > 0)
            datas.clear();
        if (fragments.size() > 0)
            fragments.clear();
        viewPager.setCanScroll(true);
        // These four entries fix the page count, and with it the DotViews length and the valid
        // range of currentItem.
        datas.add(new MyDialog25FgtBean(0, "获取VIP", R.drawable.vip_vip, "达官贵人身份\n获得更多异性青睐", ""));
        datas.add(new MyDialog25FgtBean(0, "解锁聊天特权", R.drawable.vip_chat, "再也不用喜欢了TA\n却不能约TA了", ""));
        datas.add(new MyDialog25FgtBean(0, "无限配对次数", R.drawable.vip_match, "别人只能配对3次\n你可以无限次配对，还在等什么？", ""));
        datas.add(new MyDialog25FgtBean(0, "查看隐私资料", R.drawable.vip_view, "各种大尺度的问题\n私人视屏认证，不看白不看", ""));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 0, 10, 0);
        // Dot 0 starts selected. selectedDot then moves the selection to currentItem.
        DotViews = new ImageView[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            fragments.add(MyDialog25Fgt.newInstance(datas.get(i)));
            ImageView imageView = new ImageView(getActivity());
            //设置ImageView的宽高等属性，选择器等
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.selector_vip_dot);
            //设置轮播指示器默认选中第一张图片的样式
            if (i == 0) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            DotViews[i] = imageView;
            //将ImageView添加到父容器中
            llDots.addView(imageView);
        }

        // Uses the child fragment manager because the pages are fragments nested inside this
        // dialog fragment.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.setBackgroundResource(bg_viewPager[currentItem]);
        selectedDot(currentItem);
        // Message 1 shows the prices, which also selects tier 2.
        handler.sendEmptyMessage(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logg.e(TAG, "onPageScrolled");
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                //参数一：动画完成的分数
                //参数二：起始颜色
                //参数三：终止颜色
                Integer color1 = 0xFFF95B8B;
                Integer color2 = 0xFFF9973E;
                if (position == 0) {
                    viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, color2, color1));
                } else if (position == 1) {
                    viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, color1, color2));
                } else if (position == 2) {
                    viewPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, color2, 0xFFBD6CED));
                }

            }

            @Override
            public void onPageSelected(int position) {
                Logg.e(TAG, "onPageSelected");
                selectedDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //  state取值：0 空闲，1 拖动中，2 自动滑动中
                if (state == 0) {
                    Logg.e(TAG, "onPageScrollStateChanged:什么都没做");
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setBackgroundResource(R.drawable.shape_gradient3);
                    } else if (viewPager.getCurrentItem() == 1) {
                        viewPager.setBackgroundResource(R.drawable.shape_gradient5);
                    } else if (viewPager.getCurrentItem() == 2) {
                        viewPager.setBackgroundResource(R.drawable.shape_gradient3);
                    } else if (viewPager.getCurrentItem() == 3) {
                        viewPager.setBackgroundResource(R.drawable.shape_gradient4);
                    }
                } else if (state == 1) {
                    Logg.e(TAG, "onPageScrollStateChanged:正在滑动");
                } else if (state == 2) {
                    Logg.e(TAG, "onPageScrollStateChanged:滑动完毕");
                }
            }
        });
        handler.sendEmptyMessage(4);
    }

    /**
     * 设置dot选中状态
     *
     * @param position 选中的位置
     */
    private void selectedDot(int position) {
        // Clears every dot, then selects one. position must be a valid index into DotViews.
        for (ImageView iv : DotViews) {
            iv.setSelected(false);
        }
        DotViews[position].setSelected(true);
    }

    /**
     * Resets all three tiers, then highlights the one in defaultSelected and sets body to its
     * name. Any other value leaves every tier unselected and body unchanged.
     */
    private void selectedVip() {
        tvTag1.setVisibility(View.INVISIBLE);
        tvTag2.setVisibility(View.INVISIBLE);
        rlVip1.setSelected(false);
        tv1Vip1.setSelected(false);
        tv2Vip1.setSelected(false);
        tv3Vip1.setSelected(false);
        tv4Vip1.setSelected(false);
        tv5Vip1.setVisibility(View.INVISIBLE);

        rlVip2.setSelected(false);
        tv1Vip2.setSelected(false);
        tv2Vip2.setSelected(false);
        tv3Vip2.setSelected(false);
        tv4Vip2.setSelected(false);
        tv5Vip2.setVisibility(View.INVISIBLE);

        rlVip3.setSelected(false);
        tv1Vip3.setSelected(false);
        tv2Vip3.setSelected(false);
        tv3Vip3.setSelected(false);
        tv4Vip3.setSelected(false);
        tv5Vip3.setVisibility(View.INVISIBLE);

        switch (defaultSelected) {
            case 1:
                rlVip1.setSelected(true);
                tv1Vip1.setSelected(true);
                tv2Vip1.setSelected(true);
                tv3Vip1.setSelected(true);
                tv4Vip1.setSelected(true);
                tv5Vip1.setVisibility(View.VISIBLE);
                body = "黄金会员";
                break;
            case 2:
                rlVip2.setSelected(true);
                tv1Vip2.setSelected(true);
                tv2Vip2.setSelected(true);
                tv3Vip2.setSelected(true);
                tv4Vip2.setSelected(true);
                tv5Vip2.setVisibility(View.VISIBLE);
                tvTag1.setVisibility(View.VISIBLE);
                body = "铂金会员";
                break;
            case 3:
                rlVip3.setSelected(true);
                tv1Vip3.setSelected(true);
                tv2Vip3.setSelected(true);
                tv3Vip3.setSelected(true);
                tv4Vip3.setSelected(true);
                tv5Vip3.setVisibility(View.VISIBLE);
                tvTag2.setVisibility(View.VISIBLE);
                body = "钻石会员";
                break;
        }
    }

    /**
     * Reads goods of kind 1 from the database and matches rows by their content text against the
     * three tier names. Unknown names are skipped, and an empty result keeps the fallback prices.
     */
    private void showVipPrice() {
        if (goods.size() > 0)
            goods.clear();
        goods.addAll(db.getGoods(1));
        Log.d(TAG, "showVipPrice: goods.size = " + goods.size());
        if (goods.size() > 0) {
            for (Good good : goods) {
                if (good.getContent().equals("黄金会员"))
                    vip1Pri = good.getMoney();
                else if (good.getContent().equals("铂金会员"))
                    vip2Pri = good.getMoney();
                else if (TextUtils.equals(good.getContent(), "钻石会员"))
                    vip3Pri = good.getMoney();
            }
        }
        tv3Vip1.setText("¥ " + vip1Pri);
        // Tier 1 is shown as a monthly price. Its daily figure is the price divided by 30; for
        // example, 68 / 30 gives about 2.27.
        tv4Vip1.setText("¥ " + vip1Pri + "/月");
        tv5Vip1.setText("低至¥" + BigDecimalUtils.div(vip1Pri + "", "30", 2) + "/天");

        tv3Vip2.setText("¥ " + vip2Pri);
        // Tier 2's price is spread over three months: 108 / 3 = 36.00 per month, then 36 / 30 =
        // 1.20 per day.
        String chepinpri = BigDecimalUtils.div(vip2Pri + "", "3", 2);
        tv4Vip2.setText("¥ " + chepinpri + "/月");
        tv5Vip2.setText("低至¥" + BigDecimalUtils.div(chepinpri, "30", 2) + "/天");

        tv3Vip3.setText("¥ " + vip3Pri);
        // Tier 3's price is spread over twelve months: 188 / 12 ≈ 15.67 per month, then that value
        // divided by 30 per day.
        String longPri = BigDecimalUtils.div(vip3Pri + "", "12", 2);
        tv4Vip3.setText("¥ " + longPri + "/月");
        tv5Vip3.setText("低至¥" + BigDecimalUtils.div(longPri, "30", 2) + "/天");

        // Whenever prices are shown, tier 2 is selected again, replacing any earlier choice.
        defaultSelected = 2;
        handler.sendEmptyMessage(0);
    }

    /**
     * 跳转到支付宝支付
     */
    private void goZFB() {
        // Builds the order request with a fresh trade number, then runs the whole payment off the
        // main thread.
        ZFBparams.clear();
        ZFBparams.add(new BasicNameValuePair("uid", my_id));
        ZFBparams.add(new BasicNameValuePair("subject", subject));//商品名称
        ZFBparams.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
        ZFBparams.add(new BasicNameValuePair("total_amount", total_amount));
        ZFBparams.add(new BasicNameValuePair("body", body));//描述，如会员充值
        ZFBparams.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));//渠道
        // 开启一个线程调用支付接口
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask对象
                PayTask alipay = new PayTask(getActivity());
                //调用支付接口，获取支付结果
                String s = Util.zfb(ZFBparams);
                // Util.zfb returns the order string from the server. Its first and last characters
                // are stripped before it is passed to payV2.
                s = s.substring(1, s.length() - 1);
                // payV2 blocks until the user finishes in Alipay, which is why this runs on its
                // own thread. true asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(s, true);
                Log.i("TAG", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result map goes back to the handler as SDK_PAY_FLAG for main-thread
                // handling.
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void goWX() {
        // The loading dialog is shown before the request thread starts. Handler case 2 closes it.
        dialog = Dialog_Utils.createLoadwxp(getActivity(), "去微信付款");
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
                params.add(new BasicNameValuePair("subject", subject));
                params.add(new BasicNameValuePair("isNew", "1"));
                // The cast applies to the parsed value before the multiply, so "108" becomes
                // 10800. total_amount here always comes from the whole-number WeChat branch.
                int money = (int) Double.parseDouble(total_amount) * 100;
                Logg.e(TAG, "应支付金额计算后 = " + money);
                params.add(new BasicNameValuePair("total_amount", money + ""));
                params.add(new BasicNameValuePair("body", body));
                params.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));

                // The handler is passed in so the order reply can be posted back; case 2 expects a
                // String in msg.obj.
                Util.WXPay(params, handler);
                Logg.e(TAG, "支付金额 total_amount = " + total_amount);
            }
        }).start();
    }

    /**
     * 微信支付成功,做业务处理
     */
    public void wxsuccess() {
        if (defaultSelected == 3) {//钻石会员
            upRich(vip3Pri);//更新财富值
            infoEditor.putInt("my_vip", 4);
        } else if (defaultSelected == 2) {//铂金会员
            upRich(vip2Pri);//更新财富值
            infoEditor.putInt("my_vip", 3);
        } else if (defaultSelected == 1) {//黄金会员
            upRich(vip1Pri);//更新财富值
            infoEditor.putInt("my_vip", 2);
        }
        infoEditor.commit();
        if (onDialog25PayResult != null) {
            onDialog25PayResult.paySuccess();
        }

        order_update();//会员升级
        order_ordered();//订单提交
        if (isShowing) {//充值界面正在显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    }

    /**
     * 微信支付失败,做界面刷新
     */
    public void wxfailure() {
        // The toast is posted through the handler, so this method can be called off the main
        // thread. Unlike the other paths, it closes the dialog at once.
        if (onDialog25PayResult != null) {
            onDialog25PayResult.payFail();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast("支付失败");
            }
        });
        if (isShowing) {//充值界面正在显示
            this.dismiss();
        }
    }

    /**
     * Adds 10% of the price as wealth points, truncated, with a minimum of 1. For example, 108
     * adds 10, and 5 gives 0, which is raised to 1.
     */
    private void upRich(int mRich) {
        double v = 0.1 * mRich;
        int i = (int) v;
        if (i < 1)
            i = 1;
        // The commit happens before the thread starts, so the thread reads the updated rich value.
        infoEditor.putInt("rich", spinfo.getInt("rich", 0) + i);
        infoEditor.commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.upRich(my_id, spinfo.getInt("rich", 0));
                // The level is computed from the sum of active, charm and rich. grade is stored
                // only if the new level is higher, so it never drops.
                int level = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                if (level > spinfo.getInt("grade", 0)) {//需要客户端升级
                    infoEditor.putInt("grade", level);
                    infoEditor.commit();
                    if (level != 1)
                        handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Util.updateAccount returns 0 on failure and 1 on success. Any other value is ignored.
     */
    private class UploadTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Integer> {

        @Override
        protected Integer doInBackground(ArrayList<NameValuePair>... params) {
            return Util.updateAccount(params[0]);
        }

        @Override
        protected void onPostExecute(Integer o) {
            super.onPostExecute(o);
            if (o == 0) {
                Log.i("TAG", "修改失败");
                updateCount++;
                //两次失败后存本地
                if (updateCount < 2)
                    order_update();
                else {
                    VipUpdateInfo vipUpdateInfo = new VipUpdateInfo();
                    vipUpdateInfo.setUid(my_id);
                    vipUpdateInfo.setType("2");
                    vipUpdateInfo.setVip(nowVip);
                    // Saves the pending upgrade as JSON under a single key, overwriting any
                    // earlier one.
                    SharedPreDataBase.saveStringData("vip_update_info", JsonUtil.toJson(vipUpdateInfo));
                }

            } else if (o == 1) {
                Log.i("TAG", "修改成功");
            }
        }

    }

    /**
     * 会员升级
     */
    private void order_update() {
        // Uses the same tier-to-level mapping as the local my_vip value.
        if (defaultSelected == 3) {
            nowVip = "4";
        } else if (defaultSelected == 2) {
            nowVip = "3";
        } else if (defaultSelected == 1) {
            nowVip = "2";
        }
        Uploadparams.clear();
        Uploadparams.add(new BasicNameValuePair("uid", my_id));
        Uploadparams.add(new BasicNameValuePair("type", "2"));
        Uploadparams.add(new BasicNameValuePair("vip", nowVip));
        new UploadTask().execute(Uploadparams);
    }

    /**
     * Util.getOrder returns "0" on failure and "1" on success. Any other string is ignored.
     */
    private class getOrderTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getOrder(params[0]);
        }

        @Override
        protected void onPostExecute(String o) {
            super.onPostExecute(o);
            if (o.equals("0")) {
                Log.i("TAG", "下单失败");
                orderCount++;
                //两次失败后存本地
                if (orderCount < 2)
                    order_ordered();
                else {
                    VipOrderInfo vipOrderInfo = new VipOrderInfo();
                    vipOrderInfo.setUid(my_id);
                    vipOrderInfo.setType("1");
                    vipOrderInfo.setGoid(goid);
                    vipOrderInfo.setMoney(total_amount);
                    // The saved time is taken when the record is saved, not from the first
                    // attempt.
                    vipOrderInfo.setTime(Data_Utils2.getCurrentTime_Today());
                    vipOrderInfo.setStatus("1");
                    SharedPreDataBase.saveStringData("vip_order_info", JsonUtil.toJson(vipOrderInfo));
                }

            } else if (o.equals("1")) {
                Log.i("TAG", "下单成功");
            }
        }
    }

    /**
     * 订单提交
     */
    private void order_ordered() {
        // Maps tier 1, 2, 3 to goods id "1", "2", "3".
        if (defaultSelected == 3) {//钻石会员
            goid = "3";
        } else if (defaultSelected == 2) {//铂金会员
            goid = "2";
        } else if (defaultSelected == 1) {//黄金会员
            goid = "1";
        }
        orderParams.clear();
        orderParams.add(new BasicNameValuePair("uid", my_id));
        orderParams.add(new BasicNameValuePair("type", "1"));
        orderParams.add(new BasicNameValuePair("goid", goid));
        orderParams.add(new BasicNameValuePair("money", total_amount + ""));
        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
        orderParams.add(new BasicNameValuePair("status", "1"));
        new getOrderTask().execute(orderParams);
    }

    /**
     * Serves the pages straight from the shared fragments list, so the list must not change while
     * the adapter is in use.
     */
    private class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
        List<Fragment> fragmentList;

        public FragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * 得到准备工作。传些必备数据
     *
     * @param my_id    用户id
     * @param manager  管理者
     * @param mContext 上下文
     */
    public void getReady(String my_id, FragmentManager manager, Context mContext, String tag) {
        // Must be called before the dialog is shown. The payment paths, the database and
        // showDialog all depend on the values set here.
        this.my_id = my_id;
        spinfo = mContext.getSharedPreferences(this.my_id + "info", Context.MODE_PRIVATE);
        infoEditor = spinfo.edit();
        this.mContext = mContext;
        db = DBService.getInstance(mContext);
        this.manager = manager;
        this.tag = tag;
    }

    public void setViewPagerCurrentItem(int currentItem) {
        // Takes effect at the next onStart or initData. It does not move the pager on its own.
        this.currentItem = currentItem;
    }

    public void showDialog(int currentItem) {
        // An instance that is already added is removed with a normal commit before being shown
        // again.
        if (isAdded())
            manager.beginTransaction().remove(this).commit();
        this.currentItem = currentItem;
        this.show(manager, "my_dialog25");
        isShowing = true;
    }

    /**
     * 打开充值Dialog
     *
     * @param currentItem 对应的界面
     * @param tag         标签
     */
    public void showDialog(int currentItem, String tag) {
        if (isAdded()) {
            Logg.i(TAG, "已经添加过了 isAdded");
            // Here the removal uses commitAllowingStateLoss, so it does not throw after the host
            // state is saved.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();

        }


        this.currentItem = currentItem;
        this.show(manager, "my_dialog25");
        isShowing = true;
        // The tag is read only when WeChat is tapped, so setting it after show still takes effect.
        this.tag = tag;
    }


    /**
     * 设置支付结果回调
     */
    public void setOnDialog25PayResult(OnDialog25PayResult onDialog25PayResult) {
        this.onDialog25PayResult = onDialog25PayResult;
    }

    /**
     * 是否正显示此Dialog
     */
    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the flag stops the delayed dismiss callbacks from closing a dialog that is
        // already gone.
        isShowing = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        isShowing = false;
    }

    /**
     * paySuccess is called after the local VIP level is committed. payFail is called before the
     * failure toast.
     */
    public interface OnDialog25PayResult {
        public void paySuccess();

        public void payFail();
    }


}

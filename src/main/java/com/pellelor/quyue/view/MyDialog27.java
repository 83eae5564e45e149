/*
 * Shows a VIP purchase dialog pinned to the bottom of the screen. It has a one-page pager about a
 * three-day trial, takes the price and text of the first good from DBService.getGoods(5), and lets
 * the user pay through Alipay or WeChat. A caller must call getReady first, to store the user id,
 * fragment manager, context and tag, and then showDialog; the view setup, the price lookup and
 * both payment flows use those stored values. Taps and worker threads report back through the
 * single handler: message 1 loads the price, 0 marks the plan selected, 2 carries the WeChat order
 * reply and 3 carries the Alipay result. On success the VIP flag and wealth in SharedPreferences
 * are raised, the account change and the order are sent through two AsyncTasks, and the
 * OnDialog27PayResult listener is told; WeChat completion arrives from outside through wxsuccess
 * or wxfailure.
 */
package com.pellelor.quyue.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.fragment.MyDialog25Fgt;
import com.pellelor.quyue.pay.zhifubao.PayResult;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.Dialog_Utils;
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

public class MyDialog27 extends DialogFragment {
    /**
     * The handler's message code for the Alipay result; it must differ from 0, 1 and 2, which the
     * handler already uses for other messages.
     */
    private static final int SDK_PAY_FLAG = 3;
    private static final String TAG = "MyDialog25";
    private CustomViewPager viewPager;
    private ImageView imgCancel;
    private TextView tvTips;
    private LinearLayout llDots;

    private RelativeLayout rlZfb,rlWx, rlVip2;
    private TextView tv1Vip2, tv3Vip2, tvTag1, tvTag2;

    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    private List<MyDialog25FgtBean> datas = new ArrayList<>();
    private List<Good> goods = new ArrayList<>();

    private Context mContext;
    private SharedPreferences spinfo;
    private SharedPreferences.Editor infoEditor;
    private FragmentManager manager;
    private DBService db;

    /**
     * Holds 68 until showVipPrice replaces it with the first good's money; the WeChat path charges
     * it in cents, the Alipay path multiplies it by zheKou, and upRich derives the wealth reward
     * from it.
     */
    private int vip1Pri = 68;
    /**
     * Applied only on the Alipay path, so with the default price of 68 Alipay charges about 64.6
     * while WeChat charges 68.
     */
    private double zheKou= 0.95;
    /**
     * total_amount is rebuilt from vip1Pri on every payment tap and is later sent as the order's
     * money; my_id comes from getReady and keys the preferences file and every request.
     */
    private String total_amount = "",my_id = "";
    private String subject = "会员充值", body = "3天试用装";
    /**
     * These lists are reused across attempts, and each is cleared before being refilled, so a
     * request never carries entries from an earlier one.
     */
    private ArrayList<NameValuePair> ZFBparams = new ArrayList<>(),
            Uploadparams = new ArrayList<>(),orderParams = new ArrayList<>();
    private IWXAPI msgApi;   //微信支付

    //viewpager背景图片
    private int currentItem = 0;
    /**
     * Indexed by the pager position and by currentItem, so those values have to be 0 or 1.
     */
    private int[] bg_viewPager = {R.drawable.shape_gradient2, R.drawable.shape_gradient5};
    /**
     * Created in goWX and dismissed when message 2 arrives with the order reply.
     */
    private Dialog dialog;  //微信弹窗
    /**
     * Set true by showDialog, set false by onDismiss, and returned by isShowing().
     */
    private boolean isShowing = false;   //这个弹窗是否显示
    /**
     * Stored by getReady and handed to App.setPayTag just before a WeChat payment starts.
     */
    private String tag = "";         // App记录谁触发了买VIP
    private OnDialog27PayResult onDialog27PayResult;

    @Override
    public void onStart() {
        super.onStart();
        Logg.d(TAG, "onStart 启动");
        // A transparent background, full width, wrapped height and bottom gravity make the dialog
        // sit as a sheet along the bottom edge; this is applied on every start.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        // Reapplies the page chosen in showDialog when the dialog starts again with an existing
        // view.
        if (viewPager != null) viewPager.setCurrentItem(currentItem);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView 启动");
        // A window feature must be requested before content is attached, so this runs before the
        // layout is inflated.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);  //点击非窗口区域 Dialog不消失
        View view = inflater.inflate(R.layout.dialog_27, container, false);
        initView(view);
        // initView has to run first, because initData and the handler messages it queues use the
        // views it looks up.
        initData();
        return view;
    }

    private void initView(View v) {
        viewPager = v.findViewById(R.id.dialog25_viewpager);
        imgCancel = v.findViewById(R.id.dialog25_cancel);
        tvTips = v.findViewById(R.id.dialog25_tips);
        rlZfb = v.findViewById(R.id.dialog25_zfb_ll);
        rlWx = v.findViewById(R.id.dialog25_rl_wx);
        llDots = v.findViewById(R.id.dialog_ll_dots);
        rlVip2 = v.findViewById(R.id.dialog25_rl2);
        tv1Vip2 = v.findViewById(R.id.dialog25_rl2_tv1);
        tv1Vip2.setPaintFlags(tv1Vip2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);   //加粗
        tv3Vip2 = v.findViewById(R.id.dialog25_rl2_tv3);
        tvTag1 = v.findViewById(R.id.dialog25_tag1);
        tvTag2 = v.findViewById(R.id.dialog25_tag2);

        imgCancel.setOnClickListener(clickListener);
        rlVip2.setOnClickListener(clickListener);
        rlZfb.setOnClickListener(clickListener);
        rlWx.setOnClickListener(clickListener);
    }

    // adapter和渲染页面
    @SuppressWarnings("ResourceType")
    private void initData() {
        // Both lists are cleared first so that pages do not pile up when the view is created again
        // for a later showDialog.
        if (datas != null && datas.size() > 0) datas.clear();
        if (fragments.size() > 0) fragments.clear();
        viewPager.setCanScroll(true);     //是否允许viewPager滑动

        // Only one page is built, so the pager holds a single fragment and starts on
        // bg_viewPager[0] when currentItem is 0.
        datas.add(new MyDialog25FgtBean(0, "3天试用", R.drawable.icon_exchange_trial,
                "3天试用，体验最全的vip功能", "(仅本手机适用)"));    // datas:每一页显示的信息
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp.setMargins(10, 0, 10, 0);

        for (int i = 0; i < datas.size(); i++) {
            fragments.add(MyDialog25Fgt.newInstance(datas.get(i)));  // 每页一个fragment
        }
        // The child fragment manager makes the page fragments belong to this dialog rather than to
        // the hosting activity.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentItem);
        viewPager.setBackgroundResource(bg_viewPager[currentItem]);

        // The message is queued rather than handled by a direct call, so showVipPrice runs after
        // this setup returns; when it finds a good it queues message 0 in turn.
        handler.sendEmptyMessage(1);               // 显示vip信息 showVipPrice
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Logg.e(TAG, "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) { // 选择时回调
                Logg.e(TAG, "onPageSelected");
                // The position indexes bg_viewPager, which holds two backgrounds.
                viewPager.setBackgroundResource(bg_viewPager[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {               // 状态改变回调
                if (state == 0) {                                           // 0 什么都没做 1 正在滑动 2 滑动完毕
                    Logg.e(TAG, "onPageScrollStateChanged:什么都没做");
                } else if (state == 1) {
                    Logg.e(TAG, "onPageScrollStateChanged:正在滑动");
                } else if (state == 2) {
                    Logg.e(TAG, "onPageScrollStateChanged:滑动完毕");
                }
            }
        });
    }

    /**
     * 选择那一个版本
     */
    private void selectedVip() {
        // Shows the first tag and hides the second, and puts the plan row and its two texts in the
        // selected state; nothing in this dialog clears that state again.
        tvTag1.setVisibility(View.VISIBLE);
        tvTag2.setVisibility(View.INVISIBLE);
        rlVip2.setSelected(true);
        tv1Vip2.setSelected(true);
        tv3Vip2.setSelected(true);
    }

    /**
     * 显示不同等级的vip价格
     */
    private void showVipPrice() {
        // Clearing before refilling means repeated calls keep only the rows from the latest
        // getGoods(5) query.
        if (goods.size() > 0) goods.clear();
        goods.addAll(db.getGoods(5));                        // 从数据库提取数据
        Logg.d(TAG, "showVipPrice: goods.size = " + goods.size());
        // If the query returns no goods, vip1Pri keeps 68, the texts stay as the layout sets them
        // and message 0 is never sent.
        if (goods.size() > 0) {
            // Only the first good is used: its money becomes the price and its content becomes the
            // description.
            vip1Pri = goods.get(0).getMoney();
            tv1Vip2.setText(vip1Pri + "");
            tv3Vip2.setText(goods.get(0).getContent());
            handler.sendEmptyMessage(0);                    //选择那一个版本
        }
    }

    /**
     * 支付宝支付
     */
    private void goZFB() {
        // The parameters are built on the calling thread before the worker starts, and the worker
        // then reads the shared ZFBparams list.
        ZFBparams.clear();
        ZFBparams.add(new BasicNameValuePair("uid", my_id));              //当前用户id
        ZFBparams.add(new BasicNameValuePair("subject", subject));       // 交易内容
        ZFBparams.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));         //商户订单号
        // On this path total_amount holds vip1Pri times zheKou as a decimal string, so it is
        // parsed as a float; a price of 68 gives about 64.6 yuan.
        float total = Float.parseFloat(total_amount);
        ZFBparams.add(new BasicNameValuePair("total_amount", total + ""));// 订单总金额，单位为元
        ZFBparams.add(new BasicNameValuePair("body", body));
        ZFBparams.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));    //商业渠道

        // 启动子线程开始支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow finishes, which is why it runs on its
                // own thread; the true argument lets the SDK show its own loading view.
                PayTask task = new PayTask(getActivity());
                String s = Util.zfb(ZFBparams);
                String params = s.substring(1, s.length() - 1);              //去除双引号
                Map<String, String> result = task.payV2(params, true);    //调用支付接口，获取支付结果
                Logg.i("TAG", result.toString());
                // The result map goes back through the handler, so the SDK_PAY_FLAG branch updates
                // the UI on the handler's thread and not on this worker.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // 启动子线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void goWX() {
        // The loading dialog is shown before the request thread starts, and the handler's case 2
        // dismisses it.
        dialog = Dialog_Utils.createLoadwxp(getActivity(), "去微信付款");      //微信菊花等待框
        dialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
                params.add(new BasicNameValuePair("subject", subject));
                // On this path total_amount is the plain integer price, so parseInt works and the
                // multiplication by 100 turns yuan into cents: 68 becomes 6800.
                int total = Integer.parseInt(total_amount);     //微信支付金额 单位为分
                params.add(new BasicNameValuePair("total_amount", total * 100 + ""));
                params.add(new BasicNameValuePair("body", body));
                params.add(new BasicNameValuePair("channel", getChannal.getChannel(mContext, "UMENG_CHANNEL")));
                // Util.WXPay receives the handler, and case 2 below reads msg.obj as the String
                // reply of this order request.
                Util.WXPay(params, handler);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:    //显示vip选择，默认选中第一个
                    selectedVip();
                    break;
                case 1:    //刷新vip信息
                    showVipPrice();
                    break;
                case 2:   //微信支付
                    // Dismissing first closes the loading dialog on every outcome, including a
                    // JSON parse failure.
                    dialog.dismiss();
                    String r = (String) msg.obj;
                    Logg.e(TAG,"handler：微信支付");
                    // An empty reply counts as a failed order: both dialogs close with a toast,
                    // WeChat is never contacted and no listener callback is made.
                    if (!r.equals("")) {
                        try {
                            Logg.d(TAG, "返回数据:" + r);
                            JSONObject obj = new JSONObject(r);
                            // A reply with a msg object holds the prepay fields; each one is
                            // copied into a PayReq and sent through an IWXAPI registered with the
                            // returned appid. A missing field or bad JSON ends in the catch. In
                            // every non-empty case the purchase dialog then closes, and the final
                            // result arrives later through wxsuccess or wxfailure.
                            if (obj.has("msg")) {
                                PayReq req = new PayReq();
                                JSONObject mobj = obj.getJSONObject("msg");
                                String appId = mobj.getString("appid");
                                req.appId = appId;
                                req.partnerId = mobj.getString("partnerid");
                                req.prepayId = mobj.getString("prepayid");
                                req.nonceStr = mobj.getString("noncestr");
                                req.timeStamp = mobj.getString("timestamp");
                                req.packageValue = mobj.getString("package");
                                req.sign = mobj.getString("sign");
                                req.extData = "app data"; // optional
                                msgApi = WXAPIFactory.createWXAPI(mContext, appId);
                                msgApi.registerApp(appId);
                                msgApi.sendReq(req);
                            } else {
                                Log.d("PAY_GET", "返回错误" + obj.optString("msg"));
                                ToastUtil.showToast("返回错误" + obj.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("下单失败");
                        }
                        dismiss();
                    } else {
                        dialog.dismiss();
                        dismiss();
                        ToastUtil.showToast("下单失败");
                    }
                    break;
                case SDK_PAY_FLAG:     //支付宝支付
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only status 9000 is treated as success; any other code, pending ones
                    // included, calls payFail, closes the dialog and shows a failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast("支付成功");
                        // The success branch sets my_vip to 99 locally and stamps vipOnTrialTime
                        // with the current time. It then reports the VIP change (type 2) and the
                        // order (type 5, status 1, the good id, the amount paid and today's time)
                        // to the server in the background.
                        infoEditor.putInt("my_vip", 99);   //加载vip
                        infoEditor.commit();
                        SharedPreDataBase.saveLong("vipOnTrialTime", System.currentTimeMillis());
                        Uploadparams.clear();    //上传信息
                        Uploadparams.add(new BasicNameValuePair("uid",my_id));    //我的id
                        Uploadparams.add(new BasicNameValuePair("type","2"));
                        Uploadparams.add(new BasicNameValuePair("vip","99")); //加载vip
                        new UploadTask().execute(Uploadparams);
                        // goods.get(0) needs showVipPrice to have found at least one good before
                        // the user pays.
                        String goodID = goods.get(0).getId();
                        orderParams.clear();
                        orderParams.add(new BasicNameValuePair("uid",my_id));
                        orderParams.add(new BasicNameValuePair("type","5"));
                        orderParams.add(new BasicNameValuePair("goid",goodID));
                        orderParams.add(new BasicNameValuePair("money",total_amount + ""));
                        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
                        orderParams.add(new BasicNameValuePair("status","1"));
                        new getOrderTask().execute(orderParams);
                        // The reward uses the undiscounted price, so the default 68 yields 6 even
                        // though Alipay charged the discounted amount.
                        upRich(vip1Pri);
                        if (onDialog27PayResult != null) onDialog27PayResult.paySuccess();    //支付成功回调
                        dismiss();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (onDialog27PayResult != null) onDialog27PayResult.payFail();   //支付失败回调
                        dismiss();
                        ToastUtil.showToast("支付宝支付失败");
                        Log.i("TAG", "错误码==" + resultStatus);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog25_cancel:
                    dismiss();
                    break;
                case R.id.dialog25_rl2:    //修改选中
                    handler.sendEmptyMessage(0);
                    break;
                case R.id.dialog25_zfb_ll:
                    // Alipay is charged the discounted price, while the WeChat case below charges
                    // the full price.
                    total_amount = vip1Pri * zheKou + "";
                    goZFB();     //支付宝支付
                    break;
                case R.id.dialog25_rl_wx:
                    // The tag given to getReady is stored in App before the WeChat order request
                    // starts.
                    App.getApp().setPayTag(tag);
                    total_amount = vip1Pri + "";
                    goWX();
                    break;
                default:break;
            }
        }
    };

    /**
     * Called from outside once WeChat reports success. It makes the same grants and uploads as the
     * Alipay success branch, but adds the wealth reward first and shows no toast. It relies on
     * goods and on the total_amount set when the WeChat button was tapped.
     */
    public void wxsuccess(){
        upRich(vip1Pri);
        infoEditor.putInt("my_vip", 99);
        infoEditor.commit();
        SharedPreDataBase.saveLong("vipOnTrialTime", System.currentTimeMillis());
        Uploadparams.clear();
        Uploadparams.add(new BasicNameValuePair("uid",my_id));
        Uploadparams.add(new BasicNameValuePair("type","2"));
        Uploadparams.add(new BasicNameValuePair("vip","99")); //加载vip
        new UploadTask().execute(Uploadparams);
        String goodID = goods.get(0).getId();
        orderParams.clear();
        orderParams.add(new BasicNameValuePair("uid",my_id));
        orderParams.add(new BasicNameValuePair("type","5"));
        orderParams.add(new BasicNameValuePair("goid",goodID));
        orderParams.add(new BasicNameValuePair("money", total_amount));
        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
        orderParams.add(new BasicNameValuePair("status","1"));
        new getOrderTask().execute(orderParams);
        if (onDialog27PayResult != null) onDialog27PayResult.paySuccess();   //支付成功回调
        dismiss();
    }
    /**
     * Called from outside when WeChat reports failure; it tells the listener, shows a toast and
     * closes the dialog.
     */
    public void wxfailure(){
        if (onDialog27PayResult != null) onDialog27PayResult.payFail();   //支付失败回调
        ToastUtil.showToast("支付失败");
        dismiss();
    }

    //充值成功后增加财富
    private void upRich(int price){
        // The reward is a tenth of the price, truncated, with a floor of 1: 68 gives 6, and 5
        // gives 0, which is then raised to 1.
        int jiangli = (int) (0.1*price);   //奖励财富
        if (jiangli < 1) jiangli = 1;
        int datas = spinfo.getInt("rich", 0);
        // The new local total is committed before the thread starts, so the thread reads the
        // updated value when it writes it to the database.
        infoEditor.putInt("rich", datas + jiangli);       //个人财富值
        infoEditor.commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The level is recomputed from the sum of active, charm and rich, and grade is
                // only written when the new level is higher, so it is never lowered.
                db.upRich(my_id, spinfo.getInt("rich", 0));           //更新数据库财富值
                int pos_level = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0)+spinfo.getInt("rich", 0));
                //更新等级
                if (pos_level > spinfo.getInt("grade", 0)) {
                    infoEditor.putInt("grade", pos_level);
                    infoEditor.commit();

                    if (pos_level != 1) handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /**
     * Serves the dialog's own fragments list without copying it, so initData fills that list
     * before passing it to setAdapter.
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
     * Must be called before showDialog: the view setup, price lookup, payments and wealth update
     * all use the preferences, database, manager and id stored here. The preferences file is named
     * by the user id followed by "info".
     */
    public void getReady(String myid, FragmentManager manager, Context context,String tag) {
        this.my_id = myid;
        spinfo = context.getSharedPreferences(myid + "info", 0);
        infoEditor = spinfo.edit();
        this.mContext = context;
        this.db = DBService.getInstance(mContext);
        this.manager = manager;
        this.tag = tag;
    }

    /**
     * position becomes the page and background index that initData and onStart apply. If this
     * fragment is already added, a separate transaction removes it before show adds it again under
     * the tag my_dialog25.
     */
    public void showDialog(int position) {
        currentItem = position;
        if(isAdded()){
            manager.beginTransaction().remove(this).commit();
        }
        show(manager, "my_dialog25");
        isShowing = true;
    }

    public void setOnDialog27PayResult(OnDialog27PayResult onDialog27PayResult){
        this.onDialog27PayResult = onDialog27PayResult;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        isShowing = false;
    }

    public boolean isShowing(){
        return isShowing;
    }

    /**
     * Sends the account change off the main thread; a result of 1 is logged as success, 0 as
     * failure, and any other code is ignored.
     */
    private class UploadTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Integer> {
        @Override                //执行上传，返回数据
        protected Integer doInBackground(ArrayList<NameValuePair>... params) {
            return Util.updateAccount(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            switch (result) {
                case 0:
                    Log.i("TAG","修改失败");
                    break;
                case 1:
                    Log.i("TAG","修改成功");
                    break;
                default:break;
            }
        }
    }

    /**
     * Sends the order record off the main thread; a result of "0" is logged as failure, "1" as
     * success, and any other string is ignored.
     */
    private class getOrderTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getOrder(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.equals("0")){
                Log.i("TAG","下单失败");
            }else if(result.equals("1")){
                Log.i("TAG","下单成功");
            }
        }
    }

    /**
     * Implemented by the caller. paySuccess follows a 9000 Alipay result or wxsuccess, and payFail
     * follows any other Alipay result or wxfailure; neither is called when the WeChat order
     * request itself fails.
     */
    public interface OnDialog27PayResult{
        public void paySuccess();
        public void payFail();
    }
}

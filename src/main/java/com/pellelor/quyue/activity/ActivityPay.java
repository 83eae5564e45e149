/*
 * Lets a user buy packages of the in-app currency named 乐币. The packages come from the local
 * database and the balance from the server. A price is worked out from the chosen package, payment
 * method, VIP level and an optional coupon, and then an Alipay or WeChat payment starts. Alipay
 * results reach mHandler as SDK_PAY_FLAG, while the WeChat order reply arrives as message 2 and
 * the final WeChat result is read in onResume from flags on the App object. On success the balance
 * is rewritten, wealth points are added and an order record is sent. The selected adapter
 * position, total_amount, mCompvalue and mComId are shared by the pricing, payment and order
 * steps.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pellelor.quyue.adapter.OnListItemClickListener;
import com.pellelor.quyue.adapter.PayAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.pay.zhifubao.PayResult;
import com.pellelor.quyue.util.BigDecimalUtils;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.TimeUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utils_OutTradeNo;
import com.pellelor.quyue.util.WxUtils;
import com.pellelor.quyue.util.getChannal;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.MyDialog12;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dxtx.dj.pay.api.PayuPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ActivityPay extends BaseActivity implements View.OnClickListener {

    /**
     * Stored on App before a WeChat payment so that onResume only handles WeChat results that this
     * screen started.
     */
    public static final String PAY_TAG_LEBI = "ActivityPay_lebi";
    private String version;
    /**
     * Request parameters for the Alipay order string; startPay clears and refills the list on each
     * attempt.
     */
    private ArrayList<NameValuePair> ZFBparams = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> orderParams = new ArrayList<NameValuePair>();
    private String subject = "乐币购买";
    /**
     * Message code used by the Alipay worker thread to post the payV2 result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Overwritten with the selected good's content in showSelectPri and sent as the payment body;
     * updateInfo also parses its own copy of that content to get the amount bought.
     */
    private String body = "100乐币";
    private TextView gold;
    private CircleImageView head;
    private TextView nickname;
    private TextView xieyi;
    // 支付宝:0.95 微信：1.0
    private String total_amount;
    /**
     * Starts from the intent extra "gold" and is replaced by the server value in setCon;
     * updateInfo adds the bought amount to it.
     */
    private int my_gold = 0;

    private ArrayList<NameValuePair> Uploadparams = new ArrayList<NameValuePair>(); // 乐币修改信息
    private RelativeLayout rl_zfb;
    private RelativeLayout rl_wx;
    private RadioButton button_zfb;
    private RadioButton button_wx;
    private TextView zhifu_money;
    private DBService db;
    private List<Good> goods = new ArrayList<Good>();
    private RelativeLayout rl_queren;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ImageView iv_mc_back;
    private PayAdapter mAdapter;

    private SharedPreferences.Editor infoEditor;
    private SharedPreferences spinfo;

    private TextView mCoupom;

    private RelativeLayout mGohb;

    private RelativeLayout mYhq;


    /**
     * Value of the coupon picked in ChoeseCouponActivity, subtracted from the price in
     * showSelectPri; 0 means no coupon. The listener resets it and mComId whenever another package
     * is chosen.
     */
    private int mCompvalue = 0;
    /**
     * Id of the picked coupon, passed back to the chooser so it can mark it, and deleted from the
     * database after a successful purchase.
     */
    private int mComId = 0;




    /**
     * Multiplier applied only while the Alipay button is checked; WeChat prices use the plain
     * money.
     */
    private double zekou = 0.95;


    /**
     * Reused for the balance request in initData.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();


    private static final String TAG = "ActivityPay";

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI msgApi = null;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity;
    }

    @Override
    protected void initView() {
        mContext = this;
        // 支付
        PayuPlugin.getPayPlugin().init(getApplicationContext(),
                WxUtils.appkey, WxUtils.appid, null);
        version = new PayTask(this).getVersion();
        iv_mc_back = (ImageView) findViewById(R.id.iv_mc_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        head = (CircleImageView) findViewById(R.id.head);
        nickname = (TextView) findViewById(R.id.nickname);
        gold = (TextView) findViewById(R.id.gold);
        rl_zfb = (RelativeLayout) findViewById(R.id.rl_zfb);
        rl_wx = (RelativeLayout) findViewById(R.id.rl_wx);
        button_zfb = (RadioButton) findViewById(R.id.button_zfb);
        button_wx = (RadioButton) findViewById(R.id.button_wx);
        zhifu_money = (TextView) findViewById(R.id.zhifu_money);
        rl_queren = (RelativeLayout) this.findViewById(R.id.rl_queren);
        xieyi = (TextView) findViewById(R.id.xieyi);
        // The per-user preferences file, named from my_id plus "info", holds my_vip, rich, active,
        // charm and grade; it is opened here because initData reads my_vip from it.
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", Activity.MODE_PRIVATE);
        infoEditor = spinfo.edit();
        mCoupom = (TextView) findViewById(R.id.tv_couponvalue);
        mGohb = (RelativeLayout) findViewById(R.id.rl_hb);
        mYhq = (RelativeLayout) findViewById(R.id.rl_yhq);

    }

    @Override
    protected void initEvents() {
        iv_mc_back.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        button_wx.setOnClickListener(this);
        button_zfb.setOnClickListener(this);
        rl_queren.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        mGohb.setOnClickListener(this);
        // Picking another package drops the chosen coupon, because coupons are matched to the
        // package's money, and recounts available coupons. It then posts message 4 so
        // showSelectPri recomputes the price through the handler.
        mAdapter.setOnListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                mAdapter.setSelectPos(pos);
                mCompvalue = 0;
                mComId = 0;
                getCoupom();
                mHandler.sendEmptyMessage(4);
            }

            @Override
            public void onLongClick(View view, int pos) {

            }
        });
    }

    private String my_id;
    private String my_name = "";

    @Override
    protected void initData() {
        db = DBService.getInstance(mContext);
        // A stored value of 1 counts as no VIP in showSelectPri, so it gets no VIP discount.
        my_vip = spinfo.getInt("my_vip", 1);
        my_id = getIntent().getStringExtra("my_id");
        my_name = getIntent().getStringExtra("my_name");
        my_gold = getIntent().getIntExtra("gold", 0);
        // Shows the balance passed in by the caller until AccountTask replaces it.
        gold.setText(my_gold + "");
        mAdapter = new PayAdapter(this, goods, my_vip);
        mRecyclerView.setAdapter(mAdapter);
        Glide.with(mContext).load(getIntent().getStringExtra("my_icon")).into(head);
        nickname.setText(EmojiUtil.toEmojiFromByte(my_name));
        xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        xieyi.getPaint().setAntiAlias(true);// 抗锯齿
        xieyi.setText(Html.fromHtml("" + getString(R.string.app_agr)));
        button_zfb.setChecked(true);
        // 查余额
        params.clear();
        params.add(new BasicNameValuePair("uid", my_id));
        // The balance request runs in the background and setCon applies it later. Message 3 is
        // handled once this method returns, so goods load from the database without waiting for
        // the server.
        new AccountTask().execute(params);
        mHandler.sendEmptyMessage(3);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another component records the WeChat result on App, and this screen checks it when it
        // becomes visible again. Code 0 means success and anything else means failure. Both flags
        // are reset, even for another tag, so the same result is not handled twice.
        if (App.getApp().isOnPay()) {
            App.getApp().setOnPay(false);
            if (TextUtils.equals(PAY_TAG_LEBI, App.getApp().getPayTag())) {
                if (App.getApp().getPayWxResultCode() == 0) {
                    wxsuccess();
                } else {
                    wxfailure();
                }
            }
            App.getApp().setPayWxResultCode(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 等级
     */
    private int my_vip = 1;

    /**
     * A null account, as from a failed request, keeps the caller's balance and leaves my_key at 0.
     */
    private void setCon(Account data) {

        if (data != null) {
            my_gold = data.getGold();
            my_key = data.getKey();
            gold.setText(my_gold + "");
        }
    }

    /**
     * Counts coupons of type 2 for this user whose range fits the selected package's money and
     * which are valid at the current time. A non-zero count shows the coupon rows and the count;
     * zero hides them.
     */
    private void getCoupom() {
        Long coupnoValue = db.queConpon(getIntent().getStringExtra("my_id"), goods.get(mAdapter.getSelectPos()).getMoney(), 2, TimeUtil.getTime((System.currentTimeMillis()) + ""));
        if (coupnoValue != 0) {
            mGohb.setVisibility(View.VISIBLE);
            mYhq.setVisibility(View.VISIBLE);
            mCoupom.setText(coupnoValue + "个可用");
            mCoupom.setTextColor(getResources().getColor(R.color.white));
            mCoupom.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            mGohb.setVisibility(View.GONE);
            mYhq.setVisibility(View.GONE);
            mCoupom.setText("无可用优惠券");
            mCoupom.setTextColor(getResources().getColor(R.color.gray2));
            mCoupom.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    // 清除支付方式的选中状态
    private void cleanZF() {
        button_wx.setChecked(false);
        button_zfb.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        // Each payment row and button clears both radio buttons before checking one, so only one
        // method stays checked. It then recomputes the price, because only Alipay applies zekou.
        switch (v.getId()) {
            case R.id.button_wx:
                cleanZF();
                button_wx.setChecked(true);
                showSelectPri();
                break;
            case R.id.iv_mc_back:
                finish();
                break;
            case R.id.rl_hb://红包
                // Request code 1 is the one onActivityResult accepts. The package money is passed
                // as range so that the chooser offers coupons for that price.
                Intent intent = new Intent(this, ChoeseCouponActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("range", goods.get(mAdapter.getSelectPos()).getMoney());
                intent.putExtra("couponid", mComId);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_queren://确认

                // WeChat is tested first; if neither button is checked, confirming does nothing.
                if (button_wx.isChecked()) {
                    // 微信支付
                    App.getApp().setPayTag(PAY_TAG_LEBI);
                    weixinPay();
                } else if (button_zfb.isChecked()) {
                    // 支付宝支付
                    startPay();
                }
                break;
            case R.id.rl_wx:
                cleanZF();
                button_wx.setChecked(true);
                showSelectPri();
                break;
            case R.id.rl_zfb:
                cleanZF();
                button_zfb.setChecked(true);
                showSelectPri();
                break;
            case R.id.button_zfb:
                cleanZF();
                button_zfb.setChecked(true);
                showSelectPri();
                break;
            case R.id.xieyi:// 协议

                MyDialog12 dialog11 = new MyDialog12(mContext,
                        R.style.Dialog, 2);
                dialog11.show();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the coupon chooser are used. A price of 0 means no coupon, so the row
        // goes back to the availability count. A price of 5 shows "-5¥", and showSelectPri then
        // takes 5 off the total.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            mCompvalue = data.getIntExtra("price", 0);
            mComId = data.getIntExtra("id", 0);
            if (mCompvalue != 0) {
                mCoupom.setText("-" + mCompvalue + "¥");
                mCoupom.setTextColor(getResources().getColor(R.color.red));
                mCoupom.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                getCoupom();
            }
            showSelectPri();

        }
    }

    // 微信支付
    private void weixinPay() {
        // This dialog is dismissed in every branch of handler case 2 once the order reply arrives.
        dialog = Dialog_Utils.createLoadwxp(this, "去微信付款");
        dialog.show();
        Logg.i("TAG", "微信支付");
        // The order request runs off the main thread; Util.WXPay is given mHandler and the reply
        // is handled as message 2.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
                // The WeChat trade number comes from Utils_OutTradeNo, while Alipay uses the local
                // getOutTradeNo.
                params.add(new BasicNameValuePair("out_trade_no", Utils_OutTradeNo.getOutTradeNo()));
                params.add(new BasicNameValuePair("subject", subject));
                params.add(new BasicNameValuePair("isNew", "1"));
                // 金额以分为单位上传
                int totava = (int) ((getIntent().getIntExtra("range", 0) != 0 && getIntent().getIntExtra("range", 0) <= Double.parseDouble("") ? Double.parseDouble(BigDecimalUtils.sub(total_amount, getIntent().getIntExtra("cpprice", 0) + "", 2)) : Double.parseDouble(total_amount)) * 100);
                Logg.e("ActivityPay", "应支付金额计算后 = " + totava);
                params.add(new BasicNameValuePair("total_amount", totava + ""));
                params.add(new BasicNameValuePair("body", body));
                params.add(new BasicNameValuePair("channel",
                        getChannal.getChannel(ActivityPay.this,
                                "UMENG_CHANNEL")));
                Util.WXPay(params, mHandler);
            }
        }).start();
    }


    /**
     * 微信支付回调成功
     */
    public void wxsuccess() {
        // Both steps read the selected position and total_amount, so they run before finish. Their
        // background tasks keep running after the screen closes.
        Logg.e("ActivityPay", "通知乐币回调成功");
        // 增加我的金币
        updateInfo();
        // 下单
        order_ordered();
        finish();
    }

    /**
     * 微信支付回调失败
     */
    public void wxfailure() {
        showToast("支付失败");
    }

    /*
     * 支付宝支付
     */
    private void startPay() {
        // The Alipay parameters are rebuilt from scratch so that values from an earlier attempt do
        // not remain.
        ZFBparams.clear();
        ZFBparams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
        ZFBparams.add(new BasicNameValuePair("subject", subject));
        ZFBparams.add(new BasicNameValuePair("out_trade_no", getOutTradeNo()));
        // When the caller passed a non-zero "range" extra and range × zekou is at most the current
        // amount, the "cpprice" extra is subtracted from total_amount itself. The reduced value is
        // also what order_ordered later reports.
        if (getIntent().getIntExtra("range", 0) != 0) {
            if (getIntent().getIntExtra("range", 0) * zekou <= Integer.parseInt(total_amount)) {
                total_amount = BigDecimalUtils.sub(total_amount + "", getIntent().getIntExtra("cpprice", 0) + "", 2);
            }
        }

        ZFBparams.add(new BasicNameValuePair("total_amount",
                (total_amount) + ""));
        Logg.e("ActivityPay", "上传价格 = " + total_amount);
        ZFBparams.add(new BasicNameValuePair("body", body));
        ZFBparams.add(new BasicNameValuePair("channel",
                getChannal.getChannel(this, "UMENG_CHANNEL")));

        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread and
        // hands the result map to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ActivityPay.this);
                // 调用支付接口，获取支付结果
                String ZFB = Util.zfb(ZFBparams);
                // The string from Util.zfb has its first and last character removed before it is
                // passed to payV2 as the order info.
                Map<String, String> result = alipay.payV2(ZFB.substring(1,
                        ZFB.length() - 1), true);
                Logg.i("TAG", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private double discountVip = 0;
    /**
     * Labels are assigned to goods by list position in showYueBiIfon, matching the multipliers
     * that showSelectPri picks by the same position.
     */
    private String[] discounts = {"VIP 8.8折", "VIP 7.8折", "VIP 7折", "VIP 6折", "VIP 4折", "VIP 3折", "VIP 2折"};

    /**
     * 选择支付价格
     */
    private void showSelectPri() {
        // The body sent to either payment provider is the selected good's content.
        body = goods.get(mAdapter.getSelectPos()).getContent();
        // Maps the selected position to a VIP multiplier; a position above 6 keeps the previous
        // discountVip.
        switch (mAdapter.getSelectPos()) {
            case 0:
                // 8.8折
                discountVip = 0.88;
                break;
            case 1:
                // 7.8折
                discountVip = 0.78;
                break;
            case 2:
                // 7折
                discountVip = 0.70;
                break;
            case 3:
                // 6折
                discountVip = 0.60;
                break;
            case 4:
                // 4折
                discountVip = 0.40;
                break;
            case 5:
                // 3折
                discountVip = 0.30;
                break;
            case 6:
                // 2折
                discountVip = 0.20;
                break;
        }
        // 显示支付价格
        if (button_zfb.isChecked()) {
            if (my_vip == 1) {
                total_amount = BigDecimalUtils.mul(goods.get(mAdapter.getSelectPos()).getMoney() + "", zekou + "", 2);
            } else {
                total_amount = BigDecimalUtils.mul(BigDecimalUtils.mul(goods.get(mAdapter.getSelectPos()).getMoney() + "", zekou + "", 2), discountVip + "", 2);

            }
        } else {
            if (my_vip == 1) {
                total_amount = goods.get(mAdapter.getSelectPos()).getMoney() + "";
            } else {
                total_amount = BigDecimalUtils.mul(goods.get(mAdapter.getSelectPos()).getMoney() + "", discountVip + "", 2);
            }
        }
        // 优惠券抵扣
        if (mCompvalue != 0) {
            // A coupon of 5 turns 74.10 into 69.10; the coupon applies after all multipliers.
            total_amount = BigDecimalUtils.sub(total_amount, mCompvalue + "", 2);
        }

        zhifu_money.setText(total_amount);
    }

    /**
     * 修改金币信息
     */
    private void updateInfo() {

        // The new balance is worked out on the device as the number left in the good's content
        // after removing "乐币", plus my_gold. For example, "100乐币" with my_gold 20 gives "120",
        // which is sent as the full balance.
        String my_gold_new = String.valueOf(Integer.parseInt(goods.get(mAdapter.getSelectPos()).getContent().replace("乐币", "")) + my_gold);
        // Wealth points come from the package's list money, not the discounted price actually
        // paid.
        upRich(goods.get(mAdapter.getSelectPos()).getMoney());
        Logg.e("ActivityPay", "购买的乐币 = " + my_gold_new);
        Uploadparams.clear();
        Uploadparams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
        Uploadparams.add(new BasicNameValuePair("type", "1"));
        Uploadparams.add(new BasicNameValuePair("gold", my_gold_new));
        // my_key comes from the account fetched in setCon and stays 0 if that request returned
        // null.
        Uploadparams.add(new BasicNameValuePair("ukey", my_key + ""));
        new UploadTask().execute(Uploadparams);
        gold.setText(my_gold_new + "");
    }

    private Dialog dialog;

    private int my_key;


    /**
     * 生成订单
     */
    private void order_ordered() {
        // The order records the good id, the final total_amount after coupon and VIP reductions,
        // and today's time, with type 2 and status 1; the server reply is only logged.
        orderParams.clear();
        orderParams.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
        orderParams.add(new BasicNameValuePair("type", "2"));
        orderParams.add(new BasicNameValuePair("goid", goods.get(mAdapter.getSelectPos()).getId()));
        orderParams.add(new BasicNameValuePair("money", total_amount + ""));
        orderParams.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
        orderParams.add(new BasicNameValuePair("status", "1"));
        new getOrderTask().execute(orderParams);
        // The used coupon is deleted on a background thread; a coupon id of 0 means none was
        // applied.
        if (mComId != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    db.delConpon(getIntent().getStringExtra("my_id"), mComId);
                }
            }).start();
        }
    }

    /**
     * 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     */
    private static String getOutTradeNo() {
        // The pattern is month, day, hour, minute, second, then the day again padded to three
        // digits by "ddd". A random number from 0 to 999 is appended without padding. For example,
        // 5 March 14:07:09 with 42 gives "030514070900542".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssddd",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        int num = r.nextInt(1000);
        System.out.println(num);
        key = key + num;
        return key;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();// 同步返回需要验证的信息
                    // Only "9000" counts as success; any other status only shows a failure toast
                    // and logs the code.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showToast("支付成功");
                        // 增加金币
                        updateInfo();
                        // 生成订单
                        order_ordered();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                        Logg.i("TAG", "错误码==" + resultStatus);
                    }

                    break;
                }
                case 2://微信下单结果
                    // An empty reply means the order request failed. A "msg" value that is not an
                    // object makes getJSONObject throw, which is reported as a failed order by the
                    // catch block.
                    String jsonString = (String) msg.obj;
                    if (!jsonString.equals("")) {
                        try {
                            JSONObject re_data = new JSONObject(jsonString);
                            if (re_data.has("msg")) {
                                final PayReq req = new PayReq();
                                JSONObject resultunifiedorder = re_data
                                        .getJSONObject("msg");
                                final String appId = resultunifiedorder
                                        .getString("appid");
                                Logg.e(TAG, "返回的appId = " + appId);
                                req.appId = appId;
                                req.partnerId = resultunifiedorder
                                        .getString("partnerid");
                                req.prepayId = resultunifiedorder
                                        .getString("prepayid");
                                req.nonceStr = resultunifiedorder
                                        .getString("noncestr");
                                req.timeStamp = resultunifiedorder
                                        .getString("timestamp");
                                req.packageValue = resultunifiedorder
                                        .getString("package");
                                req.sign = resultunifiedorder.getString("sign");
                                req.extData = "app data"; // optional
                                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                                msgApi = WXAPIFactory.createWXAPI(mContext, appId);
                                msgApi.registerApp(appId);
                                msgApi.sendReq(req);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                Logg.d("PAY_GET",
                                        "返回错误" + re_data.optString("msg"));
                                showToast("返回错误" + re_data.optString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            showToast("下单失败");
                        }
                    } else {
                        dialog.dismiss();
                        showToast("下单失败");
                    }
                    break;
                case 3://显示乐币充值信息
                    showYueBiIfon();
                    break;
                case 4://选择充值方式
                    showSelectPri();
                    break;
                default:
                    break;
            }
        }
    };

    private void showYueBiIfon() {
        // addAll appends to the list, so this expects to run once per screen; type 2 selects the
        // currency packages. An empty result leaves nothing selected and no price shown.
        goods.addAll(db.getGoods(2));
        Logg.d("ActivityPay", "showYueBiIfon: goods.size = " + goods.size());
        if (goods.size() > 0) {
            for (int i = 0; i < goods.size(); i++) {
                goods.get(i).setDiscount(discounts[i]);
            }
            mAdapter.setList(goods);
            // The price is worked out only after the adapter has the list, because showSelectPri
            // reads the selected good.
            mHandler.sendEmptyMessage(4);
            getCoupom();
        }
    }

    /**
     * Fetches the account for the uid in the background; onPostExecute runs on the main thread, so
     * setCon may update views.
     */
    class AccountTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Account> {
        @Override
        protected Account doInBackground(
                ArrayList<NameValuePair>... list) {
            return Util.getAccount(list[0]);
        }

        @Override
        protected void onPostExecute(Account result) {
            super.onPostExecute(result);
            setCon(result);
        }
    }

    /**
     * 更新账户乐币
     */
    private class UploadTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, Integer> {
        @Override
        protected Integer doInBackground(
                ArrayList<NameValuePair>... list) {
            return Util.updateAccount(list[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Only 0 and 1 are logged; any other code is silently ignored.
            if (result == 0) {
                Logg.i("ActivityPay", "修改失败");
            } else if (result == 1) {
                Logg.i("ActivityPay", "修改成功");
            }
        }
    }

    /**
     * 提交订单
     */
    private class getOrderTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {
        @Override
        protected String doInBackground(
                ArrayList<NameValuePair>... list) {
            return Util.getOrder(list[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("0")) {
                Logg.i("ActivityPay", "下单失败");
            } else if (result.equals("1")) {
                Logg.i("ActivityPay", "下单成功");
            }
        }
    }

    /**
     * 增加财富值并更新等级
     */
    private void upRich(int value) {
        // Wealth gained is 10% of the package money, cut down to a whole number and at least 1.
        // Money 6 gives 0, which is raised to 1, while money 30 gives 3. commit writes
        // synchronously, so the thread below reads the new total.
        int rich_get = (int) (value * 0.1);
        if (rich_get < 1) {
            rich_get = 1;
        }
        infoEditor.putInt("rich", spinfo.getInt("rich", 0) + rich_get);
        infoEditor.commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.upRich(getIntent().getStringExtra("my_id"), spinfo.getInt("rich", 0));
                // The level comes from the sum of active, charm and rich. A new grade is saved
                // only when it is higher than the stored one, so the grade never goes down.
                int grade = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                if (grade > spinfo.getInt("grade", 0)) {
                    infoEditor.putInt("grade", grade);
                    infoEditor.commit();
                    if (grade != 1) {
                        mHandler.sendEmptyMessage(6);
                    }
                }
            }
        }).start();
    }
}

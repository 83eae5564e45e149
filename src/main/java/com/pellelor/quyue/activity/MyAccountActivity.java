/*
 * Runs the personal center screen: it shows the user's VIP tier, coin and join counts, a grid of
 * VIP privileges, recent visitor avatars, and buttons that open two purchase dialogs or other
 * screens. initData reads the intent extras, opens a per-user preferences file, starts the account
 * and visitor requests, builds the dialogs and posts message 0 so the handler draws the
 * visitor-view level. initEvents dereferences dialog25 and dialog26, so initData (through
 * initDialog) must run before it. Purchases flow back either through the dialog listeners set in
 * initEvents or through the static paycom, which uses the static showType to pick which dialog
 * receives the payment result.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.Center_VipAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Data_Privileged;
import com.pellelor.quyue.bean.Visitor;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.view.CircleImageView2;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.quyue.view.MyDialog26;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @desc: 个人中心
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyAccountActivity";
    private ImageView iv_mc_back;
    private TextView tv_kaitong;
    private TextView tv_strike;
    private TextView tv_see;
    private RelativeLayout ll_key;
    private LinearLayout ll_gold;
    private LinearLayout ll_vip;
    private RelativeLayout ll_vip1, ll_gold1;
    private ImageView iv_vip;
    private TextView yuebi_number, key_number, tv_vip;
    /**
     * Records which purchase was last opened: 1 means dialog25 (VIP), 4 means dialog26 buying join
     * count, 6 means dialog26 buying visitor-view level. It is static because the static paycom
     * reads it, and every path that opens a dialog sets it first.
     */
    private static int showType = 1;//默认1

    private CircleImageView2 head, head_interest1, head_interest2, head_qiandao1, head_qiandao2;
    private TextView tv_number;
    /**
     * Besides being sent as "uid", this id names the preferences file, so each account keeps its
     * own stored VIP level.
     */
    private String my_id;
    private String my_icon;
    private String my_name;
    /**
     * Tier code read from mSpinfo with default 1: 1 is an ordinary user, 2 and 99 show the same
     * first tier, 3 and 4 the higher tiers; other values leave the tier views unchanged.
     */
    private int my_vip;
    private int my_sex;
    private Context mContext;
    private GridView vip_grid;

    private Center_VipAdapter mAdapter;
    private Intent intent;
    private ImageView mVipIcon;
    /**
     * Request parameters for AccountTask; onStart replaces the list instead of appending, so "uid"
     * appears once per request.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    private SharedPreferences mSpinfo;
    private SharedPreferences.Editor editor;
    /**
     * Join count from the server account; key_number shows this value, and it is written to
     * SharedPreDataBase on destroy and before each server update.
     */
    private int ujoin = 0;
    /**
     * Both key and gold come from the last account response and are forwarded to ActivityPay; they
     * stay 0 until that response arrives.
     */
    private int key;
    private int gold;
    public static final String PAY_TAG_VIP = "MyAccountActivity_vip";
    public static final String PAY_TAG_UJOIN = "MyAccountActivity_ujoin";
    public static final String PAY_TAG_ULIKE = "MyAccountActivity_ulike";
    private List<Data_Privileged> mList = new ArrayList<>();
    /**
     * Both dialogs are static so paycom can reach them without an instance; initDialog replaces
     * them each time it runs.
     */
    private static MyDialog26 dialog26;
    private static MyDialog25 dialog25;
    /**
     * Holds uid and page "1"; VisitorsTask reads this field directly rather than its execute
     * argument.
     */
    private ArrayList<NameValuePair> visitorsParams = new ArrayList<>();
    private RelativeLayout rlUJoin;
    private RelativeLayout rlUlike;//得到查看访客的权限
    /**
     * Visitor-view level 1 to 4; at 1 gotoRecentVisit opens the purchase dialog instead of the
     * visitor list.
     */
    private int ulike = 1;
    private ImageView ivUlike;
    private TextView tvUlike;

    @Override
    protected int getLayoutId() {
        return R.layout.member_center2;
    }

    @Override
    protected void initView() {
        // Set first because the adapter and every Glide call below load through this context.
        mContext = this;
        mVipIcon = (ImageView) findViewById(R.id.vip_icon);
        vip_grid = (GridView) findViewById(R.id.vip_grid);

        iv_mc_back = (ImageView) findViewById(R.id.iv_mc_back);
        tv_kaitong = (TextView) findViewById(R.id.tv_kaitong);
        tv_strike = (TextView) findViewById(R.id.tv_strike);
        tv_see = (TextView) findViewById(R.id.tv_see);
        ll_key = (RelativeLayout) findViewById(R.id.ll_key);
        ll_gold = (LinearLayout) findViewById(R.id.ll_gold);
        ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
        ll_gold1 = (RelativeLayout) findViewById(R.id.ll_gold1);
        ll_vip1 = (RelativeLayout) findViewById(R.id.ll_vip1);
        iv_mc_back = (ImageView) findViewById(R.id.iv_mc_back);

        iv_vip = (ImageView) findViewById(R.id.iv_vip);

        tv_vip = (TextView) findViewById(R.id.tv_vip);
        rlUJoin = (RelativeLayout) findViewById(R.id.rl_buy_ujoin);
        key_number = (TextView) findViewById(R.id.key_number);
        yuebi_number = (TextView) findViewById(R.id.yuebi_number);
        head = (CircleImageView2) findViewById(R.id.head);
        head_interest1 = (CircleImageView2) findViewById(R.id.head_interest1);
        head_interest2 = (CircleImageView2) findViewById(R.id.head_interest2);
        head_qiandao1 = (CircleImageView2) findViewById(R.id.head_qiandao1);
        head_qiandao2 = (CircleImageView2) findViewById(R.id.head_qiandao2);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rlUlike = (RelativeLayout) findViewById(R.id.ll_ulike);
        ivUlike = (ImageView) findViewById(R.id.iv_ulike);
        tvUlike = (TextView) findViewById(R.id.tv_ulike);
    }

    @Override
    protected void initData() {
        // Eleven fixed privilege tiles; list order is the order they appear in the grid.
        Data_Privileged data_01 = new Data_Privileged();
        data_01.setExplain("谁看过我");
        data_01.setIcon(R.drawable.center_seeme);
        mList.add(data_01);

        Data_Privileged data_07 = new Data_Privileged();
        data_07.setExplain("专属标识");
        data_07.setIcon(R.drawable.center_logo);
        mList.add(data_07);

        Data_Privileged data_02 = new Data_Privileged();
        data_02.setExplain("SVIP表情");
        data_02.setIcon(R.drawable.center_svip);
        mList.add(data_02);

        Data_Privileged data_03 = new Data_Privileged();
        data_03.setExplain("动态置顶");
        data_03.setIcon(R.drawable.center_top);
        mList.add(data_03);

        Data_Privileged data_04 = new Data_Privileged();
        data_04.setExplain("视频认证");
        data_04.setIcon(R.drawable.center_renzhen);
        mList.add(data_04);

        Data_Privileged data_05 = new Data_Privileged();
        data_05.setExplain("等级加速");
        data_05.setIcon(R.drawable.center_speed);
        mList.add(data_05);

        Data_Privileged data_06 = new Data_Privileged();
        data_06.setExplain("语音视频");
        data_06.setIcon(R.drawable.center_voice);
        mList.add(data_06);

        Data_Privileged data_08 = new Data_Privileged();
        data_08.setExplain("查看隐私");
        data_08.setIcon(R.drawable.center_privacy);
        mList.add(data_08);

        Data_Privileged data_09 = new Data_Privileged();
        data_09.setExplain("穿越热度");
        data_09.setIcon(R.drawable.center_hot);
        mList.add(data_09);

        Data_Privileged data_10 = new Data_Privileged();
        data_10.setExplain("空间装饰");
        data_10.setIcon(R.drawable.center_robe);
        mList.add(data_10);

        Data_Privileged data_11 = new Data_Privileged();
        data_11.setExplain("私密问题");
        data_11.setIcon(R.drawable.center_question);
        mList.add(data_11);

        mAdapter = new Center_VipAdapter(mContext, mList);
        vip_grid.setAdapter(mAdapter);
        Utility.setGridViewHeightBasedOnChildren2(vip_grid);
        my_icon = getIntent().getStringExtra("my_icon");
        my_id = getIntent().getStringExtra("my_id");
        my_name = getIntent().getStringExtra("my_name");
        // A missing sex extra counts as 1; only 1 and 2 load the second sample avatar below.
        my_sex = getIntent().getIntExtra("my_sex", 1);
        mSpinfo = getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        editor = mSpinfo.edit();

        // A missing stored value counts as 1, so an unknown user is treated as an ordinary user.
        my_vip = mSpinfo.getInt("my_vip", 1);
        params.add(new BasicNameValuePair("uid", my_id));
        new AccountTask().execute(params);
        Glide.with(mContext).load(my_icon).into(head);
        // head_qiandao1 always shows the user's own icon; the fixed second image depends on sex,
        // and any sex other than 1 or 2 leaves both slots empty.
        if (my_sex == 1) {
            Glide.with(mContext).load(my_icon).into(head_qiandao1);
            Glide.with(mContext).load("http://cdn.example/app/img/woman/2.jpg").into(head_qiandao2);
        } else if (my_sex == 2) {
            Glide.with(mContext).load(my_icon).into(head_qiandao1);
            Glide.with(mContext).load("http://img.example/dynamic/wo/1a841f390679c54205f362d9e67cc026.jpg")
                    .into(head_qiandao2);
        }
        //请求访客列表
        visitorsParams.add(new BasicNameValuePair("uid", my_id));
        visitorsParams.add(new BasicNameValuePair("page", "1"));
        new VisitorsTask().execute(visitorsParams);
        // Must come before initEvents, which attaches listeners to the dialogs created here.
        initDialog();
        // The level is read from the shared store rather than from the account response, then sent
        // to the handler to update the views.
        ulike = SharedPreDataBase.getIntData("ulike", 1);
        Logg.e(TAG, "拿到的ulike值 = " + ulike);
        handler.sendEmptyMessage(0);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (ulike == 1) {
                    Glide.with(mContext).load(R.drawable.icon_ulike_default).into(ivUlike);
                    tvUlike.setText("无权查看");
                } else if (ulike == 2) {
                    Glide.with(mContext).load(R.drawable.icon_ulike_one).into(ivUlike);
                    tvUlike.setText("黄金查看");
                } else if (ulike == 3) {
                    Glide.with(mContext).load(R.drawable.icon_ulike_two).into(ivUlike);
                    tvUlike.setText("铂金查看");
                } else if (ulike == 4) {
                    Glide.with(mContext).load(R.drawable.icon_ulike_three).into(ivUlike);
                    tvUlike.setText("钻石查看");
                }

            }
        }
    };

    @Override
    protected void initEvents() {
        iv_mc_back.setOnClickListener(this);
        tv_kaitong.setOnClickListener(this);
        tv_strike.setOnClickListener(this);
        tv_see.setOnClickListener(this);
        ll_gold.setOnClickListener(this);
        ll_key.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        ll_vip1.setOnClickListener(this);
        ll_gold1.setOnClickListener(this);
        rlUJoin.setOnClickListener(this);
        rlUlike.setOnClickListener(this);
        // After a VIP payment the tier is read again from mSpinfo rather than taken from the
        // callback, so the views match whatever level the prefs hold at that moment.
        dialog25.setOnDialog25PayResult(new MyDialog25.OnDialog25PayResult() {
            @Override
            public void paySuccess() {
                my_vip = mSpinfo.getInt("my_vip", 1);
                if (my_vip == 2 || my_vip == 99) {
                    mVipIcon.setImageResource(R.drawable.vip3);
                    iv_vip.setImageResource(R.drawable.vip3);
                    tv_vip.setText("黄金VIP");
                } else if (my_vip == 3) {
                    mVipIcon.setImageResource(R.drawable.vip4);
                    iv_vip.setImageResource(R.drawable.vip4);
                    tv_vip.setText("铂金VIP");
                } else if (my_vip == 4) {
                    mVipIcon.setImageResource(R.drawable.vip5);
                    iv_vip.setImageResource(R.drawable.vip5);
                    tv_vip.setText("钻石VIP");
                } else if (my_vip == 1) {
                    mVipIcon.setImageResource(R.drawable.no_vip_icon);
                    iv_vip.setImageResource(R.drawable.no_vip_icon);
                    tv_vip.setText("普通用户");
                }
            }

            @Override
            public void payFail() {

            }
        });
        // One listener serves two purchases, and showType decides what join means: a join count
        // when 4, a visitor-view level when 6.
        dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {
            @Override
            public void paySuccess(int join) {
                Logg.e(TAG, "支付成功回调 join = " + join + "，类型 type = " + showType);
                if (showType == 4) {
                    ujoin = join;
                    // Persisted right away so the count survives even if the activity is recreated
                    // before onDestroy.
                    SharedPreDataBase.saveIntData("ujoin", ujoin);
                    Logg.e(TAG, "购买成功,次数 = " + ujoin);
                    key_number.setText("" + ujoin);
                } else if (showType == 6) {
                    ulike = join;
                    SharedPreDataBase.saveIntData("ulike", ulike);
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void payFail() {

            }

            // When isOk is false, the locally held value is pushed to the server: type "5" sends
            // ujoin, type "6" sends ulike.
            @Override
            public void updateIfoFail(int join, boolean isOk) {
                if (showType == 4) {
                    if (!isOk) {
                        updateUjoin("5");
                    }
                } else if (showType == 6) {
                    if (!isOk) {
                        updateUjoin("6");
                    }
                }
            }

            @Override
            public void onDismiss(boolean isUpdate) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        my_vip = mSpinfo.getInt("my_vip", 1);
        if (my_vip == 2 || my_vip == 99) {
            mVipIcon.setImageResource(R.drawable.vip3);
            iv_vip.setImageResource(R.drawable.vip3);
            tv_vip.setText("黄金VIP");
        } else if (my_vip == 3) {
            mVipIcon.setImageResource(R.drawable.vip4);
            iv_vip.setImageResource(R.drawable.vip4);
            tv_vip.setText("铂金VIP");
        } else if (my_vip == 4) {
            mVipIcon.setImageResource(R.drawable.vip5);
            iv_vip.setImageResource(R.drawable.vip5);
            tv_vip.setText("钻石VIP");
        } else if (my_vip == 1) {
            mVipIcon.setImageResource(R.drawable.no_vip_icon);
            iv_vip.setImageResource(R.drawable.no_vip_icon);
            tv_vip.setText("普通用户");
        }
    }

    /**
     * Applies an account response; a null account leaves every field and view unchanged. The tier
     * shown comes from my_vip, not from the account, and key_number shows ujoin rather than key.
     */
    private void setCon(Account account) {
        if (account != null) {
            Log.i("TAG", "ACCOUNT");
            key = account.getKey();
            ujoin = account.getUjoin();
            Logg.e(TAG, "加入的数量 = " + ujoin);
            gold = account.getGold();
            if (my_vip == 2 || my_vip == 99) {
                mVipIcon.setImageResource(R.drawable.vip3);
                iv_vip.setImageResource(R.drawable.vip3);
                tv_vip.setText("黄金VIP");
            } else if (my_vip == 3) {
                mVipIcon.setImageResource(R.drawable.vip4);
                iv_vip.setImageResource(R.drawable.vip4);
                tv_vip.setText("铂金VIP");
            } else if (my_vip == 4) {
                mVipIcon.setImageResource(R.drawable.vip5);
                iv_vip.setImageResource(R.drawable.vip5);
                tv_vip.setText("钻石VIP");
            } else if (my_vip == 1) {
                mVipIcon.setImageResource(R.drawable.no_vip_icon);
                iv_vip.setImageResource(R.drawable.no_vip_icon);
                tv_vip.setText("普通用户");
            }
            yuebi_number.setText("" + gold);
            key_number.setText("" + ujoin);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mc_back:
                finish();
                break;
            case R.id.ll_gold:
                intent = new Intent(this, ActivityPay.class);
                intent.putExtra("key", key);
                intent.putExtra("gold", gold);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
                break;
            case R.id.rl_buy_ujoin:
                // showType is set before showDialog26 because that method branches on it and does
                // nothing for any other value.
                showType = 4;
                showDialog26();
                break;
            case R.id.ll_key:
                showType = 4;
                showDialog26();

                break;
            case R.id.ll_vip:
                if (my_vip == 1) {
                    showType = 1;
                    dialog25.showDialog(0, PAY_TAG_VIP);
                } else {
                    showToast("您已经是会员了");
                }

                break;
            case R.id.tv_kaitong:
                if (my_vip == 1) {
                    showType = 1;
                    dialog25.showDialog(0, PAY_TAG_VIP);
                } else {
                    showToast("您已经是会员了");
                }
                break;
            case R.id.tv_strike:
                // For ordinary users this opens dialog25 on page 2 instead of 0; members go to
                // ParifActivity.
                if (my_vip == 1) {
                    showType = 1;
                    dialog25.showDialog(2, PAY_TAG_VIP);
                } else {
                    intent = new Intent(this, ParifActivity.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                    intent.putExtra("sex", my_sex);
                    intent.putExtra("sex", my_sex);
                    startActivity(intent);
                }
                break;
            case R.id.ll_ulike:
                Logg.e(TAG, "点击查看账号信息中的访客");
                // Both this tile and tv_see share gotoRecentVisit, which checks ulike first.
                gotoRecentVisit();
                break;
            case R.id.tv_see:
                Logg.e(TAG, "点击查看访客");
                gotoRecentVisit();
                break;
            case R.id.ll_vip1:
                if (my_vip == 1) {
                    showType = 1;
                    dialog25.showDialog(0, PAY_TAG_VIP);
                } else {
                    showToast("您已经是会员了");
                }
                break;
            case R.id.ll_gold1:
                intent = new Intent(this, ActivityPay.class);
                intent.putExtra("key", key);
                intent.putExtra("gold", gold);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
                break;
        }
    }

    /**
     * An empty list changes nothing; one visitor fills only head_interest1; two or more fill both
     * slots and tv_number shows the full list size, e.g. 5 visitors show two avatars and "5".
     */
    private void setInterestHead(List<Visitor> visitors) {
        if (visitors.size() > 0) {
            if (visitors.size() == 1) {
                Glide.with(mContext).load(visitors.get(0).getIcon()).into(head_interest1);
            } else {
                Glide.with(mContext).load(visitors.get(0).getIcon()).into(head_interest1);
                Glide.with(mContext).load(visitors.get(1).getIcon()).into(head_interest2);
            }
            tv_number.setText("" + visitors.size());
        }
    }

    /**
     * Runs the account request off the main thread and hands the result to setCon on the main
     * thread.
     */
    private class AccountTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Account> {
        @Override
        protected Account doInBackground(ArrayList<NameValuePair>... arg0) {
            // Only the first parameter list is used.
            return Util.getAccount(arg0[0]);
        }

        @Override
        protected void onPostExecute(Account result) {
            super.onPostExecute(result);
            setCon(result);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh list is built here so repeated onStart calls do not pile up duplicate "uid"
        // pairs.
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", my_id));
        new AccountTask().execute(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever ujoin holds last, whether it came from the server or from a purchase.
        SharedPreDataBase.saveIntData("ujoin", ujoin);
    }

    private class VisitorsTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Visitor>> {
        @Override
        protected List<Visitor> doInBackground(ArrayList<NameValuePair>... arg0) {
            // Reads visitorsParams directly and passes 0 as the second argument; the result goes
            // to setInterestHead on the main thread.
            return Util.getVisitorCome(visitorsParams, 0);
        }

        @Override
        protected void onPostExecute(List<Visitor> result) {
            super.onPostExecute(result);
            setInterestHead(result);
        }

    }

    /**
     * dialog25 opens on page 0 by default; dialog26 is prepared with type 4, and showDialog26 sets
     * the type and tag again before each show.
     */
    private void initDialog() {
        dialog25 = new MyDialog25();
        dialog25.getReady(my_id, getSupportFragmentManager(), this, TAG);
        dialog25.setViewPagerCurrentItem(0);

        dialog26 = new MyDialog26();
        dialog26.getReady(my_id, getSupportFragmentManager(), mContext, 4, TAG);
    }

    /**
     * Clears the App pay flag and resets the result code to -1 before routing: type 0 is success
     * and any other value failure. showType 1 goes to dialog25, 4 or 6 to dialog26, and any other
     * value reaches neither dialog. initDialog must have run, since both dialogs are read here.
     */
    public static void paycom(int type) {
        App.getApp().setOnPay(false);
        App.getApp().setPayWxResultCode(-1);
        Logg.e(TAG, "微信支付回调 paycom");
        if (type == 0) {
            if (showType == 1) {
                Logg.e(TAG, "dialog25回调成功");
                dialog25.wxsuccess();
            } else if (showType == 4 || showType == 6) {
                Logg.e(TAG, "dialog26回调成功");
                dialog26.wxsuccess();
            }
        } else {
            if (showType == 1) {
                Logg.e(TAG, "dialog25回调失败");
                dialog25.wxfailure();
            } else if (showType == 4 || showType == 6) {
                Logg.e(TAG, "dialog26回调失败");
                dialog26.wxfailure();
            }
        }
    }

    /**
     * Saves ujoin locally first, then on a new thread sends uid, either ujoin (type "5") or ulike
     * (type "6"), and the type itself. The values are read from the fields when the thread runs,
     * and the server response is not used.
     */
    private void updateUjoin(String type) {
        SharedPreDataBase.saveIntData("ujoin", ujoin);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                if (TextUtils.equals(type, "5")) {
                    params.add(new BasicNameValuePair("ujoin", "" + ujoin));
                } else if (TextUtils.equals(type, "6")) {
                    params.add(new BasicNameValuePair("ulike", "" + ulike));
                }
                params.add(new BasicNameValuePair("type", type));
                Util.updateAccount(params);
            }
        }).start();
    }

    private void showDialog26() {
        // Each showType selects both the dialog type and the matching PAY_TAG, so a payment result
        // carries the tag of the purchase actually shown.
        if (showType == 4) {
            dialog26.setTypeAndTag(4, PAY_TAG_UJOIN);
            dialog26.showDialog(PAY_TAG_UJOIN);
        } else if (showType == 6) {
            dialog26.setTypeAndTag(6, PAY_TAG_ULIKE);
            dialog26.showDialog(PAY_TAG_ULIKE);
        }
    }

    /**
     * At level 1 showType becomes 6 and the level purchase opens; at any other level the visitor
     * list opens with the user's id, icon, name and sex.
     */
    private void gotoRecentVisit() {
        if (ulike == 1) {
            showType = 6;
            showDialog26();
        } else {
            intent = new Intent(mContext, RecentVisitActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("my_icon", my_icon);
            intent.putExtra("my_name", my_name);
            intent.putExtra("my_sex", my_sex);
            startActivity(intent);
        }
    }
}

/*
 * Runs a timed "speed match" screen that shows a searching animation, then one randomly picked
 * user with options to chat or skip. initData reads the user's extras and per-user preferences,
 * starts the avatar animation, and starts a background load of candidates into mList. The load
 * also sets searchDone after a random delay. A Handler loop of messages 1, 2 and 3 pulses the
 * rings until searchDone is seen, then message 4 shows the match. Skipping sends message 5, which
 * removes that user and restarts the loop. A daily count in preferences limits matches when my_vip
 * is 1.
 */
package com.pellelor.quyue.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 闪速匹配页面
 */

public class ParifActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ParifActivity";
    /**
     * Filled from intent extras in initData; my_id also names the preferences file read for all
     * stored settings.
     */
    private String my_id, my_icon, my_name;
    private int sex;
    /**
     * 搜索环1，2，3
     */
    private ImageView searchRing1, searchRing2, searchRing3;
    /**
     * 3个脉冲小球
     */
    private ImageView pulse1, pulse2, pulse3;
    /**
     * 头像
     */
    private ImageView mHead;
    /**
     * 返回
     */
    private ImageView mBack;
    private ImageView mHead2, mHead3, mFlase, mSuccess;
    private TextView mTv, mName2, mName3;
    private LinearLayout mCombt;
    private RelativeLayout mComcon;
    private List<TopUser> mList;
    private AnimatorSet set;
    private SharedPreferences spinfo;
    /**
     * Read from preferences; the value 1 makes every match use one unit of the stored "parif"
     * count, while any other value skips counting and fetches the next server page on retry when
     * the list empties.
     */
    private int myVip = 1;
    //匹配是否完成 配合handler使用
    private boolean searchDone = false;
    //匹配位置
    private int position;
    //缩放动画时长
    private long searchTime = 500;
    //继续速配按钮
    private TextView tvContinue;
    //充值弹窗
    private MyDialog25 dialog25;
    private ImageView ivBg;
    //开通VIP支付的标记
    public static final String PAY_TAG_VIP = "ParifActivity_vip";
    //闪速匹配接口页码
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parif;
    }

    @Override
    protected void initView() {
        //初始化控件
        searchRing1 = findViewById(R.id.iv_parif_so);
        searchRing2 = findViewById(R.id.iv_parif_so2);
        searchRing3 = findViewById(R.id.iv_parif_so3);
        pulse1 = findViewById(R.id.iv_parif_s);
        pulse2 = findViewById(R.id.iv_parif_s2);
        pulse3 = findViewById(R.id.iv_parif_s3);
        mHead = findViewById(R.id.civ_parif_head);
        mBack = findViewById(R.id.iv_parif_back);
        mSuccess = findViewById(R.id.iv_parif_suc);
        mTv = findViewById(R.id.tv_parif);
        mFlase = findViewById(R.id.iv_parif_fl);
        mCombt = findViewById(R.id.ll_parif);
        mComcon = findViewById(R.id.rl_parif);
        mHead2 = findViewById(R.id.iv_parif_head2);
        mHead3 = findViewById(R.id.iv_parif_head3);
        mName2 = findViewById(R.id.tv_parif_name2);
        mName3 = findViewById(R.id.tv_parif_name3);
        tvContinue = findViewById(R.id.parif_continue);
        ivBg = findViewById(R.id.iv_bg);
        dialog25 = new MyDialog25();
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true, 0.2f)
                .titleBar(mBack)
                .init();
    }

    @Override
    protected void initData() {
        //获取用户基本信息
        my_id = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        sex = getIntent().getIntExtra("sex", 1);
        // Per-user preferences holding my_vip, the "parif" count, city and coordinates.
        spinfo = getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        myVip = spinfo.getInt("my_vip", 1);
        Logg.e(TAG, "initData: myVip = " + myVip);
        // Ring 0 may start the search loop and use a count, so myVip must already be read; the
        // avatar call with ring 1 only animates.
        headAnim(searchRing1, 0);
        headAnim(mHead, 1);
        getNetData();
        // The dialog gets this page's TAG; the pay tag it is later shown with lets onResume route
        // the payment result back here.
        dialog25.getReady(my_id, getSupportFragmentManager(), this, TAG);
        //加载头像
        Glide.with(this).load(my_icon).into(mHead);
        Glide.with(this)
                .load(R.drawable.parifbg)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivBg);
    }


    @Override
    protected void initEvents() {
        //点击事件监听
        mBack.setOnClickListener(this);
        mSuccess.setOnClickListener(this);
        mFlase.setOnClickListener(this);
        tvContinue.setOnClickListener(this);

        //充值弹窗支付成功回调
        dialog25.setOnDialog25PayResult(new MyDialog25.OnDialog25PayResult() {
            @Override
            public void paySuccess() {
                // Re-reads my_vip so the next retry takes the branch for the new value; showing
                // the button row again lets the user press skip to start a new round.
                myVip = spinfo.getInt("my_vip", 1);
                mCombt.setVisibility(View.VISIBLE);
                tvContinue.setVisibility(View.GONE);
                mTv.setText("可以继续速配了");
            }

            @Override
            public void payFail() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handles only a pending payment, and only if its tag is this page's VIP tag; result code
        // 0 counts as success and any other code as failure.
        if (App.getApp().isOnPay()) {
            App.getApp().setOnPay(false);
            //判断是本页的支付回调
            if (TextUtils.equals(PAY_TAG_VIP, App.getApp().getPayTag())) {
                if (App.getApp().getPayWxResultCode() == 0) {
                    dialog25.wxsuccess();
                } else {
                    dialog25.wxfailure();
                }
            }
            // Reset whether or not the tag matched, so the result is not read again on a later
            // resume.
            App.getApp().setPayWxResultCode(-1);
        }
    }

    private void getNetData() {
        /**请求网络获取按条件匹配到的用户的资料,不足3个时补充本地用户*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("sex", sex + ""));
                // A missing city falls back to the stored default, and missing coordinates fall
                // back to "0", which parses to 0.0.
                params.add(new BasicNameValuePair("city", spinfo.getString("city", "重庆")));
                params.add(new BasicNameValuePair("page", page + ""));
                mList = Util.getDateUserList(params,
                        Double.parseDouble(spinfo.getString("longitude", "0")),
                        Double.parseDouble(spinfo.getString("latitude", "0")));
                // With fewer than three server results, local users for the same sex value are
                // appended, so the list may end up longer than three.
                if (mList.size() < 3) {
                    DBService dbs = DBService.getInstance(ParifActivity.this);
                    mList.addAll(dbs.getTopUser(sex));
                }
                //模拟网络延迟
                long time = (int) (2000 + Math.random() * 3000);
                try {
                    Thread.sleep(time);
                    searchDone = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 设置透明度和缩放动画,并在有剩余次数时开始匹配
     */
    private void headAnim(View view, int ring) {
        //设置动画
        ObjectAnimator headAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ObjectAnimator headScaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator headScaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        set = new AnimatorSet();
        //使动画同时播放
        set.playTogether(headAlpha, headScaleX, headScaleY);
        set.setDuration(1000);
        set.start();
        // Example: with no stored count the default 3 is read and 2 is written, so three searches
        // start before the limit message appears.
        if (myVip == 1) {
            int parif = spinfo.getInt("parif", 3);
            if (parif > 0 && ring == 0) {
                SharedPreferences.Editor edit = spinfo.edit();
                edit.putInt("parif", parif - 1);
                // commit writes the lowered count synchronously, before the search loop is
                // scheduled.
                edit.commit();
                //开始匹配
                if (mHandler != null) {
                    // Message 1 follows after 1000 ms, the same length as the fade-in set above.
                    mHandler.sendEmptyMessageDelayed(1, searchTime * 2);
                }
            } else if (parif <= 0 && ring == 0) {
                mTv.setText("今天速配次数已用光");
                tvContinue.setVisibility(View.VISIBLE);
            }
        } else if (ring == 0) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(1, searchTime * 2);
            }
        }

    }

    /**
     * 第二个搜索圈动画(通过handler循环)
     */
    private void searchRing2Anim() {
        ObjectAnimator searchAlpha = ObjectAnimator.ofFloat(searchRing2, "alpha", 0, 1, 0);
        ObjectAnimator searchScaleX = ObjectAnimator.ofFloat(searchRing2, "scaleX", 1, 2.3f);
        ObjectAnimator searchScaleY = ObjectAnimator.ofFloat(searchRing2, "scaleY", 1, 2.3f);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(searchAlpha, searchScaleX, searchScaleY);
        set2.setDuration(searchTime * 2);
        // mHandler is null after onDestroy, so the loop stops scheduling at its next step.
        if (mHandler != null) {
            // One pass runs pulse and ring 2, then posts 2 after 500 ms, which runs ring 3 and
            // posts 3 after another 500 ms, which comes back here. searchDone is therefore checked
            // about once per 1000 ms; a flag set at 3200 ms is seen at the next check.
            if (!searchDone) {
                //速配脉冲球动画
                pulseAnim();
                set2.start();
                mHandler.sendEmptyMessageDelayed(2, searchTime);
            } else {
                //匹配完成显示匹配成功
                mHandler.sendEmptyMessage(4);
            }
        }
    }

    /**
     * 第三个搜索圈动画
     */
    private void searchRing3Anim() {
        ObjectAnimator searchAlpha3 = ObjectAnimator.ofFloat(searchRing3, "alpha", 0, 1, 0);
        ObjectAnimator searchScaleX3 = ObjectAnimator.ofFloat(searchRing3, "scaleX", 1, 2);
        ObjectAnimator searchScaleY3 = ObjectAnimator.ofFloat(searchRing3, "scaleY", 1, 2);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(searchAlpha3, searchScaleX3, searchScaleY3);
        set3.setDuration(searchTime * 2);
        set3.start();
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, searchTime);
        }
    }

    /**
     * 脉冲小球动画
     */
    private void pulseAnim() {
        ObjectAnimator pulse1Alpha = ObjectAnimator.ofFloat(pulse1, "alpha", 0, 1);
        ObjectAnimator pulse1ScaleX = ObjectAnimator.ofFloat(pulse1, "scaleX", 0.5f, 1.5f);
        ObjectAnimator pulse1ScaleY = ObjectAnimator.ofFloat(pulse1, "scaleY", 0.5f, 1.5f);

        ObjectAnimator pulse2Alpha = ObjectAnimator.ofFloat(pulse2, "alpha", 0, 1);
        ObjectAnimator pulse2ScaleX = ObjectAnimator.ofFloat(pulse2, "scaleX", 0.5f, 1.5f);
        ObjectAnimator pulse2ScaleY = ObjectAnimator.ofFloat(pulse2, "scaleY", 0.5f, 1.5f);

        ObjectAnimator pulse3Alpha = ObjectAnimator.ofFloat(pulse3, "alpha", 0, 1);
        ObjectAnimator pulse3ScaleX = ObjectAnimator.ofFloat(pulse3, "scaleX", 0.5f, 1.5f);
        ObjectAnimator pulse3ScaleY = ObjectAnimator.ofFloat(pulse3, "scaleY", 0.5f, 1.5f);

        AnimatorSet pulseSet = new AnimatorSet();
        pulseSet.playTogether(pulse1Alpha, pulse1ScaleX, pulse1ScaleY,
                pulse2Alpha, pulse2ScaleX, pulse2ScaleY,
                pulse3Alpha, pulse3ScaleX, pulse3ScaleY);
        pulseSet.setDuration(searchTime * 2);
        pulseSet.start();
    }

    /**
     * 速配成功
     */
    private void showMatchSuccess() {
        //显示速配界面
        if (mList.size() == 0) {
            showToast("速配失败");
            finish();
        } else {
            // Picks a random index below the list size; for example, size 5 with random 0.73 gives
            // 3.65, which truncates to 3.
            position = (int) (mList.size() * Math.random());
            Glide.with(this).load(my_icon).into(mHead2);
            Glide.with(this).load(mList.get(position).getIcon()).into(mHead3);
            // Both names go through EmojiUtil before display.
            mName2.setText(EmojiUtil.toEmojiFromByte(my_name));
            mName3.setText(EmojiUtil.toEmojiFromByte(mList.get(position).getNickname()));
            mCombt.setVisibility(View.VISIBLE);
            mComcon.setVisibility(View.VISIBLE);
            mHead.setVisibility(View.GONE);
            searchRing1.setVisibility(View.GONE);
            mTv.setText("速配成功");
        }
    }

    /**
     * 速配失败(重试)
     */
    private void showMatchFailure() {
        // Cleared first so the restarted loop does not jump straight to message 4 before the new
        // timer runs.
        searchDone = false;
        if (myVip == 1) {
            int parif = spinfo.getInt("parif", 3);
            if (parif > 0) {
                SharedPreferences.Editor edit = spinfo.edit();
                edit.putInt("parif", parif - 1);
                edit.commit();
                // The skipped user is removed, so the next random pick chooses among the rest.
                mList.remove(position);
                mCombt.setVisibility(View.GONE);
                mComcon.setVisibility(View.GONE);
                mHead.setVisibility(View.VISIBLE);
                searchRing1.setVisibility(View.VISIBLE);
                mTv.setText("正在为你速配");
                searchRing2Anim();
                //随机2到5秒后标记匹配完成
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        long time = (int) (2000 + Math.random() * 3000);
                        try {
                            Thread.sleep(time);
                            searchDone = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // The count is used up, so the buttons are hidden and the continue button offered
                // instead of a new round.
                mTv.setText("今天速配次数已用光");
                mCombt.setVisibility(View.GONE);
                tvContinue.setVisibility(View.VISIBLE);
            }
        } else {
            mList.remove(position);
            // Once the last user is removed, the next page is fetched; that fetch sets searchDone
            // itself after its own delay, so the extra timer below only starts when no fetch is
            // running.
            final boolean fetching = mList.size() == 0;
            if (fetching) {
                page++;
                getNetData();
            }
            mCombt.setVisibility(View.GONE);
            mComcon.setVisibility(View.GONE);
            mHead.setVisibility(View.VISIBLE);
            searchRing1.setVisibility(View.VISIBLE);
            mTv.setText("正在为你速配");
            searchRing2Anim();
            //随机2到5秒后标记匹配完成
            if (!fetching) new Thread(new Runnable() {
                @Override
                public void run() {
                    long time = (int) (2000 + Math.random() * 3000);
                    try {
                        Thread.sleep(time);
                        searchDone = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_parif_back:
                finish();
                break;
            //跳过
            case R.id.iv_parif_fl:
                // Skipping stores two rows in the local database on a worker thread. The second
                // row packs the current time, age, distance and signature joined by "&".
                final TopUser topUser = mList.get(position);
                //数据库操作
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBService dbs = DBService.getInstance(ParifActivity.this);
                        Chat_User cchat = new Chat_User("3", "", "点点", "" + System.currentTimeMillis(), "速配未聊天", 1, 1, 0);
                        dbs.addUser(cchat, true, my_id);
                        String info = System.currentTimeMillis() + "&" + topUser.getAge() + "&" + topUser.getDis() + "&" + topUser.getSigntext();
                        Chat_User cfrom = new Chat_User(topUser.getUid(), topUser.getIcon(), topUser.getNickname(), info, "", 3, 1, 0);
                        dbs.addUser(cfrom, true, my_id);
                    }
                }).start();
                // Message 5 runs showMatchFailure on the main thread, which removes this user and
                // starts the next round.
                mHandler.sendEmptyMessage(5);
                break;
            //成功
            case R.id.iv_parif_suc:
                TopUser user = mList.get(position);
                //跳转聊天界面
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("user_id", user.getUid());
                intent.putExtra("user_icon", user.getIcon());
                intent.putExtra("user_name", user.getNickname());
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                intent.putExtra("isrobot", 0);
                // The matched user is removed from the list before the chat opens and this page
                // finishes.
                mList.remove(position);
                startActivity(intent);
                this.finish();
                break;
            //开通VIP弹窗
            case R.id.parif_continue:
                MobclickAgent.onEvent(this, "mate_continue");
                // The pay tag passed here is the one onResume compares to route the payment
                // result.
                dialog25.showDialog(2, PAY_TAG_VIP);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes the animation methods' null checks stop posting further loop
        // messages.
        mHandler = null;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1 to 3 drive the ring loop, 4 shows the match and 5 retries after a skip.
            switch (msg.what) {
                case 1:
                    searchRing2Anim();
                    break;
                case 2:
                    searchRing3Anim();
                    break;
                case 3:
                    searchRing2Anim();
                    break;
                case 4:
                    showMatchSuccess();
                    break;
                case 5:
                    showMatchFailure();
                    break;
            }
        }
    };
}

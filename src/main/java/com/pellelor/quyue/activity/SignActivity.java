/*
 * Runs the daily check-in screen: initData loads this user's check-in and profile preferences and
 * resets the streak when the last check-in is older than yesterday, then DView draws the button,
 * the three-digit total counter and the seven-slot streak grid. Tapping the check-in button runs
 * onClick, which updates the streak, the last date and the total in one commit, redraws, and calls
 * up() to award activity points. up() also starts a worker thread that saves the points to
 * DBService, raises the grade and adds gold and keys through Util. A raised grade is reported back
 * to the UI thread through mHandler.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.yuemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

/**
 * 签到页面
 **/

public class SignActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SignActivity";
    private ImageView mBack;
    /**
     * Per-user check-in store: "latelysign" holds the last check-in date as yyyy-MM-dd,
     * "continuity" the current streak and "days" the all-time total.
     */
    private SharedPreferences mSp;
    /**
     * Per-user profile store read and written here ("active", "charm", "rich", "grade", "my_vip",
     * "signvip") and also handed to MyDialog10.
     */
    private SharedPreferences mSpinfo;
    private TextView mIsSign;
    private String my_id;
    private ImageView mDay1;
    private ImageView mDay2;
    private ImageView mDay3;
    private ImageView mDay4;
    private ImageView mDay5;
    private ImageView mDay6;
    private ImageView mDay7;
    private TextView mRule;
    private TextView mFirstNum;
    private TextView mSecondNum;
    private TextView mThirdNum;

    private DBService db;
    /**
     * Set by up() on the UI thread and used again inside up()'s worker thread to save a higher
     * grade.
     */
    private SharedPreferences.Editor mInfoEditor;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * show a dialog for the worker thread started in up().
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent only by up(), after the grade stored in mSpinfo has gone up.
            if (msg.what == 0) {
                final MyDialog10 md10 = new MyDialog10(SignActivity.this, R.style.Dialog, mSpinfo);
                md10.show();
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_sign_back);

        mDay1 = (ImageView) findViewById(R.id.iv_sign_1);
        mDay2 = (ImageView) findViewById(R.id.iv_sign_2);
        mDay3 = (ImageView) findViewById(R.id.iv_sign_3);
        mDay4 = (ImageView) findViewById(R.id.iv_sign_4);
        mDay5 = (ImageView) findViewById(R.id.iv_sign_5);
        mDay6 = (ImageView) findViewById(R.id.iv_sign_6);
        mDay7 = (ImageView) findViewById(R.id.iv_sign_7);
        mFirstNum = (TextView) findViewById(R.id.tv_sign_day1);
        mSecondNum = (TextView) findViewById(R.id.tv_sign_day2);
        mThirdNum = (TextView) findViewById(R.id.tv_sign_day3);
        mIsSign = (TextView) findViewById(R.id.tv_sign_is);

        mRule = (TextView) findViewById(R.id.tv_sign_rule);
    }

    @Override
    protected void initData() {
        Intent it = getIntent();
        my_id = it.getStringExtra("my_id");
        // Both preference file names start with my_id, so each account keeps its own streak and
        // profile values.
        mSp = getSharedPreferences(my_id + "sign", Context.MODE_PRIVATE);
        mSpinfo = getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);

        Long sysTime = System.currentTimeMillis();//获取当前系统时间

        // The "0" default never equals a formatted date, so a user who has never checked in counts
        // as neither today nor yesterday.
        if (!getTime(sysTime).equals(mSp.getString("latelysign", "0"))) {
            //没有在今天签到
            if (!getTime(sysTime - 24 * 60 * 60 * 1000).equals(mSp.getString("latelysign", "0"))) {
                //也没有在昨天签到
                //说明没有连续签到
                SharedPreferences.Editor editor = mSp.edit();
                // Clearing the broken streak here, before DView, keeps the grid from showing an
                // old run; the next check-in then starts again at 1.
                editor.putInt("continuity", 0);
                editor.commit();
            }
        }

        DView();
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mIsSign.setOnClickListener(this);
        mRule.setOnClickListener(this);
    }

    /**
     * 签到view
     */
    private void DView() {
        Long sysTime = System.currentTimeMillis();//获取当前系统时间
        String str = getTime(sysTime);//用于判断当前是否已签到
        // Read before the comparison below; zero means no current streak, either never started or
        // reset in initData.
        int num = mSp.getInt("continuity", 0);//获得存储的已签到天数

        // The button text and background change only after today's check-in; otherwise they stay
        // as the layout sets them.
        if (str.equals(mSp.getString("latelysign", "0"))) {
            //如果已经签过，就改变按钮样式，显示已经连续签到天数
            mIsSign.setText("已经连续签到" + mSp.getInt("continuity", 0) + "天");
            mIsSign.setBackgroundResource(R.drawable.round_buju6);
        }
        // 累计总天数
        int daynum = mSp.getInt("days", 0);
        // Splits the total into hundreds, tens and ones, e.g. 123 gives "1", "2", "3"; a total of
        // 1234 shows "12" in the first box.
        mFirstNum.setText(daynum / 100 + "");
        mSecondNum.setText(daynum % 100 / 10 + "");
        mThirdNum.setText(daynum % 10 % 10 + "");
        // With no streak every day slot keeps the image the layout gives it.
        if (num != 0) {
            //先把余数除出来
            //先判断num
            if (num % 7 == 1) {
                mDay1.setImageResource(R.drawable.sign_less_d);
                mDay2.setImageResource(R.drawable.sign_less_d);
                mDay3.setImageResource(R.drawable.sign_more_d);
                mDay4.setImageResource(R.drawable.sign_less_d);
                mDay5.setImageResource(R.drawable.sign_more_d);
                mDay6.setImageResource(R.drawable.sign_less_d);
                mDay7.setImageResource(R.drawable.sign_more_d);
            }
            // A full week (7, 14...) shows all seven slots in their checked images.
            if (num % 7 == 0) {
                mDay1.setImageResource(R.drawable.sign_less);
                mDay2.setImageResource(R.drawable.sign_less);
                mDay3.setImageResource(R.drawable.sign_more);
                mDay4.setImageResource(R.drawable.sign_less);
                mDay5.setImageResource(R.drawable.sign_more);
                mDay6.setImageResource(R.drawable.sign_less);
                mDay7.setImageResource(R.drawable.sign_more);
            } else if (num % 7 > 0) {
                mDay1.setImageResource(R.drawable.sign_less);
                if (num % 7 > 1) {
                    mDay2.setImageResource(R.drawable.sign_less);
                    if (num % 7 > 2) {
                        mDay3.setImageResource(R.drawable.sign_more);
                        if (num % 7 > 3) {
                            mDay4.setImageResource(R.drawable.sign_less);
                            if (num % 7 > 4) {
                                mDay5.setImageResource(R.drawable.sign_more);
                                if (num % 7 > 5) {
                                    mDay6.setImageResource(R.drawable.sign_less);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sign_back:
                finish();
                break;
            case R.id.tv_sign_rule:
                startActivity(new Intent(SignActivity.this, SignRuleActivity.class));
                break;
            case R.id.tv_sign_is:
                Long sysTime = System.currentTimeMillis();//获取当前系统时间
                String str = getTime(sysTime);
                // Stops a second check-in on the same calendar day from raising the streak or
                // total again.
                if (str.equals(mSp.getString("latelysign", "0"))) {
                    //如果已经签过，就提示一下：已经在今天签过到啦
                    showToast("今天已经签过到了");
                } else {
                    SharedPreferences.Editor editor = mSp.edit();
                    // Compares against the date stored before this tap, which is why "latelysign"
                    // is overwritten only after this decision.
                    if (getTime(sysTime - 24 * 60 * 60 * 1000).equals(mSp.getString("latelysign", "0"))) {
                        //是连续尚未断，存储的连续总天数+1就可以了
                        editor.putInt("continuity", mSp.getInt("continuity", 0) + 1);
                    } else {
                        //是接着一个新的连续
                        editor.putInt("continuity", 1);
                    }
                    editor.putString("latelysign", getTime(sysTime));

                    // 累加天数
                    editor.putInt("days", mSp.getInt("days", 0) + 1);

                    // One commit stores streak, date and total together; DView and the reward
                    // checks below read these values back from mSp.
                    editor.commit();
                    //view再次画
                    DView();
                    // Bonuses match the exact streak values 3 and 5 only; a streak of 10 or 12
                    // earns the single daily point.
                    if (mSp.getInt("continuity", 0) == 3) {
                        //3为连续签到奖励
                        up(3);
                    } else if (mSp.getInt("continuity", 0) == 5) {
                        //5为连续签到奖励
                        up(5);
                    } else {
                        //一天活跃度
                        up(1);
                    }


                    // Runs on every multiple of seven (7, 14, 21...) and records the check-in time
                    // as "signvip".
                    if (mSp.getInt("continuity", 0) % 7 == 0) {
                        //连续签到VIP
                        SharedPreferences.Editor infoEditor = mSpinfo.edit();
                        infoEditor.putLong("signvip", sysTime);
                        // Only a stored level of 1 is raised to 2; 0 or any other value is left as
                        // it is.
                        if (mSpinfo.getInt("my_vip", 0) == 1) {
                            infoEditor.putInt("my_vip", 2);
                        }
                        infoEditor.commit();
                    }
                }
                break;
        }
    }

    /**
     * 提供一个活跃度，
     */

    private void up(int num) {
        // Adds num to the cached activity and commits before the thread starts, so the total
        // computed in the thread already includes it.
        final int active = mSpinfo.getInt("active", 0) + num;
        mInfoEditor = mSpinfo.edit();
        mInfoEditor.putInt("active", active);
        mInfoEditor.commit();

        db = DBService.getInstance(SignActivity.this);
        // Database and account calls run off the UI thread; the thread's only way back to the
        // screen is mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //更新数据库
                db.upActive(my_id, active);
                //更新等级
                int total = mSpinfo.getInt("active", 0) + mSpinfo.getInt("charm", 0) + mSpinfo.getInt("rich", 0);
                // The level comes from the sum of activity, charm and rich points, e.g. 10 + 5 + 0
                // = 15 passed to getLevel.
                int myGrade = db.getLevel(total);
                // The grade only ever rises; a lower computed level leaves the stored grade and
                // shows no dialog.
                if (myGrade > mSpinfo.getInt("grade", 0)) {
                    mInfoEditor.putInt("grade", myGrade);
                    mInfoEditor.commit();
                    mHandler.sendEmptyMessage(0);
                }
                //更新余额

                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("uid", my_id));
                // A null account skips the gold and key reward, while the activity points saved
                // above stay.
                if (Util.getAccount(params) != null) {
                    //说明有余额,可以更新金币和钥匙
                    Account acc = Util.getAccount(params);
                    int gold = acc.getGold();
                    int ukey = acc.getKey();
                    // Each call adds exactly one gold and one key, whatever num was, so bonus days
                    // add extra activity only.
                    int mygold = gold + 1;
                    int mykey = ukey + 1;
                    params.add(new BasicNameValuePair("gold", "" + mygold));
                    params.add(new BasicNameValuePair("ukey", "" + mykey));
                    // By now params holds uid, gold, ukey and type, in that order, for
                    // updateAccount.
                    params.add(new BasicNameValuePair("type", "1"));
                    Util.updateAccount(params);
                }
            }
        }).start();

    }

    //根据毫秒数，获取字符时间yyyy-MM-dd
    private String getTime(Long time) {
        // Formats in the device's default time zone, so two times on the same local calendar day
        // give equal strings.
        java.util.Date dat = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dat);
    }

}

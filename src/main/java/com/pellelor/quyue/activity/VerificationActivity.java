/*
 * Runs the screen where a user enters a four-digit SMS verification code for the phone number
 * passed in the launching Intent. initView binds the views, and it must run before initData, which
 * reads the phone, country prefix and password extras, shows them in mPhoneNum and starts a
 * 60-second countdown. initEvents wires the click handler and one shared TextWatcher that moves
 * focus between the four single-digit fields. Confirming compares the joined digits with the code
 * saved under "code" in the "verificode" shared preferences; resending restarts the countdown and
 * calls SmsDemo.sendSms on a background thread.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyuncs.exceptions.ClientException;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.SmsDemo;
import com.pellelor.yuemo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView tv_login_but;
    private Context mContext;
    private EditText mVnum1;//验证码数字
    private EditText mVnum2;
    private EditText mVnum3;
    private EditText mVnum4;
    private TextView mPhoneNum;//手机号
    private String mPhone;
    /**
     * Message code posted from the resend thread when SmsDemo.sendSms throws ClientException, so
     * that the toast is raised from handleMessage instead of the worker thread.
     */
    private final int FILEDGETCODE = 1;//验证失败
    private String password;
    private TextView tv_minute;//分钟
    private TextView tv_daojishi;//倒计时
    private TextView tv_again;//重新发送
    private int minute = 60;
    /**
     * One Timer serves every countdown: each call to time() schedules a fresh task on it, and
     * onDestroy cancels it for good.
     */
    private Timer mTimer = new Timer();
    private MyTimerTask my;
    private String mCountryNum = "+86";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FILEDGETCODE) {
                showToast("验证失败");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.verifi_activity;
    }

    @Override
    protected void initView() {
        mContext = this;
        back = (ImageView) findViewById(R.id.back);
        tv_login_but = (TextView) findViewById(R.id.tv_login_but);
        tv_minute= (TextView) findViewById(R.id.tv_minute);
        tv_daojishi= (TextView) findViewById(R.id.tv_daojishi);
        tv_again= (TextView) findViewById(R.id.tv_again);
        mVnum1 = (EditText) findViewById(R.id.tv_v_vnum1);
        mVnum2 = (EditText) findViewById(R.id.tv_v_vnum2);
        mVnum3 = (EditText) findViewById(R.id.tv_v_vnum3);
        mVnum4 = (EditText) findViewById(R.id.tv_v_vnum4);
        mPhoneNum = (TextView) findViewById(R.id.tv_v_pnum);
    }

    @Override
    protected void initData() {
        mPhone = getIntent().getStringExtra("phone");
        mCountryNum = getIntent().getStringExtra("countrynum");
        password = getIntent().getStringExtra("password");
        mPhoneNum.setText(mCountryNum + "-" + mPhone);
        mVnum1.setFocusable(true);
        mVnum1.setFocusableInTouchMode(true);
        mVnum1.requestFocus();
        // The countdown starts as soon as the screen opens, keeping the resend button hidden for
        // the first 60 seconds.
        time();
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        tv_login_but.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        mVnum1.addTextChangedListener(tw);
        mVnum2.addTextChangedListener(tw);
        mVnum3.addTextChangedListener(tw);
        mVnum4.addTextChangedListener(tw);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending ticks so no task posts view updates to a destroyed activity.
        mTimer.cancel();
        mVnum1.removeTextChangedListener(tw);
        mVnum2.removeTextChangedListener(tw);
        mVnum3.removeTextChangedListener(tw);
        mVnum4.removeTextChangedListener(tw);
    }

    /**
     * 获取倒计时
     */
    private void time() {
        tv_minute.setVisibility(View.VISIBLE);
        tv_daojishi.setVisibility(View.VISIBLE);
        tv_again.setVisibility(View.GONE);
        // Reset before every schedule so a restart always counts a full minute.
        minute = 60;
        my = new MyTimerTask();
        // First tick after 1000 ms, then one per second: the first tick shows 59 and the sixtieth
        // reaches 0.
        mTimer.schedule(my, 1000, 1000);
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the UI thread, so minute and the countdown views are only ever
                    // changed from that one thread.
                    minute--;
                    tv_minute.setText(minute + "秒");
                    if(minute == 0){
                        tv_minute.setVisibility(View.GONE);
                        tv_daojishi.setVisibility(View.GONE);
                        tv_again.setVisibility(View.VISIBLE);
                        // Cancels only the current task, not mTimer, so a later time() can still
                        // schedule a new one.
                        my.cancel();
                    }
                }
            });
        }
    }

    /**
     * Shared by all four fields; because afterTextChanged does not say which field changed, it
     * uses whichever field has focus.
     */
    TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int arg2,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing one digit moves focus forward, e.g. "5" in the second field moves focus to
            // the third; the fourth field keeps focus.
            if (s.toString().length() == 1) {//判断EditText长度是否为1，焦点逐位的向后移动
                if (mVnum1.isFocused()) {
                    mVnum1.clearFocus();
                    mVnum2.requestFocus();
                } else if (mVnum2.isFocused()) {
                    mVnum2.clearFocus();
                    mVnum3.requestFocus();
                } else if (mVnum3.isFocused()) {
                    mVnum3.clearFocus();
                    mVnum4.requestFocus();
                } else if (mVnum4.isFocused()) {
                }
            } else if (TextUtils.isEmpty(s)) {//如果EditText为空，则焦点逐位的向前移动
                // Clearing a field moves focus back one place, e.g. deleting the third digit
                // returns focus to the second; the first field keeps focus.
                if (mVnum4.isFocused()) {
                    mVnum4.clearFocus();
                    mVnum3.requestFocus();
                } else if (mVnum3.isFocused()) {
                    mVnum3.clearFocus();
                    mVnum2.requestFocus();
                } else if (mVnum2.isFocused()) {
                    mVnum2.clearFocus();
                    mVnum1.requestFocus();
                } else if (mVnum1.isFocused()) {

                }
            }
        }

    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_login_but:
                // Joins the fields in order, e.g. "1","2","3","4" gives "1234"; any empty field
                // makes the string shorter and it cannot match a four-digit code.
                String strings = mVnum1.getText().toString() + mVnum2.getText().toString() + mVnum3.getText().toString()+ mVnum4.getText().toString();
                // With no saved code getString returns null, equals(null) is false, and the error
                // toast is shown.
                if (strings.equals(getSharedPreferences("verificode", Context.MODE_PRIVATE).getString("code", null))) {
                    Intent intent = new Intent(this, RegisterActivity2.class);
                    // RegisterActivity2 receives type 1, the phone number under "anumber", and the
                    // password passed to this screen.
                    intent.putExtra("type", 1);
                    intent.putExtra("anumber", mPhone);
                    intent.putExtra("password", password);
                    startActivity(intent);
                    // Finishing removes this screen, so going back from registration skips the
                    // verification step.
                    finish();
                } else {
                    showToast("验证码错误");
                }
                break;
            case R.id.tv_again:
                // The countdown is restarted on the main thread before the SMS request starts,
                // hiding the resend button again.
                time();
                // The SMS call runs on its own thread so it does not block the UI thread; only a
                // ClientException is reported to the user, through mHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SmsDemo.sendSms(mPhone,VerificationActivity.this);
                        } catch (ClientException e) {
                            e.printStackTrace();
                            mHandler.sendEmptyMessage(FILEDGETCODE);
                        }
                    }
                }).start();
                break;
        }
    }
}

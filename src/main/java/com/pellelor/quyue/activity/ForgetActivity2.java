/*
 * Second step of password recovery. It shows the phone number passed in the "phoneNum" extra and
 * collects a four-digit code typed into four single-character boxes, then checks it against the
 * value stored under "code" in the "verificode" preferences. A TimerTask fires once per second on
 * a shared Timer and posts to the UI thread, running a 60-second countdown before the resend link
 * is enabled again. A resend calls SmsDemo.sendSms on a background thread and records the number
 * in mSentNum. A matching code posts message 2 to mHandler, which opens ForgetActivity3 with that
 * number and closes this screen.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyuncs.exceptions.ClientException;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.SmsDemo;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.yuemo.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity2 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetActivity2";
    private Context mContext;
    private ImageView back;
    private EditText code1, code2, code3, code4, et_num;
    private ImageView iv_edit;
    private RelativeLayout rl_next;
    private TextView tv_again;
    private TextView tv_minute;
    /**
     * One Timer serves every countdown task. onDestroy cancels it, so nothing should be scheduled
     * on it after that.
     */
    private Timer mTimer = new Timer();
    /**
     * Seconds left in the countdown. MyTimerTask decrements it on the UI thread, and time() resets
     * it to 60.
     */
    private int minute = 60;
    private MyTimerTask my;
    private String mCode;
    /**
     * Volatile because the resend thread writes it and the UI thread reads it when the handler
     * starts ForgetActivity3.
     */
    private volatile String mSentNum;
    /**
     * Message code that shows msg.obj as a toast. The success path sends the literal 2 instead.
     */
    private final int FILEDGETCODE = 1;

    @Override
    protected void initView() {
        mContext = this;
        code1 = findViewById(R.id.code1);
        code2 = findViewById(R.id.code2);
        code3 = findViewById(R.id.code3);
        code4 = findViewById(R.id.code4);
        et_num = findViewById(R.id.et_num);
        iv_edit = findViewById(R.id.iv_edit);
        rl_next = findViewById(R.id.rl_next);
        tv_again = findViewById(R.id.tv_again);
        tv_minute = findViewById(R.id.tv_minute);
        back = findViewById(R.id.back);
    }

    @Override
    protected void initData() {

        // The number field starts read-only, and only the iv_edit click unlocks it.
        et_num.setEnabled(false);
        et_num.setFocusable(false);
        code1.setEnabled(true);
        code1.setFocusable(true);

        my = new MyTimerTask();
        // Starts the first countdown on entry. The resend link is disabled from the first tick,
        // one second in, until the count reaches zero.
        mTimer.schedule(my, 1000, 1000);

        et_num.setText(getIntent().getStringExtra("phoneNum"));
        // mSentNum is the number handed to the next screen until a successful resend replaces it.
        mSentNum = getIntent().getStringExtra("phoneNum");
        //设置可获得焦点
        code1.setFocusable(true);
        code1.setFocusableInTouchMode(true);
        //请求获得焦点
        code1.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so the user can type into code1, which has just taken focus.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initEvents() {
        // All four boxes share one watcher, which tells them apart only by which box has focus.
        code1.addTextChangedListener(myWatcher);
        code2.addTextChangedListener(myWatcher);
        code3.addTextChangedListener(myWatcher);
        code4.addTextChangedListener(myWatcher);

        iv_edit.setOnClickListener(this);
        rl_next.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    TextWatcher myWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only a length of exactly 1 moves focus, so clearing a box leaves focus in place. For
            // example, a digit typed into code2 moves focus to code3, while a digit in code4 only
            // clears its focus.
            if (editable.toString().length() == 1) {
                if (code1.isFocused()) {
                    code1.clearFocus();
                    code2.requestFocus();
                }
                else if (code2.isFocused()) {
                    code2.clearFocus();
                    code3.requestFocus();
                }
                else if (code3.isFocused()) {
                    code3.clearFocus();
                    code4.requestFocus();
                }
                else if (code4.isFocused()){
                    code4.clearFocus();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows msg.obj as text, so any sender of this code must attach a non-null obj.
                case FILEDGETCODE:
                    showToast(msg.obj.toString());
                    break;

                // Sends mSentNum as "number", which is the last number a code went to, not
                // whatever the editable field now holds.
                case 2:
                    Intent intent = new Intent(ForgetActivity2.this, ForgetActivity3.class);
                    intent.putExtra("number", mSentNum);
                    startActivity(intent);
                    finish();
                    break;

            }
        }
    };


    /**
     * Restarts the countdown. It resets minute to 60, shows the counter, cancels the running task
     * (a TimerTask cannot be rescheduled) and schedules a new one on the same Timer.
     */
    private void time() {
        minute = 60;
        tv_minute.setVisibility(View.VISIBLE);
        if (my != null) {
            // Without this cancel, two tasks would both decrement minute and the counter would
            // drop two seconds per second.
            my.cancel();
        }
        my = new MyTimerTask();
        mTimer.schedule(my, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_edit:
                et_num.setEnabled(true);
                et_num.setFocusable(true);
                break;
            case R.id.rl_next:
                // If any box is empty, the click does nothing and shows no message.
                if (StringUtils.isNotNull(code1.getText().toString()) &&
                        StringUtils.isNotNull(code2.getText().toString()) &&
                        StringUtils.isNotNull(code3.getText().toString()) &&
                        StringUtils.isNotNull(code4.getText().toString())) {

                    // Joins the boxes in order code1 to code4. Digits 1, 2, 3, 4 give "1234".
                    mCode = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString();

                    SharedPreferences sp = getSharedPreferences("verificode", MODE_PRIVATE);
                    // When no code is stored, getString returns null, equals(null) is false, and
                    // the error toast appears.
                    if (mCode.equals(sp.getString("code", null))) {
                        mHandler.sendEmptyMessage(2);
                    }
                    else {
                        showToast("验证码错误");
                    }
                }
                break;
            case R.id.tv_again:
                // The countdown restarts before the send, whatever the send's outcome.
                time();
                // Reads the number on the UI thread and holds it in a final local so the worker
                // thread can use it.
                final String num = et_num.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SmsDemo.sendSms(num, ForgetActivity2.this);
                            // Reached only when sendSms returns without a ClientException, so a
                            // failed send keeps the previous mSentNum.
                            mSentNum = num;
                        } catch (ClientException e) {
                            showToast("获取验证码失败");
                            e.printStackTrace();
                        }
                    }
                }).start();

                break;

        }
    }


    @Override
    protected void onDestroy() {
        // Stops the Timer so no tick posts updates to views after the activity is destroyed.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget2;
    }

    /**
     * Runs on the Timer's thread. Every change to views and to minute is posted to the UI thread
     * through tv_minute.post.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            tv_minute.post(new Runnable() {

                @Override
                public void run() {
                    tv_again.setEnabled(false);
                    minute--;
                    tv_minute.setText(minute + "s");
                    // After 60 ticks minute reaches 0. The counter then hides, the resend link
                    // shows and enables, and my (the current task) is cancelled.
                    if (minute == 0) {
                        tv_again.setVisibility(View.VISIBLE);
                        tv_minute.setVisibility(View.GONE);
                        my.cancel();
                        tv_again.setEnabled(true);
                    }
                }
            });
        }
    }
}

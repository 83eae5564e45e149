/*
 * First step of password recovery. The user enters a phone number and a 4-character image captcha,
 * and after local checks an SMS is sent on a worker thread. The result is posted to mHandler,
 * which on the main thread either opens ForgetActivity2 with the phone number and bizid, or shows
 * a failure toast. realCode holds the lowercased captcha text and is refreshed together with the
 * image, so the comparison ignores case.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Code_Utils;
import com.pellelor.quyue.util.SmsDemo;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.yuemo.R;

/**
 * 忘记密码页面
 *
 */
public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ForgetActivity";
    private Context mContext;

    private ImageView back;// 返回键
    private RelativeLayout rl_next;// 下一步
    private EditText et_number;// 手机号
    private ImageView clean_num;// 清除手机号
    private ImageView clean_code;// 清除验证码
    private ImageView iv_code;// 验证码
    private EditText et_code;// 验证码
    private ImageView iv_fresh;// 切换图片
    /**
     * Read from Code_Utils right after createBitmap in both places, so it stays paired with the
     * image on screen.
     */
    private String realCode;// 验证码真实值
    private final int FILEDGETCODE = 1;
    /**
     * Written on the worker thread before message 2 is sent, then read by getSur on the main
     * thread.
     */
    private String bizid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        mContext = ForgetActivity.this;
        back = (ImageView) findViewById(R.id.back);
        et_number = (EditText) findViewById(R.id.et_number);
        clean_num = (ImageView) findViewById(R.id.clean_num);
        clean_code = (ImageView) findViewById(R.id.clean_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_fresh = (ImageView) findViewById(R.id.iv_fresh);
        rl_next = (RelativeLayout) findViewById(R.id.rl_next);
    }

    @Override
    protected void initData() {
        iv_code.setImageBitmap(Code_Utils.getInstance().createBitmap());
        realCode = Code_Utils.getInstance().getCode().toLowerCase();
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        clean_code.setOnClickListener(this);
        clean_num.setOnClickListener(this);
        iv_fresh.setOnClickListener(this);
        rl_next.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    getSur();
                    break;
                case 3:
                    showToast("\u83b7\u53d6\u9a8c\u8bc1\u7801\u5931\u8d25");
                    break;
                case 1:
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Passes the phone number and bizid on to the next step, then finishes so Back does not return
     * to this screen.
     */
    private void getSur() {
        Log.i("TAG", "\u53d1\u9001\u77ed\u4fe1\u6210\u529f");
        Intent intent = new Intent(ForgetActivity.this, ForgetActivity2.class);
        intent.putExtra("phoneNum", et_number.getText().toString());
        intent.putExtra("bizid", bizid);
        Log.i("TAG", "\u624b\u673a\u53f7==" + et_number.getText().toString());
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 返回
                this.finish();
                break;
            case R.id.clean_code:
                et_code.setText("");
                break;
            case R.id.clean_num:
                et_number.setText("");
                break;
            case R.id.iv_fresh:// 切换验证码
                iv_code.setImageBitmap(Code_Utils.getInstance().createBitmap());
                realCode = Code_Utils.getInstance().getCode().toLowerCase();
                break;
            case R.id.rl_next:// 下一步
                // Checks run in order: both fields non-empty, then exactly 4 captcha characters
                // and 11 phone characters, then a case-insensitive captcha match. Example: typing
                // "aB3d" matches a realCode of "ab3d".
                if (StringUtils.isNotNull(et_code.getText().toString()) && StringUtils.isNotNull(et_number.getText().toString())) {
                    if (et_code.getText().toString().length() == 4 && et_number.getText().toString().length() == 11) {
                        if (et_code.getText().toString().toLowerCase().equals(realCode)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stays null if the client throws, which falls through to the
                                    // failure message 3.
                                    SendSmsResponse response = null;
                                    try {
                                        response = SmsDemo.sendSms(et_number.getText().toString(), ForgetActivity.this);//发送短信的类
                                    } catch (ClientException e) {
                                        Log.e("lyc", "-------");
                                        e.printStackTrace();
                                    }
                                    // Only a non-null response whose code is exactly "OK" counts
                                    // as success.
                                    if (response != null && response.getCode() != null && response.getCode().equals("OK")) {
                                        // 请求成功
                                        bizid = response.getBizId();
                                        mHandler.sendEmptyMessage(2);
                                    } else {
                                        mHandler.sendEmptyMessage(3);
                                    }
                                }
                            }).start();
                        } else {
                            showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801");
                        }
                    } else {
                        showToast("\u8bf7\u586b\u5199\u5b8c\u6574");
                    }
                } else {
                    showToast("\u624b\u673a\u53f7\u548c\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

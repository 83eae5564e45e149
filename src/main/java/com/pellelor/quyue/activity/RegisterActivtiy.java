/*
 * Runs the registration screen, which offers phone sign-up and QQ or WeChat sign-in. For phone
 * sign-up, the button checks the number and password and calls Util.isReg on a worker thread.
 * mHandler then reacts to the resulting codes: on DISALEADYREG it sends an SMS, and on an "OK"
 * reply it opens VerificationActivity. For third-party sign-in, the QQ listener or the WeChat code
 * exchange (getToken, httpGet, mHandler2) yields an openid in anumber, and LoginTask sends it to
 * Util.Login. isLogin then routes on the returned state. The fields type, anumber, params, data
 * and mMyPopWin6 are shared by these paths and are set before each request starts.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.MyReceiver;
import com.pellelor.quyue.util.SmsDemo;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.yuemo.R;
import com.example.mdb.chosecountry.country.CountryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivtiy extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivtiy";
    private Context mContext;
    private RelativeLayout rll;
    private TextView tv_number;
    private TextView tv_country;
    private TextView tv_login_but;
    private ImageView back;
    private MyPopWin6 mMyPopWin6;
    private ImageView tv_show;
    private ImageView number_deleter;
    private EditText et_login_password;

    private Tencent mTencent;
    private IWXAPI api;
    private MyReceiver mReceiver;
    private ImageView mLoginQQ;
    private ImageView mLoginWX;
    private ImageView mLoginWB;
    private RelativeLayout mRootView;
    private LinearLayout mNumType;
    private SharedPreferences sp;
    private EditText et_login_account;

    /**
     * Message codes for mHandler. ALEADYREG, DISALEADYREG and COMFIRDEF are never sent inside this
     * class; mHandler is handed to Util.isReg, and code 5 is a bare literal sent by the SMS
     * thread.
     */
    private final int FILEDGETCODE = 0x01;
    private final int ALEADYREG = 0x02;
    private final int DISALEADYREG = 0x03;
    private final int COMFIRDEF = 0x04;
    /**
     * Whether the password is currently shown as plain text; showEdi flips it on each tap.
     */
    private boolean isSelected;

    private ArrayList<NameValuePair> params;
    private Intent intent;
    /**
     * Dial prefix from the country picker. The register button refuses any value other than "+86",
     * so the picker only changes the label unless China is chosen.
     */
    private String mCountryNum = "+86";
    /**
     * Openid from QQ or WeChat. It is sent to the server and handed to RegisterActivity2 when the
     * account is not yet bound.
     */
    private String anumber = "";
    /**
     * Sign-in kind: 1 by default, 2 after the QQ button, 3 after the WeChat button. It goes into
     * the login parameters and to RegisterActivity2.
     */
    private int type = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FILEDGETCODE:
                    MobclickAgent.onEvent(mContext, "get_sms");
                    showToast("获取验证码失败");


                    break;
                case ALEADYREG:
                    showToast("该手机号已经被注册过了");
                    break;
                case DISALEADYREG:
                    // SmsDemo.sendSms is a network call, so it runs off the main thread, and its
                    // outcome comes back through mHandler instead of touching views directly.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            SendSmsResponse response = null;
                            try {


                                // 发送短信
                                 response = SmsDemo.sendSms(et_login_account.getText().toString()
                                         .trim(), RegisterActivtiy.this);

                            } catch (ClientException e) {
                                e.printStackTrace();
                            }
                            // Only a non-null response whose code is exactly "OK" counts as sent.
                            // A ClientException leaves response null and lands in the failure
                            // branch, which shows the toast and logs the get_sms event.
                            if (response != null && response.getCode() != null && response.getCode().equals("OK")) {
                                //请求成功
                                mHandler.sendEmptyMessage(5);
                            } else {
                                mHandler.sendEmptyMessage(FILEDGETCODE);
                                // 请求失败
                            }


                        }
                    }).start();

                    break;
                case COMFIRDEF:
                    showToast("验证失败，服务器正在维护！！！");
                    break;
                // SMS sent, so move on to code verification.
                case 5:
                    getsur();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mContext = this;
        rll = (RelativeLayout) findViewById(R.id.rll);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_login_but = (TextView) findViewById(R.id.tv_login_but);
        back = (ImageView) findViewById(R.id.back);
        tv_show = (ImageView) findViewById(R.id.tv_show);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        number_deleter = (ImageView) findViewById(R.id.number_deleter);
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        mLoginQQ = ((ImageView) findViewById(R.id.iv_reg_qq));
        mLoginWX = ((ImageView) findViewById(R.id.iv_reg_weixin));
        mLoginWB = ((ImageView) findViewById(R.id.iv_reg_weibo));
        mRootView = ((RelativeLayout) findViewById(R.id.rl_reg_rootview));
        mNumType = (LinearLayout) findViewById(R.id.ll_register_type);
    }

    @Override
    protected void initData() {
        // The "user" preferences; isLogin writes the account id and password here after a
        // successful sign-in.
        sp = getSharedPreferences("user", MODE_PRIVATE);
        initReceiver();

        // Both SDK clients are built once here. onClick uses them to start sign-in, and
        // onActivityResult feeds QQ results back through mTencent's class.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");


    }

    @Override
    protected void initEvents() {
        rll.setOnClickListener(this);

        tv_login_but.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_show.setOnClickListener(this);
        number_deleter.setOnClickListener(this);
        mLoginQQ.setOnClickListener(this);
        mLoginWX.setOnClickListener(this);
        mLoginWB.setOnClickListener(this);
        mNumType.setOnClickListener(this);
        et_login_account.addTextChangedListener(new AccountListener());
        et_login_password.addTextChangedListener(new AccountListener());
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
        // Balances the registerReceiver call in initReceiver, which runs from initData; the
        // receiver must have been registered before this point.
        unregisterReceiver(mReceiver);
    }

    private void initReceiver() {
        IntentFilter filter = new IntentFilter("com.pellelor.queyue.login");
        mReceiver = new MyReceiver();
        registerReceiver(mReceiver, filter);
    }

    /**
     * Handles the result of Util.Login on the UI thread. It first dismisses the progress popup,
     * then branches on the state: 1 opens MainActivity, -1 shows the server message, and 0 opens
     * RegisterActivity2. A null result shows an error toast.
     */
    private void isLogin(MyInfo s) {
        if (mMyPopWin6 != null)
            mMyPopWin6.dismiss();
        if (s == null) {
            showToast("登录出现错误！！！");
        } else if (s.getState() == 1) {
            // The user is kept in the App singleton and also saved to preferences, with commit
            // writing synchronously before MainActivity starts.
            App.getApp().setMyInfo(s);
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("my_id", s.getMy_id());
            intent.putExtra("password", s.getPassword());
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("account", s.getMy_id());
            edit.putString("password", s.getPassword());
            edit.commit();

            intent.putExtra("my_name", s.getName());
            intent.putExtra("my_icon", s.getIcon());
            intent.putExtra("my_sex", s.getSex());
            intent.putExtra("my_city", s.getCity());
            intent.putExtra("my_vip", s.getVip());
            intent.putExtra("my_age", s.getAge());
            intent.putExtra("my_bg", s.getBg_img());
            intent.putExtra("verify", s.getVerify());

            // finish after startActivity keeps Back from returning to registration once signed in.
            startActivity(intent);
            finish();
        } else if (s.getState() == -1) {
            showToast(s.getMsg());
        } else if (s.getState() == 0) {
            // State 0 means the third-party id has no account yet. RegisterActivity2 gets the
            // openid and sign-in kind, and this screen stays on the back stack.
            intent = new Intent(this, RegisterActivity2.class);
            intent.putExtra("anumber", anumber);
            intent.putExtra("type", type);
            startActivity(intent);
        }

    }

    /**
     * Carries the typed phone, country prefix and password to VerificationActivity, then closes
     * this screen so Back does not return to it.
     */
    private void getsur() {
        Intent intent = new Intent(RegisterActivtiy.this, VerificationActivity.class);
        intent.putExtra("phone", et_login_account.getText().toString());
        intent.putExtra("countrynum", mCountryNum);
        intent.putExtra("password", et_login_password.getText().toString());

        startActivity(intent);


        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll:
                Intent intent1 = new Intent();
                intent1.setClass(this, CountryActivity.class);
                // Request code 12 is the one onActivityResult checks to read the chosen country.
                startActivityForResult(intent1, 12);


                break;


            case R.id.tv_login_but:
                // Example: "13812345678" with password "abc123" passes. The same number with
                // "abc12" (five characters) fails, and so does any prefix other than "+86".
                if (et_login_password.getText().toString().length() < 6 || !isChinaPhoneLegal(et_login_account.getText().toString()) || !mCountryNum.equals("+86")) {
                    showToast("请输入正确的手机号和密码");
                    return;
                }
                // The worker thread reads the params field, so it is replaced here before the
                // thread starts.
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("tel", et_login_account.getText().toString()));
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Util.isReg(params, mHandler);


                    }
                }).start();


                break;
            case R.id.back:

                finish();
                break;
            case R.id.tv_show:
                showEdi();
                break;
            case R.id.number_deleter:
                et_login_account.setText("");
                break;

            case R.id.psw_deleter:
                et_login_password.setText("");
                break;
            case R.id.iv_reg_qq:
                // type is set before sign-in so BaseUiListener sends 2 to the server.
                type = 2;
                mMyPopWin6 = new MyPopWin6(this, "正在打开QQ登录...");
                mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                mTencent.login(this, "all", new BaseUiListener());
                break;
            case R.id.iv_reg_weixin:
                // type 3 is what mHandler2 later sends with the WeChat openid.
                type = 3;
                mMyPopWin6 = new MyPopWin6(this, "正在打开微信登录...");
                mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                // The authorization request leaves the app. wxLogin is the public entry that
                // accepts the resulting code (what == 1) or closes the popup.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_微信登录";
                api.sendReq(req);
                break;
            case R.id.iv_reg_weibo:
                showToast("暂不支持微博登录");
                break;
            case R.id.ll_register_type:
                showToast("暂只支持国内号码");
                break;

        }

    }

    private void showEdi() {
        if (!isSelected) {
            // Switching input type keeps the text; only its masking changes, along with the eye
            // icon.
            et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            isSelected = true;
            tv_show.setBackgroundResource(R.drawable.rsee);
        } else {
            et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isSelected = false;
            tv_show.setBackgroundResource(R.drawable.lsee);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the QQ SDK first, so a QQ sign-in reaching this activity
        // reports through a fresh BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        // only the country picker result carries the country extras
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // With RESULT_OK the country picker is assumed to return data with both extras;
            // mCountryNum then drives the +86 check in onClick.
            Bundle b = data.getExtras(); //data为B中回传的Intent
            String countryName = b.getString("countryName");
            String countryNumber = b.getString("countryNumber");
            mCountryNum = countryNumber;
            tv_number.setText("(" + countryNumber + ")");
            tv_country.setText(countryName);

        }
    }

    /**
     * Receives QQ sign-in callbacks. On success it reads the openid from the JSON object and
     * starts LoginTask with qqid and type; on error or cancel it only closes the popup.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            params = new ArrayList<>();
            try {
                // If "openid" is absent, anumber keeps its earlier value (initially empty) and the
                // login request is still sent.
                anumber = ((JSONObject) o).getString("openid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.add(new BasicNameValuePair("qqid", anumber));
            params.add(new BasicNameValuePair("type", type + ""));
            new LoginTask().execute(params);

        }

        @Override
        public void onError(UiError uiError) {
            if (mMyPopWin6 != null)
                mMyPopWin6.dismiss();
        }

        @Override
        public void onCancel() {
            if (mMyPopWin6 != null)
                mMyPopWin6.dismiss();
        }
    }

    /**
     * 使用异步加载较验证
     */

    private class LoginTask extends AsyncTask<ArrayList<NameValuePair>, Integer, MyInfo> {

        /**
         * Util.Login runs on the AsyncTask worker thread, and its MyInfo, or null, arrives on the
         * UI thread in onPostExecute.
         */
        @Override
        protected MyInfo doInBackground(ArrayList<NameValuePair>... lists) {

            return Util.Login(lists[0], RegisterActivtiy.this);
        }

        @Override
        protected void onPostExecute(MyInfo s) {
            super.onPostExecute(s);
            // isLogin does all routing, including the null case.
            isLogin(s);

        }


    }

    /**
     * 验证手机号是否合法
     */

    private boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // ^ 匹配输入字符串开始的位置
        // \d 匹配一个或多个数字，其中 \ 要转义，所以是 \\d
        // $ 匹配输入字符串结尾的位置
        String regExp = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        // Matches an 11-digit mainland mobile number such as "13812345678" or "14712345678".
        // "15412345678" and "17912345678" fail, and so does any number with a leading "+86" or
        // spaces.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * what == 1 carries a WeChat authorization code, which is exchanged on a new thread because
     * getToken builds and queues an HTTP request; any other value just closes the popup.
     */
    public void wxLogin(int what, String result) {
        if (what == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getToken(result);
                }
            }).start();


        } else {
            if (mMyPopWin6 != null)
                mMyPopWin6.dismiss();
        }
    }


    /**
     * 获取openid accessToken值用于后期操作
     *
     * @param code 请求码
     */


    private void getToken(String code) {

        // LinkedHashMap keeps insertion order, so the query string always reads appid, secret,
        // code, grant_type.
        LinkedHashMap<String, String> parasHashMap = new LinkedHashMap<>();
        parasHashMap.put("appid", "YOUR_WECHAT_APP_ID");
        parasHashMap.put("secret", "YOUR_WECHAT_APP_SECRET");
        parasHashMap.put("code", code);
        parasHashMap.put("grant_type", "authorization_code");

        // Produces
        // ".../sns/oauth2/access_token?appid=...&secret=...&code=<code>&grant_type=authorization_code",
        // with each value URL-encoded.
        String url = attachHttpGetParams("https://api.weixin.qq.com/sns/oauth2/access_token", parasHashMap);

        httpGet(url);

    }

    /**
     * Holds the last HTTP reply body or error message. It is written on the OkHttp callback thread
     * before the message is posted, and mHandler2 reads it on the main thread.
     */
    private String data = "";
    @SuppressLint("HandlerLeak")
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Network failure: data holds the exception message, but only a generic toast is
                // shown.
                case 2:
                    if (mMyPopWin6 != null)
                        mMyPopWin6.dismiss();
                    showToast("请求失败");

                    break;
                case 3:
                    // anumber is cleared first, so a reply without "openid" leaves it empty and
                    // the popup is dismissed instead of calling LoginTask.
                    anumber = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        anumber = jsonObject.getString("openid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(anumber)) {
                        params = new ArrayList<>();
                        params.add(new BasicNameValuePair("type", type + ""));
                        params.add(new BasicNameValuePair("wcid", anumber));
                        new LoginTask().execute(params);
                    } else if (mMyPopWin6 != null)
                        mMyPopWin6.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    private void httpGet(String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue returns at once, and callbacks run on an OkHttp thread. That is why both
        // outcomes are handed to mHandler2 instead of touching views here.
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                data = e.getMessage();
                mHandler2.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once; string() loads the whole reply into memory.
                data = response.body().string();
                mHandler2.sendEmptyMessage(3);
            }

        });

    }


    /**
     * Keys are appended raw and values are encoded with URLEncoder. Example: {"a":"x y","b":"1"}
     * gives url + "?a=x+y&b=1". An empty map gives url + "?".
     */
    private String attachHttpGetParams(String url, LinkedHashMap<String, String> parameters) {
        Iterator<String> keys = parameters.keySet().iterator();
        Iterator<String> values = parameters.values().iterator();

        StringBuffer buf = new StringBuffer();
        buf.append("?");
        // The key and value iterators walk the same LinkedHashMap in the same order, so the i-th
        // key pairs with the i-th value.
        for (int i = 0; i < parameters.size(); i++) {
            String key = null;
            String value = null;
            try {
                key = keys.next();
                value = URLEncoder.encode(values.next(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            buf.append(key + "=" + value);
            if (i != parameters.size() - 1) {
                buf.append("&");
            }
        }
        return url + buf.toString();
    }

    /**
     * Attached to both the account and password fields, but it only looks at the account field, so
     * typing a password also re-evaluates the account clear button.
     */
    class AccountListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The clear button shows only while StringUtils.isNotNull accepts the account text,
            // and it is removed from layout (GONE) otherwise.
            if (StringUtils.isNotNull(et_login_account.getText().toString())) {
                number_deleter.setVisibility(View.VISIBLE);

            } else {
                number_deleter.setVisibility(View.GONE);

            }

        }


    }
}

/*
 * Signs a user in with a phone number or account plus password, with QQ, or with WeChat, and every
 * route ends in LoginTask, which calls Util.Login off the main thread and hands the result to
 * isLogin. The QQ route gets an openid through BaseUiListener. The WeChat route sends an auth
 * request; wxLogin later takes the returned code, getToken and httpGet exchange it over HTTP, and
 * mHandler parses the openid on the main thread. The routes share the fields type, anumber, params
 * and the loading popup mMyPopWin6, which each finishing path dismisses. isLogin then opens
 * MainActivity, opens registration, or shows the server message.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.MyReceiver;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.yuemo.R;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LoginActivity";
	private TextView tv_login_but;
	private EditText et_login_account, et_login_password;
	private ImageView mQqLogin, mWeiBoLogin, mWeiXinLogin, tv_show, mBack;
	private Intent intent;
	/**
	 * Each login attempt replaces this list with a new one, so fields from an earlier attempt are
	 * never sent again.
	 */
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private Tencent mTencent;
	/**
	 * Tracks whether the password is shown in plain text; showEdi flips it along with the input
	 * type.
	 */
	private boolean isSelected = false;
	private SharedPreferences sp;
	private TextView mForget;
	/**
	 * data carries the body or error text from httpGet's worker thread to mHandler; anumber is the
	 * QQ or WeChat openid, sent to the server and passed on to registration.
	 */
	private String data = "", anumber;
	/**
	 * Stays null until the first login attempt, so each dismiss call checks for null first.
	 */
	private MyPopWin6 mMyPopWin6;
	private RelativeLayout mRootView;
	/**
	 * Come from the launching intent and are only forwarded to MainActivity; if they were absent,
	 * the later "" + concatenation sends the text "null".
	 */
	private String longitude, latitude;
	/**
	 * 1手机 2QQ 3微信 5账号
	 */
	private int type;
	private IWXAPI api;
	private MyReceiver mReceiver;
	private LinearLayout mNumType;

	@Override
	protected void initView() {
		et_login_account = (EditText) findViewById(R.id.et_login_account);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		tv_login_but = (TextView) findViewById(R.id.tv_login_but);
		tv_show = (ImageView) findViewById(R.id.tv_show);
		mWeiXinLogin = (ImageView) findViewById(R.id.iv_login_weixin);
		mWeiBoLogin = (ImageView) findViewById(R.id.iv_login_weibo);
		mQqLogin = (ImageView) findViewById(R.id.iv_login_qq);
		mRootView = (RelativeLayout) findViewById(R.id.rl_login_rootview);
		mBack = (ImageView) findViewById(R.id.iv_login_back);
		mForget = (TextView) findViewById(R.id.tv_forget);
		mNumType = (LinearLayout) findViewById(R.id.ll_login_type);
	}

	@Override
	protected void initData() {
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		sp = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		initReceiver();
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// The app must be registered before api.sendReq in onClick can start a WeChat login.
		api.registerApp("YOUR_WX_APP_ID");
	}

	@Override
	protected void initEvents() {
		tv_show.setOnClickListener(this);
		mForget.setOnClickListener(this);
		mWeiXinLogin.setOnClickListener(this);
		mWeiBoLogin.setOnClickListener(this);
		mQqLogin.setOnClickListener(this);
		tv_login_but.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mNumType.setOnClickListener(this);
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
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the QQ SDK deliver its login result, which ends in BaseUiListener.onComplete like
		// the listener passed to mTencent.login.
		Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
	}

	/**
	 * Turns a finished QQ authorization into a server login, and hides the popup on error or
	 * cancel.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// 点击确定登陆
			params = new ArrayList<NameValuePair>();
			try {
				// If "openid" is missing, the exception is only logged and anumber keeps its
				// previous value.
				anumber = ((JSONObject) response).getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("qqid", anumber));
			// type is 2 here, set by the QQ button before mTencent.login.
			params.add(new BasicNameValuePair("type", type + ""));
			new LoginTask().execute(params);
		}

		@Override
		public void onError(UiError e) {
			if (mMyPopWin6 != null) {
				mMyPopWin6.dismiss();
			}
		}

		@Override
		public void onCancel() {
			if (mMyPopWin6 != null) {
				mMyPopWin6.dismiss();
			}
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter("com.pellelor.queyue.login");
		mReceiver = new MyReceiver();
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Runs the blocking Util.Login call in the background; onPostExecute hands the result to
	 * isLogin on the main thread.
	 */
	class LoginTask extends AsyncTask<ArrayList<NameValuePair>, Integer, MyInfo> {
		@Override
		protected MyInfo doInBackground(ArrayList<NameValuePair>... params) {
			return Util.Login(params[0], LoginActivity.this);
		}

		@Override
		protected void onPostExecute(MyInfo result) {
			super.onPostExecute(result);
			isLogin(result);
		}
	}

	/**
	 * A null result counts as a network failure. State 1 saves the account and opens the main
	 * screen, -1 shows the server message, and 0 sends the openid and type to registration.
	 */
	private void isLogin(MyInfo myInfo) {
		if (mMyPopWin6 != null) {
			mMyPopWin6.dismiss();
		}
		if (myInfo == null) {
			showToast("登录出错,请检查网络！！！");
		} else if (myInfo.getState() == 1) {
			App.getApp().setMyInfo(myInfo);
			intent = new Intent(LoginActivity.this, MainActivity.class);
			// Clearing the task keeps Back from returning to this login screen after success.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("my_id", myInfo.getMy_id());
			intent.putExtra("password", myInfo.getPassword());
			// Saves id and password under the "user" preferences; commit writes them at once.
			SharedPreferences.Editor putString = sp.edit();
			putString.putString("account", myInfo.getMy_id());
			putString.putString("password", myInfo.getPassword());
			putString.commit();

			intent.putExtra("my_name", myInfo.getName());
			intent.putExtra("my_icon", myInfo.getIcon());
			intent.putExtra("my_sex", myInfo.getSex());
			intent.putExtra("my_city", myInfo.getCity());
			intent.putExtra("my_vip", myInfo.getVip());
			intent.putExtra("my_age", myInfo.getAge());
			intent.putExtra("my_bg", myInfo.getBg_img());
			intent.putExtra("verify", myInfo.getVerify());
			intent.putExtra("my_gold", myInfo.getGold());
			intent.putExtra("my_key", myInfo.getKey());
			intent.putExtra("longitude", "" + longitude);
			intent.putExtra("latitude", "" + latitude);
			startActivity(intent);
			finish();
		} else if (myInfo.getState() == -1) {
			showToast(myInfo.getMsg());
		} else if (myInfo.getState() == 0) {
			// State 0 happens when the third-party id has no account yet, so registration gets the
			// same anumber and type.
			intent = new Intent(this, RegisterActivity2.class);
			intent.putExtra("anumber", anumber);
			intent.putExtra("type", type);
			startActivity(intent);
		}
		tv_login_but.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show:
			showEdi();
			break;

		case R.id.tv_forget:
			startActivity(new Intent(this, ForgetActivity.class));
			break;

		case R.id.ll_login_type:
			showToast("暂只支持国内号码");
			break;

		case R.id.tv_login_but:
			String account = et_login_account.getText().toString();
			String password = et_login_password.getText().toString();
			// Both checks return before the popup opens, so an empty field never leaves a popup
			// showing.
			if (account.equals("")) {
				showToast("账号不能为空");
				return;
			}
			if (password.equals("")) {
				showToast("密码不能为空");
				return;
			}
			mMyPopWin6 = new MyPopWin6(this, "正在登录...");
			mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("psd", password));
			// 11 位视为手机号，否则按账号登录
			if (account.length() == 11) {
				// For example, an 11-character "13900001111" is sent as tel with type 1, while the
				// 6-character "abc123" is sent as uid with type 5.
				type = 1;
				params.add(new BasicNameValuePair("tel", account));
			} else {
				type = 5;
				params.add(new BasicNameValuePair("uid", account));
			}
			// The type value tells the server which key (tel, uid, qqid or wcid) identifies the
			// user.
			params.add(new BasicNameValuePair("type", type + ""));
			new LoginTask().execute(params);
			break;

		case R.id.iv_login_qq:
			type = 2;
			mMyPopWin6 = new MyPopWin6(this, "正在打开QQ登录...");
			mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
			// The popup stays up until BaseUiListener finishes, errors or is cancelled.
			mTencent.login(this, "all", new BaseUiListener());
			break;

		case R.id.iv_login_weibo:
			showToast("暂不支持微博登录");
			break;

		case R.id.iv_login_weixin:
			type = 3;
			mMyPopWin6 = new MyPopWin6(this, "正在打开微信登录...");
			mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// WeChat returns this state value with the auth response.
			req.state = "wechat_sdk_微信登录";
			api.sendReq(req);
			break;
			
		case R.id.iv_login_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Switches the password field between visible and masked text and swaps the eye icon to match.
	 */
	private void showEdi() {
		if (!isSelected) {
			// 如果选中，显示密码
			et_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			isSelected = true;
			tv_show.setBackgroundResource(R.drawable.rsee);
		} else {
			// 否则隐藏密码
			et_login_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			isSelected = false;
			tv_show.setBackgroundResource(R.drawable.lsee);
		}
	}

	/**
	 * State 1 starts the code-for-token exchange; any other state ends the attempt by hiding the
	 * popup.
	 */
	public void wxLogin(int state, final String result) {
		if (state == 1) {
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
	 * Exchanges the WeChat authorization code for a response whose "openid" the handler then
	 * reads.
	 */
	private void getToken(String resultCode) {
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("secret", "YOUR_WX_APP_SECRET");
		params.put("code", resultCode);
		params.put("grant_type", "authorization_code");
		// With code "x y" this gives
		// ...access_token?appid=...&secret=...&code=x+y&grant_type=authorization_code.
		String url = attachHttpGetParams("https://api.weixin.qq.com/sns/oauth2/access_token", params);
		httpGet(url);
	}

	/**
	 * OkHttp runs these callbacks on its own thread, so the result goes into data before the
	 * message is sent, and the UI work happens in mHandler.
	 */
	private void httpGet(String uri) {
		OkHttpClient okHttpClient = new OkHttpClient();
		final Request request = new Request.Builder().url(uri).build();
		final Call call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				data = e.getMessage();
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// string() reads the whole body at once; it can only be read one time.
				data = response.body().string();
				mHandler.sendEmptyMessage(3);
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (mMyPopWin6 != null) {
					mMyPopWin6.dismiss();
				}
				showToast("请求失败");
				break;
			case 3:
				// Cleared first so that a failed parse cannot reuse an openid from an earlier
				// login.
				anumber = null;
				try {
					JSONObject jsonObject = new JSONObject(data);
					anumber = jsonObject.getString("openid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The login goes on only when a non-empty openid was parsed; otherwise the popup
				// is hidden and nothing else happens.
				if (!TextUtils.isEmpty(anumber)) {
					params = new ArrayList<>();
					params.add(new BasicNameValuePair("type", type + ""));
					params.add(new BasicNameValuePair("wcid", anumber));
					new LoginTask().execute(params);
				} else if (mMyPopWin6 != null) {
					mMyPopWin6.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Builds "?k1=v1&k2=v2" in insertion order; LinkedHashMap walks keySet and values in the same
	 * order, so the two iterators stay paired. Only values are URL-encoded; an empty map gives url
	 * + "?".
	 */
	private String attachHttpGetParams(String url, LinkedHashMap<String, String> params) {
		Iterator<String> keys = params.keySet().iterator();
		Iterator<String> values = params.values().iterator();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("?");
		for (int i = 0; i < params.size(); i++) {
			String value = null;
			try {
				// If encoding throws, value stays null and the text "null" is appended.
				value = URLEncoder.encode(values.next(), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			stringBuffer.append(keys.next() + "=" + value);
			// Adds "&" between pairs but not after the last one.
			if (i != params.size() - 1) {
				stringBuffer.append("&");
			}
		}
		return url + stringBuffer.toString();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

}

/*
 * Shows the user's gold balance and lets them pin an invitation to the top by spending gold. Both
 * initData and onResume start an AccountTask that loads the account for the "my_id" extra, and
 * setCon compares the balance with the number in need_yuebi to set isTop. A click on get_gold then
 * either runs TopTask for the "yid" extra or opens ActivityPay. When pinning succeeds, upLoad
 * posts the reduced balance through UploadTask, then the screen returns RESULT_OK and closes.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Activity_Top extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private ImageView back;
	private TextView get_gold;
	private TextView balance;
	private TextView need_yuebi;
	/**
	 * Last balance loaded by setCon. It stays 0 until an account arrives and is reused when a
	 * later load returns null.
	 */
	private int gold;
	private int key;
	private int level;
	/**
	 * True only while the loaded balance covers the cost shown in need_yuebi; it decides what a
	 * get_gold click does.
	 */
	private boolean isTop = false;
	private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> paramsTop = new ArrayList<NameValuePair>();
	private ArrayList<NameValuePair> paramsUpload = new ArrayList<NameValuePair>();
	/**
	 * Amount subtracted from the balance sent by upLoad, separate from the cost shown in
	 * need_yuebi.
	 */
	private int spendYueBi = 300;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_top;
	}

	@Override
	protected void initView() {
		mContext = this;

		back = (ImageView) findViewById(R.id.back);
		get_gold = (TextView) findViewById(R.id.get_gold);
		balance = (TextView) findViewById(R.id.balance);
		need_yuebi = (TextView) findViewById(R.id.need_yuebi);
		// Integer.valueOf throws NumberFormatException unless the layout gives need_yuebi plain
		// integer text; setCon parses the same text.
		Log.i("TAG", "money==" + Integer.valueOf(need_yuebi.getText().toString()));
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		get_gold.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		params.clear();
		params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
		new AccountTask().execute(params);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A fresh list is used here, while initData clears and reuses the old one, so a task still
		// running from initData keeps its own parameters.
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
		new AccountTask().execute(params);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.get_gold:
			if (isTop) {
				paramsTop = new ArrayList<NameValuePair>();
				paramsTop.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
				paramsTop.add(new BasicNameValuePair("top", "1"));
				new TopTask().execute(paramsTop);
			} else {
				goGetgold();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The comparison runs even when the account is null, using the previous gold. For example,
	 * gold 500 against a cost of 300 sets isTop and relabels the button. Gold 200 clears isTop but
	 * leaves the label unchanged.
	 */
	private void setCon(Account account) {
		if (account != null) {
			gold = account.getGold();
			key = account.getKey();
			level = account.getLevel();
			balance.setText(gold + "");
		}
		
		if (gold >= Integer.valueOf(need_yuebi.getText().toString())) {
			get_gold.setText("置顶邀约");
			isTop = true;
		} else {
			isTop = false;
		}
	}

	class TopTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {

		@Override
		protected String doInBackground(ArrayList<NameValuePair>... params) {
			return Util.topInvitation(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Results other than "0" and "1" do nothing, so the screen stays open.
			if (result.equals("0")) {
				showToast("置顶失败,请重试");
			} else if (result.equals("1")) {
				showToast("置顶成功");
				
				upLoad();
				
				// RESULT_OK is returned right after UploadTask starts; the upload result is not
				// awaited.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	class UploadTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Integer> {

		@Override
		protected Integer doInBackground(ArrayList<NameValuePair>... params) {
			return Util.updateAccount(params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

		}
	}

	private void goGetgold() {
		showToast("金币不够");
		Intent intent = new Intent(mContext, ActivityPay.class);
		intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
		intent.putExtra("gold", gold);
		intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
		intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
		startActivity(intent);
	}

	private void upLoad() {
		paramsUpload.clear();
		paramsUpload.add(new BasicNameValuePair("uid", getIntent().getStringExtra("my_id")));
		paramsUpload.add(new BasicNameValuePair("type", "1"));
		// The new balance is sent as a string. For example, gold 500 minus spendYueBi 300 sends
		// "200".
		paramsUpload.add(new BasicNameValuePair("gold", (gold - spendYueBi) + ""));
		paramsUpload.add(new BasicNameValuePair("ukey", key + ""));
		new UploadTask().execute(paramsUpload);
	}

	private class AccountTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Account> {

		@Override
		protected Account doInBackground(ArrayList<NameValuePair>... params) {
			return Util.getAccount(params[0]);
		}

		@Override
		protected void onPostExecute(Account result) {
			super.onPostExecute(result);
			setCon(result);
		}
	}
}

/*
 * Shows a list of coupons through CouponAdapter and offers two exits. The close icon calls singn()
 * and the use button calls goUser(), and each then dismisses. There is no null check on the
 * callback, so the constructor must receive one.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.CouponAdapter;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.yuemo.R;

import java.util.List;

public class MyDialog14 extends Dialog implements View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private CallBack mCallBack;
	private ImageView mCancel;
	private TextView mUse;
	private CouponAdapter mAdapter;
	/**
	 * Handed to the adapter as given, so the rows reflect whatever list the caller passed in.
	 */
	private List<Coupon> mList;

	public MyDialog14(Context context, int theme, List<Coupon> mList,
			CallBack mCallBack) {
		super(context, theme);
		this.mContext = context;
		this.mList = mList;
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog14);
		initView();
	}

	private void initView() {
		mCancel = (ImageView) findViewById(R.id.iv_md14_cancel);
		mUse = (TextView) findViewById(R.id.tv_md14_use);
		mListView = (ListView) findViewById(R.id.lv_md14);
		mAdapter = new CouponAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mCancel.setOnClickListener(this);
		mUse.setOnClickListener(this);
	}

	public interface CallBack {
		public void singn();

		public void goUser();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_md14_cancel:
			// Closing with the icon still notifies the caller through singn() before dismissing.
			mCallBack.singn();
			dismiss();
			break;
		case R.id.tv_md14_use:
			mCallBack.goUser();
			dismiss();
			break;
		default:
			break;
		}
	}

}

/*
 * Confirm dialog with two buttons. Cancel dismisses. Confirm calls MD18CallBack.comfir() when a
 * callback is set but does not close the dialog, so the callback must dismiss it if needed. The
 * single-argument constructor leaves the callback null, which the check in onClick tolerates.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog18 extends Dialog implements View.OnClickListener {
	private TextView mComfir, mCancel;
	private MD18CallBack mCallBack;

	public MyDialog18(Context context) {
		super(context);
	}

	public MyDialog18(Context context, int theme,MD18CallBack mCallBack) {
		super(context, theme);
		this.mCallBack = mCallBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog18);
		initView();
	}

	private void initView() {
		mComfir=(TextView) findViewById(R.id.tv_md18_comfir);
		mCancel=(TextView) findViewById(R.id.tv_md18_cancel);
		mCancel.setOnClickListener(this);
		mComfir.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_md18_cancel:
			dismiss();
			break;
		case R.id.tv_md18_comfir:
			if (mCallBack != null) {
				mCallBack.comfir();
			}
			break;
		default:
			break;
		}
	}

	public interface MD18CallBack{
		public void comfir();
	}
}

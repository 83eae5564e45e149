/*
 * Shows the activity_uplevel layout, whose only wired control is the back image, and a tap on it
 * closes the screen. initData does nothing.
 */
package com.pellelor.quyue.activity;

import android.view.View;
import android.widget.ImageView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class UpLevelActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mBack;

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.iv_uplevel_back);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_uplevel_back:
			finish();
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_uplevel;
	}

}

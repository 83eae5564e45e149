/*
 * Shows a details screen filled from intent extras and offers three actions on it. initData copies
 * name, number, address and time into views and fields, and the int "num" decides how many of
 * xin1..xin5 are made visible. It uses the views found in initView, so initView must have run
 * first. The "determine" tap opens ActivityReleaseBase with the stored name and closes this
 * screen. The rl4 tap opens a dialog that shows the time and the number and can place a call, and
 * "back" simply closes the screen.
 */
package com.pellelor.quyue.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;

public class Travel_Sports_Details extends BaseActivity implements View.OnClickListener {

	/**
	 * determine, rl4 and back are the only views that get click listeners, in initEvents.
	 */
	private RelativeLayout determine;
	private RelativeLayout rl4;
	private TextView number,address,name;
	private ImageView xin1,xin2,xin3,xin4,xin5;
	private Context mContext;
	private ImageView back;
	/**
	 * time and nm are saved in initData for later taps: time fills the phone dialog, and nm is
	 * forwarded to ActivityReleaseBase.
	 */
	private String time;
	private String nm;
	/**
	 * Number of xin views to show, read from the "num" extra.
	 */
	private int num=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		mContext=Travel_Sports_Details.this;
		determine=(RelativeLayout) findViewById(R.id.determine);
		rl4=(RelativeLayout) findViewById(R.id.rl4);
		number=(TextView) findViewById(R.id.number);
		address=(TextView) findViewById(R.id.address);
		name=(TextView) findViewById(R.id.name);
		xin1=(ImageView) findViewById(R.id.xin1);
		xin2=(ImageView) findViewById(R.id.xin2);
		xin3=(ImageView) findViewById(R.id.xin3);
		xin4=(ImageView) findViewById(R.id.xin4);
		xin5=(ImageView) findViewById(R.id.xin5);
		back=(ImageView) findViewById(R.id.back);
	}
	@Override
	@SuppressWarnings("deprecation")
	protected void initData() {
		// getIntentData comes from BaseActivity, and the lines below assume it returns a non-null
		// Bundle.
		Bundle bundle = getIntentData();
		nm = bundle.getString("name");
		String num2 = bundle.getString("number");
		String add = bundle.getString("address");
		time = bundle.getString("time");
		// Bundle.getInt returns 0 when "num" is missing, and then none of the xin views is
		// changed.
		num=bundle.getInt("num");
		Logg.i("TAG","num="+num);
		number.setText(num2);
		address.setText(add);
		name.setText(nm);
		// Each branch shows the first num images, so num=3 shows xin1, xin2 and xin3. Values
		// outside 1..5 match no branch and leave every xin view as the layout set it.
		if(num==1){
			xin1.setVisibility(View.VISIBLE);
		}
		if(num==2){
			xin1.setVisibility(View.VISIBLE);
			xin2.setVisibility(View.VISIBLE);
		}
		if(num==3){
			xin1.setVisibility(View.VISIBLE);
			xin2.setVisibility(View.VISIBLE);
			xin3.setVisibility(View.VISIBLE);
		}
		if(num==4){
			xin1.setVisibility(View.VISIBLE);
			xin2.setVisibility(View.VISIBLE);
			xin3.setVisibility(View.VISIBLE);
			xin4.setVisibility(View.VISIBLE);
		}
		if(num==5){
			xin1.setVisibility(View.VISIBLE);
			xin2.setVisibility(View.VISIBLE);
			xin3.setVisibility(View.VISIBLE);
			xin4.setVisibility(View.VISIBLE);
			xin5.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invitation_sports;
	}

	@Override
	protected void initEvents() {
		determine.setOnClickListener(this);
		rl4.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.determine://邀约他
			Intent in = new Intent(mContext,ActivityReleaseBase.class);
			in.putExtra("name", nm);//邀约的用户
			// finish() only schedules this activity to close, so the startActivity call on the
			// next line still runs.
			finish();
			startActivity(in);			
			break;
		case R.id.rl4://点击联系电话
			// A new dialog is built on every tap. Its local "number" view shadows the field, which
			// is why the field is reached through this.number.
			final Dialog dia=new Dialog(mContext);
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia.setContentView(R.layout.itme_dialog_food);
			dia.getWindow().setBackgroundDrawableResource(R.drawable.bg_item_dialog);
			dia.show();
			TextView number=(TextView) dia.findViewById(R.id.number);
			TextView time1=(TextView) dia.findViewById(R.id.time);
			TextView cancel=(TextView) dia.findViewById(R.id.cancel);
			TextView call=(TextView) dia.findViewById(R.id.call);
			time1.setText(time);
			number.setText(this.number.getText());
			
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
			call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// The call intent is built only when the trimmed number text is non-empty.
					// Otherwise the tap just closes the dialog.
					if (Travel_Sports_Details.this.number.getText().toString().trim() != null
							&& !Travel_Sports_Details.this.number.getText().toString().trim().isEmpty()) {
						// ACTION_CALL dials at once instead of opening the dialer, and Android
						// requires the CALL_PHONE permission for it.
						intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ Travel_Sports_Details.this.number.getText().toString().trim()));
					}
					dia.dismiss();
					if (intent != null) {
						startActivity(intent);
					}
				}
			});
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}

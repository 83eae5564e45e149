/*
 * Incoming video call screen: the "ext" extra carries the caller's id, name and avatar as JSON,
 * which fill the avatar, name and blurred background views. The refuse button ends the screen.
 * mHandler drives the rest: message 1 redraws the elapsed time from the time field as mm:ss, and
 * message 2 switches to the connected layout and starts mThread.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoReciveActivity extends Activity implements View.OnClickListener{
	private ImageView iv_rvideo_refuse,iv_rvideo_receive;
	private ImageView iv_rvideo_head;
	private ImageView iv_rvoice_bg;
	private TextView tv_rvideo_name,tv_rvideo_state,tv_rvideo_time;
	private String ext;
	private String user_id,user_name,user_icon;
	private String my_id;
	/**
	 * Elapsed call time in milliseconds, formatted by getFormatedDateTime when message 1 arrives.
	 */
	private Long time=(long) 0;
	private LinearLayout ll_rvideo1,ll_rvideo2;
	private Thread mThread;
	/**
	 * Set to 1 by message 2, marking the call as connected.
	 */
	private int CellEndState=0;
	private int videoState=0;
	private DBService db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recivevideo);
		// initView must run first, because getIntentData loads images and text into the views it
		// binds.
		initView();
		getIntentData();
		initClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mThread!=null) {
			mThread=null;
		}
	}
	private void getIntentData(){
		ext=getIntent().getStringExtra("ext");
		my_id=getIntent().getStringExtra("my_id");
		try {
			// The keys are named my_* because VideoSendActivity builds this object from its own
			// user, so here they describe the caller. Malformed JSON or a missing key only logs,
			// leaving the views that follow unset.
			JSONObject object=new JSONObject(ext);
			user_id=object.getString("my_id");
			user_icon=object.getString("my_icon");
			user_name=object.getString("my_name");
			Glide.with(this).load(user_icon).into(iv_rvideo_head);
			tv_rvideo_name.setText(EmojiUtil.toEmojiFromByte(user_name));
			Glide.with(this).load(user_icon).into(iv_rvoice_bg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initView(){
		iv_rvideo_refuse=(ImageView) findViewById(R.id.iv_rvideo_refuse);
		iv_rvideo_receive=(ImageView) findViewById(R.id.iv_rvideo_receive);
		iv_rvideo_head=(ImageView) findViewById(R.id.iv_rvideo_head);
		iv_rvoice_bg=(ImageView) findViewById(R.id.iv_rvoice_bg);
		tv_rvideo_name=(TextView) findViewById(R.id.tv_rvideo_name);
		ll_rvideo1=(LinearLayout) findViewById(R.id.ll_rvideo1);
		ll_rvideo2=(LinearLayout) findViewById(R.id.ll_rvideo2);
		tv_rvideo_state=(TextView) findViewById(R.id.tv_rvideo_state);
		tv_rvideo_time=(TextView) findViewById(R.id.tv_rvideo_time);
		db = DBService.getInstance(this);
	}
	private void initClick(){
		iv_rvideo_refuse.setOnClickListener(this);
		iv_rvideo_receive.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		event.getKeyCode();
	    return super.onKeyDown(keyCode, event);
	}
	/**
	 * Formats milliseconds as minutes:seconds in UTC so no zone offset is added, e.g. 75000 gives
	 * "01:15". Hours are dropped, so 3675000 also gives "01:15".
	 */
	private String getFormatedDateTime(long milis) {
		SimpleDateFormat formater = new SimpleDateFormat("mm:ss");		
		formater.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(milis);
		return formater.format(date);
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rvideo_refuse:
			finish();
			break;
		}
	}
	private Handler mHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				tv_rvideo_time.setText(getFormatedDateTime(time));
				break;
			case 2:
				// Connected layout: caller details and the second button row are hidden, and the
				// timer is shown.
				CellEndState=1;
				tv_rvideo_state.setVisibility(View.GONE);
				tv_rvideo_name.setVisibility(View.GONE);
				iv_rvideo_head.setVisibility(View.GONE);
				ll_rvideo2.setVisibility(View.GONE);
				tv_rvideo_time.setVisibility(View.VISIBLE);
				// The cast requires ll_rvideo1's parent to be a RelativeLayout; clearing the left
				// margin and centring it horizontally puts the remaining row in the middle.
				RelativeLayout.LayoutParams msurfaceview_layoutParams=(RelativeLayout.LayoutParams) ll_rvideo1.getLayoutParams();
				msurfaceview_layoutParams.leftMargin=0;
		        msurfaceview_layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        ll_rvideo1.setLayoutParams(msurfaceview_layoutParams);
				// A Thread can be started only once, so a second message 2 would throw
				// IllegalThreadStateException.
				mThread.start();
				break;
			}		
		}
	};

}

/*
 * Outgoing video call screen: it shows the callee's avatar and name from the intent and packs the
 * caller's own id, name and icon into the ext JSON that VideoReciveActivity parses. getIntentData
 * must run before initView, because initView reads user_icon and user_name. CellEndState records
 * how the call ended: 0 while waiting, 1 once connected (message 2), 2 on message 3, and 3 when
 * the user cancels before connecting.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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

public class VideoSendActivity extends Activity implements View.OnClickListener{
	private ImageView iv_svideo_refuse;
	private ImageView iv_svideo_head;
	private TextView tv_svideo_name,tv_svideo_time;
	private TextView tv_svideo_state;
	private String ext;
	private String user_id,user_name,user_icon;
	private String my_id,my_name,my_icon;
	/**
	 * Elapsed call time in milliseconds, shown by message 1.
	 */
	private Long time=(long) 0;
	private Thread mThread;
	private int CellEndState=0;
	private int videoState=0;
	private DBService db;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendvideo);
		getIntentData();
		initView();
		initSend();
		initClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mThread!=null) {
			mThread=null;
		}
	}
	private void initView(){
		iv_svideo_refuse=(ImageView) findViewById(R.id.iv_svideo_refuse);
		iv_svideo_head=(ImageView) findViewById(R.id.iv_svideo_head);
		Glide.with(this).load(user_icon).into(iv_svideo_head);
		tv_svideo_name=(TextView) findViewById(R.id.tv_svideo_name);
		tv_svideo_name.setText(EmojiUtil.toEmojiFromByte(user_name));
		tv_svideo_time=(TextView) findViewById(R.id.tv_svideo_time);
		tv_svideo_state=(TextView) findViewById(R.id.tv_svideo_state);
	}
	private void getIntentData(){
		user_id=getIntent().getStringExtra("user_id");
		user_name=getIntent().getStringExtra("user_name");
		user_icon=getIntent().getStringExtra("user_icon");
		my_id=getIntent().getStringExtra("my_id");
		my_name=getIntent().getStringExtra("my_name");
		my_icon=getIntent().getStringExtra("my_icon");
		// Keys are my_* because this side is the caller; the receiving screen reads the same keys.
		JSONObject object=new JSONObject();
		try {
			object.put("my_id", my_id);
			object.put("my_name", my_name);
			object.put("my_icon", my_icon);
			ext=object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		db = DBService.getInstance(this);
	}
	private void initClick(){
		iv_svideo_refuse.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int key = event.getKeyCode();
	    if(key == KeyEvent.KEYCODE_BACK){
	    	// Cancelling by the back key marks state 3 only if the call was not already connected,
	    	// so a connected call keeps state 1.
	    	if (CellEndState!=1) {
				CellEndState=3;
			}		
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.iv_svideo_refuse) {
			// Same rule as the back key: a refusal does not overwrite the connected state before
			// the screen closes.
			if (CellEndState!=1) {
				CellEndState=3;
			}	
			finish();
		}
	}
	/**
	 * Converts dp to pixels with the display density, e.g. 10dp at density 2.0 gives 20.
	 */
	private int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}
	/**
	 * Formats milliseconds as mm:ss in UTC so no zone offset shifts it, e.g. 75000 gives "01:15".
	 */
	private String getFormatedDateTime(long milis) {
		SimpleDateFormat formater = new SimpleDateFormat("mm:ss");		
		formater.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(milis);
		return formater.format(date);
	}	
	private Handler mHandler = new Handler() { 
		@Override
		public void handleMessage(Message msg) { 
			switch (msg.what) {
			case 1:
				tv_svideo_time.setText(getFormatedDateTime(time));
				break;
			case 2:
				// Connected: hides the callee details and status and shows the timer; mThread can
				// be started only once.
				CellEndState=1;
				tv_svideo_time.setVisibility(View.VISIBLE);
				tv_svideo_name.setVisibility(View.GONE);
				iv_svideo_head.setVisibility(View.GONE);
				tv_svideo_state.setVisibility(View.GONE);
				mThread.start();
				break;
			case 3:
				CellEndState=2;
				break;
			}		
		}
	};
	private void initSend(){
	}
}

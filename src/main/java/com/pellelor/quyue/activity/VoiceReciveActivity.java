/*
 * Shows an incoming voice-call screen for a caller described by a JSON "ext" extra, with answer,
 * reject, mute and speakerphone controls. onCreate saves the device's microphone-mute and
 * speakerphone states before any control can change them, and onDestroy puts them back. Answering
 * swaps the ringing panel for the in-call panel, and rejecting closes the screen. mHandler updates
 * the elapsed-time label on message 1, and on message 3 marks the call connected, shows the timer
 * and starts mThread.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class VoiceReciveActivity extends Activity implements View.OnClickListener{

	private ImageView iv_rvoice_refuse;
	private ImageView iv_rvoice_receive;
	private ImageView iv_rvoice_refuse2;
	private ImageView iv_rvoice_mute;
	private ImageView iv_rvoice_free;
	private ImageView iv_rvoice_head;
	private ImageView iv_rvoice_bg;
	private String ext;
	private String user_id;
	private String user_icon;
	private String user_name;
	private TextView tv_rvoice_name;
	private TextView tv_rvoice_state;
	private LinearLayout ll1_rvoice;
	private LinearLayout ll2_rvoice;
	private TextView tv_rvoice_time;
	private String my_id;
	private DBService db;
	/**
	 * Elapsed call time in milliseconds, formatted by message 1.
	 */
	private Long time=0l;
	private Thread mThread;
	/**
	 * Set to 1 once message 3 reports the call as connected.
	 */
	private int CellEndState=0;
	private AudioManager mAudioManager;
	private boolean mMicMuteBefore, mSpeakerBefore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recivevoice);
		mAudioManager=(AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Captured before the click listeners are attached, so the restore in onDestroy returns
		// the state from before this screen opened.
		mMicMuteBefore = mAudioManager.isMicrophoneMute();
		mSpeakerBefore = mAudioManager.isSpeakerphoneOn();
		initView();
		getIntentData();
		initClick();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mThread!=null){
			mThread = null;
		}
		mAudioManager.setMicrophoneMute(mMicMuteBefore);
		mAudioManager.setSpeakerphoneOn(mSpeakerBefore);
	}
	private void initView() {
		iv_rvoice_refuse = (ImageView) findViewById(R.id.iv_rvoice_refuse);
		iv_rvoice_receive = (ImageView) findViewById(R.id.iv_rvoice_receive);
		iv_rvoice_mute = (ImageView) findViewById(R.id.iv_rvoice_mute);
		iv_rvoice_refuse2 = (ImageView) findViewById(R.id.iv_rvoice_refuse2);
		iv_rvoice_free = (ImageView) findViewById(R.id.iv_rvoice_free);
		iv_rvoice_head=(ImageView) findViewById(R.id.iv_rvoice_head);
		iv_rvoice_bg=(ImageView) findViewById(R.id.iv_rvoice_bg);
		tv_rvoice_name=(TextView) findViewById(R.id.tv_rvoice_name);
		tv_rvoice_state=(TextView) findViewById(R.id.tv_rvoice_state);
		tv_rvoice_state=(TextView) findViewById(R.id.tv_rvoice_state);
		tv_rvoice_time=(TextView) findViewById(R.id.tv_rvoice_time);
		ll1_rvoice=(LinearLayout) findViewById(R.id.ll1_rvoice);
		ll2_rvoice=(LinearLayout) findViewById(R.id.ll2_rvoice);
		db = DBService.getInstance(this);
	}
	private void getIntentData() {
		ext = getIntent().getStringExtra("ext");
		my_id=getIntent().getStringExtra("my_id");
		try {
			// The ext keys describe the caller from the sender's side. Bad JSON or a missing key
			// jumps to the catch, leaving the later fields unset and the images and name not
			// shown.
			JSONObject jsonExt = new JSONObject(ext);
			user_id = jsonExt.getString("my_id");
			user_icon = jsonExt.getString("my_icon");
			user_name = jsonExt.getString("my_name");
			/**接收端显示相关    **/
			Glide.with(this)
					.load(user_icon)
					.into(iv_rvoice_head);
			// The stored name is converted by EmojiUtil before display; the caller's icon fills
			// both the avatar and the background.
			tv_rvoice_name.setText(EmojiUtil.toEmojiFromByte(user_name));
			/**接收端界面显示  **/
			Glide.with(this)
					.load(user_icon)
					.into(iv_rvoice_bg);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void initClick() {
		iv_rvoice_refuse.setOnClickListener(this);
		iv_rvoice_receive.setOnClickListener(this);
		iv_rvoice_refuse2.setOnClickListener(this);
		iv_rvoice_mute.setOnClickListener(this);
		iv_rvoice_free.setOnClickListener(this);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_rvoice_time.setText(getFormatedDateTime(time));
				break;
			case 2:
				
				break;
			case 3:
				CellEndState = 1;
				tv_rvoice_time.setVisibility(View.VISIBLE);
				tv_rvoice_state.setVisibility(View.GONE);
				// Message 3 swaps the state label for the timer before starting the timer thread.
				mThread.start();
				break;
			}
		};
	};
	/**
	 * The call time is formatted as mm:ss in UTC, so durations of an hour or more wrap. 75000 ms
	 * reads 01:15.
	 */
	private String getFormatedDateTime(long time2) {
		// Uses the UTC zone so that a duration in milliseconds formats as elapsed minutes and
		// seconds with no local offset.
		SimpleDateFormat s = new SimpleDateFormat("mm:ss");
		s.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date=new Date(time2);
		return s.format(date);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets default handling, which closes the screen like a reject.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_rvoice_receive:
			ll2_rvoice.setVisibility(View.GONE);
			ll1_rvoice.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_rvoice_refuse:
			finish();
			break;
		case R.id.iv_rvoice_refuse2:
			break;
		case R.id.iv_rvoice_mute:
			// Microphone mute and speakerphone are device-wide AudioManager settings, so each tap
			// toggles them for all audio, not just this screen; onDestroy restores the state found
			// at start.
			mAudioManager.setMicrophoneMute(!mAudioManager.isMicrophoneMute());
			break;
		case R.id.iv_rvoice_free:
			// The speakerphone toggle is also device-wide and is restored in onDestroy.
			mAudioManager.setSpeakerphoneOn(!mAudioManager.isSpeakerphoneOn());
			break;
		}
		
	}
}

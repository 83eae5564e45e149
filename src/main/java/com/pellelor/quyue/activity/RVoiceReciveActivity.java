/*
 * Shows an incoming voice call with caller details from the Intent and buttons that answer,
 * refuse, mute the microphone or toggle the speakerphone. onCreate records the device's
 * microphone-mute and speakerphone states before any button can change them, and onDestroy writes
 * those states back. Refusing logs a call entry through DBService and updates the caller's
 * conversation row before closing, while answering opens MyAccountActivity.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RVoiceReciveActivity extends Activity implements View.OnClickListener {
    private ImageView iv_rvoice_refuse, iv_rvoice_receive, iv_rvoice_mute, iv_rvoice_refuse2, iv_rvoice_free,
            iv_rvoice_head, iv_rvoice_bg;
    private TextView tv_rvoice_name, tv_rvoice_state, tv_rvoice_time;
    private LinearLayout ll1_rvoice, ll2_rvoice;
    private DBService db;

    // 拓展字段，自己的id，对方id、头像、昵称
    private String ext, my_id, user_id, user_icon, user_name;
    private AudioManager mAudioManager;
    private Thread mThread;
    /**
     * Mute and speakerphone states found in onCreate, kept so onDestroy can undo whatever toggles
     * were made on this screen.
     */
    private boolean mMicMuteBefore, mSpeakerBefore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recivevoice);
        mAudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Read before any click listener is registered, so the snapshot is the device state before
        // this screen touched it.
        mMicMuteBefore = mAudioManager.isMicrophoneMute();
        mSpeakerBefore = mAudioManager.isSpeakerphoneOn();

        initView();

        // Must follow initView: it writes into iv_rvoice_head, iv_rvoice_bg and tv_rvoice_name,
        // which are null until initView finds them.
        getIntentData();

        initClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            mThread = null;
        }
        // Puts back the snapshot from onCreate, undoing any number of mute or speaker taps.
        mAudioManager.setMicrophoneMute(mMicMuteBefore);
        mAudioManager.setSpeakerphoneOn(mSpeakerBefore);
    }

    private void initView() {
        iv_rvoice_refuse = (ImageView) findViewById(R.id.iv_rvoice_refuse);
        iv_rvoice_receive = (ImageView) findViewById(R.id.iv_rvoice_receive);
        iv_rvoice_mute = (ImageView) findViewById(R.id.iv_rvoice_mute);
        iv_rvoice_refuse2 = (ImageView) findViewById(R.id.iv_rvoice_refuse2);
        iv_rvoice_free = (ImageView) findViewById(R.id.iv_rvoice_free);
        iv_rvoice_head = (ImageView) findViewById(R.id.iv_rvoice_head);
        iv_rvoice_bg = (ImageView) findViewById(R.id.iv_rvoice_bg);
        tv_rvoice_name = (TextView) findViewById(R.id.tv_rvoice_name);
        tv_rvoice_state = (TextView) findViewById(R.id.tv_rvoice_state);
        tv_rvoice_state = (TextView) findViewById(R.id.tv_rvoice_state);
        tv_rvoice_time = (TextView) findViewById(R.id.tv_rvoice_time);
        ll1_rvoice = (LinearLayout) findViewById(R.id.ll1_rvoice);
        ll2_rvoice = (LinearLayout) findViewById(R.id.ll2_rvoice);
        db = DBService.getInstance(RVoiceReciveActivity.this);
    }

    private void getIntentData(){
        // 获取对方信息
        ext = getIntent().getStringExtra("ext");
        my_id=getIntent().getStringExtra("my_id");
        user_id = getIntent().getStringExtra("user_id");
        user_icon = getIntent().getStringExtra("user_icon");
        user_name = getIntent().getStringExtra("user_name");

        Glide.with(RVoiceReciveActivity.this).load(user_icon).into(iv_rvoice_head);
        tv_rvoice_name.setText(EmojiUtil.toEmojiFromByte(user_name));
        Glide.with(RVoiceReciveActivity.this).load(user_icon).into(iv_rvoice_bg);

    }

    private void initClick() {
        iv_rvoice_refuse.setOnClickListener(RVoiceReciveActivity.this);
        iv_rvoice_receive.setOnClickListener(RVoiceReciveActivity.this);
        iv_rvoice_refuse2.setOnClickListener(RVoiceReciveActivity.this);
        iv_rvoice_mute.setOnClickListener(RVoiceReciveActivity.this);
        iv_rvoice_free.setOnClickListener(RVoiceReciveActivity.this);
    }

    /**
     * Formats the value as epoch milliseconds in the device's default time zone, keeping only
     * minutes and seconds.
     */
    private String getFormatedDateTime(long sec) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(sec));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Answering opens the member centre (MyAccountActivity) and closes this screen without
            // writing any log entry.
            case R.id.iv_rvoice_receive:
                startActivity(new Intent(RVoiceReciveActivity.this, MyAccountActivity.class));
                this.finish();
                break;
            case R.id.iv_rvoice_refuse:
                // Type 5 here where the video screen uses 6, with the same trailing 1; the time is
                // the current epoch milliseconds as a string.
                Chat chat = new Chat(user_id, user_icon,
                        user_name, "未接",
                        5, System.currentTimeMillis() + "", 1);
                db.addMessageLog(chat, my_id);
                // The caller's conversation row is filled from the Chat just logged, so both share
                // text, time and type.
                db.addUser(new Chat_User(user_id,chat.getIcon(),
                        chat.getName(),chat.getTime(),chat.getText(),
                        chat.getIssend() ,chat.getType(), 1),false,my_id);
                finish();
                break;
            case R.id.iv_rvoice_mute:
                // Microphone mute is device-wide AudioManager state. It is flipped from its
                // current value, and onDestroy restores the state found at start.
                mAudioManager.setMicrophoneMute(!mAudioManager.isMicrophoneMute());
                break;
            case R.id.iv_rvoice_free:
                // The speakerphone route is also global and is toggled from its current value.
                // onDestroy restores the state found at start.
                mAudioManager.setSpeakerphoneOn(!mAudioManager.isSpeakerphoneOn());
                break;
        }
    }
}

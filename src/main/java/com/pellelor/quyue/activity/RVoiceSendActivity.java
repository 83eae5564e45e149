/*
 * Shows an outgoing voice call to the user named in the Intent, with hang-up, mute and
 * speakerphone buttons. onCreate snapshots microphone-mute and speakerphone state, reads the
 * Intent, builds the views and starts a twenty-second thread. onDestroy interrupts that thread and
 * restores the audio state. If the sleep completes, the thread closes the screen and logs one
 * entry; hanging up logs a different text instead and interrupts the thread. Both entries use type
 * 5 and a trailing 0, where the receiving screens pass 1.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class RVoiceSendActivity extends Activity implements View.OnClickListener {

    private ImageView iv_svoice_refuse, iv_svoice_free, iv_svoice_head, iv_svoice_bg, iv_svoice_mute;
    private TextView tv_svoice_name, tv_svoice_state, tv_svoice_time;

    // 自己的信息
    private String my_id, my_name, my_icon;
    // 用户信息
    private String user_id, user_icon, user_name;

    private DBService db;
    private String ext;
    private AudioManager mAudioManager;
    private Thread mThread;
    private Long time = 0L;
    private boolean isend = false;
    private int CellEndState = 0;
    /**
     * Device audio state found in onCreate and written back in onDestroy.
     */
    private boolean mMicMuteBefore, mSpeakerBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendvoice);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMicMuteBefore = mAudioManager.isMicrophoneMute();
        mSpeakerBefore = mAudioManager.isSpeakerphoneOn();
        // getIntentData must run before initView, which loads user_icon and user_name into the
        // views; it also fetches db, which the timer thread and onClick use.
        getIntentData();
        initView();
        initClick();
        // Close and log an unanswered call after 20 seconds
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20000);
                    // finish only asks for the screen to close, so the log writes below still run
                    // on this thread.
                    finish();

                    Chat chat = new Chat(user_id, user_icon,
                            user_name, "对方未接",
                            5, System.currentTimeMillis() + "", 0);
                    db.addMessageLog(chat, my_id);
                    db.addUser(new Chat_User(user_id, chat.getIcon(),
                            chat.getName(), chat.getTime(), chat.getText(),
                            chat.getIssend(), chat.getType(), 1), false, my_id);
                } catch (InterruptedException e) {
                    // Reached when onDestroy or the hang-up button interrupts the sleep, and
                    // nothing is logged then.
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mThread != null) {
            // Interrupting wakes a thread still in its sleep, so closing early skips the timeout
            // entry.
            mThread.interrupt();
            mThread = null;
        }
        mAudioManager.setMicrophoneMute(mMicMuteBefore);
        mAudioManager.setSpeakerphoneOn(mSpeakerBefore);
    }

    private void getIntentData() {
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        user_icon = getIntent().getStringExtra("user_icon");
        my_id = getIntent().getStringExtra("my_id");
        my_name = getIntent().getStringExtra("my_name");
        my_icon = getIntent().getStringExtra("my_icon");
        // Packs the caller's own id, name and icon into a JSON string, e.g.
        // {"my_id":"7","my_name":"A","my_icon":"u"}. JSONObject.put with a null value removes the
        // key, so missing extras are simply absent.
        JSONObject exts = new JSONObject();
        try {
            exts.put("my_id", my_id);
            exts.put("my_name", my_name);
            exts.put("my_icon", my_icon);
            ext = exts.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        db = DBService.getInstance(RVoiceSendActivity.this);
    }

    private void initView() {
        iv_svoice_refuse = (ImageView) findViewById(R.id.iv_svoice_refuse);
        iv_svoice_head = (ImageView) findViewById(R.id.iv_svoice_head);
        Glide.with(RVoiceSendActivity.this).load(user_icon).into(iv_svoice_head);
        tv_svoice_name = (TextView) findViewById(R.id.tv_svoice_name);
        tv_svoice_name.setText(EmojiUtil.toEmojiFromByte(user_name));
        tv_svoice_state = (TextView) findViewById(R.id.tv_svoice_state);
        iv_svoice_bg = (ImageView) findViewById(R.id.iv_svoice_bg);
        Glide.with(RVoiceSendActivity.this).load(user_icon).into(iv_svoice_bg);
        tv_svoice_time = (TextView) findViewById(R.id.tv_svoice_time);
        iv_svoice_mute = (ImageView) findViewById(R.id.iv_svoice_mute);
        iv_svoice_free = (ImageView) findViewById(R.id.iv_svoice_free);
    }

    private void initClick() {
        iv_svoice_refuse.setOnClickListener(RVoiceSendActivity.this);
        iv_svoice_mute.setOnClickListener(RVoiceSendActivity.this);
        iv_svoice_free.setOnClickListener(RVoiceSendActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_svoice_refuse:
                // The log is written before the timer is interrupted, and the interrupt sends the
                // thread into its catch block, so the timeout entry is not also written if it is
                // still sleeping.
                Chat chat = new Chat(user_id, user_icon,
                        user_name, "已取消",
                        5, System.currentTimeMillis() + "", 0);
                db.addMessageLog(chat, my_id);
                db.addUser(new Chat_User(user_id, chat.getIcon(),
                        chat.getName(), chat.getTime(), chat.getText(),
                        chat.getIssend(), chat.getType(), 1), false, my_id);
                mThread.interrupt();
                finish();
                break;
            case R.id.iv_svoice_mute:
                // This toggles device-wide microphone mute from its current state; onDestroy
                // restores the state found at start.
                mAudioManager.setMicrophoneMute(!mAudioManager.isMicrophoneMute());
                break;
            case R.id.iv_svoice_free:
                // This toggles the global speakerphone route; onDestroy restores the state
                // found at start.
                mAudioManager.setSpeakerphoneOn(!mAudioManager.isSpeakerphoneOn());
                break;
        }
    }
}

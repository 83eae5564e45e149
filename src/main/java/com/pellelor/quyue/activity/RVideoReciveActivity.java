/*
 * Shows an incoming video call with the caller's name and picture taken from the launching Intent,
 * and offers answer and refuse buttons. initData starts a background thread that sleeps five
 * seconds and then records a missed call. Answering, refusing, the timeout and onDestroy all go
 * through claimMissedCall, which lets at most one of them act. Refusing and the timeout write the
 * same message-log entry and conversation row through DBService and close the screen, while
 * answering opens MyAccountActivity instead. A Handler switches the layout and refreshes timer
 * text on messages 1 and 2.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class RVideoReciveActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RVideoReciveActivity";

    /**
     * Duration shown by message 1; at 0 it renders as "00:00".
     */
    private Long time = 0L;

    private ImageView iv_rvideo_refuse, iv_rvideo_receive, iv_rvideo_head, iv_rvoice_bg;
    private TextView tv_rvideo_name, tv_rvideo_state, tv_rvideo_time;
    private String my_id, user_id, user_icon, user_name;

    /**
     * Set to 1 once message 2 switches the screen to its connected layout.
     */
    private int CellEndState = 0;
    private int videoState = 0;

    private LinearLayout ll_rvideo1, ll_rvideo2;

    private DBService db;
    /**
     * Pending timeout thread; non-null means no outcome has been claimed yet. It is volatile
     * because the timeout thread reads it while the UI thread clears it, and onDestroy checks it
     * outside the lock.
     */
    private volatile Thread mThread;

    /**
     * Claims the call's single outcome: the first caller finds mThread set, clears it and gets
     * true, and every later caller gets false, so a refuse click and the timeout cannot both log.
     * When called from another thread it interrupts the sleeping timeout, which then wakes into
     * its InterruptedException handler and writes nothing.
     */
    private synchronized boolean claimMissedCall() {
        if (mThread == null) return false;
        if (mThread != Thread.currentThread()) mThread.interrupt();
        mThread = null;
        return true;
    }

    @Override
    protected void initView() {
        iv_rvideo_refuse = (ImageView) findViewById(R.id.iv_rvideo_refuse);
        iv_rvideo_receive = (ImageView) findViewById(R.id.iv_rvideo_receive);
        iv_rvideo_head = (ImageView) findViewById(R.id.iv_rvideo_head);
        iv_rvoice_bg = (ImageView) findViewById(R.id.iv_rvoice_bg);
        tv_rvideo_name = (TextView) findViewById(R.id.tv_rvideo_name);
        ll_rvideo1 = (LinearLayout) findViewById(R.id.ll_rvideo1);
        ll_rvideo2 = (LinearLayout) findViewById(R.id.ll_rvideo2);
        tv_rvideo_state = (TextView) findViewById(R.id.tv_rvideo_state);
        tv_rvideo_time = (TextView) findViewById(R.id.tv_rvideo_time);
        db = DBService.getInstance(this);
    }

    @Override
    protected void initData() {
        // Extras missing from the Intent come back as null and are stored as null.
        my_id = getIntent().getStringExtra("my_id");
        user_id = getIntent().getStringExtra("user_id");
        user_icon = getIntent().getStringExtra("user_icon");
        user_name = getIntent().getStringExtra("user_name");
        // The same icon fills both the round head image and the background image.
        Glide.with(RVideoReciveActivity.this).load(user_icon).into(iv_rvideo_head);
        tv_rvideo_name.setText(EmojiUtil.toEmojiFromByte(user_name));
        Glide.with(RVideoReciveActivity.this).load(user_icon).into(iv_rvoice_bg);

        // Log a missed call and close if not answered within 5 seconds
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    // onDestroy clears mThread, so once the screen is gone the timeout writes
                    // nothing. A refuse click clears it before writing, so this check
                    // also keeps that call from being logged a second time.
                    if (claimMissedCall()) {

                        // Type 6 and trailing 1 match the refuse button's entry, and the time is
                        // the current epoch milliseconds as a decimal string.
                        Chat chat = new Chat(user_id, user_icon,
                                user_name, "未接",
                                6, System.currentTimeMillis() + "", 1);
                        db.addMessageLog(chat, my_id);
                        // The caller's conversation row is built from the just-built Chat's
                        // getters, so both records carry the same text and time.
                        db.addUser(new Chat_User(user_id, chat.getIcon(),
                                chat.getName(), chat.getTime(), chat.getText(),
                                chat.getIssend(), chat.getType(), 1), false, my_id);
                        finish();
                    }

                } catch (InterruptedException e) {
                    // Reached when claimMissedCall interrupts the sleep, and nothing is logged on
                    // this path.
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    @Override
    protected void initEvents() {

        iv_rvideo_refuse.setOnClickListener(RVideoReciveActivity.this);
        iv_rvideo_receive.setOnClickListener(RVideoReciveActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Claiming here both interrupts the sleeping timeout and nulls mThread, so a timeout that
        // wakes later finds nothing to claim.
        if (mThread != null) {
            claimMissedCall();
        }

    }

    // 计时
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 redraws the timer text from time.
                case 1:
                    tv_rvideo_time.setText(getFormatedDateTime(time));
                    break;
                // Message 2 hides the caller details and the second button row, shows the timer,
                // and centres the first row.
                case 2:
                    CellEndState = 1;
                    tv_rvideo_state.setVisibility(View.GONE);
                    tv_rvideo_name.setVisibility(View.GONE);
                    iv_rvideo_head.setVisibility(View.GONE);
                    ll_rvideo2.setVisibility(View.GONE);
                    tv_rvideo_time.setVisibility(View.VISIBLE);
                    // The params object is the view's own; it is changed in place and set back so
                    // the layout is redone.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_rvideo1.getLayoutParams();
                    params.leftMargin = 0;
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ll_rvideo1.setLayoutParams(params);
                    mThread.start();
                    break;
            }
        }
    };

    /**
     * The value is treated as milliseconds since the epoch and formatted in UTC, keeping only
     * minutes and seconds, so 65000 gives "01:05".
     */
    private String getFormatedDateTime(long sec) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // UTC stops the local offset from shifting the minutes; in a zone half an hour ahead,
        // 65000 would show "31:05" instead.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(sec));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rvideo_receive:
                // Answering opens the member centre and closes the screen, as the voice screen
                // does; the timeout then logs no missed call.
                if (!claimMissedCall()) break;
                startActivity(new Intent(RVideoReciveActivity.this, MyAccountActivity.class));
                finish();
                break;
            case R.id.iv_rvideo_refuse:
                // Refusing must win the claim first; if the timeout or an earlier tap already
                // claimed, this tap does nothing.
                if (!claimMissedCall()) break;
                // Writes the same entry as the timeout, so a refused call and an unanswered one
                // look alike in the log.
                Chat chat = new Chat(user_id, user_icon,
                        user_name, "未接",
                        6, System.currentTimeMillis() + "", 1);
                db.addMessageLog(chat, my_id);
                db.addUser(new Chat_User(user_id, chat.getIcon(),
                        chat.getName(), chat.getTime(), chat.getText(),
                        chat.getIssend(), chat.getType(), 1), false, my_id);
                finish();
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recivevideo;
    }
}

/*
 * Plays a looping video from the "uri" extra through a URL obtained from App.getProxy, and for a
 * non-zero "type" also shows the poster's name, distance, avatar, like count and view count.
 * initView binds the views that initData then fills, so it must run first. initData starts
 * saveData, whose background thread reports the user's like state to mHandler and records a view.
 * Likes are then toggled locally in onClick and each tap is passed to db.savaZan. Playback is set
 * up again on every onResume.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {
    private VideoView mVideoView;

    private ImageView mHead, mBack;
    private TextView mName, mDistance, mZanNum, mSeeNum, mPlayNum;
    private ImageView mZan, mSee;
    private LinearLayout mFollow;
    /**
     * Filled only when type is non-zero; with type 0 they stay null and saveData is never started.
     */
    private String did, my_id, uid;
    /**
     * Whether the current user has liked this item: set by mHandler when the database reports 1,
     * flipped on each tap.
     */
    private boolean isZan = false;
    private DBService db;
    private String uri;
    private int type;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_000000).init();
        mVideoView = (VideoView) findViewById(R.id.videoview);
        mHead = (ImageView) findViewById(R.id.iv_avp_head);
        mName = (TextView) findViewById(R.id.tv_avp_name);
        mDistance = (TextView) findViewById(R.id.tv_avp_distance);
        mZan = (ImageView) findViewById(R.id.iv_avp_zan);
        mZanNum = (TextView) findViewById(R.id.tv_avp_zannum);
        mSee = (ImageView) findViewById(R.id.iv_avp_see);
        mSeeNum = (TextView) findViewById(R.id.tv_avp_seenum);
        mPlayNum = (TextView) findViewById(R.id.tv_avp_playnum);
        mFollow = (LinearLayout) findViewById(R.id.ll_avp_addfollow);
        mBack = (ImageView) findViewById(R.id.iv_avp_back);
    }

    @Override
    protected void initData() {
        db = DBService.getInstance(this);
        uri = getIntent().getStringExtra("uri");
        // A missing extra defaults to 0, which takes the branch that hides the counters.
        type = getIntent().getIntExtra("type", 0);
        // type 0 hides the like and view counters
        if (type ==0) {
            mZan.setVisibility(View.GONE);
            mZanNum.setVisibility(View.GONE);
            mSee.setVisibility(View.GONE);
            mSeeNum.setVisibility(View.GONE);
        } else {
            did = getIntent().getStringExtra("did");
            my_id = getIntent().getStringExtra("my_id");
            uid = getIntent().getStringExtra("uid");

            // my_id must be present in this branch because equals is called on it; the follow
            // button is hidden when the viewer is the poster.
            if (my_id.equals(uid)) {
                mFollow.setVisibility(View.GONE);
            }

            mName.setText(getIntent().getStringExtra("name"));
            mDistance.setText(getIntent().getStringExtra("dis"));
            Glide.with(this).load(getIntent().getStringExtra("head")).into(mHead);

            // The thread's reply is handled on the main thread only after initData returns, so the
            // like text set just below is already in place when mHandler adds to it.
            saveData();
            // Zero likes shows the placeholder text instead of a number, e.g. zan=0 gives "赞" and
            // zan=5 gives "5".
            if (getIntent().getIntExtra("zan", 0) == 0) {
                mZanNum.setText("赞");
            } else {
                mZanNum.setText("" + getIntent().getIntExtra("zan", 0));
            }
            // Adds one so this view is counted, e.g. see=9 shows "10" and "播放10次".
            int see = getIntent().getIntExtra("see", 0) + 1;
            mSeeNum.setText("" + see);
            mPlayNum.setText("播放" + see + "次");
        }

    }

    @Override
    protected void initEvents() {
        mZan.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videoplay;
    }

    /**
     * Runs the database work off the main thread; the getZan result travels as Message.what, and
     * mHandler acts only on the value 1. The view record is saved after that message is sent.
     */
    private void saveData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(db.getZan(did, my_id));
                db.savaSee(did, 0, my_id);
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isZan = true;
                if (mZanNum.getText().toString().equals("赞")) {
                    mZanNum.setText("1");
                } else {
                    int num = Integer.parseInt(mZanNum.getText().toString());
                    mZanNum.setText("" + (num + 1));
                }
                mZan.setBackgroundResource(R.drawable.dy_selzan);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The proxied URL is rebuilt and playback restarted each time the activity resumes.
        String proxyUrl = App.getProxy(this).getProxyUrl(uri);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called.
                return true;
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set once the player is prepared, so the clip replays until the
                // activity leaves.
                mp.setLooping(true);
            }
        });
        mVideoView.setVideoPath(proxyUrl);
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avp_zan:
                if (isZan) {
                    isZan = false;
                    // When isZan is true the text is always numeric, because liking always
                    // replaces the placeholder with a number, so parseInt does not meet "赞" here.
                    int num = Integer.parseInt(mZanNum.getText().toString());
                    // Unliking the last like returns to the placeholder, e.g. "1" becomes "赞" and
                    // "3" becomes "2".
                    if (num == 1) {
                        mZanNum.setText("赞");
                    } else {
                        mZanNum.setText("" + (num - 1));
                    }
                    mZan.setBackgroundResource(R.drawable.dy_zan);
                } else {
                    isZan = true;
                    if (mZanNum.getText().toString().equals("赞")) {
                        mZanNum.setText("1");
                    } else {
                        int num = Integer.parseInt(mZanNum.getText().toString());
                        mZanNum.setText("" + (num + 1));
                    }
                    mZan.setBackgroundResource(R.drawable.dy_selzan);
                }
                // Called with the same arguments for both like and unlike.
                db.savaZan(did, 0, my_id);
                break;
            case R.id.iv_avp_back:
                this.finish();
                break;
        }
    }
}

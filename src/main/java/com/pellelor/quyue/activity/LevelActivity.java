/*
 * Shows a user's level screen, covering the level, total score, progress toward the next level and
 * a ring chart of three scores. initData reads the user id, self flag, sex and city from the
 * intent. It then loads a Level on a worker thread, from DBService for the user's own profile or
 * through Util.getAccount2 for anyone else, and passes mHandler to both. When message 4 or 5
 * arrives with that Level, initInfo fills the views and queues message-2 steps that animate the
 * progress bar. The back button closes the screen and the upgrade text opens UpLevelActivity.
 */
package com.pellelor.quyue.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Level;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.RingView;
import com.pellelor.yuemo.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;

    private TextView mTitle, mTVLevel,mAllFen,mMore,mSex,mAdd,mMin,mMax,mFenLevel,mActive,mCharm,mRich,mUpLevel;


    private ProgressBar mProgressBar;
    private RingView mFenC;

    private Level mLevel;
    private String user_id,user_sex,user_city;
    private boolean isMyself;
    private DBService db;
    private ArrayList<NameValuePair> params;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_level_back);
        mTitle = (TextView) findViewById(R.id.tv_level_title);
        mTVLevel = (TextView) findViewById(R.id.tv_level_level);
        mAllFen = (TextView) findViewById(R.id.tv_level_allfen);
        mMore = (TextView) findViewById(R.id.tv_level_more);
        mSex = (TextView) findViewById(R.id.tv_level_sex);
        mAdd = (TextView) findViewById(R.id.tv_level_add);
        mMin = (TextView) findViewById(R.id.tv_level_min);
        mMax = (TextView) findViewById(R.id.tv_level_max);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_level);
        mFenLevel = (TextView) findViewById(R.id.tv_level_fenLevel);
        mActive = (TextView) findViewById(R.id.tv_level_active);
        mCharm = (TextView) findViewById(R.id.tv_level_charm);
        mRich = (TextView) findViewById(R.id.tv_level_rich);
        mFenC = (RingView) findViewById(R.id.mv_level_3);
        mUpLevel= (TextView) findViewById(R.id.tv_level_up);
    }

    @Override
    protected void initData() {
        user_id = getIntent().getStringExtra("user_id");
        isMyself = getIntent().getBooleanExtra("isMyself",false);
        user_sex = getIntent().getStringExtra("user_sex");
        user_city = getIntent().getStringExtra("user_city");
        // Spaces are removed from the city because it is joined straight into the "超越" sentence.
        user_city = user_city.replace(" ","");
        if(!isMyself){
            mTitle.setText("TA的约么等级");
        }
        // Loading runs off the main thread, and results come back only as messages to mHandler, so
        // every view update happens on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid",user_id));
                if(isMyself){
                    db = DBService.getInstance(LevelActivity.this);
                    db.getMyLevel(user_id,mHandler);
                }else{
                    Util.getAccount2(LevelActivity.this,params,mHandler);
                }
            }
        }).start();
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mUpLevel.setOnClickListener(this);
    }

    /**
     * The handler is built while the activity is constructed, so it runs on that thread's looper.
     * Message 2 carries one progress value, and messages 4 and 5 both carry a Level and are
     * handled the same way.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2:
                    int progress = (int) msg.obj;
                    mProgressBar.setProgress(progress);
                    break;
                case 5:
                    initInfo(msg);
                    break;

                case 4:
                    initInfo(msg);
                    break;


            }
        }
    };
    private void initInfo (Message msg){
        mLevel = (Level) msg.obj;
        mTVLevel.setText("Lv. "+mLevel.getLevel());
        // The total score is the sum of the active, charm and rich scores, and the same three
        // values drive the ring chart below.
        int aLLfen = mLevel.getActive()+mLevel.getCharm()+mLevel.getRich();
        mAllFen.setText("当前分值："+aLLfen+"分");
        String more;
        // The share of users beaten is twice the level, capped at 99%: level 30 gives "60%", and
        // level 50 gives 100, which shows as "99%".
        if(mLevel.getLevel()*2>=100){
            more = "99%";
        }else{
            more  = mLevel.getLevel()*2 +"%";
        }
        mAdd.setText("超越"+ user_city);
        mMore.setText(more);
        if(user_sex.equals("2")){
            mSex.setText("的女性用户");
        }
        mMin.setText("Lv."+mLevel.getLevel()+"("+mLevel.getMin()+")");
        mMax.setText("Lv."+(1+mLevel.getLevel())+"("+mLevel.getMax()+")");
        // a1 is a float, so the next line divides in floating point. With min 100, max 200 and
        // total 150, a2 is 0.5 and pro is 50.
        float a1 = mLevel.getMin();
        float a2 = (aLLfen-a1)/(mLevel.getMax()-a1);
        int pro = (int) (a2*100);
        // animate the progress bar one percent step every 20 ms
        for(int i=0;i<pro;i++){
            // Step i sets the bar to i+1 after (i+1)*20 ms, so a pro of 50 ends at 50 after one
            // second, and each message sets an absolute value.
            Message  msg1 = new Message();
            msg1.what = 2;
            msg1.obj = i+1;
            mHandler.sendMessageDelayed(msg1,(i+1)*20);
        }

        mFenLevel.setText("级别：Lv."+mLevel.getLevel());
        mActive.setText(mLevel.getActive()+"");
        mCharm.setText(mLevel.getCharm()+"");
        mRich.setText(mLevel.getRich()+"");
        // The colour order must match the value order set next: active, charm, rich.
        mFenC.setColors(new int[]{
                Color.parseColor("#20bdf2"),
                Color.parseColor("#5974E9"),
                Color.parseColor("#fb6649")});
        mFenC.setValues(new int[]{mLevel.getActive(),mLevel.getCharm(),mLevel.getRich()});
        // A drawing failure is only logged, and the text views filled above stay as they are.
        try {
            mFenC.startDraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_level_back:
                LevelActivity.this.finish();
                break;
            case R.id.tv_level_up:
                startActivity(new Intent(LevelActivity.this,UpLevelActivity.class));
                break;
        }
    }

}

/*
 * Builds and publishes an invitation to eat out: the user picks a place, a time, a wanted gender
 * and who pays, sets two tick toggles, writes a description and may add one picture and one voice
 * clip. On publish, onClick checks the fields in order and runs the sensitive-word filter, then
 * starts UpFile uploads or, with no media, posts message 11. mHandler takes it from there: it
 * turns code-9 messages into URLs, builds invitParams on a new thread and calls
 * Util.invitationPic. Code 2 then opens Activity_AddGift and code 3 reports failure. Voice
 * recording is press-and-hold on bt, gated by RECORD_AUDIO through PermissionsDispatcher, and the
 * fields below carry the form state between these steps.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.SummerSelAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.TimeUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.PopupWindowFactory;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

/**
 * This annotation makes PermissionsDispatcher generate ActivityEatPermissionsDispatcher, which the
 * touch listener and onRequestPermissionsResult call to reach onAudioNeed and onAudioNever.
 */
@RuntimePermissions
public class ActivityEat extends BaseActivity implements View.OnClickListener, SummerSelAdapter.CallBack {
    private static final String TAG = "ActivityEat";
    private Context mContext;
    private DBService db;
    private Dialog dialog;
    private String uid, nickname, age, sex, my_icon;
    /**
     * Toggle counters read at publish: me == 1 sends iscar "1" and any other value sends "0"; to
     * == 0 sends isf "1", otherwise "0". rl2 flips me between 1 and 2, rl_girls flips to between 0
     * and 1, and choosing boy or none forces to to 1.
     */
    private int to = 0, me = 1;
    /**
     * Local paths of the chosen pictures. onActivityResult clears the list before adding, so it
     * holds zero or one entry; the grid adapter shows it and the publish branches test its size.
     */
    private List<String> selList = new ArrayList<>();
    private GridView gv_eat_select;
    private SummerSelAdapter selAdapter;
    //选择性别
    private RelativeLayout rl_boy, rl_girl, rl_none;
    private ImageView boy_img, girl_img;
    /**
     * Wanted-gender code set by the three gender rows: "0" boy, "1" girl, "2" none. It stays empty
     * until a row is tapped, and while empty it blocks publishing.
     */
    private String check = "";
    //选择费用
    private TextView AA, toMyself;
    /**
     * Cost choice. cleanMoney resets both to "-1", then the tapped option sets its own value:
     * after AA, aa is "0" and tomy "-1"; after toMyself, aa is "-1" and tomy "1". Both start
     * empty, so no cost counts as chosen until one is tapped.
     */
    private String aa = "", tomy = "";
    //主界面控件
    private TextView title, type1, location, time, boy, girl, none;
    private ImageView ok, back, img_pick, img_girl;
    //发布参数
    private String type = "6", place = "", demand = "", time1 = "", text = "",
            target = "", etime = "", style = "", fee = "0", ysex = "0", isf = "0", iscar = "0",
            label = "约人吃饭", pro, ct, verify, latitude, longitude;
    private RelativeLayout didian, shijian, rl2, rl_girls;
    private Dialog dlTime;
    //选择时间
    private RelativeLayout rl_time, rl_weekend, rl_date;
    //录音按钮
    private Button bt;
    private LinearLayout ll;
    //录音ui
    private TextView speak, milli;
    private ImageView delete, animation, voice;
    //输入框
    private EditText et_input;
    //添加图片-录音
    private ImageView movie;
    /**
     * ll_pic is the add-picture row, hidden once a picture is chosen and shown again after it is
     * removed.
     */
    private RelativeLayout ll_pic, ll_voice;
    /**
     * VoicePath is the recorded file path, set by the recorder's onStop and nulled by deleteVoice.
     * split is the formatted duration minus its first three characters, shown by playVoice.
     */
    private String VoicePath, split;
    private SharedPreferences spinfo, mSpFirst;
    private SharedPreferences.Editor mInfoEditor;
    //录音
    private AudioRecoderUtils mAudioRecoderUtils;
    private PopupWindowFactory mPop;
    private ImageView mImageView;
    private TextView mTextView;

    /**
     * Upload mode chosen at publish and read by handler case 9: 0 means picture only, 1 voice
     * only, 2 both.
     */
    private int upType = 0;
    private String resultImg, resultAudio;
    /**
     * Counts code-9 messages in mode 2. With the single allowed picture, publish starts one image
     * upload and one audio upload, so the second message brings the count to 2 and triggers the
     * request.
     */
    private int comfirPicNum = 0;

    /**
     * Shared by every publish thread; each one clears and refills it before calling
     * Util.invitationPic.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2: //发布
                    dialog.dismiss();
                    // Active points are granted once per calendar day. The stored last-publish
                    // date, formatted yyyy-MM-dd by getTime, is compared with today's, and points
                    // are added only when they differ or none is stored.
                    final String mFirst = mSpFirst.getString("firstInvi", "");//获取发布的日期
                    final String mNow = getTime(System.currentTimeMillis() + ""); // 获取当前的日期
                    if (mFirst.equals("") || !mFirst.equals(mNow)) {//日期相同的话就不加活跃值，否则加3
                        SharedPreferences.Editor mEditor = mSpFirst.edit();
                        mEditor.putString("firstInvi", mNow);
                        mEditor.commit();
                        // Example: a stored active of 10 becomes 13; it is saved locally here and
                        // written to the database on the worker thread.
                        final int activity = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", activity);
                        mInfoEditor.commit();
                        db = DBService.getInstance(ActivityEat.this);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                db.upActive(getIntent().getStringExtra("my_id"), activity);
                                // The level comes from the sum of active, charm and rich. The new
                                // active was committed above, so this sum includes the +3. A level
                                // above the stored grade is saved and announced through message 6.
                                int grade = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                                if (grade > spinfo.getInt("grade", 0)) {
                                    mInfoEditor.putInt("grade", grade);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }

                    // Whether or not points were added, success moves on to Activity_AddGift,
                    // forwarding msg.obj as yid together with the user's profile extras, and
                    // closes this screen.
                    Intent intent = new Intent(mContext, Activity_AddGift.class);
                    intent.putExtra("yid", msg.obj.toString());
                    intent.putExtra("my_id", uid);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", nickname);
                    intent.putExtra("my_sex", sex);
                    intent.putExtra("my_city", getIntent().getStringExtra("my_city"));
                    intent.putExtra("my_age", age);
                    intent.putExtra("cantoChat", getIntent().getIntExtra("cantoChat", 0));
                    startActivity(intent);
                    finish();
                    break;
                case 3:
                    // Failure only closes the dialog and shows a toast; the form keeps its values,
                    // so publish can be tapped again.
                    dialog.dismiss();
                    showToast("发布失败");
                    break;
                case 6:
                    // Built with MainActivity.mContext, because by the time message 6 is handled,
                    // case 2 has already called finish() on this activity.
                    MyDialog10 levelDialog = new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo);
                    levelDialog.show();
                    break;
                case 9:  //上传到又拍云
                    if (upType == 0) { //单传图片
                        // msg.obj is taken as a path and appended to the image host prefix to form
                        // the URL sent under the img key.
                        final String icon = "http://img.invite-app.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            public void run() {
                                invitParams.clear();
                                invitParams.add(new BasicNameValuePair("img", icon));
                                invitParams.add(new BasicNameValuePair("uid", uid));
                                invitParams.add(new BasicNameValuePair("age", age));
                                invitParams.add(new BasicNameValuePair("sex", sex));
                                invitParams.add(new BasicNameValuePair("type", type));
                                invitParams.add(new BasicNameValuePair("place", place));
                                invitParams.add(new BasicNameValuePair("ntime", time1));
                                invitParams.add(new BasicNameValuePair("demand", demand));
                                invitParams.add(new BasicNameValuePair("fee", fee));
                                invitParams.add(new BasicNameValuePair("ysex", ysex));
                                invitParams.add(new BasicNameValuePair("isf", isf));
                                invitParams.add(new BasicNameValuePair("iscar", iscar));
                                invitParams.add(new BasicNameValuePair("label", label));
                                invitParams.add(new BasicNameValuePair("target", target));
                                invitParams.add(new BasicNameValuePair("etime", etime));
                                invitParams.add(new BasicNameValuePair("style", style));
                                invitParams.add(new BasicNameValuePair("text", text));
                                invitParams.add(new BasicNameValuePair("pro", pro));
                                invitParams.add(new BasicNameValuePair("city", ct));
                                invitParams.add(new BasicNameValuePair("verify", verify));
                                invitParams.add(new BasicNameValuePair("longitude", longitude));
                                invitParams.add(new BasicNameValuePair("latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 1) {  //传语音
                        // Voice-only mode sends the same fields as picture mode, but the URL goes
                        // under the audio key.
                        final String icon = "http://img.invite-app.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            public void run() {
                                invitParams.clear();
                                invitParams.add(new BasicNameValuePair("audio", icon));
                                invitParams.add(new BasicNameValuePair("uid", uid));
                                invitParams.add(new BasicNameValuePair("age", age));
                                invitParams.add(new BasicNameValuePair("sex", sex));
                                invitParams.add(new BasicNameValuePair("type", type));
                                invitParams.add(new BasicNameValuePair("place", place));
                                invitParams.add(new BasicNameValuePair("ntime", time1));
                                invitParams.add(new BasicNameValuePair("demand", demand));
                                invitParams.add(new BasicNameValuePair("fee", fee));
                                invitParams.add(new BasicNameValuePair("ysex", ysex));
                                invitParams.add(new BasicNameValuePair("isf", isf));
                                invitParams.add(new BasicNameValuePair("iscar", iscar));
                                invitParams.add(new BasicNameValuePair("label", label));
                                invitParams.add(new BasicNameValuePair("target", target));
                                invitParams.add(new BasicNameValuePair("etime", etime));
                                invitParams.add(new BasicNameValuePair("style", style));
                                invitParams.add(new BasicNameValuePair("text", text));
                                invitParams.add(new BasicNameValuePair("pro", pro));
                                invitParams.add(new BasicNameValuePair("city", ct));
                                invitParams.add(new BasicNameValuePair("verify", verify));
                                invitParams.add(new BasicNameValuePair("longitude", longitude));
                                invitParams.add(new BasicNameValuePair("latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 2) { //上传图片与语音
                        comfirPicNum++;
                        String mResult = "http://img.invite-app.example" + msg.obj.toString();
                        // Each mode-2 message is sorted by its path: one containing ".amr" fills
                        // resultAudio and any other fills resultImg, so the two uploads may finish
                        // in either order.
                        if (mResult.contains(".amr")) {
                            resultAudio = "http://img.invite-app.example" + msg.obj.toString();
                        } else {
                            resultImg = "http://img.invite-app.example" + msg.obj.toString();
                        }

                        // Only the second message launches the request. comfirPicNum is reset to 0
                        // at publish, so any further message pushes it past 2 and starts nothing.
                        if (comfirPicNum == 2) {
                            new Thread(new Runnable() {
                                public void run() {
                                    invitParams.clear();
                                    invitParams.add(new BasicNameValuePair("img", resultImg));
                                    invitParams.add(new BasicNameValuePair("audio", resultAudio));
                                    invitParams.add(new BasicNameValuePair("uid", uid));
                                    invitParams.add(new BasicNameValuePair("age", age));
                                    invitParams.add(new BasicNameValuePair("sex", sex));
                                    invitParams.add(new BasicNameValuePair("type", type));
                                    invitParams.add(new BasicNameValuePair("place", place));
                                    invitParams.add(new BasicNameValuePair("ntime", time1));
                                    invitParams.add(new BasicNameValuePair("demand", demand));
                                    invitParams.add(new BasicNameValuePair("fee", fee));
                                    invitParams.add(new BasicNameValuePair("ysex", ysex));
                                    invitParams.add(new BasicNameValuePair("isf", isf));
                                    invitParams.add(new BasicNameValuePair("iscar", iscar));
                                    invitParams.add(new BasicNameValuePair("label", label));
                                    invitParams.add(new BasicNameValuePair("target", target));
                                    invitParams.add(new BasicNameValuePair("etime", etime));
                                    invitParams.add(new BasicNameValuePair("style", style));
                                    invitParams.add(new BasicNameValuePair("text", text));
                                    invitParams.add(new BasicNameValuePair("pro", pro));
                                    invitParams.add(new BasicNameValuePair("city", ct));
                                    invitParams.add(new BasicNameValuePair("verify", verify));
                                    invitParams.add(new BasicNameValuePair("longitude", longitude));
                                    invitParams.add(new BasicNameValuePair("latitude", latitude));
                                    Util.invitationPic(invitParams, mHandler);
                                }
                            }).start();
                        }
                    }
                    break;
                // The no-media request omits img and audio but adds nickname, which the media
                // modes do not send.
                case 11:     //发布不传语音不传图片
                    new Thread(new Runnable() {
                        public void run() {
                            invitParams.clear();
                            invitParams.add(new BasicNameValuePair("uid", uid));
                            invitParams.add(new BasicNameValuePair("nickname", nickname));
                            invitParams.add(new BasicNameValuePair("age", age));
                            invitParams.add(new BasicNameValuePair("sex", sex));
                            invitParams.add(new BasicNameValuePair("type", type));
                            invitParams.add(new BasicNameValuePair("place", place));
                            invitParams.add(new BasicNameValuePair("text", text));
                            invitParams.add(new BasicNameValuePair("ntime", time1));
                            invitParams.add(new BasicNameValuePair("demand", demand));
                            invitParams.add(new BasicNameValuePair("fee", fee));
                            invitParams.add(new BasicNameValuePair("ysex", ysex));
                            invitParams.add(new BasicNameValuePair("isf", isf));
                            invitParams.add(new BasicNameValuePair("iscar", iscar));
                            invitParams.add(new BasicNameValuePair("label", label));
                            invitParams.add(new BasicNameValuePair("target", target));
                            invitParams.add(new BasicNameValuePair("etime", etime));
                            invitParams.add(new BasicNameValuePair("style", style));
                            invitParams.add(new BasicNameValuePair("pro", pro));
                            invitParams.add(new BasicNameValuePair("city", ct));
                            invitParams.add(new BasicNameValuePair("verify", verify));
                            invitParams.add(new BasicNameValuePair("latitude", latitude));
                            invitParams.add(new BasicNameValuePair("longitude", longitude));
                            Util.invitationPic(invitParams, mHandler);
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_eat;
    }

    @Override
    protected void initView() {
        mContext = this;
        // The keyboard stays hidden when the screen opens, even though et_input can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        back = (ImageView) findViewById(R.id.back);
        ok = (ImageView) findViewById(R.id.ok);  //完成发布
        title = (TextView) findViewById(R.id.title);
        type1 = (TextView) findViewById(R.id.type);
        location = (TextView) findViewById(R.id.location);
        time = (TextView) findViewById(R.id.time);
        boy = (TextView) findViewById(R.id.boy);
        girl = (TextView) findViewById(R.id.girl);
        none = (TextView) findViewById(R.id.none);
        AA = (TextView) findViewById(R.id.AA);
        toMyself = (TextView) findViewById(R.id.toMyself);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        img_pick = (ImageView) findViewById(R.id.img_pick);
        rl_girls = (RelativeLayout) findViewById(R.id.rl_girls);
        img_girl = (ImageView) findViewById(R.id.img_girl);
        et_input = (EditText) findViewById(R.id.et_input);
        movie = (ImageView) findViewById(R.id.movie);
        ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);
        ll_voice = (RelativeLayout) findViewById(R.id.ll_voice);
        shijian = (RelativeLayout) findViewById(R.id.shijian);
        didian = (RelativeLayout) findViewById(R.id.didian);
        bt = (Button) findViewById(R.id.bt);
        ll = (LinearLayout) findViewById(R.id.ll);
        speak = (TextView) findViewById(R.id.speak);
        milli = (TextView) findViewById(R.id.milli);
        delete = (ImageView) findViewById(R.id.iv_delete);
        animation = (ImageView) findViewById(R.id.animation);
        voice = (ImageView) findViewById(R.id.voice);
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        // The grid starts at zero width so an empty picture list takes no room; onActivityResult
        // and click resize it as pictures come and go.
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select, this);
        ((LinearLayout.LayoutParams) gv_eat_select.getLayoutParams()).width = 0;
        gv_eat_select.setAdapter(selAdapter);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        didian.setOnClickListener(this);
        shijian.setOnClickListener(this);
        rl_boy.setOnClickListener(this);
        rl_girl.setOnClickListener(this);
        rl_none.setOnClickListener(this);
        rl_girls.setOnClickListener(this);
        AA.setOnClickListener(this);
        toMyself.setOnClickListener(this);
        rl2.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        //添加语音
        bt.setOnClickListener(this);
        delete.setOnClickListener(this);
        animation.setOnClickListener(this);
        //添加图片
        movie.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Runs first so the recorder, its popup and the touch handler exist before the user can
        // press bt.
        initVoice();
        mSpFirst = getSharedPreferences("first", MODE_PRIVATE);    //引入临时保存的本地存储

        // my_city is split on a space: for "A B", pro becomes A and ct becomes B. With fewer than
        // two parts, both stay null.
        String city = getIntent().getStringExtra("my_city");
        if (StringUtils.isNotNull(city)) {
            String citysInfo[] = city.split(" ");
            if (citysInfo.length >= 2) {
                pro = citysInfo[0];
                ct = citysInfo[1];
                Log.i(TAG, "pro==" + pro + ",city==" + ct);
            }
        }
        uid = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");
        // Sex, age and verify arrive as ints and are kept as strings, because every request
        // parameter is a string pair.
        sex = "" + getIntent().getIntExtra("my_sex", 0);
        age = "" + getIntent().getIntExtra("my_age", 0);
        verify = "" + getIntent().getIntExtra("verify", 0);

        // Per-user preferences named from my_id plus "info"; the editor is kept so active and
        // grade can be updated after publishing.
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", 0);      //获取自己的个人信息本地存储
        mInfoEditor = spinfo.edit();
        // Without stored coordinates, both latitude and longitude default to "1".
        latitude = spinfo.getString("latitude", "1");
        longitude = spinfo.getString("longitude", "1");
        Logg.e(TAG, "本人性别： my_sex = " + sex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Publishing checks place, time, gender, cost and description in that order and stops
            // with a toast at the first gap. A place or time label still showing its prompt text
            // counts as empty.
            case R.id.ok:
                Log.i(TAG, "点击了发布========");
                if (StringUtils.isNotNull(location.getText().toString()) && !location.getText().toString().equals("选择地点")) {
                    place = location.getText().toString().trim();
                } else {
                    showToast("请填写地点");
                    return;
                }
                if (StringUtils.isNotNull(time.getText().toString()) && !time.getText().toString().equals("选择时间")) {
                    time1 = time.getText().toString().trim();
                } else {
                    showToast("请填写时间");
                    return;
                }
                // ysex takes the gender code set by the row taps; if the code is none of the
                // three, ysex keeps its initial "0".
                if (StringUtils.isNotNull(check) || !TextUtils.isEmpty(check)) {
                    if (check == "0") {
                        ysex = check;
                    }
                    if (check == "1") {
                        ysex = check;
                    }
                    if (check == "2") {
                        ysex = check;
                    }
                } else {
                    showToast("请选择性别");
                    return;
                }

                // Cost comes from whichever option is not "-1": after AA, fee becomes "0"; after
                // toMyself, "1".
                if (StringUtils.isNotNull(aa) && StringUtils.isNotNull(tomy)) {
                    if (!aa.equals("-1") && !aa.equals("")) {
                        fee = aa;
                    }
                    if (!tomy.equals("-1") && !tomy.equals(null)) {
                        fee = tomy;
                    }
                } else {
                    showToast("请选择费用");
                    return;
                }

                // Example: with rl2 never tapped, me is 1 and iscar is sent as "1"; one tap makes
                // me 2 and iscar "0".
                if (me == 1) {
                    iscar = "1";
                } else {
                    iscar = "0";
                }
                // Choosing girl leaves to at 0, so isf is "1" until rl_girls is tapped; choosing
                // boy or none sets to to 1 and isf to "0".
                if (to == 0) {
                    isf = "1";
                } else {
                    isf = "0";
                }
                //判断发布说明
                if (!TextUtils.isEmpty(et_input.getText().toString())) {
                    // The trimmed description is checked for sensitive words. If any are found,
                    // the field is rewritten with "*" masks and publishing stops; the next tap
                    // checks the masked text.
                    text = et_input.getText().toString().trim();
                    // 创建 敏感词过滤器
                    SensitivewordFilter filter = new SensitivewordFilter(this);
                    if (filter.isContaintSensitiveWord(text, 1)) {
                        showToast("你的言论包涵敏感词句");
                        et_input.setText(filter.replaceSensitiveWord(text, 1, "*"));
                        return;
                    }
                } else {
                    showToast("请填写说明");
                    return;
                }
                Log.i(TAG, "谁买单=" + fee);
                Log.i(TAG, "是否接送" + iscar);
                Log.i(TAG, "是否携带" + isf);
                //发表的各种分布
                if (StringUtils.isNotNull(VoicePath) && selList.size() > 0) {
                    // Both media: loading dialog, mode 2, counter reset. For each picture, it
                    // compresses to img<i>.jpg, reads that name from the external storage root and
                    // uploads it along with the voice file to dated paths. With the single allowed
                    // picture, this makes exactly two uploads.
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");    //打开加载中动画
                    dialog.show();
                    upType = 2;
                    comfirPicNum = 0;
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        File file1 = new File(VoicePath);
                        UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);//同时上传图片和语音
                        UpFile.upFile(file1, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                if (!TextUtils.isEmpty(VoicePath) && selList.size() == 0) {
                    // Voice only, mode 1. If the recording file is missing, the dialog closes and
                    // a toast reports it instead of uploading.
                    Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList + "传语音");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    File file = new File(VoicePath);
                    upType = 1;
                    if (file.exists()) {
                        UpFile.upFile(file, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    } else {
                        dialog.dismiss();
                        showToast("没有录音文件！");
                    }

                }
                if (selList.size() > 0 && !StringUtils.isNotNull(VoicePath)) {
                    // Pictures only, mode 0: each code-9 message starts its own publish request,
                    // so one picture gives one request.
                    Log.i(TAG, "单传图片");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 0;
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                if (VoicePath == null && selList.size() == 0) {
                    // No media: message 11 is posted to the main looper and handled only after
                    // onClick returns, so the dialog assigned just below exists before case 2 or 3
                    // dismisses it.
                    mHandler.sendEmptyMessage(11);
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                }

                break;
            case R.id.didian:
                // Opens the place picker; its result is handled under request 100.
                Intent intent = new Intent(mContext, ActivityPlace.class);
                intent.putExtra("type", "eat");
                startActivityForResult(intent, 100);
                break;
            case R.id.shijian:
                initTimeDialog();
                break;
            // Time dialog rows: the two fixed choices set the label and close the dialog, while
            // the date row opens DateActivity for request 300.
            case R.id.rl_time:
                time.setTextColor(Color.BLACK);
                time.setText("不限时间");
                dlTime.dismiss();
                break;
            case R.id.rl_weekend:
                time.setTextColor(Color.BLACK);
                time.setText("平常周末");
                dlTime.dismiss();
                break;
            case R.id.rl_date:
                Intent intentt = new Intent(mContext, DateActivity.class);
                startActivityForResult(intentt, 300);
                dlTime.dismiss();
                break;
            //选择费用
            case R.id.AA:
                // cleanMoney resets both options before the tapped one is marked, so only one cost
                // is active at a time.
                cleanMoney();
                AA.setTextColor(getResources().getColor(R.color.travel2));
                aa = "0";
                break;
            case R.id.toMyself:
                cleanMoney();
                toMyself.setTextColor(getResources().getColor(R.color.travel2));
                tomy = "1";
                break;
            case R.id.rl2:
                if (me == 1) {
                    img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    me++;
                } else {
                    img_pick.setBackgroundResource(R.drawable.tm_small);
                    me = 1;
                }
                break;
            //选择性别
            case R.id.rl_boy:
                // Each gender row resets all three through cleanAll, then marks itself. Only girl
                // shows the rl_girls toggle; boy and none also clear its tick and set to to 1.
                cleanAll();
                boy.setTextColor(this.getResources().getColor(R.color.travel2));
                boy_img.setImageResource(R.drawable.boysel);
                rl_girls.setVisibility(View.GONE);
                check = "0";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            case R.id.rl_girl:
                cleanAll();
                to = 0;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                girl.setTextColor(this.getResources().getColor(R.color.travel1));
                girl_img.setImageResource(R.drawable.grilsel);
                rl_girls.setVisibility(View.VISIBLE);
                check = "1";
                break;
            case R.id.rl_none:
                cleanAll();
                none.setTextColor(this.getResources().getColor(R.color.travel2));
                rl_girls.setVisibility(View.GONE);
                check = "2";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            case R.id.rl_girls:
                if (to == 0) {
                    img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    to++;
                } else {
                    img_girl.setBackgroundResource(R.drawable.tm_small);
                    to = 0;
                }
                break;
            case R.id.iv_delete:
                // Deleting the clip brings back the record button and prompt and hides playback.
                // deleteVoice then removes the file and nulls VoicePath, so publishing takes a
                // path without audio.
                bt.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);
                voice.setVisibility(View.VISIBLE);
                animation.setVisibility(View.GONE);
                milli.setVisibility(View.GONE);
                deleteVoice();
                break;
            case R.id.animation:
                startVoice(VoicePath);
                break;

            //添加图片按钮
            case R.id.movie:
                // The picker receives the current picture count as size; its "imgs" result is read
                // under request 1.
                Intent intent1 = new Intent(this, LocalPicChoiceActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("size", selList.size());
                this.startActivityForResult(intent1, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 删除语音
     */
    private void deleteVoice() {
        // Only a regular file is removed, and VoicePath is nulled even when nothing was deleted.
        File file = new File(VoicePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
        VoicePath = null;
    }

    /**
     * 播放
     *
     * @param filePath 录音文件路径
     */
    private void startVoice(String filePath) {

        // The animation view's background is cast to AnimationDrawable and started alongside a
        // MediaPlayer built from the file path parsed as a Uri.
        final AnimationDrawable ani = (AnimationDrawable) animation.getBackground();
        Uri uri = Uri.parse(filePath);
        MediaPlayer mediaPlayer = MediaPlayer.create(mContext, uri);
        ani.start();
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                ani.stop();
                // Resetting the background resource replaces the stopped drawable, so the next
                // play starts from its first frame. The player is released because each play
                // creates a new one.
                animation.setBackgroundResource(R.drawable.animation_voice);
                arg0.release();
            }
        });
    }

    //初始化语音
    private void initVoice() {
        // The popup shows a level icon and the elapsed time while recording; the callbacks below
        // feed them and switch the form to playback when recording ends.
        View localView = View.inflate(this, R.layout.layout_microphone,
                null);
        mPop = new PopupWindowFactory(this, localView);
        mImageView = (ImageView) localView
                .findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) localView.findViewById(R.id.tv_recording_time);
        mAudioRecoderUtils = new AudioRecoderUtils();
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            public void onUpdate(double db,
                                 long time) {
                // Maps the reported level onto drawable levels 3000 to 9000: db 0 gives 3000, db
                // 50 gives 6000 and db 100 gives 9000.
                int i = (int) (3000 + 6000 * db / 100);
                mImageView.getDrawable().setLevel(i);
                mTextView.setText(TimeUtils.long2String(time));
                String mTimes = TimeUtils.long2String(time);
                String mTime = new String(mTimes);
                // Drops the first three characters of the formatted time; playVoice shows the rest
                // in milli.
                split = mTime.substring(3);
            }

            @Override
            public void onStop(String filePath) {
                // Stores the finished file path for publishing and resets the popup timer for the
                // next recording.
                VoicePath = filePath;
                playVoice();
                mTextView.setText(TimeUtils.long2String(0));

            }

            // Hides the record button and prompt and shows the duration, delete icon and play
            // icon.
            private void playVoice() {
                bt.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                milli.setVisibility(View.VISIBLE); //时间
                delete.setVisibility(View.VISIBLE);
                animation.setVisibility(View.VISIBLE);
                milli.setText(split + "“");
            }
        });
        StartListener();
    }

    /**
     * True between ACTION_DOWN and ACTION_UP or cancel. onAudioNeed checks it, so a permission
     * grant that arrives after release starts no recording.
     */
    private boolean isPressing;

    /**
     * Registers the hold-to-record handler on bt; initVoice calls it once, after the recorder and
     * popup exist.
     */
    public void StartListener() {
        bt.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View paramAnonymousView,
                                   MotionEvent event) {
                // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Pressing starts
                // recording, through the permission check, and releasing or cancelling stops it.
                // Returning true consumes the touch, so the button's click listener does not fire.
                switch (event.getAction()) {
                    case 0:
                        isPressing = true;
                        // The dispatcher calls onAudioNeed at once when RECORD_AUDIO is already
                        // held; otherwise it requests the permission and reaches onAudioNeed later
                        // through onRequestPermissionsResult.
                        ActivityEatPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityEat.this);
                        break;
                    case 1:
                    case 3:
                        isPressing = false;
                        mAudioRecoderUtils.stopRecord();
                        mPop.dismiss();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A new dialog is built on each tap of shijian and kept in dlTime so the row cases in onClick
     * can dismiss it; its rows use this activity as their listener.
     */
    private void initTimeDialog() {
        dlTime = new Dialog(mContext);
        dlTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlTime.setContentView(R.layout.item_dialog_time);
        dlTime.getWindow().setBackgroundDrawableResource(R.drawable.bg_item_dialog);
        rl_time = (RelativeLayout) dlTime.findViewById(R.id.rl_time);
        rl_weekend = (RelativeLayout) dlTime.findViewById(R.id.rl_weekend);
        rl_date = (RelativeLayout) dlTime.findViewById(R.id.rl_date);
        rl_time.setOnClickListener(this);
        rl_weekend.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        dlTime.show();
    }

    /**
     * Resets the three gender labels and two icons to their unselected look; check and to are left
     * for the caller to set.
     */
    private void cleanAll() {
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
        none.setTextColor(getResources().getColor(R.color.invitation));
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
    }

    /**
     * Resets both cost values to "-1" and both labels to the unselected color.
     */
    private void cleanMoney() {
        aa = "-1";
        tomy = "-1";
        AA.setTextColor(getResources().getColor(R.color.invitation));
        toMyself.setTextColor(getResources().getColor(R.color.invitation));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave the form unchanged.
        if (resultCode == RESULT_OK) {
            // Request 1: only the first returned picture is kept, replacing any earlier one.
            if (requestCode == 1) {
                ArrayList<String> list = data.getStringArrayListExtra("imgs");
                selList.clear();
                selList.add(list.get(0));
                // Grid width is n*75-5 dp, so one picture gives 70 dp; the add button hides once a
                // picture is chosen.
                gv_eat_select.setNumColumns(selList.size());
                ((LinearLayout.LayoutParams) gv_eat_select.getLayoutParams()).width = dip2px(mContext, selList.size() * 75 - 5);
                selAdapter.notifyDataSetChanged();
                if (selList.size() == 1) {
                    ll_pic.setVisibility(View.GONE);
                }
                return;
            }
            // Request 100 returns the place in extra "location", trimmed before display; black
            // text marks the label as filled.
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                String temp = bundle.getString("location");
                location.setText(temp.trim());
                location.setTextColor(Color.BLACK);
            }
            // Request 200 fills the place from extra "name".
            if (requestCode == 200) {
                String tempCity = data.getStringExtra("name");
                location.setText(tempCity);
                location.setTextColor(Color.BLACK);
            }
            // Request 300 returns the chosen date in extra "key"; publishing then takes that label
            // text as time1.
            if (requestCode == 300) {
                Bundle bundle = data.getExtras();
                String temp = bundle.getString("key");
                time.setText(temp);
                time.setTextColor(Color.BLACK);
                Log.i(TAG, "返回数据是:" + temp);
            }
        }
    }

    //点击删除按钮，图片就被删除，并重新给gridview宽度赋值 刷新适配器
    @Override
    public void click(int position) {
        // Called by SummerSelAdapter with the position of the picture whose delete was tapped.
        selList.remove(position);
        gv_eat_select.setNumColumns(selList.size());
        // An empty list gets width 0, because 0*75-5 would give -5 dp; otherwise the width uses
        // the same n*75-5 dp formula as onActivityResult.
        if (selList.size() == 0) {
            ((LinearLayout.LayoutParams) gv_eat_select.getLayoutParams()).width = 0;
        } else {
            ((LinearLayout.LayoutParams) gv_eat_select.getLayoutParams()).width = dip2px(mContext, selList.size() * 75 - 5);
        }

        selAdapter.notifyDataSetChanged();
        // Below the one-picture limit again, so the add button is shown.
        ll_pic.setVisibility(View.VISIBLE);
    }

    private int dip2px(Context context, float dpValue) {
        // Converts dp to pixels using the screen density: 70 dp at density 2.0 gives 140 px,
        // truncated to int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void deleteCache(LruCache<String, Bitmap> LruCache) {

    }

    /*
    功能：按照一定的日期格式 转换 时间戳刻度
     */
    private String getTime(String timestamp) {
        // Parses the millisecond string and formats it as yyyy-MM-dd in the default time zone,
        // giving the day key stored under firstInvi.
        String date = "";
        long time = Long.parseLong(timestamp);
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = sdf.format(d);
        return date;
    }

    /**
     * 权限部分代码
     */
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void onAudioNeed() {
        // Returns early if the finger lifted before permission was granted, since no ACTION_UP
        // would come later to stop the recording.
        if (!isPressing) {
            return;
        }
        // Shows the popup centred over ll, then starts recording; ACTION_UP or cancel undoes both.
        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);
        mAudioRecoderUtils.startRecord();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call onAudioNeed after a grant, or
        // onAudioNever after a permanent denial.
        ActivityEatPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onAudioNever() {
        // Runs when RECORD_AUDIO was denied with "don't ask again"; the dialog points the user to
        // system settings to turn it on.
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }
}

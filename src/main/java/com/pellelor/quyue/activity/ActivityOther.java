/*
 * Publishes an "other" kind of date invitation: the user picks content, time, place and wanted
 * sex, sets the pickup and companion toggles, writes a required note, and may attach one picture
 * and a hold-to-record voice clip before tapping ok. Picker screens return their choices through
 * onActivityResult by request code, and onClick reads them back from the TextViews when
 * publishing. After validation, onClick either starts UpFile uploads or posts message 11 to
 * mHandler. mHandler turns each upload success (what 9) into a parameter list built on a worker
 * thread for Util.invitationPic, then treats what 2 as success and what 3 as failure. The first
 * success on each calendar day also adds 3 to the stored active score and may raise the stored
 * grade.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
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
import android.os.Message;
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
 * 发布约会：其他
 */
@RuntimePermissions
public class ActivityOther extends BaseActivity implements View.OnClickListener, SummerSelAdapter.CallBack {
    private static final String TAG = "ActivityOther";
    /**
     * Pickup toggle flipped by rl2. 1 means pickup and sends iscar "1"; one tap raises it to 2,
     * and any value other than 1 sends iscar "0".
     */
    private int me = 1;//是否接送，1表示接送
    /**
     * Companion toggle. 0 sends isf "1" and any non-zero value sends isf "0". rl_girls flips it
     * between 0 and 1, and choosing boy or no preference forces it to 1.
     */
    private int to = 0;
    private RelativeLayout ll_voice, ll_pic, rl2, rl_boy, rl_girl, rl_none, rl_object;
    private EditText et_input;
    private ImageView img_pick, img_girl;
    /**
     * Local paths of the chosen pictures. onActivityResult keeps at most one. Its size sets the
     * grid width and, with VoicePath, picks the upload branch on publish.
     */
    private List<String> selList = new ArrayList<>();
    private TextView title, type1, location, time, boy, girl, none, AA, toMyself, space, milli;
    private TextView speak;
    private RelativeLayout rl_time, shijian, rl_space;
    private RelativeLayout rl_weekend;
    private RelativeLayout rl_date;
    private ImageView back, ok;
    private ImageView movie;
    private Dialog dlTime;
    /**
     * Wanted-sex code written by the three sex rows: "0" boy, "1" girl, "2" no preference. It
     * stays empty until a row is tapped, which blocks publishing.
     */
    private String check = "";
    private Button bt;
    private AudioRecoderUtils mAudioRecoderUtils;
    private TextView mTextView;
    private ImageView mImageView;
    private PopupWindowFactory mPop;
    private LinearLayout ll;
    private GridView gv_eat_select;
    private SummerSelAdapter selAdapter;
    private Context mContext;
    /**
     * Profile values copied from the launching Intent in initData and sent with every invitation.
     * pro and ct are filled there too.
     */
    private String age = "0", sex, nickname, uid, my_icon, place = "";
    /**
     * type, demand, target, etime and style are never reassigned in this class, so they are sent
     * with these defaults. time1 and text are filled by the checks in onClick.
     */
    private String type = "0", demand = "", time1 = "", text = ""
            , target = "", etime = "";
    private String style = "";
    /**
     * Sent only in the text-only request (message 11) and never changed here.
     */
    private String fee = "0";
    /**
     * Copy of check taken at publish time.
     */
    private String ysex = "0";
    private String isf = "0";
    private String iscar = "0";
    /**
     * Chosen content text, taken from the location TextView when publishing.
     */
    private String label = "";
    private ImageView delete;
    private ImageView animation;
    /**
     * Path of the last finished recording. The recorder's onStop sets it and deleteVoice clears
     * it. While it is null or empty, publishing takes a branch with no voice upload.
     */
    private String VoicePath;
    /**
     * Loading dialog shown during publishing. mHandler dismisses it on what 2 or 3, so it must
     * exist before either message is handled.
     */
    private Dialog dialog;
    private ImageView girl_img;
    /**
     * Recording time text with its first three characters cut off. It is shown beside the replay
     * icon once recording stops.
     */
    private String split;
    private int upType = 0;//0表示上传图片，1表示上传语音  ,2表示语音和图片都上传
    /**
     * Counts upload successes in mode 2. The invitation is sent when the count reaches exactly 2,
     * which matches one picture plus one voice file.
     */
    private int comfirPicNum = 0;//已上传完成的文件数
    /**
     * Request parameters shared by all send paths. onClick clears the list at the start of each
     * publish, and the worker threads started by mHandler fill it.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<>();
    private DBService db;
    /**
     * Per-user preferences file named my_id + "info". It holds the coordinates and the active,
     * charm, rich and grade values used after a successful publish.
     */
    private SharedPreferences spinfo;
    private SharedPreferences.Editor mInfoEditor;
    private RelativeLayout rl_girls;
    private String latitude, longitude;
    /**
     * Preferences file "first". Its firstInvi key holds the yyyy-MM-dd date of the last publish
     * that earned the daily bonus.
     */
    private SharedPreferences mSpFirst;
    private ImageView boy_img;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_other;
    }

    @Override
    protected void initView() {
        mContext = this;
        // Keeps the soft keyboard hidden when the screen opens, even though et_input is on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        back = (ImageView) findViewById(R.id.back);
        ok = (ImageView) findViewById(R.id.ok);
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
        bt = (Button) findViewById(R.id.bt);
        ll = (LinearLayout) findViewById(R.id.ll);
        speak = (TextView) findViewById(R.id.speak);
        milli = (TextView) findViewById(R.id.milli);
        delete = (ImageView) findViewById(R.id.iv_delete);
        animation = (ImageView) findViewById(R.id.animation);
        voice = (ImageView) findViewById(R.id.voice);
        rl_object = (RelativeLayout) findViewById(R.id.rl_object);
        rl_space = (RelativeLayout) findViewById(R.id.rl_space);
        space = (TextView) findViewById(R.id.space);
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select, this);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取控件当前的布局参数
        // The grid starts at zero width, so it takes no space until a picture is chosen.
        linearParams.width = 0;
        gv_eat_select.setAdapter(selAdapter);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);

        title.setText("其他");
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        shijian.setOnClickListener(this);
        rl_boy.setOnClickListener(this);
        rl_girl.setOnClickListener(this);
        rl_none.setOnClickListener(this);
        rl_girls.setOnClickListener(this);
        rl2.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        bt.setOnClickListener(this);
        delete.setOnClickListener(this);
        animation.setOnClickListener(this);
        movie.setOnClickListener(this);
        rl_object.setOnClickListener(this);
        rl_space.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initVoice();
        mSpFirst = getSharedPreferences("first", MODE_PRIVATE);
        //获取本人所在城市，格式为“省 市”
        String city = getIntent().getStringExtra("my_city");
        // my_city is split on a space. For example "Province City" gives pro "Province" and ct
        // "City", while a value with no space fills pro and leaves ct null.
        if (StringUtils.isNotNull(city)) {
            String[] s = city.split(" ");
            if (s.length >= 1) {
                pro = s[0];
                if (s.length > 1) {
                    ct = s[1];
                }
                Log.i(TAG, "pro==" + pro + "city==" + ct);
            }
        }
        uid = getIntent().getStringExtra("my_id");

        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");
        // sex, age and verify are read as ints and turned into strings, so a missing extra becomes
        // "0".
        sex = String.valueOf(getIntent().getIntExtra("my_sex", 0));
        age = String.valueOf(getIntent().getIntExtra("my_age", 0));
        verify = String.valueOf(getIntent().getIntExtra("verify", 0));
        // Mode 0 is MODE_PRIVATE, and the file name is the my_id extra followed by "info".
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", 0);
        mInfoEditor = spinfo.edit();

        //定义本地经纬度
        latitude = spinfo.getString("latitude", "1");
        // Both coordinates fall back to "1" when never stored, and are sent unchanged with every
        // invitation.
        longitude = spinfo.getString("longitude", "1");
        Logg.e(TAG, "本人性别：my_sex = " + sex);
    }

    private ImageView voice;

    @Override
    public void onClick(View v) {
        Intent in;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Publish path. Each check below returns early with a toast, so nothing is uploaded
            // until content, time, place, wanted sex and note are all valid, checked in that
            // order.
            case R.id.ok://点击完成，发布消息
                Log.i(TAG, "点击了发布========");
                //判断约会内容是否为空
                if (StringUtils.isNotNull(location.getText().toString()) && !(location.getText().toString().equals("自定义约会内容"))) {
                    label = location.getText().toString().trim();
                } else {
                    showToast("请选择约会内容");
                    return;
                }
                //时间
                if (StringUtils.isNotNull(time.getText().toString()) && !time.getText().toString().equals("选择时间")) {
                    time1 = time.getText().toString().trim();
                } else {
                    showToast("时间不能为空");
                    return;
                }
                //地点
                if (StringUtils.isNotNull(space.getText().toString()) && !space.getText().toString().equals("选择地点")) {
                    place = space.getText().toString().trim();
                    Logg.e(TAG, "place = " + place);
                } else {
                    showToast("地点不能为空");
                    return;
                }
                // 判断用户要的性别
                if (StringUtils.isNotNull(check)) {
                    if (check == "0") {
                        ysex = check;
                    }
                    if (check == "1") {
                        ysex = check;
                    }
                    if (check == "2") {
                        ysex = check;
                    }
                    Log.d(TAG, "性别==" + check);
                } else {
                    showToast("请选择性别");
                    return;
                }
                //谁买单
                Log.i(TAG, "谁买单=" + fee);
                //是否接送
                if (me == 1) {
                    iscar = "1";
                } else {
                    iscar = "0";
                }
                Log.i(TAG, "是否接送=" + iscar);
                //是否携带同伴
                isf = (to != 0) ? "0" : "1";
                Log.i(TAG, "是否携带=" + isf);
                //特殊要求
                if (StringUtils.isNotNull(et_input.getText().toString())) {
                    text = et_input.getText().toString().trim();

                    //判断是否为敏感词汇
                    SensitivewordFilter filter = new SensitivewordFilter(
                            ActivityOther.this);
                    // The same match type 1 is used for detection and replacement. On a hit, the
                    // note box gets the filtered text with * replacements so the user can edit it
                    // and tap ok again, and nothing is sent.
                    boolean ss = filter.isContaintSensitiveWord(text, 1);
                    if (ss) {
                        showToast("你的言论包涵敏感词句");
                        et_input.setText(filter.replaceSensitiveWord(text, 1, "*"));
                        return;
                    }
                } else {
                    showToast("请填写说明");
                    return;
                }
                // Emptied here because every send path in mHandler appends to this list without
                // clearing it first.
                invitParams.clear();
                //先判断要上传的类型 0表示上传图片，1表示上传语音 ,2表示语音和图片都上传了
                if ((!TextUtils.isEmpty(VoicePath)) && selList.size() == 0) {//传语音
                    Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList + "传语音");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    File file = new File(VoicePath);
                    upType = 1;
                    // The remote path is a template handed to UpFile together with mHandler, which
                    // treats what 9 as a finished upload with the remote path in obj.
                    UpFile.upFile(file, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                }
                if (selList.size() > 0 && TextUtils.isEmpty(VoicePath)) {//单传图片
                    Log.i(TAG, "单传图片");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 0;
                    // Each picture is compressed under the name img<i>.jpg, and the file of that
                    // name in the external storage root is uploaded. In mode 0 every upload
                    // success starts its own send.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file1 = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        UpFile.upFile(file1, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                if (TextUtils.isEmpty(VoicePath) && selList.size() == 0) {//没传
                    // No attachments, so message 11 sends the text-only invitation. The message is
                    // handled only after this click returns, so the dialog created just below
                    // exists before any reply can dismiss it.
                    mHandler.sendEmptyMessage(11);
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                }
                if ((!TextUtils.isEmpty(VoicePath)) && selList.size() > 0) {//两个都传
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 2;
                    // Reset so the count of finished uploads starts again for this publish.
                    comfirPicNum = 0;
                    // Each pass uploads one picture and the voice file. With the single picture
                    // onActivityResult allows, this gives the two uploads that mHandler waits for.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file1 = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        File file2 = new File(VoicePath);
                        UpFile.upFile(file1, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                        UpFile.upFile(file2, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }

                Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList);
                break;
            case R.id.rl2:
                // me alternates between 1, shown with the ticked icon, and 2, shown with the plain
                // icon.
                if (me == 1) {
                    img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    me++;
                } else {
                    img_pick.setBackgroundResource(R.drawable.tm_small);
                    me = 1;
                }
                break;
            case R.id.rl_girls:
                // The companion row flips to between 0 and 1 and shows the matching icon.
                if (to == 0) {
                    img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    to++;
                } else {
                    img_girl.setBackgroundResource(R.drawable.tm_small);
                    to = 0;
                }
                break;
            case R.id.shijian:
                // A new time dialog is built on each tap. Its rows are handled by the rl_time,
                // rl_weekend and rl_date cases below.
                initTimeDialog();
                break;
            case R.id.rl_boy:
                // Each sex row first resets all three with cleanAll, then highlights itself and
                // stores its code in check. Boy hides the companion row and sets to to 1, which
                // sends isf "0".
                cleanAll();
                boy.setTextColor(getResources().getColor(R.color.travel2));
                boy_img.setImageResource(R.drawable.boysel);
                rl_girls.setVisibility(View.GONE);
                check = "0";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            case R.id.rl_girl:
                cleanAll();
                // Girl resets to to 0, unticks the companion icon and shows the companion row,
                // which only this choice reveals.
                to = 0;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                girl.setTextColor(getResources().getColor(R.color.travel1));
                girl_img.setImageResource(R.drawable.grilsel);
                rl_girls.setVisibility(View.VISIBLE);
                check = "1";
                break;
            case R.id.rl_none:
                // No preference behaves like boy: the companion row is hidden and to is forced to
                // 1.
                cleanAll();
                none.setTextColor(getResources().getColor(R.color.travel2));
                rl_girls.setVisibility(View.GONE);
                check = "2";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            case R.id.rl_object://内容选择
                in = new Intent(ActivityOther.this,
                        Travel_custom_type.class);
                // The chosen content returns with request code 200 and is written into the
                // location TextView.
                startActivityForResult(in, 200);
                break;
            case R.id.rl_space://选择地点，结果在requestCode为400处处理
                in = new Intent(this, ActivityPlace.class);
                in.putExtra("type", "other");
                startActivityForResult(in, 400);
                break;
            // The three cases below come from rows of dlTime, so dlTime is always built by the
            // time they fire. Each one dismisses it.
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
                in = new Intent(mContext, DateActivity.class);
                // The picked date comes back with request code 300.
                startActivityForResult(in, 300);
                dlTime.dismiss();
                break;
            case R.id.movie://添加相片
                // The picker gets type 2 and the current picture count as extras. Its result comes
                // back with request code 1.
                Intent intent = new Intent(ActivityOther.this,
                        LocalPicChoiceActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("size", selList.size());
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_delete://删除录音
                // Brings back the record button and hints that playVoice hid, then deletes the
                // recorded file.
                bt.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);
                voice.setVisibility(View.VISIBLE);
                animation.setVisibility(View.GONE);
                milli.setVisibility(View.GONE);
                deleteVoice();
                break;
            case R.id.animation:
                // Replays the current recording.
                startVoice(VoicePath);
                break;
        }
    }

    /**
     * 删除录音文件
     */
    private void deleteVoice() {
        // Only an existing regular file is deleted. VoicePath is cleared either way, so the next
        // publish takes a branch without voice upload.
        File file = new File(VoicePath);
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }
        }
        VoicePath = null;
    }

    /**
     * 播放录音
     */
    private void startVoice(String path) {
        // Plays the file once while the replay icon's frame animation runs. The completion
        // listener stops the animation and releases the player, so each tap creates and frees its
        // own MediaPlayer.
        final AnimationDrawable animDrawable;
        animDrawable = (AnimationDrawable) this.animation.getBackground();
        Uri uri = Uri.parse(path);
        MediaPlayer mp;
        mp = MediaPlayer.create(mContext, uri);
        animDrawable.start();
        mp.start();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                animDrawable.stop();
                player.release();
            }
        });
    }

    /**
     * 初始化语音模块
     */
    private void initVoice() {
        // Builds the recording popup and the recorder. The popup's icon level and time label
        // follow the recorder's updates, and when recording stops the screen switches to the
        // replay controls.
        View contentView = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, contentView);
        mImageView = (ImageView) contentView.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) contentView.findViewById(R.id.tv_recording_time);

        mAudioRecoderUtils = new AudioRecoderUtils();
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(double db, long time) {
                // Maps the reported level to a drawable level of 3000 + 60 per unit. For example,
                // db 0 gives 3000, db 50 gives 6000 and db 100 gives 9000.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));

                String str = TimeUtils.long2String(time);
                String str2 = new String(str);
                // Keeps the formatted time minus its first three characters. playVoice shows the
                // last value stored here.
                split = str2.substring(3);
            }

            @Override
            public void onStop(String filePath) {
                // Storing the path here is what sends the next publish into a voice upload branch.
                VoicePath = filePath;
                //显示录好的语音
                playVoice();
                // Resets the popup's time label to zero for the next recording.
                mTextView.setText(TimeUtils.long2String(0));
            }

            //录音结束后切换到播放界面
            private void playVoice() {
                //去掉录音按钮，voice和speak
                bt.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                milli.setVisibility(View.VISIBLE);

                delete.setVisibility(View.VISIBLE);
                animation.setVisibility(View.VISIBLE);
                // Shows the length kept in split by the last onUpdate, followed by a closing quote
                // mark.
                milli.setText(split + "“");
            }
        });
        // Must run after mAudioRecoderUtils and mPop are created, because the touch listener uses
        // both.
        StartListener();
    }

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. onAudioNeed checks it, so a
     * permission granted after the finger was lifted does not start a recording.
     */
    private boolean isPressing;

    /**
     * 开始录音的监听，与权限结合在一起
     */
    public void StartListener() {
        // Press and hold to record. ACTION_DOWN goes through the generated permission dispatcher,
        // which calls onAudioNeed only when RECORD_AUDIO is granted. ACTION_UP or ACTION_CANCEL
        // stops the recording and closes the popup. Returning true keeps the button receiving the rest of the gesture.
        bt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPressing = true;
                        ActivityOtherPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityOther.this);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isPressing = false;
                        mAudioRecoderUtils.stopRecord();
                        mPop.dismiss();
                        break;
                }
                return true;
            }
        });
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onAudioNeed() {
        if (!isPressing) {
            return;
        }
        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);
        mAudioRecoderUtils.startRecord();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityOtherPermissionsDispatcher.onRequestPermissionsResult(ActivityOther.this, requestCode, grantResults);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onAudipNever() {
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n" +
                "请在设置-应用-约mo-权限中开启权限", false);
    }

    //选择时间的弹窗
    private void initTimeDialog() {
        // Builds a fresh untitled dialog with three rows on each call. The rows are kept in fields
        // so onClick can tell them apart and dismiss dlTime.
        dlTime = new Dialog(mContext);
        dlTime.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlTime.setContentView(R.layout.item_dialog_time);
        dlTime.getWindow().setBackgroundDrawableResource(
                R.drawable.bg_item_dialog);
        rl_time = (RelativeLayout) dlTime.findViewById(R.id.rl_time);
        rl_weekend = (RelativeLayout) dlTime.findViewById(R.id.rl_weekend);
        rl_date = (RelativeLayout) dlTime.findViewById(R.id.rl_date);
        rl_time.setOnClickListener(this);
        rl_weekend.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        dlTime.show();
    }

    private void cleanAll() {
        // Puts all three sex rows back to the unselected colour, and the boy and girl icons back
        // to their disabled images, before one row is highlighted.
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
        none.setTextColor(getResources().getColor(R.color.invitation));
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 400) {//选择地点返回
                // Reads the location extra from the place picker and writes it into space, which
                // the publish check reads.
                Bundle bunde = data.getExtras();
                String loc = bunde.getString("location");
                space.setText(loc);
                space.setTextColor(Color.BLACK);
                Logg.e(TAG, "space = " + space.getText().toString());
            }
            if (requestCode == 1) {
                // Only the first returned path is kept, and it replaces any earlier pick, so at
                // most one picture is ever selected.
                ArrayList<String> list = data.getStringArrayListExtra("imgs");
                selList.clear();
                selList.add(list.get(0));
                gv_eat_select.setNumColumns(selList.size());
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取控件当前的布局参数
                // The grid is 75 dp wide per picture minus 5. With one picture that is 70 dp,
                // converted to pixels by dip2px.
                linearParams.width = dip2px(mContext, selList.size() * 75 - 5);
                selAdapter.notifyDataSetChanged();
                // With a picture chosen the add-picture tile is hidden. click(int) shows it again.
                if (selList.size() == 1) {
                    ll_pic.setVisibility(View.GONE);
                }
            }
            //返回的是约会内容
            if (requestCode == 200) {//选择约会内容
                Bundle bunde = data.getExtras();
                String a = bunde.getString("type");
                // The chosen content goes into the location TextView, which the publish check
                // reads as the label.
                location.setText(a);
                location.setTextColor(Color.BLACK);
                other_title = a;
            }
            // No launch in this class uses request code 100. Its result is handled the same way as
            // 400.
            if (requestCode == 100) {
                Bundle bunde = data.getExtras();
                String loc = bunde.getString("location");
                space.setText(loc);
                space.setTextColor(Color.BLACK);
                Logg.e(TAG, "space = " + space.getText().toString());
            }
            if (requestCode == 300) {
                // The date picker returns its text under the key extra. It then passes the time
                // check because it differs from the placeholder.
                String tim = data.getStringExtra("key");
                time.setText(tim);
                time.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * 删除已选择的图片
     */
    @Override
    public void click(int p2) {
        selList.remove(p2);
        gv_eat_select.setNumColumns(selList.size());
        if (selList.size() == 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取控件当前的布局参数
            linearParams.width = 0;
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取控件当前的布局参数
            linearParams.width = dip2px(mContext, selList.size() * 75 - 5);
        }
        selAdapter.notifyDataSetChanged();
        ll_pic.setVisibility(View.VISIBLE);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dip2px(Context context, float dpValue) {
        // Uses the display density; for example, 70 dp at density 2 gives 140 px. The cast drops
        // any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * pro and ct come from splitting my_city in initData and are sent as pro and city.
     */
    private String pro;//省
    private String ct;//市
    private String other_title;
    /**
     * Intent int extra turned into a string in initData and sent with every invitation.
     */
    private String verify;

    /**
     * Main-thread handler that drives publishing by message code: 9 means an upload finished with
     * the remote path in obj, 11 sends a text-only invitation, 2 means published with the new id
     * in obj, 3 means failure, and 6 means the level went up. Sends run on new threads and receive
     * this handler.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = "";//返回的文件链接
            if (msg.what == 9) {//文件上传成功
                if (upType == 0) {//单传图片
                    // The full URL is a fixed base address followed by the remote path from
                    // msg.obj.
                    result = "http://img.invite-media.example" + msg.obj.toString();
                    final String icon = result;
                    // The parameter list is built and Util.invitationPic is called on a worker
                    // thread. The picture variant sends img but neither nickname nor fee.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            invitParams.add(new BasicNameValuePair("img", icon));
                            invitParams.add(new BasicNameValuePair("uid", uid));
                            invitParams.add(new BasicNameValuePair("age", age));
                            invitParams.add(new BasicNameValuePair("sex", sex));
                            invitParams.add(new BasicNameValuePair("type", type));
                            invitParams.add(new BasicNameValuePair("place", place));
                            invitParams.add(new BasicNameValuePair("ntime", time1));
                            invitParams.add(new BasicNameValuePair("demand", demand));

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
                } else if (upType == 1) {//单传语音
                    // Same fields as the picture case, but the URL is sent under audio instead of
                    // img.
                    result = "http://img.invite-media.example" + msg.obj.toString();
                    final String icon = result;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            invitParams.add(new BasicNameValuePair("audio", icon));
                            invitParams.add(new BasicNameValuePair("uid", uid));
                            invitParams.add(new BasicNameValuePair("age", age));
                            invitParams.add(new BasicNameValuePair("sex", sex));
                            invitParams.add(new BasicNameValuePair("type", type));
                            invitParams.add(new BasicNameValuePair("place", place));
                            invitParams.add(new BasicNameValuePair("ntime", time1));
                            invitParams.add(new BasicNameValuePair("demand", demand));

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
                } else if (upType == 2) {//语音和图片都上传了
                    // Each mode-2 success raises the counter. The URL counts as the voice file
                    // when it contains .amr and as the picture otherwise.
                    comfirPicNum++;
                    String resultUrl = "http://img.invite-media.example" + msg.obj.toString();
                    if (resultUrl.contains(".amr")) {//语音
                        resultAudio = resultUrl;
                    } else {//图片
                        resultImg = resultUrl;
                    }

                    // Sends once both URLs are in. Because the test is equality, a third success
                    // does not send again.
                    if (comfirPicNum == 2) {//图片和语音都上传完成
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invitParams.add(new BasicNameValuePair("img", resultImg));
                                invitParams.add(new BasicNameValuePair("audio", resultAudio));
                                invitParams.add(new BasicNameValuePair("uid", uid));
                                invitParams.add(new BasicNameValuePair("age", age));
                                invitParams.add(new BasicNameValuePair("sex", sex));
                                invitParams.add(new BasicNameValuePair("type", type));
                                invitParams.add(new BasicNameValuePair("place", place));
                                invitParams.add(new BasicNameValuePair("ntime", time1));
                                invitParams.add(new BasicNameValuePair("demand", demand));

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
            } else if (msg.what == 11) {//单发文字
                // Text-only variant. Unlike the upload variants, it also sends nickname and fee.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        invitParams.add(new BasicNameValuePair("uid", uid));
                        invitParams.add(new BasicNameValuePair("nickname", nickname));
                        invitParams.add(new BasicNameValuePair("age", age));
                        invitParams.add(new BasicNameValuePair("sex", sex));
                        invitParams.add(new BasicNameValuePair("type", type));
                        invitParams.add(new BasicNameValuePair("place", place));
                        invitParams.add(new BasicNameValuePair("text", text));
                        invitParams.add(new BasicNameValuePair("ntime", time1));//时间
                        invitParams.add(new BasicNameValuePair("demand", demand));
                        invitParams.add(new BasicNameValuePair("fee", fee));//谁买单
                        invitParams.add(new BasicNameValuePair("ysex", ysex));
                        invitParams.add(new BasicNameValuePair("isf", isf));

                        invitParams.add(new BasicNameValuePair("iscar", iscar));//是否接送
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

            } else if (msg.what == 2) {//发布成功
                // Success: closes the loading dialog, gives the daily activity bonus if due, then
                // opens the gift screen with the new invitation id and closes this one.
                dialog.dismiss();
                SharedPreferences.Editor mSpEditor = mSpFirst.edit();
                String firstInvi = mSpFirst.getString("firstInvi", "");
                //今天的日期
                String nowTime = getTime(System.currentTimeMillis() + "");
                // Compares yyyy-MM-dd strings in the device's time zone, so the bonus is given at
                // most once per calendar day. A second publish on the same date skips this block.
                if (firstInvi.equals("") || !firstInvi.equals(nowTime)) {//当天第一次邀约活跃+3
                    mSpEditor.putString("firstInvi", nowTime);
                    mSpEditor.commit();
                    // Adds 3 to the stored active score and commits it before the database update
                    // reads it back.
                    final int activity = spinfo.getInt("active", 0) + 3;
                    mInfoEditor.putInt("active", activity);
                    mInfoEditor.commit();

                    //更新活跃度到数据库
                    db = DBService.getInstance(ActivityOther.this);
                    // The database work runs on a worker thread. If the level from active + charm
                    // + rich is above the stored grade, the new grade is saved and message 6 shows
                    // the upgrade dialog on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            db.upActive(getIntent().getStringExtra("my_id"), activity);
                            int level = db.getLevel(spinfo.getInt("active", 0)
                                    + spinfo.getInt("charm", 0)
                                    + spinfo.getInt("rich", 0));
                            if (level > spinfo.getInt("grade", 0)) {
                                mInfoEditor.putInt("grade", level);
                                mInfoEditor.commit();
                                mHandler.sendEmptyMessage(6);
                            }
                        }
                    }).start();
                }

                // Passes the profile on to the gift screen. my_sex and my_age go out as strings,
                // though this screen received them as ints.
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
            } else if (msg.what == 3) {
                // Failure: closes the loading dialog and leaves the form filled so the user can
                // try again.
                dialog.dismiss();
                showToast("发布失败");
            } else if (msg.what == 6) {
                //升级有礼
                MyDialog10 myDialog = new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo);
                myDialog.show();
            }
        }
    };

    /**
     * Picture and voice URLs collected in mode 2. The send thread reads them once comfirPicNum
     * reaches 2.
     */
    private String resultImg;
    private String resultAudio;

    @Override
    public void deleteCache(LruCache<String, Bitmap> mMemoryCache) {

    }

    //将毫秒数转换成日期
    private String getTime(String millionSeconds) {
        // Turns a millisecond count given as text into a yyyy-MM-dd date in the default time zone.
        // The only caller passes System.currentTimeMillis as text, so the parse always gets
        // digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date s = new Date(Long.parseLong(millionSeconds));
        return sdf.format(s);
    }


}

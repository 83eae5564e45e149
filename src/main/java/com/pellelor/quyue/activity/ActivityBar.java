/*
 * Builds and publishes an invitation to go to a bar from a form: place, time, wanted gender, who
 * pays, a pick-up toggle, a bring-a-friend toggle, a required text, and an optional single image
 * and voice note. The publish click validates the form into string fields, then either uploads
 * media through UpFile.upFile or sends message 11 directly, always handing mHandler along. The
 * handler treats message 9 as an upload result whose obj is the stored path, builds the shared
 * invitParams list on a worker thread and passes it to Util.invitationPic. Message 2 leads to the
 * once-a-day activity bonus and Activity_AddGift, and message 3 to a failure toast. Voice
 * recording is driven by touch on bt, gated by the RECORD_AUDIO permission through the generated
 * dispatcher.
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
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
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

@RuntimePermissions
public class ActivityBar extends BaseActivity implements View.OnClickListener,
        SummerSelAdapter.CallBack {
    private static final String TAG = "ActivityBar";
    private String age;
    private ImageView animation;
    private ImageView back;
    private Button bt;
    private TextView boy;
    private ImageView boy_img;
    private ImageView delete;
    private Dialog dlTime;
    private EditText et_input;
    private TextView girl, none, AA, toMyself;
    private ImageView girl_img;
    private GridView gv_eat_select;
    private ImageView img_girl;
    private ImageView img_pick;
    private LinearLayout ll;
    private RelativeLayout ll_pic;
    private RelativeLayout ll_voice;
    private ImageView ok;
    private RelativeLayout rl2, rl_boy, rl_girl, rl_time, rl_weekend,
            rl_date, rl_none, rl_girls, rl_space;
    private SummerSelAdapter selAdapter;
    /**
     * Paths of the chosen images; onActivityResult clears it before adding one path, so it holds
     * zero or one entry, which the both-media upload count relies on.
     */
    private List<String> selList = new ArrayList<>();
    private String sex;
    private RelativeLayout shijian;
    private TextView space;
    private TextView speak, time, milli;
    private SharedPreferences.Editor mInfoEditor;
    private String uid;
    private ImageView voice;
    private String my_icon;
    private String nickname;
    private Dialog dialog;

    /**
     * Gender filter code set by the gender rows: "0" boy, "1" girl, "2" any; empty means nothing
     * chosen and blocks publishing.
     */
    private String check = "";

    /**
     * `to` backs the bring-a-friend row and `me` backs the pick-up row; each click flips them (to
     * 0↔1, me 1↔2), and publish maps to==0 to isf "1" and me==1 to iscar "1".
     */
    private int to = 0, me = 1;

    private String verify;

    /**
     * Payment codes: cleanMoney sets both to "-1", then the tapped option sets its own ("0" for
     * AA, "1" for toMyself); both start empty, which fails the fee check until one is tapped.
     */
    private String aa = "", tomy = "";

    /**
     * Read from the per-user info preferences in initData, falling back to "1" when no location
     * was stored.
     */
    private String longitude, latitude;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bar;
    }

    /**
     * Binds every view and sets mContext, which later code uses for intents, dialogs and dip2px.
     */
    @Override
    protected void initView() {
        mContext = this;
        // Keeps the keyboard hidden on entry so it does not cover the form before the user taps
        // the text box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 返回键
        back = (ImageView) findViewById(R.id.back);
        // 发布键
        ok = (ImageView) findViewById(R.id.ok);
        // 约起类型
        title = (TextView) findViewById(R.id.title);
        // 约起类型
        type1 = (TextView) findViewById(R.id.type);
        // 显示时间
        time = (TextView) findViewById(R.id.time);
        // 男
        boy = (TextView) findViewById(R.id.boy);
        // 女
        girl = (TextView) findViewById(R.id.girl);
        // 不限
        none = (TextView) findViewById(R.id.none);
        // AA
        AA = (TextView) findViewById(R.id.AA);
        // 自己
        toMyself = (TextView) findViewById(R.id.toMyself);
        // 选择接送
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // 是否
        img_pick = (ImageView) findViewById(R.id.img_pick);
        // 选择女生
        rl_girls = (RelativeLayout) findViewById(R.id.rl_girls);
        // 是否携带
        img_girl = (ImageView) findViewById(R.id.img_girl);
        // 输入内容
        et_input = (EditText) findViewById(R.id.et_input);
        // 图片选择
        movie = (ImageView) findViewById(R.id.movie);
        // 图片布局
        ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);
        // 语音布局
        ll_voice = (RelativeLayout) findViewById(R.id.ll_voice);
        // 选择时间
        shijian = (RelativeLayout) findViewById(R.id.shijian);
        // 语音按钮
        bt = (Button) findViewById(R.id.bt);
        //语音pop布局
        ll = (LinearLayout) findViewById(R.id.ll);
        // 按住说话
        speak = (TextView) findViewById(R.id.speak);
        //毫秒
        milli = (TextView) findViewById(R.id.milli);
        // 删除
        delete = (ImageView) findViewById(R.id.iv_delete);
        // 播放
        animation = (ImageView) findViewById(R.id.animation);
        // 麦克风图标
        voice = (ImageView) findViewById(R.id.voice);
        // 选择地点
        rl_space = (RelativeLayout) findViewById(R.id.rl_space);
        // 画廊图片
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        // 显示地点
        space = (TextView) findViewById(R.id.space);

        // A place name passed in by the caller pre-fills the place label and turns it black, the
        // same look a picked place gets in onActivityResult.
        String name = getIntent().getStringExtra("name");
        if (name != null && !name.equals("")) {
            space.setText(name);
            space.setTextColor(Color.BLACK);
            Log.i(TAG, "传进来了=====" + name);
        }
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select,
                this);
        // The grid starts zero-wide so no gap shows without images; onActivityResult and click
        // resize it as images are added or removed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select
                .getLayoutParams();
        params.width = 0;
        gv_eat_select.setAdapter(selAdapter);

        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);
    }

    /**
     * Routes all taps to onClick; bt also gets a touch listener in StartListener, which owns the
     * press-and-hold recording.
     */
    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        shijian.setOnClickListener(this);
        rl_boy.setOnClickListener(this);
        rl_girl.setOnClickListener(this);
        rl_none.setOnClickListener(this);
        rl_girls.setOnClickListener(this);
        AA.setOnClickListener(this);
        toMyself.setOnClickListener(this);
        rl2.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        bt.setOnClickListener(this);
        delete.setOnClickListener(this);
        animation.setOnClickListener(this);
        movie.setOnClickListener(this);
        rl_space.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initVoice uses bt, speak, voice, milli, delete and animation, so those views must
        // already be bound by initView.
        initVoice();

        mSpFirst = getSharedPreferences("first",Context.MODE_PRIVATE);

        // "my_city" is split on spaces and the first two parts become province and city; with
        // fewer than two parts pro and ct stay null and are still sent as parameters.
        String citys = getIntent().getStringExtra("my_city");
        if (StringUtils.isNotNull(citys)) {
            String[] split1 = citys.split(" ");
            if (split1.length >= 2) {
                pro = split1[0];
                ct = split1[1];
                Log.i(TAG, "pro==" + pro + "city==" + ct);
            }
        }
        uid = getIntent().getStringExtra("my_id");

        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");

        // Integer extras are turned into strings for the request parameters; a missing extra
        // becomes "0".
        sex = getIntent().getIntExtra("my_sex", 0) + "";
        age = getIntent().getIntExtra("my_age", 0) + "";

        verify = getIntent().getIntExtra("verify", 0) + "";
        // The info preferences file is named after the user id plus "info"; mInfoEditor is kept so
        // the handler can write activity points and grade to the same file.
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id")
                + "info", Context.MODE_PRIVATE);
        mInfoEditor = spinfo.edit();

        latitude = spinfo.getString("latitude", "1");
        longitude = spinfo.getString("longitude", "1");
        Logg.e(TAG, "本人性别：my_sex = " + sex);
    }

    private SharedPreferences spinfo;
    @Override
    public void onClick(View v) {
        // Handles both the page's views and the three rows of the time dialog, which
        // initTimeDialog registers on this same listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.shijian:
                initTimeDialog();
                break;
            // cleanAll resets all three gender options first, so exactly one shows as selected;
            // choosing boy hides the bring-a-friend row and forces `to` to 1, which yields isf
            // "0".
            case R.id.rl_boy:
                cleanAll();
                boy.setTextColor(getResources()
                        .getColor(R.color.travel2));
                boy_img.setImageResource(R.drawable.boysel);

                rl_girls.setVisibility(View.GONE);
                check = "0";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            // Choosing girl is the only case that shows the bring-a-friend row; `to` is reset to 0
            // and its icon cleared, so isf would be "1" until the row is toggled.
            case R.id.rl_girl:
                cleanAll();
                to = 0;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                girl.setTextColor(getResources()
                        .getColor(R.color.travel1));
                girl_img.setImageResource(R.drawable.grilsel);
                rl_girls.setVisibility(View.VISIBLE);
                check = "1";
                break;
            // "Any" behaves like boy for the friend row: hidden, `to` = 1, icon cleared.
            case R.id.rl_none:
                cleanAll();
                none.setTextColor(getResources()
                        .getColor(R.color.travel2));

                rl_girls.setVisibility(View.GONE);
                check = "2";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            // cleanMoney sets both codes to "-1" first, so only the option tapped last counts when
            // fee is derived.
            case R.id.AA:
                cleanMoney();
                AA.setTextColor(getResources()
                        .getColor(R.color.travel2));
                aa = "0";
                break;
            case R.id.toMyself:
                cleanMoney();
                toMyself.setTextColor(getResources()
                        .getColor(R.color.travel2));
                tomy = "1";
                break;
            // Alternates me between 1 and 2 and swaps the icon to match; publish only checks
            // whether me is 1.
            case R.id.rl2:

                if (me == 1) {
                    img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    me++;
                } else {
                    img_pick.setBackgroundResource(R.drawable.tm_small);
                    me = 1;
                }
                break;
            // Alternates `to` between 0 and 1 with the matching icon; reachable only while the row
            // is visible, that is after choosing girl.
            case R.id.rl_girls:
                if (to == 0) {
                    img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    to++;
                } else {
                    img_girl.setBackgroundResource(R.drawable.tm_small);
                    to = 0;
                }
                break;
            // Passes the current image count so the picker knows how many are already chosen; the
            // result arrives in onActivityResult under MOVIE.
            case R.id.movie: {
                Intent i = new Intent(mContext, LocalPicChoiceActivity.class);
                i.putExtra("type", 2);
                i.putExtra("size", selList.size());
                startActivityForResult(i, MOVIE);
            }
            break;
            //删除语音
            case R.id.iv_delete:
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
            // The place picker replies under request code 100 with a "location" extra.
            case R.id.rl_space:
                Intent intent = new Intent(mContext, ActivityPlace.class);
                intent.putExtra("type", "bar");
                startActivityForResult(intent, 100);
                break;
            // These three rows live in dlTime, so they can only fire after initTimeDialog has
            // created and shown it; each choice closes it.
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
            // The date picker replies under request code 300 with the chosen text under "key".
            case R.id.rl_date:
                Intent date = new Intent(mContext, DateActivity.class);
                startActivityForResult(date, 300);
                dlTime.dismiss();
                break;
            // Checks run in a fixed order (place, time, gender, fee, text) and the first failure
            // shows a toast and returns before any upload starts.
            case R.id.ok:
                Log.i(TAG, "点击了发布========");
                // 判断地点不为空
                if (StringUtils.isNotNull(space.getText().toString())
                        && !space.getText().toString().equals("选择地点")) {
                    place = space.getText().toString().trim();
                } else {
                    showToast("地点不能为空");
                    return;
                }
                if (StringUtils.isNotNull(time.getText().toString())
                        && !time.getText().toString().equals("选择时间")) {
                    time1 = time.getText().toString().trim();
                } else {
                    showToast("时间不能为空");
                    return;
                }
                // 性别
                if (StringUtils.isNotNull(check)) {
                    if (check == "0")
                        ysex = check;
                    if (check == "1")
                        ysex = check;
                    if (check == "2")
                        ysex = check;
                    Log.i(TAG, "性别 ==" + check);
                } else {
                    showToast("请选择性别");
                    return;
                }
                // 费用
                if (StringUtils.isNotNull(aa)
                        && StringUtils.isNotNull(tomy)) {
                    if (aa.equals("-1") || aa.equals("")) {
                        ;
                    } else {
                        fee = aa;
                    }
                    if (tomy.equals("-1") || tomy.equals(null)) {
                        ;
                    } else {
                        fee = tomy;
                    }

                    Log.i(TAG, "谁买单=" + fee);
                } else {
                    showToast("请选择费用");
                    return;
                }
                // 是否接送
                if (me == 1) {
                    iscar = "1";
                } else {
                    iscar = "0";
                }
                Log.i(TAG, "是否接送=" + iscar);
                // to == 0 (girl chosen, row not toggled) gives "1"; every other state gives "0".
                isf = (to == 0) ? "1" : "0";
                Log.i(TAG, "是否携带=" + isf);

                //校验敏感词
                if (StringUtils.isNotNull(et_input.getText().toString())) {
                    text = et_input.getText().toString().trim();
                    //开始校验
                    SensitivewordFilter filter = new SensitivewordFilter(this);
                    if(filter.isContaintSensitiveWord(text, 1)){
                        showToast("你的言论包涵敏感词句");
                        String t = filter.replaceSensitiveWord(text, 1, "*");
                        et_input.setText(t);
                        return;
                    }
                } else {
                    showToast("请填写说明");
                    return;
                }
                //语音存在，图片不存在
                if (StringUtils.isNotNull(VoicePath) && selList.size() == 0) {
                    Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList
                            + "传语音");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    File invi = new File(VoicePath);
                    //语音标记为1
                    upType = 1;
                    // The upload reports back through mHandler; message 9 then builds the
                    // parameters with the uploaded path as "audio".
                    UpFile.upFile(invi, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                }
                //图片存在 语音不存在
                if (selList.size() > 0 && !StringUtils.isNotNull(VoicePath)) {
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 0;
                    // Each image is compressed to "img<i>.jpg" in external storage root before
                    // upload, so the uploaded file is the compressed copy, not the original.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file1 = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        UpFile.upFile(file1, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                // The message is queued before the dialog is created, but mHandler runs on this
                // same main thread, so it is handled only after this click returns and the dialog
                // exists.
                if (VoicePath == null && selList.size() == 0) {
                    mHandler.sendEmptyMessage(11);
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                }

                // comfirPicNum is reset so message 9 can count results from zero; with one image
                // this sends one image and one voice upload, and the post happens when both
                // results have arrived.
                if (StringUtils.isNotNull(VoicePath) && selList.size() > 0) {
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 2;
                    comfirPicNum = 0;
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file1 = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        File voice = new File(VoicePath);
                        UpFile.upFile(file1, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                        UpFile.upFile(voice, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList);
                break;
        }
    }

    /**
     * Removes the recorded file if present and clears VoicePath, which the publish step reads to
     * decide whether a voice note exists; it expects VoicePath to be set by a finished recording.
     */
    private void deleteVoice() {
        File file = new File(VoicePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        VoicePath = null;

    }

    /**
     * The playback icon's background must be an AnimationDrawable; the animation and the
     * MediaPlayer start together and the completion listener stops the animation and releases the
     * player.
     */
    private void startVoice(String path) {
        AnimationDrawable ani = (AnimationDrawable) animation.getBackground();


        Uri uri = Uri.parse(path);
        MediaPlayer mMediaPlayer;
        //使用Uri来进行初始化
        mMediaPlayer = MediaPlayer.create(mContext, uri);

        ani.start();
        mMediaPlayer.start();

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                ani.stop();
                mp.release();

            }
        });
    }

    private PopupWindowFactory mPop;
    private ImageView mImageView;
    private TextView mTextView;
    private AudioRecoderUtils mAudioRecoderUtils;

    /**
     * Sets up the recording popup (microphone level icon and elapsed time) and the recorder
     * callbacks, then attaches the press-and-hold listener to bt.
     */
    private void initVoice() {
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);

        mAudioRecoderUtils = new AudioRecoderUtils();
        //录音回调
        mAudioRecoderUtils
                .setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

                    //录音中....db为声音分贝，time为录音时长
                    @Override
                    public void onUpdate(double db, long time) {
                        // Maps loudness to a drawable level between 3000 and 9000 for db in
                        // 0..100; for example db 50 gives 3000 + 6000*50/100 = 6000.
                        mImageView.getDrawable().setLevel((int) (3000 + 6000 * db
                                / 100));
                        mTextView.setText(TimeUtils.long2String(time));
                        String ti = TimeUtils.long2String(time);
                        String split = new String(ti);
                        // Keeps the formatted time minus its first three characters for the
                        // duration label; a text like 00:12 would leave 12.
                        ActivityBar.this.split = split.substring(3);
                    }

                    //录音结束，filePath为保存路径
                    @Override
                    public void onStop(String filePath) {
                        // VoicePath is set only here, when recording ends; publish and playback
                        // both read it.
                        VoicePath = filePath;
                        playVoice();
                        mTextView.setText(TimeUtils.long2String(0));
                    }

                    // Switches the voice area from record mode to playback mode and shows the kept
                    // duration followed by a quotation mark.
                    private void playVoice() {
                        bt.setVisibility(View.INVISIBLE);
                        speak.setVisibility(View.GONE);
                        voice.setVisibility(View.GONE);
                        milli.setVisibility(View.VISIBLE);
                        delete.setVisibility(View.VISIBLE);
                        animation.setVisibility(View.VISIBLE);
                        milli.setText(split+"\u201c");

                    }
                });
        StartListener();
    }
	/**
	 * Null until a recording finishes and again after deleteVoice; the publish click branches on
	 * it.
	 */
	private String VoicePath;
	private String split;
	/**
	 * True only while the finger is on bt; onAudioNeed checks it so a permission grant that
	 * arrives after release does not start recording.
	 */
	private boolean isPressing;
    /**
     * Press asks for the microphone permission through the generated dispatcher, which calls
     * onAudioNeed once granted; release or cancel stops the recorder and closes the popup.
     * Returning true consumes the press, which is what makes the later release events reach this
     * listener.
     */
    public void StartListener() {
        bt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPressing = true;
                        ActivityBarPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityBar.this);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isPressing = false;
                        mAudioRecoderUtils.stopRecord();
                        mPop.dismiss();
                        break;
                    default:
                        break;
                }

                return true;
            }

        });
    }

    /**
     * A new dialog is built on each open and the row fields are re-bound to it, so onClick always
     * dismisses the dialog currently showing.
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

    // 清空性别
    private void cleanAll() {
        boy.setTextColor(getResources().getColor(
                R.color.invitation));
        girl.setTextColor(getResources().getColor(
                R.color.invitation));
        none.setTextColor(getResources().getColor(
                R.color.invitation));
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
    }

    // 清空费用
    private void cleanMoney() {
        aa = "-1";
        tomy = "-1";
        AA.setTextColor(getResources().getColor(
                R.color.invitation));
        toMyself.setTextColor(getResources().getColor(
                R.color.invitation));
    }

    /**
     * Request code for the image picker started from the movie icon.
     */
    private static final int MOVIE = 1;

    // 图片选择
    private ImageView movie;

    private TextView type1;

    private Context mContext;
    private TextView title;


    //邀约类型
    private String type = "1";
    //地点
    private String place = "";
    //需求
    private String demand = "";
    //时间
    private String time1 = "";
    //内容
    private String text = "";
    //喜欢的对象
    private String target = "";
    private String etime = "";
    private String style = "";
    /**
     * Defaults sent if publish never overwrites them; fee, ysex, isf and iscar are all set by the
     * publish click before any request.
     */
    private String fee = "0";
    private String ysex = "0";
    private String isf = "0", iscar = "0";
    //标签
    private String label = "约人去酒吧";
    private String pro;
    private String ct;

    private String urljs;
    private SharedPreferences mSpFirst;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200) {
            String name = intent.getStringExtra("name");
            space.setText(name);
            space.setTextColor(Color.BLACK);
            Log.i(TAG, "release====");
        }

        if (resultCode == RESULT_OK) {
            // Only the first returned path is kept, replacing any earlier choice; the grid becomes
            // 75dp per image minus 5, so one image gives 70dp, and the add button hides once one
            // image is chosen.
            if (requestCode == MOVIE) {
                ArrayList<String> list = intent.getStringArrayListExtra("imgs");
                selList.clear();
                selList.add(list.get(0));
                gv_eat_select.setNumColumns(selList.size());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select
                        .getLayoutParams();
                params.width = dip2px(mContext, selList.size() * 75 - 5);
                selAdapter.notifyDataSetChanged();
                if (selList.size() == 1) {
                    ll_pic.setVisibility(View.GONE);
                }
            } else if (requestCode == 100) {
				String location = intent.getExtras().getString("location");
                space.setText(location.trim());
                space.setTextColor(Color.BLACK);
            }


            // The date picker's text under "key" becomes the time shown and later sent as "ntime".
            if (requestCode == 300) {
                Bundle date = intent.getExtras();
                time.setText(date.getString("key"));
                time.setTextColor(Color.BLACK);
                Log.i(TAG, "返回数据是:" + date.getString("key"));
            }
        }
    }

    /**
     * Adapter callback after the user removes an image: the grid shrinks to the new count (0 width
     * when empty) and the add button shows again.
     */
    @Override
    public void click(int position) {
        selList.remove(position);
        gv_eat_select.setNumColumns(selList.size());
        if (selList.size() == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select
                    .getLayoutParams();
            params.width = 0;
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select
                    .getLayoutParams();
            params.width = dip2px(mContext, selList.size() * 75 - 5);
        }
        selAdapter.notifyDataSetChanged();
        ll_pic.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with the screen density and truncates; for example 70dp at density 2.0
     * gives 140 px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context
                        .getResources().getDisplayMetrics());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Media mode chosen by the publish click: 0 image only, 1 voice only, 2 both; message 9 reads
     * it to know which parameter the upload result fills.
     */
    private int upType = 0;
    /**
     * Counts upload results in the both-media case; the post fires when it reaches 2.
     */
    private int comfirPicNum = 0;
    /**
     * Filled by message 9 in the both-media case: a path containing ".amr" is taken as the audio,
     * any other as the image.
     */
    private String resultAudio;
    private String resultImg;
    /**
     * Request parameters shared between the handler and the worker threads that fill it; it is
     * cleared on message 3, so a retry after failure starts from an empty list.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<>();

    /**
     * Created as a field on the main thread, so handleMessage runs on the UI thread and can touch
     * views and dialogs directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Failure path: the shared parameters are dropped, the loading dialog closed and a
                // failure toast shown; the form stays open for another try.
                case 3:
                    invitParams.clear();
                    dialog.dismiss();
                    showToast("发布失败");
                    break;
                case 2:
                    dialog.dismiss();
                    // Grants the activity bonus at most once per calendar day: the stored
                    // "firstInvi" date (yyyy-MM-dd) is compared with today, and only a mismatch or
                    // empty value adds 3 points, e.g. active 10 becomes 13.
                    String firstInvi = mSpFirst.getString("firstInvi", "");
                    String day = getTime(System.currentTimeMillis() + "");
                    if (firstInvi.equals("") || !firstInvi.equals(day)) {
                        SharedPreferences.Editor mSpFirstEdit = mSpFirst.edit();
                        mSpFirstEdit.putString("firstInvi",day);
                        mSpFirstEdit.commit();
                        final int active = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", active);
                        mInfoEditor.commit();
                        db = DBService.getInstance(ActivityBar.this);
                        // The database update and level lookup run off the UI thread; if the level
                        // from active plus charm plus rich exceeds the stored grade, the grade is
                        // saved and message 6 posts the level dialog back to this handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                db.upActive(getIntent().getStringExtra("my_id"), active);
                                int level = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                                if (level>spinfo.getInt("grade", 0)){
                                    mInfoEditor.putInt("grade", level);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }
                    // msg.obj carries the new invitation's id, passed on as "yid" with the user's
                    // details; this page then finishes so back does not return to the sent form.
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
                case 6:
                    // The level dialog is shown with MainActivity's static context rather than
                    // this one, since this activity has just finished.
                    new MyDialog10(MainActivity.mContext, R.style.Dialog,
                            spinfo).show();
                    break;
                case 9:
                    // Image-only case: a single upload result completes the media, so the post
                    // starts at once with the full path as "img".
                    if (upType == 0) {
                        final String icon = "http://img.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invitParams.add(new BasicNameValuePair("img", icon));
                                invitParams.add(new BasicNameValuePair("uid", uid));
                                invitParams.add(new BasicNameValuePair("age", age));
                                invitParams.add(new BasicNameValuePair("sex", sex));
                                invitParams.add(new BasicNameValuePair("type", type));
                                invitParams.add(new BasicNameValuePair(
                                        "place", place));
                                invitParams.add(new BasicNameValuePair("ntime", time1));
                                invitParams.add(new BasicNameValuePair(
                                        "demand", demand));
                                invitParams.add(new BasicNameValuePair("fee", fee));
                                invitParams.add(new BasicNameValuePair(
                                        "ysex", ysex));
                                invitParams.add(new BasicNameValuePair("isf", isf));
                                invitParams.add(new BasicNameValuePair(
                                        "iscar", iscar));
                                invitParams.add(new BasicNameValuePair("label", label));
                                invitParams.add(new BasicNameValuePair(
                                        "target", target));
                                invitParams.add(new BasicNameValuePair(
                                        "etime", etime));
                                invitParams.add(new BasicNameValuePair("style", style));
                                invitParams.add(new BasicNameValuePair("text", text));
                                invitParams.add(new BasicNameValuePair("pro", pro));
                                invitParams.add(new BasicNameValuePair("city", ct));
                                invitParams.add(new BasicNameValuePair("verify", verify));
                                invitParams.add(new BasicNameValuePair(
                                        "longitude", longitude));
                                invitParams.add(new BasicNameValuePair(
                                        "latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 1) {
                        final String icon = "http://img.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invitParams.add(new BasicNameValuePair("audio", icon));
                                invitParams.add(new BasicNameValuePair("uid", uid));
                                invitParams.add(new BasicNameValuePair("age", age));
                                invitParams.add(new BasicNameValuePair("sex", sex));
                                invitParams.add(new BasicNameValuePair("type", type));
                                invitParams.add(new BasicNameValuePair(
                                        "place", place));
                                invitParams.add(new BasicNameValuePair("ntime", time1));
                                invitParams.add(new BasicNameValuePair(
                                        "demand", demand));
                                invitParams.add(new BasicNameValuePair("fee", fee));
                                invitParams.add(new BasicNameValuePair(
                                        "ysex", ysex));
                                invitParams.add(new BasicNameValuePair("isf", isf));
                                invitParams.add(new BasicNameValuePair(
                                        "iscar", iscar));
                                invitParams.add(new BasicNameValuePair("label", label));
                                invitParams.add(new BasicNameValuePair(
                                        "target", target));
                                invitParams.add(new BasicNameValuePair(
                                        "etime", etime));
                                invitParams.add(new BasicNameValuePair("style", style));
                                invitParams.add(new BasicNameValuePair("text", text));
                                invitParams.add(new BasicNameValuePair("pro", pro));
                                invitParams.add(new BasicNameValuePair("city", ct));
                                invitParams.add(new BasicNameValuePair("verify", verify));
                                invitParams.add(new BasicNameValuePair(
                                        "longitude", longitude));
                                invitParams.add(new BasicNameValuePair(
                                        "latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 2) {
                        comfirPicNum++;
                        String url = "http://img.example" + msg.obj.toString();

                        if (url.contains(".amr")) {
                            resultAudio = ("http://img.example" + msg.obj.toString());
                        } else {
                            resultImg = ("http://img.example" + msg.obj.toString());
                        }

                        if (comfirPicNum == 2) {
                            urljs = "[" + urljs + "]";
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
                // No-media case reached directly from the publish click; unlike the upload
                // branches it sends "nickname" and no "img" or "audio".
                case 11:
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

    private DBService db;

    /**
     * SummerSelAdapter.CallBack method; this page keeps no image cache, so it does nothing.
     */
    @Override
    public void deleteCache(LruCache<String, Bitmap> mMemoryCache) {

    }

    /**
     * Turns a millisecond timestamp string into a yyyy-MM-dd date in the device's time zone, the
     * form stored under "firstInvi" for the daily bonus check.
     */
    private String getTime(String times) {
        long time = Long.parseLong(times);
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String times2 = format.format(date);
        return times2;
    }

    /**
     * Reached from the dispatcher once the microphone permission is held; shows the popup centred
     * over ll and starts recording, unless the finger was already lifted.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onAudioNeed() {
        if (!isPressing) {
            return;
        }
        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);
        mAudioRecoderUtils.startRecord();
    }

    /**
     * Forwards the result to the generated dispatcher, which then calls onAudioNeed or
     * onAudioNever.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityBarPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    /**
     * Called when the user has permanently denied recording; shows a dialog pointing them to the
     * system settings to enable the microphone.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onAudioNever() {
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }
}

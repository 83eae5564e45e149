/*
 * Collects the details of a new invitation (place, time, sought sex, who pays, pickup options, a
 * text note, at most one picture and an optional voice recording) and publishes it. onClick on the
 * ok view checks each field, copies it into the string fields, and starts zero, one or two uploads
 * through UpFile.upFile with mHandler as the callback. mHandler receives message 9 for each
 * finished upload, builds invitParams on a background thread and calls Util.invitationPic. Message
 * 11 does the same when there is no media. On message 2 it adds a once-per-day activity bonus and
 * opens Activity_AddGift. The voice part records while the bt button is held, behind a runtime
 * RECORD_AUDIO permission check.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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
 * The RuntimePermissions annotation pairs with ActivityReleaseBasePermissionsDispatcher, which
 * routes the RECORD_AUDIO check to onAudioNeed when granted or to onAudioNever.
 */
@RuntimePermissions
public class ActivityReleaseBase extends BaseActivity implements View.OnClickListener, SummerSelAdapter.CallBack {
    private static final String TAG = "ActivityReleaseBase";
    private Context mContext;
    private ImageView back;
    private TextView ok;
    private TextView title;
    private TextView project, time;

    /**
     * Local paths of the chosen pictures. onActivityResult clears the list and adds only the first
     * returned image, so it holds zero or one entry; click(int) removes entries.
     */
    private List<String> selList = new ArrayList<>();
    /**
     * Sought sex: empty until a sex option is tapped, then "0" for rl_boy, "1" for rl_girl and "2"
     * for rl_none; publishing is refused while it is empty.
     */
    private String check = "";
    /**
     * Flipped between 0 and 1 by rl_girls; when publishing, 0 gives isf "1" and any other value
     * gives isf "0".
     */
    private int to = 0;
    /**
     * Flipped between 1 and 2 by rl2; when publishing, 1 gives iscar "1" and 2 gives iscar "0".
     */
    private int me = 1;
    /**
     * aa and tomy start empty, so the fee check fails until AA or toMyself is tapped; cleanMoney
     * sets both to "-1" before the tapped one is set.
     */
    private String aa = "";
    private String tomy = "";

    private ImageView boy_img;
    private ImageView girl_img;
    private RelativeLayout rl_boy;
    private RelativeLayout rl_girl;
    private RelativeLayout rl_none;
    private RelativeLayout rl_object;
    private TextView boy;
    private TextView girl;
    private TextView none;
    private TextView AA;
    private TextView toMyself;

    private RelativeLayout rl2;
    private ImageView img_pick;
    private RelativeLayout rl_girls;
    private ImageView img_girl;
    private EditText et_input;
    private ImageView movie, delete, animation, voice;
    private RelativeLayout ll_pic;
    private RelativeLayout shijian;
    private RelativeLayout ll_voice;
    private RelativeLayout rl_space;
    private GridView gv_eat_select;
    private TextView space;
    /**
     * split keeps the seconds text from the last recording update; playVoice shows it in milli.
     */
    private String my_icon, split;
    private String uid;
    private String nickname;
    private String age;
    private String sex;
    /**
     * One parameter list shared by every publish path; each background thread clears it and
     * refills it before calling Util.invitationPic.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<>();
    private String verify;
    /**
     * The "first" preferences hold firstInvi, the yyyy-MM-dd date of the last publish that earned
     * the daily activity bonus.
     */
    private SharedPreferences mSpFirst;
    private Dialog dlTime;
    private RelativeLayout rl_time;
    private RelativeLayout rl_weekend;
    private RelativeLayout rl_date;
    private Dialog dialog;
    private DBService db;
    /**
     * Per-user preferences file named from the my_id extra plus "info"; it holds location, active,
     * charm, rich and grade.
     */
    private SharedPreferences spinfo;
    private SharedPreferences.Editor mInfoEditor;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_base;
    }

    @Override
    protected void initData() {
        // initVoice ends by calling StartListener, which attaches to bt, so bt must already be
        // bound by initView when this runs.
        initVoice();
        mSpFirst = getSharedPreferences("first", Context.MODE_PRIVATE);
        //获取城市
        String my_city = getIntent().getStringExtra("my_city");
        // my_city is split on spaces, and only two or more parts are used. For example, "A B"
        // gives pro "A" and ct "B"; a single word leaves both null.
        if (StringUtils.isNotNull(my_city)) {
            String[] split = my_city.split(" ");
            if(split.length>=2){
                pro = split[0];
                ct = split[1];
                Log.i(TAG, "pro==" + pro + "city==" + ct);
            }
        }
        //获取身份
        uid = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");
        // Sex, age and verify arrive as int extras, default 0, and are kept as strings because
        // they go straight into request parameters.
        sex = String.valueOf(getIntent().getIntExtra("my_sex", 0));
        age = String.valueOf(getIntent().getIntExtra("my_age", 0));
        verify = String.valueOf(getIntent().getIntExtra("verify", 0));
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", Context.MODE_PRIVATE);
        mInfoEditor = spinfo.edit();
        // When no location is stored, latitude and longitude both fall back to "1".
        latitude = spinfo.getString("latitude", "1");
        longitude = spinfo.getString("longitude", "1");
        Logg.e(TAG, "本人性别：my_sex = " + sex);
    }

    @Override
    protected void initView() {
        mContext = this;
        // Keeps the soft keyboard hidden when the screen opens, even though et_input is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        back = (ImageView) findViewById(R.id.back);
        ok = (TextView) findViewById(R.id.ok);
        title = (TextView) findViewById(R.id.title);
        type1 = (TextView) findViewById(R.id.type);
        project = (TextView) findViewById(R.id.project);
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
        rl_space = (RelativeLayout) findViewById(R.id.rl_space);
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        space = (TextView) findViewById(R.id.space);
        // An optional "name" extra pre-fills the place; otherwise space keeps its layout text
        // until ActivityPlace returns.
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            space.setText(name);
            space.setTextColor(Color.BLACK);
            Log.i(TAG, "传进来了=====" + name);
        }
        // The adapter shows selList inside gv_eat_select and reports delete taps back through
        // click(int).
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select, this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams();
        // A width of 0 keeps the empty picture grid collapsed until a picture is chosen.
        params.width = 0;
        gv_eat_select.setAdapter(selAdapter);
        // The "object" extra is both shown in project and used as the initial label; label is read
        // again from project at publish time.
        project.setText(getIntent().getStringExtra("object"));
        project.setTextColor(Color.BLACK);
        label = getIntent().getStringExtra("object");
        rl_object = (RelativeLayout) findViewById(R.id.rl_object);
        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);
        // Underlines the publish text.
        ok.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Left empty: this screen clears no bitmap cache.
     */
    @Override
    public void deleteCache(LruCache<String, Bitmap> cache) {

    }


    /**
     * The time dialog rows get this listener in initTimeDialog, because they only exist once that
     * dialog is built.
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
        rl_object.setOnClickListener(this);
        rl_space.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Picks the split-bill option. cleanMoney sets tomy to "-1", then aa becomes "0", so
            // publishing sets fee to "0".
            case R.id.AA:
                cleanMoney();
                AA.setTextColor(getResources().getColor(R.color.travel2));
                aa = "0";
                break;
            case R.id.ok:
                Log.i(TAG, "点击了发布========");
                // Reread here because a result for request 400 may have changed the project text
                // after initView.
                label = project.getText().toString();
                // The layout placeholder text "选择地点" counts as no place chosen.
                if (!StringUtils.isNotNull(space.getText().toString()) || space.getText().toString().equals("选择地点")) {
                    showToast("地点不能为空");
                    return;
                } else {
                    place = space.getText().toString().trim();
                }
                // Likewise, "选择时间" counts as no time chosen.
                if (!StringUtils.isNotNull(time.getText().toString()) || time.getText().toString().equals("选择时间")) {
                    showToast("时间不能为空");
                    return;
                } else {
                    time1 = time.getText().toString().trim();
                }
                if (!StringUtils.isNotNull(check)) {
                    showToast("请选择性别");
                    return;
                }
                // ysex takes the value of check; if none of the three comparisons matches, ysex
                // keeps its default "0".
                if (check == "0") {
                    ysex = check;
                }
                if (check == "1") {
                    ysex = check;
                }
                if (check == "2") {
                    ysex = check;
                }
                // Worked case: after toMyself, aa is "-1" and tomy is "1", so only the second test
                // sets fee, giving "1". After AA, aa is "0" and tomy is "-1", giving fee "0".
                if (!StringUtils.isNotNull(aa) || !StringUtils.isNotNull(tomy)) {
                    showToast("请选择费用");
                    return;
                } else {
                    if (!aa.equals("-1") && !aa.equals("")) {
                        fee = aa;
                    }
                    if (!tomy.equals("-1") && !tomy.equals(null)) {
                        fee = tomy;
                    }
                    Log.i(TAG, "谁买单=" + fee);
                }
                // me is 1 unless rl2 was tapped an odd number of times.
                if (me == 1) {
                    iscar = "1";
                } else {
                    iscar = "0";
                }
                Log.i(TAG, "是否接送=" + iscar);
                // to is 0 after rl_girl or an even number of rl_girls taps, and 1 after rl_boy or
                // rl_none.
                if (to == 0) {
                    isf = "1";
                } else {
                    isf = "0";
                }
                Log.i(TAG, "是否携带=" + isf);
                if (!StringUtils.isNotNull(et_input.getText().toString())) {
                    showToast("请填写说明");
                    return;
                } else {
                    text = et_input.getText().toString().trim();
                    //过滤敏感词汇
                    SensitivewordFilter filter = new SensitivewordFilter(this);
                    // On a hit the note is rewritten with asterisks and publishing stops, so the
                    // user must tap ok again with the cleaned text.
                    boolean b = filter.isContaintSensitiveWord(text, 1);
                    if (b) {
                        showToast("你的言论包涵敏感词句");
                        String newStr = filter.replaceSensitiveWord(text, 1, "*");//替换敏感词
                        et_input.setText(newStr);
                        return;
                    }
                }
                // The four branches below are chosen by whether a recording path exists and
                // whether a picture is picked. Each branch sets upType, which case 9 of mHandler
                // reads to decide which parameters to send.
                if (StringUtils.isNotNull(Voicepath) && selList.size() == 0) {
                    //只传语音
                    Log.i(TAG, "Voicepath==" + Voicepath + "selList" + selList + "传语音");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    File file = new File(Voicepath);
                    upType = 1;
                    // The remote path is a template whose braced parts are passed to UpFile.upFile
                    // as written.
                    UpFile.upFile(file, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                }
                if (selList.size() > 0 && !StringUtils.isNotNull(Voicepath)) {
                    //单传图片
                    Log.i(TAG, "单传图片");
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 0;
                    // Each picture is compressed under the name img<i>.jpg, and the file of that
                    // name in the external storage root is uploaded.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        UpFile.upFile(new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg"), "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                // sendEmptyMessage only queues message 11, so it is handled after this click
                // returns and the dialog created next already exists.
                if (Voicepath == null && selList.size() == 0) {
                    mHandler.sendEmptyMessage(11);
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                }
                if (StringUtils.isNotNull(Voicepath) && selList.size() > 0) {
                    //既有图片又有语音
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    // comfirPicNum starts again at 0 so that case 9 can count the uploads. With
                    // the single picture selList allows, the loop uploads one image and one
                    // recording, so two completions are expected.
                    upType = 2;
                    comfirPicNum = 0;
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                        File file = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        File file1 = new File(Voicepath);
                        UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                        UpFile.upFile(file1, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                Log.i(TAG, "Voicepath==" + Voicepath + "selList" + selList);
                break;
            // Choosing men hides the women-only option and sets to to 1, so isf becomes "0".
            case R.id.rl_boy:
                cleanAll();
                //表脱颖而出的颜色
                boy.setTextColor(getResources().getColor(R.color.travel2));
                //修改图片为pressed
                boy_img.setImageResource(R.drawable.boysel);
                rl_girls.setVisibility(View.GONE);
                check = "0";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            // Choosing women shows rl_girls unticked and resets to to 0, which publishes isf "1".
            case R.id.rl_girl:
                cleanAll();
                to = 0;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                girl.setTextColor(getResources().getColor(R.color.travel1));
                girl_img.setImageResource(R.drawable.grilsel);
                rl_girls.setVisibility(View.VISIBLE);
                check = "1";
                break;
            case R.id.rl_none:
                cleanAll();
                none.setTextColor(getResources().getColor(R.color.travel2));
                rl_girls.setVisibility(View.GONE);
                check = "2";
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
            case R.id.rl2:
                // After a tap from me 1, the tick image shows and me becomes 2; the next tap
                // clears it back to 1.
                if (me == 1) {
                    img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    me += 1;
                } else {
                    img_pick.setBackgroundResource(R.drawable.tm_small);
                    me = 1;
                }
                break;
            case R.id.rl_girls:
                // The same toggle for the women-only option: the tick shows when to moves from 0
                // to 1.
                if (to == 0) {
                    img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    to += 1;
                } else {
                    img_girl.setBackgroundResource(R.drawable.tm_small);
                    to = 0;
                }
                break;
            case R.id.rl_space:
                // The place picker returns a "location" extra under request code 100.
                Intent intent1 = new Intent(mContext, ActivityPlace.class);
                intent1.putExtra("type", "yundong");
                startActivityForResult(intent1, 100);
                break;
            case R.id.movie:
                // The picture picker is told the mode 2 and how many pictures are already chosen;
                // results come back under request code 1.
                Intent intent = new Intent(this, LocalPicChoiceActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("size", selList.size());
                startActivityForResult(intent, 1);
                break;
            case R.id.shijian:
                initTimeDialog();
                break;
            // The next three cases come from rows of the dialog built in initTimeDialog, so dlTime
            // is set when they run.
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
                // The dialog closes at once; the chosen date comes back under request code 300.
                Intent i = new Intent(mContext, DateActivity.class);
                startActivityForResult(i, 300);
                dlTime.dismiss();
                break;
            case R.id.toMyself:
                cleanMoney();
                toMyself.setTextColor(getResources().getColor(R.color.travel2));
                tomy = "1";
                break;
            case R.id.rl_object:
                Intent intent2 = new Intent(this, ActivitySports.class);
                intent2.putExtra("from", "1");
                startActivityForResult(intent2, 400);
                break;
            // Puts the voice area back into record mode and removes the recording, so publishing
            // sees no voice.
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
                startVoice(Voicepath);
                break;
            default:
                break;
        }
    }

    /**
     * 删除存在sd卡的语音
     */
    private void deleteVoice() {
        // Deletes the recorded file if it is a regular file, then clears Voicepath so the publish
        // branches treat the invitation as having no audio.
        String path = Voicepath;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        Voicepath = null;
    }

    /**
     * 1,播放声音
     */
    private void startVoice(String Voicepath) {
        // The animation view's background must be an AnimationDrawable; it runs while the
        // recording plays.
        final AnimationDrawable ani = (AnimationDrawable) animation.getBackground();
        Uri uri = Uri.parse(Voicepath); //初始化Uri对象
        MediaPlayer mp = MediaPlayer.create(mContext, uri); //创建Uri所指定的多媒体对象
        ani.start();
        mp.start();  //开始播放
        // When playback ends, the animation stops and the player is released. Each tap creates a
        // new MediaPlayer.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //为播放器设置完成事件的监听器
            @Override
            public void onCompletion(MediaPlayer mp) {
                ani.stop();
                mp.release();
            }
        });
    }

    /**
     * Upload mode read by case 9: 0 picture only, 1 recording only, 2 both.
     */
    private int upType = 0;
    /**
     * Counts upload completions in mode 2; the request is sent when it reaches 2.
     */
    private int comfirPicNum = 0;
    /**
     * In mode 2, each completed URL is filed as audio if it contains ".amr" and as an image
     * otherwise.
     */
    private String resultAudio;
    private String resultImg;
    private SummerSelAdapter selAdapter;
    private String pro;
    private String ct;
    private String latitude;
    private String longitude;
    /**
     * Constant type sent with every publish request.
     */
    private String type = "4";
    private String place = "";
    /**
     * demand, target, etime and style are never changed here and are sent as empty strings.
     */
    private String demand = "";
    private String time1 = "";
    private String text = "";
    private String target = "";
    private String etime = "";
    private String style = "";
    /**
     * These defaults are used only when the matching publish step does not overwrite them.
     */
    private String fee = "0";
    private String ysex = "0";
    private String isf = "0";
    private String iscar = "0";
    private String label = "";

    //发布请求数据
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 3 failure, 2 success with the new id in obj, 6 level-up dialog, 9 one
            // upload finished with its path in obj, 11 publish without media.
            switch (msg.what) {
                case 3:
                    dialog.dismiss();
                    showToast("发布失败");
                    break;
                case 2:
                    dialog.dismiss();
                    String yid = msg.obj.toString();


                    // The bonus applies once per calendar day. If firstInvi holds yesterday's
                    // date, or nothing, today's date is stored and the bonus is added; a second
                    // publish on the same day skips it.
                    String firstInvi = mSpFirst.getString("firstInvi", "");
                    String time = getTime(System.currentTimeMillis() + "");
                    if (firstInvi.equals("") || !firstInvi.equals(time)) {// 日期不相等说明是当天第一次发布
                        SharedPreferences.Editor editor = mSpFirst.edit();
                        editor.putString("firstInvi", time);
                        editor.commit();
                        // Adds 3 to the stored activity score, for example 10 becomes 13, and
                        // saves it before the database update.
                        final int active = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", active);
                        mInfoEditor.commit();
                        db = DBService.getInstance(ActivityReleaseBase.this);
                        // The database update and level check run off the main thread; the
                        // level-up dialog is requested through mHandler so it is shown on the
                        // handler's thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                db.upActive(getIntent().getStringExtra("my_id"), active);
                                //活跃度加三分完毕之后进行等级判断（即执行上升等级判断方法）
                                int level = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm",0) + spinfo.getInt("rich",0));
                                // The grade is only raised, never lowered, and message 6 is sent
                                // only when it rises.
                                if (level > spinfo.getInt("grade", 0)) {
                                    mInfoEditor.putInt("grade", level);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }

                    // After success the flow continues to Activity_AddGift with the new id and the
                    // user's profile extras, and this screen finishes.
                    Intent intent = new Intent(mContext, Activity_AddGift.class);
                    intent.putExtra("yid", yid);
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
                    // Builds the level-up dialog on MainActivity.mContext with the per-user
                    // preferences.
                    new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo).show();
                    break;
                case 9:
                    // The uploaded path in obj is appended to a fixed host prefix to form the
                    // media URL.
                    if (upType == 0) {
                        final String icon = "http://img.media.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //图片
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
                                // The request runs on this worker thread; mHandler is passed along
                                // with the parameters.
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 1) {
                        // Same parameters as the picture case, but the URL goes under "audio".
                        final String icon = "http://img.media.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //语音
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
                    } else if (upType == 2) {
                        // Each completion is counted, and its URL goes to resultAudio or resultImg
                        // according to the ".amr" test. For example, the first completion gives 1
                        // and waits; the second gives 2 and sends both URLs.
                        comfirPicNum += 1;
                        if (("http://img.media.example" + msg.obj.toString()).contains(".amr")) {
                            resultAudio = "http://img.media.example" + msg.obj.toString();
                        } else {
                            resultImg = "http://img.media.example" + msg.obj.toString();
                        }
                        if (comfirPicNum == 2) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //语音+图片
                                    invitParams.clear();
                                    invitParams.add(new BasicNameValuePair("img", resultImg));
                                    invitParams.add(new BasicNameValuePair("audio", resultAudio));
                                    invitParams.add(new BasicNameValuePair("uid", uid));
                                    invitParams.add(new BasicNameValuePair("age", String.valueOf(age)));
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
                // The publish path without media; it also sends nickname, which the media paths do
                // not.
                case 11:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //无图片无语音
                            invitParams.clear();
                            invitParams.add(new BasicNameValuePair("uid", uid));
                            invitParams.add(new BasicNameValuePair("nickname", nickname));
                            invitParams.add(new BasicNameValuePair("age", String.valueOf(age)));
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


    /**
     * Builds the microphone popup and the recorder callbacks, then wires bt as the hold-to-record
     * button.
     */
    private void initVoice() {
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, view);
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        mAudioRecoderUtils = new AudioRecoderUtils();
        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            //录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // Maps the decibel value onto the drawable level: 50 dB gives 3000 + 6000 * 50 /
                // 100 = 6000, 0 dB gives 3000 and 100 dB gives 9000.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                mTextView.setText(TimeUtils.long2String(time));
                String str = TimeUtils.long2String(time);
                String str2 = new String(str);
                // Keeps the text after its first three characters; if the formatted time were
                // "00:12", split would become "12".
                str2 = str2.substring(3);
                split = str2;
            }
            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // The saved recording path becomes Voicepath, which the publish branches check.
                Voicepath = filePath;
                playVoice();
                mTextView.setText(TimeUtils.long2String(0));
            }

            private void playVoice() {
                //②改变显示语音的背景
                bt.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                milli.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                animation.setVisibility(View.VISIBLE);
                // Shows the last seconds value from onUpdate followed by a closing mark.
                milli.setText(split + "“");
            }

        });
        StartListener();

    }

    //-----------------------------语音--------------------------------------
    private LinearLayout ll;
    private PopupWindowFactory mPop;
    private ImageView mImageView;
    private TextView mTextView;
    private AudioRecoderUtils mAudioRecoderUtils;
    private Button bt;
    private TextView speak, milli;
    private String Voicepath;
    private boolean isPressing;
    private TextView type1;


    //-----------------------------语音--------------------------------------
    public void StartListener() {
        // Holding bt records: down asks for permission and starts, up or cancel stops. Returning
        // true keeps the gesture, so the up event also reaches this listener.
        bt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPressing = true;
                        // isPressing is set first because onAudioNeed may run later, after the
                        // permission prompt, and must not start recording if the finger has
                        // already lifted.
                        ActivityReleaseBasePermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityReleaseBase.this);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isPressing = false;
                        // Stopping the recorder triggers onStop with the file path. The popup is
                        // dismissed whether or not recording ever started.
                        mAudioRecoderUtils.stopRecord();  //结束录音（保存录音文件）
                        mPop.dismiss();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A new dialog is built on each tap, and rl_time, rl_weekend and rl_date are rebound to its
     * rows before it is shown.
     */
    private void initTimeDialog() {
        dlTime = new Dialog(mContext);
        dlTime.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除窗口title
        dlTime.setContentView(R.layout.item_dialog_time);
        Window dialogWindow = dlTime.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.bg_item_dialog);
        rl_time = (RelativeLayout) dlTime.findViewById(R.id.rl_time);
        rl_weekend = (RelativeLayout) dlTime.findViewById(R.id.rl_weekend);
        rl_date = (RelativeLayout) dlTime.findViewById(R.id.rl_date);
        rl_time.setOnClickListener(this);
        rl_weekend.setOnClickListener(this);
        rl_date.setOnClickListener(this);
        dlTime.show();
    }

    /**
     * 清理性别界面
     */
    private void cleanAll() {
        // Resets all three sex labels and both icons to the unselected look; the none option has
        // only a label.
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
        none.setTextColor(getResources().getColor(R.color.invitation));
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
    }

    /**
     * 清理钱
     */
    private void cleanMoney() {
        // Both fee choices are set to "-1" rather than emptied, so after one is picked the other
        // still passes the non-empty fee check.
        aa = "-1";
        tomy = "-1";
        AA.setTextColor(getResources().getColor(R.color.invitation));
        toMyself.setTextColor(getResources().getColor(R.color.invitation));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 is handled before the result-code check, so its name is applied whatever the
        // result code is.
        if (requestCode == 200) {
            String name = data.getStringExtra("name");
            space.setText(name);
            space.setTextColor(Color.BLACK);
            Log.i(TAG, "release====");
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Only the first returned path is kept and replaces any earlier picture.
                ArrayList<String> imgs = data.getStringArrayListExtra("imgs");
                selList.clear();
                selList.add(imgs.get(0));
                gv_eat_select.setNumColumns(selList.size());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams();
                // Grid width is 75 dp per picture minus 5: one picture gives 70 dp, which is 140
                // px at density 2.
                params.width = dip2px(mContext, 75 * selList.size() - 5);
                selAdapter.notifyDataSetChanged();
                // The add-picture button hides once one picture is chosen.
                if (selList.size() == 1) {
                    ll_pic.setVisibility(View.GONE);
                }
                return;
            }
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                // The place picker result is trimmed before display and is trimmed again at
                // publish.
                String s = bundle.getString("location");
                space.setText(s.trim());
                space.setTextColor(Color.BLACK);
            }
            if (requestCode == 300) {
                Bundle bundle1 = data.getExtras();
                // The date picker returns its text under "key".
                time.setText(bundle1.getString("key"));
                time.setTextColor(Color.BLACK);
                Log.i(TAG, "返回数据是:" + bundle1.getString("key"));
            }
            if (requestCode == 400) {
                // Only the text changes here; label picks it up when ok is tapped.
                project.setText(data.getStringExtra("object"));
            }
        }
    }

    @Override
    public void click(int i) {
        // Adapter callback for deleting picture i: removes it, resizes the grid and shows the
        // add-picture button again.
        selList.remove(i);
        gv_eat_select.setNumColumns(selList.size());
        // An empty list collapses the grid to width 0; otherwise it uses the same 75 dp per
        // picture minus 5 as onActivityResult.
        if (selList.size() == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams();
            params.width = 0;
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams();
            params.width = dip2px(mContext, 75 * selList.size() - 5);
        }
        selAdapter.notifyDataSetChanged();
        ll_pic.setVisibility(View.VISIBLE);
    }

    private int dip2px(Context context, float dp) {
        // Converts dp to pixels with the screen density and truncates to int; for example, 70 dp
        // at density 1.5 gives 105.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return value;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 将毫秒值改成yyyy-MM-dd格式日期
     *
     * @param timeStamp 毫秒值
     */
    private String getTime(String timeStamp) {
        // Formats in the device's default time zone, so the daily-bonus day boundary follows local
        // midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date(Long.parseLong(timeStamp));
        String date = sdf.format(d);
        return date;
    }

    /**
     * 权限集合
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onAudioNeed() {
        // Ignored if the button was released before permission was granted, so no recording
        // outlives the press.
        if (!isPressing) {
            return;
        }
        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);  //显示弹窗
        mAudioRecoderUtils.startRecord();  // 开始录音
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to ActivityReleaseBasePermissionsDispatcher, which then calls
        // onAudioNeed or onAudioNever.
        ActivityReleaseBasePermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onAudioNever() {
        // Shown when the user has permanently denied RECORD_AUDIO; it points the user to the app's
        // permission settings.
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

}

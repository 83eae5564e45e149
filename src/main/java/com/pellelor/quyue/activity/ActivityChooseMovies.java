/*
 * Collects the details of a movie invitation and publishes them: a film choice, place, time,
 * invitee sex, who pays, pickup and companion toggles, a note, at most one photo and an optional
 * recorded voice clip. Tapping the confirm icon checks the form step by step, then hands the photo
 * and/or voice file to UpFile.upFile, or sends message 11 to mHandler when there is no media. Each
 * upload reply returns to mHandler as message 9, which builds a full URL, fills invitParams on a
 * worker thread and calls Util.invitationPic with the same handler. mHandler treats message 2 as
 * success (daily activity points, possible grade rise, then Activity_AddGift) and message 3 as
 * failure. upType, comfirPicNum and invitParams are shared by the click handler and mHandler and
 * are reset on each publish.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
 * Implements SummerSelAdapter.CallBack so the thumbnail grid reports removals through click, and
 * carries the PermissionsDispatcher annotations so recording starts only after RECORD_AUDIO is
 * granted.
 */
@RuntimePermissions
public class ActivityChooseMovies extends BaseActivity implements View.OnClickListener, SummerSelAdapter.CallBack {
    private static final String TAG = "ActivityChooseMovies";

    private Context mContext;
    private ImageView animation, delete, ok;
    /**
     * The location view holds the chosen film option and space holds the chosen place; publishing
     * compares both against their placeholder text to see whether the user picked something.
     */
    private TextView girl, milli, time, speak, space, boy, none, location, title;
    private LinearLayout ll;
    private Dialog dialog, dlTime;
    private PopupWindow popupWindow;
    private ImageView back, voice, movie, img_pick, img_girl;
    private ImageView girl_img, boy_img;
    private EditText et_input;
    private TextView type1, AA, toMyself;
    private TextView mTextView;
    private ImageView mImageView;
    private Button bt;
    private RelativeLayout ll_voice, ll_pic, rl2, rl_girls, shijian, rl_boy, rl_girl,
            rl_none, rl_time, rl_weekend, rl_date, rl_object, rl_space;

    /**
     * VoicePath stays null until a recording stops; the publish branches use it to tell whether a
     * voice clip must be uploaded.
     */
    private String VoicePath, split;//记录语音的路径，语音时长

    private PopupWindowFactory mPop;//语音弹框

    private AudioRecoderUtils mAudioRecoderUtils;
    private GridView gv_eat_select;
    private SummerSelAdapter selAdapter;
    private List<String> selList = new ArrayList<>();
    private DBService db;

    /**
     * Window alpha shared by the dimming and undimming threads; it is volatile so each thread's
     * loop sees the other's latest value, and it only changes through stepAlpha.
     */
    private volatile float alpha = 1f;
    /**
     * Form values sent as invitation parameters; fee, ysex, isf and iscar start as "0" and are
     * overwritten on publish, and type is fixed at "2" for this screen.
     */
    private String check = "", place = "", time1 = "", sex, text = "", target = "", etime = "",
            style = "", fee = "0", ysex = "0", isf = "0", iscar = "0", label = "", verify, type = "2", demand = "";

    private SharedPreferences mSpFirst;
    private SharedPreferences spinfo;
    private SharedPreferences.Editor mInfoEditor;

    /**
     * to is 0 when the companion option is on and 1 otherwise, which publish maps to isf "1" or
     * "0"; me is 1 or 2 and maps to iscar "1" or "0".
     */
    private int to = 0, me = 1;
    /**
     * aa and tomy hold the payer choice: "" before any tap, "-1" when cleared by cleanMoney, "0"
     * for split bill and "1" for self-paid.
     */
    private String pro, ct, aa = "", tomy = "";
    /**
     * Read from the per-user preferences in initData, defaulting to "1" when no location has been
     * stored.
     */
    private String latitude;
    private String longitude;
    /**
     * Runs on the main thread and drives the whole publish flow, so view updates, dialog dismissal
     * and navigation happen here while network calls run on threads it starts.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Sent by the popup dim and undim threads with the next alpha as a Float, so the
                // window is changed only on the main thread.
                case 1:
                    backgroundAlpha((Float) msg.obj);
                    break;
                // Success reply: the loading dialog is closed, daily activity points may be
                // awarded, and the server's returned value in msg.obj is passed on as the
                // invitation id.
                case 2:
                    dialog.dismiss();
                    final SharedPreferences sp1 = mSpFirst;
                    // The last award day is stored as a yyyy-MM-dd string, so points are granted
                    // at most once per calendar day, whatever the number of posts.
                    String active1 = sp1.getString("firstInvi", "");
                    String time = getTime(System.currentTimeMillis() + "");
                    if (active1.equals("") || !active1.equals(time)) {
                        SharedPreferences.Editor edit = sp1.edit();
                        edit.putString("firstInvi", time);
                        edit.commit();
                        // Awards 3 activity points; for example a stored active of 10 becomes 13
                        // and is written before the database thread reads it back.
                        final int activity = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", activity);
                        mInfoEditor.commit();
                        db = DBService.getInstance(ActivityChooseMovies.this);
                        // Database work is kept off the main thread; the level check reads the
                        // points just committed above.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // 更新数据库中数据
                                db.upActive(getIntent().getStringExtra("my_id"), activity);
                                // Level is computed from the sum of active, charm and rich points;
                                // message 6 shows the level-up dialog only when the new level is
                                // higher than the saved grade.
                                int grade = spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0);
                                grade = db.getLevel(grade);
                                int saveGrade = spinfo.getInt("grade", 0);
                                if (grade > saveGrade) {
                                    mInfoEditor.putInt("grade", grade);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }
                    // Opens the gift step with the new invitation id and this user's profile
                    // extras, then finishes so Back does not return to the filled form.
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
                // Failure reply: only the loading dialog is closed and a toast is shown, so the
                // form keeps its values and the user can publish again.
                case 3:
                    dialog.dismiss();
                    showToast("发布失败");
                    break;
                case 6:
                    // Built on MainActivity.mContext rather than this activity, which may already
                    // have finished by the time the worker thread posts this message.
                    new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo).show();
                    break;
                // Upload reply: msg.obj is the stored path, which is appended to the image host
                // prefix; upType, set before the upload started, decides which parameters are
                // sent.
                case 9:
                    if (upType == 0) {
                        String icon = "http://img.photos.example" + msg.obj.toString();//单张图片的路径
                        // Single photo: the image URL goes under "img" and the rest of the form
                        // follows; invitParams was cleared before the upload began, so it holds
                        // only this post's entries.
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
                                // 城市
                                invitParams.add(new BasicNameValuePair("city", ct));

                                invitParams.add(new BasicNameValuePair("verify", verify));
                                //经纬度
                                invitParams.add(new BasicNameValuePair("longitude", longitude));
                                invitParams.add(new BasicNameValuePair("latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 1) {

                        // Single voice clip: the same parameter set as the photo case, but the URL
                        // goes under "audio".
                        String icon = "http://img.photos.example" + msg.obj.toString();//单个语音的路径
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
                                // 城市
                                invitParams.add(new BasicNameValuePair("city", ct));
                                invitParams.add(new BasicNameValuePair("verify", verify));
                                //经纬度
                                invitParams.add(new BasicNameValuePair("longitude", longitude));
                                invitParams.add(new BasicNameValuePair("latitude", latitude));
                                Util.invitationPic(invitParams, mHandler);

                            }
                        }).start();
                    } else if (upType == 2) {//同时传语音和图片：两次回调，次数+1，收集两次结果
                        // Photo plus voice: two upload replies are expected, one per file, and
                        // they may arrive in either order, so each reply is counted and stored
                        // until both are in.
                        comfirPicNum++;

                        String isvoice = "http://img.photos.example" + msg.obj.toString();
                        // Replies are sorted by extension: a path containing ".amr" is the voice
                        // clip, anything else is the photo.
                        if (isvoice.contains(".amr")) {
                            resultAudio = "http://img.photos.example" + msg.obj.toString();
                        } else {
                            resultImg = "http://img.photos.example" + msg.obj.toString();
                        }
                        // With one photo and one clip the count reaches 2 on the second reply, for
                        // example image first (count 1, resultImg set) then audio (count 2), and
                        // only then is the invitation posted with both URLs.
                        if (comfirPicNum == 2) {
                            Log.i(TAG, "audio==" + resultAudio + "img=" + resultImg);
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
                                    // 城市
                                    invitParams.add(new BasicNameValuePair("city", ct));
                                    invitParams.add(new BasicNameValuePair("verify", verify));
                                    //经纬度
                                    invitParams.add(new BasicNameValuePair("longitude", longitude));
                                    invitParams.add(new BasicNameValuePair("latitude", latitude));
                                    Util.invitationPic(invitParams, mHandler);

                                }
                            }).start();
                        }
                    }
                    break;
                // No media: posts the form directly, and unlike the upload cases it also sends the
                // nickname and leaves out img and audio.
                case 11:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            invitParams.add(new BasicNameValuePair("uid", uid));
                            invitParams
                                    .add(new BasicNameValuePair("nickname", nickname));
                            invitParams.add(new BasicNameValuePair("age", age));
                            invitParams.add(new BasicNameValuePair("sex", sex));
                            invitParams.add(new BasicNameValuePair("type", type));
                            invitParams.add(new BasicNameValuePair("place", place));
                            invitParams.add(new BasicNameValuePair("text", text));
                            invitParams
                                    .add(new BasicNameValuePair("ntime", time1));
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
                            // 城市
                            invitParams.add(new BasicNameValuePair("city", ct));
                            invitParams.add(new BasicNameValuePair("verify", verify));
                            //经纬度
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
     * Set by the publish branch right before its uploads start, and read by message 9 to know
     * which parameters to build.
     */
    private int upType = 0;//0表示单图，1表示单个语音,2语音和图片都有,
    /**
     * Reset to 0 on each photo-plus-voice publish so replies from an earlier attempt are not
     * counted again.
     */
    private int comfirPicNum = 0;//上传回调次数

    /**
     * Built on worker threads started by mHandler and cleared on the main thread before each
     * publish, so a retry after failure does not resend old entries.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<NameValuePair>();//邀约参数
    private String resultAudio, resultImg, my_icon, nickname, uid, age;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooselocation;
    }

    @Override
    protected void initView() {
        mContext = this;
        // Keeps the keyboard hidden when the screen opens, since the note field is not the first
        // thing to fill in.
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
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        space = (TextView) findViewById(R.id.space);
        // The adapter holds a reference to selList and the grid, so later changes to the list only
        // need notifyDataSetChanged plus a width update.
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select, this);
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取图片列表当前的布局参数
        // The grid starts with zero width so no empty strip is shown; onActivityResult and click
        // resize it as photos are added or removed.
        linearParams.width = 0; // 没有图片时宽度为0
        gv_eat_select.setAdapter(selAdapter);

        rl_boy = (RelativeLayout) findViewById(R.id.rl_boy);
        rl_girl = (RelativeLayout) findViewById(R.id.rl_girl);
        rl_none = (RelativeLayout) findViewById(R.id.rl_none);
        boy_img = (ImageView) findViewById(R.id.boy_img);
        girl_img = (ImageView) findViewById(R.id.girl_img);
    }

    /**
     * All plain rows route into the single onClick switch; the record button is wired separately
     * through a touch listener in StartListener.
     */
    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        shijian.setOnClickListener(this);
        rl_boy.setOnClickListener(this);
        rl_girl.setOnClickListener(this);
        rl_none.setOnClickListener(this);
        rl_girls.setOnClickListener(this);
        rl2.setOnClickListener(this);
        AA.setOnClickListener(this);
        toMyself.setOnClickListener(this);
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
        // Sets up the recorder popup and the press-and-hold listener before the intent values are
        // read.
        initVoice();
        // Holds the last award day under "firstInvi", read by message 2.
        mSpFirst = getSharedPreferences("first", MODE_PRIVATE);
        String netCity = getIntent().getStringExtra("my_city");
        // 解析城市分割
        if (StringUtils.isNotNull(netCity)) {
            // The city extra is expected as "province city" separated by a space, for example "A
            // B" gives pro "A" and ct "B"; with fewer than two parts both stay null and are sent
            // that way.
            String[] ctpro = netCity.split(" ");
            if (ctpro.length >= 2) {
                pro = ctpro[0];
                ct = ctpro[1];
                Log.i(TAG, "pro==" + pro + "city==" + ct);
            }
        }
        uid = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");
        // Sex, age and verify arrive as int extras and are turned into strings because every
        // request parameter is a string; missing extras become "0".
        sex = getIntent().getIntExtra("my_sex", 0) + "";
        age = getIntent().getIntExtra("my_age", 0) + "";
        verify = getIntent().getIntExtra("verify", 0) + "";

        // Per-user preferences named from the user id plus "info", holding activity points, grade
        // and the last known coordinates.
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", 0);

        mInfoEditor = spinfo.edit();
        latitude = spinfo.getString("latitude", "1");
        longitude = spinfo.getString("longitude", "1");
        Logg.e(TAG, "本人性别：my_sex = " + sex);
    }

    /**
     * One switch handles the form rows, the time dialog rows and the confirm icon; the film-option
     * popup rows have their own listeners in setClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Invitee sex choices: each first resets all three rows with cleanAll, then highlights
            // one, sets check to "0", "1" or "2", and sets to for the companion option.
            case R.id.rl_boy:
                cleanAll();
                boy.setTextColor(getResources().getColor(R.color.travel2));
                boy_img.setImageResource(R.drawable.boysel);
                rl_girls.setVisibility(View.GONE);
                check = "0";
                // Choosing male or no preference hides the companion row and sets to to 1, which
                // publish turns into isf "0"; choosing female shows the row and sets to to 0.
                to = 1;
                img_girl.setBackgroundResource(R.drawable.tm_small);
                break;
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
            // Pickup toggle: me flips between 1 and 2, and publish sends iscar "1" when me is 1
            // and "0" when it is 2.
            case R.id.rl2:
                if (me == 1) {
                    img_pick.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    me++;
                } else {
                    img_pick.setBackgroundResource(R.drawable.tm_small);
                    me = 1;
                }

                break;
            // Companion toggle, visible only when the female option is chosen: flips to between 0
            // and 1, with 0 sent as isf "1".
            case R.id.rl_girls:
                if (to == 0) {
                    img_girl.setBackgroundResource(R.drawable.joinservice_binding_complete);
                    to++;
                } else {
                    img_girl.setBackgroundResource(R.drawable.tm_small);
                    to = 0;
                }

                break;
            // Payer choice: cleanMoney first sets both values to "-1", so after a tap exactly one
            // of aa and tomy holds a real value.
            case R.id.AA:
                cleanMoney();
                AA.setTextColor(getResources().getColor(R.color.travel2));
                aa = "0";
                break;
            case R.id.toMyself:
                cleanMoney();
                toMyself.setTextColor(getResources().getColor(R.color.travel2));
                tomy = "1";
                break;
            // Shows the film-option popup and dims the window behind it on a background thread.
            case R.id.rl_object:
                showpopupWindow(rl_object);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Lowers alpha by 0.01 about every 4 ms until it reaches 0.5 or the popup
                        // is closed, so going from 1.0 to 0.5 takes about 50 steps; each step is
                        // posted as message 1.
                        while (alpha > 0.5f && popupWindow.isShowing()) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mHandler
                                    .obtainMessage();
                            msg.what = 1;
                            msg.obj = stepAlpha(-0.01f);
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
                break;
            // Opens place selection, whose result comes back under request code 100.
            case R.id.rl_space:
                Intent intent1 = new Intent(mContext, ActivityPlace.class);
                intent1.putExtra("type", "movies");
                startActivityForResult(intent1, 100);
                break;
            // Opens the photo picker with the current photo count; the result comes back under
            // request code 1.
            case R.id.movie://图片
                Intent intent = new Intent(mContext, LocalPicChoiceActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("size", selList.size());
                startActivityForResult(intent, 1);
                break;
            // Restores the record button and removes the recorded file; this icon is shown only
            // after a recording has stopped, so VoicePath is set when deleteVoice runs.
            case R.id.iv_delete:
                bt.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);
                voice.setVisibility(View.VISIBLE);
                animation.setVisibility(View.GONE);
                milli.setVisibility(View.GONE);
                deleteVoice();
                break;
            // Plays the recorded clip when its waveform icon is tapped.
            case R.id.animation:
                startVoice(VoicePath);
                break;
            case R.id.shijian:
                initTimeDialog();
                break;
            // The time dialog's rows set the time text directly; the date row instead opens
            // DateActivity and the chosen date comes back under request code 300.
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
                Intent xx = new Intent(mContext, DateActivity.class);
                startActivityForResult(xx, 300);
                dlTime.dismiss();
                break;
            // Publish: checks place, time, invitee sex, payer, film option and note in that order,
            // stopping with a toast at the first missing one, before anything is uploaded.
            case R.id.ok:
                Log.i(TAG, "点击了发布========");
                // The place counts as missing when empty or still showing its placeholder.
                if (!StringUtils.isNotNull(space.getText().toString()) || space.getText().equals("选择地点")) {
                    showToast("地点不能为空");
                } else {
                    place = space.getText().toString().trim();
                    Log.i(TAG, "地点" + place);
                    if (StringUtils.isNotNull(time.getText().toString()) && !time.getText().toString().equals("选择时间")) {
                        time1 = time.getText().toString().trim();
                        Log.i(TAG, "时间" + time1);
                        // ysex ends up equal to check, which after any sex row tap is "0", "1" or
                        // "2"; with no tap check stays "" and the sex toast is shown.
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
                            Log.i(TAG, "性别=" + ysex);

                            // Both payer values must be non-empty, which holds only after AA or
                            // toMyself has been tapped; for example after AA, aa is "0" and tomy
                            // is "-1", so fee becomes "0".
                            if (StringUtils.isNotNull(aa) && StringUtils.isNotNull(tomy)) {
                                if (!aa.equals("-1") && !aa.equals("")) {

                                    fee = aa;
                                }
                                if (!tomy.equals("-1") && !tomy.equals(null)) {
                                    fee = tomy;
                                }
                                Log.i(TAG, "谁买单=" + fee);

                                if (me == 1) {
                                    iscar = "1";
                                } else {
                                    iscar = "0";
                                }
                                Log.i(TAG, "是否接送 = " + iscar); // 1接送，0不接送

                                // to of 0 means the companion option is on and is sent as "1"; any
                                // other value is sent as "0".
                                isf = to != 0 ? "0" : "1";
                                Log.i(TAG, "是否携带 = " + isf); // 携带

                                // The film option shown in location becomes demand and is also
                                // used to build the label text.
                                if (StringUtils.isNotNull(location.getText().toString())
                                        && !location.getText().toString().equals("选择影片")) {
                                    demand = location.getText().toString().trim();
                                    label = "约人看电影 ·  " + demand;
                                    Log.i(TAG, "影片=" + demand);
                                    if (et_input.getText().toString().equals("") || et_input.getText().toString().equals(null)) {
                                        showToast("请填写说明");
                                    } else {
                                        text = et_input.getText().toString().trim();

                                        //判断敏感词汇
                                        SensitivewordFilter filter = new SensitivewordFilter(this);
                                        // If the note contains a filtered word, the field is
                                        // replaced with the masked text and publishing stops, so
                                        // the user must tap again to post the cleaned note.
                                        boolean contaitSenWord = filter.isContaintSensitiveWord(text, 1);
                                        if (contaitSenWord) {
                                            showToast("你的言论包涵敏感词句");
                                            String replaceAll = filter.replaceSensitiveWord(text, 1, "*");
                                            et_input.setText(replaceAll);
                                            return;
                                        }

                                        // Clears parameters left from an earlier attempt; the
                                        // handler threads append to this list, so it must be empty
                                        // before any upload reply arrives.
                                        invitParams.clear();
                                        //同时传语音和图片：两次回调，次数+1，收集两次结果
                                        if (!TextUtils.isEmpty(VoicePath) && selList.size() > 0) {//同时传语音和图片
                                            Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList + "都传");
                                            dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                                            dialog.show();
                                            upType = 2;
                                            comfirPicNum = 0;//每次发布重新计数
                                            Logg.i(TAG, "传语音和图片:selList.size() = " + selList.size());
                                            // selList holds at most one photo, so this loop
                                            // uploads one image and one clip, producing the two
                                            // replies message 9 waits for.
                                            for (int i = 0; i < selList.size(); i++) {
                                                // Each photo is first compressed to "img<i>.jpg" on
                                                // external storage, and that file is the one
                                                // uploaded.
                                                Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                                                File dir = Environment.getExternalStorageDirectory();
                                                File file = new File(dir, "img" + i + ".jpg");
                                                File fileVioce = new File(VoicePath);//语音的地址
                                                UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}",
                                                        mHandler);
                                                UpFile.upFile(fileVioce, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}",
                                                        mHandler);
                                            }
                                        }
                                        // Voice only: a single reply is expected, handled as
                                        // upType 1.
                                        if (StringUtils.isNotNull(VoicePath) && selList.size() == 0) {//单独传语音
                                            Log.i(TAG, "Voicepath==" + VoicePath + "selList" + selList + "传语音");
                                            dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                                            dialog.show();
                                            File fileVioce = new File(VoicePath);//语音的地址
                                            upType = 1;
                                            UpFile.upFile(fileVioce, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}",
                                                    mHandler);
                                        }
                                        // Photo only: one reply per photo, handled as upType 0.
                                        if (selList.size() > 0 && !StringUtils.isNotNull(VoicePath)) {//单传图片
                                            Log.i(TAG, "单传图片");
                                            dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                                            dialog.show();
                                            upType = 0;
                                            Logg.i(TAG, "单传图片:selList.size() = " + selList.size());
                                            for (int i = 0; i < selList.size(); i++) {
                                                Compress.compressImage1(selList.get(i), "img" + i + ".jpg");
                                                File dir = Environment.getExternalStorageDirectory();
                                                File file = new File(dir, "img" + i + ".jpg");
                                                UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}",
                                                        mHandler);
                                            }
                                        }
                                        // Nothing to upload: message 11 posts the form directly.
                                        // Sending it before the dialog is created still works,
                                        // because the handler runs it on this same thread only
                                        // after onClick returns.
                                        if (VoicePath == null && selList.size() == 0) {//语音和图片都不传
                                            mHandler.sendEmptyMessage(11);
                                            dialog = Dialog_Utils.createLoadDialog(mContext,
                                                    "发布中");
                                            dialog.show();
                                        }
                                    }
                                } else {
                                    showToast("请选择影片");
                                }
                            } else {
                                showToast("请选择费用");
                            }
                        } else {
                            showToast("请选择性别");
                        }
                    } else {
                        showToast("请选择时间");
                    }
                }
                break;
        }
    }

    /**
     * Removes the recorded file if it is there and clears VoicePath, so the publish branches no
     * longer treat the post as having a voice clip.
     */
    private void deleteVoice() {
        File file = new File(VoicePath);
        // 删除录好的语音文件
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        VoicePath = null;
    }

    /**
     * Synchronized so the dimming and undimming threads cannot lose an update when both change
     * alpha; returns the new value to be posted in message 1.
     */
    private synchronized float stepAlpha(float delta) {
        alpha += delta;
        return alpha;
    }

    /**
     * Plays the clip at the given path and runs the icon animation until playback ends, when the
     * animation stops and the player is released.
     */
    private void startVoice(String name) {
        final AnimationDrawable ani = (AnimationDrawable) animation
                .getBackground();
        Uri uri;
        uri = Uri.parse(name);
        MediaPlayer mediaPlayer;
        mediaPlayer = MediaPlayer.create(mContext, uri);
        ani.start();
        mediaPlayer.start();
        mediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        ani.stop();
                        mp.release();
                    }
                });
    }

    /**
     * Builds the recording popup and wires the recorder callbacks: level updates drive the
     * microphone icon and timer, and stopping stores the file path and switches the form to
     * playback mode.
     */
    private void initVoice() {
        View msView = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(this, msView);

        mImageView = (ImageView) msView.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) msView.findViewById(R.id.tv_recording_time);


        mAudioRecoderUtils = new AudioRecoderUtils();

        //录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {

            //录音中....db为声音分贝数据
            @Override
            public void onUpdate(double db, long time) {
                //根据分贝值来设置录音时话筒图标的上下波动
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                // split keeps the formatted time without its first three characters and is shown
                // as the clip length once recording stops.
                mTextView.setText(TimeUtils.long2String(time));
                String a = TimeUtils.long2String(time);
                split = a.substring(3);
            }

            //录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // The path of the finished file is kept for playback, deletion and upload.
                VoicePath = filePath;
                playVoice();
                mTextView.setText(TimeUtils.long2String(0));
            }

            // Hides the record button and prompt and shows the length, delete icon and play
            // animation, the reverse of the iv_delete case in onClick.
            private void playVoice() {//录音完成后：显示界面
                bt.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                milli.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                animation.setVisibility(View.VISIBLE);
                milli.setText(split + "“");
            }
        });
        StartListener();//这里面有注解权限的申请
    }

    /**
     * Tracks whether the record button is still held, since the permission prompt may appear
     * between press and grant.
     */
    private boolean isPressing;

    //录音
    public void StartListener() {
        // Press starts the permission check and recording; release or cancel stops the recorder
        // and closes the popup. Returning true keeps the button receiving the rest of the gesture.
        bt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isPressing = true;
                        // The dispatcher calls onAudioNeed right away if RECORD_AUDIO is already
                        // granted, otherwise after the user grants it.
                        ActivityChooseMoviesPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityChooseMovies.this);//录音的权限管理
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

    /**
     * Starts recording only if the button is still pressed; if the finger lifted while the
     * permission dialog was open, nothing is recorded.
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
     * Passes the permission result to the dispatcher so it can call onAudioNeed or onAudioNever.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityChooseMoviesPermissionsDispatcher.onRequestPermissionsResult(ActivityChooseMovies.this, requestCode, grantResults);
    }

    /**
     * Called once the user has refused RECORD_AUDIO with "don't ask again"; shows a dialog
     * pointing to the app settings.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onAudioNever() {
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    /**
     * Builds a new time dialog on each tap and stores it in dlTime, which the row cases in onClick
     * dismiss; its rows share this activity's onClick.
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
     * Resets only the look of the three sex rows; check and to are set by the row that was tapped.
     */
    private void cleanAll() {
        boy.setTextColor(getResources().getColor(R.color.invitation));
        girl.setTextColor(getResources().getColor(R.color.invitation));
        none.setTextColor(getResources().getColor(R.color.invitation));
        boy_img.setImageResource(R.drawable.boydis);
        girl_img.setImageResource(R.drawable.grildis);
    }

    /**
     * Marks both payer values as "-1" so only the option tapped next holds a real value.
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
        if (requestCode == 200) {
            String x = data.getStringExtra("name");
            space.setText(x);
            space.setTextColor(Color.BLACK);
            Log.i(TAG, "release====");
        }
        // Request codes: 100 is the place, 1 the photo picker and 300 the date, each read only
        // when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String locationTx = data.getStringExtra("location");
                space.setText(locationTx.trim());
                space.setTextColor(Color.BLACK);
            }
            if (requestCode == 1) {// 图片
                ArrayList<String> imgPathList = data.getStringArrayListExtra("imgs");
                // Replaces any earlier photo and keeps only the first path returned, so selList
                // never holds more than one photo.
                selList.clear();

                selList.add(imgPathList.get(0));

                gv_eat_select.setNumColumns(selList.size());
                final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取图片列表当前的布局参数
                // Grid width is n*75-5 dp, for example 70 dp for one photo, converted to pixels by
                // dip2px.
                linearParams.width = dip2px(mContext, selList.size() * 75 - 5); // 按图片个数设置宽度
                selAdapter.notifyDataSetChanged();
                // With one photo chosen the add button is hidden, and click shows it again when
                // the photo is removed.
                if (selList.size() == 1) {//只能选择一张 ，按钮隐藏
                    ll_pic.setVisibility(View.GONE);
                }
            }
            if (requestCode == 300) {
                Bundle objBundle = data.getExtras();
                time.setText(objBundle.getString("key"));
                time.setTextColor(Color.BLACK);
                Log.i(TAG, "返回数据是:" + objBundle.getString("key"));
            }
        }
    }

    /**
     * Called by the adapter when a thumbnail is removed; resizes the grid to the remaining photos,
     * or to zero width when none are left.
     */
    @Override
    public void click(int position) {
        selList.remove(position);
        gv_eat_select.setNumColumns(selList.size());
        if (selList.size() == 0) {
            final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取图片列表当前的布局参数
            linearParams.width = (0); // 没有图片时宽度为0

        } else {
            final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) gv_eat_select.getLayoutParams(); // 取图片列表当前的布局参数
            linearParams.width = (dip2px(mContext, selList.size() * 75 - 5)); // 按图片个数设置宽度
        }
        selAdapter.notifyDataSetChanged();
        // Always shows the add button again, since after a removal the one-photo limit is no
        // longer reached.
        ll_pic.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels with the screen density and truncates; for example 70 dp at density
     * 2.0 gives 140 px.
     */
    private int dip2px(Context context, float dpValue) {
        // dp 转 px
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Wires the film-option popup: each of the three choices writes its text into location and
     * closes the popup, and cancel only closes it.
     */
    private void setClick(View v) {
        RelativeLayout rl_date = (RelativeLayout) v
                .findViewById(R.id.rl_date);
        RelativeLayout rl_disscuss = (RelativeLayout) v
                .findViewById(R.id.rl_discuss);
        RelativeLayout rl_go = (RelativeLayout) v.findViewById(R.id.rl_go);
        RelativeLayout cancel = (RelativeLayout) v.findViewById(R.id.cancel);
        rl_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                location.setText("你决定");
                location.setTextColor(Color.BLACK);
            }
        });
        rl_disscuss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                location.setText("可商议");
                location.setTextColor(Color.BLACK);
            }
        });
        rl_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                location.setText("到影院决定");
                location.setTextColor(Color.BLACK);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the film-option popup full screen unless it is already showing, and sets a dismiss
     * listener that starts the undimming thread.
     */
    private void showpopupWindow(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        } else {
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.movies_window, null);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.Popupwindow);

            // Uses the parent's screen position to offset the popup upward by its y coordinate
            // from the bottom-left anchor.
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0,
                    -location[1]);
            setClick(layout);
            // 设置popwindow消失监听
            popupWindow.setOnDismissListener(new poponDismissListener());
            // Sets the window alpha to 1 before the dim thread started in onClick begins lowering
            // it.
            backgroundAlpha(1f);
        }
    }

    /**
     * On dismiss, raises the window alpha back to 1 on a background thread.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Adds 0.01 about every 4 ms until alpha reaches 1, about 50 steps from 0.5;
                    // the dim loop also checks isShowing, so it stops once the popup is closed.
                    while (alpha < 1f) {
                        try {
                            Thread.sleep(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d("HeadPortrait", "alpha:" + alpha);
                        Message msg = mHandler
                                .obtainMessage();
                        msg.what = 1;
                        msg.obj = stepAlpha(0.01f);
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();
        }

    }

    /**
     * Applies the given alpha to this activity's window and sets FLAG_DIM_BEHIND; it is called
     * only from the main thread, through message 1 or showpopupWindow.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Formats a millisecond timestamp given as a decimal string to a yyyy-MM-dd day string in the
     * default time zone; a non-numeric string throws NumberFormatException.
     */
    private String getTime(String paramTime) {
        Date date = new Date(Long.parseLong(paramTime)); // 时间戳转换成时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Adapter callback left empty: this screen keeps no bitmap cache of its own.
     */
    @Override
    public void deleteCache(final LruCache<String, Bitmap> mMemoryCache) {

    }
}

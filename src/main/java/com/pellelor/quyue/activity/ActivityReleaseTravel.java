/*
 * Collects a travel invitation from a form and publishes it with an optional voice clip and at
 * most one picture. Pickers fill the form's text views, either from two popup menus or from child
 * screens whose results come back through onActivityResult by request code. On the ok tap the
 * fields are checked in a fixed order and the tags are joined into label1. Then one of four paths
 * runs: text only posts message 11, while voice, picture or both upload files first, and each
 * finished upload reaches mHandler as message 9, which builds the parameter list and sends it from
 * a worker thread. Popup dimming runs on worker threads that step the shared alpha under alphaLock
 * and post each step to mHandler, with fadeId letting only the newest fade go on.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.SummerSelAdapter;
import com.pellelor.quyue.adapter.SummerSelAdapter.CallBack;
import com.pellelor.quyue.adapter.Travel_tagAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Data_Tag;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.util.AudioRecoderUtils.OnAudioStatusUpdateListener;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.Dialog_Utils;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.SensitivewordFilter;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.TimeUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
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
 * The permission annotation library generates ActivityReleaseTravelPermissionsDispatcher from this
 * class. The press-and-hold recorder reaches onAudioNeed only through that generated class, and
 * onRequestPermissionsResult hands the system's answer back to it.
 */
@RuntimePermissions

public class ActivityReleaseTravel extends BaseActivity implements OnClickListener, CallBack {

    private static final String TAG = "ActivityReleaseTravel";
    private EditText et_input;
    private RelativeLayout ll_pic;
    private RelativeLayout rl;
    private TextView city1;// 目的地
    private RelativeLayout rl_aim;
    /**
     * Placeholder for the tag row; once tags come back from the label screen (request 100) it is
     * hidden and tag_gride shows the chosen tags instead.
     */
    private TextView tag;// 打不打标签
    private RelativeLayout rl_beau;
    /**
     * Like the other picker text views, the ok handler treats the text 请选择 here as unset and
     * refuses to publish.
     */
    private TextView object;// 什么样的美女
    private RelativeLayout rl_go_time;
    private TextView time;// 什么时候出发
    private RelativeLayout rl_expect;
    private TextView back_time;// 什么时候回去
    private RelativeLayout travel_mode;
    private TextView mode;// 出行方式
    private ImageView movie;
    /**
     * Holds one of the fee texts written by the travel-mode result (request 400); the ok handler
     * maps that text back to the fee code sent with the invitation.
     */
    private TextView money;// 道路费用承担
    private ScrollView scr;
    private Context mContext;
    /**
     * Window alpha shared by the fade threads and mHandler. It is written only inside alphaLock
     * but read without the lock in the loop conditions, hence volatile. A fade-out runs from 1.0
     * down to about 0.5 in steps of 0.01, so it takes about 50 steps of at least 4 ms each,
     * roughly 200 ms; a fade-in climbs back to 1.0 the same way.
     */
    private volatile float alpha = (float) 1.0;
    /**
     * Guards fadeId and each alpha step together, so a thread's generation check, its alpha change
     * and its posted message cannot interleave with a new fade starting.
     */
    private final Object alphaLock = new Object();
    /**
     * Generation number of the current fade. Each new fade takes a fresh value from nextFade, and
     * a running thread whose captured value no longer matches leaves its loop, so a fade-in
     * started on dismiss stops any fade-out still running and the reverse.
     */
    private int fadeId = 0;
    /**
     * Kept so showpopupWindow can ignore a second tap while the departure-time menu is already
     * showing.
     */
    private PopupWindow popupWindow;
    /**
     * Same role as popupWindow, for the return-time menu built in expectWindow.
     */
    private PopupWindow expectWindow;
    /**
     * Editor for spinfo. The handler's success case writes the active points and grade through it,
     * the latter from a worker thread.
     */
    private SharedPreferences.Editor mInfoEditor;
    /**
     * Per-user preferences file named from the my_id extra plus info. It holds latitude,
     * longitude, active, charm, rich and grade.
     */
    private SharedPreferences spinfo;
    /**
     * Preferences file named after the my_id extra alone; it holds firstInvi, the last date on
     * which a publish earned activity points.
     */
    private SharedPreferences mSpFirst;
    /**
     * One list reused for every publish request. Each worker thread clears it before filling it,
     * so it only holds the parameters of the latest request.
     */
    private ArrayList<NameValuePair> invitParams = new ArrayList<>();
    /**
     * Stored as text straight from spinfo, with 1 as the default when no location was saved; sent
     * as-is with media publishes and text-only publishes.
     */
    private String latitude;
    private String longitude;
    /**
     * Set from the destination text during validation; processLabel puts it in front of the first
     * tag and it is sent as the place parameter.
     */
    private String city_place;
    private DBService db;

    @Override
    protected void initView() {
        // Kept as a field so anonymous listeners and the handler can start screens and build
        // dialogs without qualifying the outer class.
        mContext = this;
        // The same my_id extra also names spinfo in initData, so both preference files belong to
        // the profile this screen was opened for.
        mSpFirst = getSharedPreferences(getIntent().getStringExtra("my_id"), MODE_PRIVATE);
        scr = (ScrollView) findViewById(R.id.scroll);
        // Starts the form scrolled to its top.
        scr.scrollTo(0, 0);
        rl = (RelativeLayout) findViewById(R.id.rl);
        // Giving the container focus at start keeps the focus off et_input when the screen opens;
        // together with the hidden soft-input mode below, no keyboard appears until the user taps
        // the text box.
        rl.setFocusable(true);
        rl.setFocusableInTouchMode(true);
        rl.requestFocus();
        city1 = (TextView) findViewById(R.id.city);
        tag = (TextView) findViewById(R.id.tag);
        object = (TextView) findViewById(R.id.object);
        time = (TextView) findViewById(R.id.time);
        back_time = (TextView) findViewById(R.id.back_time);
        mode = (TextView) findViewById(R.id.mode);
        money = (TextView) findViewById(R.id.money);
        et_input = (EditText) findViewById(R.id.et_input);
        rl_aim = (RelativeLayout) findViewById(R.id.rl_aim);
        rl_label = (RelativeLayout) findViewById(R.id.rl_label);
        back = (ImageView) findViewById(R.id.back);
        tag_gride = (GridView) findViewById(R.id.tag_gride);
        rl_beau = (RelativeLayout) findViewById(R.id.rl_beau);
        rl_go_time = (RelativeLayout) findViewById(R.id.rl_go_time);
        movie = (ImageView) findViewById(R.id.movie);
        rl_expect = (RelativeLayout) findViewById(R.id.rl_expect);
        back_time = (TextView) findViewById(R.id.back_time);
        travel_mode = (RelativeLayout) findViewById(R.id.travel_mode);
        ll_pic = (RelativeLayout) findViewById(R.id.ll_pic);
        ll = (LinearLayout) findViewById(R.id.ll);
        gv_eat_select = (GridView) findViewById(R.id.gv_eat_select);
        ok = (ImageView) findViewById(R.id.ok);
        /********************** 添加语音布局 *********************/
        bt = (Button) findViewById(R.id.bt);
        ll = (LinearLayout) findViewById(R.id.ll);
        speak = (TextView) findViewById(R.id.speak);
        milli = (TextView) findViewById(R.id.milli);
        delete = (ImageView) findViewById(R.id.iv_delete);
        animation = (ImageView) findViewById(R.id.animation);
        voice = (ImageView) findViewById(R.id.voice);

        // The adapter shows selList, the same list this class changes, and gets this activity as
        // its CallBack, so removing a picture in the grid comes back through click(position).
        selAdapter = new SummerSelAdapter(mContext, selList, gv_eat_select, this);
        // Zero width hides the picture strip until a picture is picked; click and onActivityResult
        // recompute it from the number of pictures.
        LayoutParams para = (LayoutParams) gv_eat_select.getLayoutParams();
        para.width = 0;
        gv_eat_select.setAdapter(selAdapter);

        // The city extra is required: getString on it is used at once, and a null value throws
        // here.
        place = getIntent().getExtras().getString("city");
        // Drops the first and the last character of the city extra before showing it, e.g. a
        // six-character value xabcdy shows as abcd; the value needs at least two characters, or
        // substring throws.
        String city = place.substring(1, place.length() - 1);
        city1.setText(city);
        // Keeps the soft keyboard closed while the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void initEvents() {
        // Every tappable row routes to the single onClick below, which dispatches by view id.
        rl_aim.setOnClickListener(this);
        rl_label.setOnClickListener(this);
        back.setOnClickListener(this);
        rl_beau.setOnClickListener(this);
        rl_go_time.setOnClickListener(this);
        rl_expect.setOnClickListener(this);
        travel_mode.setOnClickListener(this);
        movie.setOnClickListener(this);
        ll_pic.setOnClickListener(this);
        // bt also gets a touch listener from initVoice that consumes every touch, so this click
        // registration never fires for it.
        bt.setOnClickListener(this);
        animation.setOnClickListener(this);
        movie.setOnClickListener(this);
        delete.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initVoice uses bt, ll and the other voice views bound in initView, so those lookups must
        // already have run when it is called.
        initVoice();
        // my_city is split on a single space: the first part becomes pro and the second ct, e.g. A
        // B gives pro A and ct B. A value without a space sets pro only and leaves ct null, which
        // is then sent as the city parameter.
        String mcity = getIntent().getStringExtra("my_city");
        if (StringUtils.isNotNull(mcity)) {
            String[] city = mcity.split(" ");
            if (city.length >= 1) {
                pro = city[0];
                if (city.length > 1) {
                    ct = city[1];
                }
                Log.i("TAG", "pro==" + pro + "city==" + ct);
            }
        }
        uid = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        nickname = getIntent().getStringExtra("my_name");
        // Missing extras fall back to sex 1, age 0 and verify 0; all three are kept as text
        // because they are only sent as request parameters.
        sex = String.valueOf(getIntent().getIntExtra("my_sex", 1));
        age = String.valueOf(getIntent().getIntExtra("my_age", 0));
        verify = String.valueOf(getIntent().getIntExtra("verify", 0));

        // Mode 0 is MODE_PRIVATE. This file is shared with other screens through the key names
        // read and written here.
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", 0);
        mInfoEditor = spinfo.edit();

        // Location comes from values saved earlier in spinfo, not from a fresh fix.
        latitude = spinfo.getString("latitude", "1");
        longitude = spinfo.getString("longitude", "1");

        Logg.e("ActivityReleaseTravel", "本人性别：" + "my_sex = " + sex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_aim:
                Intent intent = new Intent(this, ActivityTravel.class);
                // The destination screen is started without a request code: it opens a new form
                // for the chosen city with the profile handed on here, which replaces this one.
                intent.putExtras(getIntent());
                startActivity(intent);
                finish();
                break;
            case R.id.rl_label:
                // Request 100 returns the like and label lists that feed both tag_gride and
                // processLabel.
                intent = new Intent(this, ActivityLabel.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_beau:
                // Request 500 returns a beau value that fills the object field.
                intent = new Intent(mContext, ActivityBeau.class);
                startActivityForResult(intent, 500);
                break;
            case R.id.rl_go_time:
                // Shows the departure-time menu and then dims the screen behind it.
                // showpopupWindow first sets alpha to full, and this thread lowers it.
                showpopupWindow(rl_go_time);
                // Taking a new generation before the thread starts stops a fade-in that may still
                // be running from an earlier dismiss.
                final int goFade = nextFade();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each pass sleeps about 4 ms, then under the lock checks that this fade
                        // is still current, lowers alpha by 0.01 and posts the new value as
                        // message 1, since the window attributes are changed on the main thread in
                        // backgroundAlpha. The loop ends once alpha is 0.5 or lower, or when a
                        // newer fade has started.
                        while (alpha > 0.5f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (alphaLock) {
                                if (goFade != fadeId) {
                                    break;
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                alpha -= 0.01f;
                                msg.obj = alpha;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();

                break;
            case R.id.rl_expect:
                // Same dimming sequence as the departure menu, for the return-time menu; it uses
                // its own generation value so the two menus' fades cannot both run.
                expectWindow(rl_expect);
                final int expectFade = nextFade();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (alpha > 0.5f) {
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (alphaLock) {
                                if (expectFade != fadeId) {
                                    break;
                                }
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                alpha -= 0.01f;
                                msg.obj = alpha;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }
                }).start();
                break;
            case R.id.travel_mode:
                // Request 400 returns a tools index for the travel mode and a charge index for the
                // fee text.
                intent = new Intent(mContext, ActivtiyTravel_mode.class);
                startActivityForResult(intent, 400);
                break;
            // The checks run in a fixed order: destination, target, departure, return, mode, fee,
            // tags, then description. The first one that fails shows a toast and returns, so
            // nothing is uploaded and no loading dialog is shown.
            case R.id.ok:
                //判断目的地
                if (StringUtils.isNotNull(city1.getText().toString())) {
                    city_place = city1.getText().toString();
                } else {
                    showToast("目的地不能为空");
                    return;
                }
                //判断目的
                if (StringUtils.isNotNull(object.getText().toString()) && !object.getText().equals("请选择")) {
                    target = object.getText().toString().trim();
                } else {
                    showToast("请填写对象");
                    return;
                }
                //判断出发时间
                if (StringUtils.isNotNull(time.getText().toString()) && !time.getText().equals("请选择")) {
                    stime = time.getText().toString().trim();
                    Log.i("TAG", "出发时间=" + stime);
                } else {
                    showToast("请填写出发时间");
                    return;
                }
                //判断返回时间
                if (StringUtils.isNotNull(back_time.getText().toString()) && !back_time.getText().equals("请选择")) {
                    etime = back_time.getText().toString().trim();
                } else {
                    showToast("请填写返回时间");
                    return;
                }
                //判断出行方式
                if (StringUtils.isNotNull(mode.getText().toString()) && !mode.getText().equals("请选择")) {
                    style = mode.getText().toString().trim();

                } else {
                    showToast("请填写出行方式");
                    return;
                }
                //判断路费承担方式
                if (StringUtils.isNotNull(money.getText().toString()) && !money.getText().equals("请选择")) {
                    if (money.getText().toString().trim().equals("AA")) {
                        fee = "0";
                    } else if (money.getText().toString().trim().equals("我承担全部")) {
                        fee = "1";
                    } else if (money.getText().toString().trim().equals("来回机票我承担")) {
                        fee = "2";
                    }
                } else {
                    showToast("请填写费用");
                    return;
                }
                //判断标签是否为空
                if (label == null || like == null) {
                    showToast("标签不能为空");
                    return;
                }
                //判断说明
                if (StringUtils.isNotNull(et_input.getText().toString().trim())) {
                    text = et_input.getText().toString().trim();
                    // 判断敏感词
                    SensitivewordFilter sensitivewordFilter = new SensitivewordFilter(this);
                    if (sensitivewordFilter.isContaintSensitiveWord(text, 1)) {
                        showToast("你的言论包涵敏感词句");
                        et_input.setText(sensitivewordFilter
                                .replaceSensitiveWord(text, 1, "*"));
                        return;
                    }
                } else {
                    showToast("请填写说明");
                    return;
                }
                //单发语音
                if (StringUtils.isNotNull(VoicePath) && selList.size() == 0) {
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    processLabel();
                    dialog.show();
                    File filep1 = new File(VoicePath);
                    // upType tells message 9 in mHandler how to read each finished upload; 1 means
                    // the single file is the voice clip and is sent as audio.
                    upType = 1;
                    UpFile.upFile(filep1, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    Log.i(TAG, "单传语音");
                }
                //单发图片
                if (selList.size() > 0 && !StringUtils.isNotNull(VoicePath)) {
                    Log.i(TAG, "单传图片");
                    processLabel();
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    upType = 0;
                    Logg.e(TAG, "只传图片: selList.size() = " + selList.size());
                    // Each picture is compressed to img<i>.jpg in the external storage root and
                    // that copy is uploaded. selList never holds more than one path, so this loop
                    // runs at most once.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), ("img" + i + ".jpg"));
                        File file = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        UpFile.upFile(file, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                }
                //只传文字
                if (VoicePath == null && selList.size() == 0) {
                    processLabel();
                    // Text only skips uploading and goes straight to message 11. The message is
                    // handled after this click returns, so the loading dialog is already showing
                    // when the request starts.
                    mHandler.sendEmptyMessage(11);
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    Log.i(TAG, "只传文字");
                }
                //传语音和图片
                if (StringUtils.isNotNull(VoicePath) && selList.size() > 0) {
                    processLabel();
                    dialog = Dialog_Utils.createLoadDialog(mContext, "发布中");
                    dialog.show();
                    // upType 2 means mHandler waits for two finished uploads, counted in
                    // comfirPicNum, before publishing; the count is reset here so an earlier
                    // attempt cannot count toward this one.
                    upType = 2;
                    comfirPicNum = 0;
                    Logg.e(TAG, "传语音和图片: selList.size() = " + selList.size());
                    // Each pass uploads the picture and the voice clip. With the single selected
                    // picture that makes exactly two uploads, the number the handler waits for.
                    for (int i = 0; i < selList.size(); i++) {
                        Compress.compressImage1(selList.get(i), ("img" + i + ".jpg"));
                        File fileImg = new File(Environment.getExternalStorageDirectory(), "img" + i + ".jpg");
                        File fileV = new File(VoicePath);
                        UpFile.upFile(fileImg, "/invitation/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                        UpFile.upFile(fileV, "/invitation/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                    }
                    Log.i(TAG, "传语音和图片:Voicepath==" + VoicePath + ",selList = " + selList);
                }
                break;
            case R.id.iv_delete:
                // Restores the record button and its hint, hides the playback controls and then
                // deletes the recorded file.
                bt.setVisibility(View.VISIBLE);
                delete.setVisibility(View.GONE);
                speak.setVisibility(View.VISIBLE);
                voice.setVisibility(View.VISIBLE);
                animation.setVisibility(View.GONE);
                milli.setVisibility(View.GONE);
                deleteVoice();
                break;
            case R.id.animation:
                // Plays the recorded file with the frame animation running; VoicePath is set
                // whenever this view is visible, since onStop shows it and deleteVoice hides it
                // again.
                startVoice(VoicePath);
                break;
            case R.id.movie:
                // Opens the local picture picker with type 2 and the current picture count; its
                // result comes back as request 1.
                Intent picIntent = new Intent(mContext, LocalPicChoiceActivity.class);
                picIntent.putExtra("type", 2);
                picIntent.putExtra("size", selList.size());
                startActivityForResult(picIntent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 上传 标签
     */
    private void processLabel() {
        // Joins the tags into label1: the destination and a middle dot go before the first label,
        // labels are joined with commas, the last label ends with & and the likes follow with
        // commas. E.g. city P, labels a, b, c and likes x, y give P ·  a,b,c&x,y. With a single
        // label no & is written: P ·  a,x,y.
        List<String> uploadList = new ArrayList<>();

        if (label != null && like != null) {
            for (int i = 0; i < label.size(); i++) {
                // The i != 0 check makes a single label take the first-label branch, so it gets
                // the city prefix and a comma instead of the &.
                if (i == label.size() - 1 && i != 0) {
                    uploadList.add(label.get(i) + "&");
                    continue;
                }
                if (i == 0) {
                    String tString = label.get(i);
                    String tt = city_place + " ·  " + tString + ",";
                    uploadList.add(tt);
                    Log.i("TAG", "城市==" + city1.getText().toString());
                } else {
                    uploadList.add(label.get(i) + ",");

                }
            }
            for (int i = 0; i < like.size(); i++) {
                if (i == like.size() - 1) {
                    uploadList.add(like.get(i));
                    continue;
                }
                uploadList.add(like.get(i) + ",");
            }

            // Each part is appended to label1 as it stands, trimmed first; label1 starts empty as
            // a field, so the result builds on whatever an earlier call left there.
            for (int i = 0; i < uploadList.size(); i++) {
                label1 = label1.trim() + uploadList.get(i);
            }
        } else {
            showToast("请打标签");
            // Stores the literal text null rather than a null reference, so the parameter lists
            // that read label1 still get a value.
            label1 = "null";
        }
        Log.i("TAG", "uploadList====" + uploadList.toString());
        Log.i("TAG", "label==" + label1.toString());
        label1.toString();
    }

    private void deleteVoice() {
        // VoicePath must be set here, since new File throws on null. The delete button is only
        // visible after a recording has stopped and set it.
        File file = new File(VoicePath);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        // Clearing the path makes the next publish take a picture-only or text-only path.
        VoicePath = null;
    }

    private void expectWindow(View v) {
        // A second tap while the menu is open does nothing, so only one window and one dismiss
        // listener exist at a time.
        if (expectWindow != null && expectWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.travel_expect_window, null);
        // Full-screen and not focusable. Its rows set back_time, and dismissing it starts the fade
        // back to full opacity through poponDismissListener.
        expectWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, false);
        expectWindow.setBackgroundDrawable(new BitmapDrawable());
        expectWindow.setFocusable(false);
        expectWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The anchor's screen position is read first so the window can be placed relative to the
        // row that was tapped.
        expectWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        setexpectClick(layout);
        expectWindow.setOnDismissListener(new poponDismissListener());
        // Sets the window fully opaque with dimming enabled before the fade thread started in
        // onClick lowers alpha.
        backgroundAlpha(1f);
    }

    private void setexpectClick(View layout) {
        // Each row closes the menu and writes its fixed return-time text into back_time, turning
        // it black to mark a chosen value. The closing triggers the fade-in.
        RelativeLayout onday = (RelativeLayout) layout.findViewById(R.id.onday);
        onday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("当天往返");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout tday = (RelativeLayout) layout.findViewById(R.id.tday);
        tday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("一两天");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout thday = (RelativeLayout) layout.findViewById(R.id.thday);
        thday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("两三天");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout fday = (RelativeLayout) layout.findViewById(R.id.fday);
        fday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("三五天");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout half_month = (RelativeLayout) layout
                .findViewById(R.id.half_month);
        half_month.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("十天半个月");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout back = (RelativeLayout) layout
                .findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("还准备回来吗?");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout can_back = (RelativeLayout) layout
                .findViewById(R.id.can_back);
        can_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();
                back_time.setText("会不会回不来?");
                back_time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout cancel = (RelativeLayout) layout
                .findViewById(R.id.ex_cancel);
        // Cancel only closes the menu and leaves back_time as it was.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expectWindow.dismiss();

            }
        });

    }

    /**
     * Shared by both popup menus: on dismiss it fades the window back to full opacity.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // A new generation stops any fade-out still running, so the two threads never step
            // alpha against each other.
            final int fade = nextFade();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Raises alpha by 0.01 about every 4 ms under the lock and posts each value as
                    // message 1, until alpha reaches 1.0 or a newer fade starts.
                    while (alpha < 1.0f) {
                        try {
                            Thread.sleep(4);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.d("HeadPortrait", "alpha:" + alpha);
                        synchronized (alphaLock) {
                            if (fade != fadeId) {
                                break;
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            alpha += 0.01f;
                            msg.obj = alpha;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the next fade generation under alphaLock, so a running thread sees either the old or
     * the new value around a whole step. The first call returns 1.
     */
    private int nextFade() {
        synchronized (alphaLock) {
            return ++fadeId;
        }
    }

    /**
     * Plays the file at the given path with MediaPlayer and runs the frame animation set as the
     * background of animation, which must be an AnimationDrawable for the cast to work.
     */
    private void startVoice(String s) {

        final AnimationDrawable frameAnimation = (AnimationDrawable) animation.getBackground();
        Uri uri = Uri.parse(s);
        MediaPlayer mp;
        mp = MediaPlayer.create(mContext, uri);
        frameAnimation.start();
        mp.start();
        // When playback ends the animation stops and the player is released, so each tap creates
        // and frees its own player.
        mp.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                frameAnimation.stop();
                arg0.release();
            }
        });
    }

    private void showpopupWindow(View v) {
        // Ignores a tap while the menu is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.travel_go_time, null);
        // This three-argument constructor makes a window that does not take focus. Its rows set
        // the departure text, and dismissing it starts the fade-in.
        popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        setClick(layout);
        popupWindow.setOnDismissListener(new poponDismissListener());
        // Sets the window fully opaque with dimming enabled before the fade thread started in
        // onClick lowers alpha.
        backgroundAlpha(1f);
    }

    private void setClick(View layout) {
        // Each fixed choice closes the menu, writes its text into time and turns it black to mark
        // a chosen value.
        RelativeLayout rl_recently = (RelativeLayout) layout
                .findViewById(R.id.rl_recently);
        rl_recently.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                time.setText("近期出发");
                time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout rl_weekend = (RelativeLayout) layout
                .findViewById(R.id.rl_weekend);
        rl_weekend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                time.setText("某个周末");
                time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout rl_date = (RelativeLayout) layout
                .findViewById(R.id.rl_date);
        // The date row closes the menu and opens DateActivity; its result (request 300) puts the
        // picked date text into time.
        rl_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent(mContext, DateActivity.class);
                startActivityForResult(intent, 300);
            }
        });
        RelativeLayout rl_discuss = (RelativeLayout) layout
                .findViewById(R.id.rl_discuss);
        rl_discuss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                time.setText("可商议");
                time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout rl_go = (RelativeLayout) layout
                .findViewById(R.id.rl_go);
        rl_go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                time.setText("说走就走");
                time.setTextColor(Color.BLACK);
            }
        });
        RelativeLayout cancel = (RelativeLayout) layout
                .findViewById(R.id.cancel);
        // Cancel only closes the menu and leaves the departure text unchanged.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Applies alpha to the whole activity window, from 0.0 transparent to 1.0 opaque, and adds
     * FLAG_DIM_BEHIND. mHandler calls it for each fade step, so it always runs on the main thread.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Joined tag text built by processLabel and sent as the label parameter.
     */
    String label1 = "";
    /**
     * Sent unchanged as the type parameter of every publish request.
     */
    private String type = "5";
    private String place = "";// 目的地
    /**
     * Fixed value sent as the demand parameter; no control on this screen changes it.
     */
    private String demand = "女";
    private String stime = "";// 出发时间
    private String text = "";// 约会说明
    private String target = "";// 对象
    private String etime = "";// 返回时间
    private String style = "";// 出行方式
    private String fee = "0";// 路费承担
    /**
     * ysex, isf and iscar keep these initial values and are sent as they are.
     */
    private String ysex = "0";
    private String isf = "0";
    private String iscar = "0";
    /**
     * Loading dialog created when publishing starts and dismissed by message 2 or 3.
     */
    private Dialog dialog;
    /**
     * pro and ct come from my_city in initData; ct stays null when that extra has no second part.
     */
    private String pro;
    private String ct;
    private String urljs;
    private String uid;
    private String my_icon;
    private String nickname;
    private String sex;
    private String verify;
    private String age;

    @Override
    protected int getLayoutId() {
        return R.layout.travel_release;
    }

    private SummerSelAdapter selAdapter;
    /**
     * Paths of the selected pictures, shared with selAdapter. onActivityResult replaces its
     * contents with one path and click removes entries, so it holds at most one.
     */
    private List<String> selList = new ArrayList<>();

    @Override
    public void click(int position) {
        selList.remove(position);
        Logg.e(TAG, "selList移除了位置" + position + ",selList.size() = " + selList.size());
        gv_eat_select.setNumColumns(selList.size());
        LayoutParams para;
        para = (LayoutParams) gv_eat_select
                .getLayoutParams();
        if (selList.size() == 0) {
            para.width = 0;
        } else {
            para.width = dip2px(mContext, selList.size()
                    * (65 + 10) - 5);
        }
        selAdapter.notifyDataSetChanged();
        ll_pic.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels for the current screen and truncates, e.g. 70 dp at density 2.0 gives
     * 140 px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves every field unchanged. The branches below
        // assume data is non-null.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 300) {
            // Request 300 carries the picked departure date as text under key.
            Log.i("TAG", "进来了====result");
            Bundle info = data.getExtras();
            String str = info.getString("key").toString();
            time.setText(str);
            time.setTextColor(Color.BLACK);
        }
        // Builds mList from the likes, then the labels. Only lists of one to three entries are
        // copied; an empty list or one of four or more adds nothing from that list.
        if (requestCode == 100) {
            like = data.getStringArrayListExtra("like");
            label = data.getStringArrayListExtra("label");
            mList = new ArrayList<>();
            if (like.size() == 1) {
                Data_Tag data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(0));
                mList.add(data_Tag);
            }
            if (like.size() == 2) {
                Data_Tag data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(0));
                mList.add(data_Tag);

                data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(1));
                mList.add(data_Tag);
            }
            if (like.size() == 3) {
                Data_Tag data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(0));
                mList.add(data_Tag);

                data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(1));
                mList.add(data_Tag);

                data_Tag = new Data_Tag();
                data_Tag.setTag(like.get(2));
                mList.add(data_Tag);
            }
            switch (label.size()) {
                case 1:
                    Data_Tag data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(0));
                    mList.add(data_Tag);
                    break;
                case 2:
                    data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(0));
                    mList.add(data_Tag);

                    data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(1));
                    mList.add(data_Tag);
                    break;
                case 3:
                    data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(0));
                    mList.add(data_Tag);

                    data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(1));
                    mList.add(data_Tag);

                    data_Tag = new Data_Tag();
                    data_Tag.setTag(label.get(2));
                    mList.add(data_Tag);
                    break;
                default:
                    break;
            }
            tag_gride.setVisibility(View.VISIBLE);
            tag.setVisibility(View.GONE);
            List<Data_Tag> resultList = new ArrayList<Data_Tag>();
            // At most four tags are shown. With four or more, the fourth gets ... appended and the
            // rest are dropped, e.g. two likes and three labels show like1, like2, label1 and
            // label2... in that order. The appended text changes that Data_Tag in mList as well.
            if (mList.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    if (i == 3) {

                        Data_Tag result_Tag = mList.get(3);
                        result_Tag.setTag(mList.get(3).getTag().toString() + "...");
                        resultList.add(result_Tag);
                    } else {

                        resultList.add(mList.get(i));
                    }
                }
                tagAdapter = new Travel_tagAdapter(mContext, resultList);
            } else {
                tagAdapter = new Travel_tagAdapter(mContext, mList);
            }
            tag_gride.setAdapter(tagAdapter);
            Utility.setGridViewHeightBasedOnChildreninvi(tag_gride);
            // Makes the tag grid 3 × 87 dp wide whatever the tag count, e.g. 522 px at density
            // 2.0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tag_gride.getLayoutParams();
            if (mList.size() <= 4) {
                params.width = 3 * dip2px(this, 87);
            } else {
                params.width = 3 * dip2px(this, 87);
            }
        }
        if (requestCode == 400) {
            Bundle info = data.getExtras();
            // tools 0 to 5 pick the travel-mode text; any other value leaves mode unchanged.
            // charge 0 shows 我承担全部, which the ok handler sends as fee 1, and charge 1 shows AA,
            // sent as fee 0.
            int i = info.getInt("tools");
            int n = info.getInt("charge");
            Log.i("TAG", "n=" + n + "i=" + i);
            if (i == 0) {
                mode.setText("往返双飞");
                mode.setTextColor(Color.BLACK);
            } else if (i == 1) {
                mode.setText("动车高铁");
                mode.setTextColor(Color.BLACK);
            } else if (i == 2) {
                mode.setText("游轮");
                mode.setTextColor(Color.BLACK);
            } else if (i == 3) {
                mode.setText("自驾");
                mode.setTextColor(Color.BLACK);
            } else if (i == 4) {
                mode.setText("大巴");
                mode.setTextColor(Color.BLACK);
            } else if (i == 5) {
                mode.setText("骑行");
                mode.setTextColor(Color.BLACK);
            }
            if (n == 0) {
                money.setText("我承担全部");
                money.setTextColor(Color.BLACK);
            } else if (n == 1) {
                money.setText("AA");
                money.setTextColor(Color.BLACK);
            }
            // Charge 2 is applied only when the mode text is 往返双飞; with any other mode the fee
            // text keeps its previous value.
            if (n == 2 && mode.getText().toString().equals("往返双飞")) {
                money.setText("来回机票我承担");
                money.setTextColor(Color.BLACK);
            }

        }
        if (requestCode == 500) {
            Bundle info = data.getExtras();
            // The beau extra may be any object; its string form fills the object field.
            Object obj = info.get("beau");
            String beau = obj.toString();
            object.setText(beau);
            object.setTextColor(Color.BLACK);
        }
        //图片
        if (requestCode == 1) {
            // Only the first picked path is kept and it replaces any earlier one, so the list must
            // not be empty. Hiding ll_pic stops more pictures from being added until the picture
            // is removed through click.
            ArrayList<String> photoList = data.getStringArrayListExtra("imgs");
            selList.clear();
            selList.add(photoList.get(0));
            gv_eat_select.setNumColumns(selList.size());
            LayoutParams para;
            para = (LayoutParams) gv_eat_select
                    .getLayoutParams();
            para.width = dip2px(mContext, selList.size()
                    * (65 + 10) - 5);
            selAdapter.notifyDataSetChanged();
            if (selList.size() == 1) {
                ll_pic.setVisibility(View.GONE);
                gv_eat_select.setVisibility(View.VISIBLE);
            }
        }

    }

    private RelativeLayout rl_label;
    private ImageView back;
    private GridView tag_gride;
    /**
     * Set together from request 100 and null until then; the ok handler and processLabel test both
     * for null.
     */
    private ArrayList<String> label;
    private ArrayList<String> like;
    private Travel_tagAdapter tagAdapter;
    /**
     * Tag items built from like and label for tag_gride, likes first.
     */
    private List<Data_Tag> mList;

    private GridView gv_eat_select;
    private ImageView ok;
    private LinearLayout ll;
    private ImageView animation;
    private ImageView mImageView;
    private TextView mTextView;
    private PopupWindowFactory mPop;
    private Button bt;
    private TextView speak;
    private ImageView voice;//音符
    private TextView milli;
    /**
     * Recording length text shown in milli once recording stops; onUpdate writes it with its first
     * three characters removed.
     */
    private String split;
    private ImageView delete;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Path of the finished recording, set in onStop and reset to null by deleteVoice.
     */
    private String VoicePath;//语音地址
    /**
     * Counts finished uploads while upType is 2; the invitation is sent when it reaches 2.
     */
    private int comfirPicNum = 0;//是否传完图片数量
    private int upType = 0;//0图片 ；1语音；2单语音单图片
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the Float alpha posted by a fade thread.
                    backgroundAlpha((Float) msg.obj);
                    break;
                // Closes the loading dialog, then awards activity points once per calendar day:
                // firstInvi holds the last rewarded date in yyyy-MM-dd form, and only a publish on
                // a different day adds 3. msg.obj must be non-null, because it is passed on as
                // yid.
                case 2: {
                    dialog.dismiss();
                    String firstActive = mSpFirst.getString("firstInvi", "");
                    String currentTime = getTime("" + System.currentTimeMillis());
                    if (!firstActive.equals("") && firstActive.equals(currentTime)) {

                    } else {
                        SharedPreferences.Editor editor = mSpFirst.edit();
                        editor.putString("firstInvi", currentTime);
                        editor.commit();
                        // E.g. with active 10, charm 5 and rich 0, active becomes 13 and the
                        // worker thread looks up the level for 18. A level above the stored grade
                        // is saved and message 6 is posted.
                        int active = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", active);
                        mInfoEditor.commit();
                        db = DBService.getInstance(ActivityReleaseTravel.this);
                        // Copied into a final local so the worker thread can capture it.
                        final int finalActive = active;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                db.upActive(getIntent().getStringExtra("my_id"), finalActive);
                                int level = db.getLevel(spinfo.getInt("active", 0)
                                        + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                                if (level > spinfo.getInt("grade", 0)) {
                                    mInfoEditor.putInt("grade", level);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }
                    // The gift screen takes over with msg.obj as yid and the profile values;
                    // finish closes this form right after.
                    Intent intent = new Intent(mContext, Activity_AddGift.class);
                    intent.putExtra("yid", msg.obj.toString());
                    intent.putExtra("icon", my_icon);
                    intent.putExtra("my_id", uid);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", nickname);
                    intent.putExtra("my_sex", sex);
                    intent.putExtra("my_city", getIntent().getStringExtra("my_city"));
                    intent.putExtra("my_age", age);
                    Log.i("TAG", "uid==" + uid);
                    intent.putExtra("cantoChat", getIntent().getIntExtra("cantoChat", 0));
                    startActivity(intent);

                    finish();
                    break;
                }
                case 3:
                    // Closes the loading dialog, reports the failure and closes the form, so the
                    // values entered are not kept.
                    dialog.dismiss();
                    showToast("发布失败,请重新再试");
                    finish();
                    break;
                case 6:
                    // Built on MainActivity.mContext because this activity may already have
                    // finished after case 2 by the time the worker thread posts this message.
                    MyDialog10 dialog = new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo);
                    dialog.show();
                    break;
                case 9://文件上传完成
                    // msg.obj is the stored path of the finished upload; it is appended to a fixed
                    // host prefix to form the file's URL. With upType 0 that URL is sent as img
                    // together with the form fields.
                    if (upType == 0) {
                        final String icon = "http://img.travel-invite.example" + msg.obj.toString();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invitParams.clear();
                                invitParams.add(new BasicNameValuePair("img",
                                        icon));
                                invitParams.add(new BasicNameValuePair("uid",
                                        uid));
                                invitParams.add(new BasicNameValuePair("age",
                                        age));
                                invitParams.add(new BasicNameValuePair("sex",
                                        sex));
                                invitParams.add(new BasicNameValuePair("type",
                                        type));
                                invitParams.add(new BasicNameValuePair("place",
                                        city_place));
                                invitParams.add(new BasicNameValuePair("ntime",
                                        stime));
                                invitParams.add(new BasicNameValuePair("demand",
                                        demand));
                                invitParams.add(new BasicNameValuePair("fee",
                                        fee));
                                invitParams.add(new BasicNameValuePair("ysex",
                                        ysex));
                                invitParams.add(new BasicNameValuePair("isf",
                                        isf));
                                invitParams.add(new BasicNameValuePair("iscar",
                                        iscar));
                                invitParams.add(new BasicNameValuePair("label",
                                        label1.toString()));
                                invitParams.add(new BasicNameValuePair("target",
                                        target));
                                invitParams.add(new BasicNameValuePair("etime",
                                        etime));
                                invitParams.add(new BasicNameValuePair("style",
                                        style));
                                invitParams.add(new BasicNameValuePair("text",
                                        text));

                                invitParams.add(new BasicNameValuePair("pro",
                                        pro));
                                invitParams.add(new BasicNameValuePair("city",
                                        ct));

                                invitParams.add(new BasicNameValuePair("sex",
                                        sex));
                                invitParams.add(new BasicNameValuePair("verify",
                                        verify));
                                invitParams.add(new BasicNameValuePair("longitude",
                                        longitude));
                                invitParams.add(new BasicNameValuePair("latitude",
                                        latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 1) {
                        final String icon = "http://img.travel-invite.example" + msg.obj.toString();
                        Logg.e(TAG, "单发语音: icon = " + icon);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                invitParams.clear();
                                invitParams.add(new BasicNameValuePair("audio",
                                        icon));
                                invitParams.add(new BasicNameValuePair("uid",
                                        uid));
                                invitParams.add(new BasicNameValuePair("age",
                                        age));
                                invitParams.add(new BasicNameValuePair("sex",
                                        sex));
                                invitParams.add(new BasicNameValuePair("type",
                                        type));
                                invitParams.add(new BasicNameValuePair("place",
                                        city_place));
                                invitParams.add(new BasicNameValuePair("ntime",
                                        stime));
                                invitParams.add(new BasicNameValuePair("demand",
                                        demand));
                                invitParams.add(new BasicNameValuePair("fee",
                                        fee));
                                invitParams.add(new BasicNameValuePair("ysex",
                                        ysex));
                                invitParams.add(new BasicNameValuePair("isf",
                                        isf));
                                invitParams.add(new BasicNameValuePair("iscar",
                                        iscar));
                                invitParams.add(new BasicNameValuePair("label",
                                        label1.toString()));
                                invitParams.add(new BasicNameValuePair("target",
                                        target));
                                invitParams.add(new BasicNameValuePair("etime",
                                        etime));
                                invitParams.add(new BasicNameValuePair("style",
                                        style));
                                invitParams.add(new BasicNameValuePair("text",
                                        text));
                                invitParams.add(new BasicNameValuePair("pro",
                                        pro));
                                invitParams.add(new BasicNameValuePair("city",
                                        ct));

                                invitParams.add(new BasicNameValuePair("sex",
                                        sex));
                                invitParams.add(new BasicNameValuePair("verify",
                                        verify));
                                invitParams.add(new BasicNameValuePair("longitude",
                                        longitude));
                                invitParams.add(new BasicNameValuePair("latitude",
                                        latitude));
                                Util.invitationPic(invitParams, mHandler);
                            }
                        }).start();
                    } else if (upType == 2) {
                        // Both uploads report here in either order. A URL containing .amr is taken
                        // as the voice clip and anything else as the picture, and only the second
                        // completion sends the request. E.g. picture first sets resultImg and
                        // count 1, then the voice sets resultAudio and count 2, and the invitation
                        // goes out with both.
                        comfirPicNum++;
                        final String icon = "http://img.travel-invite.example" + msg.obj.toString();
                        if (icon.contains(".amr")) {
                            resultAudio = "http://img.travel-invite.example" + msg.obj.toString();
                        } else {
                            resultImg = "http://img.travel-invite.example" + msg.obj.toString();

                        }
                        if (comfirPicNum == 2) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    invitParams.clear();
                                    invitParams.add(new BasicNameValuePair("img",
                                            resultImg));
                                    invitParams.add(new BasicNameValuePair("audio",
                                            resultAudio));
                                    invitParams.add(new BasicNameValuePair("uid",
                                            uid));
                                    invitParams.add(new BasicNameValuePair("age",
                                            age));
                                    invitParams.add(new BasicNameValuePair("sex",
                                            sex));
                                    invitParams.add(new BasicNameValuePair("type",
                                            type));
                                    invitParams.add(new BasicNameValuePair("place",
                                            city_place));
                                    invitParams.add(new BasicNameValuePair("ntime",
                                            stime));
                                    invitParams.add(new BasicNameValuePair("demand",
                                            demand));
                                    invitParams.add(new BasicNameValuePair("fee",
                                            fee));
                                    invitParams.add(new BasicNameValuePair("ysex",
                                            ysex));
                                    invitParams.add(new BasicNameValuePair("isf",
                                            isf));
                                    invitParams.add(new BasicNameValuePair("iscar",
                                            iscar));
                                    invitParams.add(new BasicNameValuePair("label",
                                            label1.toString()));
                                    invitParams.add(new BasicNameValuePair("target",
                                            target));
                                    invitParams.add(new BasicNameValuePair("etime",
                                            etime));
                                    invitParams.add(new BasicNameValuePair("style",
                                            style));
                                    invitParams.add(new BasicNameValuePair("text",
                                            text));
                                    invitParams.add(new BasicNameValuePair("pro",
                                            pro));
                                    invitParams.add(new BasicNameValuePair("city",
                                            ct));

                                    invitParams.add(new BasicNameValuePair("sex",
                                            sex));
                                    invitParams.add(new BasicNameValuePair("verify",
                                            verify));
                                    invitParams.add(new BasicNameValuePair("longitude",
                                            longitude));
                                    invitParams.add(new BasicNameValuePair("latitude",
                                            latitude));
                                    Util.invitationPic(invitParams, mHandler);
                                }
                            }).start();
                        }
                    }
                    break;
                case 11:
                    // Text-only publish: the same form fields plus nickname, with no img or audio
                    // parameter, sent from a worker thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            invitParams.clear();
                            invitParams.add(new BasicNameValuePair("uid",
                                    uid));
                            invitParams.add(new BasicNameValuePair("nickname",
                                    nickname));
                            invitParams.add(new BasicNameValuePair("age",
                                    age));
                            invitParams.add(new BasicNameValuePair("sex",
                                    sex));
                            invitParams.add(new BasicNameValuePair("type",
                                    type));
                            invitParams.add(new BasicNameValuePair("place",
                                    city_place));
                            invitParams.add(new BasicNameValuePair("text",
                                    text));
                            invitParams.add(new BasicNameValuePair("ntime",
                                    stime));
                            invitParams.add(new BasicNameValuePair("demand",
                                    demand));
                            invitParams.add(new BasicNameValuePair("fee",
                                    fee));
                            invitParams.add(new BasicNameValuePair("ysex",
                                    ysex));
                            invitParams.add(new BasicNameValuePair("isf",
                                    isf));
                            invitParams.add(new BasicNameValuePair("iscar",
                                    iscar));
                            invitParams.add(new BasicNameValuePair("label",
                                    label1));
                            invitParams.add(new BasicNameValuePair("target",
                                    target));
                            invitParams.add(new BasicNameValuePair("etime",
                                    etime));
                            invitParams.add(new BasicNameValuePair("style",
                                    style));
                            invitParams.add(new BasicNameValuePair("pro",
                                    pro));
                            invitParams.add(new BasicNameValuePair("city",
                                    ct));
                            invitParams.add(new BasicNameValuePair("verify",
                                    verify));
                            invitParams.add(new BasicNameValuePair("latitude",
                                    latitude));
                            invitParams.add(new BasicNameValuePair("longitude",
                                    longitude));
                            Util.invitationPic(invitParams, mHandler);
                        }
                    }).start();

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Filled by message 9 while upType is 2 and read by the worker thread that sends the combined
     * request.
     */
    private String resultAudio;
    private String resultImg;

    private void initVoice() {
        // The microphone popup shown while recording; mImageView and mTextView inside it show the
        // level and the elapsed time.
        View view = View.inflate(this, R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(mContext, view);

        // 录音显示Dialog
        mImageView = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mTextView = (TextView) view.findViewById(R.id.tv_recording_time);
        mAudioRecoderUtils = new AudioRecoderUtils();
        // 录音回调
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new OnAudioStatusUpdateListener() {

            // 录音中....db为声音分贝，time为录音时长
            @Override
            public void onUpdate(double db, long time) {
                // Maps the level in db to the drawable level: 0 gives 3000, 50 gives 6000 and 100
                // gives 9000.
                mImageView.getDrawable().setLevel((int) (3000 + 6000 * db / 100));
                String stime = TimeUtils.long2String(time);
                mTextView.setText(stime);
                String mtime = TimeUtils.long2String(time);
                String abc = new String(mtime);
                // Keeps the formatted time without its first three characters for milli, e.g. a
                // five-character text keeps its last two.
                split = abc.substring(3);
            }

            // 录音结束，filePath为保存路径
            @Override
            public void onStop(String filePath) {
                // Stores the file path, so the next publish includes the voice clip, then swaps
                // the record button for the playback controls and resets the popup's timer text.
                VoicePath = filePath;
                playVoice();
                mTextView.setText(TimeUtils.long2String(0));
            }

            // Only changes visibility and the length label; playback itself starts from a tap on
            // animation.
            private void playVoice() {
                bt.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.GONE);
                voice.setVisibility(View.GONE);
                milli.setVisibility(View.VISIBLE);
                delete.setVisibility(View.VISIBLE);
                animation.setVisibility(View.VISIBLE);
                // Shows the recorded length followed by a quotation mark.
                milli.setText(split + "“");
            }
        });
        StartListener();
    }

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL on bt. onAudioNeed checks it, so a
     * grant that arrives after the finger was lifted does not start recording.
     */
    private boolean isPressing;

    @SuppressLint("ClickableViewAccessibility")
    public void StartListener() {
        // 开始录音
        bt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so ACTION_UP reaches this listener and the
                // OnClickListener set on bt in initEvents never fires. A press starts recording
                // once permission is granted, and release or cancel stops it and closes the popup.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isPressing = true;
                        // The generated dispatcher calls onAudioNeed at once when RECORD_AUDIO is
                        // granted and otherwise asks for it, with the answer arriving in
                        // onRequestPermissionsResult.
                        ActivityReleaseTravelPermissionsDispatcher.onAudioNeedWithPermissionCheck(ActivityReleaseTravel.this);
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which then calls onAudioNeed on a grant or
        // onAudioNever when the user chose not to be asked again.
        ActivityReleaseTravelPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the generated dispatcher in this package can call it.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onAudioNeed() {
        if (!isPressing) {
            return;
        }
        // Shows the microphone popup centred over ll before starting the recorder; release of the
        // button closes it in StartListener.
        mPop.showAtLocation(ll, Gravity.CENTER, 0, 0);
        mAudioRecoderUtils.startRecord();
    }

    /**
     * Called by the generated dispatcher when the permission was denied with never ask again; the
     * dialog sends the user to the system settings.
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onAudioNever() {
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n" + "请在设置-应用-约mo-权限中开启权限", false);
    }

    /**
     * 将毫秒时间戳格式化为 yyyy-MM-dd
     */
    @SuppressLint("SimpleDateFormat")
    private String getTime(String user_time) {
        // Takes milliseconds as text, as written by the caller from System.currentTimeMillis, and
        // formats them in the device's time zone; text that is not a number makes Long.parseLong
        // throw.
        String re_time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long l = Long.parseLong(user_time);
        Date d = new Date(l);
        re_time = sdf.format(d);
        return re_time;
    }

    @Override
    public void deleteCache(LruCache<String, Bitmap> cache) {

    }


}

/*
 * Lets the user publish a voice post made of a recorded audio file, optional text with inline
 * emoji images, and location fields taken from the launching intent and profile preferences.
 * Publishing runs as a chain through mHandler: the audio is uploaded, message 9 brings back its
 * stored path in msg.obj, a worker thread builds the form fields and hands them with the handler
 * to Util.ReleaseDynamic, and messages 8 and 7 report success or failure. On success, the first
 * post of a calendar day adds 3 to a stored activity score, and a level rise posts message 6 to
 * show a dialog. mVoicePath is shared state: an empty string means no recording, and the publish,
 * record and delete actions all depend on it.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelor.quyue.adapter.FaceAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.MyDialog18;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VoiceDynamicSend extends BaseActivity implements View.OnClickListener {

    /**
     * Obtained only when a post succeeds, just before the worker thread that uses it.
     */
    private DBService db;
    private LinearLayout mRootView;
    private ImageView mBack;

    @Override
    protected int getLayoutId() {
        return R.layout.voicedynamic;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_voicedynamic_back);
        mRootView = (LinearLayout)findViewById(R.id.ll_vds_rootview);
        mRelease = (TextView) findViewById(R.id.tv_voicedynamic_release);
        mShare = (EditText) findViewById(R.id.et_voicedynamic_see);
        mVoice = (ImageView) findViewById(R.id.iv_voicedynamic_voice);
        mAdd = (TextView) findViewById(R.id.tv_voicedynamic_add);
        mDelete = (ImageView) findViewById(R.id.iv_voicedynamic_delete);
        mRecording = (RelativeLayout) findViewById(R.id.rl_voicedynamic_recording);
        mEmojiBut = (RelativeLayout) findViewById(R.id.rl_voicedynamic_face);
        mAddBut = (RelativeLayout) findViewById(R.id.rl_voicedynamic_add);
        mEmojiGridVIew = (GridView) findViewById(R.id.gv_voicedynamic_emoji);
    }

    @Override
    protected void initData() {

        mMyId = getIntent().getStringExtra("my_id");

        // Preference file named by the user id; it holds the day of the user's last post under
        // "firstDynamic".
        mSpFirst = getSharedPreferences(mMyId, MODE_PRIVATE);

        mAdr = getIntent().getStringExtra("add");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        // Second file, named by the id plus "info", holding profile values read here and later:
        // city, active, charm, rich, grade, sex and verify.
        spinfo = getSharedPreferences(mMyId + "info", 0);
        mInfoEditor = spinfo.edit();
        String citys = spinfo.getString("city", "");
        // City is stored as province and city joined by a space, so "A B" sets pro to "A" and
        // scity to "B"; a value with no space leaves both null.
        if (!citys.equals("")) {
            String[] mycity = citys.split(" ");
            if (mycity.length > 1) {
                pro = mycity[0];
                scity = mycity[1];
            }
        }
        mVoicePath = getIntent().getStringExtra("voicepath");

        // A topic in the intent changes the subject text and is sent in the "topic" field;
        // otherwise both keep their field defaults.
        if (getIntent().getStringExtra("topic") != null) {
            mTopic = getIntent().getStringExtra("topic");
            mSubject = "参与了话题";
        }

        // Resolves an img src such as "f012" to the R.drawable field of that name by reflection. A
        // null or unknown name falls back to f000, and each drawable is sized to 30dp square so
        // emoji sit in the line of text.
        mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int rId = 0;
                if (source != null) {
                    try {
                        Field f = R.drawable.class.getDeclaredField(source);
                        rId = f.getInt(source);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        rId = R.drawable.f000;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        rId = R.drawable.f000;
                    }
                } else
                    rId = R.drawable.f000;
                Drawable d = getResources().getDrawable(rId);
                d.setBounds(0, 0, dip2px(VoiceDynamicSend.this, 30), dip2px(VoiceDynamicSend.this, 30));
                return d;
            }
        };
        // The address from the intent is shown here and sent unchanged as the "address" field.
        mAdd.setText(mAdr);
        mAdapter = new FaceAdapter(this);
        mEmojiGridVIew.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mRelease.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mRecording.setOnClickListener(this);
        mEmojiBut.setOnClickListener(this);
        mAddBut.setOnClickListener(this);
        mEmojiGridVIew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mFace, so the adapter's items must line up with its 51
                // names f000 to f050. The img tag is rendered by mImageGetter and inserted at the
                // cursor.
                mSpanned = Html.fromHtml("<img src='" + mFace[position] + "'/>", mImageGetter, null);
                mShare.getText().insert(mShare.getSelectionStart(), mSpanned);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The single shared player is released here, so no playback can follow.
        mMediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, not only back, is consumed and opens a confirm dialog; the screen closes only
        // through MD18.comfir.
        new MyDialog18(VoiceDynamicSend.this, R.style.Dialog, new MD18()).show();
        return true;
    }

    class MD18 implements MyDialog18.MD18CallBack{
        @Override
        public void comfir() {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down outside the emoji grid, or outside the 50dp band above it, hides the
        // grid; the event is still dispatched normally either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!inRangeOfView(mEmojiGridVIew, ev)) {
                clear();
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void clear() {
        mEmojiGridVIew.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_voicedynamic_back:// 回退
                finish();
                break;
            case R.id.tv_voicedynamic_release:// 发布
                // An empty path means nothing is recorded. Otherwise a progress popup is shown and
                // the file is uploaded under a server path template, with the result reported to
                // mHandler.
                if (mVoicePath.equals("")) {
                    showToast("还没有录制语音");
                } else {
                    mMyPopWin6 = new MyPopWin6(this, "正在发布...");
                    mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                    UpFile.upFile(new File(mVoicePath), "/dynamic/audio/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                }
                break;
            case R.id.iv_voicedynamic_voice:
                startVoice(mVoicePath);
                break;
            case R.id.iv_voicedynamic_delete:
                // Clearing the path lets the record button start a new recording.
                mVoice.setImageBitmap(null);
                mDelete.setVisibility(View.GONE);
                mVoicePath = "";
                break;
            case R.id.rl_voicedynamic_recording:// 录音
                // Only one recording is allowed per post; the user must delete the current one
                // first.
                if (!mVoicePath.equals("")) {
                    showToast("一次只能发布一条语音动态");
                } else {
                    Intent intent = new Intent(this, DyVoiceActivity.class);
                    intent.putExtra("my_id", mMyId);
                    intent.putExtra("type", 1);
                    // The recorded path comes back in onActivityResult under RECORD_VOICE.
                    startActivityForResult(intent, RECORD_VOICE);
                }

                clear();
                break;
            case R.id.rl_voicedynamic_face: //表情
                // Toggles the emoji grid: clear() always hides it first, and it is shown again
                // only if it was hidden.
                if (mEmojiGridVIew.getVisibility() == View.GONE) {
                    clear();
                    mEmojiGridVIew.setVisibility(View.VISIBLE);
                } else {
                    clear();
                }
                break;
            case R.id.rl_voicedynamic_add:// 更多
                clear();
                break;
            default:
                break;
        }
    }

    private void startVoice(String vp) {
        // The player is reset on every call so it can take a new source. Setup errors are only
        // printed, and start is still called afterwards.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(vp);
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mMediaPlayer.start();
        // 设置音频文件播放完成后回调的监听器
        mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // 当播放完毕时自动回调
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
    }

    //回调中的常量
    private final int RECORD_VOICE = 0;// 录制语音
    private final int ADD = 1;
    private MyPopWin6 mMyPopWin6;
    private RelativeLayout mRecording, mEmojiBut, mAddBut;
    private TextView mRelease;
    private EditText mShare;
    private ImageView mVoice, mDelete;
    private TextView mAdd;
    private SharedPreferences.Editor mInfoEditor;
    private SharedPreferences spinfo;
    private GridView mEmojiGridVIew;
    private FaceAdapter mAdapter;
    private Html.ImageGetter mImageGetter;
    private Spanned mSpanned;
    private String mMyId, mAdr;
    private String mTopic = "", mSubject = "发布了语音动态";
    private String pro, scity;
    private String mVoicePath = "";
    private String latitude;
    private String longitude;

    /**
     * One player is shared by every playback on this screen.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();

    //表情名称
    private String[] mFace = {"f000", "f001", "f002", "f003", "f004",
            "f005", "f006", "f007", "f008", "f009", "f010", "f011",
            "f012", "f013", "f014", "f015", "f016", "f017", "f018",
            "f019", "f020", "f021", "f022", "f023", "f024", "f025",
            "f026", "f027", "f028", "f029", "f030", "f031", "f032",
            "f033", "f034", "f035", "f036", "f037", "f038", "f039",
            "f040", "f041", "f042", "f043", "f044", "f045", "f046",
            "f047", "f048", "f049", "f050",};

    private SharedPreferences mSpFirst;

    /**
     * Converts dp to pixels for the current density and truncates; 30dp at density 2.0 gives 60
     * px.
     */
    private int dip2px(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 触碰到当前控件返回true;没有返回false
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        // The hit box is the view's screen rectangle stretched 50dp upward. For a view at y=1000
        // with height 400 at density 2.0, touches with y from 900 to 1400 count as inside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < (y - dip2px(this, 50))
                || ev.getY() > (y + view.getHeight())) {
            getWindowManager().getDefaultDisplay().getWidth();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recording leaves the current path and views unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RECORD_VOICE:
                // The recording screen returns the file path; showing the delete button and voice
                // image marks a recording as attached.
                mVoicePath = data.getStringExtra("voicepath");// 获取录音文件地址
                mDelete.setVisibility(View.VISIBLE);
                mVoice.setImageResource(R.drawable.dy_voicebg);// 添加图片
                break;
            default:
                break;
        }
    }

    /**
     * Turns a millisecond string into a yyyy-MM-dd day in the default time zone, used as the daily
     * key for the activity bonus.
     */
    private String getTime(String time) {
        Date date = new Date(Long.parseLong(time));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String stringdate = sdf.format(date);
        return stringdate;
    }

    private String mUrlsj;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:// 文字和语音插入成功
                    /* 统计动态每天活跃度   */
                    mMyPopWin6.dismiss();
                    String actvie = mSpFirst.getString("firstDynamic", "");
                    String nowtime = getTime(System.currentTimeMillis() + "");
                    // The stored day differs from today (or nothing is stored), so this is the
                    // first post today and the bonus applies once.
                    if (actvie.equals("") || !actvie.equals(nowtime)) {// 今天首次发布动态
                        SharedPreferences.Editor edit = mSpFirst.edit();
                        edit.putString("firstDynamic", nowtime);
                        edit.commit();
                        // The daily bonus is 3 points, saved before the database update reads it
                        // back.
                        int active = spinfo.getInt("active", 0) + 3;
                        mInfoEditor.putInt("active", active);
                        mInfoEditor.commit();
                        db = DBService.getInstance(VoiceDynamicSend.this);
                        // The database update and level lookup run off the main thread. A higher
                        // level is saved and reported as message 6, whose dialog uses
                        // MainActivity.mContext because this screen finishes right after the
                        // toast.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                db.upActive(mMyId, spinfo.getInt("active", 0));
                                int userGrade = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                                if (userGrade > spinfo.getInt("grade", 0)) {
                                    /* 等级提升 */
                                    mInfoEditor.putInt("grade", userGrade);
                                    mInfoEditor.commit();
                                    mHandler.sendEmptyMessage(6);
                                }
                            }
                        }).start();
                    }
                    showToast("发布成功");
                    finish();
                    break;
                case 6:// 升级
                    new MyDialog10(MainActivity.mContext, R.style.Dialog, spinfo).show();
                    break;
                case 7:// 发布失败
                    mMyPopWin6.dismiss();
                    showToast("发布失败");
                    break;
                case 9:
                    // The uploaded path is appended to the media host, quoted and wrapped in
                    // brackets, forming a one-element JSON array string for the "file" field.
                    mUrlsj = "\"http://img.media-host.example" + msg.obj.toString() + "\"";
                    mUrlsj = "[" + mUrlsj + "]";
                    // The text is read on the main thread before the worker starts. It is turned
                    // into HTML and filtered so that only br and img tags survive, which keeps
                    // line breaks and emoji names.
                    final String edtTxt = filterHtml(Html.toHtml(mShare.getText()));
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Type "2" marks a voice post. The location fields may be null when
                            // the intent or the stored city lacked them, and sex and verify are
                            // sent as number strings.
                            params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("uid", mMyId));
                            params.add(new BasicNameValuePair("subject", mSubject));
                            params.add(new BasicNameValuePair("type", "2"));
                            params.add(new BasicNameValuePair("text", edtTxt));
                            params.add(new BasicNameValuePair("file", mUrlsj));
                            params.add(new BasicNameValuePair("topic", mTopic));
                            params.add(new BasicNameValuePair("pro", pro));
                            params.add(new BasicNameValuePair("city", scity));
                            params.add(new BasicNameValuePair("address", mAdr));
                            params.add(new BasicNameValuePair("longitude", longitude));
                            params.add(new BasicNameValuePair("latitude", latitude));
                            params.add(new BasicNameValuePair("sex", spinfo.getInt("sex", 0) + ""));
                            params.add(new BasicNameValuePair("verify", spinfo.getInt("verify", 0) + ""));
                            // The reply comes back through mHandler as message 8 on success or 7
                            // on failure.
                            Util.ReleaseDynamic(params, mHandler);
                        }

                    }).start();
                    break;
                default:
                    break;
            }
        }

    };
    private ArrayList<NameValuePair> params;

    public String filterHtml(String str) {
        // Removes any tag whose name does not start with br or img, including closing tags. For
        // example, "<p>hi<img src='f001'></p>" becomes "hi<img src='f001'>".
        str = str.replaceAll("<(?!br|img)[^>]+>", "").trim();
        return str;
    }
}

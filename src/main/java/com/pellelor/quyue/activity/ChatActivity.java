/*
 * Runs a one-to-one chat screen. On start it loads the stored conversation from DBService into
 * mList, which ChatAdapter shows, and fetches the account (gold, key, level) in AccountTask. Every
 * outgoing item (text, voice, picture, gift, emoji, truth-question or invitation reply) goes
 * through sendMessge or sendMessge2. These append to mList, write the message log and the
 * conversation summary, and refresh the list. Unless isrobot is 1, a JSON envelope built by
 * getSendChat is then sent through JMessageClient. The bottom panels for emoji, voice, pictures
 * and gifts share one rule: clear() hides them all before one is shown. Background threads report
 * back to the UI thread through numbered messages on mHandler. Camera and microphone access is
 * requested through the generated ChatActivityPermissionsDispatcher, and the annotated callbacks
 * run once the check finishes.
 */
package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.pellelor.quyue.adapter.ChatAdapter;
import com.pellelor.quyue.adapter.ChatGiftAdapter;
import com.pellelor.quyue.adapter.ChatImageAdapter;
import com.pellelor.quyue.adapter.FaceAdapter;
import com.pellelor.quyue.adapter.DynamicPage;
import com.pellelor.quyue.adapter.VipEmojiAdapter;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.record.CameraActivity;
import com.pellelor.quyue.util.AudioRecoderUtils;
import com.pellelor.quyue.util.Compress;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.GetGiftList;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.MyReceiver;
import com.pellelor.quyue.util.TimeUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.HorizontalListView;
import com.pellelor.quyue.view.MyDialog10;
import com.pellelor.quyue.view.MyDialog11;
import com.pellelor.quyue.view.MyDialog20;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.quyue.view.MyDialog28;
import com.pellelor.quyue.view.MyDialog29;
import com.pellelor.quyue.view.MyPopWin;
import com.pellelor.quyue.view.MyPopWin6;
import com.pellelor.qy.upyun.UpFile;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 个人聊天界面
 */
@RuntimePermissions
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatAdapter.CallBack, MyDialog11.md11CallBack {

    private static final String TAG = "ChatActivity";
    private ImageView iv_ca_back;
    private ListView lv_ca_chat;
    private EditText et_chat_con;
    private TextView tv_user_name;
    private TextView tv_chat_gold;
    private TextView tv_chat_send;
    private ImageView iv_chat_gift;
    private ImageView iv_chat_voice;
    private ImageView iv_chat_img;
    private MyPopWin popupWindow;
    private ImageView iv_chat_emoji;
    private ImageView iv_chat_cell;
    private ImageView iv_chat_video;
    private RelativeLayout rl_chat_gift;
    private GridView gv_chat_gift;
    private RelativeLayout rl_chat;
    //语音
    private RelativeLayout rl_chat_voice;
    private ImageView iv_chat_speak;
    private TextView tv_chat_speak;
    private ImageView iv_voice_auditionbg;
    private ImageView iv_voice_deletebg;
    /**
     * Layout params of the two circular backgrounds beside the speak button, changed in place
     * while the finger drags and put back to sideIconw x sideIconh on release.
     */
    private RelativeLayout.LayoutParams auditionbg;
    private RelativeLayout.LayoutParams deletebg;
    /**
     * Original width and height of the side circles, taken once in initData before any drag; the
     * drag code scales from sideIconw and the release code restores both values.
     */
    private int sideIconw;
    private int sideIconh;
    private ImageView iv_voice_audition;       //可试听
    private ImageView iv_voice_delete;         //可删除
    Animation mAnimation = null;               //动画效果
    private RelativeLayout rl_chat_audition;   //试听布局
    private TextView tv_audition_cancel;
    private ImageView iv_audition_play;        //播放语音
    private TextView tv_audition_time;
    /**
     * Recorder shared by the speak button: onNeedAudioPer starts it, ACTION_UP stops it, and its
     * listener writes the saved path into voiceFilePath.
     */
    private AudioRecoderUtils audioRecoderUtils = new AudioRecoderUtils();
    /**
     * True while the finger rests on the audition or delete target; onUpdate then stops
     * overwriting tv_chat_speak with the elapsed time, so the hint text stays visible.
     */
    private boolean isVoiceBut = false;
    /**
     * Set false when recording starts and true on release; the start animation reveals the side
     * targets only if it is still false, so a short tap released before the animation ends does
     * not leave them showing.
     */
    private boolean isc = true;
    private RelativeLayout rl_voice_audition;    //左侧可试听布局
    private RelativeLayout rl_voice_delete;      //右侧可删除布局
    private RelativeLayout rl_chat_img;
    private HorizontalListView gv_chat_img;
    private TextView tv_chat_imgsend;
    /**
     * Paths of all local JPEG and PNG images, filled on a worker thread in getImages and reversed
     * so the most recently modified come first; grid positions in gv_chat_img index this list.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Chosen picture paths in selection order; mViewList holds the number labels and mSelectList
     * the tick images of the same picks, added and removed in step so index i refers to the same
     * pick in both view lists.
     */
    private List<String> selectImgList = new ArrayList<>();
    private List<TextView> mViewList = new ArrayList<>();
    private List<ImageView> mSelectList = new ArrayList<>();

    /**
     * Local coin balance: set by setCon, lowered when a gift is sent, raised by a recall refund or
     * the first verification-video reward; upAccount sends this absolute value to the server.
     */
    private int gold;
    private MyReceiver receiver;

    private List<Gift> giftsList;
    /**
     * Account key from setCon, sent back as the ukey parameter in every upAccount call.
     */
    private int key;
    private ChatGiftAdapter chatGiftAdapter;
    private String my_id;
    private String user_id;
    private String user_icon;
    private String user_name;
    private DBService db;
    private List<Chat> mList;
    private ChatAdapter mAdapter;

    private SharedPreferences.Editor editorInit;
    private SharedPreferences spinfo;
    private SharedPreferences spInit;
    /**
     * Read from the "init" preferences key "isad" with default 1; whenever it is not 1 the unlock
     * button mNeedKey is hidden.
     */
    private int adState = 1;
    /**
     * Set to 0 in initData; every send path checks it, and when it is 1 messages are only stored
     * locally and never passed to JMessageClient.
     */
    private int isrobot;
    private TextView mGiftName;

    /**
     * Turns the src of each img tag in chat HTML into a drawable by looking up a field of that
     * name in R.drawable, falling back to f000, sized to a 30 dp square.
     */
    private Html.ImageGetter mImageGetter;
    private ImageView mGiftGif;
    private View mGiftGifBg;
    /**
     * Hidden edit field used only to pass plain strings through the same Html.toHtml and
     * filterHtml conversion as the input, so the word replacement on send compares like with like.
     */
    private EditText mTh;
    private FaceAdapter faceAdapter;
    private ViewPager mEmojiViewPager;
    private List<View> mEmojiViewList = new ArrayList<>();
    private View mEmojiItem;
    private View mEmojiItem2;
    private View mEmojiItem3;
    private GridView mEmojiGV1;
    private GridView mEmojiGV2;
    private GridView mEmojiGV3;
    private DynamicPage mEmojiAdapter;
    private LinearLayout mEmojiChoce;
    private RelativeLayout mRlEmoji1;
    private RelativeLayout mRlEmoji2;
    private RelativeLayout mRlEmoji3;
    private ImageView mEmojiVip;
    private String my_icon;
    private String my_name;
    /**
     * Filled from db.getUserAllow on a worker thread; handler message 3 hides the unlock button
     * when it is 1.
     */
    private int isUnlock = 0;
    /**
     * Static so the static wx_onResp can reach it; every new ChatActivity overwrites it with its
     * own dialog.
     */
    private static MyDialog25 dialog25;
    public static final String PAY_TAG_VIP = "ChatActivity_vip";
    private int level;
    /**
     * Parameter list handed to AccountTask; onResume builds a fresh list before each new task.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    private static final int SENDGIFT = 2;
    private static final int VOICEVIDEO = 1;
    /**
     * Request code for TrueWordActivity, whose result onActivityResult turns into a type 12
     * message.
     */
    private static final int TUREWORD = 3;
    private Intent intent;
    /**
     * Duration in milliseconds of the recording last prepared for audition; the audition countdown
     * counts down from it.
     */
    private int time;
    private String voiceFilePath;
    /**
     * Path of the compressed photo, written by the worker thread in onActivityResult and read by
     * handler message 4 after that thread posts it.
     */
    private String mCpicPath;
    private Uri img_uri;
    /**
     * Path of the raw camera output file tempImage.jpg in external storage, set in onNeedPers and
     * passed to Compress after capture.
     */
    private String mPicPath;
    /**
     * Request code for the system camera; request code 1 is handled separately and only reloads
     * the history.
     */
    private static final int TAKE_PHOTO = 2;
    private MyDialog29 dialog29;
    private ChatImageAdapter imgAdapter;
    /**
     * Names of the 51 standard face drawables f000 to f050; the clicked position on the first
     * emoji page picks the name, which becomes the src of an inserted img tag.
     */
    private String[] mFace = {"f000", "f001", "f002", "f003", "f004", "f005", "f006", "f007", "f008", "f009", "f010",
            "f011", "f012", "f013", "f014", "f015", "f016", "f017", "f018", "f019", "f020", "f021", "f022", "f023",
            "f024", "f025", "f026", "f027", "f028", "f029", "f030", "f031", "f032", "f033", "f034", "f035", "f036",
            "f037", "f038", "f039", "f040", "f041", "f042", "f043", "f044", "f045", "f046", "f047", "f048", "f049", "f050"};
    private VipEmojiAdapter mVipEmojiAdapter;
    private VipEmojiAdapter mVipEmojiAdapter3;
    private ImageView mTakePhoto;
    private Spanned mSpanned;
    /**
     * Twenty VIP emoji drawables (vipemoji2 to vipemoji21) for the second page; a click sends the
     * chosen resource id number itself as the text of a type 10 message.
     */
    private Integer[] mVipEmoji = {R.drawable.vipemoji2, R.drawable.vipemoji3, R.drawable.vipemoji4,  //表情
            R.drawable.vipemoji5, R.drawable.vipemoji6, R.drawable.vipemoji7, R.drawable.vipemoji8, R.drawable.vipemoji9, R.drawable.vipemoji10,
            R.drawable.vipemoji11, R.drawable.vipemoji12, R.drawable.vipemoji13, R.drawable.vipemoji14, R.drawable.vipemoji15, R.drawable.vipemoji16,
            R.drawable.vipemoji17, R.drawable.vipemoji18, R.drawable.vipemoji19, R.drawable.vipemoji20, R.drawable.vipemoji21};

    /**
     * Twenty drawables f051 to f070 for the third emoji page, sent the same way as the second
     * page.
     */
    private Integer[] mVipEmoji2 = {R.drawable.f051, R.drawable.f052, R.drawable.f053, R.drawable.f054, R.drawable.f055, R.drawable.f056,  //表情
            R.drawable.f057, R.drawable.f058, R.drawable.f059, R.drawable.f060,
            R.drawable.f061, R.drawable.f062, R.drawable.f063, R.drawable.f064, R.drawable.f065, R.drawable.f066,
            R.drawable.f067, R.drawable.f068, R.drawable.f069, R.drawable.f070};

    private List<Integer> mVipEmojiList = new ArrayList<>();
    private List<Integer> mVipEmojiList3 = new ArrayList<>();
    /**
     * One player shared by audition, by the send path (used there to read the duration) and by
     * voice bubble playback; each use resets it first, and onDestroy releases it.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Selects what onNeedPers does once permissions are granted: "0" opens local picture choice,
     * "1" records a verification video, "2" takes a photo; an empty value does nothing.
     */
    private String cType = "";
    /**
     * 1 when the bubble now playing is a right-side bubble, which decides how its background is
     * put back when playback stops or another bubble starts.
     */
    private int isRightv;
    private MyPopWin6 mMyPopWin6;
    private RelativeLayout mRootView;
    private ImageView mMore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        // Registered first and unregistered in onDestroy, so each activity instance pairs exactly
        // one register with one unregister.
        initReceiver();
        // The selected-position list is static: it is created per instance here and set to null in
        // onDestroy, so every ChatActivity instance uses this one list.
        imgSelectList = new ArrayList<>();
        db = DBService.getInstance(this);

        // The emoji arrays are copied into lists because VipEmojiAdapter takes a List; click
        // handlers index these lists by grid position.
        Collections.addAll(mVipEmojiList, mVipEmoji);
        Collections.addAll(mVipEmojiList3, mVipEmoji2);

        mTh = (EditText) findViewById(R.id.et_chat_8);
        mRootView = (RelativeLayout) findViewById(R.id.rl_chat_rootview);
        iv_ca_back = (ImageView) findViewById(R.id.iv_ca_back);           //返回
        mMore = (ImageView) findViewById(R.id.iv_chat_more);              //更多
        et_chat_con = (EditText) findViewById(R.id.et_chat_con);          //输入内容
        tv_chat_send = (TextView) findViewById(R.id.tv_chat_send);        //发送
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
        //礼物
        iv_chat_gift = (ImageView) findViewById(R.id.iv_chat_gift);        //礼物图标
        rl_chat_gift = (RelativeLayout) findViewById(R.id.rl_chat_gift);   //礼物布局
        gv_chat_gift = (GridView) findViewById(R.id.gv_chat_gift);
        mGiftGif = (ImageView) findViewById(R.id.iv_chat_giftgif);
        mGiftGifBg = findViewById(R.id.v_chat_gifbg);
        tv_chat_gold = (TextView) findViewById(R.id.tv_chat_gold);        //金币
        mGiftName = (TextView) findViewById(R.id.tv_chatgift_name);       //发礼物，名字
        mGiftIcon = (ImageView) findViewById(R.id.civ_chat_gift_icon);
        //语音
        iv_chat_voice = (ImageView) findViewById(R.id.iv_chat_voice);         //语音
        rl_chat_voice = (RelativeLayout) findViewById(R.id.rl_chat_voice);
        rl_voice_audition = (RelativeLayout) findViewById(R.id.rl_voice_audition);     //试听
        rl_voice_delete = (RelativeLayout) findViewById(R.id.rl_voice_delete);         //重录
        iv_voice_audition = (ImageView) findViewById(R.id.iv_voice_audition);
        iv_voice_delete = (ImageView) findViewById(R.id.iv_voice_delete);
        iv_voice_auditionbg = (ImageView) findViewById(R.id.iv_voice_auditionbg);
        iv_voice_deletebg = (ImageView) findViewById(R.id.iv_voice_deletebg);
        iv_chat_speak = (ImageView) findViewById(R.id.iv_chat_speak);
        tv_chat_speak = (TextView) findViewById(R.id.tv_chat_speak);
        rl_chat_audition = (RelativeLayout) findViewById(R.id.rl_chat_audition);
        tv_audition_cancel = (TextView) findViewById(R.id.tv_audition_cancel);
        iv_audition_play = (ImageView) findViewById(R.id.iv_audition_play);
        tv_audition_time = (TextView) findViewById(R.id.tv_audition_time);
        // 中间消息
        lv_ca_chat = (ListView) findViewById(R.id.lv_ca_chat);             //整个Listview列表
        //图片
        rl_chat_img = (RelativeLayout) findViewById(R.id.rl_chat_img);     //发图片整个布局
        iv_chat_img = (ImageView) findViewById(R.id.iv_chat_img);
        gv_chat_img = (HorizontalListView) findViewById(R.id.gv_chat_img);     //自己选图片，选图片GridView
        tv_chat_imgsend = (TextView) findViewById(R.id.tv_chat_imgsend);   //发送图片
        mTakePhoto = (ImageView) findViewById(R.id.iv_chatpic_take);

        //表情
        mEmojiViewPager = (ViewPager) findViewById(R.id.vp_chat_emoji);
        // The three emoji pages are inflated by hand so they can be put into the ViewPager in
        // initData; pages two and three share one layout, so each grid is looked up inside its own
        // inflated view.
        mEmojiItem = LayoutInflater.from(this).inflate(R.layout.chat_emoji_item, null);
        mEmojiItem2 = LayoutInflater.from(this).inflate(R.layout.chat_emoji_item2, null);
        mEmojiItem3 = LayoutInflater.from(this).inflate(R.layout.chat_emoji_item2, null);
        mEmojiGV1 = (GridView) mEmojiItem.findViewById(R.id.gv_chatitem_emoji);
        mEmojiGV2 = (GridView) mEmojiItem2.findViewById(R.id.gv_chatitem2_emoji);
        mEmojiGV3 = (GridView) mEmojiItem3.findViewById(R.id.gv_chatitem2_emoji);
        iv_chat_emoji = (ImageView) findViewById(R.id.iv_chat_emoji);         //表情
        mEmojiChoce = (LinearLayout) findViewById(R.id.ll_space_emojichoice);
        mRlEmoji1 = (RelativeLayout) findViewById(R.id.rl_emoji_1);
        mRlEmoji2 = (RelativeLayout) findViewById(R.id.rl_emoji_2);
        mRlEmoji3 = (RelativeLayout) findViewById(R.id.rl_emoji_3);
        mEmojiVip = (ImageView) findViewById(R.id.iv_chatemoji_vi);

        //真心话and实话实说
        iv_chat_video = (ImageView) findViewById(R.id.iv_chat_video);      //真心话
        iv_chat_cell = (ImageView) findViewById(R.id.iv_chat_cell);        //大冒险
        mNeedKey = (Button) findViewById(R.id.bt_chat_needkey);
    }

    @Override
    protected void initData() {

        // Identity of the other user comes from the launching intent; the name defaults to an
        // empty string because it goes straight into EmojiUtil and dialog29.
        user_id = getIntent().getStringExtra("user_id");                     //用户ID
        user_icon = getIntent().getStringExtra("user_icon");                 //用户头像
        user_name = getIntent().getStringExtra("user_name");                 //用户名字
        if (user_name == null) user_name = "";

        my_id = getIntent().getStringExtra("my_id");
        // Per-user preferences are named by my_id plus "info"; if the my_id extra is missing, Java
        // string concatenation makes the name "nullinfo".
        spinfo = getSharedPreferences(my_id + "info", Context.MODE_PRIVATE);
        spInit = getSharedPreferences("init", Context.MODE_PRIVATE);
        editorInit = spInit.edit();
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");

        isrobot = 0;
        // A my_vip value of 1 (also the default) counts as non-VIP: VIP emoji and the VIP message
        // branches need a value other than 1.
        my_vip = spinfo.getInt("my_vip", 1);
        adState = spInit.getInt("isad", 1);
        giftsList = GetGiftList.getGifts(this);
        // The history list is loaded before the adapter is built, and the adapter is given this
        // same list object, so later add, remove or clear calls show up after a notify.
        mList = db.getMessageLog(user_id, my_id);
        // Example: source "f003" finds the static field R.drawable.f003, reads its int id and
        // parses it back; an unknown name or null source falls back to f000.
        mImageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;
                if (source != null) {
                    try {
                        Field field = R.drawable.class.getDeclaredField(source);
                        id = Integer.parseInt(field.get(source).toString());
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        id = R.drawable.f000;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        id = R.drawable.f000;
                    }
                } else {
                    id = R.drawable.f000;
                }

                Drawable d = getResources().getDrawable(id);
                // Html image spans need bounds to be drawn; every inline face is forced to 30 dp
                // square, 90 px at density 3.
                d.setBounds(0, 0, dip2px(ChatActivity.this, 30), dip2px(ChatActivity.this, 30));
                return d;
            }
        };

        params.add(new BasicNameValuePair("uid", my_id));
        // Fetches the account on a background thread; onPostExecute hands the result to setCon on
        // the UI thread.
        new AccountTask().execute(params);
        getImages();
        chatGiftAdapter = new ChatGiftAdapter(this, giftsList);
        gv_chat_gift.setAdapter(chatGiftAdapter);
        Glide.with(this).load(user_icon).into(mGiftIcon);

        // The original side-circle sizes are captured here, before any drag can change the shared
        // layout params.
        auditionbg = (RelativeLayout.LayoutParams) iv_voice_auditionbg.getLayoutParams();
        deletebg = (RelativeLayout.LayoutParams) iv_voice_deletebg.getLayoutParams();
        sideIconw = auditionbg.width;
        sideIconh = auditionbg.height;
        // The activity is passed as both context and CallBack, so bubble actions in the list call
        // back into the overridden methods below.
        mAdapter = new ChatAdapter(mList, this, this, mImageGetter, my_icon, my_vip);

        //标记为5时发送一条真心话消息
        if (getIntent().getIntExtra("true", 1) == 5) {
            Chat chat;
            if (getIntent().getIntExtra("type", 1) == 1) {
                chat = sendMessge("", 7);
            } else {
                chat = sendMessge("", 11);
            }
            // The IM copy carries the JSON envelope as text, while the notification shows a fixed
            // label rather than the content.
            if (isrobot != 1) {
                Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
                MessageSendingOptions mp = new MessageSendingOptions();
                mp.setNotificationText(my_name + ":" + "[真心话]");
                mp.setNotificationTitle("来自" + my_name + "的消息！");
                mp.setCustomNotificationEnabled(true);
                JMessageClient.sendMessage(message, mp);
            }
        }
        lv_ca_chat.setAdapter(mAdapter);

        faceAdapter = new FaceAdapter(this);

        mVipEmojiAdapter = new VipEmojiAdapter(this, mVipEmojiList);
        mVipEmojiAdapter3 = new VipEmojiAdapter(this, mVipEmojiList3);

        mEmojiGV1.setAdapter(faceAdapter);
        mEmojiGV2.setAdapter(mVipEmojiAdapter);
        mEmojiGV3.setAdapter(mVipEmojiAdapter3);
        mEmojiViewList.add(mEmojiItem);
        mEmojiViewList.add(mEmojiItem2);
        mEmojiViewList.add(mEmojiItem3);

        mGiftName.setText(EmojiUtil.toEmojiFromByte(user_name));
        tv_user_name.setText(EmojiUtil.toEmojiFromByte(user_name));
        mEmojiAdapter = new DynamicPage(mEmojiViewList);
        mEmojiViewPager.setAdapter(mEmojiAdapter);

        mAnimation = AnimationUtils.loadAnimation(this, R.anim.chat_voice);

        // With adState 1 the unlock button hides for VIP users or for peers "1" and "2"; otherwise
        // it stays until the unlock check hides it. Example: adState 1, my_vip 1, user_id "7"
        // keeps it visible until isUnlock comes back 1.
        if (adState == 1) {
            if (my_vip != 1 || user_id.equals("1") || user_id.equals("2")) {
                mNeedKey.setVisibility(View.GONE);
            }
        } else {
            mNeedKey.setVisibility(View.GONE);
        }

        // The allow flag is read off the UI thread; message 3 then applies it on the UI thread,
        // since views cannot be touched from the worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isUnlock = db.getUserAllow(my_id, user_id);
                mHandler.sendEmptyMessage(3);
            }
        }).start();

        // Prepares the payment dialog under PAY_TAG_VIP; a successful payment hides the unlock
        // button through the listener set in initEvents.
        dialog25 = new MyDialog25();
        dialog25.getReady(my_id, getSupportFragmentManager(), this, PAY_TAG_VIP);

        dialog29 = new MyDialog29();
        // The dialog's goPick opens the gift panel exactly as the gift icon does: clear
        // everything, then show the grid and the blue icon.
        dialog29.getDialog29(this, getSupportFragmentManager(), user_name, user_icon, new MyDialog29.OnMyDialog29CallBack() {
            @Override
            public void goPick() {
                clear();
                rl_chat_gift.setVisibility(View.VISIBLE);
                iv_chat_gift.setImageResource(R.drawable.chat_gift_blue);
            }
        });
        Logg.d(TAG, "adState = " + adState);
        if (adState == 0) {
            mNeedKey.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvents() {
        // All these views share one listener; onClick tells them apart by view id.
        iv_ca_back.setOnClickListener(this);
        tv_chat_send.setOnClickListener(this);
        iv_chat_emoji.setOnClickListener(this);
        iv_chat_voice.setOnClickListener(this);
        iv_chat_img.setOnClickListener(this);
        iv_chat_gift.setOnClickListener(this);
        tv_chat_imgsend.setOnClickListener(this);
        tv_audition_cancel.setOnClickListener(this);
        iv_audition_play.setOnClickListener(this);
        iv_chat_cell.setOnClickListener(this);
        iv_chat_video.setOnClickListener(this);
        mRlEmoji1.setOnClickListener(this);
        mRlEmoji2.setOnClickListener(this);
        mRlEmoji3.setOnClickListener(this);
        mNeedKey.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mGiftGifBg.setOnClickListener(this);

        mEmojiViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // Drives hold-to-talk. DOWN asks for the microphone, and onNeedAudioPer starts recording
        // once it is granted. MOVE grows and highlights the side targets. UP stops recording and,
        // by where the finger is lifted, auditions, deletes or sends the clip.
        iv_chat_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // X and Y are relative to the speak button, so a negative X lies left of it. The
                // audition zone needs -X between (W/2 - w/2 - 70dp) and (W/2 - w/2 - 10dp), and Y
                // between 10 and 80 dp. Example: W 1080, w 300, density 3 gives 390, so -X must
                // lie in 180..390.
                int W = rl_chat_voice.getWidth();                           //视图宽度
                int w = iv_chat_speak.getWidth();                           //语音按钮宽度
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ChatActivityPermissionsDispatcher.onNeedAudioPerWithPermissionCheck(ChatActivity.this);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release first puts every visual back to its idle state, so it ends the
                        // same way whichever branch follows.
                        isc = true;
                        auditionbg.width = sideIconw;
                        auditionbg.height = sideIconh;
                        iv_voice_auditionbg.setLayoutParams(auditionbg);
                        deletebg.width = sideIconw;
                        deletebg.height = sideIconh;
                        iv_voice_deletebg.setLayoutParams(deletebg);
                        iv_voice_auditionbg.setImageResource(R.drawable.voice_imgbg);
                        iv_voice_deletebg.setImageResource(R.drawable.voice_imgbg);

                        iv_voice_audition.setImageResource(R.drawable.chat_voice_audition1);
                        iv_voice_delete.setImageResource(R.drawable.chat_voice_delete1);
                        isVoiceBut = false;
                        // The path is cleared before stopping, so the check below can only see a
                        // path that the listener's onStop wrote during this stop.
                        voiceFilePath = null;
                        audioRecoderUtils.stopRecord();             //录音结束
                        tv_chat_speak.setText("按住 说话");
                        rl_voice_audition.setVisibility(View.GONE);
                        rl_voice_delete.setVisibility(View.GONE);
                        // No path means the recorder reported no file (the existing comment calls
                        // it too short), so nothing is auditioned, deleted or sent.
                        if (voiceFilePath == null) {    //录音失败（过短），无文件
                            break;
                        }

                        if (-event.getX() < W / 2 - w / 2 - dip2px(ChatActivity.this, 10) && -event.getX() > W / 2 - w / 2 - dip2px(ChatActivity.this, 70)
                                && event.getY() > dip2px(ChatActivity.this, 10) && event.getY() < dip2px(ChatActivity.this, 80)) {   //试听落在左试听按钮上
                            // Audition: the other panels close, and the player is prepared only to
                            // read the clip length for display. Example: 7500 ms becomes "00:07";
                            // the UTC zone stops the local offset from shifting the minutes.
                            clear();
                            rl_chat_audition.setVisibility(View.VISIBLE);
                            try {
                                mMediaPlayer.reset();
                                mMediaPlayer.setDataSource(voiceFilePath);
                                mMediaPlayer.prepare();
                                time = mMediaPlayer.getDuration();
                                Date date = new Date(time);
                                SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String string = format.format(date);
                                tv_audition_time.setText(string);
                            } catch (IllegalArgumentException e) {    //异常，不试听
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (event.getX() < W / 2 + w / 2 - dip2px(ChatActivity.this, 10) && event.getX() > W / 2 + w / 2 - dip2px(ChatActivity.this, 70)
                                && event.getY() > dip2px(ChatActivity.this, 10) && event.getY() < dip2px(ChatActivity.this, 80)) {     //落在删除按钮上
                            // Delete zone, mirrored on the right: X between (W/2 + w/2 - 70dp) and
                            // (W/2 + w/2 - 10dp), 480..660 with the numbers above. The file is
                            // removed and nothing is sent.
                            File file = new File(voiceFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } else {
                            if (voiceFilePath != null) {      //发送语音
                                try {
                                    // Anywhere else sends. The player is prepared only to read the
                                    // duration; any prepare failure returns without sending and
                                    // leaves the file on disk.
                                    mMediaPlayer.reset();
                                    mMediaPlayer.setDataSource(voiceFilePath);
                                    mMediaPlayer.prepare();
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    return true;
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    return true;
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    return true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                                int time1 = mMediaPlayer.getDuration();
                                Chat chat;
                                // For a robot peer the clip is only logged locally; sendMessge2
                                // stores the duration in its width slot with height 0.
                                if (isrobot == 1) {
                                    chat = sendMessge2(voiceFilePath, 2, time1, 0);
                                    return true;
                                } else {
                                    File file = new File(voiceFilePath);
                                    try {
                                        // The local log entry is written before the IM message is
                                        // built. The voice content carries the full getSendChat
                                        // envelope as string extra "chat", beside the file and its
                                        // duration.
                                        chat = sendMessge2(voiceFilePath, 2, time1, 0);
                                        Message message = JMessageClient.createSingleVoiceMessage(user_id, file, mMediaPlayer.getDuration());
                                        ((VoiceContent) message.getContent()).setStringExtra("chat", getSendChat(chat));
                                        MessageSendingOptions mp = new MessageSendingOptions();
                                        mp.setNotificationText(my_name + ":" + "[语音]");
                                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                                        mp.setCustomNotificationEnabled(true);
                                        JMessageClient.sendMessage(message, mp);
                                        // Cleared after a send so that a later release without a
                                        // new recording finds no path.
                                        voiceFilePath = null;
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    // Dragging left grows the audition circle by 1 + |X| / (1.5 × (W/2 - w/2)).
                    // Example: with 390 and X = -292.5 the factor is 1.5. Width and height are
                    // both computed from sideIconw.
                    case MotionEvent.ACTION_MOVE:
                        if (event.getX() < 0) {
                            auditionbg.width = (int) (sideIconw * (1 + -event.getX() / ((W / 2 - w / 2) * 1.5)));
                            auditionbg.height = (int) (sideIconw * (1 + -event.getX() / ((W / 2 - w / 2) * 1.5)));
                            iv_voice_auditionbg.setLayoutParams(auditionbg);
                            // Inside the target the circle and icon are highlighted and the hint
                            // changes; returning early keeps this state until the finger leaves.
                            if (-event.getX() < W / 2 - w / 2 - dip2px(ChatActivity.this, 10) && -event.getX() > W / 2 - w / 2 - dip2px(ChatActivity.this, 70) && event.getY() > dip2px(ChatActivity.this, 10) && event.getY() < dip2px(ChatActivity.this, 80)) {
                                iv_voice_auditionbg.setImageResource(R.drawable.voice_imgbg2);
                                iv_voice_audition.setImageResource(R.drawable.chat_voice_audition);
                                tv_chat_speak.setText("松手试听");

                                isVoiceBut = true;
                                return true;
                            }
                            // Outside the target the idle images come back and the elapsed-time
                            // text may update again.
                            iv_voice_auditionbg.setImageResource(R.drawable.voice_imgbg);
                            iv_voice_audition.setImageResource(R.drawable.chat_voice_audition1);
                            isVoiceBut = false;
                        } else if (event.getX() > w) {
                            deletebg.width = (int) (sideIconw * (1 + (event.getX() - w) / ((W / 2 - w / 2) * 1.5)));
                            deletebg.height = (int) (sideIconw * (1 + (event.getX() - w) / ((W / 2 - w / 2) * 1.5)));
                            iv_voice_deletebg.setLayoutParams(deletebg);
                            if (event.getX() < W / 2 + w / 2 - dip2px(ChatActivity.this, 10) && event.getX() > W / 2 + w / 2 - dip2px(ChatActivity.this, 70) && event.getY() > dip2px(ChatActivity.this, 10) && event.getY() < dip2px(ChatActivity.this, 80)) {
                                iv_voice_deletebg.setImageResource(R.drawable.voice_imgbg2);
                                iv_voice_delete.setImageResource(R.drawable.chat_voice_delete);
                                tv_chat_speak.setText("松手取消发送");
                                isVoiceBut = true;
                                return true;
                            }
                            iv_voice_deletebg.setImageResource(R.drawable.voice_imgbg);
                            iv_voice_delete.setImageResource(R.drawable.chat_voice_delete1);
                            isVoiceBut = false;
                        }
                        // Between 0 and w (over the button itself) a move changes nothing.
                        break;
                }
                return true;
            }
        });

        gv_chat_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Gift payload written as JSON with unquoted keys. Example: image "a.png", id 3,
                // value 20 gives {img:"a.png",id:"3",value:"20"}.
                String chat_con = "{" +
                        "img:\"" + giftsList.get(position).getGift_img() + "\"," +
                        "id:\"" + giftsList.get(position).getGif_id() + "\"," +
                        "value:\"" + giftsList.get(position).getValue() + "\"}";

                if (chat_con != null && chat_con != "") {
                    // The comparison is strict: with gold 20 and a gift worth 20 the user is sent
                    // to the payment screen.
                    if (gold > giftsList.get(position).getValue()) {
                        // The animation starts before the message is logged; the balance is then
                        // lowered locally, and upAccount sends the new total rather than a delta.
                        showGiftGif(giftsList.get(position).getGif_id());
                        Chat chat = sendMessge(chat_con, 3);
                        gold = gold - giftsList.get(position).getValue();
                        tv_chat_gold.setText(gold + "");
                        if (isrobot != 1) {
                            Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
                            MessageSendingOptions mp = new MessageSendingOptions();
                            mp.setNotificationText(my_name + ":" + "[礼物]");
                            mp.setNotificationTitle("来自" + my_name + "的消息！");
                            mp.setCustomNotificationEnabled(true);
                            JMessageClient.sendMessage(message, mp);
                        }
                        upAccount();
                    } else {
                        // Not enough coins: the payment screen is opened with the current balance.
                        showToast("金币不够");
                        intent = new Intent(ChatActivity.this, ActivityPay.class);
                        intent.putExtra("my_id", my_id);
                        intent.putExtra("my_icon", my_icon);
                        intent.putExtra("my_name", my_name);
                        intent.putExtra("gold", gold);
                        startActivity(intent);
                    }
                }
            }
        });


        gv_chat_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> parent, View view, int position,
                                                                       long id) {
                                                   // The tick and number views come from the ViewHolder
                                                   // stored in the tapped item's tag.
                                                   ChatImageAdapter.ViewHolder holder = (ChatImageAdapter.ViewHolder) view.getTag();
                                                   // Positions are kept as strings, so remove(position
                                                   // + "") removes by value, not by index.
                                                   if (!imgSelectList.contains(position + "")) {
                                                       // The cap of nine is checked against the chosen
                                                       // paths; the new pick's label is its place in the
                                                       // selection, e.g. the third pick shows "3".
                                                       if (selectImgList.size() >= 9) {
                                                           showToast("一次最多只能发送9张图片");
                                                       } else {
                                                           holder.isselect.setImageResource(R.drawable.selectpic);
                                                           imgSelectList.add(position + "");
                                                           mSelectList.add(holder.isselect);
                                                           selectImgList.add(imgList.get(position));
                                                           mViewList.add(holder.num);
                                                           holder.num.setText(imgSelectList.indexOf(position + "") + 1 + "");
                                                       }
                                                       // The send button turns active after any tap on an
                                                       // unselected item, including one refused by the cap.
                                                       tv_chat_imgsend.setBackgroundResource(R.drawable.round22);
                                                   } else {
                                                       holder.isselect.setImageResource(R.drawable.disselectpic);
                                                       // Deselect removes the pick from all four lists
                                                       // together, so they stay the same length.
                                                       imgSelectList.remove(position + "");
                                                       mSelectList.remove(holder.isselect);
                                                       selectImgList.remove(imgList.get(position));
                                                       mViewList.remove(holder.num);
                                                       holder.num.setText("");
                                                       // Remaining labels are renumbered in selection
                                                       // order. Example: A=1, B=2, C=3; removing B gives
                                                       // A=1, C=2.
                                                       for (int i = 0; i < mViewList.size(); i++) {
                                                           mViewList.get(i).setText(i + 1 + "");
                                                       }
                                                       // The send button goes back to the inactive
                                                       // background only when no pick is left.
                                                       if (selectImgList.size() == 0) {
                                                           tv_chat_imgsend.setBackgroundResource(R.drawable.round12);
                                                       }
                                                   }
                                               }
                                           }
        );

        audioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            /**录音中..*/
            @Override
            public void onUpdate(double db, long time) {
                // While the finger is on a side target, the hint text stays and the elapsed time
                // is not shown.
                if (!isVoiceBut) {
                    tv_chat_speak.setText(TimeUtils.long2String(time));
                }
            }

            /**录音结束，filePath为保存路径*/
            @Override
            public void onStop(String filePath) {
                // This path is what the ACTION_UP branch reads right after stopRecord.
                voiceFilePath = filePath;
            }
        });

        mEmojiGV1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 3 builds "<img src='f003'/>", which mImageGetter turns into an
                // image span inserted at the cursor; on send, Html.toHtml turns it back into an
                // img tag.
                mSpanned = Html.fromHtml("<img src='" + mFace[position] + "'/>", mImageGetter, null);
                et_chat_con.getText().insert(et_chat_con.getSelectionStart(), mSpanned);
            }
        });

        mEmojiGV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Users with my_vip other than 1 send the drawable id as a type 10 message; users
                // with 1 get a toast and the account screen.
                if (my_vip != 1) {
                    if (isrobot == 1) {
                        sendMessge(mVipEmojiList.get(position) + "", 10);
                        return;
                    }
                    Chat chat = sendMessge(mVipEmojiList.get(position) + "", 10);
                    Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
                    MessageSendingOptions mp = new MessageSendingOptions();
                    mp.setNotificationText(my_name + ":" + "[VIP表情]");
                    mp.setNotificationTitle("来自" + my_name + "的消息！");
                    mp.setCustomNotificationEnabled(true);
                    JMessageClient.sendMessage(message, mp);
                } else {
                    showToast("只有VIP才能发送专属表情");
                    intent = new Intent(ChatActivity.this, MyAccountActivity.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                    startActivity(intent);
                }
            }
        });
        mEmojiGV3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (my_vip != 1) {
                    if (isrobot == 1) {
                        sendMessge(mVipEmojiList3.get(position) + "", 10);
                    } else {
                        Chat chat = sendMessge(mVipEmojiList3.get(position) + "", 10);
                        Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
                        MessageSendingOptions mp = new MessageSendingOptions();
                        mp.setNotificationText(my_name + ":" + "[VIP表情]");
                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                        mp.setCustomNotificationEnabled(true);
                        JMessageClient.sendMessage(message, mp);
                    }
                } else {
                    showToast("只有VIP才能发送专属表情");
                    intent = new Intent(ChatActivity.this, MyAccountActivity.class);
                    intent.putExtra("my_id", my_id);
                    intent.putExtra("my_icon", my_icon);
                    intent.putExtra("my_name", my_name);
                    startActivity(intent);
                }
            }
        });
        et_chat_con.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The send button shows as active while the input holds any text, inline faces
                // included.
                if (!et_chat_con.getText().toString().equals("") && et_chat_con.getText() != null) {
                    tv_chat_send.setBackgroundResource(R.drawable.round22);
                } else {
                    tv_chat_send.setBackgroundResource(R.drawable.round12);
                }
            }
        });

        // Returns false, so the panel does not take the touch. Moves left of the button multiply
        // the audition circle's current size, so each move event builds on the last.
        rl_chat_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int W = rl_chat_voice.getWidth();
                        int w = iv_chat_speak.getWidth();
                        //点击到按钮上
                        if (motionEvent.getX() < W / 2 - w / 2) {
                            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) iv_voice_auditionbg.getLayoutParams();
                            rl.width = (int) (rl.width * (1 + motionEvent.getX() / (W / 2 - w / 2)));
                            rl.height = (int) (rl.height * (1 + motionEvent.getX() / (W / 2 - w / 2)));
                            iv_voice_auditionbg.setLayoutParams(rl);
                        }

                        break;
                }
                return false;
            }
        });
        // A successful VIP payment hides the unlock button at once; a failure changes nothing.
        dialog25.setOnDialog25PayResult(new MyDialog25.OnDialog25PayResult() {
            @Override
            public void paySuccess() {
                mNeedKey.setVisibility(View.GONE);
            }

            @Override
            public void payFail() {
            }
        });
    }

    /**
     * Loads the account off the UI thread; setCon runs on the UI thread and shows "?" when the
     * result is null.
     */
    class AccountTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Account> {

        @Override
        protected Account doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getAccount(params[0]);
        }

        @Override
        protected void onPostExecute(Account result) {
            super.onPostExecute(result);
            setCon(result);
        }
    }

    @Override
    protected void onResume() {
        // The VIP flag and the account are fetched again on each resume, so changes made on
        // payment or account screens appear here; a new parameter list is built for each task.
        my_vip = spinfo.getInt("my_vip", 1);
        if (adState == 1) {
            if (my_vip != 1) {
                mNeedKey.setVisibility(View.GONE);
            }
        } else {
            mNeedKey.setVisibility(View.GONE);
        }
        params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", my_id));
        new AccountTask().execute(params);
        super.onResume();
    }

    private void initReceiver() {
        // MyReceiver listens for this action; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("com.pellelor.queyue.newMessage");
        receiver = new MyReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when another screen such as payment or a profile opens
        // over this chat.
        db.cancelUserNum(user_id, my_id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static selection list is dropped and the player released; after this the player
        // cannot be used again.
        imgSelectList = null;
        unregisterReceiver(receiver);
        mMediaPlayer.release();

    }

    private Button mNeedKey;
    private ImageView mGiftIcon;
    private RelativeLayout.LayoutParams artLayoutParams;

    /**
     * Reloads the log from the database into the same list object, so the adapter, which holds
     * that object, sees the new rows after the notify.
     */
    public void updataData() {
        List<Chat> mList1 = db.getMessageLog(user_id, my_id);
        mList.clear();
        for (int i = 0; i < mList1.size(); i++) {
            mList.add(mList1.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * On a null account only the label changes: gold, key and level keep their last values, 0
     * before the first success.
     */
    private void setCon(Account mAccount) {
        if (mAccount == null) {
            tv_chat_gold.setText("?");
        }
        else {
            gold = mAccount.getGold();
            key = mAccount.getKey();
            level = mAccount.getLevel();
            tv_chat_gold.setText(gold + "");
        }
    }

    /**
     * Lists external JPEG and PNG images sorted by modification date, ascending, and reverses them
     * so the newest are first. A null cursor returns without posting SCAN_OK, so the picker stays
     * empty.
     */
    private void getImages() {
        new Thread(new Runnable() {   //开启线程
            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentResolver mContentResolver = ChatActivity.this.getContentResolver();

                //只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);


                if (mCursor == null) {
                    return;
                }

                while (mCursor.moveToNext()) {
                    //获取图片的路径
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    imgList.add(path);
                }
                Collections.reverse(imgList);


                // imgList is filled before the message is posted, so the adapter built in SCAN_OK
                // sees the full list.
                mHandler.sendEmptyMessage(SCAN_OK);
                mCursor.close();
            }
        }).start();
    }

    public static List<String> imgSelectList;
    private static final int SCAN_OK = 1;

    /**
     * Takes results from worker threads onto the UI thread: 1 picture scan done, 2 hide gift
     * animation, 3 unlock check, 4 send captured photo, 6 level-up, 7 and 8 video upload result, 9
     * uploaded file path.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SCAN_OK:    //获取本地图片
                    imgAdapter = new ChatImageAdapter(ChatActivity.this, imgList, gv_chat_img);
                    gv_chat_img.setAdapter(imgAdapter);
                    break;
                case 2:    //礼物隐藏
                    artLayoutParams = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
                    // The animation view goes back to 150 dp because gifts 7 and 10 to 12 resize
                    // it before playing.
                    artLayoutParams.height = artLayoutParams.width = dip2px(ChatActivity.this, 150);
                    mGiftGif.setLayoutParams(artLayoutParams);
                    mGiftGif.setVisibility(View.GONE);
                    mGiftGifBg.setVisibility(View.GONE);
                    break;
                // Same visibility rule as initData, but the unlock flag decides instead of VIP
                // status.
                case 3:    //判断解锁
                    if (adState == 1) {
                        if (isUnlock == 1) {
                            mNeedKey.setVisibility(View.GONE);
                        }
                    }
                    else {
                        mNeedKey.setVisibility(View.GONE);
                    }

                    break;
                // mCpicPath was set by the photo worker before it posted this message; the photo
                // is logged as type 4 without a size.
                case 4:
                    if (isrobot == 1) {
                        sendMessge(mCpicPath, 4);
                        return;
                    }
                    File file = new File(mCpicPath);
                    try {
                        Chat chat = sendMessge(mCpicPath, 4);
                        Message message = JMessageClient.createSingleImageMessage(user_id, file);
                        ((ImageContent) message.getContent()).setStringExtra("chat", getSendChat(chat));
                        MessageSendingOptions mp = new MessageSendingOptions();
                        mp.setNotificationText(my_name + ":" + "[图片]");
                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                        mp.setCustomNotificationEnabled(true);
                        JMessageClient.sendMessage(message, mp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    // Posted by reciveGift when the computed level is above the stored grade.
                    new MyDialog10(ChatActivity.this, R.style.Dialog, spinfo).show();    //升级
                    break;
                case 7:
                    mMyPopWin6.dismiss();
                    showToast("上传认证视频失败");
                    break;
                case 8:    //更新认证信息
                    // Marks the user verified; the per-user "isupvideo" flag makes the 2-coin
                    // reward happen only once. Example: gold 10 becomes 12, then upAccount sends
                    // 12.
                    mMyPopWin6.dismiss();
                    SharedPreferences.Editor editor = spinfo.edit();
                    editor.putInt("verify", 1);
                    editor.commit();
                    SharedPreferences sp = getSharedPreferences(my_id, Context.MODE_PRIVATE);
                    if (!sp.getBoolean("isupvideo", false)) {
                        SharedPreferences.Editor editor1 = sp.edit();
                        editor1.putBoolean("isupvideo", true);
                        editor1.commit();
                        gold = gold + 2;
                        upAccount();
                    }


                    showToast("上传认证视频成功");
                    break;
                case 9:
                    // msg.obj holds the uploaded file's path suffix; it is made into a full
                    // address and sent with verify "1" on a new thread, and Util.upVideo is given
                    // this handler as well.
                    String suffixLink = msg.obj.toString();
                    final String upUrl = "http://img.chatapp.example" + suffixLink;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("uid", my_id));
                            params.add(new BasicNameValuePair("verify", "1"));
                            params.add(new BasicNameValuePair("video", upUrl));
                            Util.upVideo(params, mHandler);
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    };
    private int my_vip;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two ids belong to the MyPopWin menu, which was given this activity as its
            // click listener in showPopupWindow; the second only shows a toast.
            case R.id.tv_pp_bt1:
                intent = new Intent(this, Report_Activity.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("user_id", user_id);
                startActivity(intent);
                popupWindow.dismiss();
                break;
            case R.id.tv_pp_bt2:
                showToast("拉黑成功");
                popupWindow.dismiss();
                break;
            case R.id.iv_ca_back:                 //返回
                finish();
                break;
            case R.id.tv_chat_send:              //发文字
                Logg.d(TAG, "点击发送消息");
                //把qq、微信字样替换成**
                String text = filterHtml(Html.toHtml(et_chat_con.getText()));
                String ad;
                mTh.setText("**");
                ad = filterHtml(Html.toHtml(mTh.getText()));
                mTh.setText("qq");
                text = text.replace(filterHtml(Html.toHtml(mTh.getText())), ad);
                mTh.setText("微信");
                text = text.replace(filterHtml(Html.toHtml(mTh.getText())), ad);

                Logg.e("ChatActivity", "解析出来的表情 = " + text);

                // Blank input sends nothing, but the field is still cleared and the log-size check
                // below still runs.
                if (text != null && !text.equals("")) {
                    Chat chat1 = sendMessge(text, 1);          //1代表文本消息 2代表语音消息，3代表礼物
                    if (isrobot != 1) {
                        Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat1));
                        MessageSendingOptions mp = new MessageSendingOptions();
                        // The notification text uses the raw input with a plain string replace
                        // rather than the HTML text.
                        mp.setNotificationText(my_name + ":" + et_chat_con.getText().toString().replace("qq", "**").replace("微信", "**"));
                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                        mp.setCustomNotificationEnabled(true);
                        JMessageClient.sendMessage(message, mp);
                    }
                }
                et_chat_con.setText(null);
                // With fewer than two log entries the keyboard is hidden and dialog29 is shown.
                // Example: after a first message the log holds 1 entry, so the dialog appears.
                List<Chat> chatFirst = db.getMessageLog(user_id, my_id);
                Logg.d(TAG, "chatFirst条数=" + chatFirst.size());
                if (chatFirst.size() < 2) {
                    Logg.d(TAG, "执行显示dialog29");
                    closeKeyboard();
                    dialog29.showDialog();
                }
                break;
            case R.id.iv_chat_video:      //真心话  大冒险
                showToast("该功能尚未开通");
                break;
            case R.id.iv_chat_cell:
                showToast("该功能尚未开通");
                break;
            case R.id.iv_chat_gift:      //礼物
                // Each panel toggle works the same way: clear() hides every panel, then this one
                // is shown with its blue icon; tapping again only clears.
                if (rl_chat_gift.getVisibility() == View.GONE) {
                    clear();
                    rl_chat_gift.setVisibility(View.VISIBLE);
                    iv_chat_gift.setImageResource(R.drawable.chat_gift_blue);
                } else {
                    clear();
                }
                break;

            case R.id.iv_chat_img:        //图片
                if (rl_chat_img.getVisibility() == View.GONE) {
                    clear();
                    rl_chat_img.setVisibility(View.VISIBLE);
                    iv_chat_img.setImageResource(R.drawable.chat_picture_blue);
                } else {
                    clear();
                }
                break;
            case R.id.iv_chat_more:       //更多弹窗
                showPopupWindow();
                break;
            case R.id.tv_chat_imgsend:
                // Each chosen path is sent in turn. For a robot peer it is only logged. Otherwise
                // the file is decoded to read its pixel size, and a file that does not decode is
                // skipped with no log entry.
                for (int i = 0; i < selectImgList.size(); i++) {      //发送图片
                    if (isrobot == 1) {
                        sendMessge(selectImgList.get(i), 4);
                        continue;
                    }
                    File file = new File(selectImgList.get(i));
                    Log.d(TAG, "onClick: " + file.getPath());
                    //利用BitmapFactory的decodeFile方法，可以将File文件解码为Bitmap（位图）对象
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (bitmap == null) continue;
                    try {
                        // The local entry keeps width and height for the bubble layout; the image
                        // message carries the getSendChat envelope as extra "chat".
                        Chat chat = sendMessge2(selectImgList.get(i), 4, bitmap.getWidth(), bitmap.getHeight());
                        Message message = JMessageClient.createSingleImageMessage(user_id, file);
                        Log.e("message = ", "" + message.getFromUser().getUserName());
                        ((ImageContent) message.getContent()).setStringExtra("chat", getSendChat(chat));
                        MessageSendingOptions mp = new MessageSendingOptions();
                        mp.setNotificationText(my_name + ":" + "[图片]");
                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                        mp.setCustomNotificationEnabled(true);
                        JMessageClient.sendMessage(message, mp);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // After the loop every tick and number is reset and all selection lists are
                // emptied.
                imgclear();
                break;
            case R.id.iv_chatpic_take:         //拍一张
                // cType is set before the permission check because onNeedPers reads it to decide
                // what to launch.
                cType = "2";
                ChatActivityPermissionsDispatcher.onNeedPersWithPermissionCheck(ChatActivity.this);
                break;
            case R.id.iv_chat_voice:    //语音
                if (rl_chat_voice.getVisibility() == View.GONE) {
                    clear();
                    rl_chat_voice.setVisibility(View.VISIBLE);
                    iv_chat_voice.setImageResource(R.drawable.chat_voice_blue);
                } else {
                    clear();
                }
                break;
            case R.id.tv_audition_cancel:  //试听取消
                rl_chat_audition.setVisibility(View.GONE);
                rl_chat_voice.setVisibility(View.VISIBLE);
                iv_chat_voice.setImageResource(R.drawable.chat_voice_blue);
                break;
            case R.id.iv_audition_play:    //播放
                // Taps during playback are ignored. The player was prepared in the audition
                // branch, and the countdown shows the time left once a second from the measured
                // duration.
                if (mMediaPlayer.isPlaying()) {
                    return;
                }
                new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String string = format.format(millisUntilFinished);
                        tv_audition_time.setText(string);
                    }

                    @Override
                    public void onFinish() {
                        tv_audition_time.setEnabled(true);
                        tv_audition_time.setText("00:00");
                    }
                }.start();
                mMediaPlayer.start();
                break;
            case R.id.iv_chat_emoji:     //表情图片
                if (mEmojiViewPager.getVisibility() == View.GONE) {
                    clear();
                    mEmojiViewPager.setVisibility(View.VISIBLE);
                    mEmojiChoce.setVisibility(View.VISIBLE);
                    iv_chat_emoji.setImageResource(R.drawable.chat_face_blue);
                } else {
                    clear();
                }
                break;
            case R.id.rl_emoji_1:
                // Tab taps only switch pages; MyOnPageChangeListener then updates the tab
                // highlight.
                if (mEmojiViewPager.getCurrentItem() != 0) {
                    mEmojiViewPager.setCurrentItem(0);
                }
                break;
            case R.id.rl_emoji_2:
                if (mEmojiViewPager.getCurrentItem() != 1) {
                    mEmojiViewPager.setCurrentItem(1);
                    mEmojiVip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_emoji_3:
                if (mEmojiViewPager.getCurrentItem() != 2) {
                    mEmojiViewPager.setCurrentItem(2);
                    mEmojiVip.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.bt_chat_needkey:
                // Records an analytics event, then opens the payment dialog in mode 1 under the
                // VIP tag.
                MobclickAgent.onEvent(this, "msg_unlock");
                dialog25.showDialog(1, PAY_TAG_VIP);
                break;
            default:
                break;
        }
    }

    /**
     * Dims the window to 60% while the menu is open and restores full opacity in the dismiss
     * listener.
     */
    private void showPopupWindow() {        //更多弹窗
        LayoutInflater.from(this).inflate(R.layout.popuwindow, null);
        popupWindow = new MyPopWin(ChatActivity.this, this, false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Puts every bottom panel back to hidden: the emoji pager returns to page 0 with the first tab
     * highlighted, and each toggle icon gets its default image.
     */
    private void clear() {
        mEmojiViewPager.setCurrentItem(0);
        mRlEmoji1.setBackgroundResource(R.color.gray5);
        mRlEmoji2.setBackgroundResource(R.color.white);
        mRlEmoji3.setBackgroundResource(R.color.white);
        mEmojiVip.setVisibility(View.GONE);
        mEmojiViewPager.setVisibility(View.GONE);
        mEmojiChoce.setVisibility(View.GONE);
        iv_chat_emoji.setImageResource(R.drawable.chat_face);

        rl_chat_voice.setVisibility(View.GONE);
        iv_chat_voice.setImageResource(R.drawable.chat_voice);

        rl_chat_img.setVisibility(View.GONE);
        iv_chat_img.setImageResource(R.drawable.chat_picture);

        iv_chat_gift.setImageResource(R.drawable.chat_gift);
        rl_chat_gift.setVisibility(View.GONE);

        rl_chat_audition.setVisibility(View.GONE);
    }

    /**
     * The tick and label lists have the same length, so one loop resets both before all selection
     * lists are cleared.
     */
    private void imgclear() {
        for (int i = 0; i < mSelectList.size(); i++) {
            mSelectList.get(i).setImageResource(R.drawable.disselectpic);
            mViewList.get(i).setText("");
        }
        mSelectList.clear();
        selectImgList.clear();
        imgSelectList.clear();
        mViewList.clear();
        tv_chat_imgsend.setBackgroundResource(R.drawable.round12);
    }


    /*
    * 实时更新列表
    * */
    private Chat sendMessge(String chat_con, int type) {
        // The local record stores the peer's id, icon and name, and getSendChat replaces them with
        // the user's own for the receiver. The entry is written to the message log and the
        // conversation summary is updated with the true flag; the same object is returned so
        // callers can wrap it.
        mList.add(new Chat(user_id, user_icon, user_name, chat_con, type, System.currentTimeMillis() + "", 0));
        Chat chat = mList.get(mList.size() - 1);
        db.addMessageLog(chat, my_id);
        db.addUser(new Chat_User(user_id, chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(), isrobot), true, my_id);
        mAdapter.notifyDataSetChanged();
        return chat;
    }

    /**
     * Same as sendMessge but also stores two numbers: pixel width and height for pictures, or
     * duration and 0 for voice.
     */
    private Chat sendMessge2(String chat_con, int type, int w, int h) {
        Chat chat = new Chat(user_id, user_icon, user_name, chat_con, type, System.currentTimeMillis() + "", 0);
        chat.setImgW(w);
        chat.setImgH(h);
        mList.add(chat);
        db.addMessageLog(chat, my_id);
        db.addUser(new Chat_User(user_id, chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(), isrobot), true, my_id);
        mAdapter.notifyDataSetChanged();
        return chat;
    }

    /*
    * 送礼物，更新个人金币
    * */
    private void upAccount() {
        // Sends the absolute balance, the key and type "1" from a new thread; the fields are read
        // when the thread runs, so a later change made first would be the value sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", my_id));
                params.add(new BasicNameValuePair("gold", gold + ""));
                params.add(new BasicNameValuePair("ukey", key + ""));
                params.add(new BasicNameValuePair("type", "1"));
                Util.updateAccount(params);
            }
        }).start();
    }

    /**
     * Stops the bubble that was playing: a right bubble gets its still image back, a left bubble
     * goes to frame 0. A right bubble's background is then swapped for the animation, and the new
     * background is cast to AnimationDrawable. Playback and animation start together, and
     * completion restores the bubble.
     */
    @Override
    public void voiceClick(View v, String s, int Rightv) {
        mMediaPlayer.reset();
        if (voice != null) {
            if (isRightv == 1) {
                voice.setBackgroundResource(R.drawable.voice_right_03pic);
            } else {
                mAnimationDrawble.selectDrawable(0);
            }
            mAnimationDrawble.stop();
        }
        voice = v;
        isRightv = Rightv;
        if (isRightv == 1) {
            voice.setBackgroundResource(R.drawable.animation_voice_right);    //取语音的动画的资源(右边)
        }

        mAnimationDrawble = (AnimationDrawable) v.getBackground();
        try {
            mMediaPlayer.setDataSource(s);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mAnimationDrawble.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    if (isRightv == 1) {
                        voice.setBackgroundResource(R.drawable.voice_right_03pic);
                    } else {
                        mAnimationDrawble.selectDrawable(0);
                    }
                    mAnimationDrawble.stop();
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private AnimationDrawable mAnimationDrawble;
    private View voice;

    @Override
    public void giftClick() {   //跳转到赠送礼物页面
        intent = new Intent(this, GiftActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("user_icon", user_icon);
        intent.putExtra("user_name", user_name);
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("isrobot", isrobot);
        startActivity(intent);
    }

    /**
     * Accepting a received gift adds 4 charm and saves it at once. A worker updates the stored
     * message and charm and derives a level from active + charm + rich; example 10 + 36 + 4 gives
     * db.getLevel(50). A level above the saved grade is stored and message 6 is posted.
     */
    @Override
    public void reciveGift(final JSONObject text, final int chat_id, int extra, final int giftId, final int position) {

        SharedPreferences.Editor editor = spinfo.edit();
        editor.putInt("charm", spinfo.getInt("charm", 0) + 4);
        editor.commit();

        try {
            text.put("isagree", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.upDataMessageLogCon(chat_id, text.toString());
                db.upCharm(my_id, spinfo.getInt("charm", 0));
                int level = db.getLevel(spinfo.getInt("active", 0) + spinfo.getInt("charm", 0) + spinfo.getInt("rich", 0));
                if (level > spinfo.getInt("grade", 0)) {
                    editor.putInt("grade", level);
                    editor.commit();
                    mHandler.sendEmptyMessage(6); //升级
                }
            }
        }).start();


        // The list item takes the JSON with isagree 1; the gift animation plays, and a count of 1
        // for this gift id is sent to the server on a new thread.
        mList.get(position).setText(text.toString());
        mAdapter.notifyDataSetChanged();
        showGiftGif(giftId);
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("gid", giftId + ""));
        params.add(new BasicNameValuePair("count", "1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateGifts(params);
            }
        }).start();
    }

    /**
     * Opens the peer's profile screen, passing the user's own identity and the peer's id.
     */
    @Override
    public void iconClick() {   //跳转到个人空间
        intent = new Intent(this, SpaceActivity.class);
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("user_id", user_id);
        startActivity(intent);
    }

    @Override
    public void ribt(String type) {    //点击任务图标
        if (type.equals("0")) {
            cType = "0";
            ChatActivityPermissionsDispatcher.onNeedPersWithPermissionCheck(ChatActivity.this);
        } else if (type.equals("1")) {

            intent = new Intent(this, UpdateInfoActivity.class);
            intent.putExtra("user_id", my_id);
            startActivity(intent);
        } else if (type.equals("2")) {
            cType = "1";
            ChatActivityPermissionsDispatcher.onNeedPersWithPermissionCheck(ChatActivity.this);
        } else if (type.equals("3")) {
            Intent intent = new Intent(ChatActivity.this, ActivitySummer.class);
            intent.putStringArrayListExtra("pics", new ArrayList<String>());
            intent.putExtra("my_id", my_id);
            intent.putExtra("add", spinfo.getString("city", ""));
            intent.putExtra("longitude", spinfo.getString("longitude", "1.0"));
            intent.putExtra("latitude", spinfo.getString("latitude", "1.0"));
            startActivity(intent);

        } else if (type.equals("4")) {   //完成发布邀约
            showDialog20();
        } else if (type.equals("5")) {    //参与动态
            intent = new Intent(this, ParifActivity.class);
            intent.putExtra("my_id", my_id);
            intent.putExtra("my_icon", my_icon);
            intent.putExtra("my_name", my_name);
            intent.putExtra("sex", spinfo.getInt("sex", 1));
            startActivity(intent);
        } else if (type.equals("6")) {    //升级
            intent = new Intent(this, LevelActivity.class);
            intent.putExtra("user_id", my_id);
            intent.putExtra("isMyself", true);
            intent.putExtra("user_sex", spinfo.getInt("sex", 1) + "");
            intent.putExtra("user_city", spinfo.getString("city", ""));
            startActivity(intent);
        } else if (TextUtils.equals(type, "7")) {
            connection_service(getContext());           //连接客服
        }
    }

    /*
    * 发布邀约
    * */
    private void showDialog20() {
        // Each option from 1 to 7 opens its creation screen after startIntent adds the user's
        // profile extras; other values do nothing.
        new MyDialog20(this, R.style.Dialog, new MyDialog20.MD20CallBack() {
            @Override
            public void ReleaseInvitation(int which) {
                switch (which) {
                    case 1:
                        intent = new Intent(ChatActivity.this, ActivitySinging.class);
                        intent.putExtra("name", (String) null);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(ChatActivity.this, ActivityEat.class);
                        startIntent(intent);
                        intent.putExtra("name", (String) null);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(ChatActivity.this, ActivityChooseMovies.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(ChatActivity.this, ActivityBar.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(ChatActivity.this, ActivityTravel.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(ChatActivity.this, ActivitySports.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    case 7:
                        intent = new Intent(ChatActivity.this, ActivityOther.class);
                        startIntent(intent);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public void InvitClick(JSONObject text, String isAgree, String isTure,
                           final int chat_id, String s, final int position) {
        // If the reply is "已接受", the unlock button hides and an allow record for the peer is
        // stored. The database gets the JSON right after isagree is set, before text and time are
        // added, so only the list item and the sent copy hold those two fields.
        int giftId = 0;
        if (isAgree.equals("已接受")) {
            mNeedKey.setVisibility(View.GONE);
            Chat_User cUser = new Chat_User(user_id, user_icon, user_name, System.currentTimeMillis() + "", "", 0, 1, isrobot);
            db.puUserAllow(cUser, my_id, user_id);

        }
        try {
            text.put("isagree", isAgree);
            db.upDataMessageLogCon(chat_id, text.toString());
            text.put("text", isTure);
            text.put("time", s);

            // A missing giftid throws inside the try, giftId stays 0 and no gift animation or gift
            // report follows.
            giftId = text.getInt("giftid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text1 = text.toString();
        mList.get(position).setText(text1);
        mAdapter.notifyDataSetInvalidated();

        if (text1 != null && text1 != "") {
            // The type 8 reply is sent straight to the peer without sendMessge, so no new local
            // log entry is made.
            Chat chat = new Chat(user_id, user_icon, user_name, text1, 8, System.currentTimeMillis() + "", 0);
            Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
            MessageSendingOptions m = new MessageSendingOptions();
            m.setNotificationText(my_name + ":" + "[邀约信息]");
            m.setNotificationTitle("来自" + my_name + "的消息！");
            m.setCustomNotificationEnabled(true);
            JMessageClient.sendMessage(message, m);
        }

        if (giftId != 0) {
            showGiftGif(giftId);
            final ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("uid", my_id));
            params.add(new BasicNameValuePair("gid", giftId + ""));
            params.add(new BasicNameValuePair("count", "1"));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateGifts(params);
                }
            }).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {   //关闭键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            if (!inRangeOfView(rl_chat, ev)) {
                clear();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location值
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = getWindowManager().getDefaultDisplay().getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击在输入框一行内，不隐藏键盘
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * The bar counts as reaching 40 dp above its top. A strip 75 dp wide at the right edge,
     * between 80 and 40 dp above the bar, also counts. Example at density 3 with the bar top at
     * 1500: y from 1380 is inside, and x > W - 225 with y between 1260 and 1380.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < (y - dip2px(this, 40)) || ev.getY() > (y + view.getHeight())) {
            int W = getWindowManager().getDefaultDisplay().getWidth();
            if (ev.getX() > W - dip2px(this, 75) && ev.getY() > y - dip2px(this, 80) && ev.getY() < y - dip2px(this, 40)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * The envelope is the form the peer receives: the user's own id, icon and name, with the
     * chat's text, type and time, and issend fixed at 1. A JSON error is only logged, and whatever
     * was built is returned.
     */
    public String getSendChat(Chat chat) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("user_id", my_id);
            mJson.put("icon", my_icon);
            mJson.put("name", my_name);
            mJson.put("text", chat.getText());
            mJson.put("type", chat.getType());
            mJson.put("time", chat.getTime());
            mJson.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJson.toString();
    }

    //礼物动画
    private void showGiftGif(int id) {
        // Gift ids 1 to 13 each choose an animation and a hide delay in ms; example id 4 plays
        // gift3anima and hides after 1100 ms. Ids 7 and 10 to 12 resize the view first. Any other
        // id shows the view with no new image and hides it at once.
        int delay = 0;
        mGiftGifBg.setVisibility(View.VISIBLE);
        mGiftGif.setVisibility(View.VISIBLE);
        if (id == 1) {
            mGiftGif.setImageResource(R.drawable.gift0anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1450;
        } else if (id == 2) {
            mGiftGif.setImageResource(R.drawable.gift1anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1450;
        } else if (id == 3) {
            mGiftGif.setImageResource(R.drawable.gift2anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1450;
        } else if (id == 4) {
            delay = 1100;
            mGiftGif.setImageResource(R.drawable.gift3anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 5) {
            mGiftGif.setImageResource(R.drawable.gift4anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1000;
        } else if (id == 6) {
            delay = 1250;
            mGiftGif.setImageResource(R.drawable.gift5anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 7) {
            delay = 1400;
            artLayoutParams = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            artLayoutParams.height = dip2px(this, 150);
            artLayoutParams.width = dip2px(this, 150);
            mGiftGif.setLayoutParams(artLayoutParams);
            mGiftGif.setImageResource(R.drawable.gift6anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 8) {
            delay = 900;
            mGiftGif.setImageResource(R.drawable.gift7anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 9) {
            delay = 950;
            mGiftGif.setImageResource(R.drawable.gift8anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 10) {
            artLayoutParams = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            artLayoutParams.height = dip2px(this, 250);
            artLayoutParams.width = dip2px(this, 250);
            mGiftGif.setLayoutParams(artLayoutParams);
            mGiftGif.setImageResource(R.drawable.gift9anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1000;
        } else if (id == 11) {
            artLayoutParams = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            artLayoutParams.height = dip2px(this, 250);
            artLayoutParams.width = dip2px(this, 250);
            mGiftGif.setLayoutParams(artLayoutParams);
            mGiftGif.setImageResource(R.drawable.gift10anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1000;
        } else if (id == 12) {
            delay = 1200;
            artLayoutParams = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            artLayoutParams.height = dip2px(this, 250);
            artLayoutParams.width = dip2px(this, 250);
            mGiftGif.setLayoutParams(artLayoutParams);
            mGiftGif.setImageResource(R.drawable.gift11anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
        } else if (id == 13) {
            mGiftGif.setImageResource(R.drawable.gift12anima);
            AnimationDrawable mAnimationDrawble = (AnimationDrawable) mGiftGif.getDrawable();
            mAnimationDrawble.start();
            delay = 1000;
        }
        // Message 2 hides the animation and puts its size back to 150 dp after the delay.
        mHandler.sendEmptyMessageDelayed(2, delay);
    }

    /**
     * The regex removes every tag whose text does not begin with br or img, closing tags included.
     * Example: "<p dir=\"ltr\">hi<img src=\"f001\"></p>" becomes "hi<img src=\"f001\">", and trim
     * removes the surrounding whitespace.
     */
    public String filterHtml(String source) {
        source = source.replaceAll("<(?!br|img)[^>]+>", "").trim();// 过滤掉所有非br和img标签
        return source;
    }

    /**
     * Multiplies dp by the display density and truncates. Example: 30 dp at density 3 gives 90 px;
     * 10 dp at 2.75 gives 27.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                updataData();
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The file name is the current time, e.g. "yyyy-MM-dd HH:mm:ss.png",
                            // in the external storage root; mCpicPath is set to that path for
                            // message 4.
                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String time = simpleDateFormat.format(date);
                            String fileName = time + ".png";
                            File root = Environment.getExternalStorageDirectory();
                            File img1 = new File(root, fileName);
                            mCpicPath = img1.getAbsolutePath();
                            Logg.i(TAG, "拿到的图片地址 mCpicPath = " + mCpicPath);
                            Compress.compressImage1(mPicPath, fileName);
                            mHandler.sendEmptyMessage(4);
                        }
                    }).start();
                }
                break;
            case TUREWORD:
                if (resultCode == RESULT_OK) {
                    // The balance from the result replaces the local one and is sent; the answered
                    // question's item becomes "0" both in the list and in the database before the
                    // type 12 reply is logged and sent.
                    gold = data.getIntExtra("gold", 0);
                    upAccount();
                    String text = "{" +
                            "img:\"" + data.getStringExtra("giftimg") + "\"," +
                            "id:\"" + data.getIntExtra("giftid", 0) + "\"," +   //礼物ID
                            "value:\"" + data.getIntExtra("value", 0) + "\"," + //金币价值
                            "time:\"" + data.getStringExtra("time") + "\"," +
                            "que:\"" + data.getStringExtra("que") + "\"," +     //真心话问题
                            "isanswer:\"" + 2 + "\"}";

                    mList.get(data.getIntExtra("position", 0)).setText("0");
                    db.upDataMessageLogCon(data.getIntExtra("chat_id", 0), "0");
                    Chat chat = sendMessge(text, 12);
                    if (isrobot != 1) {
                        Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
                        MessageSendingOptions mp = new MessageSendingOptions();
                        mp.setNotificationText(my_name + ":" + "[真心话]");
                        mp.setNotificationTitle("来自" + my_name + "的消息！");
                        mp.setCustomNotificationEnabled(true);
                        JMessageClient.sendMessage(message, mp);
                    }
                }
                break;
            case 100:
                switch (resultCode) {
                    case 101:
                        String coverUrl = data.getStringExtra("path");
                        showToast(coverUrl);
                        break;
                    case 102:
                        String videoUrl = data.getStringExtra("path");
                        final File video = new File(videoUrl);
                        // Only an existing file is uploaded; the progress popup stays up until
                        // message 7 or 8 closes it, and the uploader is given mHandler for its
                        // reply.
                        if (video.exists()) {
                            // 1. 上传中提示
                            mMyPopWin6 = new MyPopWin6(this, "正在上传...");
                            mMyPopWin6.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
                            // 2.  又拍云上传
                            UpFile.upFile(video, "/video/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
                        }
                        break;
                    case 103:
                        showToast("请检查相机权限");
                        break;
                }
        }
    }

    /**
     * Needs both camera and microphone, even for the local-picture branch, and then acts on the
     * value cType had when the check started.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onNeedPers() {
        if (TextUtils.isEmpty(cType)) return;
        if (TextUtils.equals(cType, "0")) {
            intent = new Intent(this, LocalPicChoiceActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("my_id", my_id);
            startActivity(intent);
            return;
        } else if (TextUtils.equals(cType, "1")) {
            intent = new Intent(this, CameraActivity.class);
            intent.putExtra("type", 1);        //1表示提交认证视频
            startActivityForResult(intent, 100);
            return;
        } else if (TextUtils.equals(cType, "2")) {
            // Any earlier temp file is deleted first. Below Android 7.0 the camera gets a file
            // Uri. From 7.0 on, file Uris cannot be shared with other apps, so a FileProvider
            // content Uri with read permission is used, and its authority must match the app's
            // declared provider.
            File file = new File(Environment.getExternalStorageDirectory(), "tempImage.jpg");
            mPicPath = file.getAbsolutePath();
            if (file.exists()) { //判断文件是否存在
                file.delete(); //存在,删除
            }
            // 如果是7.0以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                img_uri = Uri.fromFile(file);
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, img_uri); //设置拍照获取的图片存放在 img_uri 文件中
                startActivityForResult(intent2, TAKE_PHOTO);
            } else {  // 否则是7.0及以上
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                img_uri = FileProvider.getUriForFile(ChatActivity.this, "com.pellelor.yuepa.fileprovider", file);
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, img_uri);
                startActivityForResult(intent2, TAKE_PHOTO);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ChatActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private MyDialog28 dialog28;

    /**
     * The denial dialog's goSetting runs the same permission check again; close does nothing.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onPersDenied() {
        if (dialog28!=null) {
            dialog28 = null;
        }
        dialog28 = new MyDialog28(this, R.style.Dialog, "必要权限", "请允许开启必要权限去更好的体验app", new MyDialog28.CallBack() {
            @Override
            public void goSetting() {
                ChatActivityPermissionsDispatcher.onNeedPersWithPermissionCheck(ChatActivity.this);
            }

            @Override
            public void close() {
            }
        });
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO})
    void onPersNever() {
        showPermissionDialog("缺少必要权限", "请点击“去设置”前往设置开启必要权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    // 录音权限
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void onNeedAudioPer() {
        //开启录音
        isc = false;
        // The speak button hides during its start animation, while the side targets animate in and
        // recording starts at once. When the animation ends the button comes back, and the targets
        // appear only if the finger is still down.
        iv_chat_speak.setVisibility(View.GONE);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.chat_voice);
        iv_chat_speak.setAnimation(mAnimation);
        mAnimation.start();
        Animation aa = AnimationUtils.loadAnimation(this, R.anim.chat_voice2);
        rl_voice_audition.setAnimation(aa);
        rl_voice_delete.setAnimation(aa);
        Log.i("lyc", rl_voice_audition.getWidth() + "");
        aa.start();
        audioRecoderUtils.startRecord();                //正式开始录音
        mAnimation.setAnimationListener(new Animation.AnimationListener() {//录音动画开启监听
            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_chat_speak.setVisibility(View.VISIBLE);
                if (!isc) {
                    rl_voice_audition.setVisibility(View.VISIBLE);
                    rl_voice_delete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Same pattern for the microphone alone: goSetting asks again through the audio-only check.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onDeniedAudio() {
        if (dialog28!=null) {
            dialog28 = null;
        }
        dialog28 = new MyDialog28(this, R.style.Dialog, "录音权限", "请允许开启录音权限去更好的体验app", new MyDialog28.CallBack() {
            @Override
            public void goSetting() {
                ChatActivityPermissionsDispatcher.onNeedAudioPerWithPermissionCheck(ChatActivity.this);
            }

            @Override
            public void close() {

            }
        });
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onNeverAudio() {
        showPermissionDialog("缺少录音权限", "请点击“去设置”前往设置开启录音权限去更好的体验app\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    @Override
    public void tureWord(int chat_id, int flag, int position, String time) {
        if (flag == 0) {
            intent = new Intent(this, TrueWordActivity.class);
            intent.putExtra("chat_id", chat_id);
            intent.putExtra("position", position);
            intent.putExtra("time", time);
            intent.putExtra("gold", gold);
            startActivityForResult(intent, TUREWORD);
        } else if (flag == 1) {
            mList.get(position).setText("1");
            db.upDataMessageLogCon(chat_id, flag + "");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void isanwser(int chat_id, int flag, JSONObject json, int position, String time) {
        if (flag == 0) {
            new MyDialog11(this, R.style.Dialog, this, json, position, chat_id, time).show();
        } else if (flag == 1) {
            try {
                json.put("isanswer", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String text = json.toString();
            mList.get(position).setText(text);
            db.upDataMessageLogCon(chat_id, text);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void tureAnswer(int chat_id, String text, int position) {
        mList.get(position).setText(text);
        db.upDataMessageLogCon(chat_id, text);
        Chat chat = sendMessge(text, 13);
        if (isrobot != 1) {
            Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
            MessageSendingOptions mp = new MessageSendingOptions();
            mp.setNotificationText(my_name + ":" + "[真心话]");
            mp.setNotificationTitle("来自" + my_name + "的消息！");
            mp.setCustomNotificationEnabled(true);
            JMessageClient.sendMessage(message, mp);
        }

    }

    @Override
    public void isSatisfied(JSONObject text, int satisfy, int position, int chat_id, String time) {
        try {
            text.put("issatisfy", satisfy);
            text.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String text1 = text.toString();
        db.upDataMessageLogCon(chat_id, text1);
        mList.get(position).setText(text1);
        mAdapter.notifyDataSetInvalidated();

        Chat chat = new Chat(user_id, user_icon, user_name, text.toString(), 14, System.currentTimeMillis() + "", 1);
        if (isrobot != 1) {
            Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
            MessageSendingOptions mp = new MessageSendingOptions();
            mp.setNotificationText(my_name + ":" + "[真心话]");
            mp.setNotificationTitle("来自" + my_name + "的消息！");
            mp.setCustomNotificationEnabled(true);
            JMessageClient.sendMessage(message, mp);
        }
    }

    //将后面的字符串插入到前面特定的位置上
    public String insertStringInParticularPosition(String srcStr, String insertStr, int index) {
        // Example: ("abc", "X", 1) gives "aXbc"; an index outside 0..length throws
        // StringIndexOutOfBoundsException.
        StringBuffer sb = new StringBuffer(srcStr);//srcStr 和  insertStr 都是字符串
        sb = sb.insert(index, insertStr);
        return sb.toString();
    }

    @Override
    public void cehuiMesage(final String time, final int chat_id, int position, int gold1) {
        if (gold1 != 0) {
            gold = gold + gold1;
            upAccount();

        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                db.delMessageLog(user_id, my_id, time);
                db.addMessageLog(new Chat(user_id, user_icon, user_name, "", 21, time, 0), my_id);
            }
        }).start();


        mList.remove(position);
        mList.add(new Chat(user_id, user_icon, user_name, "", 21, time, 0));
        mAdapter.notifyDataSetChanged();
        Chat chat = new Chat(user_id, user_icon, user_name, "", 20, time, 0);

        if (isrobot != 1) {
            Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
            MessageSendingOptions options = new MessageSendingOptions();
            options.setShowNotification(false);
            JMessageClient.sendMessage(message, options);
        }

    }

    @Override
    public void TureEnd(int giftId, int extra, final int chat_id, JSONObject text, int position) {
        try {
            text.put("isget", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        db.upDataMessageLogCon(chat_id, text.toString());
        mList.get(position).setText(text.toString());
        mAdapter.notifyDataSetChanged();

        showGiftGif(giftId);
        final ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", my_id));
        params.add(new BasicNameValuePair("gid", giftId + ""));
        params.add(new BasicNameValuePair("count", "1"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateGifts(params);
            }
        }).start();
    }

    @Override
    public void invitePleace(String arg0, boolean arg1) {
        toInviteDeitel(arg0, arg1);
    }

    /**
     * Message type picks the detail screen: 1, 4 and 6 share Activity_Food_Details with different
     * labels, and 0, 2, 3 and 5 have their own. A missing key, or a type outside 0 to 6 leaving
     * the intent null, lands in the catch, shows a toast and opens nothing.
     */
    private void toInviteDeitel(String msg, boolean isMyself) {
        try {
            intent = null;
            JSONObject json = new JSONObject(msg);
            int type = json.getInt("type");
            if (type == 1) {
                intent = new Intent(this, Activity_Food_Details.class);
                intent.putExtra("name", "约酒吧");
            } else if (type == 2) {
                intent = new Intent(this, Activtiy_Film_Details.class);
                intent.putExtra("name", "约电影");
            } else if (type == 3) {
                intent = new Intent(this, Activity_Sing_Details.class);
                intent.putExtra("name", "约唱歌");
            } else if (type == 4) {
                intent = new Intent(this, Activity_Food_Details.class);
                intent.putExtra("name", "约运动");
            } else if (type == 5) {
                intent = new Intent(this, Activity_Travel_Details.class);
                intent.putExtra("name", "约旅行");
            } else if (type == 6) {
                intent = new Intent(this, Activity_Food_Details.class);
                intent.putExtra("name", "约吃饭");
            } else if (type == 0) {
                intent = new Intent(this, Activity_Other_Details.class);
                intent.putExtra("name", "约其他");
            }

            intent.putExtra("uid", json.getString("uid"));
            intent.putExtra("nickname", json.getString("nickname") + "");
            intent.putExtra("sex", json.getString("sex") + "");
            intent.putExtra("age", json.getString("age") + "");
            intent.putExtra("icon", json.getString("icon") + "");
            intent.putExtra("yid", json.getString("invite_id") + "");
            intent.putExtra("ytime", json.getString("ytime") + "");
            intent.putExtra("distance", json.getString("distance") + "");
            intent.putExtra("hot", json.getString("hot") + "");
            intent.putExtra("verify", json.getString("verify") + "");

            intent.putExtra("type", type + "");
            intent.putExtra("location", json.getString("add") + "");
            intent.putExtra("content", json.getString("title") + "");
            intent.putExtra("time", json.getString("time") + "");
            intent.putExtra("demand", json.getString("demand") + "");
            intent.putExtra("fee", json.getString("fee") + "");
            intent.putExtra("ysex", json.getString("ysex") + "");
            intent.putExtra("isf", json.getString("isf") + "");
            intent.putExtra("iscar", json.getString("iscar") + "");
            intent.putExtra("img", json.getString("img"));
            intent.putExtra("voice", json.getString("audio"));
            intent.putExtra("label", json.getString("label"));
            intent.putExtra("target", json.getString("target"));
            intent.putExtra("etime", json.getString("etime"));
            intent.putExtra("style", json.getString("style"));
            intent.putExtra("isMyself", isMyself);
            intent.putExtra("igift", json.getString("igift") + "");
            intent.putExtra("ro", isrobot);
            intent.putExtra("top", json.getString("top") + "");


        } catch (Exception e) {
            e.printStackTrace();
            showToast("出现未知错误！");
            return;
        }

        startIntent(intent);
        startActivity(intent);
    }

    /**
     * Adds the user's own profile extras, read from the per-user preferences rather than from the
     * activity fields; the local variables hide the same-named fields.
     */
    private void startIntent(Intent intent) {
        String my_id = spinfo.getString("my_id", "");
        String my_icon = spinfo.getString("my_icon", "");
        int my_sex = spinfo.getInt("sex", 1);
        String city = spinfo.getString("city", "");
        int my_vip = spinfo.getInt("my_vip", 1);
        int my_age = spinfo.getInt("my_age", 1);
        spinfo.getInt("verify", 1);
        String my_name = spinfo.getString("my_name", "");
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        intent.putExtra("my_sex", my_sex);
        intent.putExtra("my_city", city);
        intent.putExtra("my_vip", my_vip);
        intent.putExtra("my_age", my_age);
    }

    /**
     * Static entry for the WeChat payment result: it clears the app's pay state and sends the
     * result to the dialog of the most recently created ChatActivity; errCode 0 counts as success.
     */
    public static void wx_onResp(int errCode) {
        App.getApp().setOnPay(false);
        App.getApp().setPayWxResultCode(-1);
        if (errCode == 0) {
            dialog25.wxsuccess();
        } else {
            dialog25.wxfailure();
        }
    }

    /**
     * Highlights the tab that matches the selected emoji page; the VIP mark shows on pages 1 and 2
     * and hides on page 0.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    mRlEmoji1.setBackgroundResource(R.color.gray5);
                    mRlEmoji2.setBackgroundResource(R.color.white);
                    mRlEmoji3.setBackgroundResource(R.color.white);
                    mEmojiVip.setVisibility(View.GONE);
                    break;
                case 2:
                    mRlEmoji3.setBackgroundResource(R.color.gray5);
                    mRlEmoji2.setBackgroundResource(R.color.white);
                    mRlEmoji1.setBackgroundResource(R.color.white);
                    mEmojiVip.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mRlEmoji2.setBackgroundResource(R.color.gray5);
                    mRlEmoji1.setBackgroundResource(R.color.white);
                    mRlEmoji3.setBackgroundResource(R.color.white);
                    mEmojiVip.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }
}

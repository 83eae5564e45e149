/*
 * Shows one invitation whose details arrive as Intent extras, in one of two modes chosen by the
 * isMyself extra. The owner can delete it, open the screen behind rl_zhiding and see the list of
 * responders; any other user can respond, open the gift screen or, once they have responded, chat.
 * initView binds the views and dialogs that initData relies on. initData fills them through
 * initParams, then starts ResponseTask, whose result goes to initList or isResponse depending on
 * the zhiding flag. The ujoin counter is shared by the response click, the purchase dialog
 * callbacks, local storage and updateUjoin.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.pellelor.quyue.adapter.SignAdapter;
import com.pellelor.quyue.adapter.Travel_Details_Gridview;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Data_Response;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.FileHelper;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.util.Utility;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.MyDialog26;
import com.pellelor.quyue.view.MyDialog4;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state in fields. The background tasks and the delete thread report back through
 * onPostExecute or mHandler, so views are only touched on the main thread.
 */
public class Activtiy_Film_Details extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "Activtiy_Film_Details";
    private GridView img_grid;
    private TextView title, age, name, content, beau, go_time, tv_time, cost, sprz, voice_duaration, distance1,
            demand, meilizhi, gmeilizhi, gift_name, tv_location, canisf, persons, tv_zhiding;
    /**
     * Built only when the "img" extra is present, and then holds exactly that one URL. It is also
     * passed to AlbumShowActivity as the gallery list.
     */
    private List<String> imgList;
    private RelativeLayout rl9, rl4, rl11, rl12, rl5, rl0,
            rl_interest, rl6, rl3, grl, grl2, rl_chat, rl_take_gift, rl_leanMsg, rl_zhiding, rl_listview, rl7,
            rl_num, rl8, rldm, rl13;
    private ImageView back, sex, animation, iv_rz, iv_bg, gift, mDel;
    private CircleImageView head;
    private View view;
    private Travel_Details_Gridview imgAdapter;
    /**
     * Stays null until DownVoice has downloaded the clip and MediaPlayer.create succeeded. A click
     * on rl0 does nothing while it is null. It is released when replaced and in onDestroy.
     */
    private MediaPlayer play;
    private DBService db;
    private Context mContext;
    /**
     * Copied from the "top" extra, and only on the owner path.
     */
    private String user_icon, user_id, user_name,  isTop;
    private ListView sign_list;
    private SignAdapter mAdapter;
    /**
     * Reused by the delete request and the response request. Each of those clears it before adding
     * its own pairs.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    /**
     * Rebuilt on every initResponse call, so each ResponseTask gets its own list.
     */
    private ArrayList<NameValuePair> paramsResponse = new ArrayList<>();
    /**
     * Set in initData before any ResponseTask is started. true sends the responder list to
     * initList (owner view); false sends it to isResponse (visitor view).
     */
    private boolean zhiding = true;
    /**
     * Current user's id from the "my_id" extra. It is sent as xuid when responding, as uid in
     * updateUjoin, and handed to dialog26.
     */
    private String myId = "";
    private MyDialog4 dialog4;
    private MyDialog26 dialog26;
    /**
     * Remaining number of responses the user may send. It is loaded from SharedPreDataBase in
     * initParams and reduced by one per response. It is replaced by the purchased number in
     * paySuccess, and written back in onDestroy and to the server by updateUjoin.
     */
    private int ujoin = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_film_details;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast("删除失败！！！");
                    break;
                case 1:
                    showToast("删除成功！！！");
                    Intent intent = new Intent();
                    // An empty result Intent with RESULT_OK is how the launching screen learns
                    // that the delete succeeded.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Kept as a field so the anonymous listeners and AsyncTasks can build Intents and load
        // images with it.
        mContext = this;
        back = findViewById(R.id.back);
        img_grid = findViewById(R.id.img_grid);
        head = findViewById(R.id.head);
        rl0 = findViewById(R.id.rl0);
        iv_bg = findViewById(R.id.iv_bg);
        animation = findViewById(R.id.animation);
        rl5 = findViewById(R.id.rl5);
        rl7 = findViewById(R.id.rl7);
        content = findViewById(R.id.content);

        beau = findViewById(R.id.beau);
        go_time = findViewById(R.id.go_time);
        tv_time = findViewById(R.id.tv_time);
        tv_location = findViewById(R.id.tv_location);
        cost = findViewById(R.id.cost);

        rl9 = findViewById(R.id.rl9);
        rl7 = findViewById(R.id.rl7);
        rl11 = findViewById(R.id.rl11);
        rl12 = findViewById(R.id.rl12);
        rl5 = findViewById(R.id.rl5);

        demand = findViewById(R.id.demand);
        rldm = findViewById(R.id.rldm);

        rl_interest = findViewById(R.id.rl_interest);
        rl3 = findViewById(R.id.rl3);
        sex = findViewById(R.id.sex);
        age = findViewById(R.id.age);
        distance1 = findViewById(R.id.distance);
        name = findViewById(R.id.name);
        sprz = findViewById(R.id.sprz);
        canisf = findViewById(R.id.canisf);
        rl_take_gift = findViewById(R.id.rl_take_gift);

        voice_duaration = findViewById(R.id.voice_duaration);

        grl = findViewById(R.id.grl);
        grl2 = findViewById(R.id.grl2);
        gift = findViewById(R.id.gift);
        meilizhi = findViewById(R.id.meilizhi);
        gmeilizhi = findViewById(R.id.g_meilizhi);
        gift_name = findViewById(R.id.gift_name);
        view = findViewById(R.id.view);


        rl_zhiding = findViewById(R.id.rl_zhiding);
        sign_list = findViewById(R.id.sign_list);
        rl_leanMsg = findViewById(R.id.rl_leanMsg);
        rl_num = findViewById(R.id.rl_num);
        persons = findViewById(R.id.persons);
        rl13 = findViewById(R.id.rl13);
        rl_listview = findViewById(R.id.rl_listview);

        title = findViewById(R.id.title);
        rl4 = findViewById(R.id.rl4);
        rl6 = findViewById(R.id.rl6);
        rl8 = findViewById(R.id.rl8);
        rl_chat = findViewById(R.id.rl_chat);
        iv_rz = findViewById(R.id.iv_rz);
        tv_zhiding = findViewById(R.id.tv_zhiding);
        mDel = findViewById(R.id.iv_afd_del);

        // dialog26 is only constructed here; getReady and its pay callbacks are set up later, in
        // initParams.
        dialog26 = new MyDialog26();
        // The activity itself is the dialog's click listener. That is why onClick handles
        // tv_md5_cancel and tv_md5_save, ids this activity never binds in initView.
        dialog4 = new MyDialog4(this, R.style.Dialog,
                this, "是否删除", "删除");
    }

    @Override
    protected void initData() {
        // Must be set before initParams, which looks up the gift image, name and value through db.
        db = DBService.getInstance(mContext);
        initParams();
        // A missing isMyself extra counts as false, which gives the visitor layout.
        if (getIntent().getBooleanExtra("isMyself",false)) {
            mDel.setVisibility(View.VISIBLE);
            Log.i("TAG", "置顶");
            // Must be set before initResponse below, because ResponseTask reads it only when its
            // result arrives.
            zhiding = true;
            rl_interest.setVisibility(View.GONE);
            rl_take_gift.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            rl_leanMsg.setVisibility(View.VISIBLE);
            rl_num.setVisibility(View.VISIBLE);
            rl_zhiding.setVisibility(View.VISIBLE);
            rl_zhiding.setOnClickListener(this);

            rl13.setVisibility(View.GONE);
            rl_listview.setVisibility(View.VISIBLE);
            // onResume also calls initResponse, so the responder list is fetched again each time
            // the screen comes back to the foreground.
            initResponse();
            Log.i("TAG","top=="+getIntent().getStringExtra("top"));
            isTop = getIntent().getStringExtra("top");
            // The owner path needs the "top" extra to be present. "1" shows the gray, disabled
            // button with its final text; any other value leaves the button enabled in the base
            // colour.
            if ((getIntent().getStringExtra("top")).equals("1")){
                rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
                rl_zhiding.setEnabled(false);
                rl_zhiding.setFocusableInTouchMode(false);
                tv_zhiding.setText("已置顶");
            }else {
                rl_zhiding.setBackgroundColor(getResources().getColor(R.color.invitation_base));
                rl_zhiding.setEnabled(true);
                rl_zhiding.setFocusableInTouchMode(true);
            }
        } else {
            Log.i("TAG", "不置顶");
            zhiding = false;
            rl_leanMsg.setVisibility(View.GONE);
            rl_num.setVisibility(View.GONE);
            rl_zhiding.setVisibility(View.GONE);
            rl_interest.setVisibility(View.VISIBLE);
            rl_take_gift.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            rl_listview.setVisibility(View.GONE);
            // The visitor path fetches the same list, but only to check whether the current user
            // is already in it.
            initResponse();
        }

    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        rl0.setOnClickListener(this);
        rl_interest.setOnClickListener(this);
        rl_take_gift.setOnClickListener(this);
        head.setOnClickListener(this);
        rl_zhiding.setOnClickListener(this);
        rl_chat.setOnClickListener(this);
        mDel.setOnClickListener(this);
    }

    /**
     * Sends the invitation id and the "sex" extra; the result is handled by
     * ResponseTask.onPostExecute.
     */
    private void initResponse() {
        paramsResponse = new ArrayList<>();
        paramsResponse.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
        paramsResponse.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
        new ResponseTask().execute(paramsResponse);
    }

    /**
     * Optional text extras that fail StringUtils.isNotNull hide their whole row. Coded extras
     * (isf, verify, sex, iscar, ysex, fee, igift) are mapped to texts, icons or visibility. isf,
     * verify, sex, ysex, fee and igift are dereferenced without a null check, so the launching
     * Intent must supply them.
     */
    private void initParams() {
        String label = getIntent().getStringExtra("label");
        if (!StringUtils.isNotNull(label)) {
            rl4.setVisibility(View.GONE);
        } else {
            title.setText(label);
        }
        Intent intent = getIntent();
        user_icon = intent.getStringExtra("icon");
        user_id = intent.getStringExtra("uid");
        myId = intent.getStringExtra("my_id");
        // canisf can be hidden again by the ysex check below. It ends up visible only when isf is
        // "0" and ysex is 1.
        if (intent.getStringExtra("isf").equals("0")) {
            canisf.setVisibility(View.VISIBLE);
        } else {
            canisf.setVisibility(View.GONE);
        }
        String verify = intent.getStringExtra("verify");
        // "0" shows sprz with the unverified icon. "1" and "2" set the matching text with the
        // verified icon. Any other value leaves the layout defaults.
        if (verify.equals("0")) {
            sprz.setVisibility(View.VISIBLE);
            iv_rz.setImageResource(R.drawable.bdzy_wrz);
        } else if (verify.equals("1")) {
            sprz.setText("该用户已通过视频认证");
            iv_rz.setImageResource(R.drawable.bdzy_rz);
        } else if (verify.equals("2")) {
            sprz.setText("该用户可信度很高");
            iv_rz.setImageResource(R.drawable.bdzy_rz);
        }
        String sexValue = intent.getStringExtra("sex");
        // Only "1" and "2" change the colour and icon; other values keep the layout defaults.
        if (sexValue.equals("1")) {
            rl3.setBackgroundColor(0xffA5C8FC);
            sex.setImageResource(R.drawable.boy);
        } else if (sexValue.equals("2")) {
            rl3.setBackgroundColor(0xffFCA6CF);
            sex.setImageResource(R.drawable.girl);
        }
        user_name = intent.getStringExtra("nickname");

        // The nickname is converted from emoji to bytes and back, then passed through
        // replaceEmojiFromByte with an empty replacement before display. The content text below
        // goes through the same chain.
        name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)), ""));
        String age = intent.getStringExtra("age");
        this.age.setText(age);
        String icon = intent.getStringExtra("icon");

        Glide.with(mContext).load(icon).into(head);

        String distance = intent.getStringExtra("distance");
        Log.i("TAG", "distance====" + distance);
        if (!StringUtils.isNotNull(distance)) {
            distance1.setVisibility(View.GONE);
        } else {
            distance1.setText(distance);
        }
        String location = intent.getStringExtra("location");
        if (!StringUtils.isNotNull(location)) {
            rl12.setVisibility(View.GONE);
        } else {
            tv_location.setText(location);
        }
        String contentValue = intent.getStringExtra("content");
        if (!StringUtils.isNotNull(contentValue)) {
            rl5.setVisibility(View.GONE);
        } else {
            content.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(contentValue)), ""));
        }
        String voice = intent.getStringExtra("voice");
        if (!StringUtils.isNotNull(voice)) {
            rl0.setVisibility(View.GONE);
        } else {
            // The download runs in the background. rl0 stays visible and clickable, but the click
            // does nothing until DownVoice has created the player.
            new DownVoice().execute(voice.toString());
            Log.i("TAG", "voi==" + voice.toString());
        }
        // Missing hides rl9. Otherwise the value must parse as an int: 0 gives one text and any
        // other number the other. A non-numeric value throws NumberFormatException.
        if (!StringUtils.isNotNull(intent.getStringExtra("iscar"))) {
            rl9.setVisibility(View.GONE);
        } else if (Integer.parseInt(intent.getStringExtra("iscar")) == 0) {
            go_time.setText("我接送");
        } else {
            go_time.setText("不接送");
        }
        // ysex must be a numeric string. 0 and 1 each restrict the invitation to one sex, and any
        // other number shows no restriction. Both 0 and the no-restriction case hide canisf.
        int parseInt = Integer.parseInt(intent.getStringExtra("ysex"));
        if (parseInt == 0) {
            beau.setText("仅限男性");
            canisf.setVisibility(View.GONE);
        } else if (parseInt == 1) {
            beau.setText("仅限女性");
        } else {
            beau.setText("不限");
            canisf.setVisibility(View.GONE);
        }
        String demandValue = intent.getStringExtra("demand");
        Log.i("TAG", "dm====" + demandValue);
        if (!StringUtils.isNotNull(demandValue)) {
            rldm.setVisibility(View.GONE);
        } else {
            demand.setText(demandValue);
        }
        String img = intent.getStringExtra("img");
        if (!StringUtils.isNotNull(img)) {
            rl7.setVisibility(View.GONE);
        } else {
            Log.i("TAG", "img===" + img);
            imgList = new ArrayList<>();
            imgList.add(img.toString());
            // imgList holds one entry, so the size check always passes. The grid is set to three
            // quarters of the screen width, with integer division first: a 1080 px display gives
            // 1080 / 4 = 270, then 270 * 3 = 810 px.
            Utility.setGridViewHeightBasedOnChildren(img_grid);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_grid
                    .getLayoutParams();
            if (imgList.size() <= 3) {
                layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
            }
            imgAdapter = new Travel_Details_Gridview(mContext, imgList);
            img_grid.setAdapter(imgAdapter);
            // Sets the item click listener and repeats the height and width sizing now that the
            // adapter is attached.
            initImgData();
            Log.i("TAG", "imglist===" + imgList.toString());
        }

        String time = intent.getStringExtra("time");
        if (!StringUtils.isNotNull(time)) {
            rl11.setVisibility(View.GONE);
        } else {
            tv_time.setText(time);
        }
        String fee = intent.getStringExtra("fee");
        // "0", "1" and "2" each map to a payment label. Any other value hides the whole rl6 row.
        if (fee.equals("0")) {
            cost.setText("AA");
        } else if (fee.equals("1")) {
            cost.setText("我买单");
        } else if (fee.equals("2")) {
            cost.setText("来回机票");
        } else {
            rl6.setVisibility(View.GONE);
        }
        String gift = getIntent().getStringExtra("igift");
        Log.i("TAG", "gift===" + gift);
        // Any value other than "0" must be a numeric gift id. Both charm texts show half the gift
        // value with integer division, so a value of 99 displays "+49". "0" hides both gift rows.
        if (!gift.equals("0")) {
            Glide.with(mContext).load(db.getGiftImg(Integer.parseInt(gift))).into(this.gift);
            gift_name.setText(db.getGiftName(Integer.parseInt(gift)) + "x1");
            meilizhi.setText("+" + db.getGiftValue(Integer.parseInt(gift)) / 2);
            gmeilizhi.setText("+" + db.getGiftValue(Integer.parseInt(gift)) / 2 + "魅力");
        } else {
            grl.setVisibility(View.GONE);
            grl2.setVisibility(View.GONE);

        }

        // The tag string passed here is the same one onResume compares against App's pay tag, so a
        // payment started from this dialog is routed back to this screen.
        dialog26.getReady(myId,getSupportFragmentManager(),mContext,4,"Activtiy_Film_Details");
        // Read after getReady so the count reflects what was stored locally, possibly by an
        // earlier visit to this screen.
        ujoin = SharedPreDataBase.getIntData("ujoin");
        dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {

            @Override
            public void payFail() {

            }

            @Override
            public void paySuccess(int number) {
                // The purchased number replaces the current count rather than adding to it, and is
                // saved locally at once.
                ujoin = number;
                SharedPreDataBase.saveIntData("ujoin", ujoin);
                Logg.e(TAG, "购买成功,次数 = " + ujoin);
            }

            @Override
            public void updateIfoFail(int number, boolean isSuccess) {
                // Only a failed account update triggers updateUjoin, which pushes the current
                // local count to the server.
                if (!isSuccess) {
                    updateUjoin();
                }
            }

            @Override
            public void onDismiss(boolean wxsuccess) {

            }
        });
    }

    /**
     * The position of the clicked cell and the whole list are passed to the gallery screen.
     * imgList is always created as an ArrayList, so the cast holds.
     */
    private void initImgData() {
        img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(mContext, AlbumShowActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("list",
                        (ArrayList<String>) imgList);
                startActivity(intent);
            }
        });

        Utility.setGridViewHeightBasedOnChildren(img_grid);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_grid.getLayoutParams();
        // Same three-quarter width rule as in initParams.
        if (imgList.size() <= 3) {
            layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
        }
    }

    // Converts a dp value to pixels for the given context's display metrics.
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.head:
                Intent intent1 = new Intent(mContext, SpaceActivity.class);
                intent1.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent1.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent1.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent1.putExtra("user_id", user_id);
                // isMyself is sent as the string "false", not as a boolean extra.
                intent1.putExtra("isMyself", "false");
                startActivity(intent1);
                break;
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                break;
            case R.id.iv_afd_del:
                dialog4.show();
                break;
            case R.id.tv_md5_save:
                // Type "2" and the invitation id make up the delete request.
                params.clear();
                params.add(new BasicNameValuePair("type", "2"));
                params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                // The request runs off the main thread. Its int result becomes the message's what
                // value, which mHandler maps to failure (0) or success (1).
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int b = Util.delDyIn(params);
                        mHandler.sendEmptyMessage(b);
                    }
                }).start();
                dialog4.dismiss();

                break;
            case R.id.rl0:
                Log.i("TAG", "====点击了语音");
                // The player does not exist yet if the download is still running or failed.
                if (play == null) {
                    break;
                }
                // The duration label is hidden while the clip plays. On completion the animation
                // stops and the background resource is set again, which gives the view a fresh
                // drawable for the next playback.
                final AnimationDrawable anim = (AnimationDrawable) animation.getBackground();
                anim.start();
                voice_duaration.setVisibility(View.GONE);
                play.start();
                play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        anim.stop();
                        animation.setBackgroundResource(R.drawable.animation_voice);
                        voice_duaration.setVisibility(View.VISIBLE);
                    }
                });

                break;
            case R.id.rl_zhiding:
                Intent intent = new Intent(mContext, Activity_Top.class);
                intent.putExtra("yid", getIntent().getStringExtra("yid"));
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                // Request code 100 is matched in onActivityResult to switch the button to its
                // disabled state.
                startActivityForResult(intent,100);
                break;
            case R.id.rl_chat:
                startChat();
                break;
            case R.id.rl_interest:
                MobclickAgent.onEvent(mContext, "yue_join");
                // The count is reduced and pushed to the server as soon as the request is sent,
                // before its result is known. For example, with ujoin 1 the request goes out,
                // ujoin becomes 0 and 0 is sent by updateUjoin; the next click opens dialog26
                // instead.
                if (ujoin > 0) {
                    params.clear();
                    params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                    // uid is the invitation owner and xuid the current user; agift "0" marks a
                    // response sent without a gift.
                    params.add(new BasicNameValuePair("uid", user_id));
                    params.add(new BasicNameValuePair("xuid", myId));
                    params.add(new BasicNameValuePair("agift", "0"));
                    params.add(new BasicNameValuePair("time", Data_Utils2
                            .getCurrentTime_Today()));
                    new InterestTask().execute(params);
                    ujoin -= 1;
                    updateUjoin();
                } else {
                    dialog26.showDialog();
                }
                break;

            case R.id.rl_take_gift:
                // Forwards both users' details and the invitation fields to the gift screen. age
                // is read back from the TextView, which initParams filled from the "age" extra.
                Intent intent0 = new Intent(this, ActivityGift_Explanation.class);
                intent0.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent0.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent0.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent0.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
                intent0.putExtra("my_city", getIntent().getStringExtra("my_city"));
                intent0.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
                intent0.putExtra("user_id", user_id);
                intent0.putExtra("user_name", user_name);
                intent0.putExtra("user_icon", user_icon);
                intent0.putExtra("age", age.getText().toString());
                intent0.putExtra("yid", getIntent().getStringExtra("yid"));
                intent0.putExtra("label", getIntent().getStringExtra("label"));
                intent0.putExtra("time", getIntent().getStringExtra("time"));
                intent0.putExtra("location", getIntent().getStringExtra("location"));
                intent0.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent0);
                break;


        }
    }

    /**
     * Opens a chat with the invitation owner. Unlike goChat, it does not pass my_sex or my_city.
     */
    private void startChat() {
        Intent intent1 = new Intent(mContext, ChatActivity.class);
        intent1.putExtra("user_id", user_id);
        intent1.putExtra("user_icon", user_icon);
        intent1.putExtra("user_name", user_name);
        intent1.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        intent1.putExtra("my_id", getIntent().getStringExtra("my_id"));
        intent1.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        intent1.putExtra("my_name", getIntent().getStringExtra("my_name"));
        startActivity(intent1);
    }

    /**
     * Fetches the responder list in the background with the single parameter list it is given.
     */
    class ResponseTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Response>> {

        @Override
        protected List<Data_Response> doInBackground(ArrayList<NameValuePair>... params) {
            return Util.getApplyInUsers(params[0]);
        }

        @Override
        protected void onPostExecute(List<Data_Response> result) {
            super.onPostExecute(result);

            // zhiding was fixed in initData before the task started, so the branch matches the
            // layout chosen there.
            if (zhiding) {
                initList(result);
            } else {
                isResponse(result);
            }

        }

    }

    /**
     * If the current user's id is among the responders, shows the chat button and hides the
     * response, gift, owner and list rows. result must not be null, because size() is called on
     * it; with several matches the same views are simply set again.
     */
    private void isResponse(List<Data_Response> result) {
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getUid().equals(getIntent().getStringExtra("my_id"))) {
                rl_chat.setVisibility(View.VISIBLE);
                rl_leanMsg.setVisibility(View.GONE);
                rl_num.setVisibility(View.GONE);
                rl_zhiding.setVisibility(View.GONE);
                rl_interest.setVisibility(View.GONE);
                rl_take_gift.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                rl_listview.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null or empty result shows a count of 0 and attaches no adapter. Otherwise it shows the
     * count and binds SignAdapter. The item click listener is set in every case and indexes into
     * the same result list.
     */
    private void initList(final List<Data_Response> result) {
        Log.i("TAG", "result==" + (result == null ? 0 : result.size()));
        if (result == null || result.equals("")) {

            persons.setText("(共计" + "0" + "人)");
            Log.i("TAG", "0");
        } else {
            if (result.size() == 0) {
                persons.setText("(共计" + "0" + "人)");
                Log.i("TAG", "0");
            } else {
                Log.i("TAG", ">0");
                persons.setText("(共计" + result.size() + "人)");
                mAdapter = new SignAdapter(mContext, result);
                sign_list.setAdapter(mAdapter);
                Utility.setGridViewHeightBasedOnChildren4(sign_list);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sign_list.getLayoutParams();
                if (result.size() <= 10) {
                    // For ten or fewer responders the width becomes ten quarters of the screen: a
                    // 1080 px display gives 270 * 10 = 2700 px.
                    layoutParams.width = getWindowManager().getDefaultDisplay().getWidth() / 4 * 10;
                }
            }

        }
        sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(mContext, SpaceActivity.class);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent.putExtra("user_id", result.get(position).getUid());
                intent.putExtra("isMyself", "false");
                startActivity(intent);
            }
        });
    }


    /**
     * Sends the response request built in onClick and returns the raw result string.
     */
    private class InterestTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.applyInvitation(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // "0" shows a retry toast and "1" shows success and then runs goChat. Any other string
            // does nothing, and a null result would throw here.
            if (result.equals("0")) {
                showToast("响应失败,请重试");
            } else if (result.equals("1")) {
                showToast("响应成功");
                goChat();
            }

        }

    }

    /**
     * Downloads the voice clip to a File through FileHelper and prepares a MediaPlayer for it.
     */
    class DownVoice extends AsyncTask<String, Void, File>
    {
        @Override
        protected File doInBackground(String... paths) {
            FileHelper helper = new FileHelper();
            String path = "";
            // All given strings are joined and trimmed into one URL; initParams passes exactly
            // one.
            for (int i = 0; i < paths.length; i++) {
                path = path + paths[i];
            }
            return helper.DownLoad(path.trim());
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // A failed download leaves play unchanged, so the clip cannot be played.
            if (file == null) {
                return;
            }
            Uri uri = Uri.fromFile(file);
            if (play != null) {
                // Releases any earlier player before replacing it, so its native resources are
                // freed.
                play.release();
            }
            play = MediaPlayer.create(mContext, uri);
            // MediaPlayer.create returns null when the file cannot be prepared; play then stays
            // null and clicks on rl0 are ignored.
            if (play == null) {
                return;
            }
            // Duration in seconds, rounded half up
            double voiceTime = Integer.valueOf(play.getDuration()).intValue() / 1000.0;
            BigDecimal big = new BigDecimal(voiceTime);
            // For example, 2500 ms gives 2.5 and displays 3, while 2499 ms gives 2.499 and
            // displays 2.
            int x = big.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            voice_duaration.setText(x + "''");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initResponse();
        if (App.getApp().isOnPay()){
            // The flag is cleared first, so each payment result is handled only once.
            App.getApp().setOnPay(false);
            // Only a payment started from this screen is forwarded: code 0 goes to wxsuccess,
            // anything else to wxfailure.
            if (TextUtils.equals("Activtiy_Film_Details",App.getApp().getPayTag())){
                if (App.getApp().getPayWxResultCode() == 0){
                    dialog26.wxsuccess();
                } else {
                    dialog26.wxfailure();
                }
            }
            // The code is reset even when the tag belongs to another screen.
            App.getApp().setPayWxResultCode(-1);
        }
    }

    /**
     * Runs after a successful response. It stores the invitation message locally, sends it to the
     * owner through JMessageClient and then opens the chat screen.
     */
    private void goChat() {
        String label = getIntent().getStringExtra("label");
        String time = getIntent().getStringExtra("time");
        String location = getIntent().getStringExtra("location");
        String type = getIntent().getStringExtra("type");
        String my_name = getIntent().getStringExtra("my_name");

        // The message is assembled by string concatenation from the label, type and my_name extras
        // and a fixed text.
        String msg = "{title:\"" + label + "\",type:\"" + type + "\",name:\"" + my_name + "\",text:\"我对这个邀约感兴趣\"" + "}";
        // The chat type and time set here are read back by getSendChat, so the stored copy and the
        // sent copy agree.
        Chat chat = new Chat(user_id, user_icon, user_name, msg, 8, System.currentTimeMillis() + "", 0);
        // The message is logged and the conversation entry added under the current user's id.
        db.addMessageLog(chat, getIntent().getStringExtra("my_id"));
        db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(),
                chat.getIssend(), chat.getType(), 1), true, getIntent().getStringExtra("my_id"));
        // The body sent is getSendChat's JSON, which describes the current user as the sender, not
        // the Chat object's receiver fields.
        cn.jpush.im.android.api.model.Message jmessage = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNotificationText(getIntent().getStringExtra("my_name") + ":[邀约信息]");
        options.setNotificationTitle("来自" + getIntent().getStringExtra("my_name") + "的消息！");
        // Custom notification text and title are enabled so the recipient sees the sender's name
        // in the notification.
        options.setCustomNotificationEnabled(true);
        JMessageClient.sendMessage(jmessage, options);

        Intent intent1 = new Intent(mContext, ChatActivity.class);
        intent1.putExtra("my_id", getIntent().getStringExtra("my_id"));
        intent1.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        intent1.putExtra("my_name", getIntent().getStringExtra("my_name"));
        intent1.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
        intent1.putExtra("my_city", getIntent().getStringExtra("my_city"));
        intent1.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        intent1.putExtra("user_id", user_id);
        intent1.putExtra("user_name", user_name);
        intent1.putExtra("user_icon", user_icon);
        startActivity(intent1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen opened with request code 100 changes the
        // button. It then matches the state shown when the "top" extra is "1".
        if (resultCode == RESULT_OK && requestCode == 100) {
            rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
            rl_zhiding.setEnabled(false);
            rl_zhiding.setFocusableInTouchMode(false);
            tv_zhiding.setText("已置顶");
        }
    }

    /**
     * Builds the JSON sent over JMessageClient: sender fields come from the my_* extras, text,
     * type and time from the Chat, and issend is fixed at 1. On JSONException the fields added so
     * far are still returned.
     */
    private String getSendChat(Chat chat) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", getIntent().getStringExtra("my_id"));
            object.put("icon", getIntent().getStringExtra("my_icon"));
            object.put("name", getIntent().getStringExtra("my_name"));
            object.put("text", chat.getText());
            object.put("type", chat.getType());
            object.put("time", chat.getTime());
            object.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * ujoin is read when the thread runs, not when updateUjoin is called. The result of
     * updateAccount is not used, so a failed update leaves the server count unchanged.
     */
    private void updateUjoin(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uid", myId));
                params.add(new BasicNameValuePair("ujoin", ujoin + ""));
                params.add(new BasicNameValuePair("type", "5"));
                Util.updateAccount(params);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and saves the current count locally, so the next visit to this
        // screen starts from it.
        super.onDestroy();
        if (play != null) {
            play.release();
            play = null;
        }
        SharedPreDataBase.saveIntData("ujoin", ujoin);
    }
}

/*
 * Shows one invitation's details, filled almost entirely from Intent extras in initParams, and
 * switches between an owner view and a visitor view on the "isMyself" extra. Both views run
 * ResponseTask, which fetches the responders for the "yid" extra off the main thread. The shared
 * zhiding flag, set in initData, decides whether that result fills the owner's sign-up list or
 * only hides the visitor's action rows once the current user has already responded. A visitor's
 * interest tap spends one unit of the ujoin counter and posts the application through
 * InterestTask; on success goChat logs and sends an invitation chat message, then opens the chat.
 * The owner can delete the invitation after a confirmation dialog whose outcome returns through
 * mHandler, or pin it through Activity_Top with request code 100. ujoin is kept in
 * SharedPreDataBase and on the server, and the MyDialog26 purchase flow replaces it, with onResume
 * finishing a payment that was made outside this screen.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.pellelor.quyue.bean.Data_Tag;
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

public class Activity_Food_Details extends BaseActivity implements View.OnClickListener {

    /**
     * Also passed to dialog26.getReady and compared with App's pay tag in onResume, so renaming it
     * stops this screen from receiving its payment results.
     */
    private static final String TAG = "Activity_Food_Details";
    private Context mContext;
    private ImageView back, sex, animation, gift, iv_bg, iv_rz, mDel;
    private CircleImageView head;
    private ListView sign_list;
    private RelativeLayout rl_chat, rl_zhiding, rl_num, rl_interest, rl_take_gift, rl_listview, rl13,rl_leanMsg, rl0, rl3, rl4, rl5, rl6, rl7, rl8, rl9, rl11, rl12, grl, grl2;
    private GridView img_grid;
    private TextView sprz, go_time,gift_name, title, meilizhi, gmeilizhi, content, beau,tv_zhiding, tv_time, tv_location, cost, type, age, name, voice_duaration, distance1, canisf, persons;
    private MediaPlayer play;
    /**
     * Request list shared by the delete and interest actions; each action clears it before adding
     * its own pairs.
     */
    private ArrayList<NameValuePair> params = new ArrayList<>();
    private Travel_Details_Gridview imgAdapter;
    private List<String> imgList;
    private MyDialog4 dialog4;
    private View view;
    private File playFile;
    private List<Data_Response> mData;
    private DBService db;
    private List<Data_Tag> likeList;
    private SignAdapter mAdapter;
    private List<Data_Response> mList = new ArrayList<>();
    private String user_name, user_icon, isTop, user_id;
    /**
     * Pairs for ResponseTask, filled by initResponse with the invitation id and the sex extra.
     */
    private ArrayList<NameValuePair> paramsResponse = new ArrayList<>();
    /**
     * True in the owner view and false in the visitor view. initData overwrites it, and
     * ResponseTask.onPostExecute reads it to choose between initList and isResponse.
     */
    private boolean zhiding = true;
    private MyDialog26 dialog26;
    /**
     * Copied from the "my_id" extra in initParams; used as "xuid" in the interest request, as
     * "uid" in updateUjoin and as the buyer id for dialog26.
     */
    private String myId = "";
    /**
     * Loaded from preferences in initParams, lowered by one per interest tap, replaced by a
     * successful purchase, and saved again in paySuccess and onDestroy.
     */
    private int ujoin = 0;//邀约次数

    @Override
    protected void initView() {
        mContext = this;
        back = (ImageView) findViewById(R.id.back);
        img_grid = (GridView) findViewById(R.id.img_grid);
        head = (CircleImageView) findViewById(R.id.head);
        rl0 = (RelativeLayout) findViewById(R.id.rl0);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        animation = (ImageView) findViewById(R.id.animation);
        distance1 = (TextView) findViewById(R.id.distance);
        rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
        name = (TextView) findViewById(R.id.name);
        age = (TextView) findViewById(R.id.age);
        rl_take_gift = (RelativeLayout) findViewById(R.id.rl_take_gift);
        type = (TextView) findViewById(R.id.type);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        beau = (TextView) findViewById(R.id.beau);
        go_time = (TextView) findViewById(R.id.go_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_location = (TextView) findViewById(R.id.tv_location);
        cost = (TextView) findViewById(R.id.cost);
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl11 = (RelativeLayout) findViewById(R.id.rl11);
        rl12 = (RelativeLayout) findViewById(R.id.rl12);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        sex = (ImageView) findViewById(R.id.sex);
        sprz = (TextView) findViewById(R.id.sprz);
        canisf = (TextView) findViewById(R.id.canisf);
        voice_duaration = (TextView) findViewById(R.id.voice_duaration);
        grl = (RelativeLayout) findViewById(R.id.grl);
        grl2 = (RelativeLayout) findViewById(R.id.grl2);
        gift = (ImageView) findViewById(R.id.gift);
        meilizhi = (TextView) findViewById(R.id.meilizhi);
        gmeilizhi = (TextView) findViewById(R.id.g_meilizhi);
        gift_name = (TextView) findViewById(R.id.gift_name);
        view = findViewById(R.id.view);
        rl_zhiding = (RelativeLayout) findViewById(R.id.rl_zhiding);
        sign_list = (ListView) findViewById(R.id.sign_list);
        rl_leanMsg = (RelativeLayout) findViewById(R.id.rl_leanMsg);
        rl_num = (RelativeLayout) findViewById(R.id.rl_num);
        persons = (TextView) findViewById(R.id.persons);
        rl13 = (RelativeLayout) findViewById(R.id.rl13);
        rl_listview = (RelativeLayout) findViewById(R.id.rl_listview);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl8 = (RelativeLayout) findViewById(R.id.rl8);
        rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
        iv_rz = (ImageView) findViewById(R.id.iv_rz);
        tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
        mDel = (ImageView) findViewById(R.id.iv_afd_del);
        // dialog4 gets this activity as its click listener, so its confirm and cancel buttons
        // (tv_md5_save, tv_md5_cancel) are handled in onClick.
        dialog26 = new MyDialog26();
        dialog4 = new MyDialog4(this, R.style.Dialog, this, "是否删除", "删除");

        // db supplies the gift image, name and value lookups and stores the chat log written by
        // goChat.
        db = DBService.getInstance(mContext);
        type.setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        rl_interest.setOnClickListener(this);
        rl_take_gift.setOnClickListener(this);
        rl0.setOnClickListener(this);
        head.setOnClickListener(this);
        rl_zhiding.setOnClickListener(this);
        rl_chat.setOnClickListener(this);
        mDel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initParams();
        // Owner view: the interest, gift and divider rows are hidden, and the responder count,
        // responder list and pin controls are shown.
        if (getIntent().getBooleanExtra("isMyself", false)) {
            mDel.setVisibility(View.VISIBLE);
            Log.i("TAG", "置顶");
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
            // With zhiding set to true just above, the responder list returned by ResponseTask
            // goes to initList.
            initResponse();
            Log.i("TAG", "top==" + getIntent().getStringExtra("top"));
            isTop = getIntent().getStringExtra("top");
            // A "top" value of "1" means the invitation is already pinned: the pin row is greyed
            // out and disabled, the same state onActivityResult sets after a successful pin.
            if (isTop.equals("1")) {
                rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
                rl_zhiding.setEnabled(false);
                rl_zhiding.setFocusableInTouchMode(false);
                tv_zhiding.setText("已置顶");
            } else {
                rl_zhiding.setBackgroundColor(getResources().getColor(R.color.invitation_base));
                rl_zhiding.setEnabled(true);
                rl_zhiding.setFocusableInTouchMode(true);
            }
        } else {
            // Visitor view: the responder list is fetched only so that isResponse can switch to
            // the chat row if this user has already responded.
            Log.i("TAG", "不置顶");
            zhiding = false;
            rl_leanMsg.setVisibility(View.GONE);
            rl_num.setVisibility(View.GONE);
            rl_zhiding.setVisibility(View.GONE);
            rl_interest.setVisibility(View.VISIBLE);
            rl_take_gift.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            rl_listview.setVisibility(View.GONE);
            initResponse();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume so the analytics library can time the
        // page.
        MobclickAgent.onPause(this);
    }

    /**
     * Adds the invitation id and sex to paramsResponse and starts ResponseTask; it runs from
     * initData and again from every onResume, so the responder data is refreshed each time the
     * screen returns.
     */
    private void initResponse() {
        paramsResponse.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
        paramsResponse.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
        new ResponseTask().execute(paramsResponse);
    }

    /**
     * Copies each display field from the Intent into its view; for optional fields, when
     * StringUtils.isNotNull rejects the value, the surrounding row is hidden instead of showing an
     * empty label.
     */
    private void initParams() {
        String label = getIntent().getStringExtra("label");
        if (!StringUtils.isNotNull(label)) {
            rl4.setVisibility(View.GONE);
        } else {
            title.setText(label);
        }
        Intent i = getIntent();
        user_icon = i.getStringExtra("icon");
        user_id = i.getStringExtra("uid");
        myId = i.getStringExtra("my_id");

        String is_f = i.getStringExtra("isf");
        // canisf is shown only for isf "0", but the ysex block further down can hide it again, so
        // that block must stay after this one.
        if (is_f.equals("0")) {
            canisf.setVisibility(View.VISIBLE);
        } else {
            canisf.setVisibility(View.GONE);
        }

        // verify "0", "1" and "2" pick the verification text and badge; any other value leaves the
        // layout defaults.
        String verify = i.getStringExtra("verify");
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

        String sex_user = i.getStringExtra("sex");
        // Sex "1" and "2" set rl3's background colour and the gender icon; other values keep the
        // layout defaults.
        if (sex_user.equals("1")) {
            rl3.setBackgroundColor(0xffa5c8fc);
            sex.setImageResource(R.drawable.boy);
        } else if (sex_user.equals("2")) {
            rl3.setBackgroundColor(0xfffca6cf);
            sex.setImageResource(R.drawable.girl);
        }
        user_name = i.getStringExtra("nickname");

        // The nickname goes through EmojiUtil's byte round trip and replacement before display;
        // the content text below goes through the same chain.
        name.setText(EmojiUtil.replaceEmojiFromByte(
                EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)), ""));
        String age_user = i.getStringExtra("age");
        age.setText(age_user);

        String mhead = i.getStringExtra("icon");
        Glide.with(mContext).load(mhead).into(head);

        String distance = i.getStringExtra("distance");
        Log.i("TAG", "distance====" + distance);
        if (!StringUtils.isNotNull(distance)) {
            distance1.setVisibility(View.GONE);
        } else {
            distance1.setText(distance);
        }

        // ysex must be a numeric string. 0 shows the men-only text, 1 women-only, anything else
        // unrestricted. canisf can stay visible only for 1, e.g. isf "0" with ysex "0" ends with
        // canisf hidden.
        int bysex = Integer.parseInt(i.getStringExtra("ysex"));
        if (bysex == 0) {
            beau.setText("仅限男性");
            canisf.setVisibility(View.GONE);
        } else if (bysex == 1) {
            beau.setText("仅限女性");
        } else {
            beau.setText("不限");
            canisf.setVisibility(View.GONE);
        }

        String location = i.getStringExtra("location");
        if (!StringUtils.isNotNull(location)) {
            rl12.setVisibility(View.GONE);
        } else {
            tv_location.setText(location);
        }

        String msg = i.getStringExtra("content");

        if (!StringUtils.isNotNull(msg)) {
            rl5.setVisibility(View.GONE);
        } else {
            content.setText(EmojiUtil.replaceEmojiFromByte(
                    EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(msg)),
                    ""));
        }

        String voi = i.getStringExtra("voice");
        Log.i("TAG", "voi==" + voi);
        if (!StringUtils.isNotNull(voi)) {
            rl0.setVisibility(View.GONE);
        } else {
            // The voice file downloads in DownVoice; until it finishes, play stays null and taps
            // on rl0 are ignored.
            new DownVoice().execute(voi);
            Log.i("TAG", "voi==" + voi);
        }

        String car_main = i.getStringExtra("iscar");
        if (!StringUtils.isNotNull(car_main)) {
            rl9.setVisibility(View.GONE);
        } else {
            // iscar must parse as an int: 0 selects the pick-up text and any other number the
            // no-pick-up text.
            if (Integer.parseInt(car_main) == 0) {
                go_time.setText("我接送");
            } else {
                go_time.setText("不接送");
            }
        }
        String img = i.getStringExtra("img");
        if (!StringUtils.isNotNull(img)) {
            rl7.setVisibility(View.GONE);
        } else {
            Log.i("TAG", "img===" + img);
            // The grid always holds exactly one image, the "img" extra.
            imgList = new ArrayList<>();
            imgList.add(img);
            imgAdapter = new Travel_Details_Gridview(mContext, imgList);
            img_grid.setAdapter(imgAdapter);
            Utility.setGridViewHeightBasedOnChildren(img_grid);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid
                    .getLayoutParams();
            // With three or fewer images the grid is three quarters of the screen width, e.g. a
            // 1080 px wide display gives i1 = 270 and width 810.
            if (imgList.size() <= 3) {
                int i1 = (getWindowManager()
                        .getDefaultDisplay().getWidth()) / 4;
                params.width = 3 * i1;
            }
            initImgData();
            Log.i("TAG", "imglist===" + imgList.toString());
        }
        String time = i.getStringExtra("time");
        if (!StringUtils.isNotNull(time)) {
            rl11.setVisibility(View.GONE);
        } else {
            tv_time.setText(time);
        }
        String costt = i.getStringExtra("fee");
        // Fee codes "0", "1" and "2" map to their cost texts; any other value hides the cost row
        // rl6.
        if (costt.equals("0")) {
            cost.setText("AA");
        } else if (costt.equals("1")) {
            cost.setText("我买单");
        } else if (costt.equals("2")) {
            cost.setText("来回机票");
        } else {
            rl6.setVisibility(View.GONE);
        }

        String ro_gift = getIntent().getStringExtra("igift");
        Log.i("TAG", "gift===" + ro_gift);
        // A gift id of "0" means no gift and hides both gift rows. Otherwise the id is parsed and
        // looked up in db, and half its value is shown with integer division, so a value of 99
        // shows "+49".
        if (!ro_gift.equals("0")) {
            Glide.with(mContext).load(db.getGiftImg(Integer.parseInt(ro_gift))).into(gift);
            gift_name.setText(db.getGiftName(Integer.parseInt(ro_gift)) + "x1");
            meilizhi.setText("+" + (db.getGiftValue(Integer.parseInt(ro_gift)) / 2));
            gmeilizhi.setText("+" + (db.getGiftValue(Integer.parseInt(ro_gift)) / 2) + "魅力");
        } else {
            grl.setVisibility(View.GONE);
            grl2.setVisibility(View.GONE);
        }

        // Prepares the purchase dialog with the buyer id, type 4 and TAG, which onResume later
        // matches against the pending payment.
        dialog26.getReady(myId, getSupportFragmentManager(), mContext, 4, TAG);
        ujoin = SharedPreDataBase.getIntData("ujoin");
        dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {
            @Override
            public void onDismiss(boolean success) {
            }

            @Override
            public void paySuccess(int n) {
                // A purchase replaces the local count with the server's n rather than adding to
                // it, and saves it at once.
                ujoin = n;
                SharedPreDataBase.saveIntData("ujoin", ujoin);
                Logg.i(TAG, "购买成功,次数 = " + ujoin);
            }

            @Override
            public void payFail() {
            }

            @Override
            public void updateIfoFail(int n, boolean isJr) {
                // When the account update after a purchase fails and isJr is false, the local
                // ujoin is pushed to the server again.
                if (!isJr) updateUjoin();
            }
        });
    }

    private void initImgData() {
        img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast to ArrayList holds because initParams always creates imgList as an
                // ArrayList.
                Intent intent = new Intent(mContext, AlbumShowActivity.class);
                intent.putExtra("position", position);
                intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
                startActivity(intent);
            }
        });
    }

    /**
     * Converts dp to pixels with the display metrics, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // One handler for the screen's views and for dialog4's buttons, dispatched by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_afd_del:
                // 确认删除弹窗
                dialog4.show();
                break;
            case R.id.tv_md5_save:
                // 删除该邀约
                params.clear();
                // Type "2" with the invitation id is sent by Util.delDyIn on a worker thread; its
                // int result becomes the message code for mHandler, where 1 means deleted and 0
                // means failed.
                params.add(new BasicNameValuePair("type", "2"));
                params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int i = Util.delDyIn(params);
                        mHandler.sendEmptyMessage(i);
                    }
                }).start();
                dialog4.dismiss();
                break;
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                break;
            case R.id.rl0:
                // play is null until DownVoice has finished, or if MediaPlayer.create failed, so
                // taps do nothing in those cases.
                if (play == null) {
                    break;
                }
                // The animation view's background must be an AnimationDrawable. On completion the
                // background is reset to animation_voice and the duration label comes back.
                final AnimationDrawable anim = (AnimationDrawable) animation
                        .getBackground();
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
            case R.id.rl_interest://感兴趣
                MobclickAgent.onEvent(mContext,"yue_join");
                // Each tap with credit sends the application and lowers ujoin before the server
                // answers, then pushes the new count. E.g. ujoin 1 sends the request and becomes
                // 0, and the next tap opens the purchase dialog instead.
                if (ujoin > 0) {
                    params.clear();
                    params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                    params.add(new BasicNameValuePair("uid", user_id));
                    params.add(new BasicNameValuePair("xuid", myId));
                    params.add(new BasicNameValuePair("agift", "0"));
                    params.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
                    new InterestTask().execute(params);
                    ujoin--;
                    updateUjoin();
                } else {
                    dialog26.showDialog();
                }
                break;
            case R.id.rl_take_gift://送礼物
                // The gift screen gets both users' data; "my_sex" is read here as an int and
                // passed on as a string.
                Intent g = new Intent(this, ActivityGift_Explanation.class);
                g.putExtra("my_id", getIntent().getStringExtra("my_id"));
                g.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                g.putExtra("my_name", getIntent().getStringExtra("my_name"));
                g.putExtra("my_sex", String.valueOf(getIntent().getIntExtra("my_sex", 0)));
                g.putExtra("my_city", getIntent().getStringExtra("my_city"));
                g.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
                g.putExtra("user_id", user_id);
                g.putExtra("user_name", user_name);
                g.putExtra("user_icon", user_icon);
                g.putExtra("age", age.getText().toString());
                g.putExtra("yid", getIntent().getStringExtra("yid"));
                g.putExtra("label", getIntent().getStringExtra("label"));
                g.putExtra("time", getIntent().getStringExtra("time"));
                g.putExtra("location", getIntent().getStringExtra("location"));
                g.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(g);
                break;
            case R.id.rl_zhiding:
                // Request code 100 is what onActivityResult checks to show the pinned state.
                Intent intent = new Intent(mContext, Activity_Top.class);
                intent.putExtra("yid", getIntent().getStringExtra("yid"));
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_chat:
                startChat();
                break;
            case R.id.head:
                Intent inte = new Intent(mContext, SpaceActivity.class);
                inte.putExtra("my_id", getIntent().getStringExtra("my_id"));
                inte.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                inte.putExtra("my_name", getIntent().getStringExtra("my_name"));
                inte.putExtra("user_id", user_id);
                // isMyself is passed as the string "false", not as a boolean.
                inte.putExtra("isMyself", "false");
                startActivity(inte);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the chat with the invitation's author without sending anything, unlike goChat.
     */
    private void startChat() {
        Intent t = new Intent(mContext, ChatActivity.class);
        t.putExtra("user_id", user_id);
        t.putExtra("user_icon", user_icon);
        t.putExtra("user_name", user_name);
        t.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        t.putExtra("my_id", getIntent().getStringExtra("my_id"));
        t.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        t.putExtra("my_name", getIntent().getStringExtra("my_name"));
        startActivity(t);
    }

    /**
     * If any responder's uid equals the "my_id" extra, all action rows are hidden and the chat row
     * is shown; with no match, visibility stays as initData left it.
     */
    private void isResponse(List<Data_Response> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid().equals(getIntent().getStringExtra("my_id"))) {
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
     * Shows the responder count and fills sign_list. With ten or fewer responders the list width
     * is ten quarters of the screen, e.g. 1080 px gives 2700 px. The click listener is attached
     * even for an empty result and reads from the captured list.
     */
    private void initList(final List<Data_Response> result) {
        Log.i("TAG", "result==" + (result == null ? 0 : result.size()));
        if (result == null || result.equals("") || result.size() == 0) {
            persons.setText("(共计0人)");
            Log.i("TAG", "0");
        } else {
            Log.i("TAG", ">0");
            persons.setText("(共计" + result.size() + "人)");
            mAdapter = new SignAdapter(mContext, result);
            sign_list.setAdapter(mAdapter);
            Utility.setGridViewHeightBasedOnChildren4(sign_list);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sign_list
                    .getLayoutParams();
            if (result.size() <= 10) {
                int i1 = (getWindowManager()
                        .getDefaultDisplay().getWidth()) / 4;
                params.width = 10 * i1;
            }
        }

        sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent inte = new Intent(mContext, SpaceActivity.class);
                inte = new Intent(mContext, SpaceActivity.class);
                inte.putExtra("my_id", getIntent().getStringExtra("my_id"));
                inte.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                inte.putExtra("my_name", getIntent().getStringExtra("my_name"));
                inte.putExtra("user_id", result.get(position).getUid());
                inte.putExtra("isMyself", "false");
                startActivity(inte);
            }
        });

    }

    /**
     * Created during field initialisation on the main thread, so its messages from the delete
     * thread are handled on the main thread, where the toasts and finish can run.
     */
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
                    Intent i = new Intent();
                    // RESULT_OK tells the opening screen that the invitation was deleted.
                    setResult(Activity.RESULT_OK, i);
                    finish();
                    break;
            }
        }
    };

    /**
     * Util.applyInvitation returns "1" for success and "0" for failure; only "1" leads to goChat,
     * and any other string shows nothing.
     */
    private class InterestTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.applyInvitation(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("0")) {
                showToast("响应失败,请重试");
            } else if (result.equals("1")) {
                showToast("响应成功");
                goChat();
            }

        }

    }

    /**
     * All string arguments are joined into one trimmed URL and downloaded with FileHelper. On the
     * main thread any earlier player is released before a new one is created from the file.
     */
    private class DownVoice extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {
            FileHelper helper = new FileHelper();
            String url = "";
            for (int i = 0; i < params.length; i++) {
                url += params[i];
            }
            File f = helper.DownLoad(url.trim());
            return f;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            Uri uri = Uri.fromFile(result);
            if (play != null) {
                play.release();
            }
            play = MediaPlayer.create(mContext, uri);
            if (play == null) {
                return;
            }
            // The duration in milliseconds is rounded half up to whole seconds, e.g. 2500 ms gives
            // 2.5 and shows 3''.
            int duaration = Integer.valueOf(play.getDuration()).intValue();

            BigDecimal b = new BigDecimal(duaration / (double) 1000);
            int d = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            voice_duaration.setText(d + "''");

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_details;
    }

    /**
     * String.valueOf turns a missing extra into the text "null" in the JSON.
     */
    private void goChat(){
        // 邀约信息以 JSON 文本作为聊天消息发给对方
        String title = getIntent().getStringExtra("label");
        String type = getIntent().getStringExtra("type");
        String name = getIntent().getStringExtra("my_name");
        String time = getIntent().getStringExtra("time");
        String location = getIntent().getStringExtra("location");
        JSONObject invite = new JSONObject();
        try {
            invite.put("title", String.valueOf(title));
            invite.put("type", String.valueOf(type));
            invite.put("name", String.valueOf(name));
            invite.put("text", "我对这个邀约感兴趣");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = invite.toString();

        // Type 8 marks this entry as an invitation message; the timestamp is in milliseconds.
        Chat chat_item = new Chat(user_id, user_icon, user_name,
                text, 8, System.currentTimeMillis() + "", 0);
        // The message is written to the local log and the conversation list before it is sent, so
        // it appears in ChatActivity even though sending is not awaited.
        db.addMessageLog(chat_item, getIntent().getStringExtra("my_id"));
        db.addUser(new Chat_User(chat_item.getUser_id(),
                chat_item.getIcon(), chat_item.getName(),
                chat_item.getTime(), chat_item.getText(),
                chat_item.getIssend(), chat_item.getType(), 1), true, getIntent().getStringExtra("my_id"));
        // getSendChat wraps the invitation JSON in an envelope with the sender's identity, which
        // is then sent as a plain text message with a custom notification.
        String sendMsg = getSendChat(chat_item);
        cn.jpush.im.android.api.model.Message message = JMessageClient
                .createSingleTextMessage(user_id, sendMsg);
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNotificationText(getIntent().getStringExtra("my_name")+":[邀约信息]");
        options.setNotificationTitle("来自" + getIntent().getStringExtra("my_name") + "的消息！");
        options.setCustomNotificationEnabled(true);
        JMessageClient.sendMessage(message, options);
        Intent t = new Intent(mContext, ChatActivity.class);
        t.putExtra("my_id", getIntent().getStringExtra("my_id"));
        t.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        t.putExtra("my_name", getIntent().getStringExtra("my_name"));
        t.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
        t.putExtra("my_city", getIntent().getStringExtra("my_city"));
        t.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        t.putExtra("user_id", user_id);
        t.putExtra("user_name", user_name);
        t.putExtra("user_icon", user_icon);
        startActivity(t);
    }
    @Override
    protected void onResume() {
        // Runs on every resume, including the first after initData, so ResponseTask can run twice
        // on first display.
        initResponse();
        super.onResume();
        MobclickAgent.onResume(this);

        // Payment results from outside the screen arrive through App flags: the flag is cleared,
        // and only a matching pay tag reaches dialog26, where code 0 means success and anything
        // else failure. The code is reset to -1 either way.
        if (App.getApp().isOnPay()) {
            App.getApp().setOnPay(false);
            if (TextUtils.equals(TAG, App.getApp().getPayTag())) {
                if (App.getApp().getPayWxResultCode() == 0) dialog26.wxsuccess();
                else dialog26.wxfailure();
            }
            App.getApp().setPayWxResultCode(-1);
        }
    }

    /**
     * issend is fixed at 1 and the sender fields come from the Intent, so the receiver sees this
     * user as the author; chat supplies only the text, type and time.
     */
    private String getSendChat(Chat chat) {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", getIntent().getStringExtra("my_id"));
            object.put("icon", getIntent().getStringExtra("my_icon"));
            object.put("name", getIntent().getStringExtra("my_name"));
            object.put("text", chat.getText());
            object.put("type",chat.getType());
            object.put("time", chat.getTime());
            object.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from Activity_Top with code 100 switches the pin row to the pinned
        // state that initData shows for "top" "1".
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
                    rl_zhiding.setEnabled(false);
                    rl_zhiding.setFocusableInTouchMode(false);
                    tv_zhiding.setText("已置顶");
                    break;
            }
        }
    }

    private class ResponseTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Response>> {

        @Override
        protected List<Data_Response> doInBackground(
                ArrayList<NameValuePair>... params) {
            // Runs off the main thread; onPostExecute then passes the list to initList in the
            // owner view or to isResponse in the visitor view.
            return Util.getApplyInUsers(params[0]);
        }

        @Override
        protected void onPostExecute(List<Data_Response> result) {
            super.onPostExecute(result);
            if (zhiding) {
                initList(result);
            } else {
                isResponse(result);
            }
        }
    }

    /**
     * Sends the current ujoin as type "5" for myId on a new thread and ignores the result. ujoin
     * is read when the thread runs, so an interest tap pushes the already lowered value.
     */
    private void updateUjoin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<NameValuePair> ifos = new ArrayList<>();
                ifos.add(new BasicNameValuePair("uid", myId));
                ifos.add(new BasicNameValuePair("ujoin", "" + ujoin));
                ifos.add(new BasicNameValuePair("type", "5"));
                Util.updateAccount(ifos);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the counter locally on exit and releases the player so its resources are freed
        // with the screen.
        SharedPreDataBase.saveIntData("ujoin", ujoin);
        if (play != null) {
            play.release();
            play = null;
        }
    }
}

/*
 * Shows the details of one invitation, read entirely from Intent extras, in one of two modes
 * chosen by the boolean "isMyself" extra. The owner's mode shows the responder list, a pin-to-top
 * button and a delete button; the visitor's mode shows respond and gift buttons. initData fills
 * the views through initParams and starts ResponseTask, whose result either fills the responder
 * list or, when the current user has already responded, leaves only the chat button. Responding
 * uses up a locally kept join count (ujoin), which is saved in SharedPreDataBase and pushed to the
 * server; when the count is zero the MyDialog26 purchase dialog opens, and onResume passes the
 * payment result back to it. A successful response logs a chat entry, sends an IM message and
 * opens ChatActivity.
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
 * The activity is its own click listener for its views and also for the buttons inside dialog4, so
 * onClick dispatches on view ids from both layouts.
 */
public class Activity_Other_Details extends BaseActivity implements
        android.view.View.OnClickListener {

    private ImageView back;
    /**
     * beau shows which sex may join (from "ysex"), go_time shows the pickup option (from "iscar"),
     * and canisf is toggled by both "isf" and "ysex" in initParams.
     */
    private TextView tv_zhiding, tv_time, tv_location, meilizhi,
            gmeilizhi, gift_name, sprz, title, voice_duaration, name,
            beau, age, persons, distance1, content, go_time, canisf;
    private CircleImageView head;
    private GridView img_grid;
    private View rl_chat;
    private RelativeLayout rl_listview, rl_leanMsg,
            grl, grl2, rl7, rl_interest, rl_take_gift, rl5, rl_num,
            rl_zhiding, rl0, rl3, rl4, rl9, rl11, rl12, rl13;
    private View view;
    private Travel_Details_Gridview imgAdapter;
    private List<String> imgList;
    private ListView sign_list;
    private ImageView iv_rz, iv_bg;
    private SignAdapter mAdapter;
    private ImageView gift, animation, sex;
    private Context mContext;
    /**
     * Shared by the respond request and the delete request; each clears it before adding its
     * pairs, and the delete thread reads it off the main thread.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * initResponse adds the yid and sex pairs on every call and hands this whole list to
     * ResponseTask.
     */
    private ArrayList<NameValuePair> paramsResponse = new ArrayList<NameValuePair>();
    /**
     * True in owner mode; ResponseTask.onPostExecute uses it to choose between initList and
     * isResponse.
     */
    private boolean zhiding = true;
    private String myId = "";
    /**
     * Stays null until DownVoice has downloaded and prepared the clip, so tapping the voice row
     * does nothing before then; it is released when replaced and in onDestroy.
     */
    private MediaPlayer play;
    private String user_id, user_name, user_icon;
    private DBService db;
    /**
     * "1" means the invitation is already pinned, which disables the pin button.
     */
    private String isTop;
    /**
     * Also used as the payment tag passed to dialog26.getReady and compared with App.getPayTag()
     * in onResume, so changing it stops payment results from reaching this screen.
     */
    private static final String TAG = "Activity_Other_Details";
    private MyDialog26 dialog26;
    private ImageView mDel;
    /**
     * Confirmation dialog built with this activity as its listener; its buttons tv_md5_cancel and
     * tv_md5_save are handled in onClick.
     */
    private MyDialog4 dialog4;//删除约
    //加入剩余次数
    private int ujoin = 0;

    /**
     * Receives the int result of Util.delDyIn from the background delete thread, because views and
     * finish() must be used on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 0 and 1 are handled; any other result is ignored without feedback.
            switch (msg.what) {
                case 0:
                    showToast("删除失败！！！");
                    break;
                case 1:
                    showToast("删除成功！！！");
                    Intent intent = new Intent();
                    // RESULT_OK tells the activity that started this screen that the invitation
                    // was deleted.
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    /**
     * Only binds views and builds dialogs; all content comes later from initParams.
     */
    @Override
    protected void initView() {
        mContext = this;

        back = (ImageView) findViewById(R.id.back);
        img_grid = (GridView) findViewById(R.id.img_grid);

        // The head first gets a fixed placeholder image, which initParams replaces with the image
        // from the "icon" extra.
        head = (CircleImageView) findViewById(R.id.head);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        animation = (ImageView) findViewById(R.id.animation);

        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);

        rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
        rl_take_gift = (RelativeLayout) findViewById(R.id.rl_take_gift);

        // 头像
        Glide.with(mContext)
                .load("http://images.example/app/img/woman/17.jpg")
                .into(head);


        content = (TextView) findViewById(R.id.content);

        beau = (TextView) findViewById(R.id.beau);

        go_time = (TextView) findViewById(R.id.go_time);

        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_location = (TextView) findViewById(R.id.tv_location);

        name = (TextView) findViewById(R.id.name);

        distance1 = (TextView) findViewById(R.id.distance);

        rl0 = (RelativeLayout) findViewById(R.id.rl0);

        beau = (TextView) findViewById(R.id.beau);

        age = (TextView) findViewById(R.id.age);
        rl12 = (RelativeLayout) findViewById(R.id.rl12);
        sex = (ImageView) findViewById(R.id.sex);

        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        sprz = (TextView) findViewById(R.id.sprz);
        title = (TextView) findViewById(R.id.title);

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
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl11 = (RelativeLayout) findViewById(R.id.rl11);

        rl_chat = findViewById(R.id.rl_chat);

        iv_rz = (ImageView) findViewById(R.id.iv_rz);
        tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
        mDel = (ImageView) findViewById(R.id.iv_afd_del);

        // Created empty here and configured later in initParams through getReady and the
        // pay-result callback.
        dialog26 = new MyDialog26();

        dialog4 = new MyDialog4(Activity_Other_Details.this, R.style.Dialog, this,
                "是否删除", "删除");
    }

    /**
     * Only rl0 (voice), the action rows and the head are clickable; rl_zhiding is registered again
     * in owner mode in initData.
     */
    @Override
    protected void initEvents() {
        this.back.setOnClickListener(this);
        this.rl_interest.setOnClickListener(this);
        this.rl_take_gift.setOnClickListener(this);
        this.rl0.setOnClickListener(this);
        this.head.setOnClickListener(this);
        this.rl_zhiding.setOnClickListener(this);
        this.rl_chat.setOnClickListener(this);
        mDel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // db must be set before initParams, because the gift lookups there read from it.
        db = DBService.getInstance(mContext);
        initParams();
        // Owner mode hides the visitor actions and shows the responder count, list and pin button;
        // visitor mode does the reverse.
        if (getIntent().getBooleanExtra("isMyself", false)) {

            mDel.setVisibility(View.VISIBLE);
            Log.i("TAG", "置顶");
            // 显示置顶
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
            // In this mode zhiding is true, so the fetched responders go to initList.
            initResponse();

            Log.i("TAG", "top==" + getIntent().getStringExtra("top"));
            isTop = getIntent().getStringExtra("top");

            // A pinned invitation gets a gray, disabled button labelled as pinned;
            // onActivityResult applies the same state after a pin succeeds.
            if (isTop.equals("1")) {
                rl_zhiding.setBackgroundColor(getResources().getColor(
                        R.color.gray));
                rl_zhiding.setEnabled(false);
                rl_zhiding.setFocusableInTouchMode(false);
                tv_zhiding.setText("已置顶");
            } else {
                rl_zhiding.setBackgroundColor(getResources().getColor(
                        R.color.invitation_base));
                rl_zhiding.setEnabled(true);
                rl_zhiding.setFocusableInTouchMode(true);
            }

        } else {
            Log.i("TAG", "不置顶");
            zhiding = false;
            // 显示应邀
            rl_leanMsg.setVisibility(View.GONE);
            rl_num.setVisibility(View.GONE);
            rl_zhiding.setVisibility(View.GONE);
            rl_interest.setVisibility(View.VISIBLE);
            rl_take_gift.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            rl_listview.setVisibility(View.GONE);
            // With zhiding false, ResponseTask sends its result to isResponse to check whether
            // this user already responded.
            initResponse();
        }

    }

    /**
     * Fetches the responders again on every resume, so the list or the chat button reflects a
     * response or pin made elsewhere.
     */
    protected void onResume() {
        super.onResume();
        // 应邀情况
        initResponse();
        MobclickAgent.onResume(this);
        //支付情况回调
        if (App.getApp().isOnPay()) {
            // The flag is cleared right away so the same payment result is handled only once.
            App.getApp().setOnPay(false);
            // A result meant for another screen is dropped here, but the flags are still reset
            // below.
            if (TextUtils.equals(TAG, App.getApp().getPayTag())) {
                // A WeChat result code of 0 counts as success; any other code goes to the failure
                // path.
                if (App.getApp().getPayWxResultCode() == 0) {
                    //支付成功
                    dialog26.wxsuccess();
                } else {
                    //支付失败
                    dialog26.wxfailure();
                }
            }
            // -1 resets the code so a stale success is not read on a later resume.
            App.getApp().setPayWxResultCode(-1);
        }
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 应邀情况
    private void initResponse() {
        // The request carries the invitation id and the "sex" extra, the same value initParams
        // uses to color rl3.
        paramsResponse.add(new BasicNameValuePair("yid", getIntent()
                .getStringExtra("yid")));
        paramsResponse.add(new BasicNameValuePair("sex", getIntent()
                .getStringExtra("sex")));
        new ResponseTask().execute(paramsResponse);
    }


    /**
     * 是否已响应
     */
    private void isResponse(List<Data_Response> result) {
        // Compares each responder's uid with my_id; on a match only the chat button stays visible
        // among the action views. An empty list leaves the layout as it is.
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i).getUid()
                    .equals(getIntent().getStringExtra("my_id"))) {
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
     * Sets the count label, binds SignAdapter, sizes the list to its children and opens a
     * responder's space page on tap.
     */
    private void initList(final List<Data_Response> result) {

        Log.i("TAG", "result==" + result.size());

        if (result != null && !result.equals("") && result.size() != 0) {
            Log.i("TAG", ">0");

            persons.setText("(共计" + result.size() + "人)");
            mAdapter = new SignAdapter(mContext, result);
            sign_list.setAdapter(mAdapter);
            Utility.setGridViewHeightBasedOnChildren4(sign_list);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sign_list
                    .getLayoutParams();
            // For 10 or fewer responders the width is the display width divided by 4 and
            // multiplied by 10; on a 1080 px display, 1080/4 = 270 and 270*10 = 2700 px.
            if (result.size() <= 10) {
                params.width = this.getWindowManager().getDefaultDisplay().getWidth() / 4 * 10;
            }

        } else {
            persons.setText("(共计0人)");
            Log.i("TAG", "0");
        }

        // The listener is set even when the list is empty; arg2 indexes into result, the same list
        // the adapter shows.
        sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                Intent intent = new Intent(mContext, SpaceActivity.class);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon",
                        getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name",
                        getIntent().getStringExtra("my_name"));
                intent.putExtra("user_id", result.get(arg2).getUid());
                intent.putExtra("isMyself", "false");

                startActivity(intent);
            }
        });

    }

    /**
     * Reads every detail field from the Intent; each optional string hides its row when
     * StringUtils.isNotNull rejects it.
     */
    private void initParams() {
        Intent intent = getIntent();
        user_icon = intent.getStringExtra("icon");
        user_id = intent.getStringExtra("uid");

        //我自己的ID
        myId = intent.getStringExtra("my_id");

        // canisf is shown here for isf "0", but the ysex branches below hide it again unless ysex
        // is 1, so it is visible only when isf is "0" and ysex is 1.
        if (intent.getStringExtra("isf").equals("0")) {
            canisf.setVisibility(View.VISIBLE);
        } else {
            canisf.setVisibility(View.GONE);

        }

        user_name = intent.getStringExtra("nickname");

        // The nickname goes through EmojiUtil's byte-and-back conversion before display; the
        // content text below uses the same chain.
        name.setText(EmojiUtil.replaceEmojiFromByte(
                EmojiUtil.toEmojiFromByte(EmojiUtil
                        .toByteFromEmoji(user_name)), ""));

        String label = intent.getStringExtra("label");
        if (StringUtils.isNotNull(label)) {
            title.setText(label);
        } else {
            title.setText("其他");
        }

        // "0" shows sprz with its layout text and the unverified icon, "1" and "2" set verified
        // texts with the verified icon, and any other value leaves both views as laid out.
        String verify = intent.getStringExtra("verify");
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

        // "1" gives a light blue header and the boy icon, "2" a pink header and the girl icon;
        // other values keep the layout defaults.
        String sex = intent.getStringExtra("sex");
        if (sex.equals("1")) {
            rl3.setBackgroundColor(0xffa5c8fc);
            this.sex.setImageResource(R.drawable.boy);
        } else if (sex.equals("2")) {
            rl3.setBackgroundColor(0xfffca6cf);
            this.sex.setImageResource(R.drawable.girl);
        }

        String age = intent.getStringExtra("age");
        this.age.setText(age);

        String icon = intent.getStringExtra("icon");
        Glide.with(mContext)
                .load(icon).into(head);

        String distance = intent.getStringExtra("distance");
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

        String text = intent.getStringExtra("content");
        if (!StringUtils.isNotNull(text)) {
            rl5.setVisibility(View.GONE);
        } else {
            content.setText(EmojiUtil.replaceEmojiFromByte(
                    EmojiUtil.toEmojiFromByte(EmojiUtil
                            .toByteFromEmoji(text)), ""));
        }

        // Integer.parseInt throws for a missing or non-numeric extra, so callers must supply
        // "ysex" and "iscar" as integer strings. ysex 0 means men only, 1 women only, and anything
        // else no limit.
        int ysex = Integer.parseInt(intent.getStringExtra("ysex"));
        if (ysex == 0) {
            beau.setText("仅限男性");
            canisf.setVisibility(View.GONE);
        } else if (ysex == 1) {
            beau.setText("仅限女性");
        } else {
            beau.setText("不限");
            canisf.setVisibility(View.GONE);
        }

        String voice = intent.getStringExtra("voice");
        Log.i("TAG", "voi===" + voice);
        // When a voice URL is present, DownVoice fetches it in the background and the player
        // becomes usable only after it finishes.
        if (!StringUtils.isNotNull(voice)) {
            rl0.setVisibility(View.GONE);
        } else {
            new DownVoice().execute(voice);
            Log.i("TAG", "voi==" + voice);
        }

        // 0 means the poster provides pickup, 1 means no pickup, and any other value hides the
        // row.
        int iscar = Integer.parseInt(intent.getStringExtra("iscar"));
        if (iscar == 0) {
            go_time.setText("我接送");
        } else if (iscar == 1) {
            go_time.setText("不接送");
        } else {
            rl9.setVisibility(View.GONE);
        }

        // The single "img" URL becomes a one-element list, so the width rule below always applies.
        String img = intent.getStringExtra("img");
        if (!StringUtils.isNotNull(img)) {
            rl7.setVisibility(View.GONE);
        } else {

            Log.i("TAG", "img===" + img);

            imgList = new ArrayList<String>();

            imgList.add(img);
            imgAdapter = new Travel_Details_Gridview(mContext, imgList);
            img_grid.setAdapter(imgAdapter);
            Utility.setGridViewHeightBasedOnChildren(img_grid);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid
                    .getLayoutParams();
            // Three or fewer images take three quarters of the display width; 1080/4 = 270 and
            // 270*3 = 810 px.
            if (imgList.size() <= 3) {
                params.width = this.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
            }
            // initImgData rebuilds the adapter and sizing and also adds the click handler that
            // opens the album.
            initImgData();
            Log.i("TAG", "imglist===" + imgList.toString());

        }

        String time = intent.getStringExtra("time");
        if (!StringUtils.isNotNull(time)) {
            rl11.setVisibility(View.GONE);
        } else {
            tv_time.setText(time);
        }

        // 判断是否显示礼物布局
        // 判断是否显示赠言
        String igift = getIntent().getStringExtra("igift");
        Log.i("TAG", "gift===" + igift);
        // "0" means no gift and hides both gift rows; any other value is parsed as a gift id for
        // the db lookups.
        if (!igift.equals("0")) {
            Glide.with(mContext).load(
                    db.getGiftImg(Integer.parseInt(igift))).into(gift);
            gift_name.setText(db.getGiftName(Integer.parseInt(igift)) + "x" + 1);
            // Each charm label shows half of the gift value from db; a value of 100 shows "+50".
            meilizhi.setText("+" + db.getGiftValue(Integer.parseInt(igift)) / 2);
            gmeilizhi.setText("+"
                    + db.getGiftValue(Integer.parseInt(igift)) / 2 + "魅力");
        } else {
            grl.setVisibility(View.GONE);
            grl2.setVisibility(View.GONE);
        }

        // TAG is the tag onResume compares against to send the WeChat result back to this dialog.
        dialog26.getReady(myId, getSupportFragmentManager(), mContext, 4, TAG);
        // Loads the join count saved by earlier instances through paySuccess, onDestroy or the
        // rl_interest branch.
        ujoin = SharedPreDataBase.getIntData("ujoin");
        // paySuccess replaces the count with the purchased number and saves it; updateIfoFail with
        // isJoin false retries the server update through updateUjoin.
        dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {
            @Override
            public void paySuccess(int number) {
                ujoin = number;
                SharedPreDataBase.saveIntData("ujoin", ujoin);
                Logg.e(TAG, "购买加入成功,次数 = " + ujoin);
            }

            @Override
            public void payFail() {

            }

            @Override
            public void updateIfoFail(int number, boolean isJoin) {
                if (!isJoin) {
                    updateUjoin();
                }
            }

            @Override
            public void onDismiss(boolean isSuccess) {

            }
        });

    }

    /**
     * Tapping an image opens AlbumShowActivity at that position with the full list.
     */
    private void initImgData() {
        imgAdapter = new Travel_Details_Gridview(mContext, imgList);
        img_grid.setAdapter(imgAdapter);
        img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(mContext, AlbumShowActivity.class);
                intent.putExtra("position", arg2);
                // The cast holds because initParams always creates imgList as an ArrayList.
                intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
                startActivity(intent);
            }
        });

        Utility.setGridViewHeightBasedOnChildren(img_grid);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid
                .getLayoutParams();
        if (imgList.size() <= 3) {
            params.width = this.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
        }
    }

    /**
     * Converts dp to px with the display density and truncates; 10 dp at density 3.0 gives 30 px.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            // 个人头像点击
            case R.id.head:
                Intent intent_detail = new Intent(mContext, SpaceActivity.class);
                intent_detail.putExtra("my_id", getIntent().getStringExtra(
                        "my_id"));
                intent_detail.putExtra("my_icon",
                        getIntent().getStringExtra("my_icon"));
                intent_detail.putExtra("my_name",
                        getIntent().getStringExtra("my_name"));
                intent_detail.putExtra("user_id", user_id);
                intent_detail.putExtra("isMyself", "false");
                startActivity(intent_detail);
                break;
            // The voice icon animates from its AnimationDrawable background while play runs, and
            // the duration label is hidden during playback.
            case R.id.rl0:
                if (play != null) {
                    final AnimationDrawable anim = (AnimationDrawable) animation
                            .getBackground();
                    anim.start();
                    voice_duaration.setVisibility(View.GONE);
                    play.start();
                    // On completion the animation stops, the background resource is set again so
                    // the icon shows its first frame, and the duration comes back.
                    play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer arg0) {
                            anim.stop();
                            animation.setBackgroundResource(R.drawable.animation_voice);
                            voice_duaration.setVisibility(View.VISIBLE);
                        }
                    });
                }

                break;
            // 应邀
            case R.id.rl_interest:
                // Sends the analytics event on every tap, whether or not a join is left.
                MobclickAgent.onEvent(mContext, "yue_join");
                // With joins left, it sends the apply request with the invitation id, the poster
                // as uid, this user as xuid, no gift and the current time; with none left, the
                // purchase dialog opens.
                if (ujoin > 0) {
                    params.clear();
                    params.add(new BasicNameValuePair("yid", getIntent()
                            .getStringExtra("yid")));
                    params.add(new BasicNameValuePair("uid", user_id));
                    params.add(new BasicNameValuePair("xuid", myId));
                    params.add(new BasicNameValuePair("agift", "0"));
                    String time = Data_Utils2.getCurrentTime_Today();
                    params.add(new BasicNameValuePair("time", time));
                    new InterestTask().execute(params);
                    // The count is decremented and pushed to the server right away, before
                    // InterestTask reports whether the response succeeded.
                    ujoin--;
                    updateUjoin();
                } else {
                    dialog26.showDialog();
                }

                break;
            // 采纳赠名
            case R.id.rl_take_gift:
                // Passes this user's details and the poster's details to the gift screen; the "ro"
                // extra is forwarded as "isrobot".
                Intent intent = new Intent(this, ActivityGift_Explanation.class);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon",
                        getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name",
                        getIntent().getStringExtra("my_name"));
                intent.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
                intent.putExtra("my_city",
                        getIntent().getStringExtra("my_city"));

                intent.putExtra("isrobot", getIntent().getIntExtra("ro", 0));

                intent.putExtra("user_id", user_id);
                intent.putExtra("user_name", user_name);
                intent.putExtra("user_icon", user_icon);
                // The age is taken from the TextView that initParams filled.
                intent.putExtra("age", age.getText().toString());

                intent.putExtra("yid", getIntent().getStringExtra("yid"));
                intent.putExtra("label", getIntent().getStringExtra("label"));
                intent.putExtra("time", getIntent().getStringExtra("time"));
                intent.putExtra("location",
                        getIntent().getStringExtra("location"));
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
                break;
            case R.id.rl_zhiding:
                Intent intent_zhiding = new Intent(mContext, Activity_Top.class);
                intent_zhiding.putExtra("yid",
                        getIntent().getStringExtra("yid"));
                intent_zhiding.putExtra("my_id", getIntent().getStringExtra(
                        "my_id"));
                intent_zhiding.putExtra("my_icon",
                        getIntent().getStringExtra("my_icon"));
                intent_zhiding.putExtra("my_name",
                        getIntent().getStringExtra("my_name"));
                // Request code 100 is matched in onActivityResult to show the pinned state.
                startActivityForResult(intent_zhiding, 100);
                break;
            case R.id.rl_chat:
                //打开聊天界面
                startChat();
                break;
            case R.id.iv_afd_del:
                dialog4.show();
                break;
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                break;
            // Confirmed deletion sends type "2" with the invitation id on a plain thread; the
            // result comes back through mHandler.
            case R.id.tv_md5_save:
                params.clear();
                params.add(new BasicNameValuePair("type", "2"));
                params.add(new BasicNameValuePair("yid", getIntent()
                        .getStringExtra("yid")));
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        int result = Util.delDyIn(params);
                        mHandler.sendEmptyMessage(result);
                    }
                }).start();
                // The dialog closes at once; the toast and finish follow when the thread posts its
                // result.
                dialog4.dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * 打开聊天界面
     */
    private void startChat() {

        // Opens the chat with the poster without sending anything; reached from the chat button
        // that isResponse shows.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("user_icon", user_icon);
        intent.putExtra("user_name", user_name);
        intent.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
        intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
        startActivity(intent);
    }

    /**
     * 点击应邀时进入聊天界面,并发送一条消息
     */
    private void goChat() {
        // Runs after a successful response: it stores a chat entry locally, sends it over
        // JMessageClient and opens the chat.
        String title = getIntent().getStringExtra("label");
        String time = getIntent().getStringExtra("time");
        String location = getIntent().getStringExtra("location");
        // The message body is built by string concatenation in a JSON-like form with unquoted
        // keys, and title, type and name are inserted as they are.
        String text2 = "{title:\"" + title + "\",type:\""
                + getIntent().getStringExtra("type") + "\",name:\""
                + getIntent().getStringExtra("my_name") + "\"," + "text:\"我对这个邀约感兴趣\"}";


        Chat People = new Chat(user_id, user_icon, user_name, text2, 8,
                System.currentTimeMillis() + "", 0);
        // The log entry and the user-list entry are both stored under this user's my_id.
        db.addMessageLog(People, getIntent().getStringExtra("my_id"));

        db.addUser(
                new Chat_User(People.getUser_id(), People.getIcon(), People
                        .getName(), People.getTime(), People.getText(), People
                        .getIssend(), People.getType(), 1), true, getIntent()
                .getStringExtra("my_id"));

        // The IM text is the JSON from getSendChat, which wraps text2 with this user's id, icon
        // and name.
        cn.jpush.im.android.api.model.Message message = JMessageClient.createSingleTextMessage(user_id,
                getSendChat(People));
        MessageSendingOptions option = new MessageSendingOptions();
        option.setNotificationText(getIntent().getStringExtra("my_name")
                + ":[邀约信息]");
        option.setNotificationTitle("来自" + getIntent().getStringExtra("my_name")
                + "的消息！");
        option.setCustomNotificationEnabled(true);

        // Custom notification text and title show this user's name on the receiver's notification.
        JMessageClient.sendMessage(message, option);

        Intent intent = new Intent(mContext, ChatActivity.class);

        intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
        intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
        intent.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
        intent.putExtra("my_city", getIntent().getStringExtra("my_city"));

        intent.putExtra("isrobot", getIntent().getIntExtra("ro", 0));

        intent.putExtra("user_id", user_id);
        intent.putExtra("user_name", user_name);
        intent.putExtra("user_icon", user_icon);
        startActivity(intent);

    }

    /**
     * Only a RESULT_OK from the pin screen (request 100) changes the button; cancelling leaves it
     * enabled.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
            rl_zhiding.setEnabled(false);
            rl_zhiding.setFocusableInTouchMode(false);
            tv_zhiding.setText("已置顶");

        }
    }

    // 发送给对方的消息内容(JSON)
    private String getSendChat(Chat People) {
        // The sender fields come from the my_* extras; the text, type and time come from the
        // stored Chat.
        JSONObject message = new JSONObject();
        try {
            message.put("user_id", getIntent().getStringExtra("my_id"));
            message.put("icon", getIntent().getStringExtra("my_icon"));
            message.put("name", getIntent().getStringExtra("my_name"));
            message.put("text", People.getText());
            message.put("type", People.getType());
            message.put("time", People.getTime());
            // issend is always 1 in the payload.
            message.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message.toString();
    }

    /**
     * Posts the apply request off the main thread; "0" shows a failure toast, "1" shows success
     * and calls goChat, and any other string gives no feedback.
     */
    class InterestTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {

        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.applyInvitation(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("0")) { // 响应失败
                showToast("响应失败,请重试");
            } else if (result.equals("1")) { // 响应成功
                showToast("响应成功");
                goChat();
            }
        }

    }

    /**
     * The result goes to initList in owner mode and to isResponse in visitor mode.
     */
    class ResponseTask extends
            AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Response>> {

        @Override
        protected List<Data_Response> doInBackground(
                ArrayList<NameValuePair>... params) {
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
     * Downloads the voice file and prepares a MediaPlayer, then shows the clip length in whole
     * seconds.
     */
    private class DownVoice extends AsyncTask<String, Integer, File> {

        @Override
        protected File doInBackground(String... params) {
            FileHelper fHelper = new FileHelper();
            String path = "";
            // Only one URL is passed, so the concatenation yields that URL, which is trimmed
            // before the download.
            for (int i = 0; i < params.length; i++) {
                path += params[i];
            }
            return fHelper.DownLoad(path.trim());
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            // A failed download returns null; nothing is prepared and play stays as it was.
            if (result == null) {
                return;
            }
            Uri uri = Uri.fromFile(result);
            // A player left from an earlier download is released before it is replaced.
            if (play != null) {
                play.release();
            }
            play = MediaPlayer.create(mContext, uri);
            // MediaPlayer.create returns null when the file cannot be prepared, so no duration is
            // shown.
            if (play == null) {
                return;
            }

            // The duration in milliseconds is rounded half-up to seconds: 4500 ms gives 4.5 and
            // then 5, shown as 5''; 12499 ms gives 12.
            Integer I = Integer.valueOf(play.getDuration());

            BigDecimal b = new BigDecimal(I / 1000.0);
            int l = b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            voice_duaration.setText(l + "''");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_details;
    }

    /**
     * Saves ujoin so the next instance reads the current count in initParams, and releases the
     * player before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        //加入剩余次数
        SharedPreDataBase.saveIntData("ujoin", ujoin);
        if (play != null) {
            play.release();
            play = null;
        }
        super.onDestroy();
    }


    /**
     * Sends the current ujoin to the server as account update type "5" on a background thread.
     */
    private void updateUjoin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A local list keeps this request apart from the shared params field used by the
                // respond and delete paths.
                ArrayList<NameValuePair> params = new ArrayList<>();
                //用户ID
                params.add(new BasicNameValuePair("uid", myId));
                //更新用户信息下的加入剩余次数
                params.add(new BasicNameValuePair("ujoin", ujoin + ""));
                // ujoin is read when the thread runs, so it sends the value current at that
                // moment.
                params.add(new BasicNameValuePair("type", "5"));
                Util.updateAccount(params);
            }
        }).start();
    }

}

/*
 * Shows one invitation whose data arrives entirely as Intent extras, and lets the viewer respond
 * to it, send a gift or chat; when the "isMyself" extra is true it lets the owner pin or delete it
 * instead. initData first fills every view from the extras through initParams, then picks the
 * owner or visitor layout and starts ResponseTask. The zhiding flag set there decides whether the
 * returned responders are listed (initList) or only searched for the viewer's own id (isResponse).
 * Responding spends one unit of the cached ujoin count, posts through InterestTask, pushes the new
 * count with updateUjoin, and on success stores and sends a chat message before opening
 * ChatActivity. Network work runs in AsyncTasks or plain threads, and deletion reports back
 * through mHandler.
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
 * 邀约详情
 */

public class Activity_Sing_Details extends BaseActivity implements View.OnClickListener {

    /**
     * Used both as the log tag and as the pay tag handed to dialog26.getReady; onResume only
     * reacts to a finished payment when App's stored pay tag equals this value, so renaming it
     * changes which payments this screen picks up.
     */
    private static final String TAG="Activity_Sing_Details";

    /**
     * Copy of the "top" extra, read only in owner mode, where "1" means the invitation is already
     * pinned.
     */
    private String isTop;

    private Context mContext;

    private GridView img_grid;
    private RelativeLayout grl;
    private RelativeLayout grl2;
    private ImageView gift;
    private TextView meilizhi;
    private TextView gmeilizhi;
    private TextView gift_name;
    private View view;
    private RelativeLayout rl_zhiding;
    private ListView sign_list;
    private RelativeLayout rl_leanMsg;
    private RelativeLayout rl_num;
    private TextView persons;
    private RelativeLayout rl13;
    private RelativeLayout rl_listview;
    private RelativeLayout rl_interest;
    private RelativeLayout rl_take_gift;
    private TextView voice_duaration;
    private TextView distance1;
    private TextView sprz;
    private TextView canisf;
    private ImageView sex;
    private TextView cost, name;
    private TextView beau;
    private TextView tv_time;
    private TextView tv_location;
    private TextView go_time;
    private TextView age;
    private TextView content;
    private TextView title;
    private ImageView back;
    private ImageView animation;
    private ImageView iv_rz ;
    private CircleImageView head;

    private List<String> imgList;
    private Travel_Details_Gridview imgAdapter;
    /**
     * Shared request list for the interest request and the delete request; each of those clears it
     * before adding its own pairs.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    /**
     * Request pairs for the responder query sent by initResponse.
     */
    private ArrayList<NameValuePair> paramsResponse = new ArrayList<NameValuePair>();
    private RelativeLayout rl0;
    private RelativeLayout rl3;
    private RelativeLayout rl5;
    private RelativeLayout rl7;
    private RelativeLayout rl9;
    private RelativeLayout rl10;
    private RelativeLayout rl11;
    private RelativeLayout rl12;
    private RelativeLayout rl4;
    private RelativeLayout rl6;
    private DBService db;
    /**
     * Player for the invitation's voice note; it is created by DownVoice after the download
     * finishes and stays null until then or if creation fails. onClick ignores taps on rl0 while
     * it is null, and onDestroy releases it.
     */
    private MediaPlayer play;
    private String user_id;
    private String user_icon;
    private String user_name;
    private TextView tv_zhiding;
    /**
     * True in owner mode; ResponseTask.onPostExecute reads it to choose between drawing the
     * responder list and checking whether the viewer already responded.
     */
    private boolean zhiding = true;
    private RelativeLayout rl_chat;

    private SignAdapter mAdapter;
    /**
     * The viewer's id, taken from the "my_id" extra; it is sent as xuid when responding, as uid
     * when updating ujoin, and passed to dialog26.getReady.
     */
    private String myId = "";
    private MyDialog4 dialog4;
    private ImageView mDel;

    @Override
    protected void initView() {
        // Set first because the Glide calls, adapters and intents built later in this method and
        // in initParams use it.
        mContext = this;
        back = (ImageView) findViewById(R.id.back);
        img_grid = (GridView) findViewById(R.id.img_grid);
        head = (CircleImageView) findViewById(R.id.head);

        rl0 = (RelativeLayout) findViewById(R.id.rl0);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        animation = (ImageView) findViewById(R.id.animation);
        rl5 = (RelativeLayout) findViewById(R.id.rl5);
        rl7 = (RelativeLayout) findViewById(R.id.rl7);
        rl_interest = (RelativeLayout) findViewById(R.id.rl_interest);
        rl_take_gift = (RelativeLayout) findViewById(R.id.rl_take_gift);

        // A fixed image shown in the head view; initParams later loads the "icon" extra into the
        // same view, so this image only shows until that load completes or if it fails.
        Glide.with(mContext).load("http://cdn168-10033913.cos.myqcloud.com/app/img/woman/17.jpg").into(head);

        content = (TextView) findViewById(R.id.content);
        beau = (TextView) findViewById(R.id.beau);
        go_time = (TextView) findViewById(R.id.go_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_location = (TextView) findViewById(R.id.tv_location);
        cost = (TextView) findViewById(R.id.cost);
        rl9 = (RelativeLayout) findViewById(R.id.rl9);
        rl11 = (RelativeLayout) findViewById(R.id.rl11);
        rl12 = (RelativeLayout) findViewById(R.id.rl12);

        name = (TextView) findViewById(R.id.name);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        sex = (ImageView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        distance1 = (TextView) findViewById(R.id.distance);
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
        title = (TextView) findViewById(R.id.title);
        rl4 = (RelativeLayout) findViewById(R.id.rl4);
        rl6 = (RelativeLayout) findViewById(R.id.rl6);
        rl10 = (RelativeLayout) findViewById(R.id.rl10);
        rl_chat = (RelativeLayout) findViewById(R.id.rl_chat);
        iv_rz = (ImageView) findViewById(R.id.iv_rz);
        tv_zhiding = (TextView) findViewById(R.id.tv_zhiding);
        // The two dialogs are built after this: dialog26 has to exist before initParams calls its
        // getReady. dialog4 gets this activity as its click listener, which is why onClick handles
        // tv_md5_cancel and tv_md5_save next to the dialog4 cases.
        mDel = (ImageView) findViewById(R.id.iv_afd_del);
        //取得弹窗
        dialog26 = new MyDialog26();
        //删除确认弹窗
        dialog4 = new MyDialog4(this, R.style.Dialog, this, "是否删除", "删除");

    }

    @Override
    protected void initEvents() {
        // Every clickable view shares this activity as its listener, and onClick dispatches by
        // view id.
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
        // db has to be ready before initParams, which looks up the gift image, name and value
        // through it.
        db = DBService.getInstance(mContext);
        // Fills all data-driven views from the extras before the mode branch below decides which
        // action areas to show.
        initParams();

        // Owner mode: the respond and gift areas are hidden, and the responder list, its count and
        // the pin button are shown.
        if (getIntent().getBooleanExtra("isMyself", false)) {
            mDel.setVisibility(View.VISIBLE);
            Log.i("TAG", "置顶");
            // Must be set before initResponse, because ResponseTask reads it when its result comes
            // back.
            zhiding  = true;
            rl_interest.setVisibility(View.GONE);
            rl_take_gift.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            rl_leanMsg.setVisibility(View.VISIBLE);
            rl_num.setVisibility(View.VISIBLE);
            rl_zhiding.setVisibility(View.VISIBLE);
            rl_zhiding.setOnClickListener(this);
            rl13.setVisibility(View.GONE);
            rl_listview.setVisibility(View.VISIBLE);
            initResponse();
            Log.i("TAG","top=="+getIntent().getStringExtra("top"));
            isTop = getIntent().getStringExtra("top");
            // "1" means already pinned, so the button is greyed, disabled and relabelled; any
            // other value leaves it clickable in the invitation color. onActivityResult applies
            // the same greyed state after a successful pin.
            if (isTop.equals("1")) {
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
            // Visitor mode: the respond and gift areas are shown, and everything owner-only is
            // hidden; isResponse may hide them again once the responder list arrives.
            zhiding  = false;
            Log.i("TAG", "不置顶");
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
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen as well as from initData, so the responder list or
        // the chat button reflects responses made meanwhile.
        initResponse();
        MobclickAgent.onResume(this);
        // A payment started from dialog26 leaves a pending flag in App. The flag is cleared, and a
        // result dialog is shown only when the stored pay tag equals TAG: code 0 means success,
        // any other code failure. The code is then reset to -1 so a later resume does not reuse
        // it.
        if (App.getApp().isOnPay()) {
            App.getApp().setOnPay(false);
            if (TextUtils.equals(TAG, App.getApp().getPayTag())) {
                if (App.getApp().getPayWxResultCode() == 0)
                    dialog26.wxsuccess();
                else
                    dialog26.wxfailure();
            }
            App.getApp().setPayWxResultCode(-1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Queries responders for the invitation in the "yid" extra together with the "sex" extra; the
     * result goes to ResponseTask.onPostExecute.
     */
    private void initResponse() {
        //响应列表请求所需参数
        paramsResponse.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
        paramsResponse.add(new BasicNameValuePair("sex", getIntent().getStringExtra("sex")));
        new ResponseTask().execute(paramsResponse);
    }

    /**
     * Visitor mode check: if any responder's uid equals the "my_id" extra, the viewer has already
     * responded. In that case every action area is hidden and only rl_chat stays. If there is no
     * match, nothing changes.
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
     * Owner mode: shows the responder count and list. For example, 3 responders give "(共计3人)",
     * while an empty list gives "(共计0人)" and leaves the list without an adapter.
     */
    private void initList(final List<Data_Response> result) {
        Log.i("TAG", "result==" + result.size());
        if (result != null && !result.equals("")&&result.size()!=0) {
            Log.i("TAG", ">0");
            persons.setText("(共计"+result.size()+"人)");
            mAdapter = new SignAdapter(mContext, result);
            sign_list.setAdapter(mAdapter);
            Utility.setGridViewHeightBasedOnChildren4(sign_list);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sign_list.getLayoutParams();

            // For at most 10 responders the width becomes a quarter of the screen width times ten,
            // with integer division first: 1080 / 4 = 270, and 270 * 10 = 2700 px. The layout
            // params object is changed in place.
            if (result.size()<=10) {
                params.width = Activity_Sing_Details.this.getWindowManager().getDefaultDisplay().getWidth() / 4 * 10;
            }
        } else {
            persons.setText("(共计0人)");
            Log.i("TAG", "0");
        }

        sign_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent1 = new Intent(mContext, SpaceActivity.class);
                Intent intent = new Intent(mContext, SpaceActivity.class);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                // Position i indexes the same result list the adapter was built from, so the
                // tapped row opens that responder's SpaceActivity; isMyself is passed as the
                // string "false".
                intent.putExtra("user_id", result.get(i).getUid());
                intent.putExtra("isMyself", "false");
                startActivity(intent);
            }
        });

    }

    /**
     * Reads the invitation from extras. Text extras that are missing or empty, as judged by
     * StringUtils.isNotNull, hide their row. The coded extras isf, verify, sex, ysex, iscar, fee
     * and igift are expected to be present, because they are compared or parsed directly and a
     * missing one throws.
     */
    private void initParams() {
        String title = getIntent().getStringExtra("label");
        if (!StringUtils.isNotNull(title)) {
            rl4.setVisibility(View.GONE);
        } else {
            this.title.setText(title);
        }
        Intent intent = getIntent();
        user_icon = intent.getStringExtra("icon");
        user_id = intent.getStringExtra("uid");
        myId = intent.getStringExtra("my_id");

        // canisf is shown for isf "0", but the ysex branch below hides it again for every ysex
        // other than 1. It therefore stays visible only when isf is "0" and ysex is 1.
        if (intent.getStringExtra("isf").equals("0")) {
            canisf.setVisibility(View.VISIBLE);
        } else {
            canisf.setVisibility(View.GONE);
        }
        String verify = intent.getStringExtra("verify");

        // "0" shows sprz with the unverified icon, while "1" and "2" set different texts with the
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
        String sex = intent.getStringExtra("sex");
        // "1" gets a blue header and the boy icon, "2" a pink header and the girl icon; other
        // values keep the layout defaults.
        if (sex.equals("1")) {//男
            rl3.setBackgroundColor(0xffa5c8fc);
            this.sex.setImageResource(R.drawable.boy);
        } else if (sex.equals("2")) {//女
            rl3.setBackgroundColor(0xfffca6cf);
            this.sex.setImageResource(R.drawable.girl);
        }
        user_name = intent.getStringExtra("nickname");
        // The nickname goes through the same EmojiUtil chain as the content text below: converted
        // to bytes, back to emoji, then replaceEmojiFromByte with an empty replacement.
        name.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil
                .toByteFromEmoji(user_name)), ""));
        String age1 = intent.getStringExtra("age");

        age.setText(age1);
        String icon = intent.getStringExtra("icon");

        Glide.with(mContext).load(icon).into(head);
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
        String content = intent.getStringExtra("content");
        if (!StringUtils.isNotNull(content)) {
            rl5.setVisibility(View.GONE);
        } else {
            this.content.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil
                    .toByteFromEmoji(content)), ""));
        }
        // Wanted gender of participants: 0 gives 男性, 1 gives 女性, and any other number gives 不限.
        // Integer.parseInt throws if the extra is not numeric.
        int ysex = Integer.parseInt(intent.getStringExtra("ysex"));
        if (ysex == 0) {
            this.beau.setText("男性");
            canisf.setVisibility(View.GONE);
        } else if (ysex == 1) {
            this.beau.setText("女性");
        } else {
            this.beau.setText("不限");
            canisf.setVisibility(View.GONE);
        }

        //语音
        String voice = intent.getStringExtra("voice");
        // Without a voice value rl0 is hidden. Otherwise DownVoice downloads the file in the
        // background, and play stays null until it finishes.
        if (!StringUtils.isNotNull(voice)) {
            rl0.setVisibility(View.GONE);
        } else {
            String url_voice = voice;
            new DownVoice().execute(url_voice);
            Log.i("TAG", "voi==" + url_voice);
        }

        //是否接送
        int iscar = Integer.parseInt(intent.getStringExtra("iscar"));
        // 0 gives 我接送 and 1 gives 不接送; any other number hides the pickup row rl9.
        if (iscar == 0) {//我接送
            go_time.setText("我接送");
        } else if (iscar == 1) {//不接送
            go_time.setText("不接送");
        } else {
            rl9.setVisibility(View.GONE);
        }
        //图片
        String img = intent.getStringExtra("img");
        // The "img" extra is one URL, so the grid always holds exactly one image when shown.
        if (!StringUtils.isNotNull(img)) {
            rl7.setVisibility(View.GONE);
        } else {
            imgList = new ArrayList<String>();
            imgList.add(img);

            imgAdapter = new Travel_Details_Gridview(mContext, imgList);
            img_grid.setAdapter(imgAdapter);
            Utility.setGridViewHeightBasedOnChildren(img_grid);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_grid.getLayoutParams();

            // With a single image this branch always applies: a 1080 px wide screen gives 1080 / 4
            // * 3 = 810 px.
            if (imgList.size() <= 3) {
                params.width = Activity_Sing_Details.this.getWindowManager().getDefaultDisplay().getWidth() / 4 * 3;
            }
            // Tapping the image opens the album viewer at the tapped position.
            initImgData();
            Log.i("TAG","imglist==="+imgList.toString());
            Log.i("TAG", "img===" + img);
        }
        //时间
        String time = intent.getStringExtra("time");
        if (!StringUtils.isNotNull(time)) {
            rl11.setVisibility(View.GONE);
        } else {
            tv_time.setText(time);
        }
        //费用
        String fee = intent.getStringExtra("fee");

        // 0 gives AA, 1 gives 我买单 and 2 gives 来回机票; other values leave cost at its layout text.
        if (fee.equals("0")) {
            cost.setText("AA");
        } else if (fee.equals("1")) {
            cost.setText("我买单");
        } else if (fee.equals("2")) {
            cost.setText("来回机票");
        }

        String gift = getIntent().getStringExtra("igift");//邀约的礼物id
        Log.i("TAG", "gift===" + gift);
        // A gift id of "0" means no gift, so both gift rows are hidden. Otherwise the id is parsed
        // and the image, name and value come from DBService. The value is halved with integer
        // division, so a value of 99 shows "+49".
        if (!gift.equals("0")) {

            Glide.with(mContext).load(db.getGiftImg(Integer.parseInt(gift))).into(this.gift);
            this.gift_name.setText(db.getGiftName(Integer.parseInt(gift)) + "x1");
            this.meilizhi.setText("+" + (db.getGiftValue(Integer.parseInt(gift))) / 2);
            this.gmeilizhi.setText("+" + (db.getGiftValue(Integer.parseInt(gift))) / 2 + "魅力");

        } else {
            grl.setVisibility(View.GONE);
            grl2.setVisibility(View.GONE);
        }

        //初始化弹窗
        dialog26.getReady(myId, this.getSupportFragmentManager(), mContext, 4, TAG);

        //初始化次数
        ujoin = SharedPreDataBase.getIntData("ujoin");//感兴趣次数
        // ujoin has just been loaded from SharedPreDataBase. paySuccess replaces it with the count
        // returned by the purchase and caches it, and updateIfoFail with judge false sends the
        // current count to the server again through updateUjoin.
        dialog26.setOnDialog26PayResult(new MyDialog26.OnDialog26PayResult() {
            @Override
            public void paySuccess(int ujoin) {
                //购买成功
                Activity_Sing_Details.this.ujoin = ujoin;
                // Saved at once so the purchased count is not lost if the screen goes away before
                // onDestroy saves it.
                SharedPreDataBase.saveIntData("ujoin", Activity_Sing_Details.this.ujoin);

                Logg.e(TAG, "购买成功,次数 = " + Activity_Sing_Details.this.ujoin);
            }

            @Override
            public void payFail() {

            }

            @Override
            public void updateIfoFail(int state, boolean judge) {
                if (!judge) {
                    updateUjoin();
                }
            }

            @Override
            public void onDismiss(boolean judge) {

            }
        });

    }

    /**
     * Opens AlbumShowActivity at the tapped position with the whole image list.
     */
    private void initImgData() {
        img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, AlbumShowActivity.class);
                intent.putExtra("position", i);
                // The cast holds because initParams always creates imgList as an ArrayList before
                // calling this.
                intent.putStringArrayListExtra("list", (ArrayList<String>) imgList);
                startActivity(intent);
            }
        });
    }

    /**
     * Converts dp to pixels with the display density, truncating the result: at density 2.0, 10.5
     * dp becomes 21 px, and at density 1.5, 3 dp gives 4.5, which becomes 4.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.rl0:
                // play is null until DownVoice has created the player, or if creation failed, so
                // early taps are ignored.
                if (play == null) {
                    break;
                }
                // The background of animation is expected to be an AnimationDrawable. When
                // playback completes, the animation stops, the background is set back to
                // animation_voice and the duration label returns. The completion listener is set
                // again on each tap, replacing the previous one.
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
            case R.id.head:
                Intent intent = new Intent(mContext, SpaceActivity.class);
                intent.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent.putExtra("user_id", user_id);
                intent.putExtra("isMyself", "false");
                startActivity(intent);
                break;
            // Pinning runs in Activity_Top under request code 100; onActivityResult greys the
            // button out only when that screen returns RESULT_OK.
            case R.id.rl_zhiding:
                Intent intent1 = new Intent(mContext, Activity_Top.class);
                intent1.putExtra("yid", getIntent().getStringExtra("yid"));
                intent1.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent1.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent1.putExtra("my_name", getIntent().getStringExtra("my_name"));
                startActivityForResult(intent1, 100);
                break;
            case R.id.rl_interest:
                MobclickAgent.onEvent(mContext, "yue_join");
                // The response count is checked locally. It is decremented as soon as the request
                // is sent, not when the server confirms, and updateUjoin pushes the new value:
                // with 3 left the request goes out, ujoin becomes 2 and "2" is sent. At 0 or
                // below, dialog26 offers a purchase instead.
                if (ujoin > 0) {//有次数

                    //清空list，添加数据，避免发出去的数据有重复
                    params.clear();
                    // uid is the invitation owner and xuid is the viewer; agift "0" marks a
                    // response without a gift, and time is the current time from Data_Utils2.
                    params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                    params.add(new BasicNameValuePair("uid", user_id));
                    params.add(new BasicNameValuePair("xuid", myId));
                    params.add(new BasicNameValuePair("agift", "0"));
                    params.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
                    new InterestTask().execute(params);
                    ujoin--;
                    updateUjoin();
                } else {//没有次数，是否要购买
                    dialog26.showDialog();
                }
                break;
            case R.id.rl_take_gift:
                // The gift screen receives the viewer's and the owner's details together with the
                // invitation's id, label, time, location and type.
                Intent intent2 = new Intent(this, ActivityGift_Explanation.class);
                intent2.putExtra("my_id", getIntent().getStringExtra("my_id"));
                intent2.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
                intent2.putExtra("my_name", getIntent().getStringExtra("my_name"));
                intent2.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
                intent2.putExtra("my_city", getIntent().getStringExtra("my_id"));
                intent2.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
                intent2.putExtra("user_id", user_id);
                intent2.putExtra("user_name", user_name);
                intent2.putExtra("user_icon", user_icon);
                intent2.putExtra("age", age.getText().toString());
                intent2.putExtra("yid", getIntent().getStringExtra("yid"));
                intent2.putExtra("label", getIntent().getStringExtra("label"));
                intent2.putExtra("time", getIntent().getStringExtra("time"));//邀约时间
                intent2.putExtra("location", getIntent().getStringExtra("location"));//邀约详情中的地址
                intent2.putExtra("type", getIntent().getStringExtra("type"));

                startActivity(intent2);
                break;
            case R.id.rl_chat:
                startChat();
                break;
            case R.id.iv_afd_del:
                dialog4.show();
                break;
            // Confirm button of dialog4: asks the server to delete this invitation, with type "2"
            // and the yid.
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                break;
            case R.id.tv_md5_save:

                params.clear();
                params.add(new BasicNameValuePair("type", "2"));
                params.add(new BasicNameValuePair("yid", getIntent().getStringExtra("yid")));
                // Util.delDyIn runs off the main thread; its int result becomes the Handler
                // message id, where 1 means deleted and 0 means failed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        int result = Util.delDyIn(params);
                        mHandler.sendEmptyMessage(result);
                    }
                }).start();
                dialog4.dismiss();
                break;
        }
    }
    /**
     * Opens the chat with the owner without sending anything; reached through rl_chat, which
     * isResponse shows when the viewer has already responded.
     */
    private void startChat() {//自己到聊天界面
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

    // 响应聊天
    private void goChat() {
        // Called only after InterestTask gets "1". The steps are: build the invitation text, store
        // it as a type-8 message in the local log, add or update the owner in the local chat user
        // list, send it through JMessageClient with a custom notification, then open ChatActivity
        // with the owner.
        String title1 = getIntent().getStringExtra("label");
        String time1 = getIntent().getStringExtra("time");
        String location1 = getIntent().getStringExtra("location");
        // A hand-built object literal with unquoted keys that carries the invitation title, type,
        // the sender's name and a fixed interest text.
        String text = "{title:\"" + title1 + "\",type:\"" + getIntent().getStringExtra("type")
                + "\",name:\"" + getIntent().getStringExtra("my_name") + "\",text:\"我对这个邀约感兴趣\"}";
        // The Chat carries the owner's id, icon and name, the text, type 8, and the current
        // milliseconds as a string time, with 0 as its last argument.
        Chat chat = new Chat(user_id, user_icon, user_name, text, 8, "" + System.currentTimeMillis(), 0);
        db.addMessageLog(chat, getIntent().getStringExtra("my_id"));
        // 添加聊天对象
        Chat_User chatuser = new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), chat.getText(),
                chat.getIssend(), chat.getType(), 1);
        db.addUser(chatuser, true, getIntent().getStringExtra("my_id"));
        // The payload is the JSON from getSendChat, so the receiver gets the viewer's identity
        // rather than the owner fields stored locally in chat.
        cn.jpush.im.android.api.model.Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNotificationText(getIntent().getStringExtra("my_name") + ":" + "[邀约信息]");
        options.setNotificationTitle("来自" + getIntent().getStringExtra("my_name") + "的消息！");
        options.setCustomNotificationEnabled(true);
        JMessageClient.sendMessage(message, options);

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
     * Builds the outgoing payload: the viewer's id, icon and name plus the chat's text, type and
     * time, with issend fixed at 1. On JSONException it prints the trace and returns whatever
     * fields were added before the failure.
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
     * Downloads the voice note and prepares the player. All arguments are joined and trimmed into
     * one URL, the shown code passes exactly one, and FileHelper.DownLoad fetches the file.
     */
    class DownVoice extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... f) {
            FileHelper client = new FileHelper();
            String str = "";
            for (int i = 0; i < f.length; i++) {
                str += f[i];
            }
            return (client.DownLoad(str.trim()));

        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            // A failed download leaves play null, so rl0 taps stay ignored.
            if (result == null) {
                return;
            }
            Uri uri = Uri.fromFile(result);
            // Any earlier player is released before being replaced, so only one MediaPlayer is
            // held.
            if (play != null) {
                play.release();
            }
            play = MediaPlayer.create(mContext, uri);
            if (play == null) {
                return;
            }

            int duration = Integer.valueOf(play.getDuration());
            // Milliseconds are turned into seconds rounded half up: 2500 ms gives 2.5, which
            // becomes "3''", while 2400 ms gives "2''".
            int sec = new BigDecimal((double) duration / 1000).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            voice_duaration.setText(sec + "''");//设置秒数

        }
    }

    /**
     * Sends the response request built in onClick. "0" shows a failure toast and "1" a success
     * toast followed by goChat; any other string does nothing.
     */
    class InterestTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String> {// 感兴趣的task
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... arg0) {
            return Util.applyInvitation(arg0[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("0")) {
                showToast("响应失败,请重试");
            } else if (result.equals("1")) {
                showToast("响应成功");
                // 进行聊天发送
                goChat();
            }
        }
    }

    /**
     * Fetches the responder list for the invitation; the zhiding mode decides how the result is
     * used.
     */
    class ResponseTask extends AsyncTask<ArrayList<NameValuePair>, Integer, List<Data_Response>> {//响应列表的task

        @Override
        protected List<Data_Response> doInBackground(ArrayList<NameValuePair>... arg0) {
            return Util.getApplyInUsers(arg0[0]);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the pin request (code 100) greys out the pin button, matching
        // the state initData shows when the "top" extra is "1".
        if (resultCode == RESULT_OK&&requestCode == 100) {
            rl_zhiding.setBackgroundColor(getResources().getColor(R.color.gray));
            rl_zhiding.setEnabled(false);
            rl_zhiding.setFocusableInTouchMode(false);
            tv_zhiding.setText("已置顶");
        }
    }

    private MyDialog26 dialog26;
    private ImageView iv_bg;
    /**
     * Remaining response count: loaded from SharedPreDataBase in initParams, decremented per
     * response, replaced after a purchase and written back in onDestroy.
     */
    private int ujoin = 0;//感兴趣次数

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Caching the count lets the next opening of this screen start from the latest local
        // value.
        SharedPreDataBase.saveIntData("ujoin", ujoin);
        if (play != null) {
            play.release();
            play = null;
        }
    }

    /**
     * Sends ujoin with type "5" for the viewer on a worker thread. ujoin is read when run
     * executes, not when the thread is created, and the result of Util.updateAccount is ignored.
     */
    private void updateUjoin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //更新次数
                ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("uid", myId));
                list.add(new BasicNameValuePair("ujoin", ujoin + ""));
                list.add(new BasicNameValuePair("type", "5"));
                Util.updateAccount(list);
            }
        }).start();
    }

    /**
     * Created as a field, so it is bound to the main thread and delete results are handled there.
     * msg.what is the delDyIn result: 1 toasts success, sets RESULT_OK and finishes so the caller
     * can react, 0 toasts failure, and other values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 0:
                    showToast("删除失败！！！");
                    break;
                case 1:
                    showToast("删除成功！！！");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sing_details;
    }
}

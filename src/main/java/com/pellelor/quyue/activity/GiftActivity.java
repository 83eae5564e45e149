/*
 * Shows a grid of gifts and lets the user spend gold on one, in one of three modes chosen by the
 * "type" intent extra: no type sends a gift straight to another user, "0" adds a gift to the
 * user's own invitation named by yid, and "1" answers another user's invitation with a gift. The
 * balance is fetched by AccountTask in initData and onResume and copied into gold and key by
 * setCon; each send path checks gold against the chosen gift's value and otherwise opens
 * ActivityPay. A grid click stores mPosition and shows MyDialog with this activity as its
 * listener, so the dialog's send and cancel buttons come back through onClick. The direct path
 * plays a frame animation, logs the message in DBService, pushes it through JMessageClient for
 * non-robot users and updates the account on a thread; the invitation paths chain AddGift or
 * TakeGiftTask into UpAccount.
 */
package com.pellelor.quyue.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.pellelor.quyue.adapter.GiftAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Account;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.Data_Utils2;
import com.pellelor.quyue.util.EmojiUtil;
import com.pellelor.quyue.util.GetGiftList;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.quyue.view.MyDialog;
import com.pellelor.quyue.view.MyDialog3;
import com.pellelor.quyue.view.MyDialog4;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves this layout's views and the buttons inside MyDialog and MyDialog4, because
 * this activity is passed to both dialogs as their click listener.
 */
public class GiftActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "GiftActivity";
    //account
    private int key, gold, level;
    //1.礼物列表
    private GridView gv_gift;
    /**
     * Loaded once in initData and handed to GiftAdapter, so a grid position is also a valid index
     * into this list; mPosition relies on that.
     */
    private List<Gift> mList;
    private GiftAdapter mAdapter;

    private ImageView iv_gift_back;
    private CircleImageView civ_gift_icon;
    private TextView tv_gift_nickname;
    private ImageView iv_gift_sex;
    private TextView tv_gift_age;
    private LinearLayout ll_gift_sage;
    private TextView tv_gift_getmoney;
    private TextView tv_gift_what;
    private TextView tv_gift_why;
    private View mGiftGifBg; //整页底层布局
    private ImageView mGiftGif; //礼物gif

    //右上角金币余额
    private TextView tv_gift_tv3;

    private Context mContext;
    /**
     * Filled from intent extras in initData, and which ones are set depends on the mode: with type
     * "0" the user_* fields and the "sex" extra are not read, so user_id, user_icon and user_name
     * stay null.
     */
    private String user_id, my_id, user_icon, my_icon, user_name, my_name, yid;
    /**
     * Defaults to 1 when the extra is missing, so the direct path pushes through JMessage only if
     * the caller passes 0 explicitly.
     */
    private int isrobot;
    /**
     * Message code posted by showGiftGif after the animation delay and matched in mHandler.
     */
    private final int SENDGIFT = 2;

    private MyDialog mDialog;
    /**
     * Written on each grid click before the dialog shows and read by the send branch in onClick,
     * which indexes mList with it.
     */
    private int mPosition = 0; //当前点击的gift在gridview中的位置

    private DBService db;
    private MyDialog4 dialog4;

    /**
     * Shared request lists; each is cleared or rebuilt before it is filled, so repeated sends or
     * resumes don't pile up duplicate pairs.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> paramsGift = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> paramsTakeGift = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> upParams = new ArrayList<>();

    /**
     * Set in the type "1" send branch and read later by goChat, which parses it back to an int to
     * look up the gift's image and value in DBService.
     */
    private String takeGiftId; //要接受的礼物的id
    /**
     * Cost of the gift chosen in the type "1" path; UpAccount shows gold minus this value after a
     * successful update.
     */
    private int sPend = 0;
    /**
     * Value of the added gift in the type "0" path, read from DBService; a non-zero value makes
     * UpAccount close the screen instead of refreshing the balance label.
     */
    private int addGift = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SENDGIFT) {
                //动画结束后恢复默认大小并隐藏
                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
                p.width = p.height = dip2px(GiftActivity.this, 150);
                mGiftGif.setLayoutParams(p);
                mGiftGif.setVisibility(View.GONE);
                mGiftGifBg.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift;
    }

    @Override
    protected void initView() {
        // Single DBService instance used for message logs, conversation entries and gift lookups.
        db = DBService.getInstance(this);
        mContext = this;
        iv_gift_back = (ImageView) findViewById(R.id.iv_gift_back);
        civ_gift_icon = (CircleImageView) findViewById(R.id.civ_gift_icon);
        tv_gift_nickname = (TextView) findViewById(R.id.tv_gift_nickname);
        iv_gift_sex = (ImageView) findViewById(R.id.iv_gift_sex);
        tv_gift_age = (TextView) findViewById(R.id.tv_gift_age);
        gv_gift = (GridView) findViewById(R.id.gv_gift);
        ll_gift_sage = (LinearLayout) findViewById(R.id.ll_gift_sage);
        tv_gift_getmoney = (TextView) findViewById(R.id.tv_gift_getmoney);
        tv_gift_what = (TextView) findViewById(R.id.tv_gift_what);
        tv_gift_why = (TextView) findViewById(R.id.tv_gift_why);
        mGiftGif = (ImageView) findViewById(R.id.iv_gift_giftgif);
        mGiftGifBg = findViewById(R.id.v_gift_gifbg);
        tv_gift_tv3 = (TextView) findViewById(R.id.tv_gift_tv3);
    }

    @Override
    protected void initData() {
        mList = GetGiftList.getGifts(this);
        mAdapter = new GiftAdapter(this, mList);
        gv_gift.setAdapter(mAdapter);
        // A missing type means the direct gift mode; "0" and "1" are the two invitation modes, and
        // any other value sets no identities here.
        if (getIntent().getStringExtra("type") == null) {
            //直接向某人送礼的界面
            Log.i("TAG", "type=null");
            user_id = getIntent().getStringExtra("user_id");
            user_icon = getIntent().getStringExtra("user_icon");
            user_name = getIntent().getStringExtra("user_name");
            my_id = getIntent().getStringExtra("my_id");
            my_icon = getIntent().getStringExtra("my_icon");
            my_name = getIntent().getStringExtra("my_name");
            isrobot = getIntent().getIntExtra("isrobot", 1);
            Log.i("TAG", "ro==" + isrobot);
            Glide.with(GiftActivity.this).load(user_icon).into(civ_gift_icon);
            // The nickname goes through an EmojiUtil round trip with an empty replacement string
            // before it is displayed.
            tv_gift_nickname.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)),""));
            tv_gift_age.setText(getIntent().getStringExtra("age"));
        }else{
            if (getIntent().getStringExtra("type").equals("0")) {
                //本人为邀约追加礼物的界面
                Log.i("TAG", "type=0");
                yid = getIntent().getStringExtra("yid");
                my_id = getIntent().getStringExtra("my_id");
                my_icon = getIntent().getStringExtra("my_icon");
                my_name = getIntent().getStringExtra("my_name");
                Glide.with(GiftActivity.this).load(my_icon).into(civ_gift_icon);
                tv_gift_nickname.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(my_name)),""));
                // In this mode age is read as an int extra with default 1, unlike the other modes,
                // which read it as a string.
                tv_gift_age.setText(""+getIntent().getIntExtra("age", 1));
            }else if (getIntent().getStringExtra("type").equals("1")) {
                //回应他人邀约的界面
                Log.i("TAG", "type=1");
                yid = getIntent().getStringExtra("yid");
                Log.i("TAG", "yid=="+yid);
                isrobot = getIntent().getIntExtra("isrobot", 1);
                Log.i("TAG", "isrobot=="+isrobot);
                user_id = getIntent().getStringExtra("user_id");
                user_icon = getIntent().getStringExtra("user_icon");
                user_name = getIntent().getStringExtra("user_name");
                my_id = getIntent().getStringExtra("my_id");
                my_icon = getIntent().getStringExtra("my_icon");
                my_name = getIntent().getStringExtra("my_name");
                Glide.with(GiftActivity.this).load(user_icon).into(civ_gift_icon);
                tv_gift_nickname.setText(EmojiUtil.replaceEmojiFromByte(EmojiUtil.toEmojiFromByte(EmojiUtil.toByteFromEmoji(user_name)),""));
                // A missing age shows an empty label rather than null text.
                if (getIntent().getStringExtra("age") != null) {
                    tv_gift_age.setText(getIntent().getStringExtra("age"));
                }else{
                    tv_gift_age.setText("");
                }
            }
        }

        // A "2" turns the badge pink with the girl icon; any other non-null value keeps the
        // layout's default look; a missing extra hides both badge views.
        if (getIntent().getStringExtra("sex") != null) {
            if (getIntent().getStringExtra("sex").equals("2")) {
                ll_gift_sage.setBackgroundColor(0xFFFCA6CF);
                iv_gift_sex.setImageResource(R.drawable.girl);
            }
        }else{
            ll_gift_sage.setVisibility(View.GONE);
            iv_gift_sex.setVisibility(View.GONE);
        }

        //账户信息
        params.add(new BasicNameValuePair("uid", my_id));
        // First balance fetch; onResume also fetches, so a fresh launch issues two account
        // requests.
        new AccountTask().execute(params);
    }

    @Override
    protected void initEvents() {
        iv_gift_back.setOnClickListener(this);
        tv_gift_getmoney.setOnClickListener(this);
        tv_gift_what.setOnClickListener(this);
        tv_gift_why.setOnClickListener(this);
        mGiftGifBg.setOnClickListener(this);

        // Captured because inside the anonymous item listener, this would refer to that listener
        // rather than the activity.
        GiftActivity onClickListener = this;
        gv_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The overlay goes up behind the dialog; since the dialog can't be cancelled by
                // back or outside touches, only its send or cancel button closes it, and each of
                // those hides or keeps the overlay itself.
                mGiftGifBg.setVisibility(View.VISIBLE);
                mDialog = new MyDialog(GiftActivity.this,R.style.GiftDialog,mList.get(position),onClickListener);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
                mPosition = position;
                mDialog.show();
            }
        });

    }

    @Override
    protected void onResume() {
        // Clearing first keeps exactly one uid pair; refetching here updates the balance after
        // returning from ActivityPay.
        params.clear();
        params.add(new BasicNameValuePair("uid", my_id));
        new AccountTask().execute(params);
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Only type "0" asks for confirmation; the MyDialog4 is built once and reused, and its two
        // buttons are handled in onClick as tv_md5_cancel and tv_md5_save.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equals("0")) {
                //追加礼物界面退出前提示确认
                if (dialog4 == null) {
                    dialog4 = new MyDialog4(this, R.style.Dialog, this, "确认退出","确认");
                }
                dialog4.show();
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * A null account leaves gold, key, level and the label as they were, so if the first fetch
     * returns null gold stays 0 and any gift with a positive value fails the balance check.
     */
    private void setCon(Account mInfo) {
        if (mInfo != null) {
            gold = mInfo.getGold();
            key = mInfo.getKey();
            level = mInfo.getLevel();
            tv_gift_tv3.setText(""+gold);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gift_back:
                finish();
                break;
            // Send button of MyDialog; the dialog is dismissed first, then the branch depends on
            // the mode.
            case R.id.tv_gift_dialogsend:
                //点击发送
                mDialog.dismiss();

                if (getIntent().getStringExtra("type") == null) {
                    // Direct path: with gold 100 and a gift worth 30, the animation plays, gold
                    // becomes 70 locally and on screen, and 70 is then sent to the server.
                    if (gold >= mList.get(mPosition).getValue()) {
                        //点击确认购买
                        showGiftGif(mList.get(mPosition).getGif_id());
                        gold -= mList.get(mPosition).getValue();
                        tv_gift_tv3.setText(""+gold);

                        // Gift payload is built by string concatenation with unquoted keys,
                        // carrying the image, id and value; it is stored as message type 3.
                        String text = "{img:\""+mList.get(mPosition).getGift_img()+"\",id:\""+mList.get(mPosition).getGif_id()+"\",value:\""+mList.get(mPosition).getValue()+"\"}";
                        Chat chat = new Chat(user_id, user_icon, user_name, text, 3, ""+System.currentTimeMillis(), 0);
                        // The message is logged under my_id, and addUser refreshes the
                        // conversation entry for the recipient with the isrobot flag.
                        db.addMessageLog(chat, my_id);
                        Chat_User chat_User = new Chat_User(user_id, chat.getIcon(), chat.getName(),chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(), isrobot);
                        db.addUser(chat_User, false, my_id);

                        // Only users flagged 0 get a JMessage push; the body is the sender-side
                        // JSON from getSendChat, with a custom notification title and text.
                        if (isrobot == 0) {
                            //jmessage
                            cn.jpush.im.android.api.model.Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));

                            MessageSendingOptions options = new MessageSendingOptions();
                            options.setNotificationText(my_name+":"+"[礼物]");
                            options.setNotificationTitle("来自"+my_name+"的消息！");
                            options.setCustomNotificationEnabled(true);
                            JMessageClient.sendMessage(message, options);
                        }

                        // The server update runs on a plain thread and its result is not read; the
                        // params field gets a new list here, which onResume later clears and
                        // reuses.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                params = new ArrayList<NameValuePair>();
                                params.add(new BasicNameValuePair("uid", my_id));
                                params.add(new BasicNameValuePair("gold", gold+""));
                                params.add(new BasicNameValuePair("ukey", key+""));
                                params.add(new BasicNameValuePair("type", "1"));
                                Util.updateAccount(params);
                            }
                        }).start();

                    }else {
                        // Not enough gold: the overlay becomes invisible, a toast shows, and
                        // ActivityPay opens with the current balance.
                        mGiftGifBg.setVisibility(View.INVISIBLE);
                        showToast("乐币不够");
                        Intent intent = new Intent(this, ActivityPay.class);
                        intent.putExtra("my_id", my_id);
                        intent.putExtra("my_icon", my_icon);
                        intent.putExtra("my_name", my_name);
                        intent.putExtra("gold", gold);
                        intent.putExtra("my_id", my_id);
                        startActivity(intent);
                    }
                }else{
                    if (getIntent().getStringExtra("type").equals("0")) {
                        //本人为邀约追加礼物  确认发送
                        mGiftGifBg.setVisibility(View.INVISIBLE);
                        // The check uses the value in the gift list, while the amount later
                        // charged, addGift, is read from DBService for the same gift id.
                        if (gold >= mList.get(mPosition).getValue()) {
                            String giftId = String.valueOf(mList.get(mPosition).getGif_id());
                            paramsGift.clear();
                            paramsGift.add(new BasicNameValuePair("yid", yid));
                            paramsGift.add(new BasicNameValuePair("igift", giftId));//igift:邀请礼物类型
                            // giftId came from an int, so parseInt turns it back without failing.
                            addGift = db.getGiftValue(Integer.parseInt(giftId));
                            new AddGift().execute(paramsGift);
                        }else {
                            showToast("乐币不够");
                            Intent intent = new Intent(this, ActivityPay.class);
                            intent.putExtra("my_id", my_id);
                            intent.putExtra("my_icon", my_icon);
                            intent.putExtra("my_name", my_name);
                            intent.putExtra("gold", gold);
                            startActivity(intent);
                        }
                    }else if (getIntent().getStringExtra("type").equals("1")) {
                        // Answering an invitation: the cost is kept in sPend, and the request
                        // carries the invitation, both user ids, the gift id and today's time from
                        // Data_Utils2.
                        if (gold >= mList.get(mPosition).getValue()) {
                            //回应他人邀约 确认发送
                            takeGiftId = String.valueOf(mList.get(mPosition).getGif_id()); //要回应的礼物id
                            sPend = mList.get(mPosition).getValue();
                            paramsTakeGift.clear();
                            paramsTakeGift.add(new BasicNameValuePair("yid", yid));
                            paramsTakeGift.add(new BasicNameValuePair("uid", user_id));
                            paramsTakeGift.add(new BasicNameValuePair("xuid", my_id));
                            paramsTakeGift.add(new BasicNameValuePair("agift", takeGiftId));
                            paramsTakeGift.add(new BasicNameValuePair("time", Data_Utils2.getCurrentTime_Today()));
                            new TakeGiftTask().execute(paramsTakeGift);
                        }else{
                            showToast("乐币不够");
                            Intent intent = new Intent(this, ActivityPay.class);
                            intent.putExtra("my_id", my_id);
                            intent.putExtra("my_icon", my_icon);
                            intent.putExtra("my_name", my_name);
                            intent.putExtra("gold", gold);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Closing without sending hides the overlay fully, unlike the insufficient-gold case,
            // which leaves it invisible.
            case R.id.iv_gift_dialogcancel:
                //点击关闭dialog
                mDialog.dismiss();
                mGiftGifBg.setVisibility(View.GONE);
                break;
            // Opens the top-up screen with the current balance; onResume refetches the account on
            // return.
            case R.id.tv_gift_getmoney:
                Intent intent = new Intent(this, ActivityPay.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                intent.putExtra("gold", gold);
                startActivity(intent);
                break;
            // Info dialog text: coins spent on a gift are refunded if the other side doesn't reply
            // within 14 days.
            case R.id.tv_gift_what:
                MyDialog3 dialog3 = new MyDialog3(this, R.style.Dialog, "若对方两周（14天）内都不回应您任何消息（含评论），系统将自动全额退还您购买礼物的乐币。\n（为有效交友，我们建议您不要向没有通过视频认证的女生送礼！）");
                dialog3.show();
                break;
            // Info dialog text: reasons to send gifts, including that a received gift adds charm
            // value.
            case R.id.tv_gift_why:
                MyDialog3 dialog32 = new MyDialog3(this, R.style.Dialog, "1.女生都喜欢大方的男人，虽然只是虚拟礼物，但她会有种被喜欢被认可的美妙感觉，从而大大提高交友成功率。\n" +
                        "2.女生收到虚拟礼物后，会增加相应的魅力值。");
                dialog32.show();
                break;
            // Buttons of the MyDialog4 exit prompt shown by onBackPressed in type "0": cancel
            // stays here, save confirms and closes the screen.
            case R.id.tv_md5_cancel:
                dialog4.dismiss();
                break;
            case R.id.tv_md5_save:
                dialog4.dismiss();
                finish();
                break;
        }
    }


    /**
     * Gift id n from 1 to 13 plays gift(n-1)anima, and delay is that animation's length in
     * milliseconds before mHandler hides it. Id 7 sets the view to 150dp, ids 10 to 12 to 250dp,
     * and the others keep the current size, which the handler resets to 150dp after every run. An
     * id outside 1 to 13 changes no image and leaves delay at 0, so the handler hides the view at
     * once. Example: id 10 shows at 250dp and is reset and hidden after 1000 ms.
     */
    private void showGiftGif(int id){
        int delay = 0;
        mGiftGif.setVisibility(View.VISIBLE);
        if (id == 1) {
            mGiftGif.setImageResource(R.anim.gift0anima);
            // The cast holds only if the resource is an animation-list drawable; start runs the
            // frames on the view.
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1450;
        }else if (id == 2) {
            mGiftGif.setImageResource(R.anim.gift1anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1450;
        }else if (id == 3) {
            mGiftGif.setImageResource(R.anim.gift2anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1450;
        }else if (id == 4) {
            mGiftGif.setImageResource(R.anim.gift3anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1100;
        }else if (id == 5) {
            mGiftGif.setImageResource(R.anim.gift4anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1000;
        }else if (id == 6) {
            mGiftGif.setImageResource(R.anim.gift5anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1250;
        }else if (id == 7) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            p.width = p.height = dip2px(this, 150);
            mGiftGif.setLayoutParams(p);

            mGiftGif.setImageResource(R.anim.gift6anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1400;
        }else if (id == 8) {
            mGiftGif.setImageResource(R.anim.gift7anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 900;
        }else if (id == 9) {
            mGiftGif.setImageResource(R.anim.gift8anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 950;
        }else if (id == 10) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            p.width = p.height = dip2px(this, 250);
            mGiftGif.setLayoutParams(p);

            mGiftGif.setImageResource(R.anim.gift9anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1000;
        }else if (id == 11) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            p.width = p.height = dip2px(this, 250);
            mGiftGif.setLayoutParams(p);

            mGiftGif.setImageResource(R.anim.gift10anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1000;
        }else if (id == 12) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mGiftGif.getLayoutParams();
            p.width = p.height = dip2px(this, 250);
            mGiftGif.setLayoutParams(p);

            mGiftGif.setImageResource(R.anim.gift11anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1200;
        }else if (id == 13) {
            mGiftGif.setImageResource(R.anim.gift12anima);
            AnimationDrawable ad = (AnimationDrawable) mGiftGif.getDrawable();
            ad.start();
            delay = 1000;
        }
        mHandler.sendEmptyMessageDelayed(SENDGIFT, delay);
    }

    /**
     * Converts dp to pixels with the screen density; for example, 150dp at density 2.0 gives
     * 300px, and the cast drops any fraction.
     */
    private int dip2px(Context context, float dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Builds the JMessage body from the sender's own id, icon and name plus the chat's text, type
     * and time, with issend fixed at 1 while the local copy stores 0. A JSONException is only
     * printed, and whatever was put so far is still returned.
     */
    private String getSendChat(Chat chat){
        JSONObject o = new JSONObject();
        try {
            o.put("user_id", my_id);
            o.put("icon", my_icon);
            o.put("name", my_name);
            o.put("text", chat.getText());
            o.put("type", chat.getType());
            o.put("time", chat.getTime());
            o.put("issend", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    /**
     * Only a server result of 1 acts: in the type "0" path addGift is non-zero and the screen
     * closes; otherwise the label shows gold minus sPend, for example 100 minus 40 gives 60, while
     * the gold field itself is left unchanged.
     */
    class UpAccount extends AsyncTask<ArrayList<NameValuePair>, Integer, Integer>{
        @Override
        protected Integer doInBackground(ArrayList<NameValuePair>... params) {
            return Util.updateAccount(params[0]);
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result != 0 && result == 1) {
                if (addGift != 0) {
                    finish();
                }else {
                    tv_gift_tv3.setText(""+(gold - sPend));
                }
            }
        }
    }

    /**
     * A result of "0" shows a failure toast and "1" updates the account and opens the chat; any
     * other string does nothing.
     */
    class TakeGiftTask extends AsyncTask<ArrayList<NameValuePair>, Integer, String>{
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.applyInvitation(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("TAG", "result-takegift=="+result);
            if (result.equals("0")) {
                showToast("响应失败");
            }else if (result.equals("1")) {
                showToast("响应成功");
                upParams.clear();
                upParams.add(new BasicNameValuePair("uid", my_id));
                upParams.add(new BasicNameValuePair("gold", (gold - sPend)+""));
                upParams.add(new BasicNameValuePair("ukey", key+""));
                upParams.add(new BasicNameValuePair("type", "1"));
                // UpAccount runs in the background while goChat runs right away, so the chat
                // screen starts before the account update returns.
                new UpAccount().execute(upParams);
                goChat();
            }
        }
    }


    /**
     * Adds a gift to the user's own invitation; on "1" it charges addGift through UpAccount and
     * closes the screen, otherwise it shows a failure toast.
     */
    class AddGift extends AsyncTask<ArrayList<NameValuePair>, Integer, String>{
        @Override
        protected String doInBackground(ArrayList<NameValuePair>... params) {
            return Util.giftInvitaion(params[0]);
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equals("1")) {
                showToast("追加礼物成功");
                upParams.clear();
                upParams.add(new BasicNameValuePair("uid", my_id));
                upParams.add(new BasicNameValuePair("gold", (gold - addGift)+""));
                upParams.add(new BasicNameValuePair("type", "1"));
                upParams.add(new BasicNameValuePair("ukey", key+""));
                new UpAccount().execute(upParams);
                // The screen closes right after the update starts, without waiting for UpAccount's
                // result.
                finish();
            }else{
                showToast("追加礼物失败");
            }
        }
    }

    /**
     * Its background step returns 1 without doing any work, and onPostExecute only calls super.
     */
    class asynGift extends AsyncTask<NameValuePair, Integer, Integer>{

        @Override
        protected Integer doInBackground(NameValuePair... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches the account for the uid in the given list and passes the result, possibly null, to
     * setCon on the UI thread.
     */
    class AccountTask extends AsyncTask<ArrayList<NameValuePair>, Integer, Account>{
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


    /**
     * 回应邀约成功后，发送消息给对方并进入聊天界面
     */
    private void goChat(){
        // Builds a type 8 message from the invitation extras (label, type2), the gift's image and
        // value from DBService, the gift id, the sender name and a fixed interest text, then logs
        // it, pushes it and opens the chat.
        String label = getIntent().getStringExtra("label");
        getIntent().getStringExtra("time");
        getIntent().getStringExtra("location");
        String giftImg = db.getGiftImg(Integer.parseInt(takeGiftId));
        int giftValue = db.getGiftValue(Integer.parseInt(takeGiftId));
        String text = "{title:\""+label+"\",type:\""+getIntent().getStringExtra("type2")+"\",img:\""+giftImg+"\",value:\""+giftValue+"\",giftid:\""+ takeGiftId +"\", name:\""+getIntent().getStringExtra("my_name")+"\",text:\"我对这个邀约感兴趣\"}";
        Chat chat = new Chat(user_id, user_icon, user_name, text, 8, ""+System.currentTimeMillis(), 0);
        db.addMessageLog(chat, getIntent().getStringExtra("my_id"));
        // The conversation entry is stored with the robot flag fixed at 1 and addUser's flag set
        // to true, unlike the direct path, which passes isrobot and false.
        Chat_User chat_User = new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(),chat.getTime(), chat.getText(), chat.getIssend(), chat.getType(), 1);
        db.addUser(chat_User, true, getIntent().getStringExtra("my_id"));

        //jmessage
        cn.jpush.im.android.api.model.Message message = JMessageClient.createSingleTextMessage(user_id, getSendChat(chat));

        MessageSendingOptions options = new MessageSendingOptions();
        options.setNotificationText(my_name+":"+"[礼物]");
        options.setNotificationTitle("来自"+my_name+"的消息！");
        options.setCustomNotificationEnabled(true);
        JMessageClient.sendMessage(message, options);

        //进入聊天界面
        Intent mIntent = new Intent(mContext, ChatActivity.class);
        mIntent.putExtra("my_id", getIntent().getStringExtra("my_id"));
        mIntent.putExtra("my_icon", getIntent().getStringExtra("my_icon"));
        mIntent.putExtra("my_name", getIntent().getStringExtra("my_name"));
        mIntent.putExtra("my_sex", getIntent().getIntExtra("my_sex", 0));
        mIntent.putExtra("my_city", getIntent().getStringExtra("my_city"));
        mIntent.putExtra("isrobot", getIntent().getIntExtra("ro", 0));
        mIntent.putExtra("user_id", user_id);
        mIntent.putExtra("user_name", user_name);
        mIntent.putExtra("user_icon", user_icon);
        startActivity(mIntent);
        // Closing this screen means back from the chat skips the gift grid.
        finish();
    }

}

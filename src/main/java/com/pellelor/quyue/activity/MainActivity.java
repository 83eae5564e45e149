package com.pellelor.quyue.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.Level;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.fragment.FragMentHome;
import com.pellelor.quyue.fragment.FragMentInvitation;
import com.pellelor.quyue.fragment.MessageFragment;
import com.pellelor.quyue.fragment.MyFragment;
import com.pellelor.quyue.view.CustomViewPager;
import com.pellelor.quyue.db.SharedPreDataBase;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.MyDialog25;
import com.pellelor.quyue.view.MyDialog26;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.api.BasicCallback;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The main screen after a login: logs the user in to the chat service and hosts the bottom tabs
 * (home, invitations, messages, me).
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    public static Context mContext;

    private TextView[] tabs;
    private CustomViewPager pager;
    private final Fragment[] fragments = {new FragMentHome(), new FragMentInvitation(), new MessageFragment(), new MyFragment()};
    private int current = -1;

    /** The extras a login hands to this screen. */
    static Intent loginIntent(Context context, MyInfo myInfo, String longitude, String latitude) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("my_id", myInfo.getMy_id());
        intent.putExtra("password", myInfo.getPassword());
        intent.putExtra("my_name", myInfo.getName());
        intent.putExtra("my_icon", myInfo.getIcon());
        intent.putExtra("my_sex", myInfo.getSex());
        intent.putExtra("my_city", myInfo.getCity());
        intent.putExtra("my_vip", myInfo.getVip());
        intent.putExtra("my_age", myInfo.getAge());
        intent.putExtra("my_bg", myInfo.getBg_img());
        intent.putExtra("verify", myInfo.getVerify());
        intent.putExtra("my_gold", myInfo.getGold());
        intent.putExtra("my_key", myInfo.getKey());
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mContext = this;
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_main_home), (TextView) findViewById(R.id.tv_main_invitation),
                (TextView) findViewById(R.id.tv_main_message), (TextView) findViewById(R.id.tv_main_my)};
        pager = (CustomViewPager) findViewById(R.id.vp_main_content);
        pager.setCanScroll(false);
        pager.setOffscreenPageLimit(fragments.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    @Override
    protected void initData() {
        MainActivityPermissionsDispatcher.requestPersWithPermissionCheck(this);
        JMessageClient.login(getIntent().getStringExtra("my_id"), getIntent().getStringExtra("password"), new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                Logg.i(TAG, "IM login: " + code + " " + desc);
            }
        });
        receiveMessages();
        select(0);
        saveInfo();
        loadCatalogues();
    }

    /**
     * Caches what the server keeps for the local tables, on one worker: the gifts and the level bands once (gift,
     * level tables), the goods on sale afresh (goods), the user's coupons and own scores once (coupon, mylevel), and the
     * first page of the ranking (排行榜) as the home page's top users, after which the home tab reloads its row.
     */
    private void loadCatalogues() {
        final DBService db = DBService.getInstance(this);
        final String my_id = getIntent().getStringExtra("my_id");
        final Handler myLevel = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Level mine = (Level) msg.obj;
                if (!db.hasMyLevel(my_id)) {
                    db.savaMyLevel(my_id, mine.getActive(), mine.getCharm(), mine.getRich());
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("uid", my_id));
                if (db.getAllGift().isEmpty()) {
                    for (Gift gift : Util.getGifts()) {
                        db.addGift(gift);
                    }
                }
                if (db.getLevel(0) == 0) {
                    for (Level level : Util.getLevels()) {
                        db.savaLevel(level.getMin(), level.getMax(), level.getLevel());
                    }
                }
                List<Good> goods = Util.getGoods();
                if (!goods.isEmpty()) {
                    db.delGoods();
                    for (Good good : goods) {
                        db.savaGoods(Integer.parseInt(good.getId()), good.getMoney(), good.getContent(), good.getImg(), good.getType());
                    }
                }
                if ("".equals(db.getEndTime(my_id))) {
                    for (Coupon coupon : Util.getConpon(params)) {
                        db.addConpon(coupon, my_id);
                    }
                }
                if (!db.hasMyLevel(my_id)) {
                    Util.getAccount2(MainActivity.this, params, myLevel);
                }
                params.add(new BasicNameValuePair("page", "1"));
                List<TopUser> ranking = Util.getRanklist(params, new Handler(Looper.getMainLooper()));
                if (!ranking.isEmpty()) {
                    db.delTopUser();
                    for (TopUser user : ranking) {
                        db.addTopUser(user);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((FragMentHome) fragments[0]).initPHB();
                    }
                });
            }
        }).start();
    }

    /** The chat messages sent to this user come to onEventMainThread while this screen is open. */
    private void receiveMessages() {
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * A chat message to this user. The sender's ChatActivity sends its chat row as JSON (getSendChat: the text of a
     * text message, the "chat" extra of a picture or a voice note); it goes into the local chat log and conversation
     * list as the other side's, one more unread, with the picture or voice file received as its text. A recall
     * (type 20) replaces the message sent at that time with the recall notice (21). The messages tab and an open
     * chat ("com.pellelor.queyue.newMessage") then reload.
     */
    public void onEventMainThread(MessageEvent event) {
        MessageContent content = event.getMessage().getContent();
        String my_id = getIntent().getStringExtra("my_id");
        DBService db = DBService.getInstance(this);
        try {
            JSONObject json = new JSONObject(String.valueOf(content instanceof TextContent
                    ? ((TextContent) content).getText() : content.getStringExtras().get("chat")));
            String text = json.getString("text");
            int type = json.getInt("type");
            if (content instanceof ImageContent) {
                text = ((ImageContent) content).getFile().getAbsolutePath();
            } else if (content instanceof VoiceContent) {
                text = ((VoiceContent) content).getFile().getAbsolutePath();
            }
            if (type == 20) {
                db.delMessageLog(json.getString("user_id"), my_id, json.getString("time"));
                type = 21;
            }
            Chat chat = new Chat(json.getString("user_id"), json.optString("icon"), json.optString("name"), text, type,
                    json.getString("time"), json.getInt("issend"));
            if (content instanceof VoiceContent) {
                chat.setImgW(((VoiceContent) content).getDuration());
            }
            db.addMessageLog(chat, my_id);
            db.addUser(new Chat_User(chat.getUser_id(), chat.getIcon(), chat.getName(), chat.getTime(), text,
                    chat.getIssend(), type, 0), true, my_id);
        } catch (JSONException e) {
            Logg.e(TAG, "not a chat message: " + e);
            return;
        }
        if (fragments[2].getView() != null) {
            ((MessageFragment) fragments[2]).updataData();
        }
        sendBroadcast(new Intent("com.pellelor.queyue.newMessage"));
    }

    @Override
    protected void onDestroy() {
        JMessageClient.unregisterEventReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void initEvents() {
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    private void select(int index) {
        current = index;
        pager.setCurrentItem(index, false);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == current ? getResources().getColor(R.color.colorAccent) : Color.GRAY);
        }
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestPers() {
        Logg.e(TAG, "权限请求成功");
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void persDenied() {
        MainActivityPermissionsDispatcher.requestPersWithPermissionCheck(this);
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void persNever() {
        showPermissionDialog("缺少必要权限", "请点击“去设置”打开app所需必要权限\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private MyDialog25 dialog25;
    private MyDialog26 dialog26;
    private String payTag25, payTag26;

    /**
     * 超级曝光: starts thirty minutes of super exposure ("isSuperExposure", "SuperExposureTime"),
     * which the messages tab counts down. A running one is not restarted.
     */
    public void startRocket() {
        if (SharedPreDataBase.getBooleanData("isSuperExposure")
                && (System.currentTimeMillis() - SharedPreDataBase.getLong("SuperExposureTime")) / 1000 / 60 < 30) {
            showToast("超级曝光进行中");
            return;
        }
        SharedPreDataBase.saveLong("SuperExposureTime", System.currentTimeMillis());
        SharedPreDataBase.saveBooleanData("isSuperExposure", true);
        showToast("超级曝光已开启");
        ((MessageFragment) fragments[2]).haveClickedRocket();
    }

    /** Shows the unread message count on the messages tab. */
    public void upAllnum(int total) {
        tabs[2].setText(total > 0 ? "消息(" + total + ")" : "消息");
    }

    /** Opens the VIP purchase dialog at the given page; payTag routes the WeChat result back here. */
    public void showDialog25(int page, String payTag) {
        if (dialog25 == null) {
            dialog25 = new MyDialog25();
            dialog25.getReady(getIntent().getStringExtra("my_id"), getSupportFragmentManager(), this, TAG);
        }
        payTag25 = payTag;
        dialog25.showDialog(page, payTag);
    }

    /** Opens the "who likes me" purchase dialog (MyDialog26 type 6). */
    public void showDiaLog26(String payTag) {
        if (dialog26 == null) {
            dialog26 = new MyDialog26();
            dialog26.getReady(getIntent().getStringExtra("my_id"), getSupportFragmentManager(), this, 6, TAG);
        }
        payTag26 = payTag;
        dialog26.setTypeAndTag(6, payTag);
        dialog26.showDialog(payTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment result is consumed once and reaches the dialog whose pay tag it carries;
        // a code of 0 counts as success.
        if (App.getApp().isOnPay()) {
            App.getApp().setOnPay(false);
            boolean success = App.getApp().getPayWxResultCode() == 0;
            if (dialog25 != null && TextUtils.equals(payTag25, App.getApp().getPayTag())) {
                if (success) {
                    dialog25.wxsuccess();
                } else {
                    dialog25.wxfailure();
                }
            } else if (dialog26 != null && TextUtils.equals(payTag26, App.getApp().getPayTag())) {
                if (success) {
                    dialog26.wxsuccess();
                } else {
                    dialog26.wxfailure();
                }
            }
            App.getApp().setPayWxResultCode(-1);
        }
    }

    /** Keeps the login's profile and place in the user's info prefs, where the tabs and the screens they open read them. */
    private void saveInfo() {
        getSharedPreferences(getIntent().getStringExtra("my_id") + "info", MODE_PRIVATE).edit()
                .putString("my_id", getIntent().getStringExtra("my_id"))
                .putString("my_name", getIntent().getStringExtra("my_name"))
                .putString("my_icon", getIntent().getStringExtra("my_icon"))
                .putInt("my_age", getIntent().getIntExtra("my_age", 0))
                .putInt("my_vip", getIntent().getIntExtra("my_vip", 1))
                .putString("longitude", getIntent().getStringExtra("longitude"))
                .putString("latitude", getIntent().getStringExtra("latitude"))
                .putInt("sex", getIntent().getIntExtra("my_sex", 0))
                .putString("city", getIntent().getStringExtra("my_city"))
                .putInt("verify", getIntent().getIntExtra("verify", 0)).apply();
    }

}

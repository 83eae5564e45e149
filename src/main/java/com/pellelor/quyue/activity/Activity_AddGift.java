/*
 * Gift prompt screen that shows the user's avatar, grants a one-time gold bonus, and lets the user
 * go on to GiftActivity or leave. initData reads the profile extras into fields that onClick later
 * forwards, so it must run before the pick label is tapped. Preference files keyed by the user id
 * hold the one-time bonus flag and the chat flag.
 */
package com.pellelor.quyue.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.Util;
import com.pellelor.quyue.view.CircleImageView;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class Activity_AddGift extends BaseActivity implements View.OnClickListener {

    private CircleImageView head;
    private ImageView back;
    private ImageView finish;
    private TextView tv_pick;
    private SharedPreferences.Editor infoEditor;
    private SharedPreferences spinfo;
    private Context mContext;
    private String my_id;
    private String my_icon;
    private String my_name;
    private String my_city;
    private int my_age;
    private int my_sex;
    private String yid;
    private String icon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addgift;
    }

    @Override
    protected void initView() {
        mContext = getContext();
        finish = (ImageView) findViewById(R.id.finish);
        tv_pick = (TextView) findViewById(R.id.tv_pick);
        head = (CircleImageView) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
    }

    @Override
    protected void initEvents() {
        finish.setOnClickListener(this);
        tv_pick.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        yid = getIntent().getStringExtra("yid");
        Log.i("TAG", "yid==" + yid);
        spinfo = getSharedPreferences(getIntent().getStringExtra("my_id") + "info", Context.MODE_PRIVATE);
        infoEditor = spinfo.edit();
        my_id = getIntent().getStringExtra("my_id");
        SharedPreferences sp = getSharedPreferences(my_id, MODE_PRIVATE);
        // The flag lives in a preference file named after the user id, so each user gets the bonus
        // once on this device.
        boolean issendyy = sp.getBoolean("issendyy", false);
        if (!issendyy) {
            // The flag is committed before the update thread starts, so a failed update is not
            // retried on a later visit.
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("issendyy", true);
            ed.commit();
            // The account read and update run off the UI thread; nothing here waits for them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // the same parameter list (including uid) is reused for the update
                    ArrayList params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("uid", my_id));
                    // Adds one to the current gold, for example 10 becomes 11, and sends it with
                    // type 4.
                    int s = Util.getAccount(params).getGold() + 1;
                    params.add(new BasicNameValuePair("gold", s + ""));
                    params.add(new BasicNameValuePair("type", "4"));
                    Util.updateAccount(params);
                }
            }).start();
        }
        if (getIntent().getIntExtra("cantoChat", 0) == 1) {
            // Stores a gochat flag in the user's istochat preference file when the caller passed
            // cantoChat 1.
            SharedPreferences sp2 = getSharedPreferences(my_id + "istochat", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed2 = sp2.edit();
            ed2.putBoolean("gochat", true);
            ed2.commit();
        }
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        my_city = getIntent().getStringExtra("my_city");
        // Age and sex must arrive as numeric strings; a missing or non-numeric extra makes
        // parseInt throw.
        my_age = Integer.parseInt(getIntent().getStringExtra("my_age"));
        my_sex = Integer.parseInt(getIntent().getStringExtra("my_sex"));
        Glide.with(mContext).load(my_icon).into(head);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can track this page's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.tv_pick:
                Intent i = new Intent(this, GiftActivity.class);
                i.putExtra("my_id", my_id);
                i.putExtra("my_icon", my_icon);
                i.putExtra("my_name", my_name);
                i.putExtra("my_city", my_city);
                // Age is forwarded as an int under the key age, while sex is sent as a string.
                i.putExtra("age", my_age);
                i.putExtra("type", "0");
                i.putExtra("isrobot", 0);
                i.putExtra("sex", "" + my_sex);
                i.putExtra("yid", yid);
                startActivity(i);
                // Closing this prompt means back from GiftActivity skips it.
                finish();
                break;

            case R.id.back:
                finish();
                break;
        }
    }
}

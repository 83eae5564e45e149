package com.pellelor.quyue.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.Logg;
import com.pellelor.yuemo.R;

import cn.jpush.im.android.api.JMessageClient;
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
        select(0);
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
}

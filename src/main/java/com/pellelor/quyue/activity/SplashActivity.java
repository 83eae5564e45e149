package com.pellelor.quyue.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/** The launcher: asks for the permissions, then logs the saved account in again, or opens the landing. */
@RuntimePermissions
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        SplashActivityPermissionsDispatcher.needsPerWithPermissionCheck(this);
    }

    @Override
    protected void initEvents() {
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPer() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        String account = sp.getString("account", "");
        String password = sp.getString("password", "");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            goLanding();
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("psd", password));
        params.add(new BasicNameValuePair("uid", account));
        params.add(new BasicNameValuePair("type", "5"));
        new LoginTask().execute(params);
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPerDenied() {
        SplashActivityPermissionsDispatcher.needsPerWithPermissionCheck(this);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPerNever() {
        showPermissionDialog("缺少必要权限", "请点击“去设置”打开app所需必要权限\n\n请在设置-应用-约mo-权限中开启权限", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void goLanding() {
        startActivity(new Intent(this, LoginAndReg.class).putExtra("longitude", "" + App.getApp().getLongitude())
                .putExtra("latitude", "" + App.getApp().getLatitude()));
        finish();
    }

    private class LoginTask extends AsyncTask<ArrayList<NameValuePair>, Integer, MyInfo> {
        @Override
        protected MyInfo doInBackground(ArrayList<NameValuePair>... params) {
            return Util.Login(params[0], SplashActivity.this);
        }

        @Override
        protected void onPostExecute(MyInfo myInfo) {
            if (myInfo == null || myInfo.getState() != 1) {
                goLanding();
                return;
            }
            App.getApp().setMyInfo(myInfo);
            startActivity(MainActivity.loginIntent(SplashActivity.this, myInfo,
                    "" + App.getApp().getLongitude(), "" + App.getApp().getLatitude()));
            finish();
        }
    }
}

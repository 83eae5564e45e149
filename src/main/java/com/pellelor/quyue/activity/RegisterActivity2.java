package com.pellelor.quyue.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.qy.upyun.UpFile;
import com.pellelor.quyue.base.App;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.MyInfo;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Last step of a registration: the profile (head picture, nickname, sex, age, city). Extras: type
 * (1 phone, 2 QQ, 3 WeChat), anumber (the phone number or the openid) and, for a phone, password.
 */
@RuntimePermissions
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener {
    private static final int PICK = 1;
    private static final int CAMERA = 2;

    private ImageView iv_icon;
    private TextView tv_photo, tv_boy, tv_girl, tv_ok;
    private EditText et_name, et_age, et_city;
    private int sex;
    private String icon = "";
    private String longitude = "1", latitude = "1";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9) {
                icon = "http://img.photos.example" + msg.obj;
            } else {
                showToast("头像上传失败,请重新选择");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    protected void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_reg2_icon);
        tv_photo = (TextView) findViewById(R.id.tv_reg2_photo);
        et_name = (EditText) findViewById(R.id.et_reg2_name);
        tv_boy = (TextView) findViewById(R.id.tv_reg2_boy);
        tv_girl = (TextView) findViewById(R.id.tv_reg2_girl);
        et_age = (EditText) findViewById(R.id.et_reg2_age);
        et_city = (EditText) findViewById(R.id.et_reg2_city);
        tv_ok = (TextView) findViewById(R.id.tv_reg2_ok);
    }

    @Override
    protected void initData() {
        RegisterActivity2PermissionsDispatcher.requestLocationPerWithPermissionCheck(this);
    }

    @Override
    protected void initEvents() {
        iv_icon.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_boy.setOnClickListener(this);
        tv_girl.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reg2_icon:
                RegisterActivity2PermissionsDispatcher.requestStorageWithPermissionCheck(this);
                break;
            case R.id.tv_reg2_photo:
                RegisterActivity2PermissionsDispatcher.requestCameraPerWithPermissionCheck(this);
                break;
            case R.id.tv_reg2_boy:
            case R.id.tv_reg2_girl:
                sex = v.getId() == R.id.tv_reg2_boy ? 1 : 2;
                tv_boy.setSelected(sex == 1);
                tv_girl.setSelected(sex == 2);
                break;
            case R.id.tv_reg2_ok:
                register();
                break;
        }
    }

    private void register() {
        String name = et_name.getText().toString().trim();
        String age = et_age.getText().toString().trim();
        String city = et_city.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空");
            return;
        }
        if (sex == 0) {
            showToast("请选择性别");
            return;
        }
        if (!age.matches("\\d{1,2}")) {
            showToast("请填写年龄");
            return;
        }
        if (TextUtils.isEmpty(city)) {
            showToast("请填写城市");
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "" + getIntent().getIntExtra("type", 1)));
        params.add(new BasicNameValuePair("anumber", getIntent().getStringExtra("anumber")));
        params.add(new BasicNameValuePair("password", getIntent().getStringExtra("password")));
        params.add(new BasicNameValuePair("nickname", name));
        params.add(new BasicNameValuePair("sex", "" + sex));
        params.add(new BasicNameValuePair("age", age));
        params.add(new BasicNameValuePair("city", city));
        params.add(new BasicNameValuePair("icon", icon));
        params.add(new BasicNameValuePair("longitude", longitude));
        params.add(new BasicNameValuePair("latitude", latitude));
        tv_ok.setEnabled(false);
        new RegisterTask().execute(params);
    }

    private class RegisterTask extends AsyncTask<ArrayList<NameValuePair>, Integer, MyInfo> {
        @Override
        protected MyInfo doInBackground(ArrayList<NameValuePair>... params) {
            return Util.Register(params[0]);
        }

        @Override
        protected void onPostExecute(MyInfo myInfo) {
            tv_ok.setEnabled(true);
            if (myInfo == null) {
                showToast("注册失败,请检查网络");
            } else if (myInfo.getState() != 1) {
                showToast(myInfo.getMsg());
            } else {
                App.getApp().setMyInfo(myInfo);
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("account", myInfo.getMy_id())
                        .putString("password", myInfo.getPassword()).commit();
                Intent intent = MainActivity.loginIntent(RegisterActivity2.this, myInfo, longitude, latitude);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == PICK) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } else {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            File file = new File(getCacheDir(), "icon.jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("JPEG compress returned false");
                }
            } finally {
                out.close();
            }
            iv_icon.setImageBitmap(bitmap);
            UpFile.upFile(file, "/icon/img/{year}/{mon}/{day}/{random32}{.suffix}", mHandler);
        } catch (Exception e) {
            showToast("头像读取失败");
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void requestCameraPer() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void cameraDenied() {
        showToast("请检查相机权限");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void cameraNever() {
        showPermissionDialog("缺少相机权限", "请点击“去设置”前往设置开启相机权限\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void requestLocationPer() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                longitude = "" + location.getLongitude();
                latitude = "" + location.getLatitude();
                App.getApp().setLongitude(location.getLongitude());
                App.getApp().setLatitude(location.getLatitude());
                return;
            }
        }
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationDenied() {
        showToast("未获得定位权限,请手动填写城市");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationNever() {
        showPermissionDialog("缺少定位权限", "请点击“去设置”前往设置开启定位权限\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void requestStorage() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageDenied() {
        showToast("请检查存储权限");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void storageNever() {
        showPermissionDialog("缺少存储权限", "请点击“去设置”前往设置开启存储权限\n\n请在设置-应用-约mo-权限中开启权限", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RegisterActivity2PermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}

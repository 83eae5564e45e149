package com.pellelor.quyue.activity;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

/**
 * "About us": the app's name and version.
 */
public class WeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_we_back;
    private TextView tv_we_version;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_we;
    }

    @Override
    protected void initView() {
        iv_we_back = (ImageView) findViewById(R.id.iv_we_back);
        tv_we_version = (TextView) findViewById(R.id.tv_we_version);
    }

    @Override
    protected void initData() {
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_we_version.setText(version == null ? getString(R.string.app_name) : getString(R.string.app_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
            tv_we_version.setText(R.string.app_name);
        }
    }

    @Override
    protected void initEvents() {
        iv_we_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_we_back) {
            finish();
        }
    }
}

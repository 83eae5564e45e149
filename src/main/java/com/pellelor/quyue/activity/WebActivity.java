package com.pellelor.quyue.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

/**
 * Shows the page named by the extra "url"; links open in place.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_web_back;
    private WebView wv_web;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        wv_web = (WebView) findViewById(R.id.wv_web);
    }

    @Override
    protected void initData() {
        wv_web.getSettings().setJavaScriptEnabled(true);
        wv_web.setWebViewClient(new WebViewClient());
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initEvents() {
        iv_web_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_web_back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (wv_web.canGoBack()) {
            wv_web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

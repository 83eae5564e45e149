package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.util.StringUtils;
import com.pellelor.yuemo.R;

/**
 * Asks for one custom 偏好标签; RESULT_OK carries it in the extra "data".
 */
public class ActivityLikeLabel extends BaseActivity implements View.OnClickListener {

    private ImageView iv_likelabel_back;
    private EditText et_likelabel;
    private TextView tv_likelabel_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_like_label;
    }

    @Override
    protected void initView() {
        iv_likelabel_back = (ImageView) findViewById(R.id.iv_likelabel_back);
        et_likelabel = (EditText) findViewById(R.id.et_likelabel);
        tv_likelabel_ok = (TextView) findViewById(R.id.tv_likelabel_ok);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        iv_likelabel_back.setOnClickListener(this);
        tv_likelabel_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_likelabel_back:
                finish();
                break;
            case R.id.tv_likelabel_ok:
                String label = et_likelabel.getText().toString().trim();
                if (!StringUtils.isNotNull(label)) {
                    showToast("请输入偏好标签");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("data", label);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}

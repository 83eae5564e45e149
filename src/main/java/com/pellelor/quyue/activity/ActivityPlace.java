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
 * Asks for the place of an invitation. The extra "type" names the kind of invitation ("bar",
 * "movies", "eat", "singing", "yundong", "other") and picks the hint; RESULT_OK carries the
 * place in the extra "location".
 */
public class ActivityPlace extends BaseActivity implements View.OnClickListener {

    private ImageView iv_place_back;
    private EditText et_place;
    private TextView tv_place_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place;
    }

    @Override
    protected void initView() {
        iv_place_back = (ImageView) findViewById(R.id.iv_place_back);
        et_place = (EditText) findViewById(R.id.et_place);
        tv_place_ok = (TextView) findViewById(R.id.tv_place_ok);
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        if ("bar".equals(type)) {
            et_place.setHint("输入酒吧名称");
        } else if ("movies".equals(type)) {
            et_place.setHint("输入影院名称");
        } else if ("eat".equals(type)) {
            et_place.setHint("输入餐厅名称");
        } else if ("singing".equals(type)) {
            et_place.setHint("输入KTV名称");
        } else if ("yundong".equals(type)) {
            et_place.setHint("输入运动场馆名称");
        } else {
            et_place.setHint("输入地点");
        }
    }

    @Override
    protected void initEvents() {
        iv_place_back.setOnClickListener(this);
        tv_place_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_place_back:
                finish();
                break;
            case R.id.tv_place_ok:
                String location = et_place.getText().toString().trim();
                if (!StringUtils.isNotNull(location)) {
                    showToast("请输入地点");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("location", location);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}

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
 * Asks for one custom label (labelName(), here 旅行标签); RESULT_OK carries it in the extra "data".
 */
public class ActivityOhterLabel extends BaseActivity implements View.OnClickListener {

    private ImageView iv_otherlabel_back;
    private EditText et_otherlabel;
    private TextView tv_otherlabel_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_label;
    }

    @Override
    protected void initView() {
        iv_otherlabel_back = (ImageView) findViewById(R.id.iv_otherlabel_back);
        et_otherlabel = (EditText) findViewById(R.id.et_otherlabel);
        tv_otherlabel_ok = (TextView) findViewById(R.id.tv_otherlabel_ok);
    }

    /** The kind of label this screen asks for. */
    protected String labelName() {
        return "旅行标签";
    }

    @Override
    protected void initData() {
        et_otherlabel.setHint("输入" + labelName());
    }

    @Override
    protected void initEvents() {
        iv_otherlabel_back.setOnClickListener(this);
        tv_otherlabel_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_otherlabel_back:
                finish();
                break;
            case R.id.tv_otherlabel_ok:
                String label = et_otherlabel.getText().toString().trim();
                if (!StringUtils.isNotNull(label)) {
                    showToast("请输入" + labelName());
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

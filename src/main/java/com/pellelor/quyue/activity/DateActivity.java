package com.pellelor.quyue.activity;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

import java.util.Locale;

/**
 * Picks the day of an invitation. RESULT_OK carries the chosen day as text ("yyyy-MM-dd") in the
 * extra "key".
 */
public class DateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_date_back;
    private DatePicker dp_date;
    private TextView tv_date_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date;
    }

    @Override
    protected void initView() {
        iv_date_back = (ImageView) findViewById(R.id.iv_date_back);
        dp_date = (DatePicker) findViewById(R.id.dp_date);
        tv_date_ok = (TextView) findViewById(R.id.tv_date_ok);
    }

    @Override
    protected void initData() {
        // Days before today cannot be chosen.
        dp_date.setMinDate(System.currentTimeMillis() - 1000);
    }

    @Override
    protected void initEvents() {
        iv_date_back.setOnClickListener(this);
        tv_date_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_date_back:
                finish();
                break;
            case R.id.tv_date_ok:
                Intent data = new Intent();
                data.putExtra("key", String.format(Locale.CHINA, "%d-%02d-%02d", dp_date.getYear(),
                        dp_date.getMonth() + 1, dp_date.getDayOfMonth()));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}

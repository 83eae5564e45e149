/*
 * Shows the static check-in rules page; the back image is the only control and it simply closes
 * the screen.
 */
package com.pellelor.quyue.activity;

import android.view.View;
import android.widget.ImageView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class SignRuleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SignRuleActivity";
    private ImageView mBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signrule;
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_signrule_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view falls out of the switch and does nothing.
        switch (v.getId()){
            case R.id.iv_signrule_back:
                finish();
                break;
        }
    }
}

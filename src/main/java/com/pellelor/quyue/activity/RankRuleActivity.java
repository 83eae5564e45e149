/*
 * Displays the activity_rankrule layout with a single back button: initView looks the button up,
 * initEvents registers this activity as its listener, and onClick finishes the screen when the
 * button is tapped, while initData has nothing to load.
 */
package com.pellelor.quyue.activity;

import android.view.View;
import android.widget.ImageView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

public class RankRuleActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RankRuleActivity";

    private ImageView mBack;

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.iv_signrule_back);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

        mBack.setOnClickListener(RankRuleActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_signrule_back:
                RankRuleActivity.this.finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rankrule;
    }
}

package com.pellelor.quyue.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;

/**
 * 冲榜: shows my icon, name and ranking score (100 + active + rich + charm, as the leaderboard
 * counts it), the ranking rules, and the way to raise the score by buying coins.
 */
public class UpRankActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_uprank_back;
    private ImageView iv_uprank_icon;
    private TextView tv_uprank_name;
    private TextView tv_uprank_score;
    private TextView tv_uprank_rule;
    private TextView tv_uprank_pay;
    private String my_id, my_icon, my_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uprank;
    }

    @Override
    protected void initView() {
        iv_uprank_back = (ImageView) findViewById(R.id.iv_uprank_back);
        iv_uprank_icon = (ImageView) findViewById(R.id.iv_uprank_icon);
        tv_uprank_name = (TextView) findViewById(R.id.tv_uprank_name);
        tv_uprank_score = (TextView) findViewById(R.id.tv_uprank_score);
        tv_uprank_rule = (TextView) findViewById(R.id.tv_uprank_rule);
        tv_uprank_pay = (TextView) findViewById(R.id.tv_uprank_pay);
    }

    @Override
    protected void initData() {
        my_id = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        SharedPreferences spinfo = getSharedPreferences(my_id + "info", MODE_PRIVATE);
        Glide.with(this).load(my_icon).into(iv_uprank_icon);
        tv_uprank_name.setText(my_name);
        tv_uprank_score.setText("热度 " + (100 + spinfo.getInt("active", 0) + spinfo.getInt("rich", 0)
                + spinfo.getInt("charm", 0)));
    }

    @Override
    protected void initEvents() {
        iv_uprank_back.setOnClickListener(this);
        tv_uprank_rule.setOnClickListener(this);
        tv_uprank_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_uprank_back:
                finish();
                break;
            case R.id.tv_uprank_rule:
                startActivity(new Intent(this, RankRuleActivity.class));
                break;
            case R.id.tv_uprank_pay:
                Intent intent = new Intent(this, ActivityPay.class);
                intent.putExtra("my_id", my_id);
                intent.putExtra("my_icon", my_icon);
                intent.putExtra("my_name", my_name);
                startActivity(intent);
                break;
        }
    }
}

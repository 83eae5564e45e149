/*
 * Lets the user pick a height from 140 to 220 on a cyclic numeric wheel and returns it to the
 * caller as text. The "height" extra seeds the label. Each finished scroll rewrites the label as
 * the picked value plus "cm". Save returns that label as the "height" extra with RESULT_OK.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.yuemo.R;
import com.qy.timeselector.NumericWheelAdapter;
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelView;

public class UpdateHeightActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_uha_hight;
    private TextView tv_uha_hight;
    private ImageView iv_uha_back;
    private TextView tv_uha_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_height;
    }

    @Override
    protected void initView() {
        ll_uha_hight = findViewById(R.id.ll_uha_height);
        tv_uha_hight = findViewById(R.id.tv_uha_height);
        iv_uha_back = findViewById(R.id.iv_uha_back);
        tv_uha_save = findViewById(R.id.tv_uha_save);
    }

    @Override
    protected void initData() {
        // Needs initView to have bound the container and label first.
        ll_uha_hight.addView(gethightPick());
        tv_uha_hight.setText(getIntent().getStringExtra("height"));
    }

    @Override
    protected void initEvents() {
        iv_uha_back.setOnClickListener(this);
        tv_uha_save.setOnClickListener(this);
    }

    private WheelView hight;

    /**
     * 获取身高选择器
     */
    private View gethightPick() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_height_picker, null);
        hight = view.findViewById(R.id.wv_uha_height);
        // The lower bound 140 must match the offset added in onScrollingFinished, or the label no
        // longer matches the wheel.
        hight.setAdapter(new NumericWheelAdapter(140, 220));
        hight.setCyclic(true);
        hight.addScrollingListener(scrollListener);
        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Turns the zero-based item index back into centimetres: index 30 gives 30 + 140 =
            // "170cm".
            tv_uha_hight.setText((hight.getCurrentItem() + 140) + "cm");
        }
    };

    @Override
    public void onClick(View view) {
        // Back finishes with no result set. Save returns the label including its "cm" suffix, or
        // the incoming extra unchanged if the wheel never moved.
        switch (view.getId()) {
            case R.id.iv_uha_back:
                finish();
                break;
            case R.id.tv_uha_save:
                Intent intent = new Intent();
                intent.putExtra("height", tv_uha_hight.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }

    }
}

/*
 * Lets the user pick a relationship status from three fixed entries on a cyclic wheel and returns
 * it to the caller. The "emotion" extra seeds the label. Each finished scroll overwrites the label
 * with the entry under the wheel. Save returns the label text as the "emotion" extra with
 * RESULT_OK.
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
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelAdapter;
import com.qy.timeselector.WheelView;

import java.util.ArrayList;
import java.util.List;

public class UpdateEmotionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_uea_emotion;
    private TextView tv_uea_emotion;
    private ImageView iv_uea_back;
    private TextView tv_uea_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_emotion;
    }

    @Override
    protected void initView() {
        ll_uea_emotion = findViewById(R.id.ll_uea_emotion);
        tv_uea_emotion = findViewById(R.id.tv_uea_emotion);
        iv_uea_back = findViewById(R.id.iv_uea_back);
        tv_uea_save=findViewById(R.id.tv_uea_save);
    }

    /**
     * Shared by the wheel adapter and the scroll listener, so its order decides both what is shown
     * and what is saved.
     */
    private List<String> mList = new ArrayList<>();

    @Override
    protected void initData() {
        mList.add("单身");
        mList.add("离异");
        mList.add("已婚");
        // Needs initView to have bound ll_uea_emotion. The picker is built only after the three
        // entries are in mList.
        ll_uea_emotion.addView(gethightPick());
        tv_uea_emotion.setText(getIntent().getStringExtra("emotion"));
    }

    @Override
    protected void initEvents() {
        iv_uea_back.setOnClickListener(this);
        tv_uea_save.setOnClickListener(this);
    }

    private WheelView emotion;

    /**
     * 获取情感状态选择器
     */
    private View gethightPick() {
        // Inflated without a parent; the addView call in initData decides where it sits.
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_height_picker, null);
        emotion = view.findViewById(R.id.wv_uha_height);
        emotion.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                return mList.size();
            }

            @Override
            public int getItemsCount() {
                return mList.size();
            }

            @Override
            public String getItem(int index) {
                return mList.get(index);
            }
        });
        // Cyclic, so scrolling past the third entry wraps back to the first.
        emotion.setCyclic(true);
        emotion.addScrollingListener(scrollListener);
        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The wheel index maps straight into mList, e.g. index 2 gives 已婚.
            tv_uea_emotion.setText(mList.get(wheel.getCurrentItem()));
        }
    };

    @Override
    public void onClick(View view) {
        // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and no
        // extra. Save returns the label, which is still the incoming extra if the wheel was never
        // scrolled.
        switch (view.getId()) {
            case R.id.iv_uea_back:
                finish();
                break;
            case R.id.tv_uea_save:
                Intent intent = new Intent();
                intent.putExtra("emotion",tv_uea_emotion.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }

    }
}

/*
 * Lets the user pick an income bracket, four monthly and four yearly, from a cyclic wheel and
 * returns the chosen label to the caller. The "income" extra seeds the label. Each finished scroll
 * replaces the label with the mList entry at the wheel's index. Save sends the label back as the
 * "income" extra with RESULT_OK. The picker reuses the height screen's wheel layout and view id.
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

public class UpdateIncomeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_uica_income;
    private TextView tv_uica_income;
    private ImageView iv_uica_back;
    private TextView tv_uica_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_income;
    }

    @Override
    protected void initView() {
        ll_uica_income = findViewById(R.id.ll_uica_income);
        tv_uica_income = findViewById(R.id.tv_uica_income);
        iv_uica_back = findViewById(R.id.iv_uica_back);
        tv_uica_save = findViewById(R.id.tv_uica_save);
    }

    /**
     * Eight bracket labels, filled in initData before getIncomePick builds the adapter that reads
     * them.
     */
    private List<String> mList = new ArrayList<>();

    @Override
    protected void initData() {
        mList.add("3000元以上/月");
        mList.add("5000元以上/月");
        mList.add("10000元以上/月");
        mList.add("20000元以上/月");
        mList.add("50万以上/年收入");
        mList.add("100万以上/年收入");
        mList.add("500万以上/年收入");
        mList.add("1000万以上/年收入");
        // Needs initView to have bound ll_uica_income, and mList must be filled before the adapter
        // is created.
        ll_uica_income.addView(getIncomePick());
        tv_uica_income.setText(getIntent().getStringExtra("income"));
    }

    @Override
    protected void initEvents() {
        iv_uica_back.setOnClickListener(this);
        tv_uica_save.setOnClickListener(this);
    }

    private WheelView income;

    /**
     * 获取收入选择器
     */
    private View getIncomePick() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_height_picker, null);
        // This id comes from the shared height-picker layout, not from an income-specific one.
        income = view.findViewById(R.id.wv_uha_height);
        income.setAdapter(new WheelAdapter() {
            @Override
            public int getMaximumLength() {
                // Reports the longest label length in characters. Here that is 1000万以上/年收入 at 11
                // characters; an empty list would give 0.
                int max = 0;
                for (String item : mList) {
                    max = Math.max(max, item.length());
                }
                return max;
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
        // Cyclic, so scrolling past the last yearly bracket wraps back to the first monthly one.
        income.setCyclic(true);
        income.addScrollingListener(scrollListener);
        return view;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The index maps straight into mList, e.g. index 4 gives 50万以上/年收入, the first yearly
            // bracket.
            tv_uica_income.setText(mList.get(wheel.getCurrentItem()));
        }
    };

    @Override
    public void onClick(View view) {
        // Back finishes with no result set, so the caller gets no income extra. Save returns the
        // label, which stays the incoming extra if the wheel never moved.
        switch (view.getId()) {
            case R.id.iv_uica_back:
                finish();
                break;
            case R.id.tv_uica_save:
                Intent intent = new Intent();
                intent.putExtra("income",tv_uica_income.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }

    }
}

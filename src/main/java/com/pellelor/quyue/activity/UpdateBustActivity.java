/*
 * Lets the user pick a bust size from two cyclic wheels, one of band numbers and one of cup
 * letters, and returns the combined text. initData fills both lists, shows the caller's "bust"
 * extra and adds the picker from gethightPick. Each wheel has its own listener, which updates only
 * its half (num or type) and then redisplays num followed by type. Save returns the displayed text
 * under "bust", and back finishes without setting a result.
 */
package com.pellelor.quyue.activity;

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

public class UpdateBustActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_uha_hight;
    private TextView tv_uha_hight;
    private ImageView iv_uha_back;
    private TextView tv_uha_save;
    private WheelView hight, mWvTyep;
    private List<String> numList = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();

    /**
     * These hold the last value picked on each wheel and start at the first list entries, so
     * moving only the number wheel to its third item shows "36A".
     */
    private String type = "A";
    private String num = "32";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_bust;
    }

    @Override
    protected void initView() {
        ll_uha_hight = (LinearLayout) findViewById(R.id.ll_ubust_bust);
        tv_uha_hight = (TextView) findViewById(R.id.tv_ubust_bust);
        iv_uha_back = (ImageView) findViewById(R.id.iv_ubust_back);
        tv_uha_save = (TextView) findViewById(R.id.tv_ubust_save);
    }

    @Override
    protected void initData() {

        // Both lists must be filled before gethightPick runs, since its adapters read them by
        // index on demand.
        numList.add("32");
        numList.add("34");
        numList.add("36");
        numList.add("38");
        numList.add("40");

        typeList.add("A");
        typeList.add("B");
        typeList.add("C");
        typeList.add("D");
        typeList.add("E");

        tv_uha_hight.setText(getIntent().getStringExtra("bust"));
        ll_uha_hight.addView(gethightPick());
    }

    @Override
    protected void initEvents() {
        iv_uha_back.setOnClickListener(this);
        tv_uha_save.setOnClickListener(this);
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The wheel index maps directly into numList, so item 2 gives "36", which is combined
            // with the current type.
            num = numList.get(hight.getCurrentItem());
            tv_uha_hight.setText(num + type);
        }
    };

    OnWheelScrollListener scrollListener2 = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Only the letter half changes here; num keeps whatever the other wheel last set.
            type = typeList.get(mWvTyep.getCurrentItem());
            tv_uha_hight.setText(num + type);
        }
    };

    /**
     * 胸围选择
     */
    private View gethightPick() {
        View view = LayoutInflater.from(this).inflate(R.layout.wheel_bust_picker, null);


        hight = (WheelView) view.findViewById(R.id.wv_uha_bust);

        // The adapter takes its count and items from numList on each call rather than copying it.
        hight.setAdapter(new WheelAdapter() {

            @Override
            public int getMaximumLength() {
                return numList.size();
            }

            @Override
            public int getItemsCount() {
                return numList.size();
            }

            @Override
            public String getItem(int index) {
                return numList.get(index);
            }
        });
        hight.setCyclic(true);
        hight.addScrollingListener(scrollListener);

        mWvTyep = (WheelView) view.findViewById(R.id.wv_uha_bust_item);

        mWvTyep.setAdapter(new WheelAdapter() {

            @Override
            public int getMaximumLength() {
                return typeList.size();
            }

            @Override
            public int getItemsCount() {
                return typeList.size();
            }

            @Override
            public String getItem(int index) {
                return typeList.get(index);
            }
        });
        mWvTyep.setCyclic(true);
        mWvTyep.addScrollingListener(scrollListener2);


        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ubust_back:
                finish();
                break;
            case R.id.tv_ubust_save:
                Intent intent = new Intent();
                // Whatever text is shown is returned, which is the caller's original value if
                // neither wheel was scrolled.
                intent.putExtra("bust", tv_uha_hight.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

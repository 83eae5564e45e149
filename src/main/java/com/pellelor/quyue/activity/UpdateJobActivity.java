/*
 * Lets the user pick an occupation from a fixed list on a scrolling wheel and hands the choice
 * back to the caller. initData fills mList, builds the wheel, and shows the value passed in under
 * the "job" extra; the wheel's adapter reads mList on demand. Each finished scroll overwrites the
 * label with the wheel's current entry. Save returns whatever the label shows as the "job" extra
 * with RESULT_OK, while back closes without setting a result.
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

public class UpdateJobActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_uja_job;
    private ImageView iv_uja_back;
    private TextView tv_uja_save;
    private TextView tv_uja_job;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_job;
    }

    @Override
    protected void initView() {
        // initData and initEvents dereference these fields, so initView has to run before them.
        ll_uja_job = (LinearLayout) findViewById(R.id.ll_uja_job);
        tv_uja_job = (TextView) findViewById(R.id.tv_uja_job);
        iv_uja_back = (ImageView) findViewById(R.id.iv_uja_back);
        tv_uja_save = (TextView) findViewById(R.id.tv_uja_save);
    }

    @Override
    protected void initData() {
        // Entries are added before the wheel is built, so the adapter already reports 20 items
        // when the wheel first draws; list order is wheel order.
        mList.add("职业经理人");
        mList.add("私营企业主");
        mList.add("中层管理者");
        mList.add("高校学生");
        mList.add("公司职员");
        mList.add("工程师");
        mList.add("军人");
        mList.add("警察");
        mList.add("医生");
        mList.add("护士");
        mList.add("空乘");
        mList.add("航空公司");
        mList.add("演艺人员");
        mList.add("模特");
        mList.add("教师");
        mList.add("国企工作者");
        mList.add("机关工作者");
        mList.add("媒体工作者");
        mList.add("互联网从业者");
        mList.add("风险投资人");
        ll_uja_job.addView(gethightPick());
        // The label starts with the incoming extra, not with the wheel's position, so until the
        // user scrolls, save returns the incoming value as it came in.
        tv_uja_job.setText(getIntent().getStringExtra("job"));
    }

    @Override
    protected void initEvents() {
        iv_uja_back.setOnClickListener(this);
        tv_uja_save.setOnClickListener(this);
    }

    private WheelView job;
    private List<String> mList = new ArrayList<>();
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // getCurrentItem is an index into mList, the same list the adapter serves, so the
            // label matches the row the wheel shows.
            tv_uja_job.setText(mList.get(wheel.getCurrentItem()));
        }
    };

    private View gethightPick() {
        View wheelView = LayoutInflater.from(this).inflate(R.layout
                .wheel_height_picker, null);
        job = (WheelView) wheelView.findViewById(R.id.wv_uha_height);
        job.setAdapter(new WheelAdapter() {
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
        // Scrolling past the last entry wraps around to the first, and the reverse.
        job.setCyclic(true);
        job.addScrollingListener(scrollListener);
        return wheelView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_uja_back:
                finish();
                break;
            case R.id.tv_uja_save:
                Intent intent = new Intent();
                intent.putExtra("job", tv_uja_job.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

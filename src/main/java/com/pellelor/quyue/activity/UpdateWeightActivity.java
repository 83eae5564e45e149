/*
 * Lets the user pick a weight from 40 to 120 on a scrolling wheel and returns it as text such as
 * "65kg" under the "weight" key. initData inflates the wheel into its container and shows the
 * incoming value, and the label is rewritten each time a scroll finishes. Save hands back the
 * label's text with RESULT_OK; back closes with no result.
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

public class UpdateWeightActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_uwa_save,tv_uwa_weight;
    private ImageView iv_uwa_back;
    private LinearLayout ll_uwa_weight;
    private WheelView weight;

    protected void initView() {
        ll_uwa_weight = (LinearLayout) findViewById(R.id.ll_uwa_weight);
        // The weight label is looked up by the id tv_uwa_height.
        tv_uwa_weight = (TextView) findViewById(R.id.tv_uwa_height);
        iv_uwa_back = (ImageView) findViewById(R.id.iv_uwa_back);
        tv_uwa_save = (TextView) findViewById(R.id.tv_uwa_save);
    }


    protected void initData() {
        ll_uwa_weight.addView(gethightPick());
        // The label shows the incoming extra until the first scroll ends.
        tv_uwa_weight.setText(getIntent().getStringExtra("weight"));
    }


    protected void initEvents() {
        iv_uwa_back.setOnClickListener(this);
        tv_uwa_save.setOnClickListener(this);
    }

    /**
     * Built when the activity object is created, so it already exists when gethightPick registers
     * it.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // The adapter starts at 40, so item index plus 40 gives the weight: index 25 shows
            // "65kg".
            tv_uwa_weight.setText((weight.getCurrentItem()+40) + "kg");
        }

    };


    private View gethightPick() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.wheel_height_picker, null);

        weight = (WheelView) view.findViewById(R.id.wv_uha_height);
        // Both ends are inclusive, giving 81 items, 40 through 120.
        weight.setAdapter(new NumericWheelAdapter(40,120));
        weight.setCyclic(true);
        weight.addScrollingListener(scrollListener);
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_uwa_back:
                // Closes with no result, so the caller gets RESULT_CANCELED.
                finish();
            break;
            case R.id.tv_uwa_save:
                Intent intent = new Intent();
                // Returns the label text with its "kg" suffix, or the unchanged incoming value if
                // the wheel was never scrolled.
                intent.putExtra("weight",tv_uwa_weight.getText().toString());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_weight;
    }
}

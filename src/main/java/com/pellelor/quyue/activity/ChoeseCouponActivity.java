/*
 * Shows the coupons that DBService.getConpon returns for the user, type, range and current time,
 * and returns the chosen one to the caller. initData reads my_id, type, range and couponid from
 * the Intent. It runs the query on a worker thread, then posts message 0 so the adapter is built
 * on the main thread. Tapping a row returns that coupon's price and id with RESULT_OK. Tapping the
 * "no coupon" row returns price 0 and id 0.
 */
package com.pellelor.quyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellelor.quyue.adapter.MyCouponAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.db.DBService;
import com.pellelor.quyue.util.TimeUtil;
import com.pellelor.yuemo.R;

import java.util.List;

public class ChoeseCouponActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private ListView mListView;
    private MyCouponAdapter mAdapter;
    private String my_id;
    private int type;
    private int range;
    private List<Coupon> mList;
    /**
     * Runs on the main thread, so the ListView is only touched here, after the worker thread has
     * filled mList.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                // The adapter receives the couponid extra as its last argument, next to the
                // constant 1.
                mAdapter = new MyCouponAdapter(ChoeseCouponActivity.this, mList, new MyCouponAdapter.CallBack() {
                    @Override
                    public void ToUse(int couponid) {

                    }
                }, 1, couponid);
                mListView.setAdapter(mAdapter);
            }
        }
    };
    private RelativeLayout mNohb;
    private int couponid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {

        mBack = (ImageView) findViewById(R.id.iv_coupon_back);
        mListView = (ListView) findViewById(R.id.lv_coupon);

        mNohb = (RelativeLayout) findViewById(R.id.rl_nohb);
        // The "no coupon" row is made visible whether or not any coupons load.
        mNohb.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {

        my_id = this.getIntent().getStringExtra("my_id");

        type = this.getIntent().getIntExtra("type", 0);

        range = this.getIntent().getIntExtra("range", 0);

        couponid = this.getIntent().getIntExtra("couponid", 0);

        new Thread(new Runnable() {
            @Override
            public void run() {

                DBService db = DBService.getInstance(ChoeseCouponActivity.this);
                // The current time, from System.currentTimeMillis turned to a string by
                // TimeUtil.getTime, goes to the query with type and range.
                mList = db.getConpon(my_id, type, range, TimeUtil.getTime(System.currentTimeMillis() + ""));

                mHandler.sendEmptyMessage(0);
            }
        }).start();

    }

    @Override
    protected void initEvents() {

        mNohb.setOnClickListener(this);
        mBack.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {


                // position indexes mList directly, the same list the adapter was built from.
                Coupon coupon = mList.get(position);

                Intent intent = new Intent();
                intent.putExtra("price", coupon.getPrice());
                intent.putExtra("id", coupon.getId());
                ChoeseCouponActivity.this.setResult(Activity.RESULT_OK, intent);
                ChoeseCouponActivity.this.finish();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_coupon_back:
                this.finish();//返回
                break;
            case R.id.rl_nohb:
                //不使用优惠券
                Intent intent = new Intent();
                // A price of 0 and an id of 0 are the reply for choosing no coupon.
                intent.putExtra("price", 0);
                intent.putExtra("id", 0);
                ChoeseCouponActivity.this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                break;
        }

    }
}

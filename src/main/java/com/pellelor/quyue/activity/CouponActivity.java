package com.pellelor.quyue.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellelor.quyue.adapter.MyCouponAdapter;
import com.pellelor.quyue.base.BaseActivity;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.db.DBService;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * My coupons (expired ones shown as such). "Use" opens the purchase the coupon is for: 1 VIP
 * (member centre), 2 coins (ActivityPay), 3 rank rush (UpRankActivity).
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_mycoupon_back;
    private ListView lv_mycoupon;
    private TextView tv_mycoupon_empty;
    private String my_id, my_icon, my_name;
    private List<Coupon> mList = new ArrayList<>();
    private MyCouponAdapter mAdapter;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mList.clear();
            mList.addAll((List<Coupon>) msg.obj);
            mAdapter.notifyDataSetChanged();
            tv_mycoupon_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    protected void initView() {
        iv_mycoupon_back = (ImageView) findViewById(R.id.iv_mycoupon_back);
        lv_mycoupon = (ListView) findViewById(R.id.lv_mycoupon);
        tv_mycoupon_empty = (TextView) findViewById(R.id.tv_mycoupon_empty);
    }

    @Override
    protected void initData() {
        my_id = getIntent().getStringExtra("my_id");
        my_icon = getIntent().getStringExtra("my_icon");
        my_name = getIntent().getStringExtra("my_name");
        mAdapter = new MyCouponAdapter(this, mList, new MyCouponAdapter.CallBack() {
            @Override
            public void ToUse(int position) {
                toUse(mList.get(position));
            }
        }, 0, 0);
        lv_mycoupon.setAdapter(mAdapter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Coupon> coupons = DBService.getInstance(CouponActivity.this).getConpon(my_id);
                mHandler.obtainMessage(0, coupons).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void initEvents() {
        iv_mycoupon_back.setOnClickListener(this);
    }

    private void toUse(Coupon coupon) {
        Intent intent;
        if (coupon.getType() == 1) {
            intent = new Intent(this, MyAccountActivity.class);
        } else if (coupon.getType() == 2) {
            intent = new Intent(this, ActivityPay.class);
        } else if (coupon.getType() == 3) {
            intent = new Intent(this, UpRankActivity.class);
        } else {
            return;
        }
        intent.putExtra("my_id", my_id);
        intent.putExtra("my_icon", my_icon);
        intent.putExtra("my_name", my_name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_mycoupon_back) {
            finish();
        }
    }
}

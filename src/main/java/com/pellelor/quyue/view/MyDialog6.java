/*
 * Dialog with one cyclic wheel that lists six fixed choices, plus a confirm button. The wheel's
 * adapter reads mList, which getData fills. When a scroll ends, the entry at the wheel's current
 * position is stored in tv_text. Confirm then writes tv_text into the TextView given to the
 * constructor and dismisses the dialog.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;
import com.qy.timeselector.OnWheelScrollListener;
import com.qy.timeselector.WheelAdapter;
import com.qy.timeselector.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击聊天择偶等选择
 */

public class MyDialog6 extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WheelView wheelView;
    private TextView tv_p3_comfir;
    private List<String> mList = new ArrayList<>();
    private TextView tv;

    public MyDialog6(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * textView is the target for the confirmed choice; the one-argument constructor leaves it
     * null.
     */
    public MyDialog6(Context context, int themeResId, TextView textView) {
        super(context, themeResId);
        this.mContext = context;
        tv = textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popuwindow3);
        initView();
    }

    private void initView() {
        wheelView = (WheelView) findViewById(R.id.wv_p3);
        tv_p3_comfir = (TextView) findViewById(R.id.tv_p3_comfir);
        tv_p3_comfir.setOnClickListener(this);
        // getData must fill mList before the adapter is attached, because the adapter's counts and
        // items read the list directly.
        getData();
        wheelView.setAdapter(new WheelAdapter() {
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
        wheelView.setCyclic(true); //可以设置是否循环滚动
        wheelView.addScrollingListener(scrollListener);
    }

    /**
     * tv_text starts as the first list entry, so confirming without scrolling yields that entry.
     */
    private String tv_text = "聊天";

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            //当滑动结束将回调该方法
            int n = wheel.getCurrentItem();
            // getCurrentItem indexes mList directly, and the choice is taken only when scrolling
            // finishes, not while it runs.
            tv_text = mList.get(n);

        }
    };

    private void getData() {
        mList.add("聊天");
        mList.add("谈恋爱");
        mList.add("结婚");
        mList.add("开始新的恋情");
        mList.add("脱单");
        mList.add("打发无聊");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_p3_comfir:
                tv.setText(tv_text);
                dismiss();
                break;
        }
    }
}

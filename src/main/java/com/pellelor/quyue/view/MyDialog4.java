/*
 * Two-button prompt on the mydialog5 layout, with the message and the save-button label supplied
 * by the caller. Both save and cancel are wired to the caller's listener, which must tell them
 * apart by view id. The dialog never dismisses itself, so closing it is left to that listener.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog4 extends Dialog {

    private Context mContext;
    private String mT;
    private String mBt1;
    private TextView mTitle;
    private TextView tv_md5_save;
    private TextView tv_md5_cancel;
    private View.OnClickListener listener;

    /**
     * This constructor leaves the listener and both strings null.
     */
    public MyDialog4(Context context) {
        super(context);
        mContext = context;
    }

    public MyDialog4(Context context, int themeResId, View.OnClickListener listener, String mT,String mBt1) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.mT = mT;
        this.mBt1 =mBt1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog5);
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_md5_con);
        // The text is applied once, during onCreate; mT and mBt1 have no setters, so they cannot
        // change afterwards.
        mTitle.setText(mT);
        tv_md5_save = (TextView) findViewById(R.id.tv_md5_save);
        tv_md5_save.setText(mBt1);
        tv_md5_cancel = (TextView) findViewById(R.id.tv_md5_cancel);

        tv_md5_save.setOnClickListener(listener);
        tv_md5_cancel.setOnClickListener(listener);
    }
}

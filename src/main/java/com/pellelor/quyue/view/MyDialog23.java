/*
 * Shows the wsnum string from the three-argument constructor in a single text view.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog23  extends Dialog {

    private TextView mWxdis;
    //微信传过来的
    private String wsnum;

    /**
     * Uses the default theme and leaves wsnum null, so the text view is later given null.
     */
    public MyDialog23(Context context) {
        super(context);
    }

    public MyDialog23(Context context, int themeResId,String wsnum) {
        super(context, themeResId);
        this.wsnum = wsnum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_23);
        initView();
    }

    private void initView() {
        mWxdis = findViewById(R.id.tv_md23);
        mWxdis.setText(wsnum);
    }
}

/*
 * Two-button dialog on the mydialog5 layout that keeps the layout's own texts and passes both save
 * and cancel clicks to the caller's listener. That listener must close the dialog itself and can
 * tell the buttons apart by view id.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog5 extends Dialog {

    private Context mContext;
    private TextView tv_md5_save;
    private TextView tv_md5_cancel;
    private View.OnClickListener listener;

    /**
     * This constructor leaves the listener null, so clicks reach no caller code.
     */
    public MyDialog5(Context context) {
        super(context);
        mContext = context;
    }

    public MyDialog5(Context context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog5);
        initView();
    }

    private void initView() {
        tv_md5_save = (TextView) findViewById(R.id.tv_md5_save);
        tv_md5_cancel = (TextView) findViewById(R.id.tv_md5_cancel);

        tv_md5_save.setOnClickListener(listener);
        tv_md5_cancel.setOnClickListener(listener);

    }
}

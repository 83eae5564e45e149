/*
 * Shows a message in tv_md24_text with two controls. Both the acknowledge text and the cancel icon
 * call CallBack.upheadPic and then dismiss, so closing the dialog either way triggers the
 * callback.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.yuemo.R;

public class MyDialog24 extends Dialog implements View.OnClickListener{


    private TextView mContent;
    private TextView mKonw;
    private ImageView mCancel;

    private CallBack mCallBack;
    private String content;

    /**
     * Uses the default theme and leaves mCallBack and content null.
     */
    public MyDialog24(Context context) {
        super(context);
    }

    public MyDialog24(Context context, int themeResId, CallBack mCallBack, String content) {
        super(context, themeResId);
        this.mCallBack = mCallBack;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_24);
        initView();
    }

    private void initView(){
        mContent = findViewById(R.id.tv_md24_text);
        mContent.setText(content);
        mKonw = findViewById(R.id.tv_md24_kown);
        mCancel = findViewById(R.id.iv_md24_cancel);
        mKonw.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public interface CallBack{
        void upheadPic();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_md24_kown:
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                mCallBack.upheadPic();
                dismiss();
                break;
            case R.id.iv_md24_cancel:
                mCallBack.upheadPic();
                dismiss();
                break;
        }
    }
}

/*
 * Shows a confirmation dialog for one gift, with its name, value and image, and routes the send
 * and cancel taps to a listener supplied by the caller.
 */
package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelor.quyue.bean.Gift;
import com.pellelor.yuemo.R;
import com.bumptech.glide.Glide;

public class MyDialog extends Dialog implements View.OnClickListener {
    private TextView tv_gift_dialog;
    private View.OnClickListener onClickListener;
    private ImageView iv_gift_dialog;
    private TextView tv_gift_dialogsend;
    private ImageView iv_gift_dialogcancel;
    private Gift mGift;
    private Context mContext;

    /**
     * Leaves mContext and mGift unset while initView reads both, so only the four-argument
     * constructor gives a dialog that can be shown.
     */
    public MyDialog(Context context) {
        super(context);
    }

    public MyDialog(Context context, int theme, Gift gift, View.OnClickListener onClickListener) {
        super(context, theme);
        this.mContext = context;
        this.mGift = gift;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_dialog);
        initView();
    }

    private void initView() {
        tv_gift_dialog = (TextView) findViewById(R.id.tv_gift_dialog);
        tv_gift_dialog.setText(mGift.getName() + "，共" + mGift.getValue() + "乐币");
        iv_gift_dialog = (ImageView) findViewById(R.id.iv_gift_dialog);
        // Glide loads the gift image asynchronously into the view, bound to mContext.
        Glide.with(mContext).load(mGift.getGift_img()).into(iv_gift_dialog);
        tv_gift_dialogsend = (TextView) findViewById(R.id.tv_gift_dialogsend);
        iv_gift_dialogcancel = (ImageView) findViewById(R.id.iv_gift_dialogcancel);
        // Both taps go to the caller's listener, so the caller decides whether to send and when to
        // dismiss.
        tv_gift_dialogsend.setOnClickListener(onClickListener);
        iv_gift_dialogcancel.setOnClickListener(onClickListener);
    }

    /**
     * Closes the dialog when passed the cancel image.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_gift_dialogcancel:
                dismiss();
                break;
        }
    }
}

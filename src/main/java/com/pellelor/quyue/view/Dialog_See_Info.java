package com.pellelor.quyue.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellelor.yuemo.R;

/**
 * Shows one private profile answer: the user's picture, the question (name) and the answer
 * (value). A tap on the close button closes it.
 */
public class Dialog_See_Info extends Dialog {

    private Context mContext;
    private String name;
    private String value;
    private String userIcon;

    /** theme is the dialog theme (0: the default); type and myId do not change what is shown. */
    public Dialog_See_Info(Context context, int theme, int type, String name, String value,
                           String userIcon, String myId) {
        super(context, theme);
        this.mContext = context;
        this.name = name;
        this.value = value;
        this.userIcon = userIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_see_info);
        CircleImageView icon = (CircleImageView) findViewById(R.id.civ_dsi_icon);
        ((TextView) findViewById(R.id.tv_dsi_name)).setText(name);
        ((TextView) findViewById(R.id.tv_dsi_value)).setText(value);
        findViewById(R.id.tv_dsi_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Glide.with(mContext).load(userIcon).placeholder(R.drawable.dialog_see_info_icon).into(icon);
    }
}

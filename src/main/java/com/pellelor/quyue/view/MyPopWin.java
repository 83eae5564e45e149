package com.pellelor.quyue.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellelor.yuemo.R;

/**
 * The bottom "more" popup of a user's space and of a chat. On one's own space it offers editing
 * the profile and recording the verification video; on another user's, reporting and blocking.
 * Both buttons go to the given click listener; the cancel button closes the popup.
 */
public class MyPopWin extends PopupWindow {

    public MyPopWin(Context context, View.OnClickListener listener, boolean isMyself) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popuwindow, null);
        TextView bt1 = (TextView) view.findViewById(R.id.tv_pp_bt1);
        TextView bt2 = (TextView) view.findViewById(R.id.tv_pp_bt2);
        TextView cancel = (TextView) view.findViewById(R.id.tv_pp_cancel);
        bt1.setText(isMyself ? "编辑资料" : "举报");
        bt2.setText(isMyself ? "录制认证视频" : "拉黑");
        bt1.setOnClickListener(listener);
        bt2.setOnClickListener(listener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

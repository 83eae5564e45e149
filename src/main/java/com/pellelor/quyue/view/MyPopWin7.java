package com.pellelor.quyue.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pellelor.yuemo.R;

/**
 * The publish popup: one button for each kind of invitation (travel, food, movie, singing,
 * sports, bar, other), each going to the given click listener.
 */
public class MyPopWin7 extends PopupWindow {

    public MyPopWin7(Activity context, View.OnClickListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.mypopwin7, null);
        int[] ids = {R.id.iv_mp7_travel, R.id.iv_mp7_food, R.id.iv_mp7_movie, R.id.iv_mp7_sing,
                R.id.iv_mp7_sports, R.id.iv_mp7_bar, R.id.iv_mp7_other};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(listener);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
    }
}

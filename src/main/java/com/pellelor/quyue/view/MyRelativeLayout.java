package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The root layout of the space screen. */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

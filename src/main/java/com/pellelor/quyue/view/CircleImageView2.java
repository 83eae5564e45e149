package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;

/** The round head picture of the account screen; draws like CircleImageView. */
public class CircleImageView2 extends CircleImageView {

    public CircleImageView2(Context context) {
        super(context);
    }

    public CircleImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A picture cell of the picture grids: as tall as it is wide. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

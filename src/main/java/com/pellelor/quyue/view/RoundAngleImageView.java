package com.pellelor.quyue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that draws its image with rounded corners. */
public class RoundAngleImageView extends ImageView {

    private static final int RADIUS_DP = 8;

    private Path clipPath = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundAngleImageView(Context context) {
        super(context);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

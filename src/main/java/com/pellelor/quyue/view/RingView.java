package com.pellelor.quyue.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring split into coloured arcs, each as long as its value's share of the sum; startDraw draws
 * the arcs growing round the ring.
 */
public class RingView extends View {

    private int[] colors = new int[0];
    private int[] values = new int[0];
    private float progress = 1f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RingView(Context context) {
        super(context);
        init();
    }

    public RingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setValues(int[] values) {
        this.values = values;
        invalidate();
    }

    public void startDraw() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        rect.set(half, half, size - half, size - half);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(rect, 0, 360, false, paint);
        int sum = 0;
        for (int value : values) {
            sum += value;
        }
        if (sum <= 0) {
            return;
        }
        float start = -90;
        for (int i = 0; i < values.length && i < colors.length; i++) {
            float sweep = 360f * values[i] / sum * progress;
            paint.setColor(colors[i]);
            canvas.drawArc(rect, start, sweep, false, paint);
            start += sweep;
        }
    }
}

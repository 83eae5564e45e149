package com.pellelor.quyue.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred, lightened copy of another view (the backdrop of a full-screen menu). The copy
 * is drawn small and stretched back to size, which smooths it out.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private View mBlurredView;
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Rect mDst = new Rect();

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        mBlurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBlurredView == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = Math.max(1, getWidth() / DOWNSAMPLE);
        int h = Math.max(1, getHeight() / DOWNSAMPLE);
        if (mBitmap == null || mBitmap.getWidth() != w || mBitmap.getHeight() != h) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
        }
        mBitmap.eraseColor(0);
        mBitmapCanvas.save();
        mBitmapCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        mBitmapCanvas.translate(mBlurredView.getLeft() - getLeft(), mBlurredView.getTop() - getTop());
        mBlurredView.draw(mBitmapCanvas);
        mBitmapCanvas.restore();
        mDst.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
        canvas.drawColor(0xAAFFFFFF);
    }
}

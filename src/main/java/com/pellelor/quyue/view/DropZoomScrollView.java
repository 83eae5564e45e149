package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose top view (the first view of its content) grows while the user pulls down at
 * the top, and springs back on release. As the content scrolls up across that top view, the
 * listener hears an alpha from 0 (at the top) to 255 (the top view scrolled away).
 */
public class DropZoomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void alphaChanged(int alpha);
    }

    private OnScrollChangeListener mListener;
    private View mZoomView;
    private int mZoomHeight;
    private float mDownY = -1;
    private int mLastAlpha = -1;

    public DropZoomScrollView(Context context) {
        super(context);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public DropZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) getChildAt(0);
            if (content.getChildCount() > 0) {
                mZoomView = content.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() != 0) {
                        mDownY = -1;
                        break;
                    }
                    if (mDownY < 0) {
                        mDownY = ev.getY();
                        mZoomHeight = mZoomView.getHeight();
                    }
                    int pulled = (int) ((ev.getY() - mDownY) * 0.4f);
                    if (pulled > 0) {
                        setZoomHeight(mZoomHeight + pulled);
                        return true;
                    } else if (mZoomView.getHeight() != mZoomHeight) {
                        setZoomHeight(mZoomHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDownY >= 0) {
                        setZoomHeight(mZoomHeight);
                    }
                    mDownY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = height;
        mZoomView.setLayoutParams(lp);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        int range = mZoomView != null && mZoomView.getHeight() > 0 ? mZoomView.getHeight() : getHeight();
        int alpha = range <= 0 ? 0 : Math.min(255, Math.max(0, t * 255 / range));
        if (alpha != mLastAlpha) {
            mLastAlpha = alpha;
            mListener.alphaChanged(alpha);
        }
    }
}

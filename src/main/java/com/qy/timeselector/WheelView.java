package com.qy.timeselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. The current item sits in the middle row, with the label after it; the
 * user drags or flings the items, and the wheel settles on the item nearest the middle.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SETTLE_DURATION = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean isCyclic;
    private String label;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private Paint itemPaint;
    private Paint currentPaint;
    private Paint linePaint;
    private int itemHeight;

    /** How far the items are moved from their resting place, in pixels; down is positive. */
    private int scrollingOffset;
    private boolean isScrolling;
    private boolean isSettling;
    private float lastTouchY;
    private float downY;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private Scroller scroller;
    private int lastScrollerY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint = new Paint(itemPaint);
        currentPaint.setColor(Color.BLACK);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        itemHeight = (int) (textSize * 2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // a current item the new items do not reach falls back to the first, as the callers expect
        if (currentItem >= getItemsCount()) {
            currentItem = 0;
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        currentItem = index;
        scrollingOffset = 0;
        invalidate();
    }

    protected void notifyScrollingStarted() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = adapter == null ? 0 : adapter.getMaximumLength();
        if (label != null) {
            chars += 2 * (label.length() + 1);
        }
        int width = (int) ((chars + 2) * itemPaint.measureText("0")) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        float textOffset = -(itemPaint.descent() + itemPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset + textOffset;
            canvas.drawText(text, centerX, y, i == 0 ? currentPaint : itemPaint);
        }
        if (label != null) {
            String text = adapter.getItem(currentItem);
            float textWidth = text == null ? 0 : currentPaint.measureText(text);
            currentPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(" " + label, centerX + textWidth / 2, centerY + textOffset, currentPaint);
            currentPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    isSettling = false;
                }
                removeCallbacks(scrollStep);
                downY = event.getY();
                lastTouchY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isScrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    isScrolling = true;
                    notifyScrollingStarted();
                }
                if (isScrolling) {
                    // the first step also carries the slop, so the items follow the whole drag
                    doScroll((int) (event.getY() - lastTouchY));
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (isScrolling) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollStep);
                }
                break;
        }
        return true;
    }

    /** Moves the items by delta pixels, changing the current item each time one passes the middle. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        scrollingOffset += delta;
        while (scrollingOffset > itemHeight / 2) {
            if (!isCyclic && currentItem == 0) {
                scrollingOffset = Math.min(scrollingOffset, itemHeight / 2);
                break;
            }
            currentItem = (currentItem - 1 + count) % count;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2) {
            if (!isCyclic && currentItem == count - 1) {
                scrollingOffset = Math.max(scrollingOffset, -itemHeight / 2);
                break;
            }
            currentItem = (currentItem + 1) % count;
            scrollingOffset += itemHeight;
        }
        invalidate();
    }

    /** Runs each animation frame while the wheel flings and settles. */
    private Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollerY);
                lastScrollerY = y;
                if (!isSettling && !isCyclic && reachedEnd()) {
                    scroller.forceFinished(true);
                }
                postOnAnimation(this);
                return;
            }
            if (!isSettling && scrollingOffset != 0) {
                // brings the nearest item to rest in the middle
                isSettling = true;
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
                postOnAnimation(this);
                return;
            }
            scrollingOffset = 0;
            isSettling = false;
            isScrolling = false;
            invalidate();
            notifyScrollingFinished();
        }
    };

    private boolean reachedEnd() {
        return (currentItem == 0 && scrollingOffset > 0)
                || (currentItem == getItemsCount() - 1 && scrollingOffset < 0);
    }
}

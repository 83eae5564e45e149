package com.qy.timeselector;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/** A wheel whose scroll listeners take a WheelView2. */
public class WheelView2 extends WheelView {

    private List<OnWheelScrollListener2> scrollingListeners2 = new ArrayList<>();

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(OnWheelScrollListener2 listener) {
        scrollingListeners2.add(listener);
    }

    @Override
    protected void notifyScrollingStarted() {
        super.notifyScrollingStarted();
        for (OnWheelScrollListener2 listener : scrollingListeners2) {
            listener.onScrollingStarted(this);
        }
    }

    @Override
    protected void notifyScrollingFinished() {
        super.notifyScrollingFinished();
        for (OnWheelScrollListener2 listener : scrollingListeners2) {
            listener.onScrollingFinished(this);
        }
    }
}

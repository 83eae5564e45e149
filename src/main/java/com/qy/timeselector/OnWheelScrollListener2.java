package com.qy.timeselector;

/** Told when the user starts and stops scrolling a WheelView2. */
public interface OnWheelScrollListener2 {

    void onScrollingStarted(WheelView2 wheel);

    void onScrollingFinished(WheelView2 wheel);
}

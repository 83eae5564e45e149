package com.qy.timeselector;

/** The items a wheel shows. */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    /** The longest item's length in characters, used to size the wheel. */
    int getMaximumLength();
}

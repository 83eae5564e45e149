package com.pellelor.yuemo.player2;

import android.view.View;

/**
 * A list whose visible item can be played: the host is told which item view becomes the active
 * one and which one stops being it.
 */
public interface ListItem {
    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}

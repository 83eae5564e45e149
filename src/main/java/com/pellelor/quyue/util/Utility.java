package com.pellelor.quyue.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives a list or grid that sits inside a scrolling page the full height of its items, so it
 * shows them all without scrolling itself. Call after setAdapter.
 */
public class Utility {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /** Picture grids of the invitation details. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        setGridHeight(gridView);
    }

    /** The VIP privileges grid. */
    public static void setGridViewHeightBasedOnChildren2(GridView gridView) {
        setGridHeight(gridView);
    }

    /** The picture grid of a moment in the feed. */
    public static void setGridViewHeightBasedOnChildren3(GridView gridView) {
        setGridHeight(gridView);
    }

    /** The list of people who signed up for an invitation. */
    public static void setGridViewHeightBasedOnChildren4(ListView listView) {
        setListViewHeightBasedOnChildren(listView);
    }

    /** The travel tags grid. */
    public static void setGridViewHeightBasedOnChildreninvi(GridView gridView) {
        setGridHeight(gridView);
    }

    /**
     * Measures the grid at its set width (the screen's when it has none) with room for every row,
     * which counts its rows by the columns it was given, and keeps that height.
     */
    private static void setGridHeight(GridView gridView) {
        if (gridView.getAdapter() == null) {
            return;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int width = params.width > 0 ? params.width : gridView.getResources().getDisplayMetrics().widthPixels;
        gridView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
        params.height = gridView.getMeasuredHeight();
        gridView.setLayoutParams(params);
    }
}

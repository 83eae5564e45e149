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

    /** Columns assumed while a grid has not been laid out yet (its pictures and tags run three a row). */
    private static final int COLUMNS = 3;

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

    private static void setGridHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : COLUMNS;
        int count = adapter.getCount();
        int height = 0;
        for (int row = 0; row < count; row += columns) {
            int rowHeight = 0;
            for (int i = row; i < Math.min(row + columns, count); i++) {
                View item = adapter.getView(i, null, gridView);
                item.measure(0, 0);
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            height += rowHeight;
        }
        int rows = (count + columns - 1) / columns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height + gridView.getVerticalSpacing() * Math.max(0, rows - 1);
        gridView.setLayoutParams(params);
    }
}

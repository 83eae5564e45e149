package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks its ILoadListener for more rows when the user scrolls to the end, showing
 * a loading footer meanwhile. loadComplete(1) ends a load; loadComplete(2) ends it and says there
 * is no more.
 */
public class DropListView extends ListView implements AbsListView.OnScrollListener {

    public interface ILoadListener {
        void onLoad();
    }

    private ILoadListener mListener;
    private TextView mFooter;
    private int mFooterHeight;
    private boolean isLoading;

    public DropListView(Context context) {
        super(context);
        init(context);
    }

    public DropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooterHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setHeight(0);
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener listener) {
        mListener = listener;
    }

    public void loadComplete(int state) {
        isLoading = state == 2;
        if (state == 2) {
            mFooter.setText("没有更多数据了");
        } else {
            mFooter.setHeight(0);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !isLoading && getLastVisiblePosition() == getCount() - 1) {
            isLoading = true;
            mFooter.setText("正在加载...");
            mFooter.setHeight(mFooterHeight);
            if (mListener != null) {
                mListener.onLoad();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

package com.pellelor.quyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header and a loading footer. Pulling the first row down past the
 * header's height and letting go calls onPullRefresh; scrolling to the last row calls
 * onLoadingMore. completeRefresh hides both again. The OnVisibleListener hears how the user moves
 * the list, so screens can hide and show their bars.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onPullRefresh();

        void onLoadingMore();
    }

    public interface OnVisibleListener {
        /** The list is scrolling. */
        void onScroll();

        /** The finger moves up: the content scrolls on towards the end. */
        void OnhideAni();

        /** The list came to rest. */
        void onToritght();

        /** The list is being flung. */
        void onFling();

        /** The finger moves down: the content scrolls back towards the start. */
        void onPressFling();

        /** The first row is at the top. */
        void OnTop();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView mHeader;
    private TextView mFooter;
    private int mHeaderHeight;
    private int mState = STATE_IDLE;
    private boolean isLoadingMore;
    private float mDownY = -1;
    private float mLastY;
    private OnRefreshListener mRefreshListener;
    private OnVisibleListener mVisibleListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setText("正在加载...");
        mFooter.setHeight(0);
        addFooterView(mFooter, null, false);
        setOnScrollListener(this);
        hideHeader();
    }

    /** A tap reports the row of the adapter the screen set: the pull header is not one of its rows. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        return super.performItemClick(view, position - getHeaderViewsCount(), id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnVisibleListener(OnVisibleListener listener) {
        mVisibleListener = listener;
    }

    /** Ends a refresh or a load: the header and the footer go away. */
    public void completeRefresh() {
        mState = STATE_IDLE;
        hideHeader();
        isLoadingMore = false;
        mFooter.setHeight(0);
    }

    /** Puts the list back to rest for new data: any pull or load under way is ended. */
    public void changeState() {
        completeRefresh();
    }

    private void hideHeader() {
        mHeader.setText("");
        mHeader.setHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY < 0) {
                    mDownY = ev.getY();
                    mLastY = mDownY;
                }
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (mVisibleListener != null) {
                    if (dy < 0) {
                        mVisibleListener.OnhideAni();
                    } else if (dy > 0) {
                        mVisibleListener.onPressFling();
                    }
                }
                if (mState != STATE_REFRESHING && getFirstVisiblePosition() == 0) {
                    int pulled = (int) (ev.getY() - mDownY) / 2;
                    if (pulled > 0) {
                        mHeader.setHeight(pulled);
                        if (pulled >= mHeaderHeight) {
                            mState = STATE_RELEASE;
                            mHeader.setText("松开刷新");
                        } else {
                            mState = STATE_PULLING;
                            mHeader.setText("下拉刷新");
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mState == STATE_RELEASE) {
                    mState = STATE_REFRESHING;
                    mHeader.setHeight(mHeaderHeight);
                    mHeader.setText("正在刷新...");
                    if (mRefreshListener != null) {
                        mRefreshListener.onPullRefresh();
                    }
                } else if (mState == STATE_PULLING) {
                    mState = STATE_IDLE;
                    hideHeader();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mVisibleListener != null) {
            if (scrollState == SCROLL_STATE_FLING) {
                mVisibleListener.onFling();
            } else if (scrollState == SCROLL_STATE_IDLE) {
                mVisibleListener.onToritght();
            }
        }
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore && mState != STATE_REFRESHING
                && getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            isLoadingMore = true;
            mFooter.setHeight(mHeaderHeight);
            setSelection(getCount() - 1);
            if (mRefreshListener != null) {
                mRefreshListener.onLoadingMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mVisibleListener != null) {
            mVisibleListener.onScroll();
            if (firstVisibleItem == 0) {
                mVisibleListener.OnTop();
            }
        }
    }
}

/* Stand-in (stubs/): SmartRefreshLayout 1.x names handed on to the served 2.x (io.github.scwang90). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** The 1.x listener for both gestures: the 2.x layout calls it with itself, which is the 1.x SmartRefreshLayout. */
public interface OnRefreshLoadMoreListener extends OnRefreshListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}

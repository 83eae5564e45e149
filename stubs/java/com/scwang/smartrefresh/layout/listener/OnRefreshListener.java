/* Stand-in (stubs/): SmartRefreshLayout 1.x names handed on to the served 2.x (io.github.scwang90). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** The 1.x listener: the 2.x layout calls it with itself, which is the 1.x SmartRefreshLayout. */
public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}

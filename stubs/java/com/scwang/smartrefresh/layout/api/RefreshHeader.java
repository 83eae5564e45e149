/* Stand-in (stubs/): SmartRefreshLayout 1.x names handed on to the served 2.x (io.github.scwang90). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}

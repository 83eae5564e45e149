/* Stand-in (stubs/): SmartRefreshLayout 1.x names handed on to the served 2.x (io.github.scwang90). */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshInitializer {
    void initialize(Context context, RefreshLayout layout);
}

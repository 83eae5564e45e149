/* Stand-in (stubs/): SmartRefreshLayout 1.x names handed on to the served 2.x (io.github.scwang90). */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends com.scwang.smart.refresh.header.MaterialHeader implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public MaterialHeader setColorSchemeResources(int... colorIds) {
        super.setColorSchemeResources(colorIds);
        return this;
    }
}

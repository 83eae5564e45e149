/* Stand-in (stubs/) for the GDT ad SDK, which no registry serves; ads are not rebuilt, so no ad is ever filled. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** The view of one loaded ad; the stand-in never loads one. */
public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}

/* Stand-in (stubs/) for the GDT ad SDK, which no registry serves; ads are not rebuilt, so no ad is ever filled. */
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

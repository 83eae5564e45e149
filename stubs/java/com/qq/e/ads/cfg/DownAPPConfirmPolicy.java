/* Stand-in (stubs/) for the GDT ad SDK, which no registry serves; ads are not rebuilt, so no ad is ever filled. */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}

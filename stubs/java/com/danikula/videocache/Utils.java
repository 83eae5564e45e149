/* Stand-in (stubs/) for the video cache library, which no registry serves. */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class Utils {

    public static File getVideoCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "video-cache");
    }
}

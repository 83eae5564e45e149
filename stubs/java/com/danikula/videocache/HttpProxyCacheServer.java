/* Stand-in (stubs/) for the video cache library, which no registry serves. */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheDir;

    private HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static class Builder {
        private File cacheDir;

        public Builder(Context context) {
            cacheDir = Utils.getVideoCacheDir(context);
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir);
        }
    }
}

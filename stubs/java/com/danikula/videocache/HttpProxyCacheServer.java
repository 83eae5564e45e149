/* Stand-in (stubs/) for the video cache library, which no registry serves. */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxyCacheServer {
    private final File cacheDir;

    private HttpProxyCacheServer(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The cached file's URI when the URL has been cached whole (named by the MD5 of the URL), else the URL itself,
     * which is then fetched into the cache for the next time.
     */
    public String getProxyUrl(String url) {
        File cached = new File(cacheDir, name(url));
        if (cached.isFile()) {
            return Uri.fromFile(cached).toString();
        }
        if (url.startsWith("http") && fetching.add(url)) {
            fetch(url, cached);
        }
        return url;
    }

    private final Set<String> fetching = ConcurrentHashMap.newKeySet();

    private void fetch(final String url, final File cached) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(cacheDir, cached.getName() + ".download");
                cacheDir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    part.delete();
                    fetching.remove(url);
                    return;
                }
                part.renameTo(cached);
                fetching.remove(url);
            }
        }).start();
    }

    private static String name(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String name = String.format("%032x", new BigInteger(1, md5));
            String path = Uri.parse(url).getLastPathSegment();
            int dot = path == null ? -1 : path.lastIndexOf('.');
            return dot < 0 ? name : name + path.substring(dot);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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

package com.pellelor.qy.upyun;

import android.os.Handler;
import android.os.Message;

import com.pellelor.quyue.base.App;
import com.pellelor.yuemo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads a file to the UpYun file store (PUT to the bucket's address, the string resource
 * upyun_bucket) under the save key made from the pattern ({year}, {mon}, {day}, {random32},
 * {.suffix}). On a worker thread; then Handler what 9 with the saved path, or what 7 on failure.
 */
public class UpFile {

    public static void upFile(final File file, final String saveKey, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = saveKey(saveKey, file.getName());
                try {
                    URL url = new URL(App.getApp().getString(R.string.upyun_bucket) + path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("PUT");
                    conn.setFixedLengthStreamingMode(file.length());
                    try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (conn.getResponseCode() != 200) {
                        throw new IllegalStateException("HTTP " + conn.getResponseCode());
                    }
                    handler.sendMessage(Message.obtain(handler, 9, path));
                } catch (Exception e) {
                    handler.sendMessage(Message.obtain(handler, 7, e.toString()));
                }
            }
        }).start();
    }

    static String saveKey(String pattern, String fileName) {
        Date now = new Date();
        int dot = fileName.lastIndexOf('.');
        return pattern.replace("{year}", new SimpleDateFormat("yyyy", Locale.US).format(now))
                .replace("{mon}", new SimpleDateFormat("MM", Locale.US).format(now))
                .replace("{day}", new SimpleDateFormat("dd", Locale.US).format(now))
                .replace("{random32}", UUID.randomUUID().toString().replace("-", ""))
                .replace("{.suffix}", dot < 0 ? "" : fileName.substring(dot));
    }
}

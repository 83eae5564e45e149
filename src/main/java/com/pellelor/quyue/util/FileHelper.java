package com.pellelor.quyue.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a file (a voice note) over HTTP into external storage's "download" folder. Blocks: call it off the main thread. */
public class FileHelper {

    /** The downloaded file, named as the URL's last part; null when it could not be fetched. */
    public File DownLoad(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logg.e("FileHelper", "HTTP " + conn.getResponseCode() + " for " + url);
                return null;
            }
            File dir = new File(Environment.getExternalStorageDirectory(), "download");
            dir.mkdirs();
            String name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(dir, name);
            InputStream in = conn.getInputStream();
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

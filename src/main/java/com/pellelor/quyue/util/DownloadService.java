package com.pellelor.quyue.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.download.DownloadItem;
import com.download.DownloadManager;

import java.io.File;

/**
 * Downloads a file (the app update) with the download library and reports its progress and its
 * end to the listener kept in WApplication.getInstance().downInterfaces.
 */
public class DownloadService {

    private Context context;

    public DownloadService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Downloads url into dirPath/fileName in threadCount parts; id keys the task. */
    public void adDownload(final String id, String url, String dirPath, String fileName, int threadCount) {
        new File(dirPath).mkdirs();
        DownloadManager manager = DownloadManager.getInstance(context, "download.db");
        manager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle data = msg.getData();
                DI listener = WApplication.getInstance().downInterfaces;
                if (listener == null || !id.equals(data.getString(DownloadManager.TAG_DOWNLOAD_KEY))) {
                    return;
                }
                switch (msg.what) {
                    case DownloadManager.MSG_DOWNLOAD_UPDATE_PROGRESS:
                        listener.progress(data.getInt(DownloadManager.TAG_DOWNLAOD_PROGRESS));
                        break;
                    case DownloadManager.MSG_DOWNLOAD_SUCCESS:
                        listener.downSuccess(new File(data.getString(DownloadManager.TAG_DOWNLAOD_PATH)));
                        break;
                }
            }
        });
        manager.startDownload(new DownloadItem(id, url, dirPath, fileName, threadCount));
    }
}

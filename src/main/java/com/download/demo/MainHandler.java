package com.download.demo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = null;
        String key = null;

        switch (msg.what) {

            case 9000:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");
                    activity.startDownload(key);
                }
                break;
            case 9100:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");
                    int progress = data.getInt("DownloadProgress");
                    activity.updateProgress(key, progress);
                    System.out.println("!!!!!!" + progress);
                }
                break;
            case 9200:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");
                    activity.onDownloadComplete(key);
                }
                break;
            case 9201:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");
                    activity.onDownloadFailed(key);
                }

                break;

            case 9001:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");
                    activity.onDownloadPaused(key);
                }
                break;
            case 9002:
                data = msg.getData();
                if (data != null) {
                    key = data.getString("DownloadKey");

                    activity.stopDownload(key);
                }
                break;
            default:
                break;
        }
    }
}

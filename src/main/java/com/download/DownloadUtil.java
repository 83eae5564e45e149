package com.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DownloadUtil {

    private static SharedPreferences prefs;
    private static ConnectivityManager connectivityManager;


    protected static SharedPreferences getPrefs(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("dls", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    protected static void saveStatus(Context context, DownloadItem item, int status) {
        if (context == null || item == null) {
            return;
        }
        item.setStatus(status);
        DownloadDatabase.getInstance(context).updateStatus(item.getUrl(), item.getStatus());
    }

    protected static boolean isNetworkConnected(Context context) {
        boolean status = false;
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            status = networkInfo.isConnected();
        }
        DownloadLog.log(DownloadManager.LOG_LEVEL_D, "checkNetWork -> status=" + status);

        return status;
    }
}

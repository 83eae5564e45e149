package com.download.demo;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pellelor.yuemo.R;
import com.download.DownloadItem;
import com.download.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends ListActivity {

    static String[] fileNames = {"1.apk","2.apk","3.apk","4.apk","5.apk","6.apk","7.apk","8.apk"};
    private static String[] downloadUrls = {
            "http://cdn.example/oversea/apk/DU-Battery-Saver.apk",
            "http://land.example/descarga.php?id=YOUR_OFFER_ID&app_name=SampleApp&q_s=id=YOUR_OFFER_ID&subid=YOUR_SUB_ID_1&pubid=YOUR_PUB_ID",
            "http://tracking.example/aff_c?offer_id=YOUR_OFFER_ID&aff_id=YOUR_AFF_ID",
            "http://land.example/descarga.php?id=YOUR_OFFER_ID&app_name=SampleApp&q_s=id=YOUR_OFFER_ID&subid=YOUR_SUB_ID_2&pubid=YOUR_PUB_ID",
            "http://dl3.files.example/upload/ad/apk/24eb837f-1495-4062-9076-72fb5cf70b7a.apk",
            "http://dl0.files.example/upload/adsuspend/apk/5069f7cd-0b07-4e74-b40a-6412efb63332.apk",
            "http://dl0.files.example/upload/ad/apk/0c03f97f-c29e-47fd-a97b-15bf4b9a871d.apk",
            "http://gdown.baidu.com/data/wisegame/4dfbc232e3ebda33/UCliulanqi.apk",

    };


    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private DownloadManager downloadManager;

    private Map progressBars = new HashMap();

    private Handler handler = new MainHandler(this);
    public void onClick(View view) {
        downloadManager.continueDownload();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.list_main2);

        initAdapter();

        downloadManager = DownloadManager.getInstance(this, "data.db");
        downloadManager.setHandler(handler);
        downloadManager.setLogLevel(2);
    }

    public void pauseDownload(View view) {
        ViewParent vp = view.getParent().getParent();
        LinearLayout itemView = (LinearLayout) vp;
        int id = itemView.getId();
        String key = downloadUrls[id];
        downloadManager.pauseDownload(key);
    }

    public void startDownload(View view) {
        ViewParent parent = view.getParent().getParent();
        LinearLayout itemLayout = (LinearLayout) parent;

        int id = itemLayout.getId();
        String url = downloadUrls[id];

        Toast.makeText(MainActivity.this, url, Toast.LENGTH_LONG).show();
        System.out.println("startDownload id=" + id+ " url="+url);

        DownloadItem item = new DownloadItem(String.valueOf(id), url, storageDir, fileNames[id], 2);
        downloadManager.startDownload(item);
    }

    public void stopDownload(View view) {
        ViewParent parent = view.getParent().getParent();
        LinearLayout itemLayout = (LinearLayout) parent;
        int id = itemLayout.getId();
        String key = downloadUrls[id];
        downloadManager.stopDownload(key);
    }

    /**
     * 下载回调。
     */
    final void updateProgress(String key, int progress) {
        ProgressBar progressBar = (ProgressBar) progressBars.get(key);
        if (progressBar != null) {
            System.out.println("*************progress=" + progress);
            progressBar.setProgress(progress);
        }
        View layout = findViewById(Integer.parseInt(key));
        TextView tv = (TextView) layout.findViewById(R.bool.abc_config_actionMenuItemAllCaps);
        tv.setText(String.valueOf(progress));
    }

    /**
     * 下载回调。
     */
    final void onDownloadComplete(String key) {
        Toast.makeText(MainActivity.this, "下载完成！key=" + key, Toast.LENGTH_SHORT).show();
        removeProgressBar(key);

        String path = Environment.getExternalStorageDirectory() + "/" + "1.apk";
        Intent installApk = new Intent(Intent.ACTION_VIEW);
        installApk.setDataAndType(Uri.fromFile(new File(path)),
                "application/vnd.android.package-archive");
        startActivity(installApk);
    }

    /**
     * 下载回调。
     */
    final void onDownloadPaused(String key) {
        Toast.makeText(MainActivity.this, "下载已被暂停!", Toast.LENGTH_SHORT).show();
        removeProgressBar(key);
    }

    /**
     * 下载回调。
     */
    final void onDownloadFailed(String key) {
        Toast.makeText(MainActivity.this, "下载失败！key=" + key, Toast.LENGTH_SHORT).show();
        removeProgressBar(key);
    }

    /**
     * 下载回调。
     */
    void startDownload(String key) {
        addProgressBar(key);
    }

    /**
     * 下载回调。
     */
    void stopDownload(String key) {
        Toast.makeText(MainActivity.this, "下载被停止！key=" + key, Toast.LENGTH_SHORT).show();
        removeProgressBar(key);
    }

    private void initAdapter() {
        DownloadListAdapter adapter = new DownloadListAdapter(this, this);
        setListAdapter(adapter);
    }

    private void addProgressBar(String key) {
        ProgressBar progressBar = (ProgressBar) progressBars.get(key);

        if (progressBar == null) {
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBars.put(key, progressBar);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    -1, 5);

            LinearLayout layout = (LinearLayout) findViewById(Integer.parseInt(key));
            layout.addView(progressBar, layoutParams);
        }
    }

    private void removeProgressBar(String id) {
        ProgressBar progressBar = (ProgressBar) progressBars.get(id);
        if (progressBar != null) {
            LinearLayout parent = (LinearLayout) progressBar.getParent();
            parent.removeView(progressBar);
            progressBars.remove(id);
        }
    }




}

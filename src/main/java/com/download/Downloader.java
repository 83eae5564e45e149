package com.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载器类
 * 这个类会根据线程数把文件分成多个块，每一块由一个 DownloadThread 子线程下载，
 * 并把每一块的下载信息保存到 DownloadDatabase 中。每个实例对应一个url。
 */
public class Downloader {

    private static final int DOWNLOAD_DATA_STATUS_PREPARING = 1;
    private static final int DOWNLOAD_DATA_STATUS_DOWNLOADING = 2;
    private static final int DOWNLOAD_DATA_STATUS_PAUSED = 3;
    private static final int DOWNLOAD_DATA_STATUS_STOPPED = 4;
    private static final int DOWNLOAD_DATA_STATUS_STARTED = 5;
    private static final int DOWNLOAD_DATA_STATUS_SUCCESS = 6;
    private static final int DOWNLOAD_DATA_STATUS_ERROR = 7;

    protected static int timeout = 10 * 1000;
    protected static int maxRetryCount = 3;

    protected DownloadItem downloadItem;
    long fileLength;
    private List blocks;
    Context appContext;
    long downloadedBytes;
    DownloadManager manager;
    DownloadDatabase dbHelper;
    private int state = DOWNLOAD_DATA_STATUS_PREPARING;
    long notifyStep = -1;
    long lastNotifyBytes;

    volatile int control = DOWNLOAD_DATA_STATUS_STARTED;


    /**
     * 构造器
     */
    protected Downloader(Context context, DownloadManager manager,
                         DownloadItem downloadItem) throws Exception {
        if (context == null || manager == null || downloadItem == null) {
            throw new IllegalArgumentException("Downloader data error!");
        }
        DownloadLog.log(DownloadManager.LOG_LEVEL_D, "new Downloader mItem="
                + downloadItem.toString());
        this.appContext = context.getApplicationContext();
        this.dbHelper = DownloadDatabase.getInstance(context);
        this.manager = manager;
        this.downloadItem = downloadItem;

        prepareBlocks();

    }


    File getLocalFile2(DownloadItem item) throws IOException {
        if (item == null) {
            throw new IllegalArgumentException("getLocalFile() data error!");
        }

        String path = item.getLocalPath();
        String name = item.getLocalFileName();

        ensureDirectory(path);
        File file = new File(path, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    synchronized void handlePause(DownloadBlock block) {
        DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                "handlePause -> threadId=" + block.getThreadId());

        if (getState() != DOWNLOAD_DATA_STATUS_PAUSED) {
            boolean complete = true;
            for (Object b : blocks) {
                DownloadBlock bk = (DownloadBlock) b;
                if (bk.getStatus() == 0) {
                    complete = false;
                    break;
                }
            }

            if (complete) {
                updateState(DOWNLOAD_DATA_STATUS_PAUSED);
                manager.notifyPause(downloadItem);
            }
        } else {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D, "handlePause -> threadId="
                    + block.getThreadId() + " if(pause)");
        }
    }

    private void ensureDirectory(String path) {
        File forms_dir = new File(path);
        if (!forms_dir.exists()) {
            forms_dir.mkdirs();
        }
    }

    private void setState(int state) {
        this.state = state;
    }

    synchronized void handleStop(DownloadBlock block) {
        DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                "handleStop -> threadId=" + block.getThreadId());

        if (getState() != DOWNLOAD_DATA_STATUS_STOPPED) {
            boolean complete = true;
            for (Object b : blocks) {
                DownloadBlock bk = (DownloadBlock) b;
                if (bk.getStatus() == 0) {
                    complete = false;
                    break;
                }
            }

            if (complete) {
                updateState(DOWNLOAD_DATA_STATUS_STOPPED);
                manager.notifyStop(downloadItem);
                onTerminated();
            }
        } else {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                    "handleStop -> threadId=" + block.getThreadId() + " if(stop)");
        }
    }

    final synchronized void handleSuccess(DownloadBlock block) {
        DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                "handleSuccess -> threadId=" + block.getThreadId());

        if (getState() != DOWNLOAD_DATA_STATUS_SUCCESS) {
            boolean complete = true;
            for (Object b : blocks) {
                DownloadBlock bk = (DownloadBlock) b;
                int blockState = bk.getStatus();
                if (blockState == -1) {
                    handleError(block);
                    return;
                }
                if (blockState != 1) {
                    complete = false;
                    break;
                }
            }

            if (complete) {
                updateState(DOWNLOAD_DATA_STATUS_SUCCESS);
                manager.notifySuccess(downloadItem);
                onTerminated();
            }
        } else {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D, "handleSuccess -> threadId="
                    + block.getThreadId() + " if(success)");
        }
    }

    private void prepareBlocks() throws Exception {
        DownloadItem item = downloadItem;

        String url = item.getUrl();
        int threadCount = item.getThreadCount();

        fileLength = fetchFileLength();
        dbHelper.updateTotalSize(url, fileLength);

        boolean isHasInfo = dbHelper.hasThreadInfo(url);
        if (isHasInfo) {
            updateState(DOWNLOAD_DATA_STATUS_DOWNLOADING);
            blocks = dbHelper.getThreadInfos(url);
            downloadedBytes = 0;
            for (Object b : blocks) {
                DownloadBlock mThreadInfo = (DownloadBlock) b;
                downloadedBytes += mThreadInfo.getDownloadedSize();
            }
        } else {
            updateState(DOWNLOAD_DATA_STATUS_DOWNLOADING);
            long eachSize = fileLength / threadCount;
            blocks = new ArrayList();

            for (int i = 0; i < threadCount - 1; i++) {
                DownloadBlock threadInfo = new DownloadBlock(i, i * eachSize,
                        (i + 1) * eachSize - 1, 0, url);// 给每一个线程添加下载信息类
                blocks.add(threadInfo);
            }
            DownloadBlock threadInfo = new DownloadBlock(threadCount - 1,
                    (threadCount - 1) * eachSize, fileLength - 1, 0, url);
            blocks.add(threadInfo);
            dbHelper.insertThreadInfos(blocks);
        }
    }

    final synchronized void handleError(DownloadBlock block) {
        DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                "handleError -> threadId=" + block.getThreadId());

        if (getState() != DOWNLOAD_DATA_STATUS_ERROR) {
            boolean complete = true;
            for (Object b : blocks) {
                DownloadBlock bk = (DownloadBlock) b;
                if (bk.getStatus() == 0) {
                    complete = false;
                    break;
                }
            }

            if (complete) {
                updateState(DOWNLOAD_DATA_STATUS_ERROR);
                manager.notifyError(downloadItem);
                onTerminated();
            }
        } else {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D,
                    "handleError -> threadId=" + block.getThreadId() + " if(error)");
        }
    }


    private int getState() {
        return state;
    }

    private void onTerminated() {
    }

    /**
     * 得到下载内容的大小
     */
    private long fetchFileLength() throws Exception {
        HttpURLConnection conn = null;
        RandomAccessFile accessFile = null;
        try {
            DownloadItem item = downloadItem;

            URL url = new URL(item.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("GET");
            long fileSize = conn.getContentLength();
            conn.getURL().toString();
            if (fileSize > 0) {
                accessFile = new RandomAccessFile(getLocalFile2(item), "rwd");
                accessFile.setLength(fileSize);
            } else {
                throw new Exception("Get file length error");
            }
            return fileSize;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (accessFile != null) {
                accessFile.close();
            }
        }
    }

    protected void start2() {
        if (getState() != DOWNLOAD_DATA_STATUS_STARTED) {

            if (blocks != null) {
                manager.notifyStart(downloadItem);
                control = DOWNLOAD_DATA_STATUS_STARTED;
                updateState(DOWNLOAD_DATA_STATUS_STARTED);
                for (Object b : blocks) {
                    DownloadBlock threadInfo = (DownloadBlock) b;
                    long start = threadInfo.getStartPos();
                    long end = threadInfo.getEndPos();
                    long downloadedSize = threadInfo.getDownloadedSize();
                    if (start + downloadedSize < end) {
                        new DownloadThread(this, threadInfo, 0).start();
                    } else {
                        threadInfo.setStatus(1);
                    }
                }//end for
            }
        }
    }

    /**
     * 更新此下载器状态。
     */
    protected void updateState(int state) {
        setState(state);
        downloadItem.setStatus(state);
        if (state != DOWNLOAD_DATA_STATUS_STARTED) {
            DownloadUtil.saveStatus(this.appContext, downloadItem, state);
        }
    }

    /**
     * 将此下载器设置为暂停状态。
     */
    protected void pause() {
        control = DOWNLOAD_DATA_STATUS_PAUSED;
    }

    /**
     * 将此下载器设置为停止状态。
     */
    protected void stop() {
        control = DOWNLOAD_DATA_STATUS_STOPPED;
    }


}

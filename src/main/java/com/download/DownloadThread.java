package com.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadThread extends Thread {

    final Downloader downloader;

    private String url;
    //开始位置
    private long blockStart;
    //结束位置
    private long blockEnd;
    //当前下载数据块大小
    private long blockDownloaded;
    //当前线程的标识
    private int threadId;

    private DownloadBlock block;
    private int retryCount;

    protected DownloadThread(Downloader downloader, DownloadBlock mInfo,
                             int retryCount) {
        this.downloader = downloader;
        this.block = mInfo;
        this.block.setStatus(0);
        this.threadId = mInfo.getThreadId();
        this.blockStart = mInfo.getStartPos();
        this.blockEnd = mInfo.getEndPos();
        this.blockDownloaded = mInfo.getDownloadedSize();
        this.url = mInfo.getUrl();
        this.retryCount = retryCount;
        DownloadLog.log(DownloadManager.LOG_LEVEL_D, "new MyThread  threadId="
                + threadId + " RetyrCount=" + retryCount);

    }

    private void addProgress(int value) {
        synchronized (downloader) {
            downloader.downloadedBytes += value;
            reportProgress(downloader.downloadedBytes);
        }
    }


    private void reportProgress(long downloadedBytes) {
        long step = getNotifyStep();

        if (downloadedBytes - downloader.lastNotifyBytes >= step) {
            downloader.lastNotifyBytes = downloadedBytes;
            if (downloadedBytes >= downloader.fileLength) {
                downloader.manager.notifyProgress(downloader.downloadItem, 100);
            } else {
                downloader.manager.notifyProgress(downloader.downloadItem, percentOf(downloadedBytes));
            }
        }
    }

    // 下载器未被暂停(3)或停止(4)时继续
    private boolean isRunning() {
        return downloader.control != 3 && downloader.control != 4;
    }

    private int percentOf(long downloadedBytes) {
        return (int) (downloadedBytes * 100 / downloader.fileLength);
    }

    private long getNotifyStep() {
        if (downloader.notifyStep < 1) {
            downloader.notifyStep = downloader.fileLength / 100;
        }
        return downloader.notifyStep;
    }

    private void retry() {
        if (DownloadUtil.isNetworkConnected(downloader.appContext) && ++retryCount <= Downloader.maxRetryCount) {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D,"retry key=" +downloader.downloadItem.getKey()+ "mRetryCount=" +retryCount);

            try{
                sleep(30*1000);

                new DownloadThread(downloader, block, retryCount).start();
                return;
            }catch(Exception e){}
        } else {
            DownloadLog.log(DownloadManager.LOG_LEVEL_D,"error key="+downloader.downloadItem.getKey());
        }
        block.setStatus(-1);
        downloader.handleError(block);
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        RandomAccessFile output = null;
        InputStream input = null;

        try {
            URL ur = new URL(url);
            conn = (HttpURLConnection) ur.openConnection();
            conn.setConnectTimeout(Downloader.timeout);
            conn.setReadTimeout(Downloader.timeout);
            conn.setRequestMethod("GET");

            String range = "bytes=" + (blockStart + blockDownloaded) + "-"
                    + blockEnd;
            conn.setRequestProperty("Range", range);
            output = new RandomAccessFile(downloader.getLocalFile2(downloader.downloadItem), "rwd");
            output.seek(blockStart + blockDownloaded);
            input = conn.getInputStream();

            byte[] b = new byte[1024 * 5];
            int len = -1;
            int savePoint = 0;
            while (isRunning() && (len = input.read(b)) != -1) {
                output.write(b, 0, len);
                blockDownloaded += len;
                block.setDownloadedSize(blockDownloaded);
                savePoint++;

                if (savePoint >= 5) {
                    savePoint = 0;
                    downloader.dbHelper.updateThreadProgress(threadId, blockDownloaded, url);
                }
                addProgress(len);

            }

            downloader.dbHelper.updateThreadProgress(threadId, blockDownloaded,url);

            if (isRunning()) {
                block.setStatus(1);
                downloader.handleSuccess(block);
            } else {
                switch (downloader.control) {
                    case 4:
                        block.setStatus(1);
                        downloader.handleStop(block);
                        break;
                    case 3:
                        block.setStatus(1);
                        downloader.handlePause(block);
                        break;
                }
            }
        } catch (Exception e) {
            retry();
            e.printStackTrace();
        } finally {
            try {
                input.close();

            } catch (Exception e) {
            }
            try {
                output.close();

            } catch (Exception e) {
            }
            try {
                conn.disconnect();
            } catch (Exception e) {
            }
        }

    }

}

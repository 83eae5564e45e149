/*
 * Background thread that acts on one download request according to the manager's task state for
 * its url. State 1 records the item and starts a new Downloader. States 5 and 3 reuse the
 * registered Downloader or rebuild one from the stored record. Any other state does nothing, and
 * every path waits half a second before the thread ends.
 */
package com.download;

import android.util.Log;

/**
 * 下载开始线程
 */
class DownloadStarter extends Thread {

	final DownloadManager manager;
	private final DownloadItem item;

	DownloadStarter(DownloadManager dm, DownloadItem item) {
		manager = dm;
		this.item = item;
	}

	@Override
	public void run() {
		String url = item.getUrl();
		switch (manager.getTaskState(url)) {
		case 1: {
			item.setStatus(1);
			manager.getDbHelper(manager.context).insertDownloadItem(item);
			try {
				Downloader downloader = new Downloader(manager.context, manager, item);
				downloader.start2();
				// The downloader is registered only after start2 returns. A failure in the
				// constructor or in start2 leaves no entry and reports an error instead.
				manager.downloadingTasks.put(url, downloader);
			} catch (Exception e) {
				e.printStackTrace();
				manager.notifyError(item);
			}
		}
			break;
		case 5:
			DownloadLog.log(Log.DEBUG, "isdownloading");
			// state 5 continues like state 3
		case 3: {
			DownloadItem downloadItem = null;
			try {
				Downloader downloader = (Downloader) manager.downloadingTasks.get(url);
				if (downloader == null) {
					downloadItem = manager.getDbHelper(manager.context).getDownloadItem(url);
					downloader = new Downloader(manager.context, manager, downloadItem);
					manager.downloadingTasks.put(url, downloader);
				} else {
					downloadItem = downloader.downloadItem;
				}
				// An item already at status 5 is left as it is. Any other status is moved to state
				// 2 and started again.
				if (downloadItem.getStatus() != 5) {
					downloader.updateState(2);
					downloader.start2();
				}
			} catch (Exception e) {
				e.printStackTrace();
				manager.notifyError(downloadItem);
			}
		}
			break;
		}
		try {
			sleep(500);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
	}
}

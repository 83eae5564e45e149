package com.download;

/**
 * 按url继续下载的线程
 */
class UrlDownloadResumer extends Thread {

	final DownloadManager manager;
	private final String url;

	UrlDownloadResumer(DownloadManager dm, String url) {
		manager = dm;
		this.url = url;
	}

	@Override
	public void run() {
		DownloadItem item = manager.getDbHelper(manager.context).getDownloadItem(url);
		if (item != null) {
			manager.startDownload(item);
		}
	}
}

/*
 * Background thread that starts every stored download whose status is not 4 or 6, pausing one
 * second before each start. An interrupted sleep is printed and the loop continues.
 */
package com.download;

import java.util.List;

class DownloadResumer extends Thread {

	final DownloadManager manager;

	DownloadResumer(DownloadManager dm) {
		manager = dm;
	}

	@Override
	public void run() {
		List list = manager.getDbHelper(manager.context).getDownloadItems();
		int size = list.size();
		for (int i = 0; i < size; i++) {
			try {
				sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			manager.startDownload((DownloadItem) list.get(i));
		}
	}
}

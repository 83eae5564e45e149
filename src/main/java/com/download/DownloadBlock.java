package com.download;

/**
 * 下载块：一个线程负责的文件区间及其已下载大小
 */
class DownloadBlock {

	private int threadId;
	private long startPos;
	private long endPos;
	private long downloadedSize;
	private String url;
	// 0 running, 1 finished, -1 failed
	private int status;

	DownloadBlock(int threadId, long startPos, long endPos, long completeSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.downloadedSize = completeSize;
		this.url = url;
	}

	int getThreadId() {
		return threadId;
	}

	long getStartPos() {
		return startPos;
	}

	long getEndPos() {
		return endPos;
	}

	long getCompleteSize() {
		return downloadedSize;
	}

	long getDownloadedSize() {
		return downloadedSize;
	}

	void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	String getUrl() {
		return url;
	}

	int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}
}

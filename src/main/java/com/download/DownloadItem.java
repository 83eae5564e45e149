/*
 * Describes one download task (key, source URL, target directory and file name, thread count,
 * total length and a numeric status) and is Serializable, so it can be passed or stored whole. The
 * public constructors fill in defaults and pass everything to one protected constructor. That
 * constructor rejects empty strings and out-of-range numbers, so every instance holds non-empty
 * text, at least one thread, a non-negative size and a status of 1 or more. After construction
 * only setStatus changes state, and it keeps the same status floor.
 */
package com.download;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 下载实体对象
 * 
 */
public class DownloadItem implements Serializable {

	private String key; // 下载的唯一标识
	private String url; // 下载地址
	private String localPath; // 本地存贮目录
	private String localFileName; // 本地存贮文件名
	private int threadCount; // 线程数
	private long totalSize; // 下载文件的总长度
	/**
	 * The constructor and setStatus both keep this at 1 or above; DownloadManager passes 3, 4, 6
	 * or 7 to DownloadUtil.saveStatus for an item.
	 */
	private int status; // 下载状态

	/**
	 * Uses DownloadManager.defaultDownloadDir and three threads, so only the key, URL and file
	 * name are needed.
	 */
	public DownloadItem(String key, String url, String localFileName) {
		this(key, url, DownloadManager.defaultDownloadDir, localFileName, 3);
	}

	public DownloadItem(String key, String url, String localPath, String localFileName, int threadCount) {
		// A new task starts with a total size of 0 and status 1.
		this(key, url, localPath, localFileName, threadCount, 0L, 1);
	}

	/**
	 * Every check runs before any field is set, so a bad argument throws IllegalArgumentException
	 * and no half-filled object exists; for example, threadCount 0 or totalSize -1 is rejected.
	 */
	protected DownloadItem(String key, String url, String localPath, String localFileName, int threadCount, long totalSize, int status) {
		if (TextUtils.isEmpty(key)) {
			throw new IllegalArgumentException("key can not be empty!");
		}
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url can not be empty!");
		}
		if (TextUtils.isEmpty(localPath)) {
			throw new IllegalArgumentException("localPath can not be empty!");
		}
		if (TextUtils.isEmpty(localFileName)) {
			throw new IllegalArgumentException("localFileName can not be empty!");
		}
		if (threadCount < 1) {
			throw new IllegalArgumentException("threadCount is error!");
		}
		if (totalSize < 0) {
			throw new IllegalArgumentException("totalSize is error!");
		}
		if (status < 1) {
			throw new IllegalArgumentException("status is error!");
		}
		this.key = key;
		this.url = url;
		this.localPath = localPath;
		this.localFileName = localFileName;
		this.threadCount = threadCount;
		this.totalSize = totalSize;
		this.status = status;
	}

	/**
	 * Values below 1 are dropped without an exception, so the status stays as it was.
	 */
	protected void setStatus(int status) {
		if (status >= 1) {
			this.status = status;
		}
	}

	public String getKey() {
		return key;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public int getStatus() {
		return status;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "Key=" + key + " Url=" + url + " LocalPath=" + localPath + " LocalFileName=" + localFileName
				+ " ThreadCount=" + threadCount + " TotalSize=" + totalSize + " Status=" + status;
	}

}

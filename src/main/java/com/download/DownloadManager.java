/*
 * Keeps one process-wide manager that tracks running downloads, stores task state through
 * DownloadDatabase and reports each lifecycle event to listeners. Start and resume requests are
 * handed to starter or resumer objects. Running Downloader tasks are kept in downloadingTasks by
 * key so that pause and stop can reach them. Each notify method builds a Bundle with the key,
 * event type, URL and full file path, sends it to the optional Handler, and broadcasts it as an
 * implicit intent plus one explicit intent per receiver class saved with setClass. Stop, pause,
 * success and error (while retries remain) also write a status before notifying.
 */
package com.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载管理
 */
public class DownloadManager {

	/**
	 * The broadcast action is this class's package name, and every intent from
	 * buildBroadcastIntents carries it.
	 */
	public final static String RECEIVER_ACTION = DownloadManager.class.getPackage().getName();

	// 进度条最大值
	public final static int PROGRESS_MAX_VALUE = 100;
	// 进度条最小值
	public final static int PROGRESS_MIN_VALUE = 0;
	// 任务当前下载进度
	public final static String TAG_DOWNLAOD_PROGRESS = "DownloadProgress";
	// 任务Key值
	public final static String TAG_DOWNLOAD_KEY = "DownloadKey";
	// 下载类型
	public final static String TAG_DOWNLOAD_TYPE = "type";
	/**
	 * Only notifyError puts this in the bundle, and only as true once retries are used up; in
	 * every other case it is absent.
	 */
	public final static String TAG_DOWNLAOD_DISCARD = "discard";
	public final static String TAG_DOWNLAOD_URL = "url";
	public final static String TAG_DOWNLAOD_PATH = "path";
	// 下载开始
	public final static int MSG_DOWNLOAD_START = 9000;
	// 下载暂停
	public final static int MSG_DOWNLOAD_PAUSE = 9001;
	// 下载停止
	public final static int MSG_DOWNLOAD_STOP = 9002;
	// 更新下载进度
	public final static int MSG_DOWNLOAD_UPDATE_PROGRESS = 9100;
	// 下载成功
	public final static int MSG_DOWNLOAD_SUCCESS = 9200;
	// 下载失败
	public final static int MSG_DOWNLOAD_ERROR = 9201;

	public final static int LOG_LEVEL_V = Log.VERBOSE;
	public final static int LOG_LEVEL_D = Log.DEBUG;
	public final static int LOG_LEVEL_I = Log.INFO;
	public final static int LOG_LEVEL_W = Log.WARN;
	public final static int LOG_LEVEL_E = Log.ERROR;
	/**
	 * One above Log.ERROR; it is the upper bound that setLogLevel accepts.
	 */
	public final static int LOG_LEVEL_O = LOG_LEVEL_E + 1;

	public final static int NETWORK_MOBILE = 1;
	public final static int NETWORK_WIFI = 2;

	private static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath(); // 外部储存根目录
	/**
	 * A directory named Download under the external storage root, computed once when the class
	 * loads; DownloadItem's three-argument constructor uses it.
	 */
	protected final static String defaultDownloadDir = new StringBuilder(String.valueOf(storageRoot)).append(File.separator).append("Download").toString(); // 外部存储下的下载目录

	private static DownloadManager instance; // 单例
	private Handler handler; // 消息通知
	/**
	 * getDbHelper fills this lazily; other methods call DownloadDatabase.getInstance(context)
	 * directly instead.
	 */
	private DownloadDatabase cacheManager;
	Context context;
	/**
	 * Raw map from task key to running Downloader; pauseDownload and stopDownload cast its values
	 * to Downloader, and removeRunningTask drops entries.
	 */
	Map downloadingTasks = new HashMap();
	/**
	 * notifyError compares this with the per-task count kept in the database; setRetryCount limits
	 * it to 0..50.
	 */
	protected int retryCount = 3; // 下载错误重试次数

	/**
	 * Private, so instances come only through getInstance; this two-argument
	 * DownloadDatabase.getInstance call is the only place dbName is passed, and later calls use
	 * the one-argument form.
	 */
	private DownloadManager(Context context, String dbName) {
		Log.d("LD", "D1.0.8");
		this.context = context;
		DownloadDatabase.getInstance(this.context, dbName);
	}

	/**
	 * Returns 1 when no item is stored. Also returns 1 when the stored status is 4 or 6, after
	 * deleting the item, its thread records and its running entry. Returns 5 for status 5 and 3
	 * for any other status; for example, a stored item with status 7 yields 3.
	 */
	int getTaskState(String taskKey) {
		DownloadItem task = getDbHelper(context).getDownloadItem(taskKey);
		if (task != null) {
			int status = task.getStatus();
			switch (status) {
			case 4:
			case 6:
				// 已停止或已完成的任务删除后重新下载
				deleteDownload(taskKey);
				return 1;
			case 5:
				return 5;
			}
			return 3;
		}
		return 1;
	}

	/**
	 * Caches the first database instance, so the context argument matters only on the first call.
	 */
	DownloadDatabase getDbHelper(Context context) {
		if (cacheManager == null) {
			cacheManager = DownloadDatabase.getInstance(context);
		}
		return cacheManager;
	}

	/**
	 * The list always starts with one implicit intent; the saved class list is then split on "@"
	 * and one explicit intent is added per class. If a name cannot be loaded, Class.forName
	 * throws, the loop ends, and the intents built so far are returned.
	 */
	private List buildBroadcastIntents() {
		List list = new ArrayList();
		try {
			list.add(new Intent(RECEIVER_ACTION));
			String receiverClassName = getClass(context);
			if (!TextUtils.isEmpty(receiverClassName)) {
				String[] classNames = receiverClassName.split("@");
				if (classNames != null && classNames.length > 0) {
					int i = 0;
					for (int size = classNames.length; i < size; i++) {
						String className = classNames[i];
						Intent intent = new Intent(RECEIVER_ACTION);
						Class clas = Class.forName(className);
						intent.setClass(context, clas);
						list.add(intent);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Removes the running entry, the thread records and the stored item; clearTask does only the
	 * first two.
	 */
	private void deleteDownload(String taskKey) {
		removeRunningTask(taskKey);
		deleteRecord(taskKey);
		deleteTaskInfo(taskKey);
	}

	private void clearTask(String taskKey) {
		removeRunningTask(taskKey);
		deleteRecord(taskKey);
	}

	private void deleteRecord(String taskKey) {
		if ((context != null) && (!TextUtils.isEmpty(taskKey))) {
			DownloadDatabase.getInstance(context).deleteThreadInfos(taskKey);
		}
	}

	private void deleteTaskInfo(String taskKey) {
		if (!TextUtils.isEmpty(taskKey)) {
			DownloadDatabase.getInstance(context).deleteDownloadItem(taskKey);
		}
	}

	private void removeRunningTask(String taskKey) {
		if (!TextUtils.isEmpty(taskKey)) {
			downloadingTasks.remove(taskKey);
		}
	}

	/**
	 * Only the first call creates the instance; later calls return it and ignore their context and
	 * dbName.
	 */
	public static DownloadManager getInstance(Context context, String dbName) {
		if (instance == null) {
			instance = new DownloadManager(context, dbName);
		}
		return instance;
	}

	/**
	 * Unlike the stop, pause, success and error notifications, start writes no status.
	 */
	protected void notifyStart(DownloadItem downloadItem) {
		if ((context != null) && (downloadItem != null)) {
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_D, "onStartDownload -> path=" + path);
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_START);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_START);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Progress is clamped to 0..100 before sending, so 130 becomes 100 and -5 becomes 0. Every
	 * update rebuilds and sends all broadcast intents.
	 */
	protected void notifyProgress(DownloadItem downloadItem, int progress) {
		if (downloadItem != null) {
			if (progress < 0) {
				progress = 0;
			} else if (progress > 100) {
				progress = 100;
			}
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_I, "onUpdateProgress -> path=" + path + " progress=" + progress);
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLAOD_PROGRESS, progress);
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_UPDATE_PROGRESS);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_UPDATE_PROGRESS);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Status 4 is saved before listeners hear of the stop, so a later getTaskState call deletes
	 * the task and returns 1.
	 */
	protected void notifyStop(DownloadItem downloadItem) {
		if ((context != null) && (downloadItem != null)) {
			DownloadUtil.saveStatus(context, downloadItem, 4);
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_D, "onStopDownload -> path=" + path);
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_STOP);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_STOP);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Saves status 3, which getTaskState later reports as 3 without deleting anything.
	 */
	protected void notifyPause(DownloadItem downloadItem) {
		if ((context != null) && (downloadItem != null)) {
			DownloadUtil.saveStatus(context, downloadItem, 3);
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_D, "onPauseDownload -> path=" + path);
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_PAUSE);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_PAUSE);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Resumes through a DownloadResumer with no key; the overload below resumes a single key
	 * through UrlDownloadResumer.
	 */
	public void continueDownload() {
		DownloadLog.log(LOG_LEVEL_D, "continueDownload(1)");
		new DownloadResumer(this).start();
	}

	public void continueDownload(String taskKey) {
		DownloadLog.log(LOG_LEVEL_D, "continueDownload(2) -> url=" + taskKey);
		new UrlDownloadResumer(this, taskKey).start();
	}

	/**
	 * Saves status 6, then clears the running entry and thread records under the item's URL but
	 * keeps the stored item; listeners are notified after this cleanup.
	 */
	protected void notifySuccess(DownloadItem downloadItem) {
		if ((context != null) && (downloadItem != null)) {
			DownloadUtil.saveStatus(context, downloadItem, 6);
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_D, "onDownloadSuccess -> path=" + path);
			clearTask(downloadItem.getUrl());
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_SUCCESS);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_SUCCESS);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * With retryCount 3, stored counts 0, 1 and 2 are each incremented and status 7 is saved. At
	 * count 3 the running entry and stored item are removed under the item's URL, and the bundle
	 * carries discard=true. A retryCount of 0 discards the task on the first error.
	 */
	protected void notifyError(DownloadItem downloadItem) {
		if ((context != null) && (downloadItem != null)) {
			String taskKey = downloadItem.getUrl();
			DownloadDatabase db = DownloadDatabase.getInstance(context);
			boolean discard = false;
			if (db.getRetryCount(taskKey) < retryCount) {
				db.incrementRetryCount(taskKey);
				DownloadUtil.saveStatus(context, downloadItem, 7);
			} else {
				// 超过重试次数，放弃该任务
				removeRunningTask(taskKey);
				db.deleteDownloadItem(taskKey);
				discard = true;
			}
			String path = new StringBuilder(String.valueOf(downloadItem.getLocalPath())).append(File.separator).append(downloadItem.getLocalFileName()).toString();
			DownloadLog.log(LOG_LEVEL_D, "onDownloadError -> path=" + path);
			Bundle bundle = new Bundle();
			bundle.putString(TAG_DOWNLOAD_KEY, downloadItem.getKey());
			bundle.putInt(TAG_DOWNLOAD_TYPE, MSG_DOWNLOAD_ERROR);
			bundle.putString(TAG_DOWNLAOD_URL, downloadItem.getUrl());
			bundle.putString(TAG_DOWNLAOD_PATH, path);
			if (discard) {
				bundle.putBoolean(TAG_DOWNLAOD_DISCARD, true);
			}
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_DOWNLOAD_ERROR);
				message.setData(bundle);
				message.sendToTarget();
			}

			List intents = buildBroadcastIntents();
			Iterator iterator = intents.iterator();
			while (iterator.hasNext()) {
				Intent intent = (Intent) iterator.next();
				intent.putExtras(bundle);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Reads the "@"-separated receiver class list that setClass saves in DownloadUtil.getPrefs, or
	 * null if none is saved; it uses the context field, not the argument.
	 */
	public String getClass(Context context) {
		return DownloadUtil.getPrefs(this.context).getString("class", null);
	}

	/**
	 * Does nothing for an empty key or a key with no running Downloader.
	 */
	public void pauseDownload(String taskKey) {
		if (!TextUtils.isEmpty(taskKey)) {
			Downloader task = (Downloader) downloadingTasks.get(taskKey);
			if (task != null) {
				task.pause();
			}
		}
	}

	/**
	 * Sets a static flag on DownloadLog, so the setting applies to all logging.
	 */
	public void saveLogInFile(boolean enabled) {
		DownloadLog.debugEnabled = enabled;
	}

	public void setClass(String className) {
		String classNames = getClass(context);
		String classNameLst = className;
		if (!TextUtils.isEmpty(classNames)) {
			String[] classNameArr = classNames.split("@");
			boolean isExist = false;
			int i = 0;
			for (int size = classNameArr.length; i < size; i++) {
				if (classNameArr[i].equals(className)) {
					isExist = true;
					break;
				}
			}
			if (!isExist) {
				classNameLst = new StringBuilder(String.valueOf(classNames)).append("@").append(className).toString();
			} else {
				classNameLst = null;
			}
		}
		if (classNameLst != null) {
			DownloadUtil.getPrefs(context).edit().putString("class", classNameLst).commit();
		}
	}

	/**
	 * Values outside 1000..600000 are ignored and the static Downloader.timeout keeps its current
	 * value.
	 */
	public void setConnectTimeOut(int connectTimeOut) {
		if ((1000 <= connectTimeOut) && (connectTimeOut <= 600000)) {
			Downloader.timeout = connectTimeOut;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Accepts only Log.VERBOSE through LOG_LEVEL_O; any other value leaves the level unchanged.
	 */
	public void setLogLevel(int logLevel) {
		if ((LOG_LEVEL_V <= logLevel) && (logLevel <= LOG_LEVEL_O)) {
			DownloadLog.logLevel = logLevel;
		}
	}

	// 设置下载错误重试次数
	public void setRetryCount(int count) {
		// Counts outside 0..50 are ignored.
		if ((0 <= count) && (count <= 50)) {
			retryCount = count;
		}
	}

	/**
	 * Sets the static Downloader.maxRetryCount, which every Downloader shares, within the same
	 * 0..50 range.
	 */
	public void setThreadRetryCount(int count) {
		if ((0 <= count) && (count <= 50)) {
			Downloader.maxRetryCount = count;
		}
	}

	/**
	 * Does nothing if the item is null or there is no context; otherwise the item goes to a new
	 * DownloadStarter.
	 */
	public void startDownload(DownloadItem item) {
		if ((context != null) && (item != null)) {
			new DownloadStarter(this, item).start();
		}
	}

	/**
	 * Like pauseDownload, does nothing for an empty or unknown key; otherwise it calls stop on the
	 * running Downloader.
	 */
	public void stopDownload(String taskKey) {
		if (!TextUtils.isEmpty(taskKey)) {
			Downloader task = (Downloader) downloadingTasks.get(taskKey);
			if (task != null) {
				task.stop();
			}
		}
	}
}

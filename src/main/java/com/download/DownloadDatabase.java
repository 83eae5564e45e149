/*
 * Stores download records and per-thread progress rows in SQLite through one process-wide
 * instance. getInstance builds that instance on its first call and opens the database through
 * DatabaseHelper at schema version 3. Every operation first calls ensureOpen and returns an empty
 * or default result when the database cannot be opened. download_info rows are found by url and
 * carry status, size and retry count. thread_info rows hold the start, end and completed byte
 * positions for each thread of a url. DownloadResumer and DownloadStarter read these rows to start
 * or continue downloads.
 */
package com.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载器数据库
 */
public class DownloadDatabase implements BaseColumns {

	/**
	 * This is the default file name. getInstance(Context, String) replaces it, but only when that
	 * call is the one that creates the instance.
	 */
	private String dbName = "LDownload.db";
	private Context context;
	private static DownloadDatabase instance;
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	/**
	 * With a null context, nothing is opened here and context stays null, so later operations
	 * depend on ensureOpen opening the database then.
	 */
	private DownloadDatabase(Context c) {
		if (c != null) {
			context = c.getApplicationContext();
			openDatabase(context);
		}
	}
	
	private DownloadDatabase(Context c, String dbName) {
		this.dbName = dbName;
		if (c != null) {
			context = c.getApplicationContext();
			openDatabase(context);
		}
	}

	/**
	 * Lazy singleton: the first call fixes the context and file name for the life of the process.
	 * Later calls, including ones that name another dbName, return that same instance.
	 */
	public static DownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadDatabase(context);
		}
		return instance;
	}
	
	public static DownloadDatabase getInstance(Context context, String dbName) {
		if (instance == null) {
			instance = new DownloadDatabase(context, dbName);
		}
		return instance;
	}

	/**
	 * Reuses the helper and asks it for a database only when none is held or the held one was
	 * closed. getReadableDatabase normally returns a writable database and falls back to read-only
	 * only when writing is impossible.
	 */
	private SQLiteDatabase openDatabase(Context context) {

		if (helper == null) {
			helper = new DatabaseHelper(this, context, dbName, null, 3);
		}
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}
		return this.database;
	}
	
	/**
	 * Closes the helper first, which closes the database it opened, then closes and clears the
	 * held reference. Both fields are nulled, so a later openDatabase builds a fresh helper.
	 */
	private void closeDatabase() {
		try{
			if (helper != null) {
				helper.close();
				helper = null;
			}
			if (database != null) {
				database.close();
				database = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// Tries up to three times to (re)open the database
	private boolean ensureOpen() {
		// The try surrounds the whole loop, so an exception from openDatabase ends all attempts at
		// once. The result depends only on the state of database afterwards.
		try {
			int times = 0;
			while ((database == null || !database.isOpen()) && times < 3) {
				times++;
				openDatabase(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (database != null) {
			if (database.isOpen()) {
				return true;
			}
		}
		return false;
	}

	protected List getDownloadItems() {
		List list = new ArrayList();
		if (!ensureOpen()) {
			return list;
		}
		Cursor result = null;
		try {
			String selection = "status NOT IN (?,?)";
			// Rows whose status is 4 or 6 are skipped, and the rest come back in _id order.
			String[] selectionArgs = new String[] { String.valueOf(4),String.valueOf(6)};
			result = database.query("download_info", null, selection, selectionArgs, null, null, "_id");
			while (result.moveToNext()) {
				String key = result.getString(result.getColumnIndex("key"));
				String localFileName = result.getString(result.getColumnIndex("localFileName"));
				String localPath = result.getString(result.getColumnIndex("localPath"));
				int status = result.getInt(result.getColumnIndex("status"));
				int threadCount = result.getInt(result.getColumnIndex("threadCount"));
				// total_size is declared TEXT, so the number written by updateTotalSize is stored
				// as text and converted back here by getLong.
				long total_size = result.getLong(result.getColumnIndex("total_size"));
				String url = result.getString(result.getColumnIndex("url"));
				DownloadItem item = new DownloadItem(key, url, localPath, localFileName, threadCount, total_size, status);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return list;
	}

	protected void updateThreadProgress(int threadId, long compeleteSize, String url) {
		// Negative ids or sizes and empty urls are dropped without a write, while a zero size is
		// written.
		if ((threadId < 0) || (compeleteSize < 0) || (TextUtils.isEmpty(url))) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		DownloadLog.log(Log.INFO, "updataThreadInfos -> threadId=" + threadId + " compeleteSize=" + compeleteSize);
		ContentValues values = new ContentValues(1);
		values.put("compelete_size", Long.valueOf(compeleteSize));
		try {
			// Matches on both thread_id and url, so only the row for that thread of that download
			// changes. If insertThreadInfos never stored such a row, nothing is updated.
			database.update("thread_info", values, "thread_id=? and url=?", new String[] { String.valueOf(threadId), url });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void insertDownloadItem(DownloadItem item) {
		if (item == null) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		// getDownloadItem ignores rows with status 6, so a url whose only row has status 6 gets a
		// second row here. Any other existing row for the url blocks the insert.
		DownloadItem downloadInfo = getDownloadItem(item.getUrl());
		if (downloadInfo == null) {
			ContentValues values = new ContentValues();
			values.put("key", item.getKey());
			values.put("localFileName", item.getLocalFileName());
			values.put("localPath", item.getLocalPath());
			values.put("status", Integer.valueOf(item.getStatus()));
			values.put("threadCount", Integer.valueOf(item.getThreadCount()));
			values.put("total_size", Long.valueOf(item.getTotalSize()));
			values.put("url", item.getUrl());
			// New records always start with zero retries, and incrementRetryCount raises the count
			// later.
			values.put("retryCount", Integer.valueOf(0));
			database.insert("download_info", null, values);
		}
	}

	protected void updateStatus(String url, int status) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(status));
		// Updates every download_info row with this url, including rows that getDownloadItem would
		// skip.
		database.update("download_info", values, "url=?", new String[] { url });
	}

	protected void updateTotalSize(String url, long size) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Sizes of zero or less are ignored, so an unknown length never overwrites a stored size.
		if (size <= 0) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("total_size", Long.valueOf(size));
		database.update("download_info", values, "url=?", new String[] { url });
	}

	protected void insertThreadInfos(List threadInfos) {
		if (threadInfos == null) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		// Each element must be a DownloadBlock and becomes its own row, with no check for an
		// existing row of the same thread and url. Calling this twice for one url stores the
		// blocks twice; hasThreadInfo tells whether rows already exist.
		Iterator iterator = threadInfos.iterator();
		while (iterator.hasNext()) {
			DownloadBlock info = (DownloadBlock) iterator.next();
			ContentValues values = new ContentValues();
			values.put("compelete_size", Long.valueOf(info.getCompleteSize()));
			values.put("end_pos", Long.valueOf(info.getEndPos()));
			values.put("start_pos", Long.valueOf(info.getStartPos()));
			values.put("thread_id", Integer.valueOf(info.getThreadId()));
			values.put("url", info.getUrl());
			database.insert("thread_info", null, values);
		}
	}

	protected boolean hasThreadInfo(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (!ensureOpen()) {
			return false;
		}
		boolean isHasInfos = false;
		Cursor result = database.query("thread_info", new String[] { "_id" }, "url=?", new String[] { url }, null, null, null);
		if (result != null) {
			// True when at least one thread row exists for the url, whatever its progress.
			if (result.getCount() > 0) {
				isHasInfos = true;
			}
		}
		if (result != null) {
			result.close();
		}
		return isHasInfos;
	}

	protected List getThreadInfos(String url) {
		List infos = new ArrayList();
		if (TextUtils.isEmpty(url)) {
			return infos;
		}
		if (!ensureOpen()) {
			return infos;
		}
		// Sorted by thread_id, so blocks stored with ids 2, 0, 1 in that order come back as 0, 1,
		// 2.
		Cursor result = database.query("thread_info", null, "url=?", new String[] { url }, null, null, "thread_id");
		if (result != null) {
			while (result.moveToNext()) {
				long compeleteSize = result.getLong(result.getColumnIndex("compelete_size"));
				long endPos = result.getLong(result.getColumnIndex("end_pos"));
				long startPos = result.getLong(result.getColumnIndex("start_pos"));
				int threadId = result.getInt(result.getColumnIndex("thread_id"));
				String threadUrl = result.getString(result.getColumnIndex("url"));
				DownloadBlock threadInfo = new DownloadBlock(threadId, startPos, endPos, compeleteSize, threadUrl);
				infos.add(threadInfo);
			}
		}
		if (result != null) {
			result.close();
		}
		return infos;
	}

	protected DownloadItem getDownloadItem(String url) {
		DownloadItem item = null;
		if (TextUtils.isEmpty(url)) {
			return item;
		}
		if (!ensureOpen()) {
			return item;
		}
		Cursor result = null;
		try {
			// Takes the first row by _id for the url and skips status 6. Unlike getDownloadItems,
			// it keeps status 4. Returns null when no row matches or a read fails.
			String selection = "url=? and status NOT IN (?)";
			String[] selectionArgs = new String[] { url, String.valueOf(6) };
			result = database.query("download_info", null, selection, selectionArgs, null, null, "_id");
			if (result.moveToNext()) {
				String key = result.getString(result.getColumnIndex("key"));
				String localFileName = result.getString(result.getColumnIndex("localFileName"));
				String localPath = result.getString(result.getColumnIndex("localPath"));
				int status = result.getInt(result.getColumnIndex("status"));
				int threadCount = result.getInt(result.getColumnIndex("threadCount"));
				long total_size = result.getLong(result.getColumnIndex("total_size"));
				String itemUrl = result.getString(result.getColumnIndex("url"));
				item = new DownloadItem(key, itemUrl, localPath, localFileName, threadCount, total_size, status);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}

		return item;
	}

	protected int getRetryCount(String url) {
		int retryCount = 0;
		if (TextUtils.isEmpty(url)) {
			return retryCount;
		}
		if (!ensureOpen()) {
			return retryCount;
		}
		Cursor result = null;
		try {
			// Unlike getDownloadItem, no status filter applies here, and the first row the query
			// yields is used. A missing row gives 0.
			result = database.query("download_info", new String[] { "retryCount" }, "url=?", new String[] { url }, null, null, null);
			if (result != null) {
				if (result.moveToFirst()) {
					retryCount = result.getInt(result.getColumnIndex("retryCount"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return retryCount;
	}

	protected void incrementRetryCount(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		// Reads and then writes: a stored count of 2 becomes 3. A url with no row still has none
		// afterwards, because the update matches nothing.
		int retryCount = getRetryCount(url);
		ContentValues values = new ContentValues();
		values.put("retryCount", Integer.valueOf(retryCount + 1));
		database.update("download_info", values, "url=?", new String[] { url });
	}

	protected void deleteDownloadItem(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		// Only the download record is removed. Its thread rows stay until deleteThreadInfos is
		// called for the same url.
		database.delete("download_info", "url=?", new String[] { url });
	}

	@Override
	protected void finalize() {
		closeDatabase();
	}

	protected void deleteThreadInfos(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!ensureOpen()) {
			return;
		}
		database.delete("thread_info", "url=?", new String[] { url });
	}
}

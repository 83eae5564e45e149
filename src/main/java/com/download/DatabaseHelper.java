/*
 * Creates and versions the SQLite schema behind DownloadDatabase. The schema has one table of
 * download records, which DownloadDatabase looks up by url, and one table of per-thread byte
 * ranges and progress for each url. The owning DownloadDatabase is kept in a field.
 */
package com.download;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

	final DownloadDatabase database;

	public DatabaseHelper(DownloadDatabase db, Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, dbName, factory, version);
		database = db;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS download_info (_id INTEGER PRIMARY KEY," +
				"key TEXT," +
				"url TEXT," +
				"localPath TEXT," +
				"localFileName TEXT," +
				"threadCount INTEGER," +
				"total_size TEXT," +
				"retryCount INTEGER," +
				"status INTEGER);");
		db.execSQL("CREATE TABLE IF NOT EXISTS thread_info (_id INTEGER PRIMARY KEY," +
				"thread_id INTEGER," +
				"url TEXT," +
				"start_pos INTEGER," +
				"end_pos INTEGER," +
				"compelete_size INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both upgrade branches drop and recreate the two tables inside a transaction, so every
		// stored download and thread row is lost. An SQLException is printed and the transaction
		// ends without being marked successful, which rolls it back.
		if (oldVersion < 2) {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE IF EXISTS download_info");
				db.execSQL("DROP TABLE IF EXISTS thread_info");
				onCreate(db);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		// DownloadDatabase opens the helper at version 3, so onUpgrade runs only from older
		// versions and this branch runs on every upgrade. A version 1 database is therefore
		// rebuilt twice.
		if (oldVersion != 3) {
			db.beginTransaction();
			try {
				db.execSQL("DROP TABLE IF EXISTS download_info");
				db.execSQL("DROP TABLE IF EXISTS thread_info");
				onCreate(db);

				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

}

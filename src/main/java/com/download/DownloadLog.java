/*
 * Sends download messages to Android logcat, filtered by a minimum level. When debugEnabled is
 * set, it also appends each message with a timestamp to a text file on external storage. Both
 * switches are static fields that other classes in the package can set directly.
 */
package com.download;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下载器日志
 */
public class DownloadLog {

	/**
	 * Log.ASSERT is above every level handled below, so by default only the default branch for
	 * unknown levels reaches logcat.
	 */
	protected static int logLevel = Log.ASSERT;
	protected static boolean debugEnabled = false;

	private static final String logFilePath = Environment.getExternalStorageDirectory().getPath() + "/LDMLog.txt";
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

	protected static void log(int level, String msg) {
		log(level, "LDM", msg);
	}

	protected static void log(int level, String tag, String msg) {
		String levelStr = "";
		switch (level) {
		case Log.VERBOSE:
			// A message prints when its level is at least logLevel. For example, with logLevel set
			// to Log.INFO, DEBUG is dropped and WARN is printed.
			if (logLevel <= level) {
				Log.v(tag, msg);
				levelStr = "V";
			}

			break;
		case Log.DEBUG:
			if (logLevel <= level) {
				Log.d(tag, msg);
				levelStr = "D";
			}

			break;
		case Log.INFO:
			if (logLevel <= level) {
				Log.i(tag, msg);
				levelStr = "I";
			}

			break;
		case Log.WARN:
			if (logLevel <= level) {
				Log.w(tag, msg);
				levelStr = "W";
			}

			break;
		case Log.ERROR:
			if (logLevel <= level) {
				Log.e(tag, msg);
				levelStr = "E";
			}

			break;
		default:
			// Unknown levels bypass the logLevel filter and always go to logcat at debug level.
			Log.d(tag, "unknow level:" + msg);
			break;
		}

		// The file line is built even when the level was filtered out, in which case levelStr
		// stays empty. writeToFile does nothing unless debugEnabled is set.
		writeToFile("[Level]" + levelStr + "-[Time]" + dateFormat.format(new Date()) + "-[Msg]" + msg + "\n");
	}

	protected static void logException(Exception e) {
		if (debugEnabled) {
			e.printStackTrace();
		}
	}

	private static void writeToFile(String msg) {

		if (!debugEnabled) {
			return;
		}
		BufferedWriter out = null;
		try {

			// The file is opened in append mode on each call, so every message costs one open and
			// one close.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFilePath, true)));
			out.write(msg);
		} catch (FileNotFoundException e) {
			// When the file cannot be opened, it is created for later calls, and the current
			// message is not written.
			File file = new File(logFilePath);
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			logException(e);
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
}

/*
 * Wraps android.util.Log with a default tag and a static debug switch. The switch is off by
 * default and gates i, w, and the two-argument d; e, Trace, and the one-argument d always log.
 */
package com.pp.sdk;

import android.util.Log;

public class PPLogUtil {
	private static boolean isdebug = false;

	public static boolean isIsdebug() {
		return isdebug;
	}

	public static void setIsdebug(boolean isdebug) {
		PPLogUtil.isdebug = isdebug;
	}

	public static final String LOG_TAG = "pplog";

	/**
	 * Logs the message, then one error line per frame in the form class-method-line.
	 */
	public static void Trace(String msg, StackTraceElement[] stackTrace) {

		Log.e(LOG_TAG, msg);
		for (StackTraceElement ste : stackTrace) {
			Log.e(LOG_TAG, ste.getClassName() + "-" + ste.getMethodName() + "-"
					+ ste.getLineNumber());
		}
	}

	public static void Trace(Exception e) {
		Log.e(LOG_TAG, e.getMessage());

		for(StackTraceElement ste:e.getStackTrace()){
			Log.e(LOG_TAG, ste.getClassName() + " " + ste.getMethodName() + "," + ste.getLineNumber());
		}
	}

	public static void e(String tag,String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag,String msg) {
		if (isdebug)
			Log.d(tag, msg);
	}

	public static void e(String msg) {
		// Null becomes empty before logging, because callers pass e.getMessage(), which can be
		// null.
		if (msg == null)
			msg = "";
		Log.e(LOG_TAG, msg);
	}

	public static void d(String msg) {
		if (msg == null)
			msg = "";
		Log.d(LOG_TAG, msg);
	}

	public static void i(String msg) {
		if (msg == null)
			msg = "";

		if (isdebug)
			Log.i(LOG_TAG, msg);
	}

	public static void w(String msg) {
		if (isdebug)
			Log.w(LOG_TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isdebug)
			Log.i(tag, msg);
	}

	/**
	 * Logs under LOG_TAG rather than the tag argument, then each frame of tr; tr's own message is
	 * not printed.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		Log.e(LOG_TAG, msg);
		for (StackTraceElement ste : tr.getStackTrace()) {
			Log.e(LOG_TAG, ste.getClassName() + " " + ste.getMethodName() + "," + ste.getLineNumber());
		}
	}
}

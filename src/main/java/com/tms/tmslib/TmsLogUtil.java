/*
 * Thin wrappers over android.util.Log under the tag "tmslog"; null messages are logged as an empty
 * string.
 */
package com.tms.tmslib;

import android.util.Log;

public class TmsLogUtil {
    public static final String LOG_TAG = "tmslog";

    public static void i(String msg) {
        Log.i(LOG_TAG, msg == null ? "" : msg);
    }

    /**
     * Unlike the others, this passes msg on unchanged, null included.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String msg) {
        Log.d(LOG_TAG, msg == null ? "" : msg);
    }

    public static void e(String msg) {
        Log.e(LOG_TAG, msg == null ? "" : msg);
    }
}

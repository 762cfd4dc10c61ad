/*
 * Sends the app's log lines to Logcat under one tag: plain messages at debug level, throwables at
 * error level with their stack trace.
 */
package com.talvitra.app.util;

import android.util.Log;

public class MyLog {

    private static final String TAG = "Talvitra";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}

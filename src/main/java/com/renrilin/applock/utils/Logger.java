/*
 * Sends log lines to Android's log under the single tag "AppLock".
 */
package com.renrilin.applock.utils;

import android.util.Log;

/**
 * App-wide log lines under one tag.
 */
public class Logger {
    public static final String TAG = "AppLock";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void error(Throwable e) {
        // String.valueOf turns a null message into "null"; passing e also logs its stack trace.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}

/*
 * Sends messages to logcat at five levels under one fixed tag, so the app's own logging can be
 * filtered together.
 */
package cn.brirovo.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {

    /**
     * Changing this tag changes the filter needed to see every call below.
     */
    private static final String TAG = "qitu";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}

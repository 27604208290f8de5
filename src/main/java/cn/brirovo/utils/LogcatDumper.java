/*
 * Forwards a message to logcat at debug level under a tag the caller chooses.
 */
package cn.brirovo.utils;

import android.util.Log;

/**
 * Writes a message to logcat under the given tag.
 */
public class LogcatDumper {

    public static void dumpLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}

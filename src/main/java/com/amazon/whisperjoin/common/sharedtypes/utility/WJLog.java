/*
 * Static wrapper over android.util.Log that puts "WJ." in front of every tag. One process-wide
 * switch drops debug lines, while info, warning and error lines are always written.
 */
package com.amazon.whisperjoin.common.sharedtypes.utility;

import android.util.Log;

/**
 * Logging for WhisperJoin code: every tag is written to the Android log as "WJ." + tag, and debug
 * lines are dropped while debug logging is off.
 */
public final class WJLog {
    public static final String TAG_PREFIX = "WJ.";

    /**
     * Volatile, so a setDebug call on one thread is seen by loggers on other threads; it starts
     * true, so debug lines appear until something turns them off.
     */
    private static volatile boolean sDebug = true;

    private WJLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(TAG_PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(TAG_PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(TAG_PREFIX + tag, msg, throwable);
    }
}

/*
 * Forwards messages to Android's Log only while the static DEBUG flag is on, and it starts off, so
 * nothing is logged until setDEBUG(true). One-argument forms use the shared TAG set by setTAG, and
 * both settings are global.
 */
package com.cyrotro.util;

import android.util.Log;

public class LogUtil {
    private static boolean DEBUG = false;
    private static String TAG = "cyrotroUtil";

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void setTAG(String tag) {
        TAG = tag;
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg, Throwable ex) {
        e(TAG, msg, ex);
    }

    public static void e(String tag, String msg, Throwable ex) {
        if (DEBUG) {
            // The exception message is appended after a line break, and the stack trace is logged
            // as well.
            Log.e(tag, msg + "\n" + ex.getMessage(), ex);
        }
    }

    public static void d(String msg) {
        d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}

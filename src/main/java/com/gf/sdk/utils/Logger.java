package com.gf.sdk.utils;

import android.util.Log;

/**
 * Plain android.util.Log: it is called before the application context is set, so it reads no
 * manifest setting.
 */
public class Logger {
    /**
     * Tag and message go to Log unchanged; debug lines are not filtered here.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Thin wrappers over android.util.Log that write each message at its level under one fixed tag.
 * String.valueOf turns a null message into the text "null" before it is logged.
 */
package com.synera.api.logging;

import android.util.Log;

/**
 * The map library's log, under one tag.
 */
public class LDLog {
    private static final String TAG = "SyneraMap";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

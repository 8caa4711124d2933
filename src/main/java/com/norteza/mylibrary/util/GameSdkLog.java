/*
 * Lazily created singleton that writes to the Android log under the fixed tag GameSdk. Verbose
 * output appears only when GameSdkConstants.mode was debug at construction. Info, warning and
 * error calls log unconditionally.
 */
package com.norteza.mylibrary.util;

import android.util.Log;

import com.norteza.mylibrary.constants.GameSdkConstants;
import com.norteza.mylibrary.constants.Mode;

public final class GameSdkLog {

    private static GameSdkLog log = null;
    private final static String TAG = "GameSdk";
    /**
     * Captured once in the constructor, so changing GameSdkConstants.mode afterwards does not
     * affect an existing instance.
     */
    private boolean isDebug;

    private GameSdkLog() {
        isDebug = GameSdkConstants.mode== Mode.debug;
    }

    /**
     * Suppressed unless the instance was built in debug mode, unlike i, w and e.
     */
    public void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    public void v(String msg, Throwable throwable) {
        if (isDebug)
            Log.v(TAG, msg, throwable);
    }

    public void i(String msg) {
        Log.i(TAG, msg);
    }

    public void i(String msg, Throwable throwable) {
        Log.i(TAG, msg, throwable);
    }

    public void w(String msg) {
        Log.w(TAG, msg);
    }

    public void w(String msg, Throwable throwable) {
        Log.w(TAG, msg, throwable);
    }

    public void e(String msg) {
        Log.e(TAG, msg);
        if (!isDebug) {
        }
    }

    public void e(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
        if (!isDebug) {
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GameSdkLog getInstance() {

        if (null == log) {
            log = new GameSdkLog();
        }
        return log;
    }
}

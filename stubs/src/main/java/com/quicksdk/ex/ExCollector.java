// Stand-in for the channel host's error reporter (com.quicksdk.ex); not the real host. Only logs.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {

    private static final String TAG = "ExCollector";

    public static void reportError(Throwable throwable, ExNode node) {
        Log.e(TAG, "reportError at " + node, throwable);
    }
}

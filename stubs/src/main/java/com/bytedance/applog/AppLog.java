// Stand-in for the ad-attribution SDK's entry point (com.bytedance.applog); not the real SDK. Only logs.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog";

    public static void setEnableLog(boolean enable) {
        Log.d(TAG, "setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        Log.d(TAG, "init appId=" + config.getAppId() + " channel=" + config.getChannel());
    }
}

// Stand-in for the ad-attribution SDK's entry point (com.kwai.monitor.log); not the real SDK. Only logs.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.d(TAG, "init appId=" + config.getAppId() + " appName=" + config.getAppName()
                + " channel=" + config.getAppChannel());
    }

    public static void onGameCreateRole(String roleName) {
        Log.d(TAG, "onGameCreateRole " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.d(TAG, "onGameUpgradeRole " + level);
    }

    public static void onPay(double amount) {
        Log.d(TAG, "onPay " + amount);
    }

    public static void onRegister() {
        Log.d(TAG, "onRegister");
    }

    public static void onPageResume(Activity activity) {
        Log.d(TAG, "onPageResume");
    }

    public static void onPagePause(Activity activity) {
        Log.d(TAG, "onPagePause");
    }
}

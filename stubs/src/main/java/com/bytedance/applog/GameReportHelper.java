// Stand-in for the ad-attribution SDK's game event reporter (com.bytedance.applog); not the real SDK. Only logs.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    public static void onEventCreateGameRole(String roleId) {
        Log.d(TAG, "onEventCreateGameRole " + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        Log.d(TAG, "onEventUpdateLevel " + level);
    }

    /**
     * Logs only four of the eight arguments, whereas the real helper sends all of them with the
     * purchase event.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId,
            int contentNumber, String paymentChannel, String currency, boolean isSuccess,
            int currencyAmount) {
        Log.d(TAG, "onEventPurchase " + contentName + " " + paymentChannel + " " + currencyAmount
                + " success=" + isSuccess);
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onEventRegister " + method + " success=" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        Log.d(TAG, "onEventLogin " + method + " success=" + isSuccess);
    }
}

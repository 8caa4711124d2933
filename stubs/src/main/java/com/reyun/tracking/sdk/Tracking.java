// Stand-in for the ad-attribution SDK's entry point (com.reyun.tracking.sdk); not the real SDK. Only logs.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

public class Tracking {

    private static final String TAG = "Tracking";

    /**
     * The Reyun SDK starts its reporting at init and sends each set* event on; this stub only
     * logs.
     */
    public static void initWithKeyAndChannelId(Application application, String appKey,
            String channelId) {
        Log.d(TAG, "initWithKeyAndChannelId channel=" + channelId);
    }

    public static void exitSdk() {
        Log.d(TAG, "exitSdk");
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType,
            float amount) {
        Log.d(TAG, "setPayment " + transactionId + " " + paymentType + " " + currencyType + " "
                + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.d(TAG, "setRegisterWithAccountID " + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.d(TAG, "setLoginSuccessBusiness " + accountId);
    }
}

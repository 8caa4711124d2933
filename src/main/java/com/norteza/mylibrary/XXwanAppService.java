/*
 * A Service whose static fields act as the process-wide store for config and device ids.
 * XXwanSDKManager.init fills them from properties, the device and the init response, and
 * IXXwanSdkAllManager.sdkPay copies them into each PayRequest. The Service only keeps itself
 * running and offers no binding.
 */
package com.norteza.mylibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 保存渠道和appid等信息
 */

public class XXwanAppService extends Service {

    public static final String VERSION = "0.0.1";
    private static final String CLASS_NAME = XXwanAppService.class.getSimpleName();

    public static String APPID;  //应用id
    public static String CHANNELID; //渠道id
    public static String AGENTID;  //代理id
    /**
     * These start as empty strings, while APPID, CHANNELID and AGENTID stay null until the
     * properties are read.
     */
    public static String IMEI = "";
    public static String ANDROIDID = "";
    public static String MAC = "";
    public static String payOrientation = "0";

    public static String trackingioappkey = "";
    public static int issm = 0;
    public static String payflag;
    public static String OAID = "";
    public static int isyoung = 0;
    public static int isholiday = 0;
    public static String dyappid;//抖音id
    public static String dyappname;//抖音应用名称
    public static String ksappid;//快手id
    public static String ksappname;//快手应用名称
    /**
     * Copied into PayRequest as the user name; it is null unless something else assigns it.
     */
    public static String name = null;
    public static String pass = null;
    public static int isshow;

    public XXwanAppService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        stopForeground(false);
        Log.d(CLASS_NAME, "CmgeAppService onDestroy");
        super.onDestroy();
    }

}

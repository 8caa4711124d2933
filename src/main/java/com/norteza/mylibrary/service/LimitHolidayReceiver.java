/*
 * Enforces a 180-minute cap on the shared minute counter. On each time tick it reads the count
 * under the GameStringTool time key. At 180 or more it asks the SDK request object to cancel play
 * with a holiday message, and stores 2 under the limit-login key.
 */
package com.norteza.mylibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norteza.mylibrary.IXXwanSdkAllManager;
import com.norteza.mylibrary.request.XXwanSdkRequest;
import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

public class LimitHolidayReceiver extends BroadcastReceiver {
    private static String TAG = LimitHolidayReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
            String timekey = GameStringTool.getStringtimekey();
            int limittime = SharedPreferencesUtils.getInstance(context).getInt(timekey,0);
            // 180 one-minute ticks make the three hours named in the message. The count keeps
            // rising, so this branch runs again on every later tick.
            if (limittime >= 180){
                ((XXwanSdkRequest)IXXwanSdkAllManager.sdkReuqest).youngCancel("未成年人节假日限制游戏时长3小时!");
                SharedPreferencesUtils.getInstance(context).putInt(GameStringTool.getlimitloginkey(),2);
            }
        }
        Log.d(TAG,"未成年人节假日监听到广播");
    }
}

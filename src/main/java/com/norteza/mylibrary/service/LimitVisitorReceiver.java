/*
 * Enforces a 60-minute cap for visitor play on the shared minute counter. On each time tick it
 * reads the count under the GameStringTool time key. At 60 or more it cancels play with a message
 * asking the player to register, and stores 2 under the limit-login key.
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

public class LimitVisitorReceiver extends BroadcastReceiver {
    private static String TAG = LimitVisitorReceiver.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
            String timekey = GameStringTool.getStringtimekey();
            int limittime = SharedPreferencesUtils.getInstance(context).getInt(timekey,0);
            // 60 one-minute ticks make the one hour named in the message. The count keeps rising,
            // so this branch runs again on every later tick.
            if (limittime >= 60){
                ((XXwanSdkRequest)IXXwanSdkAllManager.sdkReuqest).youngCancel("游客限制游戏时长1小时!请在注册账号后继续游戏!");
                SharedPreferencesUtils.getInstance(context).putInt(GameStringTool.getlimitloginkey(),2);
            }
        }
        Log.d(TAG,"游客模式监听到广播!");
    }
}

/*
 * Counts elapsed play minutes. On each system time tick it reads the counter stored under the
 * GameStringTool time key and writes it back plus one. The limit receivers compare that stored
 * minute count against their caps.
 */
package com.norteza.mylibrary.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norteza.mylibrary.util.GameStringTool;
import com.norteza.mylibrary.util.SharedPreferencesUtils;

/**
 * 监听时间广播，每分钟累加一次游戏计时
 */
public class KeepAliveReceiver extends BroadcastReceiver {
	private static String TAG = KeepAliveReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_TIME_TICK is broadcast once a minute, so each pass adds one minute.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)){
			String timekey = GameStringTool.getStringtimekey();
			int limittime = SharedPreferencesUtils.getInstance(context).getInt(timekey,0);
			if (limittime == 0) {
				SharedPreferencesUtils.getInstance(context).putInt(timekey,1);
			}else{
				SharedPreferencesUtils.getInstance(context).putInt(timekey,limittime+1);
			}
			// Logs the value read before the increment, so it trails the stored count by one.
			Log.d(TAG,"当前计时=" + limittime + "----" +System.currentTimeMillis());
		}
	}
}

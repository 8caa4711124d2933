/*
 * Keeps the application context and a log tag built from the configured channel name, then mostly
 * logs Activity lifecycle events under that tag. onResume clears PayAdapter's pay flag, and
 * onDestroy drops the context and shuts down the channel SDK. One instance is shared through a
 * lazily loaded holder class.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norteza.mylibrary.XXwanManager;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

	/**
	 * Set in onApplicationInit and cleared in onDestroy, so getResId can only be called between
	 * those two calls.
	 */
	private static Context appContext;
	/**
	 * ExtendAdapter, MiitHelper, MiitHelperUtil, PayAdapter and SdkAdapter copy this value when
	 * they are initialised, so they log the channel name only if that happens after
	 * onApplicationInit.
	 */
	public static String channelTag = "";

	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();
	}

	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public static int getResId(String resName, String resType) {
		return appContext.getResources().getIdentifier(resName, resType,
				appContext.getPackageName());
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		Log.i(channelTag, "onActivityResult");
	}

	@Override
	public void onApplicationInit(Context ctx) {
		appContext = ctx;
		channelTag = "channel."
				+ AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(channelTag, "onApplicationInit");
	}

	@Override
	public void onCreate(Activity activity) {
		Log.i(channelTag, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(channelTag, "onDestroy");
		appContext = null;
			XXwanManager.getInstance().sdkDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(channelTag, "onNewIntent");

	}

	@Override
	public void onPause(Activity activity) {
		Log.i(channelTag, "onPause");

	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(channelTag, "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		Log.i(channelTag, "onResume");
		// Returning to the foreground ends the pay state whether or not a pay result has arrived.
		if (PayAdapter.getInstance().isAtPay()) {
			PayAdapter.getInstance().setAtPay(false);
		}
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(channelTag, "onStart");

	}

	@Override
	public void onStop(Activity activity) {
		Log.i(channelTag, "onStop");
	}
}

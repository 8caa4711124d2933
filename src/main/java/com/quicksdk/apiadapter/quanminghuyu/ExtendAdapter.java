/*
 * Extension hook with no channel-specific functions. Every function id is reported as unsupported,
 * callFunction only logs and returns an empty string, and the parameterised variants do nothing,
 * so a callback passed to them is never invoked.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied from ActivityAdapter.channelTag when the singleton is built.
	 */
	private String logTag = ActivityAdapter.channelTag;

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity activity, int functionId) {
		Log.d(logTag, "callFunction:" + functionId);
		return "";
	}

	@Override
	public boolean isFunctionSupported(int functionId) {
		return false;
	}

	@Override
	public void callFunctionWithParams(Activity activity, int functionId,
			Object... params) {
	}

	@Override
	public void callFunctionWithParamsCallBack(final Activity activity,
			int functionId, BaseCallBack callBack,
			Object... params) {

	}
}

package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IExtendAdapter;

/**
 * Offers no extended functions. Every id is reported unsupported, callFunction returns an empty
 * string, and the parameter variants do nothing.
 */
public class ExtendAdapter implements IExtendAdapter {

	/**
	 * Copied once, when the instance is created.
	 */
	private String logTag = ActivityAdapter.channelTag;

	private static class AdapterHolder {
		static ExtendAdapter instance = new ExtendAdapter();
	}

	public static ExtendAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public String callFunction(Activity paramActivity, int paramInt) {
		Log.d(logTag, "callFunction:" + paramInt);
		String function = "";
		return function;
	}

	@Override
	public boolean isFunctionSupported(int paramInt) {
		return false;
	}

	@Override
	public void callFunctionWithParams(Activity paramActivity, int paramInt,
			Object... paramVarArgs) {
	}

	@Override
	public void callFunctionWithParamsCallBack(final Activity paramActivity,
			int paramInt, BaseCallBack paramBaseCallBack,
			Object... paramVarArgs) {

	}
}

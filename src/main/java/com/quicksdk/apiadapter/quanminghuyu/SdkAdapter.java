/*
 * Starts the channel SDK and routes its callbacks into QuickSDK. init registers a single listener.
 * A successful init triggers the OAID lookup and the init notifier, login results are parsed and
 * passed to UserAdapter, and pay results go to PayAdapter. Exit succeeds at once without calling
 * the channel SDK. The init and exit helpers report to QuickSDK's notifiers only when a notifier
 * is set.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.util.Log;

import com.norteza.mylibrary.Result;
import com.norteza.mylibrary.XXwanManager;
import com.norteza.mylibrary.entity.SDKInitInfo;
import com.norteza.mylibrary.listener.OnSDKListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Never changed here, so isShowExitDialog always returns false.
	 */
	private boolean showExitDialog = false;
	/**
	 * Copied from ActivityAdapter.channelTag when this class is first loaded.
	 */
	static String logTag = ActivityAdapter.channelTag;

	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}

	public static void printThrowableInfo(Throwable throwable) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter stringWriter = new StringWriter();
		throwable.printStackTrace(new PrintWriter(stringWriter));
		Log.e(logTag, stringWriter.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	@Override
	public String getChannelSdkVersion() {
		return "2.4.4";
	}

	@Override
	public String getSdkSubVersion() {
		return "6";
	}

	@Override
	public void init(final Activity activity) {

		Log.d(logTag, "init");
		try {
				// The activity is the context given to the channel SDK, and the same listener
				// receives the init, login, register, pay, logout and exit events.
				SDKInitInfo initInfo = new SDKInitInfo();
				initInfo.setmCtx(activity);

				XXwanManager.getInstance().sdkInit(initInfo, new OnSDKListener() {
					@Override
					public void onInit(int code) {
						// Code 0 means success, and the OAID request is fired before QuickSDK
						// learns of the init. Any other code reports a generic failure.
						if (code == 0) {
							MiitHelperUtil.getOaid(activity);
							initSuccessed();
							Log.d(logTag, "初始化成功！！！！++++");
						} else {
							initFailed("初始化失败");
						}
					}

					@Override
					public void onLogin(Object obj, int code) {
						Log.d(logTag, "接收到登录结果====" + obj.toString());
						if (code == 0) {
							// On success, obj is cast to Result, whose data must be a JSON object
							// string.
							Result result = (Result) obj;
							String username = null;
							String token = null;
							String time = null;
							// Fields are read as a, c, d, in that order. Bad JSON or a missing key
							// reports the login as failed.
							try {
								String data = result.getData();
								Log.d(logTag, "data received====" + (data != null));
								JSONObject jsonObject = new JSONObject(data);
								username =   jsonObject.get("a").toString();
								  token =  jsonObject.get("c").toString();
								  time =  jsonObject.get("d").toString();
							} catch (JSONException e) {
								UserAdapter.getInstance().loginFailed("loginFailed");
								return;
							}

							Log.d(logTag, "username===="+username);
							Log.d(logTag, "token received===="+(token != null));
							Log.d(logTag, "time===="+time);

							  // The value under "a" is passed twice to loginSuccessed, followed by
							  // the value under "c". The value under "d" is only logged.
							  UserAdapter.getInstance().loginSuccessed(activity,username,username,token);
						} else {
							UserAdapter.getInstance().loginFailed("loginFailed");
						}
					}

					@Override
					public void onRegister(Object obj, int code) {
						// Registration only logs the result. Errors while parsing its data are
						// printed and ignored, and nothing is reported to QuickSDK.
						if (code == 0) {
							Result result = (Result) obj;
							try {
								JSONObject jsonObject = new JSONObject(result.getData());
								jsonObject.get("a");
							} catch (Exception e) {
								e.printStackTrace();
							}
							Log.d(logTag, "注册成功回调：" + result.toString());
						}
					}

					@Override
					public void onPay(Object obj, int code) {
						// Any non-zero code, including the user leaving the pay page, is reported
						// as a failure and never as a cancel.
						if (code == 0) {
							PayAdapter.getInstance().paySuccessed();
						} else {
							PayAdapter.getInstance().payFailed("支付失败或者退出支付页面");
						}
					}

					@Override
					public void onLogout(int code, String msg) {

					}

					@Override
					public void onExit(int code) {

					}
				});

		} catch (Exception e) {
			// A throw while setting up init goes to the error collector and to the init notifier
			// with the exception message.
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}
	}

	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	public void initFailed(String message) {
		Log.e(logTag, "init failed:" + message);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance()
					.getInitNotifier()
					.onFailed(message == null ? "" : message, "");
		}
	}

	public void initFailed(Throwable throwable) {
		Log.e(logTag, "init failed");
		printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}

	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(String message) {
		Log.e(logTag, "exit failed :" + message);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance()
					.getExitNotifier()
					.onFailed(message == null ? "" : message, "");
		}
	}

	@Override
	public void exit(Activity activity) {
		Log.d(logTag, "exit");
		// Exit does not call the channel SDK. It reports success at once, and only an exception
		// thrown by the notifier leads to exitFailed.
		try {
			exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}

	public void exitFailed(Throwable throwable) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(throwable);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(throwable.getMessage(), "");
		}
	}
}

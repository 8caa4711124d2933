/*
 * Passes QuickSDK's login request to XXwanManager.sdkLogin. An exception thrown during that call
 * is logged and reported through loginFailed. loginSuccessed and loginFailed forward results to
 * QuickSDK's login notifier and do nothing if none is set.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.app.Activity;
import android.util.Log;

import com.norteza.mylibrary.XXwanManager;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.UserInfo;

/**
 * Starts the SDK's login. The result comes back through the listener that SdkAdapter.init
 * registered, which calls loginSuccessed or loginFailed.
 */
public class UserAdapter implements IUserAdapter {

	private String logTag = ActivityAdapter.channelTag;

	/**
	 * The holder class creates the single instance on the first getInstance call, and class
	 * loading makes that creation thread-safe.
	 */
	private static class AdapterHolder {
		static UserAdapter instance = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.instance;
	}

	@Override
	public void login(Activity activity) {
		Log.d(logTag, "login");
		try {
			XXwanManager.getInstance().sdkLogin();
		} catch (Exception e) {
			SdkAdapter.printThrowableInfo(e);
			loginFailed(e.getMessage());
		}
	}

	public void loginSuccessed(Activity activity, String uid, String userName, String token) {
		Log.d(logTag, "login successed");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.setUID(uid);
			userInfo.setUserName(userName);
			userInfo.setToken(token);
			QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
		}
	}

	public void loginFailed(String message) {
		Log.e(logTag, "login failed:" + message);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			// A null message becomes an empty string, and the second argument is always empty.
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(message == null ? "" : message, "");
		}
	}
}

/*
 * Fetches device identifiers through the miitmdid library. getDeviceIds starts
 * MdidSdkHelper.InitSdk with this object as the listener and logs the return code. The library
 * later calls OnSupport, which reads OAID, VAID and AAID from the supplier and hands them to the
 * AppIdsUpdater given at construction.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

	private static String logTag = ActivityAdapter.channelTag;
	private AppIdsUpdater _listener;
	private IdSupplier _idSupplier;

	public MiitHelper(AppIdsUpdater callBack) {
		_listener = callBack;
	}

	private int CallFromReflect(Context context) {
		Log.d(logTag, "OAID getDeviceIds CallFromReflect");

		return MdidSdkHelper.InitSdk(context, true, this);
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier _supplier) {

		// A null supplier means no ids can be read, so the updater is not called at all.
		if (_supplier == null) {
			return;
		}
		this._idSupplier = _supplier;
		String OAID = _idSupplier.getOAID();
		String VAID = _idSupplier.getVAID();
		String AAID = _idSupplier.getAAID();
		if (_listener != null) {
			_listener.OnIdsAvalid(OAID, VAID, AAID);
		}
	}

	public void getDeviceIds(Context cxt) {
		int _retCode;
		Log.d(logTag, "OAID getDeviceIds CallFromReflect");
		_retCode = MdidSdkHelper.InitSdk(cxt, true, this);
		Log.d(logTag, "OAID getDeviceIds ErrorCode: " + String.valueOf(_retCode));
	}

	public void shutDownMSA() {
	}

	public static interface AppIdsUpdater {
		void OnIdsAvalid(String oaid, String vaid, String aaid);
	}

}

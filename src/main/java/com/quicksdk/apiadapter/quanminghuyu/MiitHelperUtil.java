/*
 * Requests the device ids and stores the returned OAID in AppConfig under channel_oaid, then reads
 * it back to log it. The value is stored only when the id library calls back, and never if it
 * passes no supplier.
 */
package com.quicksdk.apiadapter.quanminghuyu;

import android.content.Context;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class MiitHelperUtil {
	static String logTag = ActivityAdapter.channelTag;

	public static void getOaid(final Context ctx) {

		new MiitHelper(new MiitHelper.AppIdsUpdater() {

			@Override
			public void OnIdsAvalid(String oaid, String vaid, String aaid) {

				Log.d(logTag, "oaid: " + oaid + "   vaid: " + vaid + "   aaid:"
						+ aaid);

				AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
				String storedOaid  = AppConfig.getInstance().getConfigValue("channel_oaid");

				    Log.d(logTag, "channel_oaid===="+storedOaid);
				    
			}
		}).getDeviceIds(ctx);

	}

}

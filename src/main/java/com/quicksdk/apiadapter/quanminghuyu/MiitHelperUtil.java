package com.quicksdk.apiadapter.quanminghuyu;

import android.content.Context;
import android.util.Log;

import com.quicksdk.utility.AppConfig;

public class MiitHelperUtil {
	static String logTag = ActivityAdapter.channelTag;

	/**
	 * Only the OAID is kept, stored in AppConfig as "channel_oaid". The other two ids are only
	 * logged.
	 */
	public static void getOaid(final Context ctx) {

		new MiitHelper(new MiitHelper.AppIdsUpdater() {

			@Override
			public void OnIdsAvalid(String ids, String vids, String aids) {

				Log.d(logTag, "oaid: " + ids + "   vaid: " + vids + "   aaid:"
						+ aids);

				AppConfig.getInstance().addConfigValue("channel_oaid", ids);
				String oaid  = AppConfig.getInstance().getConfigValue("channel_oaid");

				    Log.d(logTag, "channel_oaid===="+oaid);
				    
			}
		}).getDeviceIds(ctx);

	}

}

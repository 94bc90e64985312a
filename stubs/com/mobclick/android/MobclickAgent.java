/*
 * Stand-in for the analytics SDK, a service that is not rebuilt here. Its events record nothing.
 * The online parameters that its dashboard would serve are read from the local SharedPreferences
 * file "mobclick_online_params", so a run can set them (download_content, for one).
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
	public static final String ONLINE_PARAMS = "mobclick_online_params";

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Returns the online parameter under the key, or null where it is not set.
	 */
	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(ONLINE_PARAMS, Context.MODE_PRIVATE).getString(key, null);
	}
}

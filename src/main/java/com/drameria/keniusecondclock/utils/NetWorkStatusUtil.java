/*
 * Answers two questions about ConnectivityManager's active NetworkInfo: whether it is connected,
 * and whether it is a connected Wi-Fi link.
 */
package com.drameria.keniusecondclock.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkStatusUtil {

	// 当前网络是否已连接
	public static boolean isNetActive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	// 当前网络是否为已连接的WIFI
	public static boolean isWiFiActive(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which both callers treat as not connected.
		return cm.getActiveNetworkInfo();
	}
}

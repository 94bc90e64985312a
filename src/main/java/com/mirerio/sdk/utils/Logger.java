/*
 * Writes info and warning log lines under one fixed tag.
 */
package com.mirerio.sdk.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "Mirerio";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}

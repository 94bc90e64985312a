/*
 * Wraps a context so callers can ask whether a network is connected, delegating to
 * NetWorkStatusUtil.isNetActive.
 */
package com.drameria.keniusecondclock.helper;

import android.content.Context;

import com.drameria.keniusecondclock.utils.NetWorkStatusUtil;

public class InternetHelper {
	private Context context;

	public InternetHelper(Context context) {
		this.context = context;
	}

	public boolean getNetworkIsAvailable() {
		return NetWorkStatusUtil.isNetActive(context);
	}
}

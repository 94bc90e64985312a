/*
 * Turns a web-service callback that delivers a Float balance into Handler messages, so the owner
 * learns the result on the Handler's thread. Response type -1 becomes a message whose what is the
 * failure status. Type 0 becomes a success message that carries the total-points tag in arg1 and
 * the balance in arg2. Any other type is dropped.
 */
package com.drameria.keniusecondclock.utils;

import android.os.Handler;
import android.os.Message;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinGetMoneyUtil extends WebServiceListener<Float> {
	// 总积分
	public static final int DIANJOY_TYPE_GET_TOTAL_MONEY = 0;
	// 消耗积分
	public static final int DIANJOY_TYPE_SPEND_MONEY = 1;
	// 总广告奖励
	public static final int DIANJOY_TYPE_GET_AD_ACOUNT = 2;

	// 是否在线
	public static final int DIANJOY_TYPE_ONLINE = 3;

	// 用户初始积分
	public static final int USER_INIT_JIFEN =50;

	// 是否在线为false
	public static final int DIANJOY_ONLINE_FALSE = 0;
	// 是否在线为true
	public static final int DIANJOY_ONLINE_TRUE = 1;

	// 网络请求失败
	public static final int DIANJOY_STATUS_FAILED = 0;
	// 网络请求成功
	public static final int DIANJOY_STATUS_SUCCESS = 1;

	private Handler handler = null;

	public DianJinGetMoneyUtil(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Without a Handler every response is silently ignored.
	 */
	public DianJinGetMoneyUtil() {
	}

	@Override
	public void onResponse(int type, Float response) {
		switch (type) {
		case -1:// 网络请求失败
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = DIANJOY_STATUS_FAILED;
				handler.sendMessage(msg);
			}

			break;

		case 0:// 网络请求成功
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = DIANJOY_STATUS_SUCCESS;
				msg.arg1 = DIANJOY_TYPE_GET_TOTAL_MONEY;
				// intValue truncates toward zero, so a balance of 12.7 arrives as 12.
				msg.arg2 = response.intValue();
				handler.sendMessage(msg);
			}

			break;

		default:
			break;
		}
	}

}

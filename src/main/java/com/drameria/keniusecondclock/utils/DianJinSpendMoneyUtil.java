/*
 * Handles the result of a points-spending request. On success it records every given key as true
 * in the default SharedPreferences. On either outcome it shows a short toast, unless the first key
 * is the consume-all-points key, which makes that request silent. Other response types do nothing.
 */
package com.drameria.keniusecondclock.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.nd.dianjin.webservice.WebServiceListener;

public class DianJinSpendMoneyUtil extends WebServiceListener<Integer> {
	private Activity activity = null;
	private String[] xmlNodeArray;

	public DianJinSpendMoneyUtil() {
		
	}

	public DianJinSpendMoneyUtil(Activity activity, String[] xmlNodeArray) {
		this.activity = activity;
		this.xmlNodeArray = xmlNodeArray;
	}

	@Override
	public void onResponse(int type, Integer response) {
		switch (type) {
		case -1:// 网络请求失败
			if (xmlNodeArray.length > 0 && !xmlNodeArray[0].equals(ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN)) {
				// Toasts go through runOnUiThread so they appear on the UI thread, whatever thread
				// delivers the callback.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "对不起，操作失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				});
			}

			break;

		case 0:// 网络请求成功
			SharedPreferences spf = PreferenceManager
					.getDefaultSharedPreferences(activity);
			for (String xmlNode : xmlNodeArray) {
				// Each key is committed in its own edit, so keys written earlier stay saved even
				// if a later commit fails.
				spf.edit().putBoolean(xmlNode, true).commit();
			}
			
			if (xmlNodeArray.length > 0 && !xmlNodeArray[0].equals(ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN)) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, "恭喜，操作成功！", Toast.LENGTH_SHORT).show();
					}
				});
			}
			
			break;
		default:
			break;
		}

	}

}

package com.drameria.keniusecondclock;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drameria.keniusecondclock.utils.ConstantUtil;
import com.drameria.keniusecondclock.utils.DownloadUtil;

/**
 * The launcher: lists the three screens, and a tap opens one.
 */
public class MainActivity extends ListActivity {
	/**
	 * Entry N of TITLES opens SCREENS[N], so the two arrays must keep the same length and order.
	 */
	private static final String[] TITLES = new String[] { "英汉翻译", "常用电话", "设备信息" };
	private static final Class<?>[] SCREENS = new Class<?>[] { TranlateMainActivity.class,
			CompanyPhoneActivity.class, SystemInfoActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DianJinSpendMoneyUtil marks remove_ad once points were spent on it; the screens read
		// the flag before loading ads.
		ConstantUtil.IS_REMOVE_AD_SUCCESS = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(ConstantUtil.XML_NODE_REMOVE_AD, false);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));

		// 后台下载在线参数中列出的文件
		final Context context = getApplicationContext();
		// The download does network and file work, so it runs off the main thread; passing the
		// application context keeps the thread from holding this activity.
		new Thread() {
			public void run() {
				DownloadUtil.download(context);
			}
		}.start();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		startActivity(new Intent(this, SCREENS[position]));
	}
}

/*
 * Checks SystemInfoActivity's list as name=value strings. open sends a sticky
 * ACTION_BATTERY_CHANGED first, because the screen takes battery data from it. It then builds the
 * activity and idles the main looper so the battery rows are added. Device rows come from Build
 * and the TelephonyManager shadow, which the SIM test sets up before opening.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device information job: the rows initData builds, then the battery section once the
 * sticky battery broadcast, the device's part, arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemInfoTest {

	/**
	 * Fixed readings with only plug type and status varying; temperature is in tenths of a degree,
	 * so 365 shows as 36.5℃.
	 */
	private static Intent battery(int plugged, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 365).putExtra("voltage", 4100)
				.putExtra("technology", "Li-ion").putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra("plugged", plugged).putExtra("status", status);
	}

	private static ActivityController<SystemInfoActivity> open(Intent battery) {
		// Sent sticky, so it is delivered as soon as the activity registers for it.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		ActivityController<SystemInfoActivity> controller = Robolectric.buildActivity(SystemInfoActivity.class)
				.setup();
		// Delivers the posted battery update before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@SuppressWarnings("unchecked")
	private static List<String> rows(SystemInfoActivity activity) {
		ListAdapter adapter = activity.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Map<String, String> row = (Map<String, String>) adapter.getItem(i);
			rows.add(row.get("phone_info_name") + "=" + row.get("phone_info_value"));
		}
		return rows;
	}

	@Test
	public void listShowsDeviceRowsThenTheBatterySection() {
		SystemInfoActivity activity = open(battery(BatteryManager.BATTERY_PLUGGED_AC,
				BatteryManager.BATTERY_STATUS_CHARGING)).get();
		List<String> rows = rows(activity);
		// Row 0 has an empty value, and row 1 holds the model under the same name.
		assertEquals("手机型号=", rows.get(0));
		assertEquals("手机型号=" + Build.MODEL, rows.get(1));
		assertTrue(rows.contains("SDK版本=" + Build.VERSION.SDK_INT));
		assertTrue(rows.contains("手机处理器信息="));
		assertTrue(rows.contains("处理器=0"));
		// The space before = is part of this row's name.
		assertTrue(rows.contains("漫游状态 =未漫游"));
		// The battery section is the last six rows, a header and then five readings; AC plugged
		// shows instead of the charging status.
		assertEquals("[手机电池详细信息=, 当前温度=36.5℃, 电池电压=4100mV, 技术规格=Li-ion, 健康状态=电池良好, 电池状态=AC充电]",
				rows.subList(rows.size() - 6, rows.size()).toString());

		// A blank value shows as a header with the tip layout; the others show name and value.
		ListAdapter adapter = activity.getListAdapter();
		View header = adapter.getView(0, null, activity.getListView());
		// The header layout has no value view at all, so findViewById returns null.
		assertNull(header.findViewById(R.id.phone_info_value));
		assertEquals("手机型号", ((TextView) header.findViewById(R.id.phone_info_name)).getText().toString());
		View data = adapter.getView(1, null, activity.getListView());
		assertEquals(Build.MODEL, ((TextView) data.findViewById(R.id.phone_info_value)).getText().toString());
	}

	@Test
	public void plugTypeShowsElseTheChargingStatus() {
		// Plug type 0 means not plugged, so the discharging status shows instead.
		SystemInfoActivity unplugged = open(battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING)).get();
		List<String> rows = rows(unplugged);
		assertEquals("电池状态=放电状态", rows.get(rows.size() - 1));

		// USB plugged shows in place of the charging status.
		SystemInfoActivity usb = open(battery(BatteryManager.BATTERY_PLUGGED_USB,
				BatteryManager.BATTERY_STATUS_CHARGING)).get();
		rows = rows(usb);
		assertEquals("电池状态=USB充电", rows.get(rows.size() - 1));
	}

	@Test
	public void everySimStatePhoneTypeAndNetworkTypeHasAName() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// These shadow values are read when the activity builds its rows, so they must be set
		// before open.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_CARD_RESTRICTED);
		shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_SIP);
		// A type that the list does not name still shows as a data row, not as a header.
		shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		// Plug 0 and status 0 only fill the broadcast; the telephony rows are what is checked
		// here.
		List<String> rows = rows(open(battery(0, 0)).get());
		assertTrue(rows.contains("SIM卡状态=卡受限"));
		assertTrue(rows.contains("手机制式=SIP"));
		assertTrue(rows.contains("网络类别=未知网络类型"));
	}

	@Test
	public void pauseAndResumeRebuildTheListWithoutDoublingIt() {
		ActivityController<SystemInfoActivity> controller = open(battery(BatteryManager.BATTERY_PLUGGED_AC,
				BatteryManager.BATTERY_STATUS_FULL));
		// Holds the full list, battery rows included.
		List<String> before = rows(controller.get());
		// The rebuild on resume must replace the rows, not append to them.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, rows(controller.get()));

		// On a device the battery broadcast can arrive after the next layout pass; Robolectric delivers
		// sticky ones at once, so it is held back here, and the list lays out the rebuilt rows.
		controller.pause();
		// Robolectric keeps sticky intents in this map on its instrumentation shadow; clearing it
		// stops redelivery on resume.
		Map<String, Intent> sticky = ReflectionHelpers.getField(Shadow.extract(ShadowInstrumentation.getInstrumentation()),
				"stickyIntents");
		sticky.clear();
		controller.resume();
		ListView list = controller.get().getListView();
		list.layout(0, 0, 320, 480);
		// Without the battery broadcast only the device rows remain: the full list minus its last
		// six.
		assertEquals(before.subList(0, before.size() - 6), rows(controller.get()));
	}
}

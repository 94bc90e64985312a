/*
 * Drives the points-wall callbacks by calling onResponse directly. DianJinSpendMoneyUtil is given
 * the preference keys that a success sets and reports through toasts and default preferences.
 * DianJinGetMoneyUtil reports through a Handler message instead. Each test starts MainActivity
 * first, and the After method resets the static remove-ad flag.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.drameria.keniusecondclock.utils.ConstantUtil;
import com.drameria.keniusecondclock.utils.DianJinGetMoneyUtil;
import com.drameria.keniusecondclock.utils.DianJinSpendMoneyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The points-wall callbacks, called as the SDK would; only these calls report a result.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsWallTest {
	private Activity main;
	private SharedPreferences prefs;

	@Before
	public void start() {
		// MainActivity serves as the context for the toasts and preferences.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs = PreferenceManager.getDefaultSharedPreferences(main);
	}

	@After
	public void showAdsAgain() {
		// IS_REMOVE_AD_SUCCESS is static and outlives the activity; without this reset the next
		// test would see ads removed.
		ConstantUtil.IS_REMOVE_AD_SUCCESS = false;
	}

	@Test
	public void spentPointsRemoveAdsFromTheNextStartOn() {
		// Status 0 is success: true is stored under the key passed in and the success text is
		// toasted.
		new DianJinSpendMoneyUtil(main, new String[] { ConstantUtil.XML_NODE_REMOVE_AD }).onResponse(0, 68);
		assertTrue(prefs.getBoolean(ConstantUtil.XML_NODE_REMOVE_AD, false));
		assertEquals("恭喜，操作成功！", ShadowToast.getTextOfLatestToast());

		// A new MainActivity copies the stored flag into IS_REMOVE_AD_SUCCESS, and each screen
		// then leaves its ghView field null.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(ConstantUtil.IS_REMOVE_AD_SUCCESS);
		assertNull(ReflectionHelpers.getField(Robolectric.buildActivity(TranlateMainActivity.class).setup().get(), "ghView"));
		assertNull(ReflectionHelpers.getField(Robolectric.buildActivity(CompanyPhoneActivity.class).setup().get(), "ghView"));
		assertNull(ReflectionHelpers.getField(Robolectric.buildActivity(SystemInfoActivity.class).setup().get(), "ghView"));
	}

	@Test
	public void failureToastsAndConsumingAllPointsToastsNothing() {
		// Status -1 is a failure: it toasts and stores no flag.
		new DianJinSpendMoneyUtil(main, new String[] { ConstantUtil.XML_NODE_OPEN_ALL_SUCCESS }).onResponse(-1, null);
		assertEquals("对不起，操作失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean(ConstantUtil.XML_NODE_OPEN_ALL_SUCCESS, false));

		ShadowToast.reset();
		String[] consumeAll = { ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN };
		// For the consume-all key neither the failure nor the success toasts, yet the success
		// still stores the flag.
		new DianJinSpendMoneyUtil(main, consumeAll).onResponse(-1, null);
		new DianJinSpendMoneyUtil(main, consumeAll).onResponse(0, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(prefs.getBoolean(ConstantUtil.XML_NODE_CONSUME_ALL_JIFEN, false));
	}

	@Test
	public void totalPointsOrAFailureReachTheHandler() {
		final List<Message> messages = new ArrayList<Message>();
		// Copies each message, because the looper recycles the original after dispatch.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
		// The total arrives as a float and the message carries it in arg2 as an int, so 66f
		// becomes 66.
		new DianJinGetMoneyUtil(handler).onResponse(0, 66f);
		new DianJinGetMoneyUtil(handler).onResponse(-1, null);
		// The messages stay queued until the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DianJinGetMoneyUtil.DIANJOY_STATUS_SUCCESS, messages.get(0).what);
		assertEquals(DianJinGetMoneyUtil.DIANJOY_TYPE_GET_TOTAL_MONEY, messages.get(0).arg1);
		assertEquals(66, messages.get(0).arg2);
		assertEquals(DianJinGetMoneyUtil.DIANJOY_STATUS_FAILED, messages.get(1).what);
	}
}

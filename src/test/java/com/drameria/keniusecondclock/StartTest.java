/*
 * Walks the launcher. Its adapter holds the three titles in order, and tapping position i starts
 * the matching screen. Each started intent is then built into a real activity. Its title_home
 * button must start MainActivity with FLAG_ACTIVITY_CLEAR_TOP, and title_back must finish it.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start job: the launcher lists the three screens, each opens from it, Back closes it and
 * Home returns to the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensEachScreenAndEachScreenGoesBackOrHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter entries = main.getListAdapter();
		assertEquals(3, entries.getCount());
		assertEquals("英汉翻译", entries.getItem(0));
		assertEquals("常用电话", entries.getItem(1));
		assertEquals("设备信息", entries.getItem(2));

		Class<?>[] screens = { TranlateMainActivity.class, CompanyPhoneActivity.class, SystemInfoActivity.class };
		ShadowActivity shadowMain = shadowOf(main);
		for (int i = 0; i < screens.length; i++) {
			// Returns true because ListActivity handles the click; the view is null since
			// onListItemClick uses only the position.
			assertTrue(main.getListView().performItemClick(null, i, i));
			// Robolectric records started intents instead of launching them, so each is taken from
			// the queue here.
			Intent opened = shadowMain.getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());

			// The screen opens without error: every view it looks up is in its layout.
			ActivityController<? extends Activity> controller = Robolectric
					.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
			Activity screen = controller.get();

			screen.findViewById(R.id.title_home).performClick();
			Intent home = shadowOf(screen).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
			// The flags must equal CLEAR_TOP exactly; any extra flag fails the test.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

			screen.findViewById(R.id.title_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}
}

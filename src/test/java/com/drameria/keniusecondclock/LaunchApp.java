package com.drameria.keniusecondclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app in Robolectric, its host here, as the system would, and saves its
 * screen as target/screen.png. -Dopen=N then taps entry N of the launcher's list, and -Dword=W
 * types W into the translator and presses search (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		// The device's part: the sticky battery broadcast that the device information screen waits for.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("temperature", 300).putExtra("voltage", 4000).putExtra("technology", "Li-ion")
				.putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("plugged", 0)
				.putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		// The launcher intent, so MainActivity starts as it would from the home screen.
		Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		Activity shown = main;
		if (System.getProperty("open") != null) {
			int entry = Integer.parseInt(System.getProperty("open"));
			// Robolectric only records the started intent; the screen it names is then built and
			// set up by hand.
			main.getListView().performItemClick(null, entry, entry);
			Intent next = shadowOf(main).getNextStartedActivity();
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
		}
		if (System.getProperty("word") != null) {
			((EditText) shown.findViewById(R.id.input_wordkey)).setText(System.getProperty("word"));
			shown.findViewById(R.id.btn_search).performClick();
			// The lookup runs on its own thread; its result reaches the screen through the main looper.
			for (int i = 0; i < 100; i++) {
				// 100 × 100 ms, about ten seconds, with the main looper drained each time; there
				// is no early exit.
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// Runs pending layout and posts so the capture shows the settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View root = shown.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved: " + png.getAbsolutePath());
	}
}

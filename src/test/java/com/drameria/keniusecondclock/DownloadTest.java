/*
 * Exercises DownloadUtil. It reads url@flag entries from the MobclickAgent online parameters and
 * saves each listed file under download/ on external storage. Each test lists one URL with
 * DOWNLOAD_FLAG_ALL, and the fetch goes through the local server that ServiceStandIn starts
 * through the JVM proxy settings. A finished download is marked by true under the URL's MD5 in
 * default preferences. A marked file is deleted and not fetched again, and nothing is marked when
 * the network type or the fetch rules it out.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.drameria.keniusecondclock.utils.DownloadUtil;
import com.drameria.keniusecondclock.utils.MD5EncodeUtil;
import com.mobclick.android.MobclickAgent;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The background downloads that MainActivity starts, fetched from the service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * The first test expects the downloaded file to equal stubs/translator/dict.txt, from the
	 * directory ServiceStandIn serves.
	 */
	private static final String URL = "http://fy.webxml.com.cn/dict.txt";
	/**
	 * Starts the server once for the class and routes plain HTTP through it, so this address is
	 * answered locally.
	 */
	@ClassRule
	public static final ServiceStandIn SERVICE = new ServiceStandIn();
	private Context context;
	private File target;

	@Before
	public void listTheFileOnAMountedDevice() {
		context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Where the tests expect the saved file: dict.txt under download/ on external storage.
		target = new File(Environment.getExternalStorageDirectory(), "download/dict.txt");
		// The online parameter holds entries as url@flag; this one lists only the test file.
		context.getSharedPreferences(MobclickAgent.ONLINE_PARAMS, Context.MODE_PRIVATE).edit()
				.putString(DownloadUtil.DOWNLOAD_CONTENT, URL + "@" + DownloadUtil.DOWNLOAD_FLAG_ALL).commit();
	}

	/**
	 * Makes the shadow ConnectivityManager report a connected active network of the given type.
	 */
	private void connect(int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
				0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * True once the download was recorded; the key is the URL's MD5 in default preferences.
	 */
	private boolean marked() throws Exception {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MD5EncodeUtil.getMd5Value(URL), false);
	}

	@Test
	public void listedFileLandsWholeOnWifiAndIsMarked() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		// Starting MainActivity runs the download on a background thread, so the loop below polls.
		Robolectric.buildActivity(MainActivity.class).setup();
		byte[] expected = Files.readAllBytes(new File("stubs/translator/dict.txt").toPath());
		// Waits up to about five seconds (500 × 10 ms) until the mark is set and the file is
		// complete, since a partial file can be seen mid-download.
		for (int i = 0; i < 500 && !(marked() && target.isFile()
				&& Arrays.equals(expected, Files.readAllBytes(target.toPath()))); i++) {
			Thread.sleep(10);
		}
		assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
		assertTrue(marked());
	}

	@Test
	public void markedFileIsDeletedAndNotFetchedAgain() throws Exception {
		connect(ConnectivityManager.TYPE_WIFI);
		// Marks the URL as done in advance, then calls download directly on this thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(MD5EncodeUtil.getMd5Value(URL), true).commit();
		target.getParentFile().mkdirs();
		Files.write(target.toPath(), new byte[] { 1, 2, 3 });
		DownloadUtil.download(context);
		// A marked URL's leftover file is removed rather than fetched again.
		assertFalse(target.exists());
	}

	@Test
	public void fileIsNotMarkedUntilItLands() throws Exception {
		// Flag 1 off Wi-Fi fetches nothing, so the file stays to fetch later.
		connect(ConnectivityManager.TYPE_MOBILE);
		DownloadUtil.download(context);
		assertFalse(target.exists());
		assertFalse(marked());

		// A download whose threads fail is not marked either.
		connect(ConnectivityManager.TYPE_WIFI);
		// The server has no such file, so the fetch fails and this URL's MD5 key must stay unset.
		String missing = "http://fy.webxml.com.cn/missing.apk";
		context.getSharedPreferences(MobclickAgent.ONLINE_PARAMS, Context.MODE_PRIVATE).edit()
				.putString(DownloadUtil.DOWNLOAD_CONTENT, missing + "@" + DownloadUtil.DOWNLOAD_FLAG_ALL).commit();
		DownloadUtil.download(context);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(MD5EncodeUtil.getMd5Value(missing), false));
	}
}

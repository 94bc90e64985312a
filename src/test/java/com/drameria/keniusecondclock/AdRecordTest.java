/*
 * Checks the ad SDK's Utils record cache under Robolectric. A backed-up record lands as a numbered
 * file in the app's files directory and restores by name, and one Utils instance leaves no more
 * than ten files per name. The external cache directory exists only while storage is mounted.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.mirerio.sdk.utils.AdRecordInfo;
import com.mirerio.sdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

/**
 * The ad SDK's record cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRecordTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void recordIsBackedUpAndRestored() {
		new Utils(context).backupAdRecord(new AdRecordInfo(), "ad1");
		// The record goes to files/guohe/<name>/ and the first one is numbered 0.
		assertArrayEquals(new String[] { "MirerioRecord0" }, new File(context.getFilesDir(), "guohe/ad1").list());
		// A fresh Utils reads it back, so the record lives on disk rather than in the instance.
		assertNotNull(new Utils(context).restoreAdRecord("ad1"));
	}

	@Test
	public void oneUtilsWritesAtMostTenRecords() {
		Utils utils = new Utils(context);
		// There are twelve writes but only indices 0 to 9 exist afterwards. File.list order is
		// unspecified, hence the sort.
		for (int i = 0; i < 12; i++) {
			utils.backupAdRecord(new AdRecordInfo(), "ad2");
		}
		String[] names = new File(context.getFilesDir(), "guohe/ad2").list();
		Arrays.sort(names);
		assertEquals("[MirerioRecord0, MirerioRecord1, MirerioRecord2, MirerioRecord3, MirerioRecord4, "
				+ "MirerioRecord5, MirerioRecord6, MirerioRecord7, MirerioRecord8, MirerioRecord9]",
				Arrays.toString(names));
	}

	@Test
	public void cacheDirIsMadeOnMountedStorageOnly() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String cacheDir = Utils.getCacheDir();
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/MireRio/.Pro/cache/", cacheDir);
		assertTrue(new File(cacheDir).isDirectory());

		// Once storage is unmounted, the same call returns null.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(Utils.getCacheDir());
	}
}

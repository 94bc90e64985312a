/*
 * Holds shared constants and a per-instance store of serialized ad records on Android. The
 * constructor opens private preferences and sets a static base folder under the app's files
 * directory. genetrateRecordFolder must bind adRecordDirFile before the record methods use it,
 * which is why backupAdRecord and restoreAdRecord call it first. backupAdRecord writes into ten
 * rotating files, using getAdRecordCount and, once ten exist, isNeedCoveredRecord, which permits
 * overwriting only when a checked file was last modified on a different calendar day.
 * restoreAdRecord reads back one file chosen at random, and getCacheDir separately builds a cache
 * path on external storage.
 */
package com.mirerio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Utils {
	public static final String GHVER = "1.2.8";
	public static final String CLIENT = "2"; // 平台，Android：2
	
	public static final String CACHE_NAME_FILE = "0820";
	public static final String SHAREDPREFERENCES_NAME = "SP";
	public static final String AD_RECORD_INFO_SP_NAME = "GHAdRecords";

	public static final String KEY_DAY_ACTIVITY = "day_activity";
	public static final String KEY_APP_ACTIVITY = "app_activity1";
	public static final String KEY_LAST_USERINFO_UPDATE_PRE = "luu";

	public static final String KEY_AU_END_URL = "kaeu";

	/**
	 * This is both the cap on stored records and the modulus that names the rotating files.
	 */
	public static final int MAX_COUNT_OF_RECORD = 10;

	public static final int REQUEST_TIMEOUT = 30 * 1000;
	public static final int SO_TIMEOUT = 30 * 1000;
	
	public static final Integer TYPE_ADMOB = 1;
	public static final Integer TYPE_MILLENNIAL = 6;
	public static final Integer TYPE_BAIDU = 19;

	public static final Integer TYPE_DOMOB = 92;
	public static final Integer TYPE_WIYUN = 93;
	public static final Integer TYPE_SMARTMAD = 94;
	public static final Integer TYPE_YOUMI = 95;
	public static final Integer TYPE_WOOBOO = 96;
	public static final Integer TYPE_ADCHINA = 97;
	public static final Integer TYPE_CASEE = 98;
	public static final Integer TYPE_VPON = 90;
	public static final Integer TYPE_ADWO = 100;
	public static final Integer TYPE_INMOBI = 101;
	public static final Integer TYPE_MOBWIN = 106;
	public static final Integer TYPE_MOBISAGE = 103;
	
	public SharedPreferences sp;
	
	/**
	 * Static, so every instance shares it and the most recently constructed instance's value wins.
	 * When it is null, record storage is disabled because genetrateRecordFolder returns false.
	 */
	private static String folderPath;

	public Utils(Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
					context.MODE_PRIVATE);
		}

		try {
			// adRecordDirFile is still null during construction, so this branch runs every time.
			// An exception from the files directory lookup leaves folderPath null.
			if (adRecordDirFile == null) {
				folderPath = context.getFilesDir().getPath() + "/guohe/";
			}
		} catch (Exception e) {
			folderPath = null;
		}

	}
	
	/**
	 * Returns null when external storage is not mounted. Otherwise it creates MireRio, then .Pro,
	 * then cache one level at a time with mkdir, logs each outcome, and returns the path whether
	 * or not creation worked.
	 */
	public static String getCacheDir() {
		String cacheDir = null;
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			cacheDir = Environment.getExternalStorageDirectory().getPath()
					+ "/MireRio/.Pro/cache/";

			File cacheDirFile = new File(cacheDir);
			if (!cacheDirFile.exists()) {
				boolean isSuc = false;
				File mireRioPath = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/MireRio/");
				if (!mireRioPath.exists()) {
					isSuc = mireRioPath.mkdir();
					Logger.i("Create cache dir : " + mireRioPath.getPath() + (isSuc? " suc" : " failed"));
				}
				
				File proPath = new File(Environment
						.getExternalStorageDirectory().getPath()
						+ "/MireRio/.Pro/");
				if (!proPath.exists()) {
					isSuc = proPath.mkdir();
					Logger.i("Create cache dir : " + proPath.getPath() + (isSuc? " suc" : " failed"));
				}

				isSuc = cacheDirFile.mkdir();
				Logger.i("Create cache dir " + cacheDirFile.getPath() + (isSuc? " suc" : " failed"));
			}
		}

		return cacheDir;
	}

	//
	// APP广告数据处理
	//
	private boolean isNeedCoveredRecord = true;
	private int adRecordCount = 0;
	/**
	 * startFileNumber is the next rotation slot and endFileNumber the exclusive limit, with -1
	 * meaning not yet set. Both are fixed on first use, so one instance writes at most ten
	 * records.
	 */
	private int startFileNumber = -1;
	private int endFileNumber = -1;
	private File adRecordDirFile;

	/**
	 * Binds adRecordDirFile to folderPath plus adId once per instance, so later calls keep the
	 * first folder even when given another adId. Returns false if folderPath is null, if the
	 * folder is absent and creation is not requested, or if an exception occurs.
	 */
	public boolean genetrateRecordFolder(String adId, boolean isNeedCreateDir) {
		if (adRecordDirFile == null) {
			try {
				if (folderPath == null) {
					return false;
				}

				adRecordDirFile = new File(folderPath + adId + "/");
				if (!adRecordDirFile.exists()) {
					if (isNeedCreateDir) {
						adRecordDirFile.mkdirs();
					} else {
						return false;
					}
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	public int getAdRecordCount() {
		try {
			// Once the count reaches ten it is cached, and the folder is no longer listed.
			if (adRecordCount == MAX_COUNT_OF_RECORD) {
				return adRecordCount;
			}

			adRecordCount = adRecordDirFile.listFiles().length;
			return adRecordCount;
		} catch (Exception e) {
			// On failure, such as a null adRecordDirFile or listFiles returning null, this call
			// returns -1 so the backup is skipped. The count is pinned at ten, so later calls
			// return ten.
			adRecordCount = MAX_COUNT_OF_RECORD;
			return -1;
		}
	}

	public void backupAdRecord(AdRecordInfo adRecordInfo, String adId) {
		if (!genetrateRecordFolder(adId, true)) {
			return;
		}

		int recordCount = getAdRecordCount();

		// Writes when there are fewer than ten files, or when ten exist and isNeedCoveredRecord
		// allows overwriting.
		if (recordCount != -1
				&& (recordCount < MAX_COUNT_OF_RECORD || isNeedCoveredRecord())) {
			FileOutputStream fos = null;
			ObjectOutputStream oos = null;
			File recordFile = null;
			try {
				if (startFileNumber == -1) {
					startFileNumber = adRecordDirFile.listFiles().length;
				}

				if (endFileNumber == -1) {
					endFileNumber = startFileNumber + MAX_COUNT_OF_RECORD;
				}

				// For example, with 3 existing files start is 3 and end is 13. Successive calls
				// then write MirerioRecord3 through 9, then 0, 1 and 2, and stop after the tenth.
				if (startFileNumber < endFileNumber) {
					// record files rotate through MirerioRecord0..9
					String recordFileName = "MirerioRecord"
							+ startFileNumber
							% MAX_COUNT_OF_RECORD;
					startFileNumber++;
					recordFile = new File(adRecordDirFile.getPath(),
							recordFileName);
					fos = new FileOutputStream(recordFile);
					oos = new ObjectOutputStream(fos);
					oos.writeObject(adRecordInfo);
				}
			} catch (Exception e) {
				Logger.w("An error occured while backup AD record...");
			} finally {
				try {
					if (oos != null) {
						oos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					Logger.w("An error occured while backup AD record...");
				}
			}
		}
	}

	public AdRecordInfo restoreAdRecord(String adId) {
		if (!genetrateRecordFolder(adId, true)) {
			return null;
		}

		AdRecordInfo adRecordInfo = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			// Picks a slot from 0 to fileCount minus one, relying on files being named by slot. If
			// that name does not exist, the read throws and null is returned.
			int fileCount = adRecordDirFile.listFiles().length;
			if (fileCount == 0) {
				return null;
			}

			Random random = new Random();
			String recordFileName = "MirerioRecord"
					+ random.nextInt(fileCount);
			File recordFile = new File(adRecordDirFile.getPath(),
					recordFileName);
			fis = new FileInputStream(recordFile);
			ois = new ObjectInputStream(fis);
			adRecordInfo = (AdRecordInfo) ois.readObject();
		} catch (Exception e) {
			Logger.w("An error occured while backup AD record...");
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				Logger.w("An error occured while backup AD record...");
			}
		}

		return adRecordInfo;
	}

	//
	// assist
	//
	public boolean isNeedCoveredRecord() {
		try {
			// A false result is sticky: after it, including after any exception, overwriting is
			// never allowed again for this instance.
			if (!isNeedCoveredRecord) {
				return isNeedCoveredRecord;
			}

			if (startFileNumber == -1) {
				startFileNumber = MAX_COUNT_OF_RECORD;
			}

			if (endFileNumber == -1) {
				endFileNumber = startFileNumber + MAX_COUNT_OF_RECORD;
			}

			// The index is endFileNumber minus eleven. On a fresh instance start becomes 10 and
			// end 20, so the tenth entry in listFiles order is checked, and with fewer than ten
			// files this throws and sets the flag false.
			Date lastModify = new Date(adRecordDirFile.listFiles()[endFileNumber
					- MAX_COUNT_OF_RECORD - 1].lastModified());
			String lastModifyToString = getStringDateFromDate(lastModify);
			String nowToString = getStringDateFromDate(new Date());

			// Days are compared as yyyy-MM-dd strings in the default time zone, so a file written
			// late yesterday permits overwriting even minutes later.
			isNeedCoveredRecord = !lastModifyToString.equals(nowToString);

			return isNeedCoveredRecord;
		} catch (Exception e) {
			isNeedCoveredRecord = false;
			return isNeedCoveredRecord;
		}
	}

	public static String getStringDateFromDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
}

/*
 * Reports device facts for display. Storage sizes come from StatFs, CPU fields from /proc/cpuinfo,
 * memory from /proc/meminfo and ActivityManager, and screen metrics from the application
 * resources. The list-returning methods build one map per row, with a label under
 * "phone_info_name" and text under "phone_info_value". The storage methods return whole megabytes
 * and need no call order; test calls the public methods and discards the results.
 */
package com.drameria.keniusecondclock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationUtil {
	private Context context = null;
	ActivityManager activityManager = null;

	public InformationUtil(Context c) {
		context = c;
		// Fetched once here; getAvailableMemory fetches it again only if it is null.
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * 获得内部存储可用空间，单位MB
	 */
	public long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Blocks times block size gives bytes, then truncating division gives MB: 262144 blocks of
		// 4096 bytes are 1073741824 bytes, reported as 1024. The multiplication is done in long.
		return availableBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 获得内部存储总空间，单位MB
	 */
	public long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize / 1024 / 1024;
	}

	/**
	 * 获得外部存储可用空间，单位MB
	 */
	public long getAvailableExternalMemorySize() {
		// Stays 0 when external storage is not mounted, so an absent card reads the same as a full
		// one.
		long memorySize = 0;

		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			memorySize = availableBlocks * blockSize / 1024 / 1024;
		}

		return memorySize;
	}

	/**
	 * 获得外部存储总空间，单位MB
	 */
	public long getTotalExternalMemorySize() {
		// Stays 0 when external storage is not mounted.
		long memorySize = 0;

		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (sdCardExist) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			memorySize = totalBlocks * blockSize / 1024 / 1024;
		}

		return memorySize;
	}

	public void test() {
		getCpuInfo();

		getAvailableInternalMemorySize();
		getTotalInternalMemorySize();
		getAvailableExternalMemorySize();
		getTotalExternalMemorySize();

		getDisplayMetrics();
	}

	/**
	 * 获得系统总内存
	 */
	private long getTotalMemory() {
		String filePath = "/proc/meminfo";
		long totalMemory = 0;
		try {
			FileReader fileReader = new FileReader(filePath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			// Only the first line is read; its second whitespace-separated field is taken as
			// kilobytes, so "MemTotal: 512000 kB" gives 512000 * 1024 = 524288000 bytes. The
			// method returns 0 if the file cannot be read.
			String memTotalLine = bufferedReader.readLine();
			String[] memTotalFields = memTotalLine.split("\\s+");
			totalMemory = Integer.parseInt(memTotalFields[1]) * 1024;// 获得系统总内存，单位是字节
			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return totalMemory;
	}

	/**
	 * 获得当前可用内存，即自由内存
	 */
	private long getAvailableMemory() {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		if (activityManager == null) {
			activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
		}
		activityManager.getMemoryInfo(memoryInfo);
		// availMem is in bytes, unlike the MB figures of the storage methods.
		return memoryInfo.availMem;
	}

	/**
	 * 获取cpu信息
	 */
	public List<Map<String, String>> getCpuInfo() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		String filePath = "/proc/cpuinfo";
		try {
			FileReader fileReader = new FileReader(filePath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			String readLine = null;
			String[] lineArray = null;
			while ((readLine = bufferedReader.readLine()) != null) {
				// The split on ':' must give exactly two parts, so a line with an empty value or a
				// second colon is skipped. Keys are trimmed and compared case-insensitively, so
				// "Processor\t: ARMv7" matches "processor".
				lineArray = readLine.trim().split(":");
				if (lineArray != null && lineArray.length == 2) {
					// Each matching line adds its own row, so a file with several processor
					// entries yields several rows.
					if (lineArray[0].trim().toLowerCase().equals("processor")) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("phone_info_name", "处理器");
						map.put("phone_info_value", lineArray[1].trim());
						data.add(map);
					} else if (lineArray[0].trim().toLowerCase()
							.equals("bogomips")) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("phone_info_name", "BogoMIPS");
						map.put("phone_info_value", lineArray[1].trim());
						data.add(map);
					} else if (lineArray[0].trim().toLowerCase()
							.equals("serial")) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("phone_info_name", "CPU序列号");
						map.put("phone_info_value", lineArray[1].trim());
						data.add(map);
					}
				}
			}

			bufferedReader.close();
			fileReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * 获取机器屏幕分辨率和密度
	 * 
	 * @return 屏幕信息列表
	 */
	public List<Map<String, String>> getDisplayMetrics() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> map;
		// Metrics are read from the application context's resources rather than from a window.
		DisplayMetrics dm = context.getApplicationContext().getResources()
				.getDisplayMetrics();
		// 屏幕宽度
		int screenWidth = dm.widthPixels;
		// 屏幕高度
		int screenHeight = dm.heightPixels;
		// 屏幕密度
		float density = dm.density;
		// 每英寸X上的像素数
		float xdpi = dm.xdpi;
		// 每英寸Y上的像素数
		float ydpi = dm.ydpi;

		map = new HashMap<String, String>();
		map.put("phone_info_name", "分辨率(像素)(W x H)");
		// Shown as width " X " height, for example "720 X 1280"; density and the two dpi values
		// follow as separate rows, three rows in all.
		map.put("phone_info_value", screenWidth + " X " + screenHeight);
		data.add(map);

		map = new HashMap<String, String>();
		map.put("phone_info_name", "密度");
		map.put("phone_info_value", density + "");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("phone_info_name", "每英寸像素个数(X/Y)");
		map.put("phone_info_value", xdpi + "/" + ydpi);
		data.add(map);

		return data;

	}

}

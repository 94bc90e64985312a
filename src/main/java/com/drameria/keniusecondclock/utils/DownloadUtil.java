/*
 * Downloads files listed in a remote configuration parameter into a download folder on external
 * storage, and remembers finished ones in SharedPreferences. download reads the list and, for each
 * entry, builds a DownloadUtil whose target path is fixed at construction. downloadFile then sizes
 * the file with one request, starts one or three DownloadThread workers that each write through
 * their own RandomAccessFile, and joins them. Workers share the URL, add to totalReadSize under
 * the instance lock, and set failed on an I/O error, which downloadFile reads after the joins.
 */
package com.drameria.keniusecondclock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {
	/**
	 * Null when external storage was not mounted at construction; downloadFile then returns false
	 * at once.
	 */
	private String SDPath = null;
	private URL url;
	private Context context;

	private RandomAccessFile randomFile = null;
	private String urlStr;
	private String fileName;
	private int totalReadSize;
	private int fileSize;
	// 是否有下载线程出错
	private boolean failed = false;

	/**
	 * Name of the configuration parameter whose value holds entries separated by ';', each of the
	 * form url@flag.
	 */
	public static final String DOWNLOAD_CONTENT = "download_content";
	/**
	 * Asks for the whole file with three workers; any other flag value takes the single
	 * short-download path.
	 */
	public static final String DOWNLOAD_FLAG_ALL = "1";
	public static final String DOWNLOAD_FLAG_1024B = "0";

	public DownloadUtil(String str, Context context) {
		this.context = context;

		// 获得SD卡存储地址，初始化完成。
		urlStr = str;
		// 判断SD卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		// 如果SD卡存在
		if (sdCardExist) {
			SDPath = Environment.getExternalStorageDirectory().toString() + "/";
		}

		if (urlStr.contains("/")) {
			// The name is the text after the last '/', so "a/b/app.apk" gives "app.apk"; a URL
			// with no '/' gets a timestamp name ending in ".apk".
			fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
		} else {
			fileName = System.currentTimeMillis() + ".apk";
		}

		if (SDPath != null && !SDPath.trim().equals("")) {
			try {
				SDPath += "download/";
				File dir = new File(SDPath);
				if (!dir.exists()) {
					// 如果文件路径不存在，则创建该路径
					dir.mkdir();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void download(Context context) {
		String downloadContent = MobclickAgent.getConfigParams(context,
				DownloadUtil.DOWNLOAD_CONTENT);

		SharedPreferences spf = PreferenceManager
				.getDefaultSharedPreferences(context);

		if (NetWorkStatusUtil.isNetActive(context)
				&& downloadContent != null && !downloadContent.trim().equals("")) {
			String[] apks = downloadContent.split(";");
			if (apks != null && apks.length > 0) {
				for (String s : apks) {
					try {
						String[] temp = s.split("@");
						// 获得要下载的apk MD5值作为key
						String apkKey = MD5EncodeUtil.getMd5Value(temp[0]);
						DownloadUtil d = new DownloadUtil(temp[0], context);

						// 检查是否已下载过，下载完成后才记为已下载
						if (spf.getBoolean(apkKey, false) == false) {
							// The key is the MD5 of the URL and is set only when downloadFile
							// reports success, so a failed download is retried on a later call;
							// for an entry already marked, the local file is removed instead.
							if (d.downloadFile(temp[1])) {
								spf.edit().putBoolean(apkKey, true).commit();
							}
						} else {
							// 如果已下载过，就删除apk
							d.deleteFile();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Removes the local copy at the constructed path if it exists; errors are only logged.
	 */
	private void deleteFile() {
		try {
			File file = new File(SDPath + fileName);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载文件，等待各下载线程结束；全部线程都下载成功时返回true
	 */
	public boolean downloadFile(String downloadflag) {
		if (SDPath == null || SDPath.trim().equals("")) {
			// 无法获得存储位置
			return false;
		}
		// 已启动的下载线程
		List<DownloadThread> threads = new ArrayList<DownloadThread>();

		try {
			File file = new File(SDPath + fileName);

			url = new URL(urlStr);
			// 生成一个URL连接对象
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置请求的方法为“GET”
			conn.setRequestMethod("GET");
			// 获取下载文件的大小
			fileSize = conn.getContentLength();
			conn.disconnect();
			// 创建三个线程，平均分割要下载的文件，总数除以3，然后加1。
			int threadSize = 3;
			// Each block is a third of the length plus one, so three blocks cover the file: 1000
			// bytes gives block 334 and starts at 0, 334 and 668.
			int block = fileSize / threadSize + 1;

			if (downloadflag != null && downloadflag.trim().equals(DOWNLOAD_FLAG_ALL)) {

				// When WiFi is not active no worker starts, the list stays empty and the method
				// returns false.
				try {
					// 如果是WIFI环境下
					if (NetWorkStatusUtil.isWiFiActive(context)) {
						// 启动3个线程，下载各自的文件块
						for (int i = 0; i < threadSize; i++) {
							int startPosition = i * block;
							// Each worker gets its own RandomAccessFile seeked to its start, so
							// the file pointers do not interfere; the field keeps only the last
							// one.
							randomFile = new RandomAccessFile(file, "rw");
							// 设置下载文件的开始位置
							randomFile.seek(startPosition);
							// 创建下载线程
							threads.add(new DownloadThread(i + 1, startPosition, block,
									randomFile));
							threads.get(i).start();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				int startPosition = 0;
				try {
					randomFile = new RandomAccessFile(file, "rw");
					// 设置下载文件的开始位置
					randomFile.seek(startPosition);

					// The short path reads from offset 0 until at least 512 bytes are written; one
					// read may return up to 4096 bytes, so more than 512 can land in the file.
					threads.add(new DownloadThread(1, startPosition, 512, randomFile));
					threads.get(0).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (DownloadThread thread : threads) {
			try {
				// join makes each worker's writes and its failed flag visible here before the
				// result is computed.
				thread.join();
			} catch (InterruptedException e) {
				return false;
			}
		}
		// True only when at least one worker started and none hit an I/O error.
		return !threads.isEmpty() && !failed;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getTotalReadSize() {
		return totalReadSize;
	}

	public void setTotalReadSize(int totalReadSize) {
		this.totalReadSize = totalReadSize;
	}

	// 定义下载线程类
	private class DownloadThread extends Thread {
		// 当前下载线程的ID
		private int threadID;
		// 当前下载线程的下载开始位置
		private int startPosition;
		// 当前下载线程的下载块大小
		private int block;
		// 当前下载线程负责下载的文件
		private RandomAccessFile randomFile;

		public DownloadThread(int threadID, int startPosition, int block,
				RandomAccessFile randomFile) {
			this.threadID = threadID;
			this.startPosition = startPosition;
			this.block = block;
			this.randomFile = randomFile;
		}

		/**
		 * The Range header is open-ended and the loop checks the count before each read, so a
		 * worker can write past its block by up to one buffer.
		 */
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			try {
				// 生成一个URL连接对象
				conn = (HttpURLConnection) url
						.openConnection();
				// 设置请求的方法为“GET”
				conn.setRequestMethod("GET");
				// 设置当前线程下载的起点
				String start = "bytes=" + startPosition + "-";

				// 设置请求头信息中的属性
				conn.setRequestProperty("Range", start);

				// 获取下载的输入流
				is = conn.getInputStream();
				// 设置每次读取的缓存的长度
				byte[] buffer = new byte[4 * 1024];
				// 每次读取的长度
				int length = 0;
				// 设置该线程已经读取的文件长度
				int readFileSize = 0;
				// 读取数据
				while (readFileSize < block
						&& (length = is.read(buffer)) != -1) {
					// 将读取的数据，写入输出流
					randomFile.write(buffer, 0, length);
					readFileSize += length;
					synchronized (DownloadUtil.this) {
						totalReadSize += length;
					}
				}
			} catch (IOException e) {
				failed = true;
				e.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

}

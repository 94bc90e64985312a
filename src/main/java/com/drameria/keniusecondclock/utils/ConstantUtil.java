/*
 * Collects shared constants. These are key strings that name stored flags, point thresholds for
 * unlocking features, and encoding and base-address strings. DianJinSpendMoneyUtil writes each key
 * it is given as a true boolean in the default SharedPreferences and treats consume_all_jifen
 * specially. IS_REMOVE_AD_SUCCESS is the only field that is not final, so it is process-wide
 * mutable state that any class can read or overwrite; it starts false in every new process.
 */
package com.drameria.keniusecondclock.utils;

/**
 * 常量工具类
 */
public class ConstantUtil
{
	// 国盒
	public static final String GUOHE_KEY = "YOUR_GUOHE_KEY";

	/**
	 * Encoding name held as a string, for APIs that take a charset by name.
	 */
	public static final String encoderUTF8 = "UTF-8";

	public static final String mp3Url = "http://fy.webxml.com.cn/sound/";
		
	// 记录是否免广告，是：true，否：false
	public static boolean IS_REMOVE_AD_SUCCESS = false;
	
	// 去除广告是否成功的节点名
	public static final String XML_NODE_REMOVE_AD = "remove_ad";
	
	// 表示检查在线开关成功
	public static final String XML_NODE_CHECK_EVERY_SUCCESS = "check_every_success";
	
	// 表示开通所有功能的节点名
	public static final String XML_NODE_OPEN_ALL_SUCCESS = "open_all_success";
	
	// 表示开通指南针功能的节点名
	public static final String XML_NODE_OPEN_COMPASS_SUCCESS = "open_compass_success";
	
	// 表示开通设备信息功能的节点名
	public static final String XML_NODE_OPEN_SYSTEMINFO_SUCCESS = "open_systeminfo_success";
	
	// 表示开通身份证归属地拓展功能的节点名
	public static final String XML_NODE_OPEN_IDCARD_SUCCESS = "open_idcard_success";
	
	// 表示开通体重记录拓展功能的节点名
	public static final String XML_NODE_OPEN_WEIGHT_SUCCESS = "open_weight_success";
		
	// 表示软件使用次数的节点名
	public static final String XML_NODE_USED_SOFT_COUNT = "used_soft_count";
	
	// 表示消耗全部积分的节点名
	public static final String XML_NODE_CONSUME_ALL_JIFEN = "consume_all_jifen";
	
	// 表示是否在线的节点名
	public static final String XML_NODE_ONLIE_VALUE = "online_value";

	// 表示不再提醒
	public static final String XML_NODE_NEVER_TIP = "never_tip";

	// 表示仅在WIFI下提醒
	public static final String XML_NODE_ONLY_WIFI_TIP = "only_wifi_tip";

	public static final int USED_SOFT_COUNT = -1;
	
	// 开通所有功能所需积分
	public static final int OPEN_ALL_REQUEST_JIFEN = 60;
	
	// 去除广告所需积分
	public static final int REMOVER_AD_REQUEST_JIFEN = 68;
		
}

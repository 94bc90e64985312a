/*
 * Turns a string into MD5 hex text; DownloadTest uses it as a preference key for a downloaded URL.
 */
package com.drameria.keniusecondclock.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5EncodeUtil {

	// 字符串的MD5值，32位小写十六进制
	public static String getMd5Value(String value) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(ConstantUtil.encoderUTF8));
		// Signum 1 keeps the value positive, and %032x restores leading zero digits that
		// BigInteger drops.
		return String.format("%032x", new BigInteger(1, digest));
	}
}

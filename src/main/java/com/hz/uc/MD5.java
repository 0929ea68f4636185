/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or an empty string
 * when hashing fails.
 */
package com.hz.uc;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public final class MD5 {

	private MD5() {
	}

	/**
	 * 字符串(UTF-8)的MD5, 32位小写十六进制
	 */
	public static String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				int b = digest[i] & 0xFF;
				// Pads small bytes to two digits: 0x0a gives 0a.
				if (b < 0x10) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

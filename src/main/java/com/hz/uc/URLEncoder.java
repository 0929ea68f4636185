/*
 * Form-encodes text as UTF-8; null gives an empty string and an encoding failure returns the text
 * unchanged.
 */
package com.hz.uc;

/**
 * URL参数编码
 */
public final class URLEncoder {

	private URLEncoder() {
	}

	/**
	 * 按UTF-8编码为application/x-www-form-urlencoded形式(空格为'+')
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			return java.net.URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}
}

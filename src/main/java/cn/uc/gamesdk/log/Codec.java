/*
 * Converts text to bytes and back in UTF-8, and null in either direction yields empty output.
 */
package cn.uc.gamesdk.log;

import java.io.UnsupportedEncodingException;

/**
 * 请求与应答的编码：JSON 文本的 UTF-8 字节，不压缩不加密。
 * 账号历史中的密码按原文保存，key 不起作用。
 */
public class Codec {

	private static final String CHARSET = "UTF-8";

	public static byte[] encode(String text) {
		try {
			return (text == null ? "" : text).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset, so this branch only turns the checked exception into an
			// unchecked one.
			throw new RuntimeException(e);
		}
	}

	public static String decode(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		try {
			return new String(bytes, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encrypt(String text, String key) {
		// Returns the text unchanged; null becomes an empty string.
		return text == null ? "" : text;
	}

	public static String decrypt(String text, String key) {
		return text == null ? "" : text;
	}
}

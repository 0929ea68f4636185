/*
 * Turns each byte into two lowercase hex digits, and turns such text back into bytes.
 */
package cn.uc.gamesdk.log;

/**
 * 字节与十六进制文本互转，用于把字节存进文本列
 */
public class StringCipher {

	public static String convert(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xf drops the sign bits: byte -1 gives f and f, so the output is ff.
			sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			sb.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return sb.toString();
	}

	public static byte[] convert(String hex) {
		// An odd-length string loses its last digit; ff parses to 255, which the cast turns back
		// into -1.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}

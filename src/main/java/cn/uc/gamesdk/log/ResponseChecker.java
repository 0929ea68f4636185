/*
 * Null and zero-length arrays both count as no response.
 */
package cn.uc.gamesdk.log;

public class ResponseChecker {

	/** 收到了内容才算有效应答 */
	public static boolean isValid(byte[] response) {
		return response != null && response.length > 0;
	}
}

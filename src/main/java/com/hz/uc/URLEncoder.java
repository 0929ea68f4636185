// SKELETON
package com.hz.uc;

public class URLEncoder {
	public static String encode(String a) {
		return null;
	}
}

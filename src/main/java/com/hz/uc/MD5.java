// SKELETON
package com.hz.uc;

public class MD5 {
	public static String toMD5(String a) {
		return null;
	}
}

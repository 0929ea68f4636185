// SKELETON
package com.hz.net;

public class GZIP {
	public static byte[] inflate(byte[] a) {
		return null;
	}
}

// SKELETON
package com.hz.main;

public class FragmentData {
	public static FragmentData getSprByID(int a) {
		return null;
	}

	public byte[] data;

	public int type;

	public static FragmentData getFrDataByID(short a) {
		return null;
	}

	public byte[] pngData;

	public static boolean isServerSpr(int a) {
		return false;
	}

	public static void doBattleSpriteRequest() {
	}

	public static void checkCache() {
	}

	public static void doMapSpriteRequest(boolean a, boolean b) {
	}
}

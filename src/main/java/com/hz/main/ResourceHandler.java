// SKELETON
package com.hz.main;

import java.util.Hashtable;

public class ResourceHandler {
	public static byte[] getAniSprDataInPack(int a) {
		return null;
	}

	public static Hashtable mapImage;

	public static byte[] getMapPngDataInPack(int a) {
		return null;
	}

	public static void allClear() {
	}

	public static void loadAllIDList() {
	}
}

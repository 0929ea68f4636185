package com.hz.string;

import java.util.Hashtable;

/**
 * 点阵字: 字模图片组的缓存
 */
public class PixelFont {
	/** 字模id -> 图片组 */
	private static Hashtable fontSets = new Hashtable();

	/**
	 * 清掉缓存的字模
	 */
	public static void clear() {
		fontSets.clear();
	}
}

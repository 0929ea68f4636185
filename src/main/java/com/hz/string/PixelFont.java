// SKELETON
package com.hz.string;

public class PixelFont {
	public static void clear() {
	}
}

package com.hz.string;

import javax.microedition.lcdui.Font;

/**
 * 点阵字: the small bold font GPixelLabel draws prices and page numbers with, made when first
 * asked for.
 */
public class PixelFont {
	private static Font font;

	public static Font getFont() {
		if (font == null) {
			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		}
		return font;
	}

	/**
	 * 清掉缓存的字模
	 */
	public static void clear() {
		font = null;
	}
}

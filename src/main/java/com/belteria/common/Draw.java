package com.belteria.common;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing that MIDP's Graphics lacks.
 */
public class Draw {
	/**
	 * Alpha, 0 (clear) to 255 (opaque), of the images drawn with g from now on.
	 */
	public static void setAlpha(Graphics g, int alpha) {
		g.setAlpha(alpha);
	}
}

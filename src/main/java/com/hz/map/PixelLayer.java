// SKELETON
package com.hz.map;

import javax.microedition.lcdui.Graphics;

public class PixelLayer extends MapLayer {
	public PixelLayer(GameMap a) { super(0, a); }

	public void drawColObject(Graphics a, int b, int c, int d, int e, int f) {
	}

	public void drawRowObject(Graphics a, int b, int c, int d, int e, int f) {
	}
}

// SKELETON
package com.hz.map;

import javax.microedition.lcdui.Graphics;

public class TileLayer extends MapLayer {
	public TileLayer(GameMap a) { super(0, a); }

	public void drawTileLayer(Graphics a, int b, int c, int d) {
	}

	public void drawTiteObject(Graphics a, int b, int c, int d, int e) {
	}
}

// SKELETON
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;

public class MapLayer {
	public void drawSmallMap(Graphics a) {
	}

	public void fromBytes(DataInputStream a) throws IOException {
	}

	public void draw(Graphics a, int b, int c, int d, int e, boolean f) {
	}

	public MapLayer(int a, GameMap b) {
	}

	public GameMap map;
}

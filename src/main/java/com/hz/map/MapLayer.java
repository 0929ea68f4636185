/*
 * Base of every map layer: it keeps the layer's type and owning map, subclasses read their own
 * data in fromBytes, and draw and drawSmallMap do nothing unless overridden.
 */
package com.hz.map;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * 地图层. 地图数据里每层先是一个类型字节(见GameMap.fromBytes), 接着是该层自己的数据:
 * 2 TileLayer, 3 PixelLayer, 4 PlayerLayer.
 */
public abstract class MapLayer {
	/** 层的类型 */
	protected byte type;

	public GameMap map;

	public MapLayer(int type, GameMap map) {
		// The cast keeps only the low byte, so a type outside -128 to 127 is stored changed.
		this.type = (byte) type;
		this.map = map;
	}

	/**
	 * 读取本层的数据
	 */
	public abstract void fromBytes(DataInputStream dis) throws IOException;

	/**
	 * 画到屏幕上, (x, y)为地图左上角的屏幕位置
	 */
	public void draw(Graphics g, int x, int y, int drawWidth, int drawHeight, boolean isBattle) {
	}

	/**
	 * 画到小地图上(每格2x2像素)
	 */
	public void drawSmallMap(Graphics g) {
	}
}

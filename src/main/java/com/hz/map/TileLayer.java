package com.hz.map;

import com.hz.common.Utilities;
import com.hz.image.GameImage;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图块层: 每格一个16x16的图块.
 * <p>
 * Format, after the layer's type byte 2 in a map (see GameMap.fromBytes):
 * <pre>
 *   mapRows x mapColumns x ubyte tile     row by row
 * </pre>
 * tile is a number in the map's tile table (GameMap.fromTileSetBytes), which gives the map image,
 * the 16x16 source rectangle and the Sprite transform; 255 (GameMap.TILES_NONE) leaves the cell
 * empty.
 */
public class TileLayer extends MapLayer {
	byte[] tiles;

	public TileLayer(GameMap map) {
		super(2, map);
	}

	public void fromBytes(DataInputStream dis) throws IOException {
		tiles = new byte[map.mapColumns * map.mapRows];
		dis.readFully(tiles);
	}

	/**
	 * 画出屏幕上能看到的格子; (offX, offY)为地图的偏移, top为顶部栏的高度
	 */
	public void drawTileLayer(Graphics g, int offX, int offY, int top) {
		for (int gy = map.mapStartGy; gy <= map.mapEndGy; gy++) {
			for (int gx = map.mapStartGx; gx <= map.mapEndGx; gx++) {
				drawTiteObject(g, gx, gy, gx * GameMap.GRID_WIDTH + offX, gy * GameMap.GRID_HEIGHT + offY + top);
			}
		}
	}

	/**
	 * 把格子(gx, gy)的图块画到(x, y)
	 */
	public void drawTiteObject(Graphics g, int gx, int gy, int x, int y) {
		if (tiles == null || gx < 0 || gy < 0 || gx >= map.mapColumns || gy >= map.mapRows) {
			return;
		}
		int tile = tiles[gy * map.mapColumns + gx] & 0xFF;
		if (tile == GameMap.TILES_NONE || map.tileMapImgIndexs == null || tile >= map.tileMapImgIndexs.length) {
			return;
		}
		int imageIndex = map.tileMapImgIndexs[tile];
		if (imageIndex < 0 || imageIndex >= map.mapImages.length) {
			return;
		}
		GameImage gameImage = map.mapImages[imageIndex];
		Image image = gameImage == null ? null : gameImage.getImage();
		if (image != null) {
			Utilities.drawGameRegion(g, image, map.tileCoordXs[tile], map.tileCoordYs[tile], GameMap.GRID_WIDTH,
					GameMap.GRID_HEIGHT, map.tileTransforms[tile], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}

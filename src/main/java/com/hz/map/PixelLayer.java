package com.hz.map;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.image.GameImage;
import com.hz.main.GameView;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 像素层: 放在任意像素位置的整张地图图片(地表的摆设).
 * <p>
 * Format, after the layer's type byte 3 in a map (see GameMap.fromBytes):
 * <pre>
 *   short count
 *   count x { short x; short y; ubyte image; byte transform }
 * </pre>
 * Each object draws the whole map image number image (a place in the map's image table) with its
 * top-left corner at map pixel (x, y), turned by the Sprite transform.
 */
public class PixelLayer extends MapLayer {
	short[] xs;

	short[] ys;

	short[] imageIndexes;

	byte[] transforms;

	public PixelLayer(GameMap map) {
		super(3, map);
	}

	public void fromBytes(DataInputStream dis) throws IOException {
		int count = dis.readShort();
		xs = new short[count];
		ys = new short[count];
		imageIndexes = new short[count];
		transforms = new byte[count];
		for (int i = 0; i < count; i++) {
			xs[i] = dis.readShort();
			ys[i] = dis.readShort();
			imageIndexes[i] = Tool.byte2short(dis.readByte());
			transforms[i] = dis.readByte();
		}
	}

	private Image getImage(int i) {
		int index = imageIndexes[i];
		if (map.mapImages == null || index >= map.mapImages.length) {
			return null;
		}
		GameImage gameImage = map.mapImages[index];
		return gameImage == null ? null : gameImage.getImage();
	}

	/** 变换之后的宽 */
	private static int getWidth(Image image, int transform) {
		return transform >= 4 ? image.getHeight() : image.getWidth();
	}

	private static int getHeight(Image image, int transform) {
		return transform >= 4 ? image.getWidth() : image.getHeight();
	}

	private void drawObject(Graphics g, int i, Image image, int x, int y) {
		Utilities.drawGameRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), transforms[i], x, y,
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * 画出屏幕上能看到的摆设, (x, y)为地图左上角的屏幕位置; 可见区域在顶部栏下面, 高drawHeight
	 */
	public void draw(Graphics g, int x, int y, int drawWidth, int drawHeight, boolean isBattle) {
		if (xs == null) {
			return;
		}
		for (int i = 0; i < xs.length; i++) {
			Image image = getImage(i);
			if (image == null) {
				continue;
			}
			int sx = xs[i] + x;
			int sy = ys[i] + y;
			if (sx + getWidth(image, transforms[i]) > 0 && sx < drawWidth && sy + getHeight(image, transforms[i]) > 0
					&& sy < GameView.topImgHeight + drawHeight) {
				drawObject(g, i, image, sx, sy);
			}
		}
	}

	/**
	 * 画进循环缓冲的一列: 地图上从(worldX, worldY)起宽一格、高bufHeight的一条,
	 * 缓冲里从(bufX, bufY)起, 超出缓冲底部的部分接到缓冲顶部.
	 */
	public void drawColObject(Graphics g, int bufX, int bufY, int bufHeight, int worldX, int worldY) {
		if (xs == null) {
			return;
		}
		for (int i = 0; i < xs.length; i++) {
			Image image = getImage(i);
			if (image == null || xs[i] >= worldX + GameMap.GRID_WIDTH || xs[i] + getWidth(image, transforms[i]) <= worldX) {
				continue;
			}
			int x = bufX + xs[i] - worldX;
			int y = bufY + ys[i] - worldY;
			g.setClip(bufX, bufY, GameMap.GRID_WIDTH, bufHeight - bufY);
			drawObject(g, i, image, x, y);
			g.setClip(bufX, 0, GameMap.GRID_WIDTH, bufY);
			drawObject(g, i, image, x, y - bufHeight);
		}
		g.setClip(bufX, 0, GameMap.GRID_WIDTH, bufHeight);
	}

	/**
	 * 画进循环缓冲的一行: 地图上从(worldX, worldY)起宽bufWidth、高一格的一条,
	 * 缓冲里从(bufX, bufY)起, 超出缓冲右边的部分接到缓冲左边.
	 */
	public void drawRowObject(Graphics g, int bufX, int bufY, int bufWidth, int worldX, int worldY) {
		if (xs == null) {
			return;
		}
		for (int i = 0; i < xs.length; i++) {
			Image image = getImage(i);
			if (image == null || ys[i] >= worldY + GameMap.GRID_HEIGHT || ys[i] + getHeight(image, transforms[i]) <= worldY) {
				continue;
			}
			int x = bufX + xs[i] - worldX;
			int y = bufY + ys[i] - worldY;
			g.setClip(bufX, bufY, bufWidth - bufX, GameMap.GRID_HEIGHT);
			drawObject(g, i, image, x, y);
			g.setClip(0, bufY, bufX, GameMap.GRID_HEIGHT);
			drawObject(g, i, image, x - bufWidth, y);
		}
		g.setClip(0, bufY, bufWidth, GameMap.GRID_HEIGHT);
	}
}

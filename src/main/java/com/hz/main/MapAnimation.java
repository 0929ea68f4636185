package com.hz.main;

import com.hz.map.GameMap;

import javax.microedition.lcdui.Graphics;

/**
 * 切换地图的过渡: when the world shows a map other than the last one, the screen comes up out of
 * black over FADE_TIME frames.
 */
public class MapAnimation {
	static final int FADE_TIME = 8;

	private static GameMap lastMap;
	static int fadeCount;

	public static void logic() {
		GameMap map = GameWorld.gameMap;
		if (map != lastMap) {
			lastMap = map;
			fadeCount = map == null ? 0 : FADE_TIME;
		} else if (fadeCount > 0) {
			fadeCount--;
		}
	}

	public static void paint(Graphics g) {
		if (fadeCount <= 0) {
			return;
		}
		int alpha = 0xff * fadeCount / FADE_TIME;
		GameView.fillAlphaRect(g, alpha << 24, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}
}

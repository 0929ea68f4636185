package com.hz.main;

import com.hz.common.Tool;

import javax.microedition.lcdui.Graphics;

/**
 * 天气: particles falling over the whole screen. 0 is clear, then 1 rain, 2 snow, 3 storm, 4
 * blizzard, 5 falling petals.
 */
public class Weather {
	/** Per type: particle count, x speed, y speed, colour, length (0 draws a square). */
	private static final int[][] TYPES = {
		{ 0, 0, 0, 0, 0 },
		{ 40, -2, 12, 0x9fb8d8, 6 },
		{ 50, 0, 2, 0xffffff, 0 },
		{ 90, -5, 18, 0xb8c8e0, 10 },
		{ 110, -3, 4, 0xffffff, 0 },
		{ 30, 1, 2, 0xff9ec8, 0 },
	};

	private static byte type;
	private static int[] px, py;

	/**
	 * Starts the weather of the given type with its particles spread over the screen.
	 */
	public static void update(byte _type) {
		if (_type < 0 || _type >= TYPES.length) {
			_type = 0;
		}
		type = _type;
		int count = TYPES[type][0];
		px = new int[count];
		py = new int[count];
		for (int i = 0; i < count; i++) {
			px[i] = Tool.rand(0, GameCanvas.SCREEN_WIDTH);
			py[i] = Tool.rand(0, GameCanvas.SCREEN_HEIGHT);
		}
	}

	/**
	 * Moves every particle one frame on and draws it; a particle that leaves the screen comes
	 * back at the top.
	 */
	public static void run(Graphics g) {
		if (type == 0 || px == null) {
			return;
		}
		int[] t = TYPES[type];
		int w = GameCanvas.SCREEN_WIDTH;
		int h = GameCanvas.SCREEN_HEIGHT;
		g.setClip(0, 0, w, h);
		g.setColor(t[3]);
		for (int i = 0; i < px.length; i++) {
			// Snow and petals sway from side to side; rain falls straight along its slant.
			int dx = t[4] == 0 ? t[1] + ((GameCanvas.gCounter + i) & 8) / 8 * 2 - 1 : t[1];
			px[i] += dx;
			py[i] += t[2] + (i & 1);
			if (py[i] > h || px[i] < -10 || px[i] > w + 10) {
				px[i] = Tool.rand(0, w + 20) - 10;
				py[i] = -t[4] - 2;
			}
			if (t[4] == 0) {
				int size = 2 + (i % 3 == 0 ? 1 : 0);
				g.fillRect(px[i], py[i], size, size);
			} else {
				g.drawLine(px[i], py[i], px[i] + t[1] * t[4] / t[2], py[i] + t[4]);
			}
		}
	}
}

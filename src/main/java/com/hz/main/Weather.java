// SKELETON
package com.hz.main;

import javax.microedition.lcdui.Graphics;

public class Weather {
	public static void update(byte a) {
	}

	public static void run(Graphics a) {
	}
}

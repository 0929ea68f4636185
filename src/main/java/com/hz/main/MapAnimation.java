// SKELETON
package com.hz.main;

import javax.microedition.lcdui.Graphics;

public class MapAnimation {
	public static void logic() {
	}

	public static void paint(Graphics a) {
	}
}

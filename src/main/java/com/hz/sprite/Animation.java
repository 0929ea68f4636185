// SKELETON
package com.hz.sprite;

import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;

public class Animation {
	public int getAnimationID() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public int loopTime;

	public void init() {
	}

	public void setLoopTime(int a) {
	}

	public int getLoopTime() {
		return 0;
	}

	public int animationID;

	public static Animation cloneAnimation(Animation a, GameSprite b) {
		return null;
	}

	public void fromBytes(DataInputStream a, GameSprite b) {
	}

	public void action() {
	}

	public void draw(Graphics a, int b, int c, boolean d, boolean e) {
	}

	public void randomFrameIndex() {
	}
}

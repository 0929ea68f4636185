// SKELETON
package com.hz.image;

import javax.microedition.lcdui.Image;

public class GameImage {
	public Image getImage() {
		return null;
	}

	public int getNameID() {
		return 0;
	}

	public int getPalID() {
		return 0;
	}

	public void loadImage(byte[] a, byte[] b) {
	}

	public GameImage(short a, byte b) {
	}

	public boolean isEquals(GameImage a) {
		return false;
	}
}

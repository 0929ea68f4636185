// SKELETON
package com.hz.gui;

import com.hz.image.ImageSet;

public class GIcon extends GWidget implements IGPaint {
	public GIcon(int[] a) { super(a); }

	public GWidget getClone() {
		return null;
	}

	public void paint() {
	}

	public ImageSet geticonRes() {
		return null;
	}

	public void setIconData(ImageSet a, int b, int c, int d) {
	}

	public void setIconIndex(int a) {
	}

	public void setIconIndex(int a, int b) {
	}

	public void setItemSetColorIndex(int a) {
	}

	public void setMask(boolean a) {
	}

	public void setNumber(int a) {
	}

	public void setSetting(int a, boolean b) {
	}
}

// SKELETON
package com.hz.gui;

public class GScrollBar extends GWidget implements IGPaint {
	public int maxScrollDis;

	public GScrollBar(int[] a) { super(a); }

	public GWidget getClone() {
		return null;
	}

	public void paint() {
	}

	public int getScrollPos() {
		return 0;
	}

	public void setScrollPos(int a) {
	}

	public int getTotalDis() {
		return 0;
	}

	public boolean isRectInTop(int a, int b) {
		return false;
	}
}

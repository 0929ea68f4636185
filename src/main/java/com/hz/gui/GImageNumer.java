// SKELETON
package com.hz.gui;

public class GImageNumer extends GWidget implements IGPaint {
	public GImageNumer(int[] a) { super(a); }

	public GWidget getClone() {
		return null;
	}

	public void paint() {
	}

	public void setNumerString(String a) {
	}
}

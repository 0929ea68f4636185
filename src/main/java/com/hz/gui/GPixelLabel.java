// SKELETON
package com.hz.gui;

public class GPixelLabel extends GLabel {
	public GPixelLabel(int[] a) { super(a); }
}

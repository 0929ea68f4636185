// SKELETON
package com.hz.gui;

public class GLinePanel extends GContainer {
	public GLinePanel(int[] a) { super(a); }

	protected void setGLinePanelData(GLinePanel a) {
	}
}

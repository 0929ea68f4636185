package com.hz.gui;

import com.hz.string.PixelFont;

/**
 * A label in the pixel font, for prices and page numbers.
 */
public class GPixelLabel extends GLabel {
	public GPixelLabel(int[] data) {
		super(data);
		setType(10);
		setFont(PixelFont.getFont());
	}

	public GWidget getClone() {
		GPixelLabel widget = new GPixelLabel(getVMDataCopy());
		super.setCloneData(widget);
		getLabelData(widget);
		return widget;
	}
}

package com.hz.gui;

import javax.microedition.lcdui.Font;

/**
 * A label in the small, bold font, for prices and page numbers.
 */
public class GPixelLabel extends GLabel {
	private static final Font PIXEL_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	public GPixelLabel(int[] data) {
		super(data);
		setType(10);
		setFont(PIXEL_FONT);
	}

	public GWidget getClone() {
		GPixelLabel widget = new GPixelLabel(getVMDataCopy());
		super.setCloneData(widget);
		getLabelData(widget);
		return widget;
	}
}

package com.hz.gui;

/**
 * A container whose lines may hold their children at an anchor instead of stretching them: in a
 * line one under another the horizontal bits place each child and the vertical bits the whole
 * line, and the other way round for a line side by side.
 */
public class GLinePanel extends GContainer {
	int lineAnchor;

	public GLinePanel(int[] data) {
		super(data);
		setType(2);
	}

	public void setLineAnchor(int anchor) {
		lineAnchor = anchor;
	}

	int getChildAnchor() {
		return lineAnchor;
	}

	public GWidget getClone() {
		GLinePanel panel = new GLinePanel(getVMDataCopy());
		super.setCloneData(panel);
		super.setGContainerData(panel);
		setGLinePanelData(panel);
		return panel;
	}

	protected void setGLinePanelData(GLinePanel panel) {
		panel.lineAnchor = lineAnchor;
	}
}

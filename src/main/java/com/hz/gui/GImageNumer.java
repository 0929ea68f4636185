/*
 * Holds an image set id, an anchor and a digit string, and on each paint looks the set up through
 * GameView and draws the string at the anchor's point in the widget's box. Nothing is drawn while
 * the id is negative, the set is missing or the string is null.
 */
package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

/**
 * A number drawn with the digit frames of an image set.
 */
public class GImageNumer extends GWidget implements IGPaint {
	int setId = -1;
	int anchor = Graphics.HCENTER | Graphics.VCENTER;
	String numer;

	public GImageNumer(int[] data) {
		super(data);
		setType(11);
	}

	public GWidget getClone() {
		GImageNumer widget = new GImageNumer(getVMDataCopy());
		super.setCloneData(widget);
		widget.setId = setId;
		widget.anchor = anchor;
		widget.numer = numer;
		return widget;
	}

	public void setImageSet(int setId, int anchor) {
		this.setId = setId;
		this.anchor = anchor;
	}

	public void paint() {
		Graphics g = GameCanvas.g;
		setPaintClip(g);
		paintBox(g);
		ImageSet set = setId >= 0 ? GameView.getImageSet(setId) : null;
		if (set != null && numer != null) {
			// The anchor offsets put the point where the anchor lies in the box, matching the
			// anchor passed to the draw call.
			int x = vmData[6] + vmData[17] + GContainer.getAnchorOffset(anchor, vmData[4], false);
			int y = vmData[7] + vmData[18] + GContainer.getAnchorOffset(anchor, vmData[5], true);
			GameView.drawImageNumber(g, set, 0, numer, x, y, 0, anchor);
		}
		resetClip(g);
	}

	public void setNumerString(String numer) {
		this.numer = numer;
	}
}

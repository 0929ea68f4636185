package com.hz.gui;

import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Graphics;

/**
 * The bar at the right of a scrolling container (its parent). The track is drawn with the colour
 * tables, the thumb, THUMB_HEIGHT high, with the focus tables, or both from frames 0 and 1 of an
 * image set.
 */
public class GScrollBar extends GWidget implements IGPaint {
	public static final int THUMB_HEIGHT = 30;

	/** How far the content can scroll; more than 0 when it does. */
	public int maxScrollDis;

	int setId = -1;

	public GScrollBar(int[] data) {
		super(data);
		setType(9);
	}

	public GWidget getClone() {
		GScrollBar bar = new GScrollBar(getVMDataCopy());
		super.setCloneData(bar);
		bar.setId = setId;
		return bar;
	}

	public void setImageSet(int setId) {
		this.setId = setId;
	}

	private int getThumbY() {
		int y = vmData[7];
		if (maxScrollDis > 0) {
			y += (vmData[5] - THUMB_HEIGHT) * getScrollPos() / maxScrollDis;
		}
		return y;
	}

	public void paint() {
		Graphics g = GameCanvas.g;
		// the bar stands beside the client area its parent clips to
		g.setClip(vmData[6], vmData[7], vmData[4], vmData[5]);
		int x = vmData[6];
		int w = vmData[4];
		int thumbY = getThumbY();
		ImageSet set = setId >= 0 ? GameView.getImageSet(setId) : null;
		if (set != null) {
			for (int y = vmData[7]; y < vmData[7] + vmData[5]; y += Math.max(1, set.getFrameHeight(0))) {
				set.drawFrame(g, 0, x + w / 2, y, 0, Graphics.HCENTER | Graphics.TOP);
			}
			set.drawFrame(g, 1, x + w / 2, thumbY, 0, Graphics.HCENTER | Graphics.TOP);
		} else {
			if (colorTable != null) {
				GameView.drawFrameBox(g, x, vmData[7], w, vmData[5], colorTable, shadeColorTable,
						fragmentTable, null, -1, -1);
			}
			if (focusColorTable != null) {
				GameView.drawFrameBox(g, x, thumbY, w, THUMB_HEIGHT, focusColorTable,
						focusShadeColorTable, focusFragmentTable, null, -1, -1);
			}
		}
		resetClip(g);
	}

	public int getScrollPos() {
		return parent == null ? 0 : parent.getScrollPosition();
	}

	public void setScrollPos(int pos) {
		if (parent != null) {
			parent.setScrollPosition(pos);
		}
	}

	public int getTotalDis() {
		return maxScrollDis;
	}

	/**
	 * True when the point lies above the thumb.
	 */
	public boolean isRectInTop(int x, int y) {
		return y < getThumbY();
	}
}

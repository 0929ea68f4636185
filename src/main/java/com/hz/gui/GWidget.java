package com.hz.gui;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget. vmData holds the geometry:
 * 0,1 position in the parent's client area before scrolling; 2,3 minimum size; 4,5 size;
 * 6,7 absolute screen position; 8-11 padding left, top, right, bottom; 12,13 maximum size;
 * 14,15 gap between children (containers); 16 unused; 17,18 offset of what is drawn inside.
 */
public abstract class GWidget {
	public static final int VM_DATA_LENGTH = 19;

	/** Widget settings: the keys a container takes (up, down, left, right). */
	public static final int SETTING_KEY_UP = 256;
	public static final int SETTING_KEY_DOWN = 512;
	public static final int SETTING_KEY_LEFT = 1024;
	public static final int SETTING_KEY_RIGHT = 2048;
	public static final int SETTING_KEY_ALL = 256 | 512 | 1024 | 2048;
	/** A held pointer fires the widget again and again. */
	public static final int SETTING_REPEAT = 4096;

	protected int[] vmData;
	protected int[] colorTable;
	protected Font font;
	protected GContainer parent;

	int type;
	int eventType = -1;
	Object obj;
	boolean show = true;
	boolean focus;
	int enableFocus;
	int gwidgetSetting;
	int[] shadeColorTable;
	int[] fragmentTable;
	int[] focusColorTable;
	int[] focusShadeColorTable;
	int[] focusFragmentTable;

	/**
	 * The array is kept, not copied.
	 */
	public GWidget(int[] data) {
		vmData = data;
		font = Utilities.FONT;
	}

	public abstract GWidget getClone();

	/**
	 * Copies the base state; tables and the font are shared, focus is not carried over.
	 */
	protected void setCloneData(GWidget widget) {
		widget.type = type;
		widget.eventType = eventType;
		widget.obj = obj;
		widget.show = show;
		widget.enableFocus = enableFocus;
		widget.gwidgetSetting = gwidgetSetting;
		widget.font = font;
		widget.colorTable = colorTable;
		widget.shadeColorTable = shadeColorTable;
		widget.fragmentTable = fragmentTable;
		widget.focusColorTable = focusColorTable;
		widget.focusShadeColorTable = focusShadeColorTable;
		widget.focusFragmentTable = focusFragmentTable;
	}

	public int[] getVMDataCopy() {
		int[] data = new int[vmData.length];
		System.arraycopy(vmData, 0, data, 0, vmData.length);
		return data;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isFocus() {
		return focus;
	}

	public void setFocus(boolean focus) {
		this.focus = focus;
	}

	public boolean isEnableFocus() {
		return enableFocus != 0;
	}

	public void setEnableFocus(int enableFocus) {
		this.enableFocus = enableFocus;
	}

	public boolean isGWidgetSetting(int setting) {
		return (gwidgetSetting & setting) != 0;
	}

	public void setGWidgetSetting(int setting, boolean flag) {
		if (flag) {
			gwidgetSetting |= setting;
		} else {
			gwidgetSetting &= ~setting;
		}
	}

	public int getX() {
		return vmData[0];
	}

	public int getY() {
		return vmData[1];
	}

	public int getXX() {
		return vmData[6];
	}

	public int getYY() {
		return vmData[7];
	}

	public int getAbsX() {
		return vmData[6];
	}

	public int getAbsY() {
		return vmData[7];
	}

	public int getW() {
		return vmData[4];
	}

	public int getH() {
		return vmData[5];
	}

	/**
	 * The size set here also becomes the minimum, so the next layout keeps it.
	 */
	public void setW(int w) {
		vmData[4] = w;
		vmData[2] = w;
	}

	public void setH(int h) {
		vmData[5] = h;
		vmData[3] = h;
	}

	/**
	 * Moves the widget inside its parent and recomputes the absolute position of it and all it
	 * holds.
	 */
	public void setPos(int x, int y) {
		vmData[0] = x;
		vmData[1] = y;
		updateAbs();
	}

	void updateAbs() {
		if (parent == null) {
			vmData[6] = vmData[0];
			vmData[7] = vmData[1];
		} else {
			vmData[6] = parent.getChildrenX() + vmData[0];
			vmData[7] = parent.getChildrenY() + vmData[1];
		}
	}

	/**
	 * Absolute position and size, as layout hands them out.
	 */
	public void setBounds(int X, int Y, int W, int H) {
		vmData[6] = X;
		vmData[7] = Y;
		vmData[4] = W;
		vmData[5] = H;
	}

	public int getMinW() {
		return vmData[2];
	}

	public int getMinH() {
		return vmData[3];
	}

	public int getMaxW() {
		return vmData[12];
	}

	public int getMaxH() {
		return vmData[13];
	}

	public void setMinWidth(int w) {
		vmData[2] = w;
	}

	public void setMinHeight(int h) {
		vmData[3] = h;
	}

	public void setMaxHeight(int h) {
		vmData[13] = h;
	}

	/**
	 * The size the widget asks for: its minimum, but never more than its maximum.
	 */
	int getPrefW() {
		return Math.min(vmData[2], vmData[12]);
	}

	int getPrefH() {
		return Math.min(vmData[3], vmData[13]);
	}

	public GContainer getParent() {
		return parent;
	}

	public GWindow getParentWindow() {
		for (GContainer p = parent; p != null; p = p.parent) {
			if (p instanceof GWindow) {
				return (GWindow) p;
			}
		}
		return null;
	}

	/**
	 * True when some container above scrolls, so the widget must be clipped to what shows of it.
	 */
	public boolean parentNeedScroll() {
		for (GContainer p = parent; p != null; p = p.parent) {
			if (p.clipsChildren()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The widget's rectangle cut by the client area of every scrolling container above it.
	 */
	public int[] getIntersect() {
		int[] rect = { vmData[6], vmData[7], vmData[4], vmData[5] };
		for (GContainer p = parent; p != null; p = p.parent) {
			if (p.clipsChildren()) {
				rect = Tool.rectGetIntersection(rect[0], rect[1], rect[2], rect[3],
						p.getClientX(), p.getClientY(), p.getClientW(), p.getClientH());
				if (rect[2] < 0) {
					rect[2] = 0;
				}
				if (rect[3] < 0) {
					rect[3] = 0;
				}
			}
		}
		return rect;
	}

	/**
	 * Clips g to what shows of the widget.
	 */
	void setPaintClip(Graphics g) {
		if (parentNeedScroll()) {
			int[] r = getIntersect();
			g.setClip(r[0], r[1], r[2], r[3]);
		} else {
			g.setClip(vmData[6], vmData[7], vmData[4], vmData[5]);
		}
	}

	/**
	 * The frame box of the widget, with the focus tables while it has focus.
	 */
	void paintBox(Graphics g) {
		if (isFocus() && focusColorTable != null) {
			GameView.drawFrameBox(g, vmData[6], vmData[7], vmData[4], vmData[5], focusColorTable,
					focusShadeColorTable, focusFragmentTable, null, -1, -1);
		} else if (colorTable != null) {
			GameView.drawFrameBox(g, vmData[6], vmData[7], vmData[4], vmData[5], colorTable,
					shadeColorTable, fragmentTable, null, -1, -1);
		}
	}

	static void resetClip(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	public void setColorTable(int[] color, int[] shade, int[] fragment) {
		colorTable = color;
		shadeColorTable = shade;
		fragmentTable = fragment;
	}

	public void setFocusColorTable(int[] color, int[] shade, int[] fragment) {
		focusColorTable = color;
		focusShadeColorTable = shade;
		focusFragmentTable = fragment;
	}

	public int[] getShadeColorTable() {
		return shadeColorTable;
	}

	public int[] getFragmentTable() {
		return fragmentTable;
	}

	public int[] getFocusColorTable() {
		return focusColorTable;
	}

	public int[] getFocusShadeColorTable() {
		return focusShadeColorTable;
	}

	public int[] getFocusFragmentTable() {
		return focusFragmentTable;
	}

	public void setFocusFragmentTable(int[] table) {
		focusFragmentTable = table;
	}

	public void setFont(Font font) {
		this.font = font;
	}
}

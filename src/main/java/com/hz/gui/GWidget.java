// SKELETON
package com.hz.gui;

import javax.microedition.lcdui.Font;

public abstract class GWidget {
	protected int[] vmData;

	protected int[] colorTable;

	protected Font font;

	protected GContainer parent;

	public GWidget(int[] a) {
	}

	public abstract GWidget getClone();

	protected void setCloneData(GWidget a) {
	}

	public int[] getVMDataCopy() {
		return null;
	}

	public void setType(int a) {
	}

	public int getEventType() {
		return 0;
	}

	public void setEventType(int a) {
	}

	public Object getObj() {
		return null;
	}

	public void setObj(Object a) {
	}

	public boolean isShow() {
		return false;
	}

	public void setShow(boolean a) {
	}

	public boolean isFocus() {
		return false;
	}

	public void setFocus(boolean a) {
	}

	public boolean isEnableFocus() {
		return false;
	}

	public void setEnableFocus(int a) {
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public int getXX() {
		return 0;
	}

	public int getYY() {
		return 0;
	}

	public int getAbsX() {
		return 0;
	}

	public int getAbsY() {
		return 0;
	}

	public int getW() {
		return 0;
	}

	public int getH() {
		return 0;
	}

	public void setW(int a) {
	}

	public void setH(int a) {
	}

	public void setPos(int a, int b) {
	}

	public void setBounds(int a, int b, int c, int d) {
	}

	public int getMinW() {
		return 0;
	}

	public int getMinH() {
		return 0;
	}

	public int getMaxW() {
		return 0;
	}

	public int getMaxH() {
		return 0;
	}

	public void setMinWidth(int a) {
	}

	public void setMinHeight(int a) {
	}

	public void setMaxHeight(int a) {
	}

	public GContainer getParent() {
		return null;
	}

	public GWindow getParentWindow() {
		return null;
	}

	public boolean parentNeedScroll() {
		return false;
	}

	public int[] getIntersect() {
		return null;
	}

	public int[] getShadeColorTable() {
		return null;
	}

	public int[] getFragmentTable() {
		return null;
	}

	public int[] getFocusColorTable() {
		return null;
	}

	public int[] getFocusShadeColorTable() {
		return null;
	}

	public int[] getFocusFragmentTable() {
		return null;
	}

	public void setFocusFragmentTable(int[] a) {
	}

	public void setFont(Font a) {
	}
}

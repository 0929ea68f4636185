// SKELETON
package com.hz.gui;

import java.util.Vector;

public class GContainer extends GWidget {
	public Vector children;

	public int[] layoutData;

	public boolean needScrollBar;

	protected GScrollBar gsb;

	protected int firstInViewIndex;

	protected int lastInViewIndex;

	protected boolean canCatchKey;

	public GContainer(int[] a) { super(a); }

	public GWidget getClone() {
		return null;
	}

	protected void setGContainerData(GContainer a) {
	}

	public void add(GWidget a) {
	}

	public void insert(GWidget a, int b) {
	}

	public void remove(GWidget a, boolean b) {
	}

	public void clear() {
	}

	public void takeAway() {
	}

	public int getChildNum() {
		return 0;
	}

	public GWidget getJavaChild(int a) {
		return null;
	}

	public GWidget getJavaChildByEvent(int a) {
		return null;
	}

	public int getIndex(GWidget a) {
		return 0;
	}

	public void layout() {
	}

	public void show() {
	}

	public void setAbs() {
	}

	public int getSystemType() {
		return 0;
	}

	public void setSystemType(int a) {
	}

	public GContainer getCatchKeyContainer(boolean a, int b) {
		return null;
	}

	public void hotKeyPress(int a) {
	}

	public void keyPressUp() {
	}

	public void keyPressDown() {
	}

	public void keyPressLeft() {
	}

	public void keyPressRight() {
	}

	public void setCatchKey(boolean a) {
	}

	public void setCatchHotKey(boolean a) {
	}

	public void setKeyValue(boolean a) {
	}

	public boolean isGWidgetSetting(int a) {
		return false;
	}

	public boolean isKeySetting(byte a) {
		return false;
	}

	public int getLayoutGColumn() {
		return 0;
	}

	public GScrollBar getScrollBar() {
		return null;
	}

	public void setScrollBar(GWidget a) {
	}

	public void setSrollBar(GWidget a, GWidget b) {
	}

	public void setChildrenOffset(int a, int b) {
	}

	public void setScrollBarImageSet(int a) {
	}

	public void moveUp() {
	}

	public void moveDown() {
	}

	public void pointerDrag(int a, int b) {
	}

	public GWidget searchPressGWidget(int a, int b) {
		return null;
	}

	public GWidget searchDragGWidget(int a, int b) {
		return null;
	}

	public GWidget searchRepeatedGWidget(int a, int b) {
		return null;
	}

	public void cycleContainer() {
	}

	public void paintContainer() {
	}

	public Object getJavaTopDraw(int a) {
		return null;
	}

	public void addTopDraw(Object a) {
	}
}

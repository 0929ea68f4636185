// SKELETON
package com.hz.gui;

public class GTextArea extends GContainer {
	public int curPage;

	public int totalPage;

	public GTextArea(int[] a) { super(a); }

	public void setText(String a) {
	}

	public void setAnchor(int a) {
	}

	public void moveUpPage() {
	}

	public void moveDownPage() {
	}

	public int countTotalLineHeight(int a) {
		return 0;
	}

	public void updatePageGWidgetY() {
	}

	public void setAutoScroll(boolean a) {
	}

	public void setAlertText(String a) {
	}

	public void setAlertCount(int a) {
	}
}

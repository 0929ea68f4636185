// SKELETON
package com.hz.core;

import com.hz.gui.GWidget;
import com.hz.ui.UIHandler;

public class MessageFrame {
	public void doUpdate(String a, GWidget b, boolean c, int d) {
	}

	public static int getTimeByStr(String a) {
		return 0;
	}

	public int getAttribute(int a) {
		return 0;
	}

	public static int WIDTH_MAX;

	public void setDrawCount(int a) {
	}

	public MessageFrame(int a, int b, boolean c) {
	}

	public static void clearUIMsgFrame(UIHandler a) {
	}

	public MessageFrame(String a, int b, int c, int d, boolean e) {
	}

	public void doUpdate(int a, int b, int c) {
	}

	public boolean logic() {
		return false;
	}

	public void draw() {
	}

	public MessageFrame(int a) {
	}

	public void doUpdateGuide(String a, int b, int c, int d) {
	}
}

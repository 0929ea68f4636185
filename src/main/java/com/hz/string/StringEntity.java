// SKELETON
package com.hz.string;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class StringEntity {
	public int getWidth() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public String getStrValue() {
		return null;
	}

	public void draw(Graphics a, int b, int c, int d) {
	}

	public StringEntity(byte a) {
	}

	public void setLength(int a) {
	}

	public int getLength() {
		return 0;
	}

	public void initIconData(int a, int b, int c, boolean d) {
	}

	public void initFaceIconData(int a) {
	}

	public void initStringData(String a, int b, boolean c, Font d) {
	}

	public int getType() {
		return 0;
	}

	public boolean isStringEntity() {
		return false;
	}

	public int index;

	public boolean isUnderLine() {
		return false;
	}
}

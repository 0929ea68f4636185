// SKELETON
package com.hz.sprite;

import com.hz.image.GameImage;
import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;

public class FragmentFile {
	public FragmentFile(short a) {
	}

	public void loadImage(String a, short b) {
	}

	public void fromBytes(DataInputStream a, boolean b) {
	}

	public GameImage gameImage;

	public byte[] widthCoords;

	public byte[] heightCoords;

	public int getNameID() {
		return 0;
	}

	public void recycle() {
	}

	public boolean isNullImage() {
		return false;
	}

	public void clearImage() {
	}

	public static FragmentFile createFragmentFile(String a, short b, boolean c, byte[] d, byte[] e) {
		return null;
	}

	public static FragmentFile cloneFragmentFile(FragmentFile a) {
		return null;
	}

	public void loadImage(String a, short b, byte[] c) {
	}

	public byte getIndexById(byte a) {
		return 0;
	}

	public void draw(Graphics a, int b, int c, int d, boolean e, byte f, int g) {
	}
}

// SKELETON
package com.hz.sprite;

import java.io.DataInputStream;

public class Frame {
	public void fromBytes(DataInputStream a, byte[] b, GameSprite c) {
	}
}

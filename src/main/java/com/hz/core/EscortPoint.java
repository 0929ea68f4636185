// SKELETON
package com.hz.core;

import com.hz.net.Message;

public class EscortPoint {
	public static EscortPoint fromEscortPoint(Message a) {
		return null;
	}

	public int getAbsPx(int a) {
		return 0;
	}

	public int getAbsPy(int a) {
		return 0;
	}

	public int id;

	public byte[] connectID;

	public int getImageIcon() {
		return 0;
	}

	public int status;
}

// SKELETON
package com.hz.net;

public class Message {
	public Message(short a, byte[] b) {
	}

	public int getInt() {
		return 0;
	}

	public String getString() {
		return null;
	}

	public byte getByte() {
		return 0;
	}

	public short getShort() {
		return 0;
	}

	public boolean getBoolean() {
		return false;
	}

	public long getLong() {
		return 0;
	}

	public StringBuffer getTempSb() {
		return null;
	}

	public String getMsgInfo() {
		return null;
	}

	public byte[] getBytes() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public void reset() {
	}

	public Message(int a) {
	}

	public void putString(String a) {
	}

	public void putInt(int a) {
	}

	public void putByte(byte a) {
	}

	public void putShort(short a) {
	}
}

/*
 * Holds one protocol message as an integer type plus a byte body that the same object writes and
 * reads. Received messages wrap the given body; outgoing ones start empty and grow as the put
 * methods append. The get methods advance one shared read position through the body, so fields
 * must be read in exactly the order they were written. msgInfo and tempSb carry text gathered
 * while a message is handled and are not part of the bytes.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 协议消息: 消息类型加一段消息体.
 * <p>
 * 消息体是一块可增长的字节缓冲, 写和读共用: put*在末尾追加, get*从读指针处顺序读取,
 * reset()把读指针放回开头, 所以写好的消息reset()之后可以按同样的顺序读回来.
 * 字节序和DataInputStream/DataOutputStream一样(大端):
 * <ul>
 * <li>byte 1字节, boolean 1字节(非0为true), short 2字节, int 4字节, long 8字节</li>
 * <li>String: 与writeUTF/readUTF相同, 无符号short长度加modified UTF-8; null按空串写</li>
 * <li>byte[]: int长度加内容</li>
 * </ul>
 * 读过了消息体末尾时抛出ArrayIndexOutOfBoundsException.
 */
public class Message {

	private int type;

	private byte[] data;

	/** 消息体长度 */
	private int length;

	/** 读指针 */
	private int pos;

	/** 处理消息时得到的提示文字(如获得的物品) */
	private String msgInfo = "";

	/** 处理消息时累积的其他文字 */
	private StringBuffer tempSb = new StringBuffer();

	/**
	 * 收到的消息
	 */
	public Message(short type, byte[] body) {
		// The short is widened with its sign, so wire values 0x8000 and up arrive here as negative
		// types.
		this.type = type;
		// A null body becomes empty, so the first read throws ArrayIndexOutOfBoundsException
		// rather than NullPointerException.
		this.data = body == null ? new byte[0] : body;
		this.length = this.data.length;
	}

	/**
	 * 新建要发送的空消息
	 */
	public Message(int type) {
		this.type = type;
		// Starts with 32 bytes of room and length 0; append grows it.
		this.data = new byte[32];
	}

	public int getType() {
		return type;
	}

	/**
	 * 读指针回到消息体开头
	 */
	public void reset() {
		pos = 0;
	}

	/**
	 * 消息体的内容
	 */
	public byte[] toBytes() {
		byte[] body = new byte[length];
		System.arraycopy(data, 0, body, 0, length);
		return body;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo == null ? "" : msgInfo;
	}

	public StringBuffer getTempSb() {
		return tempSb;
	}

	// ----------------------------------------------------------- 读

	private int next() {
		if (pos >= length) {
			throw new ArrayIndexOutOfBoundsException("Message " + type + " read past " + length);
		}
		return data[pos++] & 0xFF;
	}

	public byte getByte() {
		return (byte) next();
	}

	public boolean getBoolean() {
		return next() != 0;
	}

	public short getShort() {
		// Java evaluates the operands left to right, so the first byte read becomes the high byte.
		return (short) ((next() << 8) | next());
	}

	public int getInt() {
		return (next() << 24) | (next() << 16) | (next() << 8) | next();
	}

	public long getLong() {
		// The low word is masked to stay unsigned: a high word of 1 and a low word of -1 give
		// 0x1FFFFFFFF, not -1.
		return ((long) getInt() << 32) | (getInt() & 0xFFFFFFFFL);
	}

	public String getString() {
		int utfLength = getShort() & 0xFFFF;
		if (pos + utfLength > length) {
			throw new ArrayIndexOutOfBoundsException("Message " + type + " read past " + length);
		}
		try {
			// 连同长度一起交给readUTF解码
			String s = new DataInputStream(new ByteArrayInputStream(data, pos - 2, utfLength + 2)).readUTF();
			pos += utfLength;
			return s;
		} catch (Exception e) {
			throw new IllegalArgumentException("Message " + type + " bad string");
		}
	}

	public byte[] getBytes() {
		int size = getInt();
		if (size < 0 || pos + size > length) {
			throw new ArrayIndexOutOfBoundsException("Message " + type + " read past " + length);
		}
		byte[] bytes = new byte[size];
		System.arraycopy(data, pos, bytes, 0, size);
		pos += size;
		return bytes;
	}

	// ----------------------------------------------------------- 写

	private void append(byte[] bytes, int offset, int size) {
		if (length + size > data.length) {
			// Capacity at least doubles: a 32-byte buffer holding 30 bytes that takes 4 more grows
			// to 64.
			byte[] newData = new byte[Math.max(data.length * 2, length + size)];
			System.arraycopy(data, 0, newData, 0, length);
			data = newData;
		}
		System.arraycopy(bytes, offset, data, length, size);
		length += size;
	}

	public void putByte(byte value) {
		append(new byte[] { value }, 0, 1);
	}

	public void putBoolean(boolean value) {
		putByte((byte) (value ? 1 : 0));
	}

	public void putShort(short value) {
		append(new byte[] { (byte) (value >> 8), (byte) value }, 0, 2);
	}

	public void putInt(int value) {
		append(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value }, 0, 4);
	}

	public void putLong(long value) {
		putInt((int) (value >> 32));
		putInt((int) value);
	}

	public void putString(String value) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// writeUTF fails when the encoded text passes 65535 bytes; that failure is rethrown as
			// IllegalArgumentException.
			new DataOutputStream(baos).writeUTF(value == null ? "" : value);
			byte[] bytes = baos.toByteArray();
			append(bytes, 0, bytes.length);
		} catch (Exception e) {
			throw new IllegalArgumentException("Message " + type + " string too long");
		}
	}
}

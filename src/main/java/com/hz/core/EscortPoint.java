package com.hz.core;

import com.hz.net.Message;

/**
 * 押镖路线上的一个点.
 * <p>
 * One point as the game server writes it (Message put*):
 * <pre>
 *   byte  id
 *   byte  type        its icon: Escort.IMAGE_DEFAULT 0 .. IMAGE_NO_PASS 9
 *   byte  status      0, 1 the current position, 2 visited
 *   short px, py      position in thousandths of the escort frame's width and height
 *   ubyte count;  count x byte connectId     the points a road leads to
 * </pre>
 */
public class EscortPoint {
	public int id;

	private int type;

	public int status;

	private int px;

	private int py;

	public byte[] connectID;

	public static EscortPoint fromEscortPoint(Message msg) {
		EscortPoint point = new EscortPoint();
		point.id = msg.getByte();
		point.type = msg.getByte();
		point.status = msg.getByte();
		point.px = msg.getShort();
		point.py = msg.getShort();
		point.connectID = new byte[msg.getByte() & 0xFF];
		for (int i = 0; i < point.connectID.length; i++) {
			point.connectID[i] = msg.getByte();
		}
		return point;
	}

	public int getAbsPx(int width) {
		return px * width / 1000;
	}

	public int getAbsPy(int height) {
		return py * height / 1000;
	}

	/**
	 * 在押镖图片组中的帧: 走过的点(起点和终点除外)不再显示它的事件
	 */
	public int getImageIcon() {
		if (status == 2 && type != Escort.IMAGE_START && type != Escort.IMAGE_END) {
			return Escort.IMAGE_DEFAULT;
		}
		return type;
	}
}

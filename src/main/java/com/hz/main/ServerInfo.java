package com.hz.main;

import com.hz.net.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 游戏区或者区里的一条线. 区的lineList是它的线.
 * <p>
 * One record, as the game server writes it (Message put*, big-endian), for an area and for each
 * of its lines alike:
 * <pre>
 *   int     id               unique over all areas and lines
 *   String  name
 *   String  tag              shown after the name, e.g. "(新)"
 *   String  status           load text, e.g. "流畅"
 *   int     actorCount       the account's roles there
 *   boolean isNeedSpecialCode
 *   String  httpUrl          the line's game address ("" for an area)
 *   ubyte   lineCount        lineCount x record (0 for a line)
 * </pre>
 * The area-list reply is a ubyte count followed by that many area records (fromBytes each); the
 * tourist reply carries one area record (fromTouristBytes).
 * <p>
 * The last line entered is kept in the system record (GameStore) by saveRMS/loadRMS as
 * {UTF name; int id}, "" and -1 when there is none.
 */
public class ServerInfo {
	/** 所有的区, MsgHandler从区列表回复里读出 */
	public static Vector gameAreaList;

	private static String lastLoginName = "";

	private static int lastServerID = -1;

	public int id;

	public String name;

	private String tag;

	private String status;

	public int actorCount;

	public boolean isNeedSpecialCode;

	public String httpUrl;

	public Vector lineList;

	/** 连接测试结果: 0未测, 1连通, 2失败 */
	public int connResult;

	/**
	 * 读取一条记录(区或线)
	 */
	public static ServerInfo fromBytes(Message msg) {
		ServerInfo info = new ServerInfo();
		info.id = msg.getInt();
		info.name = msg.getString();
		info.tag = msg.getString();
		info.status = msg.getString();
		info.actorCount = msg.getInt();
		info.isNeedSpecialCode = msg.getBoolean();
		info.httpUrl = msg.getString();
		int count = msg.getByte() & 0xFF;
		info.lineList = new Vector();
		for (int i = 0; i < count; i++) {
			info.lineList.addElement(fromBytes(msg));
		}
		return info;
	}

	/**
	 * 游客登录回复中的服务器(区和它的线)
	 */
	public static ServerInfo fromTouristBytes(Message msg) {
		return fromBytes(msg);
	}

	public String getTag() {
		return tag;
	}

	public String getStatus() {
		return status;
	}

	public Vector getLineList() {
		return lineList;
	}

	/**
	 * 只有一条线的区不列出线
	 */
	public boolean isSingleLineArea() {
		return lineList == null || lineList.size() <= 1;
	}

	/**
	 * 同一个区或线
	 */
	public boolean equal(Object obj) {
		return obj instanceof ServerInfo && ((ServerInfo) obj).id == id;
	}

	/**
	 * 记下进入的线, 随系统记录保存
	 */
	public static void setLastServerInfo(ServerInfo line) {
		if (line != null) {
			lastServerID = line.id;
			lastLoginName = line.name;
		}
	}

	public static String getLastLoginName() {
		return lastLoginName;
	}

	/**
	 * 在区列表里找上次进入的线, 找不到时为null
	 */
	public static ServerInfo getLastServerInfo() {
		if (gameAreaList == null) {
			return null;
		}
		for (int i = 0; i < gameAreaList.size(); i++) {
			ServerInfo area = (ServerInfo) gameAreaList.elementAt(i);
			if (area != null && area.lineList != null) {
				for (int j = 0; j < area.lineList.size(); j++) {
					ServerInfo line = (ServerInfo) area.lineList.elementAt(j);
					if (line != null && line.id == lastServerID) {
						return line;
					}
				}
			}
		}
		return null;
	}

	public static void loadRMS(DataInputStream dis) throws IOException {
		lastLoginName = dis.readUTF();
		lastServerID = dis.readInt();
	}

	public static void saveRMS(DataOutputStream dos) throws IOException {
		dos.writeUTF(lastLoginName == null ? "" : lastLoginName);
		dos.writeInt(lastServerID);
	}
}

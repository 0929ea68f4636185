// SKELETON
package com.hz.main;

import com.hz.net.Message;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class ServerInfo {
	public String httpUrl;

	public int connResult;

	public static Vector gameAreaList;

	public static String getLastLoginName() {
		return null;
	}

	public String name;

	public String getTag() {
		return null;
	}

	public int actorCount;

	public String getStatus() {
		return null;
	}

	public boolean isSingleLineArea() {
		return false;
	}

	public Vector getLineList() {
		return null;
	}

	public boolean isNeedSpecialCode;

	public static void loadRMS(DataInputStream a) {
	}

	public static void saveRMS(DataOutputStream a) {
	}

	public static ServerInfo getLastServerInfo() {
		return null;
	}

	public static ServerInfo fromTouristBytes(Message a) {
		return null;
	}

	public Vector lineList;

	public boolean equal(Object a) {
		return false;
	}

	// SKELETON
	public static void setLastServerInfo(ServerInfo a) {
	}
}

/*
 * Holds one HTTP request's URL, optional POST body, response code and raw response bytes, plus a
 * bit set of status flags that HttpThread reads and sets while sending. After the reply arrives,
 * the caller picks one decoder. parse reads a binary batch: a 4-byte timestamp, a 2-byte count,
 * then per message a 2-byte size, 2-byte type and body. parsePhoto reads a single such frame with
 * no batch header. The UC methods read the reply as JSON and either store ids and tokens in
 * GameWorld statics or show an alert through UIHandler.
 */
package com.hz.net;

import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.ui.UIHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.json.me.JSONObject;

public class HttpRequest {
	public static final byte CONN_CONNECTION_ERROR = 99;	// 网络错误
	public static final byte CONN_GETREADY = 103;
	public static final int IS_ABANDOMED = 1;
	public static final int IS_POST = 2;
	public static final int IS_RESPONSE_RECEIVED = 4;
	public static final int IS_SHORT_TIME_OUT = 8;
	public static final int IS_UC_REQUEST = 16;

	/**
	 * Bit set of the IS_* constants; each is a distinct power of two, so they combine, e.g.
	 * IS_POST | IS_SHORT_TIME_OUT gives 10.
	 */
	private int statusFlags;

	public String url = null;
	/**
	 * Starts at CONN_GETREADY; HttpThread treats only 200 as success.
	 */
	public int responseCode = CONN_GETREADY;
	public byte[] response = null;

	public byte[] postData = null;

	public void setTabStatus(boolean isSetTrue, int type) {
		if (isSetTrue) {
			statusFlags |= type;
		} else {
			statusFlags &= ~type;
		}
	}

	public boolean isTabStatus(int type) {
		return (statusFlags & type) != (0);
	}

	public HttpRequest(String _url) {
		url = _url;
	}

	/**
	 * A null body clears IS_POST, so HttpThread.sendRequest takes the GET path.
	 */
	public void setPostData(byte[] postData) {
		if (postData == null) {
			setTabStatus(false, IS_POST);
		} else {
			this.postData = postData;
			setTabStatus(true, IS_POST);
		}
	}

	public Message parsePhoto() {
		if (response == null) {
			return null;
		}
		Message message = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			short msgDataSize = dis.readShort();
			int msgType = dis.readShort();
			// The size counts the 4 header bytes, so a size of 10 yields a 6-byte body; a size
			// below 4 returns null.
			msgDataSize -= 4;
			if (msgDataSize < 0) {
				return message;
			}
			byte[] msgData = new byte[msgDataSize];
			if (msgDataSize > 0) {
				dis.readFully(msgData);
			}
			message = new Message((short) msgType, msgData);
		} catch (Exception e) {
		} finally {
			Tool.safeCloseInputStream(dis);
		}
		return message;
	}

	public Message[] parse() {
		if (response == null) {
			return null;
		}
		Message[] msgList = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			int nextTimeStamp = dis.readInt();
			int msgNum = dis.readShort();
			msgList = new Message[msgNum];
			for (int i = 0; i < msgNum; i++) {
				// Masked to unsigned so sizes up to 65535 are read; the type stays signed.
				int msgDataSize = dis.readShort() & 0xffff;
				int msgType = dis.readShort();
				msgDataSize -= 4;
				// A frame whose size is below 4 is skipped without reading a body, leaving null in
				// that slot of the returned array.
				if (msgDataSize < 0) {
					continue;
				}
				byte[] msgData = new byte[msgDataSize];
				if (msgDataSize > 0) {
					dis.readFully(msgData);
				}
				Message message = new Message((short) msgType, msgData);
				msgList[i] = message;
			}
			// Taken once the whole batch is read; a negative timestamp leaves MsgHandler.timeStamp
			// unchanged.
			if (nextTimeStamp >= (0)) {
				MsgHandler.timeStamp = nextTimeStamp;
			}
		} catch (Exception e) {
			// Any read failure, such as a truncated batch, discards every message, and the
			// timestamp is not updated.
			return null;
		} finally {
			Tool.safeCloseInputStream(dis);
		}
		return msgList;
	}

	/**
	 * Returns null instead of throwing when the key is missing or not an object, so callers test
	 * for null.
	 */
	private static final JSONObject getJsonObject(JSONObject jsonObject, String key) {
		JSONObject object = null;
		try{object = jsonObject.getJSONObject(key);} catch (Exception e) {}
		return object;
	}
	public boolean parseUCRegister() {
		if (response == null) {
			return false;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			String jsonStr = new String(response);
			JSONObject json = new JSONObject(jsonStr);
			int status = Tool.parseInt(json.getString("status"));
			String message = json.getString("message");
			message = Tool.urlDecode(message);
			// Any status other than 20101400 is shown as an alert, parented to the UI of type 14
			// when the alert was created.
			if (status != 20101400) {
				UIHandler alertUI = UIHandler.alertMessage(message);
				if (alertUI != null) {
					UIHandler parentUI = UIHandler
							.getUIByType(14);
					alertUI.setParent(parentUI);
				}
				return false;
			}
			JSONObject data = getJsonObject(json, "data");
			if (data == null) {
				UIHandler.alertMessage(message);
				return false;
			}
			// The same uid is written as the uid, temporary username and username.
			String uid = data.getString("uid");
			GameWorld.uid = uid;
			GameWorld.tempUsername = uid;
			GameWorld.username = uid;
			return true;
		} catch (Exception e) {
		} finally {
			Tool.safeCloseInputStream(dis);
		}
		return false;
	}

	public void parseUCLogin() {
		if (response == null) {
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			String jsonStr = new String(response);
			JSONObject json = new JSONObject(jsonStr);
			// Without a data object, GameWorld keeps its previous uid and token.
			JSONObject data = getJsonObject(json, "data");
			if (data == null) {
				return;
			}
			GameWorld.uid = data.getString("uid");
			GameWorld.token = data.getString("accessToken");
		} catch (Exception e) {
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}
	
	public void parseUCPay() {
		if (response == null) {
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(response);
		DataInputStream dis = new DataInputStream(bais);
		try {
			String jsonStr = new String(response);
			JSONObject json = new JSONObject(jsonStr);
			int status = Tool.parseInt(json.getString("status"));
			String message = json.getString("message");
			message = Tool.urlDecode(message);
			// Only status 20100100 gets the waiting notice appended; every status shows an alert.
			if (status == 20100100) {
				message += " 请耐心等待系统通知消息！";
			}
			UIHandler.alertMessage(message);
		} catch (Exception e) {
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}
}

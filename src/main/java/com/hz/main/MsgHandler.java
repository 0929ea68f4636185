/*
 * Builds the game's request messages, sends them over HTTP to the current server as hex text, and
 * parses the server's replies and pushes into the shared game state. Outgoing, a create* method
 * builds a Message. sendRequest or waitForRequest then encodes it together with any queued sync
 * messages through getSyncMessageData, and createRequest adds the ukey and session parameters
 * before httpConn sends it. Incoming, receive moves the connector's responses into receiveList;
 * waitForRequest uses checkWaitReply to take its own reply or an error out of that list, and
 * handleMessages hands every other message to doMessage, which routes by type to the process*
 * parsers. doSoftSync and doSocketHeart keep requests flowing so that pushed data comes down with
 * the replies, and logicAutoLogin detects a broken line and reconnects on its own thread, which
 * shares all of this static state with the game thread.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.common.Tool;
import com.hz.core.Arena;
import com.hz.core.AttackCity;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.HeroRank;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.HttpConnector;
import com.hz.net.HttpRequest;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;
import com.hz.ui.UIHandler;
import com.hz.ui.UITool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Graphics;

/**
 * 网络消息处理: 请求消息的组装, 发送与等待, 服务器消息的解析与分发.
 *
 * Requests go as HTTP GET to the current server (the login server, then the chosen line):
 * url?P=ukey&S=sessionID&D=data, where data is the hex text of: short count, then for each
 * message ushort size (the 4-byte header included), short type, body. This mirrors the reply
 * framing that HttpRequest.parse reads, which only adds an int timestamp in front.
 */
public class MsgHandler implements ProtocolDefine {
	/** 套接字连接 (本版只用HTTP, 一直为空) */
	public static SocketConnection socketConn;

	/** HTTP连接 */
	public static HttpConnector httpConn;

	/** 当前请求发往的服务器地址 */
	private static String serverUrl;

	/** 当前连接的是否登录服务器 */
	private static boolean isLoginConn;

	/**
	 * A wait puts this text back when it ends, unless it was started while another wait was
	 * running; the slow-network text replaces it only for the rest of the wait that set it.
	 */
	private static final String DEFAULT_LOADING_TEXT = "请稍候...";

	/** 等待时的提示 */
	public static String loadingText = DEFAULT_LOADING_TEXT;

	/** 开始等待的时间 */
	public static long waitingStartTime;

	/** 是否在等待服务器回复 */
	public static boolean isRequestWaiting;

	/** 服务器给的时间戳 */
	public static int timeStamp;

	/** 最近一次收到数据的通道 */
	public static byte msgReceiveTag;

	/**
	 * logicAutoLogin checks for a broken line only while msgReceiveTag holds this value;
	 * closeConnect and logicAutoLogin set the tag back to 0, which keeps the check off until the
	 * tag is set again.
	 */
	public static final byte MSG_RECEIVE_HTTP = 1;

	/** 最近一次收到数据的时间 */
	public static long breakLineTime;

	/** 多久收不到数据算作断线(毫秒) */
	private static final int BREAK_LINE_TIME = 60000;

	/** 心跳间隔(毫秒): HTTP下服务器的推送随心跳的回复下来 */
	private static final int HEART_TIME = 5000;

	/**
	 * doSocketHeart sends a heartbeat once the clock passes this time. openServer and every
	 * sendRequest move it HEART_TIME ahead, so a heartbeat goes out only after 5000 ms with no
	 * other request.
	 */
	private static long nextHeartTime;

	/** 离下一次同步还有的帧数, 置0则下一帧就同步 */
	public static int nextSyncTime;

	/** 同步的间隔(帧) */
	private static final int SYNC_FRAMES = 15;

	/** 等待同步发送的消息 */
	private static Vector syncList = new Vector();

	/** 已收到还未处理的消息 */
	private static Vector receiveList = new Vector();

	/** 上次同步给服务器的位置 */
	private static int syncMapID = -1, syncGx = -1, syncGy = -1;

	/** 跳地图消息, 由跳地图等待阶段发送 */
	public static Message jumpMapMsg;

	/** 相册服务器地址 */
	public static String PHOTO_IP;

	/**
	 * Values for worldReflashType; allClear sets it back to WORLD_REFLASH_NONE.
	 */
	public static final int WORLD_REFLASH_NONE = 0;
	public static final int WORLD_REFLASH_BASE = 1;
	public static final int WORLD_REFLASH_ALL = 2;

	/** 世界数据的刷新请求 */
	public static int worldReflashType = WORLD_REFLASH_NONE;

	/** 国家职位调整的方式 */
	public static final int COUNTRY_JOB_ADJUST_DEFAULT = 0;
	public static final int COUNTRY_JOB_ADJUST_RECALL = 1;

	/** 等待回复的消息类型 */
	private static int waitType = -1;

	/**
	 * States of waitResult: WAIT_NONE keeps waitForRequest polling, and checkWaitReply or the loop
	 * itself sets WAIT_OK or WAIT_FAIL to end it.
	 */
	private static final byte WAIT_NONE = 0;
	private static final byte WAIT_OK = 1;
	private static final byte WAIT_FAIL = 2;

	/**
	 * Reset to WAIT_NONE when each wait starts and again when it returns, so a later wait never
	 * sees an earlier result.
	 */
	private static byte waitResult;

	/** 最近一次等到的回复 */
	private static Message receiveMsg;

	/** 发送时附带的对象, 由回复的处理使用 */
	private static Object[] sendMsgObj;

	/**
	 * Lower-case hex digits used by appendHex; each entry is picked by one 4-bit half of a byte.
	 */
	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	// ///////////////////////////////////////////////////////////////////////////
	// 连接
	// ///////////////////////////////////////////////////////////////////////////

	/** 连接登录服务器, 地址取自jad的loginUrl */
	public static boolean openLoginServer() {
		// The URL is read from the application properties on every call, so autoLogin reaches the
		// same login server that was first used.
		String url = GameMIDlet.instance.getAppProperty("loginUrl");
		// A missing or blank property leaves the connection state as it was, and the caller gets
		// false.
		if (Tool.isNullText(url)) {
			return false;
		}
		// trim keeps surrounding whitespace from the descriptor out of the request URL that
		// createRequest builds from serverUrl.
		openServer(url.trim());
		// openServer does not touch isLoginConn, so the flag is set here; isOpenLoginConn and
		// isInGame rely on it.
		isLoginConn = true;
		return true;
	}

	public static boolean isOpenLoginConn() {
		// True only while a connector exists and the server opened last was the login server;
		// closeConnect clears both conditions.
		return httpConn != null && isLoginConn;
	}

	/** 连接所选线路的游戏服务器 */
	public static boolean openGameServer(ServerInfo line) {
		// With no line or a blank httpUrl, the current connection and serverUrl stay as they were,
		// and the call returns false.
		if (line == null || Tool.isNullText(line.httpUrl)) {
			return false;
		}
		// The flag is cleared after openServer, so from here on isInGame can become true once
		// GameWorld.myPlayer exists.
		openServer(line.httpUrl);
		isLoginConn = false;
		return true;
	}

	private static void openServer(String url) {
		// One connector serves both the login and the game server: switching servers changes only
		// serverUrl, which each later request takes as its base.
		if (httpConn == null) {
			httpConn = new HttpConnector();
		}
		serverUrl = url;
		// Setting the last synced position to -1 makes the next doSoftSync see a change on any
		// valid map, so the new server always gets a scene update first.
		syncMapID = syncGx = syncGy = -1;
		// Delays the first heartbeat on the new server by a full HEART_TIME.
		nextHeartTime = System.currentTimeMillis() + HEART_TIME;
	}

	/** 断开连接, 未发的请求和未处理的消息一并丢弃 */
	public static void closeConnect() {
		if (httpConn != null) {
			// The running flag is cleared and the queue emptied before notifyMe is called, so
			// whatever notifyMe triggers on the connector finds no work left.
			httpConn.isRunning = false;
			httpConn.requestQueue.removeAllElements();
			httpConn.notifyMe();
			// With httpConn null, sendRequest, waitForRequest, doSoftSync and doSocketHeart all do
			// nothing until openServer makes a new connector.
			httpConn = null;
		}
		serverUrl = null;
		isLoginConn = false;
		// Resetting the tag stops logicAutoLogin from treating this deliberate close as a broken
		// line.
		msgReceiveTag = 0;
		// Queued sync messages and unhandled replies belong to the old connection, so they are
		// dropped here rather than sent to, or handled after, the next one.
		syncList.removeAllElements();
		receiveList.removeAllElements();
	}

	/** 登出时断开与游戏服务器的连接 */
	public static void closeSocketConnection() {
		// Only forwards to closeConnect; a logout uses the same full teardown.
		closeConnect();
	}

	/** 清除世界相关的数据 */
	public static void allClear() {
		// Unlike closeConnect, the connection and receiveList stay; only world state is cleared,
		// and the position is reset to -1 so the next sync is sent again.
		syncList.removeAllElements();
		jumpMapMsg = null;
		worldReflashType = WORLD_REFLASH_NONE;
		receiveMsg = null;
		sendMsgObj = null;
		syncMapID = syncGx = syncGy = -1;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 编码与发送
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * 消息的发送数据: short count, 再每条 ushort size(含4字节头), short type, body; 转为十六进制文本.
	 * isSync 为真时, 等待同步的消息一起带上.
	 */
	public static String getSyncMessageData(Message msg, boolean isSync) {
		// The order is the given message first, then every queued sync message in the order it was
		// queued.
		Vector list = new Vector();
		if (msg != null) {
			list.addElement(msg);
		}
		if (isSync) {
			// Vector's own methods lock the same object, so an addSyncMessage from another thread
			// waits until the copy and the clear are both done and cannot be lost between them.
			synchronized (syncList) {
				for (int i = 0; i < syncList.size(); i++) {
					list.addElement(syncList.elementAt(i));
				}
				syncList.removeAllElements();
			}
		}
		// Example: one message of type 0x0102 with a 3-byte body gives "0001" for the count,
		// "0007" for the size, "0102" for the type, then six hex characters for the body.
		StringBuffer sb = new StringBuffer();
		// The count is written in 2 bytes; with no message and nothing queued it is "0000".
		appendHex(sb, list.size(), 2);
		for (int i = 0; i < list.size(); i++) {
			Message m = (Message) list.elementAt(i);
			byte[] body = m.toBytes();
			// The size counts the 4 header bytes (2 for the size, 2 for the type) plus the body,
			// as the framing read on replies expects.
			appendHex(sb, body.length + 4, 2);
			appendHex(sb, m.getType(), 2);
			for (int j = 0; j < body.length; j++) {
				// With byteNum 1 only the low 8 bits are kept, so a body byte of -1 is written as
				// "ff".
				appendHex(sb, body[j], 1);
			}
		}
		return sb.toString();
	}

	private static void appendHex(StringBuffer sb, int value, int byteNum) {
		// Writes the value high byte first and keeps only its low byteNum bytes. For example, 300
		// with byteNum 2 becomes "012c", and 70000 with byteNum 2 keeps only 0x1170.
		for (int i = byteNum - 1; i >= 0; i--) {
			int b = (value >> (i * 8)) & 0xff;
			sb.append(HEX[b >> 4]).append(HEX[b & 0xf]);
		}
	}

	/** 组装发往httpUrl的请求 */
	public static HttpRequest getHttpSendURL(String httpUrl, Message msg) {
		// Passes false, so no queued sync message is attached. The base URL is given by the
		// caller, which lets the reconnect probe reach the login server while serverUrl is null.
		return createRequest(httpUrl, getSyncMessageData(msg, false));
	}

	private static HttpRequest createRequest(String httpUrl, String data) {
		StringBuffer url = new StringBuffer(httpUrl);
		// A base URL that already has a query string is extended with '&', so its own parameters
		// are kept.
		url.append(httpUrl.indexOf('?') < 0 ? '?' : '&');
		// P and S are the ukey and sessionID stored by processLoginMsg; requests sent before any
		// login carry whatever GameWorld held at that time.
		url.append("P=").append(GameWorld.ukey);
		url.append("&S=").append(GameWorld.sessionID);
		url.append("&D=").append(data);
		return new HttpRequest(url.toString());
	}

	/** 发送请求, 不等待回复 (回复由handleMessages处理) */
	public static void sendRequest(Message msg) {
		// Without a connector or a server the message is dropped silently, and because
		// getSyncMessageData is never reached, queued sync messages stay queued for a later send.
		if (msg == null || httpConn == null || serverUrl == null) {
			return;
		}
		// Every request sent through here also carries all queued sync messages, which empties
		// syncList.
		httpConn.doSend(createRequest(serverUrl, getSyncMessageData(msg, true)));
		// Any request counts as activity, so the heartbeat is pushed back one interval.
		nextHeartTime = System.currentTimeMillis() + HEART_TIME;
	}

	/** 加入同步队列, 随下一次发送一起发出 */
	public static void addSyncMessage(Message msg) {
		if (msg != null) {
			// Nothing is sent here: the message waits until the next sendRequest, doSoftSync or
			// heartbeat takes the queue along.
			syncList.addElement(msg);
		}
	}

	public static void setSendMsgObj(Object[] obj) {
		// HeroRank.processHeroRankChallenge reads this when the challenge reply arrives, so it
		// must be set before that request is sent.
		sendMsgObj = obj;
	}

	/** 是否已进入游戏服务器(选了线路并有了角色) */
	private static boolean isInGame() {
		// Needs all three: a connector, a game-server connection (not the login server) and a main
		// player.
		return httpConn != null && !isLoginConn && GameWorld.myPlayer != null;
	}

	/** 心跳: 空闲时定时询问服务器, 服务器的推送随回复下来 */
	public static void doSocketHeart() {
		// Sends no heartbeat while the connector still has work or a wait is running, since either
		// one already brings server data down.
		if (!isInGame() || httpConn.isBusy() || isRequestWaiting) {
			return;
		}
		// nextHeartTime moves forward in sendRequest, so a heartbeat comes at most once per
		// HEART_TIME of silence.
		if (System.currentTimeMillis() >= nextHeartTime) {
			sendRequest(new Message(CG_SYSTEM_HEART));
		}
	}

	/** 同步: 把主角的新位置和同步队列里的消息发给服务器 */
	public static void doSoftSync() {
		if (!isInGame()) {
			return;
		}
		// Pre-decrement: with SYNC_FRAMES 15 a sync happens on every 15th call, and setting
		// nextSyncTime to 0 makes it -1 here, so the very next call syncs.
		if (--nextSyncTime > 0) {
			return;
		}
		nextSyncTime = SYNC_FRAMES;
		Player player = GameWorld.myPlayer;
		int mapID = GameWorld.getCurMapID();
		Message msg = null;
		// A changed map or grid position comes first. A queued message is sent only on a pass with
		// no movement, and mapID below 0 (no map yet) never sends a position.
		if (mapID >= 0 && (mapID != syncMapID || player.getGx() != syncGx || player.getGy() != syncGy)) {
			syncMapID = mapID;
			syncGx = player.getGx();
			syncGy = player.getGy();
			// The new position is recorded before sending, so the same position is not sent again
			// on later passes, even if this request fails.
			msg = createSceneUpdateMsg(mapID, syncGx, syncGy);
		} else if (!syncList.isEmpty()) {
			// The first queued message becomes the main one; sendRequest then attaches the rest of
			// syncList as well, so the whole queue goes out.
			msg = (Message) syncList.elementAt(0);
			syncList.removeElementAt(0);
		}
		// If the position did not change and the queue is empty, msg is null and sendRequest sends
		// nothing.
		sendRequest(msg);
	}

	/** 场景同步: 主角所在的地图和格子 (CG_SCENE_UPDATE) */
	private static Message createSceneUpdateMsg(int mapID, int gx, int gy) {
		Message msg = new Message(CG_SCENE_UPDATE);
		// The map id is written as a short and each grid coordinate as a single byte.
		msg.putShort((short) mapID);
		msg.putByte((byte) gx);
		msg.putByte((byte) gy);
		return msg;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 等待回复
	// ///////////////////////////////////////////////////////////////////////////

	public static boolean waitForRequest(Message msg) {
		// Default limits: the slow-network text appears after 30 s, and the wait fails after 60 s.
		return waitForRequest(msg, 30, 60);
	}

	/**
	 * 发送请求并等待同类型的回复, 等待时游戏继续绘制. 收到回复返回真; 服务器报错, 连接放弃
	 * 或超过maxTime秒返回假. 超过waitTime秒后提示网络缓慢.
	 */
	public static boolean waitForRequest(Message msg, int waitTime, int maxTime) {
		if (msg == null || httpConn == null || serverUrl == null) {
			return false;
		}
		// The previous wait type and text are saved, so a wait started while another is running
		// gives both back when it ends.
		int oldWaitType = waitType;
		String oldText = loadingText;
		// Cleared so that getReceiveMsg after a failed wait returns null instead of an older
		// reply.
		receiveMsg = null;
		// checkWaitReply compares incoming types with this value, so it must be set before the
		// request goes out.
		waitType = msg.getType();
		waitResult = WAIT_NONE;
		isRequestWaiting = true;
		// One start time drives both limits: waitTime for the slow text and maxTime for giving up.
		waitingStartTime = System.currentTimeMillis();
		sendRequest(msg);
		boolean isSlow = false;
		while (waitResult == WAIT_NONE) {
			// Local copy: closeConnect on the reconnect thread can set httpConn to null at any
			// moment, and this copy keeps the pass using one object.
			HttpConnector conn = httpConn;
			if (conn == null) {
				waitResult = WAIT_FAIL;
				break;
			}
			// The connector adds a reply to its results before it leaves the queue, so once the
			// queue is seen empty every reply of this request is in the results read next.
			boolean isIdle = !conn.isBusy();
			// Pulls all finished responses into receiveList, then looks there for this wait's
			// reply or an error message.
			receive();
			checkWaitReply();
			if (waitResult != WAIT_NONE) {
				break;
			}
			long time = System.currentTimeMillis() - waitingStartTime;
			// isIdle was read before receive. If the connector was already idle and the reply is
			// still missing after that read, no reply can come.
			if (isIdle) {
				// The request was answered without its reply, or given up by the connector.
				waitResult = WAIT_FAIL;
				// The alert is skipped when the game is already on its error stage, so it does not
				// cover the error screen.
				if (GameCanvas.gStage != GameCanvas.STAGE_ERROR) {
					UIHandler.alertMessage(GameText.STR_CONNECT_FAIL_TRY);
				}
			} else if (time > maxTime * 1000L) {
				waitResult = WAIT_FAIL;
				UIHandler.toNetWorkError(1);
			} else {
				if (!isSlow && time > waitTime * 1000L) {
					isSlow = true;
					// Set once per wait; the exit code puts back the saved or the default text.
					loadingText = "网络缓慢，请耐心等候...";
				}
				if (GameCanvas.instance != null) {
					// Repaints while the calling thread blocks, so the loading screen keeps
					// drawing; a 50 ms sleep means about 20 polls per second.
					GameCanvas.instance.doRepaint();
				}
				Tool.sleep(50);
			}
		}
		boolean result = waitResult == WAIT_OK;
		waitType = oldWaitType;
		waitResult = WAIT_NONE;
		// waitType is -1 when no wait runs, so isRequestWaiting stays true only if an outer wait
		// was in progress and now resumes.
		isRequestWaiting = oldWaitType >= 0;
		loadingText = isRequestWaiting ? oldText : DEFAULT_LOADING_TEXT;
		return result;
	}

	/** 最近一次等到的回复 */
	public static Message getReceiveMsg() {
		return receiveMsg;
	}

	/** 取出连接上已收到的消息 */
	private static void receive() {
		if (httpConn == null) {
			return;
		}
		// Takes every response finished since the last call; null entries in the array are
		// skipped.
		Message[] msgs = httpConn.getResponses();
		if (msgs != null) {
			for (int i = 0; i < msgs.length; i++) {
				if (msgs[i] != null) {
					receiveList.addElement(msgs[i]);
				}
			}
		}
	}

	/**
	 * 在已收到的消息里找等待的回复或错误消息; 其余的留给handleMessages.
	 */
	private static void checkWaitReply() {
		// The scan runs from the oldest message, and the first match ends it. Messages of any
		// other type stay in receiveList for handleMessages.
		for (int i = 0; i < receiveList.size(); i++) {
			Message msg = (Message) receiveList.elementAt(i);
			int type = msg.getType();
			// The awaited reply is taken out of the list. Types listed by isSelfHandled are parsed
			// right away, so their effect is in place when the caller resumes; other replies are
			// left for the caller to read through getReceiveMsg.
			if (type == waitType) {
				receiveList.removeElementAt(i);
				receiveMsg = msg;
				waitResult = WAIT_OK;
				if (isSelfHandled(type)) {
					doMessage(msg);
				}
				return;
			}
			// An error notice ends the wait as a failure even if it belongs to another request,
			// and it is still handled by doMessage.
			if (type == CG_ERROR_NOTIFY || type == LC_UNCATCHEXCEPITION) {
				receiveList.removeElementAt(i);
				waitResult = WAIT_FAIL;
				doMessage(msg);
				return;
			}
		}
	}

	/** 画等待的提示 */
	public static void drawWaiting(Graphics g) {
		GameView.drawLoading(g, loadingText);
	}

	/**
	 * 断线自动重连: 长时间收不到服务器的数据, 或连接的重发将尽(再失败一次它就放弃), 则视为断线. 断线中游戏的逻辑
	 * 暂停(GameCanvas.logic), 另一线程等服务器可达(线路探测)后重新登陆, 进入同一角色; 进入的回复清除断线标志,
	 * 游戏重新连接世界. 服务器一直不可达或拒绝登陆则报网络错误.
	 */
	public static void logicAutoLogin() {
		// A broken line means one of two things while in the game on HTTP: the connector's error
		// count is one short of HttpConnector.HTTP_RETRY_TIME, or more than 60000 ms have passed
		// since breakLineTime.
		if (isInGame() && msgReceiveTag == MSG_RECEIVE_HTTP
				&& (HttpConnector.errorCounter >= HttpConnector.HTTP_RETRY_TIME - 1
						|| System.currentTimeMillis() - breakLineTime > BREAK_LINE_TIME)) {
			// The tag is cleared first, so the next frame cannot start a second reconnect thread.
			msgReceiveTag = 0;
			// The game server URL, login URL and player id are copied before closeConnect clears
			// serverUrl and the connector.
			final String gameUrl = serverUrl;
			final String loginUrl = GameMIDlet.instance.getAppProperty("loginUrl");
			final int playerID = GameWorld.getPlayerID();
			closeConnect();
			GameWorld.setWorldSetting(true, GameWorld.WORLD_SETTING_IS_BREAK_LINE);
			new Thread() {
				public void run() {
					// Up to AUTO_LOGIN_TIMES probes, AUTO_LOGIN_WAIT ms apart: 30 × 2000 ms, about
					// one minute of trying.
					for (int i = 0; i < AUTO_LOGIN_TIMES; i++) {
						// An empty check message goes straight to the login server through
						// HttpConnector.sendHttpRequest, because the game connection is already
						// closed.
						HttpRequest probe = getHttpSendURL(loginUrl.trim(), createCheckHttpMsg());
						HttpConnector.sendHttpRequest(probe, false);
						// Only HTTP status 200 counts as reachable; any other answer, or none,
						// waits and tries again.
						if (probe.responseCode == 200) {
							// the server is there again: its answer ends the reconnecting
							if (autoLogin(gameUrl, playerID)) {
								return;
							}
							// The server answered but login or enter failed, so probing stops and
							// the error path below runs.
							break;
						}
						Tool.sleep(AUTO_LOGIN_WAIT);
					}
					// The break-line flag is cleared before the network error is shown, so game
					// logic is not left paused behind the error screen.
					GameWorld.setWorldSetting(false, GameWorld.WORLD_SETTING_IS_BREAK_LINE);
					UIHandler.toNetWorkError(1);
				}
			}.start();
		}
	}

	/** 重连的次数与间隔(毫秒) */
	private static final int AUTO_LOGIN_TIMES = 30, AUTO_LOGIN_WAIT = 2000;

	/** 重连: 登陆, 再进入线路上的角色. 成功返回真. */
	private static boolean autoLogin(String gameUrl, int playerID) {
		// The login reply is self-handled, so processLoginMsg has stored a new ukey and sessionID
		// before the enter request below builds its URL from them.
		if (!openLoginServer() || !waitForRequest(createUserLoginMsg(GameWorld.username, GameWorld.password))) {
			return false;
		}
		// Same as openGameServer, but with the URL captured before the disconnect instead of a
		// ServerInfo.
		openServer(gameUrl);
		isLoginConn = false;
		// Uses longer limits (90 s and 180 s). The enter reply is self-handled, so
		// processPlayerEnterMsg reloads the player and moves the stage on.
		return waitForRequest(createPlayerEnterMsg(playerID), 90, 180);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 服务器消息的分发
	// ///////////////////////////////////////////////////////////////////////////

	/** 每帧处理收到的消息 */
	public static void handleMessages() {
		// Messages are handled in arrival order, one at a time, until receiveList is empty; a
		// message that throws is dropped inside doMessage and the loop goes on.
		receive();
		while (!receiveList.isEmpty()) {
			Message msg = (Message) receiveList.elementAt(0);
			receiveList.removeElementAt(0);
			doMessage(msg);
		}
	}

	/**
	 * 由本类解析的回复: 等待它们的调用者只看是否成功. 其余的回复由调用者用getReceiveMsg读取.
	 */
	private static boolean isSelfHandled(int type) {
		// These replies are parsed when checkWaitReply takes them. Listing a type here without a
		// matching case in doMessage would only end the wait.
		switch (type) {
		case LC_CHECKEDITION:
		case LC_PLAYER_LOGIN:
		case LC_GAME_GET_AREA_AND_LINE:
		case CG_LOGIN_ACTORLIST:
		case CG_LOGIN_ACTORENTER:
		case CG_LOGIN_ACTORLEAVE:
		case CG_SCENE_WORLDDATA:
		case CG_SCENE_GO_MAP:
		case CG_SCENE_GO_CITY:
		case CG_SCENE_UPDATE:
		case CG_MAIL_EXTRACT_ATTACHMENT:
		case CG_HERORANK_CHALLENGE:
		case CG_HERORANK_CHALLENGE_NORMAL:
		case CG_FIGHT_Monster_Ask:
		case CG_FIGHT_ENTER_BATTLE:
		case CG_FIGHT_SEE_IN:
		case CG_FIGHT_Report:
		case CG_FIGHT_Single_Pk_Online:
		case CG_COUNTRY_ENTER:
			return true;
		}
		return false;
	}

	/** 处理一条服务器消息: 回复或推送 */
	private static void doMessage(Message msg) {
		try {
			switch (msg.getType()) {
			// Both error types share one handler, which reads the code byte first.
			case LC_UNCATCHEXCEPITION:
			case CG_ERROR_NOTIFY:
				// byte code (<0), then what GameWorld.doErrorJumpShop reads for that code
				GameWorld.doErrorJumpShop(msg, msg.getByte());
				break;
			// An empty version-check text shows nothing; any other text is shown as an alert.
			case LC_CHECKEDITION: {
				String info = msg.getString();
				if (!Tool.isNullText(info)) {
					UIHandler.alertMessage(info);
				}
			}
				break;
			case LC_PLAYER_LOGIN:
				processLoginMsg(msg);
				break;
			case LC_GAME_GET_AREA_AND_LINE:
				processAreaLineListMsg(msg);
				break;
			case CG_LOGIN_ACTORLIST:
				processPlayerListMsg(msg);
				break;
			case CG_LOGIN_ACTORENTER:
				processPlayerEnterMsg(msg);
				break;
			case CG_LOGIN_ACTORLEAVE:
				// The leave reply's byte is passed on as the logout type, with false as the second
				// argument.
				GameWorld.doLogOutMsg(msg.getByte(), false);
				break;
			case CG_SCENE_WORLDDATA:
				processDataBlockFlagMsg(msg);
				break;
			case CG_SCENE_GO_MAP:
			// Map and city jumps both answer with a data block, handled like world data, so
			// processMapBlock can swap the map.
			case CG_SCENE_GO_CITY:
				// the player is on the new map: a data block with the map
				processDataBlockFlagMsg(msg);
				break;
			case CG_SCENE_UPDATE:
				processSceneUpdateMsg(msg);
				break;
			case CG_ACTOR_ATTRIBUTE_UPDATE:
				processAttributeUpdateMsg(msg, false);
				break;
			case CG_ACTOR_ATTRIBUTE_UPDATE_STRING:
				processAttributeUpdateMsg(msg, true);
				break;
			case CG_SCENE_SHOW_TEXT:
				processShowTextMsg(msg);
				break;
			case CG_CHAT_DOWN_WORLD:
			case CG_CHAT_DOWN_MAP:
			case CG_CHAT_DOWN_COUNTRY:
			case CG_CHAT_DOWN_TEAM:
			case CG_CHAT_DOWN_PRIVATE:
			case CG_CHAT_DOWN_SYSTEM:
				processChatMsg(msg);
				break;
			case CG_SCENE_FINDPATH_MISSION:
				// the path of an auto move (Player.fromBytesByAutoMove)
				if (GameWorld.myPlayer != null) {
					GameWorld.myPlayer.fromBytesByAutoMove(msg);
				}
				break;
			case CG_SCENE_GETSPR:
				// Sprite data is handled by FragmentData, not parsed here.
				FragmentData.processSpriteMsg(msg);
				break;
			case CG_SUIT_GETINFO:
				processGetSuitInfoMsg(msg);
				break;
			case CG_FIGHT_Monster_Ask:
				GameWorld.processBattleAsk(msg);
				break;
			case CG_FIGHT_Monster_Ask_Member:
				GameWorld.processBattleAskMember(msg);
				break;
			case CG_FIGHT_ENTER_BATTLE:
			case CG_FIGHT_SEE_IN:
			case CG_FIGHT_Report:
			case CG_FIGHT_Single_Pk_Online:
				// Starting, watching, replaying and online PK battles all use the same start
				// record.
				processBattleStartMsg(msg);
				break;
			case CG_FIGHT_BATTLE_UPDATE:
			case CG_FIGHT_REPORT_NEXT:
				// Live rounds and replayed rounds share one update format.
				processBattleUpdateMsg(msg);
				break;
			case CG_FIGHT_Monster_OUT:
				processBattleEscapeMsg(msg);
				break;
			case CG_ARENA_PushResult:
				Arena.doArenaPushResult(msg);
				break;
			case CG_WarMap_Point_Update:
				AttackCity.doAttackCityRefresh(msg);
				break;
			case CG_COUNTRY_WAR_UPDATE:
				CountryWar.doRefresh(msg);
				break;
			case CG_COUNTRY_ENTER: {
				// 进入国战: CountryWar.fromMsg 读的战场, 然后是国战的阶段
				CountryWar countryWar = new CountryWar();
				// The battlefield is installed and the stage changed only when fromMsg reports
				// success; otherwise the current stage stays.
				if (countryWar.fromMsg(msg)) {
					GameCanvas.countryWar = countryWar;
					GameWorld.changeStage(GameCanvas.STAGE_COUNTRY_WAR_START);
				}
			}
				break;
			case CG_COUNTRY_WAR_NOTICE:
				CountryWar.doRoundNotice(msg);
				break;
			case CG_TASK_ESCORT_REFURBISH:
				Escort.doEscortRefresh(msg);
				break;
			case CG_TASK_NPC_STATUS:
				processNPCStatusMsg(msg);
				break;
			case CG_TASK_ESCORT_START:
				Escort.doEscortStart(msg);
				break;
			case CG_HERORANK_CHALLENGE:
			case CG_HERORANK_CHALLENGE_NORMAL:
				// The challenge reply is parsed together with the objects stored by setSendMsgObj
				// before the request.
				HeroRank.processHeroRankChallenge(sendMsgObj, msg);
				break;
			case CG_MAIL_EXTRACT_ATTACHMENT:
				processMailAttachMsg(msg);
				break;
			case CG_MAIL_NOTIFY:
				processMailNotifyMsg(msg);
				break;
			}
		} catch (Exception e) {
			// A short or bad message leaves what it already set and is dropped.
		}
	}

	/** 登录回复: long ukey, int sessionID, String 相册服务器地址 */
	private static void processLoginMsg(Message msg) {
		// These values are the P and S parameters that createRequest adds to every later request.
		GameWorld.ukey = msg.getLong();
		GameWorld.sessionID = msg.getInt();
		// Address of the photo server, kept for the album requests.
		PHOTO_IP = msg.getString();
	}

	/**
	 * 区和线路列表: ubyte 区数, 每区一条ServerInfo记录 (ServerInfo.fromBytes); 然后 byte 公告数,
	 * 每条 String 标题, String 内容, String 时间.
	 */
	private static void processAreaLineListMsg(Message msg) {
		Vector areaList = new Vector();
		// The area count is read unsigned, so up to 255 areas are allowed.
		int size = msg.getByte() & 0xff;
		for (int i = 0; i < size; i++) {
			areaList.addElement(ServerInfo.fromBytes(msg));
		}
		// The area list is replaced only after every area parsed; a throw above leaves the old
		// list in place, because doMessage catches it.
		ServerInfo.gameAreaList = areaList;
		Vector noticeList = new Vector();
		// The notice count is read signed, so a value above 127 comes out negative and the loop
		// reads no notices.
		size = msg.getByte();
		for (int i = 0; i < size; i++) {
			noticeList.addElement(new String[] { msg.getString(), msg.getString(), msg.getString() });
		}
		GameWorld.loginNoticeList = noticeList;
	}

	/**
	 * 角色列表: byte 数量, 每个角色 int id, String name, byte sex, byte job, byte level,
	 * int icon1, int icon2, int icon3, int status, String mapName, long times.
	 */
	private static void processPlayerListMsg(Message msg) {
		// A negative count makes the array allocation throw; doMessage catches it and playerlist
		// keeps its old value.
		int size = msg.getByte();
		ListPlayer[] list = new ListPlayer[size];
		for (int i = 0; i < size; i++) {
			ListPlayer p = new ListPlayer();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setSex(msg.getByte());
			p.setJob(msg.getByte());
			p.setLevel(msg.getByte());
			p.setIcon1(msg.getInt());
			p.setIcon2(msg.getInt());
			p.setIcon3(msg.getInt());
			p.setStatus(msg.getInt());
			p.setMapName(msg.getString());
			p.setTimes(msg.getLong());
			list[i] = p;
		}
		// Assigned once the whole list is built, so a partly read reply never replaces the old
		// list.
		GameCanvas.playerlist = list;
	}

	/** 角色进入: 登录数据块(Define.LOGIN_DATA_FLAG), 然后去取世界数据 */
	private static void processPlayerEnterMsg(Message msg) {
		// The data block is parsed first, then the login data is set up from the new player, and
		// only then does the stage move to the world check.
		processDataBlockFlagMsg(msg);
		GameWorld.doInitLoginData();
		GameWorld.changeStage(GameCanvas.STAGE_CONN_WORLD_CHECK);
	}

	/**
	 * 场景同步的回复: 同图的其他玩家. byte 数量, 每个 Model.fromBytes 的记录; byte 离开数, 每个 int id.
	 */
	private static void processSceneUpdateMsg(Message msg) {
		// Each record is parsed into a new Player, then merged into the models GameWorld already
		// has.
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			Player p = new Player();
			Model.fromBytes(msg, p);
			Model old = GameWorld.getModel(p.getId());
			// Only known models other than myPlayer are moved to the new grid position; any other
			// record is added as a new model.
			if (old != null && old != GameWorld.myPlayer) {
				old.setPosition(p.getGx(), p.getGy());
			} else {
				GameWorld.addModel(p);
				// its sprite is made by the worker thread
				Worker.addWork(Worker.WORK_CREATE_PLAYER_SPRITE, p);
			}
		}
		// The removal count and its ids follow the update records in the same message.
		size = msg.getByte();
		for (int i = 0; i < size; i++) {
			GameWorld.removeModel(msg.getInt());
		}
	}

	/** 属性变化: byte 数量, 每个 byte 属性, int 增量 (或 String 新值) */
	private static void processAttributeUpdateMsg(Message msg, boolean isString) {
		Player player = GameWorld.myPlayer;
		// With no main player the loop body never runs, so the attribute pairs are not read, but
		// the flags below are still set.
		int size = msg.getByte();
		for (int i = 0; i < size && player != null; i++) {
			int attr = msg.getByte();
			if (isString) {
				player.addValue(attr, msg.getString());
			} else {
				player.addValue(attr, msg.getInt());
			}
		}
		// Marks the world info panel for refresh, whether or not a main player was there.
		GameCanvas.setWorldEventFlag(GameCanvas.WORLD_FLAG_UPDATE_INFO, true);
		// the moneys on the screen in front (交易所, shops) too
		UITool.updateDataToPlayerMoney(UIHandler.getTopUI());
	}

	/** NPC头顶的任务标记: byte 数量, 每个 byte NPC id, byte 标记 (NPC.NPC_MSS_*) */
	private static void processNPCStatusMsg(Message msg) {
		// NPC ids are matched as single bytes, and every NPC with the id gets the sign; a null NPC
		// list skips the inner loop but still reads each pair.
		NPC[] npcList = GameWorld.getNPCList();
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			byte id = msg.getByte();
			byte sign = msg.getByte();
			for (int j = 0; npcList != null && j < npcList.length; j++) {
				if (npcList[j] != null && npcList[j].getId() == id) {
					npcList[j].setSign(sign);
				}
			}
		}
	}

	/** 服务器提示: byte 方式(SHOW_TEXT_*), String 内容 */
	private static void processShowTextMsg(Message msg) {
		byte kind = msg.getByte();
		String text = msg.getString();
		// Kinds other than the four listed end up as a prompt message.
		switch (kind) {
		case SHOW_TEXT_ERROR:
			UIHandler.errorMessage(text);
			break;
		case SHOW_TEXT_INFO:
			UIHandler.alertMessage(text);
			break;
		case SHOW_TEXT_OPEN:
			GameCanvas.setWorldShowMsg(null, text);
			break;
		case SHOW_TEXT_SCROLL:
			WorldMessage.addNoticeMsg(text);
			break;
		default:
			WorldMessage.addPromptMsg(text);
			break;
		}
	}

	/**
	 * 聊天: int 发送者id, String 名字, int icon1, String 内容, short flag, 然后按flag:
	 * 物品 byte n + n*short, 任务 byte n + n*short, 战斗插入 byte n + n*byte,
	 * 战斗求助 short mapID, short groupID, byte npcID, 国家 int countryID.
	 */
	private static void processChatMsg(Message msg) {
		// The channel is the type's distance from CG_CHAT_DOWN_WORLD plus one, so
		// CG_CHAT_DOWN_WORLD itself is channel 1.
		int channel = msg.getType() - CG_CHAT_DOWN_WORLD + 1;
		// Java evaluates the arguments left to right, so the fields are read in wire order: int,
		// String, int, String.
		ChatMsg chat = new ChatMsg(channel, msg.getInt(), msg.getString(), msg.getInt(), msg.getString());
		chat.flag = msg.getShort();
		// The optional blocks are read in a fixed order, and each only if its bit is set in the
		// flag; the order must match the server's, or every later field is misread.
		if (Tool.isBit(ChatMsg.FLAG_ITEM, chat.flag)) {
			chat.itemIDList = new short[msg.getByte()];
			for (int i = 0; i < chat.itemIDList.length; i++) {
				chat.itemIDList[i] = msg.getShort();
			}
		}
		if (Tool.isBit(ChatMsg.FLAG_MISSION, chat.flag)) {
			chat.missionIDList = new short[msg.getByte()];
			for (int i = 0; i < chat.missionIDList.length; i++) {
				chat.missionIDList[i] = msg.getShort();
			}
		}
		if (Tool.isBit(ChatMsg.FLAG_BATTLE_INSERT, chat.flag)) {
			chat.battleIndexList = new byte[msg.getByte()];
			for (int i = 0; i < chat.battleIndexList.length; i++) {
				chat.battleIndexList[i] = msg.getByte();
			}
		}
		if (Tool.isBit(ChatMsg.FLAG_BATTLE_HELP, chat.flag)) {
			chat.mapID = msg.getShort();
			chat.groupID = msg.getShort();
			chat.npcID = msg.getByte();
		}
		if (Tool.isBit(ChatMsg.FLAG_COUNTRY, chat.flag)) {
			chat.countryID = msg.getInt();
		}
		ChatMsg.addChatMsg(chat);
	}

	/** 提取附件: int 元宝, int 声望, int 铜钱 (获得的), 然后 processAddItemMsg; 钱的文字记入tempSb */
	private static void processMailAttachMsg(Message msg) {
		// All three amounts are read before the player check, so the item block that follows stays
		// aligned even without a player.
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		Player player = GameWorld.myPlayer;
		if (player != null) {
			// The three amounts go to attribute ids 8, 9 and 10, the same ids processRewardMsg
			// uses for the same three money fields.
			player.addValue(8, money1);
			player.addValue(9, money2);
			player.addValue(10, money3);
		}
		if (money1 != 0 || money2 != 0 || money3 != 0) {
			// The money text goes into the message's temp buffer, and processAddItemMsg stores the
			// item text in msgInfo, so callers can read the two separately.
			msg.getTempSb().append(Tool.getMoneyDesc(money1, money2, money3, false)).append('\n');
		}
		processAddItemMsg(msg);
	}

	/**
	 * 新邮件通知: 6*short 各类未读邮件数 (同Mail.newMailNoticeAction读的回复), 最后一个是战报;
	 * 世界面板的邮件标记在有未读时亮起, 没有时熄灭
	 */
	private static void processMailNotifyMsg(Message msg) {
		// The first five counts are summed for the mail flag; the sixth drives the battle-report
		// flag. Example: 0, 2, 0, 1, 0 then 3 turns both flags on.
		int mails = 0;
		for (int i = 0; i < 5; i++) {
			mails += msg.getShort();
		}
		GameWorld.setModelSetting(GameWorld.myPlayer, Model.MAIL_NEW_NOTICE, mails > 0);
		GameWorld.setModelSetting(GameWorld.myPlayer, Model.FIGHT_MAIL_NEW_NOTICE, msg.getShort() > 0);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 战斗
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * 战斗开始: String battleID, int type (Battle.REMOTE 等位), int 战斗的玩家id, short 开始的回合,
	 * byte 人数, 每人 int id, byte 位置, byte 类型, String 名字, int hp, int hpMax, int 状态, 然后类型
	 * 1, 2, 4 为 int icon1, 其他为 int icon1, icon2, icon3 (同战斗布局的记录). 自己参战时主角的记录就是主角.
	 */
	private static void processBattleStartMsg(Message msg) {
		// Arguments are evaluated left to right: battleID, then type, then the player id, in wire
		// order.
		Battle battle = Battle.createRemoteBattle(msg.getString(), msg.getInt(), msg.getInt());
		// The start, play and received round counters all begin at the server's starting round.
		battle.startRound = battle.playRound = battle.getRound = msg.getShort();
		Player me = GameWorld.myPlayer;
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			int id = msg.getInt();
			int position = msg.getByte();
			byte type = msg.getByte();
			// In a battle the player takes part in, that player's record updates myPlayer itself;
			// in a watched battle every fighter, the player included, is a new Monster.
			Player p = type == Model.TYPE_PLAYER && me != null && id == me.getId() && !battle.isViewBattle() ? me
					: new Monster();
			p.setId(id);
			p.setType(type);
			p.setName(msg.getString());
			p.hp = msg.getInt();
			p.hpMax = msg.getInt();
			p.bStatus = msg.getInt();
			p.setIcon1(msg.getInt());
			// Types 1, 2 and 4 carry one icon; every other type carries three.
			if (type != 1 && type != 2 && type != 4) {
				p.setIcon2(msg.getInt());
				p.setIcon3(msg.getInt());
			}
			// The position byte indexes playerList directly; one outside the array throws, and
			// doMessage then drops the message before the battle is installed.
			battle.playerList[position] = p;
		}
		// Old battle data is cleared before the new battle and its animation engine are installed.
		GameCanvas.cleanBattleData();
		if (me != null) {
			MyPet pet = (MyPet) me.getPet();
			// A pet hp of -1 and a max of 0 mean there is no pet.
			BattleAniEngine.setBattleHP(me.hp, me.hpMax, pet != null ? pet.hp : -1, pet != null ? pet.hpMax : 0);
		}
		GameCanvas.battle = battle;
		GameCanvas.battleAni = new BattleAniEngine(battle, GameWorld.gameMap);
		GameCanvas.battleAni.initBattleLayout();
		GameCanvas.battleAni.initMissionHash();
		// The stage changes last, after the layout and mission table are ready.
		GameWorld.changeStage(GameCanvas.STAGE_BATTLE_START);
	}

	/**
	 * 战斗回合 (战报的下一回合也是): String battleID, short 回合, byte 数量, 每个 bytes 控制
	 * (Control.fromBytes), byte 结果 (Battle.RESULT_*), 不为0时战斗结束 processBattleEndMsg.
	 */
	private static void processBattleUpdateMsg(Message msg) {
		Battle battle = GameCanvas.battle;
		BattleAniEngine battleAni = GameCanvas.battleAni;
		// Updates for a different battleID, or arriving with no battle running, are ignored whole.
		if (battle == null || battleAni == null || !msg.getString().equals(battle.battleID)) {
			return;
		}
		short round = msg.getShort();
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			// Each control comes as its own length-prefixed byte block and is tagged with this
			// round.
			battle.addAniControl(Control.fromBytes(msg.getBytes(), round));
		}
		battle.getRound = round;
		// Clears the waiting tag so the battle can send its next turn.
		battleAni.setTag(BattleAniEngine.TAG_REMOTE_SEND_WAITING, false);
		byte result = msg.getByte();
		// The end block follows the controls in the same message, so it is read and applied before
		// makeBattleAni builds the round.
		if (result != Battle.RESULT_NONE) {
			processBattleEndMsg(msg, battle, battleAni, result);
		}
		battleAni.makeBattleAni();
	}

	/** 逃跑: byte 成功(1)或失败(0); 成功时战斗以逃跑结束 (processBattleEndMsg), 失败时继续 */
	private static void processBattleEscapeMsg(Message msg) {
		Battle battle = GameCanvas.battle;
		BattleAniEngine battleAni = GameCanvas.battleAni;
		if (battle == null || battleAni == null) {
			return;
		}
		byte success = msg.getByte();
		// The animation is told the escape result first; only on success does the battle end here.
		battleAni.doEscape(success);
		if (success == Battle.ESCAPE_SUCCESS) {
			processBattleEndMsg(msg, battle, battleAni, Battle.RESULT_BATTLE_ESCAPE);
		} else {
			// A failed escape clears the escaping tag, so the battle goes on.
			battleAni.setTag(BattleAniEngine.TAG_IS_ESCAPE, false);
		}
	}

	/**
	 * 战斗结束: int hp, int hpMax, int 徒弟hp (-1 没有), int 徒弟hpMax (离开战斗时为准), long 战报id
	 * (0 不能保存), 然后奖励 (processRewardMsg), 然后杀怪任务: byte 数量, 每个 short 怪物id, byte 杀死数.
	 * 观战和战报的奖励为空.
	 */
	private static void processBattleEndMsg(Message msg, Battle battle, BattleAniEngine battleAni, byte result) {
		// Reads hp, hpMax, pet hp and pet hpMax, in that order.
		BattleAniEngine.setBattleHP(msg.getInt(), msg.getInt(), msg.getInt(), msg.getInt());
		battle.saveBattleID = msg.getLong();
		StringBuffer sb = new StringBuffer();
		// In a watched battle the player is null: the amounts are still read and the text built,
		// but nothing is added to the player.
		battleAni.rewardItemList = processRewardMsg(battle.isViewBattle() ? null : GameWorld.myPlayer, msg,
				ADD_ITEM_BATTLE_REWARD, sb);
		int size = msg.getByte();
		int[] monsterIDs = new int[size];
		int[] counts = new int[size];
		for (int i = 0; i < size; i++) {
			monsterIDs[i] = msg.getShort();
			counts[i] = msg.getByte();
		}
		// Kill counts are always read to keep the stream in step, but they update missions only in
		// the player's own battles.
		if (size > 0 && !battle.isViewBattle() && GameWorld.myPlayer != null) {
			GameWorld.myPlayer.updateAllKillMission(monsterIDs, counts, sb);
		}
		// The reward text collects experience, money, level-up, item and mission lines in the
		// order they were written.
		battleAni.rewardInfo = sb.toString();
		battle.setBattleResult(result);
		battle.isOver = true;
		if (!battle.isViewBattle()) {
			// Only the player's own battles run the world-side end handling.
			GameWorld.handleBattleEnd();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 数据块
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * 世界数据: int flag, 然后按flag的位依次是各数据块 (Define.DATA_*):
	 * DATA_PLAYER_DETAIL  Player.fromBytes, 属性 fromBytesByAttr, 出战的徒弟 MyPet.fromBytesMyPlayer (byte -1: 无)
	 * DATA_PLAYER_MISSION_BYTE  bytes 任务状态
	 * DATA_PLAYER_MISSION  byte n, n*bytes 任务 (Mission.fromBytes)
	 * DATA_PLAYER_ITEM  short n, n*Item.fromBytes
	 * DATA_PLAYER_SKILL  processDataPlayerSkillMsg
	 * DATA_MAP_NORMAL / DATA_MAP_MINI  short mapID, byte gx, byte gy, bytes 地图数据 (空则读本地 /map/id.m)
	 * DATA_NPC_BASE  bytes NPC数据 (NPC.parseNPCData)
	 * DATA_MAP_IMAGE  byte n, n*(short 图片id或调色板键, bytes PNG)
	 * DATA_CITY  int 国主id, int 城主id, byte 城池等级, int 兵力, int 繁荣度, byte 规模
	 * DATA_NOTICE  String 公告
	 */
	public static void processDataBlockFlagMsg(Message msg) {
		if (msg == null) {
			return;
		}
		// The blocks follow in the fixed order of the checks below. Each block whose bit is set
		// must be read in full, or the next one starts at the wrong byte.
		int flag = msg.getInt();
		Player player = GameWorld.myPlayer;
		if (Tool.isBit(Define.DATA_PLAYER_DETAIL, flag)) {
			// The first detail block creates the main player; every later one refreshes the same
			// object.
			if (player == null) {
				GameWorld.createMyPlayer(-1);
				player = GameWorld.myPlayer;
			}
			Player.fromBytes(msg, player);
			player.fromBytesByAttr(msg, null);
			player.setPet(MyPet.fromBytesMyPlayer(msg, player));
		}
		// The player blocks other than detail need myPlayer to exist already, or the detail bit in
		// the same flag.
		if (Tool.isBit(Define.DATA_PLAYER_MISSION_BYTE, flag)) {
			player.missionStatus = msg.getBytes();
		}
		if (Tool.isBit(Define.DATA_PLAYER_MISSION, flag)) {
			// The mission list is cleared so that addMission builds it fresh from this block.
			player.missionList = null;
			int size = msg.getByte();
			for (int i = 0; i < size; i++) {
				Mission mission = Mission.fromBytes(msg.getBytes());
				if (mission != null) {
					player.addMission(mission);
				}
			}
		}
		if (Tool.isBit(Define.DATA_PLAYER_ITEM, flag)) {
			// A new bag replaces the old one, and all its items come from this block.
			player.bag = new PlayerBag(player);
			int size = msg.getShort();
			Vector itemList = new Vector();
			for (int i = 0; i < size; i++) {
				itemList.addElement(Item.fromBytes(msg));
			}
			player.bag.initBagItem(itemList);
		}
		if (Tool.isBit(Define.DATA_PLAYER_SKILL, flag)) {
			player.skillList = processDataPlayerSkillMsg(msg, false);
		}
		if (Tool.isBit(Define.DATA_MAP_NORMAL, flag)) {
			// The normal map block and the mini map block have the same layout and differ only in
			// the flag passed on.
			processMapBlock(msg, false);
		}
		if (Tool.isBit(Define.DATA_MAP_MINI, flag)) {
			processMapBlock(msg, true);
		}
		if (Tool.isBit(Define.DATA_NPC_BASE, flag)) {
			GameWorld.setNPCList(NPC.parseNPCData(msg.getBytes()));
		}
		if (Tool.isBit(Define.DATA_MAP_IMAGE, flag)) {
			int size = msg.getByte();
			for (int i = 0; i < size; i++) {
				// The key is the image id or palette key, mapped to the raw PNG bytes.
				Integer key = new Integer(msg.getShort());
				ResourceHandler.mapImage.put(key, msg.getBytes());
			}
		}
		if (Tool.isBit(Define.DATA_CITY, flag)) {
			GameWorld.countryMasterId = msg.getInt();
			GameWorld.cityMasterId = msg.getInt();
			GameWorld.cityLevel = msg.getByte();
			GameWorld.cityArmy = msg.getInt();
			GameWorld.cityDegree = msg.getInt();
			GameWorld.cityScale = msg.getByte();
		}
		if (Tool.isBit(Define.DATA_NOTICE, flag)) {
			GameCanvas.gameNotice = msg.getString();
		}
	}

	/** 地图块: short mapID, byte gx, byte gy, bytes 地图数据 */
	private static void processMapBlock(Message msg, boolean isMini) {
		int mapID = msg.getShort();
		byte gx = msg.getByte();
		byte gy = msg.getByte();
		byte[] data = msg.getBytes();
		GameMap map;
		// A missing or empty data block means the map is loaded from the local file for mapID.
		if (data == null || data.length == 0) {
			map = GameMap.loadLocalMap(mapID, isMini);
		} else {
			map = GameMap.loadMap(new DataInputStream(new ByteArrayInputStream(data)));
		}
		// If no map could be loaded, the current map stays, but the position and sync values below
		// are still updated.
		if (map != null) {
			map.setMapID(mapID);
			// Images already loaded on the old map are passed to the new one before it replaces
			// GameWorld.gameMap.
			map.copyOldImage(GameWorld.gameMap);
			GameWorld.gameMap = map;
		}
		if (GameWorld.myPlayer != null) {
			GameWorld.myPlayer.setPosition(gx, gy);
		}
		// Recorded as synced, so doSoftSync does not send the server's own position back to it.
		syncMapID = mapID;
		syncGx = gx;
		syncGy = gy;
		// A new map while in the world (a jump, a teleport or a journey on the world map) or back from an escort
		// is set up by the map image stage.
		if (GameCanvas.gStage == GameCanvas.STAGE_WORLD || GameCanvas.gStage == GameCanvas.STAGE_JUMP_MAP_WAIT
				|| GameCanvas.gStage == GameCanvas.STAGE_ESCORT || GameCanvas.gStage == GameCanvas.STAGE_WORLD_MAP) {
			GameWorld.changeStage(GameCanvas.STAGE_MAP_IMAGE);
		}
	}

	/** 数据变化: byte 数量, 每个 byte 属性, int 增量; 变化的文字飘在屏幕上 */
	public static void processDataFlagMsg(Message msg) {
		Player player = GameWorld.myPlayer;
		if (msg == null || player == null) {
			return;
		}
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			int attr = msg.getByte();
			int change = msg.getInt();
			player.addValue(attr, change);
			// The text is built as attribute name plus signed change: +5 shows "+5", -3 shows
			// "-3", and 0 shows "0".
			WorldMessage.addPointMsg(GameText.getAttributeText(attr) + (change > 0 ? "+" : "") + change);
		}
	}

	/** 技能列表: byte 数量, 每个 Skill.fromBytes (isShop 为真时 Skill.fromShopBytes) */
	public static Vector processDataPlayerSkillMsg(Message msg, boolean isShop) {
		Vector list = new Vector();
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			// The isShop flag picks the shop record format for every entry in the list.
			list.addElement(isShop ? Skill.fromShopBytes(msg) : Skill.fromBytes(msg));
		}
		return list;
	}

	/** 套装数据: byte 数量, 每个 byte 套装id, byte 长度, 长度*short */
	public static void processGetSuitInfoMsg(Message msg) {
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			int suitID = msg.getByte();
			// Each suit has its own length byte and short values, stored under its suit id.
			short[] data = new short[msg.getByte()];
			for (int j = 0; j < data.length; j++) {
				data[j] = msg.getShort();
			}
			GameWorld.addSuit(suitID, data);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 奖励与记录
	// ///////////////////////////////////////////////////////////////////////////

	public static void processAddItemMsg(Message msg) {
		// Source 0 means no battle chat line; the text is only stored in msgInfo.
		processAddItemMsg(msg, 0);
	}

	/**
	 * 获得物品: byte 数量, 每个 Item.fromBytes (slotPos 为放入的背包位置, quantity 为该位置的总数).
	 * 获得的文字 (比该位置原有的多出的数量) 记入消息的msgInfo, 返回这些物品 (数量为多出的). source 为 ADD_ITEM_* (来源), 0 为其他.
	 */
	public static Vector processAddItemMsg(Message msg, int source) {
		Player player = GameWorld.myPlayer;
		StringBuffer sb = new StringBuffer();
		Vector items = new Vector();
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			Item item = Item.fromBytes(msg);
			int had = 0;
			if (player != null && player.bag != null) {
				Item old = player.bag.getItem(item.slotPos);
				// "had" counts only when the slot already held the same item id. Example: the slot
				// had 3 of item X and the server sends 5, so the gain is 2; a slot holding another
				// item gives a gain of the full 5.
				had = old != null && old.id == item.id ? old.quantity : 0;
				// The slot is overwritten after its old quantity is read.
				player.bag.setItem(item);
			}
			Item won = item.getClone();
			// The copy carries the gain, not the slot total; it is added even when the gain is
			// zero or negative.
			won.quantity = (short) (item.quantity - had);
			items.addElement(won);
			// Only positive gains appear in the text, as "name x gain".
			if (item.quantity > had) {
				sb.append(item.name).append(" x ").append(item.quantity - had).append('\n');
			}
		}
		// Only battle rewards post the item list to the system chat.
		if (source == ADD_ITEM_BATTLE_REWARD && sb.length() > 0) {
			WorldMessage.addSystemChat("获得物品：" + sb.toString());
		}
		// msgInfo is set even when empty, so processRewardMsg can always append it.
		msg.setMsgInfo(sb.toString());
		return items;
	}

	/**
	 * 升级: byte 新等级, int 经验, int 经验上限, short 加的属性点, short 加的技能点; 生命回满.
	 */
	public static void processUpLevelMsg(Message msg, Player player, StringBuffer sb) {
		// Every field is read before the null check, so the stream stays aligned for the fields
		// after it even without a player.
		byte level = msg.getByte();
		int exp = msg.getInt();
		int expMax = msg.getInt();
		short cp = msg.getShort();
		short sp = msg.getShort();
		if (player == null) {
			return;
		}
		player.setLevel(level);
		player.addValue(5002, expMax);
		player.addValue(5001, exp);
		player.addValue(3, cp);
		player.addValue(4, sp);
		// A level-up refills hp.
		player.resumeHP();
		if (sb != null) {
			sb.append("恭喜升到" + level + "级!\n");
		}
	}

	/** 徒弟奖励: int 经验, int 经验上限, byte 等级 */
	public static void parsePetReward(Message msg, MyPet pet, StringBuffer sb) {
		// Read before the null check, for the same alignment reason as in processUpLevelMsg.
		int exp = msg.getInt();
		int expMax = msg.getInt();
		byte level = msg.getByte();
		if (pet == null) {
			return;
		}
		if (sb != null) {
			// The text is built against the old level and exp, so it must come before setLevel and
			// addValue. Example: exp 40 to 70 at the same level shows +30; a level-up with new exp
			// 10 shows +10.
			if (exp > pet.exp || level > pet.getLevel()) {
				sb.append("徒弟经验+" + (level > pet.getLevel() ? exp : exp - pet.exp) + "\n");
			}
			if (level > pet.getLevel()) {
				sb.append("徒弟升到" + level + "级!\n");
			}
		}
		pet.setLevel(level);
		pet.addValue(5002, expMax);
		pet.addValue(5001, exp);
	}

	/**
	 * 任务奖励 (processRewardMsg); 奖励的文字显示在世界消息里.
	 */
	public static void processMissionReward(Player player, int missionID, Message msg) {
		StringBuffer sb = new StringBuffer();
		// The mission is marked finished before the reward is read and applied.
		Mission.finishMission(player, (short) missionID);
		processRewardMsg(player, msg, ADD_ITEM_MISSION_REWARD, sb);
		if (sb.length() > 0) {
			// The reward text is queued only when there is something to show, after a heading from
			// GameText.
			WorldMessage.addQueueMsg(GameText.getText(32) + ":\n" + sb.toString());
		}
		GameCanvas.setWorldEventFlag(GameCanvas.WORLD_FLAG_UPDATE_INFO, true);
	}

	/**
	 * 奖励: int 经验, int 元宝, int 声望, int 铜钱 (都是增量), boolean 升级 [processUpLevelMsg],
	 * boolean 有物品 [processAddItemMsg, 来源source]. 加给player, 文字记入sb; 返回得到的物品.
	 */
	private static Vector processRewardMsg(Player player, Message msg, int source, StringBuffer sb) {
		// All amounts are deltas; experience goes to attribute 0 and the moneys to 8, 9 and 10.
		int exp = msg.getInt();
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		if (player != null) {
			player.addValue(0, exp);
			player.addValue(8, money1);
			player.addValue(9, money2);
			player.addValue(10, money3);
		}
		// Zero amounts add no text; the three moneys share one line if any of them is non-zero.
		if (exp != 0) {
			sb.append("经验+" + exp + "\n");
		}
		if (money1 != 0 || money2 != 0 || money3 != 0) {
			sb.append(Tool.getMoneyDesc(money1, money2, money3, false) + "\n");
		}
		// Two boolean flags gate the optional level-up and item blocks, which are read in that
		// order.
		if (msg.getBoolean()) {
			processUpLevelMsg(msg, player, sb);
		}
		Vector items = new Vector();
		if (msg.getBoolean()) {
			items = processAddItemMsg(msg, source);
			// processAddItemMsg left its item text in msgInfo, which is appended here.
			sb.append(msg.getMsgInfo());
		}
		// Without an item block an empty Vector is returned, never null.
		return items;
	}

	/** 摆摊销售记录: byte 数量, 每条 String */
	public static String showPlayerShopRecordMsg(Message msg) {
		// Each record becomes one line; a count of zero gives an empty string.
		StringBuffer sb = new StringBuffer();
		int size = msg.getByte();
		for (int i = 0; i < size; i++) {
			sb.append(msg.getString()).append('\n');
		}
		return sb.toString();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 请求消息
	// ///////////////////////////////////////////////////////////////////////////

	// ---------------- 登录, 账号, 设置 ----------------

	public static Message createCheckHttpMsg() {
		// Type only, no body; logicAutoLogin sends it to the login server to see whether the
		// server can be reached.
		Message msg = new Message(LC_GAME_CHECKHTTP);
		return msg;
	}

	public static Message createCheckEditionMsg(byte type) {
		// Sends the check type, then game id, version, build string, the CP id as a short and the
		// handset string.
		Message msg = new Message(LC_CHECKEDITION);
		msg.putByte((byte) type);
		msg.putInt(GameWorld.GAME_ID);
		msg.putInt(GameWorld.VERSION);
		msg.putString(GameWorld.buildVersion);
		msg.putShort((short) GameWorld.CP_ID);
		msg.putString(GameWorld.handset);
		return msg;
	}

	public static Message createUserRegisterMsg(String username, String password, String phone) {
		Message msg = new Message(LC_PLAYER_CREATE);
		msg.putString(username);
		msg.putString(password);
		msg.putString(phone);
		return msg;
	}

	/**
	 * The reply is self-handled: processLoginMsg stores ukey, sessionID and the photo address.
	 */
	public static Message createUserLoginMsg(String username, String password) {
		Message msg = new Message(LC_PLAYER_LOGIN);
		msg.putString(username);
		msg.putString(password);
		return msg;
	}

	public static Message createAreaLineListMsg() {
		// The reply is self-handled and fills ServerInfo.gameAreaList and the login notices.
		Message msg = new Message(LC_GAME_GET_AREA_AND_LINE);
		return msg;
	}

	public static Message createAutoCreatePlayer() {
		Message msg = new Message(LC_PLAYER_CREATE_AUTO);
		return msg;
	}

	public static Message createResetPassword(String username, String email) {
		Message msg = new Message(LC_PASSWORD_RESET);
		msg.putString(username);
		msg.putString(email);
		return msg;
	}

	public static Message createFindAccount(String email) {
		Message msg = new Message(LC_FIND_ACCOUNT);
		msg.putString(email);
		return msg;
	}

	public static Message createCancelBind(String username, String password) {
		Message msg = new Message(CG_BIND_PHONE_CLEAN);
		msg.putString(username);
		msg.putString(password);
		return msg;
	}

	public static Message createLockPlayer(boolean isLock, String username, String phone) {
		Message msg = new Message(LC_LOCK_ACTORS);
		msg.putBoolean(isLock);
		msg.putString(username);
		msg.putString(phone);
		return msg;
	}

	public static Message createPlayerListMsg() {
		// The reply is self-handled and fills GameCanvas.playerlist.
		Message msg = new Message(CG_LOGIN_ACTORLIST);
		return msg;
	}

	public static Message createCreateActorMsg(String name, int sex, int classes, int hair) {
		Message msg = new Message(CG_LOGIN_CREATEACTOR);
		msg.putString(name);
		msg.putByte((byte) sex);
		msg.putByte((byte) classes);
		msg.putByte((byte) hair);
		return msg;
	}

	public static Message createDeleteActorMsg(int actorID) {
		Message msg = new Message(CG_LOGIN_DELETEACTOR);
		msg.putInt(actorID);
		return msg;
	}

	public static Message createRecoverActorMsg(int actorID) {
		Message msg = new Message(CG_LOGIN_RECOVERACTOR);
		msg.putInt(actorID);
		return msg;
	}

	public static Message createAutoCreateActor(int sex, int classes, int hair) {
		Message msg = new Message(CG_LOGIN_CREATEACTOR_AUTO);
		msg.putByte((byte) sex);
		msg.putByte((byte) classes);
		msg.putByte((byte) hair);
		return msg;
	}

	public static Message createRandomName(int sex) {
		Message msg = new Message(CG_CHANGE_ACTOR);
		msg.putByte((byte) sex);
		return msg;
	}

	public static Message createPlayerEnterMsg(int actorID) {
		// Asks for the blocks in Define.LOGIN_DATA_FLAG; the reply is parsed by
		// processPlayerEnterMsg through processDataBlockFlagMsg.
		Message msg = new Message(CG_LOGIN_ACTORENTER);
		msg.putInt(actorID);
		msg.putInt(Define.LOGIN_DATA_FLAG);
		return msg;
	}

	public static Message createPlayerLoginOutMsg(byte logoutType) {
		// The reply is self-handled and passes its byte to GameWorld.doLogOutMsg.
		Message msg = new Message(CG_LOGIN_ACTORLEAVE);
		msg.putByte((byte) logoutType);
		return msg;
	}

	public static Message createModifyActorName(String name) {
		Message msg = new Message(CG_Login_ChangeName);
		msg.putString(name);
		return msg;
	}

	public static Message createModifyPlayerName(String oldUsername, String oldPassword, String newUsername, String newPassword) {
		Message msg = new Message(CG_CHANGE_ACCOUNT);
		msg.putString(oldUsername);
		msg.putString(oldPassword);
		msg.putString(newUsername);
		msg.putString(newPassword);
		return msg;
	}

	public static Message createBindPhone(byte type) {
		Message msg = new Message(CG_BIND_PHONE);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createBindMail(String username, String password, String email) {
		Message msg = new Message(CG_BIND_EMAIL);
		msg.putString(username);
		msg.putString(password);
		msg.putString(email);
		return msg;
	}

	public static Message createChangeSettingMessgae(int setting) {
		Message msg = new Message(CG_ACTOR_SETTING);
		// The same setting message carries sub-type 1 for the general settings and 2 for the guide
		// settings.
		msg.putByte((byte) 1);
		msg.putInt(setting);
		return msg;
	}

	public static Message createSaveGuideSettingMessage(int guideSetting) {
		Message msg = new Message(CG_ACTOR_SETTING);
		msg.putByte((byte) 2);
		msg.putInt(guideSetting);
		return msg;
	}

	public static Message createSpecialCodeMsg(String code) {
		Message msg = new Message(CG_SYSTEM_SPECIALCODE);
		msg.putString(code);
		return msg;
	}


	// ---------------- 场景 ----------------

	public static Message createWorldDataMessage(int dataFlag, boolean isCheckBattle) {
		// Asks for the blocks in dataFlag; the reply is a self-handled data block. If the flag
		// asks for map images, the list of missing images follows.
		Message msg = new Message(CG_SCENE_WORLDDATA);
		msg.putInt(dataFlag);
		msg.putBoolean(isCheckBattle);
		putImageList(msg, dataFlag);
		return msg;
	}

	public static Message createWorldDataReflashMsg() {
		Message msg = new Message(CG_SCENE_WORLDDATA);
		// Asks only for Define.PLAYER_DATA_FLAG, with the battle check off and no image list.
		msg.putInt(Define.PLAYER_DATA_FLAG);
		msg.putBoolean(false);
		return msg;
	}

	public static Message createJumpMapMessage(int mapID, int type) {
		// The reply is self-handled: its map block swaps the map and may move the stage to map
		// image setup.
		Message msg = new Message(CG_SCENE_GO_MAP);
		msg.putShort((short) mapID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createSetRebornMapMsg(int mapID) {
		Message msg = new Message(CG_SCENE_SETREBORNMAP);
		msg.putShort((short) mapID);
		return msg;
	}

	public static Message createWorldMapMsg() {
		Message msg = new Message(CG_SCENE_WORLDMAP);
		return msg;
	}

	public static Message createWorldMapEnterMsg(int mapID) {
		Message msg = new Message(CG_SCENE_WORLDMAP_ENTER);
		msg.putShort((short) mapID);
		return msg;
	}

	public static Message createNearPlayerList(int mapID, int pageSize, int pageNum) {
		// Map id as a short, page size as a byte, page number as a short; the team list below uses
		// the same layout.
		Message msg = new Message(CG_SCENE_MAP_PLAYERS);
		msg.putShort((short) mapID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createNearTeamList(int mapID, int pageSize, int pageNum) {
		Message msg = new Message(CG_SCENE_MAP_TEAMS);
		msg.putShort((short) mapID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createViewTeamMsg(int playerID) {
		Message msg = new Message(CG_SCENE_MAP_Team_Players);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createGetCountryNPCData(byte[] npcPosList) {
		// The NPC position list is sent with a one-byte count.
		Message msg = new Message(CG_Map_NPC_List);
		putByteArray(msg, npcPosList);
		return msg;
	}


	// ---------------- 属性, 背包, 物品, 商店 ----------------

	public static Message createAttrAddMessage(Vector changeList) {
		Message msg = new Message(CG_ACTOR_ADDATTRIBUTE);
		// Each entry in changeList is a short pair of attribute and change.
		putAttrList(msg, changeList);
		return msg;
	}

	public static Message createActorAttributeGet(short str, short con, short dex, byte type) {
		Message msg = new Message(CG_ACTOR_ATTRIBUTE_GET);
		msg.putShort((short) str);
		msg.putShort((short) con);
		msg.putShort((short) dex);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createAdjustPlayerHPMsg(int hp) {
		Message msg = new Message(CG_ACTOR_LimitHp_Set);
		msg.putInt(hp);
		return msg;
	}

	public static Message createPetGetAttribute(int type, Object[] params) {
		// The params are written by their Java type through putObjects.
		Message msg = new Message(CG_PLAYER_ATTRIBUTE_GET);
		msg.putByte((byte) type);
		putObjects(msg, params);
		return msg;
	}

	public static Message createPlayerBagMessage(byte subAction, byte operate, Item item, short pos) {
		// Both short overloads fill in defaults: useType -1 when it is not given, and attType 0.
		return createPlayerBagMessage(subAction, operate, (byte) -1, item, pos, (byte) 0);
	}

	public static Message createPlayerBagMessage(byte subAction, byte operate, byte useType, Item item, short pos) {
		return createPlayerBagMessage(subAction, operate, useType, item, pos, (byte) 0);
	}

	public static Message createPlayerBagMessage(byte subAction, byte operate, byte useType, Item item, short pos, byte attType) {
		Message msg = new Message(CG_ACTOR_PLAYERBAG);
		msg.putByte((byte) subAction);
		msg.putByte((byte) operate);
		msg.putByte((byte) useType);
		// The item's own slot and id name the item the action applies to; pos is a separate slot
		// argument.
		msg.putShort((short) item.slotPos);
		msg.putInt(item.id);
		msg.putShort((short) pos);
		msg.putByte((byte) attType);
		return msg;
	}

	public static Message createBagRefreshMsg() {
		Message msg = new Message(CG_BAG_CLEAN);
		return msg;
	}

	public static Message createIdentifyAsk(byte subAction, short slotPos, int itemID, boolean isAsk) {
		Message msg = new Message(CG_BAG_CHECKUP_ASK);
		msg.putByte((byte) subAction);
		msg.putShort((short) slotPos);
		msg.putInt(itemID);
		msg.putBoolean(isAsk);
		return msg;
	}

	public static Message createItemInfoMsg(int itemID) {
		Message msg = new Message(CG_ITEMTYPE_GETINFO);
		msg.putInt(itemID);
		return msg;
	}

	public static Message createGetSuitInfoMsg(byte[] suitIDList) {
		Message msg = new Message(CG_SUIT_GETINFO);
		putByteArray(msg, suitIDList);
		return msg;
	}

	public static Message createStorageListMsg() {
		Message msg = new Message(CG_STORAGE_LIST);
		// Storage lists share one message type: a leading 0 is the player's storage, and
		// createCountryStorageList sends 1 for the country's.
		msg.putByte((byte) 0);
		return msg;
	}

	public static Message createStorageOperateMsg(int type, short slotPos) {
		Message msg = new Message(CG_STORAGE_OPER);
		msg.putByte((byte) type);
		msg.putShort((short) slotPos);
		return msg;
	}

	public static Message createItemShopListMsg(short shopID) {
		Message msg = new Message(CG_ITEMSHOP_LIST);
		msg.putShort((short) shopID);
		return msg;
	}

	public static Message createItemShopBuy(short shopID, ShopItem item, int quantity) {
		// The prices of the shop item are sent along with the quantity.
		Message msg = new Message(CG_ITEMSHOP_BUY);
		// Shop id, item id, quantity as a short, then the three prices from the ShopItem.
		msg.putShort((short) shopID);
		msg.putInt(item.id);
		msg.putShort((short) quantity);
		msg.putInt(item.money1);
		msg.putInt(item.money2);
		msg.putInt(item.money3);
		return msg;
	}

	public static Message createItemShopSell(short shopID, int itemID, short slotPos, byte quantity) {
		Message msg = new Message(CG_ITEMSHOP_SELL);
		msg.putShort((short) shopID);
		msg.putInt(itemID);
		msg.putShort((short) slotPos);
		msg.putByte((byte) quantity);
		return msg;
	}

	public static Message createIntegralShop(short shopID) {
		Message msg = new Message(CG_ITEMSHOP_LIST_SCORE);
		msg.putShort((short) shopID);
		return msg;
	}

	public static Message createIntegralBuy(short shopID, int itemID, int quantity) {
		Message msg = new Message(CG_ITEMSHOP_BUY_SCORE);
		msg.putShort((short) shopID);
		msg.putInt(itemID);
		msg.putShort((short) quantity);
		return msg;
	}

	public static Message createCombinShop(short shopID) {
		Message msg = new Message(CG_COMPOSITE_SHOP);
		msg.putShort((short) shopID);
		return msg;
	}

	public static Message createCombinItem(short shopID, int combinID, short slotPos, int itemID) {
		Message msg = new Message(CG_COMPOSITE_DO);
		msg.putShort((short) shopID);
		msg.putInt(combinID);
		msg.putShort((short) slotPos);
		msg.putInt(itemID);
		return msg;
	}

	public static Message createCombinConfirm(byte selectID) {
		Message msg = new Message(CG_COMPOSITE_CONFIRM);
		msg.putByte((byte) selectID);
		return msg;
	}

	public static Message createJumpBuyItemMsg(int typeID) {
		Message msg = new Message(CG_Exchange_Item);
		msg.putInt(typeID);
		return msg;
	}

	public static Message createJumpBuyItemBuy(int buyItemID) {
		Message msg = new Message(CG_Exchange_Item_Buy);
		msg.putInt(buyItemID);
		return msg;
	}

	public static Message createMissionBoxMsg(byte boxType, long boxID) {
		Message msg = new Message(CG_Draw_Create);
		msg.putByte((byte) boxType);
		// The box id is sent as a long.
		msg.putLong(boxID);
		return msg;
	}

	public static Message createMissionBoxViewItem(int boxType, long boxID, int index) {
		Message msg = new Message(CG_Draw_See);
		// Box type, box id, then the index as a byte; the select message below uses the same
		// layout.
		msg.putByte((byte) boxType);
		msg.putLong(boxID);
		msg.putByte((byte) index);
		return msg;
	}

	public static Message createRandomBoxSelectItem(int boxType, long boxID, int index) {
		Message msg = new Message(CG_Draw_Select);
		msg.putByte((byte) boxType);
		msg.putLong(boxID);
		msg.putByte((byte) index);
		return msg;
	}


	// ---------------- 邮件 ----------------

	public static Message createMailListMsg(int mailType, byte pageSize, short pageNum) {
		Message msg = new Message(CG_MAIL_LIST);
		msg.putInt(mailType);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createMailDetailMsg(long mailID) {
		Message msg = new Message(CG_MAIL_DETAIL);
		msg.putLong(mailID);
		return msg;
	}

	public static Message createMailSendByID(Mail mail, int toID) {
		Message msg = new Message(CG_MAIL_SEND);
		// The three send methods differ only in how the receiver is named: by id, by name or by
		// uid, marked by the MAIL_SEND_* byte.
		msg.putByte((byte) MAIL_SEND_ID);
		msg.putInt(toID);
		putMail(msg, mail);
		return msg;
	}

	public static Message createMailSendByName(Mail mail, String toName) {
		Message msg = new Message(CG_MAIL_SEND);
		msg.putByte((byte) MAIL_SEND_NAME);
		msg.putString(toName);
		putMail(msg, mail);
		return msg;
	}

	public static Message createMailSendByUID(Mail mail, String toUID) {
		Message msg = new Message(CG_MAIL_SEND);
		msg.putByte((byte) MAIL_SEND_UID);
		msg.putString(toUID);
		putMail(msg, mail);
		return msg;
	}

	public static Message createMailSendGMMsg(int type, String content) {
		Message msg = new Message(CG_MAIL_SEND_SERVICE);
		msg.putByte((byte) type);
		msg.putString(content);
		return msg;
	}

	public static Message createMailAttachMsg(Mail mail, int selectID, int randomIndex) {
		// The reply is self-handled: processMailAttachMsg applies the moneys and items it brings.
		Message msg = new Message(CG_MAIL_EXTRACT_ATTACHMENT);
		msg.putLong(mail.id);
		msg.putInt(selectID);
		msg.putByte((byte) randomIndex);
		return msg;
	}

	public static Message createMailBackMsg(long mailID) {
		Message msg = new Message(CG_MAIL_TURNBACK);
		msg.putLong(mailID);
		return msg;
	}

	public static Message createMailDeleteMsg(long mailID) {
		Message msg = new Message(CG_MAIL_DELETE);
		msg.putLong(mailID);
		return msg;
	}

	public static Message createMailNewNotice() {
		// No body; the reply format is the one processMailNotifyMsg reads.
		Message msg = new Message(CG_MAIL_NOTIFY);
		return msg;
	}

	public static Message createMailSeeItem(long mailID, byte slotPos) {
		Message msg = new Message(CG_MAIL_GETITEMDETAIL);
		msg.putLong(mailID);
		msg.putByte((byte) slotPos);
		return msg;
	}


	// ---------------- 任务 ----------------

	public static Message createTastAcceptMsg(short npcID, short missionID) {
		Message msg = new Message(CG_TASK_ACCEPT);
		msg.putShort((short) npcID);
		msg.putShort((short) missionID);
		return msg;
	}

	public static Message createTaskDeliverMsg(short npcID, short missionID, int itemID, int index) {
		Message msg = new Message(CG_TASK_DELIVER);
		msg.putShort((short) npcID);
		msg.putShort((short) missionID);
		msg.putInt(itemID);
		msg.putByte((byte) index);
		return msg;
	}

	public static Message createTaskAbandonMsg(short missionID) {
		Message msg = new Message(CG_TASK_ABANDON);
		msg.putShort((short) missionID);
		return msg;
	}

	public static Message createTaskOffLineListMsg() {
		Message msg = new Message(CG_TASK_OFFLINE_LIST);
		return msg;
	}

	public static Message createTaskOffLineActivateMsg(short missionID) {
		Message msg = new Message(CG_TASK_OFFLINE_ACTIVATE);
		msg.putShort((short) missionID);
		return msg;
	}

	public static Message createAutoMoveMsg(short missionID, byte acceptType) {
		// Asks for an auto-move path for a mission.
		Message msg = new Message(CG_Task_Find_Target);
		msg.putShort((short) missionID);
		msg.putByte((byte) acceptType);
		return msg;
	}

	public static Message createGetMissionDataMsg(short npcID) {
		// Asks for the mission data of one NPC.
		Message msg = new Message(CG_TASK_GETMISSIONDATA);
		msg.putShort((short) npcID);
		return msg;
	}

	public static Message createCountryMissionOpen(int npcID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_Mission);
		msg.putInt(npcID);
		return msg;
	}

	public static Message createCountryMissionAccept(int npcID, short missionID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_MISSION_ACCEPT);
		msg.putInt(npcID);
		msg.putShort((short) missionID);
		return msg;
	}

	public static Message createCountryMissionSubmit(int npcID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_MISSION_REWARD);
		msg.putInt(npcID);
		return msg;
	}

	public static Message createCountryMissionCancel(int npcID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_MISSION_CANCLE);
		msg.putInt(npcID);
		return msg;
	}


	// ---------------- 武功 ----------------

	public static Message createBrowseSkillShop(short shopID) {
		Message msg = new Message(CG_SKILL_SHOP_LIST);
		msg.putShort((short) shopID);
		return msg;
	}

	public static Message createLearnSkill(short shopID, Skill skill) {
		Message msg = new Message(CG_SKILL_SHOP_LEARN);
		msg.putShort((short) shopID);
		msg.putInt(skill.id);
		// The level is sent as one byte.
		msg.putByte((byte) skill.level);
		return msg;
	}

	public static Message createPetLearnSkillForPlayer(MyPet pet, Skill skill) {
		Message msg = new Message(CG_SKILL_ACTOR_LEARN);
		// The pet's item slot identifies which pet learns the skill.
		msg.putShort((short) pet.petItem.slotPos);
		msg.putInt(skill.id);
		msg.putByte((byte) skill.level);
		return msg;
	}

	public static Message createDropSkill(int skillID, byte type) {
		Message msg = new Message(CG_SKILL_DELETE);
		msg.putInt(skillID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createSkillModifyStatus(int skillID, byte status, byte playerType) {
		Message msg = new Message(CG_Skill_Modify_Status);
		msg.putInt(skillID);
		msg.putByte((byte) status);
		msg.putByte((byte) playerType);
		return msg;
	}

	public static Message createSkillTargetModify(int skillID, int target, byte playerType) {
		Message msg = new Message(CG_Skill_Modify_AI);
		msg.putInt(skillID);
		msg.putByte((byte) target);
		msg.putByte((byte) playerType);
		return msg;
	}

	public static Message createGetSkillInfo(int skillID, int level, byte job) {
		Message msg = new Message(CG_Skill_Info);
		msg.putInt(skillID);
		msg.putByte((byte) level);
		msg.putByte((byte) job);
		return msg;
	}


	// ---------------- 交易所, 摆摊 ----------------

	public static Message createGoodsSellFind(int type, int grade, int level, int sortObj, int sortType, String name, short pageSize, int pageNum) {
		Message msg = new Message(CG_EXCHANGE_FIND_SELLGOODS);
		// Filters and sort options as bytes, the name as a string, then a short page size and an
		// int page number.
		msg.putByte((byte) type);
		msg.putByte((byte) grade);
		msg.putByte((byte) level);
		msg.putByte((byte) sortObj);
		msg.putByte((byte) sortType);
		msg.putString(name);
		msg.putShort((short) pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	public static Message createGoodsSellBuy(long goodsID) {
		Message msg = new Message(CG_EXCHANGE_BUY_SELLGOODS);
		msg.putLong(goodsID);
		return msg;
	}

	public static Message createGoodsSellList(byte type, int id) {
		Message msg = new Message(CG_EXCHANGE_MY_SELLGOODS);
		msg.putByte((byte) type);
		msg.putInt(id);
		return msg;
	}

	public static Message createGoodsSellSubmit(Item item, byte num, int money1, int money3) {
		// Slot and id of the item, a one-byte amount, and two of the three moneys.
		Message msg = new Message(CG_EXCHANGE_SUBMIT_SELLGOODS);
		msg.putShort((short) item.slotPos);
		msg.putInt(item.id);
		msg.putByte((byte) num);
		msg.putInt(money1);
		msg.putInt(money3);
		return msg;
	}

	public static Message createGoodsSellRetrieve(long goodsID) {
		Message msg = new Message(CG_EXCHANGE_RETRIEVE_SELLGOODS);
		msg.putLong(goodsID);
		return msg;
	}

	public static Message createGoodsShopName(String shopName) {
		Message msg = new Message(CG_EXCHANGE_CHANGE_SHOP_INFO);
		msg.putString(shopName);
		return msg;
	}

	public static Message createGoodsCanSupplyID() {
		Message msg = new Message(CG_EXCHANGE_PURCHASEGOODS_IDLIST);
		return msg;
	}

	public static Message createGoodsPurchaseList(byte type, int itemID, byte sortObj, byte sortType, short pageSize, int pageNum) {
		Message msg = new Message(CG_EXCHANGE_FIND_PURCHASEGOODS);
		msg.putByte((byte) type);
		msg.putInt(itemID);
		msg.putByte((byte) sortObj);
		msg.putByte((byte) sortType);
		msg.putShort((short) pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	public static Message createGoodsProvideMsg(long goodsID, int quantity) {
		Message msg = new Message(CG_EXCHANGE_PROVIDE_PURCHASEGOODS);
		msg.putLong(goodsID);
		msg.putInt(quantity);
		return msg;
	}

	public static Message createGoodsAutoProvide(Item item, int quantity, int[] moneys) {
		// Item slot and id, the quantity as an int, then the money values as a counted int array.
		Message msg = new Message(CG_EXCHANGE_AUTOPROVIDE_PURCHASEGOODS);
		msg.putShort((short) item.slotPos);
		msg.putInt(item.id);
		msg.putInt(quantity);
		putIntArray(msg, moneys);
		return msg;
	}

	public static Message createGoodsShopListMsgTypeList(byte sortObj, byte sortType, short pageSize, int pageNum) {
		Message msg = new Message(CG_EXCHANGE_PLAYER_SHOPS);
		msg.putByte((byte) sortObj);
		msg.putByte((byte) sortType);
		msg.putShort((short) pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	public static Message createGoodsShopInsidePreOrNext(int shopID, int index, byte sortObj, byte sortType) {
		Message msg = new Message(CG_EXCHANGE_NEXT_SHOP);
		msg.putInt(shopID);
		msg.putInt(index);
		msg.putByte((byte) sortObj);
		msg.putByte((byte) sortType);
		return msg;
	}

	public static Message createGoodsPurchaseTypeList(int type, short pageSize, int pageNum) {
		Message msg = new Message(CG_EXCHANGE_PURCHASEGOODS_TYPELIST);
		msg.putInt(type);
		msg.putShort((short) pageSize);
		msg.putInt(pageNum);
		return msg;
	}

	public static Message createGoodsPurchaseSubmit(int itemID, short num, int money1, int money3) {
		Message msg = new Message(CG_EXCHANGE_SUBMIT_PURCHASEGOODS);
		msg.putInt(itemID);
		msg.putShort((short) num);
		msg.putInt(money1);
		msg.putInt(money3);
		return msg;
	}

	public static Message createGoodsPurchaseMyList() {
		Message msg = new Message(CG_EXCHANGE_MY_PURCHASEGOODS);
		return msg;
	}

	public static Message createGoodsPurchaseGet(long goodsID) {
		Message msg = new Message(CG_EXCHANGE_EXTRACT_PURCHASEGOODS);
		msg.putLong(goodsID);
		return msg;
	}

	public static Message createGoodsPurchaseCancel(long goodsID) {
		Message msg = new Message(CG_EXCHANGE_CANCEL_PURCHASEGOODS);
		msg.putLong(goodsID);
		return msg;
	}

	public static Message createPlayerShopStartMsg(String shopName, Vector items) {
		Message msg = new Message(CG_PLAYERSHOP_START);
		msg.putString(shopName);
		// The stall items are written with their slot, id, quantity and three prices.
		putShopItems(msg, items);
		return msg;
	}

	public static Message createPlayerShopEndMsg() {
		Message msg = new Message(CG_PLAYERSHOP_STOP);
		return msg;
	}

	public static Message createPlayerShopRecordMsg() {
		Message msg = new Message(CG_PLAYERSHOP_SELLRECORD);
		return msg;
	}

	public static Message createStallListMsg(int mapID, int pageSize, int pageNum) {
		Message msg = new Message(CG_PLAYERSHOP_LIST_SHOP);
		msg.putShort((short) mapID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createPlayerShopItemListMsg(int playerID) {
		Message msg = new Message(CG_PLAYERSHOP_LIST_GOODS);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createPlayerShopBuyMsg(int playerID, Item item) {
		// The buyer names the seller, then the item's slot, id and quantity.
		Message msg = new Message(CG_PLAYERSHOP_BUY);
		msg.putInt(playerID);
		msg.putShort((short) item.slotPos);
		msg.putInt(item.id);
		msg.putShort((short) item.quantity);
		return msg;
	}


	// ---------------- 斗智斗勇 ----------------

	public static Message createHeroRankEnter() {
		Message msg = new Message(CG_HERORANK_ENTER);
		return msg;
	}

	public static Message createHeroRankOpen(int playerID) {
		Message msg = new Message(CG_HERORANK_OPEN);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createHeroRankChallenge(byte type, int playerID) {
		// The reply is self-handled and parsed with the objects stored by setSendMsgObj.
		Message msg = new Message(CG_HERORANK_CHALLENGE);
		msg.putByte((byte) type);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createHeroRankRefresh() {
		Message msg = new Message(CG_HERORANK_REFRESH);
		return msg;
	}

	public static Message createHeroRankAddTime() {
		Message msg = new Message(CG_HERORANK_ADDTIME);
		return msg;
	}

	public static Message createHeroRankList(int pageSize, int pageNum) {
		Message msg = new Message(CG_HERORANK_RANKLIST);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createHeroRankRecord() {
		Message msg = new Message(CG_HERORANK_RECORD);
		return msg;
	}

	public static Message createHeroRankNormal(int playerID) {
		// Shares a parser with the challenge reply.
		Message msg = new Message(CG_HERORANK_CHALLENGE_NORMAL);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createHeroRankRule() {
		Message msg = new Message(CG_HERORANK_SHOW_RULE);
		return msg;
	}


	// ---------------- 侍卫, 士兵 ----------------

	public static Message createMercenaryListMsg(short shopID, byte pageSize, short pageNum) {
		Message msg = new Message(CG_SOLDIER_GROUP_LIST);
		msg.putShort((short) shopID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createMercenaryInfoMsg(short groupID) {
		Message msg = new Message(CG_SOLDIER_GROUP_INFO);
		msg.putShort((short) groupID);
		return msg;
	}

	public static Message createMercenaryMyInfoMsg(int playerID, short groupID) {
		Message msg = new Message(CG_SOLDIER_GROUP_MY_INFO);
		msg.putInt(playerID);
		msg.putShort((short) groupID);
		return msg;
	}

	public static Message createMercenaryBuyMsg(short shopID, Mercenary mercenary, boolean isGetInfo) {
		Message msg = new Message(CG_SOLDIER_GROUP_BUY);
		msg.putShort((short) shopID);
		msg.putShort((short) mercenary.groupId);
		// isGetInfo is sent as a boolean after the shop and group ids.
		msg.putBoolean(isGetInfo);
		return msg;
	}

	public static Message createMercenaryMyListMsg() {
		Message msg = new Message(CG_SOLDIER_GROUP_MY_LIST_SLEEP);
		return msg;
	}

	public static Message createMercenarySetStatusMsg(short groupID, byte status) {
		Message msg = new Message(CG_SOLDIER_STATE_SET);
		msg.putShort((short) groupID);
		msg.putByte((byte) status);
		return msg;
	}

	public static Message createMercenaryDelMsg(short groupID) {
		Message msg = new Message(CG_SOLDIER_DELETE);
		msg.putShort((short) groupID);
		return msg;
	}

	public static Message createSoldierList(byte soldierType, byte soldierRank, int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_PEOPLE_LIST);
		// Soldier messages lead with 1; the country member messages of the same types lead with 0.
		msg.putByte((byte) 1);
		msg.putByte((byte) soldierType);
		msg.putByte((byte) soldierRank);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createSoldierApply() {
		// Same type as the country application, told apart by the leading 1.
		Message msg = new Message(CG_COUNTRY_APPLY);
		msg.putByte((byte) 1);
		return msg;
	}

	public static Message createSoldierDealApply(int playerID, boolean isYes, byte soldierType) {
		Message msg = new Message(CG_COUNTRY_APPLY_HANDLE);
		// Soldier applications carry the soldier type as an extra byte after the decision.
		msg.putByte((byte) 1);
		msg.putInt(playerID);
		msg.putBoolean(isYes);
		msg.putByte((byte) soldierType);
		return msg;
	}

	public static Message createDeleteSoldier(int playerID) {
		Message msg = new Message(CG_COUNTRY_PEOPLE_REMOVE);
		msg.putByte((byte) 1);
		msg.putInt(playerID);
		return msg;
	}


	// ---------------- 部落战场, 攻城 ----------------

	public static Message createWarMapArmyBuyList(short shopID, int pageSize, int pageNum) {
		Message msg = new Message(CG_WarMap_Army_Buy_List);
		// Shop id as a short, page size as a byte, page number as a short.
		msg.putShort((short) shopID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createWarMapArmyBuy(short shopID, short groupID) {
		Message msg = new Message(CG_WarMap_Army_Buy);
		msg.putShort((short) shopID);
		msg.putShort((short) groupID);
		return msg;
	}

	public static Message createWarMapArmyMyList(int pageSize, int pageNum) {
		Message msg = new Message(CG_WarMap_Army_List);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createWarMapArmyDrop(int armyID) {
		Message msg = new Message(CG_WarMap_Army_Drop);
		msg.putInt(armyID);
		return msg;
	}

	public static Message createWarMapArmyChoose(int armyID, byte mode) {
		Message msg = new Message(CG_WarMap_Army_Choose);
		msg.putInt(armyID);
		msg.putByte((byte) mode);
		return msg;
	}

	public static Message createBigMapEnterMsg(short cityID) {
		Message msg = new Message(CG_WarMap_OverView);
		msg.putShort((short) cityID);
		return msg;
	}

	public static Message createSmallMapEnterMsg(int pointID) {
		Message msg = new Message(CG_WarMap_Enter);
		msg.putInt(pointID);
		return msg;
	}

	public static Message createWarMapPointInfo(int pointID, int belongID) {
		Message msg = new Message(CG_WarMap_Point);
		// Point id and owner id as ints; the enter and fight messages below use the same layout.
		msg.putInt(pointID);
		msg.putInt(belongID);
		return msg;
	}

	public static Message createWarMapPointEnter(int pointID, int belongID) {
		Message msg = new Message(CG_WarMap_Point_Enter);
		msg.putInt(pointID);
		msg.putInt(belongID);
		return msg;
	}

	public static Message createWarMapFight(int pointID, int belongID) {
		Message msg = new Message(CG_WarMap_Point_Fight);
		msg.putInt(pointID);
		msg.putInt(belongID);
		return msg;
	}


	// ---------------- 国战, 联盟 ----------------

	public static Message createWarTopPlayer(int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_TOP_PLAYER_LIST);
		// Start position as a short and count as a byte; the other war rankings and lists use the
		// same paging.
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createWarTopCountryPlayer(int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_TOP_PEOPLE_COUNTRY_LIST);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createWarTopCountry(int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_TOP_COUNTRY_LIST);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createWarUnionApplyHelp(int countryID) {
		Message msg = new Message(CG_COUNTRY_WAR_ANSWER);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createWarUnionChange(int countryID) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_HEAD_CHANGE);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createWarUnionDelMember(int countryID) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MEMBER_DELETE);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createWarUnionDealApply(int countryID, boolean isPass) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MEMBER_APPLY_DEAL);
		msg.putInt(countryID);
		msg.putBoolean(isPass);
		return msg;
	}

	public static Message createWarUnionApply(int countryID) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MEMBER_APPLY);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createWarUnionQuit() {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MEMBER_EXIT);
		return msg;
	}

	public static Message createWarUnionCreate(String name) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_CREATE);
		msg.putString(name);
		return msg;
	}

	public static Message createWarUnionMy() {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MY);
		return msg;
	}

	public static Message createWarUnionList(int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_LIST);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createWarUnionWarList(int type, int fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_UNION_MEMBER_APPLY_LIST);
		msg.putByte((byte) type);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createCampInfo() {
		Message msg = new Message(CG_COUNTRY_WAR_BUILD_CAMP);
		return msg;
	}

	public static Message createWarBuildList() {
		Message msg = new Message(CG_COUNTRY_WAR_BUILD_LIST);
		return msg;
	}

	public static Message createWarBuildLevel(byte buildPos) {
		Message msg = new Message(CG_COUNTRY_WAR_BUILD_UPDATE);
		msg.putByte((byte) buildPos);
		return msg;
	}

	public static Message createWarDeclareList(byte buildingID, short fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_WAR_COUNTYR_LIST);
		msg.putByte((byte) buildingID);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createWarDeclare(int countryID, int money1, int money3, boolean isTest) {
		Message msg = new Message(CG_COUNTRY_WAR_START);
		msg.putInt(countryID);
		msg.putInt(money1);
		msg.putInt(money3);
		// isTest is sent as a final boolean after the country and both moneys.
		msg.putBoolean(isTest);
		return msg;
	}

	public static Message createWarAnswerInfo() {
		Message msg = new Message(CG_COUNTRY_WAR_ANSWER_GET_INFO);
		return msg;
	}

	public static Message createWarDeclareAsk(int type) {
		Message msg = new Message(CG_COUNTRY_INVITE);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createCountryWarUpdate() {
		Message msg = new Message(CG_COUNTRY_WAR_UPDATE);
		return msg;
	}

	public static Message createCountryWarEnter(boolean isNotViewWar) {
		// The reply is self-handled: CG_COUNTRY_ENTER builds the battlefield and switches to the
		// country war stage.
		Message msg = new Message(CG_COUNTRY_ENTER);
		msg.putBoolean(isNotViewWar);
		return msg;
	}

	public static Message createCountryWarArmyList(int buildPos, int pageSize, int pageNum) {
		Message msg = new Message(CG_COUNTRY_WAR_ARMY_LIST);
		msg.putByte((byte) buildPos);
		msg.putByte((byte) pageSize);
		msg.putShort((short) pageNum);
		return msg;
	}

	public static Message createCountryWarOperArmy(int buildPos, int id) {
		Message msg = new Message(CG_COUNTRY_WAR_GOTO_CELL);
		msg.putByte((byte) buildPos);
		msg.putInt(id);
		return msg;
	}

	public static Message createCountryWarCommandList() {
		Message msg = new Message(CG_COUNTRY_WAR_COMMAND_LIST);
		return msg;
	}

	public static Message createCountryWarUseCommand(short commandID) {
		Message msg = new Message(CG_COUNTRY_WAR_COMMAND_USE);
		msg.putShort((short) commandID);
		return msg;
	}

	public static Message createWarBattleList() {
		Message msg = new Message(CG_COUNTRY_WAR_SEE_LIST);
		return msg;
	}

	public static Message createWarTextInfo(int type) {
		Message msg = new Message(CG_COUNTRY_WAR_TEXT_LIST);
		msg.putByte((byte) type);
		return msg;
	}


	// ---------------- 国家 ----------------

	public static Message createCountryCreateCondition() {
		Message msg = new Message(CG_COUNTRY_Create_Condition);
		return msg;
	}

	public static Message createCountryActiveMsg(int countryID) {
		Message msg = new Message(CG_COUNTRY_ACTIVATE);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createCountryCreateMsg(String name) {
		Message msg = new Message(CG_COUNTRY_CREATE);
		msg.putString(name);
		return msg;
	}

	public static Message createCountryAfficheModifyMsg(String notice) {
		Message msg = new Message(CG_COUNTRY_MODIFY_NOTICE);
		// The notice message carries sub-type 0 for the notice text; createCountryChangeName sends
		// 1 for the name.
		msg.putByte((byte) 0);
		msg.putString(notice);
		return msg;
	}

	public static Message createCountryChangeName(String name) {
		Message msg = new Message(CG_COUNTRY_MODIFY_NOTICE);
		msg.putByte((byte) 1);
		msg.putString(name);
		return msg;
	}

	public static Message createCountryApply(int countryID) {
		Message msg = new Message(CG_COUNTRY_APPLY);
		// Country applications lead with 0, soldier applications with 1, under the same type.
		msg.putByte((byte) 0);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createCountryTaxRate(int countryID, short taxRate) {
		Message msg = new Message(CG_COUNTRY_SET_TAX);
		msg.putInt(countryID);
		msg.putShort((short) taxRate);
		return msg;
	}

	public static Message createCountryEnterRate(int countryID, int money1, int money3) {
		Message msg = new Message(CG_COUNTRY_SET_ENTRYTAX);
		msg.putInt(countryID);
		msg.putInt(money1);
		msg.putInt(money3);
		return msg;
	}

	public static Message createCountryRecruitMsg(int countryID, boolean isOpen) {
		// The message type itself is chosen by isOpen; the body is the same.
		Message msg = new Message(isOpen ? CG_COUNTRY_RECRUIT_OPEN : CG_COUNTRY_RECRUIT_CLOSE);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createBrowseCountryInfoMsg(int countryID, byte type) {
		Message msg = new Message(CG_COUNTRY_CHECK);
		msg.putInt(countryID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createCountryChangeResource(int fromID, int toID, int num) {
		Message msg = new Message(CG_COUNTRY_EXCHAGE_STORAGE_ITEM);
		msg.putInt(fromID);
		msg.putInt(toID);
		msg.putInt(num);
		return msg;
	}

	public static Message createCountryBookMsg(byte type) {
		Message msg = new Message(CG_COUNTRY_COMMAND_EXCUTE);
		msg.putByte((byte) type);
		// The one-argument form always sends a value of 0.
		msg.putInt(0);
		return msg;
	}

	public static Message createCountryBookMsg(byte type, int value) {
		Message msg = new Message(CG_COUNTRY_COMMAND_EXCUTE);
		msg.putByte((byte) type);
		msg.putInt(value);
		return msg;
	}

	public static Message createCountryStorageList(boolean isSystem) {
		Message msg = new Message(CG_STORAGE_LIST);
		// Leads with 1 for country storage, then whether it is the system part.
		msg.putByte((byte) 1);
		msg.putBoolean(isSystem);
		return msg;
	}

	public static Message createCountryStoragePut(short slotPos, int count, int itemID, int contribution) {
		Message msg = new Message(CG_COUNTRY_DONATE_ITEM);
		msg.putShort((short) slotPos);
		msg.putShort((short) count);
		msg.putInt(itemID);
		msg.putInt(contribution);
		return msg;
	}

	public static Message createCountryStorageGet(boolean isSystem, long uid) {
		Message msg = new Message(CG_COUNTRY_GET_STORAGE_ITEM);
		msg.putBoolean(isSystem);
		msg.putLong(uid);
		return msg;
	}

	public static Message createCountryStorageDel(long uid) {
		Message msg = new Message(CG_COUNTRY_DELETE_STORAGE_ITEM);
		msg.putLong(uid);
		return msg;
	}

	public static Message createCountryGetEnterMoney(int countryID) {
		Message msg = new Message(CG_COUNTRY_ENTER_TAXT);
		// Sub-type 0 asks for the entry fee; createJumpCountryMessage sends 1 with the payment to
		// enter.
		msg.putByte((byte) 0);
		msg.putInt(countryID);
		return msg;
	}

	public static Message createJumpCountryMessage(int countryID, int type, int money1, int money3) {
		Message msg = new Message(CG_COUNTRY_ENTER_TAXT);
		msg.putByte((byte) 1);
		msg.putInt(countryID);
		msg.putByte((byte) type);
		msg.putInt(money1);
		msg.putInt(money3);
		return msg;
	}

	public static Message createCountryLeaveMsg() {
		Message msg = new Message(CG_COUNTRY_PEOPLE_LEAVE);
		return msg;
	}

	public static Message createCountryMemberListMsg(int countryID, byte rankID, short fromPos, int loadNum, byte status) {
		Message msg = new Message(CG_COUNTRY_PEOPLE_LIST);
		// Member lists lead with 0, soldier lists with 1, under the same type.
		msg.putByte((byte) 0);
		msg.putInt(countryID);
		msg.putByte((byte) rankID);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		msg.putByte((byte) status);
		return msg;
	}

	public static Message createCountryMemberAppleListMsg(short fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_APPLY_LIST);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createCountryApplyDealMsg(int playerID, boolean isYes) {
		Message msg = new Message(CG_COUNTRY_APPLY_HANDLE);
		// The country form leads with 0 and has no soldier type byte.
		msg.putByte((byte) 0);
		msg.putInt(playerID);
		msg.putBoolean(isYes);
		return msg;
	}

	public static Message createCountryDelMemMsg(int playerID) {
		Message msg = new Message(CG_COUNTRY_PEOPLE_REMOVE);
		// Leads with 0 for a country member, where the soldier form leads with 1.
		msg.putByte((byte) 0);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createCountryListMsg(byte buildingID, short fromPos, int loadNum) {
		Message msg = new Message(CG_COUNTRY_LIST);
		msg.putByte((byte) buildingID);
		msg.putShort((short) fromPos);
		msg.putByte((byte) loadNum);
		return msg;
	}

	public static Message createCountryAdjustJobMessage(int playerID, int type, int grade) {
		Message msg = new Message(CG_COUNTRY_APOINT_PEOPLE);
		msg.putInt(playerID);
		msg.putByte((byte) type);
		msg.putByte((byte) grade);
		return msg;
	}

	public static Message createCountryBecomeKingMessage(int playerID) {
		Message msg = new Message(CG_COUNTRY_KING_TRANSFER);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createCountryPeopleDonate(int type, int value) {
		Message msg = new Message(CG_COUNTRY_PEOPLE_DONATE);
		msg.putByte((byte) type);
		msg.putInt(value);
		return msg;
	}

	public static Message createCountryExchargeData() {
		Message msg = new Message(CG_COUNTRY_GET_EXCHARGE_LIST);
		return msg;
	}

	public static Message createCountryCanBuildList() {
		Message msg = new Message(CG_COUNTRY_STATIC_BUILDING_LIST);
		return msg;
	}

	public static Message createCountryBuildingUpgradeMsg(int npcID, int buildID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_UPGRADE);
		msg.putInt(npcID);
		// The building id is sent as one byte after the NPC id.
		msg.putByte((byte) buildID);
		return msg;
	}

	public static Message createCountryBuildingRemoveMsg(int npcID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_REMOVE);
		msg.putInt(npcID);
		return msg;
	}

	public static Message createCountryBuildInfo(int npcID) {
		Message msg = new Message(CG_COUNTRY_BUILDING_Require);
		msg.putInt(npcID);
		return msg;
	}


	// ---------------- 社交, 组队 ----------------

	public static Message createRelationAddById(byte type, Integer id) {
		Message msg = new Message(CG_RELATION_ADD);
		msg.putByte((byte) type);
		// The MAIL_SEND_* constants also mark how the relation target is named.
		msg.putByte((byte) MAIL_SEND_ID);
		// intValue is called on id, so this overload needs a non-null Integer.
		msg.putInt(id.intValue());
		return msg;
	}

	public static Message createRelationAddById(byte type, int id) {
		Message msg = new Message(CG_RELATION_ADD);
		msg.putByte((byte) type);
		msg.putByte((byte) MAIL_SEND_ID);
		msg.putInt(id);
		return msg;
	}

	public static Message createRelationAddByName(byte type, String name) {
		Message msg = new Message(CG_RELATION_ADD);
		msg.putByte((byte) type);
		msg.putByte((byte) MAIL_SEND_NAME);
		msg.putString(name);
		return msg;
	}

	public static Message createRelationAddByUid(byte type, String uid) {
		Message msg = new Message(CG_RELATION_ADD);
		msg.putByte((byte) type);
		msg.putByte((byte) MAIL_SEND_UID);
		msg.putString(uid);
		return msg;
	}

	public static Message createRelationDel(byte type, int playerID) {
		Message msg = new Message(CG_RELATION_DELETE);
		msg.putByte((byte) type);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createRelationAddMaster(int playerID) {
		Message msg = new Message(CG_RELATION_MASTER_ADD);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createRelationDelMaster(int playerID) {
		Message msg = new Message(CG_RELATION_MASTER_DELETE);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createRelationList(byte type, byte typed, short page) {
		// Two type bytes, then the page as a short.
		Message msg = new Message(CG_RELATION_LIST);
		msg.putByte((byte) type);
		msg.putByte((byte) typed);
		msg.putShort((short) page);
		return msg;
	}

	public static Message createPlayerSee(int playerID) {
		Message msg = new Message(CG_ACTOR_SEE);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createFriendFind(int playerID, int type) {
		Message msg = new Message(CG_Firend_Find);
		msg.putInt(playerID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createRelationFly(int playerID) {
		Message msg = new Message(CG_RELATION_FLY);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createPartnerFly() {
		Message msg = new Message(CG_PARTNER_FLY);
		return msg;
	}

	public static Message createPartnerAdd() {
		Message msg = new Message(CG_RELATION_PARTNER_ADD);
		return msg;
	}

	public static Message createPartnerDel() {
		Message msg = new Message(CG_RELATION_PARTNER_DELETE);
		return msg;
	}

	public static Message createInviteTeamMsg(byte type, int playerID) {
		Message msg = new Message(CG_TEAM_INVITE);
		// The type byte comes before the target player id; the team setting message uses the same
		// layout.
		msg.putByte((byte) type);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createSetTeamMsg(byte type, int playerID) {
		Message msg = new Message(CG_TEAM_SET);
		msg.putByte((byte) type);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createSelfLeaveTeamMsg() {
		Message msg = new Message(CG_TEAM_LEAVE_SELF);
		return msg;
	}


	// ---------------- 怪物档案, 运镖, 成就, 名片, 城市 ----------------

	public static Message createMonsterBookList(int type, int page, int perPage) {
		Message msg = new Message(CG_MONSTER_BOOK_LIST);
		// The type as a byte, the page as a short, the page size as a byte.
		msg.putByte((byte) type);
		msg.putShort((short) page);
		msg.putByte((byte) perPage);
		return msg;
	}

	public static Message createMonsterBookDetail(short monsterID) {
		Message msg = new Message(CG_MONSTER_BOOK_DETAIL);
		msg.putShort((short) monsterID);
		return msg;
	}

	public static Message createEscortRefreshMsg(short round) {
		// The reply type is also pushed by the server and handled by Escort.doEscortRefresh.
		Message msg = new Message(CG_TASK_ESCORT_REFURBISH);
		msg.putShort((short) round);
		return msg;
	}

	public static Message createEscortEventMsg(int eventID) {
		Message msg = new Message(CG_TASK_ESCORT_CHOICE_EVENT);
		msg.putInt(eventID);
		return msg;
	}

	public static Message createEscortPostQuit() {
		Message msg = new Message(CG_TASK_ESCORT_CANCEL);
		return msg;
	}

	public static Message createEscortMoveMsg(int pointID) {
		Message msg = new Message(CG_TASK_ESCORT_MOVE);
		msg.putInt(pointID);
		return msg;
	}

	public static Message createAchieveGetInfo() {
		Message msg = new Message(CG_ACHIEVEMENT_GETINFO);
		return msg;
	}

	public static Message createAchieveList(int type, int pageIndex, int pageSize) {
		Message msg = new Message(CG_ACHIEVEMENT_GETLIST);
		msg.putByte((byte) type);
		msg.putShort((short) pageIndex);
		msg.putByte((byte) pageSize);
		return msg;
	}

	public static Message createAchieveGainReward(int achieveID, int bigType) {
		Message msg = new Message(CG_ACHIEVEMENT_GAINREWARD);
		msg.putInt(achieveID);
		msg.putByte((byte) bigType);
		return msg;
	}

	public static Message createAchieveTitleList() {
		Message msg = new Message(CG_TITLE_GETLIST);
		return msg;
	}

	public static Message createAchieveUseTitle(int titleID) {
		Message msg = new Message(CG_TITLE_USE);
		msg.putInt(titleID);
		return msg;
	}

	public static Message createPlayerCardGenerateMsg(short titleID, byte background, byte style, String signature) {
		// Title id as a short, background and style as bytes, then the signature text.
		Message msg = new Message(CG_CARD_GENERATE);
		msg.putShort((short) titleID);
		msg.putByte((byte) background);
		msg.putByte((byte) style);
		msg.putString(signature);
		return msg;
	}

	public static Message createPlayerCardViewMsg(int playerID) {
		Message msg = new Message(CG_CARD_GET);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createBrowseCityInfoMsg(int playerID) {
		Message msg = new Message(CG_CITY_INFO);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createJumpCityMessage(int playerID, int type) {
		Message msg = new Message(CG_SCENE_GO_CITY);
		// The reply is self-handled like a map jump: a data block with the city's map.
		msg.putInt(playerID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createGetCityMoneyMsg(int masterID) {
		Message msg = new Message(CG_CITY_EXTRACT_MONEY);
		msg.putInt(masterID);
		return msg;
	}

	public static Message createModifyCityNameMsg(int masterID, String name) {
		Message msg = new Message(CG_CITY_CHANGE_NAME);
		msg.putInt(masterID);
		msg.putString(name);
		return msg;
	}

	public static Message createModifyCitySignMsg(int masterID, String sign) {
		Message msg = new Message(CG_CITY_CHANGE_SIGN);
		msg.putInt(masterID);
		msg.putString(sign);
		return msg;
	}


	// ---------------- 充值, VIP ----------------

	public static Message createUCPayInfoList() {
		Message msg = new Message(CG_BILL_GETLIST);
		return msg;
	}

	public static Message createUCPay_Android(int payID) {
		Message msg = new Message(CG_BILL_UC_ANDRIOD_NEW);
		msg.putInt(payID);
		return msg;
	}

	public static Message createUCPay_Java(int payID) {
		Message msg = new Message(CG_BILL_UC_JAVA);
		msg.putInt(payID);
		return msg;
	}

	public static Message createPayInfoBill(int payID, String card, String password) {
		// Pay id, then the card number and password strings.
		Message msg = new Message(CG_BILL_DOCARDPAY);
		msg.putInt(payID);
		msg.putString(card);
		msg.putString(password);
		return msg;
	}

	public static Message createPayInfoZhiFuBao(int payID) {
		Message msg = new Message(CG_BILL_DOALIPAY);
		msg.putInt(payID);
		return msg;
	}

	public static Message createVIPList() {
		Message msg = new Message(CG_VIP_LIST);
		return msg;
	}

	public static Message createVIPBuy(int itemID) {
		Message msg = new Message(CG_VIP_BUY);
		msg.putInt(itemID);
		return msg;
	}

	public static Message createVIPInfo() {
		Message msg = new Message(CG_VIP_INFO);
		return msg;
	}


	// ---------------- 聊天 ----------------

	public static Message createChatMsg(int channel, String text, int toID) {
		Message msg = new Message(CG_CHAT_SUBMIT);
		// Channel as a byte, then the text, then the target id.
		msg.putByte((byte) channel);
		msg.putString(text);
		msg.putInt(toID);
		return msg;
	}

	public static Message createChatSeeItem(int playerID, short[] itemIDList) {
		Message msg = new Message(CG_CHAT_SEE_ITEM);
		msg.putInt(playerID);
		// The item ids go as a count byte followed by shorts, matching the item block of chat
		// messages.
		putShortArray(msg, itemIDList);
		return msg;
	}

	public static Message createChatSeeMission(int playerID, short[] missionIDList) {
		Message msg = new Message(CG_CHAT_SEN_MISSION);
		msg.putInt(playerID);
		putShortArray(msg, missionIDList);
		return msg;
	}

	public static Message createChatSeeBattle(int playerID, byte[] battleIndexList) {
		Message msg = new Message(CG_CHAT_SEN_Report);
		msg.putInt(playerID);
		// The battle indexes are sent as a count byte followed by single bytes.
		putByteArray(msg, battleIndexList);
		return msg;
	}


	// ---------------- 徒弟 ----------------

	public static Message createPetSeeMsg(short slotPos) {
		Message msg = new Message(CG_PET_SEE);
		msg.putShort((short) slotPos);
		return msg;
	}

	public static Message createPetInfoMsg(int subType, Object[] params) {
		Message msg = new Message(CG_PET_INFO);
		// Sub-type byte, then the params written by their Java type.
		msg.putByte((byte) subType);
		putObjects(msg, params);
		return msg;
	}

	public static Message createPetChangeName(short slotPos, String name) {
		Message msg = new Message(CG_PET_CHANGE_NAME);
		msg.putShort((short) slotPos);
		msg.putString(name);
		return msg;
	}

	public static Message createGetPetInfo3() {
		Message msg = new Message(CG_PET_INFO3);
		return msg;
	}


	// ---------------- 祝福, 登录奖励, 活动 ----------------

	public static Message createBlessShow(int type) {
		Message msg = new Message(CG_Bless_Show);
		// The show and run messages take the same type byte.
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createBlessRun(int type) {
		Message msg = new Message(CG_Bless_Running);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createBlessHistoryList(int page, int pageCount) {
		Message msg = new Message(CG_Bless_Player_List);
		msg.putShort((short) page);
		msg.putByte((byte) pageCount);
		return msg;
	}

	public static Message createBlessReplaceBuff() {
		Message msg = new Message(CG_Bless_Ask_Replace);
		return msg;
	}

	public static Message createLoginRewardList() {
		Message msg = new Message(CG_Login_Day_Reward_List);
		return msg;
	}

	public static Message createLoginRewardGet(int dayNum) {
		Message msg = new Message(CG_Login_Day_Reward_Get);
		// The day number is sent as a short.
		msg.putShort((short) dayNum);
		return msg;
	}

	public static Message createActivityList() {
		Message msg = new Message(CG_ACTIVE_LIST);
		return msg;
	}

	public static Message createActivityHortationList() {
		Message msg = new Message(CG_ACTIVE_REWARDS);
		return msg;
	}

	public static Message createActivityFind(int activityID) {
		Message msg = new Message(CG_ACTIVE_FIND);
		msg.putInt(activityID);
		return msg;
	}

	public static Message createGetActivityReward() {
		Message msg = new Message(CG_ACTIVE_REWARD);
		return msg;
	}


	// ---------------- 战斗, 竞技场 ----------------

	public static Message createBattleAskMsg(int groupID, int npcID) {
		Message msg = new Message(CG_FIGHT_Monster_Ask);
		// Group id as a short and NPC id as a byte; the reply is self-handled through
		// GameWorld.processBattleAsk.
		msg.putShort((short) groupID);
		msg.putByte((byte) npcID);
		return msg;
	}

	public static Message createBattleCancleWaitMsg() {
		Message msg = new Message(CG_FIGHT_Cancle_Wait);
		return msg;
	}

	public static Message createBattleHelpMsg(short mapID, short groupID, byte npcID) {
		Message msg = new Message(CG_FIGHT_Monster_Help);
		msg.putShort((short) mapID);
		msg.putShort((short) groupID);
		msg.putByte((byte) npcID);
		return msg;
	}

	public static Message createEnterRemoteBattle(int groupID) {
		// The reply is a self-handled battle start record.
		Message msg = new Message(CG_FIGHT_ENTER_BATTLE);
		msg.putShort((short) groupID);
		return msg;
	}

	public static Message createBattleUpdate(String battleID, int type, int round, int money, int item) {
		Message msg = new Message(CG_FIGHT_BATTLE_UPDATE);
		// The battle id, then action type, round, money and item; the reply is a round update
		// checked against the same battleID.
		msg.putString(battleID);
		msg.putInt(type);
		msg.putShort((short) round);
		msg.putInt(money);
		msg.putInt(item);
		return msg;
	}

	public static Message createBattleReportUpdate(String battleID, int round, int playerID) {
		Message msg = new Message(CG_FIGHT_REPORT_NEXT);
		msg.putString(battleID);
		msg.putShort((short) round);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createBattleEscape(int type, int money, int item) {
		// The reply is processed by processBattleEscapeMsg.
		Message msg = new Message(CG_FIGHT_Monster_OUT);
		msg.putInt(type);
		msg.putInt(money);
		msg.putInt(item);
		return msg;
	}

	public static Message createSinglePkMsg(int playerID) {
		// The reply starts a battle through processBattleStartMsg.
		Message msg = new Message(CG_FIGHT_Single_Pk_Online);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createFightSeeInterMsg(int playerID) {
		Message msg = new Message(CG_FIGHT_SEE_IN);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createFightSeeQuitMsg(int type) {
		Message msg = new Message(CG_FIGHT_SEE_OUT);
		msg.putInt(type);
		return msg;
	}

	public static Message createBattleSaveMsg(String name, long battleID) {
		Message msg = new Message(CG_FIGHT_Collection);
		msg.putString(name);
		msg.putLong(battleID);
		return msg;
	}

	public static Message createGetBattleSaveListMsg() {
		Message msg = new Message(CG_FIGHT_Report_List);
		return msg;
	}

	public static Message createBattleReport(long battleID, byte battleType, int arg) {
		// The reply is a self-handled start record for replaying the saved battle.
		Message msg = new Message(CG_FIGHT_Report);
		msg.putLong(battleID);
		msg.putByte((byte) battleType);
		msg.putInt(arg);
		return msg;
	}

	public static Message createArenaListMsg(short shopID, byte type) {
		Message msg = new Message(CG_ARENA_GetArenaInfo);
		msg.putShort((short) shopID);
		msg.putByte((byte) type);
		return msg;
	}

	public static Message createArenaFightMsg(String arenaID, int playerID) {
		// The arena id is a string and the target an int.
		Message msg = new Message(CG_ARENA_Challenge);
		msg.putString(arenaID);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createArenaRankMsg(byte rankType, byte pageSize, short page) {
		Message msg = new Message(CG_ARENA_GetRunningRank);
		msg.putByte((byte) rankType);
		msg.putByte((byte) pageSize);
		msg.putShort((short) page);
		return msg;
	}


	// ---------------- 相册 (PHOTO_* 发往相册服务器) ----------------

	public static Message createPhotoUpLoad(byte imgType, int size) {
		Message msg = new Message(PHOTO_UPLOAD);
		// Image type as a byte, then the upload size as an int.
		msg.putByte((byte) imgType);
		msg.putInt(size);
		return msg;
	}

	public static Message createPhotoDel(int photoID) {
		Message msg = new Message(CG_ALBUMS_PHOTO_DELETE);
		msg.putInt(photoID);
		return msg;
	}

	public static Message createPhotoAlbumsMsg(int playerID) {
		Message msg = new Message(CG_ALBUMS_CHECK);
		msg.putInt(playerID);
		return msg;
	}

	public static Message createPhotoViewList(int playerID, boolean isCheckNew) {
		// Player id, then whether to check for new photos.
		Message msg = new Message(PHOTO_LIST);
		msg.putInt(playerID);
		msg.putBoolean(isCheckNew);
		return msg;
	}

	public static Message createPhotoView(int photoID) {
		Message msg = new Message(PHOTO_DETAIL);
		msg.putInt(photoID);
		return msg;
	}

	public static Message createGetAlbumsListMsg(int filter, String name, int pageSize, int page) {
		Message msg = new Message(CG_ALBUMS_LIST);
		// Filter byte, name, page size byte, page as a short.
		msg.putByte((byte) filter);
		msg.putString(name);
		msg.putByte((byte) pageSize);
		msg.putShort((short) page);
		return msg;
	}

	public static Message createPhotoCommentListMsg(int playerID, int pageSize, int page) {
		Message msg = new Message(PHOTO_COMMENT_LIST);
		msg.putInt(playerID);
		msg.putByte((byte) pageSize);
		msg.putShort((short) page);
		return msg;
	}

	public static Message createPhotoContentMsg(int playerID, String content) {
		Message msg = new Message(CG_ALBUMS_COMMENT_WORD);
		msg.putInt(playerID);
		msg.putString(content);
		return msg;
	}

	public static Message createPhotoLoveMsg(int playerID, boolean isLove) {
		Message msg = new Message(CG_ALBUMS_LOVE);
		msg.putInt(playerID);
		msg.putBoolean(isLove);
		return msg;
	}

	public static Message createPhotoUpDownMsg(int playerID, byte type) {
		Message msg = new Message(CG_ALBUMS_COMMENT_SIMPLE);
		msg.putInt(playerID);
		msg.putByte((byte) type);
		return msg;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// 写字段的辅助
	// ///////////////////////////////////////////////////////////////////////////

	/** byte 数量, 数量*byte */
	private static void putByteArray(Message msg, byte[] list) {
		// A null list is written as count 0; only the low 8 bits of the length are written.
		int size = list == null ? 0 : list.length;
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			msg.putByte(list[i]);
		}
	}

	/** byte 数量, 数量*short */
	private static void putShortArray(Message msg, short[] list) {
		// Same count rule as putByteArray, with each entry written as a short.
		int size = list == null ? 0 : list.length;
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			msg.putShort(list[i]);
		}
	}

	/** byte 数量, 数量*int */
	private static void putIntArray(Message msg, int[] list) {
		// Same count rule as putByteArray, with each entry written as an int.
		int size = list == null ? 0 : list.length;
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			msg.putInt(list[i]);
		}
	}

	/** byte 数量, 每个按其类型写 (Integer int, Short short, Long long, Byte byte, String) */
	private static void putObjects(Message msg, Object[] list) {
		int size = list == null ? 0 : list.length;
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			Object obj = list[i];
			if (obj instanceof Integer) {
				msg.putInt(((Integer) obj).intValue());
			} else if (obj instanceof Short) {
				msg.putShort(((Short) obj).shortValue());
			} else if (obj instanceof Long) {
				msg.putLong(((Long) obj).longValue());
			} else if (obj instanceof Byte) {
				msg.putByte(((Byte) obj).byteValue());
			} else {
				// Anything not matched above, such as a Boolean, is written as its toString text;
				// a null entry goes through putString as null.
				msg.putString(obj == null ? null : obj.toString());
			}
		}
	}

	/** 属性加点: byte 数量, 每个 byte 属性, short 变化 (short[2]) */
	private static void putAttrList(Message msg, Vector list) {
		int size = list == null ? 0 : list.size();
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			// Each element is a short array: index 0 is the attribute, sent as a byte, and index 1
			// is the change.
			short[] att = (short[]) list.elementAt(i);
			msg.putByte((byte) att[0]);
			msg.putShort(att[1]);
		}
	}

	/**
	 * 邮件内容: String 标题, String 内容, int 附送的钱*3, int 收取的钱*3,
	 * byte 附件数, 每个 short 背包位置, short 数量; long 战报id
	 */
	private static void putMail(Message msg, Mail mail) {
		msg.putString(mail.title);
		// The content is taken through getContent(true) rather than read as a field.
		msg.putString(mail.getContent(true));
		msg.putInt(mail.money1);
		msg.putInt(mail.money2);
		msg.putInt(mail.money3);
		msg.putInt(mail.reqMoney1);
		msg.putInt(mail.reqMoney2);
		msg.putInt(mail.reqMoney3);
		Vector items = new Vector();
		// Null slots in attachItem are skipped, so the count written matches the entries that
		// follow.
		for (int i = 0; mail.attachItem != null && i < mail.attachItem.length; i++) {
			if (mail.attachItem[i] != null) {
				items.addElement(mail.attachItem[i]);
			}
		}
		msg.putByte((byte) items.size());
		for (int i = 0; i < items.size(); i++) {
			Item item = (Item) items.elementAt(i);
			msg.putShort(item.slotPos);
			msg.putShort(item.quantity);
		}
		// The battle report id is always written last, attachments or not.
		msg.putLong(mail.battleUID);
	}

	/** 摆摊物品: byte 数量, 每个 short 背包位置, int 物品id, short 数量, int 价格*3 */
	private static void putShopItems(Message msg, Vector items) {
		int size = items == null ? 0 : items.size();
		msg.putByte((byte) size);
		for (int i = 0; i < size; i++) {
			// The list must hold ShopItem objects; each is written as slot, id, quantity and three
			// prices.
			ShopItem item = (ShopItem) items.elementAt(i);
			msg.putShort(item.slotPos);
			msg.putInt(item.id);
			msg.putShort(item.quantity);
			msg.putInt(item.money1);
			msg.putInt(item.money2);
			msg.putInt(item.money3);
		}
	}

	/** 要地图图片时带上当前地图缺的图片id和调色板键 (GameMap.getReqImageAndPlList) */
	private static void putImageList(Message msg, int dataFlag) {
		// The image list is written only when the flag asks for map images; with no current map
		// the count is 0.
		if (Tool.isBit(Define.DATA_MAP_IMAGE, dataFlag)) {
			putShortArray(msg, GameWorld.gameMap == null ? null : GameWorld.gameMap.getReqImageAndPlList());
		}
	}
}

/*
 * Tests MsgHandler's HTTP transport against a local HttpServer on a free port. The server records
 * every raw query and replies from a scripted queue. When the queue is empty it sends a 200 reply
 * holding no messages. The application properties point both the login URL and the WAP gateway at
 * this server, and the login server is opened before each test and closed after it. frame writes
 * replies in the layout the handler reads, and its timestamp 7 shows whether a reply was taken.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.common.Tool;
import com.hz.net.HttpConnector;
import com.hz.net.HttpThread;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The transport of MsgHandler against a scripted HTTP server: the request encoding, the reply framing
 * (several messages in one reply, an error reply, a dropped batch), the line probe through the WAP gateway
 * setting and the retry and error path.
 */
@RunWith(MidpTestRunner.class)
public class MsgHandlerTest {

	private HttpServer server;
	/** What the server answers, one entry a request: a status code and a body. */
	private final List<Object[]> script = new ArrayList<Object[]>();
	/**
	 * The raw query strings the server saw, in arrival order, shared with the server's thread
	 * under the script lock.
	 */
	private final List<String> queries = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which the properties below read back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				Object[] answer;
				synchronized (script) {
					queries.add(x.getRequestURI().getRawQuery());
					// Recording the query and taking the answer under one lock keeps each query
					// paired with the reply it got.
					answer = script.isEmpty() ? new Object[] { 200, frame() } : script.remove(0);
				}
				byte[] body = (byte[]) answer[1];
				x.getResponseHeaders().add("Content-Type", "audio/midi");
				x.sendResponseHeaders((Integer) answer[0], body.length);
				x.getResponseBody().write(body);
				x.close();
			}
		});
		server.start();
		Properties props = new Properties();
		props.setProperty("loginUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/login");
		props.setProperty("wapGateway", "127.0.0.1:" + server.getAddress().getPort());
		// These must be in place before the GameMIDlet is built, so the new instance reads them.
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = props;
		new GameMIDlet();
		GameWorld.globalControlList.removeAllElements();
		// The proxy flag is cleared so the line-probe test can see it turn true.
		HttpConnector.proxy = false;
		assertTrue(MsgHandler.openLoginServer());
	}

	@After
	public void stop() {
		MsgHandler.closeConnect();
		server.stop(0);
	}

	/** A reply: int timestamp, short count, then ushort size, short type, body for each message. */
	static byte[] frame(Message... msgs) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Every reply carries timestamp 7. MsgHandler.timeStamp is compared against it to tell
		// whether a batch was taken.
		out.writeInt(7);
		out.writeShort(msgs.length);
		for (Message m : msgs) {
			byte[] body = m.toBytes();
			// The size counts the four header bytes. An empty body gives 4, as in the probe query
			// 00041390.
			out.writeShort(body.length + 4);
			out.writeShort(m.getType());
			out.write(body);
		}
		return bytes.toByteArray();
	}

	private void answer(int status, byte[] body) {
		synchronized (script) {
			script.add(new Object[] { status, body });
		}
	}

	@Test
	public void requestCarriesTheMessageAndTheSyncQueueInTheReplyFraming() throws Exception {
		GameWorld.ukey = 77;
		GameWorld.sessionID = 5;
		Message chat = MsgHandler.createChatMsg(1, "hi", -1);
		// The chat goes onto the sync queue and rides in the same request as the login, after it.
		MsgHandler.addSyncMessage(chat);
		Message login = MsgHandler.createUserLoginMsg("ab", "c");
		answer(200, frame(new Message(ProtocolDefine.LC_PLAYER_LOGIN)));
		MsgHandler.waitForRequest(login);
		// count 2; login: size 4+4+3, type 5002, "ab", "c"; chat: size 4+9, type 13509, 1, "hi", -1
		assertEquals("P=77&S=5&D=0002" + "000b138a" + "00026162" + "000163"
				+ "000d34c5" + "01" + "00026869" + "ffffffff", queries.get(0));
		// Once sent, the queue is empty: past its four-character prefix, the sync data is the
		// empty string.
		assertEquals("", MsgHandler.getSyncMessageData(null, true).substring(4));
	}

	@Test
	public void awaitedReplyIsReturnedAndTheOtherMessagesOfTheBatchAreHandledLater() throws Exception {
		GameWorld.createMyPlayer(9);
		Message push = new Message(ProtocolDefine.CG_ACTOR_ATTRIBUTE_UPDATE);
		push.putByte((byte) 1);
		push.putByte((byte) 10); // copper
		push.putInt(250);
		Message reply = new Message(ProtocolDefine.CG_MAIL_DETAIL);
		reply.putInt(42);
		answer(200, frame(push, reply));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createMailDetailMsg(3L)));
		// The awaited reply is the mail detail: its int 42 is what getReceiveMsg returns.
		assertEquals(42, MsgHandler.getReceiveMsg().getInt());
		assertEquals(7, MsgHandler.timeStamp);
		// The copper push came first in the same batch, but it is still queued and the money stays
		// 0 until handleMessages runs.
		assertEquals(0, GameWorld.myPlayer.money3);
		MsgHandler.handleMessages();
		assertEquals(250, GameWorld.myPlayer.money3);
	}

	@Test
	public void errorReplyOrDroppedBatchFailsTheWait() throws Exception {
		GameWorld.createMyPlayer(9);
		Message error = new Message(ProtocolDefine.CG_ERROR_NOTIFY);
		error.putByte((byte) -1);
		error.putString("密码错误！");
		answer(200, frame(error));
		assertFalse(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg("ab", "x")));
		// A CG_ERROR_NOTIFY reply makes the wait fail and leaves no received message.
		assertNull(MsgHandler.getReceiveMsg());

		// the count promises two messages and only one follows: the whole batch is dropped
		Message push = new Message(ProtocolDefine.CG_ACTOR_ATTRIBUTE_UPDATE);
		push.putByte((byte) 1);
		push.putByte((byte) 10);
		push.putInt(250);
		byte[] body = frame(push, new Message(ProtocolDefine.CG_MAIL_DETAIL));
		// Byte 5 is the low byte of the count, written after the four-byte timestamp. Setting it
		// to 3 makes the reply announce three messages while only two follow.
		body[5] = 3;
		answer(200, body);
		// The timestamp is reset so the test can show that the dropped batch's 7 is not taken.
		MsgHandler.timeStamp = 0;
		assertFalse(MsgHandler.waitForRequest(MsgHandler.createMailDetailMsg(3L)));
		MsgHandler.handleMessages();
		assertEquals(0, GameWorld.myPlayer.money3);
		// nor is its timestamp taken
		assertEquals(0, MsgHandler.timeStamp);
	}

	@Test
	public void lineProbeGoesThroughTheWapGatewaySetting() throws Exception {
		// the line's host is not reachable from here; only the gateway of the setting is
		ServerInfo line = new ServerInfo();
		line.httpUrl = "http://line.invalid/game";
		HttpThread.addOpenConnect(line);
		// Waits up to 400 times 25 ms for the background probe to set connResult.
		for (int i = 0; i < 400 && line.connResult == 0; i++) {
			Tool.sleep(25);
		}
		assertEquals(1, line.connResult);
		assertTrue(HttpConnector.proxy);
		// The probe reached the local server as a single message with an empty body, so the
		// request went through the gateway.
		assertTrue(queries.get(0).endsWith("&D=0001" + "00041390"));
	}

	@Test
	public void failedRequestIsResentAndAfterFiveFailuresDroppedToTheErrorStage() throws Exception {
		answer(500, new byte[0]);
		answer(503, new byte[0]);
		answer(200, frame(new Message(ProtocolDefine.CG_MAIL_DETAIL)));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createMailDetailMsg(3L)));
		assertEquals(3, queries.size());
		// The resend after the two failures carries the same query as the first try.
		assertEquals(queries.get(0), queries.get(2));

		for (int i = 0; i < 5; i++) {
			answer(500, new byte[0]);
		}
		assertFalse(MsgHandler.waitForRequest(MsgHandler.createMailDetailMsg(4L)));
		// The second request reached the server five times, 8 queries in all minus the first 3,
		// before the wait gave up.
		assertEquals(8, queries.size());
		Control change = (Control) GameWorld.globalControlList.lastElement();
		assertNotNull(change);
		assertEquals(GameCanvas.STAGE_ERROR, change.int0);
	}

	@Test
	public void aBrokenLineLogsBackInAndARefusedLoginGivesTheNetworkError() throws Exception {
		ServerInfo line = new ServerInfo();
		line.httpUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/game";
		for (int refused = 0; refused < 2; refused++) {
			GameWorld.globalControlList.removeAllElements();
			MsgHandler.openGameServer(line);
			GameWorld.createMyPlayer(9);
			MsgHandler.msgReceiveTag = MsgHandler.MSG_RECEIVE_HTTP;
			// the connector's resends are nearly spent
			HttpConnector.errorCounter = HttpConnector.HTTP_RETRY_TIME - 1;
			Message login = new Message(ProtocolDefine.LC_PLAYER_LOGIN);
			login.putLong(8);
			login.putInt(6);
			login.putString("");
			Message error = new Message(ProtocolDefine.CG_ERROR_NOTIFY);
			error.putByte((byte) -1);
			error.putString("密码错误！");
			Message enter = new Message(ProtocolDefine.CG_LOGIN_ACTORENTER);
			enter.putInt(0);
			answer(200, frame()); // the probe
			// The first pass answers with a login that carries session 6; the second pass answers
			// with an error notice instead.
			answer(200, frame(refused == 0 ? login : error));
			answer(200, frame(enter));
			MsgHandler.logicAutoLogin();
			// The break-line mark is set at once; the login then runs on another thread, which the
			// loop waits for, up to 200 times 50 ms.
			assertTrue(GameWorld.isWorldSetting(GameWorld.WORLD_SETTING_IS_BREAK_LINE));
			for (int i = 0; i < 200 && GameWorld.isWorldSetting(GameWorld.WORLD_SETTING_IS_BREAK_LINE); i++) {
				Tool.sleep(50);
			}
			Control change = (Control) GameWorld.globalControlList.lastElement();
			// A completed login leads to the world check stage, and a refused one leads to the
			// error stage.
			assertEquals(refused == 0 ? GameCanvas.STAGE_CONN_WORLD_CHECK : GameCanvas.STAGE_ERROR, change.int0);
		}
		// The session 6 from the first pass's login is still there, since the second pass's
		// refusal does not replace it.
		assertEquals(6, GameWorld.sessionID);
	}
}

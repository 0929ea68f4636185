package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.common.Tool;
import com.hz.net.HttpConnector;
import com.hz.net.HttpThread;
import com.solmetro.mmo2.GameStandIn;

import java.util.Properties;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Register, log in, fetch the server list, probe the line and read its roles through MsgHandler against the
 * game-server stand-in.
 */
@RunWith(MidpTestRunner.class)
public class LoginRoundTripTest {

	private GameStandIn game = new GameStandIn(0);

	@Before
	public void start() throws Exception {
		game.start(null);
		Properties props = GameStandIn.jad();
		game.point(props);
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = props;
		new GameMIDlet();
		HttpConnector.proxy = false;
		GameWorld.ukey = 0;
		GameWorld.sessionID = 0;
	}

	@After
	public void stop() {
		MsgHandler.closeConnect();
		game.stop();
	}

	@Test
	public void registeredAccountLogsInAndGetsItsLine() {
		assertTrue(MsgHandler.openLoginServer());
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createCheckEditionMsg((byte) 0)));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserRegisterMsg("hero01", "secret", "")));
		assertFalse(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg("hero01", "wrong")));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createUserLoginMsg("hero01", "secret")));
		assertTrue(GameWorld.sessionID != 0);
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createAreaLineListMsg()));
		ServerInfo area = (ServerInfo) ServerInfo.gameAreaList.elementAt(0);
		ServerInfo line = (ServerInfo) area.getLineList().elementAt(0);
		assertEquals("http://127.0.0.1:" + game.server.getPort() + "/game", line.httpUrl);
		// the line probe goes through the WAP gateway setting, and so does all that follows it
		HttpThread.addOpenConnect(line);
		for (int i = 0; i < 400 && line.connResult == 0; i++) {
			Tool.sleep(25);
		}
		assertEquals(1, line.connResult);
		assertTrue(HttpConnector.proxy);
		assertTrue(MsgHandler.openGameServer(line));
		assertTrue(MsgHandler.waitForRequest(MsgHandler.createPlayerListMsg()));
		assertEquals(0, GameCanvas.countCharListPlayer());
	}
}

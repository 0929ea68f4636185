/*
 * Runs as a plain JUnit test with no game runner. It parses a server area with two lines through
 * ServerInfo.fromBytes. It then saves the last line played with saveRMS and reads it back with
 * loadRMS. The loaded record is matched against the line objects held in gameAreaList.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hz.net.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

public class ServerInfoTest {

	private static void putRecord(Message msg, int id, String name, String url, int lines) {
		msg.putInt(id);
		msg.putString(name);
		msg.putString("(新)");
		msg.putString("流畅");
		msg.putInt(2);
		msg.putBoolean(false);
		msg.putString(url);
		// The line count comes last; that many line records follow the area in the same message.
		msg.putByte((byte) lines);
	}

	@Test
	public void areaListAndLastLineSurviveTheSystemRecord() throws Exception {
		Message msg = new Message(5007);
		// An area with 2 lines and no URL of its own, followed by its two lines, each with no
		// lines under it.
		putRecord(msg, 1, "一区", "", 2);
		putRecord(msg, 11, "一线", "http://127.0.0.1:8001/g", 0);
		putRecord(msg, 12, "二线", "http://127.0.0.1:8002/g", 0);
		msg.reset();
		ServerInfo area = ServerInfo.fromBytes(msg);
		assertFalse(area.isSingleLineArea());
		ServerInfo line = (ServerInfo) area.getLineList().elementAt(1);
		assertEquals("http://127.0.0.1:8002/g", line.httpUrl);
		// A line record with a count of 0 counts as a single-line area.
		assertTrue(((ServerInfo) area.getLineList().elementAt(0)).isSingleLineArea());

		ServerInfo.gameAreaList = null;
		// With no area list, there is nothing to match the last server against, so the result is
		// null.
		assertNull(ServerInfo.getLastServerInfo());
		ServerInfo.setLastServerInfo(line);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ServerInfo.saveRMS(new DataOutputStream(baos));
		// The last server is changed before loading, so the load must bring back the line that was
		// saved.
		ServerInfo.setLastServerInfo((ServerInfo) area.getLineList().elementAt(0));
		ServerInfo.loadRMS(new DataInputStream(new ByteArrayInputStream(baos.toByteArray())));
		assertEquals("二线", ServerInfo.getLastLoginName());
		ServerInfo.gameAreaList = new Vector();
		ServerInfo.gameAreaList.addElement(area);
		// With the area list set, the loaded record resolves to the very line object held in that
		// list.
		assertSame(line, ServerInfo.getLastServerInfo());
		assertTrue(line.equal(ServerInfo.getLastServerInfo()));
	}
}

package com.hz.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.actor.NPC;
import com.hz.core.Define;
import com.hz.net.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** MsgHandler.processDataBlockFlagMsg on a small world: the player, a map and its NPCs and image. */
@RunWith(MidpTestRunner.class)
public class WorldDataTest {

	@Test
	public void blocksSetThePlayerTheMapTheNpcsAndTheImages() throws Exception {
		GameWorld.clearAllData();
		Message msg = new Message(com.hz.net.ProtocolDefine.CG_SCENE_WORLDDATA);
		msg.putInt(Define.DATA_PLAYER_DETAIL | Define.DATA_PLAYER_ITEM | Define.DATA_MAP_NORMAL | Define.DATA_NPC_BASE
				| Define.DATA_MAP_IMAGE);
		putPlayer(msg, 1001, "小明", 150);
		msg.putShort((short) 0); // no items
		msg.putShort((short) 7); // map 7, the player at (3, 4)
		msg.putByte((byte) 3);
		msg.putByte((byte) 4);
		putBytes(msg, map("村", 10, 8));
		putBytes(msg, npcs());
		msg.putByte((byte) 1); // one image
		msg.putShort((short) 1001);
		putBytes(msg, new byte[] { 1, 2, 3 });
		msg.reset();

		int stage = GameCanvas.gStage;
		GameCanvas.gStage = GameCanvas.STAGE_WORLD;
		MsgHandler.processDataBlockFlagMsg(msg);
		GameCanvas.gStage = stage;

		assertEquals(1001, GameWorld.myPlayer.getId());
		assertEquals("小明", GameWorld.myPlayer.getName());
		assertEquals(150, GameWorld.myPlayer.hpMax);
		assertTrue(GameWorld.myPlayer.bag != null);
		assertEquals(7, GameWorld.getCurMapID());
		assertEquals(10, GameWorld.gameMap.mapColumns);
		assertEquals(8, GameWorld.gameMap.mapRows);
		assertEquals(3, GameWorld.myPlayer.getGx());
		assertEquals(4, GameWorld.myPlayer.getGy());
		NPC[] npcs = GameWorld.getNPCList();
		assertEquals(1, npcs.length);
		assertEquals("安尚", npcs[0].getName());
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) ResourceHandler.mapImage.get(new Integer(1001)));
		// a new map while in the world goes to the map image stage
		Control change = (Control) GameWorld.globalControlList.lastElement();
		assertEquals(GameCanvas.STAGE_MAP_IMAGE, change.int0);
	}

	/** What Message.getBytes reads: an int length, then the bytes. */
	static void putBytes(Message m, byte[] bytes) {
		m.putInt(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			m.putByte(bytes[i]);
		}
	}

	/** Player.fromBytes, the attribute block of version 0, then no apprentice in battle. */
	static void putPlayer(Message m, int id, String name, int hpMax) {
		m.putInt(id);
		m.putString(name);
		m.putString("");
		m.putString("");
		m.putByte((byte) 1); // sex
		m.putByte((byte) 0); // race
		m.putByte((byte) 2); // job
		m.putByte((byte) 1); // level
		m.putInt(0);
		m.putInt(0);
		m.putInt(0);
		m.putInt(0); // setting
		m.putInt(0); // status
		m.putInt(0); // mode
		m.putInt(-1); // no country
		m.putByte((byte) 0);
		for (int i = 0; i < 4; i++) { // exp, exp max, hp, hp max
			m.putInt(hpMax);
		}
		for (int i = 0; i < 5; i++) { // cp, sp, str, con, dex
			m.putShort((short) 5);
		}
		for (int i = 0; i < 3; i++) { // money
			m.putInt(0);
		}
		m.putByte((byte) 20);
		for (int i = 0; i < 5; i++) { // honor, city, kills, pk wins, pk losses
			m.putInt(0);
		}
		m.putByte((byte) 0);
		m.putInt(-1); // no partner
		m.putString("");
		m.putString("");
		m.putInt(0);
		m.putByte((byte) 0); // item set data
		for (int i = 0; i < 6; i++) {
			m.putByte((byte) 0);
			m.putShort((short) 0);
		}
		m.putByte((byte) 0); // vip
		m.putByte((byte) 0); // attribute version
		m.putInt(hpMax);
		m.putByte((byte) -1); // no apprentice in battle
	}

	/** A map (GameMap.fromBytes) with no images and only the player layer. */
	static byte[] map(String name, int columns, int rows) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(name);
		out.write(new byte[] { (byte) columns, (byte) rows, 0, 0, 0, 1, 4, 0, 0, 0 });
		return bytes.toByteArray();
	}

	/** NPC.loadNPC: one mission NPC. */
	static byte[] npcs() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.write(new byte[] { 0, 1, 0, 0 }); // sign, id, mission group, type mission
		out.writeShort(100);
		out.writeShort(100);
		out.writeUTF("安尚");
		out.writeUTF("欢迎");
		out.writeUTF("");
		out.write(new byte[] { 0, 0 }); // status, dir
		out.writeShort(64);
		out.writeShort(80);
		out.write(new byte[] { 0, 0 });
		out.writeShort(-8);
		out.writeShort(-32);
		out.writeShort(16);
		out.writeShort(32);
		return bytes.toByteArray();
	}
}

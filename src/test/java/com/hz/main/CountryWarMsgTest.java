/*
 * Tests how MsgHandler's private doMessage builds, moves and ends GameCanvas.countryWar from the
 * entry, update and notice messages. The setup clears the war and globalControlList, so a null war
 * or an empty list shows that a message changed nothing. entry() and refresh() write the same
 * refresh block, which the entry message and the update message both carry.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.core.CountryWar;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** How MsgHandler takes a country war's messages: the entry, a cut-short entry, the updates and the notices. */
@RunWith(MidpTestRunner.class)
public class CountryWarMsgTest {

	@Before
	public void player() {
		GameMIDlet.instance = new GameMIDlet();
		GameWorld.createMyPlayer(1001);
		GameWorld.myPlayer.hp = 120;
		GameWorld.globalControlList.removeAllElements();
		// The war is reset because it is a static field that a test before this one may have left
		// set.
		GameCanvas.countryWar = null;
	}

	@Test
	public void theEntryMakesTheWarAndGoesToItsStageACutShortOneNeither() {
		Message cut = new Message(ProtocolDefine.CG_COUNTRY_ENTER);
		// A false first flag cuts the entry short: no war is built and no stage change is queued.
		cut.putBoolean(false);
		receive(cut);
		assertNull(GameCanvas.countryWar);
		assertEquals(0, GameWorld.globalControlList.size());
		receive(entry());
		CountryWar war = GameCanvas.countryWar;
		assertEquals(12, war.buildList.length);
		// Position 6 gives 6 % 6 == 0, so its HP max is 5.
		assertEquals(5, war.getBuildByPos(6).buildHPMax);
		assertEquals(-1, war.mySlotPos);
		assertEquals(GameCanvas.STAGE_COUNTRY_WAR_START, ((Control) GameWorld.globalControlList.lastElement()).int0);
	}

	@Test
	public void updatesMoveTheWarNoticesSetTheDurabilityAndTheLastEndsIt() {
		receive(entry());
		CountryWar war = GameCanvas.countryWar;
		Message update = new Message(ProtocolDefine.CG_COUNTRY_WAR_UPDATE);
		update.putByte((byte) 0);
		refresh(update, 9);
		receive(update);
		// The refresh block placed the player at slot 9, replacing the -1 of the entry.
		assertEquals(9, war.mySlotPos);
		assertEquals(1, war.getBuildByPos(9).armyNum);
		Message notice = new Message(ProtocolDefine.CG_COUNTRY_WAR_NOTICE);
		notice.putByte((byte) 0);
		notice.putByte((byte) 1);
		// Place 9 with its durability set to 2, then the player's HP of 90. The two ints after
		// that are not checked here.
		notice.putByte((byte) 9);
		notice.putByte((byte) 2);
		notice.putInt(90);
		notice.putInt(0);
		notice.putInt(-1);
		receive(notice);
		assertEquals(2, war.getBuildByPos(9).buildHP);
		assertEquals(90, GameWorld.myPlayer.hp);
		Message over = new Message(ProtocolDefine.CG_COUNTRY_WAR_NOTICE);
		// A first byte of 1 ends the war: countryWar goes back to null and the world connection
		// stage is queued.
		over.putByte((byte) 1);
		receive(over);
		assertNull(GameCanvas.countryWar);
		assertEquals(GameCanvas.STAGE_CONN_WORLD, ((Control) GameWorld.globalControlList.lastElement()).int0);
	}

	/** A test war of ten rounds, the player attacking, twelve places (palaces 5, walls 4, towers 3). */
	private static Message entry() {
		Message msg = new Message(ProtocolDefine.CG_COUNTRY_ENTER);
		msg.putBoolean(true);
		msg.putBoolean(true);
		msg.putByte((byte) 10);
		msg.putBoolean(true);
		msg.putByte((byte) 12);
		for (int pos = 0; pos < 12; pos++) {
			// The places repeat every six positions: remainder 0 gives 5, 1 and 2 give 4, 3 to 5
			// give 3. For example, position 8 has remainder 2 and gets 4.
			int hp = pos % 6 == 0 ? 5 : pos % 6 < 3 ? 4 : 3;
			msg.putByte((byte) pos);
			msg.putByte((byte) hp);
			msg.putByte((byte) hp);
			msg.putByte((byte) 0);
		}
		// A slot of -1 gives the player no slot and writes no slot records.
		refresh(msg, -1);
		msg.putByte((byte) 0);
		return msg;
	}

	/** Round 1 ready, 15 s to go, 100 soldiers a side, the player at slot, alone there. */
	private static void refresh(Message msg, int slot) {
		msg.putByte((byte) 1);
		msg.putByte((byte) 1);
		msg.putInt(15000);
		msg.putShort((short) 100);
		msg.putShort((short) 100);
		msg.putByte((byte) slot);
		// The record count is 0 without a slot, otherwise 1, with that one record for the player's
		// slot.
		msg.putByte((byte) (slot < 0 ? 0 : 1));
		if (slot >= 0) {
			msg.putByte((byte) slot);
			msg.putByte((byte) 1);
			msg.putByte((byte) 1);
		}
	}

	private static void receive(Message msg) {
		msg.reset();
		ReflectionHelpers.callStaticMethod(MsgHandler.class, "doMessage", ClassParameter.from(Message.class, msg));
	}
}

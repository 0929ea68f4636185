/*
 * Tests MsgHandler's arena and blessing handling. Each test starts from a new player 1003 and a
 * HeroRank at world place 3 with two beaten guards in money1List. Replies are fed straight to the
 * private doMessage, after setSendMsgObj names the rank and guard they answer. The blessing test
 * instead parses a built show message with Bless.parseBlessfromBytes.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.core.Bless;
import com.hz.core.HeroRank;
import com.hz.gui.GTextArea;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;
import com.hz.ui.UIHandler;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** How the hero rank's challenge replies and the blessing's marks are taken. */
@RunWith(MidpTestRunner.class)
public class ArenaMsgTest {

	private HeroRank rank;
	private ListPlayer guard, other;

	@Before
	public void guards() {
		GameMIDlet.instance = new GameMIDlet();
		GameWorld.createMyPlayer(1003);
		UIHandler.closeAllUI();
		rank = new HeroRank();
		// World place 3 is the value a refused reply must leave alone; the won replies in the
		// tests lower it to 2 and then to 1.
		rank.worldRank = 3;
		guard = guard(1002);
		other = guard(1001);
		// The guard comes first and other comes last in money1List. The second won challenge is
		// against this last entry, and only that one fills info_BattleBack with the box text.
		rank.money1List = new Vector();
		rank.money1List.addElement(guard);
		rank.money1List.addElement(other);
	}

	private static ListPlayer guard(int id) {
		ListPlayer lp = new ListPlayer();
		lp.setId(id);
		lp.setStatus(HeroRank.HERORANK_STATUS_LOSE);
		lp.model = HeroRank.TYPE_MONEY1_PLAYER;
		return lp;
	}

	@Test
	public void aGuardWhoseDetailsDidNotComeIsAskedForThemAgain() {
		// no line to the game server: the request fails
		MsgHandler.closeConnect();
		// The connection is closed, so the open request fails and the guard's HERORANK_IS_LOAD
		// mark is not set.
		HeroRank.doHeroRankOpenPlayer(rank, guard, (byte) 0);
		assertFalse(guard.isTabStatus(Model.HERORANK_IS_LOAD));
	}

	@Test
	public void aRefusedChallengeShowsItsTextAndLeavesTheRank() {
		Message msg = new Message(ProtocolDefine.CG_HERORANK_CHALLENGE);
		// A first byte of -1 marks a refusal; the string after it is the text the test expects in
		// the widget found by event type 203.
		msg.putByte((byte) -1);
		msg.putString("今日的挑战次数已用完！");
		receive(msg, guard);
		assertEquals(2, UIHandler.getTopUI().getType());
		assertEquals("今日的挑战次数已用完！", ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(203)).getText());
		assertEquals(3, rank.worldRank);
		assertEquals(HeroRank.HERORANK_STATUS_LOSE, guard.getStatus());
	}

	@Test
	public void aWonChallengeBeatsTheGuardAndTheRowsLastOneBringsTheBox() {
		// Place 2 with 9 challenges left: the guard turns to WIN, worldRank becomes 2 and
		// challengeTime becomes 9. info_BattleBack stays null because another guard of the row is
		// still unbeaten.
		receive(result(ProtocolDefine.CG_HERORANK_CHALLENGE, 2, 9), guard);
		assertEquals(HeroRank.HERORANK_STATUS_WIN, guard.getStatus());
		assertEquals(2, rank.worldRank);
		assertEquals(9, rank.challengeTime);
		assertNull(rank.info_BattleBack);
		receive(result(ProtocolDefine.CG_HERORANK_CHALLENGE, 1, 8), other);
		assertEquals(1, rank.worldRank);
		assertTrue(rank.info_BattleBack.contains("宝箱奖励"));
	}

	@Test
	public void theBlessingsMarksShowTheWaysToBless() {
		// never blessed: no piety comes, the free blessing is there
		Bless never = Bless.parseBlessfromBytes(show(Bless.BLESS_NEVER, -1));
		assertTrue(never.isBlessNever() && never.haveFreeCount() && never.isNoMoney2Bless());
		assertTrue(never.getItem().getNameInfo(false).contains("狼牙"));
		Bless paid = Bless.parseBlessfromBytes(show(0, 939));
		assertFalse(paid.haveFreeCount() || paid.isNoMoney2Bless() || paid.isNoMoney3Bless());
		assertEquals(939, paid.getMaxPiety());
		Bless over = Bless.parseBlessfromBytes(show(Bless.BLESS_OVER_COUNT, 939));
		assertTrue(over.isOverCount() && over.isNoMoney2Bless() && over.isNoMoney3Bless() && !over.isBlessAgain());
	}

	/** The blessing shown (17006) with this mark and piety and a 狼牙 for the prize. */
	private static Message show(int freeCount, int piety) {
		Message msg = new Message(ProtocolDefine.CG_Bless_Show);
		msg.putString("2026-12-18 00:00");
		msg.putLong(100);
		msg.putLong(1000);
		msg.putInt(10);
		msg.putInt(50);
		msg.putByte((byte) freeCount);
		// The piety short is written only for a mark other than BLESS_NEVER, so a never-blessed
		// message has no piety field.
		if (freeCount != Bless.BLESS_NEVER) {
			msg.putShort((short) piety);
		}
		msg.putBoolean(true);
		msg.putShort((short) 501);
		msg.putByte((byte) 21);
		msg.putShort((short) 501);
		msg.putString("狼牙");
		msg.putByte((byte) 5);
		msg.putString("狼牙");
		msg.putByte((byte) 0);
		msg.putByte((byte) 0);
		msg.putByte((byte) 20);
		msg.putShort((short) 5);
		// Rewinds the message so that parseBlessfromBytes reads it from its first field.
		msg.reset();
		return msg;
	}

	/** A won challenge's reply: the guard beaten, the place, the points and the challenges left. */
	private static Message result(short type, int place, int left) {
		Message msg = new Message(type);
		msg.putByte((byte) 0);
		msg.putByte(HeroRank.HERORANK_STATUS_WIN);
		msg.putInt(place);
		msg.putInt(30);
		msg.putInt(100);
		msg.putByte((byte) 1);
		msg.putShort((short) left);
		return msg;
	}

	/** The reply to a challenge of this guard, as MsgHandler takes it. */
	private void receive(Message msg, ListPlayer lp) {
		// The handler finds the rank and guard a reply belongs to through the send object, so this
		// is set before every reply.
		MsgHandler.setSendMsgObj(new Object[] { rank, lp });
		msg.reset();
		ReflectionHelpers.callStaticMethod(MsgHandler.class, "doMessage", ClassParameter.from(Message.class, msg));
	}
}

/*
 * Tests how MsgHandler's private doMessage builds and drives a battle from server messages. The
 * setup makes player 1001 on a 480 by 800 screen, loads the ID lists and empties
 * globalControlList. After that, the last control in the list is the stage change a message asked
 * for. The start message creates GameCanvas.battle and GameCanvas.battleAni. The round, end and
 * escape messages then act on them, so each test sends a start first.
 */
package com.hz.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belteria.android.MidpTestRunner;
import com.hz.GameMIDlet;
import com.hz.actor.Monster;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** How MsgHandler takes a battle's messages: its start, its rounds and their end, an escape. */
@RunWith(MidpTestRunner.class)
public class BattleMsgTest {

	@Before
	public void player() {
		GameMIDlet.instance = new GameMIDlet();
		// Both the canvas size and the view's UI limits are set before the ID lists load and the
		// battle is built.
		GameCanvas.SCREEN_WIDTH = GameView.uiMaxWidth = 480;
		GameCanvas.SCREEN_HEIGHT = GameView.uiMaxHeight = 800;
		ResourceHandler.loadAllIDList();
		GameWorld.createMyPlayer(1001);
		// The HP is set to 120 so the test can see the start message's 100 take its place.
		GameWorld.myPlayer.hpMax = 120;
		GameWorld.myPlayer.hp = 120;
		GameWorld.myPlayer.expMax = 100;
		GameWorld.globalControlList.removeAllElements();
	}

	@Test
	public void theStartPutsThePlayerItselfIntoItsOwnBattleOnly() {
		receive(start(Battle.REMOTE));
		Battle battle = GameCanvas.battle;
		assertSame(GameWorld.myPlayer, battle.playerList[0]);
		assertEquals(0, GameWorld.myPlayer.position);
		// The HP of 100 comes from the start message's own record for the player, not from the 120
		// set up.
		assertEquals(100, GameWorld.myPlayer.hp);
		assertTrue(battle.playerList[Battle.LEFT_MAX_POS] instanceof Monster);
		assertEquals(50, battle.playerList[Battle.LEFT_MAX_POS].hp);
		assertEquals(GameCanvas.STAGE_BATTLE_START, ((Control) GameWorld.globalControlList.lastElement()).int0);
		// watching: its record there is another's
		receive(start(Battle.REMOTE | Battle.OB));
		// With the OB flag added, slot 0 holds a separate record built from the same data, not
		// GameWorld.myPlayer.
		assertNotSame(GameWorld.myPlayer, GameCanvas.battle.playerList[0]);
	}

	@Test
	public void roundsOfAnotherBattleAreLeftAndTheLastRoundEndsItWithTheRewards() {
		receive(start(Battle.REMOTE));
		Battle battle = GameCanvas.battle;
		// A round for battle B9 does not match the running B1, so getRound stays 0 and no
		// animation is queued.
		receive(round("B9", 1, Battle.RESULT_NONE));
		assertEquals(0, battle.getRound);
		receive(round("B1", 1, Battle.RESULT_NONE));
		assertEquals(1, battle.getRound);
		assertEquals(1, GameCanvas.battleAni.countPlanSequence());
		assertFalse(battle.isFinish());
		// The end data is appended to the final round, right after its result byte, and the
		// handler reads it as one message.
		Message last = round("B1", 2, Battle.RESULT_LEFT_WIN);
		end(last, 30, 20);
		receive(last);
		assertTrue(battle.isFinish());
		assertEquals(7L, battle.saveBattleID);
		assertEquals(30, GameWorld.myPlayer.exp);
		assertEquals(20, GameWorld.myPlayer.money3);
		// The message argument prints the whole reward text if the prefix check fails.
		assertTrue(GameCanvas.battleAni.rewardInfo, GameCanvas.battleAni.rewardInfo.startsWith("经验+30\n"));
	}

	@Test
	public void aFailedEscapeGoesOnAndOneThatWorksEndsTheBattle() {
		receive(start(Battle.REMOTE));
		BattleAniEngine battleAni = GameCanvas.battleAni;
		// The escape tag is set by hand, as if the player had asked to flee, so the test can see a
		// failed reply clear it.
		battleAni.setTag(BattleAniEngine.TAG_IS_ESCAPE, true);
		Message escape = new Message(ProtocolDefine.CG_FIGHT_Monster_OUT);
		escape.putByte(Battle.ESCAPE_FAILED);
		receive(escape);
		assertFalse(battleAni.isTag(BattleAniEngine.TAG_IS_ESCAPE));
		assertFalse(GameCanvas.battle.isFinish());
		escape = new Message(ProtocolDefine.CG_FIGHT_Monster_OUT);
		escape.putByte(Battle.ESCAPE_SUCCESS);
		// A successful escape carries the same end data as a final round, here with no experience
		// and no copper.
		end(escape, 0, 0);
		receive(escape);
		assertTrue(GameCanvas.battle.isFinish());
		// result has no accessor here, so it is read by reflection and compared as a byte.
		assertEquals(Battle.RESULT_BATTLE_ESCAPE, (byte) ReflectionHelpers.getField(GameCanvas.battle, "result"));
	}

	/** The battle B1 of this type: the player (HP 100) at 0, a wolf (HP 50) at 20. */
	private static Message start(int type) {
		Message msg = new Message(ProtocolDefine.CG_FIGHT_ENTER_BATTLE);
		msg.putString("B1");
		msg.putInt(type);
		msg.putInt(1001);
		msg.putShort((short) 0);
		// The count 2 matches the two fighter records written after it.
		msg.putByte((byte) 2);
		fighter(msg, 1001, 0, 3, "小明", 100);
		msg.putInt(0);
		msg.putInt(0);
		fighter(msg, 1, Battle.LEFT_MAX_POS, 2, "野狼", 50);
		return msg;
	}

	private static void fighter(Message msg, int id, int pos, int type, String name, int hp) {
		msg.putInt(id);
		msg.putByte((byte) pos);
		msg.putByte((byte) type);
		msg.putString(name);
		// The HP is written twice, and both fields take the same value.
		msg.putInt(hp);
		msg.putInt(hp);
		msg.putInt(0);
		msg.putInt(500);
	}

	/** A round of this battle: the player bites the wolf for 19. */
	private static Message round(String battleID, int round, byte result) {
		// The player at position 0 uses skill 1210 on the wolf at LEFT_MAX_POS. The effect of -19
		// would leave the wolf's 50 HP at 31.
		Control skill = Control.createBattleUseSkillControl(0, 1, 1210, 0, null);
		skill.targetPos = new byte[] { Battle.LEFT_MAX_POS };
		skill.subControls = new Control[] { Control.createBattleTargetEffect(Battle.LEFT_MAX_POS, -19, 2, 0) };
		Message msg = new Message(ProtocolDefine.CG_FIGHT_BATTLE_UPDATE);
		msg.putString(battleID);
		msg.putShort((short) round);
		// One encoded control follows, the skill built above, in the form its toBytes gives.
		msg.putByte((byte) 1);
		WorldDataTest.putBytes(msg, skill.toBytes());
		msg.putByte(result);
		return msg;
	}

	/** The end: HP 90 of 120, no pet, report 7, then this much experience and copper, no level, no items, no kills. */
	private static void end(Message msg, int exp, int money3) {
		msg.putInt(90);
		msg.putInt(120);
		msg.putInt(-1);
		msg.putInt(0);
		msg.putLong(7L);
		msg.putInt(exp);
		msg.putInt(0);
		msg.putInt(0);
		msg.putInt(money3);
		msg.putBoolean(false);
		msg.putBoolean(false);
		msg.putByte((byte) 0);
	}

	/**
	 * Rewinds the built message and hands it to the private doMessage, as a reply from the server
	 * would be.
	 */
	private static void receive(Message msg) {
		msg.reset();
		ReflectionHelpers.callStaticMethod(MsgHandler.class, "doMessage", ClassParameter.from(Message.class, msg));
	}
}

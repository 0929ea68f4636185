package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.gui.GIcon;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.DropHandler;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.ui.UIHandler;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The battle jobs, as a player does them. */
public class BattleJobsTest extends GameTestCase {

	@Test
	public void aMonsterIsFoughtAndWon() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		fight("野狼");
		// the player on the left, the wolf on the right
		assertSame(me, GameCanvas.battle.playerList[0]);
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		// the wolf falls and drops its money and things to pick up: the end has not come yet
		assertTrue(state(), screen.waitFor(() -> ReflectionHelpers.getStaticField(DropHandler.class, "dropList") != null, WAIT));
		over();
		String won = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(1804)).getText();
		assertTrue(won, won.contains("经验+30") && won.contains("20铜钱"));
		GContainer slot = (GContainer) UIHandler.getTopUI().getGWindowByEventType(1805).getJavaChild(0);
		assertEquals("狼牙", ((GLabel) slot.getJavaChildByEvent(1808)).getText());
		// the item won, shown by 查看 and by a tap on its slot
		tap(((GContainer) UIHandler.getTopUI().getGWidgetByEventType(1809).getParent()).getJavaChild(0));
		assertTrue(alert(), alert().contains("狼牙"));
		closeAlert(18);
		tap(slot);
		assertTrue(alert(), alert().contains("狼牙"));
		closeAlert(18);
		leave();
		// two bites of the wolf, 12 less the role's con of 5 each
		assertEquals(me.hpMax - 14, me.hp);
		assertEquals(30, me.exp);
		assertEquals(120, me.money3);
		assertEquals(1, me.bag.getItemNumByID(501));
	}

	@Test
	public void theWolfIsEscaped() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		fight("野狼");
		escape();
		over();
		assertEquals(720, title());
		leave();
		// bitten before, nothing won
		assertTrue(me.hp < me.hpMax);
		assertEquals(0, me.exp);
	}

	@Test
	public void theWolfKingCannotBeEscapedAndTheFightIsLost() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		fight("狼王");
		escape();
		// it is level 5, the role level 1: the escape fails and the fight goes on
		assertTrue(screen.waitFor(() -> !GameCanvas.battleAni.isTag(BattleAniEngine.TAG_IS_ESCAPE), WAIT));
		over();
		assertEquals(721, title());
		leave();
		// back with a tenth of its life
		assertEquals(me.hpMax / 10, me.hp);
	}

	@Test
	public void aPackForTwoWaitsAndTheResidentAnswersTheCallForHelp() {
		toLoginScreen();
		enterWorld();
		ask("狼群");
		String text = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(601)).getText();
		assertTrue(text, text.contains("还需要等待/c9900001/p人"));
		// 呼叫战友: 侠客甲 comes, and the two fight the three wolves
		tap(waitMenuRow(0));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertSame(GameWorld.myPlayer, GameCanvas.battle.playerList[0]);
		assertEquals("侠客甲", GameCanvas.battle.playerList[1].getName());
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS + 2].getName());
		// won: the slot shows the one 红宝石 won (no count), not the three the bag holds now
		over();
		GContainer slot = (GContainer) UIHandler.getTopUI().getGWindowByEventType(1805).getJavaChild(0);
		assertEquals("红宝石", ((GLabel) slot.getJavaChildByEvent(1808)).getText());
		assertEquals(-1, (int) ReflectionHelpers.getField(slot.getJavaChildByEvent(1807), "number"));
	}

	@Test
	public void aPackForTwoIsLeftAndThenFoughtAlone() {
		toLoginScreen();
		enterWorld();
		ask("狼群");
		// 退出等待
		tap(waitMenuRow(3));
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		ask("狼群");
		// 单独挑战
		tap(waitMenuRow(2));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertSame(GameWorld.myPlayer, GameCanvas.battle.playerList[0]);
		assertEquals(null, GameCanvas.battle.playerList[1]);
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS + 2].getName());
	}

	@Test
	public void aCallForHelpInTheChatIsAnsweredAndTheTwoFight() throws Exception {
		toLoginScreen();
		enterWorld();
		// 侠客甲 waits for the pack and calls for help: its line comes in the map's chat
		Resident friend = new Resident(game, "friend01");
		friend.send(12516, (short) 3, (byte) 21);
		friend.send(12518, (short) 1, (short) 3, (byte) 21);
		GWidget chat = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21013);
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		GWindow log = UIHandler.getTopUI().getGWindowByEventType(7201);
		assertTrue(state(), screen.waitFor(() -> log.getChildNum() == 1, WAIT));
		frameOver();
		tap(log.getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "协助战斗"));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertEquals("侠客甲", GameCanvas.battle.playerList[0].getName());
		assertSame(GameWorld.myPlayer, GameCanvas.battle.playerList[1]);
	}

	@Test
	public void aBattleWonIsSavedAndPlayedAgainFromThePlayerInfo() {
		toLoginScreen();
		enterWorld();
		// saving is for VIP roles: the test makes the role one for 30 days, and the player refreshes (菜单, 系统, 刷新)
		java.util.Map<Integer, Object> roles = ReflectionHelpers.getField(game.server, "roles");
		Object role = roles.get(Integer.valueOf(GameWorld.getPlayerID()));
		ReflectionHelpers.setField(role, "vipLevel", (byte) 1);
		ReflectionHelpers.setField(((Object[]) ReflectionHelpers.getField(role, "items"))[15], "expireMinutes", 30 * 24 * 60);
		openMenu();
		tap(21012);
		waitTop(70);
		tap(menuRow(7002, "刷新"));
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.isVIP(), WAIT));
		fight("野狼");
		over();
		tap(1809);
		form("首胜");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
		// 人物, 社交: the saved battle, played
		GWidget info = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21005);
		tapWorld(info.getXX() + info.getW() / 2, info.getYY() + info.getH() / 2, () -> isTop(21));
		tap(2105);
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2425).getJavaChild(0);
		assertEquals("首胜", ((GLabel) row.getJavaChildByEvent(2427)).getText());
		tap(row.getJavaChildByEvent(2428));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isTypeBit(Battle.REPORT));
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
	}

	@Test
	public void aBattleShownInTheChatIsWatchedAsItsReport() throws Exception {
		toLoginScreen();
		enterWorld();
		// 侠客甲 runs from a wolf, saves that battle and shows it in the map's chat
		Resident friend = new Resident(game, "friend01");
		friend.send(12516, (short) 1, (byte) 5);
		java.io.DataInputStream escaped = friend.send(12511, 1, 0, 0);
		assertEquals(1, escaped.readByte());
		escaped.skipBytes(16);
		long report = escaped.readLong();
		friend.send(12514, "逃跑", (int) (report >> 32), (int) report);
		friend.send(13509, (byte) 2, "看我/a00", -1);
		GWidget chat = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21013);
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		GWindow log = UIHandler.getTopUI().getGWindowByEventType(7201);
		assertTrue(state(), screen.waitFor(() -> log.getChildNum() == 1, WAIT));
		frameOver();
		tap(log.getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "查看战斗"));
		waitTop(1);
		tap(menuRow(102, "逃跑"));
		// the report plays, and then the world is back
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isTypeBit(Battle.REPORT));
		assertEquals("侠客甲", GameCanvas.battle.playerList[0].getName());
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
	}

	@Test
	public void aPlayerNearbyIsChallengedToADuel() {
		toLoginScreen();
		enterWorld();
		// the test makes the role strong enough to win
		java.util.Map<Integer, Object> roles = ReflectionHelpers.getField(game.server, "roles");
		ReflectionHelpers.setField(roles.get(Integer.valueOf(GameWorld.getPlayerID())), "str", (short) 30);
		nearby("侠客甲", "决斗");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isTypeBit(Battle.PK));
		assertSame(GameWorld.myPlayer, GameCanvas.battle.playerList[0]);
		assertEquals("侠客甲", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		over();
		assertEquals(712, title());
		leave();
		// 人物, 社交: the duel won
		GWidget info = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21005);
		tapWorld(info.getXX() + info.getW() / 2, info.getYY() + info.getH() / 2, () -> isTop(21));
		tap(2105);
		assertEquals("1", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(2410)).getText());
		assertEquals("100%", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(2412)).getText());
	}

	@Test
	public void theFightOfAPlayerNearbyIsWatchedAndLeft() {
		toLoginScreen();
		enterWorld();
		// 侠客乙 fights wolves all the time
		nearby("侠客乙", "观战");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isViewBattle());
		assertEquals("侠客乙", GameCanvas.battle.playerList[0].getName());
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		// 退出观战: back in the world
		UIHandler panel = ReflectionHelpers.getField(GameCanvas.battleAni.battlePanel, "orderPanelUI");
		GWidget leave = panel.getGWidgetByEventType(1703);
		assertTrue(leave.isShow());
		screen.tap(leave.getXX() + leave.getW() / 2, leave.getYY() + leave.getH() / 2);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
	}

	/** From the world: the row of this player in the nearby list (ui/37), and this row of its menu. */
	private void nearby(String name, String row) {
		openMenu();
		tap(21015);
		waitTop(37);
		tap(rowOf(3706, name));
		waitTop(5);
		tap(menuRow(102, row));
	}

	/** Taps the monster NPC of this name until its fight begins. */
	private void fight(String name) {
		tapNPC(name, () -> GameCanvas.battle != null);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
	}

	/** Taps the monster NPC of this name until its wait menu shows. */
	private void ask(String name) {
		tapNPC(name, 6);
	}

	/** The rows of the wait menu: 呼叫战友, 呼叫好友, 单独挑战, 退出等待. */
	private static GWidget waitMenuRow(int row) {
		return UIHandler.getTopUI().getGWindowByEventType(602).getJavaChild(row);
	}

	/** Taps 脱离 on the battle panel once it shows, and confirms. */
	private void escape() {
		UIHandler panel = ReflectionHelpers.getField(GameCanvas.battleAni.battlePanel, "orderPanelUI");
		GWidget button = panel.getGWidgetByEventType(1701);
		assertTrue(state(), screen.waitFor(() -> button.isShow(), WAIT));
		screen.tap(button.getXX() + button.getW() / 2, button.getYY() + button.getH() / 2);
		confirm();
	}

	/** The image set of the battle-over title: won, escaped, lost. */
	private static int title() {
		return ((GIcon) UIHandler.getTopUI().getGWidgetByEventType(1813)).geticonRes().getNameID();
	}

	/** Waits for the battle-over screen. */
	private void over() {
		waitTop(18);
	}

	/** Leaves the battle-over screen for the world. */
	private void leave() {
		tap(1810);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
	}
}

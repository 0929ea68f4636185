package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The jobs of the arena, the hero rank and the blessing, as a player does them. */
public class ArenaJobsTest extends GameTestCase {

	/** Talks to the special-shop NPC of this name and takes its one choice; this UI opens. */
	private void open(String npc, int type) {
		tapNPC(npc, 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(type);
	}

	private static String text(int event) {
		GWidget w = UIHandler.getTopUI().getGWidgetByEventType(event);
		return w instanceof GTextArea ? ((GTextArea) w).getText() : ((GLabel) w).getText();
	}

	private static String text(GWidget row, int event) {
		return ((GLabel) ((GContainer) row).getJavaChildByEvent(event)).getText();
	}

	/** Confirms the yes/no question on top (ui/4) and returns its text. */
	private String confirmQuestion() {
		waitTop(4);
		String question = text(401);
		confirm();
		return question;
	}

	@Test
	public void aRingIsChallengedAndWonAndTheRankingShowsIt() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		open("擂台官", 51);
		GWidget ring = UIHandler.getTopUI().getGWindowByEventType(5104).getJavaChild(0);
		assertEquals("侠客乙", text(ring, 5108));
		assertEquals("100铜钱", text(ring, 5110));
		tap(((GContainer) ring).getJavaChildByEvent(5112));
		assertTrue(confirmQuestion().startsWith("你要使用20铜钱挑战1~30级擂台的吗？"));
		// fought out at once: the result, and the fight to watch
		waitTop(4);
		assertEquals("挑战成功\n是否播放战斗？", text(401));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isTypeBit(Battle.ARENA));
		assertEquals("侠客乙", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		// the fee paid, the pool won
		assertEquals(180, me.money3);
		open("擂台官", 51);
		assertEquals(me.getName(), text(UIHandler.getTopUI().getGWindowByEventType(5104).getJavaChild(0), 5108));
		tap(99);
		open("擂台榜官", 52);
		assertEquals("您的排名为：1名  连胜:1次  积分：10", text(5205));
		assertEquals(me.getName(), text(UIHandler.getTopUI().getGWindowByEventType(5206).getJavaChild(0), 5208));
		// the points: the beaten holder with its 2 second
		tap(5203);
		GWidget second = UIHandler.getTopUI().getGWindowByEventType(5206).getJavaChild(1);
		assertEquals("侠客乙", text(second, 5208));
		assertEquals("2", text(second, 5210));
	}

	@Test
	public void aTeamChallengesTheTeamRingAndHearsTheResult() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		open("团队擂台官", 51);
		GWidget ring = UIHandler.getTopUI().getGWindowByEventType(5104).getJavaChild(0);
		tap(((GContainer) ring).getJavaChildByEvent(5112));
		confirm();
		assertEquals("团队擂台需要队长带领队伍挑战！", alert());
		tap(203);
		tap(99);
		// 侠客甲 joins the team; the two challenge the ring of 侠客乙
		openMenu();
		tap(21015);
		waitTop(37);
		tap(((GContainer) ((GContainer) rowOf(3706, "侠客甲")).getJavaChildByEvent(20108)).getJavaChild(0));
		screen.pump(6000);
		tap(3704);
		assertTrue(state(), screen.waitFor(() -> me.isLeader(), WAIT));
		tap(99);
		open("团队擂台官", 51);
		ring = UIHandler.getTopUI().getGWindowByEventType(5104).getJavaChild(0);
		assertEquals("侠客乙", text(ring, 5108));
		tap(((GContainer) ring).getJavaChildByEvent(5112));
		confirm();
		// the members answer, and the result comes to the leader
		waitTop(4);
		assertEquals("你的队伍挑战成功，成为新的擂主！", text(401));
		tap(403);
		// 20 for each of the two, and the pool of 200
		assertTrue(state(), screen.waitFor(() -> me.money3 == 260, WAIT));
	}

	@Test
	public void aGuardAboveIsBeatenAndItsPlaceTaken() {
		toLoginScreen();
		enterWorld();
		open("英雄榜官", 90);
		// the residents above the new role are its guards
		assertEquals("3", text(9004));
		assertEquals("10", text(9012));
		tap(rowOf(9014, "侠客乙"));
		waitTop(91);
		tap(9108);
		// the fight plays as its report, then the rank is back
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		assertTrue(GameCanvas.battle.isTypeBit(Battle.HERORANK));
		assertEquals("侠客乙", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && isTop(90), WAIT));
		frameOver();
		assertEquals("2", text(9004));
		assertEquals("9", text(9012));
		assertEquals("30 / 100", text(9008));
		GWidget beaten = rowOf(9014, "侠客乙");
		assertTrue(((GContainer) beaten).getJavaChildByEvent(9018).isShow());
		// a guard beaten is not fought again
		tap(beaten);
		waitTop(91);
		tap(9108);
		assertEquals("你已经击败了该守卫！", alert());
		tap(203);
		tap(9020);
		assertEquals("侠客甲", text(UIHandler.getTopUI().getGWindowByEventType(9201).getJavaChild(0), 9206));
		assertEquals(GameWorld.myPlayer.getName(), text(UIHandler.getTopUI().getGWindowByEventType(9201).getJavaChild(1), 9206));
		tap(9021);
		GWidget fight = UIHandler.getTopUI().getGWindowByEventType(9301).getJavaChild(0);
		assertEquals(9305, fight.getEventType());
		assertEquals("侠客乙", text(fight, 9303));
	}

	@Test
	public void blessingsDrawIntoTheBagAndTooLittleMoneyIsRefused() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		open("明王使者", 76);
		assertEquals("尚未进行过祈福", text(7611));
		int items = me.bag.getItemNumByID(301) + me.bag.getItemNumByID(401), best = 0;
		for (int i = 0; i < 3; i++) {
			tap(7609);
			confirm();
			waitTop(80);
			best = Math.max(best, Integer.parseInt(text(8001)));
			// the powers drawn and the one item added, a 金创药 or a 红宝石
			String reward = text(8002);
			assertTrue(reward, reward.matches("(?s).*天上掉下一个东西！\n(金创药|红宝石) x 1\n"));
			if (i == 0) {
				// the first blessing's powers taken
				Matcher attack = Pattern.compile("攻击 \\+(\\d+)/p").matcher(reward);
				assertTrue(reward, attack.find());
				tap(8005);
				assertEquals("恭喜属性替换成功！", alert());
				tap(203);
				assertEquals(Integer.parseInt(attack.group(1)), me.blessPowerValue1);
			} else {
				tap(99);
			}
			waitTop(76);
		}
		assertEquals(items + 3, me.bag.getItemNumByID(301) + me.bag.getItemNumByID(401));
		assertEquals(String.valueOf(best), text(7611));
		// the free ones used, 声望 is wanting
		tap(7608);
		assertTrue(alert().startsWith("你的金钱不足，还差"));
		tap(203);
		tap(7612);
		waitTop(77);
		assertEquals(me.getName(), text(UIHandler.getTopUI().getGWindowByEventType(7701).getJavaChild(2), 7703));
	}
}

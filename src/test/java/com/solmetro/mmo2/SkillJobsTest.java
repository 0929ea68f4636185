package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.core.Skill;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of skills, the apprentice (徒弟) and the guards (侍卫), as a player does them. */
public class SkillJobsTest extends GameTestCase {

	@Test
	public void theSkillsAreListedSwitchedAimedAndDropped() {
		toLoginScreen();
		createRole();
		// the switch and the target are offered from level 15
		ReflectionHelpers.setField(role(), "level", (byte) 15);
		enterRole();
		openMenu();
		tap(21007);
		waitTop(21);
		// the page opens on what can be learnt; the learnt list holds the job's first skill
		assertEquals("可学武功列表", text(2316));
		tap(2320);
		Skill skill = (Skill) GameWorld.myPlayer.skillList.elementAt(0);
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(0);
		assertEquals(skill.getSkillNameInfo((byte) 1), ((GLabel) row.getJavaChildByEvent(2304)).getText());
		assertTrue(row.getJavaChildByEvent(2324).isFocus());
		// its level is in its name, with no 已学满 beside it
		assertNull(row.getJavaChildByEvent(2311));
		// a tap tells the skill
		tap(row);
		Object frame = UIHandler.getTopUI().getFrameContainer().getJavaTopDraw(0);
		assertTrue(state(), screen.waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(frame, "text")).contains(skill.info), WAIT));
		// switched off, then aimed at the lowest life
		tap(row.getJavaChildByEvent(2324));
		assertTrue(state(), screen.waitFor(() -> !skill.isOpen, WAIT));
		row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(0);
		assertFalse(row.getJavaChildByEvent(2324).isFocus());
		tap(row.getJavaChildByEvent(2318));
		waitTop(1);
		tap(menuRow(102, "低HP目标"));
		assertTrue(state(), screen.waitFor(() -> skill.target == 3, WAIT));
		assertEquals("低HP", ((GLabel) ((GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(0)).getJavaChildByEvent(2318)).getText());
		// dropped: the list is empty, and the stand-in knows it
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(0)).getJavaChildByEvent(2306));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.skillList.isEmpty() && UIHandler.getTopUI().getGWindowByEventType(2301).getChildNum() == 0, WAIT));
	}

	@Test
	public void theTeacherTeachesForMoneyAndRefusesWhatTheRoleCannotPayOrIsTooYoungFor() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		tapNPC("武功师傅", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(36);
		// the fourth wants level 10
		learn(3);
		assertEquals("等级不足，需要10级！", alert());
		closeAlert(3);
		leave();
		// the second: 50 铜钱
		Skill second = learn(1);
		assertTrue(state(), screen.waitFor(() -> me.getSkillLevelByID(second.id) == 1, WAIT));
		// the congratulation over the description shows whole
		GTextArea told = (GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301);
		assertTrue(state(), screen.waitFor(() -> (int) ReflectionHelpers.getField(told, "alertCount") > 0
				&& told.getH() == told.countTotalLineHeight(0), WAIT));
		assertEquals(50, me.money3);
		leave();
		// the third costs 300: the game says so before it asks
		learn(2);
		assertTrue(alert().startsWith("铜钱"));
		closeAlert(3);
		assertEquals(2, me.skillList.size());
	}

	@Test
	public void theApprenticeIsSeenRenamedAndLearnsItsMastersSkill() {
		toLoginScreen();
		createRole();
		// 声望 to pay the rename with
		ReflectionHelpers.setField(role(), "money2", 80);
		enterRole();
		openMenu();
		// the one apprentice opens at once
		tap(21008);
		waitTop(63);
		assertEquals("石头", text(2111));
		assertEquals("休息中", text(6308));
		assertEquals("1级", text(2113));
		// an empty name changes nothing, a bad one is refused, a good one costs 50 声望
		rename("");
		assertEquals("石头", text(2111));
		rename("石头!");
		assertEquals("徒弟的名字须为2到6个汉字、字母或数字！", alert());
		closeAlert(63);
		rename("阿福");
		assertTrue(state(), screen.waitFor(() -> "阿福".equals(text(2111)), WAIT));
		assertEquals(30, GameWorld.myPlayer.money2);
		// it learns the skill its master knows
		tap(6303);
		Skill mine = (Skill) GameWorld.myPlayer.skillList.elementAt(0);
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(0);
		assertEquals(mine.id, ((Skill) row.getObj()).id);
		assertEquals("0/1", ((GLabel) row.getJavaChildByEvent(2311)).getText());
		GWidget learn = row.getJavaChildByEvent(2311);
		tapWorld(learn.getXX() + learn.getW() / 2, learn.getYY() + learn.getH() / 2, () -> isTop(3));
		waitTop(3);
		tap(UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(0));
		MyPet pet = (MyPet) UIHandler.getUIByType(63).getUIObject().getPlayer();
		assertTrue(state(), screen.waitFor(() -> pet.getSkillLevelByID(mine.id) == 1, WAIT));
		// learnt as far as its master knows it: the window offers nothing more
		assertEquals(1, UIHandler.getTopUI().getGWindowByEventType(302).getChildNum());
		assertEquals(95, pet.energy);
		// sent to fight from its screen
		GWindow rows = UIHandler.getTopUI().getGWindowByEventType(302);
		tap(rows.getJavaChild(rows.getChildNum() - 1));
		waitTop(63);
		tap(6301);
		tap(25202);
		assertTrue(state(), screen.waitFor(() -> "出战中".equals(text(6308)), WAIT));
		// back in from the role list it is still in battle: its panel on the world, and its screen opens
		back(-1);
		openMenu();
		tap(21012);
		waitTop(70);
		tap(menuRow(7002, "角色列表"));
		enterRole();
		openMenu();
		assertTrue(WorldPanel.gameworldPanelUI.getGWidgetByEventType(20011).isShow());
		tap(21008);
		waitTop(63);
		assertEquals("出战中", text(6308));
	}

	@Test
	public void aGuardIsHiredSetToFightFightsBesideItsMasterAndIsDismissed() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		tapNPC("侍卫统领", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(60);
		assertEquals("侍卫商店", text(6004));
		assertEquals("刀客", name(0));
		// 铁卫 costs more than the role has
		row(2);
		tap(25207);
		confirm();
		assertTrue(alert().startsWith("铜钱"));
		closeAlert(61);
		back(60);
		row(0);
		tap(25207);
		confirm();
		assertEquals("雇佣成功", alert());
		closeAlert(61);
		assertEquals(70, me.money3);
		back(60);
		back(-1);
		// with the apprentice in the list of 徒弟 and guards
		openMenu();
		tap(21008);
		waitTop(60);
		tap(6007);
		assertEquals("刀客", name(0));
		row(0);
		tap(25202);
		Mercenary guard = UIHandler.getTopUI().getUIObject().getMercenary();
		assertTrue(state(), screen.waitFor(guard::isFight, WAIT));
		back(60);
		back(-1);
		// it stands beside the role against the wolf
		for (NPC npc : GameWorld.getNPCList()) {
			if (npc.getName().equals("野狼")) {
				tapWorld(npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY,
						() -> GameCanvas.battle != null);
			}
		}
		assertEquals("刀客", GameCanvas.battle.playerList[1].getName());
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		waitTop(18);
		tap(1810);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && !UIHandler.hasUI(), WAIT));
		// dismissed, it leaves the list
		openMenu();
		tap(21008);
		waitTop(60);
		tap(6007);
		row(0);
		tap(25205);
		confirm();
		assertTrue(state(), screen.waitFor(() -> isTop(60) && "".equals(name(0)), WAIT));
	}

	/** The new role in the stand-in. */
	private Object role() {
		Object account = ((Map<?, ?>) ReflectionHelpers.getField(game.server, "accounts")).get("hero01");
		return ((List<?>) ReflectionHelpers.getField(account, "roles")).get(0);
	}

	/** In the teacher's shop, taps row i's learn until its window opens, then the window's 开始学习; returns the row's skill. */
	private Skill learn(int i) {
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2301).getJavaChild(i);
		GWidget learn = row.getJavaChildByEvent(2311);
		tapWorld(learn.getXX() + learn.getW() / 2, learn.getYY() + learn.getH() / 2, () -> isTop(3));
		waitTop(3);
		tap(UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(0));
		return (Skill) row.getObj();
	}

	/** Leaves the learn window by its last row, 返回. */
	private void leave() {
		GWindow rows = UIHandler.getTopUI().getGWindowByEventType(302);
		tap(rows.getJavaChild(rows.getChildNum() - 1));
		waitTop(36);
	}

	/** Back from the screen on top, to this UI type (-1: the world). */
	private void back(int type) {
		tap(99);
		assertTrue(state(), screen.waitFor(() -> type < 0 ? !UIHandler.hasUI() : isTop(type), WAIT));
	}

	/** Renames the apprentice on top: the cost asked first, then the name. */
	private void rename(String name) {
		tap(25201);
		confirm();
		form(name);
	}

	/** Taps row i of the apprentice and guard list until its screen shows. */
	private void row(int i) {
		tap(UIHandler.getTopUI().getGWindowByEventType(6001).getJavaChild(i));
		waitTop(61);
	}

	/** The name in row i of the apprentice and guard list, "" for an empty row. */
	private static String name(int i) {
		Model model = (Model) UIHandler.getTopUI().getGWindowByEventType(6001).getJavaChild(i).getObj();
		return model == null ? "" : model.getName();
	}

	private static String text(int event) {
		return ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(event)).getText();
	}
}

package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.core.ActivityData;
import com.hz.core.Mission;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.sprite.FragmentFile;
import com.hz.ui.UIHandler;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/** The jobs of missions, activities and rewards, achievements and the tutorial, as a player does them. */
public class MissionJobsTest extends GameTestCase {

	/** Taps the world until the tap shows its effect, giving a busy game a few seconds for each. */
	private void tapUntil(int x, int y, BooleanSupplier done) {
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			screen.tap(x, y);
			screen.waitFor(done, 3000);
		}
		assertTrue(state(), done.getAsBoolean());
		frameOver();
	}

	/** Taps a widget of the world panel. */
	private void tapPanel(int event, BooleanSupplier done) {
		GWidget w = WorldPanel.gameworldPanelUI.getGWidgetByEventType(event);
		tapUntil(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2, done);
	}

	private static NPC npc(String name) {
		for (NPC npc : GameWorld.getNPCList()) {
			if (npc.getName().equals(name)) {
				return npc;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the NPC of this name on the map until this UI is on top (a mission NPC asks for its missions first). */
	private void talkTo(String name, int type) {
		NPC npc = npc(name);
		waitForCamera();
		tapUntil(npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY,
				() -> isTop(type) || MsgHandler.isRequestWaiting);
		waitTop(type);
	}

	/** Taps the choice of the NPC dialog (ui/32) with this text, once it shows. */
	private void choose(String text) {
		assertTrue(state() + ", no " + text, screen.waitFor(() -> choice(text) != null, WAIT));
		frameOver();
		tap(choice(text));
	}

	/** The choice of the NPC dialog (ui/32) on top with this text, if there is one. */
	private static GWidget choice(String text) {
		GWindow choices = isTop(32) ? window(3209) : null;
		for (int i = 0; choices != null && i < choices.getChildNum(); i++) {
			if (text.equals(((GLabel) choices.getJavaChild(i)).getText())) {
				return choices.getJavaChild(i);
			}
		}
		return null;
	}

	private static GWindow window(int event) {
		return UIHandler.getTopUI().getGWindowByEventType(event);
	}

	@Test
	public void theMissionListsShowTheMissionsHeldAndThoseToAccept() {
		toLoginScreen();
		enterWorld();
		// 任务跟踪 has none yet and offers the acceptable ones
		tapPanel(1502, () -> WorldPanel.gameworldPanelUI.getGWidgetByEventType(1505).isShow());
		tapPanel(1505, () -> isTop(31));
		GWindow list = window(3101);
		assertEquals(4, list.getChildNum());
		assertEquals("拜见村长", ((Mission) list.getJavaChild(0).getObj()).name);
		assertEquals("村长", ((Mission) list.getJavaChild(1).getObj()).npcName);
		tap(3106);
		assertTrue(screen.waitFor(() -> window(3101).getChildNum() == 0, WAIT));
		tap(99);
		tapPanel(21002, () -> isTop(31));
		tap(3107);
		assertTrue(screen.waitFor(() -> window(3101).getChildNum() > 0, WAIT));
		assertEquals("拜见村长", ((Mission) window(3101).getJavaChild(0).getObj()).name);
	}

	@Test
	public void activitiesAndLoginDayRewards() {
		toLoginScreen();
		enterWorld();
		tapPanel(21004, () -> isTop(16));
		tap(21009);
		assertTrue(screen.waitFor(() -> isTop(31) && window(3305) != null && window(3305).getChildNum() == 2, WAIT));
		ActivityData first = (ActivityData) window(3305).getJavaChild(0).getObj();
		assertEquals("村中帮手", first.title);
		assertEquals(0, first.currentNum);
		// nothing done yet: the day's reward is refused
		tap(3303);
		tap(3304);
		assertEquals("完成的活动不够，还不能领取奖励！", alert());
		closeAlert(31);
		tap(99);
		tapPanel(21004, () -> isTop(16));
		tap(21012);
		GWindow menu = window(7002);
		for (int i = 0; i < menu.getChildNum(); i++) {
			if ("登陆奖励".equals(((GLabel) menu.getJavaChild(i)).getText())) {
				tap(menu.getJavaChild(i));
			}
		}
		waitTop(79);
		// the one-day reward, taken with the first day
		tap(window(7902).getJavaChild(0));
		int money3 = GameWorld.myPlayer.money3;
		tap(7912);
		confirm();
		assertTrue(alert().contains("扣除1天连续天数"));
		assertEquals(money3 + 50, GameWorld.myPlayer.money3);
		closeAlert(79);
		// the days are spent: the same reward again is refused
		tap(window(7902).getJavaChild(0));
		tap(7912);
		assertEquals("再登陆1天才能领取该奖励", alert());
	}

	@Test
	public void aMissionIsAcceptedFollowedAndDeliveredWithTheTutorial() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		// 安尚 has a mission to give
		assertTrue(screen.waitFor(() -> npc("安尚").getSign() == 3, WAIT));
		talkTo("安尚", 32);
		assertEquals("拜见村长", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(3201)).getText());
		choose("接受任务");
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI() && me.getMissionById((short) 1) != null, WAIT));
		// the mark moves to 村长, where it is delivered; the guide points at it in 任务跟踪
		assertTrue(screen.waitFor(() -> npc("村长").getSign() == 1 && npc("安尚").getSign() == 0, WAIT));
		assertTrue(screen.waitFor(() -> GameWorld.guideType == GameWorld.GUIDE_TYPE_MISSION_FOLLOW_1, WAIT));
		GWindow follow = WorldPanel.gameworldPanelUI.getGWindowByEventType(1506);
		assertTrue(follow.isShow());
		assertEquals(1, follow.getChildNum());
		GWidget row = follow.getJavaChild(0);
		// the tap on it ends the guide step, which is kept; tapped again (the double tap) it asks the way to 村长
		tapUntil(row.getXX() + row.getW() / 2, row.getYY() + row.getH() / 2, () -> GameWorld.guideType == 0);
		assertTrue(GameWorld.isGuideSetting(GameWorld.GUIDE_SET_MISSION_FOLLOW));
		tapUntil(row.getXX() + row.getW() / 2, row.getYY() + row.getH() / 2, () -> !me.autoMoveControlList.isEmpty() || isTop(32));
		// the way ends beside 村长, whose dialog opens: the mission is delivered
		waitTop(32);
		assertTrue(Math.abs(me.getGx() - 5) + Math.abs(me.getGy() - 18) == 1);
		// it greets the role as its sex, as the mission's own text did
		String greeting = ((com.hz.gui.GTextArea) UIHandler.getTopUI().getGWidgetByEventType(3203)).getText();
		assertTrue(greeting, greeting.contains(me.getSex() == 0 ? "大侠" : "女侠"));
		int money3 = me.money3;
		choose("完成任务");
		assertTrue(state(), screen.waitFor(() -> me.getMissionById((short) 1) == null && me.money3 == money3 + 100, WAIT));
		assertTrue(Mission.isMissionFinish(me, 1));
		// 任务跟踪, empty again, says so under its title
		GWidget prompt = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1505);
		GWidget title = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1504);
		GWidget panel = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1508);
		assertTrue(screen.waitFor(() -> prompt.isShow() && prompt.getYY() >= title.getYY() + title.getH()
				&& prompt.getYY() + ((GTextArea) prompt).countTotalLineHeight(0) <= panel.getYY() + panel.getH(), WAIT));
		// 村长 now offers the next ones; the guide goes on to the activities
		assertTrue(screen.waitFor(() -> npc("村长").getSign() == 3 && GameWorld.guideType == GameWorld.GUIDE_TYPE_ACTIVITY_1, WAIT));
		tapPanel(21004, () -> isTop(16) && GameWorld.guideType == GameWorld.GUIDE_TYPE_ACTIVITY_2);
		tap(21009);
		assertTrue(screen.waitFor(() -> isTop(31) && GameWorld.guideType == GameWorld.GUIDE_TYPE_ACTIVITY_3, WAIT));
		ActivityData helper = (ActivityData) window(3305).getJavaChild(0).getObj();
		assertEquals(1, helper.currentNum);
	}

	@Test
	public void anAchievementsRewardIsTakenAndItsTitleWorn() {
		toLoginScreen();
		enterWorld();
		talkTo("成就使者", 32);
		choose("成就");
		waitTop(57);
		// 个人成长: 初入江湖 is reached, its reward is there to take
		tap(window(5706).getJavaChild(0));
		waitTop(58);
		GContainer first = (GContainer) window(5806).getJavaChild(0);
		assertEquals("初入江湖", ((GLabel) first.getJavaChildByEvent(5808)).getText());
		// each tab shows its own kind: 任务指数 holds 村中帮手
		tap(5803);
		assertTrue(state(), screen.waitFor(() -> "村中帮手".equals(((GLabel) ((GContainer) window(5806).getJavaChild(0)).getJavaChildByEvent(5808)).getText()), WAIT));
		tap(5802);
		assertTrue(state(), screen.waitFor(() -> "初入江湖".equals(((GLabel) ((GContainer) window(5806).getJavaChild(0)).getJavaChildByEvent(5808)).getText()), WAIT));
		first = (GContainer) window(5806).getJavaChild(0);
		int money3 = GameWorld.myPlayer.money3;
		tap(first.getJavaChildByEvent(5811));
		assertTrue(screen.waitFor(() -> GameWorld.myPlayer.money3 == money3 + 100, WAIT));
		first = (GContainer) window(5806).getJavaChild(0);
		assertTrue(first.getJavaChildByEvent(5810).isShow());
		assertTrue(!first.getJavaChildByEvent(5811).isShow());
		// its title is worn, and shows on the player
		tap(99);
		waitTop(57);
		// the points and the mark of 称号管理 have followed the reward at once
		assertEquals("10", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(5701)).getText());
		assertTrue(!((GContainer) window(5706).getJavaChild(0)).getJavaChildByEvent(5712).isShow());
		tap(5704);
		waitTop(1);
		tap(window(102).getJavaChild(2));
		confirm();
		assertTrue(screen.waitFor(() -> "新秀".equals(GameWorld.myPlayer.getTitle()) && isTop(57), WAIT));
		frameOver();
		assertEquals("新秀", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(5704)).getText());
		// the worn title and its bonus on the screen, whole
		GTextArea bonus = (GTextArea) UIHandler.getTopUI().getGWidgetByEventType(5705);
		assertTrue(screen.waitFor(() -> bonus.getText().startsWith("称号加成"), WAIT));
		assertTrue(showsWhole(UIHandler.getTopUI().getGWidgetByEventType(5704)) && showsWhole(bonus));
		// its 5 str add to the attack in 人物: 6 with no weapon, 11 with it
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapBar(21005, () -> isTop(21));
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.atkMin == 11, WAIT));
	}

	@Test
	public void missionsDoneByABattleAndByAnItemOneAbandoned() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		int swords = me.getItemNumByIdInBag(101); // a new role carries one
		talkTo("村长", 32);
		choose("收集狼牙");
		choose("接受任务");
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI() && me.getMissionById((short) 3) != null, WAIT));
		// abandoned from the mission list: its row twice, 放弃任务, confirmed
		tapPanel(21002, () -> isTop(31));
		tap(window(3101).getJavaChild(0));
		tap(window(3101).getJavaChild(0));
		waitTop(32);
		choose("放弃任务");
		confirm();
		assertTrue(state(), screen.waitFor(() -> me.getMissionById((short) 3) == null && isTop(31), WAIT));
		frameOver();
		tap(99);
		// both taken at 村长, then one fight with 野狼 kills one and brings a 狼牙
		talkTo("村长", 32);
		choose("收集狼牙");
		choose("接受任务");
		talkTo("村长", 32);
		choose("清除狼患");
		choose("接受任务");
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI() && me.getMissionById((short) 2) != null, WAIT));
		assertTrue(!me.getMissionById((short) 2).isComplete(me));
		NPC wolf = npc("野狼");
		waitForCamera();
		tapUntil(wolf.touch_x + wolf.touch_w / 2 + GameMap.offsetLeftX, wolf.touch_y + wolf.touch_h / 2 + GameMap.offsetTopY,
				() -> GameCanvas.battle != null);
		waitTop(18);
		tap(1810);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
		assertTrue(me.getMissionById((short) 2).isComplete(me));
		assertTrue(me.getMissionById((short) 3).isComplete(me));
		// a second 野狼 counts for no mission: 清除狼患 needed one
		tapUntil(wolf.touch_x + wolf.touch_w / 2 + GameMap.offsetLeftX, wolf.touch_y + wolf.touch_h / 2 + GameMap.offsetTopY,
				() -> GameCanvas.battle != null);
		waitTop(18);
		String won = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(1804)).getText();
		assertTrue(won, won.contains("经验+30") && !won.contains("任务"));
		tap(1810);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
		assertTrue(screen.waitFor(() -> npc("村长").getSign() == 1, WAIT));
		// delivered for their rewards: 金创药 and 木剑; 清除狼患 in 任务跟踪, tapped twice, walks to 村长 from afar
		// (he is off the screen), the view following the role: it is on the role once his dialog closes
		waitForCamera();
		tapWorld(GameServer.START_GX * 16 + 8 + GameMap.offsetLeftX, 40 * 16 + 8 + GameMap.offsetTopY, () -> !WorldPanel.myMoveVector.isEmpty());
		assertTrue(screen.waitFor(() -> WorldPanel.myMoveVector.isEmpty(), WAIT));
		GWindow follow = WorldPanel.gameworldPanelUI.getGWindowByEventType(1506);
		GWidget row = follow.getJavaChild(((Mission) follow.getJavaChild(0).getObj()).getId() == 2 ? 0 : 1);
		tapUntil(row.getXX() + row.getW() / 2, row.getYY() + row.getH() / 2, () -> !me.autoMoveControlList.isEmpty() || isTop(32));
		waitTop(32);
		assertEquals(1, Math.abs(me.getGx() - npc("村长").getGx()) + Math.abs(me.getGy() - npc("村长").getGy()));
		choose("清除狼患");
		choose("完成任务");
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI() && me.getMissionById((short) 2) == null, WAIT));
		waitForCamera();
		// 收集狼牙 from beside him: one tap chooses its row and asks nothing, the second goes; his dialog opens
		assertTrue(screen.waitFor(() -> follow.getChildNum() == 1, WAIT));
		GWidget last = follow.getJavaChild(0);
		int x = last.getXX() + last.getW() / 2, y = last.getYY() + last.getH() / 2;
		tapUntil(x, y, () -> WorldPanel.gameworldPanelUI.getActionGWidget() == last);
		assertTrue(me.autoMoveControlList.isEmpty() && !UIHandler.hasUI());
		tapUntil(x, y, () -> isTop(32));
		choose("完成任务");
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI() && me.getMissionById((short) 3) == null, WAIT));
		// the 狼牙 handed over
		assertTrue(state(), screen.waitFor(() -> me.getItemNumByIdInBag(501) == 0, WAIT));
		assertTrue(me.getItemNumByIdInBag(301) >= 2);
		assertEquals(swords + 1, me.getItemNumByIdInBag(101));
	}

	/** Taps the escort's point of this id, on the road as it is shown. */
	private void tapPoint(int id, BooleanSupplier done) {
		com.hz.core.Escort escort = GameCanvas.escort;
		com.hz.core.EscortPoint point = escort.getEscortPointByID(id);
		int x = point.getAbsPx(escort.drawXY[2][0]) + (Integer) ReflectionHelpers.getField(escort, "offsetX");
		int y = point.getAbsPy(escort.drawXY[2][1]) + (Integer) ReflectionHelpers.getField(escort, "offsetY");
		tapUntil(x, y, done);
	}

	/** Each NPC with the image its body is drawn from. */
	private static String looks() {
		StringBuilder s = new StringBuilder();
		for (NPC npc : GameWorld.getNPCList()) {
			FragmentFile[] files = ReflectionHelpers.getField(npc.getPlayerSprite(), "fragmentFiles");
			s.append(npc.getName()).append(files[0].getNameID()).append(' ');
		}
		return s.toString();
	}

	@Test
	public void anEscortIsQuitAndOneRunToItsEnd() {
		toLoginScreen();
		enterWorld();
		String looks = looks();
		// NPCs wear none of the jobs' bodies (6001 to 6021)
		assertTrue(looks, !looks.matches(".*60(01|05|09|13|17|21) .*"));
		Player me = GameWorld.myPlayer;
		int money3 = me.money3;
		talkTo("镖头", 32);
		choose("接受并执行任务");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_ESCORT && GameCanvas.escort.escortUI != null, WAIT));
		assertEquals(money3 - 30, me.money3);
		// quit: the deposit is lost
		GWidget quit = GameCanvas.escort.escortUI.getGWidgetByEventType(5503);
		tapUntil(quit.getXX() + quit.getW() / 2, quit.getYY() + quit.getH() / 2, () -> isTop(4));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.escort == null, WAIT));
		assertEquals("成功退出任务。", alert());
		// the NPCs as they were, none in a role's colours
		assertEquals(looks, looks());
		tap(203);
		assertEquals(money3 - 30, me.money3);
		// again, to the end: 山贼 on the way are paid off
		talkTo("镖头", 32);
		choose("接受并执行任务");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_ESCORT && GameCanvas.escort.escortUI != null, WAIT));
		tapPoint(2, () -> isTop(3));
		tap(UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(0));
		assertEquals("山贼拿了20铜钱走了。\n", alert());
		tap(203);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapPoint(3, () -> MsgHandler.isRequestWaiting || GameCanvas.escort.getEscortPointByID(3).status == 2);
		tapPoint(5, () -> GameCanvas.escort == null);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		assertTrue(alert().startsWith("任务成功!"));
		// both deposits, the 山贼's 20, then the reward and the deposit back
		assertEquals(money3 - 30 - 30 - 20 + 150 + 30, me.money3);
	}

	@Test
	public void anOfflineMissionTakesTheRoleOutOfTheWorld() {
		toLoginScreen();
		enterWorld();
		talkTo("点将官", 32);
		choose("离线任务");
		assertTrue(screen.waitFor(() -> isTop(32) && window(3209).getChildNum() == 2, WAIT));
		choose("山中采药");
		assertTrue(screen.waitFor(() -> isTop(32) && window(3209).getChildNum() == 1, WAIT));
		choose("接受任务");
		waitTop(4);
		int money3 = GameWorld.myPlayer.money3;
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_CHAR_LIST && isTop(13), WAIT));
		// back in the world with its 120 铜钱
		enterRole();
		assertEquals(money3 + 120, GameWorld.myPlayer.money3);
	}
}

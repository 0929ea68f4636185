package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.actor.ListPlayer;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.core.AttackCity;
import com.hz.core.Boss;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.WarArmy;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.ui.UIHandler;

import org.junit.Test;

/** The country's jobs, as a player does them. */
public class CountryJobsTest extends GameTestCase {

	@Test
	public void aCountryIsCreatedAtItsOfficialAndItsRecordTaxDonationsRankingsListAndStorageShow() throws Exception {
		toLoginScreen();
		enterWorld();
		// without a country the menu's 国家 says what creating one takes; no name is refused
		openCountry();
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(10204)).getText().contains("铜钱"));
		tap(10203);
		assertEquals("国家名不能为空！", alert());
		closeAlert(101);
		tap(99);
		// at the official: a taken name is refused, a new one makes the country
		createAtOfficial("蜀国");
		assertEquals("该国家名已被使用！", alert());
		tap(203);
		createAtOfficial("大汉");
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.getCountryId() > 0, WAIT));
		assertEquals(50, GameWorld.myPlayer.money3);
		openMenu();
		tap(21011);
		assertTrue(state(), screen.waitFor(() -> isTop(101) && "大汉(1级)".equals(text(10105)), WAIT));
		assertEquals("皇帝", text(10106));
		// its record; the king sets the tax
		tap(10110);
		waitTop(104);
		assertEquals("大汉", text(10406));
		assertEquals(GameWorld.myPlayer.getName(), text(10407));
		tap(10404);
		tap(10605);
		form("10");
		assertTrue(state(), screen.waitFor(() -> "10%".equals(text(10604)), WAIT));
		assertEquals("10%", ((GLabel) UIHandler.getUIByType(101).getGWidgetByEventType(10107)).getText());
		// the powers and their command books on the screen
		assertTrue(showsWhole(UIHandler.getTopUI().getFrameContainer()));
		// donating more than one has is refused before anything is sent
		tap(10402);
		tap(10428);
		waitTop(108);
		tap(10807);
		assertTrue(alert().contains("捐赠的数量不够"));
		closeAlert(108);
		tap(99);
		tap(99);
		// the rankings: players, then countries
		waitTop(101);
		tap(10111);
		waitTop(140);
		assertTrue(rankRow(1).startsWith(GameWorld.myPlayer.getName()));
		tap(14004);
		assertEquals("大汉( 1级 )", rankRow(1));
		tap(99);
		// the country list
		waitTop(101);
		tap(10103);
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(10303).getJavaChild(1);
		assertEquals("大汉", ((GLabel) row.getJavaChildByEvent(10305)).getText());
		tap(99);
		// the storage: two potions put in at 3 honour; the welfare wants honour the king has not
		tapNPC("国库官", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(69);
		tap(bagCell(301));
		form("2", "3");
		Country country = UIHandler.getTopUI().getUIObject().getCountry();
		assertTrue(screen.waitFor(() -> country.getStoreItem(0) != null, WAIT));
		assertEquals(2, country.getStoreItem(0).quantity);
		assertEquals(3, ((com.hz.core.ShopItem) country.getStoreItem(0)).honor);
		tap(99);
		tapNPC("福利官", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(69);
		tap(UIHandler.getTopUI().getGWindowByEventType(6901).getJavaChild(0));
		confirm();
		assertEquals("你的贡献度不够,需要5贡献度!", alert());
	}

	/** The cell of the bag page in the storage that holds this item. */
	private static com.hz.gui.GWidget bagCell(int itemID) {
		GWindow cells = UIHandler.getTopUI().getGWindowByEventType(2643);
		for (int i = 0; i < cells.getChildNum(); i++) {
			Object item = cells.getJavaChild(i).getObj();
			if (item instanceof com.hz.core.Item && ((com.hz.core.Item) item).id == itemID) {
				return cells.getJavaChild(i);
			}
		}
		throw new AssertionError("no item " + itemID);
	}

	/** Asks the official 开国大臣 for a country of this name. */
	private void createAtOfficial(String name) {
		assertTrue(state(), screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapNPC("开国大臣", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		form(name);
	}

	private static String rankRow(int i) {
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(14007).getJavaChild(i);
		return ((GLabel) row.getJavaChildByEvent(14009)).getText();
	}

	@Test
	public void aSecondRoleAppliesIsAcceptedGetsARankIsKickedAndTheKingLeaves() throws Exception {
		toLoginScreen();
		enterWorld();
		createCountry("大汉");
		Resident other = new Resident(game, "friend02");
		other.send(15011, (byte) 0, GameWorld.myPlayer.getCountryId());
		tap(10110);
		waitTop(104);
		tap(10403);
		// the application, accepted
		tap(10505);
		assertEquals("侠客乙", ((ListPlayer) memberRow(0).getObj()).getName());
		tap(memberRow(0).getJavaChildByEvent(10521));
		assertTrue(alert().contains("同意玩家侠客乙"));
		closeAlert(104);
		tap(10502);
		assertEquals("2人", text(10523));
		// a member's level and job have the room they need
		GLabel level = (GLabel) memberRow(0).getJavaChildByEvent(10516);
		assertTrue(level.getW() >= Utilities.FONT.stringWidth(level.getText()));
		// a rank for the member
		tap(memberRow(1));
		tapRow("职位任免");
		tapRow("丞相");
		confirm();
		assertTrue(state(), screen.waitFor(() -> isTop(104) && "丞相".equals(((GLabel) memberRow(1).getJavaChildByEvent(10515)).getText()), WAIT));
		// kicked out
		tap(memberRow(1));
		tapRow("踢出国家");
		confirm();
		assertTrue(alert().contains("踢出国家"));
		closeAlert(104);
		tap(10502);
		assertEquals("1人", text(10523));
		// the king, alone, leaves: the country is gone
		tap(99);
		waitTop(101);
		tap(10113);
		confirm();
		assertTrue(alert().contains("您成功离开了国家"));
		assertEquals(-1, GameWorld.myPlayer.getCountryId());
	}

	@Test
	public void aWarIsDeclaredEnteredFoughtAndLeft() throws Exception {
		toLoginScreen();
		enterWorld();
		Resident enemy = new Resident(game, "friend01");
		createCountry("大汉");
		tap(99);
		// the army's camp: declare an exercise on 蜀国, which its king accepts
		tapNPC("军团长", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(136);
		assertEquals("大汉", text(13601));
		// the king applies to fight and takes himself among the soldiers
		tap(13628);
		assertTrue(alert().startsWith("申请成为士兵成功"));
		closeAlert(136);
		tap(13624);
		tap(13811);
		assertEquals(GameWorld.myPlayer.getId(), soldier(0).getId());
		tap(13805);
		assertEquals("全部成功同意申请！", alert());
		closeAlert(136);
		tap(13810);
		assertEquals(GameWorld.myPlayer.getId(), soldier(0).getId());
		tap(13623);
		assertEquals("1 / 10", text(13608));
		// what raising the palace takes shows whole
		tap(13625);
		tap(13905);
		waitTop(3);
		GTextArea needs = (GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301);
		assertTrue(needs.getText(), needs.getText().contains("土地:0") && needs.getH() >= needs.countTotalLineHeight(0));
		tapRow("返回");
		tap(13623);
		tap(13629);
		tapRow("蜀国(1级)");
		tapRow("国战演习");
		confirm();
		assertEquals("演习宣战成功", alert());
		tap(203);
		enemy.send(15010, (byte) 1);
		tap(99);
		// into the battlefield: an army at the enemy's upper tower
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapNPC("国战将军", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_COUNTRY_WAR && isTop(2), WAIT));
		frameOver();
		tap(203);
		CountryWar war = GameCanvas.countryWar;
		tapWar(war.countryWarUI.getGWidgetByEventType(10), () -> isTop(3));
		tapRow("进攻上箭塔");
		assertTrue(alert().startsWith("你已成功加入进攻上箭塔"));
		tap(203);
		assertEquals(9, war.mySlotPos);
		// the armies, and a stratagem
		tapWar(war.countryWarUI.getGWidgetByEventType(30053), () -> isTop(131));
		assertTrue(((WarArmy) UIHandler.getTopUI().getGWindowByEventType(13104).getJavaChild(0).getObj()).isMyArmy());
		tap(99);
		tapWar(war.countryWarUI.getGWidgetByEventType(30056), () -> isTop(1));
		tapRow("军事谋略");
		waitTop(135);
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(13501).getJavaChild(1)).getJavaChildByEvent(13504));
		assertTrue(alert().contains("成功"));
		tap(203);
		tap(99);
		// the fight: the notice of the places comes, the tower lost a point
		assertTrue(state(), screen.waitFor(() -> war.getBuildByPos(9).buildHP < war.getBuildByPos(9).buildHPMax, WAIT));
		screen.waitFor(() -> !UIHandler.hasUI(), 5000);
		tapWar(war.countryWarUI.getGWidgetByEventType(30056), () -> isTop(1));
		tapRow("视察战况");
		waitTop(143);
		tap(14316);
		GTextArea report = (GTextArea) UIHandler.getTopUI().getGWindowByEventType(14304).getJavaChild(1);
		assertTrue(report.getText(), report.getText().contains("攻击蜀国的上箭塔"));
		tap(99);
		// and out again
		tapWar(war.countryWarUI.getGWidgetByEventType(30057), () -> isTop(4));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		// watched, and left again
		tapNPC("观战使", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_COUNTRY_WAR && isTop(2), WAIT));
		frameOver();
		tap(203);
		tapWar(GameCanvas.countryWar.countryWarUI.getGWidgetByEventType(30057), () -> isTop(4));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
	}

	@Test
	public void aUnionIsFormedAnotherCountryAppliesAndIsAccepted() throws Exception {
		toLoginScreen();
		enterWorld();
		Resident other = new Resident(game, "friend01");
		createCountry("大汉");
		tap(99);
		tapNPC("盟约使", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(141);
		// no union yet: what one takes; create it
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(14208)).getText().contains("指令书"));
		tap(14209);
		form("汉盟");
		assertEquals("创建势力成功！", alert());
		closeAlert(141);
		// 蜀国 applies; the head of the union agrees
		other.send(15065, 1); // the first union
		tap(14105);
		tap(14102);
		GContainer applicant = (GContainer) UIHandler.getTopUI().getGWindowByEventType(14202).getJavaChild(1);
		assertTrue(((Country) applicant.getObj()).isApplyUnion());
		tap(applicant.getJavaChildByEvent(14218));
		assertEquals("成功同意申请！", alert());
		closeAlert(141);
		// the unions: 汉盟 with both
		tap(14105);
		GContainer row = (GContainer) UIHandler.getTopUI().getGWindowByEventType(14206).getJavaChild(0);
		assertEquals("【2】汉盟", ((GLabel) row.getJavaChildByEvent(14222)).getText());
	}

	@Test
	public void aStrongholdOfTheWarMapIsAttackedAndTaken() {
		toLoginScreen();
		enterWorld();
		tapNPC("攻城使", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_ATTACK_CITY, WAIT));
		AttackCity map = GameCanvas.attackCity;
		assertEquals("洛阳", map.bigBossList[0].name);
		// into 洛阳, to its gate
		tapPoint(map.bigBossList[0], () -> map.smallMapUI != null);
		assertEquals("城门", map.smallBossList[0].name);
		tapPoint(map.smallBossList[0], () -> isTop(54));
		assertEquals("城门", text(5401));
		assertEquals("守城兵", text(5404));
		assertTrue(drawn(5410));
		// the attack: a fight, won
		tap(5412);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
		waitTop(18);
		tap(1810);
		// back on the city's map, the gate taken
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_ATTACK_CITY, WAIT));
		assertTrue(state(), screen.waitFor(() -> map.smallBossList[0].status == 1, WAIT));
		// the map army: a soldier's details, recruited from them, sent to fight
		tapWar(map.smallMapUI.getGWidgetByEventType(5308), () -> isTop(34));
		waitTop(34);
		tap(armyCommand(0, 1));
		waitTop(89);
		assertEquals("刀兵", text(2111));
		tap(8903);
		assertTrue(state(), screen.waitFor(() -> UIHandler.getTopUI().getGWindowByEventType(2201).getChildNum() > 0, WAIT));
		tap(25207);
		confirm();
		assertEquals("招募士兵<刀兵>成功！", alert());
		tap(203);
		// while 刀兵 cools down, 弓手 is not: only the money is short for it
		tap(armyCommand(1, 2));
		confirm();
		assertEquals("铜钱不足！", alert());
		tap(203);
		tap(3405);
		assertEquals("刀兵", ((com.hz.actor.Model) UIHandler.getTopUI().getGWindowByEventType(3401).getJavaChild(0).getObj()).getName());
		assertTrue(((GLabel) ((GContainer) UIHandler.getTopUI().getGWindowByEventType(3401).getJavaChild(0)).getJavaChildByEvent(20116)).getText().endsWith("冷却"));
		tap(armyCommand(0, 1));
		waitTop(89);
		tap(25202);
		assertTrue(state(), screen.waitFor(() -> UIHandler.getTopUI().getGWidgetByEventType(25203).isShow(), WAIT));
		tap(99);
		assertTrue(state(), screen.waitFor(() -> isTop(34) && "休息".equals(((GLabel) armyCommand(0, 0)).getText()), WAIT));
		tap(99);
		// out of the city and the war map
		tapWar(map.smallMapUI.getGWidgetByEventType(5306), () -> map.smallMapUI == null);
		tapWar(map.bigMapUI.getGWidgetByEventType(5306), () -> GameCanvas.gStage == GameCanvas.STAGE_WORLD);
	}

	/** Whether the label of this event in the UI on top is drawn: a pixel of its white text in it. */
	private boolean drawn(int event) {
		com.hz.gui.GWidget w = UIHandler.getTopUI().getGWidgetByEventType(event);
		screen.pump(300);
		android.graphics.Bitmap shot = screen.snapshot();
		for (int x = w.getXX(); x < w.getXX() + w.getW(); x++) {
			for (int y = w.getYY(); y < w.getYY() + w.getH(); y++) {
				if ((shot.getPixel(x, y) & 0xffffff) == 0xffffff) {
					return true;
				}
			}
		}
		return false;
	}

	private static com.hz.actor.Model soldier(int i) {
		return (com.hz.actor.Model) UIHandler.getTopUI().getGWindowByEventType(13801).getJavaChild(i).getObj();
	}

	@Test
	public void onTheCountrysMapABuildingIsBuiltItsMissionDoneAndItIsRaised() {
		toLoginScreen();
		enterWorld();
		createCountry("大汉");
		int country = GameWorld.myPlayer.getCountryId();
		tap(10112);
		assertTrue(state(), screen.waitFor(() -> GameWorld.getCurMapID() == 20000 + country && GameCanvas.gStage == GameCanvas.STAGE_WORLD
				&& GameWorld.getNPCList() != null && GameWorld.getNPCList().length > 0, WAIT));
		assertEquals(country, GameWorld.countryMasterId);
		// the king builds 民居 on an empty lot
		tapNPC("空地", 110);
		assertEquals("民居", text(11002));
		tap(11005);
		assertTrue(state(), screen.waitFor(() -> npc("民居1级") != null, WAIT));
		// its production mission, taken and handed in
		int money3 = GameWorld.myPlayer.money3;
		tapNPC("民居1级", 32);
		tapChoice("打开生产任务列表");
		waitTop(109);
		assertEquals("征收粮草", text(10907));
		tap(10902);
		assertEquals("领取生产任务成功！", alert());
		tap(203);
		tapWorld(npc("民居1级"), () -> GameWorld.myPlayer.money3 == money3 - 10 + 100);
		// raised to level 2 with the treasury
		tapNPC("民居1级", 32);
		tapChoice("升级或拆除建筑");
		confirm();
		assertTrue(state(), screen.waitFor(() -> npc("民居2级") != null, WAIT));
	}

	@Test
	public void aKingsCityIsSeenAndEntered() throws Exception {
		toLoginScreen();
		enterWorld();
		openCountry();
		tap(10103);
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(10303).getJavaChild(0)).getJavaChildByEvent(10307));
		waitTop(104);
		tap(10403);
		ListPlayer king = (ListPlayer) memberRow(0).getObj();
		assertEquals("侠客甲", king.getName());
		tap(memberRow(0));
		tapRow("查看城市");
		waitTop(4);
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText().contains("城主:侠客甲"));
		confirm();
		assertTrue(state(), screen.waitFor(() -> GameWorld.getCurMapID() == 20001 && GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		assertEquals(king.getId(), GameWorld.cityMasterId);
	}

	private static com.hz.actor.NPC npc(String name) {
		for (com.hz.actor.NPC n : GameWorld.getNPCList()) {
			if (name.equals(n.getName())) {
				return n;
			}
		}
		return null;
	}

	private void tapWorld(com.hz.actor.NPC n, java.util.function.BooleanSupplier done) {
		tapWorld(n.touch_x + n.touch_w / 2 + com.hz.map.GameMap.offsetLeftX, n.touch_y + n.touch_h / 2 + com.hz.map.GameMap.offsetTopY, done);
	}

	/** Taps the choice of this text in the NPC dialog on top. */
	private void tapChoice(String text) {
		GWindow rows = UIHandler.getTopUI().getGWindowByEventType(3209);
		for (int i = 0; i < rows.getChildNum(); i++) {
			if (text.equals(((GLabel) rows.getJavaChild(i)).getText())) {
				tap(rows.getJavaChild(i));
				return;
			}
		}
		throw new AssertionError("no choice " + text);
	}

	/** A command of a row of the map army. */
	private static com.hz.gui.GWidget armyCommand(int row, int i) {
		GContainer r = (GContainer) UIHandler.getTopUI().getGWindowByEventType(3401).getJavaChild(row);
		return ((GContainer) r.getJavaChildByEvent(20108)).getJavaChild(i);
	}

	/** Taps a point of the war map or a city's map. */
	private void tapPoint(Boss point, java.util.function.BooleanSupplier done) {
		AttackCity map = GameCanvas.attackCity;
		tapWorld(point.getAbsPx(map.drawXY[1][0]), point.getAbsPy(map.drawXY[1][1]), done);
	}

	/** Taps a widget of the battlefield (CountryWar takes the taps) until the UI is on top. */
	private void tapWar(com.hz.gui.GWidget w, java.util.function.BooleanSupplier done) {
		screen.waitFor(() -> !UIHandler.hasUI(), 3000);
		tapWorld(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2, done);
	}

	/** From the world: the menu's 国家. */
	private void openCountry() {
		openMenu();
		tap(21011);
		waitTop(101);
	}

	/** From the world: creates the country through the menu's 国家; its status shows. */
	private void createCountry(String name) {
		openCountry();
		tap(10202);
		form(name);
		tap(10203);
		assertTrue(state(), screen.waitFor(() -> isTop(101) && text(10105).startsWith(name), WAIT));
	}

	private static GContainer memberRow(int i) {
		return (GContainer) UIHandler.getTopUI().getGWindowByEventType(10511).getJavaChild(i);
	}

	/** Taps the row of this text in the menu on top, once it shows. */
	private void tapRow(String text) {
		assertTrue(state() + ", no row " + text, screen.waitFor(() -> row(text) != null, WAIT));
		frameOver();
		tap(row(text));
	}

	/** The row of this text in the menu on top, if there is one. */
	private static GWidget row(String text) {
		GWindow rows = isTop(1) || isTop(3) || isTop(5) ? UIHandler.getTopUI().getGWindowByEventType(isTop(3) ? 302 : 102) : null;
		for (int i = 0; rows != null && i < rows.getChildNum(); i++) {
			if (text.equals(((GLabel) rows.getJavaChild(i)).getText())) {
				return rows.getJavaChild(i);
			}
		}
		return null;
	}

	private static String text(int event) {
		return ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(event)).getText();
	}
}

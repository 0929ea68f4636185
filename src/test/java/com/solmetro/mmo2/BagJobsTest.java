package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The player's info, points, bag and equipment, as a player does them from the world. */
public class BagJobsTest extends GameTestCase {

	@Test
	public void thePlayerInfoShowsTheRoleItsAttributesAndItsTabs() {
		toLoginScreen();
		enterWorld();
		tapBar(21005, () -> UIHandler.hasUI());
		waitTop(21);
		assertEquals(GameWorld.myPlayer.getName(), text(2111));
		assertEquals("180/180", text(2120));
		assertEquals("5", text(2123));
		// the equipment tab: what is worn and the attributes the stand-in computed
		tap(2103);
		assertEquals("180 / 180", text(2206));
		assertEquals("35", attribute("速度"));
		assertEquals("6~7", attribute("伤害"));
		tap(2105);
		assertEquals("100", text(2406));
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
	}

	@Test
	public void pointsAreGivenAndTakingThemBackWantsFame() {
		toLoginScreen();
		enterWorld();
		tapBar(21005, () -> UIHandler.hasUI());
		waitTop(21);
		GWidget con = UIHandler.getTopUI().getGWindowByEventType(2130).getJavaChild(1);
		tap(((com.hz.gui.GContainer) con).getJavaChildByEvent(2134));
		assertEquals("4", text(2123));
		tap(2160);
		confirm();
		waitTop(21);
		assertEquals(6, role().get("con"));
		assertEquals(4, role().get("cp"));
		assertEquals("180/192", text(2120));
		// a point taken back costs 声望, which a new role has none of
		tap(((com.hz.gui.GContainer) con).getJavaChildByEvent(2135));
		tap(2160);
		confirm();
		assertTrue(screen.waitFor(() -> isTop(4) && text401().startsWith("声望不够"), WAIT));
		assertEquals(6, role().get("con"));
	}

	@Test
	public void itemsAreWornAndTakenOffAndAPotionHeals() {
		toLoginScreen();
		enterWorld();
		openBag();
		itemMenu("木剑", "装备");
		assertEquals("木剑", ((Item) UIHandler.getTopUI().getGWidgetByEventType(2608).getObj()).name);
		assertEquals(Integer.valueOf(101), role().get("item8"));
		itemMenu("布衣", "装备");
		assertEquals(200, GameWorld.myPlayer.hpMax);
		// the potion heals 30% of its user's life, here and on the stand-in
		tap(rowOf(2643, cell("金创药")));
		waitTop(27);
		String info = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(2701)).getText();
		assertTrue(info, info.contains("范围:自身"));
		menu("使用");
		waitTop(2);
		closeAlert(26);
		assertEquals(200, GameWorld.myPlayer.hp);
		assertEquals(4, cell("金创药").quantity);
		assertTrue(screen.waitFor(() -> Integer.valueOf(200).equals(role().get("hp")), WAIT));
		// the sword comes off into the bag
		tap(UIHandler.getTopUI().getGWidgetByEventType(2608));
		menu("解除装备");
		assertNull(UIHandler.getTopUI().getGWidgetByEventType(2608).getObj());
		assertNotNull(cell("木剑"));
		assertEquals(6, GameWorld.myPlayer.atkMin);
	}

	@Test
	public void itemsAreBoundDroppedAndSortedAndASuitShows() {
		toLoginScreen();
		enterWorld();
		openBag();
		itemMenu("布衣", "装备绑定");
		confirm();
		assertTrue(alert(), alert().contains("已成功绑定"));
		closeAlert(26);
		itemMenu("布衣", "装备");
		itemMenu("布帽", "装备");
		// both pieces of the suit: its tier from 11501 in the armour's text
		tap(UIHandler.getTopUI().getGWidgetByEventType(2605));
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(2701)).getText().contains("套装效果(2/2)"));
		tap(99);
		itemMenu("铁剑", "丢弃");
		confirm();
		assertNull(cell("铁剑"));
		// the bag closes up
		tap(2650);
		GWindow cells = UIHandler.getTopUI().getGWindowByEventType(2643);
		assertEquals("锦袍", ((Item) cells.getJavaChild(1).getObj()).name);
	}

	@Test
	public void anItemIsIdentifiedGetsAGemAndLosesIt() {
		toLoginScreen();
		enterWorld();
		openBag();
		// a scroll is used; the powers found wait for the player's yes
		itemMenu("木剑", "装备鉴定");
		// the dialog holds all of the powers' text
		assertTrue(screen.waitFor(() -> isTop(3) && showsWhole(UIHandler.getTopUI().getGWidgetByEventType(301))
				&& ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301)).getText().endsWith("(继续鉴定不会替换原有属性)"), WAIT));
		row("替换属性");
		assertTrue(screen.waitFor(() -> role().get("power101").equals(25), WAIT));
		assertEquals(25, cell("木剑").power1);
		assertEquals(1, cell("鉴定卷轴").quantity);
		row("返回");
		// a gem into one of the sword's two holes, then all of them taken out
		itemMenu("木剑", "宝石镶嵌");
		tap(UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(1));
		waitTop(4);
		assertEquals(1, cell("木剑").attachDone);
		assertEquals(1, cell("红宝石").quantity);
		confirm();
		assertTrue(screen.waitFor(() -> isTop(4) && text401().startsWith("即将拆除"), WAIT));
		confirm();
		waitTop(26);
		assertEquals(0, cell("木剑").attachDone);
		assertEquals(0, role().get("attach101"));
	}

	@Test
	public void theSmithRepairsAtThePriceShownAndTheStorekeeperKeepsItems() {
		toLoginScreen();
		enterWorld();
		openBag();
		itemMenu("木剑", "装备");
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		// the items carry no durability: the repair is priced at nothing, and costs nothing
		tapNPC("铁匠", 32);
		tap(menuRow(3209, "修理装备"));
		waitTop(4);
		assertTrue(text401(), text401().contains("需要" + PowerString.makeColorString("0铜钱", 0xFF0000)));
		confirm();
		assertEquals("身上装备全部修理成功!", alert());
		tap(203);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		assertEquals(100, GameWorld.myPlayer.money3);
		// a potion into storage and out again
		tapNPC("仓库管理员", 32);
		tap(menuRow(3209, "打开仓库"));
		waitTop(69);
		tap(rowOf(2643, GameWorld.myPlayer.bag.getItem(35)));
		GWindow stored = UIHandler.getTopUI().getGWindowByEventType(6901);
		assertEquals("金创药", ((Item) stored.getJavaChild(0).getObj()).name);
		assertEquals(Integer.valueOf(301), role().get("item102"));
		tap(stored.getJavaChild(0));
		assertNull(stored.getJavaChild(0).getObj());
		assertNull(role().get("item102"));
	}

	@Test
	public void theComposeShopMakesAnIronSwordAndUpgradesTheWoodenOneWhileThereIsOre() {
		toLoginScreen();
		enterWorld();
		tapNPC("合成师", 32);
		tap(menuRow(3209, "合成装备"));
		waitTop(35);
		// 铁剑 from three 铁矿石
		compose("铁剑");
		assertTrue(alert(), alert().startsWith("获得新物品"));
		// its pages, to the end
		for (int i = 0; i < 5 && isTop(2); i++) {
			tap(203);
		}
		waitTop(35);
		assertEquals(2, GameWorld.myPlayer.bag.getItemNumByID(102));
		assertEquals(1, GameWorld.myPlayer.bag.getItemNumByID(602));
		// the 木剑 upgraded with the last one: its new powers taken
		compose("木剑");
		row("替换属性与武功");
		assertTrue(state(), screen.waitFor(() -> isTop(3) && GameWorld.myPlayer.bag.getItem(30).power2 == 1, WAIT));
		assertEquals(70, GameWorld.myPlayer.money3);
		// no ore left
		row("继续合成");
		confirm();
		assertEquals("合成材料不足！", alert());
	}

	@Test
	public void thePotionButtonHealsAndTheAutoPotionIsSet() {
		toLoginScreen();
		enterWorld();
		openBag();
		itemMenu("布衣", "装备");
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		Player me = GameWorld.myPlayer;
		assertEquals(180, me.hp);
		tapBar(20013, () -> me.hp == 200);
		assertEquals(4, me.bag.getItemNumByID(301));
		// the player info's auto-potion: 30%
		tapBar(21005, () -> UIHandler.hasUI());
		waitTop(21);
		for (int i = 0; i < 3; i++) {
			tap(2163);
		}
		tap(2165);
		assertEquals("设置成功！", alert());
		assertEquals(30, me.adjustHP);
		assertEquals(30, role().get("adjustHP"));
		// 狼王 bites the life under 30%: a potion of the bag heals it in the fight
		closeAlert(21);
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapNPC("狼王", () -> com.hz.main.GameCanvas.battle != null);
		assertTrue(state(), screen.waitFor(() -> me.bag.getItemNumByID(301) == 3, WAIT));
		assertEquals(com.hz.main.GameCanvas.STAGE_BATTLE, com.hz.main.GameCanvas.gStage);
	}

	/** In the compose shop: the recipe of this name, its compose and the yes. */
	private void compose(String name) {
		GWindow list = UIHandler.getTopUI().getGWindowByEventType(3507);
		for (int i = 0; i < list.getChildNum(); i++) {
			if (name.equals(((GLabel) ((com.hz.gui.GContainer) list.getJavaChild(i)).getJavaChildByEvent(3512)).getText())) {
				tap(list.getJavaChild(i));
			}
		}
		tap(3506);
		// the whole recipe shows: what it takes and what it makes
		waitTop(3);
		GTextArea info = (GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301);
		assertTrue(info.getText(), info.getH() >= info.countTotalLineHeight(0) && info.getText().contains("合成"));
		// the recipe's tooltip is not left drawn under it
		assertTrue(((MessageFrame) UIHandler.getUIByType(35).getFrameContainer().getJavaTopDraw(0)).logic());
		row("确定合成");
		confirm();
	}

	private void openBag() {
		tapBar(21006, () -> UIHandler.hasUI());
		waitTop(26);
	}

	/** Taps the bag's item of this name and the command of its menu. */
	private void itemMenu(String name, String command) {
		GWidget cell = null;
		GWindow cells = UIHandler.getTopUI().getGWindowByEventType(2643);
		for (int i = 0; i < cells.getChildNum(); i++) {
			Object obj = cells.getJavaChild(i).getObj();
			cell = obj instanceof Item && ((Item) obj).name.equals(name) ? cells.getJavaChild(i) : cell;
		}
		tap(cell);
		menu(command);
	}

	/** Taps the command of the item menu on top. */
	private void menu(String command) {
		waitTop(27);
		tap(menuRow(2702, command));
	}

	/** Taps the row of the message menu on top (ui/3) that reads this text. */
	private void row(String text) {
		waitTop(3);
		tap(menuRow(302, text));
	}

	/** The bag's item of this name on its first page. */
	private static Item cell(String name) {
		GWindow cells = UIHandler.getUIByType(26).getGWindowByEventType(2643);
		for (int i = 0; i < cells.getChildNum(); i++) {
			Object obj = cells.getJavaChild(i).getObj();
			if (obj instanceof Item && ((Item) obj).name.equals(name)) {
				return (Item) obj;
			}
		}
		return null;
	}

	private static String text401() {
		return ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText();
	}

	private static String text(int event) {
		return ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(event)).getText();
	}

	/** The value of a row of the attribute window 2201. */
	private static String attribute(String name) {
		GWindow rows = UIHandler.getTopUI().getGWindowByEventType(2201);
		for (int i = 0; i < rows.getChildNum(); i++) {
			com.hz.gui.GContainer row = (com.hz.gui.GContainer) rows.getJavaChild(i);
			if (name.equals(((GLabel) row.getJavaChildByEvent(2202)).getText())) {
				return ((GLabel) row.getJavaChildByEvent(2203)).getText();
			}
		}
		return null;
	}

	/**
	 * What the stand-in keeps of the player's role: its fields, "itemN" the template id at slot N, "powerT" and
	 * "attachT" the first power and the gems of the item of template T.
	 */
	private Map<String, Object> role() {
		Map<Integer, Object> roles = ReflectionHelpers.getField(game.server, "roles");
		Object r = roles.get(Integer.valueOf(GameWorld.myPlayer.getId()));
		Map<String, Object> fields = new java.util.HashMap<String, Object>();
		for (String f : new String[] { "con", "cp", "hp", "adjustHP" }) {
			fields.put(f, ((Number) ReflectionHelpers.getField(r, f)).intValue());
		}
		Object[] items = ReflectionHelpers.getField(r, "items");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				Object id = ReflectionHelpers.getField(items[i], "id");
				fields.put("item" + i, id);
				fields.put("power" + id, ((Number) ReflectionHelpers.getField(items[i], "power1")).intValue());
				fields.put("attach" + id, ((Number) ReflectionHelpers.getField(items[i], "attachDone")).intValue());
			}
		}
		return fields;
	}
}

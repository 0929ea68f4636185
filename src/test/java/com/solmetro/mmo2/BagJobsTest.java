package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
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
		assertTrue(state(), screen.waitFor(() -> isTop(21), WAIT));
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
		assertTrue(screen.waitFor(() -> isTop(21), WAIT));
		GWidget con = UIHandler.getTopUI().getGWindowByEventType(2130).getJavaChild(1);
		tap(((com.hz.gui.GContainer) con).getJavaChildByEvent(2134));
		assertEquals("4", text(2123));
		tap(2160);
		assertTrue(screen.waitFor(() -> isTop(4), WAIT));
		tap(402);
		assertTrue(state(), screen.waitFor(() -> isTop(21), WAIT));
		assertEquals(6, role().get("con"));
		assertEquals(4, role().get("cp"));
		assertEquals("180/192", text(2120));
		// a point taken back costs 声望, which a new role has none of
		tap(((com.hz.gui.GContainer) con).getJavaChildByEvent(2135));
		tap(2160);
		assertTrue(screen.waitFor(() -> isTop(4), WAIT));
		tap(402);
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
		// the potion heals 30% of the life, here and on the stand-in
		itemMenu("金创药", "使用");
		assertTrue(screen.waitFor(() -> isTop(2), WAIT));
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
		tap(402);
		assertTrue(alert(), alert().contains("已成功绑定"));
		closeAlert(26);
		itemMenu("布衣", "装备");
		itemMenu("布帽", "装备");
		// both pieces of the suit: its tier from 11501 in the armour's text
		tap(UIHandler.getTopUI().getGWidgetByEventType(2605));
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(2701)).getText().contains("套装效果(2/2)"));
		tap(99);
		itemMenu("铁剑", "丢弃");
		tap(402);
		assertNull(cell("铁剑"));
		// the bag closes up
		tap(2650);
		GWindow cells = UIHandler.getTopUI().getGWindowByEventType(2643);
		assertEquals("锦袍", ((Item) cells.getJavaChild(1).getObj()).name);
	}

	private void openBag() {
		tapBar(21006, () -> UIHandler.hasUI());
		assertTrue(state(), screen.waitFor(() -> isTop(26), WAIT));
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
		assertTrue(state(), screen.waitFor(() -> isTop(27), WAIT));
		GWindow menu = UIHandler.getTopUI().getGWindowByEventType(2702);
		for (int i = 0; i < menu.getChildNum(); i++) {
			if (command.equals(((GLabel) menu.getJavaChild(i)).getText()) && menu.getJavaChild(i).isShow()) {
				tap(menu.getJavaChild(i));
				return;
			}
		}
		throw new AssertionError("no " + command);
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

	/** What the stand-in keeps of the player's role: its fields, and "itemN" the template id at slot N. */
	private Map<String, Object> role() {
		Map<Integer, Object> roles = ReflectionHelpers.getField(game.server, "roles");
		Object r = roles.get(Integer.valueOf(GameWorld.myPlayer.getId()));
		Map<String, Object> fields = new java.util.HashMap<String, Object>();
		for (String f : new String[] { "con", "cp", "hp" }) {
			fields.put(f, ((Number) ReflectionHelpers.getField(r, f)).intValue());
		}
		Object[] items = ReflectionHelpers.getField(r, "items");
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				fields.put("item" + i, ReflectionHelpers.getField(items[i], "id"));
			}
		}
		return fields;
	}
}

package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.ui.UIHandler;

import org.junit.Test;

/** The jobs of NPC talk, shops and trade, as a player does them. */
public class TradeJobsTest extends GameTestCase {

	/** The texts of the rows of this window in the UI on top. */
	private static String rows(int window) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < w.getChildNum(); i++) {
			s.append(i == 0 ? "" : ",").append(((GLabel) w.getJavaChild(i)).getText());
		}
		return s.toString();
	}

	@Test
	public void aTapOnAShopKeeperOpensItsTalkWithItsShop() {
		toLoginScreen();
		enterWorld();
		tapNPC("杂货商", 32);
		UIHandler talk = UIHandler.getTopUI();
		assertEquals("杂货商", ((GLabel) talk.getGWidgetByEventType(3201)).getText());
		assertEquals("看看有什么需要的吧。", ((GTextArea) talk.getGWidgetByEventType(3203)).getText());
		assertEquals("杂货铺", rows(3209));
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
	}
}

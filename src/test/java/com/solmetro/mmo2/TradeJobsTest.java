package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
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

	/** From the world: the NPC's talk, then its shop. */
	private void openShop(String npc) {
		tapNPC(npc, 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(35);
	}

	/** Taps the row of the shop's page that shows this item, then this button. */
	private void buy(String name, int button) {
		tap(row(name));
		tap(button);
	}

	/** The row of the shop's page that shows this item. */
	private static GWidget row(String name) {
		GWindow list = UIHandler.getTopUI().getGWindowByEventType(3507);
		for (int i = 0; i < list.getChildNum(); i++) {
			GContainer row = (GContainer) list.getJavaChild(i);
			if (((GLabel) row.getJavaChildByEvent(3512)).getText().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void aTapOnAShopKeeperOpensItsTalkWithItsShop() {
		toLoginScreen();
		enterWorld();
		tapNPC("杂货商", 32);
		waitTop(32);
		UIHandler talk = UIHandler.getTopUI();
		assertEquals("杂货商", ((GLabel) talk.getGWidgetByEventType(3201)).getText());
		assertEquals("看看有什么需要的吧。", ((GTextArea) talk.getGWidgetByEventType(3203)).getText());
		assertEquals("杂货铺", rows(3209));
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		// the stall keeper's 摆摊: the game has taken the stall out
		tapNPC("集市管理员", 32);
		waitTop(32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		assertEquals("摆摊模块已移除", alert());
	}

	@Test
	public void theShopSellsWhatTheRoleCanPayAndOffersVipForItsVipGoods() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		// a new role carries a few potions and gems already
		int potions = me.bag.getItemNumByID(301), gems = me.bag.getItemNumByID(401);
		openShop("杂货商");
		buy("金创药", 3506);
		{ String a = alert(); assertTrue(a, a.startsWith("成功买入") && a.contains("金创药/p x 1")); }
		closeAlert(35);
		assertEquals(80, me.money3);
		assertEquals(potions + 1, me.bag.getItemNumByID(301));
		// 30 cost 600: the game says so and asks nothing
		tap(3505);
		{ String a = alert(); assertTrue(a, a.startsWith("铜钱")); }
		closeAlert(35);
		// the gem is for VIP roles: the server refuses, the game offers VIP
		buy("红宝石", 3506);
		waitTop(4);
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText().startsWith("您不是VIP玩家"));
		tap(403);
		waitTop(35);
		assertEquals(80, me.money3);
		assertEquals(gems, me.bag.getItemNumByID(401));
	}

	@Test
	public void anItemIsSoldToTheShop() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		int swords = me.bag.getItemNumByID(101);
		openShop("杂货商");
		buy("木剑", 3506);
		closeAlert(35);
		assertEquals(0, me.money3);
		// the sell tab lists the bag; the shop pays the sword's price
		tap(3515);
		buy("木剑", 3506);
		{ String a = alert(); assertTrue(a, a.startsWith("成功卖出") && a.contains("木剑/p x 1\n获得50铜钱")); }
		closeAlert(35);
		assertEquals(50, me.money3);
		assertEquals(swords, me.bag.getItemNumByID(101));
	}

	@Test
	public void theScoreMerchantTradesTheRolesScoreForItems() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		int gems = me.bag.getItemNumByID(401);
		openShop("荣誉商人");
		// two gems at 30: the game asks how many and confirms the score
		buy("红宝石", 3506);
		form("2");
		confirm();
		assertEquals("积分兑换物品成功！", alert());
		closeAlert(35);
		assertEquals(40, me.integral);
		assertEquals(gems + 2, me.bag.getItemNumByID(401));
		// the sword's 80 is more than is left
		buy("木剑", 3506);
		confirm();
		assertEquals("荣誉积分不足！", alert());
		closeAlert(35);
		assertEquals(40, me.integral);
	}

	@Test
	public void vipShowsItsLevelsAndPriceAndTooLittleMoneyIsRefused() {
		toLoginScreen();
		enterWorld();
		// the grey VIP mark of a role that is not VIP
		GWidget vip = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21039);
		assertTrue(screen.waitFor(() -> vip.isShow(), WAIT));
		tapWorld(vip.getXX() + vip.getW() / 2, vip.getYY() + vip.getH() / 2, () -> isTop(4));
		String ask = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText();
		assertTrue(ask, ask.contains("VIP1：30天 100元宝\nVIP2：90天 270元宝") && ask.endsWith("是否消耗100元宝开通VIP？"));
		assertTrue(showsWhole(UIHandler.getTopUI().getGWidgetByEventType(401))); // VIP3 and the question too
		confirm();
		assertEquals("元宝不足，开通VIP需要100元宝！", alert());
		tap(203);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		assertFalse(GameWorld.myPlayer.isVIP());
	}

	/** From the world: 礼品官's talk, its code form with this code, and what the game then says. */
	private String giftCode(String code) {
		tapNPC("礼品官", 32);
		waitTop(32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		form(code);
		String said = alert();
		tap(203);
		return said;
	}

	@Test
	public void aGiftCodeSendsItsGiftByMailOnceAndAnUnknownOneIsRefused() {
		toLoginScreen();
		enterWorld();
		assertEquals("操作成功，请到邮箱领取奖励！", giftCode("xinshou888"));
		// the mail mark of the world tells of the new mail
		assertTrue(screen.waitFor(() -> WorldPanel.gameworldPanelUI.getGWidgetByEventType(21036).isShow(), WAIT));
		assertEquals("该领取码已经领取过了！", giftCode("XINSHOU888"));
		assertEquals("领取码无效！", giftCode("ABC"));
	}

	/** The child of this window of the UI on top that has this event, or this object. */
	private static GWidget child(int window, int event, Object obj) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		for (int i = 0; i < w.getChildNum(); i++) {
			if (w.getJavaChild(i).getEventType() == event || obj != null && obj.equals(w.getJavaChild(i).getObj())) {
				return w.getJavaChild(i);
			}
		}
		throw new AssertionError(window + " " + event + " " + obj);
	}

	/** Taps this button of the random box with this number. */
	private void box(int index, int button) {
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(5001).getJavaChild(index)).getJavaChildByEvent(button));
	}

	@Test
	public void aGiftBoxIsPeekedIntoWithARemoteFromTheQuickBuyAndOneBoxTaken() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		assertEquals("操作成功，请到邮箱领取奖励！", giftCode("haoli2012"));
		// the mail: its attachment is a random box
		GWidget notice = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21036);
		assertTrue(screen.waitFor(() -> notice.isShow(), WAIT));
		tapWorld(notice.getXX() + 4, notice.getYY() + 4, () -> isTop(44));
		tap(child(4401, 21025, null));
		waitTop(45);
		tap(UIHandler.getTopUI().getGWindowByEventType(4502).getJavaChild(0));
		waitTop(47);
		// the attachment's mark stands beside its icon, not on it
		GContainer attached = (GContainer) UIHandler.getTopUI().getGWindowByEventType(4701).getJavaChild(0);
		GWidget icon = attached.getJavaChildByEvent(4706);
		assertTrue(attached.getJavaChildByEvent(4708).getXX() >= icon.getXX() + icon.getW());
		tap(child(4711, -2, Integer.valueOf(25404)));
		waitTop(50);
		// 我要这个 has room in its button, and the button inside its box
		GContainer first = (GContainer) UIHandler.getTopUI().getGWindowByEventType(5001).getJavaChild(0);
		GWidget take = first.getJavaChildByEvent(5005);
		assertTrue(Utilities.FONT.stringWidth("我要这个") < take.getW() && take.getXX() + take.getW() < first.getXX() + first.getW());
		// the first peek is free, the next one wants a remote, which the quick-buy sells
		box(0, 5004);
		assertTrue(UIHandler.getTopUI().getGWindowByEventType(5001).getJavaChild(0).getObj() instanceof Object[]);
		box(1, 5004);
		waitTop(49);
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(4902).getJavaChild(0)).getJavaChildByEvent(4905));
		assertEquals("购买成功！", alert());
		closeAlert(50);
		assertEquals(90, me.money3);
		assertEquals(1, me.bag.getItemNumByID(33));
		assertEquals("1", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(5007)).getText());
		box(1, 5004);
		assertEquals(0, me.bag.getItemNumByID(33));
		// one box is taken: its prize goes into the bag and every box shows its prize
		box(1, 5005);
		assertTrue(alert().startsWith("/i"));
		Object[] taken = (Object[]) UIHandler.getUIByType(50).getGWindowByEventType(5001).getJavaChild(1).getObj();
		assertTrue(me.bag.getItemNumByID(((com.hz.core.Item) taken[1]).id) > 0);
	}

	/** From the world: 交易所掌柜's talk, then the exchange on its buy tab. */
	private void openExchange() {
		tapNPC("交易所掌柜", 32);
		waitTop(32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(82);
	}

	/** The names of the rows of this window of the UI on top (name label of each row), the empty ones left out. */
	private static String names(int window, int name) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < w.getChildNum(); i++) {
			String n = ((GLabel) ((GContainer) w.getJavaChild(i)).getJavaChildByEvent(name)).getText();
			s.append(n.length() == 0 ? "" : (s.length() == 0 ? "" : ",") + n);
		}
		return s.toString();
	}

	/** The cell of this window whose item has this id. */
	private static GWidget cell(int window, int id) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		for (int i = 0; i < w.getChildNum(); i++) {
			if (w.getJavaChild(i).getObj() instanceof com.hz.core.Item && ((com.hz.core.Item) w.getJavaChild(i).getObj()).id == id) {
				return w.getJavaChild(i);
			}
		}
		throw new AssertionError(window + " " + id);
	}

	@Test
	public void theExchangeSellsAResidentsGoodsAndTakesTheRolesOwnUpAndBack() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		int swords = me.bag.getItemNumByID(101);
		openExchange();
		// the residents' goods, cheapest first; one is bought and comes by mail
		assertEquals("木剑,金创药,红宝石", names(8215, 8218));
		tap(child(8215, -2, UIHandler.getTopUI().getGWindowByEventType(8215).getJavaChild(1).getObj()));
		confirm();
		assertTrue(screen.waitFor(() -> me.money3 == 40 && "40".equals(((GLabel) UIHandler.getTopUI().getGWidgetByEventType(20003)).getText()), WAIT));
		assertEquals("木剑,红宝石", names(8215, 8218));
		assertTrue(screen.waitFor(() -> WorldPanel.gameworldPanelUI.getGWidgetByEventType(21036).isShow(), WAIT));
		// the role's sword put up for 25 铜钱 and taken back (by mail)
		tap(8204);
		// but not 5 of its 2 gems
		tap(cell(2643, 401));
		waitTop(27);
		tap(child(2702, 25017, null));
		form("0", "10", "5");
		assertEquals("物品数量不足！", alert());
		closeAlert(27);
		tap(99);
		waitTop(82);
		tap(cell(2643, 101));
		waitTop(27);
		tap(child(2702, 25017, null));
		form("0", "25");
		assertEquals("挂售成功！", alert());
		closeAlert(82);
		assertEquals(swords - 1, me.bag.getItemNumByID(101));
		tap(cell(8302, 101));
		waitTop(27);
		tap(child(2702, 25018, null));
		assertEquals("取消挂售成功！", alert());
		closeAlert(82);
		assertTrue(UIHandler.getTopUI().getGWindowByEventType(8302).getJavaChild(0).getObj() == null);
		// the shops: the residents'
		tap(8202);
		assertEquals("甲记杂货,侠客乙的店铺", names(8707, 8703));
		tap(UIHandler.getTopUI().getGWindowByEventType(8707).getJavaChild(0));
		waitTop(88);
		assertEquals("甲记杂货", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(8801)).getText());
		assertEquals("红宝石", names(8803, 8806));
		tap(8812);
		assertEquals("侠客乙的店铺", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(8801)).getText());
	}


	@Test
	public void aPurchaseOrderIsPlacedSeenAndCancelled() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		openExchange();
		tap(8206);
		assertEquals("红宝石,铁矿石,狼牙,金创药,遥控器", names(8505, 8508));
		// two gems at 10 铜钱 each: paid when placed
		tap(((GContainer) UIHandler.getTopUI().getGWindowByEventType(8505).getJavaChild(0)).getJavaChildByEvent(25020));
		form("0", "10", "2");
		assertEquals("订单发布成功!", alert());
		closeAlert(82);
		assertEquals(80, me.money3);
		tap(8504);
		waitTop(86);
		assertTrue(names(8601, 8604).startsWith("红宝石,无物品"));
		assertEquals("0/2", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(8605)).getText());
		// nothing came yet; cancelled, the money comes back
		tap(8609);
		assertEquals("没有可提取的物品！", alert());
		closeAlert(86);
		tap(8610);
		assertTrue(screen.waitFor(() -> me.money3 == 100, WAIT));
		assertTrue(names(8601, 8604).startsWith("无物品"));
	}
}

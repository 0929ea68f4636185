package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Model;
import com.hz.core.MessageFrame;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/** The social jobs: chat, friends, team, nearby players, seeing a player, mail, photos, faces. */
public class SocialJobsTest extends GameTestCase {

	/** The child of this window in the top UI whose event is this one. */
	private static GWidget row(int window, int event) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		for (int i = 0; i < w.getChildNum(); i++) {
			if (w.getJavaChild(i).getEventType() == event) {
				return w.getJavaChild(i);
			}
		}
		throw new AssertionError("no " + event + " in " + window);
	}

	/** The label of a list row (a container) with this event. */
	private static GLabel label(GWidget row, int event) {
		return (GLabel) ((GContainer) row).getJavaChildByEvent(event);
	}

	/** From the world: the menu's 好友 opens the relations (ui/74). */
	private void openRelations() {
		openMenu();
		tap(21003);
		waitTop(74);
	}

	/** Writes this in the chat form and sends it. */
	private void speak(String text) {
		assertTrue(screen.waitFor(() -> !editTexts().isEmpty(), WAIT));
		screen.tap(editTexts().get(0));
		screen.text(text);
		screen.tap(screen.find("发送"));
		screen.pump(300);
	}

	@Test
	public void chatGoesToTheChannelsAndAMessageOpensItsSendersMenu() throws Exception {
		toLoginScreen();
		enterWorld();
		GWidget chat = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21013);
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		tap(7210);
		speak("");
		// an empty message is not sent: the form stays
		assertTrue(GameForm.currentForm != null);
		speak("大家好");
		// the form closed every screen: back to the log
		assertTrue(screen.waitFor(() -> GameForm.currentForm == null && !UIHandler.hasUI(), WAIT));
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		GWindow log = UIHandler.getTopUI().getGWindowByEventType(7201);
		assertTrue(state(), screen.waitFor(() -> log.getChildNum() == 1, WAIT));
		// it went out on the channel the form offers first, the map's
		ChatMsg said = (ChatMsg) log.getJavaChild(0).getObj();
		assertEquals("大家好", said.getText());
		assertEquals(2, said.channel);
		// 侠客甲 talks to the player alone, and its message opens its menu
		Resident friend = new Resident(game, "friend01");
		friend.send(13509, (byte) 5, "你好", GameWorld.getPlayerID());
		assertTrue(state(), screen.waitFor(() -> log.getChildNum() == 2 && ChatMsg.getChatMsgVector(5).size() == 1, WAIT));
		ChatMsg heard = (ChatMsg) ChatMsg.getChatMsgVector(5).elementAt(0);
		assertEquals("侠客甲", heard.getName());
		tap(log.getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "私聊"));
		assertTrue(screen.waitFor(() -> screen.find("发起聊天-侠客甲") != null, WAIT));
		screen.key("BACK");
		// 侠客甲 shows the items in its bag's first two places and a mission it took; they open from its message
		friend.send(14502, (short) 1, (short) 1);
		friend.send(13509, (byte) 2, "/b30/b31/m0001", -1);
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		GWindow log2 = UIHandler.getTopUI().getGWindowByEventType(7201);
		assertTrue(state(), screen.waitFor(() -> log2.getChildNum() == 3, WAIT));
		frameOver();
		String item = ((ChatMsg) log2.getJavaChild(0).getObj()).getText().replaceAll("^.*?\\[(.*?)\\].*$", "$1");
		tap(log2.getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "查看物品"));
		waitTop(3);
		assertTrue(((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301)).getText().contains(item));
		// the second item, chosen, shows in its place
		GLabel second = (GLabel) UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(1);
		tap(second);
		assertTrue(state(), screen.waitFor(() -> isTop(3) && ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301)).getText().contains(second.getText()), WAIT));
		tap(menuRow(302, "返回"));
		tap(log2.getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "查看任务"));
		waitTop(3);
		assertEquals("拜见村长", ((GLabel) UIHandler.getTopUI().getGWindowByEventType(302).getJavaChild(0)).getText());
		tap(menuRow(302, "返回"));
		// the world channel is turned off in the channel settings
		tap(7209);
		waitTop(73);
		GContainer world = (GContainer) UIHandler.getTopUI().getGWindowByEventType(7301).getJavaChild(0);
		assertEquals("世界聊天", ((GLabel) world.getJavaChildByEvent(7303)).getText());
		tap(world.getJavaChildByEvent(7304));
		assertTrue(GameWorld.myPlayer.isSettingBit(8));
		assertTrue(screen.waitFor(() -> !world.getJavaChildByEvent(7304).isFocus(), WAIT));
	}

	@Test
	public void aFriendsAlbumIsLookedAtToppedAndCommented() {
		toLoginScreen();
		enterWorld();
		openRelations();
		tap(7405);
		form("侠客甲");
		closeAlert(74);
		tap(UIHandler.getTopUI().getGWindowByEventType(7401).getJavaChild(0));
		waitTop(5);
		// the friend's menu holds all its rows, down to 查看照片
		GWindow menu = UIHandler.getTopUI().getGWindowByEventType(102);
		GWidget last = menu.getJavaChild(menu.getChildNum() - 1);
		assertTrue(last.getYY() + last.getH() <= menu.getYY() + menu.getH());
		tap(menuRow(102, "查看照片"));
		waitTop(66);
		assertEquals("侠客甲的相册", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(6603)).getText());
		tap(6604);
		GIcon tops = (GIcon) UIHandler.getTopUI().getGWidgetByEventType(6604);
		assertTrue(screen.waitFor(() -> ReflectionHelpers.<Integer>getField(tops, "number") == 1, WAIT));
		tap(6604);
		assertEquals("你已经评价过这本相册了！", alert());
		closeAlert(66);
		tap(6607);
		form("好看");
		tap(6608);
		waitTop(68);
		GContainer comment = (GContainer) UIHandler.getTopUI().getGWindowByEventType(6804).getJavaChild(0);
		assertEquals("1楼、" + GameWorld.myPlayer.getName() + ":好看", ((GLabel) comment.getJavaChildByEvent(6803)).getText());
	}

	/** In the player info: its photo tab, tapped again should the game drop the tap. */
	private void photoTab() {
		BooleanSupplier shown = () -> {
			UIHandler top = UIHandler.getTopUI();
			return top != null && top.getGWidgetByEventType(2501) != null && top.getGWidgetByEventType(2501).getParent() != null;
		};
		for (int i = 0; i < 3 && !shown.getAsBoolean(); i++) {
			// the tab loads from the photo server; a tap comes only while the player info is in front
			if (isTop(21)) {
				tap(2106);
			}
			screen.waitFor(shown, 20000);
		}
		assertTrue(state(), shown.getAsBoolean());
	}

	@Test
	public void aPhotoIsTakenUploadedAndShownInTheAlbums() {
		toLoginScreen();
		enterWorld();
		GWidget me = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21005);
		tapWorld(me.getXX() + 10, me.getYY() + 10, () -> isTop(21));
		waitTop(21);
		photoTab();
		GWindow places = UIHandler.getTopUI().getGWindowByEventType(2509);
		tap(((GContainer) places.getJavaChild(0)).getJavaChildByEvent(2507));
		// the camera takes a plain picture; it is shown before it goes up
		assertTrue(state(), screen.waitFor(() -> screen.find("上传") != null, WAIT));
		screen.tap(screen.find("上传"));
		assertEquals("照片上传成功！", alert());
		tap(203);
		tapWorld(me.getXX() + 10, me.getYY() + 10, () -> isTop(21));
		waitTop(21);
		photoTab();
		GContainer first = (GContainer) UIHandler.getTopUI().getGWindowByEventType(2509).getJavaChild(0);
		assertTrue(state(), first.getJavaChildByEvent(2504).isShow());
		tap(2502);
		waitTop(66);
		assertEquals("我的相册", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(6603)).getText());
		GGameIcon photo = (GGameIcon) UIHandler.getTopUI().getGWidgetByEventType(6601);
		assertTrue(ReflectionHelpers.getField(photo, "image") != null);
		tap(99);
		tap(2503);
		waitTop(67);
		GContainer album = (GContainer) UIHandler.getTopUI().getGWindowByEventType(6706).getJavaChild(0);
		assertEquals("1、" + GameWorld.myPlayer.getName(), ((GLabel) album.getJavaChildByEvent(6707)).getText());
	}

	@Test
	public void aFaceIsPutIntoTheChatText() {
		toLoginScreen();
		enterWorld();
		GWidget chat = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21013);
		tapWorld(chat.getXX() + 10, chat.getYY() + 10, () -> isTop(72));
		waitTop(72);
		tap(7210);
		assertTrue(screen.waitFor(() -> !editTexts().isEmpty(), WAIT));
		screen.tap(screen.find("插入表情"));
		waitTop(65);
		// a tap the game drops is tapped again, as a person would
		GWidget face = UIHandler.getTopUI().getGWindowByEventType(6501).getJavaChild(2);
		tapWorld(face.getXX() + face.getW() / 2, face.getYY() + face.getH() / 2, () -> !isTop(65) && !editTexts().isEmpty());
		assertEquals("/f02", editTexts().get(0).getText().toString());
	}

	@Test
	public void aFriendIsFoundAddedVisitedAndRemoved() {
		toLoginScreen();
		enterWorld();
		openRelations();
		tap(7405);
		form("无名氏");
		assertEquals("该玩家不存在！", alert());
		closeAlert(74);
		tap(7405);
		form("侠客甲");
		assertEquals("添加好友成功", alert());
		closeAlert(74);
		GWidget friend = UIHandler.getTopUI().getGWindowByEventType(7401).getJavaChild(0);
		assertEquals("侠客甲(1级 在线)", label(friend, 7402).getText());
		// 侠客甲 added the player back, so going to it is free
		tap(label(friend, 7409));
		int[] at = game.server.getPosition(GameWorld.getPlayerID());
		assertTrue(screen.waitFor(() -> GameWorld.myPlayer.getGx() == at[1] && GameWorld.myPlayer.getGy() == at[2], WAIT));
		assertEquals(GameServer.START_GX + 3, at[1]);
		openRelations();
		tap(UIHandler.getTopUI().getGWindowByEventType(7401).getJavaChild(0));
		waitTop(5);
		tap(menuRow(102, "删除好友"));
		assertEquals("删除好友成功！", alert());
	}

	@Test
	public void marryingTakesATeamOfTwoAndPartingAPartner() {
		toLoginScreen();
		enterWorld();
		tapNPC("月老", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		waitTop(3);
		tap(menuRow(302, "申请结婚"));
		assertEquals("请与结婚对象组成2人队伍！", alert());
		tap(203);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
		tapNPC("和离使", 32);
		tap(UIHandler.getTopUI().getGWindowByEventType(3209).getJavaChild(0));
		assertEquals("你还没有结婚！", alert());
	}

	@Test
	public void aTeamIsFormedLookedAtAndAMemberPutOut() throws Exception {
		toLoginScreen();
		enterWorld();
		openMenu();
		tap(21015);
		waitTop(37);
		GWidget friend = rowOf(3706, "侠客甲");
		tap(((GContainer) ((GContainer) friend).getJavaChildByEvent(20108)).getJavaChild(0));
		// the invitation goes with the next sync; 侠客甲 takes it, and the team tab shows both
		screen.pump(6000);
		tap(3704);
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.isLeader(), WAIT));
		assertEquals(2, UIHandler.getTopUI().getUIObject().getCurObjList().size());
		GWidget member = UIHandler.getTopUI().getGWindowByEventType(3706).getJavaChild(1);
		assertEquals("队员", label(member, 20105).getText());
		// the lead handed to 侠客甲 turns the bottom button into 离开队伍; 侠客甲 hands it back
		tap(((GContainer) ((GContainer) member).getJavaChildByEvent(20108)).getJavaChild(0));
		assertTrue(state(), screen.waitFor(() -> UIHandler.getTopUI().getGWidgetByEventType(25109).isShow()
				&& !UIHandler.getTopUI().getGWidgetByEventType(25110).isShow(), WAIT));
		Resident leader = new Resident(game, "friend01");
		leader.send(13506, (byte) 2, GameWorld.getPlayerID());
		tap(3704);
		GWidget kick = ((GContainer) ((GContainer) member).getJavaChildByEvent(20108)).getJavaChild(1);
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.isLeader() && kick.isShow(), WAIT));
		tap(kick);
		assertEquals("成功踢除队员", alert());
		closeAlert(37);
		// 侠客甲 takes requests at once by its settings and leads a team with 侠客乙; the player asks to join it
		tap(3702);
		int other = ((Model) rowOf(3706, "侠客乙").getObj()).getId();
		leader.send(11006, (byte) 1, 2);
		leader.send(13501, (byte) 1, other);
		tap(3703);
		GWidget team = rowOf(3706, "侠客甲");
		tap(((GContainer) ((GContainer) team).getJavaChildByEvent(20108)).getJavaChild(0));
		screen.pump(6000);
		tap(3704);
		assertTrue(state(), screen.waitFor(() -> GameWorld.myPlayer.isMember(), WAIT));
		assertEquals(3, UIHandler.getTopUI().getUIObject().getCurObjList().size());
		// the three rows one under another
		GWindow rows = UIHandler.getTopUI().getGWindowByEventType(3706);
		assertTrue(state(), screen.waitFor(() -> rows.getJavaChild(2).isShow() && rows.getJavaChild(2).getYY() > rows.getJavaChild(1).getYY()
				&& rows.getJavaChild(1).getYY() > rows.getJavaChild(0).getYY(), WAIT));
		tap(3704);
		tap(25109);
		assertEquals("成功离开队伍!", alert());
	}

	@Test
	public void aPlayerNearbyIsLookedAtAndMadeAFriendThroughItsMenu() throws Exception {
		toLoginScreen();
		enterWorld();
		// 侠客乙 wears the 木剑 of its bag's first place
		new Resident(game, "friend02").send(12001, (byte) 0, (byte) 1, (byte) 0, (short) 30, 101, (short) 0);
		openMenu();
		tap(21015);
		waitTop(37);
		tap(rowOf(3706, "侠客乙"));
		waitTop(5);
		tap(menuRow(102, "查看资料"));
		waitTop(40);
		assertEquals("医仙", ((GLabel) UIHandler.getTopUI().getGWidgetByEventType(4003)).getText());
		// its sword, tapped, is described
		tap(2608);
		MessageFrame described = (MessageFrame) UIHandler.getTopUI().getFrameContainer().getJavaTopDraw(0);
		assertTrue(state(), screen.waitFor(() -> isTop(40) && String.valueOf((Object) ReflectionHelpers.getField(described, "text")).contains("木剑"), WAIT));
		tap(25112);
		assertEquals("成功加为好友", alert());
	}

	/** From the world: the menu's 邮件 (ui/44), then one of its rows. */
	private void openMail(int row) {
		openMenu();
		tap(21010);
		waitTop(44);
		tap(row(4401, row));
	}

	/** What a row of the mail menu (ui/44) reads beside its name, with the count of its unread mail. */
	private static String mailRow(int event) {
		return ReflectionHelpers.<PowerString>getField(label(row(4401, event), 4405), "powerLabel").getValue();
	}

	@Test
	public void mailToTheGmIsAnsweredAndMailIsCalledBackAndDeleted() {
		toLoginScreen();
		enterWorld();
		openMail(21021);
		form("任务无法完成");
		assertEquals("成功发送GM邮件", alert());
		closeAlert(44);
		// a gift of 10 铜钱 to 侠客乙, called back before it is taken
		tap(row(4401, 21020));
		waitTop(46);
		tap(4605);
		form("侠客乙");
		tap(4608);
		form("0", "10");
		int money = GameWorld.myPlayer.get(10);
		tap(4610);
		confirm();
		assertEquals("发送邮件成功!", alert());
		assertEquals(money - 10, GameWorld.myPlayer.get(10));
		closeAlert(44);
		tap(row(4401, 21026));
		waitTop(45);
		tap(UIHandler.getTopUI().getGWindowByEventType(4502).getJavaChild(0));
		waitTop(47);
		tap(rowOf(4711, Integer.valueOf(25403)));
		assertEquals("返回邮件成功！", alert());
		tap(203);
		assertTrue(state(), screen.waitFor(() -> isTop(45), 5000));
		tap(99);
		// the GM's answer is among the service mail, counted as unread; it is deleted
		assertTrue(state(), screen.waitFor(() -> isTop(44) && mailRow(21025).contains("(1)"), WAIT));
		tap(row(4401, 21025));
		waitTop(45);
		tap(UIHandler.getTopUI().getGWindowByEventType(4502).getJavaChild(0));
		waitTop(47);
		assertEquals("您的来信已收到，我们会尽快处理。", ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(4704)).getText());
		tap(rowOf(4711, Integer.valueOf(25405)));
		confirm();
		assertEquals("删除邮件成功！", alert());
		closeAlert(45);
		tap(99);
		assertTrue(state(), screen.waitFor(() -> isTop(44) && !mailRow(21025).contains("("), WAIT));
		// the mail sent back read too, the world panel shows no new mail
		tap(row(4401, 21027));
		waitTop(45);
		tap(UIHandler.getTopUI().getGWindowByEventType(4502).getJavaChild(0));
		waitTop(47);
		GWidget notice = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21036);
		assertTrue(state(), screen.waitFor(() -> !notice.isShow(), WAIT));
	}

	@Test
	public void mailIsWrittenReadAndItsAttachmentTaken() throws Exception {
		toLoginScreen();
		enterWorld();
		openMail(21020);
		waitTop(46);
		tap(4610);
		assertEquals("请先填写收件人在发送邮件！", alert());
		closeAlert(46);
		tap(4605);
		form("无名氏");
		tap(4609);
		form("明天一起打野狼吧");
		tap(4610);
		assertEquals("收件人不存在！", alert());
		closeAlert(46);
		tap(4605);
		form("侠客乙");
		tap(4610);
		assertEquals("发送邮件成功!", alert());
		closeAlert(44);
		// 侠客乙 writes back with money; the world panel shows the new mail
		new Resident(game, "friend02").send(11009, (byte) 2, GameWorld.myPlayer.getName(), "", "给你路费", 0, 0, 50, 0, 0, 0, (byte) 0);
		tap(99);
		GWidget notice = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21036);
		assertTrue(state(), screen.waitFor(() -> notice.isShow(), WAIT));
		tapWorld(notice.getXX() + 4, notice.getYY() + 4, () -> isTop(44));
		waitTop(44);
		tap(row(4401, 21022));
		waitTop(45);
		GWidget mail = UIHandler.getTopUI().getGWindowByEventType(4502).getJavaChild(0);
		assertEquals("[侠客乙]发给邮件", ((GLabel) ((GContainer) mail).getJavaChildByEvent(4506)).getText());
		tap(mail);
		waitTop(47);
		assertEquals("给你路费", ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(4704)).getText());
		int money = GameWorld.myPlayer.get(10);
		tap(rowOf(4711, Integer.valueOf(25404)));
		assertTrue(alert().contains("50"));
		assertEquals(money + 50, GameWorld.myPlayer.get(10));
	}
}

package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.activity.PayActivity;

import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

import org.junit.Test;

import standin.GameServer;

/** The settings, the system menu, the account management and the login screen's help, as a player uses them. */
public class SystemJobsTest extends GameTestCase {

	/** From the world: 菜单, then 系统 (ui/70), then its row of this text. */
	private void system(String row) {
		openMenu();
		tap(21012);
		waitTop(70);
		tap(menuRow(7002, row));
	}

	/** From the world: 角色列表, then the role list's 返回 and 返回主界面, to the login screen. */
	private void toLoginFromWorld() {
		system("角色列表");
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_CHAR_LIST && isTop(13), WAIT));
		frameOver();
		tap(99);
		waitTop(1);
		tap(menuRow(102, "返回主界面"));
		waitTop(99);
	}

	private void waitForWorld() {
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && WorldPanel.gameworldPanelUI != null
				&& !UIHandler.hasUI(), WAIT));
	}

	@Test
	public void aSettingIsChangedAndKeptWhenThePlayerComesBack() {
		toLoginScreen();
		enterWorld();
		system("游戏设置");
		waitTop(71);
		// 世界聊天 is on; a tap turns it off (its bit set)
		assertTrue(UIHandler.getTopUI().getGWidgetByEventType(22024).isFocus());
		tap(22024);
		assertFalse(UIHandler.getTopUI().getGWidgetByEventType(22024).isFocus());
		assertEquals(1 << 3, GameWorld.myPlayer.getSetting() & 1 << 3);
		tap(99);
		// leave for the role list and come back: the stand-in kept it
		system("角色列表");
		waitTop(13);
		tap(1302);
		waitForWorld();
		assertEquals(1 << 3, GameWorld.myPlayer.getSetting() & 1 << 3);
		system("游戏设置");
		waitTop(71);
		assertFalse(UIHandler.getTopUI().getGWidgetByEventType(22024).isFocus());
	}

	@Test
	public void theSystemMenuRefreshesGoesToTheRoleListAndTheLoginScreenAndQuits() {
		toLoginScreen();
		enterWorld();
		// 刷新 takes the role's data from the server again
		GameWorld.myPlayer.money3 = 0;
		system("刷新");
		assertTrue(screen.waitFor(() -> GameWorld.myPlayer.money3 == 100, WAIT));
		toLoginFromWorld();
		// back in through the last server
		tap(1104);
		waitTop(13);
		tap(1302);
		waitForWorld();
		system("离开游戏");
		confirm();
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_QUIT, WAIT));
	}

	@Test
	public void theSystemMenuShowsTheNoticeOfTheWorld() {
		toLoginScreen();
		enterWorld();
		// the row is there from level 10
		GameWorld.myPlayer.setLevel((byte) 10);
		system("游戏公告");
		assertEquals("欢迎进入游戏！", alert());
	}

	@Test
	public void thePayListOpensWhereMoneyIsShort() {
		toLoginScreen();
		enterWorld();
		// a point taken back costs 声望, which a new role has none of
		tapBar(21005, () -> isTop(21));
		tap(2135);
		tap(2160);
		confirm();
		assertTrue(screen.waitFor(() -> isTop(4) && "金钱不够".equals(((GLabel) UIHandler.getTopUI().getGWidgetByEventType(404)).getText()), WAIT));
		confirm();
		waitTop(3);
		String list = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(301)).getText();
		assertTrue(list, list.contains("10元") && list.contains("1000元宝"));
		tap(menuRow(302, "充值"));
		assertTrue(state(), screen.waitFor(() -> screen.activity() instanceof PayActivity, WAIT));
	}

	@Test
	public void theGameLogsBackInWhenTheServerIsBackAndGoesOn() throws Exception {
		toLoginScreen();
		enterWorld();
		int port = game.server.getPort(), session = GameWorld.sessionID;
		game.server.stop();
		// the line breaks: the game waits, telling so, and logs back in once the server is there again
		assertTrue(screen.waitFor(() -> GameWorld.isWorldSetting(GameWorld.WORLD_SETTING_IS_BREAK_LINE), WAIT));
		game.server.start(port);
		assertTrue(screen.waitFor(() -> !GameWorld.isWorldSetting(GameWorld.WORLD_SETTING_IS_BREAK_LINE), WAIT));
		waitForWorld();
		assertTrue(GameWorld.sessionID != session);
		// and goes on: the server learns where the player walks
		int gy = GameServer.START_GY + 3;
		waitForCamera();
		tapWorld(GameServer.START_GX * 16 + 8 + GameMap.offsetLeftX, gy * 16 + 8 + GameMap.offsetTopY, () -> !WorldPanel.myMoveVector.isEmpty());
		assertTrue(screen.waitFor(() -> game.server.getPosition(GameWorld.getPlayerID())[2] == gy, WAIT));
	}

	@Test
	public void aGuestRenamesItsRoleAndItsAccount() {
		toLoginScreen();
		tap(1403);
		waitTop(59);
		tap(5905);
		waitForWorld();
		system("修改游客");
		waitTop(3);
		tap(menuRow(302, "修改角色信息"));
		// a taken name is refused and the form comes again
		form("侠客甲");
		assertEquals("该角色名已被使用！", alert());
		tap(203);
		form("云游客");
		assertTrue(alert().startsWith("修改角色信息成功!"));
		assertEquals("云游客", GameWorld.myPlayer.getName());
		tap(203);
		// then the guest account
		waitTop(3);
		tap(menuRow(302, "修改账号信息"));
		form("yunke01", "pass77");
		assertEquals("修改账号信息成功!", alert());
		tap(203);
		// the new account logs in to the renamed role
		toLoginFromWorld();
		tap(1101);
		form("yunke01", "pass77");
		tap(1104);
		waitTop(13);
		assertEquals("云游客", GameCanvas.getCharListPlayer(0).getName());
	}

	@Test
	public void anAccountBindsAMailChangesItsPasswordIsFoundAndDropsTheBind() {
		toLoginScreen();
		enterWorld();
		system("绑定手机");
		assertTrue(alert().contains("BDhero01"));
		tap(203);
		system("绑定邮箱");
		form("hero@mail.example");
		assertTrue(alert().contains("hero@mail.example"));
		tap(203);
		toLoginFromWorld();
		// the account management of the login screen
		manage("修改密码");
		form("hero01", "pass01", "pass02");
		assertEquals(GameText.STR_MODIFY_PASSWORD_SUCCESS, alert());
		tap(203);
		manage("寻回账号");
		form("hero@mail.example");
		assertEquals("您的申请已提交，请登录邮箱查看信息。", alert());
		tap(203);
		manage("解除绑定");
		form("hero01", "pass02");
		assertTrue(alert().startsWith("您的申请已提交"));
		tap(203);
		// no bind left: the mail finds nothing, and no password is reset through it
		manage("寻回账号");
		form("hero@mail.example");
		assertEquals("该邮箱没有绑定账号！", alert());
		tap(203);
		manage("重置密码");
		form("hero01", "hero@mail.example");
		assertEquals("账号与绑定的邮箱不符！", alert());
		tap(203);
		// the new password logs in
		tap(1101);
		form("hero01", "pass02");
		tap(1104);
		waitTop(13);
	}

	/** On the login screen: 账号管理 (the widget that keeps the user-manage event), then its row of this text. */
	private void manage(String row) {
		waitTop(99);
		tap(labelOf(UIHandler.getTopUI().getFrameContainer(), "账号管理"));
		waitTop(1);
		tap(menuRow(102, row));
	}

	private static GWidget labelOf(GContainer c, String text) {
		for (int i = 0; i < c.getChildNum(); i++) {
			GWidget w = c.getJavaChild(i);
			GWidget found = w instanceof GContainer ? labelOf((GContainer) w, text)
					: w instanceof GLabel && text.equals(((GLabel) w).getText()) ? w : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void theLoginScreenGivesHelpAndChecksTheVersion() {
		toLoginScreen();
		GWidget help = UIHandler.getTopUI().getGWidgetByEventType(1109);
		assertTrue(screen.waitFor(() -> help.getYY() > 0, WAIT));
		tap(help);
		assertEquals(GameText.STR_GAME_HELP, alert());
		// a tap on the text turns its pages, then closes it
		for (int i = 0; i < 4 && !isTop(99); i++) {
			tap(203);
		}
		tap(1110);
		assertEquals("当前已是最新版本。", alert());
	}
}

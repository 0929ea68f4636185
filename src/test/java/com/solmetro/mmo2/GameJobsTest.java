package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.info.PaymentInfo;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

import org.junit.Test;

import standin.GameServer;
/** The jobs of the game's start, as a player does them. */
public class GameJobsTest extends GameTestCase {

	@Test
	public void theLogoAndTheLoginScreenShowAfterTheUcLogin() {
		toLogo();
		// The short pump lets the logo draw before its pixel is read.
		screen.pump(300);
		// logo 0, a blue card at the top, waits for a tap once it has shown for a while
		assertEquals(0xFF2A4A7A, screen.snapshot().getPixel(240, 100));
		// Only after this longer pump is the tap given, since the logo takes taps once it has
		// shown for a while.
		screen.pump(2000);
		screen.tap(240, 400);
		waitTop(99);
		screen.pump(200);
		GWidget enter = UIHandler.getTopUI().getGWidgetByEventType(1104);
		// The pixel is sampled 4 px inside the widget's left edge at half its height, so it falls
		// on the widget's own drawing; a widget at y 500 with height 60 is sampled at y 530.
		assertEquals(0xFF6A5010, screen.snapshot().getPixel(enter.getXX() + 4, enter.getYY() + enter.getH() / 2));
	}

	@Test
	public void aGameAccountLogsInAndAWrongPasswordIsRefused() {
		toLoginScreen();
		register("hero01", "pass01");
		// register leaves the game on the server list, and BACK returns to the login screen.
		screen.key("BACK");
		waitTop(99);
		tap(1101);
		form("hero01", "wrong1");
		tap(1104);
		assertEquals("密码错误！", alert());
		// A refused login leaves the stage at the main menu, so no server list follows.
		assertEquals(GameCanvas.STAGE_MAIN_MENU, GameCanvas.gStage);
		closeAlert(99);
		tap(1103);
		form("hero01", "pass01");
		tap(1104);
		// Only the right password moves the game on to the server list.
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
	}

	@Test
	public void anAccountIsRegistered() {
		toLoginScreen();
		tap(1104);
		waitTop(14);
		tap(1401);
		form("ab", "pass01");
		// "ab" has 2 characters, fewer than the 4 the alert asks for, so the registration UI
		// returns.
		assertEquals("账号须为4到16位字母或数字！", alert());
		closeAlert(14);
		tap(1401);
		form("hero01", "pass01");
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
		// Registering also logs in, so both the typed name and the stored name hold the new
		// account.
		assertEquals("hero01", GameWorld.tempUsername);
		assertEquals("hero01", GameWorld.username);
	}

	@Test
	public void aGuestPlays() {
		toLoginScreen();
		tap(1403);
		waitTop(59);
		// the second look, a female one, is chosen and made
		GWidget look = UIHandler.getTopUI().getGWindowByEventType(5901).getJavaChild(1);
		// The look's object is read before the tap, so the role that is made can be compared with
		// the look that was chosen.
		ListPlayer chosen = (ListPlayer) look.getObj();
		tap(look);
		tap(5905);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		// A guest gets a generated account name instead of one typed in.
		assertTrue(GameWorld.username.startsWith("gd"));
		assertEquals(1, GameWorld.myPlayer.getSex());
		assertEquals(chosen.getJob(), GameWorld.myPlayer.getJob());
	}

	@Test
	public void theServerListShowsAndALineIsPicked() {
		toLoginScreen();
		register("hero01", "pass01");
		GWidget area = UIHandler.getTopUI().getGWindowByEventType(1202).getJavaChild(0);
		// The first child of the area window shows the first area in gameAreaList, its name
		// followed by "(新)".
		assertEquals(((ServerInfo) ServerInfo.gameAreaList.elementAt(0)).name + "(新)", ((com.hz.gui.GLabel) ((com.hz.gui.GContainer) area).getJavaChildByEvent(1204)).getText());
		pickLine();
		assertEquals("一线", ServerInfo.getLastLoginName());
	}

	@Test
	public void aRoleIsCreatedAndChosen() {
		toLoginScreen();
		register("hero01", "pass01");
		pickLine();
		// no roles yet: the creation screen opens over the empty list
		waitTop(10);
		tap(1013);
		tap(1008);
		form("剑客之王者无双");
		tap(1005);
		// The name has 7 characters, one more than the 6 allowed, so the creation UI returns.
		assertEquals("角色名须为2到6个汉字、字母或数字！", alert());
		closeAlert(10);
		tap(1008);
		form("剑客");
		tap(1005);
		// The wait needs both the role list on top and one role in it.
		assertTrue(screen.waitFor(() -> isTop(13) && GameCanvas.countCharListPlayer() == 1, WAIT));
		ListPlayer role = GameCanvas.getCharListPlayer(0);
		assertEquals("剑客", role.getName());
		assertEquals(3, role.getJob());
		// a tap picks it, a second one enters
		GWidget place = UIHandler.getTopUI().getGWindowByEventType(1301).getJavaChild(0);
		tap(place);
		tap(place);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		// The world's player id matches the created role, which shows that the tapped row was
		// entered.
		assertEquals(role.getId(), GameWorld.getPlayerID());
	}

	@Test
	public void theWorldShowsTheMapThePlayerAndTheNPCs() {
		toLoginScreen();
		enterWorld();
		assertEquals(GameServer.MAP_NAME, GameWorld.gameMap.name);
		assertEquals(GameServer.START_GX, GameWorld.myPlayer.getGx());
		// the guide, the shop keeper and the monster stand among the NPCs of the map
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (com.hz.actor.NPC npc : GameWorld.getNPCList()) {
			names.add(npc.getName());
		}
		assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("安尚", "杂货商", "野狼")));
		// the player stands on the map, drawn over its tile
		Player me = GameWorld.myPlayer;
		screen.pump(500);
		// Both the x and the y offsets are added to the player's map position to get screen
		// coordinates.
		int x = me.getPx() + GameMap.offsetLeftX, y = me.getPy() + GameMap.offsetTopY - 10;
		int tile = screen.snapshot().getPixel(x, y + 20) & 0xffffff;
		// The pixel 20 px lower stands for the tile, and the alpha byte is masked off so only RGB
		// is compared.
		assertTrue(Integer.toHexString(tile), (screen.snapshot().getPixel(x, y) & 0xffffff) != tile);
	}

	@Test
	public void thePlayerWalksByKeyAndByTapAndTheServerLearnsWhere() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		// held right, the player walks right
		View root = screen.windows().get(screen.windows().size() - 1);
		long t = SystemClock.uptimeMillis();
		// Only the down event is sent at first, so the player keeps walking until it is at least
		// two cells further right.
		root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
		assertTrue(screen.waitFor(() -> me.getGx() >= GameServer.START_GX + 2, WAIT));
		root.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
		screen.pump(500);
		assertTrue(screen.waitFor(() -> serverKnows(me), WAIT));
		// Walking right leaves the row unchanged.
		assertEquals(GameServer.START_GY, me.getGy());
		// a tap on the map: it walks to the tapped cell
		int gx = GameServer.START_GX, gy = GameServer.START_GY + 8;
		// A cell's screen centre is gx*16+8 plus the offset, so with gx 10 and offsetLeftX 0, x is
		// 168.
		tapWorld(gx * 16 + 8 + GameMap.offsetLeftX, gy * 16 + 8 + GameMap.offsetTopY, () -> !WorldPanel.myMoveVector.isEmpty());
		// The %16 checks make sure the player has stopped on the cell's grid and not mid-step.
		assertTrue(screen.waitFor(() -> me.getGx() == gx && me.getGy() == gy && me.getPx() % 16 == 0 && me.getPy() % 16 == 0, WAIT));
		assertTrue(screen.waitFor(() -> serverKnows(me), WAIT));
	}

	/** The server holds the player's cell. */
	private boolean serverKnows(Player me) {
		int[] at = game.server.getPosition(me.getId());
		// getPosition gives the map id, the column and the row, in that order.
		return at[0] == GameServer.MAP_ID && at[1] == me.getGx() && at[2] == me.getGy();
	}

	@Test
	public void theMainMenuOpens() {
		toLoginScreen();
		enterWorld();
		openMenu();
		// its cells are the menu commands; back closes it
		assertEquals(21005, UIHandler.getTopUI().getGWidgetByEventType(21005).getEventType());
		tap(99);
		// After back, no UI is left open.
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
	}

	@Test
	public void payFromTheSystemMenuOpensUcPayWithTheServersOrder() {
		toLoginScreen();
		enterWorld();
		openMenu();
		tap(21012);
		waitTop(70);
		GLabel pay = (GLabel) UIHandler.getTopUI().getGWindowByEventType(7002).getJavaChild(0);
		assertEquals("充值", pay.getText());
		tap(pay);
		assertTrue(state(), screen.waitFor(() -> screen.activity() instanceof PayActivity, WAIT));
		PaymentInfo payment = (PaymentInfo) screen.activity().getIntent().getSerializableExtra(PayActivity.EXTRA_KEY_PAYMENTINFO);
		// The order's custom info is the player id followed by "-0-1".
		assertEquals(GameWorld.getPlayerID() + "-0-1", payment.getCustomInfo());
	}

	@Test
	public void backAsksWhetherToQuit() {
		toLoginScreen();
		screen.key("BACK");
		waitTop(4);
		assertEquals("您确定要退出游戏吗?", ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText());
		// Declining the question returns to the login screen.
		tap(403);
		waitTop(99);
		enterWorld();
		screen.key("BACK");
		// In the world, the quit question is found as shown text through screen.find.
		assertNotNull(screen.find("确定要退出游戏吗？"));
	}
}

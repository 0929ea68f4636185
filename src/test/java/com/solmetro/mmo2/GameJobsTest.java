package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.info.PaymentInfo;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import javax.microedition.rms.RecordStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/**
 * The jobs of the game's start, as a player does them: through PipActivity, the UC login and the game
 * (GameMIDlet) against the UC and game-server stand-ins; each test a fresh start of the program. The
 * stand-in's package is instrumented only so that these tests get a sandbox of their own: the game's
 * statics (fonts measured on this screen among them) stay out of the other tests.
 */
@Config(instrumentedPackages = "standin")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest extends SdkTestCase {

	/** The longest wait for the game: it ends as soon as what it waits for is there. */
	private static final long WAIT = 60000;

	private GameStandIn game;

	@Before
	public void startGame() throws Exception {
		game = new GameStandIn(0);
		game.start(null);
		restartGame();
	}

	@After
	public void stopGame() throws Exception {
		endGame();
		screen.pump(200);
		GameCanvas.instance = null;
		game.stop();
	}

	/**
	 * Ends the game's thread, if one runs: the program's tests share one process, where a new start of
	 * the program would begin with a new one.
	 */
	private static void endGame() throws InterruptedException {
		GameCanvas.gStage = GameCanvas.STAGE_QUIT;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) {
					t.join(5000);
					break;
				}
			}
		}
	}

	/** What a new process of the program starts with. */
	private static void restartGame() throws InterruptedException {
		endGame();
		MsgHandler.closeConnect();
		UIHandler.closeAllUI();
		GameForm.currentForm = null;
		GameCanvas.instance = null;
		GameCanvas.gStage = GameCanvas.STAGE_LOGO;
		GameCanvas.playerlist = null;
		WorldPanel.gameworldPanelUI = null;
		GameWorld.myPlayer = null;
		GameWorld.tempUsername = GameWorld.tempPassword = GameWorld.username = GameWorld.password = "";
		ServerInfo.gameAreaList = null;
		ReflectionHelpers.setStaticField(ServerInfo.class, "lastLoginName", "");
		ReflectionHelpers.setStaticField(ServerInfo.class, "lastServerID", -1);
		ReflectionHelpers.setStaticField(GameStore.class, "flagSetting", 0);
		ReflectionHelpers.setStaticField(GameStore.class, "gameSetting", 0);
		GameWorld.lastPlayerID = 0;
		GameWorld.isSave = true;
		// and a new install: no record store yet
		((java.util.Hashtable) ReflectionHelpers.getStaticField(RecordStore.class, "stores")).clear();
		new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ucdf.rms").delete();
	}

	/** Starts the program, logs into UC and lets the game show its logo. */
	private void toLogo() {
		long ucid = uc.server.register("玩家", "secret9");
		openLogin();
		type(R.id.userLoginText, String.valueOf(ucid));
		type(R.id.userPwdText, "secret9");
		screen.tap(view(R.id.buttonLogin));
		assertTrue(loggedIn());
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_LOGO && GameCanvas.gAction == 0, WAIT));
	}

	/** On to the login screen: the first start waits on logo 0 for a tap, a key passes the others. */
	private void toLoginScreen() {
		toLogo();
		screen.key("53");
		assertTrue(screen.waitFor(() -> isTop(99), WAIT));
	}

	private static boolean isTop(int type) {
		UIHandler top = UIHandler.getTopUI();
		return top != null && top.getType() == type;
	}

	/** Taps the middle of the widget with this event in the top UI. */
	private void tap(int event) {
		tap(UIHandler.getTopUI().getGWidgetByEventType(event));
	}

	private void tap(GWidget w) {
		screen.tap(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2);
		// the game takes one tap a frame, and none while it waits for the server
		screen.waitFor(() -> GameCanvas.pointReleasedFlag == GameCanvas.POINTER_NO, WAIT);
		screen.pump(100);
		screen.waitFor(() -> !MsgHandler.isRequestWaiting, WAIT);
	}

	/** Fills the text fields of the form in front, in order, and confirms it. */
	private void form(String... values) {
		assertTrue(screen.waitFor(() -> !editTexts().isEmpty(), WAIT));
		List<EditText> fields = editTexts();
		for (int i = 0; i < values.length; i++) {
			screen.tap(fields.get(i));
			screen.text(values[i]);
		}
		screen.tap(screen.find("确定"));
		// back on the game's screen
		assertTrue(screen.waitFor(() -> editTexts().isEmpty() && GameForm.currentForm == null, WAIT));
		screen.pump(200);
		screen.waitFor(() -> !MsgHandler.isRequestWaiting, WAIT);
	}

	private List<EditText> editTexts() {
		List<EditText> found = new ArrayList<EditText>();
		for (View w : screen.windows()) {
			editTexts(w, found);
		}
		return found;
	}

	private static void editTexts(View v, List<EditText> found) {
		if (v instanceof EditText && v.isShown()) {
			found.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				editTexts(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** The text of the alert on top, after waiting for one. */
	private String alert() {
		assertTrue(screen.waitFor(() -> isTop(2), WAIT));
		return ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(203)).getText();
	}

	/** Taps the alert on top away. */
	private void closeAlert(int nextType) {
		tap(203);
		assertTrue(screen.waitFor(() -> isTop(nextType), WAIT));
	}

	/** The screen as shown. */
	/** From the login screen: register a game account; the server list follows with its notice. */
	private void register(String name, String password) {
		tap(1104);
		assertTrue(screen.waitFor(() -> isTop(14), WAIT));
		tap(1401);
		form(name, password);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
		assertEquals("欢迎来到本地的游戏服务器。", alert());
		closeAlert(12);
	}

	/** From the server list: the one area and its line; the role list follows. */
	private void pickLine() {
		tap(UIHandler.getTopUI().getGWindowByEventType(1202).getJavaChild(0));
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_CHAR_LIST && UIHandler.getUIByType(13) != null, WAIT));
	}

	/** From the login screen into the world with a new role. */
	private void enterWorld() {
		register("hero01", "pass01");
		pickLine();
		assertTrue(screen.waitFor(() -> isTop(10), WAIT));
		tap(1005);
		assertTrue(screen.waitFor(() -> isTop(13) && GameCanvas.countCharListPlayer() == 1, WAIT));
		tap(1302);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && WorldPanel.gameworldPanelUI != null && !UIHandler.hasUI(), WAIT));
	}

	/**
	 * Taps the world until the tap shows its effect: the game drops a tap that comes in between its
	 * reading the touch and clearing it at the end of the frame, and the player then taps again.
	 */
	private void tapWorld(int x, int y, BooleanSupplier done) {
		for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
			screen.tap(x, y);
			screen.waitFor(() -> GameCanvas.pointReleasedFlag == GameCanvas.POINTER_NO, WAIT);
			int frame = GameCanvas.gCounter;
			screen.waitFor(() -> done.getAsBoolean() || GameCanvas.gCounter != frame && GameCanvas.gCounter != frame + 1, WAIT);
		}
		assertTrue(state(), done.getAsBoolean());
	}

	/** Where the game is, for a failure's message. */
	private static String state() {
		UIHandler top = UIHandler.getTopUI();
		String text = "";
		if (top != null && top.getType() == 2) {
			text = ((GTextArea) top.getGWidgetByEventType(203)).getText();
		}
		return "stage " + GameCanvas.gStage + ", top UI " + (top == null ? "none" : top.getType() + " " + text);
	}

	@Test
	public void theLogoAndTheLoginScreenShowAfterTheUcLogin() {
		toLogo();
		screen.pump(300);
		// logo 0, a blue card at the top, waits for a tap once it has shown for a while
		assertEquals(0xFF2A4A7A, screen.snapshot().getPixel(240, 100));
		screen.pump(2000);
		screen.tap(240, 400);
		assertTrue(screen.waitFor(() -> isTop(99), WAIT));
		screen.pump(200);
		GWidget enter = UIHandler.getTopUI().getGWidgetByEventType(1104);
		assertEquals(0xFF6A5010, screen.snapshot().getPixel(enter.getXX() + 4, enter.getYY() + enter.getH() / 2));
	}

	@Test
	public void aGameAccountLogsInAndAWrongPasswordIsRefused() {
		toLoginScreen();
		register("hero01", "pass01");
		screen.key("BACK");
		assertTrue(screen.waitFor(() -> isTop(99), WAIT));
		tap(1101);
		form("hero01", "wrong1");
		tap(1104);
		assertEquals("密码错误！", alert());
		assertEquals(GameCanvas.STAGE_MAIN_MENU, GameCanvas.gStage);
		closeAlert(99);
		tap(1103);
		form("hero01", "pass01");
		tap(1104);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
	}

	@Test
	public void anAccountIsRegistered() {
		toLoginScreen();
		tap(1104);
		assertTrue(screen.waitFor(() -> isTop(14), WAIT));
		tap(1401);
		form("ab", "pass01");
		assertEquals("账号须为4到16位字母或数字！", alert());
		closeAlert(14);
		tap(1401);
		form("hero01", "pass01");
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
		assertEquals("hero01", GameWorld.tempUsername);
		assertEquals("hero01", GameWorld.username);
	}

	@Test
	public void aGuestPlays() {
		toLoginScreen();
		tap(1403);
		assertTrue(screen.waitFor(() -> isTop(59), WAIT));
		tap(5905);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		assertTrue(GameWorld.username.startsWith("guest"));
		assertNotNull(GameWorld.myPlayer);
	}

	@Test
	public void theServerListShowsAndALineIsPicked() {
		toLoginScreen();
		register("hero01", "pass01");
		GWidget area = UIHandler.getTopUI().getGWindowByEventType(1202).getJavaChild(0);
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
		assertTrue(screen.waitFor(() -> isTop(10), WAIT));
		tap(1013);
		tap(1008);
		form("剑客之王者无双");
		tap(1005);
		assertEquals("角色名须为2到6个汉字、字母或数字！", alert());
		closeAlert(10);
		tap(1008);
		form("剑客");
		tap(1005);
		assertTrue(screen.waitFor(() -> isTop(13) && GameCanvas.countCharListPlayer() == 1, WAIT));
		ListPlayer role = GameCanvas.getCharListPlayer(0);
		assertEquals("剑客", role.getName());
		assertEquals(3, role.getJob());
		// a tap picks it, a second one enters
		GWidget place = UIHandler.getTopUI().getGWindowByEventType(1301).getJavaChild(0);
		tap(place);
		tap(place);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD, WAIT));
		assertEquals(role.getId(), GameWorld.getPlayerID());
	}

	@Test
	public void theWorldShowsTheMapThePlayerAndTheNPCs() {
		toLoginScreen();
		enterWorld();
		assertEquals(GameServer.MAP_NAME, GameWorld.gameMap.name);
		assertEquals(GameServer.START_GX, GameWorld.myPlayer.getGx());
		assertEquals(3, GameWorld.getNPCList().length);
		// the player stands on the map, drawn over its tile
		Player me = GameWorld.myPlayer;
		screen.pump(500);
		int x = me.getPx() + GameMap.offsetLeftX, y = me.getPy() + GameMap.offsetTopY - 10;
		int tile = screen.snapshot().getPixel(x, y + 20) & 0xffffff;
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
		root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
		assertTrue(screen.waitFor(() -> me.getGx() >= GameServer.START_GX + 2, WAIT));
		root.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
		screen.pump(500);
		assertTrue(screen.waitFor(() -> serverKnows(me), WAIT));
		assertEquals(GameServer.START_GY, me.getGy());
		// a tap on the map: it walks to the tapped cell
		int gx = GameServer.START_GX, gy = GameServer.START_GY + 8;
		tapWorld(gx * 16 + 8 + GameMap.offsetLeftX, gy * 16 + 8 + GameMap.offsetTopY, () -> !WorldPanel.myMoveVector.isEmpty());
		assertTrue(screen.waitFor(() -> me.getGx() == gx && me.getGy() == gy && me.getPx() % 16 == 0 && me.getPy() % 16 == 0, WAIT));
		assertTrue(screen.waitFor(() -> serverKnows(me), WAIT));
	}

	/** The server holds the player's cell. */
	private boolean serverKnows(Player me) {
		int[] at = game.server.getPosition(me.getId());
		return at[0] == GameServer.MAP_ID && at[1] == me.getGx() && at[2] == me.getGy();
	}

	@Test
	public void theMainMenuOpens() {
		toLoginScreen();
		enterWorld();
		GWidget menu = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21004);
		tapWorld(menu.getXX() + menu.getW() / 2, menu.getYY() + menu.getH() / 2, () -> isTop(16));
		// its cells are the menu commands; back closes it
		assertEquals(21005, UIHandler.getTopUI().getGWidgetByEventType(21005).getEventType());
		tap(99);
		assertTrue(screen.waitFor(() -> !UIHandler.hasUI(), WAIT));
	}

	@Test
	public void payFromTheSystemMenuOpensUcPayWithTheServersOrder() {
		toLoginScreen();
		enterWorld();
		GWidget menu = WorldPanel.gameworldPanelUI.getGWidgetByEventType(21004);
		tapWorld(menu.getXX() + menu.getW() / 2, menu.getYY() + menu.getH() / 2, () -> isTop(16));
		tap(21012);
		assertTrue(state(), screen.waitFor(() -> isTop(70), WAIT));
		GLabel pay = (GLabel) UIHandler.getTopUI().getGWindowByEventType(7002).getJavaChild(0);
		assertEquals("充值", pay.getText());
		tap(pay);
		assertTrue(state(), screen.waitFor(() -> screen.activity() instanceof PayActivity, WAIT));
		PaymentInfo payment = (PaymentInfo) screen.activity().getIntent().getSerializableExtra(PayActivity.EXTRA_KEY_PAYMENTINFO);
		assertEquals(GameWorld.getPlayerID() + "-0-1", payment.getCustomInfo());
	}

	@Test
	public void backAsksWhetherToQuit() {
		toLoginScreen();
		screen.key("BACK");
		assertTrue(screen.waitFor(() -> isTop(4), WAIT));
		assertEquals("您确定要退出游戏吗?", ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(401)).getText());
		tap(403);
		assertTrue(screen.waitFor(() -> isTop(99), WAIT));
		enterWorld();
		screen.key("BACK");
		assertNotNull(screen.find("确定要退出游戏吗？"));
	}
}

package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.SdkTestCase;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.net.HttpThread;
import com.hz.ui.UIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import javax.microedition.rms.RecordStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

/**
 * The program as a player starts it: through PipActivity, the UC login and the game (GameMIDlet) against the
 * UC and game-server stand-ins, each test a fresh start of the program; the steps that the game's job tests
 * share. The stand-in's package is instrumented only so that these tests get a sandbox of their own: the
 * game's statics (fonts measured on this screen among them) stay out of the other tests.
 */
@Config(instrumentedPackages = "standin")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestCase extends SdkTestCase {

	/** The longest wait for the game: it ends as soon as what it waits for is there. */
	protected static final long WAIT = 60000;

	protected GameStandIn game;
	protected PhotoStandIn photos;

	@Before
	public void startGame() throws Exception {
		game = new GameStandIn(0);
		game.start(null);
		photos = new PhotoStandIn(game, 0);
		photos.start(null);
		restartGame();
	}

	@After
	public void stopGame() throws Exception {
		endGame();
		screen.pump(200);
		GameCanvas.instance = null;
		game.stop();
		photos.stop();
	}

	/**
	 * Ends the game's thread, if one runs: the program's tests share one process, where a new start of
	 * the program would begin with a new one.
	 */
	protected static void endGame() throws InterruptedException {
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
	protected static void restartGame() throws InterruptedException {
		endGame();
		MsgHandler.closeConnect();
		UIHandler.closeAllUI();
		GameForm.currentForm = null;
		GameCanvas.instance = null;
		GameCanvas.gStage = GameCanvas.STAGE_LOGO;
		GameCanvas.playerlist = null;
		WorldPanel.gameworldPanelUI = null;
		GameWorld.myPlayer = null;
		GameWorld.cleanGuide();
		GameWorld.guideSetting = 0;
		GameWorld.guideDoing = GameWorld.GUIDE_DO_TOUCH_NPC;
		GameWorld.otherModels.clear();
		GameWorld.tempUsername = GameWorld.tempPassword = GameWorld.username = GameWorld.password = "";
		ServerInfo.gameAreaList = null;
		ReflectionHelpers.setStaticField(ServerInfo.class, "lastLoginName", "");
		ReflectionHelpers.setStaticField(ServerInfo.class, "lastServerID", -1);
		ReflectionHelpers.setStaticField(GameStore.class, "flagSetting", 0);
		ReflectionHelpers.setStaticField(GameStore.class, "gameSetting", 0);
		// the photo requests' worker, ended with the last game
		ReflectionHelpers.setStaticField(HttpThread.class, "sendHttpThread", null);
		GameWorld.lastPlayerID = 0;
		GameWorld.isSave = true;
		// and a new install: no record store yet
		((java.util.Hashtable) ReflectionHelpers.getStaticField(RecordStore.class, "stores")).clear();
		new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "ucdf.rms").delete();
	}

	/** Starts the program, logs into UC and lets the game show its logo. */
	protected void toLogo() {
		long ucid = uc.server.register("玩家", "secret9");
		openLogin();
		type(R.id.userLoginText, String.valueOf(ucid));
		type(R.id.userPwdText, "secret9");
		screen.tap(view(R.id.buttonLogin));
		assertTrue(loggedIn());
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_LOGO && GameCanvas.gAction == 0, WAIT));
	}

	/** On to the login screen: the first start waits on logo 0 for a tap, a key passes the others. */
	protected void toLoginScreen() {
		toLogo();
		screen.key("53");
		waitTop(99);
	}

	protected static boolean isTop(int type) {
		UIHandler top = UIHandler.getTopUI();
		return top != null && top.getType() == type;
	}

	/** Taps the middle of the widget with this event in the top UI. */
	protected void tap(int event) {
		tap(UIHandler.getTopUI().getGWidgetByEventType(event));
	}

	protected void tap(GWidget w) {
		screen.tap(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2);
		// the game takes one tap a frame, and none while it waits for the server
		screen.waitFor(() -> GameCanvas.pointReleasedFlag == GameCanvas.POINTER_NO, WAIT);
		screen.pump(100);
		screen.waitFor(() -> !MsgHandler.isRequestWaiting, WAIT);
	}

	/** Fills the text fields of the form in front, in order, and confirms it. */
	protected void form(String... values) {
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
		frameOver();
	}

	protected List<EditText> editTexts() {
		List<EditText> found = new ArrayList<EditText>();
		for (View w : screen.windows()) {
			editTexts(w, found);
		}
		return found;
	}

	protected static void editTexts(View v, List<EditText> found) {
		if (v instanceof EditText && v.isShown()) {
			found.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				editTexts(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	/** The text of the alert on top, after waiting for one. */
	protected String alert() {
		waitTop(2);
		return ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(203)).getText();
	}

	/**
	 * Waits for this UI on top, and for the frame that showed it to end: a tap within that frame is
	 * cleared with the frame's touches. A dialog that waits for its answer (no frames meanwhile)
	 * clears the touches as it starts; a second is enough for it.
	 */
	protected void waitTop(int type) {
		assertTrue(state(), screen.waitFor(() -> isTop(type), WAIT));
		frameOver();
	}

	/**
	 * Waits for the frame that runs now to end, a second at most (a question that the game waits on holds its frame):
	 * a tap within it is cleared with the frame's touches.
	 */
	protected void frameOver() {
		int frame = GameCanvas.gCounter;
		screen.waitFor(() -> GameCanvas.gCounter != frame && GameCanvas.gCounter != frame + 1, 1000);
	}

	/**
	 * Confirms the question on top (ui/4); again if the game dropped the tap, as it drops the input that comes
	 * while it opens the question, until it closes or the question that its answer asks comes over it.
	 */
	protected void confirm() {
		waitTop(4);
		UIHandler ask = UIHandler.getTopUI();
		GWidget ok = ask.getGWidgetByEventType(402);
		for (int i = 0; i < 3 && !ask.isClosed() && UIHandler.getTopUI() == ask; i++) {
			tap(ok);
		}
		assertTrue(state(), ask.isClosed() || UIHandler.getTopUI() != ask);
	}

	/** Taps the alert on top away, once it is there. */
	protected void closeAlert(int nextType) {
		waitTop(2);
		tap(203);
		waitTop(nextType);
	}

	/** The screen as shown. */
	/** From the login screen: register a game account; the server list follows with its notice. */
	protected void register(String name, String password) {
		tap(1104);
		waitTop(14);
		tap(1401);
		form(name, password);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_GAME_AREA_LINE, WAIT));
		assertEquals("欢迎来到本地的游戏服务器。", alert());
		closeAlert(12);
	}

	/** From the server list: the one area and its line; the role list follows. */
	protected void pickLine() {
		tap(UIHandler.getTopUI().getGWindowByEventType(1202).getJavaChild(0));
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_CHAR_LIST && UIHandler.getUIByType(13) != null, WAIT));
	}

	/** From the login screen to the role list with a new role. */
	protected void createRole() {
		register("hero01", "pass01");
		pickLine();
		waitTop(10);
		tap(1005);
		assertTrue(screen.waitFor(() -> isTop(13) && GameCanvas.countCharListPlayer() == 1, WAIT));
	}

	/** From the login screen into the world with a new role. */
	protected void enterWorld() {
		createRole();
		enterRole();
	}

	/** From the role list into the world with the role picked. */
	protected void enterRole() {
		waitTop(13);
		tap(1302);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && WorldPanel.gameworldPanelUI != null && !UIHandler.hasUI(), WAIT));
	}

	/**
	 * Taps the world until the tap shows its effect: the game drops a tap that comes in between its
	 * reading the touch and clearing it at the end of the frame, and the player then taps again.
	 */
	protected void tapWorld(int x, int y, BooleanSupplier done) {
		for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
			screen.tap(x, y);
			screen.waitFor(() -> GameCanvas.pointReleasedFlag == GameCanvas.POINTER_NO, WAIT);
			int frame = GameCanvas.gCounter;
			screen.waitFor(() -> done.getAsBoolean() || GameCanvas.gCounter != frame && GameCanvas.gCounter != frame + 1, WAIT);
		}
		// what the last tap began may wait for the server
		assertTrue(state(), screen.waitFor(done, WAIT));
	}

	/** Waits until the camera is on the player, where the world's start puts it. */
	protected void waitForCamera() {
		Player me = GameWorld.myPlayer;
		assertTrue(screen.waitFor(() -> GameMap.offsetX == Tool.getOffsetValue(me.getPx(), GameServer.MAP_COLUMNS * 16, GameMap.screenWidth, GameMap.screenWidthC)
				&& GameMap.offsetY == Tool.getOffsetValue(me.getPy(), GameServer.MAP_ROWS * 16, GameMap.screenHeight, GameMap.screenHeightC), WAIT));
	}

	/** Taps the NPC of this name on the map until this UI is on top. */
	protected void tapNPC(String name, int type) {
		tapNPC(name, () -> isTop(type));
		waitTop(type);
	}

	/** Taps the NPC of this name on the map until the tap has done this. */
	protected void tapNPC(String name, BooleanSupplier done) {
		for (NPC npc : GameWorld.getNPCList()) {
			if (npc.getName().equals(name)) {
				walkToSee(npc);
				tapWorld(npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY, done);
				return;
			}
		}
		throw new AssertionError(name);
	}

	/**
	 * Walks toward the NPC, as a player taps the ground at the screen's edge on the way, until it stands on the
	 * screen between the panels at the top and the bottom bar; the camera is then on the player.
	 */
	protected void walkToSee(NPC npc) {
		int bar = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1509).getYY();
		for (int i = 0; ; i++) {
			waitForCamera();
			int x = npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, y = npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY;
			if (x >= 16 && x <= GameMap.screenWidth - 16 && y >= 140 && y <= bar - 16) {
				return;
			}
			assertTrue(npc.getName() + " not in sight", i < 3);
			int tx = Math.max(24, Math.min(x, GameMap.screenWidth - 24)), ty = Math.max(160, Math.min(y, bar - 24));
			// the ground beside an NPC on the way, not the NPC
			int step = tx > GameMap.screenWidthC ? -16 : 16;
			while (onNPC(tx, ty)) {
				tx += step;
			}
			tapWorld(tx, ty, () -> !WorldPanel.myMoveVector.isEmpty());
			assertTrue(screen.waitFor(() -> WorldPanel.myMoveVector.isEmpty(), WAIT));
		}
	}

	private static boolean onNPC(int x, int y) {
		for (NPC npc : GameWorld.getNPCList()) {
			int[] touch = NPC.getNPCTouch(npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h, true);
			if (Tool.rectIn(touch[0], touch[1], touch[2], touch[3], x, y)) {
				return true;
			}
		}
		return false;
	}

	/** The child of this window in the top UI whose object is this one, or the model of this name. */
	protected static GWidget rowOf(int window, Object obj) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		for (int i = 0; i < w.getChildNum(); i++) {
			Object o = w.getJavaChild(i).getObj();
			if (obj.equals(o) || o instanceof Model && obj.equals(((Model) o).getName())) {
				return w.getJavaChild(i);
			}
		}
		throw new AssertionError("no " + obj + " in " + window);
	}

	/** The row of this choice window in the top UI that reads this text. */
	protected static GWidget menuRow(int window, String text) {
		GWindow w = UIHandler.getTopUI().getGWindowByEventType(window);
		for (int i = 0; i < w.getChildNum(); i++) {
			if (text.equals(((GLabel) w.getJavaChild(i)).getText())) {
				return w.getJavaChild(i);
			}
		}
		throw new AssertionError("no " + text + " in " + window);
	}

	/** Whether this widget lies wholly on the screen and, a text area, has the height of all its text. */
	protected static boolean showsWhole(GWidget w) {
		return w.getXX() >= 0 && w.getYY() >= 0 && w.getXX() + w.getW() <= GameCanvas.SCREEN_WIDTH
				&& w.getYY() + w.getH() <= GameCanvas.SCREEN_HEIGHT
				&& (!(w instanceof GTextArea) || w.getH() >= ((GTextArea) w).countTotalLineHeight(0));
	}

	/** From the world: the bottom bar's 菜单 opens the menu grid (ui/16). */
	protected void openMenu() {
		tapBar(21004, () -> isTop(16));
	}

	/** Taps a button of the world panel, once it is laid out (when the panel shows anew), until done. */
	protected void tapBar(int event, BooleanSupplier done) {
		GWidget w = WorldPanel.gameworldPanelUI.getGWidgetByEventType(event);
		assertTrue(screen.waitFor(() -> w.getYY() > 0, WAIT));
		// a panel made anew has its buttons side by side once a frame has drawn it
		frameOver();
		tapWorld(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2, done);
		frameOver();
	}

	/** Where the game is, for a failure's message. */
	protected static String state() {
		UIHandler top = UIHandler.getTopUI();
		String text = "";
		if (top != null && top.getType() == 2) {
			text = ((GTextArea) top.getGWidgetByEventType(203)).getText();
		}
		return "stage " + GameCanvas.gStage + ", top UI " + (top == null ? "none" : top.getType() + " " + text);
	}

}

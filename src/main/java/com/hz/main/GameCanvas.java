/*
 * Drives the whole client as one stage machine: run() calls logic() and a repaint about every 65
 * ms until gStage becomes STAGE_QUIT, then saves settings, closes the network workers and exits.
 * doStage sends each stage id to its handler together with one of four phase codes: INIT once on
 * entry, LOGIC every frame, CLEAN once on exit, and PAINT from paint(). When a LOGIC call returns
 * a stage id other than 0 or the current one, logic() runs CLEAN on the old stage, switches gStage
 * and runs INIT on the new one. Key and pointer callbacks only record input in static fields,
 * which the next logic pass reads and clears. Other static fields hold the current Graphics,
 * battle, war, escort and world-event state, and other code fills them before asking for a stage
 * change.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.battle.BattleAniEngine;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.AttackCity;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.LoginReward;
import com.hz.map.GameMap;
import com.hz.net.HttpThread;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.belteria.common.Draw;
import com.belteria.common.GameListener;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable, GameListener
{

	/**
	 * Sentinel for "no pointer event". Any x and y below 32768 pack to a non-negative value, so a
	 * real event can never equal Integer.MIN_VALUE, and getXFromPointer/getYFromPointer return -1
	 * for it.
	 */
	public static final int POINTER_NO = Integer.MIN_VALUE;

	/** 安卓机的硬件返回键 */
	private static final int ANDROID_CALL_BACK_TYPE_BACK_MENU = 1;

	/**
	 * Target length of one frame in ms; run() sleeps whatever is left of it after logic and
	 * painting, down to MIN_SLEEP_TIME.
	 */
	public final static int SLEEP_TIME = 65;

	public final static int MIN_SLEEP_TIME = 5;

	/**
	 * Phase codes passed to every stage handler through doStage: INIT on entry, LOGIC each frame,
	 * CLEAN on exit, PAINT from paint().
	 */
	private static final int	LOGIC = 2;
	private static final int PAINT = 4;
	private static final int INIT = 1;
	private static final int CLEAN = 3;

	/**
	 * Stage ids dispatched by doStage. A LOGIC result of 0 (STAGE_NO_CHANGE) means stay. Ids
	 * without a case in doStage's switch, such as the test stages, STAGE_LOCAL_LOGIN, the team
	 * boss stages and STAGE_QUIT, fall to the default case and do nothing there.
	 */
	public static final int STAGE_NO_CHANGE = 0;
	public static final int STAGE_LOGO = 1;
	public static final int STAGE_INIT = 2;
	public static final int STAGE_LOCAL_LOGIN = 3;
	public static final int STAGE_TITLE_MOVIE = 4;
	public static final int STAGE_MAIN_MENU = 5;
	public static final int STAGE_GAME_AREA_LINE = 6;
	public static final int STAGE_CHAR_LIST = 7;
	public static final int STAGE_LOGIN_WAIT = 51;
	public static final int STAGE_JUMP_MAP_WAIT = 52;
	public static final int STAGE_CONN_WORLD = 53;
	public static final int STAGE_CONN_WORLD_CHECK = 54;
	public static final int STAGE_MAP_IMAGE = 55;
	public static final int STAGE_LOGIN_MAP_IMAGE = 56;
	public static final int STAGE_WORLD = 60;
	public static final int STAGE_BATTLE_START = 61;
	public static final int STAGE_BATTLE = 62;
	public static final int STAGE_PLAY_IMAGE = 63;
	public static final int STAGE_COUNTRY_WAR_START = 70;
	public static final int STAGE_COUNTRY_WAR = 71;
	public static final int STAGE_TEAM_BOSS_START = 72;
	public static final int STAGE_TEAM_BOSS = 73;
	public static final int STAGE_ATTACK_CITY_START = 74;
	public static final int STAGE_ATTACK_CITY = 75;
	public static final int STAGE_ESCORT_START = 76;
	public static final int STAGE_ESCORT = 77;
	public static final int STAGE_WORLD_MAP = 90;
	public static final int STAGE_ERROR = 127;
	/** 游戏结束 */
	public static final int STAGE_QUIT = 99;
	/**
	 * Highest logo index doGameLogo loads. Logos 0..3 are tried, and reaching 3 ends the logo
	 * stage.
	 */
	private static final int LOGO_NUM = 3;
	
	private static final int DELAY_LOGO = 2000;

	/**
	 * Time in ms the last frame's logic and repaint took, used to shorten the sleep that follows.
	 */
	private long time;

	public static int SCREEN_WIDTH, SCREEN_HALF_WIDTH,
						SCREEN_HEIGHT, SCREEN_HALF_HEIGHT;

	/**
	 * Canvas that waitForTime repaints through, so it must be set before that method is called.
	 */
	public static GameCanvas instance;

	/**
	 * Graphics handed to paint(), stored so that the PAINT phase of each stage handler can draw
	 * without taking it as a parameter.
	 */
	public static Graphics g = null;

	/**
	 * Current stage id; it starts at 1, STAGE_LOGO.
	 */
	public static int gStage = 1;
	public final static int STAGE_ICON_TEST = 34;
	public final static int STAGE_BATTLE_TEST = 32;
	public final static int STAGE_BATTLE_TEST_2 = 31;
	public final static int STAGE_BATTLE_TEST_3 = 33;
	/** 本地菜单 */
	public static final int STAGE_LOCAL_MENU = 35;

	/**
	 * Per-stage scratch value that each stage resets in INIT or CLEAN: the logo index in
	 * doGameLogo, the first image's alpha in doPlayImage, and -1 or 0 elsewhere.
	 */
	public static int gAction;

	/**
	 * gkey holds the key pressed since the last logic pass and is cleared before each LOGIC call.
	 * pressingkey stays set until the key is released, for actions that repeat while a key is
	 * held.
	 */
	public static int gkey = 0;
	public static int pressingkey = 0;
	/**
	 * Pending star-key prefix, shifted left by 8, plus the time it was pressed. keyPressed merges
	 * it with the next key if that key arrives within 500 ms.
	 */
	static int gAltKey = 0;
	static long gAltTime = 0;

	/** 指针拖动的信息 */
	public static int pointDraggedFlag = 	POINTER_NO; 
	/** 指针按下 */
	public static int pointPressedFlag = 	POINTER_NO; 
	public static int pointReleasedFlag = 	POINTER_NO; 
	/** 长按指针 */
	public static int pointRepeatedFlag = POINTER_NO;
	/**
	 * Time of the last pointer press. isPointerRepeatePress measures the 500 ms long-press
	 * threshold from it.
	 */
	private static long pointRepeatedStartTime;
	public static String gString;
	/**
	 * Shared timer: doGameLogo stores the time at which the current logo ends, and doPlayImage
	 * reuses it as the second image's alpha (0..255).
	 */
	public static long gTime;
	/**
	 * Character slots for the character list; null slots are empty. CLEAN of doCharList releases
	 * it.
	 */
	public static ListPlayer[] playerlist = null;
	/**
	 * Frame counter that wraps back to 0 after 9999. isMotion flips every 8 frames based on it.
	 */
	public static int gCounter = 0;

	public static String gameNotice = null;

	/**
	 * Switches to full-screen mode before reading the size, so SCREEN_WIDTH/HEIGHT and the UI
	 * limits match the full-screen area.
	 */
	public GameCanvas(){
		this.setFullScreenMode(true);

		SCREEN_WIDTH = this.getWidth();
		SCREEN_HEIGHT = this.getHeight();
		SCREEN_HALF_WIDTH	= SCREEN_WIDTH / 2;
		SCREEN_HALF_HEIGHT = SCREEN_HEIGHT / 2;

		GameView.uiMaxWidth = SCREEN_WIDTH;
		GameView.uiMaxHeight = SCREEN_HEIGHT;
		
		WorldMessage.getInstance();
		
		// Optional "cp" application property, parsed as an int with 0 as the fallback and kept as
		// a short in GameWorld.CP_ID. doGameLogo uses it to choose the background colour.
		String cp = GameMIDlet.instance.getAppProperty("cp");
		if(!Tool.isNullText(cp)){
			GameWorld.CP_ID = (short) Tool.parseInt(cp.trim(), 0);
		} 
	}

	/**
	 * Game thread body. The first repaint and the INIT of the starting stage happen while
	 * isInitialize is true, so paint() only draws black and pointer events are ignored until INIT
	 * has finished.
	 */
	public void run(){
		doRepaint();
		doStage(gStage, INIT, 0);
		isInitialize = false;

		try{
			while (gStage != STAGE_QUIT){
				long start = System.currentTimeMillis();
				gCounter++;
				// Flips isMotion between 0 and 1 every 8 frames; blinking prompts such as "点击继续"
				// are drawn only while it is 1.
				if ((gCounter & 0x7) == 0){
					isMotion = 1 - isMotion;
				}
				// Keeps the counter small. 10000 is a multiple of 8, so the toggle above still
				// fires once before the reset to 0.
				if (gCounter > 9999){
					gCounter = 0;
				}
				logic();

				doRepaint();

				// Sleep length is based on the 65 ms frame length minus the elapsed time, with 5
				// and 65 ms passed as bounds. A slow frame therefore still sleeps at least 5 ms
				// and a fast one at most 65.
				time = System.currentTimeMillis() - start;
				int delay = Tool.sumValue(SLEEP_TIME, (int) -time,
						MIN_SLEEP_TIME, SLEEP_TIME);
				Tool.sleep(delay);
			}
		}
		catch (Exception e){
			// Any exception from logic or painting ends the loop and replaces the canvas with a
			// form that shows the exception text. The save and shutdown steps below are not
			// reached on this path.
			Form form = new Form("运行错误");
			form.append(e.toString());
			GameMIDlet.display.setCurrent(form);
			return;
		}
		// Normal exit after STAGE_QUIT: saves settings and closes the socket, worker and HTTP
		// threads before an optional URL is opened and the MIDlet is destroyed.
		GameStore.saveSystem();
		MsgHandler.closeConnect();
		Worker.closeWorker();
		HttpThread.closeHttpThread();
		
		// A URL stored by quitGameAndGoUrl is opened through the platform after a 200 ms pause,
		// then the MIDlet ends.
		if(!Tool.isNullText(wapUrl)){
			Tool.sleep(200);
			Tool.platformRequest(wapUrl);
		}
		
		GameMIDlet.instance.notifyDestroyed();
	}
	
	private static String wapUrl;
	
	/**
	 * Stores the URL that run() opens after its loop ends, then requests STAGE_QUIT so the loop
	 * stops.
	 */
	public static void quitGameAndGoUrl(String url){
		wapUrl = url;
		GameWorld.changeStage(GameCanvas.STAGE_QUIT);
	}

	/**
	 * True while some other displayable, for example a Form, is shown instead of this canvas.
	 * doMapLogic uses it to pause map updates.
	 */
	public boolean isInForm(){
		return GameMIDlet.display.getCurrent() != this;
	}

	/**
	 * One frame of game logic. It is skipped completely while world setting 1 is on, which paint()
	 * reports as an automatic reconnect in progress. logicCallBack runs first so a pending Android
	 * back press is delivered, and it always returns true.
	 */
	public void logic(){
		//断线自动重连时暂停逻辑
		if (!GameWorld.isWorldSetting(1) && logicCallBack())
		{
			MsgHandler.doSocketHeart();

			if(GameWorld.isOpenGuide()) {
				GameWorld.doGuide();
			}

			WorldMessage.logic();
			UIHandler.logic();
			MsgHandler.logicAutoLogin();
			// The key is read and gkey is cleared before the stage runs, so each press reaches
			// LOGIC only once, and a key pressed during the call is kept for the next frame.
			int oldStage = gStage;
			int oldKey = gkey;
			gkey = 0;
			int newStage = doStage(gStage, LOGIC, oldKey);
			// The stage change happens only here: CLEAN runs on the old stage with gStage still
			// set to it, then INIT runs with gStage already set to the new id.
			if (newStage != 0 && newStage != gStage){
				doStage(gStage, CLEAN, 0);
				gStage = newStage;
				doStage(gStage, INIT, 0);
			}

			//如果 点击过 则执行 清理操作
			if (pointReleasedFlag != POINTER_NO){
				// A completed tap clears every pointer flag after one logic pass, so each release
				// is handled only once.
				cleanPointerKey();
			}
		}
	}

	public int doStage(int stage, int type, int keyEvent){
		return doStage(stage, type, keyEvent, false);
	}

	/**
	 * Dispatches a phase to the handler for a stage and returns the handler's result, which is 0
	 * for stages without a case. isPaintUIFront is passed only to doWorld, which paints its
	 * foreground layer when it is true.
	 */
	public int doStage(int stage, int type, int keyEvent, boolean isPaintUIFront){
		int result = 0;

		//网络与游戏的混杂空间...
		if (type	== LOGIC){
			//获取服务器的数据信息
			MsgHandler.handleMessages();
			//执行全局剧情管理...
			result = GameWorld.executeGlobalControlList();
			// During LOGIC, the global control list that runs after server messages are handled
			// can return a stage of its own. That result wins, and the stage handler is not called
			// this frame.
			if (result != 0 && result != stage){
				return result;
			}

			// While a GameForm is open it gets the logic tick, and the global key and pointer
			// state is cleared. The keyEvent argument still reaches the stage handler below.
			if (GameForm.currentForm != null){
				GameForm.currentForm.logic();
				GameCanvas.cleanKey();
				GameCanvas.cleanPointerKey();
			}
		}

		// Every case passes the phase and key on to its handler. The paired cases give one shared
		// handler a flag: true for the CHECK/LOGIN variant.
		switch (stage)
		{
			/** LOGO */
			case STAGE_LOGO:{
				result = doGameLogo(type, keyEvent);
			}
			break;
			/** 初始化游戏内容 */
			case STAGE_INIT:{
				result = doGameInit(type, keyEvent);
			}
			break;
			/** 显示标题画面 */
			case STAGE_TITLE_MOVIE:{
				result = doTitleMovie(type, keyEvent);
			}
			break;
			/** 显示主菜单 */
			case STAGE_MAIN_MENU:{
				//游戏主菜单画面
				result = doMainMenu(type, keyEvent);
			}
			break;
			/** 选择服务器 */
			case STAGE_GAME_AREA_LINE:{
				result = doServerList(type, keyEvent);
			}
			break;
			/** 角色列表 */
			case STAGE_CHAR_LIST:{
				//角色选择或角色建立画面
				result = doCharList(type, keyEvent);
			}
			break;
			/** 等待登入 */
			case STAGE_LOGIN_WAIT:{
				result = doLoginWait(type, keyEvent);
			}
			break;
			/** 跳转地图等待 */
			case STAGE_JUMP_MAP_WAIT:{
				result = doJumpMapWait(type, keyEvent);
			}
			break;
			/** 连接游戏世界 */
			case STAGE_CONN_WORLD:
			/** 连接游戏世界并检测战斗 */	
			case STAGE_CONN_WORLD_CHECK:{
				result = doConnWorld(type, keyEvent, stage == STAGE_CONN_WORLD_CHECK);
			}
			break;
			/** 地图镜像 */
			case STAGE_MAP_IMAGE:
			/** 地图镜像	检测战斗*/
			case STAGE_LOGIN_MAP_IMAGE:{
				result = doMapImage(type, keyEvent, stage == STAGE_LOGIN_MAP_IMAGE);
			}
			break;
			/** 游戏世界*/
			case STAGE_WORLD:{
				result = doWorld(type, keyEvent, isPaintUIFront);
			}
			break;
			/** 战斗开始 */
			case STAGE_BATTLE_START:{
				result = doBattleStart(type, keyEvent);
			}
			break;
			/** 战斗进行 */
			case STAGE_BATTLE:{
				result = doBattle(type, keyEvent);
			}
			break;
			/** 游戏开始镜像 */
			case STAGE_PLAY_IMAGE:{
				result = doPlayImage(type, keyEvent);
			}
			break;
			/** 国家战初始化 */
			case STAGE_COUNTRY_WAR_START:{
				result = doCountryWarStart(type, keyEvent);
			}
			break;
			/** 国家战 */
			case STAGE_COUNTRY_WAR:{
				result = doCountryWar(type, keyEvent);
			}
			break;
			/** 攻城初始化 */
			case STAGE_ATTACK_CITY_START:{
				result = doAttackCityStart(type, keyEvent);
			}
			break;
			/** 攻城 */
			case STAGE_ATTACK_CITY:{
				result = doAttackCity(type, keyEvent);
			}
			break;
			case STAGE_ESCORT_START:{
				result = doEscortStart(type, keyEvent);
			}
			break;
			case STAGE_ESCORT:{
				result = doEscort(type, keyEvent);
			}
			break;
			/** 地图世界 */
			case STAGE_WORLD_MAP:{
				result = doWorldMap(type, keyEvent);
			}
			break;
			/** 显示报错信息 */
			case STAGE_ERROR:{
				result = doError(type, keyEvent);
			}
			break;
			// Unknown or unhandled stage ids do nothing and report no change.
			default:
				result = 0;
				break;
		}

		return result;
	}
	
	private static UIHandler loadingUI = null;
	
	/**
	 * Creates the loading UI (type 100) only once and keeps reusing it until a stage sets
	 * loadingUI to null. It is pushed again only when the top UI is not already type 100, which
	 * stops duplicates from stacking.
	 */
	private final static void getLoadingUI(String loadingText){
		if(loadingUI == null){
			loadingUI = UIHandler.createUIFromXML(100);
			UIHandler.updateDataToLoginWaitUI(loadingUI, loadingText, true);
			loadingUI.show();
		}
		
		UIHandler top = UIHandler.getTopUI();
		if(top == null || top.getType() != 100){
			UIHandler.addUI(loadingUI);
		}
	}
	
	/**
	 * Per-stage step counter used by the waiting stages so that their one-time request is sent on
	 * the first LOGIC frame only.
	 */
	public static int stageCounter;

	/** 等待登入 */
	public int doLoginWait(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				UIHandler.closeAllUI();
				getLoadingUI(GameText.getText(25));
				stageCounter = 0;
			}
			return 0;
			case LOGIC:{
				// The enter-world request for the chosen player is sent once. This handler then
				// returns 0 every frame, so leaving the stage depends on a change requested
				// elsewhere, such as the global control list.
				if(stageCounter == 0){
					Message msg = MsgHandler.createPlayerEnterMsg(GameWorld.getPlayerID());
					MsgHandler.waitForRequest(msg, 90, 180);
					stageCounter++;
				}
			}
			return 0;
			case CLEAN:{
				// Remembers the character that logged in and saves settings; doCharList later uses
				// this ID to move that character to the top of the list.
				GameWorld.lastPlayerID = GameWorld.getPlayerID();
				GameStore.saveSystem();
				UIHandler.closeAllUI();
			}
			return 0;
			case PAINT:{
				GameView.clearScreen(g);
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Sends the pending jump-map message once. If waitForRequest reports failure, the stage goes
	 * straight back to STAGE_WORLD; otherwise it waits for a change requested elsewhere. CLEAN
	 * always drops the message.
	 */
	public int doJumpMapWait(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				UIHandler.closeAllUI();
				getLoadingUI(GameText.getText(25));
				stageCounter = 0;
			}
			return 0;
			case LOGIC:{
				if(stageCounter == 0){
					Message msg = MsgHandler.jumpMapMsg;
					boolean sendResult = MsgHandler.waitForRequest(msg, 90, 180);
					if(!sendResult){
						return STAGE_WORLD;
					}
					
					stageCounter++;
				}
			}
			return 0;
			case CLEAN:{
				UIHandler.closeAllUI();
				MsgHandler.jumpMapMsg = null;
			}
			return 0;
			case PAINT:{
				GameView.clearScreen(g);
			}
			return 0;
		}
		return 0;
	}

	/** 连接游戏世界 */
	public int doConnWorld(int type, int keyEvent, boolean isCheckBattle){
		switch (type){
			case INIT:{
				UIHandler.closeAllUI();
				getLoadingUI(GameText.getText(25));
			}
			return 0;
			case LOGIC:{
				int dataFlag = 0;
				int newMapID = GameWorld.getCurMapID();
				// On an escort map with no escort object yet, the world request is made with the
				// battle-check flag on, whatever the caller asked for.
				if(Define.isEscortMap(newMapID) && GameCanvas.escort == null){
					isCheckBattle = true;
				}
				
				Message msg = MsgHandler.createWorldDataMessage(dataFlag, isCheckBattle);
				MsgHandler.waitForRequest(msg, 90, 180);
				// With global control 81 present the stage stays, and because LOGIC runs every
				// frame the world request is built and sent again next frame. Otherwise a map
				// without tag 8 goes through the map-image stage and a map with it goes directly
				// to the world.
				if(GameWorld.isHaveGlobelControl(81)){
					return 0;
				} else if(GameWorld.gameMap != null && !GameWorld.gameMap.isTag((byte) 8)){
					return STAGE_MAP_IMAGE;
				} else {
					return STAGE_WORLD;
				}
			}
			case CLEAN:{
				UIHandler.closeAllUI();
			}
			return 0;
			case PAINT:{
				GameView.clearScreen(g);
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Returns STAGE_WORLD after initialising the loaded map. When no map exists it shows an error
	 * alert and returns 0, which keeps the stage.
	 */
	private final int doMapImageLogic(){
		if(GameWorld.gameMap == null){
			UIHandler.alertMessage("错误", "gameMap为空！", (byte) 5, true);
		} else {
			GameWorld.gameMap.init();
			return STAGE_WORLD;
		}
		return 0;
	}

	/** 地图镜像 */
	public int doMapImage(int type, int keyEvent, boolean isCheckBattle){
		switch (type){
			case INIT:{
				gAction = 0;
				stageCounter = 0;
				UIHandler.closeAllUI();
				getLoadingUI(GameText.getText(26));
				FragmentData.checkCache();
				GameWorld.doGuideAutoTeam();
				
				if(!Define.isAllocateCountryMap(GameWorld.getCurMapID())){
					Country.cleanCountryMapResource();
				}
				
				// The world-data request is sent in INIT, so the map data it brings can arrive
				// while LOGIC is still on its first frame.
				Message message = MsgHandler.createWorldDataMessage(9216, isCheckBattle);
				MsgHandler.waitForRequest(message, 90, 180);
			}
			return 0;
			case LOGIC:{
				// Takes two frames. The first only changes the loading text, so that text is
				// painted before the map is built on the second frame.
				if(stageCounter == 0){
					UIHandler.updateDataToLoginWaitUI(loadingUI, "创建场景中...", false);
					stageCounter++;
				} else {
					return doMapImageLogic();
				}
			}
			return 0;
			case CLEAN:{
				// Clears any pending world refresh and frees cached resources before the world
				// stage starts.
				MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_NONE;
				gAction = 0;
				UIHandler.closeAllUI();
				ResourceHandler.allClear();
				System.gc();
			}
			return 0;
			case PAINT:{
				GameView.clearScreen(g);
			}
			return 0;
		}
		return 0;
	}

	/** 创建角色与选择角色 */
	public int doCharList(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				// Clearing loadingUI makes the next loading stage create a new loading UI instead
				// of reusing one that closeAllUI has closed.
				loadingUI = null;
				GameWorld.clearAllData();
				gAction = -1;
				UIHandler.closeAllUI();
				sortCharListPlayer(GameWorld.lastPlayerID);
				UIHandler.createPlayerListUI();
				// With no characters, the create-character UI opens on top of the empty list.
				if (countCharListPlayer() <= 0) {
					UIHandler.createCreatePlayerUI(0);
				}
			}
			return 0;
			case CLEAN:{
				playerlist = null;
				System.gc();
				gAction = 0;
			}
			return 0;
			case PAINT:{
				GameView.clearScreen(g);
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Counts only non-null slots, for example 2 for [a, null, b]; returns 0 when the list is null.
	 */
	public static int countCharListPlayer() {
		if(playerlist != null){
			int count = 0;
			for(int i = 0; i < playerlist.length; i++){
				if(playerlist[i] != null){
					count++;
				}
			}

			return count;
		}
		return 0;
	}
	
	/**
	 * Returns null for a missing list, an out-of-range index or an empty slot.
	 */
	public static ListPlayer getCharListPlayer(int index){
		if(playerlist == null){
			return null;
		}
		if(index < 0 || index >= playerlist.length){
			return null;
		}
		return playerlist[index];
	}

	/**
	 * Moves the character whose ID is firstID to slot 0 with a single swap, not a sort. For
	 * example, ID 7 at index 2 turns [a, b, c7] into [c7, b, a]. No match, or a null list, leaves
	 * everything as it is.
	 */
	public static void sortCharListPlayer(int firstID){
		if(playerlist != null){
			for(int i = 0; i < playerlist.length; i++){
				ListPlayer p = playerlist[i];
				if(p != null && p.getId() == firstID){
					if(i != 0){
						ListPlayer tp = playerlist[0];
						playerlist[0] = playerlist[i];
						playerlist[i] = tp;
					}
					return;
				}
			}
		}
	}

	public static Battle battle;
	public static BattleAniEngine battleAni;

	/**
	 * True until the first stage INIT finishes in run(). While it is true, paint() draws only
	 * black and pointer callbacks are ignored.
	 */
	private static boolean isInitialize = true;
	public static int isMotion = 0; //根据 运行的次数 0 1 切换使用

	public static boolean isBattleStage(){
		return gStage == STAGE_BATTLE_START || gStage == STAGE_BATTLE;
	}

	/**
	 * Logo image currently shown; null until the first logo loads.
	 */
	private Image gImg	= null;
	/** GAME LOGO */
	private int doGameLogo(int type, int keyEvent)
	{
		switch (type)
		{
			// gAction starts at -1 when settings flag 1 is not yet set and at 0 otherwise. The
			// LOGIC loop adds one before loading, so logo 0 is loaded only when the flag is unset;
			// with the flag set, the first logo shown is 1.
			case INIT:{
				//状态信息初始化
				GameStore.readSystem();
				gAction = 0;
				if (!GameStore.isFlagSetting(1)) {
					gAction = -1;
				}
			}
			break;
			case LOGIC:{
				// Any positive key code skips straight to STAGE_INIT, as does reaching LOGO_NUM.
				if (keyEvent > 0 || gAction >= LOGO_NUM){ //有按键或logo已全部显示
					return STAGE_INIT;
				}
				//第一次进入时等待点击
				if (gAction == 0 && !GameStore.isFlagSetting(1)
						&& keyEvent == 0 && pointReleasedFlag == GameCanvas.POINTER_NO){
					// Logo 0 has no timeout: it stays until a positive key or a tap. Without the
					// flag, gTime starts at 0, so the first LOGIC frame loads logo 0 and the next
					// frames wait here.
					return 0;
				}

				//如果超过显示时间
				if (System.currentTimeMillis() > gTime){
					// Moves to the next logo and resets the 2000 ms timer. Missing files are
					// skipped within the same frame; if every remaining logo is missing, gAction
					// reaches 3 and the next frame leaves the stage.
					while(gAction < LOGO_NUM){
						gAction++;
						gImg = null;
						gImg = Utilities.readPNGFile(Utilities.PATH_LOGO+gAction+Utilities.NAME_SUFFIX_PNG);
						gTime = System.currentTimeMillis() + DELAY_LOGO;
						if(gImg != null){
							break;
						}
					}
				}
			}
			break;
			case CLEAN:{
				gImg = null;
				gAction = 0;
				// Setting flag 1 on exit means later launches skip logo 0 and its wait for a tap.
				if (!GameStore.isFlagSetting(1)){
					GameStore.setFlagSetting(true, 1);
				}
				System.gc();
			}
			break;
			case PAINT:{
				if (gImg != null) {
					g.setColor(0x000000);
					g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					// Logo 0 is drawn top-centred; the other logos are centred on the screen.
					if(gAction == 0){
						g.drawImage(gImg, SCREEN_HALF_WIDTH, 0, Graphics.TOP | Graphics.HCENTER);
					} else {
						if(gAction == 1){
							//部分渠道使用白色背景
							switch(GameWorld.CP_ID/100){
								// The channel id is CP_ID divided by 100, so for example CP_ID
								// 1305 gives 13 and logo 1 gets a white background. Logos 2 and 3
								// keep the black set at the top of this PAINT.
								case 13:
								case 21:
								case 22:
								case 32:
								case 84:
									g.setColor(0xffffff);
									break;
								default:
									g.setColor(0);
									break;
							}
						}
						g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
						g.drawImage(gImg, SCREEN_HALF_WIDTH, SCREEN_HALF_HEIGHT, Graphics.VCENTER | Graphics.HCENTER);
					}
					
					// The "continue" prompt blinks on logo 0 only, and its text depends on whether
					// key or touch input is active.
					if (gAction == 0 && !GameStore.isFlagSetting(1) && isMotion != 0) {
						GameView.drawBorderString(g, 0, 0xffffff, UIHandler.isKey?"按任意键继续":"点击继续", SCREEN_HALF_WIDTH, SCREEN_HEIGHT - 20, Graphics.BOTTOM | Graphics.HCENTER );
					}
				}
			}
			break;
			default:
			break;
		}
		return 0;
	}

	/**
	 * Sets or clears a world-event flag. Each stage's LOGIC consumes the flags it handles and then
	 * resets the whole set to 0, so a flag that stage does not handle is dropped.
	 */
	public static void setWorldEventFlag(int index, boolean isAdd) {
		worldEventFlag = Tool.setBit(isAdd, index, worldEventFlag);
	}

	/**
	 * WORLD_FLAG_* bits waiting for doWorld, doCountryWar, doAttackCity or doEscort to handle.
	 */
	private static int worldEventFlag;
	/**
	 * Single object slot shared by the battle-help flag (expects a Message) and the login-reward
	 * flag (expects a LoginReward). doWorld clears it after either one, and battle help is checked
	 * first.
	 */
	private static Object worldEventObj;

	public static void setWorldEventObj(Object obj){
		worldEventObj = obj;
	}

	private static String worldShowTitle = null;
	private static String worldShowMessage = null;

	/**
	 * Queues one alert for the next doWorld LOGIC frame. An empty message is ignored, an empty
	 * title becomes "温馨提示", and a later call replaces an earlier one that has not been shown yet.
	 */
	public static void setWorldShowMsg(String title, String message){
		if(!Tool.isNullText(message)){
			worldShowTitle = Tool.isNullText(title) ? "温馨提示" : title;
			worldShowMessage = message;
		}
	}

	public static void clearWorldShowMsg(){
		worldShowTitle = null;
		worldShowMessage = null;
	}

	/**
	 * Pending random box; the attack-city and escort stages open its UI only when the id is above
	 * 0, then reset both fields to -1.
	 */
	private static byte randomBoxType = -1;
	private static int randomBoxID = -1;
	
	public static void setRandomBox(byte type, int id){
		randomBoxType = type;
		randomBoxID = id;
	}
	
	public static void clearRandomBox(){
		randomBoxType = -1;
		randomBoxID = -1;
	}

	/**
	 * The map updates only when no UI is open and the canvas is the current displayable.
	 */
	private final void doMapLogic(){
		GameMap map = GameWorld.gameMap;
		if(map != null && !UIHandler.hasUI() && !isInForm()){
			map.logic();
		}
	}

	/** 游戏世界 */
	public int doWorld(int type, int keyEvent, boolean isPaintUIFront)
	{
		switch (type)
		{
			// Entering the world drops battle, country-war and attack-city state and forgets the
			// loading UI.
			case INIT:{
				cleanBattleData();
				countryWar = null;
				attackCity = null;
				loadingUI = null;
				UIHandler.closeAllUI();
				
				//创建游戏 世界 UI
				if(WorldPanel.gameworldPanelUI == null){
					// The world panel is created once and kept in a static field, so later entries
					// into the world reuse it.
					WorldPanel.createWorldPanelUI(1502);
				}
				// 主角在地图上的形象, 摄象机对着主角
				if (GameWorld.myPlayer != null) {
					GameWorld.myPlayer.refreshPlayerAllSprite();
					if (GameWorld.gameMap != null) {
						GameWorld.gameMap.updateCamera(GameWorld.myPlayer.getPx(), GameWorld.myPlayer.getPy(), true);
					}
				}
				
				//更新信息
				UIHandler.updateWorldPlayerInfoUI();
				UIHandler.updateWorldIconPoint();
				UIHandler.updateWorldMissionPanel();
				
				WorldMessage.initWorldShowLocation(WorldPanel.gameworldPanelUI, false);
				UIHandler.showSaveUI();
			}
			return 0;
			case LOGIC:{
				// A pending refresh uses the whole frame: the refresh request is sent and LOGIC
				// returns, skipping events, map and player logic, the guide check and the soft
				// sync until the next frame.
				if (MsgHandler.worldReflashType != MsgHandler.WORLD_REFLASH_NONE){//如果需要刷新数据
					Message message = null;
					if (MsgHandler.worldReflashType == MsgHandler.WORLD_REFLASH_BASE){//刷新部分数据
						message = MsgHandler.createWorldDataMessage(0, true);
					} else if (MsgHandler.worldReflashType == MsgHandler.WORLD_REFLASH_ALL){//刷新全部数据
						message = MsgHandler.createWorldDataReflashMsg();
					}
					// The refresh type is reset before the blocking request is sent, so the same
					// refresh is not sent twice.
					MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_NONE;
					MsgHandler.waitForRequest(message);
					UIHandler.updateWorldIconPoint();
					return 0;
				} else {
					// All pending event flags are handled in one frame and then cleared together.
					if(worldEventFlag > 0){
						
						if(Tool.isBit(WORLD_FLAG_BATTLE_UPDATE_MISSION, worldEventFlag)){
							GameWorld.checkOneKeyMissionFinish(false);
						}
						if(Tool.isBit(WORLD_FLAG_TURIST_REGISTER, worldEventFlag)){
							GameWorld.doModifyTourist(true, true);
						}
						if(Tool.isBit(WORLD_FLAG_UPDATE_INFO, worldEventFlag)){
							UIHandler.updateWorldPlayerInfoUI(WorldPanel.gameworldPanelUI, (byte) 0);
						}
						if(Tool.isBit(WORLD_FLAG_UPDATE_ICON, worldEventFlag)){
							UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
						}
						if(Tool.isBit(WORLD_FLAG_BATTLE_HELP, worldEventFlag)){
							if(worldEventObj != null && worldEventObj instanceof Message){
								GameWorld.processBattleAsk((Message) worldEventObj);
							} 
							worldEventObj = null;
						}
						if(Tool.isBit(WORLD_FLAG_LOGIN_REWARD, worldEventFlag)){
							if(worldEventObj != null && worldEventObj instanceof LoginReward){
								UIHandler.createLoginRewardUI((LoginReward) worldEventObj);
							} 
							worldEventObj = null;
						}
						worldEventFlag = 0;
					}
					
					// The queued alert is shown once and then cleared.
					if(worldShowMessage != null){
						UIHandler.alertMessage(worldShowTitle, worldShowMessage, (byte) 3, true);
						clearWorldShowMsg();
					}
					
					// Update order is map, NPCs, panel input (with the held key), the player's own
					// movement, other players, then map animations.
					doMapLogic();
					GameWorld.logicNPCs();
					WorldPanel.handleLogic(keyEvent, pressingkey);
					// 主角 (自动寻路与动画) 和同图的其他玩家
					if (GameWorld.myPlayer != null) {
						GameWorld.myPlayer.logicPlayer();
					}
					GameWorld.logicOtherModels();
					MapAnimation.logic();
				}
				//新手引导
				if (GameWorld.isOpenGuide() && !UIHandler.hasUI()) {
					// Guide steps move only when no UI is open. guideDoing is reset to 0 as each
					// step fires, so every step triggers only once.
					if(!GameWorld.isGuideSetting(1)
							&& GameWorld.guideDoing == 9){
						GameWorld.guideDoing = 0;
						GameWorld.guideNPC(1);//出现新手经验奖励领取
					} else
					if (battleAni == null&& battle == null) {//不在战斗中
						if (GameWorld.guideDoing == 24) {//如果是第一次战斗胜利后，则进行提示
							GameWorld.guideDoing = 0;
							//提示
							GameWorld.setGuide(29, null, false);
						}
						else if(GameWorld.guideDoing == 30){
							GameWorld.guideDoing = 0;
							GameWorld.setGuide(38, null, false);	
						}
					}
				}
				
				// The soft sync runs on every world frame that is not a refresh frame.
				MsgHandler.doSoftSync();
			}
			return 0;
			case PAINT:
			// paint() calls this PAINT twice each frame. The first call (isPaintUIFront false)
			// draws the scene below the UI layers, and the second, made after UIHandler.drawAll,
			// draws only the world info sprite on top. Nothing is drawn unless forcePaintWorld is
			// set.
			if(GameView.forcePaintWorld){
				if(!isPaintUIFront){
					//背景色
					g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
					GameView.clearScreen(g);
					
					if (GameWorld.gameMap != null) {
						GameWorld.gameMap.draw(g, false);
					}
					//天气作用
					Weather.run(g);

					if (WorldPanel.gameworldPanelUI != null) {
						WorldPanel.gameworldPanelUI.draw(g);
					}
					
					MapAnimation.paint(g);
					if(UIHandler.isKey
							&& WorldPanel.cameraNPC != null
							&& WorldPanel.cameraNPC.isVisible()){
						GameView.drawKeySelectCursor(g, GameMap.offsetLeftX, GameMap.offsetTopY, 
								WorldPanel.cameraNPC.touch_x, WorldPanel.cameraNPC.touch_y, 
								WorldPanel.cameraNPC.touch_w, 
								WorldPanel.cameraNPC.touch_h, true, false);
					}
				} else {
					// Foreground pass: runs after all UI has been drawn, so this sprite appears
					// above dialogs.
					GameView.drawWorldInfoSprite(g);
				}
			}
			return 0;
		}
		return 0;
	}

	/**
	 * Index chosen by setPlayerIndex that selects which pair of promotional images doPlayImage
	 * loads.
	 */
	private static byte playIndex;

	public static void setPlayerIndex(int index){
		playIndex = (byte) index;
	}

	private static Image playBackground, playImage1, playImage2;
	/** 播放宣传图片 */
	public int doPlayImage(int type, int keyEvent){
		switch (type)
		{
			// gAction and gTime act as alpha values here, both starting fully transparent at 0.
			case INIT:{
				UIHandler.closeAllUI();
				playBackground = Utilities.readPNGFile("/common/playImage.jpg");
				playImage1 = Utilities.readPNGFile("/common/play_"+playIndex+"_1.png");
				playImage2 = Utilities.readPNGFile("/common/play_"+playIndex+"_2.png");
				gAction = 0;
				gTime = 0;
			}
			break;
			
			case LOGIC:{
				// The first image fades in by 8 per frame and reaches 255 after 32 frames (8 × 32
				// = 256, clamped). Only then does the second image fade in by 5 per frame, which
				// takes 51 frames. At 65 ms per frame that is about 5.4 s in all.
				if(gAction < 0xff){
					gAction += 8;
					if(gAction > 0xff){
						gAction = 0xff;
					}
				} else {
					if(gTime < 0xff){
						gTime += 5;
						if(gTime > 0xff){
							gTime = 0xff;
						}
					}
				}
				
				// Input is ignored until the second image is fully opaque; after that any key or
				// tap goes to the world.
				if(keyEvent != 0 || pointReleasedFlag != POINTER_NO){
					if(gTime == 0xff){
						return GameCanvas.STAGE_WORLD;
					}
				}
			}
			break;
			
			case CLEAN:{
				com.belteria.common.Tool.distoryBitmap(playBackground);
				com.belteria.common.Tool.distoryBitmap(playImage1);
				com.belteria.common.Tool.distoryBitmap(playImage2);
				playBackground = null;
				playImage1 = null;
				playImage2 = null;
				gAction = 0;
				gTime = 0;
				System.gc();
			}
			break;
			case PAINT:{
				g.drawImage(playBackground, SCREEN_HALF_WIDTH, 0, Graphics.TOP | Graphics.HCENTER );
				int x = SCREEN_WIDTH - 5;
				int y = 10;
				// The alpha values are applied per image, and alpha is reset to 255 afterwards so
				// that later layers draw opaque.
				Draw.setAlpha(g, (int) gAction);
				g.drawImage(playImage1, x, y, Graphics.TOP | Graphics.RIGHT );
				
				Draw.setAlpha(g, (int) gTime);
				x = SCREEN_HALF_WIDTH;
				y = 175;
				g.drawImage(playImage2, x, y, Graphics.TOP | Graphics.HCENTER );
				Draw.setAlpha(g, 255);
				
				if(isMotion != 0 && gTime == 0xff){
					GameView.drawBorderString(g, 0x000000, 0xffffff, UIHandler.isKey?"按任意键跳过":"点击跳过", SCREEN_WIDTH - 5, SCREEN_HEIGHT - 5, Graphics.BOTTOM | Graphics.RIGHT );
				}
			}
			break;
		}
		return 0;
	}

	/**
	 * Always drops the battle model. The animation engine is cleared, and memory collected, only
	 * when one exists.
	 */
	public static void cleanBattleData() {
		battle = null;

		if (battleAni != null){
			battleAni.clear();
			battleAni = null;
			System.gc();
		}
	}

	/** 战斗开始 */
	public int doBattleStart(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:
				UIHandler.closeAllUI();
				GameView.clearPointer();
				break;
			case LOGIC:
				// A battle stage entered without a Battle object goes back to reconnecting with a
				// battle check. Otherwise the battle sprites are requested and the battle starts
				// on the next frame.
				if(battle == null){
					Tool.error("battle初始化失败");
					return STAGE_CONN_WORLD_CHECK;
				}
				FragmentData.doBattleSpriteRequest();
				return STAGE_BATTLE;
			case PAINT:
				GameView.drawLoading(g);
				break;
			default:
				break;
		}
		return 0;
	}

	/** 战斗中 */
	public int doBattle(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				loadingUI = null;
				if(battleAni != null)
					battleAni.updateBattlePlayerInfo((byte) 0);
			}
			break;
			case LOGIC:{
				// Drops and the battle animation run only while the engine exists.
				if(battleAni != null){
					DropHandler.logic();
					battleAni.logic(keyEvent);
				}
			}
			break;
			case CLEAN:{
				if (battleAni != null) {
					// HP from the battle is written back before the stage is left, while the
					// engine still exists.
					BattleAniEngine.updateBattleHP();
				}
				DropHandler.clean();
			}
			break;
			case PAINT:{
				if(battleAni != null){
					battleAni.paint(g);
					DropHandler.paint(g);
				}
			}
				break;
			default:
				break;
		}
		return 0;
	}
	/** 错误信息 */
	public int doError(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				MsgHandler.closeConnect();
				UIHandler.closeAllUI();
			}
			break;
			case LOGIC:{
				// The error alert is shown whenever no UI is open, so closing it brings it back on
				// the next frame; leaving the stage depends on a change made elsewhere.
				if(!UIHandler.hasUI()){
					UIHandler.alertMessage(GameText.getText(14), gString, (byte) 5, true);
				}
			}
			break;
			case CLEAN:{
				gString = null;
				UIHandler.closeAllUI();
			}
			break;
			case PAINT:
			break;
			default:
			break;
		}
		return 0;
	}
	/** 选择服务器 */
	public int doServerList(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				UIHandler.closeAllUI();
				UIHandler.createServerListUI();
				GameWorld.createLoginNoticeListUI();
			}
			break;
			case CLEAN:{
				ServerInfo.gameAreaList = null;
				GameWorld.clearLoginNoticeList();
			}
			break;
			default:
			break;
		}
		return 0;
	}
	/** 游戏内容初始化 */
	public int doGameInit(int type, int keyEvent)
	{
		switch (type)
		{
			case INIT:{
				// Paints the loading text once before the heavy resource loading that follows,
				// since gStage is already STAGE_INIT when this INIT runs.
				doRepaint();
				//初始化工作
				ResourceHandler.loadAllIDList();
				GameView.initImage();
				GameMap.initGameMapData();
				GameWorld.initSkillCache();
				// Reads the standard MIDlet-Version attribute and the optional quitUrl property; a
				// missing or empty value leaves the current value unchanged.
				String getVersion = GameMIDlet.instance.getAppProperty("MIDlet-Version");
				if(!Tool.isNullText(getVersion)){
					GameWorld.buildVersion = getVersion.trim();
				}
				
				String handset = GameWorld.getHandset();
				if(!Tool.isNullText(handset)){
					GameWorld.handset = handset.trim();
				}
				
				String quitUrl = GameMIDlet.instance.getAppProperty("quitUrl");
				if(!Tool.isNullText(quitUrl)){
					GameWorld.quitUrl = quitUrl.trim();
				}
			}
			break;
			case LOGIC:
				// Initialisation is finished by the time LOGIC runs, so the first logic frame goes
				// to the main menu.
				return STAGE_MAIN_MENU;
			case PAINT:{
				String str = "加载中...";
				GameView.drawLoading(g, str);
			}
			break;
			default:
			break;
		}
		return 0;
	}

	/** 主菜单 */
	public int doMainMenu(int type, int keyEvent){
		switch (type)
		{
			case INIT:{
				loadingUI = null;
				GameWorld.clearAllData();
				//初始化工作
				UIHandler.closeAllUI();
				// The title image is loaded only if it is not already in memory, so the title
				// screen and the main menu share one copy.
				loadTitleImage();
				UIHandler.createLoginMenuUI();
			}
			break;
			case CLEAN:{
				// Leaving the main menu frees the shared title image; loadTitleImage reloads it on
				// the next entry.
				GameView.mainMenuBack = null;
				System.gc();
			}
			break;
			case PAINT:{
				paintMainMenu(g);
			}
			default:
				break;
		}
		return 0;
	}
	
	/**
	 * Clears the screen, draws the title image if there is one, the version at the top right and
	 * the credit line at the bottom centre.
	 */
	private final void paintMainMenu(Graphics g){
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		GameView.clearScreen(g);
		if(GameView.mainMenuBack != null){
			g.drawImage(GameView.mainMenuBack, SCREEN_HALF_WIDTH, 0, Graphics.TOP | Graphics.HCENTER );
		}
		
		g.setColor(0xffffff);
		String str = "v"+GameWorld.buildVersion;
		GameView.drawBorderString(g, 0, 0xffffff, str, SCREEN_WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
		
		str = "©2012 Example Studio";
		GameView.drawBorderString(g, 0, 0xffffff, str, SCREEN_HALF_WIDTH, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.HCENTER);
	}
	
	private final void loadTitleImage(){
		if(GameView.mainMenuBack == null){
			GameView.mainMenuBack = Utilities.readPNGFile("/common/ti.png");
		}
	}
	/** 标题画面 */
	public int doTitleMovie(int type, int paramNum){
		switch (type)
		{
			case INIT:{
				UIHandler.closeAllUI();
				loadTitleImage();
			}
			break;
			case LOGIC:{
				// paramNum is the key from this frame; a key or a tap moves to the main menu.
				if (paramNum != 0 
						|| pointReleasedFlag != POINTER_NO
				){
					return GameCanvas.STAGE_MAIN_MENU;
				}
			}
			break;
			case PAINT:
				paintMainMenu(g);
				if(isMotion != 0){
					GameView.drawBorderString(g, 0, 0xffffff, UIHandler.isKey?"按任意键继续":"点击继续",  SCREEN_HALF_WIDTH, SCREEN_HEIGHT - 50, Graphics.BOTTOM | Graphics.HCENTER);
				}
				break;
			default:
			break;
		}
		return 0;
	}

	/**
	 * serviceRepaints blocks until paint() returns, so each frame's drawing is finished before
	 * run() measures the frame time.
	 */
	public void doRepaint()
	{
		repaint();
		serviceRepaints();
	}

	/**
	 * Bit set of callbacks that arrived outside the game loop and wait for logicCallBack to handle
	 * them.
	 */
	private static int statusCallBack = 0;

	/**
	 * World-event bit values passed to setWorldEventFlag and tested by the world, war, attack-city
	 * and escort stages.
	 */
	public static final int WORLD_FLAG_UPDATE_ICON = 2;
	public static final int WORLD_FLAG_UPDATE_INFO = 4;
	public static final int WORLD_FLAG_TURIST_REGISTER = 1;
	public static final int WORLD_FLAG_BATTLE_UPDATE_MISSION = 8;
	public static final int WORLD_FLAG_BATTLE_HELP = 16;
	public static final int WORLD_FLAG_LOGIN_REWARD = 32;

	/**Canvas重载绘制函数*/
	public void paint(Graphics g_)
	{
		// Black screen only until the first stage INIT has finished.
		if (isInitialize){
			g_.setColor(0x000000);
			g_.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		else{
			// Stores the Graphics before any PAINT phase runs, because the stage handlers draw
			// through the static g.
			g = g_;
			if (g.getFont() != Utilities.FONT) {
				g.setFont(Utilities.FONT);
			}

			// Layer order from bottom to top: stage scene, pointer NPC, bottom messages, all UIs,
			// top messages, world foreground, loading overlay, request-wait indicator, pointer,
			// guide frame and reconnect notice.
			doStage(gStage, PAINT, 0);
			
			GameView.drawPointerNPC(g);
			
			WorldMessage.paintBottomUIMsg(g);
			
			UIHandler.drawAll(g);
			
			WorldMessage.paintUpUIMsg(g);
			
			if(gStage == STAGE_WORLD){
				doStage(gStage, PAINT, 0, true);
			}
			
			if(GameView.isLoading){
				GameView.drawLoading(g);
			}
			
			// The wait indicator is skipped while a loading UI exists, so the two are never shown
			// together.
			if (MsgHandler.isRequestWaiting && loadingUI == null) {
				MsgHandler.drawWaiting(g);
			}
			
			GameView.drawPointer(g);
			//结束对玩家给予提示
			if(GameWorld.isOpenGuide() && GameWorld.guideFrame != null) {
				//在任意界面都可以进行游戏显示
				GameWorld.guideFrame.draw();
			}
			
			// Matches the check in logic(): while world setting 1 is on, logic is paused and this
			// notice is drawn.
			if(GameWorld.isWorldSetting(1)){
				GameView.drawBorderString(g, 0xffff00, "链接已断开，正在自动登陆...", SCREEN_HALF_WIDTH, SCREEN_HALF_HEIGHT - Utilities.FONT_HEIGHT * 2, Graphics.TOP | Graphics.HCENTER );
			}
		}
	}
	/** 按键 按下 */
	protected void keyPressed(int keyPressed){
		// Key codes -6 and -7 are stored as they are, skipping both remapping and star-key
		// combining.
		if (keyPressed == -6 || keyPressed == -7){
			gkey = keyPressed;
			pressingkey = keyPressed;
		}
		else{
			// Directional and fire game actions are turned into the MIDP number-key codes 2, 8, 4,
			// 6 and 5 (50, 56, 52, 54, 53), so game code only has to handle the number keys.
			int action = getGameAction(keyPressed);
			switch (action){
				case Canvas.UP:
					keyPressed = 50;
					break;
				case Canvas.DOWN:
					keyPressed = 56;
					break;
				case Canvas.LEFT:
					keyPressed = 52;
					break;
				case Canvas.RIGHT:
					keyPressed = 54;
					break;
				case Canvas.FIRE:
					keyPressed = 53;
					break;
				default:
					break;
			}
			gkey = keyPressed;
			pressingkey = keyPressed;

			// Code 42 (MIDP KEY_STAR) starts a combination: 42 << 8 = 10752 is stored, and the
			// star press itself is still delivered.
			if (gAltKey == 0)
			{
				if (gkey == 42) //ShiFt
				{
					gAltKey = gkey << 8;
					gAltTime = System.currentTimeMillis();
				}
			}
			else
			{
				// A second key within 500 ms is sent as the combination, for example star then '1'
				// (49) gives 10752 | 49 = 10801. Held-key state is cleared for it. A key after 500
				// ms only cancels the pending prefix and is sent alone.
				if (System.currentTimeMillis() - gAltTime < 500) //合法时间间隔
				{
					gkey = gAltKey | gkey;
					gAltTime = 0;
					pressingkey = 0;
				}
				gAltKey = 0;
			}
		}
	}

	/** 按键释放 */
	protected void keyReleased(int keysReleased) {
		// Only the held-key state is cleared; gkey stays set until logic consumes it.
		pressingkey = 0;
	}

	/** 触屏 按下 */
	protected void pointerPressed(int x, int y){
		if(isInitialize){
			return;
		}
		// Coordinates are packed as y << 15 | x. For example x = 100, y = 200 gives 6553700, which
		// the get*FromPointer methods unpack back to 100 and 200.
		pointRepeatedStartTime = System.currentTimeMillis();
		// Repeat and press flags both start at the same point; the repeat flag turns into a long
		// press after 500 ms unless a release clears it.
		pointRepeatedFlag = (y<<15) | x;
		pointPressedFlag = (y<<15) | x;
	}

	protected void pointerDragged(int x, int y) {
		if(isInitialize){
			return;
		}
		pointDraggedFlag = (y<<15) | x;
	}
	/** 触屏 释放*/
	protected void pointerReleased(int x, int y){
		if(isInitialize){
			return;
		}
		// Releasing ends any long press; the release flag is cleared in logic() after one pass.
		pointRepeatedFlag = POINTER_NO;
		pointReleasedFlag = (y<<15) | x;
	}
	
	/**
	 * True once the pointer has been held for at least 500 ms without a release.
	 */
	public static boolean isPointerRepeatePress(){
		return pointRepeatedFlag == POINTER_NO? false : 
			System.currentTimeMillis() - pointRepeatedStartTime >= 500; //超过0.5秒长按
	}
	
	public static void clearRepeatedPress(){
		pointRepeatedFlag = POINTER_NO;
	}
	
	/**
	 * Low 15 bits of the packed value, or -1 for POINTER_NO.
	 */
	public static int getXFromPointer(int pointer){
		return pointer == POINTER_NO? -1 : pointer & 0x7FFF;
	}

	/**
	 * Bits 15 to 29 of the packed value, or -1 for POINTER_NO.
	 */
	public static int getYFromPointer(int pointer){
		return pointer == POINTER_NO? -1 : (pointer>>15)& 0x7FFF;
	}

	public static void cleanKey()
	{
		gkey = 0; pressingkey = 0;
	}

	/**
	 * Resets all four pointer flags together, so a pending press, drag, release or long press is
	 * discarded at once.
	 */
	public static void cleanPointerKey(){
		pointPressedFlag = 
		pointDraggedFlag = 
		pointReleasedFlag = 
		pointRepeatedFlag = POINTER_NO;
	}
	
	/**
	 * Blocks the calling thread for the given number of ms, without a loading text.
	 */
	public final static void waitForTime(int time){
		waitForTime(time, null);
	}

	/** 等待一段时间，期间保持心跳、同步与重绘 */
	public final static void waitForTime(int time, String loadingText){
		// A non-empty loading text turns on the request-wait indicator for the duration of the
		// wait and puts back the default text "请稍候..." afterwards.
		if(!Tool.isNullText(loadingText)){
			MsgHandler.loadingText = loadingText;
			MsgHandler.isRequestWaiting = true;
		}
		MsgHandler.waitingStartTime = System.currentTimeMillis();
		long endTime = MsgHandler.waitingStartTime + time;
		// Stage logic does not run while this waits, but the heartbeat, soft sync and repainting
		// continue every 50 ms so the connection and screen stay alive.
		while(System.currentTimeMillis() < endTime){
			MsgHandler.doSocketHeart();
			MsgHandler.doSoftSync();
			instance.doRepaint();
			Tool.sleep(50);
		}
		if(!Tool.isNullText(loadingText)){
			MsgHandler.isRequestWaiting = false;
			MsgHandler.loadingText = "请稍候...";
		}
	}

	/**
	 * Sets or clears one callback in statusCallBack through Tool.setBit.
	 */
	private static void setStatusCallBack(boolean isAdd, int callBack){
		statusCallBack = Tool.setBit(isAdd, callBack, statusCallBack);
	}

	public static boolean isStatusCallBack(int callBack){
		return Tool.isBit(callBack, statusCallBack);
	}

	/**
	 * Handles a pending back press on the game thread and clears it before acting, so each press
	 * is handled once. Always returns true, so logic() goes on.
	 */
	private boolean logicCallBack(){
		if(isStatusCallBack(ANDROID_CALL_BACK_TYPE_BACK_MENU)){
			setStatusCallBack(false, ANDROID_CALL_BACK_TYPE_BACK_MENU);
			doAndroidBackMenu();
		}
		return true;
	}

	/**
	 * Sends code -7 to the top UI as if that key had been pressed. Returns false, and does
	 * nothing, when no UI is open.
	 */
	private final static boolean doAndroidBackMenu(){
		UIHandler top = UIHandler.getTopUI();
		if(top == null){
			return false;
		}
		top.handleKey(-7);
		return true;
	}

	/**
	 * Only records the back press; the next logic() call handles it through logicCallBack.
	 */
	public void setAndroidBackListener() {
		setStatusCallBack(true, ANDROID_CALL_BACK_TYPE_BACK_MENU);
		
	}

	/**
	 * Reports no UI while a request is waiting or a guide is running, and also when the top UI is
	 * type 14 or the type-100 loading UI from getLoadingUI.
	 */
	public boolean isHasUI() {
		if(MsgHandler.isRequestWaiting){
			return false;
		}
		if(GameWorld.isGuideing()){
			return false;
		}
		boolean hasUI = UIHandler.hasUI();
		if(hasUI){
			UIHandler top = UIHandler.getTopUI();
			if(top != null){
				int type = top.getType();
				if(type == 14){
					hasUI = false;
				} else if(type == 100){
					hasUI = false;
				}
			}
		}
		return hasUI;
	}
	
	public static CountryWar countryWar;

	/** 国家战初始化 */
	public int doCountryWarStart(int type, int keyEvent)
	{
		switch(type){
		case INIT:{
			UIHandler.closeAllUI();
			GameView.clearPointer();
			break;
			}
		case LOGIC:{
			// The war object has to be set before this stage is entered. Without it a system chat
			// message is shown and the stage goes back to reconnecting with a battle check.
			if(countryWar == null){
				ChatMsg.addChatSystemMsg("War初始化失败");
				return STAGE_CONN_WORLD_CHECK;
			}
			countryWar.init();
			return STAGE_COUNTRY_WAR;
			}
		case PAINT:{
			GameView.drawLoading(g);
			break;
			}
		}
		return 0;
	}
	/** 进入 国家战*/
	public int doCountryWar(int type, int keyEvent)
	{
		switch(type){
		case INIT:
			cleanBattleData();
			UIHandler.updateWorldPlayerInfoUI();
			break;
		case LOGIC:
			if (countryWar != null) {
				countryWar.logic(keyEvent);
				// Only the player-info flag is used here; all other pending world-event flags are
				// discarded by the reset.
				if(worldEventFlag > 0){
					if(Tool.isBit(WORLD_FLAG_UPDATE_INFO, worldEventFlag)){
						UIHandler.updateWorldPlayerInfoUI(countryWar.countryWarUI, (byte)0);
					}
					worldEventFlag = 0;
				}
			}
			break;
		case PAINT:
			if (countryWar != null) {
				countryWar.paint(g);
			}
			break;
		}
		return 0;
	}
	/** 攻城画面初始化 */
	public int doAttackCityStart(int type, int keyEvent){
		switch(type){
		case INIT:{
			UIHandler.closeAllUI();
			GameView.clearPointer();
			break;
			}
		case LOGIC:{
			// Same rule as the country war: attackCity must be set first, or the stage falls back
			// to STAGE_CONN_WORLD_CHECK.
			if(attackCity == null){
				ChatMsg.addChatSystemMsg("攻城初始化失败！");
				return STAGE_CONN_WORLD_CHECK;
			}
			attackCity.init();
			return STAGE_ATTACK_CITY;
			}
		case PAINT:{
			GameView.drawLoading(g);
			break;
			}
		}
		return 0;
	}
	public static AttackCity attackCity;
	/** 攻城 */
	public int doAttackCity(int type, int keyEvent){
		switch (type){
		case INIT:{
			cleanBattleData();
			UIHandler.updateWorldPlayerInfoUI();
			break;
			}
		case LOGIC:{
			if (attackCity != null){
				attackCity.logic(keyEvent);
				if(worldEventFlag > 0){
					if(Tool.isBit(WORLD_FLAG_UPDATE_INFO, worldEventFlag)){
						UIHandler.updateWorldPlayerInfoUI(attackCity.smallMapUI, (byte)0);
						UIHandler.updateWorldPlayerInfoUI(attackCity.bigMapUI, (byte)0);
					}
					worldEventFlag = 0;
				}
				// The attack-city stage handles the info flag for both its small and big map UIs
				// and opens any pending random box.
				if(randomBoxID > 0){
					UIHandler.createRandomBoxUI(randomBoxType, randomBoxID, (byte) 1);
					clearRandomBox();
				}
			}
			
			MsgHandler.doSoftSync();
			break;
			}
		case CLEAN:{
			// Leaving attack-city mode resets the weather to state 0.
			Weather.update((byte) 0);
			break;
			}
		case PAINT:{
			GameView.clearScreen(g);
			if (attackCity != null){
				attackCity.paint(g);
				Weather.run(g);
			}
			break;
			}
		}
		return 0;
	}

	public static Escort escort = null;
	
	public int doEscortStart(int type, int keyEvent){
		switch (type) {
		case INIT:
			UIHandler.closeAllUI();
			GameView.clearPointer();
			break;
			
		case LOGIC:
			// Same entry rule as the other special modes: without an escort object the stage falls
			// back to reconnecting with a battle check.
			if(escort == null){
				ChatMsg.addChatSystemMsg("任务初始化失败！", true);
				return STAGE_CONN_WORLD_CHECK;
			}
			escort.init();
			return STAGE_ESCORT;

		case PAINT:
			GameView.drawLoading(g);
			break;
		}
		
		return 0;
	}
	
	public int doEscort(int type, int keyEvent){
		switch (type) {
		case INIT:{
			cleanBattleData();
			UIHandler.updateWorldPlayerInfoUI();
			break;
			}		
		case LOGIC:{
			if (escort != null) {
				escort.logic(keyEvent);
				
				// A pending world refresh is handled the same way as in doWorld, after the escort
				// logic for this frame has run.
				if (MsgHandler.worldReflashType != MsgHandler.WORLD_REFLASH_NONE){//如果需要刷新数据
					Message message = null;
					if (MsgHandler.worldReflashType == MsgHandler.WORLD_REFLASH_BASE){//刷新部分数据
						message = MsgHandler.createWorldDataMessage(0, true);
					} else if (MsgHandler.worldReflashType == MsgHandler.WORLD_REFLASH_ALL){//刷新全部数据
						message = MsgHandler.createWorldDataReflashMsg();
					}
					MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_NONE;
					MsgHandler.waitForRequest(message);
					UIHandler.updateWorldIconPoint();
					// On a refresh frame the random-box check below is skipped until the next
					// frame.
					break;
				} else {
					if(worldEventFlag > 0){
						
						if(Tool.isBit(WORLD_FLAG_UPDATE_INFO, worldEventFlag)){
							UIHandler.updateWorldPlayerInfoUI(escort.escortUI, (byte) 0);
						}
						worldEventFlag = 0;
					}
				}
				
				if(randomBoxID > 0){
					UIHandler.createRandomBoxUI(randomBoxType, randomBoxID, (byte) 1);
					clearRandomBox();
				}
			}
			break;
			}
		case CLEAN:{
			Weather.update((byte) 0);
			
			// Leaving the escort resets the weather and clears the player's fight power.
			Player p = GameWorld.myPlayer;
			if(p != null){
				p.clearFightPower();
			}
			break;
			}
		case PAINT:{
			if (escort != null) {
				escort.paint(g);
				Weather.run(g);
			}
			break;
			}
		}
		return 0;
	}
	
	/** 显示世界地图 */
	public int doWorldMap(int type, int keyEvent){
		switch (type) {
		case INIT:
			UIHandler.closeAllUI();
			// WorldMap handles every phase; this stage only forwards the calls.
			WorldMap.init(false);
			break;
			
		case LOGIC:
			WorldMap.logic(keyEvent);
			break;

		case CLEAN:
			WorldMap.clean();
			break;
			
		case PAINT:
			WorldMap.paint(g);
			break;
		}
		return 0;
	}

	/**
	 * Does nothing in any phase and always returns 0; it has the same four-phase shape as the
	 * stage handlers.
	 */
	public int doXXX(int type, int paramNum)
	{
		switch (type)
		{
			case INIT:
				break;
			case LOGIC:
				break;
			case CLEAN:
				break;
			case PAINT:
				break;
			default:
				break;
		}
		return 0;
	}

}

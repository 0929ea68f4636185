/*
 * Client-side state and screen for a country war. The board has twelve slot positions: the
 * attacking side uses 0–5 and the defending side uses 6–11, and rounds alternate between a ready
 * phase and a fight phase. fromMsg loads the battle from a server message, and refreshWar reloads
 * the per-round data. logic runs each frame: it raises one-time notices driven by the warState
 * flags, forwards pointer and key input to countryWarUI, and requests an update every SYSN_TIME
 * ms. paint draws the UI, the player's sprite, the army icons and the HP columns. The static do*
 * methods send blocking MsgHandler requests, parse the replies into the CountryWar held in
 * GameCanvas.countryWar, and leave the war through clearCountryWar.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CountryWar {
	public static final int ARMY_LIST_READY = -1;
	public static final int ARMY_LIST_ALL = -2;
	public static final byte BUILD_NUM_MAX = 12;
	public static final int WAR_STATE_IS_INIT_SUCCESS = 1;
	/**
	 * Slot the player's army occupies. Any value outside 0..BUILD_NUM_MAX-1, including the initial
	 * -1, means the player holds no slot. In that case paint draws the sprite at the player's own
	 * palace, and getRoundReadyToFightInfo reports reserve status.
	 */
	public byte				mySlotPos	= -1;
	// 是否是攻城方
	private static final int WAR_STATE_IS_ATTACK = 2;
	/**
	 * init arms this flag, and so does every fight-phase refresh. logic clears it after showing
	 * the under-10-second warning, so the warning appears once per ready phase.
	 */
	private static final int WAR_STATE_IS_LOCK_TIME = 4;
	/**
	 * Stays unset until the first logic call shows the victory-conditions alert.
	 */
	private static final int WAR_STATE_IS_FIRST_ENTER = 8;
	/**
	 * refreshWar sets this in a fight phase. logic clears it when the phase turns back to ready
	 * and shows the previous round's report.
	 */
	private static final int WAR_STATE_IS_FIGHT_ROUND = 16;
	/**
	 * refreshWar sets this in a ready phase. logic clears it when the phase turns to fight and
	 * shows the fight-start notice.
	 */
	private static final int WAR_STATE_IS_READY_ROUND = 32;
	/**
	 * Stops doGetViewArmyList from loading again, and the next flag does the same for
	 * doGetReportList. clearWarStatusParam resets both.
	 */
	private static final int WAR_UI_IS_LOAD_VIEW_LIST = 2048;
	private static final int WAR_UI_IS_LOAD_REPORT_LIST = 4096;
	/**
	 * Flag word for the WAR_STATE_* and WAR_UI_* constants. It is read and written only through
	 * Tool.isBit and Tool.setBit, with the constant passed as the key.
	 */
	private int warState;
	private static final byte ROUND_READY = 1;
	private static final byte ROUND_FIGHT = 2;
	/**
	 * Drawn as round/roundMax at the top of the screen.
	 */
	private byte round;
	private byte roundMax;
	/**
	 * Absolute end of the current phase in System.currentTimeMillis terms. refreshWar computes it
	 * from the remaining milliseconds the server sends.
	 */
	private long roundEndTime;
	/**
	 * Holds ROUND_READY or ROUND_FIGHT as last received. Any other value shows as unknown in
	 * getRoundStateStr.
	 */
	private byte roundState;
	/**
	 * Attack and defend soldier values. They are drawn at drawXY[1] and drawXY[2] and also printed
	 * in the round report.
	 */
	private short soldierAttack;
	private short soldierDefend;
	/** 城墙 */
	private static final byte SLOTPOS_ATTACK_UP_WALL = 1;
	/**
	 * Each side has a palace, two walls and three towers. The defending slots mirror the attacking
	 * ones at attack slot + 6, so the upper wall is 1 and 7 and the middle tower is 4 and 10.
	 */
	private static final byte SLOTPOS_ATTACK_DOWN_WALL = 2;
	private static final byte SLOTPOS_DEFEND_UP_WALL = 7;
	private static final byte SLOTPOS_DEFEND_DOWN_WALL = 8;
	// 建筑
	public WarBuild[]		buildList;
	private static final byte SLOTPOS_ATTACK_PALACE = 0;
	private static final byte SLOTPOS_DEFEND_PALACE = 6;
	/**
	 * Milliseconds before the fight phase at which isLockTime turns true.
	 */
	private static final int LOCK_TIME = 10000;
	/**
	 * Minimum interval in ms between the update requests sent from logic.
	 */
	private static final int SYSN_TIME = 5000;
	private static final byte SLOTPOS_ATTACK_UP_TOWER = 3;
	private static final byte SLOTPOS_ATTACK_MIDDLE_TOWER = 4;
	private static final byte SLOTPOS_ATTACK_DOWN_TOWER = 5;
	private static final byte SLOTPOS_DEFEND_UP_TOWER = 9;
	private static final byte SLOTPOS_DEFEND_MIDDLE_TOWER = 10;
	private static final byte SLOTPOS_DEFEND_DOWN_TOWER = 11;
	public UIHandler 		countryWarUI;
	/**
	 * Sprite drawn at the player's slot. It is null if initArmySprite failed or there was no
	 * player.
	 */
	public Model 			armySprite;
	/** 图标集合 */
	public ImageSet 		imageSet;
	/**
	 * Frame indices into imageSet, chosen by getBuildIcon and paintBuildInfo.
	 */
	private static final byte IMAGESET_WALL = 1;
	private static final byte IMAGESET_TOWER = 2;
	private static final byte IMAGESET_ENEMY = 3;
	private static final byte IMAGESET_DESTROY = 4;
	private static final byte IMAGESET_NOPASS = 5;
	private static final byte IMAGESET_ARMY = 6;
	private static final byte IMAGESET_HP_OK = 7;
	private static final byte IMAGESET_HP_NO = 8;
	private static final byte IMAGESET_ATTACK_VALUE = 9;
	private static final byte IMAGESET_DEFEND_VALUE = 10;
	private static final byte IMAGESET_ATTACK_PALACE = 0;
	private static final byte IMAGESET_DEFEND_PALACE = 11;
	/**
	 * Both command lists are replaced as new Vectors on every successful doCommandList.
	 */
	public Vector 			command1List;
	public Vector 			command2List;
	/**
	 * armyList holds the current page from doWarArmyList. viewArmyList is filled by
	 * doGetViewArmyList.
	 */
	public Vector 			armyList;
	public Vector 			viewArmyList;
	private static final byte ARMY_HALF_MAX = 3;	
	public byte 			armyLevel;
	public int 				bookNum;
	public int 				strength;
	public int 				strengthMax;
	public Vector 			sortList;
	/**
	 * Earliest time logic may send the next update. It starts at 0, so the first logic call sends
	 * one at once.
	 */
	private long 			nextSysnTime;
	/**
	 * Flat list of round header strings and report lines, built by doGetReportList.
	 */
	public Vector 			reportList;
	/**
	 * Text anchors as {x, y}: [0] for the round counter and phase timer, [1] for attack soldiers,
	 * [2] for defend soldiers.
	 */
	public int[][] 			drawXY = new int[3][2];
	/**
	 * Screen rectangle {x, y, width, height} per slot number. paint and paintBuildInfo position
	 * the sprite and icons relative to it.
	 */
	public int[][]			buildXY = new int[12][4];
	private boolean 		isTest;
	/**
	 * When false, paint overlays the viewing-mode label and doQuitCountryWar asks about leaving
	 * viewing mode instead of the battlefield.
	 */
	private boolean			isNotViewWar;
	/**
	 * Counts consecutive state-1 replies in doRefresh. Any other non-negative state resets it to
	 * 0.
	 */
	int battleStatusCount = 0;
	/**
	 * 判断该格子是否属于攻击方
	 * @param buildPos 格子标志
	 * @return true:是攻击方的，否则，非攻击方
	 */
	public static boolean isAttackBuildPos(int buildPos) {
		// Slots 0 through 5 belong to the attacking side. For example, 4 gives true and 9 gives
		// false.
		return buildPos >= SLOTPOS_ATTACK_PALACE && buildPos <= SLOTPOS_ATTACK_DOWN_TOWER;
	}
	/**
	 * True when the slot lies on the other side from the player. An attacker sees 6–11 as enemy
	 * slots, and a defender sees 0–5.
	 */
	public boolean isEnemyBuildPos(int buildPos) {
		boolean isAttack = isWarState(WAR_STATE_IS_ATTACK);
		boolean isAttackPos = isAttackBuildPos(buildPos);
		return (isAttack && !isAttackPos) || (!isAttack && isAttackPos);
	}
	public static String getBuildName(int buildPos, boolean isShowAtt) {
		// An unknown slot number keeps the generic name. With isShowAtt the side is appended, so
		// slot 9 gives 上箭塔(守).
		String buildInfo = "建筑";
		switch(buildPos) {
			case SLOTPOS_ATTACK_PALACE:
			case SLOTPOS_DEFEND_PALACE:buildInfo = "皇宫";break; 
			case SLOTPOS_ATTACK_UP_WALL:
			case SLOTPOS_DEFEND_UP_WALL:buildInfo = "上城墙";break; 
			case SLOTPOS_ATTACK_DOWN_WALL:
			case SLOTPOS_DEFEND_DOWN_WALL:buildInfo = "下城墙";break; 
			case SLOTPOS_ATTACK_UP_TOWER:
			case SLOTPOS_DEFEND_UP_TOWER:buildInfo = "上箭塔";break; 
			case SLOTPOS_ATTACK_MIDDLE_TOWER:
			case SLOTPOS_DEFEND_MIDDLE_TOWER:buildInfo = "中箭塔";break; 
			case SLOTPOS_ATTACK_DOWN_TOWER:
			case SLOTPOS_DEFEND_DOWN_TOWER:buildInfo = "下箭塔";break; 
		}
		if (isShowAtt) {
			buildInfo = buildInfo + (isAttackBuildPos(buildPos) ? "(攻)" : "(守)");
		}
		return buildInfo;
	}
	private void setWarState(int index, boolean value) {
		warState = Tool.setBit(value, index, warState);
	}
	public boolean isWarState(int index) {
		return Tool.isBit(index, warState);
	}
	//***************************************************************************************//
	//*************************************** external interface ***************************************//
	//***************************************************************************************//
	public void init() {
		// Arms the lock warning before the first round is known.
		setWarState(WAR_STATE_IS_LOCK_TIME, true);
		this.initUI();
		this.initArmySprite();
	}
	/**
	 * Reads, in order: the test flag, isNotViewWar, roundMax and the attack flag. Next comes a
	 * byte count of buildings, each as slot, HP, max HP and level bytes, then the refreshWar
	 * block. Last is a byte count of power entries, each as slot, a power1 byte with a short value
	 * only when it is above 0, and the same for power2. Any exception returns false and leaves the
	 * init-success flag unset.
	 */
	public boolean fromMsg(Message msg) {
		boolean isInitSuccess = true;
		boolean result = false;
		try {
			this.isTest = msg.getBoolean();
			this.isNotViewWar = msg.getBoolean();
			this.roundMax = msg.getByte();
			boolean isAttack = msg.getBoolean();
			this.setWarState(WAR_STATE_IS_ATTACK, isAttack);
			byte size = msg.getByte();
			// buildList must exist before refreshWar runs, because refreshWar looks buildings up
			// by slot through it.
			buildList = new WarBuild[size];
			for(byte i = 0; i < size; i ++) {
				byte buildPos = msg.getByte();
				short buildHP = (short)(msg.getByte() & 0xFFFF);
				short buildHPMax = (short)(msg.getByte() & 0xFFFF);
				byte buildLevel = msg.getByte();
				WarBuild buildWar = new WarBuild(buildPos, buildHP, buildHPMax);
				buildWar.buildLevel = buildLevel;
				buildList[i] = buildWar;
			}
			this.refreshWar(msg);
			size = msg.getByte();
			for(int i = 0; i < size; i ++) {
				byte buildPos = msg.getByte();
				short power1 = 0;
				short powerValue1 = 0;
				short power2 = 0;
				short powerValue2 = 0;
				power1 = (short)(msg.getByte() & 0xFFFF);
				if (power1 > 0) {
					powerValue1 = msg.getShort();
				}
				power2 = (short)(msg.getByte() & 0xFFFF);
				if (power2 > 0) {
					powerValue2 = msg.getShort();
				}
				// A power entry whose slot has no building is consumed from the message but not
				// stored.
				WarBuild buildWar = this.getBuildByPos(buildPos);
				if (buildWar != null) {
					buildWar.power1 = power1;
					buildWar.powerValue1 = powerValue1;
					buildWar.power2 = power2;
					buildWar.powerValue2 = powerValue2;
				}
			}
			result = true;
			isInitSuccess = true;
		} catch(Exception ex) {
			return result;
		}
		this.setWarState(WAR_STATE_IS_INIT_SUCCESS, isInitSuccess);
		return result;
	}
	/**
	 * Builds the layout from XML resource 130, registers this war on its UIObject so UI callbacks
	 * can reach it, and loads the shared image set. Any exception is swallowed and gives false.
	 */
	private final boolean initUI() {
		boolean result = false;
		try {
			this.countryWarUI = UIHandler.createUIFromXML(130);
			UIObject uiObj = UIObject.getUIObj(this.countryWarUI);
			uiObj.setCountryWar(this);
			this.countryWarUI.setDefaultListener();
			this.countryWarUI.show();
			imageSet = ImageSet.createImageSet(Utilities.PATH_COMMON, (short)-1);
			UIHandler.updateWorldPlayerInfoUI();
			WorldMessage.initWorldShowLocation(this.countryWarUI, false);
			result = UIHandler.updateCountryWarUI(this.countryWarUI, true);
		} catch(Exception ex) {}
		return result;
	}
	private void initArmySprite() {
		try {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				GameSprite gs = myPlayer.getPlayerSprite();
				// Facing direction is 0 for the attacker and 1 for the defender.
				this.armySprite = new Model((byte)3);
				armySprite.setDir((byte)0);
				if (!this.isWarState(WAR_STATE_IS_ATTACK)) {
					armySprite.setDir((byte)1);
				}
				armySprite.setPlayerSprite(GameSprite.cloneSprite(gs));
				armySprite.setAnimationByDir(false);
			}
		} catch(Exception ex) {}
	}
	/**
	 * Reads the round, the phase, the remaining ms as an int, attack and defend soldiers as
	 * shorts, and the player's slot. Then comes a byte count of triples: slot, army count and
	 * player count. For example, a remaining value of 30000 puts roundEndTime 30 s from now.
	 */
	public void refreshWar(Message msg) {
		this.round = msg.getByte();
		this.roundState = msg.getByte();
		if (this.roundState == ROUND_READY) {
			this.setWarState(WAR_STATE_IS_READY_ROUND, true);
		} else if (this.roundState == ROUND_FIGHT) {
			this.setWarState(WAR_STATE_IS_FIGHT_ROUND, true);
		}
		int nextTime = msg.getInt();
		this.roundEndTime = System.currentTimeMillis() + nextTime;
		this.soldierAttack = msg.getShort();
		this.soldierDefend = msg.getShort();
		this.mySlotPos = msg.getByte();
		// Counts are cleared first, so slots missing from this message show no armies.
		this.clearBuildArmyNum();
		byte size = msg.getByte();
		for(byte i = 0; i < size; i ++) {
			byte buildPos = msg.getByte();
			byte buildArmyNum = msg.getByte();
			byte buildPlayerNum = msg.getByte();
			WarBuild buildWar = this.getBuildByPos(buildPos);
			if (buildWar != null) {
				buildWar.setArmyNum(buildArmyNum, buildPlayerNum);
			}
		}
		// 如果是战斗阶层，那么就自动设置为锁定阶层
		if (roundState == ROUND_FIGHT) {
			// Re-arms the lock warning for the next ready phase.
			this.setWarState(WAR_STATE_IS_LOCK_TIME, true);
		}
	}
	public boolean isLockTime() {
		// True in the ready phase once fewer than 10000 ms remain, including after the end time
		// has passed. For example, 8000 ms left gives true and 12000 ms gives false.
		return (roundState == ROUND_READY && (this.roundEndTime - System.currentTimeMillis() < LOCK_TIME));
	}
	/**
	 * Called once per frame with the current key. The notice checks run before input handling, so
	 * an alert raised here is shown before the input of the same frame is processed.
	 */
	public void logic(int key) {
		if (armySprite != null) {
			armySprite.logic();
		}
		// 进入锁定时间时提示一次
		if (this.isLockTime() && this.isWarState(WAR_STATE_IS_LOCK_TIME)) {
			WorldMessage.addNoticeMsg("距离战斗时间不到10秒，请各位玩家做好准备！");
			this.setWarState(WAR_STATE_IS_LOCK_TIME, false);
		}
		// 处理第一次进入要提示的问题
		if (!this.isWarState(WAR_STATE_IS_FIRST_ENTER)) {
			UIHandler.alertMessage("温馨提示", this.getFirstEnterInfo(), 6, true);
			this.setWarState(WAR_STATE_IS_FIRST_ENTER, true);
		}
		// 准备迎接战斗
		if (this.roundState == ROUND_FIGHT && this.isWarState(WAR_STATE_IS_READY_ROUND)) {
			UIHandler.alertMessage(this.getRoundReadyToFightInfo());
			this.setWarState(WAR_STATE_IS_READY_ROUND, false);
		}
		// 进入预备阶段，显示上一回合战报
		if (this.roundState == ROUND_READY && this.isWarState(WAR_STATE_IS_FIGHT_ROUND)) {
			// The report belongs to the round that just finished, hence round - 1.
			UIHandler.alertMessage("第" + (this.round - 1) + "回合战报", this.getRoundFightToReadyInfo(), 6, true);
			this.setWarState(WAR_STATE_IS_FIGHT_ROUND, false);
		}
		this.handleMouse();
		this.handleKey(key);
		// 判断是否要发送同步的消息
		if ((MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy()) && (System.currentTimeMillis() >= nextSysnTime)) {
			MsgHandler.sendRequest(MsgHandler.createCountryWarUpdate());
			nextSysnTime = System.currentTimeMillis() + SYSN_TIME;
		}
	}
	/**
	 * Uses the last pointer release, where -1 coordinates mean there was none. The widget under
	 * the point becomes both the action widget and the window focus, and layer action 0 is fired.
	 */
	public boolean handleMouse() {
		if (this.countryWarUI == null) return false;
		int packKey = GameCanvas.pointReleasedFlag;
		int pointX = GameCanvas.getXFromPointer(packKey);
		int pointY = GameCanvas.getYFromPointer(packKey);
		if (pointX == -1 || pointY == -1) return false;
		GameView.setPointer(pointX, pointY, 1);
		GContainer cont = this.countryWarUI.getFrameContainer();
		if (cont == null) return false;
		GWidget gwidget = cont.searchPressGWidget(pointX, pointY);
		if (gwidget == null) return false;
		this.countryWarUI.setActionGWidget(gwidget);
		UIHandler.setWindowFoucsGWidget(gwidget);
		this.countryWarUI.notifyLayerAction(0);
		return true;
	}
	public boolean handleKey(int key) {
		if (this.countryWarUI == null) return false;
		this.countryWarUI.handleKey(key);
		return true;
	}
	public void paint(Graphics g) {
		if (countryWarUI != null) {
			countryWarUI.draw(g);
		}
		if (armySprite != null && armySprite.getPlayerSprite() != null) {
			int byPos = 0;
			// A player without a valid slot is drawn at the own palace instead.
			if (this.mySlotPos >= 0 && this.mySlotPos < BUILD_NUM_MAX) {
				byPos = this.mySlotPos;
			} else {
				byPos = getMyPalace();
			}
			// Bottom centre of the slot rectangle. For example, {100, 40, 60, 30} gives (130, 70).
			int px = buildXY[byPos][0] + buildXY[byPos][2]/2;
			int py = buildXY[byPos][1] + buildXY[byPos][3];
			armySprite.getPlayerSprite().draw(g, px, py);
		}
		int drawx = this.drawXY[0][0];
		int drawy = this.drawXY[0][1];
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		GameView.drawBorderString(g, 0, 0xFFFFFF,
				"回合数:" + this.round + "/" + this.roundMax, drawx, drawy, 20);
		drawy += Utilities.FONT_HEIGHT + 1;
		String str = this.getRoundStateStr();
		GameView.drawBorderString(g, 0, 0xFFFFFF,
				str, drawx, drawy, 20);
		drawx += Utilities.FONT.stringWidth(str) + 5;
		// Once the end time passes, the countdown is replaced by a waiting text until refreshWar
		// delivers the next phase.
		if (System.currentTimeMillis() > roundEndTime) {
			GameView.drawBorderString(g, 0, 0xFFFFFF,
					"时间到请等待", drawx, drawy, 20);
		} else {
			Utilities.drawPlanTime(g, roundEndTime, drawx, drawy, 20);
		}
		drawx = this.drawXY[1][0];
		drawy = this.drawXY[1][1];
		GameView.drawBorderString(g, 0, 0xFFFFFF,
				soldierAttack + "", drawx, drawy, 20);
		drawx = this.drawXY[2][0];
		drawy = this.drawXY[2][1];
		GameView.drawBorderString(g, 0, 0xFFFFFF,
				soldierDefend + "", drawx, drawy, 20);
		this.paintBuildInfo(g);
		// isNotViewWar false means viewing mode. The label is centred with anchor 17, which is TOP
		// | HCENTER.
		if (!this.isNotViewWar) {
			GameView.drawBorderString(g, 0, 0xFFFF00,
					"观看模式中", GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT, 17);
		}
	}
	private String getRoundStateStr() {
		String str = "未知";
		if (roundState == ROUND_READY) {
			str = "准备";
		} else if (roundState == ROUND_FIGHT) {
			str = "战斗";
		}
		return str + ":";
	}
	private void paintBuildInfo(Graphics g) {
		if (buildList == null || imageSet == null)
			return;
		for(int i = 0; i < buildList.length; i ++) {
			WarBuild buildWar = buildList[i];
			if (buildWar == null)
				continue;
			int pos = buildWar.buildPos;
			if (pos < 0 || pos >= buildXY.length)
				continue;
			int px, py, imgW, imgH;
			// Army icons start 5 px inside the left edge, at two thirds of the height minus 10,
			// and step imgW - 2 to the right. After the fourth icon (j == 3) they wrap once to a
			// second row. For example, 6 armies give rows of 4 and 2, and any icon past the eighth
			// keeps extending the second row.
			if (buildWar.armyNum > 0) {
				px = buildXY[pos][0] + 5;
				py = buildXY[pos][1] + (buildXY[pos][3]/3)*2 - 10;
				imgW = imageSet.getFrameWidth(IMAGESET_ARMY);
				imgH = imageSet.getFrameHeight(IMAGESET_ARMY);
				int num = buildWar.armyNum;
				int drawx = px;
				int drawy = py;
				for(int j = 0; j < num; j ++) {
					imageSet.drawFrame(g, IMAGESET_ARMY, drawx, drawy, 0, Graphics.TOP | Graphics.LEFT);
					drawx += imgW - 2;
					if (j == 3) {
						drawy += imgH - 2;
						drawx = px;
					}
				}
			}
			// The HP column sits 15 px in from the right edge. A white frame and a black frame one
			// pixel further out are sized to buildHPMax cells. Empty cells are drawn on top and
			// full cells below, so max 5 with HP 3 gives 2 empty over 3 full.
			if (buildWar.buildHP > 0) {
				px = buildXY[pos][0] + buildXY[pos][2] - 15;
				py = buildXY[pos][1] + 5;
				int drawx = px;
				int drawy = py;
				imgW = imageSet.getFrameWidth(IMAGESET_HP_OK);
				imgH = imageSet.getFrameHeight(IMAGESET_HP_OK);
				g.setColor(0xFFFFFF);
				g.drawRect(drawx - 1, drawy - 1, imgW + 1, imgH * buildWar.buildHPMax + 1);
				g.setColor(0x0);
				g.drawRect(drawx - 2, drawy - 2, imgW + 3, imgH * buildWar.buildHPMax + 3);
				for(int j = 0; j < buildWar.buildHPMax - buildWar.buildHP; j ++) {
					imageSet.drawFrame(g, IMAGESET_HP_NO, drawx, drawy, 0, Graphics.TOP | Graphics.LEFT);
					drawy += imgH;
				}
				for(int j = 0; j < buildWar.buildHP; j ++) {
					imageSet.drawFrame(g, IMAGESET_HP_OK, drawx, drawy, 0, Graphics.TOP | Graphics.LEFT);
					drawy += imgH;
				}
			}
		}
	}
	public static void doEnterWar(boolean isNotViewWar) {
		Message msg = MsgHandler.createCountryWarEnter(isNotViewWar);
		// Blocks until the enter request finishes; the result is not acted on here.
		if (!MsgHandler.waitForRequest(msg)) {
			
		}
	}
	/**
	 * The reply starts with a state byte. Negative means an error text follows, 1 counts toward a
	 * world refresh, 2 ends the war view, and any other value carries a refreshWar block.
	 */
	public static void doRefresh(Message msg) {
		if (msg == null) return;
		byte state = msg.getByte();
		if (state < 0) {
			UIHandler.errorMessage(msg.getString());
		} else {
			CountryWar countryWar = GameCanvas.countryWar;
			if (countryWar == null) return;
			if (state == 1) { // 连续多次返回1时刷新世界数据
				countryWar.battleStatusCount ++;
				// Four consecutive state-1 replies push the counter past 3. That requests a world
				// data refresh and restarts the count.
				if (countryWar.battleStatusCount > 3) {
					countryWar.battleStatusCount = 0;
					Message reflashMsg = MsgHandler.createWorldDataReflashMsg();
					MsgHandler.waitForRequest(reflashMsg);					
				}
				return;
			}
			countryWar.battleStatusCount = 0;
			if (state == 2) { // 战斗结束，清空状态
				clearCountryWar(false);
			} else { // 默认是正常消息
				countryWar.refreshWar(msg);
			}
		}
	}
	/**
	 * States 1 and 2 both close the war view with the battle-stage check. State 0 carries a byte
	 * count of slot and HP pairs, then the player HP, an MP int and the pet HP as ints.
	 */
	public static void doRoundNotice(Message msg) {
		byte state = msg.getByte();
		if (state == 1) {
			clearCountryWar(true);
		} else if (state == 2) {
			clearCountryWar(true);
		} else if (state == 0) {
			CountryWar countryWar = GameCanvas.countryWar;
			if (countryWar == null) return;
			int size = msg.getByte();
			for(int i = 0; i < size; i ++) {
				byte buildPos = msg.getByte();
				short buildHP = (byte)(msg.getByte() & 0xFF);
				WarBuild buildWar = countryWar.getBuildByPos(buildPos);
				if (buildWar != null) {
					buildWar.buildHP = buildHP;
				}
			}
			int hp = msg.getInt();
			// MP is read only to advance through the message; it is not stored.
			short mp = (short)msg.getInt();
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				myPlayer.hp = hp;
			}
			int petHP = msg.getInt();
			// A pet HP of 0 or more is followed by one extra int, which is read and skipped.
			if (petHP >= 0) {
				msg.getInt();
				MyPet pet = (MyPet)myPlayer.getPet();
				if (pet != null) {
					pet.hp = petHP;
				}
			}
			UIHandler.updateWorldPlayerInfoUI();
			UIHandler.updateCountryWarUI(countryWar.countryWarUI, false);
		}
	}
	/**
	 * 得到某据点的军队列表信息
	 * @param countryWar 设置到此信息
	 * @param buildPos 据点坐标
	 * @param pageSize 每页数量
	 * @param pageNum 页码
	 * @return 返回到界面的参数
	 */
	public static Object[] doWarArmyList(CountryWar countryWar, int buildPos, int pageSize, int pageNum) {
		// Returns {armyList, total count as Integer} for the UI, or null when the request fails or
		// no reply is available. armyList is replaced with the new page.
		Message msg = MsgHandler.createCountryWarArmyList(buildPos, pageSize, pageNum);
		if (!MsgHandler.waitForRequest(msg)) {
			// 请求失败
		} else {
			// 请求成功得到发回来的消息
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return null;
			short totalNumber = msg.getShort();
			byte armyNum = msg.getByte();
			countryWar.armyList = new Vector();
			for(int i = 0; i < armyNum; i ++) {
				WarArmy warArmy = WarArmy.fromBytes(msg);
				countryWar.armyList.addElement(warArmy);
			}
			Object[] objs = new Object[2];
			objs[0] = countryWar.armyList;
			objs[1] = new Integer(totalNumber);
			return objs;
		}
		return null;
	}
	public static void doAddArmy(UIHandler ui, CountryWar countryWar, int buildPos) {
		// Sends the player's own ID with the chosen slot. On success the UI gets layer action 141,
		// and mySlotPos moves to the slot so paint draws the sprite there.
		Message msg = MsgHandler.createCountryWarOperArmy(buildPos, GameWorld.getPlayerID());
		if (!MsgHandler.waitForRequest(msg)) {
			// 请求失败
		} else {
			if (ui != null) {
				ui.notifyLayerAction(141);
			}
			if (countryWar != null) {
				countryWar.mySlotPos = (byte)buildPos;
			}
			String info = "驻守";
			if (countryWar != null) {
				info = countryWar.getOpeBuildInfo(buildPos);
			}
			UIHandler.alertMessage("你已成功加入" + info + getBuildName(buildPos, false) + "的军队，请耐心等候所有军队准备完成，国战即将开始！");
		}
	}
	public static void doQuitCountryWar(CountryWar countryWar) {
		if (countryWar == null) return;
		if (UIHandler.waitForTwiceSureUI("离开战场", countryWar.isNotViewWar() ? "您确定要离开国战战场吗？" : "您确定要离开观看模式吗？", 3) == 1) {
			// Slot code -2 with the player ID is the leave request. The war view is closed only
			// after the request succeeds.
			Message msg = MsgHandler.createCountryWarOperArmy(-2, GameWorld.getPlayerID());
			if (MsgHandler.waitForRequest(msg)) {
				clearCountryWar(false);
			}
		}
	}
	public static void doRemoveArmy(UIHandler ui, WarArmy warArmy) {
		if (warArmy == null) return;
		if (!isOpeArmy(GameWorld.myPlayer)) {
			UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
			return;
		}
		if (UIHandler.waitForTwiceSureUI("移出军队", "您确定要移出军队【" + PowerString.makeColorString(
				warArmy.getLeaderName(), 0) + "】吗？", 3) == 1) {
			// Code -1 with the army ID takes the army out of its slot. Locally the army gets
			// status 1 and its slot resets to -1.
			Message msg = MsgHandler.createCountryWarOperArmy(-1, warArmy.getArmyID());
			if (MsgHandler.waitForRequest(msg)) {
				warArmy.setStatus(1, true);
				warArmy.buildPos = -1;
				if (ui != null) {
					ui.notifyLayerAction(142);
				}
				UIHandler.alertMessage("成功移出军队");
			}
		}
	}
	public static void doDeleteArmy(UIHandler ui, WarArmy warArmy) {
		if (warArmy == null) return;
		if (!isOpeArmy(GameWorld.myPlayer)) {
			UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
			return;
		}
		if (UIHandler.waitForTwiceSureUI("踢出军队", "您确定要踢出军队【" + PowerString.makeColorString(
				warArmy.getLeaderName(), 0) + "】吗？", 3) == 1) {
			// Code -3 with the army ID kicks it. Unlike removal, the local buildPos is left
			// unchanged.
			Message msg = MsgHandler.createCountryWarOperArmy(-3, warArmy.getArmyID());
			if (MsgHandler.waitForRequest(msg)) {
				warArmy.setStatus(1, true);
				if (ui != null) {
					ui.notifyLayerAction(142);
				}
				UIHandler.alertMessage("成功踢出军队");
			}
		}
	}
	public static void doInsertArmy(UIHandler ui, int buildPos, WarArmy warArmy) {
		if (warArmy == null) return;
		if (!isOpeArmy(GameWorld.myPlayer)) {
			UIHandler.alertMessage("只有将军或将军以上阶层才能操作军队");
			return;
		}
		// A slot number with the army ID places the army at that slot. The local copy takes the
		// slot on success.
		Message msg = MsgHandler.createCountryWarOperArmy(buildPos, warArmy.getArmyID());
		if (MsgHandler.waitForRequest(msg)) {
			warArmy.setStatus(1, true);
			warArmy.buildPos = (byte)buildPos;
			if (ui != null) {
				ui.notifyLayerAction(142);
			}
			UIHandler.alertMessage("成功插入军队");
		}
	}
	public static boolean doCommandList(CountryWar countryWar) {
		if (countryWar == null) return false;
		Message msg = MsgHandler.createCountryWarCommandList();
		if (!MsgHandler.waitForRequest(msg)) {
			// 请求失败
		} else {
			// 请求成功得到发回来的消息
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return false;
			// Reply layout: army level byte, book count, strength and max strength as ints, then
			// two byte-counted command lists.
			countryWar.armyLevel = msg.getByte();
			countryWar.bookNum = msg.getInt();
			countryWar.strength = msg.getInt();
			countryWar.strengthMax = msg.getInt();
			short size = (short)(msg.getByte() & 0xFFFF);
			countryWar.command1List = new Vector();
			for(int i = 0; i < size; i ++) {
				WarCommand command = WarCommand.formBytes(msg);
				countryWar.command1List.addElement(command);
			}
			size = (short)(msg.getByte() & 0xFFFF);
			countryWar.command2List = new Vector();
			for(int i = 0; i < size; i ++) {
				WarCommand command = WarCommand.formBytes(msg);
				countryWar.command2List.addElement(command);
			}
			return true;
		}
		return false;
	}
	public static boolean doUseCommand(WarCommand warCommand) {
		if (warCommand == null) return false;
		Message msg = MsgHandler.createCountryWarUseCommand(warCommand.did);
		if (!MsgHandler.waitForRequest(msg)) {
			
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return false;
			byte result = msg.getByte();
			// A negative result byte is followed by an error text, which is shown instead of the
			// success notice.
			if (result < 0) {
				UIHandler.errorMessage(msg.getString());
				return false;
			}
			UIHandler.alertMessage("使用计谋" + warCommand.getNameInfo() + "成功");
			return true;
		}
		return false;
	}
	public static void doGetViewArmyList(CountryWar countryWar) {
		if (countryWar == null) return;
		// The flag is set before the request, so a failed load is not retried until
		// clearWarStatusParam resets it.
		if (countryWar.isWarState(WAR_UI_IS_LOAD_VIEW_LIST)) return;
		countryWar.setWarState(WAR_UI_IS_LOAD_VIEW_LIST, true);
		countryWar.viewArmyList = new Vector();
		Message msg = MsgHandler.createWarBattleList();
		if (!MsgHandler.waitForRequest(msg)) {
			// 请求失败
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return;
			byte size = msg.getByte();
			for(byte i = 0; i < size; i ++) {
				byte armyPlayerNum = msg.getByte();
				if (armyPlayerNum <= 0) continue;
				byte buildPos = msg.getByte();
				int leaderID = msg.getInt();
				String leaderName = msg.getString();
				WarArmy warArmy = new WarArmy();
				warArmy.armyPlayerNum = armyPlayerNum;
				warArmy.buildPos = buildPos;
				warArmy.leader = new Model(leaderID, leaderName);
				countryWar.viewArmyList.addElement(warArmy);
			}
		}
	}
	public static void doGetReportList(CountryWar countryWar) {
		if (countryWar == null) return;
		if (countryWar.isWarState(WAR_UI_IS_LOAD_REPORT_LIST)) return;
		countryWar.setWarState(WAR_UI_IS_LOAD_REPORT_LIST, true);
		Message msg = MsgHandler.createWarTextInfo(-1);
		if (!MsgHandler.waitForRequest(msg)) {
			
		} else {
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) return;
			countryWar.reportList = new Vector();
			byte size = msg.getByte();
			for(int i = 0; i < size; i ++) {
				// Each round becomes a header line followed by its text lines. For example, round
				// 2 with two lines adds 第2回合： and then both strings.
				byte round = msg.getByte();
				byte size2 = msg.getByte();
				countryWar.reportList.addElement("第" + round + "回合：");
				for(int j = 0; j < size2; j ++) {
					String str = msg.getString();
					countryWar.reportList.addElement(str);
				}
			}
		}
	}
	//***************************************************************************************//
	//*************************************** inner interface ***************************************//
	//***************************************************************************************//
	public byte getMyPalace() {
		return (isWarState(WAR_STATE_IS_ATTACK) ? SLOTPOS_ATTACK_PALACE : SLOTPOS_DEFEND_PALACE);
	}
	public boolean isReadyRound() {
		return (this.roundState == ROUND_READY);
	}
	/**
	 * Lets the next view-list and report calls load fresh data.
	 */
	public void clearWarStatusParam() {
		this.viewArmyList = null;
		this.setWarState(WAR_UI_IS_LOAD_VIEW_LIST, false);
		this.reportList = null;
		this.setWarState(WAR_UI_IS_LOAD_REPORT_LIST, false);
	}
	public void clearBuildArmyNum() {
		if (this.buildList == null)
			return;
		for(int i = 0; i < this.buildList.length; i ++) {
			WarBuild buildWar = this.buildList[i];
			if (buildWar == null)
				continue;
			buildWar.clearArmyNum();
		}
	}
	public boolean isNotViewWar() {
		return this.isNotViewWar;
	}
	/**
	 * A slot with no building is never passable. A palace opens when either of its walls is
	 * destroyed. An upper wall opens when the upper or middle tower is destroyed, and a lower wall
	 * when the lower or middle tower is. Towers and any other slots are always open, so for
	 * example slot 7 opens once 9 or 10 is destroyed.
	 */
	public boolean isCanPass(int buildPos) {
		WarBuild buildWar = this.getBuildByPos(buildPos);
		if (buildWar == null)
			return false;
		boolean result = false;
		switch(buildPos) {
			case SLOTPOS_ATTACK_PALACE: 
				result = isCanPass(new int[]{SLOTPOS_ATTACK_UP_WALL,SLOTPOS_ATTACK_DOWN_WALL});break;
			case SLOTPOS_ATTACK_UP_WALL:
				result = isCanPass(new int[]{SLOTPOS_ATTACK_UP_TOWER,SLOTPOS_ATTACK_MIDDLE_TOWER});break;
			case SLOTPOS_ATTACK_DOWN_WALL:
				result = isCanPass(new int[]{SLOTPOS_ATTACK_DOWN_TOWER,SLOTPOS_ATTACK_MIDDLE_TOWER});break;
			case SLOTPOS_DEFEND_PALACE:
				result = isCanPass(new int[]{SLOTPOS_DEFEND_UP_WALL,SLOTPOS_DEFEND_DOWN_WALL});break;
			case SLOTPOS_DEFEND_UP_WALL:
				result = isCanPass(new int[]{SLOTPOS_DEFEND_UP_TOWER,SLOTPOS_DEFEND_MIDDLE_TOWER});break;
			case SLOTPOS_DEFEND_DOWN_WALL:
				result = isCanPass(new int[]{SLOTPOS_DEFEND_DOWN_TOWER,SLOTPOS_DEFEND_MIDDLE_TOWER});break;
			default:
				result = true;break;
		}
		return result;
	}
	/**
	 * True as soon as one listed building exists and is destroyed. Missing entries are ignored, so
	 * a list where none exist gives false.
	 */
	public boolean isCanPass(int[] buildPosArray) {
		for(int i = 0; i < buildPosArray.length; i ++) {
			WarBuild buildWar = this.getBuildByPos(buildPosArray[i]);
			if (buildWar == null)
				continue;
			// 找到一个已经被破坏的即可
			if (buildWar.isDestroy()) return true;
		}
		return false;
	}
	/**
	 * Missing or destroyed buildings get the destroyed icon. Palaces get their own icon even while
	 * closed. Other closed slots get the no-pass icon, enemy slots the enemy icon, and own slots
	 * the tower or wall icon.
	 */
	public int getBuildIcon(int buildPos) {
		WarBuild buildWar = this.getBuildByPos(buildPos);
		if (buildWar != null && !buildWar.isDestroy()) {// 表示没遭到破坏
			if (buildPos == SLOTPOS_ATTACK_PALACE) return IMAGESET_ATTACK_PALACE;
			if (buildPos == SLOTPOS_DEFEND_PALACE) return IMAGESET_DEFEND_PALACE;
			if (!this.isCanPass(buildPos)) {
				return IMAGESET_NOPASS;
			} else if (!this.isWarState(WAR_STATE_IS_ATTACK) && this.isAttackBuildPos(buildPos)
					|| (this.isWarState(WAR_STATE_IS_ATTACK) && !this.isAttackBuildPos(buildPos))) {
				return IMAGESET_ENEMY;
			} else {
				switch(buildPos) {
					case SLOTPOS_ATTACK_DOWN_TOWER:
					case SLOTPOS_ATTACK_MIDDLE_TOWER:
					case SLOTPOS_ATTACK_UP_TOWER:
					case SLOTPOS_DEFEND_DOWN_TOWER:
					case SLOTPOS_DEFEND_MIDDLE_TOWER:
					case SLOTPOS_DEFEND_UP_TOWER:return IMAGESET_TOWER;
					case SLOTPOS_ATTACK_DOWN_WALL:
					case SLOTPOS_ATTACK_UP_WALL:
					case SLOTPOS_DEFEND_DOWN_WALL:
					case SLOTPOS_DEFEND_UP_WALL:return IMAGESET_WALL;
				}
			}
		} else {
			return IMAGESET_DESTROY;
		}
		return IMAGESET_DESTROY;
	}
	/**
	 * Needs buildList set by fromMsg, since it is used without a null check. Returns the first
	 * building with that slot, or null.
	 */
	public WarBuild getBuildByPos(int buildPos) {
		for(int i = 0; i < this.buildList.length; i ++) {
			WarBuild buildWar = this.buildList[i];
			if (buildWar == null)
				continue;
			if (buildWar.buildPos == buildPos)
				return buildWar;
		}
		return null;
	}
	/**
	 * Returns null for an empty list or an index out of range.
	 */
	public WarArmy getArmyByList(int index) {
		if (this.armyList == null || this.armyList.isEmpty()) return null;
		if (index < 0 || index >= this.armyList.size()) return null;
		return (WarArmy)armyList.elementAt(index);
	}
	public ListPlayer getSortListPlayer(int index) {
		if (this.sortList == null || this.sortList.isEmpty()) return null;
		if (index < 0 || index >= this.sortList.size()) return null;
		return (ListPlayer)this.sortList.elementAt(index);
	}
	public String getRoundReadyToFightInfo() {
		// Only a player without a valid slot gets the reserve notice; everyone else gets an empty
		// string.
		if (this.mySlotPos < 0 || mySlotPos >= CountryWar.BUILD_NUM_MAX) {
			return "进入战斗阶段，很遗憾你还是预备军没有参与这轮战斗，可以打开军权->视察战况->观战列表参看他人的战斗情况！";
		}
		return "";
	}
	/**
	 * One line per building type, with the attack value before the defend value. A missing
	 * building reads "0".
	 */
	public String getRoundFightToReadyInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("攻方 / 守方" + "\n");
		sb.append("兵力值 ：" + this.soldierAttack + " / " + this.soldierDefend + "\n");
		sb.append("皇宫 ：" + this.getBuildHP(SLOTPOS_ATTACK_PALACE) + " / " + this.getBuildHP(SLOTPOS_DEFEND_PALACE) + "\n");
		sb.append("上城墙 ：" + this.getBuildHP(SLOTPOS_ATTACK_UP_WALL) + " / " + this.getBuildHP(SLOTPOS_DEFEND_UP_WALL) + "\n");
		sb.append("下城墙 ：" + this.getBuildHP(SLOTPOS_ATTACK_DOWN_WALL) + " / " + this.getBuildHP(SLOTPOS_DEFEND_DOWN_WALL) + "\n");
		sb.append("上箭塔 ：" + this.getBuildHP(SLOTPOS_ATTACK_UP_TOWER) + " / " + this.getBuildHP(SLOTPOS_DEFEND_UP_TOWER) + "\n");
		sb.append("中箭塔 ：" + this.getBuildHP(SLOTPOS_ATTACK_MIDDLE_TOWER) + " / " + this.getBuildHP(SLOTPOS_DEFEND_MIDDLE_TOWER) + "\n");
		sb.append("下箭塔 ：" + this.getBuildHP(SLOTPOS_ATTACK_DOWN_TOWER) + " / " + this.getBuildHP(SLOTPOS_DEFEND_DOWN_TOWER) + "\n");
		return sb.toString();
	}
	public String getFirstEnterInfo() {
		boolean isAttack = this.isWarState(WAR_STATE_IS_ATTACK);
		String info = "胜利条件（达到以下条件之一）：\n";
		info += "1. 10回合内攻陷对方皇宫\n";
		info += "2. 10回合内让对方兵力值减少为0\n";
		// The third victory condition is added only for the defending side.
		if (!isAttack) {
			info += "3. 10回合内我方皇宫不被攻陷\n\n";
		}
		info += "你现在的身份是预备军，请先选择可进入的据点。只有正式加入军队后，才能参与国战。将军或将军以上官阶，可通过军权调度军队。";
		return info;
	}
	public String getOpeBuildInfo(int buildPos) {
		return this.isEnemyBuildPos(buildPos) ? "进攻" : "驻守";
	}
	public String getBuildHP(int buildPos) {
		WarBuild buildWar = this.getBuildByPos(buildPos);
		if (buildWar == null) return "0";
		return buildWar.getHPInfo();
	}
	/**
	 * A closed slot gives a not-yet message. An open slot shows the building info in the ready
	 * phase and the status screen otherwise.
	 */
	public static void doUIOpeTouchBuild(UIHandler ui, CountryWar countryWar, int buildPos) {
		if (countryWar == null) return;
		if (!countryWar.isCanPass(buildPos)) {
			UIHandler.alertMessage("目前您还没办法" + countryWar.getOpeBuildInfo(buildPos) + getBuildName(buildPos, false));
		} else {
			if (countryWar.isReadyRound()) {
				// 在这里我们直接在战场上进行点击
				UIHandler.createWarBuildInfo(ui, countryWar, buildPos);
			} else {
				UIHandler.createCountryWarStatusUI(countryWar);
			}
		}
	}
	/**
	 * Drops the global war object. With isCheckBattle while the game stage is 62, only a prompt is
	 * added; otherwise the stage changes to 53.
	 */
	public static void clearCountryWar(boolean isCheckBattle) {
		GameCanvas.countryWar = null;
		if (isCheckBattle && GameCanvas.gStage == 62) {
			WorldMessage.addPromptMsg("国战已经结束！");
		} else {
			GameWorld.changeStage(53);
		}
	}
	public static int getWindowBuildPos(GWindow buildWindow) {
		if (buildWindow == null || buildWindow.focusWidget == null) return -1;
		// Maps focus event type n to slot n - 1, so event type 1 gives slot 0. Returns -1 when
		// there is no window or focus widget.
		return (buildWindow.focusWidget.getEventType() - 1);
	}
	public static boolean isOpeArmy(Player player) {
		if (player == null) return false;
		byte rank = player.getCountryRank();
		// Country ranks 1 through 4 may operate armies.
		return rank >= 1 && rank <= 4;
	}
	public static boolean isOpeCommand(Player player) {
		if (player == null) return false;
		byte rank = player.getCountryRank();
		// Only ranks 1 and 3 pass this check.
		return (rank == 1 || rank == 3);
	}
}

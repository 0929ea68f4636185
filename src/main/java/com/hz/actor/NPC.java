/*
 * Loads map NPCs from a binary record stream, keeps their visibility, enable and behaviour flags
 * as bits in status, moves them around their spawn cell, and turns a player's tap on an NPC into
 * the right menu or action. Data enters through parseNPCData, then loadNPC, then fromBytes with
 * its per-type readers, then init. initNPCListData then builds sprites and fills the three static
 * hide-player slots that isPlayerSHow reads. Each frame, logic runs the respawn countdown and
 * random one-cell moves. doNpc fetches mission data from the server, then hands off to
 * doSpecialNpc or doMissionNpc, which build parallel choice and object vectors for
 * handlerMissionNPCAction to dispatch.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Country;
import com.hz.core.CountryBuild;
import com.hz.core.CountryMission;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.main.Control;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * The per-function arrays below (menu text, target ID, required mission ID, required mission
 * state) are parallel: index i of each array describes the same menu entry.
 */
public class NPC extends Model {
	/**
	 * Type codes read into npcType. They pick which tail block fromBytes reads and how doNpc
	 * routes a tap.
	 */
	public static final byte NPC_MISSION = 0;
	public static final byte NPC_MONSTER = 1;
	public static final byte NPC_SHOP = 2;
	/**
	 * 地图传送
	 */
	public static final byte NPC_JUMP_MAP = 3;
	public static final byte NPC_SIGN = 4;
	/**
	 * NPC功能
	 */
	public static final byte NPC_POWER = 5;
	public static final byte NPC_GIFT = 6;
	public static final byte NPC_TEACHER = 7;
	/**
	 * 场景区域传送
	 */
	public static final byte NPC_JUMP_MAP_AREA = 8;
	public static final byte NPC_TRADE = 9;
	public static final byte NPC_GUILD = 10;
	public static final byte NPC_BUILDING = 11;
	/**
	 * 宠物恢复
	 */
	public static final byte NPC_PET_RECOVER = 12;
	/**
	 * Mission status values shown next to menu entries. doMissionNpc collects entries whose status
	 * is 0 as submit candidates, and addPowerNPCChoice tags battle entries with
	 * NPC_MSS_NOT_ACCEPT.
	 */
	public static final byte NPC_MSS_NONE = 0;
	public static final byte NPC_MSS_SUBMIT = 1;
	public static final byte NPC_MSS_NOT_SUBMIT = 2;
	public static final byte NPC_MSS_ACCEPT = 3;
	public static final byte NPC_MSS_NOT_ACCEPT = 4;
	public static final byte NPC_MSS_RELATION = 5;
	/**
	 * Bit masks over status. Only the low byte comes from the stream. The 0x400 and 0x800 values
	 * need short width and are set by init; the same values are also passed to
	 * setTabStatus/isTabStatus as latches in checkRelaMissionVisible.
	 */
	public static final byte STATUS_VISIBLE = 0x01;
	public static final byte STATUS_ENABLE = 0x02;
	public static final byte STATUS_MISSION_DATA_USE = 0x08;
	public static final short STATUS_GUIDE_NPC = 0x80;
	public static final short STATUS_INIT_VISIBLE = 0x400;
	public static final short STATUS_INIT_ENABLE = 0x800;
	/**
	 * 行动范围
	 */
	public byte rangeX = 0;
	public byte rangeY = 0;
	/**
	 * Spawn cell, captured at the end of fromBytes after setPos, so all wandering is measured from
	 * the loaded position.
	 */
	public int sourceGx = 0;
	public int sourceGy = 0;
	/**
	 * Read as an unsigned byte for monster NPCs. hide(true) turns it into logic ticks, for example
	 * 3 becomes 30 ticks before the NPC reappears.
	 */
	private short comeOutTime = 0;
	/**
	 * Wall-clock milliseconds before which logic will not queue a new wander move.
	 */
	private long nextMoveTime = 0;
	/**
	 * Second element of a CHOICE_TYPE_POWERNPC object entry; says which array its index refers to.
	 */
	public static final byte POWER_NPC_JUMPMAP = 0;
	public static final byte POWER_NPC_BATTLE = 1;
	public static final byte POWER_NPC_SHOP = 2;
	public static final byte POWER_NPC_TEACHER = 3;
	/**
	 * First element of every objectList entry; handlerMissionNPCAction switches on it.
	 */
	public static final byte CHOICE_TYPE_STRING = 0;
	public static final byte CHOICE_TYPE_MISSION = 1;
	public static final byte CHOICE_TYPE_POWERNPC = 2;
	public static final byte CHOICE_TYPE_JUMP_MAP = 3;
	public static final byte CHOICE_TYPE_SHOP = 4;
	public static final byte CHOICE_TYPE_SKILL_SHOP = 5;
	public static final byte CHOICE_TYPE_TRADE = 6;
	public static final byte CHOICE_TYPE_QUIT = 7;
	public static final byte CHOICE_TYPE_BUILD_OPERATE = 8;
	public static final byte CHOICE_TYPE_BUILD_OPEN_MISSION = 9;
	public static final byte CHOICE_TYPE_BUILD_DO_MISSION = 10;
	public static final byte CHOICE_TYPE_BUILD_SUBMIT_MISSION = 11;
	public static final byte BUILD_STATUS_NONE = 0;
	public static final byte BUILD_STATUS_DOING = 1;
	public static final byte BUILD_STATUS_HARVEST = 2;
	public short headIcon;
	public byte npcType;
	/**
	 * Present only when STATUS_MISSION_DATA_USE is set. [0]/[1] are the mission ID and state that
	 * reveal the NPC; [2]/[3] are the mission ID and state that hide it.
	 */
	public short[] missionData;
	/**
	 * Building product entries, filled only by readBuildNPCData; checked in addPowerNPCChoice to
	 * decide whether the production list entry appears.
	 */
	public String[] menuProduct;
	public short[] productID;
	public short[] productReqMissionID;
	public byte[] productReqMissionState;
	/**
	 * For NPC_JUMP_MAP and NPC_JUMP_MAP_AREA these hold exactly one destination; power and
	 * building NPCs get one entry per menu row.
	 */
	public String[] menuJumpMap;
	public short[] jumpMapID;
	public byte[] jumpMapGx;
	public byte[] jumpMapGy;
	public short[] jumpMapReqMissionID;
	public byte[] jumpMapReqMissionState;
	public String[] menuBattle;
	public short[] battleID;
	public short[] battleReqMissionID;
	public byte[] battleReqMissionState;
	public String[] menuShop;
	public short[] shopID;
	public short[] shopReqMissionID;
	public byte[] shopReqMissionState;
	public String[] menuTeacher;
	public short[] teacherId;
	public short[] teacherReqMissionID;
	public byte[] teacherReqMissionState;
	public byte missionGroupID;
	public String welcome;
	/**
	 * Built only for NPCs with non-empty welcome text that are not monsters.
	 */
	public MessageFrame welcomeFrame;
	/**
	 * A value above zero makes addPowerNPCChoice submit the country mission at once instead of
	 * showing a menu.
	 */
	public byte buildHeadStatus;
	public byte buildType;
	/**
	 * Absolute deadline in milliseconds, computed at load as now plus the remaining time read from
	 * the stream. While it lies in the future, the menu shows production in progress.
	 */
	public long buildOverTime;
	/**
	 * Raw touch rectangle from the stream; getNPCTouch offsets and clamps such values to the
	 * screen.
	 */
	public short touch_x;
	public short touch_y;
	public short touch_w;
	public short touch_h;
	/**
	 * -1 means no respawn pending. A positive value counts down once per logic call, and reaching
	 * 0 makes the NPC visible and enabled again.
	 */
	short comeOutCounter = -1;
	public static final byte STATUS_JUMP_ICON = 0x20;
	public static final byte STATUS_PASSABLE = 0x04;
	public String talkDetail;
	public String topic;
	public static final byte STATUS_MISSION_LOAD_EVERY_TIME = 0x10;
	public static final byte STATUS_HIDE_PLAYER = 0x40;
	public static final int SHOW_WELCOME_RANGE = 48;
	/**
	 * Up to three visible NPCs flagged STATUS_HIDE_PLAYER, registered in that order. A fourth such
	 * NPC is ignored. The slots are cleared at the start of initNPCListData.
	 */
	public static NPC hideCheckNPC1 = null;
	public static NPC hideCheckNPC2 = null;
	public static NPC hideCheckNPC3 = null;
	private static final byte SHOW_PLAYER_GRID = 48;
	/**
	 * Seconds, passed to Tool.rand when scheduling the next wander move.
	 */
	public static final int MOVE_MIN_INTERVAL = 2;
	public static final int MOVE_MAX_INTERVAL = 5;
	/**
	 * Mission objects sent by the server for this NPC. Stays null until doGetMissionData succeeds
	 * and is replaced on each later successful fetch.
	 */
	public Vector missions = null;

	public NPC() {
		// Passes model kind 1 to Model.
		super((byte) 1);
	}

	/**
	 * 检测关联任务是否可显示
	 */
	public void checkRelaMissionVisible() {
		// NPCs without mission data keep the visibility they were loaded with.
		if (missionData == null) {
			return;
		}
		// Reveal rule: applies once, because the latch bit set here stops it from running again
		// until resetVisibleData clears it.
		if (!isTabStatus(0x0400) && missionData[0] > 0) {
			boolean displayCheck = Mission.checkPlayerMissionStatus(
					GameWorld.myPlayer, missionData[0], (byte) missionData[1]);
			if (displayCheck) {
				this.setTabStatus(true, STATUS_INIT_VISIBLE);
				this.setVisible(true);
				this.setEnable(true);
			}
		}
		// Hide rule runs after the reveal rule, so when both missions match, the NPC ends up
		// hidden. Resetting comeOutCounter stops a pending respawn from showing it again.
		if (!isTabStatus(STATUS_INIT_ENABLE) && missionData[2] > 0) {
			boolean hideCheck = Mission.checkPlayerMissionStatus(
					GameWorld.myPlayer, missionData[2], (byte) missionData[3]);
			if (hideCheck) {
				this.setTabStatus(true, STATUS_INIT_ENABLE);
				this.setVisible(false);
				this.setEnable(false);
				this.comeOutCounter = -1;
			}
		}
	}

	/**
	 * True only for server-side sprite icons that have no local sprite yet. A hidden NPC with
	 * mission data is skipped unless it is a monster that the reveal rule has shown and the hide
	 * rule has not hidden. Bit 0x10000 is latched whenever true is returned.
	 */
	public boolean isNeedLoadFromServer(int icon) {
		if (!FragmentData.isServerSpr(icon)) {
			return false;
		}
		if (this.getPlayerSprite() != null) {
			return false;
		}
		if (missionData != null && !this.isVisible()) {
			if (this.npcType != NPC.NPC_MONSTER) {
				return false;
			}
			if (!isTabStatus(STATUS_INIT_VISIBLE)
					|| isTabStatus(STATUS_INIT_ENABLE)) {
				return false;
			}
		}
		this.setTabStatus(true, 0x10000);
		return true;
	}

	public void resetVisibleData() {
		// Clearing both latches lets checkRelaMissionVisible apply its rules again, and visibility
		// and enable go back to the values snapshotted by init.
		this.setTabStatus(false, STATUS_INIT_VISIBLE);
		this.setTabStatus(false, STATUS_INIT_ENABLE);
		this.setVisible(this.isInitVisible());
		this.setEnable(this.isInitEnable());
		this.comeOutCounter = -1;
	}

	public Mission getMissonById(short missionId) {
		// Linear search returning the first mission with a matching ID; null entries are skipped
		// and a missing list yields null.
		if (missions == null) {
			return null;
		}
		for (int i = 0; i < missions.size(); i++) {
			Mission mission = (Mission) missions.elementAt(i);
			if (mission == null) {
				continue;
			}
			if (mission.getId() == missionId) {
				return mission;
			}
		}
		return null;
	}

	public void hide(boolean isIntoBattle) {
		// Only a visible NPC is hidden. A battle uses comeOutTime*10 ticks (at most 2550, which
		// fits a short); any other hide waits 150 ticks.
		if (this.isVisible()) {
			this.setVisible(false);
			this.setEnable(false);
			if (isIntoBattle) {
				comeOutCounter = (short) (this.comeOutTime * 10);
			} else {
				comeOutCounter = 150;
			}
		}
	}

	public void logic() {
		// While a respawn countdown runs, Model logic is skipped entirely, so a hidden NPC neither
		// acts nor moves.
		if (comeOutCounter > 0) {
			comeOutCounter--;
			if (comeOutCounter <= 0) {
				this.setVisible(true);
				this.setEnable(true);
			}
			return;
		}
		super.logic();
		// A new move is queued only when the previous controls are used up, the timer has expired
		// and the NPC's box overlaps the screen.
		if (controlList.isEmpty()
				&& System.currentTimeMillis() > nextMoveTime
				&& isNPCInScreen(GameMap.offsetX,
						GameMap.offsetY)) {
			createMoveControl();
		}
	}

	/**
	 * 创建移动控制命令，只能移动到相邻格子
	 */
	private void createMoveControl() {
		// Area-jump NPCs stay in place so the jump rectangle around their source cell stays fixed.
		if (!this.isVisible() || !this.isEnable() || npcType==NPC_JUMP_MAP_AREA||rangeX <= 0 || rangeY <= 0) {
			return;
		}
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			return;
		}
		// The timer is advanced before searching, so even a failed search waits a fresh interval
		// before the next try.
		updateNextMoveTime();
		// TODO.找到第一个可走方向就返回，可优化的随机选取剩余可走方向．
		int getDir = Tool.rand(0, 7);
		int gx = getGx();
		int gy = getGy();
		for (int i = 0; i < 7; i++) {
			getDir = (getDir + 1) % 8;
			if (getDir == 8) {
				continue;
			}
			int newPos = WorldPanel.getFaceXY(gx, gy, getDir);
			int newGx = Tool.getXKey(newPos);
			int newGy = Tool.getYKey(newPos);
			if (newGx < 0 || newGx >= map.mapColumns || newGy < 0
					|| newGy >= map.mapRows) {
				continue;
			}
			// The first in-bounds, passable cell within range of the source cell wins, and a
			// single one-cell move at speed 2 is queued.
			if (map.isCanPass(newGx, newGy)
					&& Math.abs(newGx - sourceGx ) <= rangeX
					&& Math.abs(newGy - sourceGy ) <= rangeY) {
				Control control = Control.createMove(this.id, (byte) (getDir),
						(byte) 2, this.getType());
				controlList.addElement(control);
				break;
			}
		}
	}

	/**
	 * 创建移动控制命令，移动随机选择．
	 */
	protected void createMoveControlOld() {
		// Tries a random number of steps. Each accepted step updates gx/gy, so later steps chain
		// from it; rejected directions are simply dropped without a retry.
		if (!this.isVisible() || !this.isEnable() || rangeX <= 0 || rangeY <= 0) {
			return;
		}
		GameMap map = GameWorld.gameMap;
		if (map == null) {
			return;
		}
		updateNextMoveTime();
		int moveStep = Tool.rand(1, 3);
		int gx = getGx();
		int gy = getGy();
		for (int i = 0; i < moveStep; i++) {
			int dir = Tool.rand(0, 7);
			if (dir == 8) {
				continue;
			}
			int newPos = WorldPanel.getFaceXY(gx, gy, dir);
			int newGx = Tool.getXKey(newPos);
			int newGy = Tool.getYKey(newPos);
			if (newGx < 0 || newGx >= map.mapColumns || newGy < 0
					|| newGy >= map.mapRows) {
				continue;
			}
			if (map.isCanPass(newGx, newGy)
					&& Math.abs(newGx - sourceGx) <= rangeX
					&& Math.abs(newGy - sourceGy) <= rangeY) {
				gx = newGx;
				gy = newGy;
				Control control = Control.createMove(this.id, (byte) (dir),
						(byte) 2, this.getType());
				controlList.addElement(control);
			}
		}
	}

	/**
	 * 更新下次移动时间
	 */
	private void updateNextMoveTime() {
		// For example, an interval of 3 gives now + 3000 ms.
		int interval = Tool.rand(MOVE_MIN_INTERVAL, MOVE_MAX_INTERVAL);
		nextMoveTime = System.currentTimeMillis() + interval * 1000;
	}

	/**
	 * 判断NPC是否在屏幕上
	 */
	private boolean isNPCInScreen(int mapX, int mapY) {

		// Tests a 24x50 box around the NPC against the screen. 24/6 is integer 4, so for px=100,
		// py=200 and zero offsets the box starts at (96, 166).
		int x1 = getPx() + mapX - 24 / 6;
		int y1 = getPy() + mapY + 16 - 50;

		return Tool.isColliding(x1, y1, 24, 50, 0, 0, GameMap.screenWidth,
				GameMap.screenHeight);

	}

	private final void readNPCSign(DataInputStream dis) throws Exception {
		// The sign byte is the first field of every NPC record, read before the ID.
		byte sign = dis.readByte();
		setSign(sign);
	}

	public int getSign() {
		return this.icon2;
	}

	public void setSign(byte sign) {
		// Only 0 to 5 are kept in icon2; any other byte becomes 0.
		if (sign >= 0 && sign <= 5) {
			this.icon2 = sign;
		} else {
			this.icon2 = 0;
		}
	}

	/**
	 * Copies array references, not contents, so the two NPCs share the same arrays afterwards.
	 * Position, status, name, missions, product arrays and building timers are not copied.
	 */
	public void copyCountryBuildingNPCData(NPC buildingNPC) {
		if (buildingNPC == null) {
			return;
		}
		missionData = buildingNPC.missionData;
		comeOutTime = buildingNPC.comeOutTime;
		menuJumpMap = buildingNPC.menuJumpMap;
		jumpMapID = buildingNPC.jumpMapID;
		jumpMapGx = buildingNPC.jumpMapGx;
		jumpMapGy = buildingNPC.jumpMapGy;
		jumpMapReqMissionID = buildingNPC.jumpMapReqMissionID;
		jumpMapReqMissionState = buildingNPC.jumpMapReqMissionState;
		menuBattle = buildingNPC.menuBattle;
		battleID = buildingNPC.battleID;
		battleReqMissionID = buildingNPC.battleReqMissionID;
		battleReqMissionState = buildingNPC.battleReqMissionState;
		menuShop = buildingNPC.menuShop;
		shopID = buildingNPC.shopID;
		shopReqMissionID = buildingNPC.shopReqMissionID;
		shopReqMissionState = buildingNPC.shopReqMissionState;
		menuTeacher = buildingNPC.menuTeacher;
		teacherId = buildingNPC.teacherId;
		teacherReqMissionID = buildingNPC.teacherReqMissionID;
		teacherReqMissionState = buildingNPC.teacherReqMissionState;
		missionGroupID = buildingNPC.missionGroupID;
		npcType = buildingNPC.npcType;
		talkDetail = buildingNPC.talkDetail;
		topic = buildingNPC.topic;
	}

	/**
	 * Field order in the stream: sign, ID, mission group, type, icon, head icon, name, welcome,
	 * talk text, status byte, direction, pixel position, range, touch rectangle, optional mission
	 * data, then a type-specific tail. Any read error returns null.
	 */
	public static NPC fromBytes(DataInputStream dis) {
		NPC npc = null;
		try {
			npc = new NPC();
			npc.readNPCSign(dis);
			npc.id = dis.readByte();
			npc.missionGroupID = dis.readByte();
			npc.npcType = dis.readByte();
			npc.icon1 = dis.readShort();
			npc.headIcon = dis.readShort();
			npc.name = dis.readUTF();
			npc.welcome = dis.readUTF();
			npc.talkDetail = dis.readUTF();
			// Only the low 8 bits of status come from the record; init sets the higher INIT bits
			// later.
			npc.status = Tool.byte2short(dis.readByte());
			npc.setDir(dis.readByte()); 
			short px, py;
			px = dis.readShort();
			py = dis.readShort();
			npc.setPos(px, py);
			npc.rangeX = dis.readByte();
			npc.rangeY = dis.readByte();
			short touch_x = dis.readShort();
			short touch_y = dis.readShort();
			short touch_w = dis.readShort();
			short touch_h = dis.readShort();
			npc.touch_x = touch_x;
			npc.touch_y = touch_y;
			npc.touch_w = touch_w;
			npc.touch_h = touch_h;
			// The mission-data block follows only when bit 0x08 of the status byte just read is
			// set, so that byte must be read first.
			if (npc.isUseMissionData()) {
				npc.missionData = new short[4];
				npc.missionData[0] = dis.readShort();
				npc.missionData[1] = dis.readByte();
				npc.missionData[2] = dis.readShort();
				npc.missionData[3] = dis.readByte();
			}

			// Sign, gift, guild and pet-recover types have no tail, and the next record starts
			// right after the mission data.
			switch (npc.npcType) {
			case NPC_MISSION:
				readMissionNPCData(npc, dis);
				break;
			case NPC_MONSTER:
				npc.battleID = new short[1];
				npc.battleID[0] = dis.readShort();
				npc.comeOutTime = Tool.byte2short(dis.readByte());
				break;
			case NPC_SHOP:
				npc.topic = dis.readUTF();
				npc.shopID = new short[1];
				npc.shopID[0] = (short) (dis.readShort());
				break;
			case NPC_TRADE:
				npc.topic = dis.readUTF();
				break;
			case NPC_JUMP_MAP:
			case NPC_JUMP_MAP_AREA:
				npc.topic = dis.readUTF();
				npc.jumpMapID = new short[1];
				npc.jumpMapID[0] = (short) (dis.readShort());
				npc.jumpMapGx = new byte[1];
				npc.jumpMapGx[0] = (byte) (dis.readByte());
				npc.jumpMapGy = new byte[1];
				npc.jumpMapGy[0] = (byte) (dis.readByte());
				break;
			case NPC_TEACHER:
				npc.topic = dis.readUTF();
				npc.teacherId = new short[1];
				npc.teacherId[0] = dis.readShort();
				break;
			case NPC_POWER:
				readPowerNPCData(npc, dis);
				break;
			case NPC_BUILDING:
				readBuildNPCData(npc, dis);
				// Building tail: power lists and product list, then an 8-byte remaining duration
				// in milliseconds, head status and level.
				long time = dis.readLong();
				npc.buildOverTime = System.currentTimeMillis() + time;
				npc.buildHeadStatus = dis.readByte();
				npc.level = dis.readByte();
				break;
			}
			npc.sourceGx = npc.getGx();
			npc.sourceGy = npc.getGy();
		} catch (Exception e) {
			npc = null;
		}
		return npc;
	}

	/**
	 * When isCalFont is set, shifts by the map's left/top offset and grows the box upward by one
	 * font height. x and y are clamped at 0, and the size is cut to fit the screen. For example,
	 * with a 240-wide screen, x=230 and w=20 gives w=10; the width is not enlarged when x is
	 * clamped up from a negative value.
	 */
	public static int[] getNPCTouch(int touch_x, int touch_y, int touch_w,
			int touch_h, boolean isCalFont) {
		if (isCalFont) {
			touch_x += GameMap.offsetLeftX;
			touch_y += GameMap.offsetTopY;
			touch_y -= Utilities.FONT_HEIGHT;
			touch_h += Utilities.FONT_HEIGHT;
		}
		if (touch_x < 0) {
			touch_x = 0;
		}
		if (touch_y < 0) {
			touch_y = 0;
		}
		int[] touch = new int[] {
				touch_x,
				touch_y,
				(touch_x + touch_w > GameCanvas.SCREEN_WIDTH) ? (short) (GameCanvas.SCREEN_WIDTH - touch_x)
						: touch_w,
				(touch_y + touch_h > GameCanvas.SCREEN_HEIGHT) ? (short) (GameCanvas.SCREEN_HEIGHT - touch_y)
						: touch_h, };
		return touch;
	}

	public static void readMissionNPCData(NPC npc, DataInputStream dis)
			throws Exception {
	}

	/**
	 * Reads four blocks in order (jump, battle, shop, teacher), each a signed byte count followed
	 * by its entries. A count of zero or less leaves that block's arrays null. readMissionNPCData
	 * reads nothing, so no bytes come before the first count.
	 */
	public static void readPowerNPCData(NPC npc, DataInputStream dis)
			throws Exception {
		if (npc == null) {
			return;
		}
		readMissionNPCData(npc, dis);
		byte size = dis.readByte();
		int i = 0;
		if (size > 0) {
			npc.menuJumpMap = new String[size];
			npc.jumpMapID = new short[size];
			npc.jumpMapGx = new byte[size];
			npc.jumpMapGy = new byte[size];
			npc.jumpMapReqMissionID = new short[size];
			npc.jumpMapReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuJumpMap[i] = dis.readUTF();
				npc.jumpMapID[i] = (short) (dis.readShort());
				npc.jumpMapGx[i] = (byte) (dis.readByte());
				npc.jumpMapGy[i] = (byte) (dis.readByte());
				npc.jumpMapReqMissionID[i] = dis.readShort();
				npc.jumpMapReqMissionState[i] = dis.readByte();
			}
		}
		size = dis.readByte();
		if (size > 0) {
			npc.menuBattle = new String[size];
			npc.battleID = new short[size];
			npc.battleReqMissionID = new short[size];
			npc.battleReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuBattle[i] = dis.readUTF();
				npc.battleID[i] = (short) (dis.readShort());
				npc.battleReqMissionID[i] = dis.readShort();
				npc.battleReqMissionState[i] = dis.readByte();
			}
		}
		size = dis.readByte();
		if (size > 0) {
			npc.menuShop = new String[size];
			npc.shopID = new short[size];
			npc.shopReqMissionID = new short[size];
			npc.shopReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuShop[i] = dis.readUTF();
				npc.shopID[i] = (short) (dis.readShort());
				npc.shopReqMissionID[i] = dis.readShort();
				npc.shopReqMissionState[i] = dis.readByte();
			}
		}
		size = dis.readByte();
		if (size > 0) {
			npc.menuTeacher = new String[size];
			npc.teacherId = new short[size];
			npc.teacherReqMissionID = new short[size];
			npc.teacherReqMissionState = new byte[size];
			for (i = 0; i < size; i++) {
				npc.menuTeacher[i] = dis.readUTF();
				npc.teacherId[i] = (short) (dis.readShort());
				npc.teacherReqMissionID[i] = dis.readShort();
				npc.teacherReqMissionState[i] = dis.readByte();
			}
		}
	}

	/**
	 * A building record is a full power record followed by the building type and a product block
	 * in the same count-then-entries format.
	 */
	public static void readBuildNPCData(NPC npc, DataInputStream dis)
			throws Exception {
		if (npc == null) {
			return;
		}
		readPowerNPCData(npc, dis);
		npc.buildType = dis.readByte();
		int size = dis.readByte();
		if (size > 0) {
			npc.menuProduct = new String[size];
			npc.productID = new short[size];
			npc.productReqMissionID = new short[size];
			npc.productReqMissionState = new byte[size];
			for (int i = 0; i < size; i++) {
				npc.menuProduct[i] = dis.readUTF();
				npc.productID[i] = (short) (dis.readShort());
				npc.productReqMissionID[i] = dis.readShort();
				npc.productReqMissionState[i] = dis.readByte();
			}
		}
	}

	public boolean isGuide() {
		// STATUS_GUIDE_NPC is 0x80, the top bit of the loaded status byte; byte2short keeps it in
		// the low byte rather than sign-extending it into the higher bits.
		return (this.status & STATUS_GUIDE_NPC) != 0;
	}

	public void clearGuide() {
		this.status &= ~STATUS_GUIDE_NPC;
	}

	public boolean isEnable() {
		return (this.status & STATUS_ENABLE) != 0;
	}

	public void setEnable(boolean isEnable) {
		if (isEnable) {
			this.status |= STATUS_ENABLE;
		} else {
			this.status &= ~STATUS_ENABLE;
		}
	}

	public void setVisible(boolean isVisible) {
		// Besides the flag, the sprite's visibility is kept in step so drawing follows the logical
		// state.
		if (isVisible) {
			this.status |= STATUS_VISIBLE;
		} else {
			this.status &= ~STATUS_VISIBLE;
		}
		if (playerSprite != null) {
			playerSprite.setSpriteVisible(isVisible);
		}
	}

	public boolean isPassble() {
		return (this.status & STATUS_PASSABLE) != 0;
	}

	public void setPassable(boolean isPassable) {
		if (isPassable) {
			this.status |= STATUS_PASSABLE;
		} else {
			this.status &= ~STATUS_PASSABLE;
		}
	}

	public boolean isVisible() {
		return (this.status & STATUS_VISIBLE) != 0;
	}

	public boolean isInitVisible() {
		return (this.status & STATUS_INIT_VISIBLE) != 0;
	}

	public void setInitVisible(boolean isInitVisible) {
		if (isInitVisible) {
			this.status |= STATUS_INIT_VISIBLE;
		} else {
			this.status &= ~STATUS_INIT_VISIBLE;
		}
	}

	public boolean isInitEnable() {
		return (this.status & STATUS_INIT_ENABLE) != 0;
	}

	public void setInitEnable(boolean isInitEnable) {
		if (isInitEnable) {
			this.status |= STATUS_INIT_ENABLE;
		} else {
			this.status &= ~STATUS_INIT_ENABLE;
		}
	}

	public boolean isUseMissionData() {
		return (this.status & STATUS_MISSION_DATA_USE) != 0;
	}

	public boolean isMissionLoadEveryTime() {
		return (this.status & STATUS_MISSION_LOAD_EVERY_TIME) != 0;
	}

	public boolean isJumpIcon() {
		return (this.status & STATUS_JUMP_ICON) != 0;
	}

	public static void clearHideNPCs() {
		hideCheckNPC1 = null;
		hideCheckNPC2 = null;
		hideCheckNPC3 = null;
	}

	private boolean isHidePlayer() {
		return (this.status & STATUS_HIDE_PLAYER) != 0;
	}

	public void checkSetHidePlayer() {
		// Takes the first empty slot. There is no duplicate check, so calling this twice on one
		// NPC can fill two slots.
		if (isVisible() && isHidePlayer()) {
			if (hideCheckNPC1 == null) {
				hideCheckNPC1 = this;
				return;
			} else if (hideCheckNPC2 == null) {
				hideCheckNPC2 = this;
				return;
			} else if (hideCheckNPC3 == null) {
				hideCheckNPC3 = this;
				return;
			}
		}
	}

	/**
	 * The player is hidden when within 48 px on both axes of any registered hide NPC; a null model
	 * also returns false.
	 */
	public static boolean isPlayerSHow(Model m) {
		if (m == null) {
			return false;
		}
		if (isNear(hideCheckNPC1, m)) {
			return false;
		}
		if (isNear(hideCheckNPC2, m)) {
			return false;
		}
		if (isNear(hideCheckNPC3, m)) {
			return false;
		}

		return true;
	}

	private static boolean isNear(NPC npc, Model m) {
		if (npc == null) {
			return false;
		}

		// Visibility and the flag are rechecked at query time, so an NPC hidden after registration
		// stops hiding the player.
		if (!npc.isVisible()) {
			return false;
		}

		if (!npc.isHidePlayer()) {
			return false;
		}

		int distanceX = Math.abs(npc.getPx() - m.getPx());
		int distanceY = Math.abs(npc.getPy() - m.getPy());
		// Both axes must be within 48 px: dx 40 with dy 50 is not near.
		return distanceX <= 48 && distanceY <= 48;
	}

	private void init() {
		// The current flags are snapshotted as the initial ones before checkRelaMissionVisible
		// runs, so the snapshot reflects the loaded record rather than mission-driven changes.
		talkDetail = Mission.convertDesc(talkDetail);
		welcome = Mission.convertDesc(welcome);
		setInitVisible(this.isVisible());
		setInitEnable(this.isEnable());
		initWelcomeFrame();
		checkRelaMissionVisible();
	}

	private void initSprite() {
		// Builds a local sprite only for positive icons that are not server sprites; server icons
		// go through isNeedLoadFromServer.
		if (icon1 > 0 && !FragmentData.isServerSpr(icon1)) {
			this.playerSprite = GameSprite.createSprite(icon1);
			if (playerSprite != null) {
				playerSprite.setSpriteVisible(this.isVisible());
			}
			this.setAnimationByDir(false);
		}
	}

	private void initWelcomeFrame() {
		if (Tool.isNullText(welcome) || npcType == NPC_MONSTER) {
			return;
		}
		welcomeFrame = new MessageFrame(welcome, GameCanvas.SCREEN_WIDTH / 3,
				1, 1, true);
		// Tab bit 8 marks that a welcome frame exists.
		this.setTabStatus(true, 8);
	}

	public static void initNPCListData(NPC[] npcList) {
		// The slots are cleared even when npcList is null, so hide NPCs from a previous list are
		// dropped.
		clearHideNPCs();
		if (npcList == null) {
			return;
		}
		int length = npcList.length;
		for (int i = 0; i < length; i++) {
			NPC npc = npcList[i];
			if (npc == null) {
				// Stops at the first null entry, so NPCs after it get neither a sprite nor a hide
				// slot.
				return;
			}
			npc.initSprite();
			npc.checkSetHidePlayer();
		}
	}

	public static NPC[] loadNPC(DataInputStream dis) throws Exception {
		// The count is an unsigned byte, so a list holds 0 to 255 NPCs.
		int npcNum = Tool.byte2short(dis.readByte());
		NPC[] npcList = new NPC[npcNum];
		for (int i = 0; i < npcNum; i++) {
			NPC npc = NPC.fromBytes(dis);
			npc.init();
			npcList[i] = npc;
		}
		return npcList;
	}

	/**
	 * 解释NPC数据。
	 */
	public static final NPC[] parseNPCData(byte[] datas) {

		NPC[] npcs = null;
		// Null or empty input yields null, as does any parse failure; both streams are closed in
		// finally either way.
		if (datas != null && datas.length > 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(datas);
			DataInputStream dis = new DataInputStream(bais);
			try {
				npcs = NPC.loadNPC(dis);
			} catch (Exception e) {
				return null;
			} finally {
				Tool.safeCloseInputStream(bais);
				Tool.safeCloseInputStream(dis);
			}
		}
		return npcs;
	}

	private static void doGetMissionData(NPC npc) {
		if (npc != null) {
			// Blocking request keyed by the NPC ID. If the request or reply fails, missions keeps
			// its previous value.
			Message sendMsg = MsgHandler.createGetMissionDataMsg((short) npc.id);
			if (MsgHandler.waitForRequest(sendMsg)) {
				Message dataMsg = MsgHandler.getReceiveMsg();
				if (dataMsg != null) {
					// The reply holds a count byte followed by one byte block per mission.
					byte size = dataMsg.getByte();
					Vector getMissionList = new Vector();
					for (int i = 0; i < size; i++) {
						Mission mission = Mission.fromBytes(dataMsg.getBytes());
						getMissionList.addElement(mission);
					}
					npc.missions = getMissionList;
				}
			}
		}
	}

	/**
	 * 请求获取NPC列表。
	 */
	public static NPC[] doGetCountryNPCData(byte[] npcPosList) {

		if (npcPosList == null) {
			return null;
		}
		// The position list goes to the server as is; any failed step returns null.
		Message msg = MsgHandler.createGetCountryNPCData(npcPosList);
		// 发送请求。
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}

		// 解释数据。
		byte[] data = msg.getBytes();
		return parseNPCData(data);
	}

	public static boolean doNpc(NPC npc) {
		// 如果Npc在禁用状态则直接返回
		if (npc == null || !npc.isEnable()) {
			return false;
		}
		int npcType = npc.npcType;
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return false;
		}
		// A building of level 0 or less only opens the build list, and only when
		// Country.isOperateBuild allows it. The tap still counts as handled.
		if (npcType == NPC.NPC_BUILDING && npc.getLevel() <= 0) {
			if (Country.isOperateBuild()) {
				UIHandler.createCountryBuildListUI(npc);
			}
			return true;
		}

		if (npcType == NPC.NPC_MISSION || npcType == NPC.NPC_POWER
				|| npcType == NPC.NPC_BUILDING) {
			// 如任务NPC动态加载任务数据，否则只加载一次。
			if (npc.isMissionLoadEveryTime() || !npc.isTabStatus(4)) {
				NPC.doGetMissionData(npc);// 获取任务数据
				npc.setTabStatus(true, 4);
			}
		}

		// 如果有提交的任务直接打开提交界面。
		if (Mission.isHaveSubmitMission(player, npc)) {
			doMissionNpc(player, npc);
			return true;
		}
		// 特殊功能NPC。
		if (NPC.doSpecialNpc(player, npc)) {
			return true;
		}

		// 如果主题对话与任务列表为空，直接跳过。
		if (npc.talkDetail == null
				&& (npc.missions == null || npc.missions.size() <= 0)) {
			// 建筑类型点击默认进入NPC处理
			if (npcType == NPC.NPC_BUILDING) {
				doMissionNpc(player, npc);
				return true;
			} else {
				return true;
			}
		}
		// 玩家处理NPC对话。
		doMissionNpc(player, npc);

		return true;
	}

	/**
	 * @return 是否是特殊NPC。
	 */
	private static boolean doSpecialNpc(Player player, NPC npc) {

		// Jump NPCs with exactly one destination jump at once. Shop, teacher and trade NPCs, and
		// jump NPCs with a null or multi-entry destination list, get a one-entry menu built from
		// topic. Other types return false so doNpc continues.
		if (npc == null) {
			return false;
		}
		Vector choiceList = new Vector();
		Vector objectList = new Vector();
		int uiChoiceType = -1;
		if (npc.npcType == NPC.NPC_JUMP_MAP
				|| npc.npcType == NPC.NPC_JUMP_MAP_AREA) {
			uiChoiceType = NPC.CHOICE_TYPE_JUMP_MAP;
			if (npc.jumpMapID == null || npc.jumpMapID.length != 1) {

			} else { // 如果NPC为传送类型，直接走传送逻辑，不创建功能列表。
				GameWorld.doJumpMap(npc.jumpMapID[0]);
				return true;
			}
		} else if (npc.npcType == NPC.NPC_TEACHER) {
			uiChoiceType = NPC.CHOICE_TYPE_SKILL_SHOP;
		} else if (npc.npcType == NPC.NPC_SHOP) {
			uiChoiceType = NPC.CHOICE_TYPE_SHOP;
		} else if (npc.npcType == NPC.NPC_TRADE) {
			uiChoiceType = NPC.CHOICE_TYPE_TRADE;
		}
		if (uiChoiceType < 0) {
			return false;
		}

		// 添加NPC主题对话。
		choiceList.addElement(new Object[] { npc.topic });
		objectList
				.addElement(new Object[] { new Integer(uiChoiceType), npc });

		UIObject obj = new UIObject(null);
		obj.setPlayer(player);
		obj.setNpc(npc);
		String talkInfo = npc.talkDetail;
		String rewardInfo = null;

		UIHandler.createMissionUI(npc.name, talkInfo, rewardInfo, null,
				choiceList, objectList, (byte) 1, obj);

		return true;
	}

	/**
	 * 处理任务选项目。
	 * 
	 * @param mission
	 *            选择的任务。
	 */
	public static void handleChoiceMissionAction(Mission mission, NPC npc) {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null || mission == null || npc == null) {
			return;
		}
		// A mission the player already holds opens subtype 10 when complete and submittable at
		// this NPC on the current map, and subtype 8 otherwise.
		if (myPlayer.getMissionById(mission.getId()) != null) {
			if (mission.isComplete(myPlayer)
					&& mission.isVisibleAndSubmit(npc, GameWorld.getCurMapID())) {
				NPC.doMissionInfoView(myPlayer, mission, npc,
						(byte) 10);
			} else {
				NPC.doMissionInfoView(myPlayer, mission, npc,
						(byte) 8);
			}
			return;
		}
		if (mission.isCanAccept(myPlayer)) {
			// New missions open as subtype 4 for single escort, 5 for direct submit, or 7
			// otherwise; an unmet accept condition only shows an alert.
			byte subType = 7;
			if (mission.isEscortSingle()) {
				subType = 4;
			} else if (mission.isDirectSubmit()) {
				subType = 5;
			}
			NPC.doMissionInfoView(myPlayer, mission, npc, subType);
		} else {
			String desc = "任务<" + mission.name
					+ ">未达到接受条件。\n"
					+ mission.dialogNotStartNotReady;
			UIHandler.alertMessage(desc);
		}
	}

	/**
	 * 邮件信息
	 */
	public static void doMissionInfoView(Mail mail) {
		UIObject uiObj = new UIObject(null);
		uiObj.setMail(mail);

		Vector choiceMenuList = new Vector();
		Vector choiceObjList = new Vector();
		// When mail tab bit 1 is set, text 4 replaces the label, including any key prefix added
		// just before. The single row is tied to action code 25404 and the UI opens as subtype 11.
		String menu = GameText.getText(67);
		if (UIHandler.isKey) {
			menu = Utilities.manageString("按左软键%U", menu);
		}
		if (mail.isTabStatus(1)) {
			menu = GameText.getText(4);
		}
		choiceMenuList.addElement(new Object[] { menu });
		choiceObjList.addElement(new Integer(25404));

		UIHandler.createMissionUI(mail.title, mail.getMissionContentDesc(),
				mail.getMissionRewardInfo(), mail.selectItem, choiceMenuList,
				choiceObjList, (byte) 11, uiObj);
	}

	/**
	 * 任务信息界面。
	 */
	public static void doMissionInfoView(Player player, Mission mission,
			NPC npc, byte subType) {
		doMissionInfoView(player, mission, npc, subType, null);
	}

	/**
	 * 任务信息界面。
	 */
	public static void doMissionInfoView(Player player, Mission mission,
			NPC npc, byte subType, UIHandler parentUI) {
		UIObject uiObj = new UIObject(null);
		uiObj.setPlayer(player);
		uiObj.setMission(mission);
		uiObj.setNpc(npc);

		String talkInfo = "";
		String rewardInfo = "";
		Vector choiceMenuList = new Vector();
		Vector choiceObjList = new Vector();
		Item[] selectItemList = null;
		// Each subtype sets talk text, reward text, selectable items, and menu labels paired
		// one-to-one with action codes. Any other subtype opens a UI with empty strings and no
		// choices.
		switch (subType) {
		// 任务介绍。
		case 3:
			talkInfo = mission.getOffsetLineDesc();

			choiceMenuList.addElement(new Object[] { "接受任务" });
			choiceObjList
					.addElement(new Integer(25307));

			break;
		// 推销护送任务信息。
		case 4:
			talkInfo = mission.getEscortDesc();
			rewardInfo = mission.getMissionRewardInfo(0);
			selectItemList = mission.selectItems;

			choiceMenuList.addElement(new Object[] { "接受并执行任务" });
			choiceObjList.addElement(new Integer(25301));

			break;
		// 可接的任务信息。
		case 7:
			talkInfo = mission.getAcceptDetail(false, false);
			rewardInfo = mission.getMissionRewardInfo(0);
			selectItemList = mission.selectItems;
			String menu = "接受任务";
			// The soft-key prefix is added only in key mode and only when there are reward items
			// to pick.
			if (UIHandler.isKey
					&& (selectItemList != null && selectItemList.length > 0)) {
				menu = Utilities.manageString("按左软键%U", menu);
			}
			choiceMenuList.addElement(new Object[] { menu });
			choiceObjList.addElement(new Integer(25301));

			break;
		// 直接完成多行信息。
		case 5:
			talkInfo = mission.desc;
			if (!Tool.isNullText(mission.dialogStartFinish)) {
				choiceMenuList.addElement(new Object[] { "继续" });
				choiceObjList
						.addElement(new Integer(25308));
			} else {
				choiceMenuList.addElement(new Object[] { "确认" });
				choiceObjList
						.addElement(new Integer(25304));
			}

			break;
		// 确定界面。
		case 6:
			talkInfo = mission.dialogStartFinish;
			choiceMenuList.addElement(new Object[] { "确认" });
			choiceObjList
					.addElement(new Integer(25304));
			break;
		// 可提交的任务信息。
		case 10:
			talkInfo = mission.getSubmitDetails();
			rewardInfo = mission.getMissionRewardInfo(0);
			selectItemList = mission.selectItems;
			// Reuses the menu variable declared in case 7, which shares this switch's scope.
			menu = "完成任务";
			if (UIHandler.isKey
					&& (selectItemList != null && selectItemList.length > 0)) {
				menu = Utilities.manageString("按左软键%U", menu);
			}
			choiceMenuList.addElement(new Object[] { menu });
			choiceObjList.addElement(new Integer(25304));
			break;
		// 未提交的任务信息。
		case 8:
			talkInfo = mission.getDoingDesc(false);
			// A continue-battle row appears only when the mission has a battle ID above zero.
			if (mission.acceptBattleID > 0) {
				choiceMenuList.addElement(new Object[] { "继续挑战" });
				choiceObjList.addElement(new Integer(25306));
			}
			choiceMenuList.addElement(new Object[] { "跟踪" });
			choiceObjList
					.addElement(new Integer(25302));

			break;
		// 已接任务信息。
		case 9:
			talkInfo = mission.getAcceptDetail(true, false);
			rewardInfo = mission.getMissionRewardInfo(0);
			selectItemList = mission.selectItems;
			// 如果战斗未开始则添加放弃任务选项。
			if (GameCanvas.battleAni == null) {
				choiceMenuList.addElement(new Object[] { "跟踪" });
				choiceObjList.addElement(new Integer(25302));
				choiceMenuList.addElement(new Object[] { "放弃任务" });
				choiceObjList.addElement(new Integer(25303));
			} else { // 添加离开选项。
				choiceMenuList.addElement(new Object[] { "离开" });
				choiceObjList.addElement(new Integer(-1));
			}
			break;
		// 提交多行简短描述。
		case 12:
			talkInfo = mission.simpleDesc;
			// Falls back to a generated acceptance line when the mission has no short description.
			if (Tool.isNullText(talkInfo)) {
				talkInfo = "你已接受任务<"
						+ PowerString.makeColorString(mission.name, 0xe000d3)
						+ ">";
			}
			String tempStr = mission.getConditionDesc(mission.submitCondition);
			if (!Tool.isNullText(tempStr)) {
				talkInfo += "\n"
						+ PowerString.makeColorString("目标：", 0x000000) + tempStr;
			}
			talkInfo += "\n"
					+ "是否使用任务导航自动寻路?";

			choiceMenuList.addElement(new Object[] { "跟踪" });
			choiceObjList.addElement(new Integer(25302));

			break;
		// 提交简短描述。
		case 13:
			talkInfo = "你已完成任务<" + mission.name + ">";
			talkInfo += "\n";
			talkInfo += "是否使用任务导航自动寻路?";

			choiceMenuList.addElement(new Object[] { "跟踪" });
			choiceObjList.addElement(new Integer(25302));

			break;
		}

		UIHandler.createMissionUI(mission.name, talkInfo, rewardInfo,
				selectItemList, choiceMenuList, choiceObjList, subType, uiObj,
				parentUI);
	}

	public static void handlerMissionNPCAction(NPC npc, Object[] objectList) {
		// objectList[0] is a CHOICE_TYPE. For POWERNPC, [1] is a POWER_NPC code and [2] an index
		// into the matching array, as built by addPowerNPCChoice; the index is narrowed with
		// byteValue.
		int subType = ((Integer) objectList[0]).intValue();
		switch (subType) {
		case CHOICE_TYPE_STRING:
			UIHandler.alertMessage((String) objectList[1]);
			break;
		case CHOICE_TYPE_MISSION:
			Mission mission = (Mission) objectList[1];
			NPC.handleChoiceMissionAction(mission, npc);
			break;
		case CHOICE_TYPE_POWERNPC:
			int powerType = ((Integer) objectList[1]).byteValue();
			int index = ((Integer) objectList[2]).byteValue();
			switch (powerType) {
			case NPC.POWER_NPC_JUMPMAP:
				GameWorld.doJumpMap(npc.jumpMapID[index]);
				break;
			case NPC.POWER_NPC_BATTLE:
				GameWorld.doAskBattle(npc.battleID[index], npc.getId());
				break;
			case NPC.POWER_NPC_SHOP:
				GameWorld.doBrowseShop(npc.shopID[index], npc);
				break;
			case NPC.POWER_NPC_TEACHER:
				UIHandler.createShopSkillUI(npc.teacherId[index]);
				break;
			}
			break;
		case CHOICE_TYPE_JUMP_MAP:
			// Fixed-type NPCs hold one target, so index 0 is used.
			GameWorld.doJumpMap(npc.jumpMapID[0]);
			break;
		case CHOICE_TYPE_SHOP:
			GameWorld.doBrowseShop(npc.shopID[0], npc);
			break;
		case CHOICE_TYPE_SKILL_SHOP:
			UIHandler.createShopSkillUI(npc.teacherId[0]);
			break;
		case CHOICE_TYPE_TRADE:
			Player player = GameWorld.myPlayer;
			// Trading opens only outside shop mode, and all open UIs are closed first.
			if (player != null && !player.isShopMode()) {
				UIHandler.closeAllUI();
				UIHandler.createGoodsUI();
			}
			break;
		case CHOICE_TYPE_QUIT:
			UIHandler.closeAllUI();
			break;
		case CHOICE_TYPE_BUILD_OPERATE:
			CountryBuild.doCountryBuildOperate(npc);
			break;
		case CHOICE_TYPE_BUILD_OPEN_MISSION:
			UIHandler.createCountryMissionListUI(npc);
			break;
		case CHOICE_TYPE_BUILD_DO_MISSION:
			CountryMission.doCountryBuildCancel(npc);
			break;
		case CHOICE_TYPE_BUILD_SUBMIT_MISSION:
			CountryMission.doCountryMissionSubmit(npc);
			break;
		}
	}

	/**
	 * 处理NPC对话。
	 */
	private static void doMissionNpc(Player player, NPC npc) {
		if (player == null || npc == null) {
			return;
		}
		// Monster and sign NPCs never get a dialogue menu.
		if (npc.npcType == NPC.NPC_MONSTER || npc.npcType == NPC.NPC_SIGN) {
			return;
		}
		int curMapID = GameWorld.getCurMapID();
		Vector choiceList = new Vector();
		// 选项对应的数据。
		Vector objectList = new Vector();
		Vector completeObjectList = new Vector();// 提交选项对应数据。
		// 添加任务选项。
		Mission mission;
		Mission[] missionList = player.missionList;
		// First the player's own missions that are visible or submittable at this NPC on the
		// current map, each labelled with its status.
		if (missionList != null && missionList.length > 0) {
			for (int i = 0; i < missionList.length; i++) {
				mission = missionList[i];
				if (mission != null && mission.isVisibleAndSubmit(npc, curMapID)) {
					byte missionStatus = mission.getMissionStatus(player);
					String menu = mission.name;
					choiceList.addElement(new Object[] { menu,
							new Integer(missionStatus) });
					Object[] missionObj = new Object[] {
							new Integer(NPC.CHOICE_TYPE_MISSION), mission };
					objectList.addElement(missionObj);
					if (missionStatus == 0) {
						completeObjectList.addElement(missionObj);
					}
				}
			}
		}
		// 添加可接任务选项。
		Vector npcMissionList = npc.missions;
		if (npcMissionList != null && npcMissionList.size() > 0) {
			for (int i = 0; i < npcMissionList.size(); i++) {
				mission = (Mission) npcMissionList.elementAt(i);
				if (mission != null
						&& player.getMissionById(mission.getId()) == null
						&& !Mission.isMissionFinish(player, mission.getId())) {
					byte missionStatus = mission.getMissionStatus(player);
					if (missionStatus != NPC.NPC_MSS_ACCEPT
							|| mission.isShowNotAcceptMission(player)) {
						String menu = mission.name;
						choiceList.addElement(new Object[] { menu,
								new Integer(missionStatus) });
						Object[] missionObj = new Object[] {
								new Integer(NPC.CHOICE_TYPE_MISSION), mission };
						objectList.addElement(missionObj);
						if (missionStatus == 0) {
							completeObjectList.addElement(missionObj);
						}
					}
				}
			}
		}

		// 添加NPC功能选项。
		if (npc.npcType == NPC.NPC_POWER || npc.npcType == NPC.NPC_BUILDING) {
			// A true result means a country mission was already submitted, so no menu is shown.
			boolean isReturn = NPC.addPowerNPCChoice(player, npc, choiceList,
					objectList);
			if (isReturn) {
				return;
			}
			if (npc.npcType == NPC.NPC_BUILDING && Country.isOperateBuild()) {
				choiceList.addElement(new Object[] { "升级或拆除建筑" });
				objectList
						.addElement(new Object[] { new Integer(CHOICE_TYPE_BUILD_OPERATE) });
			}
		}

		// 只有一个选项直接打开。
		if (choiceList.size() == 1 && objectList.size() == 1) {
			Object[] menuObject = (Object[]) objectList.elementAt(0);

			if (menuObject != null
					&& ((Integer) menuObject[0]).intValue() == NPC.CHOICE_TYPE_MISSION) {
				handlerMissionNPCAction(npc, menuObject);
				return;
			}

		} else if (completeObjectList.size() == 1
				&& npc.npcType == NPC.NPC_MISSION) {// 如果任务是提交类型直接跳转。
			handlerMissionNPCAction(npc,
					(Object[]) completeObjectList.elementAt(0));
			return;
		}
		UIObject obj = new UIObject(null);
		obj.setPlayer(player);
		obj.setNpc(npc);
		String talkInfo = npc.talkDetail;
		String rewardInfo = null;

		UIHandler.createMissionUI(npc.name, talkInfo, rewardInfo, null,
				choiceList, objectList, (byte) 1, obj);

	}

	/**
	 * 添加NPC功能选项。
	 */
	private static boolean addPowerNPCChoice(Player player, NPC npc,
			Vector choiceList, Vector objectList) {
		// Each function row is added only when the player's state for its required mission
		// matches; the stored index is that row's position in its array.
		if (npc == null) {
			return false;
		}
		if (choiceList == null || objectList == null) {
			return false;
		}
		int i = 0;

		if (npc.menuJumpMap != null && npc.menuJumpMap.length > 0) {
			for (i = 0; i < npc.menuJumpMap.length; i++) {
				if (Mission.checkPlayerMissionStatus(player,
						npc.jumpMapReqMissionID[i], npc.jumpMapReqMissionState[i])) {
					choiceList.addElement(new Object[] { npc.menuJumpMap[i] });
					objectList.addElement(new Object[] {
							new Integer(NPC.CHOICE_TYPE_POWERNPC),
							new Integer(NPC.POWER_NPC_JUMPMAP),
							new Integer( (byte) i) });
				}
			}
		}
		if (npc.menuBattle != null && npc.menuBattle.length > 0) {
			for (i = 0; i < npc.menuBattle.length; i++) {
				if (Mission.checkPlayerMissionStatus(player,
						npc.battleReqMissionID[i], npc.battleReqMissionState[i])) {
					choiceList.addElement(new Object[] { npc.menuBattle[i],
							new Integer(NPC.NPC_MSS_NOT_ACCEPT) });
					objectList.addElement(new Object[] {
							new Integer(NPC.CHOICE_TYPE_POWERNPC),
							new Integer(NPC.POWER_NPC_BATTLE),
							new Integer( (byte) i) });
				}
			}
		}
		if (npc.menuShop != null && npc.menuShop.length > 0) {
			for (i = 0; i < npc.menuShop.length; i++) {
				if (Mission.checkPlayerMissionStatus(player,
						npc.shopReqMissionID[i], npc.shopReqMissionState[i])) {
					choiceList.addElement(new Object[] { npc.menuShop[i] });
					objectList.addElement(new Object[] {
							new Integer(NPC.CHOICE_TYPE_POWERNPC),
							new Integer(NPC.POWER_NPC_SHOP),
							new Integer( (byte) i) });
				}
			}
		}
		if (npc.menuTeacher != null && npc.menuTeacher.length > 0) {
			for (i = 0; i < npc.menuTeacher.length; i++) {
				if (Mission.checkPlayerMissionStatus(player,
						npc.teacherReqMissionID[i], npc.teacherReqMissionState[i])) {
					choiceList.addElement(new Object[] { npc.menuTeacher[i] });
					objectList.addElement(new Object[] {
							new Integer(NPC.CHOICE_TYPE_POWERNPC),
							new Integer(NPC.POWER_NPC_TEACHER),
							new Integer( (byte) i) });
				}
			}
		}
		// 领土生产
		if (GameWorld.countryMasterId == player.countryId) {
			boolean isHasProduct = false;
			if (npc.productID != null && npc.productID.length > 0
					&& npc.npcType == NPC.NPC_BUILDING) {
				for (i = 0; i < npc.productID.length; i++) {
					if (Mission.checkPlayerMissionStatus(player,
							npc.productReqMissionID[i],
							npc.productReqMissionState[i])) {
						isHasProduct = true;
						break;
					}
				}
			}
			if (npc.buildOverTime > System.currentTimeMillis()) {
				choiceList.addElement(new Object[] { "执行生产任务中" });
				objectList
						.addElement(new Object[] { new Integer(CHOICE_TYPE_BUILD_DO_MISSION) });
			} else if (npc.buildHeadStatus > 0) {
				CountryMission.doCountryMissionSubmit(npc);
				return true;
			} else if (isHasProduct) {
				choiceList.addElement(new Object[] { "打开生产任务列表" });
				objectList
						.addElement(new Object[] { new Integer(CHOICE_TYPE_BUILD_OPEN_MISSION) });
			}
		}

		return false;
	}

	/**
	 * 是否在区域传送区域
	 */
	public boolean isInJumpMapArea(int gx,int gy){
		// Inclusive box around the source cell. For source (10,5) and range (2,1), gx runs from 8
		// to 12 and gy from 4 to 6.
		return gx >= sourceGx - rangeX && gx <= sourceGx + rangeX 
		&& gy >= sourceGy - rangeY&& gy <= sourceGy + rangeY;
	}
}

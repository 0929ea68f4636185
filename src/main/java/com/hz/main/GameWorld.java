/*
 * Holds the client's world state in static fields and exposes static actions that the UI and
 * message handlers call. The state covers the local player, the current map, nearby models, the
 * NPC, monster and suit tables, account credentials, and the guide and setting bit masks. Most
 * actions follow one pattern: check myPlayer, its bag and stall mode, build a request with
 * MsgHandler, block in waitForRequest, then read the reply from getReceiveMsg in the exact field
 * order the server writes. The reply is then applied to the bag, player or pet and the UI is
 * refreshed. The new-player guide is a small state machine: setGuide locates a widget and stores
 * its rectangle, doGuide tests each pointer release against it, and completed steps are saved as
 * guideSetting bits. Path finding is a breadth-first flood over gameMap's search tables followed
 * by a back-trace in findPath.
 */
package com.hz.main;

import com.belteria.common.UCGameManager;
import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.AttackCity;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static state and entry points of the game world: the player, the world settings and guide, and
 * the actions taken in the world view. Those for using, and socketing gems into, bag items each
 * check their preconditions, send a request, and apply the server reply to the local bag and
 * actors.
 */
public class GameWorld {

	public static final short GAME_ID = 1001;
	/**
	 * NPC ids that guideNPC matches: the touch NPC starts GUIDE_TYPE_NPC, the shop NPC
	 * GUIDE_TYPE_SHOP_1 and the battle NPC GUIDE_TYPE_BATTLE_1. guideAcceptMission passes the shop
	 * and battle ids in depending on the mission's guide bits.
	 */
	public static final short GUIDE_TOUCH_NPC_ID = 1;// 安尚
	public static final short GUIDE_SHOP_NPC_ID = 4;// 苏铁匠
	public static final short GUIDE_BATTLE_NPC_ID = 5;// 宇旭
	/** 完成后不再进行引导的任务ID */
	public static final short GUIDE_END_MISSION_ID = 219;
	/**
	 * Same prefix that isTouristPlayerName tests as a literal. A lower-cased account name counts
	 * as a tourist account when it starts with this prefix and the remainder is a number string.
	 */
	public static final String HOLE_ACCOUNT_NAME = "gd";

	/**
	 * Map id kept outside the methods shown; nothing in this class reads or writes it.
	 */
	public static short orgMapID;
	/**
	 * Prompt bubble for the current guide step. It is built by the setGuide helpers through
	 * doUpdateGuide and dropped by cleanGuide.
	 */
	public static MessageFrame guideFrame;
	/**
	 * x, y, width and height of the widget the current guide step requires. doGuide rejects
	 * pointer releases outside it. It is null when no step has located its widget.
	 */
	public static int[] guideRect;
	/**
	 * Bits combined into worldSetting. Each is a distinct power of two, so isWorldSetting can test
	 * one with a bitwise AND and setWorldSetting can change one without touching the others.
	 */
	public static final int WORLD_SETTING_IS_BREAK_LINE = 1;// 是否断线中
	public static final int WORLD_SETTING_IS_BATTLE_HELP = 2;// 是否显示战斗引导界面
	public static final int WORLD_SETTING_IS_SIGN_OPERATE = 4;// 是否正在报名行会城市战
	/**
	 *游戏状态值
	 */
	public static int worldSetting = 0;
	/**
	 * -1 means no master id has been assigned.
	 */
	public static int countryMasterId = -1;// 国主id
	public static int cityMasterId = -1;// 城主id
	public static byte cityLevel;// 城池等级
	public static int cityArmy;// 兵力
	public static int cityDegree;
	public static byte cityScale;// 城池规模
	public static int lastPlayerID;
	/**
	 * Queue cursors for searchPath's breadth-first flood. head is the next free slot in
	 * gameMap.nextSearchPosX/Y and tail is the next cell to expand; the flood ends when tail
	 * catches up with head.
	 */
	public static int tail;
	public static int head;
	/** temp int */
	public static int tempInt;
	/** temp list */
	public static Vector tempList;

	/**
	 * Filled from the tourist-creation reply in doTourist together with sessionID.
	 */
	public static long ukey;
	public static int sessionID;

	public static final int EVENT_TEAM_SETTING_AUTO = 1;
	public static final int EVENT_TEAM_SETTING_HANDOPER = 2;
	public static final int EVENT_TEAM_SETTING_SINGLE = 3;

	/** 当前玩家 */
	/** 主角对象 */
	public static Player myPlayer = null;
	/** 地图对象 */
	public static GameMap gameMap = null;
	/** 主角附近的角色 */
	public static Hashtable otherModels = new Hashtable();
	/** NPC列表 */
	private static NPC[] npcList;
	/** 全局控制列表 */
	public static Vector globalControlList = new Vector();
	/**
	 * 时装列表
	 */
	/** 套装组合员列表 */
	private static Hashtable suitList = new Hashtable();
	/**所有怪物*/
	/** 怪物列表 */
	public static Hashtable monsterList = new Hashtable();
	/** 退出时跳转的地址 */
	public static String quitUrl = "";
	/** 账号渠道 */
	public static short CP_ID = 0;
	//账号信息
	public static String username = "";
	//密码信息
	public static String password = "";
	//绑定信息
	public static String phoneNumber = "";
	/** 是否已经保存了密码 */
	public static boolean isSave = true;
	//账号信息
	public static String tempUsername = "";
	//密码信息
	public static String tempPassword = "";
	//绑定信息
	public static String tempPhoneNumber = "";
	public static String uid = "";
	public static String token = "";
	///////////////////////////////// 道具操作
	/** shop id */
	/** 商店ID */
	public static short shopID = -1;
	/**
	 * Holds the player's own stall listing. doStallUpItem appends ShopItems to it up to 24
	 * entries, doStallStart sends it to the server, and clearAllData sets it to null.
	 */
	public static Vector shopList;
	/** 登录公告列表 */
	public static Vector loginNoticeList;

	/** 拜师花费：货币类型、数值 */
	public static int[] PARTNER_ADD_MONEY = null;
	/** 登录设置标志 */
	public static int loginSetting = 0;

	/** 角色事件最大值 */
	public static final int PLAYER_EVENT_MAX = 20;
	/** 角色行动事件状态 */
	public static Vector playerEventList = new Vector();

	//玩家移动速度
	/** 主角移动速度 */
	private static byte myMoveSpeed = 4;
	
	public final static int VERSION=300200;

	/**
	 * Counts pointer releases that land outside guideRect in the current step. guideError cancels
	 * the whole guide at 5, and both setGuide and cleanGuide reset it to 0.
	 */
	private static byte guideErrorCount;

	// 为角色设置是否操作过相关的设置
	/** 是否操作过点击NPC */
	public static final int GUIDE_SET_TOUCH_NPC = 1;
	/** 第一次是否操作过背包 */
	public static final int GUIDE_SET_OPERATE_BAG = 2;
	/** 第一次是否操作过战斗 */
	public static final int GUIDE_SET_BATTLE = 4;
	/** 是否向导过领地 */
	public static final int GUIDE_SET_COUNTRY = 4096;

	/** 是否操作过打开宠物界面 */
	public static final int GUIDE_SET_PET = 8;

	/** 是否操作过打开商店 */
	public static final int GUIDE_SET_SHOP = 16;

	/** 技能引导设置 */
	public static final int GUIDE_SET_SKILL = 64;

	/** 角色加点引导设置 */
	public static final int GUIDE_SET_ATTRIBUTE = 128;
	/** 战斗自动吃药血量引导 */
	public static final int GUIDE_SET_ADJUST_HP = 32;

	/** 自动组队引导设置 */
	public static final int GUIDE_SET_AUTO_TEAM = 256;
	/** 游戏中设置任务自动跟随状态的引导 */
	public static final int GUIDE_SET_MISSION_FOLLOW = 512;
	/**
	 * Built by shifting the previous flag: 512 << 1 = 1024, and GUIDE_SET_ATTACH below is 1024 <<
	 * 1 = 2048. doGuide passes these values to setGuideSetting as literals, so a change here must
	 * also be made there.
	 */
	public static final int GUIDE_SET_ACTIVITY = GUIDE_SET_MISSION_FOLLOW << 1;
	/** 是否向导过镶嵌宝石 */
	public static final int GUIDE_SET_ATTACH = GUIDE_SET_ACTIVITY << 1;

	// 设置或者取消现在的工作去干什么事情
	/** 默认指引初始值 */
	public static final int GUIDE_DO_NONE = 0;
	/** 点击NPC */
	public static final int GUIDE_DO_TOUCH_NPC = 9;
	/** 操作背包 */
	public static final int GUIDE_DO_BAG_1 = 1;
	/**
	 * guideDoing values that doGuide writes as literals after a tap succeeds. For example,
	 * finishing GUIDE_TYPE_BAG_2 (3) sets guideDoing to GUIDE_DO_BAG_2 (2).
	 */
	public static final int GUIDE_DO_BAG_2 = 2;
	public static final int GUIDE_DO_BAG_3 = 3;
	public static final int GUIDE_DO_BAG_4 = 4;

	/** 操作战斗 */
	public static final int GUIDE_DO_BATTLE_1 = 5;
	// 加点
	public static final int GUIDE_DO_ATTRIBUTE_1 = 24;
	public static final int GUIDE_DO_ATTRIBUTE_2 = 25;
	/** 操作宠物界面 */
	public static final int GUIDE_DO_PET_1 = 10;
	public static final int GUIDE_DO_PET_2 = 11;
	public static final int GUIDE_DO_PET_3 = 12;
	public static final int GUIDE_DO_PET_4 = 13;
	public static final int GUIDE_DO_PET_5 = 14;
	/** 操作商店 */
	public static final int GUIDE_DO_SHOP_1 = 15;
	public static final int GUIDE_DO_SHOP_2 = 16;
	public static final int GUIDE_DO_SHOP_3 = 17;
	public static final int GUIDE_DO_SHOP_4 = 18;
	public static final int GUIDE_DO_SHOP_5 = 19;

	/** 操作技能界面 */
	public static final int GUIDE_DO_SKILL_1 = 6;
	public static final int GUIDE_DO_SKILL_2 = 7;
	public static final int GUIDE_DO_SKILL_3 = 8;

	/** 战斗吃药自动平衡 */
	public static final int GUIDE_DO_ADJUST_HP_1 = 20;
	public static final int GUIDE_DO_ADJUST_HP_2 = 21;
	public static final int GUIDE_DO_ADJUST_HP_3 = 22;
	public static final int GUIDE_DO_ADJUST_HP_4 = 23;

	// 活动界面
	public static final int GUIDE_DO_ACTIVITY_1 = 26;
	public static final int GUIDE_DO_ACTIVITY_2 = 27;

	// 镶嵌
	public static final int GUIDE_DO_ATTACH_1 = 28;
	public static final int GUIDE_DO_ATTACH_2 = 29;

	// 领地
	public static final int GUIDE_DO_COUNTRY_1 = 30;
	public static final int GUIDE_DO_COUNTRY_2 = 31;

	// 各个指引类型
	public static final int GUIDE_TYPE_NONE = 0;
	/** 必须点击NPC */
	public static final int GUIDE_TYPE_NPC = 1;
	/** 必须点击打开背包 */
	public static final int GUIDE_TYPE_BAG_1 = 2;
	/** 必须点击物品 */
	public static final int GUIDE_TYPE_BAG_2 = 3;
	/** 必须点击使用 */
	public static final int GUIDE_TYPE_BAG_3 = 4;
	/** 必须点击物品 */
	public static final int GUIDE_TYPE_BAG_4 = 5;
	/** 必须点击装备 */
	public static final int GUIDE_TYPE_BAG_5 = 6;
	/** 必须点击关闭 */
	public static final int GUIDE_TYPE_BAG_6 = 7;

	/** 必须点击怪物 */
	public static final int GUIDE_TYPE_BATTLE_1 = 8;
	/**
	 * Type 9 has no case in doGuide, so a tap inside its rectangle neither ends nor advances the
	 * step.
	 */
	public static final int GUIDE_TYPE_BATTLE_2 = 9;

	/** 必须点击打开背包 */
	public static final int GUIDE_TYPE_PET_1 = 15;
	/** 必须点击拜师贴 */
	public static final int GUIDE_TYPE_PET_2 = 16;
	/** 点击使用 */
	public static final int GUIDE_TYPE_PET_3 = 17;

	/**
	 * Shop chain as doGuide runs it. 20 saves bit 16 and sets guideDoing 15, 21 sets 16, 22 chains
	 * straight into 23, 23 sets 18, and 24 only ends the step.
	 */
	public static final int GUIDE_TYPE_SHOP_1 = 20;
	public static final int GUIDE_TYPE_SHOP_2 = 21;
	public static final int GUIDE_TYPE_SHOP_3 = 22;
	public static final int GUIDE_TYPE_SHOP_4 = 23;
	public static final int GUIDE_TYPE_SHOP_5 = 24;

	/** 技能引导 */
	public static final int GUIDE_TYPE_SKILL_1 = 10;
	/**
	 * Skill chain in doGuide. 10 saves bit 64 and sets guideDoing 6, 11 sets 7, 12 sets 8, 13
	 * chains into 14, and 14 ends. Type 12 is also the cType that setGuidePlayerInfoUI checks for.
	 */
	public static final int GUIDE_TYPE_SKILL_2 = 11;
	public static final int GUIDE_TYPE_SKILL_3 = 12;
	public static final int GUIDE_TYPE_SKILL_4 = 13;
	public static final int GUIDE_TYPE_SKILL_5 = 14;

	// adjust hp
	public static final int GUIDE_TYPE_ADJUST_HP_1 = 25;
	/**
	 * Auto-potion chain in doGuide. 25 saves bit 32 and sets guideDoing 20, 26 sets 21, 27 chains
	 * into 28, and 28 ends.
	 */
	public static final int GUIDE_TYPE_ADJUST_HP_2 = 26;
	public static final int GUIDE_TYPE_ADJUST_HP_3 = 27;
	public static final int GUIDE_TYPE_ADJUST_HP_4 = 28;
	// attribute
	public static final int GUIDE_TYPE_ATTRIBUTE_1 = 29;
	/**
	 * Attribute chain in doGuide. 29 saves bit 128 and sets guideDoing 25, and 30 ends. Type 30 is
	 * the other cType that setGuidePlayerInfoUI handles.
	 */
	public static final int GUIDE_TYPE_ATTRIBUTE_2 = 30;
	// activity
	public static final int GUIDE_TYPE_ACTIVITY_1 = 32;
	/**
	 * Activity chain in doGuide. 32 saves bit 1024 and sets guideDoing 26, 33 sets 27, and 34
	 * ends.
	 */
	public static final int GUIDE_TYPE_ACTIVITY_2 = 33;
	public static final int GUIDE_TYPE_ACTIVITY_3 = 34;
	// attach
	public static final int GUIDE_TYPE_ATTACH_1 = 35;
	/**
	 * Gem-socket chain in doGuide. 35 saves bit 2048 and sets guideDoing 28, 36 sets 29, and 37
	 * ends.
	 */
	public static final int GUIDE_TYPE_ATTACH_2 = 36;
	public static final int GUIDE_TYPE_ATTACH_3 = 37;
	// country
	public static final int GUIDE_TYPE_COUNTRY_1 = 38;
	/**
	 * Territory chain in doGuide. 38 saves bit 4096 and sets guideDoing 31, and 39 ends.
	 */
	public static final int GUIDE_TYPE_COUNTRY_2 = 39;
	/** 正在做任务向导跟随 */
	public static final int GUIDE_TYPE_MISSION_FOLLOW_1 = 31;

	/** 引导设置标志 */
	public static int guideSetting = 0;
	/** 正在做什么中 */
	public static int guideDoing = GUIDE_DO_TOUCH_NPC;
	/** 当前引导类型 */
	public static int guideType = GUIDE_TYPE_NONE;

	/** 版本类型平台 */
	public static String buildVersion = "";
	public static String handset = "";

	/** 请求依赖的静态变量 */
	public static final byte LOGIN = 0;
	public static final byte REGISTER = 1;
	public static final byte RESOLVE_MENU_LEVEL = 20;
	/**
	 * Same threshold as the local LIMIT_LEVEL in doModifyTourist. When level limiting is requested
	 * there, players below it are not offered the tourist conversion.
	 */
	public static final int TOURIST_MODIFY_LEVEL = 5;
	
	public static final byte IS_ZONE = 1;
	public static final byte LAST_LOGIN = 2;
	public static final byte PARTNER_APPLY = 1;

	public static final byte RANK_KING_EQUIP = 1;
	public static final byte RANK_KNIGHT_ABOVE = 2;
	
	/**
	 * Match the opeType that doStorageOpeAction accepts: 0 takes an item out of storage and 1 puts
	 * one in. Any other value is rejected.
	 */
	public static final int STORAGE_OPE_GET = 0;
	public static final int STORAGE_OPE_PUT = 1;

	public static final byte COMBIN_REPLACE_ALL = 0;
	public static final byte COMBIN_REPLACE_POWER = 1;
	public static final byte COMBIN_REPLACE_SKILL = 2;

	/**
	 * Match the result type byte read in doItemCombin_3. 0 adds a new item, 1 replaces the bag
	 * item and offers another roll, and 2 reads combine attributes for a compare-and-choose step.
	 */
	public static final byte COMBIN_NEW_ITEM = 0;
	public static final byte COMBIN_REPLACE = 1;
	public static final byte COMBIN_REPLACE_ASK = 2;
	
	public static final byte SKILL_BOOK_TYPE_PLAYER = 0;
	public static final byte SKILL_BOOK_TYPE_PET = -1;
	public static final byte VIP_CHECK_SAVE_BATTLE = 1;
	
	/**
	 * Sprite templates keyed by Integer id and filled once by initSkillCache. getSkillCacheByID
	 * hands out GameSprite.cloneSprite results instead of the stored template.
	 */
	public static Hashtable skillCacheHash = new Hashtable();
	/**
	 * The six sprite ids that are preloaded. getSkillCacheID maps other skill sprite ids onto one
	 * of these by array index.
	 */
	private static final int[] skillCacheID = { 1300, 1301, 1304, 1308, 1314, 1317 };

	/**
	 * Creates each listed sprite once. An id whose sprite comes back null is simply absent from
	 * the table, and getSkillCacheByID then returns null for it.
	 */
	public static void initSkillCache() {
		for (int i = 0; i < skillCacheID.length; i++) {
			int id = skillCacheID[i];
			GameSprite gs = GameSprite.createSprite(id);
			if (gs != null) {
				skillCacheHash.put(new Integer(id), gs);
			}
		}
	}

	public static GameSprite getSkillCacheByID(int skill) {
		GameSprite skillSprite = (GameSprite) skillCacheHash.get(new Integer(skill));
		return skillSprite == null ? null : GameSprite.cloneSprite(skillSprite);
	}

	/**
	 * 获取当前技能消息获取到对应缓存id
	 * @param id 技能精灵id
	 * @return 缓存id
	 */
	public static int getSkillCacheID(int id) {
		// Groups skill sprite ids onto the six cached ids. For example, 1326 maps to
		// skillCacheID[0] = 1300 and 1322 to skillCacheID[3] = 1308. Any id not listed, such as
		// 1315, falls back to 1300.
		switch (id) {
		case 1300:
		case 1302:
		case 1326:
		case 1328:
		case 1330:
			id = skillCacheID[0];
			break;
		case 1301:
		case 1303:
		case 1327:
		case 1329:
		case 1331:
			id = skillCacheID[1];
			break;
		case 1304:
		case 1305:
		case 1306:
		case 1307:
		case 1332:
			id = skillCacheID[2];
			break;
		case 1308:
		case 1309:
		case 1312:
		case 1322:
		case 1323:
		case 1324:
		case 1325:
			id = skillCacheID[3];
			break;
		case 1310:
		case 1311:
		case 1313:
		case 1314:
		case 1333:
			id = skillCacheID[4];
			break;
		case 1316:
		case 1317:
		case 1318:
		case 1319:
		case 1320:
		case 1321:
			id = skillCacheID[5];
			break;
		default:
			id = skillCacheID[0];
			break;
		}
		return id;
	}

	/**
	 * Index 0 of PARTNER_ADD_MONEY is the money type and index 1 the amount, so the array needs at
	 * least two entries. The result is the money-type text followed by the number, and it is empty
	 * until the array has been set.
	 */
	public static String getPartnerAddMoney() {
		if (PARTNER_ADD_MONEY == null) {
			return "";
		}
		int type = PARTNER_ADD_MONEY[0];
		int price = PARTNER_ADD_MONEY[1];
		return Model.getMoneyText(type) + price;
	}

	/**
	 * 初始化登录数据
	 */
	public static void doInitLoginData() {
		// Runs at login. The CPU-based skill play choice is made only on the first run, and the
		// disconnected flag is cleared so isWorldSetting(WORLD_SETTING_IS_BREAK_LINE) reads false
		// afterwards.
		initSkillPlaySetting();
		GameWorld.setWorldSetting(false, WORLD_SETTING_IS_BREAK_LINE);
	}

	/**
	 * 登录设置标志是否开启
	 * @param setting
	 */
	public static boolean isLoginSetting(int setting) {
		return (loginSetting & setting) != 0;
	}

	/**
	 * 设置登录设置标志
	 * @param isOpen
	 * @param setting
	 */
	public static void setLoginSetting(boolean isOpen, int setting) {
		loginSetting = Tool.setBit(isOpen, setting, loginSetting);
	}

	/**
	 * 是否开启引导
	 */
	public static boolean isOpenGuide() {
		// There is no guide without a player, when the player's setting bit 8192 is set, or while
		// the player is in a team.
		return myPlayer == null ? false : !myPlayer.isSettingBit(8192) && !myPlayer.isInTeam();
	}

	public static boolean isGuideSetting(int setting) {
		return (guideSetting & setting) != 0;
	}

	public static void setGuideSetting(boolean isOpen, int setting) {
		// Stores Tool.setBit's result, which isGuideSetting reads back with a bitwise AND.
		guideSetting = Tool.setBit(isOpen, setting, guideSetting);
		// Each change sends the whole updated mask in a save-guide-setting request, not just the
		// bit that changed.
		MsgHandler.sendRequest(MsgHandler.createSaveGuideSettingMessage(guideSetting));
	}

	public static void setGuideRect(int x, int y, int w, int h) {
		// One array is reused across steps. It is allocated on first use, and cleanGuide sets it
		// back to null.
		if (guideRect == null) {
			guideRect = new int[4];
		}
		guideRect[0] = x;
		guideRect[1] = y;
		guideRect[2] = w;
		guideRect[3] = h;
	}

	/** 跳过几次然后，取消引导 */
	private final static boolean guideError() {
		// Pre-increment, so the fifth miss reaches 5, cancels the guide through cleanGuide and
		// returns true.
		if (++guideErrorCount >= 5) {
			cleanGuide();
			return true;
		}
		return false;
	}

	public static boolean isGuideing() {
		// GUIDE_TYPE_NONE is 0, so any positive type means a step is waiting for a tap.
		return guideType > GUIDE_TYPE_NONE;
	}

	public static void cleanGuide() {
		// Resets only the state of the current step. guideDoing and guideSetting are left as they
		// are, so the progress of completed steps is kept.
		guideType = GUIDE_TYPE_NONE;
		guideFrame = null;
		guideRect = null;
		guideErrorCount = 0;
	}

	/**
	 * 指引设定NPC回调事件
	 * @param npcID
	 */
	public static void guideNPC(int npcID) {
		int mapID = getCurMapID();
		// Only the listed map ids can start an NPC guide step; on any other map the call returns
		// without doing anything.
		if (mapID != 901 && mapID != 906 && mapID != 907 && mapID != 908 && mapID != 909 && mapID != 910) {
			return;
		}
		// Stops at the first visible NPC with the requested id. If that id has no case below, the
		// method returns without starting a step.
		for (int i = 0; npcList != null && i < npcList.length; i++) {
			NPC npc = npcList[i];
			if (npc != null && npc.isVisible() && npc.getId() == npcID) {
				switch (npcID) {
				case GUIDE_TOUCH_NPC_ID://安尚
					setGuide(GameWorld.GUIDE_TYPE_NPC, npc, false);
					break;
				case GUIDE_BATTLE_NPC_ID://宇旭
					setGuide(GameWorld.GUIDE_TYPE_BATTLE_1, npc, false);
					break;
				case GUIDE_SHOP_NPC_ID://苏铁匠
					setGuide(GameWorld.GUIDE_TYPE_SHOP_1, npc, false);
					break;
				default:
					break;
				}
				return;
			}
		}
	}

	/**
	 * 接任务引导功能
	 * @param m
	 */
	public static void guideAcceptMission(Mission m) {
		if (m == null) {
			return;
		}
		// The mission's guide bits are tested in this order and only the first set bit is
		// considered. If its guide is already done, nothing happens and the later bits are not
		// checked.
		if (m.isGuideSetting(16384)) {
			if (!isGuideSetting(GUIDE_SET_OPERATE_BAG)) {
				setGuide(GUIDE_TYPE_BAG_1, null, false);
			}
		} else if (m.isGuideSetting(32768)) {
			if (!isGuideSetting(GUIDE_SET_BATTLE)) {
				guideNPC(GUIDE_BATTLE_NPC_ID);
			}
		} else if (m.isGuideSetting(131072)) {
			if (!isGuideSetting(GUIDE_SET_SHOP)) {
				guideNPC(GUIDE_SHOP_NPC_ID);
			}
		} else if (m.isGuideSetting(16777216)) {
			if (!isGuideSetting(GUIDE_SET_MISSION_FOLLOW)) {
				GameWorld.setGuide(GUIDE_TYPE_MISSION_FOLLOW_1, m, false);
			}
		}
	}

	/**
	 * 交任务引导功能
	 * @param m
	 */
	public static void guideSubmitMission(Mission m) {
		if (m == null) {
			return;
		}
		// Same first-match rule as guideAcceptMission, applied to the bits that start guides when
		// a mission is handed in.
		if (m.isGuideSetting(524288)) {
			if (!isGuideSetting(GUIDE_SET_SKILL)) {
				setGuide(GUIDE_TYPE_SKILL_1, null, false);
			}
		} else if (m.isGuideSetting(65536)) {
			if (!isGuideSetting(GUIDE_SET_PET)) {
				setGuide(GUIDE_TYPE_PET_1, null, false);
			}
		} else if (m.isGuideSetting(262144)) {
			if (!isGuideSetting(GUIDE_SET_ADJUST_HP)) {
				setGuide(GUIDE_TYPE_ADJUST_HP_1, null, false);
			}
		} else if (m.isGuideSetting(33554432)) {
			if (!isGuideSetting(GUIDE_SET_ACTIVITY)) {
				setGuide(GUIDE_TYPE_ACTIVITY_1, m, false);
			}
		} else if (m.isGuideSetting(67108864)) {
			if (!isGuideSetting(GUIDE_SET_ATTACH)) {
				setGuide(GUIDE_TYPE_ATTACH_1, m, false);
			}
		}
	}

	/**
	 * 设置当前的引导步骤
	 * @param type
	 * @param obj
	 * @param isCleanKey
	 */
	public static void setGuide(int type, Object obj, boolean isCleanKey) {
		// Once mission GUIDE_END_MISSION_ID is finished, setGuide starts no new step at all.
		if(Mission.isMissionFinish(GameWorld.myPlayer, GUIDE_END_MISSION_ID)){
			return;
		}
		// The type is stored before the helper looks up its widget. If the widget is not found,
		// guideType stays set while guideRect keeps whatever it held before, often null after
		// cleanGuide. doGuide then skips the hit test and leaves the step pending.
		guideType = type;
		guideErrorCount = 0;
		switch (type) {
		case GameWorld.GUIDE_TYPE_NPC:// 点击NPC
			setGuideNPC(obj, "点NPC接任务");
			break;
		case GameWorld.GUIDE_TYPE_BAG_1:// 点击打开背包
			setGuideWorldUI(21006, "点击打开背包", true);
			break;
		case GameWorld.GUIDE_TYPE_BAG_2:// 点击物品
			setGuideEquipUI(202, -1, "点击物品");
			break;
		case GameWorld.GUIDE_TYPE_BAG_3:// 点击使用
			setGuideEquipPopUI(25001, "点击使用");
			break;
		case GameWorld.GUIDE_TYPE_BAG_4:// 点击物品
			setGuideEquipUI(17150, -1, "点击物品");
			break;
		case GameWorld.GUIDE_TYPE_BAG_5:// 点击装备
			setGuideEquipPopUI(25003, "点击装备");
			break;
		case GameWorld.GUIDE_TYPE_BAG_6:// 点击关闭
			setGuideEquipUI(-1, 99, "点击关闭");
			break;
		case GameWorld.GUIDE_TYPE_BATTLE_1:// 点击怪物
			setGuideNPC(obj, "点怪物进行战斗");
			break;
		case GameWorld.GUIDE_TYPE_SKILL_1:// 点击菜单
			setGuideWorldUI(21004, "点击菜单", true);
			break;
		case GameWorld.GUIDE_TYPE_SKILL_2:// 点击菜单
			setGuideNineUI(21007, "点击菜单");
			break;
		case GameWorld.GUIDE_TYPE_SKILL_3:// 点击技能
			setGuidePlayerInfoUI("点击技能", type);
			break;
		case GameWorld.GUIDE_TYPE_SKILL_4:// 点击学习技能
			setGuideAreaUI(25051, "点击学习技能");
			break;
		case GameWorld.GUIDE_TYPE_SKILL_5:// 点击退出
			setGuideAreaUI(-1, "点击退出");
			break;
		case GameWorld.GUIDE_TYPE_PET_1:// 点击打开背包
			setGuideWorldUI(21006, "点击打开背包", true);
			break;
		case GameWorld.GUIDE_TYPE_PET_2:// 点击拜师贴
			setGuideEquipUI(300, -1, "点击拜师贴");
			break;
		case GameWorld.GUIDE_TYPE_PET_3:// 点击使用
			setGuideEquipPopUI(25001, "点击使用");
			break;
		case GameWorld.GUIDE_TYPE_SHOP_1:// 点击NPC
			setGuideNPC(obj, "点NPC进入商店");
			break;
		case GameWorld.GUIDE_TYPE_SHOP_2:// 点菜单
			setGuideMissionMenu("点击打开商品列表");
			break;
		case GameWorld.GUIDE_TYPE_SHOP_3:// 点物品
			setGuideShopItem(100, -1, "点需购买物品");
			break;
		case GameWorld.GUIDE_TYPE_SHOP_4:// 点购买
			setGuideShopItem(-1, 3505, "点购买按钮");
			break;
		case GameWorld.GUIDE_TYPE_SHOP_5:// 点击关闭
			setGuideShopItem(-1, 99, "点击关闭");
			break;
		case GameWorld.GUIDE_TYPE_ADJUST_HP_1:// 点击菜单
			setGuideWorldUI(21004, "点击菜单", true);
			break;
		case GameWorld.GUIDE_TYPE_ADJUST_HP_2:// 点击菜单
			setGuideNineUI(21005, "点击菜单");
			break;
		case GameWorld.GUIDE_TYPE_ADJUST_HP_3:// 提高自动吃药血量
			setGuideGwidgetUI(21, 2163, "点击提高战斗自动吃药血量");
			break;
		case GameWorld.GUIDE_TYPE_ADJUST_HP_4:// 确认自动吃药血量
			setGuideGwidgetUI(21, 2165, "点击确认自动吃药血量");
			break;
		case GameWorld.GUIDE_TYPE_ATTRIBUTE_1:// 点击头像
			setGuideWorldUI(20005, "等级提升后，人物会有3点可分配属性，点击头像可快速进行分配。", false);
			break;
		case GameWorld.GUIDE_TYPE_ATTRIBUTE_2:// 加点说明
			setGuidePlayerInfoUI("建议40级之前增加攻击属性，杀怪更快", type);
			break;
		case GameWorld.GUIDE_TYPE_MISSION_FOLLOW_1:// 任务跟随
			setGuideWorldMissionFollowUI(obj, "单击查看任务信息，双击快速跟踪任务。");
			break;
		case GameWorld.GUIDE_TYPE_ACTIVITY_1:// 点击菜单
			setGuideWorldUI(21004, "点击菜单", true);
			break;
		case GameWorld.GUIDE_TYPE_ACTIVITY_2:// 点击活动
			setGuideNineUI(21009, "点击菜单");
			break;
		case GameWorld.GUIDE_TYPE_ACTIVITY_3:// 活动列表
			setGuideActivityListUI("每天完成越多的活动，领取的奖励就越丰厚！");
			break;
		case GameWorld.GUIDE_TYPE_ATTACH_1:// 点击道具
			setGuideWorldUI(21006, "点击道具", true);
			break;
		case GameWorld.GUIDE_TYPE_ATTACH_2:// 选择装备
			setGuideEquipAttachUI("选择装备");
			break;
		case GameWorld.GUIDE_TYPE_ATTACH_3:// 点击镶嵌宝石
			setGuideEquipPopUI(25022, "点击镶嵌宝石");
			break;
		case GameWorld.GUIDE_TYPE_COUNTRY_1:// 点击菜单
			setGuideWorldUI(21004, "点击菜单", true);
			break;
		case GameWorld.GUIDE_TYPE_COUNTRY_2:// 点击领地
			setGuideNineUI(21011, "点击领地");
			break;
		default:
			break;
		}
		// Optionally drops buffered key and pointer input so that a tap made before the step
		// appeared is not tested against the new guideRect.
		if (isCleanKey) {
			GameCanvas.cleanKey();
			GameCanvas.cleanPointerKey();
		}
	}

	/**
	 * 镶嵌装备引导说明
	 * @param name
	 */
	private static void setGuideEquipAttachUI(String name) {
		// Prefers bag child 8 when its item can take gems; otherwise it uses the first attachable
		// item in child order. Nothing is shown when the bag window holds no attachable item.
		UIHandler guideUI = UIHandler.getUIByType(26);
		if (guideUI != null) {
			GWindow bagWindow = guideUI.getGWindowByEventType(2641);
			if (bagWindow != null) {
				GWidget gg = null;
				GWidget lastGd = bagWindow.getJavaChild(8);
				if (lastGd != null && lastGd.getObj() != null && lastGd.getObj() instanceof Item) {
					Item lastItem = (Item) lastGd.getObj();
					if (lastItem.isCanAttach()) {
						gg = lastGd;
					}
				}
				if (gg == null) {
					for (int i = 0; i < bagWindow.getChildNum(); i++) {
						GWidget gwidget = bagWindow.getJavaChild(i);
						if (gwidget == null || gwidget.getObj() == null || !(gwidget.getObj() instanceof Item)) {
							continue;
						}
						Item item = (Item) gwidget.getObj();
						if (item.isCanAttach()) {
							gg = gwidget;
							break;
						}
					}
				}
				if (gg != null) {
					int absX = gg.getAbsX();
					int absY = gg.getAbsY();
					int w = gg.getW();
					int h = gg.getH();
					// Arrow anchor: horizontally centred and at the widget's bottom edge (absY +
					// h), paired with direction 3 as in every helper that points from below.
					int midX = absX + w / 2;
					int midY = absY + h;
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(name, midX, midY, 3);
					GameWorld.setGuideRect(absX, absY, w, h);
				}
			}
		}
	}

	//指引活动列表界面
	private static void setGuideActivityListUI(String msg)
	{
		// Descends from UI type 31 to window 3305, then to its first container, then to widget
		// 3309. A missing level at any point returns silently and leaves guideRect untouched.
		int uiType = 31;
		int eventType = 3309;
		int childIndex = 0;
		UIHandler ui = UIHandler.getUIByType(uiType);
		if (ui == null) return;
		GWindow win = ui.getGWindowByEventType(3305);
		if (win == null || win.getChildNum() <= 0) return;
		GContainer con = (GContainer)win.getJavaChild(childIndex);
		if (con == null) return;
		GWidget widget = con.getJavaChildByEvent(eventType);
		if (widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, x+(w/2), y+h, 3);
		setGuideRect(x, y, w, h);
	}

	//指引NPC
	private static void setGuideNPC(Object obj, String msg){
		// Uses the NPC touch rectangle from NPC.getNPCTouch, the same call handleNPCMouse uses for
		// hit testing. A tap that passes doGuide therefore also lands where the NPC reacts.
		if(obj == null || !(obj instanceof NPC)) return;
		NPC npc = (NPC)obj;
		int[] touch = NPC.getNPCTouch(npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h, true);
		setGuideRect( touch[0], touch[1], touch[2], touch[3]);
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, touch[0]+touch[2]/2, touch[1]+touch[3], 3);
	}

	//指引世界界面
	private static void setGuideWorldUI(int event, String msg, boolean up){
		UIHandler ui = WorldPanel.gameworldPanelUI;
		if(ui != null){
			GWidget widget = ui.getGWidgetByEventType(event);
			if(widget != null){
				int x = widget.getAbsX();
				int y = widget.getAbsY();
				int w = widget.getW();
				int h = widget.getH();

				// Direction 4 is always paired with the widget's top edge (y) and direction 3 with
				// its bottom edge (y + h). The up flag chooses between them here.
				guideFrame = new MessageFrame(1);
				if(up)
					guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
				else
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
				setGuideRect( x, y, w, h);
			}
		}
	}

	//任务追踪界面
	private static void setGuideWorldMissionFollowUI(Object obj, String msg){
		if(obj == null || !(obj instanceof Mission)) return;
		UIHandler ui = WorldPanel.gameworldPanelUI;
		if(ui != null){
			GWindow win = ui.getGWindowByEventType(1506);
			if(win != null){
				// If the mission-follow window is hidden, it is asked to open through intValue1 =
				// 1502 and layer action 78 before its children are read.
				if(!win.isShow()){
					ui.getUIObject().intValue1 = 1502;
					ui.notifyLayerAction(78);
				}
				//遍历孩子 寻找当前任务在任务追踪里面的
				int num = win.getChildNum();
				if(num > 0){
					// Starts from the whole window's rectangle and narrows it to the child whose
					// Mission id matches. The guide therefore still points at the window when the
					// mission is not listed.
					int x = win.getAbsX();
					int y = win.getAbsY();
					int w = win.getW();
					int h = win.getH();
					GWidget child= null;
					Mission mission = (Mission)obj;
					for(int i=0; i<num; i++){
						child = win.getJavaChild(i);
						if(child != null){
							obj = child.getObj();
							if(obj != null && obj instanceof Mission && ((Mission)obj).getId()==mission.getId()){
								x = child.getAbsX();
								y = child.getAbsY();
								w = child.getW();
								h = child.getH();
								break;
							}
						}
					}
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
					setGuideRect( x, y, w, h);
				}
			}
		}
	}

	/**
	 * 指引九宫界面
	 * @param eventID
	 * @param msg
	 */
	private static void setGuideNineUI(int eventID, String msg){
		// Looks up the widget in UI type 16. The arrow always points at its top edge.
		UIHandler ui = UIHandler.getUIByType(16);
		if(ui != null){
			GWidget widget = ui.getGWidgetByEventType(eventID);
			if(widget != null){
				int x = widget.getAbsX();
				int y = widget.getAbsY();
				int w = widget.getW();
				int h = widget.getH();
				guideFrame = new MessageFrame(1);
				guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
				setGuideRect( x, y, w, h);
			}
		}
	}

	//指引装备界面
	private static void setGuideEquipUI(int itemID, int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(26);
		if(ui == null) return;
		GWidget widget = null;
		boolean isUP = true;
		// A positive itemID searches window 2643's children for the first item with that id.
		// Otherwise eventID names the widget directly, and 99 switches the arrow to the bottom
		// edge.
		if(itemID > 0){
			int eventType = 2643;
			GWindow win = ui.getGWindowByEventType(eventType);
			if(win == null){
				return;
			}
			Item item = null;
			for(int i=0; i<win.getChildNum(); i++){
				GWidget child = win.getJavaChild(i);
				if(child != null && child.getObj() != null && child.getObj() instanceof Item){
					item = (Item)child.getObj();
					if(item.id == itemID){
						widget = child;
						break;
					}
				}
			}
		}else{
			widget = ui.getGWidgetByEventType(eventID);
			if(eventID == 99){
				isUP = false;
			}
		}
		if(widget != null){
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			if(isUP)
				guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
			else
				guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
			setGuideRect( x, y, w, h);
		}
	}

	/**
	 * 指引装备弹出界面
	 * @param eventID
	 * @param msg
	 */
	private static void setGuideEquipPopUI(int eventID, String msg){
		// Widgets are looked up inside window 2702 of UI type 27. The arrow always points at the
		// top edge.
		UIHandler ui = UIHandler.getUIByType(27);
		if(ui != null){
			int eventType = 2702;
			GWindow window = ui.getGWindowByEventType(eventType);
			if(window == null) return;
			GWidget widget = window.getJavaChildByEvent(eventID);
			if(widget == null) return;
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
			setGuideRect( x, y, w, h);
		}
	}

	//人物详细界面
	private static void setGuidePlayerInfoUI(String msg, int cType){
		UIHandler ui = UIHandler.getUIByType(21);
		if(ui == null) return;
		GWidget widget = null;
		GWindow win;

		// Only guide types 12 and 30 reach this helper. Any other cType leaves widget null and
		// returns.
		if(cType == 12){
			win = ui.getGWindowByEventType(2301);
			if(win == null) return;
			widget = win.getJavaChild(0);
		}else if(cType == 30){
			win = ui.getGWindowByEventType(2130);
			if(win == null){
				return;
			}
			GContainer con = (GContainer)win.getJavaChildByEvent(2131);
			if (con == null) return;
			widget = con.getJavaChildByEvent(2134);
		}
		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		if(cType == 12)
			guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
		else if(cType == 30)
			guideFrame.doUpdateGuide(msg, x+w/2, y, 4);

		setGuideRect( x, y, w, h);
	}

	//指引场景,只指引到MAIN实用
	private static void setGuideAreaUI(int eventID, String msg){
		// UI type 3's window 302 carries a Vector of Integer event ids that runs parallel to its
		// children. The index of the matching id selects the child, and eventID -1 matches only if
		// -1 is stored in that vector.
		UIHandler ui = UIHandler.getUIByType(3);
		if(ui == null)	return;
		GWindow win = (GWindow)ui.getGWidgetByEventType(302);
		if(win == null || win.getObj() == null || !(win.getObj() instanceof Vector))return;
		GWidget widget = null;
		Vector eventIDs = (Vector)win.getObj();
		Integer e;
		for(int i=0; i<eventIDs.size(); i++){
			e = (Integer)eventIDs.elementAt(i);
			if(e != null && e.intValue() == eventID){
				widget = win.getJavaChild(i);
				break;
			}
		}

		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
		setGuideRect(x, y, w, h);
	}

	//指引所有组件在UI上匹配type 只能保证type 前2位 UI类型上唯一事件类型
	private static void setGuideGwidgetUI(int uiType,int eventID, String msg){
		// Finds the widget by event id anywhere in the given UI, so the id must be unique within
		// that UI.
		UIHandler ui =  UIHandler.getUIByType(uiType);
		if(ui == null) return;
		GWidget widget = ui.getGWidgetByEventType(eventID);
		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
		setGuideRect( x, y, w, h);
	}
	/**
	 * 指引任务面板
	 * 该指引都保持在任务面板上因此不需要从外添加组件
	 */
	private static void setGuideMissionMenu(String msg){
		// Targets the first child of window 3209 in UI type 32. The arrow points at its bottom
		// edge.
		UIHandler ui = UIHandler.getUIByType(32);
		if(ui != null){
			int eventType = 3209;
			GWindow window = (GWindow)ui.getGWidgetByEventType(eventType);
			if(window != null){
				GWidget widget = window.getJavaChild(0);
				if(widget != null){
					int x = widget.getAbsX();
					int y = widget.getAbsY();
					int w = widget.getW();
					int h = widget.getH();
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
					setGuideRect( x, y, w, h);
				}
			}
		}
	}

	/**
	 * 指引商店物品
	 */
	private static void setGuideShopItem(int itemID, int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(35);
		if(ui == null) return;
		GWidget widget = null;
		int arraw = 3;
		// A positive itemID searches window 3507's children for that item id; otherwise eventID
		// names the widget. The arrow is anchored at the bottom edge in both cases.
		if(itemID > 0){
			int eventType = 3507;
			GWindow win = (GWindow)ui.getGWidgetByEventType(eventType);
			if(win == null){
				return;
			}
			Item item = null;
			for(int i=0; i<win.getChildNum(); i++){
				GWidget child = win.getJavaChild(i);
				if(child != null && child.getObj() != null && child.getObj() instanceof Item){
					item = (Item)child.getObj();
					if(item.id == itemID){
						widget = child;
						break;
					}
				}
			}
		}else{
			widget = ui.getGWidgetByEventType(eventID);
			if(eventID == 99){
				arraw = 3;
			}
		}
		if(widget != null){
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			guideFrame.doUpdateGuide(msg, x+w/2, (arraw==3)?(y+h):(y), arraw);
			setGuideRect( x, y, w, h);
		}
	}
	
	/**
	 * Returns at once when no guide step is active.
	 */
	public static void doGuide(){
		if(guideType == 0) return;
		int index = 0;
		boolean isPointScuess = false;
		// The hit test needs a located rectangle. Without one, no release is rejected or accepted.
		if(guideRect != null && guideRect.length >= 4){
			int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
			int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
			// The code treats -1 coordinates as "no release this time". A tap outside the
			// rectangle is consumed, counted by guideError and ends this call.
			if(x!=-1 && y!=-1){
				if(!Tool.rectIn( guideRect[index], guideRect[index+1], guideRect[index+2], guideRect[index+3],
						x , y)){
					GameCanvas.cleanPointerKey();
					// The warning is added only when no prompt is queued, so repeated misses do
					// not stack messages.
					if(WorldMessage.isPromptEmtry()){
						WorldMessage.addPromptMsg("请按指引进行操作！");
					}
					guideError();
					return;
				}
				isPointScuess = true;
			}
		}

		// Each case closes the step with cleanGuide and then does one of three things. It saves
		// the guide's GUIDE_SET bit on a chain's first step, records the next pending action in
		// guideDoing, or starts the following step at once with setGuide. For example, a tap
		// inside type 2 (open bag) saves bit 2 and sets guideDoing to 1.
		if(isPointScuess){
			switch(guideType){
				case 1:
					cleanGuide();
					setGuideSetting( true, 1 );
					break;
				case 2:
					cleanGuide();
					setGuideSetting( true, 2 );
					guideDoing = 1;
					break;
				case 3:
					cleanGuide();
					guideDoing = 2;
					break;
				case 4:
					cleanGuide();
					guideDoing = 3;
					break;
				case 5:
					cleanGuide();
					guideDoing = 4;
					break;
				case 6:
					cleanGuide();
					setGuide(7, null, false);
					break;
				case 7:
					cleanGuide();
					break;
				case 8:
					cleanGuide();
					setGuideSetting( true, 4 );
					break;
				case 10:
					cleanGuide();
					setGuideSetting( true, 64 );
					guideDoing = 6;
					break;
				case 11:
					cleanGuide();
					guideDoing = 7;
					break;
				case 12:
					cleanGuide();
					guideDoing = 8;
					break;
				case 13:
					cleanGuide();
					setGuide(14, null, false);
					break;
				case 14:
					cleanGuide();
					break;
				case 15:
					cleanGuide();
					setGuideSetting( true, 8 );
					guideDoing = 10;
					break;
				case 16:
					cleanGuide();
					guideDoing = 11;
					break;
				case 17:
					cleanGuide();
					guideDoing = 12;
					break;
				case 20:
					cleanGuide();
					setGuideSetting( true, 16 );
					guideDoing = 15;
					break;
				case 21:
					cleanGuide();
					guideDoing = 16;
					break;
				case 22:
					cleanGuide();
					setGuide(23, null, false);
					break;
				case 23:
					cleanGuide();
					guideDoing = 18;
					break;
				case 24:
					cleanGuide();
					break;
				case 25:
					cleanGuide();
					setGuideSetting( true, 32 );
					guideDoing = 20;
					break;
				case 26:
					cleanGuide();
					guideDoing = 21;
					break;
				case 27:
					cleanGuide();
					setGuide(28, null, false);
					break;
				case 28:
					cleanGuide();
					break;
				case 29:
					cleanGuide();
					setGuideSetting( true, 128 );
					guideDoing = 25;
					break;
				case 30:
					cleanGuide();
					break;
				case 31:
					cleanGuide();
					setGuideSetting( true, 512 );
					break;
				case 32:
					cleanGuide();
					setGuideSetting( true, 1024 );
					guideDoing = 26;
					break;
				case 33:
					cleanGuide();
					guideDoing = 27;
					break;
				case 34:
					cleanGuide();
					break;
				case 35:
					cleanGuide();
					setGuideSetting( true, 2048 );
					guideDoing = 28;
					break;
				case 36:
					cleanGuide();
					guideDoing = 29;
					break;
				case 37:
					cleanGuide();
					break;
				case 38:
					cleanGuide();
					setGuideSetting( true, 4096 );
					guideDoing = 31;
					break;
				case 39:
					cleanGuide();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 在指定地图上首次开启自动组队设置
	 *
	 */
	public static void doGuideAutoTeam()
	{
		// Runs once per guide mask. On map 24 without bit 256, it saves the bit first and then
		// enables setting 22033 through UIHandler.setSettingIndex. The new player setting is
		// applied locally and sent to the server.
		Player player = GameWorld.myPlayer;
		if(player != null){
			if(GameWorld.getCurMapID()==24 && !GameWorld.isGuideSetting(256)){
				GameWorld.setGuideSetting( true, 256);
				int settingIndex = UIHandler.setSettingIndex( player.getSetting(), 22033 );
				player.setSetting( settingIndex );
				Message msg = MsgHandler.createChangeSettingMessgae( settingIndex );
				MsgHandler.sendRequest( msg );
			}
		}
	}
	
	public static boolean isWorldSetting(int v){
		return (worldSetting & v) != 0;
	}
	
	public static void setWorldSetting(boolean flag, int v){
		worldSetting = Tool.setBit(flag, v, worldSetting);
	}

	public static void initSkillPlaySetting(){
		// Store flag 0x02 makes the CPU check run only once per store. Later logins keep whatever
		// player setting was chosen.
		if(GameStore.isFlagSetting(0x02) == false){
			GameStore.setFlagSetting(true, 0x02);
			final int MIN_LOW_CPU = 600000;
			// Text that fails to parse falls back to MIN_LOW_CPU + 1 = 600001, so an unreadable
			// frequency counts as not low. For example, "480000" is at or below 600000 and selects
			// the small skill play, which sets player bit 16384.
			int curCpu = Tool.parseInt(com.belteria.common.Tool.getCurCpuFreq(), MIN_LOW_CPU+1);
			boolean isSmallSkillPlay = (curCpu<=MIN_LOW_CPU);
			System.out.println("GameWorld.initSkillPlaySetting() curCpu="+curCpu+" isSmallSkillPlay="+isSmallSkillPlay);
			if(isSmallSkillPlay){
				GameWorld.setPlayerSetting(16384);
			}else{
				GameWorld.clearPlayerSetting(16384);
			}
		}
	}
	
	
	/**
	 * 获取当前手机型号
	 * @return df@[机型]
	 */
	public static String getHandset(){
		String tempStr = "df@";
		return tempStr+com.belteria.common.Tool.getPhoneModel();
	}
	
	/**
	 * 获取游戏用户ID
	 * 	游戏角色ID
	 * 	当角色不存在时为-1
	 */
	public static int getPlayerID(){
		return myPlayer != null ? myPlayer.getId(): -1;
	}
	
	public static boolean isPlayerSetting(int count){
		return myPlayer!=null && myPlayer.isSettingBit(count);
	}
	
	/**
	 * Changes the bit on the local player and then sends the whole setting value. Without a player
	 * nothing happens, and no request is sent.
	 */
	public static void setPlayerSetting(int count){
		if(myPlayer != null){
			myPlayer.setSettingBit(count);
			MsgHandler.sendRequest( MsgHandler.createChangeSettingMessgae( myPlayer.getSetting() ) );
		}
	}

	public static void clearPlayerSetting(int count){
		if(myPlayer != null){
			myPlayer.clearSettingBit(count);
			MsgHandler.sendRequest( MsgHandler.createChangeSettingMessgae( myPlayer.getSetting() ) );
		}
	}

	public static String getPlayerName() {
		return myPlayer!=null?myPlayer.getName():"";
	}


	public static int getPlayerLevel(){
		return myPlayer != null? (int)myPlayer.getLevel() :-1;
	}
	
	/**
	 * 20级及以上玩家才显示分解菜单
	 */
	public static boolean isShowResolveMenu(){
		// getPlayerLevel gives -1 without a player, so the menu is hidden then too. The level 20
		// here is the same value as RESOLVE_MENU_LEVEL.
		int level = getPlayerLevel();
		return !(level<20);
	}

	
	public static MyPet getPlayerPet()
	{
		if(myPlayer == null) return null;
		MyPet pet = (MyPet)myPlayer.getPet();
		if(pet == null) return null;
		// Links the pet to the bag item in slot 1 on first access. Slot 1 is the pet slot that
		// doQuickEquipPet and doEquipAction also use.
		if(pet.petItem == null && myPlayer.bag != null){
			pet.petItem = myPlayer.bag.getItem( 1 );
		}
		return pet;
	}
	
	public static void createMyPlayer(int id)
	{
		myPlayer = new Player();
		myPlayer.setId( id );
	}

	public static void createLoginNoticeListUI()
	{
		// Only the first notice is shown, and only when it has at least three fields. The first
		// two fields are passed to alertMessage.
		if(loginNoticeList != null && loginNoticeList.size() > 0)
		{
			String[] msg = (String[])loginNoticeList.elementAt( 0 );
			if(msg != null && msg.length >= 3)
				UIHandler.alertMessage( msg[0], msg[1] );
		}
	}


	public static void clearLoginNoticeList()
	{
		loginNoticeList = null;
	}

	public static boolean isHasUserName()
	{
		if(Tool.isNullText( username )) {}
		return true;
	}
	
	/************************************** 商店物品 BEGIN ***********************************************/
	public static boolean removeShopListItem(Vector itemList, int slotPos, int num)
	{
		// Acts on the first entry whose slot matches. It refuses when the quantity is too small
		// and removes the entry once the quantity reaches 0. For example, quantity 3 with num 3
		// becomes 0 and the entry is removed; num 4 returns false and changes nothing. No matching
		// slot also returns false.
		if(itemList == null)  return false;
		ShopItem shopItem = null;
		for(int i=0; i<itemList.size(); i++){
			shopItem = (ShopItem)itemList.elementAt(i);
			if(shopItem == null || shopItem.slotPos != slotPos) continue;
			//判断购买数量是否够
			if(shopItem.quantity < num ){
				return false;
			}
			shopItem.quantity -= num;
			if(shopItem.quantity <= 0){
				itemList.removeElement( shopItem );
			}
			return true;
		}
		return false;
	}
	/************************************** 商店物品 END ***********************************************/
	
	public static int getCurMapID(){
		int mapID = -1;
		if (gameMap != null) {
			mapID = gameMap.getMapID();
		}
		return mapID;
	}
	
	/************************************** 时装 BEGIN ***********************************************/
	public static short[] getSuit(int suitID){
		// A null result means this suit has not been fetched yet, which doItemGetSuit relies on
		// when it decides what to request.
		return (short[]) suitList.get(new Integer(suitID));
	}

	public static void addSuit(int suitID, short[] suitData){
		// Null data is not stored, so a suit id never maps to null inside the table.
		if (suitData != null) {
			suitList.put(new Integer(suitID), suitData);
		}
	}
	/************************************** 时装 END ***********************************************/

	
	/************************************** 怪物 BEGIN ***********************************************/
	
	public static Monster getMonster(int id){
		Object obj = monsterList.get(new Integer(id));
		return (obj==null)?null:(Monster)obj;
	}

	public static void addMonster(Monster monster){
		if(monster == null) return;
		Integer key = new Integer(monster.getId());
		monsterList.put(key, monster);
	}
	/************************************** 怪物 END ***********************************************/
	
	/************************************** Control BEGIN ***********************************************/

	/**
	 * 执行队列中第一个Control，执行完成后将其移除并返回其Stage。
	 * 
	 * 当为战场界面且设置了世界设置位2时返回0。
	 * 未完成时返回0。
	 * 
	 * @return
	 */
	public static int executeGlobalControlList(){
		// Only the head of the queue runs on each call. It is executed every call until it reports
		// status 2, and only then removed, so later controls wait behind it.
		int returnStage = 0;
		if (GameWorld.globalControlList != null
				&& GameWorld.globalControlList.size() > 0) {
			Control c = (Control) GameWorld.globalControlList.elementAt(0);
			c.execute();
			if (c.isStatus(2)) {
				globalControlList.removeElement(c);
				returnStage = c.controlStage;
				// While the battle stage is active and world bit 2 is set, a finished control's
				// stage is reported as 0.
				if (GameCanvas.isBattleStage()
						&& GameWorld.isWorldSetting(2)) {
					returnStage = 0;
				}
			}
		}
		return returnStage;
	}

	/**
	 * 添加全局Control。
	 * @param c
	 */
	public static void addGlobelControl(Control c){
		// Null controls are ignored, so the queue never holds a null entry added through here.
		if(c != null){
			GameWorld.globalControlList.addElement(c);
		}
	}
	
	public static boolean isHaveGlobelControl(int type){
		if (GameWorld.globalControlList != null){
			for (int i = 0; i < globalControlList.size(); i += 1) {
				Control control = (Control) globalControlList.elementAt(i);
				if (control != null && control.type == type) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/************************************** Control END ***********************************************/


	public static void changeStage(int newStage) {
		// Unless world bit 2 is set, queued controls of type 81 are removed before the new
		// stage-change control is appended.
		if (!GameWorld.isWorldSetting(2)) {
			Control.removeControlByType(globalControlList, 81);
		}
		Control c = Control.createChangeStage(newStage);
		GameWorld.addGlobelControl(c);
	}

	public static void clearAllData() {
		// Drops the player and map first, then chat and message queues, the global script objects,
		// resources and battle data. allClear then empties the NPC, model and monster tables, and
		// the world panel is released last. System.gc() only asks the VM to collect.
		Model.myHeadSprite = null;
		GameWorld.myPlayer = null;
		GameWorld.gameMap = null;
		clearUIData();

		GameWorld.playerEventList = new Vector();
		GameWorld.shopList = null;
		GameWorld.suitList.clear();

		ChatMsg.allChatMsg = new Vector();
		ChatMsg.tempTalkMsgList = new Vector();
		MsgHandler.allClear();

		/**
		 * 清除全局脚本数据
		 */
		GameCanvas.escort = null;
		GameCanvas.countryWar = null;
		GameCanvas.attackCity = null;

		ResourceHandler.allClear();
		GameCanvas.cleanBattleData();
		GameView.signSetBig = null;

		allClear();
		WorldPanel.gameworldPanelUI = null;

		System.gc();
	}

	public static void allClear() {
		NPC.clearHideNPCs();
		GameWorld.npcList = null;
		GameWorld.otherModels.clear();
		WorldPanel.myMoveVector.removeAllElements();
		// monsterList is recreated if null before it is cleared, so later addMonster and
		// getMonster calls always find a table.
		if (GameWorld.monsterList == null) {
			GameWorld.monsterList = new Hashtable();
		}
		GameWorld.monsterList.clear();
	}

	public static void addModel(Model p) {
		if (GameWorld.otherModels == null || p == null) {
			return;
		}
		// The local player is never stored in otherModels. getModel returns it directly when its
		// id is requested.
		if (GameWorld.myPlayer == null || p.getId() != GameWorld.myPlayer.getId()) {
			GameWorld.otherModels.put(new Integer(p.getId()), p);
		}
	}

	public static Model getModel(int id) {
		if (GameWorld.myPlayer != null && id == GameWorld.myPlayer.getId()) {
			return GameWorld.myPlayer;
		}
		return (GameWorld.otherModels == null ? null : (Model) GameWorld.otherModels
				.get(new Integer(id)));
	}

	public static void removeModel(int id) {
		if (GameWorld.otherModels != null) {
			GameWorld.otherModels.remove(new Integer(id));
		}
	}

	public static void logicOtherModels() {
		if (GameWorld.otherModels != null) {
			Enumeration en = GameWorld.otherModels.elements();
			while (en.hasMoreElements()) {
				Model m = (Model) en.nextElement();
				if (m != null) {
					m.logicPlayer();
				}
			}
		}
	}

	/**
	 * 检查NPC关联的任务状态,更新NPC可视列表.
	 */
	public static void checkNPCRelaMissions(boolean isWait) {
		// Convenience overload that does not reset NPC visible data.
		GameWorld.checkNPCRelaMissions(false, isWait);
	}

	public static void checkNPCRelaMissions(boolean isReset, boolean isWait) {
		// Hidden-NPC bookkeeping is cleared first, then each NPC re-derives its visibility from
		// mission state. With isReset, the visible data is rebuilt beforehand, monsters next to
		// the player are hidden and map arrow guides are dropped. Sprite requests are issued only
		// after visibility has been recomputed.
		NPC.clearHideNPCs();
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc != null) {
					if (isReset) {
						npc.resetVisibleData();
					}
					npc.checkRelaMissionVisible();
					npc.checkSetHidePlayer();
				}
			}

			if (isReset) {
				GameWorld.hideMonsterNearMyPlayer();
				if (gameMap != null) {
					gameMap.arrowGuideList = null;
				}
			}
			FragmentData.doMapSpriteRequest(isWait, false);
		}
	}

	public static void clearUIData() {

	}

	/**
	 * 逻辑NPC列表
	 */
	public static boolean logicNPCs() {
		// NPC logic is skipped while any UI is open or before the list and player exist. The
		// method returns false on every path.
		if (GameWorld.npcList == null || GameWorld.myPlayer == null || UIHandler.hasUI())
			return false;
		int length = GameWorld.npcList.length;
		NPC npc;
		for (int i = 0; i < length; i++) {
			npc = GameWorld.npcList[i];
			if (npc != null) {
				npc.logic();
			}
		}
		return false;
	}

	/**
	 * 地图上怪距离靠近我的范围内会隐藏一下.
	 */
	public static void hideMonsterNearMyPlayer() {
		if (GameWorld.npcList == null || GameWorld.myPlayer == null)
			return;
		int gx = GameWorld.myPlayer.getGx();
		int gy = GameWorld.myPlayer.getGy();
		for (int i = 0; i < GameWorld.npcList.length; i++) {
			NPC npc = GameWorld.npcList[i];
			// npcType 1 NPCs are also the ones handleNPCEvent turns into battle requests. Distance
			// is Manhattan, measured from the NPC's source cell: with the player at (10,5), a
			// source at (11,6) gives 1 + 1 = 2 and is hidden, while (12,6) gives 3 and stays
			// visible.
			if (npc != null && npc.npcType == 1) {
				int disX = Math.abs(gx - npc.sourceGx);
				int disY = Math.abs(gy - npc.sourceGy);
				if (disX + disY <= 2) {
					npc.hide(false);
				}
			}
		}
	}

	public static final void doJumpRebornMap() {
		// -1 is passed as the target map id; doJumpMap only rejects it if the current map id is
		// also -1.
		GameWorld.doJumpMap(-1);
	}

	public static final void doJumpMap(int mapID) {
		GameWorld.doJumpMap(mapID, false);
	}

	/**
	 * @param isMini
	 *            是否小地图跳转
	 */
	public static final void doJumpMap(int mapID, boolean isMini) {
		if (GameWorld.myPlayer == null)
			return;
		// A player in stall mode cannot jump, and a jump to the current map is ignored without a
		// request.
		if (GameWorld.myPlayer.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能跳图");
			return;
		}
		if (GameWorld.getCurMapID() == mapID) {
			return;
		}
		// The jump request is only stored in MsgHandler.jumpMapMsg here. Changing to stage 52 is
		// queued through changeStage, and the message is not sent by this method.
		MsgHandler.jumpMapMsg = MsgHandler.createJumpMapMessage(mapID, 0);

		GameWorld.changeStage(52);
	}

	/**
	 * 设置地图NPC列表
	 */
	public static void setNPCList(NPC[] _npcList) {
		NPC.clearHideNPCs();
		// A null list becomes an empty array, so later loops see a non-null list. A real list also
		// gets NPC.initNPCListData.
		if (_npcList == null) {
			GameWorld.npcList = new NPC[0];
			return;
		}
		GameWorld.npcList = _npcList;
		NPC.initNPCListData(_npcList);
	}

	public static NPC[] getNPCList() {
		return GameWorld.npcList;
	}

	/**
	 * 取得地图NPC
	 */
	public static NPC getNpcByID(int _id, boolean isCheckVisible) {
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc == null)
					continue;
				// With isCheckVisible, hidden NPCs are skipped even when their id matches, and the
				// search continues to later entries.
				if (isCheckVisible && !npc.isVisible()) {
					continue;
				}
				if (npc.getId() == _id) {
					return npc;
				}
			}
		}
		return null;
	}

	public static NPC getNpcByID(int _id) {
		return GameWorld.getNpcByID(_id, false);
	}

	public static NPC getNPC(int gx, int gy) {
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc == null || !npc.isVisible())
					continue;
				// Type 8 NPCs match any cell inside their jump area; all other NPCs match only
				// their exact grid cell. Invisible NPCs never match.
				if (npc.npcType == 8) {
					if (npc.isInJumpMapArea(gx, gy)) {
						return npc;
					}
				} else {
					if (gx == npc.getGx() && gy == npc.getGy()) {
						return npc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 地图上显示的NPC,点击处理
	 * 
	 * @param px
	 * @param py
	 */
	public static boolean handleNPCMouse(int px, int py) {
		if (GameWorld.npcList != null) {
			int[] touch;
			NPC npc;
			int length = GameWorld.npcList.length;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				// Scans in array order and stops at the first enabled, visible NPC whose touch
				// rectangle contains the tap and whose event was handled, so earlier entries win
				// when rectangles overlap. The touch rectangle is passed to
				// GameView.setPointerNPC.
				if (npc != null && npc.isVisible() && npc.isEnable()) {
					touch = NPC.getNPCTouch(npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h,
							true);
					if (Tool.rectIn(touch[0], touch[1], touch[2],
							touch[3], px, py)) {
						if (GameWorld.handleNPCEvent(npc)) {
							GameView.setPointerNPC(touch[0], touch[1],
									touch[2], touch[3]);
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	public static boolean handleNPCEvent(NPC npc) {
		if (npc == null)
			return false;
		// npcType 4 never reacts. An NPC with tab status 65536 is refused until the default NPC
		// image has loaded; the "loading" alert appears only for key input.
		if (npc.npcType == 4)
			return false;
		if (npc.isTabStatus(65536) && GameView.defaultNpcImg == null) {
			if (UIHandler.isKey) {
				UIHandler.alertMessage("加载中，请稍候！");
			}
			return false;
		}
		// Type 1 asks for a battle with its first battle group, and all other types go to
		// NPC.doNpc. Both paths return true, including a type 1 NPC with no battle ids.
		if (npc.npcType == 1) {
			if (!Tool.isArrayIndexOutOfBounds(0, npc.battleID)) {
				GameWorld.doAskBattle(npc.battleID[0], npc.getId());
			}
		} else {
			NPC.doNpc(npc);
		}
		return true;
	}

	public static Skill getSkillById(Vector skillList, int id, int level) {
		if (skillList == null)
			return null;
		Skill skill;
		for (int i = 0; i < skillList.size(); i++) {
			skill = (Skill) skillList.elementAt(i);
			if (skill == null)
				continue;
			if (skill.id == id && skill.level == level) {
				return skill;
			}
		}
		return null;
	}

	/**
	 * Groups rows by the integer parsed from column 1, keeping input order within each group. For
	 * example, rows [a,"3"], [b,"3"], [c,"7"] give {3: [row a, row b], 7: [row c]}. Null or empty
	 * rows are skipped.
	 */
	public static Hashtable createMonsterAIHash(Vector xlsDataList) {
		Hashtable hashtable = new Hashtable();
		if (xlsDataList != null) {
			String[] xlsData;
			int id;
			Integer key;
			Vector aiVector;
			for (int i = 0; i < xlsDataList.size(); i++) {
				xlsData = (String[]) xlsDataList.elementAt(i);
				if (xlsData == null || xlsData.length <= 0)
					continue;
				id = Tool.parseInt(xlsData[1]);
				key = new Integer(id);
				aiVector = (Vector) hashtable.get(key);
				if (aiVector == null) {
					aiVector = new Vector();
					hashtable.put(key, aiVector);
				}
				aiVector.addElement(xlsData);
			}
		}
		return hashtable;
	}

	/**
	 * 请求战斗
	 */
	public static void doAskBattle(int groupID, int npcID) {
		Message msg = MsgHandler.createBattleAskMsg(groupID, npcID);
		if (!MsgHandler.waitForRequest(msg)) {
		}
	}

	public static void processBattleAskMember(Message msg) {
		byte result;
		// A negative result byte is followed by an error string. Otherwise the wait count comes
		// first and then the map total, and they fill the two %U slots in the order total, wait
		// count.
		result = msg.getByte();
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else {
			byte waitNum = msg.getByte();
			short total = msg.getShort();
			String info = Utilities.manageString("本场战斗有一定难度，现时正为你自动分配队伍。\n\n现时本地图人数为/c990000%U/p人" + "\n目前还需要等待/c990000%U/p人"
					+ "\n\n如果等待时间过长，你可以尝试/c005500呼叫战友/p或/c005500呼叫好友/p",
					new String[] { total + "", waitNum + "" });
			UIHandler.updateDataToMenuMessageUI(info);
		}
	}

	public static void processBattleAsk(Message msg) {
		if (msg == null)
			return;
		byte result = msg.getByte();
		// A negative result shows the server's error, 0 does nothing, and a positive value opens
		// the waiting menu. The reply fields are read in order: wait count byte, total short, NPC
		// id byte, group id short.
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else if (result != 0) {
			byte waitNum = msg.getByte();
			short total = msg.getShort();
			byte npcID = msg.getByte();
			short groupID = msg.getShort();

			String info = Utilities.manageString("本场战斗有一定难度，现时正为你自动分配队伍。\n\n现时本地图人数为/c990000%U/p人" + "\n目前还需要等待/c990000%U/p人"
					+ "\n\n如果等待时间过长，你可以尝试/c005500呼叫战友/p或/c005500呼叫好友/p",
					new String[] { total + "", waitNum + "" });
			UIHandler.closeAllUI();
			Vector menuList = new Vector(), eventList = new Vector();
			Tool.addChoiceMenu(menuList, "呼叫战友", eventList, 25241);
			Tool.addChoiceMenu(menuList, "呼叫好友", eventList, 25242);
			Tool.addChoiceMenu(menuList, "单独挑战", eventList, 25243);
			Tool.addChoiceMenu(menuList, "退出等待", eventList, 25244);
			UIHandler uiHandler = UIHandler.createMenuMessageUI(info, menuList, eventList,
					(byte) 1, 6);
			// Group id, current map id and NPC id are kept in the menu's UIObject int slots for
			// the handlers of events 25241 to 25244.
			UIObject uiObj = UIObject.getUIObj(uiHandler);
			uiObj.intValue1 = groupID;
			uiObj.intValue2 = GameWorld.getCurMapID();
			uiObj.intValue3 = npcID;
			uiHandler.setStatusFlag(false, 16);
		}
	}

	/**
	 * 退出等待
	 */
	public static void doQuitBattleWait() {
		// Queued as a sync message instead of waited on, so leaving the queue does not block the
		// caller.
		Message msg = MsgHandler.createBattleCancleWaitMsg();
		MsgHandler.addSyncMessage(msg);
	}

	/**
	 * 异地战斗
	 */
	public static void doBattle(int groupID) {
		Message msg = MsgHandler.createEnterRemoteBattle(groupID);
		if (!MsgHandler.waitForRequest(msg)) {
		}
	}

	/**
	 * 进入观战
	 */
	public static void doBattleSeeInter(int targetID) {
		Message msg = MsgHandler.createFightSeeInterMsg(targetID);
		MsgHandler.waitForRequest(msg);
	}

	/**
	 * Walks backward from the end cell through neighbours whose searchStep is one less and
	 * prepends a direction byte each time, so the vector ends up ordered from start to end.
	 * Neighbours are tried left, right, up, down. The byte is 0 when the previous cell is at x-1,
	 * 1 at x+1, 2 at y-1 and 3 at y+1; a straight run from (2,2) to (4,2) yields [0, 0].
	 */
	private static void findPath(int gx, int gy, int endGx, int endGy, byte step,
			Vector moveVector) {
		int x = endGx, y = endGy;
		int leftX, rightX, upY, downY;
		while (step > 0) {
			step--;
			leftX = x - 1;
			rightX = x + 1;
			upY = y - 1;
			downY = y + 1;
			if ((leftX >= 0) && (gameMap.searchStep[y][leftX] == step)) {
				x = leftX;
				moveVector.insertElementAt(new Byte((byte) 0), 0);
				continue;
			}
			if ((rightX < gameMap.mapColumns) && (gameMap.searchStep[y][rightX] == step)) {
				x = rightX;
				moveVector.insertElementAt(new Byte((byte) 1), 0);
				continue;
			}
			if ((upY >= 0) && (gameMap.searchStep[upY][x] == step)) {
				y = upY;
				moveVector.insertElementAt(new Byte((byte) 2), 0);
				continue;
			}
			if ((downY < gameMap.mapRows) && (gameMap.searchStep[downY][x] == step)) {
				y = downY;
				moveVector.insertElementAt(new Byte((byte) 3), 0);
			}
		}
	}

	/**
	 * 搜路判断某方格是否可以走
	 */
	private static boolean canSearchCross(int dgx, int dgy, int endX, int endY,
			boolean isCheckNpc) {
		return gameMap.isCanPass(dgx, dgy);
	}

	/**
	 * 搜索某点到某点的路径,不能到达目的地的时候返回空列表.
	 */
	public static Vector searchPath(int gx, int gy, int endGx, int endGy, boolean isCheckNpc) {
		int next_x, next_y;
		byte step;
		Vector moveVector = new Vector();
		// Breadth-first flood from the start cell. searchStep holds each cell's distance (-1 means
		// unvisited after clearSearchTable), and nextSearchPosX/Y act as the FIFO queue indexed by
		// head and tail. An empty vector comes back when the start is off the map, the end cannot
		// be reached, or the start equals the end.
		if (gameMap == null || gx < 0 || gy < 0 || gx >= gameMap.mapColumns
				|| gy >= gameMap.mapRows)
			return moveVector;
		gameMap.clearSearchTable();
		tail = 0;
		head = 0;

		step = 0;
		gameMap.searchStep[gy][gx] = step;

		// Coordinates are queued as bytes and distances kept in a byte, so the search assumes both
		// fit in a byte.
		gameMap.nextSearchPosX[head] = (byte) gx;
		gameMap.nextSearchPosY[head++] = (byte) gy;

		int leftX, rightX, upY, downY;
		while (head > tail) {
			next_x = gameMap.nextSearchPosX[tail];
			next_y = gameMap.nextSearchPosY[tail++];
			// Each cell taken from the queue labels its unvisited passable neighbours with its own
			// distance + 1. Neighbours are queued in the order left, down, right, up.
			step = (byte) (gameMap.searchStep[next_y][next_x] + 1);

			leftX = next_x - 1;
			rightX = next_x + 1;
			upY = next_y - 1;
			downY = next_y + 1;

			// 左
			if (leftX >= 0 && canSearchCross(leftX, next_y, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[next_y][leftX] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (leftX);
				gameMap.nextSearchPosY[head++] = (byte) next_y;

				gameMap.searchStep[next_y][leftX] = step;
				// The end is tested only when a cell is first labelled, so it is found at its
				// shortest distance. findPath then rebuilds the route from that step count.
				if ((leftX == endGx && next_y == endGy)) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 下
			if (downY < gameMap.mapRows && canSearchCross(next_x, downY, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[downY][next_x] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (next_x);
				gameMap.nextSearchPosY[head++] = (byte) downY;

				gameMap.searchStep[downY][next_x] = step;
				if (next_x == endGx && downY == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 右
			if (rightX < gameMap.mapColumns
					&& canSearchCross(rightX, next_y, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[next_y][rightX] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (rightX);
				gameMap.nextSearchPosY[head++] = (byte) next_y;

				gameMap.searchStep[next_y][rightX] = step;
				if (rightX == endGx && next_y == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 上
			if (upY >= 0 && canSearchCross(next_x, upY, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[upY][next_x] == -1) {
				gameMap.nextSearchPosX[head] = (byte) next_x;
				gameMap.nextSearchPosY[head++] = (byte) upY;

				gameMap.searchStep[upY][next_x] = step;
				if (next_x == endGx && upY == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

		}

		return moveVector;
	}

	public static String[] getItemNameInfo(Vector itemList, boolean isEquip) {
		String[] itemInfo = new String[itemList.size()];
		for (int i = 0; i < itemInfo.length; i++) {
			Item item = (Item) itemList.elementAt(i);
			// Null entries get GameText 4; doItemProps_3 appends a null entry so the list has a
			// final "no selection" row. Equipment shows its required level, and other items show
			// the name, GameText 64 and the quantity.
			if (item == null) {
				itemInfo[i] = GameText.getText(4);
			} else {
				if (isEquip) {
					itemInfo[i] = item.name + "(" + item.reqLv + "级)";
				} else {
					itemInfo[i] = item.name + GameText.getText(64) + item.quantity;
				}
			}
		}
		return itemInfo;
	}

	public static Vector getCanEquipListByPos(byte pos) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		// Returns null when there is no player, no bag or no item type for this position.
		// Otherwise it returns a possibly empty list of items that can be worn there.
		Vector allType = PlayerBag.getTypeByEquipPos(pos);
		if (allType == null || allType.size() <= 0) {
			return null;
		}
		Vector typeList;
		// Weapon positions keep only the types for which bag.isSameWeaponType returns >= 0. Other
		// positions accept every type listed for the position.
		if (PlayerBag.isValidWeaponPos(pos)) {
			typeList = new Vector();
			for (int i = 0; i < allType.size(); i++) {
				Byte type = (Byte) allType.elementAt(i);
				if (type == null) {
					continue;
				}
				if (bag.isSameWeaponType(type.byteValue()) >= 0) {
					typeList.addElement(type);
				}
			}
		} else {
			typeList = allType;
		}

		Vector equitItem = new Vector();
		// Scans bag slots 30 to bagEnd, skipping items flagged as not operable and items whose
		// equip requirements the player fails.
		for (int i = 30; i <= bag.bagEnd; i++) {
			Item item = bag.store[i];
			if (item == null || item.isNotOperate())
				continue;
			for (int j = 0; j < typeList.size(); j++) {
				Byte itemtype = (Byte) typeList.elementAt(j);
				if (item.type == itemtype.byteValue()
						&& Item.isValidEquipRequire(player, item, null)) {
					equitItem.addElement(item);
				}
			}
		}
		return equitItem;
	}

	/**
	 * 穿上装备
	 */
	public static boolean doEquipAction(Player player, Item item) {
		return GameWorld.doEquipAction(player, item, -1, null);
	}

	/**
	 * 穿上装备
	 * 
	 * @param equipPos
	 *            装备位置
	 */
	public static boolean doEquipAction(Player player, Item item, int equipPos) {
		return GameWorld.doEquipAction(player, item, equipPos, null);
	}


	
	public static boolean doEquipAction(Player player, Item item,
			int equipPos,MyPet basePet) {
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
			
		}
		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		
		// Requirement failures write their reason into this buffer, and it becomes the alert text.
		StringBuffer errorInfo = new StringBuffer();
		if(!Item.isValidEquipRequire(player, item, errorInfo))
		{
			UIHandler.alertMessage(errorInfo.toString());
			return false;
		}
		
		// The sent sub-action is 9 for gear, 2 for pet items and 20 for time items.
		byte subAction = 9;
		if(item.isPetType())
			subAction = 2;
		else if(item.isTimeItem())
			subAction = 20;
		//属性面板类型，人物装备界面打开时不同
		byte attType = 0;
		UIListener listener = null;
		// While UI type 21 is open, attType 2 is sent and that UI's listener receives the
		// attribute update parsed from the reply.
		UIHandler wui = UIHandler.getUIByType(21);
		if(wui != null)
		{
			attType = 2;
			listener = wui.getListener();
		}
		
		Message msg = MsgHandler.createPlayerBagMessage(subAction,
				(byte) 1, (byte) -1, item, (byte)equipPos,attType);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		// The reply's own sub-action decides how the rest is parsed. A reply of 9 reads item-set
		// data and attributes, 2 reads pet data, and any other value parses nothing more.
		subAction = returnMsg.getByte();
		
		switch(subAction)
		{
		case 9:
			player.fromItemSetData(returnMsg);
			player.fromBytesByAttr(returnMsg, listener);
			break;
		case 2:
			MyPet pet = (MyPet)player.getPet();
			// Before the new pet data is read, the item in slot 1 records the current pet's level
			// in reqLv.
			Item petItem = player.bag.getItem(1);
			if(pet != null && petItem != null)
			{
				petItem.reqLv = pet.getLevel();
			}
			// With basePet, the reply is parsed into that existing object; otherwise a new pet is
			// built for the player. Either result becomes the player's pet.
			if(basePet != null)
			{
				pet = basePet;
				MyPet.fromBytesDetail(returnMsg, pet);
			}
			else
			{
				pet = MyPet.fromBytesMyPlayer(returnMsg,player);
			}
			if(pet != null)
			{
				pet.refreshWorldSprite();
			}
			player.setPet(pet);
			
			break;
		}
		// The bag changes only after the server reply. A negative result from equipItem alerts the
		// player and returns false.
		int ret = player.bag.equipItem(item.slotPos);
		if (ret < 0) {
			UIHandler.alertMessage("无法装备该物品！");
			return false;
		}	
		// Icons are refreshed for non-pet replies. The pet path refreshed the pet's own sprite
		// above.
		if(subAction != 2)
			player.updateAndRefreshIcon();
		player.checkHP();
		UIHandler.updateWorldPlayerInfoUI();
		UIHandler.updateWorldIconPoint();
		return true;
	}
	
	public static final boolean doDelEquipAction(Player player,Item item)
	{
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
		}
		if(item == null)
			return false;
		// Items flagged as not operable, and anything in an equip slot, cannot be dropped. Pets
		// and gear get different titles and texts.
		if(item.isNotOperate())
		{
			UIHandler.alertMessage("摊位物品不能丢弃");
			return false;
		}
		
		short slot = item.slotPos;
		if(PlayerBag.isValidEquipPos(slot))
		{
			if(item.isPetType())
				UIHandler.alertMessage("逐出师门","出战宠物不能放生！");
			else
				UIHandler.alertMessage("丢弃装备","已装备物品不能丢弃,请先卸下装备！");
			return false;
		}
		// The confirmation must return 1. Any other answer leaves the item where it is.
		int ret = 1;
		if(item.isPetType())
		{
			ret = UIHandler.waitForTwiceSureUI("温馨提示", "您确定要将" + item.getNameInfo() + "逐出师门吗?", 3);
		}
		else
		{
			ret = UIHandler.waitForTwiceSureUI("温馨提示", "您确定要丢弃" + item.getNameInfo() + "吗?", 3);
		}
		if(ret != 1)
	        return false;
		
		byte subAction = 0;
		// With player status bit 8 the drop uses sub-action 20 and waits for the server. Otherwise
		// it is queued as a sync message and the item is removed at once, without a reply.
		if(player.isStatusBit(8))
			subAction = 20;
		Message msg = MsgHandler.createPlayerBagMessage(subAction,(byte) 4, item,(short) -1);
		
		if(subAction == 0)
			MsgHandler.addSyncMessage(msg);
		else
		{
			if(!MsgHandler.waitForRequest(msg))
				return false;
		}
		
		 player.bag.removeItem(slot);
		 player.checkHP();
		 return true;
	}

	/**
	 * 卸下装备或出战宠物
	 */
	public static boolean doUnEquipAction(Player player, Item item) {
		return doUnEquipAction(player,item,null);
	}
	public static boolean doUnEquipAction(Player player, Item item,MyPet basePet) {
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
			
		}

		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		if(item.isNotOperate())
			return false;
			
		
		
		// Sub-action 17 is for gear and 3 for pets. As in doEquipAction, attType 2 is sent while
		// UI type 21 is open.
		byte subAction = 17;
		if(item.isPetType())
			subAction = 3;
		
		//属性面板类型，人物装备界面打开时不同
		byte attType = 0;
		UIListener listener = null;
		UIHandler wui = UIHandler.getUIByType(21);
		if(wui != null)
		{
			attType = 2;
			listener = wui.getListener();
		}
		
		
		Message msg = MsgHandler.createPlayerBagMessage(subAction,
				(byte) 2, (byte) -1, item, (short)-1,attType);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		
		subAction = returnMsg.getByte();
		switch(subAction)
		{
		case 17:
			player.fromBytesByAttr(returnMsg, listener);
			break;
			
		case 3:
			
			// A pet reply carries a short that is skipped. The player's pet is then cleared, and
			// basePet's level is copied onto the item.
			returnMsg.getShort();
			player.setPet(null);
			if(basePet != null)
				item.reqLv = basePet.getLevel();
			
			break;
		}
		
		// unequipItem returns the bag slot the item moved to. A negative result means there was no
		// room, and the method returns false.
		int position = player.bag.unequipItem(item);
		if (position < 0) {
			UIHandler.errorMessage("无法卸下该装备，请检查背包空间是否足够！");
			return false;
		}	
		// For a pet, basePet is relinked to the item at its new bag position.
		if(subAction == 3 && basePet != null)
			basePet.petItem = player.bag.getItem(position);
		if(subAction != 3)
			player.updateAndRefreshIcon();
		player.checkHP();
		UIHandler.updateWorldPlayerInfoUI();
		UIHandler.updateWorldIconPoint();
		return true;
	}

	
	public static boolean doItemIdentify_1(UIHandler ui, Player player, Item item,UIHandler completeUI)
	{
		if(player == null)
			return false;
		if(player.isShopMode())
		{
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
		}
		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		// Only identifiable items are accepted, and not while they are equipped or flagged as not
		// operable.
		if(!item.isIdentifyItem())
			return false;
		if(item.isEquited())
		{
			UIHandler.alertMessage("解除装备后才可进行鉴定!");
			return false;
		}
		if(item.isNotOperate())
		{
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}

		
		short slotPos = item.slotPos;
		byte subAction =(byte) 5;
		Message msg = MsgHandler.createPlayerBagMessage(subAction, (byte) 5, item,(short) -1);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		
		subAction = returnMsg.getByte();
		String itemMessage = "";
		String leaveMessage = "";
		Item showItem = null;
		byte newItemNumLimit = 0;//新属性选择数量
		switch(subAction)
		{
		case 5:
			
			// Reply layout: new-attribute limit byte, used-scroll count byte and, when that count
			// is not 0, the scroll slot and an int that is skipped. The remaining scroll count is
			// then recounted from the bag for the message.
			newItemNumLimit = returnMsg.getByte();
			byte delNum = returnMsg.getByte();
			if(delNum != 0)
			{
				short identifySlot = returnMsg.getShort();
				returnMsg.getInt();
				b.removeBagItemByPos(identifySlot, delNum);
			}
			int leaveNum = b.getIdentifyScrollNum();
			leaveMessage = "剩余卷轴" + PowerString.makeColorString(leaveNum + "个",0) + "\n";
			// With limit 1 the reply carries a whole item, which is shown as a replacement offer.
			// The original item is not changed here.
			if(newItemNumLimit == 1)
			{
				showItem = Item.fromBytes(returnMsg);
				itemMessage =  showItem.getNameInfo(false) + "\n" + showItem.getDesc(player) +
						PowerString.makeColorString("确认要替换属性吗？", 0xff0000)
						+ "(继续鉴定不会替换原有属性)";
				break;
			}
			// With limit 2 a short and an int are skipped and the identified powers are read into
			// a clone. They are then copied straight onto the original item, so the result takes
			// effect without a further choice.
			if(newItemNumLimit == 2)
			{
				returnMsg.getShort();
				returnMsg.getInt();
				showItem = item.getClone();
				Item.fromIdentifyPowerBytes(showItem, returnMsg);
				itemMessage = PowerString.makeColorString("鉴定结果", 0)
				+"\n"
				+Item.getEquipCompareDesc(showItem, item, (byte)1);
				showItem.setItemPowerDataTo(item);
				
				break;
			}
			// Any other limit is parsed like limit 2 but only previewed. The player is asked
			// whether to replace the attributes, which doItemIdentify_2 carries out.
			returnMsg.getShort();
			returnMsg.getInt();
			showItem = item.getClone();
			Item.fromIdentifyPowerBytes(showItem, returnMsg);
			itemMessage = Item.getEquipCompareDesc(showItem, item, (byte)1)
			+PowerString.makeColorString("确认要替换属性吗？", 0xff0000) + "\n"
			+ "(继续鉴定不会替换原有属性)";
			break;
		 }
		UIHandler.updateWorldPlayerInfoUI();
		UITool.doRefreshEquipPopUI();
		
		itemMessage = leaveMessage + itemMessage;
		
		UIHandler.updateIdentifyMessageUI(ui, item, player, completeUI, showItem, newItemNumLimit, itemMessage);
		
		return true;
	}
	
	public static void doItemIdentify_2(UIHandler ui, Player player, Item item,Item showItem,byte returnSubAction,
			UIHandler completeUI)
	{
		if(player == null||item == null||showItem == null)
			return;
		
		// Sends the player's choice for the previewed identify result. A failed request changes
		// nothing locally.
		Message msg = MsgHandler.createIdentifyAsk(returnSubAction, item.slotPos, item.id, true);
		if (!MsgHandler.waitForRequest(msg)) {
			
			return;
		}

		String itemMessage = PowerString.makeColorString("鉴定结果", 0)
		+"\n"
		+Item.getEquipCompareDesc(showItem, item, (byte)1);
		// Choice 1 replaces the whole bag item with showItem and notifies layer 50. Other choices
		// copy only the power data onto the existing item.
		if(returnSubAction == 1)
		{
			player.bag.setItem(showItem, item.slotPos);
			if(ui != null)
				ui.notifyLayerAction(50);
		}
		else
		{
			showItem.setItemPowerDataTo(item);
		}
		UIHandler.updateIdentifyMessageUI(ui, item, player, completeUI, showItem, (byte)2, itemMessage);
		
	}
	
	
	public static  boolean doWorldUseSkill(Player player,Item item)
	{
		if(player == null || item == null)
			return false;

		if(!item.isSkillBook())
		{
			return false;
		}
		// power1 holds the skill id, powerValue1 the levels the book adds and powerValue2 the
		// level cap.
		int skillID = item.power1;
		int addlv = item.powerValue1;
		
		short skillItemPower2 = item.power2;
		int maxlv = item.powerValue2;
		int nowlv = player.getSkillLevelByID(skillID);;
		boolean islvUp = false;
		

		// For example, current level 8 with +3 and cap 10 gives 11 > 10, so the capped message is
		// built. At current level 10 the book is refused.
		if(nowlv + addlv > maxlv)
			islvUp = true;
		if(nowlv >= maxlv)
		{
			UIHandler.alertMessage("你的武功已经达到最高级,不需要继续学习。");
			return false;
		}

		
		// Asks the server for the skill at nowlv + addlv so its description can be shown.
		Message sendMsg = MsgHandler.createGetSkillInfo(skillID, nowlv + addlv,  player.getJob());
		
	    if(!MsgHandler.waitForRequest(sendMsg))
	    	return false;
	    Message returnMsg = MsgHandler.getReceiveMsg();
	    if(returnMsg == null)
	    	return false;
	    Skill skill = Skill.fromShopBytes(returnMsg);
	    if (skill == null) {
			return false;
		}
	    // Costs are zeroed on the displayed copy so the description shows no price.
	    skill.money1 = 0;
	    skill.money2 = 0;
	    skill.money3 = 0;
	      
    	String name = "";

    	// Actor type 4 gets an extra word in the prompt. That is the path where
    	// doWorldUseItemAction passes the pet as the user.
    	if(player.getType() == 4)
    		name = "徒弟";
    	
   
    	String info = "";
    	if(islvUp)
    	 {
    		info +=   skill.name
							+ "(" + "武功" + ")"
							+ "的最高等级为"
							+ maxlv + "级"
							+ "，"
			
							+ "目前你的"+name+"等级为"
							+ nowlv + "级"
							+ "，学习后将只能提升至" + maxlv + "级"
							+ "，" ;
		}
    	 else
    	 {
    		 info += "学习后" + skill.name
 							+ "将提至" + skill.level + "级"
 							+ "，" ;
		}
    	info += "是否继续？\n";
    	info += "\n";
    	info +=  skill.getDesc(player, true);
	    // True only when the player confirms. Nothing is learned here; the caller sends the use
	    // request afterwards.
	    return UIHandler.waitForTwiceSureUI("温馨提示",
				info,
				6)
				== 1;
	}
	
	public static boolean doWorldUseItemAction(Player player,Item item, boolean showSucessAlert)
	{
		return doWorldUseItemAction(player, item, showSucessAlert,null,null);
	}
    

    /**
     * 执行使用物品
     *
     * @param player 当前执行人
     * @param item 动作对象对应的物品
     * @param isSucessAlert 操作成功的提示是否使用默认的,如据测器
     * @param opeItem 操作该物品的物品
     * @param opePet 操作该物品的宠物,如果是null表示操作本人的背包
     */
    public static boolean doWorldUseItemAction(Player player, Item item, boolean isSucessAlert, Item opeItem, MyPet opePet) {

        // 自己没存
        if (player == null) {
            return false;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return false;
        }

        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("\u8be5\u7269\u54c1\u65e0\u6cd5\u64cd\u4f5c\uff01");
            return false;
        }

        // The item is looked up again in the bag by its slot, so a stale item object fails early
        // when its slot is empty.
        short itemPos = item.slotPos;
        Item useItem = bag.getBagItemBySlotPos(itemPos);
        if (useItem == null) {
            return false;
        }


        StringBuffer sb = new StringBuffer();
        if (!Item.isValidEquipRequire(player, useItem, sb)) {
            UIHandler.alertMessage(sb.toString());
            return false;
        }

        StringBuffer alertWinMsg = new StringBuffer();

        //校验使用条件
        if (!useItem.isCanUse(2)) {
            UIHandler.alertMessage("\u4e0d\u80fd\u5728\u4e16\u754c\u4e2d\u4f7f\u7528\uff01");
            return false;
        }


        // waitType picks the bag sub-action and whether the call blocks. The checks run in order,
        // so an item of several kinds takes the first; for example, a pet egg that is also a time
        // item uses 1. Items that match nothing keep 0.
        byte waitType = 0;
        if (item.isPetEgg()) {
            waitType = 1;
        } else if (item.isWorldBuffItem()) {//世界BUFF类物品
            waitType = 22;
        } else if (item.isSkillBook()) {       //技能书
            // A skill book used on a pet is checked against the pet, and the use stops unless
            // doWorldUseSkill was confirmed.
            Player usePlayer = player;
            if (opePet != null) {//如果是宠物操作
                usePlayer = opePet;
            }
            if (!doWorldUseSkill(usePlayer, item)) {
                return false;
            }
            waitType = 19;
        } else if (item.isChestItem()) {
            waitType = 4;
        } else if (item.isCountryBook()) {
            waitType = 8;
        } else if (item.isOpenStoreItem()) {
            waitType = 10;
        } else if (item.isPetAgeItem()) {
            waitType = 14;
        } else if (item.isPetResetItem()) {
            waitType = 13;
        } else if (item.isPetExpItem()) {
            waitType = 12;
        } else if (item.isPetEnergyItem()) {
            MyPet energyPet = opePet != null ? opePet : (MyPet) player.getPet();
            // An energy item is refused when the target pet's energy is already at its maximum.
            // The target is opePet, or the current pet when opePet is null.
            if (energyPet != null && energyPet.energy == energyPet.maxEnergy) {
                UIHandler.alertMessage("\u5f92\u5f1f\u7cbe\u529b\u503c\u5df2\u6ee1\uff0c\u65e0\u9700\u4f7f\u7528\uff01");
                return false;
            } else {
                waitType = 18;
            }
        } else if (item.isPlayerExpItem()) {
            waitType = 11;
        } else if (item.isRepairItem()) {
            waitType = 15;
        } else if (item.isTitleItem()) {
            waitType = 16;
        } else if (item.isArmyItem()) {
            waitType = 21;
        } else if (GameCanvas.gStage == 73
                || GameCanvas.gStage == 71
                || GameCanvas.gStage == 77
                || GameCanvas.gStage == 75
                || item.isTimeItem()) {
            // Time items, and any item used while the game is in one of the four listed stages,
            // use 20.
            waitType = 20;
        }

        short usePos = -1;
        byte useType = 0;
        // A given opeItem means the target is a pet's item. Its slot is sent, and useType -1 marks
        // the pet path.
        if (opeItem != null) {
            usePos = opeItem.slotPos;
            useType = -1;//宠物类
        }

        // Pet-only items with no target fall back to the item in slot 1 and the current pet.
        // Without them the use is refused.
        if (item.isOnlyPetCanUse() && usePos == -1) {//特定只宠物能用的物品,但是物品操作对象是null,说明是主角操作,这时要寻找出战徒弟操作
            opeItem = player.bag.getItem(1);
            opePet = (MyPet) player.getPet();
            if (opeItem == null || opePet == null) {
                UIHandler.alertMessage("\u4f60\u8fd8\u6ca1\u6709\u9009\u62e9\u51fa\u6218\u7684\u5f92\u5f1f!");
                return false;
            }
            usePos = opeItem.slotPos;
        }

        // Reset items used on a pet above level 1 need an extra confirmation.
        if (opePet != null && opePet.getLevel() > 1 && item.isPetResetItem()) {
            String text = "\u60a8\u7684\u5f92\u5f1f\u7b49\u7ea7\u4e3a" + opePet.getLevel() + "\u7ea7,\u8be5\u9053\u5177\u4f1a\u4f7f\u60a8\u7684/cff0000\u5ba0\u7269\u53d8\u4e3a1\u7ea7/p,\u60a8\u786e\u5b9a\u8981\u4f7f\u7528\u8be5\u9053\u5177\u5417?";
            if (UIHandler.waitForTwiceSureUI("\u9053\u5177\u63d0\u793a", text, 3) != 1) {
                return false;
            }
        }

        int tempInt = 0;
        String tempStr = "";
        
        Message sendMsg = MsgHandler.createPlayerBagMessage(waitType, (byte) 3, useType, item, usePos);
        // waitType 0 is sent asynchronously and one unit is removed at once. Failing to remove it
        // returns false even though the request is already queued.
        if (waitType == 0) {
            MsgHandler.addSyncMessage(sendMsg);

            int result = bag.removeBagItemByPos(itemPos, 1);
            if (result != 1) {
                return false;
            }

        } else {


            if (!MsgHandler.waitForRequest(sendMsg)) {
                return false;
            }

            Message receiveMsg = MsgHandler.getReceiveMsg();
            if (receiveMsg == null) {
                return false;
            }

            
            int result = 1;
            // Comparing against 21 exempts army items from this removal; case 21 removes them
            // itself. Every other blocking type removes one unit here, before the reply body is
            // parsed.
            usePos = 21;//军团道具在服务器确认成功后再扣除
            if (waitType != usePos) {
                result = bag.removeBagItemByPos(itemPos, result);
            }

            if (result != 1) {
                return false;
            }

            UIHandler petMerUI = UIHandler.getUIByType(63);
            // The reply body is dispatched on its own type byte, which can differ from waitType.
            byte succType = receiveMsg.getByte();
            switch (succType) {
                case 1:    //宠物蛋
                case 4:      //宝箱
                    byte deleteNum = receiveMsg.getByte();
                    if (deleteNum != 0) {//如果有删除操作,则先进行物品删除,否则后面的增加物品会造成背包问题
                        short soltPos = receiveMsg.getShort();
                        int itemIcon = receiveMsg.getInt();
                        bag.removeBagItemByPos(soltPos, deleteNum);
                    }

                    MsgHandler.processAddItemMsg(receiveMsg, 2);
                    alertWinMsg.append(receiveMsg.getMsgInfo());
                    // Only pet eggs then try doQuickEquipPet. It equips only when the pet slot is
                    // empty and exactly one pet item is in the bag.
                    if (succType == 1) {
                        doQuickEquipPet(player);//自动快速出战
                    }
                    break;

                case 16://称号
                    tempStr = receiveMsg.getString();
                    break;

                case 11://升级
                    MsgHandler.processUpLevelMsg(receiveMsg, player, alertWinMsg);
                    break;

                case 14:
                    if (opePet != null) {
                        // The received long is added to System.currentTimeMillis(), so ageTime
                        // holds an absolute clock value.
                        opePet.ageTime = receiveMsg.getLong() + System.currentTimeMillis();
                    }
                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 19: {//配置技能书
                    //新的SP值、精力值及学会的技能
                    short newSP = receiveMsg.getShort();
                    short newJingLi = receiveMsg.getShort();
                    Skill skill = Skill.fromBytes(receiveMsg);
                    if (skill != null) {
                        // useType 0 updates the player's skills and SP. -1 with a pet updates the
                        // pet's skills, SP and energy instead.
                        if (useType == 0) {
                            player.learnSkill(skill);
                            player.sp = newSP;
                            alertWinMsg.append("\u73a9\u5bb6\u6210\u529f\u5b66\u4e60\u6b66\u529f");
                        } else if (useType == -1 && opePet != null) {
                            opePet.learnSkill(skill);
                            opePet.sp = newSP;
                            opePet.energy = newJingLi;
                            alertWinMsg.append("\u5f92\u5f1f\u6210\u529f\u5b66\u4e60\u6b66\u529f");
                        }
                        //更新属性页面头像信息
                        UIHandler playerInfoUI = UIHandler.getUIByType(63);
                        if (playerInfoUI != null) {
                            PlayerInfoUIAction.initPlayerData(playerInfoUI, opePet);
                            playerInfoUI.notifyLayerAction(68);
                        }
                    }
                    break;
                }
                case 15: //修理装备
                    // tempInt keeps the amount repairEquip returns, for the success alert below.
                    tempInt = PlayerBag.repairEquip(myPlayer, (short) -1, false);
                    break;
                case 13://徒弟洗白蛋
                    Item.fromBytes(opeItem, receiveMsg);

                    // The old aptitude and growth values are saved before fromBytesDetail
                    // overwrites them, for the before-and-after text. Growth is displayed as value
                    // * 10 - 1 in both columns, for example 3 becomes 29.
                    int originalInti = opePet.inti;
                    int originalStrgrow = opePet.strgrow;
                    int originalCongrow = opePet.congrow;
                    int originalDexgrow = opePet.dexgrow;

                    MyPet.fromBytesDetail(receiveMsg, opePet);
                    PlayerInfoUIAction.initPlayerData(petMerUI, opePet);

                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }

                    UIHandler playerMenuUI = UIHandler.getUIByType(3);
                    if (playerMenuUI != null) {
                        playerMenuUI.close();
                    }
                    String msg = "\u5269\u4f59" + item.name + (int) (item.quantity) + "\u4e2a\n";
                    String info_inti = msg + "\u609f\u6027\uff1a" + MyPet.getPetStartString(originalInti) + " --> " + MyPet.getPetStartString(opePet.inti) + "\n";
                    String info_str = info_inti + "\u653b\u51fb\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalStrgrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.strgrow * 10) - 1) + "\n";
                    String info_con = info_str + "\u4f53\u8d28\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalCongrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.congrow * 10) - 1) + "\n";
                    String info_dex = info_con + "\u654f\u6377\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalDexgrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.dexgrow * 10) - 1);


                    Vector nameList = new Vector();
                    Vector eventList = new Vector();
                    Tool.addChoiceMenu(nameList, "\u8fd4\u56de", eventList, -1);
                    // The second menu entry's event value is the item's remaining quantity, not a
                    // fixed event id.
                    Tool.addChoiceMenu(nameList, "\u7ee7\u7eed\u4f7f\u7528" + item.name, eventList, item.quantity);


                    UIHandler ui = UIHandler.createAreaMessageWin(info_dex, Tool.getStringArrayByVector(nameList), eventList, UIAction.getUIActionInstance(), (byte) 62, petMerUI);
                    UIObject obj = UIObject.getUIObj(ui);
                    obj.setItem(item);
                    obj.setMyPet(opePet);
                    break;
                case 18://添加徒弟精力
                    UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f,\u5f92\u5f1f\u7cbe\u529b\u589e\u52a0");
                    opePet.energy = receiveMsg.getShort();
                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 12://添加徒弟经验
                    //解析徒弟奖励
                    MsgHandler.parsePetReward(receiveMsg, opePet, alertWinMsg);
                    //更新背包物品
                    Item.fromBytes(opeItem, receiveMsg);
                    UIObject updateUIObj = petMerUI != null ? petMerUI.getUIObject() : null;
                    if (updateUIObj != null) {
                        updateUIObj.setFlagStatusBit(false, (short) 16);
                    }

                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 22:
                    int hp = receiveMsg.getInt();
                    int hpMax = receiveMsg.getInt();
                    if (myPlayer != null) {
                        myPlayer.hp = hp;
                        myPlayer.hpMax = hpMax;
                    }
                    break;
                case 8://添加人物国家贡献
                    // Contribution rises locally by a fixed 100; no further reply fields are read
                    // for this type.
                    player.countryHonor = player.countryHonor + 100;
                    break;
                case 10://国家仓库
                    player.numStroe = receiveMsg.getByte();
                    break;
                case 21:

                    boolean isSuccess = receiveMsg.getBoolean();
                    alertWinMsg.append(receiveMsg.getString());

                    // Army items lose their unit only when the server reports success.
                    if (isSuccess) {//只有在成功后,才扣除物品
                        bag.removeBagItemByPos(itemPos, 1);
                    }
                    break;
                default:
                    break;
            }
        }

        // Runs on both the sync and the blocking path, after bag and pet updates.
        useItem.usePower(player);
        if (isSucessAlert) {
            // With isSucessAlert, the alert depends on the item kind: collected text for eggs,
            // skill books and army items, a fallback text for empty chests, the repair saving,
            // fixed texts for country books and titles, and the power description otherwise.
            if ((item.isPetEgg()) || item.isSkillBook() || item.isArmyItem()) {
                UIHandler.alertMessage(alertWinMsg.toString());
            } else if (item.isChestItem()) {
                String info = alertWinMsg.toString();
                if (Tool.isNullText(info)) {
                    info = "\u771f\u5012\u9709\uff0c\u7bb1\u5b50\u91cc\u4ec0\u4e48\u90fd\u6ca1\u6709\uff01/f01";
                }
                UIHandler.alertMessage("\u5f00\u542f\u5b9d\u7bb1\u83b7\u5f97", info, 6, true);
            } else if (item.isRepairItem()) {
                UIHandler.alertMessage("\u4fee\u7406\u88c5\u5907", "\u8eab\u4e0a\u6240\u6709\u88c5\u5907\u4fee\u7406\u6210\u529f,\u8282\u7701" + tempInt + Model.getMoneyText(10));
            } else if (item.isCountryBook()) {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", "\u60a8\u7684\u56fd\u5bb6\u6307\u4ee4\u4e66 +1\u3002\u4e2a\u4eba\u8d21\u732e\u5ea6 +100");
            } else if (item.isTitleItem()) {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", "\u83b7\u53d6\u65b0\u79f0\u53f7" + PowerString.makeColorString(tempStr, 427264));
            } else {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", useItem.getPowerDesc(), true);
            }
        }

        player.checkHP();
        UIHandler.updateWorldPlayerInfoUI();
        return true;
    }

    public static void doItemAttach_1_1(Player player, Item attachItem, UIHandler ui, String info) {
        // 自己没存
        if (player == null) {
            return;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return;
        }

        PlayerBag bag = player.bag;
        if (bag == null) {
            return;
        }

        // Lists the bag's gems that fit attachItem in a type-53 window parented to ui. The target
        // item is stored as that window's object for later events.
        Vector allList = bag.getAttachGemItemList(attachItem);
        if (allList == null || allList.size() <= 0) {
            UIHandler.alertMessage("\u60a8\u80cc\u5305\u4e2d\u4e0d\u5b58\u5728\u53ef\u4ee5\u9576\u5d4c\u8be5\u7269\u54c1\u7684\u5b9d\u77f3\uff01");
            return;
        }

        UIHandler showUI = UIHandler.createAreaMessageWin(null, null, allList, UIAction.getUIActionInstance(), (byte) 53, ui);
        if (showUI != null) {
            showUI.setObj(attachItem);
        }
        UIHandler.updateAttachMessageUI(showUI, player, info);
        UITool.doRefreshEquipPopUI();
    }

    public static void doItemAttach_1_2(Player player, Item attachItem, UIHandler ui, String info) {
        // 自己没存
        if (player == null) {
            return;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return;
        }

        String str = attachItem.getAttackInfo(attachItem);
        if (info != null) {
            str += "\n" + info;
        }
        // The "continue socketing" button is passed as null once attachDone reaches attachCount.
        // Choice 1 removes all gems and choice 2 continues socketing.
        boolean canAttach = true;
        if (attachItem.attachDone >= attachItem.attachCount) {
            canAttach = false;
        }
        int choice = UIHandler.waitForTwiceSureUI("\u5b9d\u77f3\u9576\u5d4c", str, "\u5168\u90e8\u62c6\u9664", canAttach ? "\u7ee7\u7eed\u9576\u5d4c" : null, 6);
        if (choice == 1) {
            doItemAttach_4(myPlayer, attachItem, ui);
        } else if (choice == 2) {
            doItemAttach_3(myPlayer, attachItem, ui);
        }

    }

    /**
     * 镶嵌宝石操作
     *
     * @param player
     * @param attachItem 被操作的装备
     * @param gemItem 使用的宝石
     * @param msgBuffer 镶嵌结果提示信息
     */
    public static boolean doItemAttach_2(Player player, Item attachItem, Item gemItem, StringBuffer msgBuffer) {
        // 自己没存
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (attachItem == null || gemItem == null) {
            return false;
        }

        // The target must accept gems and must not be flagged as not operable.
        if (!attachItem.isCanAttach()) {
            return false;
        }

        if (attachItem.isNotOperate()) {
            UIHandler.alertMessage("\u8be5\u7269\u54c1\u65e0\u6cd5\u64cd\u4f5c\uff01");
            return false;
        }
        
        short slotPos = gemItem.slotPos;

        UIHandler interfaceUI = null;
        UIListener pl = null;
        byte obeType = 0;

        // While UI type 21 is open, obeType 2 is sent and that UI's listener gets the attribute
        // update.
        interfaceUI = UIHandler.getUIByType(21);
        if (interfaceUI != null) {
            pl = interfaceUI.getListener();
            obeType = 2;
        }

        // Sends the target item together with the gem's bag slot.
        Message sendMsg = MsgHandler.createPlayerBagMessage((byte) 6, (byte) 6, (byte) -1, attachItem, slotPos, obeType);
        
        //等待服务器响应
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }

        //等待受网络消息
        Message receiveMsg = MsgHandler.getReceiveMsg();
        if (receiveMsg == null) {
            return false;
        }

        byte revType = receiveMsg.getByte();
        short addPowerValue = 0;
        // Only reply type 6 updates the item: power gain short, new gem count, power id as an
        // unsigned byte, value short, an optional consumed-gem removal, then player attributes.
        // Other types leave the item unchanged, but the message is still built.
        switch (revType) {
            case 6://镶嵌成功，更新物品基本信息
                addPowerValue = receiveMsg.getShort();
                attachItem.attachDone = receiveMsg.getByte();
                attachItem.attachPower = Tool.byte2short(receiveMsg.getByte());
                attachItem.attachValue = receiveMsg.getShort();

                byte deleteNum = receiveMsg.getByte();
                if (deleteNum != 0) {//如果有删除操作,则先进行物品删除,否则后面的增加物品会造成背包问题
                    short soltPos = receiveMsg.getShort();
                    int itemIcon = receiveMsg.getInt();
                    bag.removeBagItemByPos(soltPos, deleteNum);
                }
                player.fromBytesByAttr(receiveMsg, pl);
                break;
            default:
                break;
        }

        // Colour of the gem-count text: grade 2 for 1 to 3 gems, grade 4 for 4 to 6, grade 3 above
        // 6. For example, attachDone 5 uses grade 4.
        int color = Define.getGradeColor(2);
        if (attachItem.attachDone > 6) {
            color = 3;
            color = Define.getGradeColor(color);
        } else if (attachItem.attachDone > 3) {
            color = Define.getGradeColor(4);
        }


        if (msgBuffer != null) {
            String typeMsg = null;
            switch (attachItem.attachPower) {
                case 1:
                    typeMsg = "\u653b\u51fb";
                    break;
                case 5:
                    typeMsg = "\u654f\u6377";
                    break;
                case 3:
                    typeMsg = "\u4f53\u8d28";
                    break;
                case 25:
                    typeMsg = "\u547d\u4e2d";
                    break;
                case 26:
                    typeMsg = "\u56de\u907f";
                    break;
                case 27:
                    typeMsg = "\u81f4\u547d";
                    break;
                case 35:
                    typeMsg = "\u5438\u8840";
                    break;
                case 34:
                    typeMsg = "\u53cd\u51fb";
                    break;
                case 32:
                    typeMsg = "\u683c\u6321";
                    break;
                case 31:
                    typeMsg = "\u4f24\u5bb3\u51cf\u514d";
                    break;
                case 30:
                    typeMsg = "\u72b6\u6001\u62b5\u6297";
                    break;
                default:
                    break;
            }
            msgBuffer.append("\u606d\u559c\uff0c\u60a8\u6210\u529f\u9576\u5d4c\u4e86" + PowerString.makeColorString("\u7b2c" + attachItem.attachDone + "\u9897", color) + "\u5b9d\u77f3\uff01");
            msgBuffer.append("\n");
            msgBuffer.append("\u8fd9\u6b21\u7684\u9576\u5d4c\u4f7f" + typeMsg + "\u589e\u52a0" + PowerString.makeColorString(addPowerValue + "", 0xff0000) + "!");
        }



        // Icons are compared before and after updateIcon, so the world sprite is rebuilt only when
        // one of them changed.
        int icon1 = player.getIcon1();
        int icon2 = player.getIcon2();
        int icon3 = player.getIcon3();
        player.updateIcon();
        if (player.getIcon1() != icon1 || player.getIcon2() != icon2 || player.getIcon3() != icon3) {
            player.refreshWorldSprite();
        }

        player.checkHP();
        UIHandler.updateWorldPlayerInfoUI();

        if (interfaceUI != null) {
            interfaceUI.notifyLayerAction(84);
        }
        return true;

    }

	/** 宝石镶嵌：使用背包中第一个可镶嵌的宝石 */
	public static void doItemAttach_3(Player player, Item attachItem, UIHandler parentUI) {
		if (player == null || parentUI == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Vector itemList = bag.getAttachGemItemList(attachItem);
		if (itemList == null || itemList.size() <= 0) {
			UIHandler.alertMessage("您背包中不存在可以镶嵌该物品的宝石！");
			return ;
		}
		// Always uses the first gem the bag lists. After a success the gem list is fetched again,
		// and the attach window reopens with the result text only if gems remain.
		Item gemItem = (Item) itemList.elementAt(0);
		StringBuffer sb = new StringBuffer();
		boolean isSuccess = doItemAttach_2(myPlayer, attachItem, gemItem, sb);
		if (isSuccess) {
			itemList = bag.getAttachGemItemList(attachItem);
			if (itemList != null && itemList.size() > 0) {
				doItemAttach_1_1(player, attachItem, parentUI, sb.toString());
			}
		}
	}

	/** 拆除装备上镶嵌的所有宝石（拆除后宝石消失）
	 * @param parentUI
	 * @param attachItem
	 */
	public static void doItemAttach_4(Player player, Item attachItem, UIHandler parentUI) {
		if (player == null || parentUI == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		int confirmKey = UIHandler.waitForTwiceSureUI("拆除宝石", "即将拆除镶嵌在" + attachItem.getNameInfo() 
				+ " 上的所有宝石"
				+ PowerString.makeColorString("(" + Define.getPowerDesc(attachItem.attachPower, attachItem.attachValue) + ")", 427264)
				+ "！（/cff00d2拆除后宝石将消失/p）\n是否确认拆除？", 6);
		// After confirmation, sends message 12022 with the item slot and the attribute panel type
		// (2 while UI type 21 is open).
		if (confirmKey != 1) {
			return;
		}
		byte playerAttType = 0;
		UIHandler playerUI = UIHandler.getUIByType(21);
		UIListener listener = null;
		if (playerUI != null) {
			playerAttType = 2;
			listener = playerUI.getListener();
		}
		Message msg = new Message(12022);
		msg.putShort(attachItem.slotPos); 
		msg.putByte(playerAttType);
		if (!MsgHandler.waitForRequest(msg)) {
			return ;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return ;
		}
		// Applies the returned attributes and then zeroes the item's gem count, power and value
		// locally.
		player.fromBytesByAttr(msg, listener);
		attachItem.attachDone = 0;
		attachItem.attachPower = 0;
		attachItem.attachValue = 0;

		UITool.doRefreshEquipPopUI();
		UIHandler.updateWorldPlayerInfoUI();

		if (playerUI != null) {
			playerUI.notifyLayerAction(84);
		}
	}


	/** 设置道具界面信息 */
	public static void doItemProps_3(UIHandler uiHandler, Player player) {
		doItemProps_3(uiHandler, player, false);
	}

	/** 绑定世界内物品逻辑 */
	public static boolean doWorldItemBind(Player player, Item item) {
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		if (item == null) {
			return false;
		}
		if (item.isNotOperate()) {
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}		
		// Binding needs a confirmation that returns 1.
		int result = UIHandler.waitForTwiceSureUI("温馨提示", "是否绑定物品" + item.getNameInfo() + "？", 3);
		if (result != 1) {
			return false;
		}

		short slotPos = item.slotPos;

		// 通知服务器绑定
		Message requestMsg = MsgHandler.createPlayerBagMessage((byte) 7, (byte) 7, item, (short) -1);
		if (!MsgHandler.waitForRequest(requestMsg)) {
			return false;
		}
		// The bind powers listed come from the local item. The reply to the bind request is not
		// read.
		item.setBinded();
		StringBuffer sb = new StringBuffer();
		sb.append(item.getNameInfo() + "已成功绑定！");
		sb.append("\n");
		sb.append("获得绑定属性：");
		sb.append("\n");

		if(item.bindPower1 > 0){ // 绑定属性1
			sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, 
					item.bindPowerValue1), 427264) 
					+ "\n");
		}
		
		if(item.bindPower2 > 0){ // 绑定属性2
			sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, 
					item.bindPowerValue2), 427264));
		}

		// 提示通知
		UIHandler.alertMessage("温馨提示", sb.toString(),
				6, (byte) -1, true, true);
		return true;
	}

	/** 仓库列表操作 */
	public static boolean doStorageListAction(Player player) {
		if (player == null
				|| player.bag == null) {
			return false;
		}
		// The storage part of the bag is emptied before the request, so a failed request leaves it
		// empty.
		player.bag.clearStorageItem(); // 必须先清空
		Message msg = MsgHandler.createStorageListMsg();
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		// One count byte followed by that many serialized items, all handed to initBagItem
		// together.
		byte size = msg.getByte();
		Vector itemList = new Vector();
		for (int i = 0; i < size; i++) {
			Item item = Item.fromBytes(msg);
			itemList.addElement(item);
		}
		player.bag.initBagItem(itemList);
		return true;
	}

	/** 仓库操作（0取出，1存放） */
	public static boolean doStorageOpeAction(Player player, Item item, int opeType) {
		if (player == null
				|| player.bag == null) {
			return false;
		}
		if (item == null) {
			return false;
		}
		if (item.isNotOperate()) {
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}
		// Only 0 (take out) and 1 (put in) are accepted. The bag moves the item only after the
		// server reply.
		if (opeType != 0 && opeType != 1) {
			return false;
		}
		Message msg = MsgHandler.createStorageOperateMsg(opeType, item.slotPos);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false; 
		}
		switch (opeType) {
		case 0:
			player.bag.getItemByStorage(item);
			break;
		case 1:
			player.bag.putItemByStorage(item);
			break;
		}
		return true;
	}

	///////////////////////////////// 有关战斗
	
	/** 处理战斗结束 */
	public static void handleBattleEnd() {
		if (myPlayer != null) {
			PlayerBag bag = myPlayer.bag;
			if (bag != null) {
				bag.checkEquipTimeItem(); // 检测装备过期
			}
		}
	}

	
	
	/** 操作特调型商店（直接使用跳转方式即可）
	 */
	private static boolean doSpecialShop(short shopID, NPC npc) {
		// Shop ids in the 10000 range and 21000 to 21999 open a feature instead of a shop list. A
		// true result tells doBrowseShop to stop.
		if (shopID == 10027) {
			UIHandler.createHeroRank();
			return true;
		}
		if (shopID == 10026) {
			UIHandler.createBlessUI(null);
			return true;
		}
		if (shopID == 10025) {
			UIHandler.createAchieveManageUI();
			return true;
		}
		// These two ids store shopID and the NPC id in tempInt before opening the arena UI.
		if (shopID == 10021 || shopID == 10022) {
			GameWorld.shopID = shopID;
			tempInt = npc.getId();
			UIHandler.createAreanUI();
			return true;
		}
		if (shopID == 10023) { // 竞技场
			UIHandler.createAreanSortUI((byte) 0);
			return true;
		}
		// Ids 10030 to 10040 are passed unchanged to AttackCity.doEnterBigMap.
		if (shopID >= 10030 && shopID <= 10040) {
			AttackCity.doEnterBigMap(shopID);
			return true;
		}
		if (shopID == 10020) {
			UIHandler.createStallListUI();
			return true;
		}
		if (shopID == 10002) { // 开国
			GameForm gameForm = GameForm.createCountryNameForm("创建国家", "");
			// A cancelled name form returns false.
			Message msg = GameForm.waitForGameForm(gameForm);
			if (msg == null) {
				return false;
			}
			String countryName = msg.getString(); // 国家名
			Country.doCreateCountry(countryName);
			return true;
		}
		if (shopID == 10001) { // 修理装备
			doRepairEquip();
			return true;
		}
		if (shopID == 10007) { // 特殊码领取（礼包码领取）
			GameForm.createSpecialCodeForm("领取码");
			return true;
		}
		if (shopID == 10004) { // 设置复活点
			Message msg = MsgHandler.createSetRebornMapMsg(getCurMapID());
			MsgHandler.waitForRequest(msg);
			return true;
		}
		if (shopID == 10006) { // 离线列表
			Mission.doOffLineList(npc);
			return true;
		}
		if (shopID == 10008) { // 仓库
			UIHandler.createStorageUI((byte) 0, myPlayer);
			return true;
		}
		if (shopID == 10009) { // 仓库
			UIHandler.createStorageUI((byte) 1, myPlayer);
			return true;
		}
		if (shopID == 10010) { // 仓库
			UIHandler.createStorageUI((byte) 2, myPlayer);
			return true;
		}
		if (shopID == 10011) { // 进入国战
			CountryWar.doEnterWar(true);
			return true;
		}
		if (shopID == 10012) { // 国战宣战
			Country.doGetWarDeclareInfo();
			return true;
		}
		if (shopID == 10013) {
			CountryWar.doEnterWar(false);
			return true;
		}
		if (shopID == 10014) { // 军团集合
			UIHandler.createCountryArmyUI();
			return true;
		}
		if (shopID == 10015) { // 国战-军团管理
			UIHandler.createWarUnionUI();
			return true;
		}
		if (shopID == 10017) {//申请学徒
			doPartnerApply();
			return true;
		}
		if (shopID == 10018) {//删除学徒
			doPartnerDel();
			return true;
		}
		// Ids 21000 to 21999 are handed to the menu button handler as event ids.
		if (shopID >= 21000 && shopID <= 21999) {
			UIAction.doMenuButton(null, shopID, null);
			return true;
		}
		return false;
	}

	/** 浏览商店 */
	public static void doBrowseShop(final short shopID, NPC npc) {
		if (doSpecialShop(shopID, npc)) {
			return;
		}
		// After the special ids, the kind of shop decides the list: mercenary, combine, integral,
		// or an ordinary item shop fetched by id.
		if (Define.isSoldierShop(shopID)) {
			GameWorld.shopID = shopID;
			UIHandler.createMercenaryListUI((byte) 0);
		} else if (Define.isComposeShop(shopID)) {
			GameWorld.shopID = shopID;
			Vector shopList = doEnterCombinShop();
			if (shopList != null) {
				UIHandler.createShopItemUI(shopList, null, (byte) 0);
			}
		} else if (Define.isIntegralShop(shopID)) {
			GameWorld.shopID = shopID;
			Vector shopList = doGetIntegralShopList();
			if (shopList != null && shopList.size() > 0) {
				UIHandler.createShopItemUI(shopList, null, (byte) 0);
			}
		} else {
			openShopItem(shopID);
		}
	}

	/** 打开物品商店并显示界面 */
	public static final void openShopItem(final short shopID) {
		// shopID is set only once a non-empty list has arrived. Missing suit data is requested
		// before the shop UI opens.
		Vector shopList = getShopItemList(shopID);
		if (shopList == null) {
			return;
		}
		GameWorld.shopID = shopID;
		doItemGetSuit(shopList);
		UIHandler.createShopItemUI(shopList, null, (byte) 0);
	}

	/** 获取商店物品列表
	 */
	public static Vector getShopItemList(final short shopID) {
		Message msg = MsgHandler.createItemShopListMsg(shopID);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// The count byte is read as unsigned, allowing up to 255 entries. 0 returns null instead
		// of an empty list.
		int size = msg.getByte() & 0xFF;
		if (size > 0) {
			Vector shopList = new Vector();
			for (int i = 0; i < size; i++) {
				ShopItem shopItem = ShopItem.fromBytesShopItem(msg);
				shopList.addElement(shopItem);
			}
			return shopList;
		} else {
			return null;
		}
	}

	/** 获取宠物可学习技能列表（从服务器读取）
	 */
	public static Vector getPetLearnSkillListForPlayer(MyPet pet, UIHandler uiHandler) {
		if (pet == null) {
			return null;
		}
		if (uiHandler == null) {
			return null;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return null;
		}
		// Message 14005 carries the pet id as a single byte.
		Message msg = new Message(14005);
		msg.putByte((byte) pet.getId());
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// A non-negative result is followed by a byte stored in tempInt. Each skill entry is
		// followed by its SP cost short, job byte, level byte and max level byte, read in that
		// order.
		byte result = msg.getByte();
		if (result >= 0) {
			tempInt = msg.getByte();
		} else {
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		byte size = msg.getByte();
		Vector skillList = new Vector();
		for (int i = 0; i < size; i++) {
			Skill skill = Skill.fromBytes(msg);
			skill.sp = msg.getShort(); // 需要的sp
			skill.reqJob = msg.getByte(); // 要求职业
			skill.reqLevel = msg.getByte(); // 要求等级
			skill.maxLevel = msg.getByte();
			skillList.addElement(skill);
		}
		tempList = skillList;
		return skillList;
	}

	/** 获取商店技能列表 
	 */
	public static Vector getShopSkillList(final int shopID) {
		Message msg = MsgHandler.createBrowseSkillShop((short) shopID);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// The reply repeats the shop id, which is skipped. A negative count carries an error
		// string, and 0 means nothing can be learned.
		msg.getShort(); // 商店ID
		byte num = msg.getByte();
		if (num < 0) {
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		if (num == 0) {
			UIHandler.alertMessage("武功所没有武功可以学习");
			return null;
		}
		tempInt = msg.getByte();
		Vector skillList = new Vector();
		for (int i = 0; i < num; i++) {
			Skill skill = Skill.fromShopBytes(msg);
			skill.maxLevel = msg.getByte();
			skillList.addElement(skill);
		}
		tempList = skillList;
		return skillList;
	}

	/** 处理物品套装（请求尚未获取的套装信息）
	 * @param itemList 需要判断的物品列表
	 */
	public static void doItemGetSuit(Vector itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return;
		}
		// The Hashtable serves as a set of distinct suit ids that are not cached yet. Ids <= 0
		// mean the item belongs to no suit.
		Hashtable reqSetHash = new Hashtable();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item != null) {
				int setID = item.getItemSetID();
				if (setID <= 0) {
					continue;
				}
				if (getSuit(setID) == null) {
					Integer key = new Integer(setID);
					reqSetHash.put(key, key);
				}
			}
		}
		if (reqSetHash.size() > 0) {
			byte[] reqIDList = new byte[reqSetHash.size()];
			int index = 0;
			Enumeration enumeration = reqSetHash.elements();
			while (enumeration.hasMoreElements()) {
				// Each id is sent as a single byte.
				int setID = ((Integer) enumeration.nextElement()).byteValue();
				reqIDList[index++] = (byte)setID;
			}
			Message msg = MsgHandler.createGetSuitInfoMsg(reqIDList);
			MsgHandler.addSyncMessage(msg);
			// Queued as a sync message with nextSyncTime reset to 0, so the request goes out on
			// the next sync pass rather than blocking here.
			MsgHandler.nextSyncTime = 0; // 立即发送
		}
	}

	/** 角色登出消息及处理 */
	public static void doLogOutMsg(byte logoutType, boolean isSend) {
		if (isSend) {
			Message sendMsg = MsgHandler.createPlayerLoginOutMsg(logoutType);
			// When sending, type 1 waits and returns without the local step, while type 3 waits
			// and then continues to it.
			switch (logoutType) {
			case 1:
				MsgHandler.waitForRequest(sendMsg);
				return;
			case 3:
				MsgHandler.waitForRequest(sendMsg);
				break;
			}
		}
		// Locally, types 1 (only when not sent) and 4 return to the player list, and 3 and 5 close
		// all UI and the socket and change to stage 5. Other types change nothing locally.
		switch (logoutType) {
		case 1:
		case 4:
			UIAction.doPlayerListUIMsg();
			break;
		case 3:
		case 5:
			UIHandler.closeAllUI();
			MsgHandler.closeSocketConnection();
			changeStage(5);
			break;
		}
	}
	
	/** 特殊码输入
	 */
	public static boolean doSpecialCode(String code) {
		Message msg = MsgHandler.createSpecialCodeMsg(code);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		boolean isHaveMail = msg.getBoolean();
		if (isHaveMail) {
			UIHandler.alertMessage("操作成功，请到邮箱领取奖励！");
		}
		return true;
	}

	/** 修理装备 */
	public static void doRepairEquip() {
		if (myPlayer == null) {
			return;
		}
		// repairEquip is called with true to build the cost shown in the prompt, and with false
		// once the server has returned the new balance of money type 10.
		short repaitPos = -1;
		int isSure = UIHandler.waitForTwiceSureUI("修理装备",
				"修理所有身上装备需要" + PowerString.makeColorString(PlayerBag.repairEquip(myPlayer, repaitPos, true)
				+ Model.getMoneyText(10), 16711680) + ",确认要修理吗？");
		if (isSure != 1) {
			return;
		}
		Message msg = new Message(12019);
		msg.putShort(repaitPos);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		int money = msg.getInt();
		myPlayer.setMoneyByType(10, money);
		PlayerBag.repairEquip(myPlayer, repaitPos, false);
		UIHandler.updateWorldIconPoint();
		UIHandler.alertMessage("身上装备全部修理成功!");
	}

	/** 使用背包整理功能 */
	public static boolean doRefurseBag(UIHandler uiHandler) {
		if (myPlayer == null) {
			return false;
		}
		
		// Returns true both when stall mode refuses and when the request fails. It returns false
		// only without a player.
		if (myPlayer.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能整理背包");
			return true;
		}
		
		Message sendMsg = MsgHandler.createBagRefreshMsg();
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return true;
		}
		myPlayer.bag.refreshBag();
		UIHandler.updatePlayerEquipUI(uiHandler, false);
		return true;
	}

	/** 道具使用（对出战徒弟打开道具选择窗口）
	 */
	public static void doItemProps_1(Player player, byte subType, Item useItem, MyPet usePet, UIHandler parentUI) {
		if (player == null || usePet == null) {
			return;
		}
		// Only the player's current pet may have items used on it.
		if (player.getPet() != usePet) {
			UIHandler.alertMessage("未出战徒弟无法操作道具！");
			return;
		}
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			UIHandler.alertMessage("你的背包为空！");
			return;
		}
		Vector itemList = bag.getCanUsePetItemList();
		if (itemList == null || itemList.size() == 0) {
			UIHandler.alertMessage("背包无可用道具！");
			return;
		}

		// The window records the target pet and item in its UIObject; doItemProps_2 reads both
		// back when an entry is chosen.
		UIHandler ui = UIHandler.createAreaMessageWin(null, null, null, UIAction.getUIActionInstance(), subType, parentUI);
		if (ui != null) {
			ui.setSubType(subType);
			ui.setParent(parentUI);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setMyPet(usePet);
			uiObj.setItem(useItem);
		}

		doItemProps_3(ui, player, true);
	}

	/** 设置道具界面信息
	 * @param isInit 是否为初次打开
	 */
	public static void doItemProps_3(UIHandler uiHandler, Player player, boolean isInit) {
		if (player == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Vector itemList = bag.getCanUsePetItemList();
		if (itemList == null || itemList.size() <= 0) {
			itemList = new Vector();
		}
		// A null entry is always appended, so the list has a cancel row even when no item
		// qualifies.
		itemList.addElement(null); // 增加一个空的 用于（取消选择）
		String[] menu = getItemNameInfo(itemList, false);
		String info = null;
		UIHandler.updateAreaMessageWindowInfo(uiHandler, info, menu, itemList, false);
		GWindow window = (GWindow) uiHandler
				.getGWidgetByEventType(302);
		Item selectItem = null;
		if (window != null) {
			// The row focused in window 302 picks the item whose description is shown.
			selectItem = (Item) itemList.elementAt(window.focusIndex);
		}

		if (selectItem != null) {
			// Skill books show their info text; other items show their power description and fall
			// back to info when it is empty.
			if (!selectItem.isSkillBook()) {
				info = selectItem.getPowerDesc();
			}
			if (Tool.isNullText(info)) {
				info = selectItem.getInfo() + "\n";
			}
			info = selectItem.getNameInfo() + "\n" + info;

			// The remaining-uses line appears only for stacks of more than one, and not on first
			// opening.
			if (selectItem.quantity > 1 && !isInit) { // 有使用次数
				String alertText = PowerString.makeColorString("\u5DF2\u4F7F\u7528(\u5269"
						+ (int) selectItem.quantity + ")", 16711680);
				UIHandler.updateAreaMessageTextAreaInfo(uiHandler, alertText, false);
				info += alertText;
			}
		} else {
			info = "背包无可用物品！";
		}
		UIHandler.updateAreaMessageTextAreaInfo(uiHandler, info,
				false);
	}

	/** 使用选中的道具，成功后刷新道具界面
	 */
	public static void doItemProps_2(UIHandler uiHandler, Item choiceItem) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return;
		}

		// The success alert appears only for the last unit of a stack, or always for chests and
		// skill books, so repeated use of a stack stays quiet. After a successful use the window
		// is refreshed.
		boolean isShowSucess = choiceItem.quantity == 1;
		if (choiceItem.isChestItem() || choiceItem.isSkillBook()) {
			isShowSucess = true;
		}
		if (doWorldUseItemAction(myPlayer, choiceItem, isShowSucess, uiObj.getItem(), uiObj.getMyPet())) {
			doItemProps_3(uiHandler, myPlayer);
		}
	}

    public static boolean doStallUpItem(Item item) {
        if (item == null) {
            return false;
        }
        // Bound items, a full stall of 24 entries, and players in a team are refused.
        if (item.isBinded()) {
            UIHandler.alertMessage("绑定物品无法上架！");
            return false;
        }
        if (shopList != null && shopList.size() >= 24) {
            UIHandler.alertMessage("摆摊上架物品已满!");
            return false;
        }
        if (myPlayer.isInTeam()) {
            UIHandler.alertMessage("组队状态下无法摆摊！");
            return false;
        }
        GameForm gf = GameForm.createPlayerShopSellForm(item.price > 0 ? (int) item.price : 1, item.quantity);
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        int moneyIconIndex = msg.getInt();
        int price = 0;
        try {
            // The price arrives as text. Non-numeric or non-positive values are refused with
            // separate alerts.
            price = Integer.parseInt(msg.getString());
            if (price <= 0) {
                UIHandler.alertMessage("价格不能小于零！");
                return false;
            }
        } catch (Exception e) {
            UIHandler.alertMessage("价格输入有误！");
            return false;
        }
        int quantity = msg.getInt();
        // The quantity is clamped to the stack: asking for 10 of a stack of 6 lists 6.
        if (quantity > item.quantity) {
            quantity = item.quantity;
        }
        if (shopList == null) {
            shopList = new Vector();
        }
        ShopItem shopItem = new ShopItem();
        // The listing is a ShopItem copy of the bag item's data. Money icons other than 8 and 10
        // leave it without a price.
        item.setItemDataTo(shopItem);
        shopItem.quantity = (short) quantity;
        // money attribute 8 sets money1, 10 sets money3
        switch (moneyIconIndex) {
            case 8:
                shopItem.money1 = price;
                break;
            case 10:
                shopItem.money3 = price;
                break;
        }
        shopList.addElement(shopItem);
        // The bag item is marked as selling; doStallDownItem clears that mark through the bag copy
        // at the same slot.
        item.setSelling(true);
        return true;
    }

    public static boolean doStallDownItem(Item item) {
        if (item == null) {
            return false;
        }
        if (shopList != null) {
            shopList.removeElement(item);
        }
        if (myPlayer != null && myPlayer.bag != null) {
            // The selling mark is cleared on the bag item at the listing's slot, not on the object
            // passed in.
            Item tempItem = myPlayer.bag.getItem(item.slotPos);
            if (tempItem != null) {
                tempItem.setSelling(false);
            }
        }
        return true;
    }

    public static boolean doStallChangePrice(Item item) {
        if (item == null) {
            return false;
        }
        if (!(item instanceof ShopItem)) {
            return false;
        }
        // The form opens with the listing's current money icon and price.
        GameForm gf = GameForm.createPlayerShopPriceForm(((ShopItem) item).getMoneyIconIndex(), ((ShopItem) item).getPrice());
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        // All three prices are reset first, so only the newly chosen currency carries a price.
        int moneyIconIndex = msg.getInt();
        int price = msg.getInt();
        ((ShopItem) item).money1 = 0;
        ((ShopItem) item).money2 = 0;
        ((ShopItem) item).money3 = 0;
        // money attributes 8, 9 and 10 select money1, money2 and money3
        switch (moneyIconIndex) {
            case 8:
                ((ShopItem) item).money1 = price;
                break;
            case 9:
                ((ShopItem) item).money2 = price;
                break;
            case 10:
                ((ShopItem) item).money3 = price;
                break;
        }
        return true;
    }

    public static boolean doStallStart(UIHandler uiHander) {
        Player player = myPlayer;
        if (player == null) {
            return false;
        }
        // Returns false when the player is already in stall mode or has listed nothing.
        if (player.isShopMode()) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        Vector items = shopList;
        if (items == null || items.isEmpty()) {
            UIHandler.alertMessage("开始摆摊", "请先选择物品摆摊！");
            return false;
        }
        String playerName = player.getName();
        GameForm gf = GameForm.createPlayerShopNameForm(playerName + "的摊位");
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        String shopName = msg.getString();
        Message msg2 = MsgHandler.createPlayerShopStartMsg(shopName, items);
        if (msg2 == null) {
            return false;
        }

        // Stall mode and the shop name are set only after the server accepts. Each listed item's
        // bag copy is then marked shop-locked.
        if (MsgHandler.waitForRequest(msg2)) {
            player.setShopMode(true);
            player.shopName = shopName;
            for (int i = 0; i < items.size(); i++) {
                Item item = (Item) items.elementAt(i);
                if (item != null) {
                    Item bagItem = bag.getItem(item.slotPos);
                    if (bagItem != null) {
                        bagItem.setShopLocked(true);
                    }
                }
            }
            UIHandler.alertMessage("开始摆摊", "摆摊已经开始，别人可以从您的摊位购买到您上架的商品！");
            UIHandler.updateWorldIconPoint();
            if (uiHander != null) {
                uiHander.notifyLayerAction(63);
            }
            return true;
        }
        return false;
    }

    /**
     * No local state changes here besides notifying the UI layer.
     */
    public static boolean doStallEnd(UIHandler uiHander) {
        Message msg = MsgHandler.createPlayerShopEndMsg();
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }
        if (uiHander != null) {
            uiHander.notifyLayerAction(63);
        }
        return true;
    }

    public static boolean doStallRecord() {
        Player player = myPlayer;
        // Outside stall mode only an alert is shown and false returned; an empty sales record gets
        // a fallback text.
        if (!player.isShopMode()) {
            UIHandler.alertMessage("你不是处于摆摊状态");
        } else {
            Message msg = MsgHandler.createPlayerShopRecordMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    String desc = MsgHandler.showPlayerShopRecordMsg(msg);
                    if (Tool.isNullText(desc)) {
                        desc = "你的摆摊物品还没有售出过!";
                    }
                    UIHandler.alertMessage("销售记录", desc, 20, true);
                    return true;
                }
            }
        }
        return false;
    }

    public static Object[] doGetStallList(UIHandler uiHandler, int pageSize, int pageNum) {
        if (uiHandler == null) {
            return null;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return null;
        }
        // Sends the UI object's intValue2 together with the page size and number. A negative error
        // code shows the server's text and returns null.
        int intValue2 = uiObject.intValue2;
        Message msg = MsgHandler.createStallListMsg(intValue2, pageSize, pageNum);
        if (!MsgHandler.waitForRequest(msg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        byte errorCode = msg.getByte();
        if (errorCode < 0) {
            UIHandler.errorMessage(msg.getString());
            return null;
        }
        int allSize = msg.getInt();
        byte size = msg.getByte();
        Vector playerList = new Vector();
        for (int i = 0; i < size; i++) {
            // Each seller becomes a display-only Model of type 3 whose three icon fields hold the
            // shop icon, the off sign and the name stroke.
            Model model = new Model((byte) 3);
            String playername = msg.getString();
            int playerUkey = msg.getInt();
            int shopIcon = msg.getInt();
            int shopOffSign = msg.getInt();
            int nameStroke = msg.getInt();
            model.setName(playername);
            model.setId(playerUkey);
            model.setIcon1(shopIcon);
            model.setIcon2(shopOffSign);
            model.setIcon3(nameStroke);
            model.refreshWorldSprite();
            playerList.addElement(model);
        }
        // Returns the page's sellers together with the total count, for paging.
        return new Object[]{playerList, new Integer(allSize)};
    }

    public static boolean doGetStrallItemListMsg(Model model) {
        if (model == null) {
            return false;
        }
        int modelID = model.getId();
        Message msg = MsgHandler.createPlayerShopItemListMsg(modelID);
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // shop name, not used here
        msg.getString();
        // The shop name is skipped; a count of 0 or less returns false without an alert.
        byte size = msg.getByte();
        if (size <= 0) {
            return false;
        }
        Vector items = new Vector();
        for (int i = 0; i < size; i++) {
            ShopItem shopItem = ShopItem.fromBytesPlayerShopItem(msg);
            // Listings from another player's stall are shown unlocked; suit data is requested
            // before the UI opens.
            shopItem.setShopLocked(false);
            items.addElement(shopItem);
        }
        if (items == null || items.size() <= 0) {
            UIHandler.alertMessage("没有摆摊物品了");
            return false;
        }
        doItemGetSuit(items);
        UIHandler.createShopItemUI(items, model, (byte) 1);
        return true;
    }

    public static boolean doStallBuy(Item item, UIHandler uiHandler) {
        if (item == null) {
            return false;
        }
        if (uiHandler == null) {
            return false;
        }
        // The quantity form appears only for stacks; a single item always buys 1.
        int quantity = 1;
        if (item.quantity > 1) {
            GameForm gf = GameForm.createPlayerShopBuyForm(item.name, item.quantity);
            Message msg = GameForm.waitForGameForm(gf);
            if (msg == null) {
                return false;
            }
            quantity = msg.getInt();
        }
        // The cost is checked as quantity times each currency price. For example, 3 items at
        // money1 50 need 150.
        if (item instanceof ShopItem) {
            int needMoney1 = quantity * ((ShopItem) item).money1;
            int needMoney2 = quantity * ((ShopItem) item).money2;
            int needMoney3 = quantity * ((ShopItem) item).money3;
            if (!Model.checkEnoughMoney(needMoney1, needMoney2, needMoney3)) {
                return false;
            }
        }
        UIObject uiObject = (UIObject) uiHandler.getObj();
        if (uiObject == null) {
            return false;
        }
        Vector itemList = uiObject.getPageObjList();
        Model model = uiObject.getModel();
        boolean result = ShopItem.doPlayerShopBuyMsg(model, item, quantity);
        if (!result) {
            return false;
        }
        // After a successful buy, the local listing is reduced and removed from the page list once
        // it reaches 0.
        item.quantity -= quantity;
        if (item.quantity <= 0) {
            itemList.removeElement(item);
        }
        UIHandler.alertMessage("成功买进摆摊物品" + item.getNameInfo() + GameText.getText(64) + quantity);
        uiHandler.notifyLayerAction(108);
        return true;
    }

    public static boolean doStallPetDetail(Item item, UIHandler uiHandler) {
        if (item == null) {
            return false;
        }
        if (uiHandler == null) {
            return false;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return false;
        }
        Model model = uiObject.getModel();
        if (model == null) {
            return false;
        }

        // A temporary Player with the seller's id owns the MyPet used for the lookup; params carry
        // the seller id and the item's slot.
        Player player = new Player();
        player.setId(model.getId());
        MyPet myPet = new MyPet(player);
        myPet.petItem = item;
        Object[] params = new Object[]{new Integer(model.getId()), new Short(item.slotPos)};
        boolean result = MyPet.doPetInfoMsg(myPet, 1, params);
        if (!result) {
            return false;
        }


        UIHandler.createPetInfoUI(myPet, uiHandler, params, (byte) 3);
        return true;
    }

    public static void doVesionCheck() {
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("连接失败，请稍候重试！");
                return;
            }
        }

        Message msg = MsgHandler.createCheckEditionMsg((byte) 1);
        MsgHandler.waitForRequest(msg);
    }

    public static void doLoginServer(byte action) {
        // The UCGameManager login must succeed first. isInit 2 and 0 only show a prompt, and any
        // other value starts UCGameManager.login and returns, so the caller must try again
        // afterwards.
        if (!UCGameManager.isLoginSuccess) {
            if (UCGameManager.isInit == 2) {
                WorldMessage.addPromptMsg("初始化失败，请检查网络！");
            } else if (UCGameManager.isInit == 0) {
                WorldMessage.addPromptMsg("正在初始化，请稍候重试！");
            } else {
                UCGameManager.login();
            }
            return;
        }
        if (!MsgHandler.openLoginServer()) {
            UIHandler.alertMessage("连接失败，请稍候重试！");
            return;
        }
        MsgHandler.loadingText = "连接服务器...";

        // Version check first. Action 1 registers with the temporary credentials and saves them
        // before the login request.
        Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        String temp_username = tempUsername;
        String temp_password = tempPassword;
        String temp_phone = tempPhoneNumber;
        if (action == 1) {
            msg = MsgHandler.createUserRegisterMsg(temp_username, temp_password, temp_phone);
            if (!MsgHandler.waitForRequest(msg)) {
                return;
            }
            username = temp_username;
            password = temp_password;
            phoneNumber = temp_phone;
            GameStore.saveSystem();
        }
        MsgHandler.loadingText = "正在登陆...";

        // The saved credentials are overwritten and stored only after the login succeeds.
        msg = MsgHandler.createUserLoginMsg(tempUsername, tempPassword);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        username = temp_username;
        password = temp_password;
        phoneNumber = temp_phone;
        GameStore.saveSystem();

        MsgHandler.loadingText = "加载区列表...";

        msg = MsgHandler.createAreaLineListMsg();
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        // Action 2 tries to enter the last server's player list directly. If that succeeds, the
        // stage change below is skipped.
        if (action == 2) {
            boolean result = UIAction.doPlayerListMsg(null, ServerInfo.getLastServerInfo(), true);
            if (result) {
                return;
            }
        }
        changeStage(6);
    }

    public static void doTourist(int sex, int classes, int hair) {
        if (!MsgHandler.openLoginServer()) {
            UIHandler.alertMessage("连接失败，请稍候重试！");
            return;
        }
        Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        // The server creates the account. The reply gives user name, password, ukey, session id
        // and a photo host, then the server info.
        msg = MsgHandler.createAutoCreatePlayer();
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return;
        }
        username = msg.getString();
        password = msg.getString();
        tempUsername = username;
        tempPassword = password;
        ukey = msg.getLong();
        sessionID = msg.getInt();
        String touristPhoto = msg.getString();
        MsgHandler.PHOTO_IP = touristPhoto;
        ServerInfo serverInfo = ServerInfo.fromTouristBytes(msg);
        GameStore.saveSystem();
        // Uses the first line of the returned server info.
        boolean result = UIAction.doPlayerListMsg(null, (ServerInfo) serverInfo.lineList.elementAt(0),
                false);
        if (!result) {
            return;
        }
        msg = MsgHandler.createAutoCreateActor(sex, classes, hair);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }

        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return;
        }
        // The id of the automatically created character is wrapped in a ListPlayer and entered
        // directly.
        int id = msg.getInt();
        ListPlayer player = new ListPlayer();
        player.setId(id);
        UIAction.doPlayerListEnterGame(player);
    }

    public static void setModelSetting(Model model, int type, boolean flag) {
        if (model == null) {
            return;
        }
        model.setTabStatus(flag, type);
        // Only these two tab bits also refresh the world icon points.
        if (type == 8192 || type == 262144) {
            UIHandler.updateWorldIconPoint();
        }
    }

    public static void checkOneKeyMissionFinish(boolean isCheckAutoMove) {
        // Skipped for team members, without a mission list, and, when isCheckAutoMove is set,
        // while the player is moving automatically.
        if (myPlayer == null || myPlayer.isMember()) {
            return;
        }
        if (isCheckAutoMove && myPlayer.isAutoMove()) {
            return;
        }
        Mission[] missionList = myPlayer.missionList;
        if (missionList == null) {
            return;
        }
        // prefer a completed one-key mission on the current map
        Mission oneKeyMission = null;
        // Looks for a completed one-key mission that has not been shown. A match on the current
        // map ends the search; otherwise the last match in the array is used.
        for (int i = 0; i < missionList.length; i++) {
            Mission mission = missionList[i];
            if (mission != null && mission.isOneKeyMission() && !mission.isOneKeyShow()
                    && mission.isComplete(myPlayer)) {
                oneKeyMission = mission;
                if (mission.mapId == getCurMapID()) {
                    break;
                }
            }
        }
        if (oneKeyMission == null) {
            return;
        }
        // Marked as shown before the UI opens, so the same mission is not offered again.
        oneKeyMission.setOneKeySHow();
        UIHandler.closeAllUI();
        if (!isCheckAutoMove) {
            myPlayer.clearAutoMoveList();
        }
        NPC.doMissionInfoView(myPlayer, oneKeyMission, null, (byte) 13);
    }

    public static int[] getMoneyArrayValue(int[] moneys) {
        return getMoneyArrayValue(moneys, Integer.MAX_VALUE);
    }

    public static int[] getMoneyArrayValue(int[] moneys, int maxValue) {
        int[] models = null;
        // Turns [type, amount] into three slots for money types 8, 9 and 10, passing 0 and
        // maxValue to Tool.sumValue as the bounds. For example, {9, 500} gives {0, 500, 0}. Other
        // types give all zeros, and arrays shorter than 2 give null.
        if (moneys != null && moneys.length >= 2) {
            int type = moneys[0];
            models = new int[3];
            // money attributes 8, 9 and 10 map to slots 0, 1 and 2
            switch (type) {
                case 8:
                    models[0] = Tool.sumValue(models[0], moneys[1], 0, maxValue);
                    break;
                case 9:
                    models[1] = Tool.sumValue(models[1], moneys[1], 0, maxValue);
                    break;
                case 10:
                    models[2] = Tool.sumValue(models[2], moneys[1], 0, maxValue);
                    break;
            }
        }
        return models;
    }

    public static boolean isNewPlayerEvent() {
        return playerEventList != null && !playerEventList.isEmpty();
    }

    public static boolean isShowPlayerEvent() {
        if (!isNewPlayerEvent()) {
            return false;
        }
        for (int i = 0; i < playerEventList.size(); i++) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            // Events whose byte0 is 100 do not count as showable.
            if (event != null && event.byte0 != 100) {
                return true;
            }
        }
        return false;
    }

    public static void addPlayerEvent(ObjectData event) {
        if (event == null) {
            return;
        }
        if (playerEventList == null) {
            playerEventList = new Vector();
        }

        // Removes index 19 while 20 or more entries exist and then inserts the newest at the
        // front, so the list never exceeds 20 (PLAYER_EVENT_MAX).
        while (playerEventList.size() >= 20) {
            playerEventList.removeElementAt(19);
        }
        playerEventList.insertElementAt(event, 0);
        UIHandler.updateWorldIconPoint();
    }

    public static void refreshPlayerEvent() {
        removePlayerEvent(-1);
        // The type -1 tourist reminder is removed and added again only when doModifyTourist still
        // applies at level 5 or above. It expires 86,400,000 ms, that is 24 hours, from now.
        if (doModifyTourist(false, true)) {
            ObjectData event = ObjectData.fromPlayerEventBytes(-1, 0, (byte) 101, System.currentTimeMillis() + 86400000L, "游客(推荐)", "修改账号信息", "", "");
            addPlayerEvent(event);
        }
        // Walks backward so that removals do not shift unvisited entries. It drops nulls, events
        // whose long0 time has passed, and types 1 to 3 whose model is no longer in the world.
        for (int i = playerEventList.size() - 1; i >= 0; i--) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            if (event == null) {
                playerEventList.removeElementAt(i);
            } else {
                if (System.currentTimeMillis() > event.long0) {
                    playerEventList.removeElement(event);
                } else {
                    byte type = event.byte0;
                    if (((type == 1) || (type == 2) || (type == 3))) {
                        Model model = getModel(event.int1);
                        if (model == null) {
                            playerEventList.removeElement(event);
                        }
                    }
                }
            }
        }
    }

    public static void removePlayerEvent(int type) {
        for (int i = 0; playerEventList != null && i < playerEventList.size(); i++) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            if (event == null) {
                continue;
            }
            // Removes only the first event with the given int0.
            if (event.int0 == type) {
                playerEventList.removeElement(event);
                break;
            }
        }
    }
		
		public static void doRelationFlyAction(Model model){
			if(model == null)
				return;
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer == null || myPlayer.bag == null)
				return;
			// Travelling to one's own partner uses doPartnerFly instead.
			if(myPlayer.partnerId == model.getId()){
				doPartnerFly();
				return;
			}
			boolean isok= MsgHandler.waitForRequest(MsgHandler.createRelationFly(model.getId()),
			      90,180);
			if(isok){
				Message msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					// A negative slot means failure and is followed by the reason. Otherwise one
					// item is removed from that slot.
					short slotPos = msg.getShort();		//道具位置,小于0表示失败
					if(slotPos < 0){
						UIHandler.alertMessage(msg.getString());
						return;
					}
					//减去道具
					myPlayer.bag.removeBagItemByPos(slotPos,1);
					UIHandler.closeAllUI();
					//然后根据内容转移位置
					byte type = msg.getByte();
					// Type 1 moves the player to the given grid cell, and type 2 hands the rest of
					// the reply to processDataBlockFlagMsg.
					if(type == 1){
						byte gx = msg.getByte();
						byte gy = msg.getByte();
						myPlayer.setPosition(gx,gy);
					}else if(type == 2){
						//定点移动的信息
						MsgHandler.processDataBlockFlagMsg(msg);
					}
					GameCanvas.setWorldShowMsg("温馨提示","传送成功");	 
				}
			}
		}
		
		/**
		 * 退出游戏功能
		 */
		public static void doQuitGame(){
			String askInfo = "您确定要退出游戏吗?";
			int sureIndex = UIHandler.waitForTwiceSureUI("离开游戏",askInfo,3);
			if(sureIndex == 1){
				GameCanvas.quitGameAndGoUrl(quitUrl);
			}
		}
		
		/**
		 * 是否为游客人物
		 */
		public static boolean isTouristActorName(Player player){
			return player != null && 
			       player.isStatusBit(2097152);
		}
		
		/**
		 * 是否游客的账号名称
		 */
		public static boolean isTouristPlayerName(String name){
			boolean result = false;
			try {
				if(Tool.isNullText(name)){
					result = false;
				}else{
					String s = name.toLowerCase();
					// For example, "GD123" lowers to "gd123" and counts as tourist, while "gdx1"
					// does not.
					if(!s.startsWith("gd")){
						result = false;
					}else{
						String tempStr = s.substring("gd".length());
						result = Tool.isNumberString(tempStr);
					}
				}
			} catch (Exception e) {
			}
			return result;
			
		}
		/**
		 * 游客检测功能
		 * 1.是否游客
		 * 2.游客则转向游客绑定功能
		 * 3.否则断开
		 */
		public static boolean checkTourist(){
			// Returns false only for non-tourists. For tourists it returns true whether or not the
			// player chooses to register.
			if(!doModifyTourist(false,false)){
				return false;
			}
			int askResult = UIHandler.waitForTwiceSureUI("游客注册",
					"游客账号不能操作该功能,需要先注册才能执行,是否注册?",
					3);
			if(askResult != 1){
				return true;
			}else{
				doModifyTourist(true,false);
			}
			return true;
		}
		
		
		/**
		 * 修改游客
		 */
		public static boolean doModifyTourist(boolean isCreateUI,boolean isLimitLevel){			
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer != null){
				final int LIMIT_LEVEL = 5;
				// The level limit applies only when there is a player; without one the checks
				// below still run.
				if(isLimitLevel && myPlayer.getLevel() < LIMIT_LEVEL){
					return false;
				}
			}
			//游客人物
			if(isTouristActorName(myPlayer)){
				if(isCreateUI){
					UIHandler.closeAllUI();
					String info = "你好,"+myPlayer.getName()+",请修改角色信息,将获取丰厚的奖品!";
					Vector menuList = new Vector();
					Vector eventList = new Vector();
					Tool.addChoiceMenu(menuList,"修改角色信息",eventList,
							21040);
					Tool.addChoiceMenu(menuList,"返回",eventList,-1);
					UIHandler.createAreaMessageWin(
							info,Tool.getStringArrayByVector(menuList),
							eventList,UIAction.getUIActionInstance()
							,(byte)59,null);
				}
				return true;
			}
			
			String oldUserName = username;
			//游客账号
			if(isTouristPlayerName(oldUserName)){
				// An already open type-60 window counts as handled, and no second one is created.
				if(UIHandler.getUIByType(-1,
						   60) != null){
				  return true; 	
			    }
				if(isCreateUI){
					if(GameCanvas.gStage == 60){
						UIHandler.closeAllUI();
					}
					String info = "你好,账号"+oldUserName+",请修改你的账户信息!";
					Vector menuList = new Vector();
					Vector eventList = new Vector();
					Tool.addChoiceMenu(menuList,"修改账号信息",eventList,
							21041);
					Tool.addChoiceMenu(menuList,"返回",eventList,-1);
					UIHandler.createAreaMessageWin(
							info,Tool.getStringArrayByVector(menuList),
							eventList,UIAction.getUIActionInstance()
							,(byte)60,null);					
				}
				return true;
			}
			return false;
		}
		/**
		 * 重新命名人物
		 */
		public static void doModifyActorName(){
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer == null){
				UIHandler.alertMessage("请先登录到游戏中!");
				return;
			}
			String oldName = myPlayer.getName();
			//游客人物
			if(isTouristActorName(myPlayer)){
				//修改角色名字
				GameForm gameForm = GameForm.createModifyActorName(oldName);
				Message formMsg = GameForm.waitForGameForm(gameForm);
				if(formMsg != null){
					String newName = formMsg.getString();
					if(Tool.isNullText(newName)){
						return;
					}
					Message msg = MsgHandler.createModifyActorName(newName);
					if(!MsgHandler.waitForRequest(msg)){
						return;
					}

					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						// A negative result shows the server text on an error window with sub-type
						// 101. Result 1 also carries level-up data.
						byte result = msg.getByte();
						if(result < 0){
							UIHandler.errorMessage(msg.getString()).
							setSubType((byte)101);
							return;
						}
						StringBuffer sb = new StringBuffer();
						if(result == 1){
							MsgHandler.processUpLevelMsg(msg,myPlayer,sb);
						}
						// On success the tourist status bit is cleared, then doModifyTourist(true,
						// ...) offers an account rename if the account name is still a tourist
						// name.
						myPlayer.setName(newName);
						//清除游客状态
						myPlayer.clearStatusBit(2097152);
						String info = "修改角色信息成功!\n"+sb.toString();
						//如果符合修改游客账号,则马上赐予机会
						doModifyTourist(true,false);
						UIHandler.alertMessage(info);
					}
				}
			}
		}
		/**
		 * 重新命名帐号
		 */
		public static void doModifyPlayerName(){
			String oldUserName = username;
			String oldPasswork = password;
			//游客账号名称
			if(isTouristPlayerName(oldUserName)){
				//修改账号名字
				GameForm gameForm = GameForm.createModifyPlayerName(oldUserName,oldPasswork);
				Message formMsg = GameForm.waitForGameForm(gameForm);
				if(formMsg != null){
					String newUserName = formMsg.getString();
					String newPasswork = formMsg.getString();
					if(Tool.isNullText(newUserName)){
						return;
					}
					if(Tool.isNullText(newPasswork)){
						return;
					}
					Message msg = MsgHandler.createModifyPlayerName(oldUserName,oldPasswork,
							newUserName,newPasswork);
					if(!MsgHandler.waitForRequest(msg)){
						return;
					}

					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						byte result = msg.getByte();
						if(result < 0){
							UIHandler.errorMessage(msg.getString()).
							setSubType((byte)102);
							return;
						}
						// The new credentials replace both the saved and the temporary fields and
						// are then stored.
						username = newUserName;
						password = newPasswork;
						tempUsername = username;
						tempPassword = password;
						GameStore.saveSystem();
						String info = "修改账号信息成功!";
						UIHandler.alertMessage(info);
					}
				}
			}
		}

		/**
		 * 绑定手机
		 */
		public static boolean doBindTelephone(){
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)4);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String message = msg.getString();
			UIHandler.alertMessage(message);			
			return true;
		}
		/**
		 * 绑定邮箱
		 */
		public static boolean doBindMail(){
			String oldUsername = username;
			String oldPassword = password;
			String oldTelephone = phoneNumber;
			//弹出获取邮箱的对话框
			GameForm gameForm = GameForm.createBindEmail(oldTelephone);
			// The form is prefilled with phoneNumber, and its result is saved back into
			// phoneNumber and tempPhoneNumber.
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String newTelephone = formMsg.getString();
			//发送绑定邮箱的请求包
			Message msg = MsgHandler.createBindMail(
					oldUsername,oldPassword,newTelephone);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//通知提交了申请,,,找邮箱
			phoneNumber = newTelephone;
			tempPhoneNumber = phoneNumber;
			GameStore.saveSystem();
			UIHandler.alertMessage(Utilities.manageString(
					"您的申请已提交，请在30分钟内登录邮箱进行下一步操作。\n您绑定的邮箱是/cff00d2%U/p!\n请谨记!",
					phoneNumber));
			return true;
		}
		/**
		 * 账号管理
		 */
		public static void doPlayerManage(){
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList,"返回",eventList,-1);	
			Tool.addChoiceMenu(menuList,"重置密码",eventList,
					21056);
			Tool.addChoiceMenu(menuList,"寻回账号",eventList,
					21057);
			Tool.addChoiceMenu(menuList,"修改密码",eventList,
					21059);
			Tool.addChoiceMenu(menuList,"解除绑定",eventList,
					21058);

			
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),eventList,-1,
					UIAction.getUIActionInstance(),(byte)75,null);

		}
		/**
		 * 重置密码
		 */
		public static boolean doResetPassword(){
			// Each recovery action opens the login connection if needed. The byte given to
			// createBindPhone differs per caller: 1 reset, 2 find, 3 cancel, 4 phone binding.
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)1);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createResetPassword(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String bindEmail = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createResetPassword(username,bindEmail))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请登录邮箱查看信息。");
			return true;
		}
		
		/**
		 * 寻回账号
		 */
		public static boolean doFindAccount(){
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)2);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createFindAccount(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String bindEmail = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createFindAccount(bindEmail))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请登录邮箱查看信息。");
			return true;
		}
		
		/**
		 * 修改密码 
		 */
		public static boolean doChangePassword(){
			GameForm gameForm = GameForm.createChangePassword();
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String password = formMsg.getString();
			String newPassword = formMsg.getString();
			
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			// Uses the rename request with an empty new name to change only the password.
			Message msg = MsgHandler.createModifyPlayerName(username,password,
					"", newPassword);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			byte result = msg.getByte();
			if(result < 0){
				UIHandler.errorMessage(msg.getString());
				return false;
			}else{
				// The saved password is updated only when the entered account is the current one.
				if(username != null && username.equals(GameWorld.username)){
					GameWorld.password = newPassword;
					tempPassword = newPassword;
					GameStore.saveSystem();
				}
				UIHandler.alertMessage("密码修改成功！");
				return true;
			}
		}
		
		
		/**
		 * 解除绑定
		 */
		public static boolean doCancelBind(){
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)3);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createCancelBind(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String password = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createCancelBind(username,password))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请在30分钟内登录邮箱进行下一步操作。");
			return true;
			
		}
		
		/**
		 * 锁定用户
		 */
		public static boolean doLockUser(boolean isLock){
			GameForm gameForm = GameForm.createLockUser();
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String bindPhone = formMsg.getString();
			
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			Message msg = MsgHandler.createLockPlayer(isLock,username,bindPhone);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请在30分钟内登录邮箱进行下一步操作。");
			
			return true;
		}
		
		/**
		 * 快速使用药水
		 */
		public static void doQuickAddHP(Player player){
			if(player == null)
				return;
			try {
				// Attributes 2 and 18 are compared as current and maximum HP. Nothing is used when
				// HP is already full.
				int hp = player.get(2);
				int hpMax = player.get(18);
				if(hp >= hpMax) {
					WorldMessage.addSystemChat("生命值满,不需要使用恢复物品");
					return;
				}

				//获取当前需要使用的道具
				Vector itemList = PlayerBag.getQuickHPItemVector(myPlayer);
				if(itemList != null && itemList.size() > 0){
					boolean isQuit = false;
					StringBuffer sb = new StringBuffer();
					// Uses items in list order, one unit at a time, until HP reaches the maximum,
					// a use fails, or the stack runs out. With 100/500 HP and potions restoring
					// 150 each, the third use reaches 550 and the loop stops. One summary line is
					// written per item tried.
					for(int i = 0 ; i < itemList.size() ; ++i){
						Item item = (Item)itemList.elementAt(i);
						if(item == null)
							continue;
						int num = 0;
						int maxNum = item.quantity;
						for(int j = 0 ; j < maxNum ; ++j){
							boolean isSuccess = doWorldUseItemAction(myPlayer,item,false);
							if(!isSuccess){
								isQuit = true;
								break;
							}
							int hp1 = player.get(2);
							++num;
							if(hp1 >= hpMax) {
								isQuit = true;
								break;
							}
						}
						sb.append("使用"+item.getNameInfo()+GameText.getText(64)+num+"\n");
						if(isQuit)
							break;
					}
					WorldMessage.addPointMsg(sb.toString());	
				}else{
					WorldMessage.addSystemChat("没有回血的物品");	
				}
			} catch (Exception e) {}
		}
		
		/**
		 * 快速装备宠物(要求一个宠物道具)
		 */
		public static boolean doQuickEquipPet(Player player){
			if(player == null)
				return false;
			PlayerBag bag = player.bag;
			if(bag == null)
				return false;
			// Acts only when slot 1 is empty and exactly one type-20 item is in slots 30 to
			// bagEnd. It returns true once it has tried to equip.
			if(bag.getItem(1) == null){
				Item petItem = null;
				int count = 0;
				for(int pos = 30 ; pos <= bag.bagEnd;++pos){
					Item item = bag.getItem(pos);
					if(item != null && item.type == 20){
						petItem = item;
						++count;
					}
				}
				if(count == 1){
					doEquipAction(player,petItem);
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		
		/**
		 * 获取移动速度
		 */
		public static byte getSpeed(Model m){
			if(m == myPlayer)
				return myMoveSpeed;
			//默认移动速度
			return 4;
		}
		
		
		public static void updateMyMoveSpeed(){
			if(myPlayer == null || myPlayer.bag == null)
				return;
			// Speed resets to 4 and is then taken from power 82 of the item in slot 14, capped at
			// 16 and used only when positive. For example, 20 becomes 16 and 0 leaves 4.
			myMoveSpeed = 4;		//设置默认移动速度	
			Item item =  myPlayer.bag.getItem(14);
			if(item != null){
				int powerValue = item.getPower1AndPower2(82);
				if(powerValue >= 16){
					powerValue = 16;
				}
				if(powerValue > 0){
					myMoveSpeed = (byte)powerValue;
				}
			}
		}
		
		/**
		 * 错误为跳转商店的操作,同时信息跳转
		 */
		public static void doErrorJumpShop(Message msg,int result){
			if(msg == null)
				return;
			// -110 carries an error text and a shop id and offers to open that shop. -112 carries
			// an item type for the buy window. Every other code shows the error text.
			if(result == -110){
				String errorString = msg.getString();
				short shopID = msg.getShort();
				int askResult = UIHandler.waitForTwiceSureUI("系统",
						errorString+"\n"+"是否进入商店购买?",
						3);
				if(askResult == 1){
					UIHandler.closeAllUI();
					GameWorld.doBrowseShop(shopID,null);
				}
				return ;
			}
			/**
			 * 缺少道具,转向道具购买
			 */
			if(result == -112){
				short typeID = msg.getShort();
				UIHandler.createJumpBuyItemUI(typeID);
				return;
			}
			String errorString = msg.getString();
			UIHandler.alertMessage(GameText.getText(14),errorString,true);

		}
		
		/**
		 * 是否为国家排名操作
		 */
		public static boolean isMyPlayerRank(byte type){
			if(myPlayer == null){
				return false;
			}
			byte rank = myPlayer.getCountryRank();
			// Type 1 accepts rank 1 only; type 2 accepts ranks 1 to 4.
			switch (type) {
			case 1:{
				return rank == 1;
			}
			case 2:{
				return rank == 1 || rank == 2|| rank == 3|| rank == 4;
			}
			}
			return false;
		}
		
		
		/**
		 * 查看buff效果
		 */
		public static void doViewMyPlayerBuffInfo(){
			if(myPlayer == null){
				return ;
			}
			if(!myPlayer.isPower()){
				UIHandler.alertMessage("身上没有BUFF效果！");
				return;
			}
			short powerID = myPlayer.power;
			short powerValue = myPlayer.powerValue;
			// Shown only when a description exists, in one colour for a positive value and another
			// otherwise.
			String info = Define.getPowerDesc(powerID,powerValue);
			if(!Tool.isNullText(info))
				UIHandler.alertMessage(PowerString.makeColorString(info,
					powerValue > 0 ?
					427264:
					16711680));				
		}
	
	public static void doAddFriend(UIHandler ui) {
		try {
			GameForm form = GameForm.createAddFriend();
			Message msg = GameForm.waitForGameForm(form);
			if (msg != null) {
				// Type 1 converts the entered text to an id with Define.getIdByAreaID; type 2 adds
				// by name. Exceptions show the input-format alert.
				byte type = msg.getByte();
				String info = msg.getString();
				Message sm = null;
				switch (type) {
				case 1:
					int targetID = Define.getIdByAreaID(info,getPlayerID());
					sm = MsgHandler.createRelationAddById((byte) 0, targetID);
					break;
				case 2:
					sm = MsgHandler.createRelationAddByName((byte) 0, info);
					break;
				}
				if (MsgHandler.waitForRequest(sm)) {
					UIHandler.alertMessage("添加好友成功");
					if (ui != null) {
						ui.notifyLayerAction(71);
					}
				}
			}
		} catch (final Exception ex) {
			UIHandler.alertMessage("输入出错,规格不符");
		}
	}
	
	public static boolean doItemIntegralOnUI(UIHandler ui,Item item,boolean isUp) {
		if (item == null) {
			return false;
		}
		if (tempList == null) {
			tempList = new Vector();
		}
		if (isUp) {
			// tempList serves as the resolve slot and holds at most 30 items. The item's integral
			// mark follows isUp in both directions.
			if (tempList.size() >= 30) {
				UIHandler.alertMessage("分解栏物品不能多于30个！");
				return false;
			}
			tempList.addElement(item);
		} else {
			tempList.removeElement(item);
		}
		item.setIntegral(isUp);
		if (ui != null) {
			ui.notifyLayerAction(60);
		}
		return true;
	}
	
	public static boolean doItemIntegral_1(UIHandler ui) {
		if (tempList == null || tempList.isEmpty()) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		int size = tempList.size();
		int total = 0;
		String info = "";
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				continue;
			}
			info += (item.getNameInfo() + "\n");
			total += item.price;
		}
		if (Tool.isNullText(info)) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		// The fee is half the summed prices with integer division: 150 + 75 = 225 gives 112.
		total /= 2;
		info = PowerString.makeColorString("注意装备分解后无法复原！",16711680)
		+"\n"+"需要收费："+PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT+total,0)+"\n"
		+"分解装备列表如下:"+"\n"+info;
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList,"全部分解",eventList,25027);
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler.createAreaMessageWin(info,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 25,ui);
		return true;
	}
	
	public static boolean doItemIntegral_2(UIHandler ui) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (tempList == null || tempList.isEmpty()) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		// The count is sent as a byte; the 30-item limit keeps it in range. Only item classes 1
		// and 2 are accepted.
		byte size = (byte) tempList.size();
		Message sm = new Message(11502);
		sm.putByte(size);
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				UIHandler.alertMessage("分解栏物品数据出错！");
				return false;
			}
			int type = item.getItemClass();
			if (type != 1 && type != 2) {
				UIHandler.alertMessage("分解栏中不能有非装备的物品！");
				return false;
			}
			sm.putInt(item.id);
			sm.putShort(item.slotPos);
		}
		if (!MsgHandler.waitForRequest(sm)) {
			return false;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		int total = 0;
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				continue;
			}
			// After success each item is removed from the bag, half the total price is charged to
			// money type 10, the slot list is cleared and the returned materials are added.
			bag.removeItem(item.slotPos);
			total += item.price;
		}
		tempList = null;
		if (total > 0) {
			total /= 2;
			myPlayer.addValue(10,-total);
		}
		MsgHandler.processAddItemMsg(msg);
		UIHandler.alertMessage("温馨提示","分解成功，已放入背包。\n获得以下材料：\n"+msg.getMsgInfo(),6,true);
		if (ui != null) {
			ui.notifyLayerAction(60);
		}
		return true;
	}
	/**
	 * 打开合成商店
	 */
	public static Vector doEnterCombinShop() {
		Message sm = MsgHandler.createCombinShop(shopID);
		if (!MsgHandler.waitForRequest(sm)) {
			return null;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		Vector list = null;
		byte size = msg.getByte();
		// A count of 0 is reported as bad shop data and returns null.
		if (size == 0) {
			UIHandler.alertMessage("合成商店数据有误！");
			return null;
		}
		list = new Vector();
		for (int i = 0; i < size; i++) {
			// Each entry: item attributes, money type byte and price int, the ingredient list
			// (name, grade, quantity narrowed to short, id), then the combined item id. An
			// exception stops reading and returns the entries already parsed.
			try {
				ShopItem item = new ShopItem();
				Item.fromBytesAtts2(item, msg);
				byte type = msg.getByte();
				int money = msg.getInt();
				item.setMoney(type, money);
				item.extraList = new Vector();
				byte len = msg.getByte();
				int count = 0;
				while (count < len) {
					Item temp = new Item();
					temp.name = msg.getString();
					temp.grade = msg.getByte();
					temp.quantity = (short) msg.getInt();
					temp.id = msg.getInt();
					item.extraList.addElement(temp);
					count++;
				}
				item.combinItemID = msg.getInt();
				list.addElement(item);
			} catch (final Exception ex) {
				break;
			}
		}
		return list;
	}

	/**
	 * 显示合成确认窗口
	 */
	public static boolean doItemCombin_1(UIHandler ui,ShopItem item) {
		if (item == null) {
			return false;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList,"确定合成",eventList,25029);
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler infoUI = UIHandler.createAreaMessageWin(null,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 26,ui);
		String info = "";
		// An A-to-A combine shows only the recipe. Other combines also append the result's
		// description, sized to the window width minus 14.
		if (item.isCombin_AtoA()) {
			info = item.getCombinDesc(myPlayer,true);
		} else {
			info = item.getCombinDesc(myPlayer,false);
			info = info+"\n"+"合成可获得："+"\n";
			info = info + item.getDesc(myPlayer,infoUI.getFrameContainer().getW()-14);
		}
		UIHandler.updateAreaMessageTextAreaInfo(infoUI,info,true);
		return true;
	}

	public static void doItemCombin_2(UIHandler parentUI,ShopItem item) {
		if (parentUI == null || item == null) {
			return;
		}
		Vector itemList = PlayerBag.getBagItemByID(myPlayer,item.combinItemID);
		if (itemList == null || itemList.isEmpty()) {
			// No matching bag item combines without one, and exactly one uses it directly. Several
			// open a choice window whose events are the items themselves, starting with the first
			// item's description.
			doItemCombin_2_2(parentUI,item,null);
			return;
		}
		int len = itemList.size();
		if (len == 1) {
			Item backItem = (Item) itemList.elementAt(0);
			doItemCombin_2_2(parentUI,item,backItem);
			return;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		for (int i = 0; i < len; i++) {
			Item bag = (Item) itemList.elementAt(i);
			if (bag == null) {
				continue;
			}
			menuList.addElement(bag.name);
			eventList.addElement(bag);
		}
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler infoUI = UIHandler.createAreaMessageWin(null,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 27,parentUI);
		UIObject uiObject = UIObject.getUIObj(infoUI);
		uiObject.setShopItem(item);
		Item bag = (Item) eventList.elementAt(0);
		String info = getItemCombinSelectItemInfo(bag);
		UIHandler.updateAreaMessageTextAreaInfo(infoUI,info,false);
	}

	/**
	 * 获得物品详细描述信息
	 */
	public static String getItemCombinSelectItemInfo(Item item) {
		if (item == null) {
			return "";
		}
		String info = "";
		info += "请选择合成材料，合成后不可恢复！\n";
		info += item.getNameInfo() + "\n";
		info += item.getAllPowerDesc();
		info += "（再次点击确认选择）";
		return info;
	}

	public static void doItemCombin_2_2(UIHandler parentUI,ShopItem item,Item bagItem) {
		if (parentUI == null || item == null) {
			return;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return;
		}
		// Stores the recipe and the chosen material in the parent UI object before the final
		// confirmation.
		uiObject.setShopItem(item);
		uiObject.setItem(bagItem);
		doItemCombin_3(parentUI,null);
	}

	/**
	 * 最终合成
	 * @param parentUI 最底层界面层
	 * @param addNodeUI 新窗口根节点
	 */
	public static boolean doItemCombin_3(UIHandler parentUI,UIHandler addNodeUI) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (parentUI == null) {
			return false;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return false;
		}
		ShopItem item = uiObject.getShopItem();
		if (item == null) {
			return false;
		}
		int ret = UIHandler.waitForTwiceSureUI("合成装备","即将合成 "+item.getNameInfo()+" ！\n"+item.getCombinDesc(myPlayer,false)+"\n"+"是否确认合成？",6);
		if (ret == 1) {
			// After confirmation, sends the shop id, the recipe id and the material's slot and id,
			// both -1 when there is none.
			short slotpos = -1;
			int itemID = -1;
			Item bagItem = uiObject.getItem();
			if (bagItem != null) {
				slotpos = bagItem.slotPos;
				itemID = bagItem.id;
			}
			Message sm = MsgHandler.createCombinItem(shopID, item.id, slotpos, itemID);
			if (!MsgHandler.waitForRequest(sm)) {
				return false;
			}
			Message msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			}
			// The reply gives the money type and new balance, the consumed items (skipped int,
			// slot, quantity), then the result type and item.
			byte type = msg.getByte();
			int money = msg.getInt();
			myPlayer.setMoneyByType(type, money);
			byte size = msg.getByte();
			for (int i = 0; i < size; i++) {
				msg.getInt();
				short pos = msg.getShort();
				byte quantity = msg.getByte();
				bag.removeBagItemByPos(pos, quantity);
			}
			type = msg.getByte();
			Item temp = Item.fromBytes(msg);
			// 0 adds a new item. 1 stores the result and offers another roll. 2 reads the combine
			// attributes for a compare-and-choose step.
			if (type == 0) {
				bag.setItem(temp);
				UIHandler.alertMessage("温馨提示","获得新物品"+temp.getNameInfo()+"\n"+temp.getDesc(myPlayer),6,true);
			} else if (type == 1) {
				bag.setItem(temp);
				uiObject.setItem(temp);
				bagItem = uiObject.getItem();
				doItemCombin_4(parentUI,temp,bagItem,addNodeUI,(byte) 1);
			} else if (type == 2) {
				temp.setCombinAttribute(msg);
				bagItem = uiObject.getItem();
				doItemCombin_4(parentUI,temp,bagItem,addNodeUI,(byte) 2);
			}
			if (parentUI != null) {
				parentUI.notifyLayerAction(151);
			}
			return true;
		}
		return false;
	}

	public static void doItemCombin_4(UIHandler parentUI,Item temp,Item bagItem,UIHandler addNodeUI,byte type) {
		if (temp == null) {
			return;
		}
		// Reuses addNodeUI when given; otherwise a type-28 window is created under parentUI.
		if (addNodeUI == null) {
			addNodeUI = UIHandler.createAreaMessageWin(null,null,null,UIAction.getUIActionInstance(),(byte) 28,parentUI);
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info = "";
		info += "合成获得：\n";
		info += temp.getNameInfo() + "\n";
		Tool.addChoiceMenu(menuList,"继续合成",eventList,25030);
		// 1 offers only "continue". 2 also offers a full replacement and, when the result has a
		// power, an attributes-only replacement.
		if (type == 1) {
			info += temp.getAllPowerDesc();
			info += "（继续合成可生成新的随机属性和武功）";
		} else if (type == 2) {
			String desc = Item.getEquipCompareDesc(temp,bagItem,(byte) 2);
			info += desc + "\n";
			info += "（使用替换属性可获得新属性，否则保留原属性）";
			Tool.addChoiceMenu(menuList,"替换属性与武功",eventList,25031);
			if (temp.isHasPower()) {
				Tool.addChoiceMenu(menuList,"仅替换属性",eventList,25032);
			}
		}
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler.updateAreaMessageWindowInfo(addNodeUI,info,Tool.getStringArrayByVector(menuList),eventList,false);
	}

	public static void doItemCombin_5(UIHandler parentUI,UIHandler addNodeUI,byte selectID) {
		if (parentUI == null) {
			return;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return;
		}
		Message msg = MsgHandler.createCombinConfirm(selectID);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		// The confirmed item overwrites the bag copy and the UI object before the result window is
		// refreshed.
		Item item = Item.fromBytes(msg);
		if (myPlayer != null) {
			if (myPlayer.bag != null) {
				myPlayer.bag.setItem(item);
			}
		}
		uiObject.setItem(item);
		Item bagItem = uiObject.getItem();
		doItemCombin_4(parentUI,item,bagItem,addNodeUI,(byte) 1);
	}

	/**
	 * 积分商店
	 */
	public static Vector doGetIntegralShopList() {
		Message sm = MsgHandler.createIntegralShop(shopID);
		if (!MsgHandler.waitForRequest(sm)) {
			return null;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		Vector list = new Vector();
		try {
			// A parsing exception returns the entries read so far.
			byte size = msg.getByte();
			ShopItem item = null;
			for (byte i = 0; (i < size); i++) {
				item = new ShopItem();
				ShopItem.fromBytesAtts2(item, msg);
				item.integral = msg.getInt();
				item.status = msg.getByte();
				list.addElement(item);
			}
			return list;
		} catch (final Exception ex) {
		}
		return list;
	}

	/**
	 * 兑换物品
	 */
	public static boolean doIntegralBuy(UIHandler ui,ShopItem item) {
		if (item == null) {
			return false;
		}
		Player player = myPlayer;
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		int buyNum = 1;
		// The count form appears only for stackable items. The points shown are integral times
		// count, for example 20 × 3 = 60.
		if (item.isStackable()) {
			GameForm buyForm = GameForm.createIntegralBuyForm();
			Message msg = GameForm.waitForGameForm(buyForm);
			if (msg == null) {
				return false;
			}
			buyNum = msg.getInt();
		}
		if (buyNum <= 0) {
			UIHandler.alertMessage("物品数量不能小于1！");
			return false;
		}
		String info = "需要消耗荣誉积分" + PowerString.makeColorString((item.integral * buyNum) + "",0) + "\n" + "你确定要兑换物品" + item.getNameInfo() + " x " + buyNum + " 吗？";
		int ret = UIHandler.waitForTwiceSureUI("积分兑换",info,3);
		if (ret != 1) {
			return false;
		}
		Message msg = MsgHandler.createIntegralBuy(shopID,item.id,buyNum);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		// A negative value shows the error. 2 only updates the player's points. 0 adds canAddNum
		// units of a clone whose expiry comes from ownTime. Any other value returns false.
		byte backType = msg.getByte();
		if (backType < 0) {
			String e = msg.getString();
			UIHandler.errorMessage(e);
			return false;
		}
		if (backType == 2) {
			player.integral = msg.getInt();
			return true;
		}
		if (backType != 0) {
			return false;
		}
		msg.getInt();
		msg.getShort();
		byte canAddNum = msg.getByte();
		player.integral = msg.getInt();
		Item uiItem = item.getClone();
		uiItem.status = item.status;
		uiItem.setExpireTime(uiItem.ownTime);
		bag.addItem(uiItem,(short) canAddNum);
		int uiID = item.id;
		if (ui != null) {
			ui.notifyLayerAction(151);
		}
		UIHandler.alertMessage("积分兑换物品成功！");
		return true;
	}
	
	public static void doPartnerFly() {
		Message sm = MsgHandler.createPartnerFly();
		if (MsgHandler.waitForRequest(sm)) {
			Message msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			// The reply is handed to processDataBlockFlagMsg, the same call doRelationFlyAction
			// uses for its type-2 reply.
			MsgHandler.processDataBlockFlagMsg(msg);
			GameCanvas.setWorldShowMsg("温馨提示", "成功传动到伴侣身边！");
		}
	}
	
	public static void doPartnerApply(){
    	//把窗口关闭
    	UIHandler.closeAllUI();
    	
		//创建按钮
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, "申请结婚", eventList, 1);
		Tool.addChoiceMenu(menuList, "返回", eventList, -1);
		
		//创建窗口信息
		String str = PowerString.makeColorString("申请结婚", 0);
		str += "\n" + "1."+"与结婚对象组成2人队伍后，可申请结婚。";
		str += "\n" + "2."+"结婚的双方需等级大于35级，并且均为未婚状态。";
		// The fee text comes from getPartnerAddMoney and is empty until PARTNER_ADD_MONEY is set.
		str += "\n" + "3.结婚双方需提交："+getPartnerAddMoney();
		
		//创建菜单
		UIHandler.createAreaMessageWin(
			str,
			Tool.getStringArrayByVector(menuList),
			eventList,
			UIAction.getUIActionInstance(),
			(byte) 29,
			null
		);
    }
    
    public static void doPartnerAdd() {
    	// 与结婚对象组成2人队伍后申请, 伴侣由属性更新告知
    	if (MsgHandler.waitForRequest(MsgHandler.createPartnerAdd())) {
    		UIHandler.alertMessage("结婚成功！");
    	}
    }
    
    public static void doPartnerDel() {
    	if (myPlayer == null)
    		return;
    	
    	// A negative partnerId means the player has no partner; a confirmation must return 1
    	// before the request is sent.
    	if (myPlayer.partnerId < 0) {
    		UIHandler.alertMessage("你还没有结婚！");
    		return;
    	}
    	
    	UIHandler.closeAllUI();
    	int delStatus = UIHandler.waitForTwiceSureUI(
    			"离婚", 
    			new StringBuilder()
    			.append("你是否决定与/c00FF00").append(myPlayer.partnerName).append("/p解除伴侣关系？")
    			.append("\n").append("解除伴侣后将失去以下效果：")
    			.append("\n").append("1.伴侣同时在线时，获得经验/cFFFF001.1/p倍（包括任务所获得经验）。")
    			.append("\n").append("2.伴侣间/cFFFF00传送/p无需使用传送石。")
    			.toString(),
    			6
    			);
    	if (delStatus == 1) {
    		Message msg = MsgHandler.createPartnerDel();
		if (MsgHandler.waitForRequest(msg)) {
			UIHandler.alertMessage("离婚成功！");
		}
    	}
    }
    
    public static void doPlayerAttributeGet(Player info, byte Type) {
		doPlayerAttributeGet(info, Type, null);
    }
    
    public static void doPlayerAttributeGet(Player info, byte Type, UIListener listener) {
    	// Only actors of type 3 are handled. The request carries the local player's str, con and
    	// dex values.
    	if (info == null || info.getType() != 3)
    		return;
    	//发一个消息
    	Message msg = MsgHandler.createActorAttributeGet(
    			myPlayer.str, 
    			myPlayer.con, 
    			myPlayer.dex, 
    			Type
    			);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null){
				info.fromBytesByAttr(msg, listener);
			}
		}
    }
    
    public static void doPetAttributeGet(MyPet pet, int petID, Object[] userData, UIListener listener) {
    	if (pet == null)
    		return;
    	Message msg = MsgHandler.createPetGetAttribute(petID, userData);
    	if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null){
				pet.fromBytesByPetAttr(msg, listener);
			}
		}
    }
    
    /**
     * A non-VIP gets the purchase offer and false, and no save form appears.
     */
    public static boolean doBattleSave(long id) {
    	//是否是VIP用户
    	if (doVIPCheck(1) == false)
        	return false;
    	
		boolean isSuccess = false;
		
		//显示界面
		GameForm form = GameForm.createBattleSaveForm();
	    Message message = GameForm.waitForGameForm(form);
	    if (message == null)
	        return isSuccess;
		
		//获得战报名称
		String name = message.getString();
		//战斗标识
		Message msg = MsgHandler.createBattleSaveMsg(name, id);
		isSuccess = MsgHandler.waitForRequest(msg);
		WorldMessage.addPromptMsg("保存战斗" + (isSuccess ? "成功" : "失败") + "！");
		
		return isSuccess;
	}
    
    public static Vector doBattleSaveGetList(Player myPlayer) {
    	Vector dataList = null;
    	//获取列表
    	Message msg = MsgHandler.createGetBattleSaveListMsg();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			//处理竞技场数据
    			if (myPlayer != null) {
    				// When a player is given, four arena ints are read first: money2, kept money2,
    				// money1, kept money1.
    				myPlayer.arenaMoney2 = msg.getInt();
    				myPlayer.arenaKeepMoney2 = msg.getInt();
    				myPlayer.arenaMoney1 = msg.getInt();
    				myPlayer.arenaKeepMoney1 = msg.getInt();
    			}
				//列表
				dataList = new Vector();
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					long id = msg.getLong();
					String name = msg.getString();
					ObjectData info = ObjectData.createBattleSaveObj(id, name);
					
					dataList.addElement(info);
				}
    		}
    	}
    	
    	return dataList;
    }
    
    public static void doBattleSaveView(long id, byte battleType, int arg) {
    	Message msg = MsgHandler.createBattleReport(id, battleType, arg);
    	if (MsgHandler.waitForRequest(msg)) {
    		
    	}
    }
    
    public static void doGetPlayerCanAcceptTask() {
    	Message msg = new Message(14526);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			// tempList is replaced with the acceptable tasks: id, name, level, map name and
    			// NPC name for each.
    			tempList = new Vector();
    			byte num = msg.getByte();
    			for (int i = 0; i < num; i++) {
    				Mission info = new Mission(msg.getShort());
    				info.name = msg.getString();
    				info.level = msg.getByte();
    				info.mapName = msg.getString();
    				info.npcName = msg.getString();
    				
    				tempList.addElement(info);
    			}
    		}
    	}
    }
    
    public static void doTeamSetting_1() {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, GameText.getText(161), eventList, 1);
		Tool.addChoiceMenu(menuList, GameText.getText(162), eventList, 2);
		String[] menuArray = Tool.getStringArrayByVector(menuList);
		// The menu is 40 pixels wider than its widest entry.
		int width = Utilities.getMenuWidth(menuArray) + 40;
		
		UIHandler.createChoiceMenu(
				menuArray,
				eventList,
				width,
				UIAction.getUIActionInstance(),
				(byte) 60,
				null);
	}
    
    public static void doTeamSetting_2(int settingType) {
    	Player player = myPlayer;
    	if (player == null)
    		return;
    	
    	int setting = 0;
    	// Both bits 4096 and 2048 are cleared, then one is set: 1 sets 4096, 2 sets 2048, any
    	// other value leaves both clear. The local bits change before the server answers.
    	player.clearSettingBit(4096);
		player.clearSettingBit(2048);
		switch (settingType) {
		case 1 : {
			player.setSettingBit(4096);
			break;
		}
		case 2 : {
			player.setSettingBit(2048);
			break;
		}
		}
		setting = player.getSetting();
		
		Message msg = MsgHandler.createChangeSettingMessgae(setting);
		if (MsgHandler.waitForRequest(msg)) {
			
			//刷新小地图
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
	}
    
    public static Object[] doGetNearList(UIHandler uiObj, int pageSize, int pageNum) {
		if (uiObj == null)
    		return null;
    	
    	Object[] result = null;
    	GWindow tabWindow = uiObj.getGWindowByEventType(3701);
    	if (tabWindow == null)
    		return null;
    	// Without a focused tab the first tab is focused. Tab 3702 lists nearby players, 3703
    	// nearby teams and 3704 the local player's team.
    	if (tabWindow.focusWidget == null)
    		tabWindow.setFirstFocus();
    	
    	int eventType = tabWindow.focusWidget.getEventType();
    	switch (eventType) {
    	case 3702 : {
    		result = doGetNearPlayerList(pageSize, pageNum);
    		break;
    	}
    	case 3703 : {
    		result = doGetNearTeamList(pageSize, pageNum);
    		break;
    	}
    	case 3704 : {
    		result = doGetTeamMemberList(myPlayer);
    		break;
    	}
    	}
    	
    	return result;
    }
    
    public static Object[] doGetNearPlayerList(int pageSize, int pageNum) {
		Message msg = MsgHandler.createNearPlayerList(getCurMapID(), pageSize, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// A total count short comes first, then a count byte and that many player records
				// in a fixed field order.
				short allPlayerCount = msg.getShort();
				
				Vector playerList = new Vector();
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					//添加到列表中
					Model child = new Model((byte) 3);
					child.setId(msg.getInt());
					child.setName(msg.getString());
					child.setTitle(msg.getString());
					child.setLevel(msg.getByte());
					child.setJob(msg.getByte());
					child.setIcon1(msg.getInt());
					child.setIcon2(msg.getInt());
					child.setIcon3(msg.getInt());
					child.setMode(msg.getInt());
					child.setLeaderID(msg.getInt());
					child.setCountryId(msg.getInt());
					
					child.refreshWorldSprite();
					
					playerList.addElement(child);
				}
				
				return new Object[] { playerList, new Integer(allPlayerCount) };
			}
		}
    	
    	return null;
    }
    
    public static Object[] doGetNearTeamList(int pageSize, int pageNum) {
		Message msg = MsgHandler.createNearTeamList(getCurMapID(), pageSize, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				short allPlayerCount = msg.getShort();
				
				Vector playerList = new Vector();
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					//添加到列表中
					ListPlayer child = new ListPlayer();
					child.setId(msg.getInt());
					child.setName(msg.getString());
					child.setLevel(msg.getByte());
					child.setJob(msg.getByte());
					child.setIcon1(msg.getInt());
					child.setIcon2(msg.getInt());
					child.setIcon3(msg.getInt());
					child.teamNum = msg.getByte();
					child.setMode(msg.getInt());
					
					child.refreshWorldSprite();
					
					playerList.addElement(child);
				}
				
				return new Object[] { playerList, new Integer(allPlayerCount) };
			}
		}
    	
    	return null;
	}
    
    public static Object[] doGetTeamMemberList(Model frindPlayer) {
    	if (frindPlayer == null)
    		return null;
    	
    	//发送一个消息
    	Message msg = MsgHandler.createViewTeamMsg(frindPlayer.getId());
    	if (MsgHandler.waitForRequest(msg)) {
    		Vector siblingList = new Vector();
			byte num = 0;
    		
			msg = MsgHandler.getReceiveMsg();
			if (msg == null)
				return null;
			byte result = msg.getByte();
			// A negative result skips the error text and returns an empty list with count 0, not
			// null.
			if (result < 0) {
				msg.getString();
				return new Object[]{ siblingList, new Integer(num) };
			}
			int leaderID = msg.getInt();
			frindPlayer.setLeaderID(leaderID);
			num = msg.getByte();
			for (int i = 0; i < num; i++) {
				//添加到列表中
				Player child = new Player();
				child.setId(msg.getInt());
				child.setType(msg.getByte());
				child.setName(msg.getString());
				child.setLevel(msg.getByte());
				child.hp = msg.getInt();
				child.hpMax = msg.getInt();
				child.setJob(msg.getByte());
				child.setIcon1(msg.getInt());
				child.setIcon2(msg.getInt());
				child.setIcon3(msg.getInt());
				child.setMode(msg.getInt());
				child.setLeaderID(leaderID);
				child.refreshWorldSprite();
				
				siblingList.addElement(child);
			}
			
			return new Object[]{ siblingList, new Integer(num) };
		}
    	
    	return null;
    }
    
    public static void doAdjustPlayerHP() {
		Player player = myPlayer;
		if (player == null)
			return;
		
		//显示界面
		GameForm gameForm = GameForm.createAdjustHPForm(player.adjustHP);
		Message message = GameForm.waitForGameForm(gameForm);
		if (message == null)
			return;
	        
		//获得血量设置
		byte hp = (byte)message.getInt();
		Message msg = MsgHandler.createAdjustPlayerHPMsg(hp);
		if (MsgHandler.waitForRequest(msg)) {
			player.adjustHP = hp;
			UIHandler.alertMessage("调整血量成功！");
		}
	}
    
    public static void doAdjustPlayerHP(int changeHP) {
    	Player player = myPlayer;
    	if (player == null)
    		return;
    	
    	
    	Message msg = MsgHandler.createAdjustPlayerHPMsg(changeHP);
		if (MsgHandler.waitForRequest(msg)) {
			player.adjustHP = (byte)changeHP;
			
			UIHandler.alertMessage("设置成功！");
		}
    }
    
    public static boolean isVipOverDue(Player player) {
    	if (player == null)
    		return true;
    	
    	if (player.bag == null)
    		return true;
    	
    	// The VIP card is the item in slot 15. No player, bag or card counts as expired.
    	Item vipCard = player.bag.getItem(15);
    	if (vipCard == null)
    		return true;
    	return vipCard.isExpired();
    }
    
    public static String doCreateRandomName(int sex) {
    	Message msg = MsgHandler.createRandomName(sex);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return "";
    		return msg.getString();
    	}
    	
    	return "";
    }
    
    public static Vector doVIPList() {
    	Message msg = MsgHandler.createVIPList();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			//获取VIP的商品列表
    			Vector vipList = null;
    			byte num = msg.getByte();
    			vipList = new Vector();
    			for (int i = 0; i < num; i++) {
    				// Each offer becomes Object[]{item id, days, price}, all Integers.
    				int gameItemID = msg.getByte();
    				int buyDay = msg.getInt();
    				int price = msg.getInt();
    				
    				vipList.addElement(new Object[]{
    						new Integer(gameItemID),
    						new Integer(buyDay),
    						new Integer(price)
    				});
    			}
    			return vipList;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * 执行VIP的购买
     * 
     * @param preInfo 提示信息，为空时使用VIP的详细信息
     * @return 执行是否成功
     */
    public static boolean doVIPBuy(String preInfo) {
    	Player player = GameWorld.myPlayer;
    	if (player == null || player.bag == null)
    		return false;
    	
    	//检测是否有VIP卡
    	Item vipItem = player.bag.getItem(15);
    	// A card in slot 15 is required. Only the first offer is used; the prompt starts with
    	// preInfo or, when that is empty, with the server's VIP description.
    	if (vipItem == null)
    		return false;
    	
    	Vector vipList = doVIPList();
    	if (vipList == null || vipList.size() <= 0) {
    		UIHandler.alertMessage("获取VIP数据出错！");
    		return false;
    	}
    	
    	//默认是第一个值
    	Object[] vipData = (Object[])vipList.elementAt(0);
		if (vipData == null || vipData.length != 3) {
			UIHandler.alertMessage("获取VIP数据出错！");
			return false;
		}
		int gameItemID = ((Integer)vipData[0]).intValue();
		int buyDay = ((Integer)vipData[1]).intValue();
		int price = ((Integer)vipData[2]).intValue();
		
		//提示用户消费
		//显示VIP的详细信息
		//先拿到VIP的详细信息
		String info = "";
		if (Tool.isNullText(preInfo))
			info = new StringBuilder()
		.append(getVIPInfo()).append("\n").append("\n")
		.toString();
		else
			info = new StringBuilder()
			.append(preInfo).append("\n").append("\n")
			.toString();
			
		if (player.isVIP()) {
			info = new StringBuilder()
			.append(info).append("是否续期？")
			.toString();
		} else {
			info = new StringBuilder()
			.append(info).append("是否消耗").append(price).append("元宝")
			.append("开通VIP？")
			.toString();
		}
		int status = UIHandler.waitForTwiceSureUI("温馨提示", info, 6);
		if (status != 1)
			return false;
		
    	Message msg = MsgHandler.createVIPBuy(gameItemID);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return false;
    		// The reply gives VIP level, card expiry, money1, storage count and the expiry text,
    		// applied in that order.
    		player.vipLevel = msg.getByte();
    		vipItem.expireTime = msg.getLong();
    		player.money1 = msg.getInt();
    		player.numStroe = msg.getByte();
    		//返回过期时间
    		String timeStr = msg.getString();
    		UIHandler.alertMessage("购买VIP成功！\n" + "有效期至" + timeStr);
    		//刷新图标
    		UIHandler.updateWorldIconPoint();
    		return true;
    	}
    	
    	return false;
    }
    
    public static String getVIPInfo() {
    	Message msg = MsgHandler.createVIPInfo();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return null;
    		String info = msg.getString();
	    	return info;
    	}
    	
    	return null;
    }
    
    /**
     * 检查是否VIP玩家
     * 
     * @param type
     * @return 是否VIP玩家
     */
    public static boolean doVIPCheck(int type) {
    	Player player = myPlayer;
    	if (player == null)
    		return false;
    	
    	if (player.isVIP()) {
    		//如果是VIP，那么直接返回true
    		return true;
    	} else {
    		//不是VIP继续进行后续处理
    		String info = "";
    		switch (type) {
    		case 1 : {
    			info = "只有VIP玩家才能保存战报!";
    			break;
    		}
    		}
    		// Non-VIPs get the purchase prompt, and the method returns false even when the
    		// purchase succeeds.
    		doVIPBuy(info);
    		return false;
    	}
    }
}

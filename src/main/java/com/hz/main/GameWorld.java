package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {

	public static final short GAME_ID = 1001;
	public static final short GUIDE_TOUCH_NPC_ID = 1;// 安尚
	public static final short GUIDE_SHOP_NPC_ID = 4;// 苏铁匠
	public static final short GUIDE_BATTLE_NPC_ID = 5;// 宇旭
	/** 完成后不再进行引导的任务ID */
	public static final short GUIDE_END_MISSION_ID = 219;
	public static final String HOLE_ACCOUNT_NAME = "gd";

	public static short orgMapID;
	public static MessageFrame guideFrame;
	/**
	 * Laid out as {x, y, w, h}, or null when no guide target is highlighted.
	 */
	public static int[] guideRect;
	public static final int WORLD_SETTING_IS_BREAK_LINE = 1;// 是否断线中
	public static final int WORLD_SETTING_IS_BATTLE_HELP = 2;// 是否显示战斗引导界面
	public static final int WORLD_SETTING_IS_SIGN_OPERATE = 4;// 是否正在报名行会城市战
	/**
	 * Combines the WORLD_SETTING_* values (1, 2, 4) as separate bits.
	 */
	public static int worldSetting = 0;
	public static int countryMasterId = -1;// 国主id
	public static int cityMasterId = -1;// 城主id
	public static byte cityLevel;// 城池等级
	public static int cityArmy;// 兵力
	public static int cityDegree;
	public static byte cityScale;// 城池规模
	public static int lastPlayerID;
	public static int tail;
	public static int head;
	public static int tempInt;
	public static Vector tempList;

	public static long ukey;
	public static int sessionID;

	public static final int EVENT_TEAM_SETTING_AUTO = 1;
	public static final int EVENT_TEAM_SETTING_HANDOPER = 2;
	public static final int EVENT_TEAM_SETTING_SINGLE = 3;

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
	/** 套装组合员列表 */
	private static Hashtable suitList = new Hashtable();
	/** 怪物列表 */
	public static Hashtable monsterList = new Hashtable();
	/** 退出时跳转的地址 */
	public static String quitUrl = "";
	/** 账号渠道 */
	public static short CP_ID = 0;
	public static String username = "";
	public static String password = "";
	public static String phoneNumber = "";
	/** 是否已经保存了密码 */
	public static boolean isSave = true;
	public static String tempUsername = "";
	public static String tempPassword = "";
	public static String tempPhoneNumber = "";
	public static String uid = "";
	public static String token = "";
	/** 商店ID */
	public static short shopID = -1;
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

	/** 主角移动速度 */
	private static byte myMoveSpeed = 4;
	
	public final static int VERSION=300200;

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
	 * 512 << 1 = 1024, and GUIDE_SET_ATTACH is 2048. Both stay clear of 4096 (GUIDE_SET_COUNTRY),
	 * so every GUIDE_SET_* value is a separate bit in guideSetting.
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
	 * The GUIDE_DO_* numbers are not grouped by feature; bag is 1-4, skill 6-8 and pet 10-14. Keep
	 * each new value unique rather than assuming ranges.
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
	public static final int GUIDE_TYPE_BATTLE_2 = 9;

	/** 必须点击打开背包 */
	public static final int GUIDE_TYPE_PET_1 = 15;
	/** 必须点击拜师贴 */
	public static final int GUIDE_TYPE_PET_2 = 16;
	/** 点击使用 */
	public static final int GUIDE_TYPE_PET_3 = 17;

	/**
	 * Each GUIDE_TYPE_* value must be unique because setGuide switches on it. The sequence is not
	 * in group order; for example, skill is 10-14 while pet is 15-17.
	 */
	public static final int GUIDE_TYPE_SHOP_1 = 20;
	public static final int GUIDE_TYPE_SHOP_2 = 21;
	public static final int GUIDE_TYPE_SHOP_3 = 22;
	public static final int GUIDE_TYPE_SHOP_4 = 23;
	public static final int GUIDE_TYPE_SHOP_5 = 24;

	/** 技能引导 */
	public static final int GUIDE_TYPE_SKILL_1 = 10;
	public static final int GUIDE_TYPE_SKILL_2 = 11;
	public static final int GUIDE_TYPE_SKILL_3 = 12;
	public static final int GUIDE_TYPE_SKILL_4 = 13;
	public static final int GUIDE_TYPE_SKILL_5 = 14;

	// adjust hp
	public static final int GUIDE_TYPE_ADJUST_HP_1 = 25;
	public static final int GUIDE_TYPE_ADJUST_HP_2 = 26;
	public static final int GUIDE_TYPE_ADJUST_HP_3 = 27;
	public static final int GUIDE_TYPE_ADJUST_HP_4 = 28;
	// attribute
	public static final int GUIDE_TYPE_ATTRIBUTE_1 = 29;
	public static final int GUIDE_TYPE_ATTRIBUTE_2 = 30;
	// activity
	public static final int GUIDE_TYPE_ACTIVITY_1 = 32;
	public static final int GUIDE_TYPE_ACTIVITY_2 = 33;
	public static final int GUIDE_TYPE_ACTIVITY_3 = 34;
	// attach
	public static final int GUIDE_TYPE_ATTACH_1 = 35;
	public static final int GUIDE_TYPE_ATTACH_2 = 36;
	public static final int GUIDE_TYPE_ATTACH_3 = 37;
	// country
	public static final int GUIDE_TYPE_COUNTRY_1 = 38;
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
	public static final int TOURIST_MODIFY_LEVEL = 5;
	
	public static final byte IS_ZONE = 1;
	public static final byte LAST_LOGIN = 2;
	public static final byte PARTNER_APPLY = 1;

	public static final byte RANK_KING_EQUIP = 1;
	public static final byte RANK_KNIGHT_ABOVE = 2;
	
	public static final int STORAGE_OPE_GET = 0;
	public static final int STORAGE_OPE_PUT = 1;

	public static final byte COMBIN_REPLACE_ALL = 0;
	public static final byte COMBIN_REPLACE_POWER = 1;
	public static final byte COMBIN_REPLACE_SKILL = 2;

	public static final byte COMBIN_NEW_ITEM = 0;
	public static final byte COMBIN_REPLACE = 1;
	public static final byte COMBIN_REPLACE_ASK = 2;
	
	public static final byte SKILL_BOOK_TYPE_PLAYER = 0;
	public static final byte SKILL_BOOK_TYPE_PET = -1;
	public static final byte VIP_CHECK_SAVE_BATTLE = 1;
	
	public static Hashtable skillCacheHash = new Hashtable();
	private static final int[] skillCacheID = { 1300, 1301, 1304, 1308, 1314, 1317 };

	/**
	 * Ids whose sprite cannot be created are left out of the cache, not stored as null, because a
	 * Hashtable cannot hold null values.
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

	/**
	 * Returns a clone so callers can animate or change the sprite without altering the cached
	 * copy. Returns null when the id was never cached, including ids whose sprite failed to load.
	 */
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
		// Folds every skill sprite id onto one of the six ids in skillCacheID, so the result is
		// always a key initSkillCache tried to load. For example, 1326 gives 1300 and 1333 gives
		// 1314; any id not listed also falls back to 1300.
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
	 * Expects PARTNER_ADD_MONEY to hold at least {currency type, amount}. The amount is appended
	 * straight after the currency text, and a null array gives an empty string.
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
		initSkillPlaySetting();
		// A fresh login starts with the disconnected flag cleared.
		GameWorld.setWorldSetting(false, WORLD_SETTING_IS_BREAK_LINE);
	}

	/**
	 * 登录设置标志是否开启
	 * @param setting
	 */
	public static boolean isLoginSetting(int setting) {
		// Returns true if any bit of setting is on, so a mask of several flags does not require
		// all of them.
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
		// With no player loaded the guide is off. It is also off while player setting bit 8192 is
		// set or the player is in a team.
		return myPlayer == null ? false : !myPlayer.isSettingBit(8192) && !myPlayer.isInTeam();
	}

	public static boolean isGuideSetting(int setting) {
		return (guideSetting & setting) != 0;
	}

	/**
	 * Every call sends the whole guideSetting value to the server, even when the bit was already
	 * in the requested state.
	 */
	public static void setGuideSetting(boolean isOpen, int setting) {
		guideSetting = Tool.setBit(isOpen, setting, guideSetting);
		MsgHandler.sendRequest(MsgHandler.createSaveGuideSettingMessage(guideSetting));
	}

	/**
	 * Reuses the existing array when one is present. cleanGuide sets it back to null, so the next
	 * call allocates a new one.
	 */
	public static void setGuideRect(int x, int y, int w, int h) {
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
		if (++guideErrorCount >= 5) {
			cleanGuide();
			return true;
		}
		return false;
	}

	/**
	 * Any type above GUIDE_TYPE_NONE counts as a running guide.
	 */
	public static boolean isGuideing() {
		return guideType > GUIDE_TYPE_NONE;
	}

	/**
	 * Clears only the current step and its frame and rectangle. guideSetting and guideDoing stay
	 * as they are, so completed-guide bits survive.
	 */
	public static void cleanGuide() {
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
		// Guide NPCs are looked up only on these six maps; on any other map the call does nothing.
		if (mapID != 901 && mapID != 906 && mapID != 907 && mapID != 908 && mapID != 909 && mapID != 910) {
			return;
		}
		// Stops at the first visible NPC with this id, even when the id has no case below. Hidden
		// NPCs are skipped, so nothing is set if the only match is invisible.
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
		// Only the first matching mission bit in this order is acted on, even when the mission
		// carries several. A step starts only while its GUIDE_SET bit is still clear, so a
		// finished guide is never offered again.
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
		// Same rule as guideAcceptMission: the first matching bit wins, and the step is skipped
		// once its GUIDE_SET bit is set.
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
		// Once mission GUIDE_END_MISSION_ID is finished, this returns before touching any state,
		// so guideType, guideFrame and guideRect keep whatever they held and no key clearing
		// happens.
		if(Mission.isMissionFinish(GameWorld.myPlayer, GUIDE_END_MISSION_ID)){
			return;
		}
		// guideType and the error counter are set before the switch, so a type with no case still
		// marks the guide as running (isGuideing() turns true) without building a frame or
		// rectangle.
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
		// Input is cleared only after the new step is in place, so a key or touch already pending
		// cannot act on the new guide target.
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
		// Prefers the bag child at index 8 when it holds an item that can take attachments.
		// Otherwise it uses the first such item. When none is found, guideFrame and guideRect keep
		// their old values.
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
					// The pointer goes to the widget's bottom centre. For a widget at (10, 20)
					// sized 40x30, midX = 10 + 20 = 30 and midY = 20 + 30 = 50.
					int midX = absX + w / 2;
					int midY = absY + h;
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(name, midX, midY, 3);
					GameWorld.setGuideRect(absX, absY, w, h);
				}
			}
		}
	}
}

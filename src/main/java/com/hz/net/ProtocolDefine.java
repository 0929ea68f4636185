/*
 * Defines the numeric message codes and small option values used across the program, grouped by
 * game module under section headers. Message codes are short constants, and each module mostly
 * takes a run of numbers in its own thousand-range (16000s for system, 15000s for country, 20000s
 * for the ranking challenge). Option values are byte constants in small runs starting at 0 or 1,
 * and item sources are int constants. There is no behaviour or state: every field is a
 * compile-time constant, so javac copies the literal into each class that uses it, and a changed
 * value only takes effect in classes recompiled against it.
 */
package com.hz.net;

/**
 * Interface fields are implicitly public, static and final, so the modifiers repeated on each line
 * change nothing. A class that implements this interface sees every name unqualified, and any
 * other class writes ProtocolDefine.NAME. Because each value is a constant expression, it can
 * serve as a case label in a switch over a short or int selector.
 */
public interface ProtocolDefine 
{
	//-----------------------------------------  游戏系统 -----------------------------------------
	public static final short CG_SYSTEM_HEART = 16001;
	public static final short CG_SYSTEM_TEST_OPER = 16002;
	public static final short CG_SYSTE_TEST_SEND_SYSTEM_MAIL = 16003;
	public static final short CG_SYSTEM_GET_ACTIVITY = 16004;//获取当前活动
	public static final short CG_SYSTEM_GET_RAIDERS = 16005;//获取攻略
	public static final short CG_SYSTEM_SPECIALCODE = 16006;//特殊
	//-----------------------------------------  登录模块 -----------------------------------------
	public static final short LC_PASSWORD_RESET = 5009;
	public static final short LC_FIND_ACCOUNT = 5010;
	//-----------------------------------------  角色模块 -----------------------------------------
	public static final short CG_LOGIN_ACTORLIST = 10001;
	public static final short CG_LOGIN_CREATEACTOR = 10002;
	public static final short CG_LOGIN_CREATEACTOR_AUTO = 10005;
	public static final short CG_CHANGE_ACCOUNT = 10006;
	public static final short CG_LOGIN_DELETEACTOR = 10003;
	public static final short CG_LOGIN_RECOVERACTOR = 10004;
	public static final short CG_CHANGE_ACTOR = 10007;
	public static final short CG_BIND_PHONE = 10008;
	/**
	 * Unlike the 10000-series codes around it, this one takes 5011 from the 5000 series shared
	 * with the LC_ codes.
	 */
	public static final short CG_BIND_PHONE_CLEAN = 5011;
	public static final short CG_BIND_EMAIL = 10010;
	
	public static final short CG_Login_ChangeName = 10009;
	
	public static final short  LC_LOCK_ACTORS = 5012;
	/**
	 * Actor codes use 11003 to 11006 and 11037 to 11039. The 11000s are also shared by the mail,
	 * album, card, achievement, title, bill and VIP blocks, and no constant here uses 11001 or
	 * 11002.
	 */
	public static final short CG_ACTOR_ADDATTRIBUTE = 11003;
	public static final short CG_ACTOR_ATTRIBUTE_UPDATE = 11004;
	public static final short CG_ACTOR_STATUS_CHANGE = 11005;
	public static final short CG_ACTOR_SETTING = 11006;
	public static final short CG_ACTOR_ATTRIBUTE_UPDATE_STRING = 11037;
	public static final short CG_ACTOR_ATTRIBUTE_GET = 11038;
	public static final short CG_ACTOR_LimitHp_Set = 11039;
	//-----------------------------------------  邮件模块 -----------------------------------------
	public static final short CG_MAIL_LIST = 11007;
	public static final short CG_MAIL_DELETE = 11013;
	public static final short CG_MAIL_DETAIL = 11008;
	public static final short CG_MAIL_SEND = 11009;
	public static final short CG_MAIL_SEND_SERVICE = 11010;
	public static final short CG_MAIL_GETITEMDETAIL = 11034;
	/**
	 * These byte values 1 to 3 repeat numbers used by other byte groups, for example
	 * PLAYERBAG_EQUIP is also 1, so a bare value does not show which group it belongs to.
	 */
	public static final byte MAIL_SEND_ID = 1;
	public static final byte MAIL_SEND_NAME = 2;
	public static final byte MAIL_SEND_UID = 3;
	public static final short CG_MAIL_EXTRACT_ATTACHMENT = 11011;
	public static final short CG_MAIL_TURNBACK = 11012;
	public static final short CG_MAIL_NOTIFY = 11014;
	public static final short CG_MAIL_OPEN = 11031;
	//-----------------------------------------  背包模块 -----------------------------------------
	public static final short CG_ACTOR_PLAYERBAG = 12001;
	public static final short CG_BAG_CLEAN = 12003;
	public static final short CG_ITEMTYPE_GETINFO = 12016;
	public static final short CG_BAG_CHECKUP_ASK = 12015;
	public static final short CG_BAG_REPAIR = 12019;
	
	/**
	 * PLAYERBAG values run 1 to 7 with no gap. Since they are bytes, a group like this can grow to
	 * at most 127 before the declarations stop compiling.
	 */
	public static final byte PLAYERBAG_EQUIP = 1;
	public static final byte PLAYERBAG_UN_EQUIP = 2;
	public static final byte PLAYERBAG_USE = 3;
	public static final byte PLAYERBAG_LOSE = 4;
	public static final byte PLAYERBAG_CHECKUP = 5;
	public static final byte PLAYERBAG_ENCHASE = 6;
	public static final byte PLAYERBAG_BIND = 7;
	
	/**
	 * BAG values run 0 to 22 with no gap. BAG_NO_WAIT is the only byte constant in the interface
	 * equal to 0, which is also the value Java gives an unassigned byte field.
	 */
	public static final byte BAG_NO_WAIT = 0;
	public static final byte BAG_USE_PET_EGG = 1;
	public static final byte BAG_EQUIP_PET = 2;
	public static final byte BAG_UN_EQUIP_PET = 3;
	public static final byte BAG_USE_CHEST = 4;
	/**
	 * The numbers agree with the PLAYERBAG group for checkup, enchase and bind (5, 6 and 7) but
	 * not for equip and unequip: BAG_EQUIP is 9 and BAG_UN_EQUIP is 17, against 1 and 2. In
	 * general a value from one group cannot be reused as the other group's value.
	 */
	public static final byte BAG_CHECKUP = 5;
	public static final byte BAG_ENCHASE = 6;
	public static final byte BAG_BIND = 7;
	public static final byte BAG_COMMAND_BOOK = 8;
	public static final byte BAG_EQUIP = 9;
	public static final byte BAG_ADD_STORE_NUM = 10;
	public static final byte BAG_ADD_EXP = 11;
	public static final byte BAG_ADD_PET_EXP = 12;
	public static final byte BAG_PET_RESET = 13;
	public static final byte BAG_PET_AGE = 14;
	public static final byte BAG_REPAIR = 15;
	public static final byte BAG_GET_TITLE = 16;
	public static final byte BAG_UN_EQUIP = 17;
	public static final byte BAG_ADD_PET_ENERGY = 18;
	public static final byte BAG_ADD_SKILL = 19;
	public static final byte BAG_WAIT = 20;
	/**
	 * BAG_Army and BAG_WORLD_BUFF extend the run to 22. The next free value is 23, well below the
	 * byte limit of 127.
	 */
	public static final byte BAG_Army = 21;
	public static final byte BAG_WORLD_BUFF = 22;
	
	// 获得物品的来源
	public static final int ADD_ITEM_BATTLE_REWARD = 1;
	public static final int ADD_ITEM_USE_REWARD = 2;
	public static final int ADD_ITEM_MISSION_REWARD = 3;
	//-----------------------------------------  战斗模块 -----------------------------------------
	public static final short CG_FIGHT_ENTER_BATTLE = 12501;
	public static final short CG_FIGHT_BATTLE_UPDATE = 12502;
	public static final short CG_FIGHT_REPORT_NEXT = 12503;
	public static final short CG_FIGHT_SEE_IN = 12508;
	public static final short CG_FIGHT_SEE_OUT = 12509;
	public static final short CG_FIGHT_Monster_OUT = 12511;
	public static final short CG_FIGHT_Single_Pk_Online = 12512;
	public static final short CG_FIGHT_Report = 12513;
	public static final short CG_FIGHT_Collection = 12514;
	public static final short CG_FIGHT_Report_List = 12515;
	public static final short CG_FIGHT_Monster_Ask = 12516;
	public static final short CG_FIGHT_Cancle_Wait = 12517;
	public static final short CG_FIGHT_Monster_Help = 12518;
	public static final short CG_FIGHT_Monster_Ask_Member = 12519;
	//-----------------------------------------  组队模块 -----------------------------------------
	public static final short CG_TEAM_INVITE = 13501;
	public static final short CG_TEAM_JOIN = 13502;
	public static final short CG_TEAM_LEAVE = 13503;
	public static final short CG_TEAM_CHANGE_CAPTAIN = 13504;
	public static final short CG_TEAM_DISBAND = 13505;
	public static final short CG_TEAM_SET = 13506;
	public static final short CG_TEAM_LEAVE_SELF = 13507;
	
	/**
	 * Creation types are bytes 1 and 2, and the TEAM_SET values below are bytes 1 to 4. The two
	 * groups overlap numerically, so which one applies depends on the field a value is read from.
	 */
	public static final byte TEAM_CREATE_TYPE_INVITE = 1;
	public static final byte TEAM_CREATE_TYPE_JOIN = 2;
	
	public static final byte TEAM_SET_AUTO_JOIN = 1;
	public static final byte TEAM_SET_CHANGE_CAPTAIN = 2;
	public static final byte TEAM_SET_DISBAND = 3;
	public static final byte TEAM_SET_REMOVE_MEMBER = 4;
	//-----------------------------------------  玩家信函聊天模块 -----------------------------------------
	public static final short CG_CHAT_SUBMIT = 13509;
	public static final short CG_CHAT_DOWN_WORLD = 13510;
	public static final short CG_CHAT_DOWN_MAP = 13511;
	public static final short CG_CHAT_DOWN_COUNTRY = 13512;
	public static final short CG_CHAT_DOWN_TEAM = 13513;
	public static final short CG_CHAT_DOWN_PRIVATE = 13514;
	public static final short CG_CHAT_DOWN_SYSTEM = 13515;
	public static final short CG_CHAT_SEE_ITEM = 13534;
	public static final short CG_CHAT_SEN_MISSION = 13535;
	public static final short CG_CHAT_SEN_Report = 13541;
	//-----------------------------------------  成长赛管理模块 -----------------------------------------
	public static final short CG_EXCHANGE_FIND_SELLGOODS = 13516;
	public static final short CG_EXCHANGE_BUY_SELLGOODS = 13517;
	public static final short CG_EXCHANGE_SUBMIT_SELLGOODS = 13518;
	public static final short CG_EXCHANGE_RETRIEVE_SELLGOODS = 13519;
	public static final short CG_EXCHANGE_MY_SELLGOODS = 13520;
	public static final short CG_EXCHANGE_SUBMIT_PURCHASEGOODS = 13521;
	public static final short CG_EXCHANGE_CANCEL_PURCHASEGOODS = 13522;
	public static final short CG_EXCHANGE_EXTRACT_PURCHASEGOODS = 13523;
	public static final short CG_EXCHANGE_MY_PURCHASEGOODS = 13524;
	public static final short CG_EXCHANGE_FIND_PURCHASEGOODS = 13525;
	public static final short CG_EXCHANGE_PROVIDE_PURCHASEGOODS = 13526;
	public static final short CG_EXCHANGE_AUTOPROVIDE_PURCHASEGOODS = 13527;
	public static final short CG_EXCHANGE_PURCHASEGOODS_TYPELIST = 13528;
	/**
	 * Purchase goods codes run 13516 to 13528. This ID list code jumps to 13545, and the shop
	 * codes below take 13542, 13543 and 13546.
	 */
	public static final short CG_EXCHANGE_PURCHASEGOODS_IDLIST = 13545;
	public static final short CG_EXCHANGE_CHANGE_SHOP_INFO = 13542;

	public static final short CG_EXCHANGE_PLAYER_SHOPS = 13543;
	public static final short CG_EXCHANGE_NEXT_SHOP = 13546;
	
	//-----------------------------------------  好友模块 -----------------------------------------
	public static final short CG_RELATION_LIST = 13529;
	public static final short CG_RELATION_ADD = 13530;
	public static final short CG_RELATION_DELETE = 13531;
	public static final short CG_ACTOR_SEE = 13532;
	public static final short CG_RELATION_FLY = 13533;
	public static final short CG_PARTNER_FLY = 13538;
	
	//-----------------------------------------  师徒模块 -----------------------------------------
	public static final short CG_RELATION_MASTER_ADD = 13536;
	public static final short CG_RELATION_MASTER_DELETE = 13537;
	
	//-----------------------------------------  结拜模块 -----------------------------------------
	public static final short CG_RELATION_PARTNER_ADD = 13539;
	public static final short CG_RELATION_PARTNER_DELETE = 13540;
	//-----------------------------------------  场景模块 -----------------------------------------
	public static final byte SHOW_TEXT_ERROR = 1;
	public static final byte SHOW_TEXT_INFO = 2;
	public static final byte SHOW_TEXT_OPEN = 3;
	public static final byte SHOW_TEXT_SCROLL = 4;
	public static final byte SHOW_TEXT_PROMPT = 5;
	
	/**
	 * Scene codes lie between 10503 and 10526, with the city codes 10511 to 10515 inside that
	 * span. No constant uses 10504, 10505 or 10522.
	 */
	public static final short CG_SCENE_WORLDDATA = 10503;
	
	public static final short CG_SCENE_GO_CITY = 10510;
	public static final short CG_SCENE_GO_MAP = 10506;
	public static final short CG_SCENE_PLAYER_ICON = 10507;
	public static final short CG_SCENE_PLAYER_EVENT = 10508;
	/**
	 * These two bytes (1 for yes, 2 for no) are declared between short message codes, but they
	 * form their own small option group and are not message numbers.
	 */
	public static final byte PLAYER_EVENT_CHOOSE_YES = 1;
	public static final byte PLAYER_EVENT_CHOOSE_NO = 2;
	public static final short CG_SCENE_GETNPC = 10519;
	public static final short CG_SCENE_GETSPR = 10520;
	public static final short CG_SCENE_WORLDMAP = 10521;
	public static final short CG_SCENE_WORLDMAP_ENTER = 10523;
	
	public static final short CG_SCENE_MAP_PLAYERS = 10524;
	public static final short CG_SCENE_MAP_TEAMS = 10525;
	public static final short CG_SCENE_MAP_Team_Players = 10526;
	
	public static final short CG_SCENE_SHOW_TEXT = 10509;	
	public static final short CG_SCENE_FINDPATH_MISSION = 10518;
	
	
	public static final short CG_SCENE_UPDATE = 10516;
	public static final short CG_SCENE_SETREBORNMAP = 10517;
	
	
	//-----------------------------------------  VIP系统  -----------------------------------------
	public static final short CG_VIP_LIST = 11053;
	public static final short CG_VIP_BUY = 11054;
	public static final short CG_VIP_INFO = 11055;
	//-----------------------------------------成就系统----------------------------------------
	public static final short CG_ACHIEVEMENT_GETINFO = 11023;
	public static final short CG_ACHIEVEMENT_GETLIST = 11024;
	public static final short CG_ACHIEVEMENT_GAINREWARD = 11025;
	
	//-----------------------------------------  装备升级模块  -----------------------------------------
	public static final short CG_SUIT_GETINFO = 11501;

	public static final short CG_ITEM_DECOM = 11502;

	public static final short CG_COMPOSITE_SHOP = 11503;
	
	public static final short CG_COMPOSITE_DO = 11504;
	public static final short CG_COMPOSITE_CONFIRM = 11505;
	
	public static final short CG_ITEM_Clear_Stone = 12022;

	//-----------------------------------------  属性系统  -----------------------------------------
	public static final short CG_PLAYER_ATTRIBUTE_GET = 10600;

	//-----------------------------------------  相册系统  -----------------------------------------
	public static final short CG_ALBUMS_PHOTO_DELETE = 11015;
	public static final short CG_ALBUMS_COMMENT_SIMPLE = 11016;
	public static final short CG_ALBUMS_COMMENT_WORD = 11017;
	public static final short CG_ALBUMS_LOVE = 11018;
	public static final short CG_ALBUMS_CHECK = 11019;
	public static final short CG_ALBUMS_LIST = 11020;
	
	//-----------------------------------------  魔法卡系统  -----------------------------------------
	public static final short CG_CARD_GENERATE = 11021;//魔法卡生成
	public static final short CG_CARD_GET = 11022;//查询魔法卡
	
	//-----------------------------------------  玩家商店系统  -----------------------------------------
	public static final short CG_PLAYERSHOP_LIST_SHOP = 12009;
	public static final short CG_PLAYERSHOP_LIST_GOODS = 12010;
	public static final short CG_PLAYERSHOP_BUY = 12011;
	public static final short CG_PLAYERSHOP_START = 12007;
	public static final short CG_PLAYERSHOP_STOP = 12008;
	public static final short CG_PLAYERSHOP_SELLRECORD = 12012;
	public static final short CG_PLAYERSHOP_SELL_NOTIFY = 12013;
	public static final short CG_PLAYERSHOP_SHOP_NOTIFY = 12014;
	
	//-----------------------------------------  台帐模块 -----------------------------------------
	public static final short CG_BILL_GETLIST = 11028;
	public static final short CG_BILL_DOCARDPAY = 11029;
	public static final short CG_BILL_DOALIPAY = 11030;
	
	/**
	 * The top-up codes take 11032, 11033, 11035, 11036 and 11040 to 11043. The numbers in between
	 * belong to mail (11034) and actor (11037 to 11039), so this block is not one range.
	 */
	public static final short CG_BILL_TENCENT = 11032;//腾讯话费充值
	public static final short CG_BILL_NINEONE = 11033;//91点卡充值
	public static final short CG_BILL_GFAN = 11035;//果粉点卡充值
	public static final short CG_BILL_GFAN_CONFIRM = 11036;//果粉点卡充值2次确认
	
	public static final short CG_BILL_UC_DEFINE = 11040;
	public static final short CG_BILL_UC_JAVA = 11041;
	public static final short CG_BILL_UC_ANDRIOD_NEW = 11042;
	public static final short CG_BILL_UC_IOS = 11043;
	//-----------------------------------------  称号模块 -----------------------------------------
	public static final short CG_TITLE_GETLIST = 11026;
	public static final short CG_TITLE_USE = 11027;
	
	
	//-----------------------------------------  任务小队 -----------------------------------------
	public static final short CG_TASK_TEAM_BOSS_JOIN = 14518;
	public static final short CG_TASK_TEAM_BOSS_UPDATE = 14519;
	
	public static final short CG_TASK_TEAM_BOSS_FIGHT = 14520;
	public static final short CG_TASK_TEAM_BOSS_EXIT = 14522;
	public static final short CG_TASK_TEAM_BOSS_END = 14523;
	public static final short CG_TASK_TEAM_BOSS_LEAVE_GRID = 14524;
	
	//-----------------------------------------  斗智斗勇 -----------------------------------------
	public static final short CG_HERORANK_ENTER = 20001;// 进入
	public static final short CG_HERORANK_CHALLENGE = 20002;// 挑战层
	public static final short CG_HERORANK_CHALLENGE_NORMAL = 20008;// 挑战层 普通
	public static final short CG_HERORANK_ADDTIME = 20004;// 回复次数
	public static final short CG_HERORANK_REFRESH = 20003;// 刷新
	public static final short CG_HERORANK_RANKLIST = 20005;// 斗智斗勇
	public static final short CG_HERORANK_OPEN = 20006;// 斗智斗勇..
	public static final short CG_HERORANK_RECORD = 20007;// 斗智斗勇..
	public static final short CG_HERORANK_SHOW_RULE = 20009;// 斗智斗勇..
	//----------------------------------- 怪物档案 -----------------------------------------
	public static final short CG_MONSTER_BOOK_LIST = 13001;// 怪物档案列表
	public static final short CG_MONSTER_BOOK_DETAIL = 13002;// 怪物档案详细
	
	
	// -------------------------------- 测试怪物技能 --------------------------------
	public static final short CG_SKILL_SHOP_LIST = 14001;// 技能可学列表
	public static final short CG_SKILL_SHOP_LEARN = 14002;// 学习技能/升级
	public static final short CG_SKILL_DELETE = 14003;// 删除技能
	public static final short CG_SKILL_ACTOR_LEARN = 14004;// 怪物学习技能
	public static final short CG_SKILL_ACTOR_LEARN_LIST = 14005;// 怪物可学习技能列表
	
	public static final short CG_Skill_Modify_Status = 14006;
	// 根据ID号用脚本查出技能信息
	public static final short CG_Skill_Info = 14007;
	public static final short CG_Skill_Modify_AI = 14008;
	// -------------------------------- 任务 --------------------------------
	public static final short CG_TASK_GETMISSIONDATA = 14501;// 任务树形菜单
	public static final short CG_TASK_ACCEPT = 14502;// 接任务
	public static final short CG_TASK_DELIVER = 14503;// 提交任务
	public static final short CG_TASK_ABANDON = 14504;// 放弃任务
	
	public static final short CG_TASK_NPC_STATUS = 14505;// 查询NPC任务状态
	public static final short CG_TASK_ACCEPT_TEAM = 14506;// 组队时接任务
	public static final short CG_TASK_DELIVER_TEAM = 14507;// 组队时提交任务（队长）
	
	public static final short CG_TASK_ESCORT_START = 14508;// 开始运镖
	public static final short CG_TASK_ESCORT_CANCEL = 14509;// 放弃运镖
	public static final short CG_TASK_ESCORT_MOVE = 14510;// 运镖-移动
	public static final short CG_TASK_ESCORT_REFURBISH = 14511;// 运镖-刷新
	
	public static final short CG_TASK_OFFLINE_LIST = 14512;// 点将录列表
	public static final short CG_TASK_OFFLINE_ACTIVATE = 14513;// 点将录激活

	public static final short CG_TASK_ESCORT_CHOICE_EVENT = 14514;// 选择NPC
	
	public static final short CG_TASK_ESCORT_LIST = 14515;// 镖车列表
	public static final short CG_TASK_ESCORT_ROB = 14516;// 镖车抢劫
	public static final short CG_TASK_ESCORT_SEE = 14517;// 监镖
	
	/**
	 * These two skip 14525 and continue the task numbering after the task team block. The daily
	 * activity and login day codes then carry on from 14528 to 14535.
	 */
	public static final short CG_Task_CanAcceptTask = 14526;//查询是否可接任务
	public static final short CG_Task_Find_Target = 14527;//寻路功能
	
	// -------------------------------- 登录验证--------------------------------
	
	public static final short CG_LOGIN_PLAYERCHECK = 1;//玩家验证
	public static final short CG_LOGIN_ACTORENTER = 2;//角色进入
	public static final short CG_LOGIN_ACTORLEAVE = 3;//角色离开
	
	// -------------------------------- 错误管理--------------------------------
	public static final short CG_ERROR_NOTIFY = 5;
	
	// -------------------------------- 每日自动领取活动列表--------------------------------
	public static final short CG_ACTIVE_LIST = 14528;
	
	/**
	 * LC codes here are declared out of order (5002 before 5001, 5000 after 5003). With the two at
	 * the top of the file they cover 5000 to 5010.
	 */
	public static final short LC_UNCATCHEXCEPITION = 0;
	public static final short LC_PLAYER_LOGIN = 5002;
	public static final short LC_PLAYER_CREATE = 5001;
	public static final short LC_PLAYER_CREATE_AUTO = 5003;
	public static final short LC_CHECKEDITION = 5000;
	public static final short LC_GAME_AREALIST = 5004;
	public static final short LC_GAME_LINELIST = 5005;
	public static final short LC_GAME_JOINLINE = 5006;
	public static final short LC_GAME_GET_AREA_AND_LINE = 5007;	
	public static final short LC_GAME_CHECKHTTP = 5008;	
	
	// -------------------------------- 领取活动每日奖励--------------------------------
	public static final short CG_ACTIVE_REWARD = 14529;
	
	// -------------------------------- 非每日自动领取活动列表--------------------------------
	public static final short CG_ACTIVE_FIND = 14530;
	public static final short CG_ACTIVE_REWARDS = 14531;
	
	// 连续登陆标识消息
	public static final short CG_Login_Day_List = 14532;
	public static final short CG_Login_Day_Reward_List = 14533;
	public static final short CG_Login_Day_Reward_Get = 14534;
	public static final short CG_Firend_Find = 14535;
	
	//======================= 士兵模块=========================
	public static final short CG_SOLDIER_GROUP_LIST = 15503;
	public static final short CG_SOLDIER_GROUP_INFO = 15504;
	public static final short CG_SOLDIER_GROUP_BUY = 15505;
	public static final short CG_SOLDIER_GROUP_MY_LIST_SLEEP = 15506;
	public static final short CG_SOLDIER_GROUP_MY_INFO = 15507;
	public static final short CG_SOLDIER_STATE_SET = 15508;
	public static final short CG_SOLDIER_DELETE = 15510;
	
	//======================= 宠物模块=========================
	public static final short CG_PET_SEE = 15502;
	public static final short CG_PET_CHANGE_NAME = 15511;
	public static final short CG_PET_INFO = 15512;
	public static final short CG_PET_INFO2 = 15514;
	public static final short CG_PET_INFO3 = 15515;
	
	//=======================长期礼包=========================
	public static final short CG_Draw_Create = 17001;
	public static final short CG_Draw_See = 17002;
	public static final short CG_Exchange_Item = 17003;//可兑换礼物信息
	public static final short CG_Exchange_Item_Buy = 17004;//兑换礼物
	public static final short CG_Draw_Select = 17005;
	public static final short CG_Bless_Show = 17006;
	public static final short CG_Bless_Player_List = 17007;
	public static final short CG_Bless_Running = 17008;
	public static final short CG_Bless_Ask_Replace = 17009;
	
	//=======================战场系统=========================
	public static final short CG_WarMap_OverView = 19001;//战场信息概览
	public static final short CG_WarMap_Enter = 19002;//进入部落
	public static final short CG_WarMap_Point = 19003;//查看当前点信息
	public static final short CG_WarMap_Point_Enter = 19004;//进入战斗点
	public static final short CG_WarMap_Point_Fight = 19005;//攻击战斗点
	public static final short CG_WarMap_Point_Update = 19006;//刷新战斗点信息
	public static final short CG_WarMap_Army_Buy_List = 19007;//购买部队
	public static final short CG_WarMap_Army_Buy = 19008;//购买行为
	public static final short CG_WarMap_Army_Drop = 19009;//解散军队
	public static final short CG_WarMap_Army_Choose = 19010;//选择军队
	public static final short CG_WarMap_Army_List = 19011;//军队列表
	
	//=======================角斗技系统=========================
	public static final short CG_ARENA_GetArenaInfo = 18001;//获得自己信息。 
	public static final short CG_ARENA_Challenge = 18002;//挑战
	public static final short CG_ARENA_PushResult = 18003;//推送挑战结果
	//=======================排行届之最热系统=========================
	public static final short CG_ARENA_GetRunningRank = 18011;//排名信息

	
	//-----------------------------------------  ItemShop 系统 -----------------------------------------
	public static final short CG_ITEMSHOP_LIST = 12004;
	public static final short CG_ITEMSHOP_LIST_SCORE = 12020;
	
	public static final short CG_ITEMSHOP_BUY = 12005;
	public static final short CG_ITEMSHOP_BUY_SCORE = 12021;
	
	
	public static final short CG_ITEMSHOP_SELL = 12006;
	
	//-----------------------------------------  仓库系统 -----------------------------------------
	public static final short CG_STORAGE_LIST = 12017;
	public static final short CG_STORAGE_OPER = 12018;
	
	//-----------------------------------------  国家系统 -----------------------------------------
	public static final short CG_COUNTRY_CREATE = 15001;//创建国家
	public static final short CG_COUNTRY_CHECK = 15002;//查看国家信息
	public static final short CG_COUNTRY_ACTIVATE = 15003;//激活复活
	public static final short CG_COUNTRY_LIST = 15004;//国家列表
	public static final short CG_COUNTRY_RECRUIT_OPEN = 15005;//开启招募模式
	public static final short CG_COUNTRY_RECRUIT_CLOSE = 15006;//关闭招募模式
	public static final short CG_COUNTRY_SET_TAX = 15007;//设置国家税收比例
	public static final short CG_COUNTRY_SET_ENTRYTAX = 15008;//设置国家入场费
	public static final short CG_COUNTRY_ENTER = 15009;//参加国战
	public static final short CG_COUNTRY_INVITE = 15010;//邀请敌国参加国战
	public static final short CG_COUNTRY_APPLY = 15011;//申请加入国家
	public static final short CG_COUNTRY_APPLY_LIST = 15012;//申请列表
	public static final short CG_COUNTRY_APPLY_HANDLE = 15013;//处理申请
	public static final short CG_COUNTRY_PEOPLE_REMOVE = 15014;//踢人
	public static final short CG_COUNTRY_PEOPLE_LEAVE = 15015;//离开国家
	public static final short CG_COUNTRY_PEOPLE_LIST = 15016;//国民列表
	public static final short CG_COUNTRY_MAP_CHANGE = 15017;//转移首都
	public static final short CG_COUNTRY_APOINT_PEOPLE = 15018;//任命,转让封号
	public static final short CG_COUNTRY_KING_TRANSFER = 15019;//转让国王
	public static final short CG_COUNTRY_BUILDING_UPGRADE = 15020;//升级建筑
	public static final short CG_COUNTRY_BUILDING_REMOVE = 15021;//拆除建筑物
	public static final short CG_COUNTRY_COMMAND_EXCUTE = 15022;//发布命令
	public static final short CG_COUNTRY_PEOPLE_DONATE = 15023;//国民捐献
	public static final short CG_COUNTRY_DONATE_ITEM = 15024;//国库存入物品
	public static final short CG_COUNTRY_DELETE_STORAGE_ITEM = 15025;//国库删除物品
	public static final short CG_COUNTRY_GET_STORAGE_ITEM = 15026;//国库领取物品
	public static final short CG_COUNTRY_EXCHAGE_STORAGE_ITEM = 15027;//交换国库物品
	public static final short CG_COUNTRY_GET_MISSION = 15028;//领取任务
	public static final short CG_COUNTRY_ISSUE_MISSION = 15029;//发布指定任务
	public static final short CG_COUNTRY_GET_ASSIGN_MISSION = 15030;//获取指定的任务
	public static final short CG_COUNTRY_GET_ASSIGN_PEOPLE = 15031;//获取指定人执行任务列表
	public static final short CG_COUNTRY_ASSIGN_MISSION = 15032;//指定任务给人
	public static final short CG_COUNTRY_GET_VALID_MISSION = 15033;//领取任务
	public static final short CG_COUNTRY_MODIFY_NOTICE = 15034;//修改公告
	public static final short CG_COUNTRY_JOIN_NOTIFY = 15035;//国民加入提示
	public static final short CG_COUNTRY_GET_ISSUE_MISSION = 15036;//发布任令
	public static final short CG_COUNTRY_GET_MISSION_MAIN = 15037;//国库发布任务界面
	public static final short CG_COUNTRY_GET_EXCHARGE_LIST = 15038;//操作国家物品换领列表
	public static final short CG_COUNTRY_WAR_START = 15039;//开启国战
	public static final short CG_COUNTRY_WAR_UPDATE = 15040;//更新国战
	public static final short CG_COUNTRY_WAR_ARMY_LIST = 15041;//调动部队列表
	public static final short CG_COUNTRY_WAR_GOTO_CELL = 15042;//转移格子中的部队
	public static final short CG_COUNTRY_WAR_NOTICE = 15043;//发布国领布告
	public static final short CG_COUNTRY_WAR_COMMAND_LIST = 15044;//国战命令列表
	public static final short CG_COUNTRY_WAR_COMMAND_USE = 15045;//使用国战命令
	public static final short CG_COUNTRY_WAR_COUNTYR_LIST = 15046;//敌国列表
	public static final short CG_COUNTRY_WAR_CREATE = 15047;//创建军队
	public static final short CG_COUNTRY_WAR_ANSWER = 15048;//响应支援
	public static final short CG_COUNTRY_WAR_BUILD_LIST = 15049;//获取地图建筑物详细
	public static final short CG_COUNTRY_WAR_BUILD_UPDATE = 15050;//获取当前建筑信息
	public static final short CG_COUNTRY_WAR_ANSWER_GET_INFO = 15051;//获取支援信息
	public static final short CG_COUNTRY_WAR_SEE_LIST = 15052;//视窗列表
	public static final short CG_COUNTRY_WAR_TEXT_LIST = 15053;//外交列表
	public static final short CG_COUNTRY_WAR_TO_ARMY = 15054;//射线瞄准
	public static final short CG_COUNTRY_WAR_TO_ARMY_LIST = 15055;//获取瞄准列表
	public static final short CG_COUNTRY_WAR_TO_ARMY_ANSWER = 15056;//射线瞄准反馈
	public static final short CG_COUNTRY_WAR_BUILD_CAMP = 15057;//建立营地和部队
	public static final short CG_COUNTRY_WAR_TO_FOREIGN = 15058;//瞄准外国
	public static final short CG_COUNTRY_WAR_DELETE_ARMY = 15059;//拆散国战部队
	public static final short CG_COUNTRY_WAR_WIN_ACTION_INFO = 15060;//获取胜利者操作信息
	public static final short CG_COUNTRY_WAR_WIN_ACTION_DO = 15061;//进行胜利者操作
	public static final short CG_COUNTRY_WAR_UNION_CREATE = 15062;//组建OR会盟
	public static final short CG_COUNTRY_WAR_UNION_LIST = 15063;//联盟列表
	public static final short CG_COUNTRY_WAR_UNION_MY = 15064;//获取我的联盟列表
	public static final short CG_COUNTRY_WAR_UNION_MEMBER_APPLY = 15065;//申请加入联盟
	public static final short CG_COUNTRY_WAR_UNION_MEMBER_APPLY_LIST = 15066;//申请列表
	public static final short CG_COUNTRY_WAR_UNION_MEMBER_APPLY_DEAL = 15067;//处理申请
	public static final short CG_COUNTRY_WAR_UNION_MEMBER_DELETE = 15068;//取消 联盟
	public static final short CG_COUNTRY_WAR_UNION_MEMBER_EXIT = 15069;//解散 联盟
	public static final short CG_COUNTRY_WAR_UNION_HEAD_CHANGE = 15070;//转移联盟
	public static final short CG_COUNTRY_WAR_TOP_PLAYER_LIST = 15071;//名人排行
	public static final short CG_COUNTRY_WAR_TOP_COUNTRY_LIST = 15072;//国家排行
	public static final short CG_COUNTRY_WAR_TOP_PEOPLE_COUNTRY_LIST = 15073;//国家国民排行
	
	//=======================静态工程建筑=========================
	public static final short CG_COUNTRY_STATIC_BUILDING_LIST = 15100;//建筑列表
	public static final short CG_COUNTRY_BUILDING_Require = 15101;//建筑贡献列表
	public static final short CG_COUNTRY_BUILDING_Mission = 15102;//建筑任务
	public static final short CG_COUNTRY_BUILDING_MISSION_REWARD = 15105;//建筑任务奖励
	public static final short CG_COUNTRY_BUILDING_MISSION_ACCEPT = 15104;//建筑任务接受
	public static final short CG_COUNTRY_BUILDING_MISSION_CANCLE = 15106;//建筑任务取消
	public static final short CG_COUNTRY_ENTER_TAXT = 15108;
	public static final short CG_COUNTRY_Create_Condition = 15107;//创建条件
	public static final short CG_Map_NPC_List = 15103;//获取所在地图的NPC列表
	
	//-----------------------------------------  JSON 协议 -----------------------------------------
	public static final short CG_CITY_INFO = 10511;
	public static final short CG_CITY_EXTRACT_MONEY = 10512;

	public static final short CG_CITY_CHANGE_NAME = 10513;
	public static final short CG_CITY_CHANGE_SIGN = 10514;
	public static final short CG_CITY_MAP_REFRESH = 10515;
	
	//-----------------------------------------  摄像模块 -----------------------------------------
	public static final short PHOTO_UPLOAD = 1;
	public static final short PHOTO_DELETE = 2;
	public static final short PHOTO_LIST = 3;
	public static final short PHOTO_DETAIL = 4;
	public static final short PHOTO_COMMENT_LIST = 5;
	
}

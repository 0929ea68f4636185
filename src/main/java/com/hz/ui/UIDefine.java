/*
 * Declares, as static fields of one class, the numeric ids the UI layer uses to name screen types
 * (TYPE_*), modes within a screen (SUB_*, held as bytes) and events from widgets, menu entries and
 * actions (EVENT_*), plus a few size values. There are no methods and no instance state, so
 * nothing has to be called or set up first. Every field except INFO_UI_WIDTH is static final with
 * a literal initializer, so Java copies its value into each class that reads it; changing a value
 * means recompiling those readers. Many EVENT ids are a screen's TYPE value times 100 plus a small
 * index, though several groups depart from that. The same number can appear in more than one
 * family, so a value only has meaning next to the family it is compared with.
 */
package com.hz.ui;

/**
 * All fields are static and read through the class name. With no declared constructor Java
 * supplies a public no-argument one, but an instance adds nothing because there is no instance
 * field.
 */
public class UIDefine {
	/**
	 * Together with the 92 to 98 ids below, these are the only two-digit EVENT ids in the class;
	 * every screen-specific event id is 101 or higher, so the generic page events can never equal
	 * a widget id of a screen. The value 99 is also TYPE_LOGIN_CP_UI in the type family.
	 */
	public static final int EVENT_BACK = 99;
	/**
	 * The only negative EVENT id in the class. Every other event id is positive, so -1 cannot
	 * match any widget or action declared here.
	 */
	public static final int EVENT_ALL_BACK = -1;
	// 页面类型
	public static final int EVENT_FRAME_TYPE = 98;
	/**
	 * Ids 92 to 98 form a shared block of generic page events (text area paging, left and right
	 * tab, page up, page down, page info, frame type) that is not derived from any TYPE value. 92
	 * is also the number of TYPE_HERORANK_RANK, which belongs to a different family.
	 */
	public static final int EVENT_TEXT_AREA_PAGE = 92;
	public static final int EVENT_TAB_WINDOW_LEFT = 93;
	public static final int EVENT_TAB_WINDOW_RIGHT = 94;
	public static final int EVENT_ALL_UPPAGE = 95;
	public static final int EVENT_ALL_DOWNPAGE = 96;
	public static final int EVENT_ALL_PAGEINFO = 97;

	/**
	 * A size value, not an id. It has the same number as TYPE_MENU_ITEM_USE_UI, and because both
	 * are plain ints the compiler accepts either one wherever the other is expected.
	 */
	public static final int FRAME_BORDER = 7;
	/**
	 * Zero is the value Java gives an int field that was never assigned, so an unset type field
	 * already compares equal to TYPE_DEFAULT.
	 */
	public static final int TYPE_DEFAULT = 0;
	// 信息框界面
	public static final int TYPE_CONFIRM_WIN = 4;
	/**
	 * Confirm window ids follow the type-times-100 rule: 4 × 100 + 1 = 401 for the text area, up
	 * to 404 for the title.
	 */
	public static final int EVENT_CONFIRM_TEXT_AREA = 401;
	public static final int EVENT_CONFIRM_COMMAND_LEFT = 402;
	public static final int EVENT_CONFIRM_COMMAND_RIGHT = 403;
	public static final int EVENT_CONFIRM_TITLE = 404;
	// 他人界面类型
	public static final int TYPE_PLAYER_MENU_UI = 5;
	// 菜单界面类型
	public static final int TYPE_MENU_UI = 6;
	// 菜单物品使用界面
	public static final int TYPE_MENU_ITEM_USE_UI = 7;
	

	
	/**
	 * The panel ids for this screen follow the same rule as 71 × 100 + 1 = 7101 through 7111. The
	 * ids for the individual setting options do not; they use the separate 22000 range further
	 * down.
	 */
	public static final int TYPE_SETTING_SET = 71;
	
	
	
	/**
	 * Choice menu ids take 101 to 106, the 100 block that TYPE_CHOICE_MENU_UI = 1 maps to (1 × 100
	 * + 1 = 101). The numbers 101 to 106 are also the values of the first six TYPE_COUNTRY_*
	 * constants, which are a different family.
	 */
	public static final int EVENT_CHOICE_MENU_LABEL = 101;
	public static final int EVENT_CHOICE_MENU_WINDOW = 102;
	public static final int EVENT_CHOICE_MENU_PLAYER_NAME = 103;
	public static final int EVENT_CHOICE_MENU_PLAYER_ID = 104;
	public static final int EVENT_CHOICE_MENU_TEXTAREA = 105;
	public static final int EVENT_CHOICE_MENU_FRAME_PANEL = 106;
	/**
	 * A width value for the choice menu, not an id. Being a plain int, it is interchangeable with
	 * any id as far as the compiler is concerned.
	 */
	public static final int CHOICE_MENU_WIDTH = 40;
	
	/**
	 * The value 1 is also used by several byte sub-types such as SUB_TYPE_PLAYER_LIST_MENU and
	 * SUB_TYPE_RELATION_LIST_MAIL. They match only if compared as plain numbers across families.
	 */
	public static final int TYPE_CHOICE_MENU_UI = 1;
	
	/**
	 * Tips info ids fill 201 to 209, the 200 block that TYPE_INFO_UI = 2 maps to under the
	 * type-times-100 rule.
	 */
	public static final int EVENT_TIPS_INFO_TITLE = 201;
	public static final int EVENT_TIPS_INFO_PAGE_PANEL = 202;
	public static final int EVENT_TIPS_INFO_TEXTAREA = 203;
	public static final int EVENT_TIPS_INFO_PAGE_WIN = 204;
	public static final int EVENT_TIPS_INFO_PAGE_LEFT = 205;
	public static final int EVENT_TIPS_INFO_PAGE_RIGHT = 206;
	public static final int EVENT_TIPS_INFO_PAGE_NUM = 207;
	public static final int EVENT_TIPS_INFO_BOTTOM = 208;
	public static final int EVENT_TIPS_INFO_TITLE_WIN = 209;
	
	/**
	 * Info menu ids take 301 to 303, the 300 block that TYPE_MESSAGE_MENU_UI = 3 maps to.
	 */
	public static final int EVENT_INFO_MENU_TEXT_AREA = 301;
	public static final int EVENT_INFO_MENU_WINDOW = 302;
	public static final int EVENT_INFO_MENU_LABEL_LIB = 303;
	
	/**
	 * Menu ids follow TYPE_MENU_UI = 6: 6 × 100 + 1 = 601, up to 603 for the button lib.
	 */
	public static final int EVENT_MENU_TEXT = 601;
	public static final int EVENT_MENU_BUTTON_WINDOW = 602;
	public static final int EVENT_MENU_BUTTON_LIB = 603;
	
	// 世界右下角UI
	public static final int TYPE_WORLD_UI = 15;
	/**
	 * These world ids use 701 to 706, not a 15xx block derived from TYPE_WORLD_UI = 15. The 15xx
	 * numbers are taken by the mission follow ids and EVENT_WORLD_MAIN_MENU further down, and 7xx
	 * is the block TYPE_MENU_ITEM_USE_UI = 7 would map to.
	 */
	public static final int EVENT_WORLD_ITEM_LIST_WINDOW = 701;
	public static final int EVENT_WORLD_ITEM_SELECT = 702;
	public static final int EVENT_WORLD_ITEM_NAME = 703;
	public static final int EVENT_WORLD_ITEM_INFO = 704;
	public static final int EVENT_WORLD_ITEM_ICON = 705;
	public static final int EVENT_WORLD_ITEM_USE = 706;
	
	// TYPE_MESSAGE_MENU_UI 公用的list类型消息界面
	public static final byte SUB_TYPE_CHOICE_WORLD_MENU = 3;
	public static final byte SUB_TYPE_MAIL_RECE_MENU = 4;
	
	public static final byte SUB_TYPE_SET_EXPLAIN = 5;
	
	public static final byte SUB_TYPE_UC_ANDROID_PAY_INFO = 61;
	/**
	 * 60 is also SUB_TYPE_MODIFY_PLAYER, and the 61 just above is also SUB_TYPE_MENU_CHAT_BATTLE.
	 * Equal byte values cannot both be case labels in one switch, and an == test accepts either
	 * name.
	 */
	public static final byte SUB_TYPE_MENU_TEAM_SETTING = 60;
	/**
	 * Numbered 0, 1 and 2 in declaration order. The same three numbers are reused by other
	 * sub-type groups, for example SUB_TYPE_PLAYER_LIST_MENU = 1 and SUB_TYPE_CREATE_PLAYER_MENU =
	 * 2, so they only mean these relation list modes where a relation list mode is expected.
	 */
	public static final byte SUB_TYPE_RELATION_LIST_CHAT = 0;
	public static final byte SUB_TYPE_RELATION_LIST_MAIL = 1;
	public static final byte SUB_TYPE_RELATION_LIST_BATTLE = 2;

	
	
	
	/**
	 * Panel ids for TYPE_SETTING_SET = 71: 71 × 100 + 1 = 7101, up to 7111 for the explain button.
	 * The two tab ids (7106, 7107) and their libs (7108, 7109) are two apart.
	 */
	public static final int EVENT_SETTING_SET_PANEL = 7101;
	public static final int EVENT_SETTING_SET_LIST_WINDOW = 7102;
	public static final int EVENT_SETTING_SET_LIB = 7103;
	public static final int EVENT_SETTING_SET_LIB_CON1 = 7104;
	public static final int EVENT_SETTING_SET_LIB_CON2 = 7105;
	public static final int EVENT_SETTING_TAB_SET1 = 7106;
	public static final int EVENT_SETTING_TAB_SET2 = 7107;
	public static final int EVENT_SETTING_TAB_SET1_LIB = 7108;
	public static final int EVENT_SETTING_TAB_SET2_LIB = 7109;
	public static final int EVENT_SETTING_TAB_BIG_WINDOW = 7110;
	public static final int EVENT_SETTING_EXPLAIN_BUTTON = 7111;
	
	/**
	 * Setting option ids live in their own 22000 range, above every id derived from a TYPE value,
	 * the largest of which is 11009 for the country build screen. That keeps them from colliding
	 * with any panel or tab id by value.
	 */
	public static final int EVENT_SETTING_SET_JOIN = 22000;
	public static final int EVENT_SETTING_SET_INVITE = 22001;
	public static final int EVENT_SETTING_SET_CHAT = 22002;
	public static final int EVENT_SETTING_SET_SINGLE = 22003;
	public static final int EVENT_SETTING_SET_SKILL_PLAY_NORMAL = 22004;
	
	/**
	 * This second option group starts at 22021 and ends at 22042, above 22000 to 22004, so the two
	 * groups can be told apart by value alone. Music and sound take 22041 and 22042, after the
	 * 22021 to 22035 run.
	 */
	public static final int EVENT_ALL_SETTING_INVITE_REJECT = 22021;
	public static final int EVENT_ALL_SETTING_JOIN_ACCEPT = 22022;
	public static final int EVENT_ALL_SETTING_JOIN_REJECT = 22023;
	public static final int EVENT_ALL_SETTING_CHAT_WORLD_OFF = 22024;
	public static final int EVENT_ALL_SETTING_CHAT_MAP_OFF = 22025;
	public static final int EVENT_ALL_SETTING_CHAT_COUNTRY_OFF = 22026;
	public static final int EVENT_ALL_SETTING_CHAT_TEAM_OFF = 22027;
	public static final int EVENT_ALL_SETTING_CHAT_PRIVATE_OFF = 22028;
	public static final int EVENT_ALL_SETTING_SHOW_CHAT_ALL = 22029;
	public static final int EVENT_ALL_SETTING_SHOW_CHAT_MORE = 22030;
	public static final int EVENT_ALL_SETTING_SHOW_CHAT_OFF = 22031;
	public static final int EVENT_ALL_SETTING_SET_HAND = 22032;
	public static final int EVENT_ALL_SETTING_SET_AUTO = 22033;
	public static final int EVENT_ALL_SETTING_GUIDE_OFF = 22034;
	public static final int EVENT_ALL_SETTING_SKILL_PLAY_LOW = 22035;
	public static final int EVENT_ALL_SETTING_MUSIC_OFF = 22041;
	public static final int EVENT_ALL_SETTING_SOUND_OFF = 22042;

	//联系人类
	public static final int EVENT_RELATION_LIST_WINDOW = 7401;
	/**
	 * Relation ids 7402 to 7409, with the list window at 7401, follow TYPE_RELATION_UI = 74, which
	 * is declared near the end of the class (74 × 100 + 2 = 7402).
	 */
	public static final int EVENT_RELATION_LIB_NAME = 7402;
	public static final int EVENT_RELATION_LIB_SEE = 7403;
	public static final int EVENT_RELATION_LIB_CHAT = 7404;
	public static final int EVENT_RELATION_ADD_FRIEND = 7405;
	public static final int EVENT_RELATION_TAB_WINDOW = 7406;
	public static final int EVENT_RELATION_LIB = 7407;
	public static final int EVENT_RELATION_TAB_LIB = 7408;
	public static final int EVENT_RELATION_LIB_FIND = 7409;

	// UI 界面常量定义
	// =====================
	// TYPE_CREATE_PLAYER 创建角色界面
	public static final int TYPE_CREATE_PLAYER = 10;
	/**
	 * Create-player ids come from TYPE_CREATE_PLAYER = 10, so the block is 1001 to 1099. The ids
	 * declared here are 1001 and 1005 to 1016.
	 */
	public static final int EVENT_CREATE_PLAYER_GAMEICON = 1001;
	public static final int EVENT_CREATE_PLAYER_BUTTON = 1005;
	public static final int EVENT_CREATE_PLAYER_INFO = 1006;
	public static final int EVENT_CREATE_PLAYER_RANDOM_BUTTON = 1007;
	public static final int EVENT_CREATE_PLAYER_RANDOM_TEXT = 1008;
	/**
	 * Ids 1009 to 1014 go male then female for each of the prefixes WUSHENG, YIXIAN and SHENTOU.
	 * Each female id is the male id plus 1, and each prefix starts two above the previous one.
	 */
	public static final int EVENT_CREATE_PLAYER_WUSHENG_MALE = 1009;
	public static final int EVENT_CREATE_PLAYER_WUSHENG_FEMALE = 1010;
	public static final int EVENT_CREATE_PLAYER_YIXIAN_MALE = 1011;
	public static final int EVENT_CREATE_PLAYER_YIXIAN_FEMALE = 1012;
	public static final int EVENT_CREATE_PLAYER_SHENTOU_MALE = 1013;
	public static final int EVENT_CREATE_PLAYER_SHENTOU_FEMALE = 1014;
	public static final int EVENT_CREATE_PLAYER_BIG_HEAD = 1015;
	public static final int EVENT_CREATE_PLAYER_HEAD_WINDOW = 1016;

	/**
	 * Also the number of the byte sub-type SUB_TYPE_CHOICE_WORLD_MENU. The two belong to different
	 * families and match only if compared as plain numbers.
	 */
	public static final int TYPE_MESSAGE_MENU_UI = 3;
	/**
	 * First-login ids 1401 to 1404 follow TYPE_FIRST_LOGIN_UI = 14 under the type-times-100 rule.
	 */
	public static final int TYPE_FIRST_LOGIN_UI = 14;
	public static final int EVENT_FIRST_REGISTER = 1401;
	public static final int EVENT_FIRST_LOGIN    = 1402;
	public static final int EVENT_FIRST_TOURIST = 1403;
	public static final int EVENT_FIRST_WINDOW = 1404;

	// TYPE_EQUIP_UI 装备栏界面
	public static final int TYPE_EQUIP_UI = 26;
	/**
	 * Equipment screen ids start at 2630. That leaves 2600 to 2615 in the same 26xx block to the
	 * equipment position constants further down, and the two sets share no value.
	 */
	public static final int EVENT_EQUIP_FRAME_CONTAINER = 2630;
	public static final int EVENT_EQUIP_EQUIP_CONTAINER = 2631;
	public static final int EVENT_EQUIP_BAG_CONTAINER = 2632;
	public static final int EVENT_EQUIP_MENU_CONTAINER = 2633;
	public static final int EVENT_EQUIP_TAB_WINDOW = 2634;
	public static final int EVENT_EQUIP_TAB_EQUIP = 2635;
	/**
	 * Windows and libs pair up three apart: equip window 2641 with lib 2644, bag window 2642 with
	 * lib 2645, item window 2643 with lib 2646.
	 */
	public static final int EVENT_EQUIP_SPRITE = 2640;
	public static final int EVENT_EQUIP_EQUIP_WINDOW = 2641;
	public static final int EVENT_EQUIP_BAG_WINDOW = 2642;
	public static final int EVENT_EQUIP_ITEM_WINDOW = 2643;
	public static final int EVENT_EQUIP_EQUIP_LIB = 2644;
	public static final int EVENT_EQUIP_BAG_LIB = 2645;
	public static final int EVENT_EQUIP_ITEM_LIB = 2646;
	public static final int EVENT_EQUIP_BAG_REFRESH = 2650;
	public static final int EVENT_EQUIP_BIG_HEAD = 2651;
	
	/**
	 * Three more tab ids at 2690 to 2692, well above the 2630 to 2651 run but still inside the
	 * 26xx block of TYPE_EQUIP_UI = 26.
	 */
	public static final int EVENT_EQUIP_TAB_STALL  = 2690;
	public static final int EVENT_EQUIP_TAB_STORAGE = 2691;
	public static final int EVENT_EQUIP_TAB_GOODS_SELL = 2692;

	// TYPE_EQUIP_POP_UI 装备界面
	public static final int TYPE_EQUIP_POP_UI = 27;
	/**
	 * Follow TYPE_EQUIP_POP_UI = 27: info and menu at 2701 and 2702, then the compare group from
	 * 2710 to 2713.
	 */
	public static final int EVENT_EQUIP_POP_INFO = 2701;
	public static final int EVENT_EQUIP_POP_MENU = 2702;
	public static final int EVENT_EQUIP_POP_COMPARE = 2710;
	public static final int EVENT_EQUIP_POP_COMPARE_OLD = 2711;
	public static final int EVENT_EQUIP_POP_COMPARE_NEW = 2712;
	public static final int EVENT_EQUIP_POP_TOP_PANEL = 2713;

	// 随身物品
	public static final int PET_POS = 2601;
	/**
	 * With PET_POS and the armor and weapon positions below, these sixteen ids cover 2600 to 2615
	 * with each number used exactly once. Subtracting 2600 therefore gives 0 to 15 without a gap
	 * or repeat, for example ARMOR_HEAD_POS 2607 − 2600 = 7.
	 */
	public static final int SPIRIT_POS = 2615;

	// 装备位置
	public static final int ARMOR_NECKLACE_POS = 2600;
	/**
	 * Listed in no numeric order (2600, 2603, 2602, 2604, 2607, ...). Find a slot by its value,
	 * not by its place in this list.
	 */
	public static final int ARMOR_FASHION_POS = 2603;
	public static final int ARMOR_RING_LEFT_POS = 2602;
	public static final int ARMOR_BACK_POS= 2604;
	public static final int ARMOR_HEAD_POS = 2607;
	public static final int ARMOR_CLOTHES_POS = 2605;
	public static final int ARMOR_TROUSERS_POS = 2611;
	public static final int ARMOR_HAND_POS = 2606;
	public static final int ARMOR_SHOES_POS = 2609;
	public static final int ARMOR_SHOULDER_POS = 2612;
	public static final int ARMOR_TRANSPORT_POS = 2614;
	public static final int ARMOR_WAIST_POS = 2610;
	public static final int ARMOR_AMULET_POS = 2613;
	/**
	 * The only weapon position. It takes 2608, between head at 2607 and shoes at 2609.
	 */
	public static final int WEAPON_LEFT_POS = 2608;
	
	//TYPE_BATTLE 战斗界面
	public static final int TYPE_BATTLE_UI = 17;
	/**
	 * Battle ids 1701 to 1707 follow TYPE_BATTLE_UI = 17 (17 × 100 + 1 = 1701).
	 */
	public static final int EVENT_BATTLE_ESCAPE = 1701;
	public static final int EVENT_BATTLE_MISSION_OK = 1702;
	public static final int EVENT_BATTLE_OB = 1703;
	public static final int EVENT_BATTLE_DROP_MONEY = 1704;
	public static final int EVENT_BATTLE_DROP_ITEM = 1705;
	
	/**
	 * Each icon id is its drop id plus 2: money 1704 gives 1706, item 1705 gives 1707.
	 */
	public static final int EVENT_BATTLE_DROP_MONEY_ICON = 1706;
	public static final int EVENT_BATTLE_DROP_ITEM_ICON = 1707;
	
	// 战斗结束界面
	public static final int TYPE_BATTLE_OVER_UI = 18;
	/**
	 * Battle-over ids sit in the 18xx block of TYPE_BATTLE_OVER_UI = 18, starting at 1804 and
	 * ending at 1813 for the title.
	 */
	public static final int EVENT_BATTLE_OVER_INFO = 1804;
	public static final int EVENT_BATTLE_OVER_ITEM_WINDOW = 1805;
	public static final int EVENT_BATTLE_OVER_ITEM_LIB = 1806;
	public static final int EVENT_BATTLE_OVER_ITEM_LIB_ICON = 1807;
	public static final int EVENT_BATTLE_OVER_ITEM_LIB_NAME = 1808;
	public static final int EVENT_BATTLE_OVER_SAVE = 1809;
	public static final int EVENT_BATTLE_OVER_BACK = 1810;
	public static final int EVENT_BATTLE_OVER_TITLE = 1813;
	
	
	
	// 任务跟踪界面
	public static final int EVENT_MISSION_FOLLOW_FRAME = 1501;
	/**
	 * Mission follow ids use 1501 to 1508, the block TYPE_WORLD_UI = 15 maps to.
	 * EVENT_WORLD_MAIN_MENU carries the run on to 1509.
	 */
	public static final int EVENT_MISSION_FOLLOW_SHOW = 1502;
	public static final int EVENT_MISSION_FOLLOW_HIDE = 1503;
	public static final int EVENT_MISSION_FOLLOW_TITLE = 1504;
	public static final int EVENT_MISSION_FOLLOW_NO_MISSION_TEXT = 1505;
	public static final int EVENT_MISSION_FOLLOW_LIST_WINDOW = 1506;
	public static final int EVENT_MISSION_FOLLOW_LIST_LIB = 1507;
	public static final int EVENT_MISSION_FOLLOW_BACK_PANEL = 1508;
	
	public static final int EVENT_WORLD_MAIN_MENU = 1509;
	/**
	 * Numerically part of the 32xx mission screen block declared much later (3201 to 3212). It
	 * fills the slot between EVENT_MISSION_MENU_LIB 3210 and EVENT_MISSION_SPRITE 3212.
	 */
	public static final int EVENT_MISSION_FRAME = 3211;
	
	// TYPE_PLAYER_LIST_UI
	public static final byte SUB_TYPE_PLAYER_LIST_MENU = 1;
	
	// TYPE_MESSAGE_MENU_UI 提示框类型
	public static final byte SUB_TYPE_CHOICE_GOODS_TYPE = 66;
	/**
	 * With SUB_TYPE_CHOICE_GOODS_TYPE = 66, these count down to 64 for the grade filter. The other
	 * goods choice sub-types continue upward from 67 near the end of the class.
	 */
	public static final byte SUB_TYPE_CHOICE_GOODS_LEVEL = 65;
	public static final byte SUB_TYPE_CHOICE_GOODS_GRADE = 64;
	
	// 创建角色
	public static final byte SUB_TYPE_CREATE_PLAYER_MENU = 2;
	
	/**
	 * Login reward ids 7901 to 7913 follow TYPE_LOGIN_REWARD = 79, which is declared further down
	 * next to the bless screen types.
	 */
	public static final int EVENT_LOGIN_REWARD_DAY_NUM = 7901;
	public static final int EVENT_LOGIN_REWARD_WINDOW = 7902;
	public static final int EVENT_LOGIN_REWARD_LIB = 7903;
	public static final int EVENT_LOGIN_REWARD_LIB_MASK = 7904;
	public static final int EVENT_LOGIN_REWARD_LIB_NUM = 7905;
	public static final int EVENT_LOGIN_REWARD_LIB_ITEM_ICON = 7906;
	public static final int EVENT_LOGIN_REWARD_LIB_ITEM_NAME = 7907;
	public static final int EVENT_LOGIN_REWARD_LIB_MONEY = 7908;
	public static final int EVENT_LOGIN_REWARD_PAGE_NUM = 7909;
	public static final int EVENT_LOGIN_REWARD_PAGE_PRE = 7910;
	public static final int EVENT_LOGIN_REWARD_PAGE_NEXT = 7911;
	public static final int EVENT_LOGIN_REWARD_GET = 7912;
	public static final int EVENT_LOGIN_REWARD_CURRENT = 7913;

	public static final int TYPE_NINE_UI = 16;
	// 附近界面
	public static final int EVENT_NEAR_TAB_WINDOW = 3701;
	/**
	 * Near ids 3701 to 3707 follow TYPE_NEAR = 37, declared later. The list ids of TYPE_NEAR_LIB =
	 * 38 take 3801 and 3802.
	 */
	public static final int EVENT_NEAR_TAB_PLAYER = 3702;
	public static final int EVENT_NEAR_TAB_TEAM = 3703;
	public static final int EVENT_NEAR_TAB_MY_TEAM = 3704;
	public static final int EVENT_NEAR_BUTTON = 3705;
	public static final int EVENT_NEAR_LIST_WINDOW = 3706;
	public static final int EVENT_NEAR_SPRITE_LIB = 3707;

	// 登陆相关
	public static final int EVENT_LOGIN_NAME = 1101;
	/**
	 * Login ids use the 11xx block of TYPE_LOGIN_MENU_UI = 11, declared near the end: 1101 to
	 * 1107, then 1109 and 1110.
	 */
	public static final int EVENT_LOGIN_SAVE = 1102;
	public static final int EVENT_LOGIN_PWD = 1103;
	public static final int EVENT_LOGIN_ENTERGAME = 1104;
	public static final int EVENT_LOGIN_SERVERNAME  = 1105;
	public static final int EVENT_LOGIN_CHANGESERVER = 1106;
	public static final int EVENT_LOGIN_USER_MANAGE = 1107;
	
	public static final int EVENT_LOGIN_GAME_HELP = 1109;
	public static final int EVENT_LOGIN_VERSION_UPDATE = 1110;
	
	/**
	 * START and END bracket the menu ids. Each constant declared between them steps by one from
	 * 21001 to 21063, strictly inside 21000 and 21999, so a test of START < id < END accepts every
	 * one of them.
	 */
	public static final int EVENT_ALL_MENU_START = 21000;
	public static final int EVENT_ALL_MENU_CHAT = 21001;
	public static final int EVENT_ALL_MENU_TASK = 21002;
	public static final int EVENT_ALL_MENU_CONTACT = 21003;
	public static final int EVENT_ALL_MENU_NINE = 21004;
	public static final int EVENT_ALL_MENU_PLAYER = 21005;
	public static final int EVENT_ALL_MENU_ITEM = 21006;
	public static final int EVENT_ALL_MENU_SKILL = 21007;
	public static final int EVENT_ALL_MENU_PET = 21008;
	public static final int EVENT_ALL_MENU_ACTIVITY = 21009;
	public static final int EVENT_ALL_MENU_MAIL = 21010;
	public static final int EVENT_ALL_MENU_MANOR = 21011;
	public static final int EVENT_ALL_MENU_SYSTEM = 21012;
	public static final int EVENT_ALL_MENU_CHAT_ROOM = 21013;
	public static final int EVENT_ALL_MENU_TEAM = 21014;
	public static final int EVENT_ALL_MENU_NEAR = 21015;
	public static final int EVENT_ALL_MENU_STALL = 21016;
	public static final int EVENT_ALL_MENU_START_STALL = 21017;
	public static final int EVENT_ALL_MENU_END_STALL = 21018;
	public static final int EVENT_ALL_MENU_STALL_REPORT = 21019;
	public static final int EVENT_ALL_MENU_MAIL_SEND_PLAYER = 21020;
	public static final int EVENT_ALL_MENU_MAIL_SEND_GM = 21021;
	public static final int EVENT_ALL_MENU_MAIL_RECEIVE_PLAYER = 21022;
	public static final int EVENT_ALL_MENU_MAIL_RECEIVE_TASK = 21023;
	public static final int EVENT_ALL_MENU_MAIL_RECEIVE_PAY = 21024;
	public static final int EVENT_ALL_MENU_MAIL_RECEIVE_SYSTEM = 21025;
	public static final int EVENT_ALL_MENU_MAIL_RECEIVE_SEND = 21026;
	public static final int EVENT_ALL_MENU_MAIL_RECIEVE_BACK = 21027;
	public static final int EVENT_ALL_MENU_MAIL_RECIEVE_BATTLE = 21028;
	public static final int EVENT_ALL_MENU_CHAT_ITEM_SEE = 21029;
	public static final int EVENT_ALL_MENU_CHAT_MISSION_SEE = 21030;
	public static final int EVENT_ALL_MENU_CHAT_BATTLE_SEE = 21031;
	public static final int EVENT_ALL_MENU_ADJUST_PLAYERHP   = 21032;
	public static final int EVENT_ALL_MENU_ENTER_WORLD_MAP   = 21033;
	public static final int EVENT_ALL_MENU_CHAT_BATTLE_HELP  = 21034;
	public static final int EVENT_ALL_MENU_LOGIN_REWARD = 21035;
	public static final int EVENT_ALL_TIP_NEW_MAIL = 21036;
	public static final int EVENT_ALL_TIP_TEAM = 21037;
	public static final int EVENT_ALL_TIP_VIP = 21038;
	public static final int EVENT_ALL_TIP_NO_VIP = 21039;
	public static final int EVENT_ALL_MENU_MODIFY_ACTOR = 21040;
	public static final int EVENT_ALL_MENU_MODIFY_PLAYER = 21041;
	public static final int EVENT_ALL_MENU_MODIFY_TOURIST = 21042;
	public static final int EVENT_ALL_MENU_PAY_INFO = 21043;
	public static final int EVENT_ALL_MENU_PLAYER_SETTING = 21044;
	public static final int EVENT_ALL_MENU_NOTICE = 21045;
	public static final int EVENT_ALL_MENU_SYSTEM_REFLASH = 21046;
	public static final int EVENT_ALL_MENU_SYSTEM_PLAYER_LIST = 21047;
	public static final int EVENT_ALL_MENU_SYSTEM_QUIT = 21048;
	public static final int EVENT_ALL_LEAVE_COUNTRY = 21049;
	public static final int EVENT_ALL_MENU_COUNTRY_ADJUST_JOB = 21050;
	public static final int EVENT_ALL_MENU_COUNTRY_BECOME_KING = 21051;
	public static final int EVENT_ALL_TIP_NEW_BATTLE_MAIL = 21052;
	public static final int EVENT_ALL_MENU_CHAT_COUNTRY_SEE = 21053;
	public static final int EVENT_ALL_MENU_GAME_CLOSE = 21054;
	public static final int EVENT_ALL_MENU_BIND_PHONE = 21055;
	public static final int EVENT_ALL_MENU_RESET_PASSWORD = 21056;
	public static final int EVENT_ALL_MENU_FIND_PASSWORD = 21057;
	public static final int EVENT_ALL_MENU_CANCEL_BIND = 21058;
	public static final int EVENT_ALL_MENU_CHANGE_PASSWORD = 21059;
	public static final int EVENT_ALL_MENU_BIND_MAIL = 21060;
	public static final int EVENT_ALL_MENU_CENTER_PLATFORM = 21061;
	public static final int EVENT_ALL_MENU_GAME_NOTICE = 21062;
	public static final int EVENT_ALL_MENU_PAY_SHOP = 21063;
	/**
	 * Upper bound of the menu range. Ids added after 21063 stay inside the bracket up to 21998.
	 */
	public static final int EVENT_ALL_MENU_END = 21999;
	/**
	 * Four location ids at 20016 to 20019 extend the 20001 to 20015 player and pet status run
	 * declared further down, and end below the player info block that starts at 20100.
	 */
	public static final int EVENT_ALL_INFO_CHAT_LOCATION  = 20016;
	public static final int EVENT_ALL_INFO_NOTICE_LOCATION  = 20017;
	public static final int EVENT_ALL_INFO_POINT_LOCATION  = 20018;
	public static final int EVENT_ALL_INFO_PROMPT_LOCATION  = 20019;
	
	/**
	 * Item action ids run from 25001 to 25034, then 25040 for detail. The skill ids that follow
	 * begin at 25050, so the two groups cannot be confused by value.
	 */
	public static final int EVENT_ALL_ITEM_USE = 25001;
	public static final int EVENT_ALL_ITEM_DEL = 25002;
	public static final int EVENT_ALL_ITEM_EQUIP = 25003;
	public static final int EVENT_ALL_ITEM_UN_EQUIP = 25004;
	public static final int EVENT_ALL_ITEM_COMPARE = 25005;
	public static final int EVENT_ALL_ITEM_UN_COMPARE = 25006;
	public static final int EVENT_ALL_ITEM_UP_SHOP = 25007;
	public static final int EVENT_ALL_ITEM_DOWN_SHOP = 25008;
	public static final int EVENT_ALL_ITEM_CHANGE_PRICE = 25009;
	public static final int EVENT_ALL_ITEM_ALL_DISMANTLE = 25010;
	public static final int EVENT_ALL_ITEM_CONTINUE_INLAY = 25011;
	public static final int EVENT_ALL_ITEM_PUT_STORAGE = 25012;
	public static final int EVENT_ALL_ITEM_GET_STORAGE = 25013;
	public static final int EVENT_ALL_ITEM_VIP_ACTIVATE = 25014;
	public static final int EVENT_ALL_ITEM_VIP_PRIVILEGE = 25015;
	
	/**
	 * Sell and the two GUASHOU ids take 25016 to 25018, continuing the item action run without a
	 * break.
	 */
	public static final int EVENT_ALL_ITEM_SELL = 25016;
	public static final int EVENT_ALL_ITEM_GUASHOU = 25017;
	public static final int EVENT_ALL_ITEM_CANCEL_GUASHOU = 25018;
	
	public static final int EVENT_ALL_ITEM_SUPPLY = 25019;
	public static final int EVENT_ALL_ITEM_PUBLISH_ORDER = 25020;
	
	public static final int EVENT_ALL_ITEM_IDENTIFY = 25021;
	public static final int EVENT_ALL_ITEM_INLAY = 25022;
	public static final int EVENT_ALL_ITEM_REFURSE = 25023;

	/**
	 * The run continues unbroken from 25024 to 25034 across the stall, pet detail, combine and
	 * bind ids.
	 */
	public static final int EVENT_ALL_ITEM_STALL_BUY = 25024;
	public static final int EVENT_ALL_ITEM_STALL_PET_DETAIL = 25025;
	public static final int EVENT_ALL_ITEM_GOOD_PET_DETAIL = 25026;
	public static final int EVENT_ALL_ITEM_INTEGRAL_EQUIP = 25027;
	public static final int EVENT_ALL_ITEM_COMBIN_SURE = 25028;

	public static final int EVENT_ALL_ITEM_COMBIN_DO = 25029;
	public static final int EVENT_ALL_ITEM_COMBIN_CONTINUE = 25030;
	public static final int EVENT_ALL_ITEM_COMBIN_REPLACE = 25031;
	
	public static final int EVENT_ALL_ITEM_COMBIN_REPLACE_POWER = 25032;
	public static final int EVENT_ALL_ITEM_COMBIN_REPLACE_SKILL = 25033;
	public static final int EVENT_ALL_ITEM_BIND = 25034;
	public static final int EVENT_ALL_ITEM_DETAIL = 25040;

	
	
	/**
	 * Skill ids span 25050 to 25058. EVENT_ALL_SKILL_LEARN_DO_1 is the lowest at 25050 even though
	 * it is declared after 25053.
	 */
	public static final int EVENT_ALL_SKILL_LEARN = 25051;
	public static final int EVENT_ALL_SKILL_VIEW = 25052;
	public static final int EVENT_ALL_SKILL_DROP = 25053;
	public static final int EVENT_ALL_SKILL_LEARN_DO_1 = 25050;
	public static final int EVENT_ALL_SKILL_LEARN_DO_2 = 25054;
	public static final int EVENT_ALL_SKILL_TYPE_ACTIVE = 25055;
	public static final int EVENT_ALL_SKILL_TYPE_PASSIVE = 25056;
	public static final int EVENT_ALL_SKILL_MODIFY = 25057;
	public static final int EVENT_ALL_SKILL_TARGET  = 25058;
	
	/**
	 * Task action ids take 25301 to 25308, in declaration order.
	 */
	public static final int EVENT_ALL_TASK_ACCEPT = 25301;
	public static final int EVENT_ALL_TASK_PATH = 25302;
	public static final int EVENT_ALL_TASK_DEL = 25303;
	public static final int EVENT_ALL_TASK_SUBMIT = 25304;
	public static final int EVENT_ALL_TASK_ITEM_SEE = 25305;
	public static final int EVENT_ALL_TASK_FIGHT = 25306;
	public static final int EVENT_ALL_TASK_OFF_ACTIVATE = 25307;
	public static final int EVENT_ALL_TASK_DIRECT_STEP2 = 25308;
	
	/**
	 * Model action ids form the 251xx run from 25101 to 25120. TEAM_LEAVE at 25109 is declared
	 * after TEAM_DISMISS at 25110, and PK and the view ids (25103 to 25106) after LEADER and DEL
	 * (25107, 25108).
	 */
	public static final int EVENT_ALL_MODEL_TEAM_INVITE = 25101;
	public static final int EVENT_ALL_MODEL_TEAM_JOIN = 25102;
	public static final int EVENT_ALL_MODEL_TEAM_LEADER = 25107;
	public static final int EVENT_ALL_MODEL_TEAM_DEL = 25108;
	public static final int EVENT_ALL_MODEL_TEAM_DISMISS = 25110;
	public static final int EVENT_ALL_MODEL_TEAM_LEAVE = 25109;
	public static final int EVENT_ALL_MODEL_PK = 25103;
	public static final int EVENT_ALL_MODEL_VIEW_BATTLE = 25104;
	public static final int EVENT_ALL_MODEL_VIEW_PLAYER = 25105;
	public static final int EVENT_ALL_MODEL_VIEW_TEAM = 25106;
	public static final int EVENT_ALL_MODEL_CHAT_PRIVATE = 25111;
	public static final int EVENT_ALL_MODEL_ADD_FRIEND = 25112;
	public static final int EVENT_ALL_MODEL_ADD_BLACK = 25113;
	public static final int EVENT_ALL_MODEL_COUNTRY_INVITE = 25114;
	public static final int EVENT_ALL_MODEL_CITY_VIEW = 25115;
	public static final int EVENT_ALL_MODEL_MAIL_SEND = 25116;
	public static final int EVENT_ALL_MODEL_VIEW_SHOP = 25117;
	public static final int EVENT_ALL_MODEL_VIEW_PHOTO = 25118;
	public static final int EVENT_ALL_MODEL_VIEW_CARD = 25119;
	public static final int EVENT_ALL_MODEL_JOIN_BATTLE = 25120;
	/**
	 * Despite the EVENT_ALL_MENU_ prefix, this id is 25121, directly after the 251xx model actions
	 * and outside the 21000 to 21999 menu bracket.
	 */
	public static final int EVENT_ALL_MENU_DEL_RELATION = 25121;

	/**
	 * Mail action ids take 25401 to 25407, in declaration order.
	 */
	public static final int EVENT_ALL_MAIL_REPLY = 25401;
	public static final int EVENT_ALL_MAIL_REFUSE = 25402;
	public static final int EVENT_ALL_MAIL_REGAIN = 25403;
	public static final int EVENT_ALL_MAIL_PICK = 25404;
	public static final int EVENT_ALL_MAIL_DEL = 25405;
	public static final int EVENT_ALL_MAIL_SEND = 25406;
	public static final int EVENT_ALL_MAIL_VIEW_ITEM = 25407;

	
	/**
	 * Player info widget ids begin at 20100. The menu window ends the first run at 20108, and the
	 * HP value and bar take 20112 and 20113.
	 */
	public static final int EVENT_ALL_PLAYERINFO_SPRITE = 20100;
	public static final int EVENT_ALL_PLAYERINFO_NAME = 20101;
	public static final int EVENT_ALL_PLAYERINFO_LEVEL = 20102;
	public static final int EVENT_ALL_PLAYERINFO_JOB = 20103;
	public static final int EVENT_ALL_PLAYERINFO_LEVEL_JOB = 20104;
	public static final int EVENT_ALL_PLAYERINFO_NEAR_STATUS = 20105;
	public static final int EVENT_ALL_PLAYERINFO_TEAM_MEMBER_WINDOW = 20106;
	public static final int EVENT_ALL_PLAYERINFO_TEAM_STATUS = 20107;
	public static final int EVENT_ALL_PLAYERINFO_MENU_WINDOW = 20108;
	public static final int EVENT_ALL_PLAYERINFO_HP_VALUE = 20112;
	public static final int EVENT_ALL_PLAYERINFO_HP_BAR = 20113;
	
	/**
	 * Money ids come in threes: MONEY1 to MONEY3 at 20119 to 20121, and their icons three higher
	 * at 20122 to 20124, so each icon id is its value id plus 3.
	 */
	public static final int EVENT_ALL_MODEL_FIGHT = 20114;
	public static final int EVENT_ALL_MODEL_TYPE = 20115;
	public static final int EVENT_ALL_MODEL_TIME = 20116;
	public static final int EVENT_ALL_MODEL_LEVEL_BAR = 20117;
	public static final int EVENT_ALL_MODEL_MONEY_PANEL = 20118;
	public static final int EVENT_ALL_MODEL_MONEY1 = 20119;
	public static final int EVENT_ALL_MODEL_MONEY2 = 20120;
	public static final int EVENT_ALL_MODEL_MONEY3 = 20121;
	public static final int EVENT_ALL_MODEL_MONEY1_ICON = 20122;
	public static final int EVENT_ALL_MODEL_MONEY2_ICON = 20123;
	public static final int EVENT_ALL_MODEL_MONEY3_ICON = 20124;
	
	/**
	 * Differs from EVENT_PLAYER_SOCIETY_VALUE_NAME (2424) in the society tab block. The ALL_ form
	 * is 20125 and ends the player info run.
	 */
	public static final int EVENT_ALL_PLAYER_SOCIETY_VALUE_NAME = 20125;
	
	/**
	 * Country types are three-digit, so their ids follow the type-times-100 rule in five digits.
	 * TYPE_COUNTRY_STATUS 101 gives 10101 onward, and TYPE_COUNTRY_BUILD 110 gives 11001 to 11009.
	 */
	public static final int TYPE_COUNTRY_STATUS = 101;
	public static final int TYPE_COUNTRY_STATUS_2 = 102;
	public static final int TYPE_COUNTRY_LIST = 103;
	public static final int TYPE_COUNTRY_INFO = 104;
	public static final int TYPE_COUNTRY_MEMBER = 105;
	public static final int TYPE_COUNTRY_POWER = 106;
	/**
	 * Donate takes 108, so its ids start at 108 × 100 + 1 = 10801.
	 */
	public static final int TYPE_COUNTRY_DONATE = 108;
	public static final int TYPE_COUNTRY_MISSION = 109;
	public static final int TYPE_COUNTRY_BUILD = 110;
	
	/**
	 * The country tab ids share the 101xx block with the status ids, 10101 to 10116.
	 */
	public static final int EVENT_COUNTRY_TAB_WINDOW = 10101;
	public static final int EVENT_COUNTRY_TAB_STATUS = 10102;
	public static final int EVENT_COUNTRY_TAB_LIST = 10103;
	public static final int EVENT_COUNTRY_STATUS_FRAME = 10104;
	public static final int EVENT_COUNTRY_STATUS_NAME = 10105;
	public static final int EVENT_COUNTRY_STATUS_RANK = 10106;
	public static final int EVENT_COUNTRY_STATUS_TAX_RATE = 10107;
	public static final int EVENT_COUNTRY_STATUS_HONOR = 10108;
	public static final int EVENT_COUNTRY_STATUS_BOOK_NUM = 10109;
	public static final int EVENT_COUNTRY_STATUS_MY_COUNTRY = 10110;
	public static final int EVENT_COUNTRY_STATUS_WAR = 10111;
	public static final int EVENT_COUNTRY_STATUS_ENTER = 10112;
	public static final int EVENT_COUNTRY_STATUS_EXIT = 10113;
	public static final int EVENT_COUNTRY_STATUS_AFFICHE_MODIFY = 10114;
	public static final int EVENT_COUNTRY_STATUS_AFFICHE = 10115;
	public static final int EVENT_COUNTRY_STATUS_ACTIVE = 10116;
	
	/**
	 * The no-country variant of the status view uses 102xx, the block of TYPE_COUNTRY_STATUS_2 =
	 * 102.
	 */
	public static final int EVENT_COUNTRY_STATUS_NO_COUNTRY_FRAME = 10201;
	public static final int EVENT_COUNTRY_STATUS_NO_COUNTRY_NAME = 10202;
	public static final int EVENT_COUNTRY_STATUS_NO_COUNTRY_CREATE = 10203;
	public static final int EVENT_COUNTRY_STATUS_NO_COUNTRY_DESC = 10204;
	
	/**
	 * Country list ids use 103xx from TYPE_COUNTRY_LIST = 103, 10301 to 10308.
	 */
	public static final int EVENT_COUNTRY_LIST_FRAME = 10301;
	public static final int EVENT_COUNTRY_LIST_FILTER = 10302;
	public static final int EVENT_COUNTRY_LIST_WINDW = 10303;
	public static final int EVENT_COUNTRY_LIST_LIB = 10304;
	public static final int EVENT_COUNTRY_LIST_LIB_NAME = 10305;
	public static final int EVENT_COUNTRY_LIST_LIB_LEVEL = 10306;
	public static final int EVENT_COUNTRY_LIST_LIB_SEE = 10307;
	public static final int EVENT_COUNTRY_LIST_LIB_ENTER = 10308;
	
	/**
	 * Country info ids take 104xx from TYPE_COUNTRY_INFO = 104, 10401 to 10430. This block holds
	 * the tab ids for info, member and power as well as the fields.
	 */
	public static final int EVENT_COUNTRY_INFO_TAB_WINDOW = 10401;
	public static final int EVENT_COUNTRY_INFO_TAB_INFO = 10402;
	public static final int EVENT_COUNTRY_INFO_TAB_MEMBER = 10403;
	public static final int EVENT_COUNTRY_INFO_TAB_POWER = 10404;
	public static final int EVENT_COUNTRY_INFO_FRAME = 10405;
	public static final int EVENT_COUNTRY_INFO_COUNTRY_NAME = 10406;
	public static final int EVENT_COUNTRY_INFO_KING = 10407;
	public static final int EVENT_COUNTRY_INFO_LEVEL = 10408;
	public static final int EVENT_COUNTRY_INFO_ARMY = 10409;
	public static final int EVENT_COUNTRY_INFO_UNION = 10410;
	public static final int EVENT_COUNTRY_INFO_POPU_NUM = 10411;
	public static final int EVENT_COUNTRY_INFO_FREE_LAND = 10412;
	public static final int EVENT_COUNTRY_INFO_WAR_COUNT = 10413;
	public static final int EVENT_COUNTRY_INFO_WAR_RATE = 10414;
	public static final int EVENT_COUNTRY_INFO_PEOPLE_NUM = 10415;
	public static final int EVENT_COUNTRY_INFO_APPLY_NUM = 10416;
	public static final int EVENT_COUNTRY_INFO_TAX_RATE = 10417;
	public static final int EVENT_COUNTRY_INFO_BOOK_NUM = 10418;
	public static final int EVENT_COUNTRY_INFO_DEGREE = 10419;
	/**
	 * The entry fee has only MONEY1 and MONEY3 ids (10420, 10421). The country totals that follow
	 * have all three, 10422 to 10424.
	 */
	public static final int EVENT_COUNTRY_INFO_ENTER_MONEY1 = 10420;
	public static final int EVENT_COUNTRY_INFO_ENTER_MONEY3 = 10421;
	public static final int EVENT_COUNTRY_INFO_MONEY1 = 10422;
	public static final int EVENT_COUNTRY_INFO_MONEY2 = 10423;
	public static final int EVENT_COUNTRY_INFO_MONEY3 = 10424;
	public static final int EVENT_COUNTRY_INFO_WOOD = 10425;
	public static final int EVENT_COUNTRY_INFO_STONE = 10426;
	public static final int EVENT_COUNTRY_INFO_IRON = 10427;
	public static final int EVENT_COUNTRY_INFO_DONATE = 10428;
	public static final int EVENT_COUNTRY_INFO_APPLY = 10429;
	public static final int EVENT_COUNTRY_INFO_ENTER = 10430;
	
	/**
	 * Member ids use 105xx from TYPE_COUNTRY_MEMBER = 105, 10501 to 10523.
	 */
	public static final int EVENT_COUNTRY_MEMBER_FRAME = 10501;
	public static final int EVENT_COUNTRY_MEMBER_ALL = 10502;
	public static final int EVENT_COUNTRY_MEMBER_ONLINE = 10503;
	public static final int EVENT_COUNTRY_MEMBER_OFFLINE = 10504;
	public static final int EVENT_COUNTRY_MEMBER_APPLY = 10505;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_PANEL = 10506;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_AGREE_ALL = 10507;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_REFUSE_ALL = 10508;
	public static final int EVENT_COUNTRY_MEMBER_FILTER = 10509;
	public static final int EVENT_COUNTRY_MEMBER_FILTER_PANEL = 10510;
	public static final int EVENT_COUNTRY_MEMBER_LIST_WINDOW = 10511;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB = 10512;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_VIP = 10513;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_NAME = 10514;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_RANK = 10515;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_JOB_LEVEL = 10516;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_HONOR = 10517;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_BOOK = 10518;
	public static final int EVENT_COUNTRY_MEMBER_LIST_LIB_STATUS = 10519;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_LIB = 10520;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_LIB_AGREE = 10521;
	public static final int EVENT_COUNTRY_MEMBER_APPLY_LIB_REFUSE = 10522;
	public static final int EVENT_COUNTRY_MEMBER_NUMBER = 10523;
	
	/**
	 * Power ids use 106xx from TYPE_COUNTRY_POWER = 106, 10601 to 10616.
	 */
	public static final int EVENT_COUNTRY_POWER_FRAME = 10601;
	public static final int EVENT_COUNTRY_POWER_DESC = 10602;
	public static final int EVENT_COUNTRY_POWER_OPEN_RECRUIT = 10603;
	public static final int EVENT_COUNTRY_POWER_TAX_RATE = 10604;
	public static final int EVENT_COUNTRY_POWER_TAX_RATE_MODIFY = 10605;
	public static final int EVENT_COUNTRY_POWER_ENTER_MONEY1 = 10606;
	public static final int EVENT_COUNTRY_POWER_ENTER_MONEY3 = 10607;
	public static final int EVENT_COUNTRY_POWER_ENTER_MODIFY = 10608;
	public static final int EVENT_COUNTRY_POWER_KING_PASS_TIME = 10609;
	public static final int EVENT_COUNTRY_POWER_KING_PASS = 10610;
	public static final int EVENT_COUNTRY_POWER_BOOK_NUM = 10611;
	public static final int EVENT_COUNTRY_POWER_CMD_WINDOW = 10612;
	public static final int EVENT_COUNTRY_POWER_CMD_LIB = 10613;
	public static final int EVENT_COUNTRY_POWER_CMD_LIB_NAME = 10614;
	public static final int EVENT_COUNTRY_POWER_CMD_LIB_CODE_TIME = 10615;
	public static final int EVENT_COUNTRY_POWER_CMD_LIB_DO = 10616;
	
	/**
	 * Tabs 10802 to 10806 and the country totals 10812 to 10816 list the same five resources in
	 * the same order. Each total id is its tab id plus 10, for example wood tab 10804 + 10 =
	 * 10814.
	 */
	public static final int EVENT_COUNTRY_DONATE_TAB_WINDOW = 10801;
	public static final int EVENT_COUNTRY_DONATE_TAB_MONEY1 = 10802;
	public static final int EVENT_COUNTRY_DONATE_TAB_MONEY3 = 10803;
	public static final int EVENT_COUNTRY_DONATE_TAB_WOOD = 10804;
	public static final int EVENT_COUNTRY_DONATE_TAB_STONE = 10805;
	public static final int EVENT_COUNTRY_DONATE_TAB_IRON = 10806;
	public static final int EVENT_COUNTRY_DONATE_BUTTON = 10807;
	public static final int EVENT_COUNTRY_DONATE_LIST_WINDOW = 10808;
	public static final int EVENT_COUNTRY_DONATE_LIB = 10809;
	public static final int EVENT_COUNTRY_DONATE_LIB_CON1 = 10810;
	public static final int EVENT_COUNTRY_DONATE_LIB_CON2 = 10811;
	public static final int EVENT_COUNTRY_DONATE_COUNTRY_MONEY1 = 10812;
	public static final int EVENT_COUNTRY_DONATE_COUNTRY_MONEY3 = 10813;
	public static final int EVENT_COUNTRY_DONATE_COUNTRY_WOOD = 10814;
	public static final int EVENT_COUNTRY_DONATE_COUNTRY_STONE = 10815;
	public static final int EVENT_COUNTRY_DONATE_COUNTRY_IRON = 10816;
	
	/**
	 * Mission ids use 109xx from TYPE_COUNTRY_MISSION = 109, 10901 to 10907.
	 */
	public static final int EVENT_COUNTRY_MISSION_TEXTAREA = 10901;
	public static final int EVENT_COUNTRY_MISSION_BUTTON = 10902;
	public static final int EVENT_COUNTRY_MISSION_LIST_WINDOW = 10903;
	public static final int EVENT_COUNTRY_MISSION_LIB = 10904;
	public static final int EVENT_COUNTRY_MISSION_LIB_COLUMN_1 = 10905;
	public static final int EVENT_COUNTRY_MISSION_LIB_COLUMN_2 = 10906;
	public static final int EVENT_COUNTRY_MISSION_TITLE = 10907;
	
	/**
	 * Build ids use 110xx from TYPE_COUNTRY_BUILD = 110: 110 × 100 + 1 = 11001, up to 11009.
	 */
	public static final int EVENT_COUNTRY_BUILD_GAMEICON = 11001;
	public static final int EVENT_COUNTRY_BUILD_NAME = 11002;
	public static final int EVENT_COUNTRY_BUILD_TIME = 11003;
	public static final int EVENT_COUNTRY_BUILD_CONTENT = 11004;
	public static final int EVENT_COUNTRY_BUILD_BUTTON = 11005;
	public static final int EVENT_COUNTRY_BUILD_LIST_WINDOW = 11006;
	public static final int EVENT_COUNTRY_BUILD_LIB = 11007;
	public static final int EVENT_COUNTRY_BUILD_LIB_COLUMN_1 = 11008;
	public static final int EVENT_COUNTRY_BUILD_LIB_COLUMN_2 = 11009;

	// 收件界面
	public static final int TYPE_RECE_MAIL = 47;
	
	
	/**
	 * Received-mail ids sit in the 47xx block of TYPE_RECE_MAIL = 47. These take 4711 to 4715, and
	 * 4701 to 4710 are declared after the mail list ids.
	 */
	public static final int EVENT_RECMAIL_MENU_WINDOW = 4711;
	public static final int EVENT_RECMAIL_PUT_MONEY_PANEL = 4712;
	public static final int EVENT_RECMAIL_GET_MONEY_PANEL = 4713;
	public static final int EVENT_RECMAIL_ITEM_INFO_KEY = 4715;
	/**
	 * Unlike its neighbours, this id is 5009. That lies in the 50xx block next to the random box
	 * ids 5001 to 5008, not in 47xx.
	 */
	public static final int EVENT_RECMAIL_HINT_TEXT = 5009;
	
	
	
	/**
	 * Storage modes 0 to 2. These numbers recur in other SUB_* groups, so they identify a storage
	 * mode only where a storage mode is expected.
	 */
	public static final byte SUB_STORAGE_PLAYER = 0;
	public static final byte SUB_STORAGE_COUNTRY = 1;
	public static final byte SUB_STORAGE_COUNTRY_SYSTEM = 2;

	// TYPE_MENU_UI
	// 菜单产生原因
	public static final byte SUB_TYPE_MENU_SKILL_LEARN = 50;
	/**
	 * Menu reasons run 50 to 54, from skill learn to identify. The chat and pet sub-types declared
	 * later take 55 to 58.
	 */
	public static final byte SUB_TYPE_MENU_EQUIP_SELECT = 51;
	public static final byte SUB_TYPE_MENU_RANDOM_BOX = 52;
	public static final byte SUB_TYPE_MENU_ATTACH = 53;
	public static final byte SUB_TYPE_MENU_IDENTIFY = 54;
	
	/**
	 * 61 is also the value of the pay-info sub-type near the top of the class, so the two cannot
	 * both be case labels in one switch.
	 */
	public static final byte SUB_TYPE_MENU_CHAT_BATTLE = 61;
	
	/**
	 * 62 is also SUB_TYPE_PET_RESET, with the same switch restriction.
	 */
	public static final byte SUB_TYPE_IDENTIFY_ITEM_MENU = 62;
	
	/**
	 * Player info ids use the 21xx block of TYPE_PLAYER_UI = 21. Attribute ids take 2130 to 2137,
	 * and the confirm and reset pair take 2160 and 2161.
	 */
	public static final int EVENT_PLAYER_INFO_ATTR_WINDOW = 2130;
	public static final int EVENT_PLAYER_INFO_ATTR_STR = 2131;
	public static final int EVENT_PLAYER_INFO_ATTR_CON = 2132;
	public static final int EVENT_PLAYER_INFO_ATTR_DEX = 2133;
	public static final int EVENT_PLAYER_INFO_ATTR_ADD = 2134;
	public static final int EVENT_PLAYER_INFO_ATTR_REDUCE = 2135;
	public static final int EVENT_PLAYER_INFO_ATTR_MSG = 2136;
	
	public static final int EVENT_PLAYER_INFO_HP_TEXT = 2137;
	
	public static final int EVENT_PLAYER_INFO_SURE_ADD = 2160;
	public static final int EVENT_PLAYER_INFO_RESET_ADD = 2161;


	/**
	 * Base info ids run 2111 to 2129. The tab ids 2101 to 2106 follow further down.
	 */
	public static final int EVENT_PLAYER_INFO_NAME = 2111;
	public static final int EVENT_PLAYER_INFO_ID = 2112;
	
	public static final int EVENT_PLAYER_INFO_LEVEL = 2113;
	public static final int EVENT_PLAYER_INFO_SPRITE = 2114;
	public static final int EVENT_PLAYER_INFO_RACE = 2115;
	public static final int EVENT_PLAYER_INFO_JOB = 2116;
	public static final int EVENT_PLAYER_INFO_RANK = 2117;
	public static final int EVENT_PLAYER_INFO_COUNTRY_NAME = 2118;
	public static final int EVENT_PLAYER_INFO_HP_BAR = 2119;
	public static final int EVENT_PLAYER_INFO_HP_VALUE = 2120;
	public static final int EVENT_PLAYER_INFO_EXP_BAR = 2121;
	public static final int EVENT_PLAYER_INFO_EXP_VALUE = 2122;
	public static final int EVENT_PLAYER_INFO_CP = 2123;
	/**
	 * SPPED, DEF and HARM each have a value id from 2124 to 2126 and a _TEXT id three higher, 2127
	 * to 2129.
	 */
	public static final int EVENT_PLAYER_INFO_SPPED = 2124;
	public static final int EVENT_PLAYER_INFO_DEF = 2125;
	public static final int EVENT_PLAYER_INFO_HARM = 2126;
	public static final int EVENT_PLAYER_INFO_SPPED_TEXT = 2127;
	public static final int EVENT_PLAYER_INFO_DEF_TEXT = 2128;
	public static final int EVENT_PLAYER_INFO_HARM_TEXT = 2129;
	

	/**
	 * Declared out of numeric order: TAB_SKILL is 2104 and TAB_ATTR is 2103.
	 */
	public static final int EVENT_PLAYER_INFO_TAB_WINDOW = 2101;
	public static final int EVENT_PLAYER_INFO_TAB_BASE = 2102;
	public static final int EVENT_PLAYER_INFO_TAB_SKILL = 2104;
	public static final int EVENT_PLAYER_INFO_TAB_ATTR  = 2103;
	public static final int EVENT_PLAYER_INFO_TAB_SOCIETY = 2105;
	public static final int EVENT_PLAYER_INFO_TAB_PHOTO  = 2106;
	
	

	
	
	
	/**
	 * Each player info tab has a FRAME id in its own block: 2190 for base in 21xx, 2205 for attr
	 * in 22xx, 2330 for skill in 23xx, 2490 for society in 24xx and 2501 for photo in 25xx.
	 */
	public static final int EVENT_PLAYER_INFO_TAB_BASE_FRAME  = 2190;
	// 基础属性、加点界面
	public static final int TYPE_PLAYER_UI = 21;
	/**
	 * Tab types 22 to 25 follow TYPE_PLAYER_UI = 21, in the order attr, skill, society, photo.
	 */
	public static final int TYPE_PLAYER_TAB_ATTR = 22;
	public static final int EVENT_PLAYER_INFO_TAB_ATTR_FRAME = 2205;
	
	/**
	 * Attr tab ids use 22xx: 2201 to 2204 for the list, then the frame at 2205 and the HP text at
	 * 2206.
	 */
	public static final int EVENT_ATTR_WINDOW = 2201;
	public static final int EVENT_ATTR_NAME = 2202;
	public static final int EVENT_ATTR_VALUE = 2203;
	public static final int EVENT_ATTR_LIB = 2204;
	public static final int EVENT_ATTR_HP_TEXT = 2206;
	

	/**
	 * Skill tab ids use 23xx. The frame is at 2330, and the skill list ids 2301 to 2324 are
	 * declared near the end of the class.
	 */
	public static final int TYPE_PLAYRE_TAB_SKILL = 23;
	public static final int EVENT_PLAYER_INFO_TAB_SKILL_FRAME = 2330;


	/**
	 * Society tab ids use 24xx: 2401 to 2430, with the frame at 2490.
	 */
	public static final int TYPE_PLAYER_TAB_SOCIETY = 24;
	
	public static final int EVENT_PLAYER_INFO_TAB_SOCIETY_FRAME = 2490;
	
	/**
	 * Society ids come in label and value pairs: each label takes an odd number and its value the
	 * next even one, from MONEY1 at 2401/2402 up to PARTNER at 2421/2422.
	 */
	public static final int EVENT_PLAYER_SOCIETY_MONEY1 = 2401;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_MONEY1 = 2402;
	public static final int EVENT_PLAYER_SOCIETY_MONEY2 = 2403;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_MONEY2 = 2404;
	public static final int EVENT_PLAYER_SOCIETY_MONEY3 = 2405;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_MONEY3 = 2406;
	public static final int EVENT_PLAYER_SOCIETY_HONOUR = 2407;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_HONOUR = 2408;
	public static final int EVENT_PLAYER_SOCIETY_PKWIN = 2409;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_PKWIN = 2410;
	public static final int EVENT_PLAYER_SOCIETY_WINRATE = 2411;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_WINRATE = 2412;
	public static final int EVENT_PLAYER_SOCIETY_CHAMPION1 = 2413;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_CHAMPION1 = 2414;
	public static final int EVENT_PLAYER_SOCIETY_KEEPCHAMPION1 = 2415;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_KEEPCHAMPION1 = 2416;
	public static final int EVENT_PLAYER_SOCIETY_CHAMPION2 = 2417;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_CHAMPION2 = 2418;
	public static final int EVENT_PLAYER_SOCIETY_KEEPCHAMPION2 = 2419;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_KEEPCHAMPION2 = 2420;
	public static final int EVENT_PLAYER_SOCIETY_PARTNER = 2421;
	public static final int EVENT_PLAYER_SOCIETY_VALUE_PARTNER = 2422;
	/**
	 * 2424 pairs with EVENT_PLAYER_SOCIETY_NAME = 2423, declared at the very end of the class, and
	 * keeps the odd-label, even-value pattern.
	 */
	public static final int EVENT_PLAYER_SOCIETY_VALUE_NAME = 2424;
	/**
	 * The battle record list takes 2425 to 2430: window, lib, then the lib's value, two menus and
	 * title.
	 */
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_WINDOW = 2425;
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_LIB = 2426;
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_LIB_VALUE = 2427;
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_LIB_PLAY_MENU = 2428;
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_LIB_CHAT_MENU = 2429;
	public static final int EVENT_PLAYER_SOCIETY_BATTLE_LIB_TITLE = 2430;
	// 玩家照片类型
	public static final int TYPE_PLAYER_TAB_PHOTO = 25;
	/**
	 * Photo tab ids follow TYPE_PLAYER_TAB_PHOTO = 25, 2501 to 2509.
	 */
	public static final int EVENT_PLAYER_INFO_TAB_PHOTO_FRAME = 2501;
	public static final int EVENT_PLAYER_PHOTO_MY = 2502;
	public static final int EVENT_PLAYER_PHOTO_ALBUMS = 2503;
	public static final int EVENT_PLAYER_PHOTO_HAVE_LIB_NAME = 2504;
	public static final int EVENT_PLAYER_PHOTO_HAVE_LIB_DELETE = 2505;
	public static final int EVENT_PLAYER_PHOTO_HAVE_LIB_SEE = 2506;
	public static final int EVENT_PLAYER_PHOTO_HAVE_LIB = 2507;
	public static final int EVENT_PLAYER_PHOTO_NO_LIB = 2508;
	public static final int EVENT_PLAYER_PHOTO_LIST_WINDOW = 2509;
	
	
	
	// 角色列表界面
	public static final int TYPE_PLAYER_LIST_UI = 13;
	/**
	 * Player list ids 1301 to 1305 follow TYPE_PLAYER_LIST_UI = 13.
	 */
	public static final int EVENT_PLAYER_LIST_WINDOW = 1301;
	public static final int EVENT_PLAYER_LIST_ENTER = 1302;
	public static final int EVENT_PLAYER_LIST_DEL = 1303;
	public static final int EVENT_PLAYER_LIST_INFO = 1304;
	public static final int EVENT_PLAYER_LIST_LIB = 1305;
	/**
	 * This id is 24000, outside the 13xx block and directly below the EVENT_KEY_MENU_* ids 24001
	 * to 24010.
	 */
	public static final int EVENT_PLAYER_LIST_BACK_LOGIN = 24000;
	// 服务器列表界面
	public static final int TYPE_SERVER_LIST_UI = 12;
	/**
	 * Server list ids use the 12xx block of TYPE_SERVER_LIST_UI = 12: 1202 to 1210 here, and 1201
	 * for the last-login entry just below.
	 */
	public static final int EVENT_ALL_SERVER_LIST_WINDOW = 1202;
	public static final int EVENT_ALL_SERVER_AREA_LIB = 1203;
	public static final int EVENT_ALL_SERVER_AREA_NAME = 1204;
	public static final int EVENT_ALL_SERVER_AREA_ACTOR_NUM = 1205;
	public static final int EVENT_ALL_SERVER_AREA_STATUS = 1206;
	public static final int EVENT_ALL_SERVER_LINE_LIB = 1207;
	public static final int EVENT_ALL_SERVER_LINE_NAME = 1208;
	public static final int EVENT_ALL_SERVER_LINE_STATUS = 1209;
	public static final int EVENT_SERVER_INTER = 1210;
	//上次登陆服务器
	public static final int EVENT_SERVER_LAST_LOGIN = 1201;
	

	// TYPE_STALL 摆摊界面
	public static final int TYPE_STALL_LIST = 42;
	/**
	 * Stall ids span three blocks: 4101 to 4102 in 41xx (the number of TYPE_STALL_UI), 4201 to
	 * 4207 in 42xx (TYPE_STALL_LIST) and 4301 to 4303 in 43xx (TYPE_STALL_LIST_LIB). A block is
	 * not always the one of the type declared just above it.
	 */
	public static final int EVENT_STALL_LIST_WINDOW = 4101;
	public static final int EVENT_STALL_LIB = 4102;
	// 寄卖列表
	public static final int TYPE_STALL_LIST_LIB = 43;
	public static final int EVENT_STALL_LIST_LIST_WINDOW = 4201;
	public static final int EVENT_STALL_LIST_LIB = 4202;
	public static final int EVENT_STALL_LIST_LIB_ICON = 4203;
	public static final int EVENT_STALL_LIST_LIB_NAME = 4204;
	
	/**
	 * Three menu ids continue the 42xx list block at 4205 to 4207.
	 */
	public static final int EVENT_STALL_LIST_MENU_STROLL = 4205;
	public static final int EVENT_STALL_LIST_MENU_VIEW_LIST = 4206;
	public static final int EVENT_STALL_LIST_MENU_VIEW_ICON = 4207;
	
	
	
	
	public static final int EVENT_STALL_LISTLIB_LIST_WINDOW = 4301;
	public static final int EVENT_STALL_LISTLIB_LIB = 4302;
	public static final int EVENT_STALL_LISTLIB_FRAM = 4303;
	
	
	//邮件
	public static final int TYPE_MAIL = 44;
	/**
	 * Mail ids follow TYPE_MAIL = 44, 4401 to 4406.
	 */
	public static final int EVENT_MAIL_WINDOW = 4401;
	public static final int EVENT_MAIL_TAB_TITLE = 4402;
	public static final int EVENT_MAIL_OPERATE_MENU = 4403;
	public static final int EVENT_MAIL_OPERATE_TITLE = 4404;
	public static final int EVENT_MAIL_OPERATE_INFO = 4405;
	public static final int EVENT_MAIL_TITLE = 4406;
	
	
	
	public static final int TYPE_SEND_MAIL = 46;
	/**
	 * Send-mail ids use 46xx from TYPE_SEND_MAIL = 46, 4601 to 4618 in declaration order.
	 */
	public static final int EVENT_SENDMAIL_ITEM_WINDOW = 4601;
	public static final int EVENT_SENDMAIL_REQ_MONEY1 = 4602;
	public static final int EVENT_SENDMAIL_REQ_MONEY2 = 4603;
	public static final int EVENT_SENDMAIL_FRIEND = 4604;
	public static final int EVENT_SENDMAIL_FRIEND_NAME = 4605;
	public static final int EVENT_SENDMAIL_FRIEND_DELETE = 4606;
	public static final int EVENT_SENDMAIL_MONEY1 = 4607;
	public static final int EVENT_SENDMAIL_MONEY2 = 4608;
	public static final int EVENT_SENDMAIL_CONTETN = 4609;
	public static final int EVENT_SENDMAIL_SEND_BUTTON = 4610;
	public static final int EVENT_SENDMAIL_LIB_ITEM_PANEL = 4611;
	public static final int EVENT_SENDMAIL_LIB_ITEM_ICOND = 4612;
	public static final int EVENT_SENDMAIL_LIB_ITEM_NAME = 4613;
	public static final int EVENT_SENDMAIL_LIB_ITEM_DEL = 4614;
	
	public static final int EVENT_SENDMAIL_LIB_ITEM_ADD = 4615;
	
	
	/**
	 * Three item slot ids, 4616 to 4618, come after EVENT_SENDMAIL_LIB_ITEM_ADD at 4615.
	 */
	public static final int EVENT_SENDMAIL_ITEM1 = 4616;
	public static final int EVENT_SENDMAIL_ITEM2 = 4617;
	public static final int EVENT_SENDMAIL_ITEM3 = 4618;
	
	public static final int TYPE_MAIL_LIST = 45;
	/**
	 * Mail list ids use 45xx from TYPE_MAIL_LIST = 45, 4501 to 4515.
	 */
	public static final int EVENT_MAIL_LIST_TITLE = 4501;
	public static final int EVENT_MAIL_LIST_WINDOW = 4502;
	public static final int EVENT_MAIL_LIST_UPPAGE = 4503;
	public static final int EVENT_MAIL_LIST_DOWNPAGE = 4504;
	public static final int EVENT_MAIL_LIST_PAGE = 4505;
	public static final int EVENT_MAIL_LIST_MAIL_TITLE = 4506;
	public static final int EVENT_MAIL_LIST_MAIL_STATUS = 4507;
	public static final int EVENT_MAIL_LIST_OPERATE_TITLE = 4508;
	public static final int EVENT_MAIL_LIST_OPERATE_INFO = 4509;
	public static final int EVENT_MAIL_LIST_LIB_MAIL = 4510;
	public static final int EVENT_MAIL_LIST_LIB_FRIEND = 4511;
	public static final int EVENT_MAIL_LIST_FRIEND_NAME = 4512;
	public static final int EVENT_MAIL_LIST_FRIEND_INFO = 4513;
	public static final int EVENT_MAIL_LIST_FRIEND_CHAT = 4514;
	public static final int EVENT_MAIL_LIST_ALL_ATTACH = 4515;
	
	
	/**
	 * The first ten received-mail ids, 4701 to 4710. The rest of the 47xx block (4711 to 4715) is
	 * declared earlier near TYPE_RECE_MAIL.
	 */
	public static final int EVENT_RECMAIL_ITEM_WINDOW = 4701;
	public static final int EVENT_RECMAIL_PICK_ITEM = 4702;
	public static final int EVENT_RECMAIL_NAME = 4703;
	public static final int EVENT_RECMAIL_CONTENT = 4704;
	public static final int EVENT_RECMAIL_ITEM_PANEL = 4705;
	public static final int EVENT_RECMAIL_ITEM_ICON = 4706;
	public static final int EVENT_RECMAIL_ITEM_NAME = 4707;
	public static final int EVENT_RECMAIL_ITEM_INFO = 4708;
	public static final int EVENT_RECMAIL_TITLE = 4709;
	public static final int EVENT_RECMAIL_TONAME_TITLE = 4710;
	
	public static final int TYPE_JUMP_BUY_ITEM = 49;
	/**
	 * Jump-buy ids follow TYPE_JUMP_BUY_ITEM = 49, 4901 to 4905.
	 */
	public static final int EVENT_JUMP_BUY_ITEM_INFO = 4901;
	public static final int EVENT_JUMP_BUY_ITEM_LIST_WINDOW = 4902;
	public static final int EVENT_JUMP_BUY_ITEM_LIB = 4903;
	public static final int EVENT_JUMP_BUY_ITEM_LIB_EXCHANGE_INFO = 4904;
	public static final int EVENT_JUMP_BUY_ITEM_LIB_EXCHANGE = 4905;
	
	
	//TASK_PATH
	public static final byte SUB_MISSION_NPC_MENU = 1;
	/**
	 * Mission modes count from 1 (SUB_MISSION_NPC_MENU) to 13 (SUB_MISSION_ONE_SUBMIT) without a
	 * break.
	 */
	public static final byte SUB_MISSION_OFFLINE_LIST = 2;
	public static final byte SUB_MISSION_OFFLINE_INFO = 3;
	public static final byte SUB_MISSION_ESCORT_INFO = 4;
	public static final byte SUB_MISSION_DIRECT_STEP1 = 5;
	public static final byte SUB_MISSION_DIRECT_STEP2 = 6;
	public static final byte SUB_MISSION_ACCEPT = 7;
	public static final byte SUB_MISSION_DOING = 8;
	public static final byte SUB_MISSION_VIEW = 9;
	
	
	public static final byte SUB_MISSION_SUBMIT_NORMAL = 10;
	public static final byte SUB_MISSION_MAIL = 11;
	public static final byte SUB_MISSION_ONE_ACCEPT = 12;
	public static final byte SUB_MISSION_ONE_SUBMIT = 13;
	
	/**
	 * Two more modes, 0 and 1. These share values with many other SUB_* groups.
	 */
	public static final byte SUB_PEOPLE_DONATE = 0;
	public static final byte SUB_RESOURSE_EXCHANGE = 1;
	
	// 信息栏类型常量
	public static final byte SUB_TYPE_MISSION_ACCEPT_MENU = 6;
	/**
	 * Info bar sub-types 6 to 9 follow SUB_TYPE_SET_EXPLAIN = 5. The four at 55 to 58 sit just
	 * above the menu reasons 50 to 54.
	 */
	public static final byte SUB_TYPE_MISSION_ACTIVITY_MENU = 7;
	public static final byte SUB_TYPE_ATTACK_CITY_MENU = 8;
	public static final byte SUB_TYPE_BATTLE_MENU = 9;
	public static final byte SUB_TYPE_ESCORT_EVENT = 58;
	public static final byte SUB_TYPE_CHAT_ITEM_VIEW = 55;
	public static final byte SUB_TYPE_CHAT_MISSION_VIEW = 56;
	public static final byte SUB_TYPE_PET_ITEM_LIST = 57;
	
	/**
	 * Task list ids use 31xx, the block of TYPE_MISSION_PLAYER = 31, from 3101 to 3113. CON1 and
	 * CON3 are declared first although they are 3103 and 3104.
	 */
	public static final int EVENT_TASKLIST_TASK_CON1 = 3103;
	public static final int EVENT_TASKLIST_TASK_CON3 = 3104;
	public static final int EVENT_TASKLIST_LIST_WINDOW = 3101;
	public static final int EVENT_TASKLIST_TASK_PANEL = 3102;
	
	public static final int EVENT_TASKLIST_TAB_WINDOW = 3105;
	public static final int EVENT_TASKLIST_TAB_TASK = 3106;
	public static final int EVENT_TASKLIST_TAB_ACCEPT = 3107;
	public static final int EVENT_TASKLIST_TAB_ACTIVITY = 3108;
	public static final int EVENT_TASKLIST_FRAME = 3109;
	
	public static final int EVENT_TASKLIST_ACCEPT_LIB = 3110;
	public static final int EVENT_TASKLIST_ACCEPT_LIB_MISSION_NAME = 3111;
	public static final int EVENT_TASKLIST_ACCEPT_LIB_MISSION_INFO = 3112;
	public static final int EVENT_TASKLIST_ACCEPT_LIB_MISSION_MENU = 3113;
	
	
	//TASK 任务栏界面
	public final static int TYPE_MISSION_PLAYER = 31;
	/**
	 * The mission screen ids 3201 to 3212 sit in this type's 32xx block. 3211 is declared earlier
	 * as EVENT_MISSION_FRAME.
	 */
	public final static int TYPE_MISSION_NPC = 32;
	
	public static final int EVENT_MISSION_TITLE = 3201;
	public static final int EVENT_MISSION_ICON = 3202;
	public static final int EVENT_MISSION_TALKINFO = 3203;
	public static final int EVENT_MISSION_REWARDINFO_PANEL = 3204;
	public static final int EVENT_MISSION_REWARDINFO = 3205;
	public static final int EVENT_MISSION_SELECTITEM_PANEL = 3206;
	public static final int EVENT_MISSION_ITEM_WINDOW = 3207;
	public static final int EVENT_MISSION_ITEM_LIB = 3208;
	public static final int EVENT_MISSION_MENU_WINDOW = 3209;
	public static final int EVENT_MISSION_MENU_LIB = 3210;
	public static final int EVENT_MISSION_SPRITE = 3212;
	
	
	
	/**
	 * Activity list ids follow this type's 33xx block, 3301 to 3314.
	 */
	public final static int TYPE_ACTIVITY_LIST = 33;
	
	/**
	 * Mission list modes run 0 to 5 in declaration order.
	 */
	public static final byte SUB_MISSION_LIST_PLAYER = 0;
	public static final byte SUB_MISSION_LIST_CHAT = 1;
	public static final byte SUB_MISSION_LIST_MODULE = 2;
	public static final byte SUB_MISSION_LIST_ACTIVITY = 3;
	public static final byte SUB_MISSION_LIST_HOR = 4;
	public static final byte SUB_MISSION_LIST_SEE_ALL = 5;
	
	public static final int EVENT_ACTIVITY_LIST_FRAME = 3301;
	public static final int EVENT_ACTIVITY_LIST_HORTATION_INFO = 3302;
	
	public static final int EVENT_ACTIVITY_LIST_HORTATION_MENU = 3303;
	public static final int EVENT_ACTIVITY_LIST_HORTATION_OK = 3304;
	public static final int EVENT_ACTIVITY_LIST_WINDOW = 3305;
	public static final int EVENT_ACTIVITY_LIST_LIB = 3306;
	public static final int EVENT_ACTIVITY_LIST_LIB_NAME = 3307;
	public static final int EVENT_ACTIVITY_LIST_LIB_STATE = 3308;
	public static final int EVENT_ACTIVITY_LIST_LIB_MENU = 3309;
	
	public static final int EVENT_ACTIVITY_LIST_HOR_LIB = 3310;
	public static final int EVENT_ACTIVITY_LIST_HOR_LIB_INFO = 3311;
	public static final int EVENT_ACTIVITY_LIST_HOR_LIB_STATE = 3312;
	public static final int EVENT_ACTIVITY_LIST_BACK = 3313;
	public static final int EVENT_ACTIVITY_LIST_SEE_ALL = 3314;
	
	
	/**
	 * Map army ids use 34xx, 3401 to 3405. The separate info screen TYPE_MAPARMY_INFO = 89 uses
	 * 8901 to 8903.
	 */
	public final static int TYPE_SHOP_MAPARMY = 34;
	public static final int EVENT_MAPARMY_LIST_WINDOW = 3401;
	public static final int EVENT_MAPARMY_LIB = 3402;
	public static final int EVENT_MAPARMY_TAB_WINDOW = 3403;
	public static final int EVENT_MAPARMY_TAB_BUY = 3404;
	public static final int EVENT_MAPARMY_TAB_MY = 3405;
	
	public static final int TYPE_MAPARMY_INFO = 89;
	
	public static final int EVENT_MAPARMY_INFO_TIME = 8901;
	public static final int EVENT_MAPARMY_INFO_TAB_BASE = 8902;
	public static final int EVENT_MAPARMY_INFO_TAB_ATTR = 8903;
	
	
	
	
	

	
	/**
	 * Shop item ids use 35xx, 3501 to 3523, declared in scattered order: 3508 for the tab window
	 * here, and 3501 to 3523 further down.
	 */
	public final static int TYPE_SHOP_ITEM = 35;
	public static final int EVENT_SHOPITEM_TAB_WINDOW = 3508;
	/**
	 * Shop item modes 0 and 1.
	 */
	public final static byte SUB_SHOPITEM_SHOP = 0;
	public final static byte SUB_SHOPITEM_PLAYER_SHOP = 1;
	// 成就
	public final static int TYPE_ACHIEVE_UI = 57;
	
	
	/**
	 * Achievement list ids use 58xx (5801 to 5813). The overview ids declared after them use 57xx
	 * (5701 to 5712) from TYPE_ACHIEVE_UI = 57.
	 */
	public final static int TYPE_ACHIEVE_LIST = 58;
	
	public static final int EVENT_ACHIEVE_TAB_WINDOW = 5801;
	public static final int EVENT_ACHIEVE_TAB_GROW = 5802;
	public static final int EVENT_ACHIEVE_TAB_MISSION = 5803;
	public static final int EVENT_ACHIEVE_TAB_GLORY = 5804;
	public static final int EVENT_ACHIEVE_TAB_COMPLETE = 5805;
	
	
	public static final int EVENT_ACHIEVE_LIST_WINDOW = 5806;
	
	public static final int EVENT_ACHIEVE_LIST_LIB = 5807;
	public static final int EVENT_ACHIEVE_LIST_LIB_TITLE = 5808;

	public static final int EVENT_ACHIEVE_LIST_LIB_INFO = 5809;
	public static final int EVENT_ACHIEVE_LIST_LIB_STAGE = 5810;
	
	public static final int EVENT_ACHIEVE_LIST_LIB_GET = 5811;
	public static final int EVENT_ACHIEVE_LIST_LIB_DONE = 5812;
	public static final int EVENT_ACHIEVE_LIST_BACK = 5813;
	
	public static final int EVENT_ACHIEVE_POINT = 5701;
	public static final int EVENT_ACHIEVE_RANK = 5702;
	public static final int EVENT_ACHIEVE_COUNT = 5703;
	public static final int EVENT_ACHIEVE_TITLE = 5704;
	public static final int EVENT_ACHIEVE_TITLE_DESC = 5705;
	public static final int EVENT_ACHIEVE_TYPE_WINDOW = 5706;
	
	public static final int EVENT_ACHIEVE_TYPE_LIB = 5707;
	public static final int EVENT_ACHIEVE_TYPE_LIB_ICON = 5708;
	public static final int EVENT_ACHIEVE_TYPE_LIB_NAME = 5709;
	public static final int EVENT_ACHIEVE_TYPE_LIB_INFO = 5710;
	public static final int EVENT_ACHIEVE_TYPE_LIB_SEE = 5711;
	public static final int EVENT_ACHIEVE_TYPE_LIB_GET = 5712;
	
	
	public final static int TYPE_SHOP_SKILL = 36;
	
	
	/**
	 * Its ids, 3701 to 3707, are declared near the top as EVENT_NEAR_*.
	 */
	public final static int TYPE_NEAR = 37;
	
	/**
	 * Near list ids use 38xx, 3801 and 3802.
	 */
	public final static int TYPE_NEAR_LIB = 38;
	public static final int EVENT_NEARLIB_LIST_WINDOW = 3801;
	public static final int EVENT_NEARLIB_LIB = 3802;
	
	//查看他人队伍信息
	public final static int TYPE_SEE_TEAM = 39;
	/**
	 * Team view ids follow TYPE_SEE_TEAM = 39, 3901 to 3905.
	 */
	public static final int EVENT_TEAM_WINDOW = 3901;
	public static final int EVENT_TEAM_LIB = 3902;
	public static final int EVENT_TEAM_TITLE = 3903;
	
	public static final int EVENT_TEAM_LIB_HP_BAR = 3904;
	public static final int EVENT_TEAM_LIB_INFO = 3905;
	
	
	
	//查看他人信息
	public final static int TYPE_SEE_PLAYER = 40;
	/**
	 * Its ids, 6901 to 6903, are declared near the end of the class as EVENT_STORAGE_*.
	 */
	public final static int TYPE_STORAGE = 69;
	/**
	 * Bag operation ids use 48xx, 4801 to 4803.
	 */
	public final static int TYPE_BAG_OPERAGE = 48;
	
	public final static int EVENT_BAG_OPERATE_TITLE = 4801;
	public final static int EVENT_BAG_OPERATE_ITEM_INFO = 4802;
	public final static int EVENT_BAG_OPERATE_MENU_INSERT = 4803;
	
	
	/**
	 * Shop item display ids in 35xx, declared out of numeric order: icon 3513 comes before name
	 * 3512.
	 */
	public static final int EVENT_SHOPITEM_SHOW_ITEMICON = 3513;
	public static final int EVENT_SHOPITEM_SHOW_ITEMNAME = 3512;
	public static final int EVENT_SHOPITEM_SHOW_ITEMMONEY = 3518;
	public static final int EVENT_SHOPITEM_SHOW_ITEMMONEY3 = 3520;
	public static final int EVENT_SHOPITEM_SHOW_ICONMONEY3 = 3521;
	public static final int EVENT_SHOPITEM_PLAYER_GAMEICON = 3522;
	public static final int EVENT_SHOPITEM_SHOW_ITEM_PANEL = 3507;
	public static final int EVENT_SHOPITEM_ITEM_ALL_PANEL = 3516;
	public static final int EVENT_SHOPITEM_ITEM_PRICE = 3511;
	
	public static final int EVENT_SHOPITEM_OPERATE_MENU = 3519;
	
	public static final int EVENT_SHOPITEM_OPERATE_PRICE = 3501;
	public static final int EVENT_SHOPITEM_OPERATE_ITEMICON = 3502;
	public static final int EVENT_SHOPITEM_OPERATE_ITEMMONEY = 3517;
	
	public static final int EVENT_SHOPITEM_OPERATE_ITEMNAME = 3504;
	public static final int EVENT_SHOPITEM_OPERATE_ITEM_DETAIL = 3523;
	
	
	/**
	 * The three quantity ids NINETY_NINE, THIRTY and ONE take 3503, 3505 and 3506.
	 */
	public static final int EVENT_SHOPITEM_OPERATE_NINETY_NINE = 3503;
	public static final int EVENT_SHOPITEM_OPERATE_THIRTY = 3505;
	public static final int EVENT_SHOPITEM_OPERATE_ONE = 3506;
	
	public static final int EVENT_SHOPITEM_TAB_BUY = 3514;
	public static final int EVENT_SHOPITEM_TAB_SELL = 3515;
	
	/**
	 * The 41xx ids 4101 and 4102 that match this number are declared as EVENT_STALL_* next to
	 * TYPE_STALL_LIST.
	 */
	public final static int TYPE_STALL_UI = 41;
	
	
	
	// 菜单类型分支
	public static final byte SUB_PET_INFO_DEFAULT  = 0;
	/**
	 * Pet info modes run 0 to 7 in declaration order, starting at SUB_PET_INFO_DEFAULT.
	 */
	public static final byte SUB_PET_INFO_SEE_PLAYER = 1;
	public static final byte SUB_PET_INFO_CHAT = 2;
	public static final byte SUB_PET_INFO_STALL = 3;
	public static final byte SUB_PET_INFO_SKILL = 4;
	public static final byte SUB_PET_INFO_MAIL = 5;
	public static final byte SUB_PET_INFO_GOODS = 6;
	public static final byte SUB_PET_INFO_PET_LIST = 7;
	
	// 宠物信息UI
	public final static int TYPE_PET_INFO = 63;
	
	/**
	 * Pet tab ids use 63xx from TYPE_PET_INFO = 63, 6301 to 6305, declared in a different order
	 * from their values.
	 */
	public static final int EVENT_PET_TAB_EXPLAIN_BUTTON = 6305;
	public static final int EVENT_PET_TAB_SKILL = 6303;
	public static final int EVENT_PET_TAB_ATTR = 6302;
	public static final int EVENT_PET_TAB_DISCIPLE = 6301;
	public static final int EVENT_PET_TAB_EQUIP = 6304;
	
	
	
	/**
	 * Pet status ids 20008 to 20015 continue the player status run 20001 to 20007 declared later.
	 * EVENT_PLAYER_HEAD 20012 and EVENT_PLAYER_ADD_HP 20013 are interleaved with the pet ids.
	 */
	public static final int EVENT_PET_LEVEL = 20008;
	public static final int EVENT_PET_HP_BAR = 20009;
	public static final int EVENT_PET_EXP_BAR = 20010;
	public static final int EVENT_PET_PANEL = 20011;
	public static final int EVENT_PLAYER_HEAD = 20012;
	public static final int EVENT_PET_HEAD = 20014;
	public static final int EVENT_PLAYER_ADD_HP = 20013;
	public static final int EVENT_PET_ADD_HP = 20015;
	
	
	// 宠物详细信息
	public final static int TYPE_PET_ATTRIBUTE = 64;
	/**
	 * Pet attribute ids use 64xx from TYPE_PET_ATTRIBUTE = 64, 6401 and 6402.
	 */
	public static final int EVENT_PET_ATTR_INFO = 6401;
	public static final int EVENT_PET_ATTR_TAB_FRAME = 6402;
	
	public final static byte SUB_TYPE_PET_RESET = 62;
	
	
	
	
	
	// 雇佣兵界面
	public final static int TYPE_MERCENARY_LIST = 60;
	/**
	 * Mercenary list ids use 60xx from TYPE_MERCENARY_LIST = 60, 6001 to 6007.
	 */
	public static final int EVENT_MERCENARY_LIST_WONDOW = 6001;
	public static final int EVENT_MERCENARY_PANEL = 6002;
	public static final int EVENT_MERCENARY_PET_PANEL = 6003;
	public static final int EVENT_MERCENARY_TITLE = 6004;
	public static final int EVENT_MERCENARY_TAB_WINDOW = 6005;
	public static final int EVENT_MERCENARY_TAB_PET = 6006;
	public static final int EVENT_MERCENARY_TAB_MER = 6007;
	
	/**
	 * Mercenary list modes 0 to 2.
	 */
	public static final byte SUB_MERCENARY_LIST_SHOP = 0;
	public static final byte SUB_MERCENARY_LIST_MY = 1;
	public static final byte SUB_MERCENARY_LIST_MY_PET = 2;
	
	// 雇佣兵战斗详细信息界面
	public final static int TYPE_MERCENARY_INFO = 61;
	
	/**
	 * Mercenary info ids use 61xx from TYPE_MERCENARY_INFO = 61: 6101 to 6105 here, and 6103 and
	 * 6106 to 6130 further down.
	 */
	public static final int EVENT_MER_DETAIL_INFO_MONSTER_TYPE = 6101;
	public static final int EVENT_MER_DETAIL_INFO = 6102;
	public static final int EVENT_MER_DETAIL_INFO_PANEL_STAT_LEVEL = 6104;
	public static final int EVENT_MER_DETAIL_INFO_ATTR_AGE = 6105;
	/**
	 * Pet detail ids live in 63xx with the pet tabs, from 6306 to 6331, not in the 61xx mercenary
	 * block they are declared beside.
	 */
	public static final int EVENT_PET_DETAIL_INFO_WINDOW = 6320;
	
	public static final int EVENT_PET_DETAIL_INFO_UNDERSTAND = 6306;
	public static final int EVENT_PET_DETAIL_INFO_ENERGY = 6307;
	public static final int EVENT_PET_DETAIL_INFO_STATUS = 6308;
	public static final int EVENT_PET_DETAIL_INFO_ATTACK = 6309;
	/**
	 * Three stats each have a value id and a growth id one higher: attack 6309/6310, constitution
	 * 6311/6312, defense 6313/6314. Their panels take 6317 to 6319 in the same order.
	 */
	public static final int EVENT_PET_DETAIL_INFO_ATTACK_GROWTH = 6310;
	public static final int EVENT_PET_DETAIL_INFO_CONSTITUTION = 6311;
	public static final int EVENT_PET_DETAIL_INFO_CONSTITUTION_GROWTH = 6312;
	public static final int EVENT_PET_DETAIL_INFO_DEFENSE = 6313;
	public static final int EVENT_PET_DETAIL_INFO_DEFENSE_GROWTH = 6314;
	public static final int EVENT_PET_DETAIL_INFO_WEAPON = 6315;
	public static final int EVENT_PET_DETAIL_INFO_AGE = 6316;
	public static final int EVENT_PET_DETAIL_INFO_ATTACK_PANEL = 6317;
	public static final int EVENT_PET_DETAIL_INFO_CONSTITUTION_PANEL = 6318;
	public static final int EVENT_PET_DETAIL_INFO_DEFENSE_PANEL = 6319;
	public static final int EVENT_PET_DETAIL_INFO_HP_VALUE = 6321;
	public static final int EVENT_PET_DETAIL_INFO_UNDERSTAND_PANEL = 6322;
	public static final int EVENT_PET_DETAIL_BASE_WINDOW = 6323;
	public static final int EVENT_PET_DETAIL_INFO_TAB_FRAME = 6330;
	public static final int EVENT_PET_DETAIL_INFO_ATK = 6331;
	
	/**
	 * Its 62xx ids, 6201 to 6206 and 6230, are declared near the photo screen ids as
	 * EVENT_PET_MER_* and EVENT_PET_MET_*.
	 */
	public final static int TYPE_MERCENARY_ATTRIBUTE = 62;
	
	
	/**
	 * Escort ids follow TYPE_ESCORT = 55, 5501 to 5505.
	 */
	public final static int TYPE_ESCORT = 55;
	public static final int EVENT_ESCORT_LIST_WINDOW = 5501;
	public static final int EVENT_ESCORT_TIME = 5502;
	public static final int EVENT_ESCORT_QUIT = 5503;
	public static final int EVENT_ESCORT_LIB = 5504;
	public static final int EVENT_ESCORT_LIB_ICON = 5505;
	
	/**
	 * Tourist ids follow TYPE_TOURIST = 59, 5901 to 5905.
	 */
	public final static int TYPE_TOURIST = 59;
	public static final int EVENT_TOURIST_LIST_WINDOW = 5901;
	public static final int EVENT_TOURIST_LIB = 5902;
	
	public static final int EVENT_TOURIST_LIB_GICON = 5903;
	public static final int EVENT_TOURIST_LIB_NAME = 5904;
	
	public static final int EVENT_TOURIST_ENTER = 5905;
	
	/**
	 * 59 is used by no other sub-type, but the 60 below equals SUB_TYPE_MENU_TEAM_SETTING, so
	 * those two cannot share a switch.
	 */
	public static final byte SUB_TYPE_MODIFY_ACTOR = 59;
	public static final byte SUB_TYPE_MODIFY_PLAYER = 60;
	
	// 登陆等待
	public static final int TYPE_LOGIN_CP_UI = 99;
	/**
	 * TYPE_LOGIN_CP_UI just above is 99, the same number as EVENT_BACK. Login wait ids apply the
	 * type-times-100 rule to 100: 100 × 100 + 1 = 10001, up to 10003.
	 */
	public static final int TYPE_LOGIN_WAIT = 100;
	public static final int EVENT_LOGIN_WAIT_TIP = 10001;
	public static final int EVENT_LOGIN_WAIT_SPRITE  = 10002;
	public static final int EVENT_LOGIN_WAIT_READ = 10003;
	
	/**
	 * Arena ids use 51xx, 5101 to 5113.
	 */
	public final static int TYPE_ARENA_UI = 51;
	public static final int EVENT_ARENA_TAB_WINDOW = 5101;
	public static final int EVENT_ARENA_TAB_MONEY1 = 5102;
	public static final int EVENT_ARENA_TAB_MONEY2 = 5103;
	public static final int EVENT_ARENA_LIST_WINDOW = 5104;
	public static final int EVENT_ARENA_LIB = 5105;
	public static final int EVENT_ARENA_LIB_LEVEL = 5106;
	public static final int EVENT_ARENA_LIB_SPRITE = 5107;
	public static final int EVENT_ARENA_LIB_NAME = 5108;
	
	public static final int EVENT_ARENA_LIB_TIME = 5109;
	public static final int EVENT_ARENA_LIB_REWARD = 5110;
	public static final int EVENT_ARENA_LIB_COST = 5111;
	public static final int EVENT_ARENA_LIB_BUTTON = 5112;
	public static final int EVENT_ARENA_MENU_REFRESH = 5113;
	
	/**
	 * Arena ranking ids use 52xx, 5201 to 5212.
	 */
	public final static int TYPE_ARENA_SORT_UI = 52;
	public static final int EVENT_ARENA_SORT_TAB_WINDOW = 5201;
	public static final int EVENT_ARENA_SORT_TAB_BUBAI = 5202;
	public static final int EVENT_ARENA_SORT_TAB_WUSHENG = 5203;
	public static final int EVENT_ARENA_SORT_TAB_WUCHI = 5204;
	
	public static final int EVENT_ARENA_SORT_MY_INFO = 5205;
	public static final int EVENT_ARENA_SORT_LIST_WINDOW = 5206;
	public static final int EVENT_ARENA_SORT_LIB = 5207;
	public static final int EVENT_ARENA_SORT_LIB_NAME = 5208;
	
	public static final int EVENT_ARENA_SORT_LIB_TIME = 5209;
	public static final int EVENT_ARENA_SORT_LIB_SCORE = 5210;
	public static final int EVENT_ARENA_SORT_LIB_ORDER = 5211;
	public static final int EVENT_ARENA_SORT_LIB_TIMETITLE = 5212;
	
	
	//攻城
	public final static int TYPE_ATTACK_CITY_UI = 53;
	/**
	 * Attack city ids use 53xx, 5301 to 5308.
	 */
	public static final int EVENT_ATTACK_CITY_FRAME = 5301;
	public static final int EVENT_ATTACK_CITY_LIB = 5302;
	public static final int EVENT_ATTACK_CITY_LIB_ICON = 5303;
	public static final int EVENT_ATTACK_CITY_LIB_NAME = 5304;
	public static final int EVENT_ATTACK_CITY_LIST_WINDOW = 5305;
	public static final int EVENT_ATTACK_CITY_MENU_QUIT = 5306;
	public static final int EVENT_ATTACK_CITY_LIB_STAR = 5307;
	public static final int EVENT_ATTACK_CITY_MENU_ARMY = 5308;
	
	/**
	 * Each of the three HP groups (boss, second boss, soldiers) has a bar id at 5405, 5407 or
	 * 5409, and LABEL and TEXT ids from 5414 to 5419, two per group in the same order. For
	 * example, soldiers take 5418 and 5419.
	 */
	public final static int TYPE_ATTACK_CITY_INFO = 54;
	public static final int EVENT_ATTACK_INFO_TITLE = 5401;
	public static final int EVENT_ATTACK_INFO_DESC = 5402;
	public static final int EVENT_ATTACK_INFO_BOSS = 5404;
	public static final int EVENT_ATTACK_INFO_BOSS_HP = 5405;
	public static final int EVENT_ATTACK_INFO_BOSS_HP_LABEL = 5414;
	public static final int EVENT_ATTACK_INFO_BOSS_HP_TEXT  = 5415;
	
	public static final int EVENT_ATTACK_INFO_BOSS_TWO = 5406;
	public static final int EVENT_ATTACK_INFO_BOSS_TWO_HP = 5407;
	public static final int EVENT_ATTACK_INFO_BOSS_TWO_HP_LABEL = 5416;
	public static final int EVENT_ATTACK_INFO_BOSS_TWO_HP_TEXT  = 5417;
	
	public static final int EVENT_ATTACK_INFO_SOLDIERS = 5408;
	public static final int EVENT_ATTACK_INFO_SOLDIERS_HP = 5409;
	public static final int EVENT_ATTACK_INFO_SOLDIERS_HP_LABEL = 5418;
	public static final int EVENT_ATTACK_INFO_SOLDIERS_HP_TEXT = 5419;
	
	public static final int EVENT_ATTACK_INFO_CAST_MONEY = 5410;
	public static final int EVENT_ATTACK_INFO_REWARD_TEXT = 5411;
    public static final int EVENT_ATTACK_INFO_MENU_ATTACK = 5412;
    public static final int EVENT_ATTACK_INFO_MENU_CONTINUE_ATTACK = 5413;
    public static final int EVENT_ATTACK_INFO_GET_MONEY  = 5420;
    
    /**
     * Attack city modes 0 and 1.
     */
    public static final byte SUB_ATTACK_CITY_BIG_MAP = 0;
	public static final byte SUB_ATTACK_CITY_SMALL_MAP = 1;
	
	
	/**
	 * Bag operation modes 0 to 2.
	 */
	public static final byte SUB_BAG_OPERATE_GOOD_SUPPLY = 0;
	public static final byte SUB_BAG_OPERATE_MAIL = 1;
	public static final byte SUB_BAG_OPERATE_CHAT = 2;
	
	/**
	 * Chat message ids use 72xx (7201 to 7212), and channel ids use 73xx (7301 to 7304).
	 */
	public final static int TYPE_CHATMSG = 72;
	public final static int TYPE_CHATMSG_CHANNEL = 73;
	
	public static final int EVENT_CHATMSG_LIST_WINDOW = 7201;
	public static final int EVENT_CHATMSG_LEFT_LIB = 7202;
	public static final int EVENT_CHATMSG_RIGHT_LIB = 7203;
	public static final int EVENT_CHATMSG_LIB_INFO = 7204;
	public static final int EVENT_CHATMSG_LIB_SEX = 7205;
	public static final int EVENT_CHATMSG_TAB_WINDOW = 7206;
	public static final int EVENT_CHATMSG_TAB_LIB = 7207;
	public static final int EVENT_CHATMSG_RELATION = 7208;
	public static final int EVENT_CHATMSG_SELECT_CHANNEL = 7209;
	public static final int EVENT_CHATMSG_INPUT_MSG = 7210;
	public static final int EVENT_CHATMSG_LIB_VIP = 7211;
	public static final int EVENT_CHATMSG_LIB_GM = 7212;
	
	/**
	 * Channel list ids follow TYPE_CHATMSG_CHANNEL = 73.
	 */
	public static final int EVENT_CHATMSG_CHANNEL_LIST_WINDOW = 7301;
	public static final int EVENT_CHATMSG_CHANNEL_LIB_WINDOW = 7302;
	public static final int EVENT_CHATMSG_CHANNEL_LIB_NAME = 7303;
	public static final int EVENT_CHATMSG_CHANNEL_LIB_OPEN = 7304;
	
	//照片界面
	
	public static final int TYPE_PHOTO_VIEW = 66;
	/**
	 * Photo view ids follow TYPE_PHOTO_VIEW = 66, 6601 to 6609.
	 */
	public static final int EVENT_PHOTO_IMAGE = 6601;
	public static final int EVENT_PHOTO_MENU_WINDOW = 6602;
	public static final int EVENT_PHOTO_TITLE = 6603;
	public static final int EVENT_PHOTO_TOP = 6604;
	public static final int EVENT_PHOTO_STEP = 6605;
	public static final int EVENT_PHOTO_LOVE = 6606;
	public static final int EVENT_PHOTO_SAY = 6607;
	
	public static final int EVENT_PHOTO_COMMENT_LIST = 6608;
	public static final int EVENT_PHOTO_LIST_WINDOW  = 6609;
	
	
	/**
	 * Album ids use 67xx, 6701 to 6709.
	 */
	public static final int TYPE_PHOTO_ALBUMS_LIST = 67;
	public static final int EVENT_PHOTO_ALBUMS_TAB_WINDOW = 6701;
	public static final int EVENT_PHOTO_ALBUMS_TAB_ALBUMS = 6702;
	public static final int EVENT_PHOTO_ALBUMS_TAB_CURRENT = 6703;
	public static final int EVENT_PHOTO_ALBUMS_TAB_NEW = 6704;
	public static final int EVENT_PHOTO_ALBUMS_LIB = 6705;
	public static final int EVENT_PHOTO_ALBUMS_WINDOW = 6706;
	public static final int EVENT_PHOTO_ALBUMS_LIB_NAME = 6707;
	public static final int EVENT_PHOTO_ALBUMS_LIB_ENTER = 6708;
	public static final int EVENT_PHOTO_ALBUMS_SEARCH = 6709;
	
	
	
	/**
	 * Comment list ids use 68xx, 6801 to 6804.
	 */
	public static final int TYPE_PHOTO_COMMENT_LIST = 68;
	public static final int EVENT_PHOTO_COMMENT_TITLE = 6801;
	public static final int EVENT_PHOTO_COMMENT_LIB = 6802;
	public static final int EVENT_PHOTO_COMMENT_LIB_INFO = 6803;
	public static final int EVENT_PHOTO_COMMENT_WINDOW = 6804;
	
	
	/**
	 * Whether prefixed PET_MER or PET_MET, these ids share the 62xx block of
	 * TYPE_MERCENARY_ATTRIBUTE = 62, 6201 to 6206.
	 */
	public static final int EVENT_PET_MER_ATTR_WINDOW = 6201;
	public static final int EVENT_PET_MET_ATTR_LIB = 6202;
	public static final int EVENT_PET_MET_SKILL_WINDOW = 6203;
	public static final int EVENT_PET_MET_SKILL_PANEL = 6204;
	public static final int EVENT_PET_MET_SKILL_TYPENAME = 6205;
	public static final int EVENT_PET_MET_SKILL_VIEW_BUTTON = 6206;
	
	/**
	 * These go back to 61xx (6106 to 6108, 6103 and 6130) alongside the mercenary info ids.
	 */
	public static final int EVENT_PET_MER_INFO_TAB_BASE = 6106;
	public static final int EVENT_PET_MER_INFO_TAB_ATTR = 6107;
	
	
	public static final int EVENT_PET_MER_OPER_WINDOW = 6108;
	
	public static final int EVENT_MER_PLAYER_INFO_ICON2 = 6103;
	
	public static final int EVENT_PET_MER_INFO_TAB_FRAME = 6130;
	
	public static final int EVENT_PET_MER_SKILL_TAB_FRAME = 6230;
	
	/**
	 * Goods choice sub-types 67 to 70 continue upward from the 64 to 66 group declared near the
	 * top.
	 */
	public static final byte SUB_TYPE_CHOICE_SUPPLY_TYPE = 67;
	public static final byte SUB_TYPE_CHOICE_PURCHASE_TYPE = 68;
	public static final byte SUB_TYPE_CHOICE_GOODS_SUPPLY_BAG = 69;
	public static final byte SUB_TYPE_CHOICE_GOODS_SHOP_SORT = 70;
	
	
	/**
	 * Country and player choice sub-types take 71 to 75 and 77. 76 is declared further down as
	 * SUB_TYPE_CHOICE_ACHIEVE_TITLE_LIST.
	 */
	public static final byte SUB_TYPE_CHOICE_COUNTRY_LIST = 71;
	public static final byte SUB_TYPE_CHOICE_COUNTRY_MENBER = 72;
	public static final byte SUB_TYPE_CHOICE_COUNTRY_RANK = 73;
	public static final byte SUB_TYPE_CHOICE_COUNTRY_GRADE = 74;
	public static final byte SUB_TYPE_CHOICE_PLAYER_MANAGE = 75;
	public static final byte SUB_TYPE_CHOICE_SKILL_TARGET = 77;
	
	
	
	/**
	 * Country info modes 0 and 1.
	 */
	public static final byte SUB_TYPE_COUNTRY_INFO_NORMAL = 0;
	public static final byte SUB_TYPE_COUNTRY_INFO_WAR = 1;
	
	
	/**
	 * 63 sits between the 62 and 64 sub-types and is used by no other SUB constant here.
	 */
	public static final byte SUB_TYPE_WORLD_QUICK_USE = 63;
	
	
	/**
	 * 76 fills the slot between SUB_TYPE_CHOICE_PLAYER_MANAGE at 75 and
	 * SUB_TYPE_CHOICE_SKILL_TARGET at 77.
	 */
	public final static byte SUB_TYPE_CHOICE_ACHIEVE_TITLE_LIST = 76;
	/**
	 * Random box modes 0 to 2.
	 */
	public static final byte SUB_RANDOM_BOX_MISSION = 0;
	public static final byte SUB_RANDOM_BOX_BATTLE = 1;
	public static final byte SUB_RANDOM_BOX_MAIL = 2;

	
	public static final int TYPE_INFO_UI = 2;
	/**
	 * The only field that is not final. It is one shared, mutable value for the whole program,
	 * read at run time rather than copied in at compile time, so an assignment anywhere changes
	 * what every later reader sees.
	 */
	public static int INFO_UI_WIDTH = 250;
	
	/**
	 * Random box ids follow TYPE_RANDOM_BOX_UI = 50, 5001 to 5008. 5009 is taken by
	 * EVENT_RECMAIL_HINT_TEXT.
	 */
	public final static int TYPE_RANDOM_BOX_UI = 50;
	public static final int EVENT_RANDOM_BOX_LIST_WINDOW = 5001;
	public static final int EVENT_RANDOM_BOX_LIB = 5002;
	public static final int EVENT_RANDOM_BOX_LIB_ITEM = 5003;
	public static final int EVENT_RANDOM_BOX_LIB_VIEW = 5004;
	public static final int EVENT_RANDOM_BOX_LIB_SELECT = 5005;
	public static final int EVENT_RANDOM_BOX_NUM = 5006;
	public static final int EVENT_RANDOM_BOX_BAG_NUM = 5007;
	public static final int EVENT_RANDOM_BOX_LIB_BOX_TYPE = 5008;
	public final static int TYPE_WORLD_MAP_UI = 75; // 大地图界面
	/**
	 * Player status ids take 20001 to 20007. The HP bar (20006) and icon (20005) are declared
	 * after the EXP bar (20007).
	 */
	public static final int EVENT_PLAYER_MONEY1 = 20001;
	public static final int EVENT_PLAYER_MONEY2 = 20002;
	public static final int EVENT_PLAYER_MONEY3 = 20003;
	public static final int EVENT_PLAYER_LEVEL = 20004;
	public static final int EVENT_PLAYER_EXP_BAR = 20007;
	public static final int EVENT_PLAYER_HP_BAR = 20006;
	public static final int EVENT_PLAYER_ICON = 20005;
	
	/**
	 * Actor view ids use 40xx, the block of TYPE_SEE_PLAYER = 40, from 4001 to 4010.
	 */
	public static final int EVENT_ACTOR_NAME = 4001;
	
	public static final int  EVENT_ACTOR_LEVEL = 4002;
	
	public static final int  EVENT_ACTOR_JOB  = 4003;
	public static final int  EVENT_ACTOR_FRIEND = 4004;
	public static final int  EVENT_ACTOR_TUDI = 4005;
	public static final int  EVENT_ACTOR_COUNTRY = 4006;
	public static final int  EVENT_ACTOR_PK = 4007;
	public static final int  EVENT_ACTOR_KILL = 4008;
	public static final int  EVENT_ACTOR_TITLE = 4009;
	public static final int EVENT_ACTOR_MENU_WINDOW = 4010;
	
	/**
	 * Key menu ids run 24001 to 24010, directly above EVENT_PLAYER_LIST_BACK_LOGIN at 24000.
	 */
	public static final int EVENT_KEY_MENU_HERORANK = 24001;
	public static final int EVENT_KEY_MENU_TASK_ACCEPT = 24002;
	public static final int EVENT_KEY_MENU_PLAYER_ATTR = 24003;
	public static final int EVENT_KEY_MENU_PLAYER_SOCIETY = 24004;

	public static final int EVENT_KEY_MENU_PLAYER_PHOTO = 24005;
	public static final int EVENT_KEY_MENU_ACTIVITY_REWARD_GET = 24006;
	public static final int EVENT_KEY_MENU_COUNTRY_ARMY = 24007;
	public static final int EVENT_KEY_MENU_COUNTRY_ENTER = 24008;
	
	public static final int EVENT_KEY_MENU_MAIL_SEND_GM = 24009;
	public static final int EVENT_KEY_MENU_GAME_SETTING = 24010;
	
	
	/**
	 * HP adjust ids take 2162 to 2167 in the 21xx block, after the 2160 and 2161 pair. The big
	 * head id 2166 falls between OK at 2165 and WINDOW at 2167.
	 */
	public static final int EVENT_PLAYER_INFO_BIG_HEAD = 2166;
	public static final int EVENT_PLAYER_INFO_ADJUST_HP_MINUS = 2164;
	public static final int EVENT_PLAYER_INFO_ADJUST_HP_PLUS = 2163;
	public static final int EVENT_PLAYER_INFO_ADJUST_HP_TEXT = 2162;
	public static final int EVENT_PLAYER_INFO_ADJUST_HP_OK = 2165;
	public static final int EVENT_PLAYER_INFO_ADJUST_HP_WINDOW = 2167;
	
	
	// 英雄榜
	public final static int TYPE_HERORANK = 90;
	
	/**
	 * Hero rank VS ids follow TYPE_HERORANK_VS = 91, 9101 to 9108. SCORE is 9106 and LEVEL_AND_JOB
	 * is 9105, though they are declared in the other order.
	 */
	public final static int TYPE_HERORANK_VS = 91;
	public static final int EVENT_HERORANK_VS_LIST_WINDOW = 9101;
	public static final int EVENT_HERORANK_VS_LIB = 9102;
	public static final int EVENT_HERORANK_VS_LIB_SPRITE = 9103;
	public static final int EVENT_HERORANK_VS_LIB_NAME = 9104;
	public static final int EVENT_HERORANK_VS_LIB_SCORE = 9106;
	public static final int EVENT_HERORANK_VS_LIB_LEVEL_AND_JOB = 9105;
	public static final int EVENT_HERORANK_VS_LIB_RANK = 9107;
	public static final int EVENT_HERORANK_VS_START_CHALLENGE_BUTTOM = 9108;
	
	
	/**
	 * Same number as EVENT_TEXT_AREA_PAGE in the generic event group. Its ids are 9201 to 9215,
	 * declared after the message ids.
	 */
	public final static int TYPE_HERORANK_RANK = 92;
	public final static byte SUB_HERORANK_CHALLENGE_OTHER = 1;
	public final static byte SUB_HERORANK_CHALLENGE_NORMAL  = 0;
	
	/**
	 * Hero rank main ids use 90xx from TYPE_HERORANK = 90, 9001 to 9029. MONEY1_BOX to MONEY3_BOX
	 * take 9026 to 9028 in order.
	 */
	public static final int EVENT_HERORANK_MY_SMALL_HEAD = 9001;
	public static final int EVENT_HERORANK_MY_LEVEL_AND_JOB = 9002;
	public static final int EVENT_HERORANK_MY_NAME = 9003;
	public static final int EVENT_HERORANK_WORLD_RANK = 9004;
	public static final int EVENT_HERORANK_WIN_RATE = 9005;
	public static final int EVENT_HERORANK_RANK_LEVEL_NOW = 9006;
	public static final int EVENT_HERORANK_RANK_LEVEL_NEXT = 9007;
	public static final int EVENT_HERORANK_RANK_SCORE_VALUE = 9008;
	public static final int EVENT_HERORANK_RANK_SCORE_BAR = 9009;
	public static final int EVENT_HERORANK_REFRESH_TIME = 9010;
	public static final int EVENT_HERORANK_REFRESH_BUTTOM = 9011;
	public static final int EVENT_HERORANK_CHALLENGE_TIME = 9012;
	public static final int EVENT_HERORANK_CHALLENGE_TIME_BUTTOM = 9013;
	public static final int EVENT_HERORANK_LIST_WINDOW = 9014;
	public static final int EVENT_HERORANK_PLAYER_LIB = 9015;
	public static final int EVENT_HERORANK_PLAYER_LIB_SMALL_HEAD = 9016;
	public static final int EVENT_HERORANK_PLAYER_LIB_LEVEL = 9017;
	public static final int EVENT_HERORANK_PLAYER_LIB_WIN = 9018;
	public static final int EVENT_HERORANK_TAB_CHALLENGE = 9019;
	
	public static final int EVENT_HERORANK_TAB_RANK = 9020;
	public static final int EVENT_HERORANK_TAB_MESSAGE = 9021;
	public static final int EVENT_HERORANK_TAB_CHALLENGE_FRAME = 9023;
	public static final int EVENT_HERORANK_TAB_WINDOW = 9024;
	public static final int EVENT_HERORANK_RULE_BUTTOM = 9025;
	public static final int EVENT_HERORANK_MONEY1_BOX = 9026;
	public static final int EVENT_HERORANK_MONEY2_BOX = 9027;
	public static final int EVENT_HERORANK_MONEY3_BOX = 9028;
	public static final int EVENT_HERORANK_PLAYER_LIB_NAME = 9029;
	
	/**
	 * Hero rank message ids follow this type's 93xx block, 9301 to 9306.
	 */
	public final static int TYPE_HERORANK_MESSAGE = 93;
	
	public static final int EVENT_HERORANK_RECORD_LIST_WINDOW = 9301;
	public static final int EVENT_HERORANK_RECORD_LIB1 = 9302;
	
	public static final int EVENT_HERORANK_RECORD_LIB_NAME = 9303;
	public static final int EVENT_HERORANK_RECORD_LIB_CHALLENGE_BUTTOM = 9304;
	public static final int EVENT_HERORANK_RECORD_LIB2 = 9305;
	
	public static final int EVENT_HERORANK_TAB_RECORD_FRAME = 9306;
	
	/**
	 * Rank list ids for TYPE_HERORANK_RANK = 92: libs at 9202 to 9204, then the LIB1 fields 9205
	 * to 9212.
	 */
	public static final int EVENT_HERORANK_RANK_LIST_WINDOW = 9201;
	public static final int EVENT_HERORANK_RANK_LIB1 = 9202;
	public static final int EVENT_HERORANK_RANK_LIB2 = 9203;
	public static final int EVENT_HERORANK_RANK_LIB3 = 9204;
	public static final int  EVENT_HERORANK_RANK_LIB1_NO = 9205;
	public static final int  EVENT_HERORANK_RANK_LIB1_NAME = 9206;
	public static final int  EVENT_HERORANK_RANK_LIB1_LEVEL_JOB = 9207;
	public static final int  EVENT_HERORANK_RANK_LIB1_SCORE = 9208;
	public static final int   EVENT_HERORANK_RANK_LIB1_WIN_RATE = 9209;
	public static final int  EVENT_HERORANK_RANK_LIB1_SMALL_HEAD = 9210;
	public static final int  EVENT_HERORANK_RANK_LIB1_TITLE = 9211;
	public static final int  EVENT_HERORANK_RANK_LIB1_CHALLENGE_BUTTOM = 9212;
	
	public static final int EVENT_HERORANK_RANK_LIB_NORMAL = 9213;
	public static final int EVENT_HERORANK_RANK_LIB_NORMAL_NO  = 9214;
	
	public static final int EVENT_HERORANK_TAB_RANK_FRAME = 9215;
	
	
	/**
	 * Two menu modes, 1 and 2. The EVENT_ALL_BATTLE_HELP_* and EVENT_ALL_MAIL_BATTLE_* ids follow
	 * at 25241 to 25248.
	 */
	public final static byte SUB_MENU_MESSAGE_BATTLE_HELP = 1;
	public final static byte SUB_MENU_MESSAGE_MAIL_BATTLE = 2;
	
	/**
	 * The battle help ids (25241 to 25244) and mail battle ids (25245 to 25248) form one unbroken
	 * run.
	 */
	public static final int EVENT_ALL_BATTLE_HELP_NEAR = 25241;
    public static final int EVENT_ALL_BATTLE_HELP_FRIEND = 25242;
    public static final int EVENT_ALL_BATTLE_HELP_ONE = 25243;
    public static final int EVENT_ALL_BATTLE_HELP_EXIT = 25244;
	
    public static final int EVENT_ALL_MAIL_BATTLE_PLAY = 25245;
    public static final int EVENT_ALL_MAIL_BATTLE_DELETE = 25246;
    public static final int EVENT_ALL_MAIL_BATTLE_SAVE = 25247;
    public static final int EVENT_ALL_MAIL_BATTLE_BACK = 25248;
    
    /**
     * 25250 sits above every other mer pet id (25201 to 25210) and above the 25241 to 25248 run.
     */
    public static final int EVENT_ALL_MER_PET_END = 25250;
    
	
    /**
     * Map army actions take 25211 to 25215, directly after the mer pet ids 25201 to 25210.
     */
    public static final int EVENT_ALL_MAPARMY_DETAIL = 25211;
    public static final int EVENT_ALL_MAPARMY_BUY = 25212;
    public static final int EVENT_ALL_MAPARMY_DROP = 25213;
    public static final int EVENT_ALL_MAPARMY_FIGHT = 25214;
    public static final int EVENT_ALL_MAPARMY_NOT_FIGHT = 25215;
  
    public static final int EVENT_ALL_MER_PET_CHANGE_NAME = 25201;
    public static final int EVENT_ALL_MER_PET_FIGHT = 25202;
    public static final int EVENT_ALL_MER_PET_NOT_FIGHT = 25203;
    public static final int EVENT_ALL_MER_PET_DETAIL = 25204;
    public static final int EVENT_ALL_MER_PET_DROP = 25205;
    public static final int EVENT_ALL_MER_PET_ITEM = 25206;
    public static final int EVENT_ALL_MER_PET_BUY = 25207;
    public static final int EVENT_ALL_MER_PET_EXPLAIN = 25208;
    public static final int EVENT_ALL_MER_PET_FIRED = 25209;
    public static final int EVENT_ALL_MER_PET_SKILL = 25210;

    /**
     * Face ids use 65xx, the block of TYPE_FACE = 65 declared further down.
     */
    public static final int EVENT_FACE_WINDOW = 6501;
    public static final int EVENT_FACE_CHOICE_LIB = 6502;
    
    
    /**
     * Its ids, 7901 to 7913, are declared earlier as EVENT_LOGIN_REWARD_*.
     */
    public static final int TYPE_LOGIN_REWARD = 79;
    public static final int TYPE_BLESS_UI = 76;
    
    /**
     * Bless ids use 76xx from TYPE_BLESS_UI = 76, 7601 to 7616. OVER_COUNT 7615 and ITEM_ICON 7616
     * are declared before HELP 7613 and BACK 7614.
     */
    public static final int EVENT_BLESS_DATE_TIME = 7601;
    public static final int EVENT_BLESS_ITEM_INFO = 7602;
    public static final int EVENT_BLESS_MONEY2 = 7603;
    public static final int EVENT_BLESS_MONEY3 = 7604;
    public static final int EVENT_BLESS_SPRITE = 7605;
    public static final int EVENT_BLESS_RESULT_WINDOW = 7606;
    public static final int EVENT_BLESS_RESULT_CENTER_LABEL = 7607;
    public static final int EVENT_BLESS_MONEY2_BLESS = 7608;
    public static final int EVENT_BLESS_FREE_BLESS = 7609;
    public static final int EVENT_BLESS_MONEY3_BLESS = 7610;
    public static final int EVENT_BLESS_NUM_MAX = 7611;
    public static final int EVENT_BLESS_OVER_COUNT = 7615;
    public static final int EVENT_BLESS_HISTORY = 7612;
    public static final int EVENT_BLESS_ITEM_ICON = 7616;

    public static final int EVENT_BLESS_HELP = 7613;
    public static final int EVENT_BLESS_BACK = 7614;
    
    /**
     * Bless history ids use 77xx, 7701 to 7705.
     */
    public static final int TYPE_BLESS_HISTORY  = 77;
    public static final int EVENT_BLESS_HISTORY_WINDOW = 7701;
    public static final int EVENT_BLESS_HISTORY_LIB = 7702;
    public static final int EVENT_BLESS_HISTORY_NAME = 7703;
    public static final int EVENT_BLESS_HISTORY_TIME = 7704;
    public static final int EVENT_BLESS_HISTORY_BACK = 7705;
    
    
    
    
    /**
     * Bless reward ids use 80xx, 8001 to 8005.
     */
    public static final int TYPE_BLESS_REWARD  = 80;
    public static final int EVENT_BLESS_REWARD_PIETY = 8001;
    public static final int EVENT_BLESS_REWARD_ITEM = 8002;
    public static final int EVENT_BLESS_REWARD_ITEM_ICON = 8003;
    public static final int EVENT_BLESS_REWARD_ITEM_NAME = 8004;
    public static final int EVENT_BLESS_REWARD_AGAIN = 8005;
    
    /**
     * Bill list ids use 81xx, 8101 to 8104.
     */
    public static final int TYPE_BILL_LIST = 81;
    public static final int EVENT_BILL_LIST_WINDOW = 8101;
    public static final int EVENT_BILL_LIB = 8102;
    public static final int EVENT_BILL_LIB_TITLE = 8103;
    public static final int EVENT_BILL_LIB_INFO = 8104;
    
    
    /**
     * Skill list ids for TYPE_PLAYRE_TAB_SKILL = 23, in the 23xx block from 2301 to 2324, declared
     * out of numeric order.
     */
    public static final int EVENT_PLAYER_SKILL_LEARN_INFO = 2313;
    public static final int EVENT_PLAYER_SKILL_LEARN_CONTAINT = 2322;
    public static final int EVENT_PLAYER_SKILL_LIST_WINDOW = 2301;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB = 2303;
    public static final int EVENT_PLAYER_SKILL_SHOP_TITLE = 2316;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB = 2302;
    public static final int EVENT_PLAYER_SKILL_MYSELF_TITLE = 2315;
    public static final int EVENT_PLAYER_SKILL_MENU_MYSELF = 2320;
    public static final int EVENT_PLAYER_SKILL_MENU_SHOP = 2321;
    
    /**
     * Shop lib fields take 2307 to 2311, with the panel at 2314.
     */
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_NAME = 2307;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_SP = 2308;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_MONEY_ICON = 2309;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_MONEY_VALUE = 2310;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_LEARN = 2311;
    public static final int EVENT_PLAYER_SKILL_SP = 2312;
    public static final int EVENT_PLAYER_SKILL_SHOP_LIB_PANEL = 2314;
    
    /**
     * MODIFY and TARGET each have a TITLE id: MODIFY 2324 with title 2317, and TARGET 2318 with
     * title 2319.
     */
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_NAME = 2304;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_VIEW = 2305;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_DROP = 2306;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_MODIFY = 2324;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_MODIFY_TITLE = 2317;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_TARGET = 2318;
    public static final int EVENT_PLAYER_SKILL_MYSELF_LIB_TARGET_TITLE = 2319;
    
    
    /**
     * 2323 sits in the 23xx skill block and is separate from EVENT_PET_DETAIL_INFO_ENERGY at 6307.
     */
    public static final int EVENT_PLAYER_SKILL_PET_DETAIL_INFO_ENERGY = 2323;
    
    public static final int TYPE_FACE = 65;
    
    /**
     * Goods sell ids use 83xx, 8301 to 8304.
     */
    public static final int TYPE_GOOD_SELL_LIST = 83;
    
    public static final int EVENT_GOODS_GUASHOU_FRAME = 8301;
    public static final int EVENT_GOODS_GUASHOU_LIST_WINDOW = 8302;
    public static final int EVENT_GOODS_GUASHOU_ITEM_LIB = 8303;
    public static final int EVENT_GOODS_GUASHOU_SHOP_NAME = 8304;
    
    /**
     * Goods buy ids use 82xx: tabs 8201 to 8206, and the buy list fields 8207 to 8225.
     */
    public static final int TYPE_GOOD_BUY_LIST = 82;
    
    public static final int EVENT_GOOD_TAB_WINDOW = 8201;
    public static final int EVENT_GOOD_TAB_SHOP_LIST = 8202;
    public static final int EVENT_GOOD_TAB_BUY_LIST = 8203;
    public static final int EVENT_GOOD_TAB_SELL_LIST = 8204;
    public static final int EVENT_GOOD_TAB_SUPPLY_LIST = 8205;
    public static final int EVENT_GOOD_TAB_PURCHASE_LIST = 8206;
    
    /**
     * Shop list ids follow TYPE_GOOD_SHOP_LIST = 87, 8701 to 8707.
     */
    public static final int EVENT_GOODS_SHOP_LIST_FRAME = 8701;
    public static final int EVENT_GOODS_SHOP_LIST_LIB = 8702;
    public static final int EVENT_GOODS_SHOP_LIST_LIB_SHOPNAME = 8703;
    public static final int EVENT_GOODS_SHOP_LIST_LIB_PALYERNAME = 8704;
    public static final int EVENT_GOODS_SHOP_LIST_SORT_NAME = 8705;
    public static final int EVENT_GOODS_SHOP_LIST_SORT_TYPE = 8706;
    public static final int EVENT_GOODS_SHOP_LIST_WINDOW = 8707;
    
    /**
     * Shop inside ids follow TYPE_GOOD_SHOP_INSIDE = 88, 8801 to 8812. The money fields come in
     * ICON/VALUE pairs: MONEY1 at 8807/8808 and MONEY3 at 8809/8810.
     */
    public static final int EVENT_GOODS_SHOP_INSIDE_WINDOW = 8803;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB = 8804;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_ITEM_ICO = 8805;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_ITEM_NAME = 8806;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_MONEY1_ICO = 8807;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_MONEY1_VALUE = 8808;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_MONEY3_ICO = 8809;
    public static final int EVENT_GOODS_SHOP_INSIDE_LIB_MONEY3_VALUE = 8810;
    public static final int EVENT_GOODS_SHOP_INSIDE_PREVIOUS = 8811;
    public static final int EVENT_GOODS_SHOP_INSIDE_NEXT = 8812;
    
    public static final int EVENT_GOODS_SHOP_INSIDE_TITLE = 8801;
    public static final int EVENT_GOODS_SHOP_INSIDE_BUY = 8802;
    
    
    /**
     * The frame is 8223, declared before the find ids that start at 8207. The list entry money
     * fields pair ICON and VALUE at 8219/8220 and 8221/8222.
     */
    public static final int EVENT_GOODS_BUY_FRAME = 8223;
    public static final int EVENT_GOODS_BUY_FIND_NAME = 8207;
    public static final int EVENT_GOODS_BUY_FIND_TYPE = 8208;
    public static final int EVENT_GOODS_BUY_FIND_TYPE_NAME = 8209;
    public static final int EVENT_GOODS_BUY_FIND_LEVEL = 8210;
    public static final int EVENT_GOODS_BUY_FIND_LEVEL_NAME = 8211;
    public static final int EVENT_GOODS_BUY_FIND_GRADE = 8212;
    public static final int EVENT_GOODS_BUY_FIND_GRADE_NAME = 8213;
    public static final int EVENT_GOODS_BUY_BUTTON = 8214;
    public static final int EVENT_GOODS_BUY_LIST_WINDOW = 8215;
    public static final int EVENT_GOODS_BUY_LIST_LIB = 8216;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_ICON = 8217;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_NAME = 8218;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_MONEY1_ICON = 8219;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_MONEY1_VALUE = 8220;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_MONEY3_ICON = 8221;
    public static final int EVNET_GOODS_BUY_LIST_LIB_ITEM_MONEY3_VALUE = 8222;
    public static final int EVENT_GOODS_ALL_PAGE = 8225;
    public static final int EVENT_GOODS_PLAYER_MONEY_PANEL = 8224;

    
    /**
     * Goods supply ids use 84xx, 8401 to 8413, with the same ICON/VALUE money pairing at 8410 to
     * 8413.
     */
    public static final int TYPE_GOOD_SUPPLY_LIST = 84;
    
    public static final int EVENT_GOODS_SUPPLY_FRAME = 8401;
    public static final int EVENT_GOODS_SUPPLY_FIND_TYPE = 8402;
    public static final int EVENT_GOODS_SUPPLY_FIND_TYPE_NAME = 8403;
    public static final int EVENT_GOODS_SUPPLY_CAN_LIST_TYPE = 8404;
    public static final int EVENT_GOODS_SUPPLY_CAN_LIST_NAME = 8405;
    public static final int EVENT_GOODS_SUPPLY_LIST_WINDOW = 8406;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB = 8407;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_ICON = 8408;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_NAME = 8409;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_MONEY1_ICON = 8410;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_MONEY1_VALUE = 8411;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_MONEY3_ICON = 8412;
    public static final int EVENT_GOODS_SUPPLY_LIST_LIB_ITEM_MONEY3_VALUE = 8413;
    
    public static final int TYPE_GOOD_PURCHASE_LIST =  85;
    
    /**
     * Purchase ids use 85xx from TYPE_GOOD_PURCHASE_LIST = 85, 8501 to 8508.
     */
    public static final int EVENT_GOODS_PURCHASE_FRAME = 8501;
    public static final int EVENT_GOODS_PURCHASE_FIND_TYPE = 8502;
    public static final int EVENT_GOODS_PURCHASE_FIND_TYPE_NAME = 8503;
    public static final int EVENT_GOODS_PURCHASE_MY_ORDER_BUTTON = 8504;
    public static final int EVENT_GOODS_PURCHASE_LIST_WINDOW = 8505;
    public static final int EVENT_GOODS_PURCHASE_LIST_LIB = 8506;
    public static final int EVENT_GOODS_PURCHASE_LIST_LIB_ITEM_ICON = 8507;
    public static final int EVENT_GOODS_PURCHASE_LIST_LIB_ITEM_NAME = 8508;
    
    /**
     * My-order ids use 86xx (8601 to 8610). Shop list ids use 87xx and shop inside ids use 88xx.
     */
    public static final int TYPE_GOOD_MY_ORDER_LIST  = 86;
    public static final int TYPE_GOOD_SHOP_LIST  = 87;


    /**
     * My-order ids follow TYPE_GOOD_MY_ORDER_LIST = 86, 8601 to 8610.
     */
    public static final int EVENT_GOODS_MY_ORDER_LIST_WINDOW = 8601;
    public static final int EVENT_GOODS_MY_ORDER_LIST_LIB = 8602;
    public static final int EVENT_GOODS_MY_ORDER_LIST_LIB_ITEM_ICON = 8603;
    public static final int EVENT_GOODS_MY_ORDER_LIST_LIB_ITEM_NAME = 8604;
    public static final int EVENT_GOODS_MY_ORDER_SURPLUS = 8605;
    public static final int EVENT_GOODS_MY_ORDER_SURPLUS_TIME = 8606;
    public static final int EVENT_GOODS_MY_ORDER_PRICE_MONEY1 = 8607;
    public static final int EVENT_GOODS_MY_ORDER_PRICE_MONEY3 = 8608;
    public static final int EVENT_GOODS_MY_ORDER_RECOVER = 8609;
    public static final int EVENT_GOODS_MY_ORDER_CANCEL = 8610;
    
    public static final int TYPE_GOOD_SHOP_INSIDE = 88;
    
    /**
     * Storage ids follow TYPE_STORAGE = 69, 6901 to 6903.
     */
    public static final int EVENT_STORAGE_ITEM_WINDOW =  6901;
    public static final int EVENT_STORAGE_LIB =  6902;
    public static final int EVENT_STORAGE_TITLE =  6903;
    
    /**
     * Settings system ids sit in the 70xx block of TYPE_SETTING_SYSTEM = 70. Apart from the first
     * two, they are listed from high to low, ending at 7001.
     */
    public static final int EVENT_KEY_SETTING_CON1  = 7006;
    public static final int EVENT_KEY_SETTING_CON2 =  7007;
    public static final int EVENT_SETTING_SET_TAB =  7005;
    public static final int EVENT_SETTING_SYSTEM_TAB =  7004;
    public static final int EVENT_SETTING_SYSTEM_LIB =  7003;
    public static final int EVENT_SETTING_SYSTEM_LIST_WINDOW =  7002;
    public static final int EVENT_SETTING_SYSTEM_PANEL = 7001;
    
    
    /**
     * The 11xx login ids (1101 to 1110) declared near the top match this number.
     */
    public static final int TYPE_LOGIN_MENU_UI  = 11;
    
    /**
     * The 74xx relation ids (7401 to 7409) declared near the top match this number.
     */
    public static final int TYPE_RELATION_UI = 74;
    
    
    /**
     * The 70xx settings system ids just above match this number.
     */
    public static final int TYPE_SETTING_SYSTEM = 70;
    
    
    /**
     * Fills 2423, the odd label slot paired with EVENT_PLAYER_SOCIETY_VALUE_NAME = 2424 in the
     * society tab block.
     */
    public static final int EVENT_PLAYER_SOCIETY_NAME = 2423;


	
}

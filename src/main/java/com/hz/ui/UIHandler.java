package com.hz.ui;

/**
 * Holds only compile-time constants and no state. Each group is its own code space and values
 * repeat across groups (1 is ASK_LEFT, STALL_STROLL, SUB_TYPE_ATTACH and SUB_TYPE_ARMY_TEAM), so a
 * value only has meaning next to the field it is read from. Java inlines static final primitives
 * with constant initializers into every class that reads them, so changing a value here needs all
 * users recompiled too.
 */
public class UIHandler 
{
	// 声音类型
	public static final byte SUB_SET_CHAT=0; // 聊天声音
	// 模型id
	public static final int MODEL_UI_NEAR_PLAYER = 0; // 附近玩家
	public static final int MODEL_UI_NEAR_TEAM = 1; // 附近队伍
	public static final int MODEL_UI_NEAR_MYTEAM = 2; // 我的队伍
	public static final int MODEL_UI_VIEW_TEAM = 3; // 查看队伍
	public static final int MODEL_UI_MERCENARY = 4; // 伙伴
	public static final int MODEL_UI_PET=5; // 过世的宠物虚拟模型
	public static final int MODEL_UI_MERCENARY_SHOP=6; // 招募
	public static final int MODEL_UI_MAPARMY_BUY=7; // 领地
	public static final int MODEL_UI_MAPARMY_MY=8; // 我的领地
	
	/** 玩家面板子类型:  玩家自身 or 查看的别的玩家*/
	public static final byte PLAYER_UI_SKILL_MYSELF = 0;  // 技能-- 自身
	public static final byte PLAYER_UI_SKILL_SHOP = 1;  // 查看
	/** 玩家面板更新类型:  全部 or HP*/
	public static final byte PLAYER_INFO_UPDATE_ALL = 0;  // 全部
	public static final byte PLAYER_INFO_UPDATE_HP = 1;  // HP
	/**  随机宝箱操作: 开始摇动警告、打开  **/
	public static final byte RANDOM_BOX_START = 0;
	public static final byte RANDOM_BOX_OVER = 1;
	/** 使用久远石 左右按钮操作 **/
	public static final byte ASK_LEFT = 1;
	/**
	 * These button codes start at 1, not 0 like the neighbouring groups, so 0 is none of the
	 * three.
	 */
	public static final byte ASK_RIGHT = 2;
	public static final byte ASK_BACK = 3;
	// 附近  按钮
	public static final byte NEAR_SPRITE_LIST = 0;
	public static final byte NEAR_TEXT_LIST = 1;
 // ==========================　摆摊类型　=====================
	public static final byte STALL_LIST_ICON = 0; // 摆摊 -- 图标模式
	public static final byte STALL_LIST_TEXT = 1; // 摆摊 -- 文字模式
	public static final byte STALL_LIST = 2; // 摆摊 -- 列表模式
	// ==========================　摄影操作业　=====================
	public static final byte STALL_STROLL=1; //  拍照--带人物
	// ==========================　阵型操作　=====================
	public static final int DRAG_MIN_DISTANCE=30;
	public static final byte KEY_FIND_UP=1;
	public static final byte KEY_FIND_DOWN=2;
	public static final byte KEY_FIND_LEFT=3;
	public static final byte KEY_FIND_RIGHT=4;
 // ==========================　父类面板　=====================
	private static final int  FLAG_CATCH_INPUT           = 0x0001; // 拦截x,y按键
	private static final int  FLAG_IS_COLSE              = 0x0002; // 是否关闭
	public static final int  FLAG_IS_PRESSS_CROLLBAR    = 0x0004; // zhuodongtiao
	public static final int  FLAG_IS_OUT_CLOSE          = 0x0010; // 点击外围关闭
	/**
	 * Declared after 0x0010 but holds the lower bit 0x0008; source order is not bit order, so pick
	 * a free bit by reading the values.
	 */
	private static final int  FLAG_IS_DRAG_RELEASE       = 0x0008; // 是否拖动释放
    private static final int  FLAG_IS_MOUSE_REPEATED     = 0x0020; // 是否鼠标重复
    private static final int  FLAG_IS_DRAW_INNER_UI      = 0x0040; // 是否重载绘制
    protected static final int  FLAG_IS_ADD_POINT_GUIDE      = 0x0080; // 观察加点指示
    public static final int  FLAG_IS_ADD_POINT_SURE      = 0x0100; // 观察加点确定
	/**
	 * A byte holds at most 127, which bounds this and every other byte constant here, including
	 * the action codes 101 and 102.
	 */
	public static final byte CHAT_TEXT_MIN_HEIGHT = 30;
	// ===========================================================
	public static final byte SUB_TYPE_CITY_INFO_MENU=66;
	/** 队伍面板子类型 */
	public static final byte SUB_TYPE_ARMY_TEAM = 1; // 军队详细
	// ==========================右击列表==========================
	public static final byte SUB_TYPE_ACTIVITY_LIST=7; // 活动列表
	public static final byte SUB_TYPE_ARMY_POP_MENU=21; // 军队管理列表右击
	public static final byte SUB_TYPE_CHOICE_CARD_BG_LIST=22; // 秀名片背裹右击
	public static final byte SUB_TYPE_CHOICE_CARD_STYLE_LIST=24; // 秀名片风格右击
	public static final byte SUB_TYPE_CHOICE_WAR_LIST=24; // 群雄战争时间列表
	
	
	
	
	
   // ===========================快捷拦截次类型============================
	public static final byte SUB_TYPE_ACHIEVE_LIST_MENU=59;
	// ===========================部队面板子类型============================
	public static final byte SUB_TYPE_CHOICE_ARMY_POWER_MENU=26; //选择军队时候的部队列表
	public static final byte SUB_TYPE_CHOICE_ARMY_DETAIL=27; //选择军队详细
	public static final byte SUB_TYPE_CHOICE_BUILD_SELECT=28; //战役建筑详细
	public static final byte SUB_TYPE_CHOICE_SOLDIER_SELECT=29; //士兵点击
	public static final byte SUB_TYPE_CHOICE_BUILD_DESTORY=30; //选择建筑遗迹
	public static final byte SUB_TYPE_CHOICE_UNION_LIST=31; //选择其他联盟
	public static final byte SUB_TYPE_CHOICE_WAR_DECALRE=33; //选择战役宣战
	public static final byte SUB_TYPE_CHOICE_WARTOP_COUNTRY=34; //战役排行详细
	public static final byte SUB_TYPE_CHOICE_PHOTO_LIST_MENU=52; //选择拍照列表
	public static final byte SUB_TYPE_CHOICE_MERCENARY_POP_MENU=51; //选择 伙伴右击列表
	// ===========================国家面板子类型============================
    public static final byte SUB_TYPE_COUNTRY_INFO_BASE=80; // 国家概括
    public static final byte SUB_TYPE_COUNTRY_INFO_BULID=81; // 国家建筑
    public static final byte SUB_TYPE_COUNTRY_INFO_MEMBER=82; // 国王配其
    public static final byte SUB_TYPE_COUNTRY_INFO_MISSION=83; // 国家任务
    public static final byte SUB_TYPE_COUNTRY_INFO_POWER=84; // 查看其他国家
    public static final byte SUB_TYPE_COUNTRY_MISSION_MENU=85; // 今天 明天 指派任务 执行任务
    /****相应地图任务指派列表**/
    public static final byte SUB_COUNTRY_MISSION_ASSIGN=1; // 国家任务指派
    public static final byte SUB_COUNTRY_MISSION_OPERATE=2; // 国家任务执行
    public static final byte SUB_COUNTRY_MISSION_TODAY=0; // 国家任务指派 明天 今天
    /**
     * TODAY and TOMORROW (0, 1) overlap ASSIGN and OPERATE (1, 2); 1 means tomorrow in one
     * selector and assign in the other, so test each value only against its own pair.
     */
    public static final byte SUB_COUNTRY_MISSION_TOMORROW=1; // 国家任务指派 明天 今天
    /**
     * 86 continues the country panel sub-types 80 to 85, not the mission codes just above it.
     */
    public static final byte SUB_TYPE_COUNTRY_ASSIGN_MENU=86; // 国家成员指派 LIST
    /****相应宣战 指派右击**/
    public static final byte SUB_TYPE_COUNTRYWAR_BUILD_TEAM=0; // 宣战
    public static final byte SUB_TYPE_COUNTRYWAR_ALL_ARMY=1; // 指派军队
    // ==========================　部队操作 进攻操作　=====================
    public static final byte SUB_TYPE_COMBIN_SURE=26; // 部队操作 确定选择
    public static final byte SUB_TYPE_COMBIN_SELECT=27; // 部队操作 加点
    public static final byte SUB_TYPE_COMBIN_CONTINUE=28; // 继续世界操作 变成世界
    /**
     * Attack slots run 1 to 6 and defend slots 7 to 12 in the same order: palace, upper wall,
     * lower wall, upper, middle and lower tower. Each defend slot is its attack counterpart plus
     * 6, e.g. upper wall 2 becomes 8.
     */
    public static final int SLOTPOS_ATTACK_PALACE=1;
    public static final int SLOTPOS_ATTACK_UP_WALL=2;
    public static final int SLOTPOS_ATTACK_DOWN_WALL=3;
    public static final int SLOTPOS_ATTACK_UP_TOWER=4;
    public static final int SLOTPOS_ATTACK_MIDDLE_TOWER=5;
    public static final int SLOTPOS_ATTACK_DOWN_TOWER=6;
    /**城堡上面格子 **/
    public static final int SLOTPOS_DEFEND_PALACE=7;
    public static final int SLOTPOS_DEFEND_UP_WALL=8;
    public static final int SLOTPOS_DEFEND_DOWN_WALL=9;
    public static final int SLOTPOS_DEFEND_UP_TOWER=10;
    public static final int SLOTPOS_DEFEND_MIDDLE_TOWER=11;
    public static final int SLOTPOS_DEFEND_DOWN_TOWER=12;

	// ==========================　竞技场　=====================
	public static final byte ARENA_RANK_RUNNING=0;
	public static final byte ARENA_RANK_INTEGRAL=1;
	public static final byte ARENA_RANK_TIME=2;
	public static final byte ARENA_TYPE_MONEY2=0;
	/**
	 * MONEY2 takes 0 and MONEY1 takes 1, so the suffix does not match the value.
	 */
	public static final byte ARENA_TYPE_MONEY1=1;
	// ==========================　军队置面板　=====================
	public static final byte SUB_TYPE_ARMYUI_CAMP_MENU=94;
	public static final byte SUB_TYPE_ARMYUI_SOLDIER_MENU=95;
	public static final byte SUB_TYPE_ARMYUI_BUILD_MENU=96;
	// ==========================酒馆面板　=====================
	public static final int IMG_BOX_GOLDE=23;
	public static final int IMG_BOX_SILVE=24;
	public static final int IMG_BOX_NOMAL=25;
	// ==========================　军队管理　=====================
	public static final int EVENT_ARMYUI_TAB_WINDOW=13630;
	public static final int EVENT_ARMYUI_CAMP_FRAME=13631;
	public static final int EVENT_ARMYCAMP_BOOKNUM=13632;
	/**
	 * Declaration order is not numeric order in this block: the tab ids 13623 to 13629 lie between
	 * the camp fields 13601 to 13622 and the window ids 13630 to 13632, and 13629 is declared
	 * before 13628. Check the whole 136xx range before picking a new number.
	 */
	public static final int EVENT_ARMYUI_TAB_CMPA=13623;
	public static final int EVENT_ARMYUI_TAB_SOLDIER=13624;
	public static final int EVENT_ARMYUI_TAB_WAR_PLACE=13625;
	public static final int EVENT_ARMYUI_TAB_WAR_FIGHT=13626;
	public static final int EVENT_ARMYUI_TAB_SORT=13627;
	public static final int EVENT_ARMPCAMP_DECLARE_WAR=13629;
	public static final int EVENT_ARMYCAMP_APPLY_WAR=13628;
	
	public static final int EVENT_ARMYCAMP_COUNTRY_NAME=13601; // 国家名称
	public static final int EVENT_ARMYCAMP_COUNTRY_KING=13602; // 国家君王
	public static final int EVENT_ARMYCAMP_CAMP_LEVEL=13603; // 国家等级
	public static final int EVENT_ARMYCAMP_LEAGUE_NAME=13604; // 联盟名称
	public static final int EVENT_ARMYCAMP_LEAGUE_NUM=13605; // 联盟人数
	
	public static final int EVENT_ARMYCAMP_ARMY_VALUE=13606;
	public static final int EVENT_ARMYCAMP_SOLDIER_VALUE=13607;
	public static final int EVENT_ARMYCAMP_SOLDIER_NUM=13608;
	public static final int EVENT_ARMYCAMP_HELP_NUM=13609;
	public static final int EVENT_ARMYCAMP_WAR_NUM=13610;
	public static final int EVENT_ARMYCAMP_WAR_RATE=13611;
	public static final int EVENT_ARMYCAMP_WAR_ENEMY=13612;
	public static final int EVENT_ARMYCAMP_WAR_TIME=13613;
	public static final int EVENT_ARMYCAMP_WAR_BET_MONEY1=13614;
	public static final int EVENT_ARMYCAMP_WAR_BET_MONEY3=13615;
	
	public static final int EVENT_ARMYCAMP_COUNTRY_MONEY1=13617;
	public static final int EVENT_ARMYCAMP_COUNTRY_MONEY2=13618;
	public static final int EVENT_ARMYCAMP_COUNTRY_MONEY3=13619;
	public static final int EVENT_ARMYCAMP_COUNTRY_WOOD=13620;
	public static final int EVENT_ARMYCAMP_COUNTRY_STONE=13621;
	public static final int EVENT_ARMYCAMP_COUNTRY_IRON=13622;
	
	/**
	 * The 301xx block runs 30100 to 30112 with every number used.
	 */
	public static final int EVENT_ALL_ARMY_VIEW_DECLARE_COUNTRY=30100; // 查看宣战国家 菜单
	public static final int EVENT_ALL_ARMY_AGREE_DECLARE_MONEY=30101; // 同意宣战 通过
	public static final int EVENT_ALL_ARMY_REFUSE_DECLARE_MONEY=30102; // 拒绝宣战 通过
	public static final int EVENT_ALL_ARMYBUILD_UPDATE_LEVEL=30103; // 建筑升级
	public static final int EVENT_ALL_SOLDIER_REMOVE=30104; // 驻扎军队遣散
	public static final int EVENT_ALL_WAR_WIN_DO_WARN=30105; // 胜利后警告
	public static final int EVENT_ALL_WAR_WIN_DO_DESTORY=30106; // 胜利后摧毁
	public static final int EVENT_ALL_UNION_DEL_MENBER=30107; // 剔除
	public static final int EVENT_ALL_UNION_CHANGE=30108; // 转换
	public static final int EVENT_ALL_UNIONLIST_COUNTRY_VIEW=30109; // 查看某国家
	public static final int EVENT_ALL_UNION_APPLY_HELP=30110; // 申请援助
	public static final int EVENT_ALL_WAR_DECLARE_NORMAL=30111; // 正常宣战
	public static final int EVENT_ALL_WAR_DECLARE_TEST=30112; // 试探
	
	public static final int EVENT_ALL_WAR_ADD_ARMY=30050; // 新增军队
	public static final int EVENT_ALL_WAR_ARMY_DETAIL=30051; // 军队详细
	public static final int EVENT_ALL_WAR_MY_ARMY=30052; // 我的军队
	public static final int EVENT_ALL_WAR_ARMY_LIST=30053; // 军队列表
	public static final int EVENT_ALL_WAR_SOLDIER_ARRAY=30054; // 兵力摆阵
	/**
	 * 30069 sits numerically between EVENT_ALL_WAR_ARMY_LIST_MENU 30068 and
	 * EVENT_ALL_WAR_VIEW_COUNTRY 30070. With it, every number from 30050 to 30070 is used, so the
	 * next free id below 30100 is 30071.
	 */
	public static final int EVENT_ALL_WAR_ARMY_BUILD_LIST=30069;
	
	public static final int EVENT_ALL_WAR_ARMY_MENU=30055; // 军营菜单
	public static final int EVENT_ALL_WAR_ARMY_LIST_MENU=30068; // 军营菜单 --> 清单
	public static final int EVENT_ALL_WAR_POWER_MENU=30056; // 行动菜单
	public static final int EVENT_ALL_WAR_QUIT_MENU=30057; // 撤退菜单
	public static final int EVENT_ALL_WAR_ARMY_SELECT=30058; // 部队选择
	public static final int EVENT_ALL_WAR_EMBATTLE=30059; // 查看驻守城池军队布阵
	public static final int EVENT_ALL_WAR_READY_ARMY_LIST=30060; // 准备军队列表
	
	public static final int EVENT_ALL_WAP_SCHEME=30061; // 查看军队作战方案
	public static final int EVENT_ALL_WAR_ARMY_REMOVE=30062; // 移除军队
	public static final int EVENT_ALL_WAR_ARMY_INSERT=30063; // 战斗重新插入新部队
	public static final int EVENT_ALL_WAR_ARMY_DELETE=30064; // 战斗部队撤退
	public static final int EVENT_ALL_WAR_READY_ARMY_INSERT=30065; // 准备重新插入新部队
	
	public static final int EVENT_ALL_WAR_COMMAND_USE=30066; // 使用指令
	public static final int EVENT_ALL_WAR_COMMAND_SEE=30067; // 查看指令
	public static final int EVENT_ALL_WAR_VIEW_COUNTRY=30070; // 查看国家
	
	// ======================仓库按钮=================================
	public static final byte SUB_TYPE_ATTACH=1; // 装备物品
	// ======================右击列表=================================
	public static final byte SUB_TYPE_CHOICE_EQUIP_ITEM_MENU=3; // 装备列表
	public static final byte SUB_TYPE_CHOICE_NEAR_SELECT=15; // 附近选择
	// ======================建筑功能菜单=================================
	public static final byte SUB_TYPE_BUILD_INFO=19; // 建筑类选择
	
// ======================请求好友回应=================================
	public static final byte ACTION_UI_TOURIST_ACTOR_BACK=101;  // 同意好友 
	public static final byte ACTION_UI_TOURIST_USER_BACK=102;

	/** 申请援助 上一页行 **/
	public static final byte APPLY_UPPAGE=-11;  // 申请援助上一页
	/** 申请援助 下一页行 **/
	public static final byte APPLY_DOWNPAGE=-12; // 申请援助下一页
	/** 点击援助 **/
	public static final byte APPLY_HELP_ID=-10; // 申请援助操作
	/**
	 * Event ids are grouped by hundreds, one block per panel: 130xx country war, 131xx war army,
	 * 132xx to 135xx the building, team, sort and buff lists, 136xx army UI, 138xx soldiers, 139xx
	 * buildings, 140xx war ranking, 141xx and 142xx unions, 143xx war status. Ids in different
	 * blocks cannot collide; within a block, the declaration order says nothing about which
	 * numbers are free.
	 */
	public static final int EVENT_COUNTRYWAR_BUILD_WINDOW = 13001;
	public static final int EVENT_COUNTRYWAR_INFO = 13005;
	public static final int EVENT_COUNTRYWAR_SOLDIER_ATTACK = 13006;
	public static final int EVENT_COUNTRYWAR_SOLDIER_DEFEND = 13007;
	public static final int EVENT_COUNTRYWAR_MY_SPRITE = 13008;
	public static final int EVENT_COUNTRYWAR_BUILD_ATTACK = 13009;
	public static final int EVENT_COUNTRYWAR_BUILD_DEFEND = 13010;
	
	/**
	 * Both ids lie inside other blocks: 13906 inside the army building range 13901 to 13905 and
	 * 13809 inside the army soldier range 13801 to 13813. With them, both ranges are fully used,
	 * so new ids there must start at 13907 and 13814.
	 */
	public static final int EVENT_ARMYUI_BUILD_FRAME = 13906;
	public static final int EVENT_ARMYUI_SOLDIER_FRAME = 13809;
	
	public static final int EVENT_ARMYSOLDIER_TYPE_WINDOW=13813;
	public static final int EVENT_ARMYSOLDIER_LIST_WINDOW=13801;
	public static final int EVENT_ARMYSOLDIER_TYPE_HELP_APPLY=13812;
	public static final int EVENT_ARMYSOLDIER_TYPE_MY_APPLY=13811;
	public static final int EVENT_ARMYSOLDIER_TYPE_FIGHT_SOLDIER=13810;
	public static final int EVENT_ARMYSOLDIER_SOLDIER_MENU_PANEL=13802;
	public static final int EVENT_ARMYSOLDIER_SOLDIER_MENU_SELECT=13803;
	public static final int EVENT_ARMYSOLDIER_APPLY_MENU_PANEL=13804;
	public static final int EVENT_ARMYSOLDIER_APPLY_MENU_ALL_YES=13805;
	public static final int EVENT_ARMYSOLDIER_APPLY_MENU_ALL_NO=13806;
	public static final int EVENT_ARMYSOLDIER_SOLDIER_LIB=13807;
	public static final int EVENT_ARMYSOLDIER_APPLY_LIB=13808;
	
	// 军队建筑
	public static final int EVENT_ARMYBUILD_LIST_WINDOW=13901;
	public static final int EVENT_ARMYBUILD_LIB=13902;
	public static final int EVENT_ARMYBUILD_LIB_NAME=13903;
	public static final int EVENT_ARMYBUILD_LIB_BUTTON_SEE=13904;
	public static final int EVENT_ARMYBUILD_LIB_BUTTON_UPDATE=13905;
	
	public static final int EVENT_ARMYUNION_TAB_WINDOW = 14101;
	public static final int EVENT_ARMYUNION_TAB_MYUNION = 14102;
	public static final int EVENT_ARMYUNION_TAB_COUNTRYWAR = 14103;
	public static final int EVENT_ARMYUNION_TAB_OTHERWAR = 14104;
	public static final int EVENT_ARMYUNION_TAB_UNIONLIST = 14105;
	public static final int EVENT_ARMYUNION_PAGE_PANEL = 14106;

	public static final int EVENT_UNIONLIB_MYUNION_FRAME = 14201;
	/**
	 * 14204 is declared before 14202 and 14203; read the values, not their position, when
	 * extending this block.
	 */
	public static final int EVENT_UNIONLIB_MYUNION_LEAVE = 14204;
	public static final int EVENT_UNIONLIB_MYUNION_LIST_WINDOW = 14202;
	public static final int EVENT_UNIONLIB_MYUNION_NAME = 14203;
	public static final int EVENT_UNIONLIB_WAR_LIST_WINDOW = 14205;
	
	public static final int EVENT_UNIONLIB_CREATE_FRAME = 14207;
	public static final int EVENT_UNIONLIB_CREATE_INFO = 14208;
	public static final int EVENT_UNIONLIB_CREATE_BUTTON = 14209;
	public static final int EVENT_UNIONLIB_UNION_LIST_WINDOW = 14206;
	public static final int EVENT_UNIONLIB_MYUNION_LIB = 14215;
	public static final int EVENT_UNIONLIB_MYUNION_LIB_NAME = 14216;
	public static final int EVENT_UNIONLIB_MYUNION_LIB_STATE = 14217;
	public static final int EVENT_UNIONLIB_MYUNION_LIB_YES = 14218;
	public static final int EVENT_UNIONLIB_MYUNION_LIB_NO = 14219;
	public static final int EVENT_UNIONLIB_MYUNION_LIB_VIEW = 14220;
	/**
	 * 14290 lies far above the other ids of this block but is still inside the 142xx range, so a
	 * new union id must not reuse it.
	 */
	public static final int EVENT_UNIONLIB_MYUNION_LIB_VIEW_FIGHT = 14290;
	public static final int EVENT_UNIONLIB_UNION_LIB = 14221;
	public static final int EVENT_UNIONLIB_UNION_LIB_NAME = 14222;
	public static final int EVENT_UNIONLIB_UNION_LIB_VIEW = 14223;
	public static final int EVENT_UNIONLIB_UNION_LIB_ADD = 14224;
	
	public static final int EVENT_UNIONLIB_WAR_LIB = 14210;
	public static final int EVENT_UNIONLIB_WAR_LIB_COUNTRY1 = 14211;
	public static final int EVENT_UNIONLIB_WAR_LIB_COUNTRY2 = 14213;
	public static final int EVENT_UNIONLIB_WAR_LIB_TIME = 14214;
	
	public static final int EVENT_WARTOP_TAB_WINDOW=14001;
	public static final int EVENT_WARTOP_TAB_PLAYER=14002;
	public static final int EVENT_WARTOP_TAB_COUNTRYPLAYER=14003;
	public static final int EVENT_WARTOP_TAB_COUNTRY=14004;
	public static final int EVENT_WARTOP_TITLE_PANEL_PLAYER=14005;
	public static final int EVENT_WARTOP_TITLE_PANEL_COUNTRY=14006;
	public static final int EVENT_WARTOP_LIST_WINDOW=14007;
	public static final int EVENT_WARTOP_LIB=14008;
	public static final int EVENT_WARTOP_LIB_NAME=14009;
	public static final int EVENT_WARTOP_LIB_INFO=14010;
	/**
	 * 14090 is likewise far above 14001 to 14010 yet still inside the 140xx ranking range.
	 */
	public static final int EVENT_WARTOP_LIB_VIEW_COUNTRY=14090;
	
	public static final int EVENT_WARSTATUS_TITLE1=14301;
	public static final int EVENT_WARSTATUS_TITLE2=14302;
	public static final int EVENT_WARSTATUS_TITLE3=14303;	
	public static final int EVENT_WARSTATUS_LIST_WINDOW=14304;
	public static final int EVENT_WARSTATUS_TAB_WINDOW=14305;
	public static final int EVENT_WARSTATUS_TAB_STATUS=14306;
	public static final int EVENT_WARSTATUS_TAB_VIEW_FIGHT=14307;
	public static final int EVENT_WARSTATUS_STATUS_LIB=14308;
	public static final int EVENT_WARSTATUS_STATUS_LIB_POS=14309;
	public static final int EVENT_WARSTATUS_STATUS_LIB_HP=14310;
	public static final int EVENT_WARSTATUS_STATUS_LIB_NUM=14311;
	public static final int EVENT_WARSTATUS_VIEW_LIB=14312;
	public static final int EVENT_WARSTATUS_VIEW_LIB_POS=14313;
	public static final int EVENT_WARSTATUS_VIEW_LIB_BUTTON=14315;
	public static final int EVENT_WARSTATUS_TAB_REPORT=14316;

	public static final int EVENT_WARSTATUS_REPORT_LIB=14317;
	
	
	
	public static final int EVENT_WARBUFF_LIST_WINDOW=13501;
	public static final int EVENT_WARBUFF_LIB=13502;
	public static final int EVENT_WARBUFF_LIB_CON1=13503;
	public static final int EVENT_WARBUFF_LIB_USE_BUTTON=13504;
	public static final int EVENT_WARBUFF_LIB_SEE_BUTTON=13505;
	public static final int EVENT_WARBUFF_LIB2=13506;
	
	public static final int EVENT_WARSORT_LIST_WINDOW=13401;
	public static final int EVENT_WARSORT_SELECT=13402;
	public static final int EVENT_WARSORT_LIB=13403;
	public static final int EVENT_WARSORT_LIB_CON1=13404;
	public static final int EVENT_WARSORT_LIB_CON2=13405;
	public static final int EVENT_WARSORT_LIB_CON3=13406;
	
	public static final int EVENT_WARTEAM_LIST_WINDOW=13301;
	
	
	public static final int EVENT_WARBUILD_LIST_WINDOW=13201;
	
	public static final int EVENT_WAR_ARMY_TITLE=13101;
	public static final int EVENT_WAR_ARMY_INFO=13102;
	public static final int EVENT_WAR_ARMY_BUTTON1=13103;
	public static final int EVENT_WAR_ARMY_LIST_WINDOW=13104;
	public static final int EVENT_WAR_ARMY_TAB_WINDOW=13110;
	public static final int EVENT_WAR_ARMY_TAB_FIGHT=13111;
	public static final int EVENT_WAR_ARMY_TAB_READY=13112;
	public static final int EVENT_WAR_ARMY_LIB=13105;
	public static final int EVENT_WAR_ARMY_LIB_LABEL1=13106;
	public static final int EVENT_WAR_ARMY_LIB_BUTTON1=13107;
	public static final int EVENT_WAR_ARMY_BUTTON2=13109;
	/**
	 * 13108 is declared after 13109. The 131xx block from 13101 to 13112 is fully used, so the
	 * next free id is 13113.
	 */
	public static final int EVENT_WAR_ARMY_LIB_BUTTON2=13108;
	
	// 错误代码
	/**网络配置文件异常**/
	public static final  int ERROR_NET_HTTP=1;
	/**接收数据失败**/
	public static final  int ERROR_SOCKET_INPUT=2;
	/**发送数据失败**/
	public static final  int ERROR_SOCKET_OUTPUT=3;
	/**网络超时**/
	public static final  int ERROR_NET_TIME_OUT=4;
	/**发送协议中断**/
	public static final  int ERROR_SEND_REQUEST=5;

}

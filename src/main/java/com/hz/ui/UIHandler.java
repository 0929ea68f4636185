package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Achieve;
import com.hz.core.ActivityData;
import com.hz.core.Arena;
import com.hz.core.AttackCity;
import com.hz.core.Bless;
import com.hz.core.Boss;
import com.hz.core.Country;
import com.hz.core.CountryBuild;
import com.hz.core.CountryMission;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.Goods;
import com.hz.core.HeroRank;
import com.hz.core.Item;
import com.hz.core.LoginReward;
import com.hz.core.Mail;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PayInfo;
import com.hz.core.Photo;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.WarCommand;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgProcessLayer;
import com.hz.main.ServerInfo;
import com.hz.main.WorldPanel;
import com.hz.sprite.GameSprite;
import com.hz.string.PixelFont;
import com.hz.string.PowerString;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ui处理类
/**
 * ui处理对象,存放使用此Ui所要使用的数据
 *
 * Holds one UI frame loaded from a resource file. The static part keeps a stack of open UIs in
 * uiList, whose last element is the top one. Only the top UI gets logic and input.
 * Static builders load a window layout by XML id, attach a listener and its data through
 * UIObject (fetched by UIObject.getUIObj), show it and register it through addUI; update methods
 * refill it (the country, mail, tip and world player panels among them). Each update swallows any
 * exception, which ends the refill with widgets partly updated.
 * Widgets are kept in vmGWidgets under Integer event-type keys, and the hero-rank code looks them
 * up by those numbers.
 * The constant groups are each their own code space and values repeat across groups (1 is
 * ASK_LEFT, STALL_STROLL, SUB_TYPE_ATTACH and SUB_TYPE_ARMY_TEAM), so a value only has meaning next
 * to the field it is read from.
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


	// UI子类型
	public static final byte SUB_TYPE_TIPS_NO_CHANGE = 0;// 位置不改变
	public static final byte SUB_TYPE_WAIT_FOR_ASK = 1;// 等待别人回应
	public static final byte SUB_TYPE_PLAYER_EVENT = 2;// 玩家事件
	public static final byte SUB_TYPE_SEE_PLAYER = 3;// 观察玩家
	public static final byte SUB_TYPE_SHOP = 4;// 商店
	public static final byte SUB_TYPE_TIPS_MAIN_MENU = 5;// 队伍主菜单
	public static final byte SUB_TYPE_SKILL_MENU = 6;// 技能
	public static final byte SUB_TYPE_GOOD_OPE_SELL = 8;// 道具操作-出售
	public static final byte SUB_TYPE_GOODS_PROVIDE = 0;// 奇珍异宝配套物品
	public static final byte SUB_TYPE_PLAYER_EVENT_ESCORT = 3;// 劫镖玩家选择
	public static final byte SUB_TYPE_PLAYER_EVENT_MARRY = 4;// 求婚的玩家
	public static final byte SUB_TYPE_DECLARE_INFO = 20;// 官员任命界面声明信息
	public static final byte SUB_TYPE_SET_EXPLAIN = 18;// 官员任命
	public static final byte SUB_TYPE_IDENTIFY = 17;// 鉴定
	public static final byte SUB_TYPE_WAR_WIN_INFO = 22;// 战绩界面
	public static final byte SUB_TYPE_MY_UNION_MENU = 23;// 个人帮派菜单
	public static final byte SUB_TYPE_INTEGRAL = 25;// 积分界面
	public static final byte SUB_TYPE_PARTNER_APPLY = 29;// 伙伴申请
	public static final byte SUB_TYPE_TEAMBOSS_ASK_CONTINUE = 31;// 是否继续战斗
	public static final byte SUB_TYPE_TEAMBOSS_ENTER_FIGHT = 30;// 是否进入战斗
	public static final byte SUB_TYPE_PLAYER_LIST_MENU = 67;// 享闲状态看到可对话人物的界面
	public static final byte SUB_TYPE_COUNTRY_STATUS_MENU = 69;// 享闲状态
	public static final byte SUB_TYPE_COUNTRY_STATUS_TEMP_MENU = 68;// 享闲状态拜访菜单的子菜单
	public static final byte SUB_TYPE_COUNTRY_STATUS_LIST = 70;// 享闲状态拜访前看到对方列表的界面
	public static final byte SUB_TYPE_COUNTRY_STATUS_NORMAL = 0;
	public static final byte SUB_TYPE_COUNTRY_STATUS_WAR_DECLARE = 1;
	public static final byte SUB_TYPE_ESCORT_MENU = 57;// 运镖菜单
	public static final byte SUB_TYPE_ESCORT_ROB_LIST_MENU = 58;// 运镖航线选择列表(抢劫)
	public static final byte SUB_TYPE_ESCORT_TEAM = 0;// 镖队信息

	public static final byte SUB_TYPE_GOOD_MAIN_MENU = 55;// 集市菜单
	public static final byte SUB_TYPE_GOOD_LIST_BUY = 0;// 购买界面
	public static final byte SUB_TYPE_GOOD_LIST_SUPPLY = 1;
	public static final byte SUB_TYPE_GOOD_SEARCH_TYPE = 56;// 物品查询方式，按名字或等级
	public static final byte SUB_TYPE_GOOD_SUPPLY_MENU = 61;// 供应
	public static final byte SUB_TYPE_GOOD_PURCHASE_MENU = 60;// 收购
	public static final byte SUB_TYPE_GOOD_MY_MENU = 63;// 我的界面
	public static final byte SUB_TYPE_GOOD_ORDER_MENU = 62;// 委托

	public static final byte SUB_TYPE_TEAM_MENU = 64;// 队伍组建/查看界面
	public static final byte SUB_TYPE_STALL_END_MENU = 65;// 摆摊结束界面

	public static final byte SUB_TYPE_STALL_BUY_MENU = 11;// 摆摊购买列表
	public static final byte SUB_TYPE_KEY_GOOD_BUY = 12;// 购买奇珍异宝

	public static final byte SUB_TYPE_SYSTEM_SET_MENU = 53;// 系统设置菜单
	public static final byte SUB_TYPE_MAIL_RECE_MENU = 54;// 收件箱信件回复
	public static final byte SUB_TYPE_NEAR_MENU = 87;// 头顶菜单
	public static final byte SUB_TYPE_PHOTO_COMMENT_MENU = 88;// 点评菜单

	public static final byte SUB_TYPE_PHOTO_ALBUMS_MENU = 90;// 相册菜单
	public static final byte SUB_TYPE_CREATE_CARD_MENU = 89;
	public static final byte SUB_TYPE_COUNTRY_WAR_MENU = 91;// 国家战
	public static final byte SUB_TYPE_COUNTRY_WAR_ARMY_MENU = 92;// 出战国家战
	public static final byte SUB_TYPE_COUNTRY_WAR_COMMAND_MENU = 93;// 国家战

	public static final byte SUB_TYPE_UNION_LIST_MENU = 97;// 无帮派时进入帮派的菜单

	public static final byte SUB_TYPE_TEAMBOSS_MENU = 98;

	public static final byte SUB_WARTOP_ARMY = 0;// 当前大战的部队
	public static final byte SUB_WARTOP_WAR = 1;// 当前大战的情况

	public static final byte UI_EQUIP_DEFAULT = 0;
	public static final byte UI_EQUIP_IDENTIFYED = 1;// 鉴定
	public static final byte UI_EQUIP_BINDED = 2;//绑定
	/**
     * Selects the key-driven variants: hot keys in area messages, scroll widget 207 instead of
     * 204, and the extra label 208 in alerts.
     */
	/**
	 * With isKey false, isShowItemIcon returns true even for a null item. With isKey true, it is
	 * true only for a non-null item.
	 */
	/**
	 * Shared switch: true picks the line-panel list layouts in the setting and system UIs, false
	 * the radio-button or plain-label layouts.
	 */
	/**
	 * true：不支持触屏
	 */
	/**
	 * When set, menus add page-turn entries, the leave entry and the direct 14209 event path.
	 */
	// ////////////////////////////////////////////////////////////////////////////
	// UI Instance
	public static boolean isKey = false;
	static final String TAB_EXPLAIN_1 = "这个界面设置的说明文字";
	static final String[][] SETTING_TEXT = {
			{ "对方申请入队", "手动接受" }, 
			{ "对方邀请入队", "手动接受" },
			{ "聊天显示行数", "1行" }, 
			{ "组队模式", "单人" },
			{ "技能效果", "华丽" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" }, 
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },			
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "对方邀请入队","自动拒绝" },
			{ "对方申请入队","自动接受" },
			{ "对方申请入队","自动拒绝" },
			{ "世界聊天","关" },
			{ "区域聊天","关" },
			{ "国家聊天","关" },
			{ "队伍聊天","关" },
			{ "私聊","关" },
			{ "聊天显示行数","保留" },
			{ "聊天显示行数","3行" },
			{ "聊天显示行数","关" },
			{ "组队模式","手动" },
			{ "组队模式","自动" },
			{ "新手指引","关" },
			{ "技能效果","普通" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{ "", "" },
			{"音乐","关闭"},
			{"音效","关闭"},				
	};
	static final int[][] SETTING_1 = { 
		{ 22022, 22000, 22023},//飞书请求，申请
		{ 22001, 22021},
		{ 22032, 22033 },//聊天行数
		{ 22034, 0 },//组队
		{ 22002, 22031 },//技能时效：华丽
		{ 22024, 0 },//世界聊天
		{ 22025, 0 },
		{ 22026, 0 },
		{ 22027, 0 },
		{ 22028, 0 },
		{ 22035,22004},//新手指引
		{ 22041, 0 },
		{ 22042, 0 },
		};
	static final String[] EXPLAIN_1 = { "对方申请入队", "对方邀请入队", "组队模式", "新手指引", "聊天显示行数", "世界聊天",
			"区域聊天", "国家聊天", "队伍聊天", "私聊", "技能效果", "音乐", "音效"};
	static int[][] SETTING_MENU = SETTING_1;
	static String[] SETTING_EXPLAIN = EXPLAIN_1;
	public static final int TYPE_DEBUG_WORLD_MENU_1 = 1;
	public static final int TYPE_COUNTRY_WAR = 130;// 国家战入口
	public static final int TYPE_COUNTRY_WAR_ARMY_LIST = 131;// 国家战使用部队
	public static final int TYPE_COUNTRY_WAR_BUILD = 132;// 国家战建筑
	public static final int TYPE_COUNTRY_WAR_TEAM = 133;// 国家战队伍
	public static final int TYPE_COUNTRY_WAR_BUFF_LIST = 135;// 国家战立场选择
	public static final int TYPE_COUNTRY_WAR_STATUS = 143;// 获取国家战赛季目标信息
	public static final int TYPE_ARMY_CAMP = 136;// 部队营帐
	public static final int TYPE_ARMY_SOLDIER = 138;// 招募部队
	public static final int TYPE_ARMY_WAR = 139;// 部队大战
	public static final int TYPE_ARMY_SORT = 140;// 部队排序
	public static final int TYPE_ARMY_UNION = 141;// 部队帮派信息
	public static final int TYPE_ARMY_UNION_LIB = 142;// 帮派信息
	public static byte MAPARMY_SHOP_BUY = 0;
	public static byte MAPARMY_MY_LIST = 1;

	/** UI链表 */
	private static Vector uiList = new Vector();
	// ////////////////////////////////////////////////////////////////////////////
	// UI Attribute
	private static final Hashtable uiHash = new Hashtable();
	/**
	 * This is half the screen width.
	 */
	public static final int SIGN_MIN_DISTANCE = GameCanvas.SCREEN_HALF_WIDTH;
	private static GWidget repeatedGWidget = null;
	private static short mouseDragDistance = 0;
	int pressX, pressY, dragDistance;// 鼠标按下的坐标,拖动了的距离
	int signStartX, signStartY;
	GContainer dragGContainer;
	int flagStatus;
	// 子类型
	/**
    * Stays -1 until setSubType is called. The bag operate UI treats 1 as mail attach mode, and
    * storage treats 0, 1 and 2 as personal, country and welfare.
    */
	/**
	 * Stays -1 until setSubType is called.
	 */
	/**
	 * -1 marks that no sub-type has been set.
	 */
	byte subType = -1;
	protected int type = 0;// UIHandler数据标记
	// ////////////////////////////////////////////////////////////////////////////
	// UI Reference

	private GContainer uiFrame;
	private UIHandler parent;// 创建的父对象
	/** 界面显示对象 */
	private Object obj;// 与界面相关对象的引用
	private UIHandler innerUIHandler;// 本对象创建的子界面
	private GWidget actionGWidget;// 获取-轮功能菜单的动作
	private GWidget oldGWidget;// 获取切换到当前连接的原来书连接
	protected UIListener listener;// 动作处理对象
	private Hashtable vmGWidgets;// 控件组合(key:Integer value:GWidget)

	public Vector gwidetLib = new Vector();// 存放一些重复使用的GWidget控件

	private static Vector saveUIList;

	public static void addSaveUI(UIHandler ui) {
		if (saveUIList == null) {
			saveUIList = new Vector();
		}
		saveUIList.addElement(ui);
	}

	public static void showSaveUI() {
		if (saveUIList != null && !saveUIList.isEmpty()) {
			for (int i = 0; i < saveUIList.size(); i++) {
				UIHandler ui = (UIHandler) saveUIList.elementAt(i);
				if (ui != null) {
					// Type 90 gets action 76 before it is shown again and action 15 after. Those
					// numbers are passed to the listener without interpretation here.
					switch (ui.getType()) {
					case 90:
						ui.notifyLayerAction(76);
						break;
					}
					addUI(ui); // 显示
					switch (ui.getType()) {
					case 90:
						ui.notifyLayerAction(15);
						break;
					}
				}
			}
			// The list is emptied only after every entry has been re-added, and null entries are
			// skipped.
			saveUIList.removeAllElements();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 界面焦点的回转
	// ////////////////////////////////////////////////////////////////////////////
	public static boolean doKeyWindowChange(byte direction, GWindow gwindw) {
		if (isKey == false) {
			return false;
		}
		if (gwindw == null) {
			return false;
		}
		int px = gwindw.getAbsX();
		int py = gwindw.getAbsY();

		UIHandler ui = UIHandler.getTopUI();
		if (ui == null) {
			return false;
		}

		Vector windowlist = UITool.getWindowListByUI(ui);
		if (windowlist == null || windowlist.size() <= 0) {
			return false;
		}

		// 找到最近的那个窗口 (1:上 2:下 3:左 4:右)
		GWindow newwindow = null;
		// A window 9999 or more pixels away is never chosen.
		int mindistance = 9999;// 最大距离,实际不可以达到
		int distance = 0;
		for (int i = 0; i < windowlist.size(); i++) {
			GWidget gwidget = (GWidget) windowlist.elementAt(i);
			if (gwidget instanceof GWindow) {
				// Only one axis is compared, so a window counts as "above" if its top is higher,
				// however far off it is sideways. Windows on exactly the same line, including this
				// one, are skipped. On a tie the earlier window in the list wins because the test
				// is strict.
				switch (direction) {
				case 1:
					if (gwidget.getAbsY() < py) {
						distance = py - gwidget.getAbsY();
						if (distance < mindistance) {
							mindistance = distance;
							newwindow = (GWindow) gwidget;
						}
					}
					break;
				case 2:
					if (gwidget.getAbsY() > py) {
						distance = gwidget.getAbsY() - py;
						if (distance < mindistance) {
							mindistance = distance;
							newwindow = (GWindow) gwidget;
						}
					}
					break;
				case 3:
					if (gwidget.getAbsX() < px) {
						distance = px - gwidget.getAbsX();
						if (distance < mindistance) {
							mindistance = distance;
							newwindow = (GWindow) gwidget;
						}
					}
					break;
				case 4:
					if (gwidget.getAbsX() > px) {
						distance = gwidget.getAbsX() - px;
						if (distance < mindistance) {
							mindistance = distance;
							newwindow = (GWindow) gwidget;
						}
					}
					break;
				}
			}
		}

		if (newwindow == null) {
			return false;
		}

		// The focus index is stored before focus is cleared, so returning to this window can
		// restore the same child.
		gwindw.oldFocusIndex = gwindw.focusIndex;
		// The old window stops catching keys before the new one starts, so no two windows take
		// input at the same time.
		gwindw.setCatchKey(false);
		gwindw.setFocus(null);

		// 最后聚焦的index
		GWidget gw = (GWidget) newwindow.getJavaChild(newwindow.oldFocusIndex);
		ui.setActionGWidget(gw);
		setWindowFoucsGWidget(gw);
		newwindow.setCatchKey(true);

		return true;
	}

	/**
	 * UI中上下左右状态特殊处理Handler
	 * 
	 * @return 是否需要特殊处理
	 */
	private static boolean isKeyWindowChangeSpecial(UIHandler ui) {
		if (ui == null) {
			return false;
		}
		int uiType = ui.getType();
		switch (uiType) {
		case 21:// 密友邀请
		{
			GWindow gwindow = ui.getGWindowByEventType(2101);
			// For type 21, a true result means focus sits on something other than event 2102.
			if (gwindow.focusWidget != null && gwindow.focusWidget.getEventType() != 2102) {
				return true;
			}
			return false;
		}
		default:
			return false;
		}
	}



	// ////////////////////////////////////////////////////////////////////////////
	// 设置操作

	/**
	 * 得到系统设置界面文字.
	 * 
	 * @param index
	 *            (0=关)
	 */
	static String getSettingText(int settingIndex, int index) {
		// The event id minus 22000 gives the row, so 22024 reads row 24. Only ids 22000 to 22042
		// are in range. Index 0 is the label and index 1 is the value text.
		return SETTING_TEXT[settingIndex - 22000][index];
	}

	/** 寻找系统设置Index */
	static final int findSettingIndex(int setEvent) {
		int index = -1;
		for (int i = 0; i < SETTING_MENU.length; i++) {
			for (int j = 0; j < SETTING_MENU[i].length; j++) {
				// The 0 placeholders in toggle rows also match, so findSettingIndex(0) returns row
				// 3. An id that appears in no row returns -1.
				if (SETTING_MENU[i][j] == setEvent) {
					return i;
				}
			}
		}
		return index;
	}

	/** 是否互不影响 */
	static final boolean isMultiple(int index) {
		// A row is a toggle only when it has exactly two entries and the second is the 0 or 1
		// marker rather than an event id. For example, {22024, 0} is a toggle, while {22035,
		// 22004} is an exclusive pair.
		if (SETTING_MENU[index].length == 2) {
			if (SETTING_MENU[index][1] == 0 || SETTING_MENU[index][1] == 1)// 是否多选
			{

				return true;
			}
		}
		return false;
	}

	/** 设置当前选项 */
	public static final int setSettingIndex(int setting, int setEvent) {
		int index = findSettingIndex(setEvent);
		if (index >= 0) {
			int offValue = 22021;
			// The flag bit is the event id minus 22021, so 22024 maps to 1 << 3 = 8 and 22042 to 1
			// << 21. Ids below 22021, such as 22000, own no bit.
			int flag = 1 << (setEvent - offValue);
			// In an exclusive row, every bit in the row is cleared first and then only the chosen
			// one is set. Choosing an id below 22021 leaves the whole row clear, which is how that
			// default option is stored.
			if (!isMultiple(index)) {
				for (int j = 0; j < SETTING_MENU[index].length; j++) {
					if (SETTING_MENU[index][j] >= offValue) {
						int key = 1 << (SETTING_MENU[index][j] - offValue);
						setting = Tool.setBit(false, key, setting);
					}
				}
				if (setEvent >= offValue) {

					setting = Tool.setBit(true, flag, setting);
				}
			} else {
				// A toggle row simply flips its own bit each time it is chosen.
				setting = Tool.setBit(!Tool.isBit(flag, setting), flag, setting);
			}
		}
		return setting;
	}

	/** 获取当前选项 */
	static final boolean getSettingIndex(int setting, int setEvent) {
		int index = findSettingIndex(setEvent);
		if (index >= 0) {
			int offValue = 22021;
			if (isMultiple(index)) {
				boolean isSelect = Tool.isBit(1 << (setEvent - offValue), setting);
				// When the second entry is 0, a set bit stores the "关" state, so the option reads
				// as selected only while its bit is clear.
				if (SETTING_MENU[index][1] == 0) {
					return !isSelect;
				} else {
					return isSelect;
				}
			} else {
				// An id below 22021 has no bit, so it reads as selected exactly when no other
				// option in its row has its bit set. For example, 22001 in {22001, 22021} is
				// selected while bit 1 << 0 is clear.
				if (setEvent < offValue) {
					// 如果自己或者同组中一个被选中,表是未选中
					for (int j = 0; j < SETTING_MENU[index].length; j++) {
						if (SETTING_MENU[index][j] >= offValue) {
							if (Tool.isBit(1 << (SETTING_MENU[index][j] - offValue), setting)) {
								return false;
							}
						}
					}
					return true;
				} else {
					return Tool.isBit(1 << (setEvent - offValue), setting);
				}
			}
		}
		return false;
	}

	/**
	 * The key may hold several bits at once. All of them are set or cleared together.
	 */
	public void setStatusFlag(boolean flag, int key) {
		if (flag) {
			flagStatus = flagStatus | key;
		} else {
			flagStatus = flagStatus & (~key);
		}
	}

	public boolean isStatusFlag(int key) {
		return (flagStatus & key) != 0;
	}

	// 状态位: 1=接收输入 2=已关闭 16=只显示本层
	private UIHandler(boolean inputCatched) {
		setStatusFlag(false, 2);
		setStatusFlag(true, 16);
		setCatchInput(inputCatched);
	}

	public void setSubType(byte subType) {
		this.subType = subType;
	}

	public byte getSubType() {
		return this.subType;
	}

	public Hashtable getVMGWidgets() {
		return this.vmGWidgets;
	}

	public boolean isClosed() {
		return isStatusFlag(2);
	}

	public void close() {
		setStatusFlag(true, 2);
	}

	public boolean isCatchInput() {
		return isStatusFlag(1);
	}

	public void setCatchInput(boolean inputCatched) {
		setStatusFlag(inputCatched, 1);
	}

	public void setType(int uiType) {
		this.type = uiType;
	}

	public int getType() {
		return this.type;
	}

	public GContainer getFrameContainer() {
		return this.uiFrame;
	}

	public int getFrameSystemType() {
		// 4 is returned when there is no frame.
		return (this.uiFrame != null ? uiFrame.getSystemType() : 4);
	}

	public UIHandler getParent() {
		return this.parent;
	}

	public void setParent(UIHandler parent) {
		this.parent = parent;
	}

	public Object getObj() {
		return this.obj;
	}

	public UIObject getUIObject() {
		if (this.obj == null) {
			return null;
		}
		if (this.obj instanceof UIObject) {
			return (UIObject) this.obj;
		}
		return null;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public UIHandler getInnerUIHandler() {
		return this.innerUIHandler;
	}

	public void setInnerUIHandler(UIHandler innerUIHandler) {
		this.innerUIHandler = innerUIHandler;
	}

	public GWidget getActionGWidget() {
		return this.actionGWidget;
	}

	public GWidget getOldActionGWidget() {
		return this.oldGWidget;
	}

	public boolean isSameActionGWidget() {
		return this.getActionGWidget() == this.getOldActionGWidget();
	}

	public void setActionGWidget(GWidget gwidget) {
		// The previous action widget is kept. Initially both are null, so isSameActionGWidget
		// starts out true.
		this.oldGWidget = this.actionGWidget;
		this.actionGWidget = gwidget;
	}

	public void setDefaultListener() {
		this.listener = UIAction.getUIActionInstance();
	}

	public void setListener(UIListener listener) {
		this.listener = listener;
	}

	public UIListener getListener() {
		return this.listener;
	}

	public void setShowLastLayer(boolean showLastLayer) {

		GContainer layer = this.getFrameContainer();
		// Passing true does nothing. It does not undo an earlier switch to system type 3.
		if (layer != null && !showLastLayer) {

			layer.setSystemType(3);
		}
	}

	public void notifyLayerClose() {
		if (this.listener != null) {
			try {
				this.listener.processLayerClose(this);
			} catch (Exception ex) {
			}
		}
	}

	public void notifyLayerAction(int actionID) {
		if (this.listener != null) {
			try {
				this.listener.processLayerAction(this, actionID);
			} catch (Exception ex) {
			}
		}
	}

	public GWidget getLibGWidget(int index) {
		if (gwidetLib == null || !(index >= 0 && index < gwidetLib.size())) {

			return null;

		}

		return (GWidget) gwidetLib.elementAt(index);
	}

	/**
	 * 查找界面中的控件事件
	 */
	public GWindow getGWindowByEventType(int eventType) {
		GWidget gwidget = null;
		gwidget = getGWidgetByEventType(eventType);

		// null is returned when the widget under this type exists but is not a window.
		if (gwidget instanceof GWindow) {
			gwidget = (GWindow) gwidget;
		} else {
			gwidget = null;
		}

		return (GWindow) gwidget;
	}

	public GWidget getGWidgetByEventType(int eventType) {
		return vmGWidgets == null ? null : (GWidget) vmGWidgets.get(new Integer(eventType));
	}

	public void addEventGWidget(UIHandler xmlUI) {
		if (xmlUI != null) {
			Hashtable xmlVmGWidgets = xmlUI.getVMGWidgets();
			if (xmlVmGWidgets != null) {
				for (Enumeration _en = xmlVmGWidgets.keys(); _en.hasMoreElements();) {
					Integer key = (Integer) _en.nextElement();
					GWidget gw = (GWidget) xmlVmGWidgets.get(key);
					// Widgets from the other UI overwrite any here that have the same event type.
					this.addEventGWidget(gw);
				}
			}
		}
	}

	/** 加入控件 */
	public void addEventGWidget(GWidget gwidget) {
		// 界面事件
		if (gwidget == null || gwidget.getEventType() < 0) {
			return;
		}
		if (vmGWidgets == null) {
			vmGWidgets = new Hashtable();
		}
		vmGWidgets.put(new Integer(gwidget.getEventType()), gwidget);
	}

	public void removeEventGWidget(GWidget gwidget) {
		if (gwidget == null) {
			return;
		}
		if (this.vmGWidgets != null) {
			// This removes by event type, so whatever widget is currently stored under that type
			// is dropped, even if it is a different one.
			Integer integer = new Integer(gwidget.getEventType());
			vmGWidgets.remove(integer);
		}
	}

	public void changeEventGWidget(GWidget gwidget, int newEventID) {
		if (gwidget != null) {
			// The entry under the old id is not removed, so the widget is then stored under both
			// ids.
			gwidget.setEventType(newEventID);
			addEventGWidget(gwidget);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 添加删除界面
	// ////////////////////////////////////////////////////////////////////////////
	public static UIHandler createUI(GContainer frameContainer) {
		UIHandler ui = new UIHandler(true);

		// The frame must be set before the widgets are scanned from it.
		ui.uiFrame = frameContainer;

		// 寻找GContainer中的控件
		ui.initEventTypeByContainer(frameContainer);

		// 设置动作监听
		ui.setDefaultListener();

		// 加入UI
		UIHandler.addUI(ui);

		return ui;
	}

    /**
     * Walks the tree depth first. Each container is registered before its children, and null
     * children are skipped.
     */
    private void initEventTypeByContainer(GContainer container) {
        if (container != null) {
            addEventGWidget(container);
            for (int i = 0; i < container.children.size(); i++) {
                GWidget gwidget = (GWidget) container.children.elementAt(i);
                if (gwidget == null) {
                    continue;
                }
                if (gwidget instanceof GContainer) {
                    initEventTypeByContainer((GContainer) gwidget);
                } else {
                    addEventGWidget(gwidget);
                }
            }
        }
    }

    public static UIHandler createTitleChoiceMenu(String[] menuList, Object obj, UIHandler parentUI, Model model, String des) {
        UIHandler box = null;
        // With a null model nothing is built and null is returned.
        if (model != null) {
            // Any exception while building returns null. The box built so far is then not passed
            // to addUI.
            try {
                box = UIHandler.createUIFromXML(5);
                box.setDefaultListener();
                box.setParent(parentUI);
                UIObject uiob = UIObject.getUIObj(box);
                uiob.setModel(model);
                GWidget gw = null;
                GLabel label = null;
                if (model != null) {
                    gw = box.getGWidgetByEventType(103);
                    if (gw != null) {
                        label = (GLabel) gw;
                        // For the local player the name is taken from GameWorld.myPlayer rather
                        // than from the model.
                        String name = (model.getId() == GameWorld.getPlayerID()) ? GameWorld.myPlayer.getName() : model.getName();
                        label.setPowerText(name);
                    }
                    gw = box.getGWidgetByEventType(104);
                    if (gw != null) {
                        label = (GLabel) gw;
                        label.setText(model.getClientUid(true));
                    } else if (label != null) {
                        // no ID label: append the ID to the name label
                        label.setText(model.getName() + model.getClientUid(true));
                    }
                }

                GTextArea textArea = null;
                gw = box.getGWidgetByEventType(105);
                if (gw != null) {
                    textArea = (GTextArea) gw;
                    // An empty description removes the text area from container 106 rather than
                    // leaving it blank.
                    if (Tool.isNullText(des)) {
                        GContainer container = null;
                        gw = box.getGWidgetByEventType(106);
                        if (gw != null) {
                            container = (GContainer) gw;
                            container.remove(textArea, false);
                        }
                    } else {
                        textArea.setText(des);
                    }
                }

                GWindow gwindow = null;
                gw = box.getGWidgetByEventType(102);
                gwindow = (GWindow) gw;

                gw = box.getGWidgetByEventType(101);
                label = (GLabel) gw;
                gwindow.addChoiceMenu(label, menuList, -1);
                gwindow.setObj(obj);
                box.show();
                addUI(box);
            } catch (Exception e) {
                box = null;
            }
        }
        return box;
    }

    public static UIHandler createHotChoiceMenu(String[] menuList, int[] eventList,
                                                int[] hotKeyList, int x, int y, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(KeyUIAction.getUIActionInstance());
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            // The width is what getMenuWidth reports for the entries, plus 30.
            int menuWidth = Utilities.getMenuWidth(menuList) + 30;
            gwindow.addChoiceMenu(label, menuList, eventList, hotKeyList, menuWidth);
            gwindow.setCatchHotKey(true);
            // keep the menu above the world panel's bottom bar
            int maxH = GameCanvas.SCREEN_HEIGHT;
            if (WorldPanel.gameworldPanelUI != null) {
                gw = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1509);
                if (gw != null) {
                    maxH = maxH - gw.getH();
                }
            }
            int h = box.getFrameContainer().getH();
            // Only the bottom edge is clamped. With a screen height of 320 and a 40 high bar, maxH
            // is 280, so a 100 high menu asked for at y=200 moves up to y=180.
            if (y + h > maxH) {
                y = maxH - h;
            }
            box.getFrameContainer().setPos(x, y);
            box.getFrameContainer().show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    /**
     * Unlike the overload above, this one does not place the frame itself. The event Vector is
     * kept as obj, while an int array built from it drives the menu events.
     */
    public static UIHandler createHotChoiceMenu(String[] menuList, Vector eventList, int[] hotKeyList, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(KeyUIAction.getUIActionInstance());
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            int menuWidth = Utilities.getMenuWidth(menuList) + 30;
            gwindow.addChoiceMenu(label, menuList, Tool.getIntArrayByVector(eventList), hotKeyList, menuWidth);
            gwindow.setCatchHotKey(true);
            gwindow.setObj(eventList);
            box.show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static UIHandler createChoiceMenu(String[] menuList, Object obj, int width, UIListener listener,
                                             byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setListener(listener);
            box.setSubType(subType);
            box.setParent(parentUI);
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            gwindow.addChoiceMenu(label, menuList, width);
            gwindow.setObj(obj);
            box.show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static UIHandler createAreaMessageWin(String des, String[] menuList, Object obj, UIListener listener,
                                                 byte subType, UIHandler parentUI) {
        return createAreaMessageWin(des, menuList, obj, null, listener, subType, parentUI);
    }

    public static UIHandler createAreaMessageWin(String des, String[] menuList, Object obj, int[] hotKeyList,
                                                 UIListener listener, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(3);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(listener);
            updateAreaMessageUI(box, des, menuList, obj, hotKeyList);
            addUI(box);
            //新手引导
            if (GameWorld.isOpenGuide() && GameWorld.guideDoing == 8) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(13, null, false);
            }
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static void updateAreaMessageUI(UIHandler box, String des, String[] menuList, Object obj, int[] hotkeyList) {
        try {
            GWindow gwindow = (GWindow) box.getGWidgetByEventType(302);
            GLabel label = (GLabel) box.getGWidgetByEventType(303);
            if (gwindow != null) {
                // Hot keys are turned on only when a hot key list is given and isKey is set. The
                // label's focus fragment table is cleared at the same time.
                if (hotkeyList != null && isKey) {
                    gwindow.setCatchHotKey(true);
                    label.setFocusFragmentTable(null);
                }
                // With a null menuList the window keeps its current entries, and only obj is
                // replaced.
                if (menuList != null) {
                    gwindow.addChoiceMenu(label, menuList, null, hotkeyList, -1);
                }
                gwindow.setObj(obj);
            }
            updateAreaMessageTextAreaInfo(box, des, true);
            box.show();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the menu in place while keeping the user's position. The old focus index and scroll
     * offset are taken before clear() and put back after show().
     */
    public static void updateAreaMessageWindowInfo(UIHandler box, String des, String[] menuList, Object obj, boolean needChangeLayer) {
        GWindow gwindow = (GWindow) box.getGWidgetByEventType(302);
        GLabel label = (GLabel) box.getGWidgetByEventType(303);
        int oldFocusIndex = 0;
        int oldScollPos = 0;
        if (gwindow != null) {
            gwindow.setObj(obj);
            oldFocusIndex = gwindow.focusIndex;
            if (gwindow.getScrollBar() != null) {
                oldScollPos = gwindow.getScrollBar().getScrollPos();
            }
            gwindow.clear();
            // Minimum heights go back to 0 so the window and frame are not held at the size of the
            // previous, possibly longer, menu.
            gwindow.setMinHeight(0);
            gwindow.addChoiceMenu(label, menuList, -1);
        }
        updateAreaMessageTextAreaInfo(box, des, needChangeLayer);
        GContainer con = box.getFrameContainer();
        if (con != null) {
            con.setMinHeight(0);
        }
        box.show();
        // restore the previous focus and scroll position where possible
        if (gwindow != null) {
            // If the list shrank so that the old index no longer exists, focus falls back to the
            // first child and the scroll follows it. Otherwise the saved scroll is reapplied as a
            // negative offset: a scroll pos of 40 moves the children up by 40.
            if (oldFocusIndex >= gwindow.getChildNum()) {
                gwindow.setFirstFocus();
                gwindow.setScrollBar(gwindow.focusWidget);
            } else {
                gwindow.setFocus(oldFocusIndex);
                gwindow.setChildrenOffset(0, -oldScollPos);
            }
        }
    }

    public static void updateAreaMessageTextAreaInfo(UIHandler box, String des, boolean needChangeLayer) {
        if (box != null) {
            GTextArea textArea = (GTextArea) box.getGWidgetByEventType(301);
            if (textArea != null) {
                // An empty description leaves the previous text in place.
                if (!Tool.isNullText(des)) {
                    textArea.setText(des);
                }
            }
            if (needChangeLayer) {
                box.show();
            }
        }
    }

    /**
     * Does nothing for a null box. Otherwise des is set as given, even when null.
     */
    public static void updateAlertMessageTipInfo(UIHandler box, String des) {
        if (box != null) {
            GWidget gw = box.getGWidgetByEventType(203);
            GTextArea textArea = (GTextArea) gw;
            textArea.setText(des);
            box.show();
        }
    }

    public static void updateAttachMessageUI(UIHandler box, Player myPlayer, String des) {
        if (myPlayer != null) {
            try {
                Item attachItem = (Item) box.getObj();
                PlayerBag bag = myPlayer.bag;
                if (bag != null) {
                    Vector mountGemItemList = bag.getAttachGemItemList(attachItem);
                    // If the bag gives no list, or attachDone has reached attachCount, the list is
                    // emptied and the menu holds only that leading null row.
                    if (mountGemItemList == null || attachItem.attachDone >= attachItem.attachCount) {
                        mountGemItemList = new Vector();
                    }
                    // A null is put first so the top menu row stands for no gem. The same Vector
                    // is both the source of the names and the window's obj.
                    mountGemItemList.insertElementAt(null, 0);
                    String[] gemMenuList = GameWorld.getItemNameInfo(mountGemItemList, false);
                    String info = attachItem.getAttackInfo(attachItem);
                    if (des != null) {
                        info = info + "\n" + des;
                    }
                    updateAreaMessageWindowInfo(box, info, gemMenuList, mountGemItemList, false);
                }
            } catch (Exception e) {

            }
        }
    }

    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes) {
        return waitForTwiceSureUI(infoTitle, infoDes, 3);
    }

    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes, int anchor) {
        return waitForTwiceSureUI(infoTitle, infoDes, "\u786e\u5b9a", "\u8fd4\u56de", anchor);
    }

    /**
     * Blocks the caller until the dialog closes by running the game's logic and repaint itself. It
     * returns the dialog's intValue1 as a byte, or 3 when the dialog could not be built.
     */
    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, int anchor) {
        UIHandler askUI = createTwiceSureUI(infoTitle, infoDes, leftBtnStr, rightBtnStr, anchor);
        if (askUI != null) {
            askUI.setSubType((byte) 1);
            // Pending key and pointer input is cleared so that a press still queued from before
            // does not act on the new dialog at once.
            GameCanvas.cleanKey();
            GameCanvas.cleanPointerKey();
            // run the game loop until the dialog is closed
            while (true) {
                // Logic runs before the closed check so the input that closes the dialog is
                // handled. Repaint is skipped on that last pass, and the 50 ms sleep keeps the
                // loop to about 20 passes a second.
                GameCanvas.instance.logic();
                if (askUI.isClosed()) {
                    break;
                }
                GameCanvas.instance.doRepaint();
                Tool.sleep(50L);
            }
            return (byte) askUI.getUIObject().intValue1;
        }
        return 3;
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, int anchor) {
        return createTwiceSureUI(infoTitle, infoDes, anchor, "\u786e\u5b9a", "\u8fd4\u56de", null);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, int anchor) {
        return createTwiceSureUI(infoTitle, infoDes, anchor, leftBtnStr, rightBtnStr, null);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, Object obj) {
        return createTwiceSureUI(infoTitle, infoDes, 3, leftBtnStr, rightBtnStr, obj);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, int anchor, String leftBtnStr, String rightBtnStr, Object obj) {
        UIHandler askUI = null;
        try {
            askUI = UIHandler.createUIFromXML(4);
            UIObject uiob = UIObject.getUIObj(askUI);
            // intValue1 starts at 0, so waitForTwiceSureUI reads 0 unless an action on the dialog
            // changes it before close.
            uiob.intValue1 = 0;
            uiob.object = obj;
            GWidget gw = null;
            GLabel label = null;
            gw = askUI.getGWidgetByEventType(404);
            if (gw != null) {
                label = (GLabel) gw;
                // An empty title leaves the label with the text it already has.
                if (!Tool.isNullText(infoTitle)) {
                    label.setText(infoTitle);
                }
            }
            GTextArea textArea = null;
            gw = askUI.getGWidgetByEventType(401);
            if (gw != null) {
                textArea = (GTextArea) gw;
                textArea.setText(infoDes);
                textArea.setAnchor(anchor);
            }

            label = null;
            gw = askUI.getGWidgetByEventType(402);
            if (gw != null) {
                label = (GLabel) gw;
                label.setText(leftBtnStr);
                // A button whose text is empty is hidden, so passing null for one side gives a
                // single-button dialog.
                label.setShow(!Tool.isNullText(leftBtnStr));
            }
            label = null;
            gw = askUI.getGWidgetByEventType(403);
            if (gw != null) {
                label = (GLabel) gw;
                label.setText(rightBtnStr);
                label.setShow(!Tool.isNullText(rightBtnStr));
            }
            askUI.setDefaultListener();
            askUI.show();
            addUI(askUI);
        } catch (Exception e) {
            askUI = null;
        }
        return askUI;
    }

    /**
     * There is no try block here, so a failure while building reaches the caller instead of
     * returning null.
     */
    public static UIHandler createMenuMessageUI(String des, Vector menuList, Vector eventTypeList, byte subType, int anchor) {
        UIHandler handler = UIHandler.createUIFromXML(6);
        handler.setSubType(subType);
        handler.setDefaultListener();
        updateDataToMenuMessageUI(handler, des, anchor, menuList, eventTypeList);
        handler.show();
        UIHandler.addUI(handler);
        return handler;
    }

    /**
     * Changes only the text of an open type 6 UI. The anchor and menu are left alone, and nothing
     * happens if none is open.
     */
    public static void updateDataToMenuMessageUI(String des) {
        UIHandler handler = UIHandler.getUIByType(6);
        if (handler != null) {
            GWidget gw = handler.getGWidgetByEventType(601);
            GTextArea textArea = null;
            if (gw != null) {
                textArea = (GTextArea) gw;
                if (des != null) {
                    textArea.setText(des);
                }
            }
        }
    }

    private static void updateDataToMenuMessageUI(UIHandler handler, String des, int anchor, Vector menuList, Vector eventTypeList) {
        GWidget gw = handler.getGWidgetByEventType(601);
        GTextArea textArea = null;
        if (gw != null) {
            textArea = (GTextArea) gw;
            // A null description leaves both the text and the anchor unchanged.
            if (des != null) {
                textArea.setText(des);
                textArea.setAnchor(anchor);
            }
        }

        GWindow gwindow = handler.getGWindowByEventType(602);
        if (gwindow != null && menuList != null && eventTypeList != null) {
            int size = 0;
            int numChild = menuList.size();
            int numWin = gwindow.getChildNum();
            // Only min(entries, labels) labels are filled. With 5 entries and 3 labels, entries 3
            // and 4 are dropped.
            size = numChild > numWin ? numWin : numChild;
            int i = 0;
            for (i = 0; i < size; i++) {
                GLabel label = (GLabel) gwindow.getJavaChild(i);
                String menuStr = (String) menuList.elementAt(i);
                // An empty entry hides its label but leaves it in the window with its previous
                // event type. eventTypeList must hold Integer objects at the same indexes as
                // menuList, or the cast throws.
                if (Tool.isNullText(menuStr)) {
                    label.setShow(false);
                } else {
                    label.setText(menuStr);
                    label.setEventType((Integer) eventTypeList.elementAt(i));
                }
            }
            // drop the buttons that have no menu entry
            for (i = size; i < numWin; i++) {
                gwindow.remove(gwindow.getJavaChild(i), false);
            }
        }
    }

    public static void toNetWorkError(int netError) {
        String des = GameText.getText(24);
        GameCanvas.gString = des;
        GameWorld.changeStage(127);
    }

    /**
     * needSave is false, so the box is shown but never passed to addUI.
     */
    public static UIHandler noShowMessage(String errorMessage) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", errorMessage, 3
                , (byte) 0, true, false);
    }

    public static UIHandler errorMessage(String errorMessage) {
        return alertMessage(GameText.getText(14), errorMessage, true);
    }

    public static UIHandler warnMessage(String message) {
        return alertMessage(GameText.getText(57), message, true);
    }

    public static UIHandler alertMessage(String message) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", message, true);
    }

    public static UIHandler alertMessage(String message, int anchor) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", message, anchor, (byte) 0, true, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des) {
        return alertMessage(tipInfo, des, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, 3, (byte) 0, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, int anchor, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, anchor, (byte) 0, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, byte subType, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, 3, subType, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, int anchor, byte subType,
                                         boolean needChangeLayer, boolean needSave) {
        // An empty description creates no UI and returns null, so callers must allow for null.
        if (Tool.isNullText(des)) {
            return null;
        }
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(2);
            box.setDefaultListener();
            box.setSubType(subType);
            // needChangeLayer is passed on as setShowLastLayer.
            box.setShowLastLayer(needChangeLayer);
            GContainer contaner = box.getFrameContainer();
            if (tipInfo != null && tipInfo.length() != 0) {
                GWidget gw = box.getGWidgetByEventType(201);
                GLabel label = (GLabel) gw;
                if (label != null) {
                    label.setText(tipInfo);
                }
            }
            GLinePanel panel = null;
            GWidget gw = box.getGWidgetByEventType(202);
            panel = (GLinePanel) gw;

            GTextArea textArea = null;
            gw = box.getGWidgetByEventType(203);
            textArea = (GTextArea) gw;
            textArea.setAnchor(anchor);
            textArea.setText(des);
            // The order matters: first the text area, then a scroll widget only when the text
            // needs one, then the panel goes into the frame. In key mode, label 208 is added last.
            panel.add(textArea);
            if (textArea.needScrollBar) {
                if (isKey) {
                    gw = box.getGWidgetByEventType(207);
                    panel.add(gw);
                } else {
                    gw = box.getGWidgetByEventType(204);
                    panel.add(gw);
                }
            }
            contaner.add(panel);
            if (isKey) {
                GLabel label = (GLabel) box.getGWidgetByEventType(208);
                contaner.add(label);
            }
            updateDataToTipInfoUI(box, 0, false);
            box.show();
            if (needSave) {
                UIHandler.addUI(box);
            }
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static void createShopSkillUI(int shopID) {
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        // For skill type 1 the UI is built for the pet, and it stops with an alert when no pet is
        // equipped.
        byte skillType = Define.getTypeBySkillShopID(shopID);
        // pet skill shop: show the pet's skills instead of the player's
        if (skillType == 1) {
            if (myPlayer.getPet() == null) {
                UIHandler.alertMessage("\u8bf7\u88c5\u5907\u4e0a\u5f92\u5f1f\u518d\u8fdb\u5f92\u5f1f\u6b66\u529f\u5b66\u4e60\u5904!");
                return;
            }
            myPlayer = (Player) myPlayer.getPet();
        }
        Vector skillList = GameWorld.getShopSkillList(shopID);
        // Without skills for this shop nothing opens, and GameWorld.shopID is left unchanged.
        if (skillList == null || skillList.isEmpty()) {
            return;
        }
        // The id is narrowed to short, so values above 32767 wrap.
        GameWorld.shopID = (short) shopID;
        UIHandler box = null;
        box = UIHandler.createUIFromXML(36);
        box.setDefaultListener();
        UIObject uiob = new UIObject(box);
        uiob.intValue1 = 1;
        uiob.setPageObjList(GameWorld.tempList);
        uiob.setPlayer(myPlayer);
        PlayerInfoUIAction.updatePlayerSkillUI(box, true);
        UIHandler.addUI(box);
    }

    public static UIHandler createPlayerMissionListUI(byte subType, int selectMenuEvent) {
        UIHandler box = UIHandler.createUIFromXML(31);
        UIObject uiob = UIObject.getUIObj(box);
        // The shared UIObject is reset before use so that values left from an earlier list do not
        // carry over.
        uiob.intValue1 = 0;
        uiob.intValue2 = 0;
        uiob.intValue3 = 1;
        uiob.object = null;
        uiob.tempObjList = null;
        box.setDefaultListener();
        box.setSubType(subType);
        // Subtypes 0, 2 and 3 get a message frame drawn above the frame container.
        if (subType == 0 || subType == 3
                || subType == 2) {
            MessageFrame messageFrame = new MessageFrame(MessageFrame.WIDTH_MAX, 2, true);
            GContainer container = (GContainer) box.getFrameContainer();
            container.addTopDraw(messageFrame);
        }
        int menuEvent = 3106;
        // A positive selectMenuEvent replaces the default 3106 and moves focus to the matching
        // entry. Zero or less keeps 3106 with the focus untouched.
        if (selectMenuEvent > 0) {
            menuEvent = selectMenuEvent;
            GWindow gwindow = box.getGWindowByEventType(3105);
            if (gwindow != null) {
                gwindow.setFocus(gwindow.getJavaChildByEvent(selectMenuEvent));
            }
        }
        // The list is filled before show() so that it first appears with its content.
        UIAction.doPlayerMissionListEvent(box, menuEvent, null);
        box.show();
        UIHandler.addUI(box);
        if (GameWorld.isOpenGuide() && GameWorld.guideDoing == 27) {
            GameWorld.guideDoing = 0;
            GameWorld.setGuide(34, null, false);
        }
        return box;
    }

	/**
	 * Rebuilds the mission screen for whichever tab has focus. With ref set, the sub-panel of the
	 * previous tab is taken out and the one for the current tab is put back, so only one sub-panel
	 * sits in the frame. Any exception is swallowed and the screen keeps its last state.
	 */
	public static void updatePlayerMissionListUI(UIHandler xmlUI, boolean ref) {
		if (xmlUI != null) {
			try {

				GContainer frameContainer = xmlUI.getFrameContainer();
				GWidget gw;
				if (ref) {
					gw = xmlUI.getGWidgetByEventType(3109);
					frameContainer.remove(gw, false);

					gw = xmlUI.getGWidgetByEventType(3301);
					frameContainer.remove(gw, false);
				}


				// Falls back to the current-missions tab when the tab window is missing or has no
				// focus yet.
				int tabEvent = 3106;// 当前Select上的事件

				GWindow tabWindow = xmlUI.getGWindowByEventType(3105);
				if (tabWindow != null && tabWindow.focusWidget != null) {
					tabEvent = tabWindow.focusWidget.getEventType(); 
				}
				if (tabWindow != null) {
					gw = tabWindow.getJavaChildByEvent(tabEvent);
					tabWindow.setFocus(gw);
				}



				if (ref) {
					// 更新子页面


						switch (tabEvent) {
						case 3106:
						case 3107:
							frameContainer.add(
									(gw = xmlUI.getGWidgetByEventType(3109)));
							break;
						case 3108:
							// The activity panel is built from XML 33 only the first time it is
							// needed and then reused. Sub-type 3 selects the activity list view.
							if ((gw = xmlUI.getGWidgetByEventType(3301)) == null) {
								UIHandler list = createUIFromXML(33);
								xmlUI.addEventGWidget(list);
								xmlUI.setSubType((byte) 3);
								gw = xmlUI.getGWidgetByEventType(3301);
							}
							frameContainer.add(gw);
							break;
						}
						frameContainer.show();
				}
				switch (tabEvent) {
				case 3106:
					updateDataToPlayerMissionListUI(xmlUI, ref,tabEvent);
					break;
				case 3107:
					updateDataToPlayerCanAcceptMissionListUI(xmlUI, ref,tabEvent);
					break;
				case 3108:
					updateDataToPlayerActivityUI(xmlUI, ref);
					break;
				}


				// Sub-type 1 hides the 3107 and 3108 tabs, leaving only the current-missions tab.
				int subType = xmlUI.getSubType();
				// Tab显示
				gw = xmlUI.getGWidgetByEventType(3107);
				if (gw != null) {
					gw.setShow(subType != 1);
				}
				gw = xmlUI.getGWidgetByEventType(3108);
				if (gw != null) {
					gw.setShow(subType != 1);
				}
				if (ref) {
					xmlUI.show();
				}
			} catch (Exception e) {}
		}
	}

	public static void updateDataToPlayerActivityUI(UIHandler xmlUI,
			boolean ref) {
		if (xmlUI != null) {
			try {
				UIObject uiObj = xmlUI.getUIObject();
				if (uiObj != null) {
					byte type = xmlUI.getSubType();
					clearActivityUI(xmlUI, type);
					GWindow listWindow = xmlUI
							.getGWindowByEventType(3305);
					if (listWindow != null) {
						// 清空列表
						listWindow.takeAway();
						switch (type) {
						case 3: {
							updateDataToPlayerActivityListUI(xmlUI, listWindow);
							break;
						}
						case 4:
						case 5: {
							updateDataToPlayerActivityHorUI(xmlUI, listWindow);
							break;
						}
						}
					}
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Sets which activity widgets are visible for each sub-type. 3303 shows only for type 3, 3304
	 * and 3313 for every type but 3, and 3314 only for type 4.
	 */
	public static void clearActivityUI(UIHandler xmlUI, byte type) {
		GWidget gWidget = xmlUI
				.getGWidgetByEventType(3304);
		if (gWidget != null) {
			gWidget
					.setShow(type != 3);
		}
		gWidget = xmlUI
				.getGWidgetByEventType(3303);
		if (gWidget != null) {
			gWidget.setShow(type == 3);
		}
		gWidget = xmlUI
				.getGWidgetByEventType(3313);
		if (gWidget != null) {
			gWidget
					.setShow(type != 3);
		}
		gWidget = xmlUI
				.getGWidgetByEventType(3314);
		if (gWidget != null) {
			gWidget
					.setShow(type != 3
							&& type != 5);
		}
	}

	public static void updateDataToPlayerActivityListUI(UIHandler xmlUI,
			GWindow listWindow) {
		if(xmlUI==null) return;

			UIObject uiObj = xmlUI.getUIObject();
			if (uiObj == null) return;
				// 获取模板组件
				GLinePanel libPanel = (GLinePanel) xmlUI
						.getGWidgetByEventType(3306);
				if (libPanel != null && uiObj.object != null
						&& uiObj.object instanceof Vector) {
					Vector objList = (Vector) uiObj.object;

					GTextArea textArea = (GTextArea) xmlUI
							.getGWidgetByEventType(3302);

					// An intValue3 of 1 means today's reward is still unclaimed, so the progress
					// intValue1/intValue2 is shown, e.g. "(3/5)". Any other value shows the
					// already-claimed text.
					if (textArea != null) {
						textArea
								.setText(uiObj.intValue3 == 1 ? "每天可根据完成的活动数量领取奖励,完成进度("
										+ uiObj.intValue1 + "/" + uiObj.intValue2
										+ ")" : "已领取今日活动奖励");

					// Each entry gets its own clone of the 3306 template. Items that are not
					// ActivityData are skipped.
					for (int i = 0; i < objList.size(); i++) {
						Object object = objList.elementAt(i);

						if (object != null && object instanceof ActivityData) {
							ActivityData activity = (ActivityData) object;
							GLinePanel linePanel = (GLinePanel) libPanel
								.getClone();
							linePanel.setObj(activity);

							GLabel label = (GLabel) linePanel
									.getJavaChildByEvent(3307);
							if (label != null) {
								label
										.setText(activity != null ? activity.title
												: "");
							}

							label = (GLabel) linePanel
									.getJavaChildByEvent(3308);
							if (label != null) {
								label
										.setPowerText(activity != null ? activity.currentNum
												+ "/" + activity.totalNum
												: "");
							}
							label = (GLabel) linePanel
									.getJavaChildByEvent(3309);
							if (label != null) {
								// Type 9 always shows this marker. Other types show it only while
								// unfinished and not of type 7.
								label.setShow(activity.activeType==9?true:activity.currentNum < activity.totalNum && activity.activeType!=7);
							}
							listWindow.add(linePanel);
						}
					}
					listWindow.show();
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}
					// In key mode the focused row also becomes the action widget, so a key press
					// acts on it at once.
					if (isKey) {
						xmlUI.setActionGWidget(listWindow.focusWidget);
					}
					}
			}
	}


	public static void updateDataToPlayerActivityHorUI(UIHandler xmlUI,
			GWindow listWindow) {
		if(xmlUI==null) return;

			UIObject uiObj = xmlUI.getUIObject();
			if (uiObj == null) return;
				// 获取模板组件
				GLinePanel libPanel = (GLinePanel) xmlUI
						.getGWidgetByEventType(3310);
				if (libPanel != null && uiObj.tempObjList != null) {
					Vector objList = uiObj.tempObjList;
					int type = xmlUI.getSubType();

					GTextArea textArea = (GTextArea) xmlUI.
							getGWidgetByEventType(3302);

					if (textArea != null) {
						textArea.setText(uiObj.intValue3 == 1 ? 
								"每天可根据完成的活动数量领取奖励,完成进度("+ uiObj.intValue1 + "/" + uiObj.intValue2 + ")" 
								: "已领取今日活动奖励");
					}

					// Hor领取
					GWidget gWidget = xmlUI.getGWidgetByEventType(3304);
					// The claim widget needs an unclaimed reward and is never shown in sub-type 5.
					if (gWidget != null) {
						gWidget.setShow(uiObj.intValue3 == 1
								&& type != 5);
					}

					for (int i = 0; i < objList.size(); i++) {
						Object object = objList.elementAt(i);

						if (object != null && object instanceof ActivityData) {
							ActivityData hortation = (ActivityData) object;
							// Sub-type 4 lists only rewards whose activeNum has reached intValue1.
							// Types 3 and 5 list every entry.
							if (hortation.activeNum >= uiObj.intValue1
									|| type != 4) {
								GLinePanel linePanel = (GLinePanel) libPanel
										.getClone();
								linePanel.setObj(hortation);

								GTextArea textArea1 = (GTextArea) linePanel
										.getJavaChildByEvent(3311);
								if (textArea1 != null) {
									// Difference passed to the description, e.g. activeNum 10 and
									// intValue1 6 give 4. Sub-type 5 always passes 0.
									int num = hortation.activeNum - uiObj.intValue1;
									if (type == 5) {
										num = 0;
									}
									textArea1.setText(hortation != null ? hortation.getSimpleDesc(num)
											: "");
								}

								GLabel label = (GLabel) linePanel
										.getJavaChildByEvent(3312);
								if (label != null) {
									// Together with the filter above, this marker shows in
									// sub-type 4 only when activeNum equals intValue1.
									label.setShow(type == 4
											&& hortation.activeNum <= uiObj.intValue1);
								}
								listWindow.add(linePanel);
							}
						}
					}

					listWindow.show();
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}
			}
	}
	public static void updateDataToPlayerCanAcceptMissionListUI(UIHandler xmlUI,
			boolean ref, int tabEvent) {
		Mission[] missionList = (Mission[]) null;
		if (GameWorld.tempList != null) {
			int size = GameWorld.tempList.size();
			// The array has the same length as tempList. Entries that are not Mission stay null,
			// and updateMissionListUI skips them.
			missionList = new Mission[size];
			for (int i = 0; i < size; i++) {
				Object obj = GameWorld.tempList.elementAt(i);
				if (obj != null && obj instanceof Mission) {
					missionList[i] = (Mission) obj;
				}
			}
		}
		updateMissionListUI(xmlUI, ref, missionList,tabEvent);
	}

	/**
	 * 玩家当前任务列表
	 *
	 * @param xmlUI
	 * @param ref
	 */
	public  static void updateDataToPlayerMissionListUI(UIHandler xmlUI,
			boolean ref,int tabEvent) {
		Mission[] missionList = (Mission[]) null;
		Player player = GameWorld.myPlayer;
		if (player != null) {
			missionList = player.missionList;
		}
		updateMissionListUI(xmlUI, ref, missionList,tabEvent);
	}

	/**
	 * 刷新任务列表UI
	 *
	 * @param xmlUI
	 * @param ref
	 * @param missionList
	 */
	public static void updateMissionListUI(UIHandler xmlUI, boolean ref,
			Mission[] missionList, int tabEvent) {
		if (xmlUI != null) {
			try {
				GWindow listWindow = xmlUI
						.getGWindowByEventType(3101);
				if (listWindow != null) {
					// Focus index and scroll position are saved before takeAway clears the list,
					// so both can be restored after the rebuild.
					int oldFocusIndex = listWindow.focusIndex;
					int oldScrollPos = 0;
					if (listWindow.getScrollBar() != null) {
						oldScrollPos = listWindow.getScrollBar().getScrollPos();
					}
					listWindow.takeAway();

					GLinePanel clonePanel = null;
					// Only tabs 3106 and 3107 have a row template. For any other tab the list is
					// left empty.
					if (tabEvent == 3106) {
						clonePanel =(GLinePanel) xmlUI
						.getGWidgetByEventType(3102);
					}else if (tabEvent == 3107) {
						clonePanel =(GLinePanel) xmlUI
						.getGWidgetByEventType(3110);
					}
					if (clonePanel != null
							&& missionList != null
							&& missionList.length >= 0) {
						for (int i = 0; i < missionList.length; i++) {
							Mission mission = missionList[i];
							if (mission != null) {
								GLinePanel taskPanel = (GLinePanel) clonePanel
										.getClone();
								taskPanel.setObj(mission);
								String str;
								switch (tabEvent) {
								case 3106:

									GLabel gLabel = (GLabel) taskPanel
											.getJavaChildByEvent(3103);
									if (gLabel != null) {
										str = mission.getNameInfo();
										gLabel.setPowerText(str);
									}
									break;
								case 3107:
									gLabel = (GLabel) taskPanel
									.getJavaChildByEvent(3111);
									if (gLabel != null) {
										// The level is shown one higher, so level 0 appears as
										// "1级".
										gLabel.setPowerText(mission.name+"("+(mission.level+1)+"级)");
									}
									 gLabel = (GLabel) taskPanel
									.getJavaChildByEvent(3112);
									if (gLabel != null) {
										gLabel.setPowerText(mission.getCanAcceptInfo());
									}
									break;
								}
								listWindow.add(taskPanel);
							}
						}
						listWindow.show();
						// If focus was lost, the first row gets it. Otherwise the old row and
						// scroll offset come back, which keeps the cursor in place across
						// refreshes.
						if (listWindow.focusWidget == null) {
							listWindow.setFirstFocus();
						} else {
							listWindow.setPrevFocus(oldFocusIndex);
							listWindow.setChildrenOffset(0, -oldScrollPos);
						}
						if (isKey) {
							xmlUI.setActionGWidget(listWindow.focusWidget);
						}
						// Detail text is shown only on the current-missions tab.
						updateDataToPlayerMissionInfo(xmlUI, tabEvent==3106);
					}
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * 获取选中任务详细 文字信息显示
	 *
	 * @param xmlUI
	 */
	public static void updateDataToPlayerMissionInfo(UIHandler xmlUI,boolean isShow) {
		try {
			// Does nothing in key mode. Top draw 0 of the frame must be the MessageFrame.
			if (isKey == false && xmlUI != null) {
				GWindow listWindow = xmlUI
						.getGWindowByEventType(3101);
				if (listWindow != null) {
					MessageFrame msgFrame = (MessageFrame) xmlUI
							.getFrameContainer().getJavaTopDraw(0);

					if (msgFrame != null) {
						if (listWindow.focusWidget==null) {
							// A draw count of 0 hides the bubble when no row has focus.
							msgFrame.setDrawCount(0);
						}else{
						Mission mission = (Mission) listWindow.focusWidget
								.getObj();
						if (mission != null) {
							String _message = mission.getDoingDesc(true);
							if (isShow==false) {
								_message = null;
							}
							// A null message when isShow is false keeps the bubble tied to the row
							// without text. The bubble goes on the opposite side from the focused
							// row: rows in the upper half of the screen pass true.
							msgFrame.doUpdate(
									_message,
									listWindow.focusWidget,
									listWindow.focusWidget.getAbsY() < GameCanvas.SCREEN_HALF_HEIGHT,
									2);
							msgFrame.setDrawCount(120);
						}
					}
					}
				}
			}
		} catch (Exception e) {}
	}


	/**
	 * 我的托卖物品列表
	 * @param goods
	 */
	public static void createGoodsMyOrderUI(Goods goods){
		// The window is shown and the list request is sent before the first fill. The fill then
		// runs on whatever myPublishList holds at that moment.
		UIHandler xmlUI = createUIFromXML(86);
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.setGoods(goods);
		xmlUI.setDefaultListener();

		xmlUI.show();

		Goods.doGoodsPurchaseMyListMsg(goods);

		updateDataToGoodsMyOrder(xmlUI, true);

		UIHandler.addUI(xmlUI);
	}


	/**
	 * 我的托卖物品列表
	 */
	public static void updateDataToGoodsMyOrder(UIHandler xmlUI, boolean isInit){
		if (xmlUI != null) {
			try {
				UIObject uiObj = xmlUI.getUIObject();
				if (uiObj != null) {
					Goods goods = uiObj.getGoods();
					if (goods != null) {
						GWindow listWindow = xmlUI.getGWindowByEventType(8601);
						if (listWindow != null) {
							if (listWindow.focusWidget==null) {
								listWindow.setFirstFocus();
							}
							Vector itemList = goods.myPublishList;
							// Walks the window's fixed slots, not the item list. Slots past the
							// end of myPublishList get a null item, icon -1 and the "无物品" text.
							for (int i = 0; i < listWindow.getChildNum(); i++) {
								GContainer container = (GContainer) listWindow
										.getJavaChild(i);
								if (container != null) {
									ShopItem item = null;
									if (!(Tool.isArrayIndexOutOfBounds(i,
											itemList))) {
										item = (ShopItem) itemList.elementAt(i);
									}
									container.setObj(item);

									GIcon icon = (GIcon) container
											.getJavaChildByEvent(8603);
									if (icon != null) {
										icon.setIconIndex(
												item != null ? (int) item.bagIcon : -1,
												item != null ? (int) item.grade : -1);
									}
									GLabel label = (GLabel) container
											.getJavaChildByEvent(8604);
									if (label != null) {
										label
												.setText(item != null ? item.name
														: "无物品");
									}
								}
							}
							// The detail labels always describe the focused slot, so focus is set
							// first above.
							ShopItem shopItem = (ShopItem) listWindow.focusWidget
									.getObj();

							GLabel label = (GLabel) xmlUI.getGWidgetByEventType(8605);
							if (label != null) {
								label
										.setText(shopItem != null ? shopItem.goodPurchaseCount
												+ "/" + shopItem.quantity
												: "");
							}
							label = (GLabel) xmlUI
									.getGWidgetByEventType(8606);
							if (label != null) {
								label.setText(
										shopItem != null ? Utilities
												.getTimeStrByMin(
														(int) shopItem.expireTime,
														true) : "");
							}

							label = (GLabel) xmlUI
									.getGWidgetByEventType(8607);
							if (label != null) {
								label
										.setText(shopItem != null ? shopItem.money1
												+ "" : "");
							}
							label = (GLabel) xmlUI
									.getGWidgetByEventType(8608);
							if (label != null) {
								label
										.setText(shopItem != null ? shopItem.money3
												+ "" : "");
							}
						}
					}
				}
			} catch (Exception e) {}
		}

	}


	/**
	 * 交易所UI
	 */
	public static void createGoodsUI() {

		GameWorld.doItemGetSuit(GameWorld.myPlayer.getBagAllEquip());

		UIHandler xmlUI = createUIFromXML(82);
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.setPlayer(GameWorld.myPlayer);
		Goods goods = new Goods();
		goods.setFindObj("",0,0,-1);
		uiObj.setGoods(goods);

		xmlUI.setDefaultListener();


		// The message bubble is two thirds of the screen wide, e.g. 160 on a 240-wide screen.
		xmlUI.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH / 3 * 2,2, true));
		GWindow tabWindow = xmlUI.getGWindowByEventType(8201);
		// The UI is registered only when the tab window exists.
		if(tabWindow!=null){
			tabWindow.setFirstFocus();
			UIHandler.updateDataToGoodsUI(xmlUI, true);
			UIAction.doGoodsEvent(xmlUI, 8203);

			UIHandler.addUI(xmlUI);
		}
	}

	/**
	 * 交易所数据
	 */
	public static void updateDataToGoodsUI(UIHandler xmlUI, boolean isInit) {
		if (xmlUI != null) {
			try {
				GWindow tabWindow = xmlUI
				.getGWindowByEventType(8201);
				if(tabWindow!=null){
					if (tabWindow.focusWidget==null) {
						tabWindow.setFirstFocus();
					}
					GLabel tabLabel = (GLabel) tabWindow.focusWidget;
					if (tabLabel != null) {
						int tabEvent = tabLabel.getEventType();
						// On init, widgets and paging are reset and old messages cleared before
						// the tab's data is filled in.
						if (isInit) {
							initGWidgetToGoods(xmlUI, tabEvent);
							initDataToGoods(xmlUI, tabEvent);
							MessageFrame.clearUIMsgFrame(xmlUI);
						}
						switch (tabEvent) {
						case 8202:{
							updateDataToGoodsShop(xmlUI, isInit);
							break;
						}
						case 8203:{
							updateDataToGoodsBuy(xmlUI, isInit);
							break;}
						case 8204:{
							updateDataToGoodsSell(xmlUI, isInit);
							break;
						}
						case 8205:{
							updateDataToGoodsSupply(xmlUI, isInit);
							break;}
						case 8206:{
							updateDataToGoodsPurchase(xmlUI, isInit);
							break;
						}
						}
						xmlUI.show();
					}
				}

			} catch (Exception e) {}
		}
	}

	/**
	 * 交易所数据
	 */
	private static void initDataToGoods(UIHandler xmlUI, int tabEvent) {

		if(xmlUI==null)return;
			UIObject uiObj =xmlUI.getUIObject();

			if(uiObj==null)return;
				GWindow listWindow=null;
				switch (tabEvent) {
					case 8203:{
						listWindow =xmlUI.getGWindowByEventType(8215);
						if(listWindow!=null){
							// Page size equals the number of slot children in the tab's list
							// window. Tab 8204 sets no page size here.
							uiObj.setPageDisplayNum(listWindow.getChildNum());
						}
						break;}
					case 8206:{
						listWindow =xmlUI.getGWindowByEventType(8505);
						if(listWindow!=null){
							uiObj.setPageDisplayNum(listWindow.getChildNum());
						}
						break;
					}
					case 8205:{
						listWindow =xmlUI.getGWindowByEventType(8406);
						if(listWindow!=null){
							uiObj.setPageDisplayNum(listWindow.getChildNum());
						}
						break;}
					case 8202:{
						listWindow =xmlUI.getGWindowByEventType(8707);
						if(listWindow!=null){
							uiObj.setPageDisplayNum(listWindow.getChildNum());
						}
						break;}
				}


	}
	
	
	/**
	 * Swaps the goods frame to the tab named by tabEvent. All five tab panels are taken out first,
	 * so only the chosen one stays in the frame. Only the buy panel (8223) is expected to exist
	 * from the start. The other four are built from XML the first time their tab is opened. Any
	 * other tabEvent leaves the frame with no tab panel.
	 */
	private static void initGWidgetToGoods(UIHandler uiHandler, int tabEvent) {
		GContainer frameContainer = uiHandler.getFrameContainer();
		if(frameContainer != null) {
			GLinePanel panelBuyList = (GLinePanel)uiHandler.getGWidgetByEventType(8223);
			frameContainer.remove(panelBuyList, false);
			GLinePanel panelSellList = (GLinePanel)uiHandler.getGWidgetByEventType(8301);
			frameContainer.remove(panelSellList, false);
			GLinePanel panelSupplyList = (GLinePanel)uiHandler.getGWidgetByEventType(8401);
			frameContainer.remove(panelSupplyList, false);
			GLinePanel panelPurchaseList = (GLinePanel)uiHandler.getGWidgetByEventType(8501);
			frameContainer.remove(panelPurchaseList, false);
			GLinePanel panelShopList = (GLinePanel)uiHandler.getGWidgetByEventType(8701);
			frameContainer.remove(panelShopList, false);
			GContainer framePanel = null;
			boolean isInit = false;
			switch(tabEvent) {
			case 8203:
				frameContainer.add(panelBuyList);
				framePanel = panelBuyList;
				break;
			case 8204:
				if(panelSellList == null) {
					// load the tab's panel on first use and take over its widgets
					UIHandler xmlUI = UIHandler.createUIFromXML(83);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelSellList = (GLinePanel)uiHandler.getGWidgetByEventType(8301);
					isInit = true;
				}
				frameContainer.add(panelSellList);
				framePanel = panelSellList;
				break;
			case 8205:
				if(panelSupplyList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(84);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelSupplyList = (GLinePanel)uiHandler.getGWidgetByEventType(8401);
					isInit = true;
				}
				frameContainer.add(panelSupplyList);
				framePanel = panelSupplyList;
				break;
			case 8206:
				if(panelPurchaseList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(85);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelPurchaseList = (GLinePanel)uiHandler.getGWidgetByEventType(8501);
					isInit = true;
				}
				frameContainer.add(panelPurchaseList);
				framePanel = panelPurchaseList;
				break;
			case 8202:
				if(panelShopList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(87);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelShopList = (GLinePanel)uiHandler.getGWidgetByEventType(8701);
					isInit = true;
				}
				frameContainer.add(panelShopList);
				framePanel = panelShopList;
				break;
			default:
				break;
			}
			// The money and page children are registered again only for a panel that already
			// existed. Each tab panel has its own copies under the same event types, so this makes
			// those event types lead to the shown tab. A panel loaded just now had all its widgets
			// registered a moment ago.
			if(framePanel != null && !isInit) {
				GContainer moneyPanel = null;
				moneyPanel = (GContainer)framePanel.getJavaChildByEvent(8224);
				if(moneyPanel != null) {
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20001));
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20002));
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20003));
				}
				GContainer pagePanel = null;
				pagePanel = (GContainer)framePanel.getJavaChildByEvent(8225);
				if(pagePanel != null) {
					uiHandler.addEventGWidget(pagePanel.getJavaChildByEvent(97));
				}
			}
		}
	}
	
	/**
	 * Every refresh pass below works the same way. The window has a fixed number of rows, and row
	 * i shows entry i of the list. Rows past the end of the list get a null object and blank or
	 * hidden widgets, so nothing from a longer earlier list is left on screen.
	 */
	private static void updateDataToGoodsShop(UIHandler uiHandler, boolean isInit) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel gLabel = (GLabel)uiHandler.getGWidgetByEventType(8705);
					if(gLabel != null) {
						gLabel.setText(Goods.getShopSortObjText(goods.shopSortObj));
					}
					GWindow window = uiHandler.getGWindowByEventType(8707);
					if(window != null) {
						GContainer container;
						GLabel shopper;
						GLabel shopName;
						Model m;
						Vector shopList = goods.modelShopList;
						for(int i=0; i<window.getChildNum(); i++) {
							container = (GContainer)window.getJavaChild(i);
							if(container != null) {
								m=null;
								if(!Tool.isArrayIndexOutOfBounds(i, shopList)) {
									m = (Model) shopList.elementAt(i);
								}
								container.setObj(m);
								shopper = (GLabel)container.getJavaChildByEvent(8704);
								if(shopper != null) {
									shopper.setText(m != null ? m.getName() : "");
								}
								shopName = (GLabel)container.getJavaChildByEvent(8703);
								if(shopName != null) {
									shopName.setText(m != null ? m.shopName : "");
								}
							}
						}
						// The first row gets focus only when nothing has it yet. This keeps the
						// cursor where it was when the data is refreshed.
						if(window.focusWidget == null) window.setFirstFocus();
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception here is caught without a trace. A failure part way through leaves the
	 * remaining widgets as they were.
	 */
	private static void updateDataToGoodsBuy(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8209);
					if(label != null) label.setText(Goods.getGoodsTypeText(goods.findItemType));
					label = (GLabel)uiHandler.getGWidgetByEventType(8207);
					if(label != null) label.setText(Tool.isNullText(goods.findString) ? "按名字搜索" : goods.findString);
					label = (GLabel)uiHandler.getGWidgetByEventType(8211);
					if(label != null) label.setText(Goods.getGoodsLevelText((byte) goods.findItemLevel));
					label = (GLabel)uiHandler.getGWidgetByEventType(8213);
					if(label != null) label.setText(Define.getGradeString((byte) goods.findItemGrade, false));
					
					GWindow listWindow = uiHandler.getGWindowByEventType(8215);
					if(listWindow != null) {
						ShopItem item;
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						Vector itemList = goods.buyList;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								gIcon = (GIcon)container.getJavaChildByEvent(8217);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									// Stack counts show only above 1. The -1 passed for a single
									// item or an empty row hides the number.
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8218);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8219);
								if(gIcon != null) {
									// A price icon and its amount show only for a positive price.
									// A zero price leaves both blank.
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8220);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8221);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8222);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsSell(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject obj = uiHandler.getUIObject();
			if(obj != null) {
				Goods goods = obj.getGoods();
				if(goods != null) {
					Player player = obj.getPlayer();
					if(player != null) {
						GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8304);
						if(label != null) label.setText(goods.shopName);
						
						GWindow listWindow = uiHandler.getGWindowByEventType(8302);
						if(listWindow != null) {
							ShopItem item;
							GIcon icon;
							Vector itemList = goods.sellList;
							for(int i=0; i<listWindow.getChildNum(); i++) {
								icon = (GIcon)listWindow.getJavaChild(i);
								// The row widgets here are icons, not containers.
								// UITool.updateItemToGIcon fills them, so that routine must accept
								// a null item for empty rows.
								if(icon == null) return;
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								UITool.updateItemToGIcon(item, icon);
							}
						}
						UITool.updateDataToMyPlayerBag(uiHandler, player, 1);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsSupply(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8403);
					// findSupplyType must be a valid index into purchaseTypeText. Otherwise the
					// exception is swallowed and nothing after it is refreshed.
					if(label != null) label.setText(Goods.purchaseTypeText[goods.findSupplyType]);
					label = (GLabel)uiHandler.getGWidgetByEventType(8405);
					if(label != null) label.setText(goods.supplyBagItem != null ? goods.supplyBagItem.name : "可供应列表");
					GWindow listWindow = uiHandler.getGWindowByEventType(8406);
					if(listWindow != null) {
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						
						if(listWindow.focusWidget == null) listWindow.setFirstFocus();
						Vector itemList = goods.supplyList;
						ShopItem item;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8408);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8409);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8410);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8411);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8412);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8413);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsPurchase(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8503);
					// findPurchaseType must be a valid index into purchaseTypeText, the same rule
					// as for the supply tab.
					if(label != null) label.setText(Goods.purchaseTypeText[goods.findPurchaseType]);
					GWindow listWindow = uiHandler.getGWindowByEventType(8505);
					if(listWindow != null) {
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						
						Vector itemList = goods.purchaseList;
						Item item;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (Item)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8507);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8508);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								// Label 25020 shows only on rows that hold an item.
								gLabel = (GLabel)container.getJavaChildByEvent(25020);
								if(gLabel != null) {
									gLabel.setShow(item != null);
								}
							}
						}
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	/**
	 * Opens a shop's inner window with paging on the client side. The number of rows per page
	 * equals the number of rows in the window. For example, a 6-row window with 14 shop items
	 * gives pages of 6, 6 and 2. If window 8803 is missing, the handler is never shown or added.
	 */
	public static void createGoodShopInside(Goods goods, UIHandler parentUI, int id, int index) {
		if(goods != null) {
			UIHandler	uiHandler	= UIHandler.createUIFromXML(88);
			UIObject	uiObj		= UIObject.getUIObj(uiHandler);
			// Stored so the refresh can compare id with the local player's id.
			uiObj.intValue1	= id;
			uiObj.intValue2	= index;
			uiObj.setGoods(goods);
			uiObj.setPageClientData(true);
			GWindow listWindow = (GWindow)uiHandler.getGWidgetByEventType(8803);
			if(listWindow != null) {
				uiObj.setPageDisplayNum(listWindow.getChildNum());
				uiObj.setPageObjList(goods.shopItemList);
				uiObj.getFirstPageData();
				// Integer division happens before the multiply. A screen width of 241 gives 241/3
				// = 80, then 160.
				uiHandler.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				uiHandler.setDefaultListener();
				uiHandler.show();
				UIHandler.addUI(uiHandler);
			}
		}
	}
	
	public static void updateDataToGoodShopInside(UIHandler uiHandler) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel gLbl = (GLabel)uiHandler.getGWidgetByEventType(8801);
					if(gLbl != null) {
						gLbl.setText(goods.shopName);
					}
					GLabel gLblUse = (GLabel)uiHandler.getGWidgetByEventType(8802);
					if(gLblUse != null) {
						// Label 8802 shows only when the shop's id is not the local player's id.
						gLblUse.setShow(uiObj.intValue1 != GameWorld.myPlayer.getId());
					}
					GWindow listWindow = uiHandler.getGWindowByEventType(8803);
					if(listWindow != null) {
						if(listWindow.focusWidget == null) listWindow.setFirstFocus();
						// Only the current page is read here, not the whole shop list. Row i
						// therefore maps to entry i of that page.
						Vector itemList = uiObj.getCurObjList();
						int size = listWindow.getChildNum();
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						ShopItem item;
						for(int i=0; i<size; i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8805);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8806);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8807);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8808);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8809);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8810);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						// The focused row's object goes to the info panel and is null on an empty
						// row. If no row has focus, this line throws. The catch then skips the
						// money update.
						UIHandler.updateDataToShopItemInfo(uiHandler, "", (Item)listWindow.focusWidget.getObj());
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides 1403 and puts the cursor on the first row of list 1404 before showing the window.
	 */
	public static void createFirstLoginUI() {
		UIHandler uiHandler = UIHandler.createUIFromXML(14);
		GWidget gw = uiHandler.getGWidgetByEventType(1403);
		if(gw != null) {
			gw.setShow(false);
		}
		uiHandler.setDefaultListener();
		GWindow listWindow = uiHandler.getGWindowByEventType(1404);
		if(listWindow != null) {
			listWindow.setFirstFocus();
		}
		uiHandler.show();
		UIHandler.addUI(uiHandler);
	}
	
	/**
	 * Builds two sample characters for the tourist screen, one with sex 0 and one with sex 1, each
	 * with a random job. They go into the UI object in that order.
	 */
	public static void createTouristUI() {
		byte jobM = (byte) Tool.rand(1, 3);
		byte jobJ = (byte) Tool.rand(1, 3);
		ListPlayer pM = new ListPlayer();
		pM.setSex((byte) 0);
		pM.setJob(jobM);
		// The model follows the job, so setJob must run before this call.
		pM.setModelByJob();
		pM.setName("无名"+Define.getJobString(pM.getJob()));
		// The bag is built from the player and then attached back to it. The player has to be
		// fully set up before the bag is made.
		PlayerBag bagM = new PlayerBag(pM);
		pM.setBag(bagM);
		ListPlayer pJ = new ListPlayer();
		pJ.setSex((byte) 1);
		pJ.setJob(jobJ);
		pJ.setModelByJob();
		pJ.setName("无名"+Define.getJobString(pJ.getJob()));
		PlayerBag bagJ = new PlayerBag(pJ);
		pJ.setBag(bagJ);
		Vector objList = new Vector();
		objList.addElement(pM);
		objList.addElement(pJ);
		UIHandler uiHandler = UIHandler.createUIFromXML(59);
		UIObject uiObj = UIObject.getUIObj(uiHandler);
		uiObj.object = objList;
		
		/** 填充数据 **/
		updateDataToTouristUI(uiHandler);
		
		uiHandler.setDefaultListener();
		uiHandler.show();
		UIHandler.addUI(uiHandler);
	}

   public static void updateDataToTouristUI(UIHandler uiHandler) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Vector objList = (Vector)uiObj.object;
               if(objList != null) {
                  GWindow listWindow = uiHandler.getGWindowByEventType(5901);
                  if(listWindow != null) {
                     if(listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                     }

                     // The i-th child container shows the i-th entry of the list.
                     for(int i = 0; i < listWindow.getChildNum(); ++i) {
                        GContainer container = (GContainer)listWindow.getJavaChild(i);
                        if(container != null) {
                           ListPlayer listPlayer = (ListPlayer)objList.elementAt(i);
                           if(listPlayer != null) {
                              container.setObj(listPlayer);
                              // Style data and the world sprite are refreshed before the sprite is
                              // taken, so the icon gets the refreshed look.
                              listPlayer.setStyleDataToIcon();
                              listPlayer.refreshWorldSprite();
                              GGameIcon gameIcon = (GGameIcon)container.getJavaChildByEvent(5903);
                              if(gameIcon != null) {
                                 gameIcon.setSprite(GameSprite.cloneSprite(listPlayer.getPlayerSprite()));
                              }

                              GLabel label = (GLabel)container.getJavaChildByEvent(5904);
                              if(label != null) {
                                 label.setText(listPlayer.getName());
                              }
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createUCAndroidPayInfoUI(PayInfo payInfo) {
      if(payInfo != null) {
         Vector menuList = new Vector<Object>();
         Vector eventList = new Vector<Object>();
         Tool.addChoiceMenu(menuList, "充值", eventList, 21043);
         Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
         createAreaMessageWin(payInfo.getPayListInfo(), Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte)61, (UIHandler)null);
      }

   }

   public static void createPayInfoListUI() {
      // Tourists get no pay list at all.
      if(!GameWorld.checkTourist()) {
         PayInfo payInfo = PayInfo.getOnlyInstance();
         if(payInfo == null) {
            alertMessage("充值功能出错!");
         } else {
            boolean isUCAndroid = true;
            if(isUCAndroid) {
               createUCAndroidPayInfoUI(payInfo);
            } else {
               UIHandler xmlUI = createUIFromXML(81);
               UIObject.getUIObj(xmlUI).setPayInfo(payInfo);
               updateDataToPayInfoListUI(xmlUI, true);
               xmlUI.setDefaultListener();
               xmlUI.show();
               addUI(xmlUI);
            }
         }
      }
   }

   public static void updateDataToPayInfoListUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            // Money is refreshed on every call. The bill list is built only when isInit is true.
            UITool.updateDataToPlayerMoney(uiHandler);
            if(isInit) {
               PayInfo payInfo = uiHandler.getUIObject().getPayInfo();
               if(payInfo != null) {
                  GWindow listWindow = uiHandler.getGWindowByEventType(8101);
                  if(listWindow != null) {
                     listWindow.takeAway();
                     GContainer libContainer = (GContainer)uiHandler.getGWidgetByEventType(8102);
                     if(libContainer != null) {
                        Vector payList = payInfo.getBillList();
                        // One row is cloned from template 8102 for each non-null bill entry. With
                        // an empty or null list, nothing is added and focus is left unchanged.
                        if(payList != null && payList.size() > 0) {
                           for(int i = 0; i < payList.size(); ++i) {
                              PayInfo object = (PayInfo)payList.elementAt(i);
                              if(object != null) {
                                 GContainer container = (GContainer)libContainer.getClone();
                                 container.setObj(object);
                                 GLabel label = (GLabel)container.getJavaChildByEvent(8103);
                                 if(label != null) {
                                    label.setText(object.getTitle());
                                 }

                                 GWidget gwidget = container.getJavaChildByEvent(8104);
                                 if(gwidget != null) {
                                    String info = object.getInfo();
                                    // The info slot may be a label or a text area in the layout.
                                    // Any other widget type gets no text.
                                    if(gwidget instanceof GLabel) {
                                       ((GLabel)gwidget).setText(info);
                                    } else if(gwidget instanceof GTextArea) {
                                       ((GTextArea)gwidget).setText(info);
                                    }
                                 }

                                 listWindow.add(container);
                              }
                           }

                           if(listWindow.focusWidget == null) {
                              listWindow.setFirstFocus();
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Returns null and builds nothing when there is no current player.
    */
   public static UIHandler createBagOperateUI(byte subType, UIHandler parentUI, Object paramObj) {
      Player myPlayer = GameWorld.myPlayer;
      UIHandler xmlUI;
      if(myPlayer == null) {
         xmlUI = null;
      } else {
         xmlUI = createUIFromXML(48);
         xmlUI.setSubType(subType);
         xmlUI.setParent(parentUI);
         UIObject uiObj = UIObject.getUIObj(xmlUI);
         uiObj.setPlayer(myPlayer);
         if(subType == 1) {
            // Status is cleared across the bag first, so only the items currently passed in end up
            // marked as mail-selected.
            PlayerBag.clearBagAllItemStatus(myPlayer, 1);
            if(paramObj != null) {
               Item[] attachItem = (Item[])paramObj;

               // A null array or null entries are skipped. Each item's slotPos indexes the
               // player's bag.
               for(int i = 0; attachItem != null && i < attachItem.length; ++i) {
                  Item item = attachItem[i];
                  if(item != null) {
                     myPlayer.bag.getItem(item.slotPos).setMailSelect(true);
                  }
               }
            }
         }

         xmlUI.setDefaultListener();
         xmlUI.show();
         updateDataToBagOperateUI(xmlUI, true);
         addUI(xmlUI);
      }

      return xmlUI;
   }

   public static void updateDataToBagOperateUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Player player = uiObj.getPlayer();
               if(player != null) {
                  GWindow bagWindow = uiHandler.getGWindowByEventType(2643);
                  if(bagWindow != null) {
                     if(bagWindow.focusWidget == null) {
                        bagWindow.setFirstFocus();
                     }

                     if(isInit) {
                        if(uiHandler.getSubType() == 1) {
                           // Subtype 1 fills the bag view with mode 2. All other subtypes use the
                           // plain fill.
                           UITool.updateDataToMyPlayerBag(uiHandler, player, 2);
                        } else {
                           UITool.updateDataToMyPlayerBag(uiHandler, player);
                        }
                     }

                     // Item description follows the focused bag slot. An empty slot clears the
                     // text area.
                     Item item = (Item)bagWindow.focusWidget.getObj();
                     GTextArea textArea = (GTextArea)uiHandler.getGWidgetByEventType(4802);
                     if(textArea != null) {
                        textArea.setText(item != null?item.getDesc(player, textArea.getW() - 14, true):"");
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createStorageUI(byte subType, Player player) {
      if(player != null && player.bag != null) {
         UIHandler xmlUI = createUIFromXML(69);
         xmlUI.setSubType(subType);
         UIObject uiObj = UIObject.getUIObj(xmlUI);
         uiObj.setPlayer(player);
         // The country always comes from GameWorld.myPlayer, not from the player passed in.
         Country country = new Country(GameWorld.myPlayer.getCountryId());
         uiObj.setCountry(country);
         GLabel titleLabel = (GLabel)xmlUI.getGWidgetByEventType(6903);
         if(titleLabel == null) {
            alertMessage("仓库标题不存在!");
         } else {
            // A failed personal storage request alerts the user. A failed country request returns
            // silently. In both cases the window is built but never shown or registered.
            if(subType == 0) {
               if(!GameWorld.doStorageListAction(player)) {
                  alertMessage("打开仓库失败!");
                  return;
               }

               titleLabel.setText("个人仓库");
            } else if(subType == 1) {
               if(!country.doCountryStorageList(false)) {
                  return;
               }

               titleLabel.setText("国家仓库");
            } else if(subType == 2) {
               if(!country.doCountryStorageList(true)) {
                  return;
               }

               titleLabel.setText("国家福利");
            }

            xmlUI.setDefaultListener();
            xmlUI.show();
            // Suit data for all bag equipment is requested before the storage view is filled.
            GameWorld.doItemGetSuit(player.getBagAllEquip());
            updateDataToStorageUI(xmlUI, true);
            addUI(xmlUI);
         }
      }

   }

   public static void updateDataToStorageUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            int subType = uiHandler.getSubType();
            UIObject uiObj = (UIObject)uiHandler.getObj();
            if(uiObj != null) {
               Player player = uiObj.getPlayer();
               if(player != null) {
                  Country country = uiObj.getCountry();
                  if(country != null) {
                     GWindow storageWindow = (GWindow)uiHandler.getGWidgetByEventType(6901);
                     if(storageWindow != null) {
                        for(int pos = 0; pos < storageWindow.getChildNum(); ++pos) {
                           GIcon icon = (GIcon)storageWindow.getJavaChild(pos);
                           boolean isValid = false;
                           Item item = null;
                           // Any subType other than 0, 1 or 2 leaves item null and isValid false,
                           // so every slot is drawn empty and masked.
                           if(subType == 0) {
                              // Personal storage shares the player's bag. Slot pos of the storage
                              // window maps to bag index pos + 102, so pos 0 is bag index 102 and
                              // pos 5 is bag index 107. Country storage (subType 1 or 2) uses pos
                              // directly.
                              int index = pos + 102;
                              isValid = player.bag.isValidStoragePos(index);
                              item = player.bag.getItem(index);
                           } else if(subType == 1 || subType == 2) {
                              isValid = country.isValidStoragePos(pos);
                              item = country.getStoreItem(pos);
                           }

                           UITool.updateItemToGIcon(item, icon);
                           // The mask is applied after the item is drawn, so a position the
                           // storage does not allow is covered even when it holds an item.
                           if(!isValid) {
                              icon.setMask(true);
                           }
                        }

                        if(isInit) {
                           storageWindow.setFirstFocus();
                        }

                        // The player's own bag view is redrawn on every refresh, not only on init.
                        UITool.updateDataToMyPlayerBag(uiHandler, uiObj.getPlayer());
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createServerListUI() {
      if(ServerInfo.gameAreaList != null && ServerInfo.gameAreaList.size() > 0) {
         UIHandler xmlUI = createUIFromXML(12);
         xmlUI.setDefaultListener();
         xmlUI.show();
         GLabel label = (GLabel)xmlUI.getGWidgetByEventType(1201);
         if(label != null) {
            label.setText(ServerInfo.getLastLoginName());
         }

         // show() has already run above, but the window is registered with addUI only when the
         // list could be built.
         if(updateDataToServerListUI(xmlUI, true)) {
            addUI(xmlUI);
         }
      } else {
         alertMessage("\u6e29\u99a8\u63d0\u793a", "\u6ca1\u6709\u670d\u52a1\u5668\u5217\u8868\u53ef\u4ee5\u8fdb\u5165!", (byte)5, true);
      }

   }

   public static boolean updateDataToServerListUI(UIHandler uiHandler, boolean isInit) {
      boolean result = false;

      try {
         Vector areaList = ServerInfo.gameAreaList;
         GWindow listWindow = uiHandler.getGWindowByEventType(1202);
         if(listWindow != null) {
            Vector lineList;
            // On first build the first area becomes the selected one. This relies on gameAreaList
            // being non-empty, which createServerListUI checks. With an empty list, elementAt
            // throws, the catch swallows it, and the method returns false.
            if(isInit && listWindow.getObj() == null) {
               listWindow.setObj(areaList.elementAt(0));
            }

            GContainer areaLib = (GContainer)uiHandler.getGWidgetByEventType(1203);
            if(areaLib != null) {
               GContainer lineLib = (GContainer)uiHandler.getGWidgetByEventType(1207);
               if(lineLib != null) {
                  // The scroll position is read before the list is cleared and rebuilt. On a
                  // refresh (isInit false) it is reapplied as a negative child offset, so a scroll
                  // position of 40 becomes setChildrenOffset(0, -40) and the user keeps their
                  // place.
                  int oldScrollPos = 0;
                  if(listWindow.getScrollBar() != null) {
                     oldScrollPos = listWindow.getScrollBar().getScrollPos();
                  }

                  listWindow.clear();

                  for(int i = 0; i < areaList.size(); ++i) {
                     ServerInfo areaServer = (ServerInfo)areaList.elementAt(i);
                     if(areaServer != null) {
                        GContainer areaGContainer = (GContainer)areaLib.getClone();
                        areaGContainer.setObj(areaServer);
                        GLabel label = (GLabel)areaGContainer.getJavaChildByEvent(1204);
                        if(label != null) {
                           label.setText((new StringBuilder(String.valueOf(areaServer.name))).append(areaServer.getTag()).toString());
                        }

                        GLabel label1 = (GLabel)areaGContainer.getJavaChildByEvent(1205);
                        if(label1 != null) {
                           label1.setText((new StringBuilder(String.valueOf(areaServer.actorCount))).toString());
                        }

                        GLabel label2 = (GLabel)areaGContainer.getJavaChildByEvent(1206);
                        if(label2 != null) {
                           label2.setText(areaServer.getStatus());
                        }

                        listWindow.add(areaGContainer);
                        // the selected area also lists its lines below it
                        if(areaServer.equal(listWindow.getObj())) {
                           // Only the area equal to the stored selection gets focus. Its line rows
                           // are added straight after it, so they appear beneath that area.
                           listWindow.setFocus(areaGContainer);
                           // A single-line area shows no line rows, even when selected.
                           if(!areaServer.isSingleLineArea()) {
                              lineList = areaServer.getLineList();
                              if(lineList != null && lineList.size() > 0) {
                                 for(int j = 0; j < lineList.size(); ++j) {
                                    ServerInfo lineServer = (ServerInfo)lineList.elementAt(j);
                                    if(lineServer != null) {
                                       GContainer lineGContainer = (GContainer)lineLib.getClone();
                                       lineGContainer.setObj(lineServer);
                                       GLabel label3 = (GLabel)lineGContainer.getJavaChildByEvent(1208);
                                       if(label3 != null) {
                                          label3.setText(lineServer.name);
                                       }

                                       GLabel label4 = (GLabel)lineGContainer.getJavaChildByEvent(1209);
                                       if(label4 != null) {
                                          label4.setText(lineServer.getStatus());
                                       }

                                       listWindow.add(lineGContainer);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // If no area matched the stored selection, focus falls back to the window's
                  // current focusIndex.
                  if(listWindow.focusWidget == null) {
                     listWindow.setFocus(listWindow.focusIndex);
                  }

                  uiHandler.show();
                  if(!isInit) {
                     listWindow.setChildrenOffset(0, -oldScrollPos);
                  }

                  // True is returned only after the whole list was rebuilt. createServerListUI
                  // registers the window only in that case.
                  result = true;
               }
            }
         }
      } catch (Exception e) {
      }

      return result;
   }

   public static void createAchieveManageUI() {
      Achieve achieve = Achieve.doAchieveManageMsg();
      if(achieve == null) {
         alertMessage("无法获取称号管理数据!");
      } else {
         UIHandler xmlUI = createUIFromXML(57);
         UIObject.getUIObj(xmlUI).setAchieve(achieve);
         xmlUI.setDefaultListener();
         xmlUI.show();
         updateDataToAchieveManageUI(xmlUI);
         addUI(xmlUI);
      }
   }

   public static void updateDataToAchieveManageUI(UIHandler uiHandler) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Achieve achieve = uiObj.getAchieve();
               if(achieve != null) {
                  GLabel label = (GLabel)uiHandler.getGWidgetByEventType(5701);
                  if(label != null) {
                     label.setText((new StringBuilder(String.valueOf(achieve.getNowPoint()))).toString());
                  }

                  GLabel label1 = (GLabel)uiHandler.getGWidgetByEventType(5702);
                  if(label1 != null) {
                     label1.setText(achieve.getNowRankStr());
                  }

                  GLabel label2 = (GLabel)uiHandler.getGWidgetByEventType(5703);
                  if(label2 != null) {
                     label2.setText((new StringBuilder(String.valueOf(achieve.getNowCount()))).toString());
                  }

                  GLabel label3 = (GLabel)uiHandler.getGWidgetByEventType(5704);
                  if(label3 != null) {
                     label3.setText(achieve.getNowTitle());
                  }

                  GTextArea textArea = (GTextArea)uiHandler.getGWidgetByEventType(5705);
                  if(textArea != null) {
                     String desc = achieve.getDesc();
                     // A null or empty description shows the fallback text instead of the bonus
                     // text.
                     textArea.setText(Tool.isNullText(desc)?"当前没有使用称号":"称号加成：\n" + desc + "你可以换一个称号试试。");
                  }

                  GWindow typeWindow = uiHandler.getGWindowByEventType(5706);
                  if(typeWindow != null) {
                     if(typeWindow.focusWidget == null) {
                        typeWindow.setFirstFocus();
                     }

                     for(int i = 0; i < typeWindow.getChildNum(); ++i) {
                        GContainer container = (GContainer)typeWindow.getJavaChild(i);
                        // Each type row carries its achieve type as an Integer, for listeners to
                        // read back.
                        container.setObj(Integer.valueOf(Achieve.getAchieveType(i)));
                        GLabel label4 = (GLabel)container.getJavaChildByEvent(5709);
                        if(label4 != null) {
                           label4.setText(Achieve.getAchieveTypeText(i));
                        }

                        GLabel label5 = (GLabel)container.getJavaChildByEvent(5710);
                        if(label5 != null) {
                           label5.setText(achieve.getTypeInfo(i));
                        }

                        // The two icons are exclusive. Icon 5712 shows the count of new
                        // achievements when there are any, and icon 5711 shows only when the count
                        // is 0.
                        int achieveNum = achieve.getNewAchieveNum(i);
                        GIcon icon = (GIcon)container.getJavaChildByEvent(5712);
                        if(icon != null) {
                           if(achieveNum == 0) {
                              icon.setShow(false);
                           } else {
                              icon.setShow(true);
                              icon.setNumber(achieveNum);
                           }
                        }

                        icon = (GIcon)container.getJavaChildByEvent(5711);
                        if(icon != null) {
                           icon.setShow(achieveNum == 0);
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createAchieveListUI(Achieve achieve, UIHandler parentUI) {
      if(achieve != null) {
         UIHandler xmlUI = createUIFromXML(58);
         xmlUI.setParent(parentUI);
         UIObject uiObj = UIObject.getUIObj(xmlUI).setAchieve(achieve);
         uiObj.intValue1 = 1;
         uiObj.intValue2 = 0;
         xmlUI.setDefaultListener();
         xmlUI.show();
         GWindow tabWindow = xmlUI.getGWindowByEventType(5801);
         if(tabWindow != null) {
            tabWindow.setFocus(achieve.getAchieveTabTypeEvent());
            GWindow listWindow = xmlUI.getGWindowByEventType(5806);
            if(listWindow != null) {
               // Page size for every tab is the number of row containers in the list window. With
               // 6 rows, each page holds 6 achievements.
               int pageNum = listWindow.getChildNum();

               // Each tab gets its own paged data, keyed by the tab type derived from the tab's
               // event type.
               for(int i = 0; i < tabWindow.getChildNum(); ++i) {
                  int tabType = Achieve.getTabTypeByTabEvent(tabWindow.getJavaChild(i).getEventType());
                  uiObj.initMultiplePage(tabType, pageNum, 0, null);
               }

               updateDataToAchieveListUI(xmlUI, (Vector)null, true);
               addUI(xmlUI);
            }
         }
      }

   }

   /**
    * With isInit true, objList is ignored. Otherwise objList holds the achievements of the current
    * page, in row order.
    */
   public static void updateDataToAchieveListUI(UIHandler uiHandler, Vector objList, boolean isInit) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               GWindow tabWindow = uiHandler.getGWindowByEventType(5801);
               if(tabWindow != null) {
                  if(tabWindow.focusWidget == null) {
                     tabWindow.setFirstFocus();
                  }

                  // The active tab type comes from the focused tab, which is why focus is forced
                  // onto a tab first.
                  int tabType = Achieve.getTabTypeByTabEvent(tabWindow.focusWidget.getEventType());
                  GWindow listWindow = uiHandler.getGWindowByEventType(5806);
                  if(listWindow != null) {
                     if(listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                     }

                     // On init this only records the current tab and asks for its page data. Rows
                     // are filled when this is called again with isInit false and a list.
                     if(isInit) {
                        uiObj.intValue1 = tabType;
                        uiObj.getMultipleData(tabType);
                     } else {
                        // Every row of the list window is rewritten. Rows past the end of objList
                        // get null and are blanked. With 4 rows and 2 achievements, rows 2 and 3
                        // are cleared and their icons hidden.
                        for(int i = 0; i < listWindow.getChildNum(); ++i) {
                           Achieve libAchieve = null;
                           if(!Tool.isArrayIndexOutOfBounds(i, objList)) {
                              libAchieve = (Achieve)objList.elementAt(i);
                           }

                           GContainer container = (GContainer)listWindow.getJavaChild(i);
                           container.setObj(libAchieve);
                           GLabel label = (GLabel)container.getJavaChildByEvent(5808);
                           if(label != null) {
                              label.setText(libAchieve != null?libAchieve.getName():"");
                           }

                           GLabel label1 = (GLabel)container.getJavaChildByEvent(5809);
                           if(label1 != null) {
                              label1.setPowerText(libAchieve != null?libAchieve.getSimpleDesc():"");
                           }

                           GLabel label2 = (GLabel)container.getJavaChildByEvent(5810);
                           if(label2 != null) {
                              label2.setShow(libAchieve != null && libAchieve.isDone());
                           }

                           GIcon icon = (GIcon)container.getJavaChildByEvent(5811);
                           if(icon != null) {
                              icon.setShow(libAchieve != null && libAchieve.isFinish());
                              if(libAchieve != null) {
                                 icon.setNumber(libAchieve.getPoint());
                              }
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * The player list is stored as the UI object and the window is filled before it is shown.
    */
   public static void createSeeTeamUI(Vector playerList) {
      UIHandler xmlUI = createUIFromXML(39);
      UIObject uiObj = UIObject.getUIObj(xmlUI);
      uiObj.object = playerList;
      xmlUI.setDefaultListener();
      updateSeeTeamUI(xmlUI);
      xmlUI.show();
      addUI(xmlUI);
   }
	
	//查看队伍
	public static void updateSeeTeamUI(UIHandler uiHandler) {
		if (uiHandler != null) {
			try {
			
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					Vector playerList = (Vector) uiObj.object;
					if (playerList != null && playerList.size() > 0) {
						
						GWindow listWindow = uiHandler.getGWindowByEventType(3901);
						if (listWindow != null) {
							listWindow.takeAway();
							
							GContainer libContainer = (GContainer) uiHandler.getGWidgetByEventType(3902);
							if (libContainer != null) {
								for (int i = 0; i < playerList.size(); i++) {
									Model player = null;
									if (!Tool.isArrayIndexOutOfBounds(i, playerList)) {
										player = (Model) playerList.elementAt(i);
									}
									GContainer container = (GContainer) libContainer.getClone();
									container.setObj(player);
									
									updateDataToModelInfo(container, player, 3);
									
									listWindow.add(container);
								}
							}
						}
					}
				}
			
			} catch (Exception e) {
			}
		}
	}
	
	public static boolean isShowItemIcon(Item item) {
		return item != null || !isKey;
	}
	
	
	public static void updateDataToModelInfo(GContainer container, Model model) {
		updateDataToModelInfo(container, model, -1);
	}
	
	//根据type决定显示哪些信息和操作菜单
	public static void updateDataToModelInfo(GContainer container, Model model, int type) {
		if (container != null) {
			Player myPlayer = GameWorld.myPlayer;
			
			ListPlayer listPlayer = null;
			if (model instanceof ListPlayer) {
				listPlayer = (ListPlayer) model;
			}
			
			Mercenary mercenary = null;
			// A MapArmy is held here as a Mercenary. Types 7 and 8 cast it back to MapArmy to read
			// its cooldown, so those types expect a MapArmy model.
			if (model instanceof Mercenary || model instanceof MapArmy) {
				mercenary = (Mercenary) model;
			}
			
			MyPet myPet = null;
			if (model instanceof MyPet) {
				myPet = (MyPet) model;
			}
			
			//头像
			GGameIcon gameIcon = (GGameIcon) container.getJavaChildByEvent(20100);
			if (gameIcon != null) {
				if (model != null) {
					gameIcon.setSprite(GameSprite.cloneSprite(model.getPlayerSprite()));
				}
				gameIcon.setShow(model != null);
			}
			
			//称号
			GLabel label = (GLabel) container.getJavaChildByEvent(20125);
			if (label != null) {
				label.setText(model != null ? model.getTitle() : "");
			}
			
			//名字
			GLabel label1 = (GLabel) container.getJavaChildByEvent(20101);
			if (label1 != null) {
				String name = (model != null ? model.getName() : "");
				
				//根据宠物品质显示名字颜色
				label1.setPowerText(
						myPet != null 
						? PowerString.makeColorString(
								name, 
								Define.getGradeColor(myPet.grade)
								) 
						: name);
			}
			
			String level = "";
			String job = "";
			if (model != null) {
				level = model.getLevel() + "级";
				job = Define.getJobString(model.getJob());
			}
			
			//等级
			GLabel label2 = (GLabel) container.getJavaChildByEvent(20102);
			if (label2 != null) {
				label2.setText(level);
			}
			
			//职业
			GLabel label3 = (GLabel) container.getJavaChildByEvent(20103);
			if (label3 != null) {
				label3.setText(job);
			}
			
			//等级职业
			GLabel label4 = (GLabel) container.getJavaChildByEvent(20104);
			if (label4 != null) {
				label4.setText(level + "" + job);
			}
			
			//进度条
			GGameBar gameBar = (GGameBar) container.getJavaChildByEvent(20113);
			if (gameBar != null) {
				if (model != null) {
					// The first argument is the maximum and the second the current value, matching
					// the "get(2)/get(18)" text below. For example, get(2)=30 and get(18)=120
					// shows 30/120.
					gameBar.setValue(model.get(18), model.get(2));
				}
				gameBar.setShow(model != null);
			}
			
			//进度条数值
			GLabel label5 = (GLabel) container.getJavaChildByEvent(20112);
			if (label5 != null) {
				if (model != null) {
					label5.setText(model.get(2) + "/" + model.get(18));
				}
				label5.setShow(model != null);
			}
			
			if (type == 0 || type == 1) {
				GLabel label6 = (GLabel) container.getJavaChildByEvent(25105);
				if (label6 != null) {
					label6.setShow(model != null);
				}
			}
			
			//职位
			GLabel label6 = (GLabel) container.getJavaChildByEvent(20105);
			if (label6 != null) {
				String typeStr = "";
				if (model != null) {
					if (type == 2 || type == 1 || type == 3) {
						if (model.getType() == 5) {
							typeStr = "侍卫";
						} else if (model.getType() == 3) {
							if (model.isLeader()) {
								typeStr = "队长";
							} else if (model.isMember()) {
								typeStr = "队员";
							}
						}
					} else if (type == 0) {
						typeStr = model.getModelString();
					}
				}
				label6.setText(typeStr);
			}
			
			//队旗
			GWindow window = (GWindow) container.getJavaChildByEvent(20106);
			if (window != null) {
				if (type == 1) {
					for (int i = 0; i < window.getChildNum(); i ++) {
						GIcon icon = (GIcon) window.getJavaChild(i);
						if (icon != null) {
							// The first teamNum icons get index 0 and the rest index 1. For
							// example, teamNum 2 with 5 icons gives 0,0,1,1,1. A model that is not
							// a ListPlayer gets 1 on every icon.
							if (listPlayer != null && i < listPlayer.teamNum) {
								icon.setIconIndex(0);
							} else {
								icon.setIconIndex(1);
							}
						}
					}
				}
				// Flags stay visible only for type 1. Other types hide the window even when a
				// model is present.
				window.setShow(model != null && type == 1);
			}
			
			//是否正在出战
			boolean isFight = false;
			if (model instanceof Mercenary) {
				isFight = ((Mercenary)model).isFight();
			} else if (model instanceof MyPet) {
				isFight = ((MyPet)model).isFight();
			}
			
			GLabel label7 = (GLabel) container.getJavaChildByEvent(25201);
			if (label7 != null) {
				label7.setShow(myPet != null);
			}
			
			GLabel label8 = (GLabel) container.getJavaChildByEvent(25210);
			if (label8 != null) {
				label8.setShow(myPet != null);
			}
			
			//正在出战
			GLabel label9 = (GLabel) container.getJavaChildByEvent(20114);
			if (label9 != null) {
				label9.setShow(isFight);
			}
			
			if (type == 4 || type == 6 || type == 8 || type == 7) {
				//雇佣兵战斗类型
				GLabel label10 = (GLabel) container.getJavaChildByEvent(20115);
				if (label10 != null) {
					label10.setText(mercenary != null ? Define.getMercenaryFightString(mercenary.monstertype) : "");
				}
				
				//雇佣兵冷却时间
				GLabel label11 = (GLabel) container.getJavaChildByEvent(20116);
				if (label11 != null) {
					switch (type) {
					case 4:
						label11.setText(mercenary != null ? mercenary.getCoolDownTime(false) : "");
						break;
					case 6:
						label11.setText(mercenary != null ? mercenary.getCoolDownTime(true) : "");
						break;
					case 7:
					case 8:
						label11.setText(mercenary != null ? ((MapArmy)mercenary).getCoolDownTime() : "");
						break;
					}
				}
				
				//雇佣兵忠诚度
				GGameBar gameBar1 = (GGameBar) container.getJavaChildByEvent(20117);
				if (gameBar1 != null) {
					gameBar1.setShow(true);
					if (mercenary != null) {
						// Loyalty is drawn out of a fixed 100. For example, strength 75 fills
						// three quarters of the bar.
						gameBar1.setValue(100, mercenary.strength);
					} else {
						gameBar1.setShow(false);
					}
				}
				
				//雇佣兵费用
				GContainer libContainer = (GContainer) container.getJavaChildByEvent(20118);
				if (libContainer != null) {
					libContainer.setShow(true);
					// Type 8 never shows the fee. Type 4 fills it but hides it just below, so only
					// types 6 and 7 leave it visible.
					if (mercenary != null && type != 8) {
						setMoneyChangeGWidget(new int[] {
								mercenary.money1, mercenary.money2, mercenary.money3,
								}, libContainer, false);
					} else {
						libContainer.setShow(false);
					}
				}
				
				if (type == 4 && libContainer != null) {
					libContainer.setShow(false);
				}
				
			}
			
			//操作菜单
			GContainer libContainer = (GContainer) container.getJavaChildByEvent(20108);
			if (libContainer != null) {
				// All three menu entries are made visible first because types 2, 6 and 7 hide some
				// of them. A container filled earlier with one of those types would otherwise keep
				// them hidden.
				libContainer.setShow(model != null);
				if (model != null) {
					GLabel menu1 = (GLabel) libContainer.getJavaChild(0);
					GLabel menu2 = (GLabel) libContainer.getJavaChild(1);
					GLabel menu3 = (GLabel) libContainer.getJavaChild(2);
					if (menu1 != null) {menu1.setShow(true);}
					if (menu2 != null) {menu2.setShow(true);}
					if (menu3 != null) {menu3.setShow(true);}
					switch (type) {
					case 0:
						if (menu1 != null) {
							// A player already in a team gets "申请入队" (25102). Anyone else gets
							// "邀请组队" (25101).
							if (model.isInTeam()) {
								menu1.setText("申请入队");
								menu1.setEventType(25102);
							} else {
								menu1.setText("邀请组队");
								menu1.setEventType(25101);
							}
						}
						
						if (menu2 != null) {
							if (model.isBattleMode()) {
								menu2.setText("观战");
								menu2.setEventType(25104);
							} else {
								menu2.setText("决斗");
								menu2.setEventType(25103);
							}
						}
						
						if (menu3 != null) {
							menu3.setText("详细");
							menu3.setEventType(25105);
						}
						break;
						
					case 1:
						if (menu1 != null) {
							menu1.setText("申请入队");
							menu1.setEventType(25102);
						}
						
						if (menu2 != null) {
							
							if (model.isBattleMode()) {
								menu2.setText("观战");
								menu2.setEventType(25104);
							} else {
								menu2.setText("决斗");
								menu2.setEventType(25103);
							}
						}
						
						if (menu3 != null) {
							menu3.setText("详细");
							menu3.setEventType(25106);
						}
						break;
						
					case 2:
						// Type 2 reads GameWorld.myPlayer, so it needs a current player. Promote
						// and kick are shown only to a leader.
						boolean isLeader = myPlayer.isLeader();
						if (menu1 != null) {
							menu1.setShow(isLeader);
							menu1.setText("提升队长");
							menu1.setEventType(25107);
						}
						
						if (menu2 != null) {
							menu2.setShow(isLeader);
							menu2.setText("踢出队伍");
							menu2.setEventType(25108);
						}
						
						if (menu3 != null) {
							menu3.setText("详细");
							menu3.setEventType(25105);
						}
						break;
						
						//组队查看队伍信息
					case 3:
						
						if (menu1 != null) {
							menu1.setText("详细");
							menu1.setEventType(25105);
						}
						break;
						
					case 4://雇佣兵
						
						if (menu1 != null) {
							// Fighting toggles between rest and fight events. Type 8 uses its own
							// pair, 25215/25214, instead of 25203/25202.
							menu1.setText(isFight ? "休息" : "出战");
							menu1.setEventType(isFight ? 25203 : 25202);
						}
						
						if (menu2 != null) {
							menu2.setText("详细");
							menu2.setEventType(25204);
						}
						
						if (menu3 != null) {
							menu3.setText("解雇");
							menu3.setEventType(25205);
						}
						break;
						
					case 5:
						
						if (menu1 != null) {
							menu1.setText(isFight ? "休息" : "出战");
							menu1.setEventType(isFight ? 25203 : 25202);
						}
						
						if (menu2 != null) {
							menu2.setText("详细");
							menu2.setEventType(25204);
						}
						
						if (menu3 != null) {
							menu3.setText("逐出师门");
							menu3.setEventType(25209);
						}
						break;
						
					case 6:
						
						if (menu1 != null) {
							menu1.setShow(false);
						}
						
						if (menu2 != null) {
							menu2.setText("详细");
							menu2.setEventType(25204);
						}
						
						if (menu3 != null) {
							menu3.setText("雇佣");
							menu3.setEventType(25207);
						}
						break;
						
					case 7:
						if (menu1 != null) {
							menu1.setShow(false);
						}
						
						if (menu2 != null) {
							menu2.setText("详细");
							menu2.setEventType(25211);
						}
						
						if (menu3 != null) {
							menu3.setText("招募");
							menu3.setEventType(25212);
						}
						
						break;
					case 8:
						
						if (menu1 != null) {
							menu1.setText(isFight ? "休息" : "出战");
							menu1.setEventType(isFight ? 25215 : 25214);
						}
						
						if (menu2 != null) {
							menu2.setText("详细");
							menu2.setEventType(25211);
						}
						
						if (menu3 != null) {
							menu3.setText("解雇");
							menu3.setEventType(25213);
						}
						
						break;
					}
				}
				
			}
		}
	}
	
	/**
	 * Shows at most two amounts: the first positive entry and the next positive entry after it.
	 * Index 0 of moneyArray is always read, so the array needs at least one element.
	 */
	public static void setMoneyChangeGWidget(int[] moneyArray, GContainer container, boolean isMustShow) {
		if (moneyArray != null && container != null) {
			final int MONEY_ICON = 0; //钱图标的起始索引
			
			int firstIndex = 0;
			int secondIndex = moneyArray.length - 1;
			
			for (int i = 0; i < moneyArray.length; i ++) {
				if (moneyArray[i] > 0) {
					firstIndex = i;
					break;
				}
			}
			
			/************************************
			 * 显示逻辑：
			 * 取数组中从前到后两个大于0的值。
			 * 若第一个就是最后一位，则前者从第0位取，后者取最后一位
			 */
			if (firstIndex != secondIndex) {
				// For {0,5,3} firstIndex is 1 and secondIndex 2, showing 5 and 3 with icons 1 and
				// 2. For {4,0,9} they are 0 and 2. For {5,0,0} secondIndex stays 2, so the second
				// amount is 0 and hidden unless isMustShow.
				for (int i = firstIndex + 1; i < moneyArray.length; i ++) {
					if (moneyArray[i] > 0) {
						secondIndex = i;
						break;
					}
				}
			} else {
				// When only the last entry is positive, e.g. {0,0,7}, the first slot falls back to
				// index 0 (value 0, hidden unless isMustShow) and the second shows 7.
				firstIndex = 0;
			}
			
			int money1 = moneyArray[firstIndex];
			// Icon index equals array position, so the icon order must follow the money array
			// order.
			int moneyIcon1 = firstIndex + MONEY_ICON;
			
			int money2 = moneyArray[secondIndex];
			int moneyIcon2 = secondIndex + MONEY_ICON;
			
			
			GLabel label = (GLabel) container.getJavaChildByEvent(20119);
			GIcon icon = (GIcon) container.getJavaChildByEvent(20122);
			if (label != null || icon != null) {
				boolean z = money1 > 0 || isMustShow;
				label.setShow(z);
				icon.setShow(z);
				
				if (z) {
					label.setText(money1 + "");
					icon.setIconIndex(moneyIcon1);
				}
			}
			
			GLabel label1 = (GLabel) container.getJavaChildByEvent(20120);
			GIcon icon1 = (GIcon) container.getJavaChildByEvent(20123);
			if (label1 != null || icon1 != null) {
				boolean z = money2 > 0 || isMustShow;
				label1.setShow(z);
				icon1.setShow(z);
				
				if (z) {
					label1.setText(money2 + "");
					icon1.setIconIndex(moneyIcon2);
				}
			}
		}
	}
	
	//更新查看护送界面
	public static void updateEscortUI(UIHandler uiHandler, boolean isInit) {
		// Only the init call writes drawXY. Row 0 gets the time label's absolute position, row 1
		// the event icon's size, and row 2 the frame size, so drawXY needs three rows of two. Rows
		// 1 and 2 are written only when the 5505 icon exists.
		if (uiHandler != null) {
			try {
			
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					Escort escort = uiObj.getEscort();
					if (escort != null && isInit) {
						
						//时间
						GLabel label = (GLabel) uiHandler.getGWidgetByEventType(5502);
						if (label != null ) {
							escort.drawXY[0][0] = label.getAbsX();
							escort.drawXY[0][1] = label.getAbsY();
						}
						
						//图片
						GContainer libContainer = (GContainer) uiHandler.getGWidgetByEventType(5504);
						if (libContainer != null) {
							GIcon eventIcon = (GIcon) libContainer.getJavaChildByEvent(5505);
							if (eventIcon != null) {
								escort.drawXY[1][0] = eventIcon.getW();
								escort.drawXY[1][1] = eventIcon.getH();
								
								//框大小
								escort.drawXY[2][0] = uiHandler.getFrameContainer().getW();
								escort.drawXY[2][1] = uiHandler.getFrameContainer().getH();
								
							}
						}
					}
				}
			
			} catch (Exception e) {
			}
		}
	}
	
	
	//创建社会关系面板
	public static void createRelationListUI(byte subType, UIHandler parentUI) {
		UIHandler xmlUI = createUIFromXML(74);
		
		UIObject uiObj = new UIObject(xmlUI);
		
		xmlUI.setDefaultListener();
		xmlUI.setSubType(subType);
		xmlUI.setParent(parentUI);
		xmlUI.show();
		
		GWindow tabWindow = xmlUI.getGWindowByEventType(7406);
		if (tabWindow != null) {
			tabWindow.setLRMove();		//tab的左右切换功能
			
			GWindow listWindow = xmlUI.getGWindowByEventType(7401); 
			if (listWindow != null) {
				// Page size is the fixed row count of the list window. It is set before the first
				// update so that page data is cut to match.
				uiObj.setPageDisplayNum(listWindow.getChildNum());
				
				updateDataToRelationListUI(xmlUI);
				
				// The panel is added only when both the tab and list windows exist.
				addUI(xmlUI);
			}
		}
	}
	
	public static void updateDataToRelationListUI(UIHandler uiHandler, Vector objList) {
		updateDataToRelationListUI(uiHandler, objList, false);
	}
	
	public static void updateDataToRelationListUI(UIHandler uiHandler) {
		updateDataToRelationListUI(uiHandler, null, true);
	}
	
	private static void updateDataToRelationListUI(UIHandler uiHandler, Vector objList, boolean isInit) {
		if (uiHandler != null) {
			try {
			
				UIObject uiObj = (UIObject) uiHandler.getObj();
				if (uiObj != null) {
					
					GWindow tabWindow = uiHandler.getGWindowByEventType(7406);
					if (tabWindow != null) {
						// The tab needs a focus before its label text is read, since that text
						// decides what the list shows.
						if (tabWindow.focusWidget == null) {
							tabWindow.setFirstFocus();
						}
						
						tabWindow.setLRContent(GameText.RELATION_TEXT, 274);
						
						tabWindow.setLRShowArrow(uiHandler);		//设置左右跟随箭头
						
						GWidget gWidget = tabWindow.focusWidget;
						if (gWidget != null && gWidget instanceof GLabel) {
							String tabStr = ((GLabel)gWidget).getText();
							if (!Tool.isNullText(tabStr)) {
								
								if (isInit) {
									
									//是否显示添加好友
									GWidget addFriendWidget = uiHandler.getGWidgetByEventType(7405);
									if (addFriendWidget != null) {
										addFriendWidget.setShow(tabStr.equals(GameText.getText(126)));
									}
									
									// The temporary-chat tab pages over ChatMsg.tempTalkMsgList
									// held on the client. Every other tab is marked as not
									// client-held and not requesting an update.
									if (tabStr.equals(GameText.getText(145))) {
										uiObj.setPageClientData(true);
										uiObj.setPageObjList(ChatMsg.tempTalkMsgList);
									} else {
										uiObj.setPageClientData(false);
										uiObj.setPageRequestUpdate(false);
									}
									uiObj.getPageData();
								} else {
									
									//更新list
									GWindow listWindow = uiHandler.getGWindowByEventType(7401);
									if (listWindow != null) {
										if (listWindow.focusWidget == null) {
											listWindow.setFirstFocus();
										}
										
										boolean isTempTab = tabStr.equals(GameText.getText(145));
										
										int size = listWindow.getChildNum();
										// Loops over the fixed rows, not objList. Rows past the
										// end of objList get a null model, which blanks the name
										// and hides the markers.
										for (int i = 0; i < size; i ++) {
											Model model = null;
											if (!Tool.isArrayIndexOutOfBounds(i, objList)) {
												model = (Model) objList.elementAt(i);
												// Entries with tab status 64 are shown as empty rows
												// on every tab except the temporary-chat tab.
												if (model != null && model.isTabStatus(64) &&
														!isTempTab) {
															model = null;
														}
											}
											
											GLinePanel linePanel = (GLinePanel) listWindow.getJavaChild(i);
											if (linePanel != null) {
												
												linePanel.setObj(model);		//存入model
												GLabel label = (GLabel) linePanel.getJavaChildByEvent(7402);
												if (label != null) {
													String name = "";
													// The temporary-chat tab shows the plain name. Other
													// tabs show getListDesc for a ListPlayer.
													if (isTempTab && model != null) {
														name = model.getName();
													} else if (model != null) {
														if (model instanceof ListPlayer) {
															name = ((ListPlayer)model).getListDesc();
														} else {
															name = model.getName();
														}
													}
													label.setText(name);
												}
												
												GLabel label1 = (GLabel) linePanel.getJavaChildByEvent(7403);
												if (label1 != null) {
													label1.setShow(model != null);
												}
												
												GLabel label2 = (GLabel) linePanel.getJavaChildByEvent(7404);
												if (label2 != null) {
													label2.setShow(model != null);
												}
												
												//队伍
												GLabel label3 = (GLabel) linePanel.getJavaChildByEvent(7409);
												if (label3 != null) {
													// The team marker is never shown when the panel's
													// subType is 2.
													label3.setShow(model != null && model.isStatusBit(1) &&
															uiHandler.getSubType() != 2
															);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	
	
	//查看属性面板
	public static void createSeePlayerUI(Player player, int uiIntoType) {
		if (player != null) {
			UIHandler xmlUI = createUIFromXML(40);
			UIObject uiObj = UIObject.getUIObj(xmlUI);
			uiObj.setPlayer(player);
			
			xmlUI.setDefaultListener();
			xmlUI.show();

			xmlUI.getFrameContainer().addTopDraw(
					new MessageFrame(
							GameCanvas.SCREEN_WIDTH / 3 * 2,		//位置
							2,
							true
					)
			);
			
			updateDataToSeePlayerUI(xmlUI, uiIntoType);
			addUI(xmlUI);
		}
	}
	
	/**
	 * Refresh without init, passing -1 for the entry type. The overload with uiIntoType runs the
	 * init path.
	 */
	public static void updateDataToSeePlayerUI(UIHandler uiHandler) {
		updateDataToSeePlayerUI(uiHandler, false, -1);
	}
	
	public static void updateDataToSeePlayerUI(UIHandler uiHandler, int uiIntoType) {
		updateDataToSeePlayerUI(uiHandler, true, uiIntoType);
	}

	public static void updateDataToSeePlayerUI(UIHandler xmlUI, boolean isInit, int type) {
		if (xmlUI == null) {
			return;
		}
		// Any exception ends the update silently.
		try {
			UIObject uiObject = xmlUI.getUIObject();
			if (uiObject == null) {
				return;
			}
			ListPlayer myPlayer = (ListPlayer) uiObject.getPlayer();
			if (myPlayer == null) {
				return;
			}
			GWindow equipTabWindow = xmlUI.getGWindowByEventType(2641);
			if (equipTabWindow != null) {
				if (isInit) {
					GLabel label_NameLabel = (GLabel) xmlUI.getGWidgetByEventType(4001);
					if (label_NameLabel != null) {
						// The client uid is appended straight after the name.
						label_NameLabel.setText(myPlayer.getName() + myPlayer.getClientUid(true));
					}
					GLabel label_LevelLabel = (GLabel) xmlUI.getGWidgetByEventType(4002);
					if (label_LevelLabel != null) {
						label_LevelLabel.setText(myPlayer.getLevel() + "");
					}
					GLabel label_JobLabel = (GLabel) xmlUI.getGWidgetByEventType(4003);
					if (label_JobLabel != null) {
						label_JobLabel.setText(Define.getJobString(myPlayer.getJob()));
					}
					GLabel label_CountryLabel = (GLabel) xmlUI.getGWidgetByEventType(4006);
					if (label_CountryLabel != null) {
						String str = myPlayer.getCountryName();
						if (Tool.isNullText(str)) {
							str = "无";
						}
						label_CountryLabel.setText(str);
					}
					GLabel label_CampLabel = (GLabel) xmlUI.getGWidgetByEventType(4007);
					if (label_CampLabel != null) {
						label_CampLabel.setText(myPlayer.getPKWin());
					}
					GLabel label_KillLabel = (GLabel) xmlUI.getGWidgetByEventType(4008);
					if (label_KillLabel != null) {
						label_KillLabel.setText(myPlayer.killCount + "");
					}
					GLabel label_RankLabel = (GLabel) xmlUI.getGWidgetByEventType(4009);
					if (label_RankLabel != null) {
						String str = Define.getRankString(myPlayer.getCountryRank());
						if (Tool.isNullText(str)) {
							str = "无";
						}
						label_RankLabel.setText(str);
					}
					UITool.updateBagEquipItemToGIcon(xmlUI, myPlayer);

					if (equipTabWindow.focusWidget == null) {
						equipTabWindow.setFirstFocus();
					}

					GWindow playerMenuWindow = xmlUI.getGWindowByEventType(4010);
					if (playerMenuWindow != null) {
						GWidget gWidget = null;
						// Every row is hidden first, so only the entries returned by
						// doShowPlayerMenu end up visible. Every child must be a GLabel, or the
						// cast throws and the catch ends the update.
						for (int i = 0; i < playerMenuWindow.getChildNum(); i++) {
							gWidget = (GLabel) playerMenuWindow.getJavaChild(i);
							gWidget.setShow(false);
						}
						Vector menuList = ListPlayer.doShowPlayerMenu(myPlayer, type);
						for (int i = 0; i < menuList.size(); i++) {
							int eventID = ((Integer) menuList.elementAt(i)).intValue();
							// Event 25121 shares one action. For type 2 it shows the 25112 label
							// as "删除好友", and for type 3 the 25113 label as "取消屏蔽". The widget's
							// event type is then rewritten to 25121 so a click sends the shared
							// event.
							if (eventID == 25121) {
								String menu = null;
								if (type == 2) {
									gWidget = playerMenuWindow.getJavaChildByEvent(25112);
									menu = "删除好友";
								} else if (type == 3) {
									gWidget = playerMenuWindow.getJavaChildByEvent(25113);
									menu = "取消屏蔽";
								}
								if (gWidget != null) {
									gWidget.setShow(true);
									((GLabel) gWidget).setText(menu);
									gWidget.setEventType(eventID);
								}
							} else {
								gWidget = playerMenuWindow.getJavaChildByEvent(eventID);
								if (gWidget != null) {
									gWidget.setShow(true);
									gWidget.setEventType(eventID);
								}
							}
						}
					}
				}
				if (!isInit) {
					GContainer bigContainer = xmlUI.getFrameContainer();
					// The tooltip is refreshed only when the topmost drawn object in the frame is
					// a MessageFrame.
					Object obj = bigContainer.getJavaTopDraw(0);
					if (obj instanceof MessageFrame) {
						MessageFrame msgFrame = (MessageFrame) obj;
						GWidget gWidget = equipTabWindow.focusWidget;
						if (gWidget != null) {
							Item item = (Item) gWidget.getObj();
							// Focus slots 4, 8, 9, 11 and 15 are passed to doUpdate as not being
							// equipment. Every other slot counts as equipment.
							boolean isEquip = !(equipTabWindow.focusIndex == 4 || equipTabWindow.focusIndex == 8 || equipTabWindow.focusIndex == 9
									|| equipTabWindow.focusIndex == 11 || equipTabWindow.focusIndex == 15);
							String str = null;
							if (item == null) {
								str = null;
							} else {
								str = item.getDesc(myPlayer, msgFrame.getAttribute(8), true);
							}
							msgFrame.doUpdate(str, gWidget, isEquip, 2);
							// The display time follows the text. str is null when the focused slot
							// holds no item.
							msgFrame.setDrawCount(MessageFrame.getTimeByStr(str));
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	// 附近玩家或组队面板
	public static void createNearPlayerUI(int eventID) {

		UIHandler playerListUI = UIHandler.createUIFromXML(37);
		UIHandler playerLibUI = UIHandler.createUIFromXML(38);
		playerListUI.addEventGWidget(playerLibUI);

		playerListUI.setDefaultListener();
		playerListUI.show();

		UITool.focusWindowGWidgetByEvent(playerListUI, 3701, eventID);

		UIObject uiObject = UIObject.getUIObj(playerListUI);
		// intValue1 must be 0 before getNearListWindow, so the first list shown is 3706.
		uiObject.intValue1 = 0;

		GWindow listWindow = UIHandler.getNearListWindow(playerListUI);

		if (listWindow != null) {
			// Page size equals the number of row widgets in the list.
			uiObject.setPageDisplayNum(listWindow.getChildNum());
			UIAction.doNearPlayerEvent(playerListUI, eventID);
			UIHandler.addUI(playerListUI);
		}
	}

	public static GWindow getNearListWindow(UIHandler xmlUI) {
		GWindow listWindow = null;
		if (xmlUI != null && xmlUI.getUIObject() != null) {
			int eventID = -1;
			GWindow tabWindow = xmlUI.getGWindowByEventType(3701);
			if (tabWindow != null && tabWindow.focusWidget != null) {
				eventID = tabWindow.focusWidget.getEventType();
			}
			int type = xmlUI.getUIObject().intValue1;
			// The team tab (3704) always lists in 3706, whatever intValue1 holds. Otherwise 0 uses
			// 3706, 1 uses 3801, and any other value gives null.
			if (type == 0 || eventID == 3704) {
				listWindow = xmlUI.getGWindowByEventType(3706);
			} else if (type == 1) {
				listWindow = xmlUI.getGWindowByEventType(3801);
			}
		}
		return listWindow;
	}

	public static void updateNearPlayerUI(UIHandler xmlUI, boolean isInit) {
		if (xmlUI == null) {
			return;
		}
		UIObject uiObject = xmlUI.getUIObject();
		if (uiObject == null) {
			return;
		}
		GWindow listWindow = UIHandler.getNearListWindow(xmlUI);
		if (listWindow == null) {
			return;
		}
		// Page size is recomputed on every call because the list window can switch between 3706
		// and 3801.
		uiObject.setPageDisplayNum(listWindow.getChildNum());

		if (listWindow.focusWidget == null) {
			listWindow.setFirstFocus();
		}

		int type = 0;

		int eventID = 3702;
		GWindow tabWindow = xmlUI.getGWindowByEventType(3701);
		if (tabWindow != null) {
			if (tabWindow.focusWidget == null) {
				tabWindow.setFirstFocus();
			}
			eventID = tabWindow.focusWidget.getEventType();
		}
		if (isInit) {
			boolean isTeam = eventID == 3704;
			GLabel label_TeamLabel = (GLabel) xmlUI.getGWidgetByEventType(3705);
			if (label_TeamLabel != null) {
				// type is still 0 here, so text 167 is used when intValue1 is 0 and 168 otherwise.
				String decs = GameText.getText(uiObject.intValue1 == type ? 167 : 168);
				label_TeamLabel.setTextImg(decs, 237);
				label_TeamLabel.setShow(!isTeam);
			}
			GLabel label_TeamLeaderLabel = (GLabel) xmlUI.getGWidgetByEventType(25110);
			if (label_TeamLeaderLabel != null) {
				label_TeamLeaderLabel.setShow(isTeam && GameWorld.myPlayer.isLeader());
			}
			GLabel label_TeamMemberLabel = (GLabel) xmlUI.getGWidgetByEventType(25109);
			if (label_TeamMemberLabel != null) {
				label_TeamMemberLabel.setShow(isTeam && GameWorld.myPlayer.isMember());
			}

			GContainer bigContainer = xmlUI.getFrameContainer();
			if (bigContainer != null) {
				// Both list windows are removed and only the chosen one is added back, so a single
				// list is in the frame at a time.
				bigContainer.remove(xmlUI.getGWindowByEventType(3706), false);
				bigContainer.remove(xmlUI.getGWindowByEventType(3801), false);
				bigContainer.add(listWindow);
			}
			xmlUI.show();
		} else {
			Vector localList = uiObject.getCurObjList();
			GContainer listContainer = null;

			for (int i = 0; i < listWindow.getChildNum(); i++) {
				Model p = null;
				// Rows past the end of the page list get null and are hidden.
				if (!Tool.isArrayIndexOutOfBounds(i, localList)) {
					p = (Model) localList.elementAt(i);
				}
				listContainer = (GContainer) listWindow.getJavaChild(i);
				listContainer.setObj(p);
				listContainer.setShow(p != null);

				// Tab to type: 3702 gives 0, 3703 gives 1, 3704 gives 2. Any other tab keeps the
				// previous value.
				if (eventID == 3702) {
					type = 0;
				} else if (eventID == 3703) {
					type = 1;
				} else if (eventID == 3704) {
					type = 2;
				}

				// 更新一页数据到界面
				UIHandler.updateDataToModelInfo(listContainer, p, type);
			}
		}
	}

	/**
	 * 创建游戏设定UI，玩家为空时使用本地保存的设定值
	 * 
	 * @param player
	 *            玩家
	 */
	public static void createSettingUI(Player player) {
		// With no player, the locally saved setting value is used.
		int favorities = 0;
		if (player != null) {
			favorities = player.getSetting();
		} else {
			favorities = GameStore.getGameSetting();
		}

		UIHandler settingUI = UIHandler.createUIFromXML(71);

		// 设置参数对象
		UIObject uiObject = UIObject.getUIObj(settingUI);
		uiObject.setPlayer(player);
		uiObject.intValue1 = favorities;


		// On failure an alert is shown, and the UI is neither shown nor registered.
		if (!UIHandler.updateDataToSettingUI(settingUI, true)) {
			alertMessage("创建游戏设定UI失败!");
		} else {
			settingUI.setDefaultListener();
			settingUI.show();
			UIHandler.addUI(settingUI);
		}
	}

	public static boolean updateDataToSettingUI(UIHandler xmlUI, boolean isInit) {
		if (xmlUI == null) {
			return false;
		}
		try {
			UIObject uiObject = xmlUI.getUIObject();
			if (uiObject == null) {
				return false;
			}
			GWindow tabWindow = xmlUI.getGWindowByEventType(7110);
			if (tabWindow == null) {
				return false;
			}
			// Focus is re-applied so focusWidget is set before its event type is read.
			tabWindow.setFocus(tabWindow.focusIndex);
			int tabID = tabWindow.focusWidget.getEventType();

			if (isInit) {
				// Only tab 7106 maps a menu. Any other tab makes init return false. SETTING_MENU
				// and SETTING_EXPLAIN are static, so the last init sets them for every setting UI.
				SETTING_MENU = null;
				switch (tabID) {
				case 7106:
					SETTING_MENU = SETTING_1;
					SETTING_EXPLAIN = EXPLAIN_1;
					break;
				default:
					return false;
				}
				if (!isKey) {
					GContainer bigContainer = xmlUI.getFrameContainer();
					if (bigContainer == null) {
						return false;
					}
					GContainer gContainer = (GContainer) xmlUI.getGWidgetByEventType(7108);
					if (gContainer == null) {
						return false;
					}
					// The container is removed and added back, then setAbs is called on the outer
					// container.
					bigContainer.remove(gContainer, false);
					GContainer currContainer = null;
					if (tabID == 7106) {
						currContainer = gContainer;
					}

					if (currContainer == null) {
						Tool.error("UIHandler.updateDataToSettingUI() bigContainer is null!!!");
						return false;
					}
					bigContainer.add(currContainer);
					bigContainer.setAbs();
				}

				if (isKey) {
					GWindow listWindow = xmlUI.getGWindowByEventType(7102);
					if (listWindow == null) {
						Tool.error("UIHandler.updateDataToSettingUI() listWindow is null???");
						return false;
					}
					listWindow.takeAway();
					GLinePanel glinePanel = (GLinePanel) xmlUI.getGWidgetByEventType(7103);
					if (glinePanel == null) {
						Tool.error("UIHandler.updateDataToSettingUI() keyLib is null???");
						return false;
					}
					Tool.debug("UIHandler.updateDataToSettingUI() = " + SETTING_MENU.length);
					for (int i = 0; i < SETTING_MENU.length; i++) {
						// One clone of the 7103 template is added per SETTING_MENU row, so child i
						// matches row i in the fill loop below.
						listWindow.add((GLinePanel) glinePanel.getClone());
					}
					listWindow.show();
					listWindow.setFirstFocus();
				}
			}

			// intValue1 holds the settings value set in createSettingUI. getSettingIndex reads
			// each option from it.
			int favorities = uiObject.intValue1;

			if (isKey) {
				GWindow listWindow = xmlUI.getGWindowByEventType(7102);
				if (listWindow == null) {
					return false;
				}
				for (int i = 0; i < SETTING_MENU.length; i++) {
					for (int j = 0; j < SETTING_MENU[i].length; j++) {
						int type = SETTING_MENU[i][j];
						boolean isOpen = getSettingIndex(favorities, type);
						String str = null;
						if (isMultiple(i)) {
							str = isOpen ? "开" : "关";
						} else {
							if (isOpen) {
								// Single-choice rows show the text of the first option that is on,
								// always taken from column 1 whatever its position. The break
								// below then ends the row. If no option is on, the row's labels
								// are left as they were.
								j = 1;
								str = getSettingText(type, j);
							} else {
								continue;
							}
						}
						GLinePanel glinePanel = (GLinePanel) listWindow.getJavaChild(i);
						glinePanel.setObj(new Integer(i));
						GLabel label_TitleLabel = (GLabel) glinePanel.getJavaChildByEvent(7104);
						if (label_TitleLabel != null) {
							String string = getSettingText(type, 0);
							label_TitleLabel.setText(string);
						}
						GLabel label_StatusLabel = (GLabel) glinePanel.getJavaChildByEvent(7105);
						if (label_StatusLabel != null) {
							label_StatusLabel.setText(str);
						}
						// Each row fills its panel once. A multiple row uses only its first entry,
						// and a single-choice row uses its first open entry.
						break;
					}
				}
			} else {
				for (int i = 0; i < SETTING_MENU.length; i++) {
					for (int j = 0; j < SETTING_MENU[i].length; j++) {
						GWidget radioButton_TypeFrame = xmlUI.getGWidgetByEventType(SETTING_MENU[i][j]);
						if (radioButton_TypeFrame != null) {
							boolean isOpen = getSettingIndex(favorities, SETTING_MENU[i][j]);
							radioButton_TypeFrame.setFocus(isOpen);
						}
						// In radio mode, a multiple row sets focus only on its first entry's
						// widget. Single-choice rows set every entry.
						if (isMultiple(i)) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void createSystemSetUI() {
		UIHandler systemSetUI = UIHandler.createUIFromXML(70);
		systemSetUI.setDefaultListener();
		systemSetUI.show();
		// The UI is registered only when the update succeeds.
		boolean isOk = updateDataToSystemSetUI(systemSetUI, true, true);
		if (isOk) {
			UIHandler.addUI(systemSetUI);
		}
	}

	/**
	 * The two vectors stay parallel: label i fires eventList[i], and insertion order is the menu
	 * order.
	 */
	private static final void addSystemMenu(UIHandler xmlUI, Vector godsList, Vector eventList) {

		Player myPlayer = GameWorld.myPlayer;

		godsList.addElement("充值");
		eventList.addElement(new Integer(21043));

		// 用户中心
		godsList.addElement("个人中心");
		eventList.addElement(new Integer(21061));

		godsList.addElement("游戏设置");
		eventList.addElement(new Integer(21044));

		if (myPlayer != null) {
			// The notice entry appears only when value 106 is at least 10.
			if (myPlayer.get(106) >= 10) {
				godsList.addElement("游戏公告");
				eventList.addElement(new Integer(21045));
			}
			if (GameWorld.doModifyTourist(false, false)) {
				godsList.addElement("修改游客");
				eventList.addElement(new Integer(21042));
			}
			// the account's binds, which UIAction runs
			godsList.addElement("绑定手机");
			eventList.addElement(new Integer(21055));
			godsList.addElement("绑定邮箱");
			eventList.addElement(new Integer(21060));
		}
		godsList.addElement("刷新");
		eventList.addElement(new Integer(21046));

		godsList.addElement("登陆奖励");
		eventList.addElement(new Integer(21035));
		godsList.addElement("角色列表");
		eventList.addElement(new Integer(21047));

		godsList.addElement("离开游戏");
		eventList.addElement(new Integer(21048));
	}

	public static boolean updateDataToSystemSetUI(UIHandler xmlUI, boolean isInit, boolean isFirst) {
		if (xmlUI == null) {
			return false;
		}
		try {
			if (isInit) {
				Vector gods = new Vector();
				Vector events = new Vector();
				addSystemMenu(xmlUI, gods, events);

				String[] godsList = Tool.getStringArrayByVector(gods);
				int[] eventList = Tool.getIntArrayByVector(events);
				// An empty menu counts as a failure.
				if (godsList == null || godsList.length <= 0) {
					return false;
				}

				GWidget libWidget = xmlUI.getGWidgetByEventType(7003);
				if (libWidget == null) {
					return false;
				}

				GLinePanel setLine = (GLinePanel) xmlUI.getGWidgetByEventType(7001);
				GLabel settingGLabel = null;
				if (setLine == null) {
					return false;
				}
				// Rows are built only when isFirst is set, so isInit without isFirst changes
				// nothing.
				if (isFirst) {
					GWindow listWindow = xmlUI.getGWindowByEventType(7002);
					if (listWindow == null) {
						return false;
					}
					for (int i = 0; i < godsList.length; i++) {

						if (!isKey) {
							settingGLabel = (GLabel) libWidget.getClone();
							settingGLabel.setText(godsList[i]);
							settingGLabel.setObj(godsList[i]);
							listWindow.add(settingGLabel);
						} else {
							GLinePanel gLinePanel = (GLinePanel) libWidget.getClone();
							gLinePanel.setObj(godsList[i]);
							settingGLabel = (GLabel) gLinePanel.getJavaChildByEvent(7006);
							settingGLabel.setText(godsList[i]);
							listWindow.add(gLinePanel);
						}
					}
					// The event ids are stored on the list window in the same order as its child
					// rows.
					listWindow.setObj(eventList);
					listWindow.show();
					listWindow.setFirstFocus();
				}
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void createPhotoAlbumsListUI() {
		UIHandler photoAlbumsUI = UIHandler.createUIFromXML(67);
		UIObject uiObject = UIObject.getUIObj(photoAlbumsUI);
		photoAlbumsUI.setDefaultListener();
		photoAlbumsUI.show();
		GWindow listWindow = photoAlbumsUI.getGWindowByEventType(6706);
		if (listWindow != null) {
			uiObject.setPageDisplayNum(listWindow.getChildNum());
			uiObject.intValue1 = 0;
			uiObject.object = "";
			UIHandler.updateDataToPhotoAlbumsListUI(photoAlbumsUI);
			UIHandler.addUI(photoAlbumsUI);
		}
	}

	@SuppressWarnings("unchecked")
	public static void updateDataToPhotoAlbumsListUI(UIHandler photoAlbumsUI) {
		UIHandler.updateDataToPhotoAlbumsListUI(photoAlbumsUI, null, true);
	}

	@SuppressWarnings("unchecked")
	public static void updateDataToPhotoAlbumsListUI(UIHandler photoAlbumsUI, Vector pageList) {
		UIHandler.updateDataToPhotoAlbumsListUI(photoAlbumsUI, pageList, false);
	}

	@SuppressWarnings("unchecked")
	private static void updateDataToPhotoAlbumsListUI(UIHandler photoAlbumsUI, Vector pageList, boolean isInit) {
		if (photoAlbumsUI == null) {
			return;
		}
		try {
			UIObject uiObject = (UIObject) photoAlbumsUI.getObj();
			if (uiObject == null) {
				return;
			}
			if (isInit) {

				// Init only requests page data. The rows are filled by the overload that is given
				// a page list.
				uiObject.getPageData();

			} else {
				GWindow tabWindow = photoAlbumsUI.getGWindowByEventType(6701);
				if (tabWindow != null && tabWindow.focusWidget == null) {
					tabWindow.setFirstFocus();
				}
				GWindow listWindow = photoAlbumsUI.getGWindowByEventType(6706);
				if (listWindow != null) {
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}
					for (int i = 0; i < listWindow.getChildNum(); i++) {
						Model p = null;
						if (!Tool.isArrayIndexOutOfBounds(i, pageList)) {
							p = (Model) pageList.elementAt(i);
						}
						GContainer gContainer = (GContainer) listWindow.getJavaChild(i);
						gContainer.setObj(p);

						GLabel label_nameLabel = (GLabel) gContainer.getJavaChildByEvent(6707);
						if (label_nameLabel != null) {
							String str = "";
							if (p != null) {
								// Row text is the page-based index from getIndex(i), then "、",
								// then the name.
								str = uiObject.getIndex(i) + "、" + p.getName();
							}
							label_nameLabel.setText(str);
						}
						GLabel label_currentLabel = (GLabel) gContainer.getJavaChildByEvent(6708);
						if (label_currentLabel != null) {
							label_currentLabel.setShow(p != null);
						}
					}

				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 创建相片评论列表UI
	 */
	public static void createPhotoCommentListUI(Model selectPlayer, UIHandler parentUI) {
		if (selectPlayer == null || parentUI == null) {
			return;
		}
		UIHandler photoCommentUI = UIHandler.createUIFromXML(68);
		UIObject uiObject = UIObject.getUIObj(photoCommentUI);
		photoCommentUI.setParent(parentUI);
		photoCommentUI.setDefaultListener();
		photoCommentUI.show();

		GLabel label_TitleLabel = (GLabel) photoCommentUI.getGWidgetByEventType(6801);
		if (label_TitleLabel != null) {
			String str = selectPlayer.getName() + "的评论";
			// Viewing one's own id gives the title "我的评论".
			if (selectPlayer.getId() == GameWorld.getPlayerID()) {
				str = "我的评论";
			}
			label_TitleLabel.setText(str);
		}

		GWindow listWindow = photoCommentUI.getGWindowByEventType(6804);

		if (listWindow != null) {
			uiObject.setPageDisplayNum(listWindow.getChildNum());
			uiObject.setPageRequestUpdate(true);
			uiObject.setModel(selectPlayer);
			// parentUI must have a UIObject, whose photo is copied here.
			uiObject.setPhoto(parentUI.getUIObject().getPhoto());
			// When this returns false, an alert is shown and the UI is not registered.
			boolean isOk = UIHandler.updateDataToPhotoCommentListUI(photoCommentUI, null, true);
			if (!isOk) {
				UIHandler.alertMessage("暂时还没有该玩家相册的评论！");
			} else {
				UIHandler.addUI(photoCommentUI);
			}
		}
	}

	/**
	 * Returns true when getPageData succeeds for a full reload, or when the comment window was
	 * found and filled.
	 */
	public static boolean updateDataToPhotoCommentListUI(UIHandler ui, Vector objList, boolean allRes) {
		boolean isOk = false;
		if (ui == null)
			return false;
		// Any exception during the refresh is swallowed, and the method returns whatever isOk
		// holds at that point.
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return false;
			if (allRes) {
				isOk = obj.getPageData();
			} else {
				GWindow appWindow = ui.getGWindowByEventType(6804);
				if (appWindow != null) {
					if (appWindow.focusWidget == null) {
						appWindow.setFirstFocus();
					}
					int msgNum = appWindow.getChildNum();
					Model curObj;
					for (int i = 0; i < msgNum; ++i) {
						curObj = null;
						// Slots past the end of the list get a null object and an empty label.
						if (!Tool.isArrayIndexOutOfBounds(i, objList))
							curObj = (Model) objList.elementAt(i);
						GContainer msgPanel = (GContainer) appWindow.getJavaChild(i);
						msgPanel.setObj(curObj);
						GLabel msgNoLabel = (GLabel) msgPanel.getJavaChildByEvent(6803);
						msgNoLabel.setText(curObj != null ? (obj.getIndex(i) + "楼、" + curObj.getName() + ":" + curObj.getInfo())
								: "");
					}
					updatePhotoAlbumsUI(ui);
					isOk = true;
				}
			}
		} catch (Exception ex) {
		}
		return isOk;
	}

	public static void createPhotoListUI(Model model) {
		createPhotoListUI(model, null);
	}

	public static void createPhotoListUI(Model model, Photo photo) {
		if (model != null) {
			UIObject obj = Photo.doViewPhotoAlbums(model);
			if (obj != null) {
				UIHandler notifyUI = createUIFromXML(66);
				notifyUI.setObj(obj);
				notifyUI.setDefaultListener();
				notifyUI.show();
				updateDataToPhotoListUI(notifyUI, photo, true);
				addUI(notifyUI);
			}
		}
	}

	public static void updateDataToPhotoListUI(UIHandler ui, boolean right) {
		updateDataToPhotoListUI(ui, null, right);
	}

	public static void updateDataToPhotoListUI(UIHandler ui, Photo focusPhoto, boolean right) {
		if (ui == null)
			return;
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return;
			Vector photoList = (Vector) obj.object;
			GWindow appWindow = ui.getGWindowByEventType(6609);
			if (appWindow != null) {
				if (right) {
					Model model = obj.getModel();
					GLabel photoLabel = (GLabel) ui.getGWidgetByEventType(6603);
					if (photoLabel != null) {
						String name = model.getName() + "的相册";
						// The player's own album gets a fixed title instead of the owner's name.
						if (model.getId() == GameWorld.getPlayerID()) {
							name = "我的相册";
						}
						photoLabel.setText(name);
					}

					int photoNum = appWindow.getChildNum();
					Photo curPhoto;
					GWidget curWidget;
					for (int i = 0; i < photoNum; ++i) {
						curWidget = appWindow.getJavaChild(i);
						// Slots beyond the photo list are hidden here and removed in the backward
						// pass below.
						if (Tool.isArrayIndexOutOfBounds(i, photoList)) {
							curWidget.setShow(false);
							continue;
						}
						curPhoto = (Photo) photoList.elementAt(i);
						curWidget.setObj(curPhoto);
						// The focus photo is matched by id. If viewing it succeeds, the slot holds
						// the focusPhoto instance instead of the list entry.
						if (focusPhoto != null && curPhoto.id == focusPhoto.id) {
							curWidget.setFocus(true);
							if (Photo.doViewPhoto(focusPhoto))
								curWidget.setObj(focusPhoto);
							appWindow.focusWidget = curWidget;
							appWindow.focusIndex = i;
						}
					}

					photoNum = appWindow.getChildNum();
					// Walk backwards so that removing a hidden slot does not shift the index of
					// slots still to be checked.
					for (int i = photoNum - 1; i >= 0; i--) {
						curWidget = appWindow.getJavaChild(i);
						if (!curWidget.isShow()) {
							appWindow.remove(curWidget, false);
						}
					}
				}

				if (appWindow.focusWidget == null) {
					appWindow.setFirstFocus();
				}
				Image photoImg = null;
				if (appWindow.focusWidget != null) {
					// With no focus, a null image is passed on to zoomImage.
					photoImg = ((Photo) appWindow.focusWidget.getObj()).viewImage;
				}
				GGameIcon photoIcon = (GGameIcon) ui.getGWidgetByEventType(6601);
				if (photoIcon != null) {
					photoIcon.setImage(Utilities.zoomImage(photoImg, photoIcon.getW(), photoIcon.getH(), true));
				}

				updatePhotoAlbumsUI(ui);
			}
		} catch (Exception ex) {
		}
	}

	public static void updatePhotoAlbumsUI(UIHandler ui) {
		if (ui == null)
			return;
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null)
			return;
		Photo photo = uiObj.getPhoto();
		if (photo == null)
			return;
		int topNum = photo.getCountTop();
		int downNum = photo.getCountDown();
		int loveNum = photo.getCountLove();
		int replyNum = photo.getCountComment();
		GIcon gIcon = (GIcon) ui.getGWidgetByEventType(6604);
		if (gIcon != null) {
			gIcon.setNumber(topNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6605);
		if (gIcon != null) {
			gIcon.setNumber(downNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6606);
		if (gIcon != null) {
			gIcon.setNumber(loveNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6608);
		if (gIcon != null) {
			gIcon.setNumber(replyNum);
		}
	}

	public static void createChatMsgChannelUI() {
		UIHandler notifyUI = createUIFromXML(73);
		notifyUI.setDefaultListener();
		notifyUI.show();
		addUI(notifyUI);
		updateDataToChatMsgChannelUI(notifyUI, GameWorld.myPlayer);
	}

	public static void updateDataToChatMsgChannelUI(UIHandler ui, Player p) {
		if (ui == null || p == null)
			return;
		try {
			GWindow appWindow = ui.getGWindowByEventType(7301);
			if (appWindow == null)
				return;
			GLabel tmpLabel = null;
			GWindow tmpWidget = null;
			int count = appWindow.getChildNum();
			for (int i = 0; i < count; i++) {
				tmpWidget = (GWindow) appWindow.getJavaChild(i);
				if (tmpWidget == null || tmpWidget.getEventType() != 7302)
					continue;
				tmpLabel = (GLabel) tmpWidget.getJavaChildByEvent(7303);
				if (tmpLabel != null) {
					// Labels and setting bits are indexed by child position, counting skipped
					// children too. Both arrays must be at least as long as the window's child
					// count. Focus is cleared when the player's setting bit for that channel is
					// set.
					tmpLabel.setText(GameText.SELECT_CHANNEL[i]);
				}
				tmpLabel = (GLabel) tmpWidget.getJavaChildByEvent(7304);
				if (tmpLabel != null) {
					if (p.isSettingBit(GameText.SELECT_CHANNEL2[i])) {
						tmpLabel.setFocus(false);
					} else {
						tmpLabel.setFocus(true);
					}
				}
			}

		} catch (Exception ex) {
		}
	}

	public static void createChatMsgUI(int select) {
		GameWorld.setModelSetting(GameWorld.myPlayer, 32768, false);

		UIHandler newChatUI = createUIFromXML(72);
		UIObject obj = UIObject.getUIObj(newChatUI);
		obj.intValue1 = 0;
		newChatUI.setDefaultListener();
		newChatUI.show();
		GWindow tabWindow = newChatUI.getGWindowByEventType(7206);
		if (tabWindow != null) {
			//横向窗口移动动画
			tabWindow.setLRMove();
			// The chat data is filled and the UI registered only when the tab window exists.
			updateDataToChatMsgUI(newChatUI, select);
			addUI(newChatUI);
		}
	}

	public static void updateDataToChatMsgUI(UIHandler ui, int reLoadValue) {
		updateDataToChatMsgUI(ui, null, reLoadValue);
	}

	public static void updateDataToChatMsgUI(UIHandler ui, ChatMsg newMsg, int reLoadValue) {
		if (ui == null)
			return;
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return;
			Vector chatMsgStr = new Vector();
			Vector chatMsgEvent = new Vector();
			ChatMsg.getChatStr(chatMsgStr, chatMsgEvent);
			// Labels and events are used as parallel lists, so both must be non-empty and the same
			// length.
			if (chatMsgStr.size() <= 0 || chatMsgEvent.size() <= 0 || chatMsgStr.size() != chatMsgEvent.size())
				return;

			//刷新横向窗口的标签
			GWindow tabWindow = ui.getGWindowByEventType(7206);
			if (tabWindow == null)
				return;
			//设置标签
			tabWindow.setLRContent(Tool.getStringArrayByVector(chatMsgStr), chatMsgEvent, reLoadValue, 272);
			tabWindow.setLRShowArrow(ui);

			//得到当前的频道
			if (tabWindow.focusWidget == null) {
				tabWindow.setFirstFocus();
			}
			int channel = -1;
			Object tmpObj = tabWindow.focusWidget.getObj();
			if (tmpObj != null && tmpObj instanceof Integer) {
				channel = ((Integer) tmpObj).intValue();
			}
			if (channel == -1)
				return;
			//保存当前频道
			tabWindow.setObj(new Integer(channel));

			GWindow appWindow = ui.getGWindowByEventType(7201);
			if (appWindow == null)
				return;
			GWidget leftMsg = ui.getGWidgetByEventType(7202);
			if (leftMsg == null)
				return;
			GWidget rightWarGameMsg = ui.getGWidgetByEventType(7203);
			if (rightWarGameMsg == null)
				return;

			//刷新整个界面
			if (newMsg == null) {
				appWindow.clear();
				Vector chatMsgList = ChatMsg.getChatMsgVector(channel);
				ChatMsg cMsg;
				GContainer msg;
				GTextArea msgTA;
				int msgTAH = 0;
				GGameIcon headIcon;
				GIcon vip;
				for (int i = 0; i < chatMsgList.size(); i++) {
					cMsg = (ChatMsg) chatMsgList.elementAt(i);
					// Channel 10 shows messages from every channel; any other channel shows only
					// its own messages.
					if (cMsg == null || (channel != 10 && cMsg.channel != channel))
						continue;
					// The parity of intValue1 alternates messages between the left and right
					// bubble templates; it is reset to 0 when the chat UI is created and bumped
					// once per added message.
					if (obj.intValue1 % 2 == 0) {
						msg = (GContainer) leftMsg.getClone();
					} else {
						msg = (GContainer) rightWarGameMsg.getClone();
					}
					msg.setObj(cMsg);
					msgTAH = 0;
					msgTA = (GTextArea) msg.getJavaChildByEvent(7204);
					if (msgTA != null) {
						msgTA.setText(cMsg.getChatMsgUIText());
						msgTAH = msgTA.countTotalLineHeight(0);
					}
					headIcon = (GGameIcon) msg.getJavaChildByEvent(7205);
					if (headIcon != null) {
						headIcon.setSprite(cMsg.getHeadSprite());
						headIcon.setRotate(obj.intValue1 % 2 != 0);
					}
					vip = (GIcon) msg.getJavaChildByEvent(7211);
					if (vip != null) {
						vip.setShow(cMsg.isVIP() && !cMsg.isGM());
					}
					vip = (GIcon) msg.getJavaChildByEvent(7212);
					if (vip != null) {
						vip.setShow(cMsg.isGM());
					}
					// Rows are at least 30 high even when the text area is shorter or missing.
					msg.setH(msgTAH < 30 ? 30 : msgTAH);
					appWindow.add(msg);
					obj.intValue1++;
				}
				appWindow.show();
				appWindow.setFirstFocus();//显示第一个聊天消息
				return;
			}

			// An incoming message is dropped unless the open tab is channel 10 or the message's
			// own channel.
			if (channel != 10 && channel != newMsg.channel)
				return;

			//新消息到达
			int oldACount = 0;
			if (appWindow.getScrollBar() != null) {
				oldACount = appWindow.getScrollBar().getScrollPos();
			}
			GContainer msg;
			GTextArea msgTA;
			int msgTAH = 0;
			GGameIcon headIcon;
			GIcon vip;
			if (obj.intValue1 % 2 == 0) {
				msg = (GContainer) leftMsg.getClone();
			} else {
				msg = (GContainer) rightWarGameMsg.getClone();
			}
			msg.setObj(newMsg);
			msgTA = (GTextArea) msg.getJavaChildByEvent(7204);
			if (msgTA != null) {
				msgTA.setText(newMsg.getChatMsgUIText());
				msgTAH = msgTA.countTotalLineHeight(0);
			}
			headIcon = (GGameIcon) msg.getJavaChildByEvent(7205);
			if (headIcon != null) {
				headIcon.setSprite(newMsg.getHeadSprite());
				headIcon.setRotate(obj.intValue1 % 2 != 0);
			}
			vip = (GIcon) msg.getJavaChildByEvent(7211);
			if (vip != null) {
				vip.setShow(newMsg.isVIP() && !newMsg.isGM());
			}
			vip = (GIcon) msg.getJavaChildByEvent(7212);
			if (vip != null) {
				vip.setShow(newMsg.isGM());
			}
			msg.setH(msgTAH < 30 ? 30 : msgTAH);
			appWindow.insert(msg, 0);
			obj.intValue1++;

			int msgNum = appWindow.getChildNum();
			//最多保留40条聊天信息
			if (msgNum > 40) {
				//删除最后一个消息
				GWidget last = appWindow.getJavaChild(msgNum - 1);
				appWindow.remove(last, false);
			}

			//将窗口滚动至最前
			appWindow.getScrollBar().setScrollPos(0);
			//显示窗口
			appWindow.show();

			if (msgNum > 1) {
				//因为有新消息到达,显示用户当前看到的消息
				int focusIndex = appWindow.focusIndex;
				// The insert at index 0 pushes every existing row down by one, so the focus moves
				// one row to stay on the same message. It is capped at 39, the last index when 40
				// rows are kept.
				if (focusIndex < 39) {
					++focusIndex;
				} else {
					focusIndex = 39;
				}
				appWindow.setFocus(focusIndex);
				// New messages are inserted at index 0 with the scroll position reset to 0.
				// Offsetting the children by the old scroll position keeps the view where the user
				// was reading.
				appWindow.setChildrenOffset(0, -oldACount);
			} else {
				appWindow.setFirstFocus();//显示第一个聊天消息
			}

		} catch (Exception ex) {
		}
	}

	public static void createMapArmyInfoUI(MapArmy mapArmy, int type, UIHandler parent) {
		if (mapArmy != null) {
			UIHandler newUI = createUIFromXML(89);
			newUI.setParent(parent);
			// The int type is narrowed to a byte for the sub type.
			newUI.setSubType((byte) type);

			UIObject uiObj = UIObject.getUIObj(newUI);
			uiObj.setMapArmy(mapArmy);
			newUI.getFrameContainer().setObj(mapArmy);
			newUI.setListener(new PlayerInfoUIAction(mapArmy));
			PlayerInfoUIAction.updateDataToPetMerInfoUI(newUI, mapArmy, 8902, true);//刷新角色属性
			PlayerInfoUIAction.updateMerOpeMenu(newUI, mapArmy);
			newUI.show();
			addUI(newUI);
		}
	}

	public static void createMercenaryInfoUI(Mercenary mercenary, byte type, UIHandler parent) {
		if (mercenary != null) {
			UIHandler newUI = createUIFromXML(61);

			UIObject uiObj = UIObject.getUIObj(newUI);
			uiObj.setMercenary(mercenary);
			newUI.getFrameContainer().setObj(mercenary);
			newUI.setListener(new PlayerInfoUIAction(mercenary));
			newUI.setSubType(type);
			newUI.setParent(parent);
			PlayerInfoUIAction.updateDataToPetMerInfoUI(newUI, mercenary, 6106, true);//刷新角色属性
			PlayerInfoUIAction.updateMerOpeMenu(newUI, mercenary);
			newUI.show();
			addUI(newUI);
		}
	}

	public static void createMercenaryListUI(byte type) {
		UIHandler ui = createUIFromXML(60);//创建界面
		UIObject obj = UIObject.getUIObj(ui);
		ui.setSubType(type);
		ui.setDefaultListener();
		GLabel titleLabel = (GLabel) ui.getGWidgetByEventType(6004);
		if (titleLabel == null)
			return;
		GWindow tabWindow = ui.getGWindowByEventType(6005);
		// Without a tab window, the list continues only when isKey is set.
		if (tabWindow == null && !isKey)
			return;
		if (type == 2) {
			titleLabel.setText("徒弟列表");
			titleLabel.setShow(isKey);
			obj.setPageClientData(true);
			obj.setPageRequestUpdate(true);

			Model.cleanDelType(GameWorld.myPlayer);
		} else if (type == 1) {
			titleLabel.setText("侍卫列表");
			titleLabel.setShow(isKey);
			obj.setPageClientData(true);
			obj.setPageRequestUpdate(true);

			Model.cleanDelType(GameWorld.myPlayer);
		} else if (type == 0) {
			titleLabel.setText("侍卫商店");
			if (tabWindow != null) {
				tabWindow.setShow(false);
			}
		}

		GWindow appWindow = ui.getGWindowByEventType(6001);
		if (appWindow == null)
			return;
		obj.setPageDisplayNum(appWindow.getChildNum());

		if (type == 1) {
			Vector mercenaryList = Mercenary.doMercenaryMyListMsg();
			obj.tempObjList = mercenaryList;
		} else if (type == 2) {
			Vector petList = MyPet.doGetBagPetItem(GameWorld.myPlayer);
			Vector mercenaryList = Mercenary.doMercenaryMyListMsg();
			obj.tempObjList = mercenaryList;
			if ((petList == null || petList.size() <= 0) && (mercenaryList == null || mercenaryList.size() <= 0)) {
				alertMessage("徒弟和侍卫列表", "你暂时没有侍卫和徒弟！");
				return;
			}
			// With exactly one pet and no mercenaries, the pet's info screen opens directly and
			// the list UI is never shown.
			if (petList != null && petList.size() == 1 && (mercenaryList == null || mercenaryList.size() <= 0)) {
				MyPet pet = null;
				pet = (MyPet) petList.elementAt(0);
				if (MyPet.doPetSeeMsg(pet)) {
					createPetInfoUI(pet, null);
				}
				return;
			}
		}

		// The list is shown and registered only if filling it succeeds.
		if (updateDataToMercenaryListUI(ui, true)) {
			ui.show();
			addUI(ui);
		}
	}

	public static boolean updateDataToMercenaryListUI(UIHandler ui, boolean right) {
		if (ui == null)
			return false;
		try {
			int type = ui.getSubType();
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return false;

			GWindow appWindow = ui.getGWindowByEventType(6001);
			if (appWindow == null)
				return false;
			if (appWindow.focusWidget == null) {
				appWindow.setFirstFocus();
			}

			GWindow tabWindow = ui.getGWindowByEventType(6005);
			// When tabs exist, the focused tab overrides the stored sub type: 6006 selects 2 and
			// 6007 selects 1. Sub type 0 ignores the tabs.
			if (tabWindow != null && type != 0) {
				if (tabWindow.focusWidget == null) {
					tabWindow.setFirstFocus();
				}
				int tabEvent = tabWindow.focusWidget.getEventType();
				if (tabEvent == 6006) {
					type = 2;
				} else if (tabEvent == 6007) {
					type = 1;
				}
			}

			if (right) {
				GWidget widget = null;
				if (type == 2) {
					widget = ui.getGWidgetByEventType(6002);
				} else if (type == 1 || type == 0) {
					widget = ui.getGWidgetByEventType(6003);
				}
				if (widget == null)
					return false;
				appWindow.updateJavaChild(widget);//刷新

				Vector resultList = null;
				if (type == 1) {
					resultList = obj.tempObjList;
				} else if (type == 2) {
					resultList = MyPet.doGetBagPetItem(GameWorld.myPlayer);
				}
				obj.setPageObjList(resultList);
				// For types 1 and 2 the result of getPageData is ignored and the call succeeds.
				// For type 0 the page list is null, and a false result shows the empty-shop alert.
				if (!obj.getPageData() && type == 0) {
					alertMessage("侍卫商店暂时没有可以雇佣的侍卫!");
					return false;
				}
				return true;
			}

			// Sub types map to the update type passed to updateDataToModelInfo: 0 to 6, 1 to 4, 2
			// to 5.
			int updateType = 0;
			switch (type) {
				case 0:
					updateType = 6;
					break;
				case 1:
					updateType = 4;
					break;
				case 2:
					updateType = 5;
					break;
			}
			Player cur;
			GContainer player;
			Vector mercenaryList = obj.getCurObjList();
			for (int i = 0; i < appWindow.getChildNum(); i++) {
				cur = null;
				if (!Tool.isArrayIndexOutOfBounds(i, mercenaryList))
					cur = (Player) mercenaryList.elementAt(i);
				// Entries with tab status 64 are shown as empty slots.
				if (cur != null && cur.isTabStatus(64))
					cur = null;
				player = (GContainer) appWindow.getJavaChild(i);
				player.setObj(cur);
				//刷新侍卫界面数据
				updateDataToModelInfo(player, cur, updateType);
			}
		} catch (Exception ex) {
		}
		return true;
	}

	public static void createShopMapArmyUI() {
		UIHandler ui = UIHandler.createUIFromXML(34);
		UIObject uiObj = UIObject.getUIObj(ui);

		uiObj.intValue1 = MAPARMY_SHOP_BUY;

		uiObj.setMapArmy(new MapArmy());

		ui.setDefaultListener();
		ui.show();

		GWindow listWindow = ui.getGWindowByEventType(3401);
		if (listWindow != null) {
			// One page holds exactly as many entries as there are row widgets.
			uiObj.setPageDisplayNum(listWindow.getChildNum());

			int buildEvent = 3404;
			GWindow tabWindow = ui.getGWindowByEventType(3403);
			if (tabWindow != null) {
				// The build tab must be focused before the event runs, because updateShopMapArmyUI
				// reads the focused tab's event to choose info mode 7 or 8.
				tabWindow.setFocus(tabWindow.getJavaChildByEvent(buildEvent));
				UIAction.doShopMapArmyEvent(ui, buildEvent);

				// Registered only when both the list and tab windows exist; otherwise the window
				// is shown but never added.
				UIHandler.addUI(ui);
			}
		}
	}

	public static void updateShopMapArmyUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					GWindow tabWindow = uiHandler.getGWindowByEventType(3403);
					if (tabWindow != null) {
						// Needs a focused tab. A null focusWidget throws, the catch swallows it,
						// and no rows are refreshed.
						int buildEvent = tabWindow.focusWidget.getEventType();

						GWindow listWindow = (GWindow) uiHandler
								.getGWindowByEventType(3401);
						if (listWindow != null) {
							MapArmy mapArmy;
							GContainer container;
							Vector mapArmyList = uiObj.getCurObjList();

							// Loops over every row widget, not over the list, so rows beyond the
							// list are given null and any earlier content is cleared.
							for (int i = 0; i < listWindow.getChildNum(); i++) {
								mapArmy = null;
								if (!Tool.isArrayIndexOutOfBounds(i, mapArmyList)) {
									mapArmy = (MapArmy) mapArmyList.elementAt(i);
								} else {
									mapArmy = null;
								}

								// Entries carrying tab status 64 are shown as empty slots, the
								// same as slots past the end of the list.
								if (mapArmy != null && mapArmy.isTabStatus(64)) {
									mapArmy = null;
								}

								container = (GContainer) listWindow.getJavaChild(i);
								container.setObj(mapArmy);
								// 7 = build tab info, 8 = other tab info
								updateDataToModelInfo(container, mapArmy,
										buildEvent == 3404 ? 7 : 8);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void createShopItemUI(Vector tempObjList, Model model, byte subType)
	{
		UIHandler ui = UIHandler.createUIFromXML(35);
		ui.setDefaultListener();
		ui.setSubType(subType);

		UIObject uiObj = new UIObject(ui);
		uiObj.tempObjList = tempObjList;
		uiObj.setModel(model);
		uiObj.setPageClientData(true);
		uiObj.setPageRequestUpdate(true);

		GWindow listWindow = (GWindow) ui.getGWidgetByEventType(3507);
		if (listWindow != null) {
			uiObj.setPageDisplayNum(listWindow.getChildNum());

			GWindow tabWindow = ui.getGWindowByEventType(3508);
			if (tabWindow != null) {
				GLabel label;
				String tabName;
				String[] tabArray = GameText.ITEM_SHOP_TAB[subType];

				for (int i = 0; i < tabWindow.getChildNum(); i++) {
					label = (GLabel) tabWindow.getJavaChild(i);
					if (label != null) {
						if (!Tool.isArrayIndexOutOfBounds(i, tabArray)) {
							tabName = (String) tabArray[i];
							label.setObj(tabName);
						} else {
							label.setShow(false);
						}
					}
				}

				// The message frame must stay top draw 0, because updateDataToShopItemInfo reads
				// getJavaTopDraw(0) and casts it to MessageFrame. Its width is two thirds of the
				// screen, e.g. 240 px gives 160.
				ui.getFrameContainer()
						.addTopDraw(new MessageFrame((GameCanvas.SCREEN_WIDTH / 3) * 2, 2, true));

				// With isInit true this only loads page data for the focused tab. Rows are filled
				// by a later call with isInit false.
				updateDataToShopItemUI(ui, true);
				ui.show();
				UIHandler.addUI(ui);

				if (GameWorld.isOpenGuide()) {
					if (GameWorld.guideDoing == 16) {
						GameWorld.guideDoing = 0;
						GameWorld.setGuide(22, null, false);
					}
				}
			}
		}
	}

	public static void updateDataToShopItemUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					String tab;
					Vector itemList;
					GIcon icon;
					GLinePanel linePanel;

					GWindow tabWindow = uiHandler.getGWindowByEventType(3508);
					if (tabWindow != null)
					{
						if (tabWindow.focusWidget == null) {
							tabWindow.setFirstFocus();
						}

						GWidget gWidget = tabWindow.focusWidget;
						if (gWidget != null) {
							Object obj = gWidget.getObj();
							if (obj != null && obj instanceof String) {
								tab = (String) obj;
								if (isInit) {
									// Tab 101 loads no page list. Tab 62 uses the list passed to
									// createShopItemUI, tab 99 uses the player's bag, and any
									// other tab sets a null list.
									if (!tab.equals(GameText.getText(101)))
									{
										Vector unknowC = null;
										if (tab.equals(GameText.getText(62)))
										{
											unknowC = uiObj.tempObjList;
										} else if (tab.equals(GameText.getText(99)))
										{
											unknowC = PlayerBag.getPagItemVector(GameWorld.myPlayer);
										}

										uiObj.setPageObjList(unknowC);
										uiObj.getPageData();
									}
								} else {
									GLabel lab = null;
									GWindow listWindow = (GWindow) uiHandler
											.getGWidgetByEventType(3507);
									if (listWindow != null) {
										if (listWindow.focusWidget == null) {
											listWindow.setFirstFocus();
										}

										Item item;
										itemList = uiObj.getCurObjList();

										for (int i = 0; i < listWindow.getChildNum(); i++) {
											item = null;
											if (!Tool.isArrayIndexOutOfBounds(i, itemList)) {
												item = (Item) itemList.elementAt(i);
												// Items with status bit 512 are hidden as empty
												// rows. A null element would throw here and end the
												// whole refresh through the catch.
												if (item.isStatusBit(512)) {
													item = null;
												}
											}
											{
												linePanel = (GLinePanel) listWindow.getJavaChild(i);
												linePanel.setObj(item);

												lab = (GLabel) linePanel
														.getJavaChildByEvent(3512);
												if (lab != null) {
													lab.setText(item != null ? item.name : "");
												}

												icon = (GIcon) linePanel
														.getJavaChildByEvent(3513);
												if (icon != null) {
													icon.setSetting(16384,
															item != null && item.isVIP());
													icon.setIconIndex(item != null ? (int) item.bagIcon : -1,
															item != null ? (int) item.grade : -1);
													// A quantity of 1 or less passes 0, so no count is
													// drawn.
													icon.setNumber(item != null && item.quantity > 1 ? (int) item.quantity
															: 0);
												}

												icon = (GIcon) linePanel
														.getJavaChildByEvent(3518);
												if (icon != null) {
													// The currency icon and price text appear only when
													// the price is above 0.
													icon.setIconIndex(item != null && item.getPrice() > 0
															? item.getMoneyIconIndex() : -1);
												}

												lab = (GPixelLabel) linePanel
														.getJavaChildByEvent(3511);
												if (lab != null) {
													lab.setText(item != null && item.getPrice() > 0
															? item.getPrice() + "" : "");
												}
											}
										}

										// The list's focusWidget is non-null here only if
										// setFirstFocus found a row.
										updateDataToShopItemInfo(uiHandler, tab, (Item) listWindow.focusWidget.getObj());
										UITool.updateDataToPlayerMoney(uiHandler);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateDataToShopItemInfo(UIHandler uiHandler, String tab, Item item) {
		if (item != null && item instanceof ShopItem) {
			item = (ShopItem) item;
		}

		boolean isCanEquip = (item != null && item.isCanEquip());

		GGameIcon gameIcon = (GGameIcon) uiHandler.getGWidgetByEventType(3522);
		if (gameIcon != null) {
			gameIcon.setShow(isCanEquip);
			gameIcon.setSprite(isCanEquip ? Player.getCompareSprite(GameWorld.myPlayer, item) : null);
		}

		GLinePanel linePanel = (GLinePanel) uiHandler.getGWidgetByEventType(3523);
		if (linePanel != null) {
			// The detail panel starts just right of the comparison icon when the item is
			// equippable; otherwise it starts at x 3.
			linePanel.setPos(gameIcon != null && isCanEquip ? gameIcon.getX() + gameIcon.getW() : 3, linePanel.getY());
		}

		GPixelLabel label = (GPixelLabel) uiHandler.getGWidgetByEventType(3501);
		if (label != null) {
			// A price of 50 with quantity 3 reads "50 X 3"; with quantity 1 it reads "50".
			label.setText(item != null ? item.getPrice() + (item.quantity > 1 ? " X " + (int) item.quantity : "") : "");
		}

		GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(3502);
		if (icon != null) {
			icon.setIconIndex(item != null ? (int) item.bagIcon : -1, item != null ? (int) item.grade : -1);
		}

		GLabel nameLabel = (GLabel) uiHandler.getGWidgetByEventType(3504);
		if (nameLabel != null) {
			nameLabel.setText(item != null ? item.name : "");
		}
		icon = (GIcon) uiHandler.getGWidgetByEventType(3517);
		if (icon != null) {
			icon.setIconIndex(item != null ? item.getMoneyIconIndex() : -1);
		}

		GWindow operateWidget = uiHandler.getGWindowByEventType(3519);
		// These labels are looked up before takeAway empties the window. The branches below re-add
		// them from these references.
		GPixelLabel oneBuyLabel = (GPixelLabel) uiHandler.getGWidgetByEventType(3503);
		GPixelLabel buyLabel = (GPixelLabel) uiHandler.getGWidgetByEventType(3505);
		GPixelLabel sell_2Label = (GPixelLabel) uiHandler.getGWidgetByEventType(3506);
		if (operateWidget != null) {
			operateWidget.takeAway();

			// With no item, or a tab none of the branches match, the operation window is shown
			// empty.
			if (item != null) {
				if (tab.equals(GameText.getText(62))) {
					// Stackable items get three actions; single items get one.
					if (item.stackNum > 1) {
						operateWidget.add(oneBuyLabel);
						oneBuyLabel.setText(GameText.getText(59));

						operateWidget.add(buyLabel);
						buyLabel.setText(GameText.getText(60));

						operateWidget.add(sell_2Label);
						sell_2Label.setText(GameText.getText(61));
					} else {
						operateWidget.add(sell_2Label);
						sell_2Label.setText(GameText.getText(62));
					}
				} else if (tab.equals(GameText.getText(99))) {
					if (item.stackNum > 1) {
						operateWidget.add(buyLabel);
						buyLabel.setText(GameText.getText(38));

						operateWidget.add(sell_2Label);
						sell_2Label.setText(GameText.getText(36));
					} else {
						operateWidget.add(sell_2Label);
						sell_2Label.setText(GameText.getText(63));
					}
				} else if (tab.equals(GameText.getText(100))) {
					// Only pet-type items get the extra action on this tab.
					if (item.isPetType()) {
						operateWidget.add(buyLabel);
						buyLabel.setText(GameText.getText(79));
					}

					operateWidget.add(sell_2Label);
					sell_2Label.setText(GameText.getText(62));
				}
			}
			operateWidget.show();
		}

		MessageFrame msgFrame = (MessageFrame) uiHandler.getFrameContainer()
				.getJavaTopDraw(0);
		if (msgFrame != null) {
			GWindow listWindow = uiHandler.getGWindowByEventType(3507);
			if (listWindow != null) {
				String shopMsg = null;
				// The popup is anchored to the icon in the focused row.
				GLinePanel line_panel = (GLinePanel) listWindow.getJavaChild(listWindow.focusIndex);
				if (line_panel != null) {
					GIcon showIcon = (GIcon) line_panel.getJavaChildByEvent(3513);
					if (showIcon != null) {
						// description pops below the icon for rows in the upper half of the list
						boolean isDown = listWindow.focusIndex < (listWindow.getChildNum() / 2);
						shopMsg = item != null ? item.getDesc(GameWorld.myPlayer, msgFrame.getAttribute(8))
								: null;
						msgFrame.doUpdate(shopMsg, showIcon, isDown, 2);
						// Display time is derived from the message text; a null item passes a null
						// message.
						msgFrame.setDrawCount(MessageFrame.getTimeByStr(shopMsg));
					}
				}
			}
		}
	}

	public static UIHandler createPlayerInfoUI(Player player, int flagEvent, GameForm gameForm) {
		if (player == null) {
			return null;
		}

		// The attribute request goes out before the window is built.
		GameWorld.doPlayerAttributeGet(player, (byte) 1);


		UIHandler ui = UIHandler.createUIFromXML(21);

		UIObject uiObj = UIObject.getUIObj(ui);
		uiObj.setPlayer(player);
		uiObj.setGameForm(gameForm);
		uiObj.tempObjList = null;
		uiObj.intValue1 = 1;
		// This stores the local player's adjustHP, even when another player is shown.
		uiObj.intValue2 = GameWorld.myPlayer.adjustHP;

		if (gameForm != null) {
			GWindow tabWindow = ui.getGWindowByEventType(2101);
			if (tabWindow != null) {
				GWidget gwidget = null;
				// When opened from a form, only the tab whose event equals flagEvent stays
				// visible.
				for (int i = 0; i < tabWindow.getChildNum(); i++) {
					gwidget = tabWindow.getJavaChild(i);
					if (gwidget != null) {
						if (gwidget.getEventType() != flagEvent) {
							gwidget.setShow(false);
						}
					}
				}
			}
		}

		ui.setListener(new PlayerInfoUIAction(player));
		ui.show();

		// The shop id is reset before the first data fill.
		GameWorld.shopID = -1;
		PlayerInfoUIAction.updateDataToPlayerInfoUI(ui, player, flagEvent, true);
		UIHandler.addUI(ui);

		// Each guide step handled here is cleared to 0 and then advances: 7 to 12, 21 to 27, 25 to
		// 30.
		if (GameWorld.isOpenGuide()) {
			if (GameWorld.guideDoing == 7) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(12, null, false);
			} else if (GameWorld.guideDoing == 21) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(27, null, false);
			} else if (GameWorld.guideDoing == 25) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(30, null, false);
			}
		}

		return ui;
	}

	public static void createPetInfoUI(MyPet myPet, UIHandler parentUI) {
		// myPet must be non-null, because owner is read before the null check in the full
		// overload. The default array holds the owner id as an Integer.
		UIHandler.createPetInfoUI(myPet, parentUI, new Object[] { new Integer(myPet.owner.getId()) },
				(byte) 0);
	}

	public static void createPetInfoUI(MyPet myPet, UIHandler parentUI, Object[] tempObjArray) {
		UIHandler.createPetInfoUI(myPet, parentUI, tempObjArray, (byte) 0);
	}

	public static void createPetInfoUI(MyPet myPet, UIHandler parentUI, Object[] tempObjArray, byte subType) {
		if (myPet != null) {
			// Extra info is requested only for the player's own pet.
			if ((myPet == GameWorld.getPlayerPet())) {
				MyPet.doGetMyPetInfo3();
			}

			UIHandler ui = UIHandler.createUIFromXML(63);
			ui.setSubType(subType);
			ui.setParent(parentUI);
			ui.setListener(new PlayerInfoUIAction(myPet));

			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setMyPet(myPet);
			// The pet is stored both as the pet and as the player, so code reading getPlayer sees
			// it too.
			uiObj.setPlayer(myPet);
			uiObj.tempObjArray = tempObjArray;

			PlayerInfoUIAction.updateMerOpeMenu(ui, myPet);
			// Subtype 4 opens on page 6303; every other subtype opens on 6301.
			if (subType == 4) {
				PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, myPet, 6303, true);
			} else {
				PlayerInfoUIAction.updateDataToPetMerInfoUI(ui, myPet, 6301, true);
			}

			ui.show();
			UIHandler.addUI(ui);
		}
	}

	public static void createStallListUI() {
		alertMessage("摆摊模块已移除");
	}

	public static GWindow getStallListWindow(UIHandler uiHandler) {
		if (uiHandler == null) {
			return null;
		}

		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return null;
		}

		// intValue1 holds the selected stall tab
		int tabIndex = uiObj.intValue1;

		GWindow gWindow = null;
		// Tab values other than 0 and 1 return null, and updateStallListUI then throws on it; the
		// catch ends that refresh.
		if (tabIndex == 0) {
			gWindow = uiHandler.getGWindowByEventType(4201);
		} else if (tabIndex == 1) {
			gWindow = uiHandler.getGWindowByEventType(4301);
		}

		return gWindow;
	}

	public static void updateStallListUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					int tabIndex = uiObj.intValue1;

					GContainer container;
					GLabel label;
					GGameIcon gameIcon;
					Model model;

					GContainer frameContainer = uiHandler.getFrameContainer();
					if (frameContainer != null) {
						if (isInit) {
							GContainer listWidget = (GContainer) uiHandler
									.getGWindowByEventType(4201);
							if (listWidget != null) {
								// Both lists are detached, and only the one for the selected tab
								// is added back below.
								frameContainer.remove(listWidget, false);
							}

							container = (GContainer) uiHandler
									.getGWidgetByEventType(4303);
							if (container != null) {
								frameContainer.remove(container, false);
							}

							GLabel leftLabel = (GLabel) uiHandler.getGWidgetByEventType(4205);
							if (leftLabel != null) {
								leftLabel.setShow(false);
							}

							GLabel rightLabel = (GLabel) uiHandler.getGWidgetByEventType(4207);
							if (rightLabel != null) {
								rightLabel.setShow(false);
							}

							GLabel middleLabel = (GLabel) uiHandler.getGWidgetByEventType(4206);
							if (middleLabel != null) {
								middleLabel.setShow(false);
							}

							// The three labels must exist, since a null one throws here and the
							// catch aborts the init.
							if (tabIndex == 0) {
								frameContainer.add(listWidget);
								leftLabel.setShow(true);
								middleLabel.setShow(true);
							} else if (tabIndex == 1) {
								frameContainer.add(container);
								rightLabel.setShow(true);
							}
							uiHandler.show();
						}

						label = (GLabel) uiHandler.getGWidgetByEventType(21016);
						if (label != null) {
							label.setText(GameWorld.myPlayer.isShopMode() ? "我的摊位" : "我要摆摊");
						}

						GWindow listWindow = getStallListWindow(uiHandler);

						Vector playerList = uiObj.getCurObjList();
						for (int i = 0; i < listWindow.getChildNum(); i++) {
							container = (GContainer) listWindow.getJavaChild(i);
							if (container != null) {
								model = null;
								if (!Tool.isArrayIndexOutOfBounds(i, playerList)) {
									model = (Model) playerList.elementAt(i);
								}

								container.setObj(model);

								gameIcon = (GGameIcon) container
										.getJavaChildByEvent(4203);
								if (gameIcon != null) {
									gameIcon.setSprite(model != null ? model.getPlayerSprite() : null);
								}

								label = (GLabel) container.getJavaChildByEvent(4204);
								if (label != null) {
									label.setText(model != null ? model.getName() : "");
								}

								label = (GLabel) container.getJavaChildByEvent(25117);
								if (label != null) {
									// This marker is shown only on rows that hold a model.
									label.setShow(model != null);
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void createStallUI(UIHandler parent, Player bagOwner) {
		if (bagOwner != null) {
			PlayerBag bag = bagOwner.bag;
			if (bag == null) {
				UIHandler.errorMessage("背包不存在！");
			} else {
				// Team membership is checked before the removal notice.
				if (bagOwner.isInTeam()) {
					alertMessage("组队状态下无法摆摊！");
				} else {
					alertMessage("摆摊模块已移除");
				}
			}
		}
	}

	public static void updateStallUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj != null) {
					Player player = uiObj.getPlayer();
					if (player != null) {
						boolean isMyBag = player.isShopMode();

						PlayerBag bag = player.bag;
						if (bag != null) {
							if (isInit) {
								GLabel btn_beginShopLabel = (GLabel) uiHandler
										.getGWidgetByEventType(21017);
								GLabel btn_endShopLabel = (GLabel) uiHandler
										.getGWidgetByEventType(21018);
								GLabel btn_ranklistLabel = (GLabel) uiHandler
										.getGWidgetByEventType(21019);

								// All three buttons are hidden first, then only those for the
								// current shop mode are shown.
								btn_beginShopLabel.setShow(false);
								btn_endShopLabel.setShow(false);
								btn_ranklistLabel.setShow(false);

								if (isMyBag) {
									btn_endShopLabel.setShow(true);
									btn_ranklistLabel.setShow(true);
								} else {
									btn_beginShopLabel.setShow(true);
								}
							}

							UITool.updateDataToItemListWindow(uiHandler, 4101,
									GameWorld.shopList);

							UITool.updateDataToMyPlayerBag(uiHandler, player);

							if (isInit) {
								// Focus is reset only on init, so later refreshes keep the user's
								// selection.
								UITool.focusWindowGWidgetByIndex(uiHandler, 2643, 0);

								uiHandler.show();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

    public static void createPlayerEquipUI(Player player, int tabEvent) {
        if (player == null)
            return;

        if (player.bag == null) {
            errorMessage("背包不存在！");
            return;
        }

        //更新装备状态
        GameWorld.doItemGetSuit(player.getBagAllEquip());

        UIHandler uiHandler = UIHandler.createUIFromXML(26);

        //focus到默认的gicon
        UITool.focusWindowGWidgetByEvent(uiHandler, 2634, tabEvent);

        //设置界面对象
        UIObject testObj = UIObject.getUIObj(uiHandler);
        testObj.setPlayer(player);
        testObj.setItem(null);

        uiHandler.setDefaultListener();
        uiHandler.show();

        //刷新数据
        updatePlayerEquipUI(uiHandler, true);

        UIHandler.addUI(uiHandler);

        //引导结束时的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 1) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(3, null, false);
            } else if (GameWorld.guideDoing == 10) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(16, null, false);
            } else if (GameWorld.guideDoing == 28) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(36, null, false);
            }
    }

    public static void updatePlayerEquipUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler == null)
            return;

        // Any exception is dropped, so a failure leaves the window filled only as far as it got.
        try {
            UIObject obj = uiHandler.getUIObject();
            if (obj == null)
                return;

            Player player = obj.getPlayer();
            if (player == null)
                return;

            PlayerBag bag = player.bag;

            if (bag == null)
                return;

            GContainer frameContainer = uiHandler.getFrameContainer();
            if (frameContainer == null)
                return;

            //装备
            int tabEvent = 2635;

            GWindow tabWindow = uiHandler.getGWindowByEventType(2634);
            if (tabWindow != null && tabWindow.focusWidget != null) {
                tabEvent = tabWindow.focusWidget.getEventType();
            }

            switch (tabEvent) {
                case 2635:
                    //装备网格
                    UITool.updateBagEquipItemToGIcon(uiHandler, player);
                    break;
                default:
                    break;
            }

            UITool.updateDataToMyPlayerBag(uiHandler, player);

            // Only the first build resets focus to the first cell of 2643 and shows the window
            // again.
            if (isInit) {
                UITool.focusWindowGWidgetByIndex(uiHandler, 2643, 0);

                uiHandler.show();
            }

        } catch (Exception e) {

        }
    }

    public static void createPlayerEquipPopMenu(UIHandler uiHandler, Item item, int tabEvent, int opeEvent) {
        if (uiHandler == null || item == null)
            return;

        //用于指向选择的道具
        UIObject uiObj = uiHandler.getUIObject();

        if (uiObj == null)
            return;

        // The selected item is stored on the parent's object before the special check. A pet-equip
        // item therefore stays selected even though it opens pet info instead of this menu.
        uiObj.setItem(item);

        boolean isSpcOpe = isPlayerEquipPosSpecialOpe(uiHandler, item);
        if (isSpcOpe)
            return;

        UIHandler menuUI = createUIFromXML(27);
        menuUI.setParent(uiHandler);

        UIObject testObj = UIObject.getUIObj(menuUI);
        // Both counters start at 0 for every new pop menu.
        testObj.intValue1 = 0;
        testObj.intValue2 = 0;

        updatePlayerEquipPopMenu(menuUI, tabEvent, opeEvent);

        menuUI.setDefaultListener();

        updateDataToEquipPopUI(menuUI, false);

        UIHandler.addUI(menuUI);

        //引导结束时的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 2) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(4, null, false);
            } else if (GameWorld.guideDoing == 4) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(6, null, false);
            } else if (GameWorld.guideDoing == 11) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(17, null, false);
            } else if (GameWorld.guideDoing == 29) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(37, null, false);
            }
    }

    public static boolean isPlayerEquipPosSpecialOpe(UIHandler uiHandler, Item item) {
        boolean isEvent = false;
        // Only an item that is both pet type and pet equipment is special. It opens the player
        // pet's info window.
        if (item.isPetType() && item.isPetEquip()) {
            createPetInfoUI(GameWorld.getPlayerPet(), uiHandler);
            isEvent = true;
        }
        return isEvent;
    }

    public static final void updatePlayerEquipPopMenu(UIHandler uiHandler, int tabEvent, int opeEvent) {
        if (uiHandler == null)
            return;
        UIHandler parentUI = uiHandler.getParent();
        if (parentUI == null)
            return;

        UIObject uiObj = parentUI.getUIObject();
        if (uiObj == null)
            return;

        Player player = uiObj.getPlayer();
        if (player == null)
            return;


        Item item = uiObj.getItem();
        if (item == null)
            return;

        Vector eventList = new Vector();
        Vector menuList = new Vector();

        int itemClass = item.getItemClass();

        boolean isShop = player.isShopMode();

        boolean isEquip = item.isEquited();

        boolean isCanOperate = (item.isNotOperate() == false);

        //角色VIP增加卖出功能
        boolean isVIP = player.isVIP();

        String strDelMenu = "丢弃";
        int delEvnet = 25002;

        // VIP players get "sell" (25016) in place of "discard" (25002) in every branch that uses
        // strDelMenu. The pet branch keeps 25002 with its own text.
        if (isVIP) {
            strDelMenu = "卖出";
            delEvnet = 25016;
        }

        //背包网格
        if (tabEvent == 2635 && isCanOperate) {

            //VIP
            if (item.slotPos == 15) {
                boolean isOpen = isVIP;
                String strVIPMenu = "激活VIP";
                if (isOpen)
                    strVIPMenu = "VIP续期";

                Tool.addChoiceMenu(menuList, strVIPMenu, eventList, 25014);
                //VIP特权
                Tool.addChoiceMenu(menuList, "VIP特权", eventList, 25015);
            } else
                switch (itemClass) {
                    case 1:
                    case 2: {
                        boolean value = isEquip;
                        //装备 - 卸装
                        Tool.addChoiceMenu(menuList, value ? "解除装备" : "装备", eventList, value ? 25004 : 25003);

                        //装备镶嵌
                        boolean hasAttach = item.isCanAttach();
                        // Options that do not apply are passed as null text with event -1, so
                        // their slot shows as a hidden label.
                        Tool.addChoiceMenu(menuList, hasAttach ? "宝石镶嵌" : null, eventList, hasAttach ? 25022 : -1);

                        //装备绑定
                        boolean hasBind = !item.isBinded();
                        Tool.addChoiceMenu(menuList, hasBind ? "装备绑定" : null, eventList, hasBind ? 25034 : -1);

                        //装备比较
                        Item compareItem = PlayerBag.getCompareEquip(player.bag, item.type);
                        // Comparing is offered only for an unequipped item when the bag holds an
                        // item to compare it with.
                        boolean hasCompare = (compareItem != null && !isEquip);
                        Tool.addChoiceMenu(menuList, hasCompare ? "装备比较" : null, eventList, hasCompare ? 25005 : -1);
                        //装备鉴定
                        boolean hasIdentify = item.isIdentifyItem();
                        Tool.addChoiceMenu(menuList, hasIdentify ? "装备鉴定" : null, eventList, hasIdentify ? 25021 : -1);
                        //丢弃
                        boolean isDel = !isEquip;
                        Tool.addChoiceMenu(menuList, isDel ? strDelMenu : null, eventList, isDel ? delEvnet : -1);
                    }
                    break;
                    case 3: {
                        boolean value = isEquip;
                        //出战 - 休息
                        Tool.addChoiceMenu(menuList, value ? "休息" : "出战", eventList, value ? 25004 : 25003);

                        //逐出
                        boolean isDel = !isEquip;
                        Tool.addChoiceMenu(menuList, isDel ? "逐出师门" : null, eventList, isDel ? 25002 : -1);
                    }
                    break;
                    case 4: {
                        //使用
                        if (item.isCanUse(2) && !item.isOnlyPetCanUse())
                            Tool.addChoiceMenu(menuList, "使用", eventList, 25001);

                        //丢弃
                        Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
                    }
                    break;
                    default: {
                        //丢弃
                        Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
                    }
                    break;
                }
        }
        //摆摊
        else if (tabEvent == 2690 && !isShop) {
            //摆摊 - 已上架物品
            if (opeEvent == 4102)
            {
                //下架
                int ope = 25008;
                Tool.addChoiceMenu(menuList, "下架", eventList, ope);
                //调整单价
                ope = 25009;
                Tool.addChoiceMenu(menuList, "调整单价", eventList, ope);
            }
            //摆摊 - 背包物品
            else if (opeEvent == 2646 && !item.isNotOperate())
            {
                //上架
                int ope = 25007;
                Tool.addChoiceMenu(menuList, "上架", eventList, ope);
            }
        }
        //交易
        else if (tabEvent == 2692 && !item.isBinded()) {
            //元宝交易 - 挂售
            if (opeEvent == 2646)
            {
                //挂售
                int ope = 25017;
                Tool.addChoiceMenu(menuList, "挂售", eventList, ope);
            }
            //元宝交易 - 取消挂售
            else if (opeEvent == 8303)
            {
                //取消挂售
                int ope = 25018;
                Tool.addChoiceMenu(menuList, "取消挂售", eventList, ope);
            }
        }
        //仓库
        else if (tabEvent == 2691) {
            // Storage options are built only when opeEvent is 0. The slot position decides between
            // put-in and take-out.
            if (opeEvent == 0) {
                //放入仓库
                if (!player.bag.isStoragePos(item.slotPos))
                    Tool.addChoiceMenu(menuList, "放入仓库", eventList, 25012);
                else
                    Tool.addChoiceMenu(menuList, "取出", eventList, 25013);

                //丢弃
                Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
            }
        }
        GWindow popWindow = uiHandler.getGWindowByEventType(2702);


        // Labels are matched to menu entries by index, so menuList and eventList must stay
        // parallel: the event read at i belongs to the text at i. Labels past the end of the list,
        // or whose entry is null, are hidden rather than given an event.
        for (int i = 0; i < popWindow.getChildNum(); i++) {
            GLabel tmpItem = (GLabel) popWindow.getJavaChild(i);

            String strTmp = null;
            if (!Tool.isArrayIndexOutOfBounds(i, menuList)) {
                strTmp = (String) menuList.elementAt(i);
            }

            if (strTmp == null) {
                tmpItem.setShow(false);
            } else {
                tmpItem.setText(strTmp);

                int obj = ((Integer) eventList.elementAt(i)).intValue();
                tmpItem.setEventType(obj);
            }
        }
    }

    public static UIHandler createMissionUI(String topTitle, String talkInfo, String rewardInfo,
            Item[] rewardItem, Vector choiceMenuList, Vector choiceMenuStatus, byte subType, UIObject uiObj) {
        return createMissionUI(topTitle, talkInfo, rewardInfo, rewardItem, choiceMenuList, choiceMenuStatus, subType, uiObj, null);
    }

    public static UIHandler createMissionUI(String topTitle, String talkInfo, String rewardInfo,
            Item[] rewardItem, Vector choiceMenuList, Vector choiceMenuStatus, byte subType, UIObject uiObj, UIHandler parent) {

        // With no choices and no talk text there is nothing to show, so no window is created and
        // null is returned. Otherwise a single default choice, text 147 with status 7, is
        // appended. This mutates the caller's vectors.
        if (choiceMenuList == null || choiceMenuList.size() <= 0) {
            if (Tool.isNullText(talkInfo)) {
                return null;
            }

            choiceMenuList.addElement(new Object[]{GameText.getText(147)});
            choiceMenuStatus.addElement(new Object[]{new Integer(7)});
        }

        UIHandler uiHandler = createUIFromXML(32);
        uiHandler.setParent(parent);
        uiHandler.setSubType(subType);
        uiHandler.setObj(uiObj);

        // In key mode the talk and reward text are joined into one string with a newline before
        // the icon markup is expanded. Otherwise they go to separate areas and only the reward
        // text is expanded.
        if (isKey) {
            String strMsg = null;

            if (Tool.isNullText(talkInfo)) {
                strMsg = "你好！";
            } else {
                strMsg = talkInfo;
            }

            StringBuffer sb = new StringBuffer(strMsg);

            if (!Tool.isNullText(rewardInfo)) {
                sb.append("\n").append(rewardInfo);
            }

            String strMsg2 = PowerString.makeItemSmallIconString(sb.toString());
            updateDataToKeyMissionUI(uiHandler, topTitle, strMsg2, choiceMenuList, choiceMenuStatus, rewardItem);
        } else {
            if (Tool.isNullText(talkInfo)) {
                talkInfo = "你好！";
            }
            rewardInfo = PowerString.makeItemSmallIconString(rewardInfo);

            GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(3203);
            if (textArea != null) {
                textArea.setScrollBarImageSet(104);
            }
            updateDataToMissionUI(uiHandler, topTitle, talkInfo, rewardInfo, choiceMenuList, choiceMenuStatus, rewardItem);
        }

        GContainer container = uiHandler.getFrameContainer();
        // The width is truncated before it is doubled. A 176-pixel screen gives 176 / 3 = 58, then
        // 116, not 117.
        container.addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH / 3 * 2, 2, true));

        uiHandler.setDefaultListener();
        uiHandler.show();

        UIHandler.addUI(uiHandler);

        // Only subtype 10 waits 100 before the world info sprite is switched off.
        if (subType == 10) {
            GameCanvas.waitForTime(100);
            GameView.setWorldInfoSprite(1233, false);
        }

        //引导的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 15) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(21, null, false);
            }

        return uiHandler;
    }

    private final static void updateDataToMissionUI(UIHandler uiHandler, String topTitle, String talkInfo, String rewardInfo,
            Vector choiceMenuList, Vector choiceMenuStatus, Item[] rewardItem) {
        try {
            GContainer mPanel = (GContainer) uiHandler.getGWidgetByEventType(3211);
            if (mPanel == null)
                return;

            GWindow choiceWindow = (GWindow) uiHandler.getGWidgetByEventType(3209);
            if (choiceWindow == null)
                return;

            GLabel itemLabel = (GLabel) uiHandler.getGWidgetByEventType(3210);
            if (itemLabel == null)
                return;

            GIcon uiItem;

            GLabel titleItem = (GLabel) uiHandler.getGWidgetByEventType(3201);
            if (titleItem != null) {
                titleItem.setText(topTitle);
            }

            GGameIcon npcLabel = (GGameIcon) uiHandler.getGWidgetByEventType(3212);
            if (npcLabel != null) {
                npcLabel.setShow(false);
            }

            uiItem = (GIcon) uiHandler.getGWidgetByEventType(3202);
            if (uiItem != null) {
                uiItem.setShow(false);
                int headIcon = 0;
                NPC tobj = null;
                UIObject uiObj = uiHandler.getUIObject();
                if (uiObj != null) {
                    tobj = uiObj.getNpc();
                    if (tobj != null) {
                        headIcon = tobj.headIcon;
                    }
                }
                // The head is set only when the icon has no resource yet. The NPC head image set
                // is tried first, and the NPC sprite clone is the fallback. With no NPC, head icon
                // 0 is used.
                if (uiItem.geticonRes() == null) {
                    ImageSet img = GameView.getNpcHeadSet(headIcon);
                    if (img != null) {
                        uiItem.setIconData(img, 0, 0, 40);
                        uiItem.setW(0);
                        uiItem.setShow(true);
                    } else {
                        if (tobj != null) {
                            GameSprite gm = tobj.getPlayerSprite();
                            npcLabel.setSprite(GameSprite.cloneSprite(gm));
                        }
                        npcLabel.setShow(true);
                    }
                }
            }

            //内容
            GTextArea contentItem = (GTextArea) uiHandler.getGWidgetByEventType(3203);
            if (contentItem != null) {
                contentItem.setText(talkInfo);
            }

            //奖励
            GTextArea rewardItem1 = (GTextArea) uiHandler.getGWidgetByEventType(3205);
            // An empty reward text removes the whole reward panel (3204) from the main panel
            // rather than leaving it blank.
            if (rewardItem1 != null) {
                if (Tool.isNullText(rewardInfo)) {
                    GContainer rPanel = (GContainer) uiHandler.getGWidgetByEventType(3204);
                    mPanel.remove(rPanel, false);
                } else {
                    rewardItem1.setText(rewardInfo);
                }
            }

            //物品选择
            if (rewardItem != null && rewardItem.length > 0) {
                GWindow rewardWindow = (GWindow) uiHandler.getGWidgetByEventType(3207);

                for (int i = 0; i < rewardWindow.getChildNum(); i++) {
                    GLabel rewardLabel = (GLabel) rewardWindow.getJavaChild(i);

                    if (rewardLabel == null) {
                        continue;
                    }

                    // Labels beyond the reward count lose focus and text. A null reward entry
                    // keeps its label as a placeholder, unchanged.
                    if (i >= (rewardItem.length)) {
                        rewardLabel.setEnableFocus(0);
                        rewardLabel.setText("");
                        continue;
                    }

                    // item有可能是空，比如有集合，固有面板占位
                    Item tmpItem = rewardItem[i];
                    if (tmpItem == null) {
                        continue;
                    }

                    String tmpStr = tmpItem.getRewardDesc();

                    String str = PowerString.makeItemSmallIconString(tmpStr);

                    rewardLabel.setPowerText(str);
                    rewardLabel.setObj(tmpItem);
                }
            } else {
                // With no reward items the item-choice panel (3206) is removed.
                GContainer gPanel = (GContainer) uiHandler.getGWidgetByEventType(3206);
                mPanel.remove(gPanel, false);
            }

            //选项
            for (int i = 0; i < choiceMenuList.size(); i++) {
                Object[] missionChoiceObj = (Object[]) choiceMenuList.elementAt(i);

                if (missionChoiceObj == null) {
                    continue;
                }

                GLabel itemClone = (GLabel) itemLabel.getClone();

                String choiceText = (String) missionChoiceObj[0];
                itemClone.setText(choiceText);

                // The optional second element is the choice status, shown as an icon value with
                // 1024.
                if (missionChoiceObj.length > 1) {
                    byte status = ((Integer) missionChoiceObj[1]).byteValue();
                    itemClone.setIconValue(status, 1024);
                }

                Object obj = null;
                // Status entries are looked up by the same index as the choice, so a non-empty
                // status list must be at least as long as the choice list.
                if (choiceMenuStatus != null && choiceMenuStatus.size() > 0) {
                    obj = choiceMenuStatus.elementAt(i);
                }
                itemClone.setObj(obj);

                choiceWindow.add(itemClone);
            }

            choiceWindow.setFirstFocus();
            // If every choice entry was null, nothing was added and the choice window is hidden.
            if (choiceWindow.getChildNum() == 0)
                choiceWindow.setShow(false);
        } catch (Exception e) {
        }
    }

   /**
    * Fills the mission dialog. Widgets are found by event type, and nothing runs unless panel 3211
    * exists. choiceMenuList must not be null. Its entries are Object[] with the text at [0] and an
    * optional Integer status at [1].
    */
   public static void updateDataToKeyMissionUI(UIHandler uiHandler, String title, String textInfo, Vector choiceMenuList,
            Vector choiceObjList, Item[] itemList) {
      try {
         GContainer framePanel = (GContainer)uiHandler.getGWidgetByEventType(3211);
         if(framePanel != null) {
            GWindow menuWindow = (GWindow)uiHandler.getGWidgetByEventType(3209);
            if(menuWindow != null) {
               menuWindow.clear();
            }

            GLabel menuLib = (GLabel)uiHandler.getGWidgetByEventType(3210);
            GLabel titleLabel = (GLabel)uiHandler.getGWidgetByEventType(3201);
            if(titleLabel != null) {
               titleLabel.setText(title);
            }

            GGameIcon npcIcon = (GGameIcon)uiHandler.getGWidgetByEventType(3212);
            if(npcIcon != null) {
               NPC npc = null;
               UIObject uiObj = (UIObject)uiHandler.getObj();
               if(uiObj != null) {
                  npc = uiObj.getNpc();
               }

               if(npc != null) {
                  GameSprite playerSprite = npc.getPlayerSprite();
                  npcIcon.setSprite(GameSprite.cloneSprite(playerSprite));
               }
            }

            GTextArea area = (GTextArea)uiHandler.getGWidgetByEventType(3203);
            if(area != null) {
               // with few menu entries and no items, the text area takes the unused menu height
               if((itemList == null || itemList.length <= 0) && choiceMenuList.size() <= 2 && menuLib != null && menuWindow != null) {
                  // Example: menu max height 100 and 2 entries of min height 20 leave 60, so a
                  // text area of max height 80 grows to 140.
                  int addHeight = menuWindow.getMaxH() - choiceMenuList.size() * menuLib.getMinH();
                  if(addHeight > 0) {
                     addHeight += area.getMaxH();
                     area.setMaxHeight(addHeight);
                     area.setH(area.getMaxH());
                  }
               }

               area.setText(textInfo);
               area.updatePageGWidgetY();
            }

            // With empty text the area is cut to height 0 and removed, so it adds 0 to the height
            // sum below.
            if(Tool.isNullText(textInfo)) {
               area.setMaxHeight(0);
               area.setH(0);
               framePanel.remove(area, false);
            }

            GWindow choiceItemWindow = (GWindow)uiHandler.getGWidgetByEventType(3207);
            if(itemList != null && itemList.length > 0) {
               // Items are matched by child index, not by count of 3208 labels. Slots past the
               // last item lose focus and are blanked.
               for(int i = 0; i < choiceItemWindow.getChildNum(); ++i) {
                  GLabel label = (GLabel)choiceItemWindow.getJavaChild(i);
                  if(label != null && label.getEventType() == 3208) {
                     if(i >= itemList.length) {
                        label.setEnableFocus(0);
                        label.setText("");
                     } else {
                        Item item = itemList[i];
                        if(item != null) {
                           label.setPowerText(item.getRewardDesc());
                           label.setObj(item);
                        }
                     }
                  }
               }

               choiceItemWindow.setFirstFocus();
            } else {
               // Without items the window is cut to height 0 and removed, so it adds 0 to the
               // height sum below.
               choiceItemWindow.setMaxHeight(0);
               choiceItemWindow.setH(0);
               framePanel.remove(choiceItemWindow, false);
            }

            // The sum of the title, text and item heights decides what the menu may use. Example:
            // screen 320 and a sum of 200 give the menu 320 - 200 - 30 = 90.
            int delheight = 0;
            if(titleLabel != null) {
               delheight += titleLabel.getMaxH();
            }

            if(area != null) {
               delheight += area.getH();
            }

            if(choiceItemWindow != null) {
               delheight += choiceItemWindow.getMaxH();
            }

            if(choiceMenuList.size() > 2 && menuLib != null && menuWindow != null) {
               delheight = GameCanvas.SCREEN_HEIGHT - delheight - 30;
               menuWindow.setMaxHeight(delheight);
            }

            for(int i = 0; i < choiceMenuList.size(); ++i) {
               Object[] menuObj = (Object[])choiceMenuList.elementAt(i);
               if(menuObj != null) {
                  // Each entry is a clone of the template label 3210.
                  GLabel choiceLabel = (GLabel)menuLib.getClone();
                  String choiceText = (String)menuObj[0];
                  choiceLabel.setText(choiceText);
                  if(menuObj.length > 1) {
                     byte missionStatus = ((Integer)menuObj[1]).byteValue();
                     choiceLabel.setIconValue(missionStatus, 1024);
                  }

                  Object o = null;
                  // When choiceObjList is non-empty, it is read at the same index as
                  // choiceMenuList. Otherwise each entry's object stays null.
                  if(choiceObjList != null && choiceObjList.size() > 0) {
                     o = choiceObjList.elementAt(i);
                  }

                  choiceLabel.setObj(o);
                  menuWindow.add(choiceLabel);
               }
            }

            menuWindow.setFirstFocus();
            // The first focused entry becomes the action widget, so a confirm acts on it.
            uiHandler.setActionGWidget(menuWindow.focusWidget);
            // With items shown, key input moves to the item window. The text area loses child 92
            // and scrolls by itself.
            if(itemList != null && itemList.length > 0) {
               if(area != null) {
                  area.setCatchKey(false);
                  area.remove(area.getJavaChildByEvent(92), true);
                  area.setAutoScroll(true);
               }

               if(menuWindow != null) {
                  menuWindow.setCatchKey(false);
               }

               if(choiceItemWindow != null) {
                  choiceItemWindow.setKeyValue(true);
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * The type is the file index. A failed load leaves uiFrame null, and cycle() then closes the
    * handler.
    */
   public static UIHandler createUIFromXML(int fileIndex) {
      UIHandler uiHandler = new UIHandler(true);
      uiHandler.setType(fileIndex);
      GContainer container = loadUIFromXML(uiHandler, fileIndex);
      uiHandler.uiFrame = container;
      return uiHandler;
   }

   private static final DataInputStream getUIInputStream(int fileIndex) {
      // the cache of loaded UI files is emptied once it holds 10 entries
      if(uiHash.size() >= 10) {
         uiHash.clear();
      }

      // Data read through the resource stream replaces the getFileByte result whenever it is not
      // null.
      Integer key = new Integer(fileIndex);
      byte[] data = (byte[])uiHash.get(key);
      if(data == null) {
         data = Utilities.getFileByte(Utilities.PATH_UI + fileIndex + Utilities.NAME_SUFFIX_UI);
         byte[] data2 = null;
         InputStream in = Utilities.getResourceAsStream(Utilities.PATH_UI + fileIndex + Utilities.NAME_SUFFIX_UI);
         if(in != null) {
            data2 = Utilities.getFileByte(in);
         }

         if(data2 != null) {
            data = data2;
         }

         // Hashtable rejects null values, so if both reads give null this throws, and
         // loadUIFromXML turns that into a null frame.
         uiHash.put(key, data);
      }

      // Every call gets a fresh stream positioned at the start of the cached array.
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      return new DataInputStream(bais);
   }

   /**
    * The file holds the widget library first and then the UI tree, read in that order from one
    * stream. Any exception gives a null frame.
    */
   private static final GContainer loadUIFromXML(UIHandler uiHandler, int fileIndex) {
      GWidget gwidget;
      try {
         DataInputStream dis = getUIInputStream(fileIndex);
         uiHandler.gwidetLib = XmlParse.parseGWidgetLib(uiHandler, dis);
         gwidget = XmlParse.parseUI(uiHandler, dis);
         gwidget = (GContainer)gwidget;
      } catch (Exception e) {
         gwidget = null;
      }

      return (GContainer)gwidget;
   }

   /**
    * Lays out the frame and centres it. For type 32 in key mode, panel 3211 is centred instead.
    * Example: screen 240 and width 200 give x = 20. A side larger than the screen is placed at 0.
    */
   public void show() {
      if(this.uiFrame != null) {
         this.uiFrame.setAbs();
         this.uiFrame.layout();
         GWidget frameContainer = this.uiFrame;
         if(isKey && this.getType() == 32) {
            GWidget gw = this.getGWidgetByEventType(3211);
            if(gw != null) {
               frameContainer = gw;
            }
         }

         int uiWidth = frameContainer.getW();
         int uiHeight = frameContainer.getH();
         int uiX = 0;
         int uiY = 0;
         if(GameCanvas.SCREEN_WIDTH > uiWidth) {
            uiX = (GameCanvas.SCREEN_WIDTH - uiWidth) / 2;
         }

         if(GameCanvas.SCREEN_HEIGHT > uiHeight) {
            uiY = (GameCanvas.SCREEN_HEIGHT - uiHeight) / 2;
         }

         frameContainer.setPos(uiX, uiY);
      }

   }

   /**
    * The world is not force-painted while any open UI has frame system type 1.
    */
   private static void updateWorldPaint() {
      GameView.forcePaintWorld = true;

      for(int i = 0; i < uiList.size(); ++i) {
         UIHandler UI = (UIHandler)uiList.elementAt(i);
         if(UI != null && UI.getFrameSystemType() == 1) {
            GameView.forcePaintWorld = false;
            break;
         }
      }

   }

   public static void addUI(UIHandler _ui) {
      if(_ui != null) {
         uiList.addElement(_ui);
         updateWorldPaint();
      }

   }

   /**
    * Removing the last UI frees the shared images, UI data and font cache.
    */
   public static void deleteUI(UIHandler _ui) {
      if(_ui != null) {
         uiList.removeElement(_ui);
         if(uiList.isEmpty()) {
            clear();
         }

         updateWorldPaint();
      }

   }

   public static UIHandler getTopUI() {
      return uiList.isEmpty()?null:(UIHandler)uiList.lastElement();
   }

   public static UIHandler getUIByType(int type) {
      return getUIByType(type, -1);
   }

   /**
    * A subType of -1 matches any sub type. The first match from the bottom of the stack is
    * returned.
    */
   public static UIHandler getUIByType(int type, int subType) {
      if(!uiList.isEmpty()) {
         for(int i = 0; i < uiList.size(); ++i) {
            UIHandler uiHandler = (UIHandler)uiList.elementAt(i);
            if(uiHandler != null && uiHandler.getType() == type && (subType == -1 || subType == uiHandler.getSubType())) {
               return uiHandler;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public static void notifyUIAction(int uiType, int action) {
      UIHandler updateUI = getUIByType(uiType);
      if(updateUI != null) {
         updateUI.notifyLayerAction(action);
      }

   }

   public static boolean hasUI() {
      return getTopUI() != null;
   }

   public static void closeUIByType(int type) {
      closeUIByType(type, -1);
   }

   public static void closeUIByType(int type, int subType) {
      if(!uiList.isEmpty()) {
         // Iterating backwards keeps unvisited indices valid while deleteUI removes elements.
         for(int i = uiList.size() - 1; i >= 0; --i) {
            UIHandler uiHandler = (UIHandler)uiList.elementAt(i);
            if(uiHandler != null && uiHandler.getType() == type && (subType == -1 || subType == uiHandler.getSubType())) {
               deleteUI(uiHandler);
            }
         }
      }

   }

   public static void closeTopUI() {
      if(!uiList.isEmpty()) {
         UIHandler topUI = (UIHandler)uiList.lastElement();
         deleteUI(topUI);
      }

   }

   public static void closeAllUI() {
      while(!uiList.isEmpty()) {
         UIHandler topUI = (UIHandler)uiList.lastElement();
         // Data cleanup runs before removal. Each pass removes the last element, so the loop ends.
         cleanDataUI(topUI);
         deleteUI(topUI);
      }

   }

   public static void cleanDataUI(UIHandler _ui) {
      if(_ui != null) {
         // Type 4 is closed, types 21, 32, 46 and 90 receive action 14, and all other types are
         // left as they are.
         switch(_ui.getType()) {
         case 4:
            _ui.close();
            break;
         case 21:
         case 32:
         case 46:
         case 90:
            _ui.notifyLayerAction(14);
         }

      }
   }

   private static void clear() {
      GameView.clearAllImage();
      GameWorld.clearUIData();
      PixelFont.clear();
      GameView.forcePaintWorld = true;
   }

   /**
    * Used by the left swipe. The listed types stay open.
    */
   private static void closeHandUI() {
      UIHandler topUI = getTopUI();
      if(topUI != null) {
         int type = topUI.getType();
         switch(type) {
         case 11:
         case 12:
         case 13:
         case 18:
         case 99:
         case 100:
            break;
         default:
            topUI.close();
         }

      }
   }

   public void cycle() {
      if(this.uiFrame == null) {
         this.close();
      } else if(this.uiFrame.isShow()) {
         this.uiFrame.cycleContainer();
      }

   }

   public void draw(Graphics g) {
      if(this.uiFrame != null && this.uiFrame.isShow()) {
         this.uiFrame.paintContainer();
         // The inner UI is drawn over the frame only while status flag 64 is set.
         if(this.isStatusFlag(64) && this.innerUIHandler != null) {
            this.innerUIHandler.draw(g);
         }

      }
   }

   /**
    * Records where a swipe starts and clears world setting 4 for the new gesture.
    */
   public void setSignOperate(int x, int y) {
      this.signStartX = x;
      this.signStartY = y;
      GameWorld.setWorldSetting(false, 4);
   }

   /**
    * Ends the release state (flag 8) and drops the dragged container.
    */
   void logicReleaseDragContainer() {
      if(this.isStatusFlag(8)) {
         if(this.dragGContainer == null) {
            this.setStatusFlag(false, 8);
         } else {
            this.setStatusFlag(false, 8);
            this.dragGContainer = null;
         }
      }

   }

   /**
    * The widget under a held pointer is searched once per press, guarded by flag 32. Each later
    * repeat fires action 0 on it again.
    */
   private void handlerMouseRepeated() {
      if(GameCanvas.isPointerRepeatePress()) {
         int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointRepeatedFlag);
         int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointRepeatedFlag);
         if(releaseX != -1 && releaseY != -1) {
            if(!this.isStatusFlag(32)) {
               repeatedGWidget = this.uiFrame.searchRepeatedGWidget(releaseX, releaseY);
               this.setStatusFlag(true, 32);
            }

            if(repeatedGWidget != null) {
               this.setActionGWidget(repeatedGWidget);
               setWindowFoucsGWidget(repeatedGWidget);
               this.notifyLayerAction(0);
            }

         }
      }
   }

   private void handlerMousePressed() {
      if(this.uiFrame != null) {
         int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
         int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
         // -1 means no pointer event. Setting the flag to MIN_VALUE afterwards consumes the press
         // so it is handled once.
         if(pointerX != -1 && pointerY != -1) {
            this.dragGContainer = null;
            this.setStatusFlag(false, 4);
            GWidget gwidget = this.uiFrame.searchDragGWidget(pointerX, pointerY);
            if(gwidget != null) {
               if(gwidget instanceof GContainer) {
                  this.dragGContainer = (GContainer)gwidget;
               } else if(gwidget instanceof GScrollBar) {
                  // dragging a scroll bar moves its container in the opposite direction
                  this.dragGContainer = ((GScrollBar)gwidget).getParent();
                  this.setStatusFlag(true, 4);
               }
            }

            this.pressX = pointerX;
            this.pressY = pointerY;
            this.dragDistance = 0;
            this.setSignOperate(pointerX, pointerY);
            mouseDragDistance = 0;
            this.setStatusFlag(false, 32);
            repeatedGWidget = null;
            GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
         }
      }
   }

   private void handlerMouseDragged() {
      if(this.uiFrame != null) {
         int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
         int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
         if(pointerX != -1 && pointerY != -1) {
            // Drags scroll vertically only, while the distance counts both axes.
            int moveX = 0;
            int moveY = pointerY - this.pressY;
            int distance = Math.abs(moveY) + Math.abs(pointerX - this.pressX);
            if(this.dragGContainer != null) {
               this.dragDistance += distance;
            }

            // Once the gesture has moved 30 pixels in total, the held-press repeat is cancelled.
            mouseDragDistance = (short)(mouseDragDistance + distance);
            if(mouseDragDistance >= 30) {
               GameCanvas.clearRepeatedPress();
            }

            // A left swipe of at least SIGN_MIN_DISTANCE closes the top UI once. Setting 4 then
            // stops later drag events of the same gesture from closing again.
            if(this.signStartX - pointerX >= SIGN_MIN_DISTANCE) {
               if(!GameWorld.isWorldSetting(4)) {
                  closeHandUI();
               }

               GameWorld.setWorldSetting(true, 4);
            }

            // The next drag event measures its delta from here.
            this.pressX = pointerX;
            this.pressY = pointerY;
            if(this.dragGContainer != null) {
               GScrollBar gsb = this.dragGContainer.getScrollBar();
               int gsbHeight;
               if(gsb != null) {
                  // Scales bar pixels to content distance. Example: bar height 130 gives a 100
                  // track, so total distance 400 and a move of 10 give 40, truncated by integer
                  // division.
                  gsbHeight = gsb.getH() - 30;
                  if(gsbHeight > 0) {
                     moveY = gsb.getTotalDis() * moveY / gsbHeight;
                  }
               }

               // Flag 4 marks a drag that started on a scroll bar.
               if(this.isStatusFlag(4)) {
                  moveY = -moveY;
               }

               this.dragGContainer.pointerDrag(moveX, moveY);
            }

            GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
         }
      }
   }

   /**
    * Called when the outer frame found no widget. Gives the tap to the inner UI and returns the
    * widget it hit, or null.
    */
   private GWidget handlerInnerUIMouseReleased(int releaseX, int releaseY) {
      GWidget gwidget;
      if(this.innerUIHandler == null) {
         gwidget = null;
      } else {
         GContainer frame = this.innerUIHandler.getFrameContainer();
         if(frame == null) {
            gwidget = null;
         } else {
            gwidget = frame.searchPressGWidget(releaseX, releaseY);
            if(gwidget == null) {
               gwidget = null;
            } else {
               this.innerUIHandler.setActionGWidget(gwidget);
               this.innerUIHandler.notifyLayerAction(0);
            }
         }
      }

      return gwidget;
   }

   private void handlerMouseReleased() {
      if(this.uiFrame != null) {
         int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
         int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
         if(releaseX != -1 && releaseY != -1) {
            // A release that ends a swipe only resets the swipe and is not treated as a tap.
            if(GameWorld.isWorldSetting(4)) {
               GameWorld.setWorldSetting(false, 4);
            } else {
               GameView.setPointer(releaseX, releaseY, 1);
               this.setStatusFlag(true, 8);
               GWidget gwidget = this.uiFrame.searchPressGWidget(releaseX, releaseY);
               this.setActionGWidget(gwidget);
               if(gwidget == null) {
                  // a tap outside the frame closes the UI
                  if(this.handlerInnerUIMouseReleased(releaseX, releaseY) == null && this.dragDistance < 30 && this.isStatusFlag(16) && !Tool.rectIn(this.uiFrame.getXX(), this.uiFrame.getYY(), this.uiFrame.getW(), this.uiFrame.getH(), releaseX, releaseY) && this.getFrameSystemType() != 1) {
                     // This only happens when the inner UI also missed, the gesture moved under
                     // 30, flag 16 is set and the frame system type is not 1.
                     this.handleKey(-7);
                  }
               } else if(gwidget instanceof GScrollBar) {
                  // Only near-still taps (10 or less) page the bar. A tap in its top region calls
                  // moveDown, any other calls moveUp.
                  if(this.dragDistance <= 10) {
                     GScrollBar gsb = (GScrollBar)gwidget;
                     GContainer parentContainer = gsb.getParent();
                     if(parentContainer != null) {
                        if(gsb.isRectInTop(releaseX, releaseY)) {
                           parentContainer.moveDown();
                        } else {
                           parentContainer.moveUp();
                        }
                     }
                  }
               } else if(this.dragDistance < 30) {
                  setWindowFoucsGWidget(gwidget);
                  boolean isSpecificHandle = this.handleSpecificPressed(gwidget);
                  if(!isSpecificHandle) {
                     if(gwidget.getEventType() == 99) {
                        this.handleKey(-7);
                     } else {
                        this.handleKey(53);
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Order matters: a press, drag and release arriving in one frame are handled in that sequence.
    */
   private void handlerMouse() {
      this.handlerMousePressed();
      this.handlerMouseDragged();
      this.handlerMouseReleased();
      this.handlerMouseRepeated();
   }

   /**
    * Walks up the parents, focusing the widget in each GWindow level. The walk stops at the first
    * widget that cannot take focus.
    */
   public static final void setWindowFoucsGWidget(GWidget gwidget) {
      if(gwidget != null && gwidget.isEnableFocus()) {
         GContainer parent = gwidget.getParent();
         if(parent != null) {
            if(parent instanceof GWindow) {
               ((GWindow)parent).setFocus(gwidget);
            }

            setWindowFoucsGWidget(parent);
         }
      }
   }

   private boolean handleSpecificPressed(GWidget gwidget) {
      this.getType();
      return false;
   }

   /**
    * Runs with keyListener false before the generic handling and true after it. With false, key -7
    * on the listed types gives action 1 instead of closing. With true in key mode, keys 52/54 give
    * actions 2/3 and key -6 gives action 6 for the listed types.
    */
   private boolean handleSpecificUIKey(int key, boolean keyListener) {
      if(!keyListener) {
         if(key == -7) {
            switch(this.type) {
            case 2:
            case 4:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 21:
            case 31:
            case 32:
            case 41:
            case 45:
            case 46:
            case 58:
            case 61:
            case 63:
            case 65:
            case 69:
            case 71:
            case 73:
            case 89:
            case 99:
            case 104:
            case 108:
            case 130:
               this.notifyLayerAction(1);
               return true;
            }
         }
      } else if(isKey) {
         switch(this.type) {
         case 1:
         case 2:
         case 13:
         case 21:
         case 31:
            if(key == 52) {
               this.notifyLayerAction(2);
               return true;
            }

            if(key == 54) {
               this.notifyLayerAction(3);
               return true;
            }
            break;
         }

         switch(this.type) {
         case 31:
         case 32:
            if(key == -6) {
               this.notifyLayerAction(6);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Key 0 means no key. Keys -7 closes, -6 and 53 confirm, hot keys go to the catch-key
    * container, and 50/52/54/56 move with masks 256/1024/2048/512.
    */
   public void handleKey(int key) {
      if(this.uiFrame != null) {
         if(key != 0) {
            boolean isSpecificHandle = this.handleSpecificUIKey(key, false);
            if(!isSpecificHandle) {
               GContainer focusContainer = null;
               switch(key) {
               case -7:
                  this.notifyLayerClose();
                  break;
               case -6:
               case 53:
                  this.notifyLayerAction(0);
                  break;
               case 35:
               case 42:
               case 48:
               case 49:
               case 51:
               case 55:
               case 57:
                  focusContainer = this.uiFrame.getCatchKeyContainer(true, 0);
                  if(focusContainer != null) {
                     focusContainer.hotKeyPress(key);
                     this.notifyLayerAction(0);
                  }
                  break;
               case 50:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 256);
                  if(focusContainer != null) {
                     focusContainer.keyPressUp();
                  }
                  break;
               case 52:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 1024);
                  if(focusContainer != null) {
                     focusContainer.keyPressLeft();
                  }
                  break;
               case 54:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 2048);
                  if(focusContainer != null) {
                     focusContainer.keyPressRight();
                  }
                  break;
               case 56:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 512);
                  if(focusContainer != null) {
                     focusContainer.keyPressDown();
                  }
               }

               // After navigation the window's focused widget becomes the action widget.
               if(focusContainer != null && focusContainer instanceof GWindow) {
                  this.setActionGWidget(((GWindow)focusContainer).focusWidget);
               }

               this.handleSpecificUIKey(key, true);
            }
         }
      }
   }

   /**
    * Only the top UI cycles and takes input. Keys are cleared every frame, but pointer state only
    * when a release is pending. A UI that closed is removed in the same frame.
    */
   public static void logic() {
      UIHandler ui = getTopUI();
      if(ui != null) {
         ui.cycle();
         if(!ui.isClosed() && ui.isCatchInput()) {
            ui.handlerMouse();
            ui.handleKey(GameCanvas.gkey);
            GameCanvas.cleanKey();
            if(GameCanvas.pointReleasedFlag != Integer.MIN_VALUE) {
               GameCanvas.cleanPointerKey();
            }
         }

         if(ui.isClosed()) {
            deleteUI(ui);
         }

      }
   }

	/**
	 * Draws the UI stack from bottom to top. A UI is skipped when any UI above it has frame system
	 * type 1 or 3. The size is read once, so UIs added during this pass are not drawn until the
	 * next one.
	 */
	public static void drawAll(Graphics g) {
		int size = uiList.size();
		for (int i = 0; i < size; i++) {
			UIHandler UI = (UIHandler) uiList.elementAt(i);
			if (UI != null) {
				boolean isDraw = true;
				// a full-screen UI above this one hides it
				for (int j = i + 1; j < size; j++) {
					UIHandler topUI = (UIHandler) uiList.elementAt(j);
					int systemType = topUI.getFrameSystemType();
					if (systemType == 1 || systemType == 3) {
						isDraw = false;
						break;
					}
				}
				if (isDraw) {
					if (i == 0) {
						if (UI.getFrameSystemType() == 1) {
							GameView.clearScreen(g);
							if (GameCanvas.SCREEN_HEIGHT > 480 && GameView.uiBackgroundSet != null) {
								switch (UI.getType()) {
								case 75:
								case 100:
									break;
								default:
									// The four frames sit 240 above and below the centre and span
									// a 480-high band. For example, on a 640-high screen the half
									// height is 320, so they are drawn at y 80 and y 560. That is
									// why this only runs when the screen is taller than 480.
									GameView.uiBackgroundSet.drawFrame(g, 0, GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT - 240, 0, 40);
									GameView.uiBackgroundSet.drawFrame(g, 0, GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT - 240, 0, 36);
									GameView.uiBackgroundSet.drawFrame(g, 0, GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT + 240, 0, 24);
									GameView.uiBackgroundSet.drawFrame(g, 0, GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT + 240, 0, 20);
									break;
								}
							}
						}
					}
					// Only the topmost UI gets this treatment. Type 0 gets a translucent fill over
					// everything drawn below it, and type 1 clears the screen instead.
					if (i == size - 1) {
						if (UI.getFrameSystemType() == 0) {
							GameView.fillAlphaRect(g, 0x80000000, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
						} else if (UI.getFrameSystemType() == 1) {
							GameView.clearScreen(g);
						}
					}
					UI.draw(g);
				}
			}
		}
	}

	/** 创建登陆菜单界面 */
	public static void createLoginMenuUI() {
		UIHandler UI = UIHandler.createUIFromXML(99);
		UI.setStatusFlag(false, 16);
		GLabel gLabel = (GLabel) UI.getGWidgetByEventType(1107);
		if (gLabel != null) {
			gLabel.setText("个人中心");
			gLabel.setEventType(21061);
		}
		UI.setDefaultListener();
		UI.show();
		UIHandler.updateDataToLoginUI(UI);
		UIHandler.addUI(UI);
	}

	/** 更新数据到登陆界面 */
	public static void updateDataToLoginUI(UIHandler UI) {
		if (UI == null) {
			return;
		}
		try {
			// In key mode, start-game gets focus only when the window has none yet, so a refresh
			// keeps the player's current focus.
			if (UIHandler.isKey) {
				GWidget startGame = UI.getGWidgetByEventType(1104);
				if (startGame != null) {
					GWindow window = startGame.getParentWindow();
					if (window != null && window.focusWidget == null) {
						window.setFocus(startGame);
						UI.setActionGWidget(startGame);
					}
				}
			}
			GLabel gLabel = (GLabel) UI.getGWidgetByEventType(1101);
			if (gLabel != null) {
				gLabel.setText(GameWorld.tempUsername);
			}
			gLabel = (GLabel) UI.getGWidgetByEventType(1103);
			if (gLabel != null) {
				String pas = GameWorld.tempPassword;
				// Any non-empty password shows as six asterisks whatever its length. An empty one
				// is shown as it is.
				if (!Tool.isNullText(pas)) {
					pas = "******";
				}
				gLabel.setText(pas);
			}
			gLabel = (GLabel) UI.getGWidgetByEventType(1102);
			if (gLabel != null) {
				// A label with a focus fragment table shows the save choice through its focus
				// state. Otherwise it shows a check mark or nothing.
				if (gLabel.getFocusFragmentTable() != null) {
					gLabel.setFocus(GameWorld.isSave);
				} else {
					gLabel.setText(GameWorld.isSave ? "\u221A" : "");
				}
			}
			gLabel = (GLabel) UI.getGWidgetByEventType(1105);
			if (gLabel != null) {
				gLabel.setText(ServerInfo.getLastLoginName());
			}
		} catch (Exception e) {
		}
	}

	/** 创建玩家列表界面 */
	public static void createPlayerListUI() {
		UIHandler UI = UIHandler.createUIFromXML(13);
		UI.setDefaultListener();
		UI.show();
		UIHandler.updateDataToPlayerListUI(UI);
		UIHandler.addUI(UI);
	}

	/** 更新数据到玩家列表界面 */
	public static void updateDataToPlayerListUI(UIHandler UI) {
		if (UI == null) {
			return;
		}
		try {
			GWindow listWindow = UI.getGWindowByEventType(1301);
			if (listWindow != null) {
				if (listWindow.focusWidget == null) {
					listWindow.setFirstFocus();
				}
				// Holds the x and y of up to four icons, indexed like the character list slots. It
				// is stored on the window afterwards.
				int[][] position = new int[4][2];
				for (int i = 0; i < listWindow.getChildNum(); i++) {
					GGameIcon gGameIcon = (GGameIcon) listWindow.getJavaChild(i);
					if (gGameIcon != null) {
						position[i][0] = gGameIcon.getX();
						position[i][1] = gGameIcon.getY();
						ListPlayer listPlayer = GameCanvas.getCharListPlayer(i);
						if (listPlayer != null) {
							gGameIcon.setSprite(listPlayer.createSprite(false));
							gGameIcon.setAction(true);
						} else {
							gGameIcon.setSprite(GameSprite.createSprite(1205));
							gGameIcon.setAction(false);
						}
					}
				}
				listWindow.setObj(position);
				// The info pane follows the slot that currently has focus.
				UIHandler.updatePlayerListInfo(UI, GameCanvas.getCharListPlayer(listWindow.focusIndex));
			}
		} catch (Exception e) {
		}
	}

	/** 更新数据到玩家列表信息 */
	public static final void updatePlayerListInfo(UIHandler UI, ListPlayer listPlayer) {
		try {
			GTextArea gTextArea = (GTextArea) UI.getGWidgetByEventType(1304);
			if (gTextArea != null) {
				// A null player clears the text, but the delete button label stays as it was.
				if (listPlayer == null) {
					gTextArea.setText("");
				} else {
					gTextArea.setText(ListPlayer.getPlayerListInfo(listPlayer));
					GLabel gLabel = (GLabel) UI.getGWidgetByEventType(1303);
					if (gLabel != null) {
						// Status bit 4 switches the button between restoring and deleting the
						// character.
						if (listPlayer.isStatusBit(4)) {
							gLabel.setText("恢复删除");
						} else {
							gLabel.setText("删除角色");
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/** 创建创建角色界面，游客不能创建 */
	public static void createCreatePlayerUI(int gAction) {
		// Tourists return before gAction is changed.
		if (GameWorld.checkTourist()) {
			return;
		}
		GameCanvas.gAction = gAction;
		ListPlayer listPlayer = ListPlayer.getRandomCreatePlayer();
		PlayerBag bag = new PlayerBag(listPlayer);
		listPlayer.setBag(bag);
		listPlayer.setName(GameWorld.doCreateRandomName(listPlayer.getSex()));
		UIHandler UI = UIHandler.createUIFromXML(10);
		UI.setDefaultListener();
		UI.show();
		UIHandler.updateDataToCreatePlayerUI(UI, listPlayer);
		UIHandler.addUI(UI);
	}

	/** 更新数据到创建角色界面 */
	public static void updateDataToCreatePlayerUI(UIHandler UI, ListPlayer listPlayer) {
		if (UI == null || listPlayer == null) {
			return;
		}
		try {
			// The frame container carries the ListPlayer so later events on this UI can reach it.
			UI.getFrameContainer().setObj(listPlayer);
			GLabel gLabel = (GLabel) UI.getGWidgetByEventType(1008);
			if (gLabel != null) {
				gLabel.setText(listPlayer.getName());
			}
			GTextArea jobTextArea = (GTextArea) UI.getGWidgetByEventType(1006);
			if (jobTextArea != null) {
				jobTextArea.setText(Define.getJobInfoString(listPlayer.getJob()));
			}
			GWindow headWindow = UI.getGWindowByEventType(1016);
			if (headWindow != null) {
				headWindow.setFocus(listPlayer.getSmallHeadIndex());
			}
			listPlayer.setStyleDataToIcon();
			listPlayer.refreshWorldSprite();
			GGameIcon gameIcon = (GGameIcon) UI.getGWidgetByEventType(1001);
			if (gameIcon != null) {
				GameSprite gameSprite = GameSprite.cloneSprite(listPlayer.getPlayerSprite());
				gameSprite.setCurAnimation(5, -1);
				gameIcon.setSprite(gameSprite);
			}
			GIcon icon = (GIcon) UI.getGWidgetByEventType(1015);
			if (icon != null) {
				icon.setIconData(GameView.getImageSet(listPlayer.getBigHeadID()), 0, 0, 3);
			}
		} catch (Exception e) {
		}
	}

	/** 等待界面 */
	public static final void updateDataToLoginWaitUI(UIHandler UI, String str, boolean isInit) {
		if (UI == null) {
			return;
		}
		try {
			// Tips and the random sprite are set only on the first call. The status text is
			// replaced on every call.
			if (isInit) {
				GTextArea gTextArea = (GTextArea) UI.getGWidgetByEventType(10001);
				if (gTextArea != null) {
					gTextArea.setText(GameText.getTips());
				}
				GGameIcon gGameIcon = (GGameIcon) UI.getGWidgetByEventType(10002);
				if (gGameIcon != null) {
					GameSprite s = GameSprite.createRandomSprite();
					gGameIcon.setSprite(s);
				}
			}
			GLabel gLabel = (GLabel) UI.getGWidgetByEventType(10003);
			if (gLabel != null) {
				gLabel.setText(str);
			}
		} catch (Exception e) {
		}
	}

	/**更新数据到装备弹窗*/
	public static void updateDataToEquipPopUI(UIHandler UI, boolean isEquipCompare) {
		if (UI != null) {
			try {
				UIHandler parentUI = UI.getParent();
				if (parentUI != null) {
					UIObject parentObj = parentUI.getUIObject();
					if (parentObj != null) {
						Player player = parentObj.getPlayer();
						if (player != null) {
							Item item = parentObj.getItem();
							if (item != null) {
								GContainer frame = UI.getFrameContainer();
								if (frame != null) {
									// The minimum height is reset to 0 so the popup can shrink
									// when the compare block is left out.
									frame.setMinHeight(0);
									GWindow menuWindow = (GWindow) UI.getGWidgetByEventType(2702);
									GWidget gw = UI.getGWidgetByEventType(2710);
									// When not comparing, the text area may grow into the compare
									// block's height. For example, a compare block of 60 plus a
									// text minimum of 100 gives a maximum of 160.
									int compareHeight = 0;
									if (gw != null) {
										compareHeight = gw.getMinH();
									}
									// The compare block is put back at index 0 only in compare
									// mode.
									frame.remove(gw, false);
									if (isEquipCompare) {
										frame.insert(gw, 0);
									} else {
										frame.remove(gw, false);
									}
									GWidget topGWidget = UI.getGWidgetByEventType(2713);
									// The top widget is kept out of the frame while show() lays it
									// out, then added back at (0, -28).
									frame.remove(topGWidget, false);

									GTextArea textArea2 = (GTextArea) UI.getGWidgetByEventType(2701);
									if (textArea2 != null) {
										if (menuWindow != null && menuWindow.layoutData[0] == 2) {
											if (isEquipCompare) {
												textArea2.setMaxHeight(textArea2.getMinH());
											} else {
												compareHeight += textArea2.getMinH();
												textArea2.setMaxHeight(compareHeight);
											}
										}
										textArea2.setH(textArea2.getMaxH());
										String desc = null;
										if (isEquipCompare) {
											if (player.bag != null) {
												desc = Item.getEquipCompareDesc(item, PlayerBag.getCompareEquip(player.bag, item.type), (byte) 0);
												GGameIcon compareIcon = (GGameIcon) UI.getGWidgetByEventType(2712);
												if (compareIcon != null) {
													compareIcon.setSprite(Player.getCompareSprite(player, item));
												}
											}
										} else {
											String itemInfo = item.getNameInfo();
											// Items in slot 15 get no quantity or price line.
											if (item.slotPos != 15) {
												itemInfo = itemInfo + GameText.getText(64) + item.quantity + "  " + PowerString.makeIconString(2, 2) + item.price;
											}
											itemInfo += "\n";
											// The description wraps 14 pixels narrower than the
											// text area.
											desc = itemInfo + item.getDesc(player, textArea2.getW() - 14);
										}
										textArea2.setText(desc);
										textArea2.updatePageGWidgetY();
									}

									UI.show();
									if (topGWidget != null) {
										frame.add(topGWidget);
										int backX = 0;
										topGWidget.setPos(backX, -28);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**===================================================邮件===================================================*/
	//邮件系统
	public static void createMailUI() {
		UIHandler UI_mail = UIHandler.createUIFromXML(44);
		Mail mail = new Mail();
		mail.newMailNoticeAction();
		UIObject.getUIObj(UI_mail).setMail(mail);
		UIHandler.updateDataToMailUI(UI_mail);
		UI_mail.setDefaultListener();
		UI_mail.show();
		UIHandler.addUI(UI_mail);
		// Model settings 8192 and 262144 are cleared for the local player once the mail UI is
		// open.
		GameWorld.setModelSetting(GameWorld.myPlayer, 8192, false);
		GameWorld.setModelSetting(GameWorld.myPlayer, 262144, false);
	}

	/**更新数据到邮件系统*/
	public static void updateDataToMailUI(UIHandler UI_mail) {
		try {
			Mail mail = UI_mail.getUIObject().getMail();
			GLabel titleLabel = (GLabel) UI_mail.getGWidgetByEventType(4406);
			if (titleLabel != null) {
				titleLabel.setText("邮件系统");
			}
			GWindow windowGWidget = UI_mail.getGWindowByEventType(4401);
			if (windowGWidget != null) {
				windowGWidget.takeAway();
				GLabel cloneLabel = (GLabel) UI_mail.getGWidgetByEventType(4402);
				if (cloneLabel != null) {
					GLinePanel clonePanel = (GLinePanel) UI_mail.getGWidgetByEventType(4403);
					if (clonePanel != null) {
						// Tabs and menu rows are added in display order. A count of -1 means the
						// row never shows a number.
						UIHandler.addMailUITab(windowGWidget, cloneLabel, 55);

						UIHandler.addMailUIMenu(windowGWidget, clonePanel, -1, 68, "写信", 21020);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, -1, 56, "写信", 21021);

						UIHandler.addMailUITab(windowGWidget, cloneLabel, 43);

						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[0], 48, "查看", 21022);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[1], 46, "查看", 21023);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[2], 45, "查看", 21024);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[3], 47, "查看", 21025);

						UIHandler.addMailUITab(windowGWidget, cloneLabel, 70);

						UIHandler.addMailUIMenu(windowGWidget, clonePanel, -1, 53, "查看", 21026);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[4], 49, "查看", 21027);
						UIHandler.addMailUIMenu(windowGWidget, clonePanel, mail.newMailNum[5], 170, "查看", 21028);

						windowGWidget.show();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**添加邮件界面的分类*/
	public static void addMailUITab(GWindow windowGWidget, GLabel cloneLabel, int TI_TAB) throws Exception {
		GLabel tabLabel = (GLabel) cloneLabel.getClone();
		tabLabel.setText(GameText.getText(TI_TAB));
		windowGWidget.add(tabLabel);
	}

	/**添加邮件界面的菜单选项*/
	public static void addMailUIMenu(GWindow windowGWidget, GLinePanel clonePanel, int newMailNum, int TI_TITLE, String info, int eventType) throws Exception {
		GLinePanel mailPanel = (GLinePanel) clonePanel.getClone();
		GLabel mailLabe = (GLabel) mailPanel.getJavaChildByEvent(4404);
		mailLabe.setText(GameText.getText(TI_TITLE));
		GLabel mailLabe1 = (GLabel) mailPanel.getJavaChildByEvent(4405);
		// The count is shown in parentheses only when it is above zero.
		mailLabe1.setPowerText(newMailNum > 0 ? (info + " " + PowerString.makeColorString("(" + newMailNum + ")", 0)) : info);
		mailPanel.setEventType(eventType);
		windowGWidget.add(mailPanel);
	}

	/**创建邮件列表界面*/
	public static void createMailListUI(int opeType, String title, UIHandler parentUI) {
		UIHandler UI_mail_list = UIHandler.createUIFromXML(45);
		UIObject uiObj = new UIObject(UI_mail_list);
		uiObj.intValue1 = opeType;
		if (parentUI != null) {
			// A list opened from a parent shares the parent's Mail object.
			UI_mail_list.setParent(parentUI);
			uiObj.setMail(parentUI.getUIObject().getMail());
		}
		UI_mail_list.setDefaultListener();
		UI_mail_list.show();
		GLabel titleLabel = (GLabel) UI_mail_list.getGWidgetByEventType(4501);
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
		GLabel titleLabel1 = (GLabel) UI_mail_list.getGWidgetByEventType(4508);
		GLinePanel libPanel = (GLinePanel) UI_mail_list.getGWidgetByEventType(4510);
		if (titleLabel1 != null) {
			titleLabel1.setText("邮件标题");
		}
		GWidget gwidget = UI_mail_list.getGWidgetByEventType(4515);
		if (gwidget != null) {
			gwidget.setShow(Mail.isAllAttach(opeType));
		}
		if (libPanel != null) {
			GWindow listWindow = UI_mail_list.getGWindowByEventType(4502);
			if (listWindow != null) {
				listWindow.updateJavaChild(libPanel);
				// One page holds as many mails as the list window has template rows.
				uiObj.setPageDisplayNum(listWindow.getChildNum());
				boolean pageData = uiObj.getPageData();
				// With no mail, only an alert is shown and the list UI is never added.
				if (!pageData) {
					UIHandler.alertMessage(title, "邮件列表中没有邮件！", true);
				} else {
					UIHandler.addUI(UI_mail_list);
				}
			}
		}
	}

	/**更新数据到邮件列表界面*/
	public static void updateDataToMailListUI(UIHandler UI_mail_list, Vector objList) {
		GWindow listWindow = UI_mail_list.getGWindowByEventType(4502);
		if (listWindow != null) {
			if (listWindow.focusWidget == null) {
				listWindow.setFirstFocus();
			}
			for (int i = 0; i < listWindow.getChildNum(); i++) {
				Mail mail = null;
				// Rows past the end of the list get a null mail and blank labels, so entries from
				// a previous page are cleared.
				if (!Tool.isArrayIndexOutOfBounds(i, objList)) {
					mail = (Mail) objList.elementAt(i);
				}
				GLinePanel libPanel = (GLinePanel) listWindow.getJavaChild(i);
				if (libPanel != null) {
					libPanel.setObj(mail);
					GLabel label = (GLabel) libPanel.getJavaChildByEvent(4506);
					if (label != null) {
						label.setText(mail != null ? mail.title : "");
					}
					label = (GLabel) libPanel.getJavaChildByEvent(4507);
					if (label != null) {
						label.setText(mail != null ? mail.getStatusDesc() : "");
					}
				}
			}
		}
	}

	/**创建邮件发送界面*/
	public static void createMailSendUI(String toName, byte type) {
		UIHandler UI_mail_send = UIHandler.createUIFromXML(46);
		UI_mail_send.setDefaultListener();
		UI_mail_send.show();
		Mail mail = new Mail();
		mail.sendType = type;
		mail.setToName(toName);
		UIObject.getUIObj(UI_mail_send).setMail(mail);
		UIHandler.updateDataToMailSendUI(UI_mail_send);
		UIHandler.addUI(UI_mail_send);
	}

	/**
	 * Refreshes the mail send window from the UIObject's mail. Each missing widget is skipped, and
	 * any exception silently stops the rest of the refresh.
	 */
	public static void updateDataToMailSendUI(UIHandler ui)
	{
		if (ui != null)
		{
			try
			{
				UIObject uiObj = ui.getUIObject();
				if (uiObj != null)
				{
					Mail mail = uiObj.getMail();
					if (mail != null)
					{
						GLabel gLabel = (GLabel) ui.getGWidgetByEventType(4605);
						if (gLabel != null)
							gLabel.setText(mail.getToName(true));

						gLabel = (GLabel) ui.getGWidgetByEventType(4607);
						if (gLabel != null)
							gLabel.setText(mail.money1 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4608);
						if (gLabel != null)
							gLabel.setText(mail.money3 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4602);
						if (gLabel != null)
							gLabel.setText(mail.reqMoney1 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4603);
						if (gLabel != null)
							gLabel.setText(mail.reqMoney3 + "");

						GTextArea gText = (GTextArea) ui.getGWidgetByEventType(4609);
						if (gText != null)
							gText.setText(mail.getContent(true));

						GWindow gwindow = ui.getGWindowByEventType(4601);
						if (gwindow != null)
						{
							// Focus is set only when none exists, so a refresh keeps the user's
							// current selection.
							if (gwindow.focusWidget == null)
								gwindow.setFirstFocus();

							GWidget gWidget;
							GContainer gContainer;
							int index = 0;
							Item item;

							for (int i = 0; i < gwindow.getChildNum(); i++)
							{
								gWidget = gwindow.getJavaChild(i);
								// Only children with event types 4611, 4616, 4617 or 4618 are
								// attachment slots; any other child is skipped without using up an
								// attachment.
								if (gWidget != null && gWidget instanceof GContainer && (gWidget.getEventType() == 4611 || gWidget.getEventType() == 4616 || gWidget.getEventType() == 4617 || gWidget.getEventType() == 4618))
								{
									item = null;
									// Attachments fill the slots in child order, and index
									// advances only when an attachment is placed. Slots past
									// attachItem.length, or every slot when attachItem is null,
									// get a null object and show the empty state.
									if (mail.attachItem != null && (index >= 0 && index < mail.attachItem.length))
									{
										item = mail.attachItem[index];
										index++;
									}
									gWidget.setObj(item);

									// When isKey is set, each attachment slot wraps its content in
									// its first child, so the icon and labels are looked up one
									// level down. Otherwise they are looked up in the slot itself.
									gContainer = (GContainer) ((isKey) ? ((GContainer) gWidget).getJavaChild(0) : gWidget);
									GIcon gIcon = (GIcon) gContainer.getJavaChildByEvent(4612);
									if (gIcon != null)
									{
										gIcon.setIconIndex((item != null) ? item.bagIcon : -1, (item != null) ? item.grade : -1);
										// A count is shown only for stacks above one. Quantity 5
										// shows 5, while quantity 1 or an empty slot passes 0.
										gIcon.setNumber((item != null && item.quantity > 1) ? item.quantity : 0);
									}
									GLabel gLabel2 = (GLabel) gContainer.getJavaChildByEvent(4613);
									if (gLabel2 != null)
										gLabel2.setText((item != null) ? item.name : "<\u6dfb\u52a0\u9053\u5177>");

									gLabel2 = (GLabel) gContainer.getJavaChildByEvent(4614);
									// The 4614 label is shown only for a filled slot.
									if (gLabel2 != null)
										gLabel2.setShow((item != null) ? true : false);
								}
							}
						}
					}
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * A null country opens nothing. The window is registered with addUI only after its first
	 * update.
	 */
	public static void createCountryDonateUI(UIHandler parent, Country country, byte subType) {
		if (country != null) {
			UIHandler ui = createUIFromXML(108);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setCountry(country);
			ui.setSubType(subType);
			ui.setParent(parent);
			ui.setDefaultListener();
			ui.show();

			// subType 0 loads donation data and 1 loads exchange data; any other value loads
			// neither. The load runs after show() and before the first update.
			if (subType == 0)
				country.getLoadDonateData();
			else if (subType == 1)
				country.getLoadResourseData();
			updateCountryDonateUI(ui, true);
			addUI(ui);
		}
	}
	
	public static void updateCountryDonateUI(UIHandler ui, boolean isInit)
	{
		if (ui != null) {
			try {
				byte type = ui.getSubType();
				UIObject uiObj = ui.getUIObject();
				Country country = uiObj.getCountry();
				if (country != null) {
					GLabel gLabel;
					if (isInit)
					{
						GWindow gWindow = ui.getGWindowByEventType(10801);
						if(gWindow == null)
							return;
						// Exchange mode hides children 10802 and 10803 of the mode window.
						if (type == 1)
						{
							gWindow.getJavaChildByEvent(10802).setShow(false);
							gWindow.getJavaChildByEvent(10803).setShow(false);
						}
						if (gWindow.focusWidget == null)
							gWindow.setFirstFocus();
						gLabel = (GLabel) ui.getGWidgetByEventType(10807);
						// The focused child's event type is the mode passed to both lookups. It is
						// read only after focus has been ensured above.
						int mode = gWindow.focusWidget.getEventType();
						String[][] resultStr = null;
						int[][] resultIndex = null;
						if (type == 0) {
							resultStr = country.getCountryDonateText(mode);
							resultIndex = country.getCountryDonateObj(mode);
							if(gLabel != null)
								gLabel.setText("\u6350\u8d60");
						}
						else if (type == 1) {
							resultStr = country.getCountryResourseText(mode);
							resultIndex = country.getCountryResourseObj(mode);
							if(gLabel != null)
								gLabel.setText("\u5151\u6362");
						}

						if (resultStr == null) {
							return;
						}
						if (resultIndex == null) {
							return;
						}
						gWindow = ui.getGWindowByEventType(10808);
						if(gWindow == null)
							return;
						gWindow.takeAway();
						GContainer gContainer = (GContainer) ui.getGWidgetByEventType(10809);
						if(gContainer == null)
							return;

						// One cloned row is added per entry of resultStr, with resultIndex[i] as
						// its object and resultStr[i][0] and [i][1] as its two labels. So
						// resultIndex needs at least as many rows, and each text row needs two
						// entries, or the exception ends the update silently.
						for (int i = 0; i < resultStr.length; i++) {
							GContainer g = (GContainer) gContainer.getClone();
							g.setObj(resultIndex[i]);
							gLabel = (GLabel) g.getJavaChildByEvent(10810);
							if (gLabel != null)
								gLabel.setText(resultStr[i][0]);
							gLabel = (GLabel) g.getJavaChildByEvent(10811);
							if (gLabel != null)
								gLabel.setText(resultStr[i][1]);
							gWindow.add(g);
						}
						if (gWindow.focusWidget == null)
							gWindow.setFirstFocus();
						gWindow.show();
					}
					// The five resource labels are refreshed on every call, so a call with isInit
					// false updates only these.
					gLabel = (GLabel) ui.getGWidgetByEventType(10812);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10813);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10814);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.wood, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10815);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.stone, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10816);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.iron, 1));
				}
			} catch (Exception e) {
			}
		}
	}

	/* 国家信息 */
	public static void createCountryInfo(Country country, UIHandler parent, byte subType)
	{

		// A null country creates no window.
		if(country != null)
		{
			UIHandler ui = createUIFromXML(104);
			ui.setSubType(subType);
			ui.setParent(parent);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setCountry(country);
			//判断是不是本国
			if(!country.isMyCountry(GameWorld.myPlayer))
			{
				//不是本国隐藏权限
				GWidget widget = ui.getGWidgetByEventType(10404);
				if(widget != null)
					widget.setShow(false);
			}
			updateCountryInfoUI(ui, true);
			ui.setDefaultListener();
			addUI(ui);
		}
	}

	/**
	 * Exceptions from any step, including the per-tab updates, are swallowed here, leaving the
	 * remaining widgets as they were.
	 */
	public static void updateCountryInfoUI(UIHandler ui, boolean isInit)
	{
		if (ui != null)
		{
			try
			{
				UIObject uiObj = ui.getUIObject();
				if (uiObj != null)
				{
					Country country = uiObj.getCountry();
					if (country != null)
					{
						GContainer gContainer = ui.getFrameContainer();
						//切换窗口先断开之前的数据
						GWidget gwd;
						// On init all three tab panels are detached before the selected one is
						// added, so only one panel sits in the frame.
						if (isInit)
						{
							gwd = ui.getGWidgetByEventType(10405);
							gContainer.remove(gwd, false);

							gwd = ui.getGWidgetByEventType(10601);
							gContainer.remove(gwd, false);

							gwd = ui.getGWidgetByEventType(10501);
							gContainer.remove(gwd, false);
						}
						
						//默认基本信息界面
						int tabEvent = 10402;
						// With no focused tab, the base info tab 10402 is used and given focus.
						GWindow tabWindow = ui.getGWindowByEventType(10401);
						if (tabWindow != null){
							if(tabWindow.focusWidget != null)
								tabEvent = tabWindow.focusWidget.getEventType();
							tabWindow.setFocus(tabWindow.getJavaChildByEvent(tabEvent));
						}
						if (isInit)
						{
							switch (tabEvent)
							{
							case 10402:
								gwd = ui.getGWidgetByEventType(10405);
								gContainer.add(gwd);
								break;
							case 10403:
								gwd = ui.getGWidgetByEventType(10501);
								//检查是否创建会员界面
								if(gwd == null){
									UIHandler memberUI = UIHandler.createUIFromXML(105);
									ui.addEventGWidget(memberUI);
									gwd = ui.getGWidgetByEventType(10501);
								}
								gContainer.add(gwd);
								GWindow memberWindow = (GWindow)ui.getGWidgetByEventType(10511);
								if(memberWindow != null){
									// The page size equals the number of row widgets in the member
									// window.
									uiObj.setPageDisplayNum(memberWindow.getChildNum());
									uiObj.setStatusBit(false, 4);
								}
								break;
							case 10404:
								gwd = ui.getGWidgetByEventType(10601);
								//检查是否创建权限界面
								if(gwd == null){
									UIHandler powerUI = UIHandler.createUIFromXML(106);
									ui.addEventGWidget(powerUI);
									gwd = ui.getGWidgetByEventType(10601);
								}
								gContainer.add(gwd);
								break;
							}
							ui.show();
						}
						
						// The selected tab's data is refreshed on every call, while panel swapping
						// and show() happen only when isInit is true.
						switch (tabEvent)
						{
						case 10402:
							updateCountryInfoBaseUI(ui, isInit);
							break;
						case 10403:
							updateCountryInfoMemberUI(ui, isInit);
							break;
						case 10404:
							updateCountryInfoPowerUI(ui, isInit);
							break;
						}
					}
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/* 国家信息界面基本数据 */
	private static void updateCountryInfoBaseUI(UIHandler ui, boolean isInit) throws Exception
	{
		// Exceptions propagate to updateCountryInfoUI, which swallows them.
		if (ui != null)
		{
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null)
			{
				Country country = uiObj.getCountry();
				if (country != null)
				{
					GLabel gLabel;
					gLabel = (GLabel) ui.getGWidgetByEventType(10406);
					if (gLabel != null)
						gLabel.setText(country.name);
					gLabel = (GLabel) ui.getGWidgetByEventType(10407);
					if (gLabel != null)
						gLabel.setText(country.kingName);
					gLabel = (GLabel) ui.getGWidgetByEventType(10408);
					// scale is shown plus one, so scale 2 displays 3 followed by the suffix text.
					if (gLabel != null)
						gLabel.setText(country.scale + 1 + "\u7ea7");
					gLabel = (GLabel) ui.getGWidgetByEventType(10409);
					if (gLabel != null)
						gLabel.setText(country.armyStrength + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10410);
					if (gLabel != null)
						gLabel.setText(country.getUnionName());
					gLabel = (GLabel) ui.getGWidgetByEventType(10411);
					if (gLabel != null)
						gLabel.setText(country.populaceNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10412);
					if (gLabel != null)
						gLabel.setText(country.freeLand + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10413);
					if (gLabel != null)
						gLabel.setText(country.warCount + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10414);
					if (gLabel != null)
						gLabel.setText(country.warWinRate + "%");
					gLabel = (GLabel) ui.getGWidgetByEventType(10415);
					if (gLabel != null)
						gLabel.setText(country.allPeopleNum + "/" + country.maxPeopleNum);
					gLabel = (GLabel) ui.getGWidgetByEventType(10416);
					if (gLabel != null)
						gLabel.setText(country.applyPeopleNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10417);
					if (gLabel != null)
						gLabel.setText(country.taxRate + "%");
					gLabel = (GLabel) ui.getGWidgetByEventType(10418);
					if (gLabel != null)
						gLabel.setText(country.bookNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10419);
					if (gLabel != null)
						gLabel.setText(country.prosperity + " / " + country.prosperityMax);
					gLabel = (GLabel) ui.getGWidgetByEventType(10420);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.entryTaxMoney1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10421);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.entryTaxMoney3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10422);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10423);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money2, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10424);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10425);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.wood, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10426);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.stone, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10427);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.iron, 1));
					boolean isApply = false;
					boolean isDonate = false;
					Player mainPlayer = GameWorld.myPlayer;
					if(mainPlayer != null){
						//未加入国家时，显示申请按钮
						if(GameWorld.myPlayer.getCountryId() <= 0)
							isApply = true;
						//判断是不是本国玩家
						if(country.id == GameWorld.myPlayer.getCountryId())
							isDonate = true;
					}
					// The 10429 label shows only for a player whose country id is 0 or less. The
					// 10428 label shows only when that id equals this country's id. Both stay
					// hidden when myPlayer is null.
					gLabel = (GLabel) ui.getGWidgetByEventType(10429);
					if (gLabel != null)
						gLabel.setShow(isApply);
					gLabel = (GLabel) ui.getGWidgetByEventType(10428);
					if (gLabel != null)
						gLabel.setShow(isDonate);
				}
			}
		}
	}
	
	/* 国家信息界面成员排行 */
	private static void updateCountryInfoMemberUI(UIHandler ui, boolean isInit) throws Exception
	{
		if (ui != null)
		{
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null)
			{
				Country country = uiObj.getCountry();
				if (country != null)
				{
					GLabel gLabel;
					//判断界面是获取的第一页数据还是获取的申请名单
					boolean isApplyList = false;
					// searchMemberStatus 3 selects the applicant list; any other value shows the
					// member ranking.
					if(country.searchMemberStatus == 3)
						isApplyList = true;
					//设置显示哪个界面
					GLinePanel glp = (GLinePanel)ui.getGWidgetByEventType(10510);
					if(glp!=null)
						glp.setShow(!isApplyList);
					glp = (GLinePanel)ui.getGWidgetByEventType(10506);
					if(glp!=null)
						glp.setShow(isApplyList);
					//交换lib
					if(isApplyList){
						glp = (GLinePanel)ui.getGWidgetByEventType(10520);
					}else{
						glp = (GLinePanel)ui.getGWidgetByEventType(10512);
					}
					GWindow windowMember = (GWindow) ui.getGWidgetByEventType(10511);
					if (windowMember != null)
					{
						// The chosen row layout is passed to updateJavaChild before any row is
						// filled.
						windowMember.updateJavaChild(glp);
						Vector memberList = country.memberList;
						if (memberList != null)
						{
							GContainer gContainer;
							ListPlayer member;
							// Rows are filled by position. Rows past the end of memberList, and
							// members with tab status 64, get a null object and blank text, so all
							// getChildNum rows are always rewritten.
							for (int i = 0; i < windowMember.getChildNum(); i++)
							{
								member = null;
								if (!Tool.isArrayIndexOutOfBounds(i, memberList))
								{
									
									member = (ListPlayer) memberList.elementAt(i);
									if(member.isTabStatus(64)){
										member = null;
									}
								}
								gContainer = (GContainer) windowMember.getJavaChild(i);
								if (gContainer != null)
								{
									gContainer.setObj(member);

									gLabel = (GLabel) gContainer.getJavaChildByEvent(10513);
									if (member != null && gLabel != null)
									{
										// The VIP label is set only for a present member; on an
										// empty row it keeps its previous text.
										gLabel.setPowerText(member.vipLevel > 0 ? GameText.STR_VIP_ICON_TEXT : GameText.STR_NOT_VIP_ICON_TEXT);
									}
									gLabel = (GLabel) gContainer.getJavaChildByEvent(10514);
									if (gLabel != null)
										gLabel.setText((member != null) ? member.getName() : "");
									gLabel = (GLabel) gContainer.getJavaChildByEvent(10516);
									if (gLabel != null)
										gLabel.setText((member != null) ? member.getLevel() + "\u7ea7" + Define.getJobString(member.getJob()) : "");
									//申请名单修改显示内容
									if(isApplyList){
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10521);
										if(gLabel != null)
											gLabel.setShow(member != null ? true : false);
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10522);
										if(gLabel != null)
											gLabel.setShow(member != null ? true : false);
									}else{
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10515);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.getCountryRankStr() : "");
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10517);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.countryHonor + "" : "");

										gLabel = (GLabel) gContainer.getJavaChildByEvent(10518);
										if (gLabel != null)
											gLabel.setText((member != null) ? "\u6307\u4ee4\u4e66\u6570:" + (int) member.countryBookNum : "");

										gLabel = (GLabel) gContainer.getJavaChildByEvent(10519);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.getOnlineDesc() : "");
									}
								}
							}
							if (windowMember.focusWidget == null)
								windowMember.setFirstFocus();

							gLabel = (GLabel) ui.getGWidgetByEventType(10523);
							if (gLabel != null)
								gLabel.setText(uiObj.getTotalNum() + "\u4eba");
							//显示筛选
							gLabel = (GLabel) ui.getGWidgetByEventType(10509);
							if (gLabel != null)
							{
								String rankName = "\u7b5b\u9009";
								// A searchRankID of 0 or less keeps the default filter text; a
								// positive id indexes Define.rankText directly.
								if(country.searchRankID > 0 )
									rankName = Define.rankText[country.searchRankID];
								gLabel.setText(rankName);
							}
							gLabel = (GLabel) ui.getGWidgetByEventType(10505);
							// Label 10505 is shown only when viewing the player's own country.
							if (gLabel != null)
								gLabel.setShow(country.isMyCountry(GameWorld.myPlayer));
						}
					}
				}
			}
		}
	}


    /**
     * Rebuilds the command list from country.getComandList(), one cloned row per command, then
     * fills the tax, book count, entry tax, recruit and king-change labels. Each widget is looked
     * up by event id and skipped when absent, so a layout may leave any of them out.
     */
    private static void updateCountryInfoPowerUI(UIHandler uiHandler, boolean isInit) throws Exception {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    GWindow commandWindow = (GWindow) uiHandler.getGWidgetByEventType(10612);
                    GLinePanel commandPanel = (GLinePanel) uiHandler.getGWidgetByEventType(10613);
                    if (commandWindow != null && commandPanel != null) {
                        // The window is cleared first so repeated refreshes do not append the rows
                        // again, and scrolled back to the top because the old position may lie
                        // past the end of the new list.
                        commandWindow.clear();
                        if (commandWindow.getScrollBar() != null) {
                            commandWindow.getScrollBar().setScrollPos(0);
                        }

                        byte[] commonList = country.getComandList();
                        for (int i = 0; i < commonList.length; i++) {
                            // commandPanel is only a template; every row is a clone of it, and the
                            // template itself is never added.
                            GLinePanel addPanel = (GLinePanel) commandPanel.getClone();
                            GLabel label = (GLabel) addPanel.getJavaChildByEvent(10614);
                            if (label != null) {
                                label.setText(Define.getCountryBookText(commonList[i]));
                            }

                            // cooldown entry: [0] is the cooling flag, [1] the time in minutes
                            Object[] commandCool = null;
                            boolean isCool = false;
                            // commandCoolList is read by the same index as the command list; a
                            // command without a cooldown entry counts as not cooling and its time
                            // label is hidden.
                            if (country.commandCoolList != null && i >= 0 && i < country.commandCoolList.length) {
                                commandCool = country.commandCoolList[i];
                                if (commandCool[0] == null || !(commandCool[0] instanceof Boolean)) {
                                    // An entry whose flag is null or not a Boolean drops the whole
                                    // row: the loop moves on before the panel is added to the
                                    // window.
                                    continue;
                                }
                                isCool = ((Boolean) commandCool[0]).booleanValue();
                            }

                            label = (GLabel) addPanel.getJavaChildByEvent(10616);
                            if (label != null) {
                                label.setText(isCool ? "冷却中" : "执行");
                            }

                            label = (GLabel) addPanel.getJavaChildByEvent(10615);
                            if (label != null) {
                                label.setShow(commandCool != null);
                                if (commandCool != null) {
                                    // commandCool[1] must hold an Integer; any other type throws
                                    // out of this method, which declares throws Exception.
                                    String time = Utilities.getTimeStrByMin((Integer) commandCool[1], true);
                                    label.setText(isCool ? "剩余" + time : time + "冷却");
                                }
                            }
                            // The row keeps its cooling flag as its object, so whatever handles
                            // the row can read the state from the panel itself.
                            addPanel.setObj(new Boolean(isCool));
                            commandWindow.add(addPanel);
                        }
                        commandWindow.show();
                        if (commandWindow.focusWidget == null) {
                            commandWindow.setFirstFocus();
                        }
                    }

                    GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10604);
                    if (label != null) {
                        label.setText(country.taxRate + "%");
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10611);
                    if (label != null) {
                        label.setTextImg("" + (int) country.bookNum, 150);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10606);
                    if (label != null) {
                        label.setText("" + country.entryTaxMoney1);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10607);
                    if (label != null) {
                        label.setText("" + country.entryTaxMoney3);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10603);
                    if (label != null) {
                        // A label with a focus fragment table shows the recruit switch through its
                        // focus state; any other label gets text.
                        if (label.getFocusFragmentTable() != null) {
                            label.setFocus(country.isOpenRecruit);
                        } else {
                            label.setText(country.isOpenRecruit ? "X" : "");
                        }
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10609);
                    if (label != null) {
                        // A value of zero or less means the change can be made now; 3 is shown as
                        // "3天冷却".
                        label.setText(country.coolKingChange <= 0 ? "可执行" : country.coolKingChange + "天冷却");
                    }
                }
            }
        }
    }

    public static void createMailReceUI(Mail mail) {
        if (mail != null) {
            UIHandler xmlUI = createUIFromXML(47);
            UIObject uiObj = new UIObject(xmlUI);
            uiObj.setMail(mail);

            xmlUI.setDefaultListener();

            xmlUI.show();
            updateDataToMailReceUI(xmlUI, mail);

            addUI(xmlUI);
        }
    }

    /**
     * Every failure is swallowed, so a null mail or a widget of the wrong type stops filling part
     * way and leaves the rest of the panel as it was.
     */
    public static void updateDataToMailReceUI(UIHandler uiHandler, Mail mail) {
        if (uiHandler != null) {
            try {
                GLabel labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4703);
                if (labelGWidget != null) {
                    labelGWidget.setText(mail.getToName());
                }

                labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4709);
                if (labelGWidget != null) {
                    // The type bits are tested in the order 1, 64, 128; a mail carrying several of
                    // them gets the title of the first match.
                    if (mail.isTypeBit(1)) {
                        labelGWidget.setText("取回邮件");
                    } else if (mail.isTypeBit(64)) {
                        labelGWidget.setText("退还邮件");
                    } else if (mail.isTypeBit(128)) {
                        labelGWidget.setText("回执邮件");
                    } else {
                        labelGWidget.setText("收邮件");
                    }
                }

                labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4710);
                if (labelGWidget != null) {
                    if (mail.isTypeBit(1)) {
                        labelGWidget.setText("收件人:");
                    } else {
                        labelGWidget.setText("发件人:");
                    }
                }



                GWindow listWindow = uiHandler.getGWindowByEventType(4701);
                if (listWindow != null) {
                    // Every slot's marker is hidden first, so slots that were filled by an earlier
                    // mail and are not refilled now stay hidden.
                    for (int i = 0; i < listWindow.getChildNum(); i++) {
                        GContainer gContainer = (GContainer) listWindow.getJavaChild(i);
                        if (gContainer != null) {
                            GWidget gWidget = (GWidget) gContainer.getJavaChildByEvent(4708);
                            if (gWidget != null) {
                                gWidget.setShow(false);
                            }
                        }
                    }

                    if (listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                    }

                    GLinePanel itemPanel;
                    int index = 0;
                    // index advances only for non-null attachments, so items are packed into
                    // consecutive slots and null entries leave no gap.
                    for (int i = 0; (mail.attachItem != null && i < mail.attachItem.length); i++) {
                        Item item = mail.attachItem[i];
                        if (item != null) {
                            itemPanel = (GLinePanel) listWindow.getJavaChild(index);
                            index++;
                            if (itemPanel != null) {
                                itemPanel.setObj(item);

                                GIcon itemIcon = (GIcon) itemPanel.getJavaChildByEvent(4706);
                                if (itemIcon != null) {
                                    itemIcon.setIconIndex(item.bagIcon, item.grade);
                                    // A quantity of 1 shows no count on the icon.
                                    if (item.quantity > 1) {
                                        itemIcon.setNumber(item.quantity);
                                    }
                                }
                                GLabel itemName = (GLabel) itemPanel.getJavaChildByEvent(4707);
                                if (itemName != null) {
                                    itemName.setText(item.name);
                                }

                                GWidget gWidget = (GLabel) itemPanel.getJavaChildByEvent(4708);
                                if (gWidget != null) {
                                    gWidget.setShow((item != null));
                                }
                            }
                        }
                    }
                    // Money, content and menu are filled only inside the list window check;
                    // without window 4701 none of them is updated. The three amounts go in the
                    // order money1, money2, money3, and 4712 gets the mail's amounts while 4713
                    // gets the requested ones.
                    setMoneyChangeGWidget(new int[]{mail.money1, mail.money2, mail.money3}, (GContainer) uiHandler.getGWidgetByEventType(4712), true);
                    setMoneyChangeGWidget(new int[]{mail.reqMoney1, mail.reqMoney2, mail.reqMoney3}, (GContainer) uiHandler.getGWidgetByEventType(4713), true);


                    GTextArea contentArea = (GTextArea) uiHandler.getGWidgetByEventType(4704);
                    if (contentArea != null) {
                        contentArea.setText(mail.getContent());
                    }

                    GWindow menuWindow = uiHandler.getGWindowByEventType(4711);
                    if (menuWindow != null) {
                        Vector menuList = new Vector();
                        Vector eventList = new Vector();

                        int index1 = 0;
                        Mail.getMailOperateMenu(mail, menuList, eventList);
                        // menuList and eventList are filled in parallel. Children are walked from
                        // last to first, so the first menu entry lands on the last child; children
                        // left over once the entries run out are hidden.
                        for (int i = menuWindow.getChildNum() - 1; i >= 0; i--) {
                            GLabel menu = (GLabel) menuWindow.getJavaChild(i);
                            if (menu != null) {
                                if (Tool.isArrayIndexOutOfBounds(index1, menuList)) {
                                    menu.setShow(false);
                                } else {
                                    String menuStr = (String) menuList.elementAt(index1);
                                    Integer event = (Integer) eventList.elementAt(index1);
                                    menu.setTextImg(menuStr, 247);
                                    menu.setObj(event);
                                    index1++;
                                }
                            }
                        }
                    }


                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the default text area 203 and page label 207.
     */
    public static void updateDataToTipInfoUI(UIHandler uiHandler, int movePage, boolean isEndClose) {
        updateDataToTipInfoUI(uiHandler, movePage, 203, 207, isEndClose);
    }

    /**
     * A positive movePage goes down a page, a negative one goes up, and zero only redraws the page
     * label. On the last page with isEndClose set, moving down notifies layer action 1 and returns
     * without touching the label. The label is one-based: curPage 0 of 3 shows "1/3". A null
     * handler or missing text area ends in the swallowed exception.
     */
    public static void updateDataToTipInfoUI(UIHandler uiHandler, int movePage, int areaEvent, int pageEvent, boolean isEndClose) {
        try {
            GTextArea gta = (GTextArea) uiHandler.getGWidgetByEventType(areaEvent);
            if (movePage > 0) {
                if (isEndClose && (gta.curPage + 1) == gta.totalPage) {
                    uiHandler.notifyLayerAction(1);
                    return;
                } else {
                    gta.moveDownPage();
                }
            } else if (movePage < 0) {
                gta.moveUpPage();
            }
            GPixelLabel gpLabel = (GPixelLabel) uiHandler.getGWidgetByEventType(pageEvent);
            if (gpLabel != null) {
                gpLabel.setText((gta.curPage + 1) + "/" + gta.totalPage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty or missing value gives 0; a value that is not a number throws NumberFormatException
     * to the caller.
     */
    public static int getIntByGWidgetEvent(UIHandler uiHandler, int event, boolean isSetObj) {
        int value = 0;
        String object = getStringByGWidgetEvent(uiHandler, event, isSetObj);
        if (object != null && object.length() > 0) {
            value = Integer.parseInt(object);
        }
        return value;
    }

    /**
     * Returns "" when the widget is missing or its object is neither a String nor an Integer. With
     * isSetObj the value is also written back as the widget's text, so the displayed text follows
     * the stored object.
     */
    public static String getStringByGWidgetEvent(UIHandler uiHandler, int event, boolean isSetObj) {
        GWidget widget = uiHandler.getGWidgetByEventType(event);
        String value = "";
        if (widget != null) {
            if (widget.getObj() != null) {
                Object object = widget.getObj();
                if (object instanceof String) {
                    value = (String) widget.getObj();
                } else if (object instanceof Integer) {
                    value = "" + ((Integer) widget.getObj()).intValue();
                }

            }
        }
        if (value != null && isSetObj) {
            if (widget instanceof GLabel) {
                ((GLabel) widget).setText(value);
            }
            if (widget instanceof GTextArea) {
                ((GTextArea) widget).setText(value);
            }
        }
        return value;
    }

    /**
     * All other UI is closed first so the status panel opens on its own.
     */
    public static void createCountryStatusUI(Country country, byte subType) {
        closeAllUI();
        UIHandler xmlUI = createUIFromXML(101);
        xmlUI.setSubType(subType);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setCountry(country);
        xmlUI.setDefaultListener();

        xmlUI.show();

        updateCountryStatusUI(xmlUI, true);

        addUI(xmlUI);
    }

    public static void updateCountryStatusUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            try {
                UIObject uiObj = uiHandler.getUIObject();
                if (uiObj != null) {
                    Country country = uiObj.getCountry();
                    if (country != null) {
                        // The tab that already has focus is kept across refreshes; with no focus
                        // the first tab, 10102, is used.
                        GWindow tabWindow = uiHandler.getGWindowByEventType(10101);
                        int tabEvent = 10102;
                        if (tabWindow != null) {
                            if (tabWindow.focusWidget != null) {
                                tabEvent = tabWindow.focusWidget.getEventType();
                            }
                            tabWindow.setFocus(tabWindow.getJavaChildByEvent(tabEvent));
                        }

                        if (isInit) {
                            GContainer frame = (GContainer) uiHandler.getFrameContainer();

                            // All three content panels are taken out of the frame before the one
                            // for the current tab is added, so only one is ever shown.
                            GWidget gw = uiHandler.getGWidgetByEventType(10104);
                            frame.remove(gw, false);
                            gw = uiHandler.getGWidgetByEventType(10201);
                            frame.remove(gw, false);
                            gw = uiHandler.getGWidgetByEventType(10301);
                            frame.remove(gw, false);

                            switch (tabEvent) {
                                case 10102:
                                    if (country.isTemp()) {
                                        gw = uiHandler.getGWidgetByEventType(10201);
                                        // The sub-panel is loaded from XML layout 102 the first
                                        // time it is needed and registered, so later lookups find
                                        // it without loading it again.
                                        if (gw == null) {
                                            UIHandler xmlUI = createUIFromXML(102);
                                            uiHandler.addEventGWidget(xmlUI);
                                            gw = uiHandler.getGWidgetByEventType(10201);
                                        }
                                    } else {
                                        gw = uiHandler.getGWidgetByEventType(10104);
                                    }
                                    frame.add(gw);
                                    break;

                                case 10103:
                                    gw = uiHandler.getGWidgetByEventType(10301);
                                    if (gw == null) {
                                        UIHandler xmlUI = createUIFromXML(103);
                                        uiHandler.addEventGWidget(xmlUI);
                                        gw = uiHandler.getGWidgetByEventType(10301);
                                    }

                                    GWindow listWindow = uiHandler.getGWindowByEventType(10303);
                                    if (listWindow != null) {
                                        // The page size is the number of rows the list window
                                        // holds.
                                        uiObj.setPageDisplayNum(listWindow.getChildNum());

                                        frame.add(gw);
                                    } else {
                                        // Without the list window the method returns before the
                                        // frame is shown and before the list is filled.
                                        return;
                                    }

                                    break;
                            }

                            frame.show();
                        }
                        switch (tabEvent) {
                            case 10102:
                                updateCountryStatusBaseUI(uiHandler, isInit);
                                break;

                            case 10103:
                                updateCountryStatusListUI(uiHandler, isInit);
                                break;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

    }

    public static void updateCountryStatusListUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    GWindow listWindow = (GWindow) uiHandler.getGWidgetByEventType(10303);
                    if (listWindow != null) {
                        if (listWindow.focusWidget == null) {
                            listWindow.setFirstFocus();
                        }
                        Vector countryList = country.countryList;
                        if (countryList != null) {
                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10302);
                            if (label != null) {
                                label.setText(Define.getBuildingText(country.searchBuildingID));
                            }

                            // The row count is fixed by the window; rows past the end of
                            // countryList get a null object and hidden, empty labels. With a null
                            // countryList the rows are left as they were.
                            for (int i = 0; i < listWindow.getChildNum(); i++) {
                                GContainer container = (GContainer) listWindow.getJavaChild(i);
                                if (container != null) {
                                    Country c = null;
                                    if (!Tool.isArrayIndexOutOfBounds(i, countryList)) {
                                        c = (Country) countryList.elementAt(i);
                                    }
                                    container.setObj(c);
                                    boolean isHaveCountry = (c != null);

                                    label = (GLabel) container.getJavaChildByEvent(10307);
                                    if (label != null) {
                                        label.setShow(isHaveCountry);
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10308);
                                    if (label != null) {
                                        label.setShow(isHaveCountry);
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10305);
                                    if (label != null) {
                                        label.setText(isHaveCountry ? c.name : "");
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10306);
                                    if (label != null) {
                                        // Level 2 for the searched building shows as "2级".
                                        label.setText(isHaveCountry ? (c.getStatusLevel(country.searchBuildingID) + "级") : "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void updateCountryStatusBaseUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    Player p = GameWorld.myPlayer;
                    if (p != null) {
                        // A country that is still temporary shows the creation form, with a prompt
                        // in place of a null name.
                        if (country.isTemp()) {
                            GTextArea area = (GTextArea) uiHandler.getGWidgetByEventType(10204);
                            if (area != null) {
                                area.setText(country.createCondition);
                            }

                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10202);
                            if (label != null) {
                                label.setText((country.name != null) ? country.name : "请输入国家名");
                            }
                        } else {
                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10116);
                            if (label != null) {
                                // Shown only while getStatus() returns 2.
                                label.setShow(country.getStatus() == 2);
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10105);
                            if (label != null) {
                                // scale is zero-based: scale 0 shows "(1级)".
                                label.setText(country.name + "(" + (country.scale + 1) + "级)");
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10106);
                            if (label != null) {
                                label.setText(p.getCountryRankStr());
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10108);
                            if (label != null) {
                                label.setText(p.countryHonor + "");
                            }


                            label = (GLabel) uiHandler.getGWidgetByEventType(10109);
                            if (label != null) {
                                label.setText((int) country.myBookNum + "");
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10107);
                            if (label != null) {
                                label.setText(country.taxRate + "%");
                            }

                            GTextArea area = (GTextArea) uiHandler.getGWidgetByEventType(10115);
                            if (area != null) {
                                area.setText(country.affiche);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null, without showing or registering the UI, when window 6501 is missing. Any other
     * failure during setup is swallowed and the UI is still shown and added.
     */
    public static UIHandler createFaceUI() {
        UIHandler xmlUI = createUIFromXML(65);

        try {
            GWindow window = (GWindow) xmlUI.getGWidgetByEventType(6501);
            if (window == null) {
                return null;
            }
            window.setXYMove(true);
            GIcon icon;
            for (int i = 0; i < window.getChildNum(); i++) {
                icon = (GIcon) window.getJavaChild(i);
                if (icon != null) {
                    // Each icon's index is its position in the window.
                    icon.setIconIndex(i);
                }
            }
            if (window.focusWidget == null) {
                window.setFirstFocus();
            }

        } catch (Exception e) {
        }

        xmlUI.show();

        addUI(xmlUI);
        return xmlUI;
    }

    /**
     * Does not redraw here; it raises world event flag 4 so the refresh happens later.
     */
    public static void updateWorldPlayerInfoUI() {
        GameCanvas.setWorldEventFlag(4, true);
    }

    /**
     * type 0 refreshes everything, including head sprite, numbers and second bars; any other type
     * updates only the hp bars. The pet panel is hidden when the player has no pet.
     */
    public static void updateWorldPlayerInfoUI(UIHandler uiHandler, byte type) {
        if (uiHandler != null) {
            Player player = (Player) GameWorld.myPlayer;
            if (player != null) {
                MyPet pet = (MyPet) player.getPet();
                try {
                    GGameBar bar = (GGameBar) uiHandler.getGWidgetByEventType(20006);
                    if (bar != null) {
                        bar.setValue(player.hpMax, player.hp);
                    }

                    if (type==0) {
                        GGameIcon gameIcon = (GGameIcon) uiHandler.getGWidgetByEventType(20005);
                        if (gameIcon != null) {
                            gameIcon.setSprite(Model.myHeadSprite);
                        }
                        GImageNumer imageNumber = (GImageNumer) uiHandler.getGWidgetByEventType(20004);
                        if (imageNumber != null) {
                            imageNumber.setNumerString(String.valueOf(player.get(106)));
                        }

                        bar = (GGameBar) uiHandler.getGWidgetByEventType(20007);
                        if (bar != null) {
                            // setValue takes the maximum first and the current value second, in
                            // the same order as hpMax and hp above.
                            bar.setValue(player.get(1), player.get(0));
                        }
                    }

                    GWidget petPanel = uiHandler.getGWidgetByEventType(20011);

                    if (petPanel != null) {
                        // The panel is shown first and hidden again when there is no pet, so it
                        // always ends up matching whether a pet exists.
                        petPanel.setShow(true);
                        if (pet == null) {
                            petPanel.setShow(false);
                        } else {
                            bar = (GGameBar) uiHandler.getGWidgetByEventType(20009);
                            if (bar != null) {
                                bar.setValue(pet.hpMax, pet.hp);
                            }

                            if (type==0) {
                                GImageNumer imageNumber = (GImageNumer) uiHandler.getGWidgetByEventType(20008);
                                if (imageNumber != null) {
                                    imageNumber.setNumerString(String.valueOf(pet.get(106)));
                                }

                                bar = (GGameBar) uiHandler.getGWidgetByEventType(20010);
                                if (bar != null) {
                                    bar.setValue(pet.get(1), pet.get(0));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Raises world event flag 2 instead of updating the icons directly.
     */
    public static void updateWorldIconPoint() {
        GameCanvas.setWorldEventFlag(2, true);
    }
	
	//世界面板数据更新
	public static void updateWorldIconPoint(UIHandler the_ui) {
		// Any exception inside the block is swallowed, so a failure part-way leaves the remaining
		// indicator widgets unchanged.
		if (the_ui != null) {
			try {
				Player player = GameWorld.myPlayer;
				if (player != null) {
					boolean team = player.isInTeam();// 组队状态
					boolean mailNews = player.isTabStatus(8192);// 是否有新邮件
					boolean battleMail = player
							.isTabStatus(262144);// 是否有新的战斗邮件
					boolean vip = player.isVIP();// VIP状态
					GWidget temp;
					temp = the_ui.getGWidgetByEventType(21037);
					if (temp != null)
						temp.setShow(team); // 组队状态
					temp = the_ui.getGWidgetByEventType(21036);
					if (temp != null)
						temp.setShow(mailNews);// 是否有新邮件
					temp = the_ui
							.getGWidgetByEventType(21052);
					if (temp != null)
						temp.setShow(battleMail);

					temp = the_ui
							.getGWidgetByEventType(21038);
					if (temp != null)
						temp.setShow(vip);// vip
					// Widgets 21038 and 21039 take opposite values, so exactly one of the two is
					// shown whenever the player is present.
					temp = the_ui
							.getGWidgetByEventType(21039);
					if (temp != null)
						temp.setShow(!vip);// vip
				}
			} catch (Exception e) {
			}
		}
	}
	
	//任务面板
		public static void updateWorldMissionPanel() {
			UIHandler the_ui = WorldPanel.gameworldPanelUI;
			if (the_ui != null) {
				UIObject obj = the_ui.getUIObject();
				if (obj != null) {
					Player player = GameWorld.myPlayer;
					if (player != null) {
						Vector missionL = player.getMissionList();
						// The panel is open when intValue1 equals 1502. Widget 1502 shows only
						// while the panel is closed, and 1503, 1504 and 1508 show only while it is
						// open.
						boolean open = obj.intValue1 == 1502;
						boolean haveMission = (missionL != null && missionL.size() > 0);
						UITool.showGWidgetByEvent(the_ui, 1502, !open);
						UITool.showGWidgetByEvent(the_ui, 1503, open);
						// Widget 1505 (prompt text) and widget 1506 (mission list) exclude each
						// other while open, chosen by whether the list is non-empty.
						UITool.showGWidgetByEvent(the_ui, 1505, open && !haveMission);
						UITool.showGWidgetByEvent(the_ui, 1506, open && haveMission);
						UITool.showGWidgetByEvent(the_ui, 1508, open);
						UITool.showGWidgetByEvent(the_ui, 1504, open);
						if (open) {
							if(!haveMission){
								GTextArea ta = (GTextArea)the_ui.getGWidgetByEventType(1505);
								if(ta != null){
									ta.setText("点击接获/cff00d2新任务/p");
								}
							}else {
								GLabel ml = (GLabel) the_ui.getGWidgetByEventType(1507);
								if(ml != null){
									GWindow wind = the_ui.getGWindowByEventType(1506);
									if(wind != null){
										// This runs before the labels are added, so each call
										// rebuilds the list from the current missions.
										wind.takeAway();
										wind.setScrollBarImageSet(105);
										for (int i = 0; i < missionL.size(); i++) {
											Mission mission = (Mission)missionL.elementAt(i);
											if(mission != null){
												// Each row is a clone of template label 1507,
												// carrying the Mission as its object for later event
												// handling.
												GLabel lab = (GLabel)ml.getClone();
												// The level is shown one-based, so a mission with
												// level 0 shows "(1级)".
												String title = mission.name +"("+(mission.level+1)+"级)";
												boolean flag = mission.isComplete(GameWorld.myPlayer);
												if (flag) {
													title = PowerString.makeColorString(title, 65280);
												}
												lab.setPowerText(title);
												lab.setObj(mission);
												wind.add(lab);
											}
										}
										wind.show();
									}
								}
							}
						}
					}
				}
			}
		}
		// 鉴定预览
		public static void updateIdentifyMessageUI(UIHandler parentUI,Item originalItem, Player player,
				UIHandler item, Item identifyID, int state,String conten) {
			// With no existing window, one is created with subtype 54 under parentUI. Otherwise
			// the given window is refilled in place.
			if (item == null) {
				item = createAreaMessageWin(null, null, null,UIAction.getUIActionInstance(), (byte) 54, parentUI);
			}
			UIObject obj = UIObject.getUIObj(item);
			obj.setItem(identifyID);
			obj.setPlayer(player);
			obj.intValue1 = state;
			Vector mL = new Vector();
			mL.addElement(GameText.getText(4));
			mL.addElement(GameText.getText(152));
			// State 2 offers two options. Every other state adds text 153 as a third.
			if (state != 2) {
				mL.addElement(GameText.getText(153));
			}
			updateAreaMessageWindowInfo(item, conten, Tool.getStringArrayByVector(mL),originalItem, false);
		}
		/**
		 * 更新国战UI信息
		 * @param the_ui
		 * @param isInit 是否只初始化
		 * @return
		 */
		public static boolean updateCountryWarUI(UIHandler the_ui, boolean isInit){
			//初始化
			if(the_ui == null){return false;}
			try {
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return false;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return false;}
				GWindow win = the_ui.getGWindowByEventType(13001);
				if(isInit){
					if(win != null){
						if(win.focusWidget == null){win.setFirstFocus();}
						win.setXYMove(true);
					}
					for (int i = 0; (win != null && i < win.getChildNum()); i++) {
						GWidget temp = win.getJavaChild(i);
						if(temp != null){
							// Child event types 1 to 12 map to buildXY rows 0 to 11, for example
							// event 5 fills row 4. Children with other event types are ignored.
							int event = temp.getEventType() - 1;
							if(event >= 0 && event < 12){
								countryWar.buildXY[event][0] = temp.getAbsX();
								countryWar.buildXY[event][1] = temp.getAbsY();
								countryWar.buildXY[event][2] = temp.getW();
								countryWar.buildXY[event][3] = temp.getH();
							}
						}
					}
					//标题位置
					int index = 0, index0 = index++, index1= index++, index2= index++;
					GLabel temp = (GLabel)the_ui.getGWidgetByEventType(13005);
					if(temp != null){
						// Only the first title position gets a 2-pixel offset on both axes.
						countryWar.drawXY[index0][0] = temp.getAbsX() + 2;
						countryWar.drawXY[index0][1] = temp.getAbsY() + 2;
					}
					temp = (GLabel)the_ui.getGWidgetByEventType(13006);
					if(temp != null){
						countryWar.drawXY[index1][0] = temp.getAbsX();
						countryWar.drawXY[index1][1] = temp.getAbsY();
					}
					temp = (GLabel)the_ui.getGWidgetByEventType(13007);
					if(temp != null){
						countryWar.drawXY[index2][0] = temp.getAbsX();
						countryWar.drawXY[index2][1] = temp.getAbsY();
					}
				}
				if(win!= null && countryWar.buildList != null){
					//更新部分数据
					for (int i = 0; i < win.getChildNum(); i++) {
						// Every child of window 13001 must be a GIcon. Otherwise the cast throws
						// and the method returns false.
						GIcon temp = (GIcon)win.getJavaChild(i);
						if(temp != null){
							int index = temp.getEventType()-1;
							temp.setIconData(countryWar.imageSet, countryWar.getBuildIcon(index), 0, 3);
						}
					}
				}
				return true;
			}catch (Exception e) {
				return false;
			}
		}
	
		public static void createCountryWarArmyListUI(CountryWar countryWar, byte subType, int buildPos, int event){
			if(countryWar != null){
				//军队查看页面
				UIHandler temp = createUIFromXML(131);
				temp.setDefaultListener();
				temp.show();
				temp.setSubType(subType);
				UIObject obj = UIObject.getUIObj(temp);
				// Filter rule used across these screens: -1 means building info, -2 means all, and
				// 0 to 11 is a building position.
				obj.intValue1 = -1;//筛选条件
				obj.intValue2 = buildPos;//建筑位置
				obj.setCountryWar(countryWar);//国战类
				GWindow window = temp.getGWindowByEventType(13104);
				// The page size equals the number of row widgets in window 13104.
				if(window != null){obj.setPageDisplayNum(window.getChildNum());}
				GWindow tabWin = temp.getGWindowByEventType(13110);
				if(tabWin != null){
					
					GWidget wid = tabWin.getJavaChildByEvent(event);
					if(wid != null){
						tabWin.setFocus(wid);
					}else{
						tabWin.setFirstFocus();
					}
					updateCountryWarArmyListUI(temp, true);
					addUI(temp);
				}
			}
		}
		public static boolean updateCountryWarArmyListUI(UIHandler the_ui, boolean isInit){
			if(the_ui == null){return false;}
			try {
				int subType = the_ui.getSubType();
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return false;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return false;}
				GWindow tabWin = the_ui.getGWindowByEventType(13110);
				if(tabWin == null){return false;}
				if(tabWin.focusWidget == null){tabWin.setFirstFocus();}
				// If setFirstFocus leaves no focus widget, this throws, the exception is caught
				// and the method returns false.
				int tabEvent = tabWin.focusWidget.getEventType();
				if(isInit){
					//建筑信息
					GLabel buildInfoLabel = (GLabel)the_ui.getGWidgetByEventType(13102);
					//进攻或驻守
					GLabel tempLabel = (GLabel)the_ui.getGWidgetByEventType(13103);
					if(tabEvent == 13111){
						//开启进攻类型页面
						if(subType == 0){
							WarBuild build = countryWar.getBuildByPos(obj.intValue2);
							if(buildInfoLabel != null && build != null){
								buildInfoLabel.setText(build.buildName+" "+"耐久度:"+build.buildHP);
							}
							if(tempLabel != null){
								tempLabel.setShow(true);
								tempLabel.setText("加入军队");
								the_ui.changeEventGWidget(tempLabel, 30050);
							}
							// On the attack tab with subtype 0, the filter becomes the selected
							// building position.
							obj.intValue1 = obj.intValue2;
						}else if(subType == 1){//筛选
							if(buildInfoLabel != null){
								buildInfoLabel.setText("");
							}
							if(tempLabel != null){
								tempLabel.setShow(true);
								tempLabel.setText("筛选");
								the_ui.changeEventGWidget(tempLabel, 30058);
							}
							obj.intValue1 = -2;//置为全部
						}
					}else if(tabEvent == 13112){
						//开启预备类型页面
						if(buildInfoLabel != null){
							buildInfoLabel.setText("预备军加入出战军后才可战斗！");
						}
						if(tempLabel != null){
							tempLabel.setShow(false);
						}
						obj.intValue1 = -1;//置为建筑信息
					}
					// Page data is requested only on the init pass. The non-init pass only redraws
					// rows from data already held.
					obj.getPageData();
					return true;
				}else{
					//筛选按钮显示当前筛选条件
					if(subType == 1){
						GLabel tempLabel = (GLabel)the_ui.getGWidgetByEventType(30058);
						if(tempLabel != null){
							// A negative filter (all or building info) shows the generic "筛选"
							// caption instead of a building name.
							if(obj.intValue1 < 0){
								tempLabel.setText("筛选");
							}else{
								tempLabel.setText(CountryWar.getBuildName(obj.intValue1, true));
							}
						}
					}
					GWindow window = the_ui.getGWindowByEventType(13104);
					if(window != null){
						if(window.focusWidget == null){window.setFirstFocus();}
						for (int i = 0; i < window.getChildNum(); i++) {
							GContainer li = (GContainer)window.getJavaChild(i);
							if(li != null){
								WarArmy warArmy = countryWar.getArmyByList(i);
								// Armies with status 1 are shown as empty rows, with a null object
								// and the info label hidden.
								if(warArmy != null && warArmy.isStatus(1)){warArmy = null;}
								// The row keeps the army, or null, so the row's own handler can
								// tell which army it refers to.
								li.setObj(warArmy);
								GLabel temp = (GLabel)li.getJavaChildByEvent(13106);
								if(temp != null){
									temp.setShow(false);
									if(warArmy != null){
										String label = warArmy.getArmyInfo1(); 
										if(warArmy.isMyArmy()){
											label = PowerString.makeColorString(label, 0);
										}
										temp.setShow(true);
										temp.setPowerText(label);
									}
								}
								Vector menuL = new Vector();
								Vector eventL = new Vector();
								// The menu is built even for a null army. Each label hides when
								// its entry is null.
								WarArmy.getMenuAndEvent(warArmy,menuL, eventL, tabEvent, false);
								GLabel labelMenu = (GLabel)li.getJavaChildByEvent(13107);
								if(labelMenu != null){
									String menu0 = null;
									if(menuL != null && !menuL.isEmpty()){menu0 = (String)menuL.elementAt(0);}
									labelMenu.setText(menu0);
									labelMenu.setShow(menu0 != null);
								}
								labelMenu = (GLabel)li.getJavaChildByEvent(13108);
								if(labelMenu != null){
									String menu0 = null;
									if(menuL != null && !menuL.isEmpty()){menu0 = (String)menuL.elementAt(1);}
									labelMenu.setText(menu0);
									labelMenu.setShow(menu0 != null);
								}
							}
						}
						return true;
					}
				}
			}catch (Exception e) {
			}
			return false;
		}

		/**
		 * 显示战场建筑信息
		 * @param the_ui
		 * @param countryWar
		 * @param pos
		 */
		public static void createWarBuildInfo(UIHandler the_ui,CountryWar countryWar, int pos){
			if(countryWar != null){
				WarBuild build = countryWar.getBuildByPos(pos);
				if(build != null){
					Vector menuL = new Vector();
					Vector eventL = new Vector();
					//建筑标题验证
					boolean enemy = countryWar.isEnemyBuildPos(pos);
					// An enemy building offers attack, and an own building offers garrison. Both
					// use event 30050.
					Tool.addChoiceMenu(menuL, (enemy ? "进攻" : "驻守") + CountryWar.getBuildName(pos, false), eventL, 30050);
					//驻守军队管理验证
					boolean myDepot = CountryWar.isOpeArmy(GameWorld.myPlayer);
					// Players who pass isOpeArmy get a manage entry. Others get view only. Both
					// send event 30069.
					Tool.addChoiceMenu(menuL, (myDepot ? "管理军队" : "查看军队"), eventL, 30069);
					//返回操作
					Tool.addChoiceMenu(menuL, "返回", eventL, -1);
					createAreaMessageWin(build.getInfo(), Tool.getStringArrayByVector(menuL), eventL,UIAction.getUIActionInstance(), (byte) 19, the_ui);
				}
			}
		}
		
		/**
		 * 军队操作菜单
		 * @param the_ui
		 * @param warArmy
		 */
		public static void createWarArmyPopupMenu(UIHandler the_ui,WarArmy warArmy) {
			if(the_ui != null && warArmy != null){
				Vector menuL = new Vector();
				Vector eventL = new Vector();
				// Without a focused tab, the attack tab 13111 is assumed.
				int tabEvent = 13111;
				GWindow tabWin = the_ui.getGWindowByEventType(13110);
				if(tabWin != null && tabWin.focusWidget != null){
					tabEvent = tabWin.focusWidget.getEventType();
				}
				
				WarArmy.getMenuAndEvent(warArmy,menuL, eventL, tabEvent, true);
				Tool.addChoiceMenu(menuL, "返回", eventL, -1);
				createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 27, the_ui);
			}
		}
		
		/**
		 * 选择战况相关菜单
		 * @param the_ui
		 */
		public static void createWarPowerMenu(UIHandler the_ui){
			Vector menuL = new Vector();
			Vector eventL = new Vector();
			Tool.addChoiceMenu(menuL, "视察战况", eventL, 30059);
			Tool.addChoiceMenu(menuL, "战场军队", eventL, 30053);
			Tool.addChoiceMenu(menuL, "军事谋略", eventL, 30061);
			Tool.addChoiceMenu(menuL, "战场排行", eventL, 30054);
			Tool.addChoiceMenu(menuL, "国家信息", eventL, 30070);
			Tool.addChoiceMenu(menuL, "返回", eventL, -1);
			createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 26, the_ui);
		}
		
		/**
		 * 军队操作建筑选择菜单
		 * @param the_ui
		 */
		public static void createWarBuildSelectMenu(UIHandler the_ui){
			Vector menuL = new Vector();
			Vector eventL = new Vector();
			// The menu and event vectors are parallel: "全部" maps to -2, the 12 building names to
			// positions 0 to 11, and "返回" to null.
			menuL.addElement("全部");
			eventL.addElement(new Integer(-2));
			for (int i = 0; i < 12; i++) {
				menuL.addElement(CountryWar.getBuildName(i, true));
				eventL.addElement(new Integer(i));
			}
			menuL.addElement("返回");
			eventL.addElement(null);
			createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 28, the_ui);
		}
		
		
		/**创建我的队伍信息页面*/
		public static void createMyTeamUI(CountryWar countryWar){
			if(!GameWorld.myPlayer.isInTeam()){
				alertMessage("你还没有开始组队呢，军队中只有你一人！");
			}else{
				
			
				UIHandler temp = createUIFromXML(133);
				UIObject.getUIObj(temp).setCountryWar(countryWar);
				temp.setDefaultListener();
				temp.show();
				updateMyTeamUI(temp);
				addUI(temp);
			}
		}
		public static void updateMyTeamUI(UIHandler the_ui){
			if(the_ui != null){
				try {
					GWindow win = the_ui.getGWindowByEventType(13301);
					if(win != null){
						if(win.focusWidget == null){win.setFirstFocus();}
						Vector modelV = null;
						Model model = null;
						for (int i = 0; i < win.getChildNum(); i++) {
							model = null;
							if(!Tool.isArrayIndexOutOfBounds(i, modelV)){
								model = (Model)modelV.elementAt(i);
							}
							GContainer con = (GContainer)win.getJavaChild(i);
							con.setObj(model);
							updateDataToModelInfo(con, model);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		//创建国战营建界面
		public static void createCountryWarOpeBuild(CountryWar countryWar,WarArmy warArmy,UIHandler tempUI){
			if(countryWar == null || warArmy == null){return;}
			//创建国战营建界面
			UIHandler temp = createUIFromXML(132);
			temp.setParent(tempUI);
			UIObject obj = UIObject.getUIObj(temp);
			obj.setCountryWar(countryWar);
			obj.setWarArmy(warArmy);
			temp.setDefaultListener();
			temp.show();
			GWindow win = temp.getGWindowByEventType(13201);
			if(win != null){win.setFirstFocus();win.setXYMove(true);}
			addUI(temp);
		}
		/**
		 * 创建国战指令列表UI
		 * @param countryWar
		 */
		public static void createCountryWarCommandListUI(CountryWar countryWar){
			if(countryWar == null){return;}
			//获取指令列表
			if(!CountryWar.doCommandList(countryWar)){
				alertMessage("获取战场计谋列表出错");
				return;
			}
			//国战指令列表UI
			UIHandler temp = createUIFromXML(135);
			UIObject obj = UIObject.getUIObj(temp);
			obj.setCountryWar(countryWar);
			temp.setDefaultListener();
			temp.show();
			updateCountryWarCommandListUI(temp);
			addUI(temp);
		}
		public static void updateCountryWarCommandListUI(UIHandler the_ui){
			if(the_ui == null){return;}
			try {
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return;}
				GWindow win = the_ui.getGWindowByEventType(13501);
				if(win != null){
					// Both command lists are appended after this, so the two sections are rebuilt
					// on every update.
					win.takeAway();
					GContainer container = (GContainer)the_ui.getGWidgetByEventType(13502);
					// Without the row template or the title template, the update stops and the
					// window is left unshown.
					if(container == null){return;}
					GLabel titleLabel = (GLabel)the_ui.getGWidgetByEventType(13506);
					if(titleLabel == null){return;}
					// command1List is added before command2List, which fixes their display order.
					udpateCommandContainer(countryWar.command1List, win, container, titleLabel, "指令1");
					udpateCommandContainer(countryWar.command2List, win, container, titleLabel, "指令2");
					if(win.focusWidget == null){win.setFirstFocus();}
					win.show();
				}
			} catch (Exception e) {
			}
			
		}


	public static void udpateCommandContainer(Vector commandList,
			GWindow listWindow, GContainer libContainer, GLabel lib2Title, String titleName) {
		if (commandList != null && commandList.size() > 0) {
			// The header label is added only when the list has at least one entry, so an empty or
			// null list adds no header and no rows.
			GLabel i2Label = (GLabel) lib2Title.getClone();
			i2Label.setText(titleName);
			listWindow.add(i2Label);
			for (int i = 0; i < commandList.size(); i++) {
				WarCommand warCommand = (WarCommand) commandList.elementAt(i);
				if (warCommand != null) {
					// Each row is a fresh clone of the template container, bound to its command so
					// the row's handler can reach it later; null entries are skipped without a
					// gap.
					GContainer container = (GContainer) libContainer.getClone();
					container.setObj(warCommand);
					GLabel label = (GLabel) container
							.getJavaChildByEvent(13503);
					if (label != null) {
						label.setPowerText(warCommand.getNameInfo());
					}
					listWindow.add(container);
				}
			}
		}
	}

	public static void createCountryWarStatusUI(CountryWar countryWar) {
		if (countryWar != null) {
			// The war status parameters are cleared before the window is built and bound, so the
			// first update starts from cleared state.
			countryWar.clearWarStatusParam();

			UIHandler xmlUI = createUIFromXML(143);

			UIObject uiObj = UIObject.getUIObj(xmlUI);

			// This binding must happen before updateCountryWarStatusUI, which reads the war back
			// from the UIObject and returns early if it is missing.
			uiObj.setCountryWar(countryWar);

			xmlUI.setDefaultListener();

			xmlUI.show();
			updateCountryWarStatusUI(xmlUI);

			addUI(xmlUI);
		}
	}

	public static void updateCountryWarStatusUI(UIHandler uiHandler) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj == null) {
					return;
				}
				CountryWar countryWar = uiObj.getCountryWar();
				if (countryWar == null) {
					return;
				}
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(14305);
				if (tabWindow == null) {
					return;
				}
				// If setFirstFocus finds nothing to focus, focusWidget stays null and the next
				// line throws; the catch below then ends the update with nothing changed after
				// that point.
				if (tabWindow.focusWidget == null) {
					tabWindow.setFirstFocus();
				}
				int tabEvent = tabWindow.focusWidget.getEventType();

				GWindow listWindow = uiHandler
						.getGWindowByEventType(14304);
				if (listWindow != null) {
					// takeAway runs before the tab is checked, so every return below this line
					// leaves the list window without show() being called.
					listWindow.takeAway();
				} else {
					return;
				}

				GLabel title1 = (GLabel) uiHandler
						.getGWidgetByEventType(14301);
				GLabel title2 = (GLabel) uiHandler
						.getGWidgetByEventType(14302);
				GLabel title3 = (GLabel) uiHandler
						.getGWidgetByEventType(14303);
				if (tabEvent == 14306) {
					if (title1 != null) {
						title1.setText("\u4f4d\u7f6e");
					}
					if (title2 != null) {
						title2.setText("\u8010\u4e45");
					}
					if (title3 != null) {
						title3.setText("\u519b\u961f/\u58eb\u5175");
					}
					GContainer libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(14308);
					if (libContainer == null) {
						return;
					}
					// Rows are built only for non-null entries of buildList, so a null slot leaves
					// no row and no gap.
					for (int i = 0; i < countryWar.buildList.length; i++) {
						GContainer container = (GContainer) libContainer
								.getClone();
						if (container != null) {
							WarBuild warBuild = countryWar.buildList[i];
							if (warBuild != null) {
								GLabel label = (GLabel) container
										.getJavaChildByEvent(14309);
								if (label != null) {
									label.setText(warBuild.buildName);
								}

								label = (GLabel) container
										.getJavaChildByEvent(14310);
								if (label != null) {
									label.setText(warBuild.getHPInfo());
								}

								label = (GLabel) container
										.getJavaChildByEvent(14311);
								if (label != null) {
									label.setText(warBuild.getArmyNumInfo());
								}

								listWindow.add(container);
							}
						}
					}
				} else if (tabEvent == 14316) {
					if (title1 != null) {
						title1.setText("\u56de\u5408\u6218\u51b5");
					}
					if (title2 != null) {
						title2.setText("");
					}
					if (title3 != null) {
						title3.setText("");
					}
					GTextArea libTextArea = (GTextArea) uiHandler
							.getGWidgetByEventType(14317);
					if (libTextArea == null || countryWar.reportList == null) {
						return;
					}
					for (int i = 0; i < countryWar.reportList.size(); i++) {
						String reportInfo = (String) countryWar.reportList
								.elementAt(i);
						if (!Tool.isNullText(reportInfo)) {
							GTextArea textArea = (GTextArea) libTextArea
									.getClone();
							if (textArea != null) {
								textArea.setText(reportInfo);
							}
							listWindow.add(textArea);
						}
					}
				} else if (tabEvent == 14307) {
					if (title1 != null) {
						title1.setText("\u4f4d\u7f6e");
					}
					if (title2 != null) {
						title2.setText("\u51fa\u6218\u519b");
					}
					if (title3 != null) {
						title3.setText("");
					}
					GContainer libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(14312);
					if (libContainer == null || countryWar.viewArmyList == null) {
						return;
					}
					for (int i = 0; i < countryWar.viewArmyList.size(); i++) {
						WarArmy warArmy = (WarArmy)countryWar.viewArmyList.elementAt(i);
						if (warArmy != null) {
							GContainer container = (GContainer) libContainer
									.getClone();
							if (container != null) {
								container.setObj(warArmy);
								GLabel label = (GLabel) container
										.getJavaChildByEvent(14313);
								if (label != null) {
									label.setText(warArmy.getArmyInfo2());
								}

								listWindow.add(container);
							}
						}
					}
				}

				// Focus is set only when nothing holds it yet, so a rebuilt list keeps an existing
				// focus.
				if (listWindow.focusWidget == null) {
					listWindow.setFirstFocus();
				}

				listWindow.show();
			} catch (Exception e) {
			}
		}
	}

	public static void createCountryArmyUI() {
		Country country = Country.doGetCampInfo();
		if (country != null) {
			UIHandler xmlUI = createUIFromXML(136);
			UIObject uiObj = UIObject.getUIObj(xmlUI);
			uiObj.setCountry(country);
			xmlUI.setDefaultListener();
			xmlUI.show();
			updateCountryArmyUI(xmlUI, country, true);
			addUI(xmlUI);
		}
	}

	public static void updateCountryArmyUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null) {
			try {
				GContainer frameContainer = uiHandler.getFrameContainer();
				GWidget gw;
				// On init all three tab panels are removed first, then only the panel of the
				// focused tab is added back, so exactly one panel is attached.
				if (isInit) {
					gw = uiHandler
							.getGWidgetByEventType(13631);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(13809);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(13906);
					frameContainer.remove(gw, false);
				}

				// With no focused tab this default is used, and focus is moved to it.
				int tabEvent = 13623;
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(13630);
				if (tabWindow != null && tabWindow.focusWidget != null) {
					tabEvent = tabWindow.focusWidget.getEventType();
				}
				if (tabWindow != null) {
					gw = tabWindow.getJavaChildByEvent(tabEvent);
					tabWindow.setFocus(gw);
				}

				// 更新或者显示相关的UI
				if (isInit) {
					switch (tabEvent) {
					case 13623:
						gw = uiHandler
								.getGWidgetByEventType(13631);
						frameContainer.add(gw);
						break;
					case 13624:
						gw = uiHandler
								.getGWidgetByEventType(13809);
						// The panels of these two tabs are loaded from XML on first use and merged
						// into this handler, then looked up again by event type.
						if (gw == null) {
							UIHandler xmlUI = createUIFromXML(138);
							uiHandler.addEventGWidget(xmlUI);
							gw = uiHandler
									.getGWidgetByEventType(13809);
						}
						frameContainer.add(gw);
						break;
					case 13625:
						gw = uiHandler
								.getGWidgetByEventType(13906);
						if (gw == null) {
							UIHandler xmlUI = createUIFromXML(139);
							uiHandler.addEventGWidget(xmlUI);
							gw = uiHandler
									.getGWidgetByEventType(13906);
						}
						frameContainer.add(gw);
						break;
					}
				}

				// A tab event other than these three attaches no panel and refreshes nothing.
				switch (tabEvent) {
				case 13623:
					updateCountryArmyCampUI(uiHandler, country, isInit);
					break;
				case 13624:
					updateCountryArmySoldierUI(uiHandler, country, isInit);
					break;
				case 13625:
					updateCountryArmyBuildUI(uiHandler, country, isInit);
					break;
				}
				if (isInit) {
					uiHandler.show();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新军队模块
	 * 
	 * @param country
	 *            阵营
	 */
	public static void updateCountryArmySoldierUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null && country != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj == null) {
					return;
				}
				// 显示部队信息和招募信息
				boolean isApply = country.soldierType != 1 ? true
						: false;
				GContainer soldierMenuPanel = (GContainer) uiHandler
						.getGWidgetByEventType(13802);
				if (soldierMenuPanel != null) {
					soldierMenuPanel.setShow(!isApply);
				}
				GContainer applyMenuPanel = (GContainer) uiHandler
						.getGWidgetByEventType(13804);
				if (applyMenuPanel != null) {
					applyMenuPanel.setShow(isApply);
				}

				// 显示类型
				GWindow typeWindow = uiHandler
						.getGWindowByEventType(13813);
				if (typeWindow != null) {
					// setFocus takes a zero-based index while soldierType starts at 1, so type 1
					// focuses the first entry.
					typeWindow.setFocus(country.soldierType - 1);
				}

				GLabel label = (GLabel) uiHandler
						.getGWidgetByEventType(13803);
				if (label != null) {
					String text = "\u7b5b\u9009";
					// A negative soldierRank keeps the default filter text.
					if (country.soldierRank >= 0) {
						text = Define.getRankString(country.soldierRank);
					}
					label.setText(text);
				}
				GContainer libContainer = null;
				if (isApply) {
					libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(13808);
				} else {
					libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(13807);
				}

				GWindow listWindow = uiHandler
						.getGWindowByEventType(13801);
				if (listWindow != null) {
					// The list is rebuilt from the chosen template, and its child count is the
					// page size passed to the UIObject.
					listWindow.updateJavaChild(libContainer);
					uiObj.setPageDisplayNum(listWindow.getChildNum());
					for (int i = 0; i < listWindow.getChildNum(); i++) {
						Model model = country.getSoldier(i);
						// Models with tab status 64 are bound as null, so their rows are filled as
						// empty.
						if (model != null && model.isTabStatus(64)) {
							model = null;
						}
						GContainer container = (GContainer) listWindow
								.getJavaChild(i);
						if (container != null) {
							container.setObj(model);
						}
						updateDataToModelInfo(container, model);
					}

					// 设置第一个获得焦点
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新建筑物
	 * 
	 * @param country
	 *            阵营
	 */
	public static void updateCountryArmyBuildUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null) {
			try {
				// The camp labels are refreshed first. A null country passes through that call but
				// makes getWarBuild below throw, and the catch ends the update.
				updateCountryArmyCampUI(uiHandler, country, isInit);
				GWindow listWindow = uiHandler
						.getGWindowByEventType(13901);
				if (listWindow != null) {
					// Row i shows country.getWarBuild(i); a row whose build is null is left as it
					// was.
					for (int i = 0; i < listWindow.getChildNum(); i++) {
						WarBuild warBuild = country.getWarBuild(i);
						if (warBuild != null) {
							GContainer container = (GContainer) listWindow
									.getJavaChild(i);
							if (container != null) {
								container.setObj(warBuild);
								GLabel label = (GLabel) container
										.getJavaChildByEvent(13903);
								if (label != null) {
									label
											.setText(warBuild != null ? warBuild
													.getBuildName() : "");
								}
								label = (GLabel) container
										.getJavaChildByEvent(13905);
								if (label != null) {
									label
											.setShow(warBuild != null
													&& warBuild
															.isCanUpdate());
								}
								label = (GLabel) container
										.getJavaChildByEvent(13904);
								if (label != null) {
									label.setShow(warBuild != null);
								}
							}
						}
					}
					// 设置第一个获得焦点
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新军营UI界面
	 */
	public static void updateCountryArmyCampUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null && country != null) {
			try {
				GLabel label = (GLabel) uiHandler
						.getGWidgetByEventType(13601);
				if (label != null) {
					label.setText(country.name);
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13602);
				if (label != null) {
					label.setText(country.kingName);
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13603);
				if (label != null) {
					label
							.setText(new StringBuilder()
									.append(country.campLevel)
									.append("\u7ea7").toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13604);
				if (label != null) {
					label.setText(country.getUnionName());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13605);
				if (label != null) {
					label.setText(new StringBuilder().append(country.unionNum)
							.toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13606);
				if (label != null) {
					label.setText(new StringBuilder().append(
							country.armyStrength).toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13607);
				if (label != null) {
					label.setText(new StringBuilder().append(
							country.militaryStrength).toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13608);
				if (label != null) {
					// Pairs are shown as "current / max"; soldierNum 12 and soldierMax 50 give "12
					// / 50".
					label.setText(new StringBuilder().append(country.soldierNum)
							.append(" / ").append(country.soldierMax)
							.toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13609);
				if (label != null) {
					label.setText(new StringBuilder().append(country.helpNum)
							.append(" / ").append(country.helpMax).toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13610);
				if (label != null) {
					label.setText(new StringBuilder().append(country.warCount)
							.toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13611);
				if (label != null) {
					// The win rate is shown with a percent sign appended; 75 gives "75%".
					label.setText(new StringBuilder().append(country.warWinRate)
							.append("%").toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13612);
				if (label != null) {
					label.setText(country.getFightCountry());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13613);
				if (label != null) {
					label.setText(country.getFightTime());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13614);
				if (label != null) {
					label.setText(country.getFightMoney1());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13615);
				if (label != null) {
					label.setText(country.getFightMoney3());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13617);
				if (label != null) {
					label.setText(country.getMoney1());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13618);
				if (label != null) {
					label.setText(country.getMoney2());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13619);
				if (label != null) {
					label.setText(country.getMoney3());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13620);
				if (label != null) {
					label.setText(country.getWood());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13621);
				if (label != null) {
					label.setText(country.getStone());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13622);
				if (label != null) {
					label.setText(country.getIron());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13632);
				if (label != null) {
					label.setText(new StringBuilder().append(country.bookNum)
							.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 创建部队建筑物升级
	 */
	public static void createArmyBuildUpdateUI(UIHandler parentUI, WarBuild warBuild) {
		// The dialog appears only when a next level exists, and it shows that next level's info,
		// not the current one.
		if (warBuild != null && warBuild.nextWarBuild != null) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, "\u5347\u7ea7", eventList,
					30103);
			Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList,
					-1);
			createAreaMessageWin(warBuild.nextWarBuild.getArmyBuildInfo(true), Tool
					.getStringArrayByVector(menuList), eventList, UIAction
					.getUIActionInstance(),
					(byte) 21,parentUI);
		}
	}

	public static void createSoldierRankSelect(UIHandler parentUI) {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// The first and last entries both carry event -1. Each rank entry's event equals the rank
		// value passed to getRankString, so the handler can use the event as the rank.
		menuList.addElement("\u5168\u90e8");
		eventList.addElement(new Integer(-1));
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 6),
				eventList, 6);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 7),
				eventList, 7);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 8),
				eventList, 8);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 9),
				eventList, 9);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 10),
				eventList, 10);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 13),
				eventList, 13);
		Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList,
				-1);
		// menuList and eventList are filled in step, so item i selects event i.
		createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1,
				UIAction.getUIActionInstance(), (byte) 29,parentUI);
	}

	public static void createWarUnionUI() {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer != null) {
			UIHandler xmlUI = createUIFromXML(141);
			UIObject uiObj = UIObject.getUIObj(xmlUI);
			// A new Country is built from the player's country id rather than a cached one, and it
			// is bound before any tab is filled.
			Country country = new Country(myPlayer.getCountryId());
			uiObj.setCountry(country);
			xmlUI.setDefaultListener();
			xmlUI.show();
			UIHandler libUI = createUIFromXML(142);
			xmlUI.addEventGWidget(libUI);
			GWindow tabWindow = xmlUI
					.getGWindowByEventType(14101);
			if (tabWindow != null) {
				tabWindow.setFirstFocus();
				if (tabWindow.focusWidget != null) {
					GWindow listWindow = xmlUI
							.getGWindowByEventType(14205);
					GWidget tabGWidget = xmlUI
							.getGWidgetByEventType(14103);
					if (tabGWidget != null && listWindow != null) {
						// Tabs 14103 and 14104 share list window 14205, so both get paging sized
						// to its child count; tab 14105 uses window 14206.
						uiObj.initMultiplePage(tabGWidget.getEventType(),
								listWindow.getChildNum(), 0, null);
					}
					tabGWidget = xmlUI
							.getGWidgetByEventType(14104);
					if (tabGWidget != null && listWindow != null) {
						uiObj.initMultiplePage(tabGWidget.getEventType(),
								listWindow.getChildNum(), 0, null);
					}
					tabGWidget = xmlUI
							.getGWidgetByEventType(14105);
					if (tabGWidget != null) {
						listWindow = xmlUI
								.getGWindowByEventType(14206);
						if (listWindow != null) {
							uiObj.initMultiplePage(tabGWidget.getEventType(),
									listWindow.getChildNum(), 0, null);
						}
					}
					// The focused tab's event fills the first view. addUI runs only when a tab
					// took focus, though the window is already shown.
					UIAction.doWarUnionEvent(xmlUI, tabWindow.focusWidget
							.getEventType());
					addUI(xmlUI);
				}

			}
		}
	}

	/**
	 * 更新战争同盟
	 */
	public static void updateWarUnionUI(UIHandler uiHandler, Country country,
			boolean isInit) {
		if (uiHandler != null) {
			try {
				GContainer frameContainer = uiHandler.getFrameContainer();
				GWidget gw;
				// On init all four panels are removed, then only those of the focused tab are
				// added back.
				if (isInit) {
					gw = uiHandler
							.getGWidgetByEventType(14201);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14207);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14205);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14206);
					frameContainer.remove(gw, false);
				}

				int tabEvent = 14102;
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(14101);
				if (tabWindow != null && tabWindow.focusWidget != null) {
					tabEvent = tabWindow.focusWidget.getEventType();
				}
				if (tabWindow != null) {
					gw = tabWindow.getJavaChildByEvent(tabEvent);
					tabWindow.setFocus(gw);
				}

				// 更新或者显示相关的UI
				if (isInit) {
					switch (tabEvent) {
					// This tab attaches two panels; tabs 14103 and 14104 share panel 14205.
					case 14102:
						gw = uiHandler
								.getGWidgetByEventType(14201);
						frameContainer.add(gw);
						gw = uiHandler
								.getGWidgetByEventType(14207);
						frameContainer.add(gw);
						break;
					case 14103:
					case 14104:
						gw = uiHandler
								.getGWidgetByEventType(14205);
						frameContainer.add(gw);
						break;
					case 14105:
						gw = uiHandler
								.getGWidgetByEventType(14206);
						frameContainer.add(gw);
						break;
					}
				}

				switch (tabEvent) {
				case 14102:
					updateWarUnionMyUnion(uiHandler, country, isInit);
					break;
				case 14103:
					// Tabs 14103 and 14104 differ only in the list passed, myWarList or warList. A
					// null country throws here and the catch ends the update.
					updateWarUnionWarList(uiHandler, country, country.myWarList, isInit);
					break;
				case 14104:
					updateWarUnionWarList(uiHandler, country, country.warList, isInit);
					break;
				case 14105:
					updateWarUnionUnionList(uiHandler, country, isInit);
					break;
				}
				if (isInit) {
					uiHandler.show();
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateWarUnionMyUnion(UIHandler ui, Country c, boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14202;
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					// 隐藏翻页面板
					con.setShow(false);
				}

				// 已有同盟时显示的面板
				boolean isHasUnion = (c.leagueid > 0);
				con = (GContainer) ui
						.getGWidgetByEventType(14201);
				if (con != null) {
					con.setShow(isHasUnion);
				}
				if (!isHasUnion) {
					// 我的同盟无
					con = (GContainer) ui
							.getGWidgetByEventType(14207);
					if (con != null) {
						con.setShow(true);
					}

					// 创建同盟提示
					GTextArea tArea = (GTextArea) ui
							.getGWidgetByEventType(14208);
					if (tArea != null) {
						// 创建势力的费用
						int money1 = 100;
						// 指令书数量
						int booknum = 5;
						int money3 = 1000000;
						// 游戏提示
						String str = "您的国家并不属于任何势力。您可以创建自己的势力，"
								+ "或者通过“其它势力”选择一个适合自己的势力加入。（加入势力需要国家等级达到5级或以上）\n\n"
								+ "创建势力需国家国库支付：（国家等级8级或以上）\n"
								+ PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT
										+ money1, 0)
								+ "  "
								+ PowerString.makeColorString(
										GameText.STR_MONEY3_ICON_TEXT + money3,
										0)
								+ "  指令书" + booknum;
						tArea.setText(str);
					}
				} else {
					// 我的同盟是
					con = (GContainer) ui
							.getGWidgetByEventType(14207);
					if (con != null) {
						con.setShow(false);
					}
					GWindow win = null;
					GLabel label = (GLabel) ui
							.getGWidgetByEventType(14203);
					if (label != null) {
						label.setText(c.unionName);
					}

					con = (GContainer) ui
							.getGWidgetByEventType(14215);
					win = ui.getGWindowByEventType(eventType);
					if (win != null && con != null) {
						// Clears the window before refilling it, so each call rebuilds the list
						// from myUnionList rather than appending to rows from an earlier call.
						// Every row is a clone of the 14215 template, with its Country attached as
						// the row object.
						win.takeAway();
						Country temp = null;
						GContainer node = null;
						for (int i = 0; (c.myUnionList != null)
								&& (i < c.myUnionList.size()); i++) {
							if (Tool.isArrayIndexOutOfBounds(i, c.myUnionList)) {
								continue;
							}
							temp = (Country) c.myUnionList.elementAt(i);
							if (temp != null) {
								node = (GContainer) con.getClone();
								node.setObj(temp);
								label = (GLabel) node
										.getJavaChildByEvent(14216);
								if (label != null) {
									label.setText(temp.getUnionInfo3());
								}
								label = (GLabel) node
										.getJavaChildByEvent(14217);
								if (label != null) {
									// The status label and the two 14218/14219 labels are
									// exclusive: a country that is applying shows the two labels,
									// and any other country shows its status text.
									label.setShow(!temp.isApplyUnion());
									label.setText(Country
											.getUnionStatusText(temp.getStatus()));
								}
								label = (GLabel) node
										.getJavaChildByEvent(14218);
								if (label != null) {
									label.setShow(temp.isApplyUnion());
								}
								label = (GLabel) node
										.getJavaChildByEvent(14219);
								if (label != null) {
									label.setShow(temp.isApplyUnion());
								}
								win.add(node);
							}
						}
						win.show();
						if (win.focusWidget == null) {
							win.setFirstFocus();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateWarUnionWarList(UIHandler ui, Country c,
			Vector v, boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14205;

				// 显示翻页面板
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					con.setShow(true);
				}

				// 更新战争列表
				GWindow win = ui.getGWindowByEventType(eventType);
				if (win != null) {
					if (win.focusWidget == null) {
						win.setFirstFocus();
					}
					GContainer node = null;
					GLabel label = null;
					for (int i = 0; i < win.getChildNum(); i++) {
						node = (GContainer) win.getJavaChild(i);
						if (node == null) {
							continue;
						}
						Country temp = null;
						if (!Tool.isArrayIndexOutOfBounds(i, v)) {
							temp = (Country) v.elementAt(i);
						}
						node.setObj(temp);
						for (int k = 0; k < node.getChildNum(); k++) {
							// Slots are reused rather than rebuilt. A slot past the end of v gets
							// a null object and all its children hidden, so rows from a longer
							// earlier list do not stay visible.
							node.getJavaChild(k).setShow((temp != null));
						}
						if (temp == null) {
							continue;
						}
						// 攻方
						label = (GLabel) node
								.getJavaChildByEvent(14211);
						if (label != null) {
							label.setText(temp.countryName1);
						}

						// 守方
						label = (GLabel) node
								.getJavaChildByEvent(14213);
						if (label != null) {
							label.setText(temp.countryName2);
						}

						// 时间
						label = (GLabel) node
								.getJavaChildByEvent(14214);
						if (label != null) {
							label.setText(temp.countryFightTime);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateWarUnionUnionList(UIHandler ui, Country c,
			boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14206;
				// 显示翻页面板
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					con.setShow(true);
				}

				// 更新同盟列表
				GWindow win = ui.getGWindowByEventType(eventType);
				if (win != null) {
					if (win.focusWidget == null) {
						win.setFirstFocus();
					}
					GContainer node = null;
					GLabel label = null;
					for (int i = 0; i < win.getChildNum(); i++) {
						node = (GContainer) win.getJavaChild(i);
						if (node == null) {
							continue;
						}
						Country temp = null;
						if (!Tool.isArrayIndexOutOfBounds(i, c.unionList)) {
							temp = (Country) c.unionList.elementAt(i);
						}
						node.setObj(temp);
						// 同盟信息
						label = (GLabel) node
								.getJavaChildByEvent(14222);
						if (label != null) {
							label.setText(temp != null ? temp.getUnionInfo2()
									: "");
						}

						label = (GLabel) node
								.getJavaChildByEvent(14223);
						if (label != null) {
							label.setShow((temp != null));
						}

						label = (GLabel) node
								.getJavaChildByEvent(14224);
						if (label != null) {
							label.setShow((temp != null));
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void createUnionMyUnionMenu(Country c, UIHandler com,
			Country requarter) {
		// With isKey set and a requester whose leagueid is 0 or less, event 14209 fires directly
		// and no menu opens. When isKey is false the check short-circuits, so requarter is not
		// read.
		if (isKey && (requarter.leagueid > 0) == false) {
			UIAction.doWarUnionEvent(com, 14209);
		} else {
			// If c is null, the window opens with empty info and only the entries added after this
			// block.
			String info = "";
			Vector t1 = new Vector();
			Vector t2 = new Vector();
			if (c != null) {
				byte status = c.getStatus();
				info = c.getWarFightInfo();
				Tool.addChoiceMenu(t1, c.name, t2,
						14220);
				// Status 2 or 3 adds the enemy country entry. Only status 2 also offers a request
				// for reinforcements.
				if (status == 2
						|| status == 3) {
					Tool.addChoiceMenu(t1, c.fightCountry + "(敌)", t2,
							14290);
					if (status == 2) {
						Tool.addChoiceMenu(t1, "申请援军", t2,
								30110);
					}
				}
				// When this flag is set, accept and reject replace kick and transfer. The two
				// pairs never appear together.
				if (c.isLoad(4194304)) {
					Tool.addChoiceMenu(t1, "同意申请", t2,
							14218);
					Tool.addChoiceMenu(t1, "拒绝申请", t2,
							14219);
				} else {
					if (GameWorld.isMyPlayerRank((byte) 1)) {
						Tool.addChoiceMenu(t1, "踢出势力", t2,
								30107);
						Tool.addChoiceMenu(t1, "转让盟主", t2,
								30108);
					}
				}
			}
			// "Leave" needs both isKey and rank 1. "Back" (-1) is always the last entry.
			if (isKey && GameWorld.isMyPlayerRank((byte) 1)) {
				Tool.addChoiceMenu(t1, "离开势力", t2, 14204);
			}
			Tool.addChoiceMenu(t1, "返回", t2, -1);
			createAreaMessageWin(info, Tool.getStringArrayByVector(t1), t2,
					UIAction.getUIActionInstance(), (byte) 23,
					com);
		}
	}

	public static void createUnionListCountry(Country c) {
		if (c != null && c.myUnionList != null && c.myUnionList.isEmpty() == false) {
			Vector t1 = new Vector();
			Vector t2 = new Vector();
			Country temp = null;
			for (int i = 0; i < c.myUnionList.size(); i++) {
				temp = (Country) c.myUnionList.elementAt(i);
				if (temp != null) {
					// Each entry's value is the country id, so the handler receives the id of the
					// chosen union member. Nothing opens when the list is null or empty.
					Tool.addChoiceMenu(t1, temp.getUnionInfo1(), t2, temp.id);
				}
			}
			createChoiceMenu(Tool.getStringArrayByVector(t1),
					t2, -1, UIAction.getUIActionInstance(),
					(byte) 31, null);
		}
	}

	public static void createUnionWarListMenu(Country c, UIHandler ui) {
		if (c == null || ui == null) {
			return;
		}
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return;
		}
		String info = c.getWarFightInfo2();
		Vector t1 = new Vector();
		Vector t2 = new Vector();
		if (isKey) {
			// Page entries use the negative codes -11 (previous) and -12 (next), and reinforcement
			// uses -10. They sit before and after the two country entries, so "previous" is always
			// first and "next" comes after the country entries.
			if (uiObj.isPrevPage()) {
				t1.addElement("上一页");
				t2.addElement(new Integer(-11));
			}
		}
		Tool.addChoiceMenu(t1, c.countryName1 + " (攻)", t2, c.countryID1);
		Tool.addChoiceMenu(t1, c.countryName2 + " (守)", t2, c.countryID2);
		if (c.fightID > 0) {
			t1.addElement("申请援军");
			t2.addElement(new Integer(-10));
		}
		if (isKey) {
			if (uiObj.isNextPage()) {
				t1.addElement("下一页");
				t2.addElement(new Integer(-12));
			}
		}
		Tool.addChoiceMenu(t1, "返回", t2, -1);
		createAreaMessageWin(info, Tool.getStringArrayByVector(t1), t2,
				UIAction.getUIActionInstance(),
				(byte) 24, ui);
	}

	public static void createWarDeclare(UIHandler ui, Country c) {
		Vector t1 = new Vector();
		Vector t2 = new Vector();
		Tool.addChoiceMenu(t1, "正式宣战", t2,
				30111);
		Tool.addChoiceMenu(t1, "国战演习", t2, 30112);
		Tool.addChoiceMenu(t1, "返回", t2, -1);
		UIHandler menu = createChoiceMenu(Tool.getStringArrayByVector(t1), t2,
				-1, UIAction.getUIActionInstance(),
				(byte) 33, ui);
		// The target country is stored on the menu's UIObject after creation, where the action
		// handler can read it.
		UIObject.getUIObj(menu).setCountry(c);
	}

	public static void createWarTopUI(byte subType) {
		UIHandler p = createUIFromXML(140);
		UIObject uiObj = UIObject.getUIObj(p);
		p.setSubType(subType);
		Country country = new Country(-1);
		uiObj.setCountry(country);
		GWindow win = p.getGWindowByEventType(14007);
		// Returning here leaves the UI unshown and never added.
		if (win == null) {
			return;
		}
		GWindow tabPanel = p.getGWindowByEventType(14001);
		if (tabPanel == null) {
			return;
		}
		GWidget widget = null;
		// Sub-type 1 hides the 14003 and 14004 tabs and leaves 14002 as the only focused tab.
		if (subType == 1) {
			widget = tabPanel
					.getJavaChildByEvent(14003);
			if (widget != null) {
				widget.setShow(false);
			}
			widget = tabPanel
					.getJavaChildByEvent(14004);
			if (widget != null) {
				widget.setShow(false);
			}
			widget = tabPanel
					.getJavaChildByEvent(14002);
			tabPanel.setFocus(widget);
		}
		int maxNum = win.getChildNum();
		for (int i = 0; i < tabPanel.getChildNum(); i++) {
			widget = tabPanel.getJavaChild(i);
			// Every tab gets paging sized to the slot count of window 14007. For example, 10 row
			// slots means 10 entries per page.
			uiObj.initMultiplePage(widget.getEventType(), maxNum, 0, null);
		}
		p.setDefaultListener();
		p.show();
		addUI(p);
		// Focus must be set before the next line reads focusWidget to pick the first ranking to
		// load.
		if (tabPanel.focusWidget == null) {
			tabPanel.setFirstFocus();
		}
		UIAction.doWarTopEvent(p, tabPanel.focusWidget.getEventType());
	}

	public static void updateWarTopUI(UIHandler ui, Country c, boolean isAll) {
		if (ui == null) {
			return;
		}
		try {
			GWidget widget = null;
			GContainer con = ui.getFrameContainer();
			if (isAll) {
				// 移除两种排行列表，按当前标签重新添加
				widget = ui.getGWidgetByEventType(14005);
				con.remove(widget, false);
				widget = ui.getGWidgetByEventType(14006);
				con.remove(widget, false);
			}
			int eventType = 14002;
			// With no tab focused, the player war ranking (14002) is used.
			GWindow tabPanel = ui.getGWindowByEventType(14001);
			if (tabPanel != null && tabPanel.focusWidget != null) {
				eventType = tabPanel.focusWidget.getEventType();
			}
			if (tabPanel != null) {
				widget = tabPanel.getJavaChildByEvent(eventType);
				tabPanel.setFocus(widget);
			}

			if (isAll) {
				// 添加控件
				switch (eventType) {
				case 14002:
				case 14003:
					widget = ui.getGWidgetByEventType(14005);
					con.add(widget);
					break;
				case 14004:
					widget = ui.getGWidgetByEventType(14006);
					con.add(widget);
					break;
				default:
					break;
				}
				con.show();
			}
			switch (eventType) {
			case 14002:
			case 14003:
				updateWarTopPlayer(ui, eventType, c, isAll);
				break;
			case 14004:
				updateWarTopCountry(ui, c, isAll);
				break;
			default:
				break;
			}
			if (isAll) {
				ui.show();
			}
		} catch (Exception e) {

		}
	}

	public static void updateWarTopPlayer(UIHandler ui, int eventType, Country c,
			boolean isAll) {
		if (ui == null || c == null) {
			return;
		}

		GWindow win = null;
		try {
			win = ui.getGWindowByEventType(14007);
			if (win == null) {
				return;
			}
			Vector t = null;
			// Any other eventType leaves t null, so every row is cleared to empty text.
			if (eventType == 14002) {
				t = c.topWarPlayerList;
			} else if (eventType == 14003) {
				t = c.topCountryPlayerList;
			}
			GContainer con = null;
			GLabel label = null;
			ListPlayer temp = null;
			for (int i = 0; i < win.getChildNum(); i++) {
				temp = null;
				if (!Tool.isArrayIndexOutOfBounds(i, t)) {
					temp = (ListPlayer) t.elementAt(i);
				}
				con = (GContainer) win.getJavaChild(i);
				if (con == null) {
					continue;
				}
				con.setObj(temp);
				// 展示信息
				label = (GLabel) con
						.getJavaChildByEvent(14009);
				if (label != null) {
					// Slots past the end of the ranking get empty text and a null object, so
					// clearing does not depend on the previous contents.
					label.setText(temp != null ? temp.getWarTopNameInfo() : "");
				}
				// 杀敌信息
				label = (GLabel) con
						.getJavaChildByEvent(14010);
				if (label != null) {
					label.setText(temp != null ? temp.killInfo : "");
				}
			}
			// 列表初始选中
			if (win.focusWidget == null) {
				win.setFirstFocus();
			}
		} catch (Exception e) {
		}
	}

	public static void updateWarTopCountry(UIHandler ui, Country c,
			boolean isAll) {
		if (ui == null || c == null) {
			return;
		}

		GWindow win = null;
		try {
			win = ui.getGWindowByEventType(14007);
			if (win == null) {
				return;
			}
			Vector t = c.topCountryList;
			GContainer con = null;
			GLabel label = null;
			Country temp = null;
			for (int i = 0; i < win.getChildNum(); i++) {
				temp = null;
				if (!Tool.isArrayIndexOutOfBounds(i, t)) {
					temp = (Country) t.elementAt(i);
				}
				con = (GContainer) win.getJavaChild(i);
				if (con == null) {
					continue;
				}
				con.setObj(temp);

				// 展示信息
				label = (GLabel) con
						.getJavaChildByEvent(14009);
				if (label != null) {
					// The label reads name followed by the level, for example a level 5 country
					// shows "name( 5级 )".
					label.setText(temp != null ? (temp.name + "( "
							+ temp.getScale() + "级 )") : "");
				}

				// 战绩信息
				label = (GLabel) con
						.getJavaChildByEvent(14010);
				if (label != null) {
					label.setText(temp != null ? temp.warInfo : "");
				}
			}
			// 列表初始选中
			if (win.focusWidget == null) {
				win.setFirstFocus();
			}
		} catch (Exception e) {
		}
	}

	public static void createWarTopCountryMenu(UIHandler ui,
			Country country) {
		if (ui == null || country == null) {
			return;
		}

		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return;
		}

		Vector t1 = new Vector();
		Vector t2 = new Vector();
		if (isKey) {
			if (uiObj.isPrevPage()) {
				// 95 and 96 are the page codes for this menu. The war list menu uses -11 and -12
				// instead.
				Tool.addChoiceMenu(t1, "上一页", t2,
						95);
			}
		}
		// 查看国家
		Tool.addChoiceMenu(t1, "查看国家", t2,
				14090);

		if (isKey) {
			if (uiObj.isNextPage()) {
				Tool.addChoiceMenu(t1, "下一页", t2,
						96);
			}
		}

		Tool.addChoiceMenu(t1, "返回", t2, -1);
		createChoiceMenu(Tool.getStringArrayByVector(t1), t2,
				-1, UIAction.getUIActionInstance(),
				(byte) 34, ui);
	}

	public static void createNineGridPanel() {
		UIHandler ui = createUIFromXML(16);
		GIcon icon = (GIcon) ui.getGWidgetByEventType(21005);
		if(icon != null){
			ImageSet img = ImageSet.createImageSet(Utilities.PATH_COMMON, (short) 307);
			int sex = GameWorld.myPlayer.getSex();
			// 按性别选用不同的起始帧
			if(sex == 0){
				icon.setIconData(img, 0, 0, 3);
			}else{
				icon.setIconData(img, 9, 0, 3);
			}
		}
		ui.show();
		ui.setDefaultListener();
		addUI(ui);
		if (GameWorld.isOpenGuide()) {
			// Each guide step maps to the next one: 6 to 11, 20 to 26, 26 to 33 and 31 to 39.
			// Resetting guideDoing to 0 first means reopening the panel does not trigger the step
			// again.
			if (GameWorld.guideDoing == 6) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(11, null, false);
			} else if (GameWorld.guideDoing == 20) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(26, null, false);
			} else if (GameWorld.guideDoing == 26) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(33, null, false);
			} else if (GameWorld.guideDoing == 31) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(39, null, false);
			}
		}
	}

	/**
	 * 创建随机宝箱界面
	 */
	public static void createRandomBoxUI(byte randomType, long randomID, byte subType) {
		// All optional sources are passed as null, and the box carries only its type, id and
		// sub-type.
		createRandomBoxUI(null, null, null, null, null, randomType,randomID, subType);
	}

	/**
	 * 创建随机宝箱界面（邮件）
	 */
	public static void createRandomBoxUI(Mail mail, Item selectItem, byte randomType,long randomID, byte subType) {
		createRandomBoxUI(mail, null, null, null, selectItem, randomType,randomID, subType);
	}

	/**
	 * 创建随机宝箱界面（玩家、NPC、任务）
	 */
	public static void createRandomBoxUI(Player player, NPC npc,Mission mission
			, Item selectItem, byte randomType,long randomID, byte subType) {
		createRandomBoxUI(null, player, npc, mission, selectItem, randomType,randomID, subType);
	}

	// 随机宝箱界面显示
	public static void createRandomBoxUI(Mail mail, Player player, NPC npc, Mission mission, Item selectItem, byte randomType, long randomID, byte subType) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(50);
		xmlUI.setSubType(subType);
		UIObject uiObj = UIObject.getUIObj(xmlUI);// 获取与界面关联的数据对象
		// A fresh array each time, so boxes from an earlier dialog never show up here; intValue2 =
		// 0 means no box has been chosen yet.
		uiObj.tempObjArray = new Item[4];// 每次初始化一个新数组
		uiObj.intValue1 = 0;// 记录次数
		uiObj.intValue2 = 0;// 记录是否有其中一个宝箱选中物品
		uiObj.intValue3 = randomType;
		uiObj.intValue4 = -1;
		uiObj.longValue1 = randomID;
		// This fills uiObj before the first update, which reads tempObjArray and skips slots that
		// are not Object[].
		Mission.initRandomBox(randomType, randomID, uiObj);// 初始化宝箱物品
		uiObj.setMail(mail);
		uiObj.setPlayer(player);
		uiObj.setNpc(npc);
		uiObj.setMission(mission);
		uiObj.setItem(selectItem);

		xmlUI.show();
		xmlUI.setDefaultListener();
		UIHandler.updateRandomBoxUI(xmlUI);// 更新随机宝箱界面数据
		UIHandler.addUI(xmlUI);// 将界面加入GUI主窗口去中
	}

	/**
	 * 更新随机宝箱界面数据
	 * 
	 * @param uiHandler
	 */
	public static void updateRandomBoxUI(UIHandler uiHandler) {
		if (uiHandler == null) {
			return;
		}
		// Any exception ends the update quietly, leaving whichever widgets were already set.
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}

			Player myPlayer = GameWorld.myPlayer;
			// Without the local player the bag counts cannot be read, so nothing is updated.
			if (myPlayer == null) {
				return;
			}

			Object[] objList = uiObj.tempObjArray;
			if (objList == null) {
				return;
			}
			// 遍历宝箱
			GWindow listWindow = uiHandler.getGWindowByEventType(5001);// 宝箱界面
			if (listWindow == null) {
				return;
			}
			if (listWindow.focusWidget == null) {
				listWindow.setFirstFocus();
			}
			boolean isOver;// 随机宝箱项目结束
			// Once one box has been chosen (intValue2 == 1), "我要这个" is hidden on every box.
			if (uiObj.intValue2 == 1) {// 有一个选中
				isOver = true;
			} else {
				isOver = false;
			}
			for (int i = 0; i < listWindow.getChildNum(); i++) {
				// Each slot must be an Object[] of {Integer box style, Item or null}; anything
				// else is skipped and that box's widgets keep their earlier state. Children beyond
				// the array length are skipped too.
				if (i < 0 || i > objList.length - 1 || !(objList[i] instanceof Object[])) {
					continue;
				}

				Object obj[] = (Object[]) objList[i];
				Item item = null;
				if (obj[1] instanceof Item) {
					item = (Item) obj[1];
				}
				// 数组第一个数据是宝箱图片的索引，第二个是物品
				GContainer container = (GContainer) listWindow.getJavaChild(i);
				container.setObj(obj);
				// 宝箱图片
				GIcon boxIcon = (GIcon) container.getJavaChildByEvent(5008);
				if (boxIcon != null && obj[0] instanceof Integer) {
					Integer iconIndex = (Integer) obj[0];
					int iocID = 25;
					// Box frame from image set 725. Style 1 gives frame 2 when empty and 5 with an
					// item, style 2 gives 1 or 4, style 3 gives 0 or 3, and any other style keeps
					// 25.
					switch (iconIndex) {
					case 1:
						if (item == null) {
							iocID = 2;
						} else {
							iocID = 5;
						}
						break;
					case 2:
						if (item == null) {
							iocID = 1;
						} else {
							iocID = 4;
						}
						break;
					case 3:
						if (item == null) {
							iocID = 0;
						} else {
							iocID = 3;
						}
					default:
					}
					boxIcon.setIconData(GameView.getImageSet(725), iocID, 0, 3);
				}
				// 图标
				GIcon itemIcon = (GIcon) container.getJavaChildByEvent(5003);
				if (itemIcon != null) {
					itemIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
					itemIcon.setNumber(item != null ? item.quantity : -1);
					itemIcon.setShow(item != null);
				}
				// 遥控器
				GLabel label = (GLabel) container.getJavaChildByEvent(5004);
				if (label != null) {
					label.setShow(item == null);
				}
				// "我要这个"
				GLabel label1 = (GLabel) container.getJavaChildByEvent(5005);
				if (label1 != null) {
					label1.setShow(!isOver);
				}
			}
			// "放大镜数量"
			GLabel magnifierLabel1 = (GLabel) uiHandler.getGWidgetByEventType(5006);
			if (magnifierLabel1 != null) {
				magnifierLabel1.setTextImg("" + uiObj.intValue1, 150);
			}
			// "遥控器数量"
			int itemNum = myPlayer.bag.getItemNumByID(15);
			itemNum += myPlayer.bag.getItemNumByID(33);
			GLabel magnifierLabel2 = (GLabel) uiHandler.getGWidgetByEventType(5007);
			if (magnifierLabel2 != null) {
				magnifierLabel2.setTextImg("" + itemNum, 150);
			}
			// 提示文本
			GLabel hintText = (GLabel) uiHandler.getGWidgetByEventType(5009);
			if (hintText != null) {
				hintText.setPowerText("提示：点击偷看可以/cff0000透视/p宝箱");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 宝箱图标显示界面
	 * 
	 * @param parentUI
	 * @param item
	 */
	public static void createRandomBoxIconUI(UIHandler parentUI, Item item) {
		if (parentUI != null && item != null) {
			// The "我要这个" entry is offered only while no box has been chosen; "返回" maps to event
			// -1. Menu texts and events are added in pairs so their indexes stay matched.
			int i = parentUI.getUIObject().intValue2 == 1 ? 1 : 0;
			Vector menuList = new Vector();// 存放面板菜单
			Vector eventList = new Vector();// 存放面板事件

			String info = item.getNameInfo() + "\n" + item.getDesc(GameWorld.myPlayer);
			if (i == 0) {
				Tool.addChoiceMenu(menuList, "我要这个", eventList, 5005);
			}
			Tool.addChoiceMenu(menuList, "返回", eventList, -1);
			UIHandler.createAreaMessageWin(info, Tool.getStringArrayByVector(menuList), eventList,
					UIAction.getUIActionInstance(), (byte) 52, parentUI);
		}
	}

	/**
	 * 即时购买
	 * 
	 * @param jumpID
	 *            购买物品的ID
	 */
	public static void createJumpBuyItemUI(short jumpID) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(49);
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.intValue1 = jumpID;

		// 查询表，获取列表
		MsgProcessLayer.doJumpBuyItemGetList(jumpID, xmlUI);
		// 默认界面监听动作
		xmlUI.setDefaultListener();
		xmlUI.show();
		updateJumBuyItemUI(xmlUI, true);// 更新购买信息
		UIHandler.addUI(xmlUI);// 将购买窗口加入GUI去
	}

	/**
	 * 更新即时购买界面
	 * 
	 * @param uiHandler
	 */
	public static void updateJumBuyItemUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			// The list must be a ShopItem[]. A null array means nothing is listed, and any other
			// type ends the update silently in the catch.
			ShopItem[] shopItemList = (ShopItem[]) uiObj.tempObjArray;// 将列表的内容取出
			if (shopItemList == null) {
				return;
			}

			// -----显示列表------
			GLinePanel libPanel = (GLinePanel) uiHandler.getGWidgetByEventType(4903);// 获取面板模板
			if (libPanel != null) {
				// Rows are built only on the first pass; later calls with isInit false change
				// nothing.
				if (isInit) {
					GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(4901);
					if (textArea != null) {
						textArea.setText("您当前的物品不够，请选择购买！");
					}
					GWindow listWindow = uiHandler.getGWindowByEventType(4902);
					if (listWindow == null) {
						return;
					}

					for (int i = 0; i < shopItemList.length; i++) {
						ShopItem shopItem = shopItemList[i];
						GLinePanel linePanel = (GLinePanel) libPanel.getClone();// 复制面板模板
						linePanel.setObj(shopItem);
						GTextArea label = (GTextArea) linePanel.getJavaChildByEvent(4904);
						if (label != null) {
							String info = "";
							// Only the first positive price is shown, checked in the order 元宝, 声望,
							// 铜钱. For example money1 = 0, money2 = 50, quantity 3 gives "50声望3个"
							// plus the name. If all three are zero the text has no price.
							if (shopItem.money1 > 0) {// 元宝
								info += shopItem.money1 + "元宝";
							} else if (shopItem.money2 > 0) {// 声望
								info += shopItem.money2 + "声望";
							} else if (shopItem.money3 > 0) {// 铜钱
								info += shopItem.money3 + "铜钱";
							}
							label.setText(info + shopItem.quantity + "个" + shopItem.name);
						}
						listWindow.add(linePanel);
					}
					uiHandler.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示竞技信息界面
	 * 
	 */
	public static void createAreanUI() {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(51);
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.tempObjList = null;
		uiObj.longValue1 = 0;
		uiObj.intValue1 = 5103;
		xmlUI.setDefaultListener();
		xmlUI.show();

		GWindow tabWindow = xmlUI.getGWindowByEventType(5101);
		if (tabWindow == null) {
			return;
		}
		// The focused tab's event type is passed on as if it had been clicked, so the first tab's
		// data loads on open. Without a tab window the UI is never added.
		tabWindow.setFirstFocus();
		UIAction.doArenaEvent(xmlUI, tabWindow.focusWidget.getEventType());// 模拟点击事件
		UIHandler.addUI(xmlUI);
	}

	/**
	 * 更新竞技信息界面
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateArenaUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			GWindow listWindow = uiHandler.getGWindowByEventType(5104);
			if (listWindow == null) {
				return;
			}
			// Old rows are removed first, so repeated updates do not stack duplicate entries.
			listWindow.takeAway();
			GContainer containerLib = (GContainer) uiHandler.getGWidgetByEventType(5105);// 竞技容器模板
			if (containerLib == null) {
				return;
			}
			// --------------------------------show area list--------------------------------
			Vector objList = uiObj.tempObjList;// 将列表的内容取出
			for (int i = 0; objList != null && i < objList.size(); i++) {
				Arena arena = (Arena) objList.elementAt(i);
				if (arena == null) {
					continue;
				}
				GContainer container = (GContainer) containerLib.getClone();// 复制面板模板
				if (container == null) {
					continue;
				}
				container.setObj(arena);
				GLabel label = (GLabel) container.getJavaChildByEvent(5106);// 等级范围
				if (label != null) {
					label.setText(arena.minLevel + "-" + arena.maxLevel + "级");
				}
				GLabel label1 = (GLabel) container.getJavaChildByEvent(5108);// 竞技名称
				if (label1 != null) {
					label1.setText(arena.areanModel.getName());
				}
				GGameIcon gameIcon = (GGameIcon) container.getJavaChildByEvent(5107);// 竞技形象
				if (gameIcon != null) {
					gameIcon.setSprite(GameSprite.cloneSprite(arena.areanModel.getPlayerSprite()));
				}
				GLabel label2 = (GLabel) container.getJavaChildByEvent(5109);// 挑战次数
				if (label2 != null) {
					label2.setText(arena.fightCount + "次");
				}
				GLabel label3 = (GLabel) container.getJavaChildByEvent(5110);// 奖励
				if (label3 != null) {
					label3.setText(arena.rewardMoney + Model.getMoneyText(arena.moneyType));
				}
				GLabel label4 = (GLabel) container.getJavaChildByEvent(5111);// 消耗

				if (label4 != null) {
					StringBuffer sb = new StringBuffer();
					// Cost text gets the "每人" prefix only when shopID is 10022.
					if (GameWorld.shopID == 10022) {
						sb.append("每人");
					}
					sb.append(arena.castMoney);
					sb.append(Model.getMoneyText(arena.moneyType));

					label4.setText(sb.toString());
				}
				listWindow.add(container);// 将面板加入到列表
			}
			listWindow.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 方务排名
	 * 
	 * @param subType
	 */
	public static void createAreanSortUI(byte subType) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(52);
		xmlUI.setSubType(subType);// 设置方务排名界面分页索引
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.object = null;
		uiObj.intValue1 = 0;

		GWindow tabWindow = xmlUI.getGWindowByEventType(5201);
		if (tabWindow == null) {
			return;
		}
		tabWindow.setFocus(subType);// 设置界面焦点

		GWindow listWindow = xmlUI.getGWindowByEventType(5206);
		if (listWindow == null) {
			return;
		}
		// The page size equals the number of rows the list window already holds, and every tab's
		// paging starts at page 0 with that size.
		int pageNum = listWindow.getChildNum();
		uiObj.setPageDisplayNum(pageNum);// 设置分页显示个数

		for (int i = 0; i < tabWindow.getChildNum(); i++) {
			int tabType = Arena.getTabTypeByTabEvent(tabWindow.getJavaChild(i).getEventType());
			uiObj.initMultiplePage(tabType, pageNum, 0, null);
		}
		// Paging must be set up before this simulated click, which reads it.
		UIAction.doArenaSortEvent(xmlUI, 5202);// 模拟点击事件
		xmlUI.setDefaultListener();// 默认监听
		UIHandler.addUI(xmlUI);
	}

	/**
	 * 方务排名
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateAreanSortUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}

			GWindow tabWindow = (GWindow) uiHandler.getGWidgetByEventType(5201);
			if (tabWindow == null) {
				return;
			}
			int tabEvent = tabWindow.focusWidget.getEventType();
			GWindow listWindow = uiHandler.getGWindowByEventType(5206);
			if (listWindow == null) {
				return;
			}
			// Clears the previous page's rows before the current page is filled.
			listWindow.takeAway();
			GLinePanel clonePanel = (GLinePanel) uiHandler.getGWidgetByEventType(5207);// 克隆模板面板
			if (clonePanel == null) {
				return;
			}
			// --------------------------------显示当前玩家排名--------------------------------
			int myRank = 0;
			int myIntegral = 0;
			int myWinCount = 0;
			int subType = Arena.getTabTypeByTabEvent(tabEvent);
			if (uiObj.object != null) {
				// Rows are indexed by tab type. Column 0 is rank, 1 is score and 2 is win streak.
				// When object is null all three show as 0.
				int[][] myRankList = (int[][]) uiObj.object;
				myRank = myRankList[subType][0];// 排名
				myIntegral = myRankList[subType][1];// 积分
				myWinCount = myRankList[subType][2];
			}
			GLabel label = (GLabel) uiHandler.getGWidgetByEventType(5205);// 当前玩家
			if (label != null) {
				// A negative rank is shown as "100名以外".
				label.setText("您的排名为：" + (myRank < 0 ? "100名以外  " : myRank + "名  ") + "连胜:" + myWinCount + "次  积分："
						+ myIntegral);
			}
			GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(5212);// 时间节点
			if (label2 != null) {
				label2.setText(Arena.getTimeTile(subType));
			}
			// --------------------------------------------- 显示列表-----------------------------------//

			Vector arenaList = uiObj.getCurObjList();
			for (int i = 0; i < arenaList.size(); i++) {
				Arena arena = (Arena) arenaList.elementAt(i);
				if (arena == null) {
					return;
				}
				GLinePanel arenaPanel = (GLinePanel) clonePanel.getClone();// 克隆模板
				arenaPanel.setObj(arena);
				GLabel rank = (GLabel) arenaPanel.getJavaChildByEvent(5211);// 排名
				if (rank != null) {
					// The rank column comes from the paged index, not the row position on this
					// page.
					rank.setText(uiObj.getIndex(i) + "");
				}
				GLabel playerName = (GLabel) arenaPanel.getJavaChildByEvent(5208);// 玩家
				if (playerName != null) {
					playerName.setText(arena.name);
				}
				GLabel timeLabel = (GLabel) arenaPanel.getJavaChildByEvent(5209);// 时间
				if (timeLabel != null) {
					timeLabel.setText(arena.getTime(subType) + "");
				}
				GLabel integralLabel = (GLabel) arenaPanel.getJavaChildByEvent(5210);// 积分
				if (integralLabel != null) {
					integralLabel.setText(arena.integral + "");
				}
				listWindow.add(arenaPanel);
			}
			uiHandler.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 攻城略地地图拖动
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateAttackCityUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			AttackCity attackCity = uiObj.getAttackCity();
			if (attackCity == null) {
				return;
			}

			// Sizes are recorded only on init. drawXY[0] holds the drag area and drawXY[1] the
			// whole frame, each as {width, height}.
			if (isInit) {
				// 记录拖动地图宽和高
				GContainer libContainer = (GContainer) uiHandler.getGWidgetByEventType(5302);
				if (libContainer != null) {
					attackCity.drawXY[0][0] = libContainer.getW();// 拖动地图区域
					attackCity.drawXY[0][1] = libContainer.getH();// 拖动地图区域
				}
				// 地图总尺寸
				GContainer frameContainer = uiHandler.getFrameContainer();
				if (frameContainer != null) {
					attackCity.drawXY[1][0] = frameContainer.getW();
					attackCity.drawXY[1][1] = frameContainer.getH();
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 显示攻城略地--据点信息
	 * 
	 * @param boss
	 * @param attackCity
	 */
	public static void createAttackCityPointInfo(Boss boss, AttackCity attackCity) {
		if (boss == null) {
			return;
		}

		// 加载攻城略地据点信息界面
		UIHandler xmlUI = UIHandler.createUIFromXML(54);

		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		// The boss is kept in the generic object slot for the info update that follows.
		uiObj.object = boss;
		uiObj.setAttackCity(attackCity);

		xmlUI.setDefaultListener();
		xmlUI.show();
		UIHandler.updateAttackCityPointInfoUI(xmlUI, true);// 更新据点信息界面
		// 将据点信息窗口加入GUI去
		UIHandler.addUI(xmlUI);
	}

    /**
     * Fills the attack-city point panel from the Boss stored in the UIObject. Each widget is
     * looked up by event type and skipped if absent. Any exception is swallowed, so widgets set
     * before the failure keep their new values.
     */
    public static void updateAttackCityPointInfoUI(UIHandler uiHandler, boolean isInit) {
        try {
            if (uiHandler == null) {
                return;
            }
            UIObject tempUIObj = uiHandler.getUIObject();
            if (tempUIObj == null) {
                return;
            }
            Boss boss = (Boss) tempUIObj.object;
            if (boss == null) {
                return;
            }

            // 名称
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(5401);
            if (label != null) {
                label.setText(boss.name);
            }

            // 描述
            GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(5402);
            if (textArea != null) {
                textArea.setText(boss.info);
            }

            // boss1名字
            label = (GLabel) uiHandler.getGWidgetByEventType(5404);
            if (label != null) {
                if (boss.bossOne == null) {
                    label.setShow(false);
                } else {
                    label.setText(boss.bossOne.getName());
                }
            }

            // boss1血量
            GGameBar gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5405);
            if (label != null) {
                if (boss.bossOne == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossOne.hpMax, boss.bossOne.hp);
                }
            }
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(5414);
            if (label1 != null && boss.bossOne == null) {
                label1.setShow(false);
            }
            // boss1血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5415);
            if (label1 != null) {
                if (boss.bossOne == null) {
                    label1.setShow(false);
                } else {
                    // The percent is built from hp over hpMax, e.g. 300 of 1200 gives "25%" if
                    // getPercentValue rounds down.
                    label1.setText(Tool.getPercentValue(boss.bossOne.hp, boss.bossOne.hpMax) + "%");
                }
            }

            // boss2名字
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5406);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(boss.bossTwo.getName());
                }
            }
            // boss2血量
            gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5407);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossTwo.hpMax, boss.bossTwo.hp);
                }
            }
            GLabel label4 = (GLabel) uiHandler.getGWidgetByEventType(5416);
            if (label4 != null && boss.bossTwo == null) {
                label4.setShow(false);
            }
            // boss2血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5417);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(Tool.getPercentValue(boss.bossTwo.hp, boss.bossTwo.hpMax) + "%");
                }
            }

            // boss3名字
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5408);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(boss.bossThree.getName());
                }
            }
            // boss3血量
            gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5409);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossThree.hpMax, boss.bossThree.hp);
                }
            }

            GLabel label5 = (GLabel) uiHandler.getGWidgetByEventType(5418);
            if (label5 != null && boss.bossThree == null) {
                label5.setShow(false);
            }
            // boss3血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5419);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(Tool.getPercentValue(boss.bossThree.hp, boss.bossThree.hpMax) + "%");
                }
            }

            // 金钱
            label = (GLabel) uiHandler.getGWidgetByEventType(5410);
            if (label != null) {
                // A moneyValue of zero or below shows "无". Only types 8, 9 and 10 get an icon
                // prefix; any other type shows the bare number, e.g. type 9 with value 500 gives
                // STR_MONEY2_ICON_TEXT + "500".
                String moneyText = "无";
                if (boss.moneyValue > 0) {
                    String tempT = "";
                    switch (boss.moneyType) {
                        case 8:
                            tempT = GameText.STR_MONEY1_ICON_TEXT;
                            break;
                        case 9:
                            tempT = GameText.STR_MONEY2_ICON_TEXT;
                            break;
                        case 10:
                            tempT = GameText.STR_MONEY3_ICON_TEXT;
                            break;
                    }
                    moneyText = tempT + boss.moneyValue;
                }
                label.setPowerText(moneyText);
            }

            // 金钱奖励
            GLabel labelMoney = (GLabel) uiHandler.getGWidgetByEventType(5420);
            if (labelMoney != null) {
                // Amounts are appended in the order 1, 2, 3, and zero amounts are skipped. If all
                // three are zero, the label is set to an empty string.
                String moneyReward = "";
                String moneyInfo = "";
                if (boss.rewardMoney1 > 0) {
                    moneyInfo += GameText.STR_MONEY1_ICON_TEXT + boss.rewardMoney1;
                }
                if (boss.rewardMoney2 > 0) {
                    moneyInfo += GameText.STR_MONEY2_ICON_TEXT + boss.rewardMoney2;
                }
                if (boss.rewardMoney3 > 0) {
                    moneyInfo += GameText.STR_MONEY3_ICON_TEXT + boss.rewardMoney3;
                }
                if (!Tool.isNullText(moneyInfo)) {
                    moneyReward += "金钱奖励：" + moneyInfo + "\n";
                }
                labelMoney.setPowerText(moneyReward);
            }

            // 物品
            String itemInfo = "";
            textArea = (GTextArea) uiHandler.getGWidgetByEventType(5411);
            if (textArea != null) {
                String rewardItemInfo = "";
                if (boss.rewardItem != null && boss.rewardItem.length > 0) {
                    for (int i = 0; i < boss.rewardItem.length; i++) {
                        Item item = boss.rewardItem[i];
                        if (item != null) {
                            rewardItemInfo += item.getNameInfo() + "x" + item.quantity + "\n";
                        }
                    }
                }
                if (!Tool.isNullText(rewardItemInfo)) {
                    itemInfo += "物品奖励：" + rewardItemInfo + "\n";
                }
                textArea.setText(PowerString.makeItemSmallIconString(itemInfo));
            }

        } catch (Exception e) {
        }

    }

    /**
     * No window opens when doBlessShow returns null. The Bless is attached before updateBlessUI
     * runs, because the update reads it back from the UIObject.
     */
    public static void createBlessUI(UIHandler parentUI) {
        Bless bless = Bless.doBlessShow();
        if (bless == null) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(76);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = bless;
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.show();
        updateBlessUI(uiHandler);
        addUI(uiHandler);
    }

    /**
     * Returns quietly unless the attached object is a Bless, so it can be called on any handler.
     */
    public static void updateBlessUI(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof Bless)) {
            return;
        }
        Bless bless = (Bless) uiObject.object;
        GLabel timeLabel = (GLabel) uiHandler.getGWidgetByEventType(7601);
        if (timeLabel != null) {
            timeLabel.setText("开奖时间:" + bless.getDateTime());
        }
        Item item = bless.getItem();
        GLabel itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7602);
        if (itemInfoLabel != null) {
            itemInfoLabel.setShow(item != null);
            itemInfoLabel.setPowerText(item == null ? "" : item.getNameInfo(false));
        }
        GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(7616);
        if (icon != null) {
            icon.setIconIndex(item != null ? (int) item.bagIcon : -1, item != null ? (int) item.grade : -1);
        }
        GLabel moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7603);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setText("" + bless.getMoney2());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7604);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setText("" + bless.getMoney3());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7608);
        if (moneyInfoLabel != null) {
            // The Integer set as obj tags each button (2, 3 and 0) so the listener can tell which
            // one was pressed. These buttons are only shown when the Bless allows that choice.
            moneyInfoLabel.setObj(new Integer(2));
            moneyInfoLabel.setShow(!bless.isNoMoney2Bless());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7610);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setObj(new Integer(3));
            moneyInfoLabel.setShow(!bless.isNoMoney3Bless());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7609);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setObj(new Integer(0));
            moneyInfoLabel.setShow(bless.haveFreeCount());
        }
        itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7615);
        if (itemInfoLabel != null) {
            itemInfoLabel.setShow(bless.isOverCount());
        }
        itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7611);
        if (itemInfoLabel != null) {
            // A player who has never blessed sees text in place of a number.
            itemInfoLabel.setText(bless.isBlessNever() ? "尚未进行过祈福" : "" + bless.getMaxPiety());
        }

        GWindow movieWindow = uiHandler.getGWindowByEventType(7606);
        if (movieWindow != null) {
            movieWindow.setShow(true);

            int movieNum = movieWindow.getChildNum();

            // Child i of the movie window shows getPietys(i), so the child count decides how many
            // piety values are read.
            for (int i = 0; i < movieNum; i++) {
                GLabel movieLabel = (GLabel) movieWindow.getJavaChild(i);
                if (movieLabel != null) {
                    movieLabel.setAnchor(3);
                    movieLabel.setTextImg("" + bless.getPietys(i), 151);
                }
            }

            // The sprite is created hidden. showBlessSprite later swaps it with the movie window.
            GGameIcon blessSpr = (GGameIcon) uiHandler.getGWidgetByEventType(7605);
            if (blessSpr != null) {
                blessSpr.setSprite(GameSprite.createSprite(1234));
                blessSpr.setShow(false);
            }
        }
    }

    /**
     * The movie window and the sprite always take opposite visibility. uiHandler must not be null
     * here.
     */
    public static void showBlessSprite(UIHandler uiHandler, boolean isShow) {
        GWindow movieWindow = uiHandler.getGWindowByEventType(7606);
        if (movieWindow != null) {
            movieWindow.setShow(!isShow);
        }

        GGameIcon blessSpr = (GGameIcon) uiHandler.getGWidgetByEventType(7605);
        if (blessSpr != null) {
            blessSpr.setShow(isShow);
        }
    }

    // 模态显示奖励界面，关闭后返回intValue1
    public static byte createBlessRewardUI(UIHandler parentUI, Bless info) {
        // This call blocks the caller until the window closes, running the game loop itself.
        UIHandler uiHandler = createUIFromXML(80);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = info;
        // If the listener never changes intValue1, 3 is what gets returned.
        uiObject.intValue1 = 3;
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.setStatusFlag(false, 16);
        uiHandler.show();
        updateBlessReward(uiHandler);
        addUI(uiHandler);

        //处理ui
        GameCanvas.cleanKey();
        GameCanvas.cleanPointerKey();
        while (true) {
            // logic() runs before the close check, so a close made in this frame ends the loop
            // without another repaint.
            GameCanvas.instance.logic();
            if (uiHandler.isClosed()) {
                break;
            } else {
                GameCanvas.instance.doRepaint();

                // A 50 ms sleep caps the loop at about 20 frames per second.
                Tool.sleep(50L);
            }
        }
        // Only the low byte is kept; values above 127 wrap to negative.
        return (byte) uiObject.intValue1;
    }

    public static void updateBlessReward(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof Bless)) {
            return;
        }
        Bless bless = (Bless) uiObject.object;

        GLabel piety = (GLabel) uiHandler.getGWidgetByEventType(8001);
        if (piety != null) {
            piety.setAnchor(3);
            // The reward screen always shows piety entry 2.
            piety.setTextImg("" + bless.getPietys(2), 151);
        }

        GTextArea rewardInfo = (GTextArea) uiHandler.getGWidgetByEventType(8002);
        if (rewardInfo != null) {
            rewardInfo.setText(bless.getRandomRewardInfo());
        }
    }

    public static void createBlessHistoryListUI(UIHandler parentUI) {
        UIHandler uiHandler = createUIFromXML(77);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.show();
        GWindow scrollWindow = uiHandler.getGWindowByEventType(7701);
        if (scrollWindow != null) {
            // The page size equals the number of row children, so one page fills the window
            // exactly.
            uiObject.setPageDisplayNum(scrollWindow.getChildNum());
            // Passing true only requests the data through getPageData. Rows are filled later by a
            // call with the received list and false.
            updateBlessHistoryList(uiHandler, null, true);
            // The handler is only registered when the scroll window exists.
            addUI(uiHandler);
        }
    }

    /**
     * Rows are matched to list entries by position. An entry must be a String[3]: the first two
     * strings become the row texts and the third is kept as the row's obj.
     */
    public static void updateBlessHistoryList(UIHandler uiHandler, Vector modList, boolean isInitData) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return;
        }
        if (isInitData) {
            uiObject.getPageData();
        } else {
            if (modList != null) {
                GWindow scrollWindow = uiHandler.getGWindowByEventType(7701);
                if (scrollWindow != null) {
                    int num = modList.size();
                    String[] tems;
                    GContainer checkItemContainer;
                    GLabel descText;
                    int i = 0;
                    for (; i < num; i++) {
                        tems = (String[]) modList.elementAt(i);
                        // An entry that is not a 3-element array leaves that row's old contents in
                        // place.
                        if (tems != null && tems.length == 3) {
                            checkItemContainer = (GContainer) scrollWindow.getJavaChild(i);
                            checkItemContainer.setObj(tems[2]);
                            descText = (GLabel) checkItemContainer.getJavaChildByEvent(7703);
                            if (descText != null) {
                                descText.setText(tems[0]);
                            }
                            descText = (GLabel) checkItemContainer.getJavaChildByEvent(7704);
                            if (descText != null) {
                                descText.setText(tems[1]);
                            }
                        }
                    }
                    // 清空多余的行
                    num = scrollWindow.getChildNum();
                    for (; i < num; i++) {
                        checkItemContainer = (GContainer) scrollWindow.getJavaChild(i);
                        descText = (GLabel) checkItemContainer.getJavaChildByEvent(7703);
                        if (descText != null) {
                            descText.setText("");
                        }
                        descText = (GLabel) checkItemContainer.getJavaChildByEvent(7704);
                        if (descText != null) {
                            descText.setText("");
                        }
                    }
                }
            }
        }
    }

    public static void createLoginRewardUI(LoginReward moreReward) {
        if (moreReward == null) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(79);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = moreReward;
        // intValue1 is the current page, starting at 1. intValue2 is the page count.
        uiObject.intValue1 = 1;
        uiHandler.setDefaultListener();
        uiHandler.setStatusFlag(false, 16);
        // The width divides before it multiplies, e.g. a screen width of 100 gives 66, not 66.67.
        uiHandler.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH / 3 * 2, 2, true));
        GWindow scrollWindow = uiHandler.getGWindowByEventType(7902);
        if (scrollWindow != null) {
            // The page size must be set before getMoreRewardPageNum, because the page count
            // depends on it.
            moreReward.setPageSize(scrollWindow.getChildNum());
            uiObject.intValue2 = moreReward.getMoreRewardPageNum();
            updateLoginReward(uiHandler);
            // If the scroll window is missing, nothing is registered or shown.
            addUI(uiHandler);
        }
    }

    public static void updateLoginReward(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof LoginReward)) {
            return;
        }

        LoginReward moreReward = (LoginReward) uiObject.object;
        Vector data = moreReward.getPageData(uiObject.intValue1);
        // An empty page only shows an alert and returns. The page label and rows keep what they
        // showed before.
        if (data == null || data.size() == 0) {
            alertMessage("没有更多奖励！");
            return;
        }

        GLabel dateNum = (GLabel) uiHandler.getGWidgetByEventType(7901);
        if (dateNum != null) {
            dateNum.setAnchor(3);
            dateNum.setTextImg("" + moreReward.getTotalDayNum(), 151);
        }

        GLabel currentReward = (GLabel) uiHandler.getGWidgetByEventType(7913);
        if (currentReward != null) {
            currentReward.setPowerText(moreReward.getCurrentReward());
        }

        GLabel pageLabel = (GLabel) uiHandler.getGWidgetByEventType(7909);
        if (pageLabel != null) {
            // Shows the page as "current/total", e.g. "2/5".
            pageLabel.setTextImg(uiObject.intValue1 + "/" + uiObject.intValue2, 150);
        }

        GWindow scrollWindow = uiHandler.getGWindowByEventType(7902);
        if (scrollWindow != null) {
            // Rows are rebuilt on every call from clones of the 7903 template, after takeAway.
            scrollWindow.takeAway();
            GContainer itemLibContainer = (GContainer) uiHandler.getGWidgetByEventType(7903);
            if (itemLibContainer != null) {
                int size = data.size();
                GContainer itemContainer = null;
                ActivityData libItem = null;
                GLabel label = null;
                GLabel itemName = null;
                GTextArea moneyXf = null;
                GIcon itemIcon = null;
                Item xfItem;
                Object tem;
                for (int i = 0; i < size; i++) {
                    tem = data.elementAt(i);
                    if (tem != null && tem instanceof ActivityData) {
                        libItem = (ActivityData) tem;
                    } else {
                        continue;
                    }
                    // Each row is a fresh clone that carries its ActivityData as obj for the
                    // listener.
                    itemContainer = (GContainer) itemLibContainer.getClone();
                    itemContainer.setObj(libItem);

                    label = (GLabel) itemContainer.getJavaChildByEvent(7905);
                    if (label != null) {
                        label.setAnchor(3);
                        label.setTextImg("" + libItem.getActiveNum(), 150);
                    }

                    xfItem = libItem.getFirstRewardItem();

                    moneyXf = (GTextArea) itemContainer.getJavaChildByEvent(7908);
                    if (moneyXf != null) {
                        // A row shows either the money text (no reward item) or the item icon and
                        // name, never both.
                        moneyXf.setShow(xfItem == null);
                        moneyXf.setText(libItem.getMoneyDesc(false));
                    }

                    itemIcon = (GIcon) itemContainer.getJavaChildByEvent(7906);
                    if (itemIcon != null) {
                        itemIcon.setShow(xfItem != null);
                        if (xfItem != null) {
                            itemIcon.setNumber(xfItem.quantity);
                            itemIcon.setIconIndex(xfItem.bagIcon, xfItem.grade);
                        }
                    }
                    itemName = (GLabel) itemContainer.getJavaChildByEvent(7907);
                    if (itemName != null) {
                        itemName.setShow((xfItem != null));
                        if (xfItem != null) {
                            // The item name is limited to 7 by getNameByLimit so it fits the row.
                            itemName.setPowerText(xfItem.getNameByLimit(7));
                        }
                    }

                    itemIcon = (GIcon) itemContainer.getJavaChildByEvent(7904);
                    if (itemIcon != null) {
                        // The row is masked while the total days are below its requirement, e.g. 5
                        // days against an entry needing 7.
                        itemIcon.setMask(moreReward.getTotalDayNum() < libItem.getActiveNum());
                    }
                    scrollWindow.add(itemContainer);
                }

                // 领取按钮取自最后一项
                label = (GLabel) itemContainer.getJavaChildByEvent(7912);
                if (label != null) {
                    label.setObj(new Integer(libItem.getActiveNum()));
                    label.setShow(!moreReward.isGet());
                }
                // show() runs after all rows are added, so the rebuilt page is displayed in one
                // step.
                uiHandler.show();
            }
        }

    }

    public static void createHeroRank() {
        HeroRank info = new HeroRank();
        // doHeroRankEnter fills info. On failure no window is created.
        boolean isSuccess = HeroRank.doHeroRankEnter(info);
        if (!isSuccess) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(90);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.setHeroRank(info);
        // All three counters start at zero before the first update reads them.
        uiObject.intValue1 = 0;
        uiObject.intValue2 = 0;
        uiObject.intValue3 = 0;
        uiHandler.setDefaultListener();
        UIHandler.updateHeroRankUI(uiHandler, true);
        UIHandler.addUI(uiHandler);
    }

    //_________________________________________________UI————————————————排行榜————————————————————————————start
    public static void updateHeroRankUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            GWindow tabWindow = uiHandler.getGWindowByEventType(9024);
            if (tabWindow == null) return;
            // The tab is read from the focused widget, so focus is set first when nothing has it.
            // If focus is still null, the call below throws and the whole refresh ends in the
            // catch without calling show.
            if (tabWindow.focusWidget == null) {
                tabWindow.setFirstFocus();
            }
            int tabEvent = tabWindow.focusWidget.getEventType();
            if (isInit) {
                GContainer frameContainer = uiHandler.getFrameContainer();
                if (frameContainer == null) return;
                GContainer framePanel = null;
                // All three frames come out of the frame container before the selected one goes
                // back in, so only the current tab's frame is shown.
                GContainer challengeFrame = (GContainer) uiHandler.getGWidgetByEventType(9023);
                frameContainer.remove(challengeFrame, false);
                GContainer rankFrame = (GContainer) uiHandler.getGWidgetByEventType(9215);
                frameContainer.remove(rankFrame, false);
                GContainer recordFrame = (GContainer) uiHandler.getGWidgetByEventType(9306);
                frameContainer.remove(recordFrame, false);
                switch (tabEvent) {
                    case 9019: {
                        //挑战
                        framePanel = challengeFrame;
                        frameContainer.add(challengeFrame);
                    }
                    break;

                    case 9020: {
                        //排名
                        framePanel = rankFrame;
                        // The ranking frame is built from layout 92 the first time only. Its
                        // widgets are copied into this handler's table so later lookups by event
                        // type reach them, and the frame is then fetched again by 9215.
                        if (rankFrame == null) {
                            UIHandler xmlUI = UIHandler.createUIFromXML(92);
                            Enumeration _en = xmlUI.vmGWidgets.keys();
                            while (_en.hasMoreElements()) {
                                Integer key = (Integer) _en.nextElement();
                                uiHandler.addEventGWidget((GWidget) xmlUI.vmGWidgets.get(key));
                            }
                            rankFrame = (GLinePanel) uiHandler.getGWidgetByEventType(9215);
                        }
                        frameContainer.add(rankFrame);

                        GWindow listWindow = uiHandler.getGWindowByEventType(9201);
                        if (listWindow != null) {
                            // The page size is taken from the list's child count only while it is
                            // not yet positive, so it is set once.
                            if (uiObj.getPageDisplayerNum() <= 0) {
                                uiObj.setPageDisplayNum(listWindow.getChildNum());
                            }
                        }
                    }
                    break;

                    case 9021: {
                        //历史记录
                        framePanel = recordFrame;
                        // The record frame is loaded the same way from layout 93 on first use and
                        // then fetched again by 9306.
                        if (recordFrame == null) {
                            UIHandler xmlUI = UIHandler.createUIFromXML(93);
                            Enumeration _en = xmlUI.vmGWidgets.keys();
                            while (_en.hasMoreElements()) {
                                Integer key = (Integer) _en.nextElement();
                                uiHandler.addEventGWidget((GWidget) xmlUI.vmGWidgets.get(key));
                            }
                            recordFrame = (GLinePanel) uiHandler.getGWidgetByEventType(9306);
                        }
                        frameContainer.add(recordFrame);
                    }
                    break;
                }
                // Every frame carries its own header widgets under the same event types 9001 to
                // 9005, so the visible frame's copies are registered again here. The update
                // methods find the header by event type and would otherwise write into a frame
                // that has been removed.
                if (framePanel != null) {
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9001));//头像
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9002));//等级
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9003));//姓名
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9004));//世界排名
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9005));//胜率
                }
            }
            // The tab's update runs on every call, while the frame swap above runs only when
            // isInit is true.
            switch (tabEvent) {
                case 9019: {
                    //挑战
                    updateHeroRankChallenge(uiHandler, isInit);
                }
                break;

                case 9020: {
                    //排名
                    updateHeroRankRank(uiHandler, isInit);
                }
                break;

                case 9021: {
                    //历史记录
                    updateHeroRankRecord(uiHandler, isInit);
                }
                break;
            }
            uiHandler.show();
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankChallenge(UIHandler uiHandler, boolean isInit) {
        // Fills the challenge tab: the own header, the score and progress, and the opponent slots
        // grouped by tier. Any exception ends the refresh with whatever was already set.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");
            GIcon icon1 = (GIcon) uiHandler.getGWidgetByEventType(9006);//VS 前等级
            // Icon indexes are zero-based, so rank level 1 shows icon 0 for the current level and
            // icon 1 for the next.
            if (icon1 != null) icon1.setIconIndex(heroRank.rankLevel - 1);
            GIcon icon2 = (GIcon) uiHandler.getGWidgetByEventType(9007);//VS 下级等级
            if (icon2 != null) icon2.setIconIndex(heroRank.rankLevel);
            GLabel label4 = (GLabel) uiHandler.getGWidgetByEventType(9008);//当前得分
            if (label4 != null)
                label4.setText(heroRank.scoreNow + " / " + heroRank.scoreMax);
            GGameBar bar = (GGameBar) uiHandler.getGWidgetByEventType(9009);//挑战进度
            // The maximum goes first and the current score second.
            if (bar != null) bar.setValue(heroRank.scoreMax, heroRank.scoreNow);
            GLabel label5 = (GLabel) uiHandler.getGWidgetByEventType(9010);//刷新时间
            if (label5 != null)
                label5.setText(Utilities.getTimeStr(heroRank.refreshTime));
            GLabel label6 = (GLabel) uiHandler.getGWidgetByEventType(9012);//挑战次数
            if (label6 != null) label6.setText(heroRank.challengeTime + "");
            //显示列表
            GWindow listWindow = uiHandler.getGWindowByEventType(9014);
            if (listWindow != null) {
                // The win counters are reset on each refresh. intValue3 counts the first third,
                // intValue2 the second and intValue1 the last, matching money3List, money2List and
                // money1List.
                uiObj.intValue1 = 0;
                uiObj.intValue2 = 0;
                uiObj.intValue3 = 0;
                ListPlayer listPlayer;
                Vector playerList;
                int size = listWindow.getChildNum();
                for (int i = 0; i < size; i++) {
                    GContainer libContainer = (GContainer) listWindow.getJavaChild(i);
                    if (libContainer == null) continue;
                    listPlayer = null;
                    if (i < size / 3) {
                        playerList = heroRank.money3List;
                    } else if (i < size / 3 * 2) {
                        playerList = heroRank.money2List;
                    } else {
                        playerList = heroRank.money1List;
                    }
                    // Each third of the list reads its own tier list with i % 5, which lines up
                    // only when every third has five slots (15 in all). With 15 slots, i = 7 falls
                    // in the second third and reads money2List element 2.
                    int index = i % 5;
                    if (!Tool.isArrayIndexOutOfBounds(index, playerList)) {
                        listPlayer = (ListPlayer) playerList.elementAt(index);
                    }
                    // A slot with no player gets a null object and is hidden, so stale entries
                    // never stay visible.
                    libContainer.setObj(listPlayer);
                    if (listPlayer == null) {
                        libContainer.setShow(false);
                        continue;
                    }
                    libContainer.setShow(true);
                    GIcon icon3 = (GIcon) libContainer.getJavaChildByEvent(9016);//头像
                    if (icon3 != null) icon3.setIconIndex(listPlayer.getSmallHeadIndex());
                    GLabel label7 = (GLabel) libContainer.getJavaChildByEvent(9017);//等级
                    if (label7 != null) label7.setText("LV:" + (int) listPlayer.getLevel());
                    GLabel label8 = (GLabel) libContainer.getJavaChildByEvent(9029);//姓名
                    if (label8 != null) {
                        label8.setText(listPlayer.getName());
                        label8.setAndroidSmallFont();
                    }
                    boolean isWin = false;//胜利
                    // Status 0 marks a win.
                    if (listPlayer.getStatus() == 0) {
                        isWin = true;
                    }
                    GLabel label9 = (GLabel) libContainer.getJavaChildByEvent(9018);//胜利
                    if (label9 != null) label9.setShow(isWin);
                    if (isWin) {
                        if (i < size / 3) {
                            uiObj.intValue3++;//胜利数
                        } else if (i < size / 3 * 2) {
                            uiObj.intValue2++;//胜利数
                        } else {
                            uiObj.intValue1++;//胜利数
                        }
                    }
                }
                int num = 9026;
                GIcon gIcon = (GIcon) uiHandler.getGWidgetByEventType(num);
                // A tier icon switches only when all five opponents of that tier were beaten.
                // intValue1 = 5 gives index 0 and anything less gives 1; the other two tiers use
                // the pairs 3/2 and 4/5.
                if (gIcon != null) gIcon.setIconIndex(uiObj.intValue1 < 5 ? 1 : 0);//1
                GIcon gIcon1 = (GIcon) uiHandler.getGWidgetByEventType(9027);
                if (gIcon1 != null) gIcon1.setIconIndex(uiObj.intValue2 < 5 ? 2 : 3);//2
                GIcon gIcon2 = (GIcon) uiHandler.getGWidgetByEventType(9028);
                if (gIcon2 != null) gIcon2.setIconIndex(uiObj.intValue3 < 5 ? 5 : 4);//3
            }
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankRank(UIHandler uiHandler, boolean isInit) {
        // Rebuilds the ranking list from cloned templates on every call. It leaves early if the
        // hero rank, the own player or any of the four templates is missing.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");

            GWindow listWindow = uiHandler.getGWindowByEventType(9201);//显示列表
            if (listWindow != null) {
                // This runs before any template check, so an early return below leaves the list as
                // it is after this call.
                listWindow.takeAway();
                GContainer libContainer1 = (GContainer) uiHandler.getGWidgetByEventType(9202);//模板
                if (libContainer1 == null) return;
                GContainer libContainer2 = (GContainer) uiHandler.getGWidgetByEventType(9203);//模板
                if (libContainer2 == null) return;
                GContainer libContainer3 = (GContainer) uiHandler.getGWidgetByEventType(9204);//模板
                if (libContainer3 == null) return;
                GContainer libContainerNormal = (GContainer) uiHandler.getGWidgetByEventType(9213);//模板
                if (libContainerNormal == null) return;
                Vector playerList = heroRank.rankList;
                if (playerList == null) return;
                for (int i = 0; i < playerList.size(); i++) {
                    Player player = (Player) playerList.elementAt(i);
                    if (player == null) continue;
                    GContainer container;
                    // cityId is read as the rank position here. Ranks 1 to 3 get their own
                    // templates and every other value uses the normal one.
                    int rankID = player.cityId;
                    switch (rankID) {
                        case 1: {
                            container = (GContainer) libContainer1.getClone();
                        }
                        break;

                        case 2: {
                            container = (GContainer) libContainer2.getClone();
                        }
                        break;

                        case 3: {
                            container = (GContainer) libContainer3.getClone();
                        }
                        break;

                        default: {
                            container = (GContainer) libContainerNormal.getClone();
                        }
                    }
                    container.setObj(player);
                    GLabel label4 = (GLabel) container.getJavaChildByEvent(9206);//姓名
                    if (label4 != null) label4.setText(player.getName());
                    GLabel label5 = (GLabel) container.getJavaChildByEvent(9207);//等级职业
                    if (label5 != null)
                        label5.setText(player.getLevel() + "级" + Define.getJobString(player.getJob()));
                    GLabel label6 = (GLabel) container.getJavaChildByEvent(9208);//积分
                    if (label6 != null) label6.setText(player.integral + "");
                    GLabel label7 = (GLabel) container.getJavaChildByEvent(9209);//胜率
                    if (label7 != null) label7.setText(player.Pkwincount + "%");
                    GLabel label8 = (GLabel) container.getJavaChildByEvent(9214);//排名
                    if (label8 != null) label8.setText(rankID + ".");
                    GIcon icon1 = (GIcon) container.getJavaChildByEvent(9205);//排名图标
                    if (icon1 != null) {
                        // The label above already shows the unchanged rank. The icon index is rank
                        // + 5, so rank 1 uses icon 6.
                        rankID += 6;
                        rankID--;
                        icon1.setIconIndex(rankID);
                    }
                    GIcon icon2 = (GIcon) container.getJavaChildByEvent(9210);//头像
                    if (icon2 != null) icon2.setIconIndex(player.getSmallHeadIndex());
                    GIcon icon3 = (GIcon) container.getJavaChildByEvent(9211);//称号
                    if (icon3 != null) {
                        // A title that fails to parse falls back to 1, so it shows icon 0, the
                        // same as title 1.
                        int titleID = Tool.parseInt(player.getTitle(), 1) - 1;
                        icon3.setIconIndex(titleID);
                    }
                    GIcon icon4 = (GIcon) container.getJavaChildByEvent(9212);//性别
                    if (icon4 != null) {
                        // Sex 0 uses icon 2 and any other value uses icon 5.
                        icon4.setIconIndex(player.getSex() == 0 ? 2 : 5);
                    }
                    listWindow.add(container);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankRecord(UIHandler uiHandler, boolean isInit) {
        // Rebuilds the history list. A won entry (status 0) uses template 9305 and any other
        // status uses 9302.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");
            GWindow listWindow = uiHandler.getGWindowByEventType(9301);
            if (listWindow != null) {
                listWindow.takeAway();
                GContainer libContainer1 = (GContainer) uiHandler.getGWidgetByEventType(9302);//模板
                if (libContainer1 == null) return;
                GContainer libContainer2 = (GContainer) uiHandler.getGWidgetByEventType(9305);//模板
                if (libContainer2 == null) return;
                Vector list = heroRank.recordList;
                for (int i = 0; i < list.size(); i++) {
                    ListPlayer player = (ListPlayer) list.elementAt(i);
                    if (player == null) continue;
                    GContainer container;
                    if (player.getStatus() == 0) {
                        container = (GContainer) libContainer2.getClone();
                    } else {
                        container = (GContainer) libContainer1.getClone();
                    }
                    container.setObj(player);
                    GLabel label4 = (GLabel) container.getJavaChildByEvent(9303);//姓名
                    if (label4 != null) label4.setText(player.getName());
                    listWindow.add(container);
                }
            }
        } catch (Exception e) {
        }
    }

    //_________________________________________________UI————————————————排行榜————————————————————————————end
    //_________________________________________________UI————————————————英雄排名————————————————————————————start
    public static void createHeroRankVSUI(HeroRank heroRank, ListPlayer listPlayer, byte subType) {
        // The subtype, hero rank and opponent go into the UIObject before the first update,
        // because the update reads them from there.
        UIHandler xmlUI = UIHandler.createUIFromXML(91);
        xmlUI.setSubType(subType);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setHeroRank(heroRank);
        uiObj.setListPlayer(listPlayer);
        updateHeroRankVS(xmlUI);
        xmlUI.setDefaultListener();
        xmlUI.show();
        // The handler is registered only after it has been filled and shown.
        UIHandler.addUI(xmlUI);
    }

    public static void updateHeroRankVS(UIHandler uiHandler) {
        // Fills the two VS slots: slot 0 is the own player and every later slot is the opponent
        // stored in the UIObject.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            //BUILD列表
            GWindow listWindow = uiHandler.getGWindowByEventType(9101);
            if (listWindow == null) return;
            for (int i = 0; i < listWindow.getChildNum(); i++) {
                GContainer libContainer = (GContainer) listWindow.getJavaChild(i);
                if (libContainer == null) continue;
                // the first slot shows the own player, the second the opponent
                Player listPlayer;
                if (i == 0) {
                    listPlayer = GameWorld.myPlayer;
                } else {
                    listPlayer = uiObj.getListPlayer();
                }
                if (listPlayer == null) continue;
                // The opponent's world rank comes from its killCount field. The own player's score
                // and rank come from the hero rank data instead of the player object.
                int score = listPlayer.integral;
                String rank = HeroRank.getWorldRank(listPlayer.killCount);
                if (i == 0) {
                    score = heroRank.scoreNow;
                    rank = HeroRank.getWorldRank(heroRank.worldRank);
                }
                GGameIcon gameIcon = (GGameIcon) libContainer.getJavaChildByEvent(9103);//角色形象
                if (gameIcon != null) {
                    GameSprite gameSprite = GameSprite.cloneSprite(
                            listPlayer.getPlayerSprite());
                    if (gameSprite != null) {
                        // Only the own player's figure is rotated, and only when the clone is not
                        // null. A null sprite is still passed to setSprite.
                        if (i == 0) {
                            gameIcon.setRotate(true);
                        }
                    }
                    gameIcon.setSprite(gameSprite);
                }
                GLabel label4 = (GLabel) libContainer.getJavaChildByEvent(9104);//姓名
                if (label4 != null) label4.setText(listPlayer.getName());
                GLabel label5 = (GLabel) libContainer.getJavaChildByEvent(9105);//等级和职业
                if (label5 != null)
                    label5.setText(listPlayer.getLevel() + "级" + Define.getJobString(listPlayer.getJob()));
                GLabel label6 = (GLabel) libContainer.getJavaChildByEvent(9106);//积分
                if (label6 != null)
                    label6.setText(score + "");
                GLabel label7 = (GLabel) libContainer.getJavaChildByEvent(9107);//世界排名
                if (label7 != null)
                    label7.setText(rank);
            }
        } catch (Exception e) {
        }
    }
    //_________________________________________________UI————————————————英雄排名————————————————————————————end

    public static void createCountryMissionListUI(NPC npc) {
        // No window opens when the NPC offers no missions, whether the list is null or empty.
        Vector missionList = CountryMission.doCountryMissionOpen(npc);
        if (missionList == null) return;
        if (missionList.isEmpty()) return;
        UIHandler xmlUI = UIHandler.createUIFromXML(109);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setNpc(npc);
        // The mission list and NPC are stored before the first fill, which runs with isInit set to
        // true.
        uiObj.tempObjList = missionList;
        updateCountryMissionListUI(xmlUI, true);
        xmlUI.show();
        xmlUI.setDefaultListener();
        UIHandler.addUI(xmlUI);
    }


    /**
     * With bCreate false only the focused entry's details are refreshed; true rebuilds the entries
     * first.
     */
    public static void updateCountryMissionListUI(UIHandler ui, boolean bCreate)
    {
        if (ui == null) return;
        // Any exception ends the update silently, so entries added before it stay in the window.
        try {

            UIObject uio = ui.getUIObject();
            if (uio == null) return;
            Vector cmList = uio.tempObjList;

            GWindow wMissionList = ui.getGWindowByEventType(10903);
            if (wMissionList == null) return;
            if (bCreate) {
                wMissionList.takeAway();

                // template container cloned for each list entry
                GContainer lib = (GContainer)ui.getGWidgetByEventType(10904);
                if (lib == null) return;

                for (int i=0; i<cmList.size(); i++) {
                    CountryMission cm = (CountryMission)cmList.elementAt(i);
                    // Null missions get no entry, so list positions can differ from vector
                    // indexes.
                    if (cm == null) continue;
                    GContainer cloneLib = (GContainer)lib.getClone();
                    // Binds the entry to its mission; the detail block below reads it back through
                    // focusWidget.getObj().
                    cloneLib.setObj(cm);
                    GLabel labMission = (GLabel)cloneLib.getJavaChildByEvent(10905);
                    if (labMission != null) labMission.setText(cm.name);
                    GLabel labTime = (GLabel)cloneLib.getJavaChildByEvent(10906);
                    if (labTime != null) labTime.setText(cm.getTime());
                    wMissionList.add(cloneLib);
                }
                wMissionList.show();
                // Focus is set only when none is left, so a focus still present after the rebuild
                // is kept.
                if (wMissionList.focusWidget == null) {
                    wMissionList.setFirstFocus();
                }
            }

            // show details of the focused mission
            if (wMissionList.focusWidget != null) {
                CountryMission cm = (CountryMission)wMissionList.focusWidget.getObj();
                if (cm != null) {
                    GLabel labName = (GLabel)ui.getGWidgetByEventType(10907);
                    if (labName != null) labName.setText(cm.name);
                    GTextArea labDesc = (GTextArea)ui.getGWidgetByEventType(10901);
                    if (labDesc != null) {
                        labDesc.setText(cm.getDesc());
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    public static void createCountryBuildListUI(NPC npc) {
        // Runs before getCanBuildList is read, as in this call order.
        CountryBuild.doGetCountryCanBuildList();

        UIHandler ui = UIHandler.createUIFromXML(110);
        UIObject uio = UIObject.getUIObj(ui);
        // The npc and list go on the UIObject before updateCountryBuildList reads tempObjList.
        uio.setNpc(npc);
        uio.tempObjList = CountryBuild.getCanBuildList();
        updateCountryBuildList(ui, true);
        ui.setDefaultListener();
        ui.show();
        UIHandler.addUI(ui);
    }

    public static void updateCountryBuildList(UIHandler ui, boolean bCreate)
    {
        if (ui == null) return;
        try {

            UIObject uio = ui.getUIObject();
            if (uio == null) return;

            GWindow wBuildList = ui.getGWindowByEventType(11006);
            if (wBuildList == null) return;
            if (bCreate) {
                wBuildList.takeAway();

                // template container cloned for each list entry
                GContainer lib = (GContainer)ui.getGWidgetByEventType(11007);
                if (lib == null) return;

                Vector cbList = uio.tempObjList;
                // A null list returns after takeAway, with no entries added and no details shown.
                if (cbList == null) return;

                for (int i=0; i<cbList.size(); i++) {
                    CountryBuild cb = (CountryBuild)cbList.elementAt(i);
                    if (cb == null) continue;
                    GContainer cloneLib = (GContainer)lib.getClone();
                    cloneLib.setObj(cb);
                    GLabel labName = (GLabel)cloneLib.getJavaChildByEvent(11008);
                    if (labName != null) labName.setText(Define.getBuildingText(cb.id));
                    wBuildList.add(cloneLib);
                }
                wBuildList.show();
                if (wBuildList.focusWidget == null) {
                    wBuildList.setFirstFocus();
                }
            }

            // show details of the focused building
            if (wBuildList.focusWidget != null) {
                // This cast needs every entry to hold a CountryBuild, as set when the entries are
                // built.
                CountryBuild cb = (CountryBuild)wBuildList.focusWidget.getObj();
                if (cb != null) {
                    GGameIcon gi = (GGameIcon)ui.getGWidgetByEventType(11001);
                    if (gi != null) {
                        // A new sprite is created on every detail refresh, even for the same
                        // building.
                        GameSprite sprite = GameSprite.createSprite(CountryBuild.getCountryBuildSpriteId(cb.id));
                        gi.setSprite(sprite);
                    }
                    GLabel labName = (GLabel)ui.getGWidgetByEventType(11002);
                    if (labName != null) labName.setText(Define.getBuildingText(cb.id));
                    GTextArea labDesc = (GTextArea)ui.getGWidgetByEventType(11004);
                    if (labDesc != null) {
                        labDesc.setText(cb.getReqText());
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

}

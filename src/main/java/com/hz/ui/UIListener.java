/*
 * Declares integer action codes and a two-method callback that receives the sending UIHandler,
 * either with one of those codes or on close. Interface fields are implicitly public static final,
 * so each code is a compile-time constant that callers and implementors can compare directly or
 * use as switch labels. Every code here has a distinct value, and new codes must keep it that way.
 */
package com.hz.ui;

public interface UIListener {
	
	/**
	 * Negative sentinel, below every other code.
	 */
	int ACTION_NONE = -1;
    int ACTION_OK = 0;
    int ACTION_BACK = 1;
    int ACTION_KEY_LEFT = 2;
    int ACTION_KEY_RIGHT = 3;
    int ACTION_KEY_UP = 4;
    int ACTION_KEY_DOWN = 5;
    int ACTION_KEY_LEFT_SOFT = 6;
    /**
     * The numbered keys take consecutive codes 7 to 10, so a code's value does not match its
     * digit, e.g. NUM9 is 10.
     */
    int ACTION_KEY_NUM1 = 7;
    int ACTION_KEY_NUM3 = 8;
    int ACTION_KEY_NUM7 = 9;
    int ACTION_KEY_NUM9 = 10;
    int ACTION_KEY_STAR = 11;
    int ACTION_KEY_NUM0 = 12;
    int ACTION_KEY_POUND = 13;
    int ACTION_CLEAN = 14;
    int ACTION_INIT = 15;
    /**
     * Values 16 and 18 are unassigned, and declaration order does not follow value order: 31 and
     * 32 come before 29 and 30.
     */
    int ACTION_FORM_GOODS_HAND_SELL = 17;
    int ACTION_FORM_GOODS_PURCHASE = 19;
    int ACTION_FORM_PET_CHANGE_NAME = 20;
    int ACTION_FORM_LOGIN = 31;
	int ACTION_FORM_REGISTER = 32;
    int ACTION_FORM_QUIT = 29;
	int ACTION_FORM_OK = 30;
	int ACTION_FORM_SPECIAL_CODE = 35;	//优待码
    int ACTION_MAIL_LIST = 111;
    
    int ACTION_TASK_UPDATE = 110;
    int ACTION_GOOD_PAGE_UPDATE = 113;
    int ACTION_PHOTO_COMMENT_UPDATE = 115;
    int ACTION_SET_UPDATE = 119;
	
	/** 卸载界面 */
	int ACTION_EQUIP_UPDATE_CLIENT = 60;
	/** 学习新技能 */
	int ACTION_PLAYER_SKILL_UPDATE_CLIENT = 61;

	int ACTION_TEAM_UPDATE_SERVER = 62;
	/** 摊位界面刷新 */
	int ACTION_STALL_UPDATE_CLIENT = 63;	
	int ACTION_STALL_LIST_UPDATE_SERVER = 64;
	int ACTION_FROM_BAG_OPERATE = 65;

	/** 随机信息界面刷新 */
	int ACTION_RANDOM_UPDATE_CLIENT = 66;
	/** 佣兵删除服务器 */
	int ACTION_DEL_PET_MER = 69;	
	/** 佣兵界面刷新 */
	int ACTION_MERCENARY_LIST_UPDATE_CLIENT = 68;

	/** 联系人动作更新 */
	int ACTION_RELATION_UPDATE_CLIENT = 70;
	/** 联系人更新到服务器 */
	int ACTION_RELATION_UPDATE_SERVER = 71;
	
	/** 仓库转移到自己 */
	int ACTION_STORAGE_UPDATE_CLIENT = 72;
	/** 货物转移到仓库 */
	int ACTION_GOODS_UPDATE_CLIENT = 73;
	/** 服务器通知客户端 货物转移完毕 */
	int ACTION_GOODS_UPDATE_SERVER = 74;
	/** 货物订单转移到自己 */
	int ACTION_GOODS_MY_ORDER_UPDATE_CLIENT = 75;
	int ACTION_HERORANK_UPDATE_CLIENT = 76;
	/** 货物仓库转移到自己 */
	int ACTION_GOODS_INSIDE_UPDATE_CLIENT = 77;
	
	/**任务变化更新*/
	int ACTION_WORLD_UPDATE_MISSION = 78;
	/**国家状态*/
	int ACTION_COUNTRY_STATUS_UPDATE_CLIENT = 79;
	/**国家列表信息*/
	int ACTION_COUNTRY_LIST_UPDATE_SERVER = 80;
	/**国家信息*/
	int ACTION_COUNTRY_INFO_UPDATE_SERVER = 81;	
	int ACTION_COUNTRY_INFO_UPDATE_CLIENT = 82;
	/**商店，地图，军队信息*/
	int ACTION_SHOP_MAPARMY_UPDATE_CLIENT = 83;
	/**主角属性*/
	int ACTION_PLAYER_INFO_ATTRIBUTE_CLIENT = 84;
	
	/**升级升官*/
	int ACTION_ACHIEVE_TITLE_UPDATE = 114;
	int ACTION_UI_REFLASH = 50;
	int ACTION_UI_ALERT_BACK = 51;
	/**购买国家酒馆商品*/
	int ACTION_SHOP_UPDATE_CLIENT = 151;
	/**
	 * Same prefix as ACTION_SHOP_UPDATE_CLIENT but a different value, 108 against 151, so the two
	 * never match each other.
	 */
	int ACTION_SHOP_UPDATE = 108;
	
	/** 军队构成更新 */
	int ACTION_ARMYBUILD_LIST_UPDATE_CLIENT = 131;
	/** 军队兵的构成信息 */
	int ACTION_ARMYSOLDIER_LIST_UPDATE_CLIENT = 132;
	int ACTION_ARMYSOLDIER_LIST_UPDATE_SERVER = 133;
	/** 军团信息更新 */
	int ACTION_UNION_LIST_UPDATE_CLIENT = 134;
	
	/**军队列表更新*/
	int ACTION_ARMY_LIST_UPDATE_SERVER = 141;
	int ACTION_ARMY_LIST_UPDATE_CLIENT = 142;
		
	/**
	 * Receives the handler that raised the event and an int action whose values are the constants
	 * above.
	 */
	public void processLayerAction(UIHandler sender, int action);
	
	/**
	 * The handler is the only argument, so no action code accompanies a close.
	 */
	public void processLayerClose(UIHandler sender);
}

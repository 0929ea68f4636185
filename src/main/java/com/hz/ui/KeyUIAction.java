/*
 * Builds the game's pop-up choice menus and handles the player's choice in them: the world quick
 * menu and its submenus, and the menus for the character list, character creation, mail, missions,
 * activity lists, settings, city attack and battle. Each builder fills parallel label and event
 * vectors with Tool.addChoiceMenu, turns them into arrays and opens a menu through UIHandler with
 * a subtype byte. Many builders also store context on the new menu's UIObject, such as a player,
 * mail, item, mission, setting bits or battle panel. When the player acts, processLayerAction
 * sends type-1 layers to processChoiceMenuLayer. That method reads the focused entry and switches
 * on the subtype byte to pick a handler, so the byte a builder passes must match a case there.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.battle.BattlePanel;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;

import java.util.Vector;

/**
 * Acts as the listener for the choice menus opened through createChoiceMenu here; every such call
 * passes the one instance returned by getUIActionInstance.
 */
public class KeyUIAction implements UIListener {
	
	/**
	 * Shared listener, created by the first getUIActionInstance call and reused after that.
	 */
	private static KeyUIAction instance;
	
	private KeyUIAction() { }
	
	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static KeyUIAction getUIActionInstance() {
		if(instance == null) {
			instance = new KeyUIAction();
		}
		return instance;
	}
	
	/**
	 * 以下是游戏主界面快捷菜单索引
	 */
	private static final int KEY_PLAYER_MENU_POS		= 1;
	/**
	 * With KEY_PLAYER_MENU_POS these are the event codes of the top-level quick menu entries.
	 * doHotKeyMainMenu switches on them to choose a submenu, so any other code, such as 24001,
	 * goes to its default branch.
	 */
	private static final int KEY_PET_MENU_POS			= 2;
	private static final int KEY_MISSION_MENU_POS		= 3;
	private static final int KEY_ACTIVITY_MENU_POS		= 4;
	private static final int KEY_RELATION_MENU_POS		= 5;
	private static final int KEY_COUNTRY_MENU_POS		= 6;
	private static final int KEY_VIP_MENU_POS			= 7;
	private static final int KEY_REWARD_MENU_POS		= 8;
	private static final int KEY_SYSTEM_MENU_POS			= 9;
	private static final int KEY_MAIL_MENU_POS			= 10;
	
	/**
	 * 创建一个主界面快捷菜单
	 */
	public static void createWorldKeyLeftMenu() {
    	// The quick menu is built only while the world panel UI exists; otherwise the method does
    	// nothing.
    	UIHandler gameworldPanelUI = WorldPanel.gameworldPanelUI;
		if(gameworldPanelUI != null) {
		    final Vector menuList = new Vector();
		    final Vector eventList = new Vector();
		    final Vector keyList = new Vector();
		    // Each call appends to the label, event and key vectors together, so index i in all
		    // three describes the same entry. The last argument goes to createHotChoiceMenu
		    // unchanged, and several entries pass -1 there.
		    Tool.addChoiceMenu(menuList, "\u4eba\u7269", 		eventList, 	KEY_PLAYER_MENU_POS, 		keyList, 	0);		// 人物
		    Tool.addChoiceMenu(menuList, "\u5f92\u5f1f",		eventList, 	KEY_PET_MENU_POS,			keyList, 	1);		// 徒弟
		    Tool.addChoiceMenu(menuList, "\u4efb\u52a1", 		eventList, 	KEY_MISSION_MENU_POS, 		keyList, 	2);		// 任务
		    Tool.addChoiceMenu(menuList, "\u6d3b\u52a8",		eventList,  KEY_ACTIVITY_MENU_POS, 		keyList, 	3);		// 活动
		    Tool.addChoiceMenu(menuList, "\u793e\u4ea4",		eventList,  KEY_RELATION_MENU_POS, 		keyList, 	4);		// 社交
		    Tool.addChoiceMenu(menuList, "\u56fd\u5bb6", 		eventList, 	KEY_COUNTRY_MENU_POS, 		keyList, 	6);		// 国家
		    Tool.addChoiceMenu(menuList, "\u5546\u57ce", 		eventList, 	KEY_VIP_MENU_POS, 			keyList, 	-1);	// 商城
		    Tool.addChoiceMenu(menuList, "\u5956\u52b1", 		eventList, 	KEY_REWARD_MENU_POS, 		keyList, 	-1);	// 奖励
		    Tool.addChoiceMenu(menuList, "\u7cfb\u7edf", 		eventList, 	KEY_SYSTEM_MENU_POS, 		keyList, 	-1);	// 系统
		    Tool.addChoiceMenu(menuList, "\u90ae\u4ef6", 		eventList, 	KEY_MAIL_MENU_POS, 			keyList, 	-1);	// 邮件
		    // Event 24001 is not one of the position constants, so choosing it skips the submenus.
		    // doHotKeyMainMenu closes all UI and runs UIAction.doMenuButton(24001) instead.
		    Tool.addChoiceMenu(menuList, "\u82f1\u96c4\u699c", 	eventList, 	24001, 						keyList, 	-1);	// 英雄榜
		    // The three arrays are read position by position, so they keep the order in which the
		    // entries were added.
		    final String KEY_MAIN_MENU[] 	= Tool.getStringArrayByVector(menuList);
		    final int KEY_MAIN_EVENT[] 		= Tool.getIntArrayByVector(eventList);
		    final int KEY_MAIN_HOT[] 		= Tool.getIntArrayByVector(keyList);
			// The menu is anchored at x 0 and the screen height, with the world panel as parent.
			// Subtype 3 is the processChoiceMenuLayer case that opens a submenu for the focused
			// entry.
			final UIHandler menuUI = UIHandler.createHotChoiceMenu(KEY_MAIN_MENU, KEY_MAIN_EVENT, KEY_MAIN_HOT, 0, GameCanvas.SCREEN_HEIGHT, (byte) 3, gameworldPanelUI);
			UITool.setSystemType(menuUI, 4);
    	}
	}
	/**
	 * 人物
	 */
	private static final String KEY_PLAYER_MENU[] 	= {"\u5c5e\u6027", "\u88c5\u5907", "\u793e\u4f1a", "\u7167\u7247"}; 	// 属性 装备 社会 照片
	/**
	 * The label, event and key arrays of each submenu are parallel and must keep equal lengths and
	 * matching order, because createHotChoiceMenu receives them side by side.
	 */
	private static final int KEY_PLAYER_EVENT[] 	= {21005, 	24003, 24004, 24005};	// 属性 装备 社会 照片
	private static final int KEY_PLAYER_HOT[] 		= {49, 			  	51, 						55, 						57};				// 属性 装备 社会 照片
	/**
	 * 徒弟
	 */
	private static final String KEY_PET_MENU[] 		= {"\u5f92\u5f1f", "\u4f8d\u536b", "\u519b\u961f"}; // 徒弟 侍卫 军队
	private static final int KEY_PET_EVENT[] 		= {21008, 6007, 24007};									// 徒弟 侍卫 军队
	private static final int KEY_PET_HOT[] 			= {49, 					  51, 				55};									// 徒弟 侍卫 军队
	
	/**
	 * 任务
	 */
	private static final String KEY_MISSION_MENU[]	= {"\u5df2\u63a5\u4efb\u52a1", "\u53ef\u63a5\u4efb\u52a1"}; 	// 已接任务 可接任务
	private static final int KEY_MISSION_EVENT[]	= {21002, 24002};											// 已接任务 可接任务
	private static final int KEY_MISSION_HOT[]		= {49, 51};																				// 已接任务 可接任务
	
	/**
	 * 活动
	 */
	private static final String KEY_ACTIVITY_MENU[]	= {"\u53c2\u52a0\u6d3b\u52a8", "\u9886\u5956"}; 	// 参加活动 领奖
	private static final int KEY_ACTIVITY_EVENT[]	= {21009, 24006};					// 参加活动 领奖
	private static final int KEY_ACTIVITY_HOT[]		= {49, 51};																// 参加活动 领奖
	
	/**
	 * 社交
	 */
	private static final String KEY_RELATION_MENU[]	= {"\u597d\u53cb", "\u804a\u5929"}; // 好友  聊天
	private static final int KEY_RELATION_EVENT[]	= {21003, 21013};										// 好友 聊天
	private static final int KEY_RELATION_HOT[]		= {49, 51};																// 好友 聊天
	
	/**
	 * 国家
	 */
	private static final String KEY_COUNTRY_MENU[]	= {"\u56fd\u5bb6\u8d44\u6599", "\u8fdb\u5165\u56fd\u5bb6"}; // 国家资料 进入国家
	private static final int KEY_COUNTRY_EVENT[]	= {21011, 24008};										// 国家资料 进入国家
	private static final int KEY_COUNTRY_HOT[]		= {49, 51};																			// 国家资料 进入国家
	
	/**
	 * VIP
	 */
	private static final String KEY_VIP_MENU[]		= {"\u5145\u503c", "VIP", "\u5546\u57ce"}; // 充值 VIP 商城
	private static final int KEY_VIP_EVENT[]		= {21043, 21038, 21063};									// 充值 VIP 商城
	private static final int KEY_VIP_HOT[]			= {49, 51, 55};																									// 充值 VIP 商城
	
	/**
	 * 奖励
	 */
	private static final String KEY_REWARD_MENU[]	= {"\u767b\u5f55\u5956\u52b1", "\u5151\u6362\u7269\u54c1"}; 	// 登录奖励 兑换物品
	private static final int KEY_REWARD_EVENT[]		= {21035, 21035};											// 登录奖励 兑换物品
	private static final int KEY_REWARD_HOT[]		= {49, 51};																									// 登录奖励 兑换物品
	
	/**
	 * 系统
	 */
	private static final String KEY_SYSTEM_MENU[]	= {"\u7cfb\u7edf", "\u8bbe\u7f6e", "\u5ba2\u670d"}; 		// 系统 设置 客服
	private static final int KEY_SYSTEM_EVENT[]		= {21012, 21044, 24009};													// 系统 设置 客服
	private static final int KEY_SYSTEM_HOT[]		= {49, 51, 55};																				// 系统 设置 客服
	
	/**
	 * 邮件
	 */
	private static final String KEY_MAIL_MENU[] 	= {"\u666e\u901a\u90ae\u4ef6", "\u6218\u62a5\u90ae\u4ef6"}; // 普通邮件 战报邮件
	private static final int KEY_MAIL_EVENT[] 	 	= {21010, 21052}; 																		// 普通邮件 战报邮件
	private static final int KEY_MAIL_HOT[] 		= {49, 51};																									// 普通邮件 战报邮件
	
	/**
	 * 打开主菜单项对应的快捷子菜单，其他事件直接执行
	 * @param menu
	 * @param x
	 * @param y
	 */
	public static void doHotKeyMainMenu(int menu, int x, int y) {
		// Stays null when the default branch runs instead of opening a submenu.
		UIHandler systemUI = null;
		switch (menu) {
			case KEY_PLAYER_MENU_POS:
				// Each submenu opens at the x, y given by the caller, with no parent UI, and uses
				// subtype 3 like the main quick menu.
				systemUI = UIHandler.createHotChoiceMenu(KEY_PLAYER_MENU, KEY_PLAYER_EVENT, KEY_PLAYER_HOT, x, y, (byte) 3, null);
				 break;	
			case KEY_PET_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_PET_MENU, KEY_PET_EVENT, KEY_PET_HOT, x, y, (byte) 3, null);
				 break;
			case KEY_MISSION_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_MISSION_MENU, KEY_MISSION_EVENT, KEY_MISSION_HOT, x, y, (byte) 3, null);
				break;
			case KEY_ACTIVITY_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_ACTIVITY_MENU, KEY_ACTIVITY_EVENT, KEY_ACTIVITY_HOT, x, y, (byte) 3, null);
				break;
			case KEY_RELATION_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_RELATION_MENU, KEY_RELATION_EVENT, KEY_RELATION_HOT, x, y, (byte) 3, null);
				break;
			case KEY_COUNTRY_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_COUNTRY_MENU, KEY_COUNTRY_EVENT, KEY_COUNTRY_HOT, x, y, (byte) 3, null);
				break;
			case KEY_VIP_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_VIP_MENU, KEY_VIP_EVENT, KEY_VIP_HOT, x, y, (byte) 3, null);
				break;
			case KEY_REWARD_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_REWARD_MENU, KEY_REWARD_EVENT, KEY_REWARD_HOT, x, y, (byte) 3, null);
				break;
			case KEY_SYSTEM_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_SYSTEM_MENU, KEY_SYSTEM_EVENT, KEY_SYSTEM_HOT, x, y, (byte) 3, null);
				break;
			case KEY_MAIL_MENU_POS:
				systemUI = UIHandler.createHotChoiceMenu(KEY_MAIL_MENU, KEY_MAIL_EVENT, KEY_MAIL_HOT, x, y, (byte) 3, null);
				break;
			default:
				// For a code that is not a submenu position, all open UI is closed first and then
				// the event runs as an ordinary menu button.
				UIHandler.closeAllUI();
				UIAction.doMenuButton(menu);
				 break;
		}
		UITool.setSystemType(systemUI, 4);
	}
	
	/**
	 * Finds the focused entry in the menu window and closes the menu when that entry is missing or
	 * matches GameText 4. Otherwise it dispatches on the subtype the menu was created with. Most
	 * cases close the menu after handling; guard failures return and leave it open.
	 */
	public void processChoiceMenuLayer(UIHandler thisUI, int actionType) {
		final UIHandler parentUI = thisUI.getParent();
        final UIObject obj = thisUI.getUIObject();
        // The entries of a choice menu live in the window whose event type is 102; with no such
        // window or no focused widget, nothing happens.
        final GWindow gWindow = thisUI.getGWindowByEventType(102);
        if (gWindow != null) {
            final GWidget focusGWidget = gWindow.focusWidget;
            if (focusGWidget != null) {
                // The focused widget is cast to GLabel, so the window is expected to contain only
                // label widgets.
                final String actionText = ((GLabel)focusGWidget).getText();
                if (actionText == null || actionText.equals(GameText.getText(4))) {
                    thisUI.close();
                    return;
                }
                // The window's object vector is indexed by the focus index. When the vector is
                // null, object stays null and dispatch still goes ahead.
                final Vector objList = (Vector)gWindow.getObj();
                Object object = null;
                if (objList != null && objList.size() >= 0) {
                	final int focusIndex = gWindow.focusIndex;
                	// An out-of-range focus index leaves object null, and the check below then
                	// closes the menu.
                	if (!Tool.isArrayIndexOutOfBounds(focusIndex, objList)) {
                		object = objList.elementAt(focusIndex);
                    }
                    if (object == null) {
                        thisUI.close();
                        return;
                    }
                }
                // The subtype is the byte passed when the menu was created, for example 2 from
                // gotoCreatePlayerMenu or 9 from gotoBattleMenu.
                final int subType = thisUI.getSubType();
                switch (subType) {
                    // The quick menu uses the focused widget's own event type, not the stored
                    // object. It opens the submenu at the frame's width and the widget's absolute
                    // y, to the right of the focused row. It returns without closing, so the main
                    // menu stays open under the submenu.
                    case 3: { /* 这是主menu层 */
                		switch (actionType) {
                            case 0: 
                            case 3: {
                                final GWidget gw = focusGWidget;
                                final int w = thisUI.getFrameContainer().getW();
                                final int absY = gw.getAbsY();
                                doHotKeyMainMenu(gw.getEventType(), w, absY);
                            	break;
                            }
                            // Action type 2 closes only the quick menu; other action types leave
                            // it open.
                            case 2: { /* 关闭 */
                            	thisUI.close();
                                break;
                            }
                            default: {
                            	break;
                            }
                        }
                        return;
                    }
                    // Character creation menu: 1005, 1007 and 1008 go to
                    // UIAction.doPlayerListEvent with the parent list UI. Any other code, such as
                    // 99 for Return, just falls through to the close below.
                    case 2: {/* 创建角色层 */
                    	if (object instanceof Integer && parentUI != null && obj != null) {
                     		final int eventType = ((Integer)object).intValue();
                    		switch (eventType) {
	                    		case 1005: 		/* 创建角色*/
	                    		case 1007: 		/* 随机取名*/
	                    			UIAction.doPlayerListEvent(parentUI, eventType);
	                    			break;
	                    		case 1008: 		/* 输入名字*/
	                    			UIAction.doPlayerListEvent(parentUI, eventType);
	                    			break;
	                    		default:
	                    			break;
                    		}
                    	} else {
                            return;
                        }
                        break;
                    }
                    // Battle menu: the stored object must be the BattlePanel that gotoBattleMenu
                    // placed on the UIObject. The chosen code is handed to that panel.
                    case 9: {
	                   	if (object instanceof Integer && parentUI != null && obj != null && obj.object != null && obj.object instanceof BattlePanel) {
	                  		final BattlePanel battlePanel = ((BattlePanel)obj.object);
	                  		battlePanel.doMenuAction(parentUI, ((Integer)object).intValue());
	                   	} else {
	                        return;
	                    }
	                    break;
                    }
                    // Task list menu from gotoTaskListMenu: every code, including 99, goes to
                    // doPlayerMissionListEvent with a null third argument.
                    case 7: {
                    	if (object instanceof Integer && parentUI != null) {
                    		final int eventType = ((Integer)object).intValue();
	                    	UIAction.doPlayerMissionListEvent(parentUI, eventType, null);
	                   	} else {
	                        return;
	                    }
	                    break;
                    }
                    // Character list menu: 1303 deletes or restores the stored list player, and
                    // 24000 changes the game stage to 5. Other codes only close the menu.
                    case 1: {
                    	if (object instanceof Integer && parentUI != null && obj != null) {
                    		final int eventType = ((Integer)object).intValue();
                    		switch (eventType) {
	                    		case 1303: 		/* 删除角色 恢复角色 */
	                    			UIAction.doPlayerListDelete(parentUI, obj.getListPlayer());
	                    			break;
	                    		case 24000: 				/* 返回主界面 */
	                    			GameWorld.changeStage(5);
	                    			break;
	                    		default:
	                    			break;
                    		}
                    	} else {
                            return;
                        }
                        break;
                    }
                    // Mission menu: only 3113 does anything, sending the stored mission to
                    // Mission.doMissionAutoPathMsg.
                    case 6: {
                    	if (object instanceof Integer && parentUI != null && obj != null) {
                    		final int eventType = ((Integer)object).intValue();
	                    	switch (eventType) {
		                    	case 3113: /* 任务跟踪 */
		                    		final Mission mission = obj.getMission();
		                    		Mission.doMissionAutoPathMsg(mission);
		                    		break;
		                    	default: 
		                    		break;
	                    	}
	                    } else {
                            return;
                        }
                        break;
                    }
                    // Mail menu: code 4715 calls Mail.doMenuButton with this menu and code 25407
                    // instead of 4715. Every other code goes to the parent UI unchanged.
                    case 4: { // 邮件操作
            			if (parentUI != null && obj != null && object instanceof  Integer) {
                    		final int eventType = ((Integer)object).intValue();
                    		final Mail mail = obj.getMail();
                    		final Item item = obj.getItem();
                    		if(eventType == 4715) {
                    			Mail.doMenuButton(thisUI, mail, item, 25407);
                    		} else {
                    			Mail.doMenuButton(parentUI, mail, item, eventType);
                    		}
	                    } else {
                            return;
                        }
            			break;
                    }
                    // Settings menu: only positive codes are applied, so entries that carry -1
                    // just close the menu. The new bits go to the parent's UIObject, and the
                    // parent is notified with action 119.
                    case 5: { // 设置
            			if (parentUI != null && obj != null) {
                    		int index = ((Integer)object).intValue();
                    		int ret = obj.intValue1;
                    		if(index > 0) {
                    			ret = UIHandler.setSettingIndex(ret, index);
                    			parentUI.getUIObject().intValue1 = ret;
                    			parentUI.notifyLayerAction(119);
                    		}
	                    } else {
                            return;
                        }
            			break;
                    }
            		// 国家打城池
            		case 8:{
            			if (object instanceof Integer && parentUI != null) { // 国家
            				UIAction.doAttackCityEvent(parentUI, ((Integer)object).intValue(), null);
	                    } else {
                            return;
                        }
            			break;
            		}
                	// Subtypes not listed above close all UI and run the code as a menu button on
                	// this menu.
                	default: { // 其他
                	    UIHandler.closeAllUI();
                		UIAction.doMenuButton(thisUI, ((Integer)object).intValue());
                		break;
                	}
                }
                // Reached after every handled case except the quick menu and guard failures, so
                // the choice menu closes once its action has run.
                thisUI.close();
            }
        }
    }
	
	/**
	 * Only layers of type 1, the choice menus, are processed; other layer types are ignored.
	 */
	public void processLayerAction(UIHandler thisUI, int actionType) {
		switch (thisUI.type) {
        	case 1: {
        		processChoiceMenuLayer(thisUI, actionType);
        		break;
        	}
        	default: {
        		break;
        	}
        }
	}
	/**
	 * Closing a layer needs no cleanup beyond the UI's own close.
	 */
	public void processLayerClose(UIHandler thisUI) {
		thisUI.close();
	}
	
	
	/**
     * 进入列表玩家菜单选项
     * @param parentUI
     * @param listPlayer
     */
	public static void gotoPlayerListMenu(UIHandler parentUI, ListPlayer listPlayer) {
        // Entries in order: return to main screen (24000), delete or restore (1303) when a player
        // is given, and return (99).
        final Vector menuList = new Vector();
        final Vector eventList = new Vector();
        Tool.addChoiceMenu(menuList, "\u8fd4\u56de\u4e3b\u754c\u9762", eventList, 24000);	 		// 返回主界面
        if(listPlayer != null) {
	        String menu = "\u5220\u9664\u89d2\u8272";
	        // Status bit 4 only changes the label to restore. Both labels send 1303, so
	        // doPlayerListDelete decides what happens.
	        if(listPlayer.isStatusBit(4)) {
	         	menu = "\u6062\u590d\u89d2\u8272";
	        }
	        Tool.addChoiceMenu(menuList, menu, eventList, 1303);	// 删除角色  恢复角色
        }
        Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);					// 返回
        final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
        // The width is the widest label plus 40. Subtype 1 routes the choice to the character-list
        // case.
        final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, Utilities.getMenuWidth(menuStr) + 40, KeyUIAction.getUIActionInstance(), (byte) 1, parentUI);
        // The player is stored on the menu's UIObject, where subtype case 1 reads it back through
        // getListPlayer.
        UIObject.getUIObj(choiceUI).setListPlayer(listPlayer);
    }
	 /**
     * 进入创建玩家菜单选项
     * @param parentUI
     * @param listPlayer
     */
    public static void gotoCreatePlayerMenu(UIHandler parentUI, ListPlayer listPlayer) {
        final Vector menuList = new Vector();
        final Vector eventList = new Vector();
        Tool.addChoiceMenu(menuList, "\u521b\u5efa\u89d2\u8272", eventList, 1005); 			// 创建角色
        Tool.addChoiceMenu(menuList, "\u968f\u673a\u53d6\u540d", eventList, 1007); 			// 随机取名
        Tool.addChoiceMenu(menuList, "\u8f93\u5165\u540d\u5b57", eventList, 1008); 				// 输入名字
        Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);					// 返回
        final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
        // Subtype 2 routes to the creation case, which acts only when the UIObject is present, so
        // the player is stored right after.
        final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, Utilities.getMenuWidth(menuStr) + 40, getUIActionInstance(), (byte) 2, parentUI);
        UIObject.getUIObj(choiceUI).setListPlayer(listPlayer);
    }
    /**
     * 邮件
     * @param parentUI
     * @param mail
     */
    public static void gotoMailReceMenu(UIHandler parentUI, Mail mail) {
        // Without a mail no menu opens.
        if (mail == null) {
            return;
        }
        /* 显示的选项 */
        final GWindow gWindow = parentUI.getGWindowByEventType(4701);
    	if(gWindow != null) {
	    	final Vector menuList = new Vector();
	    	final Vector eventList = new Vector();
	    	Item item = null;
	    	// When the focused widget carries an object, it is treated as the attached Item and a
	    	// view entry (4715) is put first.
	    	if(gWindow.focusWidget.getObj() != null) {
		        Tool.addChoiceMenu(menuList, "\u67e5\u770b", eventList, 4715); // 查看
		        item = (Item)(gWindow.focusWidget.getObj());
	        }
	        // Mail.getMailOperateMenu appends the entries that depend on the mail, between the
	        // view entry and Return.
	        Mail.getMailOperateMenu(mail, menuList, eventList);
	        // Return carries -1 here rather than 99, so it reaches Mail.doMenuButton like any
	        // other code.
	        Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, -1);
	        String menu[] = Tool.getStringArrayByVector(menuList);
	        int menuWidth = Utilities.getMenuWidth(menu) + 40;
	        // Subtype 4 routes to the mail case, which reads back the mail and item stored just
	        // below.
	        final UIHandler choiceUI = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, menuWidth, getUIActionInstance(), (byte) 4, parentUI);
	        final UIObject obj = new UIObject(choiceUI);
	        obj.setMail(mail);
	        obj.setItem(item);
    	}
    }
    /**
     * 进入接受任务菜单选项
     * @param parentUI
     * @param mission
     */
	public static void gotoMissionAcceptListMenu(UIHandler parentUI, Mission mission) { 
		// A null mission opens nothing.
		if(mission != null) {
	        final Vector menuList = new Vector();
	        final Vector eventList = new Vector();
        	Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);				 				// 返回
        	// Return (99) comes first and tracking (3113) second; only 3113 acts in subtype case
        	// 6.
        	Tool.addChoiceMenu(menuList, "\u4efb\u52a1\u8ddf\u8e2a", eventList, 3113); 				// 任务跟踪
	        final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
	        final int menuWidth = Utilities.getMenuWidth(menuStr) + 40;
	        final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, menuWidth, getUIActionInstance(), (byte) 6, parentUI);
	        // The mission stored here is what case 6 passes on for tracking.
	        UIObject.getUIObj(choiceUI).setMission(mission);
		}
    }
	/**
	 * 管理任务
	 * @param parentUI
	 */
	public static void gotoTaskListMenu(UIHandler parentUI) {
		// The task list window has event type 3105; its focused widget decides what happens.
		GWindow gWindow = parentUI.getGWindowByEventType(3105);
		if(gWindow != null) {
			GWidget gWidget = gWindow.focusWidget;
			if(gWidget != null) {
				switch(gWidget.getEventType()) {
					// Codes 3106 and 3107 open no menu; the parent is notified with action 0
					// instead.
					case 3106: 
					case 3107:	 
						parentUI.notifyLayerAction(0);
						break;
					case 3108:
						final Vector menuList = new Vector();
				        final Vector eventList = new Vector();
				        // The extra entries depend on the parent's subtype. Subtype 3 adds track,
				        // activity rewards and query all; 4 adds activity list and query all; 5
				        // adds activity list and activity rewards. Any other subtype adds none.
				        switch(parentUI.getSubType()) {
				        	case 3:
		        				Tool.addChoiceMenu(menuList, "\u8ddf\u8e2a", 		eventList, 	3309); 					// 跟踪
		        				Tool.addChoiceMenu(menuList, "\u6d3b\u52a8\u5956\u52b1", 		eventList, 	3303); 	// 活动奖励
		        				Tool.addChoiceMenu(menuList, "\u67e5\u8be2\u6240\u6709\u5956\u52b1", 		eventList, 	3314); // 查询所有奖励
				        		break;
				        	case 4:
				        		Tool.addChoiceMenu(menuList, "\u6d3b\u52a8\u5217\u8868", eventList, 3313); 								// 活动列表
				        		Tool.addChoiceMenu(menuList, "\u67e5\u8be2\u6240\u6709\u5956\u52b1", 		eventList, 	3314); // 查询所有奖励
				        		break;
				        	case 5:
				        		Tool.addChoiceMenu(menuList, "\u6d3b\u52a8\u5217\u8868", eventList, 3313); 						// 活动列表
				        		Tool.addChoiceMenu(menuList, "\u6d3b\u52a8\u5956\u52b1", 		eventList, 	3303); 	// 活动奖励
				        		break;
				        		default:
				        			break;
				        }
				        // Claim reward (3304) and Return (99) close every variant of this menu.
				        Tool.addChoiceMenu(menuList, "\u9886\u5956", eventList, 3304);
				        Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);
				        final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
				        final int menuWidth = Utilities.getMenuWidth(menuStr) + 40;
				        // Subtype 7 sends every choice, Return included, to
				        // doPlayerMissionListEvent.
				        final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, menuWidth, getUIActionInstance(), (byte) 7, parentUI);
				        choiceUI.setParent(parentUI);
						break;
				}
			}
		}
	}
	/**
	 * 设置
	 * @param parentUI
	 * @param setting
	 * @param settingID
	 */
	public static void gotoSettingMenu(UIHandler parentUI, int setting, int settingID) {
		// The settings tables come from UIHandler; the id must index both, or no menu opens.
		int SETTING_MENU[][] = UIHandler.SETTING_MENU;
		String SETTING_EXPLAIN[] = UIHandler.SETTING_EXPLAIN;
		if(settingID < 0 || settingID >= SETTING_MENU.length || settingID < 0 || settingID >= SETTING_EXPLAIN.length) {
			return;
		}
		final Vector menuList = new Vector();
		final Vector eventList = new Vector();
		// Each index listed for this setting id gives one entry, labeled with its text, a dash and
		// its second text, and carries the index as its event.
		for(int i = 0; i < SETTING_MENU[settingID].length; i++) {
			int index  = SETTING_MENU[settingID][i];
			String text = UIHandler.getSettingText(index, 0);
			// In multiple mode only the first index is used, because of the break below. It gets
			// two entries, on and off.
			if(!UIHandler.isMultiple(settingID)) {
				menuList.addElement(text + "-" + UIHandler.getSettingText(index, 1));
				eventList.addElement(new Integer(index));
			} else {
				// If the bit is already on, the on entry carries -1 and the off entry carries the
				// index; if it is off, the roles swap. The entry matching the current state then
				// does nothing in case 5.
				boolean ret = UIHandler.getSettingIndex(setting, index);
				menuList.addElement(text + "-" + "\u5f00");
				eventList.addElement(new Integer(ret == true ? -1 : index));
				menuList.addElement(text + "-" + "\u5173");
				eventList.addElement(new Integer(ret == true ? index : -1));
				break;
			}
		}
		// Return carries -1, which case 5 skips because it applies only positive codes.
		menuList.addElement("\u8fd4\u56de");
		eventList.addElement(new Integer(-1));
		final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
		final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, Utilities.getMenuWidth(menuStr) + 40, getUIActionInstance(), (byte) 5, parentUI);
		// The current bits are kept in intValue1 so that case 5 can pass them to setSettingIndex.
		UIObject.getUIObj(choiceUI).intValue1 = setting;
	}
	/**
	 * 打开攻城的小菜单
	 */
	public static void gotoAttackCityMenu(UIHandler parentUI) {
		 // Subtype 8 sends each choice to doAttackCityEvent; this menu stores no extra context.
		 final Vector menuList = new Vector();
	     final Vector eventList = new Vector();
	     Tool.addChoiceMenu(menuList, "\u4eba\u7269\u52a0\u8840", eventList, 20013);
	     Tool.addChoiceMenu(menuList, "\u5f92\u5f1f\u52a0\u8840", eventList, 20015);
	     Tool.addChoiceMenu(menuList, "\u5f81\u5175", eventList, 5308);
	     Tool.addChoiceMenu(menuList, "\u804a\u5929", eventList, 21013);	
	     Tool.addChoiceMenu(menuList, "\u4eba\u7269", eventList, 20012);
	     // The pet entry (20014) is shown only while the player has a pet.
	     if(GameWorld.getPlayerPet() != null) {
	    	 Tool.addChoiceMenu(menuList, "\u5f92\u5f1f", eventList, 20014);
	     }
	     Tool.addChoiceMenu(menuList, "\u80cc\u5305", eventList, 21006);
	     Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);
	     final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
	     UIHandler.createChoiceMenu(menuStr, eventList, Utilities.getMenuWidth(menuStr) + 40, getUIActionInstance(), (byte) 8, parentUI);
	}
	/**
	 * 战场的功能菜单
	 */
	public static void gotoBattleMenu(BattlePanel battlePanel, UIHandler parentUI) {
		final Vector menuList = new Vector();
	    final Vector eventList = new Vector();
	    // The first entry depends on the battle state: exit viewing (1703) when watching a battle.
	    // Otherwise, when isPlayPassTwo holds, it is mission complete (1702) or leave (1701),
	    // depending on isMissionOK. In any other state there is no first entry.
	    if (battlePanel.isViewBattle()) {
			Tool.addChoiceMenu(menuList, "\u9000\u51fa\u89c2\u6218", eventList, 1703);
		} else if (battlePanel.isPlayPassTwo()) {
			if(battlePanel.isMissionOK())
				Tool.addChoiceMenu(menuList, "\u4efb\u52a1\u5b8c\u6210", eventList, 1702);
			else
				Tool.addChoiceMenu(menuList, "\u8131\u79bb", eventList, 1701);
		}
	    Tool.addChoiceMenu(menuList, "\u5feb\u901f\u804a\u5929", eventList, 21001);
	    Tool.addChoiceMenu(menuList, "\u67e5\u770b\u804a\u5929", eventList, 21013);
	    Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList, 99);
	    final String menuStr[] 	= Tool.getStringArrayByVector(menuList);
	    // Subtype 9 routes to the battle case, which requires the panel stored below.
	    final UIHandler choiceUI = UIHandler.createChoiceMenu(menuStr, eventList, Utilities.getMenuWidth(menuStr) + 40, getUIActionInstance(), (byte) 9, parentUI);
		final UIObject obj = UIObject.getUIObj(choiceUI);

		// Case 9 checks that this object is a BattlePanel and calls its doMenuAction with the
		// chosen code.
		obj.object = battlePanel;

	}
}

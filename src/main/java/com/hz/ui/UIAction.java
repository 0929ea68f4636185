/*
 * Routes every UI event of the game to its work. processLayerAction switches on the UI type and
 * hands the action code (a tap, the back key, or a numeric notification another handler sent with
 * notifyLayerAction) to one handler per screen; types it does not list go to processOtherLayer,
 * which falls back to the shared paging and back handling in processListLayer when a screen
 * handler returns false. Menu rows and buttons carry integer events that converge on doMenuButton,
 * which opens screens, sends server requests, or passes event ranges to doWarMenuButton and
 * doModelMenuButton. State lives in each UI's UIObject, the focused rows of its GWindows, and
 * statics on GameWorld and GameCanvas. Child menus report back by closing and then acting on, or
 * notifying, their parent UI.
 */
package com.hz.ui;

import com.belteria.common.UCGameManager;
import com.hz.actor.ListPlayer;
import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.Arena;
import com.hz.core.AttackCity;
import com.hz.core.Achieve;
import com.hz.core.Bless;
import com.hz.core.Boss;
import com.hz.core.City;
import com.hz.core.Country;
import com.hz.core.CountryBuild;
import com.hz.core.CountryMission;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.EscortPoint;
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
import com.hz.core.PlayerCard;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.WarCommand;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.MsgProcessLayer;
import com.hz.main.ServerInfo;
import com.hz.main.WorldMap;
import com.hz.net.Message;
import com.hz.string.PowerString;

import java.util.Vector;

/**
 * The default listener of every UI (UIHandler.setDefaultListener) and the entry points that the
 * screens, the menus and the game code call. processLayerAction switches on the UI type, which is
 * the number of the .ui file, and for choice menus (1) and message menus (3) on the sub type the
 * creator gave. Action 0 is a tap or OK on the widget getActionGWidget() returns, action 1 the
 * back key of the types that handleSpecificUIKey lists; other types get back as processLayerClose.
 */
public class UIAction implements UIListener {

	/**
	 * The single shared listener; it has no other fields, so per-screen state lives in each UI's
	 * UIObject.
	 */
	private static UIAction instance;

	/**
	 * Private, so getUIActionInstance is the only way to obtain the listener.
	 */
	private UIAction() { }

	/**
	 * The instance is created on the first call; every UI shares it.
	 */
	public static UIAction getUIActionInstance() {
		if (instance == null) {
			instance = new UIAction();
		}
		return instance;
	}

	/**
	 * 界面事件分发
	 */
	public void processLayerAction(UIHandler ui, int actionType) {
		// Only the generic dialogs, the login screens, the world panel and two screens with public
		// handlers get their own case; every other type is handled in processOtherLayer.
		switch (ui.getType()) {
		case 1:
			processChoiceMenuLayer(ui, actionType);
			break;
		case 2:
			processTipInfoLayer(ui, actionType);
			break;
		case 3:
			processMessageMenuLayer(ui, actionType);
			break;
		case 4:
			processConfirmLayer(ui, actionType);
			break;
		case 5:
			processTitleChoiceLayer(ui, actionType);
			break;
		case 6:
			processMenuMessageLayer(ui, actionType);
			break;
		case 10:
			processCreatePlayerLayer(ui, actionType);
			break;
		case 12:
			processServerListLayer(ui, actionType);
			break;
		case 13:
			processPlayerListLayer(ui, actionType);
			break;
		case 14:
			processFirstLoginLayer(ui, actionType);
			break;
		case 15:
			processWorldLayer(ui, actionType);
			break;
		case 16:
			processNineGridLayer(ui, actionType);
			break;
		case 31:
			// A null form means the ordinary mission list; the chat form passes itself when it
			// uses the list to pick a mission to insert.
			processPlayerMissionListLayer(ui, actionType, null);
			break;
		case 48:
			// The same applies to the bag picker: a null form means the item goes back to the
			// parent UI instead of into a chat message.
			processBagOperateLayer(ui, actionType, null);
			break;
		case 59:
			processTouristLayer(ui, actionType);
			break;
		case 99:
			processLoginLayer(ui, actionType);
			break;
		default:
			processOtherLayer(ui, actionType);
			break;
		}
	}

	/**
	 * Back on a type that handleSpecificUIKey does not turn into action 1, or a tap outside.
	 */
	public void processLayerClose(UIHandler ui) {
		switch (ui.getType()) {
		case 10:
			// 没有角色时创建界面是角色列表的唯一出口, 按键模式下给出菜单
			if (UIHandler.isKey) {
				// In key mode the creation screen opens a menu for the role being built, which
				// comes from the frame container, instead of closing.
				KeyUIAction.gotoCreatePlayerMenu(ui, getCreateListPlayer(ui));
			} else {
				ui.close();
			}
			break;
		// The world panel stays up; back does nothing here.
		case 15:
			// 世界面板不关闭
			break;
		default:
			ui.close();
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 通用界面: 选择菜单, 提示, 信息菜单, 确认
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the object of the focused row of window 102, or null; rows are indexed like the
	 * Vector that the creator set on the window.
	 */
	private static Object getChoiceMenuObject(UIHandler ui, int windowEvent) {
		// windowEvent is 102 for choice menus and 302 for message menus.
		GWindow gWindow = ui.getGWindowByEventType(windowEvent);
		// With no focused row the result is null, and callers then treat the tap as a cancel.
		if (gWindow == null || gWindow.focusWidget == null) {
			return null;
		}
		// The window's object may be a Vector or an Object[] indexed by focusIndex, or a single
		// object that is returned whatever row has focus. For a three-element Vector, focusIndex 2
		// gives the last element and focusIndex 3 gives null.
		Object obj = gWindow.getObj();
		if (obj instanceof Vector) {
			Vector objList = (Vector) obj;
			if (!Tool.isArrayIndexOutOfBounds(gWindow.focusIndex, objList)) {
				return objList.elementAt(gWindow.focusIndex);
			}
			return null;
		}
		if (obj instanceof Object[]) {
			Object[] objArray = (Object[]) obj;
			if (gWindow.focusIndex >= 0 && gWindow.focusIndex < objArray.length) {
				return objArray[gWindow.focusIndex];
			}
			return null;
		}
		return obj;
	}

	/**
	 * The UI's object, made when it has none yet (UIObject.getUIObj always makes a new one).
	 */
	private static UIObject getUIObject(UIHandler ui) {
		// Reuses the UI's existing object so values stored in it earlier, such as intValue1, are
		// read back.
		UIObject uiObj = ui.getUIObject();
		return uiObj != null ? uiObj : UIObject.getUIObj(ui);
	}

	private static int getIntObject(Object obj) {
		// Non-Integer objects map to -1, which most callers treat like a cancel row.
		return (obj instanceof Integer) ? ((Integer) obj).intValue() : -1;
	}

	/**
	 * 选择菜单: 每一行的事件在窗口对象的同一位置
	 */
	private void processChoiceMenuLayer(UIHandler ui, int actionType) {
		// Actions 0 and 3 run the focused row; 1 and 2 close the menu; all other codes leave it
		// open.
		if (actionType != 0 && actionType != 3) {
			if (actionType == 1 || actionType == 2) {
				ui.close();
			}
			return;
		}
		processMenuRow(ui, 102);
	}

	/**
	 * 关闭菜单后执行所选行: 行的对象是菜单事件, 或交给processChoiceMenuObject; 返回行的事件是-1或99
	 */
	private void processMenuRow(UIHandler ui, int windowEvent) {
		// The row's object and the parent are taken before the menu closes; every row, including
		// the cancel rows, closes the menu before its work runs.
		Object object = getChoiceMenuObject(ui, windowEvent);
		UIHandler parentUI = ui.getParent();
		int event = getIntObject(object);
		ui.close();
		// A missing row, or an Integer row of -1 or 99, only closes the menu. Non-Integer objects
		// go to processChoiceMenuObject further down.
		if (object == null || object instanceof Integer && (event == -1 || event == 99)) {
			return;
		}
		if (object instanceof Integer) {
			// Only some sub types have a target; the rest get null here and use the parent's UI
			// object instead.
			Object target = getMenuTarget(ui, parentUI);
			// Sub types 28 and 29 are shared by choice menus (type 1) and message menus (type 3,
			// which reach this method with window 302), so the case below tells them apart by
			// type.
			switch (ui.getSubType()) {
			case 74:
				// 职位任免: 行的事件是官阶, 人物在菜单的对象里
				Country.doCountryAdjustJob(parentUI, getUIObject(ui).getModel(), event);
				break;
			case 58:
				// 押镖路上的事件: 行的事件是所选的做法
				Escort.doEscortEventMsg(event);
				break;
			case 28:
			case 29: {
				// A message menu with sub type 29 is the marriage prompt; with 28 it is the result
				// of combining items, whose rows are doMenuButton events.
				if (ui.getSubType() == 29 && ui.getType() == 3) {
					// 申请结婚 (信息菜单)
					GameWorld.doPartnerAdd();
					break;
				}
				if (ui.getType() == 3) {
					// 合成的结果 (信息菜单): 继续合成, 替换属性
					doMenuButton(parentUI, event, target);
					break;
				}
				// 军队的建筑筛选(-2 全部), 士兵的官阶筛选
				UIObject parentObj = getUIObject(parentUI);
				if (ui.getSubType() == 28) {
					parentObj.intValue1 = event;
					parentObj.getPageData();
				} else if (parentObj.getCountry() != null) {
					// Sub type 29 sets the soldier rank filter, narrowed to a byte, and reloads a
					// page of soldiers.
					parentObj.getCountry().soldierRank = (byte) event;
					doLoadSoldierList(parentUI, parentObj.getCountry());
				}
				break;
			}
			case 23:
				doUnionMenuButton(parentUI, event, (Country) target);
				break;
			case 56:
				// 交易所的查找条件: 行号是所选的一项, 菜单对象里是哪个条件
				doGoodsFind(parentUI, getUIObject(ui).intValue1, event);
				break;
			case 24:
			case 31:
				// 国家的ID, 或申请援军(-10)
				if (event > 0) {
					Country.doViewWarCountryInfo(event);
				} else if (event == -10 && target instanceof Country) {
					Country.doUnionApplyHelp(new Country(((Country) target).countryID2));
				}
				break;
			case 77:
				// Sub type 77 picks a skill target; the row's event is the target value.
				doSkillTarget(ui, parentUI, event);
				break;
			default:
				// Every other Integer row is a menu command applied to the target, which may be
				// null.
				doMenuButton(parentUI, event, target);
				break;
			}
		} else {
			// Rows holding objects (items, countries, battle ids, models) are handled by sub type.
			processChoiceMenuObject(ui, parentUI, object);
		}
	}

	/**
	 * 菜单所操作的对象: 国战和势力的菜单操作父界面列表选中的一行, 宣战和应战的菜单操作它自己的国家
	 */
	private static Object getMenuTarget(UIHandler ui, UIHandler parentUI) {
		// Sub type 20 builds a Country from the menu's intValue1; 21, 23, 24 and 27 use the
		// focused row of a list in the parent screen; 33 uses the menu's own country. The menu is
		// already closed here, but its UI object is still read.
		switch (ui.getSubType()) {
		case 20:
			return new Country(getUIObject(ui).intValue1);
		case 21:
			return getFocusObject(parentUI, 13901);
		case 23:
			return getFocusObject(parentUI, 14202);
		case 24:
			return getFocusObject(parentUI, 14205);
		case 27:
			return getFocusObject(parentUI, 13104);
		case 33:
			return getUIObject(ui).getCountry();
		default:
			return null;
		}
	}

	/** The object of the focused row of this window of the UI, or null. */
	private static Object getFocusObject(UIHandler ui, int windowEvent) {
		// Unlike getChoiceMenuObject, this returns the focused widget's own object and ignores any
		// list stored on the window.
		GWindow window = ui != null ? ui.getGWindowByEventType(windowEvent) : null;
		return window != null && window.focusWidget != null ? window.focusWidget.getObj() : null;
	}

	/**
	 * 武功目标(77): 行的对象是目标, 改好后刷新武功页
	 */
	private static void doSkillTarget(UIHandler ui, UIHandler parentUI, int target) {
		UIObject uiObj = getUIObject(ui);
		// On success the parent gets notification 61, which processOtherLayer turns into a refresh
		// of the skill page for type 36.
		if (Skill.doSkillTargetModify(uiObj.getPlayer(), uiObj.getSkill(), target) && parentUI != null) {
			parentUI.notifyLayerAction(61);
		}
	}

	/**
	 * 提示框: 翻页, 最后一页后关闭
	 */
	private void processTipInfoLayer(UIHandler ui, int actionType) {
		switch (actionType) {
		case 0:
		case 3:
			// A tap on widget 205 pages back, exactly like action 2; any other widget, and action
			// 3, pages forward with true as the last argument.
			if (ui.getActionGWidget() != null && ui.getActionGWidget().getEventType() == 205) {
				UIHandler.updateDataToTipInfoUI(ui, -1, false);
			} else {
				UIHandler.updateDataToTipInfoUI(ui, 1, true);
			}
			break;
		case 2:
			UIHandler.updateDataToTipInfoUI(ui, -1, false);
			break;
		case 1:
			// The alert is closed first; closeTipInfo still reads its sub type afterwards.
			ui.close();
			closeTipInfo(ui);
			break;
		default:
			break;
		}
	}

	/**
	 * What closing an alert leads to, by its sub type: 5 is a fatal error that goes back to the
	 * login screen; 101 and 102 are the refused tourist renames, which are offered again.
	 */
	private static void closeTipInfo(UIHandler ui) {
		switch (ui.getSubType()) {
		case 5:
			// A fatal alert shown while already on the main menu does not disconnect or change
			// stage a second time.
			if (GameCanvas.gStage != GameCanvas.STAGE_MAIN_MENU) {
				MsgHandler.closeConnect();
				// The connection is closed before the stage changes, so the login screen starts
				// without a live server link.
				GameWorld.changeStage(GameCanvas.STAGE_MAIN_MENU);
			}
			break;
		case 101:
			GameWorld.doModifyActorName();
			break;
		case 102:
			GameWorld.doModifyPlayerName();
			break;
		default:
			break;
		}
	}

	/**
	 * 信息菜单: 文字加一列按钮
	 */
	private void processMessageMenuLayer(UIHandler ui, int actionType) {
		// Only action 0 runs a row and action 1 closes; unlike choice menus, codes 2 and 3 are
		// ignored.
		if (actionType != 0) {
			if (actionType == 1) {
				ui.close();
			}
			return;
		}
		// These three sub types handle their rows themselves and decide whether the window stays
		// open; all other message menus share processMenuRow with window 302.
		if (ui.getSubType() == 54) {
			processIdentifyRow(ui);
			return;
		}
		if (ui.getSubType() == 50) {
			doSkillLearnRow(ui);
			return;
		}
		if (ui.getSubType() == 55) {
			doChatItemRow(ui);
			return;
		}
		processMenuRow(ui, 302);
	}

	/**
	 * 聊天里的物品(55): 选中的物品显示在窗口里, 宠物另看详细; 界面对象里是发言人. 其余的行关闭窗口
	 */
	private static void doChatItemRow(UIHandler ui) {
		// An Item row replaces the text with the item's name and description and leaves the window
		// open; any other row, such as back, closes it.
		Object object = getChoiceMenuObject(ui, 302);
		if (!(object instanceof Item)) {
			ui.close();
			return;
		}
		Item item = (Item) object;
		UIHandler.updateAreaMessageTextAreaInfo(ui, item.getNameInfo() + "\n" + item.getDesc(null), true);
		// The speaker's id kept in intValue1 goes along with the item for the pet details.
		ChatMsg.doPetSee(item, getUIObject(ui).intValue1);
	}

	/**
	 * 鉴定结果(54): 返回, 继续鉴定, 替换属性; 窗口对象是鉴定的物品, 界面对象是鉴定出的属性
	 */
	private static void processIdentifyRow(UIHandler ui) {
		GWindow window = ui.getGWindowByEventType(302);
		UIObject uiObj = ui.getUIObject();
		Item item = window != null && window.getObj() instanceof Item ? (Item) window.getObj() : null;
		// Without a focused row the row counts as 0, so a tap with nothing focused acts like back.
		int row = window != null && window.focusWidget != null ? window.focusIndex : 0;
		if (row == 0 || item == null || uiObj == null) {
			ui.close();
		} else if (row == 1) {
			GameWorld.doItemIdentify_1(ui.getParent(), uiObj.getPlayer(), item, ui);
		} else {
			// Row 1 identifies again; any row from 2 on replaces the properties with the
			// identified ones from the UI object, whose intValue1 is passed as a byte.
			GameWorld.doItemIdentify_2(ui.getParent(), uiObj.getPlayer(), item, uiObj.getItem(), (byte) uiObj.intValue1, ui);
		}
	}

	/**
	 * 学习武功(50): 学一级后窗口留着, 显示学会的和下一级; 其余的行关闭窗口
	 */
	private static void doSkillLearnRow(UIHandler ui) {
		UIObject uiObj = getUIObject(ui);
		// Only row 25051 (learn) keeps the window; when learning succeeds, 25054 shows the learned
		// level and the next one in the same window.
		if (getIntObject(getChoiceMenuObject(ui, 302)) != 25051) {
			ui.close();
		} else if (Skill.doMenuButton(ui, uiObj.getPlayer(), uiObj.getSkill(), 25051)) {
			Skill.doMenuButton(ui, uiObj.getPlayer(), uiObj.getSkill(), 25054);
		}
	}

	/**
	 * 确认框: 左键为1, 其他为2
	 */
	private void processConfirmLayer(UIHandler ui, int actionType) {
		// The answer is stored in intValue1: 1 for the left button (402), 2 for the right button
		// (403) or back. Taps on other widgets leave the box open and the value unchanged.
		UIObject obj = getUIObject(ui);
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			int event = gw.getEventType();
			if (event == 402) {
				obj.intValue1 = 1;
			} else if (event == 403) {
				obj.intValue1 = 2;
			} else {
				return;
			}
			ui.close();
			break;
		}
		case 1:
			obj.intValue1 = 2;
			ui.close();
			break;
		default:
			break;
		}
	}

	/**
	 * 人物名片菜单: 窗口对象是事件列表, 模型在界面对象里
	 */
	private void processTitleChoiceLayer(UIHandler ui, int actionType) {
		if (actionType != 0) {
			if (actionType == 1) {
				ui.close();
			}
			return;
		}
		// Works like processMenuRow but only Integer rows count: non-Integer objects give -1 and,
		// like 99, only close the menu.
		Object object = getChoiceMenuObject(ui, 102);
		int event = getIntObject(object);
		ui.close();
		if (event < 0 || event == 99) {
			return;
		}
		UIObject uiObj = ui.getUIObject();
		Model model = uiObj != null ? uiObj.getModel() : null;
		// The person from the card menu's own object is passed as obj, so model operations act on
		// it rather than on the parent's model.
		doMenuButton(ui.getParent(), event, model);
	}

	/**
	 * 菜单信息: 按钮的事件就是要做的事
	 */
	private void processMenuMessageLayer(UIHandler ui, int actionType) {
		if (actionType != 0) {
			if (actionType == 1) {
				ui.close();
			}
			return;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return;
		}
		int event = gw.getEventType();
		// Widgets 601 and 602 do nothing and leave the menu open; every other tap closes it first.
		if (event == 601 || event == 602) {
			return;
		}
		ui.close();
		if (event < 0 || event == 99) {
			return;
		}
		// The menu's own UI object is passed as obj; doBattleWaitButton relies on that, because it
		// casts obj to UIObject for events 25241 to 25244.
		doMenuButton(ui.getParent(), event, ui.getUIObject());
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 登陆, 选区, 角色
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 登陆界面(99)
	 */
	private void processLoginLayer(UIHandler ui, int actionType) {
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			switch (gw.getEventType()) {
			case 1101:
			case 1103: {
				// 输入账号密码, 确定后回到这里(31)
				GameForm form = GameForm.createLoginForm(GameWorld.tempUsername, GameWorld.tempPassword);
				form.setUI(ui);
				break;
			}
			case 1102:
				// Toggles saving the account and redraws the login screen to show the new state.
				GameWorld.isSave = !GameWorld.isSave;
				UIHandler.updateDataToLoginUI(ui);
				break;
			case 1104:
				// 没有账号时先选择注册或者登陆
				if (Tool.isNullText(GameWorld.tempUsername)) {
					UIHandler.createFirstLoginUI();
				} else if (ServerInfo.getLastLoginName() != null && !Tool.isNullText(ServerInfo.getLastLoginName())) {
					GameWorld.doLoginServer((byte) 2);
				} else {
					GameWorld.doLoginServer((byte) 0);
				}
				break;
			case 1105:
			case 1106:
				if (Tool.isNullText(GameWorld.tempUsername)) {
					UIHandler.createFirstLoginUI();
				} else {
					GameWorld.doLoginServer((byte) 0);
				}
				break;
			case 1107:
				GameWorld.doPlayerManage();	// 账号管理
				break;
			case 1109:
				UIHandler.alertMessage("\u6e38\u620f\u5e2e\u52a9", GameText.STR_GAME_HELP);	// 游戏帮助
				break;
			case 1110:
				GameWorld.doVesionCheck();
				break;
			case 1403:
				UIHandler.createTouristUI();
				break;
			default:
				// Any other button is a menu command with the login UI as parent.
				doMenuButton(ui, gw.getEventType());
				break;
			}
			break;
		}
		case 1:
			// Back on the login screen quits the game.
			GameWorld.doQuitGame();
			break;
		case 31:
			// 账号密码已写入tempUsername和tempPassword
			UIHandler.updateDataToLoginUI(ui);
			break;
		default:
			break;
		}
	}

	/**
	 * 首次登陆(14): 注册, 登陆, 游客
	 */
	private void processFirstLoginLayer(UIHandler ui, int actionType) {
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			int event = gw.getEventType();
			// 1404 is the list window itself; its focused row's event decides what the tap means.
			if (event == 1404) {
				GWindow window = ui.getGWindowByEventType(1404);
				if (window == null || window.focusWidget == null) {
					return;
				}
				event = window.focusWidget.getEventType();
			}
			switch (event) {
			case 1401:
			case 1402: {
				// 注册和登陆都要账号和密码, 表单确定后回到这里(31)
				getUIObject(ui).intValue1 = (event == 1401) ? 1 : 0;
				GameForm form = GameForm.createLoginForm(GameWorld.tempUsername, GameWorld.tempPassword);
				form.setUI(ui);
				break;
			}
			case 1403:
				UIHandler.createTouristUI();
				break;
			default:
				break;
			}
			break;
		}
		case 1:
			ui.close();
			break;
		case 31: {
			// 注册的账号注册后登陆, 成功后进入选区; 不成功时留在这里
			byte action = (byte) (getUIObject(ui).intValue1 == 1 ? 1 : 0);
			// The login screen (type 99) is refreshed with the account just entered before the
			// login starts.
			UIHandler.updateDataToLoginUI(UIHandler.getUIByType(99));
			GameWorld.doLoginServer(action);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 游客(59): 选一个样子直接进入游戏
	 */
	private void processTouristLayer(UIHandler ui, int actionType) {
		if (actionType == 1) {
			ui.close();
			return;
		}
		if (actionType != 0) {
			return;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return;
		}
		// The looks are rows of window 5901; without that window taps are ignored.
		GWindow listWindow = ui.getGWindowByEventType(5901);
		if (listWindow == null) {
			return;
		}
		ListPlayer listPlayer = null;
		if (listWindow.focusWidget != null && listWindow.focusWidget.getObj() instanceof ListPlayer) {
			listPlayer = (ListPlayer) listWindow.focusWidget.getObj();
		}
		// 键盘确定或者点击进入按钮, 点击样子只选中
		if (gw.getEventType() == 5905 || (UIHandler.isKey && listPlayer != null)) {
			if (listPlayer != null) {
				// The screen is closed before the tourist login, using the focused look's sex, job
				// and model.
				ui.close();
				GameWorld.doTourist(listPlayer.getSex(), listPlayer.getJob(), listPlayer.getModel());
			}
		}
	}

	/**
	 * 选择服务器(12): 点区展开它的线, 点线进入
	 */
	private void processServerListLayer(UIHandler ui, int actionType) {
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			ServerInfo server = null;
			switch (gw.getEventType()) {
			case 1201:
				// Button 1201 enters the last server used.
				server = ServerInfo.getLastServerInfo();
				break;
			default: {
				GWidget row = gw;
				// Event 1210 (a confirm in key mode) takes the list's focused row instead of the
				// tapped widget.
				if (gw.getEventType() == 1210) {
					GWindow listWindow = ui.getGWindowByEventType(1202);
					row = listWindow != null ? listWindow.focusWidget : null;
				}
				// Climbs from the tapped widget to the nearest ancestor holding a ServerInfo, so a
				// tap on a label inside a row still finds that row's server.
				while (row != null && !(row.getObj() instanceof ServerInfo)) {
					row = row.getParent();
				}
				if (row != null) {
					server = (ServerInfo) row.getObj();
				}
				break;
			}
			}
			if (server == null) {
				return;
			}
			Vector areaList = ServerInfo.gameAreaList;
			// An entry of gameAreaList is an area: a single-line area enters its first line
			// directly; others are stored on list window 1202, which is redrawn to show their
			// lines. Anything else is treated as a line and entered.
			if (areaList != null && areaList.contains(server)) {
				// 单线的区直接进入它的线
				if (server.isSingleLineArea()) {
					Vector lineList = server.getLineList();
					if (lineList != null && lineList.size() > 0) {
						doPlayerListMsg(ui, (ServerInfo) lineList.elementAt(0), true);
					}
				} else {
					GWindow listWindow = ui.getGWindowByEventType(1202);
					if (listWindow != null) {
						listWindow.setObj(server);
						UIHandler.updateDataToServerListUI(ui, false);
					}
				}
			} else {
				doPlayerListMsg(ui, server, true);
			}
			break;
		}
		case 1:
			// Back drops the connection and returns to the main menu.
			MsgHandler.closeConnect();
			GameWorld.changeStage(GameCanvas.STAGE_MAIN_MENU);
			break;
		case 35: {
			// 优待码通过后再进
			UIObject obj = ui.getUIObject();
			if (obj != null && obj.object instanceof ServerInfo) {
				doPlayerListMsg(ui, (ServerInfo) obj.object, true);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 角色列表(13): 四个位置, 空位置创建角色
	 */
	private void processPlayerListLayer(UIHandler ui, int actionType) {
		// Without the list window the first slot is used; a null ListPlayer marks an empty slot.
		GWindow listWindow = ui.getGWindowByEventType(1301);
		int focusIndex = listWindow != null ? listWindow.focusIndex : 0;
		ListPlayer listPlayer = GameCanvas.getCharListPlayer(focusIndex);
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			int event = gw != null ? gw.getEventType() : -1;
			switch (event) {
			// The enter button creates a role in an empty slot and enters with a filled one.
			case 1302:
				if (listPlayer == null) {
					UIHandler.createCreatePlayerUI(1);
				} else {
					doPlayerListEnterGame(listPlayer);
				}
				break;
			case 1303:
				doPlayerListDelete(ui, listPlayer);
				break;
			default:
				// Only taps on direct children of the list window count as row taps.
				if (gw == null || gw.getParent() != listWindow) {
					return;
				}
				if (listPlayer == null) {
					UIHandler.createCreatePlayerUI(1);
				} else if (UIHandler.isKey || ui.isSameActionGWidget()) {
					// 再点一次选中的角色就进入
					doPlayerListEnterGame(listPlayer);
				} else {
					UIHandler.updatePlayerListInfo(ui, listPlayer);
				}
				break;
			}
			break;
		}
		case 1:
			// Back opens the key menu for the focused role instead of closing the list.
			KeyUIAction.gotoPlayerListMenu(ui, listPlayer);
			break;
		case 2:
		case 3:
			// Codes 2 and 3 move the focus between slots, so the details are redrawn for the newly
			// focused role.
			UIHandler.updatePlayerListInfo(ui, listPlayer);
			break;
		case 50:
			// Code 50 redraws the whole list, for example after roles were read again.
			UIHandler.updateDataToPlayerListUI(ui);
			break;
		default:
			break;
		}
	}

	private static ListPlayer getCreateListPlayer(UIHandler ui) {
		// The role under construction is the frame container's object; null means the screen is
		// not set up.
		GContainer frame = ui.getFrameContainer();
		if (frame != null && frame.getObj() instanceof ListPlayer) {
			return (ListPlayer) frame.getObj();
		}
		return null;
	}

	/**
	 * 创建角色(10): 选门派性别, 取名, 创建
	 */
	private void processCreatePlayerLayer(UIHandler ui, int actionType) {
		if (actionType != 0) {
			// Code 30 is the name form returning; its message holds the typed name as a string.
			if (actionType == 30) {
				// 输入名字的表单
				Message formMsg = GameForm.getInputMsg(GameForm.TYPE_PLAYER_NAME);
				ListPlayer listPlayer = getCreateListPlayer(ui);
				if (formMsg != null && listPlayer != null) {
					listPlayer.setName(formMsg.getString());
					UIHandler.updateDataToCreatePlayerUI(ui, listPlayer);
				}
			}
			return;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return;
		}
		int event = gw.getEventType();
		switch (event) {
		case 1005:
		case 1007:
		case 1008:
			doPlayerListEvent(ui, event);
			break;
		case 1009:
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014: {
			ListPlayer listPlayer = getCreateListPlayer(ui);
			if (listPlayer == null) {
				return;
			}
			// 1009起每个门派男女各一个
			int index = event - 1009;
			byte sex = (byte) (index % 2);
			byte job = (byte) (index / 2 + 1);
			// A random name replaces the current one only when the sex changes, so switching
			// school within one sex keeps a typed name.
			boolean isSexChange = sex != listPlayer.getSex();
			listPlayer.setSex(sex);
			listPlayer.setJob(job);
			// The model follows the new job before the screen is redrawn.
			listPlayer.setModelByJob();
			if (isSexChange) {
				listPlayer.setName(GameWorld.doCreateRandomName(sex));
			}
			UIHandler.updateDataToCreatePlayerUI(ui, listPlayer);
			break;
		}
		default:
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 世界面板和九宫格
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 世界面板(15): 头像, 任务跟踪, 主菜单, 各个菜单按钮
	 */
	private void processWorldLayer(UIHandler ui, int actionType) {
		if (actionType != 0) {
			// Code 78 redraws the mission panel; other non-tap codes are ignored, and the panel is
			// never closed here.
			if (actionType == 78) {
				UIHandler.updateWorldMissionPanel();
			}
			return;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		int event = gw.getEventType();
		switch (event) {
		case 1509:
			// The main menu button opens the key menu in key mode and the nine-grid panel with
			// touch.
			if (UIHandler.isKey) {
				KeyUIAction.createWorldKeyLeftMenu();
			} else {
				UIHandler.createNineGridPanel();
			}
			break;
		case 1502:
		case 1503: {
			UIObject obj = getUIObject(ui);
			// 1502 打开, 1503 收起
			obj.intValue1 = event;
			UIHandler.updateWorldMissionPanel();
			break;
		}
		case 1505:
			// Button 1505 shows the missions that can be accepted.
			doMenuButton(24002);
			break;
		case 1507:
			// 单击选中任务, 双击 (再点一次选中的任务) 快速跟踪; 跟踪后再点又是单击
			if (gw.getObj() instanceof Mission && ui.isSameActionGWidget()) {
				ui.setActionGWidget(null);
				Mission.doMissionAutoPathMsg((Mission) gw.getObj());
			}
			break;
		case 1506: {
			// Event 1506 is the key path: it follows the focused mission of that window with no
			// double tap.
			GWindow window = ui.getGWindowByEventType(1506);
			if (window != null && window.focusWidget != null && window.focusWidget.getObj() instanceof Mission) {
				Mission.doMissionAutoPathMsg((Mission) window.focusWidget.getObj());
			}
			break;
		}
		case 20005:
		case 20012:
			// Both buttons open the player's own info page.
			doMenuButton(21005);
			break;
		case 20013:
			GameWorld.doQuickAddHP(player);
			break;
		case 20011:
		case 20014:
			// The pet's details open only when its request succeeds and the pet is a MyPet.
			if (player != null && player.getPet() instanceof MyPet) {
				MyPet pet = (MyPet) player.getPet();
				if (MyPet.doPetSeeMsg(pet)) {
					UIHandler.createPetInfoUI(pet, null);
				}
			}
			break;
		case 20015:
			// 20015 heals the pet only when it is a Player.
			if (player != null && player.getPet() instanceof Player) {
				GameWorld.doQuickAddHP((Player) player.getPet());
			}
			break;
		default:
			doMenuButton(ui, event);
			break;
		}
	}

	/**
	 * 九宫格菜单(16): 格子的事件是菜单事件
	 */
	private void processNineGridLayer(UIHandler ui, int actionType) {
		if (actionType == 1) {
			ui.close();
			return;
		}
		if (actionType != 0) {
			return;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return;
		}
		int event = gw.getEventType();
		// Negative events do nothing and keep the grid open; 99 only closes it.
		if (event < 0) {
			return;
		}
		ui.close();
		if (event != 99) {
			doMenuButton(ui, event);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 菜单事件
	// ////////////////////////////////////////////////////////////////////////////

	public static void doMenuButton(int event) {
		// Runs a command with no parent UI and no object.
		doMenuButton(null, event, null);
	}

	/**
	 * Runs a command with a parent UI but no object.
	 */
	public static void doMenuButton(UIHandler parentUI, int event) {
		doMenuButton(parentUI, event, null);
	}

	/**
	 * Runs a menu command: the main-menu events 21001-21063, the key menu 24000-24010, the model
	 * operations 251xx and any other event a menu row or a world button carries. obj is the model
	 * an operation applies to; without it the parent's UI object is asked.
	 */
	public static void doMenuButton(UIHandler parentUI, int event, Object obj) {
		// player is null before a role is chosen; the commands that read its country check for
		// that first.
		Player player = GameWorld.myPlayer;
		switch (event) {
		case 21001:	// 快速聊天
			GameForm.createChatForm(-1, true);
			break;
		case 21002:	// 任务
			UIHandler.createPlayerMissionListUI((byte) 0, 3106);
			break;
		case 21003:	// 好友
			UIHandler.createRelationListUI((byte) 0, parentUI);
			break;
		case 21004:	// 九宫格
			UIHandler.createNineGridPanel();
			break;
		case 21005:	// 人物
			UIHandler.createPlayerInfoUI(player, 2102, null);
			break;
		case 21006:	// 背包
			UIHandler.createPlayerEquipUI(player, 2635);
			break;
		case 21007:	// 武功
			UIHandler.createPlayerInfoUI(player, 2104, null);
			break;
		case 21008:	// 徒弟
			UIHandler.createMercenaryListUI((byte) 2);
			break;
		// 6007 opens the guard list here, but the mercenary screen (type 60) handles 6007 as a tab
		// itself before it can reach this method.
		case 6007:	// 侍卫
			UIHandler.createMercenaryListUI((byte) 1);
			break;
		case 21009:	// 活动
			UIHandler.createPlayerMissionListUI((byte) 3, 3108);
			break;
		case 21010:	// 邮件
		case 21036:
			UIHandler.createMailUI();
			break;
		case 21052:	// 战报邮件
			// Events 21052 and 21028 open the same battle-report folder.
			UIHandler.createMailListUI(256, GameText.getText(170), parentUI);
			break;
		case 21011:	// 国家资料
			if (player != null) {
				Country.doViewCountryStatus(player.getCountryId());
			}
			break;
		case 24008:	// 进入国家
			if (player != null) {
				Country country = new Country(player.getCountryId());
				if (Country.getCountryInfo(country)) {
					Country.doEnterCountry(country, parentUI);
				}
			}
			break;
		case 21012:	// 系统
			UIHandler.createSystemSetUI();
			break;
		case 21013:	// 聊天室
			UIHandler.createChatMsgUI(0);
			break;
		case 21014:	// 队伍
		case 21037:
			UIHandler.createNearPlayerUI(3704);
			break;
		case 21015:	// 附近
			UIHandler.createNearPlayerUI(3702);
			break;
		case 21016:	// 摆摊
			UIHandler.createStallListUI();
			break;
		case 21017:
			GameWorld.doStallStart(parentUI);
			break;
		case 21018:
			GameWorld.doStallEnd(parentUI);
			break;
		case 21019:
			GameWorld.doStallRecord();
			break;
		case 21020:	// 写信
			// Opens an empty letter; the second argument is passed as 2.
			UIHandler.createMailSendUI("", (byte) 2);
			break;
		case 21021:	// 联系客服
		case 24009:
			doSendGMMail();
			break;
		case 21022:	// 玩家邮件
			// Each mail folder passes its own first argument to createMailListUI and its own title
			// text.
			UIHandler.createMailListUI(32, GameText.getText(48), parentUI);
			break;
		case 21023:	// 任务邮件
			UIHandler.createMailListUI(8, GameText.getText(46), parentUI);
			break;
		case 21024:	// 充值邮件
			UIHandler.createMailListUI(4, GameText.getText(45), parentUI);
			break;
		case 21025:	// 系统邮件
			UIHandler.createMailListUI(18, GameText.getText(47), parentUI);
			break;
		case 21026:	// 已发送
			UIHandler.createMailListUI(1, GameText.getText(53), parentUI);
			break;
		case 21027:	// 退信
			UIHandler.createMailListUI(192, GameText.getText(49), parentUI);
			break;
		case 21028:	// 战报
			UIHandler.createMailListUI(256, GameText.getText(170), parentUI);
			break;
		case 21029:	// 聊天中的物品
		case 21030:
		case 21031:
		case 21034:
		case 21053: {
			// The chat commands need the message from obj or from the parent's UI object; without
			// one they do nothing.
			ChatMsg chatMsg = getChatMsg(parentUI, obj);
			if (chatMsg != null) {
				// The model passed to the chat actions comes from obj when it is a Model,
				// otherwise from the parent's UI object.
				Model model = getMenuModel(parentUI, obj);
				switch (event) {
				case 21029:
					chatMsg.doViewChatItem(model);
					break;
				case 21030:
					chatMsg.doViewChatMission(model);
					break;
				case 21031:
					chatMsg.doViewChatBattle(model);
					break;
				case 21034:
					chatMsg.doBattleHelp();
					break;
				default:
					// Event 21053 shows the country of the chat message's sender.
					Country.doViewCountryStatus(chatMsg.countryID);
					break;
				}
			}
			break;
		}
		case 21032:	// 自动补血
			GameWorld.doAdjustPlayerHP();
			break;
		case 21033:	// 世界地图
			WorldMap.doEnterWorldMap(null);
			break;
		case 21035: {	// 登陆奖励
			LoginReward loginReward = LoginReward.doLoginReward();
			if (loginReward != null) {
				UIHandler.createLoginRewardUI(loginReward);
			}
			break;
		}
		case 21038:	// VIP
		case 21039:
			GameWorld.doVIPBuy(null);
			break;
		case 21040:
			GameWorld.doModifyActorName();
			break;
		case 21041:
			GameWorld.doModifyPlayerName();
			break;
		case 21042:
			GameWorld.doModifyTourist(true, false);
			break;
		case 21043:	// 充值
			PayInfo.enterUCPay_Android();
			break;
		case 21044:	// 游戏设置
		case 24010:
			UIHandler.createSettingUI(player);
			break;
		case 21045:	// 公告: the notice of the world's entry (Define.DATA_NOTICE); the login notices are gone by then
		case 21062:
			UIHandler.alertMessage("游戏公告", GameCanvas.gameNotice);
			break;
		case 21046:	// 刷新
			// Only sets the refresh flag; the reload itself is left to whatever reads
			// worldReflashType.
			MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
			break;
		case 21047:	// 角色列表
			GameWorld.doLogOutMsg((byte) 1, true);
			break;
		case 21048:	// 离开游戏
		case 21054:
			GameWorld.doQuitGame();
			break;
		case 21049:	// 离开国家 / 踢出国家
		case 21050:
		case 21051: {
			// For 21049 the target decides: another person is removed from the country, while no
			// model, or the player's own id, means leaving the country after its info has been
			// read.
			Model model = getMenuModel(parentUI, obj);
			if (event == 21050) {
				Country.doCountryAdjustJob(parentUI, model);
			} else if (event == 21051) {
				Country.doCountryBecomeKing(parentUI, model);
			} else if (model != null && model.getId() != GameWorld.getPlayerID()) {
				Country.doCountryDelMem(parentUI, model);
			} else if (player != null) {
				Country country = new Country(player.getCountryId());
				if (Country.getCountryInfo(country)) {
					Country.doLeaveCountry(country);
				}
			}
			break;
		}
		case 21055:
			GameWorld.doBindTelephone();
			break;
		case 21056:
			GameWorld.doResetPassword();
			break;
		case 21057:
			GameWorld.doFindAccount();
			break;
		case 21058:
			GameWorld.doCancelBind();
			break;
		case 21059:
			GameWorld.doChangePassword();
			break;
		case 21060:
			GameWorld.doBindMail();
			break;
		case 21061:	// 个人中心
			UCGameManager.enterUserCenter();
			break;
		case 21063:	// 商城
			UIHandler.createGoodsUI();
			break;
		case 24000:	// 返回主界面
			// Same as back on the server list: drop the connection and go to the main menu.
			MsgHandler.closeConnect();
			GameWorld.changeStage(GameCanvas.STAGE_MAIN_MENU);
			break;
		case 24001:	// 英雄榜
			UIHandler.createHeroRank();
			break;
		case 24002: {	// 可接任务
			GameWorld.doGetPlayerCanAcceptTask();
			UIHandler.createPlayerMissionListUI((byte) 0, 3107);
			break;
		}
		case 24003:
			UIHandler.createPlayerInfoUI(player, 2103, null);
			break;
		case 24004:
			UIHandler.createPlayerInfoUI(player, 2105, null);
			break;
		case 24005:
			UIHandler.createPlayerInfoUI(player, 2106, null);
			break;
		case 24006:
			ActivityData.doGetActivityReward();
			break;
		case 24007:	// 军队
			UIHandler.createCountryArmyUI();
			break;
		case 25241:	// 呼叫战友
		case 25242:	// 呼叫好友
		case 25243:	// 单独挑战
		case 25244:	// 退出等待
			// obj must be the battle-wait menu's UIObject, which processMenuMessageLayer passes
			// in.
			doBattleWaitButton((UIObject) obj, event);
			break;
		case 25029: {	// 确定合成: 合成商店里选中的配方
			// The recipe is the focused row of the parent shop's list window 3507.
			Object recipe = getFocusObject(parentUI, 3507);
			if (recipe instanceof ShopItem) {
				GameWorld.doItemCombin_2(parentUI, (ShopItem) recipe);
			}
			break;
		}
		case 25030:	// 继续合成
			GameWorld.doItemCombin_3(parentUI, null);
			break;
		case 25031:	// 替换属性与武功, 仅替换属性
		case 25032:
			// 25031 passes 1 and 25032 passes 2 as the replacement mode.
			GameWorld.doItemCombin_5(parentUI, null, (byte) (event - 25030));
			break;
		case 14090: {	// 排行里查看国家: 父界面列表选中的一行
			// The country is the focused row of the parent's ranking list 14007.
			Object row = getFocusObject(parentUI, 14007);
			if (row instanceof Country) {
				Country.doViewWarCountryInfo(((Country) row).id);
			}
			break;
		}
		default:
			// Whole ranges go to their handlers: war commands 30050 to 30112, model operations
			// 25101 to 25121, and special shops 10001 to 10040, whose event is the shop id. Any
			// other positive event shows the not-open alert, while zero and negatives do nothing.
			if (event >= 30050 && event <= 30112) {
				doWarMenuButton(parentUI, event, obj);
			} else if (event >= 25101 && event <= 25121) {
				doModelMenuButton(parentUI, getMenuModel(parentUI, obj), event);
			} else if (event >= 10001 && event <= 10040) {
				// 特殊商店
				GameWorld.doBrowseShop((short) event, null);
			} else if (event > 0) {
				UIHandler.alertMessage(GameText.STR_FUNCTION_NOT_OPEN);
			}
			break;
		}
	}

	/**
	 * 战斗等待菜单的命令: 界面对象里是怪物组, 地图和NPC (GameWorld.processBattleAsk); 求助的回复是
	 * 新的等待情况
	 */
	private static void doBattleWaitButton(UIObject uiObj, int event) {
		switch (event) {
		case 25243:
			// Fights alone, using intValue1 from the wait menu's object.
			GameWorld.doBattle(uiObj.intValue1);
			break;
		case 25244:
			GameWorld.doQuitBattleWait();
			break;
		default: {
			// Calling for help sends intValue2, intValue1 and intValue3 of the wait menu's object;
			// a reply goes back through processBattleAsk, which shows the new wait state.
			Message msg = MsgHandler.createBattleHelpMsg((short) uiObj.intValue2, (short) uiObj.intValue1,
					(byte) uiObj.intValue3);
			if (MsgHandler.waitForRequest(msg)) {
				GameWorld.processBattleAsk(MsgHandler.getReceiveMsg());
			}
			break;
		}
		}
	}

	/**
	 * 国战和军团的命令(30050-30112); 军队, 建筑, 指令或国家在父界面的对象里
	 */
	private static void doWarMenuButton(UIHandler parentUI, int event, Object obj) {
		CountryWar countryWar = GameCanvas.countryWar;
		UIObject uiObj = parentUI != null ? parentUI.getUIObject() : null;
		// The army comes from obj when it is one, otherwise from the parent's object; the building
		// position is the parent's intValue1, or 0 without a parent object.
		WarArmy warArmy = obj instanceof WarArmy ? (WarArmy) obj : (uiObj != null ? uiObj.getWarArmy() : null);
		Country country = uiObj != null ? uiObj.getCountry() : null;
		int buildPos = uiObj != null ? uiObj.intValue1 : 0;
		switch (event) {
		case 30050:
			CountryWar.doAddArmy(parentUI, countryWar, buildPos);
			break;
		case 30051:
			if (warArmy != null) {
				UIHandler.createCountryWarOpeBuild(countryWar, warArmy, parentUI);
			}
			break;
		case 30052:
			UIHandler.createMyTeamUI(countryWar);
			break;
		case 30053:
			// 30053 lists all armies; 30069 lists only the armies at the selected building.
			UIHandler.createCountryWarArmyListUI(countryWar, (byte) 0, CountryWar.ARMY_LIST_ALL, event);
			break;
		case 30069:
			UIHandler.createCountryWarArmyListUI(countryWar, (byte) 1, buildPos, event);
			break;
		case 30054:
			UIHandler.createWarTopUI((byte) 1);
			break;
		case 30056:
			UIHandler.createWarPowerMenu(parentUI);
			break;
		case 30057:
			CountryWar.doQuitCountryWar(countryWar);
			break;
		case 30058:
			UIHandler.createWarBuildSelectMenu(parentUI);
			break;
		case 30059:
			UIHandler.createCountryWarStatusUI(countryWar);
			break;
		case 30061:
		case 30067:
			UIHandler.createCountryWarCommandListUI(countryWar);
			break;
		case 30062:
			CountryWar.doRemoveArmy(parentUI, warArmy);
			break;
		case 30063:
		case 30065:
			CountryWar.doInsertArmy(parentUI, buildPos, warArmy);
			break;
		case 30064:
			CountryWar.doDeleteArmy(parentUI, warArmy);
			break;
		case 30066:
			if (obj instanceof WarCommand) {
				CountryWar.doUseCommand((WarCommand) obj);
			}
			break;
		case 30070:
		case 30100:
		case 30109: {
			// Country views use obj when it is a Country, otherwise the parent's country.
			Country seen = obj instanceof Country ? (Country) obj : country;
			if (seen != null) {
				Country.doViewWarCountryInfo(seen.id);
			}
			break;
		}
		case 30101:
		case 30102:
			// 30101 passes 1 and 30102 passes 2.
			Country.doWarDeclareAsk(event - 30100);
			break;
		case 30103:
			if (obj instanceof WarBuild) {
				Country.doBuildUpdateLevel(country, (WarBuild) obj, parentUI);
			}
			break;
		case 30104:
			Country.doSoldierDelete(getMenuModel(parentUI, obj), parentUI);
			break;
		case 30107:
		case 30108:
			if (obj instanceof Country) {
				if (event == 30107) {
					Country.doUnionDelMember(country, (Country) obj, parentUI);
				} else {
					Country.doUnionChange(country, (Country) obj, parentUI);
				}
			}
			break;
		case 30110:
			Country.doUnionApplyHelp(country);
			break;
		case 30111:
		case 30112:
			// 30112 passes true, 30111 false, for the country in obj or else the parent's.
			Country.doWarDeclare(obj instanceof Country ? (Country) obj : country, event == 30112);
			break;
		default:
			UIHandler.alertMessage(GameText.STR_FUNCTION_NOT_OPEN);
			break;
		}
	}

	private static void doSendGMMail() {
		// The form's reply must be read in the order the form wrote it: an int, then a string.
		Message formMsg = GameForm.waitForGameForm(GameForm.createSendGMMail());
		if (formMsg != null) {
			Mail.doMailSendGMMsg(formMsg.getInt(), formMsg.getString());
		}
	}

	private static ChatMsg getChatMsg(UIHandler parentUI, Object obj) {
		// A ChatMsg passed as obj wins over the one stored in the parent's UI object.
		if (obj instanceof ChatMsg) {
			return (ChatMsg) obj;
		}
		UIObject uiObj = parentUI != null ? parentUI.getUIObject() : null;
		return uiObj != null ? uiObj.getChatMsg() : null;
	}

	private static Model getMenuModel(UIHandler parentUI, Object obj) {
		// A Model passed as obj wins; otherwise the parent's UI object supplies the person, and
		// null stops doModelMenuButton.
		if (obj instanceof Model) {
			return (Model) obj;
		}
		UIObject uiObj = parentUI != null ? parentUI.getUIObject() : null;
		return uiObj != null ? uiObj.getModel() : null;
	}

	/**
	 * 人物操作: 私聊, 查看, 组队, 好友, 邮件, 照片
	 */
	private static void doModelMenuButton(UIHandler parentUI, Model model, int event) {
		// Every operation needs a person; without one nothing happens.
		if (model == null) {
			return;
		}
		Player player = GameWorld.myPlayer;
		switch (event) {
		case 25101:
			ListPlayer.doInviteTeamMsg(model);
			break;
		case 25102:
			ListPlayer.doJoinTeamMsg(model);
			break;
		case 25103:
			// The single-PK request is sent and waited for; its result is not used here.
			MsgHandler.waitForRequest(MsgHandler.createSinglePkMsg(model.getId()));
			break;
		case 25104:
			GameWorld.doBattleSeeInter(model.getId());
			break;
		case 25105: {
			ListPlayer info = ListPlayer.doViewPlayerMsg(model);
			if (info != null) {
				UIHandler.createSeePlayerUI(info, ListPlayer.getUIIntoType(parentUI));
			}
			break;
		}
		case 25106: {
			Object[] members = GameWorld.doGetTeamMemberList(model);
			// The first element of the reply must be the member Vector for the team screen to
			// open.
			if (members != null && members.length > 0 && members[0] instanceof Vector) {
				UIHandler.createSeeTeamUI((Vector) members[0]);
			}
			break;
		}
		case 25107:
			ListPlayer.doChangeLeaderMsg(player, model, parentUI);
			break;
		case 25108:
			ListPlayer.doKickTeamerMsg(player, model, parentUI);
			break;
		case 25109:
			ListPlayer.doLeaveTeamMsg(player, parentUI, false);
			break;
		case 25110:
			ListPlayer.doDelTeamMsg(player, parentUI);
			break;
		case 25111:
			GameForm.createPrivateChatForm(model, true);
			break;
		case 25112:
			// 25112 adds with type 0 and 25113 with type 1; success sends 71 to the parent, which
			// the relation list (type 74) answers by reading its first page again.
			if (ListPlayer.doRelationAddMsg((byte) 0, (byte) 1, new Integer(model.getId())) && parentUI != null) {
				parentUI.notifyLayerAction(71);
			}
			break;
		case 25113:
			if (ListPlayer.doRelationAddMsg((byte) 1, (byte) 1, new Integer(model.getId())) && parentUI != null) {
				parentUI.notifyLayerAction(71);
			}
			break;
		case 25121: {
			// 好友列表删除好友, 屏蔽列表取消屏蔽
			byte type = (byte) (ListPlayer.getUIIntoType(parentUI) == ListPlayer.UI_INTO_BLACK_LIST ? 1 : 0);
			if (ListPlayer.doRelationDelMsg(type, model.getId()) && parentUI != null) {
				parentUI.notifyLayerAction(71);
			}
			break;
		}
		case 25116:
			UIHandler.createMailSendUI(model.getName(), (byte) 2);
			break;
		case 25118:
			UIHandler.createPhotoListUI(model);
			break;
		case 25119: {
			PlayerCard.doGetPlayerCard(model);
			break;
		}
		case 25115: {	// 查看城市: 城主的城池, 可以进入
			City city = City.doViewCityInfo(model.getId());
			// The city opens only when its info arrives and the first button of the confirm is
			// chosen, which returns 1.
			if (city != null && UIHandler.waitForTwiceSureUI(city.cityName, city.cityScaleName + " " + city.cityStatusName
					+ "\n\u57ce\u4e3b:" + city.masterName + "\n\u56fd\u5bb6:" + city.masterCountryName	// 城主: 国家:
					+ "\n\u7e41\u8363\u5ea6:" + city.prosperityDegree + "\n" + city.citySign,	// 繁荣度:
					"\u8fdb\u5165", "\u8fd4\u56de", 3) == 1) {	// 进入 返回
				City.doEnterCity(model.getId());
			}
			break;
		}
		default:
			UIHandler.alertMessage(GameText.STR_FUNCTION_NOT_OPEN);
			break;
		}
	}

	/**
	 * A choice or message menu whose rows carry objects instead of events.
	 */
	private static void processChoiceMenuObject(UIHandler ui, UIHandler parentUI, Object object) {
		switch (ui.getSubType()) {
		case 61:
			// 聊天里的战斗: 播放所选的战报, 界面对象里是发言人
			if (object instanceof Long) {
				GameWorld.doBattleSaveView(((Long) object).longValue(), (byte) 2, getUIObject(ui).intValue1);
			}
			break;
		case 27:
			// 合成: 选中的背包物品做合成的底子
			if (object instanceof Item && ui.getUIObject() != null) {
				// The combine recipe is the ShopItem kept in the menu's UI object; the chosen row
				// is the bag item it combines with.
				GameWorld.doItemCombin_2_2(parentUI, ui.getUIObject().getShopItem(), (Item) object);
			}
			break;
		case 53:
			// 镶嵌: 选中的宝石镶到窗口对象的装备上, 然后看镶嵌结果
			if (object instanceof Item && ui.getObj() instanceof Item) {
				Item attachItem = (Item) ui.getObj();
				StringBuffer sb = new StringBuffer();
				// Only on a successful attach is the equipment popup refreshed and the attach
				// result shown.
				if (GameWorld.doItemAttach_2(GameWorld.myPlayer, attachItem, (Item) object, sb)) {
					UITool.doRefreshEquipPopUI();
					GameWorld.doItemAttach_1_2(GameWorld.myPlayer, attachItem, parentUI, sb.toString());
				}
			}
			break;
		case 76:
			// 称号: 取消或换一个
			if (object instanceof Object[] && Achieve.doAchieveUseTitleMsg(parentUI, (Object[]) object)) {
				Achieve.doAchieveManageMsg(parentUI.getUIObject().getAchieve());
				UIHandler.updateDataToAchieveManageUI(parentUI);
			}
			break;
		case 32:
			// 宣战的国家: 正式宣战或演习
			if (object instanceof Country) {
				// The chosen country opens the declaration screen; the rows were built by
				// processArmyLayer for event 13629.
				UIHandler.createWarDeclare(parentUI, (Country) object);
			}
			break;
		case 69:
			// 交易所供应: 背包里要供应的物品
			if (object instanceof Item && parentUI != null) {
				// The chosen bag item becomes the supply item, then the parent exchange reads its
				// first page and redraws.
				getUIObject(ui).getGoods().supplyBagItem = (Item) object;
				getUIObject(parentUI).getFirstPageData();
				UIHandler.updateDataToGoodsUI(parentUI, false);
			}
			break;
		case 28:
			// 国战建筑
			if (object instanceof Integer && parentUI != null) {
				CountryWar.doUIOpeTouchBuild(parentUI, GameCanvas.countryWar, ((Integer) object).intValue());
			}
			break;
		default:
			// An Object[] row holds a command as its first Integer and an optional object for it
			// second.
			if (object instanceof Object[] && ((Object[]) object).length > 0 && ((Object[]) object)[0] instanceof Integer) {
				// 事件在第一位, 其余是它要的对象
				Object[] objs = (Object[]) object;
				doMenuButton(parentUI, ((Integer) objs[0]).intValue(), objs.length > 1 ? objs[1] : null);
			} else if (object instanceof Model) {
				// A Model row opens the person menu, configured by how the parent screen was
				// entered.
				ListPlayer.doShowPlayerMenu(parentUI, (Model) object, ListPlayer.getUIIntoType(parentUI));
			}
			break;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 角色列表
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * Joins a line and reads its role list into GameCanvas.playerlist; with isChangeStage the
	 * role list stage follows.
	 */
	public static boolean doPlayerListMsg(UIHandler ui, ServerInfo line, boolean isChangeStage) {
		if (line == null) {
			return false;
		}
		// 需要优待码的线先输入优待码, 通过后再进(35)
		if (line.isNeedSpecialCode) {
			GameForm form = GameForm.createSpecialCodeForm("\u4f18\u5f85\u7801");	// 优待码
			form.setObj(line);
			if (ui != null) {
				form.setUI(ui);
				getUIObject(ui).object = line;
			}
			return false;
		}
		// The line is joined and its role list read before anything is saved; a failure at either
		// step returns false and leaves the last server unchanged.
		if (!MsgHandler.openGameServer(line)) {
			return false;
		}
		if (!readPlayerList()) {
			return false;
		}
		// Only a line that was entered successfully is remembered as the last server and written
		// to the store.
		ServerInfo.setLastServerInfo(line);
		GameStore.saveSystem();
		if (isChangeStage) {
			GameWorld.changeStage(GameCanvas.STAGE_CHAR_LIST);
		}
		return true;
	}

	/**
	 * Asks the line for the account's roles; MsgHandler puts them into GameCanvas.playerlist.
	 */
	private static boolean readPlayerList() {
		Message msg = MsgHandler.createPlayerListMsg();
		// True only when the request got its reply.
		return MsgHandler.waitForRequest(msg);
	}

	/**
	 * Reads the role list again: in the role list stage the screen is refreshed in place, elsewhere
	 * (leaving the world) the stage changes to it.
	 */
	public static void doPlayerListUIMsg() {
		if (!readPlayerList()) {
			return;
		}
		if (GameCanvas.gStage == GameCanvas.STAGE_CHAR_LIST) {
			// Any open creation screen is closed because the list below now holds the new state.
			UIHandler.closeUIByType(10);
			// Sorting with lastPlayerID puts a just-created role first before the focus is reset
			// to the first row.
			GameCanvas.sortCharListPlayer(GameWorld.lastPlayerID);
			UIHandler ui = UIHandler.getUIByType(13);
			if (ui != null) {
				GWindow listWindow = ui.getGWindowByEventType(1301);
				if (listWindow != null) {
					listWindow.setFirstFocus();
				}
				UIHandler.updateDataToPlayerListUI(ui);
			}
			// With no roles left the creation screen opens, passing 0 where the list's empty slot
			// passes 1.
			if (GameCanvas.countCharListPlayer() <= 0) {
				UIHandler.createCreatePlayerUI(0);
			}
		} else {
			UIHandler.closeAllUI();
			GameWorld.changeStage(GameCanvas.STAGE_CHAR_LIST);
		}
	}

	/**
	 * 进入游戏: 角色成为自己, 进入等待
	 */
	public static void doPlayerListEnterGame(ListPlayer listPlayer) {
		if (listPlayer == null) {
			return;
		}
		// 已删除的角色要先恢复
		if (listPlayer.isStatusBit(4)) {
			UIHandler.alertMessage("\u8be5\u89d2\u8272\u5df2\u5220\u9664,\u8bf7\u5148\u6062\u590d\u89d2\u8272!");	// 该角色已删除,请先恢复角色!
			return;
		}
		// All screens close, then the chosen role becomes the player and the game waits for the
		// login to finish.
		UIHandler.closeAllUI();
		GameWorld.createMyPlayer(listPlayer.getId());
		GameWorld.changeStage(GameCanvas.STAGE_LOGIN_WAIT);
	}

	/**
	 * 创建角色界面的事件: 1005 创建, 1007 随机取名, 1008 输入名字
	 */
	public static void doPlayerListEvent(UIHandler ui, int event) {
		if (ui == null) {
			return;
		}
		ListPlayer listPlayer = getCreateListPlayer(ui);
		if (listPlayer == null) {
			return;
		}
		switch (event) {
		case 1005: {
			String name = listPlayer.getName();
			// Creating needs a name; an empty one only shows an alert.
			if (Tool.isNullText(name)) {
				UIHandler.alertMessage("\u8bf7\u8f93\u5165\u89d2\u8272\u540d!");	// 请输入角色名!
				return;
			}
			Message msg = MsgHandler.createCreateActorMsg(name, listPlayer.getSex(), listPlayer.getJob(), listPlayer.getModel());
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			// 回复是新角色的ID, 新角色排在第一位
			GameWorld.lastPlayerID = msg.getInt();
			doPlayerListUIMsg();
			break;
		}
		case 1007:
			// A random name for the current sex replaces the name and the screen is redrawn.
			listPlayer.setName(GameWorld.doCreateRandomName(listPlayer.getSex()));
			UIHandler.updateDataToCreatePlayerUI(ui, listPlayer);
			break;
		case 1008: {
			// 确定后表单通知界面(30)
			GameForm form = GameForm.createPlayerNameForm(listPlayer.getName());
			// The form reports back as action 30, which processCreatePlayerLayer reads.
			form.setUI(ui);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 删除角色, 已删除的恢复
	 */
	public static void doPlayerListDelete(UIHandler ui, ListPlayer listPlayer) {
		if (listPlayer == null) {
			return;
		}
		// The same status bit decides whether the button recovers or deletes, and which prompt is
		// shown.
		boolean isRecover = listPlayer.isStatusBit(4);
		String info = isRecover ? "\u786e\u5b9a\u6062\u590d\u89d2\u8272" : "\u786e\u5b9a\u5220\u9664\u89d2\u8272";	// 确定恢复角色 确定删除角色
		int sure = UIHandler.waitForTwiceSureUI(isRecover ? "\u6062\u590d\u89d2\u8272" : "\u5220\u9664\u89d2\u8272",	// 恢复角色 删除角色
				info + PowerString.makeColorString(listPlayer.getName(), 0xE000D3) + "?", 3);
		// Only the first button (1) goes ahead; any other answer leaves the role as it was.
		if (sure != 1) {
			return;
		}
		Message msg = isRecover ? MsgHandler.createRecoverActorMsg(listPlayer.getId())
				: MsgHandler.createDeleteActorMsg(listPlayer.getId());
		// The list is read again only when the server answered the request.
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		doPlayerListUIMsg();
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 其他界面
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * The other screens: the ones with work of their own first, then what every list screen
	 * shares: the page buttons 95/96 (keys 2/3 in key mode), back 99, and a widget whose event is a
	 * menu command.
	 */
	private void processOtherLayer(UIHandler ui, int actionType) {
		// Each case either consumes the action and returns, or breaks so that processListLayer
		// handles paging, back and menu events.
		switch (ui.getType()) {
		case 26:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// Equipment events go to doEquipEvent; 99 is left to the list handling, which
				// closes the screen.
				if (gw != null && gw.getEventType() != 99) {
					doEquipEvent(ui, gw.getEventType());
					return;
				}
			} else if (actionType == 60 || actionType == 50 || actionType == 65) {
				UIHandler.updatePlayerEquipUI(ui, false);
				return;
			}
			break;
		case 27:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// The item popup only acts on events 25001 to 25040; anything else falls through
				// to the list handling.
				if (gw != null && gw.getEventType() >= 25001 && gw.getEventType() <= 25040) {
					doItemOperate(ui, gw.getEventType());
					return;
				}
			}
			break;
		case 32:
			if (processMissionLayer(ui, actionType)) {
				return;
			}
			break;
		case 35:
			if (processShopItemLayer(ui, actionType)) {
				return;
			}
			break;
		case 50:
			// Code 66 means a box was chosen: the screen redraws with every box opened.
			if (actionType == 66) {
				// 选了一个宝箱: 都打开
				UIHandler.updateRandomBoxUI(ui);
				return;
			}
			if (actionType == 0 && processEventLayer(ui)) {
				return;
			}
			break;
		case 36:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				UIObject uiObj = ui.getUIObject();
				// Skill-shop buttons act for the player in the UI object; 99 is left to close the
				// screen.
				if (gw != null && uiObj != null && gw.getEventType() != 99) {
					PlayerInfoUIAction.doSkillShopEventID(ui, gw.getEventType(), uiObj.getPlayer());
					return;
				}
			} else if (actionType == 61) {
				PlayerInfoUIAction.updatePlayerSkillUI(ui, false);
				return;
			}
			break;
		case 37:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				if (gw == null) {
					return;
				}
				int event = gw.getEventType();
				// The three tabs reload the nearby list for their kind.
				if (event == 3702 || event == 3703 || event == 3704) {
					doNearPlayerEvent(ui, event);
					return;
				}
				if (event == 3705) {
					// 形象和列表两种显示
					UIObject uiObj = getUIObject(ui);
					// Flips between the figure view (0) and the list view (1) and reloads the tab
					// that has focus, 3702 when none does.
					uiObj.intValue1 = uiObj.intValue1 == 0 ? 1 : 0;
					GWindow tabWindow = ui.getGWindowByEventType(3701);
					doNearPlayerEvent(ui, (tabWindow != null && tabWindow.focusWidget != null) ? tabWindow.focusWidget.getEventType() : 3702);
					return;
				}
				if (event == 25109 || event == 25110) {
					// Leaving or disbanding the team uses the player as the model.
					doMenuButton(ui, event, GameWorld.myPlayer);
					return;
				}
				Model model = (Model) getActionObject(gw, Model.class);
				// The row's own buttons carry events from 25101 to 25199; doModelMenuButton runs
				// the known ones and shows the not-open alert for the rest.
				if (model != null && event > 25100 && event < 25200) {
					// 行里的操作按钮
					doModelMenuButton(ui, model, event);
					return;
				}
				if (model != null) {
					ListPlayer.doShowPlayerMenu(ui, model, ListPlayer.getUIIntoType(ui));
					return;
				}
			} else if (actionType == 62) {
				// Code 62 reads the first page again and redraws.
				getUIObject(ui).getFirstPageData();
				UIHandler.updateNearPlayerUI(ui, true);
				return;
			}
			break;
		case 39:
		case 40:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				if (gw == null) {
					return;
				}
				int event = gw.getEventType();
				Model model = (Model) getActionObject(gw, Model.class);
				UIObject uiObj = ui.getUIObject();
				// Without a person on the tapped widget, the screen's own person is used, the
				// model first and then the player.
				if (model == null && uiObj != null) {
					// 查看资料(40)看的是界面对象的玩家
					model = uiObj.getModel() != null ? uiObj.getModel() : uiObj.getPlayer();
				}
				if (event > 25100 && event < 25200) {
					doModelMenuButton(ui, model, event);
					return;
				}
				// Worn-item slots 2600 to 2615 only redraw the screen so its description box shows
				// the item.
				if (event >= 2600 && event <= 2615) {
					// 穿戴的物品: 说明框里显示它
					UIHandler.updateDataToSeePlayerUI(ui);
					return;
				}
				if (model != null && event != 99) {
					ListPlayer.doShowPlayerMenu(ui, model, ListPlayer.getUIIntoType(ui));
					return;
				}
			}
			break;
		case 44:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// The menu screen's buttons run main-menu events directly.
				if (gw != null && gw.getEventType() > 21000 && gw.getEventType() < 21999) {
					doMenuButton(ui, gw.getEventType());
					return;
				}
			}
			break;
		case 45:
			if (processMailListLayer(ui, actionType)) {
				return;
			}
			break;
		case 46:
			if (processMailSendLayer(ui, actionType)) {
				return;
			}
			break;
		case 47:
			if (processMailReceLayer(ui, actionType)) {
				return;
			}
			break;
		case 60:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				if (gw == null) {
					return;
				}
				int event = gw.getEventType();
				// Guard and apprentice tabs: focus the tab, then redraw the list.
				if (event == 6006 || event == 6007) {
					UITool.focusWindowGWidgetByEvent(ui, 6005, event);
					UIHandler.updateDataToMercenaryListUI(ui, true);
					return;
				}
				Object obj = getActionObject(gw, Model.class);
				// A tapped pet opens its details only when its info request succeeds; any other
				// tapped mercenary is asked for the same way.
				if (obj instanceof MyPet) {
					MyPet pet = (MyPet) obj;
					if (MyPet.doPetSeeMsg(pet)) {
						UIHandler.createPetInfoUI(pet, ui);
					}
					return;
				}
				if (obj instanceof Mercenary) {
					Mercenary mercenary = (Mercenary) obj;
					// Sub type 0 is passed to the mercenary info request as a flag.
					if (Mercenary.doMercenaryInfoMsg(mercenary, GameWorld.getPlayerID(), ui.getSubType() == 0)) {
						UIHandler.createMercenaryInfoUI(mercenary, ui.getSubType(), ui);
					}
					return;
				}
			} else if (actionType == 68 || actionType == 69) {
				UIObject uiObj = getUIObject(ui);
				// Codes 68 and 69 come from doMerPetMenuButton; outside sub type 0 the player's
				// mercenaries are read again before the list is redrawn.
				if (ui.getSubType() != 0) {
					uiObj.tempObjList = Mercenary.doMercenaryMyListMsg();
				}
				UIHandler.updateDataToMercenaryListUI(ui, true);
				return;
			}
			break;
		case 69:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// 2645 turns the bag page.
				if (gw != null && gw.getEventType() == 2645) {
					// 背包翻页
					UIHandler.updateDataToStorageUI(ui, false);
					return;
				}
				Item item = gw != null ? (Item) getActionObject(gw, Item.class) : null;
				UIObject uiObj = ui.getUIObject();
				// For a nonzero sub type the storage is the country's: ShopItem rows are storage
				// goods and are taken out, while other items are put in only for sub type 1.
				if (item != null && uiObj != null && ui.getSubType() != 0) {
					// 国家仓库和福利: 仓库里的用贡献度兑换, 背包里的放入国家仓库
					Country country = uiObj.getCountry();
					if (item instanceof ShopItem ? Country.doCountryStoreGet(country, item)
							: ui.getSubType() == 1 && Country.doCountryStoragePut(country, uiObj.getPlayer(), item)) {
						UIHandler.updateDataToStorageUI(ui, false);
					}
					return;
				}
				if (item != null && uiObj != null) {
					Player player = uiObj.getPlayer();
					// 仓库里的取出, 背包里的放入
					int opeType = (player != null && player.bag != null && player.bag.isStoragePos(item.slotPos)) ? 0 : 1;
					if (GameWorld.doStorageOpeAction(player, item, opeType)) {
						UIHandler.updateDataToStorageUI(ui, false);
					}
					return;
				}
			} else if (actionType == 72 || actionType == 73) {
				UIHandler.updateDataToStorageUI(ui, false);
				return;
			}
			break;
		case 70:
			if (actionType == 0) {
				// 列表窗口按行的顺序存放各行的菜单事件
				GWidget gw = ui.getActionGWidget();
				// Climbs from the tapped widget to the row that is a direct child of list window
				// 7002.
				GWindow listWindow = ui.getGWindowByEventType(7002);
				while (gw != null && gw.getParent() != listWindow) {
					gw = gw.getParent();
				}
				// The list window's object is an int array with one menu event per row, so a tap
				// on the third row runs events[2].
				int[] events = listWindow != null ? (int[]) listWindow.getObj() : null;
				int index = gw != null ? listWindow.getIndex(gw) : -1;
				if (events != null && index >= 0 && index < events.length) {
					ui.close();
					doMenuButton(ui, events[index]);
					return;
				}
			}
			break;
		case 71:
			if (processSettingLayer(ui, actionType)) {
				return;
			}
			break;
		case 72:
		case 73:
			if (processChatLayer(ui, actionType)) {
				return;
			}
			break;
		case 74:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				if (gw == null) {
					return;
				}
				int event = gw.getEventType();
				Model model = (Model) getActionObject(gw, Model.class);
				switch (event) {
				case 7405:
					GameWorld.doAddFriend(ui);
					return;
				case 7403:
					if (model != null) {
						doModelMenuButton(ui, model, 25105);
					}
					return;
				case 7404:
					if (model != null) {
						GameForm.createPrivateChatForm(model, true);
					}
					return;
				case 7409:
					if (model != null) {
						ListPlayer.doFriendFind(model);
					}
					return;
				default:
					// Any tab of window 7406 redraws the screen and reads the first page of that
					// list.
					if (gw.getParent() != null && gw.getParent().getEventType() == 7406) {
						UIHandler.updateDataToRelationListUI(ui);
						getUIObject(ui).getFirstPageData();
						return;
					}
					if (model != null) {
						ListPlayer.doShowPlayerMenu(ui, model, ListPlayer.getUIIntoType(ui));
						return;
					}
					break;
				}
			} else if (actionType == 71) {
				getUIObject(ui).getFirstPageData();
				return;
			}
			break;
		case 76:
			// These screens are handled entirely elsewhere and never reach the list handling.
			Bless.processBlessLayer(ui, actionType);
			return;
		case 77:
			Bless.processBlessHistoryListLayer(ui, actionType);
			return;
		case 79:
			LoginReward.processLoginRewardMoreLayer(ui, actionType);
			// After the reward screen handles back, it also closes here.
			if (actionType == 1) {
				ui.close();
			}
			return;
		case 80:
			Bless.processBlessRewardLayer(ui, actionType);
			// 确定: 奖励界面关闭, 回到祈福
			if (actionType == 0 && ui.getActionGWidget() != null && ui.getActionGWidget().getEventType() == 99) {
				ui.close();
			}
			return;
		case 81:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// A tapped payment row runs its own action.
				PayInfo payInfo = gw != null ? (PayInfo) getActionObject(gw, PayInfo.class) : null;
				if (payInfo != null) {
					payInfo.doMenuAction();
					return;
				}
			}
			break;
		case 82:
			if (actionType == 0) {
				GWidget gw = ui.getActionGWidget();
				// Exchange tabs 8202 to 8206 switch the view; other exchange buttons go to
				// doGoodsButton.
				if (gw != null && gw.getEventType() >= 8202 && gw.getEventType() <= 8206) {
					doGoodsEvent(ui, gw.getEventType());
					return;
				}
				if (gw != null && doGoodsButton(ui, gw)) {
					return;
				}
			} else if (actionType == 113 || actionType == 74) {
				getUIObject(ui).doRequestPageUpdate();
				return;
			} else if (actionType == 73 || actionType == 60) {
				// 挂售, 取消挂售, 发布求购之后
				UIHandler.updateDataToGoodsUI(ui, false);
				return;
			}
			break;
		case 86:
		case 88:
			if (actionType == 0 && doGoodsOrderOrShop(ui)) {
				return;
			}
			break;
		case 101:
			if (processCountryStatusLayer(ui, actionType)) {
				return;
			}
			break;
		case 104:
			if (processCountryInfoLayer(ui, actionType)) {
				return;
			}
			break;
		case 108:
			if (processCountryDonateLayer(ui, actionType)) {
				return;
			}
			break;
		case 140:
			if (actionType == 0 && processWarTopLayer(ui)) {
				return;
			}
			break;
		case 130:
		case 131:
		case 132:
		case 135:
		case 143:
			if (processCountryWarLayer(ui, actionType)) {
				return;
			}
			break;
		case 136:
			if (processArmyLayer(ui, actionType)) {
				return;
			}
			break;
		case 109:
		case 110:
			if (actionType == 0 && processCountryBuildLayer(ui)) {
				return;
			}
			break;
		case 34:
			// 部落军队: 标签和一行的操作(25211-25215); 招募, 解雇或出战之后刷新(83)
			if (actionType == 83) {
				doShopMapArmyEvent(ui, 83);
				return;
			}
			if (actionType == 0 && ui.getActionGWidget() != null) {
				GWidget gw = ui.getActionGWidget();
				int event = gw.getEventType();
				// Row buttons focus their own row first, because doShopMapArmyEvent reads the army
				// from the list's focused row. gw stays non-null only when it reaches a direct
				// child of the list, so the list window exists whenever setFocus runs.
				if (event == 3404 || event == 3405 || event >= 25211 && event <= 25215) {
					// 一行的操作针对这一行的军队
					GWindow listWindow = ui.getGWindowByEventType(3401);
					while (gw != null && gw.getParent() != listWindow) {
						gw = gw.getParent();
					}
					if (gw != null) {
						listWindow.setFocus(gw);
					}
					doShopMapArmyEvent(ui, event);
					return;
				}
			}
			break;
		case 141:
			if (processWarUnionLayer(ui, actionType)) {
				return;
			}
			break;
		case 90:
			// A challenge that starts a battle saves the hero-rank screen so it reappears after
			// the battle; outside a battle, 14 just redraws it.
			if (actionType == 14 && GameCanvas.isBattleStage()) {
				// 挑战的战斗开始: 英雄榜在战斗之后回来 (UIHandler.showSaveUI)
				UIHandler.addSaveUI(ui);
				return;
			}
			if (actionType == 14 || actionType == 76) {
				UIHandler.updateHeroRankUI(ui, false);
				return;
			}
			if (actionType == 0 && processEventLayer(ui)) {
				return;
			}
			break;
		case 66:
		case 68:
			if (actionType == 115) {
				// 顶, 踩, 暗恋和评论之后的数目
				UIHandler.updatePhotoAlbumsUI(ui);
				return;
			}
			if (actionType == 0 && processEventLayer(ui)) {
				return;
			}
			break;
		default:
			if (actionType == 0 && processEventLayer(ui)) {
				return;
			}
			break;
		}
		// Reached whenever no case above consumed the action.
		processListLayer(ui, actionType);
	}

	/**
	 * A tap on the screens whose widgets name their work by event: arena, hero rank, attack city, escort,
	 * achievements, photos, quick buy and random boxes. False leaves it to the list handling.
	 */
	private static boolean processEventLayer(UIHandler ui) {
		// Returns false when nothing matched, so processListLayer can page or close.
		GWidget gw = ui.getActionGWidget();
		UIObject uiObj = ui.getUIObject();
		if (gw == null || uiObj == null) {
			return false;
		}
		int event = gw.getEventType();
		switch (ui.getType()) {
		case 49:
			if (event == 4905) {
				// Quick buy works on the ShopItem of the tapped row; after buying, the box screen
				// (type 50) is redrawn to show the new count.
				ShopItem shopItem = (ShopItem) getActionObject(gw, ShopItem.class);
				if (shopItem != null) {
					MsgProcessLayer.doJumpBuyItemBuy(shopItem.id);
					ui.close();
					// 宝箱界面的遥控器数目
					UIHandler.updateRandomBoxUI(UIHandler.getUIByType(50));
				}
				return true;
			}
			return false;
		case 50: {
			// The box index is the focused row of list 5001, or -1 without that list.
			Object[] box = (Object[]) getActionObject(gw, Object[].class);
			int index = -1;
			GWindow listWindow = ui.getGWindowByEventType(5001);
			if (listWindow != null) {
				index = listWindow.focusIndex;
			}
			// 5004 shows the box's items using intValue3 and longValue1 from the UI object.
			if (event == 5004) {
				Mission.doRandomBoxViewItem(uiObj.intValue3, uiObj.longValue1, index, uiObj);
				UIHandler.updateRandomBoxUI(ui);
				return true;
			}
			// 5005 stores the chosen index in intValue4 before selecting, so the result can show
			// which box was won.
			if (event == 5005 && box != null) {
				// 选中的宝箱, 结果里它的物品就是得到的
				uiObj.intValue4 = index;
				MsgProcessLayer.doRandomBoxSelectItem(uiObj.intValue3, uiObj.longValue1, index, ui);
				return true;
			}
			return false;
		}
		case 51:
			if (event == 5102 || event == 5103) {
				doArenaEvent(ui, event);
				return true;
			}
			// A tap on an arena row starts a fight against that arena.
			if (getActionObject(gw, Arena.class) != null) {
				Arena.doAreanFight((Arena) getActionObject(gw, Arena.class));
				return true;
			}
			return false;
		case 90:
			return processHeroRankEvent(ui, gw, event);
		case 91:
			if (event == 9108) {
				// 开始挑战: 守卫的挑战, 或记录里的友谊赛; 英雄榜显示结果
				HeroRank heroRank = uiObj.getHeroRank();
				ListPlayer listPlayer = uiObj.getListPlayer();
				ui.close();
				if (ui.getSubType() == UIDefine.SUB_HERORANK_CHALLENGE_NORMAL) {
					HeroRank.doHeroRankNormalBattle(heroRank, listPlayer);
				} else {
					HeroRank.doHeroRankChallenge(heroRank, listPlayer);
				}
				UIHandler.updateHeroRankUI(UIHandler.getUIByType(90), false);
				return true;
			}
			return false;
		case 52:
			if (event >= 5202 && event <= 5204) {
				doArenaSortEvent(ui, event);
				return true;
			}
			if (getActionObject(gw, Model.class) != null) {
				ListPlayer.doShowPlayerMenu(ui, (Model) getActionObject(gw, Model.class), ListPlayer.UI_INTO_ARENA_SORT_LIST);
				return true;
			}
			return false;
		case 53:
		case 54: {
			// 99 is left to the list handling so the screen closes.
			if (event == 99) {
				return false;
			}
			Boss boss = (Boss) getActionObject(gw, Boss.class);
			// 据点信息界面的据点在界面对象里
			doAttackCityEvent(ui, event, boss != null || !(uiObj.object instanceof Boss) ? boss : (Boss) uiObj.object);
			return true;
		}
		case 55: {
			Escort escort = uiObj.getEscort();
			// Escort events need the escort in the UI object and pass the tapped row's point,
			// which may be null.
			if (escort != null && event != 99) {
				Escort.doEscortEvent(event, escort, (EscortPoint) getActionObject(gw, EscortPoint.class));
				return true;
			}
			return false;
		}
		case 57: {
			// 称号管理: 5704 换称号, 一类成就的行 (5707, 查看 5711, 新成就 5712) 打开该类的成就列表
			Achieve achieve = uiObj.getAchieve();
			// Category rows carry their type as an Integer on the row.
			Integer type = (Integer) getActionObject(gw, Integer.class);
			if (event == 5704 && achieve != null) {
				achieve.doAchieveChangeTitle(ui);
				return true;
			}
			if (type != null && achieve != null) {
				achieve.setBigType(type.intValue());
				UIHandler.createAchieveListUI(achieve, ui);
				return true;
			}
			return false;
		}
		case 58:
			// A recognised tab focuses itself and redraws from that tab's page cache.
			if (Achieve.getTabTypeByTabEvent(event) != -1) {
				// 成就标签 5802-5805, 每个标签一个分页缓存
				UITool.focusWindowGWidgetByEvent(ui, 5801, event);
				UIHandler.updateDataToAchieveListUI(ui, null, true);
				return true;
			}
			// A page event consumed by doUpAndDownPageEvent ends with true; any other event except
			// 99 goes to the achievement list. 99 returns false, so the list handling closes the
			// screen.
			if (event != 99 && !uiObj.doUpAndDownPageEvent(event)) {
				Achieve.doEventAchieveList(event, ui);
				return true;
			}
			return event != 99;
		case 66:
		case 68:
			// Every button except back and the page buttons is a photo command on the tapped
			// photo, or else the screen's photo.
			if (event != 99 && event != 95 && event != 96) {
				Photo photo = (Photo) getActionObject(gw, Photo.class);
				if (photo == null) {
					photo = uiObj.getPhoto();
				}
				Photo.doMenuButton(ui, event, photo, uiObj.getModel());
				return true;
			}
			return false;
		case 67:
			// 6702 to 6704 switch album lists; 6709 searches; a tapped person opens their photos.
			if (event >= 6702 && event <= 6704) {
				Photo.doChangePhotoAlbumList(ui, event);
				return true;
			}
			if (event == 6709) {
				Photo.doSearchAlbumsList(uiObj);
				return true;
			}
			if (getActionObject(gw, Model.class) != null) {
				UIHandler.createPhotoListUI((Model) getActionObject(gw, Model.class));
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * 国家状态(101): 标签, 没有国家时取名和创建, 国家列表里查看和进入, 本国的命令
	 */
	private static boolean processCountryStatusLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		Country country = uiObj != null ? uiObj.getCountry() : null;
		GWidget gw = ui.getActionGWidget();
		// Code 79 comes from processCountryInfoLayer after the tax or entry rate changes.
		if (actionType == 79) {
			// 税率或入境税变了, 显示新的
			UIHandler.updateCountryStatusUI(ui, false);
			return true;
		}
		// Every tap needs the screen's country and an actual widget.
		if (actionType != 0 || country == null || gw == null) {
			return false;
		}
		Country row = (Country) getActionObject(gw, Country.class);
		switch (gw.getEventType()) {
		case 10102:
		case 10103:
			// Both tabs redraw; the list tab also reads its first page.
			UIHandler.updateCountryStatusUI(ui, true);
			if (gw.getEventType() == 10103) {
				uiObj.getFirstPageData();
			}
			return true;
		case 10202: {
			// The name form only renames the draft; creating is a separate button.
			Message msg = GameForm.waitForGameForm(GameForm.createCountryNameForm("\u521b\u5efa\u56fd\u5bb6", country.name));	// 创建国家
			if (msg != null) {
				country.name = msg.getString();
				UIHandler.updateCountryStatusUI(ui, false);
			}
			return true;
		}
		case 10203: {
			// A non-negative id means the country was created, and its status is shown.
			int id = Country.doCreateCountry(country.name != null ? country.name : "");
			if (id >= 0) {
				Country.doViewCountryStatus(id);
			}
			return true;
		}
		// Row buttons act on the country of the tapped row.
		case 10307:
			if (row != null) {
				Country.doViewCountryInfo(new Country(row.id));
			}
			return true;
		case 10308:
			if (row != null) {
				Country.doEnterCountry(row, ui);
			}
			return true;
		case 10110:
			Country.doViewCountryInfo(country);
			return true;
		case 10111:
			UIHandler.createWarTopUI((byte) 0);
			return true;
		case 10112:
			Country.doEnterCountry(country, ui);
			return true;
		case 10113:
			Country.doLeaveCountry(country);
			return true;
		case 10114:
			if (country.doCountryAfficheModify()) {
				UIHandler.updateCountryStatusUI(ui, false);
			}
			return true;
		case 10116:
			if (Country.doCountryActive(country.id, country)) {
				UIHandler.updateCountryStatusUI(ui, false);
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * 国家信息(104): 基本, 成员和权限三个标签; 成员的筛选, 申请的处理, 点成员出人物菜单; 皇帝的权限和指令书
	 */
	private static boolean processCountryInfoLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		Country country = uiObj != null ? uiObj.getCountry() : null;
		if (country == null) {
			return false;
		}
		// These codes arrive after another action changed the country and only redraw.
		if (actionType == 50 || actionType == 79 || actionType == 81 || actionType == 82) {
			// 申请处理, 入境税, 让位, 踢人或任免之后
			UIHandler.updateCountryInfoUI(ui, false);
			return true;
		}
		GWidget gw = ui.getActionGWidget();
		if (actionType != 0 || gw == null) {
			return false;
		}
		int event = gw.getEventType();
		switch (event) {
		case 10402:
		case 10403:
		case 10404:
			// The command tab reads the command info before drawing; the member tab also reads its
			// first page.
			if (event == 10404) {
				Country.getCountryInfo(country, Country.INFO_COMMAND);
			}
			UIHandler.updateCountryInfoUI(ui, true);
			if (event == 10403) {
				uiObj.getFirstPageData();
			}
			return true;
		case 10502:
		case 10503:
		case 10504:
		case 10505:
			// 成员状态: 0 全部, 1 在线, 2 离线, 3 申请名单
			country.searchMemberStatus = (byte) (event - 10502);
			uiObj.getFirstPageData();
			return true;
		case 10507:
		case 10508:
			// 10507 accepts every application and 10508 refuses them all.
			Country.doCountryApplyAllDeal(ui, country, event == 10507);
			return true;
		case 10521:
		case 10522:
			// Row buttons accept (10521) or refuse (10522) the person on that row.
			Country.doCountryApplyDeal(ui, country, (ListPlayer) getActionObject(gw, ListPlayer.class), event == 10521);
			return true;
		case 10428:
			UIHandler.createCountryDonateUI(ui, country, (byte) 0);
			return true;
		case 10429:
			country.doCountryApply();
			return true;
		case 10430:
			Country.doEnterCountry(country, ui);
			return true;
		case 10603:
		case 10605:
		case 10608: {
			// 10603 toggles recruiting, 10605 changes the tax rate and 10608 the entry rate.
			boolean isDone = event == 10603 ? country.doCountryRecruit(!country.isOpenRecruit)
					: event == 10605 ? country.doCountryTaxRateModify() : country.doCountryEnterRateModify();
			if (isDone) {
				UIHandler.updateCountryInfoUI(ui, false);
				// The status screen (type 101) is told with 79, so it shows the new rate too.
				UIHandler.notifyUIAction(101, 79);
			}
			return true;
		}
		case 10616: {
			// 指令书: 行的位置是指令的类型, 改名和资源转换另有界面
			GWidget row = gw.getParent();
			GWindow window = ui.getGWindowByEventType(10612);
			byte type = country.getCommandType(window != null && row != null ? window.getIndex(row) : -1);
			boolean isDone;
			// Type 1 renames, type 3 opens the resource conversion page, and other positive types
			// use the book; non-positive types do nothing.
			if (type == 1) {
				isDone = country.doCountryChangeName(type);
			} else if (type == 3) {
				UIHandler.createCountryDonateUI(ui, country, (byte) 1);
				isDone = false;
			} else {
				isDone = type > 0 && country.doCountryBookUse(type);
			}
			// The screen is redrawn only after both the country info and the command info were
			// read again.
			if (isDone && Country.getCountryInfo(country) && Country.getCountryInfo(country, Country.INFO_COMMAND)) {
				UIHandler.updateCountryInfoUI(ui, false);
			}
			return true;
		}
		default: {
			ListPlayer member = (ListPlayer) getActionObject(gw, ListPlayer.class);
			// Members open the person menu unless the list shows applications (status 3);
			// own-country members get the member menu, others the outsider menu.
			if (member != null && country.searchMemberStatus != 3) {
				ListPlayer.doShowPlayerMenu(ui, member, country.isMyCountry(GameWorld.myPlayer)
						? ListPlayer.UI_INTO_COUNTRY_MEM : ListPlayer.UI_INTO_COUNTRY_OTHER_MEM);
				return true;
			}
			return false;
		}
		}
	}

	/**
	 * 国战排行(140): 标签换排行, 点国家出查看菜单, 点玩家出人物菜单
	 */
	private static boolean processWarTopLayer(UIHandler ui) {
		GWidget gw = ui.getActionGWidget();
		GWindow tabWindow = ui.getGWindowByEventType(14001);
		if (gw == null) {
			return false;
		}
		// Tabs of window 14001 switch the ranking.
		if (tabWindow != null && gw.getParent() == tabWindow) {
			doWarTopEvent(ui, gw.getEventType());
			return true;
		}
		Country country = (Country) getActionObject(gw, Country.class);
		ListPlayer player = (ListPlayer) getActionObject(gw, ListPlayer.class);
		if (country != null) {
			UIHandler.createWarTopCountryMenu(ui, country);
		} else if (player != null) {
			ListPlayer.doShowPlayerMenu(ui, player, ListPlayer.UI_INTO_WARTOP_LIST);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 国战(130 战场, 131 军队, 132 调动, 135 计谋, 143 战况): 点建筑, 军队和计谋的操作, 标签; 战场上返回是离开
	 */
	private static boolean processCountryWarLayer(UIHandler ui, int actionType) {
		CountryWar countryWar = GameCanvas.countryWar;
		UIObject uiObj = getUIObject(ui);
		GWidget gw = ui.getActionGWidget();
		int type = ui.getType();
		// On the battlefield, back leaves the war instead of closing the screen.
		if (actionType == 1 && type == 130) {
			CountryWar.doQuitCountryWar(countryWar);
			return true;
		}
		// 141 and 142 follow adding, removing or moving an army and reload the page.
		if (actionType == 141 || actionType == 142) {
			// 军队加入, 移出或调动之后
			uiObj.getPageData();
			return true;
		}
		if (actionType != 0 || gw == null || countryWar == null) {
			return false;
		}
		int event = gw.getEventType();
		// On the battlefield and on the move screen, events 1 to 12 are buildings at position
		// event minus one, so 5 is position 4. The battlefield touches that building; the move
		// screen closes and inserts the army from its UI object there.
		if (event >= 1 && event <= 12 && (type == 130 || type == 132)) {
			// 建筑的位置是事件减一
			if (type == 130) {
				uiObj.intValue1 = event - 1;
				CountryWar.doUIOpeTouchBuild(ui, countryWar, event - 1);
			} else {
				ui.close();
				CountryWar.doInsertArmy(ui.getParent(), event - 1, uiObj.getWarArmy());
			}
			return true;
		}
		// War commands go straight to doMenuButton with this screen as parent.
		if (event >= 30050 && event <= 30112) {
			doMenuButton(ui, event);
			return true;
		}
		switch (event) {
		case 13111:
		case 13112:
			// 13111 and 13112 are the army list's tabs.
			UIHandler.updateCountryWarArmyListUI(ui, true);
			return true;
		case 13107:
		case 13108: {
			// 军队一行的两个操作: 菜单的前两项
			WarArmy warArmy = (WarArmy) getActionObject(gw, WarArmy.class);
			GWindow tabWindow = ui.getGWindowByEventType(13110);
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			WarArmy.getMenuAndEvent(warArmy, menuList, eventList, tabWindow != null && tabWindow.focusWidget != null
					? tabWindow.focusWidget.getEventType() : 13111, false);
			int index = event - 13107;
			if (index < eventList.size() && getIntObject(eventList.elementAt(index)) > 0) {
				doMenuButton(ui, getIntObject(eventList.elementAt(index)), warArmy);
			}
			return true;
		}
		case 13504:
		case 13505: {
			WarCommand warCommand = (WarCommand) getActionObject(gw, WarCommand.class);
			// 13504 uses the tapped command; 13505 shows its description.
			if (warCommand != null && event == 13504) {
				doMenuButton(ui, 30066, warCommand);
			} else if (warCommand != null) {
				UIHandler.alertMessage(warCommand.getNameInfo(), warCommand.getInfo());
			}
			return true;
		}
		case 14306:
		case 14307:
		case 14316:
			// 14307 reads the viewable armies and 14316 the reports before the status screen is
			// redrawn.
			if (event == 14307) {
				CountryWar.doGetViewArmyList(countryWar);
			} else if (event == 14316) {
				CountryWar.doGetReportList(countryWar);
			}
			UIHandler.updateCountryWarStatusUI(ui);
			return true;
		default: {
			WarArmy warArmy = (WarArmy) getActionObject(gw, WarArmy.class);
			// On the army list (131), a tapped army opens its popup menu.
			if (warArmy != null && type == 131) {
				UIHandler.createWarArmyPopupMenu(ui, warArmy);
				return true;
			}
			return false;
		}
		}
	}

	/**
	 * 军队(136): 军营, 士兵(138)和建筑(139)三个标签; 宣战, 申请参战, 士兵的种类和处理, 建筑的查看和升级
	 */
	private static boolean processArmyLayer(UIHandler ui, int actionType) {
		UIObject uiObj = getUIObject(ui);
		Country country = uiObj.getCountry();
		GWidget gw = ui.getActionGWidget();
		if (country == null) {
			return false;
		}
		// 131 follows a building upgrade; 132 and 133 follow soldier handling, after which the
		// camp's soldier count is read again and kept when the camp info cannot be read.
		if (actionType == 131 || actionType == 132 || actionType == 133) {
			// 建筑升级, 士兵处理之后
			if (actionType == 131) {
				UIHandler.updateCountryArmyUI(ui, country, false);
			} else {
				// 军营的士兵数也变了
				Country camp = Country.doGetCampInfo();
				country.soldierNum = camp != null ? camp.soldierNum : country.soldierNum;
				doLoadSoldierList(ui, country);
			}
			return true;
		}
		if (actionType != 0 || gw == null) {
			return false;
		}
		int event = gw.getEventType();
		WarBuild warBuild = (WarBuild) getActionObject(gw, WarBuild.class);
		switch (event) {
		case 13623:
		case 13624:
		case 13625:
			// The building tab reads the building list first; the soldier tab also loads a page of
			// soldiers.
			if (event == 13625) {
				Country.doGetBuildList(country);
			}
			UIHandler.updateCountryArmyUI(ui, country, true);
			if (event == 13624) {
				doLoadSoldierList(ui, country);
			}
			return true;
		case 13629: {
			// 宣战: 可以宣战的国家
			Object[] list = Country.doWarDeclareList(country, 0, 20);
			Vector countryList = list != null ? (Vector) list[0] : null;
			if (countryList == null || countryList.isEmpty()) {
				UIHandler.alertMessage("\u6ca1\u6709\u53ef\u4ee5\u5ba3\u6218\u7684\u56fd\u5bb6\uff01");	// 没有可以宣战的国家！
				return true;
			}
			String[] names = new String[countryList.size()];
			for (int i = 0; i < names.length; i++) {
				Country c = (Country) countryList.elementAt(i);
				// Each row shows the country's name with its scale level.
				names[i] = c.name + "(" + c.getScale() + "\u7ea7)";	// 级
			}
			UIHandler.createChoiceMenu(names, countryList, -1, getUIActionInstance(), (byte) 32, ui);
			return true;
		}
		case 13628:
			Country.doSoldierApply();
			return true;
		case 13810:
		case 13811:
		case 13812:
			// 士兵列表的种类: 1 出战士兵, 2 士兵申请, 3 援军申请
			country.soldierType = (byte) (event - 13809);
			doLoadSoldierList(ui, country);
			return true;
		case 13803:
			// Opens the rank filter, whose choice comes back as sub type 29 in processMenuRow.
			UIHandler.createSoldierRankSelect(ui);
			return true;
		case 13805:
		case 13806:
			Country.doSoldierDealApply(country, event == 13805, ui);
			return true;
		case 13904:
			if (warBuild != null) {
				UIHandler.alertMessage(warBuild.getBuildName(), warBuild.getArmyBuildInfo(false));
			}
			return true;
		case 13905:
			UIHandler.createArmyBuildUpdateUI(ui, warBuild);
			return true;
		default: {
			Model model = (Model) getActionObject(gw, Model.class);
			// Tapping a soldier opens the person menu only on the fighting-soldier list.
			if (model != null && country.soldierType == Country.SOLDIER_TYPE_WAR_MENBER) {
				ListPlayer.doShowPlayerMenu(ui, model, ListPlayer.UI_INTO_SOLDIER_LIST);
				return true;
			}
			return false;
		}
		}
	}

	/** 读取一页士兵并显示 */
	private static void doLoadSoldierList(UIHandler ui, Country country) {
		GWindow listWindow = ui.getGWindowByEventType(13801);
		// Reads as many soldiers as the list has rows, or 0 without the list.
		Country.doGetSoldierList(country, listWindow != null ? listWindow.getChildNum() : 0, 1);
		UIHandler.updateCountryArmyUI(ui, country, false);
	}

	/**
	 * 势力(141): 标签; 创建, 退出, 申请的处理, 查看和加入势力, 点一行出它的菜单
	 */
	private static boolean processWarUnionLayer(UIHandler ui, int actionType) {
		UIObject uiObj = getUIObject(ui);
		Country country = uiObj.getCountry();
		GWidget gw = ui.getActionGWidget();
		GWindow tabWindow = ui.getGWindowByEventType(14101);
		// Code 134 reloads the focused tab, 14102 when none has focus.
		if (actionType == 134) {
			// 势力变了: 重新读取当前的标签
			doWarUnionEvent(ui, tabWindow != null && tabWindow.focusWidget != null ? tabWindow.focusWidget.getEventType() : 14102);
			return true;
		}
		if (actionType != 0 || gw == null || country == null) {
			return false;
		}
		int event = gw.getEventType();
		Country row = (Country) getActionObject(gw, Country.class);
		// Tabs and the create button go to doWarUnionEvent.
		if (tabWindow != null && gw.getParent() == tabWindow || event == 14209) {
			doWarUnionEvent(ui, event);
			return true;
		}
		switch (event) {
		case 14204:
		case 14218:
		case 14219:
			doUnionMenuButton(ui, event, row);
			return true;
		case 14223:
			UIHandler.createUnionListCountry(row);
			return true;
		case 14224:
			Country.doAddUnion(row, country);
			return true;
		default:
			if (row == null) {
				return false;
			}
			// 我的势力里的国家, 或一场国战
			if (row == getFocusObject(ui, 14202)) {
				UIHandler.createUnionMyUnionMenu(row, ui, country);
			} else if (row == getFocusObject(ui, 14205)) {
				UIHandler.createUnionWarListMenu(row, ui);
			}
			return true;
		}
	}

	/**
	 * 我的势力里一个国家的操作: 14220 查看, 14218/14219 同意或拒绝申请, 14204 退出势力; 其余是国战的命令
	 */
	private static void doUnionMenuButton(UIHandler ui, int event, Country row) {
		// The screen's own country is the one that accepts, refuses or quits; the row is the other
		// side.
		Country country = ui != null ? getUIObject(ui).getCountry() : null;
		switch (event) {
		case 14220:
			if (row != null) {
				Country.doViewWarCountryInfo(row.id);
			}
			break;
		case 14218:
		case 14219:
			Country.doDealApplyUnion(country, row, event == 14218, ui);
			break;
		case 14204:
			Country.doQuitUnion(country, ui);
			break;
		default:
			// Other events are war commands applied to the row country.
			doMenuButton(ui, event, row);
			break;
		}
	}

	/**
	 * 建筑的生产任务(109)和建造(110): 点一行看它的说明, 按钮领取任务或建造选中的建筑
	 */
	private static boolean processCountryBuildLayer(UIHandler ui) {
		UIObject uiObj = ui.getUIObject();
		GWidget gw = ui.getActionGWidget();
		if (uiObj == null || gw == null) {
			return false;
		}
		boolean isMission = ui.getType() == 109;
		// The chosen row is the focused one in list 10903 for tasks and 11006 for buildings.
		Object chosen = getFocusObject(ui, isMission ? 10903 : 11006);
		switch (gw.getEventType()) {
		case 10902:
			// A task taken successfully closes the screen before the success alert.
			if (chosen instanceof CountryMission && CountryMission.doCountryMissionAccept(uiObj.getNpc(), (CountryMission) chosen)) {
				ui.close();
				UIHandler.alertMessage("\u9886\u53d6\u751f\u4ea7\u4efb\u52a1\u6210\u529f\uff01");	// 领取生产任务成功！
			}
			return true;
		case 11005:
			if (chosen instanceof CountryBuild) {
				CountryBuild.doCountryBuildingUpLevel(uiObj.getNpc(), ((CountryBuild) chosen).id, true);
			}
			return true;
		default:
			// Tapping a row of the right kind redraws the description; other taps fall through.
			if (getActionObject(gw, isMission ? CountryMission.class : CountryBuild.class) == null) {
				return false;
			}
			if (isMission) {
				UIHandler.updateCountryMissionListUI(ui, false);
			} else {
				UIHandler.updateCountryBuildList(ui, false);
			}
			return true;
		}
	}

	/**
	 * 捐献或资源转换(108): 标签换一页, 按钮捐出或兑换选中的一行
	 */
	private static boolean processCountryDonateLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		GWidget gw = ui.getActionGWidget();
		if (actionType != 0 || uiObj == null || gw == null) {
			return false;
		}
		GWindow tabWindow = ui.getGWindowByEventType(10801);
		// Tabs of window 10801 switch the page.
		if (tabWindow != null && gw.getParent() == tabWindow) {
			UIHandler.updateCountryDonateUI(ui, true);
			return true;
		}
		if (gw.getEventType() != 10807) {
			return false;
		}
		GWindow listWindow = ui.getGWindowByEventType(10808);
		// The focused row carries an int array with the donation or conversion data; sub type 0
		// donates and any other sub type converts.
		int[] data = listWindow != null && listWindow.focusWidget != null ? (int[]) listWindow.focusWidget.getObj() : null;
		Country country = uiObj.getCountry();
		if (ui.getSubType() == 0 ? Country.doCountryPeopleDonateAction(country, data) : Country.doCountryResourseAction(country, data)) {
			UIHandler.updateCountryDonateUI(ui, false);
		}
		return true;
	}

	/**
	 * The object a tapped widget stands for: its own, or that of the nearest parent that has one of
	 * the class.
	 */
	private static Object getActionObject(GWidget gw, Class cls) {
		// Starts at the tapped widget and walks up its parents. A tap on a label inside a row
		// whose object is a Mail returns that Mail. isInstance matches subclasses, so Model.class
		// also finds a MyPet.
		GWidget widget = gw;
		while (widget != null) {
			Object obj = widget.getObj();
			if (obj != null && cls.isInstance(obj)) {
				return obj;
			}
			widget = widget.getParent();
		}
		return null;
	}

	private void processListLayer(UIHandler ui, int actionType) {
		// The fallback for every screen processOtherLayer did not finish.
		UIObject uiObj = ui.getUIObject();
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			int event = gw.getEventType();
			// Page buttons go to the UI object first and end the handling when it consumes them.
			if (uiObj != null && uiObj.doUpAndDownPageEvent(event)) {
				return;
			}
			if (event == 99) {
				ui.close();
			} else if ((event > 21000 && event < 21999) || (event >= 24000 && event <= 24010)) {
				doMenuButton(ui, event);
			}
			break;
		}
		case 1:
			ui.close();
			break;
		case 2:
		case 3:
			if (uiObj != null) {
				// Codes 2 and 3 page the list.
				uiObj.doUpAndDownPageAction(actionType);
			}
			break;
		case 50:
			if (uiObj != null) {
				// Code 50 requests the current page again.
				uiObj.doRequestPageUpdate();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 物品操作(25001-25040), 在装备弹出菜单里; 成功后刷新背包
	 */
	private static void doItemOperate(UIHandler ui, int event) {
		// The popup's parent holds the player and the item; without either, nothing happens.
		UIHandler parentUI = ui.getParent();
		UIObject parentObj = parentUI != null ? parentUI.getUIObject() : null;
		if (parentObj == null) {
			return;
		}
		Player player = parentObj.getPlayer();
		Item item = parentObj.getItem();
		if (player == null || item == null) {
			return;
		}
		boolean isSuccess = false;
		switch (event) {
		case 25001:
			isSuccess = GameWorld.doWorldUseItemAction(player, item, true);
			break;
		case 25002:
			isSuccess = GameWorld.doDelEquipAction(player, item);
			break;
		case 25003:
			isSuccess = GameWorld.doEquipAction(player, item);
			break;
		case 25004:
			isSuccess = GameWorld.doUnEquipAction(player, item);
			break;
		case 25005:
		case 25006:
			// Toggles the popup's view and keeps it open.
			UIHandler.updateDataToEquipPopUI(ui, event == 25005);
			return;
		case 25007:
			isSuccess = GameWorld.doStallUpItem(item);
			break;
		case 25008:
			isSuccess = GameWorld.doStallDownItem(item);
			break;
		case 25009:
			isSuccess = GameWorld.doStallChangePrice(item);
			break;
		case 25012:
			isSuccess = GameWorld.doStorageOpeAction(player, item, 1);
			break;
		case 25013:
			isSuccess = GameWorld.doStorageOpeAction(player, item, 0);
			break;
		case 25014:
		case 25015:
			ui.close();
			GameWorld.doVIPBuy(null);
			return;
		case 25017:
			isSuccess = Goods.doGoodsSellSubmitMsg(player, item, parentUI);
			break;
		case 25018:
			isSuccess = item instanceof ShopItem && Goods.doGoodsSellCancelMsg((ShopItem) item, parentUI);
			break;
		case 25021:
			ui.close();
			GameWorld.doItemIdentify_1(parentUI, player, item, null);
			return;
		case 25022:
			ui.close();
			// 已镶嵌的装备先看镶嵌, 可以拆除或继续
			if (item.attachDone > 0) {
				GameWorld.doItemAttach_1_2(player, item, parentUI, null);
			} else {
				GameWorld.doItemAttach_1_1(player, item, parentUI, null);
			}
			return;
		case 25034:
			isSuccess = GameWorld.doWorldItemBind(player, item);
			break;
		case 25040:
			item.doViewItem(ui, true);
			return;
		default:
			UIHandler.alertMessage(GameText.STR_FUNCTION_NOT_OPEN);
			return;
		}
		// Only a success closes the popup and sends 60 to the parent, which redraws the equipment.
		if (isSuccess) {
			ui.close();
			parentUI.notifyLayerAction(60);
		}
	}

	/**
	 * 任务和NPC对话(32): 选项是NPC的功能, 任务操作或离线任务; 奖励物品可选
	 */
	private static boolean processMissionLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		NPC npc = uiObj != null ? uiObj.getNpc() : null;
		switch (actionType) {
		case 0:
		case 6: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				// For taps and code 6 this always returns true, even when nothing happened, so the
				// list handling never runs for this screen; closing is done by the rows.
				return true;
			}
			// 选择奖励物品
			if (gw.getObj() instanceof Item && gw.getParent() != null && gw.getParent().getEventType() == 3207) {
				uiObj.setItem((Item) gw.getObj());
				return true;
			}
			GWindow choiceWindow = ui.getGWindowByEventType(3209);
			if (choiceWindow == null || choiceWindow.focusWidget == null) {
				return true;
			}
			Object obj = choiceWindow.focusWidget.getObj();
			Item selectItem = uiObj != null ? uiObj.getItem() : null;
			// A focused row may be an NPC function (Object[]), a mission to view, or an Integer
			// command; commands 7 and -1 close the dialog.
			if (obj instanceof Object[]) {
				ui.close();
				NPC.handlerMissionNPCAction(npc, (Object[]) obj);
			} else if (obj instanceof Mission) {
				NPC.doMissionInfoView(GameWorld.myPlayer, (Mission) obj, npc, (byte) 3, ui);
			} else if (obj instanceof Integer) {
				int event = ((Integer) obj).intValue();
				if (event == 7 || event == -1) {
					ui.close();
				} else if (ui.getSubType() == 11 && uiObj.getMail() != null) {
					Mail.doMenuButton(ui, uiObj.getMail(), selectItem, event);
				} else if (Mission.doMenuButton(ui, npc, selectItem, event)) {
					ui.close();
				}
			}
			return true;
		}
		case 1:
			ui.close();
			return true;
		// Code 14 is swallowed so it never reaches the list handling.
		case 14:
			return true;
		default:
			return false;
		}
	}

	/**
	 * 商店(35): 标签, 物品, 买卖按钮
	 */
	private static boolean processShopItemLayer(UIHandler ui, int actionType) {
		// These codes follow a purchase or a sale and redraw the shop.
		if (actionType == 108 || actionType == 113 || actionType == 151) {
			UIHandler.updateDataToShopItemUI(ui, true);
			return true;
		}
		if (actionType != 0) {
			return false;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return true;
		}
		GWindow tabWindow = ui.getGWindowByEventType(3508);
		// The tab is named by its text; without a focused tab the buy tab (text 62) is assumed.
		String tab = (tabWindow != null && tabWindow.focusWidget != null && tabWindow.focusWidget.getObj() instanceof String)
				? (String) tabWindow.focusWidget.getObj() : GameText.getText(62);
		int event = gw.getEventType();
		if (tabWindow != null && gw.getParent() == tabWindow) {
			UIHandler.updateDataToShopItemUI(ui, true);
			return true;
		}
		GWindow listWindow = ui.getGWindowByEventType(3507);
		Item item = (listWindow != null && listWindow.focusWidget != null && listWindow.focusWidget.getObj() instanceof Item)
				? (Item) listWindow.focusWidget.getObj() : null;
		switch (event) {
		case 3503:
		case 3505:
		case 3506: {
			if (item == null) {
				return true;
			}
			// what the button opens covers the list: the row's tooltip goes, or it stays drawn under it
			MessageFrame.clearUIMsgFrame(ui);
			String text = ((GLabel) gw).getText();
			Player player = GameWorld.myPlayer;
			// On the buy tab the shop kind decides: combining and points shops use their own
			// flows; other shops buy 99, 30 or 1 depending on the pressed button's label.
			if (tab.equals(GameText.getText(62)) && Define.isComposeShop(GameWorld.shopID)) {
				GameWorld.doItemCombin_1(ui, (ShopItem) item);
			} else if (tab.equals(GameText.getText(62)) && Define.isIntegralShop(GameWorld.shopID)) {
				GameWorld.doIntegralBuy(ui, (ShopItem) item);
			} else if (tab.equals(GameText.getText(62)) && item instanceof ShopItem) {
				int quantity = 1;
				if (GameText.getText(59).equals(text)) {
					quantity = 99;
				} else if (GameText.getText(60).equals(text)) {
					quantity = 30;
				}
				ShopItem.doItemShopBuyMsg(player, (ShopItem) item, quantity, ui);
			} else if (tab.equals(GameText.getText(99))) {
				// On the sell tab the button labelled with text 38 sells the whole stack; others
				// sell one.
				ShopItem.doItemshopSellMsg(player, item, GameText.getText(38).equals(text) ? item.quantity : 1, ui);
			} else if (tab.equals(GameText.getText(100))) {
				// On the stall tab one button shows the pet's details and the other buys.
				if (GameText.getText(79).equals(text)) {
					GameWorld.doStallPetDetail(item, ui);
				} else {
					GameWorld.doStallBuy(item, ui);
				}
			} else {
				UIHandler.alertMessage(GameText.STR_FUNCTION_NOT_OPEN);
			}
			return true;
		}
		default:
			// A tap on a row of list 3507 shows that item's info.
			if (item != null && gw.getParent() == listWindow) {
				UIHandler.updateDataToShopItemInfo(ui, tab, item);
				return true;
			}
			return false;
		}
	}

	/**
	 * 邮件列表(45): 点邮件看内容, 全部提取
	 */
	private static boolean processMailListLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		// Code 111 requests the mail page again.
		if (actionType == 111) {
			if (uiObj != null) {
				uiObj.doRequestPageUpdate();
			}
			return true;
		}
		if (actionType != 0 || uiObj == null) {
			return false;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return true;
		}
		// 4515 takes every attachment on the current page, with intValue1 passed along.
		if (gw.getEventType() == 4515) {
			Mail.doAllAttach(uiObj.getCurObjList(), uiObj.intValue1);
			return true;
		}
		Mail mail = (Mail) getActionObject(gw, Mail.class);
		if (mail != null) {
			// doMailDetailMsg opens the mail itself
			if (Mail.doMailDetailMsg(mail) && uiObj.getMail() != null) {
				// 邮件菜单里的未读数
				uiObj.getMail().newMailNoticeAction();
				UIHandler.updateDataToMailUI(ui.getParent());
			}
			return true;
		}
		return false;
	}

	/**
	 * 写信(46): 收件人, 内容, 金钱, 附件, 发送
	 */
	private static boolean processMailSendLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		Mail mail = uiObj != null ? uiObj.getMail() : null;
		if (mail == null) {
			return false;
		}
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return true;
			}
			Message formMsg;
			// Each form's reply is read in the order the form wrote it; a cancelled form returns
			// null and leaves the mail unchanged.
			switch (gw.getEventType()) {
			case 4604:
			case 4605:
				formMsg = GameForm.waitForGameForm(GameForm.createSendMailName(mail.getToName(), mail.sendType));
				if (formMsg != null) {
					mail.setToName(formMsg.getString());
					mail.sendType = (byte) formMsg.getInt();
				}
				break;
			case 4606:
				mail.setToName("");
				break;
			case 4609:
				formMsg = GameForm.waitForGameForm(GameForm.createSendMailContent(mail.getContent()));
				if (formMsg != null) {
					mail.setContent(formMsg.getString());
				}
				break;
			case 4602:
			case 4603:
				formMsg = GameForm.waitForGameForm(GameForm.createSendMailReqMoney(mail.reqMoney1, mail.reqMoney3));
				if (formMsg != null) {
					mail.reqMoney1 = formMsg.getInt();
					mail.reqMoney3 = formMsg.getInt();
				}
				break;
			case 4607:
			case 4608:
				formMsg = GameForm.waitForGameForm(GameForm.createSendMailMoney(mail.money1, mail.money3));
				if (formMsg != null) {
					mail.money1 = formMsg.getInt();
					mail.money3 = formMsg.getInt();
				}
				break;
			case 4615:
			case 4616:
			case 4617:
			case 4618:
				// The attachment slots open the bag picker, whose choice comes back as code 65.
				UIHandler.createBagOperateUI((byte) 1, ui, mail.attachItem);
				return true;
			case 4614: {
				Item item = (Item) getActionObject(gw, Item.class);
				int index = item != null ? mail.indexOfAttachItem(item) : -1;
				// Removes the tapped attachment only when it is one of the mail's items.
				if (index >= 0) {
					mail.setAttachItem(null, index);
				}
				break;
			}
			case 4610:
			case 25406:
				Mail.doMenuButton(ui, mail, 25406);
				return true;
			default:
				return false;
			}
			// Every edit redraws the letter.
			UIHandler.updateDataToMailSendUI(ui);
			return true;
		}
		case 65: {
			// 从背包选出的附件
			Item item = uiObj.getItem();
			if (item != null) {
				mail.addAttachItem(item);
				UIHandler.updateDataToMailSendUI(ui);
			}
			return true;
		}
		case 1:
		case 14:
			// Both back and code 14 clear bag status 1 on every item; only back also closes the
			// screen.
			if (actionType == 1) {
				ui.close();
			}
			PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
			return true;
		default:
			return false;
		}
	}

	/**
	 * 读信(47): 附件物品和邮件操作菜单
	 */
	private static boolean processMailReceLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		Mail mail = uiObj != null ? uiObj.getMail() : null;
		if (mail == null) {
			return false;
		}
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return true;
			}
			// 操作窗口(4711)的按钮在对象里放着它的事件
			int event = gw.getObj() instanceof Integer ? ((Integer) gw.getObj()).intValue() : gw.getEventType();
			if (event > 25400 && event < 25410) {
				Item item = null;
				GWindow itemWindow = ui.getGWindowByEventType(4701);
				if (itemWindow != null && itemWindow.focusWidget != null && itemWindow.focusWidget.getObj() instanceof Item) {
					item = (Item) itemWindow.focusWidget.getObj();
				}
				Mail.doMenuButton(ui, mail, item, event);
				return true;
			}
			// Tapping an attachment, or button 4702, opens the mail menu.
			if (getActionObject(gw, Item.class) != null || event == 4702) {
				KeyUIAction.gotoMailReceMenu(ui, mail);
				return true;
			}
			return false;
		}
		case 6:
			KeyUIAction.gotoMailReceMenu(ui, mail);
			return true;
		case 1:
			ui.close();
			return true;
		default:
			return false;
		}
	}

	/**
	 * 游戏设定(71): 选中的设定写回玩家并告诉服务器
	 */
	private static boolean processSettingLayer(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return false;
		}
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return true;
			}
			int event = gw.getEventType();
			// A setting button changes one entry of the packed setting value kept in intValue1;
			// the screen is redrawn and the new value saved.
			if (event >= 22000 && event <= 22042) {
				uiObj.intValue1 = UIHandler.setSettingIndex(uiObj.intValue1, event);
				UIHandler.updateDataToSettingUI(ui, false);
				saveSetting(uiObj);
				return true;
			}
			Object obj = getActionObject(gw, Integer.class);
			// In key mode a row with an Integer opens a menu for that setting.
			if (obj instanceof Integer && UIHandler.isKey) {
				KeyUIAction.gotoSettingMenu(ui, uiObj.intValue1, ((Integer) obj).intValue());
				return true;
			}
			return false;
		}
		// Code 119 redraws and saves after a change made elsewhere.
		case 119:
			UIHandler.updateDataToSettingUI(ui, false);
			saveSetting(uiObj);
			return true;
		default:
			return false;
		}
	}

	private static void saveSetting(UIObject uiObj) {
		Player player = uiObj.getPlayer();
		// With a player, the setting goes to the player, the server and the store; before login
		// only the local game setting changes.
		if (player != null) {
			player.setSetting(uiObj.intValue1);
			MsgHandler.sendRequest(MsgHandler.createChangeSettingMessgae(uiObj.intValue1));
			GameStore.saveSetting();
		} else {
			GameStore.setGameSetting(uiObj.intValue1);
		}
	}

	/**
	 * 聊天记录(72)和频道设置(73)
	 */
	private static boolean processChatLayer(UIHandler ui, int actionType) {
		// Code 50 redraws whichever of the two screens this is.
		if (actionType == 50) {
			if (ui.getType() == 72) {
				UIHandler.updateDataToChatMsgUI(ui, 0);
			} else {
				UIHandler.updateDataToChatMsgChannelUI(ui, GameWorld.myPlayer);
			}
			return true;
		}
		if (actionType != 0) {
			return false;
		}
		GWidget gw = ui.getActionGWidget();
		if (gw == null) {
			return true;
		}
		int event = gw.getEventType();
		switch (event) {
		case 7208:
			UIHandler.createRelationListUI((byte) 0, ui);
			return true;
		case 7209:
			UIHandler.createChatMsgChannelUI();
			return true;
		case 7210:
			GameForm.createChatForm(-1, true);
			return true;
		case 7303:
		case 7304: {
			// 打开或关闭一个频道: 行的序号是频道 (设定22024起)
			GWindow listWindow = ui.getGWindowByEventType(7301);
			// The row's position in list 7301 is the channel, stored from setting 22024 on: the
			// third row changes 22026.
			int index = listWindow != null ? listWindow.getIndex(gw.getParent()) : -1;
			Player player = GameWorld.myPlayer;
			if (index >= 0 && player != null) {
				int setting = UIHandler.setSettingIndex(player.getSetting(), 22024 + index);
				player.setSetting(setting);
				// The new setting is sent to the server and the channel list redrawn.
				MsgHandler.sendRequest(MsgHandler.createChangeSettingMessgae(setting));
				UIHandler.updateDataToChatMsgChannelUI(ui, player);
			}
			return true;
		}
		default: {
			GWindow tabWindow = ui.getGWindowByEventType(7206);
			// Tabs of window 7206 switch the chat log.
			if (tabWindow != null && gw.getParent() == tabWindow) {
				UIHandler.updateDataToChatMsgUI(ui, 0);
				return true;
			}
			ChatMsg chatMsg = (ChatMsg) getActionObject(gw, ChatMsg.class);
			if (chatMsg != null) {
				// The message is stored first, because the chat commands in doMenuButton read it
				// from the parent's UI object.
				getUIObject(ui).setChatMsg(chatMsg);
				ListPlayer.doShowPlayerMenu(ui, new Model(chatMsg.getSenderId(), chatMsg.getName()), ListPlayer.UI_INTO_TYPE_CHAT);
				return true;
			}
			return false;
		}
		}
	}

	// ////////////////////////////////////////////////////////////////////////////
	// 其他界面调用的入口
	// ////////////////////////////////////////////////////////////////////////////

	/**
	 * 任务列表: 3106 当前任务, 3107 可接任务, 3108 活动; 活动页的 3303 活动奖励, 3313 活动列表,
	 * 3314 所有奖励, 3304 领奖, 3309 活动寻路
	 */
	public static void doPlayerMissionListEvent(UIHandler ui, int event, Object obj) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		switch (event) {
		case 3106:
		case 3107:
		case 3108: {
			GWindow tabWindow = ui.getGWindowByEventType(3105);
			if (tabWindow != null) {
				// Focuses the tab first, so screens opened by code get the same tab as a tap.
				tabWindow.setFocus(tabWindow.getJavaChildByEvent(event));
			}
			if (event == 3107) {
				GameWorld.doGetPlayerCanAcceptTask();
			} else if (event == 3108) {
				// The activity tab needs sub type 3 or above; a lower sub type is raised to 3.
				if (ui.getSubType() < 3) {
					ui.setSubType((byte) 3);
				}
				loadActivityData(ui);
			}
			UIHandler.updatePlayerMissionListUI(ui, true);
			break;
		}
		case 3303:
		case 3313:
		case 3314:
			// 3313 selects sub type 3 (the list), 3303 sub type 4 and 3314 sub type 5 (the
			// rewards).
			ui.setSubType((byte) (event == 3313 ? 3 : (event == 3303 ? 4 : 5)));
			loadActivityData(ui);
			UIHandler.updateDataToPlayerActivityUI(ui, true);
			break;
		case 3304:
			// After a reward is taken, the activity data is read again.
			if (ActivityData.doGetActivityReward()) {
				loadActivityData(ui);
				UIHandler.updateDataToPlayerActivityUI(ui, true);
			}
			break;
		case 3309: {
			GWindow listWindow = ui.getGWindowByEventType(3305);
			if (listWindow != null && listWindow.focusWidget != null && listWindow.focusWidget.getObj() instanceof ActivityData) {
				// All screens close before the path search starts.
				UIHandler.closeAllUI();
				((ActivityData) listWindow.focusWidget.getObj()).doActivityFind();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Fills the mission list's object with what its activity page (sub type 3 list, 4 and 5
	 * rewards) shows.
	 */
	private static void loadActivityData(UIHandler ui) {
		UIObject uiObj = getUIObject(ui);
		Object[] activity = ActivityData.browseActivityList();
		if (activity != null) {
			// The activity reply holds three Integers and an object, copied into intValue1 to
			// intValue3 and object.
			uiObj.intValue1 = ((Integer) activity[0]).intValue();
			uiObj.intValue2 = ((Integer) activity[1]).intValue();
			uiObj.intValue3 = ((Integer) activity[2]).intValue();
			uiObj.object = activity[3];
		}
		// The reward list is read only for the reward pages (sub types 4 and 5).
		if (ui.getSubType() != 3) {
			uiObj.tempObjList = ActivityData.browseActivityRewardList();
		}
	}

	/**
	 * 任务列表界面(31), 也是聊天插入任务的选择(form不为空)
	 */
	public static void processPlayerMissionListLayer(UIHandler ui, int actionType, GameForm form) {
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			int event = gw.getEventType();
			switch (event) {
			case 3106:
			case 3107:
			case 3108:
			case 3303:
			case 3304:
			case 3309:
			case 3313:
			case 3314:
				// Tabs and activity buttons go to doPlayerMissionListEvent.
				doPlayerMissionListEvent(ui, event, null);
				return;
			default:
				break;
			}
			GWindow listWindow = ui.getGWindowByEventType(3101);
			Mission mission = null;
			if (listWindow != null && listWindow.focusWidget != null && listWindow.focusWidget.getObj() instanceof Mission) {
				mission = (Mission) listWindow.focusWidget.getObj();
			}
			if (mission == null) {
				return;
			}
			// When the list was opened from chat, the focused mission is inserted into the chat
			// form.
			if (form != null) {
				ui.close();
				form.doInsertMission(mission);
				return;
			}
			GWindow tabWindow = ui.getGWindowByEventType(3105);
			int tabEvent = (tabWindow != null && tabWindow.focusWidget != null) ? tabWindow.focusWidget.getEventType() : 3106;
			// On the can-accept tab the key menu opens; elsewhere a second tap, or key mode, opens
			// the mission and a first tap only shows its summary.
			if (tabEvent == 3107) {
				KeyUIAction.gotoMissionAcceptListMenu(ui, mission);
			} else if (UIHandler.isKey || ui.isSameActionGWidget()) {
				NPC.doMissionInfoView(GameWorld.myPlayer, mission, null, (byte) 9, ui);
			} else {
				UIHandler.updateDataToPlayerMissionInfo(ui, true);
			}
			break;
		}
		case 1:
			ui.close();
			// Back returns to the chat form that opened the list.
			if (form != null) {
				form.setCurrentForm();
			}
			break;
		case 2:
		case 3: {
			// 按键左右切换标签
			GWindow tabWindow = ui.getGWindowByEventType(3105);
			// Codes 2 and 3 follow the tab focus, so the focused tab's data is loaded.
			if (tabWindow != null && tabWindow.focusWidget != null) {
				doPlayerMissionListEvent(ui, tabWindow.focusWidget.getEventType(), null);
			}
			break;
		}
		case 6:
			// Code 6 opens the key menu.
			KeyUIAction.gotoTaskListMenu(ui);
			break;
		case 110:
			// Code 110 redraws the list.
			UIHandler.updatePlayerMissionListUI(ui, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 背包物品选择(48), 聊天插入物品时form不为空
	 */
	public static void processBagOperateLayer(UIHandler ui, int actionType, GameForm form) {
		switch (actionType) {
		case 0: {
			GWidget gw = ui.getActionGWidget();
			if (gw == null) {
				return;
			}
			if (gw.getEventType() == 2645) {
				// 背包翻页
				UIHandler.updateDataToBagOperateUI(ui, true);
				return;
			}
			// The item comes from the tapped widget, or else from the focused row of its window.
			Item item = gw.getObj() instanceof Item ? (Item) gw.getObj() : null;
			if (item == null) {
				GWindow window = gw.getParentWindow();
				if (window != null && window.focusWidget != null && window.focusWidget.getObj() instanceof Item) {
					item = (Item) window.focusWidget.getObj();
				}
			}
			UIHandler parentUI = ui.getParent();
			// For chat the form receives the item, which may be null.
			if (form != null) {
				ui.close();
				form.doInsertItem(item);
			} else if (item != null && parentUI != null) {
				// 选中的物品交给打开它的界面
				getUIObject(parentUI).setItem(item);
				ui.close();
				parentUI.notifyLayerAction(65);
			}
			break;
		}
		case 1:
			ui.close();
			if (form != null) {
				form.setCurrentForm();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 攻城: 5302 据点, 5306 退出, 5308 征兵, 5412 攻击, 其余是菜单
	 */
	public static void doAttackCityEvent(UIHandler ui, int event, Boss boss) {
		AttackCity ac = GameCanvas.attackCity;
		Player player = GameWorld.myPlayer;
		switch (event) {
		case 5302:
			// Without the small map the stronghold opens it; on the small map it selects the
			// point.
			if (ac != null && boss != null) {
				if (ac.smallMapUI == null) {
					AttackCity.doEnterSmallMap(boss, ac);
				} else {
					AttackCity.doSmallMapPoint_1(boss, ac, ui);
				}
			}
			break;
		case 5306:
			// Quitting leaves the small map first and the big map only when no small map is open.
			if (ac != null && ac.smallMapUI != null) {
				AttackCity.doQuitSmallMap();
			} else {
				AttackCity.doQuitBigMap();
			}
			break;
		case 5308:
			UIHandler.createShopMapArmyUI();
			break;
		case 5412:
		case 5413:
			if (ac != null && boss != null) {
				AttackCity.doSmallMapPointFight(boss, ac);
			}
			break;
		case 20012:
			doMenuButton(ui, 21005);
			break;
		case 20013:
			GameWorld.doQuickAddHP(player);
			break;
		case 20014:
		case 20015:
			if (player != null && player.getPet() instanceof MyPet) {
				MyPet pet = (MyPet) player.getPet();
				if (event == 20015) {
					GameWorld.doQuickAddHP(pet);
				} else if (MyPet.doPetSeeMsg(pet)) {
					UIHandler.createPetInfoUI(pet, ui);
				}
			}
			break;
		default:
			doMenuButton(ui, event);
			break;
		}
	}

	/**
	 * 装备界面(26)和人物属性页的事件: 标签, 整理背包, 点物品弹出操作菜单
	 */
	public static void doEquipEvent(UIHandler ui, int event) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = ui.getUIObject();
		Player player = uiObj != null ? uiObj.getPlayer() : null;
		switch (event) {
		case 2635:
		case 2690:
		case 2691:
		case 2692:
			// Bag tabs focus tab window 2634 and redraw.
			UITool.focusWindowGWidgetByEvent(ui, 2634, event);
			UIHandler.updatePlayerEquipUI(ui, true);
			break;
		case 2645:
			// 背包翻页
			UIHandler.updatePlayerEquipUI(ui, true);
			break;
		case 2650:
			GameWorld.doRefurseBag(ui);
			break;
		default: {
			GWidget gw = ui.getActionGWidget();
			if (gw != null && gw.getObj() instanceof Item) {
				GWindow tabWindow = ui.getGWindowByEventType(2634);
				// The popup depends on the bag tab in focus, 2635 when none has focus.
				int tabEvent = (tabWindow != null && tabWindow.focusWidget != null) ? tabWindow.focusWidget.getEventType() : 2635;
				UIHandler.createPlayerEquipPopMenu(ui, (Item) gw.getObj(), tabEvent, 0);
			} else if (player != null && (event > 21000 && event < 21999)) {
				doMenuButton(ui, event);
			}
			break;
		}
		}
	}

	/**
	 * 徒弟和侍卫的操作按钮
	 */
	public static void doMerPetMenuButton(Player pet, UIHandler ui, int event) {
		if (pet == null) {
			return;
		}
		switch (event) {
		case 25201:
			// A successful rename sends 68, which makes the mercenary screen read and redraw.
			if (pet instanceof MyPet && MyPet.doPetChangeNameMsg((MyPet) pet, ui)) {
				ui.notifyLayerAction(68);
			}
			break;
		case 25202:
		case 25203:
			if (pet instanceof Mercenary) {
				// 25202 sends a mercenary to fight and 25203 to rest; pets are equipped or
				// unequipped through their item instead.
				if (Mercenary.doMercenarySetStatus((Mercenary) pet, event == 25202 ? Mercenary.SOLDIER_STATE_FIGHT : Mercenary.SOLDIER_STATE_SLEEP)) {
					ui.notifyLayerAction(68);
				}
			} else if (pet instanceof MyPet && ((MyPet) pet).petItem != null) {
				Player player = GameWorld.myPlayer;
				if (event == 25202) {
					GameWorld.doEquipAction(player, ((MyPet) pet).petItem, -1, (MyPet) pet);
				} else {
					GameWorld.doUnEquipAction(player, ((MyPet) pet).petItem, (MyPet) pet);
				}
				ui.notifyLayerAction(68);
			}
			break;
		case 25205:
		case 25209:
			if (pet instanceof Mercenary) {
				// A dismissal sends 69, which also rereads the list.
				if (Mercenary.doMercenaryDelMsg((Mercenary) pet)) {
					ui.notifyLayerAction(69);
				}
			} else if (pet instanceof MyPet && ((MyPet) pet).petItem != null) {
				if (GameWorld.doDelEquipAction(GameWorld.myPlayer, ((MyPet) pet).petItem)) {
					ui.notifyLayerAction(69);
				}
			}
			break;
		case 25207:
			if (pet instanceof Mercenary) {
				Mercenary.doMercenaryBuyMsg((Mercenary) pet, ui);
			}
			break;
		case 25208:
			UIHandler.alertMessage(GameText.STR_PET_EXPLAIN);
			break;
		case 25210:
			UIHandler.createPlayerInfoUI(pet, 2104, null);
			break;
		default:
			doMenuButton(ui, event, pet);
			break;
		}
	}

	/**
	 * 领地军队: 3404 购买, 3405 我的军队; 25211-25215 军队操作
	 */
	public static void doShopMapArmyEvent(UIHandler ui, int event) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		// 士兵的详细界面(89)用侍卫的按钮: 招募 25207, 解雇 25205, 出战 25202, 休息 25203
		event = event == 25207 ? 25212 : event == 25205 ? 25213 : event == 25202 ? 25214 : event == 25203 ? 25215 : event;
		switch (event) {
		case 3404:
		case 3405: {
			UITool.focusWindowGWidgetByEvent(ui, 3403, event);
			// The tab decides whether the list shows the shop or the player's own armies; the
			// first page is read again.
			uiObj.intValue1 = (event == 3404) ? UIHandler.MAPARMY_SHOP_BUY : UIHandler.MAPARMY_MY_LIST;
			uiObj.getFirstPageData();
			break;
		}
		case 25211: {
			MapArmy mapArmy = getMapArmy(ui);
			if (mapArmy != null) {
				UIHandler.createMapArmyInfoUI(mapArmy, uiObj.intValue1, ui);
			}
			break;
		}
		case 25212:
			MapArmy.doWarMapArmyBuy(getMapArmy(ui), ui);
			break;
		case 25213:
			MapArmy.doWarMapArmyDrop(getMapArmy(ui), ui);
			break;
		case 25214:
		case 25215:
			MapArmy.doWarMapArmyFight(getMapArmy(ui), event == 25214 ? Mercenary.SOLDIER_STATE_FIGHT : Mercenary.SOLDIER_STATE_SLEEP, ui);
			break;
		// Code 83 requests the page again.
		case 83:
			uiObj.doRequestPageUpdate();
			break;
		default:
			break;
		}
	}

	private static MapArmy getMapArmy(UIHandler ui) {
		// The army is looked up in order: the detail screen's frame, the focused row of list 3401,
		// then the UI object.
		GContainer frame = ui.getFrameContainer();
		if (frame != null && frame.getObj() instanceof MapArmy) {
			return (MapArmy) frame.getObj();
		}
		GWindow listWindow = ui.getGWindowByEventType(3401);
		if (listWindow != null && listWindow.focusWidget != null && listWindow.focusWidget.getObj() instanceof MapArmy) {
			return (MapArmy) listWindow.focusWidget.getObj();
		}
		UIObject uiObj = ui.getUIObject();
		return uiObj != null ? uiObj.getMapArmy() : null;
	}

	/**
	 * 交易所标签: 8202 商城, 8203 求购, 8204 出售, 8205 补给, 8206 采购
	 */
	public static void doGoodsEvent(UIHandler ui, int tabEvent) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		Goods goods = uiObj.getGoods();
		if (goods == null) {
			return;
		}
		UITool.focusWindowGWidgetByEvent(ui, 8201, tabEvent);
		goods.tabEvent = tabEvent;
		// The sell tab reads the own sell list directly and does not page; the other tabs read
		// their first page after drawing.
		if (tabEvent == 8204) {
			// 自己店里挂售的物品
			goods.sellList = Goods.doGoodsSellListMsg(goods, GameWorld.myPlayer, null, (byte) 0);
		}
		UIHandler.updateDataToGoodsUI(ui, true);
		if (tabEvent != 8204) {
			uiObj.getFirstPageData();
		}
	}

	/**
	 * 交易所的按钮和列表: 查找条件和搜索, 买一件, 店名, 背包和挂售的物品 (挂售, 取消挂售), 店铺,
	 * 供应的背包物品, 求购和我的订单, 商城的排序
	 */
	private static boolean doGoodsButton(UIHandler ui, GWidget gw) {
		UIObject uiObj = getUIObject(ui);
		Goods goods = uiObj.getGoods();
		if (goods == null) {
			return false;
		}
		int event = gw.getEventType();
		switch (event) {
		case 8207: {
			// A confirmed name form searches with the new name.
			Message msg = GameForm.waitForGameForm(GameForm.createGoodsNameForm(goods.findString));
			if (msg != null) {
				doGoodsFind(ui, event, msg.getString());
			}
			return true;
		}
		case 8208:
		case 8210:
		case 8212:
		case 8402:
		case 8502: {
			String[] names;
			if (event == 8208) {
				names = Goods.goodsTypeText;
			} else if (event == 8210) {
				names = Goods.goodsLevelText;
			} else if (event == 8212) {
				// Six grade names for grades -1 to 4, so the first row means any grade.
				names = new String[6];
				for (int i = 0; i < names.length; i++) {
					names[i] = Define.getGradeString((byte) (i - 1), false);
				}
			} else {
				names = Goods.purchaseTypeText;
			}
			// Each row's object is its index, which doGoodsFind turns into the chosen value.
			Integer[] rows = new Integer[names.length];
			for (int i = 0; i < rows.length; i++) {
				rows[i] = new Integer(i);
			}
			UIHandler menu = UIHandler.createChoiceMenu(names, rows, -1, getUIActionInstance(), (byte) 56, ui);
			if (menu != null) {
				// The menu keeps the pressed button's event so processMenuRow knows which
				// condition it sets.
				getUIObject(menu).intValue1 = event;
				UITool.setGWidgetPossion(menu, gw);
			}
			return true;
		}
		case 8214:
			uiObj.getFirstPageData();
			return true;
		case 8304:
			if (Goods.doGoodsShopNameMsg(goods)) {
				UIHandler.updateDataToGoodsUI(ui, false);
			}
			return true;
		case 8404:
			Goods.doGoodsCanSupplyIDListMsg(goods);
			Goods.doGoodsSupplyBag(goods, ui);
			return true;
		case 8504:
			UIHandler.createGoodsMyOrderUI(goods);
			return true;
		case 8706:
			// Switches between the two sort orders and reads the first page.
			goods.shopSortObj = goods.shopSortObj == Goods.SHOP_SORT_OBJ_CREATETIME ? Goods.SHOP_SORT_OBJ_TRADING
					: Goods.SHOP_SORT_OBJ_CREATETIME;
			uiObj.getFirstPageData();
			UIHandler.updateDataToGoodsUI(ui, false);
			return true;
		case 2645:
			// 背包翻页
			UIHandler.updateDataToGoodsUI(ui, false);
			return true;
		case 2646:
		case 8303:
			if (gw.getObj() instanceof Item) {
				UIHandler.createPlayerEquipPopMenu(ui, (Item) gw.getObj(), 2692, event);
			}
			return true;
		case 25020: {
			Item item = (Item) getActionObject(gw, Item.class);
			if (item != null) {
				Goods.doGoodPublishOrder(item, ui);
			}
			return true;
		}
		case 8216:
			// A successful purchase reloads the current page.
			if (gw.getObj() instanceof ShopItem && Goods.doGoodsSellBuyMsg(goods.buyList, (ShopItem) gw.getObj())) {
				uiObj.getPageData();
			}
			return true;
		case 8702: {
			Model model = (Model) getActionObject(gw, Model.class);
			GWindow listWindow = ui.getGWindowByEventType(8707);
			if (model != null && listWindow != null) {
				Vector list = Goods.doGoodsSellListMsg(goods, model, null, (byte) 0);
				if (list != null) {
					goods.shopItemList = list;
					UIHandler.createGoodShopInside(goods, ui, model.getId(), uiObj.getIndex(listWindow.focusIndex) - 1);
				}
			}
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * 交易所的查找条件: 名字, 类型, 等级, 品质(第一项不限), 供应和求购的类型; 改了从第一页找
	 */
	private static void doGoodsFind(UIHandler ui, int event, Object value) {
		Goods goods = ui != null ? getUIObject(ui).getGoods() : null;
		if (goods == null) {
			return;
		}
		// Non-Integer values count as 0; the name search passes the string itself.
		int index = value instanceof Integer ? ((Integer) value).intValue() : 0;
		switch (event) {
		case 8207:
			goods.findString = (String) value;
			break;
		case 8208:
			goods.findItemType = index;
			break;
		case 8210:
			goods.findItemLevel = index;
			break;
		case 8212:
			// Row 0 is any grade, stored as -1.
			goods.findItemGrade = index - 1;
			break;
		case 8402:
			goods.findSupplyType = (byte) index;
			break;
		case 8502:
			goods.findPurchaseType = index;
			break;
		}
		// Any change restarts from the first page and redraws.
		getUIObject(ui).getFirstPageData();
		UIHandler.updateDataToGoodsUI(ui, false);
	}

	/**
	 * 我的订单(86): 行, 提取 8609, 取消 8610; 交易所的店铺(88): 行, 购买 8802, 上一家 8811, 下一家 8812
	 */
	private static boolean doGoodsOrderOrShop(UIHandler ui) {
		GWidget gw = ui.getActionGWidget();
		UIObject uiObj = getUIObject(ui);
		Goods goods = uiObj.getGoods();
		if (gw == null || goods == null) {
			return false;
		}
		int event = gw.getEventType();
		// My orders use list 8601, the shop interior list 8803.
		GWindow listWindow = ui.getGWindowByEventType(ui.getType() == 86 ? 8601 : 8803);
		Object focused = listWindow != null && listWindow.focusWidget != null ? listWindow.focusWidget.getObj() : null;
		switch (event) {
		case 8602:
			UIHandler.updateDataToGoodsMyOrder(ui, false);
			return true;
		case 8609:
		case 8610:
			if (event == 8609 ? Goods.doGoodsPurchaseGetMsg(goods, (ShopItem) focused)
					: Goods.doGoodsPurchaseCancelMsg(goods, (ShopItem) focused)) {
				UIHandler.updateDataToGoodsMyOrder(ui, false);
			}
			return true;
		case 8804:
			UIHandler.updateDataToGoodShopInside(ui);
			return true;
		case 8802:
			if (focused instanceof ShopItem && Goods.doGoodsSellBuyMsg(goods.shopItemList, (ShopItem) focused)) {
				// After buying, the page list is reset to the shop's items and reloaded.
				uiObj.setPageObjList(goods.shopItemList);
				uiObj.getPageData();
			}
			return true;
		case 8811:
		case 8812: {
			// The reply holds the new shop's two values in its first two elements and its item
			// list third.
			Object[] shop = Goods.doGoodsShopInsidePreOrNext(goods, uiObj.intValue1, uiObj.intValue2, event);
			if (shop != null) {
				uiObj.intValue1 = ((Integer) shop[0]).intValue();
				uiObj.intValue2 = ((Integer) shop[1]).intValue();
				goods.shopItemList = (Vector) shop[2];
				uiObj.setPageObjList(goods.shopItemList);
				uiObj.getFirstPageData();
			}
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * 附近: 3702 玩家, 3703 队伍, 3704 我的队伍
	 */
	public static void doNearPlayerEvent(UIHandler ui, int tabEvent) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		UITool.focusWindowGWidgetByEvent(ui, 3701, tabEvent);
		// Lays out the tab first so the list window's row count can be used as the page size, then
		// loads the first page and lays out again for the rows' buttons.
		UIHandler.updateNearPlayerUI(ui, true);
		GWindow listWindow = UIHandler.getNearListWindow(ui);
		if (listWindow != null) {
			uiObj.setPageDisplayNum(listWindow.getChildNum());
		}
		uiObj.getFirstPageData();
		// 行和队长或队员的按钮随数据显示, 再排一次
		UIHandler.updateNearPlayerUI(ui, true);
	}

	/**
	 * 英雄榜(90): 标签 9019-9021 (挑战, 排名, 记录), 守卫 9015 和记录的友谊赛 9304 打开对战界面,
	 * 刷新守卫 9011, 增加挑战次数 9013, 规则 9025
	 */
	private static boolean processHeroRankEvent(UIHandler ui, GWidget gw, int event) {
		UIObject uiObj = ui.getUIObject();
		HeroRank heroRank = uiObj.getHeroRank();
		switch (event) {
		case 9019:
		case 9020:
		case 9021:
			// Focuses the tab; the record tab reads its records before drawing and the ranking tab
			// reads its first page after.
			UITool.focusWindowGWidgetByEvent(ui, 9024, event);
			if (event == 9021) {
				HeroRank.doHeroRankRecord(heroRank);
			}
			UIHandler.updateHeroRankUI(ui, true);
			if (event == 9020) {
				uiObj.getFirstPageData();
			}
			return true;
		case 9015:
		case 9304: {
			ListPlayer listPlayer = (ListPlayer) getActionObject(gw, ListPlayer.class);
			if (listPlayer != null) {
				// 9015 opens a guard challenge, 9304 a friendly match from the records.
				HeroRank.doHeroRankOpenPlayer(heroRank, listPlayer, event == 9015
						? UIDefine.SUB_HERORANK_CHALLENGE_OTHER : UIDefine.SUB_HERORANK_CHALLENGE_NORMAL);
			}
			return true;
		}
		case 9011:
			HeroRank.doHeroRankRefresh(heroRank, ui);
			return true;
		case 9013:
			HeroRank.doHeroRankAddTime(heroRank, ui);
			return true;
		case 9025: {
			String rule = HeroRank.doHeroRankRule();
			if (rule != null) {
				// The rules open in an alert only when the request returned text.
				UIHandler.alertMessage("规则", rule);
			}
			return true;
		}
		default:
			return false;
		}
	}

	/**
	 * 竞技场标签: 5102 银两场, 5103 元宝场
	 */
	public static void doArenaEvent(UIHandler ui, int tabEvent) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		UITool.focusWindowGWidgetByEvent(ui, 5101, tabEvent);
		uiObj.intValue1 = tabEvent;
		// 5102 passes 1 and 5103 passes 2 as the arena kind, along with the shop id.
		uiObj.tempObjList = Arena.doAreanGetList((short) GameWorld.shopID, (byte) (tabEvent - 5101));
		UIHandler.updateArenaUI(ui, true);
	}

	/**
	 * 竞技排名标签 5202-5204, 每个标签一个分页缓存
	 */
	public static void doArenaSortEvent(UIHandler ui, int tabEvent) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		UITool.focusWindowGWidgetByEvent(ui, 5201, tabEvent);
		// The tab's type selects which page cache the UI object loads.
		int tabType = Arena.getTabTypeByTabEvent(tabEvent);
		uiObj.intValue1 = tabType;
		uiObj.getMultipleData(tabType);
		UIHandler.updateAreanSortUI(ui, true);
	}

	/**
	 * 国战排行标签: 14002 个人, 14003 本国个人, 14004 国家
	 */
	public static void doWarTopEvent(UIHandler ui, int tabEvent) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		Country country = uiObj.getCountry();
		UITool.focusWindowGWidgetByEvent(ui, 14001, tabEvent);
		GWindow listWindow = ui.getGWindowByEventType(14007);
		// Loads as many ranking rows as the list shows, or 0 without the list.
		int loadNum = listWindow != null ? listWindow.getChildNum() : 0;
		Country.doUIGetWarTopList(ui, country, 0, loadNum);
		UIHandler.updateWarTopUI(ui, country, true);
	}

	/**
	 * 军团: 14102 我的军团, 14103 本国战争, 14104 其他战争, 14105 军团列表, 14209 创建军团
	 */
	public static void doWarUnionEvent(UIHandler ui, int event) {
		if (ui == null) {
			return;
		}
		UIObject uiObj = getUIObject(ui);
		Country country = uiObj.getCountry();
		switch (event) {
		case 14209:
			Country.doCreateUnion(country, ui);
			break;
		default: {
			UITool.focusWindowGWidgetByEvent(ui, 14101, event);
			if (event == 14102) {
				Country.doGetMyUnion(country);
			} else {
				// The union-list tab (14105) uses window 14206; the war tabs use 14205 for the row
				// count.
				GWindow listWindow = ui.getGWindowByEventType(event == 14105 ? 14206 : 14205);
				int loadNum = listWindow != null ? listWindow.getChildNum() : 0;
				Country.doUIGetUnionList(ui, country, 0, loadNum);
			}
			UIHandler.updateWarUnionUI(ui, country, true);
			break;
		}
		}
	}
}

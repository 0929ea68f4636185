package com.hz.ui;
import com.hz.common.Tool;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// ui处理类
public class UIHandler {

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
	/**
	 * -1 marks that no sub-type has been set.
	 */
	byte subType = -1;
	protected int type = 0;// UIHandler数据标记
	// ////////////////////////////////////////////////////////////////////////////
	// UI Reference

	private GContainer uiFrame;
	private UIHandler parent;// 创建的父对象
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
}

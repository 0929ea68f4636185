/*
 * Handles clicks and refresh requests for the character information window and its pet and
 * mercenary variants, and stages attribute-point changes before they are sent. The listener
 * snapshots the viewed player's strength, constitution, dexterity, point pool and combat stats in
 * init. Plus and minus clicks then move buffAtt and the player's live values, and the base panel
 * draws projected HP, speed, armour and attack from the gap between buffAtt and baseAtt.
 * Confirming goes through a two-step dialog that charges for lowered points, sends the change and
 * re-snapshots; cancelling writes the snapshot back. The static update methods rebuild each tab's
 * panel, and data for a tab is loaded once until its flag bit in the shared UIObject is cleared.
 */
package com.hz.ui;

import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.ObjectData;
import com.hz.core.Photo;
import com.hz.core.Skill;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;

import java.util.Vector;

public class PlayerInfoUIAction implements UIListener {

	/**
	 * Step used by the plus and minus buttons, and the factor on the projected attack range:
	 * (baseAtkMin + strength offset) * 1.
	 */
	public static final int ATTR_ADD_POINT = 1;
	/**
	 * Armour gained per staged constitution point in the base panel projection, e.g. base 20 with
	 * +2 constitution shows 20 + 3 * 2 = 26.
	 */
	public static final int	DEF_ADD_POIN = 3;
	/**
	 * Maximum HP gained per staged constitution point, e.g. base max 300 with +2 constitution is
	 * shown as 300 + 12 * 2 = 324.
	 */
	public static final int	LIFE_ADD_POINT = 12;
	/**
	 * Speed gained per staged dexterity point, e.g. base 50 with -1 dexterity shows 50 + 3 * -1 =
	 * 47.
	 */
	public static final int	SPEED_ADD_POIN = 3;
	
	// 洗点扣费：货币类型、每点费用、扣费上限
	public static int[] DEL_ARRTIBUTE = new int[] { 9, 2, 100 };
	
	// 属性说明的替换参数
	private static String [][]CHANGE_TEXT= null;
	/**
	 * Per-instance replacement values for the society explanations, rebuilt by initSocietyText
	 * before each lookup; unlike CHANGE_TEXT it is not shared between instances.
	 */
	private String []SOCIETY_CHANGE_TEXT = null;

	/**
	 * Bonus part of each stat, taken in init as the value from get(5..7) minus the raw str/con/dex
	 * field; Player.getAttDesc receives it alongside the raw value.
	 */
	int[]				baseAddAtt;					// 力量、体质、敏捷的附加值
	/**
	 * Staged values, index 0..2 matching attribute IDs 5..7; they start equal to baseAtt and
	 * differ only while changes are pending.
	 */
	int[]				buffAtt;					// 加点属性缓存
	/**
	 * The reference that buffAtt is compared with; a staged value below it counts as a paid point
	 * removal in getNeedMoneyArray.
	 */
	short[]				baseAtt;					// 加点时保存的力量加点、耐力加点、智慧加点的初始值
	/**
	 * Fallback values for the armour, critical and block description texts when the viewed player
	 * is not a Mercenary; nothing in this class assigns them.
	 */
	public short		infoDef, infoCri, infoBlock;
	/**
	 * These base* fields hold the pre-change snapshot; getChangeAttDesc compares them with the
	 * player's current fields, and updatePlayerBaseUI reads them to project new values.
	 */
	int					baseHP, baseHPMax, baseCP, baseSpeed, baseAtkMin, baseAtkMax;	// 分别保存HP当前值、最大值，属性点、速度、最小攻击、最大攻击
	byte baseAtkTime;
	int					baseDef, baseDodge,	baseHitrate;    										// 分别保存护甲、回避、命中
	short				baseCritical;       										// 致命
	int					baseWil, baseTough, baseBlock, baseBrkArmor, baseBack, baseLife_absorption, baseHeal_recovery, baseRecovery; // 状态抵抗、伤害减免、格挡、破甲、反击、生命吸收、恢复力、战后恢复力
	/**
	 * Like infoDef, these feed the resistance and counter texts when the viewed player is not a
	 * Mercenary.
	 */
	public short infoWil, infoBack;
	
	/**
	 * The player whose values are snapshotted and modified; every event handler works on it and
	 * processLayerAction does nothing while it is null.
	 */
	Player opePlayer;
	
	/**
	 * 更改操作人物
	 * @param _player
	 */
	void setPlayer(Player _player){
		// Only the reference changes; the snapshot arrays still describe the previous player until
		// init runs again.
		opePlayer = _player;
	}

	/**
	 * Snapshots the given player at once so the first plus or minus click has a base to compare
	 * with.
	 */
	public PlayerInfoUIAction(Player player){
		init(player);
	}
	
	/**
	 * Takes a fresh snapshot of the player; it is rerun after a confirm or cancel and after each
	 * attribute fetch, so pending changes are measured from the latest server values.
	 */
	void init(Player player) {
		this.opePlayer = player;
		if (opePlayer != null) {
			// 加点属性
			int attSize = 3;
			this.baseAtt = new short[attSize];
			this.buffAtt = new int[attSize];
			this.baseAddAtt = new int[attSize];
			
			// 通过baseAtt初始化加点面板的显示
			baseAtt[0] = this.opePlayer.str;
			// Example: get(5) returning 35 while the raw str field is 30 stores a bonus of 5,
			// which the panel shows apart from the assignable 30.
			baseAddAtt[0] = opePlayer.get(5) - baseAtt[0];
			baseAtt[1] = this.opePlayer.con;
			baseAddAtt[1] = opePlayer.get(6) - baseAtt[1];
			baseAtt[2] = this.opePlayer.dex;
			baseAddAtt[2] = opePlayer.get(7) - baseAtt[2];
			// Starting buffAtt equal to baseAtt makes isChangeAttValue false until a point is
			// moved.
			for (int i=0; i<attSize; ++i) {
				this.buffAtt[i] = this.baseAtt[i];
			}
			// baseCP是作为计算的基准
			this.baseCP = this.opePlayer.get(3);
			this.baseHP = this.opePlayer.hp;
			this.baseHPMax = this.opePlayer.hpMax;
			this.baseSpeed = this.opePlayer.speed;
			this.baseAtkMin = this.opePlayer.atkMin;
			this.baseAtkMax = this.opePlayer.atkMax;
			this.baseAtkTime = this.opePlayer.atkTime;
			this.baseDef = this.opePlayer.def;
			this.baseDodge = this.opePlayer.dodge;
			this.baseHitrate = this.opePlayer.hitrate;
			this.baseCritical = this.opePlayer.critical;
			this.baseWil = this.opePlayer.wil;
			this.baseTough = this.opePlayer.tough;
			this.baseBlock = this.opePlayer.block;
			this.baseBrkArmor = this.opePlayer.brkArmor;
			this.baseBack = this.opePlayer.back;
			this.baseLife_absorption = this.opePlayer.life_absorption;
			this.baseHeal_recovery = this.opePlayer.heal_recovery;
			this.baseRecovery = this.opePlayer.recovery;
		} else {
			// With a null player nothing is allocated, so a listener built for null keeps null
			// arrays until a later init receives a player.
			return;
		}
	}
	
	
	/**
	 * Re-snapshots only when the UI's listener is this class; initPlayerInfoData calls it right
	 * after fetching attributes so the snapshot matches the fresh data.
	 */
	public static void initPlayerData(UIHandler ui, Player player) {
		if (ui != null && ui.getListener() instanceof PlayerInfoUIAction) {
			((PlayerInfoUIAction) ui.getListener()).init(player);
		}
	}

	/**
	 * Undoes staged changes by writing back raw strength, constitution, dexterity, the point pool
	 * and current HP; other combat fields are left as they are and are refreshed by the next
	 * attribute fetch.
	 */
	private void cancelChangeAttValue() {
		this.opePlayer.str = baseAtt[0];
		this.opePlayer.con = baseAtt[1];
		this.opePlayer.dex = baseAtt[2];
		this.buffAtt[0] = baseAtt[0];
		this.buffAtt[1] = baseAtt[1];
		this.buffAtt[2] = baseAtt[2];
		this.opePlayer.cp = (short) this.baseCP;
		this.opePlayer.hp = this.baseHP;
	}

	/**
	 * Stages one change for attribute ID 5, 6 or 7 and reports whether it was accepted. A staged
	 * value may not drop below zero, and the point pool may not drop below zero; a negative step
	 * therefore returns a point to the pool.
	 */
	private boolean isVaileAttBuff(int attID, int buffValue) {
		boolean add = true;
		// The endless do-while is used as a block that break can leave early; each path sets add
		// and breaks exactly once.
		do {
			// 除了CP的属性
			int index = attID - 5;
			if (index < 0 || index >= this.buffAtt.length) {
				add = false;
				break;
			}
			// Only zero is the floor, so a stat can be lowered below its snapshot value; such
			// removals are what the confirm dialog charges for.
			if (this.buffAtt[index] + buffValue < 0) {// 属性点小于0
				add = false;
				break;
			}
			// Example: with 2 points in the pool a +1 leaves 1 and is allowed; with 0 points a +1
			// would reach -1 and is rejected.
			if (this.opePlayer.get(3) - buffValue < 0) {
				add = false;
				break;
			}
			// Staged array, live attribute and pool move together, keeping the sum of staged stats
			// plus pool constant.
			this.buffAtt[index] += buffValue;
			this.opePlayer.addValue(attID, buffValue);
			this.opePlayer.addValue(3, -buffValue);
			add = true;
			break;
		} while (true);
		return add;
	}
	
	/**
	 * True when any staged value differs from its snapshot, which is the condition for showing the
	 * confirm dialog.
	 */
	private boolean isChangeAttValue() {
		return isChangeAttValue(buffAtt, baseAtt);
	}
	
	/**
	 * Compares position by position over the staged array's length; a missing array means no
	 * change.
	 */
	private static boolean isChangeAttValue(int[] _buffAtt, short[] _baseAtt) {
		if (_buffAtt == null || _baseAtt == null) {
			return false;
		}
		for (int i=0; i<_buffAtt.length; ++i) {
			if (_buffAtt[i] != _baseAtt[i]) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 返回属性变化
	 * @return
	 */
	private String getChangeAttDesc() {
		// Builds the confirm text listing each combat stat whose current value differs from the
		// snapshot; createChangeAttUI refreshes the player's attributes first so the current
		// values reflect the staged points.
		StringBuffer sb = new StringBuffer();
		sb.append("属性变化如下：\n");
		getChangeAttDesc(sb, baseHPMax, opePlayer.hpMax, "生命上限");
		getChangeAttDesc(sb, baseSpeed, opePlayer.speed, "速度");
		getChangeAttDesc(sb, baseAtkMin, opePlayer.atkMin, "最小伤害");
		getChangeAttDesc(sb, baseAtkMax, opePlayer.atkMax, "最大伤害");
		getChangeAttDesc(sb, baseAtkTime, opePlayer.atkTime, "攻击次数");
		getChangeAttDesc(sb, baseDef, opePlayer.def, "护甲");
		getChangeAttDesc(sb, baseDodge, opePlayer.dodge, "回避");
		getChangeAttDesc(sb, baseHitrate, opePlayer.hitrate, "命中");
		getChangeAttDesc(sb, baseCritical, opePlayer.critical, "致命");
		getChangeAttDesc(sb, baseWil, opePlayer.wil, "状态抵抗");
		getChangeAttDesc(sb, baseTough, opePlayer.tough, "伤害减免");
		getChangeAttDesc(sb, baseBlock, opePlayer.block, "格挡");
		getChangeAttDesc(sb, baseBrkArmor, opePlayer.brkArmor, "破甲");
		getChangeAttDesc(sb, baseBack, opePlayer.back, "反击");
		getChangeAttDesc(sb, baseLife_absorption, opePlayer.life_absorption, "生命吸收");
		getChangeAttDesc(sb, baseHeal_recovery, opePlayer.heal_recovery, "恢复力");
		getChangeAttDesc(sb, baseRecovery, opePlayer.recovery, "战后恢复力");
		return sb.toString();
	}
	
	/**
	 * Appends one line, coloured by Utilities.compareColorText from old to new value, and skips
	 * stats that did not change.
	 */
	private void getChangeAttDesc(StringBuffer sb, int value1, int value2, String name) {
		if (value1 != value2) {
			sb.append(name).append("：").append(Utilities.compareColorText(value1, value2)).append("\n");
		}
	}
	
	/**
	 * Collects one {attribute ID, delta} pair per changed stat, the payload of the add-point
	 * message and the input for the removal fee.
	 */
	private Vector getChangeAttVector() {
		Vector changeAtt = new Vector();
		for (int i=0; i<baseAtt.length; ++i) {
			if (baseAtt[i] != buffAtt[i]) {
				// Example: index 1 staged at 12 against a base of 10 gives the pair {6, 2}.
				short[] att = new short[] { (short) (i + 5), (short) (buffAtt[i] - baseAtt[i]) };
				changeAtt.addElement(att);
			}
		}
		return changeAtt;
	}
	
	/**
	 * Works out the fee for the staged changes and, when one applies, appends a coloured note to
	 * sb. Only negative deltas count: removing 5 points at 2 per point costs 10, and the third
	 * DEL_ARRTIBUTE entry is passed as the cap.
	 */
	private int[] getNeedMoneyArray(StringBuffer sb) {
		if (sb == null) {
			sb = new StringBuffer();
		}
		Vector dataV = getChangeAttVector();
		int point = 0;
		for (int i=0; i<dataV.size(); ++i) {
			short[] att = (short[]) dataV.elementAt(i);
			// Added points are free, so deltas of zero or more are skipped.
			if (att != null && att[1] < 0) {
				point += (-att[1]);
			}
		}
		if (point > 0) {
			// The note is built only when points were removed; with no removals sb is left
			// untouched and the dialog shows no fee line.
			sb.append(PowerString.makeColorString("（需要扣除"+ Model.getMoneyText(DEL_ARRTIBUTE[0]) + ( DEL_ARRTIBUTE[1] * point) +"，上限扣"+DEL_ARRTIBUTE[2]+"）",0));
		}
		// doSureAddValue reads three values from the result, in the order expected by
		// Model.checkEnoughMoney.
		return GameWorld.getMoneyArrayValue(new int[] { DEL_ARRTIBUTE[0], DEL_ARRTIBUTE[1] * point }, DEL_ARRTIBUTE[2]);
	}
	
	/**
	 * Runs when the confirm dialog is answered. Confirming checks the fee, sends the staged
	 * changes and waits for the reply; declining or a failed request restores the snapshot. After
	 * a completed answer the attributes are fetched again, init re-snapshots, and the dialog
	 * either closes everything or closes itself and refreshes its parent.
	 */
	private void doSureAddValue(UIHandler sureUI, boolean isSure) {
		Message msg;
		if (isSure) {
			
				int[] moneyArray = getNeedMoneyArray(null);
				// When the money is short the method returns with the dialog still open and the
				// changes still staged.
				if (!Model.checkEnoughMoney(moneyArray[0], moneyArray[1], moneyArray[2], false)) {
					return;
				}
				
				msg = MsgHandler.createAttrAddMessage(getChangeAttVector());
			
			// 如果接收失败
			if (!MsgHandler.waitForRequest(msg)) {
				cancelChangeAttValue();
				return;
			}
		} else {
			cancelChangeAttValue();
		}
		// Fetching again after either outcome replaces locally projected values with server values
		// before the snapshot is retaken.
		GameWorld.doPlayerAttributeGet(opePlayer, (byte) 2);
		UIHandler.updateWorldPlayerInfoUI();
		
		// Re-snapshotting clears the pending state, so isChangeAttValue is false again and a later
		// close will not reopen the dialog.
		init(opePlayer);
		
		// A dialog opened from the window's close path has no parent; then the whole UI stack is
		// closed instead of refreshing a base panel.
		UIHandler parentUI = sureUI.getParent();
		if (parentUI == null) {
			UIHandler.closeAllUI();
			return;
		}
		sureUI.close();
		updatePlayerBaseUI(parentUI, opePlayer, false, false);
	}
	
	/**
	 * 属性分配控制UI窗口点击按钮事件
	 * @param ui
	 * @param actionType
	 */
	private void processPlayerOpeAttrAction(UIHandler ui,
			int actionType) {
		// Dispatch for the attribute confirm dialog (UI type 4): button event 402 confirms, 403
		// declines, and action 1 is treated as declining so the staged changes are undone.
		if (actionType == 0) {
			GWidget closeButton = ui.getActionGWidget();
			if (closeButton != null) {
				int eventType = closeButton.getEventType();
				if (eventType == 402) {
					// 点击了立即分配
					doSureAddValue(ui, true);
				} else if (eventType == 403) {
					// 点击了暂不分配
					doSureAddValue(ui, false);
				}
			}
		} else if (actionType == 1) {
			doSureAddValue(ui, false);
		}
	}
	
	/**
	 * 处理秘宠、军团查看UI窗口点击按钮事件
	 * @param ui
	 * @param actionType
	 */
	private void processPetMerInfoAction(UIHandler ui, int actionType) {
		// Handles the pet and mercenary windows (UI types 61, 63 and 89). Close, refresh and
		// propagation actions come first; any other action is a click resolved against the tab
		// window that has focus.
		if (ui != null) {
			int uiType  = ui.getType();
			UIHandler parentUI = ui.getParent();
			// On close the parent is told to refresh: action 60 when it is of type 26, otherwise
			// 68.
			if (actionType == 1) {
				if (parentUI != null) {
					if (parentUI.getType() == 26) {
						parentUI.notifyLayerAction(60);
					} else {
						parentUI.notifyLayerAction(68);
					}
				}
				ui.close();
			} else if (actionType == 68 || actionType == 83) {	// 刷新基础属性; 83: 士兵招募, 解雇或出战之后, 军队列表也刷新
				if (actionType == 83 && parentUI != null) {
					parentUI.notifyLayerAction(83);
				}
				updatePlayerBaseUI(ui,opePlayer, true, true);
				// Type 62 appears in this check, but processLayerAction only routes 61, 63 and 89
				// here.
				if (uiType==61 || uiType==62  || uiType==63  || uiType==89) {
					updateMerOpeMenu(ui, opePlayer);
				}
			} else if (actionType == 69) {
				if (parentUI != null) {
					parentUI.notifyLayerAction(69);
				}
				// Action 69 reaches the parent first, then this UI is notified with action 1.
				ui.notifyLayerAction(1);
			} else if (actionType == 61) {	// 刷新技能UI
				updatePlayerSkillUI(ui, false);
			} else {
				// Clicks are handled only when the tab window exists and has a focused tab, since
				// the second switch depends on it.
				GWindow tabWindow = (GWindow) ui.getGWidgetByEventType(2101);
				if(tabWindow!=null && tabWindow.focusWidget!=null){
					int tabEvent = tabWindow.focusWidget.getEventType();
					if (actionType == 0) {
						// 点击事件
						GWidget closeButton = ui.getActionGWidget();
						if (closeButton != null) {
							int eventType = closeButton.getEventType();
							// The button switch runs first; cases that return stop here, while
							// cases that break go on to the tab switch below with the same event
							// type.
							switch (eventType) {
							case 2114:
								processMerIconAction(ui, opePlayer);
								break;
							case 2204:
								processAttrDescription(ui);
								break;
							case 2302:
							case 6206:
								Skill.doMenuButton(ui, opePlayer,getPlayerSkillByListWindow(ui),25052);
								break;
							case 6103:
								if(opePlayer!=null){
									// Event 6103 casts opePlayer to Mercenary. The mercenary's pet
									// receives its expiry time and mode, is drawn in the base
									// panel, and becomes the frame container object that the
									// 6106/6107/8902/8903 cases read afterwards.
									Mercenary mer = (Mercenary)opePlayer;
									Mercenary sPet = (Mercenary)mer.getPet();
									if(sPet!=null){
										sPet.expireTime1 = mer.expireTime1;
										sPet.setSoldierState(mer.getMode());
									}
									processMerIconAction(ui, sPet);
									GIcon frameicon = (GIcon)ui.getGWidgetByEventType(20114);
									if(frameicon!=null && mer!=null){
										frameicon.setShow(mer.isFight());
									}
								}
								break ;
							case 6106:
							case 6107:
							case 8902:
							case 8903:
								// These tab buttons redraw from the model stored in the frame
								// container, which may be the pet placed there by 6103 rather than
								// opePlayer.
								Model  model = (Model)ui.getFrameContainer().getObj();
								updateDataToPetMerInfoUI(ui, model, eventType ,true);
								updateMerOpeMenu(ui, (Mercenary)opePlayer);
								return;
							case 6301:
							case 6302:
							case 6303:
								updateDataToPetMerInfoUI(ui, opePlayer, eventType ,true);
								updateMerOpeMenu(ui, opePlayer);
								return;
							case 6304:
								UIHandler.alertMessage("功能尚在开发中。");
								return;
							}
							// Click events that did not return above are passed to the handler for
							// the focused tab.
							switch (tabEvent) {
							case 6106:
							case 6107:
							case 6301:
								UIAction.doMerPetMenuButton(opePlayer, ui, eventType);
								break;
							case 6303:
								doSkillShopEventID(ui, eventType, opePlayer);
								init(opePlayer);
								break;
							case 8902:
							case 8903:
								UIAction.doShopMapArmyEvent(ui, eventType);
								break;
							}
						}
					}
				}
				
			}
		}
	}

	/**
	 * Draws the given model in the base panel and stores it in the frame container, so later tab
	 * switches in processPetMerInfoAction show the same model.
	 */
	public static void processMerIconAction(UIHandler ui, Model mer){
		if(mer!=null){
			updatePlayerBaseUI(ui,(Player) mer, true,true);
			ui.getFrameContainer().setObj(mer);
		}
	}
	
	/**
	 * Opens the confirm dialog when changes are pending and reports whether it did. The fee note
	 * comes first and the stat changes follow; the dialog reports back to this listener and gets
	 * parentUI as parent, so with a null parent confirming closes all UI.
	 */
	private final boolean createChangeAttUI(UIHandler parentUI) {
		if (!isChangeAttValue()) {
			return false;
		}
		// The attributes are fetched before the text is built so getChangeAttDesc compares the
		// snapshot with values that include the staged points.
		GameWorld.doPlayerAttributeGet(opePlayer, (byte) 2);
		UIHandler sureUI;
		StringBuffer sb = new StringBuffer();
		getNeedMoneyArray(sb);
		String info = "您确定要这样分配吗?\n" + sb.toString() + "\n" + getChangeAttDesc();
		sureUI = UIHandler.createTwiceSureUI(GameText.getText(139), info, 6);
		sureUI.setListener(this);
		sureUI.setParent(parentUI);
		return true;
	}
	
	
	/**
	 * 属性查看UI窗口点击按钮事件
	 * @param ui
	 * @param actionType
	 */
	private void processPlayerInfoAction(UIHandler ui, int actionType) {
		// Handles the main information window (UI type 21): action 14 reverts, action 1 closes,
		// and other actions either switch tabs or go to the handler of the focused tab.
		if (ui != null) {
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null) {
				if (actionType == 14) {
					cancelChangeAttValue();
				} else if (actionType == 1) {// 关闭属性UI
					// The HP percentage edited on the base panel (intValue2) is sent on close only
					// when it differs from the player's current setting.
					if (uiObj.intValue2 != GameWorld.myPlayer.adjustHP) {
						GameWorld.doAdjustPlayerHP(uiObj.intValue2);
					}
					
					// With pending changes a parentless confirm dialog opens and the window stays
					// up until it is answered; otherwise all UI closes at once.
					if(!createChangeAttUI(null)) {
						UIHandler.closeAllUI();
					}
					GameForm gameForm = uiObj.getGameForm();
					if (gameForm != null) {
						gameForm.setCurrentForm();
					}
				} else {
					GWindow tabWindow = (GWindow) ui.getGWidgetByEventType(2101);
					if(tabWindow!=null){
						// Defaults to the first tab when the tab window has no focused child.
						int tabEvent = 2102;
						GWidget tabWidget = tabWindow.focusWidget;
						if(tabWidget!=null){
							tabEvent = tabWidget.getEventType();
						}
						// 键盘同步焦点
						if (UIHandler.isKey) {
							GWidget focusWidget = ui.getActionGWidget();
							if(focusWidget==null){
								return;
							}
							int eventID = focusWidget.getEventType();
							switch (eventID) {
							case 2102:
							case 2103:
							case 2104:
							case 2105:
							case 2106:  
								updateDataToPlayerInfoUI(ui, opePlayer, tabEvent ,true);
								return;
							}
						}
						// A click on one of the five tabs likewise rebuilds the panel; any other
						// click falls through to the tab handlers.
						if (actionType == 0) {
							// 点击事件
							GWidget closeButton = ui.getActionGWidget();
							if(closeButton==null){
								return;
							}
							int eventID = closeButton.getEventType();
							switch (eventID) {
							case 2102:
							case 2103:
							case 2104:
							case 2105:
							case 2106:  
								updateDataToPlayerInfoUI(ui, opePlayer, tabEvent ,true);
								return;
							}
						}
						// 向其他处传递事件
						switch (tabEvent) {
							case 2102: processPlayerBaseAction(ui, actionType); break;
							case 2103: processPlayerAttrAction(ui, actionType); break;
							case 2104: processPlayerSkillAction(ui, actionType); break;
							case 2105: processPlayerSocietyAction(ui, actionType); break;
							case 2106: processPlayerPhotoAction(ui, actionType); break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Applies a plus or minus step to the attribute row focused in the row window (event 2130),
	 * then redraws the panel projections.
	 */
	private final void doChangeAttAction(UIHandler ui, int buffValue) {
		GWindow attrWindow = ui.getGWindowByEventType(2130);
		if (attrWindow == null) {
			return;
		}
		// Adding needs at least one point in the pool; lowering is allowed with an empty pool.
		if (buffValue <= 0 || this.opePlayer.get(3) > 0) {
			GWidget lineGwidet = attrWindow.focusWidget;
			if (lineGwidet == null) {
				return;
			}
			// Row event types start at 2131, so 2131, 2132 and 2133 map to attribute IDs 5, 6 and
			// 7, e.g. 2132 gives 6 and buffAtt index 1.
			int attrID = (lineGwidet.getEventType() - 2131) + 5;
			// 增加属性
			if (isVaileAttBuff(attrID, buffValue)) {
				updatePlayerBaseUI(ui, opePlayer, false,false);
				// Clearing status bit 2 makes the next initPlayerInfoData call for tab 2102, 2103
				// or 6301 fetch attributes and re-snapshot again.
				ui.getUIObject().setFlagStatusBit(false, 2);
			}
		}
	}
	
	/**
	 * 属性查看基本面板的点击事件
	 * @param ui
	 * @param actionType
	 */
	private final void processPlayerBaseAction(UIHandler ui, int actionType) {
		// Click handler for the base panel: stat labels show descriptions, 2134 and 2135 step
		// points, 2160 opens the confirm dialog with this window as parent, 2161 reverts, 2163 to
		// 2165 adjust the HP percentage.
		if (actionType == 0) {
			// 点击事件
			GWidget closeButton = ui.getActionGWidget();
			if (closeButton != null) {
				int eventType = closeButton.getEventType();
				switch (eventType) {
				// Each pair of event types opens the same description index of CHANGE_TEXT, shown
				// in the message frame tied to the row window 2130.
				case 2120: // 生命
				case 2137: // 生命
					UITool.showDescriptionByMessageFrame(ui, 2130, getPlayerAttributeText(0));
					break;
				case 2124: // 速度
				case 2127: // 速度
					UITool.showDescriptionByMessageFrame(ui, 2130, getPlayerAttributeText(4));
					break;
				case 2125: // 护甲
				case 2128: // 护甲
					UITool.showDescriptionByMessageFrame(ui, 2130, getPlayerAttributeText(7));
					break;
				case 2126: // 攻击
				case 2129: // 攻击
					UITool.showDescriptionByMessageFrame(ui, 2130, getPlayerAttributeText(5));
					break;
				case 2131:// 力量
					UITool.showDescriptionByMessageFrame(ui, 2130, getPlayerAttributeText(1));
					break;
				case 2132:// 体质
					UITool.showDescriptionByMessageFrame(ui, 2130,getPlayerAttributeText(2));
					break;
				case 2133:// 敏捷
					UITool.showDescriptionByMessageFrame(ui, 2130,getPlayerAttributeText(3));
					break;
				case 2134:
					doChangeAttAction(ui, ATTR_ADD_POINT);
					break ;
				case 2135:
					doChangeAttAction(ui, -ATTR_ADD_POINT);
					break ;
				case 2160:// 分配
					createChangeAttUI(ui);
					break ;
				// After a revert the panel is redrawn in full because the snapshot values are back
				// in the player fields.
				case 2161:
					cancelChangeAttValue();
					updatePlayerBaseUI(ui, opePlayer, true,false);
					break ;
				case 2163:
				case 2164:
				case 2165:
					processEquipAdjustHP(ui, eventType);
					break;
				}
			}
		}
	}
	
	/**
	 * Edits the HP percentage kept in the UIObject's intValue2: plus and minus move it by 10
	 * within 0..100, and 2165 sends the current value.
	 */
	private final void processEquipAdjustHP(UIHandler ui, int eventType) {
		if (ui == null) {
			return;
		}
		UIObject uiObject = ui.getUIObject();
		if (uiObject == null) {
			return;
		}
		GLabel hpLabel = (GLabel) ui.getGWidgetByEventType(2162);
		if (hpLabel == null) {
			return;
		}
		// Example: 95 plus 10 gives 105 and is clamped to 100; 5 minus 10 gives -5 and is clamped
		// to 0.
		int hp = uiObject.intValue2;
		switch (eventType) {
		case 2163:	// 值增加
			hp += 10;
			if (hp > 100) {
				hp = 100;
			}
			uiObject.intValue2 = hp;
			hpLabel.setTextImg(hp + "%", 150);
			break ;
		case 2164:	// 值减低
			hp -= 10;
			if (hp < 0) {
				hp = 0;
			}
			uiObject.intValue2 = hp;
			hpLabel.setTextImg(hp + "%", 150);
			break ;
		case 2165:	// 确定
			GameWorld.doAdjustPlayerHP(hp);
			break ;
		}
	}
	
	/**
	 * 属性查看战斗数据面板的点击事件
	 * @param ui
	 * @param actionType
	 */
	private final void processPlayerAttrAction(UIHandler ui, int actionType) {
		// Actions 84, 60 and 68 are refresh requests that rebuild the combat panel without
		// re-adding widgets.
		if (actionType == 84 || actionType == 60 || actionType == 68) {
			updatePlayerAttributeUI(ui,false);
		} else if (actionType == 0) {
			// 点击事件
			GWidget closeButton = ui.getActionGWidget();
			if (closeButton != null) {
				int eventID = closeButton.getEventType();
				switch (eventID) {
				case 2204: // 显示属性说明
					processAttrDescription(ui);
					break;
				// Any other button in the combat panel is treated as an equipment action.
				default :
					UIAction.doEquipEvent(ui, eventID);
				}
			}
		}
		
	}
	
	/**
	 * Shows the description of the focused row in the attribute list. Each row holds an Integer
	 * index set by addAttributeWindow, which selects the CHANGE_TEXT entry.
	 */
	private final void processAttrDescription(UIHandler uiHandler) {
		if (uiHandler != null) {
			GWindow listWindow = uiHandler.getGWindowByEventType(2201);
			if (listWindow == null) {
				return;
			}
			int infoID = ((Integer) listWindow.focusWidget.getObj()).intValue();
			String attrMsg = getPlayerAttributeText(infoID);
			// Pet windows show the text in the 6401 text area; other players get a message frame
			// anchored to the list window.
			if (opePlayer instanceof MyPet) {
				GTextArea petAttrArea = (GTextArea) uiHandler.getGWidgetByEventType(6401);
				petAttrArea.setText(attrMsg);
				
			} else {
				UITool.showDescriptionByMessageFrame(uiHandler, listWindow, attrMsg);
			}
		}
	}
	
	/**
	 * 属性查看战斗面板的点击事件
	 * @param ui
	 * @param actionType
	 */
	private final void processPlayerSocietyAction(UIHandler ui, int actionType) {
		// Click handler for the society tab: label buttons show explanations 0..12 by pairs of
		// event types, and 2428/2429 act on the saved battle focused in list 2425.
		if (ui != null) {
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null) {
				ObjectData battleObj = null;
				int battleIndex = -1;
				// The focused battle and its index are read up front so the play and insert
				// buttons can refer to them.
				GWindow scrollWindow = ui.getGWindowByEventType(2425);
				if (scrollWindow != null) {
					if(scrollWindow.focusWidget != null)
					{
						battleObj = (ObjectData) scrollWindow.focusWidget.getObj();
						battleIndex = scrollWindow.focusIndex;
					}
				}
				if (actionType == 0) {
					// 点击事件
					GWidget closeButton = ui.getActionGWidget();
					if(closeButton!=null){
						String msg = null;
						int eventID = closeButton.getEventType();
						switch (eventID) {
						// Each name/value label pair maps to the same explanation index, e.g. 2403
						// and 2404 both give index 1.
						case 2401 : case 2402: msg = getSocietyExplain(0); break;
						case 2403 : case 2404: msg = getSocietyExplain(1); break;
						case 2405 : case 2406: msg = getSocietyExplain(2); break;
						case 2407 : case 2408: msg = getSocietyExplain(3); break;
						case 2409 : case 2410: msg = getSocietyExplain(4); break;
						case 2411 : case 2412: msg = getSocietyExplain(5); break;
						case 2413 : case 2414: msg = getSocietyExplain(6); break;
						case 2415 : case 2416: msg = getSocietyExplain(7); break;
						case 2417 : case 2418: msg = getSocietyExplain(8); break;
						case 2419 : case 2420: msg = getSocietyExplain(9); break;
						case 2421 : case 2422: msg = getSocietyExplain(10); break;
						case 2423 : case 2424: msg = getSocietyExplain(11); break;
						case 2426 : msg = getSocietyExplain(12); break;
						case 2428:
							if (battleObj == null) {
								msg = "你尚未保存过战斗，无法播放战斗。";
							} else {
								GameWorld.doBattleSaveView(battleObj.long0, (byte) 2, GameWorld.getPlayerID());
								return;
							}
							break;
						// Inserting needs a game form; the window closes before the battle index
						// is handed over, and without a form the click does nothing.
						case 2429:
							if (battleObj == null) {
								msg = "你尚未保存过战斗，无法插入战斗。";
							} else {
								GameForm gameForm = uiObj.getGameForm();
								if (gameForm != null) {
									ui.close();
									gameForm.doInsertBattle(battleIndex);
								}
								return ;
							}
							break;
						default:
							msg = "尚无描述！";
							break;
						}
						UIHandler.alertMessage(msg);
					}
				}
			}
		}
	}
	
	/**
	 * Handles the photo album: action 50 refreshes the slots, clicks act on the photo stored in
	 * the focused slot, which is null for an empty slot.
	 */
	private final void processPlayerPhotoAction(UIHandler ui, int actionType) {
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return ;
		}
		if (actionType == 50) {
			// 刷新相册
			updatePlayerPhotoUI(ui, opePlayer, false);
		} else if (actionType == 0) {
			GWindow gwindow = ui.getGWindowByEventType(2509);
			if (gwindow != null) {
				Photo choicePhoto = null;
				if (gwindow.focusWidget != null) {
					choicePhoto = (Photo) gwindow.focusWidget.getObj();
				}
				GWidget closeButton = ui.getActionGWidget();
				if (closeButton == null) {
					return ;
				}
				int eventType = closeButton.getEventType();
				switch (eventType) {
				case 2502:
				case 2503:
				case 2505:
				case 2506:
					Photo.doMenuButton(ui, eventType, choicePhoto, opePlayer);
					break;
				case 2507:
					// 照相
					if (choicePhoto == null) {
						UIHandler.closeAllUI();
						//进入了照相机
						Photo.enterCamera();
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Skill tab handler: action 61 redraws the list and clicks go to doSkillShopEventID with the
	 * viewed player.
	 */
	private final void processPlayerSkillAction(UIHandler ui, int actionType) {
		if (ui != null) {
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null) {
				if (actionType == 61) {
					// 刷新技能UI
					updatePlayerSkillUI(ui, false);
				} else if (actionType == 0) {
					// 点击事件
					GWidget closeButton = ui.getActionGWidget();
					if (closeButton != null) {
						int eventID = closeButton.getEventType();
						doSkillShopEventID(ui, eventID, opePlayer);
					}
				} 
			}
		}
	}

	/**
	 * Shared by the player skill tab and the pet skill tab. Menu buttons forward the focused skill
	 * to Skill.doMenuButton with an action code, and 2320/2321 switch between the learned list
	 * (intValue1 = 0) and the learnable list (intValue1 = 1).
	 */
	public static void doSkillShopEventID(UIHandler ui, int eventID, Player player) {
		if (ui == null) {
			return ;
		}
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return ;
		}
		GWidget gWidget;
		switch (eventID) {
		case 2302:
		case 2305:
			Skill.doMenuButton(ui, player, getPlayerSkillByListWindow(ui), 25052);
			break;
		case 2303:
		case 2311:
			Skill.doMenuButton(ui, player, getPlayerSkillByListWindow(ui), 25050);
			// Clearing status bit 2 after these actions makes the attribute tabs fetch again when
			// next opened.
			ui.getUIObject().setFlagStatusBit(false, 2);
			break;
		case 2306:
			Skill.doMenuButton(ui, player, getPlayerSkillByListWindow(ui), 25053);
			ui.getUIObject().setFlagStatusBit(false, 2);
			break;
		case 2318:
			Skill.doMenuButton(ui, player, getPlayerSkillByListWindow(ui), 25058);
			break;
		case 2320:// 已学武功
			gWidget = ui.getGWidgetByEventType(2320);
			if (gWidget != null) {
				gWidget.setShow(false);
			}
			gWidget = ui.getGWidgetByEventType(2321);
			if (gWidget != null) {
				gWidget.setShow(true);
			}
			uiObj.intValue1 = 0;
			updatePlayerSkillUI(ui, true);
			break;
		case 2321:// 可学武功
			gWidget = ui.getGWidgetByEventType(2321);
			if (gWidget != null) {
				gWidget.setShow(false);
			}
			gWidget = ui.getGWidgetByEventType(2320);
			if (gWidget != null) {
				gWidget.setShow(true);
			}
			// The learnable list comes from initPlayerInfoData for tab 2104, which loads it once
			// per status bit 1.
			uiObj.intValue1 = 1;
			initPlayerInfoData(ui, 2104);
			updatePlayerSkillUI(ui, true);
			break;
		case 2324:
			Skill.doMenuButton(ui, player, getPlayerSkillByListWindow(ui), 25057);
			break;
		}
	}
	
	/**
	 * Returns the skill held by the focused row of list 2301, or null when the list or its focus
	 * is missing.
	 */
	public static Skill getPlayerSkillByListWindow(UIHandler ui) {
		GWindow listWindow = ui.getGWindowByEventType(2301);
		if (listWindow != null && listWindow.focusWidget != null) {
			return (Skill) listWindow.focusWidget.getObj();
		}
		return null;
	}

	/**
	 * 属性查看界面窗口点击按钮事件
	 * 
	 * @param ui
	 * @param actionType
	 */
	@Override
	public void processLayerAction(UIHandler ui, int actionType) {
		// Routes by UI type: 4 is the attribute confirm dialog, 21 the player information window,
		// 61/63/89 the pet and mercenary windows; other types are ignored.
		if (opePlayer != null) {
			switch (ui.getType()) {
			case 4:
				processPlayerOpeAttrAction(ui, actionType);
				break;
			case 21: 
				processPlayerInfoAction(ui, actionType);
				break;
			case 61: 
			case 63:
			case 89:
				processPetMerInfoAction(ui, actionType);
				break;
			}
		}
	}

	/**
	 * 属性查看界面关闭窗口事件
	 * @param ui
	 */
	@Override
	public void processLayerClose(UIHandler ui) {
		// Closing runs no revert here; pending changes are handled through the action 1 path
		// instead.
		ui.close();
	}
	
	/**
	 * 更新军团、秘宠的操作按钮
	 * @param ui
	 * @param mer
	 */
	public static void updateMerOpeMenu(UIHandler ui,Model mer){
		// Shows the action buttons that fit the model and context. Subtype 0 or the army shop
		// subtype counts as shop mode. Mercenaries and map armies switch buttons by shop mode and
		// fight state; pets switch by subtype.
		if(ui!=null && mer!=null){
			int subtype = ui.getSubType();
			Mercenary mercenary = null;
			MyPet mypet  = null;
			boolean isshop = false;
			boolean isfightMer = false;
			if(subtype==0 || subtype==UIHandler.MAPARMY_SHOP_BUY){
				isshop = true;
			}
			if(mer instanceof Mercenary || mer instanceof MapArmy){
				mercenary = (Mercenary) mer;
				isfightMer = mercenary.isFight();
			}else if(mer instanceof MyPet){
				mypet = (MyPet)mer;
				isfightMer = mypet.isFight();
			}
			if(mercenary !=null){
				GWidget widget = ui.getGWidgetByEventType(25202);
				if(widget!=null){
					// Outside the shop exactly one of 25202 and 25203 is shown, depending on
					// whether the unit is fighting; in the shop both are hidden and 25207 is
					// shown.
					widget.setShow(!isshop && !isfightMer);
				}
				widget = ui.getGWidgetByEventType(25203);
				if(widget!=null){
					widget.setShow(!isshop && isfightMer);
				}
				// 商店
				widget = ui.getGWidgetByEventType(25207);
				if(widget!=null){
					widget.setShow(isshop);
				}
				
				widget = ui.getGWidgetByEventType(25205);
				if(widget!=null){
					widget.setShow(!isshop);
				}
			}
			if(mypet!=null){
				GWidget widget;
				// Pet subtypes 0, 4 and 7 toggle the two buttons by fight state, 1, 2, 3, 5 and 6
				// hide five buttons, and other subtypes leave them unchanged.
				switch(subtype){
				case 0:
				case 4:
				case 7:
					widget = ui.getGWidgetByEventType(25202);
					if(widget!=null){
						widget.setShow(!isfightMer);
					}
					
					widget = ui.getGWidgetByEventType(25203);
					if(widget!=null){
						widget.setShow(isfightMer);
					}
					break;
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					widget = ui.getGWidgetByEventType(25201);
					if(widget!=null){
						widget.setShow(false);
					}
					widget = ui.getGWidgetByEventType(25202);
					if(widget!=null){
						widget.setShow(false);
					}
					widget = ui.getGWidgetByEventType(25203);
					if(widget!=null){
						widget.setShow(false);
					}
				
					widget = ui.getGWidgetByEventType(25206);
					if(widget!=null){
						widget.setShow(false);
					}
					widget = ui.getGWidgetByEventType(25209);
					if(widget!=null){
						widget.setShow(false);
					}
					break;
				}
			}
			ui.show();
		}
	}
	
	/**
	 * Entry for the player window; it runs the same refresh as the pet/mercenary variant with the
	 * pet flag off.
	 */
	public static void updateDataToPlayerInfoUI(UIHandler ui, Object objPlayer, int tabEvent ,boolean first) {
		updateDataToPlayerPetMerInfoUI(ui, objPlayer, tabEvent, first, false);
	}
	
	public static void updateDataToPetMerInfoUI(UIHandler ui, Object objPlayer, int tabEvent ,boolean first) {
		updateDataToPlayerPetMerInfoUI(ui, objPlayer, tabEvent, first, true);
	}
	
	
	/**
	 * 更新基本属性、战斗数据 战斗 技能 军团 背包 
	 * @param ui
	 * @param objPlayer
	 * @param tabEvent 选中tab
	 * @param isappend  是否动态添加gwidget
	 * @param ispetmer	是否是秘宠数据
	 */
	private static void updateDataToPlayerPetMerInfoUI(UIHandler ui, Object objPlayer, int tabEvent ,boolean isappend, boolean ispetmer) {
		// Main tab refresh. It focuses the tab, optionally loads data and swaps the panel, then
		// redraws the panel for tabEvent. The object is cast to Player, and any exception is
		// swallowed, leaving the panel as far as it got.
		if (ui != null) {
			try{
				UIObject uiObj = ui.getUIObject();
				if (uiObj != null) {
					GContainer frame = ui.getFrameContainer();
					if (frame != null && objPlayer != null) {
						Player player = (Player) objPlayer;
						// -1 means no tab was chosen and selects 2102.
						if (tabEvent == -1) {
							// 默认是第一个
							tabEvent = 2102;
						}
						GWindow tabWindow = ui.getGWindowByEventType(2101);
						if (tabWindow!=null) {
							tabWindow.setFocus(tabWindow.getJavaChildByEvent(tabEvent));
						}
						// With isappend the tab's data is fetched (once per status bit) and its
						// panel is put into the frame before drawing.
						if (isappend) {
							initPlayerInfoData(ui, tabEvent);
							initPlayerInfoGWidget(ui, tabEvent);
						}
						// 清空大框上的提示
						MessageFrame.clearUIMsgFrame(ui);
						switch (tabEvent) {
						case 2102: updatePlayerBaseUI(ui, player, isappend, false); break;
						case 2103: updatePlayerAttributeUI(ui,isappend); break;
						case 2104:
						case 6303:
							int subType = ui.getSubType();
							// Outside subtypes 1, 2, 3, 5 and 6 the skill tab opens on the
							// learnable list, since event 2321 sets intValue1 to 1 and redraws.
							if(subType!=1 &&
									subType!=2 &&
									subType!=5 &&
									subType!=6 &&
									subType!=3)
								doSkillShopEventID(ui, 2321, player);
							updatePlayerSkillUI(ui,isappend);
							break;
						case 2105: updatePlayerSocietyUI(ui, player,isappend); break;
						case 2106: updatePlayerPhotoUI(ui, player, isappend); break;
						case 6106:
						case 6301:
						case 8902:
							updatePlayerBaseUI(ui, player, isappend, true); break;
						case 6107:
						case 8903:
							updateMerAttributeUI(ui, player); break;
						case 6302:
							updatePetAttributeUI(ui, player);
							break;
						}
					}
				}
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * 初始化要更新UI的信息
	 * @param ui
	 * @param tabEvent
	 */
	private static final void initPlayerInfoData(UIHandler ui, int tabEvent) {
		// Loads the server data for a tab at most once, guarded by status bits in the UIObject: 2
		// for attributes, 1 for skill lists, 4 for saved battles, 8 for photos, 16 for pet
		// attributes. Clearing a bit elsewhere forces a reload.
		if (ui != null) {
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null) {
				switch (tabEvent) {
				case 2102: // 更新基本属性信息
				case 2103: // 更新基本属性信息、战斗信息
				case 6301:
					// The fetch passes this UI's listener, and the re-snapshot follows so baseAtt
					// and the other base values match the fetched data.
					if (!uiObj.isFlagStatusBit(2)) {
						// 初始化属性面板缓存
						GameWorld.doPlayerAttributeGet(uiObj.getPlayer(), (byte) 2, ui.getListener());
						initPlayerData(ui, uiObj.getPlayer());
						uiObj.setFlagStatusBit(true, 2);
					}
					break;
				case 2104: // 更新技能信息事件
				case 6303: // 更新秘术信息事件
					   Player player = uiObj.getPlayer();
					if (!uiObj.isFlagStatusBit(1)) {
					// Type 3 players get the shop skill list for GameWorld.shopID; pets get their
					// learnable list outside subtypes 1, 2, 3, 5 and 6. Status bit 1 is set in
					// every case, so no retry happens without clearing it.
					if (player.getType() == 3) {
						GameWorld.getShopSkillList(GameWorld.shopID);
					} else if (player instanceof MyPet) {
						int subType = ui.getSubType();
						if(subType!=1 && subType!=2 && subType!=5 && subType!=6 && subType!=3)
					          GameWorld.getPetLearnSkillListForPlayer((MyPet) player,ui);
					}
					uiObj.setFlagStatusBit(true, 1);
					}
					break;
				case 2105: // 更新战斗数据信息
					if (!uiObj.isFlagStatusBit(4)) {
						uiObj.tempObjList = GameWorld.doBattleSaveGetList(uiObj.getPlayer());
						uiObj.setFlagStatusBit(true, 4);
					}
					break;
				case 2106: // 更新 个人相册
					if (!uiObj.isFlagStatusBit(8)) {
						uiObj.object = Photo.doViewMyPhotoList() ;
						uiObj.setFlagStatusBit(true, 8);
					}
					break;
				case 6302: // 更新秘兽属性
					if (!uiObj.isFlagStatusBit(16)) {
						if (uiObj.getPlayer() instanceof MyPet) {
							int subType = ui.getSubType();
							
							// The subtype selects the request type: 0 and 4 give 4, 2 and 7 give
							// 5, 3 gives 1, 5 gives 3, 6 gives 2, and unlisted subtypes keep the
							// default 4.
							int sendMsgType = 4;
							switch (subType) {
							case 0 :
							case 4 :
								sendMsgType = 4;
								break;
							case 2 :
							case 7 :
								sendMsgType = 5;
								break;
							case 3 :
								sendMsgType = 1;
								break;
							case 5 :
								sendMsgType = 3;
								break;
							case 6 :
								sendMsgType = 2;
								break;
							}
							GameWorld.doPetAttributeGet((MyPet) uiObj.getPlayer(), sendMsgType, uiObj.tempObjArray, ui.getListener());
							initPlayerData(ui, uiObj.getPlayer());
							uiObj.setFlagStatusBit(true, 16);
						}
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 初始化要更新UI的GWidget
	 * @param ui
	 * @param tabEvent
	 * @throws Exception
	 */
	private static final void initPlayerInfoGWidget(UIHandler ui, int tabEvent) throws Exception {
		// Detaches every known tab panel from the frame, then adds back the one for tabEvent.
		// Panels that do not exist yet are built from an XML layout and their widgets are
		// registered in this UI.
		GContainer frame = ui.getFrameContainer();
		// 基本属性
		GWidget frameBase = ui.getGWidgetByEventType(2190);
		// remove is called even when a panel was never created, so the lookup result may be null
		// here.
		frame.remove(frameBase,false);
		// 战斗数据
		GWidget frameAttr = ui.getGWidgetByEventType(2205);
		frame.remove(frameAttr,false);
		// 技能
		GWidget frameSkill = ui.getGWidgetByEventType(2330);
		frame.remove(frameSkill,false);
		// 社交
		GWidget frameSocial = ui.getGWidgetByEventType(2490);
		frame.remove(frameSocial,false);
		// 相册
		GWidget framePhoto = ui.getGWidgetByEventType(2501);
		frame.remove(framePhoto,false);
		// 秘宠、军团
		GWidget petMerBase = ui.getGWidgetByEventType(6130);
		frame.remove(petMerBase,false);
		// 秘宠、军团属性详情
		GWidget petMerAttr = ui.getGWidgetByEventType(6230);
		frame.remove(petMerAttr,false);
		// 秘宠修炼
		GWidget discipleBase = ui.getGWidgetByEventType(6330);
		frame.remove(discipleBase,false);
		// 秘宠修炼详情
		GWidget discipleAttr = ui.getGWidgetByEventType(6402);
		frame.remove(discipleAttr,false);
		// 装备
		GWidget frameEquip= ui.getGWidgetByEventType(2631);
		frame.remove(frameEquip,false);
		// 更新框架
		switch (tabEvent) {
		// Most cases also add a MessageFrame at two thirds of the screen width; this one adds one
		// each time the base tab is chosen.
		case 2102:
			ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
			frame.add(frameBase);
			break;
		case 2103: 
			if (frameAttr == null) {
				int tabEvent1 = 22;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				// Registering the layout's widgets lets later lookups such as
				// getGWidgetByEventType(2205) find them on this UI, so the layout is built only
				// once.
				ui.addEventGWidget(xmlUI);
				ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				frameAttr = xmlUI.getGWidgetByEventType(2205);
			}
			frame.add(frameAttr);
			break;
		case 2104:
		case 6303:
			if (frameSkill == null) {
				int tabEvent1 = 23;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				ui.addEventGWidget(xmlUI);
				ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				frameSkill = xmlUI.getGWidgetByEventType(2330);
			}
			frame.add(frameSkill);
			break ;
		case 2105: 
			if (frameSocial == null) {
				int tabEvent1 = 24;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				ui.addEventGWidget(xmlUI);
				ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				frameSocial = xmlUI.getGWidgetByEventType(2490);
			}
			frame.add(frameSocial);
			break;
		case 2106: 
			if (framePhoto == null) {
				int tabEvent1 = 25;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				ui.addEventGWidget(xmlUI);
				// This lookup goes through this UI rather than xmlUI, which works because
				// addEventGWidget has just registered the layout's widgets.
				framePhoto = (GContainer) ui.getGWidgetByEventType(2501);
			}
			frame.add(framePhoto);
			break;
		case 6106:
		case 8902:
			frame.add(petMerBase);
			break;
		case 6107:
		case 8903:
			if (petMerAttr == null) {
				int tabEvent1 = 62;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				ui.addEventGWidget(xmlUI);
				ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				petMerAttr = xmlUI.getGWidgetByEventType(6230);
			}
			frame.add(petMerAttr);
			break;
		case 6301:
			ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
			frame.add(discipleBase);
			break ;
		case 6302:
			if (discipleAttr == null) {
				int tabEvent1 = 64;
				UIHandler xmlUI = UIHandler.createUIFromXML(tabEvent1);
				ui.addEventGWidget(xmlUI);
				ui.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				discipleAttr = xmlUI.getGWidgetByEventType(6402);
			}
			frame.add(discipleAttr);
			break ;
		}
	}
	
	/**
	 * 更新个人照片
	 * @param ui
	 * @param player
	 * @param isappend
	 */
	public final static void updatePlayerPhotoUI(UIHandler ui, Player player, boolean isappend) {
		// Fills each slot of album window 2509 from the photo list loaded by initPlayerInfoData.
		// Slot i gets photo i or null, and exceptions are swallowed.
		try {
			UIObject uiObj = ui.getUIObject();
			GWindow photoWindow = ui.getGWindowByEventType(2509);
			if (photoWindow != null) {
				Vector photoList = (Vector) uiObj.object;
				for (int i = 0; i < photoWindow.getChildNum(); i++) {
					GContainer child = (GContainer) photoWindow.getJavaChild(i);
					if (child == null) {
						continue;
					}
					Photo photo = null;
					// Slots beyond the list end get null and are drawn as empty slots.
					if (!Tool.isArrayIndexOutOfBounds(i, photoList)) {
						photo = (Photo) photoList.elementAt(i);
					}
					child.setObj(photo);
					GLabel takePhotoLabel = (GLabel) child.getJavaChildByEvent(2508);
					GLabel nameLabel = (GLabel) child.getJavaChildByEvent(2504);
					GLabel viewButtonLabel = (GLabel) child.getJavaChildByEvent(2506);
					GLabel deleteButtonLabel = (GLabel) child.getJavaChildByEvent(2505);
					if (photo != null) {
						if (takePhotoLabel != null) {
							takePhotoLabel.setShow(false);
						}
						if (nameLabel != null) {
							// Numbering starts at 1, so slot 0 is labelled "1  " followed by
							// Photo.getListInfo.
							nameLabel.setText((i + 1) + "  " + Photo.getListInfo(photo));
							nameLabel.setShow(true);
						}
						// View and delete buttons are hidden while the photo is unchecked.
						boolean isUnCheck = photo.isUnCheck();
						if (viewButtonLabel != null) {
							viewButtonLabel.setShow(!isUnCheck);
						}
						if (deleteButtonLabel != null) {
							deleteButtonLabel.setShow(!isUnCheck);
						}
					} else {
						if (takePhotoLabel != null) {
							takePhotoLabel.setShow(true);
						}
						if (nameLabel != null) {
							nameLabel.setShow(false);
						}
						if (viewButtonLabel != null) {
							viewButtonLabel.setShow(false);
						}
						if (deleteButtonLabel != null) {
							deleteButtonLabel.setShow(false);
						}
					}
				}
				// Keeps an existing focus so a refresh does not move the selection.
				if (photoWindow.focusWidget == null) {
					photoWindow.setFirstFocus();
				}
				ui.show();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 更新社交能力
	 * @param ui
	 * @param player
	 * @param isappend
	 * @throws Exception
	 */
	private final static void updatePlayerSocietyUI(UIHandler ui, Player player, boolean isappend) throws Exception {
		// Draws the society tab only on first display (isappend); refresh calls without it leave
		// the labels as they are.
		if (ui != null && player != null) {
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null && isappend) {
				GLabel label = (GLabel) ui.getGWidgetByEventType(2402) ;
				if (label != null) {
					label.setText("" + player.get(8));
				}
				label = (GLabel) ui.getGWidgetByEventType(2404) ;
				if (label != null) {
					label.setText("" + player.get(9));
				}
				label = (GLabel) ui.getGWidgetByEventType(2406) ;
				if (label != null) {
					label.setText("" + player.get(10));
				}
				label = (GLabel) ui.getGWidgetByEventType(2408) ;
				if (label != null) {
					label.setText("" + player.get(40));
				}
				label = (GLabel) ui.getGWidgetByEventType(2410) ;
				if (label != null) {
					label.setText("" + player.get(15));
				}
				label = (GLabel) ui.getGWidgetByEventType(2412) ;
				if (label != null) {
					label.setText("" + player.getPKWin());
				}
				label = (GLabel) ui.getGWidgetByEventType(2414) ;
				if (label != null) {
					label.setText("" + player.arenaMoney1);
				}
				label = (GLabel) ui.getGWidgetByEventType(2416) ;
				if (label != null) {
					label.setText("" + player.arenaKeepMoney1);
				}
				label = (GLabel) ui.getGWidgetByEventType(2418) ;
				if (label != null) {
					label.setText("" + player.arenaMoney2);
				}
				label = (GLabel) ui.getGWidgetByEventType(2420) ;
				if (label != null) {
					label.setText("" + player.arenaKeepMoney2);
				}
				label = (GLabel) ui.getGWidgetByEventType(2422) ;
				if (label != null) {
					label.setText(Tool.isNullText(player.partnerName)?"无": player.partnerName);
				}
				label = (GLabel) ui.getGWidgetByEventType(2424) ;
				if (label != null) {
					label.setText(Tool.isNullText(player.getTitle())? "无": player.getTitle());
				}
				
				GWindow listWindow = ui.getGWindowByEventType(2425);
				if (listWindow != null) {
					Vector battleList = uiObj.tempObjList;
					// Each slot of battle list 2425 gets the saved battle at the same index from
					// uiObj.tempObjList, or null.
					for (int i=0; i<listWindow.getChildNum(); ++i) {
						GContainer container = (GContainer) listWindow.getJavaChild(i);
						if (container == null) {
							continue ;
						}
						ObjectData battleObj = null;
						if (!Tool.isArrayIndexOutOfBounds(i, battleList)) {
							battleObj = (ObjectData) battleList.elementAt(i);
						}
						container.setObj(battleObj);
						GLabel label12 = (GLabel) container.getJavaChildByEvent(2430);
						if (label12 != null) {
							// Numbering starts at 1: slot 0 is labelled 战斗1.
							label12.setTextImg("战斗" + (i+1), 224);
						}
						GLabel label13 = (GLabel) container.getJavaChildByEvent(2427);
						if (label13 != null) {
							label13.setText((battleObj != null) ? battleObj.str0 : "无");
						}
						GLabel label14 = (GLabel) container.getJavaChildByEvent(2428);
						if (label14 != null) {
							// The play button is shown without a game form and the insert button
							// only with one, matching the two cases in processPlayerSocietyAction.
							label14.setShow(uiObj.getGameForm() == null);
						}
						GLabel label15 = (GLabel) container.getJavaChildByEvent(2429);
						if (label15 != null) {
							label15.setShow(uiObj.getGameForm() != null);
						}
					}
					ui.show();
				}
			}
		}
	}
	
	/**
	 * 更新武功信息
	 * @param ui 
	 * @param isappend 是否首次显示列表
	 */
	public static void updatePlayerSkillUI(UIHandler ui, boolean isappend) {
		// Rebuilds the skill list in window 2301 from the learned skills (intValue1 = 0) or from
		// GameWorld.tempList (intValue1 = 1). Rows are clones of a template container, and focus
		// and scroll position are restored afterwards. Exceptions are swallowed.
		if (ui != null) {
			try {
				MessageFrame.clearUIMsgFrame(ui);
				UIObject uiObj = ui.getUIObject();
				if (uiObj == null) {
					return ;
				}
				Player player = (Player) uiObj.getPlayer();
				if (player == null) {
					return ;
				}
				// 是否显示技能操作
				boolean isShowModify = false;
				// Skill editing is offered from level 15 for type 3 players and for type 4 pets
				// that are equipped.
				if (player.getLevel() >= 15) {
					if (player.getType() == 3) {// 显示
						isShowModify = true;
					} else if (player.getType() == 4 && player instanceof MyPet && ((MyPet) player).isEquip()) {
						// 显示
						isShowModify = true;
					}
				}
				// 更新武功面板
				GContainer bigFrame = (GContainer) ui.getGWidgetByEventType(2330);
				if(bigFrame==null){
					return;
				}
				// 更新窗口
				GWindow listWindow = ui.getGWindowByEventType(2301);
				if(listWindow==null){
					return;
				}
				/**更新大框背景**/
				GWidget title1GWidget = ui.getGWidgetByEventType(2315);
				bigFrame.remove(title1GWidget,false);
				GLabel title2GWidget = (GLabel) ui.getGWidgetByEventType(2316);
				if(title2GWidget!=null){
					// In learned mode the title text is left empty when editing is offered.
					if (uiObj.intValue1 == 0) {
						title2GWidget.setText(isShowModify ? "":"已学武功列表");
					}else if(uiObj.intValue1 == 1){
						title2GWidget.setText("可学武功列表");
					}
				}
				// 技能学习
				GWidget learnContaint = ui.getGWidgetByEventType(2322);
				if(learnContaint!=null){
					learnContaint.setShow(false);
				}
				/**更新上排按钮**/
				GContainer libContainer = null;
				if(uiObj.intValue1 == 0){
					GWidget gWidget = ui.getGWidgetByEventType(2320);
					if(gWidget!=null){
						gWidget.setShow(false);
					}
					gWidget = ui.getGWidgetByEventType(2317);
					if(gWidget!=null){
						gWidget.setShow(isShowModify);
					}
					gWidget = ui.getGWidgetByEventType(2319);
					if(gWidget!=null){
						gWidget.setShow(isShowModify);
					}
					libContainer  = (GContainer) ui.getGWidgetByEventType(2302);
					bigFrame.add(title1GWidget);
				}else if(uiObj.intValue1 ==1){
					GWidget gWidget = ui.getGWidgetByEventType(2321);
					if(gWidget!=null){
						gWidget.setShow(false);
					}
					gWidget = ui.getGWidgetByEventType(2317);
					if(gWidget!=null){
						gWidget.setShow(false);
					}
					gWidget = ui.getGWidgetByEventType(2319);
					if(gWidget!=null){
						gWidget.setShow(false);
					}
					libContainer  = (GContainer) ui.getGWidgetByEventType(2303);
					bigFrame.add(title2GWidget);
					if(learnContaint!=null){
						learnContaint.setShow(true);
					}
				}
				
				if(libContainer==null){
					return;
				}
				// 保存之前
				int oldFocusIndex = listWindow.focusIndex;
				int oldScrollPos = 0;
				if(listWindow.getScrollBar()!=null){
					oldScrollPos =listWindow.getScrollBar().getScrollPos();
				}
				
				// 先清空
				listWindow.takeAway();
				Vector skillList = null;
				if (uiObj.intValue1 == 0) {
					// 已有技能
					skillList = Skill.doSortSkillListByType(player.skillList);
				}else if(uiObj.intValue1 ==1){
					// 可学
					skillList = GameWorld.tempList;
				}
				// 所有技能
				for (int i = 0; skillList != null && i < skillList.size(); i++) {
					Skill skill = (Skill) skillList.elementAt(i);
					if (skill == null) {
						continue;
					}
					int playerSkillLevel = player.getSkillLevelByID(skill.id);
					int maxLevel = skill.maxLevel;
					boolean isLearn = false;
					// Example: level 3 of max 5 shows the learn panel and "3/5"; level 5 of 5
					// hides it and shows 已学满.
					if (playerSkillLevel < maxLevel) {
						isLearn = true;
					}
					// Each row is a clone of the template for the current mode, with the skill
					// stored as its object for getPlayerSkillByListWindow.
					GContainer skillPanel = (GContainer) libContainer.getClone();
					skillPanel.setObj(skill);
					GWidget activeSkill = skillPanel.getJavaChildByEvent(25055);
					GWidget passiveSkill = skillPanel.getJavaChildByEvent(25056);
					if (activeSkill != null && passiveSkill != null) {
						passiveSkill.setShow(false);
						activeSkill.setShow(false);
						if (skill.type == 1) {
							activeSkill.setShow(true);
						} else {
							passiveSkill.setShow(true);
						}
					}
					// 技能Name
					GLabel label = (GLabel) skillPanel.getJavaChildByEvent(2304);
					if (label != null) {
						label.setText(skill.getSkillNameInfo((byte) 1));
						// The name turns red when Skill.isValidSkillWeapon rejects the player's
						// weapon for this skill.
						if (!Skill.isValidSkillWeapon(player,skill)) {
							label.setLabelColor(0xff0000);
						}
					}
					// 技能按钮
					label = (GLabel) skillPanel.getJavaChildByEvent(2324);
					if (label != null) {
						label.setShow((isShowModify && skill.type == 1));
						label.setFocus(skill.isOpen);
					}
					// 锁定图标
						label = (GLabel) skillPanel.getJavaChildByEvent(2305);
						if (label != null) {
							label.setShow(!isShowModify);
						}
					// 更新基面板
					GLabel labelIsLearn = (GLabel) skillPanel.getJavaChildByEvent(2307);
					if (labelIsLearn != null) {
						labelIsLearn.setText(skill.getSkillNameInfo(player, (byte) 2));
						if (!Skill.isValidSkillWeapon(player,skill)) {
							labelIsLearn.setLabelColor(0xff0000);
						}
					}
					// 升级界面
					GContainer learnPanel = (GContainer) skillPanel.getJavaChildByEvent(2314);
					if (learnPanel != null) {
						learnPanel.setShow(isLearn);
						// 设置SP
						GLabel labelSp = (GLabel) learnPanel.getJavaChildByEvent(2308);
						if (labelSp != null) {
							// The cost turns red when it exceeds the value of get(4), the same
							// value shown as the SP total in label 2312.
							if(skill.sp > player.get(4)) 
								labelSp.setLabelColor(0xff0000);
							labelSp.setText("" + skill.sp);
						}
						// 设置游戏币icon
						GIcon icon = (GIcon) learnPanel.getJavaChildByEvent(2309);
						if (icon != null) {
							icon.setIconIndex(skill.getMoneyIcon());
						}
						// 消耗游戏币
						GLabel label1 = (GLabel) learnPanel.getJavaChildByEvent(2310);
						if (label1 != null) {
							label1.setText(skill.getMoney()+"");
						}
					}
					// 技能进度
					labelIsLearn = (GLabel) skillPanel.getJavaChildByEvent(2311);
					if (labelIsLearn != null) {
						labelIsLearn.setText(isLearn?playerSkillLevel + "/" + maxLevel: "已学满");
					}
					// 移除
					switch (ui.getSubType()) {
					case 1:
					case 2:
					case 3:
					case 5:
					case 6:
						// 删除技能
						GLabel labelDropSkill = (GLabel) skillPanel.getJavaChildByEvent(2306);
						if (labelDropSkill != null) {
							labelDropSkill.setShow(false);
						}
						label = (GLabel) skillPanel.getJavaChildByEvent(2324);
						if (label != null) {
							label.setShow(false);
						}
						// 修改目标
						label = (GLabel) skillPanel.getJavaChildByEvent(2318);
						if (label != null) {
							label.setShow(false);
						}
						break;
					default :
						// 修改目标
						label = (GLabel) skillPanel.getJavaChildByEvent(2318);
						if (label != null) {
							label.setShow(isShowModify && skill.type == 1);
							if (skill.isCanModifyTarget()) {
								label.setText(Define.getSkillTargetName(skill.target));
							} else {
								label.setText("锁定");
								// Setting event type -1 on the locked label keeps its clicks from
								// matching any event case.
								label.setEventType(-1);
							}
						}
					}
					listWindow.add(skillPanel);
				}
				
				GWidget gWidget = ui.getGWidgetByEventType(2321);
				switch (ui.getSubType()) {
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					if(gWidget!=null){
						gWidget.setShow(false);
					}
					GWidget othGWidget = ui.getGWidgetByEventType(2317);
					if(othGWidget!=null){
						othGWidget.setShow(false);
					}
					
					othGWidget = ui.getGWidgetByEventType(2319);
					if(othGWidget!=null){
						othGWidget.setShow(false);
					}
					break;
				}
				// 更新
				ui.show();
				// A first display focuses the top row; a refresh restores the previous row and
				// scrolls the children back by the saved offset.
				if(isappend){
					listWindow.setFirstFocus();
				}else{
					 listWindow.setPrevFocus(oldFocusIndex);
					// 恢复滚动偏移量
					listWindow.setChildrenOffset(0, -oldScrollPos);
				}
				
				// In key mode the focused row becomes the action widget so the next key event
				// refers to it.
				if (UIHandler.isKey) {
					ui.setActionGWidget(listWindow.focusWidget);
				}
				/**更新SP点****/
				GLabel label = (GLabel) ui.getGWidgetByEventType(2312);
				if(label!=null){
						label.setText(player.get(4)+"点SP");
				}
				label = (GLabel) ui.getGWidgetByEventType(2313);
				if(label!=null){
				   label.setText(player.countLearnSkill()+"/"+GameWorld.tempInt);
				}
				// 学习
				if(player.getType()==4 && ui.getSubType()==0){
					label = (GLabel) ui.getGWidgetByEventType(2323);
					if(label!=null){
						MyPet pet = (MyPet) player;
						label.setText(isShowModify && uiObj.intValue1 == 1 ? "精力:" + (int) pet.energy + "/" + (int) pet.maxEnergy : "");
					}
				}
				UITool.updateDataToPlayerMoney(ui);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 更新军团信息
	 * @param ui
	 * @param player
	 */
	private final static void updateMerAttributeUI(UIHandler ui, Player player) {
		// Draws the mercenary detail tab: HP bar and text, then rebuilds the attribute list and
		// the skill list from cloned template rows, focusing the first row of each.
		if (ui != null) {
			// HP
			GGameBar gameBar = (GGameBar) ui.getGWidgetByEventType(2119);
			if (gameBar != null) {
				// The bar takes get(18) as the maximum and get(2) as the current value, the same
				// order used in the HP text.
				gameBar.setValue(player.get(18), player.get(2));
			}
			GLabel hpLabel = (GLabel) ui.getGWidgetByEventType(2120);
			if (hpLabel != null) {
				hpLabel.setText("" + player.get(2) + " / " + player.get(18));
			}
			// 得到各个窗口
			GWindow attrWindow = ui.getGWindowByEventType(2201);
			GWindow skillWindow = ui.getGWindowByEventType(2301);
			
			if (attrWindow != null && skillWindow != null) {
				// 先清空
				attrWindow.takeAway();
				skillWindow.takeAway();
				GLinePanel choicePanel = (GLinePanel) ui.getGWidgetByEventType(2204);
				addAttributeWindow(attrWindow, choicePanel, player);
				// 技能列表
				Vector skillList = Skill.doSortSkillListByType(player.skillList);
				GLinePanel clonePanel = (GLinePanel) ui.getGWidgetByEventType(6204);
				// 所有技能
				for (int i = 0; skillList != null && i < skillList.size(); i++) {
					Skill skill = (Skill) skillList.elementAt(i);
					if (skill == null) {
						continue;
					}
					GLinePanel skillPanel = (GLinePanel) clonePanel.getClone();
					skillPanel.setObj(skill);
					GLabel label = (GLabel) skillPanel.getJavaChildByEvent(6205);
					if (label != null) {
						label.setText(skill.getSkillNameInfo((byte) 1));
					}
					// 主动标识
					label = (GLabel) skillPanel.getJavaChildByEvent(25055);
					if (label != null) {
						label.setShow(skill.type == 1);
					}
					// 被动标识
					label = (GLabel) skillPanel.getJavaChildByEvent(25056);
					if (label != null) {
						label.setShow((skill.type != 1));
					}
					// 添加页面
					skillWindow.add(skillPanel);
				}
				// 设置初始焦点
				attrWindow.setFirstFocus();
				skillWindow.setFirstFocus();
				ui.show();
			}
		}
	}
	
	/**
	 * Draws the pet detail tab. Unlike processAttrDescription, the first row's text is shown with
	 * GameText.getAttributeText and no placeholder replacement.
	 */
	private final static void updatePetAttributeUI(UIHandler ui, Player player) {
		if (ui != null) {
			// HP
			GGameBar gameBar = (GGameBar) ui.getGWidgetByEventType(2119);
			if (gameBar != null) {
				gameBar.setValue(player.get(18), player.get(2));
			}
			GLabel hpLabel = (GLabel) ui.getGWidgetByEventType(2120);
			if (hpLabel != null) {
				hpLabel.setText("" + player.get(2) + " / " + player.get(18));
			}
			// 得到各个窗口
			GWindow attrWindow = ui.getGWindowByEventType(2201);
			if (attrWindow != null) {
				attrWindow.takeAway();
				GLinePanel choicePanel = (GLinePanel) ui.getGWidgetByEventType(2204);
				addAttributeWindow(attrWindow, choicePanel, player);
				attrWindow.setFirstFocus();
				GTextArea attrInfoArea = (GTextArea) ui.getGWidgetByEventType(6401);
				if (attrInfoArea != null) {
					// The focus set just above is the first attribute row, whose object is the
					// Integer index given by addAttributeWindow.
					int index = ((Integer) attrWindow.focusWidget.getObj()).intValue();
					attrInfoArea.setText(GameText.getAttributeText(index));
				}
				ui.show();
			}
		}
	}
	
	/**
	 * Draws the combat tab from the UIObject's player: equipment icons, HP, and a rebuilt
	 * attribute list. Exceptions are swallowed.
	 */
	private final static void updatePlayerAttributeUI(UIHandler ui,boolean isappend) {
		if (ui != null) {
			try{
				UIObject uiObj = ui.getUIObject();
				if (uiObj == null) {
					return ;
				}
				Player player = (Player) uiObj.getPlayer();
				if (player == null) {
					return ;
				}
				UITool.updateBagEquipItemToGIcon(ui, player);
				GWindow gWindow = ui.getGWindowByEventType(2641);
				// Keeps focus on the equipment grid and moves it to the first slot holding an item
				// when the focused slot is empty.
				if(gWindow.focusWidget == null){
					gWindow.setFirstFocus();
				}
				Item item = (Item) gWindow.focusWidget.getObj();
				if(item==null){
					// 焦点移到第一个有装备的格子
					for(int i=0 ; i<gWindow.getChildNum() ; i++){
						GWidget childGWidget = gWindow.getJavaChild(i);
						if(childGWidget!=null && childGWidget.getObj()!=null){
							Item obj = (Item)childGWidget.getObj();
							gWindow.setFocus(childGWidget);
							break;
						}
					}
				}
		
				// 更新HP
				GGameBar gameBar = (GGameBar) ui
						.getGWidgetByEventType(2119);
				if (gameBar != null) {
					gameBar.setValue(player.get(18), player
							.get(2));
				}
				GLabel hpLabel = (GLabel) ui.getGWidgetByEventType(2206);
				if (hpLabel != null) {
					hpLabel.setText("" + player.get(2) + " / " + player.get(18));
				}
				GWindow attrWindow = ui.getGWindowByEventType(2201);
				if(attrWindow!=null){
					GWidget choicePanel = ui.getGWidgetByEventType(2204);
					if(choicePanel!=null){
						attrWindow.takeAway();
						// The list is emptied and refilled only when the template row exists, so a
						// missing template leaves the old rows.
						addAttributeWindow(attrWindow, choicePanel, player);
						ui.show();
					}
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 将各项战斗属性逐行加入属性窗口
	 * @param attrWindow
	 * @param choicePanel 被复制的属性行
	 * @param player
	 */
	private static void addAttributeWindow(GWindow attrWindow, GWidget choicePanel, Player player) {
		// Adds fourteen rows in display order; each row carries the CHANGE_TEXT index later used
		// for its description. An exception stops the remaining rows.
		try{
			// Example: the speed row shows player.speed and carries index 4, which
			// getPlayerAttributeText(4) explains.
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(4), "速度",	new StringBuilder().append(player.speed).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(7), "护甲",	new StringBuilder().append(player.def).toString());
			
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(14), "破甲",	new StringBuilder().append(player.brkArmor).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(16), "反击",	new StringBuilder().append(player.back).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(10), "致命",	new StringBuilder().append(player.critical).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(17), "吸血",	new StringBuilder().append(player.life_absorption).toString());
			
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(6), "连击",	new StringBuilder().append(player.atkTime).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(13), "格挡",	new StringBuilder().append(player.block).toString());
			
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(9), "命中",	new StringBuilder().append(player.hitrate).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(8), "回避",	new StringBuilder().append(player.dodge).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(5), "伤害",	new StringBuilder().append(player.atkMin).append("~").append(player.atkMax).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(15), "恢复力",	new StringBuilder().append(player.heal_recovery).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(12), "伤害减免",	new StringBuilder().append(player.tough).toString());
			addPlayerAttributeToWindow(attrWindow, choicePanel, new Integer(11), "状态抵抗",	new StringBuilder().append(player.wil).toString());
			
			
		}catch (Exception e) {
		}
		
	}
	
	/**
	 * Clones the template row, sets name label 2202 and value label 2203, attaches obj and appends
	 * the row; a missing window or template adds nothing.
	 */
	private static final void addPlayerAttributeToWindow(GWindow attrWindow, GWidget attrWidget, Object obj, String title, String value)throws Exception {
		if(attrWindow==null || attrWidget==null){
			return;
		}
		
			GLinePanel attrLinePanel = (GLinePanel) attrWidget.getClone();
			GLabel nameLabel = (GLabel) attrLinePanel.getJavaChildByEvent(2202);
			if(nameLabel!=null){
				nameLabel.setText(title);
			}
			GLabel valueLabel = (GLabel) attrLinePanel.getJavaChildByEvent(2203);
			if(valueLabel!=null){
				valueLabel.setText(value);
			}
			// 增加对象
			attrLinePanel.setObj(obj);
			attrWindow.add(attrLinePanel);
	}
	
	/**
	 * 更新基本属性面板
	 * @param ui
	 * @param player
	 * @param isInit 是否刷新全部信息
	 * @param isPetMer 是否是秘宠、军团
	 */
	private static final void updatePlayerBaseUI(UIHandler ui, Player player, boolean isInit, boolean isPetMer) {
		// Draws the base panel. isInit adds the static data and the pet or mercenary detail; the
		// part after it runs on every call and shows projected values from the staged point
		// offsets. Exceptions are swallowed.
		try {
			UIListener listener = ui.getListener();
			short[] baseAtt = null;
			int[] baseAddAtt = null;
			int[] offValue = new int[3];
			int baseHPMax = 0;
			int baseDef = 0;
			int baseAtkMin = 0;
			int baseAtkMax = 0;
			int baseSpeed = 0;
			// Bases and offsets come from the listener; when it is another class they stay zero
			// and the projections reduce to the constant terms.
			if (listener != null && listener instanceof PlayerInfoUIAction) {
				baseAtt = ((PlayerInfoUIAction) listener).baseAtt;
				baseAddAtt = ((PlayerInfoUIAction) listener).baseAddAtt;
				int[] buffAtt = ((PlayerInfoUIAction) listener).buffAtt;
				// Offset per stat is staged minus snapshot, e.g. constitution staged at 14 against
				// 12 gives offValue[1] = 2.
				for (int i=0; i<3; ++i) {
					offValue[i] = buffAtt[i] - baseAtt[i];
				}
				baseHPMax = ((PlayerInfoUIAction) listener).baseHPMax;
				baseSpeed = ((PlayerInfoUIAction) listener).baseSpeed;
				baseDef = ((PlayerInfoUIAction) listener).baseDef;
				baseAtkMin = ((PlayerInfoUIAction) listener).baseAtkMin;
				baseAtkMax = ((PlayerInfoUIAction) listener).baseAtkMax;
			}
			MyPet pet = null;
			Mercenary mercenary = null;
			if (player instanceof MyPet) {
				pet = (MyPet) player;
			} else if (player instanceof Mercenary || player instanceof MapArmy) {
				mercenary = (Mercenary) player;
			}
			if (isInit) {
				/**更新基础数值****/
				GGameIcon gameIcon = (GGameIcon) ui.getGWidgetByEventType(2114);
				if (gameIcon != null) {
					// Follower mercenaries keep their current icon sprite; type 3 players get
					// animation 5 on the cloned sprite.
					if (mercenary == null || !mercenary.isFollower()) {
						GameSprite gameSprite = GameSprite.cloneSprite(player.getPlayerSprite());
						if(player.getType()==3){
							gameSprite.setCurAnimation(5, -1);
						}
						gameIcon.setSprite(gameSprite);
					}
				}
				GLabel label = (GLabel) ui.getGWidgetByEventType(2113);
				if(label!=null){
					String level = "" + player.getLevel();
					// Pet levels get the 级 suffix in pet mode; other players show the bare number.
					if (isPetMer) {
						if (pet != null) {
							level += "级";
						}
					}
					label.setText(level);
				}
				label = (GLabel) ui.getGWidgetByEventType(2112);
				if(label!=null){
					label.setText(player.getClientUid(false));
				}
				label = (GLabel) ui.getGWidgetByEventType(2122);
				if(label!=null){
					label.setText(player.get(0) + "/" + player.get(1));
				}
				GGameBar bar = (GGameBar) ui.getGWidgetByEventType(2121);
				if(bar!=null){
					bar.setValue(player.get(1), player.get(0));
				}
				label = (GLabel) ui.getGWidgetByEventType(2116);
				if(label!=null){
					label.setText(Define.getJobString(player.getJob()));
				}
				label = (GLabel) ui.getGWidgetByEventType(2117);
				if(label!=null){
					label.setText(player.getCountryRankStr());
				}
				label = (GLabel) ui.getGWidgetByEventType(2118);
				if(label!=null){
					String countryName = player.getCountryName();
					label.setText(Tool.isNullText(countryName) ? "无" : countryName);
				}
				// 更新大头像icon
				GIcon icon = (GIcon) ui.getGWidgetByEventType(2166);
				if(icon!=null){
					icon.setIconData(GameView.getImageSet(player.getBigHeadID()), 0, 0, 3);
				}
				if (isPetMer) {
					if (pet != null) {
						// 秘宠HP
						label = (GLabel) ui.getGWidgetByEventType(6321);
						if (label != null) {
							label.setTextImg( player.get(2) + "/" + player.get(18), 150);
						}
						bar = (GGameBar) ui.getGWidgetByEventType(6306);
						if (bar != null) {
							bar.setValue(100, pet.inti);
						}
						// 秘宠精力
						label = (GLabel) ui.getGWidgetByEventType(6307);
						if (label != null) {
							label.setTextImg(pet.energy+"/"+pet.maxEnergy, 150);
						}
						// 秘宠状态
						label = (GLabel) ui.getGWidgetByEventType(6308);
						if (label != null) {
							label.setText(pet.isFight() ? "出战中" : "休息中");
						}
						// 秘宠力量
						label = (GLabel) ui.getGWidgetByEventType(6309);
						if (label != null) {
							label.setText(Player.getAttDesc(pet.str, baseAtt[0], baseAddAtt[0], label.getLabelColor()));
						}
						// 秘宠力量成长
						bar = (GGameBar) ui.getGWidgetByEventType(6310);
						if (bar != null) {
							// Growth values are scaled by 10 on a bar of 100, e.g. a growth of 7
							// fills 70.
							bar.setValue(100, pet.strgrow * 10);
						}
						// 秘宠体力
						label = (GLabel) ui.getGWidgetByEventType(6311);
						if (label != null) {
							label.setText(Player.getAttDesc(pet.con, baseAtt[1], baseAddAtt[1], label.getLabelColor()));
						}
						// 秘宠体力成长
						bar = (GGameBar) ui.getGWidgetByEventType(6312);
						if (bar != null) {
							bar.setValue(100, pet.congrow * 10);
						}
						// 秘宠敏捷
						label = (GLabel) ui.getGWidgetByEventType(6313);
						if (label != null) {
							label.setText(Player.getAttDesc(pet.dex, baseAtt[2], baseAddAtt[2], label.getLabelColor()));
						}
						// 秘宠敏捷成长
						bar = (GGameBar) ui.getGWidgetByEventType(6314);
						if (bar != null) {
							bar.setValue(100, pet.dexgrow * 10);
						}
						// 秘宠武器
						label = (GLabel) ui.getGWidgetByEventType(6315);
						if (label != null) {
							label.setText(pet.getWeaponString());
						}
						// 秘宠年龄
						label = (GLabel) ui.getGWidgetByEventType(6316);
						if (label != null) {
							label.setText(pet.getPetAge()+"");
						}
						// 攻击
						label = (GLabel) ui.getGWidgetByEventType(6331);
						if(label!=null){
							label.setText(pet.petAtkMin+"~"+pet.petAtkMax);
						}
					}
					if (mercenary != null) {
						GIcon follow = (GIcon) ui.getGWidgetByEventType(20114);
						if(follow!=null){
							
							follow.setShow(mercenary.isFight());
						}
						
						GTextArea area = (GTextArea) ui.getGWidgetByEventType(6102);
						if(area!=null){
							area.setText(mercenary.getInfo());
						}
						
						bar = (GGameBar) ui.getGWidgetByEventType(6104);
						if(bar!=null){
							bar.setValue(100, mercenary.strength);
						}
						label = (GLabel) ui.getGWidgetByEventType(6101);
						if(label!=null){
							label.setText(Define.getMercenaryFightString(mercenary.monstertype));
						}
						label = (GLabel) ui.getGWidgetByEventType(6105);
						// The cooldown text uses the parent's subtype; subtype 0 selects the true
						// branch of getCoolDownTime.
						if(label!=null && !mercenary.isFollower()){
							int parentSubType = -1;
							if (ui.getParent() != null) {
								parentSubType = ui.getParent().getSubType();
							}
							label.setText(mercenary.getCoolDownTime(parentSubType == 0));
						}
						
						// This label exists on the army layout, and the mercenary is cast to
						// MapArmy there.
						GLabel label1 = (GLabel) ui.getGWidgetByEventType(8901);
						if(label1!=null){
							label1.setText(((MapArmy)mercenary).getCoolDownTime());
						}
						
						// 佣兵召唤兽
						GGameIcon gameIcon1 = (GGameIcon) ui.getGWidgetByEventType(6103);
						if(gameIcon1!=null && !mercenary.isFollower()){
							// The summon icon shows the mercenary's pet sprite, or nothing when it
							// has none.
							Model npc = mercenary.getPet();
							GameSprite sprite = null;
							if(npc!=null){
								sprite = npc.createSprite( false);
							}
							gameIcon1.setSprite(sprite);
						}
							
						
						if(gameIcon1!=null){
							GWindow iconWindow = gameIcon1.getParentWindow();
							if(iconWindow!=null ){
								if(iconWindow.focusWidget==null){
									iconWindow.setFirstFocus();
								}
							}
						}
					}
					
				}
			}
			
			/**更新基础数值****/
			GLabel label = (GLabel) ui.getGWidgetByEventType(2111);
			if(label!=null){
				label.setText(player.getName());
			}
			// 更新HP
			GLabel hpLabel = (GLabel) ui.getGWidgetByEventType(2120);
			if (hpLabel != null) {
				String tempStr;
				// 体质影响生命上限
				tempStr= player.get(2) + "/" + (baseHPMax + offValue[1] * LIFE_ADD_POINT);
				// Colouring by offset is used only in the main information window (type 21); pet
				// and mercenary windows get plain text.
				if (ui.getType() == 21) {
					setLabelColorText(hpLabel, tempStr, offValue[1]);
				} else {
					hpLabel.setText(tempStr);
				}
			}
			GGameBar gameBar = (GGameBar) ui.getGWidgetByEventType(2119);
			if (gameBar != null) {
				gameBar.setValue(player.get(18), player.get(2));
			}
			
			// The point pool, combat projections and point rows are drawn only for players, not
			// for pets or mercenaries.
			if (!isPetMer) {
				
				label = (GLabel) ui.getGWidgetByEventType(2123);
				if(label!=null){
					label.setTextImg(player.get(3)+"", 150);
				}
				
				/**更新战斗数值****/
				// 速度
				String tempStr;
				label = (GLabel) ui.getGWidgetByEventType(2124);
				if(label!=null){
					// Each projection is coloured by the offset of the stat it depends on, e.g.
					// dexterity -1 turns speed red.
					tempStr = (baseSpeed + SPEED_ADD_POIN * offValue[2]) + "";
					setLabelColorText(label, tempStr, offValue[2]);
				}
				
				// 护甲
				label = (GLabel) ui.getGWidgetByEventType(2125);
				if (label != null) {
					tempStr = (baseDef + DEF_ADD_POIN * offValue[1]) + "";
					setLabelColorText(label, tempStr, offValue[1]);
				}

				// 攻击
				label = (GLabel) ui.getGWidgetByEventType(2126);
				if (label != null) {
					// Example: attack 40~55 with strength +3 shows 43~58, since ATTR_ADD_POINT is
					// 1.
					tempStr = ((baseAtkMin + offValue[0]) * ATTR_ADD_POINT) + "~" + ((baseAtkMax + offValue[0]) * ATTR_ADD_POINT);
					setLabelColorText(label, tempStr, offValue[0]);
				}
				// 更新加点label
				GWindow attrWindow = ui.getGWindowByEventType(2130);
				// The colour of the first row's label is kept and passed to getAttDesc for the
				// later rows as well.
				int defaultColor = 0;
				for (int i=0; attrWindow != null && i<attrWindow.getChildNum(); ++i) {
					GWidget childGW = attrWindow.getJavaChild(i);
					if (childGW == null || !(childGW instanceof GLinePanel)) {
						continue ;
					}
					GLinePanel attrPanel = (GLinePanel) childGW;
					int attValue;
					int baseValue;
					int baseAddValue;
					switch (childGW.getEventType()) {
					case 2131:	// 力量
						attValue = player.str;
						baseValue = baseAtt[0]; 
						baseAddValue = baseAddAtt[0];
						break;
					case 2132:	// 体质
						attValue = player.con;
						baseValue = baseAtt[1];
						baseAddValue = baseAddAtt[1];
						break;
					case 2133:	// 敏捷
						attValue = player.dex;
						baseValue = baseAtt[2];
						baseAddValue = baseAddAtt[2];
						break;
					default:
						continue ;
					}
					int eventID = 2136;
					GLabel label1 = (GLabel) attrPanel.getJavaChildByEvent(eventID);
					if (label1 != null) {
						if (i == 0) {
							// 默认主色
							defaultColor = label1.getLabelColor();
						}
						label1.setText(Player.getAttDesc(attValue, baseValue, baseAddValue, defaultColor));
					}
				}
				
				// Label 2162 mirrors the HP percentage kept in intValue2, the value edited by
				// processEquipAdjustHP.
				hpLabel = (GLabel) ui.getGWidgetByEventType(2162);
				if (hpLabel != null) {
					UIObject uiObject = ui.getUIObject();
					if (uiObject != null) {
						int hp = uiObject.intValue2;
						hpLabel.setTextImg(hp + "%", 150);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Sets the text and colours it by offset: black for none, green for a rise, red for a drop.
	 */
	public static void setLabelColorText(GLabel label, String text, int offValue) {
		label.setText(text);
		if (offValue == 0) {
			label.setLabelColor(0x000000);
		} else {
			label.setLabelColor( offValue > 0 ? 0x068500 : 0xFF0000);
		}
	}
	
	/**
	 * Asks the server to drop a skill and waits for the reply. Type 4 players send skill type 1,
	 * others 0. On success the reply is read in the order skill ID, SP, money type, money.
	 */
	public static void doDropSkill(Player player, Skill skill) {
				byte skillType = 0;
				if (player.getType() == 4) {
					skillType = 1;
				}
				Message msg = MsgHandler.createDropSkill(skill.id, skillType);
				if (MsgHandler.waitForRequest(msg)) {
					// 成功返回
					msg = MsgHandler.getReceiveMsg();
					int skillID = msg.getInt();
					short newSP = msg.getShort();
					byte moneyType = msg.getByte();
					int newMoney = msg.getInt();
					
					Skill dropSkill = player.getSkillByID(skillID);
				 // The reply is applied only when the player still has the returned skill; the
				 // money update goes to GameWorld.myPlayer, not to the player passed in.
				 if(dropSkill!=null){
						player.removeSkill(dropSkill);
						player.sp = newSP;
						GameWorld.myPlayer.setMoneyByType(moneyType, newMoney);
					}
			}
	}
	
	/**
	 * Rebuilds the shared CHANGE_TEXT table of placeholder values indexed like the attribute
	 * descriptions (0 to 22). Mercenaries supply their own info values and born status; other
	 * players use this listener's public info fields.
	 */
	private void initAttributeText(Player player) {
		String level = (int)(player.getLevel()) + "";
		// Values of get(28) and get(32) are divided by 10 with integer division, e.g. 57 gives
		// "5", and zero or below gives "0".
		String infoTough = (player.get(28) > 0 ? player.get(28)/10 : 0) + "";
		
		String infoGetHP = ((player.get(32) > 0 ?  player.get(32)/10 : 0) + "");
		
		Mercenary mercenary = null;
		if (player instanceof Mercenary) {
			mercenary = (Mercenary) player;
		}
		String merBornStatus = "0";
		short _infoDef = infoDef;
		short _infoCri = infoCri;
		short _infoBlock = infoBlock;
		short _infoWil = infoWil;
		short _infoBack = infoBack;
		if (mercenary != null) {
			merBornStatus = mercenary.bornStatus + "";
			_infoDef = mercenary.infoDef;
			_infoCri = mercenary.infoCri;
			_infoBlock = mercenary.infoBlock;
			_infoWil = mercenary.infoWil;
			_infoBack = mercenary.infoBack;
		}

		String s;
		// The resistance value is written with one decimal, e.g. 125 gives "12.5"; zero or below
		// gives "0".
		if (_infoWil <= 0) {
			s = "0";
		} else {
			s = _infoWil/10 + "." + (_infoWil%10);
		} 
		// Empty entries mean the description for that index has no placeholders; entries 19 to 22
		// hold the player's money and integral values.
		CHANGE_TEXT = new String[][] {
				{},
				{}, 
				{}, 
				{}, 
				{},
				{player.atkMin + "~" + player.atkMax}, //攻击
				{(int)player.atkTime + ""}, //攻击次数
				{level, _infoDef + ""},				//护甲  
				{}, 
				{}, 
				{level, _infoCri + ""}, 	// 致命
				{s, s},
				{infoTough},
				{level, _infoBlock + ""}, 	// 格挡
				{player.brkArmor + ""},				//破甲
				{player.heal_recovery + ""},
				{_infoBack + "", _infoBack + ""}, 	// 反击
				{infoGetHP},
				{merBornStatus}, 
				{player.money1+""}, {player.money2+""}, {player.money3+""},
				{player.integral+""},
		};
	}
	
	/**
	 * Rebuilds the placeholder table from the viewed player before each lookup, so the text
	 * reflects values staged since the last call.
	 */
	public String getPlayerAttributeText(int index) {
		initAttributeText(this.opePlayer);
		// An index outside the table gives 尚无描述！ instead of throwing.
		return (index < 0 || CHANGE_TEXT.length <= index) ? ("尚无描述！") : (Utilities.manageString(GameText.getAttributeText(index),CHANGE_TEXT[index]));
	}
	
	/**
	 * Fills thirteen entries matching explanation indices 0..12; with a null player the previous
	 * array is kept.
	 */
	private void initSocietyText(Player player) {
		if (player != null) {
			SOCIETY_CHANGE_TEXT= new String[] { 
					"", "", "", "",
					 player.Pkwincount+"", 		// pk次数
					 player.getPKWin()+"", 		// pk胜利次数
					 
					 player.arenaMoney1+"", 		
					 player.arenaKeepMoney1+"",
					 player.arenaMoney2+"", 		
					 player.arenaKeepMoney2+"",
					 "", "", "", 
					
			};
		}
	}

	public String getSocietyExplain(int index) {
		initSocietyText(this.opePlayer);
		// The bound is checked against GameText.SOCIETY_EXPLAIN, while the replacement comes from
		// the thirteen-entry array built just before.
		return (index < 0 || index >= GameText.SOCIETY_EXPLAIN.length) ? ("尚无描述！") : (Utilities.manageString(GameText.SOCIETY_EXPLAIN[index],SOCIETY_CHANGE_TEXT[index]));
	}
}

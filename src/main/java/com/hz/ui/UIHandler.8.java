package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameStore;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIHandler {

	/**
	 * Shared switch: true picks the line-panel list layouts in the setting and system UIs, false
	 * the radio-button or plain-label layouts.
	 */
	public static boolean isKey = false;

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

	protected int type = 0;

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

	static final int[][] SETTING_1;

	static final String[] EXPLAIN_1;

	static int[][] SETTING_MENU;

	static String[] SETTING_EXPLAIN;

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

}

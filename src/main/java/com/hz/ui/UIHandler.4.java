package com.hz.ui;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.ActivityData;
import com.hz.core.Goods;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIHandler {
	public static boolean isKey = false;
	private Object obj;
	byte subType = -1; // 子类型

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

}

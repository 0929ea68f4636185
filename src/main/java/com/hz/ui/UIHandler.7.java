package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Escort;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import java.util.Vector;

public class UIHandler {

	/**
	 * With isKey false, isShowItemIcon returns true even for a null item. With isKey true, it is
	 * true only for a non-null item.
	 */
	public static boolean isKey = false;
	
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
	
}

package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.PlayerBag;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.ServerInfo;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UIHandler {
	/**
	 * true：不支持触屏
	 */
	public static boolean isKey = false;
	/** UI链表 */
	private static Vector uiList;
	protected int type = 0;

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

}

package com.hz.ui;
import com.hz.actor.MapArmy;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIHandler {
	public static byte MAPARMY_SHOP_BUY;
	private GWidget actionGWidget;
	private Object obj;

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
					GWindow tabWindow = (GWindow) uiHandler.getGWindowByEventType(3403);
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

			GWindow tabWindow = (GWindow) ui.getGWindowByEventType(3508);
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

					GWindow tabWindow = (GWindow) uiHandler.getGWindowByEventType(3508);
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

		GWindow operateWidget = (GWindow) uiHandler.getGWindowByEventType(3519);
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

}

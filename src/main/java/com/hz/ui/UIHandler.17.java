package com.hz.ui;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.core.WarCommand;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIHandler {

	public static void udpateCommandContainer(Vector commandList,
			GWindow listWindow, GContainer libContainer, GLabel lib2Title, String titleName) {
		if (commandList != null && commandList.size() > 0) {
			// The header label is added only when the list has at least one entry, so an empty or
			// null list adds no header and no rows.
			GLabel i2Label = (GLabel) lib2Title.getClone();
			i2Label.setText(titleName);
			listWindow.add(i2Label);
			for (int i = 0; i < commandList.size(); i++) {
				WarCommand warCommand = (WarCommand) commandList.elementAt(i);
				if (warCommand != null) {
					// Each row is a fresh clone of the template container, bound to its command so
					// the row's handler can reach it later; null entries are skipped without a
					// gap.
					GContainer container = (GContainer) libContainer.getClone();
					container.setObj(warCommand);
					GLabel label = (GLabel) container
							.getJavaChildByEvent(13503);
					if (label != null) {
						label.setPowerText(warCommand.getNameInfo());
					}
					listWindow.add(container);
				}
			}
		}
	}

	public static void createCountryWarStatusUI(CountryWar countryWar) {
		if (countryWar != null) {
			// The war status parameters are cleared before the window is built and bound, so the
			// first update starts from cleared state.
			countryWar.clearWarStatusParam();

			UIHandler xmlUI = createUIFromXML(143);

			UIObject uiObj = UIObject.getUIObj(xmlUI);

			// This binding must happen before updateCountryWarStatusUI, which reads the war back
			// from the UIObject and returns early if it is missing.
			uiObj.setCountryWar(countryWar);

			xmlUI.setDefaultListener();

			xmlUI.show();
			updateCountryWarStatusUI(xmlUI);

			addUI(xmlUI);
		}
	}

	public static void updateCountryWarStatusUI(UIHandler uiHandler) {
		if (uiHandler != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj == null) {
					return;
				}
				CountryWar countryWar = uiObj.getCountryWar();
				if (countryWar == null) {
					return;
				}
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(14305);
				if (tabWindow == null) {
					return;
				}
				// If setFirstFocus finds nothing to focus, focusWidget stays null and the next
				// line throws; the catch below then ends the update with nothing changed after
				// that point.
				if (tabWindow.focusWidget == null) {
					tabWindow.setFirstFocus();
				}
				int tabEvent = tabWindow.focusWidget.getEventType();

				GWindow listWindow = uiHandler
						.getGWindowByEventType(14304);
				if (listWindow != null) {
					// takeAway runs before the tab is checked, so every return below this line
					// leaves the list window without show() being called.
					listWindow.takeAway();
				} else {
					return;
				}

				GLabel title1 = (GLabel) uiHandler
						.getGWidgetByEventType(14301);
				GLabel title2 = (GLabel) uiHandler
						.getGWidgetByEventType(14302);
				GLabel title3 = (GLabel) uiHandler
						.getGWidgetByEventType(14303);
				if (tabEvent == 14306) {
					if (title1 != null) {
						title1.setText("\u4f4d\u7f6e");
					}
					if (title2 != null) {
						title2.setText("\u8010\u4e45");
					}
					if (title3 != null) {
						title3.setText("\u519b\u961f/\u58eb\u5175");
					}
					GContainer libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(14308);
					if (libContainer == null) {
						return;
					}
					// Rows are built only for non-null entries of buildList, so a null slot leaves
					// no row and no gap.
					for (int i = 0; i < countryWar.buildList.length; i++) {
						GContainer container = (GContainer) libContainer
								.getClone();
						if (container != null) {
							WarBuild warBuild = countryWar.buildList[i];
							if (warBuild != null) {
								GLabel label = (GLabel) container
										.getJavaChildByEvent(14309);
								if (label != null) {
									label.setText(warBuild.buildName);
								}

								label = (GLabel) container
										.getJavaChildByEvent(14310);
								if (label != null) {
									label.setText(warBuild.getHPInfo());
								}

								label = (GLabel) container
										.getJavaChildByEvent(14311);
								if (label != null) {
									label.setText(warBuild.getArmyNumInfo());
								}

								listWindow.add(container);
							}
						}
					}
				} else if (tabEvent == 14316) {
					if (title1 != null) {
						title1.setText("\u56de\u5408\u6218\u51b5");
					}
					if (title2 != null) {
						title2.setText("");
					}
					if (title3 != null) {
						title3.setText("");
					}
					GTextArea libTextArea = (GTextArea) uiHandler
							.getGWidgetByEventType(14317);
					if (libTextArea == null || countryWar.reportList == null) {
						return;
					}
					for (int i = 0; i < countryWar.reportList.size(); i++) {
						String reportInfo = (String) countryWar.reportList
								.elementAt(i);
						if (!Tool.isNullText(reportInfo)) {
							GTextArea textArea = (GTextArea) libTextArea
									.getClone();
							if (textArea != null) {
								textArea.setText(reportInfo);
							}
							listWindow.add(textArea);
						}
					}
				} else if (tabEvent == 14307) {
					if (title1 != null) {
						title1.setText("\u4f4d\u7f6e");
					}
					if (title2 != null) {
						title2.setText("\u51fa\u6218\u519b");
					}
					if (title3 != null) {
						title3.setText("");
					}
					GContainer libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(14312);
					if (libContainer == null || countryWar.viewArmyList == null) {
						return;
					}
					for (int i = 0; i < countryWar.viewArmyList.size(); i++) {
						WarArmy warArmy = (WarArmy)countryWar.viewArmyList.elementAt(i);
						if (warArmy != null) {
							GContainer container = (GContainer) libContainer
									.getClone();
							if (container != null) {
								container.setObj(warArmy);
								GLabel label = (GLabel) container
										.getJavaChildByEvent(14313);
								if (label != null) {
									label.setText(warArmy.getArmyInfo2());
								}

								listWindow.add(container);
							}
						}
					}
				}

				// Focus is set only when nothing holds it yet, so a rebuilt list keeps an existing
				// focus.
				if (listWindow.focusWidget == null) {
					listWindow.setFirstFocus();
				}

				listWindow.show();
			} catch (Exception e) {
			}
		}
	}

	public static void createCountryArmyUI() {
		Country country = Country.doGetCampInfo();
		if (country != null) {
			UIHandler xmlUI = createUIFromXML(136);
			UIObject uiObj = UIObject.getUIObj(xmlUI);
			uiObj.setCountry(country);
			xmlUI.setDefaultListener();
			xmlUI.show();
			updateCountryArmyUI(xmlUI, country, true);
			addUI(xmlUI);
		}
	}

	public static void updateCountryArmyUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null) {
			try {
				GContainer frameContainer = uiHandler.getFrameContainer();
				GWidget gw;
				// On init all three tab panels are removed first, then only the panel of the
				// focused tab is added back, so exactly one panel is attached.
				if (isInit) {
					gw = uiHandler
							.getGWidgetByEventType(13631);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(13809);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(13906);
					frameContainer.remove(gw, false);
				}

				// With no focused tab this default is used, and focus is moved to it.
				int tabEvent = 13623;
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(13630);
				if (tabWindow != null && tabWindow.focusWidget != null) {
					tabEvent = tabWindow.focusWidget.getEventType();
				}
				if (tabWindow != null) {
					gw = tabWindow.getJavaChildByEvent(tabEvent);
					tabWindow.setFocus(gw);
				}

				// 更新或者显示相关的UI
				if (isInit) {
					switch (tabEvent) {
					case 13623:
						gw = uiHandler
								.getGWidgetByEventType(13631);
						frameContainer.add(gw);
						break;
					case 13624:
						gw = uiHandler
								.getGWidgetByEventType(13809);
						// The panels of these two tabs are loaded from XML on first use and merged
						// into this handler, then looked up again by event type.
						if (gw == null) {
							UIHandler xmlUI = createUIFromXML(138);
							uiHandler.addEventGWidget(xmlUI);
							gw = uiHandler
									.getGWidgetByEventType(13809);
						}
						frameContainer.add(gw);
						break;
					case 13625:
						gw = uiHandler
								.getGWidgetByEventType(13906);
						if (gw == null) {
							UIHandler xmlUI = createUIFromXML(139);
							uiHandler.addEventGWidget(xmlUI);
							gw = uiHandler
									.getGWidgetByEventType(13906);
						}
						frameContainer.add(gw);
						break;
					}
				}

				// A tab event other than these three attaches no panel and refreshes nothing.
				switch (tabEvent) {
				case 13623:
					updateCountryArmyCampUI(uiHandler, country, isInit);
					break;
				case 13624:
					updateCountryArmySoldierUI(uiHandler, country, isInit);
					break;
				case 13625:
					updateCountryArmyBuildUI(uiHandler, country, isInit);
					break;
				}
				if (isInit) {
					uiHandler.show();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新军队模块
	 * 
	 * @param country
	 *            阵营
	 */
	public static void updateCountryArmySoldierUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null && country != null) {
			try {
				UIObject uiObj = uiHandler.getUIObject();
				if (uiObj == null) {
					return;
				}
				// 显示部队信息和招募信息
				boolean isApply = country.soldierType != 1 ? true
						: false;
				GContainer soldierMenuPanel = (GContainer) uiHandler
						.getGWidgetByEventType(13802);
				if (soldierMenuPanel != null) {
					soldierMenuPanel.setShow(!isApply);
				}
				GContainer applyMenuPanel = (GContainer) uiHandler
						.getGWidgetByEventType(13804);
				if (applyMenuPanel != null) {
					applyMenuPanel.setShow(isApply);
				}

				// 显示类型
				GWindow typeWindow = uiHandler
						.getGWindowByEventType(13813);
				if (typeWindow != null) {
					// setFocus takes a zero-based index while soldierType starts at 1, so type 1
					// focuses the first entry.
					typeWindow.setFocus(country.soldierType - 1);
				}

				GLabel label = (GLabel) uiHandler
						.getGWidgetByEventType(13803);
				if (label != null) {
					String text = "\u7b5b\u9009";
					// A negative soldierRank keeps the default filter text.
					if (country.soldierRank >= 0) {
						text = Define.getRankString(country.soldierRank);
					}
					label.setText(text);
				}
				GContainer libContainer = null;
				if (isApply) {
					libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(13808);
				} else {
					libContainer = (GContainer) uiHandler
							.getGWidgetByEventType(13807);
				}

				GWindow listWindow = uiHandler
						.getGWindowByEventType(13801);
				if (listWindow != null) {
					// The list is rebuilt from the chosen template, and its child count is the
					// page size passed to the UIObject.
					listWindow.updateJavaChild(libContainer);
					uiObj.setPageDisplayNum(listWindow.getChildNum());
					for (int i = 0; i < listWindow.getChildNum(); i++) {
						Model model = country.getSoldier(i);
						// Models with tab status 64 are bound as null, so their rows are filled as
						// empty.
						if (model != null && model.isTabStatus(64)) {
							model = null;
						}
						GContainer container = (GContainer) listWindow
								.getJavaChild(i);
						if (container != null) {
							container.setObj(model);
						}
						updateDataToModelInfo(container, model);
					}

					// 设置第一个获得焦点
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新建筑物
	 * 
	 * @param country
	 *            阵营
	 */
	public static void updateCountryArmyBuildUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null) {
			try {
				// The camp labels are refreshed first. A null country passes through that call but
				// makes getWarBuild below throw, and the catch ends the update.
				updateCountryArmyCampUI(uiHandler, country, isInit);
				GWindow listWindow = uiHandler
						.getGWindowByEventType(13901);
				if (listWindow != null) {
					// Row i shows country.getWarBuild(i); a row whose build is null is left as it
					// was.
					for (int i = 0; i < listWindow.getChildNum(); i++) {
						WarBuild warBuild = country.getWarBuild(i);
						if (warBuild != null) {
							GContainer container = (GContainer) listWindow
									.getJavaChild(i);
							if (container != null) {
								container.setObj(warBuild);
								GLabel label = (GLabel) container
										.getJavaChildByEvent(13903);
								if (label != null) {
									label
											.setText(warBuild != null ? warBuild
													.getBuildName() : "");
								}
								label = (GLabel) container
										.getJavaChildByEvent(13905);
								if (label != null) {
									label
											.setShow(warBuild != null
													&& warBuild
															.isCanUpdate());
								}
								label = (GLabel) container
										.getJavaChildByEvent(13904);
								if (label != null) {
									label.setShow(warBuild != null);
								}
							}
						}
					}
					// 设置第一个获得焦点
					if (listWindow.focusWidget == null) {
						listWindow.setFirstFocus();
					}

				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新军营UI界面
	 */
	public static void updateCountryArmyCampUI(UIHandler uiHandler,
			Country country, boolean isInit) {
		if (uiHandler != null && country != null) {
			try {
				GLabel label = (GLabel) uiHandler
						.getGWidgetByEventType(13601);
				if (label != null) {
					label.setText(country.name);
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13602);
				if (label != null) {
					label.setText(country.kingName);
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13603);
				if (label != null) {
					label
							.setText(new StringBuilder()
									.append(country.campLevel)
									.append("\u7ea7").toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13604);
				if (label != null) {
					label.setText(country.getUnionName());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13605);
				if (label != null) {
					label.setText(new StringBuilder().append(country.unionNum)
							.toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13606);
				if (label != null) {
					label.setText(new StringBuilder().append(
							country.armyStrength).toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13607);
				if (label != null) {
					label.setText(new StringBuilder().append(
							country.militaryStrength).toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13608);
				if (label != null) {
					// Pairs are shown as "current / max"; soldierNum 12 and soldierMax 50 give "12
					// / 50".
					label.setText(new StringBuilder().append(country.soldierNum)
							.append(" / ").append(country.soldierMax)
							.toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13609);
				if (label != null) {
					label.setText(new StringBuilder().append(country.helpNum)
							.append(" / ").append(country.helpMax).toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13610);
				if (label != null) {
					label.setText(new StringBuilder().append(country.warCount)
							.toString());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13611);
				if (label != null) {
					// The win rate is shown with a percent sign appended; 75 gives "75%".
					label.setText(new StringBuilder().append(country.warWinRate)
							.append("%").toString());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13612);
				if (label != null) {
					label.setText(country.getFightCountry());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13613);
				if (label != null) {
					label.setText(country.getFightTime());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13614);
				if (label != null) {
					label.setText(country.getFightMoney1());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13615);
				if (label != null) {
					label.setText(country.getFightMoney3());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13617);
				if (label != null) {
					label.setText(country.getMoney1());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13618);
				if (label != null) {
					label.setText(country.getMoney2());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13619);
				if (label != null) {
					label.setText(country.getMoney3());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13620);
				if (label != null) {
					label.setText(country.getWood());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13621);
				if (label != null) {
					label.setText(country.getStone());
				}
				label = (GLabel) uiHandler
						.getGWidgetByEventType(13622);
				if (label != null) {
					label.setText(country.getIron());
				}

				label = (GLabel) uiHandler
						.getGWidgetByEventType(13632);
				if (label != null) {
					label.setText(new StringBuilder().append(country.bookNum)
							.toString());
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 创建部队建筑物升级
	 */
	public static void createArmyBuildUpdateUI(UIHandler parentUI, WarBuild warBuild) {
		// The dialog appears only when a next level exists, and it shows that next level's info,
		// not the current one.
		if (warBuild != null && warBuild.nextWarBuild != null) {
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, "\u5347\u7ea7", eventList,
					30103);
			Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList,
					-1);
			createAreaMessageWin(warBuild.nextWarBuild.getArmyBuildInfo(true), Tool
					.getStringArrayByVector(menuList), eventList, UIAction
					.getUIActionInstance(),
					(byte) 21,parentUI);
		}
	}

	public static void createSoldierRankSelect(UIHandler parentUI) {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		// The first and last entries both carry event -1. Each rank entry's event equals the rank
		// value passed to getRankString, so the handler can use the event as the rank.
		menuList.addElement("\u5168\u90e8");
		eventList.addElement(new Integer(-1));
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 6),
				eventList, 6);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 7),
				eventList, 7);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 8),
				eventList, 8);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 9),
				eventList, 9);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 10),
				eventList, 10);
		Tool.addChoiceMenu(menuList, Define.getRankString((byte) 13),
				eventList, 13);
		Tool.addChoiceMenu(menuList, "\u8fd4\u56de", eventList,
				-1);
		// menuList and eventList are filled in step, so item i selects event i.
		createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, -1,
				UIAction.getUIActionInstance(), (byte) 29,parentUI);
	}

	public static void createWarUnionUI() {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer != null) {
			UIHandler xmlUI = createUIFromXML(141);
			UIObject uiObj = UIObject.getUIObj(xmlUI);
			// A new Country is built from the player's country id rather than a cached one, and it
			// is bound before any tab is filled.
			Country country = new Country(myPlayer.getCountryId());
			uiObj.setCountry(country);
			xmlUI.setDefaultListener();
			xmlUI.show();
			UIHandler libUI = createUIFromXML(142);
			xmlUI.addEventGWidget(libUI);
			GWindow tabWindow = xmlUI
					.getGWindowByEventType(14101);
			if (tabWindow != null) {
				tabWindow.setFirstFocus();
				if (tabWindow.focusWidget != null) {
					GWindow listWindow = xmlUI
							.getGWindowByEventType(14205);
					GWidget tabGWidget = xmlUI
							.getGWidgetByEventType(14103);
					if (tabGWidget != null && listWindow != null) {
						// Tabs 14103 and 14104 share list window 14205, so both get paging sized
						// to its child count; tab 14105 uses window 14206.
						uiObj.initMultiplePage(tabGWidget.getEventType(),
								listWindow.getChildNum(), 0, null);
					}
					tabGWidget = xmlUI
							.getGWidgetByEventType(14104);
					if (tabGWidget != null && listWindow != null) {
						uiObj.initMultiplePage(tabGWidget.getEventType(),
								listWindow.getChildNum(), 0, null);
					}
					tabGWidget = xmlUI
							.getGWidgetByEventType(14105);
					if (tabGWidget != null) {
						listWindow = xmlUI
								.getGWindowByEventType(14206);
						if (listWindow != null) {
							uiObj.initMultiplePage(tabGWidget.getEventType(),
									listWindow.getChildNum(), 0, null);
						}
					}
					// The focused tab's event fills the first view. addUI runs only when a tab
					// took focus, though the window is already shown.
					UIAction.doWarUnionEvent(xmlUI, tabWindow.focusWidget
							.getEventType());
					addUI(xmlUI);
				}

			}
		}
	}

	/**
	 * 更新战争同盟
	 */
	public static void updateWarUnionUI(UIHandler uiHandler, Country country,
			boolean isInit) {
		if (uiHandler != null) {
			try {
				GContainer frameContainer = uiHandler.getFrameContainer();
				GWidget gw;
				// On init all four panels are removed, then only those of the focused tab are
				// added back.
				if (isInit) {
					gw = uiHandler
							.getGWidgetByEventType(14201);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14207);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14205);
					frameContainer.remove(gw, false);
					gw = uiHandler
							.getGWidgetByEventType(14206);
					frameContainer.remove(gw, false);
				}

				int tabEvent = 14102;
				GWindow tabWindow = uiHandler
						.getGWindowByEventType(14101);
				if (tabWindow != null && tabWindow.focusWidget != null) {
					tabEvent = tabWindow.focusWidget.getEventType();
				}
				if (tabWindow != null) {
					gw = tabWindow.getJavaChildByEvent(tabEvent);
					tabWindow.setFocus(gw);
				}

				// 更新或者显示相关的UI
				if (isInit) {
					switch (tabEvent) {
					// This tab attaches two panels; tabs 14103 and 14104 share panel 14205.
					case 14102:
						gw = uiHandler
								.getGWidgetByEventType(14201);
						frameContainer.add(gw);
						gw = uiHandler
								.getGWidgetByEventType(14207);
						frameContainer.add(gw);
						break;
					case 14103:
					case 14104:
						gw = uiHandler
								.getGWidgetByEventType(14205);
						frameContainer.add(gw);
						break;
					case 14105:
						gw = uiHandler
								.getGWidgetByEventType(14206);
						frameContainer.add(gw);
						break;
					}
				}

				switch (tabEvent) {
				case 14102:
					updateWarUnionMyUnion(uiHandler, country, isInit);
					break;
				case 14103:
					// Tabs 14103 and 14104 differ only in the list passed, myWarList or warList. A
					// null country throws here and the catch ends the update.
					updateWarUnionWarList(uiHandler, country, country.myWarList, isInit);
					break;
				case 14104:
					updateWarUnionWarList(uiHandler, country, country.warList, isInit);
					break;
				case 14105:
					updateWarUnionUnionList(uiHandler, country, isInit);
					break;
				}
				if (isInit) {
					uiHandler.show();
				}
			} catch (Exception e) {
			}
		}
	}

}

package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;
import java.util.Vector;

public class UIHandler {
	/**
	 * When set, menus add page-turn entries, the leave entry and the direct 14209 event path.
	 */
	public static boolean isKey;

	public static void updateWarUnionMyUnion(UIHandler ui, Country c, boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14202;
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					// 隐藏翻页面板
					con.setShow(false);
				}

				// 已有同盟时显示的面板
				boolean isHasUnion = (c.leagueid > 0);
				con = (GContainer) ui
						.getGWidgetByEventType(14201);
				if (con != null) {
					con.setShow(isHasUnion);
				}
				if (!isHasUnion) {
					// 我的同盟无
					con = (GContainer) ui
							.getGWidgetByEventType(14207);
					if (con != null) {
						con.setShow(true);
					}

					// 创建同盟提示
					GTextArea tArea = (GTextArea) ui
							.getGWidgetByEventType(14208);
					if (tArea != null) {
						// 创建势力的费用
						int money1 = 100;
						// 指令书数量
						int booknum = 5;
						int money3 = 1000000;
						// 游戏提示
						String str = "您的国家并不属于任何势力。您可以创建自己的势力，"
								+ "或者通过“其它势力”选择一个适合自己的势力加入。（加入势力需要国家等级达到5级或以上）\n\n"
								+ "创建势力需国家国库支付：（国家等级8级或以上）\n"
								+ PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT
										+ money1, 0)
								+ "  "
								+ PowerString.makeColorString(
										GameText.STR_MONEY3_ICON_TEXT + money3,
										0)
								+ "  指令书" + booknum;
						tArea.setText(str);
					}
				} else {
					// 我的同盟是
					con = (GContainer) ui
							.getGWidgetByEventType(14207);
					if (con != null) {
						con.setShow(false);
					}
					GWindow win = null;
					GLabel label = (GLabel) ui
							.getGWidgetByEventType(14203);
					if (label != null) {
						label.setText(c.unionName);
					}

					con = (GContainer) ui
							.getGWidgetByEventType(14215);
					win = ui.getGWindowByEventType(eventType);
					if (win != null && con != null) {
						// Clears the window before refilling it, so each call rebuilds the list
						// from myUnionList rather than appending to rows from an earlier call.
						// Every row is a clone of the 14215 template, with its Country attached as
						// the row object.
						win.takeAway();
						Country temp = null;
						GContainer node = null;
						for (int i = 0; (c.myUnionList != null)
								&& (i < c.myUnionList.size()); i++) {
							if (Tool.isArrayIndexOutOfBounds(i, c.myUnionList)) {
								continue;
							}
							temp = (Country) c.myUnionList.elementAt(i);
							if (temp != null) {
								node = (GContainer) con.getClone();
								node.setObj(temp);
								label = (GLabel) node
										.getJavaChildByEvent(14216);
								if (label != null) {
									label.setText(temp.getUnionInfo3());
								}
								label = (GLabel) node
										.getJavaChildByEvent(14217);
								if (label != null) {
									// The status label and the two 14218/14219 labels are
									// exclusive: a country that is applying shows the two labels,
									// and any other country shows its status text.
									label.setShow(!temp.isApplyUnion());
									label.setText(Country
											.getUnionStatusText(temp.getStatus()));
								}
								label = (GLabel) node
										.getJavaChildByEvent(14218);
								if (label != null) {
									label.setShow(temp.isApplyUnion());
								}
								label = (GLabel) node
										.getJavaChildByEvent(14219);
								if (label != null) {
									label.setShow(temp.isApplyUnion());
								}
								win.add(node);
							}
						}
						win.show();
						if (win.focusWidget == null) {
							win.setFirstFocus();
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateWarUnionWarList(UIHandler ui, Country c,
			Vector v, boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14205;

				// 显示翻页面板
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					con.setShow(true);
				}

				// 更新战争列表
				GWindow win = ui.getGWindowByEventType(eventType);
				if (win != null) {
					if (win.focusWidget == null) {
						win.setFirstFocus();
					}
					GContainer node = null;
					GLabel label = null;
					for (int i = 0; i < win.getChildNum(); i++) {
						node = (GContainer) win.getJavaChild(i);
						if (node == null) {
							continue;
						}
						Country temp = null;
						if (!Tool.isArrayIndexOutOfBounds(i, v)) {
							temp = (Country) v.elementAt(i);
						}
						node.setObj(temp);
						for (int k = 0; k < node.getChildNum(); k++) {
							// Slots are reused rather than rebuilt. A slot past the end of v gets
							// a null object and all its children hidden, so rows from a longer
							// earlier list do not stay visible.
							node.getJavaChild(k).setShow((temp != null));
						}
						if (temp == null) {
							continue;
						}
						// 攻方
						label = (GLabel) node
								.getJavaChildByEvent(14211);
						if (label != null) {
							label.setText(temp.countryName1);
						}

						// 守方
						label = (GLabel) node
								.getJavaChildByEvent(14213);
						if (label != null) {
							label.setText(temp.countryName2);
						}

						// 时间
						label = (GLabel) node
								.getJavaChildByEvent(14214);
						if (label != null) {
							label.setText(temp.countryFightTime);
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void updateWarUnionUnionList(UIHandler ui, Country c,
			boolean isAll) {
		if (ui != null) {
			try {
				int eventType = 14206;
				// 显示翻页面板
				GContainer con = (GContainer) ui
						.getGWidgetByEventType(14106);
				if (con != null) {
					con.setShow(true);
				}

				// 更新同盟列表
				GWindow win = ui.getGWindowByEventType(eventType);
				if (win != null) {
					if (win.focusWidget == null) {
						win.setFirstFocus();
					}
					GContainer node = null;
					GLabel label = null;
					for (int i = 0; i < win.getChildNum(); i++) {
						node = (GContainer) win.getJavaChild(i);
						if (node == null) {
							continue;
						}
						Country temp = null;
						if (!Tool.isArrayIndexOutOfBounds(i, c.unionList)) {
							temp = (Country) c.unionList.elementAt(i);
						}
						node.setObj(temp);
						// 同盟信息
						label = (GLabel) node
								.getJavaChildByEvent(14222);
						if (label != null) {
							label.setText(temp != null ? temp.getUnionInfo2()
									: "");
						}

						label = (GLabel) node
								.getJavaChildByEvent(14223);
						if (label != null) {
							label.setShow((temp != null));
						}

						label = (GLabel) node
								.getJavaChildByEvent(14224);
						if (label != null) {
							label.setShow((temp != null));
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static void createUnionMyUnionMenu(Country c, UIHandler com,
			Country requarter) {
		// With isKey set and a requester whose leagueid is 0 or less, event 14209 fires directly
		// and no menu opens. When isKey is false the check short-circuits, so requarter is not
		// read.
		if (isKey && (requarter.leagueid > 0) == false) {
			UIAction.doWarUnionEvent(com, 14209);
		} else {
			// If c is null, the window opens with empty info and only the entries added after this
			// block.
			String info = "";
			Vector t1 = new Vector();
			Vector t2 = new Vector();
			if (c != null) {
				byte status = c.getStatus();
				info = c.getWarFightInfo();
				Tool.addChoiceMenu(t1, c.name, t2,
						14220);
				// Status 2 or 3 adds the enemy country entry. Only status 2 also offers a request
				// for reinforcements.
				if (status == 2
						|| status == 3) {
					Tool.addChoiceMenu(t1, c.fightCountry + "(敌)", t2,
							14290);
					if (status == 2) {
						Tool.addChoiceMenu(t1, "申请援军", t2,
								30110);
					}
				}
				// When this flag is set, accept and reject replace kick and transfer. The two
				// pairs never appear together.
				if (c.isLoad(4194304)) {
					Tool.addChoiceMenu(t1, "同意申请", t2,
							14218);
					Tool.addChoiceMenu(t1, "拒绝申请", t2,
							14219);
				} else {
					if (GameWorld.isMyPlayerRank((byte) 1)) {
						Tool.addChoiceMenu(t1, "踢出势力", t2,
								30107);
						Tool.addChoiceMenu(t1, "转让盟主", t2,
								30108);
					}
				}
			}
			// "Leave" needs both isKey and rank 1. "Back" (-1) is always the last entry.
			if (isKey && GameWorld.isMyPlayerRank((byte) 1)) {
				Tool.addChoiceMenu(t1, "离开势力", t2, 14204);
			}
			Tool.addChoiceMenu(t1, "返回", t2, -1);
			createAreaMessageWin(info, Tool.getStringArrayByVector(t1), t2,
					UIAction.getUIActionInstance(), (byte) 23,
					com);
		}
	}

	public static void createUnionListCountry(Country c) {
		if (c != null && c.myUnionList != null && c.myUnionList.isEmpty() == false) {
			Vector t1 = new Vector();
			Vector t2 = new Vector();
			Country temp = null;
			for (int i = 0; i < c.myUnionList.size(); i++) {
				temp = (Country) c.myUnionList.elementAt(i);
				if (temp != null) {
					// Each entry's value is the country id, so the handler receives the id of the
					// chosen union member. Nothing opens when the list is null or empty.
					Tool.addChoiceMenu(t1, temp.getUnionInfo1(), t2, temp.id);
				}
			}
			createChoiceMenu(Tool.getStringArrayByVector(t1),
					t2, -1, UIAction.getUIActionInstance(),
					(byte) 31, null);
		}
	}

	public static void createUnionWarListMenu(Country c, UIHandler ui) {
		if (c == null || ui == null) {
			return;
		}
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return;
		}
		String info = c.getWarFightInfo2();
		Vector t1 = new Vector();
		Vector t2 = new Vector();
		if (isKey) {
			// Page entries use the negative codes -11 (previous) and -12 (next), and reinforcement
			// uses -10. They sit before and after the two country entries, so "previous" is always
			// first and "next" comes after the country entries.
			if (uiObj.isPrevPage()) {
				t1.addElement("上一页");
				t2.addElement(new Integer(-11));
			}
		}
		Tool.addChoiceMenu(t1, c.countryName1 + " (攻)", t2, c.countryID1);
		Tool.addChoiceMenu(t1, c.countryName2 + " (守)", t2, c.countryID2);
		if (c.fightID > 0) {
			t1.addElement("申请援军");
			t2.addElement(new Integer(-10));
		}
		if (isKey) {
			if (uiObj.isNextPage()) {
				t1.addElement("下一页");
				t2.addElement(new Integer(-12));
			}
		}
		Tool.addChoiceMenu(t1, "返回", t2, -1);
		createAreaMessageWin(info, Tool.getStringArrayByVector(t1), t2,
				UIAction.getUIActionInstance(),
				(byte) 24, ui);
	}

	public static void createWarDeclare(UIHandler ui, Country c) {
		Vector t1 = new Vector();
		Vector t2 = new Vector();
		Tool.addChoiceMenu(t1, "正式宣战", t2,
				30111);
		Tool.addChoiceMenu(t1, "国战演习", t2, 30112);
		Tool.addChoiceMenu(t1, "返回", t2, -1);
		UIHandler menu = createChoiceMenu(Tool.getStringArrayByVector(t1), t2,
				-1, UIAction.getUIActionInstance(),
				(byte) 33, ui);
		// The target country is stored on the menu's UIObject after creation, where the action
		// handler can read it.
		UIObject.getUIObj(menu).setCountry(c);
	}

	public static void createWarTopUI(byte subType) {
		UIHandler p = createUIFromXML(140);
		UIObject uiObj = UIObject.getUIObj(p);
		p.setSubType(subType);
		Country country = new Country(-1);
		uiObj.setCountry(country);
		GWindow win = p.getGWindowByEventType(14007);
		// Returning here leaves the UI unshown and never added.
		if (win == null) {
			return;
		}
		GWindow tabPanel = p.getGWindowByEventType(14001);
		if (tabPanel == null) {
			return;
		}
		GWidget widget = null;
		// Sub-type 1 hides the 14003 and 14004 tabs and leaves 14002 as the only focused tab.
		if (subType == 1) {
			widget = tabPanel
					.getJavaChildByEvent(14003);
			if (widget != null) {
				widget.setShow(false);
			}
			widget = tabPanel
					.getJavaChildByEvent(14004);
			if (widget != null) {
				widget.setShow(false);
			}
			widget = tabPanel
					.getJavaChildByEvent(14002);
			tabPanel.setFocus(widget);
		}
		int maxNum = win.getChildNum();
		for (int i = 0; i < tabPanel.getChildNum(); i++) {
			widget = tabPanel.getJavaChild(i);
			// Every tab gets paging sized to the slot count of window 14007. For example, 10 row
			// slots means 10 entries per page.
			uiObj.initMultiplePage(widget.getEventType(), maxNum, 0, null);
		}
		p.setDefaultListener();
		p.show();
		addUI(p);
		// Focus must be set before the next line reads focusWidget to pick the first ranking to
		// load.
		if (tabPanel.focusWidget == null) {
			tabPanel.setFirstFocus();
		}
		UIAction.doWarTopEvent(p, tabPanel.focusWidget.getEventType());
	}

	public static void updateWarTopUI(UIHandler ui, Country c, boolean isAll) {
		if (ui == null) {
			return;
		}
		try {
			GWidget widget = null;
			GContainer con = ui.getFrameContainer();
			if (isAll) {
				// 移除两种排行列表，按当前标签重新添加
				widget = ui.getGWidgetByEventType(14005);
				con.remove(widget, false);
				widget = ui.getGWidgetByEventType(14006);
				con.remove(widget, false);
			}
			int eventType = 14002;
			// With no tab focused, the player war ranking (14002) is used.
			GWindow tabPanel = ui.getGWindowByEventType(14001);
			if (tabPanel != null && tabPanel.focusWidget != null) {
				eventType = tabPanel.focusWidget.getEventType();
			}
			if (tabPanel != null) {
				widget = tabPanel.getJavaChildByEvent(eventType);
				tabPanel.setFocus(widget);
			}

			if (isAll) {
				// 添加控件
				switch (eventType) {
				case 14002:
				case 14003:
					widget = ui.getGWidgetByEventType(14005);
					con.add(widget);
					break;
				case 14004:
					widget = ui.getGWidgetByEventType(14006);
					con.add(widget);
					break;
				default:
					break;
				}
				con.show();
			}
			switch (eventType) {
			case 14002:
			case 14003:
				updateWarTopPlayer(ui, eventType, c, isAll);
				break;
			case 14004:
				updateWarTopCountry(ui, c, isAll);
				break;
			default:
				break;
			}
			if (isAll) {
				ui.show();
			}
		} catch (Exception e) {

		}
	}

	public static void updateWarTopPlayer(UIHandler ui, int eventType, Country c,
			boolean isAll) {
		if (ui == null || c == null) {
			return;
		}

		GWindow win = null;
		try {
			win = ui.getGWindowByEventType(14007);
			if (win == null) {
				return;
			}
			Vector t = null;
			// Any other eventType leaves t null, so every row is cleared to empty text.
			if (eventType == 14002) {
				t = c.topWarPlayerList;
			} else if (eventType == 14003) {
				t = c.topCountryPlayerList;
			}
			GContainer con = null;
			GLabel label = null;
			ListPlayer temp = null;
			for (int i = 0; i < win.getChildNum(); i++) {
				temp = null;
				if (!Tool.isArrayIndexOutOfBounds(i, t)) {
					temp = (ListPlayer) t.elementAt(i);
				}
				con = (GContainer) win.getJavaChild(i);
				if (con == null) {
					continue;
				}
				con.setObj(temp);
				// 展示信息
				label = (GLabel) con
						.getJavaChildByEvent(14009);
				if (label != null) {
					// Slots past the end of the ranking get empty text and a null object, so
					// clearing does not depend on the previous contents.
					label.setText(temp != null ? temp.getWarTopNameInfo() : "");
				}
				// 杀敌信息
				label = (GLabel) con
						.getJavaChildByEvent(14010);
				if (label != null) {
					label.setText(temp != null ? temp.killInfo : "");
				}
			}
			// 列表初始选中
			if (win.focusWidget == null) {
				win.setFirstFocus();
			}
		} catch (Exception e) {
		}
	}

	public static void updateWarTopCountry(UIHandler ui, Country c,
			boolean isAll) {
		if (ui == null || c == null) {
			return;
		}

		GWindow win = null;
		try {
			win = ui.getGWindowByEventType(14007);
			if (win == null) {
				return;
			}
			Vector t = c.topCountryList;
			GContainer con = null;
			GLabel label = null;
			Country temp = null;
			for (int i = 0; i < win.getChildNum(); i++) {
				temp = null;
				if (!Tool.isArrayIndexOutOfBounds(i, t)) {
					temp = (Country) t.elementAt(i);
				}
				con = (GContainer) win.getJavaChild(i);
				if (con == null) {
					continue;
				}
				con.setObj(temp);

				// 展示信息
				label = (GLabel) con
						.getJavaChildByEvent(14009);
				if (label != null) {
					// The label reads name followed by the level, for example a level 5 country
					// shows "name( 5级 )".
					label.setText(temp != null ? (temp.name + "( "
							+ temp.getScale() + "级 )") : "");
				}

				// 战绩信息
				label = (GLabel) con
						.getJavaChildByEvent(14010);
				if (label != null) {
					label.setText(temp != null ? temp.warInfo : "");
				}
			}
			// 列表初始选中
			if (win.focusWidget == null) {
				win.setFirstFocus();
			}
		} catch (Exception e) {
		}
	}

	public static void createWarTopCountryMenu(UIHandler ui,
			Country country) {
		if (ui == null || country == null) {
			return;
		}

		UIObject uiObj = ui.getUIObject();
		if (uiObj == null) {
			return;
		}

		Vector t1 = new Vector();
		Vector t2 = new Vector();
		if (isKey) {
			if (uiObj.isPrevPage()) {
				// 95 and 96 are the page codes for this menu. The war list menu uses -11 and -12
				// instead.
				Tool.addChoiceMenu(t1, "上一页", t2,
						95);
			}
		}
		// 查看国家
		Tool.addChoiceMenu(t1, "查看国家", t2,
				14090);

		if (isKey) {
			if (uiObj.isNextPage()) {
				Tool.addChoiceMenu(t1, "下一页", t2,
						96);
			}
		}

		Tool.addChoiceMenu(t1, "返回", t2, -1);
		createChoiceMenu(Tool.getStringArrayByVector(t1), t2,
				-1, UIAction.getUIActionInstance(),
				(byte) 34, ui);
	}

	public static void createNineGridPanel() {
		UIHandler ui = createUIFromXML(16);
		GIcon icon = (GIcon) ui.getGWidgetByEventType(21005);
		if(icon != null){
			ImageSet img = ImageSet.createImageSet("/common/", (short) 307);
			int sex = GameWorld.myPlayer.getSex();
			// 按性别选用不同的起始帧
			if(sex == 0){
				icon.setIconData(img, 0, 0, 3);
			}else{
				icon.setIconData(img, 9, 0, 3);
			}
		}
		ui.show();
		ui.setDefaultListener();
		addUI(ui);
		if (GameWorld.isOpenGuide()) {
			// Each guide step maps to the next one: 6 to 11, 20 to 26, 26 to 33 and 31 to 39.
			// Resetting guideDoing to 0 first means reopening the panel does not trigger the step
			// again.
			if (GameWorld.guideDoing == 6) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(11, null, false);
			} else if (GameWorld.guideDoing == 20) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(26, null, false);
			} else if (GameWorld.guideDoing == 26) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(33, null, false);
			} else if (GameWorld.guideDoing == 31) {
				GameWorld.guideDoing = 0;
				GameWorld.setGuide(39, null, false);
			}
		}
	}

	/**
	 * 创建随机宝箱界面
	 */
	public static void createRandomBoxUI(byte randomType, long randomID, byte subType) {
		// All optional sources are passed as null, and the box carries only its type, id and
		// sub-type.
		createRandomBoxUI(null, null, null, null, null, randomType,randomID, subType);
	}

	/**
	 * 创建随机宝箱界面（邮件）
	 */
	public static void createRandomBoxUI(Mail mail, Item selectItem, byte randomType,long randomID, byte subType) {
		createRandomBoxUI(mail, null, null, null, selectItem, randomType,randomID, subType);
	}

	/**
	 * 创建随机宝箱界面（玩家、NPC、任务）
	 */
	public static void createRandomBoxUI(Player player, NPC npc,Mission mission
			, Item selectItem, byte randomType,long randomID, byte subType) {
		createRandomBoxUI(null, player, npc, mission, selectItem, randomType,randomID, subType);
	}
}

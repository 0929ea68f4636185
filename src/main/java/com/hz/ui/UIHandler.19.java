package com.hz.ui;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Arena;
import com.hz.core.AttackCity;
import com.hz.core.Boss;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.Mission;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgProcessLayer;
import com.hz.sprite.GameSprite;
import java.util.Vector;

/**
 * Builds, fills and refreshes XML-defined screens. Each screen's data lives in a UIObject fetched
 * by UIObject.getUIObj.
 */
public class UIHandler {

	/** 界面显示对象 */
	private Object obj;

	/**
	 * Stays -1 until setSubType is called.
	 */
	byte subType = -1;

	// 随机宝箱界面显示
	public static void createRandomBoxUI(Mail mail, Player player, NPC npc, Mission mission, Item selectItem, byte randomType, long randomID, byte subType) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(50);
		xmlUI.setSubType(subType);
		UIObject uiObj = UIObject.getUIObj(xmlUI);// 获取与界面关联的数据对象
		// A fresh array each time, so boxes from an earlier dialog never show up here; intValue2 =
		// 0 means no box has been chosen yet.
		uiObj.tempObjArray = new Item[4];// 每次初始化一个新数组
		uiObj.intValue1 = 0;// 记录次数
		uiObj.intValue2 = 0;// 记录是否有其中一个宝箱选中物品
		uiObj.intValue3 = randomType;
		uiObj.intValue4 = -1;
		uiObj.longValue1 = randomID;
		// This fills uiObj before the first update, which reads tempObjArray and skips slots that
		// are not Object[].
		Mission.initRandomBox(randomType, randomID, uiObj);// 初始化宝箱物品
		uiObj.setMail(mail);
		uiObj.setPlayer(player);
		uiObj.setNpc(npc);
		uiObj.setMission(mission);
		uiObj.setItem(selectItem);

		xmlUI.show();
		xmlUI.setDefaultListener();
		UIHandler.updateRandomBoxUI(xmlUI);// 更新随机宝箱界面数据
		UIHandler.addUI(xmlUI);// 将界面加入GUI主窗口去中
	}

	/**
	 * 更新随机宝箱界面数据
	 * 
	 * @param uiHandler
	 */
	public static void updateRandomBoxUI(UIHandler uiHandler) {
		if (uiHandler == null) {
			return;
		}
		// Any exception ends the update quietly, leaving whichever widgets were already set.
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}

			Player myPlayer = GameWorld.myPlayer;
			// Without the local player the bag counts cannot be read, so nothing is updated.
			if (myPlayer == null) {
				return;
			}

			Object[] objList = uiObj.tempObjArray;
			if (objList == null) {
				return;
			}
			// 遍历宝箱
			GWindow listWindow = uiHandler.getGWindowByEventType(5001);// 宝箱界面
			if (listWindow == null) {
				return;
			}
			if (listWindow.focusWidget == null) {
				listWindow.setFirstFocus();
			}
			boolean isOver;// 随机宝箱项目结束
			// Once one box has been chosen (intValue2 == 1), "我要这个" is hidden on every box.
			if (uiObj.intValue2 == 1) {// 有一个选中
				isOver = true;
			} else {
				isOver = false;
			}
			for (int i = 0; i < listWindow.getChildNum(); i++) {
				// Each slot must be an Object[] of {Integer box style, Item or null}; anything
				// else is skipped and that box's widgets keep their earlier state. Children beyond
				// the array length are skipped too.
				if (i < 0 || i > objList.length - 1 || !(objList[i] instanceof Object[])) {
					continue;
				}

				Object obj[] = (Object[]) objList[i];
				Item item = null;
				if (obj[1] instanceof Item) {
					item = (Item) obj[1];
				}
				// 数组第一个数据是宝箱图片的索引，第二个是物品
				GContainer container = (GContainer) listWindow.getJavaChild(i);
				container.setObj(obj);
				// 宝箱图片
				GIcon boxIcon = (GIcon) container.getJavaChildByEvent(5008);
				if (boxIcon != null && obj[0] instanceof Integer) {
					Integer iconIndex = (Integer) obj[0];
					int iocID = 25;
					// Box frame from image set 725. Style 1 gives frame 2 when empty and 5 with an
					// item, style 2 gives 1 or 4, style 3 gives 0 or 3, and any other style keeps
					// 25.
					switch (iconIndex) {
					case 1:
						if (item == null) {
							iocID = 2;
						} else {
							iocID = 5;
						}
						break;
					case 2:
						if (item == null) {
							iocID = 1;
						} else {
							iocID = 4;
						}
						break;
					case 3:
						if (item == null) {
							iocID = 0;
						} else {
							iocID = 3;
						}
					default:
					}
					boxIcon.setIconData(GameView.getImageSet(725), iocID, 0, 3);
				}
				// 图标
				GIcon itemIcon = (GIcon) container.getJavaChildByEvent(5003);
				if (itemIcon != null) {
					itemIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
					itemIcon.setNumber(item != null ? item.quantity : -1);
					itemIcon.setShow(item != null);
				}
				// 遥控器
				GLabel label = (GLabel) container.getJavaChildByEvent(5004);
				if (label != null) {
					label.setShow(item == null);
				}
				// "我要这个"
				GLabel label1 = (GLabel) container.getJavaChildByEvent(5005);
				if (label1 != null) {
					label1.setShow(!isOver);
				}
			}
			// "放大镜数量"
			GLabel magnifierLabel1 = (GLabel) uiHandler.getGWidgetByEventType(5006);
			if (magnifierLabel1 != null) {
				magnifierLabel1.setTextImg("" + uiObj.intValue1, 150);
			}
			// "遥控器数量"
			int itemNum = myPlayer.bag.getItemNumByID(15);
			itemNum += myPlayer.bag.getItemNumByID(33);
			GLabel magnifierLabel2 = (GLabel) uiHandler.getGWidgetByEventType(5007);
			if (magnifierLabel2 != null) {
				magnifierLabel2.setTextImg("" + itemNum, 150);
			}
			// 提示文本
			GLabel hintText = (GLabel) uiHandler.getGWidgetByEventType(5009);
			if (hintText != null) {
				hintText.setPowerText("提示：点击偷看可以/cff0000透视/p宝箱");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 宝箱图标显示界面
	 * 
	 * @param parentUI
	 * @param item
	 */
	public static void createRandomBoxIconUI(UIHandler parentUI, Item item) {
		if (parentUI != null && item != null) {
			// The "我要这个" entry is offered only while no box has been chosen; "返回" maps to event
			// -1. Menu texts and events are added in pairs so their indexes stay matched.
			int i = parentUI.getUIObject().intValue2 == 1 ? 1 : 0;
			Vector menuList = new Vector();// 存放面板菜单
			Vector eventList = new Vector();// 存放面板事件

			String info = item.getNameInfo() + "\n" + item.getDesc(GameWorld.myPlayer);
			if (i == 0) {
				Tool.addChoiceMenu(menuList, "我要这个", eventList, 5005);
			}
			Tool.addChoiceMenu(menuList, "返回", eventList, -1);
			UIHandler.createAreaMessageWin(info, Tool.getStringArrayByVector(menuList), eventList,
					UIAction.getUIActionInstance(), (byte) 52, parentUI);
		}
	}

	/**
	 * 即时购买
	 * 
	 * @param jumpID
	 *            购买物品的ID
	 */
	public static void createJumpBuyItemUI(short jumpID) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(49);
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.intValue1 = jumpID;

		// 查询表，获取列表
		MsgProcessLayer.doJumpBuyItemGetList(jumpID, xmlUI);
		// 默认界面监听动作
		xmlUI.setDefaultListener();
		xmlUI.show();
		updateJumBuyItemUI(xmlUI, true);// 更新购买信息
		UIHandler.addUI(xmlUI);// 将购买窗口加入GUI去
	}

	/**
	 * 更新即时购买界面
	 * 
	 * @param uiHandler
	 */
	public static void updateJumBuyItemUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			// The list must be a ShopItem[]. A null array means nothing is listed, and any other
			// type ends the update silently in the catch.
			ShopItem[] shopItemList = (ShopItem[]) uiObj.tempObjArray;// 将列表的内容取出
			if (shopItemList == null) {
				return;
			}

			// -----显示列表------
			GLinePanel libPanel = (GLinePanel) uiHandler.getGWidgetByEventType(4903);// 获取面板模板
			if (libPanel != null) {
				// Rows are built only on the first pass; later calls with isInit false change
				// nothing.
				if (isInit) {
					GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(4901);
					if (textArea != null) {
						textArea.setText("您当前的物品不够，请选择购买！");
					}
					GWindow listWindow = uiHandler.getGWindowByEventType(4902);
					if (listWindow == null) {
						return;
					}

					for (int i = 0; i < shopItemList.length; i++) {
						ShopItem shopItem = shopItemList[i];
						GLinePanel linePanel = (GLinePanel) libPanel.getClone();// 复制面板模板
						linePanel.setObj(shopItem);
						GTextArea label = (GTextArea) linePanel.getJavaChildByEvent(4904);
						if (label != null) {
							String info = "";
							// Only the first positive price is shown, checked in the order 元宝, 声望,
							// 铜钱. For example money1 = 0, money2 = 50, quantity 3 gives "50声望3个"
							// plus the name. If all three are zero the text has no price.
							if (shopItem.money1 > 0) {// 元宝
								info += shopItem.money1 + "元宝";
							} else if (shopItem.money2 > 0) {// 声望
								info += shopItem.money2 + "声望";
							} else if (shopItem.money3 > 0) {// 铜钱
								info += shopItem.money3 + "铜钱";
							}
							label.setText(info + shopItem.quantity + "个" + shopItem.name);
						}
						listWindow.add(linePanel);
					}
					uiHandler.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 显示竞技信息界面
	 * 
	 */
	public static void createAreanUI() {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(51);
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.tempObjList = null;
		uiObj.longValue1 = 0;
		uiObj.intValue1 = 5103;
		xmlUI.setDefaultListener();
		xmlUI.show();

		GWindow tabWindow = xmlUI.getGWindowByEventType(5101);
		if (tabWindow == null) {
			return;
		}
		// The focused tab's event type is passed on as if it had been clicked, so the first tab's
		// data loads on open. Without a tab window the UI is never added.
		tabWindow.setFirstFocus();
		UIAction.doArenaEvent(xmlUI, tabWindow.focusWidget.getEventType());// 模拟点击事件
		UIHandler.addUI(xmlUI);
	}

	/**
	 * 更新竞技信息界面
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateArenaUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			GWindow listWindow = uiHandler.getGWindowByEventType(5104);
			if (listWindow == null) {
				return;
			}
			// Old rows are removed first, so repeated updates do not stack duplicate entries.
			listWindow.takeAway();
			GContainer containerLib = (GContainer) uiHandler.getGWidgetByEventType(5105);// 竞技容器模板
			if (containerLib == null) {
				return;
			}
			// --------------------------------show area list--------------------------------
			Vector objList = uiObj.tempObjList;// 将列表的内容取出
			for (int i = 0; objList != null && i < objList.size(); i++) {
				Arena arena = (Arena) objList.elementAt(i);
				if (arena == null) {
					continue;
				}
				GContainer container = (GContainer) containerLib.getClone();// 复制面板模板
				if (container == null) {
					continue;
				}
				container.setObj(arena);
				GLabel label = (GLabel) container.getJavaChildByEvent(5106);// 等级范围
				if (label != null) {
					label.setText(arena.minLevel + "-" + arena.maxLevel + "级");
				}
				GLabel label1 = (GLabel) container.getJavaChildByEvent(5108);// 竞技名称
				if (label1 != null) {
					label1.setText(arena.areanModel.getName());
				}
				GGameIcon gameIcon = (GGameIcon) container.getJavaChildByEvent(5107);// 竞技形象
				if (gameIcon != null) {
					gameIcon.setSprite(GameSprite.cloneSprite(arena.areanModel.getPlayerSprite()));
				}
				GLabel label2 = (GLabel) container.getJavaChildByEvent(5109);// 挑战次数
				if (label2 != null) {
					label2.setText(arena.fightCount + "次");
				}
				GLabel label3 = (GLabel) container.getJavaChildByEvent(5110);// 奖励
				if (label3 != null) {
					label3.setText(arena.rewardMoney + Model.getMoneyText(arena.moneyType));
				}
				GLabel label4 = (GLabel) container.getJavaChildByEvent(5111);// 消耗

				if (label4 != null) {
					StringBuffer sb = new StringBuffer();
					// Cost text gets the "每人" prefix only when shopID is 10022.
					if (GameWorld.shopID == 10022) {
						sb.append("每人");
					}
					sb.append(arena.castMoney);
					sb.append(Model.getMoneyText(arena.moneyType));

					label4.setText(sb.toString());
				}
				listWindow.add(container);// 将面板加入到列表
			}
			listWindow.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 方务排名
	 * 
	 * @param subType
	 */
	public static void createAreanSortUI(byte subType) {
		// 创建界面
		UIHandler xmlUI = UIHandler.createUIFromXML(52);
		xmlUI.setSubType(subType);// 设置方务排名界面分页索引
		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		uiObj.object = null;
		uiObj.intValue1 = 0;

		GWindow tabWindow = xmlUI.getGWindowByEventType(5201);
		if (tabWindow == null) {
			return;
		}
		tabWindow.setFocus(subType);// 设置界面焦点

		GWindow listWindow = xmlUI.getGWindowByEventType(5206);
		if (listWindow == null) {
			return;
		}
		// The page size equals the number of rows the list window already holds, and every tab's
		// paging starts at page 0 with that size.
		int pageNum = listWindow.getChildNum();
		uiObj.setPageDisplayNum(pageNum);// 设置分页显示个数

		for (int i = 0; i < tabWindow.getChildNum(); i++) {
			int tabType = Arena.getTabTypeByTabEvent(tabWindow.getJavaChild(i).getEventType());
			uiObj.initMultiplePage(tabType, pageNum, 0, null);
		}
		// Paging must be set up before this simulated click, which reads it.
		UIAction.doArenaSortEvent(xmlUI, 5202);// 模拟点击事件
		xmlUI.setDefaultListener();// 默认监听
		UIHandler.addUI(xmlUI);
	}

	/**
	 * 方务排名
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateAreanSortUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}

			GWindow tabWindow = (GWindow) uiHandler.getGWidgetByEventType(5201);
			if (tabWindow == null) {
				return;
			}
			int tabEvent = tabWindow.focusWidget.getEventType();
			GWindow listWindow = uiHandler.getGWindowByEventType(5206);
			if (listWindow == null) {
				return;
			}
			// Clears the previous page's rows before the current page is filled.
			listWindow.takeAway();
			GLinePanel clonePanel = (GLinePanel) uiHandler.getGWidgetByEventType(5207);// 克隆模板面板
			if (clonePanel == null) {
				return;
			}
			// --------------------------------显示当前玩家排名--------------------------------
			int myRank = 0;
			int myIntegral = 0;
			int myWinCount = 0;
			int subType = Arena.getTabTypeByTabEvent(tabEvent);
			if (uiObj.object != null) {
				// Rows are indexed by tab type. Column 0 is rank, 1 is score and 2 is win streak.
				// When object is null all three show as 0.
				int[][] myRankList = (int[][]) uiObj.object;
				myRank = myRankList[subType][0];// 排名
				myIntegral = myRankList[subType][1];// 积分
				myWinCount = myRankList[subType][2];
			}
			GLabel label = (GLabel) uiHandler.getGWidgetByEventType(5205);// 当前玩家
			if (label != null) {
				// A negative rank is shown as "100名以外".
				label.setText("您的排名为：" + (myRank < 0 ? "100名以外  " : myRank + "名  ") + "连胜:" + myWinCount + "次  积分："
						+ myIntegral);
			}
			GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(5212);// 时间节点
			if (label2 != null) {
				label2.setText(Arena.getTimeTile(subType));
			}
			// --------------------------------------------- 显示列表-----------------------------------//

			Vector arenaList = uiObj.getCurObjList();
			for (int i = 0; i < arenaList.size(); i++) {
				Arena arena = (Arena) arenaList.elementAt(i);
				if (arena == null) {
					return;
				}
				GLinePanel arenaPanel = (GLinePanel) clonePanel.getClone();// 克隆模板
				arenaPanel.setObj(arena);
				GLabel rank = (GLabel) arenaPanel.getJavaChildByEvent(5211);// 排名
				if (rank != null) {
					// The rank column comes from the paged index, not the row position on this
					// page.
					rank.setText(uiObj.getIndex(i) + "");
				}
				GLabel playerName = (GLabel) arenaPanel.getJavaChildByEvent(5208);// 玩家
				if (playerName != null) {
					playerName.setText(arena.name);
				}
				GLabel timeLabel = (GLabel) arenaPanel.getJavaChildByEvent(5209);// 时间
				if (timeLabel != null) {
					timeLabel.setText(arena.getTime(subType) + "");
				}
				GLabel integralLabel = (GLabel) arenaPanel.getJavaChildByEvent(5210);// 积分
				if (integralLabel != null) {
					integralLabel.setText(arena.integral + "");
				}
				listWindow.add(arenaPanel);
			}
			uiHandler.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 攻城略地地图拖动
	 * 
	 * @param uiHandler
	 * @param isInit
	 */
	public static void updateAttackCityUI(UIHandler uiHandler, boolean isInit) {
		if (uiHandler == null) {
			return;
		}
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if (uiObj == null) {
				return;
			}
			AttackCity attackCity = uiObj.getAttackCity();
			if (attackCity == null) {
				return;
			}

			// Sizes are recorded only on init. drawXY[0] holds the drag area and drawXY[1] the
			// whole frame, each as {width, height}.
			if (isInit) {
				// 记录拖动地图宽和高
				GContainer libContainer = (GContainer) uiHandler.getGWidgetByEventType(5302);
				if (libContainer != null) {
					attackCity.drawXY[0][0] = libContainer.getW();// 拖动地图区域
					attackCity.drawXY[0][1] = libContainer.getH();// 拖动地图区域
				}
				// 地图总尺寸
				GContainer frameContainer = uiHandler.getFrameContainer();
				if (frameContainer != null) {
					attackCity.drawXY[1][0] = frameContainer.getW();
					attackCity.drawXY[1][1] = frameContainer.getH();
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 显示攻城略地--据点信息
	 * 
	 * @param boss
	 * @param attackCity
	 */
	public static void createAttackCityPointInfo(Boss boss, AttackCity attackCity) {
		if (boss == null) {
			return;
		}

		// 加载攻城略地据点信息界面
		UIHandler xmlUI = UIHandler.createUIFromXML(54);

		// 获取与界面关联的数据对象
		UIObject uiObj = UIObject.getUIObj(xmlUI);
		// The boss is kept in the generic object slot for the info update that follows.
		uiObj.object = boss;
		uiObj.setAttackCity(attackCity);

		xmlUI.setDefaultListener();
		xmlUI.show();
		UIHandler.updateAttackCityPointInfoUI(xmlUI, true);// 更新据点信息界面
		// 将据点信息窗口加入GUI去
		UIHandler.addUI(xmlUI);
	}
}

package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Goods;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UIHandler {
	private Object obj;
	private Hashtable vmGWidgets;
	
	
	/**
	 * Swaps the goods frame to the tab named by tabEvent. All five tab panels are taken out first,
	 * so only the chosen one stays in the frame. Only the buy panel (8223) is expected to exist
	 * from the start. The other four are built from XML the first time their tab is opened. Any
	 * other tabEvent leaves the frame with no tab panel.
	 */
	private static void initGWidgetToGoods(UIHandler uiHandler, int tabEvent) {
		GContainer frameContainer = uiHandler.getFrameContainer();
		if(frameContainer != null) {
			GLinePanel panelBuyList = (GLinePanel)uiHandler.getGWidgetByEventType(8223);
			frameContainer.remove(panelBuyList, false);
			GLinePanel panelSellList = (GLinePanel)uiHandler.getGWidgetByEventType(8301);
			frameContainer.remove(panelSellList, false);
			GLinePanel panelSupplyList = (GLinePanel)uiHandler.getGWidgetByEventType(8401);
			frameContainer.remove(panelSupplyList, false);
			GLinePanel panelPurchaseList = (GLinePanel)uiHandler.getGWidgetByEventType(8501);
			frameContainer.remove(panelPurchaseList, false);
			GLinePanel panelShopList = (GLinePanel)uiHandler.getGWidgetByEventType(8701);
			frameContainer.remove(panelShopList, false);
			GContainer framePanel = null;
			boolean isInit = false;
			switch(tabEvent) {
			case 8203:
				frameContainer.add(panelBuyList);
				framePanel = panelBuyList;
				break;
			case 8204:
				if(panelSellList == null) {
					// load the tab's panel on first use and take over its widgets
					UIHandler xmlUI = UIHandler.createUIFromXML(83);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelSellList = (GLinePanel)uiHandler.getGWidgetByEventType(8301);
					isInit = true;
				}
				frameContainer.add(panelSellList);
				framePanel = panelSellList;
				break;
			case 8205:
				if(panelSupplyList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(84);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelSupplyList = (GLinePanel)uiHandler.getGWidgetByEventType(8401);
					isInit = true;
				}
				frameContainer.add(panelSupplyList);
				framePanel = panelSupplyList;
				break;
			case 8206:
				if(panelPurchaseList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(85);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelPurchaseList = (GLinePanel)uiHandler.getGWidgetByEventType(8501);
					isInit = true;
				}
				frameContainer.add(panelPurchaseList);
				framePanel = panelPurchaseList;
				break;
			case 8202:
				if(panelShopList == null) {
					UIHandler xmlUI = UIHandler.createUIFromXML(87);
					Enumeration _en = xmlUI.vmGWidgets.keys();
					while(_en.hasMoreElements()) {
						Integer key = (Integer)_en.nextElement();
						uiHandler.addEventGWidget((GWidget)xmlUI.vmGWidgets.get(key));
					}
					panelShopList = (GLinePanel)uiHandler.getGWidgetByEventType(8701);
					isInit = true;
				}
				frameContainer.add(panelShopList);
				framePanel = panelShopList;
				break;
			default:
				break;
			}
			// The money and page children are registered again only for a panel that already
			// existed. Each tab panel has its own copies under the same event types, so this makes
			// those event types lead to the shown tab. A panel loaded just now had all its widgets
			// registered a moment ago.
			if(framePanel != null && !isInit) {
				GContainer moneyPanel = null;
				moneyPanel = (GContainer)framePanel.getJavaChildByEvent(8224);
				if(moneyPanel != null) {
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20001));
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20002));
					uiHandler.addEventGWidget(moneyPanel.getJavaChildByEvent(20003));
				}
				GContainer pagePanel = null;
				pagePanel = (GContainer)framePanel.getJavaChildByEvent(8225);
				if(pagePanel != null) {
					uiHandler.addEventGWidget(pagePanel.getJavaChildByEvent(97));
				}
			}
		}
	}
	
	/**
	 * Every refresh pass below works the same way. The window has a fixed number of rows, and row
	 * i shows entry i of the list. Rows past the end of the list get a null object and blank or
	 * hidden widgets, so nothing from a longer earlier list is left on screen.
	 */
	private static void updateDataToGoodsShop(UIHandler uiHandler, boolean isInit) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel gLabel = (GLabel)uiHandler.getGWidgetByEventType(8705);
					if(gLabel != null) {
						gLabel.setText(Goods.getShopSortObjText(goods.shopSortObj));
					}
					GWindow window = uiHandler.getGWindowByEventType(8707);
					if(window != null) {
						GContainer container;
						GLabel shopper;
						GLabel shopName;
						Model m;
						Vector shopList = goods.modelShopList;
						for(int i=0; i<window.getChildNum(); i++) {
							container = (GContainer)window.getJavaChild(i);
							if(container != null) {
								m=null;
								if(!Tool.isArrayIndexOutOfBounds(i, shopList)) {
									m = (Model) shopList.elementAt(i);
								}
								container.setObj(m);
								shopper = (GLabel)container.getJavaChildByEvent(8704);
								if(shopper != null) {
									shopper.setText(m != null ? m.getName() : "");
								}
								shopName = (GLabel)container.getJavaChildByEvent(8703);
								if(shopName != null) {
									shopName.setText(m != null ? m.shopName : "");
								}
							}
						}
						// The first row gets focus only when nothing has it yet. This keeps the
						// cursor where it was when the data is refreshed.
						if(window.focusWidget == null) window.setFirstFocus();
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any exception here is caught without a trace. A failure part way through leaves the
	 * remaining widgets as they were.
	 */
	private static void updateDataToGoodsBuy(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8209);
					if(label != null) label.setText(Goods.getGoodsTypeText(goods.findItemType));
					label = (GLabel)uiHandler.getGWidgetByEventType(8207);
					if(label != null) label.setText(Tool.isNullText(goods.findString) ? "按名字搜索" : goods.findString);
					label = (GLabel)uiHandler.getGWidgetByEventType(8211);
					if(label != null) label.setText(Goods.getGoodsLevelText((byte) goods.findItemLevel));
					label = (GLabel)uiHandler.getGWidgetByEventType(8213);
					if(label != null) label.setText(Define.getGradeString((byte) goods.findItemGrade, false));
					
					GWindow listWindow = uiHandler.getGWindowByEventType(8215);
					if(listWindow != null) {
						ShopItem item;
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						Vector itemList = goods.buyList;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								gIcon = (GIcon)container.getJavaChildByEvent(8217);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									// Stack counts show only above 1. The -1 passed for a single
									// item or an empty row hides the number.
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8218);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8219);
								if(gIcon != null) {
									// A price icon and its amount show only for a positive price.
									// A zero price leaves both blank.
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8220);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8221);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8222);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsSell(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject obj = uiHandler.getUIObject();
			if(obj != null) {
				Goods goods = obj.getGoods();
				if(goods != null) {
					Player player = obj.getPlayer();
					if(player != null) {
						GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8304);
						if(label != null) label.setText(goods.shopName);
						
						GWindow listWindow = uiHandler.getGWindowByEventType(8302);
						if(listWindow != null) {
							ShopItem item;
							GIcon icon;
							Vector itemList = goods.sellList;
							for(int i=0; i<listWindow.getChildNum(); i++) {
								icon = (GIcon)listWindow.getJavaChild(i);
								// The row widgets here are icons, not containers.
								// UITool.updateItemToGIcon fills them, so that routine must accept
								// a null item for empty rows.
								if(icon == null) return;
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								UITool.updateItemToGIcon(item, icon);
							}
						}
						UITool.updateDataToMyPlayerBag(uiHandler, player, 1);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsSupply(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8403);
					// findSupplyType must be a valid index into purchaseTypeText. Otherwise the
					// exception is swallowed and nothing after it is refreshed.
					if(label != null) label.setText(Goods.purchaseTypeText[goods.findSupplyType]);
					label = (GLabel)uiHandler.getGWidgetByEventType(8405);
					if(label != null) label.setText(goods.supplyBagItem != null ? goods.supplyBagItem.name : "可供应列表");
					GWindow listWindow = uiHandler.getGWindowByEventType(8406);
					if(listWindow != null) {
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						
						if(listWindow.focusWidget == null) listWindow.setFirstFocus();
						Vector itemList = goods.supplyList;
						ShopItem item;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8408);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8409);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8410);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8411);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8412);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8413);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	private static void updateDataToGoodsPurchase(UIHandler uiHandler, boolean b) {
		if(uiHandler == null) return;
		try {
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel label = (GLabel)uiHandler.getGWidgetByEventType(8503);
					// findPurchaseType must be a valid index into purchaseTypeText, the same rule
					// as for the supply tab.
					if(label != null) label.setText(Goods.purchaseTypeText[goods.findPurchaseType]);
					GWindow listWindow = uiHandler.getGWindowByEventType(8505);
					if(listWindow != null) {
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						
						Vector itemList = goods.purchaseList;
						Item item;
						for(int i=0; i<listWindow.getChildNum(); i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (Item)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8507);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8508);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								// Label 25020 shows only on rows that hold an item.
								gLabel = (GLabel)container.getJavaChildByEvent(25020);
								if(gLabel != null) {
									gLabel.setShow(item != null);
								}
							}
						}
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
		}
	}

	/**
	 * Opens a shop's inner window with paging on the client side. The number of rows per page
	 * equals the number of rows in the window. For example, a 6-row window with 14 shop items
	 * gives pages of 6, 6 and 2. If window 8803 is missing, the handler is never shown or added.
	 */
	public static void createGoodShopInside(Goods goods, UIHandler parentUI, int id, int index) {
		if(goods != null) {
			UIHandler	uiHandler	= UIHandler.createUIFromXML(88);
			UIObject	uiObj		= UIObject.getUIObj(uiHandler);
			// Stored so the refresh can compare id with the local player's id.
			uiObj.intValue1	= id;
			uiObj.intValue2	= index;
			uiObj.setGoods(goods);
			uiObj.setPageClientData(true);
			GWindow listWindow = (GWindow)uiHandler.getGWidgetByEventType(8803);
			if(listWindow != null) {
				uiObj.setPageDisplayNum(listWindow.getChildNum());
				uiObj.setPageObjList(goods.shopItemList);
				uiObj.getFirstPageData();
				// Integer division happens before the multiply. A screen width of 241 gives 241/3
				// = 80, then 160.
				uiHandler.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3*2, 2, true));
				uiHandler.setDefaultListener();
				uiHandler.show();
				UIHandler.addUI(uiHandler);
			}
		}
	}
	
	public static void updateDataToGoodShopInside(UIHandler uiHandler) {
		if(uiHandler == null) return;
		try{
			UIObject uiObj = uiHandler.getUIObject();
			if(uiObj != null) {
				Goods goods = uiObj.getGoods();
				if(goods != null) {
					GLabel gLbl = (GLabel)uiHandler.getGWidgetByEventType(8801);
					if(gLbl != null) {
						gLbl.setText(goods.shopName);
					}
					GLabel gLblUse = (GLabel)uiHandler.getGWidgetByEventType(8802);
					if(gLblUse != null) {
						// Label 8802 shows only when the shop's id is not the local player's id.
						gLblUse.setShow(uiObj.intValue1 != GameWorld.myPlayer.getId());
					}
					GWindow listWindow = uiHandler.getGWindowByEventType(8803);
					if(listWindow != null) {
						if(listWindow.focusWidget == null) listWindow.setFirstFocus();
						// Only the current page is read here, not the whole shop list. Row i
						// therefore maps to entry i of that page.
						Vector itemList = uiObj.getCurObjList();
						int size = listWindow.getChildNum();
						GContainer container;
						GIcon gIcon;
						GLabel gLabel;
						ShopItem item;
						for(int i=0; i<size; i++) {
							container = (GContainer)listWindow.getJavaChild(i);
							if(container != null) {
								item=null;
								if(!Tool.isArrayIndexOutOfBounds(i, itemList)) {
									item = (ShopItem)itemList.elementAt(i);
								}
								container.setObj(item);
								
								gIcon = (GIcon)container.getJavaChildByEvent(8805);
								if(gIcon != null) {
									gIcon.setShow(item != null);
									gIcon.setIconIndex(item != null ? item.bagIcon : -1, item != null ? item.grade : -1);
									gIcon.setNumber(item != null && item.quantity > 1 ? (int)item.quantity : -1);
								}
								
								gLabel = (GLabel)container.getJavaChildByEvent(8806);
								if(gLabel != null) {
									gLabel.setText(item != null ? item.name : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8807);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money1 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8808);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money1 > 0 ? item.money1+"" : "");
								}
								
								gIcon = (GIcon)container.getJavaChildByEvent(8809);
								if(gIcon != null) {
									gIcon.setShow(item != null && item.money3 > 0);
								}
								gLabel = (GLabel)container.getJavaChildByEvent(8810);
								if(gLabel != null) {
									gLabel.setText(item != null && item.money3 > 0 ? item.money3+"" : "");
								}
							}
						}
						// The focused row's object goes to the info panel and is null on an empty
						// row. If no row has focus, this line throws. The catch then skips the
						// money update.
						UIHandler.updateDataToShopItemInfo(uiHandler, "", (Item)listWindow.focusWidget.getObj());
						UITool.updateDataToPlayerMoney(uiHandler);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides 1403 and puts the cursor on the first row of list 1404 before showing the window.
	 */
	public static void createFirstLoginUI() {
		UIHandler uiHandler = UIHandler.createUIFromXML(14);
		GWidget gw = uiHandler.getGWidgetByEventType(1403);
		if(gw != null) {
			gw.setShow(false);
		}
		uiHandler.setDefaultListener();
		GWindow listWindow = uiHandler.getGWindowByEventType(1404);
		if(listWindow != null) {
			listWindow.setFirstFocus();
		}
		uiHandler.show();
		UIHandler.addUI(uiHandler);
	}
	
	/**
	 * Builds two sample characters for the tourist screen, one with sex 0 and one with sex 1, each
	 * with a random job. They go into the UI object in that order.
	 */
	public static void createTouristUI() {
		byte jobM = (byte) Tool.rand(1, 3);
		byte jobJ = (byte) Tool.rand(1, 3);
		ListPlayer pM = new ListPlayer();
		pM.setSex((byte) 0);
		pM.setJob(jobM);
		// The model follows the job, so setJob must run before this call.
		pM.setModelByJob();
		pM.setName("无名"+Define.getJobString(pM.getJob()));
		// The bag is built from the player and then attached back to it. The player has to be
		// fully set up before the bag is made.
		PlayerBag bagM = new PlayerBag(pM);
		pM.setBag(bagM);
		ListPlayer pJ = new ListPlayer();
		pJ.setSex((byte) 1);
		pJ.setJob(jobJ);
		pJ.setModelByJob();
		pJ.setName("无名"+Define.getJobString(pJ.getJob()));
		PlayerBag bagJ = new PlayerBag(pJ);
		pJ.setBag(bagJ);
		Vector objList = new Vector();
		objList.addElement(pM);
		objList.addElement(pJ);
		UIHandler uiHandler = UIHandler.createUIFromXML(59);
		UIObject uiObj = UIObject.getUIObj(uiHandler);
		uiObj.object = objList;
		
		/** 填充数据 **/
		updateDataToTouristUI(uiHandler);
		
		uiHandler.setDefaultListener();
		uiHandler.show();
		UIHandler.addUI(uiHandler);
	}
	
}

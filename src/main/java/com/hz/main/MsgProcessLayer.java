/*
 * Sends item requests to the server and applies the replies to the player's money, the inventory
 * and open UI panels. Each method builds a request with MsgHandler, blocks in waitForRequest, then
 * reads the reply fields in a fixed order. A failed request or a missing reply changes nothing,
 * and parse exceptions are swallowed.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.core.Item;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

/**
 * 消息处理层
 * 
 */
public class MsgProcessLayer {
	/**
	 * 跳值面板得到列表
	 * 
	 * @param jumpBuyID
	 * @param uiHandler
	 */
	public static void doJumpBuyItemGetList(int jumpBuyID, UIHandler uiHandler) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj==null) {
			return;
		}
		// The request is built from the panel object's intValue1.
		Message msg = MsgHandler.createJumpBuyItemMsg(uiObj.intValue1);
		boolean suc = MsgHandler.waitForRequest(msg);
		if (suc) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				try {
					// Reply layout: a signed count byte, then for each item its name, id, three
					// money amounts and a quantity byte; with a count of zero or less the panel
					// keeps its previous list.
					byte len = msg.getByte();
					if (len > 0) {
						ShopItem[] buyItemList = new ShopItem[len];
						for (int i = 0; i < len; i++) {
							ShopItem si = new ShopItem();
							si.name = msg.getString();
							si.id = msg.getInt();
							si.money1 = msg.getInt();
							si.money2 = msg.getInt();
							si.money3 = msg.getInt();
							si.quantity = msg.getByte();
							buyItemList[i] = si;
						}
						uiObj.tempObjArray = buyItemList;
					}
				} catch (Exception e) {
				}
			}

		}
	}
	/**
	 * 跳值面板购买
	 * @param buyItemID
	 */
	public static void doJumpBuyItemBuy(int buyItemID){
		Message msg = MsgHandler.createJumpBuyItemBuy(buyItemID);
		boolean suc = MsgHandler.waitForRequest(msg);
		if (suc) {
			msg = MsgHandler.getReceiveMsg();
			if (msg!=null) {
				try {
					// The three money amounts come first and replace the player's money; the
					// remaining bytes are read as added items.
					int money1 = msg.getInt();
					int money2 = msg.getInt();
					int money3 = msg.getInt();
					Model.setPlayerMoney(money1, money2, money3, null);
					MsgHandler.processAddItemMsg(msg);
				    UIHandler.alertMessage("购买成功！");
				} catch (Exception e) {
				}
			}
		}
	}
	public static void doRandomBoxSelectItem(int selType,long boxID,int randomIndex,UIHandler uiHandler){
		Message msg = MsgHandler.createRandomBoxSelectItem(selType, boxID, randomIndex);
		boolean suc = MsgHandler.waitForRequest(msg);
		if (suc) {
			msg = MsgHandler.getReceiveMsg();
			if (msg!=null) {
				// The added items are read before doRandomBoxOver reads the rest, so these two
				// calls must stay in this order on the same message.
				MsgHandler.processAddItemMsg(msg);
				MsgProcessLayer.doRandomBoxOver(msg,uiHandler);
			}
		}
	}
	public static void doRandomBoxOver( Message msg, UIHandler uiHandler){
		// The count only decides whether to continue; the loop below reads one item per entry of
		// tempObjArray.
		byte len = msg.getByte();
		if (len <= 0) {
			return;
		}
		if (uiHandler == null) {
			// Without a handler, the open UI of type 50 is used.
			uiHandler = UIHandler.getUIByType(50);
		}
		if (uiHandler == null) {
			return;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return;
		}
		Object[] objList = uiObj.tempObjArray;
		if (objList == null) {
			return;
		}
		Item choiceItem =null;
		try {
			for (int i = 0; i < objList.length; i++) {
				Item item = new Item();
				// The item is read before the entry check, so skipped entries still consume their
				// bytes and later items stay aligned.
				item.quantity = msg.getByte();
				Item.fromBytesAtts2(item, msg);
				if (!(objList[i] instanceof Object[]) ) {
					continue;
				}
				((Object[])objList[i])[1]= item;
				// The entry at intValue4 is the item reported to the player.
				if (i == uiObj.intValue4) {
					choiceItem = item;
				}
			}
		} catch (Exception e) {
		}
		// The panel is marked and notified even if reading stopped early on an exception.
		uiObj.intValue2 = 1;
		uiHandler.notifyLayerAction(66);
		if (choiceItem != null) {
			UIHandler.alertMessage("随机宝箱获得", choiceItem
					.getIconString(choiceItem.quantity)
					+ choiceItem.getNameInfo(false));
		}
	}
}

package com.hz.main;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import java.util.Vector;

public class GameWorld {
	public static short shopID = -1;
	public static Player myPlayer = null;
	
	public static void doAddFriend(UIHandler ui) {
		try {
			GameForm form = GameForm.createAddFriend();
			Message msg = GameForm.waitForGameForm(form);
			if (msg != null) {
				byte type = msg.getByte();
				String info = msg.getString();
				Message sm = null;
				switch (type) {
				// Type 1 resolves the typed text to a player id via the area rule; type 2 sends it
				// as a name.
				case 1:
					int targetID = Define.getIdByAreaID(info,getPlayerID());
					sm = MsgHandler.createRelationAddById((byte) 0, targetID);
					break;
				case 2:
					sm = MsgHandler.createRelationAddByName((byte) 0, info);
					break;
				}
				if (MsgHandler.waitForRequest(sm)) {
					UIHandler.alertMessage("添加好友成功");
					if (ui != null) {
						ui.notifyLayerAction(71);
					}
				}
			}
		} catch (final Exception ex) {
			// Any parse or conversion failure of the form input is reported as a format error.
			UIHandler.alertMessage("输入出错,规格不符");
		}
	}

	public static Vector tempList = null;
	
	public static boolean doItemIntegralOnUI(UIHandler ui,Item item,boolean isUp) {
		if (item == null) {
			return false;
		}
		if (tempList == null) {
			tempList = new Vector();
		}
		// The 30-item cap applies only when adding. The list is a Vector, so adding the same item
		// twice stores it twice, and removal drops only the first match.
		if (isUp) {
			if (tempList.size() >= 30) {
				UIHandler.alertMessage("分解栏物品不能多于30个！");
				return false;
			}
			tempList.addElement(item);
		} else {
			tempList.removeElement(item);
		}
		// The item's flag follows its membership in the list, whether it was added or removed.
		item.setIntegral(isUp);
		if (ui != null) {
			ui.notifyLayerAction(60);
		}
		return true;
	}
	
	public static boolean doItemIntegral_1(UIHandler ui) {
		if (tempList == null || tempList.isEmpty()) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		int size = tempList.size();
		int total = 0;
		String info = "";
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				continue;
			}
			info += (item.getNameInfo() + "\n");
			total += item.price;
		}
		// Reaching this means every entry was null, so nothing can be listed.
		if (Tool.isNullText(info)) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		// Same fee rule as the actual decomposition: half the summed price, rounded down. Null
		// entries add no name and no price.
		total /= 2;
		info = PowerString.makeColorString("注意装备分解后无法复原！",16711680)
		+"\n"+"需要收费："+PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT+total,0)+"\n"
		+"分解装备列表如下:"+"\n"+info;
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList,"全部分解",eventList,25027);
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler.createAreaMessageWin(info,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 25,ui);
		return true;
	}
	
	public static boolean doItemIntegral_2(UIHandler ui) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (tempList == null || tempList.isEmpty()) {
			UIHandler.alertMessage("请先将需要分解的装备放入分解栏！");
			return false;
		}
		// The byte cast holds because doItemIntegralOnUI caps the list at 30 entries. The request
		// is one count byte, then an int id and a short slot position per item, in list order.
		byte size = (byte) tempList.size();
		Message sm = new Message(11502);
		sm.putByte(size);
		// Every entry is checked before anything is sent: one null entry or one item whose class
		// is not 1 or 2 aborts the whole request and leaves the list and bag unchanged.
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				UIHandler.alertMessage("分解栏物品数据出错！");
				return false;
			}
			int type = item.getItemClass();
			if (type != 1 && type != 2) {
				UIHandler.alertMessage("分解栏中不能有非装备的物品！");
				return false;
			}
			sm.putInt(item.id);
			sm.putShort(item.slotPos);
		}
		if (!MsgHandler.waitForRequest(sm)) {
			return false;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		int total = 0;
		// Local removal and the fee happen only after the server reply arrives. The fee is half
		// the summed price with integer division, e.g. prices 100 and 51 give 151 / 2 = 75.
		for (int i = 0; i < size; i++) {
			Item item = (Item) tempList.elementAt(i);
			if (item == null) {
				continue;
			}
			bag.removeItem(item.slotPos);
			total += item.price;
		}
		// Dropping the list makes the next decompose session start empty.
		tempList = null;
		if (total > 0) {
			total /= 2;
			myPlayer.addValue(10,-total);
		}
		MsgHandler.processAddItemMsg(msg);
		UIHandler.alertMessage("温馨提示","分解成功，已放入背包。\n获得以下材料：\n"+msg.getMsgInfo(),6,true);
		if (ui != null) {
			ui.notifyLayerAction(60);
		}
		return true;
	}
	/**
	 * 打开合成商店
	 */
	public static Vector doEnterCombinShop() {
		Message sm = MsgHandler.createCombinShop(shopID);
		if (!MsgHandler.waitForRequest(sm)) {
			return null;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		Vector list = null;
		// A count of 0 is reported as bad shop data and returns null. A negative byte skips the
		// loop and returns an empty list.
		byte size = msg.getByte();
		if (size == 0) {
			UIHandler.alertMessage("合成商店数据有误！");
			return null;
		}
		list = new Vector();
		// Each entry is read in this order: attributes, money type byte, money int, material count
		// byte, the materials, then the combine item id. A read failure stops parsing and keeps
		// the entries already read.
		for (int i = 0; i < size; i++) {
			try {
				ShopItem item = new ShopItem();
				Item.fromBytesAtts2(item, msg);
				byte type = msg.getByte();
				int money = msg.getInt();
				item.setMoney(type, money);
				item.extraList = new Vector();
				byte len = msg.getByte();
				int count = 0;
				while (count < len) {
					Item temp = new Item();
					temp.name = msg.getString();
					temp.grade = msg.getByte();
					// The quantity arrives as an int and is narrowed to short.
					temp.quantity = (short) msg.getInt();
					temp.id = msg.getInt();
					item.extraList.addElement(temp);
					count++;
				}
				item.combinItemID = msg.getInt();
				list.addElement(item);
			} catch (final Exception ex) {
				break;
			}
		}
		return list;
	}

	/**
	 * 显示合成确认窗口
	 */
	public static boolean doItemCombin_1(UIHandler ui,ShopItem item) {
		if (item == null) {
			return false;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList,"确定合成",eventList,25029);
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler infoUI = UIHandler.createAreaMessageWin(null,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 26,ui);
		String info = "";
		if (item.isCombin_AtoA()) {
			info = item.getCombinDesc(myPlayer,true);
		} else {
			info = item.getCombinDesc(myPlayer,false);
			info = info+"\n"+"合成可获得："+"\n";
			info = info + item.getDesc(myPlayer,infoUI.getFrameContainer().getW()-14);
		}
		UIHandler.updateAreaMessageTextAreaInfo(infoUI,info,true);
		return true;
	}

	public static void doItemCombin_2(UIHandler parentUI,ShopItem item) {
		if (parentUI == null || item == null) {
			return;
		}
		// No matching bag item combines without a material, and exactly one is used directly.
		// Several open a picker whose events are the items themselves, with the first listed
		// item's details shown first.
		Vector itemList = PlayerBag.getBagItemByID(myPlayer,item.combinItemID);
		if (itemList == null || itemList.isEmpty()) {
			doItemCombin_2_2(parentUI,item,null);
			return;
		}
		int len = itemList.size();
		if (len == 1) {
			Item backItem = (Item) itemList.elementAt(0);
			doItemCombin_2_2(parentUI,item,backItem);
			return;
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		for (int i = 0; i < len; i++) {
			Item bag = (Item) itemList.elementAt(i);
			if (bag == null) {
				continue;
			}
			menuList.addElement(bag.name);
			eventList.addElement(bag);
		}
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler infoUI = UIHandler.createAreaMessageWin(null,Tool.getStringArrayByVector(menuList),eventList,UIAction.getUIActionInstance(),(byte) 27,parentUI);
		UIObject uiObject = UIObject.getUIObj(infoUI);
		uiObject.setShopItem(item);
		Item bag = (Item) eventList.elementAt(0);
		String info = getItemCombinSelectItemInfo(bag);
		UIHandler.updateAreaMessageTextAreaInfo(infoUI,info,false);
	}

	/**
	 * 获得物品详细描述信息
	 */
	public static String getItemCombinSelectItemInfo(Item item) {
		if (item == null) {
			return "";
		}
		String info = "";
		info += "请选择合成材料，合成后不可恢复！\n";
		info += item.getNameInfo() + "\n";
		info += item.getAllPowerDesc();
		info += "（再次点击确认选择）";
		return info;
	}

	public static void doItemCombin_2_2(UIHandler parentUI,ShopItem item,Item bagItem) {
		if (parentUI == null || item == null) {
			return;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return;
		}
		uiObject.setShopItem(item);
		uiObject.setItem(bagItem);
		doItemCombin_3(parentUI,null);
	}

	/**
	 * 最终合成
	 * @param parentUI 最底层界面层
	 * @param addNodeUI 新窗口根节点
	 */
	public static boolean doItemCombin_3(UIHandler parentUI,UIHandler addNodeUI) {
		if (myPlayer == null) {
			return false;
		}
		PlayerBag bag = myPlayer.bag;
		if (bag == null) {
			return false;
		}
		if (parentUI == null) {
			return false;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return false;
		}
		ShopItem item = uiObject.getShopItem();
		if (item == null) {
			return false;
		}
		int ret = UIHandler.waitForTwiceSureUI("合成装备","即将合成 "+item.getNameInfo()+" ！\n"+item.getCombinDesc(myPlayer,false)+"\n"+"是否确认合成？",6);
		if (ret == 1) {
			// -1 for both slot and id tells the request that no bag item was chosen.
			short slotpos = -1;
			int itemID = -1;
			Item bagItem = uiObject.getItem();
			if (bagItem != null) {
				slotpos = bagItem.slotPos;
				itemID = bagItem.id;
			}
			Message sm = MsgHandler.createCombinItem(shopID, item.id, slotpos, itemID);
			if (!MsgHandler.waitForRequest(sm)) {
				return false;
			}
			Message msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return false;
			}
			// Reply layout: money type and amount, a count of consumed stacks (ignored int, slot,
			// quantity), then a result type byte followed by the new item.
			byte type = msg.getByte();
			int money = msg.getInt();
			myPlayer.setMoneyByType(type, money);
			byte size = msg.getByte();
			for (int i = 0; i < size; i++) {
				msg.getInt();
				short pos = msg.getShort();
				byte quantity = msg.getByte();
				bag.removeBagItemByPos(pos, quantity);
			}
			type = msg.getByte();
			Item temp = Item.fromBytes(msg);
			// Type 0 is a plain new item. Type 1 stores the item and makes it the selected item,
			// so "continue" works on it. Type 2 carries candidate attributes and is not stored; it
			// is compared with the current selection.
			if (type == 0) {
				bag.setItem(temp);
				UIHandler.alertMessage("温馨提示","获得新物品"+temp.getNameInfo()+"\n"+temp.getDesc(myPlayer),6,true);
			} else if (type == 1) {
				bag.setItem(temp);
				uiObject.setItem(temp);
				bagItem = uiObject.getItem();
				doItemCombin_4(parentUI,temp,bagItem,addNodeUI,(byte) 1);
			} else if (type == 2) {
				temp.setCombinAttribute(msg);
				bagItem = uiObject.getItem();
				doItemCombin_4(parentUI,temp,bagItem,addNodeUI,(byte) 2);
			}
			if (parentUI != null) {
				parentUI.notifyLayerAction(151);
			}
			return true;
		}
		return false;
	}

	public static void doItemCombin_4(UIHandler parentUI,Item temp,Item bagItem,UIHandler addNodeUI,byte type) {
		if (temp == null) {
			return;
		}
		// An existing result window is reused so repeated combines update one window instead of
		// stacking new ones.
		if (addNodeUI == null) {
			addNodeUI = UIHandler.createAreaMessageWin(null,null,null,UIAction.getUIActionInstance(),(byte) 28,parentUI);
		}
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		String info = "";
		info += "合成获得：\n";
		info += temp.getNameInfo() + "\n";
		Tool.addChoiceMenu(menuList,"继续合成",eventList,25030);
		if (type == 1) {
			info += temp.getAllPowerDesc();
			info += "（继续合成可生成新的随机属性和武功）";
		} else if (type == 2) {
			String desc = Item.getEquipCompareDesc(temp,bagItem,(byte) 2);
			info += desc + "\n";
			info += "（使用替换属性可获得新属性，否则保留原属性）";
			Tool.addChoiceMenu(menuList,"替换属性与武功",eventList,25031);
			// "Replace attributes only" is offered only when the new item has a power to keep
			// apart.
			if (temp.isHasPower()) {
				Tool.addChoiceMenu(menuList,"仅替换属性",eventList,25032);
			}
		}
		Tool.addChoiceMenu(menuList,"返回",eventList,-1);
		UIHandler.updateAreaMessageWindowInfo(addNodeUI,info,Tool.getStringArrayByVector(menuList),eventList,false);
	}

	public static void doItemCombin_5(UIHandler parentUI,UIHandler addNodeUI,byte selectID) {
		if (parentUI == null) {
			return;
		}
		UIObject uiObject = parentUI.getUIObject();
		if (uiObject == null) {
			return;
		}
		// The server returns the final item for the chosen option; it replaces the bag entry and
		// the selection, and the window then shows the type 1 view.
		Message msg = MsgHandler.createCombinConfirm(selectID);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		Item item = Item.fromBytes(msg);
		if (myPlayer != null) {
			if (myPlayer.bag != null) {
				myPlayer.bag.setItem(item);
			}
		}
		uiObject.setItem(item);
		Item bagItem = uiObject.getItem();
		doItemCombin_4(parentUI,item,bagItem,addNodeUI,(byte) 1);
	}

	/**
	 * 积分商店
	 */
	public static Vector doGetIntegralShopList() {
		Message sm = MsgHandler.createIntegralShop(shopID);
		if (!MsgHandler.waitForRequest(sm)) {
			return null;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		Vector list = new Vector();
		// A read failure returns the entries parsed so far rather than null.
		try {
			byte size = msg.getByte();
			ShopItem item = null;
			for (byte i = 0; (i < size); i++) {
				item = new ShopItem();
				ShopItem.fromBytesAtts2(item, msg);
				item.integral = msg.getInt();
				item.status = msg.getByte();
				list.addElement(item);
			}
			return list;
		} catch (final Exception ex) {
		}
		return list;
	}

	/**
	 * 兑换物品
	 */
	public static boolean doIntegralBuy(UIHandler ui,ShopItem item) {
		if (item == null) {
			return false;
		}
		Player player = myPlayer;
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		int buyNum = 1;
		// Only stackable items ask for a quantity; others always buy 1.
		if (item.isStackable()) {
			GameForm buyForm = GameForm.createIntegralBuyForm();
			Message msg = GameForm.waitForGameForm(buyForm);
			if (msg == null) {
				return false;
			}
			buyNum = msg.getInt();
		}
		if (buyNum <= 0) {
			UIHandler.alertMessage("物品数量不能小于1！");
			return false;
		}
		// The shown cost is the unit points times the quantity, e.g. 50 x 3 = 150.
		String info = "需要消耗荣誉积分" + PowerString.makeColorString((item.integral * buyNum) + "",0) + "\n" + "你确定要兑换物品" + item.getNameInfo() + " x " + buyNum + " 吗？";
		int ret = UIHandler.waitForTwiceSureUI("积分兑换",info,3);
		if (ret != 1) {
			return false;
		}
		Message msg = MsgHandler.createIntegralBuy(shopID,item.id,buyNum);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		// A negative reply carries an error text. Type 2 only updates the point balance. Type 0
		// also returns the added stack, and any other value is treated as failure.
		byte backType = msg.getByte();
		if (backType < 0) {
			String e = msg.getString();
			UIHandler.errorMessage(e);
			return false;
		}
		if (backType == 2) {
			player.integral = msg.getInt();
			return true;
		}
		if (backType != 0) {
			return false;
		}
		// The int and short are skipped; only the added count and the new balance are used.
		msg.getInt();
		msg.getShort();
		byte canAddNum = msg.getByte();
		player.integral = msg.getInt();
		Item uiItem = item.clone_2();
		uiItem.status = item.status;
		uiItem.setExpireTime(uiItem.ownTime);
		bag.addItem(uiItem,(short) canAddNum);
		int uiID = item.id;
		if (ui != null) {
			ui.notifyLayerAction(151);
		}
		UIHandler.alertMessage("积分兑换物品成功！");
		return true;
	}
	
	public static void doPartnerFly() {
		Message sm = MsgHandler.createPartnerFly();
		if (MsgHandler.waitForRequest(sm)) {
			Message msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			MsgHandler.processDataBlockFlagMsg(msg);
			GameCanvas.setWorldShowMsg("温馨提示", "成功传动到伴侣身边！");
		}
	}
}

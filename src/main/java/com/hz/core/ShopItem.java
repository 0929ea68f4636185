/*
 * Extends Item with prices in three money kinds (types 8, 9 and 10), plus integral and honor
 * values, and parses these items from server messages in several layouts: shop, country store,
 * player shop and goods. The static methods run buy, sell and provide exchanges with the server.
 * Each one builds a request through MsgHandler, blocks in waitForRequest, and then reads the reply
 * from getReceiveMsg in a fixed field order. It then updates the player's money, the bag and the
 * dialog. A reply must be read in exactly the order the server writes it, or every later field is
 * misread.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;

import java.util.Vector;

public class ShopItem extends Item {

	public long		uid; // for countrystore

	/**
	 * money1, money2 and money3 line up with money type indices 8, 9 and 10 in setMoney, getDesc
	 * and reduceMoney.
	 */
	public int		money1;
	public int		money2;
	public int		money3;
	public int		integral;
	public int		honor;

	public int		combinItemID;
	public Vector	extraList;

	public ShopItem() {
		super();
	}

	/**
	 * Maps index 8 to money1, 9 to money2 and 10 to money3; any other index is ignored without
	 * error.
	 */
	public void setMoney(byte index, int value) {
		switch (index) {
			case 8:
				this.money1 = value;
				break;
			case 9:
				this.money2 = value;
				break;
			case 10:
				this.money3 = value;
				break;
		}
	}

	public boolean isCombin_AtoA() {
		return this.combinItemID == this.id;
	}

	/**
	 * Returns the first positive value among money1, money2, money3 and integral, in that order,
	 * or 0. For example, money1=0, money2=50, money3=20 gives 50. honor is never considered.
	 */
	public int getPrice() {
		return (this.money1 > 0 ? this.money1 : (this.money2 > 0 ? this.money2 : (this.money3 > 0 ? this.money3 :
				(this.integral > 0 ? this.integral : 0))));
	}

	/**
	 * Follows the same order as getPrice, giving 0 to 3 for the first positive field. When nothing
	 * is positive it falls back to 2, the same icon as money3.
	 */
	public int getMoneyIconIndex() {
		return this.money1 > 0 ? 0 : (this.money2 > 0 ? 1 : (this.money3 > 0 ? 2 : (this.integral > 0 ? 3 : 2)));
	}

	/**
	 * Appends each positive money with its icon text and no separator between them; zero or
	 * negative amounts are left out, so an item with no price gives an empty string.
	 */
	public String getMoneyString() {
		StringBuffer sb = new StringBuffer();
		if (this.money1 > 0) {
			sb.append(PowerString.makeColorString("" + GameText.STR_MONEY1_ICON_TEXT + this.money1, 0));
		}
		if (this.money2 > 0) {
			sb.append(PowerString.makeColorString("" + GameText.STR_MONEY2_ICON_TEXT + this.money2, 0));
		}
		if (this.money3 > 0) {
			sb.append(PowerString.makeColorString("" + GameText.STR_MONEY3_ICON_TEXT + this.money3, 0));
		}
		return sb.toString();
	}

	/**
	 * Reads uid and honor first, then both attribute blocks. Any exception makes this return null,
	 * whereas the other parsers return a partly filled item.
	 */
	public static ShopItem fromBytesCountryStoreItem(Message msg) {
		ShopItem item;
		try {
			item = new ShopItem();
			item.uid = msg.getLong();
			item.honor = msg.getInt();
			Item.fromBytesAtts1(item, msg);
			Item.fromBytesAtts2(item, msg);
			// 国家商店中的物品slotPos纯粹为了保证不与其他物品冲突,故设为-1
			item.slotPos = (byte) -1;
		} catch (Exception e) {
			item = null;
		}
		return item;
	}

	protected String getPowerDesc(int index, short value) {
		return Define.getPowerDesc(index, value);
	}

	/**
	 * Reads attribute block 2 only, then three prices and a status byte. Exceptions are swallowed,
	 * so a short message leaves the remaining fields at their defaults.
	 */
	public static ShopItem fromBytesShopItem(Message msg) {
		ShopItem shopItem = new ShopItem();
		try {
			// 读取物品的属性2数据
			fromBytesAtts2(shopItem, msg);
			// 读取金钱信息
			shopItem.money1 = msg.getInt();
			shopItem.money2 = msg.getInt();
			shopItem.money3 = msg.getInt();
			// 读取物品的状态标记信息
			shopItem.status = msg.getByte();
		} catch (Exception ex) {}
		return shopItem;
	}

	/**
	 * Player shop layout: both attribute blocks, a byte quantity, then money1 and money3; money2
	 * is not sent and stays 0.
	 */
	public static ShopItem fromBytesPlayerShopItem(Message msg) {
		ShopItem shopItem = new ShopItem();
		try {
			Item.fromBytesAtts1(shopItem, msg);
			Item.fromBytesAtts2(shopItem, msg);
			shopItem.quantity = msg.getByte();
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();
		} catch (Exception ex) {}
		return shopItem;
	}

	/**
	 * Same as the player shop layout, but with goodId before the quantity and a long expireTime
	 * after the prices.
	 */
	public static ShopItem fromBytesGoodsItem(Message msg) {
		ShopItem shopItem = new ShopItem();
		try {
			Item.fromBytesAtts1(shopItem, msg);
			Item.fromBytesAtts2(shopItem, msg);

			shopItem.goodId = msg.getLong();
			shopItem.quantity = msg.getByte();
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();
			shopItem.expireTime = msg.getLong();
		} catch (Exception ex) {}
		return shopItem;
	}

	/**
	 * Quantity is read as a short here. When isMy is set, a second short is stored in
	 * goodPurchaseCount and also added to quantity, e.g. 5 listed and 3 purchased gives quantity
	 * 8.
	 */
	public static ShopItem fromBytesGoodsPurchaseItem(Message msg, boolean isMy) {
		ShopItem shopItem = new ShopItem();
		try {
			Item.fromBytesAtts2(shopItem, msg);

			shopItem.goodId = msg.getLong();
			shopItem.quantity = msg.getShort();
			if (isMy) {
				int tmp = shopItem.goodPurchaseCount = msg.getShort();
				shopItem.quantity += tmp;
			}
			shopItem.money1 = msg.getInt();
			shopItem.money3 = msg.getInt();

			// expireTime comes from a short in this layout, not from a long as in
			// fromBytesGoodsItem.
			int timeOut = (msg.getShort());
			shopItem.expireTime = timeOut;
		} catch (Exception ex) {}
		return shopItem;
	}

	public short		goodPurchaseCount;
	public long			goodId;

	public String getDesc(Player player, int width) {
		return getDesc(player, width, false);
	}

	/**
	 * The price line is added only when at least one money is positive; the Item description
	 * always follows it.
	 */
	public String getDesc(Player player, int width, boolean isShowBgSpace) {
		String info = "";
		if (this.money1 > 0) {
			info += PowerString.makeColorString(" " + Model.getMoneyText(8) + this.money1, 0);
		}
		if (this.money2 > 0) {
			info += PowerString.makeColorString(" " + Model.getMoneyText(9) + this.money2, 0);
		}
		if (this.money3 > 0) {
			info += PowerString.makeColorString(" " + Model.getMoneyText(10) + this.money3, 0);
		}
		if (!Tool.isNullText(info)) {
			info = "价格:" + info + "\n";
		}
		info += super.getDesc(player, width, isShowBgSpace);
		return info;
	}

	/**
	 * Returns an empty string without a player or bag. For each material it shows the required
	 * count and the count in the bag, and the owned part turns red when the bag holds fewer than
	 * required.
	 */
	public String getCombinDesc(Player player, boolean isFasion) {
		String info = "";
		if (player == null || player.bag == null) {
			return info;
		}
		info = "需求材料：\n";
		String moneyInfo = getMoneyString();
		if (!Tool.isNullText(moneyInfo)) {
			info += moneyInfo + "\n";
		}
		if (this.extraList != null && !this.extraList.isEmpty()) {
			for (int i = 0; i < this.extraList.size(); i++) {
				Item item = (Item) this.extraList.elementAt(i);
				if (item == null)
					continue;
				int num = player.bag.getItemNumByID(item.id);
				info += PowerString.makeColorString(item.name + " x " + item.quantity, Define.getGradeColor(item.grade));
				if (item.quantity > num) {
					info += PowerString.makeColorString(" (现有" + num + ")", 16711680);
				} else {
					info += " (现有" + num + ")";
				}
				info += "\n";
			}
		}

		// Only when isFasion is set does it append the result item's name and full power
		// description.
		if (isFasion) {
			info += "\n";
			info += "合成后装备强化：\n";
			info += getNameInfo() + "\n";
			info += getAllPowerDesc();
		}
		return info;
	}

	/**
	 * Adds each amount unchanged to money types 8, 9 and 10, so any reduction depends on the signs
	 * the caller passes.
	 */
	public static void reduceMoney(Player player, int money1, int money2, int money3) {
		if (player != null) {
			player.addValue(8, money1);
			player.addValue(9, money2);
			player.addValue(10, money3);
		}
	}

	// 购买商店的道具
	public static final boolean doItemShopBuyMsg(Player thePlayer, ShopItem shopItemInfo, int quantity,
			UIHandler dialog) {
		short shopId = GameWorld.shopID;
		if ((thePlayer != null) && (shopItemInfo != null)) {
			if (!(shopItemInfo instanceof ShopItem))
				return false;
			int money1 = shopItemInfo.money1;
			int money2 = shopItemInfo.money2;
			int money3 = shopItemInfo.money3;
			int money1Cur = 0;
			int money2Cur = 0;
			int money3Cur = 0;
			/*
			 * 检测钱是否足够
			 */
			StringBuffer strBuffer = new StringBuffer();
			// Total per money kind is unit price times quantity, e.g. money1=20 and quantity 3
			// gives 60; this is checked locally before any request is sent.
			money1Cur = money1 * quantity;
			money2Cur = money2 * quantity;
			money3Cur = money3 * quantity;
			if (!Model.checkEnoughMoney(money1Cur, money2Cur, money3Cur)) {
				return false;
			}
			PlayerBag playerBag = thePlayer.bag;
			if (playerBag == null)
				return false;
			Message sendMsg = MsgHandler.createItemShopBuy(shopId, shopItemInfo, quantity);
			if (!MsgHandler.waitForRequest(sendMsg)) {
				return false;
			}
			Message receMsg = MsgHandler.getReceiveMsg();
			if (receMsg == null) {
				return false;
			}
			// A negative result means failure and 1 means prices were changed. A result of 2 means
			// success for an item applied to the player's appearance instead of the bag; 0 means
			// success with the item added to the bag.
			byte result = receMsg.getByte();
			// 失败
			if (result < 0) {
				// -113 opens a 3-second confirm dialog; choosing 1 opens menu action 21039, and
				// the purchase still returns false.
				if (result == -113) {
					int sec = 3; // 秒数
					int value = UIHandler.waitForTwiceSureUI("温馨提示", "您不是VIP玩家无法购买VIP物品\n是否需要购买VIP？", sec);
					if (value == 1) {
						UIAction.doMenuButton(21039);
					}
					return false;
				} else {
					UIHandler.errorMessage(receMsg.getString());
				}
				return false;
			} else {
				// 国家官员调整了价格
				if (result == 1) {
					// 重新设置国家商店
					if (dialog != null) {
						UIObject obj = dialog.getUIObject();
						if (obj != null) {
							// Reloads the item list for the current shop so the dialog shows the
							// new prices after layer action 108.
							obj.tempObjList = GameWorld.getShopItemList(GameWorld.shopID);
						}
						dialog.notifyLayerAction(108);
					}
					UIHandler.alertMessage("该国家管理员已经调整了税率导致价钱波动,请您重新过目!");
					return false;
				}
				// 成功
				else if (result == 2) {
					if (Define.isHairItem(shopItemInfo.id)) {
						thePlayer.updateHair(shopItemInfo);
						thePlayer.refreshWorldSprite();
					} else if (Define.isFaceItem(shopItemInfo.id)) {
						thePlayer.updateFace(shopItemInfo);
						thePlayer.refreshWorldSprite();
					}
					// The reply carries the player's new balances. setPlayerMoney applies them and
					// also fills strBuffer with the text shown in the alert.
					money1Cur = receMsg.getInt();
					money2Cur = receMsg.getInt();
					money3Cur = receMsg.getInt();
					strBuffer.setLength(0);
					// 设置窗口所货币的显示
					Model.setPlayerMoney(money1Cur, money2Cur, money3Cur, strBuffer);
					String msg = "成功买入" + shopItemInfo.getNameInfo() + "\n" + strBuffer.toString();
					UIHandler.alertMessage(msg);
					return true;
				} else if (result == 0) {// 成功

					int itemId = receMsg.getInt();
					// This short is read only to advance past it.
					receMsg.getShort();
					byte purchaseQuantity = receMsg.getByte();

					money1Cur = receMsg.getInt();
					money2Cur = receMsg.getInt();
					money3Cur = receMsg.getInt();

					// On an id or quantity mismatch this returns false, after reading the reply
					// but before touching the bag or the money.
					if ((itemId != shopItemInfo.id) || purchaseQuantity != quantity) {
						return false;
					}

					// A clone goes into the bag, keeping the shop item's status, with its expire
					// time taken from ownTime.
					Item itemEntity = shopItemInfo.getClone();
					itemEntity.status = shopItemInfo.status;
					itemEntity.setExpireTime(itemEntity.ownTime);
					playerBag.addItem(itemEntity, (short) quantity);
					strBuffer.setLength(0);
					// 设置窗口所货币的显示
					Model.setPlayerMoney(money1Cur, money2Cur, money3Cur, strBuffer);
					String msg = "成功买入" + shopItemInfo.getNameInfo() + GameText.getText(64) + quantity + "\n"
							+ strBuffer.toString();
					UIHandler.alertMessage(msg);
					if (dialog != null) {
						dialog.notifyLayerAction(108);
					}
					return true;
				}
			}
		}
		return false;
	}

	// 物品通过商店出售
	public static final boolean doItemshopSellMsg(Player thePlayer, Item shopItemInfo, int quantity,
			UIHandler dialog) {
		return doItemshopSellMsg(thePlayer, shopItemInfo, quantity, dialog, true);
	}

	// 物品通过商店出售
	public static final boolean doItemshopSellMsg(Player thePlayer, Item shopItemInfo, int quantity,
			UIHandler dialog, boolean isShopOrCountry) {
		if ((thePlayer != null) && (shopItemInfo != null)) {
			PlayerBag playerBag = thePlayer.bag;
			if (playerBag == null) {
				return false;
			}
			// Shop or country sales warn at grade 3 and above, other sales at grade 2 and above.
			// Any answer other than 1 in the 3-second dialog cancels the sale.
			boolean isWarnSell = isShopOrCountry ? (shopItemInfo.grade >= 3)
					: (shopItemInfo.grade >= 2);
			if (isWarnSell) {
				int sec = 3; // 秒数
				String msgStr = "确定要卖出" + shopItemInfo.getNameInfo() + "吗？";
				int value = UIHandler.waitForTwiceSureUI("温馨提示", msgStr, sec);
				if (value != 1) {
					return false;
				}
			}

			String info = "";
			// quantity is narrowed to a byte for the request.
			Message sendMsg = MsgHandler.createItemShopSell(GameWorld.shopID, shopItemInfo.id, shopItemInfo.slotPos,
					(byte) quantity);
			if (!MsgHandler.waitForRequest(sendMsg)) {
				return false;
			}
			Message receMsg = MsgHandler.getReceiveMsg();
			if (receMsg == null) {
				return false;
			}
			// 记住以前的铜钱
			int moneyTypeNameT = 10;
			// The old copper balance (type 10) is saved before the new one is set, so the gain hsl
			// can be shown; it appears only when positive.
			int moneyOldT = thePlayer.get(moneyTypeNameT);
			// 铜钱设定
			int moneyNameT = 10; // tong qian
			int moneyCurT = receMsg.getInt();
			thePlayer.setMoneyByType(moneyNameT, moneyCurT);
			int hsl = moneyCurT - moneyOldT;

			// The item leaves the bag by slot position only after the server has replied.
			playerBag.removeBagItemByPos(shopItemInfo.slotPos, quantity);
			info += "成功卖出" + shopItemInfo.getNameInfo() + GameText.getText(64) + quantity;
			if (hsl > 0) {
				info += "\n获得" + hsl + "铜钱";
			}
			UIHandler.alertMessage(info);
			if (dialog != null) {
				dialog.notifyLayerAction(108);
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends a clone with its shop lock cleared and the requested quantity, and adds that clone to
	 * the bag once the request succeeds; the reply content is not read.
	 */
	public static boolean doPlayerShopBuyMsg(Model totalShopItemInfo, Item shopItemInfo, int quantity) {
		if ((totalShopItemInfo != null) && (shopItemInfo != null)) {
			Player player = GameWorld.myPlayer;
			if (player == null)
				return false;
			PlayerBag playerBag = player.bag;
			if (playerBag == null)
				return false;
			Item itemEntity = shopItemInfo.getClone();
			itemEntity.setShopLocked(false);
			itemEntity.quantity = (short) quantity;

			Message sendMsg;
			sendMsg = MsgHandler.createPlayerShopBuyMsg(totalShopItemInfo.getId(), itemEntity);

			if (!MsgHandler.waitForRequest(sendMsg)) {
				return false;
			}
			playerBag.addItem(itemEntity);
			return true;
		}
		return false;
	}

	/**
	 * 预备发送 提示提供物品的信息
	 */
	public static void getGoodsProvideInfo(UIHandler dialog, Item item) {
		// Asks for a quantity through a form only when the item has more than one; closing the
		// form aborts. A fresh int[3] is passed to be filled with the quoted price.
		int qua = item.quantity;
		if (qua > 1) {
			GameForm form = GameForm.createGoodsProvideForm(qua, 19, 2);
			Message msg = GameForm.waitForGameForm(form);
			if (msg == null) {
				return;
			}
			qua = msg.getInt();
		}
		getGoodsProvideInfo(dialog, item, qua, new int[3]);
	}

	public static void getGoodsProvideInfo(UIHandler dialog, Item item, int qua, int[] moneys) {
		// Only dialog types 82 and 48 are handled, and each refreshes differently below.
		if ((item == null) || (moneys == null) || ((dialog.getType() != 82) && (dialog
				.getType() != 48))) {
			return;
		}
		int result = doGoodsAutoProvideMsg(item, qua, moneys);
		// A result of 0 means the item was already provided and -1 means failure; either way the
		// dialog's bag or equipment view is refreshed and no confirmation is shown.
		if (result <= 0) {
			// 撤销
			if (dialog.getType() == 82) {
				UIHandler.updatePlayerEquipUI(dialog, false);
			} else if (dialog.getType() == 48) {
				UITool.updateDataToMyPlayerBag(dialog, GameWorld.myPlayer);
			}
			return;
		}
		// moneys holds the server quote: [0] is the type 8 amount, [1] the type 10 amount and [2]
		// the quantity.
		String info = "售出:" + item.name + GameText.getText(64) + moneys[2] + "\n";
		info += "价格:" + moneys[0] + Model.getMoneyText(8) + "," + moneys[1]
				+ Model.getMoneyText(10) + "\n";
		if (result == 1) {
			info += "商品价格可能有10%的波动,成交价格可能略高或略低上述价格.";
		} else if (result == 2) {
			info += "商品价格波动超过10%,请重新确认成交价格.";
		}
		String[] listStr = { GameText.getText(23), GameText.getText(125),
				GameText.getText(4) };
		// The item and the moneys array are passed with the window so the chosen button can act on
		// the quoted values.
		UIHandler.createAreaMessageWin(info, listStr, new Object[] { item, moneys }, UIAction.getUIActionInstance(),
				(byte) 0, dialog);
	}

	public static boolean doGoodsProvideMsg(UIHandler dialog, ShopItem item, int qua) {
		if (item == null) {
			return false;
		}
		// Asks for a quantity only when none is given and the item has more than one; a value that
		// is still not positive becomes 1.
		if ((qua <= 0) && (item.quantity > 1)) {
			GameForm form = GameForm.createGoodsProvideForm(qua, 26, 4);
			Message formMsg = GameForm.waitForGameForm(form);
			if (formMsg == null) {
				return false;
			}
			qua = formMsg.getInt();
		}
		if (qua <= 0) {
			qua = 1;
		}
		Message sendMsg = MsgHandler.createGoodsProvideMsg(item.goodId, qua);

		if (!MsgHandler.waitForRequest(sendMsg)) {
			return false;
		}
		// When the request covers the whole stock, status bit 512 is set instead of reducing the
		// quantity; e.g. 5 held and 2 provided leaves 3.
		if (item.quantity <= qua) {
			item.setStatusBit(true, 512);
		} else {
			item.quantity -= qua;
		}
		if (dialog != null) {
			dialog.notifyLayerAction(113);
		}
		return true;
	}

	/**
	 * Returns -1 on a missing item, failed request or empty reply; otherwise it returns the
	 * server's result byte. All four reply fields are read before the result is checked.
	 */
	public static int doGoodsAutoProvideMsg(Item item, int qua, int[] moneys) {
		if (item == null) {
			return -1;
		}
		Message sendMsg;
		sendMsg = MsgHandler.createGoodsAutoProvide(item, qua, moneys);
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return -1;
		}
		Message msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return -1;
		}
		byte result = msg.getByte();
		short itemQua = msg.getShort();
		int hsl1 = msg.getInt();
		int hsl3 = msg.getInt();
		if (result == 0) {
			Player player = GameWorld.myPlayer;
			if (player == null)
				return -1;
			PlayerBag playerBag = player.bag;
			if (playerBag == null)
				return -1;
			// Result 0 means the server already sold itemQua: they leave the bag and the two
			// earnings are added to types 8 and 10.
			playerBag.removeBagItemByPos(item.slotPos, itemQua);
			player.addValue(8, hsl1);
			player.addValue(10, hsl3);
			String info = "自动供应物品" + itemQua + "个,获得"
					+ (hsl1 > 0 ? Model.getMoneyText(8) + hsl1 + " " : "")
					+ (hsl3 > 0 ? Model.getMoneyText(10) + hsl3 + " " : "");
			UIHandler.alertMessage(info);
		} else if ((result == 1) || (result == 2)) {
			// Results 1 and 2 are price quotes, stored so the caller can ask the player to
			// confirm.
			moneys[0] = hsl1;
			moneys[1] = hsl3;
			moneys[2] = itemQua;
		}
		return result;
	}
}

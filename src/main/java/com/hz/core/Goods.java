/*
 * Keeps the client-side state of the exchange and shop windows and runs every request and reply
 * exchange with the server for them. Most static methods follow the same pattern: check inputs,
 * sometimes collect input through a blocking GameForm or confirmation dialog, build a request
 * through MsgHandler, block in waitForRequest, read the reply from getReceiveMsg, then parse it
 * into ShopItem, Item or Model vectors stored in the matching list field. The paged queries return
 * an Object[] holding the page vector and an Integer total. Search criteria stored by setFindObj
 * are only read later by doGoodsBuyListFindMsg. canSupplyIDList must be loaded by
 * doGoodsCanSupplyIDListMsg before doGoodsSupplyBag can build its menu.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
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

/**
 * 商店窗口数据
 */
public class Goods {
    /**
     * Sort-object codes for the shop listing; getShopSortObjText maps code 1 to text index 0 by
     * subtracting one.
     */
    public static final byte SHOP_SORT_OBJ_CREATETIME = 1;
    public static final byte SHOP_SORT_OBJ_TRADING = 2;
    /**
     * The buy-list search and the supply-list request always send price ascending, whatever
     * shopSortObj and sortType hold.
     */
    public static final byte SEARCH_SORT_OBJ_PRICE = 1;
    public static final byte SEARCH_SORT_OBJ_CREATETIME = 2;
    /**
     * Direction is carried by sign; sortType starts ascending and is sent with the shop-list and
     * previous/next shop requests.
     */
    public static final byte SEARCH_SORT_TYPE_ASC = 1;
    public static final byte SEARCH_SORT_TYPE_DESC = -1;
    /** 商店名称 */
    public String shopName;

    /**
     * buyList is replaced whole by each buy-list search; sellList is created lazily by
     * doGoodsSellSubmitMsg, grown on each successful listing and limited there to 24 entries.
     */
    public Vector buyList; // 购买列表
    public Vector sellList; // 挂售列表

    /**
     * purchaseList holds plain Item objects, while supplyList and myPublishList hold ShopItem
     * objects parsed from the purchase-item layout.
     */
    public Vector purchaseList; // 求购列表
    public Vector supplyList; // 供应列表
    public Vector myPublishList; // 我的发布列表
    public Vector shopItemList; // 交易所店铺内的商品列表

    /**
     * Sent as the first field of the supply-list request.
     */
    public byte findSupplyType; // 供应列表的上一级窗口选择类型

    /**
     * Sent unchanged with the purchase-list request.
     */
    public int findPurchaseType; // 求购类型
    public byte shopSortObj = SHOP_SORT_OBJ_CREATETIME; // 商店商品显示排序对象
    public byte sortType = SEARCH_SORT_TYPE_ASC; // 排序的类型
    /** 查找的条件 */
    public String findString;
    /**
     * These three are set together by setFindObj and sent with the buy-list search.
     */
    public int findItemType;
    public int findItemLevel;
    public int findItemGrade;
    /**
     * Replaced by doGoodsShopListMsg with Models carrying each shop's id, owner name and shop
     * name.
     */
    public Vector modelShopList;// 商店出来的model list
    public int tabEvent;
    /** 可供应的NPC物品ID列表 */
    public short[] canSupplyIDList;
    /**
     * Its id is sent with the supply-list request; when null, 0 is sent instead.
     */
    public Item supplyBagItem;

    /**
     * Item search codes; goodsType lists them in order after a leading 0, so menu index i maps to
     * code i.
     */
    public static final byte SEARCH_ITEM_TYPE_SWORD = 1;
    public static final byte SEARCH_ITEM_TYPE_BLADE = 2;
    public static final byte SEARCH_ITEM_TYPE_STICK = 3;
    public static final byte SEARCH_ITEM_TYPE_BOW = 4;
    public static final byte SEARCH_ITEM_TYPE_HAMMER = 5;
    public static final byte SEARCH_ITEM_TYPE_SPECIAL = 6;
    public static final byte SEARCH_ITEM_TYPE_ARMOR = 7;
    public static final byte SEARCH_ITEM_TYPE_JEWELRY = 8;
    public static final byte SEARCH_ITEM_TYPE_PET = 9;
    public static final byte SEARCH_ITEM_TYPE_GEM = 10;
    public static final byte SEARCH_ITEM_TYPE_MATERIAL = 11;
    public static final byte SEARCH_ITEM_TYPE_OTHER = 12;

    /**
     * Parallel to goodsType: both have 13 entries, and text i is shown for code goodsType[i].
     */
    public static final String[] goodsTypeText = { "全部类型", "剑", "刀", "枪", "棒",
            "弩", "弓", "护甲", "饰品", "徒弟", "宝石", "材料", "其它" };

    public static final int[] goodsType = { 0, SEARCH_ITEM_TYPE_SWORD,
            SEARCH_ITEM_TYPE_BLADE, SEARCH_ITEM_TYPE_STICK,
            SEARCH_ITEM_TYPE_BOW, SEARCH_ITEM_TYPE_HAMMER,
            SEARCH_ITEM_TYPE_SPECIAL, SEARCH_ITEM_TYPE_ARMOR,
            SEARCH_ITEM_TYPE_JEWELRY, SEARCH_ITEM_TYPE_PET,
            SEARCH_ITEM_TYPE_GEM, SEARCH_ITEM_TYPE_MATERIAL,
            SEARCH_ITEM_TYPE_OTHER };

    /**
     * Purchase category codes; purchaseType puts -1 at index 0, paired with the "--" entry of
     * purchaseTypeText.
     */
    public static final byte PURCHASE_ITEM_TYPE_GEM = 1; // 宝石
    public static final byte PURCHASE_ITEM_TYPE_MATERIAL = 2; // 材料
    public static final byte PURCHASE_ITEM_TYPE_TASKITEM = 3; // 任务物品
    public static final byte PURCHASE_ITEM_TYPE_OTHER = 4; // 其它

    /**
     * Parallel to purchaseType, five entries each.
     */
    public static final String[] purchaseTypeText = { "--", "宝石", "材料",
            "任务物品", "其它", };
    public static final byte[] purchaseType = { -1, PURCHASE_ITEM_TYPE_GEM,
            PURCHASE_ITEM_TYPE_MATERIAL, PURCHASE_ITEM_TYPE_TASKITEM,
            PURCHASE_ITEM_TYPE_OTHER };

    /** 不限等级 */
    public static final byte SEARCH_LEVEL_ALL = 0;
    /**
     * Each level code equals its index in goodsLevel and goodsLevelText.
     */
    public static final byte SEARCH_LEVEL_1_10 = 1;
    public static final byte SEARCH_LEVEL_10_20 = 2;
    public static final byte SEARCH_LEVEL_20_30 = 3;
    public static final byte SEARCH_LEVEL_30_40 = 4;
    public static final byte SEARCH_LEVEL_40_50 = 5;

    /**
     * Parallel to goodsLevel, six entries each.
     */
    public static final String[] goodsLevelText = { "不限等级", "1-10级", "11-20级",
            "21-30级", "31-40级", "41-50级" };
    public static final byte[] goodsLevel = { 0, SEARCH_LEVEL_1_10,
            SEARCH_LEVEL_10_20, SEARCH_LEVEL_20_30, SEARCH_LEVEL_30_40,
            SEARCH_LEVEL_40_50 };

    /**
     * Parallel to shopSortObjList; the text for a sort code is at index code minus one.
     */
    public static final String[] shopSortObjText = { "上架时间", "交易量" };
    public static final int[] shopSortObjList = { SHOP_SORT_OBJ_CREATETIME,
            SHOP_SORT_OBJ_TRADING };

    /**
     * Returns null for any index outside 0 to 12.
     */
    public static String getGoodsTypeText(final int _index) {
        if (Tool.isArrayIndexOutOfBounds(_index, goodsTypeText)) {
            return null;
        }
        return goodsTypeText[_index];
    }

    /**
     * Converts a menu index to a search code: index 0 gives 0 (all types), any out-of-range index
     * gives -1.
     */
    public static byte getGoodsType(final int _type) {
        if (Tool.isArrayIndexOutOfBounds(_type, goodsType)) {
            return -1;
        }
        return (byte) goodsType[_type];
    }

    /**
     * Both index 0 and any out-of-range index give -1, so a caller cannot tell "no selection" from
     * a bad index.
     */
    public static byte getPurchaseType(final int type) {
        if (Tool.isArrayIndexOutOfBounds(type, purchaseType)) {
            return -1;
        }
        return purchaseType[type];
    }

    /**
     * Out-of-range levels, negative bytes included, fall back to entry 0; for example a level of 7
     * shows the "any level" text.
     */
    public static String getGoodsLevelText(final byte _level) {
        if (Tool.isArrayIndexOutOfBounds(_level, goodsLevelText)) {
            return goodsLevelText[0];
        }
        return goodsLevelText[_level];
    }

    /**
     * 获取商店排序对象的显示文字
     */
    public static String getShopSortObjText(final int sortObj) {
        // Example: SHOP_SORT_OBJ_CREATETIME (1) gives index 0; any code outside 1 to 2, such as 0
        // giving index -1, falls back to index 1.
        int index = sortObj - 1;
        if (Tool.isArrayIndexOutOfBounds(index, shopSortObjText)) {
            index = 1;
        }
        return shopSortObjText[index];
    }

    /**
     * 设置查找的条件
     */
    public void setFindObj(final String findString, final int findItemType,
            final int findItemLevel, final int findItemGrade) {
        // Only stores the criteria; nothing is sent until doGoodsBuyListFindMsg reads them.
        this.findString = findString;
        this.findItemType = findItemType;
        this.findItemLevel = findItemLevel;
        this.findItemGrade = findItemGrade;
    }

    /**
     * 购买列表查找的消息
     */
    public static Object[] doGoodsBuyListFindMsg(final Goods goods,
            final int _pageSize, final int _pageNum) {
        if (goods == null) {
            return null;
        }
        Message sendMsg;
        // Filters come from the last setFindObj call; the sort is fixed to price ascending.
        final int _type = goods.findItemType;
        final int _grade = goods.findItemGrade;
        final int _level = goods.findItemLevel;
        final int _sortObj = SEARCH_SORT_OBJ_PRICE;
        final int _sortType = SEARCH_SORT_TYPE_ASC;
        final String _name = goods.findString;

        sendMsg = MsgHandler.createGoodsSellFind(_type, _grade, _level,
                _sortObj, _sortType, _name, (short) _pageSize, _pageNum);
        // A failed request or empty reply returns null and leaves buyList as it was.
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        Message msg;
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        // Reply layout: int total of matches across all pages, short count for this page, then
        // that many goods records.
        final int allSize = msg.getInt();
        final Vector itemList = new Vector();
        short size;
        ShopItem shopItem;
        // 数据内容
        size = msg.getShort();
        for (int i = 0; i < size; i++) {
            shopItem = ShopItem.fromBytesGoodsItem(msg);
            itemList.addElement(shopItem);
        }
        // Suit data is resolved over the whole page before it is stored in buyList and returned.
        GameWorld.doItemGetSuit(itemList);
        goods.buyList = itemList;
        return new Object[] { itemList, new Integer(allSize) };
    }

    /**
     * 购买
     */
    public static boolean doGoodsSellBuyMsg(final Vector list,
            final ShopItem shopItem) {
        if (shopItem == null) {
            return false;
        }
        Message sendMsg;
        // A goods id of zero or below means the entry cannot be bought.
        final long goodsId = shopItem.goodId;
        if (goodsId <= 0) {
            return false;
        }
        final int money1 = shopItem.money1;
        final int money2 = shopItem.money2;
        final int money3 = shopItem.money3;
        // Funds are checked locally before any dialog or request.
        if (!Model.checkEnoughMoney(money1, money2, money3)) {
            return false;
        }
        final StringBuffer sb = new StringBuffer();
        // The confirmation appears only when at least one price is positive; the purchase goes
        // ahead only if the dialog returns 1.
        if (checkTwiceMoney(money1, money2, money3, sb)) {
            final int askResult = UIHandler.waitForTwiceSureUI("交易所购买",
                    sb.toString(), 3);
            if (askResult != 1) { // 取消金钱验证
                return false;
            }
        }

        sendMsg = MsgHandler.createGoodsSellBuy(goodsId);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        Message msg;
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // On success the item is removed from the caller's list, which need not be buyList; a null
        // list skips this step.
        if (list != null) {
            Tool.delVectorObj(list, shopItem, true);
        }
        return true;
    }

    /**
     * Adds one coloured line for each positive currency; for example money1 = 100 with the others
     * 0 gives a single line. The prompt is appended to sb, never cleared.
     */
    public static boolean checkTwiceMoney(final int money1, final int money2,
            final int money3, final StringBuffer sb) {
        String tempStr = "";
        if (money1 > 0) {
            tempStr += PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT
                    + money1, 0)
                    + "\n";
        }
        if (money2 > 0) {
            tempStr += PowerString.makeColorString(GameText.STR_MONEY2_ICON_TEXT
                    + money2, 0)
                    + "\n";
        }
        if (money3 > 0) {
            tempStr += PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT
                    + money3, 0)
                    + "\n";
        }
        // When all three amounts are zero or below, tempStr stays empty, sb is untouched and false
        // is returned.
        if (!Tool.isNullText(tempStr)) {
            sb.append("购买该物品需要花费\n" + tempStr + "是否购买？");
            return true;
        }
        return false;
    }

    /**
     * 请求商店出售的物品列表
     */
    public static Vector doGoodsSellListMsg(final Goods goods,
            final Model model, Vector list, final byte type) {
        if (goods == null) {
            return null;
        }
        if (model == null) {
            return null;
        }
        Message sendMsg;
        // The model's id selects whose shop listing is requested.
        final int id = model.getId();
        sendMsg = MsgHandler.createGoodsSellList(type, id);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        Message msg;
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        // The item count is a signed byte, so a reply lists at most 127 items.
        byte size;
        // 数据内容
        size = msg.getByte();
        // The shop name is sent only with a non-empty list. An empty listing for another player
        // takes the model's name and returns null; an empty listing for the local player takes the
        // player's name and still returns a list.
        if (size > 0) {
            goods.shopName = msg.getString();
        } else {
            if (id != GameWorld.myPlayer.getId()) {
                goods.shopName = model.getName();
                return null;
            } else {
                goods.shopName = GameWorld.myPlayer.getName();
            }
        }
        Tool.debug("Goods.doGoodsSellListMsg() size = " + size);
        // Items are appended to a list the caller passes in, so earlier entries are kept;
        // otherwise a new vector is used.
        if (list == null) {
            list = new Vector();
        }

        for (int i = 0; i < size; i++) {
            list.addElement(ShopItem.fromBytesGoodsItem(msg));
        }
        GameWorld.doItemGetSuit(list);
        return list;
    }

    /**
     * 商家主动出售
     */
    public static boolean doGoodsSellSubmitMsg(final Player player,
            Item item, final UIHandler uiHandler) {
        if (uiHandler == null) {
            return false;
        }
        final UIObject uiObj = uiHandler.getUIObject();
        if (uiObj == null) {
            return false;
        }
        final Goods goods = uiObj.getGoods();
        if (goods == null) {
            return false;
        }
        if (player == null) {
            return false;
        }
        final PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        if (item == null) {
            return false;
        }
        Message sendMsg;
        Message msg;

        // Bound items are rejected before the listing form is opened.
        if (item.isBinded()) {
            UIHandler.alertMessage("物品已绑定");
            return false;
        }

        // 挂售的物品数量限制
        if (goods.sellList == null) {
            goods.sellList = new Vector();
        }
        // The 24-item cap is checked against the local sellList, not against the server.
        if (goods.sellList.size() >= 24) {
            UIHandler.alertMessage("挂售物品不能超过24个！");
            return false;
        }

        // The form is given the item's stack size; its reply is read as money1, money3, then
        // quantity, in that order.
        final int num = item.quantity;
        final GameForm gameForm = GameForm.createGoodsHandSellForm(num);
        msg = GameForm.waitForGameForm(gameForm);
        if (msg == null) {
            return false;
        }
        final int money1 = msg.getInt();
        final int money3 = msg.getInt();
        final int num1 = msg.getInt();
        // At least one of the two prices must be positive, and the quantity must be positive.
        if (money1 <= 0 && money3 <= 0) {
            UIHandler.alertMessage("挂售的物品金钱两者不能同时小于零！");
            return false;
        }
        if (num1 <= 0) {
            UIHandler.alertMessage("挂售的物品数量不能小于等于零！");
            return false;
        }
        // The quantity is narrowed to a byte for the request.
        sendMsg = MsgHandler.createGoodsSellSubmit(item, (byte) num1, money1,
                money3);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // Only after the server returns the new goods id is the bag reduced and a local ShopItem
        // built. The item's data is copied first, then the id, quantity and the two prices
        // overwrite it; money2 is not set here.
        final long goodID = msg.getLong();
        bag.removeBagItemByPos(item.slotPos, num1);
        final ShopItem shopItem = new ShopItem();
        item.setItemDataTo(shopItem);
        shopItem.goodId = goodID;
        shopItem.quantity = (short) num1;
        shopItem.money1 = money1;
        shopItem.money3 = money3;

        goods.sellList.addElement(shopItem);
        UIHandler.alertMessage("挂售成功！");
        // Layer action 73 is raised after each change to a displayed list in this class.
        uiHandler.notifyLayerAction(73);
        return true;
    }

    /**
     * 取消挂售
     */
    public static boolean doGoodsSellCancelMsg(final ShopItem shopItem,
            final UIHandler uiHandler) {
        if (uiHandler == null) {
            return false;
        }
        final UIObject uiObj = uiHandler.getUIObject();
        if (uiObj == null) {
            return false;
        }
        final Goods goods = uiObj.getGoods();
        if (goods == null) {
            return false;
        }
        if (shopItem == null) {
            return false;
        }
        Message sendMsg;
        final long goodsId = shopItem.goodId;
        if (goodsId <= 0) {
            return false;
        }
        // Success depends only on waitForRequest; no reply body is read before the entry is
        // removed from sellList by equality.
        sendMsg = MsgHandler.createGoodsSellRetrieve(goodsId);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        goods.sellList.removeElement(shopItem);
        UIHandler.alertMessage("取消挂售成功！");
        uiHandler.notifyLayerAction(73);
        return true;
    }

    /**
     * 请求改变摊位名称
     */
    public static boolean doGoodsShopNameMsg(final Goods goods) {
        if (goods == null) {
            return false;
        }
        Message sendMsg;
        Message msg;
        // The form is pre-filled with the current name; an empty entry returns false with no
        // request, and the local name changes only after the server accepts it.
        final GameForm gameForm = GameForm.createGoodsGuashouNameForm(goods.shopName);
        msg = GameForm.waitForGameForm(gameForm);
        if (msg == null) {
            return false;
        }
        final String shopName = msg.getString();
        if (Tool.isNullText(shopName)) {
            return false;
        }
        sendMsg = MsgHandler.createGoodsShopName(shopName);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        goods.shopName = shopName;
        return true;
    }

    /**
     * 请求NPC可供应的物品列表
     */
    public static void doGoodsCanSupplyIDListMsg(final Goods goods) {
        if (goods == null) {
            return;
        }
        // Fetched once per Goods instance; the field must be set back to null to load it again.
        if (goods.canSupplyIDList != null) { // 已经有数据
            return;
        }
        Message sendMsg;
        Message msg;
        sendMsg = MsgHandler.createGoodsCanSupplyID();
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return;
        }
        final short size = msg.getShort();
        goods.canSupplyIDList = new short[size];
        for (int i = 0; i < size; i++) {
            goods.canSupplyIDList[i] = (short) (msg.getShort() & 0xFFFF);
        }
    }

    /**
     * 从背包中选择要供应的物品种类
     */
    public static void doGoodsSupplyBag(final Goods goods,
            final UIHandler parentUI) {
        // Needs canSupplyIDList to be loaded and non-empty.
        if ((goods == null)
                || ((goods.canSupplyIDList == null) || (goods.canSupplyIDList.length <= 0))) {
            UIHandler.alertMessage("可供应列表数据出错！");
            return;
        }
        final Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        final PlayerBag bag = myPlayer.bag;
        if (bag == null) {
            return;
        }
        Item item;
        final Vector itemList = new Vector();
        int itemID;
        // 背包格子位置 30 到 101
        for (int pos = 30; pos < 102; pos++) {
            item = bag.getItem(pos);
            if (item == null) {
                continue;
            }
            itemID = item.id;
            for (int i = 0; i < goods.canSupplyIDList.length; i++) {
                if (goods.canSupplyIDList[i] == itemID) {
                    itemList.addElement(item);
                    break;
                }
            }
        }
        if (itemList.isEmpty()) {
            UIHandler.alertMessage("背包中没有可供应的物品！");
            return;
        }

        // Each label is the item name, text 64 and the quantity. The width is the widest label
        // plus 40.
        final String[] menuStr = new String[itemList.size()];
        UIHandler ui;
        for (int i = 0; i < itemList.size(); i++) {
            item = (Item) itemList.elementAt(i);
            menuStr[i] = item.name + GameText.getText(64)
                    + item.quantity;
        }
        final int menuWidth = Utilities.getMenuWidth(menuStr) + 40;
        // The item vector is given as menu data alongside the labels. Goods is attached to the
        // menu's UIObject so the action handler for code 69 can reach it.
        ui = UIHandler.createChoiceMenu(menuStr, itemList, menuWidth,
                UIAction.getUIActionInstance(),
                (byte) 69, parentUI);
        UIObject.getUIObj(ui).setGoods(goods);
        // parentUI is dereferenced here, so it must be non-null whenever supplyable items are
        // found.
        UITool.setGWidgetPossion(ui, parentUI.getActionGWidget());
    }

    /**
     * 请求供应列表选择物品ID
     */
    public static Object[] doGoodsSupplyListMsg(final Goods goods,
            final int pageSize, final int pageNum) {
        if (goods == null) {
            return null;
        }
        Message sendMsg;
        Message msg;
        int itemid;
        // Without a chosen bag item, id 0 is sent.
        if (goods.supplyBagItem != null) {
            itemid = goods.supplyBagItem.id;
        } else {
            itemid = 0;
        }
        sendMsg = MsgHandler.createGoodsPurchaseList(goods.findSupplyType,
                itemid, SEARCH_SORT_OBJ_PRICE, SEARCH_SORT_TYPE_ASC,
                (short) pageSize, pageNum);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        short size;

        final int allSize = msg.getInt();
        size = msg.getShort();
        final Vector itemList = new Vector();
        for (int i = 0; i < size; i++) {
            // Parsed with flag false; the my-publish list uses true.
            itemList.addElement(ShopItem.fromBytesGoodsPurchaseItem(msg, false));
        }
        goods.supplyList = itemList;
        GameWorld.doItemGetSuit(itemList);
        return new Object[] { itemList, new Integer(allSize) };
    }

    /**
     * 请求给予NPC物品
     */
    public static boolean doGoodsSupplyMsg(final UIHandler uiHandler,
            final ShopItem shopItem) {
        if (shopItem == null) {
            return false;
        }
        Message sendMsg;
        Message msg;
        // The quantity defaults to 1, and the form is shown only when the entry's quantity is
        // above 1; its arguments are passed as given.
        int num = 1;
        if (shopItem.quantity > 1) {
            GameForm gameForm = GameForm.createGoodsProvideForm(num, 26, 4);
            msg = GameForm.waitForGameForm(gameForm);
            if (msg == null) {
                return false;
            }
            num = msg.getInt();
        }
        if (num <= 0) {
            UIHandler.alertMessage("供应数量不能小于等于零！");
            return false;
        }
        sendMsg = MsgHandler.createGoodsProvideMsg(shopItem.goodId, num);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        // Local bookkeeping: if the supplied amount covers the remaining quantity, status bit 512
        // is set and the entry stays in place; otherwise the quantity drops. For example, quantity
        // 5 with num 2 leaves 3, while num 5 sets the bit.
        if (shopItem.quantity <= num) {
            shopItem.setStatusBit(true, 512);
        } else {
            shopItem.quantity -= num;
        }
        if (uiHandler != null) {
            uiHandler.notifyLayerAction(73);
        }
        return true;
    }

    /**
     * Requests one page of shops sorted by goods.shopSortObj and goods.sortType, so goods must be
     * non-null. The reply holds an int total and a byte count, then for each shop an id, an owner
     * name and a shop name, read into a type-3 Model. The page is stored in modelShopList; a parse
     * exception is printed and null returned.
     */
    public static Object[] doGoodsShopListMsg(final Goods goods,
            final int pageSize, final int pageNum) {
        Message sendMsg;
        Message msg;

        sendMsg = MsgHandler.createGoodsShopListMsgTypeList(goods.shopSortObj,
                goods.sortType, (short) pageSize, pageNum);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        try {
            // 获得总数量
            final int allSize = msg.getInt();
            // 现在一页的总数量
            final byte size = msg.getByte();
            Tool.debug("Goods.doGoodsShopListMsg() size=" + size
                    + ",allSize=" + allSize);
            Model model;
            final Vector shopList = new Vector();
            for (int i = 0; i < size; i++) {
                model = new Model((byte) 3);
                model.setId(msg.getInt());
                model.setName(msg.getString());
                model.shopName = msg.getString();
                shopList.addElement(model);
            }
            goods.modelShopList = shopList;
            return new Object[] { shopList, new Integer(allSize) };
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 交易所商店，内部请求上一个或下一个店铺
     */
    public static Object[] doGoodsShopInsidePreOrNext(final Goods goods,
            int id, int index, final int eventType) {
        // Event 8811 negates the index before the increment, so index 4 becomes -3; any other
        // event turns 4 into 5.
        if (eventType == 8811) {
            index = -index;
        }
        index++;
        Message sendMsg;
        Message msg;
        sendMsg = MsgHandler.createGoodsShopInsidePreOrNext(id, index,
                goods.shopSortObj, goods.sortType);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        // The server replies with the corrected index and shop id, which are returned so the
        // caller can use them for the next step.
        try {
            // 获得正确的index
            index = msg.getInt();
            // 获得正确的商店id
            id = msg.getInt();
            byte size;
            size = msg.getByte();
            // The shop name is updated only when items are present; otherwise goods.shopName keeps
            // its previous value.
            if (size > 0) {
                final String shopName = msg.getString();
                goods.shopName = shopName;
            }
            Tool.debug("Goods.doGoodsShopInsidePreOrNext() size=" + size
                    + ", index = " + index + ", id = " + id);
            final Vector itemList = new Vector();
            // 数据内容
            for (int k = 0; k < size; k++) {
                itemList.addElement(ShopItem.fromBytesGoodsItem(msg));
            }
            // Results come in the order: shop id, index, item list.
            return new Object[] { new Integer(id), new Integer(index),
                    itemList };
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求求购列表
     */
    public static Object[] doGoodsPurchaseListMsg(final Goods goods,
            final int pageSize, final int pageNum) {
        // goods is dereferenced at once, so it must be non-null.
        Message sendMsg;
        sendMsg = MsgHandler.createGoodsPurchaseTypeList(
                goods.findPurchaseType, (short) pageSize, pageNum);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        final Message msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        // Records are parsed into plain Item objects; any exception is swallowed, returning null
        // and leaving purchaseList unchanged.
        try {
            final int allSize = msg.getInt();
            // 获得数据长度
            final short size = msg.getShort();
            Vector itemList;
            itemList = new Vector();
            Item item;
            for (int i = 0; i < size; i++) {
                item = new Item();
                Item.fromBytesAtts2(item, msg);
                itemList.addElement(item);
            }
            goods.purchaseList = itemList;
            return new Object[] { itemList, new Integer(allSize) };
        } catch (final Exception e) {
        }
        return null;
    }

    /**
     * 求购发布单
     */
    public static boolean doGoodPublishOrder(final Item item,
            final UIHandler uiHandler) {
        if ((item == null) || (uiHandler == null)) {
            return false;
        }
        Message sendMsg;
        Message msg;
        final GameForm gameForm = GameForm.createGoodsPurchaseForm();
        msg = GameForm.waitForGameForm(gameForm);
        if (msg == null) {
            return false;
        }
        final int money1 = msg.getInt();
        final int money3 = msg.getInt();
        final int num = msg.getInt();
        // Fails silently unless a price is positive and the quantity is positive.
        if (((money1 <= 0) && (money3 <= 0)) || (num <= 0)) {
            return false;
        }
        final Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        // The quantity is sent as a short.
        sendMsg = MsgHandler.createGoodsPurchaseSubmit(item.id, (short) num, money1, money3);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        // After the server accepts the order, player values 8 and 10 are reduced by price times
        // quantity; for example money1 = 5 with num 3 subtracts 15 from value 8.
        player.addValue(8, -(money1*num));
        player.addValue(10, -(money3*num));
        uiHandler.notifyLayerAction(73);
        UIHandler.alertMessage("订单发布成功!");

        return true;
    }

    /**
     * 请求我的发布单
     */
    public static Vector doGoodsPurchaseMyListMsg(final Goods goods) {
        if (goods == null) {
            return null;
        }
        Message sendMsg;
        Message msg;
        sendMsg = MsgHandler.createGoodsPurchaseMyList();
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        final Vector itemList = new Vector();
        // The count is read as a signed byte.
        final byte size = msg.getByte();
        for (int i = 0; i < size; i++) {
            itemList.addElement(ShopItem.fromBytesGoodsPurchaseItem(msg, true));
        }
        goods.myPublishList = itemList;
        GameWorld.doItemGetSuit(itemList);
        return itemList;
    }

    /**
     * 请求提取购买物
     */
    public static boolean doGoodsPurchaseGetMsg(final Goods goods,
            final ShopItem shopItem) {
        if (shopItem == null) {
            return false;
        }
        Message msg;
        msg = MsgHandler.createGoodsPurchaseGet(shopItem.goodId);
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // A negative result means the reply then carries error text. Otherwise result is the
        // extracted count, and the rest of the reply goes to processAddItemMsg.
        final short result = msg.getShort();
        if (result < 0) {
            String showText;
            showText = msg.getString();
            UIHandler.errorMessage(showText);
            return false;
        }
        MsgHandler.processAddItemMsg(msg);
        UIHandler.alertMessage("成功提取" + result + "个物品");
        // If the purchased count covers the ordered quantity, the order leaves myPublishList.
        // Otherwise the remainder is kept; for example quantity 10 with count 4 becomes quantity 6
        // with count 0.
        if (shopItem.goodPurchaseCount >= shopItem.quantity) {
            if (goods != null) {
                Tool.delVectorObj(goods.myPublishList, shopItem, true);
            }
        } else {
            shopItem.quantity -= shopItem.goodPurchaseCount;
            shopItem.goodPurchaseCount = 0;
        }
        return true;
    }

    /**
     * 请求取消某个订单
     */
    public static boolean doGoodsPurchaseCancelMsg(final Goods goods,
            final ShopItem shopItem) {
        if (shopItem == null) {
            UIHandler.alertMessage("没有可以取消的订单");
            return false;
        }
        Message sendMsg;
        sendMsg = MsgHandler.createGoodsPurchaseCancel(shopItem.goodId);
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }
        if (goods != null) {
            // Removal needs myPublishList to be loaded when goods is given.
            goods.myPublishList.removeElement(shopItem);
        }
        return true;
    }

    /**
     * 请求显示宠物详细信息
     */
    public static boolean doGoodsPetDetail(final Item item,
            final UIHandler uiHandler) {
        // Only a ShopItem is accepted, because its goodId is needed. A temporary MyPet wraps the
        // item, and the same Object[] is passed to both the info request and the UI.
        if (item == null) {
            return false;
        } else if (!(item instanceof ShopItem)) {
            return false;
        }
        final MyPet pet = new MyPet(null);
        pet.petItem = item;
        final Object[] objArrary = new Object[] { new Long(((ShopItem) item).goodId), };
        if (!MyPet.doPetInfoMsg(pet, 2,
                objArrary)) {
            return false;
        }
        UIHandler.createPetInfoUI(pet, uiHandler, objArrary,
                (byte) 6);
        return true;
    }
}

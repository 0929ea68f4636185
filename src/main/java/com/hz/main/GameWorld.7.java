package com.hz.main;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.net.Message;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.belteria.common.UCGameManager;
import java.util.Vector;

public class GameWorld {
    public static Vector shopList;
    public static long ukey;
    public static String username = "";
    public static String password = "";
    public static String phoneNumber = "";
    public static String tempUsername = "";
    public static String tempPassword = "";
    public static String tempPhoneNumber = "";
    public static Vector playerEventList = new Vector();
    public static int sessionID;
    public static Player myPlayer = null;

    public static boolean doStallUpItem(Item item) {
        if (item == null) {
            return false;
        }
        if (item.isBinded()) {
            UIHandler.alertMessage("绑定物品无法上架！");
            return false;
        }
        // At most 24 listings; a null list means nothing is listed yet.
        if (shopList != null && shopList.size() >= 24) {
            UIHandler.alertMessage("摆摊上架物品已满!");
            return false;
        }
        if (myPlayer.isInTeam()) {
            UIHandler.alertMessage("组队状态下无法摆摊！");
            return false;
        }
        // The form starts at the item's own price, or 1 when that is zero or negative.
        GameForm gf = GameForm.createPlayerShopSellForm(item.price > 0 ? (int) item.price : 1, item.quantity);
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        // Read order must match the form reply: money index, price as text, quantity.
        int moneyIconIndex = msg.getInt();
        int price = 0;
        try {
            price = Integer.parseInt(msg.getString());
            if (price <= 0) {
                UIHandler.alertMessage("价格不能小于零！");
                return false;
            }
        } catch (Exception e) {
            UIHandler.alertMessage("价格输入有误！");
            return false;
        }
        int quantity = msg.getInt();
        // Quantity is capped at what the player holds.
        if (quantity > item.quantity) {
            quantity = item.quantity;
        }
        if (shopList == null) {
            shopList = new Vector();
        }
        ShopItem shopItem = new ShopItem();
        item.setItemDataTo(shopItem);
        shopItem.quantity = (short) quantity;
        // money attribute 8 sets money1, 10 sets money3
        switch (moneyIconIndex) {
            case 8:
                shopItem.money1 = price;
                break;
            case 10:
                shopItem.money3 = price;
                break;
        }
        shopList.addElement(shopItem);
        // The listing is a separate ShopItem, so the bag item carries the selling flag itself.
        item.setSelling(true);
        return true;
    }

    public static boolean doStallDownItem(Item item) {
        if (item == null) {
            return false;
        }
        if (shopList != null) {
            shopList.removeElement(item);
        }
        if (myPlayer != null && myPlayer.bag != null) {
            // The listing is matched to the bag item by slot position; the call succeeds even when
            // no bag item is found.
            Item tempItem = myPlayer.bag.getItem(item.slotPos);
            if (tempItem != null) {
                tempItem.setSelling(false);
            }
        }
        return true;
    }

    public static boolean doStallChangePrice(Item item) {
        if (item == null) {
            return false;
        }
        if (!(item instanceof ShopItem)) {
            return false;
        }
        GameForm gf = GameForm.createPlayerShopPriceForm(((ShopItem) item).getMoneyIconIndex(), ((ShopItem) item).getPrice());
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        // All three prices are zeroed first, so a listing carries a price in one currency at most;
        // an index other than 8, 9 or 10 leaves all of them at zero.
        int moneyIconIndex = msg.getInt();
        // The price arrives as an int here, not as text as in doStallUpItem.
        int price = msg.getInt();
        ((ShopItem) item).money1 = 0;
        ((ShopItem) item).money2 = 0;
        ((ShopItem) item).money3 = 0;
        // money attributes 8, 9 and 10 select money1, money2 and money3
        switch (moneyIconIndex) {
            case 8:
                ((ShopItem) item).money1 = price;
                break;
            case 9:
                ((ShopItem) item).money2 = price;
                break;
            case 10:
                ((ShopItem) item).money3 = price;
                break;
        }
        return true;
    }

    public static boolean doStallStart(UIHandler uiHander) {
        Player player = myPlayer;
        if (player == null) {
            return false;
        }
        if (player.isShopMode()) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }
        Vector items = shopList;
        if (items == null || items.isEmpty()) {
            UIHandler.alertMessage("开始摆摊", "请先选择物品摆摊！");
            return false;
        }
        String playerName = player.getName();
        // The suggested name is the player's name followed by "的摊位".
        GameForm gf = GameForm.createPlayerShopNameForm(playerName + "的摊位");
        Message msg = GameForm.waitForGameForm(gf);
        if (msg == null) {
            return false;
        }
        String shopName = msg.getString();
        Message msg2 = MsgHandler.createPlayerShopStartMsg(shopName, items);
        if (msg2 == null) {
            return false;
        }

        // Shop mode, name and locks are set only after the server accepts the stall.
        if (MsgHandler.waitForRequest(msg2)) {
            player.setShopMode(true);
            player.shopName = shopName;
            // Each listed item shop-locks the bag item in the same slot.
            for (int i = 0; i < items.size(); i++) {
                Item item = (Item) items.elementAt(i);
                if (item != null) {
                    Item bagItem = bag.getItem(item.slotPos);
                    if (bagItem != null) {
                        bagItem.setShopLocked(true);
                    }
                }
            }
            UIHandler.alertMessage("开始摆摊", "摆摊已经开始，别人可以从您的摊位购买到您上架的商品！");
            UIHandler.updateWorldIconPoint();
            if (uiHander != null) {
                uiHander.notifyLayerAction(63);
            }
            return true;
        }
        return false;
    }

    public static boolean doStallEnd(UIHandler uiHander) {
        Message msg = MsgHandler.createPlayerShopEndMsg();
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }
        if (uiHander != null) {
            uiHander.notifyLayerAction(63);
        }
        return true;
    }

    public static boolean doStallRecord() {
        Player player = myPlayer;
        if (!player.isShopMode()) {
            UIHandler.alertMessage("你不是处于摆摊状态");
        } else {
            Message msg = MsgHandler.createPlayerShopRecordMsg();
            if (MsgHandler.waitForRequest(msg)) {
                msg = MsgHandler.getReceiveMsg();
                if (msg != null) {
                    String desc = MsgHandler.showPlayerShopRecordMsg(msg);
                    // An empty record is replaced with a message saying nothing has been sold.
                    if (Tool.isNullText(desc)) {
                        desc = "你的摆摊物品还没有售出过!";
                    }
                    UIHandler.alertMessage("销售记录", desc, 20, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns {Vector of Model, Integer total count}, or null on any failure.
     */
    public static Object[] doGetStallList(UIHandler uiHandler, int pageSize, int pageNum) {
        if (uiHandler == null) {
            return null;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return null;
        }
        int intValue2 = uiObject.intValue2;
        Message msg = MsgHandler.createStallListMsg(intValue2, pageSize, pageNum);
        if (!MsgHandler.waitForRequest(msg)) {
            return null;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return null;
        }
        // A negative code means an error text follows instead of the list.
        byte errorCode = msg.getByte();
        if (errorCode < 0) {
            UIHandler.errorMessage(msg.getString());
            return null;
        }
        int allSize = msg.getInt();
        // The count for this page is a single byte; each entry is a name followed by four ints.
        byte size = msg.getByte();
        Vector playerList = new Vector();
        for (int i = 0; i < size; i++) {
            Model model = new Model((byte) 3);
            String playername = msg.getString();
            int playerUkey = msg.getInt();
            int shopIcon = msg.getInt();
            int shopOffSign = msg.getInt();
            int nameStroke = msg.getInt();
            model.setName(playername);
            model.setId(playerUkey);
            model.setIcon1(shopIcon);
            model.setIcon2(shopOffSign);
            model.setIcon3(nameStroke);
            model.refreshWorldSprite();
            playerList.addElement(model);
        }
        return new Object[]{playerList, new Integer(allSize)};
    }

    public static boolean doGetStrallItemListMsg(Model model) {
        if (model == null) {
            return false;
        }
        int modelID = model.getId();
        Message msg = MsgHandler.createPlayerShopItemListMsg(modelID);
        if (!MsgHandler.waitForRequest(msg)) {
            return false;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return false;
        }
        // shop name, not used here
        msg.getString();
        byte size = msg.getByte();
        if (size <= 0) {
            return false;
        }
        Vector items = new Vector();
        for (int i = 0; i < size; i++) {
            ShopItem shopItem = ShopItem.fromBytesPlayerShopItem(msg);
            // Items are shown unlocked in the buyer's list.
            shopItem.setShopLocked(false);
            items.addElement(shopItem);
        }
        if (items == null || items.size() <= 0) {
            UIHandler.alertMessage("没有摆摊物品了");
            return false;
        }
        doItemGetSuit(items);
        UIHandler.createShopItemUI(items, model, (byte) 1);
        return true;
    }

    public static boolean doStallBuy(Item item, UIHandler uiHandler) {
        if (item == null) {
            return false;
        }
        if (uiHandler == null) {
            return false;
        }
        int quantity = 1;
        // The quantity form is shown only when more than one unit is offered.
        if (item.quantity > 1) {
            GameForm gf = GameForm.createPlayerShopBuyForm(item.name, item.quantity);
            Message msg = GameForm.waitForGameForm(gf);
            if (msg == null) {
                return false;
            }
            quantity = msg.getInt();
        }
        if (item instanceof ShopItem) {
            // Cost per currency is quantity times unit price, e.g. 3 units at 50 need 150.
            int needMoney1 = quantity * ((ShopItem) item).money1;
            int needMoney2 = quantity * ((ShopItem) item).money2;
            int needMoney3 = quantity * ((ShopItem) item).money3;
            if (!Model.checkEnoughMoney(needMoney1, needMoney2, needMoney3)) {
                return false;
            }
        }
        UIObject uiObject = (UIObject) uiHandler.getObj();
        if (uiObject == null) {
            return false;
        }
        Vector itemList = uiObject.getPageObjList();
        Model model = uiObject.getModel();
        boolean result = ShopItem.doPlayerShopBuyMsg(model, item, quantity);
        if (!result) {
            return false;
        }
        // The local count drops only after the server confirms the purchase; at zero the item
        // leaves the page list.
        item.quantity -= quantity;
        if (item.quantity <= 0) {
            itemList.removeElement(item);
        }
        UIHandler.alertMessage("成功买进摆摊物品" + item.getNameInfo() + GameText.getText(64) + quantity);
        uiHandler.notifyLayerAction(108);
        return true;
    }

    public static boolean doStallPetDetail(Item item, UIHandler uiHandler) {
        if (item == null) {
            return false;
        }
        if (uiHandler == null) {
            return false;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return false;
        }
        Model model = uiObject.getModel();
        if (model == null) {
            return false;
        }

        // A temporary player with the stall owner's id serves as the pet's owner.
        Player player = new Player();
        player.setId(model.getId());
        MyPet myPet = new MyPet(player);
        myPet.petItem = item;
        // {owner id, slot} is passed both to the info request and to the info UI.
        Object[] params = new Object[]{new Integer(model.getId()), new Short(item.slotPos)};
        boolean result = MyPet.doPetInfoMsg(myPet, 1, params);
        if (!result) {
            return false;
        }


        UIHandler.createPetInfoUI(myPet, uiHandler, params, (byte) 3);
        return true;
    }

    public static void doVesionCheck() {
        // Reuses an open login connection; the version check result is ignored.
        if (!MsgHandler.isOpenLoginConn()) {
            if (!MsgHandler.openLoginServer()) {
                UIHandler.alertMessage("连接失败，请稍候重试！");
                return;
            }
        }

        Message msg = MsgHandler.createCheckEditionMsg((byte) 1);
        MsgHandler.waitForRequest(msg);
    }

    public static void doLoginServer(byte action) {
        // Until the platform login succeeds, this call only reports the init state or starts that
        // login, then returns.
        if (!UCGameManager.isLoginSuccess) {
            if (UCGameManager.isInit == 2) {
                WorldMessage.addPromptMsg("初始化失败，请检查网络！");
            } else if (UCGameManager.isInit == 0) {
                WorldMessage.addPromptMsg("正在初始化，请稍候重试！");
            } else {
                UCGameManager.login();
            }
            return;
        }
        if (!MsgHandler.openLoginServer()) {
            UIHandler.alertMessage("连接失败，请稍候重试！");
            return;
        }
        MsgHandler.loadingText = "连接服务器...";

        // Order matters: version check, optional registration (action 1), login, area list.
        Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        String temp_username = tempUsername;
        String temp_password = tempPassword;
        String temp_phone = tempPhoneNumber;
        if (action == 1) {
            msg = MsgHandler.createUserRegisterMsg(temp_username, temp_password, temp_phone);
            if (!MsgHandler.waitForRequest(msg)) {
                return;
            }
            // Registered credentials are stored before login is tried, so they stay saved even if
            // login fails.
            username = temp_username;
            password = temp_password;
            phoneNumber = temp_phone;
            GameStore.saveSystem();
        }
        MsgHandler.loadingText = "正在登陆...";

        msg = MsgHandler.createUserLoginMsg(tempUsername, tempPassword);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        // Credentials are saved only after the server accepts the login.
        username = temp_username;
        password = temp_password;
        phoneNumber = temp_phone;
        GameStore.saveSystem();

        MsgHandler.loadingText = "加载区列表...";

        msg = MsgHandler.createAreaLineListMsg();
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        // Action 2 tries to go straight to the last server's player list and falls back to stage 6
        // if that fails.
        if (action == 2) {
            boolean result = UIAction.doPlayerListMsg(null, ServerInfo.getLastServerInfo(), true);
            if (result) {
                return;
            }
        }
        changeStage(6);
    }

    public static void doTourist(int sex, int classes, int hair) {
        if (!MsgHandler.openLoginServer()) {
            UIHandler.alertMessage("连接失败，请稍候重试！");
            return;
        }
        Message msg = MsgHandler.createCheckEditionMsg((byte) 0);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        msg = MsgHandler.createAutoCreatePlayer();
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }
        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return;
        }
        // Read order: username, password, ukey as a long, session id, photo address, then server
        // info.
        username = msg.getString();
        password = msg.getString();
        tempUsername = username;
        tempPassword = password;
        ukey = msg.getLong();
        sessionID = msg.getInt();
        String touristPhoto = msg.getString();
        MsgHandler.PHOTO_IP = touristPhoto;
        ServerInfo serverInfo = ServerInfo.fromTouristBytes(msg);
        GameStore.saveSystem();
        // A tourist always uses the first line of the returned server.
        boolean result = UIAction.doPlayerListMsg(null, (ServerInfo) serverInfo.lineList.elementAt(0),
                false);
        if (!result) {
            return;
        }
        msg = MsgHandler.createAutoCreateActor(sex, classes, hair);
        if (!MsgHandler.waitForRequest(msg)) {
            return;
        }

        msg = MsgHandler.getReceiveMsg();
        if (msg == null) {
            return;
        }
        int id = msg.getInt();
        ListPlayer player = new ListPlayer();
        player.setId(id);
        UIAction.doPlayerListEnterGame(player);
    }

    public static void setModelSetting(Model model, int type, boolean flag) {
        if (model == null) {
            return;
        }
        model.setTabStatus(flag, type);
        // Only these two flags also refresh the world icons.
        if (type == 8192 || type == 262144) {
            UIHandler.updateWorldIconPoint();
        }
    }

    public static void checkOneKeyMissionFinish(boolean isCheckAutoMove) {
        if (myPlayer == null || myPlayer.isMember()) {
            return;
        }
        if (isCheckAutoMove && myPlayer.isAutoMove()) {
            return;
        }
        Mission[] missionList = myPlayer.missionList;
        if (missionList == null) {
            return;
        }
        // prefer a completed one-key mission on the current map
        Mission oneKeyMission = null;
        // Ends with the first completed, not yet shown one-key mission on the current map; with
        // none there, the last qualifying mission in the array is kept.
        for (int i = 0; i < missionList.length; i++) {
            Mission mission = missionList[i];
            if (mission != null && mission.isOneKeyMission() && !mission.isOneKeyShow()
                    && mission.isComplete(myPlayer)) {
                oneKeyMission = mission;
                if (mission.mapId == getCurMapID()) {
                    break;
                }
            }
        }
        if (oneKeyMission == null) {
            return;
        }
        // Marking it shown keeps the filter above from offering the same mission again.
        oneKeyMission.setOneKeySHow();
        UIHandler.closeAllUI();
        // Auto-move is cleared only when the caller asked not to wait for it.
        if (!isCheckAutoMove) {
            myPlayer.clearAutoMoveList();
        }
        NPC.doMissionInfoView(myPlayer, oneKeyMission, null, (byte) 13);
    }

    public static int[] getMoneyArrayValue(int[] moneys) {
        return getMoneyArrayValue(moneys, Integer.MAX_VALUE);
    }

    /**
     * Input is {money attribute, amount}; the result has one slot per money attribute. For example
     * {9, 500} gives {0, 500, 0}. Null when fewer than two values are given; an unknown attribute
     * leaves all three slots at 0.
     */
    public static int[] getMoneyArrayValue(int[] moneys, int maxValue) {
        int[] models = null;
        if (moneys != null && moneys.length >= 2) {
            int type = moneys[0];
            models = new int[3];
            // money attributes 8, 9 and 10 map to slots 0, 1 and 2
            switch (type) {
                case 8:
                    models[0] = Tool.sumValue(models[0], moneys[1], 0, maxValue);
                    break;
                case 9:
                    models[1] = Tool.sumValue(models[1], moneys[1], 0, maxValue);
                    break;
                case 10:
                    models[2] = Tool.sumValue(models[2], moneys[1], 0, maxValue);
                    break;
            }
        }
        return models;
    }

    public static boolean isNewPlayerEvent() {
        return playerEventList != null && !playerEventList.isEmpty();
    }

    public static boolean isShowPlayerEvent() {
        if (!isNewPlayerEvent()) {
            return false;
        }
        for (int i = 0; i < playerEventList.size(); i++) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            // Events with byte0 of 100 do not count as showable.
            if (event != null && event.byte0 != 100) {
                return true;
            }
        }
        return false;
    }

    public static void addPlayerEvent(ObjectData event) {
        if (event == null) {
            return;
        }
        if (playerEventList == null) {
            playerEventList = new Vector();
        }

        // Trims from index 19 until fewer than 20 remain, so after the newest event is put at the
        // front the list holds at most 20.
        while (playerEventList.size() >= 20) {
            playerEventList.removeElementAt(19);
        }
        playerEventList.insertElementAt(event, 0);
        UIHandler.updateWorldIconPoint();
    }

    public static void refreshPlayerEvent() {
        // Drops the earlier tourist event (int0 of -1) before deciding whether to add it again, so
        // it never appears twice.
        removePlayerEvent(-1);
        if (doModifyTourist(false, true)) {
            // Expires 86400000 ms, or 24 hours, after it is created.
            ObjectData event = ObjectData.fromPlayerEventBytes(-1, 0, (byte) 101, System.currentTimeMillis() + 86400000L, "游客(推荐)", "修改账号信息", "", "");
            addPlayerEvent(event);
        }
        // Walks backwards so that removing an entry does not skip the one after it.
        for (int i = playerEventList.size() - 1; i >= 0; i--) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            if (event == null) {
                playerEventList.removeElementAt(i);
            } else {
                // long0 is the expiry time in milliseconds; past it the event is dropped.
                if (System.currentTimeMillis() > event.long0) {
                    playerEventList.removeElement(event);
                } else {
                    byte type = event.byte0;
                    // Types 1 to 3 refer to a model by int1 and are dropped once that model can no
                    // longer be found.
                    if (((type == 1) || (type == 2) || (type == 3))) {
                        Model model = getModel(event.int1);
                        if (model == null) {
                            playerEventList.removeElement(event);
                        }
                    }
                }
            }
        }
    }

    public static void removePlayerEvent(int type) {
        for (int i = 0; playerEventList != null && i < playerEventList.size(); i++) {
            ObjectData event = (ObjectData) playerEventList.elementAt(i);
            if (event == null) {
                continue;
            }
            // Only the first event with a matching int0 is removed.
            if (event.int0 == type) {
                playerEventList.removeElement(event);
                break;
            }
        }
    }
}

package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.AttackCity;
import com.hz.core.Country;
import com.hz.core.CountryWar;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {

	/** temp int */
	public static int tempInt;
	/** temp list */
	public static Vector tempList;
	
	///////////////////////////////// 道具操作
	/** shop id */
	public static short shopID = -1;
	/** 当前玩家 */
	public static Player myPlayer = null;

	/** 宝石镶嵌：使用背包中第一个可镶嵌的宝石 */
	public static void doItemAttach_3(Player player, Item attachItem, UIHandler parentUI) {
		if (player == null || parentUI == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Vector itemList = bag.getAttachGemItemList(attachItem);
		if (itemList == null || itemList.size() <= 0) {
			UIHandler.alertMessage("您背包中不存在可以镶嵌该物品的宝石！");
			return ;
		}
		// Only the first matching gem is used. After a success the list is fetched again, and the
		// dialog continues only while more gems remain.
		Item gemItem = (Item) itemList.elementAt(0);
		StringBuffer sb = new StringBuffer();
		boolean isSuccess = doItemAttach_2(myPlayer, attachItem, gemItem, sb);
		if (isSuccess) {
			itemList = bag.getAttachGemItemList(attachItem);
			if (itemList != null && itemList.size() > 0) {
				doItemAttach_1_1(player, attachItem, parentUI, sb.toString());
			}
		}
	}

	/** 拆除装备上镶嵌的所有宝石（拆除后宝石消失）
	 * @param parentUI
	 * @param attachItem
	 */
	public static void doItemAttach_4(Player player, Item attachItem, UIHandler parentUI) {
		if (player == null || parentUI == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		int confirmKey = UIHandler.waitForTwiceSureUI("拆除宝石", "即将拆除镶嵌在" + attachItem.getNameInfo() 
				+ " 上的所有宝石"
				+ PowerString.makeColorString("(" + Define.getPowerDesc(attachItem.attachPower, attachItem.attachValue) + ")", 427264)
				+ "！（/cff00d2拆除后宝石将消失/p）\n是否确认拆除？", 6);
		if (confirmKey != 1) {
			return;
		}
		// Type 0 is sent unless the UI of type 21 is open; then type 2 is sent and its listener
		// receives the attribute update.
		byte playerAttType = 0;
		UIHandler playerUI = UIHandler.getUIByType(21);
		UIListener listener = null;
		if (playerUI != null) {
			playerAttType = 2;
			listener = playerUI.getListener();
		}
		Message msg = new Message(12022);
		msg.putShort(attachItem.slotPos); 
		msg.putByte(playerAttType);
		if (!MsgHandler.waitForRequest(msg)) {
			return ;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return ;
		}
		player.fromBytesByAttr(msg, listener);
		// The gems vanish when removed, so the local attach state is reset only after the server
		// replies.
		attachItem.attachDone = 0;
		attachItem.attachPower = 0;
		attachItem.attachValue = 0;

		UITool.doRefreshEquipPopUI();
		UIHandler.updateWorldPlayerInfoUI();

		if (playerUI != null) {
			playerUI.notifyLayerAction(84);
		}
	}


	/** 设置道具界面信息 */
	public static void doItemProps_3(UIHandler uiHandler, Player player) {
		doItemProps_3(uiHandler, player, false);
	}

	/** 绑定世界内物品逻辑 */
	public static boolean doWorldItemBind(Player player, Item item) {
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		if (item == null) {
			return false;
		}
		if (item.isNotOperate()) {
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}		
		int result = UIHandler.waitForTwiceSureUI("温馨提示", "是否绑定物品" + item.getNameInfo() + "？", 3);
		if (result != 1) {
			return false;
		}

		short slotPos = item.slotPos;

		// 通知服务器绑定
		Message requestMsg = MsgHandler.createPlayerBagMessage((byte) 7, (byte) 7, item, (short) -1);
		if (!MsgHandler.waitForRequest(requestMsg)) {
			return false;
		}
		// The item is marked bound locally only after the server accepts the request.
		item.setBinded();
		StringBuffer sb = new StringBuffer();
		sb.append(item.getNameInfo() + "已成功绑定！");
		sb.append("\n");
		sb.append("获得绑定属性：");
		sb.append("\n");

		if(item.bindPower1 > 0){ // 绑定属性1
			sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower1, 
					item.bindPowerValue1), 427264) 
					+ "\n");
		}
		
		if(item.bindPower2 > 0){ // 绑定属性2
			sb.append(PowerString.makeColorString(Define.getPowerDesc(item.bindPower2, 
					item.bindPowerValue2), 427264));
		}

		// 提示通知
		UIHandler.alertMessage("温馨提示", sb.toString(),
				6, (byte) -1, true, true);
		return true;
	}

	/** 仓库列表操作 */
	public static boolean doStorageListAction(Player player) {
		if (player == null
				|| player.bag == null) {
			return false;
		}
		// The storage list is cleared before the request, so if the request or the reply fails the
		// storage stays empty rather than stale.
		player.bag.clearStorageItem(); // 必须先清空
		Message msg = MsgHandler.createStorageListMsg();
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		// The count is a signed byte here, so a reply above 127 reads as negative and yields an
		// empty list.
		byte size = msg.getByte();
		Vector itemList = new Vector();
		for (int i = 0; i < size; i++) {
			Item item = Item.fromBytes(msg);
			itemList.addElement(item);
		}
		player.bag.initBagItem(itemList);
		return true;
	}

	/** 仓库操作（0取出，1存放） */
	public static boolean doStorageOpeAction(Player player, Item item, int opeType) {
		if (player == null
				|| player.bag == null) {
			return false;
		}
		if (item == null) {
			return false;
		}
		if (item.isNotOperate()) {
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}
		if (opeType != 0 && opeType != 1) {
			return false;
		}
		Message msg = MsgHandler.createStorageOperateMsg(opeType, item.slotPos);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false; 
		}
		// The local bag changes only after a reply arrives; the reply's content is not read.
		switch (opeType) {
		case 0:
			player.bag.getItemByStorage(item);
			break;
		case 1:
			player.bag.putItemByStorage(item);
			break;
		}
		return true;
	}

	///////////////////////////////// 有关战斗
	
	/** 处理战斗结束 */
	public static void handleBattleEnd() {
		if (myPlayer != null) {
			PlayerBag bag = myPlayer.bag;
			if (bag != null) {
				// Equipment expiry is checked after each battle.
				bag.checkEquipTimeItem(); // 检测装备过期
			}
		}
	}

	
	
	/** 操作特调型商店（直接使用跳转方式即可）
	 */
	private static boolean doSpecialShop(short shopID, NPC npc) {
		if (shopID == 10027) {
			UIHandler.createHeroRank();
			return true;
		}
		if (shopID == 10026) {
			UIHandler.createBlessUI(null);
			return true;
		}
		if (shopID == 10025) {
			UIHandler.createAchieveManageUI();
			return true;
		}
		if (shopID == 10021 || shopID == 10022) {
			// Both shopID and the NPC id are stored before the UI opens. This branch and 10006
			// dereference npc, so npc must not be null for them.
			GameWorld.shopID = shopID;
			tempInt = npc.getId();
			UIHandler.createAreanUI();
			return true;
		}
		if (shopID == 10023) { // 竞技场
			UIHandler.createAreanSortUI((byte) 0);
			return true;
		}
		// The range is inclusive, so eleven shop IDs (10030 to 10040) all lead to the big map.
		if (shopID >= 10030 && shopID <= 10040) {
			AttackCity.doEnterBigMap(shopID);
			return true;
		}
		if (shopID == 10020) {
			UIHandler.createStallListUI();
			return true;
		}
		if (shopID == 10002) { // 开国
			GameForm gameForm = GameForm.createCountryNameForm("创建国家", "");
			Message msg = GameForm.waitForGameForm(gameForm);
			if (msg == null) {
				return false;
			}
			String countryName = msg.getString(); // 国家名
			Country.doCreateCountry(countryName);
			return true;
		}
		if (shopID == 10001) { // 修理装备
			doRepairEquip();
			return true;
		}
		if (shopID == 10007) { // 特殊码领取（礼包码领取）
			GameForm.createSpecialCodeForm("领取码");
			return true;
		}
		if (shopID == 10004) { // 设置复活点
			Message msg = MsgHandler.createSetRebornMapMsg(getCurMapID());
			MsgHandler.waitForRequest(msg);
			return true;
		}
		if (shopID == 10006) { // 离线列表
			Mission.doOffLineList(npc);
			return true;
		}
		if (shopID == 10008) { // 仓库
			UIHandler.createStorageUI((byte) 0, myPlayer);
			return true;
		}
		if (shopID == 10009) { // 仓库
			UIHandler.createStorageUI((byte) 1, myPlayer);
			return true;
		}
		if (shopID == 10010) { // 仓库
			UIHandler.createStorageUI((byte) 2, myPlayer);
			return true;
		}
		if (shopID == 10011) { // 进入国战
			CountryWar.doEnterWar(true);
			return true;
		}
		if (shopID == 10012) { // 国战宣战
			Country.doGetWarDeclareInfo();
			return true;
		}
		if (shopID == 10013) {
			CountryWar.doEnterWar(false);
			return true;
		}
		if (shopID == 10014) { // 军团集合
			UIHandler.createCountryArmyUI();
			return true;
		}
		if (shopID == 10015) { // 国战-军团管理
			UIHandler.createWarUnionUI();
			return true;
		}
		if (shopID == 10017) {//申请学徒
			doPartnerApply();
			return true;
		}
		if (shopID == 10018) {//删除学徒
			doPartnerDel();
			return true;
		}
		if (shopID >= 21000 && shopID <= 21999) {
			UIAction.doMenuButton(null, shopID, null);
			return true;
		}
		// False means this ID has no special handler, and doBrowseShop falls back to the mercenary
		// or item shop.
		return false;
	}

	/** 浏览商店 */
	public static void doBrowseShop(final short shopID, NPC npc) {
		if (doSpecialShop(shopID, npc)) {
			return;
		}
		if (Define.isSoldierShop(shopID)) {
			GameWorld.shopID = shopID;
			UIHandler.createMercenaryListUI((byte) 0);
		} else {
			openShopItem(shopID);
		}
	}

	/** 打开物品商店并显示界面 */
	public static final void openShopItem(final short shopID) {
		Vector shopList = getShopItemList(shopID);
		if (shopList == null) {
			return;
		}
		GameWorld.shopID = shopID;
		doItemGetSuit(shopList);
		UIHandler.createShopItemUI(shopList, null, (byte) 0);
	}

	/** 获取商店物品列表
	 */
	public static Vector getShopItemList(final short shopID) {
		Message msg = MsgHandler.createItemShopListMsg(shopID);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// The count is read unsigned (0 to 255); an empty shop returns null, so openShopItem
		// leaves shopID unchanged and opens nothing.
		int size = msg.getByte() & 0xFF;
		if (size > 0) {
			Vector shopList = new Vector();
			for (int i = 0; i < size; i++) {
				ShopItem shopItem = ShopItem.fromBytesShopItem(msg);
				shopList.addElement(shopItem);
			}
			return shopList;
		} else {
			return null;
		}
	}

	/** 获取宠物可学习技能列表（从服务器读取）
	 */
	public static Vector getPetLearnSkillListForPlayer(MyPet pet, UIHandler uiHandler) {
		if (pet == null) {
			return null;
		}
		if (uiHandler == null) {
			return null;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return null;
		}
		Message msg = new Message(14005);
		msg.putByte((byte) pet.getId());
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// A negative result is followed by an error string; otherwise the next byte goes to
		// tempInt before the skill count.
		byte result = msg.getByte();
		if (result >= 0) {
			tempInt = msg.getByte();
		} else {
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		// The per-skill fields after Skill.fromBytes must be read in exactly this order to stay
		// aligned with the reply.
		byte size = msg.getByte();
		Vector skillList = new Vector();
		for (int i = 0; i < size; i++) {
			Skill skill = Skill.fromBytes(msg);
			skill.sp = msg.getShort(); // 需要的sp
			skill.reqJob = msg.getByte(); // 要求职业
			skill.reqLevel = msg.getByte(); // 要求等级
			skill.maxLevel = msg.getByte();
			skillList.addElement(skill);
		}
		tempList = skillList;
		return skillList;
	}

	/** 获取商店技能列表 
	 */
	public static Vector getShopSkillList(final int shopID) {
		Message msg = MsgHandler.createBrowseSkillShop((short) shopID);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// The leading shop ID is read only to advance past it; a negative count means an error
		// string follows.
		msg.getShort(); // 商店ID
		byte num = msg.getByte();
		if (num < 0) {
			UIHandler.errorMessage(msg.getString());
			return null;
		}
		if (num == 0) {
			UIHandler.alertMessage("武功所没有武功可以学习");
			return null;
		}
		tempInt = msg.getByte();
		Vector skillList = new Vector();
		for (int i = 0; i < num; i++) {
			Skill skill = Skill.fromShopBytes(msg);
			skill.maxLevel = msg.getByte();
			skillList.addElement(skill);
		}
		tempList = skillList;
		return skillList;
	}

	/** 处理物品套装（请求尚未获取的套装信息）
	 * @param itemList 需要判断的物品列表
	 */
	public static void doItemGetSuit(Vector itemList) {
		if (itemList == null || itemList.size() <= 0) {
			return;
		}
		// The table is keyed by set ID, so a set shared by several items is requested once, and
		// sets already known to getSuit are skipped.
		Hashtable reqSetHash = new Hashtable();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item != null) {
				int setID = item.getItemSetID();
				if (setID <= 0) {
					continue;
				}
				if (getSuit(setID) == null) {
					Integer key = new Integer(setID);
					reqSetHash.put(key, key);
				}
			}
		}
		if (reqSetHash.size() > 0) {
			byte[] reqIDList = new byte[reqSetHash.size()];
			int index = 0;
			Enumeration enumeration = reqSetHash.elements();
			while (enumeration.hasMoreElements()) {
				// Each set ID is sent as a single byte, so only its low 8 bits reach the server; a
				// set ID of 300 goes out as 44.
				int setID = ((Integer) enumeration.nextElement()).byteValue();
				reqIDList[index++] = (byte)setID;
			}
			Message msg = MsgHandler.createGetSuitInfoMsg(reqIDList);
			MsgHandler.addSyncMessage(msg);
			// Zeroing the sync timer makes the queued suit request go out on the next sync check
			// instead of waiting for the interval.
			MsgHandler.nextSyncTime = 0; // 立即发送
		}
	}

	/** 角色登出消息及处理 */
	public static void doLogOutMsg(byte logoutType, boolean isSend) {
		if (isSend) {
			Message sendMsg = MsgHandler.createPlayerLoginOutMsg(logoutType);
			// Only types 1 and 3 are sent. With isSend, type 1 returns right after the request, so
			// the player list opens for type 1 only when isSend is false.
			switch (logoutType) {
			case 1:
				MsgHandler.waitForRequest(sendMsg);
				return;
			case 3:
				MsgHandler.waitForRequest(sendMsg);
				break;
			}
		}
		switch (logoutType) {
		case 1:
		case 4:
			UIAction.doPlayerListUIMsg();
			break;
		case 3:
		case 5:
			UIHandler.closeAllUI();
			MsgHandler.closeSocketConnection();
			changeStage(5);
			break;
		}
	}
	
	/** 特殊码输入
	 */
	public static boolean doSpecialCode(String code) {
		Message msg = MsgHandler.createSpecialCodeMsg(code);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		// The call succeeds whether or not a reward was mailed; only the mail case shows a
		// message.
		boolean isHaveMail = msg.getBoolean();
		if (isHaveMail) {
			UIHandler.alertMessage("操作成功，请到邮箱领取奖励！");
		}
		return true;
	}

	/** 修理装备 */
	public static void doRepairEquip() {
		if (myPlayer == null) {
			return;
		}
		// A position of -1 applies to all equipped items, as the prompt text says.
		short repaitPos = -1;
		int isSure = UIHandler.waitForTwiceSureUI("修理装备",
				"修理所有身上装备需要" + PowerString.makeColorString(PlayerBag.repairEquip(myPlayer, repaitPos, true)
				+ Model.getMoneyText(10), 16711680) + ",确认要修理吗？");
		if (isSure != 1) {
			return;
		}
		Message msg = new Message(12019);
		msg.putShort(repaitPos);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		int money = msg.getInt();
		// The money from the reply replaces the local amount of type 10 instead of subtracting the
		// cost locally.
		myPlayer.setMoneyByType(10, money);
		PlayerBag.repairEquip(myPlayer, repaitPos, false);
		UIHandler.updateWorldIconPoint();
		UIHandler.alertMessage("身上装备全部修理成功!");
	}

	/** 使用背包整理功能 */
	public static boolean doRefurseBag(UIHandler uiHandler) {
		if (myPlayer == null) {
			return false;
		}
		
		// The return value means handled, not success: it is true for shop mode and for a failed
		// request, and false only without a player.
		if (myPlayer.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能整理背包");
			return true;
		}
		
		Message sendMsg = MsgHandler.createBagRefreshMsg();
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return true;
		}
		
		UIHandler.updatePlayerEquipUI(uiHandler, false);
		return true;
	}

	/** 道具使用（对出战徒弟打开道具选择窗口）
	 */
	public static void doItemProps_1(Player player, byte subType, Item useItem, MyPet usePet, UIHandler parentUI) {
		if (player == null || usePet == null) {
			return;
		}
		// Items can be used only on the pet that is currently out.
		if (player.getPet() != usePet) {
			UIHandler.alertMessage("未出战徒弟无法操作道具！");
			return;
		}
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			UIHandler.alertMessage("你的背包为空！");
			return;
		}
		Vector itemList = bag.getCanUsePetItemList();
		if (itemList == null || itemList.size() == 0) {
			UIHandler.alertMessage("背包无可用道具！");
			return;
		}

		UIHandler ui = UIHandler.createAreaMessageWin(null, null, null, UIAction.getUIActionInstance(), subType, parentUI);
		if (ui != null) {
			ui.setSubType(subType);
			ui.setParent(parentUI);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setMyPet(usePet);
			uiObj.setItem(useItem);
		}

		doItemProps_3(ui, player, true);
	}

	/** 设置道具界面信息
	 * @param isInit 是否为初次打开
	 */
	public static void doItemProps_3(UIHandler uiHandler, Player player, boolean isInit) {
		if (player == null) {
			return;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return;
		}
		Vector itemList = bag.getCanUsePetItemList();
		if (itemList == null || itemList.size() <= 0) {
			itemList = new Vector();
		}
		// The trailing null is the cancel entry, so the menu always has at least one row; focusing
		// it shows the empty-bag text.
		itemList.addElement(null); // 增加一个空的 用于（取消选择）
		String[] menu = getItemNameInfo(itemList, false);
		String info = null;
		UIHandler.updateAreaMessageWindowInfo(uiHandler, info, menu, itemList, false);
		GWindow window = (GWindow) uiHandler
				.getGWidgetByEventType(302);
		Item selectItem = null;
		if (window != null) {
			selectItem = (Item) itemList.elementAt(window.focusIndex);
		}

		if (selectItem != null) {
			if (!selectItem.isSkillBook()) {
				info = selectItem.getPowerDesc();
			}
			if (Tool.isNullText(info)) {
				info = selectItem.getInfo() + "\n";
			}
			info = selectItem.getNameInfo() + "\n" + info;

			// On first open (isInit) the remaining-uses line is never shown.
			if (selectItem.quantity > 1 && !isInit) { // 有使用次数
				String alertText = PowerString.makeColorString("\u5DF2\u4F7F\u7528(\u5269"
						+ (int) selectItem.quantity + ")", 16711680);
				UIHandler.updateAreaMessageTextAreaInfo(uiHandler, alertText, false);
				info += alertText;
			}
		} else {
			info = "背包无可用物品！";
		}
		UIHandler.updateAreaMessageTextAreaInfo(uiHandler, info,
				false);
	}

	/** 使用选中的道具，成功后刷新道具界面
	 */
	public static void doItemProps_2(UIHandler uiHandler, Item choiceItem) {
		if (uiHandler == null) {
			return;
		}
		UIObject uiObj = uiHandler.getUIObject();
		if (uiObj == null) {
			return;
		}

		// A result message is shown for the last use (quantity 1) and always for chests and skill
		// books; the panel is refreshed only after a successful use.
		boolean isShowSucess = choiceItem.quantity == 1;
		if (choiceItem.isChestItem() || choiceItem.isSkillBook()) {
			isShowSucess = true;
		}
		if (doWorldUseItemAction(myPlayer, choiceItem, isShowSucess, uiObj.getItem(), uiObj.getMyPet())) {
			doItemProps_3(uiHandler, myPlayer);
		}
	}

}

package com.hz.main;

import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UITool;

public class GameWorld {

	
	public static boolean doEquipAction(Player player, Item item,
			int equipPos,MyPet basePet) {
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
			
		}
		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		
		StringBuffer errorInfo = new StringBuffer();
		if(!Item.isValidEquipRequire(player, item, errorInfo))
		{
			UIHandler.alertMessage(errorInfo.toString());
			return false;
		}
		
		// Request code depends on item kind: 2 for pets, 20 for time items, 9 for everything else.
		// The reply's first byte selects how the rest is parsed.
		byte subAction = 9;
		if(item.isPetType())
			subAction = 2;
		else if(item.isTimeItem())
			subAction = 20;
		//属性面板类型，人物装备界面打开时不同
		byte attType = 0;
		// When UI type 21 is open, the request asks for attribute panel type 2 and the reply is
		// routed to that UI's listener; otherwise type 0 and no listener.
		UIListener listener = null;
		UIHandler wui = UIHandler.getUIByType(21);
		if(wui != null)
		{
			attType = 2;
			listener = wui.getListener();
		}
		
		Message msg = MsgHandler.createPlayerBagMessage(subAction,
				(byte) 1, (byte) -1, item, (byte)equipPos,attType);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		subAction = returnMsg.getByte();
		
		switch(subAction)
		{
		case 9:
			// Item set data must be read before attributes, since both come from the same reply
			// stream in this order.
			player.fromItemSetData(returnMsg);
			player.fromBytesByAttr(returnMsg, listener);
			break;
		case 2:
			MyPet pet = (MyPet)player.getPet();
			// Before the new pet replaces the current one, the item in bag slot 1 gets the current
			// pet's level as its requirement level.
			Item petItem = player.bag.getItem(1);
			if(pet != null && petItem != null)
			{
				petItem.reqLv = pet.getLevel();
			}
			// With a caller-supplied pet, the reply fills that object in place; otherwise a new
			// pet is built from the reply.
			if(basePet != null)
			{
				pet = basePet;
				MyPet.fromBytesDetail(returnMsg, pet);
			}
			else
			{
				pet = MyPet.fromBytesMyPlayer(returnMsg,player);
			}
			if(pet != null)
			{
				pet.refreshWorldSprite();
			}
			player.setPet(pet);
			
			break;
		}
		// The bag changes only after the server reply has been handled; a negative result means
		// the local equip failed.
		int ret = player.bag.equipItem(item.slotPos);
		if (ret < 0) {
			UIHandler.alertMessage("无法装备该物品！");
			return false;
		}	
		// Pet equips skip the player icon refresh.
		if(subAction != 2)
			player.updateAndRefreshIcon();
		player.checkHP();
		UIHandler.updateWorldPlayerInfoUI();
		UIHandler.updateWorldIconPoint();
		return true;
	}
	
	public static final boolean doDelEquipAction(Player player,Item item)
	{
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
		}
		if(item == null)
			return false;
		if(item.isNotOperate())
		{
			UIHandler.alertMessage("摊位物品不能丢弃");
			return false;
		}
		
		short slot = item.slotPos;
		if(PlayerBag.isValidEquipPos(slot))
		{
			if(item.isPetType())
				UIHandler.alertMessage("逐出师门","出战宠物不能放生！");
			else
				UIHandler.alertMessage("丢弃装备","已装备物品不能丢弃,请先卸下装备！");
			return false;
		}
		int ret = 1;
		if(item.isPetType())
		{
			ret = UIHandler.waitForTwiceSureUI("温馨提示", "您确定要将" + item.getNameInfo() + "逐出师门吗?", 3);
		}
		else
		{
			ret = UIHandler.waitForTwiceSureUI("温馨提示", "您确定要丢弃" + item.getNameInfo() + "吗?", 3);
		}
		// Only a result of 1 from the confirm dialog goes on to drop the item.
		if(ret != 1)
	        return false;
		
		// Normally the drop is queued without waiting for a reply. With status bit 8 set it uses
		// code 20 and waits, and a failed wait leaves the bag unchanged.
		byte subAction = 0;
		if(player.isStatusBit(8))
			subAction = 20;
		Message msg = MsgHandler.createPlayerBagMessage(subAction,(byte) 4, item,(short) -1);
		
		if(subAction == 0)
			MsgHandler.addSyncMessage(msg);
		else
		{
			if(!MsgHandler.waitForRequest(msg))
				return false;
		}
		
		 player.bag.removeItem(slot);
		 player.checkHP();
		 return true;
	}

	/**
	 * 卸下装备或出战宠物
	 */
	public static boolean doUnEquipAction(Player player, Item item) {
		return doUnEquipAction(player,item,null);
	}
	public static boolean doUnEquipAction(Player player, Item item,MyPet basePet) {
		if (player == null)
			return false;
		if (player.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
			
		}

		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		if(item.isNotOperate())
			return false;
			
		
		
		byte subAction = 17;
		if(item.isPetType())
			subAction = 3;
		
		//属性面板类型，人物装备界面打开时不同
		byte attType = 0;
		UIListener listener = null;
		UIHandler wui = UIHandler.getUIByType(21);
		if(wui != null)
		{
			attType = 2;
			listener = wui.getListener();
		}
		
		
		Message msg = MsgHandler.createPlayerBagMessage(subAction,
				(byte) 2, (byte) -1, item, (short)-1,attType);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		
		subAction = returnMsg.getByte();
		switch(subAction)
		{
		case 17:
			player.fromBytesByAttr(returnMsg, listener);
			break;
			
		case 3:
			
			// This short is read and discarded so that any later reads stay aligned.
			returnMsg.getShort();
			player.setPet(null);
			if(basePet != null)
				item.reqLv = basePet.getLevel();
			
			break;
		}
		
		int position = player.bag.unequipItem(item);
		if (position < 0) {
			UIHandler.errorMessage("无法卸下该装备，请检查背包空间是否足够！");
			return false;
		}	
		// After a pet is unequipped, the caller's pet is pointed at the item in the bag slot the
		// pet item landed in.
		if(subAction == 3 && basePet != null)
			basePet.petItem = player.bag.getItem(position);
		if(subAction != 3)
			player.updateAndRefreshIcon();
		player.checkHP();
		UIHandler.updateWorldPlayerInfoUI();
		UIHandler.updateWorldIconPoint();
		return true;
	}

	
	public static boolean doItemIdentify_1(UIHandler ui, Player player, Item item,UIHandler completeUI)
	{
		if(player == null)
			return false;
		if(player.isShopMode())
		{
			UIHandler.alertMessage("摆摊中不能操作背包物品！");
			return false;
		}
		PlayerBag b = player.bag;
		if (b == null)
			return false;
		if (item == null)
			return false;
		if(!item.isIdentifyItem())
			return false;
		if(item.isEquited())
		{
			UIHandler.alertMessage("解除装备后才可进行鉴定!");
			return false;
		}
		if(item.isNotOperate())
		{
			UIHandler.alertMessage("该物品无法操作！");
			return false;
		}

		
		short slotPos = item.slotPos;
		byte subAction =(byte) 5;
		Message msg = MsgHandler.createPlayerBagMessage(subAction, (byte) 5, item,(short) -1);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		Message returnMsg = MsgHandler.getReceiveMsg();
		if (returnMsg == null) {
			return false;
		}
		
		subAction = returnMsg.getByte();
		String itemMessage = "";
		String leaveMessage = "";
		Item showItem = null;
		byte newItemNumLimit = 0;//新属性选择数量
		switch(subAction)
		{
		case 5:
			
			newItemNumLimit = returnMsg.getByte();
			byte delNum = returnMsg.getByte();
			// Used scrolls are removed from the bag before counting, so the remaining count
			// excludes this use.
			if(delNum != 0)
			{
				short identifySlot = returnMsg.getShort();
				returnMsg.getInt();
				b.removeBagItemByPos(identifySlot, delNum);
			}
			int leaveNum = b.getIdentifyScrollNum();
			leaveMessage = "剩余卷轴" + PowerString.makeColorString(leaveNum + "个",0) + "\n";
			// Limit 1 sends a whole new item for confirmation. Limit 2 applies the new powers to
			// the item at once. Any other value only previews the new powers and asks before
			// replacing.
			if(newItemNumLimit == 1)
			{
				showItem = Item.fromBytes(returnMsg);
				itemMessage =  showItem.getNameInfo(false) + "\n" + showItem.getDesc(player) +
						PowerString.makeColorString("确认要替换属性吗？", 0xff0000)
						+ "(继续鉴定不会替换原有属性)";
				break;
			}
			if(newItemNumLimit == 2)
			{
				// The short and int before the power data are skipped.
				returnMsg.getShort();
				returnMsg.getInt();
				showItem = item.clone_2();
				Item.fromIdentifyPowerBytes(showItem, returnMsg);
				itemMessage = PowerString.makeColorString("鉴定结果", 0)
				+"\n"
				+Item.getEquipCompareDesc(showItem, item, (byte)1);
				showItem.setItemPowerDataTo(item);
				
				break;
			}
			returnMsg.getShort();
			returnMsg.getInt();
			showItem = item.clone_2();
			Item.fromIdentifyPowerBytes(showItem, returnMsg);
			itemMessage = Item.getEquipCompareDesc(showItem, item, (byte)1)
			+PowerString.makeColorString("确认要替换属性吗？", 0xff0000) + "\n"
			+ "(继续鉴定不会替换原有属性)";
			break;
		 }
		UIHandler.updateWorldPlayerInfoUI();
		UITool.doRefreshEquipPopUI();
		
		itemMessage = leaveMessage + itemMessage;
		
		UIHandler.updateIdentifyMessageUI(ui, item, player, completeUI, showItem, newItemNumLimit, itemMessage);
		
		return true;
	}
	
	public static void doItemIdentify_2(UIHandler ui, Player player, Item item,Item showItem,byte returnSubAction,
			UIHandler completeUI)
	{
		if(player == null||item == null||showItem == null)
			return;
		
		Message msg = MsgHandler.createIdentifyAsk(returnSubAction, item.slotPos, item.id, true);
		if (!MsgHandler.waitForRequest(msg)) {
			
			return;
		}

		String itemMessage = PowerString.makeColorString("鉴定结果", 0)
		+"\n"
		+Item.getEquipCompareDesc(showItem, item, (byte)1);
		// Choice 1 puts the preview item into the bag slot. Any other choice copies only its power
		// data onto the existing item.
		if(returnSubAction == 1)
		{
			player.bag.setItem(showItem, item.slotPos);
			if(ui != null)
				ui.notifyLayerAction(50);
		}
		else
		{
			showItem.setItemPowerDataTo(item);
		}
		UIHandler.updateIdentifyMessageUI(ui, item, player, completeUI, showItem, (byte)2, itemMessage);
		
	}
	
	
	public static  boolean doWorldUseSkill(Player player,Item item)
	{
		if(player == null || item == null)
			return false;

		if(!item.isSkillBook())
		{
			return false;
		}
		int skillID = item.power1;
		int addlv = item.powerValue1;
		
		short skillItemPower2 = item.power2;
		int maxlv = item.powerValue2;
		int nowlv = player.getSkillLevelByID(skillID);;
		boolean islvUp = false;
		

		// Flags a capped gain. Example: level 3, book adds 2, max 4; 5 exceeds 4, so the text says
		// the skill only reaches 4.
		if(nowlv + addlv > maxlv)
			islvUp = true;
		// Already at or above the max, nothing is sent.
		if(nowlv >= maxlv)
		{
			UIHandler.alertMessage("你的武功已经达到最高级,不需要继续学习。");
			return false;
		}

		
		Message sendMsg = MsgHandler.createGetSkillInfo(skillID, nowlv + addlv,  player.getJob());
		
	    if(!MsgHandler.waitForRequest(sendMsg))
	    	return false;
	    Message returnMsg = MsgHandler.getReceiveMsg();
	    if(returnMsg == null)
	    	return false;
	    Skill skill = Skill.fromShopBytes(returnMsg);
	    if (skill == null) {
			return false;
		}
	    // Cost fields are zeroed before getDesc builds the text below.
	    skill.money1 = 0;
	    skill.money2 = 0;
	    skill.money3 = 0;
	      
    	String name = "";

    	// Player type 4 adds "徒弟" to the message.
    	if(player.getType() == 4)
    		name = "徒弟";
    	
   
    	String info = "";
    	if(islvUp)
    	 {
    		info +=   skill.name
							+ "(" + "武功" + ")"
							+ "的最高等级为"
							+ maxlv + "级"
							+ "，"
			
							+ "目前你的"+name+"等级为"
							+ nowlv + "级"
							+ "，学习后将只能提升至" + maxlv + "级"
							+ "，" ;
		}
    	 else
    	 {
    		 info += "学习后" + skill.name
 							+ "将提至" + skill.level + "级"
 							+ "，" ;
		}
    	info += "是否继续？\n";
    	info += "\n";
    	info +=  skill.getDesc(player, true);
	    // True only when the player confirms with result 1.
	    return UIHandler.waitForTwiceSureUI("温馨提示",
				info,
				6)
				== 1;
	}
	
	public static boolean doWorldUseItemAction(Player player,Item item, boolean showSucessAlert)
	{
		return doWorldUseItemAction(player, item, showSucessAlert,null,null);
	}
}

package com.hz.main;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import java.util.Vector;

public class GameWorld {
	public static Player myPlayer = null;
	public static Vector tempList;
	
	public static void doPartnerApply(){
    	//把窗口关闭
    	UIHandler.closeAllUI();
    	
		//创建按钮
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, "申请结婚", eventList, 1);
		Tool.addChoiceMenu(menuList, "返回", eventList, -1);
		
		//创建窗口信息
		String str = PowerString.makeColorString("申请结婚", 0);
		str += "\n" + "1."+"与结婚对象组成2人队伍后，可申请结婚。";
		str += "\n" + "2."+"结婚的双方需等级大于35级，并且均为未婚状态。";
		str += "\n" + "3.结婚双方需提交："+getPartnerAddMoney();
		
		//创建菜单
		UIHandler.createAreaMessageWin(
			str,
			Tool.getStringArrayByVector(menuList),
			eventList,
			UIAction.getUIActionInstance(),
			(byte) 29,
			null
		);
    }
    
    public static void doPartnerAdd() {
    }
    
    public static void doPartnerDel() {
    	if (myPlayer == null)
    		return;
    	
    	// A negative partnerId means the player has no partner.
    	if (myPlayer.partnerId < 0) {
    		UIHandler.alertMessage("你还没有结婚！");
    		return;
    	}
    	
    	UIHandler.closeAllUI();
    	int delStatus = UIHandler.waitForTwiceSureUI(
    			"离婚", 
    			new StringBuilder()
    			.append("你是否决定与/c00FF00").append(myPlayer.partnerName).append("/p解除伴侣关系？")
    			.append("\n").append("解除伴侣后将失去以下效果：")
    			.append("\n").append("1.伴侣同时在线时，获得经验/cFFFF001.1/p倍（包括任务所获得经验）。")
    			.append("\n").append("2.伴侣间/cFFFF00传送/p无需使用传送石。")
    			.toString(),
    			6
    			);
    	// Only a confirmation (status 1) sends the request.
    	if (delStatus == 1) {
    		Message msg = MsgHandler.createPartnerDel();
		if (MsgHandler.waitForRequest(msg)) {
			UIHandler.alertMessage("离婚成功！");
		}
    	}
    }
    
    public static void doPlayerAttributeGet(Player info, byte Type) {
		doPlayerAttributeGet(info, Type, null);
    }
    
    public static void doPlayerAttributeGet(Player info, byte Type, UIListener listener) {
    	if (info == null || info.getType() != 3)
    		return;
    	//发一个消息
    	Message msg = MsgHandler.createActorAttributeGet(
    			myPlayer.str, 
    			myPlayer.con, 
    			myPlayer.dex, 
    			Type
    			);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null){
				info.fromBytesByAttr(msg, listener);
			}
		}
    }
    
    public static void doPetAttributeGet(MyPet pet, int petID, Object[] userData, UIListener listener) {
    	if (pet == null)
    		return;
    	Message msg = MsgHandler.createPetGetAttribute(petID, userData);
    	if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null){
				pet.fromBytesByPetAttr(msg, listener);
			}
		}
    }
    
    public static boolean doBattleSave(long id) {
    	//是否是VIP用户
    	if (doVIPCheck(1) == false)
        	return false;
    	
		boolean isSuccess = false;
		
		//显示界面
		GameForm form = GameForm.createBattleSaveForm();
	    Message message = GameForm.waitForGameForm(form);
	    // A null message means the form was closed without a name.
	    if (message == null)
	        return isSuccess;
		
		//获得战报名称
		String name = message.getString();
		//战斗标识
		Message msg = MsgHandler.createBattleSaveMsg(name, id);
		isSuccess = MsgHandler.waitForRequest(msg);
		// The prompt is shown for both success and failure.
		WorldMessage.addPromptMsg("保存战斗" + (isSuccess ? "成功" : "失败") + "！");
		
		return isSuccess;
	}
    
    /**
     * The parameter hides the static myPlayer, so the four arena values go to the player passed
     * in; they come before the save count in the reply.
     */
    public static Vector doBattleSaveGetList(Player myPlayer) {
    	Vector dataList = null;
    	//获取列表
    	Message msg = MsgHandler.createGetBattleSaveListMsg();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			//处理竞技场数据
    			if (myPlayer != null) {
    				myPlayer.arenaMoney2 = msg.getInt();
    				myPlayer.arenaKeepMoney2 = msg.getInt();
    				myPlayer.arenaMoney1 = msg.getInt();
    				myPlayer.arenaKeepMoney1 = msg.getInt();
    			}
				//列表
				dataList = new Vector();
				// The count is a signed byte, so a count above 127 reads as negative and the loop
				// adds nothing; each entry is an id followed by a name, in that order.
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					long id = msg.getLong();
					String name = msg.getString();
					ObjectData info = ObjectData.createBattleSaveObj(id, name);
					
					dataList.addElement(info);
				}
    		}
    	}
    	
    	return dataList;
    }
    
    public static void doBattleSaveView(long id, byte battleType, int arg) {
    	Message msg = MsgHandler.createBattleReport(id, battleType, arg);
    	if (MsgHandler.waitForRequest(msg)) {
    		
    	}
    }
    
    public static void doGetPlayerCanAcceptTask() {
    	Message msg = new Message(14526);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			// The list is rebuilt only when a reply arrives; otherwise tempList keeps its
    			// previous contents.
    			tempList = new Vector();
    			byte num = msg.getByte();
    			for (int i = 0; i < num; i++) {
    				Mission info = new Mission(msg.getShort());
    				info.name = msg.getString();
    				info.level = msg.getByte();
    				info.mapName = msg.getString();
    				info.npcName = msg.getString();
    				
    				tempList.addElement(info);
    			}
    		}
    	}
    }
    
    public static void doTeamSetting_1() {
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, GameText.getText(161), eventList, 1);
		Tool.addChoiceMenu(menuList, GameText.getText(162), eventList, 2);
		String[] menuArray = Tool.getStringArrayByVector(menuList);
		// Adds 40 to the widest item text to give the menu its width.
		int width = Utilities.getMenuWidth(menuArray) + 40;
		
		UIHandler.createChoiceMenu(
				menuArray,
				eventList,
				width,
				UIAction.getUIActionInstance(),
				(byte) 60,
				null);
	}
    
    public static void doTeamSetting_2(int settingType) {
    	Player player = myPlayer;
    	if (player == null)
    		return;
    	
    	int setting = 0;
    	// Both bits are cleared first, so at most one is set afterwards; any settingType other
    	// than 1 or 2 leaves both cleared.
    	player.clearSettingBit(4096);
		player.clearSettingBit(2048);
		switch (settingType) {
		case 1 : {
			player.setSettingBit(4096);
			break;
		}
		case 2 : {
			player.setSettingBit(2048);
			break;
		}
		}
		setting = player.getSetting();
		
		Message msg = MsgHandler.createChangeSettingMessgae(setting);
		if (MsgHandler.waitForRequest(msg)) {
			
			//刷新小地图
			UIHandler.updateWorldIconPoint(WorldPanel.gameworldPanelUI);
		}
	}
    
    public static Object[] doGetNearList(UIHandler uiObj, int pageSize, int pageNum) {
		if (uiObj == null)
    		return null;
    	
    	Object[] result = null;
    	GWindow tabWindow = uiObj.getGWindowByEventType(3701);
    	if (tabWindow == null)
    		return null;
    	// Gives the tab window a focused widget, because its event type picks which list to load;
    	// an event type other than 3702, 3703 or 3704 gives null.
    	if (tabWindow.focusWidget == null)
    		tabWindow.setFirstFocus();
    	
    	int eventType = tabWindow.focusWidget.getEventType();
    	switch (eventType) {
    	case 3702 : {
    		result = doGetNearPlayerList(pageSize, pageNum);
    		break;
    	}
    	case 3703 : {
    		result = doGetNearTeamList(pageSize, pageNum);
    		break;
    	}
    	case 3704 : {
    		result = doGetTeamMemberList(myPlayer);
    		break;
    	}
    	}
    	
    	return result;
    }
    
    public static Object[] doGetNearPlayerList(int pageSize, int pageNum) {
		Message msg = MsgHandler.createNearPlayerList(getCurMapID(), pageSize, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// Every field below must be read in the order the server writes it, or all later
				// values shift.
				short allPlayerCount = msg.getShort();
				
				Vector playerList = new Vector();
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					//添加到列表中
					Model child = new Model((byte) 3);
					child.setId(msg.getInt());
					child.setName(msg.getString());
					child.setTitle(msg.getString());
					child.setLevel(msg.getByte());
					child.setJob(msg.getByte());
					child.setIcon1(msg.getInt());
					child.setIcon2(msg.getInt());
					child.setIcon3(msg.getInt());
					child.setMode(msg.getInt());
					child.setLeaderID(msg.getInt());
					child.setCountryId(msg.getInt());
					
					child.refreshWorldSprite();
					
					playerList.addElement(child);
				}
				
				// The list holds only this page, while the Integer is the total count the server
				// reports, used for paging.
				return new Object[] { playerList, new Integer(allPlayerCount) };
			}
		}
    	
    	return null;
    }
    
    public static Object[] doGetNearTeamList(int pageSize, int pageNum) {
		Message msg = MsgHandler.createNearTeamList(getCurMapID(), pageSize, pageNum);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				short allPlayerCount = msg.getShort();
				
				Vector playerList = new Vector();
				byte num = msg.getByte();
				for (int i = 0; i < num; i++) {
					//添加到列表中
					ListPlayer child = new ListPlayer();
					child.setId(msg.getInt());
					child.setName(msg.getString());
					child.setLevel(msg.getByte());
					child.setJob(msg.getByte());
					child.setIcon1(msg.getInt());
					child.setIcon2(msg.getInt());
					child.setIcon3(msg.getInt());
					child.teamNum = msg.getByte();
					child.setMode(msg.getInt());
					
					child.refreshWorldSprite();
					
					playerList.addElement(child);
				}
				
				// Same shape as the nearby player list: this page of teams plus the total count.
				return new Object[] { playerList, new Integer(allPlayerCount) };
			}
		}
    	
    	return null;
	}
    
    public static Object[] doGetTeamMemberList(Model frindPlayer) {
    	if (frindPlayer == null)
    		return null;
    	
    	//发送一个消息
    	Message msg = MsgHandler.createViewTeamMsg(frindPlayer.getId());
    	if (MsgHandler.waitForRequest(msg)) {
    		// Created before the reply is read so the error path can return it empty.
    		Vector siblingList = new Vector();
			byte num = 0;
    		
			msg = MsgHandler.getReceiveMsg();
			if (msg == null)
				return null;
			// A negative result carries an error string, which is read off and dropped; the caller
			// then gets an empty list with count 0, while null means the request or reply failed.
			byte result = msg.getByte();
			if (result < 0) {
				msg.getString();
				return new Object[]{ siblingList, new Integer(num) };
			}
			// The leader id is copied to the viewed player and to every member built below.
			int leaderID = msg.getInt();
			frindPlayer.setLeaderID(leaderID);
			num = msg.getByte();
			for (int i = 0; i < num; i++) {
				//添加到列表中
				Player child = new Player();
				child.setId(msg.getInt());
				child.setType(msg.getByte());
				child.setName(msg.getString());
				child.setLevel(msg.getByte());
				child.hp = msg.getInt();
				child.hpMax = msg.getInt();
				child.setJob(msg.getByte());
				child.setIcon1(msg.getInt());
				child.setIcon2(msg.getInt());
				child.setIcon3(msg.getInt());
				child.setMode(msg.getInt());
				child.setLeaderID(leaderID);
				child.refreshWorldSprite();
				
				siblingList.addElement(child);
			}
			
			return new Object[]{ siblingList, new Integer(num) };
		}
    	
    	return null;
    }
    
    public static void doAdjustPlayerHP() {
		Player player = myPlayer;
		if (player == null)
			return;
		
		//显示界面
		GameForm gameForm = GameForm.createAdjustHPForm(player.adjustHP);
		Message message = GameForm.waitForGameForm(gameForm);
		if (message == null)
			return;
	        
		//获得血量设置
		byte hp = (byte)message.getInt();
		Message msg = MsgHandler.createAdjustPlayerHPMsg(hp);
		if (MsgHandler.waitForRequest(msg)) {
			player.adjustHP = hp;
			UIHandler.alertMessage("调整血量成功！");
		}
	}
    
    public static void doAdjustPlayerHP(int changeHP) {
    	Player player = myPlayer;
    	if (player == null)
    		return;
    	
    	
    	Message msg = MsgHandler.createAdjustPlayerHPMsg(changeHP);
		if (MsgHandler.waitForRequest(msg)) {
			player.adjustHP = (byte)changeHP;
			
			UIHandler.alertMessage("设置成功！");
		}
    }
    
    public static boolean isVipOverDue(Player player) {
    	if (player == null)
    		return true;
    	
    	if (player.bag == null)
    		return true;
    	
    	// No player, no bag or no item at bag index 15 all count as expired.
    	Item vipCard = player.bag.getItem(15);
    	if (vipCard == null)
    		return true;
    	return vipCard.isExpired();
    }
    
    /**
     * Returns an empty string, never null, when no name comes back.
     */
    public static String doCreateRandomName(int sex) {
    	Message msg = MsgHandler.createRandomName(sex);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return "";
    		return msg.getString();
    	}
    	
    	return "";
    }
    
    public static Vector doVIPList() {
    	Message msg = MsgHandler.createVIPList();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg != null) {
    			//获取VIP的商品列表
    			Vector vipList = null;
    			byte num = msg.getByte();
    			vipList = new Vector();
    			for (int i = 0; i < num; i++) {
    				// The item id is sent as one byte and widened to int.
    				int gameItemID = msg.getByte();
    				int buyDay = msg.getInt();
    				int price = msg.getInt();
    				
    				vipList.addElement(new Object[]{
    						new Integer(gameItemID),
    						new Integer(buyDay),
    						new Integer(price)
    				});
    			}
    			return vipList;
    		}
    	}
    	
    	return null;
    }
    
    /**
     * 执行VIP的购买
     * 
     * @param preInfo 提示信息，为空时使用VIP的详细信息
     * @return 执行是否成功
     */
    public static boolean doVIPBuy(String preInfo) {
    	Player player = GameWorld.myPlayer;
    	if (player == null || player.bag == null)
    		return false;
    	
    	//检测是否有VIP卡
    	Item vipItem = player.bag.getItem(15);
    	if (vipItem == null)
    		return false;
    	
    	Vector vipList = doVIPList();
    	if (vipList == null || vipList.size() <= 0) {
    		UIHandler.alertMessage("获取VIP数据出错！");
    		return false;
    	}
    	
    	//默认是第一个值
    	Object[] vipData = (Object[])vipList.elementAt(0);
		if (vipData == null || vipData.length != 3) {
			UIHandler.alertMessage("获取VIP数据出错！");
			return false;
		}
		int gameItemID = ((Integer)vipData[0]).intValue();
		int buyDay = ((Integer)vipData[1]).intValue();
		int price = ((Integer)vipData[2]).intValue();
		
		//提示用户消费
		//显示VIP的详细信息
		//先拿到VIP的详细信息
		String info = "";
		// An empty preInfo falls back to the server's VIP description.
		if (Tool.isNullText(preInfo))
			info = new StringBuilder()
		.append(getVIPInfo()).append("\n").append("\n")
		.toString();
		else
			info = new StringBuilder()
			.append(preInfo).append("\n").append("\n")
			.toString();
			
		// A player who is already VIP is asked to renew instead of being shown the price.
		if (player.isVIP()) {
			info = new StringBuilder()
			.append(info).append("是否续期？")
			.toString();
		} else {
			info = new StringBuilder()
			.append(info).append("是否消耗").append(price).append("元宝")
			.append("开通VIP？")
			.toString();
		}
		int status = UIHandler.waitForTwiceSureUI("温馨提示", info, 6);
		if (status != 1)
			return false;
		
    	Message msg = MsgHandler.createVIPBuy(gameItemID);
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return false;
    		// Fields must be read in the order the server writes them: level, expiry, money,
    		// numStroe, then the expiry text.
    		player.vipLevel = msg.getByte();
    		vipItem.expireTime = msg.getLong();
    		player.money1 = msg.getInt();
    		player.numStroe = msg.getByte();
    		//返回过期时间
    		String timeStr = msg.getString();
    		UIHandler.alertMessage("购买VIP成功！\n" + "有效期至" + timeStr);
    		//刷新图标
    		UIHandler.updateWorldIconPoint();
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Returns null when the request fails or no reply arrives.
     */
    public static String getVIPInfo() {
    	Message msg = MsgHandler.createVIPInfo();
    	if (MsgHandler.waitForRequest(msg)) {
    		msg = MsgHandler.getReceiveMsg();
    		if (msg == null)
    			return null;
    		String info = msg.getString();
	    	return info;
    	}
    	
    	return null;
    }
    
    /**
     * 检查是否VIP玩家
     * 
     * @param type
     * @return 是否VIP玩家
     */
    public static boolean doVIPCheck(int type) {
    	Player player = myPlayer;
    	if (player == null)
    		return false;
    	
    	if (player.isVIP()) {
    		//如果是VIP，那么直接返回true
    		return true;
    	} else {
    		//不是VIP继续进行后续处理
    		String info = "";
    		switch (type) {
    		case 1 : {
    			info = "只有VIP玩家才能保存战报!";
    			break;
    		}
    		}
    		// Returns false for a non-VIP even when the purchase made here succeeds, so the
    		// guarded action is not carried out on this call and must be started again.
    		doVIPBuy(info);
    		return false;
    	}
    }
}

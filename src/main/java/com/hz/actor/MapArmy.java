/*
 * Client-side request and reply handling for war-map soldiers: listing soldiers for hire, hiring
 * one, listing the player's own soldiers, dismissing one and setting a soldier's mode. Each static
 * action builds a request with MsgHandler, blocks in waitForRequest, then reads the reply from
 * getReceiveMsg in a fixed field order. fromBytesMapArmy is the shared reader for a soldier's stat
 * block, and it also reads the optional pet block. The two list methods return {Vector of MapArmy,
 * Integer total}, or null when the request or its reply fails. The other actions return a boolean
 * and pass code 83 to the caller's UIHandler after success.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 佣兵
 *
 */
public class MapArmy extends Mercenary{
	
	/**佣兵号ID*/
	public static final short SHOP_ARMY_ID = 10011;
	
	public MapArmy(){
		super();
		
		setType((byte) 6);
	}
	
	/**
	 * Returns null without reading anything if army is null; otherwise it fills and returns the
	 * same instance. The reads must stay in this exact order, because one misplaced read shifts
	 * every field after it. hp starts at hpMax because this block has no current-hp field;
	 * doWarMapArmyMyList overwrites hp afterwards.
	 */
	public static MapArmy fromBytesMapArmy(MapArmy army, Message msg) {
		if (army == null) {
			return null;
		}
		
		army.strength = msg.getByte();//普通6级属性
		army.name = msg.getString();//普通名称
		army.icon1 = msg.getInt();//普通身型
		
		army.monstertype = msg.getByte();//普通门派
		
		army.hpMax = msg.getInt();
		army.hp = army.hpMax;
		
		army.speed = msg.getShort();//普通速度
		// Masking with 0xffff reads the attack as unsigned 16-bit, so a raw short of -1 becomes
		// 65535 instead of a negative attack.
		army.atkMin = msg.getShort() & 0xffff;//普通基础攻击
		army.atkMax = msg.getShort() & 0xffff;//普通最大攻击
		army.atkTime = msg.getByte();//普通攻击次数
		army.dodge = msg.getShort();//普通基础闪避
		
		army.def = msg.getShort();//普通基础防御
		army.hitrate = msg.getShort();//灵力基础命中
		army.critical = msg.getShort();//普通基础暴击
		army.wil = msg.getShort();//普通基础意志
		army.tough = msg.getShort();//普通基础韧性
		
		army.block = msg.getShort();//普通基础格挡
		army.brkArmor = msg.getShort();//灵力基础破甲
		army.back = msg.getShort();//普通基础反击
		army.life_absorption = msg.getShort();//普通基础元气吸收
		
		army.bornStatus = msg.getInt();//普通初始状态
		army.infoDef = msg.getShort();//普通配置抵御
		army.infoCri = msg.getShort();//普通配置暴击
		army.infoBlock = msg.getShort();//普通配置格挡
		army.infoWil = msg.getShort();//普通配置意志
		army.infoBack = msg.getShort();//普通配置反击
		
		return army;
	}
	
	/**
	 * 获取冷却时间
	 * 
	 * @return String
	 */
	public String getCoolDownTime(){
		// expireTime1 holds an absolute time in milliseconds. The default 0, and any time already
		// past, yields the hireable text.
		if(expireTime1 < System.currentTimeMillis()){
			return "可招募";
		}else{
			return Utilities.getTimeStr(expireTime1) + "冷却";
		}
	}
	
	public static Object[] doWarMapArmyBuyList(int pageSize, int pageNum){
		Message msg = MsgHandler.createWarMapArmyBuyList(SHOP_ARMY_ID, pageSize, pageNum);
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return null;
		}
		
		// total counts every entry for paging, while size is the number of entries on this page
		// that follow.
		int total = msg.getInt();
		byte size = msg.getByte();
		Vector ls = new Vector();
		MapArmy object;
		long timeStamp;
		boolean hasData;
		boolean isPet;
		for(int i = 0; i < size; i++){
			object = new MapArmy();
			timeStamp = msg.getLong();
			// The server sends the remaining cooldown in milliseconds, and adding the current time
			// makes it absolute. For example, 60000 received becomes now+60000. A value of zero or
			// below leaves expireTime1 at 0, which getCoolDownTime reports as hireable.
			if(timeStamp > 0){
				object.expireTime1 = System.currentTimeMillis() + timeStamp;
			}
			object.level = msg.getByte();
			
			object.money1 = msg.getInt();
			object.money2 = msg.getInt();
			object.money3 = msg.getInt();
			
			object.groupId = msg.getShort();
			
			hasData = msg.getBoolean();
			if(hasData){
				MapArmy.fromBytesMapArmy(object, msg);
			}
			object.setPlayerSprite(object.createSprite(false));
			isPet = msg.getBoolean();
			if(isPet){
				MapArmy pet = new MapArmy();
				MapArmy.fromBytesMapArmy(pet, msg);
				pet.setPlayerSprite(pet.createSprite(false));
				// The pet block has no level field, so the pet takes its owner's level.
				pet.level = object.level;
				object.setPet(pet);
			}
			
			//加入队列
			ls.addElement(object);
		}
		
		return new Object[]{ls, new Integer(total)};
	}
	
	/**
	 * 交易
	 * 
	 * @param shop
	 * @param callBack 交易后是否需要通知返回
	 * @return boolean
	 */
	public static boolean doWarMapArmyBuy(MapArmy shop, UIHandler callBack){
		if(shop == null){
			return false;
		}
		
		// Only currencies above zero go into the cost text. If all three are zero, the buffer
		// stays empty and the prompt drops the cost phrase.
		StringBuffer buf = new StringBuffer();
		if(shop.money1 > 0){
			buf.append(shop.money1 + GameText.STR_MONEY1_ICON_TEXT);
		}
		if(shop.money2 > 0){
			buf.append(shop.money2 + GameText.STR_MONEY2_ICON_TEXT);
		}
		if(shop.money3 > 0){
			buf.append(shop.money3 + GameText.STR_MONEY3_ICON_TEXT);
		}
		int ret = UIHandler.waitForTwiceSureUI("温馨提示", "确定" + (Tool.isNullText(buf.toString()) ? "" : ("花费" + buf.toString())) + "招募士兵<" + shop.name + ">?");
		// Any dialog result other than 1 cancels the purchase before a request is sent.
		if(ret != 1){
			return false;
		}
		
		Message msg = MsgHandler.createWarMapArmyBuy(SHOP_ARMY_ID, shop.groupId);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return false;
		}
		
		// The reply carries the remaining cooldown and then the player's three new balances. These
		// balances replace myPlayer's money fields rather than being subtracted from them.
		shop.expireTime1 = msg.getLong() + System.currentTimeMillis();//冷却时间
		
		//金额
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer != null){
			myPlayer.money1 = money1;
			myPlayer.money2 = money2;
			myPlayer.money3 = money3;
		}
		//刷新UI通知
		if(callBack != null){
			//关闭召募士兵列表UI
			if(callBack.getType() == 89){
				// The list UI is closed before notifyLayerAction, so only the remaining layer
				// handles code 83.
				callBack.close();
			}
			
			callBack.notifyLayerAction(83);
		}
		
		UIHandler.alertMessage("招募士兵<" + shop.name + ">成功！");
		return true;
	}
	
	/**
	 * Same reply layout as doWarMapArmyBuyList, except that each entry has a mode byte and a short
	 * id instead of prices and groupId. After each stat block, an int gives the current hp.
	 */
	public static Object[] doWarMapArmyMyList(int pageSize, int pageNum){
		Message msg = MsgHandler.createWarMapArmyMyList(pageSize, pageNum);
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return null;
		}
		
		int total = msg.getInt();
		byte size = msg.getByte();
		Vector ls = new Vector();
		MapArmy object;
		long timeStamp;
		boolean hasData;
		boolean isPet;
		for(int i = 0; i < size; i++){
			object = new MapArmy();
			timeStamp = msg.getLong();
			if(timeStamp > 0){
				object.expireTime1 = System.currentTimeMillis() + timeStamp;
			}
			object.level = msg.getByte();
			object.mode = msg.getByte();
			
			object.id = msg.getShort();
			
			hasData = msg.getBoolean();
			if(hasData){
				MapArmy.fromBytesMapArmy(object, msg);
				
				// This read overrides the hpMax value that fromBytesMapArmy put into hp.
				object.hp = msg.getInt();
			}
			object.setPlayerSprite(object.createSprite(false));
			isPet = msg.getBoolean();
			if(isPet){
				MapArmy pet = new MapArmy();
				MapArmy.fromBytesMapArmy(pet, msg);
				pet.hp = msg.getInt();
				pet.setPlayerSprite(pet.createSprite(false));
				pet.level = object.level;
				object.setPet(pet);
			}
			
			//加入队列
			ls.addElement(object);
		}
		
		return new Object[]{ls, new Integer(total)};
	}
	
	/**
	 * 解雇
	 * 
	 * @param army
	 * @param callBack 刷新UI的回调对象
	 * @return boolean
	 */
	public static boolean doWarMapArmyDrop(MapArmy army, UIHandler callBack){
		if(army == null){
			return false;
		}
		
		int ret = UIHandler.waitForTwiceSureUI("温馨提示", "确定解雇士兵<" + army.getName() + ">？");
		if(ret != 1){
			return false;
		}
		
		Message msg = MsgHandler.createWarMapArmyDrop(army.getId());
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return false;
		}
		
		// The reply body is not read. On acknowledgement the soldier is only flagged with tab
		// status 64; it is not removed from any list here.
		army.setTabStatus(true, 64);
		
		if(callBack != null){
			callBack.notifyLayerAction(83);
		}
		return true;
	}
	
	/**
	 * 指定上阵
	 * 
	 * @param army
	 * @param mode
	 * @param callBack 刷新UI的回调对象
	 * @return boolean
	 */
	public static boolean doWarMapArmyFight(MapArmy army, byte mode, UIHandler callBack){
		if(army == null){
			return false;
		}
		
		Message msg = MsgHandler.createWarMapArmyChoose(army.getId(), mode);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return false;
		}
		
		// mode changes locally only after a reply arrives, and the reply's contents are ignored.
		army.mode = mode;//修改状态
		
		//通知刷新UI
		if(callBack != null){
			callBack.notifyLayerAction(83);
		}
		return true;
	}

}

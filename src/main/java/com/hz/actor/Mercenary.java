/*
 * Mercenary extends Monster with hire data (group id, cooldown, personal stats) and provides
 * static request/reply helpers for a guard shop: paging the shop list, fetching details, buying,
 * listing owned guards, setting their status and dismissing them. fromBytesList parses compact
 * list entries, whose layout differs between shop and owned lists. fromBytesMercenary parses full
 * details on top of Monster.fromBytes. expireTime1 holds raw minutes for shop entries but absolute
 * milliseconds otherwise, so getCoolDownTime must get the same isShop flag that was used when
 * parsing. Tab status 16 marks details as fetched; doMercenaryInfoMsg skips the request once it is
 * set, and doMercenaryBuyMsg sends its negation.
 */
package com.hz.actor;

import com.hz.common.Utilities;
import com.hz.core.Skill;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * This class describes a mercenary
 *
 */
public class Mercenary extends Monster {
	/**
	 * 士兵状态
	 */
	public static final byte SOLDIER_STATE_SLEEP = 1;//安眠
	/**
	 * These values are stored in mode. setSoldierState accepts any int without checking it against
	 * them.
	 */
	public static final byte SOLDIER_STATE_FIGHT = 2;//推战
	public static final byte SOLDIER_STATE_SACK = 3;//解雇
	
	/**
	 * Sent as the key in the info, buy, status and dismiss requests. A successful buy overwrites
	 * it with the id from the server.
	 */
	public short groupId;
	
	/**雇佣兵等级属性*/
	public  byte strength;
	
	/** 仓库冷却*/
	public long expireTime1;
	
	/*
	 * 士兵个人信息属性
	 */
	public short infoDef;
	public short infoCri;
	public short infoBlock;
	public short infoWil;
	public short infoBack;

	public Mercenary() {
		super();

		setType((byte) 5);
	}
	
	/**
	 * 设置士兵状态
	 * 
	 */
	public void setSoldierState(int soldierState){
		mode = soldierState;
	}
	
	public int getMode(){
		return mode;
	}
	
	public boolean isFight(){
		return mode == SOLDIER_STATE_FIGHT;
	}
	
	/**
	 * 解析（列表）
	 * 
	 */
	public static Mercenary fromBytesList(Message msg, boolean isShop) {
		Mercenary mercenary = new Mercenary();
		
		mercenary.groupId = msg.getShort();
		if(isShop){
		mercenary.money1 = msg.getInt();
		mercenary.money2 = msg.getInt();
		mercenary.money3 = msg.getInt(); }
		
		mercenary.level = msg.getByte();//普通等级
		mercenary.job = msg.getByte();//普通职业
		mercenary.icon1 = msg.getInt();//普通身型
		mercenary.icon2 = msg.getInt();//普通脸型--马形象
		mercenary.icon3 = msg.getInt();//普通头型
		mercenary.strength = msg.getByte();//普通6级属性
		mercenary.name = msg.getString();//普通名称
		
		mercenary.monstertype = msg.getByte();//普通门派
		
		if(isShop){
		mercenary.expireTime1 = msg.getShort();//商城雇佣冷却时间
		}else{
			mercenary.expireTime1 = System.currentTimeMillis() + msg.getInt();
		}
		if(!isShop){
		mercenary.mode = msg.getByte(); }
		
		mercenary.playerSprite = mercenary.createSprite(false);
		
		return mercenary;
	}
	
	/**
	 * 解析（提取）
	 * 
	 */
	public static Mercenary fromBytesFull(Message msg) {
		Mercenary mercenary = new Mercenary();
		
		mercenary.groupId = msg.getShort();//普通ID
		
		mercenary.expireTime1 = System.currentTimeMillis() + msg.getInt();
		
		Mercenary.fromBytesMercenary(mercenary, msg);
		
		//宠物
		Mercenary pet = Mercenary.fromBytesMercenary(new Mercenary(), msg);
		mercenary.setPet(pet);
		
		return mercenary;
	}
	
	/**
	 * Stops and returns null if mercenary is null or Monster.fromBytes returns null. Otherwise it
	 * reads the fields that follow the Monster block, then a byte count of skills, each parsed by
	 * Skill.fromBytes into a new Vector that replaces skillList.
	 */
	public static Mercenary fromBytesMercenary(Mercenary mercenary, Message msg) {
		if (mercenary == null) {
			return null;
		}
		if(Monster.fromBytes(mercenary, msg) == null){
			return null;
		}
		mercenary.info = msg.getString();//普通个人信息介绍
		
		mercenary.job = msg.getByte();//普通职业
		
		mercenary.strength = msg.getByte();//普通6级属性
		
		mercenary.hp = msg.getInt();//普通当前血量
		
		mercenary.icon2 = msg.getInt();//--马形象
		mercenary.icon3 = msg.getInt();//普通头型
		
		mercenary.infoDef = msg.getShort();//士兵个人信息抵御
		mercenary.infoCri = msg.getShort();//士兵个人信息暴击
		mercenary.infoBlock = msg.getShort();//士兵个人信息格挡
		mercenary.infoWil = msg.getShort();//士兵个人信息意志
		mercenary.infoBack = msg.getShort();//士兵个人信息反击
		
		final byte size = msg.getByte();
		final Vector skillList = new Vector();
		Skill skillObj;
		for(int i=0; i<size; i++){
			skillObj = Skill.fromBytes(msg);
			
			skillList.addElement(skillObj);
		}
		mercenary.skillList = skillList;
		
		return mercenary;
	}
	
	/**
	 * 获取冷却时间
	 * 
	 * @return String
	 */
	public String getCoolDownTime(boolean isShop){
		// A negative value gives "0分钟". For owned guards, expireTime1 = now+150000 gives
		// 150000/60000 = 2 minutes, because integer division drops the remainder. Shop values pass
		// through unchanged as minutes.
		if(expireTime1 < 0){
			return "0分钟";
		}else{
			int min;
			if(isShop){
				min = (int)expireTime1;
			}else{
				min = (int)((expireTime1 - System.currentTimeMillis())/(60 * 1000));
			}
			return Utilities.getTimeStrByMin(min, true);
		}
	}
	
	/**
	 * get mercenary list
	 * 
	 * @param pageSize
	 * @param page
	 * @return Object[]
	 */
	public static Object[] doMercenaryListMsg(int pageSize, int page){
		Message msg = MsgHandler.createMercenaryListMsg(GameWorld.shopID, (byte)pageSize, (short)page);
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return null;
		}
		
		final Vector ls = new Vector();
		Mercenary object;
		// The per-page count byte is present only when the total is above zero. With a total of 0,
		// nothing more is read and an empty Vector is returned.
		final short size = msg.getShort();
		if(size > 0){
			final byte size1 = msg.getByte();
			for(int i = 0; i < size1; i++){
				object = Mercenary.fromBytesList(msg, true);
				
				//加入队列
				ls.addElement(object);
			}
		}
		
		return new Object[]{ls, new Integer(size)};
	}
	
	/**
	 * get mercenary information
	 * 
	 * @param mercenary
	 * @param playerId
	 * @param isShop true:shop, false:user info
	 * @return boolean
	 */
	public static boolean doMercenaryInfoMsg(Mercenary mercenary, int playerId, boolean isShop){
		if(mercenary == null){
			return false;
		}
		// For owned guards, returns true without a request if GameWorld.myPlayer's
		// getMercenaryById finds a non-null entry for this groupId.
		if(!isShop){
		Player player = GameWorld.myPlayer;
		if(player != null){
			if(player.getMercenaryById(mercenary.groupId) != null){
				return true;
			}
		} }
		// Flag 16 is set only after a full parse below, so repeated calls return true without
		// contacting the server.
		if(mercenary.isTabStatus(16)){
			return true;
		}
		
		//发送消息,获取详细属性
		Message msg;
		if(isShop){
			msg = MsgHandler.createMercenaryInfoMsg(mercenary.groupId);
		}else{ msg = MsgHandler.createMercenaryMyInfoMsg(playerId, mercenary.groupId); }
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return false;
		}
		// The owned-guard reply starts with groupId and a millisecond cooldown offset; the shop
		// reply goes straight to the detail blocks.
		if(!isShop){
			mercenary.groupId = msg.getShort();//普通ID
			mercenary.expireTime1 = System.currentTimeMillis() + msg.getInt();//普通雇佣冷却时间
		}
		//提取
		mercenary = Mercenary.fromBytesMercenary(mercenary, msg);
		
		//宠物
		Mercenary pet = Mercenary.fromBytesMercenary(new Mercenary(), msg);
		// A sprite is created for the pet only when it does not already have one.
		if(pet != null && pet.getPlayerSprite() == null){
			pet.setPlayerSprite(pet.createSprite(false));
		}
		mercenary.setPet(pet);
		
		//提取完毕
		mercenary.setTabStatus(true, 16);
		return true;
	}
	
	/**
	 * 
	 * @param mercenary
	 * @return boolean
	 */
	public static boolean doMercenaryBuyMsg(Mercenary mercenary, UIHandler callBack){
		if(mercenary == null){
			return false;
		}

		// The confirmation dialog appears only when some price is above zero. A free hire goes
		// straight to the money check.
		if(mercenary.money1 > 0 || mercenary.money2 > 0 || mercenary.money3 > 0){
			final StringBuffer costMessage = new StringBuffer();
			costMessage.append("雇佣" + mercenary.name + "侍卫"); 
			costMessage.append("需要花费").append("\n");
			costMessage.append(PowerString.makeColorString(mercenary.money1 > 0?GameText.STR_MONEY1_ICON_TEXT + mercenary.money1 + "\n":"", 0));
			costMessage.append(PowerString.makeColorString(mercenary.money2 > 0?GameText.STR_MONEY2_ICON_TEXT + mercenary.money2 + "\n":"", 0));
			costMessage.append(PowerString.makeColorString(mercenary.money3 > 0?GameText.STR_MONEY3_ICON_TEXT + mercenary.money3 + "\n":"", 0));
			costMessage.append("是否确定？");
			
            int ret = UIHandler.waitForTwiceSureUI("雇佣侍卫", costMessage.toString(), 3);
            if (ret != 1) {
                return false;
            }
        }
        if (!Model.checkEnoughMoney(mercenary.money1, mercenary.money2, mercenary.money3)) {
            return false;
        }
        // Whether details were already fetched is passed into the buy request in negated form.
        boolean isGetInfo = mercenary.isTabStatus(16);
    	final Message msg = MsgHandler.createMercenaryBuyMsg(GameWorld.shopID, mercenary, !isGetInfo);
    	
    	if(!MsgHandler.waitForRequest(msg)){
    		return false;
    	}
    	
        final Message backMsg = MsgHandler.getReceiveMsg();
        if(backMsg == null){
        	return false;
        }
        
        // A negative status shows the server's error text. Status 1 means the price changed: the
        // caller reloads its page data, receives code 68, and false is returned so the user must
        // confirm again. Any other non-zero status fails silently, and only 0 continues.
        final byte status = backMsg.getByte();
        if (status < 0) {//失败则弹出提示信息
        	UIHandler.errorMessage(backMsg.getString());
            return false;
        } else if (status == 1){
            //刷新列表
        	if(callBack != null){
                if(callBack.getUIObject() != null){
                    callBack.getUIObject().getPageData();
                }
            	callBack.notifyLayerAction(68);
        	}
            UIHandler.alertMessage("该国家管理员已经调整了税率导致价钱波动,请您重新过目!");
            return false;
        } else if (status != 0){
            return false;
        }
        
        // On success the reply gives the new id, a millisecond cooldown and the three balances,
        // which Model.setPlayerMoney applies.
        final short id = backMsg.getShort();
        final int expireTime = backMsg.getInt();
        //扣除金额
        final int money1 = backMsg.getInt(); 
        final int money2 = backMsg.getInt();
        final int money3 = backMsg.getInt();
        Model.setPlayerMoney(money1, money2, money3, null);
        
        mercenary.groupId = id;
        mercenary.expireTime1 = System.currentTimeMillis() + expireTime;
        
        Player player = GameWorld.myPlayer;
        // The server-side hire and the local field updates have already happened, but the success
        // alert and the true result depend on myPlayer being set.
        if(player == null){
        	return false;
        }
        
        UIHandler.alertMessage("雇佣成功");
        return true;
	}

	/**
	 * 我的雇佣兵列表
	 * 
	 * @return
	 */
	public static Vector doMercenaryMyListMsg() {
		Message msg = MsgHandler.createMercenaryMyListMsg();
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return null;
		}
	
		final Vector ls = new Vector();
		// The owned list has a byte count and no total, and its entries are parsed with isShop
		// false.
		final byte size = msg.getByte();
		Mercenary object;
		for(int i = 0; i < size; i++ ){
			object = Mercenary.fromBytesList(msg, false);
			
			//加入队列
			ls.addElement(object);
		}
		
		return ls;
	}	
	/**
	 * 设置佣兵状态
	 * 
	 * @param mercenary
	 * @param status
	 * @return boolean
	 */
	public static boolean doMercenarySetStatus(Mercenary mercenary, byte status){
		if(mercenary == null){
			return false;
		}
		
		// After any reply, whatever its content, the status sent is also stored in mode on the
		// mercenary and on its pet if it has one.
		Message msg = MsgHandler.createMercenarySetStatusMsg(mercenary.groupId, status);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		
    	Message backMsg = MsgHandler.getReceiveMsg();
    	if(backMsg == null){
    		return false;
    	}
    	
    	//设置新状态
    	mercenary.setSoldierState(status);
    	
    	//设置宠物新状态
    	Mercenary pet = (Mercenary)mercenary.getPet();
    	if(pet != null){
    		pet.setSoldierState(status);
    	}
    	
    	return true;
	}
	
	/**
	 * 解雇
	 * 
	 * @return
	 */
	public static boolean doMercenaryDelMsg(Mercenary mercenary){
		if(mercenary == null){
			return false;
		}
		
		int ret = UIHandler.waitForTwiceSureUI("温馨提示", "确定解雇侍卫<" + mercenary.getName() + ">？");
		if(ret != 1){
			return false;
		}
		
		// The reply is never read and no local state changes. The result is true only if the
		// request succeeded and myPlayer exists.
		Message msg = MsgHandler.createMercenaryDelMsg(mercenary.groupId);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		
		Player player = GameWorld.myPlayer;
		return player != null;
	}
}

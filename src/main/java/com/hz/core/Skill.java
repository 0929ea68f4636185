/*
 * Holds one skill record for the game client: the skill is parsed from server messages, rendered
 * as description text for windows, and acted on through server requests to learn, drop, enable or
 * retarget it. Records come from fromBaseBytes, plus fromShopBytes for shop entries, and the learn
 * handlers read them back out of the shared GameWorld.tempList. doMenuButton turns UI event codes
 * into calls to the static do* methods. Each of those sends a MsgHandler request, blocks on
 * waitForRequest, reads reply fields in a fixed order, then updates the player or pet, the money
 * display and the shared list.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIDefine;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;

import java.util.Vector;

public class Skill {
	/**
	 * Display modes for getSkillNameInfo: 1 appends the level and 2 appends a cross-job marker;
	 * any other value shows only the prefixed name.
	 */
	public static final byte SKILL_INFO_1=1;
	public static final byte SKILL_INFO_2=2;
	
	/**
	 * The only attribute key that get(int) recognises.
	 */
	public static final byte SKILL_ATK_TYPE=1; //武功攻击类型
	
	public int sp; 				//武功消耗sp(潜能)
	public byte maxLevel; 		//武功最高等级
	public byte level; 			//武功等级
	public byte skillWeapon; 	//需要的武器类型
	/**
	 * Type 1 shows an attack-type label in getDesc and getSkillNameInfo. Type 2 records carry no
	 * battle fields on the wire and get no target line in descriptions.
	 */
	public byte type; 			//武功类型
	/**
	 * Each powerN code is paired with powerValueN and statusBitN. getPowerValue and getDesc read
	 * the three slots in parallel.
	 */
	public short powerValue1;	//第一属性的技能效果	
	public short powerValue2;	//第二属性的技能效果
	public short powerValue3;	//第三属性效果
	public byte random;			//发动几率
	public byte interRound;		//发动间隔
	public byte skillAtkType;	//攻击类型
	public byte target; 		//攻击目标
	public byte statusBit1;
	public byte statusBit2;
	public byte statusBit3;
	/**
	 * Flipped locally by doModifySkill once the server has replied. Its value selects the status
	 * that doModifySkill requests.
	 */
	public boolean isOpen;		//此武功是否可使用是false=不可以使用,true=可以使用
	public short power1; 		//第一属性
	public short power2; 		//第二属性
	public short power3; 		//第三属性
	public byte aiType; 		//自动攻击目标
	public int id;
	public int money1; 			//花费金钱1
	public int money2; 			//花费金钱2
	public int money3; 			//花费金钱3
	public int reqJob;			//需求职业
	public short reqLevel;		//需求等级
	public byte anime1; 		//动画1
	public short anime2; 		//动画2
	public short anime3; 		//动画3
	public byte area; 			//范围
	public int round; 			//回合数
	public int atk_time;		//攻击次数
	public int useHP; 			//消耗气血
	public String name; 		//名称
	public String info; 		//说明	

	/**
	 * Builds the cost line for the drop confirmation dialog from DELETE_SKILL_MONEY, where index 0
	 * is the currency type and index 1 the amount. With the array {9, 0} the amount is 0, so the
	 * method returns an empty string and the dialog shows no cost line.
	 */
	public static String getDelSkillMoneyStr() {
    	String text = "";
    	
    	int skillIdx = 1;
        int money = DELETE_SKILL_MONEY[skillIdx];
        
    	if (money <= 0) {
            return text;
        }
    	
    	text += PowerString.makeColorString("需求" + Model.getMoneyText(DELETE_SKILL_MONEY[skillIdx-1]) + money, 16711680);
    	return text;
    }
    
    /**
     * Also passed to GameWorld.getMoneyArrayValue in doDropSkill, where the result is checked with
     * Model.checkEnoughMoney. The order must stay type first, then amount.
     */
    public static int[] DELETE_SKILL_MONEY = new int[] { 9, 0 }; //放弃武功需要的货币类型和数量
        
    public String getRealLevelInfo() {
		return String.valueOf(level) + "级";
	}
	
	/**
	 * Reads only the base record. Use fromShopBytes when the message also carries price and
	 * requirement fields.
	 */
	public static Skill fromBytes(Message msg) {
		Skill skill = new Skill();
		Skill.fromBaseBytes(msg, skill);
		return skill;
	}
	
	public static Skill fromShopBytes(Message msg) {
		Skill skill = new Skill();
		Skill.fromBaseBytes(msg, skill);
		Skill.fromShopBytes(msg, skill);
		return skill;
	}
	
	/**
	 * Reads the shop fields, which must directly follow the base record in the message. The two
	 * 16-bit prices and sp are masked with 0xffff, so they are read as unsigned values from 0 to
	 * 65535. An exception stops reading, and the fields not yet read keep their previous values.
	 */
	public static Skill fromShopBytes(Message msg, Skill skill) {
		try {
			skill.sp = msg.getShort() & 0xffff;
			skill.money1 = msg.getShort() & 0xffff;
			skill.money2 = msg.getShort() & 0xffff;
			skill.money3 = msg.getInt();
			skill.reqJob = msg.getByte();
			skill.reqLevel = msg.getByte();
			
		} catch (Exception e) {
		}
		return skill;
	}
	
	/**
	 * The field order here must match the server's layout exactly. When type is 2, the battle
	 * block starting at skillAtkType is absent from the message, so those fields stay at their
	 * defaults. Any exception while reading stops parsing silently and returns the partly filled
	 * skill.
	 */
	public static Skill fromBaseBytes(Message msg, Skill skill) {
		try {
			// Masked with 0xffff so that an id above 32767 is read as unsigned rather than
			// negative.
			skill.id = msg.getShort() & 0xffff;
			skill.level = msg.getByte();
			skill.name = msg.getString();
			skill.type = msg.getByte();
			skill.info = msg.getString();
			skill.skillWeapon = msg.getByte();
			skill.power1 = Tool.byte2short(msg.getByte());
			skill.powerValue1 = msg.getShort();
			skill.power2 = Tool.byte2short(msg.getByte());
			skill.powerValue2 = msg.getShort();
			skill.power3 = Tool.byte2short(msg.getByte());
			skill.powerValue3 = msg.getShort();
			
			if (skill.type != 2) {
				skill.skillAtkType = msg.getByte();
				skill.random = msg.getByte();
				skill.interRound = msg.getByte();
				skill.aiType = msg.getByte();
				skill.area = msg.getByte();
				skill.round = msg.getByte();
				skill.atk_time = msg.getByte();
				skill.useHP = msg.getShort() & 0xffff;
				skill.anime1 = msg.getByte();
				skill.anime2 = msg.getShort();
				skill.anime3 = msg.getShort();
				skill.statusBit1 = msg.getByte();
				skill.statusBit2 = msg.getByte();
				skill.statusBit3 = msg.getByte();
				skill.isOpen = msg.getBoolean();
				skill.target = msg.getByte();
			}
		} catch (Exception e) {
		}
		return skill;
	}
	
	/**
	 * Copies field by field. random, interRound, aiType, statusBits-independent fields such as
	 * target, isOpen and maxLevel are not copied, so they keep their defaults in the clone.
	 */
	public Skill getClone() {
		Skill skill = new Skill();
		skill.id = id;
		skill.level = level;
		skill.name = name;
		skill.type = type;
		skill.info = info;
		skill.sp = sp;
		skill.money1 = money1;
		skill.money2 = money2;
		skill.money3 = money3;
		skill.reqJob = reqJob;
		skill.reqLevel = reqLevel;
		skill.anime1 = anime1;
		skill.anime2 = anime2;
		skill.anime3 = anime3;
		skill.skillWeapon = skillWeapon;
		skill.skillAtkType = skillAtkType;
		skill.atk_time = atk_time;
		skill.area = area;
		skill.useHP = useHP;
		skill.round = round;
		skill.power1 = power1;
		skill.powerValue1 = powerValue1;
		skill.statusBit1 = statusBit1;
		skill.power2 = power2;
		skill.powerValue2 = powerValue2;
		skill.statusBit2 = statusBit2;
		skill.power3 = power3;
		skill.powerValue3 = powerValue3;
		skill.statusBit3 = statusBit3;
		return skill;
	}
	
	/**
	 * Looks up a value by attribute key. Only SKILL_ATK_TYPE returns skillAtkType; every other key
	 * returns 0.
	 */
	public int get(int attribute) {
		byte value = 0;
		switch (attribute) {		
			case SKILL_ATK_TYPE: value = skillAtkType;
								break;
		}
		return value;
	}
	
	/**
	 * Returns the first positive price in the order money1, money2, money3, or 0 if there is none.
	 * For example, money1=0 and money2=50 returns 50. getMoneyType and getMoneyIcon use the same
	 * order, so all three describe the same price.
	 */
	public int getMoney() {
		if (money1>0) {
			return money1;
		} else if (money2>0) {
			return money2;
		} else if (money3>0) {
			return money3;
		} else {
			return 0;
		}
	}
	
	/**
	 * Uses the same precedence as getMoney: money1 gives 8, money2 gives 9, and money3 or no price
	 * gives 10. For money1=0 and money2=50 the result is 9.
	 */
	public int getMoneyType() {
		if (money1>0) {
			return 8;
		} else if (money2>0) {
			return 9;
		} else if (money3>0) {
			return 10;
		} else {
			return 10;
		}
	}
	
	/**
	 * Uses the same precedence as getMoney, giving icon index 0, 1 or 2. When no price is positive
	 * it falls back to 2.
	 */
	public int getMoneyIcon() {
		if (money1>0) {
			return 0;
		} else if (money2>0) {
			return 1;
		} else if (money3>0) {
			return 2;
		} else {
			return 2;
		}
	}
	
	/**
	 * Adds up the value of every slot whose code equals power, so a code used in two slots counts
	 * twice. For example, with power1=5, powerValue1=10, power3=5 and powerValue3=4,
	 * getPowerValue(5) returns 14. It returns 0 when no slot matches.
	 */
	public int getPowerValue(int power) {
		int value = 0;
		if (power1 == power) {
			value += powerValue1;
		}
		if (power2 == power) {
			value += powerValue2;
		}
		if (power3 == power) {
			value += powerValue3;
		}
		return value;
	}
	
	/**
	 * True when any of the three power slots holds code 38 or 49.
	 */
	public boolean isRebornSkill() {
		return power1 == 38 ||
				power1 == 49 ||
				power2 == 38 ||
    		   	power2 == 49 ||
    		   	power3 == 38 ||
    		   	power3 == 49;
	}
	
	/**
	 * A skill with no HP cost always passes. Otherwise the player's get(2) value must be strictly
	 * greater than useHP; for example, useHP=30 needs at least 31. A null player fails only when
	 * there is a cost.
	 */
	public boolean isEnoughHP(Player p) {
		if (useHP <= 0) {
			return true;
		} else {
			if (p == null) {
				return false;
			} else {
				return p.get(2) >= useHP + 1;
			}
		}
	}
	
	public String getName() {
		return PowerString.makeColorString(name, 14680275) + " (" + level + "级)";
	}
	
	public String getDesc(Player player, boolean isShop) {
		return getDesc(player, isShop, -1);
	}
	
	/**
	 * Builds the multi-line description in sections: shop cost and requirements (only when isShop
	 * is true), then the name line, weapon limit, target, a list of effect entries, and finally
	 * info. Each effect entry is a {text, colour-or-null} pair that Utilities.composeString lays
	 * out within allW. The two-argument overload passes -1 for allW.
	 */
	public String getDesc(Player player, boolean isShop, int allW) {
		StringBuffer sb = new StringBuffer();
		Vector strList = new Vector();
		String tempStr;
		
		if (isShop) {			
			//花费
			tempStr = "";
			if (money1>0) {
	    		tempStr += " " + GameText.STR_MONEY1_ICON_TEXT + money1;
	    	}
			
	        if (money2>0) {
	        	tempStr += " " + GameText.STR_MONEY2_ICON_TEXT + money2;
	        }
	        
	        if (money3>0) {
	        	tempStr += " " + GameText.STR_MONEY3_ICON_TEXT + money3;
	        }
	        
	        // Nothing is added when none of the three prices is positive.
	        if(!Tool.isNullText(tempStr)){
	    		sb.append("花费:" + tempStr + "\n");
	    	}
			
			//消耗
			if (sp>0) {
				sb.append("消耗潜能:" + sp + "\n");
			}
			
			boolean isText = false;
			//需求职业、需求等级
			if (reqJob != 0) {
				sb.append("需求职业:" + Define.getJobString((byte)reqJob) + "  ");
				isText = true;
			}
			// A required level of 0 or 1 is treated as no requirement and is not shown.
			if (reqLevel > 1) {
				sb.append("需求等级:" + reqLevel);
				isText = true;
			}
			// The blank line after the requirements is added only if at least one requirement was
			// written.
			if (isText) {
				sb.append("\n\n");
			}
		}
		
		//名称
		if (name != null) {
			sb.append(getName());
			sb.append("    " + Define.getSkillTypeString(type));
			if (type == 1) {
				sb.append("-" + Define.getAtkTypeString(skillAtkType));
			}
			sb.append("\n");
		}
		
		if (skillWeapon > 0) {
			tempStr = "武器限制:" + Define.getSkillWeaponString(skillWeapon);
			// The weapon limit is coloured only when a player is given and isValidSkillWeapon
			// rejects that player's weapon. With a null player the plain text is shown.
			if (player != null && !isValidSkillWeapon(player, this)) {
				tempStr = PowerString.makeColorString(tempStr, 16711680);
			}
			sb.append(tempStr + "\n");
		}
		
		//目标
		if (type != 2) {
			sb.append("目标:");
			// For areas 9 and 19 to 24, only the area string is shown, without the AI-type string
			// in front of it.
			if (area!=9&&area!=19&&area!=20&&area!=21
					&&area!=22&&area!=23&&area!=24){
				sb.append(Define.getSkillAITypeString(aiType));
			}
			sb.append(Define.getSkillAreaString(area));
			sb.append("\n");
			
			//几率
			strList.addElement(new Object[] {"发动机率:"+random+"%", null} );
			
			if (interRound > 0) {
				strList.addElement(new Object[] {"发动间隔:"+interRound, null} );
			}
		}
		
		// Each slot adds an entry only when its code is non-zero. If the slot has a value, the
		// entry is the power description with the status text after a comma. If it has only a
		// status bit, the entry is the status text alone. If it has neither, nothing is added.
		if (power1 != 0) {
			if (powerValue1 != 0) {
				String powerDesc = Define.getPowerDesc(power1, powerValue1, this);
				if (statusBit1 != 0) {
					powerDesc += ","+Define.getBufferString(statusBit1);
				}
				strList.addElement(new Object[] {powerDesc, new Integer(0x00068500) } );
			} else if (statusBit1 != 0) {
				strList.addElement(new Object[] {Define.getBufferString(statusBit1), new Integer(0x00068500) } );
			}
		}
		if (power2 != 0) {
			if (powerValue2 != 0) {
				String powerDesc = Define.getPowerDesc(power2, powerValue2, this);
				if (statusBit2 != 0) {
					powerDesc += ","+Define.getBufferString(statusBit2);
				}
				strList.addElement(new Object[] {powerDesc, new Integer(0x00068500) } );
			} else if (statusBit2 != 0) {
				strList.addElement(new Object[] {Define.getBufferString(statusBit2), new Integer(0x00068500) } );
			}
		}
		if (power3 != 0) {
			if (powerValue3 != 0) {
				String powerDesc = Define.getPowerDesc(power3, powerValue3, this);
				if (statusBit3 != 0) {
					powerDesc += ","+Define.getBufferString(statusBit3);
				}
				strList.addElement(new Object[] {powerDesc, new Integer(0x00068500) } );
			} else if (statusBit3 != 0) {
				strList.addElement(new Object[] {Define.getBufferString(statusBit3), new Integer(0x00068500) } );
			}
		}

		if (round > 0) {
			strList.addElement(new Object[] {("持续"+round+"回合"), null} );
		}
		
		// A positive count gets a leading plus sign and a negative count keeps its own minus sign;
		// for example, atk_time=2 shows as +2 and -1 shows as -1.
		if (atk_time != 0) {
			String s = (atk_time > 0) ? "+" : "";
			strList.addElement(new Object[] {"攻击次数:"+s+atk_time, null} );
		}
		
		tempStr = "";
		if (useHP != 0) {
			tempStr += " "+useHP + "生命";
		}
		
        if(!Tool.isNullText(tempStr)){
        	strList.addElement( new Object[]{"武功消耗:"+tempStr, null} );
		}

		sb.append(Utilities.composeString(strList, allW, 2));
		
		Vector other = new Vector();
		
		if (info != null) {
			sb.append(info + "\n");
		}
		
		return sb.toString();
	}
	
	/**
	 * Returns false if either argument is null. A pet answers through its own MyPet check. Any
	 * other player is checked with the weapon code from get(71) against the table in the int
	 * overload.
	 */
	public static boolean isValidSkillWeapon(Player player, Skill skill) {
		boolean is = false;
		if(player!=null&&skill!=null){
			if(player instanceof MyPet){
				MyPet myPet = (MyPet)player;
				is = myPet.isValidSkillWeapon(skill);
			}else{
				int weapon = player.get(71);
				is = isValidSkillWeapon(weapon,skill);
			}
		}
		return is;
	}

	/**
	 * Maps skillWeapon to the allowed weapon codes. 0 allows any weapon and 1 to 4 need the same
	 * code. 5 needs weapon 6 and 6 needs weapon 5. 7, 8 and 9 each accept a pair of codes, and 10
	 * needs -1. Any other skillWeapon logs an error and returns false.
	 */
	public static boolean isValidSkillWeapon(int weapon,Skill skill) {
		boolean is = false;
		switch (skill.skillWeapon) {
			case 0: is = true;
			                        	break;
			case 1: if (weapon == 1) is = true;
			                        	break;
			case 2: if (weapon == 2) is = true;
			                        	break;
			case 3: if (weapon == 3) is = true;
			                        	break;
			case 4: if (weapon == 4) is = true;
			                        	break;
			case 5: if (weapon == 6) is = true;
			                        	break;
			case 6: if (weapon == 5) is = true;
			                        	break;
			case 7: if (weapon == 1 || weapon == 2) is = true;
			                        	break;
			case 8: if (weapon == 3 || weapon == 4) is = true;
			                        	break;
			case 9: if (weapon == 5 || weapon == 6) is = true;
			                        	break;
			case 10: if (weapon == -1) is = true;
			                        	break;
			default: Tool.error("Skill.isValidSkillWeapon() unknow skillweaponType:"+(int)skill.skillWeapon);
			    	 break;
		}
		return is;
	}
	
	/**
	 * Shows or refreshes the learn window. The learn entry (event 25051) appears only while the
	 * player's level for this skill id is below skill.level. Cancel (-1) is always added. With
	 * isFirst it opens a new window and stores the skill's level in the window's UIObject.
	 * Otherwise it refreshes the current window and shows a success alert above the new
	 * description.
	 */
	public static void doLearnSkill_1(UIHandler uiHandler,Player player,Skill skill,boolean isFirst){
		if(uiHandler!=null&&player!=null&&skill!=null){
			int level = player.getSkillLevelByID(skill.id);
			// getSkillLevelByID gives the level already known. For example, known level 2 against
			// an offered skill at level 3 means not yet learned, and the menu shows "学习3级".
			boolean isHaveLearnSkill = level >= skill.level;
			
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			
			if(!isHaveLearnSkill){
				int skill_level = skill.level;
				menuList.addElement(skill_level>1?"学习"+skill_level+"级":"开始学习");
				eventList.addElement(new Integer(25051));
			}
			menuList.addElement(GameText.getText(4));
			eventList.addElement(new Integer(-1));
			
			UIHandler openUI = null;
			if(isFirst){
				openUI = UIHandler.createAreaMessageWin("",Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte)50, uiHandler);
				String info = skill.getDescByUI(openUI,player,true);
				UIHandler.updateAreaMessageTextAreaInfo(openUI,info,true);
				UIObject uiObj = new UIObject(openUI);
				uiObj.intValue1 = skill.level;
				uiObj.setPlayer(player);
				uiObj.setSkill(skill);
			}else{
				String info = skill.getDescByUI(uiHandler,player,true);
				UIHandler.updateAreaMessageWindowInfo(uiHandler,info,Tool.getStringArrayByVector(menuList), eventList,false);
				
				UIObject uiObj = uiHandler.getUIObject();
				uiObj.setPlayer(player);
				uiObj.setSkill(skill);
				
				GTextArea gTextArea = (GTextArea)uiHandler.getGWidgetByEventType(301);
				if(gTextArea!=null){
					StringBuffer sb = new StringBuffer();
					if(!player.isPlayerType()){
						MyPet myPet = (MyPet)player;
						sb.append(Utilities.manageString("你的徒弟(%U)学习武功消耗/cff00d25点 /p精力。\n" +
														"当前还有/cff00d2%U点/p精力。\n",
										new String[]{myPet.getName(),""+(int)myPet.energy}));
					}
					// This line reads intValue1 before it is overwritten below. It therefore still
					// holds the level of the record just learned, and the success text names that
					// level rather than the next offer's.
					String text = "恭喜，你"+(player.isPlayerType()?"":"的徒弟("+player.getName()+")")+"成功学习/cff00d2"+skill.name+"("+uiObj.intValue1+"级)/p。\n";
					sb.append(text);
					uiObj.intValue1 = skill.level;
					if(!player.isPlayerType()){
						sb.append("/cff00d2（提高徒弟的悟性可增加学习成功率）/p");
					}
					sb.append("\n");
					gTextArea.setAlertText(sb.toString()+"\n"+info);
					gTextArea.setAlertCount(50);
				}
			}
		}
	}
	
	/*****************玩家学习武功**************************/
	public static Skill doLearnSkill_2_1(UIHandler uiHandler,Player player,Skill learnSkill){
		if(uiHandler==null)
			return null;
		if(player==null||learnSkill==null)
			return null;

		if(!Model.checkEnoughMoney(learnSkill.money1, learnSkill.money2, learnSkill.money3))
			return null;
		
		//有钱，请求服务器
		Message msg = MsgHandler.createLearnSkill(GameWorld.shopID, learnSkill);
		if(MsgHandler.waitForRequest(msg)){
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg==null)
				return null;
			
			byte errorType = receiveMsg.getByte();
			if(errorType<0){
				UIHandler.errorMessage(receiveMsg.getString());
				return null;
			}else if (errorType == 1) { //税率调整导致价格变动，重新请求整个列表
				GameWorld.getShopSkillList(GameWorld.shopID);
				UIHandler.alertMessage("该国家管理员已经调整了税率导致价钱波动,请您重新过目!");
				return null;
            }else if(errorType!=0){
            	return null;
            }
			
			// On success the reply holds, in this order: hp, hpMax, skill id, sp, the three money
			// values, a flag byte, and, when the flag is positive, a base-plus-shop skill record
			// for the next level.
			int hp = receiveMsg.getInt();
			int hpMax = receiveMsg.getInt();
			int skillID = receiveMsg.getInt();
			short sp = receiveMsg.getShort();
			int money1 = receiveMsg.getInt();
			int money2 = receiveMsg.getInt();
			int money3 = receiveMsg.getInt();
			Skill newOriginSkill = null;
			
			int code = receiveMsg.getByte();
			if (code > 0) {
				newOriginSkill = Skill.fromShopBytes(receiveMsg);
				// The reply record does not carry maxLevel, so it is copied from the request.
				newOriginSkill.maxLevel = learnSkill.maxLevel;
			}
	        
			// hp, sp and money are applied before the list lookup below. A null return from that
			// lookup does not undo them.
			player.hp = hp;
			player.hpMax = hpMax;
			player.checkHP();
			
			player.sp = sp;
			
			Model.setPlayerMoney(money1, money2, money3, null);
			
			//武功判断，重新设置
			Vector skillList = GameWorld.tempList;
			if(skillList==null)
				return null;
			Skill skill = null;
			int index = -1;
			for(int i=0;i<skillList.size();i++){
				Skill s = (Skill)skillList.elementAt(i);
				if(s!=null&&s.id==skillID){
					index = i;
					skill = s;
					break;
				}
			}
			if(index==-1)
				return null;
			if(skill==null)
				return null;
			player.learnSkill(skill);
			player.checkHP();
			
			// The next-level record replaces the learned one at the same index, but only when both
			// share an id. This keeps the list order stable for the shop UI.
			if(newOriginSkill != null){
				if (newOriginSkill.id != skill.id) {
					return null;
				}
				skillList.removeElementAt(index);
				skillList.insertElementAt(newOriginSkill, index);
			}
			
			UIHandler.updateWorldPlayerInfoUI();
			
			GameWorld.doPlayerAttributeGet(player, (byte)2);
			
			return newOriginSkill != null ? newOriginSkill : skill;
		}else{
			return null;
		}
	}
	
	/*****************徒弟学习武功**************************/
	public static Skill doLearnSkill_2_2(UIHandler uiHandler,Player player,Skill learnSkill){
		if(uiHandler==null)
			return null;
		UIObject uiObj = uiHandler.getUIObject();
		if(uiObj==null)
			return null;
		if(player==null||learnSkill==null)
			return null;
		
		boolean isPetType = player instanceof MyPet;
		if(!isPetType)
			return null;
		MyPet myPet = (MyPet)player;
		
		//请求服务器
		Message msg = MsgHandler.createPetLearnSkillForPlayer(myPet, learnSkill);
		if(MsgHandler.waitForRequest(msg)){
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg==null)
				return null;
			
			byte errorType = receiveMsg.getByte();
			if(errorType<0){
				UIHandler.errorMessage(receiveMsg.getString());
				return null;
			}else if(errorType==1){//徒弟失败
				myPet.energy = receiveMsg.getShort();
				StringBuffer sb = new StringBuffer();
				sb.append(Utilities.manageString("你的徒弟(%U)学习武功消耗/cff00d25点 /p精力。\n" +
												"当前还有/cff00d2%U点/p精力。\n",
								new String[]{myPet.getName(),""+(int)myPet.energy}));
				sb.append(Utilities.manageString("很遗憾，你的徒弟(%U)未能学会这一式武功。\n",myPet.getName()));
				sb.append("/cff00d2（提高徒弟的悟性可增加学习成功率）/p");
				String info = learnSkill.getDescByUI(uiHandler,player,true);
				GTextArea gTextArea = (GTextArea)uiHandler.getGWidgetByEventType(301);
				if(gTextArea!=null){
					gTextArea.setAlertText(sb.toString()+"\n"+info);
					gTextArea.setAlertCount(50);
				}
				
				return null;
			}
			
			// The success reply matches the player flow, except that energy takes the place of the
			// three money values.
			int hp = receiveMsg.getInt();
			int hpMax = receiveMsg.getInt();
			int skillID = receiveMsg.getInt();
			short sp = receiveMsg.getShort();
			short energy = receiveMsg.getShort();
			
			Skill newOriginSkill = null;
			
			int code = receiveMsg.getByte();
			if (code > 0) {
				newOriginSkill = Skill.fromShopBytes(receiveMsg);
				newOriginSkill.maxLevel = learnSkill.maxLevel;
			}
	        
			myPet.hp = hp;
			myPet.hpMax = hpMax;
			myPet.checkHP();
			
			myPet.sp = sp;
			myPet.energy = energy;
			
			//武功判断，重新设置
			Vector skillList = GameWorld.tempList;
			if(skillList==null)
				return null;
			Skill skill = null;
			int index = -1;
			for(int i=0;i<skillList.size();i++){
				Skill s = (Skill)skillList.elementAt(i);
				if(s!=null&&s.id==skillID){
					index = i;
					skill = s;
					break;
				}
			}
			if(index==-1)
				return null;
			if(skill==null)
				return null;
			myPet.learnSkill(skill);
			myPet.checkHP();
			
			// Refreshing pet attributes needs the parent window's tempObjArray. If it is missing,
			// the method returns null after the skill has already been learned and hp, sp and
			// energy have been updated.
			UIHandler uiHandler_pet_skill_info = uiHandler.getParent();
			if(uiHandler_pet_skill_info==null)
				return null;
			if(uiHandler_pet_skill_info.getUIObject()==null||uiHandler_pet_skill_info.getUIObject().tempObjArray==null)
				return null;
			GameWorld.doPetAttributeGet(myPet, 4, uiHandler_pet_skill_info.getUIObject().tempObjArray,null);
			
			if(newOriginSkill != null){
				if (newOriginSkill.id != skill.id) {
					return null;
				}
				skillList.removeElementAt(index);
				skillList.insertElementAt(newOriginSkill, index);
			}
			
			return newOriginSkill != null ? newOriginSkill : skill;
		}else{
			return null;
		}
	}
	
	/**
	 * Asks for confirmation, and only a dialog result of 1 continues. It then checks the drop cost
	 * in DELETE_SKILL_MONEY, sends the drop request and applies the reply. The reply holds hp,
	 * hpMax, skill id, sp and three money values, and the skill found by that id is removed from
	 * the player.
	 */
	public static boolean doDropSkill(Player player,Skill skill){
		if(player==null||skill==null)
			return false;
		//确认
		String deleteMoneyText = getDelSkillMoneyStr();
		if(UIHandler.waitForTwiceSureUI("放弃武功", "您确定要放弃武功"+skill.name+"吗?\n"+deleteMoneyText+"\n"+skill.getDesc(player, false, MessageFrame.WIDTH_MAX), 6)==1 ){
			int[] playerMoney = GameWorld.getMoneyArrayValue(DELETE_SKILL_MONEY);
			if(!Model.checkEnoughMoney(playerMoney[0],playerMoney[1],playerMoney[2])){
				return false;
			}
			
			byte dropType = 0;
			// Type 4 players send drop type 1 and all others send 0, so the server can tell which
			// owner the skill belongs to.
			if(player.getType() == 4)
				dropType = 1;
			
			Message msg = MsgHandler.createDropSkill(skill.id, dropType);
			if(MsgHandler.waitForRequest(msg)){
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if(receiveMsg==null)
					return false;
			
				int hp = receiveMsg.getInt();
				int hpMax = receiveMsg.getInt();
				int skillID = receiveMsg.getInt();
				short sp = receiveMsg.getShort();
				int money1 = receiveMsg.getInt();
				int money2 = receiveMsg.getInt();
				int money3 = receiveMsg.getInt();
				
				Skill _skill =  player.getSkillByID(skillID);
				if(_skill==null)
					return false;
				player.removeSkill(_skill);
				player.hp = hp;
				player.hpMax = hpMax;
				player.checkHP();
				player.sp = sp;
				
				Model.setPlayerMoney(money1, money2, money3, null);
				
				UIHandler.updateWorldPlayerInfoUI();
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only player types 3 and 4 may toggle. It requests status 1 when the skill is currently
	 * closed and 0 when open. Any non-null reply flips isOpen locally; the reply content is not
	 * read.
	 */
	public static boolean doModifySkill(Player player,Skill skill){
		if(player==null||skill==null)
			return false;
		if(player.getType() != 3 && player.getType() != 4)
			return false;
		byte newStatus = 0;
		if(!skill.isOpen)
			newStatus = 1;
		Message msg = MsgHandler.createSkillModifyStatus(skill.id, newStatus, player.getType());
		if(MsgHandler.waitForRequest(msg)){
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg==null)
				return false;
		
			skill.isOpen = !skill.isOpen;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Only player types 3 and 4 may retarget. Any non-null reply sets target to newTarget cast to
	 * a byte, so the value should fit in a byte.
	 */
	public static boolean doSkillTargetModify(Player player,Skill skill,int newTarget){
		if(player==null||skill==null)
			return false;
		if(player.getType() != 3 && player.getType() != 4)
			return false;
		
		Message msg = MsgHandler.createSkillTargetModify(skill.id, newTarget, player.getType());
		if(MsgHandler.waitForRequest(msg)){
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg==null)
				return false;
		
			skill.target = (byte)newTarget;
			
			return true;
		}
		return false;
	}
	
	/**
	 * Dispatches a skill-window event. Only the learn, drop and status events can return true, and
	 * only on success; every other event returns false.
	 */
	public static boolean doMenuButton(UIHandler uiHandler,Player player,Skill skill,int uiEvent){
		if(player==null||skill==null)
			return false;
		boolean isSuccess = false;
		switch(uiEvent){
			case 25050:
			// 25050 opens a new learn window and 25054 refreshes the current one.
			case 25054: doLearnSkill_1(uiHandler,player,skill,uiEvent==25050);break;	//学习武功
			case 25051: 
				boolean isPetLearnPlayer = false;
				// The apprentice path is taken only while a type-63 window is open and the player
				// is a MyPet. Otherwise the player flow runs.
				if(UIHandler.getUIByType(63) != null)
				{
					if(player instanceof MyPet)
						isPetLearnPlayer = true;
				}						
				Skill s = null ;
				if(!isPetLearnPlayer){
					s = doLearnSkill_2_1(uiHandler,player,skill);
				}
				else{
					s = doLearnSkill_2_2(uiHandler,player,skill);
					//更新徒弟的武功
					UIHandler parentUI = uiHandler.getParent();
					if(parentUI != null)
						PlayerInfoUIAction.updatePlayerSkillUI(parentUI, true);
				}
				isSuccess = s!=null;
				
				if(isSuccess){
					if(uiHandler!=null&&uiHandler.getUIObject()!=null){
						uiHandler.getUIObject().setSkill(s);
						UIHandler parentUIHandler = uiHandler.getParent();
						if(parentUIHandler!=null){
							// Code 61 is sent to the parent window so it can redraw after a
							// successful learn.
							parentUIHandler.notifyLayerAction(61);
						}
						UIHandler.updateWorldPlayerInfoUI();
					}
				}
				break;	//学习
			case 25052:
				String info = skill.getDesc(player, false , UIDefine.INFO_UI_WIDTH);
				UITool.showDescriptionByMessageFrame(uiHandler, 2301, info);
				break; //说明
			// After a successful drop, a type-3 player's attributes are refetched, or a type-4
			// pet's. A type-4 pet needs the window's tempObjArray, and the method returns false if
			// it is missing even though the drop already succeeded.
			case 25053: isSuccess = doDropSkill(player,skill);
														if(isSuccess&&uiHandler!=null){
															if(player.getType()==3){
																GameWorld.doPlayerAttributeGet(player, (byte)2);
															}else if(player.getType()==4){
																if(uiHandler==null||uiHandler.getUIObject()==null||uiHandler.getUIObject().tempObjArray==null){
																	return false;
																}
																GameWorld.doPetAttributeGet((MyPet)player, 4, uiHandler.getUIObject().tempObjArray,null);
															}
															MessageFrame.clearUIMsgFrame(uiHandler);
															uiHandler.notifyLayerAction(61);
															uiHandler.getUIObject().setFlagStatusBit(false, 1);
														}
														break;	//放弃武功
			case 25057: isSuccess = doModifySkill(player,skill);
														if(isSuccess&&uiHandler!=null){
															uiHandler.notifyLayerAction(61);
														}break;	//武功状态
			case 25058:
				// Builds the target menu. Entry 0 is always offered. Enemy-type skills then list
				// targets from index 3 and others from index 1, up to the end of
				// Define.SKILL_TARGET_NAME. The choice window (type 77) keeps the skill and player
				// for its handler.
				int sel = -1;
				int size = Define.SKILL_TARGET_NAME.length;
				Vector menuList = new Vector();
				Vector eventList = new Vector();
				Tool.addChoiceMenu(menuList,"请选择首要攻击目标",eventList,-1);
				menuList.addElement(Define.SKILL_TARGET_NAME[0]+"目标");
				eventList.addElement(new Integer(0));
				int index = 1;
				if(skill.isEnemyType())
					index = 3;
				for(int i=index;i<size;i++){
					Tool.addChoiceMenu(menuList,Define.SKILL_TARGET_NAME[i]+"目标",eventList,i);
				}
				UIHandler uiHandler_choice = UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList), eventList, sel, UIAction.getUIActionInstance(), (byte)77, uiHandler);
				UIObject choiceUIObj = UIObject.getUIObj(uiHandler_choice);
				choiceUIObj.setSkill(skill);
				choiceUIObj.setPlayer(player);
				break;
		}
		return isSuccess;
	}
	
	/**
	 * Enemy type is when Define.getSearchTypeByArea returns 1 for this skill's area.
	 */
	public boolean isEnemyType(){
		return Define.getSearchTypeByArea(area)==1;
	}
	
	/**
	 * Areas 20 to 24 have a fixed target that cannot be changed. All other areas allow a change.
	 */
	public boolean isCanModifyTarget(){
		return area!=20&&area!=21&&area!=22
					&&area!=23 &&area!=24;
	}
	
	/**
	 * Only type-3 windows with a text area (event 301) limit the width, to that widget's width
	 * minus 14. In every other case -1 is passed to getDesc.
	 */
	public String getDescByUI(UIHandler uiHandler,Player player,boolean isShop){
		String info = "";
		int width = -1;
		
		if(uiHandler!=null){
			GWidget uiGWidget = null;
			switch(uiHandler.getType()){
				case 3:uiGWidget = uiHandler.getGWidgetByEventType(301);break;
			}
			if(uiGWidget!=null){
				//限定在UI的宽度之内
				width = uiGWidget.getW()-14;
			}
		}
		
		info += getDesc(player,isShop,width);
		return info;
	}

	/**
	 * @param el 
	 * {@link #SKILL_INFO_1}: 武功+等级  {@link #SKILL_INFO_2}: 武功+是否跨职业  其他: 只有武功名称
	 */
	public String getSkillNameInfo(Player p, byte el) {
		// Uses GameWorld.myPlayer when no player is given, and returns an empty string if neither
		// is available. Type 1 skills get a prefix from skillAtkType 0 to 2; any other attack type
		// gets no prefix. Other skill types are prefixed with a space.
		String text = "";
		if (p == null) {
			p = GameWorld.myPlayer;
		}
		if (p == null) {
			return text;
		}
		
		StringBuffer sb = new StringBuffer();
		String message = "";
		if (type == 1) {
			switch (skillAtkType) {
				case 0: message = "<攻>"; break;
				case 1: message = "<障>"; break;
				case 2: message = "<祝>"; break;
			}
		}else {
			message = " ";
		}
		sb.append(message).append(name);
		if (el == SKILL_INFO_1) {
	        sb.append("(").append(level).append("级)");
		
		} else if (el == SKILL_INFO_2) {
			// Mode 2 marks the skill as cross-job when reqJob differs from the player's job.
			message = (p.getJob() != reqJob) ? "(跨职)" : "";
	        sb.append(message);
		}
		text = sb.toString();
		return text;
	}

	public String getSkillNameInfo(byte el) {
		return getSkillNameInfo(null, el);
	}
	
	/**
	 * Moves type 1 skills to the front and keeps all others after them. Order is kept within each
	 * group, and null entries are dropped. For example, [A(2), B(1), C(2), D(1)] becomes [B, D, A,
	 * C]. A null or empty input returns null rather than an empty Vector.
	 */
	public static Vector doSortSkillListByType(Vector skillList){
		Vector sortList = null;
		if(skillList!=null&&skillList.size()>0) {
			sortList = new Vector();
			Vector passiveSkillList = new Vector();
			for(int i=0;i<skillList.size();i++){
				Skill skill = (Skill)skillList.elementAt(i);
				if(skill!=null){
					if(skill.type==1){
						sortList.addElement(skill);
					}else{
						passiveSkillList.addElement(skill);
					}
				}
			}
			for(int i=0;i<passiveSkillList.size();i++){
				sortList.addElement(passiveSkillList.elementAt(i));
			}
		}
		
		return sortList;
	}
	
}

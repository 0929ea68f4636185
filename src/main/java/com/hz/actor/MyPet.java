/*
 * A player-owned pet built on Player. It reads pet details from server messages in a fixed field
 * order and runs blocking request and reply flows for viewing, info, renaming and energy refresh.
 * It also turns bag items of type 20 into pets and formats the weapon mask, remaining age and star
 * text. Each network flow builds a message with MsgHandler, calls waitForRequest, then
 * getReceiveMsg, and most feed the reply to fromBytesDetail. Tab status bit 32 marks a pet whose
 * details are loaded, so later see and info calls return without a request.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Vector;

public class MyPet extends Player {
	
	public Player owner;
	public Item petItem;
	public byte grade;
	public static final byte PET_WEAPON_TYPE_NONE=0;		//宠物攻击类型-空
	public static final byte PET_WEAPON_TYPE_BOXING=1;		//宠物攻击类型-拳
	public static final byte PET_WEAPON_TYPE_SWORD=2;		//宠物攻击类型-剑
	public static final byte PET_WEAPON_TYPE_BLADE=3;		//宠物攻击类型-刀
	public static final byte PET_WEAPON_TYPE_GUN=4;			//宠物攻击类型-枪
	public static final byte PET_WEAPON_TYPE_STICK=5;		//宠物攻击类型-棒
	public static final byte PET_WEAPON_TYPE_BOW=6;			//宠物攻击类型-弓
	public static final byte PET_WEAPON_TYPE_CROSSBOW=7;	//宠物攻击类型-弩
	/**
	 * Tested as a bit mask (1, 2, 4 … 128) by getWeaponString and isValidSkillWeapon, not compared
	 * with the constants above.
	 */
	public short weaponType;
	public short petAtkMin;
	public short petAtkMax;

	public short energy;
	public short maxEnergy;
	public short inti;
	
	public byte strgrow;
	public byte congrow;
	public byte dexgrow;
	
	/**
	 * Absolute deadline in milliseconds: the clock when the details were parsed plus the remaining
	 * time sent by the server.
	 */
	public long  ageTime; //宠物的到期时间
	
	/**
	 * Element 0 goes to Model.getMoneyText and GameWorld.getMoneyArrayValue with the amount in
	 * element 1; an amount of zero or less makes renaming free.
	 */
	public static int[] PET_CHANGE_NAME_MONEY=new int[]{9,50};	//宠物改名-所需的金钱
	/**
	 * The empty string on a free rename is the signal doPetChangeNameMsg uses to skip the
	 * confirmation and the money check.
	 */
	public static String getPetChangeNameMoneyText(){
		int needMoney=PET_CHANGE_NAME_MONEY[1];
		if(needMoney<=0) return "";
		
		String str=GameText.getText(77)+"改名需要花费"+PowerString.makeColorString(Model.getMoneyText(PET_CHANGE_NAME_MONEY[0])+needMoney, 0xff0000)+"\n";
		return str;
	}
	
	/**
	 * Appends one label per set bit in ascending bit order, each followed by ';', then drops the
	 * last ';'; e.g. weaponType 12 (4|8) gives "剑;刀", and no set bits give "".
	 */
	public String getWeaponString(){
		String petWpObj="";
		if(Tool.isBit(weaponType, 1)) petWpObj+="无限制"+";";
		if(Tool.isBit(weaponType, 2)) petWpObj+="空手"+";";
		if(Tool.isBit(weaponType, 4)) petWpObj+="剑"+";";
		if(Tool.isBit(weaponType, 8)) petWpObj+="刀"+";";
		if(Tool.isBit(weaponType, 16)) petWpObj+="枪"+";";
		if(Tool.isBit(weaponType, 32)) petWpObj+="棒"+";";
		if(Tool.isBit(weaponType, 64)) petWpObj+="弓"+";";
		if(Tool.isBit(weaponType, 128)) petWpObj+="弩"+";";
		if(Tool.isNullText(petWpObj)==false){
			petWpObj=petWpObj.substring(0,petWpObj.length()-1);	
		}
		return petWpObj;
	}
	
	/**
	 * Slot position 1 marks the equipped pet item; itemChangePet relies on the same value.
	 */
	public boolean isEquip(){
		return petItem!=null && petItem.slotPos==1;
	}
	
	public MyPet(Player _owner){
		// Type 4 marks this player object as a pet.
		setType((byte)4);
		owner=_owner;		
	}
	
	/**
	 * Returns -1 for a null pet, the negative id when the server sends one, else 0. Fields must be
	 * read in exactly this order, since any change misaligns every later read.
	 */
	public static int fromBytesDetail(Message msg,MyPet pet){
		if(pet==null) return -1;

		byte id=msg.getByte();
		// A negative id stops before any field is written, so the pet keeps its earlier values.
		if(id<0) return id;
		pet.id=id;
		pet.name=msg.getString();
		//ini logical info
		pet.level=msg.getByte();
		pet.icon1=msg.getInt();
		pet.hp=msg.getInt();
		pet.hpMax=msg.getInt();
		
		pet.exp=msg.getInt();
		pet.expMax=msg.getInt();			
		
		pet.sp=msg.getShort();
		pet.str=msg.getShort();
		pet.con=msg.getShort();
		pet.dex=msg.getShort();
		pet.inti=msg.getShort();
		
		pet.energy=msg.getShort();
		pet.maxEnergy=msg.getShort();
		
		pet.strgrow=msg.getByte();
		pet.congrow=msg.getByte();
		pet.dexgrow=msg.getByte();
		
		// Turns the relative remaining time into a deadline that getPetAge and isAlive can compare
		// with the current clock.
		pet.ageTime=System.currentTimeMillis()+msg.getLong();
		
		pet.weaponType=msg.getShort();
		pet.atkMin=msg.getShort();
		pet.atkMax=msg.getShort();
		
		pet.job=msg.getByte();
		pet.grade=msg.getByte();
		pet.petAtkMin=msg.getShort();
		pet.petAtkMax=msg.getShort();
		
		pet.skillList=MsgHandler.processDataPlayerSkillMsg(msg,false);
		return 0;
	}
	
	/**
	 * Yields null when parsing reports a negative result, so callers get either a filled pet or
	 * nothing.
	 */
	public static MyPet fromBytesMyPlayer(Message msg,Player owner){
		MyPet pet=new MyPet(owner);
		int rtn=MyPet.fromBytesDetail(msg, pet);
		if(rtn<0) return null;
		
		return pet;
	}
	
	/**
	 * Creates an empty pet owned by the given player; no fields of the player are copied.
	 */
	public static MyPet clone(Player player){
		MyPet pet=new MyPet(player);
		return pet;
	}
	/**
	 * A pet counts as fighting only when it is the very object the local player has out; without a
	 * local player the answer is false.
	 */
	public boolean isFight(){
		return GameWorld.myPlayer!=null?GameWorld.myPlayer.getPet()==this:false;
	}
	
	public void getBaseAttributeDesc(String name,int num,StringBuffer sb){
		if(num>0){
			sb.append(name+num+"\n");
		}
	}
	
	/**
	 * Whole days left, truncated; e.g. 1.5 days left gives 1, and an expired pet gives 0 instead
	 * of a negative number.
	 */
	public int getPetAge(){
		int age=(int)((ageTime-System.currentTimeMillis())/86400000L);
		if(age<0) age=0;
		return age;
	}
	
	public boolean isAlive(){
		return ageTime>System.currentTimeMillis();
	}
	
	/**
	 * The local player's current pet and a pet already flagged with bit 32 return true with no
	 * request. Otherwise the pet is requested by its item slot, parsed, its sprite refreshed and
	 * bit 32 set so the next call is served from memory.
	 */
	public static boolean doPetSeeMsg(MyPet pet){
		if(pet==null || pet.petItem==null) return false;
		if(pet==GameWorld.myPlayer.getPet()) return true;
		
		if(pet.isTabStatus(32)) return true;
		Message sendMsg=MsgHandler.createPetSeeMsg(pet.petItem.slotPos);
		if(MsgHandler.waitForRequest(sendMsg)==false) return false;
		
		Message receiveMsg=MsgHandler.getReceiveMsg();
		if(receiveMsg==null) return false;
		
		if(MyPet.fromBytesDetail(receiveMsg, pet)<0) return false;
		if(pet!=null) pet.refreshWorldSprite();
		pet.setTabStatus(true, 32);		
		return true;
	}
	/**
	 * Same caching and parsing as doPetSeeMsg, but the request is built from the subtype and the
	 * listener list; a null message means no request could be built.
	 */
	public static boolean doPetInfoMsg(MyPet pet,int petSubType,Object[] listenerList){
		if(pet==null || listenerList==null) return false;
		
		if(pet.isTabStatus(32)) return true;
		Message sendMsg=MsgHandler.createPetInfoMsg(petSubType,listenerList);
		if(sendMsg==null) return false;
		if(MsgHandler.waitForRequest(sendMsg)==false) return false;
		
		Message receiveMsg=MsgHandler.getReceiveMsg();
		if(receiveMsg==null) return false;
		
		if(MyPet.fromBytesDetail(receiveMsg, pet)<0) return false;
		if(pet!=null) pet.refreshWorldSprite();
		pet.setTabStatus(true, 32);		
		return true;
	}	
	
	/**
	 * Steps run in order: refuse shop-locked pets, confirm any cost (hit 1 means yes) and check
	 * funds, ask for the new name, send it, then apply the reply. Backing out at any step returns
	 * false with nothing changed.
	 */
	public static boolean doPetChangeNameMsg(MyPet pet,UIHandler listenerList){		
		if(pet==null) return false;
		if(pet==null || pet.petItem==null) return false;
		if(pet.petItem.isShopLocked()){
			UIHandler.alertMessage("上架的宠物不能改名！");
			return false;
		}
		String costText=getPetChangeNameMoneyText();
		if(Tool.isNullText(costText)==false){
			int hit=UIHandler.waitForTwiceSureUI(GameText.getText(77)+"改名", costText+"是否继续？", 3);
			if(hit!=1) return false;
			int[] moneyArr=GameWorld.getMoneyArrayValue(PET_CHANGE_NAME_MONEY);
			if(Model.checkEnoughMoney(moneyArr[0],moneyArr[1], moneyArr[2])==false) return false;
		}
		
		//输入对话框
		GameForm fm=GameForm.createPetChangeNameForm(pet.getName());
		Message receiveMsg=GameForm.waitForGameForm(fm);
		if(receiveMsg==null) return false;

		String name=receiveMsg.getString();
		if(Tool.isNullText(name)) return false;
		Message sendMsg=MsgHandler.createPetChangeName(pet.petItem.slotPos,name);
		if(MsgHandler.waitForRequest(sendMsg)==false) return false;
		
		receiveMsg=MsgHandler.getReceiveMsg();
		if(receiveMsg==null) return false;
		
		// The reply carries three money values, read in order and handed to Model.setPlayerMoney.
		Model.setPlayerMoney(receiveMsg.getInt(), receiveMsg.getInt(), receiveMsg.getInt(), null);
		// The name is set on both the pet and its item so bag lists built from the item show it
		// too.
		pet.setName(name);
		pet.petItem.name=name;
		return true;
	}
	
	/**
	 * Scans slots 0 through bagEnd inclusive and keeps only type 20 items; a bag with none gives
	 * an empty vector, while a missing player or bag gives null.
	 */
	public static Vector doGetBagPetItem(Player player){
		if(player==null) return null;
		PlayerBag bag=player.bag;
		if(bag==null) return null;
		Vector petList=new Vector();
		for(int i=0;i<=bag.bagEnd;i++){
			Item item=bag.getItem(i);
			if(item==null) continue;
			if(item.type!=20) continue;
			petList.addElement(itemChangePet(item,player));
		}
		return petList;
	}
	
	/**
	 * For slot position 1 the owner's current pet object is reused, so the equipped item maps to
	 * the live pet. Other items get a fresh pet built from the item's name, required level, icon
	 * and grade, plus a new sprite.
	 */
	public static MyPet itemChangePet(Item item,Player owner){
		if(item==null) return null;
		MyPet pet;
		if(item.slotPos==1){
			pet=(MyPet)owner.getPet();
		}else{
			pet=new MyPet(owner);
			pet.setName(item.name);
			pet.setLevel(item.reqLv);
			pet.setIcon1(item.icon);
			pet.grade=item.grade;
			pet.setPlayerSprite(pet.createSprite(false));
		}
		pet.petItem=item;
		return pet;
	}
	
	/**
	 * Reads combat attributes in a fixed order. The short "info" values are not kept on the pet,
	 * but they are still read so later fields stay aligned, and they are passed on only when the
	 * listener is a PlayerInfoUIAction.
	 */
	public void fromBytesByPetAttr(Message receiveMsg,UIListener listenerList){
		if(receiveMsg==null) return;
		hpMax=receiveMsg.getInt();
		heal_recovery=receiveMsg.getInt();
		atkMin=receiveMsg.getInt();
		atkMax=receiveMsg.getInt();
		tough=receiveMsg.getInt();
		def=receiveMsg.getInt();
		short infoDef=receiveMsg.getShort();
		brkArmor=receiveMsg.getInt();
		speed=receiveMsg.getInt();
		back=receiveMsg.getInt();
		short infoBack=receiveMsg.getShort();
		critical=receiveMsg.getShort();
		short infoCri=receiveMsg.getShort();
		life_absorption=receiveMsg.getInt();
		atkTime=receiveMsg.getByte();
		
		block=receiveMsg.getInt();
		short infoBlock=receiveMsg.getShort();
		hitrate=receiveMsg.getInt();
		dodge=receiveMsg.getInt();
		wil=receiveMsg.getInt();
		short infoWil=receiveMsg.getShort();
		
		if(listenerList!=null && listenerList instanceof PlayerInfoUIAction){
			PlayerInfoUIAction userAction=(PlayerInfoUIAction)listenerList;
			userAction.infoDef=infoDef;
			userAction.infoCri=infoCri;
			userAction.infoBlock=infoBlock;
			userAction.infoWil=infoWil;
			userAction.infoBack=infoBack;
		}
	}
	
	
	/**
	 * Bit 1 accepts any skill. Each other set bit passes only if Skill.isValidSkillWeapon accepts
	 * its code: bit 2 maps to -1 and bits 4 through 128 map to 1 through 6.
	 */
	public boolean isValidSkillWeapon(Skill sk){
		if(sk==null) return false;
		
		// weaponType is a bit mask: 1 = no restriction, further bits allow one weapon kind each
		if(Tool.isBit(weaponType,1) 
				|| Tool.isBit(weaponType,2) && Skill.isValidSkillWeapon(-1,sk)
				|| Tool.isBit(weaponType,4) && Skill.isValidSkillWeapon(1,sk)
				|| Tool.isBit(weaponType,8) && Skill.isValidSkillWeapon(2,sk)
				|| Tool.isBit(weaponType,16) && Skill.isValidSkillWeapon(3,sk)
				|| Tool.isBit(weaponType,32) && Skill.isValidSkillWeapon(4,sk)
				|| Tool.isBit(weaponType,64) && Skill.isValidSkillWeapon(5,sk)
				|| Tool.isBit(weaponType,128) && Skill.isValidSkillWeapon(6,sk)){
			return true;
		}
		return false;
	}

	/**
	 * Updates only the energy of the local player's active pet and caps it at maxEnergy; e.g. 120
	 * received with a maximum of 100 stores 100.
	 */
	public static void doGetMyPetInfo3(){
		Player player=GameWorld.myPlayer;
		if(player==null) return;
		MyPet pet=(MyPet)player.getPet();
		if(pet==null) return;
		Message sendMsg=MsgHandler.createGetPetInfo3();
		if(MsgHandler.waitForRequest(sendMsg)==false) return;
		Message receiveMsg=MsgHandler.getReceiveMsg();
		if(receiveMsg==null) return;
		pet.energy=receiveMsg.getShort();
		if(pet.energy>pet.maxEnergy) pet.energy=pet.maxEnergy;
	}	

	
	/**
	 * Every full 20 points add a ★ and a leftover part of ten adds a ☆, checked in ranges of ten;
	 * e.g. 25 gives "★☆" and 35 gives "★★". Zero or less gives "", and anything above 90 gives
	 * five ★.
	 */
	public static String getPetStartString(int startnum){
		String startequipment="";
		if(startnum > 0 && startnum <= 10){
			startequipment="☆";
		}else if(startnum > 10 && startnum <= 20){
			startequipment="★";
		}else if(startnum > 20 && startnum <= 30){
			startequipment="★"+"☆";
		}else if(startnum > 30 && startnum <= 40){
			startequipment="★★";
		}else if(startnum > 40 && startnum <= 50){
			startequipment="★★"+"☆";
		}else if(startnum > 50 && startnum <= 60){
			startequipment="★★★";
		}else if(startnum > 60 && startnum <= 70){
			startequipment="★★★"+"☆ ";
		}else if(startnum > 70 && startnum <= 80){
			startequipment="★★★★ ";
		}else if(startnum > 80 && startnum <= 90){
			startequipment="★★★★"+"☆";
		}else if(startnum > 90){
			startequipment="★★★★★";
		}
		return  startequipment;
	}
}

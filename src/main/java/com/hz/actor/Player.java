/*
 * Keeps a player's client-side state as read from server messages, and works out the values the
 * game shows and uses from it. fromBytes fills identity, currencies, base stats, the set-bonus
 * table and the series-attribute slots in one fixed read order, and fromBytesByAttr later
 * refreshes the combat stats. Derived values come from get, which routes base stats through
 * getBaseValue; that in turn adds up skill, equipment, set-bonus and temporary fight bonuses.
 * Appearance lives in bit fields of icon1 to icon3, which updateIcon rebuilds from the bag and
 * then overlays with fashion. Missions sit in a fixed ten-slot array, skills in a Vector, and
 * queued auto-move Controls run in logic ahead of the base behaviour.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.main.Control;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Vector;

public class Player extends Model {
	
	public GameSprite battleSprite;
	
	public GameSprite dieSprite;
	
	public Vector battleEffectSpriteList;
	
	public Vector battlePlanControlList;
	
	public static final int MAX_LEARN_SKILL_SIZE = 20;
		
	public static final int	BSTATUS_ESCAPE	= 1;//逃跑
	
	public static final int MAX_MISSION_SIZE = 10;
	
	/**
	 * Bit set of battle states, changed only through setBattleStatus and clearBattleStatus; for
	 * example BSTATUS_ESCAPE sets bit 0.
	 */
	public int bStatus;
	
	public byte vipLevel;
	
	public byte adjustHP;

	//--------------- core Attribute
	public int			exp;		// 经验值
	public int			expMax;		// 经验值上限

	public int			hp;			// 范围：0 - hpMax; 当前生命值
	public short		cp;			// 范围：0 - 32767

	//--------------- base  Attribute
	
	/**
	 * 力量 
	 */
	public short		str;		// 范围：0 - 32767
	
	public short		con;
	
	public short		dex;

	//--------------- gold coin box
	public int			money1;
	public int			money2;
	public int			money3;
	
	public int			arenaMoney1;
	public int			arenaMoney2;
	public int			arenaKeepMoney1;
	public int			arenaKeepMoney2;
	
	public byte			numStroe;	// 仓库扩展次数
	
	public int			integral;	// 积分
	
	//--------------- PLAYER OTHER Attribute
	/**
	 * 国家贡献度
	 */
	public int countryHonor;
	
	//player jump city id
	public int cityId;
	
	/**
	 * 杀人数 
	 */
	public int	killCount;
	/**
	 * PK赢的次数
	 */
	public  int Pkwincount;
	
	/**
	 * PK输的次数 
	 */
	public int Pklosecount;
	
	/**
	 * 师徒标志
	 * 无:0
	 * 师父:1
	 * 徒弟：2
	 */
	public byte	masterFlag;
								
	/**
	 * 夫妻伴侣 id
	 */
	public int     partnerId;
	/**
	 * 夫妻伴侣名字
	 */
	public String partnerName;

	
	public String helpCountry;
	
	public String lovePlayer;
	
	//--------------- mission
	public Mission[] missionList;
	
	/**
	 * Filled nowhere in this class; missionList is the array the mission methods here read and
	 * write.
	 */
	public byte[] missionStatus;
	
	//--------------- other data
	public short 	sp;

	//--------------- battle Attribute
	public int hpMax;				//生命上限

	public int speed;				// 移动速度
	public int def;					// 防御力
	public int atkMin;				// 物攻最小值
	public int atkMax;				// 物攻最大值
	
	public byte atkTime;			// 攻击次数
	
	public int hitrate;				// 命中
	
	public int dodge;				// 闪避
	
	public short critical;			// 暴击
	
	public int wil;					// 意志
	public int tough;				// 韧性
	
	public int block;				// 格挡
	public int brkArmor;			// 破甲
	
	public int back;				// 反击

	public int life_absorption;		// 物理吸血
	
	public int heal_recovery;		// 治疗加成
	public int recovery;			// 药品治疗效果
	
	public MessageFrame dialogAIFrame; //AI信息框
	
	/**
	 * 套装数据，每三个值一组：key(套装id与件数), 系列属性, 属性值
	 */
	public short itemSetData[];
	
	/**
	 * Packs a set-bonus key with the set id in bits 4 to 15 and the piece count in bits 0 to 3.
	 * For example, setID 5 and num 3 give (5 << 4) | 3 = 83. Ids above 0x7FF make the short
	 * negative, but getItemSetID masks after the shift, so they still decode correctly.
	 */
	public static short setItemSetDataKey(int setID, int num)
	{
		return (short)((setID & 0xFFF) << 4 | num & 0xf);
	}
	/**
	 * Reverses setItemSetDataKey: 83 >> 4 & 0xFFF = 5. The mask also strips the sign extension of
	 * a negative short key.
	 */
	public static int getItemSetID(int v)
	{
		return v >> 4 & 0xFFF;
	}
	/**
	 * Low four bits of a key, so 83 & 0xF = 3 pieces.
	 */
	public static int getItemSetNum(int v)
	{
		return v & 0xF;
	}
	
	/**
	 * vip等级大于零并且vip没有过期为有效 vip
	 * @return
	 */
	public boolean isVIP(){
		if(vipLevel <= 0)return false;
		return !GameWorld.isVipOverDue(this);
	}

	public short       power;
	public short       powerValue;
	public short       titlePower1;
	public short       titlePowerValue1;
	public short       titlePower2;
	public short       titlePowerValue2;
	public short	   blessPower1;
	public short	   blessPowerValue1;
	public short       blessPower2;
	public short       blessPowerValue2;
	public short       blessPower3;
	public short       blessPowerValue3;
	
	public boolean isPower()
	{
		// 255 and values of zero or below both mean that no owned series attribute is set.
		return power != 255 && power > 0;
	}
	
	/**
	 * 战斗中临时系列属性，每项为 {power, powerValue}
	 */
	private Vector fightPowerList = new Vector();
	
	/**
	 * 清除所有临时系列属性
	 */
	public void clearFightPower(){
		fightPowerList.removeAllElements();
	}
	
	/**
	 * 添加临时系列属性
	 */
	public void addFightPower(int power, int powerValue){
		// Values are narrowed to short, so arguments outside the short range wrap.
		short[] tp = {(short) power, (short) powerValue};
		fightPowerList.addElement(tp);
	}
	
	/**
	 * 获取系列属性值
	 * 系列属性 = 拥有的系列属性 + 称号加成 + 临时战斗加成 + 祝福加成
	 * @param power
	 * @return
	 */
	public int getPowerValueByBuffer(int power){
		// Adds every source whose code equals power. For example, owned power 7 worth 10, title
		// slot 2 also 7 worth 5, and one fight entry {7, 3} return 18 for power 7. Sources with
		// other codes add nothing.
		int getValue = 0;
		
		//拥有的系列属性
		if(this.power == power) getValue += this.powerValue;
				
		//拥有的称号来自的系列属性加成
		if(titlePower1 == power) getValue += titlePowerValue1;
		if(titlePower2 == power) getValue += titlePowerValue2;
		
		//临时战斗系列属性加成
		for(int i=0; i<fightPowerList.size(); i++){
			short[] power1 = (short[]) fightPowerList.elementAt(i);
			if(power1[0] == power){
				getValue += power1[1];
			}
		}

		//祝福加成系列属性
		if(blessPower1 == power) getValue += blessPowerValue1;
		if(blessPower2 == power) getValue += blessPowerValue2;
		if(blessPower3 == power) getValue += blessPowerValue3;
		return getValue;
	}
	
	/**
	 * 从服务器返回属性数据
	 */
	public void fromBytesByAttr(Message in, UIListener uiListener) {
		// Reading is versioned: version 0 only updates hpMax, 1 adds the combat stats, and 2 adds
		// five UI bonus shorts. If a read throws, the exception is swallowed and any fields set
		// before it keep their new values.
		if(in == null) return;
		try{    		
			byte version = in.getByte();//版本
			
			hpMax = in.getInt();
			if(version >= 1) {
	        	speed = in.getInt();
	        	atkMin = in.getInt();
	        	atkMax = in.getInt();
	        	atkTime = in.getByte();
	        	def = in.getInt();
	        	dodge = in.getInt();
	        	hitrate = in.getInt();
	        	critical = in.getShort();
	        	wil = in.getInt();
	        	tough = in.getInt();
	        	block = in.getInt();
	        	brkArmor = in.getInt();
	        	back = in.getInt();
	        	life_absorption = in.getInt();
	        	heal_recovery = in.getInt();
	        	recovery = in.getInt();
			}
        	
			// version 2: 人物属性界面使用的加成数据
			if(version >= 2) {
				// The five shorts are always read at version 2, even without a PlayerInfoUIAction
				// listener, so the stream stays aligned for any later data.
				short infoDef = in.getShort();//防御加成
				short infoCri = in.getShort();//暴击加成
				short infoBlock = in.getShort();//格挡加成
				short infoWil = in.getShort();//意志加成
				short infoBack = in.getShort();//反击加成
				if(uiListener != null && uiListener instanceof PlayerInfoUIAction) {
					((PlayerInfoUIAction) uiListener).infoDef = infoDef;
					((PlayerInfoUIAction) uiListener).infoCri = infoCri;
					((PlayerInfoUIAction) uiListener).infoBlock = infoBlock;
					((PlayerInfoUIAction) uiListener).infoWil = infoWil;
					((PlayerInfoUIAction) uiListener).infoBack = infoBack;
				}
			}
		}catch(Exception ex) {
		}
	}
	
	/**
	 * Integer percentage rounded down: 7 wins and 3 losses give 70%, and 2 wins and 1 loss give
	 * 66%. The zero-total guard avoids dividing by zero.
	 */
	public String getPKWin(){
		if(Pkwincount + Pklosecount <= 0)
			return "0%";
		else{
			String tempStr = String.valueOf(Pkwincount * 100 / (Pkwincount + Pklosecount));
			return  tempStr+"%";
		} 
	}
	
	public String getMasterFlag(){
		if(masterFlag == 1)
			return "师父";
		else if(masterFlag == 2)
			return "徒弟";
		else
			return "无";
	}
	
	public boolean isMaster(){
		return masterFlag == 1;
	}
	
	public PlayerBag bag;
	
	/**
	 * Mount state byte, set elsewhere.
	 */
	public byte position;		// 坐骑 上下 状态
	
	/**
	 * 可以添加等待执行的自动移动AutoMoveControl
	 */
	public Vector autoMoveControlList = new Vector();
	
	//角色人物
	public Player() {
		// Passes type byte 3 to Model.
		super((byte) 3);
	}
	
	//自动移动路径数据格式：
	//byte 跳地图的段数，每段：byte 目标gx, byte 目标gy, short 地图id, byte 新地图gx, byte 新地图gy
	//最后：byte 终点gx, byte 终点gy
	
	/**
	 * 自动行走命令:
	 * 返回  true to process by on command   false to process not on command
	 */
	public boolean fromBytesByAutoMove(Message in){
		
		// Returns false on null input or on any read error. If the read fails part way,
		// autoMoveControlList may keep the controls added so far, so isAutoMove can still be true.
		if(in == null) {
			return false;
		}
		
		boolean re = false;
		byte entrylen = 0;
		
		try{
			// Snaps the player to its current grid cell and drops both the pending manual moves
			// and any earlier route before the new route is built.
			setPosition(getGx(), getGy());
			WorldPanel.clearMyMove();
			//初始状态直接重置为空
			controlList.removeAllElements();
			autoMoveControlList.removeAllElements();
			
			// For each segment, two controls are queued: walk to the exit cell, then jump to the
			// given map at the given cell. With one segment the list ends with three controls, the
			// last marked as the route's end step.
			entrylen = in.getByte();
			for (int i = 0; i < entrylen; ++i) {
				byte gx = in.getByte();
				byte gy = in.getByte();
				Control ct = Control.createMoveTo(id, gx, gy);
				autoMoveControlList.addElement(ct);
				
				//跳地图
				short mapId = in.getShort();
				gx = in.getByte();
				gy = in.getByte();
				ct = Control.createJumpMap(mapId, gx, gy);
				autoMoveControlList.addElement(ct);
				
			}
			
			byte gx = in.getByte();
			byte gy = in.getByte();
			Control ct = Control.createMoveTo(id, gx, gy);
			ct.setAutoMoveEndStep();
			autoMoveControlList.addElement(ct);
			
			re = true;
		}catch(Exception e){
			re = false;
		}
			
		return re;
		
	}
	
	public boolean isAutoMove(){
		return !autoMoveControlList.isEmpty();
	}
	
	//------------------- model start ----------------
	
	public void logic() {
		
		// An active route replaces Model.logic entirely, but the sprite still animates every
		// frame. While any UI is open, the route only pauses; it is not cancelled.
		if(autoMoveControlList.size() > 0){
			if(playerSprite != null) {
				playerSprite.action();
			}

			//有界面打开时暂停自动移动
			if(UIHandler.hasUI()){
				return ;
			}
			
			excuteControlList(autoMoveControlList);
		}else
			super.logic();
		
	}
	
	public void clearAutoMoveList(){
		// Also clears the inherited move state through super.clearAutoMoveList.
		if(autoMoveControlList != null) {
			autoMoveControlList.removeAllElements();
			super.clearAutoMoveList();
		}
	}
	
	//------------------- mission ----------------
	
	public boolean addMission(Mission mission) {
		// Single escort missions report success without being stored in missionList.
		if(mission == null) {
			return false;
		}
		if(mission.isEscortSingle()) {
			return true;
		}
		// Allocated lazily with MAX_MISSION_SIZE slots. Adding fails for a duplicate id or when
		// all ten slots are taken.
		if(missionList == null) {
			missionList = new Mission[MAX_MISSION_SIZE];
		}
		if(getMissionById(mission.getId()) != null) {
			return false;
		}
		for(int i=0; i<missionList.length; i++) {
			if(missionList[i] == null) {
				missionList[i] = mission;
				return true;
			}
		}
		return false;
	}
	
	public boolean deleteMission(Mission mission, boolean isDel) {
		if(mission == null) {
			return false;
		}
		return deleteMission(mission.getId(), isDel);
	}
	
	/**
	 * Clears every slot with this id, not just the first one. With isDel, the kill data of the
	 * matching mission held by an NPC is also cleared, and the search stops after the first NPC
	 * match. The return value only reports whether the player's own list changed.
	 */
	public boolean deleteMission(short id, boolean isDel) {
		if(missionList == null) {
			return false;
		}
		boolean isSuccess = false;
		for(int i=0; i<missionList.length; i++) {
			Mission mission = missionList[i];
			if(mission != null && mission.getId() == id) {
				mission.cleanKillMission();
				missionList[i] = null;
				isSuccess = true;
			}
		}
		if(isDel) {
			//同时清理NPC身上同id任务的杀怪数据
			NPC[] npcList = GameWorld.getNPCList();
			if(npcList != null && npcList.length > 0) {
				for(int i=0; i<npcList.length; i++) {
					NPC npc = npcList[i];
					if(npc == null || npc.missions == null || npc.missions.size() <= 0) {
						continue;
					}
					for(int j=0; j<npc.missions.size(); j++) {
						Mission mission = (Mission) npc.missions.elementAt(j);
						if(mission != null && mission.getId() == id) {
							mission.cleanKillMission();
							return isSuccess;
						}
					}
				}
			}
		}
		return isSuccess;
	}
	
	/**
	 * Submitting removes the mission from the player's list only, leaving NPC mission copies
	 * untouched.
	 */
	public void submitMission(Mission mission) {
		if(mission != null) {
			deleteMission(mission, false);
		}
	}
	
	/**
	 * The two arrays run in parallel (counts[i] belongs to monsterIDs[i]). Each pair goes to every
	 * active mission, which appends any progress text to sb.
	 */
	public void updateAllKillMission(int[] monsterIDs, int[] counts, StringBuffer sb) {
		if(monsterIDs == null || counts == null || monsterIDs.length != counts.length || missionList == null) {
			return;
		}
		for(int i=0; i<monsterIDs.length; i++) {
			int monsterID = monsterIDs[i];
			for(int j=0; j<missionList.length; j++) {
				Mission mission = missionList[j];
				if(mission != null) {
					mission.updateKillMission(monsterID, counts[i], sb);
				}
			}
		}
	}
	
	/**
	 * Lets each active mission add its description for holding itemID to sb.
	 */
	public void getMissionHaveItemDesc(int itemID, StringBuffer sb) {
		if(sb == null || missionList == null) {
			return;
		}
		for(int i=0; i<missionList.length; i++) {
			Mission mission = missionList[i];
			if(mission != null) {
				mission.updateHaveItemDesc(itemID, sb);
			}
		}
	}
	
	public Mission getMissionById(short id) {
		if(missionList != null) {
			for(int i=0; i<missionList.length; i++) {
				Mission mission = missionList[i];
				if(mission != null && mission.getId() == id) {
					return mission;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null if no mission was ever added; otherwise a new compacted Vector without the
	 * empty slots, possibly empty.
	 */
	public Vector getMissionList() {
		if(missionList == null) {
			return null;
		}
		Vector list = new Vector();
		for(int i=0; i<missionList.length; i++) {
			Mission mission = missionList[i];
			if(mission != null) {
				list.addElement(mission);
			}
		}
		return list;
	}
	
	public Vector skillList = new Vector();
	
	/**
	 * ORs the bits in, so several states can be set at once. It always returns true.
	 */
	public boolean setBattleStatus(int status){
		bStatus |= status;
		return true;
	}
	public void clearBattleStatus(int status){
		bStatus &= ~status;
	}
	
	public boolean isBattleStatus(int status){
		return (bStatus & status) != 0;
	}

	public void checkBattleMsg(String msg) {
		if(msg != null && msg.trim().length() > 0)
		{
			// Replaces any previous AI frame with one a third of the screen wide that is drawn for
			// a count of 20. Blank or null messages leave the current frame as it is.
			dialogAIFrame = new MessageFrame(msg,GameCanvas.SCREEN_WIDTH/3, 1, 1, false);
			dialogAIFrame.setDrawCount(20);
		}
	}

	public boolean isDead(){
		return hp <= 0;
	}

	/**
	 * Copies the m-wide field at bit n from data into value, but only when that field is non-zero.
	 * It then also copies the m1-wide field at n1, even when that field is zero, unless n1 is
	 * negative. For example, data with 5 in bits 10 to 13 replaces value's bits 10 to 13 with 5
	 * and leaves the other bits alone.
	 */
	private final static int setIconValue(int value, int data, int n, int m, int n1, int m1) {
		int v = (data >> n) & m;
		if(v > 0) {
			value &= ~(m << n);
			value |= (v & m) << n;
			if(n1 >= 0) {
				v = (data >> n1) & m1;
				value &= ~(m1 << n1);
    			value |= (v & m1) << n1;
			}
		}
		return value;
	}
	/**
	 * Overlays the fashion fields of the item in bag slot 3 onto the equipment-derived icons. An
	 * expired timed item is ignored. For icon1 any non-zero value counts, while icon2 and icon3
	 * must be positive.
	 */
	private final void updateIconByFashion() {
		if(bag != null) {
			Item equip = bag.getItem(3);
			if(equip == null) {
				return;
			}
			if(equip.isTimeItem()) {
				if(equip.isExpired()) return;
			}
			int icon1 = equip.fashIcon1;
			int icon2 = equip.fashIcon2;
			int icon3 = equip.fashIcon3;
			if(icon1 != 0) {
					//面部
				this.icon1 = setIconValue(this.icon1, icon1, 10, 0xF, -1, -1);

				this.icon1 = setIconValue(this.icon1, icon1, 14, 0x3, 16, 3);

				this.icon1 = setIconValue(this.icon1, icon1, 18, 0x3, 20, 3);
		
				this.icon1 = setIconValue(this.icon1, icon1, 22, 0x3f, 28, 3);
			}
			if(icon2 > 0) {
				this.icon2 = setIconValue(this.icon2, icon2, 0, 0xF, 4, 3);
		
				// A non-zero fashion field at bits 6 to 13 clears the weapon fields at bits 6 to
				// 13 and 14 to 15 before they are copied.
				int v = (icon2 >> 6) & 0xFF;
				if(v > 0) {
					this.icon2 &= ~(0xff << 6);
					this.icon2 &= ~(0x3 << 14);
				}
				
				this.icon2 = setIconValue(this.icon2, icon2, 6, 0xFF, 14, 3);
			
				this.icon2 = setIconValue(this.icon2, icon2, 18, 0x7, -1, -1);
				
			}
			
			if(icon3 > 0) {
				this.icon3 = setIconValue(this.icon3, icon3, 0, 0xF, 4, 3);
			
				this.icon3 = setIconValue(this.icon3, icon3, 6, 0x3f, 12, 3);
		
				this.icon3 = setIconValue(this.icon3, icon3, 14, 0x3f, 20, 3);
			
				this.icon3 = setIconValue(this.icon3, icon3, 22, 0xf, 26, 3);
			}
			
		}
	}
	
	/**
	 * 更新头发
	 */
	public void updateHair(Item item) {
		// Writes (icon - 1) / 8 + 1 into bits 7 to 9 of icon1; for example, icon 17 gives 3. The
		// field is cleared first, so an icon that gives no positive offset leaves it at zero.
		if(item != null) {
			int iiconId = item.icon;
			//头发
			if(iiconId > 0) {
				int v = 0;
				this.icon1 &= ~(0x7 << 7);
				v = iiconId - 0;
				if(v > 0) {
					final int lentipID = (v - 1) / 8 + 1;
					//最大值为0x7
					this.icon1 |= ((lentipID & 0x7) << 7);
				}
			}
		}
	}
	
	/**
	 * 更新面部
	 */
	public void updateFace(Item item) {
		// Same scheme as updateHair but offset by 1000 and stored in bits 10 to 13. For example,
		// icon 1009 gives v = 9 and then 2. Icons up to 1000 leave the field cleared.
		if(item != null) {
			int iiconId = item.icon;
			//面部
			if(iiconId > 0) {
				int v = 0;
				//清面部
				this.icon1 &= ~(0xf << 10);
				v = iiconId - 1000;
				if(v > 0) {
					final int lentipID = (v - 1) / 8 + 1;
					//最大值为0xf
					this.icon1 |= ((lentipID & 0xf) << 10);
				}
			}
		}
	}
	
	/**
	 * 根据装备更新外观icon
	 */
	public void updateIcon() {
		// For each bag slot: clear that slot's bit fields, then, if the item's icon is above the
		// slot's base offset, store (v - 1) / k + 1 and (v - 1) % k, with k being 8 or 4. Clearing
		// first means an empty slot leaves zeros instead of the old look. Fashion is applied last,
		// so it overrides equipment.
		Item item;
		if(bag != null) {
			
			this.icon1 &= ~(0x3 << 14);
			this.icon1 &= ~(0x3 << 18);
			//设置左右手
			this.icon1 = setHandAndFeet(this.icon1);
			
			this.icon1 &= ~(0x3f << 22);
			this.icon1 &= ~(0x3 << 28);

			// For example, icon 10011 gives v = 11, so 2 goes into bits 22 to 27 and 2 into bits
			// 28 to 29.
			if((item = bag.getItem(7)) != null) {
				if(item.icon > 0) {
					int v = item.icon - 10000;
					if(v > 0) {
						final int lentipID = (v - 1) / 8 + 1;
						final int leninID = (v - 1) % 8;
						this.icon1 |= ((lentipID & 0x3f) << 22);
						this.icon1 |= ((leninID & 0x3) << 28);
					}
				}
			}
			
			this.icon2 &= ~(0xf << 0);
			this.icon2 &= ~(0x3 << 4);
			if((item = bag.getItem(12)) != null) {
				if(item.icon > 0) {
					int v = item.icon - 4000;
					if(v > 0) {
						final int lentipID = (v - 1) / 8 + 1;
						final int leninID = (v - 1) % 8;
						//最大值为0xf
						this.icon2 |= ((lentipID & 0xf) << 0);
						//最大值为0x3
						this.icon2 |= ((leninID & 0x3) << 4);
					}
				}
			}
			
			this.icon2 &= ~(0xff << 6);
			this.icon2 &= ~(0x3 << 14);
			this.icon2 &= ~(0x7 << 18);
			if((item = bag.getItem(8)) != null) {
				if(item.icon > 0) {
					// The weapon slot groups icons in fours. For example, icon 8006 gives v = 6,
					// so 2 goes into bits 6 to 13 and 1 into bits 14 to 15. A positive flash type
					// also fills bits 18 to 20.
					int v = item.icon - 8000;
					if(v > 0) {
						final int lentipID = (v - 1) / 4 + 1;
						final int leninID = (v - 1) % 4;
						//最大值为0xff
						this.icon2 |= ((lentipID & 0xff) << 6);
						//最大值为0x3
						this.icon2 |= ((leninID & 0x3) << 14);
						final int flashType = item.getWeaponFlashType();
						if(flashType > 0) {
							//最大值为0x7
							this.icon2 |= ((flashType & 0x7) << 18);
						}
					}
				}
			}
			
			//---------------------------------
			this.icon3 &= ~(0xf << 0);
			this.icon3 &= ~(0x3 << 4);
			if((item = bag.getItem(4)) != null) {
				if(item.icon > 0) {
					int v = item.icon - 5000;
					if(v > 0) {
						final int lentipID = (v - 1) / 4 + 1;
						final int leninID = (v - 1) % 4;
						this.icon3 |= ((lentipID & 0xf) << 0);
						this.icon3 |= ((leninID & 0x3) << 4);
					}
				}
			}

			this.icon3 &= ~(0x3f << 6);
			this.icon3 &= ~(0x3 << 12);
			if((item = bag.getItem(5)) != null) {
				if(item.icon > 0) {
					int v = item.icon - 6000;
					if(v > 0) {
						final int lentipID = (v - 1) / 8 + 1;
						final int leninID = (v - 1) % 8;
						this.icon3 |= ((lentipID & 0x3f) << 6);
						this.icon3 |= ((leninID & 0x3) << 12);
					}
				}
			}
			
			this.icon3 &= ~(0x3f << 14);
			this.icon3 &= ~(0x3 << 20);
			if((item = bag.getItem(11)) != null) {
				if(item.icon > 0) {
					int v = item.icon - 7000;
					if(v > 0) {
						final int lentipID = (v - 1) / 8 + 1;
						final int leninID = (v - 1) % 8;
						this.icon3 |= ((lentipID & 0x3f) << 14);
						this.icon3 |= ((leninID & 0x3) << 20);
					}
				}
			}
			
			this.icon3 &= ~(0xf << 22);
			this.icon3 &= ~(0x3 << 26);
			//过期的限时物品不显示
			if((item = bag.getItem(14)) != null) {
				// A timed item in slot 14 that has expired leaves its fields cleared.
				boolean isTimeExpired = false;
				if(item.isTimeItem()) {
					if(item.isExpired()) {
						isTimeExpired = true;
					}
				}
				if(!isTimeExpired) {
					if(item.icon > 0) {
						int v = item.icon - 14000;
						if(v > 0) {
							final int lentipID = (v - 1) / 4 + 1;
							final int leninID = (v - 1) % 4;
							this.icon3 |= ((lentipID & 0xf) << 22);
							this.icon3 |= ((leninID & 0x3) << 26);
						}
					}
				}
			}
			
			updateIconByFashion();
		}
	}
	
	/**
	 * Recomputes the icons first, so the refreshed world sprite uses the new bits.
	 */
	public void updateAndRefreshIcon() {
		updateIcon();
		refreshWorldSprite();
	}

	/**
	 * Builds text such as "120(+15)" or "120(-5)"; when m is 0 only the value is shown.
	 */
	public static String getAttDesc(int value, int n, int m, int op1) {
		StringBuffer sb = new StringBuffer();
		sb.append(value);
		if(m > 0) {
			sb.append("(+" + m + ")");
		} else if(m < 0) {
			sb.append("(" + m + ")");
		}
		return sb.toString();
	}

	public void setBag(PlayerBag m_bag) {
		this.bag = m_bag;
	}
	
	public int getItemNumByIdInBag(int id) {
		if(bag == null) {
			return 0;
		}
		return bag.getItemNumByID(id);
	}
	
	public boolean isEquipItemByIdInEquip(int id) {
		if(bag == null) {
			return false;
		}
		return bag.isEquipItemByIdInEquip(id);
	}

	/**
	 * Builds a preview sprite showing the player with the given item. The new Player takes the
	 * current icons and the clone returned by bag.getClone. Face and hair items only rewrite their
	 * icon fields; any other item is cloned into bag position 30 and equipped into its own slot.
	 * The player's own bag and icons are not assigned to.
	 */
	public static GameSprite getCompareSprite(Player player, Item item) {
		if(player == null || item == null) {
			return null;
		}
		GameSprite s = null;
		if(item.isPetType()) {
			MyPet pet = new MyPet(player);
			pet.icon1 = item.icon;
			s = pet.createSprite(false);
		} else {
			final Player np = new Player();
			
			//拷贝当前外观
			np.icon1 = player.icon1;
			np.icon2 = player.icon2;
			np.icon3 = player.icon3;
			
			//取装备
			PlayerBag bag = player.bag;
			if(bag != null) {
				np.setBag(bag.getClone(np));

				if(Define.isFaceItem(item.id)) {
					np.updateFace(item);
				} else if(Define.isHairItem(item.id)) {
					np.updateHair(item);
				} else {
					final Item ni = item.getClone();
					np.bag.setItem(ni, (short) 30);
					np.bag.equipItem(ni.slotPos);
				}
			}
			
			//更新
			np.updateIcon();
			s = np.createSprite(false);
		}
		return s;
	}
	
	public Vector getBagAllEquip() {
		if(bag == null) {
			return null;
		}
		return bag.getAllEquip();
	}
	
	/**
	 * 计算流派增加的伤害或时间
	 * @param par
	 * @param pos		武器所在的装备位置
	 * @return
	 */
	public int addWeaponSkillDamageOrDur(int par, int pos) {
		// Adds a percentage bonus to par. The weapon type in slot pos picks which skill and
		// equipment power codes add up into r and pr. The code-60 bonus and r are then added to
		// pr. For example, par 200 with pr 15 gives 200 + 200 * 15 / 100 = 230. Zero par returns
		// 0, and an empty slot returns par unchanged.
		int v = par;
		int r = 0;
		int pr = 0;
		if(v == 0) {
			return 0;
		}
		
		Item item = null;
		if(bag != null) {
			item = bag.getItem(pos);
		}
		
		if(item != null) {
			switch(item.type) {
			case 1:
				r += getSkillPowerValue(2, 57);
				r += getBagEquipPowerValue(57);
				pr += getSkillPowerValue(2, 95);
				pr += getBagEquipPowerValue(95);
				break;
			case 2:
				r += getSkillPowerValue(2, 57);
				r += getBagEquipPowerValue(57);
				pr += getSkillPowerValue(2, 96);
				pr += getBagEquipPowerValue(96);
				break;
			case 3:
				r += getSkillPowerValue(2, 58);
				r += getBagEquipPowerValue(58);
				pr += getSkillPowerValue(2, 97);
				pr += getBagEquipPowerValue(97);
				break;
			case 4:
				r += getSkillPowerValue(2, 58);
				r += getBagEquipPowerValue(58);
				pr += getSkillPowerValue(2, 98);
				pr += getBagEquipPowerValue(98);
				break;
			case 5:
				r += getSkillPowerValue(2, 59);
				r += getBagEquipPowerValue(59);
				pr += getSkillPowerValue(2, 99);
				pr += getBagEquipPowerValue(99);
				break;
			case 6:
				r += getSkillPowerValue(2, 59);
				r += getBagEquipPowerValue(59);
				pr += getSkillPowerValue(2, 100);
				pr += getBagEquipPowerValue(100);
				break;
			default:
				break;
			}
			
			//系列加成
			pr += getSkillPowerValue(2, 60);
			pr += getBagEquipPowerValue(60);
			pr += r;
			
			if(pr != 0) {
				v = v + v * pr / 100;
			}
		}
		return v;
	}
	
	/**
	 * 获取装备的武器类型，没有武器时返回 -401
	 * @return
	 */
	public int getEquipWeaponType() {
		// Only slot 8 is checked. Without a bag or an item there, it returns -401.
		if(bag != null) {
			byte arrayIndex[] = new byte[]{8};
			for(byte a = 0; a < arrayIndex.length; a++) {
				final Item item = bag.getItem(arrayIndex[a]);
				if(item != null) {
					return item.type;
				}
			}
		}
		return -401;
	}
	
	/**
	 * 装备的加成效果
	 * @param par
	 * @return
	 */
	public int getBagEquipPowerValue(int par) {
		return getBagEquipPowerValue(par, false);
	}
	
	/**
	 * 装备及套装的加成效果，forDrawing 为 true 时再加上系列属性加成
	 * @param par
	 * @return
	 */
	public int getBagEquipPowerValue(int par, boolean forDrawing) {
		if(bag == null) {
			return 0;
		}
		int v = 0;
		v = bag.getEquipPowerValue(par);
		if(itemSetData != null) {
			int p, vs, entry = 0;
			// itemSetData is read as triples {key, power, value}; entry advances by three before
			// any continue, so skipped triples still move the cursor. For example, {83, 57, 10}
			// adds 10 to power 57 only while at least 3 pieces of set 5 are equipped.
			while(entry < itemSetData.length) {
				final int key = itemSetData[entry++];
				p = itemSetData[entry++];
				vs = itemSetData[entry++];
				if(p != par) {
					continue;
				}
				
				final int setID = getItemSetID(key);
				final int setNum = getItemSetNum(key);
				//穿戴的套装件数不足时不加成
				if(bag.getEquipItemSetNum(setID) < setNum) {
					continue;
				}
				v += vs;
			}
		}
		// forDrawing adds the owned, title, fight and blessing bonuses from getPowerValueByBuffer
		// on top.
		if(forDrawing) {
			v += getPowerValueByBuffer(par);
		}
		return v;
	}
	
	/**
	 * The flat skill and buffer bonuses for typeA are added to the base value. The typeB
	 * percentage from skills, equipment and buffer is then applied only if positive. Equipment's
	 * typeA flat bonus is added after that, so it is not scaled. For example, base 100, skill flat
	 * 10, 20% and equipment flat 5 give 110 + 22 + 5 = 137. The result is bounded to min..max
	 * through Tool.sumValue with zero added.
	 */
	private int getBaseValue(int addValue, int typeA, int typeB, byte power, int min, int max){
		int addValueV = addValue;

		//power1 增量
		addValueV += getSkillPowerValue(power, typeA);

		//power2 百分比增量
		int addValuePer = getSkillPowerValue(power, typeB);
		//添加装备的相应
		addValuePer += getBagEquipPowerValue(typeB);
		
		addValueV += getPowerValueByBuffer(typeA);
		addValuePer += getPowerValueByBuffer(typeB);
		
		if(addValuePer > 0) addValueV += addValueV * addValuePer / 100;
		
		//添加装备的相应
		addValueV += getBagEquipPowerValue(typeA);

		addValueV = Tool.sumValue(addValueV, 0, min, max);
		
		return addValueV;
	}
	
	//------------------- model end --------------
	
	public int getFreeSkillIndex(int skillID){
		// Returns -1 for a null list or an id of zero or below, and 1 otherwise. learnSkill only
		// uses the sign.
		int addNum = -1;
		
		if(skillList == null) {

		} else if(skillID <= 0) {

		} else {
			Skill s = getSkillByID(skillID);
			if(s != null) {
				addNum = 1;
			} else {
				addNum = 1;
			}
		}
		return addNum;
	}
	
	//学习技能更新技能
	public int learnSkill(Skill skill){
		// Return codes: -1 for a null skill or list, -3 when getFreeSkillIndex is negative, and 1
		// on success.
		if(skill == null) return -1;
		
		if(skillList == null){
			return -1;
		}
		
		int indexID = getFreeSkillIndex(skill.id);
		if(indexID < 0){
			return -3;
		}
		
		if(skillList.size() == 0){
			skillList.addElement(skill);
			skill.isOpen = true;
			return 1;
		}
		
		for(int i=0; i<skillList.size(); i++){
			Skill skillD = (Skill) skillList.elementAt(i);
			// A skill with the same id is replaced in place, so its index and its player-set
			// isOpen and target carry over. New skills are appended switched on.
			if(skillD != null && skillD.id == skill.id){
				//保留原技能的开关与目标设置
	            skill.isOpen = skillD.isOpen;
	            skill.target = skillD.target;
	            skillList.removeElementAt(i);
	            skillList.insertElementAt(skill, i);
				return 1;
			}
		}
		
		skillList.addElement(skill);
		skill.isOpen = true;
		return 1;
	}
	
	/**
	 * 从技能列表中移除同id同等级的技能
	 * @param s
	 */
	public void removeSkill(Skill s){
		// Removes only the first entry that matches both id and level; a different level of the
		// same skill stays.
		if(s != null && skillList != null && skillList.size() > 0){
			for(int i=0; i<skillList.size(); i++){
				Skill skill = (Skill) skillList.elementAt(i);
				if(skill != null && skill.id == s.id && skill.level == s.level) {
					skillList.removeElementAt(i);
					return;
				}
			}
		}
	}
	
	public Skill getSkillByID(int id) {
		if(skillList != null) {
			for(int i=0; i<skillList.size(); i++) {
				Skill skill = (Skill) skillList.elementAt(i);
				if(skill == null) {
					continue;
				}
				if(skill.id == id) {
					return skill;
				}
			}
		}
		return null;
	}
	
	public int getSkillIndexByID(int id) {
		if(skillList != null) {
			for(int i=0; i<skillList.size(); i++) {
				Skill skill = (Skill) skillList.elementAt(i);
				if(skill == null) {
					continue;
				}
				if(skill.id == id) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * 0 for an unknown skill.
	 */
	public int getSkillLevelByID(int id){
		Skill skill = getSkillByID(id);
		return skill == null ? 0 : skill.level;
	}
	
	public static Vector getSkillListByType(Vector list, byte type){
		// Null for a null or empty list, otherwise a new Vector that may be empty when nothing
		// matches type.
		if(list == null || !(list.size() > 0)) return null;
		
		Vector activeList = new Vector();
		for(int i=0; i<list.size(); i++){
			Skill skill = (Skill) list.elementAt(i);
			if(skill != null && skill.type == type){
				activeList.addElement(skill);
			}
		}
		
		return activeList;
		
	}
	
	//恢复生命值
	public void resumeHP() {
		// Attribute 18 maps to hpMax in get, so this fills hp to its cap.
		this.hp = this.get(18);
	}
	
	//生命值不超过上限
	public void checkHP() {
		final int n = this.get(18);
		if(this.hp > n) {
			this.hp = n;
		}
	}
	
	/**
	 * Only codes 38, 39 and 41 are stored; other codes are ignored.
	 */
	public void addValue(int attr, String v) {
		switch(attr) {
		case 38:
			helpCountry = v;
			break;
		case 39:
			lovePlayer = v;
			break;
		case 41:
			partnerName = v;
			break;
		}
		
	}
	
	/**
	 * Most cases add a signed delta and clamp the result through Tool.sumValue; exp is capped at
	 * expMax, hp at hpMax and numStroe at 60. Changing str, con or dex re-clamps hp. Codes 5001
	 * and 5002 assign exp and expMax directly without clamping. Unknown codes go to
	 * Model.addValue.
	 */
	public void addValue(int attr, int v) {
		switch(attr) {
		case 0:
			exp = Tool.sumValue(exp, v, 0, expMax);
			break;
		case 1:
			expMax = Tool.sumValue(expMax, v, 0, Integer.MAX_VALUE);
			break;
		case 2:
			hp = Tool.sumValue(hp, v, 0, this.get(18));
			break;
		case 3:		//cp
			cp = (short)Tool.sumValue(cp, v, 0, Short.MAX_VALUE);
			break;
		case 4:
			sp = (short)Tool.sumValue(sp, v, 0, Short.MAX_VALUE);
			break;
	
		case 5:
			str = (short)Tool.sumValue(str, v, 0, Short.MAX_VALUE);
			checkHP();
			break;
		case 6:
			con = (short)Tool.sumValue(con, v, 0, Short.MAX_VALUE);
			checkHP();
			break;
		case 7:
			dex = (short)Tool.sumValue(dex, v, 0, Short.MAX_VALUE);
			checkHP();
			break;
	
		case 8:
			money1 = Tool.sumValue(money1, v, 0, Integer.MAX_VALUE);
			break;
		case 9:
			money2 = Tool.sumValue(money2, v, 0, Integer.MAX_VALUE);
			break;
		case 10:
			money3 = Tool.sumValue(money3, v, 0, Integer.MAX_VALUE);
			break;
		case 11:
			numStroe = (byte) Tool.sumValue(numStroe, v, 0, 60);
			break;
		case 12:
			countryHonor = Tool.sumValue(countryHonor, v, 0, Integer.MAX_VALUE);
			break;
		case 14://	killCount
			killCount = Tool.sumValue(killCount, v, 0, Integer.MAX_VALUE);
			break;
		case 15://	Pkwincount
			Pkwincount = Tool.sumValue(Pkwincount, v, 0, Integer.MAX_VALUE);
			break;
		case 16://	Pklosecount
			Pklosecount = Tool.sumValue(Pklosecount, v, 0, Integer.MAX_VALUE);
			break;
		case 17://	partnerId
			partnerId = v;
			break;	
		case 37: //	masterFlag
			masterFlag = (byte)v;
			break;
		case 5001:
			exp = v;
			break;
		case 5002:
			expMax = v;
			break;
		default:
			super.addValue(attr, v);
		}
	}
	
		
	public int get(int attr) {
		int v = 0;
		switch(attr) {
		case 0:
			v = exp;
			break;
		case 1:
			v = expMax;
			break;
		case 2:
			//过滤
			checkHP();
			v = hp;
			break;
		case 3:		//cp
			v = cp;
			break;
		case 4:
			v = sp;
			break;
	
		case 5:
			v = str;
			// Base stats are derived rather than raw: each pairs a flat code and a percent code
			// (1/2, 3/4, 5/6) and uses type-2 skills.
			v = getBaseValue(v, 1, 2, (byte) 2, 0, Short.MAX_VALUE);
			break;
		case 6:
			v = con;
			v = getBaseValue(v, 3, 4, (byte) 2, 0, Short.MAX_VALUE);
			break;
		case 7:
			v = dex;
			v = getBaseValue(v, 5, 6, (byte) 2, 0, Short.MAX_VALUE);
			break;
	
		case 8:
			v = money1;
			break;
		case 9:
			v = money2;
			break;
		case 10:
			v = money3;
			break;
		case 11:
			v = numStroe;
			break;
		case 12:
			v = countryHonor;
			break;
		case 13:
			v = cityId;
			break;	
			
		case 14://	killCount
			v = killCount;
			break;	
		case 15://	Pkwincount
			v = Pkwincount;
			break;	
		case 16://	Pklosecount
			v = Pklosecount;
			break;	
		case 17://	partnerId
			v = partnerId;
			break;	
	
			
		case 18://	hpMax
			v = hpMax;
			break;	

			
		case 43://	def
			v = def;
			break;	
		case 19://	speed
			v = speed;
			break;	
		case 21://	atkMin
			v = atkMin;
			break;	
		case 22://	atkMax
			v = atkMax;
			break;	
		case 23://	atkTime
			v = atkTime;
			break;	
		case 24://	dodge
			v = dodge;
			break;	
		case 25://	hitrate
			v = hitrate;
			break;	
		case 26://	critical
			v = critical;
			break;	
		case 27://	wil
			v = wil;
			break;	
		case 28://	tough
			v = tough;
			break;	
		case 29://	block
			v = block;
			break;	
		case 30://	brkArmor
			v = brkArmor;
			break;	
		case 31://	back
			v = back;
			break;	
		case 32://	life_absorption
			v = life_absorption;
			break;	
			
			
		case 33://	heal
			v = heal_recovery;
			break;	
		case 34://	recov
			v = recovery;
			break;	
			
		case 40://	integral
			v = integral;
			break;	
		case 71://	weapon type
			// Attribute 71 asks the bag for value 7 of position 8, or returns -1 without a bag.
			v = bag == null ? -1 : bag.get(7, (short) 8);
			break;	
		default:
			v = super.get(attr);
		}
		return v;
	}

	/**
	 * 添加技能产生的系列属性
	 * @param pos 技能类型
	 * @param power  power类型
	 * @return
	 */
	public int getSkillPowerValue(int pos, int power){
		// Adds getPowerValue(power) over every skill whose type equals pos; it returns 0 for a
		// non-positive power or no skills.
		if(power <= 0) return 0;
		
		int getValue = 0;
		
		if(skillList == null || skillList.size() == 0) return 0;
		
		for(int i=0; i<skillList.size(); i++){
			Skill skill = (Skill) skillList.elementAt(i);
			if(skill != null && skill.type == pos)
				getValue += skill.getPowerValue(power);
		}
		return getValue;
	}
	
	/**
	 * Fields must be read in exactly the server's order, because each read moves the stream on.
	 * Country name and rank are present only for a country id of 0 or more, and the partner name
	 * only for a partner id of 0 or more. Neither in nor player is checked for null.
	 */
	public static void fromBytes(Message in, Player player) {

		//UserAttr: PersonalBaseInfo
		
		player.setId(in.getInt());
		player.setName(in.getString());
		player.setInfo(in.getString());
		player.setTitle(in.getString());
		
		player.setSex(in.getByte());
		player.setRace(in.getByte());
		player.setJob(in.getByte());
		
		player.setLevel(in.getByte());
		
		player.setIcon1(in.getInt());
		player.setIcon2(in.getInt());
		player.setIcon3(in.getInt());
		
		player.setSetting(in.getInt());
		player.setStatus(in.getInt());
		player.setMode(in.getInt());
	
		//UserAttr: CountryInfo
		int countryID = in.getInt();
		player.setCountryId(countryID);
		if(countryID >= 0) {
			player.setCountryName(in.getString());
			player.setCountryRank(in.getByte());
		}
	
		player.adjustHP = (byte)in.getByte();

		player.exp = in.getInt();
		player.expMax = in.getInt();
		player.hp = in.getInt();
		player.hpMax = in.getInt();
		player.cp = in.getShort();
	
		//UserAttr: base Attribute
		player.sp = in.getShort();
		player.str = in.getShort();
		player.con = in.getShort();
		player.dex = in.getShort();
		
		player.money1 = in.getInt();
		player.money2 = in.getInt();
		player.money3 = in.getInt();
		player.numStroe = (byte)in.getByte();
	
		player.countryHonor = in.getInt();
		player.cityId  = (int)in.getInt();
	
		player.killCount = (int)in.getInt();
		player.Pkwincount = (int)in.getInt();
		player.Pklosecount = (int)in.getInt();
		//0表示普通玩家，1表示师父，2表示徒弟

		player.masterFlag = (byte)in.getByte();
		player.partnerId = (int)in.getInt();

		if (player.partnerId >= 0){
			player.partnerName = in.getString();
		}
		player.helpCountry = in.getString();
		player.lovePlayer = in.getString();

		player.integral = in.getInt();
		
		player.fromItemSetData(in);
		//系列属性数据
		player.power = Tool.byte2short(in.getByte());
		player.powerValue = in.getShort();
		
		player.titlePower1 = Tool.byte2short(in.getByte());
		player.titlePowerValue1 = in.getShort();
		player.titlePower2 = Tool.byte2short(in.getByte());
		player.titlePowerValue2 = in.getShort();
		
		//祝福系列属性
		player.blessPower1 = Tool.byte2short(in.getByte());
		player.blessPowerValue1 = in.getShort();
		player.blessPower2 = Tool.byte2short(in.getByte());
		player.blessPowerValue2 = in.getShort();
		player.blessPower3 = Tool.byte2short(in.getByte());
		player.blessPowerValue3 = in.getShort();
		
		player.vipLevel = (byte)in.getByte();
	}
	
	public void fromItemSetData(Message in) {
		// A count byte followed by that many shorts. The flat array is later consumed three
		// entries at a time by getBagEquipPowerValue, and each call replaces the previous table.
		int size = in.getByte();
		itemSetData = new short[size];
		for(int i = 0; i < size; i++) {
			itemSetData[i] = (short)in.getShort();
		}
	}
	
	public void setMoneyByType(int type, int v) {
		setMoneyByType(type, v, null);
	}
	
	/**
	 * 这个函数只作为钱的设置
	 * @param type
	 * @param v
	 */
	public void setMoneyByType(int type, int v, StringBuffer b) {
		// Assigns the new total without clamping, unlike addValue. When the amount changes and b
		// is given, a coloured line with the change is appended; for example, money1 going from
		// 100 to 150 adds the money1 text with 50. Types other than 8, 9 and 10 are ignored.
		switch(type) {
		case 8:
			if(money1 != v && b != null) {
				b.append(PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + (v - money1), 0) + "\n");
			}
			money1 = v;
			break;
		case 9:
			if(money2 != v && b != null) {
				b.append(PowerString.makeColorString(GameText.STR_MONEY2_ICON_TEXT + (v - money2), 0) + "\n");
			}
			money2 = v;
			break;
		case 10:
			if(money3 != v && b != null) {
				b.append(PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + (v - money3), 0) + "\n");
			}
			money3 = v;
			break;
		}
	}
	
	/**
	 * Counts non-null learned skills, leaving out pet talent skills.
	 */
	public int countLearnSkill() {
		int cSize = 0;
		if(skillList != null && skillList.size() > 0) {
			for(int i = 0; i < skillList.size(); i++) {
				Skill s = (Skill)skillList.elementAt(i);
				if(s == null) continue;
				if(Define.isPetTalentSkill((short)s.id)) continue;
				cSize++;
			}
		}
		return cSize;
	}
}

/*
 * Holds one requirement read from a binary stream and answers three questions about it: whether a
 * player meets it, how to word it for display, and how to record kill or item progress. fromBytes
 * builds an instance from a type byte, a negate flag and a length-prefixed payload. Every other
 * method re-parses that payload with a DataInputStream, so its read order must match the layout
 * for the type. isConditionOfSatisfy runs the type switch in checkCondition and then applies the
 * negate flag. getConditionDesc formats a few types itself and hands the rest to
 * getAcceptConditionDesc, while setKilledMonsterNum is the only method that rewrites data.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.string.PowerString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Condition 
{
	/**
	 * Type codes stored in the type field and matched by the switch in checkCondition and by the
	 * branches of the description methods; they arrive as the first byte read by fromBytes.
	 */
	public static final byte CONDITION_NONE 				= 0;//无条件
	
	public static final byte CONDITION_LEVEL 				= 1;	//等级
	
	public static final byte CONDITION_KILL_MONSTER 		= 2;//杀怪
	
	public static final byte CONDITION_MONEY 				= 3;//金钱
	
	public static final byte CONDITION_MONEY2 				= 4;
	
	public static final byte CONDITION_MONEY3 				= 5;
	
	public static final byte CONDITION_HONOR 				= 6;//功勋
	
	public static final byte CONDITION_HAVE_ITEM 			= 7;//物品
	
	public static final byte CONDITION_EQUIP_ITEM 			= 8;//装备物品
	
	public static final byte CONDITION_MISSION_DONE 		= 9;//完成任务
	
	public static final byte CONDITION_MISSION_DOING 		= 10;//进行任务
	
	public static final byte CONDITION_SCHOOL 				= 11;//种族
	
	public static final byte CONDITION_IN_MAP 				= 12;	//在地图
	
	public static final byte CONDITION_AFTER_DATE 			= 13;//结束天时间
	
	public static final byte CONDITION_AFTER_TIME 			= 14;//结束小时时间
	
	public static final byte CONDITION_SEX 					= 15;//性别
	
	public static final byte CONDITION_IN_GUILD 			= 16;//在公会中
	
	public static final byte CONDITION_HAVE_BUFF 			= 17;//具有buff
	
	public static final byte CONDITION_PLAYER_HP 			= 18;//最大血量
	
	public static final byte CONDITION_PLAYER_MP 			= 19;//最大魔法
	
	public static final byte CONDITION_PLAYER_CON 			= 20;//体质
	
	public static final byte CONDITION_PLAYER_STR 			= 21;// 攻击力
	
	public static final byte CONDITION_PLAYER_ITL 			= 22;// 智力
	
	public static final byte CONDITION_PLAYER_AGI 			= 23;// 敏捷
	
	public static final byte CONDITION_VIP					= 24;// VIP
	
	public static final byte CONDITION_CITY_ID				= 25;// 城市id
	
	public static final byte CONDITION_CITY_SCALE			= 26;// 规模
	
	public static final byte CONDITION_CITY_LEVEL			= 27;// 等级
	
	public static final byte CONDITION_CITY_BRANCH			= 28;// 分支
	
	public static final byte CONDITION_CITY_DEGREE			= 29;// 繁荣度
	
	public static final byte CONDITION_CITY_ARMY			= 30;// 军力
	
	public static final byte CONDITION_CITY_ISMASTER		= 31;// 是否城主
	
	public static final byte CONDITION_JOB					= 32;// 职业
	
	public static final byte CONDITION_COUNTRY_RANK			= 33;// 官衔
	
	public static final byte CONDITION_COUNTRY_RANK_2		= 34;// 官衔 2
	
	/**
	 * 类型
	 */
	private byte	type;
	/**
	 * 取反标志，非0时条件结果取反
	 */
	public byte		not;

	/**
	 * 任务条件数据
	 */
	public byte[]	data;

	/**
	 * Only type is set here; not stays 0 and data stays null until fromBytes fills them, and the
	 * description and update methods all read data.
	 */
	public Condition(byte type)
	{
		this.type = type;
	}


	/**
	 * 
	 * @param dis
	 * @return
	 * @throws Exception
	 */
	public static Condition fromBytes(DataInputStream dis) throws Exception
	{
		// Wire order is type byte, negate byte, one length byte, then that many payload bytes; the
		// stream is left just after the payload so the caller can read the next record.
		Condition con = new Condition(dis.readByte());
		con.not = dis.readByte();
		// The mask reads the length as unsigned, so a length byte of 0xC8 gives 200 rather than
		// -56, allowing payloads of 0 to 255 bytes.
		int dataNum = dis.readByte() & 0xFF;
		byte[] data = new byte[dataNum];
		dis.readFully(data);
		con.data = data;
		return con;
	}

	/**
	 * 判断条件是否满足
	 * 
	 * @return
	 */
	public boolean isConditionOfSatisfy(Player dest) {
		// Each call parses the payload from its start, so checks can be repeated without carrying
		// state between them.
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			return checkCondition(dest, dis);
		} catch (Exception e) {
			// Any read failure, such as a payload shorter than its type expects, yields false
			// directly; the negate flag is not applied to this false.
			return false;
		} finally {
			Tool.safeCloseInputStream(bais);
			Tool.safeCloseInputStream(dis);
		}
	}

	private boolean checkCondition(Player dest, DataInputStream dis) throws Exception 
	{
		// 未处理的条件类型视为满足
		boolean rightTruth = true;
		// A null player gives false before the negate step, so even a negated condition fails.
		if (dest == null) return false;	
		switch (type) {
		case CONDITION_NONE:
			rightTruth = true;
			break;
		case CONDITION_LEVEL:// 等级满足
			// Each case must read exactly its own fields in order; trailing unread bytes do no
			// harm because the stream is discarded afterwards.
			byte needLevel = dis.readByte();
			if (dest.getLevel() >= needLevel)
				rightTruth = true;
			else
				rightTruth = false;
			break;
		case CONDITION_KILL_MONSTER: {
			// Kill-monster payload is short monster id, UTF name, byte needed count, byte killed
			// count, short map id, byte npc id, the same order setKilledMonsterNum writes; only
			// the two counts decide the result and the player is not consulted.
			dis.readShort();
			dis.readUTF();
			byte needNum = dis.readByte();
			byte killNum = dis.readByte();
			dis.readShort();
			dis.readByte();
			if (killNum >= needNum)
				rightTruth = true;
			else
				rightTruth = false;
		}
			break;
		case CONDITION_MONEY:// 金币满足
			int gold1 = dis.readInt();
			// The index passed to get matches the one given to Model.getMoneyText in
			// getConditionDesc for the same type, so the check and the text refer to the same
			// value; the other two money types pair 9 and 10 the same way.
			if (dest.get(8) >= gold1)
				rightTruth = true;
			else
				rightTruth = false;
			break;
		case CONDITION_MONEY2:// 金币2满足
			int gold2 = dis.readInt();
			
			if (dest.get(9) >= gold2)
				rightTruth = true;
			else
				rightTruth = false;
			break;
		case CONDITION_MONEY3:// 金币3满足
			int gold3 = dis.readInt();
			if (dest.get(10) >= gold3)
				rightTruth = true;
			else
				rightTruth = false;
			break;
		case CONDITION_HONOR: {// 荣誉满足
			short honor = dis.readShort();
			if (dest.get(12) >= honor)
				rightTruth = true;
			else
				rightTruth = false;
			break;
		}
		case CONDITION_HAVE_ITEM: {
			// Have-item payload is int item id, UTF name, byte needed count, then a short and a
			// byte read only to keep the layout; the current count comes from the player's bag.
			int id = dis.readInt();
			dis.readUTF();
			byte itemNeed = dis.readByte();
			dis.readShort();
			dis.readByte();
			int itemCurrent = dest.getItemNumByIdInBag(id);
			if (itemCurrent >= itemNeed)
				rightTruth = true;
			else
				rightTruth = false;
		}
			break;
		case CONDITION_EQUIP_ITEM: {
			int id = dis.readInt();
			dis.readUTF();
			rightTruth = dest.isEquipItemByIdInEquip(id);
		}
			break;
		case CONDITION_MISSION_DONE: {
			
			short id = dis.readShort();
			dis.readUTF();
			rightTruth = Mission.isMissionFinish(dest, id);
		}
			break;
		case CONDITION_MISSION_DOING: {
			short id = dis.readShort();
			dis.readUTF();
			// Counts as in progress when the player holds a mission with this id; the name is
			// skipped.
			Mission mission = dest.getMissionById(id);
			if (mission != null)
				rightTruth = true;
			else
				rightTruth = false;
		}
			break;
		case CONDITION_SCHOOL: {
			byte race = dis.readByte();
			if(dest.getRace() == race){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_IN_MAP: {
			short mapID = dis.readShort();
			dis.readUTF();
			// Compares against the map the game world currently shows, not against anything on the
			// player passed in.
			if(GameWorld.getCurMapID() == mapID ){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_AFTER_DATE: {
			// Both date and time types consume their two bytes but leave the result at the default
			// true, so they pass unless not is set.
			dis.readByte();
			dis.readByte();
		}
			break;
		case CONDITION_AFTER_TIME: {
			dis.readByte();
			dis.readByte();
		}
			break;
		case CONDITION_SEX: 
		{
			// Reads no payload; passes when the player's get(103) equals zero.
			if(dest.get(103) == (byte)0){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_HAVE_BUFF: {
			// Only consumes the byte, so the result stays true.
			dis.readByte();
		}
			break;
		case CONDITION_PLAYER_HP: {
			int hp = dis.readInt();
			if(dest.get(2)>= hp){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_PLAYER_CON:{
			short p_CON = dis.readShort();
			if(dest.get(6) >= p_CON){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_PLAYER_STR:{
			short p_STR = dis.readShort();
			if(dest.get(5) >= p_STR){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_VIP:{
			byte vLevel = dis.readByte();
			if(dest.vipLevel >= vLevel){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_CITY_ID:{
			
		}
			break;
		case CONDITION_CITY_SCALE:{
			int value = dis.readByte();
			// City checks read world-level state from GameWorld and ignore dest; the scale and
			// level payloads are single bytes widened to int.
			if(GameWorld.cityScale >= value){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_CITY_LEVEL:{
			int value = dis.readByte();
			if(GameWorld.cityLevel >= value){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_CITY_BRANCH:{
			rightTruth = true;
		}
			break;
		case CONDITION_CITY_DEGREE:{
			int value = dis.readInt();
			if(GameWorld.cityDegree >= value){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_CITY_ARMY:{
			int value = dis.readInt();
			if(GameWorld.cityArmy >= value){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_CITY_ISMASTER:{
			// Passes when the current player id equals the stored city master id; no payload is
			// read.
			if(GameWorld.getPlayerID() == GameWorld.cityMasterId){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_JOB:{
			byte job = dis.readByte();
			int jobType = dest.getJob();
			if(job == jobType){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		case CONDITION_COUNTRY_RANK:{                        
			byte rankType = dis.readByte();
			
			// 官阶14不做判断
			if(rankType != 14)
			{
				int rType = dest.get(111);
				if(rankType == rType){
					rightTruth = true;
				}else{
					rightTruth = false;
				}
			}
		}
			break;
		case CONDITION_COUNTRY_RANK_2:{                        
			byte rankType = dis.readByte();
			// Unlike the exact match above, this type treats the rank byte as a minimum: rank 3 is
			// met by a get(111) of 3 or more.
			int rType = dest.get(111);
			if(rType >= rankType){
				rightTruth = true;
			}else{
				rightTruth = false;
			}
		}
			break;
		}

		boolean returnTruth;
		// Any nonzero not flag inverts the outcome, so a level-10 condition with not set passes
		// only below level 10.
		if(not == (byte)0)
		{
			returnTruth = rightTruth;
		}
		else
		{
			returnTruth = !rightTruth; 
		}
		return returnTruth;
	}

	
	/**
	 * 根据任务类型和数据转换为文字描述
	 * 
	 * @return
	 */
	public String getConditionDesc() 
	{	
		// Null or empty payload gives null rather than an empty string, so callers must check
		// before appending.
		if(data==null||data.length<=0)
		{
			return null;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			StringBuffer sb = new StringBuffer();
			if (type == CONDITION_KILL_MONSTER) {// 杀死
				dis.readShort();
				String monsterName = dis.readUTF();
				byte needNum = dis.readByte();
				byte killNum = dis.readByte();
				dis.readShort();
				dis.readByte();
				sb.append("消灭");
				sb.append(PowerString.makeColorString(monsterName, 14680275));
				// Shown progress is capped at the requirement: with 7 killed and 5 needed the text
				// is "5/5", and with 2 killed it is "2/5".
				sb.append(PowerString.makeColorString(
						(killNum > needNum ? needNum : killNum) + "/"
								+ needNum, 0xff0000));
			} else if (type == CONDITION_HAVE_ITEM) {// 持有物品类型
				int id = dis.readInt();
				String itemName = dis.readUTF();
				byte itemNeed = dis.readByte();
				dis.readShort();
				dis.readByte();
				// Counts come from GameWorld.myPlayer rather than a passed player, so the text
				// reflects the local player's bag; a null myPlayer throws and the method returns
				// null.
				int itemCurrent = GameWorld.myPlayer.getItemNumByIdInBag(id);
				sb.append("获得");
				sb.append(PowerString.makeColorString(itemName, 14680275));
				sb.append(PowerString.makeColorString(
						(itemCurrent > itemNeed ? itemNeed : itemCurrent) + "/"
								+ itemNeed, 0xff0000));
			} else if (type == CONDITION_MISSION_DONE) {// 完成任务
				short id = dis.readShort();
				String missionName = dis.readUTF();
				boolean finish = Mission.isMissionFinish(GameWorld.myPlayer, id);
				// The mission name color switches between 0x68500 when finished and 0xff0000
				// otherwise.
				sb.append("完成任务<"
						+ PowerString.makeColorString(missionName,
								finish ? 0x68500 : 0xff0000) + ">");
			} else if (type == CONDITION_HONOR) {// 荣誉
				short need = dis.readShort();
				sb.append("需求贡献值"
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else if (type == CONDITION_MONEY) {// 金币
				int need = dis.readInt();
				sb.append("需求" + Model.getMoneyText(8)
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else if (type == CONDITION_MONEY2) {// 金币
				int need = dis.readInt();
				sb.append("需求" + Model.getMoneyText(9)
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else if (type == CONDITION_MONEY3) {// 金币
				int need = dis.readInt();
				sb.append("需求" + Model.getMoneyText(10)
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else if (type == Condition.CONDITION_CITY_DEGREE) {
				int need = dis.readInt();
				sb.append("需求城市繁荣度"
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else if (type == Condition.CONDITION_CITY_ARMY) {
				int need = dis.readInt();
				sb.append("需求城市军力值"
						+ PowerString.makeColorString(need + "", 0xff0000));
			} else
				getAcceptConditionDesc(sb, dis);
			return sb.toString();
		} catch (Exception e) {

		}finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseInputStream(bais);
		}
		// Reached only after an exception, leaving null as the result.
		return null;
	}

	/**
	 * 接受任务的条件描述
	 * 
	 * @param sb
	 * @param dis
	 * @throws Exception
	 */
	public void getAcceptConditionDesc(StringBuffer sb, DataInputStream dis)
			throws Exception {
		// Appends nothing for types it does not know, such as CONDITION_NONE or CONDITION_CITY_ID,
		// so getConditionDesc then returns an empty string when data is non-empty.
		if (type == CONDITION_LEVEL) {
			byte need = dis.readByte();
			sb.append("达到"
					+ PowerString.makeColorString(need + "", 0xff0000) + "级");

		} else if (type == CONDITION_EQUIP_ITEM) {
			dis.readInt();
			String itemName = dis.readUTF();
			sb.append("身上装备" + PowerString.makeColorString(itemName, 0xff0000));

		} else if (type == CONDITION_MISSION_DOING) {
			dis.readShort();
			String itemName = dis.readUTF();
			sb.append("接受任务"
					+ PowerString.makeColorString(itemName, 0xff0000));
		} else if (type == CONDITION_SCHOOL) {
			byte l = dis.readByte();
			 // Define.getRaceString turns the race byte into display text; job and rank below use
			 // Define the same way.
			 sb.append("种族"+PowerString.makeColorString(Define.getRaceString(l), 0xff0000));
		}else if (type == CONDITION_JOB)
		{
			byte job = dis.readByte();
			sb.append("职业"+PowerString.makeColorString(Define.getJobString(job), 0xff0000));
		}
		else if (type == CONDITION_COUNTRY_RANK)
		{
			byte rank = dis.readByte();
			sb.append("官阶为"+PowerString.makeColorString(Define.getRankString(rank), 0xff0000));
		}
		else if (type == CONDITION_COUNTRY_RANK_2)
		{
			byte rank = dis.readByte();
			sb.append("官阶达到"+PowerString.makeColorString(Define.getRankString(rank), 0xff0000));
		}
		else if (type == CONDITION_IN_MAP) {
			dis.readShort();
			String itemName = dis.readUTF();
			sb.append("到地图"
					+ PowerString.makeColorString(itemName, 0xff0000));
		} else if (type == CONDITION_AFTER_DATE) {
			byte value = dis.readByte();
			byte value2 = dis.readByte();
			// Month and day are printed as signed bytes, so 12 and 25 give "12月25日".
			sb.append("到" + PowerString.makeColorString(value + "月" + value2 + "日", 0xff0000) + "为止");
		} else if (type == CONDITION_AFTER_TIME) {
			byte hour = dis.readByte();
			byte minute = dis.readByte();
			sb.append("到" + PowerString.makeColorString(hour + "时" + minute + "分", 0xff0000) + "为止");
		} else if (type == CONDITION_SEX) {
			// Appends fixed text without reading the payload; the guild and city master branches
			// do the same.
			sb.append("男性");
		} else if (type == CONDITION_IN_GUILD) {
			sb.append("加入帮派");
		} else if (type == CONDITION_HAVE_BUFF) {
			byte id = dis.readByte();
			sb.append("带有Buf" + id);
		} else if (type == CONDITION_PLAYER_HP) {
			int hp = dis.readInt();
			sb.append("生命值达到" + PowerString.makeColorString(hp + "", 0xff0000));
		} else if (type == CONDITION_PLAYER_MP) {
			int mp = dis.readInt();
			sb.append("法力值达到" + PowerString.makeColorString(mp + "", 0xff0000));
		} else if (type == CONDITION_PLAYER_CON) {
			short con = dis.readShort();
			sb.append("体质达到" + PowerString.makeColorString(con + "", 0xff0000));
		} else if (type == CONDITION_PLAYER_STR) {
			short str = dis.readShort();
			sb.append("攻击达到" + PowerString.makeColorString(str + "", 0xff0000));
		} else if (type == CONDITION_PLAYER_ITL) {
			short itl = dis.readShort();
			sb.append("智力达到" + PowerString.makeColorString(itl + "", 0xff0000));
		} else if (type == CONDITION_PLAYER_AGI) {
			short agi = dis.readShort();
			sb.append("敏捷达到" + PowerString.makeColorString(agi + "", 0xff0000));
		} else if (type == CONDITION_VIP) {
			byte l = dis.readByte();
			sb.append("达到VIP" + PowerString.makeColorString(l + "", 0xff0000)+"级");
		} else if (type == CONDITION_CITY_SCALE) {
			byte l = dis.readByte();
			sb.append("城市规模达到" + PowerString.makeColorString(l + "", 0xff0000));
		}else if (type == CONDITION_CITY_LEVEL) {
			byte l = dis.readByte();
			sb.append("城市等级达到" + PowerString.makeColorString(l + "", 0xff0000));
		} else if (type == CONDITION_CITY_BRANCH) {
			byte l = dis.readByte();
			sb.append("完成城市任务" + PowerString.makeColorString(l + "", 0xff0000));
		} else if (type == Condition.CONDITION_CITY_ISMASTER) {
			sb.append("城主");
		}
	}

	/**
	 * 清除打死怪的数量
	 */
	public void cleanKillMonster() {
		// Passing clean as true resets the killed count to zero whatever the stored monster id,
		// and no text is produced.
		setKilledMonsterNum(0, 0, true, null);
	}

	/**
	 * 更新条件的杀怪数量
	 * 
	 * @param monsterID
	 * @param killNum
	 * @param sb
	 *            描述
	 */
	public void updateKilledMonsterNum(int monsterID, int killNum,
			StringBuffer sb) {
		// Only changes data when monsterID equals the stored id; sb may be null to skip the
		// progress text.
		setKilledMonsterNum(monsterID, killNum, false, sb);
	}

	/**
	 * 设置条件的杀怪数量
	 * 
	 * @param monsterID
	 * @param killNum
	 */
	public void setKilledMonsterNum(int monsterID, int killNum, boolean clean,
			StringBuffer sb) {
		if (type == CONDITION_KILL_MONSTER) {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {

				short id = dis.readShort();
				String monsterName = dis.readUTF();
				byte need = dis.readByte();
				byte killNum2 = dis.readByte();
				short mapID = dis.readShort();
				byte npcID = dis.readByte();

				if (!clean) {
					// A different monster leaves data untouched, and the finally block still
					// closes the streams.
					if (id != monsterID) {
						return;
					}
					// The sum is kept in a byte, so it wraps past 127: a stored 120 plus 10
					// becomes -126.
					killNum2 += killNum;

					if (sb != null) {
						sb.append(PowerString.makeColorString("任务：",
								11862302));
						sb.append(monsterName);
						sb.append(" ");
						// The count color is 0x68500 once the need is met and 0xff0000 before; the
						// count is not capped here, unlike getConditionDesc.
						sb.append(PowerString.makeColorString(killNum2
								+ "", killNum2 >= need ? 0x68500 : 0xff0000));
						sb.append("/");
						sb.append(need);
						sb.append("\n");
					}

				} else {
					killNum2 = 0;
				}

				// Writes back every field in the order read, so checkCondition and the description
				// methods keep parsing the same layout.
				dos.writeShort(id);
				dos.writeUTF(monsterName);
				dos.writeByte(need);
				dos.writeByte(killNum2);
				dos.writeShort(mapID);
				dos.writeByte(npcID);

				// data is replaced only after the whole rewrite succeeds; a failure earlier leaves
				// the old payload in place.
				data = baos.toByteArray();

			} catch (Exception ex) {

			}finally {
				Tool.safeCloseInputStream(dis);
				Tool.safeCloseInputStream(bais);
				Tool.safeCloseOutputStream(dos);
				Tool.safeCloseOutputStream(baos);
			}
		}
	}

	/**
	 * 更新道具数量的描述信息
	 * 
	 * @param itemID
	 * @param sb
	 */
	public void updateHaveItemNum(int itemID, StringBuffer sb) {
		// Appends "(current/need)" to sb only when this is a have-item condition whose stored id
		// equals itemID; sb must be non-null in that case.
		if (type == Condition.CONDITION_HAVE_ITEM) {
			Player player = GameWorld.myPlayer;
			if(player != null){
				ByteArrayInputStream bais = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bais);
				try {
					int id = dis.readInt();
					dis.readUTF();
					byte itemNeed = dis.readByte();
			
					// The bag is queried before the id check, so the lookup happens even when
					// nothing will be appended.
					int itemCurrent = player.getItemNumByIdInBag(itemID);
					if (id == itemID) {
						sb.append("  (");
						sb.append(PowerString.makeColorString(itemCurrent + "",
								itemCurrent >= itemNeed ? 0x68500 : 0xff0000));
						sb.append("/");
						sb.append(itemNeed);
						sb.append(")");
					}
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * @return the type
	 */
	public byte getType() {
		return type;
	}

	/**
	 * 初始化战场任务数据
	 * 
	 * @param missionData
	 * @param missionName
	 */
	public void setBattleMissionData(Hashtable missionData, String missionName) {
		// Groups progress entries by id: each key maps to a Vector, and every call appends one
		// ObjectData built from the counts, the not flag, the mission name and the parsed name.
		if (data == null || data.length <= 0) {
			return;
		}
		if(missionData==null)
		{
			return;
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			int needNum = 0;
			int killNum = 0;
			String str = "";
			int key = 0;
			if (type == CONDITION_KILL_MONSTER) {
				short id = dis.readShort();
				str = dis.readUTF();
				byte cur = dis.readByte();
				byte num = dis.readByte();
				dis.readShort();
				dis.readByte();
				// The first count byte is the required number and the second the killed number,
				// matching the order checkCondition uses.
				needNum = cur;
				killNum = num;
				key = id;

			} else if (type == CONDITION_HAVE_ITEM) {
				int id = dis.readInt();
				str = dis.readUTF();
				byte need = dis.readByte();
				dis.readShort();
				dis.readByte();
				key = id;

				// Have-item progress is the local player's current bag count rather than a stored
				// value.
				killNum = GameWorld.myPlayer.getItemNumByIdInBag(id);
				needNum = need;

				
			}
			// Other types read nothing and are filed under key 0 with both counts 0 and an empty
			// name.
			Object obj = missionData.get(new Integer(key));
			if (obj == null) {
				obj = new Vector();
				missionData.put(new Integer(key), obj);
			}
			Vector vec = (Vector) obj;
			ObjectData od = ObjectData.createBattleConditionObj(key, needNum,
					killNum, not, missionName, str);
			vec.addElement(od);
		} catch (Exception ex) {

		} finally {
			Tool.safeCloseInputStream(dis);
			Tool.safeCloseInputStream(bais);
		}
	}

}
